/*
 * Lets the user fill the photo slots of a DicaBook from device photos or from one of four remote
 * sources, then passes the filled book to DicaBookMakeProductActivity. onCreate builds two tables
 * with one row per page of the static mainHandler list: selectStatus, which records whether each
 * slot is filled, and pageSizes, which holds each slot's minimum image size. Every selection is a
 * SelectedItem in the shared SelectionStore.selected list, linking a photo and its source to a
 * page and slot. Every change updates that list and selectStatus together, then refreshes the
 * photo list and, depending on gridMode, either the page preview or the selected strip. Unfinished
 * selections are saved to CartHolder with 34 when the UI is hidden, and onCreate offers them back.
 */
package fenralix.app.dicabook.probook;

import android.app.Activity;
import fenralix.app.R;
import app.model.PhotoItem2;
import app.model.PhotoGroup;
import app.model.SelectedItem;
import model.SelectionStore;

import app.instagram.ActivityTask;
import app.instagram.HandlerCallback;
import app.instagram.ImageLoadTask;
import app.instagram.SelectImageAdapter;
import app.instagram.RecyclerTouchListener;
import app.instagram.RecyclerScrollListener;
import app.instagram.SortDialogListener;

import app.upload.ConfirmDialog;
import app.upload.ImageSelectEvent;

import app.callback.DicaBookLayout;
import app.callback.LayoutSection;
import app.callback.LayoutSlot;

import fenralix.app.photoprint.id.SortComparator;
import storage.CartHolder;
import gridlayout.SpacingDecoration;
import fileutils.FileUtils;
import app.download.DialogDismissHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import views.GalleryItemSelectListener;
import text.StringUtils;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import helpers.FileDownloader;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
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

import androidx.fragment.app.V_2;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.calendar.GroupLoadTask;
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
 * Reads members that it does not declare and so inherits: selectStatus, selectedAdapter,
 * imageLoader, imageOptions, showMessage and isGalleryChanged.
 */
public class DicaBookSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {

    public TextView titleText;
    public LinearLayout pageThumbnailLayout, progressLayout, allPhotosLayout, galleryLayout;
    public RelativeLayout sourceSelectLayout, galleryPanel, sourceLayout, toggleButtonLayout;
    public RecyclerView thumbnailList;
    public TextView leftPageText, rightPageText;

    public SelectImageAdapter groupAdapter;
    public GalleryItem currentGroup;
    public OneFlingGallery previewGallery;

    public DicaBookPreviewPageAdapter previewAdapter;

    /**
     * Set together with currentGroup in toggleGalleryItem, just before GroupLoadTask (kind 12) is
     * started.
     */
    public int pendingCount;
    /**
     * Exclusive upper bound for scanIndex in fillSelection. btnAllFill sets it to the photo count
     * of the current source or folder.
     */
    public int loadLimit;
    /**
     * A negative value means all device photos in PhotoRepository.photos. Otherwise it is compared
     * with folder ids, passed to PhotoRepository.folderPhotoCount, and used by buildPageThumbnails
     * to re-click the matching album row.
     */
    public int folderIndex;
    public PhotoFolder currentAlbum;

    /**
     * Values for sourceType; each also indexes SelectionStore.sources. The value 0, which has no
     * constant, means device photos. The Kakao button and its login result both use
     * localSourceType.
     */
    public final int localSourceType = 1;
    public final int googleSourceType = 2;
    public final int facebookSourceType = 3;
    public final int instagramSourceType = 4;

    /**
     * Request codes for startActivityForResult. The requestSelect result carries a replacement
     * selectStatus; the other four come back from the login screens and open the matching source.
     */
    public final int requestSelect = 10;
    public final int kakaoRequest = 21;
    public final int googleRequest = 22;
    public final int facebookRequest = 23;
    public final int instagramRequest = 24;

    /**
     * Current photo source. The value 0 selects the PhotoRepository branch in every lookup; any
     * other value is an index into SelectionStore.sources.
     */
    public int sourceType = 0;

    /**
     * When true, the bulk branch of fillSelection accepts photos smaller than the target slot.
     * btnReset clears it.
     */
    public boolean forceFill;
    /**
     * Position in photoIds (device photos) or in the source's items (remote photos) that
     * fillSelection is examining.
     */
    public int scanIndex;
    public int thumbSize = 96;
    /**
     * Static list of DicaBookPage objects, one per preview page, which must be filled before
     * onCreate runs. A page's index here equals its row in selectStatus and pageSizes and the
     * SelectedItem.pageIndex that refers to it.
     */
    public static Vector mainHandler;
    public DicaBook dicaBook;
    /**
     * Number of photos the book takes, copied from dicaBook.maxPhotos. Selection stops at this
     * count, and the make-product button asks for confirmation while the count is not reached.
     */
    public int maxPhotoCount;

    /**
     * Flat list shown by groupAdapter. For device photos it holds a date header followed by its
     * photos; for remote sources it holds photos only. buildGallery clears and refills it in
     * place.
     */
    public final ArrayList photoItems = new ArrayList();
    public int sortIndex = 0;
    public final String[] sortLabels = new String[] { "생성일 최신순", "생성일 오래된순" };

    public DicaBookLayout layoutInfo;
    /**
     * Order in which photos are listed and scanned. For device photos it holds Integer indices
     * into PhotoRepository.photos, which buildGallery sorts; the source buttons rebuild it for
     * remote sources.
     */
    public final ArrayList photoIds = new ArrayList();
    /**
     * True shows the page preview gallery and false shows the horizontal strip of selected photos.
     * Each refresh path calls updatePreviewAdapter or refreshSelectedList according to this flag.
     */
    public boolean gridMode = true;
    /**
     * For each page, one minimum ImageSize per slot. It has the same shape as selectStatus because
     * onCreate appends one row to each in the same pass.
     */
    public final ArrayList pageSizes = new ArrayList();
    public final ArrayList spareListA = new ArrayList();
    public final ArrayList spareListB = new ArrayList();

    /**
     * Page shown in the preview gallery. The page buttons and updatePreviewLabels keep it within 0
     * to pageCount - 1.
     */
    public int previewIndex = 0;
    /**
     * Selects the branch of fillSelection that fills every empty slot in a single loop. That
     * branch clears it when it ends, and btnReset clears it too.
     */
    public boolean autoFillActive = false;
    public boolean startupFlag = true;
    /**
     * True while the album and source picker is open. The title text and the all-photos button
     * toggle it.
     */
    public boolean allPhotosMode = false;
    public boolean busy = false;
    /**
     * Lets onResume skip the album rebuild on the first resume after onCreate.
     */
    public boolean firstResume = true;
    public String pendingMessage = "";
    public final ArrayList spareListC = new ArrayList();

    public final Handler firstHandler = new Handler(new AiroAdapterClickListener(this, 0));

    public final ArrayList spareListD = new ArrayList();
    public final ArrayList spareListE = new ArrayList();
    /**
     * Makes the first buildPageThumbnails call open the all-photos row; it is cleared after that.
     */
    public boolean initialSelect = true;
    public final ArrayList spareListF = new ArrayList();

    public final Handler secondHandler = new Handler(new AiroAdapterClickListener(this, 1));
    /** 자동 채우기가 끝날 때 멈추는 처리기 (firstHandler 와 같다) 와 썸네일 표시 방식 (imageOptions, onCreate 에서 정한다) */
    public final Handler loadHandler = firstHandler;
    public com.nostra13.universalimageloader.core.DisplayImageOptions loadOptions;

    /**
     * Number of preview pages, set in onCreate. The preview adapter's getCount returns this value
     * rather than mainHandler.size().
     */
    public int pageCount = 0;
    public final ActivityTask loadRunnable = new ActivityTask(this, 7);

    public Boolean optionalFlag = false;
    // 인스타그램 사진 불러오기 (MediaLoadTask 11): 토큰과 불러올 장수 한도
    public String accessToken = "";
    public final int maxImageCount = 96;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadOptions = imageOptions;

        setContentView(R.layout.layout_make_image);

        // Both extras are required. dicaBook is read two lines below, outside the try block, so a
        // missing DicaBook throws a NullPointerException there; layoutInfo is read later by the
        // preview adapter.
        dicaBook = (DicaBook) getIntent().getSerializableExtra("DicaBook");
        layoutInfo = (DicaBookLayout) getIntent().getSerializableExtra("Layout");

        // Integer division: for example, slotCount 20 gives 20 / 2 + 2 = 12 pages, and slotCount
        // 21 also gives 12.
        this.pageCount = (dicaBook.slotCount / 2) + 2;
        this.maxPhotoCount = dicaBook.maxPhotos;

