package fenralix.app.metalframe;

import aluminum.PageRect;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.ProductItem;
import app.model.ProductPrice;
import app.model.SelectedItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import java.util.ArrayList;
import model.PhotoBookInfo;
import model.SelectionStore;

/**
 * MetalFramePhotoSettingActivity - 메탈 액자 사진 맞추기 화면: 사진 고르기가 칸 차례로 둔 사진들
 * (SelectionStore.selectedItems)을 디자인(SEL_DESIGN)의 배치 칸에 맞춰 넣어 보이고, "장바구니 담기"는 액자를 사진,
 * 맞춘 자리, 디자인과 함께 장바구니에 담고 장바구니를 연다. productInfo 는 사진 선택 화면이 넘긴 디자인이다.
 */
public class MetalFramePhotoSettingActivity extends FenralixBaseActivity {
    public static DesignInfo productInfo;
    /** 디자인의 배치와 칸마다 넣은 사진(PhotoFile), 그린 미리보기 */
    public PhotoBookInfo layout;
    public ArrayList photoFiles = new ArrayList();
    public Bitmap preview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView previewImage = showEditScreen("메탈 액자", this::addToCart);
        if (getIntent().getSerializableExtra("SEL_DESIGN") != null) {
            productInfo = (DesignInfo) getIntent().getSerializableExtra("SEL_DESIGN");
        }
        layout = PhotoBookInfo.load(((BookLayout) productInfo.layouts.get(0)).xml);
        for (int i = 0; i < SelectionStore.selectedItems.size() && i < layout.slots.size(); i++) {
            photoFiles.add(photoFile((SelectedItem) SelectionStore.selectedItems.get(i)));
        }
        PageRect.fitPhotos(photoFiles, layout.slots);
        ((TextView) findViewById(R.id.single_edit_info)).setText(productInfo.name + "\n크기: " + getIntent().getStringExtra("SEL_SIZE"));
        preview = BookUtils.renderMetalFrame(layout, photoFiles);
        previewImage.setImageBitmap(preview);
    }

    /** 고른 사진 하나의 파일: 기기 사진은 사진 목록에서, 다른 곳의 사진은 받아 둔 자리에서 (사진 고르기의 미리보기와 같다) */
    private static PhotoFile photoFile(SelectedItem selected) {
        PhotoFile file = new PhotoFile();
        if (selected.source == 0) {
            PhotoItem photo = PhotoRepository.findPhoto(selected.id);
            file.id = photo.id;
            file.path = photo.path;
            file.width = photo.width;
            file.height = photo.height;
        } else {
            PhotoItem2 photo = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(selected.source)).items.elementAt(selected.id.intValue());
            file.id = photo.id;
            file.path = PathConstants.sourceDirs[selected.source] + photo.fileName;
            file.width = photo.width;
            file.height = photo.height;
        }
        return file;
    }

    /** 액자를 장바구니에 담고(METALFRAME 기록: 가격 번호, 디자인과 사진들, 미리보기 그림) 장바구니를 연다 */
    public final void addToCart() {
        ProductPrice frame = new ProductPrice();
        frame.productType = frame.id = Integer.parseInt(productInfo.itemCode);
        frame.design = new ProductItem();
        frame.design.code = productInfo.code;
        frame.design.name = productInfo.name;
        frame.design.size = productInfo.size;
        frame.product = frame.design;
        frame.photoFiles = photoFiles;
        CartStore store = new CartStore(this);
        store.openDatabase();
        long cartIdx = store.saveMetalFrame(0, frame);
        store.closeDatabase();
        if (preview != null) {
            ImageUtils.saveBitmap(preview, BookUtils.getMetalImage(cartIdx));
        }
        goToCart();
    }
}
