/*
 * Holds one print photo with its file, size, crop and chosen options. The helper methods read the
 * file: getExtension and hasImage look at the name and path, and readOrientation turns the EXIF
 * tag into degrees. createFreezeArray takes a snapshot of the row settings.
 */
package app.model;

import android.media.ExifInterface;

import java.io.File;
import java.io.Serializable;

/**
 * One photo of a print order (PrintItem.itemList): the file, its size and crop, and the print
 * options chosen for it (size, copies, fit, border, shoot date, paper and frame).
 */
public final class PhotoItem implements Serializable {
    /**
     * A boxed Long, so id is null until it is set.
     */
    public Long id;
    public String path;
    public String fileName;
    public String folderPath;
    public long fileSize;
    public String takenDate;
    public String text;
    public String code;
    public int orientation;
    public int width;
    public int height;

    /* 인화 사이즈, 매수, 맞춤, 테두리, 촬영일 */
    public int printSize;
    public int printWidth;
    public int printHeight;
    /**
     * By default an item starts with one copy, and isAutoSize starts true.
     */
    public int quantity = 1;
    public int cropType;
    public int borderFlag;
    public int shootDate;

    /* 크롭 영역과 인화 비율 */
    public float cropLeft = -1f;
    public float cropTop = -1f;
    public float cropRight = -1f;
    public float cropBottom = -1f;
    public float ratioWidth;
    public float ratioHeight;
    public float originalRatio = -1;

    /* 옵션 */
    public int printType;
    public int colorMode;
    public int sideMode;
    public int frameMode;
    public int priceLevel;
    public int pageId;
    public int pageSubId;
    public String categoryCode;
    public String itemCode;
    public int firstOption;
    public int secondOption;
    public int thirdOption;
    public int fourthOption;
    public int optionBit0;
    public int optionBit1;
    public int optionBit2;
    public int optionBit3;
    public int unitPrice;
    public int salePrice;
    public boolean isAutoSize = true;
    public boolean isOneTouch;
    public boolean useFrame;
    public boolean sizeChanged;
    public boolean faceCheckFailed;
    public boolean isSelected;
    /** Set by the face check when a face would be cut off by the print crop. */
    public boolean faceCut;
    public int[] ArrayFreeze;

    /** File extension of the photo, without the dot; empty when the name has none. */
    public final String getExtension() {
        // fileName wins over path. For example, "IMG_1.jpg" gives "jpg", while a name with no dot,
        // or both fields null, gives "".
        String name = fileName != null ? fileName : path;
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** True when the item points at a file that is still on the device. */
    public final boolean hasImage() {
        // Checks the file system on every call, so the result changes once the file is deleted.
        return path != null && new File(path).exists();
    }

    /** Rotation of the photo in degrees, read from its EXIF orientation tag; 0 when unreadable. */
    public final int readOrientation() {
        // Any failure, such as a null path or an unreadable file, is swallowed and gives 0.
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL.
            int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; normal, flipped or transposed tags
            // give 0.
            if (tag == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            if (tag == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }
            if (tag == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /** Snapshot of the settings shown in a row (size, copies, fit, border, shoot date). */
    public final int[] createFreezeArray() {
        // The order is fixed: printSize, quantity, cropType, borderFlag, shootDate. Each call
        // returns a new array, so later field changes do not alter an earlier snapshot.
        return new int[]{printSize, quantity, cropType, borderFlag, shootDate};
    }
}
