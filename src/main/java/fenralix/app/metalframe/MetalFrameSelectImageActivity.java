/*
 * Lets the user choose exactly as many photos as a metal-frame design has slots, from the device
 * gallery or from one of four remote photo sources, and then moves on to
 * MetalFramePhotoSettingActivity. onCreate works out a minimum pixel size for each slot and builds
 * a matching list of slot-filled flags in the inherited selectStatus. buildPhotoGroups turns
 * photoIds into folderItems, the list behind photoAdapter: date headers with their photos for the
 * device source, and a flat photo list for remote sources. The selection lives in the shared
 * SelectionStore.selectedItems, kept in step with the slot flags. autoSelectFrom walks the shown
 * photos, accepts those that fit the next free slot, and collects rejects for a PhotoCheckDialog.
 * renderPreview draws a quarter-scale composite, and finishSelection orders the picks by slot
 * before handing off.
 */
package fenralix.app.metalframe;

import android.app.Activity;
import app.content.BookUtils;
import app.content.ImageUtils;
import common.MediaScanTask;
import app.content.PathConstants;

import app.instagram.ActivityTask;
import fenralix.app.R;
import tasks.ListScrollCallback;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;
import app.instagram.SortDialogListener;

import fenralix.app.dicabook.DesignInfo;
import model.FrameItem;
import model.PhotoBookInfo;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import model.SelectionStore;
import model.ShapeItem;
import model.StickerItem;

import app.upload.ConfirmDialog;
import app.upload.MessageDialog2;
import app.upload.PhotoCheckDialog;

import fileutils.FileUtils;
import helpers.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import listeners.BitmapPaint;
import gridlayout.SpacingDecoration;
import holders.CartHolder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.ImageSize;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.kidsgom.GroupSelectTask;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.utils.HorizontalListView;

