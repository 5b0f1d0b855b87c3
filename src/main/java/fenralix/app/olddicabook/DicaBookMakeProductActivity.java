/*
 * Shows its title and stores the "Product" extra as text in product.code. loadTask and the static
 * mode are held for other code to use.
 */
package fenralix.app.olddicabook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 디카북 만들기. The tree starts it with extras only; it shows its title.
 */
public class DicaBookMakeProductActivity extends FenralixBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("디카북 만들기");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        // The product object comes from its field initializer, so it exists here. Product 11
        // becomes "11", and a missing extra gives "0".
        product.code = String.valueOf(getIntent().getIntExtra("Product", 0));
    }

    /** 고른 상품 (받은 "Product" 번호를 code 에) 과, 상품 자료를 받는 작업 (디자인을 다시 고르면 멈춘다) */
    public fenralix.app.dicabook.BookPage product = new fenralix.app.dicabook.BookPage();
    public android.os.AsyncTask loadTask;

    /** 화면을 연 길(0 새로 만들기, 1 장바구니에서 다시 열기); 뒤로 단추(ActionClickListener)가 읽는다 */
    public static int mode;
}
