package model;

import app.model.SelectedItem;

/**
 * 고른 사진 한 장 (SelectionStore.selectedItems 안). 포토팩과 새 포토액자 화면은 이 이름으로 읽는다.
 */
public class SelectedPhoto extends SelectedItem {

    public SelectedPhoto() {
    }
}
