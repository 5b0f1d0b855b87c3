/*
 * One named section of a book layout, serializable with its slots kept in insertion order.
 */
package app.callback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 책 레이아웃의 한 구역 (배경, 장식 ...); LayoutSlot 들을 차례로 담는다.
 */
public class LayoutSection implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public ArrayList slots = new ArrayList();

    public LayoutSection() {
    }

    public LayoutSection(String name) {
        this.name = name;
    }

    public final LayoutSlot addSlot(String key, String value) {
        // Returns the new slot so the caller can keep working with it.
        LayoutSlot slot = new LayoutSlot(key, value);
        slots.add(slot);
        return slot;
    }
}
