/*
 * Holds one row of the photo list as a serializable value object. The constructors write each
 * value to all of its alias fields at once: the index group through setIndex, the type group
 * through setType, the title group through setTitle, and the header group directly. One children
 * list is shared under several names.
 */
package fenralix.app.gallery;

import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 사진 고르기 목록의 한 줄: 헤더 (type 1, 날짜나 폴더 이름) 또는 사진 칸 (type 2).
 * 사진 칸의 index 는 그 출처 목록에서의 사진 자리 (핸드폰이면 PhotoRepository.photos), headerIndex 는 이 칸이 속한
 * 헤더 줄의 자리. 헤더의 children 은 그 아래 사진 칸들의 자리. 화면마다 같은 값을 다른 이름으로 읽으므로
 * 생성자가 그 이름들에 함께 적는다.
 */
public class GalleryItem implements Serializable {

    public int type;
    public int kind;
    public int itemType;
    public int viewType;

    public int index;
    public int photoIndex;
    public int position;
    public int folderIndex;
    public int value;
    public int selPos;

    public String title = "";
    public String name = "";
    public String path = "";

    /**
     * -1 means the row belongs to no header; only the second constructor sets these fields.
     */
    public int headerIndex = -1;
    public int headerPosition = -1;
    public int headerRow = -1;
    public int groupIndex = -1;
    public int groupPosition = -1;
    public int groupId = -1;
    public int sectionIndex = -1;

    /**
     * Every child name refers to this one list object, so an index added through any name is
     * visible through all of them.
     */
    public final ArrayList children = new ArrayList();
    public final ArrayList childIndexes = children;
    public final ArrayList childIndices = children;
    public final ArrayList childPositions = children;
    public final ArrayList members = children;
    public final ArrayList memberIndexes = children;
    public final ArrayList child = children;

    public boolean selected;
    public boolean checked;
    public boolean allSelected;
    public boolean checkState;
    public boolean expanded;

    /**
     * This field is transient, so a deserialized item has no view.
     */
    public transient View view;

    /** index 번째 사진의 칸 (type 2) 또는 헤더 (type 1, index 는 쓰지 않음). */
    public GalleryItem(int index, int type, String title) {
        setIndex(index);
        setType(type);
        setTitle(title);
    }

    /** headerIndex 자리의 헤더 (제목 title) 아래에 놓이는 index 번째 사진의 칸. */
    public GalleryItem(int index, String title, int headerIndex) {
        setIndex(index);
        setType(2);
        setTitle(title);
        this.headerIndex = headerIndex;
        this.headerPosition = headerIndex;
        this.headerRow = headerIndex;
        this.groupIndex = headerIndex;
        this.groupPosition = headerIndex;
        this.groupId = headerIndex;
        this.sectionIndex = headerIndex;
    }

    /**
     * The aliases are copied once, so changing one alias field later does not update the others.
     * Example: new GalleryItem(7, "May", 3) puts 7 in every index field, 2 in every type field and
     * 3 in every header field.
     */
    private void setIndex(int index) {
        this.index = index;
        this.photoIndex = index;
        this.position = index;
        this.folderIndex = index;
        this.value = index;
        this.selPos = index;
    }

    private void setType(int type) {
        this.type = type;
        this.kind = type;
        this.itemType = type;
        this.viewType = type;
    }

    private void setTitle(String title) {
        // A null title is stored as an empty string in title, name and path.
        this.title = title == null ? "" : title;
        this.name = this.title;
        this.path = this.title;
    }
}
