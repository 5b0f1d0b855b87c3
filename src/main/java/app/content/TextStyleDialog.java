/*
 * Holds one mutable static folder path, rootPath + "/mask/", which any code may reassign; nothing
 * here creates it.
 */
package app.content;

/**
 * TextStyleDialog - 마스크 상품 자료(config.asp, 레이아웃)를 내려받아 두는 폴더
 */
public final class TextStyleDialog {

    /** 마스크 자료 폴더, 루트 경로 아래 mask/ */
    public static String maskDirectory = PathConstants.rootPath + "/mask/";

    private TextStyleDialog() {
    }
}
