package fenralix.app.output;

import app.model.PhotoItem2;
import app.model.PhotoGroup;
import app.model.SelectedItem;
import fenralix.app.R;
import model.SelectionStore;

import app.upload.ConfirmDialog;
import app.upload.ImageSelectEvent;

import app.instagram.SelectImageAdapter;
import app.instagram.RecyclerTouchListener;
import app.instagram.RecyclerScrollListener;
import app.instagram.SortDialogListener;
import app.instagram.HandlerCallback;

import app.callback.DicaBookLayout;
import app.callback.LayoutSection;
import app.callback.LayoutSlot;

import app.callbacks.ResultCallback;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import text.StringUtils;
import fileutils.FileUtils;
import helpers.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import gridlayout.SpacingDecoration;
import listeners.BitmapPaint;
import views.GalleryItemSelectListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.dicabook.BookImage;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.SelectionDismissListener;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.ImageSize;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.metalframe.FieldComparator;
import fenralix.app.newcalendar.DesignSaveTask;
import fenralix.app.newphotoframe.GroupSelectTask;
import fenralix.app.output.designid.DesignIdMakeProductActivity;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.utils.OneFlingGallery;

/**
 * Every clickable view wired in onCreate uses this activity as its listener, so onClick tells the
 * buttons apart by view id alone.
 */
