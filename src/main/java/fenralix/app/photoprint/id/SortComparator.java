/*
 * Compares picker entries for sorting. With kind 9 the arguments are PhotoEntry objects ordered by
 * their groupKey. Every other kind treats them as Integer positions in PhotoRepository.photos,
 * looks them up, and applies one of four orders that order() derives from the kind. The date
 * orders compare the numeric key built by dateKey and fall back to the media id on a tie, so the
 * order stays total even when many photos share a day.
 */
package fenralix.app.photoprint.id;

import app.ixritra.task.PhotoEntry;

import java.util.Comparator;

import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

/**
 * Sort orders of the photo pickers; kind picks the list and the order. Most kinds sort Integer
 * positions in PhotoRepository.photos: newest shot first, oldest shot first, newest added first or
 * oldest added first (the shot date is the photo's "y.m.d" or "y-m-d" date, the added order its
 * media id). Kind 9 sorts the AI photo book's PhotoEntry list by their date key.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Kind 9 is checked before any cast to Integer, because its arguments are PhotoEntry
        // objects, not positions.
        if (kind == 9) {
            return ((PhotoEntry) a).groupKey.compareTo(((PhotoEntry) b).groupKey);
        }
        PhotoItem first = (PhotoItem) PhotoRepository.photos.elementAt((Integer) a);
        PhotoItem second = (PhotoItem) PhotoRepository.photos.elementAt((Integer) b);
        // The descending orders swap the arguments: order 0 calls byDate(second, first), so a
        // photo keyed 20210305 comes before one keyed 20200101.
        switch (order()) {
            case 0:
                return byDate(second, first);
            case 1:
                return byDate(first, second);
            case 2:
                return Long.compare(second.id, first.id);
            default:
                return Long.compare(first.id, second.id);
        }
    }

    /** 0 newest shot, 1 oldest shot, 2 newest added, 3 oldest added, for each kind's caller. */
    private int order() {
        switch (kind) {
            case 2: case 5: case 10: case 14: case 19: case 26:
                return 0;
            case 3: case 6: case 11: case 15: case 20: case 27:
                return 1;
            case 0: case 7: case 12: case 16: case 21: case 28:
                return 2;
            // Every kind not listed above, such as 1 or 4, falls to ascending media id.
            default:
                return 3;
        }
    }

    private static int byDate(PhotoItem first, PhotoItem second) {
        long firstKey = dateKey(first.date);
        long secondKey = dateKey(second.date);
        if (firstKey != secondKey) {
            return Long.compare(firstKey, secondKey);
        }
        // Same day, or both undated with key 0: in this ascending form the smaller id comes first.
        return Long.compare(first.id, second.id);
    }

    /** "2021.3.5" or "2021-03-05" as 20210305; photos without a date sort as the oldest. */
    private static long dateKey(String date) {
        if (date == null) {
            return 0L;
        }
        // Dots are tried first and dashes second. For "2021-03-05 10:20" the parts are "2021",
        // "03" and "05 10:20", and the day keeps only the text before the first space, giving
        // 2021*10000 + 3*100 + 5 = 20210305. Fewer than three parts either way, as with "2021.3",
        // gives 0.
        String[] parts = date.split("\\.");
        if (parts.length < 3) {
            parts = date.split("-");
        }
        if (parts.length < 3) {
            return 0L;
        }
        try {
            return Long.parseLong(parts[0].trim()) * 10000L + Long.parseLong(parts[1].trim()) * 100L
                    + Long.parseLong(parts[2].trim().split(" ")[0]);
        } catch (NumberFormatException e) {
            // A part that is not a number also gives 0, so the photo sorts like one with no date.
            return 0L;
        }
    }
}
