package app.instagram;

import app.model.PhotoItem2;
import app.model.PhotoGroup;
import app.model.SelectionStore;
import app.photo.GraphApiClient;
import app.upload.PopupDialog;
import app.content.ImageUtils;
import app.net.QueryParam;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import fenralix.app.newphotobook.IxriTraSelectImageActivity;
import fenralix.app.newphotoframe.PhotoFrameSelectImageActivity;
import fenralix.app.sticker.StickerSelectImageActivity;

/**
 * Background task that loads a user's media from the Graph API into the selection screen that
 * started it. The stored activity is cast to a different screen type by each method.
 */
public final class MediaLoadTask extends AsyncTask {
    /**
     * Held as Object and cast to the concrete screen type inside each method, so a method only
     * works for the screen type it casts to.
     */
    public final Object activity;

    public Object progressDialog;
    /**
     * Set to false when a load method hits an exception. The sticker result handler checks it to
     * decide between filling the group and closing the screen.
     */
    public boolean success;

    /**
     * Result handler for the sticker screen. It dismisses the progress dialog first so the dialog
     * goes away on every path, including the failure path that finishes the activity.
     */
    private final void onStickerMediaLoaded(Object result) {
        Long loadResult = (Long) result;
        boolean loaded;
        try {
            PopupDialog dialog = (PopupDialog) this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            loaded = this.success;
        } catch (Exception e) {
            return;
        }
        StickerSelectImageActivity activity = (StickerSelectImageActivity) this.activity;
        try {
            // On a failed load the user sees a short message and the screen closes, so no
            // half-filled group is shown.
            if (!loaded) {
                Toast.makeText(activity,
                        "\uc778\uc2a4\ud0c0\uadf8\ub7a8 \ub85c\uadf8\uc778\uc5d0 \ubb38\uc81c\uac00 \uc788\uc2b5\ub2c8\ub2e4. \uc778\uc2a4\ud0c0\uadf8\ub7a8\uc5d0\uc11c  \ub85c\uadf8\uc778 \uc815\ubcf4\ub97c \ud655\uc778\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4",
                        Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }

            // A null URL list means nothing was loaded, so the group is left as it was.
            if (activity.groupFlags2 == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }

            // Group slot 4 is emptied and its count reset before refilling, so a second load
            // replaces items instead of appending duplicates.
            Vector groups = SelectionStore.groups;
            ((PhotoGroup) groups.elementAt(4)).items.clear();
            PhotoGroup group = (PhotoGroup) groups.elementAt(4);
            ArrayList urls = activity.groupFlags2;
            group.count = urls.size();

            // The URL, date, thumbnail, size and media id lists are read by the same index, so
            // they must be equal in length and in the same order. A shorter list throws, and the
            // catch below ends the refill part way through.
            for (int i = 0; i < urls.size(); i++) {
                Log.d("Instagram", "URL:" + (String) urls.get(i));
                PhotoItem2 item = new PhotoItem2();
                item.index = i;
                item.date = (String) activity.groupFlags.get(i);
                item.url = (String) urls.get(i);
                ArrayList thumbnails = activity.groupFlags3;
                item.thumbnailUrl = (String) thumbnails.get(i);
                item.imageUrl = (String) thumbnails.get(i);
                // file name from the URL without query and scheme
                item.fileName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                String path = item.url.split("\\?")[0];
                // Example: ".../d.jpg?x=1" gives "jpg". With no dot in the path, the whole path is
                // returned.
                item.extension = path.substring(path.lastIndexOf(".") + 1);
                // Width comes from groupSubItems2 and height from groupSubItems1, in that order.
                item.width = (Integer) activity.groupSubItems2.get(i);
                item.height = (Integer) activity.groupSubItems1.get(i);
                item.mediaId = (String) activity.groupFlags4.get(i);
                ((PhotoGroup) SelectionStore.groups.elementAt(activity.sourceInstagram)).items.add(item);
            }

            // The index list is rebuilt as 0..n-1 over the group at sourceType. This list is what
            // buildGroupList(0) shows.
            ArrayList indexes = activity.groupPhotoIndexes;
            indexes.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(activity.sourceType)).items.size(); i++) {
                indexes.add(Integer.valueOf(i));
            }

            activity.buildGroupList(0);
            activity.selectOpen = Boolean.FALSE;
        } catch (Exception e) {
            // errors while filling the group are ignored
        }
    }

    /**
     * Loads the user's images for the photo book screen. It appends to the screen's loadedUrls,
     * photoUrls, photoWidths, photoHeights, photoDates and mediaIds lists and stops at
     * maxPhotoCount. The params are not used for the requests.
     */
    private final Object loadIxriTraMedia(Object[] params) {
        URL[] urls = (URL[]) params;
        IxriTraSelectImageActivity activity = (IxriTraSelectImageActivity) this.activity;
        try {
            ArrayList query = new ArrayList<>();
            GraphApiClient client = new GraphApiClient(activity.accessToken, 0);
            query.add(new QueryParam("fields", "account_type,id,media_count,username"));
            // The profile call is made only to read media_count, which limits how many pages are
            // followed. An empty reply or a missing field gives 0, which stops paging after the
            // first page.
            String profile = client.request("/me", query);
            int mediaCount;
            if (!profile.equals("")) {
                JSONObject account = (JSONObject) new JSONTokener(profile).nextValue();
                if (account.has("id")) {
                    account.getString("id");
                }
                if (account.has("media_count")) {
                    mediaCount = account.getInt("media_count");
                } else {
                    mediaCount = 0;
                }
            } else {
                mediaCount = 0;
            }

            query.clear();
            // Each page asks for up to 100 items. Album children are requested inline so that they
            // need no extra call.
            query.add(new QueryParam("limit", String.valueOf(100)));
            query.add(new QueryParam("fields",
                    "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            // Line breaks are removed before the JSON is tokenized.
            String response = new GraphApiClient(activity.accessToken, 0).request("/me/media", query)
                    .replace("\n", "").replace("\r", "");
            Boolean hasNext = Boolean.FALSE;

            while (true) {
                ArrayList loadedUrls = activity.loadedUrls;
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONArray data = null;
                    JSONObject page = null;
                    try {
                        // A reply that is not a JSON object leaves page null, so this round adds
                        // nothing and requests no further page.
                        page = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception e) {
                        // an unreadable page is handled as an empty one
                    }

                    JSONObject paging;
                    if (page != null) {
                        // getJSONObject throws when "paging" is absent, so a page without paging
                        // ends the whole load through the outer catch.
                        paging = page.getJSONObject("paging");
                    } else {
                        paging = null;
                    }

                    if (paging != null && paging.has("next")) {
                        hasNext = Boolean.TRUE;
                        // The next page is fetched before the current page's data is processed.
                        // The current items are still read from the page already parsed.
                        response = ImageUtils.fetchUrl(paging.getString("next"));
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

                    if (loadedUrls.size() < activity.maxPhotoCount && data != null) {
                        // The limit is checked again for every item, so the lists never grow past
                        // maxPhotoCount because of a single image.
                        for (int i = 0; i < length && loadedUrls.size() < activity.maxPhotoCount; i++) {
                            String id = data.getJSONObject(i).getString("id");
                            ArrayList mediaIds = activity.mediaIds;
                            // stop at media that was loaded before
                            if (mediaIds.contains(id)) {
                                break;
                            }

                            JSONObject media = data.getJSONObject(i);
                            boolean isImage = media.getString("media_type").equals("IMAGE");
                            ArrayList photoUrls = activity.photoUrls;
                            ArrayList heights = activity.photoHeights;
                            ArrayList widths = activity.photoWidths;
                            ArrayList dates = activity.photoDates;
                            if (isImage) {
                                String mediaUrl = media.getString("media_url");
                                // A URL that was already loaded also ends the page, for the same
                                // reason.
                                if (loadedUrls.contains(mediaUrl)) {
                                    break;
                                }

                                loadedUrls.add(mediaUrl);
                                // Each image is downloaded in full to learn its size. Width,
                                // height, URL, date and id are appended together so the lists keep
                                // matching indexes.
                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(mediaUrl).openConnection()
                                        .getInputStream());
                                widths.add(Integer.valueOf(bitmap.getWidth()));
                                heights.add(Integer.valueOf(bitmap.getHeight()));
                                photoUrls.add(mediaUrl);
                                String timestamp = media.getString("timestamp");
                                // The pattern reads timestamps such as "2020-01-02T03:04:05+0000",
                                // and the output is formatted as "2020.01.02".
                                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                dates.add(new SimpleDateFormat("yyyy.MM.dd").format(date));
                                mediaIds.add(media.getString("id"));
                            } else if (media.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                String timestamp = media.getString("timestamp");
                                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                String day = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                dates.add(day);
                                String childId = media.getString("id");
                                if (media.has("children")) {
                                    JSONArray children = media.getJSONObject("children").getJSONArray("data");
                                    // Child loading also respects maxPhotoCount, so an album can
                                    // be cut off part way through.
                                    for (int j = 0; j < children.length() && loadedUrls.size() < activity.maxPhotoCount; j++) {
                                        JSONObject child = children.getJSONObject(j);
                                        child.getString("id");
                                        if (child.getString("media_type").equals("IMAGE")) {
                                            String childUrl = child.getString("media_url");
                                            if (loadedUrls.contains(childUrl)) {
                                                break;
                                            }

                                            loadedUrls.add(childUrl);
                                            Bitmap bitmap = BitmapFactory.decodeStream(new URL(childUrl)
                                                    .openConnection().getInputStream());
                                            widths.add(Integer.valueOf(bitmap.getWidth()));
                                            heights.add(Integer.valueOf(bitmap.getHeight()));
                                            photoUrls.add(childUrl);
                                            dates.add(day);
                                            // album children get the album id with their index appended
                                            childId = childId + "_" + j;
                                            mediaIds.add(childId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Another page is requested only while all three conditions hold: the list is
                // under maxPhotoCount, under the profile's media_count, and the last page had a
                // next link.
                if (loadedUrls.size() < activity.maxPhotoCount && (loadedUrls.size() < mediaCount && hasNext)) {
                    continue;
                }
                break;
            }
        } catch (Exception e) {
            // Any network, JSON or date error ends the load. The items already appended stay in
            // the lists.
            this.success = false;
            e.printStackTrace();
        }
        // The returned value is a fixed 0. Callers learn the outcome only from the success flag.
        return 0L;
    }

    private final void prepare() {
    }

    /**
     * Same flow as loadIxriTraMedia, but it fills the lists of the photo frame screen. Changes
     * to the paging or stop rules should be made in both methods.
     */
    private final Object loadPhotoFrameMedia(Object[] params) {
        URL[] urls = (URL[]) params;
        PhotoFrameSelectImageActivity activity = (PhotoFrameSelectImageActivity) this.activity;
        try {
            ArrayList query = new ArrayList<>();
            GraphApiClient client = new GraphApiClient(activity.accessToken, 0);
            query.add(new QueryParam("fields", "account_type,id,media_count,username"));
            String profile = client.request("/me", query);
            int mediaCount;
            if (!profile.equals("")) {
                JSONObject account = (JSONObject) new JSONTokener(profile).nextValue();
                if (account.has("id")) {
                    account.getString("id");
                }
                if (account.has("media_count")) {
                    mediaCount = account.getInt("media_count");
                } else {
                    mediaCount = 0;
                }
            } else {
                mediaCount = 0;
            }

            query.clear();
            query.add(new QueryParam("limit", String.valueOf(100)));
            query.add(new QueryParam("fields",
                    "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            String response = new GraphApiClient(activity.accessToken, 0).request("/me/media", query)
                    .replace("\n", "").replace("\r", "");
            Boolean hasNext = Boolean.FALSE;

            while (true) {
                ArrayList loadedUrls = activity.loadedUrls;
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONArray data = null;
                    JSONObject page = null;
                    try {
                        page = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception e) {
                        // an unreadable page is handled as an empty one
                    }

                    JSONObject paging;
                    if (page != null) {
                        paging = page.getJSONObject("paging");
                    } else {
                        paging = null;
                    }

                    // As in the photo book loader, the next page is fetched before this page's
                    // items are read.
                    if (paging != null && paging.has("next")) {
                        hasNext = Boolean.TRUE;
                        response = ImageUtils.fetchUrl(paging.getString("next"));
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

                    if (loadedUrls.size() < activity.maxPhotoCount && data != null) {
                        for (int i = 0; i < length && loadedUrls.size() < activity.maxPhotoCount; i++) {
                            String id = data.getJSONObject(i).getString("id");
                            ArrayList mediaIds = activity.mediaIds;
                            // stop at media that was loaded before
                            if (mediaIds.contains(id)) {
                                break;
                            }

                            JSONObject media = data.getJSONObject(i);
                            boolean isImage = media.getString("media_type").equals("IMAGE");
                            ArrayList photoUrls = activity.photoUrls;
                            ArrayList heights = activity.photoHeights;
                            ArrayList widths = activity.photoWidths;
                            ArrayList dates = activity.photoDates;
                            if (isImage) {
                                String mediaUrl = media.getString("media_url");
                                if (loadedUrls.contains(mediaUrl)) {
                                    break;
                                }

                                loadedUrls.add(mediaUrl);
                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(mediaUrl).openConnection()
                                        .getInputStream());
                                widths.add(Integer.valueOf(bitmap.getWidth()));
                                heights.add(Integer.valueOf(bitmap.getHeight()));
                                photoUrls.add(mediaUrl);
                                String timestamp = media.getString("timestamp");
                                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                dates.add(new SimpleDateFormat("yyyy.MM.dd").format(date));
                                mediaIds.add(media.getString("id"));
                            } else if (media.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                String timestamp = media.getString("timestamp");
                                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                String day = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                dates.add(day);
                                String childId = media.getString("id");
                                if (media.has("children")) {
                                    JSONArray children = media.getJSONObject("children").getJSONArray("data");
                                    for (int j = 0; j < children.length() && loadedUrls.size() < activity.maxPhotoCount; j++) {
                                        JSONObject child = children.getJSONObject(j);
                                        child.getString("id");
                                        if (child.getString("media_type").equals("IMAGE")) {
                                            String childUrl = child.getString("media_url");
                                            if (loadedUrls.contains(childUrl)) {
                                                break;
                                            }

                                            loadedUrls.add(childUrl);
                                            Bitmap bitmap = BitmapFactory.decodeStream(new URL(childUrl)
                                                    .openConnection().getInputStream());
                                            widths.add(Integer.valueOf(bitmap.getWidth()));
                                            heights.add(Integer.valueOf(bitmap.getHeight()));
                                            photoUrls.add(childUrl);
                                            dates.add(day);
                                            // album children get the album id with their index appended
                                            childId = childId + "_" + j;
                                            mediaIds.add(childId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Paging continues only while the list is under maxPhotoCount and under
                // media_count and a next link was present.
                if (loadedUrls.size() < activity.maxPhotoCount && (loadedUrls.size() < mediaCount && hasNext)) {
                    continue;
                }
                break;
            }
        } catch (Exception e) {
            this.success = false;
            e.printStackTrace();
        }
        return 0L;
    }
}
