/*
 * Works on the activity's shared state. Each click takes the album number from the view tag and
 * computes which positions of IxriTraCache.photos belong to it. It then resets the tab and either
 * collects those photos at once or swaps the album list for the photo grid.
 */
package fenralix.app.ixritra;

import android.view.View;

import java.util.ArrayList;

/**
 * 사진 고르기(PhotoSelectMainActivity)의 앨범 줄 클릭. mode 0 은 앨범의 "모두 선택" 표시를
 * 눌렀을 때로 그 앨범 사진을 한꺼번에 고르고, mode 1 은 앨범 줄을 눌렀을 때로 그 앨범의 사진
 * 격자를 연다. 둘 다 뷰의 태그가 앨범 번호(AlbumRecord.index)다.
 */
public final class AlbumClickListener implements View.OnClickListener {

    public final PhotoSelectMainActivity activity;
    public final int mode;

    public AlbumClickListener(PhotoSelectMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /** 앨범 번호 albumIndex 의 사진들이 IxriTraCache.photos 에 있는 위치 */
    public static int[] displayOrderOf(int albumIndex) {
        // Matching positions are gathered first and then copied into a primitive array. A photo
        // matches on either its album or its group number, and a negative albumIndex matches every
        // photo. Example: album numbers 0, 1, 0 with no group 0 and albumIndex 0 give {0, 2}.
        ArrayList<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < IxriTraCache.photos.size(); i++) {
            PhotoRecord photo = IxriTraCache.photos.get(i);
            if (albumIndex < 0 || photo.albumIndex == albumIndex || photo.groupIndex == albumIndex) {
                order.add(i);
            }
        }
        int[] result = new int[order.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = order.get(i);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A view without an Integer tag is ignored and nothing changes.
        if (!(tag instanceof Integer)) {
            return;
        }
        PhotoSelectMainActivity a = activity;
        a.albumIndex = (Integer) tag;
        a.displayOrder = displayOrderOf(a.albumIndex);
        a.currentTab = 0;
        if (mode == 0) {
            a.collectPhotos();
        } else {
            a.grid_layer.setVisibility(View.GONE);
            a.photoGridView.setVisibility(View.VISIBLE);
            // Unless maxCount is exactly 1, the selected and clear buttons are shown.
            if (a.maxCount != 1) {
                a.findViewById(fenralix.app.R.id.selected_btn).setVisibility(View.VISIBLE);
                a.findViewById(fenralix.app.R.id.clear_btn).setVisibility(View.VISIBLE);
            }
            // Redraws the grid so that it reads the new displayOrder.
            a.photoAdapter.notifyDataSetChanged();
        }
    }
}
