/*
 * Records one chosen photo under many alias fields and decides identity through sameAs. from picks
 * the first nonzero source field and photo picks the first non-null photo field, so two items
 * match when they name the same source and photo, however each screen filled them.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 선택된 사진 한 장. sourceType 은 어디의 사진인지 (0 = 핸드폰 갤러리, 1~4 = SelectionStore.groups 의 자리),
 * id 는 핸드폰 사진이면 PhotoItem.id, 아니면 그 그룹 photos 안의 자리다. 화면마다 같은 값을 다른 이름으로
 * 적고 읽으므로 (source/sourceIndex/type, photoId/key/imgPath/itemId/index/photoIndex), 같은 사진인지는
 * 한 쪽이 어느 이름에 적었든 그 하나의 출처와 사진으로 견준다 (sameAs).
 */
public class SelectedItem implements Serializable {

    // 어디의 사진인지
    public int sourceType;
    public int source;
    public int sourceIndex;
    public int type;
    public int kind;
    public int category;

    // 어떤 사진인지
    public Long id;
    public Long photoId;
    public Long itemId;
    public Long index;
    public Long photoIndex;
    public Long imgPath;
    public String key;

    // 선택 목록과 화면 안의 자리
    public int page;
    public int slot;
    public int pageIndex;
    public int slotIndex;
    public int group;
    public int groupIndex;
    public int groupPosition;
    public int itemIndex;
    public int itemPosition;
    public int listIndex;
    public int listPosition;
    public int position;
    public int sectionIndex;
    public int headerIndex;
    public int row;
    public int column;
    public int count;
    public int size;
    public int optionCount;
    public int frameCount;

    public String path;
    public String fileName;
    public String url;
    public String caption;
    public String tag;
    public String extension;
    public String format;
    public long fileSize;
    public int width;
    public int height;
    public int rotation;

    public boolean selected;
    public boolean checked;
    public boolean marked;
    public boolean allSelected;
    public boolean cloud;
    public boolean sticker;
    public boolean lowResolution;
    public boolean lowQuality;
    public boolean lowDimension;

    public float cropLeft;
    public float cropTop;
    public float cropRight;
    public float cropBottom;

    // 편집 화면에 넘기는 편집 상태
    public Object editData;
    public Object editState;
    public Object transform;
    public Object cropInfo;

    public ArrayList children = new ArrayList();
    public ArrayList childIndexes = new ArrayList();
    public ArrayList childIndices = new ArrayList();

    public SelectedItem() {
    }

    private static boolean same(Object a, Object b) {
        // Two nulls count as equal; otherwise equals also compares types, so a Long id never
        // equals a String key with the same digits.
        return a == null ? b == null : a.equals(b);
    }

    /** 어디의 사진인지: 적힌 이름의 값 (0 은 핸드폰). */
    private int from() {
        // Example: sourceType 0 and source 2 give 2; when all four are zero the result is 0, the
        // phone gallery.
        return sourceType != 0 ? sourceType : source != 0 ? source : sourceIndex != 0 ? sourceIndex : type;
    }

    /** 어떤 사진인지: 적힌 이름의 값. */
    private Object photo() {
        // The array order sets the priority: an id of 0 is still non-null, so it wins over a
        // photoId set alongside it.
        Object[] names = {id, photoId, itemId, imgPath, index, photoIndex, key};
        for (Object name : names) {
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /** 같은 곳의 같은 사진인지 (고른 사진과 그것을 찾는 쪽이 서로 다른 이름에 적었어도). */
    public boolean sameAs(SelectedItem other) {
        // Example: an item with sourceType 2 and id 7 matches another with source 2 and photoId 7.
        // Two items from the same source with no photo field set also match.
        return other != null && from() == other.from() && same(photo(), other.photo());
    }
}
