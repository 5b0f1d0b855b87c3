package app.instagram;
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
import app.photo.GraphApiClient;
import http.NameValuePair;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import fenralix.app.sticker.StickerSelectImageActivity;
import app.content.ImageUtils;

/**
 * Background loader that fills a host activity's media lists from the Graph API `/me/media`
 * endpoint. `activity` must be the activity type the chosen load method casts to, or that method
 * fails with a ClassCastException.
 */
public final class MediaLoadTask extends AsyncTask {

	/** 実行元のアクティビティ */
	public final Object activity;

	/**
	 * Only ever set to false here, when a load method catches an exception. Lists filled before
	 * the failure keep their entries.
	 */
	public boolean success;

	private final void doNothing() {}
	private final void noOperation() {}
	private final void skip() {}
	private final void ignore() {}

	/**
	 * Loads media for SelectMainActivity. It appends to the activity's mediaUrls, imageWidths,
	 * imageHeights, imageUrls and imageDates lists, and to mediaIds. Images from a single IMAGE
	 * item and from each IMAGE child of a carousel add one entry to each of the first four lists.
	 * The method stops at maxMediaCount entries, at the first already-known media id, or when no
	 * further page exists. It always returns 0L.
	 */
	private final Object loadSelectMainMedia(Object[] params) {
		SelectMainActivity parentActivity = (SelectMainActivity) activity;

		try {
            ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            GraphApiClient graphApiClientMediaCount = new GraphApiClient(parentActivity.accessToken, 0);
            urlParameters.add(new NameValuePair("fields", "account_type,id,media_count,username"));

            // The `/me` call is only used to read media_count. If the response is empty or lacks
            // the field, iMediaCount stays 0, and the loop ends after the first page.
            String strSelfResponse = graphApiClientMediaCount.request("/me", urlParameters);
            String strMediaId;
            int iMediaCount = 0;
            if( ! strSelfResponse.equals("")){
                JSONObject objSelfInfo = (JSONObject) new JSONTokener(strSelfResponse).nextValue();
                if (objSelfInfo.has("id")){
                    strMediaId = objSelfInfo.getString("id");
                }

                if (objSelfInfo.has("media_count")) {
                    iMediaCount = objSelfInfo.getInt("media_count");
                }
            }

            // 1回で取得するメディア数をセット
            urlParameters.clear();
            // Up to 100 items are requested per page. Later pages come from the paging.next URL,
            // which carries its own query.
            urlParameters.add(new NameValuePair("limit", String.valueOf(100)));
            urlParameters.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            String strMediaJson = "";
            GraphApiClient graphApiClientMediaUrl = new GraphApiClient(parentActivity.accessToken, 0);
            strMediaJson = graphApiClientMediaUrl.request("/me/media", urlParameters);
            // Line breaks are removed before tokenizing. The same is repeated inside the loop for
            // pages fetched from paging.next.
            strMediaJson = strMediaJson.replace("\n", "").replace("\r", "");

			boolean existNextPage = false;

			// Each pass parses the page held in strMediaJson. An empty string means the first
			// request or the previous next-page download returned nothing.
			while(true) {
				if(strMediaJson.equals("")) {
					break;
				}

				ArrayList mediaUrls = parentActivity.mediaUrls;
                strMediaJson = strMediaJson.replace("\n", "").replace("\r", "");
                JSONObject objMediaJsonData = null;
				try {
					// A parse failure leaves objMediaJsonData null. The pass then adds nothing,
					// and existNextPage becomes false, so the loop ends.
					objMediaJsonData = (JSONObject) new JSONTokener(strMediaJson).nextValue();
				} catch (Exception e) {

				}
                JSONObject objPaging = null;
                // getJSONObject throws if "paging" is absent. That exception reaches the outer
                // catch and marks the load as failed.
                if(objMediaJsonData != null) objPaging = objMediaJsonData.getJSONObject("paging");
                if(objPaging != null && objPaging.has("next")) {
					// The next page is downloaded before this page's items are processed. From
					// here on strMediaJson holds the next page, while objMediaJsonData still holds
					// the current one.
					strMediaJson = ImageUtils.downloadString(objPaging.getString("next"));
					existNextPage = true;
                } else {
					existNextPage = false;
                }

                JSONArray items = null;
                int size = 0;
                if (objMediaJsonData != null) {
                    items = objMediaJsonData.getJSONArray("data");
                    size = items.length();
                }

				// The cap is checked per page and again per item and per carousel child. The lists
				// therefore never grow past maxMediaCount through this method.
				if (mediaUrls.size() < parentActivity.maxMediaCount) {
					if (items != null) {

						for (int i = 0; i < size; i++) {
							if (mediaUrls.size() >= parentActivity.maxMediaCount) {
								break;
							}

							// The item id is compared with mediaIds before anything is added. On a
							// repeat run, this stops at the newest media already loaded, so only
							// newer items are appended.
							String id = items.getJSONObject(i).getString("id");

							// 読み込み済みのメディアに到達したらこのページの処理を終える
							if (parentActivity.mediaIds.contains(id)) {
								break;
							}

							JSONObject mediaData = items.getJSONObject(i);
							boolean bMediaTypeImage = mediaData.getString("media_type").equals("IMAGE");

							ArrayList imageThumbs = parentActivity.imageUrls;
							ArrayList imageWidths = parentActivity.imageWidths;
							ArrayList imageHeights = parentActivity.imageHeights;
							ArrayList imageDates = parentActivity.imageDates;

							if(bMediaTypeImage) {

								String strMediaUrl = mediaData.getString("media_url");

								if (mediaUrls.contains(strMediaUrl)) {
									break;
								}
                    			mediaUrls.add(strMediaUrl);
                    			// スタンダード画像を設定
                    			Bitmap bitmap = BitmapFactory.decodeStream(new URL(strMediaUrl).openConnection().getInputStream());
                    			imageWidths.add(bitmap.getWidth());
                    			imageHeights.add(bitmap.getHeight());
                    			imageThumbs.add(strMediaUrl);
                    			// 画像の撮影日時
                    			String mediaDateStr = mediaData.getString("timestamp");
                    			// Parses timestamps such as "yyyy-MM-ddTHH:mm:ss+0000". The Z
                    			// pattern accepts an RFC 822 offset like +0000. A value outside
                    			// this pattern throws ParseException and ends the whole load as
                    			// failed.
                    			SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    			Date mediaDateDate = fmtIn.parse(mediaDateStr);
                    			// The stored date keeps only the day, formatted year.month.day
                    			// with dots, in the device's default time zone.
                    			SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy.MM.dd");
                    			imageDates.add(fmtOut.format(mediaDateDate));
                    			// 画像のID
                    			parentActivity.mediaIds.add(mediaData.getString("id"));
							} else {
                                // Media types other than IMAGE and CAROUSEL_ALBUM add nothing to
                                // any list.
                                if(mediaData.getString("media_type").equals("CAROUSEL_ALBUM")) {

                                    String strMediaDate = mediaData.getString("timestamp");
                                    SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date mediaDateDate = fmtIn.parse(strMediaDate);
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy.MM.dd");
                                    String strMediaDateFormat = fmtOut.format(mediaDateDate);

                                    // This date entry is added once per carousel, before its
                                    // children are examined.
                                    imageDates.add(strMediaDateFormat);

                                    String strMediaID = mediaData.getString("id");
                                    JSONArray jsaChild = null;
                                    // A carousel without "children" contributes only the date
                                    // entry above.
                                    if(mediaData.has("children")){
                                        JSONObject jsoChild = mediaData.getJSONObject("children");
                                        jsaChild = jsoChild.getJSONArray("data");
                                        for(int idx = 0; idx < jsaChild.length(); idx++) {
                                            // Checked before each child, so a large carousel
                                            // cannot push the lists past maxMediaCount.
                                            if (mediaUrls.size() >= parentActivity.maxMediaCount) {
                                                break;
                                            }

                                            JSONObject jsoMediaInfo = jsaChild.getJSONObject(idx);
                                            // メディアデータのID取得
                                            jsoMediaInfo.getString("id");
                                            // メディアのタイプが画像ならサムネを設定
                                            if (jsoMediaInfo.getString("media_type").equals("IMAGE")) {
                                                ArrayList storedMediaUrls = mediaUrls;
                                                String strChildMediaUrl = jsoMediaInfo.getString("media_url");

                                                if(storedMediaUrls.contains(strChildMediaUrl)) { break; }
                                                storedMediaUrls.add(strChildMediaUrl);
                                                // スタンダード画像を設定
                                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(strChildMediaUrl).openConnection().getInputStream());
                                                imageWidths.add(bitmap.getWidth());
                                                imageHeights.add(bitmap.getHeight());
                                                imageThumbs.add(strChildMediaUrl);
                                                // 画像の撮影日時
                                                imageDates.add(strMediaDateFormat);

                                                // Child ids are built by appending "_" and the child
                                                // index to strMediaID. Because strMediaID is
                                                // reassigned, each suffix is appended to the
                                                // previous result. For example, children 0 and 1 of
                                                // item "A" give "A_0" and then "A_0_1".
                                                strMediaID = strMediaID + "_" + idx;
                                                // 画像のID
                                                parentActivity.mediaIds.add(strMediaID);
                                            }
                                        }
                                    }

                                }
                            }
						}
					}
				}

				// Another page is processed only while the cap has not been reached, fewer URLs
				// than media_count are stored, and a next link was present on the page just
				// parsed.
				if (mediaUrls.size() >= parentActivity.maxMediaCount) {
					break;
				} else {
					if (mediaUrls.size() < iMediaCount && existNextPage) {
						continue;
					} else {
						break;
					}
				}
			}
			

		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return 0L;
	}

