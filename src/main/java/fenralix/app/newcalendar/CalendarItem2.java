/*
 * Serializable record of one photo placed in a slot. It holds the source path, pixel size,
 * rotation and auto-edit area, plus helpers to check the path and read its extension.
 */
package fenralix.app.newcalendar;

import java.io.File;
import java.io.Serializable;

import app.model.AutoEditRect;

/**
 * 달력 칸에 넣은 사진 한 장: id, 경로, 크기, 자동편집 영역.
 */
public class CalendarItem2 implements Serializable {

    public long id;
    public String path = "";
    public String fileName = "";
    public int width;
    public int height;
    /** 사진의 EXIF 회전 각도 */
    public int rotation;
    public boolean oneTouch;
    public AutoEditRect autoEditRect = new AutoEditRect();

    public final String getExtension() {
        // The extension is taken after the last dot and lowercased, so "a.JPG" gives "jpg". A null
        // path or a path with no dot gives "".
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }

    public final boolean hasImage() {
        // A non-empty path counts as an image even if no file exists there. isAvailable adds that
        // check.
        return path != null && path.length() > 0;
    }

    public final boolean isAvailable() {
        return hasImage() && new File(path).exists();
    }
}
