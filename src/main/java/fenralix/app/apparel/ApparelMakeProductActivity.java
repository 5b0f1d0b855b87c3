/*
 * A minimal apparel screen: onCreate records whether Mode was 1 as fromCart and shows the title.
 * task and the static apparelItem are not set by this class.
 */
package fenralix.app.apparel;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 의류 만들기. The tree starts it with extras only; it shows its title.
 */
public class ApparelMakeProductActivity extends FenralixBaseActivity {
    /** 돌고 있는 받기 (재시도나 취소 때 멈춘다) */
    public android.os.AsyncTask task;
    /** 장바구니에서 열었는가 (거절하면 장바구니로 돌아간다) */
    public boolean fromCart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Mode other than 1 leaves fromCart false, including an absent extra, which defaults
        // to 0.
        fromCart = getIntent().getIntExtra("Mode", 0) == 1;
        setContentView(R.layout.activity_plain_screen);
        setTitle("의류 만들기");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }

    /** 만들 의류; 뒤로 단추(ActionClickListener)가 읽는다 */
    public static ApparelItem apparelItem;
}
