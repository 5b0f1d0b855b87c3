package app.instagram;

import app.model.PhotoGroup;
import app.model.SelectionStore;
import app.model.StickerPhoto;
import app.upload.PopupDialog;
import app.photo.GraphApiClient;
import app.network.NameValuePair;
import app.content.ImageUtils;
import android.content.SharedPreferences;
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
import fenralix.app.gallery.GalleryActivity;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.longsticker.LongStickerSelectImageActivity;

/**
 * Background loader for Instagram media. Each method casts the shared activity field to its own
 * screen type, so each one only works when the task was built for that screen.
 */
public final class MediaLoadTask extends AsyncTask {

	// puts the loaded media into the Instagram photo group and reloads the gallery selection

	private final void applyInstagramPhotos(Object param) {
		// The result value is not read; only the success flag decides which branch runs.
		Long result = (Long) param;
		try {
			//다이얼로그 프로그레스 바 다이얼로그 종료
			if (progressDialog != null)
				((PopupDialog) progressDialog).dismiss();

			if (success) {
				GalleryActivity activity = (GalleryActivity) this.activity;
				
				// Group 4 is cleared and given the new count before being refilled. The photos
				// themselves are added to the group at activity.INSTAGRAM.
				if (activity.mediaUrls != null) {
					((PhotoGroup) SelectionStore.groups.elementAt(4)).photos.clear();
					((PhotoGroup) SelectionStore.groups.elementAt(4)).count = activity.mediaUrls.size();

					// The media lists are read by the same index, so they must stay the same
					// length and in the same order.
					for (int i = 0; i < activity.mediaUrls.size(); i++) {
						
						Log.d("Instagram", "URL:" + activity.mediaUrls.get(i));
						StickerPhoto stickerphoto = new StickerPhoto();
						stickerphoto.position = i;
						stickerphoto.name = activity.mediaIds.get(i);
						stickerphoto.url = activity.mediaUrls.get(i);
						stickerphoto.thumbnailUrl = activity.imageUrls.get(i);
						stickerphoto.largeUrl = activity.imageUrls.get(i);
						// file name from the URL without its query, first 7 characters dropped and slashes replaced
						stickerphoto.fileName = ((stickerphoto.url.split("\\?"))[0]).substring(7).replace("/", "_");
						// The extension is the text after the last dot of the URL with its query
						// removed. For example, "x/p.jpg?a=1" gives "jpg". If there is no dot, the
						// whole path is kept.
						stickerphoto.extension = ((stickerphoto.url.split("\\?"))[0]).substring(((stickerphoto.url.split("\\?"))[0]).lastIndexOf(".") + 1);
						stickerphoto.width = (Integer) (activity.mediaWidths.get(i));
						stickerphoto.height = (Integer) (activity.mediaHeights.get(i));
						stickerphoto.date = activity.mediaDates.get(i);
						((PhotoGroup) SelectionStore.groups.elementAt(activity.INSTAGRAM)).photos.add(stickerphoto);
					}
				
					// The pending list is rebuilt as the indexes 0 to n-1 of the THUMBNAILS group
					// before the load task starts again at 0.
					activity.pendingItems.clear();
					for (int i1 = 0; i1 < ((PhotoGroup) SelectionStore.groups.elementAt(activity.THUMBNAILS)).photos.size(); i1++)
						activity.pendingItems.add(i1);
					activity.startLoadTask(0);
					activity.flagBoolean = false;
				} else {
					Log.d("Instagram", "No Photos Available");
				}
								
			} else {
				// If loading failed, the user is told to check the Instagram login and the screen
				// is closed.
				GalleryActivity activity = (GalleryActivity) this.activity;
				Toast.makeText(activity, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		} catch (Exception e) {

		}
	}

	private final Object fetchInstagramPhotos(Object[] params) {
		URL[] urls = (URL[]) params;
		InstagramLoginActivity activity = (InstagramLoginActivity) this.activity;
		Boolean boolean1 = false;
		try {
			// The access token comes from the session preferences. If it is missing, an empty
			// string is sent.
			GraphApiClient graphapiclient = new GraphApiClient(((SharedPreferences) activity.session.preferences).getString("access_token", ""), 0);
			ArrayList<NameValuePair> arraylist = new ArrayList<NameValuePair>();
			arraylist.add(new NameValuePair("fields", "account_type,id,media_count,username"));

			String s = graphapiclient.request("/me", arraylist);
			
			if (!s.equals("")) {

				JSONObject jsonobject;
				jsonobject = (JSONObject) (new JSONTokener(s))
				.nextValue();
		        			
				if (jsonobject.has("id")) {
					jsonobject.getString("id");
				}
		        			
				// media_count is a second stop condition for the paging loop, next to
				// activity.limit.
				if (jsonobject.has("media_count")) {
					int i = jsonobject.getInt("media_count");
					activity.mediaCount = i;
			    }

		    }
			
			arraylist.clear();
			arraylist.add(new NameValuePair("limit", String.valueOf(100)));
			arraylist.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			s = (new GraphApiClient(((SharedPreferences) activity.session.preferences).getString("access_token", ""), 0)).request("/me/media", arraylist).replace("\n", "").replace("\r", "");		  

			// The loop keeps going while fewer than limit URLs are collected, fewer than
			// media_count are collected, and the last page had a "next" link. A continue inside
			// do-while jumps to this condition with the flag unchanged.
			do {
				// an empty response goes straight to the loop condition
				if (s.equals(""))
					continue;
				
				s = s.replace("\n", "").replace("\r", "");
				
				JSONObject jsonobject = null;

				try {
					jsonobject = (JSONObject) (new JSONTokener(s))
							.nextValue();
				} catch (Exception e) {

				}
				JSONObject jsonobject2 = null;
				JSONArray jsonarray = null;
				
				// getJSONObject throws when "paging" is absent. The outer catch then ends the
				// whole fetch with success set to false.
				if (jsonobject != null)
					jsonobject2 = jsonobject.getJSONObject("paging");
				
				if (jsonobject2 != null && jsonobject2.has("next")) {
					boolean1 = true;
					// The text toPageUrl returns for the "next" link takes the place of s and is
					// parsed on the next pass.
					s = ImageUtils.toPageUrl(jsonobject2.getString("next"));
				} else {
					boolean1 = false;
				}
				
				int i1 = 0;
				if (jsonobject != null) {
					jsonarray = jsonobject.getJSONArray("data");
			
					i1 = jsonarray.length();
				}
				// loop through the media json
				if (activity.mediaUrls.size() < activity.limit
						&& jsonarray != null) {
					for (int i = 0; i < i1; i++) {
						// The limit is checked before every item, so a page can stop part way
						// through.
						if (activity.mediaUrls.size() >= activity.limit) {
							break;
						}
						JSONObject jsonobject3 = jsonarray.getJSONObject(i);
						String media_type = jsonobject3.getString("media_type");
						boolean mediaTypeCheck = media_type.equals("IMAGE")? true : false;
						
						if (mediaTypeCheck) {
							String url = jsonobject3.getString("media_url");
							// A URL that was already collected ends the scan of this page. The
							// rest of the page's items are not read.
							if (activity.mediaUrls.contains(url)) {
								break;
							} else {
								activity.mediaUrls.add(url);								
							}
							URL mediaUrl = new URL(url);
							// The whole image is downloaded only to read its width and height.
							// These are added next to the URL so all lists keep the same index.
							Bitmap bitmap = BitmapFactory.decodeStream(mediaUrl.openConnection().getInputStream());					
							activity.widths.add(bitmap.getWidth());
							activity.heights.add(bitmap.getHeight());
							activity.urls.add(url);
							
							String timeStamp = jsonobject3.getString("timestamp");
							// The pattern's Z reads numeric offsets such as +0000. The date is
							// stored as yyyy.MM.dd in the device's default time zone.
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");	
							Date date = sdf.parse(timeStamp);
							SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
							String str2 = sdf2.format(date);
							activity.dates.add(str2);							
							
							activity.ids.add(jsonobject3.getString("id"));
							
						} else if (jsonobject3.getString("media_type").equals("CAROUSEL_ALBUM")){
							
							// 캐러셀 앨범의 timestamp 를 사용함
							String timeStamp = jsonobject3.getString("timestamp");
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");	
							Date date = sdf.parse(timeStamp);
							SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
							String str2 = sdf2.format(date);
							// The carousel's own timestamp is added once for the album. After
							// that, each image child adds the same date again.
							activity.dates.add(str2);
							
							String id = jsonobject3.getString("id");
							if (jsonobject3.has("children")) {
								JSONObject children = jsonobject3.getJSONObject("children");
								JSONArray childData = children.getJSONArray("data");
								int childSize = childData.length();
								for (int j = 0; j < childSize; j++) {
									// The limit is checked again for each child, so an album can
									// be cut short.
									if (activity.mediaUrls.size() >= activity.limit)	
										break;
									
									JSONObject childJsonobject = childData.getJSONObject(j);
									childJsonobject.getString("id");
									
									String childMediaType = childJsonobject.getString("media_type");
									if (childMediaType.equals("IMAGE")) {
										String childUrl = childJsonobject.getString("media_url");									

										if (activity.mediaUrls.contains(childUrl)) {
											break;
										} else {
											activity.mediaUrls.add(childUrl);											
										}
										URL childMediaUrl = new URL(childUrl);
										Bitmap childBitmap = BitmapFactory.decodeStream(childMediaUrl.openConnection().getInputStream());					
										activity.widths.add(childBitmap.getWidth());
										activity.heights.add(childBitmap.getHeight());
										activity.urls.add(childUrl);
										activity.dates.add(str2);
										// The id builds on itself: child 0 gives "id_0", and child
										// 1 after that gives "id_0_1".
										id = id + "_" +  j;
										activity.ids.add(id);
									}										
								}

							}
						}
					}
				}
			} while (activity.mediaUrls.size() < activity.limit
					&& activity.mediaUrls.size() < activity.mediaCount && boolean1);
		} catch (Exception exception) {
			// Any failure while fetching, parsing or decoding lands here. Entries already added to
			// the lists stay in place.
			success = false;
			exception.printStackTrace();
		}
		return 0L;
	}


	// puts the loaded media into the Instagram photo group and reloads the long sticker selection

	private final void applyLongStickerPhotos(Object param) {
		Long result = (Long) param;
		try {
			
			//다이얼로그 프로그레스 바 다이얼로그 종료
			if (progressDialog != null)
				((PopupDialog) progressDialog).dismiss();
						

			if (success) {
				LongStickerSelectImageActivity activity = (LongStickerSelectImageActivity) this.activity;
				
				// sizeHeights holds the URLs in this screen. The other size and selected lists are
				// read by the same index.
				if (activity.sizeHeights != null) {
					((PhotoGroup) SelectionStore.groups.elementAt(4)).photos.clear();
					((PhotoGroup) SelectionStore.groups.elementAt(4)).count = activity.sizeHeights.size();

					for (int i = 0; i < activity.sizeHeights.size(); i++) {
						Log.d("Instagram", "URL:" + activity.sizeHeights.get(i));
						StickerPhoto stickerphoto = new StickerPhoto();
						stickerphoto.position = i;
						stickerphoto.name = activity.sizeWidths.get(i);
						stickerphoto.url = activity.sizeHeights.get(i);
						stickerphoto.thumbnailUrl = activity.selectedWidths.get(i);
						stickerphoto.largeUrl = activity.selectedWidths.get(i);
						// file name from the URL without its query, first 7 characters dropped and slashes replaced
						stickerphoto.fileName = ((stickerphoto.url.split("\\?"))[0]).substring(7).replace("/", "_");
						stickerphoto.extension = ((stickerphoto.url.split("\\?"))[0]).substring(((stickerphoto.url.split("\\?"))[0]).lastIndexOf(".") + 1);
						stickerphoto.width = (Integer) (activity.slotWidths.get(i));
						stickerphoto.height = (Integer) (activity.slotHeights.get(i));
						stickerphoto.date = activity.selectedHeights.get(i);
						((PhotoGroup) SelectionStore.groups.elementAt(activity.sourceInstagram)).photos.add(stickerphoto);
					}
					
					// photoIds is rebuilt as the indexes of the CURRENT_PAGE group before sorting
					// from 0.
					activity.photoIds.clear();
					for (int i1 = 0; i1 < ((PhotoGroup) SelectionStore.groups.elementAt(activity.CURRENT_PAGE)).photos.size(); i1++)
						activity.photoIds.add(i1);
					activity.sortPhotos(0);
					activity.dialogShown = false;
				
				} else {
					Log.d("Instagram", "No Photos Available");
				}
				

			} else {
				// If loading failed, the user is told to check the Instagram login and the screen
				// is closed.
				LongStickerSelectImageActivity activity = (LongStickerSelectImageActivity) this.activity;
				Toast.makeText(activity, "인스타그램 로그인에 문제가 있습니다. 인스타그램에서  로그인 정보를 확인해주시기 바랍니다", Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		} catch (Exception e) {

		}
	}



	/**
	 * This is the screen the task works for. Its type decides which fetch and apply methods fit
	 * it.
	 */
	public final Object activity;
	/**
	 * The fetch methods only ever set this to false. The apply methods read it to pick between
	 * filling the group and closing the screen.
	 */
	public boolean success;
	public Object progressDialog;

	private final Object fetchSinglePagePhotos(Object[] params) {
		URL[] urls = (URL[]) params;
		SinglePageSelectImageActivity activity = (SinglePageSelectImageActivity) this.activity;
		try {
			// lastTitle is used as the access token for both requests on this screen.
			GraphApiClient graphapiclient = new GraphApiClient(activity.lastTitle, 0);
			ArrayList queryParams = new ArrayList();
			
			// media_count is kept in a local here. It stays 0 if the /me call returns nothing, and
			// then the loop runs only once.
			int mediaCount = 0;
			queryParams.add(new NameValuePair("fields", "account_type,id,media_count,username"));
			String s = graphapiclient.request("/me", queryParams);
			if (!s.equals("")) {
				JSONObject jsonobject;
				jsonobject = (JSONObject) (new JSONTokener(s))
				.nextValue();
		        			
				if (jsonobject.has("id")) {
					jsonobject.getString("id");
				}
		        			
				if (jsonobject.has("media_count")) {
					mediaCount = jsonobject.getInt("media_count");
			    }
		    }
			
			queryParams.clear();
			queryParams.add(new NameValuePair("limit", String.valueOf(100)));
			
			queryParams.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
			s = (new GraphApiClient(activity.lastTitle, 0)).request("/me/media", queryParams).replace("\n", "").replace("\r", "");		  
			Boolean boolean1 = false;

			do {
				// an empty response goes straight to the loop condition
				if (s.equals(""))
					continue;
				
				s = s.replace("\n", "").replace("\r", "");
				JSONObject jsonobject = null;

				try {
					jsonobject = (JSONObject) (new JSONTokener(s))
							.nextValue();
				} catch (Exception e) {

				}
				JSONObject jsonobject2 = null;
				JSONArray jsonarray = null;
				
				if (jsonobject != null)
					jsonobject2 = jsonobject.getJSONObject("paging");

				if (jsonobject2 != null && jsonobject2.has("next")) {
					boolean1 = true;
					s = ImageUtils.toPageUrl(jsonobject2.getString("next"));
				} else {
					boolean1 = false;
				}
				int i1 = 0;
				if (jsonobject != null) {
					jsonarray = jsonobject.getJSONArray("data");
					i1 = jsonarray.length();
				}

				// thumbnailSize is the cap on how many URLs this screen collects.
				if (activity.cachedItems.size() < activity.thumbnailSize
						&& jsonarray != null) {
					for (int i = 0; i < i1; i++) {
						if (activity.cachedItems.size() >= activity.thumbnailSize) {
							break;
						}
						String str = jsonarray.getJSONObject(i).getString("id");
						
						// An id that is already pending ends the scan of this page, the same way a
						// repeated URL does.
						if (activity.pendingItems.contains(str))
							break;						

						JSONObject jsonobject3 = jsonarray.getJSONObject(i);
						
						String media_type = jsonobject3.getString("media_type");
						boolean mediaTypeCheck = media_type.equals("IMAGE")? true : false;
						
						if (mediaTypeCheck) {
							String url = jsonobject3.getString("media_url");
							if (activity.cachedItems.contains(url)) {
								break;
							} else {
								activity.cachedItems.add(url);								
							}
							URL mediaUrl = new URL(url);
							// The image is decoded only to read its size. The width, height and
							// URL lists must grow together.
							Bitmap bitmap = BitmapFactory.decodeStream(mediaUrl.openConnection().getInputStream());					
							activity.spareItems.add(bitmap.getWidth());
							activity.reservedItems.add(bitmap.getHeight());
							activity.deletedItems.add(url);
							
							String timeStamp = jsonobject3.getString("timestamp");
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");	
							Date date = sdf.parse(timeStamp);
							SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
							String str2 = sdf2.format(date);
							activity.loadedItems.add(str2);							
							
							// Media ids are added to pendingItems, which is also the list checked
							// above for repeats.
							activity.pendingItems.add(jsonobject3.getString("id"));
							
						} else if (jsonobject3.getString("media_type").equals("CAROUSEL_ALBUM")){
							
							// 캐러셀 앨범의 timestamp 를 사용함
							String timeStamp = jsonobject3.getString("timestamp");
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");	
							Date date = sdf.parse(timeStamp);
							SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
							String str2 = sdf2.format(date);
							activity.loadedItems.add(str2);
							
							String id = jsonobject3.getString("id");
							if (jsonobject3.has("children")) {
								JSONObject children = jsonobject3.getJSONObject("children");
								JSONArray childData = children.getJSONArray("data");
								int childSize = childData.length();
								for (int j = 0; j < childSize; j++) {
									if (activity.cachedItems.size() >= activity.thumbnailSize)	
										break;
									
									JSONObject childJsonobject = childData.getJSONObject(j);
									childJsonobject.getString("id");
									
									String childMediaType = childJsonobject.getString("media_type");
									if (childMediaType.equals("IMAGE")) {
										String childUrl = childJsonobject.getString("media_url");									

										if (activity.cachedItems.contains(childUrl)) {
											break;
										} else {
											activity.cachedItems.add(childUrl);											
										}
										URL childMediaUrl = new URL(childUrl);
										Bitmap childBitmap = BitmapFactory.decodeStream(childMediaUrl.openConnection().getInputStream());					
										activity.spareItems.add(childBitmap.getWidth());
										activity.reservedItems.add(childBitmap.getHeight());
										activity.deletedItems.add(childUrl);
										activity.loadedItems.add(str2);
										// Child ids build on the previous child's id, the same way
										// as in the gallery fetch.
										id = id + "_" +  j;
										activity.pendingItems.add(id);
									}										
								}
							}
						}
					}
				}
			} while (activity.cachedItems.size() < activity.thumbnailSize
					&& activity.cachedItems.size() < mediaCount && boolean1);
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
			return  0L;
		}
		return  0L;
	}

	
	

   
	
}
