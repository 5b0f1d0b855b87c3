/*
 * Turns taps and long presses on a header-grouped photo grid into selection changes on the picker
 * screen in host, whose methods mode chooses. A GestureDetector built on the first intercepted
 * event passes a tap on only when the finger lifts; the row under it goes to togglePhoto for a
 * photo or toggleHeader for a header, and a long press goes to zoom. togglePhoto tries the
 * screen's own handler, then the one-photo pick, then a two-pass header toggle that compares the
 * size of SelectionStore.selectedItems to learn whether the photo was removed. zoom and the
 * one-photo pick both use host.selectStatus, the per-page slot flags.
 */
package app.instagram;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.aluminum.AluminumSelectImageActivity;
import fenralix.app.bigprint.BigPrintSelectImageActivity;
import fenralix.app.canvas.CanvasFrameSelectImageActivity;
import fenralix.app.diagonal.DiagonalSelectImageActivity;
import fenralix.app.dicabook.DicaBookSelectImageActivity;
import fenralix.app.gallery.BaseHeaderAdapter;
import fenralix.app.gallery.ImageZoomViewerAiroActivity;
import fenralix.app.gallery.ImageZoomViewerDuplicationActivity;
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
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoSelectMainActivity;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import fenralix.app.sticker.StickerSelectImageActivity;
import fenralix.app.general.SinglePageSelectImageActivity;
import model.SelectionStore;

/**
 * 사진 고르기 격자의 터치를 받는다. 헤더 줄 (GalleryItem.type 1)을 누르면 그 헤더 아래 사진을 모두 고르거나 푼다
 * (화면마다의 토글 메서드). mode 는 SelectImageAdapter 의 mode 와 같은 번호로 화면을 고른다. 사진 칸을 누르면
 * 그 사진을 고르거나 푼다: 한 장 고르기 (1, 2, 한 장을 묻는 19 와 한 장을 크게 보기로 받는 상품)는 고르면 크게 보기를
 * 열고, 20 은 크게 보기 (같은 사진 여러 장)를 열어 거기서 고르며, 단면 상품 (3), 갤러리 (9), 사진 인화 (18) 는 제
 * 방법으로, 다른 화면은 그 사진 한 장의 헤더를 화면의 헤더 토글로 고르거나 푼다. 여러 장을 고르는 화면에서 사진 칸을 길게
 * 누르면 그 사진을 크게 보기로 연다 (zoom).
 */
