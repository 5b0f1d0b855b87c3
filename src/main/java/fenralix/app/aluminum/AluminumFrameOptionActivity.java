/*
 * Collects aluminum frame options for one design and shows them in the info text. onCreate takes
 * the Product and DesignInfo extras and starts the task that fills sizes only when a product
 * arrived. The size and frame buttons open pickers: a chosen size replaces the design's first
 * background and sets sizeCode, and a closed frame picker leads to updateFrame. Both paths end in
 * updateOptions, which rebuilds the whole text from the fields, so direction, frameColor and
 * frameType show whatever was last stored. The next button hands the current fields to a
 * background task.
 */
package fenralix.app.aluminum;

import android.os.Bundle;
import android.widget.TextView;
import aluminum.AluminumConfigDownloader;
import app.model.ProductItem;
import dialog.AluminumFrameOptionSelectEvent;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.FrameOption;
import fenralix.app.photocard.DialogDismissListener;
import fenralix.app.photoprint.id.PrintProductTask;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;
import java.util.ArrayList;

/**
 * AluminumFrameOptionActivity - 알루미늄 액자 옵션 고르기 화면 (평이한 형태): PrintProductTask 22 가 읽은 크기들
 * ("크기": 목록 창, 값과 설정의 가격)과 틀들("틀": AluminumFrameOptionSelectEvent, 닫히면 DialogDismissListener 28 이
 * updateFrame)에서 고르고, 고른 옵션을 보인다. "다음"은 PhotoProcessTask 16 으로 사진 고르기로 간다.
 */
public class AluminumFrameOptionActivity extends FenralixBaseActivity {
    public ProductItem product;
    public DesignInfo design;
    public String sizeCode = "";
    public BackgroundItem sizeOption;
    /** 고를 수 있는 크기(BackgroundItem: code, value, background, layout, deco)들 */
    public ArrayList sizes = new ArrayList();
    public String direction = "";
    public String frameColor = "";
    public String frameType = "";
    /** 고를 수 있는 틀(FrameOption)들과 고른 것 */
    public ArrayList frames = new ArrayList();
    public FrameOption selectedFrame;
    /** 고른 옵션으로 만든 액자 정보 (사진 고르기 화면에 넘긴다) */
    public aluminum.AluminumInfo aluminumInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aluminum_frame_option);
        setTitle("알루미늄 액자 옵션 선택");
        product = (ProductItem) getIntent().getSerializableExtra("Product");
        design = (DesignInfo) getIntent().getSerializableExtra("DesignInfo");
        // Without a Product extra the load never starts, sizes stays empty and the size picker has
        // no entries.
        if (product != null) {
            new PrintProductTask(this, 22).execute();
        }
        findViewById(R.id.aluminum_size).setOnClickListener(v -> showSizes());
        findViewById(R.id.aluminum_frame).setOnClickListener(v -> showFrames());
        // "다음": 고른 옵션으로 액자 정보와 배치를 만들어(PhotoProcessTask 16) 사진 고르기로 간다
        findViewById(R.id.plain_next).setOnClickListener(v -> new PhotoProcessTask(this, 16).execute());
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }

    /** 크기 목록 창: 고른 크기가 디자인의 첫 바탕(사진 고르기 단계가 읽는다)이자 크기 코드가 된다 */
    public final void showSizes() {
        ArrayList<String> names = new ArrayList<>();
        for (Object size : sizes) {
            // Each label joins the size value and its configured price; for example, value 20x30
            // with price 59000 becomes "20x30 (59,000원)".
            names.add(((BackgroundItem) size).value + " (" + price(((BackgroundItem) size).code) + ")");
        }
        showChoices("크기", names, (dialog, which) -> {
            sizeOption = (BackgroundItem) sizes.get(which);
            // Overwrites index 0 of the design's backgrounds, so that list must already hold at
            // least one entry. design must be non-null here, while updateOptions allows null.
            design.backgrounds.set(0, sizeOption);
            // sizeCode is the key for the price lookup in updateOptions.
            sizeCode = sizeOption.code;
            updateOptions();
        });
    }

    /** 틀 목록 창: 고른 틀은 DialogDismissListener 28 이 selectedFrame 에 두고 updateFrame 한다 */
    public final void showFrames() {
        // Names are copied in frames order, so picker positions match frames indexes.
        String[] names = new String[frames.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((FrameOption) frames.get(i)).name;
        }
        AluminumFrameOptionSelectEvent dialog = new AluminumFrameOptionSelectEvent(this, names);
        dialog.setOnDismissListener(new DialogDismissListener(this, 28));
        dialog.show();
    }

    /** 고른 옵션을 다시 보인다 */
    public final void updateOptions() {
        // Before any size is picked, sizeOption is null and the raw sizeCode (initially empty) is
        // shown in place of a value.
        String size = sizeOption == null ? sizeCode : sizeOption.value;
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle() + "\n" + (design == null ? "" : design.name)
                + "\n크기: " + size + " (" + price(sizeCode) + ")"
                + "\n방향: " + direction + "\n틀 색: " + frameColor + "\n틀: " + frameType);
    }

    /** 설정에 적힌 크기 코드의 가격 글 (예 "59,000원") */
    private String price(String code) {
        // %,d groups thousands with the default locale's separator, so 59000 becomes 59,000
        // followed by 원.
        return String.format("%,d원", AluminumConfigDownloader.getPrice(this, code));
    }

    /** 고른 틀을 옵션에 반영한다 */
    public final void updateFrame() {
        // A picker closed with no frame chosen leaves frameType unchanged but still refreshes the
        // text.
        if (selectedFrame != null) {
            frameType = selectedFrame.name;
        }
        updateOptions();
    }
}
