package fenralix.app.transparentphotocard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.id.PrintProductTask;
import java.util.ArrayList;

/**
 * TransparentPhotoCardOptionActivity - 투명 포토카드 옵션 고르기 화면 (평이한 형태). 설정(config.asp)은
 * PrintProductTask 17 이 읽어 장수 옵션을 countGroup 에 단추로 놓는다. 고른 옵션의 가격을 보인다.
 */
public class TransparentPhotoCardOptionActivity extends FenralixBaseActivity implements CompoundButton.OnCheckedChangeListener {
    public DesignInfo designInfo = new DesignInfo();
    /** 장수 옵션(CardOption)들과 고른 것 */
    public final ArrayList options = new ArrayList();
    public CardOption selectedOption;
    public RadioGroup countGroup;
    /** 코팅 (0 유광, 1 스파클) 과 그 그림, 이름 */
    public int selectedStyle = 0;
    public ImageView optionImage;
    public TextView optionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        countGroup = new RadioGroup(this);
        ((LinearLayout) findViewById(R.id.plain_info).getParent().getParent()).addView(countGroup, 0);
        optionImage = new ImageView(this);
        optionImage.setImageResource(R.drawable.product_option_glossy);
        optionText = new TextView(this);
        optionText.setText("유광");
        ((LinearLayout) findViewById(R.id.plain_info).getParent().getParent()).addView(optionImage, 0);
        ((LinearLayout) findViewById(R.id.plain_info).getParent().getParent()).addView(optionText, 1);
        new PrintProductTask(this, 17).execute();
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()));
    }

    /** 고른 옵션의 가격을 보인다 */
    public final void updatePrice() {
        String price = selectedOption == null ? "" : selectedOption.productCount + "장 " + String.format("%,d", selectedOption.salePrice) + "원";
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()) + designInfo.name + "\n" + price);
    }

    /** 단추 id 가 장수인 옵션을 고른다 */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (!checked) {
            return;
        }
        for (Object o : options) {
            if (((CardOption) o).productCount == button.getId()) {
                selectedOption = (CardOption) o;
            }
        }
        updatePrice();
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

    /** 코팅을 바꾼 뒤: 고른 옵션과 코팅을 다시 보인다 */
    public final void onOptionChanged() {
        updatePrice();
    }
}
