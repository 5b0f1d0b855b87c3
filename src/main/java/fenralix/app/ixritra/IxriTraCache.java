/*
 * Static, process-wide photo-picking state shared by the photo book screens. It holds the device
 * photo and album lists, the picked ids and photos in pick order, a scratch list for the book in
 * progress, and a fixed palette of twelve frame colours. The alias fields point to the same
 * objects, so a change through one is seen through all. findAlbum does more than look up: it also
 * raises the matched album's counters on every call.
 */
package fenralix.app.ixritra;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 포토북 사진 고르기에서 함께 쓰는 기기 사진첩 목록(사진, 앨범)과 고른 사진 id 들, 그리고
 * 사진 칸 테두리 색 목록.
 *
 * photos 와 records, albums 와 groups 는 같은 목록을 가리킨다.
 */
public final class IxriTraCache {

    private IxriTraCache() {
    }

    public static Vector<PhotoRecord> photos = new Vector<PhotoRecord>();
    /**
     * Aliases take the value photos has when the class loads; if photos is later given a new
     * Vector, records keeps the old one.
     */
    public static final Vector<PhotoRecord> records = photos;
    public static Vector<AlbumRecord> albums = new Vector<AlbumRecord>();
    public static final Vector<AlbumRecord> groups = albums;
    /**
     * Kept apart from photos; nothing here reads or fills it.
     */
    public static final Vector<PhotoRecord> recentPhotos = new Vector<PhotoRecord>();

    /** 고른 사진들의 id, 고른 순서대로 */
    public static final ArrayList<Long> selectedIds = new ArrayList<Long>();
    /**
     * Filled alongside selectedIds by the screens that pick photos; nothing here keeps the two in
     * step.
     */
    public static final ArrayList<PhotoRecord> selectedPhotos = new ArrayList<PhotoRecord>();
    /** 만들던 포토북의 임시 자료(새로 만들기를 그만두거나 주문하면 비운다) */
    public static final ArrayList<Object> entries = new ArrayList<Object>();
    public static final ArrayList<Object> items = entries;
    public static final ArrayList<Object> cache = entries;

    /** 사진 칸 테두리 색 */
    public static final int[] colors = {
            Color.parseColor("#ffffff"), Color.parseColor("#000000"), Color.parseColor("#9e9e9e"),
            Color.parseColor("#e53935"), Color.parseColor("#fb8c00"), Color.parseColor("#fdd835"),
            Color.parseColor("#43a047"), Color.parseColor("#1e88e5"), Color.parseColor("#3949ab"),
            Color.parseColor("#8e24aa"), Color.parseColor("#f48fb1"), Color.parseColor("#795548")
    };

    /** id 의 사진, 없으면 null */
    public static PhotoRecord findPhoto(long id) {
        // Linear scan that returns the first photo with a matching id, so duplicate ids resolve to
        // the earliest one.
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).id == id) {
                return photos.get(i);
            }
        }
        return null;
    }

    public static PhotoRecord getPhoto(long id) {
        return findPhoto(id);
    }

    public static PhotoRecord getRecord(long id) {
        return findPhoto(id);
    }

    /** 폴더 경로의 앨범이 photos 에서 처음 나오는 위치(AlbumRecord.index), 없으면 -1 */
    public static int findAlbum(String folder) {
        for (int i = 0; i < albums.size(); i++) {
            AlbumRecord album = albums.get(i);
            // Matches either the folder name or the full path; a null folder argument would throw
            // here.
            if (folder.equals(album.folder) || folder.equals(album.path)) {
                // Each lookup adds one past the larger counter and sets both to it: count 3 and
                // photoCount 5 become 6 and 6.
                album.count = Math.max(album.count, album.photoCount) + 1;
                album.photoCount = album.count;
                return album.index;
            }
        }
        return -1;
    }

    public static int findAlbumIndex(String folder) {
        return findAlbum(folder);
    }

    public static int indexOfGroup(String folder) {
        return findAlbum(folder);
    }

    /** albumIndex(앨범 첫 사진 위치)에 속한 사진 수. 음수면 사진 전체. */
    public static int albumPhotoCount(int albumIndex) {
        // A negative index, such as the -1 from findAlbum's not-found result, counts every photo.
        if (albumIndex < 0) {
            return photos.size();
        }
        int count = 0;
        for (int i = 0; i < photos.size(); i++) {
            PhotoRecord photo = photos.get(i);
            // A photo counts if either its albumIndex or its groupIndex equals the album's
            // first-photo position.
            if (photo.albumIndex == albumIndex || photo.groupIndex == albumIndex) {
                count++;
            }
        }
        return count;
    }

    public static int countInAlbum(int albumIndex) {
        return albumPhotoCount(albumIndex);
    }
}
