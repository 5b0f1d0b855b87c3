/*
 * Serializable layout of an ordered pack: a main side, a list of further sides and a sub side.
 */
package fenralix.app.photopack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * PackOrder - 주문한 포토팩의 면 차례: 대표 면(코드가 비면 없다)과 나머지 면(PhotoPackEntry)들
 */
public class PackOrder implements Serializable {
    /**
     * It starts as an empty entry rather than null, so its empty code marks it absent.
     */
    public PhotoPackEntry mainSide = new PhotoPackEntry();
    public ArrayList sides = new ArrayList();

    /** 뒷면 (사진 없는 면; code 가 빈 글이면 없다) */
    public PhotoPackEntry subSide = new PhotoPackEntry();
}
