/*
 * Serves as the concrete PhotoGroup placed in each of SelectionStore's five source slots.
 */
package model;

import app.model.PhotoGroup;

/**
 * SelectionStore.groups 의 한 자리 (사진 출처 하나의 사진 목록). 화면에 따라 PhotoGroup 으로도,
 * SourcePhotoList 로도 읽는다.
 */
public class SourcePhotoList extends PhotoGroup {

    public SourcePhotoList() {
    }
}
