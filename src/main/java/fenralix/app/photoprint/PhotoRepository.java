/*
 * Process-wide cache of the device's gallery photos and their folders, rebuilt from MediaStore by
 * loadPhotos. photos and folders are the only two Vectors; every other list field is the same
 * object, so clearing or adding through any name affects them all. loadPhotos empties both lists,
 * then walks the cursor newest first. It skips rows without a usable path and groups the rest into
 * folders by directory path, giving each photo its folder index and list position. Lookups and
 * counts are linear scans over whatever the lists hold at call time.
 */
package fenralix.app.photoprint;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * 핸드폰 갤러리 사진과 폴더 목록. MediaStore 를 ContentResolver 로 읽어 (촬영일 최신 순) photos 와
 * folders 를 채운다. 사진 선택 화면들이 이 목록을 여러 이름으로 읽으므로, 같은 목록을 그 이름들에도 건다.
 */
public final class PhotoRepository {

    /**
     * Each Vector call is synchronized, but loadPhotos clears and refills across many calls. A
     * reader on another thread can therefore see a partly filled list while a load runs.
     */
    public static final Vector<PhotoItem> photos = new Vector<>();
    public static final Vector<PhotoFolder> folders = new Vector<>();

    // 같은 사진 목록을 부르는 다른 이름들
    public static final Vector<PhotoItem> items = photos;
    public static final Vector<PhotoItem> photoItems = photos;
    public static final Vector<PhotoItem> photoList = photos;
    public static final Vector<PhotoItem> loadedPhotos = photos;
    public static final Vector<PhotoItem> scannedPhotos = photos;
    public static final Vector<PhotoItem> recentPhotos = photos;
    public static final Vector<PhotoItem> allPhotos = photos;
    public static final Vector<PhotoItem> selectedPhotos = photos;
    public static final Vector<PhotoItem> photoSources = photos;
    public static final Vector<PhotoItem> mediaList = photos;
    public static final Vector<PhotoItem> mediaItems = photos;
    public static final Vector<PhotoItem> allMedia = photos;
    // 같은 폴더 목록을 부르는 다른 이름
    public static final Vector<PhotoFolder> photoFolders = folders;

    private PhotoRepository() {
    }

