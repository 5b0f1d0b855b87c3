/*
 * Lets the user choose how many transparent cards to order and which coating, then starts the
 * editor. PrintProductTask 17 loads the options and buttons in the background. Checking a button
 * selects the option whose productCount equals that button's id, and updatePrice shows its price.
 * openEditor builds the order and one CardPage2 per layout in the static CardEditActivity.cards.
 * It loads or downloads each layout on a worker thread and starts CardEditActivity only after
 * every card has its slots.
 */
package fenralix.app.transparentphotocard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.view.View;
import android.widget.TextView;
import app.content.ImageUtils;
import app.upload.StyleSelectEvent;
import java.io.File;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photocard.DialogDismissListener;
import fenralix.app.photoprint.id.PrintProductTask;
import java.util.ArrayList;
import java.util.Vector;

/**
 * TransparentPhotoCardOptionActivity - 투명 포토카드 옵션 고르기 화면 (평이한 형태). 설정(config.asp)은
 * PrintProductTask 17 이 읽어 장수 옵션을 countGroup 에 단추로 놓는다. 고른 옵션의 가격을 보인다.
 * 코팅 그림을 누르면 코팅 고르기 창(DialogDismissListener 21), "다음"은 카드 편집(CardEditActivity)으로 간다.
 */
public class TransparentPhotoCardOptionActivity extends FenralixBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * designInfo starts empty here. openEditor reads its layouts and sets pageCount, and
     * updatePrice shows its name.
     */
    public DesignInfo designInfo = new DesignInfo();
    /** 장수 옵션(CardOption)들과 고른 것 */
    public final ArrayList options = new ArrayList();
    /**
     * Stays null until onCheckedChanged finds an option whose productCount equals the checked
     * button's id.
     */
    public CardOption selectedOption;
    /**
     * Each button's view id must equal its option's productCount, because that is the only link
     * onCheckedChanged uses.
     */
    public RadioGroup countGroup;
    /** 코팅 (0 유광, 1 스파클) 과 그 그림, 이름 */
    public int selectedStyle = 0;
    public ImageView optionImage;
    public TextView optionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("투명포토카드 옵션 선택");
        // All three views go into the grandparent of plain_info. Later inserts at index 0 and 1
        // push countGroup down, so the final order is optionImage, optionText, countGroup, then
        // the existing content.
        countGroup = new RadioGroup(this);
        ((LinearLayout) findViewById(R.id.plain_info).getParent().getParent()).addView(countGroup, 0);
        optionImage = new ImageView(this);
        optionImage.setImageResource(R.drawable.product_option_glossy);
        optionText = new TextView(this);
        optionText.setText("유광");
        ((LinearLayout) findViewById(R.id.plain_info).getParent().getParent()).addView(optionImage, 0);
        ((LinearLayout) findViewById(R.id.plain_info).getParent().getParent()).addView(optionText, 1);
        optionImage.setOnClickListener(v -> {
            StyleSelectEvent dialog = new StyleSelectEvent(this, selectedStyle);
            dialog.setOnDismissListener(new DialogDismissListener(this, 21));
            dialog.show();
        });
        findViewById(R.id.plain_next).setOnClickListener(v -> openEditor());
        // The task runs in the background, so plain_info shows just the title until updatePrice
        // rewrites it.
        new PrintProductTask(this, 17).execute();
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }

    /**
     * 다음: 고른 옵션의 장수를 채울 장수로, 그 할인가를 값으로, 코팅을 용지(paperType 1 이 스파클)로 한 카드 주문을 만들고, 설정의
     * 레이아웃마다 카드 한 장을 두어 카드 편집으로 간다. 편집 화면은 공유 cards, cardInfo 가 있으면 그대로 쓰므로 새로 둔다.
     * 카드마다 레이아웃을 (없으면 받아) 읽어 사진 칸을 두고, 칸마다 빈 사진 자리를 둔 뒤 간다.
     */
    public final void openEditor() {
        CardInfo card = new CardInfo();
        // The chained assignment copies one count into all three fields. For example, an option
        // with productCount 10 sets cardCount, pageCount and designInfo.pageCount to 10.
        card.cardCount = card.pageCount = designInfo.pageCount = selectedOption.productCount;
        card.paperType = selectedStyle;
        card.price = selectedOption.salePrice;
        // cardInfo is nulled and cards replaced so the editor starts this new order and does not
        // reuse a previous one.
        CardEditActivity.cardInfo = null;
        CardEditActivity.cards = new Vector();
        // Each entry of designInfo.layouts must be a BookLayout. Its xml field becomes the file
        // name that loadLayout reads.
        for (Object layout : designInfo.layouts) {
            CardPage2 page = new CardPage2();
            page.layoutName = ((BookLayout) layout).xml;
            page.createFileName();
            CardEditActivity.cards.add(page);
        }
        Intent intent = new Intent(this, CardEditActivity.class);
        intent.putExtra("card", card);
        intent.putExtra("designInfo", designInfo);
        intent.putExtra("fromcart", false);
        // A local reference is captured so the worker thread fills the list built here, even if
        // the static field is replaced before it finishes.
        final Vector cards = CardEditActivity.cards;
        new Thread(() -> {
            ImageUtils.prepareDirectories(this);
            for (Object o : cards) {
                CardPage2 page = (CardPage2) o;
                File layout = new File(CardPage2.LAYOUT_DIR + page.layoutName);
                // Only missing files are downloaded. If the file is still absent afterwards,
                // loadLayout returns early and the card has no slots.
                if (!layout.exists()) {
                    ImageUtils.download(CardPage2.LAYOUT_URL + page.layoutName, layout.getPath());
                }
                page.loadLayout();
                // images is padded with nulls until it is as long as slots. For example, 3 slots
                // and no images gives [null, null, null]. A list that is already longer is left as
                // it is.
                while (page.images.size() < page.slots.size()) {
                    page.images.add(null);
                }
            }
            // The file work happens off the UI thread, and startActivity is sent back to it only
            // after every card has been loaded.
            runOnUiThread(() -> startActivity(intent));
        }).start();
    }

    /** 고른 옵션의 가격을 보인다 (옵션을 고르면 "다음"이 보인다) */
    public final void updatePrice() {
        // "Next" is visible only while an option is selected.
        findViewById(R.id.plain_next).setVisibility(selectedOption == null ? View.GONE : View.VISIBLE);
        // The "%,d" format groups digits. For example, a count of 10 and a sale price of 12000
        // show as "10장 12,000원".
        String price = selectedOption == null ? "" : selectedOption.productCount + "장 " + String.format("%,d", selectedOption.salePrice) + "원";
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle() + "\n" + designInfo.name + "\n" + price);
    }

    /** 단추 id 가 장수인 옵션을 고른다 */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Switching buttons in a RadioGroup also reports the old button as unchecked. That call is
        // ignored so that only the newly checked button picks an option.
        if (!checked) {
            return;
        }
        // The loop does not stop at the first match, so the last option with the matching count
        // wins. When nothing matches, the earlier selection stays.
        for (Object o : options) {
            if (((CardOption) o).productCount == button.getId()) {
                selectedOption = (CardOption) o;
            }
        }
        updatePrice();
    }

    /** 코팅을 바꾼 뒤: 고른 옵션과 코팅을 다시 보인다 */
    public final void onOptionChanged() {
        // Only rewrites the price text and the visibility of "next".
        updatePrice();
    }
}
