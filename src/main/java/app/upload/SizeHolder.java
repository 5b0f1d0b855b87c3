/*
 * Takes a snapshot of the aluminum frame editor when a size change starts. The constructor keeps
 * the editor's orientation, photo list and frame cells, and works out the page size for that
 * orientation once. A chosen code goes into selectedCode, and apply pushes it back to the editor.
 */
package app.upload;

import android.content.Context;

import java.util.ArrayList;

import aluminum.AluminumInfo;
import app.instagram.PageLayout;
import fenralix.app.aluminum.AluminumEditActivity;

/**
 * SizeHolder - 알루미늄 액자 편집 화면의 크기 바꾸기. 크기 목록 창(ListItemEvent)이 닫히면 DismissHandler 3 이
 * 지금 사진들(photos)이 새 크기의 틀(frames, 면 크기 pageWidth x pageHeight)에 충분한 화소인지 보고, 모두
 * 충분하면 고른 크기 코드(selectedCode)를 두고 apply 로 액자에 적용한다.
 */
public final class SizeHolder {
    public final AluminumEditActivity activity;
    /** 액자를 놓는 방향 ("width" 가로) */
    public final String orientation;
    /** 틀마다 넣은 사진 (PhotoFile, 빈 틀은 null) */
    public final ArrayList photos;
    /** 배치의 사진 틀 (aluminum.FrameCell) */
    public final ArrayList frames;
    public final float pageWidth;
    public final float pageHeight;
    /**
     * Empty until a size is picked. apply writes whatever is here, so this must be set before
     * apply is called.
     */
    public String selectedCode = "";

    public SizeHolder(AluminumEditActivity activity) {
        this.activity = activity;
        AluminumInfo info = activity.aluminumInfo;
        PageLayout layout = AluminumEditActivity.pageLayout;
        this.orientation = info.orientation;
        // Keeps the editor's own list object rather than a copy made here, so changes the editor
        // makes to its items show through.
        this.photos = info.items;
        this.frames = layout.frames;
        this.pageWidth = layout.getPageWidth(info.orientation);
        this.pageHeight = layout.getPageHeight(info.orientation);
    }

    public Context getContext() {
        return activity;
    }

    /** 고른 크기를 액자에 두고 편집 화면의 액자 정보를 다시 보인다. */
    public void apply() {
        activity.aluminumInfo.sizeCode = selectedCode;
        activity.updateOptions();
    }
}
