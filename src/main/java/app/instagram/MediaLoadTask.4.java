package app.instagram;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectionStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import app.photo.GraphApiClient;
import app.upload.PopupDialog;
import app.content.ImageUtils;
import app.net.NameValuePair;
import fenralix.app.canvas.CanvasFrameSelectImageActivity;
import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.metalframe.MetalFrameSelectImageActivity;
import fenralix.app.newcalendar.CalendarSelectImageActivity;

/**
 * Background loader for Instagram media that serves several image-picker screens. The fetch
 * methods fill the bound activity's parallel lists from the Graph API, and the populate methods
 * turn those lists into PhotoItem2 entries once loading ends. The field activity must be the
 * screen type each method casts it to, or the cast throws.
 */
public final class MediaLoadTask extends AsyncTask {

    public final Object activity;
    public boolean success;
    public Object progressDialog;

    /**
     * Builds PhotoItem2 entries from the lists filled by the metal-frame fetch. All those lists
     * must be at least as long as photoUrls, because each is read at the same index.
     */
    private final void populateMetalFrameMedia(Object o) {
        Long result = (Long) o;

        try {
            PopupDialog dialog = (PopupDialog) progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            MetalFrameSelectImageActivity _activity = (MetalFrameSelectImageActivity) this.activity;
            // Any fetch failure is reported as a login problem, and the screen is closed.
            if (!this.success) {
                Toast t = Toast.makeText(
                        _activity,
                        "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다",
                        Toast.LENGTH_SHORT);
                t.show();
                _activity.finish();
                return;
            }

            // A null list means nothing was loaded. The screen is left as it is, busy is not
            // cleared and no list is built.
            if (_activity.photoUrls == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }

            // Group 4 is cleared and given the new count, while the items below go to
            // targetGroupIndex.
            int count = _activity.photoUrls.size();
            ((PhotoGroup) SelectionStore.groups.elementAt(4)).photos.clear();
            ((PhotoGroup) SelectionStore.groups.elementAt(4)).count = count;

            for (int i = 0; i < _activity.photoUrls.size(); i++) {
                Log.d("Instagram", "URL:" + _activity.photoUrls.get(i));

                PhotoItem2 item = new PhotoItem2();
                item.index = i;
                item.url = (String) _activity.photoUrls.get(i);
                item.thumbPath = (String) _activity.thumbPaths.get(i);
                item.title = (String) _activity.names.get(i);
                item.caption = (String) _activity.names.get(i);
                item.fileName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                // Takes the text after the last dot of the query-less URL, so ".../d.jpg" gives
                // "jpg". With no dot, lastIndexOf gives -1 and the whole string is kept.
                item.extension = item.url.split("\\?")[0].substring(item.url.split("\\?")[0].lastIndexOf(".") + 1);
                item.width = (Integer) _activity.widths.get(i);
                item.height = (Integer) _activity.heights.get(i);
                item.date = (String) _activity.dates.get(i);

                ((PhotoGroup) SelectionStore.groups.elementAt(_activity.targetGroupIndex)).photos.add(item);
            }

            // Rebuilds the index list as 0..n-1 over the current group's photos before the list is
            // drawn.
            _activity.photoIndexes.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(_activity.currentGroupIndex)).photos.size(); i++) {
                _activity.photoIndexes.add(i);
            }
            _activity.buildPhotoList(0);
            // Cleared only after the list is built, and not on an early return or an exception.
            _activity.busy = false;
        } catch (Exception ignored) {

        }
    }

    /**
     * Pages through /me/media for the mask screen. Single images and carousel image children are
     * queued until thumbSize or media_count is reached. Always returns 0, and failure is reported
     * only through success.
     */
    private final Object fetchMaskMedia(Object[] objectArray) {
        String response;
        Boolean hasNextPage;
        JSONArray dataList;
        JSONArray galleryItems;
        JSONObject galleryItem;
        int audmatchcount;
        URL[] imageUrls = (URL[]) objectArray;
        MaskSelectImageActivity _activity = (MaskSelectImageActivity) this.activity;
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            // searchText is passed as the client's first argument for both requests.
            GraphApiClient client = new GraphApiClient(_activity.searchText, 0);
            params.add(new NameValuePair("fields", "account_type,id,media_count,username"));

            response = client.request("/me", params);
            // Stays 0 when /me returns an empty body or has no media_count. That caps the paging
            // loop at one page.
            audmatchcount = 0;
            if (!response.equals("")) {
                JSONTokener tokener = new JSONTokener(response);
                JSONObject jsonResp = (JSONObject) tokener.nextValue();
                if (jsonResp.has("id")) {
                    jsonResp.getString("id");
                }
                if (jsonResp.has("media_count")) {
                    audmatchcount = jsonResp.getInt("media_count");
                }
            }

            params.clear();
            // Asks for up to 100 media items per page.
            params.add(new NameValuePair("limit", String.valueOf(100)));
            params.add(new NameValuePair("fields",
                    "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));

            client = new GraphApiClient(_activity.searchText, 0);
            response = client.request("/me/media", params);
            // Line breaks are removed before the body is tokenized.
            response = response.replace("\n", "");
            response = response.replace("\r", "");

            hasNextPage = false;
            while (true) {
                try {
                    if (!response.equals("")) {
                        response = response.replace("\n", "");
                        response = response.replace("\r", "");
                        JSONTokener tokener = new JSONTokener(response);
                        JSONObject jsonResp = null;
                        JSONObject jsonPaging = null;
                        try {
                            // An unparsable body leaves jsonResp null. Paging then counts as
                            // absent, nothing is added, and the loop stops.
                            jsonResp = (JSONObject) tokener.nextValue();
                        } catch (Exception ignored) {
                        }
                        if (jsonResp != null) {
                            // Under org.json, getJSONObject throws when "paging" is absent. The
                            // catch below then clears success and ends the loop.
                            jsonPaging = (JSONObject) jsonResp.getJSONObject("paging");
                        }
                        if (jsonPaging != null) {
                            if (jsonPaging.has("next")) {
                                hasNextPage = true;
                                String nextPageUrl = jsonPaging.getString("next");
                                // the next page's response is parsed in the following pass
                                response = ImageUtils.extractQuery(nextPageUrl);
                            } else {
                                hasNextPage = false;
                            }
                        } else {
                            hasNextPage = false;
                        }

                        dataList = null;
                        int len = 0;
                        if (jsonResp != null) {
                            dataList = jsonResp.getJSONArray("data");
                            len = dataList.length();
                        }

                        // The queue size caps how many images are loaded in total across all
                        // pages.
                        if (_activity.uploadQueue.size() < _activity.thumbSize) {
                            if (dataList != null) {
                                for (int j = 0; j < len; j++) {
                                    // Checked per item, because carousel children can fill the
                                    // queue partway through a page.
                                    if (_activity.uploadQueue.size() >= _activity.thumbSize) {
                                        break;
                                    }

                                    String objectId = dataList.getJSONObject(j).getString("id");
                                    // Hitting an id that is already recorded ends this page's
                                    // walk, not just this item. Items after it on the same page
                                    // are skipped.
                                    if (_activity.pendingItems.contains(objectId)) {
                                        break;
                                    }

                                    JSONObject item = dataList.getJSONObject(j);
                                    String mediaType = item.getString("media_type");

                                    ArrayList pathList = _activity.pathList;
                                    ArrayList histList = _activity.historyList;
                                    ArrayList tempaList = _activity.tempList;
                                    ArrayList resList = _activity.resultList;
                                    // Media types other than IMAGE and CAROUSEL_ALBUM are skipped.
                                    if (mediaType.equals("IMAGE")) {
                                        String media_url = item.getString("media_url");
                                        // an already loaded image ends this page
                                        if (_activity.uploadQueue.contains(media_url)) {
                                            break;
                                        }
                                        _activity.uploadQueue.add(media_url);

                                        URLConnection aURLConnection;
                                        URL aURL = new URL(media_url);
                                        aURLConnection = aURL.openConnection();
                                        InputStream is = aURLConnection.getInputStream();
                                        // decodeStream returns null for data it cannot decode, and
                                        // getWidth on null throws into the catch below. The URL
                                        // has already been queued by that point.
                                        Bitmap bm = BitmapFactory.decodeStream(is);

                                        // The width, height, URL and date lists are appended in
                                        // step, so one index refers to the same image in each. The
                                        // populate methods read them back by that shared index.
                                        histList.add(bm.getWidth());
                                        tempaList.add(bm.getHeight());
                                        pathList.add(media_url);

                                        String timestamp = item.getString("timestamp");
                                        // The pattern's Z accepts offsets written like +0000. A
                                        // timestamp in any other shape makes parse throw.
                                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                        // Dates are stored for display as year.month.day with
                                        // dots.
                                        String reportDate = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                        resList.add(reportDate);
                                        _activity.pendingItems.add(item.getString("id"));
                                    } else if (item.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                        // The carousel's date is added once here and again for
                                        // each image child below, so resList can grow faster than
                                        // pathList.
                                        String timestamp = item.getString("timestamp");
                                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                        String reportDate1 = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                        resList.add(reportDate1);
                                        String id = item.getString("id");
                                        if (item.has("children")) {
                                            galleryItems = item.getJSONObject("children").getJSONArray("data");
                                            for (int j1 = 0; j1 < galleryItems.length(); j1++) {
                                                if (_activity.uploadQueue.size() >= _activity.thumbSize) {
                                                    break;
                                                }
                                                galleryItem = galleryItems.getJSONObject(j1);
                                                galleryItem.getString("id");
                                                String mediaType1 = galleryItem.getString("media_type");
                                                if (mediaType1.equals("IMAGE")) {
                                                    String media_url = galleryItem.getString("media_url");
                                                    // A repeated child URL ends the carousel's remaining
                                                    // children.
                                                    if (_activity.uploadQueue.contains(media_url)) {
                                                        break;
                                                    }
                                                    _activity.uploadQueue.add(media_url);

                                                    URLConnection aURLConnection;
                                                    URL aURL = new URL(media_url);
                                                    aURLConnection = aURL.openConnection();
                                                    InputStream is = aURLConnection.getInputStream();

                                                    Bitmap bm = BitmapFactory.decodeStream(is);

                                                    histList.add(bm.getWidth());
                                                    tempaList.add(bm.getHeight());
                                                    pathList.add(media_url);

                                                    resList.add(reportDate1);
                                                    // The child index is appended to the running id
                                                    // rather than to the parent id. Parent "123" gives
                                                    // "123_0" and then "123_0_1".
                                                    id = id + "_" + j1;
                                                    _activity.pendingItems.add(id);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Another page is fetched only while all three hold: fewer than thumbSize
                    // images are queued, fewer than the account's media_count are queued, and the
                    // last page had a paging "next". If media_count stayed 0, this ends after the
                    // first page.
                    if (!(_activity.uploadQueue.size() < _activity.thumbSize && (_activity.uploadQueue.size() < audmatchcount) && hasNextPage)) {
                        break;
                    }
                } catch (Exception e) {
                    // A failed pass clears success, and the populate step then shows the login
                    // message and closes the screen.
                    success = false;
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Same flow as the metal-frame method, but reading the calendar screen's pageSlot lists.
     * pageSlotSizes supplies the URLs, and the other lists must match its length.
     */
    private final void populateCalendarMedia(Object o) {
        Long result = (Long) o;

        try {
            PopupDialog dialog = (PopupDialog) progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }

            CalendarSelectImageActivity _activity = (CalendarSelectImageActivity) this.activity;
            if (!this.success) {
                Toast t = Toast.makeText(
                        _activity,
                        "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다",
                        Toast.LENGTH_SHORT);
                t.show();
                _activity.finish();
                return;
            }

            // A null URL list leaves pendingFlag unchanged.
            if (_activity.pageSlotSizes == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }

            int count = _activity.pageSlotSizes.size();
            ((PhotoGroup) SelectionStore.groups.elementAt(4)).photos.clear();
            ((PhotoGroup) SelectionStore.groups.elementAt(4)).count = count;

            for (int i = 0; i < _activity.pageSlotSizes.size(); i++) {
                Log.d("Instagram", "URL:" + _activity.pageSlotSizes.get(i));

                PhotoItem2 item = new PhotoItem2();
                item.index = i;
                item.url = (String) _activity.pageSlotSizes.get(i);
                item.thumbPath = (String) _activity.pageSlotFlags.get(i);
                item.title = (String) _activity.pageSlotIds.get(i);
                item.caption = (String) _activity.pageSlotIds.get(i);
                item.fileName = item.url.split("\\?")[0].substring(7).replace("/", "_");
                item.extension = item.url.split("\\?")[0].substring(item.url.split("\\?")[0].lastIndexOf(".") + 1);
                item.width = (Integer) _activity.pageSlotImages.get(i);
                item.height = (Integer) _activity.pageSlotPaths.get(i);
                item.date = (String) _activity.pageSlotNames.get(i);

                ((PhotoGroup) SelectionStore.groups.elementAt(_activity.targetGroupIndex)).photos.add(item);
            }

            // Index list over the current group, 0..n-1, used by buildGroups.
            _activity.groupKeys.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(_activity.currentGroupIndex)).photos.size(); i++) {
                _activity.groupKeys.add(i);
            }
            _activity.buildGroups(0);
            _activity.pendingFlag = false;
        } catch (Exception ignored) {

        }
    }

    /**
     * Same paging and queueing as the mask fetch, for the canvas-frame screen. fileFilter goes to
     * the client, thumbCache is the URL queue, and albumCache holds the recorded ids.
     */
    private final Object fetchCanvasFrameMedia(Object[] objectArray) {
        String response;
        Boolean hasNextPage;
        JSONArray dataList;
        JSONArray galleryItems;
        JSONObject galleryItem;
        int audmatchcount;
        URL[] imageUrls = (URL[]) objectArray;
        CanvasFrameSelectImageActivity _activity = (CanvasFrameSelectImageActivity) this.activity;
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

            GraphApiClient client = new GraphApiClient(_activity.fileFilter, 0);
            params.add(new NameValuePair("fields", "account_type,id,media_count,username"));

            response = client.request("/me", params);
            audmatchcount = 0;
            if (!response.equals("")) {
                JSONTokener tokener = new JSONTokener(response);
                JSONObject jsonResp = (JSONObject) tokener.nextValue();
                if (jsonResp.has("id")) {
                    jsonResp.getString("id");
                }
                if (jsonResp.has("media_count")) {
                    audmatchcount = jsonResp.getInt("media_count");
                }
            }

            params.clear();
            params.add(new NameValuePair("limit", String.valueOf(100)));
            params.add(new NameValuePair("fields",
                    "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));

            client = new GraphApiClient(_activity.fileFilter, 0);
            response = client.request("/me/media", params);
            response = response.replace("\n", "");
            response = response.replace("\r", "");

            hasNextPage = false;
            while (true) {
                try {
                    if (!response.equals("")) {
                        response = response.replace("\n", "");
                        response = response.replace("\r", "");
                        JSONTokener tokener = new JSONTokener(response);
                        JSONObject jsonResp = null;
                        JSONObject jsonPaging = null;
                        try {
                            jsonResp = (JSONObject) tokener.nextValue();
                        } catch (Exception ignored) {
                        }
                        if (jsonResp != null) {
                            jsonPaging = (JSONObject) jsonResp.getJSONObject("paging");
                        }
                        if (jsonPaging != null) {
                            if (jsonPaging.has("next")) {
                                hasNextPage = true;
                                String nextPageUrl = jsonPaging.getString("next");
                                // the next page's response is parsed in the following pass
                                response = ImageUtils.extractQuery(nextPageUrl);
                            } else {
                                hasNextPage = false;
                            }
                        } else {
                            hasNextPage = false;
                        }

                        dataList = null;
                        int len = 0;
                        if (jsonResp != null) {
                            dataList = jsonResp.getJSONArray("data");
                            len = dataList.length();
                        }

                        if (_activity.thumbCache.size() < _activity.thumbSize) {
                            if (dataList != null) {
                                for (int j = 0; j < len; j++) {
                                    if (_activity.thumbCache.size() >= _activity.thumbSize) {
                                        break;
                                    }

                                    String objectId = dataList.getJSONObject(j).getString("id");
                                    // As in the mask fetch, a known id ends this page's walk.
                                    if (_activity.albumCache.contains(objectId)) {
                                        break;
                                    }

                                    JSONObject item = dataList.getJSONObject(j);
                                    String mediaType = item.getString("media_type");

                                    ArrayList pathList = _activity.selectedItems;
                                    ArrayList histList = _activity.tempPaths;
                                    ArrayList tempaList = _activity.historyItems;
                                    ArrayList resList = _activity.uploadQueue;
                                    if (mediaType.equals("IMAGE")) {
                                        String media_url = item.getString("media_url");
                                        // an already loaded image ends this page
                                        if (_activity.thumbCache.contains(media_url)) {
                                            break;
                                        }
                                        _activity.thumbCache.add(media_url);

                                        URLConnection aURLConnection;
                                        URL aURL = new URL(media_url);
                                        aURLConnection = aURL.openConnection();
                                        InputStream is = aURLConnection.getInputStream();
                                        Bitmap bm = BitmapFactory.decodeStream(is);

                                        histList.add(bm.getWidth());
                                        tempaList.add(bm.getHeight());
                                        pathList.add(media_url);

                                        String timestamp = item.getString("timestamp");
                                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                        String reportDate = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                        resList.add(reportDate);
                                        _activity.albumCache.add(item.getString("id"));
                                    } else if (item.getString("media_type").equals("CAROUSEL_ALBUM")) {
                                        String timestamp = item.getString("timestamp");
                                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
                                        String reportDate1 = new SimpleDateFormat("yyyy.MM.dd").format(date);
                                        resList.add(reportDate1);
                                        String id = item.getString("id");
                                        if (item.has("children")) {
                                            galleryItems = item.getJSONObject("children").getJSONArray("data");
                                            for (int j1 = 0; j1 < galleryItems.length(); j1++) {
                                                if (_activity.thumbCache.size() >= _activity.thumbSize) {
                                                    break;
                                                }
                                                galleryItem = galleryItems.getJSONObject(j1);
                                                galleryItem.getString("id");
                                                String mediaType1 = galleryItem.getString("media_type");
                                                if (mediaType1.equals("IMAGE")) {
                                                    String media_url = galleryItem.getString("media_url");
                                                    if (_activity.thumbCache.contains(media_url)) {
                                                        break;
                                                    }
                                                    _activity.thumbCache.add(media_url);

                                                    URLConnection aURLConnection;
                                                    URL aURL = new URL(media_url);
                                                    aURLConnection = aURL.openConnection();
                                                    InputStream is = aURLConnection.getInputStream();

                                                    Bitmap bm = BitmapFactory.decodeStream(is);

                                                    histList.add(bm.getWidth());
                                                    tempaList.add(bm.getHeight());
                                                    pathList.add(media_url);

                                                    resList.add(reportDate1);
                                                    id = id + "_" + j1;
                                                    _activity.albumCache.add(id);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Same three-part continuation test as the mask fetch.
                    if (!(_activity.thumbCache.size() < _activity.thumbSize && (_activity.thumbCache.size() < audmatchcount) && hasNextPage)) {
                        break;
                    }
                } catch (Exception e) {
                    success = false;
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return 0L;
    }
}
