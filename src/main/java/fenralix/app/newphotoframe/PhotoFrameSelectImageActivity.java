package fenralix.app.newphotoframe;

import android.app.Activity;
import model.StickerPhoto;
import model.SourcePhotoList;
import model.SelectedPhoto;
import model.SelectionStore;

import app.instagram.ActivityTask;
import app.instagram.SelectImageAdapter;
import app.instagram.RecyclerTouchListener;
import app.instagram.RecyclerScrollListener;
import app.instagram.SortDialogListener;
import app.instagram.HandlerCallback;

import app.upload.ConfirmDialog;
import app.upload.MessageDialog2;
import app.upload.PhotoCheckDialog;

import app.content.ImageUtils;
import app.content.PathConstants;
import app.content.BookUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.V_2;
import androidx.recyclerview.widget.RecyclerView;

import gridlayout.SpacingDecoration;
import fileutils.FileUtils;
import helpers.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.ImageSize;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.metalframe.FieldComparator;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;

public class PhotoFrameSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    /**
     * Static frame layout shared with other screens; onCreate reads its width, height and per-slot
     * pageSpecs, and updatePreviewImage draws the preview from it, so it must be set before this
     * activity starts.
     */
    public static FrameConfig frameConfig;
    public LinearLayout mCategoryList;
    public LinearLayout mLoadingLayout;
    public LinearLayout mCategoryLayout;
    public LinearLayout mGridLayout;
    public TextView mTitle;
    public RelativeLayout allPhotosTitle;
    public RecyclerView photoRecyclerView;
    public RelativeLayout toolbarLayout;
    public SelectImageAdapter photoListAdapter;
    /**
     * Upper bound for auto-fill; set from the current source's count, the whole gallery size, or
     * the current folder's count just before autoSelectPhotos runs.
     */
    public int photoCount;
    /**
     * Folder shown for the device gallery; a negative value means the "all photos" entry, matching
     * the -1 tag that buildCategoryList gives row 0.
     */
    public int folderIndex;
    public ImageView previewImage;
    /**
     * Frame product from the "PhotoFrame" intent extra; openMakeProduct appends one PhotoFile per
     * selected photo to its photoFiles and passes it to the next screen.
     */
    public PhotoFolder selectedFolder;
    public PhotoFrame photoFrame;
    public RelativeLayout gridView;
    public RelativeLayout viewToggleButton;
    /**
     * Number of photo slots in the frame, copied from photoFrame.photoCount; it caps the
     * selection, sizes page 0 of selectStatus and pageSizes, and decides whether the single
     * preview image is used.
     */
    public int requiredPhotoCount;
    /**
     * Group whose photos PhotoSelectTask adds, set just before that task starts in
     * handleGroupClick.
     */
    public GalleryItem mSelectedGroup;
    public final int localSourceType = 1;
    public final int googleSourceType = 2;
    public final int facebookSourceType = 3;
    public final int instagramSourceType = 4;
    public final int selectStatusRequest = 10;
    public final int kakaoRequest = 21;
    public final int googleRequest = 22;
    public final int facebookRequest = 23;
    public final int instagramRequest = 24;
    /**
     * 0 is the device gallery (PhotoRepository); 1 to 4 index SelectionStore.sources and also form
     * part of each SelectedPhoto's identity together with its id.
     */
    public int sourceType = 0;
    /**
     * Flat adapter list: for the device gallery, date headers each followed by their photo items;
     * for remote sources, photo items only.
     */
    public final ArrayList<GalleryItem> folderItems = new ArrayList<>();
    public int sortIndex = 0;
    public final String[] sortOptions = new String[]{"생성일 최신순", "생성일 오래된순"};
    /**
     * For source 0 these are indexes into PhotoRepository.photos and are re-sorted by
     * buildPhotoGroups; for remote sources they are positions in the source's photo list.
     */
    public final ArrayList<Integer> photoIds = new ArrayList<>();
    /**
     * True shows the frame preview view (gridView), false shows the horizontal list of chosen
     * photos (mGridLayout); it picks which refresh follows a selection change.
     */
    public boolean gridVisible = true;
    /**
     * pageSizes.get(page).get(slot) is the minimum image size for that slot; autoSelectPhotos
     * compares each photo's sides against it.
     */
    public final ArrayList<ArrayList<ImageSize>> pageSizes = new ArrayList<>();
    /**
     * Index of the next photo autoSelectPhotos will try; it moves forward by one after each
     * accepted or already-selected photo.
     */
    public int nextPhotoIndex = 0;
    public boolean firstLoad = true;
    /**
     * While true, buildCategoryList clicks the "all photos" row once and then clears this flag.
     */
    public boolean autoFillActive = true;
    /**
     * Whether the folder list panel is open; the title and all-photos buttons toggle it.
     */
    public boolean allPhotosOpen = false;
    public boolean refreshing = false;
    public int folderPhotoCount = 0;
    /**
     * Switches autoSelectPhotos to its loop that fills all slots at once without showing rejection
     * dialogs; reset to false after each fill.
     */
    public boolean forceFill = false;
    /**
     * Lets onResume skip the gallery-change check on the first resume that follows onCreate.
     */
    public boolean firstResume = true;
    public int thumbSize = 96;
    public Boolean selectFlag = Boolean.FALSE;
    public String lastQuery = "";
    public final ArrayList<Boolean> fileList = new ArrayList<>();
    public final ArrayList<String> urlList = new ArrayList<>();
    public final ArrayList<String> pathList = new ArrayList<>();
    public final ArrayList<Long> tempList = new ArrayList<>();
    public final ArrayList<Long> outList = new ArrayList<>();
    public final ArrayList<Integer> extraList = new ArrayList<>();
    // 인스타그램 사진 불러오기 (MediaLoadTask 20) 가 채우는 목록들
    public String accessToken = "";
    public final int maxPhotoCount = 96;
    public final ArrayList<String> instagramUrls = new ArrayList<>();
    public final ArrayList<String> instagramIds = new ArrayList<>();
    public final ArrayList<String> instagramThumbnails = new ArrayList<>();
    public final ArrayList<Integer> instagramWidths = new ArrayList<>();
    public final ArrayList<Integer> instagramHeights = new ArrayList<>();
    public final ArrayList<String> instagramDates = new ArrayList<>();

    {
        new Vector<>();
    }

    /**
     * The two handlers differ only in the mode number passed to PageHandlerCallback;
     * startupHandler is triggered 50 ms after onCreate.
     */
    public final Handler refreshHandler = new Handler(new PageHandlerCallback(this, 1));
    public final Handler startupHandler = new Handler(new PageHandlerCallback(this, 0));
    /**
     * Task object bound to this activity with mode 14; nothing in this class calls it.
     */
    public final ActivityTask scrollToCheckedTask = new ActivityTask(this, 14);

    /**
     * Looks up the adapter entry at position and delegates, so the clicked entry itself is used as
     * the group.
     */
    public static void handleGroupClick(PhotoFrameSelectImageActivity activity, int position) {
        handleGroupClick(activity, position, (GalleryItem) activity.photoListAdapter.getData().get(position));
    }

    /** item: the header at position, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void handleGroupClick(PhotoFrameSelectImageActivity activity, int position, GalleryItem item) {
        // An item with no children is ignored, so a tap does nothing unless there are photos to
        // add or remove.
        if (item.children.size() != 0) {
            boolean checked = item.checked;
            ArrayList children = item.children;
            // A checked group is deselected: every child photo is looked up and, if it is in the
            // selection, removed from it and its slot freed.
            if (checked) {
                item.checked = false;
                PhotoItem photo = null;
                for (int g = 1; g <= children.size(); g++) {
                    // Children are read from the adapter positions right after the header
                    // (position + 1 to position + children.size()), so the header's photos must
                    // directly follow it in the adapter data.
                    int photoIndex = ((GalleryItem) activity.photoListAdapter.getData().get(position + g)).photoIndex;
                    int source = activity.sourceType;
                    Long key;
                    // Device photos are keyed by PhotoItem.id; remote ones by the StickerPhoto id
                    // at the same position in that source's list.
                    if (source == 0) {
                        photo = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                        key = photo.id;
                    } else {
                        StickerPhoto sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(source)).photos.elementAt(photoIndex);
                        key = sticker.id;
                    }
                    ArrayList selected = SelectionStore.selected;
                    int found = 0;
                    // Linear search for an entry with the same id and source; found becomes -1
                    // when none matches, and such a child is skipped.
                    while (true) {
                        if (found >= selected.size()) {
                            found = -1;
                            break;
                        }
                        if (((SelectedPhoto) selected.get(found)).id.equals(key) && ((SelectedPhoto) selected.get(found)).source == source) {
                            break;
                        }
                        found++;
                    }
                    if (found >= 0) {
                        SelectedPhoto image = (SelectedPhoto) selected.get(found);
                        // photo is only dereferenced when the matched entry's source is 0, which
                        // is the same case that assigned it above.
                        if (image.source == 0) {
                            photo.selected = false;
                        }
                        // Removing the photo also clears its page/slot flag so auto-fill and the
                        // slot search can reuse that slot.
                        SelectionStore.remove(selected, image);
                        ((ArrayList) activity.selectStatus.get(image.page)).set(image.slot, Boolean.FALSE);
                        activity.updatePhotoList();
                        if (activity.gridVisible) {
                            activity.updatePreviewImage();
                        } else {
                            activity.refreshPreviewAdapter();
                        }
                    }
                }
                // Final refresh after the loop; it also covers a group where no child was found in
                // the selection.
                activity.updatePhotoList();
                return;
            }
            ArrayList selected = SelectionStore.selected;
            // With a full selection nothing is added; for example, with 4 slots and 4 chosen the
            // user gets the message asking for 4 photos.
            if (selected.size() == activity.requiredPhotoCount) {
                activity.showMessage(activity.requiredPhotoCount + "장의 사진을 선택해 주십시오.");
                return;
            }
            // Photos of an unchecked group are added by PhotoSelectTask, which is given the group
            // and its child count through mSelectedGroup and folderPhotoCount.
            if (selected.size() < activity.requiredPhotoCount && children.size() != 0) {
                activity.mSelectedGroup = item;
                activity.folderPhotoCount = children.size();
                new PhotoSelectTask(activity, 1).execute(new Void[0]);
            }
        }
    }

    /**
     * Sets a header's checked flag to true only when every child photo is in
     * SelectionStore.selected, matching on both id and the current sourceType.
     */
    public final void updateGroupCheckState(int groupIdx) {
        GalleryItem group = this.folderItems.get(groupIdx);
        int i = 0;
        ArrayList children;
        // children holds positions in folderItems; each position's photoIndex gives the photo,
        // whose id is then searched for in the selection.
        while (true) {
            int size = group.children.size();
            children = group.children;
            if (i >= size) {
                break;
            }
            int groupItemIdx = this.folderItems.get((Integer) children.get(i)).photoIndex;
            int source = this.sourceType;
            Long key = source == 0
                    ? Long.valueOf(((PhotoItem) PhotoRepository.photos.elementAt(groupItemIdx)).id)
                    : Long.valueOf(((StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(source)).photos.elementAt(groupItemIdx)).id);
            ArrayList selected = SelectionStore.selected;
            int found = 0;
            while (true) {
                if (found >= selected.size()) {
                    found = -1;
                    break;
                }
                if (((SelectedPhoto) selected.get(found)).id.equals(key) && ((SelectedPhoto) selected.get(found)).source == source) {
                    break;
                }
                found++;
            }
            // Stops at the first child not selected, so i then stays below children.size().
            if (found < 0) {
                break;
            }
            i++;
        }
        // A group with no children also ends with i == 0 == size and is marked checked.
        if (i == children.size()) {
            group.checked = true;
            return;
        }
        group.checked = false;
    }

    /**
     * Returns the folderItems position of the viewType 2 entry whose photoIndex equals
     * photoIds.get(photoIdx).
     */
    public final int findGroupIndex(int photoIdx) {
        for (int gi = 0; gi < this.folderItems.size(); gi++) {
            if (this.folderItems.get(gi).viewType == 2 && this.photoIds.get(photoIdx) == this.folderItems.get(gi).photoIndex) {
                return gi;
            }
        }
        // A photo with no matching entry maps to position 0, so callers then use the groupIndex of
        // folderItems' first entry.
        return 0;
    }

    /**
     * Rebuilds folderItems from photoIds; for the device gallery it sorts by the chosen comparator
     * and inserts a header each time the date changes, then refreshes the list and the two preview
     * views.
     */
    public final void buildPhotoGroups(int sortType) {
        this.folderItems.clear();
        // Only device photos get sorting, date headers and hidden-photo filtering; remote photos
        // are listed in photoIds order without headers.
        if (this.sourceType == 0) {
            // Sort types 0, 1 and 2 each pick their own comparator mode; any other value falls
            // back to mode 15.
            if (sortType == 0) {
                Collections.sort(this.photoIds, new FieldComparator(12));
            } else if (sortType == 1) {
                Collections.sort(this.photoIds, new FieldComparator(13));
            } else if (sortType == 2) {
                Collections.sort(this.photoIds, new FieldComparator(14));
            } else {
                Collections.sort(this.photoIds, new FieldComparator(15));
            }
            String curGroup = "-1";
            GalleryItem groupItem = null;
            int groupIdx = -1;
            String groupKey = "";
            int curYear = 0;
            // Photos with the same date string as the previous one join the current header; this
            // only groups correctly because the sort keeps equal dates next to each other.
            for (int idx = 0; idx < this.photoIds.size(); idx++) {
                Vector photos = PhotoRepository.photos;
                Boolean visible = ((PhotoItem) photos.elementAt(this.photoIds.get(idx))).visible;
                // A null visible flag counts as visible; only an explicit false hides the photo
                // from the list.
                if (visible == null || visible) {
                    String date = ((PhotoItem) photos.elementAt(this.photoIds.get(idx))).date;
                    // A new header starts whenever the date string differs from the last one, so
                    // the string format itself decides the grouping.
                    if (!curGroup.equals(date)) {
                        groupKey = "촬영일 없음";
                        // Empty or sentinel date strings keep the no-date label.
                        if (!date.equals("") && !date.equals("1970.1.1")) {
                            String[] dateParts = date.split("\\.");
                            // Dates are split on '.' first and on '-' if that yields fewer than
                            // three parts; parts[0], [1] and [2] are parsed as year, month and
                            // day, so a non-numeric part would throw NumberFormatException here.
                            if (dateParts.length < 3) {
                                dateParts = date.split("-");
                            }
                            if (dateParts.length >= 3) {
                                Integer year = Integer.valueOf(dateParts[0]);
                                int yearValue = year;
                                Integer month = Integer.valueOf(dateParts[1]);
                                int monthValue = month;
                                Integer day = Integer.valueOf(dateParts[2]);
                                String dow = FileDownloader.dayOfWeek(day, yearValue, monthValue, "요일");
                                // the year is only shown when it changes between groups
                                groupKey = curYear == yearValue ? String.format("%d월 %d일 %s", month, day, dow)
                                        : String.format("%d년 %d월 %d일 %s", year, month, day, dow);
                                curYear = yearValue;
                            }
                        }
                        // Today's and yesterday's dates replace the formatted label with the
                        // today/yesterday labels.
                        if (date.equals(BookUtils.getToday())) {
                            groupKey = "오늘";
                        } else if (date.equals(BookUtils.getYesterday())) {
                            groupKey = "어제";
                        }
                        // The previous header's checked flag is settled once all its photos have
                        // been added; the last header is handled after the loop.
                        if (groupIdx != -1) {
                            updateGroupCheckState(groupIdx);
                        }
                        // updateGroupCheckState reads folderItems.get(groupIdx) as the header, so
                        // groupIdx is expected to be this header's position in folderItems.
                        groupItem = new GalleryItem(Integer.valueOf(0), 1, groupKey);
                        groupIdx = FileDownloader.addItem(this.folderItems, groupItem, 1);
                        curGroup = date;
                    }
                    // Each photo item remembers its groupIdx, and its PhotoItem gets listPosition
                    // set to the item's index in folderItems so it can be found in the adapter
                    // later.
                    this.folderItems.add(new GalleryItem(this.photoIds.get(idx), groupKey, groupIdx));
                    ((PhotoItem) photos.elementAt(this.photoIds.get(idx))).listPosition = this.folderItems.size() - 1;
                    FileDownloader.addIndex(this.folderItems, 1, groupItem.children);
                }
            }
            if (groupIdx != -1) {
                updateGroupCheckState(groupIdx);
            }
        } else {
            // Remote photos are added one entry per id with view type 2 and an empty group key, so
            // they carry no header.
            for (int idx = 0; idx < this.photoIds.size(); idx++) {
                this.folderItems.add(new GalleryItem(this.photoIds.get(idx), 2, ""));
            }
        }
        // After refreshing the list, the view matching gridVisible is shown; a one-slot frame
        // hides both views and the toggle button.
        updatePhotoList();
        if (gridVisible) {
            this.gridView.setVisibility(View.VISIBLE);
            this.mGridLayout.setVisibility(View.GONE);
            viewToggleButton.setBackgroundResource(R.drawable.grid_view_btn);
            this.viewToggleButton.setVisibility(View.VISIBLE);
        } else {
            this.gridView.setVisibility(View.GONE);
            this.mGridLayout.setVisibility(View.VISIBLE);
            viewToggleButton.setBackgroundResource(R.drawable.layout_view_btn);
            this.viewToggleButton.setVisibility(View.VISIBLE);
            this.refreshPreviewAdapter();
        }
        if (requiredPhotoCount == 1) {
            gridView.setVisibility(View.GONE);
            mGridLayout.setVisibility(View.GONE);
            viewToggleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the photo list for the next screen in selection order and starts it; callers have
     * already checked that the selection is complete.
     */
    public final void openMakeProduct() {
        ArrayList<String> folder = new ArrayList<>();
        ArrayList<String> fullPath = new ArrayList<>();
        int i = 0;
        // First pass: remote photos whose file is not yet in that source's local folder have their
        // URL and target path collected for the next screen to fetch.
        while (true) {
            ArrayList selected = SelectionStore.selected;
            if (i >= selected.size()) {
                break;
            }
            SelectedPhoto image = (SelectedPhoto) selected.get(i);
            int source = image.source;
            // For remote entries, id is used as the position in the source's photo list, so ids
            // must match list positions.
            if (source != 0) {
                StickerPhoto sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(source)).photos.elementAt(image.id.intValue());
                // remote photos not yet downloaded are passed on for download
                if (!FileUtils.exists(new File(PathConstants.sourceDirs[image.source] + sticker.fileName))) {
                    FileDownloader.addPath(FileDownloader.addUrl(sticker.url, folder).append(PathConstants.sourceDirs[image.source]), sticker.fileName, fullPath);
                }
            }
            i++;
        }
        // Second pass builds one PhotoFile per selection entry, in the same order as
        // SelectionStore.selected.
        int j = 0;
        while (true) {
            ArrayList selected = SelectionStore.selected;
            if (j >= selected.size()) {
                break;
            }
            PhotoFile photoFile = new PhotoFile();
            SelectedPhoto selectedPhoto = (SelectedPhoto) selected.get(j);
            int source = selectedPhoto.source;
            if (source == 0) {
                PhotoItem item = PhotoRepository.findPhoto(selectedPhoto.id);
                photoFile.id = item.id;
                photoFile.fileName = ImageUtils.getFileName(photoFile.path = item.path);
                // Local sizes are read lazily: a zero width or height makes the item load its size
                // and rotation before they are copied.
                if (item.width == 0 || item.height == 0) {
                    item.loadSize();
                    item.rotation = BookUtils.getRotation(item.path);
                }
                photoFile.width = item.width;
                photoFile.height = item.height;
            } else {
                // Remote path is the source's folder plus fileName, the same path the first pass
                // checked; the file name is taken from the URL.
                StickerPhoto sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(source)).photos.get(selectedPhoto.id.intValue());
                photoFile.id = sticker.id;
                photoFile.path = PathConstants.sourceDirs[selectedPhoto.source] + sticker.fileName;
                photoFile.fileName = ImageUtils.getFileName(sticker.url);
                photoFile.width = sticker.width;
                photoFile.height = sticker.height;
            }
            photoFrame.photoFiles.add(photoFile);
            j++;
        }
        // photoFrame carries the PhotoFile list; Url_List and File_Path hold the downloads
        // gathered in the first pass.
        Intent intent = new Intent(this, PhotoFrameMakeProductActivity.class);
        intent.putExtra("PhotoFrame", photoFrame);
        intent.putExtra("Url_List", folder);
        intent.putExtra("File_Path", fullPath);
        startActivity(intent);
        // Finishing here removes this screen from the back stack, and the zero transition disables
        // the switch animation.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Tries to fill empty slots starting at photo startIndex; with forceFill it loops over all
     * photos quietly, otherwise it checks one photo, recurses to the next, and stops on the first
     * rejected photo to show why.
     */
    public final void autoSelectPhotos(int startIndex) {
        this.nextPhotoIndex = startIndex;
        // Nothing is tried when startIndex is past photoCount or the selection is already full;
        // the views are still refreshed at the end.
        if (startIndex < this.photoCount && SelectionStore.selected.size() < this.requiredPhotoCount) {
            // Quiet fill: photoCount is recomputed the same way as the auto-fill button does, and
            // each photo that fits is put into the first free slot on page 0.
            if (this.forceFill) {
                int source = this.sourceType;
                if (source != 0) {
                    this.photoCount = ((SourcePhotoList) SelectionStore.sources.elementAt(source)).count;
                } else if (this.folderIndex < 0) {
                    this.photoCount = PhotoRepository.photos.size();
                } else {
                    this.photoCount = PhotoRepository.countInFolder(this.folderIndex);
                }
                // The loop ends early as soon as the selection reaches requiredPhotoCount.
                for (int i = 0; i < this.photoCount && SelectionStore.selected.size() < this.requiredPhotoCount; i++) {
                    SelectedPhoto previousImage = new SelectedPhoto();
                    int width;
                    int height;
                    long fileSizeInBytes;
                    String extension;
                    PhotoItem photo;
                    if (this.sourceType == 0) {
                        photo = (PhotoItem) PhotoRepository.photos.elementAt(this.photoIds.get(i));
                        width = photo.width;
                        height = photo.height;
                        previousImage.source = 0;
                        previousImage.id = photo.id;
                        extension = photo.extension;
                        fileSizeInBytes = photo.fileSize;
                    } else {
                        StickerPhoto sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(this.sourceType)).photos.get(i);
                        width = sticker.width;
                        height = sticker.height;
                        previousImage.source = this.sourceType;
                        previousImage.id = sticker.id;
                        extension = sticker.extension;
                        // Remote photos get a file size equal to the 31457280-byte limit, so the
                        // later "<= limit" test passes for them.
                        fileSizeInBytes = 31457280L;
                        photo = null;
                    }
                    // Finds the first free slot on page 0; if all are taken, slot falls back to 0.
                    int slot = 0;
                    while (true) {
                        if (slot >= this.requiredPhotoCount) {
                            slot = 0;
                            break;
                        }
                        if (!(Boolean) ((ArrayList) selectStatus.get(0)).get(slot)) {
                            break;
                        }
                        slot++;
                    }
                    // The photo must meet the minimum width and height of the slot it would take.
                    int minWidth = this.pageSizes.get(0).get(slot).width;
                    int minHeight = this.pageSizes.get(0).get(slot).height;
                    ArrayList selected = SelectionStore.selected;
                    if (!SelectionStore.contains(selected, previousImage)) {
                        // height holds the shorter side, width the longer one
                        if (width <= height) {
                            int temp = height;
                            height = width;
                            width = temp;
                        }
                        // Accepted only if both sides meet the slot minimum, the extension is jpg,
                        // jpeg, png, heic or heif (case ignored), both sides are at most 13000 px
                        // and the size is within the limit; for example 3000x2000 is not swapped,
                        // so 2000 is checked against minWidth and 3000 against minHeight.
                        if (height >= minWidth && width >= minHeight && (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg")
                                || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic")
                                || extension.toLowerCase().equals("heif")) && height <= 13000 && width <= 13000 && fileSizeInBytes <= 31457280L) {
                            previousImage.page = 0;
                            previousImage.slot = slot;
                            ((ArrayList) selectStatus.get(0)).set(slot, Boolean.TRUE);
                            selected.add(previousImage);
                            if (this.sourceType == 0) {
                                photo.selected = true;
                            }
                        }
                    }
                    // Each visited photo's group header is re-evaluated, whether or not it was
                    // accepted.
                    updateGroupCheckState(this.folderItems.get(findGroupIndex(i)).groupIndex);
                }
                refreshPreviewAdapter();
                updatePhotoList();
                if (gridVisible) {
                    updatePreviewImage();
                } else {
                    refreshPreviewAdapter();
                }
                // The flag is cleared so the next auto-fill takes the one-photo path unless
                // forceFill is set again.
                this.forceFill = false;
                return;
            }
            // One-photo path: builds the SelectedPhoto candidate for photo nextPhotoIndex and
            // collects its width, height, extension, path and size.
            SelectedPhoto image = new SelectedPhoto();
            int source = this.sourceType;
            int width;
            int height;
            String URL;
            PhotoItem photo2;
            long fileSizeInBytes;
            String extension;
            if (source == 0) {
                photo2 = (PhotoItem) PhotoRepository.photos.elementAt(this.photoIds.get(this.nextPhotoIndex));
                image.id = photo2.id;
                image.source = 0;
                // A zero width or height makes the local photo load its size and rotation first,
                // so the resolution check uses real values.
                if (photo2.width == 0 || photo2.height == 0) {
                    photo2.loadSize();
                    photo2.rotation = BookUtils.getRotation(photo2.path);
                }
                width = photo2.width;
                height = photo2.height;
                extension = photo2.extension;
                URL = photo2.path;
                fileSizeInBytes = photo2.fileSize;
            } else {
                StickerPhoto sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(source)).photos.get(this.nextPhotoIndex);
                image.id = sticker.id;
                image.source = this.sourceType;
                width = sticker.width;
                height = sticker.height;
                extension = sticker.extension;
                URL = PathConstants.sourceDirs[image.source] + sticker.fileName;
                // Remote photos again get exactly the size limit, so they never fail the "SIZE"
                // check.
                fileSizeInBytes = 31457280L;
                photo2 = null;
            }
            // Scans all pages and slots for the first free one; if none is free, page 0 slot 0 is
            // used.
            boolean found = false;
            int page = 0;
            int slot = 0;
            for (int i = 0; i < selectStatus.size(); i++) {
                for (int j = 0; j < ((ArrayList) selectStatus.get(i)).size(); j++) {
                    if (!(Boolean) ((ArrayList) selectStatus.get(i)).get(j)) {
                        page = i;
                        slot = j;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
            // w2 and h2 are the minimums for the chosen slot; after the swap below the shorter
            // photo side is compared with w2 and the longer with h2.
            int w2 = this.pageSizes.get(page).get(slot).width;
            int h2 = this.pageSizes.get(page).get(slot).height;
            // Rejected photos are added to this dialog with a reason tag; isExternal marks whether
            // the photo came from a remote source.
            PhotoCheckDialog dialog = new PhotoCheckDialog(this);
            if (image.source == 0) {
                dialog.isExternal = false;
            } else {
                dialog.isExternal = true;
            }
            ArrayList selected = SelectionStore.selected;
            // Photos already in the selection are not checked again; the method just moves to the
            // next index.
            if (!SelectionStore.contains(selected, image)) {
                // width holds the shorter side, height the longer one
                if (width > height) {
                    int temp2 = height;
                    height = width;
                    width = temp2;
                }
                // Any other extension is rejected with the reason tag "PNG".
                if (!extension.toLowerCase().equals("jpg") && !extension.toLowerCase().equals("jpeg") && !extension.toLowerCase().equals("png")
                        && !extension.toLowerCase().equals("heic") && !extension.toLowerCase().equals("heif")) {
                    dialog.paths.add(URL);
                    dialog.reasons.add("PNG");
                } else if (width >= w2 && height >= h2) {
                    if (width <= 13000 && height <= 13000) {
                        // Over the byte limit is rejected as "SIZE"; sides above 13000 px are
                        // "HIGH" and sides under the slot minimum are "LOW".
                        if (fileSizeInBytes > 31457280L) {
                            dialog.paths.add(URL);
                            dialog.reasons.add("SIZE");
                        } else {
                            // Accepting a photo marks the local item selected, records its page
                            // and slot, sets the slot flag and appends it to the selection.
                            if (image.source == 0) {
                                photo2.selected = true;
                            }
                            image.page = page;
                            image.slot = slot;
                            ((ArrayList) selectStatus.get(page)).set(slot, Boolean.TRUE);
                            selected.add(image);
                            updateGroupCheckState(this.folderItems.get(findGroupIndex(this.nextPhotoIndex)).groupIndex);
                            // Stops once the photos run out or every slot is filled; otherwise
                            // recursion tries the next photo, one call level per accepted photo.
                            if (++this.nextPhotoIndex >= this.photoCount || selected.size() >= this.requiredPhotoCount) {
                                this.forceFill = false;
                                updatePhotoList();
                                if (gridVisible) {
                                    updatePreviewImage();
                                    return;
                                }
                                refreshPreviewAdapter();
                                return;
                            }
                            // The recursive call returns here and then reaches the dialog check,
                            // whose list is still empty for an accepted photo, so nothing more is
                            // shown at this level.
                            autoSelectPhotos(this.nextPhotoIndex);
                        }
                    } else {
                        dialog.paths.add(URL);
                        dialog.reasons.add("HIGH");
                    }
                } else {
                    dialog.paths.add(URL);
                    dialog.reasons.add("LOW");
                }
            } else {
                // An already-selected photo only advances the index; its own header is refreshed
                // via nextPhotoIndex - 1 before moving on.
                if (++this.nextPhotoIndex >= this.photoCount || selected.size() >= this.requiredPhotoCount) {
                    this.forceFill = false;
                    updatePhotoList();
                    if (gridVisible) {
                        updatePreviewImage();
                        return;
                    }
                    refreshPreviewAdapter();
                    return;
                }
                updateGroupCheckState(this.folderItems.get(findGroupIndex(this.nextPhotoIndex - 1)).groupIndex);
                autoSelectPhotos(this.nextPhotoIndex);
            }
            // The dialog only appears when this photo was rejected, and its dismiss listener takes
            // over from there; the chain stops at the first rejection.
            if (dialog.paths.size() > 0) {
                dialog.show();
                dialog.setOnDismissListener(new DialogDismissListener(this, 1));
            }
            return;
        }
        // Reached when nothing was tried; refreshes the list and the view that gridVisible
        // selects.
        updatePhotoList();
        if (gridVisible) {
            updatePreviewImage();
            return;
        }
        refreshPreviewAdapter();
    }

    /**
     * Creates the adapter and its listeners on the first call and only notifies it on later calls,
     * so folderItems must be filled in place and not replaced.
     */
    public final void updatePhotoList() {
        // First call: the adapter wraps folderItems directly, and the touch, scroll and divider
        // helpers are attached once.
        if (this.photoListAdapter == null) {
            this.photoListAdapter = new SelectImageAdapter(this, this.folderItems, 15);
            com.google.android.gms.internal.ads.c_2.s(this.photoRecyclerView, 3);
            this.photoRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 15));
            V_2 v_2 = new V_2(this, 20);
            SpacingDecoration spacingDecoration = new SpacingDecoration();
            spacingDecoration.color = -1;
            spacingDecoration.provider = v_2;
            spacingDecoration.size = 1;
            this.photoRecyclerView.addItemDecoration(spacingDecoration);
            this.photoRecyclerView.setAdapter(this.photoListAdapter);
            this.photoRecyclerView.addOnScrollListener(new RecyclerScrollListener(this, 17));
        } else {
            // Later calls reuse the adapter, which still holds the same folderItems instance.
            this.photoListAdapter.notifyDataSetChanged();
        }
        // The frame preview is only redrawn for frames with more than one slot.
        if (this.requiredPhotoCount > 1) {
            updatePreviewImage();
        }
    }

    /**
     * Draws the frame preview from frameConfig with one PhotoFile per selected photo, in selection
     * order, and puts the bitmap into previewImage.
     */
    public final void updatePreviewImage() {
        ArrayList photoFiles = FileDownloader.newList();
        // Builds requiredPhotoCount entries; slots beyond the current selection get null, for
        // example 2 chosen of 4 gives two files followed by two nulls.
        for (int i = 0; i < this.requiredPhotoCount; i++) {
            ArrayList selected = SelectionStore.selected;
            if (i >= selected.size()) {
                photoFiles.add(null);
            } else {
                SelectedPhoto image = (SelectedPhoto) selected.get(i);
                PhotoFile photoFile = new PhotoFile();
                photoFile.editInfo = image.editInfo;
                int source = image.source;
                if (source == 0) {
                    PhotoItem photo = PhotoRepository.findPhoto(image.id);
                    String name = photo.path;
                    if (name != null) {
                        photoFile.path = name;
                    }
                    photoFile.id = photo.id;
                    photoFile.isExternal = false;
                    photoFile.loadInfo();
                } else {
                    Vector sources = SelectionStore.sources;
                    // A remote entry whose id is past the end of its source list is skipped with
                    // continue, so the list is then shorter than requiredPhotoCount.
                    if (((SourcePhotoList) sources.elementAt(source)).photos.size() <= image.id.intValue()) {
                        continue;
                    }
                    StickerPhoto photo2 = (StickerPhoto) ((SourcePhotoList) sources.elementAt(image.source)).photos.elementAt(image.id.intValue());
                    String name = PathConstants.sourceDirs[image.source] + photo2.fileName;
                    if (name != null) {
                        photoFile.path = name;
                    }
                    photoFile.id = photo2.id;
                    photoFile.isExternal = true;
                }
                photoFiles.add(photoFile);
            }
        }
        // The preview is only replaced when a usable bitmap comes back, so a null or recycled
        // result keeps the previous image.
        Bitmap bitmap = BookUtils.createFramePreview(frameConfig, photoFiles, true);
        if (bitmap != null && !bitmap.isRecycled()) {
            this.previewImage.setImageBitmap(bitmap);
        }
        this.previewImage.setAdjustViewBounds(true);
        // 35 dp of side padding in pixels for this device, applied on every call.
        int con = ImageUtils.dpToPx(this, 35.0f);
        this.previewImage.setPadding(con, 0, con, 0);
    }

    /**
     * Updates the chosen-photo strip: the "selected / required" count text and the horizontal list
     * of chosen photos.
     */
    public final void refreshPreviewAdapter() {
        HorizontalListView preview_list = (HorizontalListView) findViewById(R.id.lv_check);
        // Does nothing when the layout has no photo_count view.
        if (findViewById(R.id.photo_count) != null) {
            ArrayList list = SelectionStore.selected;
            if (list != null) {
                TextView countView = (TextView) findViewById(R.id.photo_count);
                // Builds an HTML string such as selected count in yellow then "장 / " then required
                // count in white, via the FileDownloader helpers.
                StringBuilder builder = new StringBuilder("<font color='#ffc73c'>");
                FileDownloader.appendCount(list, builder, "</font>장 / <font color='#ffffff'>");
                FileDownloader.appendHtmlAndSet(builder, this.requiredPhotoCount, "</font>장", countView);
                // The strip adapter is created on first use and then only notified.
                if (selectedAdapter == null) {
                    PhotoFrameClickListener listener = new PhotoFrameClickListener(this, 2);
                    preview_list.setAdapter(selectedAdapter = new SelectedPhotoAdapter(this, listener, displayOptions, imageLoader));
                }
                selectedAdapter.notifyDataSetChanged();
                // A message is posted 300 ms later to a HandlerCallback bound to the strip, so it
                // runs after the list has handled the data change.
                new Handler(new HandlerCallback(this, preview_list, 14)).sendEmptyMessageDelayed(0, 300L);
            }
        }
    }

    /**
     * Handles results from the selection status screen and the four sign-in screens; results other
     * than RESULT_OK are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.selectStatusRequest) {
                // A one-slot frame with its single photo chosen goes straight to the product
                // screen.
                if (this.requiredPhotoCount == 1 && SelectionStore.selected.size() == 1) {
                    openMakeProduct();
                    return;
                }
                // The other screen returns the whole slot flag structure, which replaces the
                // current one.
                selectStatus = (ArrayList) data.getSerializableExtra("SelectStatus");
                updatePhotoList();
                if (!this.gridVisible) {
                    refreshPreviewAdapter();
                    return;
                }
            } else if (requestCode == this.kakaoRequest) {
                // This branch sets sourceType to 1, the same constant the first remote button
                // uses, then shows that source's photos the same way onClick does when the source
                // is already loaded.
                sourceType = this.localSourceType;
                this.mTitle.setText("카카오스토리");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.photoArrangeBtn).setVisibility(View.GONE);
                this.allPhotosTitle.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.mCategoryLayout.setVisibility(View.GONE);
                // photoIds is cleared and then rebuilt by a loop bounded by the size of the
                // selected source's photo list, before buildPhotoGroups(0) builds the adapter list
                // from it.
                this.photoIds.clear();
                for (int idx = 0; idx < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); idx = androidx.concurrent.futures.a_2.d(idx,
                        this.photoIds, idx, 1)) {}
                buildPhotoGroups(0);
                return;
            } else if (requestCode == this.googleRequest) {
                sourceType = this.googleSourceType;
                this.mTitle.setText("구글드라이브");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.photoArrangeBtn).setVisibility(View.GONE);
                this.allPhotosTitle.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.mCategoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int idx2 = 0; idx2 < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); idx2 = androidx.concurrent.futures.a_2.d(idx2,
                        this.photoIds, idx2, 1)) {}
                buildPhotoGroups(0);
                return;
            } else if (requestCode == this.facebookRequest) {
                sourceType = this.facebookSourceType;
                this.mTitle.setText("페이스북");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.photoArrangeBtn).setVisibility(View.GONE);
                this.allPhotosTitle.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.mCategoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int idx3 = 0; idx3 < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); idx3 = androidx.concurrent.futures.a_2.d(idx3,
                        this.photoIds, idx3, 1)) {}
                buildPhotoGroups(0);
                return;
            } else if (requestCode == this.instagramRequest) {
                sourceType = this.instagramSourceType;
                this.mTitle.setText("인스타그램");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.photoArrangeBtn).setVisibility(View.GONE);
                this.allPhotosTitle.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.mCategoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int idx4 = 0; idx4 < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); idx4 = androidx.concurrent.futures.a_2.d(idx4,
                        this.photoIds, idx4, 1)) {}
                buildPhotoGroups(0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Leaving needs confirmation; the dismiss listener decides what happens after the dialog
        // closes.
        Dialog dialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
        dialog.show();
        dialog.setOnDismissListener(new DialogDismissListener(this, 0));
    }

    /**
     * Single click handler for every button registered in onCreate, dispatched on view id.
     */
    @Override
    public void onClick(View btn) {
        int id = btn.getId();
        if (id == R.id.backBtn) {
            onBackPressed();
            return;
        }
        // Switches between the frame preview and the chosen-photo strip; only a switch to the
        // strip refreshes it.
        if (id == R.id.viewToggleButton) {
            if (gridVisible) {
                this.gridView.setVisibility(View.GONE);
                this.mGridLayout.setVisibility(View.VISIBLE);
                viewToggleButton.setBackgroundResource(R.drawable.layout_view_btn);
                gridVisible = false;
                refreshPreviewAdapter();
                return;
            }
            this.gridView.setVisibility(View.VISIBLE);
            this.mGridLayout.setVisibility(View.GONE);
            viewToggleButton.setBackgroundResource(R.drawable.grid_view_btn);
            gridVisible = true;
            return;
        }
        // Shows the two sort choices; SortDialogListener handles the picked item.
        if (id == R.id.photoArrangeBtn) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, 3);
            dialog.setTitle("정렬방식선택");
            SortDialogListener listener = new SortDialogListener(this, 27);
            dialog.setItems(this.sortOptions, listener);
            dialog.create().show();
            return;
        }
        // The title and the all-photos button share the toggle in the else branch; every other id
        // is handled here.
        if (id != R.id.title && id != R.id.allPhotoBtn) {
            if (id == R.id.kakaopage_btn) {
                allPhotosOpen = false;
                // A source with a count of 0 is loaded by starting its sign-in screen;
                // onActivityResult then shows it.
                if (((SourcePhotoList) SelectionStore.sources.elementAt(1)).count == 0) {
                    startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), this.kakaoRequest);
                    overridePendingTransition(0, 0);
                    return;
                }
                // With photos already loaded, the source is shown at once: title, toolbar, hidden
                // sort button and folder panel, then photoIds and groups rebuilt.
                sourceType = this.localSourceType;
                this.mTitle.setText("카카오스토리");
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.photoArrangeBtn).setVisibility(View.GONE);
                this.allPhotosTitle.setVisibility(View.GONE);
                this.mCategoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        this.photoIds, i, 1)) {}
                buildPhotoGroups(0);
                return;
            }
            if (id == R.id.googlephoto_btn) {
                allPhotosOpen = false;
                if (((SourcePhotoList) SelectionStore.sources.elementAt(2)).count == 0) {
                    startActivityForResult(new Intent(this, GoogleSignInActivity.class), this.googleRequest);
                    overridePendingTransition(0, 0);
                    return;
                }
                sourceType = this.googleSourceType;
                this.mTitle.setText("구글드라이브");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.photoArrangeBtn).setVisibility(View.GONE);
                this.allPhotosTitle.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.mCategoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        this.photoIds, i, 1)) {}
                buildPhotoGroups(0);
                return;
            }
            if (id == R.id.facebookphoto_btn) {
                allPhotosOpen = false;
                if (((SourcePhotoList) SelectionStore.sources.elementAt(3)).count == 0) {
                    startActivityForResult(new Intent(this, FacebookLoginActivity.class), this.facebookRequest);
                    overridePendingTransition(0, 0);
                    return;
                }
                sourceType = this.facebookSourceType;
                this.mTitle.setText("페이스북");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.photoArrangeBtn).setVisibility(View.GONE);
                this.allPhotosTitle.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.mCategoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        this.photoIds, i, 1)) {}
                buildPhotoGroups(0);
                return;
            }
            if (id == R.id.instargramphoto_btn) {
                allPhotosOpen = false;
                if (((SourcePhotoList) SelectionStore.sources.elementAt(4)).count == 0) {
                    startActivityForResult(new Intent(this, InstagramLoginActivity.class), this.instagramRequest);
                    overridePendingTransition(0, 0);
                    return;
                }
                sourceType = this.instagramSourceType;
                this.mTitle.setText("인스타그램");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.photoArrangeBtn).setVisibility(View.GONE);
                this.allPhotosTitle.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.mCategoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        this.photoIds, i, 1)) {}
                buildPhotoGroups(0);
                return;
            }
            // Auto-fill uses the same photoCount rule as the quiet fill and starts from the first
            // photo; forceFill is not set here, so rejections are shown.
            if (id == R.id.autoFillBtn) {
                if (sourceType != 0) {
                    this.photoCount = ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).count;
                } else if (this.folderIndex < 0) {
                    this.photoCount = PhotoRepository.photos.size();
                } else {
                    this.photoCount = PhotoRepository.countInFolder(this.folderIndex);
                }
                autoSelectPhotos(0);
                return;
            }
            // Building the product is refused unless exactly requiredPhotoCount photos are chosen.
            if (id == R.id.creatProductButton) {
                if (SelectionStore.selected.size() != this.requiredPhotoCount) {
                    new MessageDialog2(this,
                            FileDownloader.appendToString(new StringBuilder(), this.requiredPhotoCount,
                            "장을 선택해 주십시오.")).show();
                    return;
                }
                openMakeProduct();
                return;
            }
            // Clears the whole selection: local items' selected flags, page 0 slot flags, every
            // header's checked flag and the shared list, then refreshes.
            if (id == R.id.cancelSelectedBtn) {
                for (SelectedPhoto image : (ArrayList<SelectedPhoto>) (ArrayList) SelectionStore.selected) {
                    if (image.source == 0) {
                        PhotoRepository.findPhoto(image.id).selected = false;
                    }
                }
                // Only page 0 slots 0 to requiredPhotoCount - 1 are reset here.
                for (int i = 0; i < this.requiredPhotoCount; i++) {
                    ((ArrayList) selectStatus.get(0)).set(i, Boolean.FALSE);
                }
                for (int i = 0; i < this.folderItems.size(); i++) {
                    if (this.folderItems.get(i).checked) {
                        this.folderItems.get(i).checked = false;
                    }
                }
                this.forceFill = false;
                // The list is cleared after the flags above have been reset, since those loops
                // read it first.
                SelectionStore.selected.clear();
                refreshPreviewAdapter();
                updatePhotoList();
                return;
            }
        } else {
            // First tap opens the folder panel and hides the photo views.
            if (!allPhotosOpen) {
                this.allPhotosTitle.setVisibility(View.VISIBLE);
                this.mTitle.setText("모든 사진");
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_folder_close);
                this.viewToggleButton.setVisibility(View.GONE);
                this.gridView.setVisibility(View.GONE);
                this.toolbarLayout.setVisibility(View.GONE);
                this.mCategoryLayout.setVisibility(View.VISIBLE);
                allPhotosOpen = true;
                return;
            }
            // Second tap closes it; the device gallery rebuilds the folder list, while a remote
            // source is shown again by clicking its own button.
            allPhotosOpen = false;
            if (sourceType == 0) {
                buildCategoryList();
                return;
            }
            if (sourceType == this.localSourceType) {
                onClick(findViewById(R.id.kakaopage_btn));
                return;
            }
            if (sourceType == this.googleSourceType) {
                onClick(findViewById(R.id.googlephoto_btn));
                return;
            }
            if (sourceType == this.facebookSourceType) {
                onClick(findViewById(R.id.facebookphoto_btn));
                return;
            }
            if (sourceType == this.instagramSourceType) {
                onClick(findViewById(R.id.instargramphoto_btn));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame_img_choice);
        // A missing PhotoFrame extra or frameConfig throws NullPointerException, which is caught,
        // leaving selectStatus and pageSizes without their first page.
        try {
            this.requiredPhotoCount = (this.photoFrame = (PhotoFrame) getIntent().getSerializableExtra("PhotoFrame")).photoCount;
            ArrayList<Boolean> firstSelectStatusList = new ArrayList<>();
            ArrayList<ImageSize> firstPageSizeList = new ArrayList<>();
            // Builds page 0: one free flag and one minimum pixel size per slot, from the frame
            // size, the slot's page spec and the product size string.
            for (int i = 0; i < this.requiredPhotoCount; i++) {
                firstSelectStatusList.add(Boolean.FALSE);
                String productSpec = this.photoFrame.frameInfo.size;
                // The "a4" size string is replaced with its width-by-height text before being
                // passed to the size helpers.
                if (productSpec.equals("a4")) {
                    productSpec = "8.3x11.7";
                }
                float frameWidth = frameConfig.getWidth();
                frameConfig.getHeight();
                float pageWidth = ((PageSpec) frameConfig.pageSpecs.get(i)).width;
                int width = BookUtils.calcMinWidth(frameWidth, productSpec, pageWidth, productSpec);
                frameConfig.getWidth();
                float frameHeight = frameConfig.getHeight();
                int height = BookUtils.calcMinHeight(frameHeight, productSpec, ((PageSpec) frameConfig.pageSpecs.get(i)).height, productSpec);
                ImageSize size = new ImageSize();
                size.width = width;
                size.height = height;
                firstPageSizeList.add(size);
            }
            // Only one page is created, matching the page-0 slot searches used by auto-fill and
            // the cancel button.
            selectStatus.add(firstSelectStatusList);
            this.pageSizes.add(firstPageSizeList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        (this.mTitle = (TextView) findViewById(R.id.title)).setOnClickListener(this);
        findViewById(R.id.shortcut_login_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.finger_line).setVisibility(View.INVISIBLE);
        findViewById(R.id.addressSetLayout).setVisibility(View.INVISIBLE);
        findViewById(R.id.addressView).setVisibility(View.INVISIBLE);
        this.mCategoryList = (LinearLayout) findViewById(R.id.photofoldertab);
        this.mLoadingLayout = (LinearLayout) findViewById(R.id.waiting_layout);
        this.mCategoryLayout = (LinearLayout) findViewById(R.id.photoTabScrollView);
        this.mGridLayout = (LinearLayout) findViewById(R.id.gallery_grid_layout);
        LinearLayout ll_select_bottom = (LinearLayout) findViewById(R.id.ll_select_bottom);
        RelativeLayout gradientLayout = (RelativeLayout) findViewById(R.id.photo_list_layout);
        ScrollView sv_select_check = (ScrollView) findViewById(R.id.sv_select_check);
        GridView gridView = (GridView) findViewById(R.id.grid_img_view);
        this.allPhotosTitle = (RelativeLayout) findViewById(R.id.backBtn2);
        this.photoRecyclerView = (RecyclerView) findViewById(R.id.photoRecyclerView);
        (this.toolbarLayout = (RelativeLayout) findViewById(R.id.album_layout)).setVisibility(View.GONE);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.creatProductButton).setOnClickListener(this);
        findViewById(R.id.cancelSelectedBtn).setOnClickListener(this);
        findViewById(R.id.autoFillBtn).setOnClickListener(this);
        findViewById(R.id.photoArrangeBtn).setOnClickListener(this);
        findViewById(R.id.allPhotoBtn).setOnClickListener(this);
        findViewById(R.id.kakaopage_btn).setOnClickListener(this);
        findViewById(R.id.googlephoto_btn).setOnClickListener(this);
        findViewById(R.id.facebookphoto_btn).setOnClickListener(this);
        findViewById(R.id.instargramphoto_btn).setOnClickListener(this);
        (this.gridView = (RelativeLayout) findViewById(R.id.photo_grid)).setVisibility(View.GONE);
        (this.viewToggleButton = (RelativeLayout) findViewById(R.id.viewToggleButton)).setVisibility(View.GONE);
        this.viewToggleButton.setOnClickListener(this);
        this.previewImage = (ImageView) findViewById(R.id.lv_preview_image);
        // Frames with more than one slot hide the strip sections and show the single frame preview
        // image.
        if (this.requiredPhotoCount > 1) {
            findViewById(R.id.ll_preview_image).setVisibility(View.GONE);
            findViewById(R.id.ll_check).setVisibility(View.GONE);
            findViewById(R.id.preview_count_layout).setVisibility(View.GONE);
            this.previewImage.setVisibility(View.VISIBLE);
        }
        // Runs with an empty folderItems, creating the adapter early so later updates only need to
        // notify it.
        updatePhotoList();
        refreshPreviewAdapter();
        if (this.requiredPhotoCount > 1) {
            updatePreviewImage();
        }
        this.mCategoryLayout.setVisibility(View.GONE);
        this.allPhotosTitle.setVisibility(View.GONE);
        this.toolbarLayout.setVisibility(View.VISIBLE);
        // The loading layout is shown and auto-fill hidden; startupHandler gets its message 50 ms
        // later.
        this.mLoadingLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.autoFillBtn).setVisibility(View.GONE);
        this.startupHandler.sendEmptyMessageDelayed(0, 50L);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume after the first rebuilds the folder list when isGalleryChanged reports a
        // change.
        if (!this.firstResume) {
            if (isGalleryChanged()) {
                buildCategoryList();
            }
            return;
        }
        this.firstResume = false;
    }

    /**
     * Rebuilds the folder list: row 0 is "all photos" with tag -1, followed by one row per
     * PhotoRepository folder tagged with its folderId, and opens the row for the current folder.
     */
    public final void buildCategoryList() {
        this.mCategoryList.removeAllViews();
        int folderCount = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        // folderCount + 1 rows, so with 3 folders rows 0 to 3 are created and row 3 loses its
        // bottom border.
        for (int i = 0; i < folderCount + 1; i++) {
            View holder = inflater.inflate(R.layout.list_allpotoalbum_item, null);
            int folderIndex;
            if (i == 0) {
                ((TextView) holder.findViewById(R.id.albumTitle)).setText("모든 사진");
                TextView countView = (TextView) holder.findViewById(R.id.albumCount);
                StringBuilder builder = new StringBuilder();
                FileDownloader.appendCountAndSet(PhotoRepository.photos, builder, "장", countView);
                // The "all photos" row uses the first folder's cover when there is at least one
                // folder.
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    // A failed cover lookup or load is caught and the row is still added without
                    // that cover.
                    try {
                        imageLoader.displayImage("file://" + PhotoRepository.findPhoto(folder.coverPhotoId).path, (ImageView) holder.findViewById(R.id.coverImage),
                                displayOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                folderIndex = -1;
            } else {
                // Row i shows folder i - 1, so row 1 is the first folder.
                PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                folderIndex = folder.folderId;
                ((TextView) holder.findViewById(R.id.albumTitle)).setText(folder.name);
                TextView countView = (TextView) holder.findViewById(R.id.albumCount);
                ViewUtils.setCountText(new StringBuilder(), folder.photoCount, "장", countView);
                try {
                    imageLoader.displayImage("file://" + PhotoRepository.findPhoto(folder.coverPhotoId).path, (ImageView) holder.findViewById(R.id.coverImage), displayOptions);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            // The tag holds the folder index used by the row and cover click listeners.
            holder.setTag(Integer.valueOf(folderIndex));
            holder.setOnClickListener(new PhotoFrameClickListener(this, 0));
            ViewUtils.tagAndFind(folderIndex, R.id.coverImage, holder.findViewById(R.id.coverImage), holder).setOnClickListener(new PhotoFrameClickListener(this, 1));
            // the "all photos" entry is opened first unless a folder was already chosen
            if (!this.autoFillActive && this.folderIndex >= 0 || i != 0) {
                // Example: with autoFillActive false and folderIndex 7, row 0 is not clicked and
                // the row whose folderId is 7 is clicked; with folderIndex -1, row 0 is clicked.
                if (folderIndex == this.folderIndex) {
                    holder.callOnClick();
                }
            } else {
                // The first build with autoFillActive true opens "all photos" once, then clears
                // the flag so later rebuilds follow folderIndex.
                holder.callOnClick();
                this.autoFillActive = false;
            }
            // The last row hides its border.
            if (i == folderCount) {
                holder.findViewById(R.id.cat_item_border).setVisibility(View.GONE);
            }
            this.mCategoryList.addView(holder, -1, -2);
        }
    }
}
