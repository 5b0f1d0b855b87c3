/*
 * Opens the AI photobook flow for the Product extra, which defaults to 3. If the product's design
 * config file exists, the config's book sizes are listed at once. Otherwise the design update
 * screen runs first, and sizes are listed only after it returns RESULT_OK. Choosing a size starts
 * image selection with that size's product code and closes this screen.
 */
package fenralix.app.airophotobook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import app.content.PathConstants;
import app.dialog.BookConfigLoader;
import fenralix.app.BaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BookPage;
import fenralix.app.newphotobook.IxriTraDesignUpdateActivity;

/**
 * AI 포토북 시작: 상품("Product")의 포토북 디자인 설정(ixritra_{상품}.xml; 아직 없으면 디자인 업데이트가 받는다. AI 가
 * 만들기에서 제목에 맞는 디자인을 이 설정에서 고른다)의 판형들을 보이고, 고른 판형으로 사진 고르기
 * (AiroSelectImageActivity)로 간다.
 */
public class AiroDesignSelectActivity extends BaseActivity {

    public int product;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("AI 포토북");
        product = getIntent().getIntExtra("Product", 3);
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        if (new File(PathConstants.CONFIG_DIR + "ixritra_" + product + ".xml").exists()) {
            showSizes();
        } else {
            startActivityForResult(new Intent(this, IxriTraDesignUpdateActivity.class).putExtra("Product", product), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result other than RESULT_OK, including a cancelled
        // update, closes this screen.
        if (resultCode == RESULT_OK) {
            showSizes();
        } else {
            finish();
        }
    }

    /** 설정의 판형들을 보이고, 고른 판형으로 사진 고르기를 연다 */
    public final void showSizes() {
        final ArrayList<BookPage> sizes = new BookConfigLoader(this, product).bookPages;
        String[] names = new String[sizes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = sizes.get(i).name;
        }
        new AlertDialog.Builder(this).setTitle("AI 포토북 판형").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AiroDesignSelectActivity.this, AiroSelectImageActivity.class);
                // productCode is parsed as an int, so a non-numeric code throws
                // NumberFormatException here.
                intent.putExtra("Product", Integer.parseInt(sizes.get(which).productCode));
                startActivity(intent);
                // Only a choice closes this screen; dismissing the dialog without one leaves it
                // open.
                finish();
            }
        }).create().show();
    }
}
