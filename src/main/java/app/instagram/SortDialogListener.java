/*
 * Relays the chosen sort order from the sort dialog to the host picker screen, which rebuilds its
 * photo list for that order; mode selects both the screen class and its rebuild method, each
 * screen naming that method differently.
 */
package app.instagram;

import android.content.DialogInterface;

import fenralix.app.canvas.CanvasFrameSelectImageActivity;
import fenralix.app.diagonal.DiagonalSelectImageActivity;
import fenralix.app.dicabook.DicaBookSelectImageActivity;
import fenralix.app.general.LandOnePhotoSelectActivity;
import fenralix.app.general.PortOnePhotoSelectActivity;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.longsticker.LongStickerSelectImageActivity;
import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.metalframe.MetalFrameSelectImageActivity;
import fenralix.app.newcalendar.CalendarSelectImageActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_SelectImageActivity;
import fenralix.app.newphotobook.IxriTraSelectImageActivity;
import fenralix.app.newphotoframe.PhotoFrameSelectImageActivity;
import fenralix.app.output.OutputSelectDuplicationImageActivity;

/**
 * 사진 고르기 화면의 "정렬방식선택" 목록에서 고른 순서 (which) 로 그 화면의 사진 목록을 다시 만든다.
 * mode 가 화면을 고른다.
 */
public final class SortDialogListener implements DialogInterface.OnClickListener {

    /**
     * Must be of the class the mode's case casts to; a mismatch throws ClassCastException when an
     * order is chosen.
     */
    public final Object host;
    public final int mode;

    public SortDialogListener(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closed before any rebuild runs, whatever the mode.
        dialog.dismiss();
        // These numbers are this listener's own: the canvas screen is 17 here but 5 in
        // RecyclerTouchListener, so one screen passes different mode values to the two listeners.
        switch (mode) {
            case 0: ((DiagonalSelectImageActivity) host).buildPhotoGroups(which); break;
            case 1: ((LandOnePhotoSelectActivity) host).applySortOrder(which); break;
            case 2: ((PortOnePhotoSelectActivity) host).sortPhotos(which); break;
            case 3: ((SinglePageSelectImageActivity) host).applySortOrder(which); break;
            case 4: ((MaskSelectImageActivity) host).loadItems(which); break;
            case 17: ((CanvasFrameSelectImageActivity) host).buildPhotoList(which); break;
            case 18: ((DicaBookSelectImageActivity) host).buildPhotoGroups(which); break;
            case 19: ((fenralix.app.dicabook.probook.DicaBookSelectImageActivity) host).buildGallery(which); break;
            case 20: ((fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) host).rebuildSections(which); break;
            case 23: ((MetalFrameSelectImageActivity) host).buildPhotoGroups(which); break;
            case 24: ((CalendarSelectImageActivity) host).buildGroups(which); break;
            case 25: ((CalendarS8_SelectImageActivity) host).buildPhotoGroups(which); break;
            case 26: ((IxriTraSelectImageActivity) host).buildPhotoGroups(which); break;
            case 27: ((PhotoFrameSelectImageActivity) host).buildPhotoGroups(which); break;
            case 28: ((OutputSelectDuplicationImageActivity) host).populateGrid(which); break;
            // Any unlisted mode, the long sticker's included, lands here, so an unknown mode with
            // a host of another class throws ClassCastException.
            default: ((LongStickerSelectImageActivity) host).loadPhotoList(which); break;
        }
    }
}
