/*
 * Serializable pack: front, back and a list of inner sides.
 */
package fenralix.app.photopack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * PhotoPack - 포토팩 하나의 면들: 앞표지, 뒷면(파일이 없으면 그 면이 없다)과 속지(PhotoPackEntry)들
 */
public class PhotoPack implements Serializable {
    public PhotoPackEntry front = new PhotoPackEntry();
    public PhotoPackEntry back = new PhotoPackEntry();
    /**
     * PhotoPackThemeMainActivity copies this list into an ArrayList of PhotoPackEntry, so it must
     * hold only entries.
     */
    public ArrayList entries = new ArrayList();
}
