/*
 * Adds an opaque edit value to a selected photo so the photo pack and frame screens can carry it
 * along.
 */
package model;

import app.model.SelectedItem;

/**
 * 고른 사진 한 장 (SelectionStore.selectedItems 안). 포토팩과 새 포토액자 화면은 이 이름으로 읽는다.
 */
public class SelectedPhoto extends SelectedItem {
    /** 사진 편집 화면이 돌려준 편집 값 (사진 파일에 그대로 넘긴다) */
    public Object editInfo;

    public SelectedPhoto() {
    }
}
