/*
 * Runs one of many jobs, chosen by kind, against the screen held in target. onPreExecute shows
 * that screen's progress UI on the main thread. doInBackground saves cart rows, renders images or
 * loads lists. onPostExecute, back on the main thread, closes progress and opens the next dialog,
 * opens the cart or refreshes the screen. Results pass between phases through this task's popup,
 * loaded and preview fields or through the target's own fields. Kinds 1, 4, 18, 21, 25 and 26 do
 * all their work in onPostExecute, where the static helpers add photos from a pending date group
 * to the shared SelectionStore lists up to a limit.
 */
package fenralix.app.newphotoframe;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.io.FileOutputStream;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.ixritra.db.CartStore;
import app.model.FrameInfo;
import app.model.ImageItem;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.PrintItem;
import app.upload.ChoiceDialogEvent;
import app.upload.PopupDialog;
import app.upload.ResultEvent2;
import fenralix.app.R;
import fenralix.app.gallery.ImageSize;
import fenralix.app.ixritra.IxriTraSettingActivity;
import fenralix.app.output.OutputSelectDuplicationImageActivity;
import fenralix.app.photobtn.PhotoBtnDesignSelectActivity;
import fenralix.app.photobtn.PhotoBtnEditActivity;
import fenralix.app.photocard.DialogDismissListener;
import fenralix.app.photoprint.PhotoSelectMainActivity;
import fenralix.app.photoprint.ActionDismissListener;
import fenralix.app.photoprint.PrintBaseActivity;
import fenralix.app.photoprint.id.PhotoSettingActivity;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import model.SourcePhotoList;
import model.StickerPhoto;
import storage.CartHolder;

import app.model.SelectedItem;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.GroupPhoto;
import fenralix.app.photopack.PhotoPackSelectImageActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectedPhoto;
import model.SelectionStore;

/**
 * ActivityTask - 여러 화면이 kind 로 골라 쓰는 뒷일 작업. target 은 그 kind 의 화면이다.
 * -1 (인화 정보를 넘겨받은 것): 사진 인화를 장바구니에 담고 장바구니로 갈지 묻는다.
 * 18: 포토팩 사진 선택 화면에서 날짜 묶음 하나(pendingSection)의 사진을 고를 수 있는 만큼 고른다.
 * 1: 포토액자 사진 고르기에서 경고 창 뒤 날짜 묶음 고르기를 잇는다 (PhotoSelectTask 1).
 * 10: 아이리트라 설정에서 액자 목록을 읽고 액자 고르기 창을 연다.
 * 4: 출력 상품 사진 고르기에서 날짜 묶음 하나를 빈 칸에 채운다. 21: 사진 인화 고르기 목록을 다시 보인다.
 * 25, 26: 사진 고르기 화면에서 날짜 묶음 하나의 사진을 고를 수 있는 만큼 고른다.
 * 22: 증명사진 (폴라로이드, 분할 사진) 을 장바구니에 담고 다음 할 일을 묻는다. 23: 증명사진 미리보기. 28: 분할 사진 미리보기.
 * 15: 포토액자를 장바구니에 담고 장바구니/사진 바꾸기/처음으로 중 다음 할 일을 묻는다 (DialogDismissListener 2).
 * 17: 포토팩 편집을 장바구니에 담고 장바구니로 간다.
 * 9: 칸을 다 채운 아이리트라(클래식 포토북)를 장바구니에 담고 장바구니로 간다.
 * 11: 포토 버튼 디자인 고르기 화면의 디자인과 레이아웃을 읽어 목록으로 보인다.
 * 27: 포토 버튼 편집 화면의 버튼을 장바구니에 담고 (그림도 둔다) 장바구니로 갈지 묻는다 (DismissDispatcher 27).
 */
public class ActivityTask extends AsyncTask<Void, Void, Void> {
    /**
     * Each phase casts target to the activity type that belongs to kind, so a mismatched pair
     * fails with ClassCastException.
     */
    public final Object target;
    public final int kind;
    /** kind 없이 넘겨받은 자료 (인쇄 설정 화면의 인쇄 정보) */
    public final Object data;
    /** 22: 장바구니에 담는 동안 띄운 창 */
    public PopupDialog popup;
    /** 10: 읽은 액자 목록 */
    public ArrayList<ImageItem> loaded;
    /** 23, 28: 그린 미리보기 */
    public Bitmap preview;

