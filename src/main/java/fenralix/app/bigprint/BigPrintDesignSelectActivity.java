/*
 * Picks a design for one big-print product, reading both products and designs from static lists in
 * BigPrintRepository that must be filled before this screen opens. onCreate shows the product name
 * and the design count, then opens a choice dialog. The tapped design goes to selectDesign, which
 * fills a BigPrintData order and loads the first layout's PrintConfig to derive orientation and
 * photo count. It then parks the config in a static field of the next screen and starts that
 * screen with the order.
 */
package fenralix.app.bigprint;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import app.ui.BigPrintData;
import app.ui.BigPrintRepository;
import app.ui.ProductOption;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignInfo;
import java.util.ArrayList;
import ui.PrintConfig;

/**
 * BigPrintDesignSelectActivity - 대형출력 디자인 고르기 화면 (평이한 형태): 대형출력 자료(BigPrintRepository, 홈의
 * MediaLoadTask 7 이 읽었다)의 디자인들을 목록 창으로 보이고, 고른 디자인의 배치(printConfig)와 상품("Product" 0 A1,
 * 1 A2, 2 A3)의 주문(BigPrint)으로 사진 고르기 화면을 연다.
 */
public class BigPrintDesignSelectActivity extends FenralixBaseActivity {
    public int productIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        // The product index defaults to 0 when absent and is used unchecked as a list index.
        productIndex = getIntent().getIntExtra("Product", 0);
        ProductOption product = (ProductOption) BigPrintRepository.products.get(productIndex);
        ArrayList designs = BigPrintRepository.designs;
        ArrayList<String> names = new ArrayList<>();
        for (Object design : designs) {
            names.add(((DesignInfo) design).name);
        }
        ((TextView) findViewById(R.id.plain_info)).setText("대형출력 " + product.name + " / 디자인 " + designs.size() + "개");
        showChoices("대형출력 디자인", names, (dialog, which) -> selectDesign((DesignInfo) designs.get(which)));
    }

    /** 고른 디자인의 첫 배치를 사진 고르기의 printConfig 로 두고, 상품과 디자인을 담은 주문으로 사진 고르기를 연다 */
    public final void selectDesign(DesignInfo design) {
        ProductOption product = (ProductOption) BigPrintRepository.products.get(productIndex);
        BigPrintData data = new BigPrintData();
        data.productIndex = productIndex;
        data.sizeType = productIndex;
        // The size code and the item code both take the product code, and sizeType reuses
        // productIndex.
        data.sizeCode = data.itemCode = product.code;
        data.price = product.price;
        data.designInfo = design;
        data.designCode = data.templateCode = design.code;
        data.layout = ((BookLayout) design.layouts.get(0)).xml;
        PrintConfig config = BigPrintRepository.loadConfig(data.layout);
        // A layout wider than it is tall, for example 841 by 594, gives "width"; a square or tall
        // layout gives "height".
        data.orientation = config.getWidth() > config.getHeight() ? "width" : "height";
        data.photoCount = config.frames.size();
        // The config reaches the next screen through a static field rather than the intent, so it
        // is set before startActivity.
        BigPrintSelectImageActivity.printConfig = config;
        Intent intent = new Intent(this, BigPrintSelectImageActivity.class);
        intent.putExtra("BigPrint", data);
        startActivity(intent);
    }
}
