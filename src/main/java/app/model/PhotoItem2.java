/*
 * Keeps one photo read from an online source as plain public fields, with every text field
 * starting empty rather than null so callers can compare or join them without checks. The only
 * behaviour is loadSize, which fills width and height from the downloaded file at path, so it must
 * run after path names a file on the device. The URL fields play no part in it.
 */
package app.model;

import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * 온라인 출처 (인스타그램 등)에서 읽어 온 사진 한 장. url 은 원본, thumbnailUrl/previewUrl 은 작은 그림,
 * fileName 은 내려받아 둘 이름. count/selectCount 는 같은 사진이 선택된 횟수.
 */
public class PhotoItem2 implements Serializable {

    public Long id = 0L;
    public Long photoId = 0L;
    public int index;
    public int position;
    public int layoutPosition;
    public int sourceType;
    public int source;
    public String sourceId = "";
    public String mediaId = "";

    public String url = "";
    public String imageUrl = "";
    public String imgUrl = "";
    public String displayUrl = "";
    public String sourceUrl = "";
    public String originalUrl = "";
    public String downloadUrl = "";
    public String thumbnailUrl = "";
    public String previewUrl = "";
    public String thumbPath = "";
    public String cacheName = "";
    public String fileName = "";
    public String filePath = "";
    public String path = "";
    public String folder = "";
    public String extension = "";
    public String format = "";
    public String mimeType = "";
    public String ext = "";
    public String name = "";
    public String folderPath = "";
    public android.net.Uri uri;
    public String label = "";
    public String title = "";
    public String caption = "";
    public String date = "";
    public String takenDate = "";
    public String modifiedDate = "";

    public int width;
    public int height;
    public int orientation;
    public long fileSize;

    public boolean selected;
    public int count;
    public int selectCount;
    public int selPos;
    public int selectedOrder;
    public int useCount;

    public PhotoItem2() {
    }

    /** 내려받은 파일 (path) 머리만 읽어 width/height 를 채운다. */
    public final void loadSize() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With bounds-only decoding the decoder reads just the image header and allocates no
            // pixels, so even a large photo is measured cheaply; decodeFile returns null here and
            // the sizes arrive in options.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // When the file is missing or is not an image, the decoder reports -1 for both sizes,
            // so width and height become -1 rather than staying 0; an exception thrown on the way
            // is swallowed and leaves the old values.
            width = options.outWidth;
            height = options.outHeight;
        } catch (Exception e) {
        }
    }
}
