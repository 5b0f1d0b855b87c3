package app.instagram;

import app.content.ImageUtils;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import model.SelectionStore;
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

import net.QueryParam;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import app.photo.GraphApiClient;
import fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity;
import fenralix.app.general.LandOnePhotoSelectActivity;
import fenralix.app.general.PortOnePhotoSelectActivity;
import app.upload.PopupDialog;

public final class MediaLoadTask extends AsyncTask {
    public final Object activity;
    public boolean success;
    public Object progressDialog;

    private final Object loadLandscapeMedia(Object[] params) {
        URL[] urls = (URL[]) params;
        LandOnePhotoSelectActivity activity = (LandOnePhotoSelectActivity) this.activity;
        try {
            ArrayList query = new ArrayList();
            GraphApiClient client = new GraphApiClient(activity.accessToken, 0);
            query.add(new QueryParam("fields", "account_type,id,media_count,username"));
            int mediaCount = 0;
            String response = client.request("/me", query);
            if (!response.equals("")) {
                JSONObject account = (JSONObject) new JSONTokener(response).nextValue();
                if (account.has("id")) {
                    account.getString("id");
                }

                if (account.has("media_count")) {
                    mediaCount = account.getInt("media_count");
                }
            }

            query.clear();
            query.add(new QueryParam("limit", String.valueOf(100)));
            query.add(new QueryParam("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            // Line breaks are removed so the whole body reaches the tokenizer as one line; the
            // same stripping is repeated for pages fetched through the next link.
            response = new GraphApiClient(activity.accessToken, 0).request("/me/media", query).replace("\n", "").replace("\r", "");
            boolean hasMore = false;
            // Read page by page until enough photos are loaded or no further page exists.
            while (true) {
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONObject page = null;
                    try {
                        page = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception ignored) {
                        // an unreadable page is treated as empty
                    }

                    JSONObject paging = null;
                    if (page != null) {
                        paging = page.getJSONObject("paging");
                    }

                    // The next page is fetched before the current one is processed, so by the time
                    // the items below are read, response already holds the following page and the
                    // loop body consumes it next.
                    if (paging != null && paging.has("next")) {
                        hasMore = true;
                        response = ImageUtils.fetchUrl(paging.getString("next"));
                    } else {
                        hasMore = false;
                    }

                    int length = 0;
                    JSONArray data = null;
                    if (page != null) {
                        data = page.getJSONArray("data");
                        length = data.length();
                    }

                    ArrayList loadedUrls = activity.loadedUrls;
                    if (loadedUrls.size() < activity.maxPhotoCount && data != null) {
                        for (int i = 0; i < length && loadedUrls.size() < activity.maxPhotoCount; ++i) {
                            // Stops at the first media id already recorded, on the assumption that
                            // everything after it in this page was loaded on an earlier pass; the
                            // outer loop still goes on to the next page if one exists.
                            if (activity.mediaIds.contains(data.getJSONObject(i).getString("id"))) {
                                break;
                            }

                            JSONObject media = data.getJSONObject(i);
                            if (media.getString("media_type").equals("IMAGE")) {
                                String mediaUrl = media.getString("media_url");
                                // A repeated URL ends the scan of this page rather than skipping
                                // one item, so a duplicate earlier in the feed hides every later
                                // entry on the same page.
                                if (loadedUrls.contains(mediaUrl)) {
                                    break;
                                }

                                // The URL is recorded before the image is downloaded, so if
                                // decoding fails the URL stays in loadedUrls while the width,
                                // height, URL and date lists miss this entry.
                                loadedUrls.add(mediaUrl);
                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(mediaUrl).openConnection().getInputStream());
                                // The width, height, URL, date and id lists are filled in the same
                                // order per image so that one index refers to one photo across all
                                // of them.
                                activity.imageWidths.add(Integer.valueOf(bitmap.getWidth()));
                                activity.imageHeights.add(Integer.valueOf(bitmap.getHeight()));
                                activity.imageUrls.add(mediaUrl);
                                String timestamp = media.getString("timestamp");
                                // The pattern expects offsets written without a colon, such as
                                // "+0000"; any other form throws, and the outer catch ends the
                                // whole load with success set to false.
                                Date date = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ssZ").parse(timestamp);
                                activity.imageDates.add(new SimpleDateFormat("yyyy.MM.dd").format(date));
                                activity.mediaIds.add(media.getString("id"));
                            }
                            else if (media.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                String timestamp = media.getString("timestamp");
                                Date date = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ssZ").parse(timestamp);
                                String day = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                activity.imageDates.add(day);
                                String childId = media.getString("id");
                                if (media.has("children")) {
                                    JSONArray children = media.getJSONObject("children").getJSONArray("data");
                                    // Children are checked against the same cap as top-level
                                    // items, so an album can be cut off partway through.
                                    for (int j = 0; j < children.length() && loadedUrls.size() < activity.maxPhotoCount; ++j) {
                                        JSONObject child = children.getJSONObject(j);
                                        child.getString("id");
                                        // Videos inside an album are skipped one by one, while a
                                        // repeated child URL ends the album scan.
                                        if (!child.getString("media_type").equals("IMAGE")) {
                                            continue;
                                        }

                                        String childUrl = child.getString("media_url");
                                        if (loadedUrls.contains(childUrl)) {
                                            break;
                                        }

                                        loadedUrls.add(childUrl);
                                        Bitmap bitmap = BitmapFactory.decodeStream(new URL(childUrl).openConnection().getInputStream());
                                        activity.imageWidths.add(Integer.valueOf(bitmap.getWidth()));
                                        activity.imageHeights.add(Integer.valueOf(bitmap.getHeight()));
                                        activity.imageUrls.add(childUrl);
                                        activity.imageDates.add(day);
                                        // album images are stored under the album id with the child position appended
                                        childId = childId + "_" + j;
                                        activity.mediaIds.add(childId);
                                    }
                                }
                            }
                        }
                    }

                    // Stops once the cap is reached, once at least as many URLs are held as the
                    // account reports in media_count, or when no next link was seen. If /me
                    // returned nothing, mediaCount stays 0 and this ends after the first page.
                    if (loadedUrls.size() >= activity.maxPhotoCount || loadedUrls.size() >= mediaCount || !hasMore) {
                        break;
                    }

                    continue;
                }

                break;
            }
        }
        catch (Exception e) {
            this.success = false;
            e.printStackTrace();
        }

        // The result is always 0 whether or not loading worked; callers read success instead.
        return 0L;
    }

