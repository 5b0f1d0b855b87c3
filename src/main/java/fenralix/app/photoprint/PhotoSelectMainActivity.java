/*
 * Runs the photo-picking screen of a print order. Photos come from the device library (category 0)
 * or from one of four cloud source groups (categories 1 to 4), and the user picks them one at a
 * time, a date group at a time, or all at once. regroupPhotos sorts photoIndices and rebuilds
 * galleryItems, the rows the RecyclerView shows. updateGroupChecked then works out each date
 * header's checked flag from the shared static SelectionStore.selected. scanPhotos walks
 * photoIndices from a start position up to processLimit, takes photos that pass the type, pixel
 * and file-size limits, and stops to ask about a photo below minWidth by minHeight. The start
 * button turns the selection into PhotoItem entries in printInfo, then either hands missing cloud
 * files to CopyImagesTask or passes printInfo on.
 */
package fenralix.app.photoprint;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.PrintItem;
import app.model.SelectedItem;
import model.SelectionStore;

import app.upload.ConfirmDialog;
import app.upload.ImageSelectEvent;
import app.upload.MessageDialog2;
import app.upload.MessageDialog3;

import app.instagram.HandlerCallback;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;

import app.ixritra.db.PhotoDbHelper;

import app.content.BookUtils;
import content.CopyImagesTask;
import app.content.ImageUtils;
import app.content.PathConstants;

import app.callbacks.Navigator;

import fileutils.FileUtils;

import helpers.FileDownloader;

import storage.CartHolder;

import target.LoadingViewTarget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.metalframe.FieldComparator;
import fenralix.app.utils.HorizontalListView;

/**
 * The activity is the click listener for its own back, sort, source, album, auto-select, reset and
 * start controls. imageLoader, displayOptions, selectedPhotoAdapter and isGalleryChanged are not
 * declared here, so they come from PhotoPrintBaseActivity. The lint suppression covers the
 * whole-list notifyDataSetChanged calls made after each selection change.
 */
