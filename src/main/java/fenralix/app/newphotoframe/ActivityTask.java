package fenralix.app.newphotoframe;

import android.os.AsyncTask;

import app.model.SelectedItem;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.photopack.PhotoPackSelectImageActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectedPhoto;
import model.SelectionStore;

/**
 * ActivityTask - 여러 화면이 kind 로 골라 쓰는 뒷일 작업. target 은 그 kind 의 화면이다.
 * 18: 포토팩 사진 선택 화면에서 날짜 묶음 하나(pendingSection)의 사진을 고를 수 있는 만큼 고른다.
 * 그 밖의 kind 는 아직 이 작업에 없다 (실행하면 알린다).
 */
public final class ActivityTask extends AsyncTask<Void, Void, Void> {
    public final Object target;
    public final int kind;
    /** kind 없이 넘겨받은 자료 (인쇄 설정 화면의 인쇄 정보) */
    public final Object data;

    public ActivityTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
        this.data = null;
    }

    public ActivityTask(Object target, Object data) {
        this.target = target;
        this.kind = -1;
        this.data = data;
    }

    @Override
    protected void onPreExecute() {
        if (kind == 18) {
            ((PhotoPackSelectImageActivity) target).showProgress();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (kind != 18) {
            throw new IllegalArgumentException("ActivityTask kind " + kind + " is not handled");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        PhotoPackSelectImageActivity activity = (PhotoPackSelectImageActivity) target;
        GalleryItem section = activity.pendingSection;
        for (int i = 0; i < section.children.size() && SelectionStore.selectedItems.size() < activity.imageCount; i++) {
            GalleryItem child = (GalleryItem) activity.galleryItems.get((Integer) section.children.get(i));
            PhotoItem photo = PhotoRepository.photos.elementAt(child.photoIndex);
            SelectedPhoto item = new SelectedPhoto();
            item.id = photo.id;
            item.position = (int) photo.id;
            item.sourceIndex = 0;
            item.sourceType = 0;
            SelectionStore.selectedItems.add((SelectedItem) item);
            photo.useCount++;
            photo.selected = true;
        }
        activity.pendingSectionCount = 0;
        activity.dismissProgress();
        activity.refreshAllViews();
    }
}
