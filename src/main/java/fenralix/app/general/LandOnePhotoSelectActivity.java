/*
 * Lets the user pick one photo, either from the device gallery (sourceType 0) or from one of four
 * remote sources kept in SelectionStore.sources, and hands it back to the caller as a PhotoFile
 * under the "SelFile" extra. Gallery photos are reached through an album list built by
 * populateAlbums. A remote source first needs its login activity, and an OK result from that login
 * switches the screen to the source. For any source, photoItems holds indices into that source's
 * photo list, applySortOrder turns them into displayItems, and the adapter set up by
 * setupRecyclerView renders those rows. A tap goes through togglePhoto, and an OK result for
 * requestGallery becomes a PhotoFile; remote files not yet on disk are downloaded before the
 * activity finishes.
 */
package fenralix.app.general;

import android.view.ViewGroup;
import fenralix.app.gallery.ImageZoomViewerAiroActivity;
import android.content.SharedPreferences;
import session.SessionHolder;
import app.content.BookUtils;
import app.content.PathConstants;
import callback.FileCopyTask;
import callback.HandlerCallback;
import callback.PhotoClickListener;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;
import app.instagram.SortDialogListener;
import app.model.SelectedItem;
import model.SelectionStore;
import model.SourcePhotoList;
import model.StickerPhoto;

import sorting.SortComparator;

import android.app.AlertDialog;
import android.content.Intent;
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

import com.google.android.gms.internal.ads.c_2;

import tasks.AutoSaveRunnable;

import fileutils.FileUtils;

import gridlayout.SpacingDecoration;

import helpers.FileDownloader;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;

/**
 * Registers itself as the click listener for every button wired in onCreate, so each tap is routed
 * through onClick by view id.
 */
