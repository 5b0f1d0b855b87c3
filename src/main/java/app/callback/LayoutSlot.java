/*
 * Serializable pair of a name and a file, stored under several field names.
 */
package app.callback;

import java.io.Serializable;

/**
 * 레이아웃 구역의 한 칸: 이름(key, name, id 로 불린다)과 그 파일(value, fileName 으로 불린다)의 짝.
 */
public class LayoutSlot implements Serializable {
    private static final long serialVersionUID = 1L;

    public String key;
    public String name;
    public String id;
    public String value;
    public String fileName;

    public LayoutSlot() {
    }

    public LayoutSlot(String key, String value) {
        // The copies are separate fields, so changing one later does not change the others.
        this.key = key;
        this.name = key;
        this.id = key;
        this.value = value;
        this.fileName = value;
    }
}
