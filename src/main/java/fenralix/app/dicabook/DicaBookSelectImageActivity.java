/*
 * Lets the user fill the photo slots of a photo book's page spreads, either by tapping photos or
 * date groups in a list or by an auto-fill pass, drawing from on-device photos (categoryMode 0) or
 * from one of four cloud sources (1 to 4). onCreate reads the book and layout extras plus the
 * static pageList and builds two parallel per-spread tables: selectStatus marks which slots are
 * filled, and pageSlotsList holds each slot's minimum pixel size. SelectionStore.selectedItems is
 * the shared list of chosen photos, each tied to a page and a slot. Every change to that list is
 * mirrored in selectStatus and followed by refreshPhotoList and then either refreshPreviewAdapter
 * (grid mode) or refreshSelectedBar (list mode). buildPhotoGroups turns photoIds into the
 * header-and-photo rows of folderItems that the recycler shows. openMakeProduct turns the finished
 * selection into per-page image lists and hands them to the editing screen.
 */
package fenralix.app.dicabook;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import fenralix.app.R;
import model.SelectionStore;

import app.upload.ImageSelectEvent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import app.callback.DicaBookLayout;
import app.callback.LayoutSection;
import app.callback.LayoutSlot;
import app.callbacks.MultiTypeCallback;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.download.DialogDismissHandler;
import app.instagram.ActivityTask;
import app.instagram.HandlerCallback;
import app.instagram.ImageLoadTask;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;
import app.instagram.SortDialogListener;
import app.ixritra.db.PhotoDbHelper;
import app.upload.ConfirmDialog;
import fenralix.app.photoprint.id.SortComparator;
import fileutils.FileUtils;
import gridlayout.SpacingDecoration;
import helpers.FileDownloader;
import views.GalleryItemSelectListener;
import fenralix.app.ViewUtils;
import fenralix.app.calendar.PhotoLoadTask;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.ImageSize;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import storage.CartHolder;
import text.StringUtils;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.utils.OneFlingGallery;
import fenralix.app.adapter.SelectedPhotoAdapter;

public class DicaBookSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener
{
    /**
     * Source type codes. Each one is used as an index into SelectionStore.photoGroups and
     * PathConstants.sourceDirs and is stored as SelectedItem.sourceType; 0 means on-device photos.
     */
    public final int kakaoSourceType = 1;
    public final int googleSourceType = 2;
    public final int facebookSourceType = 3;
    public final int instagramSourceType = 4;
    /**
     * Request codes for startActivityForResult. onActivityResult acts on them only when the result
     * code is -1 (Activity.RESULT_OK). 21 to 24 belong to the login screens opened when a cloud
     * source has no photos yet, and 10 brings back a new SelectStatus grid.
     */
    public final int selectStatusRequest = 10;
    public final int kakaoRequest = 21;
    public final int googleRequest = 22;
    public final int facebookRequest = 23;
    public final int instagramRequest = 24;
    public int categoryMode = 0; //전체사진 =0, 카카오 = 1, 구글=2, 페북=3, 인스타그램=4
    public final ArrayList<GalleryItem> folderItems = new ArrayList<GalleryItem>(); // 그룹 + 아이템 합쳐진 결과를 가지고 있는다.
    /**
     * Index into sortOptions. buildPageIndicators passes it to buildPhotoGroups, where 0 and 1
     * pick SortComparator modes 10 and 11.
     */
    public int sortIndex = 0;
    public final String[] sortOptions = {"생성일 최신순", "생성일 오래된순"};
    public final ArrayList<Integer> photoIds = new ArrayList<Integer>(); // 정렬된 사진 인덱스 목록
    public DicaBook dicaBook;
    public DicaBookLayout dicaBookLayout;
    /**
     * Static list of DicaBookPage objects, one per preview spread. onCreate and the preview
     * adapter read it by spread index, so it must be filled before this activity is created.
     */
    public static Vector pageList;
    public RelativeLayout gridView;
    public SelectImageAdapter photoListAdapter;
    public boolean gridMode = true; // isGridMode=true, isListMode=false
    /**
     * selectedFolderIndex holds a folder id; a negative value means all photos, and the all-photos
     * row is tagged -1. photoCount bounds the auto-fill walk and is set by the auto-fill click
     * before autoFillPhotos(0) runs.
     */
    public int selectedFolderIndex, photoCount;
    public PhotoFolder selectedFolder;
    public LinearLayout gridLayout, categoryLayout, loadingLayout, indicatorLayout;
    public TextView titleView;
    public Button nextButton;
    public RecyclerView photoRecyclerView;
    public RelativeLayout viewToggleButton, toolbarLayout, allPhotosLayout;
    /**
     * The date group whose members wait to be added after a group tap. It is set together with
     * pendingCount before the load task starts.
     */
    public GalleryItem pendingGroup;

    public OneFlingGallery previewGallery;
    public DicaBookPreviewPageAdapter previewAdapter;
    public TextView leftPageLabel, rightPageLabel;
    /**
     * currentPreviewPage is the spread shown in previewGallery. previewPageCount is fixed in
     * onCreate as pageCount / 2 + 1, so it counts the cover spread plus the inner spreads.
     */
    public int currentPreviewPage = 0, previewPageCount = 0;
    /**
     * Number of photos the book needs, taken from dicaBook.photoCount. The group tap, the
     * auto-fill click and autoFillPhotos all stop adding once the selection reaches this size.
     */
    public int requiredPhotoCount;
    /**
     * Parallel to selectStatus: entry [page][slot] is the minimum width and height in pixels a
     * photo should have for that slot. It is computed once in onCreate and never resized.
     */
    public final ArrayList<ArrayList<ImageSize>> pageSlotsList = new ArrayList<ArrayList<ImageSize>>();
    /**
     * When autoFillActive is true, autoFillPhotos fills every remaining slot in one loop instead
     * of one photo per call, and forceFill also drops the minimum-size test. The clear-all button
     * resets both flags, and the bulk loop clears autoFillActive when it ends.
     */
    public boolean autoFillActive = false;
    public boolean forceFill = false;
    /**
     * Position in the current photo sequence that step-by-step auto-fill examines next.
     * autoFillPhotos sets it from its argument and advances it after each photo.
     */
    public int nextPhotoIndex = 0;
    /**
     * firstAutoSelect makes buildPageIndicators click the all-photos row once, on the first build
     * of the folder panel.
     */
    public boolean firstLoad = true, firstAutoSelect = true;

    /**
     * True while the folder panel is shown in place of the photo list. The title tap toggles it,
     * and choosing a source clears it.
     */
    public boolean allPhotosMode = false;
    public boolean selectionChanged = false;

    public int pendingCount = 0;
    public boolean firstResume = true;
    public int displayDensity = 96;
    public Boolean pendingFlag = false;
    public String pendingText = "";
    // 인스타그램 사진 불러오기 (MediaLoadTask 10) 가 채우는 목록들
    public String accessToken = "";
    public final int maxImageCount = 96;
    public final ArrayList loadedImageUrls = new ArrayList();
    public final ArrayList imageUrls = new ArrayList();
    public final ArrayList mediaIds = new ArrayList();
    public final ArrayList imageWidths = new ArrayList();
    public final ArrayList imageHeights = new ArrayList();
    public final ArrayList imageDates = new ArrayList();
    public final ArrayList<String> cachedPhotos = new ArrayList<String>(),
            cachedPaths = new ArrayList<String>(),
            cachedSizes = new ArrayList<String>(),
            cachedUrls = new ArrayList<String>(),
            cachedNames = new ArrayList<String>();
    public final ArrayList<Long> cachedIds = new ArrayList<Long>();

    public final RecyclerView.LayoutParams matchWrapParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public final RecyclerView.LayoutParams zeroParams = new RecyclerView.LayoutParams(0, 0);
    /**
     * onCreate posts an empty message to refreshHandler 50 ms after it shows the loading layout.
     * autoFillPhotos removes pending message 0 from pageHandler, through its alias
     * progressHandler, whenever it finishes.
     */
    public final Handler pageHandler = new Handler(new SelectImageCallback(this, 0));
    public final Handler refreshHandler = new Handler(new SelectImageCallback(this, 1));
    /** 자동 채우기가 끝날 때 멈추는 처리기 (pageHandler 와 같다) */
    public final Handler progressHandler = pageHandler;
    public final ActivityTask activityTask = new ActivityTask(this, 6);


    /**
     * Toggles the date group whose header row is at adapter position i, taking the header object
     * from the recycler adapter's data.
     */
    public static void toggleGroup(DicaBookSelectImageActivity dicaBook_selectImageActivity, int i)
    {
        toggleGroup(dicaBook_selectImageActivity, i, (GalleryItem) dicaBook_selectImageActivity.photoListAdapter.getData().get(i));
    }

