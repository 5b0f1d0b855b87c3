/*
 * A plain data holder for one photopack theme. The strings default to empty and the counts to 0,
 * so an unset theme has no null fields.
 */
package app.model;

import java.io.Serializable;

/**
 * 포토팩 테마 하나: 분류, 코드와 이름, 레이아웃, 크기와 디자인 코드.
 */
public class PackTheme implements Serializable {
    public String category = "";
    public String subCategory = "";
    public String code = "";
    public String layoutData = "";
    public String themeName = "";
    public String themeSubName = "";
    public String themeCode = "";
    public String themeType = "";
    public String themeId = "";
    public int layout;
    public String sizeCode = "";
    public String designCode = "";
    public int pageCount;
    public int slotCount;
    public String templateCode = "";
}
