package app.instagram;

import album.PhotoAlbum;
import album.PhotoItem;
import album.PhotoStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;
import dialog.LoadingDialog;
import graph.GraphClient;
import http.NameValue;
import util.HttpHelper;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import fenralix.app.newcalendar.CalendarSelectImageActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_SelectImageActivity;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;

/**
 * Background loader for Instagram media. The owner is cast to a different screen type in each
 * callback, so each method here works only when owner has that type.
 */
public final class MediaLoadTask extends AsyncTask {
    public final Object owner;
    public boolean success;
    public Object dialog;

    /** Puts the loaded Instagram photos into the photo album of the select screen. */
    private final void onSelectMainPostExecute(Object o) {
        // The result value is never read; the outcome comes only from the success flag.
        Long result = (Long) o;
        boolean loaded;
        try {
            LoadingDialog loadingDialog = (LoadingDialog) dialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // The flag is read only after the dialog is dismissed, so the dialog closes even when
            // loading failed.
            loaded = this.success;
        } catch (Exception e) {
            return;
        }
        // This cast throws ClassCastException outside the try, so an owner of another type ends
        // this callback there.
        SelectMainActivity activity = (SelectMainActivity) this.owner;
        try {
            // On a failed load a message is shown and the screen is closed, so no album is
            // changed.
            if (!loaded) {
                Toast.makeText(activity,
                        "\uc778\uc2a4\ud0c0\uadf8\ub7a8 \ub85c\uadf8\uc778\uc5d0 \ubb38\uc81c\uac00 \uc788\uc2b5\ub2c8\ub2e4. \uc778\uc2a4\ud0c0\uadf8\ub7a8\uc5d0\uc11c  \ub85c\uadf8\uc778 \uc815\ubcf4\ub97c \ud655\uc778\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4",
                        0).show();
                activity.finish();
                return;
            }
            // A null url list means nothing was loaded; the album keeps its current items.
            if (activity.instagramUrls == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }
            // The album at index 4 is emptied before refilling, so running this again does not add
            // duplicates.
            Vector albums = PhotoStore.albums;
            ((PhotoAlbum) albums.elementAt(4)).items.clear();
            PhotoAlbum album = (PhotoAlbum) albums.elementAt(4);
            ArrayList urls = activity.instagramUrls;
            // The count is set from the url list before the loop, so it matches the number of
            // items added only when every list is as long as the url list.
            album.count = urls.size();
            for (int i = 0; i < urls.size(); i++) {
                Log.d("Instagram", "URL:" + (String) urls.get(i));
                PhotoItem item = new PhotoItem();
                item.index = i;
                // The id, image, size and date lists are read at the same index as the url, so
                // they must be parallel. A shorter list throws here, the empty catch below
                // swallows it, and the album is left partly filled.
                item.id = (String) activity.instagramIds.get(i);
                item.url = (String) urls.get(i);
                ArrayList imageUrls = activity.instagramImageUrls;
                item.imageUrl = (String) imageUrls.get(i);
                item.thumbnailUrl = (String) imageUrls.get(i);
                // file name from the url without query and scheme
                item.fileName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                String path = item.url.split("\\?")[0];
                item.extension = path.substring(path.lastIndexOf(".") + 1);
                item.width = (Integer) activity.instagramWidths.get(i);
                item.height = (Integer) activity.instagramHeights.get(i);
                item.date = (String) activity.instagramDates.get(i);
                ((PhotoAlbum) PhotoStore.albums.elementAt(activity.targetAlbum)).items.add(item);
            }
            // The index list is rebuilt as 0..n-1 over the current album, so positions in the
            // shown list map directly to album items.
            ArrayList indexes = activity.photoIndexes;
            indexes.clear();
            for (int i = 0; i < ((PhotoAlbum) PhotoStore.albums.elementAt(activity.currentAlbum)).items.size(); i++) {
                indexes.add(Integer.valueOf(i));
            }
            activity.updatePhotoList(0);
            // The loading flag is cleared only on the success path; the early returns and the
            // empty catch leave it unchanged.
            activity.loadingInstagram = Boolean.FALSE;
        } catch (Exception e) {
        }
    }

