/*
 * Lists the ID-photo products and opens PhotoSettingActivity for the one tapped. onCreate wires
 * the list and back button, hides the order button, and keeps a returning product when key_param1
 * is true. It then creates the progress dialog and starts PrintProductTask kind 2. A tap sends the
 * row position as key_param2 and the product as key_param3, then finishes this screen. Because of
 * that, back from the setting screen does not land here.
 */
package fenralix.app.photoprint.id;

import app.model.ProductItem;
import app.upload.ProgressDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.BaseActivity;
import fenralix.app.R;

/**
 * 증명사진 상품 선택 화면: 마지막으로 받은 상품 목록(PrintProductTask 2)을 보여 주고, 고른 상품으로
 * 증명사진 설정 화면(PhotoSettingActivity)을 연다. 설정 화면에서 돌아오면 그때의 상품에 맞춰 둔다.
 */
public class ProductIDSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public final ArrayList productList = new ArrayList<ProductItem>();
    public String[] productNames = new String[0];
    public SampleImageAdapter adapter;
    public AdapterView productView;
    public ProgressDialog progressDialog;
    public ProductItem selectedProduct;
    /**
     * Set in onCreate only when a returning product was actually passed, so a true key_param1
     * without key_param3 leaves it false.
     */
    public boolean scrollToSelected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_select);
        ((TextView) findViewById(R.id.product_select_title)).setText("증명사진 상품 선택");
        productView = (ListView) findViewById(R.id.product_select_list);
        productView.setOnItemClickListener(this);
        findViewById(R.id.product_select_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.product_select_order).setVisibility(View.GONE);
        // Coming back from the setting screen, the product chosen there is shown again.
        if (getIntent().getBooleanExtra("key_param1", false)) {
            selectedProduct = (ProductItem) getIntent().getSerializableExtra("key_param3");
            // selectedProduct stays null when key_param3 is missing or key_param1 is false.
            scrollToSelected = selectedProduct != null;
        }
        // Created before the task starts, so the dialog already exists whenever the task runs.
        progressDialog = new ProgressDialog(this);
        new PrintProductTask(this, 2).execute(new Void[0]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PhotoSettingActivity.class);
        intent.putExtra("key_param2", position);
        // position is used directly as an index into productList. This holds only while the view
        // shows productList's rows in the same order.
        intent.putExtra("key_param3", (ProductItem) productList.get(position));
        startActivity(intent);
        // Finishing removes this screen from the back stack, so returning to it needs a new start.
        finish();
    }

    /** Rows of the product list: the product name and its description. */
    public class SampleImageAdapter extends BaseAdapter {
        public final Context context;
        /**
         * The list is kept by reference, not copied, so later changes to it show after the adapter
         * is notified.
         */
        public final ArrayList items;

        public SampleImageAdapter(Context context, ArrayList items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, matching the index that onItemClick uses.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a TextView; rows are plain TextViews built
            // in code, with no layout inflation.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            // setPadding takes raw pixels, so the inset does not scale with screen density.
            row.setPadding(32, 32, 32, 32);
            ProductItem item = (ProductItem) items.get(position);
            // A null or empty desc shows only the name. Otherwise the row shows the name and desc
            // on two lines: name A and desc B show as A, newline, B.
            row.setText(item.desc == null || item.desc.equals("") ? item.name : item.name + "\n" + item.desc);
            return row;
        }
    }
}
