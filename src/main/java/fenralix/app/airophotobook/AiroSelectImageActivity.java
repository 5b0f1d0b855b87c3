/*
 * Lets the user pick photos for a product from the device gallery or from one of several online
 * sources, then hands the picks on to the make screen once at least 23 are chosen. onClick
 * switches sources. When a source's loginState is 0 it starts a login activity for a result;
 * otherwise it fills photoIndices with every index of that source's photos. buildPhotoList turns
 * photoIndices into the flat displayItems list the recycler adapter shows: date headers followed
 * by their photos for the gallery, a plain list otherwise. updateView redraws the grid and the
 * counter. Picks live in the static SelectionStore.selectedItems, matched by photo id plus source
 * number.
 */
package fenralix.app.airophotobook;

import android.app.Activity;
import app.callbacks.MultiTypeCallback;
import app.content.BookUtils;
import app.content.PathConstants;
import content.PhotoCopyTask;
import app.instagram.HandlerCallback;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;
import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import model.SelectionStore;
import ixritra.ActivityHolder;
import ixritra.SelectionCallback;
import ixritra.TextStyleDialog;
import app.upload.AddPhotoDialog;
import app.upload.CancelConfirmDialog;
import app.upload.MessageDialog3;

import fileutils.FileUtils;

import gridlayout.SpacingDecoration;

import helpers.FileDownloader;

import target.LoadingViewTarget;

import com.nostra13.universalimageloader.core.ImageLoader;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import storage.CallbackReceiver;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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

import fenralix.app.R;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.SortComparator;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;
import fenralix.app.utils.CircleProgressbar;
import fenralix.app.utils.HorizontalListView;

/**
 * Screen where the user picks photos for a ixritra, from the local gallery or from a logged-in
 * online source. Selections live in the shared SelectionStore, so they survive switching between
 * sources and are read by the next screen.
 */
public class AiroSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {

    /**
     * Doubles as the plain number 0 all through the class: the gallery sourceType, the "not logged
     * in" loginState, the first sort type, the all-photos row and the handler message code.
     */
    public static final int DEFAULT_MODE = 0;

    public CircleProgressbar progressBar;
    public TextView titleText;
    public int productType;
    public int thumbSize = 96;

    public Boolean hasChanged = false;

    // ── Adapter / Adapter Data ────────────────────────────────────────────────

    public SelectImageAdapter photoAdapter;
    /**
     * The adapter is built on this very list, so clearing and refilling it and then calling
     * notifyDataSetChanged is how the grid changes. Each header row is followed directly by its
     * photo rows, and a header's children hold the display positions of those rows.
     */
    public final ArrayList<GalleryItem> displayItems = new ArrayList<>();

    // ── Photo Data ────────────────────────────────────────────────────────────

    public final ArrayList photoList = new ArrayList<>();
    public final ArrayList folderList = new ArrayList<>();
    public final ArrayList selectedList = new ArrayList<>();
    public final ArrayList uploadList = new ArrayList<>();
    public final ArrayList resultList = new ArrayList<>();
    /**
     * Indices into the current source's photo Vector, in display order. A source switch refills it
     * with 0..n-1, and buildPhotoList sorts it for the gallery source.
     */
    public final ArrayList<Integer> photoIndices = new ArrayList<>();
    public final ArrayList tempList = new ArrayList<>();

    // ── Folder / Grouping ─────────────────────────────────────────────────────

    public RelativeLayout allPhotosPanel;
    public RelativeLayout folderPanel;
    public RecyclerView photoRecyclerView;
    public LinearLayout folderListLayout;

    /**
     * Also picks where photo data is read: 0 reads PhotoRepository.photos, any other value reads
     * that entry of SelectionStore.sources.
     */
    public int sourceType; // 0=local, 1=kakao, 2=google, 3=facebook, 4=instagram
    /**
     * showFolders clicks the row whose folder id equals this value; the all-photos row carries -1.
     */
    public int selectedIndex;

    /**
     * pendingFolder and pendingCount are set by toggleFolderSelection just before it starts its
     * PhotoProcessTask.
     */
    public PhotoFolder selectedFolder;
    public GalleryItem pendingFolder;

    // ── Image Processing ──────────────────────────────────────────────────────

    public int maxWidth = 800;
    public int maxHeight = 800;
    public int pendingIndex = DEFAULT_MODE;
    public int pendingCount = DEFAULT_MODE;