        // a missing page list or slot stops building the selection tables
        try {
            // Each page in mainHandler gets a row with a false flag and a minimum ImageSize for
            // every slot. Both rows are appended in the same iteration, so selectStatus and
            // pageSizes keep the same indices.
            for (int index = 0; index < mainHandler.size(); index++) {
                ArrayList selectFlags = new ArrayList();
                ArrayList sizes = new ArrayList();
                DicaBookPage page = (DicaBookPage) mainHandler.get(index);
                for (int slotIndex = 0; slotIndex < page.slots.size(); slotIndex++) {
                    selectFlags.add(false);
                    // Cover pages (pageType 1) pass the book's own size code to BookUtils as the
                    // source size, and every other page passes "10x10". The target code is always
                    // the book's.
                    final String sourceSize = (page.pageType == 1) ? BookUtils.getSizeCode(dicaBook.bookType) : "10x10";
                    float halfWidth = page.getWidth() / 2f;
                    page.getHeight();
                    DicaBookSlot slot = (DicaBookSlot) page.slots.get(slotIndex);
                    // The width is computed from half the page width and slotX, and the height
                    // from the full page height and slotY. fillSelection compares a photo's size
                    // against these two numbers.
                    int slotWidth = BookUtils.computeX(halfWidth, sourceSize, slot.slotX, BookUtils.getSizeCode(dicaBook.bookType));
                    page.getWidth();
                    int slotHeight = BookUtils.computeY(page.getHeight(), sourceSize, slot.slotY, BookUtils.getSizeCode(dicaBook.bookType));

                    ImageSize imageSize = new ImageSize();
                    imageSize.width = slotWidth;
                    imageSize.height = slotHeight;
                    sizes.add(imageSize);
                }
                selectStatus.add(selectFlags);
                pageSizes.add(sizes);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        this.titleText = (TextView) findViewById(R.id.titleText);
        titleText.setOnClickListener(this);

        this.pageThumbnailLayout = (LinearLayout) findViewById(R.id.page_thumbnail_layout);
        this.progressLayout = (LinearLayout) findViewById(R.id.loadProgress);

        RelativeLayout croppedLayout = (RelativeLayout) findViewById(R.id.allPhotoTopLayout);
        this.allPhotosLayout = (LinearLayout) findViewById(R.id.image_select_allphoto_layout);
        this.galleryLayout = (LinearLayout) findViewById(R.id.selected_image_gallery);

        ScrollView galleryRootScroller = (ScrollView) findViewById(R.id.photo_root_layout);
        GridView galleryRootGrid = (GridView) findViewById(R.id.galleryRootGrid);
        this.sourceLayout = (RelativeLayout) findViewById(R.id.select_source_layout);
        this.thumbnailList = (RecyclerView) findViewById(R.id.photo_list);

        this.sourceSelectLayout = (RelativeLayout) findViewById(R.id.changeCurrentPageLayout);
        sourceSelectLayout.setVisibility(View.GONE);

        findViewById(R.id.preBtn).setOnClickListener(this);
        findViewById(R.id.makeProductBtn).setOnClickListener(this);
        findViewById(R.id.btnReset).setOnClickListener(this);
        findViewById(R.id.btnAllFill).setOnClickListener(this);
        findViewById(R.id.sortLayout).setOnClickListener(this);
        findViewById(R.id.allPhotoBtn).setOnClickListener(this);
        findViewById(R.id.kakaoBtn).setOnClickListener(this);
        findViewById(R.id.googleBtn).setOnClickListener(this);
        findViewById(R.id.facebookBtn).setOnClickListener(this);
        findViewById(R.id.instagramBtn).setOnClickListener(this);

        this.leftPageText = (TextView) findViewById(R.id.leftPageText);
        this.rightPageText = (TextView) findViewById(R.id.rightPageText);
        findViewById(R.id.leftPageBtn).setOnClickListener(this);
        findViewById(R.id.rightPageBtn).setOnClickListener(this);

        // The title reads 모든 사진 ("all photos") only when PhotoRepository already holds recent
        // photos.
        if (PhotoRepository.recentPhotos.size() > 0) {
            titleText.setText("모든 사진");
        }

        this.galleryPanel = (RelativeLayout) findViewById(R.id.previewGalleryLayout);
        galleryPanel.setVisibility(View.VISIBLE);
        this.toggleButtonLayout = (RelativeLayout) findViewById(R.id.togglePanelBtn);
        toggleButtonLayout.setVisibility(View.VISIBLE);
        toggleButtonLayout.setOnClickListener(this);
        galleryLayout.setVisibility(View.GONE);

        // previewGallery must be found before updatePreviewAdapter, a few lines below, attaches
        // the adapter to it.
        this.previewGallery = (OneFlingGallery) findViewById(R.id.gallery);
        previewGallery.setAlwaysDrawnWithCacheEnabled(true);
        previewGallery.setOnItemSelectedListener(new GalleryItemSelectListener(this, 7));

        // Creates both adapters once. buildGallery and later selection changes only notify them.
        refreshPhotoList();
        updatePreviewAdapter();

        // The screen starts with the page area and the progress view visible, and with the
        // all-fill button hidden.
        allPhotosLayout.setVisibility(View.GONE);
        sourceLayout.setVisibility(View.GONE);
        sourceSelectLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btnAllFill).setVisibility(View.GONE);

        // Once the views are set up, an empty message goes to secondHandler after 50 ms; its
        // callback is AiroAdapterClickListener kind 1.
        secondHandler.sendEmptyMessageDelayed(0, 50L);

        // Reads back the selection that onTrimMemory saved with 34. A non-empty list opens a
        // yes/no dialog, and its DialogDismissHandler (kind 26) receives the saved items.
        CartHolder cartDb = new CartHolder((Object) this, 5);
        cartDb.open();
        ArrayList pendingItems = cartDb.loadSavedItems(34);

        // The database is closed before the dialog opens because it is needed only for the read.
        cartDb.close();
        if (pendingItems.size() > 0) {
            final ConfirmDialog dialog = new ConfirmDialog(this, "사진 선택 후 편집하지 않은 내역이 있습니다.\n이전에 선택했던 사진을 다시 선택할까요?\n단, 이동/삭제된 사진은 제외됩니다.", "예", "아니오");
            dialog.setOnDismissListener(new DialogDismissHandler(26, this, pendingItems));
            dialog.show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The first resume follows onCreate, which has already built everything. Later resumes
        // rebuild the album list only when isGalleryChanged returns true.
        if (!firstResume) {
            if (isGalleryChanged()) {
                buildPageThumbnails();
            }
        } else {
            firstResume = false;
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        // Saves only when the UI is hidden and the edit_auto_save_check preference in
        // fenralix_photo is on, which is its default. The list stored with 34 is what onCreate
        // offers to restore.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("edit_auto_save_check", true)) {
            CartHolder cartDb = new CartHolder((Object) this, 5);
            cartDb.open();
            cartDb.saveItems(SelectionStore.selected, 34);
            cartDb.close();
        }
    }

    /**
     * Gallery adapter that renders each book page as a single bitmap containing the photos
     * currently assigned to its slots.
     */
    public class DicaBookPreviewPageAdapter extends BaseAdapter {
        private int MARGIN = 0;
        private Context context;
        DicaBook mDicaBook;

        public DicaBookPreviewPageAdapter(Context context, DicaBook dicaBook) {
            this.context = context;
            this.mDicaBook = dicaBook;
            // A 35 dp margin, converted to pixels once and applied to the left and right of every
            // page image.
            MARGIN = ImageUtils.dpToPx(context, 35f);
        }

        @Override
        public int getCount() {
            // The count comes from pageCount, which can differ from mainHandler.size(), so getView
            // checks the position against mainHandler before reading from it.
            return pageCount;
        }

        @Override
        public Object getItem(int pageIndex) {
            return mainHandler.get(pageIndex);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built on every call and convertView is ignored. Each call
            // therefore re-renders the page, so notifyDataSetChanged shows the current selection.
            ImageView previewImage = new ImageView(context);
            // A position past the end of mainHandler returns the bare ImageView with no image,
            // padding or layout params.
            if (mainHandler != null && !mainHandler.isEmpty() && mainHandler.size() >= position + 1) {
                DicaBookPage page = (DicaBookPage) mainHandler.get(position);
                final ArrayList files = FileDownloader.newList();
                ArrayList slots = FileDownloader.newList();
                // slots receives one entry per slot of the page: the first SelectedItem whose
                // pageIndex and slotIndex match, or null when none does.
                for (int slotIndex = 0; slotIndex < page.slots.size(); slotIndex++) {
                    boolean foundSlot = false;
                    for (int i = 0; i < SelectionStore.selected.size(); i++) {
                        SelectedItem item = (SelectedItem) SelectionStore.selected.get(i);
                        if (item.pageIndex == position && item.slotIndex == slotIndex) {
                            slots.add(item);
                            foundSlot = true;
                            break;
                        }
                    }
                    if (!foundSlot) {
                        slots.add(null);
                    }
                }
                for (int arrIndex = 0; arrIndex < slots.size(); arrIndex++) {
                    if (slots.get(arrIndex) == null) {
                        files.add(null);
                    } else {
                        SelectedItem item = (SelectedItem) slots.get(arrIndex);
                        final PhotoFile photoFile = new PhotoFile();
                        photoFile.marked = item.marked;
                        // A device photo is found in PhotoRepository by photoId, and loadDetails
                        // runs on the resulting PhotoFile.
                        if (item.sourceType == 0) {
                            PhotoItem photoItem = PhotoRepository.findPhotoById(item.photoId);
                            if (photoItem.path != null) {
                                photoFile.path = photoItem.path;
                            }
                            photoFile.id = photoItem.id;
                            photoFile.remote = false;
                            photoFile.loadDetails();
                        } else {
                            if (((PhotoGroup) SelectionStore.sources.elementAt(item.sourceType)).items.size() <= item.photoId.intValue()) {
                                continue;
                            }
                            PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(item.sourceType)).items.elementAt(item.photoId.intValue());
                            String fullPath = PathConstants.folderPrefixes[item.sourceType] + photoItem2.fileName;
                            if (fullPath != null) {
                                photoFile.path = fullPath;
                            }
                            photoFile.id = photoItem2.id;
                            photoFile.remote = true;
                        }
                        files.add(photoFile);
                    }
                }

                String backgroundKey = "";
                int templatePageIndex = ((position - 1) % 8) + 1;
                for (int keyCheck = 0; keyCheck < mDicaBook.template.backgrounds.size(); keyCheck++) {
                    BackgroundItem itm = (BackgroundItem) mDicaBook.template.backgrounds.get(keyCheck);
                    if (page.pageType == 1 && itm.kind.equals("cover")) {
                        backgroundKey = ((BackgroundItem) mDicaBook.template.backgrounds.get(keyCheck)).imagePath;
                        break;
                    } else if (page.pageType == 7 && itm.kind.equals("page") && Integer.parseInt(itm.pageNumber) == templatePageIndex) {
                        backgroundKey = ((BackgroundItem) mDicaBook.template.backgrounds.get(keyCheck)).imagePath;
                        break;
                    }
                }

                String backgroundPath = "";
                boolean keyMatched = false;
                for (int layoutIndex = 0; layoutIndex < layoutInfo.sections.size(); layoutIndex++) {
                    for (int slotIndex = 0; slotIndex < ((LayoutSection) layoutInfo.sections.get(layoutIndex)).slots.size(); slotIndex++) {
                        if (((LayoutSlot) ((LayoutSection) layoutInfo.sections.get(layoutIndex)).slots.get(slotIndex)).key.equals(backgroundKey)) {
                            keyMatched = true;
                            backgroundPath = ((LayoutSlot) ((LayoutSection) layoutInfo.sections.get(layoutIndex)).slots.get(slotIndex)).value;
                            break;
                        }
                    }
                    if (keyMatched) {
                        break;
                    }
                }

                // renderPage receives the page, the per-slot file list and the book type. A null
                // or recycled bitmap leaves the view empty, but it is still sized and padded.
                Bitmap pageBitmap = BookUtils.renderPage(context, page, files, mDicaBook.bookType);
                if (pageBitmap != null && !pageBitmap.isRecycled()) {
                    previewImage.setImageBitmap(pageBitmap);
                }
                previewImage.setAdjustViewBounds(true);
                previewImage.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                previewImage.setPadding(MARGIN, 0, MARGIN, 0);
            }
            return previewImage;
        }
    }

