/*
 * Lets the user choose exactly the number of photos a big-print product needs, either from the
 * device gallery (sourceType 0) or from one of four remote photo groups in
 * SelectionStore.photoGroups (sourceType 1 to 4), each of which opens a sign-in activity while its
 * group is still empty. Photo indices go into photoIds, and groupPhotos turns them into the
 * adapter rows in folderItems. Taps, and the add-all button, run selectNextPhoto, which checks
 * each photo against the per-slot minimum pixel sizes that onCreate stores in pageSizes. Picks are
 * shared through the static SelectionStore.selectedItems list and mirrored in selectStatus, and
 * updatePreview or updateSelectedList redraws after each change. submitSelection then turns the
 * slots into PhotoFile entries and download lists and starts BigPrintMakeProductActivity.
 */
package fenralix.app.bigprint;

import android.app.Activity;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import model.SelectionStore;

import app.instagram.ActivityTask;
import app.instagram.HandlerCallback;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;

import app.upload.ConfirmDialog;
import app.upload.MessageDialog2;
import app.upload.PhotoCheckDialog;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;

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

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fileutils.FileUtils;
import helpers.FileDownloader;
import gridlayout.SpacingDecoration;
import cart.CartHolder;

import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.ImageSize;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.ixritra.ItemClickDialogListener;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.photoprint.id.SortComparator;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;
import fenralix.app.utils.HorizontalListView;

import ui.BaseActivity2;
import app.ui.BigPrintData;
import app.ui.BigPrintRepository;
import ui.BigPrintHandler;
import ui.DismissListener;
import app.ui.ImageSelectListener;
import ui.PrintConfig;
import app.ui.ProductOption;

/**
 * selectStatus holds one list of Booleans per page, with one entry per slot. A slot is true while
 * some SelectedItem in SelectionStore.selectedItems has that page and slot, and the methods here
 * change the two together.
 */
