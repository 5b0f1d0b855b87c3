/*
 * A plain data holder for one list entry; the numbers default to 0 and the strings to empty.
 */
package app.model;

import java.io.Serializable;

/**
 * 목록에 보이는 그림 자료 하나(틀, 배경 등): 키, 이름, 종류, 크기, 출처.
 */
public class ImageItem implements Serializable {

    public String key = "";
    public String title = "";
    public int type;
    public int size;
    public int count;
    public int optionCount;
    public int source;
}