public class OutputSelectDuplicationImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    /**
     * Static and never assigned in this class: onCreate and OutputPreviewPageAdapter read
     * OutputPage entries from it by page index, so it has to hold at least pageCount pages before
     * the activity is created.
     */
    public static Vector pageList;
    public LinearLayout albumContainer;
    public LinearLayout loadingLayout;
    public LinearLayout photoListLayout;
    public LinearLayout previewLayout;
    public TextView titleText;
    public RelativeLayout allPhotosLayout;
    public RecyclerView photoRecycler;
    public RelativeLayout categoryLayout;
    /**
     * Header whose photos GroupSelectTask is to add; toggleGroupSelection sets it, together with
     * pendingAddCount, just before starting that task.
     */
    public GalleryItem pendingGroup;
    public SelectImageAdapter photoAdapter;
    /**
     * Number of photo positions a fill pass walks; the folder_toggle_panel click sets it to the
     * size of the current source or folder before calling fillSelection(0), and fillSelection
     * stops once fillIndex reaches it.
     */
    public int pendingCount;
    /**
     * Folder id whose photos are listed; a negative value means all gallery photos, the same -1
     * that loadAlbumViews puts in the tag of the 'all photos' row.
     */
    public int folderIndex;
    public PhotoFolder selectedFolder;
    /**
     * Product being filled, read from the "Output" extra: its pages give pageCount, photoCount
     * gives maxPhotos, productType picks the size rules and the editor class, and startMakeProduct
     * writes pagePhotos back into it before passing it on.
     */
    public OutputItem ixriTra;
    public RelativeLayout bottomPanel;
    public RelativeLayout toggleButton;
    public OneFlingGallery previewGallery;
    public OutputPreviewPageAdapter previewAdapter;
    public TextView leftPageText;
    public TextView pageText;
    /**
     * Upper bound on SelectionStore.selectedItems; every path that adds a photo checks the list
     * size against it, and a product whose bound is 1 hides the preview panels and goes straight
     * to startMakeProduct from onActivityResult once its one photo is chosen.
     */
    public int maxPhotos;
    public DicaBookLayout pageLayout;
    /**
     * Source ids 1 to 4 index both SelectionStore.sourceGroups and PathConstants.sourceDirs; 0
     * means the device gallery, whose photos live in PhotoRepository instead.
     */
    public final int kakaoSource = 1;
    public final int googleSource = 2;
    public final int facebookSource = 3;
    public final int instagramSource = 4;
    /**
     * Request code whose result carries "SelectStatus", which replaces selectStatus, and
     * "gridArray", adapter positions whose headers are re-checked; request codes 21 to 24 are the
     * login results of sources 1 to 4.
     */
    public final int requestSelect = 10;
    public final int requestKakaoLogin = 21; //카카오 로그인 요청
    public final int requestGoogleLogin = 22; //구글 드라이브 로그인 요청
    public final int requestFacebookLogin = 23; //페이스북 로그인 요청
    public final int requestInstagramLogin = 24; //인스타그램 로그인 요청
    /**
     * Current source; it decides whether photoIndexList holds positions in PhotoRepository.photos
     * (0) or in the photo list of the SelectionStore.sourceGroups entry at this index.
     */
    public int sourceType = 0;
    /**
     * Flat list behind photoAdapter: for the gallery each date header (view type 1) is followed by
     * its photo entries (view type 2), while external sources get photo entries only; headers keep
     * the groupList positions of their photos in children.
     */
    public final ArrayList groupList = new ArrayList<>();
    public int sortIndex = 0;
    /**
     * Labels of the sort dialog, newest and oldest by creation date; SortDialogListener receives
     * the index the user taps.
     */
    public final String[] sortOptions = {"생성일 최신순", "생성일 오래된순"};
    /**
     * Photo positions in display order; populateGrid sorts it, and fillSelection, findGroupIndex
     * and the pre-scan read gallery photos through it, so it has to be rebuilt whenever sourceType
     * or the folder changes.
     */
    public final ArrayList photoIndexList = new ArrayList<>();
    public final ArrayList slotSizeList = new ArrayList<>(); // 페이지별 슬롯의 최소 이미지 크기
    /**
     * true shows the page preview gallery in bottomPanel, false the horizontal strip of selected
     * photos; each refresh after a selection change picks refreshPreview or refreshSelectedStrip
     * from it.
     */
    public boolean gridMode = true;
    /**
     * Page shown in the preview; updatePageIndicator clamps it to pageCount - 1, and the previous
     * and next buttons move it by one.
     */
    public int currentPage = 0;
    public int pageCount = 0;
    /**
     * When true, fillSelection places photos in one loop over the whole source instead of one
     * photo per call, and switches this flag off when the loop ends.
     */
    public boolean autoFilling = false;
    public boolean allowLowResolution = false; // true면 최소 크기와 상관없이 채운다
    /**
     * Position in photoIndexList of the photo fillSelection is handling; it is a field because
     * each recursive call continues from it.
     */
    public int fillIndex = 0;
    public boolean firstLoad = true;
    /**
     * true until loadAlbumViews first builds row 0; on that build the 'all photos' row is clicked
     * whatever folderIndex holds.
     */
    public boolean firstOpen = true;
    /**
     * true while the folder list is open; a click on the title or the folder button flips it and
     * either shows the list or restores the current source.
     */
    public boolean allPhotosMode = false;
    public boolean suppressDialog = false;
    /**
     * Photo count of pendingGroup, set together with it for GroupSelectTask.
     */
    public int pendingAddCount = 0;
    public boolean groupAllowLowResolution = false;
    /**
     * On the first gallery build populateGrid sets selectCount to 0 for every selectable photo it
     * lists, then clears this flag so later rebuilds, for example after a re-sort, keep the
     * counts.
     */
    public boolean needsResort = true;
    /**
     * One flag per external source, all starting true; populateGrid zeroes that source's
     * selectCount values only while its flag is still true and then clears it, so counts survive
     * switching away from a source and back.
     */
    public boolean kakaoSortEnabled = true;
    public boolean googleSortEnabled = true;
    public boolean facebookSortEnabled = true;
    public boolean instagramSortEnabled = true;
    /**
     * Makes the first onResume, which directly follows onCreate, do nothing; later resumes reload
     * the folder list when checkPermission passes.
     */
    public boolean skipOnResume = true;
    public int thumbSize = 96;
    public Boolean pendingFlag = Boolean.FALSE;
    // 인스타그램 사진 불러오기 (MediaLoadTask 21) 가 채우는 목록들
    public String accessToken = "";
    public final int maxCount = 96;
    public final ArrayList<String> instagramUrls = new ArrayList<>();
    public final ArrayList<String> instagramIds = new ArrayList<>();
    public final ArrayList<String> instagramThumbnails = new ArrayList<>();
    public final ArrayList<Integer> instagramWidths = new ArrayList<>();
    public final ArrayList<Integer> instagramHeights = new ArrayList<>();
    public final ArrayList<String> instagramDates = new ArrayList<>();
    public String currentFilter = "";
    public final ArrayList pageStartList = new ArrayList<>();
    public final ArrayList pageEndList = new ArrayList<>();
    public final ArrayList pageTitleList = new ArrayList<>();
    public final ArrayList pageSubList = new ArrayList<>();
    public final ArrayList pageMarginList = new ArrayList<>();
    public final ArrayList pageExtraList = new ArrayList<>();
    /**
     * Minimum width and height of the slot most recently handled by the onCreate loop; each slot
     * overwrites them before they are copied into its ImageSize.
     */
    public int lastFitWidth = 0;
    public int lastFitHeight = 0;
    public final RecyclerView.LayoutParams matchWrapParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public final RecyclerView.LayoutParams zeroParams = new RecyclerView.LayoutParams(0, 0);
    /**
     * fillSelection removes pending message 0 from this handler whenever a fill pass ends.
     */
    public final Handler resultHandler = new Handler(new ActivityHandlerCallback(this, 0));
    /**
     * onCreate posts message 0 here with a 50 ms delay; ActivityHandlerCallback with index 1
     * handles it.
     */
    public final Handler loadHandler = new Handler(new ActivityHandlerCallback(this, 1));
    public final RecyclerScrollListener scrollListener = new RecyclerScrollListener(this, 15);

    public OutputSelectDuplicationImageActivity() {
        new ArrayList<>();
        new Vector<>();
    }

    // 날짜 그룹 헤더를 눌렀을 때 그룹 전체를 선택하거나 해제한다
    public static void toggleGroupSelection(OutputSelectDuplicationImageActivity activity, int position) {
        // Takes the adapter item at position as the group and passes it to the three-argument
        // overload.
        toggleGroupSelection(activity, position, (GalleryItem) activity.photoAdapter.getData().get(position));
    }

    /** group: the header at position, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleGroupSelection(OutputSelectDuplicationImageActivity activity, int position, GalleryItem group) {
        // A group without children does nothing; a checked group is cleared photo by photo, and an
        // unchecked one is queued for GroupSelectTask.
        if (group.children.size() != 0) {
            boolean checked = group.checked;
            ArrayList children = group.children;
            if (checked) {
                group.checked = false;
                PhotoItem photoItem = null;
                PhotoItem2 photoItem2 = null;
                // The group's photo entries are read at position + 1 to position + children.size()
                // in the adapter data, so they have to sit directly after the header; for a header
                // at 10 with 3 photos, entries 11, 12 and 13 are read.
                for (int i = 1; i <= children.size(); i++) {
                    int photoIndex = ((GalleryItem) activity.photoAdapter.getData().get(position + i)).photoIndex;
                    SelectedItem item = new SelectedItem();
                    // The probe item carries the current source and the photo's id; source 0 reads
                    // the photo from PhotoRepository, other sources from their own group.
                    int type = activity.sourceType;
                    item.sourceType = type;
                    int selectCount;
                    if (type == 0) {
                        photoItem = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                        selectCount = photoItem.selectCount;
                        item.photoId = photoItem.id;
                    } else {
                        // External photos are stored in the source group's own list, so photoIndex
                        // is a position there rather than in PhotoRepository.
                        photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(type)).photos.elementAt(photoIndex);
                        selectCount = photoItem2.selectCount;
                        item.photoId = photoItem2.id;
                    }
                    ArrayList items = SelectionStore.selectedItems;
                    // Nothing is removed unless SelectionStore finds an item matching this probe;
                    // an unselected photo in a checked group is just passed over.
                    int index = SelectionStore.indexOf(items, item);
                    if (index >= 0) {
                        SelectedItem found = (SelectedItem) items.get(index);
                        // A photo can fill several slots, so up to selectCount copies are removed;
                        // each pass looks the item up again because the previous removal shifted
                        // the list, frees the slot that copy occupied in selectStatus, and stops
                        // early once no copy is left.
                        for (int j = 0; j < selectCount; j++) {
                            ArrayList current = SelectionStore.selectedItems;
                            int currentIndex = SelectionStore.indexOf(current, item);
                            if (currentIndex < 0) {
                                break;
                            }
                            found = (SelectedItem) current.get(currentIndex);
                            SelectionStore.remove(current, found);
                            ((ArrayList) activity.selectStatus.get(found.pageIndex)).set(found.slotIndex, Boolean.FALSE);
                        }
                        // found is the last removed copy, and photoItem or photoItem2 is the photo
                        // read in this iteration; its selection count drops to 0 once its copies
                        // are gone.
                        if (found.sourceType == 0) {
                            photoItem.selected = false;
                            photoItem.selectCount = 0;
                        } else {
                            photoItem2.selectCount = 0;
                        }
                        // The page indicator moves to the page of the last removed copy, and only
                        // the visible panel is refreshed.
                        if (activity.gridMode) {
                            activity.updatePageIndicator(found.pageIndex);
                            activity.refreshPreview();
                        } else {
                            activity.refreshSelectedStrip();
                        }
                    }
                }
                // After the loop the grid is redrawn once so that header and photo marks reflect
                // the removals.
                activity.refreshPhotoGrid();
                return;
            }
            ArrayList items = SelectionStore.selectedItems;
            // A full selection only shows a message asking for exactly maxPhotos photos; the group
            // stays unchecked.
            if (items.size() == activity.maxPhotos) {
                activity.showMessage(activity.maxPhotos + "장의 사진을 선택해 주십시오.");
                return;
            }
            // Adding the group is left to GroupSelectTask, which is started with pendingGroup and
            // pendingAddCount set and low-resolution photos disallowed.
            if (items.size() < activity.maxPhotos && children.size() != 0) {
                activity.pendingGroup = group;
                activity.pendingAddCount = children.size();
                activity.groupAllowLowResolution = false;
                new GroupSelectTask(activity, 4).execute(new Void[0]);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image_single);

        // Both extras have to be present: ixriTra is dereferenced at once, and pageLayout is read
        // later by the preview adapter.
        this.ixriTra = (OutputItem) getIntent().getSerializableExtra("Output");
        this.pageLayout = (DicaBookLayout) getIntent().getSerializableExtra("Layout");
        // pageCount comes from ixriTra.pages while the page objects are read from the static
        // pageList, so both have to cover the same pages.
        this.pageCount = this.ixriTra.pages.size();
        this.maxPhotos = this.ixriTra.photoCount;

        // Builds selectStatus and slotSizeList side by side, so entry [page][slot] of each
        // describes the same slot; fillSelection reads the minimum size at the very indices where
        // it finds a free slot.
        int page = 0;
        try {
            while(page < this.pageCount) { // 페이지별 슬롯 선택 상태와 최소 이미지 크기 계산
                ArrayList members = new ArrayList<>();
                ArrayList size = new ArrayList<>();
                OutputPage memPhoto = (OutputPage) pageList.get(page);

                for(int slot = 0; slot < memPhoto.slots.size(); ++slot) {
                    members.add(Boolean.FALSE);
                    String w;
                    // The size string w depends on the product: slogan uses a fixed size, poster
                    // and postcard use BookUtils.getProductSize with ids 12 and 21, product type
                    // 22 uses its design id with "did" removed, and any other product gets an
                    // empty string.
                    if (BookUtils.getProductName(this.ixriTra.productType).equals("slogan")) {
                        w = "18x5";
                    } else if (BookUtils.getProductName(this.ixriTra.productType).equals("poster")) {
                        w = BookUtils.getProductSize(12);
                    } else if (BookUtils.getProductName(this.ixriTra.productType).equals("postcard")) {
                        w = BookUtils.getProductSize(21);
                    } else {
                        w = this.ixriTra.productType == 22 ? this.ixriTra.design.designId.replaceAll("did", "") : "";
                    }

                    // w1 is normally the product's own size string; for type 22 both strings are
                    // the one derived from the design id.
                    String w1 = BookUtils.getProductSize(this.ixriTra.productType);
                    if (this.ixriTra.productType == 22) {
                        w1 = w;
                    }

                    float iw = memPhoto.getWidth();
                    float ih = memPhoto.getHeight();
                    float sw = ((SlotItem) memPhoto.slots.get(slot)).width;
                    float sh = ((SlotItem) memPhoto.slots.get(slot)).height;
                    // calcMinWidth and calcMinHeight combine the page size, the slot size and the
                    // two size strings into the smallest pixel size a photo needs to be placed in
                    // this slot outside the low-resolution path.
                    this.lastFitWidth = BookUtils.calcMinWidth(iw, w, sw, w1);
                    memPhoto.getWidth();
                    this.lastFitHeight = BookUtils.calcMinHeight(memPhoto.getHeight(), w, ((SlotItem) memPhoto.slots.get(slot)).height, w1);
                    ImageSize iz = new ImageSize();
                    iz.width = this.lastFitWidth;
                    iz.height = this.lastFitHeight;
                    size.add(iz);
                }

                // Every slot starts empty; selectStatus gets one list per page and slotSizeList
                // the matching minimum sizes.
                this.selectStatus.add(members);
                this.slotSizeList.add(size);
                ++page;
            }
        } catch (Exception e) {
            // Any exception ends the whole loop, so selectStatus and slotSizeList then hold
            // entries only for the pages finished before it, and setup continues with the views.
            e.printStackTrace();
        }

        this.titleText = (TextView)this.findViewById(R.id.tv_title);
        // The title, like the folder button, opens and closes the folder list through onClick.
        this.titleText.setOnClickListener(this);
        this.leftPageText = (TextView)this.findViewById(R.id.tv_preview_guide);
        this.leftPageText.setVisibility(View.GONE);
        this.pageText = (TextView)this.findViewById(R.id.page_count_text);
        // The previous and next page buttons move currentPage by one within 0 to pageCount - 1.
        this.findViewById(R.id.btn_prev_page).setOnClickListener(this);
        this.findViewById(R.id.btn_next_page).setOnClickListener(this);
        this.albumContainer = (LinearLayout)this.findViewById(R.id.ll_page_container);
        this.loadingLayout = (LinearLayout)this.findViewById(R.id.import_progress_layout);
        RelativeLayout bottomLayout = (RelativeLayout)this.findViewById(R.id.photo_list_layout);
        this.photoListLayout = (LinearLayout)this.findViewById(R.id.selected_photos_layout);
        this.previewLayout = (LinearLayout)this.findViewById(R.id.photo_grid_layout);
        LinearLayout previewBottomLayout = (LinearLayout)this.findViewById(R.id.actions_layout);
        ScrollView scrollview = (ScrollView)this.findViewById(R.id.sv);
        GridView albumsPhotoGridView = (GridView)this.findViewById(R.id.grid_view);
        this.allPhotosLayout = (RelativeLayout)this.findViewById(R.id.group_panel);
        this.photoRecycler = (RecyclerView)this.findViewById(R.id.group_recycler_view);
        this.categoryLayout = (RelativeLayout)this.findViewById(R.id.album_layout);
        this.categoryLayout.setVisibility(View.GONE);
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
        // The 'all photos' title is set only when PhotoRepository.allMedia is not empty.
        if (PhotoRepository.allMedia.size() > 0) {
            this.titleText.setText("모든 사진");
        }

        // The preview panel and the view toggle stay hidden until populateGrid runs and decides
        // from gridMode and maxPhotos which of them to show.
        this.bottomPanel = (RelativeLayout)this.findViewById(R.id.preview_layout);
        this.bottomPanel.setVisibility(View.GONE);

        // 페이지 미리보기 / 선택 목록 전환 버튼
        this.toggleButton = (RelativeLayout)this.findViewById(R.id.view_toggle_button);
        this.toggleButton.setVisibility(View.GONE);
        this.toggleButton.setOnClickListener(this);

        // 미리보기 갤러리 초기화
        this.previewGallery = (OneFlingGallery)this.findViewById(R.id.preview_gallery);
        this.previewGallery.setAlwaysDrawnWithCacheEnabled(true);
        // GalleryItemSelectListener with 15 receives selection changes of the preview gallery.
        this.previewGallery.setOnItemSelectedListener(new GalleryItemSelectListener(this, 15));

        // Creating the grid adapter and the preview adapter here means that later refresh calls
        // only notify them of data changes.
        this.refreshPhotoGrid();
        this.refreshPreview();
        this.photoListLayout.setVisibility(View.GONE);
        this.allPhotosLayout.setVisibility(View.GONE);
        // Until loading finishes, the source bar and the progress layout are shown, and
        // folder_toggle_panel, which starts a fill pass, is hidden.
        this.categoryLayout.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.findViewById(R.id.folder_toggle_panel).setVisibility(View.GONE);
        this.loadHandler.sendEmptyMessageDelayed(0, 50L);
        // Product type 22 hides the page counter but keeps its space, since an INVISIBLE view
        // still takes part in layout.
        if (this.ixriTra.productType == 22) {
            this.pageText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skips only the resume that follows onCreate; every later resume rebuilds the folder
        // list, which also re-clicks the current folder, when checkPermission returns true.
        if (!this.skipOnResume) {
            if (this.checkPermission()) {
                this.loadAlbumViews();
            }
            return;
        }
        this.skipOnResume = false;
    }

    public final void loadAlbumViews() {
        // Rebuilds the folder list from scratch: row 0 is 'all photos' with the total photo count,
        // rows 1 to n show PhotoRepository.folders in order with their own counts.
        this.albumContainer.removeAllViews();
        int ptotosCount = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);

        // ptotosCount + 1 rows, one per folder plus the leading 'all photos' row, so folder i - 1
        // belongs to row i.
        for (int i = 0; i < ptotosCount + 1; ++i) {
            View inflate = inflater.inflate(R.layout.layout_folder_item_view, null);
            ImageLoader loader = imageLoader;
            int n2;
            if (i == 0) {
                ((TextView) inflate.findViewById(R.id.tv_folder_name)).setText("모든 사진");
                TextView sizeText = (TextView) inflate.findViewById(R.id.photo_count_text);
                FileDownloader.appendCountAndSet(PhotoRepository.photos, new StringBuilder(), "장", sizeText);
                // The 'all photos' row borrows the cover photo of the first folder, and stays
                // without a cover when there are no folders.
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder selectedFolder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    try {
                        // A failed cover load only leaves the image empty: other exceptions are
                        // ignored and an OutOfMemoryError is printed, and the row is added either
                        // way.
                        loader.displayImage("file://" + PhotoRepository.findPhoto(selectedFolder.coverPhotoId).path, (ImageView) inflate.findViewById(R.id.iv_folder_cover), this.imageOptions);
                    } catch (Exception localException) {
                    } catch (OutOfMemoryError localException) {
                        localException.printStackTrace();
                    }
                }
                // -1 marks the 'all photos' row, matching the negative folderIndex that
                // fillSelection and the fill button read as all photos.
                n2 = -1;
            } else {
                PhotoFolder selectedFolder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                n2 = selectedFolder.folderId;
                ((TextView) inflate.findViewById(R.id.tv_folder_name)).setText(selectedFolder.name);
                TextView sizeText = (TextView) inflate.findViewById(R.id.photo_count_text);
                ViewUtils.appendAndSetText(new StringBuilder(), selectedFolder.photoCount, "장", sizeText);
                try {
                    loader.displayImage("file://" + PhotoRepository.findPhoto(selectedFolder.coverPhotoId).path, (ImageView) inflate.findViewById(R.id.iv_folder_cover), this.imageOptions);
                } catch (Exception localException) {
                } catch (OutOfMemoryError localException) {
                    localException.printStackTrace();
                }
            }
            // The tag carries the folder id so PageHandler, attached to both the row and its
            // cover, can tell which folder was tapped.
            inflate.setTag(Integer.valueOf(n2));
            inflate.setOnClickListener(new PageHandler(this, 0));
            ViewUtils.tagAndFind(n2, R.id.iv_folder_cover, inflate.findViewById(R.id.iv_folder_cover), inflate).setOnClickListener(new PageHandler(this, 1));
            // Re-selects a folder by simulating a click. Row 0 is clicked on the first build or
            // when folderIndex is negative; otherwise each row is clicked only if its id equals
            // folderIndex, so with folderIndex 5 after the first build only the row tagged 5 is
            // clicked and row 0, tagged -1, is not.
            if (!this.firstOpen && this.folderIndex >= 0 || i != 0) {
                if (n2 == this.folderIndex) {
                    inflate.callOnClick();
                }
            } else {
                inflate.callOnClick();
                // firstOpen is cleared only here, so it stays true until row 0 has been built and
                // clicked once.
                this.firstOpen = false;
            }

            // The last row drops its divider.
            if (i == ptotosCount) {
                inflate.findViewById(R.id.folder_divider).setVisibility(View.GONE);
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            this.albumContainer.addView(inflate, -1, -2);
        }
    }

    // 빈 슬롯에 사진을 순서대로 채운다
    public final void fillSelection(int affectedRows) {
        int length2;
        // affectedRows is the start position in photoIndexList; the progress layout is shown only
        // by the call that starts a pass at 0, not by the recursive calls.
        if (affectedRows == 0 && this.findViewById(R.id.import_progress_layout) != null) {
            this.findViewById(R.id.import_progress_layout).setVisibility(View.VISIBLE);
        }
        ImageSelectEvent imageSelectEvent = new ImageSelectEvent(this);
        // postcardMode is set for postcard, poster and type 22 products; the event itself is shown
        // only if some photo ends up with a reason.
        if (!BookUtils.getProductName(ixriTra.productType).equals("postcard")
                && !BookUtils.getProductName(ixriTra.productType).equals("poster")
                && ixriTra.productType != 22) {
            imageSelectEvent.postcardMode = false;
        }
        else {
            imageSelectEvent.postcardMode = true;
        }
        this.fillIndex = affectedRows;
        int length = this.pendingCount;
        Handler handler = this.resultHandler;
        // Nothing is placed once fillIndex has reached pendingCount or the selection is full; the
        // code at the end of the method then refreshes the views and hides the progress layout.
        if (this.fillIndex < length && SelectionStore.selectedItems.size() < maxPhotos) {
            if (this.autoFilling) { // 자동 채우기 모드
                // allowLowResolution lets every photo in this loop bypass the slot's minimum size
                // check.
                boolean isMember = this.allowLowResolution;
                // The loop bound here is the size of the whole current source or folder, not
                // pendingCount, and the loop also ends as soon as the selection is full.
                if (this.sourceType != 0) {
                    length2 = ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.sourceType)).count;
                } else if (this.folderIndex < 0) {
                    length2 = PhotoRepository.photos.size();
                } else {
                    length2 = PhotoRepository.countInFolder(this.folderIndex);
                }
                for (int i = this.fillIndex; i < length2; ++i) {
                    if (SelectionStore.selectedItems.size() >= maxPhotos) break;
                    SelectedItem item = new SelectedItem();
                    PhotoItem imageData = null;
                    int width = 0, height = 0;
                    String mimeType = null;
                    // 31457280 is 30 MB; external photos keep this default, so the size limit
                    // below never rejects them.
                    long fileSize = 31457280L;
                    PhotoItem2 imageData2 = null;

                    if (this.sourceType == 0) {
                        // Gallery photos are read through photoIndexList, external ones directly
                        // at position i of the source list.
                        imageData = (PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIndexList.get(i));
                        // Dimensions and orientation are read from the file only while still
                        // unknown, so the checks below work on real sizes.
                        if (imageData.width == 0 || imageData.height == 0) {
                            imageData.readImageSize();
                            imageData.orientation = BookUtils.readOrientation(imageData.path);
                        }
                        width = imageData.width;
                        height = imageData.height;
                        item.sourceType = 0;
                        item.photoId = imageData.id;
                        mimeType = imageData.mimeType;
                        fileSize = imageData.fileSize;
                    } else {
                        imageData2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.get(i);
                        width = imageData2.width;
                        height = imageData2.height;
                        item.sourceType = this.sourceType;
                        item.photoId = imageData2.id;
                        mimeType = imageData2.mimeType;
                    }

                    // 첫 번째 빈 슬롯을 찾는다
                    boolean found = false;
                    // Scans pages, then slots, for the first false entry; when no slot is free,
                    // row and col stay 0.
                    int row = 0, col = 0;
                    for (int k = 0; k < this.selectStatus.size(); ++k) {
                        for (int l = 0; l < ((ArrayList)this.selectStatus.get(k)).size(); ++l) {
                            if (!(Boolean)((ArrayList)this.selectStatus.get(k)).get(l)) {
                                row = k;
                                col = l;
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                    // The photo has to reach this slot's minimum size from slotSizeList: with a
                    // minimum of 1200 x 800, a 1000 x 1500 photo fails because its width is short.
                    int ix = ((ImageSize)((ArrayList)this.slotSizeList.get(row)).get(col)).width;
                    int iy = ((ImageSize)((ArrayList)this.slotSizeList.get(row)).get(col)).height;

                    ArrayList items = SelectionStore.selectedItems;
                    // A photo is passed over if SelectionStore already holds it or if its mime
                    // type, lower-cased, is not jpg, jpeg, png, heic or heif; mimeType must not be
                    // null here.
                    if (!SelectionStore.contains(items, item) && (mimeType.toLowerCase().equals("jpg") || mimeType.toLowerCase().equals("jpeg") || mimeType.toLowerCase().equals("png") || mimeType.toLowerCase().equals("heic") || mimeType.toLowerCase().equals("heif"))) {
                        // 13000px 또는 30MB를 넘는 이미지는 사용하지 않는다.
                        if (width <= 13000 && height <= 13000 && fileSize <= 31457280L) {
                            // Either low resolution is allowed or both dimensions meet the
                            // minimum; a photo failing this is simply passed over in auto mode.
                            if (isMember || width >= ix && height >= iy) {
                                if (this.sourceType == 0) {
                                    imageData.selected = true;
                                    imageData.selectCount++;
                                } else {
                                    imageData2.selectCount++;
                                }

                                // The item remembers its page and slot, and the matching
                                // selectStatus entry becomes true, keeping both in step for
                                // startMakeProduct and the preview.
                                item.pageIndex = row;
                                item.slotIndex = col;
                                items.add(item); //선택한 아이템을 추가한다.
                                ((ArrayList)this.selectStatus.get(row)).set(col, Boolean.TRUE);
                                // The preview follows the page of the latest placement.
                                currentPage = row;
                                updatePageIndicator(row);
                            }
                        }
                    }
                    // Re-checks the date header of this photo whether or not it was placed;
                    // findGroupIndex maps the position to its groupList entry, whose headerIndex
                    // names the header.
                    this.updateGroupChecked(((GalleryItem)this.groupList.get(this.findGroupIndex(i))).headerIndex);
                }
                // After the loop the grid and either the preview or the strip are refreshed once.
                this.refreshPhotoGrid();
                if (gridMode) {
                    this.refreshPreview();
                } else {
                    this.refreshSelectedStrip();
                }
                if (this.findViewById(R.id.import_progress_layout) != null) {
                    this.findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                }
                // Ends the pass: pending message 0 is dropped and auto mode is switched off.
                handler.removeMessages(0);
                this.autoFilling = false;
                return;
            }

            // Single-step mode handles only the photo at fillIndex and calls itself for the next
            // one, so one pass walks the photos on the call stack until a photo needs the
            // low-resolution dialog, the positions run out, or the selection is full.
            SelectedItem item = new SelectedItem();
            PhotoItem imageData = null;
            PhotoItem2 imageData2 = null;
            int width = 0, height = 0;
            String mimeType = null, filePath = null;
            long fileSize = 31457280L;

            if (this.sourceType == 0) {
                imageData = (PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIndexList.get(this.fillIndex));
                item.photoId = imageData.id;
                item.sourceType = 0;
                if (imageData.width == 0 || imageData.height == 0) {
                    imageData.readImageSize();
                    imageData.orientation = BookUtils.readOrientation(imageData.path);
                }

                width = imageData.width;
                height = imageData.height;
                mimeType = imageData.mimeType;
                filePath = imageData.path;
                fileSize = imageData.fileSize;
            } else {
                imageData2 = (PhotoItem2)((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.get(this.fillIndex);
                item.photoId = imageData2.id;
                item.sourceType = this.sourceType;
                width = imageData2.width;
                height = imageData2.height;
                mimeType = imageData2.mimeType;
                // An external photo's local file is its source directory plus its fileName.
                filePath = PathConstants.sourceDirs[item.sourceType] + imageData2.fileName;
            }

            if (item.sourceType == 0) {
                imageSelectEvent.remote = false;
            } else {
                imageSelectEvent.remote = true;
            }

            // 첫 번째 빈 슬롯을 찾는다
            boolean found = false;
            int row = 0, col = 0;
            for (int k = 0; k < this.selectStatus.size(); ++k) {
                for (int l = 0; l < ((ArrayList)this.selectStatus.get(k)).size(); ++l) {
                    if (!(Boolean)((ArrayList)this.selectStatus.get(k)).get(l)) {
                        row = k;
                        col = l;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
            // ix and iy are this slot's minimum width and height computed in onCreate.
            int ix = ((ImageSize)((ArrayList)this.slotSizeList.get(row)).get(col)).width;
            int iy = ((ImageSize)((ArrayList)this.slotSizeList.get(row)).get(col)).height;

            ArrayList items = SelectionStore.selectedItems;
            // Of the outcomes below, the unsupported, the placed and the duplicate cases all move
            // on to the next position; only the low-resolution case stops the pass and asks the
            // user.
            if (!SelectionStore.contains(items, item)) {
                // 지원하지 않는 형식이거나 13000px 또는 30MB를 넘는 이미지는 건너뛴다.
                if (!mimeType.toLowerCase().equals("jpg") && !mimeType.toLowerCase().equals("jpeg") && !mimeType.toLowerCase().equals("png") && !mimeType.toLowerCase().equals("heic") && !mimeType.toLowerCase().equals("heif") || width > 13000 || height > 13000 || fileSize > 31457280L) {
                    // The skipped photo's header is re-checked before moving on.
                    this.updateGroupChecked(((GalleryItem)this.groupList.get(this.findGroupIndex(this.fillIndex))).headerIndex);
                    // fillIndex is advanced first; the pass ends when it reaches pendingCount or
                    // the selection is full, and then every view is refreshed.
                    if (++this.fillIndex >= pendingCount || items.size() >= maxPhotos) {
                        this.refreshSelectedStrip();
                        this.refreshPhotoGrid();
                        this.refreshPreview();
                        if (this.findViewById(R.id.import_progress_layout) != null) {
                            this.findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                        }
                        handler.removeMessages(0);
                        return;
                    }
                    // Recursion takes the place of a loop, so each skipped or placed photo adds a
                    // stack frame until the pass ends.
                    fillSelection(this.fillIndex);
                } else if (width >= ix && height >= iy) {
                    if (item.sourceType == 0) {
                        imageData.selected = true;
                        imageData.selectCount++;
                    } else {
                        imageData2.selectCount++;
                    }

                    item.pageIndex = row;
                    item.slotIndex = col;
                    item.lowResolution = false;
                    items.add(item); //선택한 아이템을 추가한다.
                    ((ArrayList)this.selectStatus.get(row)).set(col, Boolean.TRUE);
                    currentPage = row;
                    updatePageIndicator(row);
                    this.updateGroupChecked(((GalleryItem)this.groupList.get(this.findGroupIndex(this.fillIndex))).headerIndex);
                    if (++this.fillIndex >= pendingCount || items.size() >= maxPhotos) {
                        this.refreshPhotoGrid();
                        if (gridMode) {
                            this.refreshPreview();
                        } else {
                            this.refreshSelectedStrip();
                        }
                        if (this.findViewById(R.id.import_progress_layout) != null) {
                            this.findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                        }
                        handler.removeMessages(0);
                        return;
                    }
                    // When this recursive call returns, this frame's event has no paths, so the
                    // method returns without showing a dialog.
                    fillSelection(this.fillIndex);
                } else {
                    // 해상도가 슬롯 최소 크기보다 낮음
                    if (item.sourceType == 0) {
                        ((PhotoItem)PhotoRepository.photos.elementAt((Integer)this.photoIndexList.get(this.fillIndex))).selected = true;
                    } else {
                        ((PhotoItem2)((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.get(this.fillIndex)).getClass();
                    }

                    if (this.autoFilling) {
                        this.updateGroupChecked(((GalleryItem)this.groupList.get(this.findGroupIndex(this.fillIndex))).headerIndex);
                        if (++this.fillIndex < pendingCount && items.size() < maxPhotos) {
                            fillSelection(this.fillIndex);
                        } else {
                            if (this.findViewById(R.id.import_progress_layout) != null) {
                                this.findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                            }
                            handler.removeMessages(0);
                        }
                    } else {
                        // A photo below the minimum size is not placed yet: the required and
                        // actual sizes, its path and the reason "LOW" go into the event, which the
                        // code after this block shows, and no further photos are handled in this
                        // pass.
                        imageSelectEvent.requiredWidth = ix;
                        imageSelectEvent.requiredHeight = iy;
                        imageSelectEvent.imageWidth = width;
                        imageSelectEvent.imageHeight = height;
                        imageSelectEvent.paths.add(filePath);
                        imageSelectEvent.reasons.add("LOW");
                    }
                }
            }
            else {
                // 중복된 이미지는 그냥 넘어감
                this.updateGroupChecked(((GalleryItem)this.groupList.get(this.findGroupIndex(this.fillIndex))).headerIndex);
                // A photo already selected is passed over the same way, re-checking its header and
                // advancing fillIndex.
                if (++this.fillIndex >= pendingCount || items.size() >= maxPhotos) {
                    this.refreshPhotoGrid();
                    if (gridMode) {
                        this.refreshPreview();
                    } else {
                        this.refreshSelectedStrip();
                    }
                    if (this.findViewById(R.id.import_progress_layout) != null) {
                        this.findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                    }
                    handler.removeMessages(0);
                    return;
                }
                this.fillSelection(this.fillIndex);
            }
            //이미지 선택이 불가한 이미지에 대한 팝업.
            if (imageSelectEvent.paths.size() > 0) {
                // The listener is attached after show() and receives the pending item, both photo
                // references, one of them null, and the free slot found above.
                imageSelectEvent.show();
                imageSelectEvent.setOnDismissListener(new SelectionDismissListener(this, item, imageData, imageData2, row, col, 7));
            }
            return;
        }
        // Reached when the pass had nothing to do; the views are refreshed and the progress layout
        // hidden all the same.
        this.refreshPhotoGrid();
        if (gridMode) {
            this.refreshPreview();
        } else {
            this.refreshSelectedStrip();
        }
        if (this.findViewById(R.id.import_progress_layout) != null) {
            this.findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
        }
        handler.removeMessages(0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        int i;
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestSelect) {
                // A single-photo product that now has its photo leaves this screen for the editor
                // at once.
                if (this.maxPhotos == 1 && SelectionStore.selectedItems.size() == 1) {
                    this.startMakeProduct();
                    return;
                }
                // The returned list replaces selectStatus as a whole, so it has to have the page
                // and slot shape onCreate built and agree with SelectionStore.selectedItems.
                this.selectStatus = (ArrayList) data.getSerializableExtra("SelectStatus");

                this.refreshPhotoGrid();
                if (gridMode) {
                    this.refreshPreview();
                } else {
                    this.refreshSelectedStrip();
                }

                // 그리드의 그룹 체크 상태 업데이트
                ArrayList selectedImage2 = (ArrayList) data.getSerializableExtra("gridArray");
                // gridArray holds adapter positions; the header of each of those entries is
                // re-checked.
                for (int i4 = 0; i4 < selectedImage2.size(); i4++) {
                    this.updateGroupChecked(((GalleryItem) this.photoAdapter.getData().get((Integer) selectedImage2.get(i4))).headerIndex);
                }
            } else if (requestCode == this.requestKakaoLogin) { //카카오 로그인 후 돌아왔을시.
                // After a login for source 1 succeeds, the same switch as its source button runs:
                // the views show that source, photoIndexList gets its positions 0 to n - 1
                // unsorted, and populateGrid(0) builds flat photo entries.
                this.sourceType = kakaoSource;
                this.titleText.setText("카카오스토리");
                this.categoryLayout.setVisibility(View.VISIBLE);
                this.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView)this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.photoListLayout.setVisibility(View.GONE);
                this.photoIndexList.clear();

                for (i = 0; i < ((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.size(); ++i) {
                    this.photoIndexList.add(i);
                }

                this.populateGrid(0);
            } else if (requestCode == this.requestGoogleLogin) {
                // Same switch as the source 1 branch, for source 2.
                this.sourceType = this.googleSource;
                this.titleText.setText("구글드라이브");
                this.categoryLayout.setVisibility(View.VISIBLE);
                this.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView)this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.photoListLayout.setVisibility(View.GONE);
                this.photoIndexList.clear();

                for (i = 0; i < ((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.size(); ++i) {
                    this.photoIndexList.add(i);
                }

                this.populateGrid(0);
            } else if (requestCode == this.requestFacebookLogin) {
                // Same switch as the source 1 branch, for source 3.
                this.sourceType = this.facebookSource;
                this.titleText.setText("페이스북");
                this.categoryLayout.setVisibility(View.VISIBLE);
                this.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView)this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.photoListLayout.setVisibility(View.GONE);
                this.photoIndexList.clear();

                for (i = 0; i < ((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.size(); ++i) {
                    this.photoIndexList.add(i);
                }

                this.populateGrid(0);
            } else if (requestCode == this.requestInstagramLogin) {
                // Same switch as the source 1 branch, for source 4.
                this.sourceType = this.instagramSource;
                this.titleText.setText("인스타그램");
                this.categoryLayout.setVisibility(View.VISIBLE);
                this.findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView)this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                this.photoListLayout.setVisibility(View.GONE);
                this.photoIndexList.clear();

                for (i = 0; i < ((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.size(); ++i) {
                    this.photoIndexList.add(i);
                }

                this.populateGrid(0);
            }
        }
    }

    public final void populateGrid(int sortType){
        // groupList is always rebuilt from scratch from photoIndexList.
        this.groupList.clear();
        if (this.sourceType == 0) {
            // sortType 0, 1 and 2 choose FieldComparator 16, 17 and 18, any other value 19; only
            // gallery positions are sorted.
            if (sortType == 0) {
                Collections.sort(this.photoIndexList, new FieldComparator(16));
            } else if (sortType == 1) {
                Collections.sort(this.photoIndexList, new FieldComparator(17));
            } else if (sortType == 2) {
                Collections.sort(this.photoIndexList, new FieldComparator(18));
            } else {
                Collections.sort(this.photoIndexList, new FieldComparator(19));
            }
            // 촬영일별로 헤더를 만들고 그 아래에 사진 항목을 넣는다
            String compareDate = "-1";
            // compareDate starts at "-1", which no photo date equals, so the first listed photo
            // always opens a header; lastYear 0 makes the first dated header show its year.
            String dateStr = "";
            int lastYear = 0;
            int gridIdx = -1;
            GalleryItem prevGroup = null;

            for (int i = 0; i < this.photoIndexList.size(); ++i) {
                // A null selectable counts as selectable; photos marked not selectable get no grid
                // entry at all.
                Boolean selecteable = true;
                if (((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIndexList.get(i))).selectable != null) {
                    selecteable = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIndexList.get(i))).selectable;
                }
                //선택불가 이미지, 스킵한다.
                if (selecteable) {
                    if (this.needsResort) {
                        ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIndexList.get(i))).selectCount = 0;
                    }

                    String date = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIndexList.get(i))).date;

                    // A new header starts whenever the date differs from the previous listed
                    // photo's, so photos with equal dates have to be adjacent after sorting to
                    // share one header.
                    if (!compareDate.equals(date)) {
                        dateStr = "촬영일 없음";
                        // Empty dates and the epoch date keep the 'no date' label; other dates are
                        // split on dots, or on dashes when dots give fewer than three parts.
                        if (!date.equals("") && !date.equals("1970.1.1")) {
                            String[] splitdate0 = date.split("\\.");

                            if (splitdate0.length < 3) {
                                splitdate0 = date.split("-");
                            }
                            // Dates that still have fewer than three parts keep the 'no date'
                            // label; a part that is not a number makes Integer.valueOf throw.
                            if (splitdate0.length >= 3) {
                                Integer year = Integer.valueOf(splitdate0[0]);
                                int yearValue = year;
                                Integer month = Integer.valueOf(splitdate0[1]);
                                int monthValue = month;
                                Integer day = Integer.valueOf(splitdate0[2]);
                                String week = FileDownloader.getDayOfWeek(day, yearValue, monthValue, "요일");
                                // The year is shown only when it differs from the previous dated
                                // header's year, so a run of headers in one year shows month, day
                                // and weekday alone.
                                if (lastYear == yearValue) {
                                    dateStr = String.format("%d월 %d일 %s", month, day, week);
                                } else {
                                    dateStr = String.format("%d년 %d월 %d일 %s", year, month, day, week);
                                }

                                lastYear = yearValue;
                            }
                        }
                        // Today's and yesterday's dates replace the label with 'today' and
                        // 'yesterday', checked after the year handling.
                        if (date.equals(BookUtils.getToday())) {
                            dateStr = "오늘";
                        } else if (date.equals(BookUtils.getYesterday())) {
                            dateStr = "어제";
                        }

                        // The previous header is complete at this point, so its check mark can be
                        // computed.
                        if (gridIdx != -1) {
                            this.updateGroupChecked(gridIdx);
                        }
                        // Header entries are view type 1 with the date label; gridIdx then serves
                        // as this header's position in groupList.
                        prevGroup = new GalleryItem(Integer.valueOf(0), 1, dateStr);
                        gridIdx = FileDownloader.addAndGetIndex(this.groupList, prevGroup, 1);
                        compareDate = date;
                    }

                    // Each photo entry stores its photo position, the label and its header's
                    // position, and the photo records its own groupList position as gridPosition.
                    this.groupList.add(new GalleryItem((Integer) this.photoIndexList.get(i), dateStr, gridIdx));
                    ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIndexList.get(i))).gridPosition = this.groupList.size() - 1;
                    // prevGroup.children is handed to FileDownloader.addLastIndex with groupList;
                    // updateGroupChecked later reads the children entries as groupList positions
                    // of the header's photos.
                    FileDownloader.addLastIndex(this.groupList, 1, prevGroup.children);
                }
            }
            // The last header is finalized after the loop.
            if (gridIdx != -1) {
                this.updateGroupChecked(gridIdx);
            }

            // Later gallery rebuilds keep selectCount.
            this.needsResort = false;
        } else {
            // Resets selectCount for the external photos only on the first build of each source;
            // later rebuilds keep it.
            for (int counter = 0; counter < this.photoIndexList.size(); ++counter) {
                if (kakaoSortEnabled && this.sourceType == this.kakaoSource) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.get(counter)).selectCount = 0;
                }
                else if(googleSortEnabled && this.sourceType == this.googleSource) {
                    ((PhotoItem2)((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.get(counter)).selectCount = 0;
                }
                else if(facebookSortEnabled && this.sourceType == this.facebookSource) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.get(counter)).selectCount = 0;
                }
                else if(instagramSortEnabled && this.sourceType == this.instagramSource) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.get(counter)).selectCount = 0;
                }

                // External sources get photo entries only, view type 2 with an empty label and no
                // date headers.
                this.groupList.add(new GalleryItem((Integer)this.photoIndexList.get(counter), 2, ""));
            }
            // Only the current source's flag is cleared.
            if (this.sourceType == this.kakaoSource) {
                this.kakaoSortEnabled = false;
            } else if (this.sourceType == this.googleSource) {
                this.googleSortEnabled = false;
            } else if (this.sourceType == this.facebookSource) {
                this.facebookSortEnabled = false;
            } else if (this.sourceType == this.instagramSource) {
                this.instagramSortEnabled = false;
            }
        }

        this.refreshPhotoGrid();
        // Grid mode shows the preview panel and hides the selected strip; the toggle background
        // shows which mode is active.
        if (gridMode) {
            this.bottomPanel.setVisibility(View.VISIBLE);
            this.previewLayout.setVisibility(View.GONE);
            this.toggleButton.setBackgroundResource(R.drawable.toggle_grid_bg);
            this.toggleButton.setVisibility(View.VISIBLE);
            this.refreshPreview();
        } else {
            this.bottomPanel.setVisibility(View.GONE);
            this.previewLayout.setVisibility(View.VISIBLE);
            this.toggleButton.setBackgroundResource(R.drawable.toggle_list_bg);
            this.toggleButton.setVisibility(View.VISIBLE);
            this.refreshSelectedStrip();
        }
        // With one photo per product neither the preview nor the strip nor the toggle is shown.
        if (this.maxPhotos == 1) {
            this.bottomPanel.setVisibility(View.GONE);
            this.previewLayout.setVisibility(View.GONE);
            this.toggleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBackPressed() {
        // Leaving asks for confirmation first; PhotoPagerAdapter with 1 handles the dialog's
        // dismissal.
        Dialog dialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
        dialog.show();
        dialog.setOnDismissListener(new PhotoPagerAdapter(this, 1));
    }

    public final void refreshSelectedStrip() {
        HorizontalListView selectedList = (HorizontalListView)this.findViewById(R.id.list_view);
        // Does nothing when the layout has no count text.
        if (this.findViewById(R.id.tv_selected_count) != null) {
            ArrayList items = SelectionStore.selectedItems;
            if (items != null) {
                TextView imgCount = (TextView)this.findViewById(R.id.tv_selected_count);
                // The count label is HTML: the selected count, then the unit and a slash, then
                // maxPhotos, each part in its own font color.
                StringBuilder selectCount = new StringBuilder("<font color='#ffc73c'>");
                FileDownloader.appendCount(items, selectCount, "</font>장 / <font color='#ffffff'>");
                FileDownloader.appendAndSetHtml(selectCount, maxPhotos, "</font>장", imgCount);
                // The adapter and its PageHandler are created once and only notified afterwards.
                if (selectedAdapter == null) {
                    PageHandler listener = new PageHandler(this, 2);
                    selectedAdapter = new SelectedPhotoAdapter(this, listener, imageOptions, imageLoader);
                    selectedList.setAdapter(selectedAdapter);
                }
                selectedAdapter.notifyDataSetChanged();
                (new Handler(new HandlerCallback(this, selectedList, 15))).sendEmptyMessageDelayed(0, 300L);
            }
        }
    }

    /**
     * Shows page row in the preview and writes its sheet label; rows past the last page are
     * clamped.
     */
    public final void updatePageIndicator(int row) {
        if (this.previewGallery != null) {
            int page = row;
            // Clamped only from above; a negative row is used as it is.
            if (row > this.pageCount - 1) {
                page = this.pageCount - 1;
            }

            this.currentPage = page;
            this.previewGallery.setSelection(page);
            // Single-sided products count every page as a sheet front, so page 0 reads sheet 1
            // front.
            if (this.ixriTra.singleSide) {
                this.leftPageText.setText("");
                this.pageText.setText(page + 1 + "장 앞면");
                return;
            }
            // Double-sided products pair pages: even pages are fronts, odd pages backs, and the
            // sheet number is page / 2 + 1, so page 3 reads sheet 2 back.
            int side = page % 2;
            if (side == 0) {
                this.leftPageText.setText("");
                this.pageText.setText(page / 2 + 1 + "장 앞면");
            } else if (side == 1) {
                this.leftPageText.setText("");
                this.pageText.setText(page / 2 + 1 + "장 뒷면");
            }
        }
    }

    public final void refreshPreview() {
        // The first call creates and sets the adapter, which draws the current state, so no notify
        // is needed then.
        if (this.previewAdapter == null) {
            this.previewAdapter = new OutputPreviewPageAdapter(this, this.ixriTra);
            this.previewGallery.setAdapter(this.previewAdapter);
            return;
        }
        this.previewAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter, decorations and scroll listener are set up once.
     */
    public final void refreshPhotoGrid() {
        if (this.photoAdapter == null) {
            // SelectImageAdapter wraps groupList directly, so changes to groupList show after
            // notifyDataSetChanged.
            this.photoAdapter = new SelectImageAdapter(this, this.groupList, 16);
            com.google.android.gms.internal.ads.c_2.s(this.photoRecycler, 3);
            // RecyclerTouchListener with 16 receives touches on grid items.
            this.photoRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, 16));
            ResultCallback callback = new ResultCallback(this, 15);
            SpacingDecoration sd = new SpacingDecoration();
            // Separator lines are 1 pixel wide in color -1, which is opaque white in Android's
            // color format.
            sd.lineColor = -1;
            sd.callback = callback;
            sd.lineWidth = 1;
            this.photoRecycler.addItemDecoration(sd);
            this.photoRecycler.setAdapter(this.photoAdapter);
            // The scroll listener added here is a new RecyclerScrollListener with 18, not the
            // scrollListener field.
            this.photoRecycler.addOnScrollListener(new RecyclerScrollListener(this, 18));
        }
        else {
            // Later calls only notify, so groupList has to stay the same list instance; it is
            // final and only cleared and refilled.
            this.photoAdapter.notifyDataSetChanged();
        }
    }

    // 그룹의 모든 사진이 선택되었는지 확인해 그룹 체크 상태를 갱신한다
    public final void updateGroupChecked(int groupIndex) {
        // A header is checked only when every one of its photos, matched by id and the current
        // source, is in SelectionStore; a header with no children ends up checked.
        boolean allSelected = true;
        GalleryItem group = (GalleryItem)this.groupList.get(groupIndex);

        Long id;
        // Stops at the first photo missing from the selection.
        for(int i = 0; i < group.children.size() && allSelected; ++i) {
            // children holds groupList positions; the entry's photoIndex then addresses the photo
            // in the current source.
            int arrayIndex = ((GalleryItem)this.groupList.get((Integer)group.children.get(i))).photoIndex;
            if (this.sourceType == 0) {
                id = ((PhotoItem)PhotoRepository.photos.elementAt(arrayIndex)).id;
            } else {
                id = ((PhotoItem2)((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.elementAt(arrayIndex)).id;
            }

            boolean found = false;

            // Linear scan of the selection for each photo, so one call costs up to children times
            // selected items comparisons.
            for(int j = 0; j < SelectionStore.selectedItems.size(); ++j) {
                if (((SelectedItem)SelectionStore.selectedItems.get(j)).photoId.equals(id) && ((SelectedItem)SelectionStore.selectedItems.get(j)).sourceType == this.sourceType) {
                    found = true;
                    break;
                }
            }

            if (!found) allSelected = false;
        }

        if (allSelected) {
            group.checked = true;
        } else {
            group.checked = false;
        }
    }

    /**
     * Returns the groupList index of the photo entry for photoIndexList[position]; 0 if none
     * matches.
     */
    public final int findGroupIndex(int position) {
        int result = 0;

        // Headers are skipped by view type and the first matching photo entry wins; fillSelection
        // calls this once per photo, each call scanning groupList from the start.
        for(int i = 0; i < this.groupList.size(); ++i) {
            if (((GalleryItem)this.groupList.get(i)).viewType == 2) {
                if ((Integer) this.photoIndexList.get(position) == ((GalleryItem)this.groupList.get(i)).photoIndex) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    public final void startMakeProduct() {
        // finalImgSize collects download URLs and needExport the matching local paths; both go to
        // the editor as "Url_List" and "File_Path".
        ArrayList finalImgSize = new ArrayList<>();
        ArrayList needExport = new ArrayList<>();

        PhotoItem2 photoItem2 = null;
        int u = 0;

        // 아직 내려받지 않은 외부 사진의 주소와 저장 경로를 모은다
        for(u = 0; u < SelectionStore.selectedItems.size(); ++u) {
            SelectedItem item = (SelectedItem)SelectionStore.selectedItems.get(u);
            if (item.sourceType != 0) {
                // For external items photoId doubles as the position in the source's photo list.
                photoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.sourceGroups.elementAt(item.sourceType)).photos.elementAt(item.photoId.intValue());
                File file = new File(PathConstants.sourceDirs[item.sourceType] + photoItem2.fileName);
                // Only photos whose local file is missing are listed for download.
                if (!FileUtils.exists(file)) {
                    FileDownloader.addPath(FileDownloader.addUrl(photoItem2.url, finalImgSize).append(PathConstants.sourceDirs[item.sourceType]), photoItem2.fileName, needExport);
                }
            }
        }

        // pagePhotos is rebuilt from scratch: one list per page and one entry per slot, null for
        // an empty slot.
        this.ixriTra.pagePhotos.clear();

        // Pages and slots are walked in selectStatus order, so pagePhotos uses the same page and
        // slot numbers as SelectedItem.pageIndex and slotIndex.
        for(u = 0; u < this.selectStatus.size(); ++u) {
            ArrayList pagePhotos = FileDownloader.newList();

            for(int i = 0; i < ((ArrayList)this.selectStatus.get(u)).size(); ++i) {
                BookImage nativeRequestModel = new BookImage();
                // A filled slot takes the first selected item recorded for the same page and slot.
                if ((Boolean)((ArrayList)this.selectStatus.get(u)).get(i)) {

                    for(int k = 0; k < SelectionStore.selectedItems.size(); ++k) {
                        SelectedItem check = (SelectedItem)SelectionStore.selectedItems.get(k);
                        if (check.pageIndex == u && check.slotIndex == i) {
                            if (check.sourceType == 0) {
                                PhotoItem checkP = PhotoRepository.findPhoto(check.photoId);
                                nativeRequestModel.id = checkP.id;
                                // The gallery path is stored and its file name derived from it;
                                // size and orientation are read from the file if still unknown.
                                nativeRequestModel.fileName = ImageUtils.getFileName(nativeRequestModel.path = checkP.path);
                                if (checkP.width == 0 || checkP.height == 0) {
                                    checkP.readImageSize();
                                    checkP.orientation = BookUtils.readOrientation(checkP.path);
                                }

                                nativeRequestModel.width = checkP.width;
                                nativeRequestModel.height = checkP.height;
                            } else {
                                PhotoItem2 checkP2 = (PhotoItem2)((PhotoGroup)SelectionStore.sourceGroups.elementAt(check.sourceType)).photos.get(check.photoId.intValue());
                                nativeRequestModel.id = checkP2.id;
                                // An external photo uses its local path under the source directory
                                // but takes its file name from its URL.
                                nativeRequestModel.path = PathConstants.sourceDirs[check.sourceType] + checkP2.fileName;
                                nativeRequestModel.fileName = ImageUtils.getFileName(checkP2.url);
                                nativeRequestModel.width = checkP2.width;
                                nativeRequestModel.height = checkP2.height;
                            }

                            pagePhotos.add(nativeRequestModel);
                            break;
                        }
                    }
                } else {
                    pagePhotos.add(null);
                }
            }

            this.ixriTra.pagePhotos.add(pagePhotos);
        }

        Intent intentMakeProduct;
        // Product type 22 goes to DesignIdMakeProductActivity, every other type to
        // OutputMakeProductActivity, with the same four extras.
        if (this.ixriTra.productType == 22) {
            intentMakeProduct = new Intent(this, DesignIdMakeProductActivity.class);
        }
        else {
            intentMakeProduct = new Intent(this, OutputMakeProductActivity.class);
        }

        // The editor receives the product with pagePhotos filled, the layout, and the two download
        // lists.
        intentMakeProduct.putExtra("Output", this.ixriTra);
        intentMakeProduct.putExtra("Layout", this.pageLayout);
        intentMakeProduct.putExtra("Url_List", finalImgSize);
        intentMakeProduct.putExtra("File_Path", needExport);
        this.startActivity(intentMakeProduct);

        // This screen closes, and the switch runs without animation.
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backButton) {
            this.onBackPressed();
            return;
        }
        // On the first or last page these buttons fall through and do nothing.
        if (id == R.id.btn_prev_page) {
            if (this.currentPage > 0) {
                // updatePageIndicator receives the page after it has been moved.
                updatePageIndicator(--this.currentPage);
                return;
            }
        } else if (id == R.id.btn_next_page) {
            if (this.currentPage < this.pageCount - 1) {
                updatePageIndicator(++this.currentPage);
                return;
            }
        } else {
            // Switches between preview and strip and refreshes only the one now visible.
            if (id == R.id.view_toggle_button) {
                if (gridMode) {
                    this.bottomPanel.setVisibility(View.GONE);
                    this.previewLayout.setVisibility(View.VISIBLE);
                    this.toggleButton.setBackgroundResource(R.drawable.toggle_list_bg);
                    gridMode = false;
                    this.refreshSelectedStrip();
                    return;
                }
                this.bottomPanel.setVisibility(View.VISIBLE);
                this.previewLayout.setVisibility(View.GONE);
                this.toggleButton.setBackgroundResource(R.drawable.toggle_grid_bg);
                gridMode = true;
                this.refreshPreview();
                return;
            }
            if (id == R.id.gallery_photo_list_layout) {
                // gallery_photo_list_layout opens the sort dialog with sortOptions;
                // SortDialogListener with 28 handles the choice.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                builder.setTitle("정렬방식선택");
                SortDialogListener listener = new SortDialogListener(this, 28);
                builder.setItems(sortOptions, listener);
                builder.create().show();
                return;
            }
            // Clicks on the title and on the folder button go to the last branch, which toggles
            // the folder list.
            if (id != R.id.tv_title && id != R.id.btn_title_folder) {
                // A source whose count is 0 sends the user to its login activity for result;
                // otherwise the source is shown directly, the same way onActivityResult does after
                // a login.
                if (id == R.id.btn_source_kakao) {
                    this.allPhotosMode = false;
                    if (((PhotoGroup)SelectionStore.sourceGroups.elementAt(1)).count == 0) {
                        this.startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), requestKakaoLogin);
                        this.overridePendingTransition(0, 0);
                        return;
                    }
                    this.sourceType = this.kakaoSource;
                    this.titleText.setText("카카오스토리");
                    ((ImageView)findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    this.categoryLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    this.allPhotosLayout.setVisibility(View.GONE);
                    this.photoListLayout.setVisibility(View.GONE);
                    this.photoIndexList.clear();

                    for(int i = 0; i < ((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.size(); ++i) {
                        this.photoIndexList.add(i);
                    }
                    this.populateGrid(0);
                    return;
                }
                // Same as the source 1 button, for source 2.
                if (id == R.id.btn_source_google) {
                    this.allPhotosMode = false;
                    if (((PhotoGroup)SelectionStore.sourceGroups.elementAt(2)).count == 0) {
                        this.startActivityForResult(new Intent(this, GoogleSignInActivity.class), this.requestGoogleLogin);
                        this.overridePendingTransition(0, 0);
                        return;
                    }
                    this.sourceType = this.googleSource;
                    this.titleText.setText("구글드라이브");
                    this.categoryLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    this.allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView)findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    this.photoListLayout.setVisibility(View.GONE);
                    this.photoIndexList.clear();

                    for(int i = 0; i < ((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.size(); ++i) {
                        this.photoIndexList.add(i);
                    }

                    this.populateGrid(0);
                    return;
                }
                // Same as the source 1 button, for source 3.
                if (id == R.id.btn_source_facebook) {
                    this.allPhotosMode = false;
                    if (((PhotoGroup)SelectionStore.sourceGroups.elementAt(3)).count == 0) {
                        this.startActivityForResult(new Intent(this, FacebookLoginActivity.class), this.requestFacebookLogin);
                        this.overridePendingTransition(0, 0);
                        return;
                    }
                    this.sourceType = this.facebookSource;
                    this.titleText.setText("페이스북");
                    this.categoryLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    this.allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView)this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    this.photoListLayout.setVisibility(View.GONE);
                    this.photoIndexList.clear();

                    for(int i = 0; i < ((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.size(); ++i) {
                        this.photoIndexList.add(i);
                    }

                    this.populateGrid(0);
                    return;
                }
                // Same as the source 1 button, for source 4.
                if (id == R.id.btn_source_instagram) {
                    this.allPhotosMode = false;
                    if (((PhotoGroup)SelectionStore.sourceGroups.elementAt(4)).count == 0) {
                        this.startActivityForResult(new Intent(this, InstagramLoginActivity.class), this.requestInstagramLogin);
                        this.overridePendingTransition(0, 0);
                        return;
                    }
                    this.sourceType = this.instagramSource;
                    this.titleText.setText("인스타그램");
                    this.categoryLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    this.allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView)this.findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    this.photoListLayout.setVisibility(View.GONE);
                    this.photoIndexList.clear();

                    for(int i = 0; i < ((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.size(); ++i) {
                        this.photoIndexList.add(i);
                    }

                    this.populateGrid(0);
                    return;
                }
                if (id == R.id.folder_toggle_panel) {
                    // A fill pass runs only while slots remain free; pendingCount becomes the size
                    // of the current source or folder.
                    if (SelectionStore.selectedItems.size() < this.maxPhotos) {
                        if (this.sourceType != 0) {
                            this.pendingCount = ((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).count;
                        } else if (this.folderIndex < 0) {
                            this.pendingCount = PhotoRepository.photos.size();
                        } else {
                            this.pendingCount = PhotoRepository.countInFolder(this.folderIndex);
                        }

                        ImageSelectEvent imageSelectEvent = new ImageSelectEvent(this);
                        // Unlike the event in fillSelection, this one sets postcardMode only for
                        // postcard and poster products.
                        if (!BookUtils.getProductName(this.ixriTra.productType).equals("postcard") && !BookUtils.getProductName(this.ixriTra.productType).equals("poster")) {
                            imageSelectEvent.postcardMode = false;
                        } else {
                            imageSelectEvent.postcardMode = true;
                        }

                        // 사용할 수 없는 이미지를 미리 찾아 안내한다
                        for(int i = 0; i < this.pendingCount; ++i) {
                            int imgHeight;
                            int imgWidth;
                            String mimeType;
                            String srcFilePath;
                            long fileSize;
                            int srcType;
                            Long id2;
                            // Gallery photos are read through photoIndexList, external ones by
                            // position i.
                            if (this.sourceType == 0) {
                                PhotoItem photoItem = (PhotoItem)PhotoRepository.photos.elementAt((Integer)this.photoIndexList.get(i));
                                id2 = photoItem.id;
                                imgWidth = photoItem.width;
                                imgHeight = photoItem.height;
                                mimeType = photoItem.mimeType;
                                srcFilePath = photoItem.path;
                                fileSize = photoItem.fileSize;
                                srcType = 0;
                            } else {
                                PhotoItem2 photoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.sourceGroups.elementAt(this.sourceType)).photos.get(i);
                                id2 = photoItem2.id;
                                srcType = this.sourceType;
                                imgWidth = photoItem2.width;
                                imgHeight = photoItem2.height;
                                mimeType = photoItem2.mimeType;
                                srcFilePath = PathConstants.sourceDirs[srcType] + photoItem2.fileName;
                                // For each external photo a DesignSaveTask saves its thumbnail to
                                // the local path plus "_.jpg", the file the preview adapter draws
                                // for remote photos.
                                new DesignSaveTask(this, photoItem2.thumbnailUrl, StringUtils.concat(srcFilePath, "_.jpg"), 8).execute(new Void[0]);
                                // External photos get the 30 MB default, so they never fail the
                                // size test.
                                fileSize = 31457280L;
                            }

                            if (srcType == 0) {
                                imageSelectEvent.remote = false;
                            } else {
                                imageSelectEvent.remote = true;
                            }

                            boolean findSelectedItem = false;

                            // Photos already selected are not reported.
                            for(int k = 0; k < SelectionStore.selectedItems.size(); ++k) {
                                if (((SelectedItem)SelectionStore.selectedItems.get(k)).photoId.equals(id2) && ((SelectedItem)SelectionStore.selectedItems.get(k)).sourceType == srcType) {
                                    findSelectedItem = true;
                                    break;
                                }
                            }

                            if (!findSelectedItem) {
                                // Reasons: "PNG" for a format outside jpg, jpeg, png, heic and
                                // heif, "HIGH" when a side exceeds 13000 pixels, and "SIZE" for
                                // files over 30 MB within that limit; each photo gets at most one
                                // reason.
                                if (!mimeType.toLowerCase().equals("jpg") && !mimeType.toLowerCase().equals("jpeg") && !mimeType.toLowerCase().equals("png") && !mimeType.toLowerCase().equals("heic") && !mimeType.toLowerCase().equals("heif")) {
                                    imageSelectEvent.paths.add(srcFilePath);
                                    imageSelectEvent.reasons.add("PNG");
                                } else if (imgWidth <= 13000 && imgHeight <= 13000) {
                                    if (fileSize > 31457280L) {
                                        imageSelectEvent.paths.add(srcFilePath);
                                        imageSelectEvent.reasons.add("SIZE");
                                    }
                                } else {
                                    imageSelectEvent.paths.add(srcFilePath);
                                    imageSelectEvent.reasons.add("HIGH");
                                }
                            }
                        }

                        // The report only informs the user; the fill pass starts right after it
                        // either way.
                        if (imageSelectEvent.paths.size() > 0) {
                            imageSelectEvent.show();
                        }

                        this.fillSelection(0);
                        return;
                    }
                } else {
                    if (id == R.id.btn_all_clear) {
                        // Each selected photo's count is reset before the selection is emptied,
                        // since this loop needs the items to find their photos; then every slot is
                        // freed and every header unchecked.
                        for (SelectedItem iterItem : (ArrayList<SelectedItem>) SelectionStore.selectedItems) {
                            if (iterItem.sourceType == 0) {
                                PhotoItem phItem = PhotoRepository.findPhoto(iterItem.photoId);
                                phItem.selected = false;
                                phItem.selectCount = 0;
                                continue;
                            }
                            PhotoItem2 phItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.sourceGroups.elementAt(iterItem.sourceType)).photos.elementAt(iterItem.photoId.intValue());
                            phItem2.selectCount = 0;
                        }

                        for(int i = 0; i < this.selectStatus.size(); ++i) {
                            for(int j = 0; j < ((ArrayList)this.selectStatus.get(i)).size(); ++j) {
                                ((ArrayList)this.selectStatus.get(i)).set(j, Boolean.FALSE);
                            }
                        }

                        for(int i = 0; i < this.groupList.size(); ++i) {
                            if (((GalleryItem)this.groupList.get(i)).checked) {
                                ((GalleryItem)this.groupList.get(i)).checked = false;
                            }
                        }

                        //선택 목록도 비운다.
                        this.groupAllowLowResolution = false;
                        // Auto mode and the low-resolution permissions are reset so the next fill
                        // starts from defaults.
                        this.autoFilling = false;
                        this.allowLowResolution = false;
                        SelectionStore.selectedItems.clear();
                        this.refreshPhotoGrid();
                        this.refreshSelectedStrip();
                        this.refreshPreview();
                        return;
                    }
                    if (id == R.id.sort_button_panel) {
                        // With slots still empty the user confirms first, PhotoPagerAdapter with 0
                        // handling the dismissal; a full selection goes straight to
                        // startMakeProduct.
                        if (SelectionStore.selectedItems.size() != maxPhotos) {
                            Dialog dialog = new ConfirmDialog(this, "사진이 전부 채워지지 않았습니다.\n편집 화면으로 이동하시겠습니까?", "예", "아니오");
                            dialog.setOnDismissListener(new PhotoPagerAdapter(this, 0));
                            dialog.show();
                            return;
                        }
                        this.startMakeProduct();
                        return;
                    }
                }
            } else {
                // The first click opens the folder list and hides the source views; the next click
                // closes it and restores the current source, reloading the folder rows for the
                // gallery or re-running the source button's click for sources 1 to 4.
                if (!this.allPhotosMode) {
                    this.allPhotosLayout.setVisibility(View.VISIBLE);
                    this.titleText.setText("모든 사진");
                    ((ImageView)findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_folder_close);
                    this.toggleButton.setVisibility(View.GONE);
                    this.bottomPanel.setVisibility(View.GONE);
                    this.categoryLayout.setVisibility(View.GONE);
                    this.photoListLayout.setVisibility(View.VISIBLE);
                    this.allPhotosMode = true;
                    return;
                }
                this.allPhotosMode = false;
                int var3 = this.sourceType;
                if (var3 == 0) {
                    this.loadAlbumViews();
                    return;
                }
                if (var3 == this.kakaoSource) {
                    this.onClick(this.findViewById(R.id.btn_source_kakao));
                    return;
                }
                if (var3 == this.googleSource) {
                    this.onClick(this.findViewById(R.id.btn_source_google));
                    return;
                }
                if (var3 == this.facebookSource) {
                    this.onClick(this.findViewById(R.id.btn_source_facebook));
                    return;
                }
                if (var3 == this.instagramSource) {
                    this.onClick(this.findViewById(R.id.btn_source_instagram));
                }
            }
        }
    }

    /**
     * Draws each page of the product as a bitmap at a quarter of page size, with the photos
     * currently recorded in SelectionStore for that page.
     */
    public class OutputPreviewPageAdapter extends BaseAdapter {
        /**
         * Horizontal padding of each page view, 35 dp converted to pixels in the constructor.
         */
        private int MARGIN = 0;
        private Context context;
        OutputItem mIxriTra;

        public OutputPreviewPageAdapter(Context c, OutputItem p) {
            this.context = c;
            this.mIxriTra = p;
            MARGIN = ImageUtils.dpToPx(c, 35.0F);
        }

        @Override
        public int getCount() {
            // One view per page, matching the page positions used by updatePageIndicator.
            return OutputSelectDuplicationImageActivity.this.pageCount;
        }

        @Override
        public Object getItem(int arg0) {
            return OutputSelectDuplicationImageActivity.pageList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // A new ImageView and a new bitmap are built on every call.
            ImageView imgView = new ImageView(this.context);
            OutputPage page = (OutputPage) OutputSelectDuplicationImageActivity.pageList.get(arg0);
            ArrayList photoSet = FileDownloader.newList();
            ArrayList selectPhotoList = FileDownloader.newList();

            // 이 페이지의 슬롯마다 선택된 사진을 찾는다
            int i;
            int k;
            // For each slot, the first selected item with this page and slot, or null when none,
            // so selectPhotoList has one entry per slot.
            for (i = 0; i < page.slots.size(); ++i) {
                for (k = 0; k < SelectionStore.selectedItems.size(); ++k) {
                    if (((SelectedItem) SelectionStore.selectedItems.get(k)).pageIndex == arg0 && ((SelectedItem) SelectionStore.selectedItems.get(k)).slotIndex == i) {
                        selectPhotoList.add((SelectedItem) SelectionStore.selectedItems.get(k));
                        break;
                    }
                }

                // k reaching the list size means the inner loop found no match.
                if (k >= SelectionStore.selectedItems.size()) {
                    selectPhotoList.add(null);
                }
            }

            // Each item becomes a PhotoFile carrying path, id, remote flag and the low-resolution
            // flag used for the warning icon.
            for (i = 0; i < selectPhotoList.size(); ++i) {
                if (selectPhotoList.get(i) == null) {
                    photoSet.add(null);
                } else {
                    SelectedItem selI = (SelectedItem) selectPhotoList.get(i);
                    PhotoFile selPhoto = new PhotoFile();
                    selPhoto.lowResolution = selI.lowResolution;
                    if (selI.sourceType == 0) {
                        PhotoItem photoDataItem = PhotoRepository.findPhoto(selI.photoId);
                        if (photoDataItem.path != null) {
                            selPhoto.path = photoDataItem.path;
                        }

                        selPhoto.id = photoDataItem.id;
                        selPhoto.remote = false;
                        // Only gallery photos are loaded here; remote photos are loaded when
                        // drawn, from their thumbnail file.
                        selPhoto.load();
                    } else {
                        // An external item whose position lies past the end of its source list is
                        // skipped without adding an entry to photoSet.
                        if (((PhotoGroup) SelectionStore.sourceGroups.elementAt(selI.sourceType)).photos.size() <= selI.photoId.intValue()) {
                            continue;
                        }

                        PhotoItem2 photoDataItem = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(selI.sourceType)).photos.elementAt(selI.photoId.intValue());
                        String filePath = PathConstants.sourceDirs[selI.sourceType] + photoDataItem.fileName;
                        if (filePath != null) {
                            selPhoto.path = filePath;
                        }

                        selPhoto.id = photoDataItem.id;
                        selPhoto.remote = true;
                    }

                    photoSet.add(selPhoto);
                }
            }

            String key = ((BackgroundItem) mIxriTra.design.backgrounds.get(arg0)).layoutKey;

            for (k = 0; k < OutputSelectDuplicationImageActivity.this.ixriTra.design.backgrounds.size(); ++k) {
                BackgroundItem bg = (BackgroundItem) OutputSelectDuplicationImageActivity.this.ixriTra.design.backgrounds.get(k);
                key = ((BackgroundItem) OutputSelectDuplicationImageActivity.this.ixriTra.design.backgrounds.get(k)).layoutKey;
            }

            k = 0;

            for (int j = 0; j < OutputSelectDuplicationImageActivity.this.pageLayout.sections.size(); ++j) {
                for (int b = 0; b < ((LayoutSection) OutputSelectDuplicationImageActivity.this.pageLayout.sections.get(j)).slots.size(); ++b) {
                    if (((LayoutSlot) ((LayoutSection) OutputSelectDuplicationImageActivity.this.pageLayout.sections.get(j)).slots.get(b)).key.equals(key)) {
                        String slotValue = ((LayoutSlot) ((LayoutSection) OutputSelectDuplicationImageActivity.this.pageLayout.sections.get(j)).slots.get(b)).value;
                        k = 1;
                        break;
                    }
                }

                if (k != 0) {
                    break;
                }
            }

            int productType = OutputSelectDuplicationImageActivity.this.ixriTra.productType;
            ArrayList slots = page.slots;
            Bitmap bitmap;
            // Product type 22 and the other types draw the same way, except that type 22 returns
            // no bitmap for a zero-sized page and outlines empty slots.
            if (productType == 22) {
                Context context = this.context;
                int productId = mIxriTra.productType;
                float pageW = page.getWidth();
                float pageH = page.getHeight();
                if (pageW != 0.0F && pageH != 0.0F) {
                    // Everything is drawn at 0.25 scale: a 2000 x 1500 page gives a 500 x 375
                    // bitmap, and slot coordinates are multiplied by 0.25 before drawing.
                    bitmap = Bitmap.createBitmap((int) (pageW * 0.25F), (int) (pageH * 0.25F), Bitmap.Config.ARGB_8888);
                    Canvas cv = new Canvas(bitmap);
                    Paint mPaint = new BitmapPaint();
                    mPaint.setColor(Color.parseColor("#dddddd"));
                    // This rectangle uses the unscaled page size, so it covers the whole bitmap;
                    // the second rectangle then leaves a 1 pixel edge (4 * 0.25) on the left and
                    // top and ends at (pageW - 4) * 0.25, 499 for a 2000-wide page.
                    cv.drawRect(0.0F, 0.0F, pageW, pageH, mPaint);
                    mPaint.setColor(Color.parseColor("#ffffff"));
                    float mMarginPx = 4;
                    float maginPx = (int) (mMarginPx * 0.25F);
                    cv.drawRect(maginPx, maginPx, (int) ((pageW - mMarginPx) * 0.25F), (int) ((pageH - mMarginPx) * 0.25F), mPaint);
                    // photoSet[n] is drawn into slots[n]; the lists line up because photoSet was
                    // built slot by slot.
                    for (int n = 0; n < photoSet.size(); n++) {
                        PhotoFile photoDataItem = (PhotoFile) photoSet.get(n);
                        SlotItem bg = (SlotItem) slots.get(n);
                        float slotX = bg.x;
                        int l = (int) slotX;
                        float slotY = bg.y;
                        int t = (int) slotY;
                        int r = (int) (slotX + bg.width);
                        int b = (int) (slotY + bg.height);
                        // Slot edges are clamped at 0 on the left and top only.
                        if (l < 0) {
                            l = 0;
                        }
                        if (t < 0) {
                            t = 0;
                        }
                        if (photoDataItem == null) {
                            // 빈 슬롯은 회색 사각형과 흰 테두리로 그린다
                            mPaint.setColor(Color.parseColor("#dddddd"));
                            float left = l * 0.25F;
                            float top = t * 0.25F;
                            float right = r * 0.25F;
                            float bottom = b * 0.25F;
                            cv.drawRect((int) left, (int) top, (int) right, (int) bottom, mPaint);
                            Paint strokePaint = new Paint();
                            // The outline is the fill rectangle shifted 1 pixel up and left.
                            Rect rect = new Rect((int) (left - 1.0F), (int) (top - 1.0F), (int) (right - 1.0F),
                                    (int) (bottom - 1.0F));
                            strokePaint.setStyle(Paint.Style.STROKE);
                            strokePaint.setAntiAlias(true);
                            strokePaint.setStrokeWidth(1.0F);
                            strokePaint.setColor(-1);
                            cv.drawRect(rect, strokePaint);
                        } else {
                            // Remote photos are drawn from the thumbnail saved with the "_.jpg"
                            // suffix; a fresh PhotoFile is built on each call, so the suffix is
                            // added only once.
                            if (photoDataItem.remote) {
                                photoDataItem.path = photoDataItem.path + "_.jpg";
                            }
                            // A slot whose file does not exist stays as page background.
                            if (new File(photoDataItem.path).exists()) {
                                photoDataItem.load();
                                // fitTo with the slot size sets the crop fields read below.
                                photoDataItem.fitTo(bg.width, bg.height);
                                String filePath = photoDataItem.path;
                                // The file is decoded through ImageUtils with 256 and the photo's
                                // orientation.
                                Bitmap orgBitmap = ImageUtils.decodeBitmap(256, photoDataItem.orientation, filePath);
                                if (orgBitmap != null) {
                                    // ratio maps crop coordinates from full photo pixels to the
                                    // decoded bitmap: a 4000-pixel-wide photo decoded to 256
                                    // pixels gives 0.064, so a cropLeft of 500 becomes x 32.
                                    float ratio = (float) orgBitmap.getWidth() / photoDataItem.getWidth();
                                    float cropLeft = photoDataItem.cropLeft;
                                    int calcX = (int) (cropLeft * ratio);
                                    float cropTop = photoDataItem.cropTop;
                                    int calcY = (int) (cropTop * ratio);
                                    int calcWidth = (int) ((photoDataItem.cropRight - cropLeft) * ratio);
                                    int calcHeight = (int) ((photoDataItem.cropBottom - cropTop) * ratio);
                                    // The crop is clamped to the decoded bitmap so that the source
                                    // rectangle stays inside it.
                                    if (calcX < 0) {
                                        calcX = 0;
                                    }
                                    if (calcY < 0) {
                                        calcY = 0;
                                    }
                                    if (calcX + calcWidth > orgBitmap.getWidth()) {
                                        calcWidth = orgBitmap.getWidth() - calcX;
                                    }
                                    if (calcY + calcHeight > orgBitmap.getHeight()) {
                                        calcHeight = orgBitmap.getHeight() - calcY;
                                    }
                                    // An empty crop is skipped, since createBitmap rejects a zero
                                    // width or height.
                                    if (calcWidth != 0 && calcHeight != 0) {
                                        Bitmap croppedBitmap = Bitmap.createBitmap(calcWidth, calcHeight, Bitmap.Config.ARGB_8888);
                                        new Canvas(croppedBitmap)
                                                .drawBitmap(orgBitmap, new Rect(calcX, calcY, calcX + calcWidth, calcY + calcHeight),
                                                new Rect(0, 0, calcWidth, calcHeight), mPaint);
                                        // The decoded bitmap is recycled once the crop is copied,
                                        // and the crop once drawn, so only the page bitmap stays
                                        // alive.
                                        orgBitmap.recycle();
                                        if (croppedBitmap != null) {
                                            Drawable drawableImage = new BitmapDrawable(croppedBitmap);
                                            drawableImage.setBounds((int) (l * 0.25F), (int) (t * 0.25F),
                                                    (int) (r * 0.25F), (int) (b * 0.25F));
                                            drawableImage.draw(cv);
                                            croppedBitmap.recycle();
                                        }
                                        // 해상도가 낮은 사진에는 경고 아이콘을 그린다
                                        if (photoDataItem.lowResolution) {
                                            try {
                                                AssetManager assets = context.getAssets();
                                                // The icon asset is opened twice, once for the
                                                // drawable and once to check that it decodes.
                                                BufferedInputStream buf = new BufferedInputStream(assets.open("utils/low_dimension_alert.png"));
                                                Drawable losImage = new BitmapDrawable(buf);
                                                Bitmap loadBmpLos = BitmapFactory.decodeStream(assets.open("utils/low_dimension_alert.png"));
                                                if (loadBmpLos != null) {
                                                    // The icon is centred on the slot and spans 150
                                                    // units in page space, about 37 pixels at quarter
                                                    // scale: a slot centre of 400 gives bounds from 81
                                                    // to 118.
                                                    int rcenterX = l + (r - l) / 2;
                                                    int rcenterY = t + (b - t) / 2;
                                                    losImage.setBounds((int) ((rcenterX - 75) * 0.25F),
                                                            (int) ((rcenterY - 75) * 0.25F), (int) ((rcenterX + 75) * 0.25F),
                                                            (int) ((rcenterY + 75) * 0.25F));
                                                    losImage.draw(cv);
                                                    loadBmpLos.recycle();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    bitmap = null;
                }
            } else {
                // The other product types build the same quarter-scale canvas, with no check for a
                // zero page size, and fill empty slots without an outline.
                Context context = this.context;
                int productId = mIxriTra.productType;
                float pageW = page.getWidth();
                float pageH = page.getHeight();
                bitmap = Bitmap.createBitmap((int) (pageW * 0.25F), (int) (pageH * 0.25F), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(bitmap);
                Paint mPaint = new BitmapPaint();
                mPaint.setColor(Color.parseColor("#dddddd"));
                cv.drawRect(0.0F, 0.0F, pageW, pageH, mPaint);
                mPaint.setColor(Color.parseColor("#ffffff"));
                float mMarginPx = 4;
                float maginPx = (int) (mMarginPx * 0.25F);
                cv.drawRect(maginPx, maginPx, (int) ((pageW - mMarginPx) * 0.25F), (int) ((pageH - mMarginPx) * 0.25F), mPaint);
                for (int n = 0; n < photoSet.size(); n++) {
                    PhotoFile photoDataItem = (PhotoFile) photoSet.get(n);
                    SlotItem bg = (SlotItem) slots.get(n);
                    float slotX = bg.x;
                    int l = (int) slotX;
                    float slotY = bg.y;
                    int t = (int) slotY;
                    int r = (int) (slotX + bg.width);
                    int b = (int) (slotY + bg.height);
                    if (l < 0) {
                        l = 0;
                    }
                    if (t < 0) {
                        t = 0;
                    }
                    if (photoDataItem == null) {
                        mPaint.setColor(Color.parseColor("#dddddd"));
                        cv.drawRect((int) (l * 0.25F), (int) (t * 0.25F), (int) (r * 0.25F), (int) (b * 0.25F),
                                mPaint);
                    } else {
                        // Same thumbnail rule as the type 22 branch: remote photos are drawn from
                        // their "_.jpg" file.
                        if (photoDataItem.remote) {
                            photoDataItem.path = photoDataItem.path + "_.jpg";
                        }
                        if (new File(photoDataItem.path).exists()) {
                            photoDataItem.load();
                            photoDataItem.fitTo(bg.width, bg.height);
                            String filePath = photoDataItem.path;
                            Bitmap orgBitmap = ImageUtils.decodeBitmap(256, photoDataItem.orientation, filePath);
                            if (orgBitmap != null) {
                                // Same crop mapping and clamping as in the type 22 branch.
                                float ratio = (float) orgBitmap.getWidth() / photoDataItem.getWidth();
                                float cropLeft = photoDataItem.cropLeft;
                                int calcX = (int) (cropLeft * ratio);
                                float cropTop = photoDataItem.cropTop;
                                int calcY = (int) (cropTop * ratio);
                                int calcWidth = (int) ((photoDataItem.cropRight - cropLeft) * ratio);
                                int calcHeight = (int) ((photoDataItem.cropBottom - cropTop) * ratio);
                                if (calcX < 0) {
                                    calcX = 0;
                                }
                                if (calcY < 0) {
                                    calcY = 0;
                                }
                                if (calcX + calcWidth > orgBitmap.getWidth()) {
                                    calcWidth = orgBitmap.getWidth() - calcX;
                                }
                                if (calcY + calcHeight > orgBitmap.getHeight()) {
                                    calcHeight = orgBitmap.getHeight() - calcY;
                                }
                                if (calcWidth != 0 && calcHeight != 0) {
                                    Bitmap croppedBitmap = Bitmap.createBitmap(calcWidth, calcHeight, Bitmap.Config.ARGB_8888);
                                    new Canvas(croppedBitmap)
                                            .drawBitmap(orgBitmap, new Rect(calcX, calcY, calcX + calcWidth, calcY + calcHeight),
                                            new Rect(0, 0, calcWidth, calcHeight), mPaint);
                                    orgBitmap.recycle();
                                    if (croppedBitmap != null) {
                                        Drawable drawableImage = new BitmapDrawable(croppedBitmap);
                                        drawableImage.setBounds((int) (l * 0.25F), (int) (t * 0.25F), (int) (r * 0.25F),
                                                (int) (b * 0.25F));
                                        drawableImage.draw(cv);
                                        croppedBitmap.recycle();
                                    }
                                    // 해상도가 낮은 사진에는 경고 아이콘을 그린다
                                    if (photoDataItem.lowResolution) {
                                        try {
                                            AssetManager assets = context.getAssets();
                                            BufferedInputStream buf = new BufferedInputStream(assets.open("utils/low_dimension_alert.png"));
                                            Drawable losImage = new BitmapDrawable(buf);
                                            Bitmap loadBmpLos = BitmapFactory.decodeStream(assets.open("utils/low_dimension_alert.png"));
                                            if (loadBmpLos != null) {
                                                int rcenterX = l + (r - l) / 2;
                                                int rcenterY = t + (b - t) / 2;
                                                losImage.setBounds((int) ((rcenterX - 75) * 0.25F),
                                                        (int) ((rcenterY - 75) * 0.25F), (int) ((rcenterX + 75) * 0.25F),
                                                        (int) ((rcenterY + 75) * 0.25F));
                                                losImage.draw(cv);
                                                loadBmpLos.recycle();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A null bitmap, from a zero-sized type 22 page, leaves the view empty.
            if (bitmap != null && !bitmap.isRecycled()) {
                imgView.setImageBitmap(bitmap);
            }

            imgView.setAdjustViewBounds(true);
            // Each page fills the gallery item, with MARGIN as horizontal padding on both sides.
            imgView.setLayoutParams(
                    new Gallery.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );
            int margin = MARGIN;
            imgView.setPadding(margin, 0, margin, 0);
            return imgView;
        }
    }

    /** 날짜 묶음 머리를 눌러 묶음 전체를 고르거나 풀었음 (CartListener 의 사진 고르기 콜백이 세운다). */
    public boolean cartDb;
}
