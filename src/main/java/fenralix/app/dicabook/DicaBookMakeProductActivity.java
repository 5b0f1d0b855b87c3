/*
 * Subclasses the simple-book make screen. It stores the "Mode" extra in a static before the
 * parent's onCreate runs, then replaces the title.
 */
package fenralix.app.dicabook;

import android.os.Bundle;

/**
 * 디카북 만들기: 심플북의 같은 화면(fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity)을 그대로 쓴다.
 * 진행 감시(ActionRunnable 2)가 그 형으로 화면을 보기 때문에 그것을 잇는다. mode 만 따로 둔다. 감시가 묻는 창은
 * 디카북의 것(DialogDismissHandler 22)이라 "아니오" 면 장바구니나 디카북 디자인 선택으로 간다.
 */
public class DicaBookMakeProductActivity extends fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity {
    /** 화면을 연 길(0 새로 만들기, 1 장바구니에서 다시 열기) */
    public static int mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing extra keeps the previous mode, and setting it before super.onCreate makes it
        // visible while the parent builds the screen.
        mode = getIntent().getIntExtra("Mode", mode);
        super.onCreate(savedInstanceState);
        setTitle("디카북 만들기");
    }
}
