/*
 * Handles a tap on a folder row of the landscape single-photo picker. The tag's folder id picks
 * the folder, the album list gives way to the grid and footer, and the title follows the folder.
 * The activity's list of photo positions is then rebuilt, sorted and set up in the grid.
 */
package callback;

import android.view.View;
import android.widget.ImageView;

import fenralix.app.R;
import fenralix.app.general.LandOnePhotoSelectActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

/**
 * 가로 한 장 고르기 화면의 폴더 목록 한 줄을 누름. 줄 (kind 0) 이나 그 대표 사진 (kind 1) 의 Integer 태그가 폴더 id
 * (-1 = 모든 사진) 이다. 그 폴더의 사진만 격자에 다시 채우고 폴더 목록을 닫는다.
 */
public final class PhotoClickListener implements View.OnClickListener {

    public final LandOnePhotoSelectActivity activity;
    public final int kind;

    public PhotoClickListener(LandOnePhotoSelectActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        LandOnePhotoSelectActivity act = this.activity;
        int folderId = ((Integer) view.getTag()).intValue();
        // selectedIndex keeps the folder id, not a position in any list.
        act.selectedIndex = folderId;
        act.showingAll = false;
        act.albumLayout.setVisibility(View.GONE);
        act.gridContainer.setVisibility(View.VISIBLE);
        act.footerLayout.setVisibility(View.VISIBLE);
        ((ImageView) act.findViewById(R.id.logo)).setImageResource(R.drawable.fenralix_select_title_left);
        if (folderId >= 0) {
            act.selectedItem = PhotoRepository.findFolder(folderId);
            // An unknown folder id keeps whatever title was shown before.
            if (act.selectedItem != null) {
                act.titleView.setText(act.selectedItem.name);
            }
        } else {
            act.selectedItem = null;
            act.titleView.setText("모든 사진");
        }
        // 사진 자리 목록을 그 폴더 (음수면 전부) 의 사진으로 다시 만든다
        act.photoItems.clear();
        for (int index = 0; index < PhotoRepository.photos.size(); index++) {
            PhotoItem item = PhotoRepository.photos.elementAt(index);
            if (folderId < 0 || item.groupId == folderId) {
                act.photoItems.add(Integer.valueOf(index));
            }
        }
        // Sorting runs with order 0 on every tap, and the grid is set up only after the position
        // list is sorted.
        act.applySortOrder(0);
        act.setupRecyclerView();
    }
}
