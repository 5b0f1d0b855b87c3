/*
 * Derives a frame's width, height and border from a product design's size text.
 */
package model;

import java.io.Serializable;

import app.model.ProductDesign;

/**
 * FrameInfo - 액자 하나의 크기와 사진이 보이는 안쪽 창. 크기는 디자인의 size("8x10" 처럼 가로x세로)
 * 에서 읽고, 창은 짧은 변의 10% 만큼 안으로 들어간다.
 */
public class FrameInfo implements Serializable {
    public final String code;
    public final String name;
    public float width = 1f;
    public float height = 1f;
    /** 바깥 가장자리에서 안쪽 창까지의 너비, 액자 단위 */
    public float border;

    public FrameInfo(ProductDesign design) {
        this.code = design.code;
        this.name = design.name;
        String size = design.size == null ? "" : String.valueOf(design.size);
        // Lowercasing lets "8X10" split as well; text that does not give exactly two parts keeps
        // the 1 by 1 default.
        String[] parts = size.toLowerCase().split("x");
        if (parts.length == 2) {
            try {
                // Every character except digits and dots is stripped, so "8in" reads as 8; a part
                // left empty fails to parse and resets both sides to 1.
                width = Float.parseFloat(parts[0].replaceAll("[^0-9.]", ""));
                height = Float.parseFloat(parts[1].replaceAll("[^0-9.]", ""));
            } catch (NumberFormatException e) {
                width = 1f;
                height = 1f;
            }
        }
        // For 8x10 the border is 0.8, and for the 1 by 1 default it is 0.1.
        border = Math.min(width, height) * 0.1f;
    }
}
