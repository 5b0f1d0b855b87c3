/*
 * Runs the photobook page editor: a ViewPager2 whose pages come from static fields (bookData,
 * pageList and the size, font, config and color lists) that must be filled before launch, or
 * onCreate shows a toast and calls goHome. Toolbar clicks open dialogs or child activities under
 * request codes 15, 17, 21, 10 and 11. onActivityResult writes each result into both the
 * IxriTraPage in pageList and the matching entry of bookData.photoLists, marks the book modified,
 * then redraws the current fragment or the whole adapter. Auto-edit in layoutPhotos crops each
 * photo around its detected faces, one page at a time, and schedules the next step through
 * PageMessageHandler messages. While m_Busy is set, the back key and every click except the stop
 * button are ignored.
 */
package fenralix.app.newphotobook;

import android.content.Context;
import app.model.AutoEditRect;
import app.model.ElementRegion;
import app.model.PhotoItem3;
import model.SelectionStore;

import app.upload.ConfirmDialog;
import upload.InfoDialog;
import app.upload.OverlapDialog;
import app.upload.PopupDialog;

import app.content.BookUtils;
import app.content.ImageUtils;

import app.dialog.BookConfigLoader;

import cache.CacheHolder;
import collect.ListUtils;
import face.FaceDetector;
import face.FaceDetectorBuilder;
import face.FaceResult;
import frame.Frame;
import frame.FrameMetadata;
import pager.PageChangeListener;
import app.cache.BitmapCache;
import support.DialogCallback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import fenralix.app.BaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.PageInfo;
import fenralix.app.drag.NewIxriTraImageCell;
import fenralix.app.fourcut.DismissAction;
import fenralix.app.general.InputTextLandActivity;
import fenralix.app.general.LandOnePhotoSelectActivity;
import fenralix.app.photoprint.id.PhotoFile;

/**
 * Most state is public, and the pager adapter, dialogs and message handlers created below all
 * receive this activity as a constructor argument.
 */
