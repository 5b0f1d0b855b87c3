/*
 * Handles a tap on a folder row of the portrait single-photo picker. It reads the folder id from
 * the tapped view's tag, swaps the folder list for the photo grid and sets the title. It then
 * rebuilds the activity's list of photo positions from the shared PhotoRepository and hands that
 * list to sortPhotos with the current sort type.
 */
package callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenralix.app.R;
import fenralix.app.general.PortOnePhotoSelectActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

/**
 * 세로 한 장 고르기 화면의 폴더 목록 한 줄을 누름. 줄 (kind 0) 이나 그 사진 (kind 1) 의 Integer 태그가 폴더 id
 * (-1 = 모든 사진) 이다. 그 폴더의 사진만 격자에 다시 채우고 폴더 목록을 닫는다.
 */
public final class DuplicationCheckClickListener implements View.OnClickListener {

    public final PortOnePhotoSelectActivity activity;
    public final int kind;

    public DuplicationCheckClickListener(PortOnePhotoSelectActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PortOnePhotoSelectActivity act = this.activity;
        // The tag must be an Integer; another tag type fails the cast, and a missing tag fails on
        // unboxing.
        int folderId = ((Integer) view.getTag()).intValue();
        act.selectedFolderId = folderId;
        act.folderListShown = false;
        act.folderListLayout.setVisibility(View.GONE);
        act.photoListLayout.setVisibility(View.VISIBLE);
        ((ImageView) act.findViewById(R.id.iv_down)).setImageResource(R.drawable.nf_remove_arrow);
        TextView title = (TextView) act.findViewById(R.id.layout1);
        if (folderId >= 0) {
            act.selectedFolder = PhotoRepository.findFolder(folderId);
            // An unknown folder id leaves findFolder's null in selectedFolder and clears the
            // title.
            title.setText(act.selectedFolder != null ? act.selectedFolder.name : "");
        } else {
            act.selectedFolder = null;
            title.setText("모든 사진");
        }
        // photoIndexes holds positions in PhotoRepository.photos, not the items, and is cleared
        // first so that a repeated tap does not append duplicates.
        act.photoIndexes.clear();
        for (int index = 0; index < PhotoRepository.photos.size(); index++) {
            PhotoItem item = PhotoRepository.photos.elementAt(index);
            if (folderId < 0 || item.groupId == folderId) {
                act.photoIndexes.add(Integer.valueOf(index));
            }
        }
        act.sortPhotos(act.sortType);
    }
}
