/*
 * Holds only a final reference to the editing activity it was created with and adds no behavior,
 * so anything that holds the helper can reach that activity.
 */
package editor;

import fenralix.app.aluminum.AluminumEditActivity;

/**
 * AluminumEditHelper - 알루미늄 액자 편집 화면에 묶인 도우미. 장바구니에 담은 뒤 띄우는 "장바구니로 갈까요"
 * 창의 닫힘(photocard.DialogDismissListener 27)이 이 도우미로 편집 화면을 찾는다.
 */
public final class AluminumEditHelper {
    public final AluminumEditActivity activity;

    public AluminumEditHelper(AluminumEditActivity activity) {
        this.activity = activity;
    }
}
