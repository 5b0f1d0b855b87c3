package sorting;

import java.util.Comparator;

import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

/**
 * SortComparator - 사진 선택 화면들의 기기 사진 정렬. 화면마다 네 가지 kind 를 쓰며
 * (대각 액자 1~4, 한 장 가로 7~10, 한 페이지 15~18, 마스크 22~25), 네 개 중 자리 0 은 찍은 날 최신순,
 * 1 은 오래된순, 2 는 이름순, 3 은 이름 역순이다. 정렬하는 것은 PhotoRepository.photos 안의 자리
 * (Integer) 이거나 사진(PhotoItem) 자체다.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    private static PhotoItem photo(Object o) {
        if (o instanceof PhotoItem) {
            return (PhotoItem) o;
        }
        return PhotoRepository.photos.get(((Number) o).intValue());
    }

    /** kind 가 네 개 묶음 안에서 몇 번째인지 */
    private int mode() {
        switch (kind) {
            case 1: case 7: case 15: case 22:
                return 0;
            case 2: case 8: case 16: case 23:
                return 1;
            case 3: case 9: case 17: case 24:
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
                int c = q.date.compareTo(p.date);
                return c != 0 ? c : Long.compare(q.id, p.id);
            }
            case 1: {
                int c = p.date.compareTo(q.date);
                return c != 0 ? c : Long.compare(p.id, q.id);
            }
            case 2:
                return p.name.compareToIgnoreCase(q.name);
            default:
                return q.name.compareToIgnoreCase(p.name);
        }
    }
}