	/**
	 * Same loading steps as loadSelectMainMedia, applied to SelectMainDuplicationActivity's lists
	 * and maxMediaCount.
	 */
	private final Object loadSelectDuplicationMedia(Object[] params) {
		SelectMainDuplicationActivity parentActivity = (SelectMainDuplicationActivity) activity;

		try {
            ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            GraphApiClient graphApiClientMediaCount = new GraphApiClient(parentActivity.accessToken, 0);
            urlParameters.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            // Only media_count is used from this response. The id is read but discarded.
            String strSelfResponse = graphApiClientMediaCount.request("/me", urlParameters);
            int iMediaCount = 0;
            if( ! strSelfResponse.equals("")){
                JSONObject objSelfInfo = (JSONObject) new JSONTokener(strSelfResponse).nextValue();
                if (objSelfInfo.has("id")){
                    objSelfInfo.getString("id");
                }


                if (objSelfInfo.has("media_count")) {
                    iMediaCount = objSelfInfo.getInt("media_count");
                }
            }

            // 1回で取得するメディア数をセット
            urlParameters.clear();
            urlParameters.add(new NameValuePair("limit", String.valueOf(100)));
            urlParameters.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            String strMediaJson = "";
            GraphApiClient graphApiClientMediaUrl = new GraphApiClient(parentActivity.accessToken, 0);
            strMediaJson = graphApiClientMediaUrl.request("/me/media", urlParameters);
            strMediaJson = strMediaJson.replace("\n", "").replace("\r", "");

			boolean existNextPage = false;

			while(true) {
				if(strMediaJson.equals("")) {
					break;
				}

				ArrayList mediaUrls = parentActivity.mediaUrls;
                strMediaJson = strMediaJson.replace("\n", "").replace("\r", "");
                JSONObject objMediaJsonData = null;
				try {
					objMediaJsonData = (JSONObject) new JSONTokener(strMediaJson).nextValue();
				} catch (Exception e) {

				}
                JSONObject objPaging = null;
                if(objMediaJsonData != null) objPaging = objMediaJsonData.getJSONObject("paging");
                if(objPaging != null && objPaging.has("next")) {
					// The next page is fetched before this page is processed, so strMediaJson is
					// already the next page when this page's items are handled.
					strMediaJson = ImageUtils.downloadString(objPaging.getString("next"));
					existNextPage = true;
                } else {
					existNextPage = false;
                }

                JSONArray items = null;
                int size = 0;
                if (objMediaJsonData != null) {
                    items = objMediaJsonData.getJSONArray("data");
                    size = items.length();
                }

				if (mediaUrls.size() < parentActivity.maxMediaCount) {
					if (items != null) {

						for (int i = 0; i < size; i++) {
							if (mediaUrls.size() >= parentActivity.maxMediaCount) {
								break;
							}

							// Stops at the first media id already present, so repeated runs append
							// only newer items.
							String id = items.getJSONObject(i).getString("id");

							// 読み込み済みのメディアに到達したらこのページの処理を終える
							if (parentActivity.mediaIds.contains(id)) {
								break;
							}

							JSONObject mediaData = items.getJSONObject(i);
							boolean bMediaTypeImage = mediaData.getString("media_type").equals("IMAGE");

							ArrayList imageThumbs = parentActivity.imageUrls;
							ArrayList imageWidths = parentActivity.imageWidths;
							ArrayList imageHeights = parentActivity.imageHeights;
							ArrayList imageDates = parentActivity.imageDates;

							if(bMediaTypeImage) {

								String strMediaUrl = mediaData.getString("media_url");

								if (mediaUrls.contains(strMediaUrl)) {
									break;
								}
								mediaUrls.add(strMediaUrl);
                    			// スタンダード画像を設定
                    			Bitmap bitmap = BitmapFactory.decodeStream(new URL(strMediaUrl).openConnection().getInputStream());
                    			imageWidths.add(bitmap.getWidth());
                    			imageHeights.add(bitmap.getHeight());
                    			imageThumbs.add(strMediaUrl);
                    			// 画像の撮影日時
                    			String mediaDateStr = mediaData.getString("timestamp");
                    			SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    			Date mediaDateDate = fmtIn.parse(mediaDateStr);
                    			SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy.MM.dd");
                    			imageDates.add(fmtOut.format(mediaDateDate));
                    			// 画像のID
                    			parentActivity.mediaIds.add(mediaData.getString("id"));
							} else {
                                if(mediaData.getString("media_type").equals("CAROUSEL_ALBUM")) {

                                    String strMediaDate = mediaData.getString("timestamp");
                                    SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date mediaDateDate = fmtIn.parse(strMediaDate);
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy.MM.dd");
                                    String strMediaDateFormat = fmtOut.format(mediaDateDate);

                                    imageDates.add(strMediaDateFormat);

                                    String strMediaID = mediaData.getString("id");
                                    JSONArray jsaChild = null;
                                    if(mediaData.has("children")){
                                        JSONObject jsoChild = mediaData.getJSONObject("children");
                                        jsaChild = jsoChild.getJSONArray("data");
                                        for(int idx = 0; idx < jsaChild.length(); idx++) {
                                            if (mediaUrls.size() >= parentActivity.maxMediaCount) {
                                                break;
                                            }

                                            JSONObject jsoMediaInfo = jsaChild.getJSONObject(idx);
                                            // メディアデータのID取得
                                            jsoMediaInfo.getString("id");
                                            // メディアのタイプが画像ならサムネを設定
                                            if (jsoMediaInfo.getString("media_type").equals("IMAGE")) {
                                                ArrayList storedMediaUrls = mediaUrls;
                                                String strChildMediaUrl = jsoMediaInfo.getString("media_url");

                                                if(storedMediaUrls.contains(strChildMediaUrl)) { break; }
                                                storedMediaUrls.add(strChildMediaUrl);
                                                // スタンダード画像を設定
                                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(strChildMediaUrl).openConnection().getInputStream());
                                                imageWidths.add(bitmap.getWidth());
                                                imageHeights.add(bitmap.getHeight());
                                                imageThumbs.add(strChildMediaUrl);
                                                // 画像の撮影日時
                                                imageDates.add(strMediaDateFormat);

                                                // Each child's index suffix is appended to the
                                                // previous child's id, not to the carousel's own id.
                                                strMediaID = strMediaID + "_" + idx;
                                                // 画像のID
                                                parentActivity.mediaIds.add(strMediaID);
                                            }
                                        }
                                    }

                                }
                            }
						}
					}
				}

				// Loop continues only below the cap, below media_count, and with a next link
				// present.
				if (mediaUrls.size() >= parentActivity.maxMediaCount) {
					break;
				} else {
					if (mediaUrls.size() < iMediaCount && existNextPage) {
						continue;
					} else {
						break;
					}
				}

			}
			

		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return 0L;
	}

