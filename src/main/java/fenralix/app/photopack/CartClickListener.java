/*
 * Serializable holder of a pack's cover configuration, with one Side for the front and one for the
 * back.
 */
package fenralix.app.photopack;

import java.io.Serializable;

/**
 * CartClickListener - 포토팩 설정(SEL_CONFIG): 앞표지와 뒷면을 어떻게 만드는지. coverSetting 과
 * coverSide, backSetting 과 backSide 는 같은 설정이다.
 */
public class CartClickListener implements Serializable {

    /** 표지 한 면의 설정 */
    public static class Side implements Serializable {
        /** 사진을 넣는 면인지 */
        public boolean enabled;
        /** 넣을 사진의 자리 키, 사진이 없는 면은 "" */
        public String photoKey = "";
        /** 면의 바탕 그림, 없으면 "" */
        public String imagePath = "";
        /** 한쪽 면만 인쇄하는지 */
        public boolean singleSided;
    }

    public Side coverSetting = new Side();
    public Side backSetting = new Side();
    /**
     * These alias the same objects at construction, so a write through either name shows in both.
     * Java serialization keeps that sharing, but reassigning one field later breaks it.
     */
    public Side coverSide = coverSetting;
    public Side backSide = backSetting;
}
