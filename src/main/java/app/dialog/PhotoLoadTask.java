/*
 * Rebuilds the gallery grid list off the main thread. onPreExecute marks a load in progress.
 * doInBackground builds a new list from a snapshot of pendingItems. onPostExecute swaps that list
 * into galleryItems, updates each header's checked state and redraws. isLoadingMore stays true for
 * the whole run.
 */
package app.dialog;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import app.content.BookUtils;
import fenralix.app.gallery.GalleryActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

/**
 * 갤러리 화면의 사진 격자 목록 (galleryItems) 을 pendingItems 의 사진 자리로 다시 만든다. 핸드폰 사진 (currentSource 0) 은
 * 촬영일마다 헤더 줄 (오늘/어제/날짜) 을 두고 그 아래에 사진 칸을 놓는다. 다른 출처는 사진 칸만 놓는다.
 * count 는 처음에 보일 사진 수의 단위로, 적어도 그만큼 (가능하면 전부) 채운다.
 */
public final class PhotoLoadTask extends AsyncTask<Void, Void, ArrayList> {

    public final Context context;
    public final GalleryActivity activity;
    public final int count;

    public PhotoLoadTask(Context context, GalleryActivity activity, int count) {
        this.context = context;
        this.activity = activity;
        this.count = count;
    }

    @Override
    protected void onPreExecute() {
        activity.isLoadingMore = true;
    }

    @Override
    protected ArrayList doInBackground(Void... voids) {
        ArrayList items = new ArrayList();
        // Iterating a copy keeps this loop unaffected by changes to pendingItems while it runs.
        ArrayList pending = new ArrayList(activity.pendingItems);
        if (activity.currentSource != 0) {
            for (Object index : pending) {
                items.add(new GalleryItem((Integer) index, 2, ""));
            }
            return items;
        }
        String today = BookUtils.getTodayDate();
        String yesterday = BookUtils.getYesterdayDate();
        String previousDate = null;
        GalleryItem header = null;
        // A header is created whenever the date differs from the previous photo's date, so pending
        // must be in date order to get one header per day. Dates A, A, B, A yield three headers.
        // previousDate starts as null, so the first photo always opens a header.
        for (Object index : pending) {
            PhotoItem photo = PhotoRepository.photos.elementAt((Integer) index);
            if (!photo.date.equals(previousDate)) {
                String title = photo.date.equals("") ? "촬영일 없음"
                        : photo.date.equals(today) ? "오늘" : photo.date.equals(yesterday) ? "어제" : photo.date;
                header = new GalleryItem(0, 1, title);
                items.add(header);
                previousDate = photo.date;
            }
            int headerIndex = items.indexOf(header);
            items.add(new GalleryItem((Integer) index, header.title, headerIndex));
            // Children are recorded as positions in items. Example: a header at 0 has its photos
            // at 1 and 2, and the next header sits at 3.
            header.children.add(Integer.valueOf(items.size() - 1));
        }
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList items) {
        activity.galleryItems.clear();
        activity.galleryItems.addAll(items);
        // Headers are the items of type 1, as built in doInBackground.
        for (int i = 0; i < activity.galleryItems.size(); i++) {
            if (((GalleryItem) activity.galleryItems.get(i)).type == 1) {
                activity.updateGroupChecked(i);
            }
        }
        activity.isLoadingMore = false;
        activity.refreshGrid();
    }
}