    public ActivityTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
        this.data = null;
    }

    /**
     * Fixes kind at -1. doInBackground casts data to PrintItem and target to PrintBaseActivity.
     */
    public ActivityTask(Object target, Object data) {
        this.target = target;
        this.kind = -1;
        this.data = data;
    }

    @Override
    protected void onPreExecute() {
        switch (kind) {
            case 18:
                ((PhotoPackSelectImageActivity) target).showProgress();
                return;
            case 15:
                ((fenralix.app.photoframe.PhotoFrameSelectActivity) target).showProgress();
                return;
            case 17:
                ((fenralix.app.photopack.PhotoPackPhotoSettingActivity) target).showProgress();
                return;
            case 27:
                ((PhotoBtnEditActivity) target).savingDialog.show();
                return;
            case 22: {
                // 장바구니에 담는 동안 떠나지 못하게 닫을 수 없는 창을 띄운다
                PopupDialog popup = new PopupDialog((PhotoSettingActivity) target);
                popup.setCancelable(false);
                popup.show();
                this.popup = popup;
                return;
            }
            case 23:
            case 28: {
                // progressDialog may not be set yet, so it is shown only when present.
                Dialog dialog = ((PhotoSettingActivity) target).progressDialog;
                if (dialog != null) {
                    dialog.show();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        switch (kind) {
            case -1: {
                // 사진 인화: 넘겨받은 인화 정보(크기별 장수와 값)를 장바구니에 담는다
                PrintBaseActivity activity = (PrintBaseActivity) target;
                CartStore cartStore = new CartStore(activity);
                cartStore.openDatabase();
                cartStore.saveCart((PrintItem) data, null);
                cartStore.closeDatabase();
                return null;
            }
            case 15: {
                // 포토액자: 액자에 넣은 그림과 고른 크기, 용지, 액자, 가격(디자인 추가 가격 포함)을 장바구니에 담는다
                fenralix.app.photoframe.PhotoFrameSelectActivity activity = (fenralix.app.photoframe.PhotoFrameSelectActivity) target;
                CartStore cartStore = new CartStore(activity);
                cartStore.openDatabase();
                // The index passed in is replaced by the returned one before the picture is
                // written, because the file name printframe_<index>.png is built from it.
                activity.m_fCarIdx = cartStore.savePrintFrame(activity.m_fCarIdx, activity.photoInfo, activity.m_strSizeType,
                        activity.m_nPaperType, activity.m_l_total_price, activity.currentDesign.name, activity.currentDesign.id,
                        fenralix.app.photoframe.PhotoFrameSelectActivity.flid);
                cartStore.closeDatabase();
                // 올리기가 대표 그림으로 보내는 그림: 액자에 넣은 사진
                Bitmap picture = ImageUtils.decodeBitmap(512, activity.photoInfo.path);
                if (picture != null) {
                    ImageUtils.saveBitmap(picture, app.content.PathConstants.printFrameDir + "printframe_" + activity.m_fCarIdx + ".png");
                }
                return null;
            }
            case 17: {
                // 포토팩: 테마와 편집한 사진들을 장바구니에 담는다 (장바구니에서 연 것은 그 줄을 고친다)
                fenralix.app.photopack.PhotoPackPhotoSettingActivity activity = (fenralix.app.photopack.PhotoPackPhotoSettingActivity) target;
                app.model.PhotoPackInfo info = new app.model.PhotoPackInfo();
                if (activity.themeData != null) {
                    info.title = activity.themeData.themeName;
                    info.packCode = activity.themeData.code;
                    info.packType = activity.themeData.themeType;
                    info.sizeCode = activity.themeData.sizeCode;
                    try {
                        // 올리기는 테마를 packId 로, 올리기 확인은 themeId 로 다시 읽는다 (pack_theme 의 번호)
                        info.themeId = info.packId = Long.parseLong(activity.themeData.themeId);
                    } catch (NumberFormatException e) {
                        // 번호가 아닌 테마 아이디는 0 으로 둔다
                    }
                }
                // A missing size name is stored as an empty string rather than null.
                info.sizeText = activity.sizeName == null ? "" : activity.sizeName;
                info.photoFiles.addAll(activity.photos);
                CartStore cartStore = new CartStore(activity);
                cartStore.openDatabase();
                // projectId must be updated before the card image is saved, since
                // BookUtils.getPhotoPackImage builds the path from it.
                activity.projectId = cartStore.savePhotoPack(activity.projectId, info);
                cartStore.closeDatabase();
                // Both lists must be non-empty because the first element of each is rendered.
                // Otherwise the pack is saved without a picture.
                if (!activity.pagePhotos.isEmpty() && !activity.photos.isEmpty()) {
                    // 장바구니와 올리기의 대표 그림: 첫 카드
                    Bitmap picture = BookUtils.renderCard(activity, activity.pagePhotos.get(0), activity.photos.get(0), info.packType);
                    if (picture != null) {
                        ImageUtils.saveBitmap(picture, BookUtils.getPhotoPackImage(activity.projectId));
                    }
                }
                return null;
            }
            case 9: {
                // 아이리트라: 칸을 다 채운 책(판형, 면 수, 제목, 만든이, 테마, 인화지, 사진들)을 장바구니에 담는다
                fenralix.app.ixritra.IxriTraCurlActivity activity = (fenralix.app.ixritra.IxriTraCurlActivity) target;
                app.model.BookInfo info = new app.model.BookInfo();
                info.id = activity.ixriTra.id;
                info.type = 1;
                info.bookType = activity.ixriTra.coverSize;
                // The page count comes from a static list on the activity class, not from this
                // instance.
                info.pageCount = fenralix.app.ixritra.IxriTraCurlActivity.pages.size();
                info.count = 1;
                info.titleText = activity.ixriTra.title;
                info.maker = activity.ixriTra.maker;
                info.themeName = activity.ixriTra.themeName;
                info.printPaper = activity.ixriTra.printPaper;
                info.photos.addAll(activity.ixriTra.photos);
                CartStore cartStore = new CartStore(activity);
                cartStore.openDatabase();
                cartStore.saveBook(info);
                cartStore.closeDatabase();
                return null;
            }
            case 11: {
                PhotoBtnDesignSelectActivity activity = (PhotoBtnDesignSelectActivity) target;
                // Only reads here, off the main thread. The list is shown by showDesigns in
                // onPostExecute.
                activity.designs = PhotoBtnDesignSelectActivity.readDesigns(activity);
                return null;
            }
            case 27: {
                // 포토 버튼: 장바구니 줄과 기록을 저장한 뒤 그 번호로 장바구니의 그림과 업로드의 대표 그림을 쓴다
                PhotoBtnEditActivity activity = (PhotoBtnEditActivity) target;
                CartStore cartStore = new CartStore(activity);
                cartStore.openDatabase();
                // cartIdx is stored back first because both image paths below are derived from it.
                activity.cartIdx = cartStore.savePhotoButton(activity.cartIdx, activity.template);
                cartStore.closeDatabase();
                if (activity.preview != null) {
                    // The same preview bitmap is written twice, to the poster path and to the
                    // photo path of this cart index.
                    ImageUtils.saveBitmap(activity.preview, BookUtils.getPosterImage(activity.cartIdx));
                    ImageUtils.saveBitmap(activity.preview, BookUtils.getPhotoPath(activity.cartIdx));
                }
                return null;
            }
            case 10: {
                // 아이리트라 설정: 고를 수 있는 액자 목록을 읽는다
                CartHolder holder = new CartHolder((IxriTraSettingActivity) target, 2);
                holder.open();
                this.loaded = holder.loadFrames();
                holder.close();
                return null;
            }
            case 22: {
                // 증명사진 (폴라로이드, 분할 사진도): 장바구니 줄을 저장한 뒤 그 cartId 이름으로 미리보기 파일을 쓴다
                PhotoSettingActivity activity = (PhotoSettingActivity) target;
                CartStore cartStore = new CartStore(activity);
                cartStore.openDatabase();
                // The flag argument is true when the screen already carried a cart id before this
                // save. Without a frame, an empty FrameInfo is passed instead of null.
                activity.cartId = cartStore.savePhotoPrint(activity, PhotoSettingActivity.printItem,
                        activity.cartId, activity.productKind(), activity.cartId > 0L, activity.paper, activity.coating,
                        activity.quantity, activity.hasFrame ? activity.frameInfo : new FrameInfo(), activity.selectedPhotos, activity.options);
                cartStore.close();
                try {
                    Bitmap bitmap = BookUtils.renderPreview(activity.productKind(), activity.printOrder, activity.selectedPhotos);
                    // Only bitmaps whose longer side exceeds 800 go through scaleBitmap. For
                    // example, 2400x1600 is passed with 800, while 800x600 is written as is.
                    if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 800) {
                        bitmap = ImageUtils.scaleBitmap(800, bitmap);
                    }
                    FileOutputStream out = new FileOutputStream(new File(BookUtils.getPreviewPath(activity.cartId)));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            case 23:
            case 28: {
                // 증명사진(0) / 분할 사진(4) 미리보기를 그린다
                PhotoSettingActivity activity = (PhotoSettingActivity) target;
                try {
                    this.preview = BookUtils.renderPreview(kind == 23 ? 0 : 4, activity.printOrder, activity.selectedPhotos);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                return null;
            }
            default:
                return null;
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        switch (kind) {
            case 18:
                pickPendingSection();
                return;
            case 1:
                // 포토액자 사진 고르기: 경고 창이 닫힌 뒤 날짜 묶음의 남은 사진을 이어 고른다
                new PhotoSelectTask((PhotoFrameSelectImageActivity) target, 1).execute(new Void[0]);
                return;
            case 4:
                pickOutputGroup((OutputSelectDuplicationImageActivity) target);
                return;
            case 10: {
                // 읽은 액자 목록을 두고, 액자 줄을 다시 눌러 액자 고르기 창을 연다
                IxriTraSettingActivity activity = (IxriTraSettingActivity) target;
                // Nothing opens when loading failed or the screen is already closing.
                if (loaded == null || activity.isFinishing()) {
                    return;
                }
                // frames is cleared before refilling so that repeated loads do not duplicate
                // entries.
                activity.frameList = loaded;
                activity.frames.clear();
                activity.frames.addAll(loaded);
                // Calls the screen's own click handler with the frame row, as if the user had
                // tapped it, so the frame chooser opens through its usual path.
                activity.onClick(activity.findViewById(R.id.frame_row));
                return;
            }
            case 15: {
                // 담은 뒤 장바구니/사진 바꾸기/처음으로 중 다음 할 일을 묻는다
                fenralix.app.photoframe.PhotoFrameSelectActivity activity = (fenralix.app.photoframe.PhotoFrameSelectActivity) target;
                activity.dismissProgress();
                // Showing a dialog on a finishing activity can fail to attach a window, so the
                // dialog is skipped then.
                if (!activity.isFinishing()) {
                    Dialog dialog = new ChoiceDialogEvent(activity);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogDismissListener(this, 2));
                }
                return;
            }
            case 17:
                ((fenralix.app.photopack.PhotoPackPhotoSettingActivity) target).dismissProgress();
                // fall through: 담은 뒤 장바구니로 간다
            case 9: {
                // 담은 뒤 장바구니로 간다 (미리보기의 장바구니 단추처럼)
                android.app.Activity activity = (android.app.Activity) target;
                if (!activity.isFinishing()) {
                    android.widget.Toast.makeText(activity, "장바구니에 담았습니다.", android.widget.Toast.LENGTH_SHORT).show();
                    activity.startActivity(new android.content.Intent(activity, fenralix.app.CartActivity.class));
                    activity.finish();
                    // Called right after startActivity and finish, so both screen changes run
                    // without animation.
                    activity.overridePendingTransition(0, 0);
                }
                return;
            }
            case 11:
                ((PhotoBtnDesignSelectActivity) target).showDesigns();
                return;
            case 27: {
                PhotoBtnEditActivity activity = (PhotoBtnEditActivity) target;
                activity.savingDialog.dismiss();
                Dialog dialog = new ResultEvent2(activity);
                // The dispatcher receives this task and code 27, so it can reach target through
                // this task after the result dialog closes.
                dialog.setOnDismissListener(new fenralix.app.newphotobook.DismissDispatcher(this, 27));
                dialog.show();
                return;
            }
            case 21: {
                // 사진 인화 고르기: 경고 창이 닫힌 뒤 목록과 고른 장수를 다시 보인다
                PhotoSelectMainActivity activity = (PhotoSelectMainActivity) target;
                activity.refreshList();
                activity.updateSelectionCount();
                return;
            }
            case 25:
                pickFolder((SelectMainActivity) target);
                return;
            case 26:
                pickGroup((SelectMainDuplicationActivity) target);
                return;
            case -1: {
                // 담은 뒤 장바구니로 갈지 묻는다 (ActionDismissListener 0)
                PrintBaseActivity activity = (PrintBaseActivity) target;
                if (!activity.isFinishing()) {
                    Dialog dialog = new ResultEvent2(activity);
                    dialog.show();
                    dialog.setOnDismissListener(new ActionDismissListener(activity, 0));
                }
                return;
            }
            case 22: {
                // 담은 뒤 장바구니/사진 다시 고르기/상품 고르기를 묻는다
                PhotoSettingActivity activity = (PhotoSettingActivity) target;
                if (popup != null) {
                    popup.dismiss();
                    // Cleared so the same popup is not dismissed again.
                    popup = null;
                }
                if (!isCancelled()) {
                    Dialog dialog = new ChoiceDialogEvent(activity);
                    dialog.show();
                    // 다음 할 일: 증명사진 4, 분할 사진 9, 폴라로이드 10
                    int kind = activity.productKind();
                    // For example, product kind 4 gives listener code 9, kind 2 gives 10, and any
                    // other kind gives 4.
                    dialog.setOnDismissListener(new DialogDismissListener(this, kind == 4 ? 9 : kind == 2 ? 10 : 4));
                }
                return;
            }
            case 23:
            case 28: {
                PhotoSettingActivity activity = (PhotoSettingActivity) target;
                // The loading indicator is hidden even when rendering failed.
                PhotoSettingActivity.hideLoading(activity);
                // 그리지 못했거나 이미 버린 그림은 보이지 않는다
                if (preview != null && !preview.isRecycled()) {
                    activity.previewImage.setImageBitmap(preview);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * 25: 사진 고르기 화면에서 날짜 묶음(pendingFolder)의 남은 사진(albumCount 장)을 고를 수 있는 만큼
     * 고른다. 크기나 형식이 맞지 않는 사진은 화면의 모두 선택처럼 건너뛴다.
     */
    private static void pickFolder(SelectMainActivity activity) {
        GalleryItem folder = activity.pendingFolder;
        int size = folder.children.size();
        // k starts albumCount steps before the end, so only the last albumCount children are
        // tried. For example, 10 children with albumCount 3 tries k = 7, 8 and 9. The loop also
        // stops as soon as the selection reaches maxSelectCount.
        for (int k = size - activity.albumCount; k < size && SelectionStore.selected.size() < activity.maxSelectCount; k++) {
            int photoIndex = ((GalleryItem) activity.displayItems.get((Integer) folder.children.get(k))).photoIndex;
            SelectedItem item = new SelectedItem();
            GroupPhoto found = new GroupPhoto(activity.currentSource, photoIndex);
            PhotoItem pi = found.photo;
            int width = found.width;
            int height = found.height;
            item.source = activity.currentSource;
            item.id = found.id;
            // An already-selected photo is skipped but still uses up one of the albumCount steps.
            if (SelectionStore.containsItem(SelectionStore.selected, item)) {
                continue;
            }
            // 긴 변을 width, 짧은 변을 height 로 맞춘 뒤 화면의 모두 선택과 같은 조건으로 본다
            if (width <= height) {
                int temp = width;
                width = height;
                height = temp;
            }
            // The short side is passed first. For example, a 3000x4000 photo becomes width 4000
            // and height 3000, then is checked as short side 3000 against minWidth and long side
            // 4000 against minHeight.
            if (acceptable(height, width, activity.minWidth, activity.minHeight, found.extension, found.fileSize)) {
                SelectionStore.selected.add(item);
                if (pi != null) {
                    pi.selected = true;
                }
            }
        }
        // Reset so a later run does not reuse this count.
        activity.albumCount = 0;
        // 묶음 머리 줄: 첫 사진의 머리 줄 (사진 한 장을 누른 것이면 그 사진의 것; 머리 줄이 없는 온라인 사진이면 없다)
        int header = ((GalleryItem) activity.displayItems.get((Integer) folder.children.get(0))).headerIndex;
        if (header >= 0) {
            activity.updateFolderState(header);
        }
        activity.refreshAdapter();
        activity.updateSelectedBar();
    }

    /**
     * 26: 사진 고르기(중복) 화면에서 날짜 묶음(selectedGroup)의 남은 사진(pendingCount 장)을 고를 수 있는
     * 만큼 고른다. 크기나 형식이 맞지 않는 사진은 화면의 모두 선택처럼 건너뛴다.
     */
    private static void pickGroup(SelectMainDuplicationActivity activity) {
        GalleryItem group = activity.selectedGroup;
        int size = group.childIndexes.size();
        // Same window as pickFolder: only the last pendingCount children are tried, until
        // maxImageCount is reached.
        for (int k = size - activity.pendingCount; k < size && SelectionStore.selected.size() < activity.maxImageCount; k++) {
            int photoIndex = ((GalleryItem) activity.groupItems.get((Integer) group.childIndexes.get(k))).photoIndex;
            SelectedItem item = new SelectedItem();
            PhotoItem photo = null;
            StickerPhoto sticker = null;
            int width, height;
            String extension;
            long fileSize;
            if (activity.sourceType == 0) {
                photo = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                // Size and orientation are read lazily, only when a side is still 0.
                if (photo.width == 0 || photo.height == 0) {
                    photo.readSize();
                    photo.orientation = BookUtils.orientationOf(photo.path);
                }
                width = photo.width;
                height = photo.height;
                item.source = 0;
                item.id = photo.id;
                extension = photo.extension;
                fileSize = photo.fileSize;
            } else {
                sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(activity.sourceType)).photos.get(photoIndex);
                width = sticker.width;
                height = sticker.height;
                item.source = activity.sourceType;
                item.id = sticker.id;
                extension = sticker.extension;
                // Non-gallery photos get a size equal to the limit itself, so the size check
                // always passes for them.
                fileSize = 31457280L;
            }
            if (SelectionStore.contains(SelectionStore.selected, item)) {
                continue;
            }
            // 짧은 변을 width, 긴 변을 height 로 맞춘 뒤 화면의 모두 선택과 같은 조건으로 본다
            if (width > height) {
                int temp = width;
                width = height;
                height = temp;
            }
            if (acceptable(width, height, activity.minWidth, activity.minHeight, extension, fileSize)) {
                // the duplication viewer knows a pick by photoId and sourceType, the setting screen by index, as the viewer's own pick writes them
                item.photoId = item.index = item.id;
                item.sourceType = item.source;
                SelectionStore.selected.add(item);
                if (photo != null) {
                    photo.selected = true;
                    // selectCount counts how many times the same photo is picked.
                    photo.selectCount = photo.selectCount + 1;
                } else {
                    sticker.selectCount = sticker.selectCount + 1;
                }
            }
        }
        // Reset so a later run does not reuse this count.
        activity.pendingCount = 0;
        activity.updateGroupChecked(activity.groupItems.indexOf(group));
        activity.refreshAdapter();
        activity.updateCountHeader();
    }

    /**
     * 10: 아이리트라 설정에서 액자 목록을 읽고 액자 고르기 창을 연다.
 * 4: 출력 상품 사진 고르기에서 날짜 묶음(pendingGroup)의 남은 사진(pendingAddCount 장)을 빈 칸마다
     * 차례로 넣는다. 형식/크기가 맞지 않거나 칸보다 작은 사진은 건너뛴다.
     */
    private static void pickOutputGroup(OutputSelectDuplicationImageActivity activity) {
        GalleryItem group = activity.pendingGroup;
        int size = group.children.size();
        ArrayList items = SelectionStore.selectedItems;
        // Only the last pendingAddCount children are tried, until items reaches maxPhotos.
        for (int k = size - activity.pendingAddCount; k < size && items.size() < activity.maxPhotos; k++) {
            int photoIndex = ((GalleryItem) activity.groupList.get((Integer) group.children.get(k))).photoIndex;
            SelectedItem item = new SelectedItem();
            PhotoItem imageData = null;
            PhotoItem2 imageData2 = null;
            int width, height;
            String mimeType;
            // Preset to the limit and overwritten only for gallery photos, so photos from other
            // sources always pass the size check.
            long fileSize = 31457280L;
            if (activity.sourceType == 0) {
                imageData = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                item.photoId = imageData.id;
                item.sourceType = 0;
                if (imageData.width == 0 || imageData.height == 0) {
                    imageData.readImageSize();
                    imageData.orientation = BookUtils.readOrientation(imageData.path);
                }
                width = imageData.width;
                height = imageData.height;
                mimeType = imageData.extension;
                fileSize = imageData.fileSize;
            } else {
                imageData2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(activity.sourceType)).photos.get(photoIndex);
                item.photoId = imageData2.id;
                item.sourceType = activity.sourceType;
                width = imageData2.width;
                height = imageData2.height;
                mimeType = imageData2.extension;
            }
            if (SelectionStore.contains(items, item)) {
                continue;
            }
            // Each accepted photo takes the first empty slot. When no slot is empty, the loop ends
            // early.
            int[] empty = GroupPhoto.firstEmptySlot(activity.selectStatus);
            if (empty == null) {
                break;
            }
            int row = empty[0];
            int col = empty[1];
            // Slot sizes are held as rows of ImageSize indexed the same way as selectStatus.
            ImageSize slot = (ImageSize) ((ArrayList) activity.slotSizeList.get(row)).get(col);
            String ext = mimeType == null ? "" : mimeType.toLowerCase();
            boolean formatOk = (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("heic") || ext.equals("heif"))
                    && width <= 13000 && height <= 13000 && fileSize <= 31457280L;
            // Sides are not swapped here; width and height are compared with the slot's width and
            // height as they are. For example, a 4000x3000 photo fits a 3000x2000 slot but not a
            // 2000x3000 one. A rejected photo leaves the slot empty for the next photo.
            if (formatOk && width >= slot.width && height >= slot.height) {
                if (imageData != null) {
                    imageData.selected = true;
                    imageData.selectCount++;
                } else {
                    imageData2.selectCount++;
                }
                item.pageIndex = row;
                item.slotIndex = col;
                items.add(item);
                ((ArrayList) activity.selectStatus.get(row)).set(col, Boolean.TRUE);
            }
        }
        activity.pendingAddCount = 0;
        // 묶음 머리 줄: 첫 사진의 머리 줄 (사진 한 장을 누른 것이면 그 사진의 것; 머리 줄이 없는 온라인 사진이면 없다)
        int header = ((GalleryItem) activity.groupList.get((Integer) group.children.get(0))).headerIndex;
        if (header >= 0) {
            activity.updateGroupChecked(header);
        }
        activity.refreshSelectedStrip();
        activity.refreshPhotoGrid();
        activity.refreshPreview();
    }

    /** 짧은 변과 긴 변이 칸의 최소 크기 이상, 13000 이하이고 jpg/jpeg/png/heic/heif 이며 30MB 이하인 사진 */
    private static boolean acceptable(int shortSide, int longSide, int minShort, int minLong, String extension, long fileSize) {
        // A null extension becomes empty and fails the format test, and upper-case "JPG" passes
        // because of toLowerCase. For example, a 1200x1800 jpg of 5,242,880 bytes with minimums
        // 1000 and 1500 passes.
        String ext = extension == null ? "" : extension.toLowerCase();
        return shortSide >= minShort && longSide >= minLong
                && (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("heic") || ext.equals("heif"))
                && shortSide <= 13000 && longSide <= 13000 && fileSize <= 31457280L;
    }

    /** 18: 포토팩 사진 선택 화면에서 날짜 묶음 하나의 사진을 고를 수 있는 만큼 고른다. */
    private void pickPendingSection() {
        PhotoPackSelectImageActivity activity = (PhotoPackSelectImageActivity) target;
        GalleryItem section = activity.pendingSection;
        // Unlike the other helpers, this starts at the first child and adds every child without
        // duplicate or size checks, until imageCount is reached.
        for (int i = 0; i < section.children.size() && SelectionStore.selectedItems.size() < activity.imageCount; i++) {
            GalleryItem child = (GalleryItem) activity.galleryItems.get((Integer) section.children.get(i));
            PhotoItem photo = PhotoRepository.photos.elementAt(child.photoIndex);
            SelectedPhoto item = new SelectedPhoto();
            // The photo id is also used as imgPath and, cast to int, as position.
            item.id = item.imgPath = photo.id;
            item.position = (int) photo.id;
            item.sourceIndex = 0;
            item.sourceType = 0;
            SelectionStore.selectedItems.add((SelectedItem) item);
            // useCount goes up once for each time the photo is added.
            photo.useCount++;
            photo.selected = true;
        }
        activity.pendingSectionCount = 0;
        // Progress is closed only after all photos are added, just before the views refresh.
        activity.dismissProgress();
        activity.refreshAllViews();
    }
}
