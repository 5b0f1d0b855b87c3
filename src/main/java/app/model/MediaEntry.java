/*
 * A data holder for one placed photo; its edge fields sit next to the hasOffset flag.
 */
package app.model;

import java.io.Serializable;

/**
 * 상품 칸 하나에 놓인 사진: 파일 경로와 회전, 손으로 옮겼을 때(hasOffset) 칸 단위의 사진 가장자리.
 */
public class MediaEntry implements Serializable {
    public String path = "";
    public int rotation;
    public boolean hasOffset;
    public float left;
    public float top;
    public float right;
    public float bottom;

    /** 파일 이름의 확장자 (점 없이, 없으면 빈 글) */
    public String getExtension() {
        // Takes the text after the last dot; for example, "a/IMG_1.jpg" gives "jpg". A null path
        // or a path with no dot gives an empty string.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1);
    }
}
