/*
 * Does photo work for several screens, selected by kind. doInBackground does the loading that may
 * block: photo sizes, bitmaps, HTTP requests, the download-state check and cart prices.
 * onPostExecute then applies the result on the UI thread. The three fill kinds share one pattern:
 * loadSizes reads missing device photo sizes, and a fill method walks the last N children of the
 * pending date group. Each photo goes into the first empty slot from GroupPhoto.firstEmptySlot,
 * and both SelectionStore.selectedItems and the activity's selectStatus are marked. The activity's
 * counter N drops per photo handled, so a fill stopped by a question resumes at that photo on the
 * next run.
 */
package app.instagram;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;

import app.content.ImageUtils;
import app.model.SelectedItem;
import app.upload.ImageSelectEvent;
import android.content.Intent;

import cart.CartHolder;
import fenralix.app.NoticeActivity;
import fenralix.app.PayMethodActivity;
import fenralix.app.WebViewBridge;
import fenralix.app.download.DownloadState;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.photoframe.PhotoFrameMainActivity;
import fenralix.app.photoframe.PhotoFrameUpdateDialog;
import fenralix.app.diagonal.DiagonalSelectImageActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.GroupPhoto;
import fenralix.app.gallery.ImageSize;
import fenralix.app.mask.MaskEditActivity;
import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import model.SelectionStore;

/**
 * LoadPhotosTask - 화면이 kind 로 골라 쓰는 사진 작업. activity 는 그 kind 의 화면이다.
 * 3: 사선 액자 사진 고르기에서 날짜 묶음(pendingGroup)의 남은 사진(addCount 장)을 빈 칸에 차례로 넣는다.
 * 11: 마스크 사진 고르기에서 같은 일을 한다 (selectedFolder, selectionCount).
 *   형식이 맞지 않거나 너무 크거나 30MB 를 넘는 사진은 건너뛴다. 칸보다 작은 기기 사진은 그래도 쓸지
 *   묻고(ImageSelectEvent, 닫히면 DismissHandler 2/20 이 답을 넣고 이 작업을 다시 시작한다), "남은 사진도"를
 *   고른 뒤에는(autoFillActive/autoSelecting) 묻지 않고 넣는다. 칸보다 작은 온라인 사진은 넣지 않는다.
 * 10: 마스크 편집 화면의 사진틀(maskContainer 의 아이들)에 maskInfo.photos 의 사진을 그린다.
 * 23: 공지사항(NoticeActivity)의 한 쪽을 받아 responseText 에 두고 listHandler 에 알린다.
 * 27: 설정 화면(SNSSettingActivity)에서 바꾼 알림 받기 설정을 서버에 보낸다.
 * 6: 단면 상품 사진 고르기(SinglePageSelectImageActivity)에서 3 과 같은 일을 한다 (pendingFolder, pendingCount;
 *   묻는 창이 닫히면 DismissHandler 12).
 * 25: 결제 수단 화면(PayMethodActivity)의 장바구니 가격 자료(priceSource)를 네트워크가 될 때 받고
 *   (주문서 DeliveryCheckTask 0 이 cartHolder 를 받는 것과 같다), 받은 뒤 합계와 배송비를 다시 계산해 보인다.
 *   네트워크가 안 되면 가진 자료로 계산한다.
 * 0 (집 화면 WebViewBridge 가 액자 종류 message 와 함께 만든다): 액자 자료 상태(DownloadState)를 서버 설정으로 보고,
 *   자료를 먼저 받아야 하면 업데이트 창(PhotoFrameUpdateDialog)을, 아니면 포토액자 첫 화면을 연다 (FRAME_TYPE).
 * 21 (집 화면의 sticker_make_9x8): 9x8 스티커(상품 6, 다른 스티커 크기 1~5, 7, 8 사이의 번호)의 디자인 고르기를
 *   다른 스티커 크기처럼 연다.
 */
public final class LoadPhotosTask extends AsyncTask<Void, Void, Void> {
    /**
     * Cast, per kind, to the activity or bridge that kind expects.
     */
    public final Object activity;
    public final int kind;
    /** 넘겨받은 참/거짓 (부르는 곳마다 false 를 넘긴다) */
    public final boolean flag;
    /** 10: 사진틀마다 그린 사진 */
    private final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /** 23, 27: 서버의 응답 (받지 못하면 null) */
    private String reply;

    public LoadPhotosTask(int kind, Object activity, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.flag = flag;
    }

    public LoadPhotosTask(Object activity, int kind) {
        this(kind, activity, false);
    }