public class MetalFrameSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    /**
     * Value of currentSource that means device photos. Code paths test currentSource == 0 to read
     * PhotoRepository, and any other value is used as an index into SelectionStore.sourceGroups.
     */
    public static final int NO_SOURCE = 0;
    public LinearLayout folderListLayout;
    public LinearLayout loadingLayout;
    public LinearLayout categoryLayout;
    public LinearLayout gridLayout;
    public TextView titleView;
    public RelativeLayout allPhotosLayout;
    public RecyclerView photoRecyclerView;
    public RelativeLayout selectedListLayout;
    public SelectImageAdapter photoAdapter;
    public int scanCount;
    /**
     * Holds a folder id, not a list position. A negative value means "all photos", which is how
     * onClick and autoSelectFrom choose between PhotoRepository.photos.size() and countInFolder.
     * ahide compares it with each entry's folderID, where the all-photos entry uses -1.
     */
    public int selectedFolderIndex;
    public ImageView previewImageView;
    public PhotoFolder selectedFolder;
    public PhotoBookInfo info;
    public DesignInfo designInfo;
    public RelativeLayout previewLayout;
    public RelativeLayout previewGallery;
    /**
     * Set to info.slots.size() in onCreate. It caps the size of SelectionStore.selectedItems and
     * fixes the length of page 0 in both selectStatus and pageSizes.
     */
    public int requiredPhotoCount;
    /**
     * Set by toggleGroupSelection together with pendingGroupSize just before GroupSelectTask is
     * executed. The task runs after this method returns, so the header and its child count are
     * handed over through these fields.
     */
    public GalleryItem pendingGroup;
    /**
     * Values 1 to 4 are the indexes into SelectionStore.sourceGroups that currentSource takes.
     * Going by the code, value 1 (localSourceType) is the one the btn_source_kakao path stores.
     * The request codes below tell onActivityResult calls apart: one per login screen, plus
     * selectStatusRequest, whose result carries a replacement selectStatus.
     */
    public final int localSourceType;
    public final int googleSourceType;
    public final int facebookSourceType;
    public final int instagramSourceType;
    public final int selectStatusRequest;
    public final int kakaoRequest;
    public final int googleRequest;
    public final int facebookRequest;
    public final int instagramRequest;
    /**
     * 0 for device photos, otherwise the sourceGroups index of the remote source shown. Code
     * branches on it wherever a SelectedItem id has to be resolved back to a photo object.
     */
    public int currentSource;
    /**
     * Adapter data for photoAdapter. For the device source it interleaves header items with their
     * photo items, and each header's childIndexes hold the folderItems positions of its photos.
     * For remote sources it holds only photo items.
     */
    public final ArrayList folderItems;
    public int sortType;
    public final String[] sortOptions;
    /**
     * Display order of photo indexes, pointing into PhotoRepository.photos for the device source
     * or into the current source group's items otherwise. autoSelectFrom and findGroupIndex index
     * this list by scan position.
     */
    public final ArrayList photoIds;
    /**
     * True means renderPreview's composite is shown; false means the grid with the selected-photo
     * strip is shown. onCreate sets it from the slot count, and the view toggle button flips it.
     */
    public boolean previewMode;
    /**
     * Parallel to selectStatus: one list per page, holding one ImageSize minimum per slot. Only
     * page 0 is ever built, in onCreate.
     */
    public final ArrayList pageSizes;
    /**
     * Scan position autoSelectFrom is examining. It advances by one for each photo that is
     * accepted or already selected, and stops at the first photo that is rejected.
     */
    public int selectIndex;
    public boolean firstShow;
    /**
     * True until ahide auto-clicks the all-photos entry for the first time.
     */
    public boolean firstLoad;
    public boolean categoryOpen;
    public boolean busy;
    public int pendingGroupSize;
    /**
     * When true, the next autoSelectFrom call does one silent pass over the whole list instead of
     * the dialog-driven step. Every finished pass resets it to false.
     */
    public boolean selectAllMode;
    /**
     * Lets onResume skip the resume that directly follows onCreate, because onCreate already
     * starts the load through loadHandler.
     */
    public boolean firstResume;
    public int thumbnailSize;
    public Boolean isUploading;
    public String statusText;
    public final ArrayList pendingPaths;
    public final ArrayList pendingNames;
    public final ArrayList uploadedPaths;
    public final ArrayList uploadedNames;
    public final ArrayList failedPaths;
    public final ArrayList failedReasons;
    // 인스타그램 사진 불러오기 (MediaLoadTask 16) 가 채우는 목록들
    public String sessionToken = "";
    public final int maxPhotos = 96;
    public final ArrayList photoUrls = new ArrayList();
    public final ArrayList thumbPaths = new ArrayList();
    public final ArrayList seenIds = new ArrayList();
    public final ArrayList widths = new ArrayList();
    public final ArrayList heights = new ArrayList();
    public final ArrayList dates = new ArrayList();
    /**
     * Both handlers use HandlerCallback bound to this activity, with selector 1 or 0. onCreate
     * posts message 0 to loadHandler.
     */
    public final Handler messageHandler;
    public final Handler loadHandler;
    public final ActivityTask activityTask;

    /**
     * All fields are assigned here, so the handlers and activityTask are bound to this instance
     * before onCreate runs. sortOptions holds two labels, in list order for the sort dialog.
     */
    public MetalFrameSelectImageActivity() {
        localSourceType = 1;
        googleSourceType = 2;
        facebookSourceType = 3;
        instagramSourceType = 4;
        selectStatusRequest = 10;
        kakaoRequest = 21;
        googleRequest = 22;
        facebookRequest = 23;
        instagramRequest = 24;
        currentSource = NO_SOURCE;
        folderItems = new ArrayList();
        sortType = 0;
        sortOptions = new String[]{"생성일 최신순", "생성일 오래된순"};
        photoIds = new ArrayList();
        previewMode = true;
        pageSizes = new ArrayList();
        selectIndex = 0;
        firstShow = true;
        firstLoad = true;
        categoryOpen = false;
        busy = false;
        pendingGroupSize = 0;
        selectAllMode = false;
        firstResume = true;
        thumbnailSize = 96;
        isUploading = Boolean.FALSE;
        statusText = "";
        pendingPaths = new ArrayList();
        pendingNames = new ArrayList();
        uploadedPaths = new ArrayList();
        uploadedNames = new ArrayList();
        failedPaths = new ArrayList();
        failedReasons = new ArrayList();
        new Vector();
        messageHandler = new Handler(new HandlerCallback(this, 1));
        loadHandler = new Handler(new HandlerCallback(this, 0));
        activityTask = new ActivityTask(this, 10);
    }

    /**
     * Overload for a tap on a header: the header is the adapter item at the same position.
     */
    public static void toggleGroupSelection(MetalFrameSelectImageActivity activity, int position) {
        toggleGroupSelection(activity, position, (GalleryItem) activity.photoAdapter.getData().get(position));
    }

    /** group: the header at position, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleGroupSelection(MetalFrameSelectImageActivity activity, int position, GalleryItem group) {
        // A group with no children does nothing. In the uncheck branch, children are read by
        // offset at position+1 … position+n, so a header's photos must directly follow it in the
        // adapter data.
        if (group.childIndexes.size() != 0) {
            boolean checked = group.checked;
            ArrayList children = group.childIndexes;
            // Uncheck branch. For each child it resolves the photo id, searches the selection
            // linearly for an entry with the same id and source (found becomes -1 if there is
            // none), and removes that entry. It then clears the entry's flag at
            // item.page/item.slot and refreshes the views. Children that were never selected are
            // skipped.
            if (checked) {
                group.checked = false;
                PhotoItem2 sourcePhoto2 = null;
                PhotoItem sourcePhoto = null;
                for (int i = 1; i <= children.size(); i++) {
                    int photoIndex = ((GalleryItem) activity.photoAdapter.getData().get(position + i)).photoIndex;
                    int source = activity.currentSource;
                    Long id;
                    // The id match below also compares the source, so an id from one source never
                    // matches a selected entry from another.
                    if (source == 0) {
                        sourcePhoto = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                        id = sourcePhoto.id;
                    } else {
                        sourcePhoto2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(source)).items.elementAt(photoIndex);
                        id = sourcePhoto2.id;
                    }
                    ArrayList selected = SelectionStore.selectedItems;
                    int found = 0;
                    while (true) {
                        if (found >= selected.size()) {
                            found = -1;
                            break;
                        }
                        if (((SelectedItem) selected.get(found)).id.equals(id) && ((SelectedItem) selected.get(found)).source == source) {
                            break;
                        }
                        found++;
                    }
                    if (found >= 0) {
                        SelectedItem item = (SelectedItem) selected.get(found);
                        if (item.source == 0) {
                            sourcePhoto.selected = false;
                        } else {
                            sourcePhoto2.getClass();
                        }
                        SelectionStore.remove(selected, item);
                        ((ArrayList) activity.selectStatus.get(item.page)).set(item.slot, Boolean.FALSE);
                        activity.refreshAdapter();
                        if (activity.previewMode) {
                            activity.renderPreview();
                        } else {
                            activity.refreshSelectedView();
                        }
                    }
                }
                activity.refreshAdapter();
                return;
            }
            // Check branch. When the selection is already full, it shows a message naming
            // requiredPhotoCount and stops. Otherwise it records the header and child count and
            // hands them to GroupSelectTask.
            ArrayList selected = SelectionStore.selectedItems;
            if (selected.size() == activity.requiredPhotoCount) {
                activity.showMessage(activity.requiredPhotoCount + "장의 사진을 선택해 주십시오.");
                return;
            }
            if (selected.size() < activity.requiredPhotoCount && children.size() != 0) {
                activity.pendingGroup = group;
                activity.pendingGroupSize = children.size();
                new GroupSelectTask(activity, 6).execute(new Void[0]);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_image_single);
        info = (PhotoBookInfo) getIntent().getSerializableExtra("PhotoInfo");
        this.designInfo = (DesignInfo) getIntent().getSerializableExtra("DesignInfo");
        this.requiredPhotoCount = this.info.slots.size();
        // 합성 미리보기(previewImageView)는 칸이 둘 이상일 때만 있으므로, 한 칸 디자인은 고른 사진 줄을 쓴다
        this.previewMode = this.requiredPhotoCount > 1;
        ArrayList parsedPages = new ArrayList();
        ArrayList pageInfos = new ArrayList();
        // For each slot, the flag starts as FALSE and the minimum pixel size comes from
        // BookUtils.minPixelWidth/minPixelHeight, given the design's overall size, the slot's size
        // and designInfo.size. autoSelectFrom rejects photos whose sides fall below these values.
        for (int i = 0; i < this.requiredPhotoCount; i++) {
            parsedPages.add(Boolean.FALSE);
            String templateName = this.designInfo.size;
            int GenNum = BookUtils.minPixelWidth(this.info.width, templateName, ((ShapeItem) this.info.slots.get(i)).width, templateName);
            int HuraldGenNum = BookUtils.minPixelHeight(this.info.height, templateName, ((ShapeItem) this.info.slots.get(i)).height, templateName);
            ImageSize pageInfo = new ImageSize();
            pageInfo.width = GenNum;
            pageInfo.height = HuraldGenNum;
            pageInfos.add(pageInfo);
        }
        // Exactly one page is added, so selectStatus.get(0) and pageSizes.get(0) are the only
        // pages. The paging controls are hidden just below for the same reason.
        this.selectStatus.add(parsedPages);
        this.pageSizes.add(pageInfos);

        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.titleView.setOnClickListener(this);
        findViewById(R.id.tv_preview_guide).setVisibility(View.INVISIBLE);
        findViewById(R.id.page_count_text).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_prev_page).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_next_page).setVisibility(View.INVISIBLE);
        this.folderListLayout = (LinearLayout) findViewById(R.id.ll_page_container);
        this.loadingLayout = (LinearLayout) findViewById(R.id.import_progress_layout);
        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.photo_list_layout);
        this.categoryLayout = (LinearLayout) findViewById(R.id.selected_photos_layout);
        this.gridLayout = (LinearLayout) findViewById(R.id.photo_grid_layout);
        LinearLayout pagingLayout = (LinearLayout) findViewById(R.id.actions_layout);
        ScrollView groupHeader = (ScrollView) findViewById(R.id.sv);
        GridView photoList = (GridView) findViewById(R.id.grid_view);
        this.allPhotosLayout = (RelativeLayout) findViewById(R.id.group_panel);
        this.photoRecyclerView = (RecyclerView) findViewById(R.id.group_recycler_view);
        this.selectedListLayout = (RelativeLayout) findViewById(R.id.album_layout);
        this.selectedListLayout.setVisibility(View.GONE);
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
        this.previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        this.previewLayout.setVisibility(View.GONE);
        this.previewGallery = (RelativeLayout) findViewById(R.id.view_toggle_button);
        this.previewGallery.setVisibility(View.GONE);
        this.previewGallery.setOnClickListener(this);
        // previewImageView is looked up only for multi-slot designs. renderPreview writes to it,
        // so renderPreview may run only when requiredPhotoCount > 1.
        if (this.requiredPhotoCount > 1) {
            findViewById(R.id.preview_gallery).setVisibility(View.GONE);
            findViewById(R.id.preview_page_layout).setVisibility(View.GONE);
            findViewById(R.id.preview_count_layout).setVisibility(View.GONE);
            this.previewImageView = (ImageView) findViewById(R.id.preview_image_view);
            this.previewImageView.setVisibility(View.VISIBLE);
        }

        // Builds the adapter, the selected strip and (for multi-slot designs) an empty preview
        // before any photos are loaded, so later calls only need to refresh them.
        refreshAdapter();
        refreshSelectedView();
        if (this.requiredPhotoCount > 1) {
            renderPreview();
        }

        this.categoryLayout.setVisibility(View.GONE);
        this.allPhotosLayout.setVisibility(View.GONE);
        selectedListLayout.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.folder_toggle_panel).setVisibility(View.GONE);
        // The loading panel stays visible while loadHandler waits 50 ms before handling message 0.
        this.loadHandler.sendEmptyMessageDelayed(0, 50L);
        try {
            Vector items = ((PhotoGroup) SelectionStore.sourceGroups.elementAt(instagramSourceType)).items;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the folder list. Entry 0 is "all photos" with folderID -1 and uses the first
     * folder's cover; entries 1..n map to PhotoRepository.folders[j-1]. The loop runs
     * folders.size() + 1 times, and the last entry has its divider hidden.
     */
    public final void ahide() {
        this.folderListLayout.removeAllViews();
        int i = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int j = 0; j < i + 1; j++) {
            View convertView = inflater.inflate(R.layout.layout_folder_item_view, null);
            ImageLoader imageLoader = this.imageLoader;
            int folderID;
            TextView albumNameText;
            TextView photoCountText;
            if (j == 0) {
                albumNameText = (TextView) convertView.findViewById(R.id.tv_folder_name);
                albumNameText.setText("모든 사진");
                photoCountText = (TextView) convertView.findViewById(R.id.photo_count_text);
                StringBuilder builder = new StringBuilder();
                FileDownloader.appendVisibleCount(PhotoRepository.photos, builder, "장", photoCountText);
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder photoFolder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    // Any exception while resolving or displaying a cover is swallowed so the rest
                    // of the list still builds. OutOfMemoryError is only logged.
                    try {
                        imageLoader.displayImage("file://" + PhotoRepository.findPhoto(photoFolder.coverId).path,
                                (ImageView) convertView.findViewById(R.id.iv_folder_cover), this.displayOptions);
                    } catch (Exception e) {
                        // a missing cover thumbnail is ignored
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                    }
                }
                folderID = -1;
            } else {
                PhotoFolder photoFolder = (PhotoFolder) PhotoRepository.folders.elementAt(j - 1);
                folderID = photoFolder.folderId;
                albumNameText = (TextView) convertView.findViewById(R.id.tv_folder_name);
                albumNameText.setText(photoFolder.name);
                photoCountText = (TextView) convertView.findViewById(R.id.photo_count_text);
                ViewUtils.appendAndShow(new StringBuilder(), photoFolder.photoCount, "장", photoCountText);
                try {
                    imageLoader.displayImage("file://" + PhotoRepository.findPhoto(photoFolder.coverId).path,
                            (ImageView) convertView.findViewById(R.id.iv_folder_cover), this.displayOptions);
                } catch (Exception e) {
                    // a missing cover thumbnail is ignored
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                }
            }

            // The tag, and the tag set on the cover view through ViewUtils.tagChild, carry
            // folderID. The two BaseActivity2 listeners (selectors 0 and 1) are attached to the
            // whole entry and to its cover.
            convertView.setTag(Integer.valueOf(folderID));
            convertView.setOnClickListener(new BaseActivity2(this, 0));
            ViewUtils.tagChild(folderID, R.id.iv_folder_cover, convertView.findViewById(R.id.iv_folder_cover), convertView)
                    .setOnClickListener(new BaseActivity2(this, 1));
            // Auto-click rule. Entry 0 is clicked when this is the first load or when
            // selectedFolderIndex is negative, and firstLoad is then cleared. Otherwise only the
            // entry whose folderID equals selectedFolderIndex is clicked. For example, with
            // firstLoad false and selectedFolderIndex 7, entry 0 falls into the first branch and
            // is not clicked (-1 ≠ 7), and the entry with folderId 7 is clicked.
            if (!this.firstLoad && this.selectedFolderIndex >= 0 || j != 0) {
                if (folderID == this.selectedFolderIndex) {
                    convertView.callOnClick();
                }
            } else {
                convertView.callOnClick();
                this.firstLoad = false;
            }

            if (j == i) {
                convertView.findViewById(R.id.folder_divider).setVisibility(View.GONE);
            }

            this.folderListLayout.addView(convertView, -1, -2);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; several branches reuse onClick itself to replay a source button.
        int id = view.getId();
        if (id == R.id.backButton) {
            onBackPressed();
        } else if (id == R.id.sort_button_panel) {
            // This button completes the selection. It demands exactly requiredPhotoCount picks and
            // shows a message dialog otherwise.
            if (SelectionStore.selectedItems.size() != this.requiredPhotoCount) {
                new MessageDialog2(this, this.requiredPhotoCount + "장을 선택해 주십시오.").show();
                return;
            }

            finishSelection();
        } else if (id == R.id.btn_all_clear) {
            // Clear-all. Device photos are unmarked while the items are still in the list, then
            // every slot flag on page 0 and every header check is reset. The shared list is
            // emptied last.
            for (SelectedItem item : (ArrayList<SelectedItem>) SelectionStore.selectedItems) {
                if (item.source == 0) {
                    PhotoRepository.findPhoto(item.id).selected = false;
                } else {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(item.source)).items
                            .elementAt(item.id.intValue())).getClass();
                }
            }

            for (int i = 0; i < this.requiredPhotoCount; i++) {
                ((ArrayList) selectStatus.get(0)).set(i, Boolean.FALSE);
            }

            for (int i = 0; i < folderItems.size(); i++) {
                if (((GalleryItem) folderItems.get(i)).checked) {
                    ((GalleryItem) folderItems.get(i)).checked = false;
                }
            }

            selectAllMode = false;
            SelectionStore.selectedItems.clear();
            refreshAdapter();
            refreshSelectedView();
            if (this.previewMode) {
                renderPreview();
            }
        } else if (id == R.id.folder_toggle_panel) {
            // Sets scanCount to the number of photos in the current source or folder, then starts
            // an auto-selection walk from position 0.
            if (this.currentSource != 0) {
                scanCount = ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.currentSource)).count;
            } else if (this.selectedFolderIndex < 0) {
                scanCount = PhotoRepository.photos.size();
            } else {
                scanCount = PhotoRepository.countInFolder(this.selectedFolderIndex);
            }

            autoSelectFrom(0);
        } else if (id == R.id.view_toggle_button) {
            // Switches between the preview panel and the grid. The toggle button's background
            // shows the other mode, and the preview is redrawn only for multi-slot designs.
            if (this.previewMode) {
                previewLayout.setVisibility(View.GONE);
                gridLayout.setVisibility(View.VISIBLE);
                previewGallery.setBackgroundResource(R.drawable.toggle_list_bg);
                previewMode = false;
                refreshSelectedView();
            } else {
                previewLayout.setVisibility(View.VISIBLE);
                gridLayout.setVisibility(View.GONE);
                previewGallery.setBackgroundResource(R.drawable.toggle_grid_bg);
                previewMode = true;
                if (this.requiredPhotoCount > 1) {
                    renderPreview();
                }

            }
        } else if (id == R.id.gallery_photo_list_layout) {
            // Shows the two sort labels; SortDialogListener (selector 23) receives the chosen
            // index.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
            builder.setTitle("정렬방식선택");
            builder.setItems((CharSequence[]) this.sortOptions,
                    new SortDialogListener(this, 23));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (id == R.id.tv_title || id == R.id.btn_title_folder) {
            // Opening shows the category panel and hides the preview and selected list. Closing
            // re-shows the current source: ahide for device photos, or a replayed click on that
            // source's button, which rebuilds its list.
            if (!this.categoryOpen) {
                this.allPhotosLayout.setVisibility(View.VISIBLE);
                this.titleView.setText("모든 사진");
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_folder_close);
                this.previewGallery.setVisibility(View.GONE);
                this.previewLayout.setVisibility(View.GONE);
                this.selectedListLayout.setVisibility(View.GONE);
                this.categoryLayout.setVisibility(View.VISIBLE);
                this.categoryOpen = true;
            } else {
                categoryOpen = false;
                if (this.currentSource == 0) {
                    ahide();
                } else if (this.currentSource == localSourceType) {
                    onClick(findViewById(R.id.btn_source_kakao));
                } else if (this.currentSource == googleSourceType) {
                    onClick(findViewById(R.id.btn_source_google));
                } else if (this.currentSource == facebookSourceType) {
                    onClick(findViewById(R.id.btn_source_facebook));
                } else if (this.currentSource == instagramSourceType) {
                    onClick(findViewById(R.id.btn_source_instagram));
                }
            }
        } else if (id == R.id.btn_source_kakao) {
            categoryOpen = false;
            // An empty source group (count 0) launches that source's login screen with its request
            // code and returns. onActivityResult then repeats the rest of this branch without the
            // count check.
            if (((PhotoGroup) SelectionStore.sourceGroups.elementAt(1)).count == 0) {
                startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), this.kakaoRequest);
                overridePendingTransition(0, 0);
                return;
            }
            this.currentSource = localSourceType;
            this.titleView.setText("카카오스토리");
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            this.selectedListLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            this.allPhotosLayout.setVisibility(View.GONE);
            this.categoryLayout.setVisibility(View.GONE);
            // Remote photos are listed in their stored order 0..n-1; buildPhotoGroups does no
            // sorting for remote sources.
            this.photoIds.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.currentSource)).items.size(); i++) {
                this.photoIds.add(Integer.valueOf(i));
            }

            buildPhotoGroups(0);
        } else if (id == R.id.btn_source_facebook) {
            categoryOpen = false;
            // Same flow as the kakao branch, using sourceGroups index 3, FacebookLoginActivity and
            // facebookRequest.
            if (((PhotoGroup) SelectionStore.sourceGroups.elementAt(3)).count == 0) {
                startActivityForResult(new Intent(this, FacebookLoginActivity.class), this.facebookRequest);
                overridePendingTransition(0, 0);
                return;
            }

            this.currentSource = facebookSourceType;
            this.titleView.setText("페이스북");
            this.selectedListLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            this.allPhotosLayout.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            this.categoryLayout.setVisibility(View.GONE);
            this.photoIds.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.currentSource)).items.size(); i++) {
                this.photoIds.add(Integer.valueOf(i));
            }

            buildPhotoGroups(0);
        } else if (id == R.id.btn_source_google) {
            categoryOpen = false;
            // Same flow as the kakao branch, using sourceGroups index 2 and googleRequest.
            if (((PhotoGroup) SelectionStore.sourceGroups.elementAt(2)).count == 0) {
                startActivityForResult(new Intent(this, GoogleSignInActivity.class), this.googleRequest);
                overridePendingTransition(0, 0);
                return;
            }

            this.currentSource = googleSourceType;
            this.titleView.setText("구글드라이브");
            this.selectedListLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            this.allPhotosLayout.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            this.categoryLayout.setVisibility(View.GONE);
            this.photoIds.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.currentSource)).items.size(); i++) {
                this.photoIds.add(Integer.valueOf(i));
            }

            buildPhotoGroups(0);
        } else if (id == R.id.btn_source_instagram) {
            categoryOpen = false;
            // Same flow as the kakao branch, using sourceGroups index 4 and instagramRequest.
            if (((PhotoGroup) SelectionStore.sourceGroups.elementAt(4)).count == 0) {
                startActivityForResult(new Intent(this, InstagramLoginActivity.class), this.instagramRequest);
                overridePendingTransition(0, 0);
                return;
            }

            this.currentSource = instagramSourceType;
            this.titleView.setText("인스타그램");
            this.selectedListLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            this.allPhotosLayout.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            this.categoryLayout.setVisibility(View.GONE);
            this.photoIds.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.currentSource)).items.size(); i++) {
                this.photoIds.add(Integer.valueOf(i));
            }

            buildPhotoGroups(0);
        }
    }

    /**
     * Walks photos from startIdx until the selection is full or scanCount is reached. In
     * select-all mode it makes one silent pass. Otherwise it checks one photo per call and calls
     * itself for the next one after each success, stopping at the first photo that fails a check.
     * When there is nothing left to scan, it only refreshes the views.
     */
    public final void autoSelectFrom(int startIdx) {
        this.selectIndex = startIdx;
        if (startIdx < this.scanCount && SelectionStore.selectedItems.size() < this.requiredPhotoCount) {
            ArrayList ids = this.photoIds;
            ArrayList items = this.folderItems;
            ArrayList sizes = this.pageSizes;
            // Select-all pass: scanCount is recomputed for the current source or folder, and
            // photos that fail any check are skipped without a dialog.
            if (this.selectAllMode) {
                if (this.currentSource != 0) {
                    this.scanCount = ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.currentSource)).count;
                } else if (this.selectedFolderIndex < 0) {
                    this.scanCount = PhotoRepository.photos.size();
                } else {
                    this.scanCount = PhotoRepository.countInFolder(this.selectedFolderIndex);
                }

                for (int index = 0; index < this.scanCount && SelectionStore.selectedItems.size() < this.requiredPhotoCount; index++) {
                    SelectedItem item = new SelectedItem();
                    int width;
                    int height;
                    String source;
                    long totalLength;
                    PhotoItem sourcePhoto;
                    PhotoItem2 sourcePhoto2;
                    if (this.currentSource == 0) {
                        // Device photos are reached through photoIds, so the sort order applies.
                        // Remote photos are read directly by position, which matches because their
                        // photoIds are 0..n-1.
                        sourcePhoto = (PhotoItem) PhotoRepository.photos.elementAt((Integer) ids.get(index));
                        width = sourcePhoto.width;
                        height = sourcePhoto.height;
                        item.source = 0;
                        item.id = sourcePhoto.id;
                        source = sourcePhoto.extension;
                        totalLength = sourcePhoto.fileSize;
                        sourcePhoto2 = null;
                    } else {
                        sourcePhoto2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.currentSource)).items.get(index);
                        width = sourcePhoto2.width;
                        height = sourcePhoto2.height;
                        item.source = this.currentSource;
                        item.id = sourcePhoto2.id;
                        source = sourcePhoto2.extension;
                        // Remote photos carry no file size here, so the limit itself (31457280 =
                        // 30 × 1024 × 1024) is used and the ≤ check below passes.
                        totalLength = 31457280L;
                        sourcePhoto = null;
                    }
                    // first free slot of the first page
                    int pageListCol = 0;
                    while (true) {
                        // If no flag on page 0 is false, the slot falls back to 0. The loop
                        // condition above keeps the selection below requiredPhotoCount.
                        if (pageListCol >= this.requiredPhotoCount) {
                            pageListCol = 0;
                            break;
                        }
                        if (!(Boolean) ((ArrayList) this.selectStatus.get(0)).get(pageListCol)) {
                            break;
                        }
                        pageListCol++;
                    }
                    int pageRequiredWidth = ((ImageSize) ((ArrayList) sizes.get(0)).get(pageListCol)).width;
                    int pageRequiredHeight = ((ImageSize) ((ArrayList) sizes.get(0)).get(pageListCol)).height;
                    ArrayList selected = SelectionStore.selectedItems;
                    if (!SelectionStore.contains(selected, item)) {
                        // After the swap, width holds the longer side. The shorter side is then
                        // checked against the slot's required width and the longer side against
                        // its required height. Example: a 3000×4000 photo for a slot needing
                        // 1200×1800 checks 3000 ≥ 1200 and 4000 ≥ 1800, and passes.
                        if (width <= height) {
                            int temp = height;
                            height = width;
                            width = temp;
                        }

                        // A photo must also be jpg, jpeg, png, heic or heif (case-insensitive),
                        // have neither side over 13000 pixels, and be at most 30 MiB.
                        if (height >= pageRequiredWidth && width >= pageRequiredHeight
                                && (source.toLowerCase().equals("jpg") || source.toLowerCase().equals("jpeg")
                                || source.toLowerCase().equals("png") || source.toLowerCase().equals("heic")
                                || source.toLowerCase().equals("heif"))
                                && height <= 13000 && width <= 13000 && totalLength <= 31457280L) {
                            item.slot = pageListCol;
                            selected.add(item);
                            ((ArrayList) this.selectStatus.get(0)).set(pageListCol, Boolean.TRUE);
                            if (this.currentSource == 0) {
                                sourcePhoto.selected = true;
                            } else {
                                sourcePhoto2.getClass();
                            }
                        }
                    }
                    // After each position, the header of the group holding that photo is
                    // re-evaluated. findGroupIndex maps the scan position to the photo's position
                    // in folderItems, whose headerIndex names the header.
                    markGroupSelected(((GalleryItem) items.get(findGroupIndex(index))).headerIndex);
                }

                refreshAdapter();
                refreshSelectedView();
                refreshAdapter();
                if (previewMode) {
                    renderPreview();
                } else {
                    refreshSelectedView();
                }
                this.selectAllMode = false;
                return;
            }

            // Single-step mode examines only the photo at selectIndex.
            SelectedItem item = new SelectedItem();
            int width;
            int height;
            String fileName;
            PhotoItem sourcePhoto;
            PhotoItem2 sourcePhoto2;
            long totalLength;
            String source;
            if (this.currentSource == 0) {
                sourcePhoto = (PhotoItem) PhotoRepository.photos.elementAt((Integer) ids.get(this.selectIndex));
                item.id = sourcePhoto.id;
                item.source = 0;
                // Device photos with an unknown width or height get their size and EXIF
                // orientation loaded first, so the checks below see real dimensions.
                if (sourcePhoto.width == 0 || sourcePhoto.height == 0) {
                    sourcePhoto.loadSize();
                    sourcePhoto.orientation = BookUtils.readOrientation(sourcePhoto.path);
                }

                width = sourcePhoto.width;
                height = sourcePhoto.height;
                source = sourcePhoto.extension;
                fileName = sourcePhoto.path;
                totalLength = sourcePhoto.fileSize;
                sourcePhoto2 = null;
            } else {
                sourcePhoto2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.currentSource)).items.get(this.selectIndex);
                item.id = sourcePhoto2.id;
                item.source = this.currentSource;
                width = sourcePhoto2.width;
                height = sourcePhoto2.height;
                source = sourcePhoto2.extension;
                // A remote photo's local path is its source directory plus fileName. That path is
                // what the dialog lists if the photo is rejected.
                fileName = PathConstants.sourceDirs[item.source] + sourcePhoto2.fileName;
                totalLength = 31457280L;
                sourcePhoto = null;
            }
            boolean rotate = false;
            int pageListLine = 0;
            int pageListCol = 0;
            // Finds the first false flag across all pages in row-major order. The flag named
            // rotate only marks that a slot was found. If every slot is filled, page 0 slot 0
            // stays selected.
            for (int i5 = 0; i5 < this.selectStatus.size(); i5++) {
                for (int i6 = 0; i6 < ((ArrayList) this.selectStatus.get(i5)).size(); i6++) {
                    if (!(Boolean) ((ArrayList) this.selectStatus.get(i5)).get(i6)) {
                        pageListLine = i5;
                        pageListCol = i6;
                        rotate = true;
                        break;
                    }
                }
                if (rotate) {
                    break;
                }
            }

            int pageRequiredWidth = ((ImageSize) ((ArrayList) sizes.get(pageListLine)).get(pageListCol)).width;
            int pageRequiredHeight = ((ImageSize) ((ArrayList) sizes.get(pageListLine)).get(pageListCol)).height;
            // Rejected paths go into the dialog with a reason tag; isRemote tells it whether the
            // photo came from the device.
            PhotoCheckDialog dialog = new PhotoCheckDialog(this);
            if (item.source == 0) {
                dialog.isRemote = false;
            } else {
                dialog.isRemote = true;
            }

            ArrayList selected = SelectionStore.selectedItems;
            if (!SelectionStore.contains(selected, item)) {
                // This swap puts the shorter side in width. The rule is therefore the same as in
                // the select-all pass: short side against required width, long side against
                // required height.
                if (width > height) {
                    int temp = height;
                    height = width;
                    width = temp;
                }

                // Each failed check adds the path with its own tag: "PNG" when the extension is
                // not one of the five accepted, "LOW" when a side is below the minimum, "HIGH"
                // when a side exceeds 13000, and "SIZE" when the file exceeds 30 MiB.
                if (!source.toLowerCase().equals("jpg") && !source.toLowerCase().equals("jpeg") && !source.toLowerCase().equals("png")
                        && !source.toLowerCase().equals("heic") && !source.toLowerCase().equals("heif")) {
                    dialog.paths.add(fileName);
                    dialog.reasons.add("PNG");
                } else if (width >= pageRequiredWidth && height >= pageRequiredHeight) {
                    if (width <= 13000 && height <= 13000) {
                        if (totalLength > 31457280L) {
                            dialog.paths.add(fileName);
                            dialog.reasons.add("SIZE");
                        } else {
                            if (item.source == 0) {
                                sourcePhoto.selected = true;
                            } else {
                                sourcePhoto2.getClass();
                            }

                            // The item records its slot, the slot's flag is set, and the photo's
                            // header is re-evaluated before the walk moves on.
                            item.slot = pageListCol;
                            selected.add(item);
                            ((ArrayList) this.selectStatus.get(pageListLine)).set(pageListCol, Boolean.TRUE);
                            markGroupSelected(((GalleryItem) items.get(findGroupIndex(this.selectIndex))).headerIndex);
                            // After advancing, the walk ends once the scan is exhausted or the
                            // selection is full. Otherwise it recurses, so a run of accepted
                            // photos nests one call per photo.
                            if (++this.selectIndex >= this.scanCount || selected.size() >= this.requiredPhotoCount) {
                                this.selectAllMode = false;
                                refreshAdapter();
                                if (this.previewMode) {
                                    renderPreview();
                                    return;
                                }
                                refreshSelectedView();
                                return;
                            }
                            autoSelectFrom(this.selectIndex);
                        }
                    } else {
                        dialog.paths.add(fileName);
                        dialog.reasons.add("HIGH");
                    }
                } else {
                    dialog.paths.add(fileName);
                    dialog.reasons.add("LOW");
                }
            } else {
                // A photo that is already selected is passed over. Its header, found through
                // selectIndex - 1 after the increment, is still re-evaluated and the walk
                // continues.
                if (++this.selectIndex >= this.scanCount || selected.size() >= this.requiredPhotoCount) {
                    this.selectAllMode = false;
                    refreshAdapter();
                    if (this.previewMode) {
                        renderPreview();
                        return;
                    }
                    refreshSelectedView();
                    return;
                }
                markGroupSelected(((GalleryItem) items.get(findGroupIndex(this.selectIndex - 1))).headerIndex);
                autoSelectFrom(this.selectIndex);
            }

            // Only the frame that hit a rejection has entries here, because a successful step
            // returns or recurses before reaching this point with an empty dialog.
            // AiroSelectionListener (selector 0 or 1) handles the dismissal.
            if (dialog.paths.size() > 0) {
                dialog.show();
                dialog.setOnDismissListener(new AiroSelectionListener(this, 1));
            }
            return;
        }
        // Reached when startIdx ≥ scanCount or the selection is already full.
        refreshAdapter();
        if (this.previewMode) {
            renderPreview();
            return;
        }
        refreshSelectedView();
    }

    /**
     * Sets a header's checked flag: true only if every child's photo is in the selection with the
     * same id and source. The scan stops at the first missing child, so k < size means unchecked.
     * A header with no children ends with k == 0 == size and is marked checked.
     */
    public final void markGroupSelected(int i) {
        GalleryItem item = (GalleryItem) folderItems.get(i);
        int k;
        for (k = 0; k < item.childIndexes.size(); k++) {
            int j = ((GalleryItem) folderItems.get((Integer) item.childIndexes.get(k))).photoIndex;
            int source = this.currentSource;
            Long l = source == 0
                    ? Long.valueOf(((PhotoItem) PhotoRepository.photos.elementAt(j)).id)
                    : Long.valueOf(((PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(source)).items.elementAt(j)).id);
            ArrayList selected = SelectionStore.selectedItems;
            int idx = 0;
            while (true) {
                if (idx >= selected.size()) {
                    idx = -1;
                    break;
                }
                if (((SelectedItem) selected.get(idx)).id.equals(l) && ((SelectedItem) selected.get(idx)).source == source) {
                    break;
                }
                idx++;
            }
            if (idx < 0) {
                break;
            }
        }

        if (k == item.childIndexes.size()) {
            item.checked = true;
            return;
        }
        item.checked = false;
    }

    /**
     * Returns the folderItems position of the photo entry (viewType 2) whose photoIndex equals
     * photoIds[i], using a linear search. When no entry matches it returns 0.
     */
    public final int findGroupIndex(int i) {
        int j = 0;

        while (true) {

            if (j < folderItems.size()) {
                if (((GalleryItem) folderItems.get(j)).viewType == 2
                        && (Integer) photoIds.get(i) == ((GalleryItem) folderItems.get(j)).photoIndex) {
                    break;
                }

                j++;

            } else {

                j = 0;
                break;
            }
        }
        return j;
    }

    /**
     * The first call creates photoAdapter and attaches the touch listener, the spacing decoration
     * (driven by CartHolder) and the scroll listener. Later calls only notify the adapter, so the
     * listeners are attached once.
     */
    public final void refreshAdapter() {
        RecyclerView.Adapter adapter = this.photoAdapter;
        if (adapter == null) {
            this.photoAdapter = new SelectImageAdapter(this, folderItems, 11);
            com.google.android.gms.internal.ads.c_2.s(this.photoRecyclerView, 3);
            this.photoRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 11));
            CartHolder holder = new CartHolder(this, 7);
            RecyclerView view = this.photoRecyclerView;
            SpacingDecoration spacingDecoration = new SpacingDecoration();
            spacingDecoration.spacing = -1;
            spacingDecoration.lookup = holder;
            spacingDecoration.orientation = 1;
            view.addItemDecoration(spacingDecoration);
            this.photoRecyclerView.setAdapter(this.photoAdapter);
            this.photoRecyclerView.addOnScrollListener(new RecyclerScrollListener(this, 13));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing unless the layout has tv_selected_count. It writes an HTML count of picked
     * photos against requiredPhotoCount in two font colours. selectedAdapter is created lazily on
     * the first call. A ListScrollCallback runs 300 ms later on the strip.
     */
    public final void refreshSelectedView() {
        HorizontalListView horizontalListView = (HorizontalListView) findViewById(R.id.list_view);
        if (findViewById(R.id.tv_selected_count) != null) {
            ArrayList arrayList = SelectionStore.selectedItems;

            if (arrayList != null) {
                TextView textView = (TextView) findViewById(R.id.tv_selected_count);
                StringBuilder stringBuilder = new StringBuilder("<font color='#ffc73c'>");
                FileDownloader.appendCount(arrayList, stringBuilder, "</font>장 / <font color='#ffffff'>");
                FileDownloader.appendAndShowHtml(stringBuilder, this.requiredPhotoCount, "</font>장", textView);
                if (this.selectedAdapter == null) {
                    this.selectedAdapter = new SelectedPhotoAdapter(this, new BaseActivity2(this, 2), this.displayOptions, this.imageLoader);
                    horizontalListView.setAdapter(this.selectedAdapter);
                }
                this.selectedAdapter.notifyDataSetChanged();
                new Handler(new ListScrollCallback(this, horizontalListView, 10)).sendEmptyMessageDelayed(0, 300L);
            }
        }

    }

    /**
     * Rebuilds folderItems from photoIds. For device photos it first sorts by FieldComparator mode
     * i (0..3, anything higher treated as 3), then groups consecutive photos with the same date
     * string under one header. Remote sources get a flat list with no headers.
     */
    public final void buildPhotoGroups(int i) {
        this.folderItems.clear();
        if (this.currentSource == 0) {
            if (i == 0) {
                Collections.sort(this.photoIds, new FieldComparator(0));
            } else if (i == 1) {
                Collections.sort(this.photoIds, new FieldComparator(1));
            } else if (i == 2) {
                Collections.sort(this.photoIds, new FieldComparator(2));
            } else {
                Collections.sort(this.photoIds, new FieldComparator(3));
            }

            // The sentinel "-1" never equals a real date, so the first visible photo always opens
            // a header.
            String lastDate = "-1";
            GalleryItem galleryItem = null;
            int headerIndex = -1;
            String s = "";
            int lastYear = 0;
            for (int i3 = 0; i3 < this.photoIds.size(); i3++) {
                Vector photos = PhotoRepository.photos;
                Boolean visible = ((PhotoItem) photos.elementAt((Integer) this.photoIds.get(i3))).visible;
                // A null visible flag counts as visible; only an explicit false hides a photo.
                if (visible == null || visible) {
                    String date = ((PhotoItem) photos.elementAt((Integer) this.photoIds.get(i3))).date;
                    if (!lastDate.equals(date)) {
                        // The label defaults to the "no shooting date" text when the date is empty
                        // or is the epoch value "1970.1.1".
                        boolean empty = date.equals("");
                        s = "촬영일 없음";
                        if (!empty && !date.equals("1970.1.1")) {
                            // Dates split on '.' first, then on '-'. Fewer than three parts keeps
                            // the default label. The first three parts are parsed as year, month
                            // and day, so they must be decimal integers.
                            String[] dateParse = date.split("\\.");
                            if (dateParse.length < 3) {
                                dateParse = date.split("-");
                            }

                            if (dateParse.length >= 3) {
                                Integer year = Integer.valueOf(dateParse[0]);
                                int yearValue = year;
                                Integer month = Integer.valueOf(dateParse[1]);
                                int monthValue = month;
                                Integer day = Integer.valueOf(dateParse[2]);
                                String weekday = FileDownloader.weekdayName(day, yearValue, monthValue, "요일");
                                // the year is shown only when it changes
                                s = lastYear == yearValue ? String.format("%d월 %d일 %s", month, day, weekday)
                                        : String.format("%d년 %d월 %d일 %s", year, month, day, weekday);
                                lastYear = yearValue;
                            }
                        }

                        // Today and yesterday replace the computed label. lastYear has already
                        // been updated, so the next header still compares against this year.
                        if (date.equals(BookUtils.todayDate())) {
                            s = "오늘";
                        } else if (date.equals(BookUtils.yesterdayDate())) {
                            s = "어제";
                        }

                        // A header's checked state is computed once its group is complete: here
                        // when the next header begins, and after the loop for the last header.
                        if (headerIndex != -1) {
                            markGroupSelected(headerIndex);
                        }

                        // The header is appended, and its position is returned by addWithIndex as
                        // headerIndex. That index is stored in every following photo item and used
                        // by markGroupSelected.
                        galleryItem = new GalleryItem(Integer.valueOf(0), 1, s);
                        headerIndex = FileDownloader.addWithIndex(this.folderItems, galleryItem, 1);
                        lastDate = date;
                    }

                    // Each photo item gets the current label and header index. The photo's
                    // listPosition records its adapter position, and FileDownloader.addLastIndex
                    // adds that position to the header's childIndexes.
                    this.folderItems.add(new GalleryItem((Integer) this.photoIds.get(i3), s, headerIndex));
                    ((PhotoItem) photos.elementAt((Integer) this.photoIds.get(i3))).listPosition = this.folderItems.size() - 1;
                    FileDownloader.addLastIndex(this.folderItems, 1, galleryItem.childIndexes);
                }
            }
            if (headerIndex != -1) {
                markGroupSelected(headerIndex);
            }
        } else {
            for (int i7 = 0; i7 < this.photoIds.size(); i7++) {
                this.folderItems.add(new GalleryItem((Integer) this.photoIds.get(i7), 2, ""));
            }
        }

        // Shows whichever panel previewMode selects and sets the toggle button's background to the
        // other mode.
        refreshAdapter();
        if (this.previewMode) {
            this.previewLayout.setVisibility(View.VISIBLE);
            this.gridLayout.setVisibility(View.GONE);
            this.previewGallery.setBackgroundResource(R.drawable.toggle_grid_bg);
            this.previewGallery.setVisibility(View.VISIBLE);
        } else {
            this.previewLayout.setVisibility(View.GONE);
            this.gridLayout.setVisibility(View.VISIBLE);
            this.previewGallery.setBackgroundResource(R.drawable.toggle_list_bg);
            this.previewGallery.setVisibility(View.VISIBLE);
            refreshSelectedView();
        }
        // Single-slot designs have no preview image, so the preview, the grid and the toggle are
        // all hidden whatever previewMode is.
        if (this.requiredPhotoCount == 1) {
            this.previewLayout.setVisibility(View.GONE);
            this.gridLayout.setVisibility(View.GONE);
            this.previewGallery.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the selection for the next screen: lists remote files not yet on disk, orders the
     * selection by slot, then either starts a MediaScanTask or opens the setting screen.
     */
    public final void finishSelection() {
        int i;
        MediaScanTask paVar;

        ArrayList paths = new ArrayList();
        ArrayList fileNames = new ArrayList();
        // Each remote pick whose local file is missing adds its URL to paths and its target name,
        // under the source directory, to fileNames.
        for (i = 0; i < SelectionStore.selectedItems.size(); i++) {
            SelectedItem info1 = (SelectedItem) SelectionStore.selectedItems.get(i);
            if (info1.source != 0) {
                PhotoItem2 info12 = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(info1.source)).items.elementAt(info1.id.intValue());
                if (!FileUtils.exists(new File(PathConstants.sourceDirs[info1.source] + info12.fileName))) {
                    FileDownloader.appendAndCollect(FileDownloader.collectAndBuild(info12.url, paths).append(PathConstants.sourceDirs[info1.source]), info12.fileName, fileNames);
                }
            }
        }

        // order the selection by slot, leaving null for empty slots
        ArrayList params = FileDownloader.newList();
        // The loop bound is the number of picks, so slots 0..size-1 are looked up. Example: picks
        // with slots 2, 0, 1 come out in the order slot 0, 1, 2. A slot number with no pick gets
        // null in its place.
        for (i = 0; i < SelectionStore.selectedItems.size(); i++) {
            int index = 0;
            while (index < SelectionStore.selectedItems.size()) {
                SelectedItem param = (SelectedItem) SelectionStore.selectedItems.get(index);
                if (param.slot == i) {
                    params.add(param);
                    break;
                }
                index++;
            }
            if (index >= SelectionStore.selectedItems.size()) {
                params.add(null);
            }
        }
        // The shared list is replaced in place, so from here on its index equals the slot number
        // for later readers.
        SelectionStore.selectedItems.clear();
        for (i = 0; i < params.size(); i++) {
            SelectionStore.selectedItems.add((SelectedItem) params.get(i));
        }

        // When files are missing, the URLs and names go to a MediaScanTask and this method returns
        // without opening the next screen.
        if (paths.size() > 0) {
            paVar = new MediaScanTask(this);
            paVar.urls = paths;
            paVar.fileNames = fileNames;
            paVar.execute(new Void[0]);
            return;
        }

        // The setting screen receives the design size and design, and this activity finishes
        // without a transition animation.
        Intent intent = new Intent(this, MetalFramePhotoSettingActivity.class);
        intent.putExtra("SEL_SIZE", designInfo.size);
        intent.putExtra("SEL_DESIGN", designInfo);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Builds the preview at 25% of the design's size. Stickers are drawn first, then the slot
     * photos cropped into their shapes, then the frames on top, so frames overlay the photos.
     */
    public final void renderPreview() {
        int j;
        ArrayList sources = FileDownloader.newList();
        ArrayList copies = FileDownloader.newList();
        // copies gets one entry per slot in slot order, with null where no pick claims that slot.
        for (int i = 0; i < this.requiredPhotoCount; i++) {
            j = 0;
            while (j < SelectionStore.selectedItems.size()) {
                SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(j);
                if (selectedItem.slot == i) {
                    copies.add(selectedItem);
                    break;
                }

                j++;
            }

            if (j >= SelectionStore.selectedItems.size()) {
                copies.add(null);
            }
        }
        for (j = 0; j < copies.size(); j++) {

            if (copies.get(j) == null) {
                sources.add(null);
            } else {
                SelectedItem selectedItem2 = (SelectedItem) copies.get(j);
                PhotoFile imgFileInfo = new PhotoFile();
                imgFileInfo.cropInfo = selectedItem2.cropInfo;
                if (selectedItem2.source == 0) {
                    PhotoItem mediaFileInfo = PhotoRepository.findPhoto(selectedItem2.id);
                    if (mediaFileInfo.path != null) {
                        imgFileInfo.path = mediaFileInfo.path;
                    }

                    imgFileInfo.id = mediaFileInfo.id;
                    imgFileInfo.isRemote = false;
                    imgFileInfo.load();
                } else {
                    // A remote pick whose id is past the end of its group's items is skipped, and
                    // nothing is added to sources for it.
                    if (((PhotoGroup) SelectionStore.sourceGroups.elementAt(selectedItem2.source)).items.size() <= selectedItem2.id.intValue()) {
                        continue;
                    }
                    PhotoItem2 photoFile = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(selectedItem2.source)).items.elementAt(selectedItem2.id.intValue());
                    String str = PathConstants.sourceDirs[selectedItem2.source] + photoFile.fileName;
                    if (str != null) {
                        imgFileInfo.path = str;
                    }

                    imgFileInfo.id = photoFile.id;
                    imgFileInfo.isRemote = true;
                }

                sources.add(imgFileInfo);

            }

        }

        PhotoBookInfo pageSlots = this.info;
        BitmapPaint bitmapPaint = new BitmapPaint();
        Bitmap bitmap;
        try {
            // Scale 0.25 throughout. Example: a 2400×3600 design gives a 600×900 bitmap, and a
            // slot at x=400 becomes x=100.
            bitmap = Bitmap.createBitmap((int) (pageSlots.width * 0.25f), (int) (pageSlots.height * 0.25f), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (int k22 = 0; k22 < pageSlots.stickers.size(); k22++) {
                StickerItem bVar2 = (StickerItem) pageSlots.stickers.get(k22);
                float f18 = bVar2.x * 0.25f;
                float f14 = bVar2.y * 0.25f;
                float f19 = bVar2.width * 0.25f;
                float f20 = bVar2.height * 0.25f;
                Bitmap k2 = ImageUtils.loadBitmap(256, bVar2.getImage());
                if (k2 != null) {
                    canvas.drawBitmap(k2, new Rect(0, 0, k2.getWidth(), k2.getHeight()), new Rect((int) f18, (int) f14, (int) (f18 + f19), (int) (f14 + f20)), bitmapPaint);
                    k2.recycle();
                }
            }
            for (int k2 = 0; k2 < pageSlots.slots.size(); k2++) {
                ShapeItem shapeSlot = (ShapeItem) pageSlots.slots.get(k2);
                float f14 = shapeSlot.x * 0.25f;
                float f21 = shapeSlot.y * 0.25f;
                float f1 = shapeSlot.width * 0.25f;
                float f2 = shapeSlot.height * 0.25f;

                if (k2 < sources.size()) {
                    PhotoFile imgfile = (PhotoFile) sources.get(k2);
                    if (imgfile == null) {
                        // empty slot placeholder
                        Paint paint = new Paint();
                        // An empty slot is drawn as a grey rectangle with a lighter rectangle
                        // inset by one pixel, which leaves a thin border.
                        paint.setColor(Color.parseColor("#b3b3b3"));
                        canvas.drawRect((int) f14, (int) f21, (int) (f14 + f1), (int) (f21 + f2), paint);
                        paint.setColor(Color.parseColor("#e6e6e6"));
                        canvas.drawRect(((int) f14) + 1, ((int) f21) + 1, ((int) (f14 + f1)) - 2, ((int) (f21 + f2)) - 2, paint);
                    } else {
                        if (imgfile.isRemote) {
                            // Remote photos are read from their stored path with "_.jpg" appended.
                            // A slot whose file does not exist is left undrawn.
                            imgfile.path += "_.jpg";
                        }

                        if (new File(imgfile.path).exists()) {
                            imgfile.load();
                            // fitTo sizes the crop to the slot's full-size dimensions. The crop
                            // edges are in source-pixel units, so they are scaled by the ratio f23
                            // of decoded width to source width. Example: a 4000-wide source
                            // decoded to 1000 gives 0.25, and a cropLeft of 800 becomes 200.
                            imgfile.fitTo(shapeSlot.width, shapeSlot.height);
                            Bitmap bitmapFromFile_4 = ImageUtils.decodeFile(256, imgfile.rotation, imgfile.path);
                            float f23 = (float) bitmapFromFile_4.getWidth() / imgfile.getSourceWidth();
                            int left = (int) (imgfile.cropLeft * f23);
                            int top = (int) (imgfile.cropTop * f23);
                            int width = (int) ((imgfile.cropRight - imgfile.cropLeft) * f23);
                            int height = (int) ((imgfile.cropBottom - imgfile.cropTop) * f23);
                            // Clamps the crop rectangle to the decoded bitmap so the source Rect
                            // stays within its bounds.
                            if (left < 0) {
                                left = 0;
                            }

                            if (top < 0) {
                                top = 0;
                            }

                            if (left + width > bitmapFromFile_4.getWidth()) {
                                width = bitmapFromFile_4.getWidth() - left;
                            }

                            if (top + height > bitmapFromFile_4.getHeight()) {
                                height = bitmapFromFile_4.getHeight() - top;
                            }

                            canvas.drawBitmap(bitmapFromFile_4, new Rect(left, top, left + width, top + height), new Rect((int) f14, (int) f21, (int) (f14 + f1), (int) (f21 + f2)), bitmapPaint);
                            bitmapFromFile_4.recycle();
                        }
                    }
                }

            }

            for (int j2 = 0; j2 < pageSlots.frames.size(); j2++) {
                FrameItem cVar2 = (FrameItem) pageSlots.frames.get(j2);
                float f30 = cVar2.x * 0.25f;
                float f28 = cVar2.y * 0.25f;
                float outW = cVar2.width * 0.25f;
                float outH = cVar2.height * 0.25f;
                Bitmap frameBitmap = ImageUtils.loadBitmap(512, cVar2.getImage());

                if (frameBitmap != null) {
                    canvas.drawBitmap(frameBitmap, new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight()), new Rect((int) f30, (int) f28, (int) (f30 + outW), (int) (f28 + outH)), bitmapPaint);
                    frameBitmap.recycle();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        } catch (Exception e3) {
            e3.printStackTrace();
            bitmap = null;
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            this.previewImageView.setImageBitmap(bitmap);
        }

        // The preview keeps its aspect ratio and gets 35 dp of side padding, converted to pixels
        // for this screen.
        this.previewImageView.setAdjustViewBounds(true);
        int g2 = ImageUtils.dpToPx(this, 35.0f);
        this.previewImageView.setPadding(g2, 0, g2, 0);
    }

    @Override
    public final void onBackPressed() {
        // Back does not leave directly. It shows a confirm dialog, and AiroSelectionListener
        // (selector 0) handles its dismissal.
        Dialog dialog = new ConfirmDialog(this, "편집을 취소하고\n" +
                "디자인 선택으로 이동하시겠습니까?", "예", "아니오");
        dialog.show();
        dialog.setOnDismissListener(new AiroSelectionListener(this, 0));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.selectStatusRequest) {
                // With one slot and one pick there is nothing left to arrange, so the selection
                // finishes at once.
                if (this.requiredPhotoCount == 1 && SelectionStore.selectedItems.size() == 1) {
                    finishSelection();
                } else {
                    // Takes the slot flags from the result's "SelectStatus" extra, then refreshes
                    // the grid and either the strip or the preview.
                    selectStatus = (ArrayList) data.getSerializableExtra("SelectStatus");
                    refreshAdapter();
                    if (!this.previewMode) {
                        refreshSelectedView();
                    } else if (this.requiredPhotoCount > 1) {
                        renderPreview();
                    }
                }
            } else if (requestCode == this.kakaoRequest) {
                // After a successful login, the branches show that source's photos exactly as the
                // matching button does, without re-checking the group count.
                this.currentSource = localSourceType;
                this.titleView.setText("카카오스토리");
                this.selectedListLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.categoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.currentSource)).items.size(); i++) {
                    this.photoIds.add(Integer.valueOf(i));
                }
                buildPhotoGroups(0);
            } else if (requestCode == this.googleRequest) {
                this.currentSource = googleSourceType;
                this.titleView.setText("구글드라이브");
                this.selectedListLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.categoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int intValue2 = 0; intValue2 < ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.currentSource)).items.size(); intValue2++) {
                    this.photoIds.add(Integer.valueOf(intValue2));
                }
                buildPhotoGroups(0);
            } else if (requestCode == this.facebookRequest) {
                this.currentSource = facebookSourceType;
                this.titleView.setText("페이스북");
                this.selectedListLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.categoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int intValue3 = 0; intValue3 < ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.currentSource)).items.size(); intValue3++) {
                    this.photoIds.add(Integer.valueOf(intValue3));
                }
                buildPhotoGroups(0);
            } else if (requestCode == this.instagramRequest) {
                this.currentSource = instagramSourceType;
                this.titleView.setText("인스타그램");
                this.selectedListLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.categoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int intValue = 0; intValue < ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.currentSource)).items.size(); intValue++) {
                    this.photoIds.add(Integer.valueOf(intValue));
                }
                buildPhotoGroups(0);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // After the first resume, the folder list is rebuilt only when hasPendingChanges reports
        // changes.
        if (!this.firstResume) {
            if (hasPendingChanges()) {
                ahide();
            }
        } else {
            this.firstResume = false;
        }
    }

    /** 묶음으로 고를 때 고를 장수가 다 찼는지와 남은 확인 수 (사진 확인 창이 닫힐 때 적는다) */
    public boolean selectionComplete;
    public int pendingCount;
}
