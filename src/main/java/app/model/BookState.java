/*
 * Serializable holder with no logic: name and url start empty and sort starts at 0 until filled.
 */
package app.model;

import java.io.Serializable;

/**
 * BookState - 라이브러리(꾸미기 그림) 분류 하나: library.category.xml 의 librarycategory 항목 (이름, 순서, 주소).
 */
public final class BookState implements Serializable {

    public String name = "";

    public int sort;

    public String url = "";
}
