/*
 * Holds static selection state shared by the photo pickers: one list of chosen items and one
 * Vector of photo groups, each reachable under many alias names. Lookup helpers compare items with
 * sameAs. Because every alias points to the same object, clearing or adding through any one name
 * changes what every screen sees.
 */
package model;

import app.model.PhotoGroup;
import app.model.SelectedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 사진 선택 화면들이 함께 쓰는 선택 목록과 사진 출처들.
 * selectedItems: 고른 사진 (SelectedItem) 을 고른 순서대로. 화면마다 selected, items, selections... 로 부른다.
 * groups: 출처별 사진 목록. 0 = 핸드폰 (PhotoRepository 사용), 1~4 = 온라인 출처 (4 = 인스타그램).
 * 화면마다 photoGroups, sources, sourceLists... 로 부른다.
 */
public final class SelectionStore {

    public static final int GROUP_COUNT = 5;

    public static final ArrayList<SelectedItem> selectedItems = new ArrayList<>();
    /**
     * Each alias is the same ArrayList instance, not a copy.
     */
    public static final ArrayList<SelectedItem> selected = selectedItems;
    public static final ArrayList<SelectedItem> items = selectedItems;
    public static final ArrayList<SelectedItem> selections = selectedItems;
    public static final ArrayList<SelectedItem> selectedPhotos = selectedItems;
    public static final ArrayList<SelectedItem> selection = selectedItems;
    public static final ArrayList<SelectedItem> mainSource = selectedItems;

    public static final Vector<PhotoGroup> groups = new Vector<>();
    public static final Vector<PhotoGroup> photoGroups = groups;
    public static final Vector<PhotoGroup> sources = groups;
    public static final Vector<PhotoGroup> sourceGroups = groups;
    public static final Vector<PhotoGroup> sourceLists = groups;
    public static final Vector<PhotoGroup> storageList = groups;
    public static final Vector<PhotoGroup> albums = groups;
    public static final Vector<PhotoGroup> sections = groups;


    static {
        for (int i = 0; i < GROUP_COUNT; i++) {
            // Fills all GROUP_COUNT slots when the class loads, so groups.get(0) through
            // groups.get(4) exist before any screen reads them.
            groups.add(new SourcePhotoList());
        }
    }

    private SelectionStore() {
    }

    /** list 에서 item 과 같은 사진의 자리, 없으면 -1. */
    public static int indexOf(List list, SelectedItem item) {
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof SelectedItem && ((SelectedItem) o).sameAs(item)) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfItem(List list, SelectedItem item) {
        return indexOf(list, item);
    }

    public static int findSelectedIndex(List list, SelectedItem item) {
        return indexOf(list, item);
    }

    public static boolean contains(List list, SelectedItem item) {
        return indexOf(list, item) >= 0;
    }

    public static boolean containsItem(List list, SelectedItem item) {
        return contains(list, item);
    }

    public static boolean containsPhoto(List list, SelectedItem item) {
        return contains(list, item);
    }

    public static boolean isSelected(List list, SelectedItem item) {
        return contains(list, item);
    }

    /** list 에서 item 과 같은 사진을 하나 뺀다. */
    public static void remove(List list, SelectedItem item) {
        int i = indexOf(list, item);
        if (i >= 0) {
            // i is an int, so List.remove(int) removes by position. Only the first matching entry
            // goes, and a missing item changes nothing.
            list.remove(i);
        }
    }

    public static void removeItem(List list, SelectedItem item) {
        remove(list, item);
    }

    public static void removeSelection(List list, SelectedItem item) {
        remove(list, item);
    }

    public static void removeSelected(List list, SelectedItem item) {
        remove(list, item);
    }

    public static void removeForTemplate(List list, SelectedItem item) {
        remove(list, item);
    }

    /** item 을 list 끝에 더한다. */
    public static void addItem(List list, SelectedItem item) {
        // Adds with no duplicate check, so the same photo can appear twice.
        list.add(item);
    }
}
