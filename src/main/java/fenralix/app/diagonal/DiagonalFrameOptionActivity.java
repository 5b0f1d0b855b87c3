/*
 * Lets the user pick a frame option for the design passed under "DiagonalFrame", then opens
 * DiagonalSelectImageActivity. onCreate reads the design and the frame list, defaults to the first
 * frame and shows it. Tapping the info text opens the frame list, and closing that list goes to
 * DismissHandler with code 1. The next button calls openPicker, which writes the chosen frame code
 * into the design and sets the picker's static pageLayout before starting the picker.
 */
package fenralix.app.diagonal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import app.instagram.CardProductInfo;
import app.instagram.ConfigDownloader;
import app.instagram.DismissHandler;
import app.upload.ListItemEvent;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BookPage;
import java.util.ArrayList;

/**
 * DiagonalFrameOptionActivity - 사선 액자 옵션 고르기 화면 (평이한 형태): 설정의 액자들 중 하나를 고르고(글을 누르면
 * 액자 목록 창, 닫히면 DismissHandler 1), "다음"은 디자인의 배치를 읽어 사진 고르기 화면을 연다.
 */
public class DiagonalFrameOptionActivity extends FenralixBaseActivity {
    /** 고를 수 있는 액자들과 고른 것 */
    public ArrayList frameOptions = new ArrayList();
    /**
     * Stays null when no frames were loaded; refreshFrameOption then shows only the design name,
     * and openPicker sends an empty option code.
     */
    public BookPage selectedFrame;
    /** 고른 디자인 (디자인 고르기 화면이 넘긴다) */
    public CardProductInfo productInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        productInfo = (CardProductInfo) getIntent().getSerializableExtra("DiagonalFrame");
        frameOptions.addAll(ConfigDownloader.loadFrames(this));
        if (!frameOptions.isEmpty()) {
            selectedFrame = (BookPage) frameOptions.get(0);
        }
        findViewById(R.id.plain_info).setOnClickListener(v -> showFrames());
        findViewById(R.id.plain_next).setVisibility(View.VISIBLE);
        findViewById(R.id.plain_next).setOnClickListener(v -> openPicker());
        refreshFrameOption();
    }

    /** 액자 목록 창: 고른 액자는 DismissHandler 1 이 selectedFrame 에 둔다 */
    public final void showFrames() {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> codes = new ArrayList<>();
        for (Object option : frameOptions) {
            names.add(((BookPage) option).name);
            codes.add(((BookPage) option).code);
        }
        ListItemEvent dialog = new ListItemEvent(this, names, codes);
        dialog.setOnDismissListener(new DismissHandler(this, 1));
        dialog.show();
    }

    /** 고른 액자를 액자 정보에 두고, 디자인의 배치(사진 틀)를 읽어 사진 고르기 화면을 연다 */
    public final void openPicker() {
        // An empty code is sent when no frame was chosen, so a null selectedFrame never reaches
        // the field access.
        productInfo.optionCode = selectedFrame == null ? "" : selectedFrame.code;
        DiagonalSelectImageActivity.pageLayout = ConfigDownloader.loadLayout(productInfo.layoutPath);
        Intent intent = new Intent(this, DiagonalSelectImageActivity.class);
        intent.putExtra("DiagonalFrame", productInfo);
        startActivity(intent);
    }

    /** 고른 액자를 다시 보인다 */
    public final void refreshFrameOption() {
        String chosen = selectedFrame == null ? "" : "\n액자: " + selectedFrame.name + " (" + selectedFrame.code + ")";
        ((TextView) findViewById(R.id.plain_info)).setText(productInfo.name + chosen);
    }
}
