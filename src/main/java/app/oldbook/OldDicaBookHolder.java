/*
 * Holds one edit activity reference, fixed at construction and possibly null, with no behavior of
 * its own.
 */
package app.oldbook;

import fenralix.app.olddicabook.DicaBookEditActivity;

/**
 * OldDicaBookHolder - 예전 디카북 편집 화면 하나를 들고 있는다.
 */
public final class OldDicaBookHolder {
    public final DicaBookEditActivity activity;

    public OldDicaBookHolder(DicaBookEditActivity activity) {
        this.activity = activity;
    }
}
