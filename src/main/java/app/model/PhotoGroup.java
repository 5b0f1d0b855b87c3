/*
 * Holds the photos loaded from one source together with its counts. The counts are separate fields
 * and are never derived from the list here.
 */
package app.model;

import java.io.Serializable;
import java.util.Vector;

/**
 * 사진 출처 하나 (SelectionStore.groups 의 한 자리: 구글, 페이스북, 인스타그램...)에서 읽어 온 사진들.
 * photos 와 items 는 같은 목록이다. count 는 그 출처의 전체 장수.
 */
public class PhotoGroup implements Serializable {

    public final Vector<PhotoItem2> photos = new Vector<>();
    /**
     * The same final Vector as photos, so both names always see one list.
     */
    public final Vector<PhotoItem2> items = photos;
    public int count;
    // 0 = 로그인 안 됨, 1 = 로그인 됨 (그 출처의 사진을 읽을 수 있음)
    public int loginState;
    // 이 출처의 사진 장수 (화면마다 다른 이름으로 읽는다)
    public int totalCount;
    public int photoCount;

    public PhotoGroup() {
    }
}
