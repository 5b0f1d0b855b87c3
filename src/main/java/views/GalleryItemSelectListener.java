package views;

import android.view.View;
import android.widget.AdapterView;

import fenralix.app.sticker.StickerSelectImageActivity;

/**
 * GalleryItemSelectListener - 미리보기 갤러리에서 쪽이 바뀌면 화면의 지금 쪽과 쪽 번호를 맞춘다
 * (스티커 사진 선택 24)
 */
public final class GalleryItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final Object owner;
    public final int kind;

    public GalleryItemSelectListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        StickerSelectImageActivity activity = (StickerSelectImageActivity) owner;
        activity.currentPage = position;
        activity.pageCountText.setText((position + 1) + "장");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