    /**
     * 갤러리를 다시 읽는다. 폴더는 처음 나온 순서대로 만들고, 폴더의 대표 사진은 그 폴더의 첫 (가장 최근) 사진이다.
     * 커서를 얻지 못하면 false.
     */
    public static synchronized boolean loadPhotos(Context context) {
        // Cleared before the query, so after a failed query the lists are empty rather than
        // holding the previous load.
        photos.clear();
        folders.clear();
        String[] columns = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.ORIENTATION
        };
        Cursor cursor = null;
        try {
            // DATA is the file path that parsePath splits. DATE_TAKEN descending puts each
            // folder's newest photo first, which makes it that folder's cover.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
            if (cursor == null) {
                return false;
            }
            // getColumnIndex gives -1 for an absent column; the optional columns below check for
            // that before reading.
            int colId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int colData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int colSize = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
            int colDate = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            int colModified = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
            int colMime = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
            int colWidth = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
            int colHeight = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
            int colOrientation = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            // Formats the millisecond DATE_TAKEN as yyyy-MM-dd in the default time zone. The same
            // text goes into every date name and dateKey.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            while (cursor.moveToNext()) {
                PhotoItem item = new PhotoItem();
                // Rows with a null path or no file name are dropped, getting no folder and no
                // position.
                if (!item.parsePath(cursor.getString(colData))) {
                    continue;
                }
                item.id = cursor.getLong(colId);
                item.photoId = item.id;
                item.fileSize = colSize < 0 ? 0 : cursor.getLong(colSize);
                item.size = item.fileSize;
                // A null DATE_TAKEN leaves all date fields empty.
                if (colDate >= 0 && !cursor.isNull(colDate)) {
                    long taken = cursor.getLong(colDate);
                    item.date = format.format(new Date(taken));
                    item.dateTaken = item.date;
                    item.dateText = item.date;
                    item.shootDate = item.date;
                    item.takenDate = item.dateKey = item.date;
                }
                if (colModified >= 0 && !cursor.isNull(colModified)) {
                    // Kept as the column's raw number, not formatted like date.
                    item.modifiedDate = String.valueOf(cursor.getLong(colModified));
                }
                if (colMime >= 0) {
                    item.mimeType = cursor.getString(colMime);
                    item.format = item.mimeType;
                }
                if (colWidth >= 0) item.width = cursor.getInt(colWidth);
                if (colHeight >= 0) item.height = cursor.getInt(colHeight);
                if (colOrientation >= 0) {
                    item.orientation = cursor.getInt(colOrientation);
                    item.rotation = item.orientation;
                    item.exifRotation = item.orientation;
                }
                // One pass over folders for each photo, matching the directory path exactly.
                int folderIndex = indexOfFolder(item.folderPath);
                PhotoFolder folder;
                if (folderIndex < 0) {
                    folder = new PhotoFolder();
                    // A new folder's id is its index in folders. The two stay equal only until
                    // removeFolderAt shifts later entries.
                    folderIndex = folders.size();
                    folder.id = folderIndex;
                    folder.folderId = folderIndex;
                    folder.bucketId = folderIndex;
                    folder.index = folderIndex;
                    folder.path = item.folderPath;
                    folder.key = item.id;
                    // Drops the trailing separator left by parsePath and keeps the last segment,
                    // so /x/DCIM/Camera/ gives Camera.
                    String dir = item.folderPath.substring(0, item.folderPath.length() - 1);
                    folder.name = dir.substring(dir.lastIndexOf('/') + 1);
                    folder.title = folder.name;
                    // Because of the sort, the first photo seen for a folder is its newest and
                    // becomes the cover. The cover fields hold that photo's id, and photoIndex
                    // holds its place in photos.
                    folder.coverPhotoId = item.id;
                    folder.coverId = item.id;
                    folder.coverIndex = item.id;
                    folder.photoIndex = photos.size();
                    folders.add(folder);
                } else {
                    folder = folders.elementAt(folderIndex);
                }
                // Incremented for every photo, including the one that created the folder, so a
                // folder with one photo has count 1.
                folder.count++;
                folder.photoCount = folder.count;
                item.groupId = folderIndex;
                item.folderId = folderIndex;
                item.albumId = folderIndex;
                item.albumIndex = folderIndex;
                item.groupIndex = folderIndex;
                // The photo's index in photos, which is the size before the add below.
                item.position = photos.size();
                item.galleryIndex = item.position;
                photos.add(item);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Exact match on the folder path, including its trailing separator.
     */
    private static int indexOfFolder(String path) {
        for (int i = 0; i < folders.size(); i++) {
            if (folders.elementAt(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /** id (MediaStore _ID) 로 사진을 찾는다. 없으면 null. */
    public static PhotoItem findPhoto(long id) {
        // Linear scan; with duplicate ids the first match wins.
        for (int i = 0; i < photos.size(); i++) {
            PhotoItem item = photos.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * All the id lookups below just call findPhoto.
     */
    public static PhotoItem findById(long id) {
        return findPhoto(id);
    }

    public static PhotoItem getPhoto(long id) {
        return findPhoto(id);
    }

    public static PhotoItem findItem(long id) {
        return findPhoto(id);
    }

    public static PhotoItem getItem(long id) {
        return findPhoto(id);
    }

    public static PhotoItem findPhotoById(long id) {
        return findPhoto(id);
    }

    public static PhotoItem getPhotoItem(long id) {
        return findPhoto(id);
    }

    public static PhotoItem findPhotoItem(long id) {
        return findPhoto(id);
    }

    /** 폴더 id 로 폴더를 찾는다. 없으면 null. */
    public static PhotoFolder findFolder(int id) {
        // Matches folder.id rather than the list index, because the two can differ after
        // removeFolderAt.
        for (int i = 0; i < folders.size(); i++) {
            PhotoFolder folder = folders.elementAt(i);
            if (folder.id == id) {
                return folder;
            }
        }
        return null;
    }

    /**
     * The album and group lookups below just call findFolder.
     */
    public static PhotoFolder findAlbum(int id) {
        return findFolder(id);
    }

    public static PhotoFolder getAlbum(int id) {
        return findFolder(id);
    }

    public static PhotoFolder getGroup(int id) {
        return findFolder(id);
    }

    public static PhotoFolder findGroup(int id) {
        return findFolder(id);
    }

    /** 폴더 id 의 사진 장수. */
    public static int countInFolder(int id) {
        // Scans photos on every call instead of reading folder.count. Both give the same value
        // right after loadPhotos.
        int count = 0;
        for (int i = 0; i < photos.size(); i++) {
            if (photos.elementAt(i).groupId == id) {
                count++;
            }
        }
        return count;
    }

    /**
     * The count helpers below just call countInFolder.
     */
    public static int folderPhotoCount(int id) {
        return countInFolder(id);
    }

    public static int folderSize(int id) {
        return countInFolder(id);
    }

    public static int countPhotosInFolder(int id) {
        return countInFolder(id);
    }

    public static int countFolderPhotos(int id) {
        return countInFolder(id);
    }

    /** 폴더 목록에서 index 자리의 폴더를 뺀다. */
    public static void removeFolderAt(int index) {
        // An out-of-range index is ignored. Photos keep their groupId, and later folders keep
        // their id while their index drops by one.
        if (index >= 0 && index < folders.size()) {
            folders.removeElementAt(index);
        }
    }
}
