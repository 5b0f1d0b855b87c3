package fenralix.app.aluminum;

import android.view.ViewGroup;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import model.SelectionStore;

import app.instagram.ActivityTask;
import app.instagram.PageLayout;
import app.instagram.HandlerCallback;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;

import app.upload.ConfirmDialog;
import app.upload.MessageDialog2;
import app.upload.PhotoCheckDialog;

import app.content.PathConstants;
import app.content.BookUtils;
import app.content.ImageUtils;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fenralix.app.R;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.ImageSize;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.newcalendar.DesignSaveTask;
import fenralix.app.ixritra.ItemClickDialogListener;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.photoprint.id.SortComparator;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;
import fenralix.app.utils.HorizontalListView;

import helpers.FileDownloader;
import fileutils.FileUtils;
import gridlayout.SpacingDecoration;

import aluminum.AluminumInfo;
import aluminum.AluminumConfigDownloader;
import frame.ResolutionEntry;
import aluminum.FrameCell;
import frame.ClickListener;
import frame.ItemClickListener;
import frame.DismissListener;

/**
 * Screen state lives in public fields because helper classes built with this activity and a
 * numeric code (ClickListener, ItemClickListener, DismissListener, ActivityTask, PhotoProcessTask
 * and others) read and change it directly.
 */