public class IxriTraEditActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Book model shared by reference: IxriTraSettingActivity and IxriTraPageManageActivity get it
     * through their own static ixriTra field rather than an intent extra, and the result handlers
     * edit it in place.
     */
    public static IxriTra bookData;
    /**
     * Raw Vector of IxriTraPage. The reorder handler treats entries 0 and 1 as fixed leading pages
     * and the last entry as a trailing page. Its indexes run parallel to bookData.photoLists, so a
     * page inserted or removed here must be inserted or removed there too.
     */
    public static Vector pageList;
    /**
     * Holds PageInfo entries and is read only on a hardcover size change, where the entry whose
     * name matches the book's size name supplies the cover width and height.
     */
    public static ArrayList sizeList;
    public static ArrayList fontList = new ArrayList<>();
    /**
     * Replaced in onCreate by the configs for bookData.configCode, then passed as the
     * "Bookconfiges" extra to the settings and page-management screens.
     */
    public static ArrayList bookConfigList = new ArrayList<>();
    /**
     * Handed, together with fontList, to the text-style and background dialogs before they are
     * shown.
     */
    public static ArrayList colorList = new ArrayList<>();

    public TextView pageNumText;
    /**
     * Created in onCreate before any early exit; its cache is cast to BitmapCache and emptied in
     * onDestroy.
     */
    public CacheHolder imageCache;
    public IxriTraPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    /**
     * Only changes the wording of the question that onBackPressed asks.
     */
    public boolean m_ToCart; // 장바구니에서 들어옴

    public Button btnChangePhoto; // 사진교체버튼
    public Button btnSetPhoto; // 사진설정버튼
    public Button btnBackground; // 배경설정버튼
    public Button btnFrame;
    public Button btnText; // 텍스트설정버튼
    public Button btnAddPage; // 페이지추가버튼
    public Button btnBookConfig; // 북설정버튼
    /**
     * Its click runs the text-box flow (the guide dialog or AddTextbox), not layoutPhotos.
     */
    public Button btnAutoEdit;

    /**
     * Used in this class only by detectFacesInPhoto, on photos picked as replacements.
     */
    public FaceDetector faceDetector; // 얼굴인식용 변수
    /**
     * Slot index on the current page where the next layoutPhotos pass starts. It grows past every
     * slot that a pass finishes, and nothing in this class resets it, so a pass stopped by the
     * overlap dialog resumes at the same slot.
     */
    public int nStartEditPos;
    public RelativeLayout layerLayout; // 로딩창화면 레이아웃
    public TextView titleTextview;

    public int currentPage = 0; // 현재 보고있는 페이지(0이 첫페이지)
    /**
     * Cleared when a previous or next press is accepted, and onTouchHandle gets a message 100 ms
     * later; presses made while it is false are ignored.
     */
    public boolean m_bEnableChangePage = true; // 페이지넘김기능(버튼 중복 클릭 방지)
    public boolean m_bEnableShowHelpTextbox = true; // 글자쓰기1 설명창출력시도
    public boolean m_bEnableShowHelpTextbox2 = true; // 글자쓰기2 설명창출력시도
    /**
     * Set to the last index of pageList just before page management opens; the reorder result puts
     * that page at the end of the rebuilt list.
     */
    public int lastPageIndex = 0;
    public boolean m_HideOverlapDlg = false; // true면 얼굴영역 겹침검사를 하지 않는다
    public boolean m_AutoEdit = false; // 포토북 사진 자동보정모드
    /**
     * onClick and onBackPressed return at once while this is true, except for the stop button,
     * which clears it.
     */
    public boolean m_Busy = false; // 자동보정시 등의 긴 작업시 다른 작업 사용금지
    public boolean m_bEnableShowAutoEditHelp = true; // true=자동보정 설명창을 출력해야 하는 상태
    public boolean textHelpPending = true; // true=글자쓰기 설명창을 아직 처리하지 않은 상태

    public final PageMessageHandler onTouchHandle = new PageMessageHandler(this, Looper.getMainLooper(), 3); // 페이지 넘김 버튼 연타 방지
    /**
     * Receives an empty message from every setCurrentPage call.
     */
    public final PageMessageHandler refreshHandle = new PageMessageHandler(this, Looper.getMainLooper(), 4);

    /**
     * Order matters here. The config list and binding type are settled before the adapter is
     * built, and setCurrentPage(0) and the listeners come only after setAdapter, because
     * setCurrentPage walks the adapter's fragments and every click reads
     * pageList.get(currentPage).
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newphotobookeditactivity);

        // 이미지캐쉬
        imageCache = new CacheHolder();

        // 포토북에서 아무런 조작이 없으면 화면이 자동으로 꺼지는 문제 해결함
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        m_ToCart = getIntent().getBooleanExtra("fromcart", false);
        getIntent().getBooleanExtra("isfromairo", false);

        if (bookData != null) { // the sizes of this book's config, which the settings list
            // Only replaced when bookData exists; otherwise the static list keeps whatever value
            // it already holds.
            bookConfigList = new BookConfigLoader(this, bookData.configCode).configs;
        }

        if (bookData != null) {
            // A null or empty binding type is derived from the config and product codes. The
            // size-change result later calls bindingType.equals("LF"), which needs a non-null
            // value.
            if (bookData.bindingType == null || bookData.bindingType.equals("")) {
                bookData.bindingType = BookUtils.getBindingType(bookData.configCode, bookData.productCode);
            }
        }

        (viewPager = (ViewPager2) findViewById(R.id.newphotobook_edit_viewpager)).setOffscreenPageLimit(2);
        // The limit set above keeps up to two pages on each side of the visible one attached, so
        // neighbouring fragments exist alongside the one being refreshed.
        viewPager.setUserInputEnabled(true);

        // On this path no buttons are found or wired, and pagerAdapter and faceDetector stay null;
        // only imageCache has been created.
        if (pageList == null || pageList.size() < 1 || bookData == null) {
            Toast.makeText(this, "mPageListTemplate is null", Toast.LENGTH_SHORT).show();
            goHome();
        }
        else {
            // The adapter gets the page count and book when it is built. Later changes to pageList
            // must be pushed through pagerAdapter.pageCount, as notifyPagesChanged,
            // refreshPhotoCell and refreshCurrentPage do.
            pagerAdapter = new IxriTraPagerAdapter(this, pageList.size(), this, bookData, viewPager);
            viewPager.setAdapter(pagerAdapter);

            viewPager.registerOnPageChangeCallback(new PageChangeListener(this, 2));
            viewPager.setCurrentItem(currentPage);

            btnChangePhoto = (Button) findViewById(R.id.newphotobook_edit_btn_changephoto);
            btnSetPhoto = (Button) findViewById(R.id.newphotobook_edit_btn_setphoto);
            btnBackground = (Button) findViewById(R.id.newphotobook_edit_btn_background);
            btnBackground.setVisibility(View.VISIBLE);
            btnFrame = (Button) findViewById(R.id.newphotobook_edit_btn_frame);
            btnText = (Button) findViewById(R.id.newphotobook_edit_btn_settext);
            btnAddPage = (Button) findViewById(R.id.newphotobook_edit_btn_addPage);
            btnAddPage.setVisibility(View.VISIBLE);
            btnBookConfig = (Button) findViewById(R.id.newphotobook_edit_btn_bookconfig);
            btnBookConfig.setVisibility(View.VISIBLE);

            ImageView btn_addPage_info = (ImageView) findViewById(R.id.addpage_info);
            btn_addPage_info.setVisibility(View.VISIBLE);

            layerLayout = (RelativeLayout) findViewById(R.id.newphotobook_edit_imagelayer_layout);
            titleTextview = (TextView) findViewById(R.id.new_ixritra_edit_title);
            pageNumText = (TextView) findViewById(R.id.new_ixritra_edit_pagenum);

            btnAutoEdit = (Button) findViewById(R.id.newphotobook_edit_btn_autoedit);
            btnAutoEdit.setVisibility(View.VISIBLE);

            findViewById(R.id.newphotobook_edit_top_cancel_btn).setOnClickListener(this);
            findViewById(R.id.newphotobook_edit_top_ok_btn).setOnClickListener(this);
            findViewById(R.id.newphotobook_edit_next_btn).setOnClickListener(this);
            findViewById(R.id.newphotobook_edit_pre_btn).setOnClickListener(this);
            findViewById(R.id.addpage_info).setOnClickListener(this);

            btnChangePhoto.setOnClickListener(this);
            btnSetPhoto.setOnClickListener(this);
            btnBackground.setOnClickListener(this);
            btnFrame.setOnClickListener(this);
            btnText.setOnClickListener(this);
            btnAddPage.setOnClickListener(this);
            btnBookConfig.setOnClickListener(this);
            btnAutoEdit.setOnClickListener(this);
            findViewById(R.id.newphotobook_edit_imagelayered_cancel_btn).setOnClickListener(this);

            // Runs with currentPage still 0, so it clears the selection on page 0, sends
            // refreshHandle its message and tells every attached editor fragment that the page
            // changed.
            setCurrentPage(0);
            // 제목문자열
            TextView head_text = (TextView) findViewById(R.id.head_text);
            head_text.setText("포토북 편집");

            // 얼굴인식능력 초기화
            FaceDetectorBuilder faceDetectorBuilder = new FaceDetectorBuilder(this);
            // Tracking is turned off and the landmark and classification types are set to 1 before
            // build() is called.
            faceDetectorBuilder.trackingEnabled = false;
            faceDetectorBuilder.setLandmarkType(1);
            faceDetectorBuilder.setClassificationType(1);
            faceDetector = faceDetectorBuilder.build();
        }
    }

    /**
     * Empties the bitmap cache when the activity is torn down; imageCache is never null here
     * because onCreate creates it before any early return.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((BitmapCache) imageCache.cache).evictAll();
    }

    /**
     * The auto-edit help is shown at most once per activity instance: the flag is cleared before
     * the type-2 handler gets its message one second later, so later resumes skip it. It also
     * needs a book that has not been auto-edited and a stored "ixritra_autoedit_guide" value of 0.
     * A null bookData ends in the NullPointerException catch and is only logged.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (!bookData.autoEdited && m_bEnableShowAutoEditHelp && ImageUtils.getPrefInt(this, "ixritra_autoedit_guide") == 0) {
                m_bEnableShowAutoEditHelp = false;
                new PageMessageHandler(this, 2).sendEmptyMessageDelayed(0, 1000L);
                return;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // 0: 현재 페이지 자동보정, 1: 현재 페이지로 이동한 뒤 자동보정
    public final void resumeAutoEdit(int mode) {
        // A mode other than 0 or 1 does nothing. An IndexOutOfBoundsException from either path,
        // for instance when currentPage is past the end of pageList, is logged and dropped.
        try {
            if (mode == 0) {
                layoutPhotos();
                return;
            }
            if (mode == 1) {
                // Mode 1 moves the pager back to currentPage first, so the page being cropped is
                // the one on screen.
                viewPager.setCurrentItem(currentPage);
                layoutPhotos();
                return;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * One auto-edit pass over the current page. It crops each eligible photo around its faces, may
     * stop at an overlap dialog, redraws the page when any slot has face regions, and schedules
     * the next step. pageList.get(currentPage) assumes currentPage is in range.
     */
    public final void layoutPhotos() {
        IxriTraPage page = (IxriTraPage) pageList.get(currentPage);

        // A slot counts as filled when its item is non-null and its path is non-empty. Each
        // non-null item must have a non-null path, since isEmpty is called on the path directly.
        int count = 0;
        for (int i = 0; i < page.photos.size(); i++) {
            PhotoItem3 photoItem = page.photos.get(i);
            if (photoItem != null && !photoItem.path.isEmpty()) {
                count++;
            }
        }

        // In auto-edit mode only an empty first page ends the whole run, clearing both flags and
        // hiding the loading layer; an empty later page falls through and still schedules the next
        // step. Outside auto-edit, an empty page just clears m_Busy and stops.
        if (m_AutoEdit) {
            if (currentPage == 0 && count == 0) {
                m_AutoEdit = false;
                m_Busy = false;
                layerLayout.setVisibility(View.GONE);
                Toast.makeText(this, "사진이 없습니다.", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (count == 0) {
            m_Busy = false;
            Toast.makeText(this, "사진이 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Starts at nStartEditPos instead of 0, so slots that are already finished are not
        // revisited. An empty slot advances it and skips the rest of the loop body; every other
        // slot, cropped or not, advances it at the bottom of the loop.
        for (int i = nStartEditPos; i < page.photos.size(); i++) {
            PhotoItem3 photoItem = page.photos.get(i);
            if (photoItem == null || photoItem.path.isEmpty()) {
                nStartEditPos++;
                continue;
            }
            // Only unlocked photos that are not yet auto-edited and have at least one face region
            // are cropped. frames.get(i) relies on the page having at least as many frames as
            // photos, which applyTemplateItems maintains by keeping the two sizes equal.
            if (!photoItem.locked && !photoItem.edited && photoItem.autoEditRect.elements.size() > 0) {
                float frameWidth = page.frames.get(i).width;
                float frameHeight = page.frames.get(i).height;

                String path = photoItem.path;
                if (path != null && !path.isEmpty()) {
                    int width, height;

                    // For orientations 90 and 270 the stored width and height are swapped, so the
                    // crop is computed in the space of the displayed image: a 4000×3000 file with
                    // orientation 90 becomes 3000 wide and 4000 high.
                    if (photoItem.orientation % 180 == 0) {
                        width = photoItem.imageWidth;
                        height = photoItem.imageHeight;
                    }
                    else {
                        width = photoItem.imageHeight;
                        height = photoItem.imageWidth;
                    }
                    AutoEditRect rect = photoItem.autoEditRect;
                    float imageWidth = width;
                    rect.imageWidth = imageWidth;
                    float imageHeight = height;
                    rect.imageHeight = imageHeight;

                    float centerX = 0.0f;
                    float centerY = 0.0f;
                    // Always true here, since the outer check requires at least one element;
                    // otherwise centerX and centerY would stay 0.
                    if (rect.elements.size() > 0) {
                        float sumX = 0.0f;
                        float sumY = 0.0f;

                        for (int k = 0; k < photoItem.autoEditRect.elements.size(); k++) {
                            ElementRegion elt = photoItem.autoEditRect.elements.get(k);
                            // Each region's center is its origin plus half its size: x 100 with
                            // width 200 gives 200.
                            float elt_centerx = elt.width / 2.0f + elt.x;
                            float elt_centery = elt.height / 2.0f + elt.y;
                            sumX += elt_centerx;
                            sumY += elt_centery;
                        }
                        // 얼굴 중심좌표의 평균값
                        centerX = sumX / photoItem.autoEditRect.elements.size();
                        // For face centers (100, 200) and (300, 400) the mean is (200, 300).
                        centerY = sumY / photoItem.autoEditRect.elements.size();
                    }

                    // Chooses which side to keep whole. A 300×200 frame has ratio 1.5 and a
                    // 4000×2000 image has 2.0, so the first branch keeps the full height of 2000
                    // and crops a width of 2000 × 1.5 = 3000 centered on centerX. When the ratios
                    // are equal, the second branch runs and the crop covers the whole image.
                    float frameRatio = frameWidth / frameHeight;
                    if (frameRatio < imageWidth / imageHeight) {
                        // 사진이 프레임보다 가로로 길면 높이를 맞추고 가로를 자른다
                        rect = photoItem.autoEditRect;
                        rect.top = 0.0f;
                        rect.bottom = imageHeight;
                        float crop_width = imageHeight * frameRatio;
                        float left = centerX - crop_width / 2.0f;
                        rect.left = left;
                        float right = rect.right = left + crop_width;
                        // A crop window that crosses an edge is slid back inside while keeping its
                        // width. centerX 500 gives left −1000, so the window becomes 0 to 3000;
                        // centerX 3800 gives right 5300, so it becomes 1000 to 4000.
                        if (left < 0.0f) {
                            rect.left = 0.0f;
                            rect.right = crop_width;
                        } else if (right > imageWidth) {
                            rect.right = imageWidth;
                            rect.left = imageWidth - crop_width;
                        }
                    }
                    else {
                        // 사진이 프레임보다 세로로 길면 가로를 맞추고 세로를 자른다
                        rect = photoItem.autoEditRect;
                        rect.left = 0.0f;
                        rect.right = imageWidth;
                        // Example: a 2000×4000 image in a frame of ratio 1.5 keeps width 2000 and
                        // crops a height of about 1333.3. centerY 3900 puts the bottom at about
                        // 4566.7, so the window is slid to a top of about 2666.7 and a bottom of
                        // 4000.
                        float crop_height = imageWidth / frameRatio;
                        float top = centerY - crop_height / 2.0f;
                        rect.top = top;
                        float bottom = rect.bottom = top + crop_height;
                        if (top < 0.0f) {
                            rect.top = 0.0f;
                            rect.bottom = crop_height;
                        } else if (bottom > imageHeight) {
                            rect.bottom = imageHeight;
                            rect.top = imageHeight - crop_height;
                        }
                    }
                }

                if (!m_HideOverlapDlg) {
                    // 자른 영역 밖으로 벗어나는 얼굴이 있으면 팝업창 출력
                    for (int k = 0; k < photoItem.autoEditRect.elements.size(); k++) {
                        ElementRegion elt = photoItem.autoEditRect.elements.get(k);
                        AutoEditRect rect = photoItem.autoEditRect;
                        // Any face region that extends past the crop on any side opens
                        // OverlapDialog for this photo and returns. The crop already written to
                        // autoEditRect stays, the photo is not marked edited, nStartEditPos still
                        // points at this slot, and this call schedules no follow-up message.
                        if (elt.x < rect.left
                                || elt.x + elt.width > rect.right
                                || elt.y < rect.top
                                || elt.y + elt.height > rect.bottom)
                        {
                            OverlapDialog dlg = new OverlapDialog(this, 0);
                            dlg.callback = new DialogCallback(dlg, 4);
                            dlg.activity = this;
                            dlg.photoItem = photoItem;
                            dlg.show();
                            return;
                        }
                    }
                }

                // Marking the photo edited makes later passes skip it. The same object is stored
                // in both page.photos and bookData.photoLists so the two stay in step, and the
                // page selection is cleared.
                if (!photoItem.edited)
                {
                    // 자동보정을 진행한 객체에 photoItem.edited을 true로 설정
                    photoItem.edited = true;

                    // 자동보정을 진행한 객체에 photoItem.changed을 true로 설정
                    photoItem.changed = true;

                    page.photos.set(i, photoItem);
                    bookData.photoLists.get(currentPage).set(i, photoItem);
                    page.selectedIndex = -1;
                }
            }
            nStartEditPos++;
        }

        // Second pass over the slots before nStartEditPos. edited_item_count totals face regions,
        // not photos, and sum counts photos whose changed flag is set, including photos changed by
        // earlier calls. Any face region at all triggers a page redraw.
        page = (IxriTraPage) pageList.get(currentPage);
        int sum = 0;
        int edited_item_count = 0;
        for (int i = 0; i < nStartEditPos; i++) {
            PhotoItem3 photoItem = page.photos.get(i);
            if (photoItem != null && photoItem.autoEditRect.elements.size() > 0) {
                edited_item_count += photoItem.autoEditRect.elements.size();

                if (photoItem.changed) {
                    sum++;
                }
            }
        }
        if (edited_item_count > 0) {
            refreshCurrentPage();
        }

        // The pause before the next step is 1000 ms, or 1500 ms when at least one counted photo is
        // flagged changed.
        int delay = 1000;
        // 자동보정된 사진이 있을때에는 1.5초 기다린다.
        if (sum > 0) {
            delay = 1500;
        }

        // While an auto-edit run is active and busy, the photos on pages after the current one are
        // counted. If any remain, a type-0 handler on the main looper gets the message; otherwise
        // the same type-1 step as the manual path is posted.
        if (m_AutoEdit) {
            if (m_Busy) {
                int rest_photo_count = 0;
                for (int k = currentPage + 1; k < pageList.size(); k++) {
                    IxriTraPage pp = (IxriTraPage) pageList.get(k);
                    for (int i = 0; i < pp.photos.size(); i++) {
                        PhotoItem3 pp_item = pp.photos.get(i);
                        if (pp_item != null && !pp_item.path.isEmpty()) {
                            rest_photo_count++;
                        }
                    }
                }

                // 자동보정할 사진이 다음 페이지들에 더 남아있는 경우
                if (rest_photo_count > 0) {
                    PageMessageHandler handler = new PageMessageHandler(this, Looper.getMainLooper(), 0);
                    handler.sendEmptyMessageDelayed(0, delay);
                    return;
                }
                postDelayedStep(delay);
                return;
            }
        }
        postDelayedStep(delay);
    }

    /**
     * Sends empty message 0 after delay ms to a new type-1 PageMessageHandler. Unlike the type-0
     * handler in layoutPhotos, this one is built without an explicit looper.
     */
    public final void postDelayedStep(int delay) {
        PageMessageHandler handler = new PageMessageHandler(this, 1);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Every branch indexes pageList and bookData.photoLists with currentPage. An
     * IndexOutOfBoundsException anywhere in the body is caught by the outer handler and ignored,
     * so any updates made before it stay in place.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 15) { // 사진교체
                    // modified is set as soon as the chooser returns OK, even when no file comes
                    // back.
                    bookData.modified = true;
                    PhotoFile photo = (PhotoFile) data.getSerializableExtra("SelFile");
                    if (photo != null) {
                        IxriTraPage currentPage1 = (IxriTraPage) pageList.get(currentPage);
                        // A fresh PhotoItem3 is built for the replacement, so the old photo's
                        // crop, flags and face regions are not carried over. EXIF orientation is
                        // read from the file, and face detection runs here on the UI thread before
                        // the item is stored.
                        PhotoItem3 photoItem = new PhotoItem3();
                        photoItem.id = photo.id;
                        photoItem.path = photo.path;
                        photoItem.orientation = ImageUtils.getExifOrientation(photoItem.path);
                        photoItem.imageWidth = photo.width;
                        photoItem.imageHeight = photo.height;
                        photoItem = detectFacesInPhoto(photoItem);

                        // When selectedIndex is −1, the chosen photo is discarded and nothing is
                        // redrawn.
                        if (currentPage1.selectedIndex.intValue() != -1) {
                            currentPage1.photos.set(currentPage1.selectedIndex, photoItem);
                            // When bookData.photoLists has no list for the current page, the page
                            // still gets the photo but keeps its selection.
                            if (currentPage < bookData.photoLists.size()) {
                                bookData.photoLists.get(currentPage).set(currentPage1.selectedIndex, photoItem);
                                currentPage1.selectedIndex = -1;
                            }
                            refreshPhotoCell();
                        }
                    }
                }
                else if (requestCode == 17) { // 사진편집
                    // Result from IxriTraPhotoEditActivity. This handler relies on selectedIndex
                    // still being set, because it is used as a list index here.
                    try {
                        // Same write-back as the replacement path, using the IXRITRA_FILE item
                        // returned by the photo-edit screen. Clearing edited lets a later
                        // auto-edit pass crop this photo again unless it is locked.
                        bookData.modified = true;
                        PhotoItem3 bookPageItem = (PhotoItem3) data.getSerializableExtra("IXRITRA_FILE");
                        if (bookPageItem != null) {
                            // 직접 편집하였으므로 자동보정표식을 해제한다.
                            bookPageItem.edited = false;

                            IxriTraPage currentPage1 = (IxriTraPage) pageList.get(currentPage);
                            currentPage1.photos.set(currentPage1.selectedIndex, bookPageItem);
                            bookData.photoLists.get(currentPage).set(currentPage1.selectedIndex, bookPageItem);
                            currentPage1.selectedIndex = -1;
                            refreshPhotoCell();
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Result from InputTextLandActivity for a new or edited text box. idx is the index
            // that AddTextbox or the tapped box (IxriTraEditorActivity.applyBook) passed in.
            if (requestCode == 21) { // 글자쓰기설정
                // Both text paths end here. AddTextbox sends the index of the box it just
                // appended, and this result writes text, font, size, alignment, color and width
                // level into that box.
                if (resultCode == Activity.RESULT_OK) {
                    bookData.modified = true;
                    IxriTraPage page = (IxriTraPage) pageList.get(currentPage);
                    // idx defaults to 0 when the extra is missing. An index at or past
                    // texts.size() skips every write below, leaving only the drag and refresh
                    // steps.
                    int idx = data.getIntExtra("idx", 0);
                    String str = data.getStringExtra("title");	// 설정된 문자렬
                    if (idx < page.texts.size())	// 글자쓰기객체가 있는가
                    {
                        // Boxes of these two types also copy the entered text into the book's
                        // title or writer field.
                        if (page.texts.get(idx).type.equals("book_textbox_seneca"))
                        {
                            bookData.title = str;
                        }
                        if (page.texts.get(idx).type.equals("book_textbox_writer"))
                        {
                            bookData.writer = str;
                        }
                        page.texts.get(idx).text = str;
                        page.texts.get(idx).fontName = data.getStringExtra("font"); // 폰트이름
                        page.texts.get(idx).fontSize = data.getIntExtra("size", 10); // 폰트크기
                        // Alignment 0 maps to CENTER, 1 to LEFT and any other value to RIGHT, the
                        // inverse of the encoding that AddTextbox sends.
                        if (data.getIntExtra("align", 0) == 0) // 글자 Align
                        {
                            page.texts.get(idx).align = Paint.Align.CENTER;
                        } else if (data.getIntExtra("align", 0) == 1) {
                            page.texts.get(idx).align = Paint.Align.LEFT;
                        } else {
                            page.texts.get(idx).align = Paint.Align.RIGHT;
                        }

                        // Each edit resets the box's rotation to 0.
                        page.texts.get(idx).angle = 0.0f;
                        try {
                            // Only the red, green and blue channels of the returned color are kept
                            // and its alpha is dropped; -16777216 is used when no color extra is
                            // present.
                            page.texts.get(idx).red = Color.red(data.getIntExtra("color", -16777216));
                            page.texts.get(idx).green = Color.green(data.getIntExtra("color", -16777216));
                            page.texts.get(idx).blue = Color.blue(data.getIntExtra("color", -16777216));
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }

                        page.texts.get(idx).widthLevel = data.getIntExtra("width", 0);

                        // The width is derived from a base of half the page width minus 102. With
                        // pageWidth 1000 the base is 398, so level 1 gives 398, level 2 gives
                        // 298.5 and level 3 gives 199. Any other level, including the default 0,
                        // leaves the width unchanged.
                        if (page.texts.get(idx).widthLevel == 1) {
                            page.texts.get(idx).width = page.pageWidth() / 2.0f - 102.0f;
                        } else if (page.texts.get(idx).widthLevel == 2) {
                            page.texts.get(idx).width = (page.pageWidth() / 2.0f - 102.0f) * 0.75f;
                        } else if (page.texts.get(idx).widthLevel == 3) {
                            page.texts.get(idx).width = (page.pageWidth() / 2.0f - 102.0f) * 0.5f;
                        }

                        // 모든 페이지의 글자 템플릿에 폰트와 색상을 통일시킨다
                        if (page.pageType != 1) {
                            // Skipped when the edited page has pageType 1. Only each page's
                            // itemTemplate changes: text boxes already on other pages keep their
                            // style, while boxes later copied from the template pick it up.
                            for (IxriTraPage p : (Vector<IxriTraPage>) pageList) {
                                p.itemTemplate.fontName = page.texts.get(idx).fontName; // 폰트이름
                                p.itemTemplate.fontSize = page.texts.get(idx).fontSize;
                                p.itemTemplate.align = page.texts.get(idx).align;

                                p.itemTemplate.red = page.texts.get(idx).red;
                                p.itemTemplate.green = page.texts.get(idx).green;
                                p.itemTemplate.blue = page.texts.get(idx).blue;

                                p.itemTemplate.widthLevel = page.texts.get(idx).widthLevel;
                            }
                        }

                        // Only the visible fragment is laid out again, after the adapter's book
                        // and page count are refreshed so it sees the current model.
                        if (pagerAdapter != null) {
                            pagerAdapter.book = bookData;
                            pagerAdapter.pageCount = pageList.size();

                            IxriTraEditorActivity fragment = pagerAdapter.getCurrentFragment();
                            if (fragment != null) {
                                fragment.updateLayout();
                            }
                        }

                        // 글자쓰기 설명창2 출력
                        if (m_bEnableShowHelpTextbox2 && getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("HELP_WRITETEXT2", true)) {
                            // Shown at most once per activity instance, and only while the
                            // HELP_WRITETEXT2 preference is true, which is its default.
                            new PopupDialog(this).show();
                            m_bEnableShowHelpTextbox2 = false;
                        }
                    }
                }

                // Runs for any result code, including cancel. The add-text button began a fake
                // drag before calling AddTextbox, and that drag is ended here; any exception is
                // logged.
                try {
                    if (viewPager.isFakeDragging()) {
                        viewPager.endFakeDrag();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Static flag on the fragment class, also set whatever the result code.
                IxriTraEditorActivity.pendingRefresh = true;
            } // 글자쓰기설정 처리종료

            // Result from IxriTraPageManageActivity. REORDER_LIST holds pageIndex values for the
            // inner pages in their new order.
            if (requestCode == 10) {
                // A null or empty REORDER_LIST returns at once, after modified has already been
                // set.
                if (resultCode == Activity.RESULT_OK) {
                    bookData.modified = true;
                    ArrayList<Integer> binding_list = data.getIntegerArrayListExtra("REORDER_LIST");

                    if (binding_list == null || binding_list.isEmpty()) return;

                    // Renumbering pageIndex to each page's position means every REORDER_LIST value
                    // selects pageList.get(value). For example, [3, 2] rebuilds the book as pages
                    // 0 and 1, old page 3, old page 2, then the page at lastPageIndex.
                    for (int k = 0; k < pageList.size(); k++) {
                        ((IxriTraPage) pageList.get(k)).pageIndex = k;
                    }
                    // If the current page lies at or past the list's length, currentPage becomes
                    // that length: 4 entries with currentPage 6 gives 4. The pager moves before
                    // the page list is replaced.
                    if (binding_list.size() <= currentPage) {
                        currentPage = binding_list.size();
                        viewPager.setCurrentItem(currentPage);
                    }

                    // Three parallel results are built: the pages in order, every photo item
                    // flattened into one list, and one photo list per page. They are later
                    // assigned to pageList, bookData.photoItems and bookData.photoLists.
                    Vector newPages_page = new Vector();
                    Vector newPages_item = new Vector();
                    ArrayList newPages_list = new ArrayList();

                    newPages_page.add(pageList.get(0));
                    newPages_item.addAll(((IxriTraPage) pageList.get(0)).photos);
                    // For the two leading pages and the trailing page, the list stored is the
                    // page's own photos object; inner pages get a new ArrayList holding the same
                    // items.
                    newPages_list.add(((IxriTraPage) pageList.get(0)).photos);

                    newPages_page.add(pageList.get(1));
                    newPages_item.addAll(((IxriTraPage) pageList.get(1)).photos);
                    newPages_list.add(((IxriTraPage) pageList.get(1)).photos);

                    // A page is appended once for every list value equal to its pageIndex. A
                    // repeated value, or one naming index 0, 1 or the last page, adds that page
                    // again, and inner pages that the list does not name are dropped.
                    for (int i = 0; i < binding_list.size(); i++) {
                        for (int j = 0; j < pageList.size(); j++) {
                            ArrayList ar = new ArrayList();
                            IxriTraPage p = (IxriTraPage) pageList.get(j);
                            if (binding_list.get(i).intValue() == p.pageIndex) {
                                newPages_page.add(p);
                                newPages_item.addAll(p.photos);
                                ar.addAll(p.photos);
                                newPages_list.add(ar);
                            }
                        }
                    }
                    newPages_page.add(pageList.get(this.lastPageIndex));
                    newPages_item.addAll(((IxriTraPage) pageList.get(this.lastPageIndex)).photos);
                    newPages_list.add(((IxriTraPage) pageList.get(this.lastPageIndex)).photos);

                    pageList = newPages_page;
                    bookData.photoItems = newPages_item;
                    bookData.photoLists = newPages_list;
                    // Counts two per page after the first two entries: a rebuilt list of 13 pages
                    // gives (13 − 2) × 2 = 22.
                    bookData.pageCount = (newPages_page.size() - 2) * 2;

                    // Bumps the adapter's version and notifies it, since whole pages changed
                    // position.
                    notifyPagesChanged();
                }
            }

            // Result from IxriTraSettingActivity. When the size changed, cover dimensions, page
            // count and design are reapplied. Otherwise only the current page is redrawn.
            if (requestCode == 11) {
                if (resultCode == Activity.RESULT_OK) {
                    bookData.modified = true;
                    if (data.getBooleanExtra("SizeChange", false)) {
                        // For hardcover configs, the PageInfo whose name equals the size name,
                        // with "^LF" appended for LF binding, supplies the cover size. The first
                        // match wins, and without a match the old cover size stays.
                        if (BookUtils.getCoverType(bookData.configCode).equals("H"))   // 하드커버일때 규격찾기 처리
                        {
                            for (PageInfo sizeItem : (ArrayList<PageInfo>) sizeList) {
                                String name = BookUtils.getSizeName(bookData.configCode);
                                if (bookData.bindingType.equals("LF")) {
                                    name += "^LF";
                                }
                                if (name.equals(sizeItem.name)) {
                                    bookData.coverWidth = sizeItem.width;
                                    bookData.coverHeight = sizeItem.height;
                                    break;
                                }
                            }
                        }

                        // 표지와 속지페이지들만 빼고 새로 설정된 페이지수가 작을때 남은 내부페이지들을 삭제한다.
                        if (bookData.pageCount < (pageList.size() - 2) * 2) {
                            // Example: 13 pages with pageCount 16. (13 − 2) × 2 = 22 exceeds 16,
                            // so 13 − 2 − 8 = 3 pages are removed, each time the one just before
                            // the last. That leaves 10 pages, and (10 − 2) × 2 = 16.
                            int delCount = pageList.size() - 2 - bookData.pageCount / 2;
                            for (int i = 0; i < delCount; i++) {
                                // photoLists is trimmed before pageList because both removals use
                                // pageList.size() − 2, which drops by one as soon as
                                // pageList.remove runs; in the other order the two lists would
                                // lose different entries.
                                bookData.photoLists.remove(pageList.size() - 2);
                                pageList.remove(pageList.size() - 2);
                            }
                        }

                        // 모든 페이지들의 북구성코드를 새롭게 설정된 것으로 변경한다.
                        for (int i = 0; i < pageList.size(); i++) {
                            ((IxriTraPage) pageList.get(i)).configCode = bookData.configCode;
                        }

                        // Design reapplication targets page 0 only and ends with the mode-1 holder
                        // that applyBookItem starts.
                        BackgroundItem item = (BackgroundItem) data.getSerializableExtra("Item");
                        applyBookItem(bookData.design, item, 0);
                    } else {
                        refreshCurrentPage();
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // 잘못된 인덱스는 무시한다
        }
    }

    /**
     * page is read before the switch, so pageList must hold an entry at currentPage; onCreate
     * registers this listener only after checking that pageList is non-empty.
     */
    @Override
    public void onClick(View v) {
        // 처리중에는 중단버튼만 동작한다
        if (m_Busy && v.getId() != R.id.newphotobook_edit_imagelayered_cancel_btn) {
            return;
        }
        IxriTraPage page = (IxriTraPage) pageList.get(currentPage);

        switch (v.getId()) {
            case R.id.newphotobook_edit_top_cancel_btn:
                onBackPressed();
                break;

            case R.id.newphotobook_edit_pre_btn:
                // Each accepted press clears the flag and sends onTouchHandle a message 100 ms
                // later. At the first or last page, a message is shown instead of moving.
                if (m_bEnableChangePage) {
                    m_bEnableChangePage = false;
                    if (currentPage == 0) {
                        // 첫페이지
                        showMessage("첫 페이지 입니다");
                        onTouchHandle.sendEmptyMessageDelayed(0, 100);
                    } else {
                        if (currentPage > 0) {
                            viewPager.setCurrentItem(currentPage - 1);
                        }
                        onTouchHandle.sendEmptyMessageDelayed(0, 100);
                    }
                }
                break;

            case R.id.newphotobook_edit_next_btn:
                if (m_bEnableChangePage) {
                    m_bEnableChangePage = false;
                    if (currentPage == pageList.size() - 1) {
                        // 마지막페이지
                        showMessage("마지막 페이지 입니다");
                        onTouchHandle.sendEmptyMessageDelayed(0, 100);
                    } else {
                        if (currentPage < pageList.size() - 1) {
                            viewPager.setCurrentItem(currentPage + 1);
                        }
                        onTouchHandle.sendEmptyMessageDelayed(0, 100);
                    }
                }
                break;

            case R.id.newphotobook_edit_btn_changephoto: { // 사진교체
                // A page without frames does nothing. On a single-frame page slot 0 is selected
                // automatically; otherwise a slot must already be selected.
                if (!page.frames.isEmpty()) {
                    if (page.frames.size() == 1 || page.selectedIndex.intValue() != -1) {
                        if (page.frames.size() == 1) {
                            page.selectedIndex = 0;
                        }

                        // Pages with pageType 1 use the book's own size code and all others use
                        // "10x10". The minimum width is computed from half the page width and the
                        // minimum height from the full page height, each against the selected
                        // frame and the book's size code.
                        String book_code = "10x10";
                        if (page.pageType == 1) {
                            book_code = BookUtils.getSizeCode(bookData.configCode);
                        }
                        float page_w = page.pageWidth() / 2.0f;
                        float page_h = page.pageHeight();
                        float frame_w = page.frames.get(page.selectedIndex).width;
                        float frame_h = page.frames.get(page.selectedIndex).height;

                        int minw = BookUtils.getMinWidth(page_w, book_code, frame_w, BookUtils.getSizeCode(bookData.configCode));
                        page_w = page.pageWidth();
                        page_h = page.pageHeight();
                        frame_w = page.frames.get(page.selectedIndex).width;
                        int minh = BookUtils.getMinHeight(page_h, book_code, page.frames.get(page.selectedIndex).height, BookUtils.getSizeCode(bookData.configCode));

                        // 사진선택 Activity 열기
                        SelectionStore.items.clear();
                        // The shared selection store is emptied before the one-photo chooser
                        // opens; its result comes back as request 15.
                        Intent intent = new Intent(this, LandOnePhotoSelectActivity.class);
                        intent.putExtra("CHANGE_IXRITRA_PHOTO", true);
                        intent.putExtra("MIN_WIDTH", minw);
                        intent.putExtra("MIN_HEIGHT", minh);
                        startActivityForResult(intent, 15);
                    } else {
                        Toast.makeText(this, "사진을 선택해주세요", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }

            case R.id.newphotobook_edit_btn_setphoto: { // 사진편집
                if (page.frames.size() == 0) {
                } else if (page.frames.size() == 1 || page.selectedIndex.intValue() != -1) {
                    if (page.frames.size() == 1) {
                        page.selectedIndex = 0;
                    }

                    // A selected slot with no photo shows a toast and stops.
                    if (page.photos.get(page.selectedIndex) == null) {
                        Toast.makeText(this, "사진을 입력한후 이용해주세요", Toast.LENGTH_LONG).show();
                        break;
                    }

                    String book_code = "10x10";
                    if (page.pageType == 1) {
                        book_code = BookUtils.getSizeCode(bookData.configCode);
                    }
                    float page_w = page.pageWidth() / 2.0f;
                    float page_h = page.pageHeight();
                    float frame_w = page.frames.get(page.selectedIndex).width;
                    float frame_h = page.frames.get(page.selectedIndex).height;

                    int minw = BookUtils.getMinWidth(page_w, book_code, frame_w, BookUtils.getSizeCode(bookData.configCode));
                    page_w = page.pageWidth();
                    page_h = page.pageHeight();
                    frame_w = page.frames.get(page.selectedIndex).width;
                    int minh = BookUtils.getMinHeight(page_h, book_code, page.frames.get(page.selectedIndex).height, BookUtils.getSizeCode(bookData.configCode));

                    // The photo-edit screen gets the selected item along with its frame's position
                    // and size and the same minimum sizes; its result returns as request 17.
                    Intent PhotoItem = new Intent(this, IxriTraPhotoEditActivity.class);
                    PhotoItem.putExtra("IXRITRA_FILE", (Serializable) page.photos.get(page.selectedIndex.intValue()));
                    PhotoItem.putExtra("FRAME_LEFT", (page.frames.get(page.selectedIndex.intValue())).x);
                    PhotoItem.putExtra("FRAME_TOP", (page.frames.get(page.selectedIndex.intValue())).y);
                    PhotoItem.putExtra("FRAME_WIDTH", (page.frames.get(page.selectedIndex.intValue())).width);
                    PhotoItem.putExtra("FRAME_HEIGHT", (page.frames.get(page.selectedIndex.intValue())).height);
                    PhotoItem.putExtra("MIN_WIDTH", minw);
                    PhotoItem.putExtra("MIN_HEIGHT", minh);
                    PhotoItem.putExtra("IMAGE_MODE", 1);
                    startActivityForResult(PhotoItem, 17);
                } else {
                    Toast.makeText(this, "사진을 선택해주세요", Toast.LENGTH_LONG).show();
                }
                break;
            }

            case R.id.newphotobook_edit_btn_frame: {
                // The button is highlighted and the dialog is anchored to the bottom, 40 dp up,
                // with a type-1 DialogDismissListener attached after show(). If the dialog has no
                // window, nothing is shown.
                IxriTraDesignDialog designDialog = new IxriTraDesignDialog(this, page);
                Window window = designDialog.getWindow();
                if (window != null) {
                    ((Button) findViewById(R.id.newphotobook_edit_btn_frame)).setTextColor(Color.parseColor("#009ce1"));
                    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.y = BookUtils.dpToPx(this, 40.0f);
                    window.setAttributes(lp);
                    designDialog.show();
                    designDialog.setOnDismissListener(new DialogDismissListener(this, 1));
                }
                break;
            }

            case R.id.newphotobook_edit_btn_settext: { // 글자쓰기설정버튼
                ((Button) findViewById(R.id.newphotobook_edit_btn_settext)).setTextColor(Color.parseColor("#009ce1"));
                // Uses the same bottom placement as the design dialog. The shared font and color
                // lists are passed in before show(), and a type-2 dismiss listener is attached
                // after it.
                TextStyleDialog dialog = new TextStyleDialog(this, bookData, page);
                dialog.fontList = fontList;
                dialog.colorList = colorList;
                Window window2 = dialog.getWindow();
                window2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                WindowManager.LayoutParams lp = window2.getAttributes();
                lp.y = BookUtils.dpToPx(this, 40.0f);
                window2.setAttributes(lp);
                dialog.show();

                dialog.setOnDismissListener(new DialogDismissListener(this, 2));
                break;
            }

            case R.id.newphotobook_edit_btn_background: { // 배경설정버튼
                btnBackground.setTextColor(Color.parseColor("#009ce1"));
                BackgroundDialog backgroundDialog = new BackgroundDialog(this, bookData, page);
                Window window = backgroundDialog.getWindow();
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.y = BookUtils.dpToPx(this, 40.0f);
                window.setAttributes(lp);
                backgroundDialog.fontList = fontList;
                backgroundDialog.colorList = colorList;
                backgroundDialog.show();
                // Dismissal is handled by a DismissAction built with code 20 and the current page.
                backgroundDialog.setOnDismissListener(new DismissAction(20, this, page));
                break;
            }

            case R.id.newphotobook_edit_btn_bookconfig: { // 북설정버튼
                Intent intentBookPreview = new Intent(this, IxriTraSettingActivity.class);
                // The settings screen reads the book from its static ixriTra field, and its result
                // arrives as request 11.
                IxriTraSettingActivity.ixriTra = bookData;
                intentBookPreview.putExtra("Bookconfiges", bookConfigList);
                startActivityForResult(intentBookPreview, 11);
                break;
            }

            case R.id.newphotobook_edit_btn_autoedit: { // 글자쓰기 추가
                // While both the session flag and the HELP_WRITETEXT1 preference (default true)
                // are set, the guide dialog is shown instead and the method returns without adding
                // a box; the flag is cleared only on the path below. The fake drag started below
                // is ended by the request-21 result handler.
                if (m_bEnableShowHelpTextbox && getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("HELP_WRITETEXT1", true)) {
                    Dialog dlg = new TextGuideDialog(this);
                    dlg.show();
                    dlg.setOnDismissListener(new DialogDismissListener(this, 3));
                    return;
                }
                viewPager.beginFakeDrag();
                m_bEnableShowHelpTextbox = false;
                AddTextbox();
                break;
            }

            case R.id.newphotobook_edit_btn_addPage: { // 페이지 관리
                Intent intentBookLayout = new Intent(this, IxriTraPageManageActivity.class);
                // lastPageIndex is captured here so the reorder result can find the trailing page.
                IxriTraPageManageActivity.ixriTra = bookData;
                intentBookLayout.putExtra("Bookconfiges", bookConfigList);
                lastPageIndex = pageList.size() - 1;
                startActivityForResult(intentBookLayout, 10);
                break;
            }

            case R.id.newphotobook_edit_top_ok_btn: { // 완료버튼
                // Starts an IxriTraEditHolder in mode 0, the same kind of task that onTrimMemory
                // starts for auto-save.
                IxriTraEditHolder task = new IxriTraEditHolder(this, 0);
                task.execute();
                break;
            }

            case R.id.addpage_info: {
                new InfoDialog(this, this, 1, 0).show();
                break;
            }

            case R.id.newphotobook_edit_imagelayered_cancel_btn: // 자동보정중단버튼
                // Stops the run by clearing both flags and hiding the loading layer. layoutPhotos
                // reads these flags when deciding what to schedule, and no queued handler message
                // is removed here.
                m_Busy = false;
                m_AutoEdit = false;
                layerLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Appends a copy of the page's itemTemplate, places it at (51, 51) with width level 1, and
     * opens the text input screen with its index. The box stays in texts even if that screen is
     * cancelled. With pageWidth 1000 the starting width is (500 − 102) × 0.7 = 278.6, which an OK
     * result at level 1 replaces with 398.
     */
    public final void AddTextbox() {
        IxriTraPage page = (IxriTraPage) pageList.get(currentPage);

        int idx = page.texts.size();
        page.texts.add(page.itemTemplate.copy()); // 새 글자객체 추가
        page.texts.get(idx).x = 51.0f;        // 새 글자객체의 X좌표 설정
        page.texts.get(idx).y = 51.0f;        // 새 글자객체의 Y좌표 설정
        page.texts.get(idx).width = (page.pageWidth() / 2.0f - 102.0f) * 0.7f; // 새 글자객체의 너비 설정
        page.texts.get(idx).angle = 0.0f; // 새 글자객체의 회전각 설정
        page.texts.get(idx).widthLevel = 1; // 새 글자객체의 너비크기준
        Intent intent = new Intent(this, InputTextLandActivity.class);
        intent.putExtra("isWidth", true);
        intent.putExtra("width", page.texts.get(idx).widthLevel);
        intent.putExtra("enter", true);
        intent.putExtra("idx", idx);
        intent.putExtra("strText", page.texts.get(idx).text);
        intent.putExtra("strFont", page.texts.get(idx).fontName);
        intent.putExtra("fontSize", page.texts.get(idx).fontSize);
        // Alignment is sent as 0 for CENTER, 1 for LEFT and 2 otherwise, matching the decoding in
        // the request-21 handler.
        if (page.texts.get(idx).align == Paint.Align.CENTER) {
            intent.putExtra("textAlign", 0);
        } else if (page.texts.get(idx).align == Paint.Align.LEFT) {
            intent.putExtra("textAlign", 1);
        } else {
            intent.putExtra("textAlign", 2);
        }
        // The stored channels are packed into an opaque color int.
        intent.putExtra("fontColor", Color.rgb(page.texts.get(idx).red, page.texts.get(idx).green, page.texts.get(idx).blue));
        startActivityForResult(intent, 21);
    }

    /**
     * Returns the same object it was given, with face regions appended to autoEditRect.elements;
     * existing elements are not cleared. A null or empty path, a bitmap that fails to load, or no
     * detected faces leave the item unchanged.
     */
    public final PhotoItem3 detectFacesInPhoto(PhotoItem3 photoItem) {
        String path = photoItem.path;
        if (path != null && !path.isEmpty()) {
            int width, height;

            int orientation = photoItem.orientation;
            String fileName = photoItem.path;

            // Detection runs on the bitmap loaded here, so positions come back in that bitmap's
            // pixels and are scaled below.
            Bitmap bitmap = ImageUtils.loadScaledBitmap(512, orientation, fileName);
            if (bitmap != null) {
                Frame frame = new Frame();
                width = bitmap.getWidth();
                height = bitmap.getHeight();

                frame.bitmap = bitmap;
                FrameMetadata metadata = frame.metadata;
                metadata.width = width;
                metadata.height = height;

                SparseArray<FaceResult> sparseFaceArray = faceDetector.detect(frame);

                if (photoItem.orientation % 180 == 0) {
                    width = photoItem.imageWidth;
                    height = photoItem.imageHeight;
                }
                else {
                    width = photoItem.imageHeight;
                    height = photoItem.imageWidth;
                }

                // A single factor derived from the widths converts both axes, which holds while
                // the bitmap keeps the oriented image's aspect ratio. An image width of 4000
                // against a 512-pixel-wide bitmap gives 7.8125, so a face at x 100 maps to 781.25.
                float sc = (float) width / (float) bitmap.getWidth();
                if (sparseFaceArray.size() > 0) {
                    photoItem.autoEditRect.imageWidth = width;
                    photoItem.autoEditRect.imageHeight = height;

                    for (int i = 0; i < sparseFaceArray.size(); i++) {
                        FaceResult face = sparseFaceArray.valueAt(i);
                        float face_x = face.getPosition().x * sc;
                        float face_y = face.getPosition().y * sc;
                        // Only the origin is clamped to 0; width and height are scaled but not
                        // shortened.
                        if (face_x < 0) face_x = 0;
                        if (face_y < 0) face_y = 0;

                        photoItem.autoEditRect.elements.add(new ElementRegion(face_x, face_y, face.width * sc, face.height * sc));
                    }
                }
            }
        }

        return photoItem;
    }

    /**
     * The selection is cleared on the page being left before currentPage changes. Then
     * refreshHandle is messaged and every attached IxriTraEditorActivity fragment is told about
     * the change, not only the visible one.
     */
    public final void setCurrentPage(int pageNum) {
        IxriTraPage previousPage = (IxriTraPage) pageList.get(currentPage);
        previousPage.selectedIndex = -1;
        currentPage = pageNum;

        refreshHandle.sendEmptyMessage(0);

        for (Fragment frag : pagerAdapter.activity.getSupportFragmentManager().getFragments()) {
            if (frag instanceof IxriTraEditorActivity) {
                ((IxriTraEditorActivity) frag).onPageChanged();
            }
        }
    }

    /**
     * Used after pages are reordered; the version counter is bumped before notifyDataSetChanged is
     * called.
     */
    public final void notifyPagesChanged() {
        if (pagerAdapter != null) {
            pagerAdapter.book = bookData;
            pagerAdapter.pageCount = pageList.size();
            pagerAdapter.dataVersion += 1L;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the selected cell of the visible fragment after its photo changes, and does nothing
     * when no cell is selected. The cell's tag gives the slot index, and cellIds[selIndex] locates
     * its layout.
     */
    public final void refreshPhotoCell() {
        if (pagerAdapter != null) {
            pagerAdapter.book = bookData;
            pagerAdapter.pageCount = pageList.size();
            IxriTraEditorActivity fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                if (fragment.selectedCell != null) {
                    // selIndex is read from the tag before resetCells and reloadPage run, and the
                    // cell is taken from the layout before reloadPage.
                    int selIndex = (Integer) fragment.selectedCell.getTag();
                    fragment.resetCells();

                    FrameLayout layout = (FrameLayout) fragment.gridView.findViewById(IxriTraEditorActivity.cellIds[selIndex]);

                    NewIxriTraImageCell cell = (NewIxriTraImageCell) layout.getChildAt(0);

                    fragment.reloadPage();

                    // The adapter's photo list is padded with one null, so get(selIndex) below
                    // stays in range when the slot sits exactly at the end of the list.
                    if (selIndex >= fragment.photoPageAdapter.photos.size()) {
                        fragment.photoPageAdapter.photos.add(null);
                    }

                    // A stored photo is loaded into the cell; an empty slot shows the add icon on
                    // a fixed background color instead.
                    if (fragment.photoPageAdapter.photos.get(selIndex) != null) {
                        cell.loaded = true;
                        fragment.loadCellImage(selIndex, cell, layout, true);
                    } else {
                        Drawable d = fragment.context.getResources().getDrawable(R.drawable.main_add_icon);
                        cell.setBackgroundColor(0xFFB5B5B5);
                        cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        cell.setImageDrawable(d);
                        cell.loaded = true;
                    }

                    // If the selected cell still carries the same slot index, its selected state
                    // is set to 0 and the rebuilt cell becomes fragment.selectedCell.
                    if (fragment.selectedCell != null && ((Integer) fragment.selectedCell.getTag()).intValue() == selIndex) {
                        fragment.selectedCell.selected = 0;
                        fragment.selectedCell = cell;
                    }
                }
            }
        }
    }

    /**
     * Lighter than notifyPagesChanged: the adapter's book and count are updated and only the
     * visible fragment refreshes, with no adapter notification.
     */
    public final void refreshCurrentPage() {
        if (pagerAdapter != null) {
            pagerAdapter.book = bookData;
            pagerAdapter.pageCount = pageList.size();

            IxriTraEditorActivity fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        // Auto-save runs only at trim level 20 and only while the edit_auto_save_check preference
        // is true, which is its default; other levels do nothing.
        if (level == 20 && getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("edit_auto_save_check", true)) {
            IxriTraEditHolder autoSave = new IxriTraEditHolder(this, 0);
            autoSave.execute();
        }
    }

    /**
     * nPageIndex 0 also replaces the book's design. Text boxes are sorted before the template is
     * applied: the seneca box's text is saved as contact (null becomes ""), writer and
     * publogapp_option boxes are blanked, and the rest go into result as the page's own objects,
     * not copies. The page then takes the item's background and size, and a mode-1
     * IxriTraEditHolder is started at the end.
     */
    public final void applyBookItem(DesignInfo design, BackgroundItem bookItem, int nPageIndex) {
        if (nPageIndex == 0) {
            bookData.design = design;
            bookData.designName = design.name;
        }

        ArrayList result = ListUtils.newArrayList();
        String contact = "";
        for (PhotoText item : ((IxriTraPage) pageList.get(nPageIndex)).texts) {
            if (item.type.equals("book_textbox_seneca")) {
                contact = item.text;
                if (contact == null) contact = "";
            } else if (item.type.equals("book_textbox_writer") || item.type.equals("publogapp_option")) {
                item.text = "";
            } else {
                result.add(item);
            }
        }

        ((IxriTraPage) pageList.get(nPageIndex)).setBackground(bookItem.backgroundColor);
        ((IxriTraPage) pageList.get(nPageIndex)).setSize(bookItem.width, bookItem.height);

        applyTemplateItems(nPageIndex, contact, result);
        IxriTraEditHolder auto = new IxriTraEditHolder(this, 1);
        auto.execute();
    }

    /**
     * Brings the page's photo slots to the frame count, resets every stored photo, and copies text
     * attributes from result by one of three rules chosen by pageType.
     */
    public final void applyTemplateItems(int nPageIndex, String contact, ArrayList result) {
        int sz1 = ((IxriTraPage) pageList.get(nPageIndex)).photos.size();         // 기존 사진수
        int sz2 = ((IxriTraPage) pageList.get(nPageIndex)).frames.size();         // 형판의 사진수
        // Example: 3 photos and 5 frames append two nulls to both page.photos and the page's
        // photoLists entry, keeping the two lists the same length.
        if (sz1 < sz2) {
            int n = ((IxriTraPage) pageList.get(nPageIndex)).frames.size() - ((IxriTraPage) pageList.get(nPageIndex)).photos.size();
            // photos.size와 frames.size가 맞도록 빈 아이템을 추가해준다.
            for (int i = 0; i < n; i++) {
                ((IxriTraPage) pageList.get(nPageIndex)).photos.add(null);
                bookData.photoLists.get(nPageIndex).add(null);
            }
        }
        else if (((IxriTraPage) pageList.get(nPageIndex)).photos.size() > ((IxriTraPage) pageList.get(nPageIndex)).frames.size()) {
            // 현재 페이지의 frame객체수가 photo객체수보다 작을때 남는 photo들을 삭제한다.
            for (int i = ((IxriTraPage) pageList.get(nPageIndex)).photos.size() - 1; i >= ((IxriTraPage) pageList.get(nPageIndex)).frames.size(); i--) {
                // Surplus photos are removed from the end down to the frame count, in both lists;
                // a failed removal is logged and the loop continues.
                try {
                    ((IxriTraPage) pageList.get(nPageIndex)).photos.remove(i);
                    bookData.photoLists.get(nPageIndex).remove(i);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        for (int j = 0; j < ((IxriTraPage) pageList.get(nPageIndex)).photos.size(); j++) {
            // Every non-null photo is reset, and so is the photoLists entry at the same slot when
            // that list is long enough.
            if (((IxriTraPage) pageList.get(nPageIndex)).photos.get(j) != null) {
                ((IxriTraPage) pageList.get(nPageIndex)).photos.get(j).reset();
                if (bookData.photoLists.get(nPageIndex).size() > j) {
                    bookData.photoLists.get(nPageIndex).get(j).reset();
                }
            }
        }

        // 표지, 이지인 경우에는 원래의 글자객체는 그대로 유지한채로 속성만 변화시킨다.
        if (((IxriTraPage) pageList.get(nPageIndex)).pageType == 1) {
            // For pageType 1 the existing boxes keep their positions. The seneca box gets contact
            // back, and every other box, in order, takes the text and style of the next result
            // entry; boxes past the end of result keep their own. Nothing happens if either list
            // is empty.
            if (((IxriTraPage) pageList.get(nPageIndex)).texts.size() > 0 && result.size() > 0)
            {
                int k = 0;
                for (PhotoText text : ((IxriTraPage) pageList.get(nPageIndex)).texts) {
                    if (text.type.equals("book_textbox_seneca")) {
                        text.text = contact;
                    } else {
                        if (k < result.size()) {
                            text.text = ((PhotoText) result.get(k)).text;

                            text.red = ((PhotoText) result.get(k)).red;
                            text.green = ((PhotoText) result.get(k)).green;
                            text.blue = ((PhotoText) result.get(k)).blue;

                            text.fontName = ((PhotoText) result.get(k)).fontName;
                            text.fontSize = ((PhotoText) result.get(k)).fontSize;
                            text.align = ((PhotoText) result.get(k)).align;

                            text.bold = ((PhotoText) result.get(k)).bold;
                            text.underline = ((PhotoText) result.get(k)).underline;
                            text.italic = ((PhotoText) result.get(k)).italic;

                            text.groupId = ((PhotoText) result.get(k)).groupId;
                            text.alpha = ((PhotoText) result.get(k)).alpha;
                            k++;
                        }
                    }
                }
            }
        }
        else if (((IxriTraPage) pageList.get(nPageIndex)).pageType == 2 || ((IxriTraPage) pageList.get(nPageIndex)).pageType == 3) {
            // 종류와 그룹이 같은 글자객체에만 속성을 복사한다.
            for (int i = 0; i < result.size(); i++) {
                // For pageTypes 2 and 3, each result entry goes to the first box with the same
                // type and groupId. Entries without a match are dropped, and no boxes are added.
                int j = 0;
                while (j < ((IxriTraPage) pageList.get(nPageIndex)).texts.size()) {
                    PhotoText text = ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j);
                    if (((PhotoText) result.get(i)).type.equals(text.type)) {
                        if (((PhotoText) result.get(i)).groupId != text.groupId) {
                            j++;
                            continue;
                        }

                        text.text = ((PhotoText) result.get(i)).text;
                        text.red = ((PhotoText) result.get(i)).red;
                        text.green = ((PhotoText) result.get(i)).green;
                        text.blue = ((PhotoText) result.get(i)).blue;

                        text.fontName = ((PhotoText) result.get(i)).fontName;
                        text.fontSize = ((PhotoText) result.get(i)).fontSize;
                        text.align = ((PhotoText) result.get(i)).align;

                        text.bold = ((PhotoText) result.get(i)).bold;
                        text.underline = ((PhotoText) result.get(i)).underline;
                        text.italic = ((PhotoText) result.get(i)).italic;

                        text.groupId = ((PhotoText) result.get(i)).groupId;
                        text.alpha = ((PhotoText) result.get(i)).alpha;
                        break;
                    }
                    j++;
                }
            }
        }
        else {
            // 개수만큼 글자객체의 내용과 속성, 위치를 복사한다.
            for (int j = 0; j < result.size(); j++) {
                // For other page types, boxes are matched by position and missing ones are created
                // from itemTemplate. Position, width, angle and width level are copied along with
                // the style, and boxes past the end of result are left as they are.
                if (j >= ((IxriTraPage) pageList.get(nPageIndex)).texts.size()) {
                    ((IxriTraPage) pageList.get(nPageIndex)).texts.add(((IxriTraPage) pageList.get(nPageIndex)).itemTemplate.copy());
                }

                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).text = ((PhotoText) result.get(j)).text;
                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).red = ((PhotoText) result.get(j)).red;
                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).green = ((PhotoText) result.get(j)).green;
                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).blue = ((PhotoText) result.get(j)).blue;

                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).fontName = ((PhotoText) result.get(j)).fontName;
                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).fontSize = ((PhotoText) result.get(j)).fontSize;
                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).align = ((PhotoText) result.get(j)).align;

                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).bold = ((PhotoText) result.get(j)).bold;
                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).underline = ((PhotoText) result.get(j)).underline;
                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).italic = ((PhotoText) result.get(j)).italic;

                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).groupId = ((PhotoText) result.get(j)).groupId;
                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).alpha = ((PhotoText) result.get(j)).alpha;

                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).x = ((PhotoText) result.get(j)).x;
                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).y = ((PhotoText) result.get(j)).y;
                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).width = ((PhotoText) result.get(j)).width;
                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).angle = ((PhotoText) result.get(j)).angle;
                ((IxriTraPage) pageList.get(nPageIndex)).texts.get(j).widthLevel = ((PhotoText) result.get(j)).widthLevel;
            }
        }
    }

    /**
     * The back key only opens a confirmation and closes nothing itself; a type-0
     * DialogDismissListener receives the dismissal. Presses during a busy operation are ignored.
     */
    @Override
    public final void onBackPressed() {
        // 처리중에는 무시
        if (m_Busy) {
            return;
        }

        String question = "";
        if (m_ToCart)
            question = "편집을 취소하고\n장바구니로 이동하시겠습니까?";
        else
            question = "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?";

        Dialog dlg = new ConfirmDialog(this, question, "예", "아니오");
        dlg.show();
        dlg.setOnDismissListener(new DialogDismissListener(this, 0));
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Returning false leaves every touch to other listeners and to the view itself.
        return false;
    }
}
