package fenralix.app.canvas;

import android.os.Bundle;
import android.widget.TextView;
import app.model.PrintItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * CanvasFrameMakeProductActivity - 캔버스 액자 상품 만들기 화면 (받은 값을 보인다)
 */
public class CanvasFrameMakeProductActivity extends FenralixBaseActivity {
    /** 장바구니에서 다시 편집할 때의 장바구니 항목 */
    public static PrintItem printItem;
    /** 돌고 있는 받기 (재시도나 취소 때 멈춘다) */
    public android.os.AsyncTask task;
    /** 장바구니에서 열었는가 (거절하면 장바구니로 돌아간다) */
    public boolean fromCart;
    /** 고른 상품 (code: 상품 번호) */
    public fenralix.app.dicabook.DesignInfo product = new fenralix.app.dicabook.DesignInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromCart = getIntent().getIntExtra("Mode", 0) == 1;
        product.code = String.valueOf(getIntent().getIntExtra("Product", 0));
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()));
    }
}
