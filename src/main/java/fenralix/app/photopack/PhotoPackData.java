/*
 * Serializable theme record whose three strings start empty rather than null.
 */
package fenralix.app.photopack;

import java.io.Serializable;

/**
 * PhotoPackData - 읽은 포토팩 테마 하나: 제목, 테마 키, 배치 자료
 */
public class PhotoPackData implements Serializable {
    public String title = "";
    public String themeKey = "";
    public String layoutData = "";
}
