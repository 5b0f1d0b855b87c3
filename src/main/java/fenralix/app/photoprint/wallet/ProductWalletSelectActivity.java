/*
 * Shows the products from DeviceChecker.getProducts as a single-choice list and keeps the tapped
 * position in selectedIndex. Tapping order starts PrintProductTask kind 14. A successful result
 * with request code 1 starts that task again. Request code 10 opens the wallet
 * PhotoSettingActivity with the chosen product and closes this screen.
 */
package fenralix.app.photoprint.wallet;

import app.model.PhotoOrder;
import app.model.ProductItem;
import app.upload.ProgressDialog;
import device.DeviceChecker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.photoprint.id.PrintProductTask;

/**
 * 지갑사진 상품 선택 화면: 상품을 고르고 "주문"하면 그 상품의 자료를 읽어(PrintProductTask 14) 사진
 * 선택으로 가고, 사진을 고르면 설정 화면(PhotoSettingActivity)으로 간다.
 */
public class ProductWalletSelectActivity extends FenralixBaseActivity implements View.OnClickListener {

    /**
     * Filled once in onCreate in the same order as the names shown, so a list position is a valid
     * index into it.
     */
    public final ArrayList productList = new ArrayList<ProductItem>();
    /**
     * Starts at 0 to match the item checked in onCreate.
     */
    public int selectedIndex = 0;
    public PhotoOrder photoOrder;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_select);
        ((TextView) findViewById(R.id.product_select_title)).setText("지갑사진 상품 선택");
        productList.addAll(DeviceChecker.getProducts(this));
        ArrayList<String> names = new ArrayList<>();
        for (ProductItem item : (ArrayList<ProductItem>) productList) {
            names.add(item.name);
        }
        ListView list = (ListView) findViewById(R.id.product_select_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // With no products nothing is checked, and onClick ignores the order button.
        if (!names.isEmpty()) {
            list.setItemChecked(0, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
            }
        });
        findViewById(R.id.product_select_back).setOnClickListener(this);
        findViewById(R.id.product_select_order).setOnClickListener(this);
        // Created here, before any order tap, so it exists whenever the task is started.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.product_select_back) {
            onBackPressed();
        } else if (v.getId() == R.id.product_select_order && !productList.isEmpty()) {
            // Reached only with a non-empty list, so the later productList.get(selectedIndex) has
            // an element to return.
            new PrintProductTask(this, 14).execute(new Void[0]);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // Signed in: the order goes on with the photo selection.
            new PrintProductTask(this, 14).execute(new Void[0]);
        } else if (requestCode == 10) {
            Intent intent = new Intent(this, PhotoSettingActivity.class);
            intent.putExtra("key_param2", 1);
            intent.putExtra("key_param3", (ProductItem) productList.get(selectedIndex));
            startActivity(intent);
            // finish keeps this screen off the back stack once the settings screen opens.
            finish();
        }
    }
}
