/*
 * The three scroll states reported to ScrollStateListener.
 */
package widget;

/**
 * ScrollState - 목록/편집 화면 스크롤 상태.
 */
public enum ScrollState {
    SCROLL_STATE_IDLE,
    SCROLL_STATE_DRAGGING,
    SCROLL_STATE_SETTLING
}
