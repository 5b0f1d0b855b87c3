/*
 * Lists the mug cup designs and hands the chosen one to the photo picker. onCreate shows a loading
 * message and sends message 0 to the handler after 100 ms. readDesigns downloads the design list
 * and each design's layout into the mugcup folder and builds one MugCupTemplate per design.
 * showDesigns lists them by name. selectDesign clears SelectionStore.items and opens the
 * single-page picker with the template under "mugCup", then closes this screen.
 */
package fenralix.app.mugcup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.datastore.preferences.protobuf.r0_2;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.model.MugCupTemplate;
import app.model.ProductItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.general.SinglePageSelectImageActivity;
import model.SelectionStore;

/**
 * Mug cup design choice (from the home screen): once the window has its size, the served designs and
 * their layouts are read (ActivityMessageHandler kind 24 starts ActivityHolder 7), the list is shown,
 * and the chosen design goes on to the photo picker.
 */
public class MugCupDesignSelectActivity extends FenralixBaseActivity {

    /**
     * Fetched into mugcup/design_s1.xml on every readDesigns call, replacing the earlier copy.
     */
    public static final String DESIGN_URL = "https://files.photoprint.example//download/mugcup_s1/design_s1.xml";

    /**
     * Kind 24 is the value passed to the handler; onCreate's delayed message starts the loading
     * through it.
     */
    public final Handler layoutHandler = new ActivityMessageHandler(this, 24);
    /** 읽은 디자인마다 그 레이아웃의 머그컵(MugCupTemplate) */
    public ArrayList designs = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText("머그컵 디자인을 불러오는 중입니다.");
        findViewById(R.id.plain_next).setVisibility(View.GONE);
        // The 100 ms delay gives the window time to get its size before loading starts.
        layoutHandler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * 머그컵 디자인 목록(design 마다 code, name, size 와 레이아웃 xml)을 받아, 디자인마다 그 레이아웃을 받아 읽은 머그컵: 디자인이
     * 그 템플릿이자 상품이고 값은 앱 시작 정보의 값이다. 읽지 못한 디자인은 빠진다.
     */
    public static ArrayList readDesigns(Context context) {
        ArrayList mugs = new ArrayList();
        String dir = PathConstants.ROOT_DIR + "mugcup/";
        ImageUtils.download(DESIGN_URL, dir + "design_s1.xml");
        for (Object o : r0_2.readDesigns(dir + "design_s1.xml")) {
            DesignInfo design = (DesignInfo) o;
            String xml = ((BookLayout) design.layouts.get(0)).xml;
            // The layout is stored under the last part of its address, e.g. ".../x/mug1.xml"
            // becomes mugcup/mug1.xml; two designs with the same file name share one path.
            String path = dir + xml.substring(xml.lastIndexOf('/') + 1);
            // An exception drops only this design; the loop goes on with the rest.
            try {
                ImageUtils.download(xml, path);
                MugCupTemplate mug = new MugCupTemplate(context, path);
                mug.template = new ProductItem();
                mug.template.code = design.code;
                mug.template.name = design.name;
                mug.product = new ProductItem();
                // The design code doubles as the product code and the template code.
                mug.product.code = mug.product.productCode = mug.product.templateCode = design.code;
                mug.product.name = design.name;
                mug.product.sizeCode = design.size;
                // List price and sale price are both set from priceOf for the design code.
                mug.product.price = mug.product.salePrice = android.support.v4.media.session.OptionPrice.priceOf(context, design.code);
                mug.info.sizeText = design.size;
                mug.info._isDetail = design.name;
                mugs.add(mug);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mugs;
    }

    /** 읽은 디자인들을 목록 창으로 보인다 (ActivityHolder 7 이 읽은 뒤 부른다) */
    public final void showDesigns() {
        ArrayList<String> names = new ArrayList<>();
        // Names keep list order, so which in the choice callback equals the index in designs.
        for (Object mug : designs) {
            names.add(((MugCupTemplate) mug).template.name);
        }
        ((TextView) findViewById(R.id.plain_info)).setText("머그컵 디자인 " + designs.size() + "개");
        showChoices("머그컵 디자인 선택", names, (dialog, which) -> selectDesign((MugCupTemplate) designs.get(which)));
    }

    /** 고른 디자인의 머그컵으로 사진 고르기 화면을 연다 */
    public final void selectDesign(MugCupTemplate mug) {
        // Cleared first so photos picked for an earlier product don't carry into this mug.
        SelectionStore.items.clear();
        Intent intent = new Intent(this, SinglePageSelectImageActivity.class);
        intent.putExtra("product_name", "mugCup");
        intent.putExtra("mugCup", mug);
        startActivity(intent);
        // Finished so that going back from the picker doesn't return to this list.
        finish();
    }
}
