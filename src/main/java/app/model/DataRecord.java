/*
 * A plain serializable record of one library entry. Every field is public and is set by the reader
 * of the list without checks, and all numbers default to 0.
 */
package app.model;

import java.io.Serializable;

/**
 * 라이브러리(꾸밈 그림 모음) 항목 하나 (library.xml): 번호, 분류, 이름, 파일, 크기, 추가 가격,
 * 묶음. price 는 항목을 쓸 때 더해지는 가격.
 */
public class DataRecord implements Serializable {
    public int id;
    public String category = "";
    public String name = "";
    public String fileName = "";
    public int width;
    public int height;
    public int extraPrice;
    public int group;
    public int price;
}