    /** group: the header at i, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleGroup(DicaBookSelectImageActivity dicaBook_selectImageActivity, int i, GalleryItem group)
    {
        // A header with no members has nothing to toggle, so neither branch runs.
        if (group.memberIndexes.size() == 0) return;
        ArrayList groupMembers = group.memberIndexes;

        // Checked means every member is already selected (see refreshGroupCheck), so a tap on a
        // checked group deselects its members one by one.
        if (group.checked)
        {
            group.checked = false;
            PhotoItem2 photoItem2 = null;
            PhotoItem photoItem = null;
            // Walks the rows right after the header: member 1 sits at i + 1 and the last one at i
            // + size. The adapter data must therefore keep each group's photos contiguous and
            // directly after its header.
            for (int member = 1; member <= groupMembers.size(); member++)
            {
                int photoIndex = ((GalleryItem) dicaBook_selectImageActivity.photoListAdapter.getData().get(i + member)).photoIndex;
                int categoryIndex2 = dicaBook_selectImageActivity.categoryMode;
                Long photoId;

                // Local photos are looked up in PhotoRepository.photos and cloud photos in the
                // photo vector of the current category's group. In both cases photoIndex is the
                // position stored in the row.
                if (categoryIndex2 == 0)
                {
                    photoItem = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                    photoId = photoItem.id;
                } else
                {
                    photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(categoryIndex2)).photos.elementAt(photoIndex);
                    photoId = photoItem2.id;
                }

                // A match needs both the id and the source type, so equal ids from different
                // sources stay distinct. Members that are not selected are simply passed over.
                int selectedIndex = -1;
                for (int i5 = 0; i5 < SelectionStore.selectedItems.size(); i5++)
                {
                    if (((SelectedItem) SelectionStore.selectedItems.get(i5)).photoId.equals(photoId) && ((SelectedItem) SelectionStore.selectedItems.get(i5)).sourceType == categoryIndex2)
                    {
                        selectedIndex = i5;
                        break;
                    }
                }
                if (selectedIndex >= 0)
                { // 선택돼 있는 사진들에 대해서만 작업.
                    SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(selectedIndex);
                    if (selectedItem.sourceType == 0)
                    {
                        photoItem.selected = false;
                    } else
                    {
                        photoItem2.getClass();
                    }
                    // Removing the item frees its slot. The matching selectStatus cell goes back
                    // to FALSE, so auto-fill and the preview treat the slot as empty again.
                    SelectionStore.remove(SelectionStore.selectedItems, selectedItem);
                    ((ArrayList) dicaBook_selectImageActivity.selectStatus.get(selectedItem.pageIndex)).set(selectedItem.slotIndex, Boolean.FALSE);
                    // Grid mode jumps the preview to the page that lost a photo and redraws it.
                    // List mode redraws the selected-photo bar instead.
                    if (dicaBook_selectImageActivity.gridMode)
                    {
                        dicaBook_selectImageActivity.showPreviewPage(selectedItem.pageIndex);
                        dicaBook_selectImageActivity.refreshPreviewAdapter();
                    } else
                    {
                        dicaBook_selectImageActivity.refreshSelectedBar();
                    }
                }
            }
            // Called once after the loop, so the row states and check marks are redrawn together
            // rather than once per member.
            dicaBook_selectImageActivity.refreshPhotoList();
        } else
        { // 그룹 전체 선택
            // With the selection already at requiredPhotoCount, a group tap only shows a toast
            // naming the required number of photos.
            if (SelectionStore.selectedItems.size() == dicaBook_selectImageActivity.requiredPhotoCount)
            {
                dicaBook_selectImageActivity.showToast(dicaBook_selectImageActivity.requiredPhotoCount + "장의 사진을 선택해 주십시오.");
            } else
            {
                // The group and its member count are stored on the activity before PhotoLoadTask
                // kind 6 is started.
                dicaBook_selectImageActivity.pendingGroup = group; // 추가를 위해 대기.
                dicaBook_selectImageActivity.pendingCount = groupMembers.size();
                new PhotoLoadTask(dicaBook_selectImageActivity, 6).execute(new Void[0]);
            }
        }
    }

    /**
     * Sets a group's checked flag from the selection. It becomes true only when every member photo
     * has an entry in SelectionStore.selectedItems with the same id and with the current
     * categoryMode as its source type. memberIndexes holds folderItems positions, and the
     * photoIndex of each row found there is the index into the photo source. The loop stops at the
     * first unselected member, so memberIndex reaches the member count only when all were found.
     * Example: members at rows 5, 6 and 7 with only 5 and 6 selected stop at memberIndex 2, and 2
     * != 3 leaves the group unchecked. A group with no members ends up checked.
     */
    public final void refreshGroupCheck(int groupIndex)
    {
        GalleryItem group = (GalleryItem) folderItems.get(groupIndex);
        int memberIndex;
        for (memberIndex = 0; memberIndex < group.memberIndexes.size(); memberIndex++)
        {
            int photoIndex = ((GalleryItem) folderItems.get((Integer) group.memberIndexes.get(memberIndex))).photoIndex;
            int categoryIndex = this.categoryMode;
            Long photoId;
            if (categoryIndex == 0)
            {
                photoId = ((PhotoItem) PhotoRepository.photos.elementAt(photoIndex)).id;
            } else
            {
                photoId = ((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(categoryIndex)).photos.elementAt(photoIndex)).id;
            }
            int selectIndex = -1;

            for (int i2 = 0; i2 < SelectionStore.selectedItems.size(); i2++)
            {
                if (((SelectedItem) SelectionStore.selectedItems.get(i2)).photoId.equals(photoId) && ((SelectedItem) SelectionStore.selectedItems.get(i2)).sourceType == categoryIndex)
                {
                    selectIndex = i2;
                    break;
                }
            }
            if (selectIndex < 0)
            {
                break;
            }
        }
        if (memberIndex == group.memberIndexes.size())
        {
            group.checked = true;
        } else
        {
            group.checked = false;
        }
    }

    /**
     * Only results with code -1 are handled. Request 10 brings back an updated slot grid. Requests
     * 21 to 24 return from the login screens and switch the list to that cloud source, the same
     * way the source buttons do when already signed in.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent)
    {
        if (i2 == -1)
        {
            if (i == this.selectStatusRequest)
            {
                // The returned SelectStatus replaces the whole page-by-slot grid. The list, and
                // whichever of preview or bar is visible, are redrawn from it.
                this.selectStatus = (ArrayList) intent.getSerializableExtra("SelectStatus");
                refreshPhotoList();
                if (gridMode) refreshPreviewAdapter();
                else refreshSelectedBar();
            } else if (i == this.kakaoRequest)
            {
                // Switching source changes the title, shows the toolbar and hides the sort entry
                // and both panels. photoIds is then cleared, the empty-bodied loop runs once per
                // photo of the source, and buildPhotoGroups(0) lays out the flat list.
                this.categoryMode = this.kakaoSourceType;  //카카오
                titleView.setText("카카오스토리");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                categoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int count = 0; count < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.categoryMode)).photos.size(); count = androidx.concurrent.futures.a_2.d(count, this.photoIds, count, 1))
                {
                }
                buildPhotoGroups(0);
            } else if (i == this.googleRequest)
            {
                this.categoryMode = this.googleSourceType; //구글
                titleView.setText("구글드라이브");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                categoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int count = 0; count < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.categoryMode)).photos.size(); count = androidx.concurrent.futures.a_2.d(count, this.photoIds, count, 1))
                {
                }
                buildPhotoGroups(0);
            } else if (i == this.facebookRequest)
            {
                this.categoryMode = this.facebookSourceType; //페북
                titleView.setText("페이스북");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                categoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int count = 0; count < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.categoryMode)).photos.size(); count = androidx.concurrent.futures.a_2.d(count, this.photoIds, count, 1))
                {
                }
                buildPhotoGroups(0);
            } else if (i == this.instagramRequest)
            {
                this.categoryMode = this.instagramSourceType;  //인스타
                titleView.setText("인스타그램");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                categoryLayout.setVisibility(View.GONE);
                this.photoIds.clear();
                for (int count = 0; count < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.categoryMode)).photos.size(); count = androidx.concurrent.futures.a_2.d(count, this.photoIds, count, 1))
                {
                }
                buildPhotoGroups(0);
            }
        }
    }

    /**
     * Without a usable slot grid, back goes straight to design selection and discards the
     * selection both in memory and in the saved database rows. Otherwise the user must first
     * confirm in a dialog whose dismissal is handled by DismissListener kind 1.
     */
    @Override
    public final void onBackPressed()
    {

        if (selectStatus.isEmpty() || pageSlotsList.isEmpty())
        {
            Intent intent = new Intent(DicaBookSelectImageActivity.this, DicaBookDesignSelectActivity.class);
            this.startActivity(intent);
            this.finish();
            overridePendingTransition(0, 0);
            // finish() only schedules the teardown, so the in-memory selection and the saved rows
            // are still cleared after it.
            SelectionStore.selectedItems.clear();
            this.clearPhotoSelectDatabase(); //데이터 베이스 내역 삭제
        } else
        {
            Dialog dialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
            dialog.show();
            dialog.setOnDismissListener(new DismissListener(this, 1));
        }
    }

