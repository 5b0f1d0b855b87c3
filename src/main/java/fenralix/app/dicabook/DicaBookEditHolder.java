/*
 * Keeps a reference to one DicaBookEditActivity, fixed at construction.
 */
package fenralix.app.dicabook;

/**
 * DicaBookEditHolder - 디카북 편집 화면 하나를 들고 있는다.
 */
public final class DicaBookEditHolder {
    public final DicaBookEditActivity activity;

    public DicaBookEditHolder(DicaBookEditActivity activity) {
        this.activity = activity;
    }
}