    // ── Mode / State Flags ────────────────────────────────────────────────────

    public boolean isLoaded = false;
    public boolean firstLaunch = true;
    public boolean selectionMode = false;
    public boolean selectAllMode = false;
    public boolean firstResume = true;
    public LinearLayout selectModeBar;
    public LinearLayout bottomLayout;
    public String keyword = "";
    /**
     * Indices into SelectionStore.sources and values of SelectedItem.source. Note that localSource
     * is 1 and goes with the first login screen, while the gallery itself is 0.
     */
    public final int localSource = 1;
    public final int googleSource = 2;
    public final int facebookSource = 3;
    public final int instagramSource = 4;

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    public final int refreshRequest = 10;
    public final int kakaoRequest = 21;
    public final int googleRequest = 22;
    public final int facebookRequest = 23;
    public final int instagramRequest = 24;
    /**
     * Replaced in onCreate when the lookup there succeeds.
     */
    public Vector selectedPhotos = new Vector<>();

    // ── Handlers ──────────────────────────────────────────────────────────────

    public final Handler thumbnailHandler = new Handler(new ActivityHolder(this, 1));
    public final Handler reloadHandler = new Handler(new ActivityHolder(this, 0));

    // ── Broadcast / Task Receiver ─────────────────────────────────────────────

    public final CallbackReceiver galleryReceiver = new CallbackReceiver(16, this, false);

    // ─────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, LocalBroadcastManager would keep
        // delivering to the destroyed activity and keep it reachable.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(galleryReceiver);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixritra_create_layout);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("gallery_broadcast_sending");
        LocalBroadcastManager.getInstance(this).registerReceiver(galleryReceiver, intentFilter);

        // Defaults to 3 when the extra is absent, and is passed on unchanged to the make screen.
        productType = getIntent().getIntExtra("Product", 3);
        maxWidth = 800;
        maxHeight = 800;

        titleText = (TextView) findViewById(R.id.btn_title_text);
        folderListLayout = (LinearLayout) findViewById(R.id.folder_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        ImageView loadingImage = (ImageView) findViewById(R.id.loading_image);

        LoadingViewTarget target = new LoadingViewTarget(loadingImage, 1);

        // Glide loads the progress drawable into the loading image through the custom target.
        com.bumptech.glide.RequestBuilder gifBuilder = com.bumptech.glide.Glide.with(this).asDrawable().load(R.drawable.progress_wheel);
        gifBuilder.into(target);

        RelativeLayout loadingView = (RelativeLayout) findViewById(R.id.loading_view);
        selectModeBar = (LinearLayout) findViewById(R.id.select_layout);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
        allPhotosPanel = (RelativeLayout) findViewById(R.id.layout_all);
        GridView gridView = (GridView) findViewById(R.id.gridview);

        photoRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        folderPanel = (RelativeLayout) findViewById(R.id.album_view);
        // Hidden while the views are wired up, then shown again after the first updateView.
        folderPanel.setVisibility(View.GONE);

        progressBar = (CircleProgressbar) findViewById(R.id.progress_bar);

        findViewById(R.id.btn_selected).setVisibility(View.GONE);
        findViewById(R.id.btn_next_double).setVisibility(View.GONE);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_create).setOnClickListener(this);
        findViewById(R.id.btn_add_photo).setOnClickListener(this);
        findViewById(R.id.btn_all).setOnClickListener(this);
        findViewById(R.id.btn_album_local).setOnClickListener(this);
        findViewById(R.id.btn_album_google).setOnClickListener(this);
        findViewById(R.id.btn_album_face).setOnClickListener(this);
        findViewById(R.id.btn_album_insta).setOnClickListener(this);
        findViewById(R.id.btn_album_title).setOnClickListener(this);

        // The title is only set here when PhotoRepository.loadedPhotos has entries.
        if (PhotoRepository.loadedPhotos.size() > 0)
            titleText.setText("모든 사진");

        // The first call builds the adapter on a still empty displayItems.
        updateView();

        selectModeBar.setVisibility(View.GONE);
        allPhotosPanel.setVisibility(View.GONE);
        folderPanel.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        // Posts message 0 with a 50 ms delay, so whatever reloadHandler does runs after onCreate
        // has returned.
        reloadHandler.sendEmptyMessageDelayed(DEFAULT_MODE, 50L);

