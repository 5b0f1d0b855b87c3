/*
 * Reads the saved product list under ExtraChargeLookup.PREF_KEY when built and runs
 * PrintProductTask kind 6 from onCreate. On every close, confirmed copies updated, so it is true
 * only for a finished update.
 */
package fenralix.app.photoprint.polaroid;

import android.view.Window;
import app.model.ProductItem;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.R;
import fenralix.app.photoprint.id.PrintProductTask;

/**
 * 폴라로이드 상품 정보 업데이트 창: 새 상품 목록의 자료(frame.xml, icon.xml)를 내려받는 동안 보이고, 끝나면
 * (PrintProductTask 6) updated 가 true 가 되어 닫힌다. 업데이트를 마치고 닫히면 confirmed 가 true.
 */
public class PolaroidProductDialog extends Dialog {

    public final Context context;
    public final ArrayList products = new ArrayList<ProductItem>();
    public boolean updated = false;
    public boolean confirmed = false;
    public TextView progressText;

    public PolaroidProductDialog(Context context) {
        super(context);
        this.context = context;
        // 앱 시작 정보가 알려 준 새 상품 목록
        products.addAll(ProductItem.listFromJson(context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
                .getString(charge.ExtraChargeLookup.PREF_KEY, "")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_product_update);
        setCanceledOnTouchOutside(false);
        progressText = (TextView) findViewById(R.id.tv_upload_percent);
        findViewById(R.id.product_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel uses the dismiss override, so an early cancel leaves confirmed false.
                dismiss();
            }
        });
        // Started after progressText is found, so the label exists when the task runs.
        new PrintProductTask(this, 6).execute(new Void[0]);
    }

    @Override
    public void dismiss() {
        // The back key cancels through dismiss too, so confirmed is set however the dialog closes.
        confirmed = updated;
        super.dismiss();
    }
}
