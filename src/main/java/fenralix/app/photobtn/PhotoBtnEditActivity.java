package fenralix.app.photobtn;

import app.model.PhotoButtonTemplate;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * Photo button edit screen (from the photo picker, "photoBtn"): shows the button and the photos
 * chosen for it.
 */
public class PhotoBtnEditActivity extends FenralixBaseActivity {

    public PhotoButtonTemplate template;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_edit);
        template = (PhotoButtonTemplate) getIntent().getSerializableExtra("photoBtn");
        if (template == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.single_edit_title)).setText("포토 버튼");
        String name = template.product != null && template.product.name != null ? template.product.name : "";
        ((TextView) findViewById(R.id.single_edit_info)).setText(name + "\n사진 " + template.photoFiles.size() + "장");
        findViewById(R.id.single_edit_cart).setVisibility(View.GONE);
        findViewById(R.id.single_edit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
