/*
 * Starts a design-settings download for one product as soon as the screen is created, and keeps
 * the task in a public field so other code can stop it. The product number comes from the
 * "Product" int extra and is stored as text in product.code. A "Mode" of 1 marks the cart path.
 * The task is given this activity, so it can read these fields, which onCreate fills before the
 * task starts.
 */
package fenralix.app.dicabook.probook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.DesignLoadTask;

/**
 * 프로북 디자인 업데이트: 상품의 디자인 설정을 받는 작업(DesignLoadTask 7)을 돌리고, 받으면 닫는다.
 */
public class DicaBookDesignUpdateActivity extends FenralixBaseActivity {
    /** 돌고 있는 받기 (재시도나 취소 때 멈춘다) */
    public DesignLoadTask task;
    /** 장바구니에서 열었는가 (거절하면 장바구니로 돌아간다) */
    public boolean fromCart;
    /** 고른 상품 (code: 상품 번호) */
    public fenralix.app.dicabook.DesignInfo product = new fenralix.app.dicabook.DesignInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromCart = getIntent().getIntExtra("Mode", 0) == 1;
        // A missing extra gives 0, so product.code becomes "0" rather than null.
        product.code = String.valueOf(getIntent().getIntExtra("Product", 0));
        setContentView(R.layout.activity_plain_screen);
        setTitle("프로북 디자인 업데이트");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        task = new DesignLoadTask(this, 7);
        task.execute();
    }

    /** 화면을 연 길(0 새로 만들기, 1 장바구니에서 다시 열기); 뒤로 단추(ActionClickListener)가 읽는다 */
    public static int mode;
}