public class BigPrintSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    /**
     * Read statically by onCreate and updatePreview, so it must be set before this activity is
     * created. Its frames list needs an entry for every slot, because onCreate reads frames.get(i)
     * for each i up to requiredPhotoCount - 1.
     */
    public static PrintConfig printConfig;
    public RelativeLayout allPhotosLayout;
    public RelativeLayout viewToggleButton;
    public LinearLayout categoryLayout;
    public LinearLayout gridLayout;
    public LinearLayout groupContainer;
    public RelativeLayout gridView;
    public LinearLayout loadingLayout;
    /**
     * Product settings passed in under the "BigPrint" extra. photoCount gives requiredPhotoCount,
     * while productIndex, orientation and paperType drive the size limits and the preview.
     * submitSelection appends the chosen photos to its photoFiles before passing it on.
     */
    public BigPrintData bigPrintData;
    public RecyclerView photoRecyclerView;
    /**
     * The header whose photos toggleGroup hands to the PhotoProcessTask it starts. pendingAddCount
     * holds that header's child count.
     */
    public GalleryItem pendingGroup;
    public RelativeLayout toolbarLayout;
    public TextView titleText;

    /**
     * Adapter rows for photoListAdapter. For the gallery, these are date headers, each followed by
     * its photos; for a remote group, there is one row per photo. A header's children and a
     * photo's headerIndex are positions in this list.
     */
    public final ArrayList folderItems;
    /**
     * Position in photoIds that selectNextPhoto is testing. It moves past each photo that is
     * accepted or already chosen.
     */
    public int currentPhotoIndex;
    public int thumbnailSize;
    public final Handler loadHandler;
    public Boolean enableFlag;
    /**
     * True while the large print preview is shown instead of the strip of chosen photos. It
     * decides whether a change redraws through updatePreview or through updateSelectedList.
     */
    public boolean previewGallery;
    /**
     * Number of slots to fill, taken from bigPrintData.photoCount. A value of 1 hides the preview
     * and list views, and lets a single pick submit straight from onActivityResult.
     */
    public int requiredPhotoCount;
    /**
     * True while the all-photos and category panel is open. The title text and the all-photos
     * button toggle it in onClick.
     */
    public boolean allPhotosMode;
    /**
     * Folder id the gallery is filtered to, or a negative value for all photos. buildFolderItems
     * clicks the matching row, and selectNextPhoto and the add-all button use it to count photos.
     */
    public int selectedFolderIndex;
    /**
     * Makes the first buildFolderItems run click the all-photos row. It is cleared once that click
     * happens.
     */
    public boolean autoSelectFirst;
    public boolean selectionReady;
    public ImageView selectedIxriTraInfo;
    /**
     * 0 for the device gallery, otherwise the index of the remote group in
     * SelectionStore.photoGroups. It is compared with SelectedItem.source, so the same id from two
     * sources stays distinct.
     */
    public int sourceType;
    public int sortIndex;
    public final String[] sortOptions;
    /**
     * Number of photos that a selectNextPhoto pass walks. It is recounted from the current source
     * or folder before each add-all and each fill pass.
     */
    public int photoCount;
    public boolean selectAllPending;
    public int pendingAddCount;
    /**
     * Minimum ImageSize per page and slot, built in onCreate in the same shape as selectStatus. A
     * photo, turned if needed, must reach these pixel sizes to be placed in that slot.
     */
    public final ArrayList pageSizes;
    /**
     * Indices of the listed photos: into PhotoRepository.photos for the gallery, or into the
     * current group's photos for a remote source. groupPhotos sorts it only for the gallery.
     */
    public final ArrayList photoIds;
    public final ArrayList pendingPhotos;
    public PhotoFolder currentFolder;
    public final ArrayList pendingFolders;
    public final ArrayList pendingBadges;
    /**
     * Lets onResume skip the resume that follows onCreate, since onCreate has already posted its
     * own load through loadHandler.
     */
    public boolean firstResume;
    public final int localSourceType;
    public final int googleSourceType;
    public final int facebookSourceType;
    public final int instagramSourceType;
    /**
     * When set, selectNextPhoto fills every free slot in one pass and silently skips photos that
     * fail a check, instead of stopping at the first failure with a dialog. The fill pass and a
     * one-at-a-time run that reaches its end both reset it to false.
     */
    public boolean forceFill;
    public final ArrayList pendingGroups;
    /**
     * Request code whose result carries an updated "SelectStatus" list back to this screen, or
     * completes a single-photo pick.
     */
    public final int selectStatusRequest;
    /**
     * This field and the next three hold request codes 21 to 24, used for the sign-in activities
     * of remote groups 1 to 4 in that order. onActivityResult maps each code back to its source.
     */
    public final int buildPageIndicators;
    public final int googleRequest;
    public final int clearPhotoSelectDatabase;
    public final int findGroupIndex;
    public final ArrayList pendingItems;
    public final ArrayList pendingSelections;
    public final RecyclerView.LayoutParams matchWidthParams;
    public final RecyclerView.LayoutParams zeroParams;
    public String lastTitle;
    public SelectImageAdapter photoListAdapter;
    public final Handler selectionHandler;
    public final ActivityTask activityTask;

    public BigPrintSelectImageActivity() {
        // These source values are the indices into SelectionStore.photoGroups that onClick and
        // onActivityResult switch to. The initial sourceType of 0, set below, is the gallery.
        this.localSourceType = 1;
        this.googleSourceType = 2;
        this.facebookSourceType = 3;
        this.instagramSourceType = 4;
        this.selectionReady = true;
        this.selectStatusRequest = 10;
        this.autoSelectFirst = true;
        this.allPhotosMode = false;
        this.selectAllPending = false;
        this.pendingAddCount = 0;
        this.buildPageIndicators = 21;
        this.googleRequest = 22;
        this.clearPhotoSelectDatabase = 23;
        this.findGroupIndex = 24;
        this.forceFill = false;
        this.sourceType = 0;
        this.folderItems = new ArrayList();
        this.firstResume = true;
        this.sortIndex = 0;
        // These two entries are the choices listed in the sort dialog opened from the
        // photoSortType button.
        this.sortOptions = new String[]{"생성일 최신순", "생성일 오래된순"};
        this.photoIds = new ArrayList();
        this.previewGallery = true;
        this.thumbnailSize = 96;
        this.enableFlag = false;
        this.pageSizes = new ArrayList();
        this.currentPhotoIndex = 0;
        this.lastTitle = "";
        this.pendingPhotos = new ArrayList();
        this.pendingGroups = new ArrayList();
        this.pendingSelections = new ArrayList();
        this.pendingFolders = new ArrayList();
        this.pendingItems = new ArrayList();
        this.pendingBadges = new ArrayList();
        new Vector<>();
        this.matchWidthParams =
                new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        this.zeroParams = new RecyclerView.LayoutParams(0, 0);
        // Both handlers route their messages to a BigPrintHandler bound to this activity, each
        // with a different number. loadHandler receives the delayed first load posted from
        // onCreate.
        this.selectionHandler = new Handler(new BigPrintHandler(this, 1));
        this.loadHandler = new Handler(new BigPrintHandler(this, 0));
        this.activityTask = new ActivityTask(this, 18);
    }

    /**
     * Looks up the row at position in the adapter's data and toggles it as a group header.
     */
    public static void toggleGroup(BigPrintSelectImageActivity activity, int position) {
        toggleGroup(activity, position, (GalleryItem) activity.photoListAdapter.getData().get(position));
    }

    /** group: the header at position, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleGroup(BigPrintSelectImageActivity activity, int position, GalleryItem group) {
        // A header without children is left alone. A checked header is unchecked by removing each
        // of its photos from the selection. An unchecked header starts a PhotoProcessTask to add
        // its photos, unless the selection is already full.
        if (group.children.size() != 0) {
            boolean checked = group.checked;
            ArrayList children = group.children;
            if (checked) {
                group.checked = false;
                PhotoItem2 remotePhoto = null;
                PhotoItem localPhoto = null;
                // The header's photos are read from the rows right after it, at offsets 1 through
                // children.size(). This relies on each header being followed directly by all of
                // its photos, which is how groupPhotos builds the list.
                for (int offset = 1; offset <= children.size(); offset++) {
                    int photoIndex = ((GalleryItem) activity.photoListAdapter.getData().get(position + offset)).photoIndex;
                    int source = activity.sourceType;
                    Long id;
                    if (source == 0) {
                        localPhoto = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                        id = localPhoto.id;
                    } else {
                        remotePhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(source)).photos
                                .elementAt(photoIndex);
                        id = remotePhoto.id;
                    }
                    // A selection entry matches only on both id and source; photos that are not in
                    // the selection are passed over.
                    ArrayList selected = SelectionStore.selectedItems;
                    int found = -1;
                    for (int i = 0; i < selected.size(); i++) {
                        if (((SelectedItem) selected.get(i)).id.equals(id) && ((SelectedItem) selected.get(i)).source == source) {
                            found = i;
                            break;
                        }
                    }
                    if (found >= 0) {
                        SelectedItem item = (SelectedItem) selected.get(found);
                        // Because of the match above, item.source equals source here, so when it
                        // is 0, localPhoto is the photo set in this iteration.
                        if (item.source == 0) {
                            localPhoto.selected = false;
                        } else {
                            remotePhoto.getClass();
                        }
                        // The entry is removed and its page and slot are cleared together, so the
                        // freed slot is the one selectNextPhoto fills next.
                        SelectionStore.remove(selected, item);
                        ((ArrayList) activity.selectStatus.get(item.page)).set(item.slot, Boolean.FALSE);
                        activity.refreshAdapter();
                        if (activity.previewGallery) {
                            activity.updatePreview();
                        } else {
                            activity.updateSelectedList();
                        }
                    }
                }
                activity.refreshAdapter();
                return;
            }
            ArrayList selected = SelectionStore.selectedItems;
            // With the selection already full, only a message naming requiredPhotoCount is shown,
            // and nothing is added.
            if (selected.size() == activity.requiredPhotoCount) {
                activity.showMessage(activity.requiredPhotoCount + "장의 사진을 선택해 주십시오.");
                return;
            }
            if (selected.size() < activity.requiredPhotoCount && children.size() != 0) {
                // pendingGroup and pendingAddCount are set before execute, so they hold this
                // header's values while the task runs. forceFill is cleared, and the task gets
                // code 21 and a false flag.
                activity.pendingGroup = group;
                activity.pendingAddCount = children.size();
                activity.forceFill = false;
                new PhotoProcessTask(activity, 21, false).execute(new Void[0]);
            }
        }
    }

    /**
     * Sets a header's checked flag to whether all of its photos are selected. It walks the
     * header's children, each a row position in folderItems, and stops at the first photo that has
     * no SelectedItem with the same id and sourceType. Example: with three children where the
     * second is not selected, the count stops at 1, which differs from 3, so the header is
     * unchecked. A header without children ends up checked, because 0 equals 0.
     */
    public final void refreshGroupCheck(int position) {
        ArrayList items = this.folderItems;
        GalleryItem group = (GalleryItem) items.get(position);
        int checkedCount = 0;
        ArrayList children;
        while (true) {
            int size = group.children.size();
            children = group.children;
            if (checkedCount >= size) {
                break;
            }
            int photoIndex = ((GalleryItem) items.get((Integer) children.get(checkedCount))).photoIndex;
            int source = this.sourceType;
            // The id comes from the gallery photo or from the current remote group, looked up by
            // the row's photoIndex.
            Long id = source == 0 ? Long.valueOf(((PhotoItem) PhotoRepository.photos.elementAt(photoIndex)).id)
                    : Long.valueOf(((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(source)).photos
                    .elementAt(photoIndex)).id);
            ArrayList selected = SelectionStore.selectedItems;
            int found = -1;
            for (int i = 0; i < selected.size(); i++) {
                if (((SelectedItem) selected.get(i)).id.equals(id) && ((SelectedItem) selected.get(i)).source == source) {
                    found = i;
                    break;
                }
            }
            if (found < 0) {
                break;
            }
            checkedCount++;
        }
        if (checkedCount == children.size()) {
            group.checked = true;
            return;
        }
        group.checked = false;
    }

    /**
     * Returns the folderItems position of the first type 2 row that shows the photo at
     * photoIds[poolIndex]. When there is no such row it returns 0, so callers then use row 0's
     * headerIndex.
     */
    public final int groupIndexOf(int poolIndex) {
        for (int i = 0; i < folderItems.size(); ++i) {
            if (((GalleryItem) folderItems.get(i)).type == 2
                    && (Integer) photoIds.get(poolIndex) == ((GalleryItem) folderItems.get(i)).photoIndex) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds folderItems from photoIds. For the gallery, it sorts photoIds with the comparator
     * chosen by sortType (0, 1, 2, or anything else) and puts a date header before each run of
     * visible photos that share a date. A remote source gets one type 2 row per id, in photoIds
     * order, with no headers. It then refreshes the adapter and shows the preview or the selected
     * strip according to previewGallery.
     */
    public final void groupPhotos(int sortType) {
        ArrayList items = this.folderItems;
        items.clear();
        ArrayList ids = this.photoIds;
        if (this.sourceType == 0) {
            if (sortType == 0) {
                Collections.sort(ids, new SortComparator(19));
            } else if (sortType == 1) {
                Collections.sort(ids, new SortComparator(20));
            } else if (sortType == 2) {
                Collections.sort(ids, new SortComparator(21));
            } else {
                Collections.sort(ids, new SortComparator(22));
            }

            // Starting lastDate at "-1" makes the first visible photo whose date differs from it
            // open a header. That way, header is set before the first photo row is added.
            String lastDate = "-1";
            GalleryItem header = null;
            String title = "";
            int lastYear = 0;
            int headerIndex = -1;
            for (int i = 0; i < ids.size(); i++) {
                Vector photos = PhotoRepository.photos;
                Boolean visible = ((PhotoItem) photos.elementAt((Integer) ids.get(i))).visible;
                // A null visible flag counts as visible; only an explicit false leaves the photo
                // out of the list.
                if (visible == null || visible) {
                    String date = ((PhotoItem) photos.elementAt((Integer) ids.get(i))).date;
                    // a new date starts a new header
                    if (!lastDate.equals(date)) {
                        // An empty date and the epoch date both get the no-date title, so photos
                        // without a capture date share one header.
                        if (date.equals("") || date.equals("1970.1.1")) {
                            title = "촬영일 없음";
                        } else {
                            // The date is split on dots first, then on dashes. If neither gives
                            // three parts, year, month and day are read from fixed positions 0-4,
                            // 5-7 and 8-10, so such a date must have at least ten characters.
                            String[] parts = date.split("\\.");
                            if (parts.length < 3) {
                                parts = date.split("-");
                            }
                            int year;
                            int month;
                            int day;
                            if (parts.length < 3) {
                                year = Integer.valueOf(date.substring(0, 4));
                                month = Integer.valueOf(date.substring(5, 7));
                                day = Integer.valueOf(date.substring(8, 10));
                            } else {
                                year = Integer.valueOf(parts[0]);
                                month = Integer.valueOf(parts[1]);
                                day = Integer.valueOf(parts[2]);
                            }
                            // BookUtils supplies the weekday name, which gets the weekday suffix
                            // appended and goes last in the title.
                            String dayOfWeek = BookUtils.getDayOfWeek(year, month, day).concat("요일");
                            // the year is shown only when it changes
                            title = lastYear == year
                                    ? String.format("%d월 %d일 %s", month, day, dayOfWeek)
                                    : String.format("%d년 %d월 %d일 %s", year, month, day, dayOfWeek);
                            // lastYear starts at 0, so the first dated header always carries its
                            // year. Undated headers leave lastYear unchanged.
                            lastYear = year;
                        }
                        // The today and yesterday titles replace the one built above, while
                        // lastYear has already been updated from this date.
                        if (date.equals(BookUtils.getToday())) {
                            title = "오늘";
                        } else if (date.equals(BookUtils.getYesterday())) {
                            title = "어제";
                        }
                        // The previous header's checked flag is settled just before the next
                        // header starts, once all of its photos have been added.
                        if (headerIndex != -1) {
                            this.refreshGroupCheck(headerIndex);
                        }
                        // The result of addAndGetIndex becomes headerIndex, the position that
                        // refreshGroupCheck and the following photo rows use for this header.
                        header = new GalleryItem((Integer) 0, 1, title);
                        headerIndex = FileDownloader.addAndGetIndex(items, header, 1);
                        lastDate = date;
                    }
                    // Each photo row keeps its header's title and position, and listPosition on
                    // the photo records the row's own position in folderItems.
                    items.add(new GalleryItem((Integer) ids.get(i), title, headerIndex));
                    ((PhotoItem) photos.elementAt((Integer) ids.get(i))).listPosition = items.size() - 1;
                    FileDownloader.addLastIndex(items, 1, header.children);
                }
            }
            // The last header has no following header to trigger its check, so it is settled here
            // after the loop.
            if (headerIndex != -1) {
                this.refreshGroupCheck(headerIndex);
            }
        } else {
            for (int i = 0; i < ids.size(); i++) {
                items.add(new GalleryItem((Integer) ids.get(i), 2, ""));
            }
        }

        // Showing the preview area hides the selected photo strip, and showing the strip hides the
        // preview. The toggle's background shows which of the two is active.
        this.refreshAdapter();
        if (this.previewGallery) {
            this.gridView.setVisibility(View.VISIBLE);
            this.gridLayout.setVisibility(View.GONE);
            this.viewToggleButton.setBackgroundResource(R.drawable.viewtoggle_on);
            this.viewToggleButton.setVisibility(View.VISIBLE);
        } else {
            this.gridView.setVisibility(View.GONE);
            this.gridLayout.setVisibility(View.VISIBLE);
            this.viewToggleButton.setBackgroundResource(R.drawable.viewtoggle_off);
            this.viewToggleButton.setVisibility(View.VISIBLE);
            this.updateSelectedList();
        }

        // A single-photo product uses neither the preview nor the strip, so both, and the toggle,
        // are hidden whatever previewGallery says.
        if (this.requiredPhotoCount == 1) {
            this.gridView.setVisibility(View.GONE);
            this.gridLayout.setVisibility(View.GONE);
            this.viewToggleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the finished selection to BigPrintMakeProductActivity. Remote photos not yet in their
     * source folder are listed for download, the selection is laid out by slot, and each slot
     * becomes a PhotoFile, or null, appended to bigPrintData.photoFiles. It then starts the next
     * activity and finishes this one without a transition animation.
     */
    public final void submitSelection() {
        ArrayList urls = new ArrayList();
        ArrayList filePaths = new ArrayList();

        // remote photos not yet on disk are listed for download
        for (int i = 0; i < SelectionStore.selectedItems.size(); ++i) {
            SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(i);
            int source = selectedItem.source;
            if (source != 0) {
                // For a remote entry, the id is used as the position in the group's photo list.
                PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(source)).photos
                        .elementAt(selectedItem.id.intValue());
                // A photo counts as present when a file with its fileName exists in the source's
                // folder from PathConstants.SOURCE_PATHS. Only photos without such a file reach
                // the FileDownloader calls that fill urls and filePaths.
                if (!FileUtils.exists(new File(PathConstants.SOURCE_PATHS[selectedItem.source] + photoItem2.fileName))) {
                    FileDownloader.appendAndAdd(FileDownloader.addAndNewBuilder(photoItem2.url, urls)
                            .append(PathConstants.SOURCE_PATHS[selectedItem.source]), photoItem2.fileName, filePaths);
                }
            }
        }

        // one entry per slot, null where the slot is empty
        ArrayList orderedItems = FileDownloader.newList();
        // The slot count here is the selection size. Both callers reach this method only when that
        // size equals requiredPhotoCount, and a slot without an entry stays null.
        for (int slot = 0; slot < SelectionStore.selectedItems.size(); ++slot) {
            SelectedItem match = null;
            for (int j = 0; j < SelectionStore.selectedItems.size(); ++j) {
                SelectedItem candidate = (SelectedItem) SelectionStore.selectedItems.get(j);
                if (candidate.slot == slot) {
                    match = candidate;
                    break;
                }
            }
            orderedItems.add(match);
        }

        for (int i = 0; i < orderedItems.size(); ++i) {
            if (orderedItems.get(i) == null) {
                // photoFiles is appended to, not cleared. A null entry keeps the later photos at
                // their slot positions.
                this.bigPrintData.photoFiles.add(null);
            } else {
                PhotoFile photoFile = new PhotoFile();
                SelectedItem item = (SelectedItem) orderedItems.get(i);
                int source = item.source;
                if (source == 0) {
                    PhotoItem photoItem = PhotoRepository.findById(item.id);
                    photoFile.id = photoItem.id;
                    photoFile.path = photoItem.path;
                    photoFile.fileName = ImageUtils.getFileName(photoFile.path);
                    // A gallery photo whose size has not been read yet is measured, and its
                    // rotation read, before its size is copied.
                    if (photoItem.width == 0 || photoItem.height == 0) {
                        photoItem.loadSize();
                        photoItem.rotation = BookUtils.getRotation(photoItem.path);
                    }
                    photoFile.width = photoItem.width;
                    photoFile.height = photoItem.height;
                } else {
                    PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(source)).photos
                            .get(item.id.intValue());
                    photoFile.id = photoItem2.id;
                    photoFile.path = PathConstants.SOURCE_PATHS[item.source] + photoItem2.fileName;
                    // A remote photo's file name comes from its URL, while its path uses the
                    // stored fileName in the source folder, which is the same path checked for the
                    // download list above.
                    photoFile.fileName = ImageUtils.getFileName(photoItem2.url);
                    photoFile.width = photoItem2.width;
                    photoFile.height = photoItem2.height;
                }
                this.bigPrintData.photoFiles.add(photoFile);
            }
        }

        Intent intent = new Intent(this, BigPrintMakeProductActivity.class);
        intent.putExtra("BigPrint", this.bigPrintData);
        intent.putExtra("Url_List", urls);
        intent.putExtra("File_Path", filePaths);
        this.startActivity(intent);
        // finish() takes this screen off the back stack, and overridePendingTransition(0, 0)
        // suppresses the switch animation.
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Tries to place photos into free slots, starting at photoIds position index. With forceFill,
     * it walks every photo once and keeps those that pass the checks. Otherwise it tests one photo
     * and recurses to the next after a success or an already chosen photo, stopping at the first
     * failure and listing it in a PhotoCheckDialog with a reason tag. Either way, it ends by
     * refreshing the list and redrawing the preview or the selected strip.
     */
    public final void selectNextPhoto(int index) {
        this.currentPhotoIndex = index;
        // Past the last photo, or with every slot already filled, only the final redraw at the
        // bottom runs.
        if (index < this.photoCount && SelectionStore.selectedItems.size() < this.requiredPhotoCount) {
            boolean fill = this.forceFill;
            ArrayList ids = this.photoIds;
            ArrayList items = this.folderItems;
            ArrayList sizes = this.pageSizes;
            if (fill) {
                // The fill pass first recounts the photos of the current source or folder, so its
                // loop bound comes from a fresh count.
                int source = this.sourceType;
                if (source != 0) {
                    this.photoCount = ((PhotoGroup) SelectionStore.photoGroups.elementAt(source)).count;
                } else if (this.selectedFolderIndex < 0) {
                    this.photoCount = PhotoRepository.photos.size();
                } else {
                    this.photoCount = PhotoRepository.countInFolder(this.selectedFolderIndex);
                }
                for (int i = 0; i < this.photoCount && SelectionStore.selectedItems.size() < this.requiredPhotoCount; i++) {
                    SelectedItem item = new SelectedItem();
                    int currentSource = this.sourceType;
                    int photoHeight;
                    long fileSize;
                    int photoWidth;
                    PhotoItem localPhoto;
                    String extension;
                    PhotoItem2 remotePhoto;
                    if (currentSource == 0) {
                        // Gallery photos are reached through photoIds, while remote photos are
                        // taken directly by loop position in the group's list.
                        localPhoto = (PhotoItem) PhotoRepository.photos.elementAt((Integer) ids.get(i));
                        photoWidth = localPhoto.width;
                        photoHeight = localPhoto.height;
                        item.source = 0;
                        item.id = localPhoto.id;
                        extension = localPhoto.extension;
                        fileSize = localPhoto.fileSize;
                        remotePhoto = null;
                    } else {
                        remotePhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(currentSource)).photos.get(i);
                        photoWidth = remotePhoto.width;
                        photoHeight = remotePhoto.height;
                        item.source = this.sourceType;
                        item.id = remotePhoto.id;
                        extension = remotePhoto.extension;
                        // remote photos are taken as being at the size limit
                        fileSize = 31457280L;
                        localPhoto = null;
                    }
                    // Takes the first false slot on page 0 and falls back to slot 0 when none is
                    // false.
                    int slot = 0;
                    while (true) {
                        if (slot >= this.requiredPhotoCount) {
                            slot = 0;
                            break;
                        }
                        if (!(Boolean) ((ArrayList) this.selectStatus.get(0)).get(slot)) {
                            break;
                        }
                        slot++;
                    }
                    // The fill pass reads slot flags and minimum sizes from page 0 only.
                    int minWidth = ((ImageSize) ((ArrayList) sizes.get(0)).get(slot)).width;
                    int minHeight = ((ImageSize) ((ArrayList) sizes.get(0)).get(slot)).height;
                    ArrayList selected = SelectionStore.selectedItems;
                    if (!SelectionStore.contains(selected, item)) {
                        // pair the photo's sides with the slot's sides, allowing rotation
                        if ((photoWidth <= photoHeight || minWidth >= minHeight) && (photoWidth >= photoHeight || minWidth <= minHeight)) {
                            int temp = photoHeight;
                            photoHeight = photoWidth;
                            photoWidth = temp;
                        }
                        // The swap above is skipped only when photo and slot are strictly opposite
                        // in orientation. This test then pairs height with slot width and width
                        // with slot height, so either way the photo is measured as if turned to
                        // the slot. Example: a 4000x3000 photo and a 1200x1800 slot are not
                        // swapped, and 3000 >= 1200 and 4000 >= 1800 both pass. The photo also
                        // needs an allowed extension, sides of at most 13000 pixels, and at most
                        // 31457280 bytes, which is 30 MiB.
                        if (photoHeight >= minWidth && photoWidth >= minHeight
                                && (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg")
                                || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic")
                                || extension.toLowerCase().equals("heif"))
                                && photoHeight <= 13000 && photoWidth <= 13000 && fileSize <= 31457280L) {
                            item.page = 0;
                            item.slot = slot;
                            selected.add(item);
                            ((ArrayList) this.selectStatus.get(0)).set(slot, Boolean.TRUE);
                            if (this.sourceType == 0) {
                                localPhoto.selected = true;
                            } else {
                                remotePhoto.getClass();
                            }
                        }
                    }
                    // Each photo's header check is refreshed whether or not the photo was taken,
                    // using the row groupIndexOf finds. When no row matches, groupIndexOf falls
                    // back to row 0's header.
                    this.refreshGroupCheck(((GalleryItem) items.get(this.groupIndexOf(i))).headerIndex);
                }
                // After the pass, the adapter and the selected strip are redrawn, then the preview
                // or the strip again according to previewGallery. forceFill is cleared, so the
                // next call goes one photo at a time.
                this.refreshAdapter();
                this.updateSelectedList();
                this.refreshAdapter();
                if (this.previewGallery) {
                    this.updatePreview();
                } else {
                    this.updateSelectedList();
                }
                this.forceFill = false;
                return;
            }

            SelectedItem item = new SelectedItem();
            int source = this.sourceType;
            int photoWidth;
            int photoHeight;
            String path;
            PhotoItem localPhoto;
            PhotoItem2 remotePhoto;
            long fileSize;
            String extension;
            if (source == 0) {
                localPhoto = (PhotoItem) PhotoRepository.photos.elementAt((Integer) ids.get(this.currentPhotoIndex));
                item.id = localPhoto.id;
                item.source = 0;
                // The size and rotation are read here on first use, because the checks below need
                // width and height.
                if (localPhoto.width == 0 || localPhoto.height == 0) {
                    localPhoto.loadSize();
                    localPhoto.rotation = BookUtils.getRotation(localPhoto.path);
                }
                photoWidth = localPhoto.width;
                photoHeight = localPhoto.height;
                extension = localPhoto.extension;
                path = localPhoto.path;
                fileSize = localPhoto.fileSize;
                remotePhoto = null;
            } else {
                remotePhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(source)).photos
                        .get(this.currentPhotoIndex);
                item.id = remotePhoto.id;
                item.source = this.sourceType;
                photoWidth = remotePhoto.width;
                photoHeight = remotePhoto.height;
                extension = remotePhoto.extension;
                path = PathConstants.SOURCE_PATHS[item.source] + remotePhoto.fileName;
                // Remote photos are again treated as exactly 30 MiB, which still passes the size
                // test below, since 31457280 is not greater than 31457280.
                fileSize = 31457280L;
                localPhoto = null;
            }

            // first free slot
            boolean found = false;
            // page and slot stay 0 when no slot is free.
            int page = 0;
            int slot = 0;
            for (int p = 0; p < this.selectStatus.size(); p++) {
                for (int s = 0; s < ((ArrayList) this.selectStatus.get(p)).size(); s++) {
                    if (!(Boolean) ((ArrayList) this.selectStatus.get(p)).get(s)) {
                        page = p;
                        slot = s;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
            int minWidth = ((ImageSize) ((ArrayList) sizes.get(page)).get(slot)).width;
            int minHeight = ((ImageSize) ((ArrayList) sizes.get(page)).get(slot)).height;
            // The dialog collects the failing path together with a reason tag, and remote is set
            // from the item's source.
            PhotoCheckDialog checkDialog = new PhotoCheckDialog(this);
            if (item.source == 0) {
                checkDialog.remote = false;
            } else {
                checkDialog.remote = true;
            }
            ArrayList selected = SelectionStore.selectedItems;
            if (!SelectionStore.contains(selected, item)) {
                // the photo is turned to the slot's orientation
                if ((photoWidth > photoHeight) != (minWidth > minHeight)) {
                    // Example: a 4000x3000 landscape photo for a 1200x1800 portrait slot is
                    // swapped to 3000x4000, then passes 3000 >= 1200 and 4000 >= 1800. For a
                    // square photo the swap makes no difference.
                    int temp = photoHeight;
                    photoHeight = photoWidth;
                    photoWidth = temp;
                }
                // The checks run in this order: format, minimum size, the 13000-pixel maximum,
                // then byte size. The first failure is recorded with its tag: "PNG" for a format
                // outside jpg, jpeg, png, heic and heif (in any letter case), "LOW" for too small,
                // "HIGH" for too large, and "SIZE" for too many bytes.
                if (!extension.toLowerCase().equals("jpg") && !extension.toLowerCase().equals("jpeg")
                        && !extension.toLowerCase().equals("png") && !extension.toLowerCase().equals("heic")
                        && !extension.toLowerCase().equals("heif")) {
                    checkDialog.paths.add(path);
                    checkDialog.reasons.add("PNG");
                } else if (photoWidth >= minWidth && photoHeight >= minHeight) {
                    if (photoWidth <= 13000 && photoHeight <= 13000) {
                        if (fileSize > 31457280L) {
                            checkDialog.paths.add(path);
                            checkDialog.reasons.add("SIZE");
                        } else {
                            if (item.source == 0) {
                                localPhoto.selected = true;
                            } else {
                                remotePhoto.getClass();
                            }
                            item.page = page;
                            item.slot = slot;
                            // An accepted photo takes the free page and slot, is marked in
                            // selectStatus, and its header's check is refreshed.
                            selected.add(item);
                            ((ArrayList) this.selectStatus.get(page)).set(slot, Boolean.TRUE);
                            this.refreshGroupCheck(((GalleryItem) items.get(this.groupIndexOf(this.currentPhotoIndex))).headerIndex);
                            // currentPhotoIndex moves on before the test. While photos remain and
                            // slots are free, the method recurses, so each accepted photo in a row
                            // adds one call frame.
                            if (++this.currentPhotoIndex >= this.photoCount || selected.size() >= this.requiredPhotoCount) {
                                this.forceFill = false;
                                this.refreshAdapter();
                                if (this.previewGallery) {
                                    this.updatePreview();
                                    return;
                                }
                                this.updateSelectedList();
                                return;
                            }
                            this.selectNextPhoto(this.currentPhotoIndex);
                        }
                    } else {
                        checkDialog.paths.add(path);
                        checkDialog.reasons.add("HIGH");
                    }
                } else {
                    checkDialog.paths.add(path);
                    checkDialog.reasons.add("LOW");
                }
            } else {
                // A photo already in the selection is skipped. The index moves on, the header of
                // the photo at the previous position is refreshed, and the next photo is tried.
                if (++this.currentPhotoIndex >= this.photoCount || selected.size() >= this.requiredPhotoCount) {
                    this.forceFill = false;
                    this.refreshAdapter();
                    if (this.previewGallery) {
                        this.updatePreview();
                        return;
                    }
                    this.updateSelectedList();
                    return;
                }
                this.refreshGroupCheck(((GalleryItem) items.get(this.groupIndexOf(this.currentPhotoIndex - 1))).headerIndex);
                this.selectNextPhoto(this.currentPhotoIndex);
            }
            // Only a failed check adds to the dialog, so it is shown by the call that stopped the
            // run. DismissListener with code 1 handles its closing.
            if (checkDialog.paths.size() > 0) {
                checkDialog.show();
                checkDialog.setOnDismissListener(new DismissListener(this, 1));
            }
            return;
        }
        // Reached when index is already past photoCount or the selection is full.
        this.refreshAdapter();
        if (this.previewGallery) {
            this.updatePreview();
            return;
        }
        this.updateSelectedList();
    }

    /**
     * On the first call, creates the adapter over folderItems and wires the recycler view with its
     * touch listener, item decoration and scroll listener. Later calls only notify the adapter
     * that the data changed. With more than one slot, every call also redraws the preview bitmap.
     */
    public final void refreshAdapter() {
        if (this.photoListAdapter == null) {
            this.photoListAdapter = new SelectImageAdapter(this, this.folderItems, 24);
            com.google.android.gms.internal.ads.c_2.s(this.photoRecyclerView, 3);
            this.photoRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 24));
            CartHolder holder = new CartHolder(this, 19);
            RecyclerView recyclerView = this.photoRecyclerView;
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.dividerColor = -1;
            decoration.callback = holder;
            decoration.orientation = 1;
            // The decoration is added only when the adapter is first created, so repeated
            // refreshes do not stack decorations.
            recyclerView.addItemDecoration(decoration);
            this.photoRecyclerView.setAdapter(this.photoListAdapter);
            this.photoRecyclerView.addOnScrollListener(new RecyclerScrollListener(this, 26));
        } else {
            this.photoListAdapter.notifyDataSetChanged();
        }

        if (this.requiredPhotoCount > 1) {
            this.updatePreview();
        }
    }

    /**
     * Redraws the print preview. It lays the selected photos into slot order and draws them over
     * the product template for the size and material. The result is shown in
     * selectedIxriTraInfo.
     */
    public final void updatePreview() {
        // Both lists are built fresh on each call. Slots run up to requiredPhotoCount, so empty
        // slots reach the drawing as null.
        ArrayList photoFiles = FileDownloader.newList();
        ArrayList orderedItems = FileDownloader.newList();

        // one entry per slot, null where the slot is empty
        for (int slot = 0; slot < this.requiredPhotoCount; ++slot) {
            SelectedItem match = null;
            for (int j = 0; j < SelectionStore.selectedItems.size(); ++j) {
                SelectedItem candidate = (SelectedItem) SelectionStore.selectedItems.get(j);
                if (candidate.slot == slot) {
                    match = candidate;
                    break;
                }
            }
            orderedItems.add(match);
        }

        for (int i = 0; i < orderedItems.size(); ++i) {
            if (orderedItems.get(i) == null) {
                photoFiles.add(null);
            } else {
                SelectedItem item = (SelectedItem) orderedItems.get(i);
                PhotoFile photoFile = new PhotoFile();
                photoFile.editData = item.editData;
                int source = item.source;
                if (source == 0) {
                    PhotoItem photoItem = PhotoRepository.findById(item.id);
                    String path = photoItem.path;
                    if (path != null) {
                        photoFile.path = path;
                    }
                    photoFile.id = photoItem.id;
                    photoFile.remote = false;
                    photoFile.updateSize();
                } else {
                    Vector groups = SelectionStore.photoGroups;
                    // A remote id beyond the end of the group's photo list adds no entry for that
                    // slot.
                    if (((PhotoGroup) groups.elementAt(source)).photos.size() <= item.id.intValue()) {
                        continue;
                    }
                    PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) groups.elementAt(item.source)).photos
                            .elementAt(item.id.intValue());
                    String path = PathConstants.SOURCE_PATHS[item.source] + photoItem2.fileName;
                    if (path != null) {
                        photoFile.path = path;
                    }
                    photoFile.id = photoItem2.id;
                    photoFile.remote = true;
                }
                photoFiles.add(photoFile);
            }
        }

        // paperType values 10 through 18 select the canvas template, and any other value selects
        // paper. The template also depends on the product's size name and orientation.
        String sizeName = BookUtils.getSizeName(this.bigPrintData.productIndex);
        BigPrintData data = this.bigPrintData;
        int paperType = data.paperType;
        String material;
        switch (paperType) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                material = "canvas";
                break;
            default:
                material = "paper";
                break;
        }
        String templatePath = BigPrintRepository.getTemplatePath(this, sizeName, material, data.orientation, paperType);
        PrintConfig config = printConfig;
        BigPrintData current = this.bigPrintData;
        // drawPreview receives the slot list, the template path, the paper type and the product
        // index. A null or recycled bitmap leaves the previous image in place.
        Bitmap bitmap = BookUtils.drawPreview(0, this, config, photoFiles, templatePath, current.paperType, current.productIndex);

        if (bitmap != null && !bitmap.isRecycled()) {
            this.selectedIxriTraInfo.setImageBitmap(bitmap);
        }

        // View-bounds adjustment and 35 dp side padding are applied on every call, whether or not
        // a new bitmap was drawn.
        this.selectedIxriTraInfo.setAdjustViewBounds(true);
        int padding = ImageUtils.dpToPx(this, 35.0F);
        this.selectedIxriTraInfo.setPadding(padding, 0, padding, 0);
    }

    /**
     * Updates the selected photo strip. The title shows the chosen count against
     * requiredPhotoCount as coloured HTML, and the strip's adapter is created on first use and
     * notified afterwards. Nothing happens when the title view is missing from the layout. After
     * 300 ms, a HandlerCallback with code 23 receives the list view.
     */
    public final void updateSelectedList() {
        HorizontalListView listView = (HorizontalListView) this.findViewById(R.id.list_view);
        if (this.findViewById(R.id.selected_photo_title) != null) {
            ArrayList selected = SelectionStore.selectedItems;
            if (selected != null) {
                TextView countText = (TextView) this.findViewById(R.id.selected_photo_title);
                StringBuilder builder = new StringBuilder("<font color='#ffc73c'>");
                FileDownloader.appendSize(selected, builder, "</font>장 / <font color='#ffffff'>");
                FileDownloader.appendAndSetHtml(builder, this.requiredPhotoCount, "</font>장", countText);
                if (selectedPhotoAdapter == null) {
                    ImageSelectListener listener = new ImageSelectListener(this, 2);
                    listView.setAdapter(selectedPhotoAdapter = new SelectedPhotoAdapter(this, listener, displayOptions, imageLoader));
                }
                selectedPhotoAdapter.notifyDataSetChanged();
                new Handler(new HandlerCallback(this, listView, 23)).sendEmptyMessageDelayed(0, 300L);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.selectStatusRequest) {
                // A one-slot product submits as soon as its single photo is chosen, which stands
                // in for the submit button that onCreate hides.
                if (this.requiredPhotoCount == 1 && SelectionStore.selectedItems.size() == 1) {
                    this.submitSelection();
                    return;
                }

                // The returned list replaces selectStatus as a whole. refreshAdapter then redraws
                // the preview when there is more than one slot, so only list mode also needs
                // updateSelectedList.
                this.selectStatus = (ArrayList) data.getSerializableExtra("SelectStatus");
                this.refreshAdapter();
                if (!this.previewGallery) {
                    this.updateSelectedList();
                    return;
                }
            } else {
                // Each of these branches sets sourceType, the title and panel visibility, rebuilds
                // photoIds, then calls groupPhotos(0). groupPhotos does not sort remote sources,
                // so the 0 has no effect here.
                int kakaoRequest = this.buildPageIndicators;
                ArrayList ids = this.photoIds;
                if (requestCode == kakaoRequest) {
                    this.sourceType = this.localSourceType;
                    this.titleText.setText("카카오스토리");
                    this.toolbarLayout.setVisibility(View.VISIBLE);
                    this.findViewById(R.id.photoSortType).setVisibility(View.GONE);
                    this.allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView) this.findViewById(R.id.open_all_photos_button)).setImageResource(R.drawable.viewall_open);
                    this.categoryLayout.setVisibility(View.GONE);
                    // photoIds is cleared, then the loop runs up to the group's photo list size,
                    // passing photoIds and the counter to its update call. After that, groupPhotos
                    // lists whatever photoIds holds.
                    ids.clear();
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.size();
                         i = androidx.concurrent.futures.a_2.d(i, ids, i, 1)) {
                    }
                    this.groupPhotos(0);
                    return;
                }

                if (requestCode == this.googleRequest) {
                    this.sourceType = this.googleSourceType;
                    this.titleText.setText("구글드라이브");
                    this.toolbarLayout.setVisibility(View.VISIBLE);
                    this.findViewById(R.id.photoSortType).setVisibility(View.GONE);
                    this.allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView) this.findViewById(R.id.open_all_photos_button)).setImageResource(R.drawable.viewall_open);
                    this.categoryLayout.setVisibility(View.GONE);
                    ids.clear();
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.size();
                         i = androidx.concurrent.futures.a_2.d(i, ids, i, 1)) {
                    }
                    this.groupPhotos(0);
                    return;
                }

                if (requestCode == this.clearPhotoSelectDatabase) {
                    this.sourceType = this.facebookSourceType;
                    this.titleText.setText("페이스북");
                    this.toolbarLayout.setVisibility(View.VISIBLE);
                    this.findViewById(R.id.photoSortType).setVisibility(View.GONE);
                    this.allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView) this.findViewById(R.id.open_all_photos_button)).setImageResource(R.drawable.viewall_open);
                    this.categoryLayout.setVisibility(View.GONE);
                    ids.clear();
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.size();
                         i = androidx.concurrent.futures.a_2.d(i, ids, i, 1)) {
                    }
                    this.groupPhotos(0);
                    return;
                }

                if (requestCode == this.findGroupIndex) {
                    this.sourceType = this.instagramSourceType;
                    this.titleText.setText("인스타그램");
                    this.toolbarLayout.setVisibility(View.VISIBLE);
                    this.findViewById(R.id.photoSortType).setVisibility(View.GONE);
                    this.allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView) this.findViewById(R.id.open_all_photos_button)).setImageResource(R.drawable.viewall_open);
                    this.categoryLayout.setVisibility(View.GONE);
                    ids.clear();
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.size();
                         i = androidx.concurrent.futures.a_2.d(i, ids, i, 1)) {
                    }
                    this.groupPhotos(0);
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back asks for confirmation instead of leaving, and DismissListener with code 0 acts on
        // the answer when the dialog closes.
        Dialog dialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
        dialog.show();
        dialog.setOnDismissListener(new DismissListener(this, 0));
    }

    /**
     * Dispatches taps by view id: back, view toggle, sort choice, the all-photos panel, the four
     * remote sources, add-all, submit and clear selection. The title text and the all-photos
     * button share one branch, which opens the panel, or, when it is already open, closes it and
     * reloads the current source.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backBtn) {
            this.onBackPressed();
            return;
        }
        if (id == R.id.viewMode) {
            // The toggle swaps the preview area and the selected strip, then redraws whichever is
            // now shown.
            if (this.previewGallery) {
                this.gridView.setVisibility(View.GONE);
                this.gridLayout.setVisibility(View.VISIBLE);
                this.viewToggleButton.setBackgroundResource(R.drawable.viewtoggle_off);
                this.previewGallery = false;
                this.updateSelectedList();
                return;
            }
            this.gridView.setVisibility(View.VISIBLE);
            this.gridLayout.setVisibility(View.GONE);
            this.viewToggleButton.setBackgroundResource(R.drawable.viewtoggle_on);
            this.previewGallery = true;
            this.updatePreview();
            return;
        }
        if (id == R.id.photoSortType) {
            // The sort dialog lists sortOptions, and ItemClickDialogListener with code 11 receives
            // the chosen index.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
            builder.setTitle("정렬방식선택");
            ItemClickDialogListener listener = new ItemClickDialogListener(11, this);
            builder.setItems(this.sortOptions, listener);
            builder.create().show();
            return;
        }
        int instagramSource = this.instagramSourceType;
        int facebookSource = this.facebookSourceType;
        int googleSource = this.googleSourceType;
        int kakaoSource = this.localSourceType;
        if (id != R.id.titleText && id != R.id.all_photos_select_button) {
            ArrayList ids = this.photoIds;
            // Each source button opens its group's sign-in activity for a result while the group's
            // count is 0; otherwise it shows the group at once. allPhotosMode is set false because
            // the panel is hidden in either case.
            if (id == R.id.open_local_images) {
                this.allPhotosMode = false;
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(1)).count == 0) {
                    this.startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), this.buildPageIndicators);
                    this.overridePendingTransition(0, 0);
                    return;
                }
                this.sourceType = kakaoSource;
                this.titleText.setText("카카오스토리");
                ((ImageView) this.findViewById(R.id.open_all_photos_button)).setImageResource(R.drawable.viewall_open);
                this.toolbarLayout.setVisibility(View.VISIBLE);
                this.findViewById(R.id.photoSortType).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                this.categoryLayout.setVisibility(View.GONE);
                ids.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.size();
                     i = androidx.concurrent.futures.a_2.d(i, ids, i, 1)) {
                }
                this.groupPhotos(0);
                return;
            }
            if (id == R.id.open_google_drive) {
                this.allPhotosMode = false;
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(2)).count == 0) {
                    this.startActivityForResult(new Intent(this, GoogleSignInActivity.class), this.googleRequest);
                    this.overridePendingTransition(0, 0);
                    return;
                }
                this.sourceType = googleSource;
                this.titleText.setText("구글드라이브");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                this.findViewById(R.id.photoSortType).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) this.findViewById(R.id.open_all_photos_button)).setImageResource(R.drawable.viewall_open);
                this.categoryLayout.setVisibility(View.GONE);
                ids.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.size();
                     i = androidx.concurrent.futures.a_2.d(i, ids, i, 1)) {
                }
                this.groupPhotos(0);
                return;
            }
            if (id == R.id.open_facebook) {
                this.allPhotosMode = false;
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(3)).count == 0) {
                    this.startActivityForResult(new Intent(this, FacebookLoginActivity.class), this.clearPhotoSelectDatabase);
                    this.overridePendingTransition(0, 0);
                    return;
                }
                this.sourceType = facebookSource;
                this.titleText.setText("페이스북");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                this.findViewById(R.id.photoSortType).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) this.findViewById(R.id.open_all_photos_button)).setImageResource(R.drawable.viewall_open);
                this.categoryLayout.setVisibility(View.GONE);
                ids.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.size();
                     i = androidx.concurrent.futures.a_2.d(i, ids, i, 1)) {
                }
                this.groupPhotos(0);
                return;
            }
            if (id == R.id.open_instagram) {
                this.allPhotosMode = false;
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(4)).count == 0) {
                    this.startActivityForResult(new Intent(this, InstagramLoginActivity.class), this.findGroupIndex);
                    this.overridePendingTransition(0, 0);
                    return;
                }
                this.sourceType = instagramSource;
                this.titleText.setText("인스타그램");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                this.findViewById(R.id.photoSortType).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) this.findViewById(R.id.open_all_photos_button)).setImageResource(R.drawable.viewall_open);
                this.categoryLayout.setVisibility(View.GONE);
                ids.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.size();
                     i = androidx.concurrent.futures.a_2.d(i, ids, i, 1)) {
                }
                this.groupPhotos(0);
                return;
            }
            // Add-all counts the photos of the current source or folder and starts a one-at-a-time
            // pass from position 0. forceFill is cleared, so the pass stops at the first photo
            // that fails a check.
            if (id == R.id.all_add_button) {
                int source = this.sourceType;
                if (source != 0) {
                    this.photoCount = ((PhotoGroup) SelectionStore.photoGroups.elementAt(source)).count;
                } else if (this.selectedFolderIndex < 0) {
                    this.photoCount = PhotoRepository.photos.size();
                } else {
                    this.photoCount = PhotoRepository.countInFolder(this.selectedFolderIndex);
                }
                this.forceFill = false;
                this.selectNextPhoto(0);
                return;
            }
            if (id == R.id.all_submit_button) {
                // Submitting needs exactly requiredPhotoCount picks; otherwise a message with that
                // number is shown.
                if (SelectionStore.selectedItems.size() != this.requiredPhotoCount) {
                    StringBuilder builder = new StringBuilder();
                    Dialog dialog = new MessageDialog2(this,
                            FileDownloader.appendToString(builder, this.requiredPhotoCount, "장을 선택해 주십시오."));
                    dialog.show();
                    return;
                }
                this.submitSelection();
                return;
            }
            // Clearing resets the selected flag of each local photo, frees slots 0 to
            // requiredPhotoCount - 1 on page 0, unchecks every header, and empties the shared
            // selection list before redrawing.
            if (id == R.id.selectDeleteBtn) {
                for (SelectedItem item : (ArrayList<SelectedItem>) SelectionStore.selectedItems) {
                    int source = item.source;
                    if (source == 0) {
                        PhotoRepository.findById(item.id).selected = false;
                        continue;
                    }
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(source)).photos
                            .elementAt(item.id.intValue())).getClass();
                }

                for (int i = 0; i < this.requiredPhotoCount; ++i) {
                    ((ArrayList) this.selectStatus.get(0)).set(i, Boolean.FALSE);
                }

                for (int i = 0; i < this.folderItems.size(); ++i) {
                    if (((GalleryItem) this.folderItems.get(i)).checked) {
                        ((GalleryItem) this.folderItems.get(i)).checked = false;
                    }
                }

                this.forceFill = false;
                SelectionStore.selectedItems.clear();
                this.refreshAdapter();
                this.updateSelectedList();
                return;
            }
        } else {
            // Opening the panel hides the grid, the toolbar and the view toggle, shows the
            // category list, and switches the title to the all-photos label.
            if (!this.allPhotosMode) {
                this.allPhotosLayout.setVisibility(View.VISIBLE);
                this.titleText.setText("모든 사진");
                ((ImageView) this.findViewById(R.id.open_all_photos_button)).setImageResource(R.drawable.viewall_close);
                this.viewToggleButton.setVisibility(View.GONE);
                this.gridView.setVisibility(View.GONE);
                this.toolbarLayout.setVisibility(View.GONE);
                this.categoryLayout.setVisibility(View.VISIBLE);
                this.allPhotosMode = true;
                return;
            }
            // Closing the panel reloads the current source: the folder rows for the gallery, or a
            // repeat of the source button's click for a remote group.
            this.allPhotosMode = false;
            int source = this.sourceType;
            if (source == 0) {
                this.buildFolderItems();
                return;
            }
            if (source == kakaoSource) {
                this.onClick(this.findViewById(R.id.open_local_images));
                return;
            }
            if (source == googleSource) {
                this.onClick(this.findViewById(R.id.open_google_drive));
                return;
            }
            if (source == facebookSource) {
                this.onClick(this.findViewById(R.id.open_facebook));
                return;
            }
            if (source == instagramSource) {
                this.onClick(this.findViewById(R.id.open_instagram));
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Reads the product from the "BigPrint" extra, builds one page of slot flags and minimum
        // sizes, finds and wires the views, and hides the parts that do not apply to single-photo
        // or multi-photo products. It then shows the loading area and posts the first load to
        // loadHandler after 50 ms.
        super.onCreate(bundle);
        this.setContentView(R.layout.big_choose_image_activity);
        this.bigPrintData = (BigPrintData) this.getIntent().getSerializableExtra("BigPrint");
        this.requiredPhotoCount = this.bigPrintData.photoCount;
        ArrayList statusList = new ArrayList();
        ArrayList sizeList = new ArrayList();

        // minimum pixel size for every slot of the product
        for (int i = 0; i < this.requiredPhotoCount; ++i) {
            statusList.add(Boolean.FALSE);
            // The product size is re-read for every slot; only the frame taken from printConfig
            // changes with i.
            String size = ((ProductOption) BigPrintRepository.products.get(this.bigPrintData.productIndex)).size;
            // The last three characters of the size string are dropped before splitting on x, so
            // what remains must be two numbers joined by x.
            String[] parts = size.substring(0, size.length() - 3).split("x");
            float first = Float.parseFloat(parts[0]);
            float second = Float.parseFloat(parts[1]);
            // With orientation "width", the larger number is put first; otherwise the smaller one
            // is. Example: 200x300 with "width" becomes first 300, second 200.
            if (this.bigPrintData.orientation.equals("width") ? !(first > second) : first > second) {
                float temp = first;
                first = second;
                second = temp;
            }

            // millimetres to inches
            String inches = first / 25.4 + "x" + second / 25.4;
            // Continuing the example, the inch string is about 11.81x7.87, since 300 / 25.4 ≈
            // 11.81 and 200 / 25.4 ≈ 7.87. The division is done in double, so the string keeps
            // many decimal digits.
            float configWidth = printConfig.getWidth();
            printConfig.getHeight();
            float frameWidth = ((BaseActivity2) printConfig.frames.get(i)).width;
            float frameHeight = ((BaseActivity2) printConfig.frames.get(i)).height;
            // getMinWidth and getMinHeight take the print configuration's width or height, the
            // inch string, and slot i's frame width or height. Their results become this slot's
            // minimum pixel size.
            int minWidth = BookUtils.getMinWidth(configWidth, inches, frameWidth, inches);
            printConfig.getWidth();
            float configHeight = printConfig.getHeight();
            float frameWidthAgain = ((BaseActivity2) printConfig.frames.get(i)).width;
            int minHeight = BookUtils.getMinHeight(configHeight, inches, ((BaseActivity2) printConfig.frames.get(i)).height, inches);
            ImageSize imageSize = new ImageSize();
            imageSize.width = minWidth;
            imageSize.height = minHeight;
            sizeList.add(imageSize);
        }

        // One page is added to each of selectStatus and pageSizes, each holding requiredPhotoCount
        // entries.
        this.selectStatus.add(statusList);
        this.pageSizes.add(sizeList);
        this.titleText = (TextView) this.findViewById(R.id.titleText);
        this.titleText.setOnClickListener(this);
        this.findViewById(R.id.folder_select_button).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.page_count_text).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.selected_total_price_info).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.noti_info).setVisibility(View.INVISIBLE);
        this.groupContainer = (LinearLayout) this.findViewById(R.id.group_folder_container);
        this.loadingLayout = (LinearLayout) this.findViewById(R.id.loading_group_information_container);
        RelativeLayout titleBar = (RelativeLayout) this.findViewById(R.id.photo_group_title_bar);
        this.categoryLayout = (LinearLayout) this.findViewById(R.id.category_container);
        this.gridLayout = (LinearLayout) this.findViewById(R.id.photo_list_container);
        LinearLayout selectedListContainer = (LinearLayout) this.findViewById(R.id.selected_photolist_container);
        ScrollView horizontalContainer = (ScrollView) this.findViewById(R.id.horz_list_container);
        GridView photoGrid = (GridView) this.findViewById(R.id.photo_grid_view);
        this.allPhotosLayout = (RelativeLayout) this.findViewById(R.id.all_photo_layout);
        this.photoRecyclerView = (RecyclerView) this.findViewById(R.id.photo_list_view);
        this.toolbarLayout = (RelativeLayout) this.findViewById(R.id.toolbar_layout);
        this.toolbarLayout.setVisibility(View.GONE);
        this.findViewById(R.id.backBtn).setOnClickListener(this);
        this.findViewById(R.id.all_submit_button).setOnClickListener(this);
        this.findViewById(R.id.selectDeleteBtn).setOnClickListener(this);
        this.findViewById(R.id.all_add_button).setOnClickListener(this);
        this.findViewById(R.id.photoSortType).setOnClickListener(this);
        this.findViewById(R.id.all_photos_select_button).setOnClickListener(this);
        this.findViewById(R.id.open_local_images).setOnClickListener(this);
        this.findViewById(R.id.open_google_drive).setOnClickListener(this);
        this.findViewById(R.id.open_facebook).setOnClickListener(this);
        this.findViewById(R.id.open_instagram).setOnClickListener(this);
        this.gridView = (RelativeLayout) this.findViewById(R.id.grid_layout);
        this.gridView.setVisibility(View.GONE);
        this.viewToggleButton = (RelativeLayout) this.findViewById(R.id.viewMode);
        this.viewToggleButton.setVisibility(View.GONE);
        this.viewToggleButton.setOnClickListener(this);
        this.selectedIxriTraInfo = (ImageView) this.findViewById(R.id.selected_ixritra_info);
        // A single-photo product has no submit button, since onActivityResult submits its one
        // pick. Larger products hide the price and list bars and show the preview image instead.
        if (this.requiredPhotoCount <= 1) {
            this.findViewById(R.id.all_submit_button).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.selected_total_price_info_).setVisibility(View.GONE);
            this.findViewById(R.id.horz_list_container_).setVisibility(View.GONE);
            this.findViewById(R.id.selected_total_price_info_bar).setVisibility(View.GONE);
            this.selectedIxriTraInfo.setVisibility(View.VISIBLE);
        }

        // The adapter and the strip are set up before any photos load, so later calls only notify
        // them.
        this.refreshAdapter();
        this.updateSelectedList();
        if (this.requiredPhotoCount > 1) {
            this.updatePreview();
        }

        this.categoryLayout.setVisibility(View.GONE);
        this.allPhotosLayout.setVisibility(View.GONE);
        this.toolbarLayout.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.findViewById(R.id.all_add_button).setVisibility(View.GONE);
        // The first photo load is posted to loadHandler 50 ms later, while the loading area is
        // visible.
        this.loadHandler.sendEmptyMessageDelayed(0, 50L);

        try {
            Vector instagramPhotos = ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.instagramSourceType)).photos;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        // Later resumes rebuild the folder rows when checkPermission passes. The first resume is
        // skipped because onCreate has already posted the load.
        super.onResume();
        if (!this.firstResume) {
            if (this.checkPermission()) {
                this.buildFolderItems();
            }
        } else {
            this.firstResume = false;
        }
    }

    public final void buildFolderItems() {
        // Fills groupContainer with a row for all photos, followed by one row per PhotoRepository
        // folder, each with a name, a photo count and a cover thumbnail. Each row is tagged with
        // its folder id, -1 for all photos, and gets ImageSelectListener click handlers for the
        // row and for its cover. It also clicks the row that should open; on the first run, that
        // is the all-photos row.
        this.groupContainer.removeAllViews();
        int folderCount = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);

        // the first row stands for all photos, one row per folder follows
        for (int i = 0; i < folderCount + 1; ++i) {
            View view = inflater.inflate(R.layout.layout_folder_item_view, null);
            com.nostra13.universalimageloader.core.ImageLoader loader = this.imageLoader;

            int folderId;
            if (i == 0) {
                ((TextView) view.findViewById(R.id.tv_folder_name)).setText("모든 사진");
                TextView countText = (TextView) view.findViewById(R.id.photo_count_text);
                StringBuilder builder = new StringBuilder();
                FileDownloader.appendSizeAndSetText(PhotoRepository.photos, builder, "장", countText);
                // The all-photos row borrows the cover of the first folder, when there is one.
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    try {
                        loader.displayImage("file://" + PhotoRepository.findById(folder.coverPhotoId).path,
                                (ImageView) view.findViewById(R.id.iv_folder_cover), this.displayOptions);
                    } catch (Exception e) {
                        // the thumbnail is optional
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                folderId = -1;
            } else {
                PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                folderId = folder.id;
                ((TextView) view.findViewById(R.id.tv_folder_name)).setText(folder.name);
                TextView countText = (TextView) view.findViewById(R.id.photo_count_text);
                ViewUtils.appendAndSetText(new StringBuilder(), folder.count, "장", countText);
                try {
                    loader.displayImage("file://" + PhotoRepository.findById(folder.coverPhotoId).path,
                            (ImageView) view.findViewById(R.id.iv_folder_cover), this.displayOptions);
                } catch (Exception e) {
                    // the thumbnail is optional
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            view.setTag(Integer.valueOf(folderId));
            view.setOnClickListener(new ImageSelectListener(this, 0));
            ViewUtils.tagChild(folderId, R.id.iv_folder_cover, view.findViewById(R.id.iv_folder_cover), view)
                    .setOnClickListener(new ImageSelectListener(this, 1));
            // The all-photos row is clicked while autoSelectFirst is set or no folder is selected,
            // and autoSelectFirst is then cleared. Any other row is clicked only when its id
            // equals selectedFolderIndex, and the all-photos row is not clicked once a folder is
            // selected.
            if (!this.autoSelectFirst && this.selectedFolderIndex >= 0 || i != 0) {
                if (folderId == this.selectedFolderIndex) {
                    view.callOnClick();
                }
            } else {
                view.callOnClick();
                this.autoSelectFirst = false;
            }

            // Only the last row, at i == folderCount, hides its bottom divider.
            if (i == folderCount) {
                view.findViewById(R.id.item_divider_bottom).setVisibility(View.GONE);
            }

            // The values -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height.
            this.groupContainer.addView(view, -1, -2);
        }
    }
}
