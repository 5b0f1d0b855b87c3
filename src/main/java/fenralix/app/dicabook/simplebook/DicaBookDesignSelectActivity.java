/*
 * Simplebook design-picking screen that leaves the loading to layoutHandler. onCreate posts
 * message 0, an OK result from a screen this one started posts it again, and any other result
 * closes this screen. Before that, a "Product" extra that arrived as text is replaced by its int
 * value.
 */
package fenralix.app.dicabook.simplebook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;

/**
 * 심플북 디자인 선택: 화면이 자리 잡으면 디자인 목록을 읽어(ActivityMessageHandler, AiroAdapterClickListener) 고르게
 * 하고(DesignPickTask), 설정이 없어 디자인 업데이트를 거쳤으면 받은 뒤 다시 읽는다.
 */
public class DicaBookDesignSelectActivity extends FenralixBaseActivity {

    /** 화면이 자리 잡으면 디자인 목록을 읽기 시작하는 처리기 */
    public final ActivityMessageHandler layoutHandler = new ActivityMessageHandler(this, 14);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 멈춘 단계의 "아니오"(DialogDismissHandler 27, 28)는 상품 번호를 글(product.code)로 넘긴다
        if (getIntent().getExtras() != null && getIntent().getExtras().get("Product") instanceof String) {
            // Overwrites the same key in this activity's own intent, so later
            // getIntExtra("Product") calls find an int. Text that is not a whole number makes
            // parseInt throw here.
            getIntent().putExtra("Product", Integer.parseInt(getIntent().getStringExtra("Product")));
        }
        setContentView(R.layout.activity_plain_screen);
        setTitle("심플북 디자인 선택");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        // Posted rather than run inline, so the work happens after onCreate has returned and the
        // content view is set.
        layoutHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            layoutHandler.sendEmptyMessage(0);
        } else {
            finish();
        }
    }
}
