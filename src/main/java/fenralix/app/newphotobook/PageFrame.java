/*
 * Adds only a rotation angle to the position and size inherited from ItemBase.
 */
package fenralix.app.newphotobook;

import app.model.ItemBase;

/**
 * 새 포토북 면의 사진 칸 하나(레이아웃 파일의 imageFrame): 면 좌표의 위치와 크기(ItemBase), 회전.
 */
public class PageFrame extends ItemBase {

    public float angle;
}
