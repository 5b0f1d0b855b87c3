/*
 * Shows a big-print order being edited. onCreate reads the order and cart extras, shows the title,
 * and appends an image view for the preview two levels above the info text. refreshBackground and
 * refreshIcons are the calls to make after a change, and both rebuild the same summary through
 * updateInfo from the static printInfo.
 */
package fenralix.app.bigprint;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.ui.BigPrintData;
import bigprint.BigPrintInfo;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * BigPrintEditActivity - 대형출력 편집 화면 (제목을 보인다). printData 는 넘겨받은 대형출력 주문이다.
 */
public class BigPrintEditActivity extends FenralixBaseActivity {
    public BigPrintData printData;
    public Dialog loadingDialog;
    public long cartIdx;
    public boolean fromCart;
    /** 읽은 배경, 레이아웃, 꾸밈 (편집 작업들이 함께 쓴다) 과 그린 미리보기 */
    public static BigPrintInfo printInfo;
    public ImageView previewImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("대형출력 편집");
        printData = (BigPrintData) getIntent().getSerializableExtra("BigPrint");
        fromCart = getIntent().getBooleanExtra("fromcart", false);
        // cartidx defaults to 0 when the extra is absent.
        cartIdx = getIntent().getLongExtra("cartidx", 0);
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        previewImage = new ImageView(this);
        previewImage.setAdjustViewBounds(true);
        ((LinearLayout) findViewById(R.id.plain_info).getParent().getParent()).addView(previewImage);
    }

    /** 배경을 바꾼 뒤: 읽은 배경 이름을 보인다 */
    public final void refreshBackground() {
        updateInfo();
    }

    /** 레이아웃이나 디자인을 바꾼 뒤: 사진 틀과 꾸밈 그림 수를 보인다 */
    public final void refreshIcons() {
        updateInfo();
    }

    private void updateInfo() {
        StringBuilder text = new StringBuilder(getTitle()).append('\n');
        // Until printInfo is set only the title shows. Decorations count regular and deco icons
        // together, so 3 icons and 2 deco icons show as 5.
        if (printInfo != null) {
            text.append("배경: ").append(printInfo.backgroundName).append('\n')
                    .append("사진 틀 ").append(printInfo.frames.size()).append("개, 꾸밈 ")
                    .append(printInfo.icons.size() + printInfo.decoIcons.size()).append("개");
        }
        ((TextView) findViewById(R.id.plain_info)).setText(text.toString());
    }
}