@SuppressLint("NotifyDataSetChanged") 
public class PhotoSelectMainActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    public static final int sortModeNone = 0;
    public final ArrayList<String> tempPhotos;
    /**
     * Read from the fromcart extra. When true, back reopens CartActivity instead of asking, and
     * the flag is forwarded to PrintSettingActivity under the same key.
     */
    public boolean fromCart;
    /**
     * Read from the addPhoto extra. In this mode onCreate clears the selection and moves
     * printInfo's items into previousSelection, back cancels to the caller, and the start button
     * returns printInfo with RESULT_OK instead of opening print settings.
     */
    public boolean addPhotoMode;
    /**
     * Holds the items printInfo had on entry in add-photo mode; the start button puts them back
     * into itemList ahead of the kept items.
     */
    public final ArrayList previousSelection;
    public RelativeLayout selectPanel;
    public LinearLayout albumContainer;
    public LinearLayout loadingView;
    public LinearLayout bottomBar;
    /**
     * Print order received and returned under the PRINT_INFO extra. The start button appends one
     * PhotoItem to its itemList for each selected photo.
     */
    public PrintItem printInfo;
    /**
     * Rows shown by photoList, rebuilt by regroupPhotos. In category 0 each date header row comes
     * before its photo rows: the header lists their positions in children, and each photo row
     * points back to the header through groupIndex.
     */
    public final ArrayList galleryItems;
    public RecyclerView photoList;
    public int photoItemSpacing;
    public SelectImageAdapter photoAdapter;
    public int scrollOffset;
    public TextView titleView;
    /**
     * Bucket id of the chosen device album, or -1 for all photos. It decides how many photos the
     * auto button and the bulk scan count, and which album row populateAlbumList clicks again.
     */
    public int albumIndex;
    public PhotoFolder currentAlbum;
    public RelativeLayout allPhotosPanel;
    public final String[] sortOptions;
    /**
     * Display order of the current list. For category 0 its values are positions in
     * PhotoRepository.photos, otherwise positions in the source group's photos; scanIndex and
     * processLimit are positions in this list, not repository positions.
     */
    public final ArrayList photoIndices;
    /**
     * 0 for the device library, 1 to 4 for the cloud groups chosen in onClick or onActivityResult.
     * It chooses which photo list is read and is the SelectedItem.source that selections are
     * matched against.
     */
    public int category;
    public GalleryItem selectedGroup;
    /**
     * Flipped by the title and album indicator: set to true when the album panel is opened over
     * the grid, set back to false when a list is shown again or a source button is pressed.
     */
    public boolean showOnlyAiroPhotos;
    /**
     * minWidth is the smallest short side and minHeight the smallest long side, in pixels, that a
     * photo may have and still be taken without asking. onCreate sets both from PRINT_SIZE, and
     * the scans compare them after ordering each photo's sides.
     */
    public int minWidth;
    public int minHeight;
    /**
     * Exclusive end position in photoIndices for scanPhotos. Taps set it one past the last photo
     * they hand over; the auto button sets it to the full photo count of the current source or
     * album.
     */
    public int processLimit;
    /**
     * Print size code from the PRINT_SIZE extra. onCreate's table covers codes 0 to 10, and the
     * start button stores it on every PhotoItem it builds to look up the print dimensions.
     */
    public int printSize;
    /**
     * When true, the next scanPhotos call takes every qualifying photo in one loop without
     * prompting, then clears the flag so later calls go one photo at a time.
     */
    public boolean bulkScan;
    /**
     * Lets the bulk loop accept photos below minWidth by minHeight; the one-at-a-time path in
     * scanPhotos does not read it.
     */
    public boolean ignoreMinSize;
    /**
     * Position in photoIndices that scanPhotos is currently handling; it moves forward by one for
     * each photo that is skipped or taken.
     */
    public int scanIndex;
    /**
     * True until populateAlbumList has clicked the all-photos row for the first time.
     */
    public boolean firstLoad;
    public int lastPosition;
    /**
     * Makes onResume skip the gallery-change check on the resume that directly follows onCreate.
     */
    public boolean firstResume;
    public Boolean sortAscending;
    public String lastSortKey;
    /**
     * Set on the first accepted press of the start button. Later presses fall through the chain
     * and do nothing, so printInfo never receives the selection a second time.
     */
    public Boolean confirmed;
    public final RecyclerView.LayoutParams wrapParams;
    public final RecyclerView.LayoutParams zeroParams;
    public final ArrayList dateGroups;
    public final ArrayList<String> sortedPhotos;
    public final ArrayList workList;
    public final ArrayList resultList;
    public final ArrayList bufferList;
    // 인스타그램 사진 불러오기 (MediaLoadTask 24): 토큰, 장수 한도, 사진마다 가로, 세로, 날짜
    public String accessToken = "";
    public final int maxCount = 96;
    public final ArrayList<Integer> imageWidths = new ArrayList<>();
    public final ArrayList<Integer> imageHeights = new ArrayList<>();
    public final ArrayList<String> imageDates = new ArrayList<>();
    /**
     * Carries scan requests from togglePhoto and toggleGroup as message what 0 with the start
     * position in arg1. scanPhotos removes any pending what-0 messages whenever a scan finishes.
     */
    public final Handler scanHandler;
    /**
     * onCreate posts an empty message here 50 ms after it sets up the views. The callback is a
     * FontPickerDialog of kind 0.
     */
    public final Handler delayHandler;
    /** Set by ActionDismissListener kind 3 from the image-select prompt's option box. */
    public boolean optionChecked;
    /** Photos still waiting for an answer in the ActivityTask selection steps. */
    public int pendingIndex;
    
    /**
     * Both Handlers use the Callback constructor with no Looper, so they bind to the looper of the
     * thread that builds the activity and their callbacks run there. The size limits set here are
     * 350 and 500; onCreate replaces them for print sizes 0 to 10.
     */
    public PhotoSelectMainActivity() {
    	
        tempPhotos = new ArrayList<>();
        fromCart = false;
        addPhotoMode = false;
        previousSelection = new ArrayList<>();
        galleryItems = new ArrayList<>();
        scrollOffset = 0;
        // The two labels offered by the sort dialog in onClick; the dialog reports the chosen
        // position to PrintDialogClickListener kind 0.
        sortOptions = new String[]{"생성일 최신순", "생성일 오래된순"};
        photoIndices = new ArrayList<>();
        minWidth = 350;
        minHeight = 500;
        printSize = 0;
        bulkScan = false;
        ignoreMinSize = false;
        scanIndex = 0;
        firstLoad = true;
        showOnlyAiroPhotos = false;
        lastPosition = 0;
        firstResume = true;
        photoItemSpacing = 96;
        confirmed = false;
        wrapParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        zeroParams = new RecyclerView.LayoutParams(0, 0);
        sortAscending = false;
        lastSortKey = "";
        dateGroups = new ArrayList<>();
        sortedPhotos = new ArrayList<>();
        workList = new ArrayList<>();
        resultList = new ArrayList<>();
        bufferList = new ArrayList<>();
        scanHandler = new Handler(new FontPickerDialog(this, 1));
        delayHandler = new Handler(new FontPickerDialog(this, 0));
    }

    /**
     * Deletes the saved selection rows for product type 0 from both tables of the
     * PUBLOGPHOTO_PHOTO database. Only the start button calls it, after print settings have been
     * opened.
     */
    public final void clearSavedSelection() {
        PhotoDbHelper dbHelper = new PhotoDbHelper(this, "PUBLOGPHOTO_PHOTO", null, 1, 9);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int type = 0;
        
        // The where clauses are built from the int, so they read type=0 and product_type=0 and
        // need no argument array.
        db.delete("PHOTOSELECT_INFO", "type=" + type, null);
        db.delete("PHOTOSELECT_ID_INFO", "product_type=" + type, null);
        
        dbHelper.close();
    }

    /**
     * Scans every row for one of type 2 whose index equals photoIndices[photoIndex] and returns
     * that row's position, or 0 when no row matches. scanPhotos reads groupIndex from the returned
     * row to refresh its header, so a missed match refreshes the header referenced by row 0.
     */
    public final int findGroupIndex(int photoIndex) {
        for (int i = 0; i < galleryItems.size(); i++) {
            if (((GalleryItem) galleryItems.get(i)).type == 2 && (int) this.photoIndices.get(photoIndex) == ((GalleryItem) galleryItems.get(i)).index) {
                return i;
            }
        }
        return 0;
    }

    /**
     * sortMode 0, 1 and 2 pick FieldComparator 24, 25 and 26, and any other value picks 27. Only
     * category 0 is sorted and grouped by date; other categories keep photoIndices' order and get
     * one row per photo. The list is redrawn at the end either way.
     */
    public final void regroupPhotos(int sortMode) {
        galleryItems.clear();
        if (category == 0) {
			if (sortMode == 0) {
				Collections.sort(photoIndices, new FieldComparator(24));
			} else if (sortMode == 1) {
				Collections.sort(photoIndices, new FieldComparator(25));
			} else if (sortMode == 2) {
				Collections.sort(photoIndices, new FieldComparator(26));
			} else {
				Collections.sort(photoIndices, new FieldComparator(27));
			}
			
			GalleryItem sectionHeader = null;
			int groupIndex = -1;
			String currentDate = "-1";
			int currentYear = 0;
			String dateLabel = "";
			
			for (int i = 0; i < this.photoIndices.size(); i++) 
			{
				// A photo whose visible flag is null counts as visible; only an explicit false
				// keeps it out of the rows, though it stays in photoIndices.
				PhotoItem photoItem = (PhotoItem) PhotoRepository.photos.elementAt((int) this.photoIndices.get(i));
				if (photoItem.visible == null || photoItem.visible) {
					String date = ((PhotoItem) PhotoRepository.photos.elementAt((int) this.photoIndices.get(i))).date;
					// A new header starts whenever the date string differs from the previous shown
					// photo's date. Headers therefore group runs of equal dates in sorted order,
					// and a date that appears in two separate runs gets two headers.
					if (!currentDate.equals(date)) {
						// This label stays for an empty date, for 1970.1.1, and for a date that
						// has fewer than three dot or dash parts.
						dateLabel = "촬영일 없음";
						if (!date.equals("") && !date.equals("1970.1.1")) {
							// Dot-separated dates are tried first; if that gives fewer than three
							// parts the string is split on dashes, so both year.month.day and
							// year-month-day parse.
							String[] datePartsDash = date.split("\\.");
							if (datePartsDash.length < 3) 
								datePartsDash = date.split("-");
							
							if (datePartsDash.length >= 3) 
							{
								int year = Integer.valueOf(datePartsDash[0]);
								int month = Integer.valueOf(datePartsDash[1]);
								int day = Integer.valueOf(datePartsDash[2]);
								
								String dayOfWeek = FileDownloader.dayOfWeekLabel(day, year, month, "요일");
								
								// The year appears in the label only when it differs from the
								// previous dated header's year. currentYear starts at 0, so the
								// first dated header shows its year unless the parsed year is 0.
								if (currentYear == year) 
									dateLabel = String.format("%d월 %d일 %s", month, day, dayOfWeek);
								else 
									dateLabel = String.format("%d년 %d월 %d일 %s", year, month, day, dayOfWeek);

								currentYear = year;
							}
						}
					
						// Today and yesterday replace any other label. They are whole-string
						// comparisons against BookUtils' values, so they only match a date written
						// in the same format.
						if (date.equals(BookUtils.today()))
							dateLabel = "오늘";
							
						else if (date.equals(BookUtils.yesterday()))
							dateLabel = "어제";
						
						// The previous header's flag is settled before a new one opens, now that
						// all of its children have been added.
						if (groupIndex != -1) 
							updateGroupChecked(groupIndex);
						
						// Create new header for this group 
						sectionHeader = new GalleryItem(0, 1, dateLabel);
						// groupIndex takes the value FileDownloader.addWithIndex returns for the
						// new header. Photo rows below it store that value, and updateGroupChecked
						// reads galleryItems at it.
						groupIndex = FileDownloader.addWithIndex(galleryItems, sectionHeader, 1);
						 
						currentDate = date;
					}
						
					// The photo row records the repository position and its header. The photo's
					// listPosition is set to this row's position and is rewritten on every
					// regroup.
					galleryItems.add(new GalleryItem((Integer) this.photoIndices.get(i), dateLabel, groupIndex));
					((PhotoItem) PhotoRepository.photos.elementAt((int) this.photoIndices.get(i))).listPosition = galleryItems.size() - 1;
					 
					FileDownloader.addLastIndex(galleryItems, 1, sectionHeader.children);
				}
			}
			// The last header is settled here, since no later date change reaches the check above.
			if (groupIndex != -1)
				updateGroupChecked(groupIndex);
        }
        else
        {
            // No date headers here: each photo is its own group, so the taps' updateGroupChecked reads a row that exists.
            for (int i = 0; i < this.photoIndices.size(); i++) {
                galleryItems.add(new GalleryItem((Integer) this.photoIndices.get(i), "", galleryItems.size()));
            }
        }

        // refreshList also redraws the selection count, so the header flags computed above appear
        // together with the rows.
        refreshList();
    }

    /**
     * In the normal path each call handles one photo and then calls itself for the next one, so a
     * run of photos that need no question is taken in a single chain. A photo under the minimum
     * size ends the chain and shows an ImageSelectEvent, and DuplicationSelectionListener takes
     * over when it is dismissed. Every finish updates the count, refreshes the list, hides the
     * progress layout and drops queued scan messages.
     */
    public final void scanPhotos(int startIndex) {
        // The progress layout is shown only when startIndex is 0, which covers the auto button's
        // scan and a tap on the first photo of the list.
        if (startIndex == 0 && findViewById(R.id.progressBar_layout) != null) 
            findViewById(R.id.progressBar_layout).setVisibility(View.VISIBLE);

        scanIndex = startIndex;
        ImageSelectEvent imageSelectEvent = new ImageSelectEvent(this);
        // The range is already used up, so the call ends the scan without looking at any photo.
        if (scanIndex >= processLimit) {
            updateSelectionCount();
            refreshList();
            if (findViewById(R.id.progressBar_layout) != null) 
                findViewById(R.id.progressBar_layout).setVisibility(View.GONE);
            
            scanHandler.removeMessages(0);
            return;
        }

        // The bulk path counts the same photos the auto button does: the cloud group's count, the
        // whole repository, or the chosen album.
        if (bulkScan) {
            int addedPhotoSize;
            if (category != 0) {
                addedPhotoSize = ((PhotoGroup) SelectionStore.groups.elementAt(category)).count;
            } else if (albumIndex < 0) {
                addedPhotoSize = PhotoRepository.photos.size();
            } else {
                addedPhotoSize = PhotoRepository.countInFolder(albumIndex);
            }
            for (int i = 0; i < addedPhotoSize; i++) {
                SelectedItem selectedItem = new SelectedItem();
                PhotoItem photoItem;
                int longSide;
                int shortSide;
                String fileType;
                long photoSize;
                if (category == 0) {
                	// Device photos are read through photoIndices; cloud photos are read by the
                	// loop position i directly.
                	photoItem = (PhotoItem) PhotoRepository.photos.elementAt((int) photoIndices.get(i));
                    // A width or height of 0 means the size has not been read yet; loadSize fills
                    // it in and readImageInfo is stored alongside.
                    if (photoItem.width == 0 || photoItem.height == 0) {
                        photoItem.loadSize();
                        photoItem.imageInfo = BookUtils.readImageInfo(photoItem.path);
                    }
                    longSide = photoItem.width;
                    shortSide = photoItem.height;
                    selectedItem.source = 0;
                    selectedItem.id = photoItem.id;
                    fileType = photoItem.extension;
                    photoSize = photoItem.fileSize;
                } else {
                	PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(category)).photos.get(i);
                    longSide = photoItem2.width;
                    shortSide = photoItem2.height;
                    selectedItem.source = category;
                    selectedItem.id = photoItem2.id;
                    fileType = photoItem2.extension;
                    photoItem = null;
                    // Cloud photos have no local file size, so they get exactly the limit:
                    // 31457280 bytes is 30 × 1024 × 1024, which passes the <= test.
                    photoSize = 31457280L;
                }
                // Photos already in the selection, matched by id and source through
                // SelectionStore.contains, are left as they are.
                if (!SelectionStore.contains(SelectionStore.selected, selectedItem)) {
                    // The sides are swapped so that longSide holds the larger one; square photos
                    // stay as they are.
                    if (longSide <= shortSide) {
                        int swap = longSide;
                        longSide = shortSide;
                        shortSide = swap;
                    }
					// The extension check ignores case, both sides must be at most 13000 pixels
					// and the file at most 30 MB. The size minimum is skipped when ignoreMinSize
					// is set, because && binds tighter than ||. Example: a 400×600 jpg against
					// minWidth 525 fails unless ignoreMinSize is true.
					if ((fileType.toLowerCase().equals("jpg") || fileType.toLowerCase().equals("jpeg")
													  || fileType.toLowerCase().equals("png")
													  || fileType.toLowerCase().equals("heic")
													  || fileType.toLowerCase().equals("heif")) 
													  && shortSide <= 13000 && longSide <= 13000 
													  && photoSize <= 31457280L
													  && (ignoreMinSize || shortSide >= minWidth && longSide >= minHeight)) {
						SelectionStore.selected.add(selectedItem);
						if (category == 0) {
							// Device photos also carry a selected flag on the repository item;
							// cloud photos exist only in the store.
							photoItem.selected = true;
						}
					}
                }
                // The header of the row found for position i is refreshed after each photo, so its
                // flag tracks the growing selection.
                updateGroupChecked(((GalleryItem) galleryItems.get(findGroupIndex(i))).groupIndex);
            }
            refreshList();
            refreshList();
            // Clearing the flag sends the next call back to the one-photo-at-a-time path.
            bulkScan = false;
            if (findViewById(R.id.progressBar_layout) != null) 
                findViewById(R.id.progressBar_layout).setVisibility(View.GONE);
            
            scanHandler.removeMessages(0);
            return;
        }

        SelectedItem selectedItem = new SelectedItem();
        PhotoItem photoItem;
        PhotoItem2 photoItem2;
        int shortSide;
        int longSide;
        String photoType;
        String photoPath;
        long photoSize;
        if (category == 0) {
	        // The single path works on photoIndices[scanIndex], which equals startIndex at this
	        // point.
	        photoItem = (PhotoItem) PhotoRepository.photos.elementAt((int) photoIndices.get(scanIndex));
            if (photoItem.width == 0 || photoItem.height == 0) {
                photoItem.loadSize();
                photoItem.imageInfo = BookUtils.readImageInfo(photoItem.path);
            }
            selectedItem.id = photoItem.id;
            selectedItem.source = 0;
            // Width goes into shortSide and height into longSide at first; the swap below puts
            // them in order.
            shortSide = photoItem.width;
            longSide = photoItem.height;
            photoType = photoItem.extension;
            photoPath = photoItem.path;
            photoSize = photoItem.fileSize;
            photoItem2 = null;
        } else {
            photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(category)).photos.get(scanIndex);
            selectedItem.id = photoItem2.id;
            selectedItem.source = category;
            shortSide = photoItem2.width;
            longSide = photoItem2.height;
            photoType = photoItem2.extension;
            // The cloud path is the source's folder plus the file name and is used only for the
            // prompt.
            photoPath = PathConstants.sourceDirs[selectedItem.source] + photoItem2.fileName;
            photoItem = null;
            photoSize = 31457280L;
        }

        // The prompt is told whether the photo comes from the device or from a cloud source.
        if ((selectedItem.source == 0)) {
            imageSelectEvent.cloudSource = false;
        } else
        	imageSelectEvent.cloudSource = true;
        // An already selected photo goes to the last branch, which only refreshes the header and
        // moves on.
        if (!SelectionStore.contains(SelectionStore.selected, selectedItem)) {
            // The sides are ordered before comparing. Example: a 4000×3000 photo is checked as
            // shortSide 3000 and longSide 4000.
            if (shortSide > longSide) {
                int swap = longSide;
                longSide = shortSide;
                shortSide = swap;
            }
            // The five extension tests are joined with &&, so that part is true only for a type
            // outside jpg, jpeg, png, heic and heif. A side over 13000 pixels or a file over 30 MB
            // also skips the photo without asking.
            if (!photoType.toLowerCase().equals("jpg") 
				&& !photoType.toLowerCase().equals("jpeg") 
				&& !photoType.toLowerCase().equals("png")
				&& !photoType.toLowerCase().equals("heic") 
				&& !photoType.toLowerCase().equals("heif") 
				|| shortSide > 13000 
				|| longSide > 13000
				|| photoSize > 31457280L)
			{
	            // The header is refreshed even for a skipped photo, because earlier photos of the
	            // same group may have been taken in this chain.
	            updateGroupChecked(((GalleryItem) galleryItems.get(findGroupIndex(startIndex))).groupIndex);
	            // The code moves to the next position and finishes if the range is done, otherwise
	            // it recurses. The finish block is the same in all three branches.
	            scanIndex++;
	            if (scanIndex >= processLimit) {
					updateSelectionCount();
					refreshList();
					if (findViewById(R.id.progressBar_layout) != null) 
						findViewById(R.id.progressBar_layout).setVisibility(View.GONE);
					
					scanHandler.removeMessages(0);
					return;
	            } 
	            
	            
	            scanPhotos(scanIndex);
            } else if (shortSide >= minWidth && longSide >= minHeight) {
            	// Large enough, so the photo is taken without a question and stored with checked
            	// false.
            	if (selectedItem.source == 0)
                	photoItem.selected = true;
            	selectedItem.checked = false;
                SelectionStore.selected.add(selectedItem);
                 
                updateGroupChecked(((GalleryItem) galleryItems.get(findGroupIndex(startIndex))).groupIndex);
                scanIndex++;
                if (scanIndex >= processLimit) {
                    updateSelectionCount();
                    refreshList();
                    if (findViewById(R.id.progressBar_layout) != null) 
                        findViewById(R.id.progressBar_layout).setVisibility(View.GONE);
                     
                    scanHandler.removeMessages(0);
                    return;
                }
                 
                scanPhotos(scanIndex);
            } else {
				// Below the minimum: a device photo is marked selected before the user answers.
				// The prompt gets the limits, the ordered sides, the path and the reason LOW, and
				// scanIndex does not move in this call.
				if (selectedItem.source == 0) {
					((PhotoItem) PhotoRepository.photos.elementAt((int) photoIndices.get(scanIndex))).selected = true;
				}
				
				imageSelectEvent.minWidth = minWidth;
				imageSelectEvent.minHeight = minHeight;
				imageSelectEvent.photoWidth = shortSide;
				imageSelectEvent.photoHeight = longSide;
				imageSelectEvent.paths.add(photoPath);
				imageSelectEvent.reasons.add("LOW");
            }
        } else {
            // Already selected: the header is refreshed and the scan moves on to the next
            // position.
            updateGroupChecked(((GalleryItem) galleryItems.get(findGroupIndex(startIndex))).groupIndex);
            scanIndex++;
            if (scanIndex >= processLimit) {
				updateSelectionCount();
				refreshList();
				if (findViewById(R.id.progressBar_layout) != null) 
					findViewById(R.id.progressBar_layout).setVisibility(View.GONE);
				
				scanHandler.removeMessages(0);
				return;
            }
            
            scanPhotos(scanIndex);
        }
        // Only the LOW branch adds a path in a given call, so one prompt appears per stop. In the
        // branches that recurse, this frame's event has no paths once the inner calls return.
        if (imageSelectEvent.paths.size() > 0) {
            imageSelectEvent.show();
            // The listener is attached after show() and gets the pending SelectedItem and the
            // photo objects; the one that does not match the source is null.
            imageSelectEvent.setOnDismissListener(new DuplicationSelectionListener(this, selectedItem, photoItem, photoItem2));
        }
    }

    /**
     * 사진 칸 하나를 눌렀을 때 (RecyclerTouchListener mode 18). 고른 사진이면 선택에서 뺀다. 아니면 그 한 장만
     * scanHandler 로 scanPhotos 에 넘긴다 (processLimit 을 그 다음 자리로): 형식과 크기를 보고 고르며, 작은
     * 사진이면 묻는다. 고른 장수는 scanPhotos 가 끝에서 다시 보인다.
     */
    public static void togglePhoto(PhotoSelectMainActivity activity, int position) {
        GalleryItem item = (GalleryItem) activity.galleryItems.get(position);
        SelectedItem selectedItem = new SelectedItem();
        selectedItem.source = activity.category;
        if (activity.category == 0) {
            // The id comes from the row's index, read from the repository for device photos or
            // from the current group for cloud photos.
            selectedItem.id = ((PhotoItem) PhotoRepository.photos.elementAt(item.index)).id;
        } else {
            selectedItem.id = ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(activity.category)).photos.elementAt(item.index)).id;
        }
        // An already selected photo is removed. Only device photos clear their selected flag and
        // refresh their header; for cloud sources no header flag is touched here.
        if (SelectionStore.contains(SelectionStore.selected, selectedItem)) {
            SelectionStore.remove(SelectionStore.selected, selectedItem);
            if (activity.category == 0) {
                ((PhotoItem) PhotoRepository.photos.elementAt(item.index)).selected = false;
                activity.updateGroupChecked(item.groupIndex);
            }
            activity.refreshList();
            return;
        }
        // scanPhotos counts positions in photoIndices, so the row's repository index is turned
        // back into its position, and processLimit one past it limits the scan to this photo.
        // Example: a row for repository photo 42 at position 5 sends arg1 5 with processLimit 6.
        int scanIndex = activity.photoIndices.indexOf(item.index);
        activity.processLimit = scanIndex + 1;
        activity.scanHandler.sendMessage(activity.scanHandler.obtainMessage(0, scanIndex, 0));
    }

    /**
     * 날짜 헤더를 눌렀을 때 (RecyclerTouchListener mode 18). 그 날의 사진이 모두 골라져 있으면 모두 뺀다. 아니면
     * 그 날의 사진들을 사진 한 장 누름처럼 scanHandler 로 scanPhotos 에 넘긴다 (첫 사진 자리부터, processLimit 을
     * 마지막 사진 다음 자리로): 고른 사진은 건너뛰고, 형식과 크기를 보고 고르며, 작은 사진이면 묻는다.
     */
    public static void toggleGroup(PhotoSelectMainActivity activity, int position) {
        GalleryItem header = (GalleryItem) activity.galleryItems.get(position);
        // A header with no children does nothing.
        if (header.children.size() == 0) {
            return;
        }
        // The flag is recomputed first, so the decision uses the current selection rather than a
        // flag that may be out of date.
        activity.updateGroupChecked(position);
        if (header.checked) {
            // Every child is selected, so each child's device photo is removed. The entries are
            // built with source 0, which matches because date headers are only built in category
            // 0.
            for (int k = 0; k < header.children.size(); k++) {
                PhotoItem photo = (PhotoItem) PhotoRepository.photos.elementAt(((GalleryItem) activity.galleryItems.get((Integer) header.children.get(k))).index);
                SelectedItem selectedItem = new SelectedItem();
                selectedItem.source = 0;
                selectedItem.id = photo.id;
                SelectionStore.remove(SelectionStore.selected, selectedItem);
                photo.selected = false;
            }
            header.checked = false;
            activity.refreshList();
            return;
        }
        // The positions of the first and last children in photoIndices set the scan range; photos
        // in between that are already selected are skipped by scanPhotos.
        int first = activity.photoIndices.indexOf(((GalleryItem) activity.galleryItems.get((Integer) header.children.get(0))).index);
        int last = activity.photoIndices.indexOf(((GalleryItem) activity.galleryItems.get((Integer) header.children.get(header.children.size() - 1))).index);
        activity.processLimit = last + 1;
        activity.scanHandler.sendMessage(activity.scanHandler.obtainMessage(0, first, 0));
    }

    /**
     * The first call creates the adapter and attaches the touch listener (mode 18) that routes
     * taps to togglePhoto and toggleGroup, plus a scroll listener (kind 20). Later calls only
     * notify the adapter. The count bar is redrawn every time.
     */
    public final void refreshList() {
        if (photoAdapter == null) {
            photoAdapter = new SelectImageAdapter(this, galleryItems, 18);
            com.google.android.gms.internal.ads.c_2.s(photoList, 3);
            photoList.addOnItemTouchListener(new RecyclerTouchListener(this, 18));
            photoList.setAdapter(photoAdapter);
            photoList.addOnScrollListener(new RecyclerScrollListener(this, 20));
        } else {
            photoAdapter.notifyDataSetChanged();
        }
        updateSelectionCount();
    }


    /**
     * Shows the selected count against PhotoRepository.photos.size() as HTML, with the total in
     * white. The total is the device photo count whichever category is shown.
     */
    public final void updateSelectionCount() {
        HorizontalListView horizontalListView = findViewById(R.id.horizontialListView);
        // Nothing changes when the count view is absent from the layout or the store's list is
        // null.
        if (findViewById(R.id.txtTotalPhotoCount) != null && SelectionStore.selected != null) {
            TextView countTextView = findViewById(R.id.txtTotalPhotoCount);
            StringBuilder sb = new StringBuilder("<font color='#ffc73c'>");
            FileDownloader.appendCount(SelectionStore.selected, sb, "</font>장 / <font color='#ffffff'>");
            sb.append(PhotoRepository.photos.size());
            sb.append("</font>장");
            countTextView.setText(Html.fromHtml(sb.toString()));
            // The horizontal strip's adapter is created on first use with a
            // PhotoFilterClickListener of kind 2, then notified on every call.
            if (selectedPhotoAdapter == null) {
                PhotoFilterClickListener photoFilterClickListener = new PhotoFilterClickListener(this, 2);
                selectedPhotoAdapter = new SelectedPhotoAdapter(this, photoFilterClickListener, displayOptions, imageLoader);
                horizontalListView.setAdapter(selectedPhotoAdapter);
            }
            selectedPhotoAdapter.notifyDataSetChanged();
            // A fresh Handler runs HandlerCallback kind 17 on the strip 300 ms later, after the
            // adapter has been notified.
            new Handler(new HandlerCallback(this, horizontalListView, 17)).sendEmptyMessageDelayed(0, 300L);
        }
    }

    /**
     * Only RESULT_OK (-1) is handled. Request 10 only redraws. Requests 21 to 24 are the login
     * screens that onClick starts when a source group has no photos, and on success they switch to
     * categories 1 to 4 the same way the source buttons do.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        if (i2 == -1) {
         if (i == 10) {
                refreshList();
            } else {
                if (i == 21) {
                    category = 1;
                    titleView.setText("카카오스토리");
                    selectPanel.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortLayout).setVisibility(View.GONE);
                    allPhotosPanel.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.imgAllPhoto)).setImageResource(R.drawable.album_icon);
                    bottomBar.setVisibility(View.GONE);
                    // photoIndices is refilled with the group's positions before regrouping, so
                    // the source's photos show in their stored order.
                    photoIndices.clear();
                    for (int index = 0; index < ((PhotoGroup) SelectionStore.groups.elementAt(category)).photos.size(); index = androidx.concurrent.futures.a_2.d(index, photoIndices, index, 1)) {
                        // each step adds the index to photoIndices
                    }
                    regroupPhotos(0);
                } else if (i == 22) {
                    category = 2;
                    titleView.setText("구글드라이브");
                    selectPanel.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortLayout).setVisibility(View.GONE);
                    allPhotosPanel.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.imgAllPhoto)).setImageResource(R.drawable.album_icon);
                    bottomBar.setVisibility(View.GONE);
                    photoIndices.clear();
                    for (int index = 0; index < ((PhotoGroup) SelectionStore.groups.elementAt(category)).photos.size(); index = androidx.concurrent.futures.a_2.d(index, photoIndices, index, 1)) {
                        // each step adds the index to photoIndices
                    }
                    regroupPhotos(0);
                } else if (i == 23) {
                    category = 3;
                    titleView.setText("페이스북");
                    selectPanel.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortLayout).setVisibility(View.GONE);
                    allPhotosPanel.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.imgAllPhoto)).setImageResource(R.drawable.album_icon);
                    bottomBar.setVisibility(View.GONE);
                    photoIndices.clear();
                    for (int index = 0; index < ((PhotoGroup) SelectionStore.groups.elementAt(category)).photos.size(); index = androidx.concurrent.futures.a_2.d(index, photoIndices, index, 1)) {
                        // each step adds the index to photoIndices
                    }
                    regroupPhotos(0);
                } else if (i == 24) {
                    category = 4;
                    titleView.setText("인스타그램");
                    selectPanel.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortLayout).setVisibility(View.GONE);
                    allPhotosPanel.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.imgAllPhoto)).setImageResource(R.drawable.album_icon);
                    bottomBar.setVisibility(View.GONE);
                    photoIndices.clear();
                    for (int index = 0; index < ((PhotoGroup) SelectionStore.groups.elementAt(category)).photos.size(); index = androidx.concurrent.futures.a_2.d(index, photoIndices, index, 1)) {
                        // each step adds the index to photoIndices
                    }
                    regroupPhotos(0);
                }
            }
        }
    }

    /**
     * Add-photo mode cancels back to the caller and a cart entry reopens CartActivity; otherwise a
     * confirmation asks before leaving, and ActionDismissListener kind 2 handles the answer.
     * overridePendingTransition(0, 0) turns off the transition animation.
     */
    @Override
    public final void onBackPressed() {
        Dialog messageDialog;
        if (addPhotoMode) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(0, 0);
        } else if (fromCart) {
            startActivity(new Intent(this, CartActivity.class));
            finish();
            overridePendingTransition(0, 0);
        } else {
            messageDialog = new MessageDialog2(this, "\n사진선택을 취소하고 메인으로\n이동하시겠습니까?");
            messageDialog.setOnDismissListener(new ActionDismissListener(this, 2));
            messageDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        int i2;
        // The dispatch is by view id. The title and the album indicator skip the middle chain and
        // reach the album panel toggle at the end.
        int i = view.getId();
        if (i == R.id.backButton) {
            onBackPressed();
        } else if (i == R.id.sortLayout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
            builder.setTitle("정렬방식선택");
            builder.setItems(sortOptions, new PrintDialogClickListener(this, 0));
            builder.create().show();
        } else if (i != R.id.allPhotoLayout && i != R.id.albumIndicator) {
            if (i == R.id.kakaoLayout) {
                showOnlyAiroPhotos = false;
                // A source group with count 0 opens its login screen instead, and onActivityResult
                // finishes the switch on request code 21. The other three sources follow the same
                // pattern with codes 22, 23 and 24.
                if (((PhotoGroup) SelectionStore.groups.elementAt(1)).count == 0) {
                    startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), 21);
                    overridePendingTransition(0, 0);
                    return;
                }
                category = 1;
                titleView.setText("카카오스토리");
                selectPanel.setVisibility(View.VISIBLE);
                // The sort control is hidden for cloud sources because regroupPhotos sorts only
                // category 0.
                findViewById(R.id.sortLayout).setVisibility(View.GONE);
                allPhotosPanel.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.imgAllPhoto)).setImageResource(R.drawable.album_icon);
                bottomBar.setVisibility(View.GONE);
                photoIndices.clear();
                for (i2 = 0; i2 < ((PhotoGroup) SelectionStore.groups.elementAt(category)).photos.size(); i2 = androidx.concurrent.futures.a_2.d(i2, photoIndices, i2, 1)) {
                    // each step adds the index to photoIndices
                }
                regroupPhotos(0);
            } else if (i == R.id.googleLayout) {
                showOnlyAiroPhotos = false;
                if (((PhotoGroup) SelectionStore.groups.elementAt(2)).count == 0) {
                    startActivityForResult(new Intent(this, GoogleSignInActivity.class), 22);
                    overridePendingTransition(0, 0);
                    return;
                }
                category = 2;
                titleView.setText("구글드라이브");
                selectPanel.setVisibility(View.VISIBLE);
                findViewById(R.id.sortLayout).setVisibility(View.GONE);
                allPhotosPanel.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.imgAllPhoto)).setImageResource(R.drawable.album_icon);
                bottomBar.setVisibility(View.GONE);
                photoIndices.clear();
                for (i2 = 0; i2 < ((PhotoGroup) SelectionStore.groups.elementAt(category)).photos.size(); i2 = androidx.concurrent.futures.a_2.d(i2, photoIndices, i2, 1)) {
                    // each step adds the index to photoIndices
                }
                regroupPhotos(0);
            } else if (i == R.id.facebookLayout) {
                showOnlyAiroPhotos = false;
                if (((PhotoGroup) SelectionStore.groups.elementAt(3)).count == 0) {
                    startActivityForResult(new Intent(this, FacebookLoginActivity.class), 23);
                    overridePendingTransition(0, 0);
                    return;
                }
                category = 3;
                titleView.setText("페이스북");
                selectPanel.setVisibility(View.VISIBLE);
                findViewById(R.id.sortLayout).setVisibility(View.GONE);
                allPhotosPanel.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.imgAllPhoto)).setImageResource(R.drawable.album_icon);
                bottomBar.setVisibility(View.GONE);
                photoIndices.clear();
                for (i2 = 0; i2 < ((PhotoGroup) SelectionStore.groups.elementAt(category)).photos.size(); i2 = androidx.concurrent.futures.a_2.d(i2, photoIndices, i2, 1)) {
                    // each step adds the index to photoIndices
                }
                regroupPhotos(0);
            } else if (i == R.id.instagramLayout) {
                showOnlyAiroPhotos = false;
                if (((PhotoGroup) SelectionStore.groups.elementAt(4)).count == 0) {
                    startActivityForResult(new Intent(this, InstagramLoginActivity.class), 24);
                    overridePendingTransition(0, 0);
                    return;
                }
                category = 4;
                titleView.setText("인스타그램");
                selectPanel.setVisibility(View.VISIBLE);
                findViewById(R.id.sortLayout).setVisibility(View.GONE);
                allPhotosPanel.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.imgAllPhoto)).setImageResource(R.drawable.album_icon);
                bottomBar.setVisibility(View.GONE);
                photoIndices.clear();
                for (i2 = 0; i2 < ((PhotoGroup) SelectionStore.groups.elementAt(category)).photos.size(); i2 = androidx.concurrent.futures.a_2.d(i2, photoIndices, i2, 1)) {
                    // each step adds the index to photoIndices
                }
                regroupPhotos(0);
            } else if (i == R.id.autoAiroButton) {
                // The auto button first gathers, into one notice, the photos the scan will skip:
                // unsupported type (PNG), a side over 13000 (HIGH), or a file over 30 MB (SIZE).
                // It then scans the whole range, which selects the rest and stops at small photos.
                if (category != 0) {
                	processLimit = ((PhotoGroup) SelectionStore.groups.elementAt(category)).count;
                } else if (albumIndex < 0) {
                	processLimit = PhotoRepository.photos.size();
                } else {
                	processLimit = PhotoRepository.countInFolder(albumIndex);
                }
                ImageSelectEvent imageSelectEvent = new ImageSelectEvent(this);
                // The checks run in order type, then sides, then file size, and file size only for
                // photos whose sides are within limits, so each photo gets at most one reason.
                for (int i3 = 0; i3 < processLimit; i3++) {
                    int source;
                    String fileType;
                    long fileSize;
                    Long photoId;
                    int width;
                    int height;
                    String fileName;
                    
                    if (category == 0) {
                    	// Device sizes are not loaded here; an unread size is 0 and passes the
                    	// pixel limits, and scanPhotos reads it later.
                    	PhotoItem photoItem = (PhotoItem) PhotoRepository.photos.elementAt((int) photoIndices.get(i3));
                        photoId = photoItem.id;
                        width = photoItem.width;
                        height = photoItem.height;
                        fileType = photoItem.extension;
                        fileName = photoItem.path;
                        fileSize = photoItem.fileSize;
                        source = 0;
                    } else {
                    	PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(category)).photos.get(i3);
                        photoId = photoItem2.id;
                        source = category;
                        width = photoItem2.width;
                        height = photoItem2.height;
                        fileType = photoItem2.extension;
                        // For cloud photos the notice lists the URL rather than a local path.
                        fileName = photoItem2.url;
                        fileSize = 31457280L;
                    }

                    if (source == 0) {
                        imageSelectEvent.cloudSource = false;
                    } else {
                    	imageSelectEvent.cloudSource = true;
                    }

                    boolean isSelected = false;
                	
                    // An already selected photo is found by comparing id and source against every
                    // entry in the store.
                    for (int i6 = 0; i6 < SelectionStore.selected.size(); i6++) {
                        if (((SelectedItem) SelectionStore.selected.get(i6)).id.equals(photoId) && ((SelectedItem) SelectionStore.selected.get(i6)).source == source) {
                            isSelected = true;
                            break;
                        }
                    }
                    if (!isSelected) {
                        // The smaller side is put into width. Example: 5000×14000 becomes width
                        // 5000, height 14000 and is listed as HIGH.
                        if (width > height) {
                            int swap = height;
                            height = width;
                            width = swap;
                        }

                        if (!fileType.toLowerCase().equals("jpg") 
	                        	&& !fileType.toLowerCase().equals("jpeg") 
	                        	&& !fileType.toLowerCase().equals("png")
	                            && !fileType.toLowerCase().equals("heic")
	                            && !fileType.toLowerCase().equals("heif")) {
                            imageSelectEvent.paths.add(fileName);
                            imageSelectEvent.reasons.add("PNG");
                        } else if (width <= 13000 && height <= 13000) {
                        	if (fileSize > 31457280L) {
                        		imageSelectEvent.paths.add(fileName);
                        		imageSelectEvent.reasons.add("SIZE");
                        	}
                        } else {
                            imageSelectEvent.paths.add(fileName);
                            imageSelectEvent.reasons.add("HIGH");
                        }
                    }
                }
                if (imageSelectEvent.paths.size() > 0) {
                    imageSelectEvent.show();
                }
                // show() does not block, so the scan starts while the notice is open, and the
                // progress layout appears because the scan starts at 0.
                scanPhotos(0);
            } else if (i == R.id.paintResetButton) {
                // Device flags are cleared first through the store's entries, then the header
                // flags, and the store is emptied last because the flags are found through its
                // entries.
                for (SelectedItem selectedItem : (ArrayList<SelectedItem>) SelectionStore.selected) {
                	if (selectedItem.source == 0) {
                		PhotoRepository.findById(selectedItem.id).selected = false;
                	}
                }
                for (int i4 = 0; i4 < galleryItems.size(); i4++) {
                    if (((GalleryItem) galleryItems.get(i4)).checked) {
                        ((GalleryItem) galleryItems.get(i4)).checked = false;
                    }
                }
                SelectionStore.selected.clear();
                refreshList();
            } else if (i == R.id.startInstantProofButton) {
                if (SelectionStore.selected.size() == 0) {
                    new MessageDialog3(this, "인화할 사진을 선택해 주십시오.", 1).show();
                } else if (!confirmed) {
                    // The flag is set before any work, so a second press while downloads run does
                    // nothing.
                    confirmed = true;
                    // The loop walks backwards so removals do not shift positions not yet visited.
                    // It drops items whose id matches no selected id; source is not compared.
                    for (i2 = printInfo.itemList.size() - 1; i2 >= 0; i2--) {
        				app.model.PhotoItem photoItem = (app.model.PhotoItem) printInfo.itemList.get(i2);
        				boolean found = false;
                        for (int j = 0; j < SelectionStore.selected.size(); j++) {
                            if (((SelectedItem) SelectionStore.selected.get(j)).id.equals(photoItem.id)) {
                                found = true;
                            }
                        }
                        if (!found) {
                            printInfo.itemList.remove(photoItem);
                        }
                    }
                    // In add-photo mode the photos printInfo held on entry come first, followed by
                    // the items kept above.
                    if (addPhotoMode) {
                        ArrayList copyList = FileDownloader.newList();
                        for (app.model.PhotoItem photo : (ArrayList<app.model.PhotoItem>) printInfo.itemList) {
                            copyList.add(photo);
                        }
                        printInfo.itemList.clear();
                        for (app.model.PhotoItem photo : (ArrayList<app.model.PhotoItem>) previousSelection) {
                            printInfo.itemList.add(photo);
                        }
                        for (app.model.PhotoItem photo : (ArrayList<app.model.PhotoItem>) copyList) {
                            printInfo.itemList.add(photo);
                        }
                    }

                    ArrayList photosToDownload = new ArrayList<>();
                    ArrayList destinationPaths = new ArrayList<>();
                    // Device photos copy their fields from the repository and read pixel bounds
                    // with inJustDecodeBounds, which decodes only the header. If the bounds cannot
                    // be read, width and height stay unset.
                    for (i2 = 0; i2 < SelectionStore.selected.size(); i2++) {
                    	SelectedItem selectedItem = (SelectedItem) SelectionStore.selected.get(i2);
                        app.model.PhotoItem airoPhoto = new app.model.PhotoItem();
                        airoPhoto.printSize = printSize;
                        if (selectedItem.source == 0) {
                        	PhotoItem photoItem = PhotoRepository.findById(selectedItem.id);
                            airoPhoto.fileName = photoItem.fileName;
                            airoPhoto.folderPath = photoItem.folderPath;
                            airoPhoto.path = photoItem.path;
                            airoPhoto.fileSize = photoItem.fileSize;
                            airoPhoto.id = photoItem.id;
                            airoPhoto.takenDate = photoItem.takenDate;
                            airoPhoto.orientation = airoPhoto.readOrientation();
                            try {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(airoPhoto.path, options);
                                airoPhoto.width = options.outWidth;
                                airoPhoto.height = options.outHeight;
                            } catch (Exception exception) {
                                // size stays unset when the bounds cannot be read
                            }
						} else {
                        	// For cloud entries the SelectedItem id is used as the position in the
                        	// group's photos.
                        	PhotoItem2 photoElement = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(selectedItem.source)).photos.elementAt(selectedItem.id.intValue());
                            airoPhoto.folderPath = PathConstants.sourceDirs[selectedItem.source];
                            if (selectedItem.source != 2) {
                                airoPhoto.fileName = photoElement.url.split("\\?")[0].substring(7).replace("/", "_");
                            } else {
                                airoPhoto.fileName = photoElement.fileName;
                            }

                            airoPhoto.width = photoElement.width;
                            airoPhoto.height = photoElement.height;
                            airoPhoto.path = airoPhoto.folderPath + airoPhoto.fileName;
                            airoPhoto.id = photoElement.id;
                            // Missing local copies are queued as URL and target path at matching
                            // positions of the two lists; photos already on disk read their
                            // orientation now.
                            if (!FileUtils.exists(new File(airoPhoto.path))) {
                                photosToDownload.add(photoElement.url);
                                destinationPaths.add(airoPhoto.path);
                            } else {
                                airoPhoto.orientation = airoPhoto.readOrientation();
                            }
                        }
                        // Print dimensions follow printSize, and Navigator.calculateRatio then
                        // works on the filled-in item.
                        airoPhoto.printWidth = BookUtils.printWidthFor(airoPhoto.printSize);
                        airoPhoto.printHeight = BookUtils.printHeightFor(airoPhoto.printSize);
                        Navigator.calculateRatio(airoPhoto);

						String textLine1 = "PhotoSelect = " + airoPhoto.fileName;
						String textLine2 = "width = " + airoPhoto.width;
						
                        // Each item's name, size and orientation are logged at error level, with
                        // the name line as tag.
                        Log.e(textLine1, textLine2);
						
                        textLine2 = "height = " + airoPhoto.height;
                        Log.e(textLine1, textLine2);

						textLine2 = "Orientation = " + ImageUtils.getOrientation(airoPhoto.path);
						Log.e(textLine1, textLine2);

                        Navigator.calculateRatio(airoPhoto);
                        printInfo.itemList.add(airoPhoto);
                    }
                    // When any file must be fetched, CopyImagesTask gets both lists and this
                    // handler returns without leaving the screen; printInfo already holds every
                    // item.
                    if (photosToDownload.size() > 0) {
                        CopyImagesTask copyTask = new CopyImagesTask(this);
                        copyTask.sourceUrls = photosToDownload;
                        copyTask.targetPaths = destinationPaths;
                        copyTask.execute(new Void[0]);
                        return;
                    }
                    // An OutOfMemoryError during the hand-off is reported with a toast and the
                    // screen stays open.
                    try {
                        if (addPhotoMode) {
                            Intent intent = new Intent();
                            intent.putExtra("PRINT_INFO", printInfo);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            overridePendingTransition(0, 0);
                        } else {
                            Intent intent2 = new Intent(this, PrintSettingActivity.class);
                            intent2.putExtra("PRINT_INFO", printInfo);
                            intent2.putExtra("fromcart", fromCart);
                            startActivity(intent2);
                            finish();
                            overridePendingTransition(0, 0);
                            // Saved selection rows are removed only on the print settings path,
                            // not in add-photo mode.
                            clearSavedSelection();
                        }
                    } catch (OutOfMemoryError e) {
                        Toast.makeText(this, "메모리가 부족하여 정상동작을 진행할수 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (!showOnlyAiroPhotos) {
            ((TextView) findViewById(R.id.allPhotoLayout)).setText("모든 사진");
            // The title or indicator was pressed while a list is shown, so the album panel opens
            // over the grid and the bottom bar appears.
            allPhotosPanel.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.imgAllPhoto)).setImageResource(R.drawable.all_photo_close_icon);
            selectPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            showOnlyAiroPhotos = true;
        } else {
            showOnlyAiroPhotos = false;
            // When the panel closes, the device category rebuilds the album list, whose auto-click
            // restores the album. A cloud category re-runs its source button's handler.
            if (category == 0) {
                populateAlbumList();
            } else if (category == 1) {
                onClick(findViewById(R.id.kakaoLayout));
            } else if (category == 2) {
                onClick(findViewById(R.id.googleLayout));
            } else if (category == 3) {
                onClick(findViewById(R.id.facebookLayout));
            } else if (category == 4) {
                onClick(findViewById(R.id.instagramLayout));
            }
        }
    }

    /**
     * Reads the order and mode extras, sets the size minimum for the print size, and wires the
     * views. It then shows the loading state and posts delayHandler after 50 ms. Outside add-photo
     * mode it offers to restore a selection that CartHolder has saved.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select_main);
        printInfo = (PrintItem) getIntent().getSerializableExtra("PRINT_INFO");
        fromCart = getIntent().getBooleanExtra("fromcart", false);
        addPhotoMode = getIntent().getBooleanExtra("addPhoto", false);
        printSize = getIntent().getIntExtra("PRINT_SIZE", 0);
        // PRINT_SIZE sets the smallest short and long side in pixels; codes outside 0 to 10 keep
        // the constructor's 350 and 500. Example: code 4 needs at least 750 by 1050, so a 700×1200
        // photo is asked about.
        switch (printSize) {
            case 0:
            	minWidth = 525;
                minHeight = 600;
                break;
            case 1:
            	minWidth = 525;
                minHeight = 750;
                break;
            case 2:
            	minWidth = 600;
                minHeight = 900;
                break;
            case 3:
            	minWidth = 600;
                minHeight = 900;
                break; 
            case 4:
            	minWidth = 750;
                minHeight = 1050;
                break;
            case 5:
            	minWidth = 900;
                minHeight = 1200;
                break;
            case 6:
            	minWidth = 1200;
                minHeight = 1500;
                break;
            case 7:
            	minWidth = 1500;
                minHeight = 2100;
                break;
            case 8:
            	minWidth = 1650;
                minHeight = 2100;
                break; 
            case 9:
            	minWidth = 1800;
                minHeight = 2550;
                break;
            case 10:
            	minWidth = 1275;
                minHeight = 1650;
                break;
        }
        // Add-photo mode starts from an empty selection, and printInfo's items move to
        // previousSelection. A null printInfo or item list is caught and printed.
        if (addPhotoMode) {
            try {
                SelectionStore.selected.clear();
                try {
                    previousSelection.clear();
                    previousSelection.addAll(printInfo.itemList);
                    printInfo.itemList.clear();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        titleView = findViewById(R.id.allPhotoLayout);
        titleView.setOnClickListener(this);
        albumContainer = findViewById(R.id.albumListContainer);
        loadingView = findViewById(R.id.progressBar_layout);
        LoadingViewTarget viewTarget = new LoadingViewTarget((ImageView) findViewById(R.id.imgLoading), 1);
        com.bumptech.glide.RequestBuilder gifRequest = com.bumptech.glide.Glide.with(this).load(R.drawable.img_loading_placeholder); // into() needs a load(); the tree has no loading GIF
        gifRequest.into(viewTarget);
        RelativeLayout topBar = findViewById(R.id.photo_select_top);
        bottomBar = findViewById(R.id.bottomLayout);
        ScrollView albumListScroll = findViewById(R.id.albumList_scroll);
        allPhotosPanel = findViewById(R.id.allPhotoScroll);
        GridView allPhotoGrid = findViewById(R.id.albumPhotoGrid);
        photoList = findViewById(R.id.photoList);
        selectPanel = findViewById(R.id.photo_select_container);
        selectPanel.setVisibility(View.GONE);
        findViewById(R.id.preview_layout).setVisibility(View.GONE);
        findViewById(R.id.view_toggle_button).setVisibility(View.GONE);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.startInstantProofButton).setOnClickListener(this);
        findViewById(R.id.paintResetButton).setOnClickListener(this);
        findViewById(R.id.autoAiroButton).setOnClickListener(this);
        findViewById(R.id.sortLayout).setOnClickListener(this);
        findViewById(R.id.albumIndicator).setOnClickListener(this);
        findViewById(R.id.kakaoLayout).setOnClickListener(this);
        findViewById(R.id.googleLayout).setOnClickListener(this);
        findViewById(R.id.facebookLayout).setOnClickListener(this);
        findViewById(R.id.instagramLayout).setOnClickListener(this);
        
        // The title reads all photos only when the repository's media list is non-empty.
        if (PhotoRepository.mediaList.size() > 0) {
            titleView.setText("모든 사진");
        }
        // This first refreshList creates the adapter over the still-empty rows.
        refreshList();
        bottomBar.setVisibility(View.GONE);
        allPhotosPanel.setVisibility(View.GONE);
        selectPanel.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // The auto-select button is hidden from the start.
        findViewById(R.id.autoAiroButton).setVisibility(View.GONE);
        delayHandler.sendEmptyMessageDelayed(0, 50);
        if (!addPhotoMode) {
            // CartHolder kind 5 loads the selection saved under key 0. If there is one, the
            // confirm dialog's AiroSelectionListener receives the loaded list.
            CartHolder holder = new CartHolder((Object) this, 5);
            holder.open();
            ArrayList cartItems = holder.loadSelections(0);
            holder.close();
            if (cartItems.size() > 0) {
                Dialog confirmDialog = new ConfirmDialog(this, "사진 선택 후 편집하지 않은 내역이 있습니다.\n이전에 선택했었던 사진을 다시 선택할까요?\n단, 이동/삭제된 사진은 제외됩니다.", "예", "아니오");
                confirmDialog.setOnDismissListener(new AiroSelectionListener(this, cartItems));
                confirmDialog.show();
            }
        }
    }

    /**
     * Later resumes rebuild the album list only when isGalleryChanged reports a change.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (isGalleryChanged()) {
            populateAlbumList();
        }
    }

    @Override
    public final void onTrimMemory(int i) {
        // Level 20 is TRIM_MEMORY_UI_HIDDEN, sent when the screen goes to the background. The
        // selection is saved under the key 0 that onCreate loads, unless the edit_auto_save_check
        // preference is false; the default is true.
        if (i == 20 && getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("edit_auto_save_check", true)) {
            CartHolder holder = new CartHolder((Object) this, 5);
            holder.open();
            holder.saveSelections(SelectionStore.selected, 0);
			holder.close();
        }
    }

    /**
     * Rebuilds the album rows: an all-photos row tagged -1, then one row per folder tagged with
     * its bucketId. Row clicks go to PhotoFilterClickListener kind 0 and thumbnail clicks to kind
     * 1. The row for the current album is clicked again so the grid follows it.
     */
    public final void populateAlbumList() {
        albumContainer.removeAllViews();
        int size = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        int i = 0;
        // There are size + 1 rows, because row 0 is the all-photos entry and row i shows folder i
        // - 1.
        while (i < size + 1) {
            int albumIndex2;
            View albumItem = inflater.inflate(R.layout.item_photo_select_album, null);
 
            if (i == 0) {
                albumIndex2 = -1;
                ((TextView) albumItem.findViewById(R.id.albumName)).setText("모든 사진");
                TextView photoCount = (TextView) albumItem.findViewById(R.id.albumPhotoCount);
                StringBuilder sb = new StringBuilder();

                FileDownloader.setCountText(PhotoRepository.photos, sb, "장", photoCount);
                if (PhotoRepository.folders.size() > 0) {
                    // The all-photos row borrows the first folder's cover. A lookup or load
                    // failure leaves the thumbnail empty.
                    PhotoFolder album = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    try {
                    	imageLoader.displayImage("file://" + PhotoRepository.findById(album.coverPhotoId).path, (ImageView) albumItem.findViewById(R.id.albumThumbnail), displayOptions);
                    } catch (Exception e){
                    	// the album is listed without a thumbnail
                    } catch (OutOfMemoryError e2){
                    	e2.printStackTrace();
                    }
                }
                
            } else {
                PhotoFolder bookInfo = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                int bucketId = bookInfo.bucketId;
                ((TextView) albumItem.findViewById(R.id.albumName)).setText(bookInfo.name);
                TextView photoCount = (TextView) albumItem.findViewById(R.id.albumPhotoCount);
                StringBuilder sb = new StringBuilder();

                ViewUtils.setCountText(sb, bookInfo.count, "장", photoCount);
                
                try {
					imageLoader.displayImage("file://" + PhotoRepository.findById(bookInfo.coverPhotoId).path, (ImageView) albumItem.findViewById(R.id.albumThumbnail), displayOptions);
                } catch (Exception e) {
                	// the album is listed without a thumbnail
                } catch (OutOfMemoryError e2) {
                	e2.printStackTrace();
                }
                albumIndex2 = bucketId;
            }
            
            // The tag is the value PhotoFilterClickListener reads: -1 for all photos, or the
            // folder's bucketId.
            albumItem.setTag(albumIndex2);
            albumItem.setOnClickListener(new PhotoFilterClickListener(this, 0));
             
            ViewUtils.setChildTag(albumIndex2, R.id.albumThumbnail, albumItem.findViewById(R.id.albumThumbnail), albumItem).setOnClickListener(new PhotoFilterClickListener(this, 1));
            // Row 0 is clicked when this is the first load or albumIndex is negative, and
            // firstLoad is then cleared. Any other row is clicked only when its tag equals
            // albumIndex, so on a first load with an album chosen both row 0 and that album's row
            // are clicked.
            if (!firstLoad && albumIndex >= 0 || i != 0) {
                if (albumIndex2 == albumIndex) {
                    albumItem.callOnClick();
                }
            } else {
                albumItem.callOnClick();
                firstLoad = false;
            }
            // The last row hides its divider.
            if (i == size) {
                albumItem.findViewById(R.id.albumSetDivider).setVisibility(View.GONE);
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            albumContainer.addView(albumItem, -1, -2);
            i++;
        }
    }

    /**
     * Marks the row at i checked only when every child's photo is in the store with the current
     * category as source, and stops at the first child that is not. A row with no children ends
     * checked. Example: three children with two selected leaves it unchecked.
     */
    public final void updateGroupChecked(int i) {
        Long photoId;
        GalleryItem group = (GalleryItem) galleryItems.get(i);
        for (int i2 = 0; i2 < group.children.size(); i2++) {
        	GalleryItem item = (GalleryItem) galleryItems.get((Integer) group.children.get(i2));

            boolean isSelected = false;
            if (category == 0) {
            	photoId = Long.valueOf(((PhotoItem) PhotoRepository.photos.elementAt(item.index)).id);
            } else {
            	photoId = Long.valueOf(((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(category)).photos.elementAt(item.index)).id);
            }

            int j = 0;
            while (true) {
                if (j < SelectionStore.selected.size()) {
                	SelectedItem selectedItem = (SelectedItem) SelectionStore.selected.get(j);
                    // Both id and source must match, so the same id from another source does not
                    // count.
                    if (selectedItem.id.equals(photoId) && selectedItem.source == category) {
                        isSelected = true;
                        break;
                    }
                    j++;
                } else {
                    break;
                }
            }
            if (!isSelected) {
                group.checked = false;
                return;
            }
        }
        group.checked = true;
    }
}
