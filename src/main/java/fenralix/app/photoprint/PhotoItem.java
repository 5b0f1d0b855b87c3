/*
 * Serializable record of one gallery photo, filled from a MediaStore row and, on demand, from the
 * file itself. parsePath should succeed first, because it sets path, which loadSize and
 * readOrientation open. loadSize decodes only the image bounds and swaps them for 90/270
 * rotations, so width and height describe the photo as it appears upright. String fields start
 * empty rather than null.
 */
package fenralix.app.photoprint;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.Serializable;

/**
 * 핸드폰 갤러리 사진 한 장 (MediaStore 한 줄). PhotoRepository.loadPhotos 가 채우고, 사진 선택 화면들이
 * 선택 표시와 장수, 크기를 여기에 적는다. 같은 값이 화면마다 다른 이름으로 읽히므로, 읽어 들일 때
 * 같은 값을 그 이름들에 함께 적는다 (path/filePath, groupId/folderId/albumId/albumIndex, date...).
 */
public class PhotoItem implements Serializable {

    /**
     * MediaStore _ID. PhotoRepository.findPhoto matches on this field alone.
     */
    public long id;
    public long photoId;
    public String path = "";
    public String filePath = "";
    public String fileName = "";
    public String name = "";
    public String displayName = "";
    public String folder = "";
    public String folderPath = "";
    public String dirPath = "";
    public String extension = "";
    public String mimeType = "";
    public String thumbPath = "";
    public String thumbnailUrl = "";
    public String url = "";
    public String originalUrl = "";
    public String imgUrl = "";

    // 촬영일: "yyyy-MM-dd" 글자 (BookUtils.getTodayDate 와 같은 꼴); 디카 책은 takenDate, 프로 책은 dateKey 로 날짜를 묶는다
    public String date = "";
    public String dateTaken = "";
    public String dateText = "";
    public String shootDate = "";
    public String takenDate = "";
    public String modifiedDate = "";

    public long fileSize;
    public long size;
    public int width;
    public int height;
    /**
     * Holds EXIF degrees after loadSize but the MediaStore ORIENTATION column after
     * PhotoRepository.loadPhotos, whichever wrote last.
     */
    public int orientation;
    public int rotation;
    public int exifRotation;
    public String format = "";

    // 사진이 든 폴더 (PhotoFolder.id)
    public int groupId;
    public int folderId;
    public int albumId;
    public int albumIndex;
    public int groupIndex;
    public int galleryIndex;
    public int position;
    public int layoutPosition;
    public int viewIndex;

    // 선택 상태
    public boolean selected;
    public boolean checked;
    public int count;
    public int selectCount;
    public int useCount;
    public int refCount;
    public int selectedOrder;
    public int selPos;
    public Boolean enabled = Boolean.TRUE;
    public Boolean visible = Boolean.TRUE;
    public boolean lowResolution;
    // 목록에 보일지 (null 이나 true 면 보임)
    public Boolean selectable = Boolean.TRUE;
    public Boolean valid = Boolean.TRUE;
    public Boolean available = Boolean.TRUE;
    public Boolean dateValid = Boolean.TRUE;
    // 사진 고르기 목록 안의 자리
    public int listPosition;
    public int listIndex;
    public int rowIndex;
    public int gridIndex;
    public int gridPosition;
    public String dateKey = "";
    // 파일에서 읽은 부가 정보
    public Object metadata;
    public Object imageInfo;

    public PhotoItem() {
    }

    /** 파일 머리만 읽어 width/height 를 채운다. 회전이 90/270 이면 가로세로를 바꾼다. */
    public final void loadSize() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Makes decodeFile fill only outWidth/outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int w = options.outWidth;
            int h = options.outHeight;
            // Example: a 4000x3000 file tagged ROTATE_90 gives deg 90, so width becomes 3000 and
            // height 4000.
            int deg = readOrientation();
            if (deg == 90 || deg == 270) {
                int t = w;
                w = h;
                h = t;
            }
            width = w;
            height = h;
            orientation = deg;
        } catch (Exception e) {
            // If anything throws, both sizes become 0 while orientation keeps its earlier value.
            width = 0;
            height = 0;
        }
    }

    /**
     * readSize, readDimensions, loadDimensions and readImageSize all just call loadSize.
     */
    public final void readSize() {
        loadSize();
    }

    public final void readDimensions() {
        loadSize();
    }

    public final void loadDimensions() {
        loadSize();
    }

    public final void readImageSize() {
        loadSize();
    }

    /** EXIF 회전값을 도 단위로 (0, 90, 180, 270). */
    public final int readOrientation() {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL. Flip and transpose values also fall
            // through to 0.
            int o = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (o == ExifInterface.ORIENTATION_ROTATE_90) return 90;
            if (o == ExifInterface.ORIENTATION_ROTATE_180) return 180;
            if (o == ExifInterface.ORIENTATION_ROTATE_270) return 270;
        } catch (Exception e) {
        }
        // Also reached when the file cannot be opened, since the exception is swallowed.
        return 0;
    }

    /** path 를 나누어 fileName, folder, extension 을 채운다. 파일 이름이 없으면 false. */
    public final boolean parsePath(String fullPath) {
        if (fullPath == null) return false;
        // A null path, a path with no separator, or one ending in a separator has no file name. It
        // returns false before any field changes.
        int slash = fullPath.lastIndexOf(File.separatorChar);
        if (slash < 0 || slash == fullPath.length() - 1) return false;
        path = fullPath;
        filePath = fullPath;
        fileName = fullPath.substring(slash + 1);
        name = fileName;
        displayName = fileName;
        // The folder path keeps its trailing separator: /x/y/a.JPG gives folderPath /x/y/ and
        // fileName a.JPG.
        folderPath = fullPath.substring(0, slash + 1);
        dirPath = folderPath;
        folder = folderPath;
        int dot = fileName.lastIndexOf('.');
        // The text after the last dot, lower-cased: a.JPG gives jpg, and a name with no dot gives
        // an empty extension.
        extension = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
        return true;
    }
}
