/*
 * A page rectangle that also names an image file in the metal frame folder.
 */
package model;

import aluminum.PageRect;

import app.content.PathConstants;

/**
 * FrameItem - 메탈 액자 한 면의 사진 위에 덮는 액자 그림 하나: 면 단위 자리와 크기, 그림 파일
 */
public class FrameItem extends PageRect {
    public String fileName = "";

    /** 메탈 액자 자료 폴더(metalframe/)의 그림 파일 경로 */
    public final String getImage() {
        // fileName is appended unchanged, so an empty name gives the folder path itself.
        return PathConstants.ROOT_DIR + "metalframe/" + fileName;
    }
}