    /**
     * Sets group.allSelected for the header at photoItems[groupPos]. It becomes true only if every
     * child listed in childIndices is in SelectionStore.selected with the current sourceType. A
     * header with no children ends as true.
     */
    public final void updateGroupState(int groupPos) {
        int relatedCount = 0;
        GalleryItem group = (GalleryItem) photoItems.get(groupPos);
        while (relatedCount < group.childIndices.size()) {
            GalleryItem childItem = (GalleryItem) photoItems.get(((Integer) group.childIndices.get(relatedCount)).intValue());
            int photoIndex = childItem.photoIndex;
            Long photoId;
            // photoIndex points into PhotoRepository.photos for device photos and into the
            // source's items otherwise. The id read there is compared with SelectedItem.photoId.
            if (sourceType == 0) {
                PhotoItem photoItem = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                photoId = Long.valueOf(photoItem.id);
            } else {
                PhotoItem2 photoItem = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.elementAt(photoIndex);
                photoId = Long.valueOf(photoItem.id);
            }
            int matchIndex = -1;
            for (int i2 = 0; i2 < SelectionStore.selected.size(); i2++) {
                if (((SelectedItem) SelectionStore.selected.get(i2)).photoId.equals(photoId) && ((SelectedItem) SelectionStore.selected.get(i2)).sourceType == sourceType) {
                    matchIndex = i2;
                    break;
                }
            }
            // The loop stops at the first unselected child. For example, with three children where
            // the second is unselected, relatedCount ends at 1 instead of 3, so allSelected
            // becomes false.
            if (matchIndex < 0) {
                break;
            }
            relatedCount++;
        }
        if (relatedCount == group.childIndices.size()) {
            group.allSelected = true;
            return;
        }
        group.allSelected = false;
    }

