package sort;

import java.util.Comparator;

import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

/**
 * 핸드폰 사진 자리 (PhotoRepository.photos 의 index, Integer) 를 정렬한다. kind 가 순서를 고른다:
 * 11 = 촬영일 최신순, 12 = 촬영일 오래된순, 13 = 파일 이름순, 14 = 파일 이름 역순.
 */
public final class SortComparator implements Comparator<Object> {

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    /** 촬영일 ("yyyy-MM-dd", 글자 순서가 날짜 순서다; 날짜가 없으면 "" 로 가장 오래된 것) */
    private static String taken(PhotoItem item) {
        return item.takenDate == null ? "" : item.takenDate;
    }

    @Override
    public int compare(Object left, Object right) {
        PhotoItem a = PhotoRepository.photos.elementAt((Integer) left);
        PhotoItem b = PhotoRepository.photos.elementAt((Integer) right);
        switch (kind) {
            case 11:
                return taken(b).compareTo(taken(a));
            case 12:
                return taken(a).compareTo(taken(b));
            case 13:
                return a.fileName.compareToIgnoreCase(b.fileName);
            default:
                return b.fileName.compareToIgnoreCase(a.fileName);
        }
    }
}
