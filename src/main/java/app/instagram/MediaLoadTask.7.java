package app.instagram;

import app.model.PhotoItem2;
import app.model.SelectionStore;
import app.net.NameValuePair;
import app.photo.GraphApiClient;
import app.upload.PopupDialog;
import app.content.ImageUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import fenralix.app.longsticker.LongStickerSelectImageActivity;
import fenralix.app.metalframe.MetalFrameSelectImageActivity;
import fenralix.app.photopack.PhotoPackSelectImageActivity;
import fenralix.app.photoprint.PhotoSelectMainActivity;

/**
 * Loads the user's Instagram photos for the photo-selection screens.
 */
public final class MediaLoadTask extends AsyncTask {
    public final Object activity;
    public Object progressDialog;
    public boolean success;

    /**
     * Runs after loading for the photo-pack screen. It dismisses the progress dialog and copies
     * the activity's parallel lists into group 4 as PhotoItem2 entries. Any exception is
     * swallowed.
     */
    private final void showPhotoPackResult(Object obj) {
        Long result = (Long) obj;
        try {
            if (this.progressDialog != null) {
                ((PopupDialog)this.progressDialog).dismiss();
            }

            // On failure the toast is shown and the screen is closed instead of showing an empty
            // list.
            if (!this.success) {
                Toast.makeText(
                    (PhotoPackSelectImageActivity) this.activity,
                    "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다",
                    Toast.LENGTH_SHORT
                ).show();
                ((PhotoPackSelectImageActivity) this.activity).finish();
            } else {
                PhotoPackSelectImageActivity photopackSelectImageActivity4 =
                    ((PhotoPackSelectImageActivity) this.activity);
                // With no URL list there is nothing to show. The dialog has already been dismissed
                // and group 4 is left as it was.
                if (photopackSelectImageActivity4.photoUrls == null) {
                    Log.d("Instagram", "No Photos Available");
                    return;
                }

                // Group 4 is emptied and its count set before refilling, so stale items from an
                // earlier load do not remain.
                SelectionStore.groups
                    .elementAt(4)
                    .items.clear();
                SelectionStore.groups
                    .elementAt(4)
                    .count = photopackSelectImageActivity4.photoUrls.size();

                // Entries are matched by position, so photoIds, photoSources, photoWidths,
                // photoHeights and photoDates must be at least as long as photoUrls, or get(i)
                // throws and the catch below ends the refill partway.
                for (int i = 0; i < photopackSelectImageActivity4.photoUrls.size(); i++) {
                    Log.d("Instagram", "URL:" + photopackSelectImageActivity4.photoUrls.get(i));
                    PhotoItem2 item = new PhotoItem2();
                    item.index = i;
                    item.id = photopackSelectImageActivity4.photoIds.get(i);
                    item.url = photopackSelectImageActivity4.photoUrls.get(i);
                    item.thumbnailUrl = photopackSelectImageActivity4.photoSources.get(i);
                    item.sourceUrl = photopackSelectImageActivity4.photoSources.get(i);
                    item.cacheName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                    String path = item.url.split("\\?")[0];
                    // The extension is the text after the last dot of the query-free path. If
                    // there is no dot, lastIndexOf gives -1 and the whole path is used.
                    item.extension = path.substring(path.lastIndexOf(".") + 1);
                    item.width = photopackSelectImageActivity4.photoWidths.get(i);
                    item.height = photopackSelectImageActivity4.photoHeights.get(i);
                    item.date = photopackSelectImageActivity4.photoDates.get(i);

                    // Items go into the group at REQUEST_INSTAGRAM, while the clear and count
                    // above use group 4.
                    SelectionStore.groups.elementAt(photopackSelectImageActivity4.REQUEST_INSTAGRAM)
                        .items.add(item);
                }

                // The index list is rebuilt as 0..n-1 over the group for the current
                // selectionMode, i.e. in load order.
                photopackSelectImageActivity4.sortedPhotoIndexes.clear();
                for (int i = 0; i < SelectionStore.groups.elementAt(photopackSelectImageActivity4.selectionMode)
                        .items.size(); i++) {
                    photopackSelectImageActivity4.sortedPhotoIndexes.add(i);
                }

                // The section list is rebuilt only after the index list is complete.
                photopackSelectImageActivity4.buildSectionItems(0);
                photopackSelectImageActivity4.defaultFalseFlag = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the account's media count, then pages through "/me/media", downloading each IMAGE,
     * including album children, to record its size and day. Any exception sets success to false.
     * The result is always 0L.
     */
    private final Object loadLongStickerPhotos(Object... params) {
        URL[] paramMap = (URL[]) params;
        boolean moreFlag = false;

        LongStickerSelectImageActivity activity =
            (LongStickerSelectImageActivity) this.activity;

        try {
            int mediaCount = 0;
            ArrayList<NameValuePair> requestParams = new ArrayList();
            GraphApiClient graphClient =
                new GraphApiClient(activity.lastKeyword, 0);
            requestParams.add(new NameValuePair(
                "fields",
                "account_type,id,media_count,username"
            ));

            // Only media_count is used from this reply; the id is read but discarded.
            String accountInfo = graphClient.request("/me", requestParams);
            if (!accountInfo.equals("")) {
                JSONObject accountJson =
                    (JSONObject) new JSONTokener(accountInfo).nextValue();
                if (accountJson.has("id")) {
                    accountJson.getString("id");
                }
                if (accountJson.has("media_count")) {
                    mediaCount = accountJson.getInt("media_count");
                }
            }

            requestParams.clear();
            requestParams.add(new NameValuePair(
                "limit",
                String.valueOf(100)
            ));
            requestParams.add(new NameValuePair(
                "fields",
                "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"
            ));

            // A fresh client is made for the media request with the same token.
            graphClient = new GraphApiClient(activity.lastKeyword, 0);
            String response = graphClient.request("/me/media", requestParams)
                .replace("\n", "")
                .replace("\r", "");

            // Each pass handles one page of up to 100 items, as set by the "limit" parameter.
            while (true) {
                // An empty page is skipped; the stop check below still runs
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONObject responseJson = null;
                    try {
                        // A page that is not valid JSON leaves responseJson null, which ends
                        // paging because moreFlag becomes false.
                        responseJson = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception ignored) {
                    }

                    JSONObject paging = null;
                    if (responseJson != null) {
                        paging = responseJson.getJSONObject("paging");
                    }
                    // The next page is fetched here, before this page's data is read. From here
                    // on, response holds the following page while responseJson still holds the
                    // current one.
                    if (paging != null && paging.has("next")) {
                        moreFlag = true;
                        response = paging.getString("next");
                        response = ImageUtils.readUrl(response);
                    } else {
                        moreFlag = false;
                    }

                    JSONArray dataArray = null;
                    int dataLength = 0;
                    if (responseJson != null) {
                        dataArray = responseJson.getJSONArray("data");
                        dataLength = dataArray.length();
                    }

                    // gridSizeDp caps how many image URLs are gathered. The check is repeated per
                    // item because a page can cross the cap partway.
                    if (activity.sizeHeights.size() < activity.gridSizeDp && dataArray != null) {
                        for (int i = 0; i < dataLength; i++) {
                            if (activity.sizeHeights.size() >= activity.gridSizeDp) {
                                break;
                            }

                            String mediaId = dataArray.getJSONObject(i).getString("id");
                            // A media id that is already recorded stops the scan of the rest of
                            // this page rather than skipping just that item.
                            if (activity.sizeWidths.contains(mediaId)) {
                                break;
                            }

                            JSONObject mediaObject = dataArray.getJSONObject(i);
                            if (mediaObject.getString("media_type").equals("IMAGE")) {
                                String mediaUrl = mediaObject.getString("media_url");
                                // A URL that is already held also ends this page's scan.
                                if (activity.sizeHeights.contains(mediaUrl)) {
                                    break;
                                }

                                // The URL is recorded before the download, so if decoding throws,
                                // the lists below end up one entry shorter than sizeHeights.
                                activity.sizeHeights.add(mediaUrl);

                                // The image is decoded only to learn its size
                                URL url = new URL(mediaUrl);
                                Bitmap bitmap = BitmapFactory.decodeStream(
                                    url.openConnection().getInputStream()
                                );

                                activity.slotWidths.add(bitmap.getWidth());
                                activity.slotHeights.add(bitmap.getHeight());
                                activity.selectedWidths.add(mediaUrl);

                                String dateStr = mediaObject.getString("timestamp");
                                // The Z pattern letter matches a numeric offset such as +0000. The
                                // parsed time is re-rendered as yyyy.MM.dd for grouping by day.
                                Date displayDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                                    .parse(dateStr);
                                String groupDate = new SimpleDateFormat("yyyy.MM.dd").format(displayDate);
                                activity.selectedHeights.add(groupDate);

                                mediaId = mediaObject.getString("id");
                                activity.sizeWidths.add(mediaId);
                            } else if (mediaObject.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                String dateStr = mediaObject.getString("timestamp");
                                Date displayDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                                    .parse(dateStr);
                                String groupDate = new SimpleDateFormat("yyyy.MM.dd").format(displayDate);
                                activity.selectedHeights.add(groupDate);

                                String albumId = mediaObject.getString("id");
                                if (mediaObject.has("children")) {
                                    JSONArray children =
                                        mediaObject.getJSONObject("children").getJSONArray("data");
                                    // The child loop also honours the cap, so an album can be cut
                                    // off partway.
                                    for (int childIndex = 0;
                                            childIndex < children.length()
                                                && activity.sizeHeights.size() < activity.gridSizeDp;
                                            childIndex++) {
                                        JSONObject childObject = children.getJSONObject(childIndex);
                                        childObject.getString("id");
                                        // Only IMAGE children are kept; other child media types
                                        // are passed over.
                                        if (childObject.getString("media_type").equals("IMAGE")) {
                                            String mediaUrl = childObject.getString("media_url");
                                            if (activity.sizeHeights.contains(mediaUrl)) {
                                                break;
                                            }

                                            activity.sizeHeights.add(mediaUrl);

                                            URL url = new URL(mediaUrl);
                                            Bitmap bitmap = BitmapFactory.decodeStream(
                                                url.openConnection().getInputStream()
                                            );

                                            activity.slotWidths.add(bitmap.getWidth());
                                            activity.slotHeights.add(bitmap.getHeight());
                                            activity.selectedWidths.add(mediaUrl);
                                            activity.selectedHeights.add(groupDate);
                                            albumId = albumId + "_" + childIndex;
                                            activity.sizeWidths.add(albumId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Paging stops once the cap is reached, once as many images as the account's
                // media_count are held, or when there is no next page. If the "/me" call returned
                // nothing, mediaCount stays 0, so the loop ends after the first page.
                if (activity.sizeHeights.size() >= activity.gridSizeDp || activity.sizeHeights.size() >= mediaCount || !moreFlag) {
                    break;
                }
            }
        } catch (Exception e) {
            this.success = false;
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * Same as showPhotoSelectResult's photo-pack counterpart, but for the main photo-select
     * screen, using that screen's list names.
     */
    private final void showPhotoSelectResult(Object obj) {
        Long result = (Long) obj;
        try {
            if (this.progressDialog != null) {
                ((PopupDialog)this.progressDialog).dismiss();
            }

            if (!this.success) {
                Toast.makeText(
                    (PhotoSelectMainActivity) this.activity,
                    "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다",
                    Toast.LENGTH_SHORT
                ).show();
                ((PhotoSelectMainActivity) this.activity).finish();
            } else {
                PhotoSelectMainActivity psma = (PhotoSelectMainActivity) this.activity;
                if (psma.sortedPhotos == null) {
                    Log.d("Instagram", "No Photos Available");
                    return;
                }

                SelectionStore.groups
                    .elementAt(4)
                    .items.clear();
                SelectionStore.groups
                    .elementAt(4)
                    .count = psma.sortedPhotos.size();

                // As above, every parallel list on psma must be at least as long as sortedPhotos.
                for (int i = 0; i < psma.sortedPhotos.size(); i++) {
                    Log.d("Instagram", "URL:" + psma.sortedPhotos.get(i));
                    PhotoItem2 item = new PhotoItem2();
                    item.index = i;
                    item.id = psma.dateGroups.get(i);
                    item.url = psma.sortedPhotos.get(i);
                    item.thumbnailUrl = psma.tempPhotos.get(i);
                    item.sourceUrl = psma.tempPhotos.get(i);
                    item.cacheName = item.url.split("\\?")[0]
                        .substring(7)
                        .replace("/", "_");
                    String path = item.url.split("\\?")[0];
                    item.extension = path.substring(path.lastIndexOf(".") + 1);
                    item.width = psma.lowResPhotos.get(i);
                    item.height = psma.oversizedPhotos.get(i);
                    item.date = psma.duplicatePhotos.get(i);

                    SelectionStore.groups
                        .elementAt(4)
                        .items.add(item);
                }

                psma.photoIndices.clear();
                // Indices are built over the group for psma.category, which need not be group 4.
                for (int i = 0; i < SelectionStore.groups
                        .elementAt(psma.category)
                        .items.size(); i++) {
                    psma.photoIndices.add(i);
                }

                // Regrouping runs after the index list is filled.
                psma.regroupPhotos(0);
                psma.sortAscending = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same paging and sizing as loadLongStickerPhotos, for the metal-frame screen. Here maxPhotos
     * is the cap, selectedPhotos holds URLs and seenIds holds ids.
     */
    private final Object loadMetalFramePhotos(Object... params) {
        URL[] paramMap = (URL[]) params;
        boolean moreFlag = false;

        MetalFrameSelectImageActivity activity =
            (MetalFrameSelectImageActivity) this.activity;

        try {
            int mediaCount = 0;
            ArrayList<NameValuePair> requestParams = new ArrayList();
            GraphApiClient graphClient =
                new GraphApiClient(activity.sessionToken, 0);
            requestParams.add(new NameValuePair(
                "fields",
                "account_type,id,media_count,username"
            ));

            String accountInfo = graphClient.request("/me", requestParams);
            if (!accountInfo.equals("")) {
                JSONObject accountJson =
                    (JSONObject) new JSONTokener(accountInfo).nextValue();
                if (accountJson.has("id")) {
                    accountJson.getString("id");
                }
                if (accountJson.has("media_count")) {
                    mediaCount = accountJson.getInt("media_count");
                }
            }

            requestParams.clear();
            requestParams.add(new NameValuePair(
                "limit",
                String.valueOf(100)
            ));
            requestParams.add(new NameValuePair(
                "fields",
                "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"
            ));

            graphClient = new GraphApiClient(activity.sessionToken, 0);
            String response = graphClient.request("/me/media", requestParams)
                .replace("\n", "")
                .replace("\r", "");

            while (true) {
                // An empty page is skipped; the stop check below still runs
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONObject responseJson = null;
                    try {
                        // Unparsable JSON leaves responseJson null, so moreFlag goes false and
                        // paging ends.
                        responseJson = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception ignored) {
                    }

                    JSONObject paging = null;
                    if (responseJson != null) {
                        paging = responseJson.getJSONObject("paging");
                    }
                    // The following page is read now; this page's data is processed from
                    // responseJson below.
                    if (paging != null && paging.has("next")) {
                        moreFlag = true;
                        response = paging.getString("next");
                        response = ImageUtils.readUrl(response);
                    } else {
                        moreFlag = false;
                    }

                    JSONArray dataArray = null;
                    int dataLength = 0;
                    if (responseJson != null) {
                        dataArray = responseJson.getJSONArray("data");
                        dataLength = dataArray.length();
                    }

                    // maxPhotos caps the URLs gathered across all pages and album children.
                    if (activity.selectedPhotos.size() < activity.maxPhotos && dataArray != null) {
                        for (int i = 0; i < dataLength; i++) {
                            if (activity.selectedPhotos.size() >= activity.maxPhotos) {
                                break;
                            }

                            String mediaId = dataArray.getJSONObject(i).getString("id");
                            // A seen id ends this page's scan, not just this item.
                            if (activity.seenIds.contains(mediaId)) {
                                break;
                            }

                            JSONObject mediaObject = dataArray.getJSONObject(i);
                            if (mediaObject.getString("media_type").equals("IMAGE")) {
                                String mediaUrl = mediaObject.getString("media_url");
                                if (activity.selectedPhotos.contains(mediaUrl)) {
                                    break;
                                }

                                // The URL is added before the download, so a decode failure leaves
                                // the size, URL and date lists shorter than selectedPhotos.
                                activity.selectedPhotos.add(mediaUrl);

                                // The image is decoded only to learn its size
                                URL url = new URL(mediaUrl);
                                Bitmap bitmap = BitmapFactory.decodeStream(
                                    url.openConnection().getInputStream()
                                );

                                activity.widths.add(bitmap.getWidth());
                                activity.heights.add(bitmap.getHeight());
                                activity.mediaUrlsList.add(mediaUrl);

                                String dateStr = mediaObject.getString("timestamp");
                                Date displayDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                                    .parse(dateStr);
                                String groupDate = new SimpleDateFormat("yyyy.MM.dd").format(displayDate);
                                activity.dates.add(groupDate);

                                mediaId = mediaObject.getString("id");
                                activity.seenIds.add(mediaId);
                            } else if (mediaObject.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                // An album contributes one date entry of its own plus one per
                                // child image added.
                                String dateStr = mediaObject.getString("timestamp");
                                Date displayDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                                    .parse(dateStr);
                                String groupDate = new SimpleDateFormat("yyyy.MM.dd").format(displayDate);
                                activity.dates.add(groupDate);

                                String albumId = mediaObject.getString("id");
                                if (mediaObject.has("children")) {
                                    JSONArray children =
                                        mediaObject.getJSONObject("children").getJSONArray("data");
                                    for (int childIndex = 0;
                                            childIndex < children.length()
                                                && activity.selectedPhotos.size() < activity.maxPhotos;
                                            childIndex++) {
                                        JSONObject childObject = children.getJSONObject(childIndex);
                                        childObject.getString("id");
                                        if (childObject.getString("media_type").equals("IMAGE")) {
                                            String mediaUrl = childObject.getString("media_url");
                                            if (activity.selectedPhotos.contains(mediaUrl)) {
                                                break;
                                            }

                                            activity.selectedPhotos.add(mediaUrl);

                                            URL url = new URL(mediaUrl);
                                            Bitmap bitmap = BitmapFactory.decodeStream(
                                                url.openConnection().getInputStream()
                                            );

                                            activity.widths.add(bitmap.getWidth());
                                            activity.heights.add(bitmap.getHeight());
                                            activity.mediaUrlsList.add(mediaUrl);
                                            activity.dates.add(groupDate);
                                            albumId = albumId + "_" + childIndex;
                                            activity.seenIds.add(albumId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The loop ends at the cap, at media_count (0 if "/me" gave nothing), or when
                // there is no next page.
                if (activity.selectedPhotos.size() >= activity.maxPhotos || activity.selectedPhotos.size() >= mediaCount || !moreFlag) {
                    break;
                }
            }
        } catch (Exception e) {
            this.success = false;
            e.printStackTrace();
        }

        return 0L;
    }
}
