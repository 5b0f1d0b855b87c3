package fenralix.app;

import android.content.Intent;
import android.os.Bundle;

/**
 * FenralixBaseActivity - 상품 편집/설정 화면들의 공통 베이스
 */
public abstract class FenralixBaseActivity extends BaseActivity {

    /** 받은 값들을 "이름: 값" 줄로 보여 준다 (평이한 화면들이 받은 것을 보인다) */
    public static String describeExtras(Intent intent) {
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
