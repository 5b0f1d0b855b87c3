/*
 * Orders photos for the selection screens. Each item may be a PhotoItem or an index into
 * PhotoRepository.photos, so lists of either kind can be sorted. On every compare, mode() reduces
 * kind to one of four orders.
 */
package fenralix.app.metalframe;

import java.util.Comparator;

import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

/**
 * FieldComparator - 사진 선택 화면들의 기기 사진 정렬. 정렬하는 것은 PhotoRepository.photos 안의
 * 자리(Integer)이거나 사진(PhotoItem) 자체다. kind 마다 정렬 방식이 정해져 있다: 찍은 날 최신순
 * (0, 4, 7, 9, 12, 16, 21, 24, 28), 오래된순(1, 5, 8, 10, 13, 17, 22, 25, 29), 이름순(2, 14, 18, 23,
 * 26), 이름 역순(그 밖의 kind).
 */
public final class FieldComparator implements Comparator<Object> {
    public final int kind;

    public FieldComparator(int kind) {
        this.kind = kind;
    }

    private static PhotoItem photo(Object o) {
        if (o instanceof PhotoItem) {
            return (PhotoItem) o;
        }
        // An index item must be a Number within the range of PhotoRepository.photos.
        return PhotoRepository.photos.get(((Number) o).intValue());
    }

    private int mode() {
        switch (kind) {
            case 0: case 4: case 7: case 9: case 12: case 16: case 21: case 24: case 28:
                return 0;
            case 1: case 5: case 8: case 10: case 13: case 17: case 22: case 25: case 29:
                return 1;
            case 2: case 14: case 18: case 23: case 26:
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public int compare(Object a, Object b) {
        PhotoItem p = photo(a);
        PhotoItem q = photo(b);
        switch (mode()) {
            case 0: {
                // Newest first, by swapping the operands. Equal dates fall back to the larger id
                // first: with ids 3 and 7, photo 7 comes first.
                int c = q.date.compareTo(p.date);
                return c != 0 ? c : Long.compare(q.id, p.id);
            }
            case 1: {
                // Oldest first; equal dates put the smaller id first.
                int c = p.date.compareTo(q.date);
                return c != 0 ? c : Long.compare(p.id, q.id);
            }
            case 2:
                // Case is ignored, so names that differ only in case compare as equal; the default
                // case below reverses this order.
                return p.name.compareToIgnoreCase(q.name);
            default:
                return q.name.compareToIgnoreCase(p.name);
        }
    }
}
