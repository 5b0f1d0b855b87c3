/*
 * Keeps a reference to the mask edit activity and has no behaviour of its own.
 */
package app.mask;

import fenralix.app.mask.MaskEditActivity;

/**
 * MaskEditListener - 마스크 편집 화면이 연 저장 결과 대화상자의 닫힘(DismissHandler 19)이 그
 * 화면을 찾는 자리
 */
public final class MaskEditListener {
    public final MaskEditActivity activity;

    public MaskEditListener(MaskEditActivity activity) {
        this.activity = activity;
    }
}
