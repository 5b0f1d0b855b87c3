/*
 * Holds one chosen photo as a Serializable bean so it can travel in intent extras. Every name,
 * extension and existence check starts from getPath, which prefers localPath over path.
 * loadImageSize reads the pixel size and the EXIF rotation from the file. The oriented getters
 * swap width and height for 90 and 270 degrees, and fitToSlot uses them to centre the largest crop
 * box of a slot's ratio. restore and toImage copy the ids, size and layout into a SelectedItem or
 * a BookImage.
 */
package fenralix.app.photoprint.id;

import app.model.SelectedItem;
import model.SelectionStore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One chosen photo of an editor or print order ("SelFile"): where the file is, its pixel size and
 * rotation, and the crop box fitted into the product's slot. The screens read the same values
 * under several names (path/localPath, load/loadInfo/loadImageSize, fitTo/fitToSlot/...); those
 * all lead to the same code here.
 */
public class PhotoFile implements Serializable {
    /* 파일 위치 */
    public String path;
    /**
     * getPath uses localPath whenever it is non-empty; setPath writes both fields so they agree.
     */
    public String localPath;
    public String filePath;
    public String fileName;
    public String name;
    public String xml;
    public String encodedPath;
    public String key;
    public String uri;
    public String caption;
    public Object tag;

    /* 원본 사진 */
    public Long id;
    /**
     * restore takes photoId over id; toImage copies each one only when it is non-null.
     */
    public Long photoId;
    public long thumbnailId;
    public int sourceType;
    public boolean remote;
    public boolean isRemote;
    public boolean cloud;
    public boolean external;
    public boolean isExternal;
    public boolean fromFile;
    public boolean marked;
    public boolean checked;
    public int page;
    public int slot;
    public int headerIndex;
    public ArrayList children = new ArrayList();

    /* 크기와 방향 */
    public int width;
    public int height;
    /**
     * imageWidth and imageHeight hold the raw file size after loadImageSize but the rotated size
     * after computeBounds, so their meaning depends on which ran last.
     */
    public int imageWidth;
    public int imageHeight;
    public int maxSize;
    /**
     * loadImageSize only ever writes 0, 90, 180 or 270 here, and writes the same value to
     * orientation.
     */
    public int rotation;
    public int orientation;
    public boolean lowResolution;
    public boolean lowQuality;
    public boolean lowDimension;

    /* 편집 상태: 크롭 박스(원본 좌표)와 화면 배치 */
    public float cropLeft;
    public float cropTop;
    public float cropRight;
    public float cropBottom;
    /**
     * topLeftX through bottomRightY mirror the crop box; fitToSlot and reset always write both
     * sets together.
     */
    public float topLeftX;
    public float topLeftY;
    public float bottomRightX;
    public float bottomRightY;
    /**
     * imageLeft and imageTop are set by setCoordinates. imageRight and imageBottom are only
     * cleared by reset in this class and copied out by toImage.
     */
    public float imageLeft;
    public float imageTop;
    public float imageRight;
    public float imageBottom;
    /**
     * reset swaps in a new zeroed array instead of clearing this one, so anyone holding the old
     * array keeps its values.
     */
    public float[] matrixValues = new float[9];
    public boolean isEdit;
    public boolean isAutoFix;
    public Object editInfo;
    public Object editData;
    public Object editState;
    public Object transform;
    public Object cropInfo;
    public Object sticker;

    public PhotoFile() {
    }

    /** The file this photo reads from: localPath when set, else path. */
    public final String getPath() {
        // An empty localPath counts as unset, so a photo with only path set still resolves.
        if (localPath != null && !localPath.equals("")) {
            return localPath;
        }
        return path;
    }

    public final void setPath(String newPath) {
        path = newPath;
        localPath = newPath;
    }

    public final String getFileName() {
        // An explicit fileName wins. Otherwise the name loses only its last extension:
        // /a/b/photo.1.jpg gives photo.1, and a null path gives "".
        if (fileName != null) {
            return fileName;
        }
        String p = getPath();
        if (p == null) {
            return "";
        }
        String base = new File(p).getName();
        int dot = base.lastIndexOf('.');
        return dot < 0 ? base : base.substring(0, dot);
    }

