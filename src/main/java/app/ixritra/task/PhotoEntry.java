/*
 * One chosen photo: its list position and its grouping key.
 */
package app.ixritra.task;

/**
 * AI 포토북 만들기에서 고른 사진 하나: SelectionStore.items 의 위치와 찍은 날짜(묶음 열쇠).
 */
public class PhotoEntry {

    public int index;
    public String groupKey = "";
}
