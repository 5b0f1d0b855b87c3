/*
 * Handles dialog dismissal by kind, for restore-selection prompts, text-input confirmations and
 * network retry prompts. The restore cases walk the saved selection list and re-mark only items
 * whose photo, page and slot still exist and whose slot is empty. They append those items to
 * SelectionStore.selectedItems and refresh the owning screen. The retry cases take the screen from
 * the ActionRunnable passed as owner, then either post a new ActionRunnable or finish the screen.
 * An unknown kind throws IllegalArgumentException at dismiss time, so callers must use a handled
 * kind.
 */
package fenralix.app.fourcut;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

import app.model.SelectedItem;
import app.upload.ConfirmDialog;
import fenralix.app.dicabook.simplebook.ActionRunnable;
import fenralix.app.gallery.GalleryActivity;
import fenralix.app.newphotobook.IxriTraSelectImageActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * DialogDismissListener - 여러 화면의 대화상자가 닫힐 때. kind 가 동작을 고르고, owner(source, activity 와 같은 값)는
 * 그 kind 의 화면이나 창을 띄운 것, data 는 그 kind 가 넘긴 자료다.
 * 2: 갤러리(GalleryActivity)의 "이전에 선택했던 사진을 다시 선택할까요?" 확인 창. "예" 면 남겨 둔 선택(data,
 * SelectedItem 목록)을 다시 고른다: 이동/삭제되어 기기에 없는 사진과 이미 찬 칸은 빼고, 사진과 칸을 고른 상태로
 * 두고 격자와 고른 사진 줄을 다시 그린다.
 * 22: 새 포토북 사진 고르기(IxriTraSelectImageActivity)의 같은 확인 창. "예" 면 같은 방법으로 다시 고르고
 * (selectStatus 의 칸), "아니오" 면 남긴 내역을 지운다.
 * 12, 17: 달력/포토북 글 넣기의 자료 확인 창(kidsgom.DismissDispatcher 18, 26 이 띄운다). 확인이면 data 자료를 적용한다.
 * 3, 4, 13, 14, 15, 18, 21, 23, 24: 감시(ActionRunnable)가 물은 "네트워크 연결 ... 재시도 하시겠습니까?" 에 "예" 면
 * 그 상품의 다시 받기(ActionRunnable 6, 8, 12, 14, 16, 21, 23, 25, 27)를 UI 스레드에 올리고, "아니오" 면 화면을 닫는다.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;
    /** owner 와 같은 값 (부르는 곳마다 다른 이름으로 읽는다) */
    public final Object source;
    public final Object activity;
    public final Object data;

    public DialogDismissListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.source = owner;
        this.activity = owner;
        this.data = data;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 2: {
                // A declined prompt changes nothing here; unlike kind 22, the saved selection is
                // not cleared.
                if (!((ConfirmDialog) dialog).confirmed) {
                    return;
                }
                GalleryActivity activity = (GalleryActivity) owner;
                for (SelectedItem item : (ArrayList<SelectedItem>) data) {
                    // Only device photos (sourceType 0) are restored in the gallery; items from
                    // other sources are skipped.
                    if (item.sourceType != 0) {
                        continue;
                    }
                    PhotoItem photo = PhotoRepository.findById(item.id);
                    // Skips a photo the repository no longer knows, or whose file no longer exists
                    // on the device.
                    if (photo == null || !new java.io.File(photo.path).exists()) {
                        continue;
                    }
                    if (item.pageIndex >= activity.pageSelections.size()) {
                        continue;
                    }
                    // pageSelections holds one list of Boolean slot flags per page; true means the
                    // slot already holds a photo.
                    ArrayList slots = (ArrayList) activity.pageSelections.get(item.pageIndex);
                    // Example: with flags [true, false], slotIndex 2 is skipped as out of range
                    // and slotIndex 0 is skipped as filled.
                    if (item.slotIndex >= slots.size() || (Boolean) slots.get(item.slotIndex)) {
                        continue;
                    }
                    // The slot is marked before the item is added, so a later duplicate in data
                    // for the same slot is skipped.
                    slots.set(item.slotIndex, Boolean.TRUE);
                    photo.selected = true;
                    SelectionStore.selectedItems.add(item);
                }
                activity.refreshGrid();
                break;
            }
            case 22: {
                IxriTraSelectImageActivity a = (IxriTraSelectImageActivity) source;
                if (!((ConfirmDialog) dialog).confirmed) {
                    a.clearPhotoSelectDatabase();
                    return;
                }
                for (SelectedItem item : (ArrayList<SelectedItem>) data) {
                    // Skips items already in the current selection and items whose page is beyond
                    // selectStatus.
                    if (SelectionStore.contains(SelectionStore.selectedItems, item)
                            || item.pageIndex >= a.selectStatus.size()) {
                        continue;
                    }
                    ArrayList slots = (ArrayList) a.selectStatus.get(item.pageIndex);
                    // 칸이 없거나 이미 찬 칸의 사진은 다시 넣지 않는다
                    if (item.slotIndex >= slots.size() || (Boolean) slots.get(item.slotIndex)) {
                        continue;
                    }
                    // Runs after the slot test, so a slot is marked only when its device photo is
                    // still available. Items from other sources pass without a lookup.
                    if (!markSelected(item)) {
                        continue;
                    }
                    slots.set(item.slotIndex, Boolean.TRUE);
                    SelectionStore.selectedItems.add(item);
                }
                a.refreshPhotoList();
                a.updateSelectedBar();
                a.refreshPreviewAdapter();
                return;
            }
            case 3:
                // Each prompt kind maps to the restart kind that is posted, for example 3 to 6 and
                // 4 to 8.
                retry(dialog, 6);
                return;
            case 4:
                retry(dialog, 8);
                return;
            case 13:
                retry(dialog, 12);
                return;
            case 14:
                retry(dialog, 14);
                return;
            case 15:
                retry(dialog, 16);
                return;
            case 18:
                retry(dialog, 21);
                return;
            case 21:
                retry(dialog, 23);
                return;
            case 23:
                retry(dialog, 25);
                return;
            case 24:
                retry(dialog, 27);
                return;
            case 12:
            case 17: {
                // 글 넣기 화면의 "선택 사항이 있는 자료" 확인 창(ConfirmDialog3): 확인이면 그 자료(data)를 적용한다.
                // owner 는 kidsgom.DismissDispatcher 이고, 12 는 달력(InputTextHolder), 17 은 포토북(IxriTraTextHolder) 글 넣기다.
                if (!((app.upload.ConfirmDialog3) dialog).confirmed) {
                    return;
                }
                // target is a text holder: kind 12 needs an InputTextHolder and kind 17 an
                // IxriTraTextHolder, otherwise the cast throws ClassCastException.
                Object target = ((fenralix.app.kidsgom.DismissDispatcher) owner).target;
                fenralix.app.ixritra.InputTextActivity a = kind == 12
                        ? ((fenralix.app.newcalendar.InputTextHolder) target).activity
                        : ((fenralix.app.newphotobook.IxriTraTextHolder) target).activity;
                // The confirmed item replaces the activity's selection before applySelectedItem
                // uses it.
                a.selectedItem = (app.model.ImageItem) data;
                a.applySelectedItem();
                return;
            }
            default:
                throw new IllegalArgumentException("DialogDismissListener kind " + kind);
        }
    }

    /** 기기 사진(sourceType 0)은 아직 있으면 고른 것으로 적고 true, 옮기거나 지웠으면 false. 다른 곳의 사진은 true. */
    private static boolean markSelected(SelectedItem item) {
        if (item.sourceType != 0) {
            return true;
        }
        // A null id is handled like a photo that is gone, so the item is skipped.
        PhotoItem photo = item.id == null ? null : PhotoRepository.findById(item.id);
        if (photo == null) {
            return false;
        }
        photo.selected = true;
        return true;
    }

    /** "예" 면 감시의 다시 받기(restartKind, 그 target 이 이 리스너)를 UI 스레드에 올리고, "아니오" 면 화면을 닫는다. */
    private void retry(DialogInterface dialog, int restartKind) {
        // source must be an ActionRunnable whose target is an Activity; otherwise the casts throw.
        Activity screen = (Activity) ((ActionRunnable) source).target;
        if (((ConfirmDialog) dialog).confirmed) {
            // runOnUiThread runs the runnable at once when already on the UI thread, and queues it
            // otherwise.
            screen.runOnUiThread(new ActionRunnable(this, restartKind));
        } else {
            // Declining closes the screen that was waiting for the data.
            screen.finish();
        }
    }
}