public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Must be an instance of the activity class that the mode's cases cast it to; a mismatch
     * throws ClassCastException on the first tap or long press that reaches a cast.
     */
    public final Object host;
    public final int mode;
    /**
     * Built lazily because its context comes from the RecyclerView; the anonymous listener keeps
     * the list of that first call, so one listener instance serves one list only.
     */
    private GestureDetector detector;

    public RecyclerTouchListener(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent event) {
        if (detector == null) {
            detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                // onSingleTapUp is the only callback here that returns true, so the detector
                // reports true on the lift of a tap and false for a down, a drag, a fling or the
                // lift after a long press, and those events stay with the list.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                // Runs from the detector's timer while the finger is still down, on the list
                // captured when the detector was built.
                @Override
                public void onLongPress(MotionEvent e) {
                    zoom(recyclerView, e);
                }
            });
        }
        // False hands the event back to the RecyclerView unchanged.
        if (!detector.onTouchEvent(event)) {
            return false;
        }
        // A tap in a gap between cells finds no child; adapters other than BaseHeaderAdapter are
        // not handled.
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseHeaderAdapter)) {
            return false;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        Object item = ((BaseHeaderAdapter) recyclerView.getAdapter()).getItem(position);
        // Type 2 rows are photos and type 1 rows are headers, as zoom also reads them; any other
        // row, or an item that is not a GalleryItem, is left to the list.
        if (item instanceof GalleryItem && ((GalleryItem) item).type == 2) {
            return togglePhoto((BaseHeaderAdapter) recyclerView.getAdapter(), position);
        }
        if (!(item instanceof GalleryItem) || ((GalleryItem) item).type != 1) {
            return false;
        }
        return toggleHeader(position, (GalleryItem) item);
    }

    /**
     * 사진 칸 하나를 고르거나 푼다. 따로 받는 화면 (위) 이 아니면 그 사진 한 장만의 날짜 헤더를 사진 바로 앞 자리의
     * 헤더로 화면의 헤더 토글에 넘긴다 (헤더 토글은 헤더 다음 자리부터 그 사진들을 읽는다): 먼저 모두 고른 헤더로
     * 넘겨 고른 사진이면 빼고 (그 사진의 날짜 헤더는 이제 모두 고른 것이 아니다), 빠진 것이 없으면 고르지 않은
     * 헤더로 넘겨 고른다 (화면의 크기, 장수 확인과 알림, 고른 장수, 고른 사진 줄, 사진의 표시가 헤더를 누른 때와 같다).
     */
    private boolean togglePhoto(BaseHeaderAdapter adapter, int position) {
        // Screens with their own per-photo handler stop here; mode 19 does so only when it allows
        // a single photo and otherwise takes the header path below, and 20 opens the zoom viewer
        // instead of toggling.
        switch (mode) {
            case 1: LandOnePhotoSelectActivity.togglePhoto((LandOnePhotoSelectActivity) host, position); return true;
            case 2: PortOnePhotoSelectActivity.togglePhoto((PortOnePhotoSelectActivity) host, position); return true;
            case 3: SinglePageSelectImageActivity.togglePhoto((SinglePageSelectImageActivity) host, position); return true;
            case 9: GalleryActivity.togglePhoto((GalleryActivity) host, position); return true;
            case 18: PhotoSelectMainActivity.togglePhoto((PhotoSelectMainActivity) host, position); return true;
            case 19:
                if (((SelectMainActivity) host).maxSelectCount == 1) {
                    SelectMainActivity.togglePhoto((SelectMainActivity) host, position);
                    return true;
                }
                break;
            case 20: SelectMainDuplicationActivity.zoomPhoto((SelectMainDuplicationActivity) host, position); return true;
        }
        // Screens whose product needs exactly one photo pick it directly; every cell is then
        // rebound so each mark is redrawn from the new selection.
        if (pickOne((GalleryItem) adapter.getItem(position))) {
            adapter.notifyDataSetChanged();
            return true;
        }
        // A one-photo header whose only child is the tapped position, handed over as if it stood
        // just before it: a photo at 7 under a date header at 3 goes in as a header at 6 with
        // children [7].
        GalleryItem one = new GalleryItem(0, 1, "");
        one.children.add(position);
        // The count before the first pass is how the outcome is learned, as toggleHeader reports
        // nothing about what the screen changed.
        int picked = SelectionStore.selectedItems.size();
        allPicked(one, true);
        // False means the mode has no header toggle, so the tap is left to the list; modes 3, 9,
        // 18 and 20, whose header toggles take only a position, never get here because they
        // returned above.
        if (!toggleHeader(position - 1, one)) {
            return false;
        }
        // With 5 picked before and 4 after, the photo was removed; a negative headerIndex means
        // the photo has no date header to update.
        if (SelectionStore.selectedItems.size() < picked) {
            int header = ((GalleryItem) adapter.getItem(position)).headerIndex;
            if (header >= 0) {
                allPicked((GalleryItem) adapter.getItem(header), false);
            }
            return true;
        }
        // Nothing was removed, so the photo was not picked: a second pass with the flags cleared
        // adds it, and its result becomes the return value.
        allPicked(one, false);
        return toggleHeader(position - 1, one);
    }

    /**
     * 한 장을 묻는 상품이고 그 한 장을 크게 보기의 돌아옴 (onActivityResult 10) 으로 받아 다음 화면으로 가는 화면 (다음 단추가
     * 없다) 이면 그 사진을 한 장 고르기처럼 고르고 크게 보기를 연다 (고른 사진이면 뺀다). 아니면 false.
     */
    private boolean pickOne(GalleryItem row) {
        // Each screen keeps its required count, photo list and source under its own field names,
        // so the switch only gathers them; the && means a count other than 1 skips the pick and
        // sends the photo on to the header path.
        switch (mode) {
            case 0: { DiagonalSelectImageActivity a = (DiagonalSelectImageActivity) host; return a.requiredPhotoCount == 1 && pickOne(a, a.photoIds, row, a.sourceType); }
            case 4: { MaskSelectImageActivity a = (MaskSelectImageActivity) host; return a.requiredCount == 1 && pickOne(a, a.photoIndexes, row, a.sourceType); }
            case 5: { CanvasFrameSelectImageActivity a = (CanvasFrameSelectImageActivity) host; return a.requiredCount == 1 && pickOne(a, a.photoIds, row, a.sourceType); }
            case 11: { MetalFrameSelectImageActivity a = (MetalFrameSelectImageActivity) host; return a.requiredPhotoCount == 1 && pickOne(a, a.photoIds, row, a.currentSource); }
            case 15: { PhotoFrameSelectImageActivity a = (PhotoFrameSelectImageActivity) host; return a.requiredPhotoCount == 1 && pickOne(a, a.photoIds, row, a.sourceType); }
            case 16: { OutputSelectDuplicationImageActivity a = (OutputSelectDuplicationImageActivity) host; return a.maxPhotos == 1 && pickOne(a, a.photoIndexList, row, a.sourceType); }
            case 23: { AluminumSelectImageActivity a = (AluminumSelectImageActivity) host; return a.requiredPhotoCount == 1 && pickOne(a, a.photoIds, row, a.sourceType); }
            case 24: { BigPrintSelectImageActivity a = (BigPrintSelectImageActivity) host; return a.requiredPhotoCount == 1 && pickOne(a, a.photoIds, row, a.sourceType); }
            default: return false;
        }
    }

    /** 그 한 장을 고르거나 빼고 (그 칸이 찼는지도: 돌아오면 화면이 고른 한 장으로 칸을 채워 다음 화면으로 간다). */
    private static boolean pickOne(PhotoPrintBaseActivity picker, ArrayList photos, GalleryItem row, int source) {
        // selectStatus must hold at least one page with one slot: slot 0 of page 0 is set true
        // while anything is picked and false once the pick was removed.
        ImageZoomViewerAiroActivity.pickOne(picker, photos, row.photoIndex, source, 0, 0);
        ((ArrayList) picker.selectStatus.get(0)).set(0, !SelectionStore.selectedItems.isEmpty());
        // Always true, so the caller rebinds the grid after every one-photo pick.
        return true;
    }

    /**
     * 여러 장을 고르는 화면에서 사진 칸을 길게 누르면 그 사진을 크게 보기로 연다 (request 10): 격자의 사진들, 출처, 칸이 찼는지
     * (SelectStatus) 를 넘기고, 거기서 고르거나 뺀 것을 화면의 onActivityResult 10 이 받는다. 돌아옴에서 격자 자리
     * (gridArray) 를 읽는 화면은 같은 사진 여러 장의 크게 보기로 연다.
     */
    private void zoom(RecyclerView list, MotionEvent e) {
        View child = list.findChildViewUnder(e.getX(), e.getY());
        int source = zoomSource();
        // A negative source means the mode has no zoom viewer; a screen whose own source field
        // holds a negative value is skipped the same way.
        if (child == null || source < 0 || !(list.getAdapter() instanceof BaseHeaderAdapter)) {
            return;
        }
        BaseHeaderAdapter adapter = (BaseHeaderAdapter) list.getAdapter();
        Object row = adapter.getItem(list.getChildAdapterPosition(child));
        if (!(row instanceof GalleryItem) || ((GalleryItem) row).type != 2) {
            return;
        }
        // photoIndex values of all photo rows in grid order, headers left out: rows [header, p4,
        // p9, header, p2] give [4, 9, 2], and Sel is the pressed photo's photoIndex, not its
        // adapter position.
        ArrayList<Integer> photos = new ArrayList<>();
        for (Object item : adapter.getData()) {
            if (item instanceof GalleryItem && ((GalleryItem) item).type == 2) {
                photos.add(((GalleryItem) item).photoIndex);
            }
        }
        // Every mode that zoomSource accepts needs a PhotoPrintBaseActivity host, as selectStatus
        // and startActivityForResult are taken from it.
        PhotoPrintBaseActivity picker = (PhotoPrintBaseActivity) host;
        // Total slots over all pages: a selectStatus of [[a, b], [c]] sends IMG_COUNT 3.
        int slots = 0;
        for (Object page : picker.selectStatus) {
            slots += ((ArrayList) page).size();
        }
        // Modes 3, 10, 16, 17 and 21 open the duplication viewer; every other zooming mode opens
        // the single viewer, and both answer request 10.
        boolean grid = mode == 3 || mode == 10 || mode == 16 || mode == 17 || mode == 21;
        Intent intent = new Intent(picker, grid ? ImageZoomViewerDuplicationActivity.class : ImageZoomViewerAiroActivity.class);
        intent.putExtra("ImageList", photos);
        intent.putExtra("Sel", ((GalleryItem) row).photoIndex);
        intent.putExtra("FromSNS", source);
        intent.putExtra("IMG_COUNT", slots);
        intent.putExtra("SelectStatus", picker.selectStatus);
        picker.startActivityForResult(intent, 10);
    }

    /** 크게 보기를 여는 화면이면 지금 보이는 사진의 출처 (화면마다의 이름으로), 아니면 -1. */
    private int zoomSource() {
        // Modes 1, 2, 9, 18, 19, 20 and 22 fall to the default and never zoom; 6 and 17 report
        // categoryMode and selectionMode, and 10 and 11 currentSource, where the others report
        // sourceType.
        switch (mode) {
            case 0: return ((DiagonalSelectImageActivity) host).sourceType;
            case 3: return ((SinglePageSelectImageActivity) host).sourceType;
            case 4: return ((MaskSelectImageActivity) host).sourceType;
            case 5: return ((CanvasFrameSelectImageActivity) host).sourceType;
            case 6: return ((DicaBookSelectImageActivity) host).categoryMode;
            case 7: return ((fenralix.app.dicabook.probook.DicaBookSelectImageActivity) host).sourceType;
            case 8: return ((fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) host).sourceType;
            case 10: return ((LongStickerSelectImageActivity) host).currentSource;
            case 11: return ((MetalFrameSelectImageActivity) host).currentSource;
            case 12: return ((CalendarSelectImageActivity) host).sourceType;
            case 13: return ((CalendarS8_SelectImageActivity) host).sourceType;
            case 14: return ((IxriTraSelectImageActivity) host).sourceType;
            case 15: return ((PhotoFrameSelectImageActivity) host).sourceType;
            case 16: return ((OutputSelectDuplicationImageActivity) host).sourceType;
            case 17: return ((PhotoPackSelectImageActivity) host).selectionMode;
            case 21: return ((StickerSelectImageActivity) host).sourceType;
            case 23: return ((AluminumSelectImageActivity) host).sourceType;
            case 24: return ((BigPrintSelectImageActivity) host).sourceType;
            default: return -1;
        }
    }

    /** 헤더가 모두 고른 것인지 (화면마다 읽는 이름으로). */
    private static void allPicked(GalleryItem header, boolean all) {
        // All four flags take the same value on the header passed in, which may be the one-photo
        // header or a real adapter row.
        header.checked = header.allSelected = header.expanded = header.selected = all;
    }

    /** 헤더 하나 (position 의 것, 또는 사진 한 장의 헤더) 를 토글한다. 헤더 토글이 없는 화면 (한 장 고르기)이면 false. */
    private boolean toggleHeader(int position, GalleryItem header) {
        // Returns true for every listed mode whatever the screen then does, which is why
        // togglePhoto compares selection counts; for a real header position is the header's row,
        // for a one-photo header the row before the photo.
        switch (mode) {
            case 0: DiagonalSelectImageActivity.toggleGroupSelection((DiagonalSelectImageActivity) host, position, header); return true;
            case 3: SinglePageSelectImageActivity.toggleFolder((SinglePageSelectImageActivity) host, position); return true;
            case 4: MaskSelectImageActivity.toggleFolder((MaskSelectImageActivity) host, position, header); return true;
            case 5: CanvasFrameSelectImageActivity.toggleAlbumSelection((CanvasFrameSelectImageActivity) host, position, header); return true;
            case 6: DicaBookSelectImageActivity.toggleGroup((DicaBookSelectImageActivity) host, position, header); return true;
            case 7: fenralix.app.dicabook.probook.DicaBookSelectImageActivity.toggleGalleryItem((fenralix.app.dicabook.probook.DicaBookSelectImageActivity) host, position, header); return true;
            case 8: fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity.toggleSectionSelection((fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) host, position, header); return true;
            case 9: GalleryActivity.toggleGroupSelection((GalleryActivity) host, position); return true;
            case 10: LongStickerSelectImageActivity.toggleGroupSelection((LongStickerSelectImageActivity) host, position, header); return true;
            case 11: MetalFrameSelectImageActivity.toggleGroupSelection((MetalFrameSelectImageActivity) host, position, header); return true;
            case 12: CalendarSelectImageActivity.toggleGroup((CalendarSelectImageActivity) host, position, header); return true;
            case 13: CalendarS8_SelectImageActivity.onGroupClick((CalendarS8_SelectImageActivity) host, position, header); return true;
            case 14: IxriTraSelectImageActivity.toggleGroupSelection((IxriTraSelectImageActivity) host, position, header); return true;
            case 15: PhotoFrameSelectImageActivity.handleGroupClick((PhotoFrameSelectImageActivity) host, position, header); return true;
            case 16: OutputSelectDuplicationImageActivity.toggleGroupSelection((OutputSelectDuplicationImageActivity) host, position, header); return true;
            case 17: PhotoPackSelectImageActivity.toggleSection((PhotoPackSelectImageActivity) host, position, header); return true;
            case 18: PhotoSelectMainActivity.toggleGroup((PhotoSelectMainActivity) host, position); return true;
            case 19: SelectMainActivity.toggleGroup((SelectMainActivity) host, position, header); return true;
            case 20: SelectMainDuplicationActivity.toggleGroupSelection((SelectMainDuplicationActivity) host, position); return true;
            case 21: StickerSelectImageActivity.toggleGroupSelection((StickerSelectImageActivity) host, position, header); return true;
            case 22: AiroSelectImageActivity.toggleFolderSelection((AiroSelectImageActivity) host, position, header); return true;
            case 23: AluminumSelectImageActivity.toggleGroup((AluminumSelectImageActivity) host, position, header); return true;
            case 24: BigPrintSelectImageActivity.toggleGroup((BigPrintSelectImageActivity) host, position, header); return true;
            default: return false;
        }
    }

    /**
     * The work happens in onInterceptTouchEvent at the lift of a tap, when the gesture has already
     * ended, so nothing is left to handle here.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
