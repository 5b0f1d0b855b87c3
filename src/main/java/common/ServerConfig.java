/*
 * Returns the design server's base address, preferring one saved in settings.
 */
package common;

import android.content.Context;

/**
 * 포토북 디자인 서버 주소. 설정(fenralix_photo)의 "ixritra_host" 가 있으면 그것을, 없으면 기본
 * 주소를 쓴다.
 */
public final class ServerConfig {

    public static final String DEFAULT_HOST = "https://app100.ixritra.example/";

    private ServerConfig() {
    }

    public static String getHost(Context context) {
        // A stored value replaces the default whole; only a missing key yields DEFAULT_HOST.
        return context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString("ixritra_host", DEFAULT_HOST);
    }
}
