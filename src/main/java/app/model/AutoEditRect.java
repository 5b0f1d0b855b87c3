/*
 * Serializable holder with no logic: four float edges, the source image size and one face list.
 * Because the three list names share one object, an add or clear through any of them shows through
 * all.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 사진 한 장의 자동편집 결과: 찾은 얼굴 영역들과 그 중심에 맞춘 자르기 사각형(원본 픽셀 기준).
 * faces, regions, elements 는 같은 목록을 가리킨다.
 */
public class AutoEditRect implements Serializable {

    public float left;
    public float top;
    public float right;
    public float bottom;
    public float imageWidth;
    public float imageHeight;

    public final ArrayList<ElementRegion> faces = new ArrayList<ElementRegion>();
    public final ArrayList<ElementRegion> regions = faces;
    public final ArrayList<ElementRegion> elements = faces;
}
