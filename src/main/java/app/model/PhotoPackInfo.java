/*
 * Holds one photo pack order as public fields with no behaviour; the strings start empty and every
 * list starts as a new empty list, so readers need no null checks.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 포토팩 주문 하나 (PHOTOPACK 기록): 팩과 테마 번호, 팩 코드/종류, 제목, 올릴 사진 파일들.
 */
public class PhotoPackInfo implements Serializable {
    public long packId;
    public long themeId;
    public String packCode = "";
    public String packType = "";
    public String title = "";
    public String sizeCode = "";
    /** 올릴 사진 파일(PhotoFile) */
    public ArrayList files = new ArrayList();
    public ArrayList photoFiles = new ArrayList();
    public ArrayList entries = new ArrayList();
    public ArrayList items = new ArrayList();
    public ArrayList photos = new ArrayList();
    /** 장바구니에 보이는 크기 글 */
    public String sizeText = "";
}
