/*
 * Serializable pack side; code and fileName start as empty strings and hasPhoto as false.
 */
package fenralix.app.photopack;

import java.io.Serializable;

/**
 * PhotoPackEntry - 포토팩 한 면(앞표지, 뒷면, 속지 한 장): 코드, 바탕 그림 파일, 사진이 들어가는지
 */
public class PhotoPackEntry implements Serializable {
    public String code = "";
    public String fileName = "";
    public boolean hasPhoto;
}
