/*
 * Builds a read-only snapshot of one photo for bulk selection, taking id, size, extension and file
 * size from the source that sourceType names. usable tests the snapshot against the format and
 * size limits. firstEmptySlot finds where a photo would go but does not mark that slot as taken.
 */
package fenralix.app.gallery;

import java.util.List;

import app.model.PhotoItem2;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * GroupPhoto - 사진 선택 화면들이 날짜 묶음을 한꺼번에 고를 때 읽는 사진 한 장: 기기 사진(sourceType 0)은
 * PhotoRepository.photos 에서, 다른 곳의 사진은 SelectionStore.groups 의 그 자리에서 읽는다 (다른 곳의 사진은
 * 파일 크기를 모르므로 30MB 로 본다). firstEmptySlot 은 그 사진을 넣을 첫 빈 칸을 찾는다.
 */
public final class GroupPhoto {
    /** 기기 사진이면 그 사진, 아니면 다른 곳의 사진 (다른 하나는 null) */
    public final PhotoItem photo;
    public final PhotoItem2 remote;
    public final long id;
    public final int width;
    public final int height;
    public final String extension;
    public final long fileSize;

    public GroupPhoto(int sourceType, int photoIndex) {
        // Source 0 is the device list. Any other value is the position of the source group in
        // SelectionStore.groups.
        if (sourceType == 0) {
            photo = PhotoRepository.photos.elementAt(photoIndex);
            // A device photo whose size was never read is measured first, which also updates the
            // shared PhotoItem. The snapshot then copies the measured values.
            if (photo.width == 0 || photo.height == 0) {
                photo.loadSize();
            }
            remote = null;
            id = photo.id;
            width = photo.width;
            height = photo.height;
            extension = photo.extension;
            fileSize = photo.fileSize;
        } else {
            photo = null;
            remote = SelectionStore.groups.elementAt(sourceType).photos.elementAt(photoIndex);
            id = remote.id;
            width = remote.width;
            height = remote.height;
            extension = remote.extension;
            // This equals the limit checked in usable, so photos from other sources always pass
            // the file-size test and are judged by type and dimensions alone.
            fileSize = 31457280L;
        }
    }

    /** jpg/jpeg/png/heic/heif 이고 13000px 와 30MB 를 넘지 않는 사진 (사진 선택 화면의 모두 선택과 같은 조건) */
    public boolean usable() {
        // A null extension becomes empty and fails the type test, and lower-casing lets "JPG"
        // pass. Example: a 4000x3000 png passes, while a jpg 13001 px wide fails.
        String ext = extension == null ? "" : extension.toLowerCase();
        return (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("heic") || ext.equals("heif"))
                && width <= 13000 && height <= 13000 && fileSize <= 31457280L;
    }

    /** 첫 빈 칸 {면, 칸} (selectStatus: 면마다 칸이 찼는지), 없으면 null */
    public static int[] firstEmptySlot(List selectStatus) {
        // Scans pages in order, and slots in order within each page. Example: [[TRUE, TRUE],
        // [TRUE, FALSE]] returns {1, 1}. A grid that is all TRUE, or empty, returns null.
        for (int p = 0; p < selectStatus.size(); p++) {
            List slots = (List) selectStatus.get(p);
            for (int s = 0; s < slots.size(); s++) {
                if (!(Boolean) slots.get(s)) {
                    return new int[]{p, s};
                }
            }
        }
        return null;
    }
}
