/*
 * A callback pair taking list positions: moveItem gets the source and destination index, and
 * onItemRemoved gets the removed index.
 */
package draglist;

/**
 * ItemMoveListener - 끌어서 순서를 바꾸는 목록: 항목을 옮기거나 지웠을 때 불린다.
 */
public interface ItemMoveListener {

    void moveItem(int fromPosition, int toPosition);

    void onItemRemoved(int position);
}
