package fenralix.app.mugcup;

import app.model.MugCupTemplate;
import app.model.ProductItem;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * Mug cup edit screen (from the photo picker, "MugCup"): shows the mug cup and the photos chosen
 * for it.
 */
public class MugCupEditActivity extends FenralixBaseActivity {

    /** The product of the mug cup being edited. */
    public static ProductItem productInfo;
    public MugCupTemplate template;
    public boolean edited = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_edit);
        template = (MugCupTemplate) getIntent().getSerializableExtra("MugCup");
        if (template == null) {
            finish();
            return;
        }
        productInfo = template.product;
        ((TextView) findViewById(R.id.single_edit_title)).setText("머그컵");
        String name = productInfo != null && productInfo.name != null ? productInfo.name : "";
        ((TextView) findViewById(R.id.single_edit_info)).setText(name + "\n사진 " + template.files.size() + "장");
        findViewById(R.id.single_edit_cart).setVisibility(View.GONE);
        findViewById(R.id.single_edit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
