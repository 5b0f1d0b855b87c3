/*
 * A plain data holder for one photopack page slot. The three raw lists hold coordinates,
 * decorations and elements, with element types kept only by convention.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 포토팩 면(표지, 속지) 하나의 사진 칸: 파일, 골랐는지와 고른 순번, 테두리와 모양, 사진 좌표와
 * 꾸밈 요소.
 */
public class PackPageItem implements Serializable {
    public String fileName = "";
    public String extension = "";
    public String imgUrl = "";
    public boolean selected;
    public int selPos;
    public boolean cropToFit;
    public float borderWidth;
    public int borderColor;
    public int shape;
    public ArrayList coordinates = new ArrayList();
    public ArrayList decorations = new ArrayList();
    public ArrayList elements = new ArrayList();
    /** 쪽(카드)의 크기 (쪽 단위, 사진 자리와 꾸밈 좌표와 같은 단위) */
    public float width;
    public float height;
}
