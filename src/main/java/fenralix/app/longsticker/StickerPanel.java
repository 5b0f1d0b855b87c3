/*
 * A thin link from the card edit screen to its page adapter. refresh forwards to refreshPages and
 * does nothing while pageAdapter is null.
 */
package fenralix.app.longsticker;

import fenralix.app.transparentphotocard.CardEditActivity;

/**
 * StickerPanel - 카드 편집 화면의 쪽 영역. 저장으로 카드 그림이 바뀌면 refresh 로 쪽들을 다시 그린다.
 */
public final class StickerPanel {
    public final CardEditActivity activity;

    public StickerPanel(CardEditActivity activity) {
        this.activity = activity;
    }

    /** 붙어 있는 카드 쪽들을 새 그림으로 다시 그린다 */
    public void refresh() {
        if (activity.pageAdapter != null) {
            activity.pageAdapter.refreshPages();
        }
    }
}
