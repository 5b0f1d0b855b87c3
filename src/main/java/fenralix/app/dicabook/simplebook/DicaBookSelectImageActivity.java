/*
 * Lets the user fill the photo slots of a book design, either from the device gallery or from one
 * of the four other sources numbered 1 to 4 in sourceType. onCreate uses the static pages list to
 * build two tables per preview position: a taken flag for each slot (selectStatus) and a minimum
 * pixel size for each slot (pageSizeLists). Auto-fill in autoSelectPhotos gives each accepted
 * photo the first free slot and records it in the static SelectionStore.selectedPhotos.
 * rebuildSections turns photoIds into list rows, grouped under date headers for the gallery. The
 * preview adapter renders pages from those selections, and openMakeProduct hands the filled book
 * to the editing screen.
 */
package fenralix.app.dicabook.simplebook;

import app.callbacks.ResultCallback;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import fenralix.app.R;
import fenralix.app.photoprint.id.SortComparator;
import app.ixritra.db.PhotoDbHelper;
import app.upload.ConfirmDialog;
import app.upload.ProgressDialog;
import app.download.DialogDismissHandler;
import fileutils.FileUtils;
import gridlayout.SpacingDecoration;
import helpers.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.callback.DicaBookLayout;
import app.callback.LayoutSection;
import app.callback.LayoutSlot;
import views.GalleryItemSelectListener;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import model.SelectionStore;
import storage.CartHolder;
import text.StringUtils;
import app.instagram.ActivityTask;
import app.instagram.HandlerCallback;
import app.instagram.ImageLoadTask;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;
import app.instagram.SortDialogListener;

import android.app.AlertDialog;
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
import fenralix.app.calendar.PhotoLoadTask;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.BookImage;
import fenralix.app.dicabook.DicaBook;
import fenralix.app.dicabook.DicaBookPage;
import fenralix.app.dicabook.DicaBookSlot;
import fenralix.app.dicabook.SelectionDismissListener;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.ImageSize;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.utils.OneFlingGallery;

/**
 * The activity is its own click listener, and onCreate registers it on every view that onClick
 * handles.
 */
