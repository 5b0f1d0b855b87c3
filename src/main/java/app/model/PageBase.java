/*
 * A serializable record of one photobook page. photos can be replaced, while texts is final and
 * can change only in place.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 저장되는 포토북 한 면: 테마, 레이아웃, 방향, 사진과 글.
 */
public class PageBase implements Serializable {

    public int pageType;
    public int orientation;
    public String themeName = "";
    public int themeLocal = 1;
    public String themeCode = "";
    public String layout = "";
    public Vector<PhotoItem3> photos = new Vector<PhotoItem3>();
    public final ArrayList<TextItem> texts = new ArrayList<TextItem>();
}