    /**
     * Returns the position in photoItems of the entry with itemType 2 whose photoIndex equals
     * photoIds[size], or 0 when none matches. fillSelection uses the result to reach that photo's
     * groupIndex.
     */
    public final int findGroupIndex(int size) {
        for (int i = 0; i < photoItems.size(); i++) {
            if (((GalleryItem) photoItems.get(i)).itemType == 2 && ((Integer) photoIds.get(size)).intValue() == ((GalleryItem) photoItems.get(i)).photoIndex) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds photoItems from photoIds and then refreshes the list and the side that matches
     * gridMode. Device photos are sorted by listOrder and grouped under date headers; remote
     * photos become a flat list.
     */
    public final void buildGallery(int listOrder) {
        String previousDate = "-1";
        String label = "";
        this.photoItems.clear();
        int lastYear = 0;
        int groupIndex = -1;
        GalleryItem item = null;
        // listOrder 0, 1 and 2 select SortComparator kinds 15, 16 and 17; any other value selects
        // kind 14.
        if (sourceType == 0) {
            if (listOrder == 0) {
                Collections.sort(photoIds, new SortComparator(15));
            } else if (listOrder == 1) {
                Collections.sort(photoIds, new SortComparator(16));
            } else if (listOrder == 2) {
                Collections.sort(photoIds, new SortComparator(17));
            } else {
                Collections.sort(photoIds, new SortComparator(14));
            }

            for (int index = 0; index < photoIds.size(); index++) {
                // A visible value of null counts as visible; only an explicit false hides the
                // photo.
                if (((PhotoItem) PhotoRepository.photos.elementAt(((Integer) photoIds.get(index)).intValue())).visible == null || ((PhotoItem) PhotoRepository.photos.elementAt(((Integer) photoIds.get(index)).intValue())).visible.booleanValue()) {
                    // Consecutive photos that share a dateKey share one header, and a dateKey that
                    // reappears after a different one starts a second header. The first visible
                    // photo always starts a header because previousDate begins as "-1".
                    if (!previousDate.equals(((PhotoItem) PhotoRepository.photos.elementAt(((Integer) photoIds.get(index)).intValue())).dateKey)) {
                        String dateValue = ((PhotoItem) PhotoRepository.photos.elementAt(((Integer) photoIds.get(index)).intValue())).dateKey;
                        // Used as the label when dateKey is empty, equals the excluded fixed
                        // value, or does not split into three parts.
                        label = "촬영일 없음";
                        if (!dateValue.equals("") && !dateValue.equals("1970.1.1")) {
                            // dateKey is split on '.' first, and on '-' if that gives fewer than
                            // three parts. Parts 0, 1 and 2 are parsed as year, month and day, and
                            // a non-numeric part throws NumberFormatException.
                            String[] dateParts = dateValue.split("\\.");
                            if (dateParts.length < 3) {
                                dateParts = dateValue.split("-");
                            }
                            if (dateParts.length >= 3) {
                                Integer yearNum = Integer.valueOf(dateParts[0]);
                                int year = yearNum.intValue();
                                Integer monthNum = Integer.valueOf(dateParts[1]);
                                int month = monthNum.intValue();
                                Integer dayNum = Integer.valueOf(dateParts[2]);
                                String weekDay = FileDownloader.weekdayLabel(dayNum, year, month, "요일");
                                // The year is printed only when it differs from the year of the
                                // previous dated header, so later headers in the same year show
                                // only the month, day and weekday. lastYear starts at 0, so the
                                // first dated header always shows the year.
                                label = lastYear != year ? String.format("%d년 %d월 %d일 %s", yearNum, monthNum, dayNum, weekDay) : String.format("%d월 %d일 %s", monthNum, dayNum, weekDay);
                                lastYear = year;
                            }
                        }
                        // When dateKey equals the today or yesterday string from BookUtils, 오늘
                        // ("today") or 어제 ("yesterday") replaces the formatted label.
                        if (dateValue.equals(BookUtils.getTodayString())) {
                            label = "오늘";
                        } else if (dateValue.equals(BookUtils.getYesterdayString())) {
                            label = "어제";
                        }
                        // Before a new header starts, allSelected is settled for the previous
                        // group, whose children are now all in place.
                        if (groupIndex != -1) {
                            updateGroupState(groupIndex);
                        }
                        item = new GalleryItem(Integer.valueOf(0), 1, label);
                        // groupIndex holds the position that FileDownloader.addGroupItem returns
                        // for the header. Each photo that follows is built with it.
                        groupIndex = FileDownloader.addGroupItem(this.photoItems, item, 1);
                        previousDate = dateValue;
                    }
                    // After adding the photo, its PhotoItem records the photo's position in
                    // photoItems as listIndex.
                    this.photoItems.add(new GalleryItem((Integer) photoIds.get(index), label, groupIndex));
                    ((PhotoItem) PhotoRepository.photos.elementAt(((Integer) photoIds.get(index)).intValue())).listIndex = this.photoItems.size() - 1;
                    FileDownloader.fillGroupItems(this.photoItems, 1, item.childIndices);
                }
            }
            // The last group is never followed by another header, so its state is settled here.
            if (groupIndex != -1) {
                updateGroupState(groupIndex);
            }
        } else {
            // Remote photos get no headers; each entry is built with kind 2 and an empty label.
            for (int index = 0; index < photoIds.size(); index++) {
                this.photoItems.add(new GalleryItem((Integer) photoIds.get(index), 2, ""));
            }
        }
        refreshPhotoList();
        // gridMode decides which side is refreshed and which background the toggle button shows.
        if (gridMode) {
            galleryPanel.setVisibility(View.VISIBLE);
            galleryLayout.setVisibility(View.GONE);
            toggleButtonLayout.setBackgroundResource(R.drawable.no_scroll_y);
            toggleButtonLayout.setVisibility(View.VISIBLE);
            updatePreviewAdapter();
            return;
        }
        galleryPanel.setVisibility(View.GONE);
        galleryLayout.setVisibility(View.VISIBLE);
        toggleButtonLayout.setBackgroundResource(R.drawable.uiimageview79);
        toggleButtonLayout.setVisibility(View.VISIBLE);
        refreshSelectedList();
    }

    /**
     * Converts the current selection into dicaBook.pageImages, opens DicaBookMakeProductActivity
     * and closes this screen. Remote photos that are not yet on disk are collected first and
     * passed as Url_List and File_Path.
     */
    public final void goToMakeProduct() {
        ArrayList urlList = new ArrayList();
        ArrayList fileList = new ArrayList();
        for (int index = 0; index < SelectionStore.selected.size(); index++) {
            SelectedItem item = (SelectedItem) SelectionStore.selected.get(index);
            if (item.sourceType != 0) {
                PhotoItem2 photoItem = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(item.sourceType)).items.elementAt(item.photoId.intValue());
                File localFile = new File(PathConstants.folderPrefixes[item.sourceType] + photoItem.fileName);
                // Only remote photos whose file is missing under their source's folder prefix are
                // listed; items with sourceType 0 are not checked here.
                if (!FileUtils.exists(localFile)) {
                    StringBuilder urlBuilder = FileDownloader.newUrlBuilder(photoItem.folder, urlList);
                    FileDownloader.addFile(urlBuilder.append(PathConstants.folderPrefixes[item.sourceType]), photoItem.fileName, fileList);
                }
            }
        }

        DicaBook selectedBook = this.dicaBook;
        // pageImages is cleared and rebuilt with one list per selectStatus row: a BookImage for
        // each filled slot and null for each empty one.
        selectedBook.pageImages.clear();
        for (int pageIndex = 0; pageIndex < selectStatus.size(); pageIndex++) {
            ArrayList photoList = FileDownloader.newList();
            for (int slotIndex = 0; slotIndex < ((ArrayList) selectStatus.get(pageIndex)).size(); slotIndex++) {
                BookImage bookImage = new BookImage();
                // For a filled slot, the first SelectedItem with this page and slot supplies the
                // image.
                if (((Boolean) ((ArrayList) selectStatus.get(pageIndex)).get(slotIndex)).booleanValue()) {
                    int selectedIndex = 0;
                    while (true) {
                        if (selectedIndex >= SelectionStore.selected.size()) {
                            break;
                        }
                        SelectedItem sourceItem = (SelectedItem) SelectionStore.selected.get(selectedIndex);
                        if (sourceItem.pageIndex == pageIndex && sourceItem.slotIndex == slotIndex) {
                            if (sourceItem.sourceType == 0) {
                                PhotoItem photoItem = PhotoRepository.findPhotoById(sourceItem.photoId);
                                // A zero width or height triggers loadSize and readDate, so the
                                // width, height and date are filled in before they are copied.
                                if (photoItem.width == 0 || photoItem.height == 0) {
                                    photoItem.loadSize();
                                    photoItem.dateText = BookUtils.readDate(photoItem.path);
                                }
                                bookImage.photoId = photoItem.id;
                                bookImage.path = photoItem.path;
                                bookImage.uri = ImageUtils.toUri(bookImage.path);
                                bookImage.width = photoItem.width;
                                bookImage.height = photoItem.height;
                            } else {
                                PhotoItem2 photoItem = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(sourceItem.sourceType)).items.get(sourceItem.photoId.intValue());
                                bookImage.photoId = photoItem.id;
                                bookImage.path = PathConstants.folderPrefixes[sourceItem.sourceType] + photoItem.fileName;
                                // For a remote photo, path is the local prefix plus fileName,
                                // while uri is built from the item's folder.
                                bookImage.uri = ImageUtils.toUri(photoItem.folder);
                                bookImage.width = photoItem.width;
                                bookImage.height = photoItem.height;
                            }
                            photoList.add(bookImage);
                            break;
                        }
                        selectedIndex++;
                    }
                } else {
                    photoList.add(null);
                }
            }
            selectedBook.pageImages.add(photoList);
        }

        Intent intent = new Intent(this, DicaBookMakeProductActivity.class);
        intent.putExtra("DicaBook", this.dicaBook);
        intent.putExtra("Layout", layoutInfo);
        intent.putExtra("Url_List", urlList);
        intent.putExtra("File_Path", fileList);
        // Calling finish right after startActivity removes this screen, and
        // overridePendingTransition(0, 0) turns off the transition animation.
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Places photos into empty slots, starting at startIndex in photoIds or in the source's items.
     * With autoFillActive set, it does this in one loop. Otherwise it handles one photo and calls
     * itself for the next, until scanIndex reaches loadLimit, the selection reaches maxPhotoCount,
     * or a photo too small for its slot opens the ImageSelectEvent dialog.
     */
    public final void fillSelection(int startIndex) {
        // The progress view is shown only on the first call of a run; the recursive calls pass
        // larger indices.
        if (startIndex == 0 && findViewById(R.id.loadProgress) != null) {
            findViewById(R.id.loadProgress).setVisibility(View.VISIBLE);
        }
        // Each call builds its own ImageSelectEvent, so failures recorded in one call never appear
        // in another call's dialog.
        ImageSelectEvent eventDialog = new ImageSelectEvent(this);
        scanIndex = startIndex;
        // Once scanIndex is past loadLimit or the selection is full, execution skips straight to
        // the final refresh at the bottom.
        if (scanIndex < loadLimit && SelectionStore.selected.size() < maxPhotoCount) {
            if (autoFillActive) {
                int totalCount;
                // totalCount is the source's count for remote photos, all device photos when
                // folderIndex is negative, or else that folder's count.
                if (sourceType != 0) {
                    totalCount = ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).count;
                } else if (folderIndex < 0) {
                    totalCount = PhotoRepository.photos.size();
                } else {
                    totalCount = PhotoRepository.folderPhotoCount(folderIndex);
                }
                // Each pass targets the first empty slot in page order. The check against
                // maxPhotoCount ends the loop as soon as the book is full.
                for (int index = scanIndex; index < totalCount && SelectionStore.selected.size() < maxPhotoCount; index++) {
                    SelectedItem selectedEntry = new SelectedItem();
                    PhotoItem photoItem;
                    PhotoItem2 photoItem2;
                    int selectedWidth;
                    int selectedHeight;
                    String fileExt;
                    long fileLimit;
                    if (sourceType == 0) {
                        photoItem = (PhotoItem) PhotoRepository.photos.elementAt(((Integer) photoIds.get(index)).intValue());
                        selectedWidth = photoItem.width;
                        selectedHeight = photoItem.height;
                        selectedEntry.sourceType = 0;
                        selectedEntry.photoId = photoItem.id;
                        fileExt = photoItem.extension;
                        fileLimit = photoItem.fileSize;
                        photoItem2 = null;
                    } else {
                        photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.get(index);
                        selectedWidth = photoItem2.width;
                        selectedHeight = photoItem2.height;
                        selectedEntry.sourceType = sourceType;
                        selectedEntry.photoId = photoItem2.id;
                        fileExt = photoItem2.extension;
                        fileLimit = 31457280L;
                        photoItem = null;
                    }
                    int pageIndex = 0;
                    int slotIndex = 0;
                    // emptySlot only serves to break out of the outer loop. If no slot is empty,
                    // the target stays at page 0, slot 0.
                    int emptySlot = 0;
                    for (int pageLoop = 0; pageLoop < selectStatus.size(); pageLoop++) {
                        for (int slotLoop = 0; slotLoop < ((ArrayList) selectStatus.get(pageLoop)).size(); slotLoop++) {
                            if (!((Boolean) ((ArrayList) selectStatus.get(pageLoop)).get(slotLoop)).booleanValue()) {
                                pageIndex = pageLoop;
                                slotIndex = slotLoop;
                                emptySlot = 1;
                                break;
                            }
                        }
                        if (emptySlot != 0) {
                            break;
                        }
                    }
                    // The target slot's minimum size, taken from the pageSizes table that onCreate
                    // built.
                    int requiredWidth = ((ImageSize) ((ArrayList) pageSizes.get(pageIndex)).get(slotIndex)).width;
                    int requiredHeight = ((ImageSize) ((ArrayList) pageSizes.get(pageIndex)).get(slotIndex)).height;
                    // A photo is accepted if it is not yet selected and its extension, in lower
                    // case, is jpg, jpeg, png, heic or heif. Its width and height must each be at
                    // most 13000, and its fileSize at most 31457280; remote photos are given
                    // exactly that value. It must also meet the slot size unless forceFill is set.
                    // For example, a slot needing 1200 x 800 rejects a 1000 x 900 photo unless
                    // forceFill is true.
                    if (!SelectionStore.contains(SelectionStore.selected, selectedEntry)
                            && (fileExt.toLowerCase().equals("jpg") || fileExt.toLowerCase().equals("jpeg") || fileExt.toLowerCase().equals("png") || fileExt.toLowerCase().equals("heic") || fileExt.toLowerCase().equals("heif"))
                            && selectedWidth <= 13000 && selectedHeight <= 13000 && fileLimit <= 31457280L
                            && (forceFill || (selectedWidth >= requiredWidth && selectedHeight >= requiredHeight))) {
                        if (sourceType == 0) {
                            photoItem.selected = true;
                        } else {
                            photoItem2.getClass();
                        }
                        // The SelectedItem takes the slot's page and slot index, and the matching
                        // selectStatus flag is set in the next statements, so both tables agree on
                        // which slot is taken.
                        selectedEntry.pageIndex = pageIndex;
                        selectedEntry.slotIndex = slotIndex;
                        SelectionStore.selected.add(selectedEntry);
                        ((ArrayList) selectStatus.get(pageIndex)).set(slotIndex, true);
                        previewIndex = pageIndex;
                        if (gridMode) {
                            updatePreviewLabels(pageIndex);
                        }
                    }
                    // Every scanned photo, whether accepted or not, refreshes the allSelected
                    // state of its header through findGroupIndex.
                    updateGroupState(((GalleryItem) photoItems.get(findGroupIndex(index))).groupIndex);
                }
                refreshPhotoList();
                if (gridMode) {
                    updatePreviewAdapter();
                } else {
                    refreshSelectedList();
                }
                if (findViewById(R.id.loadProgress) != null) {
                    findViewById(R.id.loadProgress).setVisibility(View.GONE);
                }
                // Drops any pending message 0 on loadHandler and turns off the bulk mode, so the
                // next run scans one photo at a time.
                loadHandler.removeMessages(0);
                autoFillActive = false;
                return;
            }
            SelectedItem selectedEntry = new SelectedItem();
            PhotoItem photoItem = null;
            PhotoItem2 photoItem2 = null;
            int selectedWidth;
            int selectedHeight;
            String fileExt;
            String filePath;
            long fileLimit;
            // A device photo with a zero width or height has its size and date read now, so the
            // checks below use real values.
            if (sourceType == 0) {
                photoItem = (PhotoItem) PhotoRepository.photos.elementAt(((Integer) photoIds.get(scanIndex)).intValue());
                selectedEntry.photoId = photoItem.id;
                selectedEntry.sourceType = 0;
                if (photoItem.width == 0 || photoItem.height == 0) {
                    photoItem.loadSize();
                    photoItem.dateText = BookUtils.readDate(photoItem.path);
                }
                selectedWidth = photoItem.width;
                selectedHeight = photoItem.height;
                fileExt = photoItem.extension;
                filePath = photoItem.path;
                fileLimit = photoItem.fileSize;
            } else {
                photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.get(scanIndex);
                selectedEntry.photoId = photoItem2.id;
                selectedEntry.sourceType = sourceType;
                selectedWidth = photoItem2.width;
                selectedHeight = photoItem2.height;
                fileExt = photoItem2.extension;
                filePath = PathConstants.folderPrefixes[selectedEntry.sourceType] + photoItem2.fileName;
                fileLimit = 31457280L;
            }
            if (selectedEntry.sourceType == 0) {
                eventDialog.isRemote = false;
            } else {
                eventDialog.isRemote = true;
            }
            int pageIndex = 0;
            int slotIndex = 0;
            int emptySlot = 0;
            for (int pageLoop = 0; pageLoop < selectStatus.size(); pageLoop++) {
                for (int slotLoop = 0; slotLoop < ((ArrayList) selectStatus.get(pageLoop)).size(); slotLoop++) {
                    if (!((Boolean) ((ArrayList) selectStatus.get(pageLoop)).get(slotLoop)).booleanValue()) {
                        pageIndex = pageLoop;
                        slotIndex = slotLoop;
                        emptySlot = 1;
                        break;
                    }
                }
                if (emptySlot != 0) {
                    break;
                }
            }
            int requiredWidth = ((ImageSize) ((ArrayList) pageSizes.get(pageIndex)).get(slotIndex)).width;
            int requiredHeight = ((ImageSize) ((ArrayList) pageSizes.get(pageIndex)).get(slotIndex)).height;
            // An already selected photo is skipped. Any other photo is skipped if its format, size
            // or fileSize fails, taken if it meets the slot size, and held for the dialog if it is
            // too small.
            if (!SelectionStore.contains(SelectionStore.selected, selectedEntry)) {
                if ((!fileExt.toLowerCase().equals("jpg") && !fileExt.toLowerCase().equals("jpeg") && !fileExt.toLowerCase().equals("png") && !fileExt.toLowerCase().equals("heic") && !fileExt.toLowerCase().equals("heif"))
                        || selectedWidth > 13000 || selectedHeight > 13000 || fileLimit > 31457280L) {
                    updateGroupState(((GalleryItem) photoItems.get(findGroupIndex(scanIndex))).groupIndex);
                    // The pre-increment moves to the next photo. Reaching loadLimit or a full
                    // selection ends the run with the usual refresh; otherwise the method
                    // recurses.
                    if (++scanIndex >= loadLimit || SelectionStore.selected.size() >= maxPhotoCount) {
                        refreshPhotoList();
                        if (gridMode) {
                            updatePreviewAdapter();
                        } else {
                            refreshSelectedList();
                        }
                        if (findViewById(R.id.loadProgress) != null) {
                            findViewById(R.id.loadProgress).setVisibility(View.GONE);
                        }
                        loadHandler.removeMessages(0);
                        return;
                    }
                    fillSelection(scanIndex);
                } else if (selectedWidth >= requiredWidth && selectedHeight >= requiredHeight) {
                    if (selectedEntry.sourceType == 0) {
                        photoItem.selected = true;
                    } else {
                        photoItem2.getClass();
                    }
                    selectedEntry.pageIndex = pageIndex;
                    selectedEntry.slotIndex = slotIndex;
                    // A photo placed this way starts unmarked.
                    selectedEntry.marked = false;
                    SelectionStore.selected.add(selectedEntry);
                    ((ArrayList) selectStatus.get(pageIndex)).set(slotIndex, true);
                    previewIndex = pageIndex;
                    // The preview jumps to the page that has just received the photo.
                    updatePreviewLabels(pageIndex);
                    updateGroupState(((GalleryItem) photoItems.get(findGroupIndex(scanIndex))).groupIndex);
                    if (++scanIndex >= loadLimit || SelectionStore.selected.size() >= maxPhotoCount) {
                        refreshPhotoList();
                        if (gridMode) {
                            updatePreviewAdapter();
                        } else {
                            refreshSelectedList();
                        }
                        if (findViewById(R.id.loadProgress) != null) {
                            findViewById(R.id.loadProgress).setVisibility(View.GONE);
                        }
                        loadHandler.removeMessages(0);
                        return;
                    }
                    fillSelection(scanIndex);
                } else {
                    // the resolution is too low: mark it and let the user decide in the dialog
                    if (selectedEntry.sourceType == 0) {
                        ((PhotoItem) PhotoRepository.photos.elementAt(((Integer) photoIds.get(scanIndex)).intValue())).selected = true;
                    } else {
                        ((PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.get(scanIndex)).getClass();
                    }
                    // The dialog receives the slot's minimum size, the photo's size, and the
                    // photo's path with reason LOW. SelectionDismissListener (kind 1) keeps the
                    // entry, the photo and the target page and slot for when the dialog is closed.
                    eventDialog.requiredWidth = requiredWidth;
                    eventDialog.requiredHeight = requiredHeight;
                    eventDialog.imageWidth = selectedWidth;
                    eventDialog.imageHeight = selectedHeight;
                    eventDialog.failedPaths.add(filePath);
                    eventDialog.failedReasons.add("LOW");
                }
            } else {
                updateGroupState(((GalleryItem) photoItems.get(findGroupIndex(scanIndex))).groupIndex);
                if (++scanIndex >= loadLimit || SelectionStore.selected.size() >= maxPhotoCount) {
                    refreshPhotoList();
                    if (gridMode) {
                        updatePreviewAdapter();
                    } else {
                        refreshSelectedList();
                    }
                    if (findViewById(R.id.loadProgress) != null) {
                        findViewById(R.id.loadProgress).setVisibility(View.GONE);
                    }
                    loadHandler.removeMessages(0);
                    return;
                }
                fillSelection(scanIndex);
            }
            // Only the low-resolution branch adds to failedPaths. Calls that return from a
            // recursive call reach this point with an empty list and return without showing a
            // dialog. The dismiss listener is attached after show.
            if (eventDialog.failedPaths.size() > 0) {
                eventDialog.show();
                eventDialog.setOnDismissListener(new SelectionDismissListener(this, selectedEntry, photoItem, photoItem2, pageIndex, slotIndex, 1));
            }
            return;
        }
        // Reached when the entry guard fails. It refreshes for the current mode, hides the
        // progress view and drops pending message 0.
        refreshPhotoList();
        if (gridMode) {
            updatePreviewAdapter();
        } else {
            refreshSelectedList();
        }
        if (findViewById(R.id.loadProgress) != null) {
            findViewById(R.id.loadProgress).setVisibility(View.GONE);
        }
        loadHandler.removeMessages(0);
    }

    /**
     * Takes the item at listIndex from the adapter's data and toggles it.
     */
    public static void toggleGalleryItem(DicaBookSelectImageActivity activity, int listIndex) {
        toggleGalleryItem(activity, listIndex, (GalleryItem) activity.groupAdapter.getData().get(listIndex));
    }

    /** item: the header at listIndex, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleGalleryItem(DicaBookSelectImageActivity activity, int listIndex, GalleryItem item) {
        // A header with no children does nothing.
        if (item.childIndices.size() == 0) {
            return;
        }
        // A fully selected group is cleared. Its children are read from the adapter data at
        // listIndex + 1 through listIndex + n, so they must follow the header directly; for
        // example, a header at position 4 with three children reads positions 5, 6 and 7.
        if (item.allSelected) {
            item.allSelected = false;
            int total = 0;
            PhotoItem photoItem = null;
            PhotoItem2 photoItem2 = null;
            for (int start = 1; start <= item.childIndices.size(); start++) {
                GalleryItem child = (GalleryItem) activity.groupAdapter.getData().get(listIndex + start);
                total = child.photoIndex;
                Long photoId;
                if (activity.sourceType == 0) {
                    photoItem = (PhotoItem) PhotoRepository.photos.elementAt(total);
                    photoId = Long.valueOf(photoItem.id);
                } else {
                    photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(activity.sourceType)).items.elementAt(total);
                    photoId = Long.valueOf(photoItem2.id);
                }
                int matchIndex = -1;
                for (int i = 0; i < SelectionStore.selected.size(); i++) {
                    if (((SelectedItem) SelectionStore.selected.get(i)).photoId.equals(photoId) && ((SelectedItem) SelectionStore.selected.get(i)).sourceType == activity.sourceType) {
                        matchIndex = i;
                        break;
                    }
                }
                // Only children found in the selection are removed. Each removal frees its slot in
                // selectStatus and, in grid mode, moves the preview to that page.
                if (matchIndex >= 0) {
                    SelectedItem detail = (SelectedItem) SelectionStore.selected.get(matchIndex);
                    if (detail.sourceType == 0) {
                        photoItem.selected = false;
                    } else {
                        photoItem2.getClass();
                    }
                    SelectionStore.remove(SelectionStore.selected, detail);
                    ((ArrayList) activity.selectStatus.get(detail.pageIndex)).set(detail.slotIndex, false);
                    if (activity.gridMode) {
                        activity.updatePreviewLabels(detail.pageIndex);
                        activity.updatePreviewAdapter();
                    } else {
                        activity.refreshSelectedList();
                    }
                }
            }
            activity.refreshPhotoList();
        } else if (SelectionStore.selected.size() == activity.maxPhotoCount) {
            activity.showMessage(activity.maxPhotoCount + "장의 사진을 선택해 주십시오.");
        } else {
            // Otherwise the group and its child count are stored on the activity, and
            // GroupLoadTask (kind 12) is started.
            activity.currentGroup = item;
            activity.pendingCount = item.childIndices.size();
            new GroupLoadTask(activity, 12).execute(new Void[0]);
        }
    }

    /**
     * Moves the preview gallery to pageIndex and labels the two halves of the spread. Page 0 shows
     * the back and front cover, page 1 the prologue and the last page the epilogue. Any page n in
     * between shows pages 2n - 2 and 2n - 1; for example, pageIndex 3 gives 4P and 5P. The method
     * does nothing while previewGallery is null.
     */
    public final void updatePreviewLabels(int pageIndex) {
        if (previewGallery != null) {
            // Only the upper end is clamped, to the last page.
            if (pageIndex > pageCount - 1) {
                pageIndex = pageCount - 1;
            }
            previewIndex = pageIndex;
            previewGallery.setSelection(pageIndex);
            if (pageIndex == 0) {
                leftPageText.setText("커버 뒤");
                rightPageText.setText("커버 앞");
            } else if (pageIndex == 1) {
                leftPageText.setText("프롤로그");
                rightPageText.setText("프롤로그");
            } else if (pageIndex == pageCount - 1) {
                leftPageText.setText("에필로그");
                rightPageText.setText("에필로그");
            } else {
                leftPageText.setText((pageIndex * 2) - 2 + "P");
                rightPageText.setText((pageIndex * 2) - 1 + "P");
            }
        }
    }

    /**
     * On the first call it creates the preview adapter and attaches it to previewGallery; later
     * calls only notify it, which makes the pages render again from the current selection.
     */
    public final void updatePreviewAdapter() {
        if (previewAdapter == null) {
            this.previewAdapter = new DicaBookPreviewPageAdapter(this, dicaBook);
            previewGallery.setAdapter(this.previewAdapter);
            return;
        }
        previewAdapter.notifyDataSetChanged();
    }

    /**
     * On the first call it sets up thumbnailList with the adapter over photoItems, a touch
     * listener, a spacing decoration and a scroll listener; later calls only notify the adapter.
     * photoItems is final and is refilled in place by buildGallery.
     */
    public final void refreshPhotoList() {
        if (groupAdapter == null) {
            groupAdapter = new SelectImageAdapter(this, photoItems, 7);
            com.google.android.gms.internal.ads.c_2.s(thumbnailList, 3);
            thumbnailList.addOnItemTouchListener(new RecyclerTouchListener(this, 7));
            V_2 offsetSource = new V_2(this, 16);
            RecyclerView listView = thumbnailList;
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.dividerColor = -1;
            decoration.offsetSource = offsetSource;
            decoration.orientation = 1;
            listView.addItemDecoration(decoration);
            thumbnailList.setAdapter(groupAdapter);
            thumbnailList.addOnScrollListener(new RecyclerScrollListener(this, 9));
        } else {
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the selected-count label and the horizontal strip of selected photos. It does
     * nothing when the photo_count_title view is absent or SelectionStore.selected is null.
     */
    public final void refreshSelectedList() {
        HorizontalListView selectedWrapper = (HorizontalListView) findViewById(R.id.horizontalListView);
        if (findViewById(R.id.photo_count_title) != null && SelectionStore.selected != null) {
            TextView countLabel = (TextView) findViewById(R.id.photo_count_title);
            StringBuilder text = new StringBuilder();
            // The label is built as HTML-style text: the selected count in #ffc73c, then 장 /
            // ("photos /"), then maxPhotoCount in #ffffff, then 장. The FileDownloader helpers
            // receive the builder and countLabel.
            text.append("<font color='#ffc73c'>");
            FileDownloader.appendSelectedCount(SelectionStore.selected, text, "</font>장 / <font color='#ffffff'>");
            FileDownloader.setCountLabel(text, maxPhotoCount, "</font>장", countLabel);
            // SelectedPhotoAdapter is created once, with DuplicationSelectionListener kind 2, and
            // attached to the strip; every later call only notifies it.
            if (selectedAdapter == null) {
                DuplicationSelectionListener listener = new DuplicationSelectionListener(this, 2);
                selectedAdapter = new SelectedPhotoAdapter(this, listener, loadOptions, imageLoader);
                selectedWrapper.setAdapter(selectedAdapter);
            }
            selectedAdapter.notifyDataSetChanged();
            // After 300 ms, a HandlerCallback of kind 6 receives the strip view.
            new Handler(new HandlerCallback(this, selectedWrapper, 6)).sendEmptyMessageDelayed(0, 300L);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled login leaves the current source
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestSelect) {
                // The returned SelectStatus table replaces selectStatus as a whole;
                // SelectionStore.selected is not touched here.
                selectStatus = (ArrayList) data.getSerializableExtra("SelectStatus");
                refreshPhotoList();
                if (gridMode) {
                    updatePreviewAdapter();
                } else {
                    refreshSelectedList();
                }
                return;
            } else if (requestCode == kakaoRequest) {
                // Same setup as the Kakao button, but without its empty-source check, because this
                // point is reached only after the login screen returns OK.
                sourceType = localSourceType;
                titleText.setText("카카오스토리");
                sourceSelectLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.sortLayout).setVisibility(View.GONE);
                sourceLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.imgTitleType)).setImageResource(R.drawable.btm_ic21);
                allPhotosLayout.setVisibility(View.GONE);
                photoIds.clear();
                for (int itemIndex = 0; itemIndex < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.size(); itemIndex = androidx.concurrent.futures.a_2.d(itemIndex, photoIds, itemIndex, 1)) {
                }
                buildGallery(0);
                return;
            } else if (requestCode == googleRequest) {
                sourceType = googleSourceType;
                titleText.setText("구글드라이브");
                sourceSelectLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.sortLayout).setVisibility(View.GONE);
                sourceLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.imgTitleType)).setImageResource(R.drawable.btm_ic21);
                allPhotosLayout.setVisibility(View.GONE);
                photoIds.clear();
                for (int itemIndex = 0; itemIndex < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.size(); itemIndex = androidx.concurrent.futures.a_2.d(itemIndex, photoIds, itemIndex, 1)) {
                }
                buildGallery(0);
                return;
            } else if (requestCode == facebookRequest) {
                sourceType = facebookSourceType;
                titleText.setText("페이스북");
                sourceSelectLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.sortLayout).setVisibility(View.GONE);
                sourceLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.imgTitleType)).setImageResource(R.drawable.btm_ic21);
                allPhotosLayout.setVisibility(View.GONE);
                photoIds.clear();
                for (int itemIndex = 0; itemIndex < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.size(); itemIndex = androidx.concurrent.futures.a_2.d(itemIndex, photoIds, itemIndex, 1)) {
                }
                buildGallery(0);
                return;
            } else if (requestCode == instagramRequest) {
                sourceType = instagramSourceType;
                titleText.setText("인스타그램");
                sourceSelectLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.sortLayout).setVisibility(View.GONE);
                sourceLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.imgTitleType)).setImageResource(R.drawable.btm_ic21);
                allPhotosLayout.setVisibility(View.GONE);
                photoIds.clear();
                for (int itemIndex = 0; itemIndex < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.size(); itemIndex = androidx.concurrent.futures.a_2.d(itemIndex, photoIds, itemIndex, 1)) {
                }
                buildGallery(0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called, so the back key only opens this confirmation dialog.
        // DuplicationCheckClickListener (kind 1) acts when the dialog is dismissed.
        final ConfirmDialog dialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
        dialog.show();
        dialog.setOnDismissListener(new DuplicationCheckClickListener(this, 1));
    }

    @Override
    public void onClick(View view) {
        int previousId;
        if (view.getId() == R.id.preBtn) {
            onBackPressed();
        } else if (view.getId() == R.id.leftPageBtn) {
            // The page buttons move previewIndex by one, within 0 to pageCount - 1, and relabel
            // the spread.
            if (previewIndex > 0) {
                previewIndex--;
                updatePreviewLabels(previewIndex);
            }
        } else if (view.getId() == R.id.rightPageBtn) {
            if (previewIndex < pageCount - 1) {
                previewIndex++;
                updatePreviewLabels(previewIndex);
            }
        } else if (view.getId() == R.id.togglePanelBtn) {
            // Switches between the preview gallery and the selected strip. The flag changes
            // together with the views, so later refreshes update the side that is visible.
            if (gridMode) {
                galleryPanel.setVisibility(View.GONE);
                galleryLayout.setVisibility(View.VISIBLE);
                toggleButtonLayout.setBackgroundResource(R.drawable.uiimageview79);
                gridMode = false;
                refreshSelectedList();
                return;
            }
            galleryPanel.setVisibility(View.VISIBLE);
            galleryLayout.setVisibility(View.GONE);
            toggleButtonLayout.setBackgroundResource(R.drawable.no_scroll_y);
            gridMode = true;
            updatePreviewAdapter();
        } else if (view.getId() == R.id.sortLayout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
            builder.setTitle("정렬방식선택");
            SortDialogListener sortListener = new SortDialogListener(this, 19);
            builder.setItems(sortLabels, sortListener);
            builder.create().show();
        } else if (view.getId() == R.id.titleText || view.getId() == R.id.allPhotoBtn) {
            // Closing the picker returns to the previous source. Device photos rebuild the album
            // list, and remote sources replay their source button, which reloads photoIds and the
            // list.
            if (allPhotosMode) {
                allPhotosMode = false;
                previousId = sourceType;
                if (previousId == 0) {
                    buildPageThumbnails();
                    return;
                } else if (previousId == this.localSourceType) {
                    onClick(findViewById(R.id.kakaoBtn));
                    return;
                } else if (previousId == this.googleSourceType) {
                    onClick(findViewById(R.id.googleBtn));
                    return;
                } else if (previousId == this.facebookSourceType) {
                    onClick(findViewById(R.id.facebookBtn));
                    return;
                } else if (previousId == this.instagramSourceType) {
                    onClick(findViewById(R.id.instagramBtn));
                    return;
                } else {
                    return;
                }
            }
            // Opening the picker hides the preview and the toggle button and shows the album and
            // source list.
            sourceLayout.setVisibility(View.VISIBLE);
            titleText.setText("모든 사진");
            ((ImageView) findViewById(R.id.imgTitleType)).setImageResource(R.drawable.btm_ic22);
            toggleButtonLayout.setVisibility(View.GONE);
            galleryPanel.setVisibility(View.GONE);
            sourceSelectLayout.setVisibility(View.GONE);
            allPhotosLayout.setVisibility(View.VISIBLE);
            allPhotosMode = true;
        } else if (view.getId() == R.id.makeProductBtn) {
            // An incomplete book asks for confirmation first, and DuplicationCheckClickListener
            // (kind 0) handles the answer.
            if (SelectionStore.selected.size() != maxPhotoCount) {
                final ConfirmDialog dialog = new ConfirmDialog(this, "사진이 전부 채워지지 않았습니다.\n편집 화면으로 이동하시겠습니까?", "예", "아니오");
                dialog.setOnDismissListener(new DuplicationCheckClickListener(this, 0));
                dialog.show();
                return;
            }
            goToMakeProduct();
        } else if (view.getId() == R.id.btnReset) {
            // The per-photo selected flags are cleared while SelectionStore.selected still lists
            // the photos. Only after that are the list, every selectStatus flag and every group's
            // allSelected reset, so all views show an empty book.
            for (SelectedItem slotItem : (ArrayList<SelectedItem>) SelectionStore.selected) {
                if (slotItem.sourceType == 0) {
                    PhotoRepository.findPhotoById(slotItem.photoId).selected = false;
                } else {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(slotItem.sourceType)).items.elementAt(slotItem.photoId.intValue())).getClass();
                }
            }
            for (int pageRow = 0; pageRow < selectStatus.size(); pageRow++) {
                for (int slotCol = 0; slotCol < ((ArrayList) selectStatus.get(pageRow)).size(); slotCol++) {
                    ((ArrayList) selectStatus.get(pageRow)).set(slotCol, false);
                }
            }
            for (int itemRow = 0; itemRow < photoItems.size(); itemRow++) {
                if (((GalleryItem) photoItems.get(itemRow)).allSelected) {
                    ((GalleryItem) photoItems.get(itemRow)).allSelected = false;
                }
            }
            autoFillActive = false;
            forceFill = false;
            SelectionStore.selected.clear();
            refreshPhotoList();
            if (gridMode) {
                updatePreviewAdapter();
            }
            // refreshSelectedList runs in both modes, so the count label is reset to 0 as well.
            refreshSelectedList();
        } else if (view.getId() == R.id.btnAllFill) {
            // All-fill runs only while the book has room left. It sets loadLimit to the current
            // source's or folder's photo count, checks every unselected photo first, and then
            // starts fillSelection at 0.
            if (SelectionStore.selected.size() < maxPhotoCount) {
                if (sourceType != 0) {
                    loadLimit = ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).count;
                } else if (folderIndex < 0) {
                    loadLimit = PhotoRepository.photos.size();
                } else {
                    loadLimit = PhotoRepository.folderPhotoCount(folderIndex);
                }
                ImageSelectEvent eventDialog = new ImageSelectEvent(this);
                for (int itemIndex = 0; itemIndex < loadLimit; itemIndex++) {
                    Long photoId;
                    String extLabel;
                    long fileLimit;
                    int fileWidth;
                    int fileHeight;
                    String sourcePath;
                    int sourceTag;
                    if (sourceType == 0) {
                        PhotoItem photoItem = (PhotoItem) PhotoRepository.photos.elementAt(((Integer) photoIds.get(itemIndex)).intValue());
                        photoId = photoItem.id;
                        sourcePath = photoItem.path;
                        sourceTag = 0;
                        extLabel = photoItem.extension;
                        fileWidth = photoItem.width;
                        fileHeight = photoItem.height;
                        fileLimit = photoItem.fileSize;
                    } else {
                        PhotoItem2 photoItem = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.get(itemIndex);
                        photoId = photoItem.id;
                        sourceTag = sourceType;
                        extLabel = photoItem.extension;
                        fileWidth = photoItem.width;
                        fileHeight = photoItem.height;
                        sourcePath = PathConstants.folderPrefixes[sourceTag] + photoItem.fileName;
                        // Each remote photo starts an ImageLoadTask (kind 22) for its
                        // thumbnailUrl, with a target built from sourcePath and "_.jpg".
                        new ImageLoadTask(this, photoItem.thumbnailUrl, StringUtils.appendSuffix(sourcePath, "_.jpg"), 22).execute(new Void[0]);
                        fileLimit = 31457280L;
                    }
                    if (sourceTag == 0) {
                        eventDialog.isRemote = false;
                    } else {
                        eventDialog.isRemote = true;
                    }
                    // Photos that are already selected are not checked.
                    int duplicateFound = -1;
                    for (int i = 0; i < SelectionStore.selected.size(); i++) {
                        if (((SelectedItem) SelectionStore.selected.get(i)).photoId.equals(photoId) && ((SelectedItem) SelectionStore.selected.get(i)).sourceType == sourceTag) {
                            duplicateFound = i;
                            break;
                        }
                    }
                    if (duplicateFound < 0) {
                        // Only the first failing rule is recorded: PNG for any extension other
                        // than jpg, jpeg, png, heic and heif; HIGH for a width or height above
                        // 13000; SIZE for a fileSize above 31457280. The slot size is not checked
                        // here, because that needs the target slot that fillSelection finds.
                        if (!extLabel.toLowerCase().equals("jpg") && !extLabel.toLowerCase().equals("jpeg") && !extLabel.toLowerCase().equals("png") && !extLabel.toLowerCase().equals("heic") && !extLabel.toLowerCase().equals("heif")) {
                            eventDialog.failedPaths.add(sourcePath);
                            eventDialog.failedReasons.add("PNG");
                        } else if (fileWidth > 13000 || fileHeight > 13000) {
                            eventDialog.failedPaths.add(sourcePath);
                            eventDialog.failedReasons.add("HIGH");
                        } else if (fileLimit > 31457280) {
                            eventDialog.failedPaths.add(sourcePath);
                            eventDialog.failedReasons.add("SIZE");
                        }
                    }
                }
                if (eventDialog.failedPaths.size() > 0) {
                    eventDialog.show();
                }
                // fillSelection uses its bulk branch only if autoFillActive is already true; this
                // handler does not set it.
                fillSelection(0);
                return;
            }
        } else if (view.getId() == R.id.kakaoBtn) {
            allPhotosMode = false;
            // When a source's count is 0, its login screen opens first, and onActivityResult then
            // opens the source under kakaoRequest. The other three buttons follow the same pattern
            // with their own request codes.
            if (((PhotoGroup) SelectionStore.sources.elementAt(1)).count == 0) {
                startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), kakaoRequest);
                overridePendingTransition(0, 0);
                return;
            }
            // The Kakao source uses localSourceType (1) as its index into SelectionStore.sources.
            sourceType = localSourceType;
            titleText.setText("카카오스토리");
            ((ImageView) findViewById(R.id.imgTitleType)).setImageResource(R.drawable.btm_ic21);
            sourceSelectLayout.setVisibility(View.VISIBLE);
            // Sorting is hidden for remote sources, because buildGallery lists them in photoIds
            // order without sorting or date headers.
            findViewById(R.id.sortLayout).setVisibility(View.GONE);
            sourceLayout.setVisibility(View.GONE);
            allPhotosLayout.setVisibility(View.GONE);
            photoIds.clear();
            for (int itemIndex = 0; itemIndex < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.size(); itemIndex = androidx.concurrent.futures.a_2.d(itemIndex, photoIds, itemIndex, 1)) {
            }
            buildGallery(0);
        } else if (view.getId() == R.id.googleBtn) {
            allPhotosMode = false;
            if (((PhotoGroup) SelectionStore.sources.elementAt(2)).count == 0) {
                startActivityForResult(new Intent(this, GoogleSignInActivity.class), googleRequest);
                overridePendingTransition(0, 0);
                return;
            }
            sourceType = googleSourceType;
            titleText.setText("구글드라이브");
            sourceSelectLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.sortLayout).setVisibility(View.GONE);
            sourceLayout.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.imgTitleType)).setImageResource(R.drawable.btm_ic21);
            allPhotosLayout.setVisibility(View.GONE);
            photoIds.clear();
            for (int itemIndex = 0; itemIndex < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.size(); itemIndex = androidx.concurrent.futures.a_2.d(itemIndex, photoIds, itemIndex, 1)) {
            }
            buildGallery(0);
        } else if (view.getId() == R.id.facebookBtn) {
            allPhotosMode = false;
            if (((PhotoGroup) SelectionStore.sources.elementAt(3)).count == 0) {
                startActivityForResult(new Intent(this, FacebookLoginActivity.class), facebookRequest);
                overridePendingTransition(0, 0);
                return;
            }
            sourceType = facebookSourceType;
            titleText.setText("페이스북");
            sourceSelectLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.sortLayout).setVisibility(View.GONE);
            sourceLayout.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.imgTitleType)).setImageResource(R.drawable.btm_ic21);
            allPhotosLayout.setVisibility(View.GONE);
            photoIds.clear();
            for (int itemIndex = 0; itemIndex < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.size(); itemIndex = androidx.concurrent.futures.a_2.d(itemIndex, photoIds, itemIndex, 1)) {
            }
            buildGallery(0);
        } else if (view.getId() == R.id.instagramBtn) {
            allPhotosMode = false;
            if (((PhotoGroup) SelectionStore.sources.elementAt(4)).count == 0) {
                startActivityForResult(new Intent(this, InstagramLoginActivity.class), instagramRequest);
                overridePendingTransition(0, 0);
                return;
            }
            sourceType = instagramSourceType;
            titleText.setText("인스타그램");
            sourceSelectLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.sortLayout).setVisibility(View.GONE);
            sourceLayout.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.imgTitleType)).setImageResource(R.drawable.btm_ic21);
            allPhotosLayout.setVisibility(View.GONE);
            photoIds.clear();
            for (int itemIndex = 0; itemIndex < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).items.size(); itemIndex = androidx.concurrent.futures.a_2.d(itemIndex, photoIds, itemIndex, 1)) {
            }
            buildGallery(0);
        }
    }

    /**
     * Rebuilds the album list: an all-photos row with folder id -1, then one row per
     * PhotoRepository folder. Each row is tagged with its folder id, which the
     * DuplicationSelectionListener instances receive (kind 0 on the row, kind 1 on the thumbnail).
     */
    public final void buildPageThumbnails() {
        pageThumbnailLayout.removeAllViews();
        int folderCount = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int albumIndex = 0; albumIndex < folderCount + 1; albumIndex++) {
            int folderId;
            View itemView = inflater.inflate(R.layout.list_slim, null);
            ImageLoader loader = imageLoader;
            if (albumIndex == 0) {
                ((TextView) itemView.findViewById(R.id.albumName)).setText("모든 사진");
                TextView countLabel = (TextView) itemView.findViewById(R.id.albumCount);
                StringBuilder countText = new StringBuilder();
                FileDownloader.setPhotoCountLabel(PhotoRepository.photos, countText, "장", countLabel);
                // The all-photos row uses the cover of the first folder, if there is one.
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    try {
                        String imagePath = "file://" + PhotoRepository.findPhotoById(folder.coverId).path;
                        ImageView coverView = (ImageView) itemView.findViewById(R.id.albumThumbnail);
                        // Any Exception while loading a cover is ignored, so a bad cover leaves
                        // that thumbnail empty and the list is still built; an OutOfMemoryError is
                        // only printed.
                        loader.displayImage(imagePath, coverView, loadOptions);
                    } catch (Exception coverError) {
                    } catch (OutOfMemoryError memoryError) {
                        memoryError.printStackTrace();
                    }
                }
                folderId = -1;
            } else {
                PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(albumIndex - 1);
                folderId = folder.folderId;
                ((TextView) itemView.findViewById(R.id.albumName)).setText(folder.name);
                TextView countLabel = (TextView) itemView.findViewById(R.id.albumCount);
                StringBuilder countText = new StringBuilder();
                ViewUtils.setCountLabel(countText, folder.photoCount, "장", countLabel);
                try {
                    String imagePath = "file://" + PhotoRepository.findPhotoById(folder.coverId).path;
                    ImageView coverView = (ImageView) itemView.findViewById(R.id.albumThumbnail);
                    loader.displayImage(imagePath, coverView, loadOptions);
                } catch (Exception coverError) {
                } catch (OutOfMemoryError memoryError) {
                    memoryError.printStackTrace();
                }
            }
            itemView.setTag(Integer.valueOf(folderId));
            itemView.setOnClickListener(new DuplicationSelectionListener(this, 0));
            View adapterItem = itemView.findViewById(R.id.albumThumbnail);
            ViewUtils.bindThumbnail(folderId, R.id.albumThumbnail, adapterItem, itemView).setOnClickListener(new DuplicationSelectionListener(this, 1));
            // Opens all photos on the first build or when folderIndex is negative. Otherwise it
            // clicks the row whose folder id equals folderIndex, which restores the earlier album
            // after a rebuild.
            if ((initialSelect || folderIndex < 0) && albumIndex == 0) {
                itemView.callOnClick();
                initialSelect = false;
            } else if (folderId == folderIndex) {
                itemView.callOnClick();
            }
            // The last row hides its divider line.
            if (albumIndex == folderCount) {
                itemView.findViewById(R.id.view_line).setVisibility(View.GONE);
            }
            // The values -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT for the width and
            // WRAP_CONTENT for the height.
            pageThumbnailLayout.addView(itemView, -1, -2);
        }
    }
}
