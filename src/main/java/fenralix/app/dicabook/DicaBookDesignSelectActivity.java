/*
 * Stores the product number and shows a plain title screen. It posts message 0 to layoutHandler
 * when created, and again whenever a screen it launched returns RESULT_OK. Any other result closes
 * this screen. The static product carries the last number across instances.
 */
package fenralix.app.dicabook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;

/**
 * 디카북 디자인 선택: 화면이 자리 잡으면 디자인 목록을 읽어(ActivityMessageHandler, AiroAdapterClickListener) 고르게
 * 하고(DesignPickTask), 설정이 없어 디자인 업데이트를 거쳤으면 받은 뒤 다시 읽는다.
 */
public class DicaBookDesignSelectActivity extends FenralixBaseActivity {

    /** 화면이 자리 잡으면 디자인 목록을 읽기 시작하는 처리기 */
    public final ActivityMessageHandler layoutHandler = new ActivityMessageHandler(this, 3);
    /** 연 상품 번호; 상품 없이 다시 열면(멈춘 단계의 "아니오", DialogDismissHandler 16, 22) 지난번 것 */
    public static int product;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "Product" extra keeps the static value from the previous open. The value is
        // then written back into the intent, so later readers of the extra see the same number.
        product = getIntent().getIntExtra("Product", product);
        getIntent().putExtra("Product", product);
        setContentView(R.layout.activity_plain_screen);
        setTitle("디카북 디자인 선택");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        layoutHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Posting again restarts the same path onCreate takes, so the list is read afresh
            // after a successful return.
            layoutHandler.sendEmptyMessage(0);
        } else {
            finish();
        }
    }
}
