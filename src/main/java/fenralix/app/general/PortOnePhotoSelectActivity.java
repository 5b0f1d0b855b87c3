/*
 * Lets the user pick exactly one photo, either from the local folders in PhotoRepository or from
 * one of four remote sources kept in SelectionStore.sources, and returns it to the calling screen.
 * Source buttons check that source's loginState: if it is 0 they start a login activity whose
 * result comes back through onActivityResult; otherwise they fill photoIndexes and call
 * sortPhotos. sortPhotos rebuilds galleryItems, which is the adapter's own list, and ends in
 * setupPhotoList, which wires the RecyclerView once and later only notifies it. Tapping a photo
 * goes through togglePhoto to pickOne. A RESULT_OK for request 10 with one stored selection builds
 * a PhotoFile, and finishWithPhoto either hands it to FileCopyTask when remote files are not yet
 * on disk or returns it at once. The static SelectionStore and PhotoRepository hold the selection
 * and photo data shared with the other screens.
 */
package fenralix.app.general;

import android.app.Activity;
import android.view.ViewGroup;
import fenralix.app.gallery.ImageZoomViewerAiroActivity;
import android.content.SharedPreferences;
import session.SessionHolder;
import app.model.PhotoItem2;
import app.model.PhotoGroup;
import app.model.SelectedItem;
import model.SelectionStore;

import sort.SortComparator;

import app.instagram.SelectImageAdapter;
import app.instagram.RecyclerTouchListener;
import app.instagram.RecyclerScrollListener;
import app.instagram.SortDialogListener;

import callback.DuplicationSelectionListener;
import callback.DuplicationCheckClickListener;
import callback.FileCopyTask;

import app.content.PathConstants;
import app.content.BookUtils;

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

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.internal.ads.c_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fileutils.FileUtils;

import tasks.AutoSaveRunnable;

import gridlayout.SpacingDecoration;

import target.ImageTarget;

import com.nostra13.universalimageloader.core.ImageLoader;

import fenralix.app.R;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.ViewUtils;

import helpers.FileDownloader;

