/*
 * Callback that receives the color chosen in a color picker.
 */
package widget;

/**
 * ColorListener - 색 고르기에서 색을 골랐을 때 불린다.
 */
public interface ColorListener {

    void onColorPicked(int color);
}
