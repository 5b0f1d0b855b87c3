package fenralix.app.bigprint;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import app.ui.BigPrintData;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * BigPrintEditActivity - 대형출력 편집 화면 (받은 값을 보인다). printData 는 넘겨받은 대형출력 주문이다.
 */
public class BigPrintEditActivity extends FenralixBaseActivity {
    public BigPrintData printData;
    public Dialog loadingDialog;
    public long cartIdx;
    public boolean fromCart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        printData = (BigPrintData) getIntent().getSerializableExtra("BigPrint");
        fromCart = getIntent().getBooleanExtra("fromcart", false);
        cartIdx = getIntent().getLongExtra("cartidx", 0);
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
