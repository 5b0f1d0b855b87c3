package fenralix.app;

import home.HomeListener;

public final class MainHomeCallback implements HomeListener {
    public final MainHomeActivity activity;

    public MainHomeCallback(MainHomeActivity activity) {
        this.activity = activity;
    }
}