    public final String getName() {
        String p = getPath();
        // Unlike getFileName, the extension is kept and fileName is ignored.
        return p == null ? "" : new File(p).getName();
    }

    /** Extension of the file without the dot, e.g. "jpg"; "" when there is none. */
    public final String getExtension() {
        String p = getPath();
        if (p == null) {
            return "";
        }
        int dot = p.lastIndexOf('.');
        int slash = p.lastIndexOf('/');
        // Checking the dot against the last slash ignores dots in folder names. For /dir.v2/photo,
        // dot 4 <= slash 7 gives "", while /a/b.jpg gives jpg. With no dot, -1 is never past the
        // slash.
        return dot <= slash ? "" : p.substring(dot + 1);
    }

    public final boolean exists() {
        String p = getPath();
        // A null path counts as missing rather than throwing.
        return p != null && new File(p).exists();
    }

    public final boolean isAvailable() {
        return exists();
    }

    public final boolean isValid() {
        return exists();
    }

    /** Decodes the whole file. */
    public final Bitmap getBitmap() {
        // Decodes at full size with no sampling; BitmapFactory returns null when the file cannot
        // be decoded.
        return BitmapFactory.decodeFile(getPath());
    }

    /**
     * Reads the pixel size from the file header and the EXIF rotation (0, 90, 180, 270). A failed
     * read leaves the earlier values.
     */
    public final void loadImageSize() {
        String p = getPath();
        if (p == null) {
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and allocates
            // no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(p, options);
            // A failed header read gives non-positive sizes, so the earlier width and height are
            // kept.
            if (options.outWidth > 0 && options.outHeight > 0) {
                width = options.outWidth;
                height = options.outHeight;
                imageWidth = width;
                imageHeight = height;
            }
        } catch (Exception e) {
        }
        try {
            // A missing tag reads as ORIENTATION_NORMAL; the flip and transpose values also fall
            // through to 0 degrees.
            int tag = new ExifInterface(p).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = 0;
            if (tag == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (tag == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (tag == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
            rotation = degrees;
            orientation = degrees;
        } catch (Exception e) {
        }
    }

    public final void load() {
        loadImageSize();
    }

    public final void loadInfo() {
        loadImageSize();
    }

    public final void loadSize() {
        loadImageSize();
    }

    public final void loadMetadata() {
        loadImageSize();
    }

    public final void loadDetails() {
        loadImageSize();
    }

    public final void prepare() {
        loadImageSize();
    }

    public final void update() {
        loadImageSize();
    }

    public final void updateSize() {
        loadImageSize();
    }

    /** Width as the photo is shown, after the EXIF rotation. */
    public final int getOrientedWidth() {
        // Example: a 4000x3000 photo with rotation 90 gives width 3000 and height 4000, while
        // rotation 180 keeps 4000x3000.
        return (rotation == 90 || rotation == 270) ? height : width;
    }

    public final int getOrientedHeight() {
        return (rotation == 90 || rotation == 270) ? width : height;
    }

    public final int getImageWidth() {
        return getOrientedWidth();
    }

    public final int imageWidth() {
        return getOrientedWidth();
    }

    public final int getWidth() {
        return getOrientedWidth();
    }

    public final int getSourceWidth() {
        return getOrientedWidth();
    }

    public final int getOriginalWidth() {
        return getOrientedWidth();
    }

    public final float getScale() {
        // Returns the oriented width as a float, for example 3000f for the rotated photo above,
        // not a ratio.
        return getOrientedWidth();
    }

    /**
     * Fits the largest box of the slot's ratio (slotWidth x slotHeight) into the rotated photo,
     * centred, and stores it as the crop (cropLeft..cropBottom, topLeftX..bottomRightY).
     */
    public final void fitToSlot(float slotWidth, float slotHeight) {
        float w = getOrientedWidth();
        float h = getOrientedHeight();
        // Nothing is stored when the size is unknown (loadImageSize not run, or failed) or the
        // slot is empty, so no division by zero happens and the old crop stays.
        if (w <= 0 || h <= 0 || slotWidth <= 0 || slotHeight <= 0) {
            return;
        }
        float boxW;
        float boxH;
        // Example: a 4000x3000 photo into a 3x4 slot is wider (1.33 > 0.75), so boxH is 3000 and
        // boxW is 3000*3/4 = 2250. That gives cropLeft 875, cropTop 0, cropRight 3125 and
        // cropBottom 3000.
        if (w / h > slotWidth / slotHeight) {
            boxH = h;
            boxW = h * slotWidth / slotHeight;
        } else {
            boxW = w;
            boxH = w * slotHeight / slotWidth;
        }
        // Half the leftover goes on each side; the box is in rotated coordinates because w and h
        // are the oriented size.
        cropLeft = (w - boxW) / 2f;
        cropTop = (h - boxH) / 2f;
        cropRight = cropLeft + boxW;
        cropBottom = cropTop + boxH;
        topLeftX = cropLeft;
        topLeftY = cropTop;
        bottomRightX = cropRight;
        bottomRightY = cropBottom;
    }

    public final void fitTo(float slotWidth, float slotHeight) {
        fitToSlot(slotWidth, slotHeight);
    }

    public final void fitCrop(float slotWidth, float slotHeight) {
        fitToSlot(slotWidth, slotHeight);
    }

    public final void fitToSize(float slotWidth, float slotHeight) {
        fitToSlot(slotWidth, slotHeight);
    }

    public final void setSize(float slotWidth, float slotHeight) {
        fitToSlot(slotWidth, slotHeight);
    }

    public final void setBoxSize(float slotWidth, float slotHeight) {
        fitToSlot(slotWidth, slotHeight);
    }

    public final void applyCoordinate(float slotWidth, float slotHeight) {
        fitToSlot(slotWidth, slotHeight);
    }

    /** Places the photo's top-left corner at (x, y) on the page. */
    public final void setCoordinates(float x, float y) {
        // Only the top-left corner moves; imageRight and imageBottom keep their values.
        imageLeft = x;
        imageTop = y;
    }

    /** The photo's size with the EXIF rotation applied, as the editors lay it out. */
    public final void computeBounds() {
        // The file is read again first, so the rotated size stored next matches the file as it is
        // now.
        loadImageSize();
        imageWidth = getOrientedWidth();
        imageHeight = getOrientedHeight();
    }

    /** Back to the untouched photo: no crop, no placement, the size read again. */
    public final void reset() {
        // Paths, ids, rotation flags and isAutoFix are kept; only the crop, the placement, the
        // matrix and isEdit are cleared.
        cropLeft = cropTop = cropRight = cropBottom = 0f;
        topLeftX = topLeftY = bottomRightX = bottomRightY = 0f;
        imageLeft = imageTop = imageRight = imageBottom = 0f;
        matrixValues = new float[9];
        isEdit = false;
        // Reading the size last realigns width, height and rotation with the file, and puts
        // imageWidth and imageHeight back to the raw size.
        loadImageSize();
    }

    /** Puts this saved photo back into the current selection. */
    public final void restore() {
        SelectedItem item = new SelectedItem();
        // photoId is used when set, otherwise id.
        item.id = photoId != null ? photoId : id;
        item.photoId = item.id;
        item.source = sourceType;
        item.sourceType = sourceType;
        // No duplicate check is made here before adding to the shared SelectionStore.items.
        SelectionStore.items.add(item);
    }

    /** 편집 면에 놓는 사진 한 장(BookImage): 파일, 원본 크기, 면 위의 자리(imageLeft..imageBottom), 회전 */
    public final fenralix.app.dicabook.BookImage toImage() {
        fenralix.app.dicabook.BookImage image = new fenralix.app.dicabook.BookImage();
        // Ids are copied only when set, so the BookImage keeps its own values for missing ones.
        if (id != null) {
            image.id = id;
        }
        if (photoId != null) {
            image.photoId = photoId;
        }
        image.path = getPath();
        image.fileName = getFileName();
        image.name = getName();
        // width and height are the raw file size, not the rotated one; the rotation is passed
        // along with them.
        image.width = width;
        image.height = height;
        image.left = imageLeft;
        image.top = imageTop;
        image.right = imageRight;
        image.bottom = imageBottom;
        image.rotation = rotation;
        return image;
    }
}
