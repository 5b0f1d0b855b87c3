/*
 * A data holder for one element image on a photopack page; getImagePath resolves which file to
 * draw.
 */
package app.model;

import java.io.Serializable;

import app.content.PathConstants;

/**
 * ElementItem - 포토팩 쪽 위의 요소 그림 하나(틀, 글 그림): 자리, 크기(쪽 단위)와 그림 파일.
 * 파일은 포토팩 자료 폴더(photopack/)에 내려받아 둔다.
 */
public class ElementItem implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
    public String fileName = "";
    /** 따로 정한 경로, 비어 있으면 자료 폴더의 fileName */
    public String imagePath = "";

    /**
     * A null or empty imagePath falls back to ROOT_DIR + "photopack/" + fileName, so fileName must
     * be set whenever no explicit path is given.
     */
    public final String getImagePath() {
        if (imagePath != null && imagePath.length() > 0) {
            return imagePath;
        }
        return PathConstants.ROOT_DIR + "photopack/" + fileName;
    }
}
