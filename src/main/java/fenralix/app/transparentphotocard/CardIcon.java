/*
 * Serializable record of one icon's file name and its x, y, width and height on a card.
 */
package fenralix.app.transparentphotocard;

import java.io.Serializable;

/**
 * CardIcon - 카드 레이아웃에 놓인 꾸밈 그림, 파일은 icon 폴더에 내려받는다
 */
public class CardIcon implements Serializable {
    public String fileName = "";
    public float x;
    public float y;
    public float width;
    public float height;
}
