/*
 * Shows the path handed over in the "path" extra and returns it when the next button is pressed.
 * The result carries RESULT_OK, the same path and the static currentMode as "mode". Because
 * currentMode is static and never reset here, it reports whatever value was set last from
 * anywhere.
 */
package fenralix.app.photoprint.id;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * Shows one photo handed over ("path") for the photo check; once the check is done
 * (onPhotoChecked) the photo goes back to the caller as checked.
 */
public class ImageActivity extends FenralixBaseActivity {

    /** The check mode of the photo check (0 size, 1 face). */
    public static int currentMode = 0;
    public String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        path = getIntent().getStringExtra("path");
        ((TextView) findViewById(R.id.plain_info)).setText(path == null ? "" : path);
        View next = findViewById(R.id.plain_next);
        // The button is made visible here; its click is the only call of onPhotoChecked in this
        // class.
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoChecked();
            }
        });
    }

    /** The photo passed the check: it goes back to the caller. */
    public final void onPhotoChecked() {
        Intent data = new Intent();
        data.putExtra("path", path);
        data.putExtra("mode", currentMode);
        // setResult comes before finish so the caller receives this data in onActivityResult.
        setResult(RESULT_OK, data);
        finish();
    }
}