        // Any exception is swallowed, for example ArrayIndexOutOfBoundsException from
        // Vector.elementAt when sources has fewer than five entries. selectedPhotos then keeps its
        // empty Vector.
        try {
            selectedPhotos = ((PhotoGroup) SelectionStore.sources.elementAt(instagramSource)).photos;
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The first resume only clears the flag. Later resumes rebuild the folder panel only when
        // isGalleryChanged reports a change.
        if (!firstResume) {
            if (isGalleryChanged()) {
                showFolders();
            }
        } else {
            firstResume = false;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled login or any other non-OK result leaves the screen as it was.
        if (resultCode != Activity.RESULT_OK)
            return;

        // refreshRequest only redraws. Each login request below repeats the steps onClick takes
        // for an already logged-in source, so a successful login lands straight on that source's
        // photo list.
        if (requestCode == refreshRequest)
            updateView();
        else if (requestCode == kakaoRequest) {

            sourceType = localSource;
            titleText.setText("카카오스토리");

            folderPanel.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_add_photo).setVisibility(View.GONE);
            allPhotosPanel.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.btn_action)).setImageResource(R.drawable.list_icon);

            selectModeBar.setVisibility(View.GONE);

            photoIndices.clear();
            // For example, a source holding 3 photos gives photoIndices [0, 1, 2]. Since
            // sourceType is not 0, buildPhotoList lists them in that order with no headers.
            for (int i = 0; i < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++)
                photoIndices.add(i);