    /**
     * Dismisses the progress dialog first, then either reports a login problem and closes the
     * screen, or rebuilds group 4 from the cached lists.
     */
    private final void showResult(Object result) {
        Long count = (Long) result;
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

        DicaBookSelectImageActivity activity = (DicaBookSelectImageActivity) this.activity;
        try {
            if (!loaded) {
                // The message tells the user there is a problem with the Instagram login and asks
                // them to check their login details on Instagram.
                Toast.makeText(activity, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", 0).show();
                activity.finish();
                return;
            }

            if (activity.cachedListK == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }

            Vector groups = SelectionStore.groups;
            ((PhotoGroup) groups.elementAt(4)).items.clear();
            PhotoGroup group = (PhotoGroup) groups.elementAt(4);
            ArrayList urls = activity.cachedListK;
            group.count = urls.size();

            for (int i = 0; i < urls.size(); ++i) {
                Log.d("Instagram", "URL:" + (String) urls.get(i));
                PhotoItem2 item = new PhotoItem2();
                item.position = i;
                // The cached lists are read by the same index as the URL list, so each of them
                // must hold at least as many entries as cachedListK.
                item.label = (String) activity.cachedListJ.get(i);
                item.url = (String) urls.get(i);
                item.previewUrl = (String) activity.cachedListL.get(i);
                item.thumbnailUrl = (String) activity.cachedListL.get(i);
                item.cacheName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                String path = item.url.split("\\?")[0];
                // For a path with no dot, lastIndexOf gives -1 and the whole path becomes the
                // extension.
                item.extension = path.substring(path.lastIndexOf(".") + 1);
                item.width = (Integer) activity.cachedListO.get(i);
                item.height = (Integer) activity.cachedListN.get(i);
                item.date = (String) activity.cachedListM.get(i);
                ((PhotoGroup) SelectionStore.groups.elementAt(activity.groupIndex)).items.add(item);
            }

            ArrayList photoIds = activity.photoIds;
            photoIds.clear();

            // photoIds is refilled as 0..n-1 for the group at currentGroupIndex, which can differ
            // from the group filled above.
            for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(activity.currentGroupIndex)).items.size(); ++i) {
                photoIds.add(Integer.valueOf(i));
            }

            activity.rebuildSections(0);
            activity.lastSelectState = Boolean.FALSE;
        } catch (Exception e) {
            // a failure while filling the photo list leaves the screen as it is
        }
    }

    /**
     * Same paging and collection logic as loadLandscapeMedia, using the portrait activity's
     * fields: googleItems holds loaded URLs, thumbnailSize is the cap, and kakaoItems holds media
     * ids.
     */
    private final Object loadPortraitMedia(Object[] params) {
        URL[] urls = (URL[]) params;
        PortOnePhotoSelectActivity activity = (PortOnePhotoSelectActivity) this.activity;
        try {
            ArrayList query = new ArrayList();
            // The client is built from searchQuery in the same position where the landscape path
            // passes the access token.
            GraphApiClient client = new GraphApiClient(activity.searchQuery, 0);
            query.add(new QueryParam("fields", "account_type,id,media_count,username"));
            int mediaCount = 0;
            String response = client.request("/me", query);
            if (!response.equals("")) {
                JSONObject account = (JSONObject) new JSONTokener(response).nextValue();
                if (account.has("id")) {
                    account.getString("id");
                }

                if (account.has("media_count")) {
                    mediaCount = account.getInt("media_count");
                }
            }

            query.clear();
            query.add(new QueryParam("limit", String.valueOf(100)));
            query.add(new QueryParam("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            response = new GraphApiClient(activity.searchQuery, 0).request("/me/media", query).replace("\n", "").replace("\r", "");
            boolean hasMore = false;
            // Read page by page until enough photos are loaded or no further page exists.
            while (true) {
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");
                    JSONObject page = null;
                    try {
                        page = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception ignored) {
                        // an unreadable page is treated as empty
                    }

                    JSONObject paging = null;
                    if (page != null) {
                        paging = page.getJSONObject("paging");
                    }

                    if (paging != null && paging.has("next")) {
                        hasMore = true;
                        response = ImageUtils.fetchUrl(paging.getString("next"));
                    } else {
                        hasMore = false;
                    }

                    int length = 0;
                    JSONArray data = null;
                    if (page != null) {
                        data = page.getJSONArray("data");
                        length = data.length();
                    }

                    ArrayList loadedUrls = activity.googleItems;
                    if (loadedUrls.size() < activity.thumbnailSize && data != null) {
                        for (int i = 0; i < length && loadedUrls.size() < activity.thumbnailSize; ++i) {
                            // Stops at the first id already seen, the same way as the landscape
                            // path.
                            if (activity.kakaoItems.contains(data.getJSONObject(i).getString("id"))) {
                                break;
                            }

                            JSONObject media = data.getJSONObject(i);
                            if (media.getString("media_type").equals("IMAGE")) {
                                String mediaUrl = media.getString("media_url");
                                if (loadedUrls.contains(mediaUrl)) {
                                    break;
                                }

                                loadedUrls.add(mediaUrl);
                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(mediaUrl).openConnection().getInputStream());
                                // selectedItems takes widths, pendingItems takes heights,
                                // facebookItems takes URLs and instagramItems takes dates, all
                                // appended in step for each image.
                                activity.selectedItems.add(Integer.valueOf(bitmap.getWidth()));
                                activity.pendingItems.add(Integer.valueOf(bitmap.getHeight()));
                                activity.facebookItems.add(mediaUrl);
                                String timestamp = media.getString("timestamp");
                                Date date = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ssZ").parse(timestamp);
                                activity.instagramItems.add(new SimpleDateFormat("yyyy.MM.dd").format(date));
                                activity.kakaoItems.add(media.getString("id"));
                            }
                            else if (media.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                String timestamp = media.getString("timestamp");
                                Date date = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ssZ").parse(timestamp);
                                String day = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                activity.instagramItems.add(day);
                                String childId = media.getString("id");
                                if (media.has("children")) {
                                    JSONArray children = media.getJSONObject("children").getJSONArray("data");
                                    for (int j = 0; j < children.length() && loadedUrls.size() < activity.thumbnailSize; ++j) {
                                        JSONObject child = children.getJSONObject(j);
                                        child.getString("id");
                                        if (!child.getString("media_type").equals("IMAGE")) {
                                            continue;
                                        }

                                        String childUrl = child.getString("media_url");
                                        if (loadedUrls.contains(childUrl)) {
                                            break;
                                        }

                                        loadedUrls.add(childUrl);
                                        Bitmap bitmap = BitmapFactory.decodeStream(new URL(childUrl).openConnection().getInputStream());
                                        activity.selectedItems.add(Integer.valueOf(bitmap.getWidth()));
                                        activity.pendingItems.add(Integer.valueOf(bitmap.getHeight()));
                                        activity.facebookItems.add(childUrl);
                                        activity.instagramItems.add(day);
                                        // album images are stored under the album id with the child position appended
                                        childId = childId + "_" + j;
                                        activity.kakaoItems.add(childId);
                                    }
                                }
                            }
                        }
                    }

                    // Same stop rule as the landscape path, with thumbnailSize as the cap.
                    if (loadedUrls.size() >= activity.thumbnailSize || loadedUrls.size() >= mediaCount || !hasMore) {
                        break;
                    }

                    continue;
                }

                break;
            }
        }
        catch (Exception e) {
            this.success = false;
            e.printStackTrace();
        }

        return 0L;
    }
}
