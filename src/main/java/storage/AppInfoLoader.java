package storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AppInfoLoader - 앱 아이디별 이벤트 설정 (제한 이벤트를 보내도 되는지). 받아 둔 설정이 없으면 null.
 */
public final class AppInfoLoader {

    public static final Map<String, AppInfoLoader> settings = new ConcurrentHashMap<>();

    public final boolean enabled;

    public AppInfoLoader(boolean enabled) {
        this.enabled = enabled;
    }

    public static AppInfoLoader load(String applicationId, boolean forceRequest) {
        return settings.get(applicationId);
    }
}
