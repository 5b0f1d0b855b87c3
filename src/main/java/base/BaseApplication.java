package base;

import android.app.Application;

/**
 * BaseApplication - 앱 Application의 베이스
 */
public abstract class BaseApplication extends Application {
}
