package fenralix.app.photobtn;

import app.model.ProductItem;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * Photo button option choice: the product handed over ("product") with its option (colour) names
 * ("options") and the chosen option's price.
 */
public class PhotoBtnOptionSelectActivity extends FenralixBaseActivity {

    public ProductItem info;
    public String[] options = new String[0];
    public int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        info = (ProductItem) getIntent().getSerializableExtra("product");
        String[] handed = getIntent().getStringArrayExtra("options");
        if (handed != null) {
            options = handed;
        }
        if (info == null) {
            finish();
            return;
        }
        StringBuilder text = new StringBuilder("포토 버튼\n\n").append(info.name == null ? "" : info.name);
        if (options.length > 0) {
            text.append("\n").append(options[selectedIndex]);
        }
        text.append("\n").append(new DecimalFormat("#,##0").format(info.price)).append("원");
        ((TextView) findViewById(R.id.plain_info)).setText(text.toString());
        findViewById(R.id.plain_next).setVisibility(View.GONE);
    }
}
