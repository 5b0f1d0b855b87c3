/*
 * A serializable record of one device photo. parsePath derives all its name fields from the path
 * and reads the image dimensions from the file header.
 */
package fenralix.app.ixritra;

import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * 기기 사진첩(MediaStore)의 사진 한 장: id, 경로, 크기, 찍은 날짜, 속한 앨범.
 */
public class PhotoRecord implements Serializable {

    public long id;
    public long key;
    public String path = "";
    /** 경로의 마지막 이름(파일 이름). suffix 와 fileName 은 같은 값이다. */
    public String fileName = "";
    public String suffix = "";
    /** 파일이 든 폴더 이름(앨범 이름). albumName 과 folderName 은 같은 값이다. */
    public String folderName = "";
    public String albumName = "";
    public String extension = "";
    public String title = "";
    public long size;
    public long fileSize;
    public long dateTaken;
    public long dateMillis;
    public String date;
    public String dateText;
    public int width;
    public int height;
    public int albumIndex;
    public int groupIndex = -1;

    /**
     * 경로를 받아 파일 이름, 폴더 이름, 확장자, 그림 크기를 채운다. 폴더 안의 파일이 아니면
     * false.
     */
    public final boolean parsePath(String value) {
        if (value == null) {
            return false;
        }
        int slash = value.lastIndexOf('/');
        // A missing slash or a trailing slash means there is no file name, and the record is left
        // untouched.
        if (slash < 0 || slash == value.length() - 1) {
            return false;
        }
        path = value;
        // For "/sdcard/DCIM/Camera/a.jpg" this gives fileName "a.jpg", folderName "Camera" and
        // extension "jpg"; a file directly under the root gives an empty folder name.
        fileName = suffix = value.substring(slash + 1);
        title = fileName;
        String folder = value.substring(0, slash);
        int folderSlash = folder.lastIndexOf('/');
        folderName = albumName = folderSlash < 0 ? folder : folder.substring(folderSlash + 1);
        int dot = fileName.lastIndexOf('.');
        extension = dot < 0 ? "" : fileName.substring(dot + 1);
        // key copies id as it is now, so set id before parsing.
        key = id;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(value, options);
        width = options.outWidth;
        height = options.outHeight;
        return true;
    }

    /**
     * Alias of parsePath with the same result.
     */
    public final boolean setPath(String value) {
        return parsePath(value);
    }
}
