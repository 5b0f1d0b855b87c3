/*
 * Lets the user pick photos from the device gallery or from one of four external source lists and
 * places them into the page slots of the book held in the static currentIxriTra, then hands the
 * filled slot grid to IxriTraMakeProductActivity. onCreate turns the static pageList into two
 * parallel per-page tables: selectStatus records whether each slot is filled, and pageSlotsList
 * records the minimum pixel size each slot needs. Every selection path (group toggle, auto fill,
 * clear, restore) keeps those tables in step with the shared SelectionStore.selectedItems list.
 * buildPhotoGroups turns photoIds into the flat folderItems list of date headers and photo entries
 * that backs the recycler. After any change the screen refreshes either the page preview gallery
 * or the selected-photo bar, depending on gridView, and IxriTraPreviewPageAdapter draws each
 * preview page into a quarter-scale bitmap.
 */
package fenralix.app.newphotobook;

import android.app.Activity;
import app.model.ItemBase;
import app.model.PhotoItem3;
import app.model.SelectedItem;
import model.SelectionStore;
import model.SourcePhotoList;
import model.StickerPhoto;

import app.upload.ConfirmDialog;
import app.upload.ImageSelectEvent;

import app.ixritra.db.PhotoDbHelper;

import app.instagram.ActivityTask;
import app.instagram.HandlerCallback;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;
import app.instagram.SortDialogListener;

import app.callback.DicaBookLayout;
import app.callback.LayoutSection;
import app.callback.LayoutSlot;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;

import helpers.FileDownloader;
import fileutils.FileUtils;
import text.StringUtils;
import gridlayout.SpacingDecoration;
import listeners.BitmapPaint;
import views.GalleryItemSelectListener;
import section.SectionLookup;
import storage.CartHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.SelectionDismissListener;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.fourcut.DialogDismissListener;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.ImageSize;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.kidsgom.ActivityHolder;
import fenralix.app.metalframe.FieldComparator;
import fenralix.app.newcalendar.DesignSaveTask;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.utils.OneFlingGallery;

