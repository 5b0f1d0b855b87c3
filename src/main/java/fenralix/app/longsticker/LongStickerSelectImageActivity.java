/*
 * Lets the user fill the photo slots of a multi-page long sticker with device photos or photos
 * from one of four cloud sources, then passes the filled layout on to the product-making screen.
 * onCreate reads the sticker info from the intent and builds two parallel tables from the static
 * stickerPages: slotStates (per page, per slot, whether the slot is taken) and photoBounds (per
 * page, per slot, the minimum pixel size a photo needs). The current selection lives in the shared
 * SelectionStore.selectedItems list, where each item carries source, id, page and slot, and
 * slotStates must be updated with it on every add or remove. loadPhotoList turns photoIds into the
 * grid rows in groupList, autoSelectFrom and the group toggle fill empty slots in page-then-slot
 * order, and goToMakeProduct converts the selection into per-page image lists.
 * StickerPreviewPageAdapter renders each page on demand, and the refresh methods redraw the grid,
 * the page preview or the selected list depending on gridMode.
 */
package fenralix.app.longsticker;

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
import android.graphics.RectF;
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

import fenralix.app.photoprint.id.SortComparator;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import decoration.SpacingCallback;
import app.upload.ConfirmDialog;
import app.upload.MessageDialog3;
import app.upload.ProgressDialog;
import fileutils.FileUtils;
import gridlayout.SpacingDecoration;
import helpers.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import listeners.BitmapPaint;
import views.GalleryItemSelectListener;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import model.SelectionStore;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.dicabook.BookImage;
import fenralix.app.dicabook.SelectionDismissListener;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.ImageSize;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.kidsgom.ActivityHolder;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.utils.OneFlingGallery;
import text.StringUtils;
import app.instagram.ActivityTask;
import app.instagram.HandlerCallback;
import app.instagram.ImageLoadTask;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;
import app.instagram.SortDialogListener;
import workers.OverlapWarningDialog;

