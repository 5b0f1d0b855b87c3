/*
 * Plain screen for updating designs that only shows its title. It stores the product number from
 * the intent as text in productInfo.productCode.
 */
package fenralix.app.newcalendar;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 달력 디자인 업데이트. The tree starts it with extras only; it shows its title.
 */
public class CalendarDesignUpdateActivity extends FenralixBaseActivity {
    /** 만드는 달력 상품 (productCode: 상품 번호) */
    public CalendarBook productInfo = new CalendarBook();
    /** 돌고 있는 받기 (취소 때 멈춘다) */
    public android.os.AsyncTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "Product" extra gives 0, so productCode becomes "0".
        productInfo.productCode = String.valueOf(getIntent().getIntExtra("Product", 0));
        setContentView(R.layout.activity_plain_screen);
        setTitle("달력 디자인 업데이트");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }

    /** 화면을 연 길(0 새로 만들기, 1 장바구니에서 다시 열기); 뒤로 단추(ActionClickListener)가 읽는다 */
    public static int mode;
}