	/**
	 * Same loading steps as loadSelectMainMedia, applied to StickerSelectImageActivity's lists and
	 * maxMediaCount.
	 */
	private final Object loadStickerSelectMedia(Object[] params) {
		StickerSelectImageActivity parentActivity = (StickerSelectImageActivity) activity;

		try {
            ArrayList<NameValuePair> urlParameters = new ArrayList<NameValuePair>();

            GraphApiClient graphApiClientMediaCount = new GraphApiClient(parentActivity.accessToken, 0);
            urlParameters.add(new NameValuePair("fields", "account_type,id,media_count,username"));
            // Only media_count is used from this response. If it is missing or zero, only the
            // first page is read.
            String strSelfResponse = graphApiClientMediaCount.request("/me", urlParameters);
            int iMediaCount = 0;
            if( ! strSelfResponse.equals("")){
                JSONObject objSelfInfo = (JSONObject) new JSONTokener(strSelfResponse).nextValue();
                if (objSelfInfo.has("id")){
                    objSelfInfo.getString("id");
                }


                if (objSelfInfo.has("media_count")) {
                    iMediaCount = objSelfInfo.getInt("media_count");
                }
            }

            // 1回で取得するメディア数をセット
            urlParameters.clear();
            urlParameters.add(new NameValuePair("limit", String.valueOf(100)));
            urlParameters.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
            String strMediaJson = "";
            GraphApiClient graphApiClientMediaUrl = new GraphApiClient(parentActivity.accessToken, 0);
            strMediaJson = graphApiClientMediaUrl.request("/me/media", urlParameters);
            strMediaJson = strMediaJson.replace("\n", "").replace("\r", "");

			boolean existNextPage = false;

			while(true) {
				if(strMediaJson.equals("")) {
					break;
				}

				ArrayList mediaUrls = parentActivity.mediaUrls;
                strMediaJson = strMediaJson.replace("\n", "").replace("\r", "");
                JSONObject objMediaJsonData = null;
				try {
					objMediaJsonData = (JSONObject) new JSONTokener(strMediaJson).nextValue();
				} catch (Exception e) {

				}
                JSONObject objPaging = null;
                if(objMediaJsonData != null) objPaging = objMediaJsonData.getJSONObject("paging");
                if(objPaging != null && objPaging.has("next")) {
					// The next page is downloaded ahead of processing this one. An empty result
					// ends the loop on the next pass.
					strMediaJson = ImageUtils.downloadString(objPaging.getString("next"));
					existNextPage = true;
                } else {
					existNextPage = false;
                }

                JSONArray items = null;
                int size = 0;
                if (objMediaJsonData != null) {
                    items = objMediaJsonData.getJSONArray("data");
                    size = items.length();
                }

				if (mediaUrls.size() < parentActivity.maxMediaCount) {
					if (items != null) {

						for (int i = 0; i < size; i++) {
							if (mediaUrls.size() >= parentActivity.maxMediaCount) {
								break;
							}

							// Stops at the first media id already loaded, so repeated runs append
							// only newer items.
							String id = items.getJSONObject(i).getString("id");

							// 読み込み済みのメディアに到達したらこのページの処理を終える
							if (parentActivity.mediaIds.contains(id)) {
								break;
							}

							JSONObject mediaData = items.getJSONObject(i);
							boolean bMediaTypeImage = mediaData.getString("media_type").equals("IMAGE");

							ArrayList imageThumbs = parentActivity.imageUrls;
							ArrayList imageWidths = parentActivity.imageWidths;
							ArrayList imageHeights = parentActivity.imageHeights;
							ArrayList imageDates = parentActivity.imageDates;

							if(bMediaTypeImage) {
								String strMediaUrl = mediaData.getString("media_url");

								if(mediaUrls.contains(strMediaUrl)) { break; }
								mediaUrls.add(strMediaUrl);
                    			// スタンダード画像を設定
                    			Bitmap bitmap = BitmapFactory.decodeStream(new URL(strMediaUrl).openConnection().getInputStream());
                    			imageWidths.add(bitmap.getWidth());
                    			imageHeights.add(bitmap.getHeight());
                    			imageThumbs.add(strMediaUrl);
                    			// 画像の撮影日時
                    			String mediaDateStr = mediaData.getString("timestamp");
                    			SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    			Date mediaDateDate = fmtIn.parse(mediaDateStr);
                    			SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy.MM.dd");
                    			imageDates.add(fmtOut.format(mediaDateDate));
                    			// 画像のID
                    			parentActivity.mediaIds.add(mediaData.getString("id"));
							} else {
                                if(mediaData.getString("media_type").equals("CAROUSEL_ALBUM")) {

                                    String strMediaDate = mediaData.getString("timestamp");
                                    SimpleDateFormat fmtIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date mediaDateDate = fmtIn.parse(strMediaDate);
                                    SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy.MM.dd");
                                    String strMediaDateFormat = fmtOut.format(mediaDateDate);

                                    // Added once per carousel, in addition to one date per IMAGE
                                    // child below.
                                    imageDates.add(strMediaDateFormat);

                                    String strMediaID = mediaData.getString("id");
                                    JSONArray jsaChild = null;
                                    if(mediaData.has("children")){
                                        JSONObject jsoChild = mediaData.getJSONObject("children");
                                        jsaChild = jsoChild.getJSONArray("data");
                                        for(int idx = 0; idx < jsaChild.length(); idx++) {
                                            if (mediaUrls.size() >= parentActivity.maxMediaCount) {
                                                break;
                                            }

                                            JSONObject jsoMediaInfo = jsaChild.getJSONObject(idx);
                                            // メディアデータのID取得
                                            jsoMediaInfo.getString("id");
                                            // メディアのタイプが画像ならサムネを設定
                                            if (jsoMediaInfo.getString("media_type").equals("IMAGE")) {
                                                ArrayList storedMediaUrls = mediaUrls;
                                                String strChildMediaUrl = jsoMediaInfo.getString("media_url");

                                                if(storedMediaUrls.contains(strChildMediaUrl)) { break; }
                                                storedMediaUrls.add(strChildMediaUrl);
                                                // スタンダード画像を設定
                                                Bitmap bitmap = BitmapFactory.decodeStream(new URL(strChildMediaUrl).openConnection().getInputStream());
                                                imageWidths.add(bitmap.getWidth());
                                                imageHeights.add(bitmap.getHeight());
                                                imageThumbs.add(strChildMediaUrl);
                                                // 画像の撮影日時
                                                imageDates.add(strMediaDateFormat);

                                                // The index suffix builds on the previous child's
                                                // id, as in the other load methods.
                                                strMediaID = strMediaID + "_" + idx;
                                                // 画像のID
                                                parentActivity.mediaIds.add(strMediaID);
                                            }
                                        }
                                    }

                                }
                            }
						}
					}
				}

				// Continues only while below the cap and below media_count, with a next link
				// present.
				if (mediaUrls.size() >= parentActivity.maxMediaCount) {
					break;
				} else {
					if (mediaUrls.size() < iMediaCount && existNextPage) {
						continue;
					} else {
						break;
					}
				}

			}
			

		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return 0L;
	}

}
