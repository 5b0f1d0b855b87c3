/*
 * Lets the user fill the photo frames of a sticker product's pages, from device photos or from
 * four cloud sources, and then starts the product editor. onCreate builds selectStatus (one
 * Boolean per frame) and pageSizes (each frame's required pixel size) from the static
 * stickerPages. buildGroupItems flattens groupPhotoIndexes into date headers and photo cells for
 * the recycler. Each selection in the shared SelectionStore.selectedItems records a source, photo
 * id, page and slot, and every change must also update selectStatus, the photo's selectCount and
 * the headers' checked flags before the adapters refresh. autoFill places photos into free slots
 * after format and size checks, and startMakeProduct turns the filled slots into
 * stickerBook.pageImages.
 */
package fenralix.app.sticker;

import app.model.PhotoItem2;
import app.model.PhotoGroup;
import app.model.SelectedItem;
import fenralix.app.R;
import model.SelectionStore;

import app.instagram.ActivityTask;
import app.instagram.SelectImageAdapter;
import app.instagram.RecyclerTouchListener;
import app.instagram.RecyclerScrollListener;
import app.instagram.HandlerCallback;

import app.upload.ConfirmDialog;
import app.upload.MessageDialog3;
import app.upload.ProgressDialog;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;

import app.ixritra.db.PhotoDbHelper;
import fileutils.FileUtils;
import gridlayout.SpacingDecoration;
import helpers.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import storage.CartHolder;
import text.StringUtils;
import listeners.BitmapPaint;
import views.GalleryItemSelectListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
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

import androidx.fragment.app.V_2;
import androidx.recyclerview.widget.RecyclerView;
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
import fenralix.app.dicabook.SelectionDismissListener;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.ImageSize;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.magnet.MagnetMakeProductActivity;
import fenralix.app.newcalendar.DesignSaveTask;
import fenralix.app.output.DialogCloseListener;
import fenralix.app.ixritra.ItemClickDialogListener;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.photoprint.id.SortComparator;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.utils.OneFlingGallery;

/**
 * Uses selectStatus, selectedPhotoAdapter, imageOptions, imageLoader and isGalleryChanged without
 * declaring them, so they come from PhotoPrintBaseActivity. selectStatus is the per-page list of
 * per-frame Boolean flags that every selection path here reads and writes.
 */
