/*
 * Plain holder whose public fields are filled by the code that scans device albums. photos lists
 * positions in IxriTraCache.photos, and nothing here keeps count or photoCount equal to its size.
 */
package fenralix.app.ixritra;

import java.io.Serializable;
import java.util.Vector;

/**
 * 기기 사진첩의 앨범(폴더) 하나: 첫 사진 위치, 폴더 경로, 이름, 대표 사진, 사진 수.
 */
public class AlbumRecord implements Serializable {

    public int index;
    /** 폴더 경로. path 와 folder 는 같은 값이다. */
    public String path = "";
    public String folder = "";
    public String name = "";
    public long id;
    public long coverId;
    public int type;
    public int count;
    public int photoCount;
    public int sortOrder;
    /** 이 앨범에 든 사진들의 IxriTraCache.photos 위치 */
    public final Vector<Integer> photos = new Vector<Integer>();
}
