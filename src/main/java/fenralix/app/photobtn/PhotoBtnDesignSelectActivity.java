/*
 * Shows the photo button designs and sends the one picked on to shape selection. onCreate starts
 * ActivityTask kind 11. readDesigns downloads the design list and then each design's layout, and
 * builds one PhotoButtonTemplate per design that could be read. showDesigns lists those templates
 * from the designs field by name, and selectDesign passes the chosen one on as a Serializable
 * extra.
 */
package fenralix.app.photobtn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.datastore.preferences.protobuf.r0_2;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.model.PhotoButtonTemplate;
import app.model.ProductItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.newphotoframe.ActivityTask;

/**
 * 포토 버튼 design choice (from the home screen, "selected_category"): the served designs and their
 * layouts are read (ActivityTask 11), the list is shown, and the chosen design goes on to its
 * option (shape) choice.
 */
public class PhotoBtnDesignSelectActivity extends FenralixBaseActivity {

    /**
     * Location of the design list. readDesigns saves it as design_s1.xml in the photobtn folder.
     */
    public static final String DESIGN_URL = "https://files.photoprint.example//download/photobtn_s1/design_s1.xml";

    /** 읽은 디자인마다 그 레이아웃의 포토 버튼(PhotoButtonTemplate) */
    public ArrayList designs = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText("포토 버튼 디자인을 불러오는 중입니다.");
        // The work happens in the task; until it fills designs, the screen shows only the loading
        // text.
        new ActivityTask(this, 11).execute(new Void[0]);
    }

    /**
     * 포토 버튼 디자인 목록(design 마다 code, name, size 와 레이아웃 xml)을 받아, 디자인마다 그 레이아웃을 받아 읽은 포토 버튼:
     * 디자인이 그 템플릿이자 상품이고 값은 앱 시작 정보의 첫 모양 값이다. 읽지 못한 디자인은 빠진다.
     */
    public static ArrayList readDesigns(Context context) {
        ArrayList buttons = new ArrayList();
        String dir = PathConstants.ROOT_DIR + "photobtn/";
        ImageUtils.download(DESIGN_URL, dir + "design_s1.xml");
        for (Object o : r0_2.readDesigns(dir + "design_s1.xml")) {
            DesignInfo design = (DesignInfo) o;
            // Only the first layout of each design is used.
            String xml = ((BookLayout) design.layouts.get(0)).xml;
            // The layout is saved under the last path segment of its address, so "…/x/btn.xml"
            // becomes dir + "btn.xml".
            String path = dir + xml.substring(xml.lastIndexOf('/') + 1);
            // A design whose layout fails to download or parse is logged and skipped; the other
            // designs are still returned.
            try {
                ImageUtils.download(xml, path);
                PhotoButtonTemplate button = new PhotoButtonTemplate(context, path);
                button.template = new ProductItem();
                button.template.code = design.code;
                button.template.name = design.name;
                button.product = new ProductItem();
                // The product's code, productCode and templateCode all take the design code.
                button.product.code = button.product.productCode = button.product.templateCode = design.code;
                button.product.name = design.name;
                button.product.sizeCode = design.size;
                // price and salePrice get the same value.
                button.product.price = button.product.salePrice = com.bumptech.glide.d_2.g(context, design.code, 0);
                button.info.sizeText = design.size;
                button.info._isDetail = design.name;
                buttons.add(button);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buttons;
    }

    /** 읽은 디자인들을 목록 창으로 보인다 (ActivityTask 11 이 읽은 뒤 부른다) */
    public final void showDesigns() {
        ArrayList<String> names = new ArrayList<>();
        for (Object button : designs) {
            names.add(((PhotoButtonTemplate) button).template.name);
        }
        ((TextView) findViewById(R.id.plain_info)).setText("포토 버튼 디자인 " + designs.size() + "개");
        // `which` is the list position, and it indexes designs because names was built in that
        // same order.
        showChoices("포토 버튼 디자인 선택", names, (dialog, which) -> selectDesign((PhotoButtonTemplate) designs.get(which)));
    }

    /** 고른 디자인의 포토 버튼으로 모양 고르기 화면을 연다 */
    public final void selectDesign(PhotoButtonTemplate button) {
        Intent intent = new Intent(this, PhotoBtnOptionSelectActivity.class);
        // The template travels as a Serializable extra under "photoBtn", the key the option screen
        // reads.
        intent.putExtra("photoBtn", button);
        startActivity(intent);
    }
}