public class PortOnePhotoSelectActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    /**
     * Source 0 is the local case: SelectedItem.source and currentSource are compared against 0 to
     * read from PhotoRepository instead of SelectionStore.sources.
     */
    public static final int DEFAULT_SOURCE = 0;
    public RelativeLayout photoListLayout;
    public int currentSource;
    public SelectImageAdapter adapter;
    public PhotoFolder selectedFolder;
    public boolean allowSelect;
    /**
     * The four remote source numbers also serve as indexes into SelectionStore.sources and
     * PathConstants.SOURCE_DIRS, so the fixed elementAt(1) to elementAt(4) calls in onClick must
     * stay in step with them.
     */
    public final int kakaoSource = 1;
    public final int googleSource = 2;
    public final int facebookSource = 3;
    public final int instagramSource = 4;
    public RecyclerView recyclerView;
    /**
     * onActivityResult tells the select result (10) apart from the four login results (21 to 24)
     * only by these values, so each must stay distinct.
     */
    public final int requestSelect = 10;
    public final int requestKakaoLogin = 21;
    public final int requestGoogleLogin = 22;
    public final int requestFacebookLogin = 23;
    public final int requestInstagramLogin = 24;
    public LinearLayout albumListLayout;
    public LinearLayout contentLayout;
    public LinearLayout folderLayout;
    /**
     * setupPhotoList hands this exact instance to SelectImageAdapter once, and sortPhotos clears
     * and refills it in place, so assigning a new list would leave the adapter showing stale data.
     */
    public final ArrayList galleryItems = new ArrayList();
    public int selectedFolderId;
    public int minWidth;
    public int minHeight;
    public int sortType = 0;
    /**
     * The two labels of the sort dialog opened from btnSort, in display order; the dialog passes
     * its clicks to SortDialogListener.
     */
    public final String[] sortOptions = {"\uc0dd\uc131\uc77c \ucd5c\uc2e0\uc21c", "\uc0dd\uc131\uc77c \uc624\ub798\ub41c\uc21c"};
    public LinearLayout extraLayout;
    public TextView titleText;
    public RelativeLayout folderListLayout;
    /**
     * For the local source these are indexes into PhotoRepository.photos, reordered by sortPhotos;
     * for a remote source they are 0 to n-1 of that source's PhotoGroup.photos, in ascending
     * order.
     */
    public final ArrayList photoIndexes = new ArrayList();
    /**
     * onActivityResult completes a pick only while this is 1 and SelectionStore holds exactly one
     * item.
     */
    public final int maxSelect = 1;
    /**
     * Stays true until loadFolders has clicked row 0 on its own once.
     */
    public boolean firstLoad = true;
    /**
     * The title click checks this to decide whether to open or close the folder list, and each
     * source button resets it to false.
     */
    public boolean folderListShown = false;
    /**
     * Makes onResume skip folder loading on the first resume, which follows directly after
     * onCreate.
     */
    public boolean firstResume = true;
    public int thumbnailSize = 96;
    public Boolean isLoading = false;
    public String selectedPath = "";
    public final ArrayList urlList = new ArrayList();
    public final ArrayList pathList = new ArrayList();
    public final ArrayList nameList = new ArrayList();
    public final ArrayList idList = new ArrayList();
    public final ArrayList dateList = new ArrayList();
    public final ArrayList sizeList = new ArrayList();
    // 인스타그램 사진 불러오기 (MediaLoadTask 2)
    public final int sourceIndex = instagramSource;
    public int displayIndex = instagramSource;
    public boolean loadingFlag = false;
    public String searchQuery = "";
    public final ArrayList photoIndices = new ArrayList();
    public final ArrayList googleItems = new ArrayList();
    public final ArrayList kakaoItems = new ArrayList();
    public final ArrayList facebookItems = new ArrayList();
    public final ArrayList instagramItems = new ArrayList();
    public final ArrayList selectedItems = new ArrayList();
    public final ArrayList pendingItems = new ArrayList();
    public final RecyclerView.LayoutParams matchWrapParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public final RecyclerView.LayoutParams zeroParams = new RecyclerView.LayoutParams(0,0);

    /**
     * Both handlers pass their messages to a DuplicationSelectionListener bound to this activity,
     * told apart by mode 1 or 0; onCreate posts to initHandler.
     */
    public final Handler selectionHandler = new Handler(new DuplicationSelectionListener(this, 1));
    public final Handler initHandler = new Handler(new DuplicationSelectionListener(this, 0));

    public final void finishWithPhoto(PhotoFile photoFile) {
        // FileDownloader helpers fill these two lists in step, and they become the copy task's
        // sourceUrls and targetPaths.
        ArrayList storeflist = new ArrayList();
        ArrayList newfilenamelist = new ArrayList();
        for (int i5 =0; i5<SelectionStore.selectedItems.size(); i5++) {
            SelectedItem someData = (SelectedItem) SelectionStore.selectedItems.get(i5);
            // Items from source 0 are skipped because only remote picks need a file copied under
            // their source directory.
            if (someData.source != 0) {
                PhotoItem2 someData2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(someData.source)).photos.elementAt(someData.index.intValue());
                // The expected local copy is the source directory from SOURCE_DIRS plus the
                // photo's fileName, which is the same path onActivityResult stored in
                // photoFile.path.
                File checkFile = new File(PathConstants.SOURCE_DIRS[someData.source] + someData2.fileName);
                // files not yet copied locally are queued for download
                if (!FileUtils.exists(checkFile)) {
                    FileDownloader.addPath(FileDownloader.addUrl(someData2.url, storeflist).append(PathConstants.SOURCE_DIRS[someData.source]), someData2.fileName, newfilenamelist);
                }
            }
        }
        // If any file is missing, delivering the result is left to FileCopyTask, which receives
        // photoFile. Otherwise the caller gets photoFile at once under the "SelFile" extra with
        // RESULT_OK. A selection that holds only local items therefore always takes the immediate
        // path.
        if (storeflist.size() > 0) {
            FileCopyTask fileCopyTask = new FileCopyTask(this);
            fileCopyTask.sourceUrls = storeflist;
            fileCopyTask.targetPaths = newfilenamelist;
            fileCopyTask.photoFile = photoFile;
            fileCopyTask.execute();
        } else {
            Intent intent = new Intent();
            intent.putExtra("SelFile", photoFile);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /** A photo tap (RecyclerTouchListener 2): picks or unpicks the one photo; a pick opens it large for request 10. */
    public static void togglePhoto(PortOnePhotoSelectActivity activity, int position) {
        // Passes the current photoIndexes order, the tapped entry's position value, the current
        // source and the minimum sizes from the intent to pickOne. It then calls setupPhotoList,
        // which by now only notifies the existing adapter.
        ImageZoomViewerAiroActivity.pickOne(activity, activity.photoIndexes, ((GalleryItem) activity.galleryItems.get(position)).position,
                activity.currentSource, activity.minWidth, activity.minHeight);
        activity.setupPhotoList();
    }

    /**
     * Creates the adapter, the grid decoration and the scroll listener only once, and later calls
     * just notify that the data changed.
     */
    public final void setupPhotoList() {
        // onCreate makes the first call while galleryItems is still empty. Building the adapter a
        // second time would add the decoration, the touch listener and the scroll listener again,
        // so later calls only notify.
        if (this.adapter == null) {
            this.adapter = new SelectImageAdapter(this, this.galleryItems, 2);
            c_2.s(this.recyclerView, 3);
            this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 2));
            AutoSaveRunnable autoSave = new AutoSaveRunnable(4);
            SpacingDecoration spacingDecoration = new SpacingDecoration();
            spacingDecoration.color = -1;
            spacingDecoration.spacing = autoSave;
            spacingDecoration.orientation = 1;
            this.recyclerView.addItemDecoration(spacingDecoration);
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.addOnScrollListener(new RecyclerScrollListener(this, 2));
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * With RESULT_OK, request 10 delivers the pick, and a login request switches to that source
     * and shows its photos. A login result that is not OK only refreshes the current list, and a
     * select result that is not OK does nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestSelect) {
                // With zero selected items or several, nothing happens and the activity stays
                // open.
                if (this.maxSelect == 1 && SelectionStore.selectedItems.size() == 1) {
                    SelectedItem someData = (SelectedItem) SelectionStore.selectedItems.get(0);
                    PhotoFile photoFile = new PhotoFile();
                    // A local pick takes its path and id from PhotoRepository by index. A remote
                    // pick takes them from that source's PhotoGroup, with the path under
                    // SOURCE_DIRS even when the file isn't there yet, because finishWithPhoto
                    // fetches missing files.
                    if (someData.source == 0) {
                        PhotoItem someData2 = PhotoRepository.getPhoto(someData.index);
                        String localPath = someData2.path;
                        if (localPath != null) photoFile.path = localPath;
                        photoFile.photoId = someData2.photoId;
                    } else {
                        PhotoItem2 someData2 = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(someData.source)).photos.elementAt(someData.index.intValue());
                        String snsPath = PathConstants.SOURCE_DIRS[someData.source] + someData2.fileName;
                        if (snsPath != null) photoFile.path = snsPath;
                        photoFile.photoId = someData2.photoId;
                    }
                    photoFile.update();
                    finishWithPhoto(photoFile);
                }
            }
            else if (requestCode == this.requestKakaoLogin) {
                // Repeats the switch done by the matching source button in onClick, without
                // checking loginState again.
                this.currentSource = this.kakaoSource;
                this.titleText.setText("\uce74\uce74\uc624\uc2a4\ud1a0\ub9ac");
                this.photoListLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btnSort).setVisibility(View.GONE);
                this.folderListLayout.setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.iv_down)).setImageResource(R.drawable.nf_remove_arrow);
                this.folderLayout.setVisibility(View.GONE);
                this.photoIndexes.clear();
                // Lists every photo of the source in order; for example 3 photos give [0, 1, 2],
                // and sortPhotos keeps that order for remote sources.
                for (int i4 = 0; i4 < ((PhotoGroup) SelectionStore.sources.elementAt(this.currentSource)).photos.size(); i4++) {
                    this.photoIndexes.add(i4);
                }
                // sortPhotos already ends in setupPhotoList, so the call after it just notifies
                // the adapter once more.
                sortPhotos(0);
                setupPhotoList();
            } else if (requestCode == this.requestGoogleLogin) {
                this.currentSource = this.googleSource;
                this.titleText.setText("\uad6c\uae00\ub4dc\ub77c\uc774\ube0c");
                this.photoListLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btnSort).setVisibility(View.GONE);
                this.folderListLayout.setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.iv_down)).setImageResource(R.drawable.nf_remove_arrow);
                this.folderLayout.setVisibility(View.GONE);
                this.photoIndexes.clear();
                for (int i4 = 0; i4 < ((PhotoGroup) SelectionStore.sources.elementAt(this.currentSource)).photos.size(); i4++) {
                    this.photoIndexes.add(i4);
                }
                sortPhotos(0);
                setupPhotoList();
            } else if (requestCode == this.requestFacebookLogin) {
                this.currentSource = this.facebookSource;
                this.titleText.setText("\ud398\uc774\uc2a4\ubd81");
                this.photoListLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btnSort).setVisibility(View.GONE);
                this.folderListLayout.setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.iv_down)).setImageResource(R.drawable.nf_remove_arrow);
                this.folderLayout.setVisibility(View.GONE);
                this.photoIndexes.clear();
                for (int i4 = 0; i4 < ((PhotoGroup) SelectionStore.sources.elementAt(this.currentSource)).photos.size(); i4++) {
                    this.photoIndexes.add(i4);
                }
                sortPhotos(0);
                setupPhotoList();
            } else if (requestCode == this.requestInstagramLogin) {
                this.currentSource = this.instagramSource;
                this.titleText.setText("\uc778\uc2a4\ud0c0\uadf8\ub7a8");
                this.photoListLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btnSort).setVisibility(View.GONE);
                this.folderListLayout.setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.iv_down)).setImageResource(R.drawable.nf_remove_arrow);
                this.folderLayout.setVisibility(View.GONE);
                this.photoIndexes.clear();
                for (int i4 = 0; i4 < ((PhotoGroup) SelectionStore.sources.elementAt(this.currentSource)).photos.size(); i4++) {
                    this.photoIndexes.add(i4);
                }
                sortPhotos(0);
                setupPhotoList();
            }
        } else if (requestCode == this.requestKakaoLogin) {
            // After a login result that is not OK, currentSource is left unchanged and only the
            // grid is refreshed.
            setupPhotoList();
        } else if (requestCode == this.requestGoogleLogin) {
            setupPhotoList();
        } else if (requestCode == this.requestFacebookLogin) {
            setupPhotoList();
        } else if (requestCode == this.requestInstagramLogin) {
            setupPhotoList();
        }
    }

    @Override
    public final void onBackPressed() {
        // Returns RESULT_CANCELED, and the zero resources passed to overridePendingTransition turn
        // off the exit animation.
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        int check = v.getId();

        if (check == R.id.btn_back) {
            onBackPressed();
        }
        else {
            // The title text and layout00 both switch between the folder list and the photo grid.
            if (check == R.id.layout00 || check == R.id.layout1) {
                // On the first tap the folder list is shown and the grid hidden, and the method
                // returns early.
                if (!folderListShown) {
                    ((TextView) findViewById(R.id.layout1)).setText("\ubaa8\ub4e0 \uc0ac\uc9c4");
                    this.folderListLayout.setVisibility(View.VISIBLE);
                    ((ImageView)findViewById(R.id.iv_down)).setImageResource(R.drawable.nf_add_arrow);
                    this.photoListLayout.setVisibility(View.GONE);
                    this.folderLayout.setVisibility(View.VISIBLE);
                    folderListShown = true;
                    return;
                }
                // A second tap closes the list by reloading. The local source rebuilds the folder
                // rows, and loadFolders clicks the selected folder again. A remote source replays
                // its own button click, which shows its photos again.
                folderListShown = false;
                if (this.currentSource == 0) {
                    loadFolders();
                } else if (this.currentSource == this.kakaoSource) {
                    onClick(findViewById(R.id.portongollllk));
                } else if (this.currentSource == googleSource) {
                    onClick(findViewById(R.id.portongggggk));
                } else if (this.currentSource == facebookSource) {
                    onClick(findViewById(R.id.portontwitteerk));
                } else if (this.currentSource == instagramSource) {
                    onClick(findViewById(R.id.portonininstagramk));
                }
            }
            else if (check == R.id.btnSort) {
                // Each remote source branch hides btnSort, so this dialog can't be opened while a
                // remote source is shown.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                builder.setTitle("\uc815\ub82c\ubc29\uc2dd\uc120\ud0dd");
                SortDialogListener sortDialogListener = new SortDialogListener(this, 2);
                builder.setItems(sortOptions, sortDialogListener);
                builder.create().show();
            }
            else if (check == R.id.portongollllk) {
                // A loginState of 0 in slot 1 starts the login screen for requestKakaoLogin, and
                // onActivityResult finishes the switch. Otherwise the source is shown right away,
                // and sortPhotos refreshes the grid.
                folderListShown = false;
                if (((PhotoGroup) SelectionStore.sources.elementAt(1)).loginState == 0) {
                    startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), this.requestKakaoLogin);
                    overridePendingTransition(0, 0);
                    return;
                }
                this.currentSource = this.kakaoSource;
                this.titleText.setText("\uce74\uce74\uc624\uc2a4\ud1a0\ub9ac");
                ((ImageView)findViewById(R.id.iv_down)).setImageResource(R.drawable.nf_remove_arrow);
                this.photoListLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btnSort).setVisibility(View.GONE);
                this.folderListLayout.setVisibility(View.GONE);
                this.folderLayout.setVisibility(View.GONE);
                this.photoIndexes.clear();
                for (int i4 = 0; i4 < ((PhotoGroup) SelectionStore.sources.elementAt(this.currentSource)).photos.size(); i4++) {
                    this.photoIndexes.add(i4);
                }
                sortPhotos(0);
            }
            else if (check == R.id.portongggggk) {
                folderListShown = false;
                // Same rule as above for slot 2, using requestGoogleLogin.
                if (((PhotoGroup) SelectionStore.sources.elementAt(2)).loginState == 0) {
                    startActivityForResult(new Intent(this, GoogleSignInActivity.class), this.requestGoogleLogin);
                    overridePendingTransition(0, 0);
                    return;
                }
                this.currentSource = this.googleSource;
                this.titleText.setText("\uad6c\uae00\ub4dc\ub77c\uc774\ube0c");
                this.photoListLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btnSort).setVisibility(View.GONE);
                this.folderListLayout.setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.iv_down)).setImageResource(R.drawable.nf_remove_arrow);
                this.folderLayout.setVisibility(View.GONE);
                this.photoIndexes.clear();
                for (int i4 = 0; i4 < ((PhotoGroup) SelectionStore.sources.elementAt(this.currentSource)).photos.size(); i4++) {
                    this.photoIndexes.add(i4);
                }
                sortPhotos(0);
            }
            else if (check == R.id.portontwitteerk) {
                folderListShown = false;
                // Same rule for slot 3, using requestFacebookLogin; the button id is used as it
                // stands.
                if (((PhotoGroup) SelectionStore.sources.elementAt(3)).loginState == 0) {
                    startActivityForResult(new Intent(this, FacebookLoginActivity.class), this.requestFacebookLogin);
                    overridePendingTransition(0, 0);
                    return;
                }
                this.currentSource = this.facebookSource;
                this.titleText.setText("\ud398\uc774\uc2a4\ubd81");
                this.photoListLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btnSort).setVisibility(View.GONE);
                this.folderListLayout.setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.iv_down)).setImageResource(R.drawable.nf_remove_arrow);
                this.folderLayout.setVisibility(View.GONE);
                this.photoIndexes.clear();
                for (int i4 = 0; i4 < ((PhotoGroup) SelectionStore.sources.elementAt(this.currentSource)).photos.size(); i4++) {
                    this.photoIndexes.add(i4);
                }
                sortPhotos(0);
            }
            else if (check == R.id.portonininstagramk) {
                folderListShown = false;
                // Same rule for slot 4, using requestInstagramLogin.
                if (((PhotoGroup) SelectionStore.sources.elementAt(4)).loginState == 0) {
                    startActivityForResult(new Intent(this, InstagramLoginActivity.class), this.requestInstagramLogin);
                    overridePendingTransition(0, 0);
                    return;
                }
                this.currentSource = this.instagramSource;
                this.titleText.setText("\uc778\uc2a4\ud0c0\uadf8\ub7a8");
                this.photoListLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btnSort).setVisibility(View.GONE);
                this.folderListLayout.setVisibility(View.GONE);
                ((ImageView)findViewById(R.id.iv_down)).setImageResource(R.drawable.nf_remove_arrow);
                this.folderLayout.setVisibility(View.GONE);
                this.photoIndexes.clear();
                for (int i4 = 0; i4 < ((PhotoGroup) SelectionStore.sources.elementAt(this.currentSource)).photos.size(); i4++) {
                    this.photoIndexes.add(i4);
                }
                sortPhotos(0);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_album_select_port);

        // ALLOW defaults to true and both minimum sizes default to 0 when the caller leaves them
        // out; minWidth and minHeight are later forwarded to pickOne.
        this.allowSelect = getIntent().getBooleanExtra("ALLOW", true);
        this.minWidth = getIntent().getIntExtra("MIN_WIDTH", 0);
        this.minHeight = getIntent().getIntExtra("MIN_HEIGHT", 0);

        this.titleText = (TextView) findViewById(R.id.layout1);
        this.titleText.setOnClickListener(this);
        this.albumListLayout = (LinearLayout) findViewById(R.id.laylaylay);
        this.contentLayout = (LinearLayout) findViewById(R.id.lalaalay);
        ImageView phoneImage = (ImageView) findViewById(R.id.poionhone);
        // Glide loads the progress_wheel drawable into the phone image through ImageTarget.
        ImageTarget imageTarget = new ImageTarget(phoneImage, 1);
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).asDrawable().load(R.drawable.progress_wheel);
        requestBuilder.into(imageTarget);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.photo_list_layout);
        this.folderLayout = (LinearLayout) findViewById(R.id.portonlayyouttfolder);
        this.extraLayout = (LinearLayout) findViewById(R.id.portonlayyouttttt);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.poionlayyou);
        ScrollView scrollView = (ScrollView) findViewById(R.id.ioionnnnnttt);
        GridView gridView = (GridView) findViewById(R.id.poionnnnot);
        this.folderListLayout = (RelativeLayout) findViewById(R.id.poionlayyouttttt);
        this.recyclerView = (RecyclerView) findViewById(R.id.checkRecyclerView);
        this.photoListLayout = (RelativeLayout) findViewById(R.id.poionlayyoujjjjuttttt);
        this.photoListLayout.setVisibility(View.GONE);
        findViewById(R.id.portonlayyouttt).setVisibility(View.GONE);

        findViewById(R.id.portonlayyouttt_02).setVisibility(View.GONE);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btnSort).setOnClickListener(this);
        findViewById(R.id.layout00).setOnClickListener(this);
        findViewById(R.id.portongollllk).setOnClickListener(this);
        findViewById(R.id.portongggggk).setOnClickListener(this);
        findViewById(R.id.portontwitteerk).setOnClickListener(this);
        findViewById(R.id.portonininstagramk).setOnClickListener(this);
        findViewById(R.id.sort_button_panel).setVisibility(View.GONE);
        this.extraLayout.setVisibility(View.GONE);

        // The title text is changed only when PhotoRepository already holds loaded photos.
        if (PhotoRepository.loadedPhotos.size() > 0) {
            this.titleText.setText("\ubaa8\ub4e0 \uc0ac\uc9c4");
        }
        // galleryItems is still empty here, so this call only wires the adapter, decoration and
        // listeners.
        setupPhotoList();

        this.folderLayout.setVisibility(View.GONE);
        this.folderListLayout.setVisibility(View.GONE);
        this.photoListLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.folder_toggle_panel).setVisibility(View.GONE);

        // Because message 0 is delayed by 50 ms on this thread's looper, initHandler handles it
        // only after onCreate has returned.
        this.initHandler.sendEmptyMessageDelayed(0, 50);

        try {
            Vector vector = ((PhotoGroup) SelectionStore.sources.elementAt(this.instagramSource)).photos;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reads access_token from the session's SharedPreferences on every resume, falling back to
        // an empty string.
        searchQuery = ((SharedPreferences) new SessionHolder(this).preferences).getString("access_token", "");
        if (!this.firstResume) {
            // Folders are reloaded on every later resume, but only when checkPermission() returns
            // true.
            if (checkPermission()) loadFolders();
        } else {
            this.firstResume = false;
        }
    }

    public final void loadFolders() {
        // Every call rebuilds all the rows, so the old rows and their listeners are dropped.
        this.albumListLayout.removeAllViews();
        int size = PhotoRepository.folders.size();
        LayoutInflater from = LayoutInflater.from(this);
        int i = 0;
        // Builds size + 1 rows: row 0 covers every photo, and row i shows folders.elementAt(i -
        // 1). For example, 3 folders give rows 0 to 3.
        while (i < size + 1) {
            View inflate = from.inflate(R.layout.activity_new_album_select_item, null);
            ImageLoader loader = this.imageLoader;
            int folderId;
            if (i == 0) {
                ((TextView) inflate.findViewById(R.id.new_album_name)).setText("\ubaa8\ub4e0 \uc0ac\uc9c4");
                TextView textView = (TextView) inflate.findViewById(R.id.new_album_count);
                StringBuilder append = new StringBuilder();
                // Row 0's count is taken over all of PhotoRepository.photos, not over one folder.
                FileDownloader.setSizeText(PhotoRepository.photos, append, "\uc7a5", textView);
                // Row 0 borrows its cover from the first folder's coverIndex; when there are no
                // folders it has no cover.
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder photoFolder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    try {
                        loader.displayImage("file://" + PhotoRepository.getPhoto(photoFolder.coverIndex).path, (ImageView) inflate.findViewById(R.id.item_photo), displayOptions);
                    } catch (Exception e) {
                        // a missing thumbnail is not an error
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                    }
                }
                // -1 marks row 0, both in the row tag and when comparing against selectedFolderId.
                folderId = -1;
            } else {
                PhotoFolder photoFolder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                folderId = photoFolder.folderId;
                ((TextView) inflate.findViewById(R.id.new_album_name)).setText(photoFolder.name);
                TextView textView2 = (TextView) inflate.findViewById(R.id.new_album_count);
                ViewUtils.setCountText(new StringBuilder(), photoFolder.photoCount, "\uc7a5", textView2);
                try {
                    loader.displayImage("file://" + PhotoRepository.getPhoto(photoFolder.coverIndex).path, (ImageView) inflate.findViewById(R.id.item_photo), displayOptions);
                } catch (Exception e4) {
                    // a missing thumbnail is not an error
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                }
            }
            // The row is tagged with its folderId and gets the mode 0 listener; ViewUtils.tagChild
            // receives the same id for the item_photo child, and the view it returns gets the mode
            // 1 listener.
            inflate.setTag(Integer.valueOf(folderId));
            inflate.setOnClickListener(new DuplicationCheckClickListener(this, 0));

            ViewUtils.tagChild(folderId, R.id.item_photo, inflate.findViewById(R.id.item_photo), inflate).setOnClickListener(new DuplicationCheckClickListener(this, 1));

            // the first pass selects "all photos"; later passes reselect the previous folder
            if ((!this.firstLoad && this.selectedFolderId >= 0) || i != 0) {
                if (folderId == this.selectedFolderId) {
                    inflate.callOnClick();
                }
            } else {
                inflate.callOnClick();
                this.firstLoad = false;
            }
            // The last row hides lay45; with 3 folders this is row 3.
            if (i == size) {
                inflate.findViewById(R.id.lay45)
                        .setVisibility(View.GONE);
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            this.albumListLayout.addView(inflate, -1, -2);
            i++;
        }
    }

    public final void sortPhotos(int i) {
        // The grid is rebuilt from scratch out of header entries (type 1, index 0) and photo
        // entries (type 2).
        this.galleryItems.clear();
        int i3 = 0;
        // For the local source the argument picks the comparator: 0 uses 11, 1 uses 12, 2 uses 13,
        // and any other value uses 14. For a remote source the argument is ignored and nothing is
        // sorted.
        if (this.currentSource == 0) {
            if (i != 0) {
                if (i == 1) {
                    Collections.sort(this.photoIndexes, new SortComparator(12));
                } else {
                    if (i == 2) {
                        Collections.sort(this.photoIndexes, new SortComparator(13));
                    } else {
                        Collections.sort(this.photoIndexes, new SortComparator(14));
                    }
                }
            } else {
                Collections.sort(this.photoIndexes, new SortComparator(11));
            }
            // Starting from "-1" makes the first visible photo open a header, unless its date
            // string is exactly "-1".
            String arrivedate = "-1";

            String str = "";
            int lastYear = 0;
            for (int i2 = 0; i2 < this.photoIndexes.size(); i2++) {
                Boolean p = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIndexes.get(i2))).visible;
                // A null visible flag counts as visible, so only Boolean.FALSE hides a photo.
                if (p == null || p) {
                    String arrivedate2 = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIndexes.get(i2))).date;
                    // A new header is added whenever the date string differs from that of the
                    // previous visible photo, so only consecutive photos with the same string
                    // share a header.
                    if (!arrivedate.equals(arrivedate2)) {
                        // This default label stays for an empty date, for "1970.1.1", and for a
                        // string that doesn't split into at least three parts.
                        str = "\ucd2c\uc601\uc77c \uc5c6\uc74c";
                        if (!arrivedate2.equals("") && !arrivedate2.equals("1970.1.1")) {
                            // Splits on dots first and falls back to dashes. The parts are read as
                            // year, month and day, and a part that isn't a number throws
                            // NumberFormatException out of sortPhotos.
                            String[] split = arrivedate2.split("\\.");
                            if (split.length < 3) {
                                split = arrivedate2.split("-");
                            }
                            if (split.length >= 3) {
                                int parseInt = Integer.parseInt(split[0]);
                                int parseInt2 = Integer.parseInt(split[1]);
                                int parseInt3 = Integer.parseInt(split[2]);
                                // dayOfWeek receives the day first, then the year and the month,
                                // then the suffix.
                                String j = FileDownloader.dayOfWeek(parseInt3, parseInt, parseInt2, "\uc694\uc77c");
                                // the year is only shown when it changes
                                if (lastYear == parseInt) {
                                    str = String.format("%d\uc6d4 %d\uc77c %s", parseInt2, parseInt3, j);
                                } else {
                                    str = String.format("%d\ub144 %d\uc6d4 %d\uc77c %s", parseInt, parseInt2, parseInt3, j);
                                }
                                lastYear = parseInt;
                            }
                        }
                        // Comparing the raw string with today's or yesterday's date replaces even
                        // a parsed label, though lastYear has already been updated.
                        if (arrivedate2.equals(BookUtils.getTodayDate())) {
                            str = "\uc624\ub298";
                        } else if (arrivedate2.equals(BookUtils.getYesterdayDate())) {
                            str = "\uc5b4\uc81c";
                        }
                        this.galleryItems.add(new GalleryItem(0, 1, str));
                        arrivedate = arrivedate2;
                    }
                    // Each photo entry also carries the label of its current header.
                    this.galleryItems.add(new GalleryItem((Integer) this.photoIndexes.get(i2), 2, str));
                }
            }
        } else {
            // Remote sources get one photo entry per index, with an empty label and no headers.
            while (i3 < this.photoIndexes.size()) {
                this.galleryItems.add(new GalleryItem((Integer) this.photoIndexes.get(i3), 2, ""));
                i3++;
            }
        }
        // Refreshes the grid once galleryItems has been filled again.
        setupPhotoList();
    }
}
