package app.instagram;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.aluminum.AluminumSelectImageActivity;
import fenralix.app.bigprint.BigPrintSelectImageActivity;
import fenralix.app.canvas.CanvasFrameSelectImageActivity;
import fenralix.app.diagonal.DiagonalSelectImageActivity;
import fenralix.app.dicabook.DicaBookSelectImageActivity;
import fenralix.app.gallery.BaseHeaderAdapter;
import fenralix.app.gallery.GalleryActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.general.LandOnePhotoSelectActivity;
import fenralix.app.general.PortOnePhotoSelectActivity;
import fenralix.app.longsticker.LongStickerSelectImageActivity;
import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.metalframe.MetalFrameSelectImageActivity;
import fenralix.app.newcalendar.CalendarSelectImageActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_SelectImageActivity;
import fenralix.app.newphotobook.IxriTraSelectImageActivity;
import fenralix.app.newphotoframe.PhotoFrameSelectImageActivity;
import fenralix.app.output.OutputSelectDuplicationImageActivity;
import fenralix.app.photopack.PhotoPackSelectImageActivity;
import fenralix.app.photoprint.PhotoSelectMainActivity;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import fenralix.app.sticker.StickerSelectImageActivity;
import fenralix.app.general.SinglePageSelectImageActivity;

/**
 * 사진 고르기 격자의 터치를 받는다. 헤더 줄 (GalleryItem.type 1)을 누르면 그 헤더 아래 사진을 모두 고르거나 푼다
 * (화면마다의 토글 메서드). mode 는 SelectImageAdapter 의 mode 와 같은 번호로 화면을 고른다. 사진 칸을 누르면
 * 한 장 고르기 (1, 2, 한 장을 묻는 19)는 그 사진을 고르거나 풀고, 고르면 크게 보기를 연다. 한 장을 묻는 20 은 크게 보기
 * (같은 사진 여러 장)를 열고 거기서 고른다. 단면 상품 (3), 갤러리 (9),
 * 사진 인화 (18) 는 그 사진을 고르거나 푼다.
 */
public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public final Object host;
    public final int mode;
    private GestureDetector detector;

    public RecyclerTouchListener(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (detector == null) {
            detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }
        if (!detector.onTouchEvent(event)) {
            return false;
        }
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseHeaderAdapter)) {
            return false;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        Object item = ((BaseHeaderAdapter) recyclerView.getAdapter()).getItem(position);
        if (item instanceof GalleryItem && ((GalleryItem) item).type == 2) {
            return togglePhoto(position);
        }
        if (!(item instanceof GalleryItem) || ((GalleryItem) item).type != 1) {
            return false;
        }
        return toggleHeader(position);
    }

    /** 사진 칸 하나를 고르거나 푼다. 사진 칸의 누름을 받는 화면이 아니면 false. */
    private boolean togglePhoto(int position) {
        switch (mode) {
            case 1: LandOnePhotoSelectActivity.togglePhoto((LandOnePhotoSelectActivity) host, position); return true;
            case 2: PortOnePhotoSelectActivity.togglePhoto((PortOnePhotoSelectActivity) host, position); return true;
            case 3: SinglePageSelectImageActivity.togglePhoto((SinglePageSelectImageActivity) host, position); return true;
            case 9: GalleryActivity.togglePhoto((GalleryActivity) host, position); return true;
            case 18: PhotoSelectMainActivity.togglePhoto((PhotoSelectMainActivity) host, position); return true;
            case 19:
                if (((SelectMainActivity) host).maxSelectCount != 1) {
                    return false;
                }
                SelectMainActivity.togglePhoto((SelectMainActivity) host, position);
                return true;
            case 20:
                if (((SelectMainDuplicationActivity) host).maxImageCount != 1) {
                    return false;
                }
                SelectMainDuplicationActivity.zoomPhoto((SelectMainDuplicationActivity) host, position);
                return true;
            default: return false;
        }
    }

    /** 헤더 하나를 토글한다. 헤더 토글이 없는 화면 (한 장 고르기)이면 false. */
    private boolean toggleHeader(int position) {
        switch (mode) {
            case 0: DiagonalSelectImageActivity.toggleGroupSelection((DiagonalSelectImageActivity) host, position); return true;
            case 3: SinglePageSelectImageActivity.toggleFolder((SinglePageSelectImageActivity) host, position); return true;
            case 4: MaskSelectImageActivity.toggleFolder((MaskSelectImageActivity) host, position); return true;
            case 5: CanvasFrameSelectImageActivity.toggleAlbumSelection((CanvasFrameSelectImageActivity) host, position); return true;
            case 6: DicaBookSelectImageActivity.toggleGroup((DicaBookSelectImageActivity) host, position); return true;
            case 7: fenralix.app.dicabook.probook.DicaBookSelectImageActivity.toggleGalleryItem((fenralix.app.dicabook.probook.DicaBookSelectImageActivity) host, position); return true;
            case 8: fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity.toggleSectionSelection((fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) host, position); return true;
            case 9: GalleryActivity.toggleGroupSelection((GalleryActivity) host, position); return true;
            case 10: LongStickerSelectImageActivity.toggleGroupSelection((LongStickerSelectImageActivity) host, position); return true;
            case 11: MetalFrameSelectImageActivity.toggleGroupSelection((MetalFrameSelectImageActivity) host, position); return true;
            case 12: CalendarSelectImageActivity.toggleGroup((CalendarSelectImageActivity) host, position); return true;
            case 13: CalendarS8_SelectImageActivity.onGroupClick((CalendarS8_SelectImageActivity) host, position); return true;
            case 14: IxriTraSelectImageActivity.toggleGroupSelection((IxriTraSelectImageActivity) host, position); return true;
            case 15: PhotoFrameSelectImageActivity.handleGroupClick((PhotoFrameSelectImageActivity) host, position); return true;
            case 16: OutputSelectDuplicationImageActivity.toggleGroupSelection((OutputSelectDuplicationImageActivity) host, position); return true;
            case 17: PhotoPackSelectImageActivity.toggleSection((PhotoPackSelectImageActivity) host, position); return true;
            case 18: PhotoSelectMainActivity.toggleGroup((PhotoSelectMainActivity) host, position); return true;
            case 19: SelectMainActivity.toggleGroup((SelectMainActivity) host, position); return true;
            case 20: SelectMainDuplicationActivity.toggleGroupSelection((SelectMainDuplicationActivity) host, position); return true;
            case 21: StickerSelectImageActivity.toggleGroupSelection((StickerSelectImageActivity) host, position); return true;
            case 22: AiroSelectImageActivity.toggleFolderSelection((AiroSelectImageActivity) host, position); return true;
            case 23: AluminumSelectImageActivity.toggleGroup((AluminumSelectImageActivity) host, position); return true;
            case 24: BigPrintSelectImageActivity.toggleGroup((BigPrintSelectImageActivity) host, position); return true;
            default: return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