    /** 0: 집 화면에서 고른 액자 종류 ("frame_photo_make", "frame_mat_make") */
    public String message;

    /**
     * Builds a kind 0 task; message is later passed as FRAME_TYPE when the frame screen opens.
     */
    public LoadPhotosTask(WebViewBridge bridge, String message) {
        this(0, bridge, false);
        this.message = message;
    }

    @Override
    protected Void doInBackground(Void... params) {
        switch (kind) {
            case 3: {
                DiagonalSelectImageActivity a = (DiagonalSelectImageActivity) activity;
                // Only device photos (sourceType 0) need their sizes read. The fill in
                // onPostExecute still runs for other sources.
                if (a.sourceType == 0 && a.pendingGroup != null) {
                    loadSizes(a.pendingGroup, a.folderItems);
                }
                break;
            }
            case 11: {
                MaskSelectImageActivity a = (MaskSelectImageActivity) activity;
                if (a.sourceType == 0 && a.selectedFolder != null) {
                    loadSizes(a.selectedFolder, a.displayItems);
                }
                break;
            }
            case 6: {
                SinglePageSelectImageActivity a = (SinglePageSelectImageActivity) activity;
                if (a.sourceType == 0 && a.pendingFolder != null) {
                    loadSizes(a.pendingFolder, a.rowItems);
                }
                break;
            }
            case 0:
                // onPostExecute decides from DownloadState.inProgress as this check leaves it.
                DownloadState.check(((WebViewBridge) activity).activity);
                break;
            case 25: {
                PayMethodActivity a = (PayMethodActivity) activity;
                // Without a network, priceSource keeps its current value, and onPostExecute
                // recalculates from that.
                if (ImageUtils.isAvailable(a)) {
                    a.priceSource = new CartHolder(a, 1);
                }
                break;
            }
            case 10: {
                MaskEditActivity a = (MaskEditActivity) activity;
                for (int i = 0; i < a.maskInfo.photos.size(); i++) {
                    PhotoFile file = (PhotoFile) a.maskInfo.photos.get(i);
                    // Each bitmap is decoded with the file's rotation and the argument 800. A
                    // missing file or path adds null so that indices still match the photo order.
                    bitmaps.add(file == null || file.path == null ? null : ImageUtils.decodeBitmap(800, file.rotation, file.path));
                }
                break;
            }
            case 23: {
                // 23: 공지사항 한 쪽(NoticeActivity.page)을 받는다
                NoticeActivity notice = (NoticeActivity) activity;
                // The session check runs before the request for page notice.page.
                ImageUtils.sessionCheck(notice);
                try {
                    reply = ImageUtils.fetchUrl("https://app100.photoservice.example//api/board.class.asp?mode=app_notice_list&page="
                            + notice.page);
                } catch (IOException e) {
                    // On failure reply stays null, which onPostExecute turns into an empty
                    // response.
                    Log.e("LoadPhotosTask", "notice list", e);
                }
                break;
            }
            case 27: {
                // 27: 알림 받기 설정(pushNotificationFlag)을 서버의 회원 정보에 보낸다 (로그인 요청과 같이 1 또는 0)
                Context context = (Context) activity;
                SharedPreferences prefs = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
                // The registration id is URL-encoded. The flag is sent as "1" when
                // pushNotificationFlag is true, else "0".
                String url = "https://api.photo-service.example//service/member_s5/process.asp?mode=gcm_flag_update"
                        + "&user_no=" + ImageUtils.getUserNo(context)
                        + "&user_gcm=" + ImageUtils.urlEncode(prefs.getString("gcm_reg_id", ""))
                        + "&gcm_flag=" + (prefs.getBoolean("pushNotificationFlag", false) ? "1" : "0");
                try {
                    reply = ImageUtils.fetchUrl(url);
                } catch (IOException e) {
                    // A failed request is only logged; the setting stays as it is stored locally.
                    Log.e("LoadPhotosTask", "push setting", e);
                }
                break;
            }
        }
        return null;
    }

