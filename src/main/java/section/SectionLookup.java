package section;

import java.util.ArrayList;

import fenralix.app.gallery.GalleryItem;
import fenralix.app.newphotobook.IxriTraSelectImageActivity;

/**
 * SectionLookup - 사진 격자의 칸이 머리(날짜/폴더 제목, 한 줄을 다 차지한다)인지 사진인지 알려 주는 도우미.
 * 간격 장식(SpacingDecoration.sectionProvider)에 넘긴다. kind 9: 아이리트라 사진 선택의 folderItems.
 */
public final class SectionLookup {
    public final Object owner;
    public final int kind;

    public SectionLookup(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    private ArrayList items() {
        if (kind == 9) {
            return ((IxriTraSelectImageActivity) owner).folderItems;
        }
        return null;
    }

    /** 머리 칸이면 true (GalleryItem.type 1 = 머리) */
    public boolean isHeader(int position) {
        ArrayList items = items();
        if (items == null || position < 0 || position >= items.size()) {
            return false;
        }
        Object item = items.get(position);
        return item instanceof GalleryItem && ((GalleryItem) item).type == 1;
    }

    /** 그 칸이 차지하는 열 수: 머리는 한 줄 전부(spanCount), 사진은 1 */
    public int getSpanSize(int position, int spanCount) {
        return isHeader(position) ? spanCount : 1;
    }
}