    /**
     * Dispatches every click registered in onCreate by view id. The source-button branches are
     * also reached by calling this method directly from the title toggle.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.backButton)
        {
            onBackPressed();
        } else if (id == R.id.btn_prev_page)
        {
            // The page arrows step through spreads and stop at 0 and at previewPageCount - 1.
            // showPreviewPage then updates the page labels.
            if (this.currentPreviewPage > 0)
            {
                this.currentPreviewPage--;
                showPreviewPage(this.currentPreviewPage);
            }
        } else if (id == R.id.btn_next_page)
        {
            if (this.currentPreviewPage < this.previewPageCount - 1)
            {
                this.currentPreviewPage++;
                showPreviewPage(this.currentPreviewPage);
            }
        } else if (id == R.id.view_toggle_button)
        {
            // The toggle swaps between the preview spread (grid mode) and the selected-photo bar
            // (list mode) and redraws only the one that becomes visible. This is needed because
            // selection changes elsewhere redraw only the visible one.
            if (gridMode)
            {
                gridView.setVisibility(View.GONE);
                gridLayout.setVisibility(View.VISIBLE);
                viewToggleButton.setBackgroundResource(R.drawable.toggle_list_bg);
                gridMode = false;
                refreshSelectedBar();
            } else
            {
                gridView.setVisibility(View.VISIBLE);
                gridLayout.setVisibility(View.GONE);
                viewToggleButton.setBackgroundResource(R.drawable.toggle_grid_bg);
                gridMode = true;
                refreshPreviewAdapter();
            }
        } else if (id == R.id.gallery_photo_list_layout)
        {
            // Opens the sort-order chooser. Its entries are sortOptions, and SortDialogListener
            // kind 18 handles the choice.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, 3);
            dialog.setTitle("정렬방식선택");
            SortDialogListener listener = new SortDialogListener(this, 18);
            dialog.setItems(this.sortOptions, listener);
            dialog.create().show();
        } else
        {
            // Local copies of the four source codes used by the branches below.
            final int instagramType = this.instagramSourceType; // 인스타
            final int facebookType = this.facebookSourceType; // 페북
            final int googleType = this.googleSourceType; // 구글
            final int kakaoType = this.kakaoSourceType; // 카카오
            if (id == R.id.tv_title || id == R.id.btn_title_folder)
            { //전체사진
                // The title tap toggles the folder panel. Opening it hides the list controls.
                // Closing it returns to the current source: the local list is rebuilt through
                // buildPageIndicators, and a cloud source replays its button's click.
                if (!this.allPhotosMode)
                {
                    allPhotosLayout.setVisibility(View.VISIBLE);
                    titleView.setText("모든 사진");
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_folder_close);
                    viewToggleButton.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    categoryLayout.setVisibility(View.VISIBLE);
                    this.allPhotosMode = true;
                } else
                {
                    this.allPhotosMode = false;
                    if (this.categoryMode == 0)
                    { //로컬폰
                        buildPageIndicators();
                    } else if (this.categoryMode == kakaoType)
                    {
                        // Replaying the button click reuses its signed-in branch, which rebuilds
                        // photoIds and the list for that source.
                        onClick(findViewById(R.id.btn_source_kakao));
                    } else if (this.categoryMode == googleType)
                    {
                        onClick(findViewById(R.id.btn_source_google));
                    } else if (this.categoryMode == facebookType)
                    {
                        onClick(findViewById(R.id.btn_source_facebook));
                    } else if (this.categoryMode == instagramType)
                    {
                        onClick(findViewById(R.id.btn_source_instagram));
                    }
                }
            } else if (id == R.id.btn_source_kakao)
            {
                this.allPhotosMode = false;
                // A cloud group with count 0 is treated as not signed in, so the login screen
                // opens and onActivityResult finishes the switch. Otherwise the switch happens
                // here at once.
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(kakaoSourceType)).count == 0)
                {
                    Intent intent = new Intent(DicaBookSelectImageActivity.this, NewKaKaoLoginActivity.class);
                    startActivityForResult(intent, this.kakaoRequest);
                    overridePendingTransition(0, 0);
                } else
                {   //로그인 되어있으면
                    this.categoryMode = this.kakaoSourceType; //카카오
                    titleView.setText("카카오스토리");
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    toolbarLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    allPhotosLayout.setVisibility(View.GONE);
                    categoryLayout.setVisibility(View.GONE);
                    this.photoIds.clear();
                    for (int count = 0; count < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.categoryMode)).photos.size(); count = androidx.concurrent.futures.a_2.d(count, this.photoIds, count, 1))
                    {
                    }
                    buildPhotoGroups(0);
                }
            } else if (id == R.id.btn_source_google)
            {
                this.allPhotosMode = false;
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(googleSourceType)).count == 0)
                {
                    Intent intent = new Intent(DicaBookSelectImageActivity.this, GoogleSignInActivity.class);
                    startActivityForResult(intent, this.googleRequest);
                    overridePendingTransition(0, 0);
                } else
                { //로그인이 되어있으면
                    this.categoryMode = this.googleSourceType; //구글
                    titleView.setText("구글드라이브");
                    toolbarLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    categoryLayout.setVisibility(View.GONE);
                    this.photoIds.clear();
                    for (int count = 0; count < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.categoryMode)).photos.size(); count = androidx.concurrent.futures.a_2.d(count, this.photoIds, count, 1))
                    {
                    }
                    buildPhotoGroups(0);
                }
            } else if (id == R.id.btn_source_facebook)
            {
                this.allPhotosMode = false;
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(facebookSourceType)).count == 0)
                {
                    Intent intent = new Intent(DicaBookSelectImageActivity.this, FacebookLoginActivity.class);
                    startActivityForResult(intent, this.facebookRequest);
                    overridePendingTransition(0, 0);
                } else
                { //로그인이 되어있으면
                    this.categoryMode = this.facebookSourceType; //페북
                    titleView.setText("페이스북");
                    toolbarLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    categoryLayout.setVisibility(View.GONE);
                    this.photoIds.clear();
                    for (int count = 0; count < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.categoryMode)).photos.size(); count = androidx.concurrent.futures.a_2.d(count, this.photoIds, count, 1))
                    {
                    }
                    buildPhotoGroups(0);
                }
            } else if (id == R.id.btn_source_instagram)
            {
                this.allPhotosMode = false;
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(instagramSourceType)).count == 0)
                {
                    Intent intent = new Intent(DicaBookSelectImageActivity.this, InstagramLoginActivity.class);
                    startActivityForResult(intent, this.instagramRequest);
                    overridePendingTransition(0, 0);
                } else
                { //로그인이 되어있으면
                    this.categoryMode = this.instagramSourceType;  //인스타
                    titleView.setText("인스타그램");
                    toolbarLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                    allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                    categoryLayout.setVisibility(View.GONE);
                    this.photoIds.clear();
                    for (int count = 0; count < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.categoryMode)).photos.size(); count = androidx.concurrent.futures.a_2.d(count, this.photoIds, count, 1))
                    {
                    }
                    buildPhotoGroups(0);
                }
            } else if (id == R.id.folder_toggle_panel)
            { //자동채우기 버튼
                // Auto-fill button. Nothing happens when the selection is already full.
                if (SelectionStore.selectedItems.size() >= requiredPhotoCount) return;
                // photoCount bounds the auto-fill walk. It is the cloud group's count, or all
                // local photos when selectedFolderIndex is negative, or the photo count of the
                // selected folder.
                if (categoryMode != 0)
                {
                    photoCount = ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.categoryMode)).count;
                } else
                {//전체사진인지, 선택된 특정 폴더에 속한 사진인지 구분한다.
                    if (selectedFolderIndex < 0) photoCount = PhotoRepository.photos.size();
                    else photoCount = PhotoRepository.countInFolder(this.selectedFolderIndex);
                }
                // This first pass over every candidate only gathers warnings for a dialog and
                // selects nothing. Already selected photos are skipped, so they are not warned
                // about again.
                ImageSelectEvent warningDialog = new ImageSelectEvent(this);
                for (int photoIndex = 0; photoIndex < photoCount; photoIndex++)
                {
                    int photoWidth;
                    int photoHeight;
                    Long photo_id;
                    String fileFormat;
                    String fileName;
                    long fileSize;
                    int sourceType;
                    if (categoryMode == 0)
                    {
                        // Local photos are visited in photoIds order, the sorted order of the
                        // list. Cloud photos are visited by their position in the group.
                        PhotoItem localItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(photoIndex));

                        photo_id = localItem.id;
                        photoWidth = localItem.width;
                        photoHeight = localItem.height;
                        fileFormat = localItem.format;
                        fileName = localItem.path;
                        fileSize = localItem.fileSize;
                        sourceType = 0;
                    } else
                    {
                        PhotoItem2 photo2Item = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(categoryMode)).photos.get(photoIndex);

                        photo_id = photo2Item.id;
                        sourceType = categoryMode;
                        photoWidth = photo2Item.width;
                        photoHeight = photo2Item.height;
                        fileFormat = photo2Item.format;
                        // A cloud file is named by its local cache path under the source's
                        // directory. An ImageLoadTask is started with the thumbnail URL and that
                        // path plus _.jpg.
                        fileName = PathConstants.sourceDirs[sourceType] + photo2Item.fileName;
                        new ImageLoadTask(this, photo2Item.thumbnailUrl, StringUtils.concat(fileName, "_.jpg"), 20).execute(new Void[0]);
                        // A cloud file's size is not known here, so it is set to exactly the 30
                        // MiB limit (31457280 bytes). That value never trips the strictly-greater
                        // size test below.
                        fileSize = 30 * 1024 * 1024;
                    }
                    if (sourceType == 0)
                    {
                        warningDialog.cloudSource = false;
                    } else
                    {
                        warningDialog.cloudSource = true;
                    }
                    boolean alreadySelected = false;
                    for (int count = 0; count < SelectionStore.selectedItems.size(); count++)
                    {
                        if (((SelectedItem) SelectionStore.selectedItems.get(count)).photoId.equals(photo_id) && ((SelectedItem) SelectionStore.selectedItems.get(count)).sourceType == sourceType)
                        {
                            alreadySelected = true;
                            break;
                        }
                    }
                    if (alreadySelected) continue; // 이미 선택된 사진은 건너뛴다.
                    // Warning types: any format other than jpg, jpeg, png, heic or heif gets PNG,
                    // and a side over 13000 pixels gets HIGH. A supported photo within 13000
                    // pixels but over 30 MiB gets SIZE. Example: a 14000 by 9000 jpg is added as
                    // HIGH, and its file size is never checked.
                    if (fileFormat.toLowerCase().equals("jpg") || fileFormat.toLowerCase().equals("jpeg") || fileFormat.toLowerCase().equals("png") || fileFormat.toLowerCase().equals("heic") || fileFormat.toLowerCase().equals("heif"))
                    {
                        if (photoWidth <= 13000 && photoHeight <= 13000)
                        {
                            if (fileSize > 30L * 1024 * 1024)
                            {
                                warningDialog.fileNames.add(fileName); // 알림에 사용되는 파일네임 ArrayList
                                warningDialog.warningTypes.add("SIZE");
                            }
                        } else
                        {
                            warningDialog.fileNames.add(fileName); // 알림에 사용되는 파일네임 ArrayList
                            warningDialog.warningTypes.add("HIGH");
                        }
                    } else
                    {
                        warningDialog.fileNames.add(fileName); // 알림에 사용되는 파일네임 ArrayList
                        warningDialog.warningTypes.add("PNG");
                    }
                }
                // The dialog only informs. autoFillPhotos(0) starts right after show() in every
                // case and applies the same limits itself.
                if (warningDialog.fileNames.size() > 0)
                {
                    warningDialog.show();
                }
                autoFillPhotos(0);
            } else if (id == R.id.btn_all_clear)
            { // 초기화
                // Clear-all resets the selected flag of each local photo, then empties every slot,
                // unchecks every group and stops any auto-fill. The shared selection is cleared
                // last because the first loop reads it.
                for (SelectedItem selectedItem : (ArrayList<SelectedItem>) SelectionStore.selectedItems)
                {
                    if (selectedItem.sourceType == 0)
                    {
                        PhotoRepository.findById(selectedItem.photoId).selected = false;
                    } else
                    {
                        ((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(selectedItem.sourceType)).photos.elementAt(selectedItem.photoId.intValue())).getClass();
                    }
                }
                for (int pageIndex = 0; pageIndex < this.selectStatus.size(); pageIndex++)
                {
                    for (int status2 = 0; status2 < ((ArrayList) this.selectStatus.get(pageIndex)).size(); status2++)
                    {
                        ((ArrayList) this.selectStatus.get(pageIndex)).set(status2, Boolean.FALSE);
                    }
                }
                for (int i32 = 0; i32 < folderItems.size(); i32++)
                {
                    if (((GalleryItem) folderItems.get(i32)).checked)
                    {
                        ((GalleryItem) folderItems.get(i32)).checked = false;
                    }
                }
                this.autoFillActive = false;
                this.forceFill = false;
                SelectionStore.selectedItems.clear();
                refreshPhotoList();
                if (gridMode) refreshPreviewAdapter();
                // The bar is refreshed in both modes here, unlike other paths, which refresh only
                // the visible view.
                refreshSelectedBar();
            } else if (id == R.id.sort_button_panel)
            {
                // The next button asks for confirmation when the selection count differs from
                // requiredPhotoCount, and DismissListener kind 0 handles the answer. A full
                // selection goes straight to openMakeProduct.
                if (SelectionStore.selectedItems.size() != requiredPhotoCount)
                {
                    Dialog dialog2 = new ConfirmDialog(this, "사진이 전부 채워지지 않았습니다.\n편집 화면으로 이동하시겠습니까?", "예", "아니오");
                    dialog2.setOnDismissListener(new DismissListener(this, 0));
                    dialog2.show();
                } else
                {
                    openMakeProduct();
                }
            }
        }
    }

    /**
     * Converts the selection into the book's page images and opens the editing screen. First, each
     * cloud photo whose file is absent under its source directory is queued for download: its URL
     * goes into serverFileNameList and its target path into localFilePathList, passed on as
     * Url_List and File_Path. Then dicaBook.pageImages is rebuilt from selectStatus, with one list
     * per page and one entry per slot in slot order. Cloud photos are looked up by treating
     * photoId as their position in the group's photo vector.
     */
    public final void openMakeProduct()
    {
        ArrayList serverFileNameList = new ArrayList<>(); // 다운로드 필요에 대한 참조 파일명 array
        ArrayList localFilePathList = new ArrayList<>(); // 다운로드 필요에 대한 파일경로 array
        for (int count = 0; count < SelectionStore.selectedItems.size(); count++)
        {
            SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(count);
            int datasource = selectedItem.sourceType;
            if (datasource != 0)
            { // 인스타, 페북, 구글, 카카오 중에 하나
                PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(datasource)).photos.elementAt(selectedItem.photoId.intValue());
                if (!FileUtils.exists(new File(PathConstants.sourceDirs[selectedItem.sourceType] + photoItem2.fileName)))
                { // 존재하지 않는 파일만 다운로드 목록에 추가
                    FileDownloader.appendAndAdd(FileDownloader.addAndCreateBuilder(photoItem2.url, serverFileNameList).append(PathConstants.sourceDirs[selectedItem.sourceType]), photoItem2.fileName, localFilePathList);
                }
            }
        }
        // pageImages is cleared before the rebuild, so no images from an earlier pass remain.
        this.dicaBook.pageImages.clear();

