/*
 * Sets up the biometric test screen; its only behaviour is passing check changes of one checkbox
 * to CheckedChangeHandler with this activity.
 */
package fenralix.app;

import android.os.Bundle;
import android.widget.CheckBox;

import app.listeners.CheckedChangeHandler;

/**
 * Biometric login test: ticking the box starts the device authentication (CheckedChangeHandler
 * kind 2, Navigator.authenticate).
 */
public class TestScreenActivity extends BaseActivity {

    public static int screenState = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookup below, or findViewById returns null and the
        // listener call throws.
        setContentView(R.layout.activity_test_screen);
        ((CheckBox) findViewById(R.id.test_biometric_check)).setOnCheckedChangeListener(new CheckedChangeHandler(this, 2));
    }
}
