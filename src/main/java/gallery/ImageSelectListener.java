/*
 * Callback taking the grid position of the chosen cell; implementers map that position to their
 * own photo.
 */
package gallery;

/**
 * ImageSelectListener - 사진 목록에서 한 칸(위치)을 골랐을 때 불린다.
 */
public interface ImageSelectListener {

    void onSelectImage(int position);
}
