package fenralix.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

/**
 * The app as the tests start it (robolectric.properties names it): MainApplication on a package that, like every
 * installed APK, carries a signing certificate, which MainApplication.onCreate digests. The bytes stand for a
 * certificate; nothing checks them.
 */
public class TestMainApplication extends MainApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c0ffee")};
    }
}
