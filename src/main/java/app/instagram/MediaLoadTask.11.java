package app.instagram;

import app.model.BookPage;
import app.model.IxriTra;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import app.model.SelectionStore;

import app.upload.ImageSelectEvent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import app.analytics.AnalyticsEvent;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.net.NameValuePair;
import app.photo.GraphApiClient;
import app.ui.BigPrintRepository;
import fenralix.app.PaymentActivity;
import fenralix.app.WebViewBridge;
import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.diagonal.DiagonalSelectImageActivity;
import fenralix.app.gallery.GalleryActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.ixritra.IxriTraCoverActivity;
import fenralix.app.ixritra.IxriTraCurlActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;

// Runs one of several background loads, chosen by taskType.
public final class MediaLoadTask extends AsyncTask {

    public final Object activity; 
    public final int taskType; 
    public Object progressDialog; 
	
    public boolean success = false;
    
    @Override
    public final Object doInBackground(Object[] params) {
        
        switch(taskType) { 
        	case 0: {
	            
	            DiagonalSelectImageActivity fragment = (DiagonalSelectImageActivity)activity;
	            
	            GraphApiClient graph;
	            int mediaCount = 0;

	            try {
	                // 먼저 정보를 받아온다
	                // Graph User Info를 불러온다
	                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	                graph = new GraphApiClient(fragment.keyword, 0);
	                
	                nameValuePairs.add(new NameValuePair("fields", "account_type,id,media_count,username"));
	                String json = graph.request("/me", nameValuePairs);
	                if (!json.equals("")) {
	                    JSONObject mediaInfo = (JSONObject) new JSONTokener(json).nextValue();
	                    if (mediaInfo.has("id")) {
	                        String id = mediaInfo.getString("id");
	                    }
	                    if (mediaInfo.has("media_count")) {
	                        mediaCount = mediaInfo.getInt("media_count");
	                    }
	                }

	                
	                nameValuePairs.clear();
	                nameValuePairs.add(new NameValuePair("limit", String.valueOf(100)));
	                nameValuePairs.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
	                graph = new GraphApiClient(fragment.keyword, 0);
	                json = graph.request("/me/media", nameValuePairs);
	                // Line breaks are removed from each page body before parsing, and again at the
	                // top of the loop for pages fetched from the "next" URL.
	                json = json.replace("\n", "").replace("\r", "");
	                Boolean bNext = false;

	                // 데이터가 있음 진행
	                while (!json.equals("")) {

	                    json = json.replace("\n", "").replace("\r", "");
	                    
	                    JSONObject mediaInfo = null;
	                    try {
	                        mediaInfo = (JSONObject) new JSONTokener(json).nextValue();
	                    } catch (Exception ex) {
	                    }

	                    JSONObject paging = null;
	                    if (mediaInfo != null) {
	                        // getJSONObject throws when "paging" is missing, and the outer catch
	                        // then ends the whole load, so a page without a paging object loads
	                        // nothing from it.
	                        paging = mediaInfo.getJSONObject("paging");
	                    }

	                    // bNext is reset on every pass; it stays false on the last page or when
	                    // the page could not be parsed, and that ends the loop further down.
	                    bNext = false;
	                    if (paging != null && paging.has("next")) {
	                        String after = paging.getString("next");
	                        // The next page is requested before the current page's items are
	                        // processed, so json already holds the next page body while data still
	                        // refers to the current one.
	                        json = ImageUtils.request(after);
	                        bNext = true;
	                    }

	                    JSONArray data = null;
	                    int size = 0;
	                    if (mediaInfo != null) {
	                        data = mediaInfo.getJSONArray("data");
	                        size = data.length();
	                    }

	                    // thumbSize caps the total number of images kept across all pages; it is
	                    // checked before the page, before each item, inside the carousel loop and
	                    // after each item.
	                    if (fragment.folderList.size() < fragment.thumbSize && data != null) {

	                        for (int i = 0; i < size; i++) {
	                            if (fragment.folderList.size() >= fragment.thumbSize) {
	                                break;
	                            }
	                            JSONObject itemData = data.getJSONObject(i);
	                            String id = itemData.getString("id");
	                            // A media id that is already in photoList ends this page's scan
	                            // rather than skipping just that item, so an id seen on an earlier
	                            // run stops the walk at that point.
	                            if (fragment.photoList.contains(id)) {
	                                break;
	                            }
	                            
	                            itemData = data.getJSONObject(i);
	                            String mediaType = itemData.getString("media_type");
	                            if (mediaType.equals("IMAGE")) {

	                                String image = itemData.getString("media_url");
	                                // Like the id check, a media_url already in folderList ends
	                                // the page loop rather than skipping just that item.
	                                if (fragment.folderList.contains(image)) {
	                                    break;
	                                }
	                                fragment.folderList.add(image);
	                                URL url = new URL(image);
	                                URLConnection connection = url.openConnection();
	                                InputStream stream = connection.getInputStream();
	                                Bitmap target = BitmapFactory.decodeStream(stream);
	                                // tempList, resultList, selectedList, uploadList and photoList
	                                // each get one entry per kept image, so the same index refers
	                                // to the same image in all of them.
	                                fragment.tempList.add(target.getWidth());
	                                fragment.resultList.add(target.getHeight());
	                                fragment.selectedList.add(image);
                                    String timestamp = itemData.getString("timestamp");
                                    // The timestamp is parsed with a numeric zone offset, for
                                    // example "2020-05-01T10:20:30+0000", and written as
                                    // "2020.05.01"; a value that does not match throws
                                    // ParseException, which ends the whole load.
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date timeFormat = inputFormat.parse(timestamp); 
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
                                    String timefinal = outputFormat.format(timeFormat);	
                                    fragment.uploadList.add(timefinal);	
	                                
	                                fragment.photoList.add(itemData.getString("id"));
	                            } else if (mediaType.equals("CAROUSEL_ALBUM")) {
	                            	
                                    String timestamp = itemData.getString("timestamp");
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date timeFormat = inputFormat.parse(timestamp); 
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
                                    String timefinal = outputFormat.format(timeFormat);	    	
                                    // The carousel date is added once for the album itself and
                                    // then once more for each image child. After an album with two
                                    // image children, uploadList has gained three entries while
                                    // the other lists have gained two.
                                    fragment.uploadList.add(timefinal);

	                                String video_id = itemData.getString("id");

	                                if (itemData.has("children")) {
	                                    JSONArray children = itemData.getJSONObject("children").getJSONArray("data");
	                                    int size2 = children.length();

	                                    for (int j = 0; j < size2; j++) {
	                                        if (fragment.folderList.size() >= fragment.thumbSize) {
	                                            break;
	                                        }
	                                        JSONObject childData = children.getJSONObject(j);
	                                        String media_id = childData.getString("id");
	                                        String media_type = childData.getString("media_type");
	                                        // Carousel children that are not images are skipped
	                                        // but still consume an index j, so the suffixes can
	                                        // have gaps.
	                                        if (media_type.equals("IMAGE")) {
	                                            String image = childData.getString("media_url");
	                                            if (fragment.folderList.contains(image)) {
	                                                break;
	                                            }
	                                            fragment.folderList.add(image);
	                                            URL url = new URL(image);
	                                            URLConnection connection = url.openConnection();
	                                            InputStream stream = connection.getInputStream();
	                                            Bitmap target = BitmapFactory.decodeStream(stream);
	                                            fragment.tempList.add(target.getWidth());
	                                            fragment.resultList.add(target.getHeight());
	                                            fragment.selectedList.add(image);
	                                            fragment.uploadList.add(timefinal);	                                            
	                                            // The suffix accumulates: an album id "A" with image
	                                            // children at j=0 and j=2 stores "A_0" and then
	                                            // "A_0_2".
	                                            video_id += "_" + j;
	                                            fragment.photoList.add(video_id);
	                                        }
	                                    }
	                                }
	                            }
	                            
	                            if (fragment.folderList.size() >= fragment.thumbSize) {
	                                break;
	                            }
	                        }
	                    }

	                    // 다음 페이지로
	                    if (fragment.folderList.size() >= fragment.thumbSize || fragment.folderList.size() >= mediaCount) {
	                        break;
	                    }
	                    if (!bNext) {
	                        break;
	                    }
	                }

	            } catch (Exception e) {
	                // Any failure, whether network, JSON, date parsing or a null bitmap, lands
	                // here. Entries added before the failure remain in the fragment's lists.
	                success = false;
	                e.printStackTrace();                
	            }        
	        	// The return value is always 0L, whether the load succeeded or failed.
	        	return 0L;
            } 
            case 1:
                return loadLandscapeMedia(params);  
            case 2: 
            	return loadPortraitMedia(params); 
			case 3: 
            	return fetchSinglePagePhotos(params);
			case 4: 
            	return fetchInstagramPhotos(params);
			case 5: 
            	return fetchMaskMedia(params);
			case 6: {
				// Case 6 reports through fields, not through the return value: success holds the
				// sent flag and progressDialog holds the last-sent value.
				this.success = AnalyticsEvent.wasSent(((WebViewBridge)activity).activity);	
				progressDialog = AnalyticsEvent.lastSentAt(((WebViewBridge)activity).activity);
				return null;
			}							  
			case 7: {
				WebViewBridge activity = (WebViewBridge)this.activity;
				
	    		BigPrintRepository.load(activity.activity);
				int version = ImageUtils.getIntPref(activity.activity, "pref_key_big_pring_local_version");
				
				// An update is signalled only when the repository version is strictly greater than
				// the locally stored preference version.
				this.success = (BigPrintRepository.version > version) ? true : false;
				return null;
			}		  
			case 8: {
				PaymentActivity fragment = (PaymentActivity)this.activity;
				
	            ImageUtils.showLoading(fragment);
	            
	            String paymentCheckUrl = "https://app100.shop.example//api/settlement.class.7.asp?mode=app_order_settlement_check&order_no=" + fragment.order.orderNo;
	            Log.e("Payment Check Url", paymentCheckUrl);	
	            
	            // 서버 통신으로 결제 여부 다시한번 체크
	            String result = null;
	            String res = null;
	            try {
	                result = ImageUtils.request(paymentCheckUrl);
	                
	                JSONObject root = new JSONObject(result);
	                res = root.getString("result");
	                // success is set only when the server answers exactly "success". A network or
	                // parse error is swallowed and leaves success at its earlier value.
	                if (res.equals("success")) {
	                    this.success = true;
	                }
	            } catch(Exception e) {
	                
	            }
		        return null;
			}			  
			case 9:
            	return fetchCanvasFrameMedia(params);
			case 10:
				return loadDicaBookPhotos(params);
			case 11:
            	return loadProBookPhotos(params);
			case 12:
            	return loadDicaBookMedia(params);
			case 13:
            	return loadGalleryMedia(params);
			case 14: {
				// For case 14, progressDialog carries the ImageSelectEvent that is filled in when
				// a low-resolution photo needs confirmation.
				ImageSelectEvent event = ((ImageSelectEvent)progressDialog);	
			
				int width, height;
				String file_path = null;
				String file_ext;
				long file_size;	
									
				int galleryType = GalleryActivity.DEFAULT_TYPE; 
				GalleryActivity galleryActivity = (GalleryActivity)activity;
				
	            // Nothing is added when the selection is already full or already holds every photo
	            // in the repository.
	            if ((SelectionStore.items.size() != galleryActivity.maxPhotos) && (SelectionStore.items.size() != PhotoRepository.photos.size())) {
	                // totalSelected records the index being processed, so a later run starts again
	                // from the photo that caused an early return.
	                for (int i = galleryActivity.totalSelected; i < galleryActivity.selectedImages.size(); i ++) {
	                    galleryActivity.totalSelected = i;
	                    // 갤러리에서 추가
	                    if (galleryActivity.currentSource == 0) {
	                        PhotoItem photo = (PhotoItem) PhotoRepository.photos.elementAt((Integer) galleryActivity.selectedImages.get(i));
	                        // When the group changes, the previous group's checked state is
	                        // refreshed before pendingIndex moves to the new group.
	                        if (galleryActivity.pendingIndex != ((GalleryItem) galleryActivity.groupItems.get(photo.groupIndex)).position) {
	                            if (galleryActivity.pendingIndex != -1) {
	                                galleryActivity.updateGroupChecked(galleryActivity.pendingIndex);
	                            }
	                            galleryActivity.pendingIndex = ((GalleryItem) galleryActivity.groupItems.get(photo.groupIndex)).position;
	                        }
	                        SelectedItem item2 = new SelectedItem();
	                        item2.source = galleryActivity.currentSource;
	                        item2.photoId = photo.photoId;
	                            
	                        // Photos that are already selected are skipped, so each source and
	                        // photoId pair is added at most once.
	                        int position = SelectionStore.indexOf(SelectionStore.items, item2);
	                        if (position < 0) {
	                            // 파일 크기 등등을 체크한다.
	                            if (photo.width == 0 || photo.height == 0) {				                       
	                                photo.readSize();
	                                photo.exifRotation = BookUtils.readRotation(photo.path);
	                            }
	                                
	                            width = photo.width;
	                            height = photo.height;
	                            file_ext = photo.extension;
	                            file_path = photo.path;
	                            file_size = photo.fileSize;
	                                
	                            // A negative dimension marks the file as unreadable; the UNKNOWN
	                            // extension then fails the format check below.
	                            if (width < 0 || height < 0) {
	                                file_ext = "UNKNOWN";
	                            }
	                                
	                            // Only jpg, jpeg and png are accepted, in any letter case, at no
	                            // more than 13000 pixels per side and at most 30 MB, which is
	                            // 31457280 bytes.
	                            if ((file_ext.toLowerCase().equals("jpg")) || file_ext.toLowerCase().equals("jpeg") || file_ext.toLowerCase().equals("png")) {

	                                if (width > 13000 || height > 13000) {
	                                    continue;
	                                }
	                                
	                                if (file_size > 30 * 1024 * 1024) {
	                                    // 30MB 이상은 안된다.
	                                    continue;
	                                }
	                            } else {
	                                continue;
	                            }
		
	                            // 해상도가 낮은 사진
	                            if (width < galleryActivity.getFirstEmptyWidth() || height < galleryActivity.getFirstEmptyHeight()) {
	                                // On this path, with success false and the dialog suppressed,
	                                // the low-resolution photo is skipped instead of being added.
	                                if ((this.success == false)) {
		                                if (galleryActivity.skipLowResolutionDialog == false) {
		                                    event.item = photo;
		                                    event.width = width;
		                                    event.height = height;
		                                    event.paths.add(file_path);
		                                    event.labels.add("LOW");
	                                } else {
	                                    continue;
	                               }	                                     

		                               return null;
	                                } else {
	                                	if (galleryActivity.skipLowResolutionDialog == false) {
		                                    event.item = photo;
		                                    event.width = width;
		                                    event.height = height;
		                                    event.paths.add(file_path);
		                                    event.labels.add("LOW");
			                               return null;
	                                	}
	                                }
	                            }

	                            // 선택  카운트 표시
	                            photo.selected = true;
	                            photo.selectCount ++;
	                                
	                            // This check repeats the low-resolution test so that photos
	                            // accepted past the dialog are still flagged.
	                            if (width < galleryActivity.getFirstEmptyWidth() || height < galleryActivity.getFirstEmptyHeight()) {
	                                item2.lowResolution = true;
	                            }
	                                
					            // The page and position are taken before the item is added, so
					            // each new item fills the current first empty slot.
					            item2.page = galleryActivity.findFirstEmptyPage();
					            item2.position = galleryActivity.findFirstEmptyPosition();
					                
	                            // 선택 리스트에 추가
	                            SelectionStore.items.add(item2);

	                            // 선택된 사진 표시
	                            ((ArrayList) galleryActivity.checkedMap.get(item2.page)).set(item2.position, Boolean.TRUE);

	                            // Selection stops as soon as maxPhotos is reached.
	                            if (SelectionStore.items.size() == galleryActivity.maxPhotos) {
	                                break;
	                            }
	                        } else {
	                            continue;
	                        }

	                    } else {// 다른 소스에서 추가	                    	
							// Items from other sources are indexed directly by i within the
							// current source's group.
							PhotoItem2 _photo = (PhotoItem2) ((PhotoGroup)SelectionStore.groups.elementAt(galleryActivity.currentSource)).photos.get(i);
							
	                        SelectedItem item2 = new SelectedItem();
	                        item2.source = galleryActivity.currentSource;
	                        item2.photoId = _photo.photoId;
	                            
	                        int position = SelectionStore.indexOf(SelectionStore.items, item2);
	                        if (position < 0) {
	                            // 파일 크기 등등을 체크한다.
	                            width = _photo.width;
	                            height = _photo.height;
	                            file_ext = _photo.extension;
	                            // For non-gallery sources, the path comes from the page name for
	                            // that source, not from a file, so no file-size limit is applied
	                            // here.
	                            file_path = PathConstants.pageNames[item2.source];
	                                
	                            if (width < 0 || height < 0) {
	                                file_ext = "UNKNOWN";					                       
	                            }

	                            if ((file_ext.toLowerCase().equals("jpg")) || file_ext.toLowerCase().equals("jpeg") || file_ext.toLowerCase().equals("png")) {

	                                if (width > 13000 || height > 13000) {
	                                    continue;
	                                }
	                            } else {
	                                continue;
	                            }
	                            
	                            // 선택 카운트 및 PAGE, POSITION 지정
	                            _photo.selectCount ++;				                        	
	                            if (width < galleryActivity.getFirstEmptyWidth() || height < galleryActivity.getFirstEmptyHeight()) {
	                                item2.lowResolution = true;
	                            }			                            
	                            
	                            item2.page = galleryActivity.findFirstEmptyPage();
	                            item2.position = galleryActivity.findFirstEmptyPosition();
	                                
				                // 선택 리스트에 추가
				                SelectionStore.items.add(item2);		                

	                            ((ArrayList) galleryActivity.checkedMap.get(item2.page)).set(item2.position, Boolean.TRUE);	                
	                            
	                            if (SelectionStore.items.size() == galleryActivity.maxPhotos) {
	                                break;
	                            }
	                        } else {

	                            continue;
	                        }
	                    }
	                }
	            }
				return null;
			}
			case 15:
            	return loadLongStickerPhotos(params);
			case 16:
            	return loadMetalFramePhotos(params);
			case 17:
            	return loadMedia(params);
			case 18:
            	return loadMediaCalendarS8(params);
			case 19:
            	return loadIxriTraMedia(params);
			case 20:
            	return loadPhotoFrameMedia(params);
			case 21:
            	return fetchOutputImages(params);
			case 22: {
				// For case 22, success is read as an input, the rebuild flag, and progressDialog
				// receives the created cover image.
				boolean rebuild = this.success;
				IxriTraCoverActivity cover = (IxriTraCoverActivity)activity;
				if (rebuild) {
					IxriTra book = cover.ixriTra;
					IxriTraCurlActivity.pages = book.createPages(cover, book.pageData, cover.firstLoad);
					cover.firstLoad = false;
				}
				// This reads page 0 of IxriTraCurlActivity.pages, so the pages must already
				// exist when rebuild is false.
				progressDialog = BookUtils.createCoverImage(cover, cover.ixriTra, (BookPage)IxriTraCurlActivity.pages.get(0));
				return null;
			}
			case 23:
            	return fetchPhotoPackImages(params);
			case 24:
            	return fetchPhotoSelectImages(params);
			case 25:
            	return loadSelectMainMedia(params);
			case 26:
            	return loadSelectDuplicationMedia(params);
			case 27:
            	return loadStickerSelectMedia(params);
			default: {
	            
	            // Every taskType that no case above handles runs this same media walk for
	            // AiroSelectImageActivity.
	            AiroSelectImageActivity fragment2 = (AiroSelectImageActivity)activity;
	            
	            GraphApiClient graph2;
	            int mediaCount2 = 0;

	            try {
	                // 먼저 정보를 받아온다
	                // Graph User Info를 불러온다
	                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	                graph2 = new GraphApiClient(fragment2.keyword, 0);
	                
	                nameValuePairs.add(new NameValuePair("fields", "account_type,id,media_count,username"));
	                String json = graph2.request("/me", nameValuePairs);
	                if (!json.equals("")) {
	                    JSONObject mediaInfo = (JSONObject) new JSONTokener(json).nextValue();
	                    if (mediaInfo.has("id")) {
	                        String id = mediaInfo.getString("id");
	                    }
	                    if (mediaInfo.has("media_count")) {
	                        mediaCount2 = mediaInfo.getInt("media_count");
	                    }      
	                }

	                
	                nameValuePairs.clear();
	                nameValuePairs.add(new NameValuePair("limit", String.valueOf(100)));
	                nameValuePairs.add(new NameValuePair("fields", "id,media_type,thumbnail_url,media_url,username,timestamp,children{id,media_url,media_type}"));
	                graph2 = new GraphApiClient(fragment2.keyword, 0);
	                json = graph2.request("/me/media", nameValuePairs);
	                json = json.replace("\n", "").replace("\r", "");
	                Boolean bNext = false;

	                // 데이터가 있음 진행
	                while (!json.equals("")) {

	                    json = json.replace("\n", "").replace("\r", "");
	                    
	                    JSONObject mediaInfo = null;
	                    try {
	                        mediaInfo = (JSONObject) new JSONTokener(json).nextValue();
	                    } catch (Exception ex) {
	                    }

	                    JSONObject paging = null;
	                    if (mediaInfo != null) {
	                        paging = mediaInfo.getJSONObject("paging");
	                    }

	                    bNext = false;
	                    if (paging != null && paging.has("next")) {
	                        String after = paging.getString("next");
	                        json = ImageUtils.request(after);
	                        bNext = true;
	                    }

	                    JSONArray data = null;
	                    int size = 0;
	                    if (mediaInfo != null) {
	                        data = mediaInfo.getJSONArray("data");
	                        size = data.length();
	                    }

	                    if (fragment2.folderList.size() < fragment2.thumbSize && data != null) {

	                        for (int i = 0; i < size; i++) {
	                            if (fragment2.folderList.size() >= fragment2.thumbSize) {
	                                break;
	                            }
	                            JSONObject itemData = data.getJSONObject(i);
	                            String id = itemData.getString("id");
	                            if (fragment2.photoList.contains(id)) {
	                                break;
	                            }
	                            
	                            itemData = data.getJSONObject(i);
	                            String mediaType = itemData.getString("media_type");
	                            if (mediaType.equals("IMAGE")) {

	                                String image = itemData.getString("media_url");
	                                if (fragment2.folderList.contains(image)) {
	                                    break;
	                                }
	                                fragment2.folderList.add(image);
	                                URL url = new URL(image);
	                                URLConnection connection = url.openConnection();
	                                InputStream stream = connection.getInputStream();
	                                Bitmap target = BitmapFactory.decodeStream(stream);
	                                fragment2.tempList.add(target.getWidth());
	                                fragment2.resultList.add(target.getHeight());
	                                fragment2.selectedList.add(image);
                                    String timestamp = itemData.getString("timestamp");
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date timeFormat = inputFormat.parse(timestamp); 
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
                                    String timefinal = outputFormat.format(timeFormat);	
                                    fragment2.uploadList.add(timefinal);	
	                                
	                                fragment2.photoList.add(itemData.getString("id"));
	                            } else if (mediaType.equals("CAROUSEL_ALBUM")) {
	                            	
                                    String timestamp = itemData.getString("timestamp");
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                                    Date timeFormat = inputFormat.parse(timestamp); 
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
                                    String timefinal = outputFormat.format(timeFormat);	    	
                                    fragment2.uploadList.add(timefinal);

	                                String video_id = itemData.getString("id");

	                                if (itemData.has("children")) {
	                                    JSONArray children = itemData.getJSONObject("children").getJSONArray("data");
	                                    int size2 = children.length();

	                                    for (int j = 0; j < size2; j++) {
	                                        if (fragment2.folderList.size() >= fragment2.thumbSize) {
	                                            break;
	                                        }
	                                        JSONObject childData = children.getJSONObject(j);
	                                        String media_id = childData.getString("id");
	                                        String media_type = childData.getString("media_type");
	                                        if (media_type.equals("IMAGE")) {
	                                            String image = childData.getString("media_url");
	                                            if (fragment2.folderList.contains(image)) {
	                                                break;
	                                            }
	                                            fragment2.folderList.add(image);
	                                            URL url = new URL(image);
	                                            URLConnection connection = url.openConnection();
	                                            InputStream stream = connection.getInputStream();
	                                            Bitmap target = BitmapFactory.decodeStream(stream);
	                                            fragment2.tempList.add(target.getWidth());
	                                            fragment2.resultList.add(target.getHeight());
	                                            fragment2.selectedList.add(image);
	                                            fragment2.uploadList.add(timefinal);	                                            
	                                            video_id += "_" + j;
	                                            fragment2.photoList.add(video_id);
	                                        }
	                                    }
	                                }
	                            }
	                            
	                            if (fragment2.folderList.size() >= fragment2.thumbSize) {
	                                break;
	                            }
	                        }
	                    }

	                    // 다음 페이지로
	                    if (fragment2.folderList.size() >= fragment2.thumbSize || fragment2.folderList.size() >= mediaCount2) {
	                        break;
	                    }
	                    if (!bNext) {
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
    }
   
}
