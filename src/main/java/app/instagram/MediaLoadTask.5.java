package app.instagram;

import app.content.ImageUtils;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectionStore;
import app.photo.GraphApiClient;
import app.upload.PopupDialog;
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
import fenralix.app.dicabook.DicaBookSelectImageActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_SelectImageActivity;
import fenralix.app.newphotobook.IxriTraSelectImageActivity;

// Loads Instagram media for the photo selection screens and hands the loaded
// images to the selection store once loading is done.
public final class MediaLoadTask extends AsyncTask {

	public final Object activity;

	public boolean success;

	public Object progressDialog;

	/**
	 * Called once loading has finished. The dialog is dismissed and success is read first. If
	 * anything in that step throws, the method returns without touching the activity.
	 */
	private final void onCalendarPhotosLoaded(Object result) {
		boolean loaded;
		try {
			PopupDialog dialog = (PopupDialog) progressDialog;
			if (dialog != null) {
				dialog.dismiss();
			}
			// success is only ever set to false in the loaders shown here, so this reads whatever
			// value it held before loading started.
			loaded = this.success;
		} catch (Exception e) {
			return;
		}
		CalendarS8_SelectImageActivity calendarActivity = (CalendarS8_SelectImageActivity) this.activity;
		try {
			// On a failed load the user sees a short toast and the calendar screen is closed.
			if (!loaded) {
				Toast.makeText(calendarActivity,
						"\uc778\uc2a4\ud0c0\uadf8\ub7a8 \ub85c\uadf8\uc778\uc5d0 \ubb38\uc81c\uac00 \uc788\uc2b5\ub2c8\ub2e4. \uc778\uc2a4\ud0c0\uadf8\ub7a8\uc5d0\uc11c  \ub85c\uadf8\uc778 \uc815\ubcf4\ub97c \ud655\uc778\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4",
						Toast.LENGTH_SHORT).show();
				calendarActivity.finish();
				return;
			}
			// A null list means nothing was collected, so the store is left unchanged.
			if (calendarActivity.loadedImageUrls == null) {
				Log.d("Instagram", "No Photos Available");
				return;
			}
			Vector groups = SelectionStore.groups;
			((PhotoGroup) groups.elementAt(4)).items.clear();
			PhotoGroup group = (PhotoGroup) groups.elementAt(4);

			ArrayList urls = calendarActivity.loadedImageUrls;
			group.count = urls.size();
			// The activity's parallel lists are read at index i. Each one needs at least as many
			// entries as loadedImageUrls, or get(i) throws, the catch below swallows it, and
			// showImages is never reached.
			for (int i = 0; i < urls.size(); i++) {
				Log.d("Instagram", "URL:" + (String) urls.get(i));
				PhotoItem2 item = new PhotoItem2();
				item.index = i;
				item.mediaId = (String) calendarActivity.mediaIds.get(i);
				item.url = (String) urls.get(i);
				ArrayList imageUrls = calendarActivity.imageUrls;
				item.imageUrl = (String) imageUrls.get(i);
				item.thumbnailUrl = (String) imageUrls.get(i);
				item.cacheName = item.url.split("\\?")[0].substring(7).replace("/", "_");
				String path = item.url.split("\\?")[0];
				// This takes the text after the last dot of the path without its query. If the
				// path has no dot, lastIndexOf returns -1 and the whole path is kept.
				item.extension = path.substring(path.lastIndexOf(".") + 1);
				item.width = (Integer) calendarActivity.imageWidths.get(i);
				item.height = (Integer) calendarActivity.imageHeights.get(i);
				item.date = (String) calendarActivity.imageDates.get(i);
				((PhotoGroup) SelectionStore.groups.elementAt(calendarActivity.groupIndex)).items.add(item);
			}

			ArrayList positions = calendarActivity.positionList;
			positions.clear();
			// Positions become 0..n-1, where n is the size of the display group.
			for (int i = 0; i < ((PhotoGroup) SelectionStore.groups
					.elementAt(calendarActivity.displayGroupIndex)).items.size(); i++) {
				positions.add(Integer.valueOf(i));
			}
			// instagramLoading is cleared only after showImages(0) returns without throwing.
			calendarActivity.showImages(0);
			calendarActivity.instagramLoading = Boolean.FALSE;
		} catch (Exception e) {
			// failures while filling the store are ignored
		}
	}

