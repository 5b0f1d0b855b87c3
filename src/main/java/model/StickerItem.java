/*
 * Describes an underlay picture rectangle from a metal-frame layout; its file name resolves to a
 * path in the metalframe folder, which is just the folder path while fileName is still empty.
 */
package model;

import aluminum.PageRect;

import app.content.PathConstants;

/**
 * StickerItem - 메탈 액자 한 면의 사진 밑에 까는 꾸밈 그림 하나: 면 단위 자리와 크기, 그림 파일
 */
public class StickerItem extends PageRect {
    public String fileName = "";

    /** 메탈 액자 자료 폴더(metalframe/)의 그림 파일 경로 */
    public final String getImage() {
        return PathConstants.ROOT_DIR + "metalframe/" + fileName;
    }
}
