/*
 * Serves as the application for every test, with two hooks doing the work. attachBaseContext gives
 * the package a signature before MainApplication's own start-up can read it. beforeTest, which
 * Robolectric calls ahead of each test method, starts the shop server, empties the shared
 * selection and starts the content providers in turn. prepareTest and afterTest do nothing.
 */
package fenralix.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests start it (robolectric.properties names it): MainApplication on a package that, like every
 * installed APK, carries a signing certificate, which MainApplication.onCreate digests. The bytes stand for a
 * certificate; nothing checks them. Robolectric does not start the manifest's content providers as a device does,
 * so each test starts them here: the Facebook SDK's, androidx.startup's (WorkManager, process lifecycle), Picasso's and
 * Firebase's (with Crashlytics' collection off, so that no test asks its settings server). The
 * tests share one process, so the photo selection that a new process starts without is emptied before each. The
 * replacement shop server (stubs/shop-server) is started once for the JVM: the shop's host names resolve to it.
 */
public class TestMainApplication extends MainApplication implements TestLifecycleApplication {

    @Override
    protected void attachBaseContext(Context base) {
        // The package manager is reachable only once the base context is attached. Setting the
        // signature here, after super, puts it in place before onCreate runs.
        super.attachBaseContext(base);
        shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c0ffee")};
    }

    @Override
    public void beforeTest(Method method) {
        shopserver.ShopServer.startOnce();
        model.SelectionStore.selectedItems.clear();
        // Each provider is registered under the authority the app's package gives it, prefixed
        // "fenralix.app.".
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "fenralix.app.FacebookInitProvider");
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "fenralix.app.androidx-startup");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "fenralix.app.com.squareup.picasso");
        // Set only when no handler exists, so a handler installed earlier in the JVM is kept.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // the JVM's own report of a thread's uncaught exception; Crashlytics hands on to it (with none it exits)
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        // Written into Crashlytics' own preference file before the next line starts
        // FirebaseInitProvider, so the flag is there when Firebase starts.
        getSharedPreferences("com.google.firebase.crashlytics", 0).edit().putBoolean("firebase_crashlytics_collection_enabled", false).commit();
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "fenralix.app.firebaseinitprovider");
    }

    /**
     * TestLifecycleApplication requires this hook and afterTest; neither has work to do here.
     */
    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
