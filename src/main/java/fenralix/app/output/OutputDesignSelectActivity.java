package fenralix.app.output;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Vector;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * Design choice of an output product (started with "Product", the output kind): shows the product
 * and goes on to the photo picker with a new order of that kind. The pages of the picker
 * (OutputSelectDuplicationImageActivity.pageList) are the chosen design's pages.
 */
public class OutputDesignSelectActivity extends FenralixBaseActivity implements View.OnClickListener {

    public int productId;
    public OutputItem output;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        productId = getIntent().getIntExtra("Product", defaultProduct());
        output = new OutputItem();
        output.productId = productId;
        output.productType = productId;
        output.outputType = productId;
        output.type = productId;
        ((TextView) findViewById(R.id.plain_info)).setText("출력 상품 " + productId + "\n\n디자인을 선택하면 사진 선택으로 이동합니다.");
        View next = findViewById(R.id.plain_next);
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(this);
    }

    /** The output kind used when the screen is opened without "Product". */
    public int defaultProduct() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        Vector pages = new Vector();
        for (Object path : output.pages) {
            pages.add(new OutputPage((String) path));
        }
        OutputSelectDuplicationImageActivity.pageList = pages;
        Intent intent = new Intent(this, OutputSelectDuplicationImageActivity.class);
        intent.putExtra("Output", output);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }
}
