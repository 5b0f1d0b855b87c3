package instagram;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import app.content.ImageUtils;
import app.photo.GraphApiClient;
import http.QueryParam;
import fenralix.app.output.OutputSelectDuplicationImageActivity;
import fenralix.app.photopack.PhotoPackSelectImageActivity;
import fenralix.app.photoprint.PhotoSelectMainActivity;

/*
 * Loads the Instagram media of the user's account page by page and fills
 * the lists of the calling activity with image URLs, sizes, dates and ids.
 */
public final class IxriTraPagerAdapter extends AsyncTask {
	/**
	 * Activity whose lists are filled; each load method casts it to its own activity type, so it
	 * must be of that type.
	 */
	public final Object activity;
	/**
	 * Set to false when any step throws; nothing here sets it to true.
	 */
	public boolean success;

	/**
	 * Pages through /me/media into the lists of an OutputSelectDuplicationImageActivity until
	 * maxCount URLs are held, media_count is reached, a known item is met or no next page is left.
	 * It always returns 0; errors show only through success.
	 */
	private final Object loadOutputImages(Object[] params) {
		OutputSelectDuplicationImageActivity activity0 = (OutputSelectDuplicationImageActivity)this.activity;
		try {
			String responseACTIVITY = "";
			boolean isNext = false;

			GraphApiClient client0 = new GraphApiClient(activity0.accessToken, 0);

			ArrayList<QueryParam> params0 = new ArrayList<QueryParam>();

			// Stays 0 when /me answers empty or has no media_count. The check after each page then
			// holds at once, so only the first page is read.
			int media_count = 0;

			params0.add(new QueryParam("fields", "account_type,id,media_count,username"));
			String responseTOKEN = client0.request("/me", params0);
			if(!responseTOKEN.equals("")) {
				JSONTokener tokener0 = new JSONTokener(responseTOKEN);
				JSONObject json0 = (JSONObject) tokener0.nextValue();
				if (json0.has("id")) {
					json0.getString("id");
				}
				if (json0.has("media_count")) {
					media_count = json0.getInt("media_count");
				}
			}

			params0.clear();

			// Up to 100 media items are asked for per page.
			params0.add(new QueryParam("limit", String.valueOf(100)));
			params0.add(new QueryParam("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			responseACTIVITY = new GraphApiClient(activity0.accessToken, 0).request("/me/media", params0);

			// Line breaks are stripped before the text is parsed as JSON.
			responseACTIVITY = responseACTIVITY.replace("\n", "").replace("\r", "");
			isNext = false;

			while (true) {
				// An empty first answer or an empty next page ends the load.
				if (responseACTIVITY.equals("")) break;

				JSONObject json0;
				JSONTokener tokener0;
				responseACTIVITY = responseACTIVITY.replace("\n", "").replace("\r", "");

				json0 = null;
				tokener0 = null;

				// A body that is not a JSON object leaves json0 null. That page then adds nothing,
				// and isNext stays false, so the loop ends.
				try {
					tokener0 = new JSONTokener(responseACTIVITY);
					json0 = (JSONObject) tokener0.nextValue();
				}catch (Exception e) {}

				JSONObject paging = null;
				JSONArray data = null;

				// The next page is fetched here, before the current page is walked. json0 already
				// holds the current page, so replacing responseACTIVITY does not affect it.
				if (json0 != null) paging = json0.getJSONObject("paging");
				if (paging != null) {
					if (paging.has("next")) {
						isNext = true;
						String responseACTIVITYNEXT = paging.getString("next");
						responseACTIVITYNEXT = ImageUtils.httpGet(responseACTIVITYNEXT);
						responseACTIVITY = responseACTIVITYNEXT;
					}else{
						isNext = false;
					}
				}else{
					isNext = false;
				}

				int data_count = 0;
				if (json0 != null) data=json0.getJSONArray("data");
				if (data != null) data_count = data.length();

				int i=0;

				// Ends the load when maxCount was reached on an earlier page.
				if (activity0.loadedUrls.size() >= activity0.maxCount)  break;//end loop

				if (data != null) {
					for (i=0;i<data_count;i++) {
						boolean isLoad = true;

						if (activity0.loadedUrls.size() >= activity0.maxCount)  break;//end loop

						JSONObject object = data.getJSONObject(i);
						String id = object.getString("id");

						//stop at already loaded data
						for (int j=0;j<activity0.loadedIds.size();j++) {
							if (id.equals(activity0.loadedIds.get(j))) {
								isLoad = false;
								break;
							}
						}
						if (!isLoad) break;//end loop

						object = data.getJSONObject(i);
						boolean is_video= true;
						if (object.getString("media_type").equals("IMAGE")) {
							is_video = false;
						}
						if (!is_video) {
							String media_url = object.getString("media_url");

							isLoad = true;

							//stop at already loaded URL
							for (int j=0;j<activity0.loadedUrls.size();j++) {
								if (media_url.equals(activity0.loadedUrls.get(j))) {
									isLoad = false;
									break;
								}
							}
							if (!isLoad) break;//end loop

							// loadedUrls, imageWidths, imageHeights, imageUrls and imageDates grow
							// together, so index k refers to the same image in each list.
							activity0.loadedUrls.add(media_url);

							// The whole image is downloaded and decoded only to read its width and
							// height.
							Bitmap bitmap = BitmapFactory.decodeStream(new URL(media_url).openConnection().getInputStream());
							activity0.imageWidths.add(bitmap.getWidth());
							activity0.imageHeights.add(bitmap.getHeight());

							activity0.imageUrls.add(media_url);

							// A timestamp such as "2021-03-04T05:06:07+0000" becomes "2021.03.04",
							// formatted in the device's default time zone.
							SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
							String dateTime = object.getString("timestamp");
							Date d = dt.parse(dateTime);
							String da = new SimpleDateFormat("yyyy.MM.dd").format(d);
							activity0.imageDates.add(da);
							activity0.loadedIds.add(object.getString("id"));
						}else{
							boolean st=false;
							// Media types other than IMAGE and CAROUSEL_ALBUM add nothing.
							if (object.getString("media_type").equals("CAROUSEL_ALBUM")) st = true;
							if (st) {//CAROUSEL_ALBUM: only its image children are taken
								String dateTime = object.getString("timestamp");
								SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
								Date d = dt.parse(dateTime);
								String da = new SimpleDateFormat("yyyy.MM.dd").format(d);
								activity0.imageDates.add(da);

								// Child entries are recorded under the album id with "_" and the
								// child index appended. The suffix is added to the previous value
								// each time, not to the bare album id.
								String MediaID = object.getString("id");
								if (object.has("children")) {
									JSONObject children = object.getJSONObject("children");
									JSONArray arraychildren=children.getJSONArray("data");

									int childrensize = arraychildren.length();

									boolean childbreak = false;
									for (int j = 0; j < childrensize; j++) {
										// Reaching maxCount inside an album also ends the walk of
										// the page through childbreak.
										if (activity0.loadedUrls.size() >= activity0.maxCount)  {
											childbreak = true;
											break;//end loop
										}

										JSONObject childobj = arraychildren.getJSONObject(j);
										String idchild = childobj.getString("id");

										boolean st2 = false;
										if (childobj.getString("media_type").equals("IMAGE"))
											st2 = true;
										if (st2) {//FEED
											String media_url = childobj.getString("media_url");

											boolean isLoadSCHILD = true;

											//stop at already loaded URL
											for (int t = 0; t < activity0.loadedUrls.size(); t++) {
												if (media_url.equals(activity0.loadedUrls.get(t))) {
													isLoadSCHILD = false;
													break;
												}
											}
											// A child URL seen before ends the walk of the album's
											// children, but the page walk goes on.
											if (!isLoadSCHILD) {
												break;//end loop of children
											}

											activity0.loadedUrls.add(media_url);

											Bitmap bitmap = BitmapFactory.decodeStream(new URL(media_url).openConnection().getInputStream());
											activity0.imageWidths.add(bitmap.getWidth());
											activity0.imageHeights.add(bitmap.getHeight());

											activity0.imageUrls.add(media_url);
											activity0.imageDates.add(da);

											MediaID = MediaID+"_"+j;
											activity0.loadedIds.add(MediaID);
										}
									}
									if (childbreak) break;//end loop
								}
							}
						}
					}
				}

				// The outer loop ends at maxCount, at the account's media_count, or when there is
				// no next page. Otherwise it parses the page fetched above.
				if (activity0.loadedUrls.size() >= activity0.maxCount)  break;//end loop
				if (activity0.loadedUrls.size() >= media_count) break;//end loop
				if (isNext) continue;
				break;
			}
		} catch (Exception e) {
			this.success=false;
			e.printStackTrace();
		}
		return Long.valueOf(0);
	}

	/**
	 * Same paging walk as loadOutputImages, filling a PhotoPackSelectImageActivity.
	 */
	private final Object loadPhotoPackImages(Object[] params) {
		PhotoPackSelectImageActivity activity1 = (PhotoPackSelectImageActivity)this.activity;
		try {
			String responseACTIVITY = "";
			boolean isNext = false;

			GraphApiClient client0 = new GraphApiClient(activity1.accessToken, 0);

			ArrayList<QueryParam> params0 = new ArrayList<QueryParam>();

			// Stays 0 when /me gives no media_count, which stops the load after the first page.
			int media_count = 0;

			params0.add(new QueryParam("fields", "account_type,id,media_count,username"));

			String responseTOKEN = client0.request("/me", params0);
			if(!responseTOKEN.equals("")) {
				JSONTokener tokener0 = new JSONTokener(responseTOKEN);
				JSONObject json0 = (JSONObject) tokener0.nextValue();
				if (json0.has("id")) {
					json0.getString("id");
				}
				if (json0.has("media_count")) {
					media_count = json0.getInt("media_count");
				}
			}

			params0.clear();

			params0.add(new QueryParam("limit", String.valueOf(100)));
			params0.add(new QueryParam("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			responseACTIVITY = new GraphApiClient(activity1.accessToken, 0).request("/me/media", params0);

			responseACTIVITY = responseACTIVITY.replace("\n", "").replace("\r", "");
			isNext = false;

			while (true) {
				// An empty answer ends the load.
				if (responseACTIVITY.equals("")) break;

				JSONObject json0;
				JSONTokener tokener0;
				responseACTIVITY = responseACTIVITY.replace("\n", "").replace("\r", "");

				json0 = null;
				tokener0 = null;

				// An unparsable or non-object body leaves json0 null and ends the loop after this
				// pass.
				try {
					tokener0 = new JSONTokener(responseACTIVITY);
					json0 = (JSONObject) tokener0.nextValue();
				}catch (Exception e) {}

				JSONObject paging=null;
				JSONArray data = null;

				// The next page is fetched before this page is walked. json0 still holds the
				// current one.
				if (json0 != null) paging = json0.getJSONObject("paging");
				if (paging != null) {
					if (paging.has("next")) {
						isNext = true;
						String responseACTIVITYNEXT = paging.getString("next");
						responseACTIVITYNEXT = ImageUtils.httpGet(responseACTIVITYNEXT);
						responseACTIVITY = responseACTIVITYNEXT;
					}else{
						isNext = false;
					}
				}else{
					isNext = false;
				}

				int data_count = 0;
				if (json0 != null) data=json0.getJSONArray("data");
				if (data != null) data_count = data.length();

				int i=0;

				if (activity1.loadedUrls.size() >= activity1.maxCount)  break;//end loop

				if (data != null) {
					for (i=0;i<data_count;i++) {
						boolean isLoad = true;

						if (activity1.loadedUrls.size() >= activity1.maxCount)  break;//end loop

						JSONObject object = data.getJSONObject(i);
						String id = object.getString("id");

						//stop at already loaded data
						for (int j=0;j<activity1.loadedIds.size();j++) {
							if (id.equals(activity1.loadedIds.get(j))) {
								isLoad = false;
								break;
							}
						}
						if (!isLoad) break;//end loop

						object = data.getJSONObject(i);
						boolean is_video= true;
						if (object.getString("media_type").equals("IMAGE")) {
							is_video = false;
						}
						if (!is_video) {
							//FEED
							String media_url = object.getString("media_url");

							isLoad = true;

							//stop at already loaded URL
							for (int j=0;j<activity1.loadedUrls.size();j++) {
								if (media_url.equals(activity1.loadedUrls.get(j))) {
									isLoad = false;
									break;
								}
							}
							if (!isLoad) break;//end loop

							// The five lists grow in step, so one index names one image in all of
							// them.
							activity1.loadedUrls.add(media_url);

							// The full image is downloaded just for its size.
							Bitmap bitmap = BitmapFactory.decodeStream(new URL(media_url).openConnection().getInputStream());
							activity1.imageWidths.add(bitmap.getWidth());
							activity1.imageHeights.add(bitmap.getHeight());

							activity1.imageUrls.add(media_url);

							// "2021-03-04T05:06:07+0000" becomes "2021.03.04", formatted in the
							// default time zone.
							SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
							String dateTime = object.getString("timestamp");
							Date d = dt.parse(dateTime);
							String da = new SimpleDateFormat("yyyy.MM.dd").format(d);
							activity1.imageDates.add(da);
							activity1.loadedIds.add(object.getString("id"));
						}else{
							boolean st=false;
							if (object.getString("media_type").equals("CAROUSEL_ALBUM")) st = true;

							if (st) {
								//CAROUSEL_ALBUM: only its image children are taken, nested albums are not followed
								String dateTime = object.getString("timestamp");
								SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
								Date d = dt.parse(dateTime);
								String da = new SimpleDateFormat("yyyy.MM.dd").format(d);
								activity1.imageDates.add(da);

								// Each child id is the album id with "_index" suffixes accumulated
								// across children.
								String MediaID = object.getString("id");
								if (object.has("children")) {
									JSONObject children = object.getJSONObject("children");
									JSONArray arraychildren=children.getJSONArray("data");

									int childrensize = arraychildren.length();

									boolean childbreak = false;
									for (int j = 0; j < childrensize; j++) {
										if (activity1.loadedUrls.size() >= activity1.maxCount)  {
											childbreak=true;
											break;//end loop
										}

										JSONObject childobj = arraychildren.getJSONObject(j);
										String idchild = childobj.getString("id");

										boolean st2 = false;
										if (childobj.getString("media_type").equals("IMAGE"))
											st2 = true;
										if (st2) {//FEED
											String media_url = childobj.getString("media_url");

											boolean isLoadSCHILD = true;

											//stop at already loaded URL
											for (int t = 0; t < activity1.loadedUrls.size(); t++) {
												if (media_url.equals(activity1.loadedUrls.get(t))) {
													isLoadSCHILD = false;
													break;
												}
											}
											// A repeated child URL ends only this album's
											// children.
											if (!isLoadSCHILD) {
												break;//end loop of children
											}

											activity1.loadedUrls.add(media_url);

											Bitmap bitmap = BitmapFactory.decodeStream(new URL(media_url).openConnection().getInputStream());
											activity1.imageWidths.add(bitmap.getWidth());
											activity1.imageHeights.add(bitmap.getHeight());

											activity1.imageUrls.add(media_url);
											activity1.imageDates.add(da);

											MediaID = MediaID+"_"+j;
											activity1.loadedIds.add(MediaID);
										}
									}
									if (childbreak) break;//end loop
								}
							}
						}
					}
				}

				// The load stops at maxCount, at media_count, or when no next page remains.
				if (activity1.loadedUrls.size() >= activity1.maxCount)  break;//end loop
				if (activity1.loadedUrls.size() >= media_count) break;//end loop
				if (isNext) continue;
				break;
			}
		} catch (Exception e) {
			this.success=false;
			e.printStackTrace();
		}
		return Long.valueOf(0L);
	}

	/**
	 * Same paging walk as loadOutputImages, filling a PhotoSelectMainActivity.
	 */
	private final Object loadPhotoSelectImages(Object[] params) {
		PhotoSelectMainActivity activity2 = (PhotoSelectMainActivity)this.activity;
		try {
			String responseACTIVITY = "";
			boolean isNext = false;

			GraphApiClient client0 = new GraphApiClient(activity2.accessToken, 0);

			ArrayList<QueryParam> params0 = new ArrayList<QueryParam>();

			// Stays 0 when /me gives no media_count, so only the first page is read.
			int media_count = 0;

			params0.add(new QueryParam("fields", "account_type,id,media_count,username"));
			String responseTOKEN = client0.request("/me", params0);
			if(!responseTOKEN.equals("")) {
				JSONTokener tokener0 = new JSONTokener(responseTOKEN);
				JSONObject json0 = (JSONObject) tokener0.nextValue();
				if (json0.has("id")) {
					json0.getString("id");
				}
				if (json0.has("media_count")) {
					media_count = json0.getInt("media_count");
				}
			}

			params0.clear();

			params0.add(new QueryParam("limit", String.valueOf(100)));
			params0.add(new QueryParam("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			responseACTIVITY = new GraphApiClient(activity2.accessToken, 0).request("/me/media", params0);

			responseACTIVITY = responseACTIVITY.replace("\n", "").replace("\r", "");
			isNext = false;

			while (true) {
				// An empty answer ends the load.
				if (responseACTIVITY.equals(""))
					break;

				JSONObject json0;
				JSONTokener tokener0;
				responseACTIVITY = responseACTIVITY.replace("\n", "").replace("\r", "");

				json0 = null;
				tokener0 = null;

				// A failed parse leaves json0 null, so nothing is added and the loop ends.
				try {
					tokener0 = new JSONTokener(responseACTIVITY);
					json0 = (JSONObject) tokener0.nextValue();
				} catch (Exception e) {
				}

				JSONObject paging = null;
				JSONArray data = null;

				// The next page is fetched before this page is walked. json0 still holds the
				// current one.
				if (json0 != null)
					paging = json0.getJSONObject("paging");
				if (paging != null) {
					if (paging.has("next")) {
						isNext = true;
						String responseACTIVITYNEXT = paging.getString("next");
						responseACTIVITYNEXT = ImageUtils.httpGet(responseACTIVITYNEXT);
						responseACTIVITY = responseACTIVITYNEXT;
					} else{
						isNext = false;
					}
				} else{
					isNext = false;
				}

				int data_count = 0;
				if (json0 != null)
					data = json0.getJSONArray("data");
				if (data != null)
					data_count = data.length();

				int i = 0;

				if (activity2.loadedUrls.size() >= activity2.maxCount)
					break;//end loop

				if (data != null) {
					for (i = 0; i < data_count; i++) {
						boolean isLoad = true;

						if (activity2.loadedUrls.size() >= activity2.maxCount)
							break;//end loop

						JSONObject object = data.getJSONObject(i);
						String id = object.getString("id");

						//stop at already loaded data
						for (int j = 0; j < activity2.loadedIds.size(); j++) {
							if (id.equals(activity2.loadedIds.get(j))) {
								isLoad = false;
								break;
							}
						}
						if (!isLoad)
							break;//end loop

						object = data.getJSONObject(i);
						boolean is_video = true;
						if (object.getString("media_type").equals("IMAGE")) {
							is_video = false;
						}
						if (!is_video) {
							//FEED
							String media_url = object.getString("media_url");

							isLoad = true;

							//stop at already loaded URL
							for (int j = 0; j < activity2.loadedUrls.size(); j++) {
								if (media_url.equals(activity2.loadedUrls.get(j))) {
									isLoad = false;
									break;
								}
							}
							if (!isLoad)
								break;//end loop

							// The five lists grow in step, so one index names one image in all of
							// them.
							activity2.loadedUrls.add(media_url);

							// The full image is downloaded only to read its size.
							Bitmap bitmap = BitmapFactory.decodeStream(new URL(media_url).openConnection().getInputStream());
							activity2.imageWidths.add(bitmap.getWidth());
							activity2.imageHeights.add(bitmap.getHeight());

							activity2.imageUrls.add(media_url);

							// "2021-03-04T05:06:07+0000" becomes "2021.03.04", formatted in the
							// default time zone.
							SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
							String dateTime = object.getString("timestamp");
							Date d = dt.parse(dateTime);
							String da = new SimpleDateFormat("yyyy.MM.dd").format(d);
							activity2.imageDates.add(da);
							activity2.loadedIds.add(object.getString("id"));
						} else {
							boolean st = false;
							if (object.getString("media_type").equals("CAROUSEL_ALBUM"))
								st = true;

							if (st) {//CAROUSEL_ALBUM: only its image children are taken
								String dateTime = object.getString("timestamp");
								SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
								Date d = dt.parse(dateTime);
								String da = new SimpleDateFormat("yyyy.MM.dd").format(d);
								activity2.imageDates.add(da);

								// Child ids take the album id plus accumulated "_index" suffixes.
								String MediaID = object.getString("id");
								if (object.has("children")) {
									JSONObject children = object.getJSONObject("children");
									JSONArray arraychildren = children.getJSONArray("data");

									int childrensize = arraychildren.length();

									boolean childbreak = false;
									for (int j = 0; j < childrensize; j++) {
										if (activity2.loadedUrls.size() >= activity2.maxCount) {
											childbreak = true;
											break;//end loop
										}

										JSONObject childobj = arraychildren.getJSONObject(j);
										String idchild = childobj.getString("id");

										boolean st2 = false;
										if (childobj.getString("media_type").equals("IMAGE"))
											st2 = true;
										if (st2) {//FEED
											String media_url = childobj.getString("media_url");

											boolean isLoadSCHILD = true;

											//stop at already loaded URL
											for (int t = 0; t < activity2.loadedUrls.size(); t++) {
												if (media_url.equals(activity2.loadedUrls.get(t))) {
													isLoadSCHILD = false;
													break;
												}
											}
											// A repeated child URL ends only this album's
											// children.
											if (!isLoadSCHILD) {
												break;//end loop of children
											}

											activity2.loadedUrls.add(media_url);

											Bitmap bitmap = BitmapFactory.decodeStream(new URL(media_url).openConnection().getInputStream());
											activity2.imageWidths.add(bitmap.getWidth());
											activity2.imageHeights.add(bitmap.getHeight());

											activity2.imageUrls.add(media_url);
											activity2.imageDates.add(da);

											MediaID = MediaID + "_" + j;
											activity2.loadedIds.add(MediaID);
										}
									}
									if (childbreak) break;//end loop
								}
							}
						}
					}
				}
				// The load stops at maxCount, at media_count, or when no next page remains.
				if (activity2.loadedUrls.size() >= activity2.maxCount)  break;//end loop
				if (activity2.loadedUrls.size() >= media_count) break;//end loop
				if (isNext) continue;
				break;
			}
		} catch (Exception e) {
			this.success = false;
			e.printStackTrace();
		}
		return Long.valueOf(0L);
	}
}
