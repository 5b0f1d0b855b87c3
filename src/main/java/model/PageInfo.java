/*
 * Holds a serializable pair of a preview face type and its month, with a no-argument constructor
 * so the fields can be filled in later.
 */
package model;

import java.io.Serializable;

/**
 * 미리보기 면 하나의 종류(type: 1 커버, 3 연간달력, 8 월 앞면, 9 월 뒷면 ...)와 그 달(month).
 */
public class PageInfo implements Serializable {
    public int type;
    public int month;

    public PageInfo() {
    }

    public PageInfo(int type, int month) {
        this.type = type;
        this.month = month;
    }
}
