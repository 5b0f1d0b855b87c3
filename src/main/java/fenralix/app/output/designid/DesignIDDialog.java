/*
 * Shows a one-time notice when the design ID product info changes, using two strings in the
 * "fenralix_photo" preferences: the current info version and the last acknowledged one.
 * needsDialog compares the two. The button copies the current value into the acknowledged key,
 * sets confirmed and dismisses, so needsDialog stays false until the current version changes
 * again.
 */
package fenralix.app.output.designid;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fenralix.app.R;

/**
 * 디자인 ID 상품 정보가 바뀌었을 때 한 번 보이는 안내 창. 확인하면 지금 버전을 받은 것으로 적고
 * confirmed 가 true.
 */
public class DesignIDDialog extends Dialog {

    public final Context context;
    public boolean confirmed = false;

    public DesignIDDialog(Context context) {
        super(context);
        this.context = context;
    }

    /** 앱 시작 정보의 디자인 ID 상품 정보 버전이 마지막으로 받은 것과 다르면 true */
    public static boolean needsDialog(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
        String current = prefs.getString("printDesignID_product_info_version", "");
        // An empty or missing current version never needs the dialog; current "b" with
        // acknowledged "a" returns true, and after confirming both hold "b".
        return !current.equals("") && !current.equals(prefs.getString("printDesignID_updated_product_info_version", ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_product_update);
        ((TextView) findViewById(R.id.product_update_text)).setText("디자인 ID 상품 정보가 새로 바뀌었습니다.");
        ((TextView) findViewById(R.id.tv_upload_percent)).setText("");
        TextView button = (TextView) findViewById(R.id.product_update_cancel);
        button.setText("확인");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.content.SharedPreferences prefs = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
                // apply writes to disk in the background, but the in-memory preferences already
                // hold the new value for the next needsDialog call.
                prefs.edit().putString("printDesignID_updated_product_info_version",
                        prefs.getString("printDesignID_product_info_version", "")).apply();
                confirmed = true;
                dismiss();
            }
        });
    }
}
