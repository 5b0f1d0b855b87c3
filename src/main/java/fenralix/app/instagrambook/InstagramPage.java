/*
 * Serializable so that pages travel inside InstagramBook extras; the theme screen sets path and
 * fileName from each chosen photo.
 */
package fenralix.app.instagrambook;

import java.io.Serializable;

/**
 * 인스타그램 책에 넣은 사진 한 면: 기기에 받아 둔 사진 파일(path).
 */
public class InstagramPage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String path = "";

    /** 파일 확장자 (점 뒤, 없으면 빈 글) */
    public final String getExtension() {
        // Example: "/a/b.jpg" gives "jpg", and a null path or a path with no dot gives an empty
        // result; the last dot anywhere counts, so "/x.y/photo" gives "y/photo".
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    /** 올릴 때 쓰는 파일 이름 (확장자 없이; 장바구니 자료) */
    public String fileName = "";
}