	/**
	 * Runs in the background for the DicaBook screen. It pages through /me/media and appends one
	 * entry per image to the activity's parallel lists, stopping at maxImageCount. Any exception
	 * ends loading and sets success to false.
	 */
	private final Object loadDicaBookPhotos(Object[] urls) {
		DicaBookSelectImageActivity dicaActivity = (DicaBookSelectImageActivity) this.activity;
		try {
			int totalMediaCount = 0;

			ArrayList<n7.i> params = new ArrayList<>();

			GraphApiClient client = new GraphApiClient(dicaActivity.accessToken, 0);
			params.add(new n7.i("fields",
					"account_type,id,media_count,username"));
			// This first request only supplies media_count, which bounds the paging loop.
			String result = client.request("/me", params);
			// If the profile reply is empty, totalMediaCount stays 0. In that case the do-while
			// body runs once and the loop condition then stops paging.
			if (!result.equals("")) {

				JSONObject jObj = (JSONObject) new JSONTokener(result)
						.nextValue();
				if (jObj.has("id")) {
					jObj.getString("id");
				}
				if (jObj.has("media_count")) {
					totalMediaCount = jObj.getInt("media_count");
				}
			}

			params.clear();
			// Each page asks for at most 100 media.
			params.add(new n7.i("limit", String.valueOf(100)));
			params.add(new n7.i("fields",
					"id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			result = new GraphApiClient(dicaActivity.accessToken, 0).request("/me/media", params);

			// Line breaks are removed before the JSON is parsed.
			result = result.replace("\n", "");
			result = result.replace("\r", "");

			Boolean hasNextPage = false;

			do {
				if (!result.equals("")) {
					JSONObject jObj = null;
					JSONArray mediaArray = null;
					JSONObject pagingObj = null;
					int mediaArrayLength = 0;

					result = result.replace("\n", "");
					result = result.replace("\r", "");

					try {
						// A reply that does not parse is treated as an empty page. The loop then
						// ends because hasNextPage becomes false.
						jObj = (JSONObject) new JSONTokener(result).nextValue();
					} catch (Exception e) {
						jObj = null;
					}

					if (jObj != null) {
						// getJSONObject throws when "paging" is absent. That skips to the outer
						// catch and marks the load as failed.
						pagingObj = jObj.getJSONObject("paging");
					}

					// the next page is fetched before the current one is read
					if (pagingObj != null && pagingObj.has("next")) {
						hasNextPage = true;
						// result is replaced here, so the current page must already be held in
						// jObj before the data array is read below.
						result = ImageUtils.fetchText(pagingObj.getString("next"));
					} else {
						hasNextPage = false;
					}

					if (jObj != null) {
						mediaArray = jObj.getJSONArray("data");
						mediaArrayLength = mediaArray.length();
					}

					if (dicaActivity.loadedImageUrls.size() < dicaActivity.maxImageCount
							&& mediaArray != null) {
						// The cap is checked per item, so loading stops partway through a page
						// once maxImageCount images are held.
						for (int i = 0; i < mediaArrayLength
								&& dicaActivity.loadedImageUrls.size() < dicaActivity.maxImageCount; i++) {

							String tempID = mediaArray.getJSONObject(i).getString(
									"id");

							// a known id or image ends the page
							if (dicaActivity.mediaIds.contains(tempID)) {
								break;
							}

							JSONObject dataObj = mediaArray.getJSONObject(i);
							// Only IMAGE and CAROUSEL_ALBUM are handled. Other media types add
							// nothing.
							if ((dataObj.getString("media_type").equals("IMAGE"))) {
								String image_URL = dataObj.getString("media_url");
								if (dicaActivity.loadedImageUrls.contains(image_URL)) {
									break;
								}
								dicaActivity.loadedImageUrls.add(image_URL);

								// The full image is downloaded only to read its width and height.
								// If decoding returns null, getWidth throws and loading ends.
								Bitmap bitmap = BitmapFactory
										.decodeStream(new URL(image_URL)
												.openConnection().getInputStream());

								dicaActivity.imageWidths.add(bitmap.getWidth());
								dicaActivity.imageHeights.add(bitmap.getHeight());
								dicaActivity.imageUrls.add(image_URL);
								String timestamp = dataObj.getString("timestamp");
								// The pattern's Z expects a numeric offset such as +0000. The date
								// is stored as yyyy.MM.dd.
								Date date = new SimpleDateFormat(
										"yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
								String dateStr = new SimpleDateFormat("yyyy.MM.dd")
										.format(date);
								dicaActivity.imageDates.add(dateStr);

								dicaActivity.mediaIds.add(dataObj.getString("id"));
							} else if ((dataObj.getString("media_type")
									.equals("CAROUSEL_ALBUM"))) {
								// The album's date is added once, before any of its children are
								// looked at.
								String timestamp = dataObj.getString("timestamp");
								Date date = new SimpleDateFormat(
										"yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
								String dateStr = new SimpleDateFormat("yyyy.MM.dd")
										.format(date);
								dicaActivity.imageDates.add(dateStr);

								String baseCAID = dataObj.getString("id");

								if (dataObj.has("children")) {
									JSONArray caroselDataArray = dataObj.getJSONObject("children")
											.getJSONArray("data");

									// Children stop once maxImageCount is reached, even in the
									// middle of an album.
									for (int j = 0; j < caroselDataArray.length()
											&& dicaActivity.loadedImageUrls.size() < dicaActivity.maxImageCount; j++) {

										JSONObject caroselData = caroselDataArray
												.getJSONObject(j);
										caroselData.getString("id");
										if ((caroselData.getString(
												"media_type").equals("IMAGE"))) {
											String image_URL = caroselData
													.getString("media_url");
											if (dicaActivity.loadedImageUrls
													.contains(image_URL)) {
												break;
											}
											dicaActivity.loadedImageUrls.add(image_URL);

											Bitmap bitmap = BitmapFactory
													.decodeStream(new URL(
															image_URL)
															.openConnection()
															.getInputStream());
											dicaActivity.imageWidths.add(bitmap
													.getWidth());
											dicaActivity.imageHeights.add(bitmap
													.getHeight());
											dicaActivity.imageUrls.add(image_URL);
											dicaActivity.imageDates.add(dateStr);

											// each child id extends the previous one
											baseCAID = baseCAID + "_" + j;
											dicaActivity.mediaIds.add(baseCAID);
										}
									}
								}
							}
						}
					}
				}
			} while (dicaActivity.loadedImageUrls.size() < dicaActivity.maxImageCount
					&& dicaActivity.loadedImageUrls.size() < totalMediaCount && hasNextPage);

		} catch (Exception e) {
			// success is only ever set to false here. Images collected before the failure stay in
			// the activity's lists.
			success = false;

			e.printStackTrace();
		}

		// Always returns 0L. The outcome is reported through success and the activity's lists.
		return 0L;
	}

	/**
	 * Same flow as the calendar handler, applied to the photo book screen.
	 */
	private final void onIxriTraPhotosLoaded(Object result) {
		boolean loaded;
		try {
			PopupDialog dialog = (PopupDialog) progressDialog;
			if (dialog != null) {
				dialog.dismiss();
			}
			loaded = this.success;
		} catch (Exception e) {
			return;
		}
		IxriTraSelectImageActivity ixriTraActivity = (IxriTraSelectImageActivity) this.activity;
		try {
			// On a failed load the user sees a short toast and the photo book screen is closed.
			if (!loaded) {
				Toast.makeText(ixriTraActivity,
						"\uc778\uc2a4\ud0c0\uadf8\ub7a8 \ub85c\uadf8\uc778\uc5d0 \ubb38\uc81c\uac00 \uc788\uc2b5\ub2c8\ub2e4. \uc778\uc2a4\ud0c0\uadf8\ub7a8\uc5d0\uc11c  \ub85c\uadf8\uc778 \uc815\ubcf4\ub97c \ud655\uc778\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4",
						Toast.LENGTH_SHORT).show();
				ixriTraActivity.finish();
				return;
			}
			if (ixriTraActivity.loadedImageUrls == null) {
				Log.d("Instagram", "No Photos Available");
				return;
			}
			Vector groups = SelectionStore.groups;
			((PhotoGroup) groups.elementAt(4)).items.clear();
			PhotoGroup group = (PhotoGroup) groups.elementAt(4);

			ArrayList urls = ixriTraActivity.loadedImageUrls;
			group.count = urls.size();
			// The parallel lists must line up with loadedImageUrls by index, or the loop stops
			// silently in the catch below.
			for (int i = 0; i < urls.size(); i++) {
				Log.d("Instagram", "URL:" + (String) urls.get(i));
				PhotoItem2 item = new PhotoItem2();
				item.index = i;
				item.mediaId = (String) ixriTraActivity.mediaIds.get(i);
				item.url = (String) urls.get(i);
				ArrayList imageUrls = ixriTraActivity.imageUrls;
				item.imageUrl = (String) imageUrls.get(i);
				item.thumbnailUrl = (String) imageUrls.get(i);
				// The cache name drops the query string and the first 7 characters, then replaces
				// slashes with underscores.
				item.cacheName = item.url.split("\\?")[0].substring(7).replace("/", "_");
				String path = item.url.split("\\?")[0];
				item.extension = path.substring(path.lastIndexOf(".") + 1);
				item.width = (Integer) ixriTraActivity.imageWidths.get(i);
				item.height = (Integer) ixriTraActivity.imageHeights.get(i);
				item.date = (String) ixriTraActivity.imageDates.get(i);
				((PhotoGroup) SelectionStore.groups.elementAt(ixriTraActivity.groupIndex)).items.add(item);
			}

			ArrayList positions = ixriTraActivity.positionList;
			positions.clear();
			for (int i = 0; i < ((PhotoGroup) SelectionStore.groups
					.elementAt(ixriTraActivity.displayGroupIndex)).items.size(); i++) {
				positions.add(Integer.valueOf(i));
			}
			// instagramLoading is cleared only after showImages(0) succeeds.
			ixriTraActivity.showImages(0);
			ixriTraActivity.instagramLoading = Boolean.FALSE;
		} catch (Exception e) {
			// failures while filling the store are ignored
		}
	}

	/**
	 * Same paging and collection as the DicaBook loader, applied to the pro book selection screen.
	 */
	private final Object loadProBookPhotos(Object[] urls) {
		fenralix.app.dicabook.probook.DicaBookSelectImageActivity dicaActivity = (fenralix.app.dicabook.probook.DicaBookSelectImageActivity)this.activity;
		try
        {
	        int totalMediaCount = 0; 
	        
	        ArrayList<n7.i> params = new ArrayList<>();
	        
	        GraphApiClient client = new GraphApiClient(dicaActivity.accessToken, 0);
			params.add(new n7.i("fields", "account_type,id,media_count,username"));
			// This request only supplies media_count. An empty reply leaves the limit at 0, so
			// only one page is read.
			String result = client.request("/me", params);
			if(!result.equals(""))
			{

				JSONObject jObj = (JSONObject) new JSONTokener(result).nextValue();
				if (jObj.has("id")) {
			           jObj.getString("id");
			    }
				if (jObj.has("media_count")) {
			           totalMediaCount = jObj.getInt("media_count");
			    }
			}
	        
	        params.clear();
			params.add(new n7.i("limit", String.valueOf(100)));
			params.add(new n7.i("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			result = new GraphApiClient(dicaActivity.accessToken, 0).request("/me/media", params);
	
			result = result.replace("\n", "");
			result = result.replace("\r", "");

			Boolean hasNextPage = false;
	
			do {
			if(!result.equals("")) {
			JSONObject jObj = null;
			JSONArray mediaArray = null;
			JSONObject pagingObj = null;
			int mediaArrayLength = 0;
			
			result=result.replace("\n", "");
			result=result.replace("\r", "");
			
			try {
				jObj = (JSONObject) new JSONTokener(result).nextValue();
			} catch (Exception e) {
				jObj = null;
			}
			
			if(jObj != null) {
				
				// A page without "paging" throws here and ends loading with success set to false.
				pagingObj = jObj.getJSONObject("paging");
			
			}
			
			// the next page is fetched before the current one is read
			if(pagingObj != null && pagingObj.has("next"))
			{
				hasNextPage = true;
				// result is replaced here, so the current page must already be held in jObj.
				result = ImageUtils.fetchText(pagingObj.getString("next"));
			}
			else
			{
				hasNextPage = false;
			}
			
			if(jObj != null) {
				mediaArray = jObj.getJSONArray("data");
				mediaArrayLength= mediaArray.length();
			}
			
			if(dicaActivity.loadedImageUrls.size() < dicaActivity.maxImageCount && mediaArray != null) {
	        for (int i = 0; i < mediaArrayLength && dicaActivity.loadedImageUrls.size() < dicaActivity.maxImageCount; i++) {
	        	
	        	String tempID = mediaArray.getJSONObject(i).getString("id");
	        	// a known id or image ends the page
	        	if(dicaActivity.mediaIds.contains(tempID))
	        	{
	        		break;
	        	}
	        	
	        	JSONObject dataObj = mediaArray.getJSONObject(i);
	        	if((dataObj.getString("media_type").equals("IMAGE")))
	        	{
		            String image_URL= dataObj.getString("media_url");
		            if(dicaActivity.loadedImageUrls.contains(image_URL))
		            {
		            	break;
		            }
		            dicaActivity.loadedImageUrls.add(image_URL);
		        
		            // The image is downloaded only for its size. A null bitmap throws and ends
		            // loading.
		            Bitmap bitmap = BitmapFactory.decodeStream(new URL(image_URL).openConnection().getInputStream());
	
		            dicaActivity.imageWidths.add(bitmap.getWidth());
		            dicaActivity.imageHeights.add(bitmap.getHeight());
		            dicaActivity.imageUrls.add(image_URL);
		            String timestamp = dataObj.getString("timestamp");
		            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
		            String dateStr = new SimpleDateFormat("yyyy.MM.dd").format(date);
		            dicaActivity.imageDates.add(dateStr);
		            
		            dicaActivity.mediaIds.add(dataObj.getString("id"));
	        	}
	        	else if((dataObj.getString("media_type").equals("CAROUSEL_ALBUM")))
	        	{
	        		String timestamp = dataObj.getString("timestamp");
		            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(timestamp);
		            String dateStr = new SimpleDateFormat("yyyy.MM.dd").format(date);
		            dicaActivity.imageDates.add(dateStr);
		            
		            String baseCAID = dataObj.getString("id");
	        		            
		            if (dataObj.has("children")) {
						JSONArray caroselDataArray = dataObj.getJSONObject("children").getJSONArray("data");
	
						for(int j = 0; j< caroselDataArray.length() && dicaActivity.loadedImageUrls.size() < dicaActivity.maxImageCount; j++)
						{
							JSONObject caroselData = caroselDataArray.getJSONObject(j);
							caroselData.getString("id");
							if((caroselData.getString("media_type").equals("IMAGE")))
				        	{
								String image_URL= caroselData.getString("media_url");
								if(dicaActivity.loadedImageUrls.contains(image_URL))
					            {
					            	break;
					            }
								dicaActivity.loadedImageUrls.add(image_URL);
					            
								Bitmap bitmap = BitmapFactory.decodeStream(new URL(image_URL).openConnection().getInputStream());
								dicaActivity.imageWidths.add(bitmap.getWidth());
								dicaActivity.imageHeights.add(bitmap.getHeight());
								dicaActivity.imageUrls.add(image_URL);
								dicaActivity.imageDates.add(dateStr);
					         
								// each child id extends the previous one
								baseCAID = baseCAID+"_"+j;
								dicaActivity.mediaIds.add(baseCAID);
				        	}
						}
	
					}
	        	}
	        		
	        }
			}
			}
	      } while(dicaActivity.loadedImageUrls.size() < dicaActivity.maxImageCount && dicaActivity.loadedImageUrls.size() < totalMediaCount && hasNextPage);
	
		}
		
		catch (Exception e)
        {
            // Images collected before the failure stay in the activity's lists.
            success = false;
            
            e.printStackTrace();
        }

		return 0L;
	}
}