public class LongStickerSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    /**
     * Static page list that onCreate, the preview adapter and goToMakeProduct index by page number
     * without checks, so it must already hold at least stickerInfo.pages.size() LongStickerItem
     * entries when this activity is created.
     */
    public static Vector stickerPages;//롱스티커 페이지

    public LinearLayout albumListContainer;//앨범선택 레이아웃
    public LinearLayout loadingLayout;//로딩 레이아웃
    public LinearLayout allPhotoLayout;
    public LinearLayout gridLayout;//선택된 사진 목록 레이아웃
    public TextView titleText;
    public RelativeLayout photoListLayout;
    public RecyclerView photoRecycler;
    /**
     * Header item of the date group being selected; set together with pendingCount just before the
     * ActivityHolder kind 2 task starts, so that task can read which group and how many photos to
     * place.
     */
    public GalleryItem pendingGroup;//선택 처리 중인 이미지 그룹
    public RelativeLayout sourceLayout;
    public SelectImageAdapter photoAdapter;
    /**
     * Upper bound on photo positions for the single-step auto-selection; the select-all button
     * sets it to the cloud source's total count, to the size of the whole device list, or to the
     * open album's count, and autoSelectFrom stops once nextPhotoIndex reaches it.
     */
    public int photoLimit;
    /**
     * A negative value means the "all photos" row is open; otherwise it is compared with folder
     * bucket ids in showAlbumList to decide which album row to re-open.
     */
    public int selectedAlbumIndex;//선택된 사진첩 인덱스
    public PhotoFolder albumInfo;
    public LongStickerInfo stickerInfo;//롱스티커 정보
    public RelativeLayout previewLayout;//미리보기 화면 레이아웃
    public RelativeLayout viewToggle;//뷰 전환 버튼
    public OneFlingGallery previewGallery;//미리보기 화면 갤러리
    public StickerPreviewPageAdapter previewAdapter;//미리보기 갤러리 어댑터
    public TextView pageIndicator;//현재 페이지 표시 TextView
    /**
     * Copied from stickerInfo.imageCount; group selection and select-all stop once selectedItems
     * reaches this size, and the save button asks for confirmation when the count differs from it.
     */
    public int maxPhotos;//최대 선택 사진 수

    /**
     * Indices into SelectionStore.sourceGroups and PathConstants.cloudDirs; the device gallery is
     * source 0, which is also the initial value of currentSource.
     */
    public final int sourceLocal = 1;//카카오스토리 Index
    public final int sourceGoogle = 2;//구글드라이브 Index
    public final int sourceFacebook = 3;//페이스북 Index
    public final int sourceInstagram = 4;//인스타그램 index

    /**
     * Result for this code carries a replacement "SelectStatus" slot table and a "gridArray" of
     * adapter positions whose headers need rechecking.
     */
    public final int selectRequestCode = 10;

    /**
     * Login screens are started with these codes when a source has no photos yet; a RESULT_OK
     * reply switches currentSource to the matching source and loads its list.
     */
    public final int kakaoRequestCode = 21;
    public final int googleRequestCode = 22;
    public final int facebookRequestCode = 23;
    public final int instagramRequestCode = 24;

    public int currentSource = 0;//현재 선택된 이미지 소스의 Index (0, 휴대폰 / 1, 카카오)
    /**
     * Rows shown by the photo grid and shared with photoAdapter: for device photos, a date header
     * followed by its photo rows; for cloud sources, only photo rows of type 2 with an empty
     * title.
     */
    public final ArrayList groupList = new ArrayList();
    public int sortMode = 0;
    public final String[] sortNames = new String[]{"생성일 최신순", "생성일 오래된순"};
    /**
     * Positions of the photos in display order: for the device source, indices into
     * PhotoRepository.items that loadPhotoList sorts; for a cloud source, 0 to n-1 positions into
     * that source group's photos.
     */
    public final ArrayList photoIds = new ArrayList();
    /**
     * Built with the same shape as slotStates, so photoBounds[page][slot] is the ImageSize a photo
     * must reach in both width and height to be accepted without the low-resolution path.
     */
    public final ArrayList photoBounds = new ArrayList();
    /**
     * True shows the page preview gallery, false shows the horizontal list of selected photos;
     * every refresh branch picks its redraw from this flag.
     */
    public boolean gridMode = true;

    /**
     * currentPreviewPage stays within 0 to pageCount-1 through the page buttons and the clamp in
     * showPreviewPage; pageCount equals stickerInfo.pages.size().
     */
    public int currentPreviewPage = 0;//현재 선택된 미리보기 페이지
    public int pageCount = 0;//페이지 수

    //사진선택 관련 변수//////////////////////////////////////////////////////////////////
    public boolean autoSelecting = false;//자동선택여부
    /**
     * When true during a batch auto-selection, photos smaller than the target slot are still
     * accepted; the clear button resets it to false.
     */
    public boolean ignoreMinSize = false;
    /**
     * Position in photoIds of the photo autoSelectFrom examines next; the single-step path
     * advances it by one before each recursive call.
     */
    public int nextPhotoIndex = 0;//자동선택할 다음 사진 인덱스

    public boolean firstLoad = true;
    /**
     * Makes showAlbumList open the "all photos" row automatically the first time it builds the
     * list.
     */
    public boolean firstAlbumOpen = true;
    /**
     * Tracks whether the album chooser is open; a second tap on the title closes it and re-opens
     * the current source.
     */
    public boolean selectionMode = false;
    public boolean reloadOnResume = false;
    public int pendingCount = 0;
    public boolean groupSelecting = false;
    /**
     * While true, loadPhotoList zeroes the selectCount of every device photo it lists; it is
     * cleared after the first device build so later rebuilds keep the counters.
     */
    public boolean needsSortRefresh = true;

    /**
     * Constant flags that each gate the cloud selectCount recount in loadPhotoList for one source
     * index.
     */
    public final boolean localResetFlag = true;
    public final boolean googleResetFlag = true;
    public final boolean facebookResetFlag = true;
    public final boolean instagramResetFlag = true;

    /**
     * Starts true so the first onResume after onCreate only clears it and skips the gallery change
     * check.
     */
    public boolean skipResume = true;

    public int gridSizeDp = 96;

    public Boolean dialogShown = Boolean.FALSE;
    public String lastKeyword = "";

    public final ArrayList<String> sizeWidths = new ArrayList<>();
    public final ArrayList<String> sizeHeights = new ArrayList<>();
    public final ArrayList<String> selectedWidths = new ArrayList<>();
    public final ArrayList<String> selectedHeights = new ArrayList<>();
    public final ArrayList slotWidths = new ArrayList();
    public final ArrayList slotHeights = new ArrayList();

    /**
     * The second argument picks which MultiTypeCallback branch handles each handler's messages;
     * onCreate posts message 0 to scanHandler, and autoSelectFrom removes pending message 0 from
     * selectHandler through loadingHandler when it finishes.
     */
    public final Handler selectHandler = new Handler(new MultiTypeCallback(this, 0));
    public final Handler scanHandler = new Handler(new MultiTypeCallback(this, 1));
    /** The handler whose message 0 drives the photo loading of the auto-selection (selectHandler). */
    public final Handler loadingHandler = selectHandler;
    /** Per-page, per-slot flags of the slots already filled. */
    public ArrayList slotStates = new ArrayList();
    public final ActivityTask scanTask = new ActivityTask(this, 9);

    /**
     * Overload for a header tap: the group is the adapter row at position itself.
     */
    public static void toggleGroupSelection(LongStickerSelectImageActivity activity, int position) {
        toggleGroupSelection(activity, position, (GalleryItem) activity.photoAdapter.getData().get(position));
    }

    /** group: the header at position, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleGroupSelection(LongStickerSelectImageActivity activity, int position, GalleryItem group) {
        // A group with no photos is ignored. A checked group is unchecked and all its photos are
        // removed from the selection; an unchecked group starts group selection unless the
        // selection is already full.
        if (group.children.size() != 0) {
            boolean checked = group.checked;
            ArrayList children = group.children;
            if (checked) {
                group.checked = false;
                PhotoItem localPhoto = null;
                PhotoItem2 cloudPhoto = null;
                // The group's photos are taken to be the adapter rows right after the header, from
                // position+1 up to position+children.size(), in order.
                for (int i = 1; i <= children.size(); i++) {
                    int itemPosition = ((GalleryItem) activity.photoAdapter.getData().get(position + i)).photoIndex;
                    SelectedItem item = new SelectedItem();
                    int source = activity.currentSource;
                    item.source = source;
                    int count;
                    // The probe item only needs source and id, which is all SelectionStore.indexOf
                    // is given to match on; page and slot stay unset.
                    if (source == 0) {
                        localPhoto = (PhotoItem) PhotoRepository.items.elementAt(itemPosition);
                        count = localPhoto.selectCount;
                        item.id = localPhoto.id;
                    } else {
                        cloudPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(source)).photos
                                .elementAt(itemPosition);
                        count = cloudPhoto.selectCount;
                        item.id = cloudPhoto.id;
                    }
                    ArrayList selected = SelectionStore.selectedItems;
                    int foundIndex = SelectionStore.indexOf(selected, item);
                    if (foundIndex >= 0) {
                        // target is read once before the loop so that, after the loop, its source
                        // and page still steer the counter reset and the preview jump.
                        SelectedItem target = (SelectedItem) selected.get(foundIndex);
                        // 같은 사진이 여러 슬롯에 선택된 경우 모두 해제
                        for (int j = 0; j < count; j++) {
                            // The list is searched again on each pass because removing shifts it.
                            // count is the photo's selectCount, so a photo placed in three slots
                            // takes three passes, each one freeing the removed item's page and
                            // slot flag; the loop stops early when no match is left.
                            ArrayList current = SelectionStore.selectedItems;
                            int index = SelectionStore.indexOf(current, item);
                            if (index < 0) {
                                break;
                            }
                            target = (SelectedItem) current.get(index);
                            SelectionStore.remove(current, target);
                            ((ArrayList) activity.slotStates.get(target.page)).set(target.slot, Boolean.FALSE);
                        }
                        // After all copies of the photo are removed, its counter drops to zero,
                        // and a device photo also loses its selected flag.
                        if (target.source == 0) {
                            localPhoto.selected = false;
                            localPhoto.selectCount = 0;
                        } else {
                            cloudPhoto.selectCount = 0;
                        }
                        // The preview jumps to the page of the last removed item so the freed slot
                        // is visible; in list mode the list is redrawn instead.
                        if (activity.gridMode) {
                            activity.showPreviewPage(target.page);
                            activity.refreshPreview();
                        } else {
                            activity.refreshSelectedList();
                        }
                    }
                }
                // The grid is redrawn once, after every child has been processed, so the unchecked
                // header and its photos update together.
                activity.refreshPhotoGrid();
                return;
            }
            ArrayList selected = SelectionStore.selectedItems;
            // A full selection shows the required count in a message and selects nothing.
            if (selected.size() == activity.maxPhotos) {
                activity.showMessage(activity.maxPhotos + "장의 사진을 선택해 주십시오.");
                return;
            }
            // The group and its photo count are stored in fields before the ActivityHolder kind 2
            // task runs, because that task is given only the activity.
            if (selected.size() < activity.maxPhotos && children.size() != 0) {
                activity.pendingGroup = group;
                activity.pendingCount = children.size();
                activity.groupSelecting = false;
                new ActivityHolder(activity, 2).execute(new Void[0]);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoprint_longsticker_imageselect);

        // The "LongSticker" extra must be a LongStickerInfo, otherwise the cast fails; its pages
        // decide pageCount and its imageCount decides maxPhotos.
        stickerInfo = (LongStickerInfo) getIntent().getSerializableExtra("LongSticker");
        pageCount = stickerInfo.pages.size();
        maxPhotos = stickerInfo.imageCount;

        // 페이지별 슬롯 선택 상태와 슬롯의 최소 이미지 크기
        for (int i = 0; i < pageCount; i++) {
            ArrayList list = new ArrayList();
            ArrayList bounds = new ArrayList();
            LongStickerItem currentPage = (LongStickerItem) LongStickerSelectImageActivity.stickerPages.get(i);
            for (int j = 0; j < currentPage.slots.size(); j++) {
                list.add(Boolean.FALSE);
                // The page and the slot are given in the same unit, and BookUtils converts the
                // slot's size relative to its page into the pixel size stored for that slot;
                // autoSelectFrom later compares photo width and height against it.
                String pxString = PathConstants.sizeUnit;
                float pageWidth = currentPage.getWidth();
                float pageHeight = currentPage.getHeight();
                float pieceWidth = ((PageItem) currentPage.slots.get(j)).width;
                float pieceHeight = ((PageItem) currentPage.slots.get(j)).height;
                int scaledWidth = BookUtils.toPixelWidth(pageWidth, pxString, pieceWidth, pxString);
                int scaledHeight = BookUtils.toPixelHeight(pageHeight, pxString, pieceHeight, pxString);

                ImageSize size = new ImageSize();
                size.width = scaledWidth;
                size.height = scaledHeight;
                bounds.add(size);
            }
            // Appended in page order, so slotStates and photoBounds are both indexed as
            // [page][slot] with matching sizes.
            slotStates.add(list);
            photoBounds.add(bounds);
        }

        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setOnClickListener(this);

        TextView cartButton = (TextView) findViewById(R.id.title_goToCart);

        cartButton.setVisibility(View.GONE);

        pageIndicator = (TextView) findViewById(R.id.pageIndicator);

        findViewById(R.id.pageBackBtn).setOnClickListener(this);
        findViewById(R.id.pageNextBtn).setOnClickListener(this);

        albumListContainer = (LinearLayout) findViewById(R.id.albumListContainer);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        RelativeLayout previewFrame = (RelativeLayout) findViewById(R.id.previewFrame);
        allPhotoLayout = (LinearLayout) findViewById(R.id.layout_allPhotos);

        gridLayout = (LinearLayout) findViewById(R.id.layout_grid);
        LinearLayout selectedPhotoLayout = (LinearLayout) findViewById(R.id.layout_selectedPhotos);
        ScrollView scrollView = (ScrollView) findViewById(R.id.gridScrollView);
        GridView selectedGrid = (GridView) findViewById(R.id.selectedGrid);

        photoListLayout = (RelativeLayout) findViewById(R.id.layout_photolist);

        photoRecycler = (RecyclerView) findViewById(R.id.photoRecycler);

        sourceLayout = (RelativeLayout) findViewById(R.id.layout_selectSource);
        sourceLayout.setVisibility(View.GONE);

        findViewById(R.id.backBtn).setOnClickListener(this);

        //자동선택, 선택취소 버튼
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.selectClearBtn).setOnClickListener(this);
        findViewById(R.id.selectAllBtn).setOnClickListener(this);
        findViewById(R.id.allPhotoSort).setOnClickListener(this);

        findViewById(R.id.title_photolist).setOnClickListener(this); // 기기선택 버튼
        findViewById(R.id.btn_kakaoStory).setOnClickListener(this); // 카카오스토리 버튼
        findViewById(R.id.btn_googleDrive).setOnClickListener(this); // 구글드라이브 버튼
        findViewById(R.id.btn_facebook).setOnClickListener(this); // 페이스북
        findViewById(R.id.btn_instagramGrid).setOnClickListener(this); // 인스타그램

        // With device photos already chosen in PhotoRepository, the title starts with the
        // all-photos label instead of its layout text.
        if (PhotoRepository.selectedPhotos.size() > 0) {
            titleText.setText("모든 사진");
        }

        previewLayout = (RelativeLayout) findViewById(R.id.layout_preview);
        previewLayout.setVisibility(View.GONE);

        viewToggle = (RelativeLayout) findViewById(R.id.selectedTypeToggle);
        viewToggle.setVisibility(View.GONE);
        viewToggle.setOnClickListener(this);

        previewGallery = (OneFlingGallery) findViewById(R.id.previewGallery);
        previewGallery.setAlwaysDrawnWithCacheEnabled(true);

        // Selection changes in the preview gallery, including swipes, go to
        // GalleryItemSelectListener kind 10.
        previewGallery.setOnItemSelectedListener(new GalleryItemSelectListener(this, 10));
        // Both adapters are created here, before any photos are loaded, so later refresh calls
        // only need notifyDataSetChanged.
        refreshPhotoGrid();
        refreshPreview();

        // The screen starts on the source chooser with the loading overlay shown; the select-all
        // button is hidden here.
        allPhotoLayout.setVisibility(View.GONE);
        photoListLayout.setVisibility(View.GONE);
        sourceLayout.setVisibility(View.VISIBLE);

        loadingLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.selectAllBtn).setVisibility(View.GONE);

        // Posting message 0 with a 50 ms delay makes MultiTypeCallback kind 1 handle it after
        // onCreate has returned and the layout is shown.
        scanHandler.sendEmptyMessageDelayed(0, 50L);
    }

    /**
     * Renders each sticker page as a half-scale bitmap: grey placeholders mark empty slots, and
     * selected photos are drawn cropped into their slot. getView builds a new ImageView and bitmap
     * on every call and ignores convertView.
     */
    public class StickerPreviewPageAdapter extends BaseAdapter {
        private int MARGIN = 0;
        private Context context;
        LongStickerInfo mStickerInfo;

        public StickerPreviewPageAdapter(Context context, LongStickerInfo stickerInfo) {
            this.context = context;
            mStickerInfo = stickerInfo;
            // Horizontal padding of 35 dp on each side of every page image, applied in getView.
            MARGIN = ImageUtils.dpToPx(context, 35.0F);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object getItem(int position) {
            return stickerPages.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(context);

            // The page is read from the static stickerPages, not from mStickerInfo.
            LongStickerItem currentPage = (LongStickerItem) LongStickerSelectImageActivity.stickerPages.get(position);

            // For each slot of this page, selected gets the first SelectedItem whose page and slot
            // match, or null; pieces then holds a PhotoFile per filled slot, or null for an empty
            // one, in the same order.
            ArrayList pieces = FileDownloader.newList();
            ArrayList selected = FileDownloader.newList();
            for (int i = 0; i < currentPage.slots.size(); i++) {
                SelectedItem found = null;
                for (int j = 0; j < SelectionStore.selectedItems.size(); j++) {
                    SelectedItem item = (SelectedItem) SelectionStore.selectedItems.get(j);
                    if (item.page == position && item.slot == i) {
                        found = item;
                        break;
                    }
                }
                selected.add(found);
            }
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i) == null) {
                    pieces.add(null);
                } else {
                    SelectedItem item = (SelectedItem) selected.get(i);
                    PhotoFile photo = new PhotoFile();
                    // The low-resolution flag is copied from the selection so a warning icon can
                    // be drawn over the photo later.
                    photo.lowResolution = item.lowResolution;
                    if (item.source == 0) {
                        // Device photos are looked up by id in PhotoRepository; loadSize fills in
                        // the image dimensions that the crop below needs.
                        PhotoItem localPhoto = PhotoRepository.findItem(item.id);
                        if (localPhoto.path != null)
                            photo.path = localPhoto.path;
                        photo.id = localPhoto.id;
                        photo.cloud = false;
                        photo.loadSize();
                    } else {
                        // For cloud items the id is used as a position into the source group's
                        // photos; an id at or past the end adds nothing for this slot.
                        if (((PhotoGroup) SelectionStore.sourceGroups.elementAt(item.source)).photos.size() <= item.id.intValue())
                            continue;
                        PhotoItem2 p2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(item.source)).photos
                                .elementAt(item.id.intValue());
                        // The cloud path is the source's directory plus the file name; when drawn,
                        // "_.jpg" is appended, which matches the thumbnail name the select-all
                        // button downloads into.
                        String path = PathConstants.cloudDirs[item.source] + p2.fileName;
                        if (path != null)
                            photo.path = path;
                        photo.id = p2.id;
                        photo.cloud = true;
                    }
                    pieces.add(photo);
                }
            }

            float stickerWidth = currentPage.getWidth();
            float stickerHeight = currentPage.getHeight();
            // The page is drawn at half size, so a 1000 by 400 page becomes a 500 by 200 bitmap,
            // and every slot coordinate below is multiplied by 0.5.
            Bitmap bitmap = Bitmap.createBitmap((int) (stickerWidth * 0.5F), (int) (stickerHeight * 0.5F),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new BitmapPaint();
            // The whole bitmap is filled grey, then a white rectangle is drawn 2 px inside it:
            // with border 4 the inset is 2 and the right edge is (width - 4) * 0.5.
            paint.setColor(Color.parseColor("#dddddd"));
            canvas.drawRect(0.0F, 0.0F, stickerWidth, stickerHeight, paint);
            paint.setColor(Color.parseColor("#ffffff"));
            float border = 4;
            float inset = (int) (border * 0.5F);
            canvas.drawRect(inset, inset, (int) ((stickerWidth - border) * 0.5F),
                    (int) ((stickerHeight - border) * 0.5F), paint);

            for (int photoIndex = 0; photoIndex < pieces.size(); photoIndex++) {
                PhotoFile photo = (PhotoFile) pieces.get(photoIndex);
                // Slot index and pieces index match, because both were built by walking the page's
                // slots in order.
                PageItem pageItem = (PageItem) currentPage.slots.get(photoIndex);
                int left = (int) pageItem.x;
                int top = (int) pageItem.y;
                int right = (int) (pageItem.x + pageItem.width);
                int bottom = (int) (pageItem.y + pageItem.height);
                // Only left and top are clamped to zero; right and bottom come straight from x +
                // width and y + height.
                if (left < 0)
                    left = 0;
                if (top < 0)
                    top = 0;
                if (photo == null) {
                    paint.setColor(Color.parseColor("#dddddd"));
                    // Shape 0 gets a grey rectangle and shape 1 a grey full-circle oval in the
                    // slot bounds; other shape values draw no placeholder.
                    if (pageItem.shape == 0) { //사각형일 경우
                        canvas.drawRect((int) (left * 0.5F), (int) (top * 0.5F), (int) (right * 0.5F),
                                (int) (bottom * 0.5F), paint);
                    } else if (pageItem.shape == 1) { //원형일 경우
                        paint.setStyle(Paint.Style.FILL);
                        RectF oval = new RectF();
                        oval.set((int) (left * 0.5F), (int) (top * 0.5F), (int) (right * 0.5F),
                                (int) (bottom * 0.5F));
                        canvas.drawArc(oval, 0.0F, 360.0F, true, paint);
                    }
                } else {
                    // Cloud photos are drawn from the "_.jpg" file next to the download path; if
                    // that file or a device file does not exist, the slot stays white.
                    if (photo.cloud)
                        photo.path = photo.path + "_.jpg";
                    if (!new File(photo.path).exists())
                        continue;
                    photo.loadSize();
                    // fitCrop sets the crop rectangle in full-image pixels to fit the slot's
                    // aspect ratio, and the image is then decoded small, at sample size 128 with
                    // the photo's rotation.
                    photo.fitCrop(pageItem.width, pageItem.height);
                    String path = photo.path;
                    Bitmap tempBitmap = ImageUtils.decodeSampled(128, photo.rotation, path);
                    if (tempBitmap == null) {
                        continue;
                    }
                    // scale maps full-image crop values to pixels of the small bitmap; if a 4000
                    // px wide image decodes to 250 px, the scale is 0.0625 and a crop left of 800
                    // becomes 50.
                    float scale = (float) tempBitmap.getWidth() / photo.getImageWidth();
                    int cropX = (int) (photo.cropLeft * scale);
                    int cropY = (int) (photo.cropTop * scale);
                    int cropWidth = (int) ((photo.cropRight - photo.cropLeft) * scale);
                    int cropHeight = (int) ((photo.cropBottom - photo.cropTop) * scale);
                    // The crop is clamped into the decoded bitmap, and a zero width or height
                    // skips the slot, because Bitmap.createBitmap rejects zero sizes.
                    if (cropX < 0)
                        cropX = 0;
                    if (cropY < 0)
                        cropY = 0;
                    if (cropX + cropWidth > tempBitmap.getWidth())
                        cropWidth = tempBitmap.getWidth() - cropX;
                    if (cropY + cropHeight > tempBitmap.getHeight())
                        cropHeight = tempBitmap.getHeight() - cropY;
                    if (cropWidth == 0 || cropHeight == 0) {
                        continue;
                    }
                    Bitmap croppedBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
                    Canvas croppedCanvas = new Canvas(croppedBitmap);
                    croppedCanvas.drawBitmap(tempBitmap, new Rect(cropX, cropY, cropX + cropWidth, cropY + cropHeight),
                            new Rect(0, 0, cropWidth, cropHeight), paint);
                    // The decoded bitmap is recycled as soon as the crop is copied, so only one
                    // full decode per slot is held at a time.
                    tempBitmap.recycle();
                    if (croppedBitmap != null) {
                        // The cropped image is stretched into the half-scale slot bounds, then
                        // recycled once it has been drawn onto the page bitmap.
                        Drawable drawable = new BitmapDrawable(croppedBitmap);
                        drawable.setBounds((int) (left * 0.5F), (int) (top * 0.5F), (int) (right * 0.5F),
                                (int) (bottom * 0.5F));
                        drawable.draw(canvas);
                        croppedBitmap.recycle();
                    }
                    // 해상도가 낮은 사진에는 경고 아이콘을 가운데에 그린다
                    if (photo.lowResolution) {
                        try {
                            AssetManager assetManager = context.getAssets();
                            BufferedInputStream bufferedStream = new BufferedInputStream(
                                    assetManager.open("utils/low_dimension_alert.png"));
                            Drawable warningDrawable = new BitmapDrawable(bufferedStream);
                            Bitmap warningBitmap = BitmapFactory.decodeStream(assetManager.open("utils/low_dimension_alert.png"));
                            // The icon side is a quarter of the slot width in page coordinates and
                            // is centred in the slot: a 400 wide slot at left 100 gives size 100
                            // and icon left 100 + 200 - 50 = 250, drawn at 125 to 175 on the
                            // half-scale bitmap.
                            int photoWidth = right - left;
                            int warningSize = photoWidth / 4;
                            // The decoded warningBitmap serves as a check that the asset decodes;
                            // the icon itself is drawn from the stream-backed warningDrawable.
                            if (warningBitmap != null) {
                                int warningLeft = left + photoWidth / 2 - warningSize / 2;
                                int warningTop = top + (bottom - top) / 2 - warningSize / 2;
                                warningDrawable.setBounds((int) (warningLeft * 0.5F), (int) (warningTop * 0.5F),
                                        (int) ((warningLeft + warningSize) * 0.5F), (int) ((warningSize + warningTop) * 0.5F));
                                warningDrawable.draw(canvas);
                                warningBitmap.recycle();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            String policyPath = "";
            if (stickerPages.size() > 0 && ((LongStickerItem) stickerPages.get(0)).layers.size() > 0)
                policyPath = ((CheckChangeListener) ((LongStickerItem) stickerPages.get(0)).layers.get(0)).path;
            policyPath = PathConstants.rootPath;

            if (bitmap != null && !bitmap.isRecycled())
                imageView.setImageBitmap(bitmap);
            imageView.setAdjustViewBounds(true);
            // Each page fills the gallery cell; setAdjustViewBounds keeps the page's aspect ratio
            // inside that space.
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
            imageView.setPadding(MARGIN, 0, MARGIN, 0);
            return imageView;
        }//end getView

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Two modes. With autoSelecting set, one loop fills empty slots with every acceptable photo
     * from index onward and returns. Otherwise a single photo at index is checked, placed or
     * skipped, and the method calls itself for the next index; a photo below slot size stops the
     * chain and shows a ProgressDialog whose dismiss listener decides on it.
     */
    public final void autoSelectFrom(int index) {
        // The loading overlay is shown only when a run starts at 0; recursive steps leave it as it
        // is.
        if (index == 0) {
            View loadingLayout = findViewById(R.id.layout_loading);
            if (loadingLayout != null)
                loadingLayout.setVisibility(View.VISIBLE);
        }

        // The dialog collects paths and reasons of photos that cannot go in as they are; it is
        // shown at the end only if something was added.
        ProgressDialog progress = new ProgressDialog(this);
        progress.multiSelect = true;
        nextPhotoIndex = index;

        // Stop conditions checked before any work: past photoLimit or the selection already full.
        // Redraws the views, hides the overlay and drops pending message 0.
        if (nextPhotoIndex >= photoLimit || SelectionStore.selectedItems.size() >= maxPhotos) {
            refreshPhotoGrid();
            if (gridMode) {
                refreshPreview();
            } else {
                refreshSelectedList();
            }
            View loadingLayout2 = findViewById(R.id.layout_loading);
            if (loadingLayout2 != null)
                loadingLayout2.setVisibility(View.GONE);

            loadingHandler.removeMessages(0);

            return;
        }

        if (autoSelecting) {
            final ArrayList group = photoIds;
            final ArrayList bounds = photoBounds;
            final ArrayList gridList = groupList;
            final boolean ignoreSize = ignoreMinSize;
            // The batch bound is the source's own total: the cloud group's totalCount, all device
            // items when no album is open, or the open album's count.
            int sourceTotalCount = currentSource != 0
                    ? ((PhotoGroup) SelectionStore.sourceGroups.elementAt(currentSource)).totalCount
                    : (selectedAlbumIndex < 0
                    ? PhotoRepository.items.size()
                    : PhotoRepository.folderPhotoCount(selectedAlbumIndex));
            int startIndex = nextPhotoIndex;

            // The loop ends at the last photo of the source or as soon as the selection reaches
            // maxPhotos.
            for (int idx = startIndex; idx < sourceTotalCount && SelectionStore.selectedItems.size() < maxPhotos; idx++) {
                SelectedItem item = new SelectedItem();
                PhotoItem localItem = null;
                PhotoItem2 cloudItem = null;
                long fileSize;
                int width;
                int height;
                String cloudExt;
                if (currentSource == 0) {
                    // Device positions go through photoIds to reach the repository index; cloud
                    // positions index the group's photos directly.
                    localItem = (PhotoItem) PhotoRepository.items.elementAt((Integer) group.get(idx));
                    width = localItem.width;
                    height = localItem.height;
                    item.source = 0;
                    item.id = localItem.id;
                    cloudExt = localItem.extension;
                    fileSize = localItem.fileSize;
                } else {
                    cloudItem = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(currentSource)).photos
                            .get(idx);
                    width = cloudItem.width;
                    height = cloudItem.height;
                    item.source = currentSource;
                    item.id = cloudItem.id;
                    cloudExt = cloudItem.extension;
                    // Cloud photos are given a file size equal to the 30 MiB limit (31,457,280
                    // bytes), which passes the "at most" size check below.
                    fileSize = 1024 * 1024 * 30;
                }
                // 비어 있는 첫 슬롯 찾기
                int destSlotIndex = 0, sidx = 0;
                boolean f = false;
                // Scans pages in order and slots within each page, and takes the first false flag;
                // if no slot is free, the target stays page 0, slot 0.
                for (int i = 0; i < slotStates.size(); i++) {
                    for (int k = 0; k < ((ArrayList) slotStates.get(i)).size(); k++) {
                        if (!(Boolean) ((ArrayList) slotStates.get(i)).get(k)) {
                            destSlotIndex = i;
                            sidx = k;
                            f = true;
                            break;
                        }
                    }
                    if (f)
                        break;
                }
                int slotWidth = ((ImageSize) ((ArrayList) bounds.get(destSlotIndex)).get(sidx)).width;
                int slotHeight = ((ImageSize) ((ArrayList) bounds.get(destSlotIndex)).get(sidx)).height;
                // A photo is accepted only if it is not already selected, its extension (any case)
                // is jpg, jpeg, png, heic or heif, neither side exceeds 13000 px, its size is at
                // most 30 MiB, and it meets the slot minimum unless ignoreSize is set. With a 1200
                // by 800 minimum, a 1000 by 1500 photo is rejected unless ignoreSize is true.
                if (!SelectionStore.contains(SelectionStore.selectedItems, item)
                        && (cloudExt.toLowerCase().equals("jpg")
                        || cloudExt.toLowerCase().equals("jpeg")
                        || cloudExt.toLowerCase().equals("png") || cloudExt.toLowerCase().equals("heic") || cloudExt.toLowerCase().equals("heif"))
                        && width <= 13000 && height <= 13000
                        && fileSize <= 1024 * 1024 * 30
                        && (ignoreSize || width >= slotWidth && height >= slotHeight)) {
                    if (currentSource == 0) {
                        localItem.selected = true;
                        localItem.selectCount++;
                    } else {
                        cloudItem.selectCount++;
                    }
                    // Placement, slot flag and preview page are updated together so slotStates
                    // matches selectedItems before the next slot search.
                    item.page = destSlotIndex;
                    item.slot = sidx;
                    SelectionStore.selectedItems.add(item);

                    ((ArrayList) slotStates.get(destSlotIndex)).set(sidx, Boolean.TRUE);
                    currentPreviewPage = destSlotIndex;
                    showPreviewPage(destSlotIndex);
                }
                // The photo's header is rechecked whether or not it was accepted, so a group
                // becomes checked once its last photo is in.
                int groupIndex = findGridIndex(idx);
                GalleryItem groupItem = (GalleryItem) gridList.get(groupIndex);
                updateGroupChecked(groupItem.groupIndex);
            }
            refreshPhotoGrid();
            if (gridMode) {
                refreshPreview();
            } else {
                refreshSelectedList();
            }

            View loadingLayout2 = findViewById(R.id.layout_loading);
            if (loadingLayout2 != null)
                loadingLayout2.setVisibility(View.GONE);

            loadingHandler.removeMessages(0);
            // autoSelecting is cleared only after a completed batch, so the next call runs the
            // single-step path.
            autoSelecting = false;
            return;
        }
        // Single-step path: examines only the photo at nextPhotoIndex.
        SelectedItem item = new SelectedItem();
        int width;
        int height;
        String cloudExt;
        String imgName;
        long fileSize;
        PhotoItem localPhoto = null;
        PhotoItem2 cloudPhoto = null;
        if (currentSource == 0) {
            localPhoto = (PhotoItem) PhotoRepository.items.elementAt((Integer) photoIds.get(nextPhotoIndex));
            item.id = localPhoto.id;
            item.source = 0;
            // A device photo with unknown size has it loaded, along with its orientation, before
            // the size checks use it.
            if (localPhoto.width == 0 || localPhoto.height == 0) {
                localPhoto.loadSize();
                localPhoto.orientation = BookUtils.readOrientation(localPhoto.path);
            }
            width = localPhoto.width;
            height = localPhoto.height;

            cloudExt = localPhoto.extension;
            imgName = localPhoto.path;
            fileSize = localPhoto.fileSize;
        } else {
            cloudPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(currentSource)).photos
                    .get(nextPhotoIndex);
            item.id = cloudPhoto.id;
            item.source = currentSource;
            width = cloudPhoto.width;
            height = cloudPhoto.height;
            cloudExt = cloudPhoto.extension;
            // imgName is the path listed in the dialog if this photo ends up below slot size.
            imgName = PathConstants.cloudDirs[item.source] + cloudPhoto.fileName;
            fileSize = 1024 * 1024 * 30;
        }
        if (item.source == 0) {
            progress.cloudSource = false;
        } else {
            progress.cloudSource = true;
        }

        // 비어 있는 첫 슬롯 찾기
        int destSlotIndex = 0;
        int sidx = 0;
        boolean flag = false;
        for (int i = 0; i < slotStates.size(); i++) {
            for (int k = 0; k < ((ArrayList) slotStates.get(i)).size(); k++) {
                if (!(Boolean) ((ArrayList) slotStates.get(i)).get(k)) {
                    destSlotIndex = i;
                    sidx = k;
                    flag = true;
                    break;
                }
            }
            if (flag)
                break;
        }
        // Minimum pixel size of the first free slot found above; the photo must reach both values
        // to be placed directly.
        int slotWidth = ((ImageSize) ((ArrayList) photoBounds.get(destSlotIndex)).get(sidx)).width;
        int slotHeight = ((ImageSize) ((ArrayList) photoBounds.get(destSlotIndex)).get(sidx)).height;

        // A photo already in the selection skips all checks and moves on to the next index.
        if (!SelectionStore.contains(SelectionStore.selectedItems, item)) {
            // An unsupported format, a side over 13000 px or a size over 30 MiB skips the photo
            // without a dialog; this stop branch redraws all three views whatever gridMode is.
            if (!(cloudExt.toLowerCase().equals("jpg")
                    || cloudExt.toLowerCase().equals("jpeg")
                    || cloudExt.toLowerCase().equals("png") || cloudExt.toLowerCase().equals("heic") || cloudExt.toLowerCase().equals("heif")) || width > 13000 || height > 13000 || fileSize > 1024 * 1024 * 30) {
                int groupIndex = findGridIndex(nextPhotoIndex);
                GalleryItem groupItem = (GalleryItem) groupList.get(groupIndex);
                updateGroupChecked(groupItem.groupIndex);
                nextPhotoIndex++;
                if (nextPhotoIndex >= photoLimit || SelectionStore.selectedItems.size() >= maxPhotos) {
                    refreshSelectedList();
                    refreshPhotoGrid();
                    refreshPreview();
                    View loadingLayout2 = findViewById(R.id.layout_loading);
                    if (loadingLayout2 != null) {
                        loadingLayout2.setVisibility(View.GONE);
                    }
                    loadingHandler.removeMessages(0);
                    return;
                }
                // Each placed or skipped photo recurses into the next index, so a run over n
                // photos nests up to n calls.
                autoSelectFrom(nextPhotoIndex);
            } else if (width >= slotWidth && height >= slotHeight) {
                if (item.source == 0) {
                    localPhoto.selected = true;
                    localPhoto.selectCount++;
                } else {
                    cloudPhoto.selectCount++;
                }
                item.page = destSlotIndex;
                item.slot = sidx;
                item.lowResolution = false;
                SelectionStore.selectedItems.add(item);
                ((ArrayList) slotStates.get(destSlotIndex)).set(sidx, Boolean.TRUE);
                currentPreviewPage = destSlotIndex;
                showPreviewPage(destSlotIndex);
                int groupIndex = findGridIndex(nextPhotoIndex);
                GalleryItem groupItem = (GalleryItem) groupList.get(groupIndex);
                updateGroupChecked(groupItem.groupIndex);

                nextPhotoIndex++;
                if (nextPhotoIndex >= photoLimit || SelectionStore.selectedItems.size() >= maxPhotos) {
                    refreshPhotoGrid();
                    if (gridMode) {
                        refreshPreview();
                    } else {
                        refreshSelectedList();
                    }

                    View loadingLayout2 = findViewById(R.id.layout_loading);
                    if (loadingLayout2 != null) {
                        loadingLayout2.setVisibility(View.GONE);
                    }
                    loadingHandler.removeMessages(0);
                    return;
                }
                autoSelectFrom(nextPhotoIndex);
            } else {
                // 슬롯보다 해상도가 낮은 사진
                if (item.source == 0)
                    localPhoto.selected = true;
                if (autoSelecting) {
                    int groupIndex = findGridIndex(nextPhotoIndex);
                    GalleryItem groupItem = (GalleryItem) groupList.get(groupIndex);
                    updateGroupChecked(groupItem.groupIndex);
                    nextPhotoIndex++;
                    if (nextPhotoIndex < photoLimit && SelectionStore.selectedItems.size() < maxPhotos) {
                        autoSelectFrom(nextPhotoIndex);
                    } else {
                        View loadingLayout3 = findViewById(R.id.layout_loading);
                        if (loadingLayout3 != null)
                            loadingLayout3.setVisibility(View.GONE);
                        loadingHandler.removeMessages(0);
                    }
                } else {
                    // A photo below slot size ends the chain: the dialog is filled with the
                    // required and actual sizes and the reason "LOW", and placement is left to the
                    // dismiss listener.
                    progress.requiredWidth = slotWidth;
                    progress.requiredHeight = slotHeight;
                    progress.imageWidth = width;
                    progress.imageHeight = height;

                    progress.paths.add(imgName);
                    progress.reasons.add("LOW");
                }
            }

        } else {
            int groupIndex = findGridIndex(nextPhotoIndex);
            GalleryItem groupItem = (GalleryItem) groupList.get(groupIndex);
            updateGroupChecked(groupItem.groupIndex);
            nextPhotoIndex++;
            if (nextPhotoIndex >= photoLimit || SelectionStore.selectedItems.size() >= maxPhotos) {
                refreshPhotoGrid();
                if (gridMode) {
                    refreshPreview();
                } else {
                    refreshSelectedList();
                }
                View loadingLayout2 = findViewById(R.id.layout_loading);
                if (loadingLayout2 != null) {
                    loadingLayout2.setVisibility(View.GONE);
                }
                loadingHandler.removeMessages(0);
                return;
            }
            autoSelectFrom(nextPhotoIndex);
        }
        // A dialog is shown only if this step added a path; its SelectionDismissListener kind 3
        // gets the item, the photo objects and the target page and slot, since item.page and
        // item.slot are still unset.
        if (progress.paths.size() > 0) {
            progress.show();

            final SelectedItem finalItem = item;
            final PhotoItem finalPhoto = localPhoto;
            final PhotoItem2 finalPhoto2 = cloudPhoto;
            final int finalDestSlotIndex = destSlotIndex;
            final int finalPageIdx = sidx;
            progress.setOnDismissListener(new SelectionDismissListener(this, finalItem, finalPhoto, finalPhoto2, finalDestSlotIndex, finalPageIdx, 3));
        }
    }

    /**
     * Rebuilds the album chooser: row 0 is "all photos" with tag -1, followed by one row per
     * folder tagged with its bucket id. Row taps go to TagClickListener kind 0 and thumbnail taps
     * to kind 1, and the row to re-open is clicked programmatically while the list is built.
     */
    public final void showAlbumList() {
        albumListContainer.removeAllViews();
        int folderCount = PhotoRepository.folders.size();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < folderCount + 1; i++) {
            View itemView = inflater.inflate(R.layout.item_photolist, null);
            int folderIndex = -1;

            ImageLoader loader = imageLoader;
            if (i == 0) {
                TextView folderName = (TextView) itemView.findViewById(R.id.folderName);
                folderName.setText("모든 사진");
                TextView photoCountText = (TextView) itemView.findViewById(R.id.photoCount);
                StringBuilder b = new StringBuilder();
                // The all-photos count comes from every repository item; its thumbnail is the
                // first folder's cover photo, if any folder exists.
                FileDownloader.setCountText(PhotoRepository.items, b, "장", photoCountText);
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    try {
                        String string = "file://";
                        string += PhotoRepository.findItem(folder.coverPhotoId).path;
                        // Thumbnail load failures leave the row without an image; only
                        // OutOfMemoryError is logged.
                        loader.displayImage(string, (ImageView) itemView.findViewById(R.id.folderThumb), imageOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            } else {
                PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                folderIndex = folder.bucketId;
                TextView folderName = (TextView) itemView.findViewById(R.id.folderName);
                folderName.setText(folder.name);
                TextView photoCountText = (TextView) itemView.findViewById(R.id.photoCount);
                ViewUtils.setCountText(new StringBuilder(), folder.photoCount, "장", photoCountText);
                try {
                    loader.displayImage("file://" + PhotoRepository.findItem(folder.coverPhotoId).path, (ImageView) itemView.findViewById(R.id.folderThumb), imageOptions);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            // The tag carries the folder index that the click listeners read: -1 for all photos,
            // otherwise the bucket id.
            itemView.setTag(Integer.valueOf(folderIndex));
            itemView.setOnClickListener(new TagClickListener(this, 0));
            View checkbox = ViewUtils.tagView(folderIndex, R.id.folderThumb, itemView.findViewById(R.id.folderThumb), itemView);
            checkbox.setOnClickListener(new TagClickListener(this, 1));
            // On first open, or when no album is chosen, the all-photos row is clicked; otherwise
            // the row whose bucket id equals selectedAlbumIndex is, so the previous album comes
            // back.
            if ((firstAlbumOpen || selectedAlbumIndex < 0) && i == 0) {
                itemView.callOnClick();
                firstAlbumOpen = false;
            } else if (folderIndex == selectedAlbumIndex) {
                itemView.callOnClick();
            }
            // The last row hides its divider.
            if (i == folderCount)
                itemView.findViewById(R.id.divider).setVisibility(View.GONE);
            albumListContainer.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // From the second resume on, the album list is rebuilt only when isGalleryChanged reports
        // a change.
        if (!skipResume) {
            if (isGalleryChanged()) {
                showAlbumList();
            }
        } else {
            skipResume = false;
        }
    }

    /**
     * Sets a header's checked flag to whether every one of its photos is in the selection for the
     * current source. Counting stops at the first unselected photo: with three photos and the
     * second unselected, userSelected is 1 and the header is unchecked. A header with no photos
     * gives 0 == 0 and is checked.
     */
    public final void updateGroupChecked(int groupIndex) {
        GalleryItem parent = (GalleryItem) groupList.get(groupIndex);
        int userSelected = 0;
        for (int i = 0; i < parent.children.size(); i++) {
            // children holds groupList positions; the photoIndex of that row indexes the
            // repository items or the cloud group's photos.
            int itemPosition = ((GalleryItem) groupList
                    .get((Integer) parent.children.get(i))).photoIndex;
            Long itemId;
            if (currentSource == 0) {
                itemId = ((PhotoItem) PhotoRepository.items.elementAt(itemPosition)).id;
            } else {
                itemId = ((PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups
                        .elementAt(currentSource)).photos.elementAt(itemPosition)).id;
            }
            int j;
            // Matches on id and source only, so a photo counts as selected if any of its copies is
            // in any slot.
            for (j = 0; j < SelectionStore.selectedItems.size(); j++) {
                if (((SelectedItem) SelectionStore.selectedItems.get(j)).id.equals(itemId)
                        && ((SelectedItem) SelectionStore.selectedItems.get(j)).source == currentSource)
                    break;
            }
            if (j >= SelectionStore.selectedItems.size()) {
                break;
            }
            userSelected++;
        }

        if (userSelected == parent.children.size())
            parent.checked = true;
        else
            parent.checked = false;
    }

    /**
     * Rebuilds groupList from photoIds and redraws. The device source is sorted by the comparator
     * chosen by sort and grouped under date headers; cloud sources keep their order and get one
     * row per photo with no headers.
     */
    public final void loadPhotoList(int sort) {
        groupList.clear();

        // recentDate holds the year of the previous dated header; index is the groupList position
        // of the current header, -1 before the first.
        int recentDate = 0, index = -1;
        if (currentSource == 0) {
            if (sort == 0)
                Collections.sort(photoIds, new SortComparator(26));
            else if (sort == 1)
                Collections.sort(photoIds, new SortComparator(27));
            else if (sort == 2)
                Collections.sort(photoIds, new SortComparator(28));
            else
                Collections.sort(photoIds, new SortComparator(29));
            String dateString = "-1";
            GalleryItem group = null;
            String groupTitle = "";
            for (int i = 0; i < photoIds.size(); i++) {
                // Photos whose available flag is null or true are listed; false hides them.
                Boolean isLocal = ((PhotoItem) PhotoRepository.items.elementAt((Integer) photoIds
                        .get(i))).available;
                if (isLocal == null || isLocal) {
                    if (needsSortRefresh) {
                        ((PhotoItem) PhotoRepository.items.elementAt((Integer) photoIds
                                .get(i))).selectCount = 0;
                    }
                    String photoDate = ((PhotoItem) PhotoRepository.items.elementAt((Integer) photoIds
                            .get(i))).date;
                    // 촬영일이 바뀌면 새 날짜 그룹을 만든다
                    if (!dateString.equals(photoDate)) {
                        // Headers default to the no-date label; a date string split into at least
                        // three parts by "." or "-" gives year, month, day and weekday, and a
                        // header in the same year as the one before leaves the year out.
                        groupTitle = "촬영일 없음";
                        if (!photoDate.equals("") && !photoDate.equals("1970.1.1")) {
                            String[] dateParts = photoDate.split("\\.");
                            if (dateParts.length < 3)
                                dateParts = photoDate.split("-");
                            if (dateParts.length >= 3) {
                                Integer year = Integer.valueOf(dateParts[0]);
                                Integer month = Integer.valueOf(dateParts[1]);
                                Integer day = Integer.valueOf(dateParts[2]);
                                String weekdayName = FileDownloader.formatWeekday(day, year, month, "요일");
                                groupTitle = recentDate == year
                                        ? String.format("%d월 %d일 %s", month,
                                        day, weekdayName)
                                        : String.format("%d년 %d월 %d일 %s", year,
                                        month, day, weekdayName);
                                recentDate = year;
                            }
                        }
                        // Today's and yesterday's dates replace the formatted title with the
                        // relative label.
                        if (photoDate.equals(BookUtils.today())) {
                            groupTitle = "오늘";
                        } else if (photoDate.equals(BookUtils.yesterday())) {
                            groupTitle = "어제";
                        }
                        // The previous header's checked state is settled before a new header
                        // starts, since its photo list is now complete.
                        if (index != -1)
                            updateGroupChecked(index);
                        group = new GalleryItem(Integer.valueOf(0), 1, groupTitle);
                        // index is the new header's groupList position; photo rows store it as
                        // their group, and updateGroupChecked reads the header from it.
                        index = FileDownloader.addAndGetIndex(groupList, group, 1);
                        dateString = photoDate;
                    }
                    // gridIndex records the photo's row position, and the header's children must
                    // end up holding that position for updateGroupChecked to find it.
                    groupList.add(new GalleryItem((Integer) photoIds
                            .get(i), groupTitle, index));
                    ((PhotoItem) PhotoRepository.items.elementAt((Integer) photoIds
                            .get(i))).gridIndex = (groupList.size() - 1);
                    FileDownloader.addLastIndex(groupList, 1, group.children);
                }
            }
            if (index != -1)
                updateGroupChecked(index);
            needsSortRefresh = false;
        } else {
            // Cloud rows are added in list order; resetSelectCount is given the loop position,
            // which equals the photo position since photoIds runs from 0 to n-1.
            for (int i = 0; i < photoIds.size(); i++) {
                // Every cloud source recounts all of its selection counters from the current
                // selection when its list is rebuilt, because each flag here is a constant true.
                if (localResetFlag && currentSource == sourceLocal) {
                    resetSelectCount(i);
                } else if (googleResetFlag && currentSource == sourceGoogle) {
                    resetSelectCount(i);
                } else if (facebookResetFlag && currentSource == sourceFacebook) {
                    resetSelectCount(i);
                } else if (instagramResetFlag && currentSource == sourceInstagram) {
                    resetSelectCount(i);
                }
                groupList.add(new GalleryItem((Integer) photoIds
                        .get(i), 2, ""));
            }
        }
        // After the rebuild, the page preview or the selected list is shown according to gridMode,
        // and the toggle gets the matching icon.
        refreshPhotoGrid();
        if (gridMode) {
            previewLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
            viewToggle.setBackgroundResource(R.drawable.sticker_image_list);
            viewToggle.setVisibility(View.VISIBLE);
            refreshPreview();
        } else {
            previewLayout.setVisibility(View.GONE);
            gridLayout.setVisibility(View.VISIBLE);
            viewToggle.setBackgroundResource(R.drawable.sticker_cont_list);
            viewToggle.setVisibility(View.VISIBLE);
            refreshSelectedList();
        }
    }

    /**
     * Sets a cloud photo's counter to the number of its copies in the selection for the current
     * source: a photo placed in two slots gets 2.
     */
    private void resetSelectCount(int i) {
        PhotoItem2 photo = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups.elementAt(currentSource)).photos
                .get(i);
        int count = 0;
        for (int j = 0; j < SelectionStore.selectedItems.size(); j++) {
            SelectedItem item = (SelectedItem) SelectionStore.selectedItems.get(j);
            if (item.source == currentSource && item.id.equals(photo.id))
                count++;
        }
        photo.selectCount = count;
    }

    /**
     * Maps a photoIds position to the groupList row of type 2 that shows that photo, by comparing
     * photoIndex; it returns 0, the first row, when no row matches.
     */
    public final int findGridIndex(int photoIndex) {
        for (int i = 0; i < groupList.size(); i++) {
            if (((GalleryItem) groupList.get(i)).type == 2
                    && (Integer) photoIds.get(photoIndex) == ((GalleryItem) groupList.get(i)).photoIndex)
                return i;
        }
        return 0;
    }

    /**
     * Converts the selection into stickerInfo.images, one list per page with a BookImage or null
     * per slot. If any cloud photo is not yet a valid local file, an OverlapWarningDialog kind 19
     * runs on a new thread with the pending files; otherwise the make-product screen is started
     * and this activity finishes.
     */
    public final void goToMakeProduct() {
        final ArrayList<String> warningPaths = new ArrayList<>();
        final ArrayList<String> warningItems = new ArrayList<>();

        // 아직 내려받지 않은 클라우드 사진 목록
        for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
            SelectedItem item = (SelectedItem) SelectionStore.selectedItems.get(i);
            // Each cloud selection whose local file fails FileUtils.isValidFile adds its original
            // URL and its local directory-plus-name path to the two lists.
            if (item.source != 0) {
                PhotoItem2 p2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups
                        .elementAt(item.source)).photos.elementAt(item.id.intValue());
                if (!FileUtils.isValidFile(new File(PathConstants.cloudDirs[item.source] + p2.fileName))) {
                    FileDownloader.appendAndAdd(
                            FileDownloader.addAndNewBuilder(p2.originalUrl, warningPaths).append(PathConstants.cloudDirs[item.source]),
                            p2.fileName, warningItems);
                }
            }
        }

        // images is rebuilt from scratch on each call, so going back and forth does not add pages
        // twice.
        stickerInfo.images.clear();

        for (int i = 0; i < slotStates.size(); i++) {
            ArrayList presetList = FileDownloader.newList();
            for (int k = 0; k < ((ArrayList) slotStates.get(i)).size(); k++) {
                BookImage pic = new BookImage();
                // A free slot adds null so each page list keeps slot index equal to list index.
                if (!(Boolean) ((ArrayList) slotStates.get(i)).get(k)) {
                    presetList.add(null);
                    continue;
                }
                // The first selection item with this page and slot fills the slot; a device photo
                // with unknown size has it loaded here so width and height are set.
                for (int j = 0; j < SelectionStore.selectedItems.size(); j++) {
                    SelectedItem item = (SelectedItem) SelectionStore.selectedItems.get(j);
                    if (item.page == i && item.slot == k) {
                        if (item.source == 0) {
                            PhotoItem localPhoto = PhotoRepository.findItem(item.id);
                            pic.id = localPhoto.id;
                            pic.path = localPhoto.path;
                            pic.type = ImageUtils.getFileType(pic.path);
                            if (localPhoto.width == 0 || localPhoto.height == 0) {
                                localPhoto.loadSize();
                                localPhoto.orientation = BookUtils.readOrientation(localPhoto.path);
                            }
                            pic.width = localPhoto.width;
                            pic.height = localPhoto.height;
                        } else {
                            PhotoItem2 p2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups
                                    .elementAt(item.source)).photos.get(item.id.intValue());
                            pic.id = p2.id;
                            pic.path = PathConstants.cloudDirs[item.source] + p2.fileName;
                            // The file type of a cloud photo comes from its original URL, while
                            // its path points to the local download.
                            pic.type = ImageUtils.getFileType(p2.originalUrl);
                            pic.width = p2.width;
                            pic.height = p2.height;
                        }

                        presetList.add(pic);
                        break;
                    }
                }
            }

            stickerInfo.images.add(presetList);
        }

        if (warningPaths.size() > 0) {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
            new Thread(new OverlapWarningDialog(this, warningPaths,
                    warningItems, 19)).start();
        } else {
            Intent intent = new Intent(
                    this,
                    LongStickerMakeProductActivity.class
            );

            intent.putExtra("LongSticker", stickerInfo);
            // ImageCount is the slot count of the first page only.
            intent.putExtra("ImageCount", ((LongStickerItem) stickerPages.get(0)).slots.size());
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }

    }

    /**
     * Clamps only from above: with 3 pages, a request for page 5 shows page index 2 and the
     * indicator reads "3" because it is 1-based. Nothing happens until the preview gallery exists.
     */
    public final void showPreviewPage(final int page) {
        if (previewGallery != null) {
            currentPreviewPage = page > pageCount - 1 ? pageCount - 1
                    : page;
            previewGallery.setSelection(currentPreviewPage);
            pageIndicator.setText("" + (currentPreviewPage + 1) + "장");
        }
    }

    /**
     * Creates the adapter on first use, otherwise just asks the gallery to redraw its pages.
     */
    public final void refreshPreview() {
        if (previewAdapter == null) {
            previewAdapter = new StickerPreviewPageAdapter(this, stickerInfo);
            previewGallery.setAdapter(previewAdapter);
        } else
            previewAdapter.notifyDataSetChanged();
    }

    /**
     * On first use, creates the grid adapter over groupList and registers the touch listener (kind
     * 10), the spacing decoration and the scroll listener (kind 12) once; later calls only notify
     * the adapter.
     */
    public final void refreshPhotoGrid() {
        RecyclerView.Adapter adapter = photoAdapter;
        if (adapter == null) {
            photoAdapter = new SelectImageAdapter(this, groupList, 10);
            com.google.android.gms.internal.ads.c_2.s(photoRecycler, 3);
            photoRecycler.addOnItemTouchListener(new RecyclerTouchListener(
                    this, 10));
            SpacingCallback callback = new SpacingCallback(this, 8);
            RecyclerView view = photoRecycler;
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.spacing = -1;
            decoration.callback = callback;
            decoration.mode = 1;
            view.addItemDecoration(decoration);
            photoRecycler.setAdapter(photoAdapter);
            photoRecycler.addOnScrollListener(new RecyclerScrollListener(this, 12));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public final void refreshSelectedList() {
        HorizontalListView listView = (HorizontalListView) findViewById(R.id.selectedPhotoList);
        // Returns when the layout has no count view or there is no selection list.
        if (findViewById(R.id.selectedPhotoCount) == null
                || SelectionStore.selectedItems == null)
            return;
        // The header reads "<selected> / <max>" with the two numbers in different colours, built
        // as HTML text.
        TextView selectedCount = (TextView) findViewById(R.id.selectedPhotoCount);
        StringBuilder builder = new StringBuilder();
        builder.append("<font color='#ffc73c'>");
        FileDownloader.appendSize(SelectionStore.selectedItems, builder, "</font>장 / <font color='#ffffff'>");
        FileDownloader.setHtmlText(builder, maxPhotos, "</font>장", selectedCount);
        // The list adapter is created once with TagClickListener kind 2 for item taps.
        if (selectedPhotoAdapter == null) {
            TagClickListener listener = new TagClickListener(this, 2);
            selectedPhotoAdapter = new SelectedPhotoAdapter(this, listener, imageOptions, imageLoader);
            listView.setAdapter(selectedPhotoAdapter);
        }
        selectedPhotoAdapter.notifyDataSetChanged();
        // HandlerCallback kind 9 gets the list view 300 ms after the redraw.
        new Handler(new HandlerCallback(this, listView, 9)).sendEmptyMessageDelayed(0, 300L);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == selectRequestCode) {
                // The returned slot table replaces slotStates wholesale, and the headers of the
                // rows listed in gridArray (adapter positions) are rechecked.
                slotStates = (ArrayList) data
                        .getSerializableExtra("SelectStatus");
                refreshPhotoGrid();
                if (gridMode) {
                    refreshPreview();
                } else
                    refreshSelectedList();
                final ArrayList gridArray = (ArrayList)
                        data.getSerializableExtra("gridArray");

                for (int i = 0; i < gridArray.size(); i++) {
                    GalleryItem indexGroup = (GalleryItem) photoAdapter.getData().get((Integer)
                            gridArray.get(i));
                    updateGroupChecked(indexGroup.groupIndex);
                }
            } else if (requestCode == kakaoRequestCode) {
                // The same setup as tapping a source that already has photos: switch
                // currentSource, show the source layout, hide sorting, and list every photo of the
                // group.
                currentSource = sourceLocal;
                titleText.setText("카카오스토리");

                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.allPhotoSort).setVisibility(View.GONE);
                photoListLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.selectSourceBtn))
                        .setImageResource(R.drawable.cancel_selection);
                allPhotoLayout.setVisibility(View.GONE);

                // Cloud photo ids are positions 0 to n-1 in the group, in the group's own order.
                photoIds.clear();

                for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups
                        .elementAt(currentSource)).photos.size(); i++) {
                    photoIds.add(i);
                }
                loadPhotoList(0);
            } else if (requestCode == googleRequestCode) {
                currentSource = sourceGoogle;
                titleText.setText("구글드라이브");

                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.allPhotoSort).setVisibility(View.GONE);
                photoListLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.selectSourceBtn))
                        .setImageResource(R.drawable.cancel_selection);
                allPhotoLayout.setVisibility(View.GONE);

                photoIds.clear();

                for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups
                        .elementAt(currentSource)).photos.size(); i++) {
                    photoIds.add(i);
                }
                loadPhotoList(0);
            } else if (requestCode == facebookRequestCode) {
                currentSource = sourceFacebook;
                titleText.setText("페이스북");

                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.allPhotoSort).setVisibility(View.GONE);
                photoListLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.selectSourceBtn))
                        .setImageResource(R.drawable.cancel_selection);
                allPhotoLayout.setVisibility(View.GONE);

                photoIds.clear();

                for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups
                        .elementAt(currentSource)).photos.size(); i++) {
                    photoIds.add(i);
                }
                loadPhotoList(0);
            } else if (requestCode == instagramRequestCode) {
                currentSource = sourceInstagram;
                titleText.setText("인스타그램");

                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.allPhotoSort).setVisibility(View.GONE);
                photoListLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.selectSourceBtn))
                        .setImageResource(R.drawable.cancel_selection);
                allPhotoLayout.setVisibility(View.GONE);

                photoIds.clear();

                for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups
                        .elementAt(currentSource)).photos.size(); i++) {
                    photoIds.add(i);
                }
                loadPhotoList(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int index = v.getId();
        if (index == R.id.backBtn) {
            onBackPressed();
        } else if (index == R.id.pageBackBtn) {
            // The page buttons stay within 0 to pageCount-1 and do nothing at either end.
            if (currentPreviewPage > 0) {
                currentPreviewPage--;
                showPreviewPage(currentPreviewPage);
            }
        } else if (index == R.id.pageNextBtn) {
            if (currentPreviewPage < pageCount - 1) {
                currentPreviewPage++;
                showPreviewPage(currentPreviewPage);
            }
        } else if (index == R.id.selectedTypeToggle) {
            // Switches between the page preview and the selected list, updating the toggle icon
            // and redrawing the view that becomes visible.
            if (gridMode) {
                previewLayout.setVisibility(View.GONE);
                gridLayout.setVisibility(View.VISIBLE);
                viewToggle.setBackgroundResource(R.drawable.sticker_cont_list);
                gridMode = false;
                refreshSelectedList();
            } else {
                previewLayout.setVisibility(View.VISIBLE);
                gridLayout.setVisibility(View.GONE);
                viewToggle.setBackgroundResource(R.drawable.sticker_image_list);
                gridMode = true;
                refreshPreview();
            }
        } else if (index == R.id.allPhotoSort) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                    LongStickerSelectImageActivity.this,
                    AlertDialog.THEME_HOLO_LIGHT
            );

            dialogBuilder.setTitle("정렬방식선택");
            // The chosen sort entry is handled by SortDialogListener kind 22.
            SortDialogListener listener = new SortDialogListener(
                    this,
                    22
            );

            dialogBuilder.setItems(sortNames, listener);
            dialogBuilder.create().show();
        } else if (index == R.id.titleText
                || index == R.id.title_photolist) {
            // The first tap opens the album chooser and hides the preview; the next tap closes it
            // and re-opens the current source, for a cloud source by replaying its button click.
            if (!selectionMode) {
                photoListLayout.setVisibility(View.VISIBLE);
                titleText.setText("모든 사진");
                ((ImageView) findViewById(R.id.selectSourceBtn))
                        .setImageResource(R.drawable.sticker_cancel);
                viewToggle.setVisibility(View.GONE);
                previewLayout.setVisibility(View.GONE);
                sourceLayout.setVisibility(View.GONE);
                allPhotoLayout.setVisibility(View.VISIBLE);
                selectionMode = true;
            } else {
                selectionMode = false;
                if (currentSource == 0) {
                    showAlbumList();
                } else if (currentSource == sourceLocal) {
                    onClick(findViewById(R.id.btn_kakaoStory));
                } else if (currentSource == sourceGoogle) {
                    onClick(findViewById(R.id.btn_googleDrive));
                } else if (currentSource == sourceFacebook) {
                    onClick(findViewById(R.id.btn_facebook));
                } else if (currentSource == sourceInstagram) {
                    onClick(findViewById(R.id.btn_instagramGrid));
                }
            }
        } else if (index == R.id.btn_kakaoStory) {
            selectionMode = false;
            // A totalCount of 0 means the source has no photos loaded, so its login screen is
            // started for a result; otherwise the stored photos are listed right away.
            if (((PhotoGroup) SelectionStore.sourceGroups.elementAt(sourceLocal)).totalCount == 0) {
                startActivityForResult(
                        new Intent(
                                this,
                                NewKaKaoLoginActivity.class
                        ),
                        kakaoRequestCode
                );
                overridePendingTransition(0, 0);
            } else {
                currentSource = sourceLocal;
                titleText.setText("카카오스토리");
                ((ImageView) findViewById(R.id.selectSourceBtn)).setImageResource(R.drawable.cancel_selection);

                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.allPhotoSort).setVisibility(View.GONE);
                photoListLayout.setVisibility(View.GONE);
                allPhotoLayout.setVisibility(View.GONE);

                photoIds.clear();

                for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups.elementAt(currentSource)).photos.size(); i++) {
                    photoIds.add(i);
                }

                loadPhotoList(0);

            }
        } else if (index == R.id.btn_googleDrive) {
            selectionMode = false;
            if (((PhotoGroup) SelectionStore.sourceGroups.elementAt(sourceGoogle)).totalCount == 0) {
                startActivityForResult(
                        new Intent(
                                this,
                                GoogleSignInActivity.class
                        ),
                        googleRequestCode
                );
                overridePendingTransition(0, 0);
            } else {
                currentSource = sourceGoogle;
                titleText.setText("구글드라이브");
                ((ImageView) findViewById(R.id.selectSourceBtn)).setImageResource(R.drawable.cancel_selection);

                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.allPhotoSort).setVisibility(View.GONE);
                photoListLayout.setVisibility(View.GONE);
                allPhotoLayout.setVisibility(View.GONE);

                photoIds.clear();

                for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups.elementAt(currentSource)).photos.size(); i++) {
                    photoIds.add(i);
                }

                loadPhotoList(0);
            }
        } else if (index == R.id.btn_facebook) {
            selectionMode = false;
            if (((PhotoGroup) SelectionStore.sourceGroups.elementAt(sourceFacebook)).totalCount == 0) {
                startActivityForResult(
                        new Intent(
                                this,
                                FacebookLoginActivity.class
                        ),
                        facebookRequestCode
                );
                overridePendingTransition(0, 0);
            } else {
                currentSource = sourceFacebook;
                titleText.setText("페이스북");
                ((ImageView) findViewById(R.id.selectSourceBtn)).setImageResource(R.drawable.cancel_selection);

                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.allPhotoSort).setVisibility(View.GONE);
                photoListLayout.setVisibility(View.GONE);
                allPhotoLayout.setVisibility(View.GONE);

                photoIds.clear();

                for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups.elementAt(currentSource)).photos.size(); i++) {
                    photoIds.add(i);
                }

                loadPhotoList(0);
            }
        } else if (index == R.id.btn_instagramGrid) {
            selectionMode = false;
            if (((PhotoGroup) SelectionStore.sourceGroups.elementAt(sourceInstagram)).totalCount == 0) {
                startActivityForResult(
                        new Intent(
                                this,
                                InstagramLoginActivity.class
                        ),
                        instagramRequestCode
                );
                overridePendingTransition(0, 0);
            } else {
                currentSource = sourceInstagram;
                titleText.setText("인스타그램");
                ((ImageView) findViewById(R.id.selectSourceBtn)).setImageResource(R.drawable.cancel_selection);

                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.allPhotoSort).setVisibility(View.GONE);
                photoListLayout.setVisibility(View.GONE);
                allPhotoLayout.setVisibility(View.GONE);

                photoIds.clear();

                for (int i = 0; i < ((PhotoGroup) SelectionStore.sourceGroups.elementAt(currentSource)).photos.size(); i++) {
                    photoIds.add(i);
                }

                loadPhotoList(0);
            }
        } else if (index == R.id.selectAllBtn) {
            // Runs only while the selection is not full. photoLimit is set from the current
            // source, every unselected photo that cannot be used is listed with a reason, and
            // autoSelectFrom(0) then places photos one step at a time.
            if (SelectionStore.selectedItems.size() < maxPhotos) {

                if (currentSource != 0) {
                    photoLimit = ((PhotoGroup) SelectionStore.sourceGroups.elementAt(currentSource)).totalCount;
                } else {
                    if (selectedAlbumIndex < 0)
                        photoLimit = PhotoRepository.items.size();
                    else
                        photoLimit = PhotoRepository.folderPhotoCount(selectedAlbumIndex);
                }

                ProgressDialog prog = new ProgressDialog(this);
                prog.multiSelect = true;

                // Device positions go through photoIds; cloud positions index the group's photos
                // directly.
                ArrayList idList = photoIds;

                // 선택할 수 없는 사진(형식, 해상도, 용량)을 안내 목록에 모은다
                for (int i = 0; i < photoLimit; i++) {
                    String imgName;
                    String cloudExt;
                    int width;
                    int height;
                    long fileSize;
                    Long docN;

                    if (currentSource == 0) {
                        PhotoItem localPhoto = (PhotoItem) PhotoRepository.items.elementAt((Integer) idList.get(i));
                        docN = localPhoto.id;
                        width = localPhoto.width;
                        height = localPhoto.height;
                        cloudExt = localPhoto.extension;
                        imgName = localPhoto.path;
                        fileSize = localPhoto.fileSize;

                    } else {
                        PhotoItem2 cloudPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups
                                .elementAt(currentSource)).photos.get(i);
                        docN = cloudPhoto.id;
                        width = cloudPhoto.width;
                        height = cloudPhoto.height;
                        cloudExt = cloudPhoto.extension;
                        imgName = PathConstants.cloudDirs[currentSource] + cloudPhoto.fileName;

                        // A thumbnail download is started for every cloud photo into imgName +
                        // "_.jpg", the file the preview adapter draws from.
                        new ImageLoadTask(
                                this,
                                cloudPhoto.thumbnailUrl,
                                StringUtils.concat(imgName, "_.jpg"),
                                27
                        ).execute();
                        fileSize = 1024 * 1024 * 30;
                    }

                    if (currentSource == 0) {
                        prog.cloudSource = false;
                    } else {
                        prog.cloudSource = true;
                    }

                    // Photos already selected from this source are left out of the warning list.
                    boolean findFlag = true;
                    for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                        if (((SelectedItem) SelectionStore.selectedItems.get(k)).id.equals(docN)
                                && ((SelectedItem) SelectionStore.selectedItems.get(k)).source == currentSource) {
                            findFlag = false;
                            break;
                        }
                    }

                    if (findFlag) {
                        // One reason per photo, checked in this order: "PNG" for an unsupported
                        // format, "HIGH" for a side over 13000 px, "SIZE" for over 30 MiB; photos
                        // that pass all three add nothing.
                        if (!(cloudExt.toLowerCase().equals("jpg")
                                || cloudExt.toLowerCase().equals("jpeg")
                                || cloudExt.toLowerCase().equals("png")
                                || cloudExt.toLowerCase().equals("heic")
                                || cloudExt.toLowerCase().equals("heif"))) {
                            prog.paths.add(imgName);
                            prog.reasons.add("PNG");
                        } else if (width > 13000 || height > 13000) {
                            prog.paths.add(imgName);
                            prog.reasons.add("HIGH");
                        } else if (fileSize > 1024 * 1024 * 30) {
                            prog.paths.add(imgName);
                            prog.reasons.add("SIZE");
                        }
                    }
                }

                if (prog.paths.size() > 0) {
                    prog.show();
                }

                autoSelectFrom(0);
            }
        } else if (index == R.id.selectClearBtn) {
            // Photo counters are reset while the selection still lists the photos, which is why
            // the list is cleared only at the end.
            for (SelectedItem item : (ArrayList<SelectedItem>) SelectionStore.selectedItems) {
                if (item.source == 0) {
                    PhotoItem localPhoto = PhotoRepository.findItem(item.id);
                    localPhoto.selected = false;
                    localPhoto.selectCount = 0;
                } else {
                    PhotoItem2 cloudPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.sourceGroups
                            .elementAt(item.source)).photos.elementAt(item.id.intValue());
                    cloudPhoto.selectCount = 0;
                }
            }

            for (int i = 0; i < groupList.size(); i++)
                if (((GalleryItem) groupList.get(i)).checked)
                    ((GalleryItem) groupList.get(i)).checked = false;
            // Every slot flag is set back to false so the next slot search starts at page 0, slot
            // 0.
            for (int i = 0; i < slotStates.size(); i++)
                for (int k = 0; k < ((ArrayList) slotStates.get(i)).size(); k++)
                    ((ArrayList) slotStates.get(i)).set(k, Boolean.FALSE);

            autoSelecting = false;
            ignoreMinSize = false;
            SelectionStore.selectedItems.clear();

            refreshPhotoGrid();
            refreshSelectedList();
            if (gridMode)
                refreshPreview();
        } else if (index == R.id.save) { //다음단계로.
            // No photos shows a message; a partial selection asks for confirmation, with
            // DialogDismissListener kind 0 handling the answer; a full selection goes straight to
            // goToMakeProduct.
            if (SelectionStore.selectedItems.size() == 0) {
                MessageDialog3 dialog = new MessageDialog3(this,
                        "사진을 선택해 주십시오.", 1);
                dialog.show();
                return;
            } else if (SelectionStore.selectedItems.size() != maxPhotos) {
                Dialog dialog = new ConfirmDialog(
                        this,
                        "사진이 전부 채워지지 않았습니다.\n편집 화면으로 이동하시겠습니까?",
                        "예", "아니오");
                dialog.setOnDismissListener(new DialogDismissListener(this, 0));
                dialog.show();
                return;
            }
            goToMakeProduct();
        }
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called; the activity stays open until DialogDismissListener
        // kind 1 acts on the answer.
        Dialog dialog = new ConfirmDialog(
                this,
                "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?",
                "예", "아니오");
        dialog.show();
        dialog.setOnDismissListener(new DialogDismissListener(this, 1));
    }

    /** 머리 칸을 눌러 날짜 묶음 전체를 고르는 중이다 (MultiTypeCallback kind 8 이 켠다) */
    public boolean reserved;

    /** 묶음으로 고를 때 고를 장수가 다 찼는지 (사진 확인 창이 닫힐 때 적는다) */
    public boolean selectionComplete;
}
