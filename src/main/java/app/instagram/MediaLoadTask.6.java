package app.instagram;

import app.content.ImageUtils;
import app.model.PhotoItem2;
import app.model.SelectionStore;
import app.network.NameValuePair;
import app.photo.GraphApiClient;
import app.upload.PopupDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity;
import fenralix.app.gallery.GalleryActivity;
import fenralix.app.newphotoframe.PhotoFrameSelectImageActivity;
import fenralix.app.output.OutputSelectDuplicationImageActivity;

// Loads a user's Instagram photos and hands them to the image selection screens.
public final class MediaLoadTask extends AsyncTask {

    /**
     * Held as Object and cast to PopupDialog when loading ends. If it is null, nothing is
     * dismissed.
     */
    public Object progressDialog;
    /**
     * Cleared by the load methods when any exception ends the load. The completion methods read it
     * to decide between showing the list and closing the screen.
     */
    public boolean isSuccess;

    public final Object mWorkActivity;


    /**
     * Runs when loading ends for the photo frame screen. It rebuilds the store list from the
     * activity's instagram lists and selects every item.
     */
    private final void onPhotoFrameMediaLoaded(Object result) {
        try {
            // If dismissing the dialog throws, the method returns at once and the list is never
            // filled.
            PopupDialog progressPopupDialog = (PopupDialog) progressDialog;
            if (progressPopupDialog != null) {
                progressPopupDialog.dismiss();
            }
        } catch (Exception e) {
            return;
        }

        PhotoFrameSelectImageActivity activity = (PhotoFrameSelectImageActivity) mWorkActivity;

        try {
            // A failed load shows a login notice and closes the screen, so the user never sees an
            // empty list.
            if (isSuccess == false) {

                Toast.makeText(activity, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();

                activity.finish();
                return;
            }

            // A null URL list means nothing was loaded. The store is left as it was, and
            // isInstagramLoading stays set.
            if (activity.instagramUrls == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }

            // Slot 4 is cleared and its count set, but items are added to storageIndex, and
            // positions are read from selectedPaper. These only point at the same list when all
            // three indexes are equal.
            SelectionStore.storageList.elementAt(4).items.clear();
            SelectionStore.storageList.elementAt(4).count = activity.instagramUrls.size();
            // The instagram lists are read by the same index i, so they must all be the same
            // length and in the same order.
            for (int i = 0; i < activity.instagramUrls.size(); i++) {

                Log.d("Instagram", "URL:" + activity.instagramUrls.get(i));

                PhotoItem2 thisItem = new PhotoItem2();
                thisItem.index = i;
                thisItem.sourceId = activity.instagramIds.get(i);
                thisItem.imageUrl = activity.instagramUrls.get(i);
                thisItem.thumbnailUrl = activity.instagramThumbnails.get(i);
                thisItem.previewUrl = activity.instagramThumbnails.get(i);

                thisItem.fileName = activity.instagramUrls.get(i).split("\\?")[0].substring(7).replace("/", "_");

                // Takes the text after the last dot, before the query string. "…/b.jpg?x" gives
                // "jpg". With no dot, lastIndexOf returns -1, so the whole path is kept.
                thisItem.extension = activity.instagramUrls.get(i).split("\\?")[0].substring(activity.instagramUrls.get(i).split("\\?")[0].lastIndexOf(".") + 1);

                thisItem.height = activity.instagramHeights.get(i);
                thisItem.width = activity.instagramWidths.get(i);
                thisItem.date = activity.instagramDates.get(i);

                SelectionStore.storageList.elementAt(activity.storageIndex).items.add(thisItem);
            }

            activity.selectedPositions.clear();

            // Every loaded item starts out selected.
            for (int i = 0; i < SelectionStore.storageList.elementAt(activity.selectedPaper).items.size(); i++) {

                activity.selectedPositions.add(i);

            }

            activity.refreshList(0);

            activity.isInstagramLoading = false;
        } catch (Exception e) {
            // a failure while filling the selection list is ignored
        }
    }


    /**
     * Runs in the background for the DicaBook screen. It first reads media_count from /me, then
     * pages through /me/media, 100 items per page. Each new image is appended to the activity's
     * loadedUrls, mediaUrls, mediaWidths, mediaHeights, mediaDates and mediaIds. Loading stops at
     * maxImageCount, at mediaCount, or when there is no next page.
     */
    private final Object loadDicaBookMedia(Object[] params) {
        DicaBookSelectImageActivity activity = (DicaBookSelectImageActivity) mWorkActivity;

        // the parameters we are going to pass to the server
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String response = null;
        try {

            int mediaCount = 0;

            // first ask for the account's media count
            GraphApiClient graphApiClient = new GraphApiClient(activity.accessToken, 0);
            pairs.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            // This call runs on the background thread.
            response = graphApiClient.request("/me", pairs);

            // If media_count is absent or the reply is empty, mediaCount stays 0. The loop then
            // ends after the first page, because the check size >= 0 is always true.
            if (!response.equals("")) {
                // parse response
                JSONObject jsonUser = (JSONObject) new JSONTokener(response).nextValue();

                if (jsonUser.has("id")) {
                    // The id is read but not kept. An id that is not a string still throws here.
                    jsonUser.getString("id");
                }

                if (jsonUser.has("media_count")) {
                    mediaCount = jsonUser.getInt("media_count");
                }
            }


            pairs.clear();
            pairs.add(new NameValuePair("limit", String.valueOf(100)));
            pairs.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));

            graphApiClient = new GraphApiClient(activity.accessToken, 0);

            // request the feed
            response = graphApiClient.request("/me/media", pairs);
            // Line breaks are removed before parsing. The same is done again inside the loop for
            // pages fetched with fetchText.
            response = response.replace("\n", "").replace("\r", "");

            // set while the feed reports a next page
            Boolean hasMoreData = false;

            // Each pass parses the current response, and the next page is fetched before this
            // page's data is read.
            while (true) {
                // an empty response holds no page to parse
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");

                    JSONArray data = null;
                    JSONObject jsonPhotos = null;
                    try {

                        // A reply that does not parse leaves jsonPhotos null. That pass then adds
                        // nothing and reports no next page, which ends the loop.
                        jsonPhotos = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception e) {

                    }
                    JSONObject paginationObject = null;

                    if (jsonPhotos != null) {
                        // getJSONObject throws when "paging" is absent. That exception reaches the
                        // outer catch and marks the load as failed.
                        paginationObject = jsonPhotos.getJSONObject("paging");
                    }

                    if (paginationObject != null && paginationObject.has("next")) {

                        hasMoreData = true;
                        String nextURL = paginationObject.getString("next");
                        // the next page is read now and parsed on the next pass
                        response = ImageUtils.fetchText(nextURL);
                    } else {
                        hasMoreData = false;
                    }

                    // make sure we got the array of photos
                    int data_size = 0;
                    if (jsonPhotos != null) {
                        data = jsonPhotos.getJSONArray("data");
                        data_size = data.length();
                    }
                    // if there are photos to parse and we don't have enough to satisfy our needs
                    if (data != null && activity.loadedUrls.size() < activity.maxImageCount) {

                        for (int i = 0; i < data_size; i++) {

                            if (activity.loadedUrls.size() >= activity.maxImageCount)
                                break;

                            String cu_id = data.getJSONObject(i).getString("id");

                            // stop at the first post that was loaded before
                            if (activity.mediaIds.contains(cu_id)) {

                                break;
                            }

                            String mediaType = data.getJSONObject(i).getString("media_type");

                            if (mediaType.equals("IMAGE")) {
                                JSONObject jsonObjectPhoto = data.getJSONObject(i);

                                // A URL that was already loaded ends this page's scan instead of
                                // skipping one item.
                                if (activity.loadedUrls.contains(jsonObjectPhoto.getString("media_url"))) {
                                    break;
                                }

                                activity.loadedUrls.add(jsonObjectPhoto.getString("media_url"));

                                URL url = new URL(jsonObjectPhoto.getString("media_url"));

                                // The image is downloaded in full only to learn its width and
                                // height. A stream that cannot be decoded gives a null bitmap, and
                                // the size read that follows throws into the outer catch.
                                InputStream inputStream = url.openConnection().getInputStream();


                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                                activity.mediaWidths.add(bitmap.getWidth());
                                activity.mediaHeights.add(bitmap.getHeight());
                                activity.mediaUrls.add(jsonObjectPhoto.getString("media_url"));

                                String dateString = jsonObjectPhoto.getString("timestamp");

                                // "Z" accepts offsets like "+0000". The timestamp
                                // "2020-01-02T03:04:05+0000" becomes "2020.01.02" in the device's
                                // time zone.
                                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                Date date = input.parse(dateString);

                                SimpleDateFormat output = new SimpleDateFormat("yyyy.MM.dd");
                                dateString = output.format(date);

                                activity.mediaDates.add(dateString);

                                // The post id is recorded last. A failure earlier in this block
                                // leaves the other lists one entry longer than mediaIds.
                                activity.mediaIds.add(jsonObjectPhoto.getString("id"));

                            } else if (mediaType.equals("CAROUSEL_ALBUM")) {
                                JSONObject media2 = data.getJSONObject(i);

                                String dateString = media2.getString("timestamp");
                                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                Date date = input.parse(dateString);
                                SimpleDateFormat output = new SimpleDateFormat("yyyy.MM.dd");

                                dateString = output.format(date);
                                // The album date is added once here, before any child, in addition
                                // to the one date added for each child image.
                                activity.mediaDates.add(dateString);

                                String multi_id = media2.getString("id");


                                if (media2.has("children")) {

                                    // Only IMAGE children are added. Other child types are passed
                                    // over.
                                    JSONArray media2_children = media2.getJSONObject("children").getJSONArray("data");

                                    for (int j = 0; j < media2_children.length(); j++) {

                                        if (activity.loadedUrls.size() >= activity.maxImageCount)
                                            break;

                                        JSONObject childImgObj = media2_children.getJSONObject(j);

                                        childImgObj.getString("id");


                                        String media_Type = childImgObj.getString("media_type");

                                        if (media_Type.equals("IMAGE")) {
                                            JSONObject jsonObjectPhoto = childImgObj;

                                            if (activity.loadedUrls.contains(jsonObjectPhoto.getString("media_url"))) {
                                                break;
                                            }
                                            activity.loadedUrls.add(jsonObjectPhoto.getString("media_url"));

                                            URL url = new URL(jsonObjectPhoto.getString("media_url"));
                                            InputStream inputStream = url.openConnection().getInputStream();
                                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                                            activity.mediaWidths.add(bitmap.getWidth());
                                            activity.mediaHeights.add(bitmap.getHeight());
                                            activity.mediaUrls.add(jsonObjectPhoto.getString("media_url"));
                                            activity.mediaDates.add(dateString);


                                            // Suffixes pile up on multi_id. For album "9" with
                                            // children 0 and 1, the ids become "9_0" and then
                                            // "9_0_1". Because of this, the known-id check at the
                                            // top of the loop never matches an album child.
                                            multi_id = multi_id + "_" + j;
                                            activity.mediaIds.add(multi_id);

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // see if we have pulled enough photos to allow this activity to work with
                if (activity.loadedUrls.size() >= activity.maxImageCount || activity.loadedUrls.size() >= mediaCount || !hasMoreData) {

                    // we have enough data, just break the loop
                    break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Any network, parse or decode error ends the whole load. Items added before the error
            // stay in the activity's lists.
            isSuccess = false;
        }

        // The result is not used by the completion methods, which read isSuccess and the
        // activity's fields instead.
        return 0L;
    }


    /**
     * Same as the photo frame completion, but for the output duplication screen. It has the same
     * slot 4, storageIndex and selectedPaper rules.
     */
    private final void onOutputMediaLoaded(Object result) {
        try {
            PopupDialog progressPopupDialog = (PopupDialog) progressDialog;
            if (progressPopupDialog != null) {
                progressPopupDialog.dismiss();
            }
        } catch (Exception e) {
            return;
        }

        OutputSelectDuplicationImageActivity activity = (OutputSelectDuplicationImageActivity) mWorkActivity;

        try {
            if (isSuccess == false) {

                Toast.makeText(activity, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();

                activity.finish();
                return;
            }

            if (activity.instagramUrls == null) {
                Log.d("Instagram", "No Photos Available");
                return;
            }

            SelectionStore.storageList.elementAt(4).items.clear();
            SelectionStore.storageList.elementAt(4).count = activity.instagramUrls.size();
            for (int i = 0; i < activity.instagramUrls.size(); i++) {

                Log.d("Instagram", "URL:" + activity.instagramUrls.get(i));

                PhotoItem2 thisItem = new PhotoItem2();
                thisItem.index = i;
                thisItem.sourceId = activity.instagramIds.get(i);
                thisItem.imageUrl = activity.instagramUrls.get(i);
                thisItem.thumbnailUrl = activity.instagramThumbnails.get(i);
                thisItem.previewUrl = activity.instagramThumbnails.get(i);

                thisItem.fileName = activity.instagramUrls.get(i).split("\\?")[0].substring(7).replace("/", "_");

                thisItem.extension = activity.instagramUrls.get(i).split("\\?")[0].substring(activity.instagramUrls.get(i).split("\\?")[0].lastIndexOf(".") + 1);

                thisItem.height = activity.instagramHeights.get(i);
                thisItem.width = activity.instagramWidths.get(i);
                thisItem.date = activity.instagramDates.get(i);

                SelectionStore.storageList.elementAt(activity.storageIndex).items.add(thisItem);
            }

            activity.selectedPositions.clear();

            for (int i = 0; i < SelectionStore.storageList.elementAt(activity.selectedPaper).items.size(); i++) {

                activity.selectedPositions.add(i);

            }

            activity.refreshList(0);

            activity.isInstagramLoading = false;
        } catch (Exception e) {
            // a failure while filling the selection list is ignored
        }
    }


    /**
     * Same paging load as for DicaBook, but it fills the GalleryActivity lists. It has the same
     * stop rules: maxImageCount, media_count, or no next page.
     */
    private final Object loadGalleryMedia(Object[] params) {
        GalleryActivity activity = (GalleryActivity) mWorkActivity;

        // the parameters we are going to pass to the server
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        String response = null;
        try {

            int mediaCount = 0;

            // first ask for the account's media count
            GraphApiClient graphApiClient = new GraphApiClient(activity.accessToken, 0);
            pairs.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            response = graphApiClient.request("/me", pairs);

            if (!response.equals("")) {
                // parse response
                JSONObject jsonUser = (JSONObject) new JSONTokener(response).nextValue();

                if (jsonUser.has("id")) {
                    jsonUser.getString("id");
                }

                if (jsonUser.has("media_count")) {
                    // A missing media_count leaves 0 here too, which limits the load to a single
                    // page.
                    mediaCount = jsonUser.getInt("media_count");
                }
            }


            pairs.clear();
            pairs.add(new NameValuePair("limit", String.valueOf(100)));
            pairs.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));

            graphApiClient = new GraphApiClient(activity.accessToken, 0);

            // request the feed
            response = graphApiClient.request("/me/media", pairs);
            response = response.replace("\n", "").replace("\r", "");

            // set while the feed reports a next page
            Boolean hasMoreData = false;

            while (true) {
                // an empty response holds no page to parse
                if (!response.equals("")) {
                    response = response.replace("\n", "").replace("\r", "");

                    JSONArray data = null;
                    JSONObject jsonPhotos = null;
                    try {

                        jsonPhotos = (JSONObject) new JSONTokener(response).nextValue();
                    } catch (Exception e) {

                    }
                    JSONObject paginationObject = null;

                    if (jsonPhotos != null) {
                        // A reply without "paging" throws here, and the load is marked failed.
                        paginationObject = jsonPhotos.getJSONObject("paging");
                    }

                    if (paginationObject != null && paginationObject.has("next")) {
                        hasMoreData = true;
                        String nextURL = paginationObject.getString("next");
                        // the next page is read now and parsed on the next pass
                        response = ImageUtils.fetchText(nextURL);
                    } else {
                        hasMoreData = false;
                    }

                    // make sure we got the array of photos
                    int data_size = 0;
                    if (jsonPhotos != null) {
                        data = jsonPhotos.getJSONArray("data");
                        data_size = data.length();
                    }
                    // if there are photos to parse and we don't have enough to satisfy our needs
                    if (data != null && activity.loadedUrls.size() < activity.maxImageCount) {

                        for (int i = 0; i < data_size; i++) {

                            if (activity.loadedUrls.size() >= activity.maxImageCount)
                                break;

                            String cu_id = data.getJSONObject(i).getString("id");

                            // stop at the first post that was loaded before
                            if (activity.mediaIds.contains(cu_id)) {

                                break;
                            }

                            String mediaType = data.getJSONObject(i).getString("media_type");

                            if (mediaType.equals("IMAGE")) {
                                JSONObject jsonObjectPhoto = data.getJSONObject(i);

                                if (activity.loadedUrls.contains(jsonObjectPhoto.getString("media_url"))) {
                                    break;
                                }

                                activity.loadedUrls.add(jsonObjectPhoto.getString("media_url"));

                                URL url = new URL(jsonObjectPhoto.getString("media_url"));

                                // The bitmap is decoded only for its size. A null result throws
                                // when its width is read.
                                InputStream inputStream = url.openConnection().getInputStream();


                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                                activity.mediaWidths.add(bitmap.getWidth());
                                activity.mediaHeights.add(bitmap.getHeight());
                                activity.mediaUrls.add(jsonObjectPhoto.getString("media_url"));

                                String dateString = jsonObjectPhoto.getString("timestamp");

                                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                Date date = input.parse(dateString);

                                SimpleDateFormat output = new SimpleDateFormat("yyyy.MM.dd");
                                dateString = output.format(date);

                                activity.mediaDates.add(dateString);

                                activity.mediaIds.add(jsonObjectPhoto.getString("id"));

                            } else if (mediaType.equals("CAROUSEL_ALBUM")) {
                                JSONObject media2 = data.getJSONObject(i);

                                String dateString = media2.getString("timestamp");
                                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                Date date = input.parse(dateString);
                                SimpleDateFormat output = new SimpleDateFormat("yyyy.MM.dd");

                                dateString = output.format(date);
                                activity.mediaDates.add(dateString);

                                String multi_id = media2.getString("id");


                                if (media2.has("children")) {

                                    JSONArray media2_children = media2.getJSONObject("children").getJSONArray("data");

                                    for (int j = 0; j < media2_children.length(); j++) {

                                        if (activity.loadedUrls.size() >= activity.maxImageCount)
                                            break;

                                        JSONObject childImgObj = media2_children.getJSONObject(j);

                                        childImgObj.getString("id");


                                        String media_Type = childImgObj.getString("media_type");

                                        if (media_Type.equals("IMAGE")) {
                                            JSONObject jsonObjectPhoto = childImgObj;

                                            if (activity.loadedUrls.contains(jsonObjectPhoto.getString("media_url"))) {
                                                break;
                                            }
                                            activity.loadedUrls.add(jsonObjectPhoto.getString("media_url"));

                                            URL url = new URL(jsonObjectPhoto.getString("media_url"));
                                            InputStream inputStream = url.openConnection().getInputStream();
                                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                                            activity.mediaWidths.add(bitmap.getWidth());
                                            activity.mediaHeights.add(bitmap.getHeight());
                                            activity.mediaUrls.add(jsonObjectPhoto.getString("media_url"));
                                            activity.mediaDates.add(dateString);


                                            // The index is appended to the id that already has
                                            // suffixes. Children 0, 1 and 2 of "9" become "9_0",
                                            // "9_0_1" and "9_0_1_2".
                                            multi_id = multi_id + "_" + j;
                                            activity.mediaIds.add(multi_id);

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // see if we have pulled enough photos to allow this activity to work with
                if (activity.loadedUrls.size() >= activity.maxImageCount || activity.loadedUrls.size() >= mediaCount || !hasMoreData) {

                    // we have enough data, just break the loop
                    break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            // This tells the completion step that the load failed. The lists may already hold part
            // of the results.
            isSuccess = false;
        }

        return 0L;
    }


}
