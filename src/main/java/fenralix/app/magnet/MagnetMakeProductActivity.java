package fenralix.app.magnet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.sticker.StickerBook;

/**
 * MagnetMakeProductActivity - 자석 상품 만들기 화면 (받은 값을 보인다)
 */
public class MagnetMakeProductActivity extends FenralixBaseActivity {
    /** 만들 자석 (사진 선택 화면이 넘긴다), product 는 고른 디자인 상품 */
    public static StickerBook stickerBook;
    public static StickerBook product;
    /** 돌고 있는 받기 (재시도나 취소 때 멈춘다) */
    public android.os.AsyncTask task;
    /** 장바구니에서 열었는가 (거절하면 장바구니로 돌아간다) */
    public boolean fromCart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromCart = getIntent().getBooleanExtra("fromCart", false);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()));
    }

    /** 받은 값들을 "이름: 값" 줄로 보여 준다 */
    static String describeExtras(Intent intent) {
        StringBuilder text = new StringBuilder();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        return text.toString();
    }
}
