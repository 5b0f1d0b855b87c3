/*
 * Holds one online photo's fields as strings and ints; every string starts empty rather than null.
 */
package model;

import app.model.PhotoItem2;

/**
 * 온라인 출처에서 읽어 SourcePhotoList.photos 에 넣는 사진 한 장. 다른 화면이 같은 목록을 PhotoItem2 로
 * 읽으므로 PhotoItem2 이다. photoId 와 size 는 출처가 주는 글자 그대로 둔다.
 */
public class StickerPhoto extends PhotoItem2 {

    public String photoId = "";
    public String name = "";
    public String largeUrl = "";
    public String displayDate = "";
    public String size = "";
    public int flag;
    public int tag;

    public StickerPhoto() {
    }
}
