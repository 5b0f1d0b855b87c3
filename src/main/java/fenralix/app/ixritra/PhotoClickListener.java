/*
 * Handles a tap on one photo cell of the picker; the cell's tag is its SelectedItem. With maxCount
 * 1, it builds a PhotoItem3 from the local cache (source 0) or from a remote group and returns it
 * under "SelFile". Otherwise it toggles the item in the shared SelectionStore.selectedItems and
 * refreshes both the thumbnail strip and the grid.
 */
package fenralix.app.ixritra;

import android.content.Intent;
import android.view.View;

import app.content.ImageUtils;
import app.content.PathConstants;
import app.model.PhotoItem2;
import app.model.PhotoItem3;
import app.model.SelectedItem;
import app.upload.MessageDialog3;
import model.SelectionStore;

/**
 * 사진 고르기 격자의 사진 한 칸 클릭. 한 장만 고르는 경우(커버 사진 바꾸기)는 그 사진을
 * "SelFile" 로 돌려주고 닫는다. 여러 장이면 고름/해제를 바꾸고, 다 고른 뒤에는 알린다.
 * 뷰의 태그가 그 칸의 SelectedItem 이다.
 */
public final class PhotoClickListener implements View.OnClickListener {

    public final PhotoSelectMainActivity.PhotoAdapter adapter;

    public PhotoClickListener(PhotoSelectMainActivity.PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PhotoSelectMainActivity a = (PhotoSelectMainActivity) v.getContext();
        SelectedItem item = (SelectedItem) v.getTag();
        if (item == null) {
            return;
        }
        // maxCount 1 means the picker returns at once instead of toggling a selection.
        if (a.maxCount == 1) {
            PhotoItem3 photo = new PhotoItem3();
            if (item.source == 0) {
                // For source 0, the id is looked up in the cache; an unknown id makes the tap do
                // nothing.
                PhotoRecord record = IxriTraCache.findPhoto(item.id);
                if (record == null) {
                    return;
                }
                photo.id = record.id;
                photo.path = record.path;
                photo.title = record.title;
                photo.date = record.date;
            } else {
                // Other sources index SelectionStore.groups by source and that group's photos by
                // the numeric id; the path is the source's directory plus the file name.
                PhotoItem2 remote = SelectionStore.groups.elementAt(item.source).photos.elementAt(item.id.intValue());
                photo.id = remote.id;
                photo.path = PathConstants.sourceDirs[item.source] + remote.fileName;
                photo.date = remote.date;
            }
            photo.pathKey = ImageUtils.pathKey(photo.path);
            Intent intent = new Intent();
            intent.putExtra("SelFile", photo);
            a.setResult(PhotoSelectMainActivity.RESULT_OK, intent);
            a.finish();
            // Zero animations make the picker close without a transition.
            a.overridePendingTransition(0, 0);
            return;
        }
        // Items match on both id and source, so equal ids from different sources stay distinct; a
        // match is removed, which deselects it.
        for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
            SelectedItem selected = SelectionStore.selectedItems.get(i);
            if (selected.id.equals(item.id) && selected.source == item.source) {
                SelectionStore.selectedItems.remove(i);
                a.refreshThumbnails();
                adapter.notifyDataSetChanged();
                return;
            }
        }
        // The limit is checked only when adding, so deselecting always works; with maxCount 10 and
        // 10 chosen, an eleventh tap shows the message instead.
        if (SelectionStore.selectedItems.size() >= a.maxCount) {
            new MessageDialog3(a, a.maxCount + "장까지 선택할 수 있습니다.", 1).show();
            return;
        }
        SelectionStore.selectedItems.add(item);
        a.refreshThumbnails();
        adapter.notifyDataSetChanged();
    }
}
