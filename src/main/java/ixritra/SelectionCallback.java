/*
 * Click listener that reads an Integer view tag. Mode 2 removes that position from the shared
 * selection list. Every other mode filters the repository's photos by the tagged album, where a
 * negative value means all photos, into the activity's index list and resets the picker to album
 * browsing with DEFAULT_MODE. Each handled click ends with updateView.
 */
package ixritra;

import android.view.View;

import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * AI 포토북 사진 고르기의 클릭. mode 0, 1 은 앨범 줄과 그 대표 그림(태그가 앨범 번호, -1 이면 모든
 * 사진)으로 그 앨범의 사진을 목록에 펴고, mode 2 는 아래 고른 사진 줄의 지우기(태그가 고른 목록 위치)다.
 */
public final class SelectionCallback implements View.OnClickListener {

    public final AiroSelectImageActivity activity;
    public final int mode;

    public SelectionCallback(AiroSelectImageActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // A view without an Integer tag is ignored, and nothing is refreshed.
        if (!(tag instanceof Integer)) {
            return;
        }
        if (mode == 2) {
            int position = (Integer) tag;
            // An out-of-range position removes nothing, but the view is still refreshed below.
            if (position >= 0 && position < SelectionStore.items.size()) {
                SelectionStore.items.remove(position);
            }
        } else {
            int album = (Integer) tag;
            activity.selectedIndex = album;
            activity.sourceType = 0;
            activity.photoIndices.clear();
            for (int i = 0; i < PhotoRepository.photos.size(); i++) {
                // Indices into PhotoRepository.photos are stored, not the photos; with album 3,
                // only the indices of photos whose groupId is 3 are kept.
                if (album < 0 || PhotoRepository.photos.elementAt(i).groupId == album) {
                    activity.photoIndices.add(i);
                }
            }
            activity.titleText.setText(album < 0 ? "모든 사진" : PhotoRepository.findFolder(album).name);
            activity.selectionMode = false;
            activity.folderPanel.setVisibility(View.VISIBLE);
            activity.allPhotosPanel.setVisibility(View.GONE);
            activity.selectModeBar.setVisibility(View.GONE);
            activity.buildPhotoList(AiroSelectImageActivity.DEFAULT_MODE);
        }
        activity.updateView();
    }
}