            buildPhotoList(0);

        } else if (requestCode == googleRequest) {

            sourceType = googleSource;
            titleText.setText("구글드라이브");

            folderPanel.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_add_photo).setVisibility(View.GONE);
            allPhotosPanel.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.btn_action)).setImageResource(R.drawable.list_icon);

            selectModeBar.setVisibility(View.GONE);

            photoIndices.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++)
                photoIndices.add(i);

            buildPhotoList(0);


        } else if (requestCode == facebookRequest) {

            sourceType = facebookSource;
            titleText.setText("페이스북");

            folderPanel.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_add_photo).setVisibility(View.GONE);
            allPhotosPanel.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.btn_action)).setImageResource(R.drawable.list_icon);

            selectModeBar.setVisibility(View.GONE);

            photoIndices.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++)
                photoIndices.add(i);

            buildPhotoList(0);

        } else if (requestCode == instagramRequest) {

            sourceType = instagramSource;
            titleText.setText("인스타그램");

            folderPanel.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_add_photo).setVisibility(View.GONE);
            allPhotosPanel.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.btn_action)).setImageResource(R.drawable.list_icon);

            selectModeBar.setVisibility(View.GONE);

            photoIndices.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++)
                photoIndices.add(i);

            buildPhotoList(0);
        }
    }

    @Override
    public final void onBackPressed() {
        // Back always asks for confirmation first. What follows the dismissal is decided by the
        // TextStyleDialog listener built with 1.
        CancelConfirmDialog dialog = new CancelConfirmDialog(this, "\n사진선택을 취소하고 메인으로\n이동하시겠습니까?");
        dialog.setOnDismissListener(new TextStyleDialog(this, 1));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_add_photo:
                // The add-photo dialog uses the same listener class with 0.
                AddPhotoDialog addDialog = new AddPhotoDialog(this);
                addDialog.setOnDismissListener(new TextStyleDialog(this, 0));
                addDialog.show();
                break;
            case R.id.btn_album_title:
            case R.id.btn_all:
                // Title and all buttons share one toggle. The first tap opens the all-photos panel
                // and the select bar. The second tap goes back to the current source's view by
                // re-running that source's button click, which sets selectionMode to false again,
                // or by calling showFolders for source 0.
                if (!selectionMode) {
                    ((TextView) findViewById(R.id.btn_title_text)).setText("모든 사진");

                    allPhotosPanel.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.btn_action)).setImageResource(R.drawable.grid_icon);

                    folderPanel.setVisibility(View.GONE);
                    selectModeBar.setVisibility(View.VISIBLE);
                    selectionMode = true;
                } else {
                    selectionMode = false;

                    if (sourceType == DEFAULT_MODE)
                        showFolders();
                    else if (sourceType == localSource)
                        onClick(findViewById(R.id.btn_album_local));
                    else if (sourceType == googleSource)
                        onClick(findViewById(R.id.btn_album_google));
                    else if (sourceType == facebookSource)
                        onClick(findViewById(R.id.btn_album_face));
                    else if (sourceType == instagramSource)
                        onClick(findViewById(R.id.btn_album_insta));
                }
                break;
            case R.id.btn_album_local:
                selectionMode = false;

                // A loginState of 0 sends the user to the login activity. The result comes back
                // through onActivityResult under kakaoRequest, and the return leaves onClick at
                // once.
                if (((PhotoGroup) SelectionStore.sources.elementAt(localSource)).loginState == DEFAULT_MODE) {
                    Intent intentKaKao = new Intent(this, NewKaKaoLoginActivity.class);
                    startActivityForResult(intentKaKao, kakaoRequest);
                    overridePendingTransition(0, 0);

                    return;
                } else {
                    sourceType = localSource;
                    titleText.setText("카카오스토리");

                    folderPanel.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_add_photo).setVisibility(View.GONE);
                    allPhotosPanel.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.btn_action)).setImageResource(R.drawable.list_icon);

                    selectModeBar.setVisibility(View.GONE);

                    photoIndices.clear();
                    // Every photo of the source is listed, in stored order; buildPhotoList adds no
                    // headers for this source.
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++)
                        photoIndices.add(i);

                    buildPhotoList(0);
                }
                break;
            case R.id.btn_album_google:
                selectionMode = false;

                // Same flow as the branch above, with googleSource, its login activity and
                // googleRequest.
                if (((PhotoGroup) SelectionStore.sources.elementAt(googleSource)).loginState == DEFAULT_MODE) {
                    Intent intentKaKao = new Intent(this, GoogleSignInActivity.class);
                    startActivityForResult(intentKaKao, googleRequest);
                    overridePendingTransition(0, 0);

                    return;
                } else {
                    sourceType = googleSource;
                    titleText.setText("구글드라이브");

                    folderPanel.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_add_photo).setVisibility(View.GONE);
                    allPhotosPanel.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.btn_action)).setImageResource(R.drawable.list_icon);

                    selectModeBar.setVisibility(View.GONE);

                    photoIndices.clear();
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++)
                        photoIndices.add(i);

                    buildPhotoList(0);
                }
                break;
            case R.id.btn_album_face:
                selectionMode = false;

                // Same flow again, with facebookSource and facebookRequest.
                if (((PhotoGroup) SelectionStore.sources.elementAt(facebookSource)).loginState == DEFAULT_MODE) {
                    Intent intentKaKao = new Intent(this, FacebookLoginActivity.class);
                    startActivityForResult(intentKaKao, facebookRequest);
                    overridePendingTransition(0, 0);

                    return;
                } else {
                    sourceType = facebookSource;
                    titleText.setText("페이스북");

                    folderPanel.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_add_photo).setVisibility(View.GONE);
                    allPhotosPanel.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.btn_action)).setImageResource(R.drawable.list_icon);

                    selectModeBar.setVisibility(View.GONE);

                    photoIndices.clear();
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++)
                        photoIndices.add(i);

                    buildPhotoList(0);
                }
                break;
            case R.id.btn_album_insta:
                selectionMode = false;

                // Same flow again, with instagramSource and instagramRequest.
                if (((PhotoGroup) SelectionStore.sources.elementAt(instagramSource)).loginState == DEFAULT_MODE) {
                    Intent intentKaKao = new Intent(this, InstagramLoginActivity.class);
                    startActivityForResult(intentKaKao, instagramRequest);
                    overridePendingTransition(0, 0);

                    return;
                } else {
                    sourceType = instagramSource;
                    titleText.setText("인스타그램");

                    folderPanel.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_add_photo).setVisibility(View.GONE);
                    allPhotosPanel.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.btn_action)).setImageResource(R.drawable.list_icon);

                    selectModeBar.setVisibility(View.GONE);

                    photoIndices.clear();
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++)
                        photoIndices.add(i);

                    buildPhotoList(0);
                }
                break;
            case R.id.btn_create:
                // With fewer than 23 picks a message is shown and nothing else happens; 23 or more
                // goes on.
                if (SelectionStore.selectedItems.size() < 23) {
                    new MessageDialog3(this, "23장의 사진을 선택해 주십시오.", 1).show();
                    return;
                } else {
                    ArrayList arrayUris = new ArrayList<>();
                    ArrayList arraySources = new ArrayList();

                    // collect selected online photos that are not downloaded yet
                    for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
                        SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(i);

                        // Only online picks can need a download; gallery picks (source 0) are
                        // skipped.
                        if (selectedItem.source != DEFAULT_MODE) {

                            // id.intValue() is used as the position in that source's photos
                            // Vector.
                            PhotoItem2 item = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(selectedItem.source)).photos.elementAt(selectedItem.id.intValue());

                            // The expected local copy is that source's SOURCE_DIRS entry plus the
                            // file name. When it already exists the pick is skipped. With 5 online
                            // picks of which 2 are on disk, arrayUris ends with 3 entries.
                            File file = new File(PathConstants.SOURCE_DIRS[selectedItem.source] + item.fileName);

                            if (!FileUtils.exists(file)) {
                                arrayUris.add(item.url);
                                // arrayUris and arraySources grow together, so entry k of one
                                // matches entry k of the other.
                                arraySources.add(PathConstants.SOURCE_DIRS[selectedItem.source] + item.fileName);
                            }
                        }
                    }

                    // the make step (IxritraLoadTask) reads each pick's photo as its index
                    for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
                        ((SelectedItem) SelectionStore.selectedItems.get(i)).index = ((SelectedItem) SelectionStore.selectedItems.get(i)).id;
                    }

                    // When downloads are pending this branch only starts PhotoCopyTask and does
                    // not open the make screen itself.
                    if (arrayUris.size() > 0) {
                        PhotoCopyTask task = new PhotoCopyTask(this);
                        task.urls = arrayUris;
                        task.paths = arraySources;
                        task.execute();
                    } else {
                        // With nothing to download the make screen opens at once, and finish()
                        // keeps this screen out of the back stack.
                        Intent intent = new Intent(this, AiroMakeIxritraActivity.class);
                        intent.putExtra("Product", productType);

                        startActivity(intent);

                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
                break;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Sort / Grouping
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Checks or unchecks all photos under the header at the given adapter position.
     * Unchecking removes them from the selection at once; checking is left to a background task.
     */
    public static void toggleFolderSelection(AiroSelectImageActivity activity, int position) {
        // Requires photoAdapter to exist and position to lie inside its data; the header is read
        // from the adapter's data at that position.
        toggleFolderSelection(activity, position, (GalleryItem) activity.photoAdapter.getData().get(position));
    }

    /** header: the header at position, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleFolderSelection(AiroSelectImageActivity activity, int position, GalleryItem header) {
        // The header's photos are the rows that follow position: the method reads its children and
        // then walks those rows.
        if (header.children.size() == 0)
            return;

        // When the header is already checked, unchecking runs right here for each of its photos
        // and ends with a redraw.
        ArrayList children = header.children;
        if (header.checked) {
            header.checked = false;
            PhotoItem photo = null;
            // offset runs from 1 to children.size(), so the method reads the rows right after
            // position. This relies on the contiguous layout buildPhotoList produces.
            for (int offset = 1; offset <= children.size(); offset++) {
                // the photos of a header follow it directly in the list
                int photoIndex = ((GalleryItem) activity.photoAdapter.getData().get(position + offset)).index;
                int source = activity.sourceType;
                Long id;
                // photo is only assigned for source 0. The found item's source equals source, so
                // photo.selected below is only touched when photo was set.
                if (source == 0) {
                    photo = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                    id = photo.id;
                } else {
                    PhotoItem2 cloudPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(source)).photos.elementAt(photoIndex);
                    id = cloudPhoto.id;
                }

                ArrayList selected = SelectionStore.selectedItems;
                int found = -1;
                // Linear search for the pick with the same id and source, costing O(selected) per
                // photo.
                for (int k = 0; k < selected.size(); k++) {
                    SelectedItem item = (SelectedItem) selected.get(k);
                    if (item.id.equals(id) && item.source == source) {
                        found = k;
                        break;
                    }
                }

                // Photos that are not selected are left alone.
                if (found >= 0) {
                    SelectedItem item = (SelectedItem) selected.get(found);
                    if (item.source == 0) {
                        photo.selected = false;
                    }
                    SelectionStore.removeItem(selected, item);
                }
            }
            activity.updateView();
            return;
        }

        // Checking is not done here: the header and its photo count are stored before
        // PhotoProcessTask(13) starts.
        activity.pendingFolder = header;
        activity.pendingCount = children.size();
        new PhotoProcessTask(activity, 13, false).execute();
    }

    /**
     * Marks the header at the given index as checked when every photo under it is selected.
     */
    public final void updateFolderCheck(int headerIndex) {
        // Counts the header's photos in order and stops at the first one that is not selected.
        // Example: 4 photos with the third unselected stops at 2, and 2 != 4 leaves the header
        // unchecked. A header with no children counts 0 == 0 and becomes checked.
        GalleryItem header = displayItems.get(headerIndex);
        int checkedCount = 0;
        while (checkedCount < header.children.size()) {
            // children hold display positions; the photo row at that position carries the index
            // into the source's photo Vector.
            int photoIndex = displayItems.get((Integer) header.children.get(checkedCount)).index;
            int source = sourceType;
            // The id comes from PhotoRepository for source 0 and from SelectionStore.sources
            // otherwise, so it matches the way picks are stored.
            Long id = source == 0 ? Long.valueOf(((PhotoItem) PhotoRepository.photos.elementAt(photoIndex)).id)
                    : Long.valueOf(((PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(source)).photos.elementAt(photoIndex)).id);

            ArrayList selected = SelectionStore.selectedItems;
            int found = -1;
            for (int k = 0; k < selected.size(); k++) {
                SelectedItem item = (SelectedItem) selected.get(k);
                if (item.id.equals(id) && item.source == source) {
                    found = k;
                    break;
                }
            }

            if (found < 0)
                break;
            checkedCount++;
        }

        header.checked = checkedCount == header.children.size();
    }

    /**
     * Builds the flat GalleryItem list shown in the grid. Local photos are sorted and
     * grouped under date headers; online photos are listed as they are.
     *
     * @param sortType selects the comparator used for local photos
     */
    public final void buildPhotoList(int sortType) {
        // header keeps the text of the current group. mode keeps the year of the last parsed
        // header and starts at 0. previousDate starts at "-1", so the first valid photo opens a
        // header.
        String header = "";
        int mode = DEFAULT_MODE;
        String previousDate = "-1";
        int currentHeaderIndex = -1;
        GalleryItem galleryItem = null;

        displayItems.clear();

        if (sourceType == DEFAULT_MODE) {
            // Only the gallery source is sorted. Sort types 0, 1 and 2 pick comparators 10, 11 and
            // 12; every other value falls to 13.
            if (sortType == DEFAULT_MODE)
                Collections.sort(photoIndices, new SortComparator(10));
            else if (sortType == 1)
                Collections.sort(photoIndices, new SortComparator(11));
            else if (sortType == 2)
                Collections.sort(photoIndices, new SortComparator(12));
            else
                Collections.sort(photoIndices, new SortComparator(13));

            for (int i = 0; i < photoIndices.size(); i++) {
                Boolean exists = ((PhotoItem) PhotoRepository.photos.elementAt(photoIndices.get(i))).valid;

                // A null valid counts as present; only an explicit false drops the photo.
                if (exists != null && !exists)
                    continue;

                String date = ((PhotoItem) PhotoRepository.photos.elementAt(photoIndices.get(i))).date;
                // A new header starts only when the date differs from the previous kept photo's
                // date, so equal dates form one group only when the sort puts them next to each
                // other.
                if (!previousDate.equals(date)) {
                    previousDate = date;

                    // This default text stays for an empty date, for "1970.1.1", and for a date
                    // that gives fewer than three parts.
                    header = "촬영일 없음";
                    if (!date.equals("") && !date.equals("1970.1.1")) {
                        // Splits on dots first and falls back to dashes when that gives fewer than
                        // three parts. A part that is not a number makes Integer.valueOf throw,
                        // and nothing here catches it.
                        String[] dateParts = date.split("\\.");
                        if (dateParts.length < 3)
                            dateParts = date.split("-");

                        if (dateParts.length >= 3) {
                            int year = Integer.valueOf(dateParts[0]);
                            int month = Integer.valueOf(dateParts[1]);
                            int day = Integer.valueOf(dateParts[2]);

                            String dayOfWeek = FileDownloader.getDayOfWeek(day, year, month, "요일");
                            // The year is shown only when it differs from the previous header's
                            // year. The first header therefore shows it, and later headers in the
                            // same year show only month and day.
                            header = mode == year ? String.format("%d월 %d일 %s", month, day, dayOfWeek) : String.format("%d년 %d월 %d일 %s", year, month, day, dayOfWeek);

                            mode = year;
                        }
                    }

                    // Today and yesterday replace the formatted text when the raw date string
                    // equals BookUtils' strings.
                    if (date.equals(BookUtils.getTodayDate()))
                        header = "오늘";
                    else if (date.equals(BookUtils.getYesterdayDate()))
                        header = "어제";

                    // The previous header's children are complete once a new date appears, so its
                    // checked state is computed now, before the new header takes its place.
                    if (currentHeaderIndex != -1) {
                        updateFolderCheck(currentHeaderIndex);
                    }

                    // The header row goes in before its photos; currentHeaderIndex keeps its
                    // position for the photo rows and for updateFolderCheck.
                    galleryItem = new GalleryItem(DEFAULT_MODE, 1, header);
                    displayItems.add(galleryItem);
                    currentHeaderIndex = displayItems.size() - 1;
                }

                // Each photo row records its photo index, its group text and its header's
                // position. The PhotoItem also gets its own display position back in listPosition.
                displayItems.add((new GalleryItem(photoIndices.get(i), header, currentHeaderIndex)));
                ((PhotoItem) PhotoRepository.photos.elementAt(photoIndices.get(i))).listPosition = displayItems.size() - 1;

                // galleryItem is set by now, because the "-1" start of previousDate makes the
                // first kept photo open a header.
                galleryItem.children.add(displayItems.size() - 1);
            }

            // The last group has no following date change to close it, so it is checked here.
            if (currentHeaderIndex != -1) {
                updateFolderCheck(currentHeaderIndex);
            }
        } else {
            // Online sources get type-2 rows with empty text, in photoIndices order and with no
            // headers.
            for (int i = 0; i < photoIndices.size(); i++)
                displayItems.add((new GalleryItem(photoIndices.get(i), 2, "")));
        }

        updateView();
    }

    // ─────────────────────────────────────────────────────────────────────────
    // UI Update
    // ─────────────────────────────────────────────────────────────────────────

    public final void updateView() {

        // Listeners, decoration and adapter are attached only on the first call; later calls only
        // notify. Attaching them again would stack duplicate touch and scroll listeners and
        // decorations.
        if (photoAdapter == null) {
            photoAdapter = new SelectImageAdapter(this, displayItems, 22);
            com.google.android.gms.internal.ads.c_2.s(photoRecyclerView, 3);
            photoRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 22));

            MultiTypeCallback headerCallback = new MultiTypeCallback(this, 16);
            RecyclerView recyclerView = photoRecyclerView;
            SpacingDecoration headerSpanDecoration = new SpacingDecoration();
            // -1 is the ARGB int 0xFFFFFFFF, that is, opaque white.
            headerSpanDecoration.backgroundColor = -1;
            headerSpanDecoration.listener = headerCallback;
            headerSpanDecoration.dividerHeight = 1;
            recyclerView.addItemDecoration(headerSpanDecoration);

            photoRecyclerView.setAdapter(photoAdapter);
            photoRecyclerView.addOnScrollListener(new RecyclerScrollListener(this, 24));
        } else {
            photoAdapter.notifyDataSetChanged();
        }

        HorizontalListView listView = (HorizontalListView) findViewById(R.id.hlistview);

        // The counter and the picked-photo strip are only updated when the counter view exists and
        // the static list is set.
        if (findViewById(R.id.selectedcnt) != null && SelectionStore.selectedItems != null) {
            TextView tvCount = (TextView) findViewById(R.id.selectedcnt);
            StringBuilder builder = new StringBuilder("<font color='#ffc73c'>");
            builder.append(SelectionStore.selectedItems.size()).append("</font>장 / <font color='#ffffff'>");
            tvCount.setText(Html.fromHtml(builder.append(PhotoRepository.photos.size()).append("</font>장").toString()));

            // The strip's adapter is made once and only notified on later calls.
            if (selectedAdapter == null) {
                selectedAdapter = new SelectedPhotoAdapter(this, new SelectionCallback(this, 2), displayOptions, imageLoader);
                listView.setAdapter(selectedAdapter);
            }
            selectedAdapter.notifyDataSetChanged();

            // Each call makes a new Handler that sends message 0 to HandlerCallback with the strip
            // after 300 ms.
            Handler scrollHandler = new Handler(new HandlerCallback(this, listView, 21));
            scrollHandler.sendEmptyMessageDelayed(DEFAULT_MODE, 300L);

            // With 0 picks a prompt is shown, with 1 to 22 the number still needed (for example 20
            // picks shows 3), and from 23 on the count picked.
            if (SelectionStore.selectedItems.size() == 0) {
                ((TextView) findViewById(R.id.selectedcnt)).setText("커버에 넣을 사진을 선택해주세요.");
            } else if (SelectionStore.selectedItems.size() < 23) {
                ((TextView) findViewById(R.id.selectedcnt)).setText(String.format("아이로에게 %d장의 사진을 더 선택해주세요.", 23 - SelectionStore.selectedItems.size()));
            } else {
                ((TextView) findViewById(R.id.selectedcnt)).setText(String.format("%d장의 사진을 선택하셨습니다.(최대 100장)", SelectionStore.selectedItems.size()));
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Folder Panel
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Fills the folder list with an "all photos" row followed by one row per local folder.
     */
    public final void showFolders() {

        // Clearing first keeps repeated calls, such as from onResume, from stacking rows.
        folderListLayout.removeAllViews();

        int size = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        ImageLoader loader = imageLoader;

        // size + 1 rows: row 0 is all photos and row i shows folder i - 1, so 3 folders give 4
        // rows.
        for (int i = 0; i < size + 1; i++) {
            View v = inflater.inflate(R.layout.photo_select_item, null);

            // The all-photos row keeps -1 as its tag; folder rows take their folder id.
            int folderId = -1;
            if (i == DEFAULT_MODE) {
                ((TextView) v.findViewById(R.id.text_title)).setText("모든 사진");
                TextView textCount = (TextView) v.findViewById(R.id.text_count);
                StringBuilder sb = new StringBuilder();
                sb.append(PhotoRepository.photos.size()).append("장");
                textCount.setText(sb);

                // The all-photos row borrows the first folder's cover, and has none when there are
                // no folders.
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder g = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    // Any failure to find or show the cover is ignored, and the row is added
                    // without a thumbnail.
                    try {
                        String cover = PhotoRepository.getPhoto(g.coverIndex).path;

                        loader.displayImage("file://" + cover, (ImageView) v.findViewById(R.id.image_thumbnail), displayOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            } else {
                PhotoFolder g = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                folderId = g.id;

                ((TextView) v.findViewById(R.id.text_title)).setText(g.name);
                TextView textCount = (TextView) v.findViewById(R.id.text_count);
                StringBuilder sb = new StringBuilder();
                sb.append(g.count).append("장");
                textCount.setText(sb);

                try {
                    String cover = PhotoRepository.getPhoto(g.coverIndex).path;

                    loader.displayImage("file://" + cover, (ImageView) v.findViewById(R.id.image_thumbnail), displayOptions);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            // Row and thumbnail carry the same folder id but take different SelectionCallback
            // modes, 0 for the row and 1 for the thumbnail.
            v.setTag(folderId);
            v.setOnClickListener(new SelectionCallback(this, DEFAULT_MODE));

            View folderButton = v.findViewById(R.id.image_thumbnail);
            folderButton.setTag(folderId);
            folderButton.setOnClickListener(new SelectionCallback(this, 1));

            // Read as (!firstLaunch && selectedIndex >= 0) || i != 0. A folder row is clicked when
            // its id equals selectedIndex. The all-photos row is clicked only on the first launch
            // or when selectedIndex is negative, and that click clears firstLaunch.
            if (!firstLaunch && selectedIndex >= DEFAULT_MODE || i != DEFAULT_MODE) {
                if (folderId == selectedIndex) {
                    v.callOnClick();
                }
            } else {
                v.callOnClick();
                firstLaunch = false;
            }

            // The last row hides its divider.
            if (i == size)
                v.findViewById(R.id.off_horizontal_divider).setVisibility(View.GONE);

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            folderListLayout.addView(v, -1, -2);
        }
    }

}