        for (int count2 = 0; count2 < this.selectStatus.size(); count2++)
        {
            ArrayList page = FileDownloader.newList();
            for (int count3 = 0; count3 < ((ArrayList) this.selectStatus.get(count2)).size(); count3++)
            {
                BookImage bookImage = new BookImage();
                // A filled slot takes the first selected item with the same page and slot index.
                // Each TRUE cell is expected to have exactly one such item.
                if ((Boolean) ((ArrayList) this.selectStatus.get(count2)).get(count3))
                {
                    for (int count4 = 0; count4 < SelectionStore.selectedItems.size(); count4++)
                    {
                        SelectedItem selectedItem2 = (SelectedItem) SelectionStore.selectedItems.get(count4);
                        if (selectedItem2.pageIndex == count2 && selectedItem2.slotIndex == count3)
                        {
                            int datasource2 = selectedItem2.sourceType;
                            if (datasource2 == 0)
                            { // 로컬일때
                                PhotoItem localItem = PhotoRepository.findById(selectedItem2.photoId);

                                // A local photo with an unknown width or height first has its size
                                // loaded and its rotation read from the file, and only then are
                                // the dimensions copied.
                                if (localItem.width == 0 || localItem.height == 0)
                                {
                                    localItem.loadSize();
                                    localItem.rotation = BookUtils.getRotation(localItem.path);
                                }
                                bookImage.photoId = localItem.id;
                                bookImage.path = localItem.path;
                                // The hash key comes from the local path for device photos and
                                // from the source URL for cloud photos.
                                bookImage.hashKey = ImageUtils.hash(bookImage.path);

                                bookImage.width = localItem.width;
                                bookImage.height = localItem.height;

                            } else
                            { // 클라우드 일때
                                PhotoItem2 photoItem22 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(datasource2)).photos.get(selectedItem2.photoId.intValue());
                                bookImage.photoId = photoItem22.id;
                                bookImage.path = PathConstants.sourceDirs[selectedItem2.sourceType] + photoItem22.fileName;
                                bookImage.hashKey = ImageUtils.hash(photoItem22.url);
                                bookImage.width = photoItem22.width;
                                bookImage.height = photoItem22.height;
                            }
                            page.add(bookImage);
                            break;
                        }
                    }
                } else
                {
                    // Empty slots get a null placeholder, so entry positions still line up with
                    // slot indexes.
                    page.add(null);
                }
            }
            this.dicaBook.pageImages.add(page);
        }
        Intent intent = new Intent(DicaBookSelectImageActivity.this, DicaBookMakeProductActivity.class);
        intent.putExtra("DicaBook", this.dicaBook);
        intent.putExtra("Layout", this.dicaBookLayout);
        intent.putExtra("Url_List", serverFileNameList);
        intent.putExtra("File_Path", localFilePathList);
        startActivity(intent);
        // finish() removes this screen, so pressing back in the editor does not return here.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Runs auto-fill from position startIndex. When autoFillActive is set, one loop fills all
     * remaining slots and returns. Otherwise it handles one photo and calls itself for the next,
     * so each accepted or skipped photo adds one nested call. A photo smaller than its slot's
     * minimum stops the chain and shows a LOW warning dialog, and its LowPixelDismissListener
     * receives the item, the photo objects and the target page and slot. Each ending path hides
     * the progress layout and removes message 0 from progressHandler. photoCount must be set
     * before the first call.
     */
    public final void autoFillPhotos(int startIndex)
    {
        // The progress layout is shown only on the first call, not on every recursive step.
        if (startIndex == 0)
        {
            if (findViewById(R.id.import_progress_layout) != null)
                findViewById(R.id.import_progress_layout).setVisibility(View.VISIBLE);
        }
        ImageSelectEvent warningDialog2 = new ImageSelectEvent(this);
        this.nextPhotoIndex = startIndex;
        // With no photos left or the selection full, only the redraw at the end of the method
        // runs.
        if (nextPhotoIndex < photoCount && SelectionStore.selectedItems.size() < this.requiredPhotoCount)
        {
            PhotoItem2 cloudPhoto2 = null;
            if (this.autoFillActive)
            {
                // forceFill lets photos below the slot's minimum size through.
                boolean focusAll = this.forceFill; //강제로 채우기가 실행 되었는지
                int cnt;
                // The bulk loop recomputes its bound the same way the auto-fill click set
                // photoCount.
                if (categoryMode != 0)
                {
                    cnt = ((PhotoGroup) SelectionStore.photoGroups.elementAt(categoryMode)).count;
                } else
                {//전체사진인지, 선택된 특정 폴더에 속한 사진인지 구분한다.
                    if (this.selectedFolderIndex < 0) cnt = PhotoRepository.photos.size();
                    else cnt = PhotoRepository.countInFolder(this.selectedFolderIndex);
                }
                for (int photoIndex = this.nextPhotoIndex; photoIndex < cnt && SelectionStore.selectedItems.size() < this.requiredPhotoCount; photoIndex++)
                {
                    SelectedItem selectedItem = new SelectedItem();
                    PhotoItem localPhoto;
                    PhotoItem2 cloudPhoto;
                    int photoWidth;
                    int photoHeight;
                    String photoFormat;
                    long photoSize;
                    if (categoryMode == 0)
                    {
                        localPhoto = (PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(photoIndex));
                        photoWidth = localPhoto.width;
                        photoHeight = localPhoto.height;
                        selectedItem.sourceType = 0;
                        selectedItem.photoId = localPhoto.id;
                        photoFormat = localPhoto.format;
                        photoSize = localPhoto.fileSize;
                        cloudPhoto = null;
                    } else
                    {
                        cloudPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(categoryMode)).photos.get(photoIndex);
                        photoWidth = cloudPhoto.width;
                        photoHeight = cloudPhoto.height;
                        selectedItem.sourceType = categoryMode;
                        selectedItem.photoId = cloudPhoto.id;
                        photoFormat = cloudPhoto.format;
                        photoSize = 30L * 1024 * 1024;
                        localPhoto = null;
                    }
                    // 첫 번째 빈 칸을 찾는다.
                    int pageRow = 0;
                    int slotCol = 0;
                    // Scans row by row: pages in order, slots in order, stopping at the first
                    // FALSE cell. Example: selectStatus [[T, T], [T, F, F]] gives page 1, slot 1.
                    // If every cell is TRUE, the target stays page 0, slot 0.
                    for (int row = 0; row < selectStatus.size(); row++)
                    {
                        boolean rowDone = false;
                        for (int col = 0; col < ((ArrayList) selectStatus.get(row)).size(); col++)
                        {
                            boolean selected = (Boolean) ((ArrayList) selectStatus.get(row)).get(col);
                            if (!selected)
                            {
                                pageRow = row;
                                slotCol = col;
                                rowDone = true;
                                break;
                            }
                        }
                        if (rowDone) break;
                    }
                    // The photo is checked against the minimum pixel size of the slot it would
                    // fill.
                    int minWidth = ((ImageSize) ((ArrayList) pageSlotsList.get(pageRow)).get(slotCol)).width;
                    int minHeight = ((ImageSize) ((ArrayList) pageSlotsList.get(pageRow)).get(slotCol)).height;
                    // A photo is taken only if it is not yet selected, has a supported format, has
                    // no side over 13000 pixels and is at most 30 MiB. Unless forceFill is set, it
                    // must also be at least the slot's minimum width and height.
                    if (!SelectionStore.contains(SelectionStore.selectedItems, selectedItem)
                            && (photoFormat.toLowerCase().equals("jpg") || photoFormat.toLowerCase().equals("jpeg") || photoFormat.toLowerCase().equals("png") || photoFormat.toLowerCase().equals("heic") || photoFormat.toLowerCase().equals("heif"))
                            && photoWidth <= 13000 && photoHeight <= 13000 && photoSize <= 30L * 1024 * 1024
                            && (focusAll || photoWidth >= minWidth && photoHeight >= minHeight))
                    {
                        if (categoryMode == 0)
                        {
                            localPhoto.selected = true;
                        } else
                        {
                            cloudPhoto.getClass();
                        }
                        // The item, its slot cell and the preview page are updated together, so
                        // the next scan finds the following empty slot.
                        selectedItem.pageIndex = pageRow;
                        selectedItem.slotIndex = slotCol;
                        SelectionStore.selectedItems.add(selectedItem);
                        ((ArrayList) this.selectStatus.get(pageRow)).set(slotCol, Boolean.TRUE);
                        this.currentPreviewPage = pageRow;
                        if (gridMode) showPreviewPage(pageRow);
                    }
                    // Every visited photo re-evaluates its date group's check mark, whether or not
                    // it was added.
                    refreshGroupCheck(((GalleryItem) this.folderItems.get(findGroupIndex(photoIndex))).groupIndex);
                }
                refreshPhotoList();
                if (gridMode)
                {
                    refreshPreviewAdapter();
                } else
                {
                    refreshSelectedBar();
                }
                if (findViewById(R.id.import_progress_layout) != null)
                    findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                // Ending the bulk pass removes pending message 0 and clears autoFillActive, so the
                // next call runs step by step.
                progressHandler.removeMessages(0);
                this.autoFillActive = false;
                return;
            }
            // Step-by-step path: only the photo at nextPhotoIndex is examined in this call.
            SelectedItem selectedItem2 = new SelectedItem();
            PhotoItem localPhoto2;
            int photoWidth2;
            int photoHeight2;
            String photoFormat2;
            long photoSize2;
            String filePath;
            if (categoryMode == 0)
            {
                localPhoto2 = (PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(this.nextPhotoIndex));
                selectedItem2.photoId = localPhoto2.id;
                selectedItem2.sourceType = 0;
                // Unlike the bulk loop, this path loads a local photo's size and rotation when
                // they are still unknown, so the size tests below use real dimensions.
                if (localPhoto2.width == 0 || localPhoto2.height == 0)
                {
                    localPhoto2.loadSize();
                    localPhoto2.rotation = BookUtils.getRotation(localPhoto2.path);
                }
                photoWidth2 = localPhoto2.width;
                photoHeight2 = localPhoto2.height;
                photoFormat2 = localPhoto2.format;
                filePath = localPhoto2.path; //사진 파일 path
                photoSize2 = localPhoto2.fileSize;
            } else
            {
                cloudPhoto2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(categoryMode)).photos.get(this.nextPhotoIndex);
                selectedItem2.photoId = cloudPhoto2.id;
                selectedItem2.sourceType = categoryMode;
                photoWidth2 = cloudPhoto2.width;
                photoHeight2 = cloudPhoto2.height;
                photoFormat2 = cloudPhoto2.format;
                filePath = PathConstants.sourceDirs[selectedItem2.sourceType] + cloudPhoto2.fileName; //사진(원본) 파일 path
                localPhoto2 = null;
                photoSize2 = 30L * 1024 * 1024;
            }
            // cloudSource is set from the item's source type before any warning is added.
            if (selectedItem2.sourceType == 0)
            {
                warningDialog2.cloudSource = false;
            } else
            {
                warningDialog2.cloudSource = true;
            }
            // 첫 번째 빈 칸을 찾는다.
            int pageRow2 = 0;
            int slotCol2 = 0;
            // Same first-empty-slot scan as in the bulk loop.
            for (int row2 = 0; row2 < this.selectStatus.size(); row2++)
            {
                boolean rowDone2 = false;
                for (int col2 = 0; col2 < ((ArrayList) this.selectStatus.get(row2)).size(); col2++)
                {
                    boolean selected2 = (Boolean) ((ArrayList) this.selectStatus.get(row2)).get(col2);
                    if (!selected2)
                    {
                        pageRow2 = row2;
                        slotCol2 = col2;
                        rowDone2 = true;
                        break;
                    }
                }
                if (rowDone2) break;
            }
            int minWidth2 = ((ImageSize) ((ArrayList) this.pageSlotsList.get(pageRow2)).get(slotCol2)).width;
            int minHeight2 = ((ImageSize) ((ArrayList) this.pageSlotsList.get(pageRow2)).get(slotCol2)).height;
            if (!SelectionStore.contains(SelectionStore.selectedItems, selectedItem2))
            {
                // An unsupported format, a side over 13000 pixels or more than 30 MiB means the
                // photo is skipped without a dialog here; the click handler has already listed it
                // in its warning dialog.
                if (!photoFormat2.toLowerCase().equals("jpg") && !photoFormat2.toLowerCase().equals("jpeg") && !photoFormat2.toLowerCase().equals("png") && !photoFormat2.toLowerCase().equals("heic") && !photoFormat2.toLowerCase().equals("heif")
                        || photoWidth2 > 13000 || photoHeight2 > 13000 || photoSize2 > 30L * 1024 * 1024)
                { // 추가할 수 없는 사진은 건너뛴다.
                    refreshGroupCheck(((GalleryItem) this.folderItems.get(findGroupIndex(this.nextPhotoIndex))).groupIndex);
                    // Moving past the last photo or reaching the required count ends the chain
                    // with the usual redraw. Otherwise a recursive call handles the next photo.
                    if (++this.nextPhotoIndex >= this.photoCount || SelectionStore.selectedItems.size() >= this.requiredPhotoCount)
                    {
                        refreshPhotoList();
                        if (gridMode)
                            refreshPreviewAdapter();
                        else refreshSelectedBar();
                        if (findViewById(R.id.import_progress_layout) != null)
                            findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                        progressHandler.removeMessages(0);
                        return;
                    }
                    autoFillPhotos(this.nextPhotoIndex);
                } else if (photoWidth2 >= minWidth2 && photoHeight2 >= minHeight2)
                { //사진 사이즈가 허용치 내에 포함되는 지 체크
                    if (selectedItem2.sourceType == 0)
                    {
                        localPhoto2.selected = true;
                    } else
                    {
                        cloudPhoto2.getClass();
                    }
                    selectedItem2.pageIndex = pageRow2;
                    selectedItem2.slotIndex = slotCol2;
                    // Auto-placed photos are stored with marked cleared.
                    selectedItem2.marked = false;
                    SelectionStore.selectedItems.add(selectedItem2);
                    ((ArrayList) this.selectStatus.get(pageRow2)).set(slotCol2, Boolean.TRUE);
                    this.currentPreviewPage = pageRow2;
                    showPreviewPage(pageRow2);
                    refreshGroupCheck(((GalleryItem) this.folderItems.get(findGroupIndex(this.nextPhotoIndex))).groupIndex);
                    if (++this.nextPhotoIndex >= this.photoCount || SelectionStore.selectedItems.size() >= this.requiredPhotoCount)
                    {
                        refreshPhotoList();
                        if (gridMode)
                            refreshPreviewAdapter();
                        else refreshSelectedBar();
                        if (findViewById(R.id.import_progress_layout) != null)
                            findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                        progressHandler.removeMessages(0);
                        return;
                    }
                    autoFillPhotos(this.nextPhotoIndex);
                } else
                { // 최소 사이즈 이하일경우 LowPixel로 표시도 해준다.
                    // The local photo is flagged selected, but no item is added to the store and
                    // no slot is filled here. The dialog records the slot's minimum and the
                    // photo's own size, and the dismiss listener receives the item and the target
                    // slot.
                    if (selectedItem2.sourceType == 0)
                    {
                        localPhoto2.selected = true;
                    } else
                    {
                        ((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(categoryMode)).photos.get(this.nextPhotoIndex)).getClass();
                    }
                    warningDialog2.minWidth = minWidth2;
                    warningDialog2.minHeight = minHeight2;
                    warningDialog2.photoWidth = photoWidth2;
                    warningDialog2.photoHeight = photoHeight2;
                    warningDialog2.fileNames.add(filePath); // 알림에 사용되는 파일네임 ArrayList
                    warningDialog2.warningTypes.add("LOW");
                }
            } else
            { // 이미 선택된 사진은 건너뛴다.
                // An already selected photo is skipped without touching its slot.
                refreshGroupCheck(((GalleryItem) this.folderItems.get(findGroupIndex(this.nextPhotoIndex))).groupIndex);
                if (++this.nextPhotoIndex >= this.photoCount || SelectionStore.selectedItems.size() >= this.requiredPhotoCount)
                {
                    refreshPhotoList();
                    if (gridMode)
                        refreshPreviewAdapter();
                    else refreshSelectedBar();
                    if (findViewById(R.id.import_progress_layout) != null)
                        findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                    progressHandler.removeMessages(0);
                    return;
                }
                autoFillPhotos(this.nextPhotoIndex);
            }
            // Only the LOW branch adds a file name. After an accepted or skipped photo the list is
            // empty, so nothing is shown on the way back up the call chain.
            if (warningDialog2.fileNames.size() > 0)
            {
                warningDialog2.show();
                warningDialog2.setOnDismissListener(new LowPixelDismissListener(this, selectedItem2, localPhoto2, cloudPhoto2, pageRow2, slotCol2, 0));
            }
            // Returning here keeps the final redraw below from running a second time.
            return;
        }
        // 마지막 아이템이 됐을때 또는 사진이 꽉찼을 경우
        refreshPhotoList();
        if (gridMode)
        {
            refreshPreviewAdapter();
        } else
        {
            refreshSelectedBar();
        }
        if (findViewById(R.id.import_progress_layout) != null)
            findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
        progressHandler.removeMessages(0);
    }

    /**
     * Moves the preview to a spread and relabels it. An index past the end is clamped to
     * previewPageCount - 1. Spread 0 is the cover, and spread n shows pages 2n - 1 and 2n, so
     * spread 3 reads 5P and 6P. Nothing happens until previewGallery has been found.
     */
    public final void showPreviewPage(int pageIndex)
    {
        if (this.previewGallery != null)
        {
            if (pageIndex > this.previewPageCount - 1)
            {
                pageIndex = this.previewPageCount - 1;
            }
            this.currentPreviewPage = pageIndex;
            this.previewGallery.setSelection(pageIndex);
            if (pageIndex == 0)
            {
                this.leftPageLabel.setText("커버 뒤");
                this.rightPageLabel.setText("커버 앞");
            } else
            {
                this.leftPageLabel.setText((pageIndex * 2 - 1) + "P");
                this.rightPageLabel.setText((pageIndex * 2) + "P");
            }
        }
    }

    /**
     * Gallery adapter that renders each spread as a bitmap, with the currently selected photos
     * placed in its slots.
     */
    public class DicaBookPreviewPageAdapter extends BaseAdapter
    {
        private Context context;
        DicaBook mDicaBook;
        /**
         * Left and right padding of each page image: 35 dp converted to pixels in the constructor.
         */
        private int MARGIN = 0; // 좌우 마진 사이즈 저장

        public DicaBookPreviewPageAdapter(Context c, DicaBook dicaBook)
        {
            this.context = c;
            mDicaBook = dicaBook;
            MARGIN = ImageUtils.dpToPx(c, 35.0f);
        }

        @Override
        public int getCount()
        {
            // The count comes from the activity's previewPageCount, not from pageList, so the two
            // must agree or getView reads past the list.
            return previewPageCount;

        }

        @Override
        public Object getItem(int i)
        {
            return pageList.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        /**
         * For spread i, lists each slot of pageList entry i, holding the selected item placed at
         * (i, slot) or null. Each item then becomes a PhotoFile for BookUtils.renderPagePreview. A
         * new ImageView is created on every call, and the recycled view argument is not reused.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            DicaBookPage page = null;
            ImageView imageView = new ImageView(this.context);
            PhotoFile cloudFile;

            // Without pageList an empty image view is returned, so the gallery still gets a view
            // per position.
            if (DicaBookSelectImageActivity.pageList == null)
            {
                return imageView;
            }

            page = (DicaBookPage) pageList.get(i);
            ArrayList localPhotos = FileDownloader.newList();
            ArrayList cloudPhotos = FileDownloader.newList();

            for (int count2 = 0; count2 < page.slots.size(); count2++)
            {
                SelectedItem slotPhoto = null;
                // Searches the whole selection linearly for each slot, and the first item with a
                // matching page and slot wins.
                for (int count3 = 0; count3 < SelectionStore.selectedItems.size(); count3++)
                {
                    SelectedItem cloudPhoto = (SelectedItem) SelectionStore.selectedItems.get(count3);
                    if (cloudPhoto.pageIndex == i && cloudPhoto.slotIndex == count2)
                    {
                        slotPhoto = cloudPhoto;
                        break;
                    }
                }
                cloudPhotos.add(slotPhoto); // 선택한 사진이 없으면 null
            }
            for (int count2 = 0; count2 < cloudPhotos.size(); ++count2)
            {
                if (cloudPhotos.get(count2) == null)
                { // 선택한 사진이 없으면 null로 채운다.
                    localPhotos.add(null);
                } else
                {
                    SelectedItem cloudPhotoItem = (SelectedItem) cloudPhotos.get(count2);
                    cloudFile = new PhotoFile();
                    cloudFile.marked = cloudPhotoItem.marked;

                    // Local items resolve through PhotoRepository.findById and load their file
                    // info. Cloud items point to the cached copy under their source directory and
                    // are flagged cloud.
                    if (cloudPhotoItem.sourceType == 0)
                    {
                        PhotoItem localPhoto = PhotoRepository.findById(cloudPhotoItem.photoId);
                        if (localPhoto.path != null)
                        {
                            cloudFile.path = localPhoto.path;
                        }
                        cloudFile.photoId = localPhoto.id;
                        cloudFile.cloud = false; // 로컬 사진은 false
                        cloudFile.loadInfo();
                    } else
                    {
                        // A cloud item whose id is not a valid position in its source's vector is
                        // left out. That slot gets no entry, and later entries move one place
                        // earlier.
                        if (((PhotoGroup) SelectionStore.photoGroups.elementAt(cloudPhotoItem.sourceType)).photos.size() <= cloudPhotoItem.photoId.intValue())
                            continue;
                        PhotoItem2 cloudPhoto2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(cloudPhotoItem.sourceType)).photos.elementAt(cloudPhotoItem.photoId.intValue());
                        cloudFile.path = PathConstants.sourceDirs[cloudPhotoItem.sourceType] + cloudPhoto2.fileName;
                        cloudFile.photoId = cloudPhoto2.id;
                        cloudFile.cloud = true; // 클라우드 사진은 true
                    }
                    localPhotos.add(cloudFile);
                }
            }
            int backgroundPage = (i - 1) % 8 + 1;
            String bg = "";
            for (int count3 = 0; count3 < mDicaBook.design.backgrounds.size(); ++count3)
            {
                BackgroundItem backgroundItem = (BackgroundItem) mDicaBook.design.backgrounds.get(count3);
                if (page.pageType == 1 && backgroundItem.type.equals("cover") && backgroundItem.size.equals(BookUtils.getCoverSize(mDicaBook.bookType)))
                {
                    bg = ((BackgroundItem) mDicaBook.design.backgrounds.get(count3)).imageName;
                    break;
                }
                if (page.pageType == 7 && backgroundItem.type.equals("page") && Integer.parseInt(backgroundItem.page) == backgroundPage)
                {
                    bg = ((BackgroundItem) mDicaBook.design.backgrounds.get(count3)).imageName;
                    break;
                }
            }
            String str_name = "";
            boolean flag = false;
            for (int m = 0; m < dicaBookLayout.sections.size(); m++)
            {
                for (int k = 0; k < ((LayoutSection) dicaBookLayout.sections.get(m)).slots.size(); k++)
                    if (((LayoutSlot) ((LayoutSection) dicaBookLayout.sections.get(m)).slots.get(k)).name.equals(bg))
                    {
                        str_name = ((LayoutSlot) ((LayoutSection) dicaBookLayout.sections.get(m)).slots.get(k)).fileName;
                        flag = true;
                        break;
                    }
                if (flag)
                {
                    break;
                }
            }

            // The bitmap is set only when rendering returned one that is not recycled; otherwise
            // the view stays blank.
            Bitmap bitmap = BookUtils.renderPagePreview(this.context, page, localPhotos, mDicaBook.bookType);
            if (bitmap != null && !bitmap.isRecycled())
            {
                imageView.setImageBitmap(bitmap);
            }

            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setPadding(MARGIN, 0, MARGIN, 0);

            return imageView;
        }

    }

    /**
     * Creates the gallery adapter on first use and attaches it, and later calls only notify it.
     * previewGallery must already be found when this runs, as onCreate ensures.
     */
    public final void refreshPreviewAdapter()
    {
        if (this.previewAdapter == null)
        {
            this.previewAdapter = new DicaBookPreviewPageAdapter(this, this.dicaBook);
            this.previewGallery.setAdapter(this.previewAdapter);
        } else
        {
            this.previewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The recycler is set up on the first call only. Later calls just notify the adapter.
     */
    public final void refreshPhotoList()
    {
        if (this.photoListAdapter == null)
        {
            this.photoListAdapter = new SelectImageAdapter(this, this.folderItems, 6);
            com.google.android.gms.internal.ads.c_2.s(this.photoRecyclerView, 3);
            // Row taps go through RecyclerTouchListener kind 6 and scrolling through
            // RecyclerScrollListener kind 8. Both are added only once, together with the adapter.
            this.photoRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 6));
            RecyclerView tmpPhotoRecyclerView = this.photoRecyclerView;
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.spacing = -1;
            decoration.sizeLookup = new MultiTypeCallback(DicaBookSelectImageActivity.this, 7);
            decoration.orientation = 1;
            tmpPhotoRecyclerView.addItemDecoration(decoration);
            this.photoRecyclerView.setAdapter(this.photoListAdapter);
            this.photoRecyclerView.addOnScrollListener(new RecyclerScrollListener(this, 8));
        } else
        {
            this.photoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the list-mode bar: the selected-of-required count text and the horizontal list of
     * chosen photos. Nothing happens when the layout has no count view. The bar's adapter is
     * created once with ClickListener kind 2 and notified on every call, and 300 ms later a
     * HandlerCallback message is sent with the list view.
     */
    public final void refreshSelectedBar()
    {
        HorizontalListView selectedPhotoList = (HorizontalListView) this.findViewById(R.id.list_view);
        if (findViewById(R.id.tv_selected_count) != null)
        {
            if (SelectionStore.selectedItems != null)
            {
                TextView statusView = (TextView) findViewById(R.id.tv_selected_count);
                // The text is built from font-color markup around the selected count and
                // requiredPhotoCount.
                StringBuilder builder = new StringBuilder("<font color='#ffc73c'>");
                FileDownloader.appendSize(SelectionStore.selectedItems, builder, "</font>장 / <font color='#ffffff'>");
                FileDownloader.appendAndSetText(builder, requiredPhotoCount, "</font>장", statusView);
                if (this.selectedPhotoAdapter == null)
                {
                    ClickListener listener = new ClickListener(DicaBookSelectImageActivity.this, 2);
                    selectedPhotoList.setAdapter(this.selectedPhotoAdapter = new SelectedPhotoAdapter(this, listener, this.displayOptions, this.imageLoader));
                }
                this.selectedPhotoAdapter.notifyDataSetChanged();
                new Handler(new HandlerCallback(this, selectedPhotoList, 4)).sendEmptyMessageDelayed(0, 300L);
            }
        }
    }

    /**
     * Rebuilds folderItems, the rows of the photo list, from photoIds. For local photos, photoIds
     * is sorted first: sortMode 0, 1 and 2 pick SortComparator 10, 11 and 12, and any other value
     * picks 9. Then hidden photos are dropped, and a header row starts each run of photos with the
     * same taken date. Each photo row stores its header position, the header collects its members,
     * and the photo records its own row in listPosition. Cloud sources get one plain row per photo
     * and no headers. Finally the list is redrawn and the grid or list view is shown.
     */
    public final void buildPhotoGroups(int sortMode)
    {
        int galleryIndex;
        int photoIndex = 0;
        this.folderItems.clear(); // 갤러리 아이템을 초기화
        if (this.categoryMode == 0)
        {
            if (sortMode == 0) Collections.sort(this.photoIds, new SortComparator(10));
            else if (sortMode == 1) Collections.sort(this.photoIds, new SortComparator(11));
            else if (sortMode == 2) Collections.sort(this.photoIds, new SortComparator(12));
            else Collections.sort(this.photoIds, new SortComparator(9));
            String currentDate = "-1";
            String label = "";
            GalleryItem groupItem = null;
            int groupIndex = -1;
            int currentYear = 0;
            for (photoIndex = 0; photoIndex < this.photoIds.size(); photoIndex++)
            {
                Boolean headVisible = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(photoIndex))).visible;
                // A null visible counts as shown; only an explicit false hides the photo.
                if (headVisible == null || headVisible)
                { // true일때 보여진다. //filter적용 됐는지 확인한다.
                    String photoTakenAt = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(photoIndex))).takenDate; //찍은 날짜
                    // Groups break whenever the takenDate string changes, so equal dates separated
                    // by a different date form a second group with the same label.
                    if (!currentDate.equals(photoTakenAt))
                    { //앞의 사진과 다르면 그룹 경계를 만든다.
                        // Dates are split on dots, with dashes as the fallback. Fewer than three
                        // parts, an empty date or the 1970.1.1 value all get the no-date label.
                        if (!photoTakenAt.equals("") && !photoTakenAt.equals("1970.1.1"))
                        { //정보가 있으면
                            String[] dateParts = photoTakenAt.split("\\.");
                            if (dateParts.length < 3) dateParts = photoTakenAt.split("-");
                            if (dateParts.length >= 3)
                            {
                                int year = Integer.valueOf(dateParts[0]).intValue();
                                int month = Integer.valueOf(dateParts[1]).intValue();
                                int day = Integer.valueOf(dateParts[2]).intValue();
                                String dayOfWeek = FileDownloader.getDayOfWeek(Integer.valueOf(day), year, month, "요일");
                                // The year is written only when it differs from the last year
                                // written, and since currentYear starts at 0 the first dated group
                                // always gets it. Example: groups in year Y, Y and Y - 1 get a
                                // year, no year, and Y - 1.
                                if (currentYear == year) // 같은 해이면 연도를 생략한다.
                                {
                                    label = String.format("%d월 %d일 %s", Integer.valueOf(month), Integer.valueOf(day), dayOfWeek);
                                } else
                                {
                                    label = String.format("%d년 %d월 %d일 %s", Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), dayOfWeek);
                                    currentYear = year; // 연도가 바뀌었을 경우에만 초기화 해준다.
                                }
                            } else
                            {
                                label = "촬영일 없음";
                            }
                        } else
                        {
                            label = "촬영일 없음";
                        }
                        // Today and yesterday override the label computed above.
                        if (photoTakenAt.equals(BookUtils.getToday())) label = "오늘";
                        else if (photoTakenAt.equals(BookUtils.getYesterday())) label = "어제";

                        // The previous group's members are complete at this point, so its check
                        // mark is computed now. The last group is handled after the loop.
                        if (groupIndex != -1)
                        {
                            refreshGroupCheck(groupIndex);
                        }
                        groupItem = new GalleryItem(Integer.valueOf(0), 1, label);
                        // groupIndex is the header's position in folderItems, as returned by the
                        // helper, and it is stored in each following photo row.
                        groupIndex = FileDownloader.addAndGetIndex(this.folderItems, groupItem, 1);
                        currentDate = photoTakenAt;
                    }
                    this.folderItems.add(new GalleryItem((Integer) this.photoIds.get(photoIndex), label, groupIndex));
                    ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(photoIndex))).listPosition = folderItems.size() - 1;
                    FileDownloader.addLastIndex(this.folderItems, 1, groupItem.memberIndexes);
                }
            }
            if (groupIndex != -1)
            {
                refreshGroupCheck(groupIndex);
            }
        } else
        {
            for (galleryIndex = 0; galleryIndex < this.photoIds.size(); galleryIndex++)
            {
                this.folderItems.add(new GalleryItem((Integer) this.photoIds.get(galleryIndex), 2, ""));
            }
        }
        refreshPhotoList();
        if (gridMode)
        {
            gridView.setVisibility(View.VISIBLE);
            this.gridLayout.setVisibility(View.GONE);
            viewToggleButton.setBackgroundResource(R.drawable.toggle_grid_bg);
            viewToggleButton.setVisibility(View.VISIBLE);
            refreshPreviewAdapter();
        } else
        {
            this.gridView.setVisibility(View.GONE);
            this.gridLayout.setVisibility(View.VISIBLE);
            this.viewToggleButton.setBackgroundResource(R.drawable.toggle_list_bg);
            viewToggleButton.setVisibility(View.VISIBLE);
            refreshSelectedBar();
        }
    }

    /**
     * Finds the folderItems row for the photo at position photoIndex of photoIds: the first row
     * with viewType 2 whose photoIndex equals that entry. It returns 0 when no row matches.
     */
    public final int findGroupIndex(int photoIndex)
    {
        int groupIndex = 0;
        for (groupIndex = 0; groupIndex < this.folderItems.size(); groupIndex++)
        {
            if (((GalleryItem) this.folderItems.get(groupIndex)).viewType == 2 && this.photoIds.get(photoIndex) == ((GalleryItem) this.folderItems.get(groupIndex)).photoIndex) return groupIndex;
        }
        return 0;
    }

    /**
     * Sets up from the DicaBook and Layout extras and the static pageList, builds the slot tables
     * and wires the clicks. It then creates the empty list and preview and offers to restore a
     * saved selection.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_image_single);
        dicaBook = (DicaBook) this.getIntent().getSerializableExtra("DicaBook");
        dicaBookLayout = (DicaBookLayout) getIntent().getSerializableExtra("Layout");
        // Example: pageCount 20 gives 20 / 2 + 1 = 11 spreads, the cover plus ten. An odd 21 also
        // gives 11, through integer division.
        previewPageCount = dicaBook.pageCount / 2 + 1;
        requiredPhotoCount = dicaBook.photoCount;

        // For each spread, every slot starts unselected and gets its minimum pixel size. Any
        // exception, such as a pageList shorter than previewPageCount, empties both tables and
        // stops the loop; later paths test for empty tables.
        for (int marginIndex = 0; marginIndex < previewPageCount; marginIndex++)
        { // pageSlotsList, selectStatus 배열 생성해둔다.
            ArrayList<Boolean> rowStatus = new ArrayList<Boolean>();
            ArrayList<ImageSize> slotSizes = new ArrayList<ImageSize>();
            try
            {
                DicaBookPage page = (DicaBookPage) pageList.get(marginIndex);
                for (int slotIndex = 0; slotIndex < page.slots.size(); slotIndex++)
                {

                    rowStatus.add(Boolean.FALSE);

                    String pageSize;
                    // The cover spread (pageType 1) uses the book's size name, and all other
                    // spreads use 10x10.
                    if (page.pageType == 1)
                        pageSize = BookUtils.getSizeName(dicaBook.bookType);
                    else
                        pageSize = "10x10";
                    // Width is computed from half the spread width, which is one page; height is
                    // computed from the full spread height.
                    float pageWidthCm = page.getWidth() / 2.0f;
                    page.getHeight();
                    float xPos = ((DicaBookSlot) page.slots.get(slotIndex)).x;
                    int fileWidthByte = BookUtils.calcSlotWidth(pageWidthCm, pageSize, xPos, BookUtils.getSizeName(dicaBook.bookType));
                    page.getWidth();
                    float pageHeightCm = page.getHeight();
                    float yPos = ((DicaBookSlot) page.slots.get(slotIndex)).y;
                    int fileHeightByte = BookUtils.calcSlotHeight(pageHeightCm, pageSize, yPos, BookUtils.getSizeName(dicaBook.bookType));
                    ImageSize sizeInfo = new ImageSize();
                    sizeInfo.width = fileWidthByte;
                    sizeInfo.height = fileHeightByte;

                    slotSizes.add(sizeInfo);

                }
            } catch (Exception e)
            {
                selectStatus.clear();
                pageSlotsList.clear();
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                break;
            }
            selectStatus.add(rowStatus);
            pageSlotsList.add(slotSizes);
        }
        // An empty table only produces an error toast here. The back button and
        // buildPageIndicators branch on the same test.
        if (selectStatus.isEmpty() || pageSlotsList.isEmpty())
        {
            Toast.makeText(this, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show();
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_page_container);
        loadingLayout = (LinearLayout) findViewById(R.id.import_progress_layout);
        RelativeLayout targetLayout = (RelativeLayout) findViewById(R.id.photo_list_layout);
        categoryLayout = (LinearLayout) findViewById(R.id.selected_photos_layout);
        gridLayout = (LinearLayout) findViewById(R.id.photo_grid_layout);
        LinearLayout selectedPhotoBar = (LinearLayout) findViewById(R.id.actions_layout);
        ScrollView photoScrollView = (ScrollView) findViewById(R.id.sv);
        GridView selectedPhotoView = (GridView) findViewById(R.id.grid_view);
        allPhotosLayout = (RelativeLayout) findViewById(R.id.group_panel);
        this.photoRecyclerView = (RecyclerView) findViewById(R.id.group_recycler_view);

        toolbarLayout = (RelativeLayout) findViewById(R.id.album_layout);
        toolbarLayout.setVisibility(View.GONE);
        this.nextButton = (Button) findViewById(R.id.sort_button_panel);
        findViewById(R.id.backButton).setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        findViewById(R.id.btn_all_clear).setOnClickListener(this);
        findViewById(R.id.folder_toggle_panel).setOnClickListener(this);
        findViewById(R.id.gallery_photo_list_layout).setOnClickListener(this);
        findViewById(R.id.btn_title_folder).setOnClickListener(this);
        findViewById(R.id.btn_source_kakao).setOnClickListener(this);
        findViewById(R.id.btn_source_google).setOnClickListener(this);
        findViewById(R.id.btn_source_facebook).setOnClickListener(this);
        findViewById(R.id.btn_source_instagram).setOnClickListener(this);
        this.leftPageLabel = (TextView) findViewById(R.id.tv_preview_guide);
        this.rightPageLabel = (TextView) findViewById(R.id.page_count_text);
        findViewById(R.id.btn_prev_page).setOnClickListener(this);
        findViewById(R.id.btn_next_page).setOnClickListener(this);

        // The title shows the all-photos label only when a scan has already found photos.
        if (PhotoRepository.scannedPhotos.size() > 0)
        {
            titleView.setText("모든 사진");
        }

        this.gridView = (RelativeLayout) findViewById(R.id.preview_layout);
        gridView.setVisibility(View.VISIBLE);
        this.viewToggleButton = (RelativeLayout) findViewById(R.id.view_toggle_button);
        viewToggleButton.setVisibility(View.VISIBLE);
        viewToggleButton.setOnClickListener(this);
        this.gridLayout.setVisibility(View.GONE);
        this.previewGallery = (OneFlingGallery) findViewById(R.id.preview_gallery);
        this.previewGallery.setAlwaysDrawnWithCacheEnabled(true);
        this.previewGallery.setOnItemSelectedListener(new GalleryItemSelectListener(this, 6));

        // The list and preview adapters are created now, before any photos are loaded, so later
        // refresh calls only notify them.
        refreshPhotoList();

        refreshPreviewAdapter();

        categoryLayout.setVisibility(View.GONE);
        allPhotosLayout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        // The auto-fill button stays hidden while the loading layout is shown.
        findViewById(R.id.folder_toggle_panel).setVisibility(View.GONE);
        // 로딩시 대기
        refreshHandler.sendEmptyMessageDelayed(0, 50L);
        try
        {
            Vector instagramPhotos = ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.instagramSourceType)).photos;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Saved rows for product type 10 mean an earlier selection was never taken to editing. The
        // user is asked whether to restore it, and DialogDismissHandler 23 receives the saved
        // list.
        CartHolder dbHelper = new CartHolder((Object) this, 5);
        dbHelper.open();
        ArrayList dbPhotoList = dbHelper.loadSelectedItems(10);
        dbHelper.close();
        if (dbPhotoList.size() > 0)
        {
            Dialog dialog = new ConfirmDialog(this, "사진 선택 후 편집하지 않은 내역이 있습니다.\n이전에 선택했던 사진을 다시 선택할까요?\n단, 이동/삭제된 사진은 제외됩니다.", "예", "아니오");
            dialog.setOnDismissListener(new DialogDismissHandler(23, this, dbPhotoList));
            dialog.show();
        }
    }

    /**
     * Removes the saved selection for product type 10 from both selection tables. It uses the same
     * type code as the save in onTrimMemory and the load in onCreate.
     */
    public final void clearPhotoSelectDatabase() //사진 선택된 데이터를 sqlite에서 삭제한다.
    {
        SQLiteOpenHelper photoDbHelper = new PhotoDbHelper(this, "PUBLOGPHOTO_PHOTO", null, 1, 9);
        SQLiteDatabase photoDb = photoDbHelper.getWritableDatabase();
        photoDb.delete("PHOTOSELECT_INFO", "type=" + 10, null);
        photoDb.delete("PHOTOSELECT_ID_INFO", "product_type=" + 10, null);
        photoDbHelper.close();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // The first resume comes right after onCreate and is skipped. Later resumes rebuild only
        // when isGalleryChanged() reports a change.
        if (!firstResume)
        {
            if (isGalleryChanged())
            {
                // A change in the device gallery rebuilds either the local photo list or the
                // folder panel.
                buildPageIndicators();
            }
        } else
        {
            firstResume = false;
        }
    }

    /**
     * With an empty slot table, resets to the local photo list: it hides the next button, shows
     * the sort entry, sets categoryMode 0, scrolls to the top and rebuilds with sortIndex.
     * Otherwise it rebuilds the folder panel, with row 0 for all photos and then one row per
     * PhotoRepository.folders entry, count + 1 rows in all.
     */
    public final void buildPageIndicators()
    {
        if (selectStatus.isEmpty() || pageSlotsList.isEmpty())
        {
            nextButton.setVisibility(View.GONE);
            allPhotosLayout.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            toolbarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.GONE);
            this.allPhotosMode = false;
            this.categoryMode = 0;
            this.photoRecyclerView.scrollToPosition(0); // 선택된 부분이 아닌 처음 index로 돌린다.
            buildPhotoGroups(this.sortIndex);
        } else
        {
            if (this.nextButton.getVisibility() == View.GONE)
            {
                this.nextButton.setVisibility(View.VISIBLE);
            }
            indicatorLayout.removeAllViews();
            int count = PhotoRepository.folders.size();
            LayoutInflater inflater = LayoutInflater.from(this);
            // Each row is tagged with its folder id (-1 for all photos), and the row and its cover
            // get ClickListener kinds 0 and 1.
            for (int folderIndex = 0; folderIndex < count + 1; folderIndex++)
            {
                int folderId;
                View item = inflater.inflate(R.layout.layout_folder_item_view, null);
                PhotoFolder folder;
                if (folderIndex == 0)
                {
                    ((TextView) item.findViewById(R.id.tv_folder_name)).setText("모든 사진");
                    TextView countView = (TextView) item.findViewById(R.id.photo_count_text);
                    StringBuilder builder = new StringBuilder();
                    FileDownloader.appendSizeAndSetText(PhotoRepository.photos, builder, "장", countView);
                    if (PhotoRepository.folders.size() > 0)
                    {
                        folder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                        try
                        {
                            // Cover load failures are swallowed, so one missing cover does not
                            // stop the panel from being built.
                            this.imageLoader.displayImage(
                                    "file://" + PhotoRepository.findById(folder.coverPhotoId).path,
                                    (ImageView) item.findViewById(R.id.iv_folder_cover),
                                    this.displayOptions);
                        } catch (Exception ex)
                        {
                        } catch (OutOfMemoryError e)
                        {
                            e.printStackTrace();
                        }
                    }
                    folderId = -1; //전체 사진
                } else
                {
                    folder = (PhotoFolder) PhotoRepository.folders.elementAt(folderIndex - 1);
                    folderId = folder.id;
                    ((TextView) item.findViewById(R.id.tv_folder_name)).setText(folder.name);
                    TextView countView = (TextView) item.findViewById(R.id.photo_count_text);
                    ViewUtils.appendCountAndSetText(new StringBuilder(), folder.photoCount, "장", countView);
                    try
                    {
                        this.imageLoader.displayImage("file://" + PhotoRepository.findById(folder.coverPhotoId).path, (ImageView) item.findViewById(R.id.iv_folder_cover), this.displayOptions);
                    } catch (Exception ex)
                    {
                    } catch (OutOfMemoryError e)
                    {
                        e.printStackTrace();
                    }
                }
                item.setTag(Integer.valueOf(folderId));
                item.setOnClickListener(new ClickListener(this, 0));
                ViewUtils.setTagAndGetView(folderId, R.id.iv_folder_cover, item.findViewById(R.id.iv_folder_cover), item).setOnClickListener(new ClickListener(this, 1));
                // Row 0 is clicked on the first build or when no folder is chosen. Otherwise the
                // row whose id equals selectedFolderIndex is clicked, which restores the previous
                // choice.
                if ((firstAutoSelect || selectedFolderIndex < 0) && folderIndex == 0)
                {  //처음로딩시 전체사진이 자동 선택되도록 한다.
                    item.callOnClick();
                    firstAutoSelect = false;
                }
                else if (folderId == selectedFolderIndex) item.callOnClick();
                // The last row hides its divider.
                if (folderIndex == count)
                { // 마지막 폴더는 구분선을 제거한다.
                    item.findViewById(R.id.folder_divider).setVisibility(View.GONE);
                }
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                this.indicatorLayout.addView(item, -1, -2);
            }
        }
    }

    /**
     * Level 20 is TRIM_MEMORY_UI_HIDDEN, sent when the app's UI leaves the screen. If the
     * edit_auto_save_check preference is on (it defaults to true), the selection is saved for
     * product type 10 so that onCreate can offer to restore it.
     */
    @Override
    public final void onTrimMemory(int level)
    {
        switch (level)
        {
            case 20:
                if (this.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("edit_auto_save_check", true))
                {
                    CartHolder dbHelper = new CartHolder((Object) this, 5);
                    dbHelper.open();
                    dbHelper.saveSelectedItems(SelectionStore.selectedItems, 10);
                    dbHelper.close();
                }
                break;
            default:
                break;
        }
    }

    /** 머리 칸을 눌러 날짜 묶음 전체를 고르는 중이다 (MultiTypeCallback kind 7 이 켠다) */
    public boolean pendingSelect;
}