public class StickerSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    /**
     * Static, so the product activities and the preview adapter read the same book. onCreate reads
     * it from the Sticker extra only while it is still null, so a book left from an earlier screen
     * is reused as is.
     */
    public static StickerBook stickerBook;
    /**
     * Static list of StickerPage2 objects, one per page with its frames. If it is null when
     * onCreate runs, selectStatus and pageSizes stay empty, and the slot search in autoFill has
     * nothing to look at.
     */
    public static Vector stickerPages;
    public LinearLayout folderListLayout;
    public LinearLayout folderListHeader;
    public LinearLayout selectedPhotosLayout;
    public LinearLayout photoGridLayout;
    public TextView titleText;
    public RelativeLayout groupPanel;
    /**
     * The header whose photos wait to be selected together. It is set together with pendingCount
     * and groupProcessDone just before PhotoProcessTask starts in toggleGroupSelection.
     */
    public GalleryItem pendingItem;
    public RecyclerView groupRecyclerView;
    public RelativeLayout photoContainer;
    public SelectImageAdapter groupAdapter;
    /**
     * Exclusive upper bound of the photo index that autoFill walks. The fill-all click sets it to
     * the photo count of the current source or folder before it calls autoFill(0).
     */
    public int maxPerPage;
    /**
     * The folder being shown. A negative value means all photos, which matches the -1 tag that
     * showFolderList gives the first row.
     */
    public int folderIndex;
    public PhotoFolder selectedFolder;
    public RelativeLayout previewPanel;
    public RelativeLayout toggleButton;
    public OneFlingGallery previewGallery;
    public StickerPreviewPageAdapter previewAdapter;
    public TextView pageCountText;
    /**
     * Number of photos the product needs, copied from stickerBook.photoCount. Selection stops at
     * this number, and the finish button accepts the selection only at exactly this count.
     */
    public int maxPhotoCount;
    /**
     * The source codes double as indexes into SelectionStore.photoGroups. The cloud buttons in
     * onClick read photoGroups entries 1 to 4, which equal these values, and 0 means device photos
     * held in PhotoRepository.
     */
    public final int sourceKakao;
    public final int sourceGoogle;
    public final int sourceFacebook;
    public final int sourceInstagram;
    /**
     * Request codes for startActivityForResult. onActivityResult tells the select-status screen
     * and the four login screens apart by them.
     */
    public final int requestSelectStatus;
    public final int requestKakaoLogin;
    public final int requestGoogleLogin;
    public final int requestFacebookLogin;
    public final int requestInstagramLogin;
    /**
     * Current photo source, 0 for device photos or one of the source constants. It decides which
     * list photoIndex and photoId values point into.
     */
    public int sourceType;
    /**
     * Flat list behind groupAdapter. For device photos it holds header items, each followed by its
     * photo cells; for cloud sources it holds only photo cells, all built with type 2.
     */
    public final ArrayList groupItems;
    public int sortMode;
    /**
     * Labels of the sort dialog. buildGroupItems maps choice 0 to SortComparator(5) and choice 1
     * to SortComparator(6).
     */
    public final String[] sortOptions;
    /**
     * Display order of the photos. For device photos it holds indexes into PhotoRepository.photos,
     * sorted in buildGroupItems. For cloud sources it is 0 to n-1 in load order.
     * findGroupItemPosition and the device branch of autoFill look up a sorted position in it.
     */
    public final ArrayList groupPhotoIndexes;
    /**
     * One list per page, with one ImageSize per frame in pixels. autoFill compares a photo's width
     * and height with the entry of the slot it would fill.
     */
    public final ArrayList pageSizes;
    /**
     * True shows the page preview gallery, false shows the horizontal list of selected photos.
     * Refreshes pick updatePreviewAdapter or updateSelectedList by this flag.
     */
    public boolean gridViewMode;
    /**
     * Zero-based page shown in the preview gallery. showPreviewPage keeps it at or below pageCount
     * - 1.
     */
    public int currentPage;
    public int pageCount;
    /**
     * When true, autoFill places every eligible photo in one loop and never asks about small
     * photos. When false, it steps one photo per call.
     */
    public boolean autoFillActive;
    /**
     * Read only by the one-loop fill. When set, photos smaller than the slot's required size are
     * placed as well.
     */
    public boolean forceFillFlag;
    /**
     * Index of the photo that the stepwise autoFill is handling. It advances by one on every skip
     * or placement.
     */
    public int nextPhotoIndex;
    public boolean initialLoad;
    /**
     * True until showFolderList first auto-clicks the all-photos row, which clears it.
     */
    public boolean allowFill;
    /**
     * Flipped by the title click. It is true while the folder and source panel is open and false
     * once a source is opened again.
     */
    public boolean pendingGroup;
    public boolean groupSelected;
    public int pendingCount;
    public boolean groupProcessDone;
    /**
     * resetFlag2 to resetFlag6 make the first buildGroupItems run for device photos and for each
     * cloud source zero every listed photo's selectCount. Each flag is cleared after its own run,
     * so later rebuilds keep the counts.
     */
    public boolean resetFlag2;
    public boolean resetFlag3;
    public boolean resetFlag4;
    public boolean resetFlag5;
    public boolean resetFlag6;
    public boolean firstResume;
    public int dpiValue;
    public Boolean selectOpenFlag;
    public String emptyText;
    public final ArrayList groupSubItems1;
    public final ArrayList groupSubItems2;
    public final ArrayList groupFlags;
    public final ArrayList groupFlags2;
    public final ArrayList groupFlags3;
    public final ArrayList groupFlags4;
    // 인스타그램 사진 불러오기 (MediaLoadTask 27): 토큰과 불러올 장수 한도
    public String accessToken = "";
    public final int maxMediaCount = 96;
    /**
     * Read from the BOOKSIZE extra. For product type 13 it is passed as both size arguments of the
     * pixel calculations in onCreate.
     */
    public String bookSize;
    public int dpi;
    public final RecyclerView.LayoutParams wrapParams;
    public final RecyclerView.LayoutParams zeroParams;
    /**
     * Whenever a fill run ends, autoFill removes the messages with what 0 from this handler.
     */
    public final Handler mainHandler;
    /**
     * onCreate sends this handler an empty message 50 ms after it finishes setting up the views.
     */
    public final Handler initHandler;
    public final ActivityTask selectionChangeListener;

    /**
     * The constructor only assigns constants and empty collections. The lists are final, so the
     * code clears and refills them in place and never replaces them.
     */
    public StickerSelectImageActivity() {
        sourceKakao = 1;
        sourceGoogle = 2;
        sourceFacebook = 3;
        sourceInstagram = 4;
        requestSelectStatus = 10;
        requestKakaoLogin = 21;
        requestGoogleLogin = 22;
        requestFacebookLogin = 23;
        requestInstagramLogin = 24;
        sourceType = 0;
        groupItems = new ArrayList<>();
        sortMode = 0;
        sortOptions = new String[]{"생성일 최신순", "생성일 오래된순"};
        groupPhotoIndexes = new ArrayList<>();
        pageSizes = new ArrayList<>();
        gridViewMode = true;
        new ArrayList<>();
        currentPage = 0;
        pageCount = 0;
        autoFillActive = false;
        forceFillFlag = false;
        nextPhotoIndex = 0;
        initialLoad = true;
        allowFill = true;
        pendingGroup = false;
        groupSelected = false;
        pendingCount = 0;
        groupProcessDone = false;
        resetFlag2 = true;
        resetFlag3 = true;
        resetFlag4 = true;
        resetFlag5 = true;
        resetFlag6 = true;
        firstResume = true;
        dpiValue = 96;
        selectOpenFlag = Boolean.FALSE;
        emptyText = "";
        groupSubItems1 = new ArrayList<>();
        groupSubItems2 = new ArrayList<>();
        groupFlags = new ArrayList<>();
        groupFlags2 = new ArrayList<>();
        groupFlags3 = new ArrayList<>();
        groupFlags4 = new ArrayList<>();
        new Vector<>();
        bookSize = "";
        dpi = 0;
        wrapParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        zeroParams = new RecyclerView.LayoutParams(0, 0);
        mainHandler = new Handler(new SelectImageHandlerCallback(this, 0));
        initHandler = new Handler(new SelectImageHandlerCallback(this, 1));
        selectionChangeListener = new ActivityTask(this, 16);
    }

    // Selects or deselects every photo under the date header at the given position.
    public static void toggleGroupSelection(StickerSelectImageActivity activity, int position) {
        // Looks up the item at position in the adapter's data and passes it on as the header.
        toggleGroupSelection(activity, position, (GalleryItem) activity.groupAdapter.getData().get(position));
    }

    /** groupItem: the header at position, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleGroupSelection(StickerSelectImageActivity activity, int position, GalleryItem groupItem) {
        // A header without children does nothing. The children are taken to be the adapter items
        // that directly follow position, so the j-th child is read at position + j.
        if (groupItem.children.size() != 0) {
            boolean checked = groupItem.checked;
            ArrayList children = groupItem.children;
            // A checked header means all of its photos are selected, so the click undoes every
            // selection of each child photo.
            if (checked) {
                groupItem.checked = false;
                PhotoItem photoItem = null;
                PhotoItem2 photoItem2 = null;
                for (int j = 1; j <= children.size(); j++) {
                    // A photo cell's photoIndex points into PhotoRepository.photos or into the
                    // cloud group's photos, depending on sourceType.
                    int physicalPosition = ((GalleryItem) activity.groupAdapter.getData().get(position + j)).photoIndex;
                    SelectedItem target = new SelectedItem();
                    int type = activity.sourceType;
                    target.sourceType = type;
                    int selectCount;
                    if (type == 0) {
                        photoItem = (PhotoItem) PhotoRepository.photos.elementAt(physicalPosition);
                        selectCount = photoItem.selectCount;
                        target.photoId = photoItem.id;
                    } else {
                        photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(type)).photos.elementAt(physicalPosition);
                        selectCount = photoItem2.selectCount;
                        target.photoId = photoItem2.id;
                    }
                    ArrayList allSelections = SelectionStore.selectedItems;
                    int foundIndex = SelectionStore.indexOfItem(allSelections, target);
                    // Only photos that are actually in the selection list are touched. A child
                    // that was never selected is skipped and its counters stay as they are.
                    if (foundIndex >= 0) {
                        SelectedItem removed = (SelectedItem) allSelections.get(foundIndex);
                        // A photo can fill several slots, and selectCount says how many. The item
                        // is looked up again and removed up to that many times, and each slot it
                        // held is set to false in selectStatus. Example: selectCount 2, with
                        // copies on pages 0 and 1, removes both entries and frees both slots.
                        for (int k = 0; k < selectCount; k++) {
                            ArrayList current = SelectionStore.selectedItems;
                            int index = SelectionStore.indexOfItem(current, target);
                            if (index < 0) {
                                break;
                            }
                            removed = (SelectedItem) current.get(index);
                            SelectionStore.removeItem(current, removed);
                            ((ArrayList) activity.selectStatus.get(removed.page)).set(removed.slot, Boolean.FALSE);
                        }
                        // Both counters go back to zero because every copy was removed in the loop
                        // above.
                        if (removed.sourceType == 0) {
                            photoItem.selected = false;
                            photoItem.selectCount = 0;
                        } else {
                            photoItem2.selectCount = 0;
                        }
                        // The preview jumps to the page of the last removed copy, so the freed
                        // slot is in view.
                        if (activity.gridViewMode) {
                            activity.showPreviewPage(removed.page);
                            activity.updatePreviewAdapter();
                        } else {
                            activity.updateSelectedList();
                        }
                    }
                }
                // The recycler is refreshed once after all children are handled, so every cell
                // shows its cleared state.
                activity.updateGroupAdapter();
                return;
            }
            ArrayList allSelections = SelectionStore.selectedItems;
            // When the selection is already full, the click only shows a message asking for
            // maxPhotoCount photos. Nothing is queued.
            if (allSelections.size() == activity.maxPhotoCount) {
                activity.showMessage(activity.maxPhotoCount + "장의 사진을 선택해 주십시오.");
                return;
            }
            // Otherwise the header and its child count are stored on the activity,
            // groupProcessDone is reset to false, and PhotoProcessTask is started with mode 6 and
            // false.
            if (allSelections.size() < activity.maxPhotoCount && children.size() != 0) {
                activity.pendingItem = groupItem;
                activity.pendingCount = children.size();
                activity.groupProcessDone = false;
                new PhotoProcessTask(activity, 6, false).execute(new Void[0]);
            }
        }
    }

    // Marks a date header checked when every photo under it is selected.
    public final void updateGroupChecked(int glId) {
        // glId is a header's position in groupItems. The header's children hold the positions of
        // its photo cells in the same list.
        ArrayList items = groupItems;
        GalleryItem item = (GalleryItem) items.get(glId);
        int i = 0;
        ArrayList children;
        while (true) {
            int size = item.children.size();
            children = item.children;
            // The loop stops at the first child whose photo is not in
            // SelectionStore.selectedItems. So i ends equal to the child count only when every
            // child is selected.
            if (i >= size) {
                break;
            }
            int photoPosition = ((GalleryItem) items.get((Integer) children.get(i))).photoIndex;
            int type = sourceType;
            Long photoIdentifier = type == 0
                    ? Long.valueOf(((PhotoItem) PhotoRepository.photos.elementAt(photoPosition)).id)
                    : Long.valueOf(((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(type)).photos.elementAt(photoPosition)).id);
            ArrayList allSelections = SelectionStore.selectedItems;
            int k = 0;
            // Linear search that matches on both photo id and source type. k becomes -1 when no
            // selection matches.
            while (true) {
                if (k >= allSelections.size()) {
                    k = -1;
                    break;
                }
                if (((SelectedItem) allSelections.get(k)).photoId.equals(photoIdentifier)
                        && ((SelectedItem) allSelections.get(k)).sourceType == type) {
                    break;
                }
                k++;
            }
            if (k < 0) {
                break;
            }
            i++;
        }
        // A header with no children is marked checked as well, because i and the size are both 0.
        if (i == children.size()) {
            item.checked = true;
            return;
        }
        item.checked = false;
    }

    /**
     * Deletes this product type's rows from both selection tables of the photo database.
     * startMakeProduct calls it last, after the selection has been handed to the next activity.
     */
    public final void clearSavedSelection() {
        PhotoDbHelper dbHelper = new PhotoDbHelper(this, "PUBLOGPHOTO_PHOTO", null, 1, 9);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int productType = stickerBook.productType;
        // The where clause is built by concatenating the int product type, so no selection
        // arguments are needed.
        db.delete("PHOTOSELECT_INFO", "type=" + productType, null);
        db.delete("PHOTOSELECT_ID_INFO", "product_type=" + productType, null);
        dbHelper.close();
    }

    // Position of the photo cell for the given sorted photo index, or 0 when missing.
    public final int findGroupItemPosition(int photoIndex) {
        // Maps a sorted position to the photo cell (type 2) whose photoIndex equals
        // groupPhotoIndexes at that position. When no cell matches, the method returns 0, so
        // callers then read the first item of the list.
        for (int i = 0; i < groupItems.size(); i++) {
            if (((GalleryItem) groupItems.get(i)).type == 2
                    && (Integer) groupPhotoIndexes.get(photoIndex) == ((GalleryItem) groupItems.get(i)).photoIndex) {
                return i;
            }
        }
        return 0;
    }

    /**
     * index picks the sort order, and only device photos use it. Cloud sources keep their load
     * order and get no headers.
     */
    public final void buildGroupItems(int index) {
        groupItems.clear();
        int prevYear = 0;
        String lastDate = "-1";
        String dispDate = "";
        int uploadLabelPos = -1;
        GalleryItem fileItem = null;

        if (sourceType == 0) {
            // 최신순
            if (index == 0) {
                Collections.sort(groupPhotoIndexes, new SortComparator(5));
            }
            // 오래된순
            else if (index == 1) {
                Collections.sort(groupPhotoIndexes, new SortComparator(6));
            } else if (index == 2) {
                // Values beyond the two dialog choices map to SortComparator(7) for 2 and
                // SortComparator(4) for anything else.
                Collections.sort(groupPhotoIndexes, new SortComparator(7));
            } else {
                Collections.sort(groupPhotoIndexes, new SortComparator(4));
            }

            for (int i = 0; i < groupPhotoIndexes.size(); i++) {
                Vector photos = PhotoRepository.photos;
                Boolean exists = ((PhotoItem) photos.elementAt((Integer) groupPhotoIndexes.get(i))).available;
                // A null availability flag counts as available. Only photos marked false are left
                // out of the list and get no cell.
                if (exists == null || (boolean) exists) {
                    // On the first build for device photos, every listed photo's selectCount
                    // starts again at zero.
                    if (resetFlag2) {
                        ((PhotoItem) photos.elementAt((Integer) groupPhotoIndexes.get(i))).selectCount = 0;
                    }

                    String photoDate = ((PhotoItem) photos.elementAt((Integer) groupPhotoIndexes.get(i))).dateTaken;
                    // A header is added only when the date string differs from the previous listed
                    // photo's. Photos with the same dateTaken string share a header only if they
                    // are adjacent in the sorted order.
                    if (!lastDate.equals(photoDate)) {
                        // An empty date, or the fixed value compared here, is labelled as having
                        // no shooting date.
                        if (!photoDate.equals("") && !photoDate.equals("1970.1.1")) {
                            // Dotted year-month-day strings are split first. If that gives fewer
                            // than three parts, a hyphen split is tried. If that still gives fewer
                            // than three parts, the no-date label is used.
                            String[] dateParts = photoDate.split("\\.");
                            if (dateParts.length < 3) {
                                dateParts = photoDate.split("-");
                            }
                            if (dateParts.length >= 3) {
                                int year = Integer.valueOf(dateParts[0]);
                                int month = Integer.valueOf(dateParts[1]);
                                int day = Integer.valueOf(dateParts[2]);
                                String dayNameStr = FileDownloader.formatDayOfWeek(day, year, month, "요일");

                                // The year is shown on the first dated header and whenever the
                                // year differs from the previous dated header. Later headers in
                                // the same year show only month and day. Undated headers leave
                                // prevYear unchanged.
                                if (prevYear == year) {
                                    dispDate = String.format("%d월 %d일 %s", month, day, dayNameStr);
                                } else {
                                    dispDate = String.format("%d년 %d월 %d일 %s", year, month, day, dayNameStr);
                                }
                                prevYear = year;
                            } else {
                                dispDate = "촬영일 없음";
                            }
                        } else {
                            dispDate = "촬영일 없음";
                        }

                        // Today and yesterday replace the formatted label only when the raw date
                        // string equals the BookUtils string exactly.
                        if (photoDate.equals(BookUtils.getTodayDate())) {
                            dispDate = "오늘";
                        } else if (photoDate.equals(BookUtils.getYesterdayDate())) {
                            dispDate = "어제";
                        }

                        // A new header means the previous header's children are complete, so its
                        // checked state is computed now. The last header is computed after the
                        // loop.
                        if (uploadLabelPos != -1) {
                            updateGroupChecked(uploadLabelPos);
                        }
                        // Header items are built with type 1. The value returned when the header
                        // is added is kept as the header's position, which updateGroupChecked and
                        // the photo cells use.
                        fileItem = new GalleryItem(Integer.valueOf(0), 1, dispDate);
                        uploadLabelPos = FileDownloader.addAndGetIndex(groupItems, fileItem, 1);
                        lastDate = photoDate;
                    }
                    // Each photo cell carries the current label and its header's position. The
                    // photo also records its own position in groupItems.
                    groupItems.add(new GalleryItem((Integer) groupPhotoIndexes.get(i), dispDate, uploadLabelPos));
                    ((PhotoItem) photos.elementAt((Integer) groupPhotoIndexes.get(i))).listPosition = (groupItems.size() - 1);
                    // The header's children list is passed to FileDownloader.addLastIndex together
                    // with groupItems. updateGroupChecked later reads those children as positions
                    // in groupItems.
                    FileDownloader.addLastIndex(groupItems, 1, fileItem.children);
                }
            }
            if (uploadLabelPos != -1) {
                updateGroupChecked(uploadLabelPos);
            }
            // Clearing the flag here means that resorting or rebuilding device photos later keeps
            // their selection counts.
            resetFlag2 = false;
        } else {
            // Cloud sources get no headers. Each photo becomes a type 2 cell in index order.
            for (int k = 0; k < groupPhotoIndexes.size(); k++) {
                int sId = 0;
                // sId is assigned inside whichever condition is evaluated, so it holds sourceType
                // whenever a branch runs. Each reset flag only zeroes counts for its own source.
                if (resetFlag3 && (sId = sourceType) == sourceKakao) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sId)).photos.get(k)).selectCount = 0;
                } else if (resetFlag4 && (sId = sourceType) == sourceGoogle) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sId)).photos.get(k)).selectCount = 0;
                } else if (resetFlag5 && (sId = sourceType) == sourceFacebook) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sId)).photos.get(k)).selectCount = 0;
                } else if (resetFlag6 && (sId = sourceType) == sourceInstagram) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sId)).photos.get(k)).selectCount = 0;
                }
                groupItems.add(new GalleryItem((Integer) groupPhotoIndexes.get(k), 2, ""));
            }
            // Only the current source's flag is cleared, so the other cloud sources still reset on
            // their first build.
            if (sourceType == sourceKakao) {
                resetFlag3 = false;
            } else if (sourceType == sourceGoogle) {
                resetFlag4 = false;
            } else if (sourceType == sourceFacebook) {
                resetFlag5 = false;
            } else if (sourceType == sourceInstagram) {
                resetFlag6 = false;
            }
        }

        // The recycler is refreshed first, and then the preview or the list is shown, according to
        // gridViewMode.
        updateGroupAdapter();

        if (gridViewMode) {
            previewPanel.setVisibility(View.VISIBLE);
            photoGridLayout.setVisibility(View.GONE);
            toggleButton.setBackgroundResource(R.drawable.toggle_grid_bg);
            toggleButton.setVisibility(View.VISIBLE);
            updatePreviewAdapter();
        } else {
            previewPanel.setVisibility(View.GONE);
            photoGridLayout.setVisibility(View.VISIBLE);
            toggleButton.setBackgroundResource(R.drawable.toggle_list_bg);
            toggleButton.setVisibility(View.VISIBLE);
            updateSelectedList();
        }

        // Product type 12 hides the preview, the list and the toggle button, whatever the mode.
        // updateSelectedList still runs so that the count text is current.
        if (stickerBook.productType == 12) {
            previewPanel.setVisibility(View.GONE);
            photoGridLayout.setVisibility(View.GONE);
            toggleButton.setBackgroundResource(R.drawable.toggle_list_bg);
            toggleButton.setVisibility(View.GONE);
            updateSelectedList();
        }
    }

    /**
     * Needs a complete selection; the finish button checks that the count equals maxPhotoCount
     * before calling it. onActivityResult also calls it for product type 12 with a one-photo
     * limit.
     */
    public final void startMakeProduct() {
        ArrayList photoUrls = new ArrayList<>();
        ArrayList filePaths = new ArrayList<>();
        // First pass over the selections. For each cloud photo whose local copy under its source's
        // cloud directory is not a valid file, the URL and the local path are collected in
        // matching order. They are passed on as Url_List and File_Path.
        for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
            SelectedItem selItem = (SelectedItem) SelectionStore.selectedItems.get(i);
            int type = selItem.sourceType;
            if (type != 0) { // 클라우드 이미지
                // For cloud selections, photoId is used as the index into the group's photos, here
                // and everywhere else in this class.
                PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(type)).photos.elementAt(selItem.photoId.intValue());
                if (!FileUtils.isValidFile(new File(PathConstants.cloudDirs[selItem.sourceType] + photoItem2.fileName))) {
                    FileDownloader.appendAndAdd(FileDownloader.addAndCreateBuilder(photoItem2.url, photoUrls)
                            .append(PathConstants.cloudDirs[selItem.sourceType]), photoItem2.fileName, filePaths);
                }
            }
        }

        // The second pass rebuilds pageImages from scratch. Each page gets one list, with one
        // entry per frame, and an empty frame gets null.
        stickerBook.pageImages.clear();
        for (int i = 0; i < selectStatus.size(); i++) {
            ArrayList images = FileDownloader.newList();

            for (int j = 0; j < ((ArrayList) selectStatus.get(i)).size(); j++) {
                BookImage image = new BookImage();
                // A filled slot is matched with the selection that has the same page and slot.
                // Only the first match is used.
                if ((Boolean) ((ArrayList) selectStatus.get(i)).get(j)) {
                    for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                        SelectedItem selected = (SelectedItem) SelectionStore.selectedItems.get(k);
                        if (selected.page == i && selected.slot == j) {
                            int type = selected.sourceType;
                            if (type == 0) {
                                // Device photos are found by id. Width, height and orientation are
                                // read from the file when either dimension is still 0, so the
                                // editor receives the measured size.
                                PhotoItem photoItem = PhotoRepository.findPhoto(selected.photoId);
                                image.id = photoItem.id;
                                image.rotation = ImageUtils.getRotation(image.path = photoItem.path);
                                if (photoItem.width == 0 || photoItem.height == 0) {
                                    photoItem.readDimensions();
                                    photoItem.orientation = BookUtils.readOrientation(photoItem.path);
                                }
                                image.width = photoItem.width;
                                image.height = photoItem.height;
                            } else {
                                PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(type)).photos.get(selected.photoId.intValue());
                                image.id = photoItem2.id;
                                image.path = PathConstants.cloudDirs[selected.sourceType] + photoItem2.fileName;
                                // For cloud photos, the rotation is derived from the URL while the
                                // path points to the local copy in the cloud directory.
                                image.rotation = ImageUtils.getRotation(photoItem2.url);
                                image.width = photoItem2.width;
                                image.height = photoItem2.height;
                            }
                            images.add(image);
                            break;
                        }
                    }
                } else {
                    images.add(null);
                }
            }
            stickerBook.pageImages.add(images);
        }
        Intent intent;

        // Product type 13 opens MagnetMakeProductActivity and every other type opens
        // StickerMakeProductActivity. Both static stickerBook fields are set, and the Sticker
        // extra carries the book as well.
        if (stickerBook.productType == 13) { // 자석
            intent = new Intent(this, MagnetMakeProductActivity.class);
            MagnetMakeProductActivity.stickerBook = stickerBook;
        } else {
            intent = new Intent(this, StickerMakeProductActivity.class);
        }
        intent.putExtra("Sticker", stickerBook);
        StickerMakeProductActivity.stickerBook = stickerBook;
        intent.putExtra("Url_List", photoUrls);
        intent.putExtra("File_Path", filePaths);
        startActivity(intent);
        // This screen finishes without a transition animation. The stored selection is deleted
        // only after the next screen has been requested.
        finish();
        overridePendingTransition(0, 0);
        clearSavedSelection();
    }

    // Fills the empty slots one by one starting at the given photo index.
    public final void autoFill(int startIndex) {
        // The progress layout is shown only when a run starts at index 0. Every way out of the
        // method hides it again.
        if (startIndex == 0 && findViewById(R.id.import_progress_layout) != null) {
            findViewById(R.id.import_progress_layout).setVisibility(View.VISIBLE);
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.autoClose = true;
        this.nextPhotoIndex = startIndex;
        int i = maxPerPage;
        final Handler handler = this.mainHandler;
        // If startIndex has reached maxPerPage or the selection is full, the method only does the
        // final refresh at the end.
        if (startIndex < i && SelectionStore.selectedItems.size() < maxPhotoCount) {
            // Batch mode. It walks from nextPhotoIndex to the total photo count of the current
            // source or folder, places each eligible photo in the first free slot, and refreshes
            // once when done.
            if (autoFillActive) {
                boolean fillCondition = forceFillFlag;
                int total;
                int type = sourceType;
                if (type != 0) {
                    total = ((PhotoGroup) SelectionStore.photoGroups.elementAt(type)).photoCount;
                } else if (folderIndex < 0) {
                    total = PhotoRepository.photos.size();
                } else {
                    total = PhotoRepository.countInFolder(folderIndex);
                }

                // The loop also stops as soon as the selection reaches maxPhotoCount.
                for (int v0 = this.nextPhotoIndex; v0 < total && SelectionStore.selectedItems.size() < maxPhotoCount; v0++) {
                    SelectedItem item = new SelectedItem();
                    PhotoItem photoItem;
                    PhotoItem2 photoItem2;
                    int photoWidth;
                    int photoHeight;
                    String mFormat;
                    long fileSize;
                    int currentType = sourceType;
                    if (currentType == 0) {
                        // Device photos are read in display order through groupPhotoIndexes, and
                        // any missing dimensions are read from the file first.
                        photoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) groupPhotoIndexes.get(v0));
                        if (photoItem.width == 0 || photoItem.height == 0) {
                            photoItem.readDimensions();
                            photoItem.orientation = BookUtils.readOrientation(photoItem.path);
                        }
                        photoWidth = photoItem.width;
                        photoHeight = photoItem.height;
                        item.sourceType = 0;
                        item.photoId = photoItem.id;
                        mFormat = photoItem.format;
                        fileSize = photoItem.fileSize;
                        photoItem2 = null;
                    } else {
                        photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(currentType)).photos.get(v0);
                        photoWidth = photoItem2.width;
                        photoHeight = photoItem2.height;
                        item.sourceType = sourceType;
                        item.photoId = photoItem2.id;
                        mFormat = photoItem2.format;
                        // Cloud photos have no file size here, so the cap value itself is used,
                        // and the size test always passes for them.
                        fileSize = 31457280L;
                        photoItem = null;
                    }

                    boolean flag3 = true;
                    int k = 0;
                    int l = 0;
                    // Finds the first free slot, scanning page by page and then frame by frame. If
                    // every slot is taken, k and l stay 0.
                    for (int j = 0; j < selectStatus.size(); j++) {
                        for (int m = 0; m < ((ArrayList) selectStatus.get(j)).size(); m++) {
                            if (!(Boolean) ((ArrayList) selectStatus.get(j)).get(m)) {
                                k = j;
                                l = m;
                                flag3 = false;
                                break;
                            }
                        }
                        if (!flag3) {
                            break;
                        }
                    }

                    // Required pixel size of that slot, as computed in onCreate from the page and
                    // frame sizes.
                    int imageWidthPx = ((ImageSize) ((ArrayList) pageSizes.get(k)).get(l)).width;
                    int imageHeightPx = ((ImageSize) ((ArrayList) pageSizes.get(k)).get(l)).height;

                    ArrayList allSelections = SelectionStore.selectedItems;
                    // The photo is placed when it is not already selected, its format is jpg,
                    // jpeg, png, heic or heif in any case, both sides are at most 13000, its size
                    // is at most 31457280, and either forceFillFlag is set or it covers the slot.
                    // Example: a 3000×2000 jpg for a 1200×800 slot is placed, while a 1000×2000
                    // one is placed only with forceFillFlag.
                    if (!SelectionStore.containsItem(allSelections, item)
                            && ((mFormat.toLowerCase().equals("jpg") || mFormat.toLowerCase().equals("jpeg")
                            || mFormat.toLowerCase().equals("png") || mFormat.toLowerCase().equals("heic")
                            || mFormat.toLowerCase().equals("heif")) && photoWidth <= 13000 && photoHeight <= 13000
                            && fileSize <= 31457280L
                            && (fillCondition || photoWidth >= imageWidthPx && photoHeight >= imageHeightPx))) {
                        // A placement updates the photo's counters, the selection list, the slot
                        // flag and the preview page together, so all of them agree.
                        if (sourceType == 0) {
                            photoItem.selected = true;
                            photoItem.selectCount++;
                        } else {
                            photoItem2.selectCount++;
                        }
                        item.page = k;
                        item.slot = l;
                        allSelections.add(item);
                        ((ArrayList) selectStatus.get(k)).set(l, Boolean.TRUE);
                        currentPage = k;
                        showPreviewPage(k);
                    }
                    // The photo's header is checked again on every iteration, placed or not,
                    // through the headerIndex of its cell.
                    updateGroupChecked(((GalleryItem) groupItems.get(findGroupItemPosition(v0))).headerIndex);
                }

                updateGroupAdapter();

                if (gridViewMode) {
                    updatePreviewAdapter();
                } else {
                    updateSelectedList();
                }
                if (findViewById(R.id.import_progress_layout) != null) {
                    findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                }
                // Ending the run clears autoFillActive, so the next call steps through photos one
                // at a time unless the flag is set again.
                handler.removeMessages(0);
                autoFillActive = false;
                return;
            }

            // Stepwise mode. This call handles only the photo at nextPhotoIndex and then calls
            // autoFill with the next index, so a run recurses once per photo until it stops.
            SelectedItem item = new SelectedItem();
            int type = sourceType;
            int photoWidth;
            int photoHeight;
            PhotoItem photoItem;
            PhotoItem2 photoItem2;
            String mFormat;
            String mPath;
            long fileSize;
            if (type == 0) {
                // Device photos are read in display order through groupPhotoIndexes, and cloud
                // photos by their plain index.
                photoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) groupPhotoIndexes.get(nextPhotoIndex));
                item.photoId = photoItem.id;
                item.sourceType = 0;

                if (photoItem.width == 0 || photoItem.height == 0) {
                    photoItem.readDimensions();
                    photoItem.orientation = BookUtils.readOrientation(photoItem.path);
                }

                photoWidth = photoItem.width;
                photoHeight = photoItem.height;
                mFormat = photoItem.format;
                mPath = photoItem.path;
                fileSize = photoItem.fileSize;
                photoItem2 = null;
            } else {
                photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(type)).photos.get(nextPhotoIndex);
                item.photoId = photoItem2.id;
                item.sourceType = sourceType;
                photoWidth = photoItem2.width;
                photoHeight = photoItem2.height;
                mFormat = photoItem2.format;
                mPath = PathConstants.cloudDirs[item.sourceType] + photoItem2.fileName;
                photoItem = null;
                fileSize = 31457280L;
            }

            // Tells the dialog whether the photo comes from a cloud source.
            if (item.sourceType == 0) {
                progressDialog.cloud = false;
            } else {
                progressDialog.cloud = true;
            }

            // Same first-free-slot search as in batch mode. When every slot is taken, k and l stay
            // 0.
            int k = 0;
            int l = 0;
            boolean flag3 = true;
            for (int j = 0; j < selectStatus.size(); j++) {
                for (int m = 0; m < ((ArrayList) selectStatus.get(j)).size(); m++) {
                    if (!(Boolean) ((ArrayList) selectStatus.get(j)).get(m)) {
                        l = m;
                        k = j;
                        flag3 = false;
                        break;
                    }
                }
                if (!flag3) {
                    break;
                }
            }

            int imageWidthPx = ((ImageSize) ((ArrayList) pageSizes.get(k)).get(l)).width;
            int imageHeightPx = ((ImageSize) ((ArrayList) pageSizes.get(k)).get(l)).height;

            ArrayList allSelections = SelectionStore.selectedItems;
            // A photo that is already selected goes straight to the else branch at the end, which
            // advances the index without any checks.
            if (!SelectionStore.containsItem(allSelections, item)) {
                // An unsupported format, a side above 13000 or a size above the cap skips the
                // photo without a message, and the walk goes on.
                if (!mFormat.toLowerCase().equals("jpg") && !mFormat.toLowerCase().equals("jpeg")
                        && !mFormat.toLowerCase().equals("png") && !mFormat.toLowerCase().equals("heic")
                        && !mFormat.toLowerCase().equals("heif") || photoWidth > 13000 || photoHeight > 13000
                        || fileSize > 31457280L) {
                    updateGroupChecked(((GalleryItem) groupItems.get(findGroupItemPosition(nextPhotoIndex))).headerIndex);
                    // Every skip or placement advances nextPhotoIndex. Reaching maxPerPage or the
                    // photo limit ends the run with a refresh and clears the pending handler
                    // messages.
                    if (++nextPhotoIndex >= maxPerPage || allSelections.size() >= maxPhotoCount) {
                        updateSelectedList();
                        updateGroupAdapter();
                        updatePreviewAdapter();
                        if (findViewById(R.id.import_progress_layout) != null) {
                            findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                        }
                        handler.removeMessages(0);
                        return;
                    }
                    autoFill(nextPhotoIndex);
                } else if (photoWidth >= imageWidthPx && photoHeight >= imageHeightPx) {
                    if (item.sourceType == 0) {
                        photoItem.selected = true;
                        photoItem.selectCount++;
                    } else {
                        photoItem2.selectCount++;
                    }

                    item.page = k;
                    item.slot = l;
                    // False records that the photo met the slot's size. The preview draws the
                    // warning stamp only for items marked true.
                    item.lowQuality = false;

                    allSelections.add(item);
                    ((ArrayList) selectStatus.get(k)).set(l, Boolean.TRUE);
                    currentPage = k;
                    showPreviewPage(k);

                    updateGroupChecked(((GalleryItem) groupItems.get(findGroupItemPosition(nextPhotoIndex))).headerIndex);

                    if (++nextPhotoIndex >= maxPerPage || allSelections.size() >= maxPhotoCount) {
                        updateGroupAdapter();
                        if (gridViewMode) {
                            updatePreviewAdapter();
                        } else {
                            updateSelectedList();
                        }
                        if (findViewById(R.id.import_progress_layout) != null) {
                            findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                        }
                        handler.removeMessages(0);
                        return;
                    }
                    autoFill(nextPhotoIndex);
                } else {
                    // The photo is too small for the slot. A device photo is flagged as selected
                    // before any answer is given.
                    if (item.sourceType == 0) {
                        ((PhotoItem) PhotoRepository.photos.elementAt((Integer) groupPhotoIndexes.get(nextPhotoIndex))).selected = true;
                    }

                    // If autoFillActive is set while on this path, small photos are skipped
                    // instead of asked about.
                    if (autoFillActive) {
                        updateGroupChecked(((GalleryItem) groupItems.get(findGroupItemPosition(nextPhotoIndex))).headerIndex);
                        if (++nextPhotoIndex < maxPerPage && allSelections.size() < maxPhotoCount) {
                            autoFill(nextPhotoIndex);
                        } else {
                            if (findViewById(R.id.import_progress_layout) != null) {
                                findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                            }
                            handler.removeMessages(0);
                        }
                    } else {
                        // The photo is smaller than the slot: ask the user before using it.
                        progressDialog.requiredWidth = imageWidthPx;
                        progressDialog.requiredHeight = imageHeightPx;
                        progressDialog.photoWidth = photoWidth;
                        progressDialog.photoHeight = photoHeight;
                        progressDialog.paths.add(mPath);
                        progressDialog.reasons.add("LOW");
                    }
                }
            } else {
                // Already selected: only the header state is refreshed before moving on.
                updateGroupChecked(((GalleryItem) groupItems.get(findGroupItemPosition(nextPhotoIndex))).headerIndex);

                if (++nextPhotoIndex >= maxPerPage || allSelections.size() >= maxPhotoCount) {
                    updateGroupAdapter();
                    if (gridViewMode) {
                        updatePreviewAdapter();
                    } else {
                        updateSelectedList();
                    }
                    if (findViewById(R.id.import_progress_layout) != null) {
                        findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
                    }
                    handler.removeMessages(0);
                    return;
                }
                autoFill(nextPhotoIndex);
            }
            // Only the too-small branch adds paths, and that branch does not recurse. So the
            // dialog appears for the photo where the walk stopped, and its dismiss listener
            // receives the item, both photo objects and the free slot's page and slot.
            if (progressDialog.paths.size() > 0) {
                progressDialog.show();
                progressDialog.setOnDismissListener(new SelectionDismissListener(this, item, photoItem, photoItem2, k, l, 8));
            }
            return;
        }
        // Reached when the start index or the selection count was already at its limit. The views
        // are refreshed and the progress layout is hidden.
        updateGroupAdapter();
        if (gridViewMode) {
            updatePreviewAdapter();
        } else {
            updateSelectedList();
        }
        if (findViewById(R.id.import_progress_layout) != null) {
            findViewById(R.id.import_progress_layout).setVisibility(View.GONE);
        }
        handler.removeMessages(0);
    }

    /**
     * Clamps only from above, so a page past the end selects the last page. The label counts from
     * 1. Example: v0 of 5 with 3 pages selects page 2 and shows 3.
     */
    public final void showPreviewPage(int v0) {
        if (previewGallery != null) {
            if (v0 > pageCount - 1) {
                v0 = pageCount - 1;
            }
            currentPage = v0;
            previewGallery.setSelection(currentPage);
            pageCountText.setText((currentPage + 1) + "장");
        }
    }

    /**
     * The first call creates the page adapter and binds it to the gallery. Later calls only notify
     * it, and it redraws every page from the current selections.
     */
    public final void updatePreviewAdapter() {
        BaseAdapter adapter = this.previewAdapter;

        if (adapter == null) {
            previewAdapter = new StickerPreviewPageAdapter(this, stickerBook);
            previewGallery.setAdapter(previewAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The first call creates the adapter and attaches the touch listener, the item decoration and
     * the scroll listener. Later calls only notify, so the listeners are attached once as long as
     * groupAdapter stays non-null.
     */
    public final void updateGroupAdapter() {
        RecyclerView.Adapter adapter = groupAdapter;
        if (adapter == null) {
            groupAdapter = new SelectImageAdapter(this, groupItems, 21);
            com.google.android.gms.internal.ads.c_2.s(groupRecyclerView, 3);
            groupRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 21));
            V_2 sectionCallback = new V_2(this, 22);
            RecyclerView recyclerView = groupRecyclerView;
            SpacingDecoration spacingDecoration = new SpacingDecoration();
            spacingDecoration.offset = -1;
            spacingDecoration.callback = sectionCallback;
            spacingDecoration.mode = 1;
            recyclerView.addItemDecoration(spacingDecoration);
            groupRecyclerView.setAdapter(groupAdapter);
            groupRecyclerView.addOnScrollListener(new RecyclerScrollListener(this, 23));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public final void updateSelectedList() {
        final HorizontalListView listView = (HorizontalListView) findViewById(R.id.list_view);
        // Does nothing when the layout has no count text view. Otherwise it shows the selected
        // count over maxPhotoCount as coloured HTML text.
        if (findViewById(R.id.tv_selected_count) != null) {
            ArrayList allSelections = SelectionStore.selectedItems;
            if (allSelections != null) {
                TextView titleTextView = (TextView) findViewById(R.id.tv_selected_count);
                StringBuilder countMessage = new StringBuilder("<font color='#ffc73c'>");
                FileDownloader.appendSize(allSelections, countMessage, "</font>장 / <font color='#ffffff'>");
                FileDownloader.appendCountAndShow(countMessage, maxPhotoCount, "</font>장", titleTextView);

                // The selected-photo adapter is created once, with a click listener in mode 2, and
                // is then only notified.
                if (selectedPhotoAdapter == null) {
                    SelectImageClickListener deleteListener = new SelectImageClickListener(this, 2);
                    listView.setAdapter(selectedPhotoAdapter = new SelectedPhotoAdapter(this, deleteListener, imageOptions, imageLoader));
                }

                selectedPhotoAdapter.notifyDataSetChanged();
                // Each call creates a new handler whose callback is given the list view. It
                // receives an empty message 300 ms later.
                Handler scrollHandler = new Handler(new HandlerCallback(this, listView, 20));
                scrollHandler.sendEmptyMessageDelayed(0, 300L);
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. Cancelled or failed results leave the screen as it was.
     */
    @Override
    public final void onActivityResult(int intentCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (intentCode == requestSelectStatus) {
                // The returned SelectStatus replaces the slot flags as a whole, and the views are
                // refreshed from it.
                selectStatus = (ArrayList) data.getSerializableExtra("SelectStatus");
                updateGroupAdapter();
                if (gridViewMode) {
                    updatePreviewAdapter();
                } else {
                    updateSelectedList();
                }

                // gridArray holds adapter positions whose headers need their checked state
                // computed again.
                ArrayList array = (ArrayList) data.getSerializableExtra("gridArray");

                for (int i = 0; i < array.size(); i++) {
                    GalleryItem item = (GalleryItem) groupAdapter.getData().get((Integer) array.get(i));
                    updateGroupChecked(item.headerIndex);
                }

                // For product type 12 with a one-photo limit, having that single photo selected
                // goes straight to the product without waiting for the finish button.
                if (stickerBook.productType == 12 && maxPhotoCount == 1 && SelectionStore.selectedItems.size() == 1) {
                    startMakeProduct();
                    return;
                }
            } else if (intentCode == this.requestKakaoLogin) {
                sourceType = sourceKakao;
                titleText.setText("카카오스토리");
                photoContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                groupPanel.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                selectedPhotosLayout.setVisibility(View.GONE);

                // Cloud display order is simply 0 to n-1 over the group's photos.
                groupPhotoIndexes.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    groupPhotoIndexes.add(i);
                }

                buildGroupItems(0);
            } else if (intentCode == this.requestGoogleLogin) {
                sourceType = sourceGoogle;
                titleText.setText("구글드라이브");
                photoContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                groupPanel.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                selectedPhotosLayout.setVisibility(View.GONE);

                groupPhotoIndexes.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    groupPhotoIndexes.add(i);
                }

                buildGroupItems(0);
            } else if (intentCode == this.requestFacebookLogin) {
                sourceType = sourceFacebook;
                titleText.setText("페이스북");
                photoContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                groupPanel.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                selectedPhotosLayout.setVisibility(View.GONE);

                groupPhotoIndexes.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    groupPhotoIndexes.add(i);
                }

                buildGroupItems(0);
            } else if (intentCode == this.requestInstagramLogin) {
                sourceType = sourceInstagram;
                titleText.setText("인스타그램");
                photoContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                groupPanel.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                selectedPhotosLayout.setVisibility(View.GONE);

                groupPhotoIndexes.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    groupPhotoIndexes.add(i);
                }

                buildGroupItems(0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        ConfirmDialog dialog;
        // Every product type asks for confirmation first. Product type 6 names the main page and
        // the others name the design choice. Each case passes its own ImageSelectEvent variant, 0
        // to 4, to handle the answer.
        if (stickerBook.productType == 6) {
            dialog = new ConfirmDialog(this, "편집을 취소하고\n메인페이지로 이동하시겠습니까?", "예", "아니오");
            dialog.show();
            dialog.setOnDismissListener(new ImageSelectEvent(this, 0));
        } else if (stickerBook.productType == 9 || stickerBook.productType == 10 || stickerBook.productType == 11) {
            dialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
            dialog.show();
            dialog.setOnDismissListener(new ImageSelectEvent(this, 1));
        } else if (stickerBook.productType == 12) {
            dialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
            dialog.show();
            dialog.setOnDismissListener(new ImageSelectEvent(this, 2));
        } else if (stickerBook.productType == 13) {
            dialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
            dialog.show();
            dialog.setOnDismissListener(new ImageSelectEvent(this, 3));
        } else {
            dialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
            dialog.show();
            dialog.setOnDismissListener(new ImageSelectEvent(this, 4));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every button registered in onCreate by view id. Several branches change
        // sourceType and rebuild groupItems, so later fills and selections act on the newly opened
        // source.
        int id = v.getId();
        if (id == R.id.backButton) {
            this.onBackPressed();
        } else if (id == R.id.btn_prev_page) {
            // Page buttons move only within 0 to pageCount - 1, and showPreviewPage updates the
            // gallery and the label.
            int page = this.currentPage;
            if (page > 0) {
                this.currentPage = page - 1;
                showPreviewPage(this.currentPage);
            }
        } else if (id == R.id.btn_next_page) {
            int page = this.currentPage;
            if (page < this.pageCount - 1) {
                this.currentPage = page + 1;
                showPreviewPage(this.currentPage);
            }
        } else if (id == R.id.view_toggle_button) {
            // The toggle swaps between the page preview and the selected-photo list, and refreshes
            // only the view it is about to show.
            if (gridViewMode) {
                previewPanel.setVisibility(View.GONE);
                photoGridLayout.setVisibility(View.VISIBLE);
                toggleButton.setBackgroundResource(R.drawable.toggle_list_bg);
                gridViewMode = false;

                updateSelectedList();
            } else {
                previewPanel.setVisibility(View.VISIBLE);
                photoGridLayout.setVisibility(View.GONE);
                toggleButton.setBackgroundResource(R.drawable.toggle_grid_bg);
                gridViewMode = true;

                updatePreviewAdapter();
            }
        } else if (id == R.id.gallery_photo_list_layout) {
            // Opens the two-option sort dialog, whose listener receives this activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
            builder.setTitle("정렬방식선택");
            ItemClickDialogListener listener = new ItemClickDialogListener(9, this);
            builder.setItems(sortOptions, listener);
            AlertDialog alert = builder.create();
            alert.show();
        } else if (id == R.id.tv_title || id == R.id.btn_title_folder) {
            // The first click opens the folder and source panel and hides the photo views. The
            // second click closes it again.
            if (!pendingGroup) {
                groupPanel.setVisibility(View.VISIBLE);
                titleText.setText("모든 사진");
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_folder_close);
                toggleButton.setVisibility(View.GONE);
                previewPanel.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
                selectedPhotosLayout.setVisibility(View.VISIBLE);

                pendingGroup = true;
            } else {
                // Closing the panel reopens the current source: the folder list for device photos,
                // or a simulated click on the cloud source's button.
                pendingGroup = false;
                if (sourceType == 0) {
                    showFolderList();
                } else if (sourceType == sourceKakao) {
                    onClick(findViewById(R.id.btn_source_kakao));
                } else if (sourceType == sourceGoogle) {
                    onClick(findViewById(R.id.btn_source_google));
                } else if (sourceType == sourceFacebook) {
                    onClick(findViewById(R.id.btn_source_facebook));
                } else if (sourceType == sourceInstagram) {
                    onClick(findViewById(R.id.btn_source_instagram));
                }
            }
        } else if (id == R.id.btn_source_kakao) {
            pendingGroup = false;

            // A photoCount of 0 for group 1 opens the login screen for a result. onActivityResult
            // then shows the source if the login succeeds.
            if (((PhotoGroup) SelectionStore.photoGroups.elementAt(1)).photoCount == 0) {
                startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), requestKakaoLogin);
                this.overridePendingTransition(0, 0);
                return;
            }
            sourceType = sourceKakao;
            titleText.setText("카카오스토리");
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            photoContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            groupPanel.setVisibility(View.GONE);
            selectedPhotosLayout.setVisibility(View.GONE);

            groupPhotoIndexes.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                groupPhotoIndexes.add(i);
            }

            buildGroupItems(0);
        } else if (id == R.id.btn_source_google) {
            pendingGroup = false;

            // Same pattern for group 2: with no photos the login screen opens, otherwise the
            // photos are listed directly.
            if (((PhotoGroup) SelectionStore.photoGroups.elementAt(2)).photoCount == 0) {
                startActivityForResult(new Intent(this, GoogleSignInActivity.class), requestGoogleLogin);
                this.overridePendingTransition(0, 0);
                return;
            }
            sourceType = sourceGoogle;
            titleText.setText("구글드라이브");
            photoContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            groupPanel.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            selectedPhotosLayout.setVisibility(View.GONE);

            groupPhotoIndexes.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                groupPhotoIndexes.add(i);
            }

            buildGroupItems(0);
        } else if (id == R.id.btn_source_facebook) {
            pendingGroup = false;

            // Same pattern for group 3.
            if (((PhotoGroup) SelectionStore.photoGroups.elementAt(3)).photoCount == 0) {
                startActivityForResult(new Intent(this, FacebookLoginActivity.class), requestFacebookLogin);
                this.overridePendingTransition(0, 0);
                return;
            }
            sourceType = sourceFacebook;
            titleText.setText("페이스북");
            photoContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            groupPanel.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            selectedPhotosLayout.setVisibility(View.GONE);

            groupPhotoIndexes.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                groupPhotoIndexes.add(i);
            }

            buildGroupItems(0);
        } else if (id == R.id.btn_source_instagram) {
            pendingGroup = false;

            // Same pattern for group 4.
            if (((PhotoGroup) SelectionStore.photoGroups.elementAt(4)).photoCount == 0) {
                startActivityForResult(new Intent(this, InstagramLoginActivity.class), requestInstagramLogin);
                this.overridePendingTransition(0, 0);
                return;
            }
            sourceType = sourceInstagram;
            titleText.setText("인스타그램");
            photoContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            groupPanel.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            selectedPhotosLayout.setVisibility(View.GONE);

            groupPhotoIndexes.clear();
            for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                groupPhotoIndexes.add(i);
            }

            buildGroupItems(0);
        } else if (id == R.id.folder_toggle_panel) {
            // Fill-all works only while the selection is below maxPhotoCount. It first lists the
            // photos that cannot be used and then starts autoFill(0).
            if (SelectionStore.selectedItems.size() < maxPhotoCount) {
                if (sourceType != 0) {
                    // maxPerPage becomes the total photo count of the current cloud group, of all
                    // device photos, or of the open folder. This lets autoFill walk the whole
                    // list.
                    maxPerPage = ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photoCount;
                } else if (folderIndex < 0) {
                    maxPerPage = PhotoRepository.photos.size();
                } else {
                    maxPerPage = PhotoRepository.countInFolder(folderIndex);
                }

                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.autoClose = true;
                for (int i = 0; i < maxPerPage; i++) {
                    Long photoIdentifier;
                    int mWidth;
                    int mHeight;
                    String mFormat;
                    String mPath;
                    long mSize;
                    int sourceId;

                    int type = sourceType;
                    if (type == 0) {
                        PhotoItem photoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) groupPhotoIndexes.get(i));
                        photoIdentifier = photoItem.id;
                        mWidth = photoItem.width;
                        mHeight = photoItem.height;
                        mFormat = photoItem.format;
                        mPath = photoItem.path;
                        mSize = photoItem.fileSize;
                        sourceId = 0;
                    } else {
                        PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(type)).photos.get(i);
                        photoIdentifier = photoItem2.id;
                        sourceId = sourceType;
                        mWidth = photoItem2.width;
                        mHeight = photoItem2.height;
                        mFormat = photoItem2.format;
                        mPath = PathConstants.cloudDirs[sourceId] + photoItem2.fileName;
                        // Each cloud photo gets a DesignSaveTask with its download URL and its
                        // local path plus _.jpg, which is the file that the page preview later
                        // reads.
                        new DesignSaveTask(this, photoItem2.downloadUrl, StringUtils.concat(mPath, "_.jpg"), 18).execute(new Void[0]);
                        mSize = 31457280L;
                    }

                    if (sourceId == 0) {
                        progressDialog.cloud = false;
                    } else {
                        progressDialog.cloud = true;
                    }

                    // Photos that are already selected are matched by id and source and left out
                    // of the problem list.
                    boolean alreadySelected = false;
                    ArrayList allSelections = SelectionStore.selectedItems;
                    for (int j = 0; j < allSelections.size(); j++) {
                        if (((SelectedItem) allSelections.get(j)).photoId.equals(photoIdentifier)
                                && ((SelectedItem) allSelections.get(j)).sourceType == sourceId) {
                            alreadySelected = true;
                            break;
                        }
                    }

                    // Collects the photos that cannot be used, with the reason for each.
                    if (!alreadySelected) {
                        // The reasons are checked in order: an unsupported format gives PNG, a
                        // side above 13000 gives HIGH, and otherwise a size above the cap gives
                        // SIZE. Cloud photos use the cap as their size, so they never get SIZE.
                        if (!mFormat.toLowerCase().equals("jpg") && !mFormat.toLowerCase().equals("jpeg")
                                && !mFormat.toLowerCase().equals("png") && !mFormat.toLowerCase().equals("heic")
                                && !mFormat.toLowerCase().equals("heif")) {
                            progressDialog.paths.add(mPath);
                            progressDialog.reasons.add("PNG");
                        } else if (mWidth <= 13000 && mHeight <= 13000) {
                            if (mSize > 31457280L) {
                                progressDialog.paths.add(mPath);
                                progressDialog.reasons.add("SIZE");
                            }
                        } else {
                            progressDialog.paths.add(mPath);
                            progressDialog.reasons.add("HIGH");
                        }
                    }
                }

                // The dialog lists the problems while autoFill(0) starts walking from the first
                // photo straight away. autoFill takes its batch path only if autoFillActive is
                // already set, and this click does not set it.
                if (progressDialog.paths.size() > 0) {
                    progressDialog.show();
                }
                autoFill(0);
            }
        } else if (id == R.id.btn_all_clear) {
            // Resets the counters of every selected photo, device or cloud, before the list is
            // cleared. The lookups need the items that are still in the list.
            for (SelectedItem item : (ArrayList<SelectedItem>) SelectionStore.selectedItems) {
                int type = item.sourceType;
                if (type == 0) {
                    PhotoItem photoItem = PhotoRepository.findPhoto(item.photoId);
                    photoItem.selected = false;
                    photoItem.selectCount = 0;
                } else {
                    PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(type)).photos.elementAt(item.photoId.intValue());
                    photoItem2.selectCount = 0;
                }
            }
            // Clears every header's checked flag, unchecks every slot and turns off both fill
            // flags, so nothing shows a stale selection.
            for (int i = 0; i < groupItems.size(); i++) {
                if (((GalleryItem) groupItems.get(i)).checked) {
                    ((GalleryItem) groupItems.get(i)).checked = false;
                }
            }
            for (int i = 0; i < selectStatus.size(); i++) {
                for (int j = 0; j < ((ArrayList) selectStatus.get(i)).size(); j++) {
                    ((ArrayList) selectStatus.get(i)).set(j, Boolean.FALSE);
                }
            }
            autoFillActive = false;
            forceFillFlag = false;
            SelectionStore.selectedItems.clear();
            updateGroupAdapter();
            updateSelectedList();
            updatePreviewAdapter();
        } else if (id == R.id.sort_button_panel) {
            // Finishing requires exactly maxPhotoCount selections. A shorter selection only shows
            // a message with the required count.
            if (SelectionStore.selectedItems.size() != maxPhotoCount) {
                new MessageDialog3(this, "사진이 전부 채워지지 않았습니다.\n" + maxPhotoCount + "장을 선택해 주십시오.", 1).show();
            } else {
                startMakeProduct();
            }
        }
    }

    /**
     * Sets up the screen from the sticker book. It builds the per-frame slot flags and pixel
     * sizes, wires the views and listeners, and offers to restore a selection stored for this
     * product type.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image_single);

        if (stickerBook == null) {
            stickerBook = (StickerBook) getIntent().getSerializableExtra("Sticker");
        }

        bookSize = getIntent().getStringExtra("BOOKSIZE");
        dpi = getIntent().getIntExtra("DPI", 0);

        // pageCount comes from stickerBook.pages, while the frame data comes from stickerPages.
        // The loop reads stickerPages at every index below pageCount.
        pageCount = stickerBook.pages.size();
        maxPhotoCount = stickerBook.photoCount;

        if (stickerPages != null) {
            for (int i = 0; i < pageCount; i++) {
                ArrayList s = new ArrayList<>();
                ArrayList sizes = new ArrayList<>();
                StickerPage2 stickerPage = (StickerPage2) stickerPages.get(i);

                // Each frame starts unselected and gets a required pixel size derived from the
                // page size and the frame size.
                for (int j = 0; j < stickerPage.frames.size(); j++) {
                    s.add(false);
                    int mWidth = 0;
                    int mHeight = 0;

                    String whRatio = BookUtils.getSizeRatio(stickerBook.productType);
                    // Product type 13 passes bookSize as both ratio arguments. dpi is set to 150
                    // when the DPI extra was missing or 0.
                    if (stickerBook.productType == 13) { // 자석일 경우
                        String size = bookSize;

                        if (dpi == 0) {
                            dpi = 150;
                        }
                        float pageWidthMM = stickerPage.getPageWidth();
                        float pageHeightMM = stickerPage.getPageHeight();
                        float imageWidthMM = ((StickerImageFrame) stickerPage.frames.get(j)).width;
                        float imageHeightMM = ((StickerImageFrame) stickerPage.frames.get(j)).height;

                        mWidth = BookUtils.calcWidthPx(pageWidthMM, size, imageWidthMM, size);
                        mHeight = BookUtils.calcHeightPx(pageHeightMM, size, imageHeightMM, size);

                    } else {
                        float pageWidthMM = stickerPage.getPageWidth();
                        float pageHeightMM = stickerPage.getPageHeight();
                        float imageWidthMM = ((StickerImageFrame) stickerPage.frames.get(j)).width;
                        float imageHeightMM = ((StickerImageFrame) stickerPage.frames.get(j)).height;

                        // Other product types pass the size ratio of the product type as both
                        // ratio arguments.
                        mWidth = BookUtils.calcWidthPx(pageWidthMM, whRatio, imageWidthMM, BookUtils.getSizeRatio(stickerBook.productType));
                        mHeight = BookUtils.calcHeightPx(pageHeightMM, whRatio, imageHeightMM, BookUtils.getSizeRatio(stickerBook.productType));

                    }

                    ImageSize sizeItem = new ImageSize();
                    sizeItem.width = mWidth;
                    sizeItem.height = mHeight;
                    sizes.add(sizeItem);
                }

                // The slot flags and the sizes are added in the same order, so selectStatus and
                // pageSizes share page and frame indexes.
                selectStatus.add(s); // 선택된 사진표시 정보
                pageSizes.add(sizes); // 이미지의 맵핑할 크기 정보
            }
        }

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_preview_guide)).setVisibility(View.GONE);
        pageCountText = (TextView) findViewById(R.id.page_count_text);

        findViewById(R.id.btn_prev_page).setOnClickListener(this);
        findViewById(R.id.btn_next_page).setOnClickListener(this);

        folderListLayout = (LinearLayout) findViewById(R.id.ll_page_container);
        folderListHeader = (LinearLayout) findViewById(R.id.import_progress_layout);
        RelativeLayout previewLayout = (RelativeLayout) findViewById(R.id.photo_list_layout);
        selectedPhotosLayout = (LinearLayout) findViewById(R.id.selected_photos_layout);
        photoGridLayout = (LinearLayout) findViewById(R.id.photo_grid_layout);
        LinearLayout actionsLayout = (LinearLayout) findViewById(R.id.actions_layout);
        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        groupPanel = (RelativeLayout) findViewById(R.id.group_panel);
        groupRecyclerView = (RecyclerView) findViewById(R.id.group_recycler_view);
        photoContainer = (RelativeLayout) findViewById(R.id.album_layout);
        // The photo container is hidden here and shown again further down, once the adapters
        // exist.
        photoContainer.setVisibility(View.GONE);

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

        // The title changes to all photos only when a scan has already found photos.
        if (PhotoRepository.scannedPhotos.size() > 0) {
            titleText.setText("모든 사진");
        }

        // The preview and the toggle stay hidden until buildGroupItems decides which of them to
        // show.
        previewPanel = (RelativeLayout) findViewById(R.id.preview_layout);
        previewPanel.setVisibility(View.GONE);
        toggleButton = (RelativeLayout) findViewById(R.id.view_toggle_button);
        toggleButton.setVisibility(View.GONE);
        toggleButton.setOnClickListener(this);
        previewGallery = (OneFlingGallery) findViewById(R.id.preview_gallery);
        previewGallery.setAlwaysDrawnWithCacheEnabled(true);
        previewGallery.setOnItemSelectedListener(new GalleryItemSelectListener(this, 24));

        // Creating both adapters here wires the recycler's listeners once and binds the preview
        // gallery before any photos are listed.
        updateGroupAdapter();
        updatePreviewAdapter();

        selectedPhotosLayout.setVisibility(View.GONE);
        groupPanel.setVisibility(View.GONE);
        photoContainer.setVisibility(View.VISIBLE);
        folderListHeader.setVisibility(View.VISIBLE);

        findViewById(R.id.folder_toggle_panel).setVisibility(View.GONE);

        // The init handler receives an empty message 50 ms later, after onCreate has returned.
        initHandler.sendEmptyMessageDelayed(0, 50L);
        CartHolder holder = new CartHolder((Object) this, 5);

        // 디비조회
        holder.open();
        // Selections stored for this product type, for example by onTrimMemory, are read back.
        ArrayList restoreUrlList = holder.loadSelections(stickerBook.productType);
        holder.close();

        // When stored selections exist, a dialog offers to restore them. DialogCloseListener
        // receives the list and handles the answer.
        if (restoreUrlList.size() > 0) {
            ConfirmDialog dialog = new ConfirmDialog(this, "사진 선택 후 편집하지 않은 내역이 있습니다.\n이전에 선택했었던 사진을 다시 선택할까요?\n단, 이동/삭제된 사진은 제외됩니다.", "예", "아니오");

            dialog.setOnDismissListener(new DialogCloseListener(17, this, restoreUrlList));
            dialog.show();
        }
    }

    /**
     * The first resume follows onCreate and is skipped. Later resumes rebuild the folder list when
     * isGalleryChanged reports a change.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            if (isGalleryChanged()) {
                showFolderList();
            }
        }
    }

    /**
     * Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN. At that level, unless the auto-save
     * preference is turned off (it defaults to true), the current selections are stored for this
     * product type.
     */
    @Override
    public final void onTrimMemory(int level) {
        if (level == 20 && getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("edit_auto_save_check", true)) {
            CartHolder holder = new CartHolder((Object) this, 5);
            holder.open();
            holder.saveSelections(SelectionStore.selectedItems, stickerBook.productType);
            holder.close();
        }
    }

    // 장치에 있는 폴더와 개당 사진수 등을 보여준다.
    public final void showFolderList() {
        // The folder list is rebuilt from scratch on every call.
        folderListLayout.removeAllViews();
        int folderCount = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);

        // Row 0 is all photos and rows 1 to n are the folders, so there are folderCount + 1 rows.
        for (int i = 0; i < folderCount + 1; i++) {
            View folderItemView = inflater.inflate(R.layout.layout_folder_item_view, null);
            ImageLoader loader = imageLoader;
            int folderId;

            if (i == 0) {
                ((TextView) folderItemView.findViewById(R.id.tv_folder_name)).setText("모든 사진");
                TextView photoCountText = (TextView) folderItemView.findViewById(R.id.photo_count_text);
                StringBuilder sb = new StringBuilder();
                FileDownloader.showCount(PhotoRepository.photos, sb, "장", photoCountText);

                // The all-photos row shows the first folder's cover, and only when at least one
                // folder exists.
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    // Cover loading errors are caught, so a missing photo or an out-of-memory
                    // error does not stop the list from being built.
                    try {
                        loader.displayImage("file://" + PhotoRepository.findPhoto(folder.coverPhotoId).path,
                                (ImageView) folderItemView.findViewById(R.id.iv_folder_cover), imageOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError oome) {
                        oome.printStackTrace();
                    }
                }
                // -1 marks the all-photos row. This is the same negative value that folderIndex
                // uses for all photos.
                folderId = -1;
            } else {
                PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                folderId = folder.folderId;
                ((TextView) folderItemView.findViewById(R.id.tv_folder_name)).setText(folder.name);

                TextView photoCountText = (TextView) folderItemView.findViewById(R.id.photo_count_text);
                ViewUtils.setCountText(new StringBuilder(), folder.photoCount, "장", photoCountText);

                try {
                    loader.displayImage("file://" + PhotoRepository.findPhoto(folder.coverPhotoId).path,
                            (ImageView) folderItemView.findViewById(R.id.iv_folder_cover), imageOptions);
                } catch (Exception e) {
                } catch (OutOfMemoryError oome) {
                    oome.printStackTrace();
                }
            }

            // 폴더 정보에 폴더 인덱스 정보를 넣어주는 부분
            folderItemView.setTag(Integer.valueOf(folderId));
            // The row and its cover get separate click listener variants. ViewUtils.tagChild also
            // attaches the folder id to the cover view.
            folderItemView.setOnClickListener(new SelectImageClickListener(this, 0));
            ViewUtils.tagChild(folderId, R.id.iv_folder_cover, folderItemView.findViewById(R.id.iv_folder_cover), folderItemView)
                    .setOnClickListener(new SelectImageClickListener(this, 1));

            // The auto-click picks the row to open. It clicks the all-photos row on the first call
            // (allowFill true) or whenever folderIndex is negative, and otherwise the row whose
            // folder id equals folderIndex. Example: folderIndex 7 on a later call clicks only the
            // row tagged 7.
            if (!allowFill && folderIndex >= 0 || i != 0) {
                if (folderId == folderIndex) {
                    folderItemView.callOnClick();
                }
            } else {
                folderItemView.callOnClick();
                allowFill = false;
            }

            // The last row hides its divider.
            if (i == folderCount) {
                folderItemView.findViewById(R.id.folder_divider).setVisibility(View.GONE);
            }

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT for the row's width and height.
            folderListLayout.addView(folderItemView, -1, -2);
        }
    }

    // 페이지 프리뷰를 그려주는부분
    public class StickerPreviewPageAdapter extends BaseAdapter {
        /**
         * Left and right padding of each page view, 35 dp converted to pixels.
         */
        private int MARGIN = 0;
        private Context context;
        StickerBook mStickerInfo;

        public StickerPreviewPageAdapter(Context c, StickerBook sticker) {
            context = c;
            mStickerInfo = sticker;
            MARGIN = ImageUtils.dpToPx(context, 35.0F);
        }

        @Override
        public int getCount() {
            // One gallery item per page, matching the activity's page count.
            return StickerSelectImageActivity.this.pageCount;
        }

        @Override
        public Object getItem(int position) {
            return StickerSelectImageActivity.stickerPages.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv = new ImageView(this.context);
            StickerPage2 stickerPage = (StickerPage2) StickerSelectImageActivity.stickerPages.get(position);
            ArrayList photos = FileDownloader.newList();
            ArrayList selectItems = FileDownloader.newList();

            // One entry per frame: the item placed in it, or null.
            for (int i = 0; i < stickerPage.frames.size(); i++) {
                // Each frame gets the first selection on this page with the same slot, or null if
                // there is none.
                SelectedItem found = null;
                ArrayList allSelections = SelectionStore.selectedItems;
                for (int j = 0; j < allSelections.size(); j++) {
                    SelectedItem item = (SelectedItem) allSelections.get(j);
                    if (item.page == position && item.slot == i) {
                        found = item;
                        break;
                    }
                }
                selectItems.add(found);
            }

            // Turns each found selection into a PhotoFile that carries a path, an id, a cloud flag
            // and the lowQuality mark. An empty frame stays null.
            for (int j = 0; j < selectItems.size(); j++) {
                if (selectItems.get(j) == null) {
                    photos.add(null);
                } else {
                    SelectedItem item = (SelectedItem) selectItems.get(j);
                    PhotoFile photoFile = new PhotoFile();
                    photoFile.lowQuality = item.lowQuality;
                    int type = item.sourceType;
                    if (type == 0) {
                        PhotoItem photoItem = PhotoRepository.findPhoto(item.photoId);
                        String fullImageUrl = photoItem.path;
                        if (fullImageUrl != null) {
                            photoFile.path = fullImageUrl;
                        }
                        photoFile.id = photoItem.id;
                        photoFile.cloud = false;
                        photoFile.loadImageSize();
                    } else {
                        Vector groups = SelectionStore.photoGroups;
                        // A cloud selection whose index lies beyond the group's photos adds no
                        // entry to the photo list.
                        if (((PhotoGroup) groups.elementAt(type)).photos.size() <= item.photoId.intValue()) {
                            continue;
                        }
                        PhotoItem2 iconItem = (PhotoItem2) ((PhotoGroup) groups.elementAt(item.sourceType)).photos.elementAt(item.photoId.intValue());
                        String fullUrl = PathConstants.cloudDirs[item.sourceType] + iconItem.fileName;
                        if (fullUrl != null) {
                            photoFile.path = fullUrl;
                        }
                        photoFile.id = iconItem.id;
                        photoFile.cloud = true;
                    }
                    photos.add(photoFile);
                }
            }

            Context c = this.context;
            int productType = mStickerInfo.productType;
            float pageWidth = stickerPage.getPageWidth();
            float pageHeight = stickerPage.getPageHeight();
            // The preview is drawn at half the page's size, and every frame coordinate below is
            // scaled by 0.5 as well.
            int width = (int) (pageWidth * 0.5F);
            int height = (int) (pageHeight * 0.5F);

            Bitmap pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(pageBitmap);
            Paint paint = new BitmapPaint();

            // Grey fills the page, and a white rectangle inset by 2 leaves a grey edge. Example: a
            // 400×300 page gives a 200×150 bitmap, white from 2,2 to 198,148.
            paint.setColor(Color.parseColor("#dddddd"));
            canvas.drawRect(0.0F, 0.0F, pageWidth, pageHeight, paint);
            paint.setColor(Color.parseColor("#ffffff"));
            float border = 4;
            float inset = (int) (border * 0.5F);
            canvas.drawRect(inset, inset, (int) ((pageWidth - border) * 0.5F), (int) ((pageHeight - border) * 0.5F), paint);

            for (int i = 0; i < photos.size(); i++) {
                PhotoFile item = (PhotoFile) photos.get(i);
                StickerImageFrame sframe = (StickerImageFrame) stickerPage.frames.get(i);
                // Frame coordinates are truncated to ints, and negative origins are clamped to 0
                // before they are scaled.
                int left = (int) sframe.x;
                int top = (int) sframe.y;
                int right = (int) (sframe.x + sframe.width);
                int bottom = (int) (sframe.y + sframe.height);

                if (left < 0) {
                    left = 0;
                }
                if (top < 0) {
                    top = 0;
                }
                if (item == null) {
                    paint.setColor(Color.parseColor("#dddddd"));

                    // For empty frames, shape 0 draws a grey rectangle and shape 1 a full grey
                    // oval. Other shapes are left white.
                    if (sframe.shape == 0) {
                        canvas.drawRect((int) (left * 0.5F), (int) (top * 0.5F), (int) (right * 0.5F), (int) (bottom * 0.5F), paint);
                    } else if (sframe.shape == 1) {
                        paint.setStyle(Paint.Style.FILL);
                        RectF oval = new RectF();
                        oval.set((int) (left * 0.5F), (int) (top * 0.5F), (int) (right * 0.5F), (int) (bottom * 0.5F));
                        canvas.drawArc(oval, 0.0F, 360.0F, true, paint);
                    }
                } else {
                    // Cloud items read the _.jpg copy that the fill-all click saves with
                    // DesignSaveTask.
                    if (item.cloud) {
                        item.path = item.path + "_.jpg";
                    }
                    File newFile = new File(item.path);
                    // When the file does not exist, the frame keeps what is already drawn under
                    // it.
                    if (newFile.exists()) {
                        item.loadImageSize();
                        item.fitCrop(sframe.width, sframe.height);
                        String path = item.path;
                        Bitmap decodedBitmap = ImageUtils.decodeBitmap(128, item.rotation, path);
                        if (decodedBitmap != null) {
                            // The crop is in the full image's pixels, so it is scaled by decoded
                            // width over image width. Example: an image 4000 wide decoded to 500
                            // gives 0.125, so a crop left of 800 becomes 100.
                            float scale = (float) decodedBitmap.getWidth() / item.getImageWidth();
                            int itemLeft = (int) (item.cropLeft * scale);
                            int itemTop = (int) (item.cropTop * scale);
                            int itemWidth = (int) ((item.cropRight - item.cropLeft) * scale);
                            int itemHeight = (int) ((item.cropBottom - item.cropTop) * scale);
                            // The scaled crop is clamped inside the decoded bitmap so that
                            // createBitmap and drawBitmap stay within bounds.
                            if (itemLeft < 0) {
                                itemLeft = 0;
                            }
                            if (itemTop < 0) {
                                itemTop = 0;
                            }
                            if (itemLeft + itemWidth > decodedBitmap.getWidth()) {
                                itemWidth = decodedBitmap.getWidth() - itemLeft;
                            }
                            if (itemTop + itemHeight > decodedBitmap.getHeight()) {
                                itemHeight = decodedBitmap.getHeight() - itemTop;
                            }
                            // A crop that clamps to zero width or height draws nothing for this
                            // frame.
                            if (itemWidth != 0 && itemHeight != 0) {
                                Bitmap srcBitmap = Bitmap.createBitmap(itemWidth, itemHeight, Bitmap.Config.ARGB_8888);
                                Canvas srcCanvas = new Canvas(srcBitmap);
                                srcCanvas.drawBitmap(decodedBitmap, new Rect(itemLeft, itemTop, itemLeft + itemWidth, itemTop + itemHeight), new Rect(0, 0, itemWidth, itemHeight), paint);
                                // The decoded bitmap is recycled right after the crop is copied,
                                // and the crop is recycled after it has been drawn onto the page.
                                decodedBitmap.recycle();
                                if (srcBitmap != null) {
                                    Drawable d = new BitmapDrawable(srcBitmap);
                                    d.setBounds((int) (left * 0.5F), (int) (top * 0.5F), (int) (right * 0.5F), (int) (bottom * 0.5F));
                                    d.draw(canvas);
                                    srcBitmap.recycle();
                                }

                                // The warning stamp goes only on photos marked lowQuality, which
                                // autoFill sets to false when a photo met its slot's size.
                                if (item.lowQuality) {
                                    // low dimension alert image
                                    try {
                                        AssetManager am = c.getAssets();
                                        BufferedInputStream bis = new BufferedInputStream(am.open("utils/low_dimension_alert.png"));
                                        Drawable stamp = new BitmapDrawable(bis);
                                        Bitmap alertDecodedBitmap = BitmapFactory.decodeStream(am.open("utils/low_dimension_alert.png"));

                                        // The stamp is 150 units square, or a quarter of the frame
                                        // height for product type 13.
                                        int stampMinimumLength = 150;
                                        if (StickerSelectImageActivity.stickerBook.productType == 13) {
                                            stampMinimumLength = (bottom - top) / 4;
                                        }

                                        if (alertDecodedBitmap != null) {
                                            // Centres the stamp in the frame in page units, then
                                            // halves it like the frames.
                                            int alertX = left + (right - left) / 2 - stampMinimumLength / 2;
                                            int alertY = top + (bottom - top) / 2 - stampMinimumLength / 2;
                                            stamp.setBounds((int) (alertX * 0.5F), (int) (alertY * 0.5F), (int) ((alertX + stampMinimumLength) * 0.5F), (int) ((alertY + stampMinimumLength) * 0.5F));
                                            stamp.draw(canvas);
                                            alertDecodedBitmap.recycle();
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

            // The overlay file name follows the product's size ratio. 5x5 leaves it empty, and 5x8
            // takes the first icon of the first page.
            boolean is5x5 = BookUtils.getSizeRatio(productType).equals("5x5");
            String backgroundName = "";
            if (!is5x5) {
                if (BookUtils.getSizeRatio(productType).equals("2x2")) {
                    backgroundName = "120x120_circle_form.png";
                } else if (BookUtils.getSizeRatio(productType).equals("1x1")) {
                    backgroundName = "102x102_square_form.png";
                } else if (BookUtils.getSizeRatio(productType).equals("3x2")) {
                    backgroundName = "93x63_rectangle_from.png";
                } else if (BookUtils.getSizeRatio(productType).equals("5x8")) {
                    if (StickerSelectImageActivity.stickerPages.size() > 0
                            && ((StickerPage2) StickerSelectImageActivity.stickerPages.get(0)).icons.size() > 0) {
                        backgroundName = ((StickerIcon) ((StickerPage2) StickerSelectImageActivity.stickerPages.get(0)).icons.get(0)).fileName;
                    }
                } else if (!BookUtils.getSizeRatio(productType).equals("9x8") && (productType == 11 || productType == 10 || productType == 9)) {
                    backgroundName = "140x200_sticker index.png";
                }
            }

            // Product type 5 reads the overlay from altFormDir and every other type from formDir.
            // When createFromPath returns null, no overlay is drawn.
            Drawable overlay = Drawable.createFromPath((productType != 5 ? PathConstants.formDir
                    : productType == 8 ? PathConstants.altFormDir : PathConstants.altFormDir) + backgroundName);
            if (overlay != null) {
                overlay.setBounds(0, 0, width, height);
                overlay.draw(canvas);
            }

            // Product type 5 also gets a 2-pixel light grey border around the whole bitmap.
            if (StickerSelectImageActivity.stickerBook.productType == 5) {
                Paint linePaint = new Paint();
                linePaint.setColor(Color.parseColor("#D3D3D3"));
                linePaint.setStrokeWidth(2.0F);
                canvas.drawLine(0.0F, 0.0F, pageBitmap.getWidth(), 0.0F, linePaint);
                canvas.drawLine(0.0F, 0.0F, 0.0F, pageBitmap.getHeight(), linePaint);
                canvas.drawLine(pageBitmap.getWidth(), 0.0F, pageBitmap.getWidth(), pageBitmap.getHeight(), linePaint);
                canvas.drawLine(0.0F, pageBitmap.getHeight(), pageBitmap.getWidth(), pageBitmap.getHeight(), linePaint);
            }

            if (pageBitmap != null && !pageBitmap.isRecycled()) {
                iv.setImageBitmap(pageBitmap);
            }
            iv.setAdjustViewBounds(true);
            // Each page fills the gallery cell, and the margin padding keeps the neighbouring
            // pages apart.
            iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
            iv.setPadding(MARGIN, 0, MARGIN, 0);
            return iv;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
