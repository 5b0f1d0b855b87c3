/*
 * Runs the photo-picking screen for a photo pack. It lists photos from the local gallery
 * (selectionMode 0) or from one of four external sources (kakaoSource through instagramSource) in
 * a RecyclerView grid, and keeps the shared selection in SelectionStore.selectedItems. Photo taps,
 * header taps and auto-select go through toggleSection and selectNextImage, which check size, type
 * and count limits and then call refreshAllViews. refreshAllViews refreshes the grid and the
 * selected strip, rebuilds photoFiles in selection order and redraws the card preview through
 * PhotoPackImageAdapter. Confirming, or picking a single photo, first copies external files that
 * are not yet on disk and then finishes with a result; selections under code 7 are saved when the
 * UI is hidden and offered back in onCreate.
 */
package fenralix.app.photopack;

import android.app.Activity;
import app.model.PackPageItem;
import app.model.PackTheme;
import app.model.PhotoCoordinate;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.R;
import model.SelectionStore;

import app.instagram.HandlerCallback;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;

import app.upload.ConfirmDialog;
import app.upload.MessageDialog3;
import app.upload.PhotoCheckDialog;

import app.content.BookUtils;
import app.content.ContentCopyTask;
import app.content.ImageUtils;
import app.content.PathConstants;

import app.ixritra.db.PhotoDbHelper;

import storage.CartHolder;
import fileutils.FileUtils;
import helpers.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import gridlayout.SpacingDecoration;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.metalframe.FieldComparator;
import fenralix.app.newcalendar.DesignSaveTask;
import fenralix.app.newphotoframe.ActivityTask;
import fenralix.app.output.DialogCloseListener;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.utils.OneFlingGallery;

