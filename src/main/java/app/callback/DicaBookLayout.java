/*
 * Serializable tree of a book layout: a name and an ordered list of sections, each holding its
 * slots, so the whole tree can travel in an Intent.
 */
package app.callback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 디자인 선택에서 넘어오는 책 레이아웃; 구역(LayoutSection)마다 이름-파일 짝(LayoutSlot)을 담는다.
 * 사진 선택 화면은 배경 이름으로 구역을 뒤져 그 파일 이름을 찾는다 (Intent "Layout").
 */
public class DicaBookLayout implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public ArrayList sections = new ArrayList();

    public DicaBookLayout() {
    }

    public DicaBookLayout(String name) {
        this.name = name;
    }

    public final LayoutSection addSection(String sectionName) {
        // Returns the new section so the caller can add its slots directly.
        LayoutSection section = new LayoutSection(sectionName);
        sections.add(section);
        return section;
    }
}