public class LandOnePhotoSelectActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    public SelectImageAdapter adapter;
    public RecyclerView recyclerView;

    public PhotoFolder selectedItem;
    public RelativeLayout albumLayout, gridContainer;
    public TextView titleView;
    /**
     * 0 (SOURCE_ALL) means the device gallery; 1 to 4 are the constants below and index both
     * SelectionStore.sources and PathConstants.sourceDirs. It also picks the branch taken in
     * applySortOrder and in onClick when the current list is shown again.
     */
    public int sourceType;
    public final int kakaoSource = 1;
    public final int googleSource = 2;
    public final int facebookSource = 3;
    public final int instagramSource = 4;

    public static final int SOURCE_ALL = 0;

    /**
     * Compared with each album row's tag id in populateAlbums, and the row with the matching
     * folder id is clicked again when the list is rebuilt; -1 is the id of the all-photos row.
     */
    public int selectedIndex;
    /**
     * onActivityResult dispatches on these request codes, 10 for the pick screen and 21 to 24 for
     * the four logins, so they must stay distinct.
     */
    public final int requestGallery = 0xa;
    public final int requestKakaoLogin = 0x15;
    public final int requestGoogleLogin = 0x16;
    public final int requestFacebookLogin = 0x17;
    public final int requestInstagramLogin = 0x18;

    /**
     * Rows the adapter renders: GalleryItem type 1 is a date header and type 2 is a photo.
     * applySortOrder rebuilds the list, and the position passed to togglePhoto indexes it.
     */
    public final ArrayList displayItems = new ArrayList<>();
    public int lastPosition = 0;

    /**
     * Labels for the sort dialog opened by the refresh button: newest creation date first, and
     * oldest first. applySortOrder maps options 0 and 1 to comparator modes 7 and 8.
     */
    public final String[] sortOptions = {"생성일 최신순", "생성일 오래된순"};
    /**
     * Integer indices into PhotoRepository.photos when sourceType is 0, otherwise into the current
     * SourcePhotoList.photos. Every source switch refills it as 0..n-1 before it is sorted.
     */
    public final ArrayList photoItems = new ArrayList();
    /**
     * Fixed at 1, so onActivityResult builds a result only when exactly one item is selected.
     */
    public final int selectionMode = 1;
    public boolean allowSelect;
    public boolean firstLoad = true;
    /**
     * Read from the MIN_WIDTH and MIN_HEIGHT extras (default 0) and passed unchanged to pickOne.
     */
    public int minWidth;
    public int minHeight;
    /**
     * True while the grid panel replaces the album list. The title and select-all buttons flip it,
     * and every source button clears it.
     */
    public boolean showingAll = false;
    public LinearLayout listContainer, contentLayout, footerLayout, headerLayout;
    /**
     * Makes onResume skip the gallery-change check on the resume that directly follows onCreate.
     */
    public boolean firstResume = true;
    public int thumbSize = 0x60;
    public Boolean hasSelection = false;
    public String currentFilter = "";
    public final ArrayList cachedPaths = new ArrayList<>(), cachedNames = new ArrayList<>();
    public final ArrayList cachedDates = new ArrayList<>(), cachedSizes = new ArrayList<>();
    public final ArrayList cachedTags = new ArrayList<>(), cachedFlags = new ArrayList<>();
    // 인스타그램 사진 불러오기 (MediaLoadTask 1)
    public Boolean isLoading = false;
    /**
     * Reloaded on every onResume from the session preferences key "access_token", and empty when
     * that key is absent.
     */
    public String accessToken = "";
    public final int sourceIndex = instagramSource;
    public int displayIndex = instagramSource;
    public int maxPhotoCount = 96;
    public final ArrayList photoIndices = new ArrayList();
    public final ArrayList loadedUrls = new ArrayList();
    public final ArrayList mediaIds = new ArrayList();
    public final ArrayList imageUrls = new ArrayList();
    public final ArrayList imageWidths = new ArrayList();
    public final ArrayList imageHeights = new ArrayList();
    public final ArrayList imageDates = new ArrayList();

    {
        new Vector<>();
    }

    public final RecyclerView.LayoutParams wrapParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public final RecyclerView.LayoutParams zeroParams = new RecyclerView.LayoutParams(0, 0);


    /**
     * Each handler forwards its messages to a HandlerCallback on this activity, one built with
     * mode 1 and the other with mode 0; onCreate posts message 0 to initHandler.
     */
    public final Handler refreshHandler = new Handler(new HandlerCallback(this, 1));
    public final Handler initHandler = new Handler(new HandlerCallback(this, 0));

    /**
     * Builds two parallel lists, localerrP and uploadedImagesP, for the selected remote photos
     * whose file is not yet at sourceDirs[source] + fileName. Gallery items (source 0) are never
     * queued.
     */
    public final void returnSelection(PhotoFile photoFile) {
        ArrayList localerrP = new ArrayList();
        ArrayList uploadedImagesP = new ArrayList();
        for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
            SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(i);
            if (selectedItem.source != SOURCE_ALL) {
                // source picks the SourcePhotoList in SelectionStore.sources and index picks the
                // photo inside it. The same lookup is used in onActivityResult, so both build the
                // same path.
                StickerPhoto sp = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(selectedItem.source)).photos.elementAt(selectedItem.index.intValue());
                String imgName = sp.fileName;
                String imgDir = PathConstants.sourceDirs[selectedItem.source];
                // files missing locally are queued for download
                if (FileUtils.exists(new File(imgDir + imgName)) == false) {
                    // FileDownloader builds the entries from the photo's url, the source directory
                    // and the file name, and adds them to the two lists, which must stay the same
                    // length.
                    FileDownloader.addPath(FileDownloader.addUrl(sp.url, localerrP).append(PathConstants.sourceDirs[selectedItem.source]), imgName, uploadedImagesP);
                }
            }
        }
        // The result is set here only when nothing was queued. Otherwise the copy task gets both
        // lists and the PhotoFile, and this method neither sets a result nor finishes the
        // activity.
        if (localerrP.size() > 0) {
            FileCopyTask mFileCopyTask = new FileCopyTask(LandOnePhotoSelectActivity.this);
            mFileCopyTask.sourceUrls = localerrP;
            mFileCopyTask.targetPaths = uploadedImagesP;
            mFileCopyTask.photoFile = photoFile;
            mFileCopyTask.execute();
        } else {
            Intent di = new Intent();
            // The caller reads the chosen photo from the "SelFile" extra.
            di.putExtra("SelFile", photoFile);
            setResult(RESULT_OK, di);
            finish();
        }
    }

    /** A photo tap (RecyclerTouchListener 1): picks or unpicks the one photo; a pick opens it large for request 10. */
    public static void togglePhoto(LandOnePhotoSelectActivity activity, int position) {
        // The GalleryItem's own position field, not the raw row number, is what goes to pickOne,
        // together with the whole photoItems list, the current source and the size limits. The
        // grid is refreshed right after so the pick state shows.
        ImageZoomViewerAiroActivity.pickOne(activity, activity.photoItems, ((GalleryItem) activity.displayItems.get(position)).position,
                activity.sourceType, activity.minWidth, activity.minHeight);
        activity.setupRecyclerView();
    }

    /**
     * Idempotent entry point for refreshing the grid. The first call wires the adapter, listeners
     * and decoration, and every later call only notifies the adapter, so it is safe to call after
     * each change to displayItems.
     */
    public final void setupRecyclerView() {
        if (adapter == null) {
            // The adapter holds the same displayItems list that applySortOrder clears and refills
            // in place, which is why a plain notifyDataSetChanged is enough later.
            adapter = new SelectImageAdapter(LandOnePhotoSelectActivity.this, displayItems, 1);

            c_2.s(recyclerView, 5);

            // The touch and scroll listeners are added only inside this null check; adding them on
            // every refresh would stack duplicate handlers.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(LandOnePhotoSelectActivity.this, 1));

            AutoSaveRunnable ambilKey = new AutoSaveRunnable(4);
            RecyclerView recyclerView = LandOnePhotoSelectActivity.this.recyclerView;
            // Spacing decoration with color -1 and mode 1, whose spacing comes from an
            // AutoSaveRunnable built with 4.
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.color = -1;
            decoration.spacing = ambilKey;
            decoration.mode = 1;
            recyclerView.addItemDecoration(decoration);


            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerScrollListener(LandOnePhotoSelectActivity.this, 1));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onActivityResult(int i, int j, Intent intent) {
        // -1 is RESULT_OK. Any other result code goes down this branch and never reaches the
        // selection code below.
        if (j != -1) {
            // A cancelled or failed login leaves sourceType and the screen unchanged and only
            // refreshes the current grid.
            if (i == requestKakaoLogin) {
                // kakao
                setupRecyclerView();

                return;
            }
            if (i == requestGoogleLogin) {
                // google
                setupRecyclerView();

                return;
            }
            if (i == requestFacebookLogin) {
                // facebook
                setupRecyclerView();

                return;
            }
            if (i == requestInstagramLogin) {
                setupRecyclerView();

                return;
            }
            // A non-OK result from the pick screen or any other request does nothing, so the user
            // stays on this screen.
            return;
        }
        if (i == requestGallery) {
            // With zero or several selected items nothing is returned and the activity stays open.
            if (selectionMode == 1 && SelectionStore.selectedItems.size() == 1) {
                SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(0);
                PhotoFile photoFile = new PhotoFile();
                if (selectedItem.source == SOURCE_ALL) {
                    // A gallery photo keeps its device path; the path is set only if it is not
                    // null, and the id is copied either way.
                    PhotoItem element = PhotoRepository.getPhoto(selectedItem.index);
                    String str2 = element.path;
                    if (str2 != null) {
                        photoFile.path = str2;
                    }
                    photoFile.id = element.id;
                } else {
                    StickerPhoto stickerPhoto = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(selectedItem.source)).photos.elementAt(selectedItem.index.intValue());
                    String sourceRootDir = PathConstants.sourceDirs[selectedItem.source];
                    String sourceDir = stickerPhoto.fileName;
                    // The remote path is the source directory plus the file name, the same
                    // location returnSelection checks before queueing a download.
                    String imagePath = sourceRootDir + sourceDir;
                    if (imagePath != null) photoFile.path = imagePath;
                    photoFile.id = stickerPhoto.id;
                }
                photoFile.prepare();
                returnSelection(photoFile);
            }
        } else if (i == requestKakaoLogin) {
            // kakao
            sourceType = kakaoSource;
            // A successful login shows that source's photos at once: album view visible, sort
            // button, grid panel and footer hidden, and photoItems refilled as 0..n-1.
            titleView.setText("카카오스토리");
            albumLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refresh_button).setVisibility(View.GONE);
            gridContainer.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.fenralix_select_title_right);
            footerLayout.setVisibility(View.GONE);
            this.photoItems.clear();
            i = 0;
            while (i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size()) {
                photoItems.add(i);
                i++;
            }
            // For a remote source applySortOrder ignores the option and only wraps the indices; it
            // already calls setupRecyclerView, so the next line refreshes the grid a second time.
            applySortOrder(0);
            setupRecyclerView();
        } else if (i == requestGoogleLogin) {
            // google
            sourceType = googleSource;
            titleView.setText("구글드라이브");
            albumLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refresh_button).setVisibility(View.GONE);
            gridContainer.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.fenralix_select_title_right);
            footerLayout.setVisibility(View.GONE);
            this.photoItems.clear();
            i = 0;
            while (i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size()) {
                photoItems.add(i);
                i++;
            }
            applySortOrder(0);
            setupRecyclerView();
        } else if (i == requestFacebookLogin) {
            // facebook
            sourceType = facebookSource;
            titleView.setText("페이스북");
            albumLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refresh_button).setVisibility(View.GONE);
            gridContainer.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.fenralix_select_title_right);
            footerLayout.setVisibility(View.GONE);
            this.photoItems.clear();
            i = 0;
            while (i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size()) {
                photoItems.add(i);
                i++;
            }
            applySortOrder(0);
            setupRecyclerView();
        } else if (i == requestInstagramLogin) {
            sourceType = instagramSource;
            titleView.setText("인스타그램");
            albumLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.refresh_button).setVisibility(View.GONE);
            gridContainer.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.fenralix_select_title_right);
            footerLayout.setVisibility(View.GONE);
            this.photoItems.clear();
            i = 0;
            while (i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size()) {
                photoItems.add(i);
                i++;
            }
            applySortOrder(0);
            setupRecyclerView();
        }
    }

    @Override
    public final void onBackPressed() {
        // Always reports RESULT_CANCELED, and passing 0, 0 turns off the close animation.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.back_button) {
            onBackPressed();
        } else if (id == R.id.refresh_button) {
            // The dialog lists sortOptions, and the chosen item is handled by a SortDialogListener
            // built with mode 1.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
            builder.setTitle("정렬방식선택");
            SortDialogListener m = new SortDialogListener(this, 1);
            builder.setItems(this.sortOptions, m);
            builder.create().show();
        } else if (id == R.id.title || id == R.id.button_select_all) {
            // Leaving the all-photos grid shows the current source again. The gallery rebuilds its
            // albums, and a remote source replays its button click, which starts the login again
            // if that source is logged out.
            if (showingAll) {
                showingAll = false;
                if (sourceType == 0) {
                    populateAlbums();
                } else if (sourceType == kakaoSource) {
                    onClick(findViewById(R.id.button_kakao));
                } else if (sourceType == googleSource) {
                    onClick(findViewById(R.id.button_google));
                } else if (sourceType == facebookSource) {
                    onClick(findViewById(R.id.button_facebook));
                } else if (sourceType == instagramSource) {
                    onClick(findViewById(R.id.button_instagram));
                }
                return;
            } else {
                // Entering the all-photos state: grid panel and footer visible, album list hidden.
                titleView.setText("모든 사진");
                gridContainer.setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.fenralix_select_title_left);
                albumLayout.setVisibility(View.GONE);
                footerLayout.setVisibility(View.VISIBLE);
                showingAll = true;
            }
        } else if (id == R.id.button_kakao) {
            showingAll = false;
            SourcePhotoList ele = (SourcePhotoList) SelectionStore.sources.elementAt(kakaoSource);

            // loginState 0 means no login yet, so the login screen opens and onActivityResult
            // finishes the switch with requestKakaoLogin. Any other state switches right away.
            if (ele.loginState == 0) {
                Intent intent = new Intent(this, NewKaKaoLoginActivity.class);
                startActivityForResult(intent, requestKakaoLogin);
                overridePendingTransition(0, 0);
            } else {
                sourceType = kakaoSource;
                titleView.setText("카카오스토리");
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.fenralix_select_title_right);
                albumLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.refresh_button).setVisibility(View.GONE);
                gridContainer.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                this.photoItems.clear();
                for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++) {
                    photoItems.add(i);
                }
                // applySortOrder refreshes the grid itself, so this path needs no separate
                // setupRecyclerView call.
                applySortOrder(0);
            }
        } else if (id == R.id.button_google) {
            showingAll = false;
            SourcePhotoList ele = (SourcePhotoList) SelectionStore.sources.elementAt(googleSource);
            if (ele.loginState == 0) {
                Intent intent = new Intent(this, GoogleSignInActivity.class);
                startActivityForResult(intent, requestGoogleLogin);
                overridePendingTransition(0, 0);
            } else {
                sourceType = googleSource;
                titleView.setText("구글드라이브");
                albumLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.refresh_button).setVisibility(View.GONE);
                gridContainer.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.fenralix_select_title_right);
                footerLayout.setVisibility(View.GONE);
                this.photoItems.clear();
                for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++) {
                    photoItems.add(i);
                }
                applySortOrder(0);
            }
        } else if (id == R.id.button_facebook) {
            showingAll = false;
            SourcePhotoList ele = (SourcePhotoList) SelectionStore.sources.elementAt(facebookSource);
            if (ele.loginState == 0) {
                Intent intent = new Intent(this, FacebookLoginActivity.class);
                startActivityForResult(intent, requestFacebookLogin);
                overridePendingTransition(0, 0);
            } else {
                sourceType = facebookSource;
                titleView.setText("페이스북");
                albumLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.refresh_button).setVisibility(View.GONE);
                gridContainer.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.fenralix_select_title_right);
                footerLayout.setVisibility(View.GONE);
                this.photoItems.clear();
                for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++) {
                    photoItems.add(i);
                }
                applySortOrder(0);
            }
        } else if (id == R.id.button_instagram) {
            showingAll = false;
            SourcePhotoList ele = (SourcePhotoList) SelectionStore.sources.elementAt(instagramSource);

            if (ele.loginState == 0) {
                Intent intent = new Intent(this, InstagramLoginActivity.class);
                startActivityForResult(intent, requestInstagramLogin);
                overridePendingTransition(0, 0);
            } else {
                sourceType = instagramSource;
                titleView.setText("인스타그램");
                albumLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.refresh_button).setVisibility(View.GONE);
                gridContainer.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.logo)).setImageResource(R.drawable.fenralix_select_title_right);
                footerLayout.setVisibility(View.GONE);
                this.photoItems.clear();
                for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++) {
                    photoItems.add(i);
                }
                applySortOrder(0);
            }
        }
    }

    @Override
    public final void onCreate(Bundle arg6) {
        super.onCreate(arg6);
        setContentView(R.layout.activity_photo_routine_library);

        // ALLOW defaults to true and both size limits default to 0 when the caller sends no
        // extras.
        allowSelect = getIntent().getBooleanExtra("ALLOW", true);
        minWidth = getIntent().getIntExtra("MIN_WIDTH", 0);
        minHeight = getIntent().getIntExtra("MIN_HEIGHT", 0);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setOnClickListener(this);
        listContainer = (LinearLayout) findViewById(R.id.album_selection_list);
        contentLayout = (LinearLayout) findViewById(R.id.content_wrapper);
        RelativeLayout contentSpace = (RelativeLayout) findViewById(R.id.content_space);
        footerLayout = (LinearLayout) findViewById(R.id.bottom_button_panel);
        headerLayout = (LinearLayout) findViewById(R.id.top_bar);
        LinearLayout abb = (LinearLayout) findViewById(R.id.bottom_button_panel_action);

        ScrollView listContainerScroll = (ScrollView) findViewById(R.id.album_selection_list_scroll);
        GridView gridView = (GridView) findViewById(R.id.thumbnail_grid);
        gridContainer = (RelativeLayout) findViewById(R.id.grid_panel_content);
        recyclerView = (RecyclerView) findViewById(R.id.center_category_scroll);
        albumLayout = (RelativeLayout) findViewById(R.id.album_layout);

        albumLayout.setVisibility(View.GONE);

        findViewById(R.id.btn_category_fold).setVisibility(View.GONE);
        findViewById(R.id.btn_complete).setVisibility(View.GONE);

        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.refresh_button).setOnClickListener(this);

        findViewById(R.id.button_select_all).setOnClickListener(this);
        findViewById(R.id.button_kakao).setOnClickListener(this);
        findViewById(R.id.button_google).setOnClickListener(this);
        findViewById(R.id.button_facebook).setOnClickListener(this);
        findViewById(R.id.button_instagram).setOnClickListener(this);
        findViewById(R.id.btn_scrap_selection).setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);

        // Creating the adapter before any data is loaded means later code can rely on
        // notifyDataSetChanged alone.
        setupRecyclerView();
        // Both branches show the album view and hide the footer and grid; they differ only in
        // setting the "all photos" title when the repository has photos.
        if (PhotoRepository.allPhotos.size() > 0) {
            titleView.setText("모든 사진");
            footerLayout.setVisibility(View.GONE);
            gridContainer.setVisibility(View.GONE);
            albumLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
            gridContainer.setVisibility(View.GONE);
            albumLayout.setVisibility(View.VISIBLE);
        }
        contentLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_clear).setVisibility(View.GONE);

        // 0x32 is a 50 ms delay before message 0 reaches initHandler, after the layout has been
        // set up.
        initHandler.sendEmptyMessageDelayed(0x0, 0x32);


        try {
            SourcePhotoList ele = (SourcePhotoList) SelectionStore.sources.elementAt(instagramSource);
            Vector photos = ele.photos;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public final void onResume() {
        super.onResume();
        // The token is reread on every resume, before the first-resume check, so it is current
        // even on the first resume.
        accessToken = ((SharedPreferences) new SessionHolder(this).preferences).getString("access_token", "");
        if (firstResume) {
            firstResume = false;
            return;
        }
        // On later resumes the album list is rebuilt only when isGalleryChanged reports a change.
        if (isGalleryChanged()) populateAlbums();
    }

    public final void populateAlbums() {
        // Rebuilds the album list from scratch, so rows are never duplicated across calls.
        listContainer.removeAllViews();
        int photoCount = PhotoRepository.folders.size();
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);

        // entry 0 is "all photos", the rest are the folders
        for (int i = 0; i < photoCount + 1; i++) {
            View thumbnailView = mLayoutInflater.inflate(R.layout.album_item, null);
            // -1 tags the all-photos row; each folder row is tagged with its folder id.
            int id = -1;
            ImageLoader localObject;
            if (i == 0) {
                ((TextView) thumbnailView.findViewById(R.id.album_title)).setText("모든 사진");
                ((TextView) thumbnailView.findViewById(R.id.photo_number)).setText(PhotoRepository.photos.size() + "장");
                // The all-photos cover is the cover of the first folder, so with no folders that
                // row has no image.
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    ImageLoader imageLoader = this.imageLoader;
                    try {
                        PhotoItem item = PhotoRepository.getPhoto(folder.coverIndex);
                        String str = "file://" + item.path;
                        imageLoader.displayImage(str, (ImageView) thumbnailView.findViewById(R.id.album_cover_thumb), displayOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                PhotoFolder mPhotoFolder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                id = mPhotoFolder.id;
                ((TextView) thumbnailView.findViewById(R.id.album_title)).setText(mPhotoFolder.name);
                ((TextView) thumbnailView.findViewById(R.id.photo_number)).setText(
                        mPhotoFolder.count + "장");
                try {
                    String textid = "file://" + PhotoRepository.getPhoto(mPhotoFolder.coverIndex).path;
                    localObject = this.imageLoader;
                    localObject.displayImage(textid,
                            (ImageView) thumbnailView.findViewById(R.id.album_cover_thumb), displayOptions);
                } catch (Exception e) {
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                }
            }
            // The row and its cover both carry the id as a tag, so PhotoClickListener modes 0 and
            // 1 can tell which album was tapped.
            thumbnailView.setTag(Integer.valueOf(id));
            thumbnailView.setOnClickListener(new PhotoClickListener(this, 0));
            View v = thumbnailView.findViewById(R.id.album_cover_thumb);
            v = ViewUtils.tagView(id, R.id.album_cover_thumb, v, thumbnailView);
            v.setOnClickListener(new PhotoClickListener(this, 1));
            // For folder rows, only the one whose id equals selectedIndex is clicked. For the
            // all-photos row, it is clicked on the first build or whenever selectedIndex is
            // negative, and firstLoad is cleared. With selectedIndex 5 after the first build, only
            // folder 5 is reopened.
            if (!firstLoad && selectedIndex >= 0 || i != 0) {
                if (id == selectedIndex) {
                    thumbnailView.callOnClick();
                }
            } else {
                thumbnailView.callOnClick();
                firstLoad = false;
            }
            // The last row hides its divider; with zero folders that is the all-photos row itself.
            if (i == photoCount) {
                thumbnailView.findViewById(R.id.line).setVisibility(View.GONE);
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            listContainer.addView(thumbnailView, -1, -2);
        }
    }

    /**
     * Rebuilds displayItems from photoItems. For the gallery it sorts first and puts a date header
     * before each run of photos with the same shootDate; remote sources get plain photo rows with
     * no headers.
     */
    public final void applySortOrder(int sortOption) {

        displayItems.clear();
        if (sourceType == 0) {
            // Options 0, 1 and 2 use comparator modes 7, 8 and 9, and any other value uses mode
            // 10.
            if (sortOption == 0) {
                Collections.sort(photoItems, new SortComparator(7));
            } else if (sortOption == 1) {
                Collections.sort(photoItems, new SortComparator(8));
            } else if (sortOption == 2) {
                Collections.sort(photoItems, new SortComparator(9));
            } else {
                Collections.sort(photoItems, new SortComparator(10));
            }
            // "-1" only makes sure the first visible photo always starts a header. shootYear 0
            // makes that header's label include the year.
            String prevShootDate = "-1";
            int shootYear = 0;
            String formattedDate = "";
            for (int i = 0; i < photoItems.size(); i++) {
                Boolean isValid = ((PhotoItem) PhotoRepository.photos
                        .elementAt((Integer) photoItems.get(i))).visible;
                // Hidden photos (visible false) get no row and no header; null counts as visible.
                if (isValid == null || isValid == true) {
                    String shootDate = ((PhotoItem) PhotoRepository.photos
                            .elementAt((Integer) photoItems.get(i))).shootDate;
                    // Headers are built by comparing with the previous visible photo only, so one
                    // date appears once only if the sort keeps equal dates next to each other.
                    if (!prevShootDate.equals(shootDate)) {
                        // An empty date or "1970.1.1" keeps the label "촬영일 없음" (no shooting date).
                        boolean invalid = shootDate.equals("");
                        String invalidDate = "1970.1.1";
                        formattedDate = "촬영일 없음";
                        if (!invalid && !shootDate.equals(invalidDate)) {
                            // Dotted dates are tried first, then dashed ones. A date with fewer
                            // than three parts either way also keeps the no-date label.
                            String[] split = shootDate.split("\\.");
                            if (split.length < 3) {
                                split = shootDate.split("-");
                            }
                            if (split.length >= 3) {
                                // Each part is parsed with Integer.valueOf, so a non-numeric part
                                // throws NumberFormatException and stops the rebuild.
                                Integer year = Integer.valueOf(split[0]);
                                Integer month = Integer.valueOf(split[1]);
                                Integer day = Integer.valueOf(split[2]);
                                String weekday = FileDownloader.weekdayName(day, year, month, "요일");
                                // the year is only shown when it changes
                                if (shootYear == year) {
                                    formattedDate = String.format("%d월 %d일 %s", month, day, weekday);
                                } else {
                                    // With "2023.5.1" then "2023.4.30", the first header reads
                                    // "2023년 5월 1일 …요일" and the second "4월 30일 …요일". A later
                                    // "2022.12.31" shows the year again.
                                    formattedDate = String.format("%d년 %d월 %d일 %s", year, month, day, weekday);
                                    shootYear = year;
                                }
                            }
                        }
                        // Exact matches with today's or yesterday's date string replace whatever
                        // label was built above.
                        if (shootDate.equals(BookUtils.getTodayDate())) {
                            formattedDate = "오늘";
                        } else if (shootDate.equals(BookUtils.getYesterdayDate())) {
                            formattedDate = "어제";
                        }
                        // A header row carries 0 as its index and type 1, so code reading
                        // displayItems must check the type before treating the index as a photo.
                        displayItems.add(new GalleryItem(0, 1, formattedDate));
                        prevShootDate = shootDate;
                    }
                    // Each photo row keeps the label of its header, and the PhotoItem records its
                    // row index in displayItems so the photo can be mapped back to its place in
                    // the grid.
                    displayItems.add(new GalleryItem((Integer) photoItems.get(i), 2, formattedDate));
                    ((PhotoItem) PhotoRepository.photos
                            .elementAt((Integer) photoItems.get(i))).position = displayItems.size() - 1;
                }
            }
        } else {
            // Remote photos keep the order photoItems already has, always 0..n-1 after a source
            // switch, and get an empty label.
            for (int index = 0; index < photoItems.size(); index++) {
                displayItems.add(new GalleryItem((Integer) photoItems.get(index), 2, ""));
            }
        }
        setupRecyclerView();
    }
}