public class PhotoPackSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    public static final int TYPE_NONE;
    public OneFlingGallery cardGallery;
    public PhotoPackImageAdapter packImageAdapter;
    public LinearLayout albumListLayout;
    public LinearLayout contentLayout;
    public LinearLayout sourceLayout;
    public LinearLayout selectedListLayout;
    public PackTheme theme;
    public TextView titleTextView;
    public RelativeLayout albumViewLayout;
    public RelativeLayout cardPreviewLayout;
    public RecyclerView photoRecyclerView;
    public RelativeLayout previewToggleLayout;
    public RelativeLayout photoListLayout;
    public SelectImageAdapter selectImageAdapter;
    public TextView pageSwipeTextView;
    public TextView pageNumberTextView;
    /**
     * Exclusive upper bound on selectPosition during an auto-select run; folder_toggle_panel sets
     * it to the number of photos in the current source or folder.
     */
    public int autoSelectCount;
    /**
     * Folder shown in the local grid; a negative value means all photos, matching the -1 tag of
     * the first row built by showAlbumList.
     */
    public int selectedFolderId;
    public PhotoFolder selectedFolder;
    public GalleryItem pendingSection;
    /**
     * Source codes stored in selectionMode and SelectedItem.sourceType, and used as the index into
     * SelectionStore.groups and PathConstants.PATHS; 0 is the local gallery and these four are 1
     * to 4.
     */
    public final int kakaoSource;
    public final int googleSource;
    public final int facebookSource;
    public final int instagramSource;
    /**
     * Request codes for startActivityForResult; onActivityResult maps each of the four login codes
     * back to its source, and treats galleryRequestCode as the result that carries a gridArray
     * extra.
     */
    public final int galleryRequestCode;
    public final int kakaoRequestCode;
    public final int googleRequestCode;
    public final int facebookRequestCode;
    public final int instagramRequestCode;
    /**
     * Source the grid shows: 0 for local photos, otherwise one of the source codes above; every
     * lookup of a photo by position branches on this value.
     */
    public int selectionMode;
    /**
     * Cells backing the grid adapter in display order: date headers, each followed by its photo
     * cells, for local photos, and plain photo cells for external sources; buildSectionItems
     * rebuilds it.
     */
    public final ArrayList galleryItems;
    public int sortType;
    public final String[] sortOptions;
    /**
     * Positions into the current source's photo list in display order; buildSectionItems sorts it
     * for local photos, and findSectionPosition and selectNextImage read it by grid order.
     */
    public final ArrayList photoIndexes;
    /**
     * Number of photos the caller asks for (IMG_COUNT extra, default 1). Selection stops growing
     * at this size, and confirm needs exactly this many unless fromQuestion is set.
     */
    public int imageCount;
    /**
     * Minimum short side and minimum long side in pixels for an acceptable photo; orientation does
     * not matter because the sides are swapped before the comparison. MIN_WIDTH and MIN_HEIGHT
     * extras override them.
     */
    public int minWidth;
    public int minHeight;
    /**
     * True until showAlbumList has auto-clicked the all-photos row once.
     */
    public boolean isFirst;
    /**
     * Whether a title tap has opened the source and album panel, so that the next title tap closes
     * it again.
     */
    public boolean albumMenuOpen;
    /**
     * When set, confirm accepts any non-zero number of selected photos instead of exactly
     * imageCount.
     */
    public boolean fromQuestion;
    public boolean allSelected;
    public int pendingSectionCount;
    /**
     * Chooses between the loop branch and the one-photo-per-call branch of selectNextImage; each
     * run clears it when it ends.
     */
    public boolean selectAllMode;
    /**
     * Cursor into photoIndexes, or into the source's photo list, for the one-at-a-time auto-select
     * chain.
     */
    public int selectPosition;
    /**
     * One-shot flags, one per source: the first buildSectionItems for a source zeroes selPos on
     * its photos and then clears the flag, so later rebuilds keep the selection counters.
     */
    public boolean resetLocalSelection;
    public boolean resetKakaoSelection;
    public boolean resetGoogleSelection;
    public boolean resetFacebookSelection;
    public boolean resetInstagramSelection;
    /**
     * Lets onResume skip its gallery-change check on the resume that follows onCreate.
     */
    public boolean firstResume;
    /**
     * One PhotoFile per selected photo, in selection order; loadImageInfos rebuilds it and the
     * card adapter reads it to put a photo on each card.
     */
    public final ArrayList photoFiles;
    /**
     * Number of preview cards: theme.slotCount, plus one when only a cover photo key is
     * configured, or plus two when a back photo key is configured; set in onCreate.
     */
    public int cardCount;
    /**
     * Pack configuration taken from the SEL_CONFIG extra; its coverSetting and backSetting decide
     * how cards map to pages and to photos.
     */
    public CartClickListener configXML;
    /**
     * Cover pages, front at index 0 and back at index 1, read for the cover and back cards and for
     * the first photo's coordinates.
     */
    public final ArrayList coverFrontBackList;
    /**
     * Pack pages built in onCreate; card and photo lookups use only its even indexes (2k).
     */
    public ArrayList packPhotoList;
    /**
     * True while the card preview is shown in place of the selected-photo strip.
     */
    public boolean previewMode;
    /**
     * Card index shown in the preview; the prev and next buttons keep it within 0..cardCount-1.
     */
    public int currentCard;
    public int thumbnailDpi;
    public Boolean dataLoaded;
    public String currentPath;
    public final ArrayList kakao;
    public final ArrayList google;
    public final ArrayList facebook;
    public final ArrayList instagram;
    public final ArrayList naver;
    public final ArrayList naverBat;
    // 인스타그램 사진 불러오기 (MediaLoadTask 23) 가 채우는 목록들
    public String accessToken = "";
    public final int maxCount = 96;
    public final ArrayList<String> photoUrls = new ArrayList<>();
    public final ArrayList<String> photoIds = new ArrayList<>();
    public final ArrayList<String> photoSources = new ArrayList<>();
    public final ArrayList<Integer> photoWidths = new ArrayList<>();
    public final ArrayList<Integer> photoHeights = new ArrayList<>();
    public final ArrayList<String> photoDates = new ArrayList<>();
    /**
     * Last url and path handed to DesignSaveTask in loadImageInfos, so that repeated refreshes do
     * not start the same download again back to back.
     */
    public String lastDownloadUrl;
    public String lastDownloadPath;
    /**
     * Both handlers route their messages to PackHandlerCallback, with codes 0 and 1; onCreate
     * posts an empty message to initHandler 50 ms after setup.
     */
    public final Handler refreshHandler;
    public final Handler initHandler;

    static {
        TYPE_NONE = 0;
    }

    public PhotoPackSelectImageActivity() {
        this.kakaoSource = 1;
        this.googleSource = 2;
        this.facebookSource = 3;
        this.instagramSource = 4;
        this.galleryRequestCode = 10;
        this.kakaoRequestCode = 21;
        this.googleRequestCode = 22;
        this.facebookRequestCode = 23;
        this.instagramRequestCode = 24;
        this.selectionMode = 0;
        this.galleryItems = new ArrayList();
        this.sortType = 0;
        // Labels offered by the sort dialog opened from gallery_photo_list_layout: newest and
        // oldest by creation date.
        this.sortOptions = new String[]{"생성일 최신순", "생성일 오래된순"};
        this.photoIndexes = new ArrayList();
        this.imageCount = 1;
        this.minWidth = 370;
        this.minHeight = 760;
        this.isFirst = true;
        this.albumMenuOpen = false;
        this.fromQuestion = false;
        this.allSelected = false;
        this.pendingSectionCount = 0;
        this.selectAllMode = false;
        this.selectPosition = 0;
        this.resetLocalSelection = true;
        this.resetKakaoSelection = true;
        this.resetGoogleSelection = true;
        this.resetFacebookSelection = true;
        this.resetInstagramSelection = true;
        this.firstResume = true;
        this.photoFiles = new ArrayList();
        this.cardCount = 0;
        this.configXML = new CartClickListener();
        this.coverFrontBackList = new ArrayList();
        this.packPhotoList = new ArrayList();
        this.previewMode = false;
        this.currentCard = 0;
        this.thumbnailDpi = 96;
        this.dataLoaded = Boolean.FALSE;
        this.currentPath = "";
        this.kakao = new ArrayList();
        this.google = new ArrayList();
        this.facebook = new ArrayList();
        this.instagram = new ArrayList();
        this.naver = new ArrayList();
        this.naverBat = new ArrayList();
        new Vector();
        this.lastDownloadUrl = "";
        this.lastDownloadPath = "";
        this.refreshHandler = new Handler(new PackHandlerCallback(this, 0));
        this.initHandler = new Handler(new PackHandlerCallback(this, 1));
    }

    /**
     * Toggles the section whose header sits at adapter position i, passing that header cell as
     * data.
     */
    public static void toggleSection(PhotoPackSelectImageActivity activity, int i) {
        toggleSection(activity, i, (GalleryItem) activity.selectImageAdapter.getData().get(i));
    }

    /** data: the header at i, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleSection(PhotoPackSelectImageActivity activity, int i, GalleryItem data) {
        // A header with no children does nothing. A selected section is cleared photo by photo and
        // the views are refreshed once. Otherwise, if the selection is not yet full, its photos
        // are passed on to an asynchronous task.
        if (data.child.size() != 0) {
            if (data.selected) {
                data.selected = false;
                PhotoItem2 item2 = null;
                PhotoItem item = null;
                // Child cells are taken to follow the header directly, at adapter positions i+1
                // through i+child.size(); each cell's selPos serves as the index into the current
                // source's photo list.
                for (int i2 = 1; i2 <= data.child.size(); i2++) {
                    int pos = ((GalleryItem) activity.selectImageAdapter.getData().get(i + i2)).selPos;
                    int mode = activity.selectionMode;
                    Long selectPhotoKey;
                    if (mode == 0) {
                        item = (PhotoItem) PhotoRepository.photos.elementAt(pos);
                        selectPhotoKey = item.id;
                    } else {
                        item2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(mode)).photos.elementAt(pos);
                        selectPhotoKey = item2.id;
                    }
                    ArrayList selectedItems = SelectionStore.selectedItems;
                    int selIndex = -1;
                    for (int j = 0; j < selectedItems.size(); j++) {
                        // An entry matches when its imgPath equals the photo id and its sourceType
                        // equals the current mode, so a photo with the same id from another source
                        // is not removed here.
                        if (((SelectedItem) selectedItems.get(j)).imgPath.equals(selectPhotoKey) && ((SelectedItem) selectedItems.get(j)).sourceType == mode) {
                            selIndex = j;
                            break;
                        }
                    }
                    if (selIndex >= 0) {
                        SelectedItem selItem = (SelectedItem) selectedItems.get(selIndex);
                        // Since the match required sourceType == mode, item is the one assigned
                        // above for local mode and item2 for external modes. Local photos also
                        // drop their selected flag; external ones only reset selPos.
                        if (selItem.sourceType == 0) {
                            item.selected = false;
                            item.selPos = 0;
                        } else {
                            item2.selPos = 0;
                        }
                        SelectionStore.removeSelected(selectedItems, selItem);
                    }
                }
                activity.refreshAllViews();
                return;
            }
            ArrayList selectedItems = SelectionStore.selectedItems;
            // A full selection only shows a toast asking for imageCount photos; nothing is added.
            if (selectedItems.size() == activity.imageCount) {
                activity.showToast(activity.imageCount + "장의 사진을 선택해 주십시오.");
            } else if (selectedItems.size() < activity.imageCount && data.child.size() != 0) {
                // The section and its child count are stored in activity fields before
                // ActivityTask with code 18 is executed.
                activity.pendingSection = data;
                activity.pendingSectionCount = data.child.size();
                new ActivityTask(activity, 18).execute(new Void[0]);
            }
        }
    }

    /**
     * Marks the header at galleryItems index i as selected only when every child photo is in
     * SelectionStore.selectedItems; child holds galleryItems indexes of photo cells. The loop
     * breaks at the first unselected child, so i2 equals child.size() only when all were found.
     * Example: with three children where the second is missing, the loop stops at i2 = 1 and the
     * header is cleared. A header with no children ends with i2 = 0 = size and is marked selected.
     */
    public final void updateSectionCheck(int i) {
        int i2;
        GalleryItem galleryContainItem = (GalleryItem) this.galleryItems.get(i);
        for (i2 = 0; i2 < galleryContainItem.child.size(); i2++) {
            int pos = ((GalleryItem) this.galleryItems.get((Integer) galleryContainItem.child.get(i2))).selPos;
            int mode = this.selectionMode;
            // Key used to match selection entries: the photo's id from the repository in local
            // mode, or from the current source's group otherwise.
            Long selectPhotoKey = mode == 0
                    ? Long.valueOf(((PhotoItem) PhotoRepository.photos.elementAt(pos)).id)
                    : Long.valueOf(((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(mode)).photos.elementAt(pos)).id);
            ArrayList selectedItems = SelectionStore.selectedItems;
            int selIndex = -1;
            for (int j = 0; j < selectedItems.size(); j++) {
                if (((SelectedItem) selectedItems.get(j)).imgPath.equals(selectPhotoKey) && ((SelectedItem) selectedItems.get(j)).sourceType == mode) {
                    selIndex = j;
                    break;
                }
            }
            if (selIndex < 0) {
                break;
            }
        }
        if (i2 == galleryContainItem.child.size()) {
            galleryContainItem.selected = true;
        } else {
            galleryContainItem.selected = false;
        }
    }

    /**
     * Deletes the saved selection rows for product type 7 from both selection tables of the
     * PUBLOGPHOTO_PHOTO database. It runs after the screen finishes on back and on confirm; code 7
     * is also what onCreate loads and onTrimMemory saves through CartHolder.
     */
    public final void clearPhotoSelectDb() {
        PhotoDbHelper photoDbHelper = new PhotoDbHelper(this, "PUBLOGPHOTO_PHOTO", null, 1, 9);
        SQLiteDatabase db = photoDbHelper.getWritableDatabase();
        db.delete("PHOTOSELECT_INFO", "type=" + 7, null);
        db.delete("PHOTOSELECT_ID_INFO", "product_type=" + 7, null);
        photoDbHelper.close();
    }

    /**
     * Maps a position in photoIndexes to the galleryItems index of the cell that shows it: the
     * first viewType 2 cell whose selPos equals photoIndexes[idx]. Falls back to 0, the first
     * cell, when nothing matches.
     */
    public final int findSectionPosition(int idx) {
        for (int j = 0; j < this.galleryItems.size(); j++) {
            if (((GalleryItem) this.galleryItems.get(j)).viewType == 2 && (Integer) this.photoIndexes.get(idx) == ((GalleryItem) this.galleryItems.get(j)).selPos) {
                return j;
            }
        }
        return 0;
    }

    /**
     * Rebuilds galleryItems for the current source, then shows either the card preview or the
     * selected strip according to previewMode, and refreshes all views. sortType picks the
     * comparator for local photos; external sources ignore it and keep the order of photoIndexes.
     */
    public final void buildSectionItems(int sortType) {
        this.galleryItems.clear();
        if (this.selectionMode == 0) {
            // FieldComparator codes 21, 22 and 23 for sortType 0 to 2, and 20 for any other value.
            // The grouping below only merges consecutive photos with equal dates, so sections
            // follow this sort order.
            if (sortType == 0) {
                Collections.sort(this.photoIndexes, new FieldComparator(21));
            } else if (sortType == 1) {
                Collections.sort(this.photoIndexes, new FieldComparator(22));
            } else if (sortType == 2) {
                Collections.sort(this.photoIndexes, new FieldComparator(23));
            } else {
                Collections.sort(this.photoIndexes, new FieldComparator(20));
            }
            // shootingDate holds the date of the open section, so the first included photo opens a
            // section unless its date is that same start string. prevYear lets a header leave out
            // its year when the year repeats.
            String shootingDate = "-1";
            GalleryItem header = null;
            int sectionIdx = -1;
            String sectionTitle = "";
            int prevYear = 0;
            for (int j = 0; j < this.photoIndexes.size(); j++) {
                Vector photos = PhotoRepository.photos;
                Boolean valid = ((PhotoItem) photos.elementAt((Integer) this.photoIndexes.get(j))).valid;
                // Photos whose valid flag is false are left out; null counts as valid.
                if (valid == null || valid) {
                    // Only on the first local build: zero the selection counter of each included
                    // photo.
                    if (this.resetLocalSelection) {
                        ((PhotoItem) photos.elementAt((Integer) this.photoIndexes.get(j))).selPos = 0;
                    }
                    String curDate = ((PhotoItem) photos.elementAt((Integer) this.photoIndexes.get(j))).date;
                    if (!shootingDate.equals(curDate)) {
                        sectionTitle = "촬영일 없음";
                        // photos without a shooting date keep the "no date" title
                        if (!curDate.equals("") && !curDate.equals("1970.1.1")) {
                            String[] dateParts = curDate.split("\\.");
                            if (dateParts.length < 3) {
                                dateParts = curDate.split("-");
                            }
                            if (dateParts.length >= 3) {
                                // Non-numeric parts make Integer.valueOf throw
                                // NumberFormatException, which this method does not catch.
                                Integer year = Integer.valueOf(dateParts[0]);
                                int yearVal = year;
                                Integer month = Integer.valueOf(dateParts[1]);
                                int monthVal = month;
                                Integer day = Integer.valueOf(dateParts[2]);
                                String dayOfWeek = FileDownloader.weekdayLabel(day, yearVal, monthVal, "요일");
                                sectionTitle = prevYear == yearVal ? String.format("%d월 %d일 %s", month, day, dayOfWeek)
                                        : String.format("%d년 %d월 %d일 %s", year, month, day, dayOfWeek);
                                prevYear = yearVal;
                            }
                        }
                        // The labels for today's and yesterday's dates replace any computed title.
                        if (curDate.equals(BookUtils.todayString())) {
                            sectionTitle = "오늘";
                        } else if (curDate.equals(BookUtils.yesterdayString())) {
                            sectionTitle = "어제";
                        }
                        // Before a new section opens, the previous header's selected flag is
                        // recomputed from its children, which are complete at this point.
                        if (sectionIdx != -1) {
                            updateSectionCheck(sectionIdx);
                        }
                        header = new GalleryItem(Integer.valueOf(0), 1, sectionTitle);
                        // The value returned by FileDownloader.addItem becomes the section index;
                        // each photo cell carries it as its sectionIndex, and updateSectionCheck
                        // receives it.
                        sectionIdx = FileDownloader.addItem(this.galleryItems, header, 1);
                        shootingDate = curDate;
                    }
                    // Photo cell for the open section; the photo then records its own cell
                    // position in groupIndex.
                    this.galleryItems.add(new GalleryItem((Integer) this.photoIndexes.get(j), sectionTitle, sectionIdx));
                    ((PhotoItem) photos.elementAt((Integer) this.photoIndexes.get(j))).groupIndex = this.galleryItems.size() - 1;
                    FileDownloader.updateChildren(this.galleryItems, 1, header.child);
                }
            }
            // The last section is closed here, because the loop only checks a header when the next
            // one begins.
            if (sectionIdx != -1) {
                updateSectionCheck(sectionIdx);
            }
            this.resetLocalSelection = false;
        } else {
            // External sources get a flat list with no headers, one cell per photoIndexes entry.
            // Each source's flag governs a one-time selPos reset and is cleared after the loop.
            for (int j = 0; j < this.photoIndexes.size(); j++) {
                if (this.resetKakaoSelection && this.selectionMode == this.kakaoSource) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.get(j)).selPos = 0;
                } else if (this.resetGoogleSelection && this.selectionMode == this.googleSource) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.get(j)).selPos = 0;
                } else if (this.resetFacebookSelection && this.selectionMode == this.facebookSource) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.get(j)).selPos = 0;
                } else if (this.resetInstagramSelection && this.selectionMode == this.instagramSource) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.get(j)).selPos = 0;
                }
                this.galleryItems.add(new GalleryItem((Integer) this.photoIndexes.get(j), 2, ""));
            }
            if (this.selectionMode == this.kakaoSource) {
                this.resetKakaoSelection = false;
            } else if (this.selectionMode == this.googleSource) {
                this.resetGoogleSelection = false;
            } else if (this.selectionMode == this.facebookSource) {
                this.resetFacebookSelection = false;
            } else if (this.selectionMode == this.instagramSource) {
                this.resetInstagramSelection = false;
            }
        }
        // Preview mode shows the cards and refreshes the pack adapter; otherwise the selected
        // strip is shown. The refreshAllViews that follows updates both again.
        if (this.previewMode) {
            this.cardPreviewLayout.setVisibility(View.VISIBLE);
            this.selectedListLayout.setVisibility(View.GONE);
            this.previewToggleLayout.setBackgroundResource(R.drawable.toggle_grid_bg);
            this.previewToggleLayout.setVisibility(View.VISIBLE);
            refreshPackAdapter();
        } else {
            this.cardPreviewLayout.setVisibility(View.GONE);
            this.selectedListLayout.setVisibility(View.VISIBLE);
            this.previewToggleLayout.setBackgroundResource(R.drawable.toggle_list_bg);
            this.previewToggleLayout.setVisibility(View.VISIBLE);
            updateSelectedStrip();
        }
        refreshAllViews();
    }

    /**
     * Finishes a single-photo pick. External photos whose file is not yet under
     * PathConstants.PATHS[sourceType] are gathered as url and destination pairs; if there are any,
     * ContentCopyTask copies them with selFile as its listener and the activity stays open.
     * Otherwise RESULT_OK is returned with selFile in the SelFile extra.
     */
    public final void returnSelectedFile(PhotoFile selFile) {
        ArrayList urls = new ArrayList();
        ArrayList destPaths = new ArrayList();
        for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
            SelectedItem itemInfo = (SelectedItem) SelectionStore.selectedItems.get(i);
            int sourceType = itemInfo.sourceType;
            // Local photos (source 0) are already on disk and are skipped; for external ones
            // imgPath is used as the position in the group's photo list.
            if (sourceType != 0) {
                PhotoItem2 itemData = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.elementAt(itemInfo.imgPath.intValue());
                // files not yet copied locally are queued for download
                if (!FileUtils.exists(new File(PathConstants.PATHS[itemInfo.sourceType] + itemData.fileName))) {
                    FileDownloader.appendAndCollect(FileDownloader.addUrlAndBuild(itemData.originalUrl, urls).append(PathConstants.PATHS[itemInfo.sourceType]), itemData.fileName, destPaths);
                }
            }
        }
        if (urls.size() > 0) {
            ContentCopyTask contentCopyTask = new ContentCopyTask(this);
            contentCopyTask.urls = urls;
            contentCopyTask.destPaths = destPaths;
            contentCopyTask.listener = selFile;
            contentCopyTask.execute(new Void[0]);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("SelFile", selFile);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Auto-selects starting at startPos. When startPos is at or past autoSelectCount, or the
     * selection already holds imageCount photos, it only refreshes. selectAllMode runs one loop
     * over the whole source; otherwise one photo is checked per call, and the method calls itself
     * for the next position until a limit is reached or a photo fails a check.
     */
    public final void selectNextImage(int startPos) {
        this.selectPosition = startPos;
        if (startPos < this.autoSelectCount) {
            ArrayList selectedItems = SelectionStore.selectedItems;
            if (selectedItems.size() < this.imageCount) {
                if (this.selectAllMode) {
                    int count;
                    int mode = this.selectionMode;
                    // The loop bound is the size of the external group, of the whole local
                    // library, or of the selected folder.
                    if (mode != 0) {
                        count = ((PhotoGroup) SelectionStore.groups.elementAt(mode)).count;
                    } else if (this.selectedFolderId < 0) {
                        count = PhotoRepository.photos.size();
                    } else {
                        count = PhotoRepository.countInFolder(this.selectedFolderId);
                    }
                    // Photos are taken in order and the loop stops as soon as the selection is
                    // full; in this branch an unsuitable photo is skipped without any message.
                    for (int n = 0; n < count; n++) {
                        ArrayList currentSelected = SelectionStore.selectedItems;
                        if (currentSelected.size() >= this.imageCount) {
                            break;
                        }
                        SelectedItem selItem = new SelectedItem();
                        PhotoItem img;
                        PhotoItem2 item;
                        String extension;
                        long fileSize;
                        int longSide;
                        int shortSide;
                        if (this.selectionMode == 0) {
                            img = (PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIndexes.get(n));
                            longSide = img.width;
                            shortSide = img.height;
                            selItem.sourceType = 0;
                            selItem.imgPath = img.id;
                            extension = img.extension;
                            fileSize = img.fileSize;
                            item = null;
                        } else {
                            item = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.get(n);
                            longSide = item.width;
                            shortSide = item.height;
                            selItem.sourceType = this.selectionMode;
                            selItem.imgPath = item.id;
                            extension = item.extension;
                            // External photos are given a size equal to the 31457280-byte (30 MiB)
                            // limit, so the size check, which allows equality, never rejects them.
                            fileSize = 31457280L;
                            img = null;
                        }
                        if (!SelectionStore.isSelected(currentSelected, selItem)) {
                            // Swap so that longSide holds the larger dimension. Example: a
                            // 1000x400 photo becomes long 1000 and short 400, which the defaults
                            // 760 and 370 accept.
                            if (longSide <= shortSide) {
                                int side = longSide;
                                longSide = shortSide;
                                shortSide = side;
                            }
                            // A photo is accepted only if its short side is at least minWidth, its
                            // long side at least minHeight, both sides at most 13000, its
                            // extension (any case) is jpg, jpeg, png, heic or heif, and its size
                            // is at most 31457280 bytes. With the defaults, a 360x900 photo fails
                            // on its short side.
                            if (shortSide >= this.minWidth && longSide >= this.minHeight
                                    && (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg")
                                    || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic")
                                    || extension.toLowerCase().equals("heif"))
                                    && shortSide <= 13000 && longSide <= 13000 && fileSize <= 31457280L) {
                                // listPosition records the slot in the selection. Local photos
                                // also get their selected flag; external ones only their selPos
                                // counter.
                                selItem.listPosition = currentSelected.size();
                                currentSelected.add(selItem);
                                if (this.selectionMode == 0) {
                                    img.selected = true;
                                    img.selPos++;
                                } else {
                                    item.selPos++;
                                }
                            }
                        }
                        // The header state and the preview card follow each visited photo;
                        // currentCard becomes the listPosition of the item built for this photo.
                        updateSectionCheck(((GalleryItem) this.galleryItems.get(findSectionPosition(n))).sectionIndex);
                        int card = this.currentCard = selItem.listPosition;
                        if (this.previewMode) {
                            scrollToCard(card);
                        }
                    }
                    refreshAllViews();
                    refreshAllViews();
                    updateSelectedStrip();
                    this.selectAllMode = false;
                    return;
                }
                // Single-step branch: checks only the photo at selectPosition.
                SelectedItem selItem2 = new SelectedItem();
                int shortSide;
                int longSide;
                long fileSize;
                String path;
                String extension;
                PhotoItem img2;
                PhotoItem2 item2;
                if (this.selectionMode == 0) {
                    img2 = (PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIndexes.get(this.selectPosition));
                    selItem2.imgPath = img2.id;
                    selItem2.sourceType = 0;
                    // A local photo with an unknown width or height has its size loaded, and its
                    // orientation read through BookUtils.readOrientation, before the checks.
                    if (img2.width == 0 || img2.height == 0) {
                        img2.loadSize();
                        img2.orientation = BookUtils.readOrientation(img2.path);
                    }
                    shortSide = img2.width;
                    longSide = img2.height;
                    extension = img2.extension;
                    path = img2.path;
                    fileSize = img2.fileSize;
                    item2 = null;
                } else {
                    item2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.get(this.selectPosition);
                    selItem2.imgPath = item2.id;
                    selItem2.sourceType = this.selectionMode;
                    shortSide = item2.width;
                    longSide = item2.height;
                    extension = item2.extension;
                    // For external photos the path is the expected local file in the source's
                    // directory; here it is only used to report a failure.
                    path = PathConstants.PATHS[selItem2.sourceType] + item2.fileName;
                    fileSize = 31457280L;
                    img2 = null;
                }
                // Collects at most one failed path with a reason code per call. A failure ends the
                // chain, because no recursive call follows it.
                PhotoCheckDialog photoCheckDialog = new PhotoCheckDialog(this);
                if (selItem2.sourceType == 0) {
                    photoCheckDialog.isExternal = false;
                } else {
                    photoCheckDialog.isExternal = true;
                }
                if (!SelectionStore.isSelected(selectedItems, selItem2)) {
                    // Same swap as in the loop branch, but the extension is tested first, so an
                    // unsupported type is reported before any size problem.
                    if (shortSide > longSide) {
                        int side = longSide;
                        longSide = shortSide;
                        shortSide = side;
                    }
                    if (!extension.toLowerCase().equals("jpg") && !extension.toLowerCase().equals("jpeg")
                            && !extension.toLowerCase().equals("png") && !extension.toLowerCase().equals("heic")
                            && !extension.toLowerCase().equals("heif")) {
                        photoCheckDialog.failedPaths.add(path);
                        // Reason codes: PNG for an unsupported extension, LOW for too small, HIGH
                        // for a side above 13000 pixels, SIZE for a file larger than 31457280
                        // bytes.
                        photoCheckDialog.failReasons.add("PNG");
                    } else if (shortSide >= this.minWidth && longSide >= this.minHeight) {
                        if (shortSide <= 13000 && longSide <= 13000) {
                            if (fileSize > 31457280L) {
                                photoCheckDialog.failedPaths.add(path);
                                photoCheckDialog.failReasons.add("SIZE");
                            } else {
                                if (selItem2.sourceType == 0) {
                                    img2.selected = true;
                                    img2.selPos++;
                                } else {
                                    item2.selPos++;
                                }
                                selItem2.listPosition = selectedItems.size();
                                selectedItems.add(selItem2);
                                updateSectionCheck(((GalleryItem) this.galleryItems.get(findSectionPosition(this.selectPosition))).sectionIndex);
                                // Advance past the accepted photo, and stop when autoSelectCount
                                // positions are used or the selection holds imageCount photos.
                                // Example: imageCount 3 with one photo already chosen, starting at
                                // 0: if positions 0 and 1 both pass, the selection is full and the
                                // chain ends after position 1.
                                if (++this.selectPosition >= this.autoSelectCount || selectedItems.size() >= this.imageCount) {
                                    this.selectAllMode = false;
                                    updateSelectedStrip();
                                    refreshAllViews();
                                    return;
                                }
                                // Each accepted photo adds one nested call, so a long run of
                                // acceptable photos nests that many calls deep.
                                selectNextImage(this.selectPosition);
                            }
                        } else {
                            photoCheckDialog.failedPaths.add(path);
                            photoCheckDialog.failReasons.add("HIGH");
                        }
                    } else {
                        photoCheckDialog.failedPaths.add(path);
                        photoCheckDialog.failReasons.add("LOW");
                    }
                } else {
                    // A photo that is already selected is passed over: advance, update the header
                    // of the photo just passed, and continue.
                    if (++this.selectPosition >= this.autoSelectCount || selectedItems.size() >= this.imageCount) {
                        this.selectAllMode = false;
                        updateSelectedStrip();
                        refreshAllViews();
                        return;
                    }
                    updateSectionCheck(((GalleryItem) this.galleryItems.get(findSectionPosition(this.selectPosition - 1))).sectionIndex);
                    selectNextImage(this.selectPosition);
                }
                // After a failed check the dialog is shown, and its dismiss listener,
                // CartQuantityListener with code 3, is attached after show().
                if (photoCheckDialog.failedPaths.size() > 0) {
                    photoCheckDialog.show();
                    photoCheckDialog.setOnDismissListener(new CartQuantityListener(this, 3));
                }
                return;
            }
        }
        // Reached when there is nothing to select.
        refreshAllViews();
        updateSelectedStrip();
    }

    /**
     * Clamps only the upper end: with cardCount 5, a request for card 7 selects card 4 and the
     * label shows 5, since it is one-based. Hides the swipe hint and shows the page label. Does
     * nothing while cardGallery is still null.
     */
    public final void scrollToCard(int cardIndex) {
        if (this.cardGallery != null) {
            if (cardIndex > this.cardCount - 1) {
                cardIndex = this.cardCount - 1;
            }
            this.currentCard = cardIndex;
            this.cardGallery.setSelection(cardIndex);
            this.pageSwipeTextView.setVisibility(View.GONE);
            this.pageNumberTextView.setVisibility(View.VISIBLE);
            this.pageNumberTextView.setText("카드-".concat(String.format("%d", Integer.valueOf(cardIndex + 1))));
        }
    }

    /**
     * Creates the card adapter on first use and binds it to cardGallery; later calls only notify
     * it. The adapter holds the configXML, coverFrontBackList and packPhotoList references it was
     * given, so those fields must be in place before the first call.
     */
    public final void refreshPackAdapter() {
        if (this.packImageAdapter == null) {
            this.packImageAdapter = new PhotoPackImageAdapter(this, this.configXML, this.coverFrontBackList, this.packPhotoList, this.theme);
            this.cardGallery.setAdapter(this.packImageAdapter);
            return;
        }
        this.packImageAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds photoFiles from the selection in order and moves the preview to the card of the
     * last selected photo, loading the photo repository first if it is empty. An
     * IndexOutOfBoundsException at any step, for instance from more selected photos than pack
     * pages, ends the rebuild and is swallowed, leaving the photos added so far.
     */
    public final void loadImageInfos() {
        try {
            this.photoFiles.clear();
            if (PhotoRepository.photos == null || PhotoRepository.photos.size() < 1) {
                PhotoRepository.loadPhotos(this);
            }
            for (int i2 = 0; i2 < SelectionStore.selectedItems.size(); i2++) {
                SelectedItem selItem = (SelectedItem) SelectionStore.selectedItems.get(i2);
                PhotoFile photoFile = new PhotoFile();
                if (selItem.sourceType == 0) {
                    PhotoItem findPhoto = PhotoRepository.findPhoto(selItem.imgPath);
                    String photoPath = findPhoto.path;
                    if (photoPath != null) {
                        photoFile.path = photoPath;
                    }
                    photoFile.id = findPhoto.id;
                } else {
                    PhotoItem2 item = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(selItem.sourceType)).photos.elementAt(selItem.imgPath.intValue());
                    // External photos are previewed from a local file named fileName plus "_.jpg"
                    // in the source's directory.
                    String photoPath = PathConstants.PATHS[selItem.sourceType] + item.fileName + "_.jpg";
                    if (photoPath != null) {
                        photoFile.path = photoPath;
                    }
                    // If that file is not usable yet, DesignSaveTask with code 16 is started to
                    // fetch imgUrl into it, unless the same url and path were the last pair
                    // requested.
                    if (!photoFile.isValid()) {
                        // download the image once per url/path pair
                        try {
                            if (!this.lastDownloadUrl.equals(item.imgUrl) || !this.lastDownloadPath.equals(photoFile.path)) {
                                new DesignSaveTask(this, item.imgUrl, photoFile.path, 16).execute(new Void[0]);
                            }
                            this.lastDownloadUrl = item.imgUrl;
                            this.lastDownloadPath = photoFile.path;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    photoFile.id = item.id;
                }
                // Coordinates come from the first coordinate of the photo's page. Without an
                // enabled cover, photo i uses page 2i. With coverSetting enabled, photo 0 uses the
                // front cover page and photo i uses page 2(i-1); for example, the fourth photo (i
                // = 3) uses packPhotoList[4].
                photoFile.prepare();
                if (!this.configXML.coverSetting.enabled) {
                    int index = i2 * 2;
                    photoFile.setCoordinates(((PhotoCoordinate) ((PackPageItem) this.packPhotoList.get(index)).coordinates.get(0)).x,
                            ((PhotoCoordinate) ((PackPageItem) this.packPhotoList.get(index)).coordinates.get(0)).y);
                } else if (i2 != 0) {
                    int index = (i2 - 1) * 2;
                    photoFile.setCoordinates(((PhotoCoordinate) ((PackPageItem) this.packPhotoList.get(index)).coordinates.get(0)).x,
                            ((PhotoCoordinate) ((PackPageItem) this.packPhotoList.get(index)).coordinates.get(0)).y);
                } else {
                    photoFile.setCoordinates(((PhotoCoordinate) ((PackPageItem) this.coverFrontBackList.get(0)).coordinates.get(0)).x,
                            ((PhotoCoordinate) ((PackPageItem) this.coverFrontBackList.get(0)).coordinates.get(0)).y);
                }
                this.photoFiles.add(photoFile);
            }
            // currentCard becomes the last photo's index, so 3 photos give card 2; with no
            // selection the preview goes to card 0.
            if (this.photoFiles.size() >= 1) {
                scrollToCard(this.currentCard = this.photoFiles.size() - 1);
                return;
            }
            this.currentCard = 0;
            scrollToCard(0);
        } catch (IndexOutOfBoundsException e2) {
        }
    }

    /**
     * Central refresh after any selection change. The first call builds the grid: adapter, touch
     * listener, spacing decoration using GridHeaderLookup, and scroll listener; later calls only
     * notify the adapter. Every call then updates the selected strip, rebuilds photoFiles (which
     * moves the preview) and refreshes the card adapter.
     */
    public final void refreshAllViews() {
        if (this.selectImageAdapter == null) {
            this.selectImageAdapter = new SelectImageAdapter(this, this.galleryItems, 17);
            com.google.android.gms.internal.ads.c_2.s(this.photoRecyclerView, 3);
            this.photoRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 17));
            GridHeaderLookup lookup = new GridHeaderLookup(this);
            RecyclerView recyclerView = this.photoRecyclerView;
            SpacingDecoration decoration = new SpacingDecoration();
            // -1 as an ARGB int is opaque white.
            decoration.color = -1;
            decoration.lookup = lookup;
            decoration.orientation = 1;
            recyclerView.addItemDecoration(decoration);
            this.photoRecyclerView.setAdapter(this.selectImageAdapter);
            this.photoRecyclerView.addOnScrollListener(new RecyclerScrollListener(this, 19));
        } else {
            this.selectImageAdapter.notifyDataSetChanged();
        }
        updateSelectedStrip();
        loadImageInfos();
        refreshPackAdapter();
    }

    /**
     * Updates the count label (selected count and imageCount) and the horizontal list of selected
     * photos, and does nothing when the count view is not in the layout. The list adapter is
     * created once; the message sent 300 ms later goes to HandlerCallback with the list view and
     * code 16.
     */
    public final void updateSelectedStrip() {
        HorizontalListView horizontalListView = (HorizontalListView) findViewById(R.id.list_view);
        if (findViewById(R.id.tv_selected_count) != null) {
            ArrayList selectedItems = SelectionStore.selectedItems;
            if (selectedItems != null) {
                TextView textView = (TextView) findViewById(R.id.tv_selected_count);
                // The label is built as HTML-style font markup around the selected count and the
                // required count.
                StringBuilder textBuilder = new StringBuilder("<font color='#ffc73c'>");
                FileDownloader.appendSelectedCount(selectedItems, textBuilder, "</font>장 / <font color='#ffffff'>");
                FileDownloader.setSelectedCountLabel(textBuilder, this.imageCount, "</font>장", textView);
                if (this.selectedPhotoAdapter == null) {
                    PhotoPackClickListener listener = new PhotoPackClickListener(this, 2);
                    horizontalListView.setAdapter(this.selectedPhotoAdapter = new SelectedPhotoAdapter(this, listener, this.displayOptions, this.imageLoader));
                }
                this.selectedPhotoAdapter.notifyDataSetChanged();
                new Handler(new HandlerCallback(this, horizontalListView, 16)).sendEmptyMessageDelayed(0, 300L);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.galleryRequestCode) {
                // Single-photo mode with exactly one selected photo finishes at once through
                // returnSelectedFile; local photos use their repository path, external ones the
                // file in the source's directory.
                if (this.imageCount == 1) {
                    ArrayList selectedItems = SelectionStore.selectedItems;
                    if (selectedItems.size() == 1) {
                        SelectedItem selItem = (SelectedItem) selectedItems.get(0);
                        PhotoFile selPhoto = new PhotoFile();
                        if (selItem.sourceType == 0) {
                            PhotoItem selectedPhoto1 = PhotoRepository.findPhoto(selItem.imgPath);
                            String selectedImagePath1 = selectedPhoto1.path;
                            if (selectedImagePath1 != null) {
                                selPhoto.path = selectedImagePath1;
                            }
                            selPhoto.id = selectedPhoto1.id;
                        } else {
                            PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(selItem.sourceType)).photos.elementAt(selItem.imgPath.intValue());
                            String selectedImagePath2 = PathConstants.PATHS[selItem.sourceType] + photoItem2.fileName;
                            if (selectedImagePath2 != null) {
                                selPhoto.path = selectedImagePath2;
                            }
                            selPhoto.id = photoItem2.id;
                        }
                        selPhoto.prepare();
                        returnSelectedFile(selPhoto);
                        return;
                    }
                }
                // Otherwise refresh, then recompute the header for each grid position listed in
                // the gridArray extra; the extra is required, since it is dereferenced directly.
                refreshAllViews();
                ArrayList gridArray = (ArrayList) data.getSerializableExtra("gridArray");
                for (int j = 0; j < gridArray.size(); j++) {
                    updateSectionCheck(((GalleryItem) this.selectImageAdapter.getData().get((Integer) gridArray.get(j))).sectionIndex);
                }
            } else {
                // A successful login switches the grid to that source: title, icon and layouts
                // change, photoIndexes is cleared and the loop runs over the group's photo list,
                // then buildSectionItems(0) and a refresh follow.
                ArrayList splitedPhotos = this.photoIndexes;
                if (requestCode == this.kakaoRequestCode) {
                    this.selectionMode = this.kakaoSource;
                    this.titleTextView.setText("카카오스토리");
                    this.photoListLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    this.albumViewLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    this.sourceLayout.setVisibility(View.GONE);
                    splitedPhotos.clear();
                    for (int j = 0; j < ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.size(); j = androidx.concurrent.futures.a_2.d(j,
                            splitedPhotos, j, 1)) {}
                    buildSectionItems(0);
                    refreshAllViews();
                    return;
                }
                if (requestCode == this.googleRequestCode) {
                    this.selectionMode = this.googleSource;
                    this.titleTextView.setText("구글드라이브");
                    this.photoListLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    this.albumViewLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    this.sourceLayout.setVisibility(View.GONE);
                    splitedPhotos.clear();
                    for (int j = 0; j < ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.size(); j = androidx.concurrent.futures.a_2.d(j,
                            splitedPhotos, j, 1)) {}
                    buildSectionItems(0);
                    refreshAllViews();
                    return;
                }
                if (requestCode == this.facebookRequestCode) {
                    this.selectionMode = this.facebookSource;
                    this.titleTextView.setText("페이스북");
                    this.photoListLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    this.albumViewLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    this.sourceLayout.setVisibility(View.GONE);
                    splitedPhotos.clear();
                    for (int j = 0; j < ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.size(); j = androidx.concurrent.futures.a_2.d(j,
                            splitedPhotos, j, 1)) {}
                    buildSectionItems(0);
                    refreshAllViews();
                    return;
                }
                if (requestCode == this.instagramRequestCode) {
                    this.selectionMode = this.instagramSource;
                    this.titleTextView.setText("인스타그램");
                    this.photoListLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    this.albumViewLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    this.sourceLayout.setVisibility(View.GONE);
                    splitedPhotos.clear();
                    for (int j = 0; j < ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.size(); j = androidx.concurrent.futures.a_2.d(j,
                            splitedPhotos, j, 1)) {}
                    buildSectionItems(0);
                    refreshAllViews();
                    return;
                }
            }
        } else {
            // A cancelled login leaves the source unchanged and only refreshes.
            if (requestCode == this.kakaoRequestCode) {
                refreshAllViews();
            } else if (requestCode == this.googleRequestCode) {
                refreshAllViews();
            } else if (requestCode == this.facebookRequestCode) {
                refreshAllViews();
            } else if (requestCode == this.instagramRequestCode) {
                refreshAllViews();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Cancels without a transition animation; the saved selection rows for code 7 are cleared
        // after finish() has been called.
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
        clearPhotoSelectDb();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backButton) {
            onBackPressed();
            return;
        }
        // Leaving preview only refreshes the strip; entering preview rebuilds photoFiles first, so
        // the cards show the current selection.
        if (id == R.id.view_toggle_button) {
            if (this.previewMode) {
                this.cardPreviewLayout.setVisibility(View.GONE);
                this.selectedListLayout.setVisibility(View.VISIBLE);
                this.previewToggleLayout.setBackgroundResource(R.drawable.toggle_list_bg);
                this.previewMode = false;
                updateSelectedStrip();
                return;
            }
            this.cardPreviewLayout.setVisibility(View.VISIBLE);
            this.selectedListLayout.setVisibility(View.GONE);
            this.previewToggleLayout.setBackgroundResource(R.drawable.toggle_grid_bg);
            this.previewMode = true;
            loadImageInfos();
            refreshPackAdapter();
            return;
        }
        // Prev and next move one card within 0..cardCount-1; at either end the click has no
        // effect.
        if (id == R.id.btn_prev_page) {
            int card = this.currentCard;
            if (card > 0) {
                scrollToCard(this.currentCard = card - 1);
                refreshPackAdapter();
                return;
            }
        } else if (id == R.id.btn_next_page) {
            int card = this.currentCard;
            if (card < this.cardCount - 1) {
                scrollToCard(this.currentCard = card + 1);
                refreshPackAdapter();
                return;
            }
        } else {
            // Opens the sort dialog; SortDialogListener handles the chosen option.
            if (id == R.id.gallery_photo_list_layout) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                builder.setTitle("정렬방식선택");
                builder.setItems(this.sortOptions, new SortDialogListener(this));
                builder.create().show();
                return;
            }
            // The title and the folder button go to the else branch at the end; every other id is
            // tested here.
            if (id != R.id.tv_title && id != R.id.btn_title_folder) {
                ArrayList splitedPhotos = this.photoIndexes;
                // A source whose group count is 0 first opens its login screen, and
                // onActivityResult switches to it afterwards. Otherwise the switch happens now,
                // and buildSectionItems(0) refreshes the views itself.
                if (id == R.id.btn_source_kakao) {
                    this.albumMenuOpen = false;
                    if (((PhotoGroup) SelectionStore.groups.elementAt(1)).count == 0) {
                        startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), this.kakaoRequestCode);
                        overridePendingTransition(0, 0);
                        return;
                    }
                    this.selectionMode = this.kakaoSource;
                    this.titleTextView.setText("카카오스토리");
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    this.photoListLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    this.albumViewLayout.setVisibility(View.GONE);
                    this.sourceLayout.setVisibility(View.GONE);
                    splitedPhotos.clear();
                    for (int j = 0; j < ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.size(); j = androidx.concurrent.futures.a_2.d(j,
                            splitedPhotos, j, 1)) {}
                    buildSectionItems(0);
                    return;
                }
                if (id == R.id.btn_source_google) {
                    this.albumMenuOpen = false;
                    if (((PhotoGroup) SelectionStore.groups.elementAt(2)).count == 0) {
                        startActivityForResult(new Intent(this, GoogleSignInActivity.class), this.googleRequestCode);
                        overridePendingTransition(0, 0);
                        return;
                    }
                    this.selectionMode = this.googleSource;
                    this.titleTextView.setText("구글드라이브");
                    this.photoListLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    this.albumViewLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    this.sourceLayout.setVisibility(View.GONE);
                    splitedPhotos.clear();
                    for (int j = 0; j < ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.size(); j = androidx.concurrent.futures.a_2.d(j,
                            splitedPhotos, j, 1)) {}
                    buildSectionItems(0);
                    return;
                }
                if (id == R.id.btn_source_facebook) {
                    this.albumMenuOpen = false;
                    if (((PhotoGroup) SelectionStore.groups.elementAt(3)).count == 0) {
                        startActivityForResult(new Intent(this, FacebookLoginActivity.class), this.facebookRequestCode);
                        overridePendingTransition(0, 0);
                        return;
                    }
                    this.selectionMode = this.facebookSource;
                    this.titleTextView.setText("페이스북");
                    this.photoListLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    this.albumViewLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    this.sourceLayout.setVisibility(View.GONE);
                    splitedPhotos.clear();
                    for (int j = 0; j < ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.size(); j = androidx.concurrent.futures.a_2.d(j,
                            splitedPhotos, j, 1)) {}
                    buildSectionItems(0);
                    return;
                }
                if (id == R.id.btn_source_instagram) {
                    this.albumMenuOpen = false;
                    if (((PhotoGroup) SelectionStore.groups.elementAt(4)).count == 0) {
                        startActivityForResult(new Intent(this, InstagramLoginActivity.class), this.instagramRequestCode);
                        overridePendingTransition(0, 0);
                        return;
                    }
                    this.selectionMode = this.instagramSource;
                    this.titleTextView.setText("인스타그램");
                    this.photoListLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    this.albumViewLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    this.sourceLayout.setVisibility(View.GONE);
                    splitedPhotos.clear();
                    for (int j = 0; j < ((PhotoGroup) SelectionStore.groups.elementAt(this.selectionMode)).photos.size(); j = androidx.concurrent.futures.a_2.d(j,
                            splitedPhotos, j, 1)) {}
                    buildSectionItems(0);
                    return;
                }
                // Auto-select over the current source or folder from position 0, one photo per
                // call, until imageCount is reached or a photo fails. onCreate hides this panel.
                if (id == R.id.folder_toggle_panel) {
                    int mode = this.selectionMode;
                    if (mode != 0) {
                        this.autoSelectCount = ((PhotoGroup) SelectionStore.groups.elementAt(mode)).count;
                    } else if (this.selectedFolderId < 0) {
                        this.autoSelectCount = PhotoRepository.photos.size();
                    } else {
                        this.autoSelectCount = PhotoRepository.countInFolder(this.selectedFolderId);
                    }
                    this.selectAllMode = false;
                    selectNextImage(0);
                    return;
                }
                // Clears the flags of every selected photo, the selected flag of every header and
                // the shared selection, then refreshes.
                if (id == R.id.btn_all_clear) {
                    for (SelectedItem selItem : (ArrayList<SelectedItem>) SelectionStore.selectedItems) {
                        int sourceType = selItem.sourceType;
                        if (sourceType == 0) {
                            PhotoItem photoItem = PhotoRepository.findPhoto(selItem.imgPath);
                            photoItem.selected = false;
                            photoItem.selPos = 0;
                            continue;
                        }
                        PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.elementAt(selItem.imgPath.intValue());
                        photoItem2.selPos = 0;
                    }
                    for (int j = 0; j < this.galleryItems.size(); j++) {
                        if (((GalleryItem) this.galleryItems.get(j)).selected) {
                            ((GalleryItem) this.galleryItems.get(j)).selected = false;
                        }
                    }
                    SelectionStore.selectedItems.clear();
                    refreshAllViews();
                    return;
                }
                // Confirm needs at least one photo, and exactly imageCount unless fromQuestion is
                // set. External photos missing locally are copied first by ContentCopyTask and the
                // activity stays open. Otherwise it finishes with RESULT_OK and no extras, leaving
                // the selection in SelectionStore.selectedItems, and clears the saved rows.
                if (id == R.id.sort_button_panel) {
                    ArrayList selectedItems = SelectionStore.selectedItems;
                    if (selectedItems.size() == 0) {
                        new MessageDialog3(this, "사진을 선택해 주십시오.", 1).show();
                        return;
                    }
                    if (!this.fromQuestion && selectedItems.size() != this.imageCount) {
                        new MessageDialog3(this,
                                FileDownloader.buildCountText(new StringBuilder(), this.imageCount, "장을 선택해 주십시오."), 1).show();
                        return;
                    }
                    ArrayList urls = new ArrayList();
                    ArrayList destPaths = new ArrayList();
                    for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
                        SelectedItem itemInfo = (SelectedItem) SelectionStore.selectedItems.get(i);
                        int sourceType = itemInfo.sourceType;
                        if (sourceType != 0) {
                            PhotoItem2 photoItem = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.elementAt(itemInfo.imgPath.intValue());
                            if (!FileUtils.exists(new File(PathConstants.PATHS[itemInfo.sourceType] + photoItem.fileName))) {
                                FileDownloader.appendAndCollect(FileDownloader.addUrlAndBuild(photoItem.originalUrl, urls).append(PathConstants.PATHS[itemInfo.sourceType]), photoItem.fileName, destPaths);
                            }
                        }
                    }
                    if (urls.size() > 0) {
                        ContentCopyTask contentCopyTask1 = new ContentCopyTask(this);
                        contentCopyTask1.urls = urls;
                        contentCopyTask1.destPaths = destPaths;
                        contentCopyTask1.execute(new Void[0]);
                        return;
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                    clearPhotoSelectDb();
                    return;
                }
            } else {
                // First tap opens the source and album panel and hides the grid and the preview.
                // Second tap closes it and returns to the current source: mode 0 redraws the album
                // list, and external modes replay their source button's click.
                if (!this.albumMenuOpen) {
                    ((TextView) findViewById(R.id.tv_title)).setText("모든 사진");
                    this.albumViewLayout.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_folder_close);
                    this.photoListLayout.setVisibility(View.GONE);
                    this.previewToggleLayout.setVisibility(View.GONE);
                    this.cardPreviewLayout.setVisibility(View.GONE);
                    this.sourceLayout.setVisibility(View.VISIBLE);
                    this.albumMenuOpen = true;
                    return;
                }
                this.albumMenuOpen = false;
                int mode = this.selectionMode;
                if (mode == 0) {
                    showAlbumList();
                } else if (mode == this.kakaoSource) {
                    onClick(findViewById(R.id.btn_source_kakao));
                } else if (mode == this.googleSource) {
                    onClick(findViewById(R.id.btn_source_google));
                } else if (mode == this.facebookSource) {
                    onClick(findViewById(R.id.btn_source_facebook));
                } else if (mode == this.instagramSource) {
                    onClick(findViewById(R.id.btn_source_instagram));
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image_single);
        this.imageCount = getIntent().getIntExtra("IMG_COUNT", this.imageCount);
        this.minWidth = getIntent().getIntExtra("MIN_WIDTH", this.minWidth);
        this.minHeight = getIntent().getIntExtra("MIN_HEIGHT", this.minHeight);
        this.fromQuestion = getIntent().getBooleanExtra("FROM_QUESTION", false);
        // SEL_CONFIG and SEL_THEME are required; both are used below without null checks, through
        // configXML.backSetting and theme.slotCount.
        this.configXML = (CartClickListener) getIntent().getSerializableExtra("SEL_CONFIG");
        this.theme = (PackTheme) getIntent().getSerializableExtra("SEL_THEME");
        // Single-photo mode always starts with an empty shared selection.
        if (this.imageCount == 1) {
            SelectionStore.selectedItems.clear();
        }
        this.titleTextView = (TextView) findViewById(R.id.tv_title);
        this.titleTextView.setOnClickListener(this);
        this.albumListLayout = (LinearLayout) findViewById(R.id.ll_page_container);
        this.contentLayout = (LinearLayout) findViewById(R.id.import_progress_layout);
        this.sourceLayout = (LinearLayout) findViewById(R.id.selected_photos_layout);
        this.selectedListLayout = (LinearLayout) findViewById(R.id.photo_grid_layout);
        LinearLayout stripLayout = (LinearLayout) findViewById(R.id.actions_layout);
        RelativeLayout albumView = (RelativeLayout) findViewById(R.id.photo_list_layout);
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        this.albumViewLayout = (RelativeLayout) findViewById(R.id.group_panel);
        this.photoRecyclerView = (RecyclerView) findViewById(R.id.group_recycler_view);
        this.photoListLayout = (RelativeLayout) findViewById(R.id.album_layout);
        this.photoListLayout.setVisibility(View.GONE);
        findViewById(R.id.preview_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.view_toggle_button).setVisibility(View.VISIBLE);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.sort_button_panel).setOnClickListener(this);
        findViewById(R.id.btn_all_clear).setOnClickListener(this);
        findViewById(R.id.folder_toggle_panel).setOnClickListener(this);
        findViewById(R.id.gallery_photo_list_layout).setOnClickListener(this);
        findViewById(R.id.btn_title_folder).setOnClickListener(this);
        findViewById(R.id.btn_source_kakao).setOnClickListener(this);
        findViewById(R.id.btn_source_google).setOnClickListener(this);
        findViewById(R.id.btn_source_facebook).setOnClickListener(this);
        findViewById(R.id.btn_source_instagram).setOnClickListener(this);
        findViewById(R.id.btn_prev_page).setOnClickListener(this);
        findViewById(R.id.btn_next_page).setOnClickListener(this);
        this.pageSwipeTextView = (TextView) findViewById(R.id.tv_preview_guide);
        this.pageNumberTextView = (TextView) findViewById(R.id.page_count_text);
        // Single-photo mode hides the confirm panel and the selected strip, since
        // returnSelectedFile finishes the screen instead.
        if (this.imageCount == 1) {
            findViewById(R.id.sort_button_panel).setVisibility(View.GONE);
            this.selectedListLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.sort_button_panel).setVisibility(View.VISIBLE);
        }
        if (PhotoRepository.photoSources.size() > 0) {
            this.titleTextView.setText("모든 사진");
        }
        this.sourceLayout.setVisibility(View.GONE);
        this.albumViewLayout.setVisibility(View.GONE);
        this.photoListLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.folder_toggle_panel).setVisibility(View.GONE);
        // Posted with a 50 ms delay, so PackHandlerCallback code 1 runs after onCreate has
        // returned and the views below are set up.
        this.initHandler.sendEmptyMessageDelayed(0, 50L);
        this.cardPreviewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        this.cardPreviewLayout.setVisibility(View.VISIBLE);
        this.previewToggleLayout = (RelativeLayout) findViewById(R.id.view_toggle_button);
        this.previewToggleLayout.setVisibility(View.VISIBLE);
        this.previewToggleLayout.setOnClickListener(this);
        this.packPhotoList = BookUtils.buildPackPages(this.configXML, this.theme, this.coverFrontBackList, this);
        this.cardGallery = (OneFlingGallery) findViewById(R.id.preview_gallery);
        this.cardGallery.setAlwaysDrawnWithCacheEnabled(true);
        this.cardGallery.setOnItemSelectedListener(new BaseActivity(this, 2));
        // Example: slotCount 6 gives 8 cards when a back photo key is set, 7 with only a cover
        // key, and 6 with neither; a back key wins whatever the cover key is.
        if (!this.configXML.backSetting.photoKey.equals("")) {
            this.cardCount = this.theme.slotCount + 2;
        } else if (!this.configXML.coverSetting.photoKey.equals("")) {
            this.cardCount = this.theme.slotCount + 1;
        } else {
            this.cardCount = this.theme.slotCount;
        }
        this.cardPreviewLayout.setVisibility(View.VISIBLE);
        this.selectedListLayout.setVisibility(View.GONE);
        this.previewToggleLayout.setBackgroundResource(R.drawable.toggle_grid_bg);
        this.previewMode = true;
        // The first refreshAllViews creates the grid and card adapters, so cardGallery,
        // packPhotoList and cardCount must already be set.
        refreshAllViews();
        // Selections saved in an earlier session under code 7 (see onTrimMemory) are offered back;
        // DialogCloseListener with code 3 receives cartData when the dialog closes.
        CartHolder purchaseHDb = new CartHolder((Object) this, 5);
        purchaseHDb.open();
        ArrayList cartData = purchaseHDb.loadSelections(7);
        purchaseHDb.close();
        if (cartData.size() > 0) {
            Dialog confirmDialog = new ConfirmDialog(this, "사진 선택 후 편집하지 않은 내역이 있습니다.\n이전에 선택했었던 사진을 다시 선택할까요?\n단, 이동/삭제된 사진은 제외됩니다.", "예", "아니오");
            confirmDialog.setOnDismissListener(new DialogCloseListener(3, this, cartData));
            confirmDialog.show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!this.firstResume) {
            if (isGalleryChanged()) {
                showAlbumList();
            }
            return;
        }
        this.firstResume = false;
    }

    @Override
    public final void onTrimMemory(int level) {
        if (level == 20 && getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("edit_auto_save_check", true)) {
            CartHolder purchaseHDb = new CartHolder((Object) this, 5);
            purchaseHDb.open();
            purchaseHDb.saveItems(SelectionStore.selectedItems, 7);
            purchaseHDb.close();
        }
    }

    /**
     * Rebuilds the folder list: row 0 for all photos, tagged -1, then one row per folder, tagged
     * with its photoIndex. Each row gets PhotoPackClickListener code 0 and its cover gets code 1.
     * Errors while loading a cover are caught here.
     */
    public final void showAlbumList() {
        this.albumListLayout.removeAllViews();
        final int totalAlbums = PhotoRepository.folders.size();
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < totalAlbums + 1; i++) {
            View view = inflater.inflate(R.layout.layout_folder_item_view, null);
            ImageLoader loader = this.imageLoader;
            int imgId;
            if (i == 0) {
                ((TextView) view.findViewById(R.id.tv_folder_name)).setText("모든 사진");
                TextView ablumText = (TextView) view.findViewById(R.id.photo_count_text);
                StringBuilder builder = new StringBuilder();
                FileDownloader.setPhotoCountLabel(PhotoRepository.photos, builder, "장", ablumText);
                // Row 0 only gets a cover, taken from folder 0's cover photo, when at least one
                // folder exists.
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    try {
                        loader.displayImage("file://" + PhotoRepository.findPhoto(folder.coverPhotoId).path, (ImageView) view.findViewById(R.id.iv_folder_cover), this.displayOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e3) {
                        e3.printStackTrace();
                    }
                }
                imgId = -1;
            } else {
                PhotoFolder albumfolder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                imgId = albumfolder.photoIndex;
                ((TextView) view.findViewById(R.id.tv_folder_name)).setText(albumfolder.name);
                TextView albumImgCountText = (TextView) view.findViewById(R.id.photo_count_text);
                ViewUtils.setFolderCountLabel(new StringBuilder(), albumfolder.count, "장", albumImgCountText);
                try {
                    loader.displayImage("file://" + PhotoRepository.findPhoto(albumfolder.coverPhotoId).path, (ImageView) view.findViewById(R.id.iv_folder_cover), this.displayOptions);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            view.setTag(Integer.valueOf(imgId));
            view.setOnClickListener(new PhotoPackClickListener(this, 0));
            ViewUtils.bindThumbnail(imgId, R.id.iv_folder_cover, view.findViewById(R.id.iv_folder_cover), view).setOnClickListener(new PhotoPackClickListener(this, 1));
            // Auto-click: on first display, or while selectedFolderId is negative, row 0 is
            // clicked and isFirst cleared; otherwise the row whose tag equals selectedFolderId is
            // clicked. Example: with isFirst false and selectedFolderId 5, row 0 (tag -1) is
            // skipped and the folder row tagged 5 is clicked.
            if (!this.isFirst && this.selectedFolderId >= 0 || i != 0) {
                if (imgId == this.selectedFolderId) {
                    view.callOnClick();
                }
            } else {
                view.callOnClick();
                this.isFirst = false;
            }
            // The last row hides its divider.
            if (i == totalAlbums) {
                view.findViewById(R.id.folder_divider).setVisibility(View.GONE);
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            this.albumListLayout.addView(view, -1, -2);
        }
    }

    /**
     * Card preview adapter: getItem maps each card index to a page and getView maps it to a
     * selected photo, according to the cover and back settings, and the card is drawn with
     * BookUtils. The count is read from the activity's cardCount on each call.
     */
    public class PhotoPackImageAdapter extends BaseAdapter {
        private ArrayList<PackPageItem> coverFrontBackList = new ArrayList<>();
        private int MARGIN = 0;
        private Context context;
        private CartClickListener configXML;
        private ArrayList<PackPageItem> packPhotoList;
        private PackTheme theme;

        public PhotoPackImageAdapter(Context context, CartClickListener configXML, ArrayList<PackPageItem> coverFrontBackList, ArrayList<PackPageItem> packPhotoList, PackTheme theme) {
            new ArrayList();
            this.context = context;
            this.configXML = configXML;
            this.coverFrontBackList = coverFrontBackList;
            this.packPhotoList = packPhotoList;
            this.theme = theme;
            // 35 dp converted to pixels, used as the left and right padding of each card.
            this.MARGIN = ImageUtils.dpToPx(context, 35.0f);
        }

        @Override
        public int getCount() {
            return PhotoPackSelectImageActivity.this.cardCount;
        }

        @Override
        public Object getItem(int cardIndex) {
            if (cardIndex == 0) {
                if (this.configXML.coverSetting.photoKey.equals("")) {
                    return this.packPhotoList.get(0);
                }
                return this.coverFrontBackList.get(0);
            } else if (cardIndex == 1) {
                if (!this.configXML.backSetting.photoKey.equals("")) {
                    // Same list object the adapter received as coverFrontBackList; index 1 is the
                    // back cover.
                    return PhotoPackSelectImageActivity.this.coverFrontBackList.get(1);
                }
                if (!this.configXML.coverSetting.photoKey.equals("")) {
                    return this.packPhotoList.get(0);
                }
                return this.packPhotoList.get(2);
            } else if (!this.configXML.backSetting.photoKey.equals("")) {
                return this.packPhotoList.get((cardIndex - 2) * 2);
            } else {
                if (!this.configXML.coverSetting.photoKey.equals("")) {
                    return this.packPhotoList.get((cardIndex - 1) * 2);
                }
                return this.packPhotoList.get(cardIndex * 2);
            }
        }

        @Override
        public long getItemId(int cardIndex) {
            return (long) cardIndex;
        }

        @Override
        public View getView(int cardIndex, View convertView, ViewGroup parent) {
            ImageView iv = new ImageView(this.context);
            PackPageItem item = (PackPageItem) getItem(cardIndex);
            ArrayList<Bitmap> bitMapArr = new ArrayList<>();
            bitMapArr.clear();
            PhotoFile imgInfo = null;
            ArrayList photoFiles = PhotoPackSelectImageActivity.this.photoFiles;
            try {
                if (cardIndex == 0) {
                    if (this.configXML.coverSetting.enabled) {
                        imgInfo = (PhotoFile) photoFiles.get(0);
                    } else if (this.configXML.coverSetting.photoKey.equals("")) {
                        imgInfo = (PhotoFile) photoFiles.get(0);
                    }
                } else if (cardIndex == 1) {
                    if (this.configXML.backSetting.photoKey.equals("")) {
                        if (this.configXML.coverSetting.enabled) {
                            imgInfo = (PhotoFile) photoFiles.get(1);
                        } else if (!this.configXML.coverSetting.photoKey.equals("")) {
                            imgInfo = (PhotoFile) photoFiles.get(0);
                        } else {
                            imgInfo = (PhotoFile) photoFiles.get(1);
                        }
                    }
                } else if (!this.configXML.backSetting.photoKey.equals("")) {
                    if (this.configXML.coverSetting.enabled) {
                        imgInfo = (PhotoFile) photoFiles.get(cardIndex - 1);
                    } else {
                        imgInfo = (PhotoFile) photoFiles.get(cardIndex - 2);
                    }
                } else if (this.configXML.coverSetting.enabled) {
                    imgInfo = (PhotoFile) photoFiles.get(cardIndex);
                } else if (!this.configXML.coverSetting.photoKey.equals("")) {
                    imgInfo = (PhotoFile) photoFiles.get(cardIndex - 1);
                } else {
                    imgInfo = (PhotoFile) photoFiles.get(cardIndex);
                }
            } catch (Exception e) {
            }
            Bitmap outputImage = BookUtils.fitBitmap(BookUtils.renderCard(this.context, item, imgInfo, this.theme.themeType));
            // A null or recycled bitmap leaves the view without an image.
            if (!(outputImage == null || outputImage.isRecycled())) {
                iv.setImageBitmap(outputImage);
            }
            iv.setAdjustViewBounds(true);
            iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setPadding(this.MARGIN, 5, this.MARGIN, 5);
            return iv;
        }
    }
}
