/*
 * An immutable wrapper whose single final field keeps a reference to one design dialog.
 */
package fenralix.app.newphotobook;

/**
 * 사진 틀 고르기 창을 들고 있는 것(미리 내려받기 작업에 넘긴다).
 */
public class IxriTraHolder {

    public final IxriTraDesignDialog dialog;

    public IxriTraHolder(IxriTraDesignDialog dialog) {
        this.dialog = dialog;
    }
}