public class DicaBookSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    /**
     * Pages of the book, one per preview position. The list is static and read by index in
     * onCreate and in the preview adapter, so it must hold at least pageCount pages before this
     * activity is created, or Vector.get throws ArrayIndexOutOfBoundsException.
     */
    public static Vector pages;
    public LinearLayout photoListContainer;
    public LinearLayout bottomBar;
    public LinearLayout categoryPanel;
    /**
     * Date group waiting for PhotoLoadTask. toggleSectionSelection stores the group here, and its
     * member count in pendingSectionSize, before it starts that task.
     */
    public GalleryItem pendingSection;
    public LinearLayout listPanel;
    public TextView titleText;
    public RelativeLayout allPhotosPanel;
    public RecyclerView photoRecycler;
    public RelativeLayout photoPanel;
    public SelectImageAdapter photoAdapter;
    /**
     * Number of candidates auto-fill may walk. The folder_toggle_panel click sets it to the source
     * group's count, to the whole gallery size when selectedAlbumIndex is negative, or to the
     * chosen folder's count.
     */
    public int pendingCount;
    /**
     * Folder id of the chosen gallery folder. A negative value stands for all photos, and
     * populateSourceTabs then auto-clicks the first row.
     */
    public int selectedAlbumIndex;
    public PhotoFolder currentPage;
    public DicaBook dicaBook;
    public RelativeLayout gridPanel;
    public RelativeLayout viewToggle;
    public OneFlingGallery previewGallery;
    public DicaBookPreviewPageAdapter previewAdapter;
    public TextView pageLeftLabel;
    public TextView pageRightLabel;
    /**
     * Number of slots to fill, copied from the book in onCreate. When
     * SelectionStore.selectedPhotos reaches it, auto-fill stops and the finish button goes
     * straight to the editor.
     */
    public int maxPhotos;
    public DicaBookLayout layoutTemplate;
    /**
     * Source numbers 1 to 4 are indexes into SelectionStore.groups, and sourceType 0 means the
     * device gallery in PhotoRepository. The source buttons check groups 1 to 4 by literal index,
     * so these values must stay in step with those literals.
     */
    public final int KAKAO_SOURCE = 1;
    public final int GOOGLE_SOURCE = 2;
    public final int FACEBOOK_SOURCE = 3;
    public final int INSTAGRAM_SOURCE = 4;
    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them for RESULT_OK
     * results only. Login codes 21 to 24 pair with the source buttons, which open the login
     * screens when a source has no photos yet.
     */
    public final int REQUEST_SELECT_STATUS = 10;
    public final int REQUEST_KAKAO_LOGIN = 21;
    public final int REQUEST_GOOGLE_LOGIN = 22;
    public final int REQUEST_FACEBOOK_LOGIN = 23;
    public final int REQUEST_INSTAGRAM_LOGIN = 24;
    /**
     * Which source photoIds and sectionList currently show: 0 for the device gallery, otherwise
     * one of the source constants above.
     */
    public int sourceType;
    /**
     * Rows of the photo list, in adapter order. For the gallery it mixes date headers, whose
     * members hold list positions of their photos, with photo rows that point back to their header
     * through headerIndex. For other sources it holds only plain rows.
     */
    public final ArrayList sectionList;
    public int pendingSortMode;
    public final String[] sortOptions;
    /**
     * Integer keys of the photos to list. They are positions in PhotoRepository.photos for the
     * gallery, or positions in the source group's items otherwise. rebuildSections reorders the
     * list for the gallery, and auto-fill reads gallery candidates through it.
     */
    public final ArrayList photoIds;
    /**
     * True while the page preview is shown, false while the horizontal strip of selected photos is
     * shown instead. Each change to the selection refreshes whichever of the two is active.
     */
    public boolean gridMode;
    /**
     * Minimum pixel width and height of each slot, indexed exactly like selectStatus (page, then
     * slot). Auto-fill rejects a photo smaller than the size of the slot it would take.
     */
    public final ArrayList pageSizeLists;
    /**
     * Preview position being shown. The page buttons move it, and it jumps to the page of each
     * slot that auto-fill fills.
     */
    public int currentPageIndex;
    /**
     * Number of preview positions, computed in onCreate from the book's page total; position 0 is
     * the cover.
     */
    public int pageCount;
    /**
     * Chooses the auto-fill path. When true, autoSelectPhotos handles the whole range in one loop
     * and skips photos that are too small. When false, it handles one photo per call and stops at
     * the first photo too small for its slot so the user can be asked.
     */
    public boolean autoSelectPending;
    /**
     * Lets the loop path accept photos below the slot minimum; the one-photo-per-call path never
     * reads it. The clear-all button resets it together with autoSelectPending.
     */
    public boolean skipSizeCheck;
    /**
     * Current position in the candidate walk of autoSelectPhotos. Each call sets it from its
     * argument, and the one-photo path advances it before calling itself again.
     */
    public int nextPhotoIndex;
    public boolean showHints;
    /**
     * Makes the first populateSourceTabs call open the all-photos row, whatever folder is
     * remembered. It is cleared right after that click.
     */
    public boolean initialSelectPending;
    /**
     * True while the folder picker panel is open; clicking the title toggles it.
     */
    public boolean allPhotosMode;
    public boolean pendingReset;
    public int pendingSectionSize;
    /**
     * Lets onResume skip the refresh on the resume that follows onCreate.
     */
    public boolean firstResume;
    public int thumbnailDp;
    public Boolean lastSelectState;
    public String lastQuery;
    public final ArrayList cachedListJ;
    public final ArrayList cachedListK;
    public final ArrayList cachedListL;
    public final ArrayList cachedListM;
    public final ArrayList cachedListN;
    public final ArrayList cachedListO;
    // 인스타그램 사진 불러오기 (MediaLoadTask 12): 토큰과 불러올 장수 한도
    public String accessToken = "";
    public final int maxImageCount = 96;

    /**
     * Both handlers dispatch to BaseActivity2 callbacks, with modes 0 and 1. initHandler gets
     * message 0 fifty milliseconds after onCreate. When auto-fill ends, it removes any pending
     * message 0 from selectionHandler through the handler alias.
     */
    public final Handler selectionHandler = new Handler(new BaseActivity2(this, 0));
    public final Handler initHandler = new Handler(new BaseActivity2(this, 1));
    /** 자동 채우기가 끝날 때 멈추는 처리기 (selectionHandler 와 같다) */
    public final Handler handler = selectionHandler;
    public final ActivityTask selectionTask = new ActivityTask(this, 8);

    /**
     * Sets the starting state: gallery source, grid preview shown, the first populateSourceTabs
     * call still due to open the all-photos row, and the two labels offered by the sort dialog.
     */
    public DicaBookSelectImageActivity() {
        this.sourceType = 0;
        this.sectionList = new ArrayList();
        this.pendingSortMode = 0;
        this.sortOptions = new String[]{"생성일 최신순", "생성일 오래된순"};
        this.photoIds = new ArrayList();
        this.gridMode = true;
        this.pageSizeLists = new ArrayList();
        new ArrayList();
        this.currentPageIndex = 0;
        this.pageCount = 0;
        this.autoSelectPending = false;
        this.skipSizeCheck = false;
        this.nextPhotoIndex = 0;
        this.showHints = true;
        this.initialSelectPending = true;
        this.allPhotosMode = false;
        this.pendingReset = false;
        this.pendingSectionSize = 0;
        this.firstResume = true;
        this.thumbnailDp = 96;
        this.lastSelectState = Boolean.FALSE;
        this.lastQuery = "";
        this.cachedListJ = new ArrayList();
        this.cachedListK = new ArrayList();
        this.cachedListL = new ArrayList();
        this.cachedListM = new ArrayList();
        this.cachedListN = new ArrayList();
        this.cachedListO = new ArrayList();
        new Vector();
    }

    /**
     * Tap on a header row. The row at adapter position n is used as the group, so n must be a
     * header position in photoAdapter's data.
     */
    public static void toggleSectionSelection(final DicaBookSelectImageActivity selectImageActivity, final int n) {
        toggleSectionSelection(selectImageActivity, n, (GalleryItem) selectImageActivity.photoAdapter.getData().get(n));
    }

    /** group: the header at n, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleSectionSelection(final DicaBookSelectImageActivity selectImageActivity, final int n, GalleryItem group) {
        // A group with no members has nothing to toggle. Otherwise a fully selected group is
        // cleared, and a partly selected one is filled through PhotoLoadTask unless the selection
        // is already full.
        if (group.members.size() == 0) {
            return;
        }
        // Deselect branch. The members are read from the adapter rows right after the header, at
        // n+1 to n+size, so they must sit directly after their header. Example: a header at 10
        // with three photos reads rows 11, 12 and 13.
        if (group.allSelected) {
            group.allSelected = false;
            PhotoItem photoItem = null;
            PhotoItem2 item = null;
            for (int k = 1; k <= group.members.size(); ++k) {
                final int photoIndex = ((GalleryItem) selectImageActivity.photoAdapter.getData().get(n + k)).index;
                final int sourceType = selectImageActivity.sourceType;
                Long photoIdResolved;
                // Gets the photo's id: through PhotoRepository for gallery photos, or through the
                // group of the current sourceType for other sources.
                if (sourceType == 0) {
                    photoItem = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                    photoIdResolved = photoItem.id;
                } else {
                    item = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).items.elementAt(photoIndex);
                    photoIdResolved = item.photoId;
                }
                final ArrayList selectedPhotos = SelectionStore.selectedPhotos;
                int n2 = -1;
                // Linear search of the shared selection for the same id from the same source. n2
                // stays -1 when this photo was never picked, and that member is then left alone.
                for (int l = 0; l < selectedPhotos.size(); ++l) {
                    if (((SelectedItem) selectedPhotos.get(l)).photoId.equals(photoIdResolved) && ((SelectedItem) selectedPhotos.get(l)).sourceType == sourceType) {
                        n2 = l;
                        break;
                    }
                }
                if (n2 >= 0) {
                    final SelectedItem element = (SelectedItem) selectedPhotos.get(n2);
                    // Only gallery items carry a checked flag to clear. photoItem was set in this
                    // iteration, because a match requires the same source.
                    if (element.sourceType == 0) {
                        photoItem.checked = false;
                    } else {
                        item.getClass();
                    }
                    // Removing the entry and freeing its slot in selectStatus go together, because
                    // auto-fill only takes slots flagged false. In grid mode the preview then
                    // jumps to the freed page and redraws; otherwise the strip redraws.
                    SelectionStore.remove(selectedPhotos, element);
                    ((ArrayList) selectImageActivity.selectStatus.get(element.sectionIndex)).set(element.photoIndex.intValue(), Boolean.FALSE);
                    if (selectImageActivity.gridMode) {
                        selectImageActivity.scrollPreviewTo(element.sectionIndex);
                        selectImageActivity.refreshPreviewAdapter();
                    } else {
                        selectImageActivity.refreshSelectedStrip();
                    }
                }
            }
            // One adapter refresh after the loop redraws the header's check and every photo mark
            // together.
            selectImageActivity.refreshPhotoAdapter();
        } else if (SelectionStore.selectedPhotos.size() == selectImageActivity.maxPhotos) {
            selectImageActivity.showToast(selectImageActivity.maxPhotos + "장의 사진을 선택해 주십시오.");
        } else {
            // Select branch. PhotoLoadTask mode 17 reads the group and its size from these fields
            // rather than from arguments.
            selectImageActivity.pendingSection = group;
            selectImageActivity.pendingSectionSize = group.members.size();
            new PhotoLoadTask(selectImageActivity, 17).execute(new Void[0]);
        }
    }

    /**
     * Recomputes allSelected for the header at sectionList position n. The flag is true only if
     * every member's photo is in SelectionStore.selectedPhotos for the current source. The loop
     * stops at the first unselected photo, so i equals the member count only when all were found.
     * A header with no members ends up true. Example: three members with the second not selected
     * breaks at i=1, so the flag becomes false.
     */
    public final void updateSectionCheckState(int n) {
        final GalleryItem group = (GalleryItem) this.sectionList.get(n);

        int i;
        for (i = 0; i < group.members.size(); ++i) {
            // Members are sectionList positions, so the photo's own key is read from that row's
            // index field.
            final int photoIndex = ((GalleryItem) this.sectionList.get((Integer) group.members.get(i))).index;
            final int sourceType = this.sourceType;
            Long photoId;
            if (sourceType == 0) {
                photoId = ((PhotoItem) PhotoRepository.photos.elementAt(photoIndex)).id;
            } else {
                photoId = ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).items.elementAt(photoIndex)).photoId;
            }
            final ArrayList selectedPhotos = SelectionStore.selectedPhotos;
            int n2 = -1;
            for (int k = 0; k < selectedPhotos.size(); ++k) {
                if (((SelectedItem) selectedPhotos.get(k)).photoId.equals(photoId) && ((SelectedItem) selectedPhotos.get(k)).sourceType == sourceType) {
                    n2 = k;
                    break;
                }
            }
            if (n2 < 0) {
                break;
            }
        }
        if (i == group.members.size()) {
            group.allSelected = true;
        } else {
            group.allSelected = false;
        }
    }

    /**
     * Deletes the stored selection rows for product type 33 from both selection tables of the
     * photo database. Each where clause is built by string concatenation, giving type=33 and
     * product_type=33.
     */
    public final void clearSelectionDb() {
        final PhotoDbHelper helper = new PhotoDbHelper(this, "PUBLOGPHOTO_PHOTO", null, 1, 9);
        final SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("PHOTOSELECT_INFO", "type=" + 33, null);
        db.delete("PHOTOSELECT_ID_INFO", "product_type=" + 33, null);
        helper.close();
    }

    /**
     * Maps a position in photoIds to the sectionList row of kind 2 that holds the same photo key.
     * It returns 0 when no row matches, so callers then read the first row's headerIndex.
     * Auto-fill uses it to find which header's check state to refresh.
     */
    public final int findSectionPosition(final int n) {
        for (int i = 0; i < this.sectionList.size(); ++i) {
            if (((GalleryItem) this.sectionList.get(i)).kind == 2 && (Integer) this.photoIds.get(n) == ((GalleryItem) this.sectionList.get(i)).index) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds sectionList from photoIds. For the gallery, n picks the SortComparator (0, 1, 2, or
     * anything else), and a new header opens each time a photo's date string differs from the
     * previous one. Other sources get a flat list in photoIds order and ignore n. The method then
     * refreshes the photo list and shows the grid preview or the selected strip to match gridMode.
     */
    public final void rebuildSections(final int n) {
        this.sectionList.clear();
        if (this.sourceType == 0) {
            if (n == 0) {
                Collections.sort(this.photoIds, new SortComparator(19));
            } else if (n == 1) {
                Collections.sort(this.photoIds, new SortComparator(20));
            } else if (n == 2) {
                Collections.sort(this.photoIds, new SortComparator(21));
            } else {
                Collections.sort(this.photoIds, new SortComparator(18));
            }
            // s holds the date of the open group; starting at "-1" makes the first visible photo
            // open a group. lastYear starts at 0, so the first parsed date always includes its
            // year.
            String s = "-1";
            GalleryItem liveGroup = null;
            int liveGroupIndex = -1;
            String label = "";
            int lastYear = 0;
            for (int i = 0; i < this.photoIds.size(); ++i) {
                final Vector photos = PhotoRepository.photos;
                final Boolean visible = ((PhotoItem) photos.elementAt((Integer) this.photoIds.get(i))).visible;
                // A null visible flag counts as visible; only an explicit false hides the photo
                // from the list.
                if (visible == null || visible) {
                    final String date = ((PhotoItem) photos.elementAt((Integer) this.photoIds.get(i))).date;
                    if (!s.equals(date)) {
                        // The default label is the no-date text. It stays for an empty date, for
                        // the literal checked below, and for a date that splits into fewer than
                        // three parts by both '.' and '-'.
                        final boolean empty = date.equals("");
                        label = "촬영일 없음";
                        if (!empty && !date.equals("1970.1.1")) {
                            String[] split = date.split("\\.");
                            if (split.length < 3) {
                                split = date.split("-");
                            }
                            // Integer.valueOf throws NumberFormatException when a part is not a
                            // plain number. The year is dropped from a label when it equals the
                            // year of the previous parsed group, so consecutive groups in one year
                            // show the year only on the first of them.
                            if (split.length >= 3) {
                                final Integer year = Integer.valueOf(split[0]);
                                final int intValue = year;
                                final Integer month = Integer.valueOf(split[1]);
                                final int intValue2 = month;
                                final Integer day = Integer.valueOf(split[2]);
                                final String weekdayLabel = FileDownloader.weekdayLabel(day, intValue, intValue2, "요일");
                                if (lastYear == intValue) {
                                    label = String.format("%d월 %d일 %s", month, day, weekdayLabel);
                                } else {
                                    label = String.format("%d년 %d월 %d일 %s", year, month, day, weekdayLabel);
                                }
                                lastYear = intValue;
                            }
                        }
                        // Today and yesterday labels replace the computed text. They match against
                        // the strings BookUtils returns, so those must use the same format as
                        // PhotoItem.date.
                        if (date.equals(BookUtils.todayDate())) {
                            label = "오늘";
                        } else if (date.equals(BookUtils.yesterdayDate())) {
                            label = "어제";
                        }
                        // The previous group is complete at this point, so its allSelected flag is
                        // settled before a new header opens.
                        if (liveGroupIndex != -1) {
                            this.updateSectionCheckState(liveGroupIndex);
                        }
                        liveGroup = new GalleryItem(Integer.valueOf(0), 1, label);
                        // insertGroup returns the header's position, and each following photo row
                        // stores it as its headerIndex.
                        liveGroupIndex = FileDownloader.insertGroup(this.sectionList, liveGroup, 1);
                        s = date;
                    }
                    // Each photo row records its own list position on its PhotoItem. The header's
                    // member counts are refreshed after every photo.
                    this.sectionList.add(new GalleryItem((Integer) this.photoIds.get(i), label, liveGroupIndex));
                    ((PhotoItem) photos.elementAt((Integer) this.photoIds.get(i))).listPosition = this.sectionList.size() - 1;
                    FileDownloader.refreshGroupCounts(this.sectionList, 1, liveGroup.members);
                }
            }
            // The last group never sees a date change, so its check state is settled here.
            if (liveGroupIndex != -1) {
                this.updateSectionCheckState(liveGroupIndex);
            }
        } else {
            for (int i = 0; i < this.photoIds.size(); ++i) {
                this.sectionList.add(new GalleryItem((Integer) this.photoIds.get(i), 2, ""));
            }
        }
        this.refreshPhotoAdapter();
        // The toggle background and the visible panel both follow gridMode, so a rebuild leaves
        // only one of the two panels shown.
        if (this.gridMode) {
            this.gridPanel.setVisibility(View.VISIBLE);
            this.listPanel.setVisibility(View.GONE);
            this.viewToggle.setBackgroundResource(R.drawable.toggle_grid_bg);
            this.viewToggle.setVisibility(View.VISIBLE);
            this.refreshPreviewAdapter();
        } else {
            this.gridPanel.setVisibility(View.GONE);
            this.listPanel.setVisibility(View.VISIBLE);
            this.viewToggle.setBackgroundResource(R.drawable.toggle_list_bg);
            this.viewToggle.setVisibility(View.VISIBLE);
            this.refreshSelectedStrip();
        }
    }

    /**
     * Packs the selection into the book, opens DicaBookMakeProductActivity and finishes this
     * screen. It first lists remote photos whose file is not yet in the source's local folder and
     * passes those lists on as extras.
     */
    public final void openMakeProduct() {
        final ArrayList list = new ArrayList();
        final ArrayList filePaths = new ArrayList();
        for (int i = 0; i < SelectionStore.selectedPhotos.size(); ++i) {
            final SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedPhotos.get(i);
            final int source = selectedItem.sourceType;
            // For non-gallery sources, the stored photoId also serves as the index into the source
            // group's items.
            if (source != 0) {
                final PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(source)).items.elementAt(selectedItem.photoId.intValue());
                if (!FileUtils.exists(new File(PathConstants.folderPaths[selectedItem.sourceType] + photoItem2.path))) {
                    FileDownloader.addToFileList(FileDownloader.addToUrlList(photoItem2.folderPath, list).append(PathConstants.folderPaths[selectedItem.sourceType]), photoItem2.path, filePaths);
                }
            }
        }
        // bookSections is rebuilt from scratch: one list per preview position and one entry per
        // slot. A filled slot gets a BookImage and an empty one gets null. Example: a page whose
        // slots are flagged true, false gives [image, null].
        this.dicaBook.bookSections.clear();
        for (int j = 0; j < this.selectStatus.size(); ++j) {
            final ArrayList e = FileDownloader.newStringList();
            for (int k = 0; k < ((ArrayList) this.selectStatus.get(j)).size(); ++k) {
                final BookImage bookImage = new BookImage();
                if ((Boolean) ((ArrayList) this.selectStatus.get(j)).get(k)) {
                    // Finds the selection that claimed this page and slot; the first match fills
                    // the BookImage and ends the search.
                    for (int l = 0; l < SelectionStore.selectedPhotos.size(); ++l) {
                        final SelectedItem item = (SelectedItem) SelectionStore.selectedPhotos.get(l);
                        if (item.sectionIndex == j && item.photoIndex == k) {
                            final int source = item.sourceType;
                            if (source == 0) {
                                final PhotoItem item2 = PhotoRepository.getItem(item.photoId);
                                // A gallery photo with an unknown width or height has its size and
                                // orientation read from the file first, so the editor gets real
                                // dimensions.
                                if (item2.width == 0 || item2.height == 0) {
                                    item2.loadSize();
                                    item2.orientation = BookUtils.readOrientation(item2.path);
                                }
                                bookImage.photoId = item2.id;
                                bookImage.thumbnail = ImageUtils.loadThumbnail(bookImage.path = item2.path);
                                bookImage.width = item2.width;
                                bookImage.height = item2.height;
                            } else {
                                final PhotoItem2 photoItem3 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(source)).items.get(item.photoId.intValue());
                                bookImage.photoId = photoItem3.photoId;
                                bookImage.path = PathConstants.folderPaths[item.sourceType] + photoItem3.path;
                                bookImage.thumbnail = ImageUtils.loadThumbnail(photoItem3.folderPath);
                                bookImage.width = photoItem3.width;
                                bookImage.height = photoItem3.height;
                            }
                            e.add(bookImage);
                            break;
                        }
                    }
                } else {
                    e.add(null);
                }
            }
            this.dicaBook.bookSections.add(e);
        }
        // DicaBook and the layout travel as serializable extras, the same way onCreate reads them.
        // overridePendingTransition(0, 0) after finish turns off the transition animation.
        final Intent intent = new Intent(this, DicaBookMakeProductActivity.class);
        intent.putExtra("DicaBook", this.dicaBook);
        intent.putExtra("Layout", this.layoutTemplate);
        intent.putExtra("Url_List", list);
        intent.putExtra("File_Path", filePaths);
        this.startActivity(intent);
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Fills free slots with photos from the current source, starting at candidate startIndex and
     * stopping at pendingCount or once maxPhotos are selected. An accepted photo must be jpg,
     * jpeg, png, heic or heif, at most 13000 px on each side and at most 31457280 bytes (30 MiB).
     * It must also not be selected already and must meet the minimum size of the first free slot.
     * With autoSelectPending, the whole range is handled in one loop; otherwise each call handles
     * one photo and calls itself for the next.
     */
    @SuppressWarnings("unchecked")
    public final void autoSelectPhotos(final int startIndex) {
        // Only the first call of a walk, with startIndex 0, shows the progress bar; recursive
        // calls pass a later index.
        if (startIndex == 0) {
            final View viewById = this.findViewById(R.id.import_progress_layout);
            if (viewById != null) {
                viewById.setVisibility(View.VISIBLE);
            }
        }

        final ProgressDialog progressDialog = new ProgressDialog(this);
        this.nextPhotoIndex = startIndex;

        // The end condition is checked first. A call past the last candidate, or with a full
        // selection, only refreshes the views, hides the progress bar and cancels handler message
        // 0.
        if (this.nextPhotoIndex >= this.pendingCount || SelectionStore.selectedPhotos.size() >= this.maxPhotos) {
            this.refreshPhotoAdapter();
            if (this.gridMode) {
                this.refreshPreviewAdapter();
            } else {
                this.refreshSelectedStrip();
            }
            final View viewById3 = this.findViewById(R.id.import_progress_layout);
            if (viewById3 != null) {
                viewById3.setVisibility(View.GONE);
            }
            this.handler.removeMessages(0);
            return;
        }

        // Batch path. limit is the source's photo count, and gallery candidates are read through
        // photoIds, so photoIds must hold at least limit entries.
        if (this.autoSelectPending) {
            int limit;
            if (this.sourceType != 0) {
                limit = ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).count;
            } else if (this.selectedAlbumIndex < 0) {
                limit = PhotoRepository.photos.size();
            } else {
                limit = PhotoRepository.countInFolder(this.selectedAlbumIndex);
            }
            for (int n3 = this.nextPhotoIndex; n3 < limit && SelectionStore.selectedPhotos.size() < this.maxPhotos; ++n3) {
                final SelectedItem selectedItem = new SelectedItem();
                PhotoItem2 photoItem2 = null;
                PhotoItem photoItem = null;
                int width = 0;
                int height = 0;
                String extension = "";
                // Remote items carry no file size, so size keeps the 30 MiB ceiling and always
                // passes the byte test.
                long size = 31457280L;

                if (this.sourceType == 0) {
                    photoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(n3));
                    width = photoItem.width;
                    height = photoItem.height;
                    selectedItem.sourceType = 0;
                    selectedItem.photoId = photoItem.id;
                    extension = photoItem.extension;
                    size = photoItem.size;
                } else {
                    photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.get(n3);
                    width = photoItem2.width;
                    height = photoItem2.height;
                    selectedItem.sourceType = this.sourceType;
                    selectedItem.photoId = photoItem2.photoId;
                    extension = photoItem2.extension;
                }
                // Looks for the first free slot in page-then-slot order. If every slot is taken,
                // the defaults keep page 0, slot 0.
                int sectionIndex = 0;
                int indexInGroup = 0;
                boolean foundFreeSlot = false;
                for (int pageIdx = 0; pageIdx < this.selectStatus.size(); ++pageIdx) {
                    for (int photoIdx = 0; photoIdx < ((ArrayList) this.selectStatus.get(pageIdx)).size(); ++photoIdx) {
                        if (!(Boolean) ((ArrayList) this.selectStatus.get(pageIdx)).get(photoIdx)) {
                            sectionIndex = pageIdx;
                            indexInGroup = photoIdx;
                            foundFreeSlot = true;
                            break;
                        }
                    }
                    if (foundFreeSlot) break;
                }
                // The slot's minimum pixel size comes from pageSizeLists at the same page and slot
                // indexes.
                final int photoLimitWidth = ((ImageSize) ((ArrayList) this.pageSizeLists.get(sectionIndex)).get(indexInGroup)).width;
                final int photoLimitHeight = ((ImageSize) ((ArrayList) this.pageSizeLists.get(sectionIndex)).get(indexInGroup)).height;
                final ArrayList selectedPhotos = SelectionStore.selectedPhotos;
                // SelectionStore.contains decides duplicates, so a photo that is already chosen
                // keeps its slot and takes no other.
                if (!SelectionStore.contains(selectedPhotos, selectedItem)) {
                    if (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic") || extension.toLowerCase().equals("heif")) {
                        if (width <= 13000 && height <= 13000 && size <= 31457280L) {
                            // skipSizeCheck bypasses only the slot minimum; the format, the 13000
                            // px cap and the byte cap still apply.
                            if (this.skipSizeCheck || (width >= photoLimitWidth && height >= photoLimitHeight)) {
                                if (this.sourceType == 0) {
                                    photoItem.checked = true;
                                } else {
                                    photoItem2.getClass();
                                }
                                // The selection records its page and slot, and the slot is marked
                                // taken, so the next candidate's search moves past it.
                                selectedItem.sectionIndex = sectionIndex;
                                selectedItem.photoIndex = (long) indexInGroup;
                                selectedPhotos.add(selectedItem);
                                ((ArrayList) this.selectStatus.get(sectionIndex)).set(indexInGroup, Boolean.TRUE);
                                this.currentPageIndex = sectionIndex;
                                if (this.gridMode) {
                                    this.scrollPreviewTo(sectionIndex);
                                }
                            }
                        }
                    }
                }
                // The header check state is refreshed for every candidate, whether it was picked
                // or not.
                this.updateSectionCheckState(((GalleryItem) this.sectionList.get(this.findSectionPosition(n3))).headerIndex);
            }
            this.refreshPhotoAdapter();
            if (this.gridMode) {
                this.refreshPreviewAdapter();
            } else {
                this.refreshSelectedStrip();
            }
            final View viewById4 = this.findViewById(R.id.import_progress_layout);
            if (viewById4 != null) {
                viewById4.setVisibility(View.GONE);
            }
            // The batch runs once: clearing the flag sends the next call down the one-photo path.
            this.handler.removeMessages(0);
            this.autoSelectPending = false;
        } else {
            // One-photo path, which examines only candidate nextPhotoIndex. After an acceptance,
            // or a rejection for format, caps or duplication, it advances and calls itself. When
            // the photo passes the caps but is below the slot minimum, it stops and asks the user
            // instead.
            int width = 0;
            int height = 0;
            PhotoItem photoItem = null;
            PhotoItem2 photoItem2 = null;
            String extension = "";
            String path = "";
            long size = 31457280L;
            final SelectedItem selectedItem = new SelectedItem();
            if (this.sourceType == 0) {
                photoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(this.nextPhotoIndex));
                selectedItem.photoId = photoItem.id;
                selectedItem.sourceType = 0;
                // A gallery photo with a width or height of 0 has its size read here before the
                // checks. The batch path has no such step and tests whatever is stored.
                if (photoItem.width == 0 || photoItem.height == 0) {
                    photoItem.loadSize();
                    photoItem.orientation = BookUtils.readOrientation(photoItem.path);
                }
                width = photoItem.width;
                height = photoItem.height;
                extension = photoItem.extension;
                path = photoItem.path;
                size = photoItem.size;
            } else {
                photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.get(this.nextPhotoIndex);
                selectedItem.photoId = photoItem2.photoId;
                selectedItem.sourceType = this.sourceType;
                width = photoItem2.width;
                height = photoItem2.height;
                extension = photoItem2.extension;
                path = PathConstants.folderPaths[selectedItem.sourceType] + photoItem2.path;
            }
            // external tells the dialog whether the listed file comes from a non-gallery source.
            if (selectedItem.sourceType == 0) {
                progressDialog.external = false;
            } else {
                progressDialog.external = true;
            }
            int sectionIndex = 0;
            int indexInGroup = 0;
            boolean foundFreeSlot = false;

            for (int pageIdx = 0; pageIdx < this.selectStatus.size(); ++pageIdx) {
                for (int photoIdx = 0; photoIdx < ((ArrayList) this.selectStatus.get(pageIdx)).size(); ++photoIdx) {
                    if (!(Boolean) ((ArrayList) this.selectStatus.get(pageIdx)).get(photoIdx)) {
                        sectionIndex = pageIdx;
                        indexInGroup = photoIdx;
                        foundFreeSlot = true;
                        break;
                    }
                }
                if (foundFreeSlot) break;
            }
            final int photoLimitWidth = ((ImageSize) ((ArrayList) this.pageSizeLists.get(sectionIndex)).get(indexInGroup)).width;
            final int photoLimitHeight = ((ImageSize) ((ArrayList) this.pageSizeLists.get(sectionIndex)).get(indexInGroup)).height;
            final ArrayList selectedPhotos = SelectionStore.selectedPhotos;
            if (!SelectionStore.contains(selectedPhotos, selectedItem)) {
                if (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic") || extension.toLowerCase().equals("heif")) {
                    if (width <= 13000 && height <= 13000 && size <= 31457280L) {
                        // Unlike the batch path, this check does not consult skipSizeCheck.
                        if (width >= photoLimitWidth && height >= photoLimitHeight) {
                            if (selectedItem.sourceType == 0) {
                                photoItem.checked = true;
                            } else {
                                photoItem2.getClass();
                            }
                            selectedItem.sectionIndex = sectionIndex;
                            selectedItem.photoIndex = (long) indexInGroup;
                            selectedItem.sticker = false;
                            selectedPhotos.add(selectedItem);
                            ((ArrayList) this.selectStatus.get(sectionIndex)).set(indexInGroup, Boolean.TRUE);
                            this.currentPageIndex = sectionIndex;
                            // scrollPreviewTo runs in both view modes here; it only moves the
                            // preview when previewGallery exists.
                            this.scrollPreviewTo(sectionIndex);
                            this.updateSectionCheckState(((GalleryItem) this.sectionList.get(this.findSectionPosition(this.nextPhotoIndex))).headerIndex);
                            ++this.nextPhotoIndex;
                            // Stops when this was the last candidate or the book is full;
                            // otherwise it calls itself for the next one. Each call has its own
                            // ProgressDialog. After the recursive call returns, this frame still
                            // reaches the dialog check at the end, but with an empty list.
                            if (this.nextPhotoIndex >= this.pendingCount || selectedPhotos.size() >= this.maxPhotos) {
                                this.refreshPhotoAdapter();
                                if (this.gridMode) {
                                    this.refreshPreviewAdapter();
                                } else {
                                    this.refreshSelectedStrip();
                                }
                                final View viewById3 = this.findViewById(R.id.import_progress_layout);
                                if (viewById3 != null) {
                                    viewById3.setVisibility(View.GONE);
                                }
                                this.handler.removeMessages(0);
                                return;
                            }
                            this.autoSelectPhotos(this.nextPhotoIndex);
                        } else {
                            // Too small for the slot: the photo is marked checked and goes into
                            // the dialog with reason "LOW", together with the slot minimum and the
                            // photo's size. nextPhotoIndex is not advanced. The walk continues
                            // only through the dismiss listener attached below, which receives the
                            // candidate and the slot it would take.
                            if (selectedItem.sourceType == 0) {
                                ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(this.nextPhotoIndex))).checked = true;
                            } else {
                                ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.get(this.nextPhotoIndex)).getClass();
                            }
                            progressDialog.minWidth = photoLimitWidth;
                            progressDialog.minHeight = photoLimitHeight;
                            progressDialog.photoWidth = width;
                            progressDialog.photoHeight = height;
                            progressDialog.fileNames.add(path);
                            progressDialog.reasons.add("LOW");
                        }
                    } else {
                        // More than 13000 px on a side, or over the byte cap: the photo is skipped
                        // with no message and the walk moves on.
                        this.updateSectionCheckState(((GalleryItem) this.sectionList.get(this.findSectionPosition(this.nextPhotoIndex))).headerIndex);
                        ++this.nextPhotoIndex;
                        if (this.nextPhotoIndex >= this.pendingCount || selectedPhotos.size() >= this.maxPhotos) {
                            this.refreshPhotoAdapter();
                            if (this.gridMode) {
                                this.refreshPreviewAdapter();
                            } else {
                                this.refreshSelectedStrip();
                            }
                            final View viewById2 = this.findViewById(R.id.import_progress_layout);
                            if (viewById2 != null) {
                                viewById2.setVisibility(View.GONE);
                            }
                            this.handler.removeMessages(0);
                            return;
                        }
                        this.autoSelectPhotos(this.nextPhotoIndex);
                    }
                } else {
                    // Unsupported format: the photo is skipped silently here. The
                    // folder_toggle_panel click has already listed such files with reason "PNG"
                    // before auto-fill started.
                    this.updateSectionCheckState(((GalleryItem) this.sectionList.get(this.findSectionPosition(this.nextPhotoIndex))).headerIndex);
                    ++this.nextPhotoIndex;
                    if (this.nextPhotoIndex >= this.pendingCount || selectedPhotos.size() >= this.maxPhotos) {
                        this.refreshPhotoAdapter();
                        if (this.gridMode) {
                            this.refreshPreviewAdapter();
                        } else {
                            this.refreshSelectedStrip();
                        }
                        final View viewById = this.findViewById(R.id.import_progress_layout);
                        if (viewById != null) {
                            viewById.setVisibility(View.GONE);
                        }
                        this.handler.removeMessages(0);
                        return;
                    }
                    this.autoSelectPhotos(this.nextPhotoIndex);
                }
            } else {
                // Already selected: the photo is skipped and the walk moves on.
                this.updateSectionCheckState(((GalleryItem) this.sectionList.get(this.findSectionPosition(this.nextPhotoIndex))).headerIndex);
                ++this.nextPhotoIndex;
                if (this.nextPhotoIndex >= this.pendingCount || selectedPhotos.size() >= this.maxPhotos) {
                    this.refreshPhotoAdapter();
                    if (this.gridMode) {
                        this.refreshPreviewAdapter();
                    } else {
                        this.refreshSelectedStrip();
                    }
                    final View viewById5 = this.findViewById(R.id.import_progress_layout);
                    if (viewById5 != null) {
                        viewById5.setVisibility(View.GONE);
                    }
                    this.handler.removeMessages(0);
                    return;
                }
                this.autoSelectPhotos(this.nextPhotoIndex);
            }
            // Only the frame that stopped at a too-small photo reaches this with an entry, so each
            // walk shows at most one dialog.
            if (progressDialog.fileNames.size() > 0) {
                progressDialog.show();
                progressDialog.setOnDismissListener(new SelectionDismissListener(this, selectedItem, photoItem, photoItem2, sectionIndex, indexInGroup, 2));
            }
        }
    }

    /**
     * Moves the preview to a position and labels the two visible pages. The position is only
     * clamped from above, to pageCount - 1. Position 0 is the cover; position p shows pages 2p-1
     * and 2p, so p = 3 reads 5P and 6P. Does nothing before previewGallery exists.
     */
    public final void scrollPreviewTo(final int selection) {
        if (this.previewGallery != null) {
            this.currentPageIndex = selection;
            if (selection > this.pageCount - 1) {
                this.currentPageIndex = this.pageCount - 1;
            }
            this.previewGallery.setSelection(this.currentPageIndex);
            if (this.currentPageIndex == 0) {
                this.pageLeftLabel.setText("커버 뒤");
                this.pageRightLabel.setText("커버 앞");
            } else {
                final TextView pageLeftLabel = this.pageLeftLabel;
                final StringBuilder sb = new StringBuilder();
                sb.append(this.currentPageIndex * 2 - 1);
                sb.append("P");
                pageLeftLabel.setText(sb.toString());
                final TextView pageRightLabel = this.pageRightLabel;
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(this.currentPageIndex * 2);
                sb2.append("P");
                pageRightLabel.setText(sb2.toString());
            }
        }
    }

    /**
     * Creates the preview adapter on first use and only notifies it afterwards. previewGallery
     * must already be set, as onCreate ensures before its first call.
     */
    public final void refreshPreviewAdapter() {
        if (this.previewAdapter == null) {
            final DicaBookPreviewPageAdapter dicaBookPreviewPageAdapter = new DicaBookPreviewPageAdapter(this, this.dicaBook);
            this.previewAdapter = dicaBookPreviewPageAdapter;
            this.previewGallery.setAdapter(dicaBookPreviewPageAdapter);
        } else {
            this.previewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter, touch listener, decoration and scroll listener are attached only on first use.
     */
    public final void refreshPhotoAdapter() {
        if (this.photoAdapter == null) {
            this.photoAdapter = new SelectImageAdapter(this, this.sectionList, 8);
            com.google.android.gms.internal.ads.c_2.s(this.photoRecycler, 3);
            this.photoRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, 8));
            final ResultCallback callback = new ResultCallback(this, 11);
            final RecyclerView recyclerView = this.photoRecycler;
            final SpacingDecoration decoration = new SpacingDecoration();
            // The decoration uses header type 1, the same value rebuildSections passes when it
            // creates header rows, and ResultCallback mode 11 as its callback.
            decoration.anchorPosition = -1;
            decoration.callback = callback;
            decoration.headerType = 1;
            recyclerView.addItemDecoration(decoration);
            this.photoRecycler.setAdapter(this.photoAdapter);
            this.photoRecycler.addOnScrollListener(new RecyclerScrollListener(this, 10));
        } else {
            // Later calls only notify the existing adapter.
            this.photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the selected-photo strip used when gridMode is off. It writes the count line as
     * HTML, with the selected count in one color, then " / ", then maxPhotos in white. It creates
     * the strip adapter once, notifies it, and posts a HandlerCallback mode 7 for the strip 300 ms
     * later. Nothing happens when the layout has no count view or the selection list is null.
     */
    public final void refreshSelectedStrip() {
        final HorizontalListView horizontalListView = (HorizontalListView) this.findViewById(R.id.list_view);
        if (this.findViewById(R.id.tv_selected_count) != null) {
            final ArrayList selectedPhotos = SelectionStore.selectedPhotos;
            if (selectedPhotos != null) {
                final TextView textView = (TextView) this.findViewById(R.id.tv_selected_count);
                final StringBuilder sb = new StringBuilder();
                sb.append("<font color='#ffc73c'>");
                FileDownloader.appendSelectedNames(selectedPhotos, sb, "</font>장 / <font color='#ffffff'>");
                FileDownloader.setHtmlText(sb, this.maxPhotos, "</font>장", textView);
                if (this.selectedAdapter == null) {
                    final AiroSelectionListener listener = new AiroSelectionListener(this, 2);
                    this.selectedAdapter = new SelectedPhotoAdapter(this, listener, this.displayOptions, this.imageLoader);
                    horizontalListView.setAdapter(this.selectedAdapter);
                }
                this.selectedAdapter.notifyDataSetChanged();
                new Handler(new HandlerCallback(this, horizontalListView, 7)).sendEmptyMessageDelayed(0, 300L);
            }
        }
    }

    @Override
    public final void onActivityResult(final int n, final int n2, final Intent intent) {
        // Only RESULT_OK (-1) results are handled, so a cancelled login leaves the current source
        // unchanged.
        if (n2 == -1) {
            if (n == this.REQUEST_SELECT_STATUS) {
                // The returned "SelectStatus" extra fully replaces the slot flags; the preview or
                // strip is refreshed so the new state shows.
                this.selectStatus = (ArrayList) intent.getSerializableExtra("SelectStatus");
                this.refreshPhotoAdapter();
                if (this.gridMode) {
                    this.refreshPreviewAdapter();
                } else {
                    this.refreshSelectedStrip();
                }
            } else if (n == this.REQUEST_KAKAO_LOGIN) {
                // After a successful login, that source becomes current. The album panel is shown,
                // the sort bar and folder panels are hidden, photoIds is refilled for the group,
                // and the list is rebuilt with sort 0, which non-gallery sources ignore. The three
                // login results below repeat this with their own source.
                this.sourceType = this.KAKAO_SOURCE;
                this.titleText.setText("카카오스토리");
                this.photoPanel.setVisibility(View.VISIBLE);
                this.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosPanel.setVisibility(View.GONE);
                ((ImageView) this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.categoryPanel.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); i = androidx.concurrent.futures.a_2.d(i, this.photoIds, i, 1)) {}
                this.rebuildSections(0);
            } else if (n == this.REQUEST_GOOGLE_LOGIN) {
                this.sourceType = this.GOOGLE_SOURCE;
                this.titleText.setText("구글드라이브");
                this.photoPanel.setVisibility(View.VISIBLE);
                this.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosPanel.setVisibility(View.GONE);
                ((ImageView) this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.categoryPanel.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); i = androidx.concurrent.futures.a_2.d(i, this.photoIds, i, 1)) {}
                this.rebuildSections(0);
            } else if (n == this.REQUEST_FACEBOOK_LOGIN) {
                this.sourceType = this.FACEBOOK_SOURCE;
                this.titleText.setText("페이스북");
                this.photoPanel.setVisibility(View.VISIBLE);
                this.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosPanel.setVisibility(View.GONE);
                ((ImageView) this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.categoryPanel.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); i = androidx.concurrent.futures.a_2.d(i, this.photoIds, i, 1)) {}
                this.rebuildSections(0);
            } else if (n == this.REQUEST_INSTAGRAM_LOGIN) {
                this.sourceType = this.INSTAGRAM_SOURCE;
                this.titleText.setText("인스타그램");
                this.photoPanel.setVisibility(View.VISIBLE);
                this.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosPanel.setVisibility(View.GONE);
                ((ImageView) this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.categoryPanel.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); i = androidx.concurrent.futures.a_2.d(i, this.photoIds, i, 1)) {}
                this.rebuildSections(0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Leaving asks for confirmation first; the FontPickerDialog listener with mode 1 acts on
        // the answer when the dialog closes.
        final ConfirmDialog dialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
        dialog.show();
        dialog.setOnDismissListener(new FontPickerDialog(this, 1));
    }

    @Override
    public void onClick(final View view) {
        // Every click registered in onCreate arrives here and is told apart by view id. The title
        // branch also calls back into this method with a source button to reopen the current
        // source.
        final int id = view.getId();
        if (id == R.id.backButton) {
            this.onBackPressed();
        } else if (id == R.id.btn_prev_page) {
            // The page buttons keep the position within 0 to pageCount - 1 and move the preview
            // through scrollPreviewTo.
            if (this.currentPageIndex > 0) {
                this.currentPageIndex--;
                this.scrollPreviewTo(this.currentPageIndex);
            }
        } else if (id == R.id.btn_next_page) {
            if (this.currentPageIndex < this.pageCount - 1) {
                this.currentPageIndex++;
                this.scrollPreviewTo(this.currentPageIndex);
            }
        } else if (id == R.id.view_toggle_button) {
            // Switching views refreshes only the view that becomes visible.
            if (this.gridMode) {
                this.gridPanel.setVisibility(View.GONE);
                this.listPanel.setVisibility(View.VISIBLE);
                this.viewToggle.setBackgroundResource(R.drawable.toggle_list_bg);
                this.gridMode = false;
                this.refreshSelectedStrip();
            } else {
                this.gridPanel.setVisibility(View.VISIBLE);
                this.listPanel.setVisibility(View.GONE);
                this.viewToggle.setBackgroundResource(R.drawable.toggle_grid_bg);
                this.gridMode = true;
                this.refreshPreviewAdapter();
            }
        } else if (id == R.id.gallery_photo_list_layout) {
            // Sort dialog listing sortOptions; SortDialogListener mode 20 receives the chosen
            // index.
            final AlertDialog.Builder alertDialog$Builder = new AlertDialog.Builder(this, 3);
            alertDialog$Builder.setTitle("정렬방식선택");
            alertDialog$Builder.setItems(this.sortOptions, new SortDialogListener(this, 20));
            alertDialog$Builder.create().show();
        } else if (id == R.id.tv_title || id == R.id.btn_title_folder) {
            // The first click opens the folder picker and hides the list, the preview and the
            // toggle. A second click closes the picker and reopens the current source: for the
            // gallery it re-lists the folders, otherwise it replays that source's button click.
            if (!this.allPhotosMode) {
                this.allPhotosPanel.setVisibility(View.VISIBLE);
                this.titleText.setText("모든 사진");
                ((ImageView) this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_folder_close);
                this.viewToggle.setVisibility(View.GONE);
                this.gridPanel.setVisibility(View.GONE);
                this.photoPanel.setVisibility(View.GONE);
                this.categoryPanel.setVisibility(View.VISIBLE);
                this.allPhotosMode = true;
            } else {
                this.allPhotosMode = false;
                if (this.sourceType == 0) {
                    this.populateSourceTabs();
                } else if (this.sourceType == this.KAKAO_SOURCE) {
                    this.onClick(this.findViewById(R.id.btn_source_kakao));
                } else if (this.sourceType == this.GOOGLE_SOURCE) {
                    this.onClick(this.findViewById(R.id.btn_source_google));
                } else if (this.sourceType == this.FACEBOOK_SOURCE) {
                    this.onClick(this.findViewById(R.id.btn_source_facebook));
                } else if (this.sourceType == this.INSTAGRAM_SOURCE) {
                    this.onClick(this.findViewById(R.id.btn_source_instagram));
                }
            }
        } else if (id == R.id.btn_source_kakao) {
            this.allPhotosMode = false;
            // An empty group means the source has not been loaded yet, so the login screen opens
            // for a result and onActivityResult switches source afterwards. Otherwise the source
            // is shown straight away. The three buttons below follow the same pattern with groups
            // 2, 3 and 4.
            if (((PhotoGroup) SelectionStore.groups.elementAt(1)).count == 0) {
                this.startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), this.REQUEST_KAKAO_LOGIN);
                this.overridePendingTransition(0, 0);
            } else {
                this.sourceType = this.KAKAO_SOURCE;
                this.titleText.setText("카카오스토리");
                ((ImageView) this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.photoPanel.setVisibility(View.VISIBLE);
                this.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosPanel.setVisibility(View.GONE);
                this.categoryPanel.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); i = androidx.concurrent.futures.a_2.d(i, this.photoIds, i, 1)) {}
                this.rebuildSections(0);
            }
        } else if (id == R.id.btn_source_google) {
            this.allPhotosMode = false;
            if (((PhotoGroup) SelectionStore.groups.elementAt(2)).count == 0) {
                this.startActivityForResult(new Intent(this, GoogleSignInActivity.class), this.REQUEST_GOOGLE_LOGIN);
                this.overridePendingTransition(0, 0);
            } else {
                this.sourceType = this.GOOGLE_SOURCE;
                this.titleText.setText("구글드라이브");
                this.photoPanel.setVisibility(View.VISIBLE);
                this.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosPanel.setVisibility(View.GONE);
                ((ImageView) this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.categoryPanel.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); i = androidx.concurrent.futures.a_2.d(i, this.photoIds, i, 1)) {}
                this.rebuildSections(0);
            }
        } else if (id == R.id.btn_source_facebook) {
            this.allPhotosMode = false;
            if (((PhotoGroup) SelectionStore.groups.elementAt(3)).count == 0) {
                this.startActivityForResult(new Intent(this, FacebookLoginActivity.class), this.REQUEST_FACEBOOK_LOGIN);
                this.overridePendingTransition(0, 0);
            } else {
                this.sourceType = this.FACEBOOK_SOURCE;
                this.titleText.setText("페이스북");
                this.photoPanel.setVisibility(View.VISIBLE);
                this.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosPanel.setVisibility(View.GONE);
                ((ImageView) this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.categoryPanel.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); i = androidx.concurrent.futures.a_2.d(i, this.photoIds, i, 1)) {}
                this.rebuildSections(0);
            }
        } else if (id == R.id.btn_source_instagram) {
            this.allPhotosMode = false;
            if (((PhotoGroup) SelectionStore.groups.elementAt(4)).count == 0) {
                this.startActivityForResult(new Intent(this, InstagramLoginActivity.class), this.REQUEST_INSTAGRAM_LOGIN);
                this.overridePendingTransition(0, 0);
            } else {
                this.sourceType = this.INSTAGRAM_SOURCE;
                this.titleText.setText("인스타그램");
                this.photoPanel.setVisibility(View.VISIBLE);
                this.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosPanel.setVisibility(View.GONE);
                ((ImageView) this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.categoryPanel.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.size(); i = androidx.concurrent.futures.a_2.d(i, this.photoIds, i, 1)) {}
                this.rebuildSections(0);
            }
        } else if (id == R.id.folder_toggle_panel) {
            // Auto-fill button, ignored when the selection is full. It sets pendingCount, scans
            // every candidate to list unusable files in one dialog, and then starts
            // autoSelectPhotos(0).
            if (SelectionStore.selectedPhotos.size() < this.maxPhotos) {
                if (this.sourceType != 0) {
                    this.pendingCount = ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).count;
                } else if (this.selectedAlbumIndex < 0) {
                    this.pendingCount = PhotoRepository.photos.size();
                } else {
                    this.pendingCount = PhotoRepository.countInFolder(this.selectedAlbumIndex);
                }
                final ProgressDialog progressDialog = new ProgressDialog(this);
                int i = 0;
                while (i < this.pendingCount) {
                    Long photoId;
                    int width;
                    int height;
                    String extension;
                    String path;
                    long size;
                    int source;
                    if (this.sourceType == 0) {
                        final PhotoItem photoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(i));
                        photoId = photoItem.id;
                        width = photoItem.width;
                        height = photoItem.height;
                        extension = photoItem.extension;
                        path = photoItem.path;
                        size = photoItem.size;
                        source = 0;
                    } else {
                        final PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(this.sourceType)).items.get(i);
                        photoId = photoItem2.photoId;
                        source = this.sourceType;
                        width = photoItem2.width;
                        height = photoItem2.height;
                        extension = photoItem2.extension;
                        path = PathConstants.folderPaths[source] + photoItem2.path;
                        // For each remote candidate, an ImageLoadTask (mode 23) is started with
                        // the item's sourceUrl and a path built from the local path with "_.jpg"
                        // added.
                        new ImageLoadTask(this, photoItem2.sourceUrl, StringUtils.withSuffix(path, "_.jpg"), 23).execute(new Void[0]);
                        // Remote items carry no size, so the byte-cap check below never flags
                        // them.
                        size = 31457280L;
                    }
                    if (source == 0) {
                        progressDialog.external = false;
                    } else {
                        progressDialog.external = true;
                    }
                    final ArrayList selectedPhotos = SelectionStore.selectedPhotos;
                    int n2 = 0;
                    // The inner loop skips the photo if a selection matches it; once the whole
                    // selection has been searched, the photo is tested. Reasons: "PNG" for any
                    // extension outside jpg, jpeg, png, heic and heif, "HIGH" for more than 13000
                    // px on a side, and "SIZE" for more than 30 MiB. Example: a 14000 x 9000 jpg
                    // gets HIGH, and a 4000 x 3000 jpg of 40 MiB gets SIZE.
                    while (true) {
                        if (n2 < selectedPhotos.size()) {
                            // skip photos that are already selected
                            if (!((SelectedItem) selectedPhotos.get(n2)).photoId.equals(photoId) || ((SelectedItem) selectedPhotos.get(n2)).sourceType != source) {
                                ++n2;
                                continue;
                            }
                        } else if (!extension.toLowerCase().equals("jpg") && !extension.toLowerCase().equals("jpeg")
                                && !extension.toLowerCase().equals("png") && !extension.toLowerCase().equals("heic")
                                && !extension.toLowerCase().equals("heif")) {
                            progressDialog.fileNames.add(path);
                            progressDialog.reasons.add("PNG");
                        } else if (width <= 13000 && height <= 13000) {
                            if (size > 31457280L) {
                                progressDialog.fileNames.add(path);
                                progressDialog.reasons.add("SIZE");
                            }
                        } else {
                            progressDialog.fileNames.add(path);
                            progressDialog.reasons.add("HIGH");
                        }
                        ++i;
                        break;
                    }
                }
                // The dialog only informs here. show() does not block, so auto-fill starts at once
                // and skips those files on its own.
                if (progressDialog.fileNames.size() > 0) {
                    progressDialog.show();
                }
                this.autoSelectPhotos(0);
            }
        } else if (id == R.id.sort_button_panel) {
            // Finish button. A full selection goes straight to the editor; otherwise a
            // confirmation dialog opens and its FontPickerDialog mode 0 listener handles the
            // answer.
            if (SelectionStore.selectedPhotos.size() == this.maxPhotos) {
                this.openMakeProduct();
                return;
            }
            final ConfirmDialog dialog = new ConfirmDialog(this, "사진이 전부 채워지지 않았습니다.\n편집 화면으로 이동하시겠습니까?", "예", "아니오");
            dialog.setOnDismissListener(new FontPickerDialog(this, 0));
            dialog.show();
        } else if (id == R.id.btn_all_clear) {
            // Clear-all: unchecks gallery items, frees every slot, clears every header's
            // allSelected flag, resets both auto-fill flags and empties the shared selection. It
            // then refreshes the list, the preview when in grid mode, and the strip.
            for (final SelectedItem selectedItem : (ArrayList<SelectedItem>) SelectionStore.selectedPhotos) {
                final int source = selectedItem.sourceType;
                if (source == 0) {
                    PhotoRepository.getItem(selectedItem.photoId).checked = false;
                } else {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(source)).items.elementAt(selectedItem.photoId.intValue())).getClass();
                }
            }
            for (int l = 0; l < this.selectStatus.size(); ++l) {
                for (int n5 = 0; n5 < ((ArrayList) this.selectStatus.get(l)).size(); ++n5) {
                    ((ArrayList) this.selectStatus.get(l)).set(n5, Boolean.FALSE);
                }
            }
            for (int j = 0; j < this.sectionList.size(); ++j) {
                if (((GalleryItem) this.sectionList.get(j)).allSelected) {
                    ((GalleryItem) this.sectionList.get(j)).allSelected = false;
                }
            }
            this.autoSelectPending = false;
            this.skipSizeCheck = false;
            SelectionStore.selectedPhotos.clear();
            this.refreshPhotoAdapter();
            if (this.gridMode) {
                this.refreshPreviewAdapter();
            }
            this.refreshSelectedStrip();
        }
    }

    /**
     * Reads the book and layout from the intent, builds the per-slot tables from the static pages,
     * wires the views and click handlers, and offers to restore a selection that onTrimMemory
     * saved.
     */
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_select_image_single);
        this.dicaBook = (DicaBook) this.getIntent().getSerializableExtra("DicaBook");
        this.layoutTemplate = (DicaBookLayout) this.getIntent().getSerializableExtra("Layout");

        // pageCount = pageTotal / 2 + 1, that is the cover plus one position per two pages.
        // Example: pageTotal 20 gives 11 positions, the last labelled 19P and 20P.
        this.pageCount = this.dicaBook.pageTotal / 2 + 1;
        this.maxPhotos = this.dicaBook.maxPhotos;
        // For every slot, adds a false taken flag and a minimum pixel size. Cover pages (pageType
        // 1) use the product's code for the size calculation, and other pages use the fixed
        // "10x10". The width passed in is half the page width.
        for (int n = 0; n < this.pageCount; ++n) {
            final ArrayList<Boolean> e = new ArrayList<Boolean>();
            final ArrayList<ImageSize> e2 = new ArrayList<ImageSize>();
            final DicaBookPage page = (DicaBookPage) pages.get(n);
            for (int n2 = 0; n2 < page.slots.size(); ++n2) {
                e.add(false);
                String productCode;
                if (page.pageType == 1) {
                    productCode = BookUtils.productCode(this.dicaBook.productType);
                } else {
                    productCode = "10x10";
                }
                final float n3 = page.getWidth() / 2.0f;
                page.getHeight();
                final ArrayList slots = page.slots;
                final float posX = ((DicaBookSlot) slots.get(n2)).posX;
                final float posY = ((DicaBookSlot) slots.get(n2)).posY;
                final int pageWidthPx = BookUtils.pageWidthPx(n3, productCode, posX, BookUtils.productCode(this.dicaBook.productType));
                page.getWidth();
                final float height = page.getHeight();
                final float posX2 = ((DicaBookSlot) slots.get(n2)).posX;
                final int pageHeightPx = BookUtils.pageHeightPx(height, productCode, ((DicaBookSlot) slots.get(n2)).posY, BookUtils.productCode(this.dicaBook.productType));
                final ImageSize size = new ImageSize();
                size.width = pageWidthPx;
                size.height = pageHeightPx;
                e2.add(size);
            }
            // selectStatus and pageSizeLists grow together, so both are indexed page then slot.
            this.selectStatus.add(e);
            this.pageSizeLists.add(e2);
        }
        this.titleText = (TextView) this.findViewById(R.id.tv_title);
        this.titleText.setOnClickListener(this);
        this.photoListContainer = (LinearLayout) this.findViewById(R.id.ll_page_container);
        this.bottomBar = (LinearLayout) this.findViewById(R.id.import_progress_layout);
        final RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(R.id.photo_list_layout);
        this.categoryPanel = (LinearLayout) this.findViewById(R.id.selected_photos_layout);
        this.listPanel = (LinearLayout) this.findViewById(R.id.photo_grid_layout);
        final LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.actions_layout);
        final ScrollView scrollView = (ScrollView) this.findViewById(R.id.sv);
        final GridView gridView = (GridView) this.findViewById(R.id.grid_view);
        this.allPhotosPanel = (RelativeLayout) this.findViewById(R.id.group_panel);
        this.photoRecycler = (RecyclerView) this.findViewById(R.id.group_recycler_view);
        (this.photoPanel = (RelativeLayout) this.findViewById(R.id.album_layout)).setVisibility(View.GONE);
        this.findViewById(R.id.backButton).setOnClickListener(this);
        this.findViewById(R.id.sort_button_panel).setOnClickListener(this);
        this.findViewById(R.id.btn_all_clear).setOnClickListener(this);
        this.findViewById(R.id.folder_toggle_panel).setOnClickListener(this);
        this.findViewById(R.id.gallery_photo_list_layout).setOnClickListener(this);
        this.findViewById(R.id.btn_title_folder).setOnClickListener(this);
        this.findViewById(R.id.btn_source_kakao).setOnClickListener(this);
        this.findViewById(R.id.btn_source_google).setOnClickListener(this);
        this.findViewById(R.id.btn_source_facebook).setOnClickListener(this);
        this.findViewById(R.id.btn_source_instagram).setOnClickListener(this);
        this.pageLeftLabel = (TextView) this.findViewById(R.id.tv_preview_guide);
        this.pageRightLabel = (TextView) this.findViewById(R.id.page_count_text);
        this.findViewById(R.id.btn_prev_page).setOnClickListener(this);
        this.findViewById(R.id.btn_next_page).setOnClickListener(this);
        // The title shows the all-photos label only when PhotoRepository.recentPhotos is
        // non-empty.
        if (PhotoRepository.recentPhotos.size() > 0) {
            this.titleText.setText("모든 사진");
        }
        this.gridPanel = (RelativeLayout) this.findViewById(R.id.preview_layout);
        this.gridPanel.setVisibility(View.VISIBLE);
        this.viewToggle = (RelativeLayout) this.findViewById(R.id.view_toggle_button);
        this.viewToggle.setVisibility(View.VISIBLE);
        this.viewToggle.setOnClickListener(this);
        this.listPanel.setVisibility(View.GONE);
        (this.previewGallery = (OneFlingGallery) this.findViewById(R.id.preview_gallery)).setAlwaysDrawnWithCacheEnabled(true);
        // Picking an item in the preview is handled by GalleryItemSelectListener mode 8.
        this.previewGallery.setOnItemSelectedListener(new GalleryItemSelectListener(this, 8));
        // Both adapters are created now, while sectionList is still empty; the 50 ms message to
        // initHandler is sent once the panels are set up.
        this.refreshPhotoAdapter();
        this.refreshPreviewAdapter();
        this.categoryPanel.setVisibility(View.GONE);
        this.allPhotosPanel.setVisibility(View.GONE);
        this.photoPanel.setVisibility(View.VISIBLE);
        this.bottomBar.setVisibility(View.VISIBLE);
        // The auto-fill button starts hidden.
        this.findViewById(R.id.folder_toggle_panel).setVisibility(View.GONE);
        this.initHandler.sendEmptyMessageDelayed(0, 50L);

        try {
            final Vector items = ((PhotoGroup) SelectionStore.groups.elementAt(this.INSTAGRAM_SOURCE)).items;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Loads selections that onTrimMemory saved under key 33. If any exist, the user is asked
        // whether to reselect them, and DialogDismissHandler mode 29 receives the list along with
        // the answer.
        final CartHolder cartHolder = new CartHolder((Object) this, 5);
        cartHolder.open();
        final ArrayList withType = cartHolder.loadSaved(33);
        cartHolder.close();
        if (withType.size() > 0) {
            final ConfirmDialog dialog = new ConfirmDialog(this, "사진 선택 후 편집하지 않은 내역이 있습니다.\n이전에 선택했었던 사진을 다시 선택할까요?\n단, 이동/삭제된 사진은 제외됩니다.", "예", "아니오");
            dialog.setOnDismissListener(new DialogDismissHandler(29, this, withType));
            dialog.show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume follows onCreate and is skipped. Later resumes re-list the folders only
        // when hasPendingChanges reports a change.
        if (this.firstResume) {
            this.firstResume = false;
        } else if (this.hasPendingChanges()) {
            this.populateSourceTabs();
        }
    }

    @Override
    public final void onTrimMemory(final int n) {
        // Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, meaning the app's UI is no longer
        // visible. If auto-save is on (default true), the current selection is stored under key
        // 33, the same key onCreate restores from.
        if (n == 20 && this.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("edit_auto_save_check", true)) {
            final CartHolder cartHolder = new CartHolder((Object) this, 5);
            cartHolder.open();
            cartHolder.save(SelectionStore.selectedPhotos, 33);
            cartHolder.close();
        }
    }

    /**
     * Rebuilds the folder list. Row 0 is all photos, with folder id -1 and the photo total; rows 1
     * to size are the folders in PhotoRepository order. Each row's tag is its folder id, and the
     * row and its select box get AiroSelectionListener modes 0 and 1.
     */
    public final void populateSourceTabs() {
        this.photoListContainer.removeAllViews();
        final int size = PhotoRepository.folders.size();
        final LayoutInflater from = LayoutInflater.from(this);
        for (int i = 0; i < size + 1; ++i) {
            final View inflate = from.inflate(R.layout.layout_folder_item_view, (ViewGroup) null);
            final ImageLoader imageLoader = this.imageLoader;
            int folderId;
            if (i == 0) {
                ((TextView) inflate.findViewById(R.id.tv_folder_name)).setText("모든 사진");
                final TextView textView = (TextView) inflate.findViewById(R.id.photo_count_text);
                final StringBuilder sb = new StringBuilder();
                FileDownloader.appendCount(PhotoRepository.photos, sb, "장", textView);
                // The all-photos row borrows the cover of the first folder; with no folders it
                // gets no cover.
                if (PhotoRepository.folders.size() > 0) {
                    final PhotoFolder photoFolder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    // Cover load failures are ignored so one bad cover cannot stop the list; an
                    // out-of-memory error only prints its trace.
                    try {
                        imageLoader.displayImage("file://" + PhotoRepository.getItem(photoFolder.coverPhotoId).path, (ImageView) inflate.findViewById(R.id.iv_folder_cover), this.displayOptions);
                    } catch (Exception ex) {
                    } catch (OutOfMemoryError outOfMemoryError) {
                        outOfMemoryError.printStackTrace();
                    }
                }
                folderId = -1;
            } else {
                final PhotoFolder photoFolder2 = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                folderId = photoFolder2.folderId;
                ((TextView) inflate.findViewById(R.id.tv_folder_name)).setText(photoFolder2.title);
                final TextView textView2 = (TextView) inflate.findViewById(R.id.photo_count_text);
                final StringBuilder sb2 = new StringBuilder();
                ViewUtils.setCountText(sb2, photoFolder2.photoCount, "장", textView2);
                try {
                    imageLoader.displayImage("file://" + PhotoRepository.getItem(photoFolder2.coverPhotoId).path, (ImageView) inflate.findViewById(R.id.iv_folder_cover), this.displayOptions);
                } catch (Exception ex2) {
                } catch (OutOfMemoryError outOfMemoryError2) {
                    outOfMemoryError2.printStackTrace();
                }
            }
            inflate.setTag(Integer.valueOf(folderId));
            inflate.setOnClickListener(new AiroSelectionListener(this, 0));
            ViewUtils.bindSelectBox(folderId, R.id.iv_folder_cover, inflate.findViewById(R.id.iv_folder_cover), inflate).setOnClickListener(new AiroSelectionListener(this, 1));
            // Auto-clicks the row to open: row 0 on the first call or when no folder is chosen,
            // otherwise the row whose id matches selectedAlbumIndex. On the first call with a
            // folder chosen, row 0 and then that folder's row are both clicked, in list order.
            if ((this.initialSelectPending || this.selectedAlbumIndex < 0) && i == 0) {
                inflate.callOnClick();
                this.initialSelectPending = false;
            } else if (folderId == this.selectedAlbumIndex) {
                inflate.callOnClick();
            }
            // The last row has no divider.
            if (i == size) {
                inflate.findViewById(R.id.folder_divider).setVisibility(View.GONE);
            }
            this.photoListContainer.addView(inflate, -1, -2);
        }
    }

    /**
     * Preview pages for the OneFlingGallery, one per preview position. Each view is an ImageView
     * holding a bitmap rendered from the page and the photos chosen for its slots.
     */
    public class DicaBookPreviewPageAdapter extends BaseAdapter {
        private int MARGIN = 0;
        private Context context;
        DicaBook mDicaBook;

        public DicaBookPreviewPageAdapter(final Context context, final DicaBook mDicaBook) {
            this.context = context;
            this.mDicaBook = mDicaBook;
            // Horizontal padding of 35 dp, converted to pixels once per adapter.
            this.MARGIN = ImageUtils.dpToPx(context, 35.0f);
        }

        @Override
        public int getCount() {
            // The count follows pageCount, not pages.size(), so only the first pageCount pages are
            // shown.
            return DicaBookSelectImageActivity.this.pageCount;
        }

        @Override
        public Object getItem(final int index) {
            return DicaBookSelectImageActivity.pages.get(index);
        }

        @Override
        public long getItemId(final int n) {
            return n;
        }

        @Override
        public View getView(final int n, final View view, final ViewGroup viewGroup) {
            final ImageView imageView = new ImageView(this.context);
            final DicaBookPage page = (DicaBookPage) DicaBookSelectImageActivity.pages.get(n);
            final ArrayList list = FileDownloader.newStringList();
            final ArrayList list2 = FileDownloader.newStringList();

            // collect the selected photo of each slot on this page, or null for an empty slot
            for (int i = 0; i < page.slots.size(); ++i) {
                int n3 = 0;
                while (true) {
                    // Linear search for the selection whose page equals n and whose slot equals i.
                    // An empty slot adds null, so list2 gets one entry per slot.
                    if (n3 < SelectionStore.selectedPhotos.size()) {
                        if (((SelectedItem) SelectionStore.selectedPhotos.get(n3)).sectionIndex == n && ((SelectedItem) SelectionStore.selectedPhotos.get(n3)).photoIndex == i) {
                            list2.add(SelectionStore.selectedPhotos.get(n3));
                            break;
                        }
                        ++n3;
                    } else {
                        list2.add(null);
                        break;
                    }
                }
            }

            for (int j = 0; j < list2.size(); ++j) {
                if (list2.get(j) == null) {
                    list.add(null);
                } else {
                    final SelectedItem item = (SelectedItem) list2.get(j);
                    final PhotoFile photoFile = new PhotoFile();
                    // Gallery photos are loaded from their file here; remote ones are marked
                    // remote and given the path under their source's local folder.
                    photoFile.sticker = item.sticker;

                    final int source = item.sourceType;
                    if (source == 0) {
                        PhotoItem item2 = PhotoRepository.getItem(item.photoId);
                        if (item2.path != null) {
                            photoFile.path = item2.path;
                        }
                        photoFile.photoId = item2.id;
                        photoFile.remote = false;
                        photoFile.load();
                    } else {
                        final Vector groups = SelectionStore.groups;
                        // A remote selection whose index no longer fits the group's items is
                        // skipped.
                        if (((PhotoGroup) groups.elementAt(source)).items.size() <= item.photoId.intValue()) {
                            continue;
                        }
                        PhotoItem2 item3 = (PhotoItem2) ((PhotoGroup) groups.elementAt(item.sourceType)).items.elementAt(item.photoId.intValue());
                        final String path = PathConstants.folderPaths[item.sourceType] + item3.path;
                        if (path != null) {
                            photoFile.path = path;
                        }
                        photoFile.photoId = item3.photoId;
                        photoFile.remote = true;
                    }
                    list.add(photoFile);
                }
            }

            // Position within an 8-page background cycle: n = 1 gives 1, 8 gives 8 and 9 gives 1
            // again. n = 0 gives 0, because Java's remainder of -1 by 8 is -1.
            final int n4 = (n - 1) % 8 + 1;
            String key = "";
            // Picks the background image path. A cover page (pageType 1) matches a cover item for
            // the product's cover code, and a pageType 7 page matches the page item whose
            // pageNumber equals the cycle position. Integer.parseInt throws on a non-numeric
            // pageNumber. key stays empty when nothing matches.
            for (int k = 0; k < this.mDicaBook.bookTemplate.items.size(); ++k) {
                final BackgroundItem backgroundItem = (BackgroundItem) this.mDicaBook.bookTemplate.items.get(k);
                if (page.pageType == 1 && backgroundItem.kind.equals("cover") && backgroundItem.value.equals(BookUtils.coverCode(this.mDicaBook.productType))) {
                    key = ((BackgroundItem) this.mDicaBook.bookTemplate.items.get(k)).imagePath;
                    break;
                }
                if (page.pageType == 7 && backgroundItem.kind.equals("page") && Integer.parseInt(backgroundItem.pageNumber) == n4) {
                    key = ((BackgroundItem) this.mDicaBook.bookTemplate.items.get(k)).imagePath;
                    break;
                }
            }

            int n6 = 0;
            for (int l = 0; l < DicaBookSelectImageActivity.this.layoutTemplate.sections.size(); ++l) {
                final LayoutSection section = (LayoutSection) DicaBookSelectImageActivity.this.layoutTemplate.sections.get(l);
                for (int n7 = 0; n7 < section.slots.size(); ++n7) {
                    if (((LayoutSlot) section.slots.get(n7)).key.equals(key)) {
                        final String value = ((LayoutSlot) section.slots.get(n7)).value;
                        n6 = 1;
                        break;
                    }
                }
                if (n6 != 0) {
                    break;
                }
            }

            final Context context = this.context;
            final int productType = this.mDicaBook.productType;
            final String filePath = DicaBookSelectImageActivity.this.dicaBook.filePath;
            // The page is rendered from its slot photos, in slot order; a null or recycled bitmap
            // leaves the view blank.
            final Bitmap renderPage = BookUtils.renderPage(context, page, list, productType);
            if (renderPage != null && !renderPage.isRecycled()) {
                imageView.setImageBitmap(renderPage);
            }
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setPadding(this.MARGIN, 0, this.MARGIN, 0);
            return imageView;
        }
    }

    /** 날짜 묶음 머리를 눌러 묶음 전체를 고르거나 풀었음 (CartListener 의 사진 고르기 콜백이 세운다). */
    public boolean cartDb;
}
