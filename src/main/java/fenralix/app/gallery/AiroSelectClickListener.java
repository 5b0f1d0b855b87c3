/*
 * Handles taps on the select button of the zoomed photo viewer, and provides static helpers that
 * the duplicate-photo listeners share. A tap turns the button's tag into a photo id through the
 * screen's image list and source. It looks that id up in SelectionStore.selected, then either
 * removes the entry or adds a new one and redraws the adapter. When the picking screen passed
 * selectStatus, adding claims the first empty slot and removing frees it again, so the selection
 * list and the slot grid stay in step.
 */
package fenralix.app.gallery;

import android.view.View;

import java.util.ArrayList;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * 사진 크게 보기 (에어로 포토북) 의 "사진선택"/"선택취소" 단추. 단추의 태그가 사진 자리다. 고르지 않은 사진이면 고른 사진 목록에
 * 더하고 (한 장만 고르는 화면이면 그 한 장으로 바꾸고), 이미 고른 사진이면 뺀 뒤 화면을 다시 그린다.
 */
public final class AiroSelectClickListener implements View.OnClickListener {

    public final Object adapter;

    public AiroSelectClickListener(Object adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ImageZoomViewerAiroActivity activity = (ImageZoomViewerAiroActivity) view.getContext();
        int position = ((Integer) view.getTag()).intValue();
        // The tag is a position in activity.imageList, not a photo index. photoIdAt maps it twice:
        // first to an index in the source list, then to the photo id.
        Long photoId = photoIdAt(activity.fromSns, activity.imageList, position);
        int selected = indexOfSelected(photoId, activity.fromSns);
        if (selected >= 0) {
            removeSelected(selected, activity.selectStatus);
        } else {
            // A single-photo screen without slot tracking replaces the choice: clearing first
            // leaves the new photo as the only entry. When selectStatus is present the slots
            // decide instead, so a full grid refuses the photo rather than replacing it.
            if (activity.imageCount == 1 && activity.selectStatus == null) {
                SelectionStore.selected.clear();
            }
            // addSelected returns false only when no page has an empty slot, so the message tells
            // the user how many photos the screen takes.
            if (!addSelected(photoId, activity.fromSns, activity.selectStatus)) {
                activity.showMessage(activity.imageCount + "장의 사진을 선택해 주십시오.");
            }
        }
        // Redraws in every branch, including a refused add, so the button state follows the list.
        activity.adapter.notifyDataSetChanged();
    }

    /** tag 자리 (화면에 넘겨받은 사진 목록의 자리) 의 사진 id. 핸드폰 사진이면 PhotoItem.photoId, 아니면 그 출처 목록의 PhotoItem2.photoId. */
    static Long photoIdAt(int fromSns, ArrayList<Integer> imageList, int position) {
        int index = imageList.get(position).intValue();
        // Source 0 is the device gallery. Any other value is used directly as the position of the
        // source group in SelectionStore.groups.
        if (fromSns == 0) {
            return Long.valueOf(((PhotoItem) PhotoRepository.photos.elementAt(index)).photoId);
        }
        return ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(fromSns)).items.elementAt(index)).photoId;
    }

    /** 고른 사진 목록에서 같은 사진 (출처와 사진: 고르는 화면이 어느 이름에 적었든, SelectedItem.sameAs) 의 자리, 없으면 -1. */
    static int indexOfSelected(Long photoId, int fromSns) {
        SelectedItem shown = new SelectedItem();
        shown.photoId = photoId;
        shown.sourceType = fromSns;
        return SelectionStore.indexOf(SelectionStore.selected, shown);
    }

    /**
     * 그 사진을 고른 사진 목록 끝에 더한다. 고르는 화면이 칸이 찼는지 (selectStatus: 페이지마다 칸마다) 를 넘겼으면 첫 빈 칸에
     * 놓는다 (화면마다 읽는 이름 page/slot 과 pageIndex/slotIndex 로): 빈 칸이 없으면 더하지 않고 false.
     */
    static boolean addSelected(Long photoId, int fromSns, ArrayList selectStatus) {
        SelectedItem item = new SelectedItem();
        // Source, id and slot are written under every name the picking screens read, so each
        // screen finds them whichever field it uses.
        item.sourceType = fromSns;
        item.source = fromSns;
        item.photoId = photoId;
        item.id = item.index = photoId;
        // The loop runs up to size inclusive, so reaching page == size means every page was full.
        // Example: [[TRUE, FALSE], [FALSE]] stops at page 0, slot 1, marks that slot TRUE and
        // records page 0, slot 1. [[TRUE], [TRUE]] returns false and nothing is added. A null
        // selectStatus skips the loop entirely, and an empty one returns false at once.
        for (int page = 0; selectStatus != null && page <= selectStatus.size(); page++) {
            if (page == selectStatus.size()) {
                return false;
            }
            int slot = ((ArrayList) selectStatus.get(page)).indexOf(Boolean.FALSE);
            if (slot >= 0) {
                ((ArrayList) selectStatus.get(page)).set(slot, Boolean.TRUE);
                item.page = item.pageIndex = page;
                item.slot = item.slotIndex = slot;
                break;
            }
        }
        // Reached only after a slot was claimed or when there is no slot tracking, so a refused
        // photo never enters the list.
        SelectionStore.selected.add(item);
        return true;
    }

    /**
     * 고른 사진 목록의 index 자리를 뺀다. selectStatus 를 받았으면 그 사진의 칸을 비운다: 고르는 화면은 칸을 page/slot 이나
     * pageIndex/slotIndex 중 하나로 적으므로, 남은 사진 어느 것도 같은 이름으로 갖지 않은 쪽의 칸을.
     */
    static void removeSelected(int index, ArrayList selectStatus) {
        // The entry is removed first so that the scan below sees only the photos that remain.
        SelectedItem gone = SelectionStore.selected.remove(index);
        // A slot is freed only if no remaining photo still records it, so removing one copy cannot
        // empty a slot another copy sits in. Example: removing a photo at page 0, slot 1 while
        // another entry still has page 0, slot 1 leaves that slot TRUE.
        boolean pageHeld = false, indexHeld = false;
        for (SelectedItem item : SelectionStore.selected) {
            pageHeld |= item.page == gone.page && item.slot == gone.slot;
            indexHeld |= item.pageIndex == gone.pageIndex && item.slotIndex == gone.slotIndex;
        }
        if (!pageHeld) {
            freeSlot(selectStatus, gone.page, gone.slot);
        }
        if (!indexHeld) {
            freeSlot(selectStatus, gone.pageIndex, gone.slotIndex);
        }
    }

    private static void freeSlot(ArrayList selectStatus, int page, int slot) {
        // Does nothing without selectStatus, or when the recorded page or slot lies past the grid.
        if (selectStatus != null && page < selectStatus.size() && slot < ((ArrayList) selectStatus.get(page)).size()) {
            ((ArrayList) selectStatus.get(page)).set(slot, Boolean.FALSE);
        }
    }
}
