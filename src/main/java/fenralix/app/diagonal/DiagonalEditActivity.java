/*
 * Edit and preview screen for a diagonal frame. onCreate takes the frame info from the intent,
 * fits each photo to its frame in the shared page layout, renders a preview bitmap from the
 * template and shows it. Adding to the cart saves the frame through CartStore and writes the
 * preview as both the frame image and the print image under the new cart index. It then shows a
 * result dialog whose dismissal is handled by DismissHandler 0.
 */
package fenralix.app.diagonal;

import aluminum.PageRect;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.instagram.CardProductInfo;
import app.instagram.ConfigDownloader;
import app.instagram.DiagonalEditListener;
import app.instagram.DismissHandler;
import app.instagram.PageLayout;
import app.ixritra.db.CartStore;
import app.upload.ResultEvent2;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * DiagonalEditActivity - 사선 액자 편집 화면: 사진 고르기가 칸 차례로 넘긴 사진들("DiagonalFrame" 의 photoFiles)을
 * 디자인의 배치(DiagonalSelectImageActivity.pageLayout)의 칸에 맞춰 넣어 보이고, "장바구니 담기"는 액자를 장바구니에 담은
 * 뒤 장바구니로 갈지 묻는다(DismissHandler 0). frameInfo 는 편집 중인 액자 정보다.
 */
public class DiagonalEditActivity extends FenralixBaseActivity {
    /**
     * Static, so it holds the frame of the last screen created until the next onCreate replaces
     * it.
     */
    public static CardProductInfo frameInfo;
    public ImageView previewImage;
    public Bitmap preview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameInfo = (CardProductInfo) getIntent().getSerializableExtra("DiagonalFrame");
        previewImage = showEditScreen("사선 액자", this::addToCart);
        // The picker must set pageLayout before this screen starts, because it is read here with
        // no check.
        PageLayout layout = DiagonalSelectImageActivity.pageLayout;
        // 사진마다 제 칸의 비율로 가운데를 잘라 넣는다
        PageRect.fitPhotos(frameInfo.photoFiles, layout.frames);
        // The preview is built after fitPhotos so it draws the photos as fitted to their frames.
        preview = BookUtils.createPreviewBitmap(this, layout, frameInfo.photoFiles, ConfigDownloader.getTemplatePath(this,
                frameInfo.templateId, frameInfo.layoutPath, frameInfo.direction, frameInfo.coordinates), frameInfo.templateId, frameInfo.direction);
        previewImage.setImageBitmap(preview);
        refreshFrameInfo();
    }

    /** 액자를 장바구니에 담고(DIAGONAL 기록과 사진들, 미리보기 그림) 장바구니로 갈지 묻는다 */
    public final void addToCart() {
        CartStore store = new CartStore(this);
        store.openDatabase();
        // The returned cart index names both image files written below.
        long cartIdx = store.saveDiagonal(0, frameInfo);
        store.closeDatabase();
        // Without a preview bitmap, the cart row is still saved but no image files are written.
        if (preview != null) {
            ImageUtils.saveBitmap(preview, BookUtils.getNamedFrameImage(cartIdx));
            ImageUtils.saveBitmap(preview, BookUtils.getPrintPath(cartIdx));
        }
        ResultEvent2 dialog = new ResultEvent2(this);
        dialog.setOnDismissListener(new DismissHandler(new DiagonalEditListener(this), 0));
        dialog.show();
    }

    /** 지금의 액자 정보(디자인, 크기 코드, 액자)를 보인다 */
    public final void refreshFrameInfo() {
        ((TextView) findViewById(R.id.single_edit_info)).setText(frameInfo.name + "\n크기: " + frameInfo.templateCode
                + "\n액자: " + frameInfo.optionCode);
    }
}
