/*
 * Keeps a reference to one photobook page editor so a dismiss handler can reach it later.
 */
package fenralix.app.newphotobook;

/**
 * EditorHolder - 창이 닫힐 때 DismissDispatcher 가 다시 손댈 화면(새 포토북 면 편집)을 들고 있는다.
 */
public final class EditorHolder {
    public final IxriTraEditorActivity activity;

    public EditorHolder(IxriTraEditorActivity activity) {
        this.activity = activity;
    }
}
