/*
 * Receives the frame's AluminumInfo through the intent, copies its items into photoFiles, and
 * starts PhotoProcessTask kind 14 to read the layout. updateLayout then fits each photo to its
 * frame in pageLayout and refreshes the info text. Adding to the cart fills the record's name,
 * codes and price from the chosen design, size and colour, then saves it with CartStore. It also
 * stores the current preview bitmap twice under the new cart index.
 */
package fenralix.app.aluminum;

import aluminum.AluminumConfigDownloader;
import aluminum.AluminumInfo;
import aluminum.PageRect;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.instagram.PageLayout;
import app.ixritra.db.CartStore;
import app.upload.PopupDialog;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;
import java.util.ArrayList;

/**
 * AluminumEditActivity - 알루미늄 액자 편집 화면: 사진 고르기가 칸 차례로 넘긴 사진(AluminumFrame 의 items)을
 * 디자인의 배치에 넣어 보이고(배치 읽기 PhotoProcessTask 14, 미리보기 15), "장바구니 담기"는 액자를 사진, 맞춘 자리,
 * 디자인, 크기, 옵션과 함께 장바구니에 담고 장바구니를 연다. frameInfo 는 사진 선택 화면이 넘긴 사본이다.
 */
public class AluminumEditActivity extends FenralixBaseActivity {
    public static Object frameInfo;
    /**
     * Static, so each onCreate replaces the layout that any earlier instance was using.
     */
    public static PageLayout pageLayout;
    public AluminumInfo aluminumInfo;
    public Dialog loadingDialog;
    public ImageView previewImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the AluminumFrame extra this is null, and the next line throws.
        aluminumInfo = (AluminumInfo) getIntent().getSerializableExtra("AluminumFrame");
        // 편집 작업들은 칸 차례의 사진을 photoFiles 로 읽는다
        aluminumInfo.photoFiles = new ArrayList(aluminumInfo.items);
        pageLayout = new PageLayout();
        previewImage = showEditScreen("알루미늄 액자", this::addToCart);
        loadingDialog = new PopupDialog(this);
        // The preview view and the loading dialog are assigned before the task is started.
        new PhotoProcessTask(this, "layout", 14).execute();
    }

    /** 액자를 장바구니에 담고(ALUMINUM 기록과 사진들, 미리보기 그림) 장바구니를 연다 */
    public final void addToCart() {
        AluminumInfo info = aluminumInfo;
        // A null design gives empty name and code strings instead of an exception.
        info.name = info.designName = info.design == null ? "" : info.design.name;
        info.designCode = info.templateCode = info.design == null ? "" : info.design.designId;
        info.type = "frame";
        // optionCode and colorCode both carry frameColor.
        info.optionCode = info.frameColor;
        info.colorCode = info.frameColor;
        info.price = AluminumConfigDownloader.getPrice(this, info.sizeCode);
        CartStore store = new CartStore(this);
        store.openDatabase();
        // The database is open only around the save; the returned index names both preview files
        // below.
        long cartIdx = store.saveAluminum(0, info);
        store.closeDatabase();
        // If the preview holds no BitmapDrawable, the cart entry is saved without preview images.
        if (previewImage.getDrawable() instanceof BitmapDrawable) {
            Bitmap preview = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
            ImageUtils.saveBitmap(preview, BookUtils.getAluminumImage(cartIdx));
            ImageUtils.saveBitmap(preview, BookUtils.getSavedPath(cartIdx));
        }
        goToCart();
    }

    /** 액자 그림을 다시 그린 뒤: 지금의 액자 정보를 보인다 */
    public static void refreshCanvas(AluminumEditActivity activity, int index) {
        // index is not used; only the info text is refreshed.
        activity.updateOptions();
    }

    /** 바탕이 바뀐 것을 보인다 */
    public final void updateBackground() {
        updateOptions();
    }

    /** 틀 배치를 읽은 뒤: 사진마다 제 칸에 맞춘 자리(가운데를 칸 비율로 자른 것)를 정한다 */
    public final void updateLayout() {
        PageRect.fitPhotos(aluminumInfo.photoFiles, pageLayout.frames);
        updateOptions();
    }

    /** 지금의 액자 정보(크기, 틀 색, 방향, 사진 틀 수)를 보인다 */
    public final void updateOptions() {
        ((TextView) findViewById(R.id.single_edit_info)).setText("크기: " + aluminumInfo.size + "\n틀 색: " + aluminumInfo.frameColor
                + "\n방향: " + aluminumInfo.direction + "\n사진 틀: " + pageLayout.frames.size());
    }
}
