/*
 * Selects a whole date group (mSelectedGroup) in the photo-frame picker. onPreExecute shows
 * progress and doInBackground does nothing. All the work happens in onPostExecute on the UI
 * thread: it adds the group's unselected photos to the shared selection until requiredPhotoCount
 * is reached. It then updates the header's check state, resets folderPhotoCount, hides the
 * progress and redraws the list and the preview.
 */
package fenralix.app.newphotoframe;

import android.os.AsyncTask;

import fenralix.app.gallery.GalleryItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectedPhoto;
import model.SelectionStore;

/**
 * PhotoSelectTask - 포토액자 사진 선택 화면에서 날짜 묶음 하나(mSelectedGroup)를 통째로 고른다 (1).
 * 묶음의 사진을 차례로, 고를 사진 수가 찰 때까지 선택에 더하고, 첫 사진의 날짜 헤더가 모두 고른 것인지 다시 보고
 * 목록과 미리보기를 다시 그린다.
 */
public final class PhotoSelectTask extends AsyncTask<Void, Void, Void> {
    public final PhotoFrameSelectImageActivity activity;
    public final int kind;

    public PhotoSelectTask(PhotoFrameSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        GalleryItem group = activity.mSelectedGroup;
        // The cap is tested before each child: with 4 required, 3 already chosen and 5 unselected
        // photos in the group, only the first one is added.
        for (int i = 0; i < group.children.size() && SelectionStore.selected.size() < activity.requiredPhotoCount; i++) {
            // children holds positions into folderItems, and each item's photoIndex points into
            // the repository.
            GalleryItem child = activity.folderItems.get((Integer) group.children.get(i));
            PhotoItem photo = PhotoRepository.photos.elementAt(child.photoIndex);
            if (photo.selected) {
                continue;
            }
            SelectedPhoto item = new SelectedPhoto();
            item.id = photo.id;
            item.sourceType = 0;
            item.source = 0;
            SelectionStore.selected.add(item);
            photo.selected = true;
        }
        // The header comes from the group's first child; a negative groupIndex means there is no
        // header to update.
        int header = activity.folderItems.get((Integer) group.children.get(0)).groupIndex;
        if (header >= 0) {
            activity.updateGroupCheckState(header);
        }
        activity.folderPhotoCount = 0;
        activity.dismissProgress();
        activity.updatePhotoList();
        activity.refreshPreviewAdapter();
    }
}