public class AluminumSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    public ImageView previewImage;

    public RecyclerView thumbnailList;
    public SelectImageAdapter thumbnailAdapter;

    public RelativeLayout gridLayout, toggleLayout;
    public RelativeLayout albumTitleLayout, sourceLayout;
    public LinearLayout headerLayout, albumList, searchLayout, listContainer;
    public TextView titleText;

    /**
     * Static, so it is not set through the intent; its cells are indexed by slot number in
     * onCreate and the whole layout is passed to BookUtils.renderPreview in updatePreview.
     */
    public static PageLayout pageLayout;
    /**
     * Comes from the "AluminumFrame" intent extra; count fixes requiredPhotoCount, and
     * startEditing appends one entry per slot to items before passing the same object on to
     * AluminumEditActivity.
     */
    public AluminumInfo frameConfig;
    public PhotoFolder currentFolder;

    /**
     * For 1 to 4 this value is also the index into SelectionStore.groups and
     * PathConstants.SOURCE_PATHS, and it is the source value that selections from the current list
     * must match.
     */
    public int sourceType = 0; //0 = photo, 1 = kakao, 2 = google, 3 = facebook, 4 = instagram

    public final ArrayList
            albumItems = new ArrayList<>();

    public final ArrayList
            photoBuckets = new ArrayList<>();

    public final ArrayList
            selectedBuckets = new ArrayList<>();
    /**
     * For the device source this mixes header entries and photo entries, and each header's
     * childPositions holds the positions of its photos in this same list; for remote sources it
     * holds only photo entries.
     */
    public final ArrayList<GalleryItem>
            displayItems = new ArrayList<>();
    public final ArrayList
            albumHeaders = new ArrayList<>();
    public final ArrayList
            pendingItems = new ArrayList<>();
    public final ArrayList
            thumbnailCache = new ArrayList<>();

    /**
     * Compared with folder bucket ids in populateAlbumList; a negative value takes the all-photos
     * branch when itemCount is worked out for auto selection.
     */
    public int selectedAlbum;
    public int requiredPhotoCount;
    public int selectedSort = 0;

    public final String[] sortOptions = {
            "생성일 최신순",
            "생성일 오래된순"
    };

    /**
     * Holds indices, not ids: into PhotoRepository.photos for the device source, or 0..n-1 into
     * the remote group's items; applySortOrder sorts it and findGroupPosition maps an entry back
     * to a displayItems position.
     */
    public final ArrayList<Integer>
            photoIds = new ArrayList<>();
    public boolean gridMode = true;
    /**
     * One list per page with one ImageSize per slot; onCreate builds only page 0, matching the
     * single page it adds to selectStatus.
     */
    public final ArrayList<ArrayList<ImageSize>>
            sizeList = new ArrayList<>();

    /**
     * currentPosition is the cursor autoSelectFrom moves through the list, and itemCount is the
     * bound it stops at.
     */
    public int currentPosition = 0, itemCount;
    public boolean initialLoad = true, firstLoad = true, showingAll = false;
    public boolean loading = false;
    /**
     * pendingCount and pendingGroup are set by toggleGroup just before PhotoProcessTask runs, so
     * the task knows which group to add and how many children it has.
     */
    public int pendingCount = 0;
    /**
     * Chooses which branch autoSelectFrom takes; that method and the handlers that start it reset
     * it to false.
     */
    public boolean batchMode = false;
    /**
     * The first onResume comes straight after onCreate, which starts its own load through
     * initHandler, so this flag makes that first resume do nothing.
     */
    public boolean skipResume = true;
    public int thumbSize = 96;
    public Boolean defaultFlag = Boolean.FALSE;
    public GalleryItem pendingGroup;
    public String currentKey = "";
    public final RecyclerView.LayoutParams wrapParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public final RecyclerView.LayoutParams zeroParams = new RecyclerView.LayoutParams(0, 0);

    @SuppressLint("HandlerLeak")
    public final Handler pageHandler = new Handler(new ClickListener(this, 1));

    @SuppressLint("HandlerLeak")
    public final Handler initHandler = new Handler(new ClickListener(this, 0));

    /**
     * Bundles this activity with the code 17; the same code is given to the PhotoProcessTask
     * started from toggleGroup.
     */
    public final ActivityTask
            clickCallback = new ActivityTask(this, 17);

    public AluminumSelectImageActivity() {
        new Vector<>();
    }

    /**
     * 그룹(날짜) 단위로 사진 전체 선택/해제
     */
    public static void toggleGroup(AluminumSelectImageActivity activity, int position) {
        // Reads the adapter's entry at position and passes it as the group, so position must point
        // at a header entry in the current adapter data.
        toggleGroup(activity, position, (GalleryItem) activity.thumbnailAdapter.getData().get(position));
    }

    /** group: the header at position, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleGroup(AluminumSelectImageActivity activity, int position, GalleryItem group) {
        // A header with no children has nothing to toggle, so the call does nothing.
        if (group.childPositions.size() != 0) {
            boolean checked = group.checked;
            ArrayList children = group.childPositions;
            // A checked group is cleared: each child that is currently in the selection is removed
            // and its slot freed; children that were never picked are skipped.
            if (checked) {
                group.checked = false;
                PhotoItem2 remoteItem = null;
                PhotoItem photoItem = null;
                // The children are read as the entries right after the header, from position + 1
                // to position + size; for a header at 4 with three children these are entries 5, 6
                // and 7, which is how applySortOrder lays them out.
                for (int j = 1; j <= children.size(); j++) {
                    int photoIndex = ((GalleryItem) activity.thumbnailAdapter.getData().get(position + j)).photoIndex;
                    int sourceKind = activity.sourceType;
                    Long id;
                    // The photo id comes from PhotoRepository for device photos and from the
                    // remote group's items for sources 1 to 4, so it can be compared with
                    // SelectedItem.id.
                    if (sourceKind == 0) {
                        photoItem = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                        id = photoItem.id;
                    } else {
                        remoteItem = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceKind)).items.elementAt(photoIndex);
                        id = remoteItem.id;
                    }
                    ArrayList selected = SelectionStore.selected;
                    int index = 0;
                    // Linear search for a selected entry with the same id and the same source;
                    // index ends at -1 when the photo is not selected.
                    while (true) {
                        if (index >= selected.size()) {
                            index = -1;
                            break;
                        }
                        if (((SelectedItem) selected.get(index)).id.equals(id) && ((SelectedItem) selected.get(index)).source == sourceKind) {
                            break;
                        }
                        index++;
                    }
                    // Clearing the selectStatus flag at the item's page and slot frees that slot,
                    // so the next pick in autoSelectFrom can take it.
                    if (index >= 0) {
                        SelectedItem item = (SelectedItem) selected.get(index);
                        if (item.source == 0) {
                            photoItem.selected = false;
                        } else {
                            remoteItem.getClass();
                        }
                        SelectionStore.remove(selected, item);
                        ((ArrayList) activity.selectStatus.get(item.page)).set(item.slot, Boolean.FALSE);
                        activity.refreshAdapter();
                        // In grid mode the frame preview shows the picks; in list mode the
                        // selected-photo strip does, so only the visible one is redrawn.
                        if (activity.gridMode) {
                            activity.updatePreview();
                        } else {
                            activity.updateSelectedBar();
                        }
                    }
                }
                // One more refresh after the loop so the header, now unchecked, is redrawn even
                // when none of its children was selected.
                activity.refreshAdapter();
                return;
            }
            ArrayList selected = SelectionStore.selected;
            // A full selection cannot grow; the toast asks for exactly requiredPhotoCount photos
            // and the group stays unchecked.
            if (selected.size() == activity.requiredPhotoCount) {
                activity.showToast(activity.requiredPhotoCount + "장의 사진을 선택해 주십시오.");
                return;
            }
            // Group selection is handed to PhotoProcessTask. pendingGroup and pendingCount tell the
            // task which children to add.
            if (selected.size() < activity.requiredPhotoCount && children.size() != 0) {
                // PhotoProcessTask reads these two fields, so they are set before execute;
                // batchMode false makes a later autoSelectFrom take the one-by-one branch.
                activity.pendingGroup = group;
                activity.pendingCount = children.size();
                activity.batchMode = false;
                new PhotoProcessTask(activity, 17, false).execute(new Void[0]);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aluminum_select_image);

        // The extra must be present; a missing one leaves frameConfig null and the next line
        // fails.
        frameConfig = (AluminumInfo) getIntent().getSerializableExtra("AluminumFrame");
        requiredPhotoCount = frameConfig.count;

        //선택 useCase 관리 (어느 포지션이 선택되었는지 확인해주는 변수)
        ArrayList<Boolean> u = new ArrayList<>();
        // Collects the minimum ImageSize for each slot of page 0, index for index with the Boolean
        // flags in u.
        ArrayList<ImageSize> t = new ArrayList<>();
        // One pass per slot: the slot starts free, and its minimum size comes from the shared size
        // code together with the slot's own cell size.
        for (int i = 0; i < requiredPhotoCount; i++) {
            u.add(false);

            // The size list is looked up on every pass; the last entry whose code equals
            // frameConfig.sizeCode wins, and with no match temp stays empty and this slot adds no
            // ImageSize.
            ArrayList<ResolutionEntry> config = AluminumConfigDownloader.getSizeList(this);
            String temp = "";
            for (int j = 0; j < config.size(); j++) {
                if (config.get(j).code.equals(frameConfig.sizeCode))
                    temp = config.get(j).size;
            }

            // The last three characters are cut off and the rest split on "x"; for "200x300"
            // followed by three suffix characters this gives 200 and 300.
            if (temp.length() - 3 >= 0) {
                String aluminumSize = temp.substring(0, temp.length() - 3);

                String[] aluminumFigures = aluminumSize.split("x");

                float aluminumFirstFigure = Float.parseFloat(aluminumFigures[0]);
                float aluminumSecondFigure = Float.parseFloat(aluminumFigures[1]);

                // With orientation "width" the figures are swapped unless the first is larger, so
                // the first ends up the larger; with any other value they are swapped when the
                // first is larger, so it ends up the smaller. For "width" and 200 by 300 the
                // result is 300 by 200.
                if (frameConfig.orientation.equals("width") ? !(aluminumFirstFigure > aluminumSecondFigure)
                        : aluminumFirstFigure > aluminumSecondFigure) {
                    float swap = aluminumFirstFigure;
                    aluminumFirstFigure = aluminumSecondFigure;
                    aluminumSecondFigure = swap;
                }

                // Each figure is divided by 25.4, the millimetre-to-inch factor, and written as
                // "AxB"; the same string is passed twice to each BookUtils size call.
                String size = aluminumFirstFigure / 25.4 + "x" + aluminumSecondFigure / 25.4;

                float pageWidth = pageLayout.getPageWidth();
                pageLayout.getPageHeight();

                // The cell for slot i is read by index, so pageLayout.cells needs at least
                // requiredPhotoCount entries.
                float cellItemWidth = ((FrameCell) pageLayout.cells.get(i)).width;
                float cellItemHeight = ((FrameCell) pageLayout.cells.get(i)).height;

                // BookUtils turns the page size, the cell size and the print size into the
                // smallest pixel width a photo needs to fill this slot; calcMinHeight does the
                // same for height.
                int minWidth = BookUtils.calcMinWidth(pageWidth, size, cellItemWidth, size);
                pageLayout.getPageWidth();
                float pageHeight = pageLayout.getPageHeight();
                int minHeight = BookUtils.calcMinHeight(pageHeight, size, ((FrameCell) pageLayout.cells.get(i)).height, size);

                ImageSize pageImageSize = new ImageSize();

                pageImageSize.minWidth = minWidth;
                pageImageSize.minHeight = minHeight;

                t.add(pageImageSize);
            }
        }
        // Only page 0 is built: selectStatus and sizeList each get one entry, and the rest of the
        // class reads page 0 or loops over these lists.
        selectStatus.add(u);
        sizeList.add(t);


        // The title doubles as a button that opens or closes the album list, handled by the same
        // branch as albumButton in onClick.
        titleText = findViewById(R.id.titleText);
        titleText.setOnClickListener(this);
        findViewById(R.id.kaKaoTitleLeft).setVisibility(View.INVISIBLE);
        findViewById(R.id.titleRight).setVisibility(View.INVISIBLE);
        findViewById(R.id.leftButton).setVisibility(View.INVISIBLE);
        findViewById(R.id.plus_button).setVisibility(View.INVISIBLE);
        albumList = findViewById(R.id.albumList);
        headerLayout = findViewById(R.id.dateHeaderLayout);
        RelativeLayout photoSearch = findViewById(R.id.search1);
        searchLayout = findViewById(R.id.searchLayout);
        listContainer = findViewById(R.id.listContainer);
        LinearLayout horizontalLayout = findViewById(R.id.horizontalLayout);
        ScrollView searchScroll = findViewById(R.id.searchScrollView);
        GridView searchResults = findViewById(R.id.searchResult);
        albumTitleLayout = findViewById(R.id.albumTitleLayout);
        thumbnailList = findViewById(R.id.thumbnailListView);
        sourceLayout = findViewById(R.id.sourceLayout);
        sourceLayout.setVisibility(View.GONE);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.nextButton).setOnClickListener(this);
        findViewById(R.id.allClearButton).setOnClickListener(this);
        findViewById(R.id.allSelectButton).setOnClickListener(this);
        findViewById(R.id.sortButton).setOnClickListener(this);
        findViewById(R.id.albumButton).setOnClickListener(this);
        findViewById(R.id.useIcon2).setOnClickListener(this);
        findViewById(R.id.useIcon3).setOnClickListener(this);
        findViewById(R.id.useIcon4).setOnClickListener(this);
        findViewById(R.id.useIcon5).setOnClickListener(this);
        gridLayout = findViewById(R.id.gridLayout);
        gridLayout.setVisibility(View.GONE);
        toggleLayout = findViewById(R.id.listToggle);
        toggleLayout.setVisibility(View.GONE);
        toggleLayout.setOnClickListener(this);

        previewImage = findViewById(R.id.previewImage);
        // A one-photo frame has no next button; the single pick moves on through onActivityResult
        // instead. Multi-photo frames hide the other panels and show the frame preview.
        if (requiredPhotoCount <= 1) {
            findViewById(R.id.nextButton).setVisibility(View.GONE);
        } else {
            //보여지는 화면들 지정
            findViewById(R.id.selectDesignLayout).setVisibility(View.GONE);
            findViewById(R.id.imageLayout).setVisibility(View.GONE);
            findViewById(R.id.photoSelectLayout).setVisibility(View.GONE);

            previewImage.setVisibility(View.VISIBLE);
        }

        // The first call builds the adapter, list decoration and listeners before anything is
        // listed; for multi-photo frames it also draws the preview.
        refreshAdapter();
        updateSelectedBar();
        if (requiredPhotoCount > 1)
            updatePreview();
        searchLayout.setVisibility(View.GONE);
        albumTitleLayout.setVisibility(View.GONE);
        sourceLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.allSelectButton).setVisibility(View.GONE);


        // The first load is delayed by 50 ms and runs through ClickListener with code 0 on the
        // main thread.
        initHandler.sendEmptyMessageDelayed(0, 50);

        // elementAt(4) throws if SelectionStore.groups has fewer than five entries; the catch
        // prints the trace and lets onCreate finish.
        try {
            PhotoGroup pg = (PhotoGroup) SelectionStore.groups
                    .elementAt(4);
            Vector images = pg.items;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Later resumes, for example after a login screen, rebuild the album list only when
        // checkPermission succeeds, and the rebuild clicks the album that was selected before.
        if (skipResume) {
            skipResume = false;
        } else {
            if (checkPermission()) {
                populateAlbumList();
            }
        }
    }

    /**
     * "편집을 취소하고 디자인 선택으로 이동하시겠습니까?"
     */
    @Override
    public final void onBackPressed() {
        // Leaving is confirmed first; what happens on "예" or "아니오" is decided by DismissListener
        // with code 0 when the dialog closes.
        final Dialog alertDialog = new ConfirmDialog(this, "편집을 취소하고\n" +
                "디자인 선택으로 이동하시겠습니까?", "예", "아니오");
        alertDialog.show();
        alertDialog.setOnDismissListener(new DismissListener(this, 0));
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.backButton) {
            onBackPressed();
        } else if (id == R.id.listToggle) {
            // Switches between grid and list; grid mode draws the frame preview, list mode
            // refreshes the selected-photo strip, matching what each layout shows.
            if (gridMode) {
                gridLayout.setVisibility(View.GONE);
                listContainer.setVisibility(View.VISIBLE);
                toggleLayout.setBackgroundResource(R.drawable.grid_normal);
                gridMode = false;
                updateSelectedBar();
            } else {
                gridLayout.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
                toggleLayout.setBackgroundResource(R.drawable.grid_selected);
                gridMode = true;
                updatePreview();
            }
        } else if (id == R.id.sortButton) {

            //정렬버튼
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

            // The picked index from sortOptions goes to ItemClickDialogListener with code 10.
            builder.setTitle("정렬방식선택");

            ItemClickDialogListener listener = new ItemClickDialogListener(10, this);

            builder.setItems(sortOptions, listener);

            AlertDialog dialog = builder.create();
            dialog.show();

        } else if (id == R.id.albumButton || id == R.id.titleText) {
            // The first press shows the album list in searchLayout and hides the photo panels; the
            // next press hides it again by reloading the current source.
            if (!showingAll) {

                albumTitleLayout.setVisibility(View.VISIBLE);
                titleText.setText("모든 사진");

                ((ImageView) findViewById(R.id.backImage))
                        .setImageResource(R.drawable.back_close);
                // While the album list is open the grid, the grid/list toggle and the source bar
                // are hidden, so only the list of albums can be used.
                toggleLayout.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                sourceLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                showingAll = true;
            } else {
                // To return, the device source rebuilds its album list, which clicks the current
                // album again, and a remote source replays the click on its own icon.
                showingAll = false;
                if (sourceType == 0) {
                    populateAlbumList();
                } else if (sourceType == 1) {
                    onClick(findViewById(R.id.useIcon2));
                } else if (sourceType == 2) {
                    onClick(findViewById(R.id.useIcon3));
                } else if (sourceType == 3) {
                    onClick(findViewById(R.id.useIcon4));
                } else if (sourceType == 4) {
                    onClick(findViewById(R.id.useIcon5));
                }
            }
        } else if (id == R.id.nextButton) {
            // Next is allowed only when exactly requiredPhotoCount photos are picked; fewer brings
            // up a message dialog instead.
            if (SelectionStore.selected.size() != requiredPhotoCount) {

                new MessageDialog2(this, requiredPhotoCount + "장을 선택해 주십시오.").show();
            } else {
                //다음 페이지로 넘기는 부분
                startEditing();
            }
        } else if (id == R.id.allClearButton) {
            //선택한 사진 모두 해제
            for (SelectedItem n : (ArrayList<SelectedItem>) SelectionStore.selected) {

                // Device photos lose their selected flag, found by id. For remote sources the
                // stored id is used as a position in the group's items.
                int sourceKind = n.source;
                if (sourceKind == 0) {
                    PhotoItem item = PhotoRepository.getPhoto(n.id);
                    item.selected = false;
                } else {
                    PhotoItem2 remoteItem = (PhotoItem2) ((PhotoGroup) SelectionStore.groups
                            .elementAt(sourceKind)).items
                            .elementAt(n.id.intValue());
                    remoteItem.getClass();
                }
            }

            // Every slot on page 0 is marked free again, and the header check marks are cleared in
            // the loop below.
            for (int i = 0; i < requiredPhotoCount; i++) {
                ((ArrayList) selectStatus.get(0)).set(i, Boolean.FALSE);
            }
            for (int i = 0; i < displayItems.size(); i++) {
                if (displayItems.get(i).checked)
                    displayItems.get(i).checked = false;
            }
            batchMode = false;
            // The shared selection is emptied only after the loops above, which read it.
            SelectionStore.selected.clear();
            refreshAdapter();
            updateSelectedBar();
        } else if (id == R.id.allSelectButton) {
            //자동선택
            if (sourceType != 0)
                itemCount = ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).count;
            else if (selectedAlbum < 0)
                itemCount = PhotoRepository.photos.size();
            else
                itemCount = PhotoRepository.countInFolder(selectedAlbum);
            // Starts the one-by-one branch of autoSelectFrom at position 0, after itemCount has
            // been set for the current source or album.
            batchMode = false;
            autoSelectFrom(0);
        } else { //사진이 있는 곳의 카테고리 (카톡, 페북, 구글, 인스타, 등등) 분류
            ArrayList ids = photoIds;

            // Each remote icon starts its sign-in screen when its group holds no photos (request
            // codes 21 to 24, no transition animation); otherwise it switches the list to that
            // source.
            if (id == R.id.useIcon2) { //카톡이면
                showingAll = false;

                int size = ((PhotoGroup) SelectionStore.groups.elementAt(1)).count;
                if (size == 0) {
                    Intent intent = new Intent(this, NewKaKaoLoginActivity.class);
                    startActivityForResult(intent, 21);
                    overridePendingTransition(0, 0);
                } else {

                    // The title changes, sorting is hidden and photoIds becomes 0..n-1 over the
                    // group's items; applySortOrder(0) then builds a flat list, because only the
                    // device source is sorted.
                    sourceType = 1;

                    titleText.setText("카카오스토리");
                    ((ImageView) findViewById(R.id.backImage))
                            .setImageResource(R.drawable.back);
                    sourceLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortButton).setVisibility(View.GONE);
                    albumTitleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    ids.clear();
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).items.size(); i++)
                        ids.add(i);
                    applySortOrder(0);
                }
            } else if (id == R.id.useIcon3) {
                showingAll = false;

                // Google Drive uses group 2 and request code 22; the steps are the same as for
                // KakaoStory.
                int size = ((PhotoGroup) SelectionStore.groups.elementAt(2)).count;
                if (size == 0) {
                    Intent intent = new Intent(this, GoogleSignInActivity.class);
                    startActivityForResult(intent, 22);
                    overridePendingTransition(0, 0);
                } else {
                    sourceType = 2;
                    titleText.setText("구글드라이브");

                    ((ImageView) findViewById(R.id.backImage))
                            .setImageResource(R.drawable.back);
                    sourceLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortButton).setVisibility(View.GONE);
                    albumTitleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    ids.clear();
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).items.size(); i++)
                        ids.add(i);
                    applySortOrder(0);
                }
            } else if (id == R.id.useIcon4) {
                showingAll = false;

                // Facebook uses group 3 and request code 23.
                int size = ((PhotoGroup) SelectionStore.groups.elementAt(3)).count;
                if (size == 0) {
                    Intent intent = new Intent(this, FacebookLoginActivity.class);
                    startActivityForResult(intent, 23);
                    overridePendingTransition(0, 0);
                } else {
                    sourceType = 3;
                    titleText.setText("페이스북");

                    ((ImageView) findViewById(R.id.backImage))
                            .setImageResource(R.drawable.back);
                    sourceLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortButton).setVisibility(View.GONE);
                    albumTitleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    ids.clear();
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).items.size(); i++)
                        ids.add(i);
                    applySortOrder(0);
                }
            } else if (id == R.id.useIcon5) {
                showingAll = false;

                // Instagram uses group 4 and request code 24.
                int size = ((PhotoGroup) SelectionStore.groups.elementAt(4)).count;
                if (size == 0) {
                    Intent intent = new Intent(this, InstagramLoginActivity.class);
                    startActivityForResult(intent, 24);
                    overridePendingTransition(0, 0);
                } else {
                    sourceType = 4;

                    titleText.setText("인스타그램");
                    ((ImageView) findViewById(R.id.backImage))
                            .setImageResource(R.drawable.back);
                    sourceLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortButton).setVisibility(View.GONE);
                    albumTitleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    ids.clear();
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).items.size(); i++)
                        ids.add(i);
                    applySortOrder(0);
                }
            }
        }
    }

    /**
     * 연동 로그인 후 데이터 가져오기
     *
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Results other than RESULT_OK are ignored, so a cancelled sign-in leaves the current
        // source on screen.
        if (i2 == RESULT_OK) {
            // Request code 10: with a one-photo frame already filled, editing starts at once;
            // otherwise the returned SelectStatus extra replaces the slot flags and the views are
            // redrawn.
            if (i == 10) {

                if (requiredPhotoCount == 1 && SelectionStore.selected.size() == 1) {
                    startEditing();
                } else {
                    selectStatus = (ArrayList) intent.getSerializableExtra("SelectStatus");
                    refreshAdapter();
                    if (!gridMode)
                        updateSelectedBar();
                }
            } else {
                // Codes 21 to 24 come back from the sign-in screens started in onClick and map to
                // sources 1 to 4 with the same view setup done there.
                ArrayList useCase = photoIds;

                if (i == 21) { //카카오
                    sourceType = 1;
                    titleText.setText("카카오스토리");
                    ((ImageView) findViewById(R.id.backImage))
                            .setImageResource(R.drawable.back);
                    sourceLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortButton).setVisibility(View.GONE);
                    albumTitleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    useCase.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).items
                            .size(); i3++) {
                        useCase.add(i3);
                    }

                    applySortOrder(0);

                } else if (i == 22) { //google
                    sourceType = 2;
                    titleText.setText("구글드라이브");
                    ((ImageView) findViewById(R.id.backImage))
                            .setImageResource(R.drawable.back);
                    sourceLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortButton).setVisibility(View.GONE);
                    albumTitleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    useCase.clear();
                    for (int i4 = 0; i4 < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).items
                            .size(); i4++) {
                        useCase.add(i4);
                    }

                    applySortOrder(0);

                } else if (i == 23) { //페이스북
                    sourceType = 3;
                    titleText.setText("페이스북");
                    ((ImageView) findViewById(R.id.backImage))
                            .setImageResource(R.drawable.back);
                    sourceLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortButton).setVisibility(View.GONE);
                    albumTitleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    useCase.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).items
                            .size(); i3++) {
                        useCase.add(i3);
                    }

                    applySortOrder(0);

                } else if (i == 24) { //인스타그램
                    sourceType = 4;

                    titleText.setText("인스타그램");
                    ((ImageView) findViewById(R.id.backImage))
                            .setImageResource(R.drawable.back);
                    sourceLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortButton).setVisibility(View.GONE);
                    albumTitleLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    useCase.clear();
                    for (int i3 = 0; i3 < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).items.size(); i3++) {
                        useCase.add(i3);
                    }
                    applySortOrder(0);

                }
            }
        }
    }

    /**
     * 앨범(폴더) 목록을 만든다
     */
    public final void populateAlbumList() {

        // The list is rebuilt from nothing each time, so repeated calls from onResume and onClick
        // do not add rows twice.
        albumList.removeAllViews();
        int size = PhotoRepository.folders.size();
        // Row 0 is the "모든 사진" (all photos) row, so there is one row more than there are folders.
        int max = size + 1;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < max; i++) {
            View inflate = inflater.inflate(R.layout.to_aluminum_main_album, null);
            // Row tags are -1 for the all-photos row and the folder's bucketId otherwise; the
            // ItemClickListener handlers read this tag.
            int i2 = -1;
            if (i == 0) {
                ((TextView) inflate.findViewById(R.id.albumNameText))
                        .setText("모든 사진");
                TextView albumCount = inflate.findViewById(R.id.countText);
                StringBuilder sb = new StringBuilder();
                int size2 = PhotoRepository.photos.size();
                sb.append(size2);
                sb.append("장");
                albumCount.setText(sb.toString());
                // The all-photos row borrows the cover of the first folder, if there is one.
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder buckets = (PhotoFolder) PhotoRepository.folders.elementAt(0);

                    // A missing cover or failed image load leaves the thumbnail empty;
                    // OutOfMemoryError is caught as well so one large cover does not stop the
                    // list.
                    try {
                        PhotoItem t = PhotoRepository.getPhoto(buckets.coverId);
                        imageLoader.displayImage("file://" + t.path,
                                (ImageView) inflate.findViewById(R.id.sampleImage), options);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            } else {
                PhotoFolder buckets2 = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                int i4 = buckets2.bucketId;
                ((TextView) inflate.findViewById(R.id.albumNameText))
                        .setText(buckets2.name);
                TextView textView = inflate.findViewById(R.id.countText);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(buckets2.count);
                sb2.append("장");
                textView.setText(sb2.toString());
                try {

                    PhotoItem t = PhotoRepository.getPhoto(buckets2.coverId);

                    imageLoader.displayImage("file://" + t.path,
                            (ImageView) inflate.findViewById(R.id.sampleImage), options);
                } catch (Exception e2) {
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                }
                i2 = i4;
            }

            inflate.setTag(i2);
            // Code 0 handles taps on the row and code 1 taps on its thumbnail, both given the same
            // bucket tag.
            inflate.setOnClickListener(new ItemClickListener(this, 0));
            inflate.findViewById(R.id.sampleImage).setTag(i2);
            inflate.findViewById(R.id.sampleImage)
                    .setOnClickListener(new ItemClickListener(this, 1));
            // On the first build, or while no folder is chosen, the all-photos row is clicked;
            // later builds click the row whose bucket matches selectedAlbum, which reloads that
            // album.
            if ((firstLoad || selectedAlbum < 0) && i == 0) {
                inflate.callOnClick();
                firstLoad = false;
            } else if (i2 == selectedAlbum) {
                inflate.callOnClick();
            }
            // The last row hides its divider line.
            if (i == max - 1) {
                inflate.findViewById(R.id.line).setVisibility(View.GONE);
            }
            // Appends the row with width MATCH_PARENT (-1) and height WRAP_CONTENT (-2).
            albumList.addView(inflate, -1, -2);
        }
    }

    /**
     * The first call wires the RecyclerView (adapter over displayItems, touch listener, spacing
     * decoration and scroll listener); later calls only notify the adapter, so the listeners are
     * never added twice.
     */
    public final void refreshAdapter() {
        if (thumbnailAdapter == null) {
            thumbnailAdapter = new SelectImageAdapter(this, displayItems, 23);
            com.google.android.gms.internal.ads.c_2.s(thumbnailList, 3);
            thumbnailList.addOnItemTouchListener(new RecyclerTouchListener(this, 23));
            V_2 lookup = new V_2(this, 27);
            SpacingDecoration s = new SpacingDecoration();
            s.color = -1;
            s.lookup = lookup;
            s.mode = 1;
            thumbnailList.addItemDecoration(s);
            thumbnailList.setAdapter(thumbnailAdapter);
            thumbnailList.addOnScrollListener(new RecyclerScrollListener(this, 25));
        } else {
            thumbnailAdapter.notifyDataSetChanged();
        }

        // The preview is drawn only for frames with more than one photo.
        if (requiredPhotoCount > 1)
            updatePreview();
    }

    /**
     * Returns the first displayItems position whose entry has viewType 2 and the photoIndex stored
     * at photoIds[i], or 0 when none matches.
     */
    public final int findGroupPosition(int i) {
        for (int i2 = 0; i2 < displayItems.size(); i2++) {
            if (displayItems.get(i2).viewType == 2 && photoIds.get(i) == displayItems.get(i2).photoIndex)
                return i2;
        }
        return 0;
    }

    /**
     * Rebuilds displayItems for the current source; i picks one of four comparators for device
     * photos, while remote lists keep the order of photoIds.
     */
    public final void applySortOrder(int i) {
        // "-1" as the last seen date makes the first visible photo start a header.
        String str = "-1";
        displayItems.clear();
        // Sort choices 0, 1 and 2 map to comparator codes 14, 15 and 16; any other value uses 17.
        if (sourceType == 0) {
            if (i == 0) {
                Collections.sort(photoIds,
                        new SortComparator(14));
            } else if (i == 1) {
                Collections.sort(photoIds,
                        new SortComparator(15));
            } else if (i == 2) {
                Collections.sort(photoIds,
                        new SortComparator(16));
            } else {
                Collections.sort(photoIds,
                        new SortComparator(17));
            }
            GalleryItem header = null;
            String string = "";
            int lastYear = 0;
            int i5 = -1;
            for (int i7 = 0; i7 < photoIds.size(); i7++) {
                Vector photos = PhotoRepository.photos;
                Boolean bool = ((PhotoItem) photos.elementAt(photoIds.get(i7))).visible;
                // A null visible flag counts as visible; only an explicit false hides the photo
                // from the list.
                if (bool == null || bool.booleanValue()) {
                    String str3 = ((PhotoItem) photos.elementAt(photoIds.get(i7))).dateText;
                    // A new header starts each time the date text differs from the previous
                    // visible photo's, so photos must be sorted by date for each day to get one
                    // header.
                    if (!str.equals(str3)) {
                        // An empty date or "1970.1.1" is grouped under "촬영일 없음" (no shooting
                        // date).
                        if (str3.equals("") || str3.equals("1970.1.1")) {
                            string = "촬영일 없음";
                        } else {
                            // Dot-separated dates are tried first, then dash-separated; if neither
                            // gives three parts, the year, month and day are read at fixed offsets
                            // 0-3, 5-6 and 8-9.
                            String[] split = str3.split("\\.");
                            if (split.length < 3)
                                split = str3.split("-");
                            int year;
                            int month;
                            int day;
                            if (split.length < 3) {
                                year = Integer.valueOf(str3.substring(0, 4));
                                month = Integer.valueOf(str3.substring(5, 7));
                                day = Integer.valueOf(str3.substring(8, 10));
                            } else {
                                year = Integer.valueOf(split[0]);
                                month = Integer.valueOf(split[1]);
                                day = Integer.valueOf(split[2]);
                            }
                            String str2 = BookUtils.getDayOfWeek(year, month, day).concat("요일");
                            // The year is shown only when it differs from the previous header's;
                            // lastYear starts at 0, so the first dated header shows it.
                            if (lastYear == year) {
                                string = String.format("%d월 %d일 %s", month, day, str2);
                            } else {
                                string = String.format("%d년 %d월 %d일 %s", year, month, day, str2);
                            }
                            lastYear = year;
                        }
                        // Today's and yesterday's dates replace the label with "오늘" or "어제".
                        if (str3.equals(BookUtils.getToday())) {
                            string = "오늘";
                        } else if (str3.equals(BookUtils.getYesterday())) {
                            string = "어제";
                        }
                        // Before a new header starts, the finished group's check mark is set from
                        // the current selection.
                        if (i5 != -1)
                            refreshGroupChecked(i5);
                        header = new GalleryItem(0, 1, string);
                        // The value kept in i5 is used as the header's index into displayItems,
                        // both for refreshGroupChecked and as the group position of the photos
                        // that follow.
                        i5 = FileDownloader.addAndGetIndex(displayItems, header, 1);
                        str = str3;
                    }
                    // Each photo entry holds its index, the header label and its header's
                    // position; listPosition records where the photo sits in the adapter.
                    displayItems.add(new GalleryItem(photoIds.get(i7), string, i5));
                    ((PhotoItem) photos.elementAt(photoIds.get(i7))).listPosition = displayItems.size() - 1;
                    // Adds the photo's position to the header's childPositions, which toggleGroup
                    // and refreshGroupChecked read back as displayItems positions.
                    FileDownloader.addLastIndex(displayItems, 1, header.childPositions);
                }
            }
            // The last group has no following header, so its check mark is set here.
            if (i5 != -1)
                refreshGroupChecked(i5);
        } else {
            // Remote sources get no headers: one entry with view type 2 per photoIds value.
            for (int i9 = 0; i9 < photoIds.size(); i9++) {
                displayItems.add(new GalleryItem(photoIds.get(i9), 2, ""));
            }
        }
        refreshAdapter();
        // The grid/list toggle is shown once a list exists, with the panel for the current mode.
        if (gridMode) {
            gridLayout.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            toggleLayout.setBackgroundResource(R.drawable.grid_selected);
            toggleLayout.setVisibility(View.VISIBLE);
        } else {
            gridLayout.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            toggleLayout.setBackgroundResource(R.drawable.grid_normal);
            toggleLayout.setVisibility(View.VISIBLE);
            updateSelectedBar();
        }
        // A one-photo frame hides both panels and the toggle.
        if (requiredPhotoCount == 1) {
            gridLayout.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            toggleLayout.setVisibility(View.GONE);

        }
    }

    public final void startEditing() {
        // dirs and files gather, for each remote pick whose local copy is not a valid file, its
        // URL and the target path under that source's folder.
        ArrayList dirs = new ArrayList();
        ArrayList files = new ArrayList();
        for (int i = 0; i < SelectionStore.selected.size(); i++) {
            SelectedItem selectedItem = (SelectedItem) SelectionStore.selected.get(i);
            // Device photos are read in place; only remote picks may need a download first.
            if (selectedItem.source != 0) {
                PhotoGroup group = (PhotoGroup) SelectionStore.groups
                        .elementAt(selectedItem.source);
                PhotoItem2 q = (PhotoItem2) group.items
                        .elementAt(selectedItem.id.intValue());
                File file = new File(PathConstants.SOURCE_PATHS[selectedItem.source] + q.fileName);
                if (!FileUtils.isValidFile(file)) {
                    FileDownloader.appendAndAdd(FileDownloader.addAndNewBuilder(q.url, dirs)
                            .append(PathConstants.SOURCE_PATHS[selectedItem.source]), q.fileName, files);
                }
            }
        }
        //선택한 사진의 순서대로 data를 쓰기 위함
        ArrayList defaultAdapter = FileDownloader.newList();
        // Orders the picks by slot: position k takes the first pick whose slot is k, or null if
        // none. With three picks in slots 2, 0 and 1 the result is slot 0, 1, 2 in that order.
        for (int i2 = 0; i2 < SelectionStore.selected.size(); i2++) {
            int i3 = 0;
            while (true) {
                if (i3 < SelectionStore.selected.size()) {
                    SelectedItem selectedItem2 = (SelectedItem) SelectionStore.selected.get(i3);
                    if (selectedItem2.slot == i2) {
                        defaultAdapter.add(selectedItem2);
                        break;
                    }
                    i3++;
                } else {
                    defaultAdapter.add(null);
                    break;
                }
            }
        }
        // Fills frameConfig.items in slot order with a PhotoFile per pick, or null for an empty
        // slot.
        for (int i4 = 0; i4 < defaultAdapter.size(); i4++) {
            if (defaultAdapter.get(i4) == null) {
                frameConfig.items.add(null);
            } else {
                PhotoFile photoFile = new PhotoFile();

                SelectedItem selectedItem3 = (SelectedItem) defaultAdapter.get(i4);
                if (selectedItem3.source == 0) {
                    PhotoItem photoItem = PhotoRepository.getPhoto(selectedItem3.id);
                    photoFile.id = photoItem.id;
                    photoFile.path = photoItem.path;
                    photoFile.encodedPath = ImageUtils.encodePath(photoFile.path);
                    // Width or height 0 means the size was never read, so it is read from the file
                    // together with the orientation before being copied.
                    if (photoItem.width == 0 || photoItem.height == 0) {
                        photoItem.readSize();
                        photoItem.orientation = BookUtils.readOrientation(photoItem.path);
                    }
                    photoFile.width = photoItem.width;
                    photoFile.height = photoItem.height;
                } else {
                    PhotoItem2 j = (PhotoItem2) ((PhotoGroup) SelectionStore.groups
                            .elementAt(selectedItem3.source)).items
                            .get(selectedItem3.id.intValue());
                    photoFile.id = j.id;
                    photoFile.path = PathConstants.SOURCE_PATHS[selectedItem3.source] + j.fileName;
                    // For remote photos the path is the local copy's location, while encodedPath
                    // is built from the source URL.
                    photoFile.encodedPath = ImageUtils.encodePath(j.url);
                    photoFile.width = j.width;
                    photoFile.height = j.height;
                }
                frameConfig.items.add(photoFile);
            }
        }
        // If any remote file is missing, DesignSaveTask gets the URL and path lists; otherwise the
        // edit screen opens at once, with frameInfo set statically and frameConfig passed as an
        // extra.
        if (dirs.size() > 0) {
            final DesignSaveTask designSaveTask = new DesignSaveTask(this);
            designSaveTask.urls = dirs;
            designSaveTask.paths = files;
            designSaveTask.execute(new Void[0]);
        } else {
            AluminumEditActivity.frameInfo = frameConfig.toInfo();
            Intent intent = new Intent(this, AluminumEditActivity.class);
            intent.putExtra("AluminumFrame", frameConfig);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Walks the list from position i, adding photos that fit a free slot until itemCount is
     * reached or requiredPhotoCount photos are picked; batchMode chooses a single loop, otherwise
     * one photo is checked per call and the method calls itself for the next.
     */
    public final void autoSelectFrom(int i) {
        currentPosition = i;
        if (i < itemCount && SelectionStore.selected.size() < requiredPhotoCount) {
            // Batch mode recomputes itemCount and checks every item in one loop, leaving out
            // photos that fail a check without showing the check dialog.
            if (batchMode) {
                int sourceKind = sourceType;
                if (sourceKind != 0)
                    itemCount = ((PhotoGroup) SelectionStore.groups.elementAt(sourceKind)).count;
                else if (selectedAlbum < 0)
                    itemCount = PhotoRepository.photos.size();
                else
                    itemCount = PhotoRepository.countInFolder(selectedAlbum);
                for (int i2 = 0; i2 < itemCount && SelectionStore.selected.size() < requiredPhotoCount; i2++) {
                    PhotoItem photoItem;
                    SelectedItem selectedItem = new SelectedItem();

                    PhotoItem2 remoteItem;
                    String format;
                    long j;
                    int height;
                    int width;

                    // Device photos are reached through photoIds, remote photos by their position
                    // i2 in the group's items.
                    if (sourceType == 0) {
                        PhotoItem photoItem2 = (PhotoItem) PhotoRepository.photos.elementAt(photoIds.get(i2));
                        width = photoItem2.width;
                        height = photoItem2.height;
                        selectedItem.source = 0;
                        selectedItem.id = photoItem2.id;
                        format = photoItem2.format;
                        j = photoItem2.fileSize;
                        photoItem = photoItem2;
                        remoteItem = null;
                    } else {
                        PhotoItem2 d2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups
                                .elementAt(sourceType)).items
                                .get(i2);
                        width = d2.width;
                        height = d2.height;
                        selectedItem.source = sourceType;
                        selectedItem.id = d2.id;
                        format = d2.format;
                        // Remote photos get a file size equal to the 31457280 limit checked below,
                        // so they always pass that test.
                        j = 31457280;
                        remoteItem = d2;
                        photoItem = null;
                    }
                    // Finds the first free slot on page 0; with none free, i8 falls back to slot
                    // 0, though the loop condition stops once requiredPhotoCount picks exist.
                    int i8 = 0;
                    while (true) {
                        if (i8 >= requiredPhotoCount) {
                            i8 = 0;
                            break;
                        }
                        if (!(Boolean) ((ArrayList) selectStatus.get(0)).get(i8)) {
                            break;
                        }
                        i8++;
                    }
                    int i9 = sizeList.get(0).get(i8).minWidth;
                    int i10 = sizeList.get(0).get(i8).minHeight;
                    ArrayList selected = SelectionStore.selected;
                    // A photo already picked (same id and source, as SelectionStore.contains
                    // checks) keeps its slot and is not added again.
                    if (!SelectionStore.contains(selected, selectedItem)) {
                        int i11 = width;
                        // Width and height are swapped when the photo's orientation differs from
                        // the slot's. For a 1200 by 1800 slot and a 4000 by 3000 photo they become
                        // 3000 by 4000, then 3000 >= 1200 and 4000 >= 1800 pass.
                        if ((width > height && i9 < i10) || (width < height && i9 > i10)) {
                            width = height;
                            height = i11;
                        }
                        // A photo is taken only if it meets the slot minimum, is JPG, JPEG, PNG,
                        // HEIC or HEIF, is no more than 13000 pixels on each side, and is at most
                        // 31457280 bytes.
                        if (width >= i9 && height >= i10
                                && (format.equalsIgnoreCase("jpg") || format.equalsIgnoreCase("jpeg")
                                || format.equalsIgnoreCase("png") || format.equalsIgnoreCase("heic") || format.equalsIgnoreCase("heif"))
                                && width <= 13000 && height <= 13000 && j <= 31457280) {
                            selectedItem.page = 0;
                            selectedItem.slot = i8;
                            selected.add(selectedItem);
                            ((ArrayList) selectStatus.get(0)).set(i8, Boolean.TRUE);
                            if (sourceType == 0) {
                                photoItem.selected = true;
                            } else {
                                remoteItem.getClass();
                            }
                        }
                    }
                    // Updates the check mark of the header above the entry for i2, so headers
                    // reflect photos picked in this pass.
                    refreshGroupChecked(displayItems.get(findGroupPosition(i2)).groupPosition);
                }
                // Once the loop ends, the adapter and selected strip are refreshed and the view
                // for the current mode is redrawn; batchMode is then cleared so the next call runs
                // one by one.
                refreshAdapter();
                updateSelectedBar();
                refreshAdapter();
                if (gridMode) {
                    updatePreview();
                } else {
                    updateSelectedBar();
                }
                batchMode = false;
                return;
            }
            // Single-item branch: only the photo at currentPosition is checked in this call.
            SelectedItem selectedItem2 = new SelectedItem();
            int sourceKind4 = sourceType;

            PhotoItem photoItem3;
            PhotoItem2 remoteItem;
            String format2;
            String path2;
            long j2;
            int height2;
            int width2;

            if (sourceKind4 == 0) {
                PhotoItem photoItem5 = (PhotoItem) PhotoRepository.photos.elementAt(photoIds.get(currentPosition));
                selectedItem2.id = photoItem5.id;
                selectedItem2.source = 0;
                // Width and height of 0 mean the size was never read, so it and the orientation
                // are read from the file before the checks.
                if (photoItem5.width == 0 || photoItem5.height == 0) {
                    photoItem5.readSize();
                    photoItem5.orientation = BookUtils.readOrientation(photoItem5.path);
                }
                width2 = photoItem5.width;
                height2 = photoItem5.height;
                format2 = photoItem5.format;
                path2 = photoItem5.path;
                j2 = photoItem5.fileSize;
                remoteItem = null;
                photoItem3 = photoItem5;
            } else {

                PhotoItem2 q = (PhotoItem2) ((PhotoGroup) SelectionStore.groups
                        .elementAt(sourceKind4)).items
                        .get(currentPosition);
                selectedItem2.id = q.id;
                selectedItem2.source = sourceType;
                width2 = q.width;
                height2 = q.height;
                format2 = q.format;
                path2 = PathConstants.SOURCE_PATHS[selectedItem2.source] + q.fileName;
                j2 = 31457280;
                photoItem3 = null;
                remoteItem = q;
            }
            // Finds the first free slot over all pages, page by page; with none free, page and
            // slot stay 0.
            boolean found = false;
            int page = 0;
            int slot = 0;
            for (int i12 = 0; i12 < selectStatus.size(); i12++) {
                for (int i17 = 0; i17 < ((ArrayList) selectStatus.get(i12)).size(); i17++) {
                    if (!(Boolean) ((ArrayList) selectStatus.get(i12)).get(i17)) {
                        slot = i17;
                        page = i12;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
            // The minimum resolution comes from the free slot found above. The photo is checked
            // against that slot and, once accepted below, placed in it.
            int i20 = sizeList.get(page).get(slot).minWidth;
            int i21 = sizeList.get(page).get(slot).minHeight;
            // Collects the path and reason of a rejected photo; it is shown only if something was
            // added to it.
            final PhotoCheckDialog checkDialog = new PhotoCheckDialog(this);
            checkDialog.remote = selectedItem2.source != 0;
            // A photo already picked is skipped in the else branch at the end, which moves on to
            // the next position.
            if (!SelectionStore.contains(SelectionStore.selected, selectedItem2)) {
                int i22 = width2;
                // As in the batch path, rotate the photo's dimensions when its orientation
                // disagrees with the slot's. The check then compares that order against
                // minWidth/minHeight.
                if ((width2 > height2 && i20 < i21) || (width2 < height2 && i20 > i21)) {
                    width2 = height2;
                    height2 = i22;
                }
                // Checks run in order and the first failure sets the reason: format "PNG", too
                // small "LOW", over 13000 pixels "HIGH", over the byte limit "SIZE". A 500 by 500
                // JPEG for a 1200 by 1800 slot gets "LOW".
                if (format2.equalsIgnoreCase("jpg") || format2.equalsIgnoreCase("jpeg") || format2.equalsIgnoreCase("png") || format2.equalsIgnoreCase("heic") || format2.equalsIgnoreCase("heif")) {
                    if (width2 >= i20 && height2 >= i21) {
                        if (width2 <= 13000 && height2 <= 13000) {
                            if (j2 <= 31457280) {
                                // Only device photos carry a selected flag; the pick is then
                                // stored with the page and slot found above and that slot is
                                // marked taken.
                                if (selectedItem2.source == 0) {
                                    photoItem3.selected = true;
                                } else {
                                    remoteItem.getClass();
                                }
                                selectedItem2.page = page;
                                selectedItem2.slot = slot;
                                SelectionStore.selected.add(selectedItem2);
                                ((ArrayList) selectStatus.get(page)).set(slot, Boolean.TRUE);
                                // The header of the accepted photo is updated, then the cursor
                                // moves on; reaching itemCount or a full selection ends the run
                                // and redraws the view for the current mode.
                                refreshGroupChecked(displayItems.get(findGroupPosition(currentPosition)).groupPosition);
                                int i23 = currentPosition + 1;
                                currentPosition = i23;
                                if (i23 >= itemCount || SelectionStore.selected.size() >= requiredPhotoCount) {
                                    batchMode = false;
                                    refreshAdapter();
                                    if (gridMode) {
                                        updatePreview();
                                        return;
                                    } else {
                                        updateSelectedBar();
                                        return;
                                    }
                                }
                                // Otherwise the next position is checked by calling this method
                                // again, one stack frame per accepted or skipped photo.
                                autoSelectFrom(currentPosition);
                            } else {
                                checkDialog.paths.add(path2);
                                checkDialog.reasons.add("SIZE");
                            }
                        } else {
                            checkDialog.paths.add(path2);
                            checkDialog.reasons.add("HIGH");
                        }
                    } else {
                        checkDialog.paths.add(path2);
                        checkDialog.reasons.add("LOW");
                    }
                } else {
                    checkDialog.paths.add(path2);
                    checkDialog.reasons.add("PNG");
                }
            } else {
                // For an already picked photo the cursor moves on; the run ends the same way as
                // after an accepted photo, or continues after updating the skipped photo's header.
                int i16 = currentPosition + 1;
                currentPosition = i16;
                if (i16 >= itemCount || SelectionStore.selected.size() >= requiredPhotoCount) {
                    batchMode = false;
                    refreshAdapter();
                    if (gridMode) {
                        updatePreview();
                        return;
                    } else {
                        updateSelectedBar();
                        return;
                    }
                }
                refreshGroupChecked(displayItems.get(findGroupPosition(currentPosition - 1)).groupPosition);
                autoSelectFrom(currentPosition);
            }
            // A rejected photo ends the run here with the dialog; DismissListener with code 1
            // handles what happens once it is closed.
            if (checkDialog.paths.size() > 0) {
                checkDialog.show();
                checkDialog.setOnDismissListener(new DismissListener(this, 1));
            }
        } else {
            // When the start position is past itemCount or the selection is full, only the views
            // are refreshed.
            refreshAdapter();
            if (gridMode) {
                updatePreview();
            } else {
                updateSelectedBar();
            }
        }
    }

    /**
     * 선택된 사진 갯수 설정 + 사진들 보여주게 함
     *
     */
    public final void updateSelectedBar() {
        // The count bar and the strip exist only in some layouts; without albumNumberBar nothing
        // is updated.
        HorizontalListView hLV = findViewById(R.id.horizontalListView);
        if (findViewById(R.id.albumNumberBar) != null) {
            ArrayList list = SelectionStore.selected;
            if (list != null) {

                TextView textView = findViewById(R.id.albumNumberBar);
                StringBuilder sb = new StringBuilder();
                // Builds HTML text for the bar: the picked count in one colour, then "장 / ", then
                // requiredPhotoCount in white followed by "장".
                sb.append("<font color='#ffc73c'>");
                FileDownloader.appendSize(list, sb,
                        "</font>장 / <font color='#ffffff'>");
                FileDownloader.appendAndSetHtml(sb, requiredPhotoCount,
                        "</font>장", textView);


                // The strip's adapter is made once and reused; ItemClickListener with code 2
                // handles taps on its photos.
                if (selectedAdapter == null) {
                    ItemClickListener clickListener = new ItemClickListener(this, 2);
                    selectedAdapter = new SelectedPhotoAdapter(this, clickListener, options, imageLoader);
                    hLV.setAdapter(selectedAdapter);
                }
                selectedAdapter.notifyDataSetChanged();

                // A message is sent 300 ms later to HandlerCallback with code 22, holding the
                // strip view, so it runs after the adapter change has been laid out.
                Handler handler = new Handler(new HandlerCallback(this, hLV, 22));
                handler.sendEmptyMessageDelayed(0, 300);
            }
        }
    }

    /**
     * Sets the check mark of the header at position i: checked only when each child photo is in
     * the selection for the current source. A header with three children whose second is not
     * picked stops at index 1 and ends unchecked; one with no children ends checked.
     */
    public final void refreshGroupChecked(int i) {

        GalleryItem group = displayItems.get(i);
        int i2 = 0;
        while (i2 < group.childPositions.size()) {
            // Each child position leads to a photo entry whose photoIndex picks the id from
            // PhotoRepository or from the current remote group.
            int photoIndex = displayItems.get((Integer) group.childPositions.get(i2)).photoIndex;
            int sourceKind = sourceType;
            Long id = sourceKind == 0
                    ? Long.valueOf(((PhotoItem) PhotoRepository.photos.elementAt(photoIndex)).id)
                    : Long.valueOf(((PhotoItem2) ((PhotoGroup) SelectionStore.groups
                    .elementAt(sourceKind)).items
                    .elementAt(photoIndex)).id);
            ArrayList selected = SelectionStore.selected;
            int i4 = 0;
            while (true) {
                if (i4 >= selected.size()) {
                    i4 = -1;
                    break;
                } else if (((SelectedItem) selected.get(i4)).id.equals(id) && ((SelectedItem) selected.get(i4)).source == sourceKind) {
                    break;
                } else {
                    i4++;
                }
            }
            // The first child not in the selection ends the walk, so the count reached is smaller
            // than the number of children.
            if (i4 < 0) {
                break;
            }
            i2++;
        }
        group.checked = i2 == group.childPositions.size();
    }

    /**
     * Redraws the frame preview from the current picks in slot order, with an empty entry for each
     * free slot.
     */
    public final void updatePreview() {
        ArrayList defaultAdapter = FileDownloader.newList();
        ArrayList defaultAdapter2 = FileDownloader.newList();
        // For each of the requiredPhotoCount slots, takes the first pick with that slot, or null;
        // unlike startEditing this walks every slot, so free slots show as empty.
        for (int i = 0; i < requiredPhotoCount; i++) {
            int i2 = 0;
            while (true) {
                if (i2 < SelectionStore.selected.size()) {
                    SelectedItem selectedItem = (SelectedItem) SelectionStore.selected.get(i2);
                    if (selectedItem.slot == i) {
                        defaultAdapter2.add(selectedItem);
                        break;
                    }
                    i2++;
                } else {
                    defaultAdapter2.add(null);
                    break;
                }
            }
        }
        for (int i3 = 0; i3 < defaultAdapter2.size(); i3++) {
            if (defaultAdapter2.get(i3) == null) {
                defaultAdapter.add(null);
            } else {
                SelectedItem o = (SelectedItem) (defaultAdapter2.get(i3));
                PhotoFile photoFile = new PhotoFile();
                // Each PhotoFile keeps the pick's transform, so the preview shows the photo as it
                // was last placed.
                photoFile.transform = o.transform;
                int sourceKind = o.source;
                if (sourceKind == 0) {
                    PhotoItem item = PhotoRepository.getPhoto(o.id);
                    String str = item.path;
                    if (str != null) {
                        photoFile.path = str;
                    }
                    photoFile.id = item.id;

                    photoFile.remote = false;
                    // Device photos read their info from the file; remote photos are drawn from
                    // their local copy under the source folder.
                    photoFile.loadInfo();
                } else {
                    Vector groups = SelectionStore.groups;
                    // A remote pick whose id is not a valid position in its group's items gets no
                    // entry at all, not even null.
                    if (((PhotoGroup) groups.elementAt(sourceKind)).items.size() <= o.id.intValue()) {
                        continue;
                    }
                    PhotoItem2 j = (PhotoItem2) ((PhotoGroup) groups
                            .elementAt(o.source)).items
                            .elementAt(o.id.intValue());
                    String str2 = PathConstants.SOURCE_PATHS[o.source] + j.fileName;
                    if (str2 != null) {
                        photoFile.path = str2;
                    }
                    photoFile.id = j.id;
                    photoFile.remote = true;
                }
                defaultAdapter.add(photoFile);
            }
        }
        AluminumInfo info = frameConfig;
        // The template key comes from the frame's size, design, orientation and color codes, and
        // the preview is rendered for page 0 of the static pageLayout.
        String key = AluminumConfigDownloader.getTemplateKey(this, info.sizeCode, info.designCode, info.orientation, info.colorCode);
        Bitmap bitmap = BookUtils.renderPreview(0, this, pageLayout, defaultAdapter, key, frameConfig.sizeCode);

        // A null or recycled bitmap leaves the previous preview on screen.
        if (bitmap != null && !bitmap.isRecycled()) {
            previewImage.setImageBitmap(bitmap);
        }
        previewImage.setAdjustViewBounds(true);
        // 35 dp of padding left and right, converted to pixels for this screen's density.
        int padding = ImageUtils.dpToPx(this, 35.0f);
        previewImage.setPadding(padding, 0, padding, 0);
    }
}