public class IxriTraSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    /**
     * Static handoff set by the launching screen before this activity starts. onCreate reads its
     * page count and required photo count, and shows a toast and finishes when it is null.
     * goToMakeProduct fills its pagePhotos before passing it on.
     */
    public static IxriTra currentIxriTra;
    /**
     * Static list of IxriTraPage objects indexed by preview page. onCreate reads the first
     * previewPageCount entries to size the slot tables, and the preview adapter draws the entry at
     * each gallery position.
     */
    public static Vector pageList;
    public LinearLayout folderContainer;
    public LinearLayout loadingLayout;
    /**
     * Group header whose photos are about to be selected. toggleGroupSelection stores it together
     * with pendingCount just before starting the ActivityHolder task, which receives only this
     * activity.
     */
    public GalleryItem pendingGroup;
    public LinearLayout categoryLayout;
    public String productName;
    public LinearLayout gridLayout;
    public TextView headerTitle;
    public RelativeLayout allPhotosLayout;
    public RecyclerView photoRecyclerView;
    public RelativeLayout toolbarLayout;
    public SelectImageAdapter photoListAdapter;
    /**
     * Upper bound on the photo index that auto fill walks. The auto fill button sets it from the
     * active source's count, from the whole gallery when selectedFolderIndex is negative, or
     * otherwise from the chosen folder's count.
     */
    public int photoCount;
    /**
     * A negative value means the all-photos entry is chosen. buildPageIndicators gives that entry
     * folder id -1 and re-clicks the row whose folder id equals this value.
     */
    public int selectedFolderIndex;
    public PhotoFolder selectedFolder;
    public RelativeLayout previewLayout;
    public RelativeLayout gridModeLayout;
    public OneFlingGallery previewGallery;
    public IxriTraPreviewPageAdapter previewAdapter;
    public TextView leftPageLabel;
    public TextView rightPageLabel;
    /**
     * Number of photos the book needs, taken from currentIxriTra.requiredPhotos. Selection stops
     * at this count, and btn_goEdit asks for confirmation when the selection has any other size.
     */
    public int requiredPhotoCount;
    public DicaBookLayout layout;
    /**
     * Source codes 1 to 4 index both SelectionStore.sourceLists and PathConstants.rootPaths. The
     * value 0 in sourceType means the local gallery held by PhotoRepository.
     */
    public final int localSourceType;
    public final int googleSourceType;
    public final int facebookSourceType;
    public final int instagramSourceType;
    public final int selectStatusRequest;
    /**
     * Request codes for startActivityForResult; onActivityResult matches the returning login or
     * status screen by these values.
     */
    public final int kakaoRequest;
    public final int googleRequest;
    public final int facebookRequest;
    public final int instagramRequest;
    /**
     * Active source: 0 reads PhotoRepository.photos through photoIds, and any other value reads
     * the SourcePhotoList at that index. A selection is identified by the pair of item id and this
     * value.
     */
    public int sourceType;
    /**
     * Flat backing list for the recycler adapter, rebuilt by buildPhotoGroups. For the local
     * gallery it holds date headers, each followed by its photo entries; for external sources it
     * holds only photo entries of type 2.
     */
    public final ArrayList folderItems;
    public int selectedSort;
    /**
     * The position in this array is the sort choice shown in the sort dialog. The two labels mean
     * newest-created first and oldest-created first, and buildPhotoGroups handles them as sortMode
     * 0 and 1.
     */
    public final String[] sortOptions;
    /**
     * Photo positions for the active source. For the local gallery these are indices into
     * PhotoRepository.photos; for an external source they are the plain positions 0 to n-1 of its
     * list. buildPhotoGroups sorts them only for the local gallery.
     */
    public final ArrayList photoIds;
    /**
     * True shows the page preview gallery, false shows the photo grid with the selected-photo bar.
     * Refresh paths check it to choose between refreshPreviewAdapter and updateSelectedBar.
     */
    public boolean gridView;
    /**
     * Parallel to selectStatus: for each preview page, one ImageSize per frame holding the minimum
     * pixel width and height a photo needs for that slot, built in onCreate.
     */
    public final ArrayList pageSlotsList;
    public int currentPreviewPage;
    public int previewPageCount;
    /**
     * When true, autoFillPhotos runs its batch loop, which fills slots without per-photo dialogs;
     * forceFill also skips the minimum-size check. Clearing the selection resets both to false.
     */
    public boolean autoFillActive;
    public boolean forceFill;
    /**
     * Photo index autoFillPhotos is working on. Each call stores its start index here and advances
     * it while stepping through photos.
     */
    public int nextPhotoIndex;
    public boolean photoSelectable;
    /**
     * Stays true until buildPageIndicators has auto-clicked the all-photos row once.
     */
    public boolean initialFolderPending;
    /**
     * True while the folder and source picker is shown instead of the photo grid. Tapping the
     * header or the folder button toggles it.
     */
    public boolean categoryMode;
    public boolean categoryLoaded;
    public int pendingCount;
    public boolean firstResume;
    public int displayDensity;
    public Boolean pendingFlag;
    // 인스타그램 사진 불러오기 (MediaLoadTask 19) 가 채우는 목록들
    public String accessToken = "";
    public final int maxPhotoCount = 96;
    public final ArrayList loadedUrls = new ArrayList();
    public final ArrayList photoUrls = new ArrayList();
    public final ArrayList mediaIds = new ArrayList();
    public final ArrayList photoWidths = new ArrayList();
    public final ArrayList photoHeights = new ArrayList();
    public final ArrayList photoDates = new ArrayList();
    public String searchText;
    public final ArrayList pendingList1;
    public final ArrayList pendingList2;
    public final ArrayList pendingList3;
    public final ArrayList pendingList4;
    public final ArrayList pendingList5;
    public final ArrayList pendingList6;
    public final RecyclerView.LayoutParams wrapParams;
    public final RecyclerView.LayoutParams zeroParams;
    /**
     * Both handlers run a LoadCallback, photoHandler in mode 1 and initHandler in mode 0. onCreate
     * posts message 0 to initHandler 50 ms after setup.
     */
    public final Handler photoHandler;
    public final Handler initHandler;
    /** 자동 채우기가 끝날 때 멈추는 처리기 (photoHandler 와 같다) */
    public final Handler progressHandler;
    /** 사진을 하나씩 넣다가 낮은 해상도 창을 띄운 동안: 남은 사진 수와 창을 다시 띄울지 */
    public int pendingLoads;
    public boolean keepOpen;
    /**
     * ActivityTask is built in mode 13 with this activity; the constructor does not start it.
     */
    public final ActivityTask activityTask;

    /**
     * Fixes the source and request code constants and starts in preview mode with gridView true
     * and no selection state. The page tables stay empty until onCreate fills them.
     */
    public IxriTraSelectImageActivity() {
        localSourceType = 1;
        googleSourceType = 2;
        facebookSourceType = 3;
        instagramSourceType = 4;
        selectStatusRequest = 10;
        kakaoRequest = 21;
        googleRequest = 22;
        facebookRequest = 23;
        instagramRequest = 24;
        sourceType = 0;
        folderItems = new ArrayList<>();
        selectedSort = 0;
        sortOptions = new String[]{"생성일 최신순", "생성일 오래된순"};
        photoIds = new ArrayList<>();
        gridView = true;
        pageSlotsList = new ArrayList<>();
        new ArrayList<>();
        currentPreviewPage = 0;
        previewPageCount = 0;
        autoFillActive = false;
        forceFill = false;
        nextPhotoIndex = 0;
        photoSelectable = true;
        initialFolderPending = true;
        categoryMode = false;
        categoryLoaded = false;
        pendingCount = 0;
        firstResume = true;
        displayDensity = 96;
        pendingFlag = Boolean.FALSE;
        searchText = "";
        pendingList1 = new ArrayList<>();
        pendingList2 = new ArrayList<>();
        pendingList3 = new ArrayList<>();
        pendingList4 = new ArrayList<>();
        pendingList5 = new ArrayList<>();
        pendingList6 = new ArrayList<>();
        new Vector<>();
        wrapParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        zeroParams = new RecyclerView.LayoutParams(0, 0);
        photoHandler = new Handler(new LoadCallback(this, 1));
        initHandler = new Handler(new LoadCallback(this, 0));
        progressHandler = photoHandler;
        activityTask = new ActivityTask(this, 13);
    }

    /**
     * Overload that takes the group header from the adapter's data at groupIndex, so groupIndex
     * must point at a header in the list the adapter currently shows.
     */
    public static void toggleGroupSelection(IxriTraSelectImageActivity activity, int groupIndex) {
        toggleGroupSelection(activity, groupIndex, (GalleryItem) activity.photoListAdapter.getData().get(groupIndex));
    }

    /** group: the header at groupIndex, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleGroupSelection(IxriTraSelectImageActivity activity, int groupIndex, GalleryItem group) {
        // A group without photos is left alone. A header's expanded flag is the all-selected
        // marker kept by updateGroupSelection, so tapping a fully selected group deselects its
        // photos, and tapping any other group asks to select them.
        if (group.childIndices.size() == 0) return;

        if (group.expanded) {
            group.expanded = false;
            StickerPhoto sticker = null;
            PhotoItem photo = null;
            // Children are read from the adapter positions directly after the header, groupIndex+1
            // through groupIndex+size. This relies on a header's photos following it contiguously,
            // as buildPhotoGroups lays them out.
            for (int i = 1; i <= group.childIndices.size(); i++) {
                int photoIndex = ((GalleryItem) activity.photoListAdapter.getData().get(groupIndex + i)).photoIndex;
                Long itemId;
                int sourceType = activity.sourceType;
                if (sourceType == 0) {
                    photo = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                    itemId = photo.id;
                } else {
                    sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.elementAt(photoIndex);
                    itemId = sticker.id;
                }
                // Linear search for the selection entry with the same item id and source. A photo
                // that is not selected leaves removeIndex at -1 and is skipped.
                int removeIndex = -1;
                for (int j = 0; j < SelectionStore.selectedItems.size(); j++) {
                    if (((SelectedItem) SelectionStore.selectedItems.get(j)).itemId.equals(itemId)
                            && ((SelectedItem) SelectionStore.selectedItems.get(j)).sourceType == sourceType) {
                        removeIndex = j;
                        break;
                    }
                }
                if (removeIndex >= 0) {
                    SelectedItem removed = (SelectedItem) SelectionStore.selectedItems.get(removeIndex);
                    if (removed.sourceType == 0) {
                        photo.selected = false;
                    } else {
                        sticker.getClass();
                    }
                    // Removing the entry and clearing its selectStatus cell frees that exact page
                    // and slot, so the next auto fill or pick can land there. In preview mode the
                    // gallery also jumps to the page that lost a photo.
                    SelectionStore.removeItem(SelectionStore.selectedItems, removed);
                    ((ArrayList) activity.selectStatus.get(removed.pageIndex)).set(removed.slotIndex, Boolean.FALSE);
                    if (activity.gridView) {
                        activity.showPreviewPage(removed.pageIndex);
                        activity.refreshPreviewAdapter();
                    } else {
                        activity.updateSelectedBar();
                    }
                }
            }
            activity.refreshPhotoList();
        } else {
            // Adding is refused once the selection already equals requiredPhotoCount, with a toast
            // asking for that many photos.
            if (SelectionStore.selectedItems.size() == activity.requiredPhotoCount) {
                activity.toast(activity.requiredPhotoCount + "장의 사진을 선택해 주십시오.");
                return;
            }
            // The header and its photo count are stored on the activity for the ActivityHolder
            // task in mode 27, which receives only the activity.
            activity.pendingGroup = group;
            activity.pendingCount = group.childIndices.size();
            ActivityHolder task = new ActivityHolder(activity, 27);
            task.execute();
        }
    }

    /**
     * Recomputes a header's expanded flag from the shared selection. It walks the header's
     * children in order and stops at the first one not found in SelectionStore.selectedItems.
     * Example: with three children where the second is unselected, the loop breaks with i at 1,
     * which differs from 3, so expanded becomes false. A header with no children ends with i at 0,
     * equal to its size, and becomes expanded.
     */
    public final void updateGroupSelection(int groupIndex) {
        GalleryItem group = (GalleryItem) folderItems.get(groupIndex);
        int allSelected;
        int i;
        for (i = 0; i < group.childIndices.size(); i++) {
            // childIndices hold positions in folderItems. Each child's photoIndex is then resolved
            // against PhotoRepository.photos or against the active source list.
            int photoIndex = ((GalleryItem) folderItems.get((Integer) group.childIndices.get(i))).photoIndex;
            Long itemId;
            if (sourceType == 0) {
                itemId = ((PhotoItem) PhotoRepository.photos.elementAt(photoIndex)).id;
            } else {
                itemId = ((StickerPhoto) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.elementAt(photoIndex)).id;
            }
            allSelected = -1;
            for (int j = 0; j < SelectionStore.selectedItems.size(); j++) {
                if (((SelectedItem) SelectionStore.selectedItems.get(j)).itemId.equals(itemId)
                        && ((SelectedItem) SelectionStore.selectedItems.get(j)).sourceType == sourceType) {
                    allSelected = j;
                    break;
                }
            }
            if (allSelected < 0) break;
        }
        // After the loop, i counts the leading selected children, so it equals the child count
        // only when every child was found.
        allSelected = i;
        if (allSelected == group.childIndices.size()) {
            group.expanded = true;
        } else {
            group.expanded = false;
        }
    }

    /**
     * Opens the PUBLOGPHOTO_PHOTO database through PhotoDbHelper. It deletes every row with type 1
     * from PHOTOSELECT_INFO and every row with product_type 1 from PHOTOSELECT_ID_INFO, then
     * closes the helper.
     */
    public final void clearPhotoSelectDatabase() {
        SQLiteOpenHelper dbHelper = new PhotoDbHelper(this, "PUBLOGPHOTO_PHOTO", null, 1, 9);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("PHOTOSELECT_INFO", "type=" + 1, null);
        db.delete("PHOTOSELECT_ID_INFO", "product_type=" + 1, null);
        dbHelper.close();
    }

    /**
     * Maps a position in photoIds to the folderItems position of its type 2 entry by comparing the
     * stored photo index. When nothing matches it returns 0, so callers then read the headerIndex
     * of the first list entry.
     */
    public final int findGroupIndex(int photoIndex) {
        int groupIndex = 0;
        for (int i = 0; i < folderItems.size(); i++) {
            if (((GalleryItem) folderItems.get(i)).type == 2 && (Integer) photoIds.get(photoIndex) == ((GalleryItem) folderItems.get(i)).photoIndex) {
                groupIndex = i;
                break;
            }
        }
        return groupIndex;
    }

    /**
     * Rebuilds folderItems for the active source, then refreshes the list and either the preview
     * or the selected bar. For the local gallery it sorts photoIds with the chosen comparator and
     * skips photos whose selectable flag is FALSE; null counts as selectable. It opens a new
     * header each time a photo's date differs from the previous photo's, so equal dates share a
     * header only when the sort places them next to each other.
     */
    public final void buildPhotoGroups(int sortMode) {
        folderItems.clear();
        // The string -1 never equals a real date string, so the first listed photo always opens a
        // header.
        String currentDate = "-1";
        GalleryItem currentGroup = null;
        int groupIndex = -1;
        String dateLabel = "";
        int lastYear = 0;
        if (sourceType == 0) {
            if (sortMode == 0) {
                Collections.sort(photoIds, new FieldComparator(9));
            } else if (sortMode == 1) {
                Collections.sort(photoIds, new FieldComparator(10));
            }
            for (int i = 0; i < photoIds.size(); i++) {
                Boolean selectable = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(i))).selectable;
                if (selectable == null || selectable.booleanValue()) {
                    String photoDate = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(i))).date;
                    if (!currentDate.equals(photoDate)) {
                        dateLabel = "촬영일 없음";
                        if (!photoDate.equals("") && !photoDate.equals("1970.1.1")) {
                            // Dates are split on dots first, and on dashes when that gives fewer
                            // than three parts. Each of the first three parts must parse as an
                            // integer, or Integer.valueOf throws NumberFormatException. An empty
                            // date, or the fixed placeholder date compared here, keeps the label
                            // meaning no capture date.
                            String[] dateParts = photoDate.split("\\.");
                            if (dateParts.length < 3) {
                                dateParts = photoDate.split("-");
                            }
                            if (dateParts.length >= 3) {
                                int year = Integer.valueOf(dateParts[0]).intValue();
                                int month = Integer.valueOf(dateParts[1]).intValue();
                                int day = Integer.valueOf(dateParts[2]).intValue();
                                String dayOfWeek = FileDownloader.formatWeekday(Integer.valueOf(day), year, month, "요일");
                                // The year appears only when it differs from the previous header's
                                // year. After a header in year Y, another date in Y is labelled
                                // with month, day and weekday only. A date in another year gets
                                // the year prefix and becomes the new lastYear.
                                if (lastYear == year) {
                                    dateLabel = String.format("%d월 %d일 %s", month, day, dayOfWeek);
                                } else {
                                    dateLabel = String.format("%d년 %d월 %d일 %s", year, month, day, dayOfWeek);
                                }
                                lastYear = year;
                            }
                        }
                        // The today and yesterday labels replace the computed text when the raw
                        // date string matches the BookUtils value exactly.
                        if (photoDate.equals(BookUtils.getTodayLabel())) {
                            dateLabel = "오늘";
                        } else if (photoDate.equals(BookUtils.getYesterdayLabel())) {
                            dateLabel = "어제";
                        }
                        // The previous group is complete once a new date starts, so its
                        // all-selected state is computed here. The last group in the list is
                        // updated after the loop.
                        if (groupIndex != -1) {
                            updateGroupSelection(groupIndex);
                        }
                        currentGroup = new GalleryItem(Integer.valueOf(0), 1, dateLabel);
                        groupIndex = FileDownloader.addGroup(folderItems, currentGroup, 1);
                        currentDate = photoDate;
                    }
                    // Each photo entry receives the current header's index as returned by
                    // FileDownloader.addGroup. The photo's groupIndex is set to the entry's own
                    // position in folderItems.
                    folderItems.add(new GalleryItem((Integer) photoIds.get(i), dateLabel, groupIndex));
                    ((PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(i))).groupIndex = folderItems.size() - 1;
                    FileDownloader.updateGroupCount(folderItems, 1, currentGroup.childIndices);
                }
            }
            if (groupIndex != -1) {
                updateGroupSelection(groupIndex);
            }
        } else {
            // External sources get no date headers: each position becomes a type 2 entry with an
            // empty label, in list order.
            for (int i = 0; i < photoIds.size(); i++) {
                folderItems.add(new GalleryItem((Integer) photoIds.get(i), 2, ""));
            }
        }
        refreshPhotoList();
        // The visible mode is reapplied after every rebuild. Preview mode shows the page gallery
        // with the variant 02 button background; grid mode shows the grid and refreshes the
        // selected-photo bar.
        if (gridView) {
            previewLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
            gridModeLayout.setBackgroundResource(R.drawable.btn_grid_view_02);
            gridModeLayout.setVisibility(View.VISIBLE);
            refreshPreviewAdapter();
        } else {
            previewLayout.setVisibility(View.GONE);
            gridLayout.setVisibility(View.VISIBLE);
            gridModeLayout.setBackgroundResource(R.drawable.btn_grid_view);
            gridModeLayout.setVisibility(View.VISIBLE);
            updateSelectedBar();
        }
    }

    /**
     * Converts the selection into per-page slot lists (null for empty slots) on currentIxriTra
     * before handing off to the product screen. It also collects external files that are not yet
     * downloaded.
     */
    public final void goToMakeProduct() {
        ArrayList filePaths;
        ArrayList fileNames;
        filePaths = new ArrayList();
        fileNames = new ArrayList();
        // Only external selections are checked here. When a file is missing under its source's
        // root path, FileDownloader adds entries to filePaths and fileNames, which travel on as
        // Url_List and File_Path.
        for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
            SelectedItem selected = (SelectedItem) SelectionStore.selectedItems.get(i);
            if (selected.sourceType != 0) {
                StickerPhoto sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(selected.sourceType)).photos.elementAt(selected.itemId.intValue());
                boolean exists = FileUtils.exists(new File(PathConstants.rootPaths[selected.sourceType] + sticker.fileName));
                if (!exists) {
                    FileDownloader.addPath(FileDownloader.startPath(sticker.filePath, filePaths).append(PathConstants.rootPaths[selected.sourceType]), sticker.fileName, fileNames);
                }
            }
        }
        currentIxriTra.pagePhotos.clear();
        // The output mirrors selectStatus: one list per page and one entry per slot. An empty slot
        // gets null, and a filled slot gets a PhotoItem3 for the selection entry with the same
        // pageIndex and slotIndex.
        for (int pageIndex = 0; pageIndex < selectStatus.size(); pageIndex++) {
            ArrayList slotPhotos = FileDownloader.createList();
            for (int slotIndex = 0; slotIndex < ((ArrayList) selectStatus.get(pageIndex)).size(); slotIndex++) {
                PhotoItem3 photoFile = new PhotoItem3();
                if (((Boolean) ((ArrayList) selectStatus.get(pageIndex)).get(slotIndex)).booleanValue()) {
                    int selectedIndex = 0;
                    while (true) {
                        if (selectedIndex >= SelectionStore.selectedItems.size()) {
                            break;
                        }
                        SelectedItem selected = (SelectedItem) SelectionStore.selectedItems.get(selectedIndex);
                        if (selected.pageIndex == pageIndex && selected.slotIndex == slotIndex) {
                            if (selected.sourceType == 0) {
                                PhotoItem photo = PhotoRepository.getPhoto(selected.itemId);
                                photoFile.id = photo.id;
                                photoFile.path = photo.path;
                                photoFile.orientation = ImageUtils.readOrientation(photoFile.path);
                                // Local photos whose width or height is still 0 are measured now,
                                // so the next screen receives real dimensions; the orientation on
                                // the repository item is also refreshed.
                                if (photo.width == 0 || photo.height == 0) {
                                    photo.readDimensions();
                                    photo.orientation = BookUtils.getOrientation(photo.path);
                                }
                                photoFile.width = photo.width;
                                photoFile.height = photo.height;
                            } else {
                                StickerPhoto sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(selected.sourceType)).photos.get(selected.itemId.intValue());
                                photoFile.id = sticker.id;
                                // External photos point at the copy under PathConstants.rootPaths
                                // for their source, while their orientation is read from the
                                // sticker's own filePath.
                                photoFile.path = PathConstants.rootPaths[selected.sourceType] + sticker.fileName;
                                photoFile.orientation = ImageUtils.readOrientation(sticker.filePath);
                                photoFile.width = sticker.width;
                                photoFile.height = sticker.height;
                            }
                            slotPhotos.add(photoFile);
                            break;
                        }
                        selectedIndex++;
                    }
                } else {
                    slotPhotos.add(null);
                }
            }
            currentIxriTra.pagePhotos.add(slotPhotos);
        }
        // The book object goes over in a static field rather than in the intent. This activity
        // then finishes with no transition animation, so going back does not return to this
        // screen.
        Intent intent = new Intent(this, IxriTraMakeProductActivity.class);
        IxriTraMakeProductActivity.currentIxriTra = currentIxriTra;
        intent.putExtra("Layout", layout);
        intent.putExtra("Url_List", filePaths);
        intent.putExtra("File_Path", fileNames);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Fills empty slots in page order, starting from photo startIndex. With autoFillActive set, it
     * runs one loop over all remaining photos and returns. Otherwise it handles one photo per call
     * and calls itself with the next index, so each photo it accepts or skips adds a call level. A
     * photo below the slot's minimum size stops the chain and opens the ImageSelectEvent dialog
     * instead. The loading view is shown only when starting from 0 and hidden on each finishing
     * path.
     */
    public final void autoFillPhotos(int startIndex) {
        if (startIndex == 0 && findViewById(R.id.cart_loading) != null) {
            findViewById(R.id.cart_loading).setVisibility(View.VISIBLE);
        }
        ImageSelectEvent infoDialog = new ImageSelectEvent(this);
        this.nextPhotoIndex = startIndex;
        Handler handler = this.progressHandler;
        // Nothing is added once startIndex reaches photoCount or the selection is full; both cases
        // fall through to the final refresh at the end.
        if (startIndex < photoCount && SelectionStore.selectedItems.size() < requiredPhotoCount) {
            StickerPhoto sticker = null;
            if (autoFillActive) {
                boolean force = forceFill;
                int total;
                // total follows the same rule as the auto fill button's photoCount: the external
                // source's count, the whole gallery when selectedFolderIndex is negative,
                // otherwise the folder's count.
                if (sourceType != 0) {
                    total = ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photoCount;
                } else if (selectedFolderIndex < 0) {
                    total = PhotoRepository.photos.size();
                } else {
                    total = PhotoRepository.countPhotosInFolder(selectedFolderIndex);
                }
                for (int index = nextPhotoIndex; index < total && SelectionStore.selectedItems.size() < requiredPhotoCount; index++) {
                    SelectedItem selected = new SelectedItem();
                    PhotoItem photo;
                    StickerPhoto stickerPhoto;
                    String ext;
                    int width;
                    int height;
                    long fileSize;
                    if (sourceType == 0) {
                        photo = (PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(index));
                        if (photo.width == 0 || photo.height == 0) {
                            photo.readDimensions();
                            photo.orientation = BookUtils.getOrientation(photo.path);
                        }
                        width = photo.width;
                        height = photo.height;
                        selected.sourceType = 0;
                        selected.itemId = photo.id;
                        ext = photo.extension;
                        fileSize = photo.fileSize;
                        stickerPhoto = null;
                    } else {
                        stickerPhoto = (StickerPhoto) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.get(index);
                        width = stickerPhoto.width;
                        height = stickerPhoto.height;
                        selected.sourceType = sourceType;
                        selected.itemId = stickerPhoto.id;
                        ext = stickerPhoto.extension;
                        // External photos get fileSize 31457280, which is 30 × 1048576 bytes and
                        // exactly the limit, so the size test below never rejects them.
                        fileSize = 31457280L;
                        photo = null;
                    }
                    // first slot that has no photo yet
                    boolean slotFound = false;
                    // When no slot is free, pageIndex and slotIndex stay at 0, and the minimum
                    // size read below is that of the first slot of page 0.
                    int pageIndex = 0;
                    int slotIndex = 0;
                    for (int p = 0; p < selectStatus.size(); p++) {
                        for (int s = 0; s < ((ArrayList) selectStatus.get(p)).size(); s++) {
                            if (!(Boolean) ((ArrayList) selectStatus.get(p)).get(s)) {
                                pageIndex = p;
                                slotIndex = s;
                                slotFound = true;
                                break;
                            }
                        }
                        if (slotFound) {
                            break;
                        }
                    }
                    // The target slot's minimum width and height come from pageSlotsList, which
                    // onCreate built with the same page and slot indices as selectStatus.
                    int minWidth = ((ImageSize) ((ArrayList) pageSlotsList.get(pageIndex)).get(slotIndex)).width;
                    int minHeight = ((ImageSize) ((ArrayList) pageSlotsList.get(pageIndex)).get(slotIndex)).height;
                    ArrayList selectedItems = SelectionStore.selectedItems;
                    // Batch acceptance rule: the photo is not already selected, and its extension
                    // is jpg, jpeg, png, heic or heif in any case. Both sides must be at most
                    // 13000 pixels and the file at most 31457280 bytes, and unless forceFill is
                    // set the photo must reach the slot's minimum size. Example: a 2000 by 1500
                    // jpg for a slot needing 1800 by 1200 passes, while a 1000 by 800 one passes
                    // only with forceFill.
                    if (!SelectionStore.containsItem(selectedItems, selected) && ((ext.toLowerCase().equals("jpg") || ext.toLowerCase().equals("jpeg")
                            || ext.toLowerCase().equals("png") || ext.toLowerCase().equals("heic")
                            || ext.toLowerCase().equals("heif")) && width <= 13000 && height <= 13000 && fileSize <= 31457280L
                            && (force || width >= minWidth && height >= minHeight))) {
                        if (sourceType == 0) {
                            photo.selected = true;
                        } else {
                            stickerPhoto.getClass();
                        }
                        selected.pageIndex = pageIndex;
                        selected.slotIndex = slotIndex;
                        selectedItems.add(selected);
                        ((ArrayList) selectStatus.get(pageIndex)).set(slotIndex, Boolean.TRUE);
                        currentPreviewPage = pageIndex;
                        if (gridView) {
                            showPreviewPage(pageIndex);
                        }
                    }
                    // Every visited photo's header is recomputed, whether or not the photo was
                    // taken, so group checkmarks follow the new selection.
                    updateGroupSelection(((GalleryItem) folderItems.get(findGroupIndex(index))).headerIndex);
                }
                refreshPhotoList();
                if (gridView) {
                    refreshPreviewAdapter();
                } else {
                    updateSelectedBar();
                }
                if (findViewById(R.id.cart_loading) != null) {
                    findViewById(R.id.cart_loading).setVisibility(View.GONE);
                }
                // Removing pending message 0 from progressHandler and clearing autoFillActive ends
                // the batch run.
                handler.removeMessages(0);
                this.autoFillActive = false;
                return;
            }
            // Single-photo mode: the candidate is the photo at nextPhotoIndex, and the dialog is
            // marked external when the photo comes from a non-local source.
            SelectedItem selected = new SelectedItem();
            PhotoItem photo;
            int width;
            int height;
            String ext;
            long fileSize;
            String picPath;
            if (sourceType == 0) {
                photo = (PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(this.nextPhotoIndex));
                selected.itemId = photo.id;
                selected.sourceType = 0;
                if (photo.width == 0 || photo.height == 0) {
                    photo.readDimensions();
                    photo.orientation = BookUtils.getOrientation(photo.path);
                }
                width = photo.width;
                height = photo.height;
                ext = photo.extension;
                picPath = photo.path;
                fileSize = photo.fileSize;
            } else {
                sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.get(this.nextPhotoIndex);
                selected.itemId = sticker.id;
                selected.sourceType = sourceType;
                width = sticker.width;
                height = sticker.height;
                ext = sticker.extension;
                picPath = PathConstants.rootPaths[selected.sourceType] + sticker.fileName;
                photo = null;
                fileSize = 31457280L;
            }
            if (selected.sourceType == 0) {
                infoDialog.fromExternal = false;
            } else {
                infoDialog.fromExternal = true;
            }
            // first slot that has no photo yet
            boolean slotFound = false;
            int pageIndex = 0;
            int slotIndex = 0;
            for (int p = 0; p < selectStatus.size(); p++) {
                for (int s = 0; s < ((ArrayList) selectStatus.get(p)).size(); s++) {
                    if (!(Boolean) ((ArrayList) selectStatus.get(p)).get(s)) {
                        pageIndex = p;
                        slotIndex = s;
                        slotFound = true;
                        break;
                    }
                }
                if (slotFound) {
                    break;
                }
            }
            int minWidth = ((ImageSize) ((ArrayList) pageSlotsList.get(pageIndex)).get(slotIndex)).width;
            int minHeight = ((ImageSize) ((ArrayList) pageSlotsList.get(pageIndex)).get(slotIndex)).height;
            ArrayList selectedItems = SelectionStore.selectedItems;
            if (!SelectionStore.containsItem(selectedItems, selected)) {
                // A photo with an unsupported extension, a side over 13000 pixels or a file over
                // 31457280 bytes is skipped without a dialog. Its header is refreshed, and the
                // chain then either stops with a final refresh or continues with the next index.
                if (!ext.toLowerCase().equals("jpg") && !ext.toLowerCase().equals("jpeg") && !ext.toLowerCase().equals("png")
                        && !ext.toLowerCase().equals("heic") && !ext.toLowerCase().equals("heif") || width > 13000
                        || height > 13000 || fileSize > 31457280L) {
                    updateGroupSelection(((GalleryItem) folderItems.get(findGroupIndex(this.nextPhotoIndex))).headerIndex);
                    if (++this.nextPhotoIndex >= photoCount || selectedItems.size() >= requiredPhotoCount) {
                        updateSelectedBar();
                        refreshPhotoList();
                        refreshPreviewAdapter();
                        if (findViewById(R.id.cart_loading) != null) {
                            findViewById(R.id.cart_loading).setVisibility(View.GONE);
                        }
                        handler.removeMessages(0);
                        return;
                    }
                    autoFillPhotos(this.nextPhotoIndex);
                } else if (width >= minWidth && height >= minHeight) {
                    if (selected.sourceType == 0) {
                        photo.selected = true;
                    } else {
                        sticker.getClass();
                    }
                    selected.pageIndex = pageIndex;
                    selected.slotIndex = slotIndex;
                    selected.lowDimension = false;
                    selectedItems.add(selected);
                    ((ArrayList) selectStatus.get(pageIndex)).set(slotIndex, Boolean.TRUE);
                    currentPreviewPage = pageIndex;
                    showPreviewPage(pageIndex);
                    updateGroupSelection(((GalleryItem) folderItems.get(findGroupIndex(this.nextPhotoIndex))).headerIndex);
                    if (++this.nextPhotoIndex >= photoCount || selectedItems.size() >= requiredPhotoCount) {
                        refreshPhotoList();
                        if (gridView) {
                            refreshPreviewAdapter();
                        } else {
                            updateSelectedBar();
                        }
                        if (findViewById(R.id.cart_loading) != null) {
                            findViewById(R.id.cart_loading).setVisibility(View.GONE);
                        }
                        handler.removeMessages(0);
                        return;
                    }
                    autoFillPhotos(this.nextPhotoIndex);
                } else {
                    // A smaller photo is only marked selected on its repository item; no selection
                    // entry is added yet. The dialog receives the slot minimum, the photo's size
                    // and path, and the issue type LOW, and the chain stops here.
                    if (selected.sourceType == 0) {
                        ((PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(this.nextPhotoIndex))).selected = true;
                    } else {
                        ((StickerPhoto) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.get(this.nextPhotoIndex)).getClass();
                    }
                    infoDialog.requiredWidth = minWidth;
                    infoDialog.requiredHeight = minHeight;
                    infoDialog.imageWidth = width;
                    infoDialog.imageHeight = height;
                    infoDialog.imagePaths.add(picPath);
                    infoDialog.issueTypes.add("LOW");
                }
            } else {
                // Photos already in the selection are passed over the same way as unsupported
                // ones, with a header refresh and then the next index.
                updateGroupSelection(((GalleryItem) folderItems.get(findGroupIndex(this.nextPhotoIndex))).headerIndex);
                if (++this.nextPhotoIndex >= photoCount || selectedItems.size() >= requiredPhotoCount) {
                    refreshPhotoList();
                    if (gridView) {
                        refreshPreviewAdapter();
                    } else {
                        updateSelectedBar();
                    }
                    if (findViewById(R.id.cart_loading) != null) {
                        findViewById(R.id.cart_loading).setVisibility(View.GONE);
                    }
                    handler.removeMessages(0);
                    return;
                }
                autoFillPhotos(this.nextPhotoIndex);
            }
            // Only the call that reached a LOW photo has paths in its dialog. When that dialog
            // closes, SelectionDismissListener in mode 6 receives the candidate entry, the photo
            // or sticker, and the target page and slot.
            if (infoDialog.imagePaths.size() > 0) {
                infoDialog.show();
                infoDialog.setOnDismissListener(new SelectionDismissListener(this, selected, photo, sticker, pageIndex, slotIndex, 6));
            }
            return;
        }
        // Reached when there is nothing to add; it still refreshes the views, hides the loading
        // view and removes pending message 0.
        refreshPhotoList();
        if (gridView) {
            refreshPreviewAdapter();
        } else {
            updateSelectedBar();
        }
        if (findViewById(R.id.cart_loading) != null) {
            findViewById(R.id.cart_loading).setVisibility(View.GONE);
        }
        handler.removeMessages(0);
    }

    /**
     * Clamps the page to the last preview page, selects it in the gallery and labels its two
     * halves. Page 0 is back and front cover, page 1 prologue and the last page epilogue; any
     * other page p shows 2p-2 and 2p-1, so page 3 shows 4P and 5P. Nothing happens before
     * previewGallery exists.
     */
    public final void showPreviewPage(int page) {
        if (previewGallery != null) {
            if (page > previewPageCount - 1) {
                page = previewPageCount - 1;
            }
            currentPreviewPage = page;
            previewGallery.setSelection(page);
            if (page == 0) {
                leftPageLabel.setText("커버 뒤");
                rightPageLabel.setText("커버 앞");
            } else if (page == 1) {
                leftPageLabel.setText("프롤로그");
                rightPageLabel.setText("프롤로그");
            } else if (page == previewPageCount - 1) {
                leftPageLabel.setText("에필로그");
                rightPageLabel.setText("에필로그");
            } else {
                leftPageLabel.setText((page * 2 - 2) + "P");
                rightPageLabel.setText((page * 2 - 1) + "P");
            }
        }
    }

    /**
     * The first call creates the adapter with currentIxriTra and attaches it to previewGallery,
     * which must already be found. Later calls only notify it, and getView then builds each page
     * bitmap again from the current selection.
     */
    public final void refreshPreviewAdapter() {
        if (previewAdapter == null) {
            previewAdapter = new IxriTraPreviewPageAdapter(this, currentIxriTra);
            previewGallery.setAdapter(previewAdapter);
        } else {
            previewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the adapter, decorations and scroll listener only once and later just notifies the
     * adapter.
     */
    public final void refreshPhotoList() {
        if (photoListAdapter == null) {
            photoListAdapter = new SelectImageAdapter(this, folderItems, 14);
            com.google.android.gms.internal.ads.c_2.s(photoRecyclerView, 3);
            photoRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 14));
            // The section lookup in mode 9 is handed to the spacing decoration, which gets spacing
            // 1 and header position -1. The scroll listener in mode 16 is attached after the
            // adapter.
            SectionLookup decoration = new SectionLookup(this, 9);
            SpacingDecoration spacing = new SpacingDecoration();
            spacing.headerPosition = -1;
            spacing.sectionProvider = decoration;
            spacing.spacing = 1;
            photoRecyclerView.addItemDecoration(spacing);
            photoRecyclerView.setAdapter(photoListAdapter);
            photoRecyclerView.addOnScrollListener(new RecyclerScrollListener(this, 16));
        } else {
            photoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the selected-count label and the horizontal selected-photo bar. It returns early
     * when the current layout has no count view or when the shared selection list is null.
     */
    public final void updateSelectedBar() {
        HorizontalListView selectedBar = (HorizontalListView) findViewById(R.id.selected_photo_gallery);
        if (findViewById(R.id.selected_photo_count) == null) {
            return;
        }
        if (SelectionStore.selectedItems == null) {
            return;
        }
        TextView selectCount = (TextView) findViewById(R.id.selected_photo_count);
        // The label is font-tag markup: the selected count in a highlight colour, then the
        // required count in white, each followed by the unit 장. FileDownloader helpers append the
        // numbers and set the text.
        StringBuilder builder = new StringBuilder("<font color='#ffc73c'>");
        FileDownloader.appendSelected(SelectionStore.selectedItems, builder, "</font>장 / <font color='#ffffff'>");
        FileDownloader.setCountLabel(builder, requiredPhotoCount, "</font>장", selectCount);

        // The bar adapter is created once, with a PermissionCallback in mode 2 and the base
        // activity's display options and image loader; later calls only notify it.
        if (selectedPhotoAdapter == null) {
            PermissionCallback handler = new PermissionCallback(this, 2);
            selectedPhotoAdapter = new SelectedPhotoAdapter(this, handler, displayOptions, imageLoader);
            selectedBar.setAdapter(selectedPhotoAdapter);
        }
        selectedPhotoAdapter.notifyDataSetChanged();

        // On every call a new Handler sends message 0 after 300 ms to HandlerCallback in mode 13,
        // which receives the bar view.
        Handler uiHandler = new Handler(new HandlerCallback(this, selectedBar, 13));
        uiHandler.sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. The status screen returns a replacement selectStatus
        // table under SelectStatus. Each login screen returns to its external source, which is
        // then listed the same way as tapping that source's title.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == selectStatusRequest) {
                selectStatus = (ArrayList) data.getSerializableExtra("SelectStatus");
                refreshPhotoList();
                if (gridView) {
                    refreshPreviewAdapter();
                } else {
                    updateSelectedBar();
                }
            } else if (requestCode == kakaoRequest) {
                // The ka_title source uses code localSourceType, the value 1, the same code the
                // ka_title tap and the category toggle use for it.
                sourceType = localSourceType;
                headerTitle.setText("카카오스토리");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_sort_cart).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_photo_prev_02);
                categoryLayout.setVisibility(View.GONE);
                photoIds.clear();
                // fills photoIds with the source's photo indices
                for (int i = 0; i < ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        photoIds, i, 1)) {}
                buildPhotoGroups(0);
            } else if (requestCode == googleRequest) {
                sourceType = googleSourceType;
                headerTitle.setText("구글드라이브");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_sort_cart).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_photo_prev_02);
                categoryLayout.setVisibility(View.GONE);
                photoIds.clear();
                for (int i = 0; i < ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        photoIds, i, 1)) {}
                buildPhotoGroups(0);
            } else if (requestCode == facebookRequest) {
                sourceType = facebookSourceType;
                headerTitle.setText("페이스북");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_sort_cart).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_photo_prev_02);
                categoryLayout.setVisibility(View.GONE);
                photoIds.clear();
                for (int i = 0; i < ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        photoIds, i, 1)) {}
                buildPhotoGroups(0);
            } else if (requestCode == instagramRequest) {
                sourceType = instagramSourceType;
                headerTitle.setText("인스타그램");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_sort_cart).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_photo_prev_02);
                categoryLayout.setVisibility(View.GONE);
                photoIds.clear();
                for (int i = 0; i < ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        photoIds, i, 1)) {}
                buildPhotoGroups(0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back does not close the screen directly: it opens a yes/no dialog about cancelling the
        // edit, and EditDismissListener in mode 1 handles the answer.
        ConfirmDialog exitDialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
        exitDialog.show();
        exitDialog.setOnDismissListener(new EditDismissListener(this, 1));
    }

    @Override
    public void onClick(View view) {
        // One handler serves every button wired in onCreate. Fixed ids go through the switch,
        // while source titles, auto fill, clear and go-to-edit are compared by id in the default
        // branch.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                return;
            case R.id.btn_right_nav:
                // btn_right_nav moves to the previous preview page and btn_left_nav to the next
                // one; each stays within 0 to previewPageCount-1.
                if (currentPreviewPage > 0) {
                    currentPreviewPage--;
                    showPreviewPage(currentPreviewPage);
                }
                return;
            case R.id.btn_left_nav:
                if (currentPreviewPage < previewPageCount - 1) {
                    currentPreviewPage++;
                    showPreviewPage(currentPreviewPage);
                }
                return;
            // Switches between preview mode and grid mode, swapping the visible layout and the
            // button background and refreshing the view that becomes visible.
            case R.id.grid_mode_layout:
                if (gridView) {
                    previewLayout.setVisibility(View.GONE);
                    gridLayout.setVisibility(View.VISIBLE);
                    gridModeLayout.setBackgroundResource(R.drawable.btn_grid_view);
                    gridView = false;
                    updateSelectedBar();
                } else {
                    previewLayout.setVisibility(View.VISIBLE);
                    gridLayout.setVisibility(View.GONE);
                    gridModeLayout.setBackgroundResource(R.drawable.btn_grid_view_02);
                    gridView = true;
                    refreshPreviewAdapter();
                }
                return;
            case R.id.btn_sort_cart:
                // The sort dialog lists sortOptions, and SortDialogListener in mode 26 receives
                // the tapped position.
                AlertDialog.Builder sortDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                sortDialog.setTitle("정렬방식선택");
                SortDialogListener sortListener = new SortDialogListener(this, 26);
                sortDialog.setItems(sortOptions, sortListener);
                sortDialog.create().show();
                return;
            default:
                int localSource = localSourceType;
                int googleSource = googleSourceType;
                int facebookSource = facebookSourceType;
                int instagramSource = instagramSourceType;
                // The header title and the folder button share one toggle. The first tap shows the
                // folder and source picker. The next tap leaves it and reopens the current source,
                // by rebuilding the folder rows for the local gallery or by dispatching a click on
                // that source's title.
                if (view.getId() == R.id.all_dropDown || view.getId() == R.id.clickFolder) {
                    if (!categoryMode) {
                        allPhotosLayout.setVisibility(View.VISIBLE);
                        headerTitle.setText("모든 사진");
                        ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_photo_prev);
                        gridModeLayout.setVisibility(View.GONE);
                        previewLayout.setVisibility(View.GONE);
                        toolbarLayout.setVisibility(View.GONE);
                        categoryLayout.setVisibility(View.VISIBLE);
                        categoryMode = true;
                    } else {
                        categoryMode = false;
                        if (sourceType == 0) {
                            buildPageIndicators();
                        } else if (sourceType == localSource) {
                            onClick(findViewById(R.id.ka_title));
                        } else if (sourceType == googleSource) {
                            onClick(findViewById(R.id.goo_title));
                        } else if (sourceType == facebookSource) {
                            onClick(findViewById(R.id.fb_title));
                        } else if (sourceType == instagramSource) {
                            onClick(findViewById(R.id.insta_title));
                        }
                    }
                    return;
                } else if (view.getId() == R.id.ka_title) {
                    // An external source whose photoCount is 0 starts its login screen for a
                    // result instead of switching; onActivityResult switches once that screen
                    // returns OK.
                    categoryMode = false;
                    if (((SourcePhotoList) SelectionStore.sourceLists.elementAt(localSourceType)).photoCount == 0) {
                        Intent kakaoIntent = new Intent(this, NewKaKaoLoginActivity.class);
                        startActivityForResult(kakaoIntent, kakaoRequest);
                        overridePendingTransition(0, 0);
                        return;
                    }
                    sourceType = localSource;
                    headerTitle.setText("카카오스토리");
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_photo_prev_02);
                    toolbarLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_sort_cart).setVisibility(View.GONE);
                    allPhotosLayout.setVisibility(View.GONE);
                    categoryLayout.setVisibility(View.GONE);
                    photoIds.clear();
                    for (int i = 0; i < ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                            photoIds, i, 1)) {}
                    buildPhotoGroups(0);
                    return;
                } else if (view.getId() == R.id.goo_title) {
                    categoryMode = false;
                    if (((SourcePhotoList) SelectionStore.sourceLists.elementAt(googleSourceType)).photoCount == 0) {
                        Intent googleIntent = new Intent(this, GoogleSignInActivity.class);
                        startActivityForResult(googleIntent, googleRequest);
                        overridePendingTransition(0, 0);
                        return;
                    }
                    sourceType = googleSource;
                    headerTitle.setText("구글드라이브");
                    toolbarLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_sort_cart).setVisibility(View.GONE);
                    allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_photo_prev_02);
                    categoryLayout.setVisibility(View.GONE);
                    photoIds.clear();
                    for (int i = 0; i < ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                            photoIds, i, 1)) {}
                    buildPhotoGroups(0);
                    return;
                } else if (view.getId() == R.id.fb_title) {
                    categoryMode = false;
                    if (((SourcePhotoList) SelectionStore.sourceLists.elementAt(facebookSourceType)).photoCount == 0) {
                        Intent facebookIntent = new Intent(this, FacebookLoginActivity.class);
                        startActivityForResult(facebookIntent, facebookRequest);
                        overridePendingTransition(0, 0);
                        return;
                    }
                    sourceType = facebookSource;
                    headerTitle.setText("페이스북");
                    toolbarLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_sort_cart).setVisibility(View.GONE);
                    allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_photo_prev_02);
                    categoryLayout.setVisibility(View.GONE);
                    photoIds.clear();
                    for (int i = 0; i < ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                            photoIds, i, 1)) {}
                    buildPhotoGroups(0);
                    return;
                } else if (view.getId() == R.id.insta_title) {
                    categoryMode = false;
                    if (((SourcePhotoList) SelectionStore.sourceLists.elementAt(instagramSourceType)).photoCount == 0) {
                        Intent instagramIntent = new Intent(this, InstagramLoginActivity.class);
                        startActivityForResult(instagramIntent, instagramRequest);
                        overridePendingTransition(0, 0);
                        return;
                    }
                    sourceType = instagramSource;
                    headerTitle.setText("인스타그램");
                    toolbarLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_sort_cart).setVisibility(View.GONE);
                    allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_photo_prev_02);
                    categoryLayout.setVisibility(View.GONE);
                    photoIds.clear();
                    for (int i = 0; i < ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                            photoIds, i, 1)) {}
                    buildPhotoGroups(0);
                    return;
                } else if (view.getId() == R.id.btn_autoFill) {
                    // Auto fill starts only while the selection is below requiredPhotoCount. It
                    // first fixes photoCount for the active source, then scans every photo once to
                    // collect problems of unselected ones for an info dialog, and finally calls
                    // autoFillPhotos(0).
                    if (SelectionStore.selectedItems.size() < requiredPhotoCount) {
                        if (sourceType != 0) {
                            photoCount = ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photoCount;
                        } else if (selectedFolderIndex < 0) {
                            photoCount = PhotoRepository.photos.size();
                        } else {
                            photoCount = PhotoRepository.countPhotosInFolder(selectedFolderIndex);
                        }
                        ImageSelectEvent infoDialog = new ImageSelectEvent(this);
                        for (int i = 0; i < photoCount; i++) {
                            int width, height;
                            String ext, picPath;
                            int source;
                            long fileSize;
                            PhotoItem photo = null;
                            StickerPhoto sticker = null;
                            Long itemId;
                            // For each external photo the scan also starts a DesignSaveTask in
                            // mode 4, with the sticker's source URL and a target built by
                            // StringUtils.appendSuffix from picPath and _.jpg.
                            if (sourceType != 0) {
                                sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(sourceType)).photos.get(i);
                                itemId = sticker.id;
                                source = sourceType;
                                width = sticker.width;
                                height = sticker.height;
                                ext = sticker.extension;
                                picPath = PathConstants.rootPaths[source] + sticker.fileName;
                                DesignSaveTask downloadTask = new DesignSaveTask(this, sticker.sourceUrl, StringUtils.appendSuffix(picPath, "_.jpg"), 4);
                                downloadTask.execute();
                                fileSize = 31457280L;
                            } else {
                                photo = (PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(i));
                                itemId = photo.id;
                                width = photo.width;
                                height = photo.height;
                                ext = photo.extension;
                                picPath = photo.path;
                                fileSize = photo.fileSize;
                                source = 0;
                            }
                            if (source == 0) {
                                infoDialog.fromExternal = false;
                            } else {
                                infoDialog.fromExternal = true;
                            }
                            boolean found = false;
                            for (int j = 0; j < SelectionStore.selectedItems.size(); j++) {
                                if (((SelectedItem) SelectionStore.selectedItems.get(j)).itemId.equals(itemId) && ((SelectedItem) SelectionStore.selectedItems.get(j)).sourceType == source) {
                                    found = true;
                                    break;
                                }
                            }
                            // Issue tags for unselected photos: an extension other than jpg, jpeg,
                            // png, heic or heif is tagged PNG, a side over 13000 pixels HIGH, and
                            // a file over 31457280 bytes SIZE. A photo with none of these adds
                            // nothing, and photos already selected are not checked.
                            if (!found) {
                                if (ext.toLowerCase().equals("jpg") || ext.toLowerCase().equals("jpeg") || ext.toLowerCase().equals("png") || ext.toLowerCase().equals("heic") || ext.toLowerCase().equals("heif")) {
                                    if (width <= 13000 && height <= 13000) {
                                        if (fileSize > 31457280L) {
                                            infoDialog.imagePaths.add(picPath);
                                            infoDialog.issueTypes.add("SIZE");
                                        }
                                    } else {
                                        infoDialog.imagePaths.add(picPath);
                                        infoDialog.issueTypes.add("HIGH");
                                    }
                                } else {
                                    infoDialog.imagePaths.add(picPath);
                                    infoDialog.issueTypes.add("PNG");
                                }
                            }
                        }
                        // The info dialog is shown without waiting for it, and autoFillPhotos(0)
                        // runs right after.
                        if (infoDialog.imagePaths.size() > 0) {
                            infoDialog.show();
                        }
                        autoFillPhotos(0);
                        return;
                    }
                    return;
                } else if (view.getId() == R.id.btn_cart_selectAll) {
                    // btn_cart_selectAll clears the whole selection. It unmarks local photos,
                    // resets every selectStatus cell to FALSE, collapses every header, stops any
                    // batch auto fill and empties SelectionStore.selectedItems, then refreshes the
                    // views.
                    for (SelectedItem selected : (ArrayList<SelectedItem>) SelectionStore.selectedItems) {
                        if (selected.sourceType == 0) {
                            PhotoRepository.getPhoto(selected.itemId).selected = false;
                            continue;
                        }
                        ((StickerPhoto) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(selected.sourceType)).photos.elementAt(selected.itemId.intValue())).getClass();
                    }
                    for (int i = 0; i < selectStatus.size(); i++) {
                        for (int j = 0; j < ((ArrayList) selectStatus.get(i)).size(); j++) {
                            ((ArrayList) selectStatus.get(i)).set(j, Boolean.FALSE);
                        }
                    }
                    for (int i = 0; i < folderItems.size(); i++) {
                        if (((GalleryItem) folderItems.get(i)).expanded) {
                            ((GalleryItem) folderItems.get(i)).expanded = false;
                        }
                    }
                    autoFillActive = false;
                    forceFill = false;
                    SelectionStore.selectedItems.clear();
                    refreshPhotoList();
                    if (gridView) {
                        refreshPreviewAdapter();
                    }
                    updateSelectedBar();
                    return;
                } else if (view.getId() != R.id.btn_goEdit) {
                    return;
                } else {
                    // Moving on needs exactly requiredPhotoCount photos. Any other count opens a
                    // confirm dialog, and EditDismissListener in mode 0 handles its answer.
                    if (SelectionStore.selectedItems.size() != requiredPhotoCount) {
                        ConfirmDialog unfilledDialog = new ConfirmDialog(this, "사진이 전부 채워지지 않았습니다.\n편집 화면으로 이동하시겠습니까?", "예", "아니오");
                        unfilledDialog.setOnDismissListener(new EditDismissListener(this, 0));
                        unfilledDialog.show();
                        return;
                    }
                    goToMakeProduct();
                    return;
                }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Needs currentIxriTra and pageList set by the caller. previewPageCount is half the book's
        // page count plus two; a 20-page book, for example, gives 12 preview pages, from cover at
        // 0 to epilogue at 11.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design2_select_imge);

        Intent intent = getIntent();
        if (intent != null) {
            productName = intent.getStringExtra("Product_Name");
            layout = (DicaBookLayout) intent.getSerializableExtra("Layout");
        }

        if (currentIxriTra != null) {
            previewPageCount = (currentIxriTra.pageCount / 2) + 2;
            requiredPhotoCount = currentIxriTra.requiredPhotos;
        } else {
            Toast.makeText(getApplicationContext(), "Current IxriTra empty", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Each preview page adds one row to selectStatus with FALSE per frame and one row to
        // pageSlotsList with each frame's minimum size. Both rows share page and frame indices,
        // which autoFillPhotos, goToMakeProduct and the preview adapter rely on.
        for (int i = 0; i < previewPageCount; i++) {
            ArrayList photoStatus = new ArrayList();
            ArrayList photoDimensions = new ArrayList();
            // Assumes the static pageList holds at least previewPageCount pages. If
            // currentIxriTra was null, finish() has already been called, but this loop still
            // runs with previewPageCount 0.
            IxriTraPage page = (IxriTraPage) pageList.get(i);
            for (int j = 0; j < page.frames.size(); j++) {
                photoStatus.add(Boolean.FALSE);
                String pageSize;
                // Cover pages (pageType 1) are measured against the product's size name, and every
                // other page against 10x10. BookUtils.calcX receives half the page width, since a
                // preview page shows two halves, and calcY receives the full page height.
                if (page.pageType == 1) {
                    pageSize = BookUtils.getSizeName(currentIxriTra.productCode);
                } else {
                    pageSize = "10x10";
                }
                float targetWidth = page.getWidth() / 2.0f;
                float targetHeight = page.getHeight();
                float frameWidth = ((PageFrame) page.frames.get(j)).width;
                float frameHeight = ((PageFrame) page.frames.get(j)).height;
                int width = BookUtils.calcX(targetWidth, pageSize, frameWidth, BookUtils.getSizeName(currentIxriTra.productCode));
                page.getWidth();
                float pageHeight = page.getHeight();
                int height = BookUtils.calcY(pageHeight, pageSize, ((PageFrame) page.frames.get(j)).height, BookUtils.getSizeName(currentIxriTra.productCode));
                ImageSize imageSize = new ImageSize();
                imageSize.width = width;
                imageSize.height = height;
                photoDimensions.add(imageSize);
            }
            selectStatus.add(photoStatus);
            pageSlotsList.add(photoDimensions);
        }

        // View lookups and click wiring; every button listed here routes to onClick.
        headerTitle = (TextView) findViewById(R.id.all_dropDown);
        headerTitle.setOnClickListener(this);
        leftPageLabel = (TextView) findViewById(R.id.yearDropDown);
        rightPageLabel = (TextView) findViewById(R.id.monthDropDown);
        findViewById(R.id.btn_right_nav).setOnClickListener(this);
        findViewById(R.id.btn_left_nav).setOnClickListener(this);
        folderContainer = (LinearLayout) findViewById(R.id.option_select_cart);
        loadingLayout = (LinearLayout) findViewById(R.id.cart_loading);
        RelativeLayout imageCartLayout = (RelativeLayout) findViewById(R.id.imageCart);
        categoryLayout = (LinearLayout) findViewById(R.id.option_poto);
        gridLayout = (LinearLayout) findViewById(R.id.gridViewLayout);
        LinearLayout horizontalListLayout = (LinearLayout) findViewById(R.id.select_area);
        ScrollView previewScrollView = (ScrollView) findViewById(R.id.left_preview_photo_scroll);
        GridView previewGrid = (GridView) findViewById(R.id.grid_view_preview_photo);
        allPhotosLayout = (RelativeLayout) findViewById(R.id.all_photos_layout);
        photoRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        toolbarLayout = (RelativeLayout) findViewById(R.id.select_toolbar);
        toolbarLayout.setVisibility(View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_goEdit).setOnClickListener(this);
        findViewById(R.id.btn_cart_selectAll).setOnClickListener(this);
        findViewById(R.id.btn_autoFill).setOnClickListener(this);
        findViewById(R.id.btn_sort_cart).setOnClickListener(this);
        findViewById(R.id.clickFolder).setOnClickListener(this);
        findViewById(R.id.ka_title).setOnClickListener(this);
        findViewById(R.id.goo_title).setOnClickListener(this);
        findViewById(R.id.fb_title).setOnClickListener(this);
        findViewById(R.id.insta_title).setOnClickListener(this);
        leftPageLabel = (TextView) findViewById(R.id.yearDropDown);
        rightPageLabel = (TextView) findViewById(R.id.monthDropDown);
        findViewById(R.id.btn_right_nav).setOnClickListener(this);
        findViewById(R.id.btn_left_nav).setOnClickListener(this);

        if (PhotoRepository.loadedPhotos.size() > 0) {
            headerTitle.setText("모든 사진");
        }

        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        previewLayout.setVisibility(View.GONE);
        gridModeLayout = (RelativeLayout) findViewById(R.id.grid_mode_layout);
        gridModeLayout.setVisibility(View.GONE);
        gridModeLayout.setOnClickListener(this);
        previewGallery = (OneFlingGallery) findViewById(R.id.one_fling_gallery);
        previewGallery.setAlwaysDrawnWithCacheEnabled(true);
        previewGallery.setOnItemSelectedListener(new GalleryItemSelectListener(this, 14));

        // Initial state: photo list and preview adapter attached, toolbar and loading view
        // visible, auto fill button hidden. The initHandler message, handled by LoadCallback mode
        // 0, follows 50 ms later.
        refreshPhotoList();
        refreshPreviewAdapter();
        categoryLayout.setVisibility(View.GONE);
        allPhotosLayout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_autoFill).setVisibility(View.GONE);
        initHandler.sendEmptyMessageDelayed(0, 50);

        // Reads back selections that onTrimMemory saved under type 1. If any exist, a dialog asks
        // whether to reselect them, noting that moved or deleted photos are left out, and
        // DialogDismissListener in mode 22 receives the saved list.
        CartHolder dbHelper = new CartHolder((Object) this, 5);
        dbHelper.open();
        ArrayList cachedPhotos = dbHelper.loadSelections(1);
        dbHelper.close();
        if (cachedPhotos.size() > 0) {
            ConfirmDialog restoreDialog = new ConfirmDialog(this, "사진 선택 후 편집하지 않은 내역이 있습니다.\n이전에 선택했었던 사진을 다시 선택할까요?\n단, 이동/삭제된 사진은 제외됩니다.", "예", "아니오");
            restoreDialog.setOnDismissListener(new DialogDismissListener(22, this, cachedPhotos));
            restoreDialog.show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume right after onCreate is skipped. Later resumes rebuild the folder rows
        // only when isGalleryChanged reports a change.
        if (!firstResume) {
            if (isGalleryChanged()) {
                buildPageIndicators();
            }
        } else {
            firstResume = false;
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        // Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, reported when the app's UI is no
        // longer visible. The selection is saved under type 1 when the edit_auto_save_check
        // preference is true or missing, and onCreate offers to restore it.
        if (level == 20 && getSharedPreferences("fenralix_photo", MODE_PRIVATE).getBoolean("edit_auto_save_check", true)) {
            CartHolder dbHelper = new CartHolder((Object) this, 5);
            dbHelper.open();
            dbHelper.saveSelections(SelectionStore.selectedItems, 1);
            dbHelper.close();
        }
    }

    /**
     * Rebuilds the folder picker rows. Row 0 is all photos, with folder id -1 and the total count;
     * then comes one row per PhotoRepository folder with its name, count and cover photo. Each row
     * carries its folder id as tag and two PermissionCallback listeners, mode 0 for the row and
     * mode 1 for the preview image button.
     */
    public final void buildPageIndicators() {
        folderContainer.removeAllViews();
        int folderCount = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < folderCount + 1; i++) {
            View indicatorView = inflater.inflate(R.layout.folder_item2, null);
            com.nostra13.universalimageloader.core.ImageLoader imageLoader = this.imageLoader;
            int folderId;
            if (i == 0) {
                TextView nameView = (TextView) indicatorView.findViewById(R.id.folderName);
                nameView.setText("모든 사진");
                TextView countView = (TextView) indicatorView.findViewById(R.id.photo_count);
                StringBuilder builder = new StringBuilder();
                FileDownloader.setTotalLabel(PhotoRepository.photos, builder, "장", countView);
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    // Cover thumbnails load through the image loader from file URIs. Any Exception
                    // is dropped and an OutOfMemoryError is only printed, so a failed cover leaves
                    // the row without an image.
                    try {
                        imageLoader.displayImage("file://" + PhotoRepository.getPhoto(folder.coverPhotoId).path, (ImageView) indicatorView.findViewById(R.id.folder_preview_image), displayOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    }
                }
                folderId = -1;
            } else {
                PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                folderId = folder.folderId;
                TextView nameView = (TextView) indicatorView.findViewById(R.id.folderName);
                nameView.setText(folder.name);
                TextView countView = (TextView) indicatorView.findViewById(R.id.photo_count);
                ViewUtils.appendCount(new StringBuilder(), folder.photoCount, "장", countView);
                try {
                    imageLoader.displayImage("file://" + PhotoRepository.getPhoto(folder.coverPhotoId).path, (ImageView) indicatorView.findViewById(R.id.folder_preview_image), displayOptions);
                } catch (Exception e) {
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }

            indicatorView.setTag(Integer.valueOf(folderId));
            PermissionCallback folderClickListener = new PermissionCallback(this, 0);
            indicatorView.setOnClickListener(folderClickListener);
            PermissionCallback selectListener = new PermissionCallback(this, 1);
            ViewUtils.bindSelectButton(folderId, R.id.folder_preview_image, indicatorView.findViewById(R.id.folder_preview_image), indicatorView).setOnClickListener(selectListener);

            // Rows are chosen by simulated clicks: the all-photos row on the first build or
            // whenever selectedFolderIndex is negative, otherwise the row whose folder id matches
            // it. A rebuild therefore keeps the chosen folder.
            if ((initialFolderPending || selectedFolderIndex < 0) && i == 0) {
                indicatorView.callOnClick();
                initialFolderPending = false;
            } else if (folderId == selectedFolderIndex) {
                indicatorView.callOnClick();
            }
            // The last row hides its divider line.
            if (i == folderCount) {
                indicatorView.findViewById(R.id.line).setVisibility(View.GONE);
            }
            folderContainer.addView(indicatorView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Gallery adapter for the page preview. Each item is a bitmap drawn from the pageList entry at
     * that position, the photos selected for its slots, and the book's background and frame
     * assets. It reads previewPageCount, layout and the shared selection at draw time, so
     * notifyDataSetChanged is enough to show selection changes.
     */
    public class IxriTraPreviewPageAdapter extends BaseAdapter {
        private int MARGIN = 0;
        private Context context;
        IxriTra mIxriTra;

        public IxriTraPreviewPageAdapter(Context context, IxriTra mIxriTra) {
            this.context = context;
            this.mIxriTra = mIxriTra;
            // Each page view gets 35 dp of padding on its left and right.
            this.MARGIN = (int) ImageUtils.dpToPx(context, 35.0f);
        }

        @Override
        public int getCount() {
            // The count follows previewPageCount, not the size of pageList.
            return previewPageCount;
        }

        @Override
        public Object getItem(int position) {
            return pageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView coverView;
            Bitmap bitmap;
            // A new ImageView and bitmap are built on every call; convertView is not consulted.
            // Position 0 uses a PageThumbnailView with shadow size 5 and offsets of 12.
            coverView = new ImageView(this.context);
            String watermarkTitle = BookUtils.getBookCode(this.mIxriTra.productCode);
            if (position == 0) {
                PageThumbnailView thumbnailView = new PageThumbnailView(this.context);
                thumbnailView.shadowSize = 5.0f;
                thumbnailView.requestLayout();
                thumbnailView.shadowOffsetX = 12.0f;
                thumbnailView.requestLayout();
                thumbnailView.shadowOffsetY = 12.0f;
                thumbnailView.requestLayout();
                coverView = thumbnailView;
            }
            IxriTraPage pageData = (IxriTraPage) pageList.get(position);
            ArrayList photoItems = FileDownloader.createList();
            ArrayList slotMatches = FileDownloader.createList();
            int slotIndex = 0;
            // For each frame of the page, the first selection entry with this page and slot index
            // is taken, or null when the slot is empty. slotMatches thus holds one entry per
            // frame, in frame order.
            while (slotIndex < pageData.frames.size()) {
                boolean slotFilled = false;
                int selectedPageIndex;
                selectedPageIndex = 0;
                while (selectedPageIndex < SelectionStore.selectedItems.size()) {
                    if (((SelectedItem) SelectionStore.selectedItems.get(selectedPageIndex)).pageIndex == position && ((SelectedItem) SelectionStore.selectedItems.get(selectedPageIndex)).slotIndex == slotIndex) {
                        slotMatches.add(SelectionStore.selectedItems.get(selectedPageIndex));
                        slotFilled = true;
                        break;
                    }
                    selectedPageIndex++;
                }
                if (!slotFilled) {
                    slotMatches.add(null);
                }
                slotIndex++;
            }
            // Each match becomes a PhotoFile that carries lowDimension. Local photos take the
            // repository path and id and compute their bounds here; external ones take the source
            // root path plus file name and set fromFile.
            for (slotIndex = 0; slotIndex < slotMatches.size(); slotIndex++) {
                if (slotMatches.get(slotIndex) == null) {
                    photoItems.add(null);
                } else {
                    PhotoFile photoItem;
                    SelectedItem state = (SelectedItem) slotMatches.get(slotIndex);
                    photoItem = new PhotoFile();
                    photoItem.lowDimension = state.lowDimension;
                    if (state.sourceType == 0) {
                        PhotoItem photoInfo = PhotoRepository.getPhoto(state.itemId);
                        if (photoInfo != null) {
                            if (photoInfo.path != null) {
                                photoItem.path = photoInfo.path;
                            }
                            photoItem.id = photoInfo.id;
                            photoItem.fromFile = false;
                            photoItem.computeBounds();
                        }
                    } else {
                        if (((SourcePhotoList) SelectionStore.sourceLists.elementAt(state.sourceType)).photos.size() <= state.itemId.intValue()) {
                            continue;
                        }
                        StickerPhoto sticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sourceLists.elementAt(state.sourceType)).photos.elementAt(state.itemId.intValue());
                        String filePath = PathConstants.rootPaths[state.sourceType] + sticker.fileName;
                        if (filePath != null) {
                            photoItem.path = filePath;
                        }
                        photoItem.id = sticker.id;
                        photoItem.fromFile = true;
                    }
                    photoItems.add(photoItem);
                }
            }
            // Numbers inner pages cyclically from 1 to 11 for the background lookup: position 2
            // gives 1, position 12 gives 11, and position 13 gives 1 again.
            int pageNumber = ((position - 2) % 11) + 1;
            int i = 0;
            String backgroundImage;
            String backgroundPath;
            // Takes the first background item matching the page type. Cover items match by the
            // product's book code, with ^LF appended for LF paper; pageType 2 matches prolog,
            // pageType 7 matches page items with the computed page number, and pageType 3 matches
            // epilog. backgroundPath stays empty when nothing matches.
            while (true) {
                int size = this.mIxriTra.dicaBook.backgroundItems.size();
                backgroundImage = "";
                if (i >= size) {
                    backgroundPath = "";
                    break;
                }
                BackgroundItem bgItem = (BackgroundItem) this.mIxriTra.dicaBook.backgroundItems.get(i);
                if (pageData.pageType == 1) {
                    String coverCode = BookUtils.getBookCode(this.mIxriTra.productCode);
                    if (IxriTraSelectImageActivity.currentIxriTra.paperType.equals("LF")) {
                        coverCode = coverCode.concat("^LF");
                    }
                    if (bgItem.type.equals("cover") && bgItem.code.equals(coverCode)) {
                        backgroundPath = ((BackgroundItem) this.mIxriTra.dicaBook.backgroundItems.get(i)).resourceName;
                        break;
                    }
                }
                if (pageData.pageType == 2 && bgItem.type.equals("prolog")) {
                    backgroundPath = ((BackgroundItem) this.mIxriTra.dicaBook.backgroundItems.get(i)).resourceName;
                    break;
                }
                if (pageData.pageType == 7 && bgItem.type.equals("page") && Integer.parseInt(bgItem.pageNumber) == pageNumber) {
                    backgroundPath = ((BackgroundItem) this.mIxriTra.dicaBook.backgroundItems.get(i)).resourceName;
                    break;
                }
                if (pageData.pageType == 3 && bgItem.type.equals("epilog")) {
                    backgroundPath = ((BackgroundItem) this.mIxriTra.dicaBook.backgroundItems.get(i)).resourceName;
                    break;
                }
                i++;
            }
            // The background resource id is resolved to a file name through the slots of the
            // layout's sections; without a match, backgroundImage stays empty.
            boolean slotFound = false;
            for (int s = 0; s < IxriTraSelectImageActivity.this.layout.sections.size(); s++) {
                int sl = 0;
                while (true) {
                    if (sl >= ((LayoutSection) IxriTraSelectImageActivity.this.layout.sections.get(s)).slots.size()) {
                        break;
                    }
                    if (!((LayoutSlot) ((LayoutSection) IxriTraSelectImageActivity.this.layout.sections.get(s)).slots.get(sl)).id.equals(backgroundPath)) {
                        sl++;
                    } else {
                        backgroundImage = ((LayoutSlot) ((LayoutSection) IxriTraSelectImageActivity.this.layout.sections.get(s)).slots.get(sl)).fileName;
                        slotFound = true;
                        break;
                    }
                }
                if (slotFound) {
                    break;
                }
            }
            String imageName = null;
            // Hard cover products draw the whole cover page at full size first, then copy the
            // cover area into a quarter-scale bitmap. Every other page is drawn straight at
            // quarter scale with a paper margin.
            if (pageData.pageType == 1 && BookUtils.getCoverType(this.mIxriTra.productCode).equals("H") == true) {
                // hard cover
                Context context = this.context;
                int index = this.mIxriTra.productCode;
                float coverWidth = this.mIxriTra.coverWidth;
                float coverHeight = this.mIxriTra.coverHeight;
                // left and top centre the cover rectangle inside the page: a 1000-wide page with a
                // 900-wide cover gives left 50.
                float left = (float) ((pageData.getWidth() - coverWidth) / 2.0f);
                float top = (float) ((pageData.getHeight() - coverHeight) / 2.0f);
                imageName = BookUtils.isDoublePage(pageData.layoutCode) ? "thumb_hard_cover.png" : "thumb_hard_cover_h.png";
                float logicalWidth = pageData.getWidth();
                float logicalHeight = pageData.getHeight();
                // A page with zero width or height falls back to getFallbackWidth and
                // getFallbackHeight. If those are zero too, no bitmap is made and the view stays
                // blank.
                if (logicalWidth == 0 || logicalHeight == 0) {
                    logicalWidth = pageData.getFallbackWidth();
                    logicalHeight = pageData.getFallbackHeight();
                }
                if (logicalWidth != 0 && logicalHeight != 0) {
                    Bitmap background = null;
                    Canvas currentCanvas;
                    BitmapPaint paint = new BitmapPaint();
                    background = Bitmap.createBitmap((int) logicalWidth, (int) logicalHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas2 = new Canvas(background);
                    currentCanvas = canvas2;
                    // A missing background file raises FileNotFoundException, which is ignored, so
                    // the page stays transparent under the photos.
                    try {
                        FileInputStream fin = new FileInputStream(PathConstants.photoDir + backgroundImage);
                        Drawable background2 = new BitmapDrawable(fin);
                        background2.setBounds(0, 0, (int) logicalWidth, (int) logicalHeight);
                        background2.draw(canvas2);
                    } catch (FileNotFoundException e2) {
                    }

                    for (int s = 0; s < photoItems.size(); s++) {
                        PhotoFile item = (PhotoFile) photoItems.get(s);
                        if (item != null) {
                            ItemBase itemSlot = (PageFrame) pageData.frames.get(s);
                            if (item.fromFile) {
                                item.path = androidx.concurrent.futures.a_2.m(new StringBuilder(), item.path, "_.jpg");
                            }
                            // Photos whose file is not on disk are skipped, so their frame stays
                            // empty in the preview.
                            File test = new File(item.path);
                            if (test.exists()) {
                                item.computeBounds();
                                item.setBoxSize(itemSlot.width, itemSlot.height);
                                // The photo is decoded downsampled. Its crop box, given in the
                                // photo's own scale, is mapped onto the decoded bitmap with adjust
                                // = decoded width / getScale(). Example: a 256-wide decode with
                                // scale 1024 gives adjust 0.25, so a crop starting at 400 begins
                                // at 100.
                                Bitmap b = ImageUtils.decodeSampledBitmap(256, item.maxSize, item.path);
                                if (b != null) {
                                    float adjust = (float) b.getWidth() / item.getScale();
                                    int x = (int) (item.cropLeft * adjust);
                                    int y = (int) (item.cropTop * adjust);
                                    int w = (int) ((item.cropRight - item.cropLeft) * adjust);
                                    int h = (int) ((item.cropBottom - item.cropTop) * adjust);
                                    // The crop is clamped to the decoded bitmap: negative starts
                                    // become 0, and width or height is cut to what remains. A zero
                                    // width or height draws nothing for that photo.
                                    if (x < 0) {
                                        x = 0;
                                    }
                                    if (y < 0) {
                                        y = 0;
                                    }
                                    if (x + w > b.getWidth()) {
                                        w = b.getWidth() - x;
                                    }
                                    if (y + h > b.getHeight()) {
                                        h = b.getHeight() - y;
                                    }
                                    if (w != 0 && h != 0) {
                                        Bitmap cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                                        new Canvas(cropped).drawBitmap(b, new Rect(x, y, x + w, y + h), new Rect(0, 0, w, h), paint);
                                        b.recycle();
                                        // The crop is stretched into the frame rectangle in page
                                        // coordinates. Negative left or top edges are clamped to
                                        // 0, while right and bottom keep their values.
                                        int slotLeft = (int) itemSlot.x;
                                        int slotTop = (int) itemSlot.y;
                                        int slotRight = (int) (itemSlot.x + itemSlot.width);
                                        int slotBottom = (int) (itemSlot.y + itemSlot.height);
                                        if (slotLeft < 0) {
                                            slotLeft = 0;
                                        }
                                        if (slotTop < 0) {
                                            slotTop = 0;
                                        }
                                        if (cropped != null) {
                                            Drawable photo = new BitmapDrawable(cropped);
                                            photo.setBounds(slotLeft, slotTop, slotRight, slotBottom);
                                            photo.draw(currentCanvas);
                                            cropped.recycle();
                                        }
                                        // A low-resolution photo gets the alert image from assets,
                                        // drawn as a 150 by 150 square centred on its frame. The
                                        // decoded tempBitmap only gates the drawing on the asset
                                        // decoding.
                                        if (item.lowDimension) {
                                            try {
                                                AssetManager srcManager = context.getAssets();
                                                BufferedInputStream in = new BufferedInputStream(srcManager.open("utils/low_dimension_alert.png"));
                                                Drawable speechBubble = new BitmapDrawable(in);
                                                Bitmap tempBitmap = BitmapFactory.decodeStream(srcManager.open("utils/low_dimension_alert.png"));
                                                if (tempBitmap != null) {
                                                    int centerX = slotLeft + (slotRight - slotLeft) / 2;
                                                    int centerY = slotTop + (slotBottom - slotTop) / 2;
                                                    speechBubble.setBounds(centerX - 75, centerY - 75, centerX + 75, centerY + 75);
                                                    speechBubble.draw(currentCanvas);
                                                    tempBitmap.recycle();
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

                    // The output is a quarter of the cover plus a margin. A 600 by 400 cover gives
                    // a 152 by 101 bitmap, with the cover area landing from 1,0 to 151,100.
                    int width = (int) ((coverWidth + 8) * 0.25f);
                    int height = (int) ((coverHeight + 4) * 0.25f);
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    if (background != null) {
                        canvas.drawBitmap(background, new Rect((int) left, (int) top, (int) (left + coverWidth), (int) (top + coverHeight)), new Rect((int) (4 * 0.25f), (int) (2 * 0.25f), (int) ((coverWidth + 4) * 0.25f), (int) ((coverHeight + 2) * 0.25f)), paint);
                        background.recycle();
                    }
                    // The frame image from thumbDir is drawn over the whole bitmap last, so it
                    // lies on top of the page and the photos.
                    Drawable drawable = Drawable.createFromPath(PathConstants.thumbDir + imageName);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, width, height);
                        drawable.draw(canvas);
                    }
                } else {
                    bitmap = null;
                }
            } else {
                // Inner pages use a paper margin of 20 by 10 and cover pages 2 by 2, in page units
                // before the quarter scaling. The frame image depends on cover type H and on
                // BookUtils.isDoublePage for the page's layout code.
                int paperWidth = 20;
                int paperHeight = 10;
                Context context = this.context;
                int index = this.mIxriTra.productCode;
                if (pageData.pageType == 1) {
                    if (BookUtils.getCoverType(pageData.layoutCode).equals("H") == true) {
                        imageName = BookUtils.isDoublePage(pageData.layoutCode) ? "thumb_hard_cover.png" : "thumb_hard_cover_h.png";
                    } else {
                        imageName = BookUtils.isDoublePage(pageData.layoutCode) ? "thumb_soft_cover.png" : "thumb_soft_cover_h.png";
                    }
                    paperWidth = 2;
                    paperHeight = 2;
                } else {
                    if (BookUtils.getCoverType(pageData.layoutCode).equals("H") == true) {
                        imageName = BookUtils.isDoublePage(pageData.layoutCode) ? "thumb_hard_page.png" : "thumb_hard_page_h.png";
                    } else {
                        imageName = BookUtils.isDoublePage(pageData.layoutCode) ? "thumb_soft_page.png" : "thumb_soft_page_h.png";
                    }
                }
                float logicalWidth = pageData.getWidth();
                float logicalHeight = pageData.getHeight();
                if (logicalWidth == 0 || logicalHeight == 0) {
                    logicalWidth = pageData.getFallbackWidth();
                    logicalHeight = pageData.getFallbackHeight();
                }
                BitmapPaint paint = new BitmapPaint();
                // Example: an 800 by 400 inner page gives a 210 by 105 bitmap, (40 + 800) / 4 by
                // (20 + 400) / 4, with the page background drawn from 5,2 inward.
                int width = (int) (((paperWidth * 2) + logicalWidth) * 0.25f);
                int height = (int) (((paperHeight * 2) + logicalHeight) * 0.25f);
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                try {
                    FileInputStream fin = new FileInputStream(PathConstants.photoDir + backgroundImage);
                    Drawable background2 = new BitmapDrawable(fin);
                    background2.setBounds((int) (paperWidth * 0.25f), (int) (paperHeight * 0.25f), (int) (0.25f * (paperWidth + logicalWidth)), (int) (0.25f * (paperHeight + logicalHeight)));
                    background2.draw(canvas);
                } catch (FileNotFoundException e2) {
                }

                for (int s = 0; s < photoItems.size(); s++) {
                    PhotoFile item = (PhotoFile) photoItems.get(s);
                    if (item != null) {
                        ItemBase itemSlot = (PageFrame) pageData.frames.get(s);
                        if (item.fromFile) {
                            item.path = androidx.concurrent.futures.a_2.m(new StringBuilder(), item.path, "_.jpg");
                        }
                        File test = new File(item.path);
                        if (test.exists()) {
                            item.computeBounds();
                            item.setBoxSize(itemSlot.width, itemSlot.height);
                            Bitmap b = ImageUtils.decodeSampledBitmap(256, item.maxSize, item.path);
                            if (b != null) {
                                float adjust = (float) b.getWidth() / item.getScale();
                                int x = (int) (item.cropLeft * adjust);
                                int y = (int) (item.cropTop * adjust);
                                int w = (int) ((item.cropRight - item.cropLeft) * adjust);
                                int h = (int) ((item.cropBottom - item.cropTop) * adjust);
                                if (x < 0) {
                                    x = 0;
                                }
                                if (y < 0) {
                                    y = 0;
                                }
                                if (x + w > b.getWidth()) {
                                    w = b.getWidth() - x;
                                }
                                if (y + h > b.getHeight()) {
                                    h = b.getHeight() - y;
                                }
                                if (w != 0 && h != 0) {
                                    Bitmap cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                                    new Canvas(cropped).drawBitmap(b, new Rect(x, y, x + w, y + h), new Rect(0, 0, w, h), paint);
                                    b.recycle();
                                    int slotLeft = (int) itemSlot.x;
                                    int slotTop = (int) itemSlot.y;
                                    int slotRight = (int) (itemSlot.x + itemSlot.width);
                                    int slotBottom = (int) (itemSlot.y + itemSlot.height);
                                    if (slotLeft < 0) {
                                        slotLeft = 0;
                                    }
                                    if (slotTop < 0) {
                                        slotTop = 0;
                                    }
                                    if (cropped != null) {
                                        Drawable photo = new BitmapDrawable(cropped);
                                        // Frame coordinates are shifted by the paper margin and
                                        // then scaled by 0.25: a frame at x 100 on an inner page
                                        // starts at (100 + 20) / 4 = 30.
                                        photo.setBounds((int) ((slotLeft + paperWidth) * 0.25f), (int) ((slotTop + paperHeight) * 0.25f), (int) ((slotRight + paperWidth) * 0.25f), (int) ((slotBottom + paperHeight) * 0.25f));
                                        photo.draw(canvas);
                                        cropped.recycle();
                                    }
                                    if (item.lowDimension) {
                                        try {
                                            AssetManager srcManager = context.getAssets();
                                            BufferedInputStream in = new BufferedInputStream(srcManager.open("utils/low_dimension_alert.png"));
                                            Drawable speechBubble = new BitmapDrawable(in);
                                            Bitmap tempBitmap = BitmapFactory.decodeStream(srcManager.open("utils/low_dimension_alert.png"));
                                            if (tempBitmap != null) {
                                                int centerX = slotLeft + (slotRight - slotLeft) / 2;
                                                int centerY = slotTop + (slotBottom - slotTop) / 2;
                                                // The badge keeps its 150-unit square in page
                                                // coordinates, so after scaling it is about 37
                                                // pixels wide.
                                                speechBubble.setBounds((int) ((centerX - 75 + paperWidth) * 0.25f),
                                                        (int) ((centerY - 75 + paperHeight) * 0.25f),
                                                        (int) ((centerX + 75 + paperWidth) * 0.25f),
                                                        (int) ((centerY + 75 + paperHeight) * 0.25f));
                                                speechBubble.draw(canvas);
                                                tempBitmap.recycle();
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

                Drawable drawable = Drawable.createFromPath(PathConstants.thumbDir + imageName);
                if (drawable != null) {
                    drawable.setBounds(0, 0, width, height);
                    drawable.draw(canvas);
                }
            }

            // Only the entry at the last index of pageList gets the book-code watermark from
            // BookUtils.addWatermark. A null or recycled bitmap leaves the view without an image.
            if (bitmap != null && !bitmap.isRecycled()) {
                if (position == pageList.size() - 1) {
                    bitmap = BookUtils.addWatermark(IxriTraSelectImageActivity.this, bitmap, watermarkTitle, false);
                }
                coverView.setImageBitmap(bitmap);
            }
            coverView.setAdjustViewBounds(true);
            // Each view fills its gallery item and keeps the image's aspect ratio through
            // setAdjustViewBounds.
            coverView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            coverView.setPadding(this.MARGIN, 0, this.MARGIN, 0);
            return coverView;
        }
    }
}
