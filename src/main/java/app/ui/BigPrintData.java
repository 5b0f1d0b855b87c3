package app.ui;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 큰 인화(빅프린트) 주문 하나 (BIGPRINT 기록): 크기와 옵션 종류, 디자인 코드, 올릴 사진 파일들.
 */
public class BigPrintData implements Serializable {
    public int sizeType;
    public int optionType;
    public String designCode = "";
    /** 올릴 사진 파일(PhotoFile) */
    public ArrayList files = new ArrayList();
    public ArrayList photos = new ArrayList();
    public ArrayList photoFiles = new ArrayList();
    public int productIndex;
    public int mode;
    public String sizeCode = "";
}