    /** 묶음의 기기 사진 중 크기를 아직 읽지 않은 것(0)을 읽는다. */
    private static void loadSizes(GalleryItem group, ArrayList items) {
        for (int k = 0; k < group.children.size(); k++) {
            // children holds positions in items, and each item's photoIndex is an index into
            // PhotoRepository.photos.
            int photoIndex = ((GalleryItem) items.get((Integer) group.children.get(k))).photoIndex;
            PhotoItem photo = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
            // Only photos whose size is unread, with a zero width or height, are measured, so
            // sizes already known are not read again.
            if (photo.width == 0 || photo.height == 0) {
                photo.loadSize();
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        switch (kind) {
            case 3:
                fillDiagonal((DiagonalSelectImageActivity) activity);
                break;
            case 11:
                fillMask((MaskSelectImageActivity) activity);
                break;
            case 6:
                fillSinglePage((SinglePageSelectImageActivity) activity);
                break;
            case 0: {
                final android.app.Activity home = ((WebViewBridge) activity).activity;
                if (DownloadState.inProgress) {
                    // 자료를 다 받은 뒤(busy, 받는 중이 아님)에만 포토액자 화면으로 간다
                    final PhotoFrameUpdateDialog dialog = new PhotoFrameUpdateDialog(home);
                    dialog.show();
                    dialog.setOnDismissListener(d -> {
                        if (dialog.busy && !DownloadState.inProgress) {
                            openPhotoFrame(home);
                        }
                    });
                } else {
                    // With no download in progress, the frame screen opens directly.
                    openPhotoFrame(home);
                }
                break;
            }
            case 25:
                PayMethodActivity.recalculatePrices((PayMethodActivity) activity);
                break;
            case 21:
                fenralix.app.CartValues.startDesignSelect(((WebViewBridge) activity).activity,
                        fenralix.app.sticker.StickerDesignSelectActivity.class, "Product", 6);
                SelectionStore.selections.clear();
                break;
            case 23: {
                // 받은 쪽을 responseText 에 두고 listHandler(NoticeMessageHandler)에 알린다. 받지 못하면
                // 빈 응답으로 알려, 처리기가 다음 쪽을 더 부르지 않게 한다.
                NoticeActivity notice = (NoticeActivity) activity;
                notice.responseText = reply != null ? reply : "";
                notice.listHandler.sendEmptyMessage(0);
                break;
            }
            case 10: {
                MaskEditActivity a = (MaskEditActivity) activity;
                // The container may not exist yet; in that case the decoded bitmaps are not shown.
                if (a.maskContainer == null) {
                    break;
                }
                // Bitmap i goes to child i, and the loop stops at the shorter of the two. A child
                // that is not an ImageView still uses up its index.
                for (int i = 0; i < bitmaps.size() && i < a.maskContainer.getChildCount(); i++) {
                    View child = a.maskContainer.getChildAt(i);
                    if (child instanceof ImageView) {
                        ImageView view = (ImageView) child;
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (bitmaps.get(i) != null) {
                            view.setImageBitmap(bitmaps.get(i));
                        } else {
                            // A null entry clears the view so it does not keep an earlier picture.
                            view.setImageDrawable(null);
                        }
                    }
                }
                break;
            }
        }
    }

    /** 사진 하나를 칸에 넣을지: 0 넣는다, 1 칸보다 작다, 2 쓸 수 없다 (형식, 13000px 초과, 30MB 초과) */
    private static int check(GroupPhoto found, int slotWidth, int slotHeight) {
        // Unusable photos are rejected before any size comparison.
        if (!found.usable()) {
            return 2;
        }
        // 사진을 칸의 방향으로 돌려 칸의 가로, 세로와 견준다
        boolean turn = (found.width > found.height) != (slotWidth > slotHeight);
        // Example: a 3000x2000 photo and a 1000x1500 slot differ in orientation, so turn is true,
        // and 2000 >= 1000 and 3000 >= 1500 give 0. A 1200x800 photo gives 1 because 800 < 1000. A
        // square photo or slot counts as not landscape.
        return (turn ? found.height : found.width) >= slotWidth && (turn ? found.width : found.height) >= slotHeight ? 0 : 1;
    }

    /** 칸보다 작은 기기 사진을 그래도 쓸지 묻는다. 닫히면 DismissHandler(this, dismissKind) 가 잇는다. */
    private void ask(android.content.Context context, PhotoItem photo, int slotWidth, int slotHeight, int dismissKind) {
        ImageSelectEvent event = new ImageSelectEvent(context);
        event.photo = photo;
        // The event carries one path with the reason "LOW", plus the required and actual sizes.
        event.paths.add(photo.path);
        event.reasons.add("LOW");
        event.requiredWidth = slotWidth;
        event.requiredHeight = slotHeight;
        event.imageWidth = photo.width;
        event.imageHeight = photo.height;
        // The listener is set before show(), so any dismissal reaches the handler with
        // dismissKind.
        event.setOnDismissListener(new DismissHandler(this, dismissKind));
        event.show();
    }

    /** 3: 사선 액자의 날짜 묶음 채우기 */
    private void fillDiagonal(DiagonalSelectImageActivity a) {
        GalleryItem group = a.pendingGroup;
        int size = group.children.size();
        // Worked example: 10 children and addCount 3 visit k = 7, 8, 9. The loop also stops once
        // selectedItems reaches requiredPhotoCount.
        for (int k = size - a.addCount; k < size && SelectionStore.selectedItems.size() < a.requiredPhotoCount; k++) {
            int photoIndex = ((GalleryItem) a.folderItems.get((Integer) group.children.get(k))).photoIndex;
            SelectedItem item = new SelectedItem();
            GroupPhoto found = new GroupPhoto(a.sourceType, photoIndex);
            PhotoItem photo = found.photo;
            item.sourceType = a.sourceType;
            item.photoId = found.id;
            if (SelectionStore.contains(SelectionStore.selectedItems, item)) {
                // A photo that is already selected still counts as handled, so the resume point
                // moves past it.
                a.addCount--;
                continue;
            }
            int[] empty = GroupPhoto.firstEmptySlot(a.selectStatus);
            if (empty == null) {
                // With no empty slot left, the walk stops and the rest of the group is not placed.
                break;
            }
            int page = empty[0];
            int slot = empty[1];
            ImageSize slotSize = (ImageSize) ((ArrayList) a.pageSizeList.get(page)).get(slot);
            int result = check(found, slotSize.width, slotSize.height);
            // A photo that is too small is asked about only when not auto-filling. A too-small
            // online photo (photo null) is neither asked about nor added, and falls through to the
            // decrement.
            if (result == 1 && !a.autoFillActive) {
                if (photo != null) {
                    ask(a, photo, slotSize.width, slotSize.height, 2);
                    // Returning here keeps addCount pointing at this photo (10 - 2 = 8 after k = 7
                    // was handled), so the rerun starts at it. It also skips the reset below.
                    return;
                }
            } else if (result != 2) {
                item.pageIndex = page;
                item.slotIndex = slot;
                // The item and its slot flag are set together so firstEmptySlot will not offer
                // this slot again.
                SelectionStore.selectedItems.add(item);
                ((ArrayList) a.selectStatus.get(page)).set(slot, Boolean.TRUE);
                if (photo != null) {
                    photo.selected = true;
                }
            }
            a.addCount--;
        }
        // Reached only when the walk finishes or breaks; the pending count and the auto-fill mode
        // are both reset.
        a.addCount = 0;
        a.autoFillActive = false;
        // 묶음 머리 줄: 첫 사진의 머리 줄 (사진 한 장을 누른 것이면 그 사진의 것; 머리 줄이 없는 온라인 사진이면 없다)
        int header = ((GalleryItem) a.folderItems.get((Integer) group.children.get(0))).headerIndex;
        // A negative header index means there is no header row to update.
        if (header >= 0) {
            a.updateGroupChecked(header);
        }
        a.refreshAdapter();
        if (a.gridMode) {
            a.updatePreview();
        } else {
            a.refreshSelectedView();
        }
    }

    /** 11: 마스크의 날짜 묶음 채우기 */
    private void fillMask(MaskSelectImageActivity a) {
        GalleryItem group = a.selectedFolder;
        int size = group.children.size();
        // Same walk as fillDiagonal, but using selectionCount, requiredCount and the mask's
        // minSizes.
        for (int k = size - a.selectionCount; k < size && SelectionStore.selectedItems.size() < a.requiredCount; k++) {
            int photoIndex = ((GalleryItem) a.displayItems.get((Integer) group.children.get(k))).photoIndex;
            SelectedItem item = new SelectedItem();
            GroupPhoto found = new GroupPhoto(a.sourceType, photoIndex);
            PhotoItem photo = found.photo;
            item.sourceType = a.sourceType;
            // The mask fill records the photo in item.id rather than photoId.
            item.id = found.id;
            if (SelectionStore.contains(SelectionStore.selectedItems, item)) {
                a.selectionCount--;
                continue;
            }
            int[] empty = GroupPhoto.firstEmptySlot(a.selectStatus);
            if (empty == null) {
                break;
            }
            int group2 = empty[0];
            int slot = empty[1];
            ImageSize slotSize = (ImageSize) ((ArrayList) a.minSizes.get(group2)).get(slot);
            int result = check(found, slotSize.width, slotSize.height);
            if (result == 1 && !a.autoSelecting) {
                if (photo != null) {
                    // Dismiss kind 20 resumes this mask fill at the same photo.
                    ask(a, photo, slotSize.width, slotSize.height, 20);
                    return;
                }
            } else if (result != 2) {
                item.groupIndex = group2;
                item.slotIndex = slot;
                SelectionStore.selectedItems.add(item);
                ((ArrayList) a.selectStatus.get(group2)).set(slot, Boolean.TRUE);
                if (photo != null) {
                    photo.selected = true;
                }
            }
            a.selectionCount--;
        }
        a.selectionCount = 0;
        a.autoSelecting = false;
        // 묶음 머리 줄: 첫 사진의 머리 줄 (사진 한 장을 누른 것이면 그 사진의 것; 머리 줄이 없는 온라인 사진이면 없다)
        int header = ((GalleryItem) a.displayItems.get((Integer) group.children.get(0))).headerIndex;
        if (header >= 0) {
            a.updateGroupCheck(header);
        }
        a.refreshList();
        if (a.gridMode) {
            a.refreshPreview();
        } else {
            a.refreshSelectedBar();
        }
    }

    /** 0: 포토액자 첫 화면을 고른 액자 종류로 연다 */
    private void openPhotoFrame(android.app.Activity home) {
        Intent intent = new Intent(home, PhotoFrameMainActivity.class);
        // The shared selections are cleared before the new screen starts.
        intent.putExtra("FRAME_TYPE", message);
        SelectionStore.selections.clear();
        home.startActivity(intent);
    }

    /** 6: 단면 상품의 날짜 묶음 채우기 */
    private void fillSinglePage(SinglePageSelectImageActivity a) {
        GalleryItem group = a.pendingFolder;
        int size = group.children.size();
        // Same walk as the other fills, bounded by maxCount and sized by each slot's minWidth and
        // minHeight.
        for (int k = size - a.pendingCount; k < size && SelectionStore.selectedItems.size() < a.maxCount; k++) {
            int photoIndex = ((GalleryItem) a.rowItems.get((Integer) group.children.get(k))).photoIndex;
            SelectedItem item = new SelectedItem();
            GroupPhoto found = new GroupPhoto(a.sourceType, photoIndex);
            PhotoItem photo = found.photo;
            // Both source and sourceType receive the source type.
            item.source = a.sourceType;
            item.sourceType = a.sourceType;
            item.id = found.id;
            if (SelectionStore.contains(SelectionStore.selectedItems, item)) {
                a.pendingCount--;
                continue;
            }
            int[] empty = GroupPhoto.firstEmptySlot(a.selectStatus);
            if (empty == null) {
                break;
            }
            int group2 = empty[0];
            int slot = empty[1];
            ImageSize slotSize = (ImageSize) ((ArrayList) a.thumbnailSizes.get(group2)).get(slot);
            int result = check(found, slotSize.minWidth, slotSize.minHeight);
            if (result == 1 && !a.isBatchAdding) {
                if (photo != null) {
                    ask(a, photo, slotSize.minWidth, slotSize.minHeight, 12);
                    return;
                }
            } else if (result != 2) {
                item.groupIndex = group2;
                item.slotIndex = slot;
                SelectionStore.selectedItems.add(item);
                ((ArrayList) a.selectStatus.get(group2)).set(slot, Boolean.TRUE);
                if (photo != null) {
                    photo.selected = true;
                    // Besides the selected flag, each placement raises selectCount, on the device
                    // photo or on found.remote for an online one.
                    photo.selectCount++;
                } else {
                    found.remote.selectCount++;
                }
            }
            a.pendingCount--;
        }
        a.pendingCount = 0;
        a.isBatchAdding = false;
        // 묶음 머리 줄 (한 장을 누른 것이면 그 사진의 머리 줄; 머리 줄이 없는 온라인 사진이면 없다)
        int header = ((GalleryItem) a.rowItems.get((Integer) group.children.get(0))).headerRow;
        if (header >= 0) {
            a.updateFolderChecked(header);
        }
        a.refreshAdapter();
        // 고른 장수와 고른 사진 줄은 보기와 상관없이 (화면의 자동 채우기처럼); 칸이 하나인 상품의 사진 고르기에는
        // 미리보기가 없다 (onCreate)
        a.updateSelectedList();
        // The preview is refreshed only in grid mode and only when the product has more than one
        // slot.
        if (a.isGridMode && a.maxCount > 1) {
            a.updatePreviewImage();
        }
    }
}
