/*
 * Serializable record of one phone case sample picture; every field starts as an empty string
 * rather than null.
 */
package listeners3;

import java.io.Serializable;

/**
 * ImageSample - 폰케이스 샘플 그림 하나: 이미지 목록 XML(mobilecover_img.asp)의 img 항목(그림 파일, 디자인, 기종)과
 * 기기에 받아 둔 그림 경로.
 */
public final class ImageSample implements Serializable {

    public String imageName = "";
    public String designId = "";
    public String sizeId = "";

    /**
     * 기기에 받아 둔 샘플 그림 경로
     */
    public String imagePath = "";

    /**
     * 찾은 샘플의 값과 그 그림 경로를 담는다.
     */
    public void setSample(ImageSample sample, String path) {
        // The three list values are copied from the found sample. The path comes from the caller,
        // not from sample.imagePath.
        imageName = sample.imageName;
        designId = sample.designId;
        sizeId = sample.sizeId;
        imagePath = path;
    }
}