    /** Loads the user's Instagram images for the calendar image picker. */
    private final Object loadCalendarMedia(Object[] os) {
        URL[] urls = (URL[]) os;
        // This cast throws before the try if owner is not a calendar picker.
        CalendarSelectImageActivity activity = (CalendarSelectImageActivity) this.owner;
        try {
            ArrayList params = new ArrayList<>();
            GraphClient client = new GraphClient(activity.accessToken, 0);
            params.add(new NameValue("fields", "account_type,id,media_count,username"));
            // The profile is requested only for media_count, which caps the paging below; the id
            // value is read but discarded.
            String profile = client.request("/me", params);
            int mediaCount;
            // An empty profile response counts as zero media, so the loop below runs only once.
            if (!profile.equals("")) {
                JSONObject object = (JSONObject) new JSONTokener(profile).nextValue();
                if (object.has("id")) {
                    object.getString("id");
                }
                if (object.has("media_count")) {
                    mediaCount = object.getInt("media_count");
                } else {
                    mediaCount = 0;
                }
            } else {
                mediaCount = 0;
            }
            params.clear();
            // Up to 100 items are asked for per page; later pages follow the "next" link.
            params.add(new NameValue("limit", String.valueOf(100)));
            params.add(new NameValue("fields",
                    "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            // Line breaks are removed before the JSON is parsed.
            String response = new GraphClient(activity.accessToken, 0).request("/me/media", params).replace("\n", "").replace("\r", "");
            Boolean hasNext = Boolean.FALSE;
            ArrayList urlList;
            do {
                urlList = activity.mediaUrls;
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONArray data = null;
                    JSONObject page = null;
                    try {
                        // A response that does not parse leaves page null. That page then adds
                        // nothing, and hasNext is set to false.
                        page = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception ignored) {
                    }
                    JSONObject paging;
                    if (page != null) {
                        paging = page.getJSONObject("paging");
                    } else {
                        paging = null;
                    }
                    // the next page is fetched before this page is processed
                    if (paging != null && paging.has("next")) {
                        hasNext = Boolean.TRUE;
                        response = HttpHelper.get(paging.getString("next"));
                    } else {
                        hasNext = Boolean.FALSE;
                    }
                    int length;
                    if (page != null) {
                        data = page.getJSONArray("data");
                        length = data.length();
                    } else {
                        length = 0;
                    }
                    // Media is collected only while the url list is below the picker's limit.
                    if (urlList.size() < activity.maxPhotoCount && data != null) {
                        // The picker's lists are filled in place and must stay parallel.
                        collectMedia(activity.mediaIds, activity.imageUrls, activity.heights, activity.widths,
                                activity.dates, urlList, data, length, activity.maxPhotoCount);
                    }
                }
            } while (urlList.size() < activity.maxPhotoCount && (urlList.size() < mediaCount && hasNext));
        } catch (Exception e) {
            // Any failure marks the load as failed but keeps whatever was already collected in the
            // lists.
            this.success = false;
            e.printStackTrace();
        }
        // The return value is always 0, whether the load succeeded or failed.
        return 0L;
    }

    /** Puts the loaded Instagram photos into the photo album of the duplication screen. */
    private final void onDuplicationPostExecute(Object o) {
        // As in the select screen, the result value is not used.
        Long result = (Long) o;
        boolean loaded;
        try {
            LoadingDialog loadingDialog = (LoadingDialog) dialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loaded = this.success;
        } catch (Exception e) {
            return;
        }
        SelectMainDuplicationActivity activity = (SelectMainDuplicationActivity) this.owner;
        try {
            // On a failed load a message is shown and the screen is closed.
            if (!loaded) {
                Toast.makeText(activity,
                        "\uc778\uc2a4\ud0c0\uadf8\ub7a8 \ub85c\uadf8\uc778\uc5d0 \ubb38\uc81c\uac00 \uc788\uc2b5\ub2c8\ub2e4. \uc778\uc2a4\ud0c0\uadf8\ub7a8\uc5d0\uc11c  \ub85c\uadf8\uc778 \uc815\ubcf4\ub97c \ud655\uc778\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4",
                        0).show();
                activity.finish();
                return;
            }
            if (activity.instagramUrls == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }
            Vector albums = PhotoStore.albums;
            ((PhotoAlbum) albums.elementAt(4)).items.clear();
            PhotoAlbum album = (PhotoAlbum) albums.elementAt(4);
            ArrayList urls = activity.instagramUrls;
            album.count = urls.size();
            for (int i = 0; i < urls.size(); i++) {
                Log.d("Instagram", "URL:" + (String) urls.get(i));
                PhotoItem item = new PhotoItem();
                item.index = i;
                // The lists are indexed in parallel with the urls. A shorter list throws, and the
                // empty catch leaves the album partly filled.
                item.id = (String) activity.instagramIds.get(i);
                item.url = (String) urls.get(i);
                ArrayList imageUrls = activity.instagramImageUrls;
                item.imageUrl = (String) imageUrls.get(i);
                item.thumbnailUrl = (String) imageUrls.get(i);
                // file name from the url without query and scheme
                item.fileName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                String path = item.url.split("\\?")[0];
                // The extension is taken from the url path without the query.
                item.extension = path.substring(path.lastIndexOf(".") + 1);
                item.width = (Integer) activity.instagramWidths.get(i);
                item.height = (Integer) activity.instagramHeights.get(i);
                item.date = (String) activity.instagramDates.get(i);
                ((PhotoAlbum) PhotoStore.albums.elementAt(activity.targetAlbum)).items.add(item);
            }
            // The index list is rebuilt to cover every item of the current album, in order.
            ArrayList indexes = activity.photoIndexes;
            indexes.clear();
            for (int i = 0; i < ((PhotoAlbum) PhotoStore.albums.elementAt(activity.currentAlbum)).items.size(); i++) {
                indexes.add(Integer.valueOf(i));
            }
            activity.updatePhotoList(0);
            activity.loadingInstagram = Boolean.FALSE;
        } catch (Exception e) {
        }
    }

    /** Loads the user's Instagram images for the S8 calendar image picker. */
    private final Object loadCalendarS8Media(Object[] os) {
        URL[] urls = (URL[]) os;
        // This cast throws before the try if owner is not an S8 calendar picker.
        CalendarS8_SelectImageActivity activity = (CalendarS8_SelectImageActivity) this.owner;
        try {
            ArrayList params = new ArrayList<>();
            GraphClient client = new GraphClient(activity.accessToken, 0);
            params.add(new NameValue("fields", "account_type,id,media_count,username"));
            String profile = client.request("/me", params);
            int mediaCount;
            if (!profile.equals("")) {
                JSONObject object = (JSONObject) new JSONTokener(profile).nextValue();
                if (object.has("id")) {
                    object.getString("id");
                }
                if (object.has("media_count")) {
                    mediaCount = object.getInt("media_count");
                } else {
                    mediaCount = 0;
                }
            } else {
                // With no profile data the count is 0, so the loop stops after the first page.
                mediaCount = 0;
            }
            params.clear();
            params.add(new NameValue("limit", String.valueOf(100)));
            params.add(new NameValue("fields",
                    "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            String response = new GraphClient(activity.accessToken, 0).request("/me/media", params).replace("\n", "").replace("\r", "");
            Boolean hasNext = Boolean.FALSE;
            ArrayList urlList;
            do {
                urlList = activity.mediaUrls;
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONArray data = null;
                    JSONObject page = null;
                    try {
                        // A page that does not parse yields no items and ends paging.
                        page = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception ignored) {
                    }
                    JSONObject paging;
                    if (page != null) {
                        paging = page.getJSONObject("paging");
                    } else {
                        paging = null;
                    }
                    // the next page is fetched before this page is processed
                    if (paging != null && paging.has("next")) {
                        hasNext = Boolean.TRUE;
                        response = HttpHelper.get(paging.getString("next"));
                    } else {
                        hasNext = Boolean.FALSE;
                    }
                    int length;
                    if (page != null) {
                        data = page.getJSONArray("data");
                        length = data.length();
                    } else {
                        length = 0;
                    }
                    // Collection is skipped once the picker's limit is reached.
                    if (urlList.size() < activity.maxPhotoCount && data != null) {
                        collectMedia(activity.mediaIds, activity.imageUrls, activity.heights, activity.widths,
                                activity.dates, urlList, data, length, activity.maxPhotoCount);
                    }
                }
            } while (urlList.size() < activity.maxPhotoCount && (urlList.size() < mediaCount && hasNext));
        } catch (Exception e) {
            // Failure is recorded in the flag, and items gathered so far remain in the lists.
            this.success = false;
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Reads the images of one media page into the picker's lists. Stops at an already known
     * media id, at an already known image url or when the limit is reached.
     */
    private static void collectMedia(ArrayList mediaIds, ArrayList imageUrls, ArrayList heights, ArrayList widths,
            ArrayList dates, ArrayList urlList, JSONArray data, int length, int maxPhotoCount) throws Exception {
        // The loop stops at the end of the page or when the url list reaches maxPhotoCount.
        for (int i = 0; i < length && urlList.size() < maxPhotoCount; i++) {
            String id = data.getJSONObject(i).getString("id");
            // A media id already in the list stops this page; the caller's loop may still fetch
            // the next one.
            if (mediaIds.contains(id)) {
                break;
            }
            JSONObject media = data.getJSONObject(i);
            if (media.getString("media_type").equals("IMAGE")) {
                String mediaUrl = media.getString("media_url");
                // A duplicate url ends the whole page, not only this item.
                if (urlList.contains(mediaUrl)) {
                    return;
                }
                urlList.add(mediaUrl);
                // Each image is downloaded in full just to get its width and height, so every new
                // item costs one network read.
                Bitmap bitmap = BitmapFactory.decodeStream(new URL(mediaUrl).openConnection()
                        .getInputStream());
                widths.add(Integer.valueOf(bitmap.getWidth()));
                heights.add(Integer.valueOf(bitmap.getHeight()));
                imageUrls.add(mediaUrl);
                String timestamp = media.getString("timestamp");
                // The timestamp must match the pattern with a numeric zone such as "+0000", or
                // parse throws and the whole load fails. For example, "2020-01-02T03:04:05+0000"
                // becomes "2020.01.02" in the default time zone.
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                dates.add(new SimpleDateFormat("yyyy.MM.dd").format(date));
                mediaIds.add(media.getString("id"));
            } else if (media.getString("media_type").equals("CAROUSEL_ALBUM")) {
                // A carousel date is added here even if it has no image children.
                String timestamp = media.getString("timestamp");
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                String day = new SimpleDateFormat("yyyy.MM.dd").format(date);
                dates.add(day);
                String childId = media.getString("id");
                if (media.has("children")) {
                    JSONArray children = media.getJSONObject("children")
                            .getJSONArray("data");
                    // Children are read only while the limit is not reached.
                    for (int j = 0; j < children.length() && urlList.size() < maxPhotoCount; j++) {
                        JSONObject child = children.getJSONObject(j);
                        child.getString("id");
                        if (child.getString("media_type").equals("IMAGE")) {
                            String childUrl = child.getString("media_url");
                            if (urlList.contains(childUrl)) {
                                // A duplicate child url stops only this carousel's children.
                                break;
                            }
                            urlList.add(childUrl);
                            Bitmap bitmap = BitmapFactory.decodeStream(new URL(childUrl)
                                    .openConnection().getInputStream());
                            widths.add(Integer.valueOf(bitmap.getWidth()));
                            heights.add(Integer.valueOf(bitmap.getHeight()));
                            imageUrls.add(childUrl);
                            dates.add(day);
                            // The child id is built by appending "_" and the child index to the
                            // previous value, so media 5 with image children 0 and 1 gives "5_0"
                            // and then "5_0_1".
                            childId = childId + "_" + j;
                            mediaIds.add(childId);
                        }
                    }
                }
            }
        }
    }
}
