package setup;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import config.LoaderConfig;

/**
 * LoaderSetup - 그림 불러오기(Universal Image Loader)를 설정으로 시작한다. 이미 시작돼 있으면 그대로
 * 둔다.
 */
public final class LoaderSetup {

    public final Context context;
    public LoaderConfig config;

    public LoaderSetup(Context context) {
        this.context = context;
    }

    public void setConfig(LoaderConfig config) {
        this.config = config;
    }

    public void run() {
        if (config.configuration == null) {
            config.prepare();
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(config.configuration);
        }
    }
}
