/*
 * Lets the user fill every photo slot of a calendar from device folders or from four remote photo
 * sources, then hands the filled calendar to the editing screen. onCreate builds two parallel
 * per-page lists, selectStatus (one Boolean per slot) and previewSizes (one ImageSize per slot).
 * Every way of picking a photo adds a SelectedItem to the shared SelectionStore.selectedItems and
 * marks its page and slot true in selectStatus; every way of dropping one reverses both.
 * buildPhotoGroups turns photoIds into folderItems, the rows of the photo grid, and fillSelection
 * walks those photos into free slots. Each change calls refreshPhotoList plus either the rendered
 * page preview or the selected-photo strip, and launchMakeProduct finally packs slot contents into
 * calendarBook.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import model.SelectionStore;

import app.upload.ConfirmDialog;
import app.upload.ProgressDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.callback.DicaBookLayout;
import app.instagram.ActivityTask;
import app.instagram.HandlerCallback;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.SelectImageAdapter;
import app.instagram.SortDialogListener;
import fileutils.FileUtils;
import helpers.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import storage.CartHolder;
import text.StringUtils;
import gridlayout.SpacingDecoration;
import listeners.BitmapPaint;
import views.GalleryItemSelectListener;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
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
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newcalendar.CalendarIcon;
import fenralix.app.newcalendar.CalendarItem;
import fenralix.app.newcalendar.CalendarItem2;
import fenralix.app.newcalendar.CalendarPage;
import fenralix.app.newcalendar.DesignSaveTask;
import fenralix.app.newcalendar.PhotoSlot;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.utils.OneFlingGallery;

/**
 * The activity is its own View.OnClickListener, so every button registered in onCreate is handled
 * by one switch on view id in onClick. Helper listeners and tasks such as RecyclerTouchListener,
 * SelectionDismissListener and ActivityHolder are constructed with the activity itself, and most
 * fields are public.
 */
public class CalendarS8_SelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    public TextView titleText;
    public RelativeLayout toolbarLayout;
    public LinearLayout gridLayout;
    public RelativeLayout allPhotosLayout;
    public LinearLayout categoryLayout;

    public SelectImageAdapter photoListAdapter;
    public RecyclerView photoRecyclerView;

    /**
     * Static and only read in this class: onCreate and CalendarPreviewPageAdapter.getView index it
     * by page number. When it is null, getView returns an empty ImageView, and onCreate's slot
     * loop stops at the resulting NullPointerException with no slots built.
     */
    public static Vector calendarPages;
    public CalendarBook calendarBook;
    public DicaBookLayout bookLayout;

    /** 포토북 미리보기 관련 **/
    public OneFlingGallery previewGallery;
    public RelativeLayout viewToggleLayout;
    public LinearLayout pageIndicators;
    public RelativeLayout viewToggleButton;
    public LinearLayout loadingLayout;

    public CalendarPreviewPageAdapter previewAdapter;

    public TextView pageLabel;
    /**
     * currentPreviewPage tracks the page the preview gallery shows and is moved by the arrow
     * buttons, updatePreviewPage and fillSelection. onCreate sets requiredPhotoCount and
     * previewPageCount both to calendarBook.pageCount, so they hold the number of preview pages
     * despite the first field's name.
     */
    public int currentPreviewPage = 0;
    public int previewPageCount = 0;
    public int requiredPhotoCount = 0;
    /**
     * Set from calendarBook.photoCount. Once SelectionStore.selectedItems reaches this size, group
     * taps show a warning, fillSelection stops placing photos, and the edit button opens the
     * editor without asking.
     */
    public int maxPhotoCount; // 최대 촬영 수

    public PhotoFolder selectedIxriTraInfo;

    /**
     * 0 means the device gallery read through PhotoRepository. Values 1 to 4 select the PhotoGroup
     * at that position in SelectionStore.photoGroups. The same value is stored on each
     * SelectedItem, so selections from several sources can sit side by side and are matched by
     * photoId together with sourceType.
     */
    public int sourceType = 0;
    public final int localSourceType = 1;
    public final int googleSourceType = 2;
    public final int facebookSourceType = 3;
    public final int instagramSourceType = 4;

    /**
     * Filled in by the auto-selection button from the size of the current source or folder.
     * fillSelection's one-at-a-time path stops once nextPhotoIndex reaches it.
     */
    public int photoCount; // 현재 사진 소스의 사진 개수

    /**
     * selectStatusRequest marks a result carrying a replacement selectStatus list. The other four
     * codes are given to the login screens started by the import buttons, and onActivityResult
     * maps each back to its source type.
     */
    public final int selectStatusRequest = 10; // 사진리스트 리턴값
    public final int kakaoRequestCode = 21;
    public final int googleRequestCode = 22;
    public final int facebookRequestCode = 23;
    public final int instagramRequestCode = 24;

    /**
     * Rows of the photo grid; SelectImageAdapter receives this same list instance, so a rebuild
     * only needs notifyDataSetChanged. For the device source, each date header row is followed by
     * its photo rows. For remote sources, the rows are flat photo rows of type 2.
     */
    public final ArrayList folderItems = new ArrayList();
    public int selectionIndex = 0;
    /**
     * Holds a folder id rather than a list position: buildPageIndicators compares it with each
     * row's folder id, and it is passed to PhotoRepository.countInFolder. A negative value means
     * all photos, and the photo count is then taken from the whole repository.
     */
    public int selectedFolderIndex; // 선택한 폴더 인덱스

    public final String[] sortOptions = new String[]{
            "생성일 최신순",
            "생성일 오래된순"
    };

    /**
     * Ordered photo references for the current source. For the device, these are indexes into
     * PhotoRepository.photos, which buildPhotoGroups may sort. For remote sources, they are simply
     * 0..n-1 positions in the group's photos list, filled by the import handlers.
     */
    public final ArrayList<Integer> photoIds = new ArrayList<>();

    // 그리드/미리보기 모드
    public boolean gridMode = true;

    // 사진 사이즈
    public final ArrayList previewSizes = new ArrayList<>();

    /**
     * autoFillActive switches fillSelection to its single-pass batch loop, and forceFill lets that
     * loop accept photos smaller than a slot's recommended pixel size. btn_change_image clears
     * both flags, and the batch loop clears autoFillActive when it ends.
     */
    public boolean autoFillActive = false;
    public boolean forceFill = false;
    /**
     * Index of the next candidate photo for fillSelection. It is overwritten on every call and
     * advanced by one for each photo the one-at-a-time path places or skips.
     */
    public int nextPhotoIndex = 0;
    public boolean pendingLoad = true;
    public boolean initialSelect = true;
    public boolean allPhotosMode = false;
    public boolean resultPending = false;
    /**
     * onGroupClick stores pendingPhotoCount and pendingFolder (the tapped group header and its
     * child count) just before it starts the ActivityHolder task. That task receives only the
     * activity and a code, so this is how it reaches the group.
     */
    public int pendingPhotoCount = 0;
    /**
     * Lets onResume skip its gallery-change check on the first resume, which follows onCreate
     * directly.
     */
    public boolean firstResume = true;
    public GalleryItem pendingFolder;

    public int thumbnailSize = 96;

    public Boolean pendingFlag = false;
    // 인스타그램 사진 불러오기 (MediaLoadTask 18) 가 채우는 목록들
    public String accessToken = "";
    public final ArrayList mediaUrls = new ArrayList();
    public final ArrayList imageUrls = new ArrayList();
    public final ArrayList mediaIds = new ArrayList();
    public final ArrayList widths = new ArrayList();
    public final ArrayList heights = new ArrayList();
    public final ArrayList dates = new ArrayList();
    public String pendingTitle = "";

    public final ArrayList cacheList1 = new ArrayList();
    public final ArrayList cacheList2 = new ArrayList();
    public final ArrayList cacheList3 = new ArrayList();
    public final ArrayList cacheList4 = new ArrayList();
    public final ArrayList cacheList5 = new ArrayList();
    public final ArrayList cacheList6 = new ArrayList();

    /**
     * Both handlers share the MessageCallback class but are built with different codes.
     * loadHandler is sent message 0 fifty milliseconds after onCreate. fillSelection removes
     * pending message 0 from handler, which is this mainHandler, each time it finishes.
     */
    public final Handler mainHandler = new Handler(new MessageCallback(this, 1));

    public final Handler loadHandler = new Handler(new MessageCallback(this, 0));
    /** 화면의 처리기 (mainHandler 와 같다) 와 썸네일 표시 방식 (imageOptions 와 같다, onCreate 에서 정한다) */
    public final Handler handler = mainHandler;
    /**
     * Passed to every displayImage call in buildPageIndicators and to SelectedPhotoAdapter, so
     * folder covers and the selected strip use the same display settings.
     */
    public com.nostra13.universalimageloader.core.DisplayImageOptions thumbCache;

    public final ActivityTask activityTask = new ActivityTask(this, 12);

    /**
     * Convenience overload for taps on a header row: it reads the header from the adapter's data
     * at groupPosition and delegates to the three-argument form.
     */
    public static void onGroupClick(CalendarS8_SelectImageActivity activity, int groupPosition) {
        onGroupClick(activity, groupPosition, (GalleryItem) activity.photoListAdapter.getData().get(groupPosition));
    }

    /** groupItem: the header at groupPosition, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void onGroupClick(CalendarS8_SelectImageActivity activity, int groupPosition, GalleryItem groupItem) {
        // Groups with no children are ignored. A checked header means every child photo is
        // currently selected (see updateGroupCheckState), so a tap deselects all of them; an
        // unchecked header asks for the whole group to be added instead.
        if (groupItem.children.size() != 0) {
            if (groupItem.checked) {
                PhotoItem photoItem = null;
                PhotoItem2 photoItem2 = null;
                Long photoId = 0l;
                groupItem.checked = false;
                // Children are read from adapter rows groupPosition+1 through groupPosition+size,
                // so a group's photo rows must follow its header without gaps, as buildPhotoGroups
                // lays them out. For example, a header at row 10 with three children reads rows
                // 11, 12 and 13.
                for (int i = 1; i <= groupItem.children.size(); i++) {
                    SelectedItem item = null;
                    int photoIndex = ((GalleryItem) activity.photoListAdapter.getData().get(groupPosition + i)).photoIndex;
                    if (activity.sourceType == 0) {
                        photoItem = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                        photoId = photoItem.id;
                    } else {
                        photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(activity.sourceType)).photos.elementAt(photoIndex);
                        photoId = photoItem2.id;
                    }
                    int index = -1;
                    // The match needs both photoId and sourceType, so a device photo and a remote
                    // photo that share an id number stay distinct. Only the first match is used,
                    // which relies on the selection holding a photo at most once.
                    for (int j = 0; j < SelectionStore.selectedItems.size(); j++) {
                        if (((SelectedItem) SelectionStore.selectedItems.get(j)).photoId.equals(photoId) && ((SelectedItem) SelectionStore.selectedItems.get(j)).sourceType == activity.sourceType) {
                            index = j;
                            break;
                        }
                    }
                    // A child that is not in the selection is skipped. For a selected one, the
                    // SelectedItem is removed and its page and slot are set back to false in
                    // selectStatus, so the next fill can reuse that slot.
                    if (index >= 0) {
                        item = (SelectedItem) SelectionStore.selectedItems.get(index);
                        if (item.sourceType == 0) {
                            photoItem.selected = false;
                        } else {
                            photoItem2.getClass();
                        }
                        SelectionStore.remove(SelectionStore.selectedItems, item);
                        ((ArrayList) activity.selectStatus.get(item.pageIndex)).set(item.slotIndex, false);
                        // In preview mode, the gallery jumps to the page that lost the photo and
                        // redraws. In strip mode, only the strip of selected thumbnails is
                        // refreshed.
                        if (activity.gridMode) {
                            activity.updatePreviewPage(item.pageIndex);
                            activity.refreshPreviewGallery();
                        } else {
                            activity.refreshSelectedStrip();
                        }
                    }
                }
                // The grid is refreshed once, after the loop has handled all children, rather than
                // once per removed photo.
                activity.refreshPhotoList();
            } else {
                // The selection is already full, so nothing is added and the user is told how many
                // photos the calendar takes. Otherwise, with room left, the group is handed to a
                // background task.
                if (SelectionStore.selectedItems.size() == activity.maxPhotoCount) {
                    activity.showMessage(activity.maxPhotoCount + "장의 사진을 선택해 주십시오.");
                } else if (SelectionStore.selectedItems.size() < activity.maxPhotoCount && groupItem.children.size() != 0) {
                    // The group and its child count are stored on the activity before execute is
                    // called, so they are in place when the task, built from just the activity and
                    // code 20, runs.
                    activity.pendingFolder = groupItem;
                    activity.pendingPhotoCount = groupItem.children.size();
                    ActivityHolder thread = new ActivityHolder(activity, 20);
                    thread.execute();
                }
            }
        }
    }

    /**
     * Recomputes a header's checked flag: it is true only when every child photo is in
     * SelectionStore.selectedItems for the current sourceType. For example, a header with three
     * children whose first two are selected counts 2, which differs from 3, so the flag becomes
     * false. A header with no children counts 0 against 0 and ends up checked.
     */
    public final void updateGroupCheckState(int groupPosition) {
        GalleryItem groupItem = (GalleryItem) folderItems.get(groupPosition);
        int groupCheckCount = 0;
        for (int i = 0; i < groupItem.children.size(); i++) {
            // Each entry in children is a position in folderItems, not a photo index; the photo
            // index is read from the row at that position.
            int itemIndex = ((GalleryItem) folderItems.get((Integer) groupItem.children.get(i))).photoIndex;

            Long photoId;
            if (sourceType == 0) {
                photoId = ((PhotoItem) PhotoRepository.photos.elementAt(itemIndex)).id;
            } else {
                photoId = ((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.elementAt(itemIndex)).id;
            }

            int index = -1;
            for (int j = 0; j < SelectionStore.selectedItems.size(); j++) {
                if (((SelectedItem) SelectionStore.selectedItems.get(j)).photoId.equals(photoId) && ((SelectedItem) SelectionStore.selectedItems.get(j)).sourceType == sourceType) {
                    index = j;
                    break;
                }
            }

            if (index >= 0) {
                groupCheckCount++;
            } else {
                // Counting stops at the first unselected child, because the group can no longer be
                // complete. The final comparison then fails without looking at the remaining
                // children.
                break;
            }
        }

        if (groupCheckCount == groupItem.children.size()) {
            groupItem.checked = true;
        } else {
            groupItem.checked = false;
        }
    }

    /**
     * Maps a position in photoIds to the folderItems row showing that photo, so callers can read
     * the row's groupIndex. Only rows of type 2 are compared. If nothing matches, it returns 0,
     * and callers then use row 0's groupIndex.
     */
    public final int findPhotoGroupIndex(int photoIndex) {
        int groupIndex = 0;

        for (int i = 0; i < folderItems.size(); i++) {
            if (((GalleryItem) folderItems.get(i)).type == 2) {
                // photoIds.get returns an Integer that is unboxed against the int photoIndex, so
                // the comparison is by value, not by object identity.
                if (photoIds.get(photoIndex) == ((GalleryItem) folderItems.get(i)).photoIndex) {
                    groupIndex = i;
                    break;
                }
            }
        }

        return groupIndex;
    }

    /**
     * Rebuilds folderItems for the current source and then refreshes the grid and whichever view
     * gridMode selects. type only matters for the device source: 0 sorts photoIds with
     * FieldComparator(7) and 1 with FieldComparator(8). The import handlers and onActivityResult
     * always pass 0.
     */
    public final void buildPhotoGroups(int type) {
        String photoDate = "-1";
        String groupTitle = "";
        int currentGroupIndex = -1;
        int currentYear = 0;

        // Rows are rebuilt from scratch. listPosition and group indexes written in the previous
        // pass are replaced as the new rows are added.
        folderItems.clear();

        if (sourceType == 0) {
            if (type == 0) {
                Collections.sort(photoIds, new FieldComparator(7));
            } else if (type == 1) {
                Collections.sort(photoIds, new FieldComparator(8));
            }

            GalleryItem groupHeaderItem = null;
            for (int i = 0; i < photoIds.size(); i++) {
                // A null dateValid counts as valid. A photo whose flag is false gets no row at
                // all, and so it cannot be tapped in the grid.
                Boolean dateValidityFlag = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(i))).dateValid;
                if (dateValidityFlag == null || dateValidityFlag) {
                    String currentDate = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(i))).date;
                    // A new header starts whenever the date string differs from the previous kept
                    // photo's date. Photos with equal dates share a group only when they are
                    // adjacent in photoIds order.
                    if (!photoDate.equals(currentDate)) {
                        groupTitle = "촬영일 없음";
                        // Empty dates and the epoch placeholder keep the default "no shooting
                        // date" title. Other dates are split on dots, with dashes tried when fewer
                        // than three parts come back; a date that still has fewer than three parts
                        // also keeps the default title.
                        if (!currentDate.equals("") && !currentDate.equals("1970.1.1")) {
                            String[] dateParts = currentDate.split("\\.");
                            if (dateParts.length < 3) {
                                dateParts = currentDate.split("-");
                            }
                            if (dateParts.length >= 3) {
                                // Integer.valueOf throws NumberFormatException when a part is not
                                // numeric, and that exception leaves this method.
                                int groupYear = Integer.valueOf(dateParts[0]);
                                int groupMonth = Integer.valueOf(dateParts[1]);
                                int groupDay = Integer.valueOf(dateParts[2]);
                                String dayOfWeek = FileDownloader.dayOfWeek(Integer.valueOf(dateParts[2]), Integer.valueOf(dateParts[0]), Integer.valueOf(dateParts[1]), "요일");
                                // currentYear starts at 0, so the first dated header always shows
                                // its year. Later headers drop the year while it matches the
                                // previous dated header: two groups from the same year read "Y년 M월
                                // D일 요일", then "M월 D일 요일".
                                if (currentYear == groupYear) {
                                    groupTitle = String.format("%d월 %d일 %s", groupMonth, groupDay, dayOfWeek);
                                } else {
                                    groupTitle = String.format("%d년 %d월 %d일 %s", groupYear, groupMonth, groupDay, dayOfWeek);
                                }
                                currentYear = groupYear;
                            }
                        }

                        // The raw date string is compared with BookUtils.today() and yesterday(),
                        // so these overrides only apply when the stored date uses the same text
                        // format that those helpers return.
                        if (currentDate.equals(BookUtils.today())) {
                            groupTitle = "오늘";
                        } else if (currentDate.equals(BookUtils.yesterday())) {
                            groupTitle = "어제";
                        }

                        // A group's children are only complete once the next header begins, so the
                        // previous group's checked flag is worked out at this point. The last
                        // group is handled after the loop.
                        if (currentGroupIndex != -1) {
                            updateGroupCheckState(currentGroupIndex);
                        }

                        // The header row is added first, and the value returned by
                        // FileDownloader.addItem becomes currentGroupIndex. Later rows carry it,
                        // and updateGroupCheckState reads folderItems at that position.
                        groupHeaderItem = new GalleryItem(0, 1, groupTitle);
                        currentGroupIndex = FileDownloader.addItem(folderItems, groupHeaderItem, 1);
                        photoDate = currentDate;
                    }

                    // The photo row carries its group's title and header index. The PhotoItem
                    // stores its own row position in listPosition, giving a way back from a photo
                    // to its grid row.
                    folderItems.add(new GalleryItem((Integer) photoIds.get(i), groupTitle, currentGroupIndex));
                    ((PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(i))).listPosition = folderItems.size() - 1;
                    // groupHeaderItem is never null here: photoDate starts as "-1", so the first
                    // kept photo always opens a header before its own row is added.
                    FileDownloader.addIndex(folderItems, 1, groupHeaderItem.children);
                }
            }
            if (currentGroupIndex != -1) {
                updateGroupCheckState(currentGroupIndex);
            }
        } else {
            // Remote sources get no date headers; each photo becomes one type 2 row in photoIds
            // order.
            for (int i = 0; i < photoIds.size(); i++) {
                folderItems.add(new GalleryItem((Integer) photoIds.get(i), 2, ""));
            }
        }

        // After the rows change, the grid adapter is notified, and the layout for the current mode
        // is shown with the matching toggle icon: the page preview with the dark icon, or the
        // selected strip with the light icon.
        refreshPhotoList();
        if (gridMode) {
            viewToggleLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
            viewToggleButton.setBackgroundResource(R.drawable.bts_picture_dark);
            viewToggleButton.setVisibility(View.VISIBLE);
            refreshPreviewGallery();
        } else {
            viewToggleLayout.setVisibility(View.GONE);
            gridLayout.setVisibility(View.VISIBLE);
            viewToggleButton.setBackgroundResource(R.drawable.bts_picture);
            viewToggleButton.setVisibility(View.VISIBLE);
            refreshSelectedStrip();
        }
    }

    /**
     * Packs the selection into calendarBook and starts the editor, then finishes this activity.
     * Two lists travel with the intent: urlStrings and urlStringsForFilesPath.
     */
    public final void launchMakeProduct() {
        // 주문페이지에 넘겨줄 URL
        ArrayList urlStrings = new ArrayList();

        // 편집기에 넘겨줄 파일 위치
        ArrayList urlStringsForFilesPath = new ArrayList();

        // Only remote photos whose file is not yet at PathConstants.sourcePaths[sourceType] +
        // fileName go into the lists. Each gets its URL and its target path, so the next screen
        // receives exactly the downloads that are still needed.
        for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
            SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(i);
            int sourceType = selectedItem.sourceType;
            if (sourceType != 0) {
                // For remote sources, the stored photoId is used directly as a position in the
                // group's photos list, so a remote photo's id and its list position must match.
                PhotoItem2 initialPhotoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.elementAt(selectedItem.photoId.intValue());
                File file = new File(PathConstants.sourcePaths[selectedItem.sourceType] + initialPhotoItem2.fileName);
                if (!FileUtils.exists(file)) {
                    FileDownloader.addPath(FileDownloader.addUrl(initialPhotoItem2.url, urlStrings).append(PathConstants.sourcePaths[selectedItem.sourceType]), initialPhotoItem2.fileName, urlStringsForFilesPath);
                }
            }
        }

        //1. calendarBook 오브젝트의 calendarItems 멤버에 선택된 사진 아이템 넣기
        calendarBook.calendarItems.clear();
        // Builds one list per preview page with one entry per slot of selectStatus. A filled slot
        // gets a CalendarItem2, and an empty slot gets null, so list positions line up with slot
        // numbers.
        for (int pageIndex = 0; pageIndex < previewPageCount; pageIndex++) {
            ArrayList<CalendarItem2> calendarPageItemList = FileDownloader.newList();
            for (int slotIndex = 0; slotIndex < ((ArrayList) selectStatus.get(pageIndex)).size(); slotIndex++) {
                CalendarItem2 calendarItem2 = new CalendarItem2();
                // The matching SelectedItem is the first one with this page and slot. If a slot is
                // marked true but no item matches, nothing is added for it, and later entries on
                // that page move up by one.
                if ((Boolean) ((ArrayList) selectStatus.get(pageIndex)).get(slotIndex)) {
                    //페이지에 해당하는 선택사진들을 찾음
                    int selectedItemIndex = 0;
                    while (true) {
                        if (selectedItemIndex >= SelectionStore.selectedItems.size())
                            break;
                        SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(selectedItemIndex);
                        if (selectedItem.pageIndex == pageIndex && selectedItem.slotIndex == slotIndex) {
                            if (selectedItem.sourceType == 0) {
                                PhotoItem photoItem = PhotoRepository.findById(selectedItem.photoId);
                                calendarItem2.id = photoItem.id;
                                calendarItem2.path = photoItem.path;
                                calendarItem2.fileName = ImageUtils.getFileName(calendarItem2.path);

                                // Device photos whose size has not been read yet are measured
                                // here, and their orientation is read from the file, so every
                                // CalendarItem2 carries a real width and height.
                                if (photoItem.width == 0 || photoItem.height == 0) {
                                    photoItem.loadSize();
                                    photoItem.orientation = BookUtils.readOrientation(photoItem.path);
                                }
                                calendarItem2.width = photoItem.width;
                                calendarItem2.height = photoItem.height;
                            } else {
                                PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(selectedItem.sourceType)).photos.get(selectedItem.photoId.intValue());
                                calendarItem2.id = photoItem2.id;
                                // Remote photos point at their local download path, while fileName
                                // is taken from the URL through ImageUtils.getFileName.
                                calendarItem2.path = PathConstants.sourcePaths[selectedItem.sourceType] + photoItem2.fileName;

                                calendarItem2.fileName = ImageUtils.getFileName(photoItem2.url);

                                calendarItem2.width = photoItem2.width;
                                calendarItem2.height = photoItem2.height;
                            }

                            calendarPageItemList.add(calendarItem2);
                            break;
                        }
                        selectedItemIndex++;
                    }

                } else {
                    // The null placeholder keeps each later slot at its own index in the page
                    // list.
                    calendarPageItemList.add(null);
                }
            }
            this.calendarBook.calendarItems.add(calendarPageItemList);
        }

        Intent intent;
        // BookUtils decides from productType whether the portrait or the landscape editor opens.
        // Both receive the same four extras.
        if (BookUtils.getOrientation(calendarBook.productType).equals("portrait")) {
            intent = new Intent(this, CalendarS8_MakeProductActivity.class);
        } else {
            intent = new Intent(this, CalendarS8_MakeProductLandscapeActivity.class);
        }
        intent.putExtra("Calendar", calendarBook);
        intent.putExtra("Layout", bookLayout);
        intent.putExtra("Url_List", urlStrings);
        intent.putExtra("File_Path", urlStringsForFilesPath);
        startActivity(intent);
        // finish() removes this screen from the back stack, so returning from the editor does not
        // come back here. overridePendingTransition(0, 1) is applied right after.
        finish();
        overridePendingTransition(0, 1);
    }

    // 사진이 선택되지 않은 공간에 자동으로 사진을 넣어주는 메서드
    public final void fillSelection(int photoIndex) {
        // The loading overlay is shown only on the entry call with index 0. The one-at-a-time path
        // calls this method again with higher indexes, and those calls leave the overlay as it is.
        if (photoIndex == 0 && findViewById(R.id.loading_layout) != null) {
            findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
        }

        ProgressDialog progressDialog = new ProgressDialog(this);
        // The ProgressDialog is created on every call, but it is shown only when the one-at-a-time
        // path finds a low-resolution photo.
        nextPhotoIndex = photoIndex;
        int totalPhotoCount = photoCount;
        Handler photoPreviewHandler = this.handler;

        // 먼저 사진이 전부 채워졌는지 검사
        if (nextPhotoIndex >= totalPhotoCount || SelectionStore.selectedItems.size() >= maxPhotoCount) {
            refreshPhotoList();
            if (gridMode) {
                refreshPreviewGallery();
            } else {
                refreshSelectedStrip();
            }

            if (findViewById(R.id.loading_layout) != null) {
                findViewById(R.id.loading_layout).setVisibility(View.GONE);
            }
            photoPreviewHandler.removeMessages(0);
            return;
        }

        // Batch path: one loop over the rest of the current source places every acceptable photo
        // without asking the user, and then does a single refresh at the end.
        if (this.autoFillActive) {
            boolean forceFill = this.forceFill;
            ArrayList previewSizeList = this.previewSizes;
            ArrayList selectedPhotoIndexes = photoIds;
            ArrayList cachedImageList1 = folderItems;

            PhotoItem initialPhotoItem = null;
            PhotoItem2 initialPhotoItem2 = null;
            int activityComparisonValue = 0;
            int photoWidth = 0;
            int photoHeight = 0;
            String photoFileExtension = null;
            long photoFileSize = 0;

            // The loop bound comes from the source itself rather than from photoCount: the group's
            // count for remote sources, the whole repository when selectedFolderIndex is negative,
            // and otherwise the folder's count.
            if (sourceType != 0) {
                activityComparisonValue = ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).count;
            } else {
                if (selectedFolderIndex < 0) {
                    activityComparisonValue = PhotoRepository.photos.size();
                } else {
                    activityComparisonValue = PhotoRepository.countInFolder(selectedFolderIndex);
                }
            }

            // Each pass first checks that the selection is not yet full; the loop breaks as soon
            // as it reaches maxPhotoCount.
            for (int i = this.nextPhotoIndex; i < activityComparisonValue; i++) {
                if (SelectionStore.selectedItems.size() < maxPhotoCount) {
                    SelectedItem selectedItem = new SelectedItem();

                    // Remote photos are read at position i in the group, while device photos go
                    // through photoIds, so the device order follows the current sort. Remote
                    // photos have no file size, so they are given exactly the limit, which passes
                    // the later "<=" check.
                    if (sourceType != 0) {
                        initialPhotoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.get(i);
                        photoWidth = initialPhotoItem2.width;
                        photoHeight = initialPhotoItem2.height;

                        photoFileExtension = initialPhotoItem2.extension;
                        photoFileSize = 31457280;
                        selectedItem.sourceType = sourceType;
                        selectedItem.photoId = initialPhotoItem2.id;
                        initialPhotoItem = null;
                    } else {
                        initialPhotoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) selectedPhotoIndexes.get(i));
                        photoWidth = initialPhotoItem.width;
                        photoHeight = initialPhotoItem.height;

                        selectedItem.sourceType = 0;
                        selectedItem.photoId = initialPhotoItem.id;
                        photoFileExtension = initialPhotoItem.extension;
                        photoFileSize = initialPhotoItem.fileSize;
                        initialPhotoItem2 = null;
                    }

                    int galleryPageIndex = 0;
                    int galleryPageSlotIndex = 0;
                    Boolean emptySlotFound = false;
                    // Finds the first false slot, scanning page by page and, within a page, slot
                    // by slot. For example, with page 0 fully taken and page 1 as [true, false],
                    // the result is page 1, slot 1.
                    for (int j = 0; j < selectStatus.size(); j++) {
                        for (int k = 0; k < ((ArrayList) selectStatus.get(j)).size(); k++) {
                            if (!(Boolean) ((ArrayList) selectStatus.get(j)).get(k)) {
                                galleryPageIndex = j;
                                galleryPageSlotIndex = k;
                                emptySlotFound = true;
                                break;
                            }
                        }
                        if (emptySlotFound)
                            break;
                    }

                    // previewSizes runs parallel to selectStatus, so the same page and slot give
                    // the minimum pixel width and height that onCreate computed for that slot.
                    int recommendedPhotoWidth = ((ImageSize) ((ArrayList) previewSizeList.get(galleryPageIndex)).get(galleryPageSlotIndex)).width;
                    int recommendedPhotoHeight = ((ImageSize) ((ArrayList) previewSizeList.get(galleryPageIndex)).get(galleryPageSlotIndex)).height;

                    // A photo is accepted only if it is not already selected, has one of the
                    // listed extensions, is at most 13000 pixels on each side, and is at most
                    // 31457280 bytes. It must also meet the slot's recommended size, unless
                    // forceFill is set.
                    if (!SelectionStore.contains(SelectionStore.selectedItems, selectedItem) &&
                            (photoFileExtension.toLowerCase().equals("jpg") || photoFileExtension.toLowerCase().equals("jpeg") || photoFileExtension.toLowerCase().equals("png") || photoFileExtension.toLowerCase().equals("heic") || photoFileExtension.toLowerCase().equals("heif")) &&
                            photoWidth <= 13000 && photoHeight <= 13000 && photoFileSize <= 31457280L &&
                            (forceFill || (photoWidth >= recommendedPhotoWidth && photoHeight >= recommendedPhotoHeight))) {
                        if (sourceType == 0) {
                            initialPhotoItem.selected = true;
                        } else {
                            initialPhotoItem2.getClass();
                        }

                        // The item records its page and slot, joins the selection, and the slot is
                        // marked true. Because of that mark, the next pass's empty-slot search
                        // moves on to the following slot.
                        selectedItem.pageIndex = galleryPageIndex;
                        selectedItem.slotIndex = galleryPageSlotIndex;
                        SelectionStore.selectedItems.add(selectedItem);

                        ((ArrayList) this.selectStatus.get(galleryPageIndex)).set(galleryPageSlotIndex, Boolean.TRUE);
                        currentPreviewPage = galleryPageIndex;

                        if (this.gridMode) {
                            updatePreviewPage(galleryPageIndex);
                        }
                    }

                    // Every visited photo, placed or not, has its group's checked flag recomputed,
                    // so headers stay in step with the selection.
                    updateGroupCheckState(((GalleryItem) cachedImageList1.get(findPhotoGroupIndex(i))).groupIndex);
                } else {
                    break;
                }
            }

            // One refresh after the whole batch. autoFillActive is then cleared, so the next call
            // takes the one-at-a-time path unless the flag is set again.
            refreshPhotoList();

            if (this.gridMode) {
                refreshPreviewGallery();
            } else {
                refreshSelectedStrip();
            }

            if (findViewById(R.id.loading_layout) != null) {
                findViewById(R.id.loading_layout).setVisibility(View.GONE);
            }
            photoPreviewHandler.removeMessages(0);
            this.autoFillActive = false;

        } else {
            // One-at-a-time path: it examines the photo at nextPhotoIndex, then either places it,
            // skips it, or stops to show a low-resolution dialog. When it places or skips, it
            // calls itself with the next index, adding one call frame per photo.
            SelectedItem selectedItem = new SelectedItem();

            PhotoItem initialPhotoItem = null;
            PhotoItem2 initialPhotoItem2 = null;
            String photoFilePath = null;
            int recommendedPhotoWidth = 0;
            int recommendedPhotoHeight = 0;

            int photoWidth = 0;
            int photoHeight = 0;
            String photoFileExtension = null;
            long photoFileSize = 0;

            if (sourceType == 0) {
                initialPhotoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(nextPhotoIndex));
                selectedItem.photoId = initialPhotoItem.id;
                selectedItem.sourceType = 0;

                // The device photo is measured only if its size is unknown, so the size checks
                // below see real dimensions rather than zero.
                if (initialPhotoItem.width == 0 || initialPhotoItem.height == 0) {
                    initialPhotoItem.loadSize();
                    initialPhotoItem.orientation = BookUtils.readOrientation(initialPhotoItem.path);
                }

                photoWidth = initialPhotoItem.width;
                photoHeight = initialPhotoItem.height;
                photoFileExtension = initialPhotoItem.extension;
                photoFilePath = initialPhotoItem.path;
                photoFileSize = initialPhotoItem.fileSize;
            } else {
                initialPhotoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.get(nextPhotoIndex);
                selectedItem.photoId = initialPhotoItem2.id;
                selectedItem.sourceType = sourceType;
                photoWidth = initialPhotoItem2.width;
                photoHeight = initialPhotoItem2.height;
                photoFileExtension = initialPhotoItem2.extension;
                photoFilePath = PathConstants.sourcePaths[selectedItem.sourceType] + initialPhotoItem2.fileName;
                photoFileSize = 31457280;
            }

            // remote tells the ProgressDialog whether the file path belongs to a downloaded remote
            // photo or a device file.
            if (selectedItem.sourceType == 0) {
                progressDialog.remote = false;
            } else {
                progressDialog.remote = true;
            }

            int nextEmptySlotPageNum = 0;
            int nextEmptySlotNum = 0;
            boolean foundEmptySlot = false;

            for (int i = 0; i < selectStatus.size(); i++) {
                for (int j = 0; j < ((ArrayList) selectStatus.get(i)).size(); j++) {
                    if (!(Boolean) ((ArrayList) selectStatus.get(i)).get(j)) {
                        nextEmptySlotPageNum = i;
                        nextEmptySlotNum = j;
                        foundEmptySlot = true;
                        break;
                    }
                }
                if (foundEmptySlot)
                    break;
            }

            // The target is the first free slot, found by the same page-then-slot scan as the
            // batch path. Its recommended size comes from previewSizes.
            recommendedPhotoWidth = ((ImageSize) ((ArrayList) previewSizes.get(nextEmptySlotPageNum)).get(nextEmptySlotNum)).width;
            recommendedPhotoHeight = ((ImageSize) ((ArrayList) previewSizes.get(nextEmptySlotPageNum)).get(nextEmptySlotNum)).height;

            // A photo already in the selection is skipped and the chain continues; the decision is
            // made in the last else below.
            if (!SelectionStore.contains(SelectionStore.selectedItems, selectedItem)) {
                if ((photoFileExtension.toLowerCase().equals("jpg") || photoFileExtension.toLowerCase().equals("jpeg") || photoFileExtension.toLowerCase().equals("png") || photoFileExtension.toLowerCase().equals("heic") || photoFileExtension.toLowerCase().equals("heif")) && photoWidth <= 13000 && photoHeight <= 13000 && photoFileSize <= 31457280L) {
                    // Large enough for the slot: the photo is placed with lowResolution false, the
                    // preview jumps to its page, and its group's flag is updated.
                    if (photoWidth >= recommendedPhotoWidth && photoHeight >= recommendedPhotoHeight) {
                        if (selectedItem.sourceType == 0) {
                            initialPhotoItem.selected = true;
                        } else {
                            initialPhotoItem2.getClass();
                        }

                        selectedItem.pageIndex = nextEmptySlotPageNum;
                        selectedItem.slotIndex = nextEmptySlotNum;
                        selectedItem.lowResolution = false;
                        SelectionStore.selectedItems.add(selectedItem);

                        ((ArrayList) selectStatus.get(nextEmptySlotPageNum)).set(nextEmptySlotNum, true);
                        currentPreviewPage = nextEmptySlotPageNum;

                        updatePreviewPage(nextEmptySlotPageNum);
                        updateGroupCheckState(((GalleryItem) folderItems.get(findPhotoGroupIndex(nextPhotoIndex))).groupIndex);

                        nextPhotoIndex++;
                        // The chain continues while photos remain and the selection has room. The
                        // other branch is the end of the whole run: refresh, hide the overlay and
                        // return.
                        if (nextPhotoIndex < photoCount && SelectionStore.selectedItems.size() < maxPhotoCount) {
                            fillSelection(nextPhotoIndex);
                        } else {
                            refreshPhotoList();

                            if (gridMode) {
                                refreshPreviewGallery();
                            } else {
                                refreshSelectedStrip();
                            }

                            if (findViewById(R.id.loading_layout) != null) {
                                findViewById(R.id.loading_layout).setVisibility(View.GONE);
                            }

                            photoPreviewHandler.removeMessages(0);
                            return;
                        }
                    } else {
                        if (selectedItem.sourceType == 0) {
                            ((PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(nextPhotoIndex))).selected = true;
                        } else {
                            ((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.get(nextPhotoIndex)).getClass();
                        }
                        progressDialog.requiredWidth = recommendedPhotoWidth;
                        progressDialog.requiredHeight = recommendedPhotoHeight;
                        progressDialog.photoWidth = photoWidth;
                        progressDialog.photoHeight = photoHeight;
                        progressDialog.filePaths.add(photoFilePath);
                        progressDialog.reasons.add("LOW");
                    }
                } else {
                    // 지원하지 않는 사진은 건너뜀
                    updateGroupCheckState(((GalleryItem) folderItems.get(findPhotoGroupIndex(nextPhotoIndex))).groupIndex);

                    nextPhotoIndex++;
                    if (nextPhotoIndex < photoCount && SelectionStore.selectedItems.size() < maxPhotoCount) {
                        fillSelection(nextPhotoIndex);
                    } else {
                        refreshPhotoList();

                        if (gridMode) {
                            refreshPreviewGallery();
                        } else {
                            refreshSelectedStrip();
                        }

                        if (findViewById(R.id.loading_layout) != null) {
                            findViewById(R.id.loading_layout).setVisibility(View.GONE);
                        }

                        photoPreviewHandler.removeMessages(0);
                        return;
                    }
                }
            } else {
                // The photo is already selected, so the chain goes on to the next index without
                // placing it again.
                updateGroupCheckState(((GalleryItem) folderItems.get(findPhotoGroupIndex(nextPhotoIndex))).groupIndex);

                nextPhotoIndex++;
                if (nextPhotoIndex < photoCount && SelectionStore.selectedItems.size() < maxPhotoCount) {
                    fillSelection(nextPhotoIndex);
                } else {
                    refreshPhotoList();

                    if (gridMode) {
                        refreshPreviewGallery();
                    } else {
                        refreshSelectedStrip();
                    }

                    if (findViewById(R.id.loading_layout) != null) {
                        findViewById(R.id.loading_layout).setVisibility(View.GONE);
                    }

                    photoPreviewHandler.removeMessages(0);
                    return;
                }
            }

            // Only the low-resolution case adds a path, so the dialog appears only then.
            // SelectionDismissListener receives the pending item, both photo objects and the
            // target page and slot.
            if (progressDialog.filePaths.size() > 0) {
                progressDialog.show();
                progressDialog.setOnDismissListener(new SelectionDismissListener(this, selectedItem, initialPhotoItem, initialPhotoItem2, nextEmptySlotPageNum, nextEmptySlotNum, 5));
            }

        }
    }

    /**
     * Moves the preview gallery to pageIndex and sets the label under it. Page 0 is the cover, and
     * any page at or past requiredPhotoCount - 1 is the year calendar. Every other page shows a
     * month number counted from calendarBook.startMonth. Nothing happens before previewGallery
     * exists.
     */
    public final void updatePreviewPage(int pageIndex) {
        if (previewGallery != null) {
            currentPreviewPage = pageIndex;
            previewGallery.setSelection(pageIndex);

            int pageNumber;
            if (pageIndex == 0) {
                pageLabel.setText("커버");
            } else if (pageIndex >= requiredPhotoCount - 1) {
                pageLabel.setText("연달력");
            } else {
                // One side per month. Example: startMonth 11 gives page 1 → (11 + 1 - 1) % 12 =
                // 11, page 2 → 12 % 12 = 0, shown as 12, and page 3 → 13 % 12 = 1. This applies in
                // single page mode, or when the product code contains "S".
                if (calendarBook.pageMode.equals("single") || BookUtils.getProductCode(this, calendarBook.productType).contains("S")) {
                    pageNumber = (calendarBook.startMonth + pageIndex - 1) % 12;
                    if (pageNumber == 0) pageNumber = 12;

                    if (pageIndex == previewPageCount - 1) {
                        pageNumber = (calendarBook.startMonth + pageIndex - 2) % 12;
                        if (pageNumber == 0) pageNumber = 12;
                    }

                    pageLabel.setText(pageNumber + "월");

                } else {
                    // Two sides per month, so odd pages are fronts and the following even pages
                    // are backs of the same month. Example with startMonth 1: page 1 → 1월 front,
                    // page 2 → 1월 back, page 3 → (1 + 2 - 1) = 2월 front, page 4 → 2월 back.
                    if (pageIndex % 2 == 1) {
                        pageNumber = (calendarBook.startMonth + (pageIndex + 1) / 2 - 1) % 12;
                    } else {
                        pageNumber = (calendarBook.startMonth + (pageIndex / 2) - 1) % 12;
                    }

                    if (pageNumber == 0) pageNumber = 12;

                    if (pageIndex % 2 == 1) {
                        pageLabel.setText(pageNumber + "월 앞면");
                    } else {
                        pageLabel.setText(pageNumber + "월 뒷면");
                    }
                }

            }
        }
    }

    /**
     * Gallery adapter that draws each calendar page at a quarter of its design size. Each page is
     * built from the layered background, the selected photos cropped into their slots, the icons
     * and the product's shadow, and the result is returned as an ImageView.
     */
    public class CalendarPreviewPageAdapter extends BaseAdapter {
        private int MARGIN = 0;
        private Context context;
        CalendarBook mCalendar;

        /**
         * MARGIN is 35 dp converted to pixels and is applied as left and right padding on every
         * page view, leaving a gap between neighbouring pages in the gallery.
         */
        public CalendarPreviewPageAdapter(Context context, CalendarBook mCalendar) {
            this.context = context;
            this.mCalendar = mCalendar;
            MARGIN = ImageUtils.dpToPx(context, 35.0f);
        }

        @Override
        public int getCount() {
            // The page count comes from the activity's requiredPhotoCount, which matches the
            // length of selectStatus only when onCreate built every page.
            return requiredPhotoCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(int pageNum, View convertView, ViewGroup parent) {
            // A new ImageView and bitmap are built on every call and convertView is not reused, so
            // each call renders the whole page again.
            ImageView previewPageImageView = new ImageView(context);

            if (calendarPages == null) {
                return previewPageImageView;
            }

            CalendarPage currentPage = (CalendarPage) calendarPages.get(pageNum);

            ArrayList itemList = FileDownloader.newList();

            // 현재 페이지에 해당하는 선택 아이템 찾아오기
            ArrayList selectedItemList = FileDownloader.newList();
            // selectedItemList gets one entry per slot of this page, the matching SelectedItem or
            // null, so the index of an entry equals its slot number.
            for (int slotNum = 0; slotNum < currentPage.slots.size(); slotNum++) {
                SelectedItem slotItem = null;
                for (int itemIndex = 0; itemIndex < SelectionStore.selectedItems.size(); itemIndex++) {
                    SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(itemIndex);
                    if (selectedItem.pageIndex == pageNum && selectedItem.slotIndex == slotNum) {
                        slotItem = selectedItem;
                        break;
                    }
                }
                selectedItemList.add(slotItem);
            }

            // 선택 아이템 리스트에서 슬롯별로 PhotoFile 어레이 만들기
            for (int itemIndex = 0; itemIndex < selectedItemList.size(); itemIndex++) {
                // An empty slot keeps a null in itemList, and the drawing loop later draws the
                // empty-slot marker at that slot.
                if (selectedItemList.get(itemIndex) == null) {
                    itemList.add(null);
                    continue;
                }

                SelectedItem selectedItem = (SelectedItem) selectedItemList.get(itemIndex);
                PhotoFile itemInfo = new PhotoFile();
                itemInfo.lowResolution = selectedItem.lowResolution;

                // Device photos use their real file path and load their image info right away.
                // Remote photos get their download path and are flagged remote, which changes
                // which file the drawing loop opens.
                if (selectedItem.sourceType == 0) {
                    PhotoItem photoItem = PhotoRepository.findById(selectedItem.photoId);
                    String str = photoItem.path;
                    if (str != null)
                        itemInfo.path = str;
                    itemInfo.id = photoItem.id;
                    itemInfo.remote = false;
                    itemInfo.loadInfo();
                } else {
                    if (((PhotoGroup) SelectionStore.photoGroups.elementAt(selectedItem.sourceType)).photos.size() <= selectedItem.photoId.intValue()) continue;
                    PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(selectedItem.sourceType)).photos.elementAt(selectedItem.photoId.intValue());
                    String filePath = PathConstants.sourcePaths[selectedItem.sourceType] + photoItem2.fileName;
                    if (filePath != null)
                        itemInfo.path = filePath;
                    itemInfo.id = photoItem2.id;
                    itemInfo.remote = true;
                }

                itemList.add(itemInfo);
            }

            // The same month arithmetic as updatePreviewPage is used. Example with startMonth 3:
            // in two-sided mode, page 5 gives (5 + 1) / 2 + 3 - 1 = 5, so May; a result of 0 is
            // shown as 12.
            int currentMonth = pageNum;

            if (mCalendar.pageMode.equals("single") || BookUtils.getProductCode(CalendarS8_SelectImageActivity.this, calendarBook.productType).contains("S")) {
                currentMonth = mCalendar.startMonth + currentMonth - 1;
                currentMonth %= 12;
                if (currentMonth == 0) currentMonth = 12;
            } else {
                if (currentMonth % 2 == 1) {
                    currentMonth = ((pageNum + 1) / 2) + mCalendar.startMonth;
                    currentMonth = currentMonth - 1;
                } else {
                    currentMonth = (pageNum / 2) + mCalendar.startMonth;
                    currentMonth = currentMonth - 1;
                }

                currentMonth %= 12;

                if (currentMonth == 0) currentMonth = 12;
            }

            for (int i = 0; i < mCalendar.design.pageDesigns.size(); i++) {
                if (currentPage.pageType == 1) {
                    if (((CalendarItem) mCalendar.design.pageDesigns.get(i)).name.equals("cover")) {
                        String thumb = ((CalendarItem) mCalendar.design.pageDesigns.get(i)).fileName.replace(".xml", "_thumb.jpg");
                        break;
                    }
                } else if (currentPage.pageType == 8) {
                    String thumb = String.format("%02d", currentMonth) + "A";
                    if (((CalendarItem) mCalendar.design.pageDesigns.get(i)).name.equals(thumb)) {
                        ((CalendarItem) mCalendar.design.pageDesigns.get(i)).fileName.replace(".xml", "_thumb.jpg");
                        break;
                    }
                } else if (currentPage.pageType == 9) {
                    String thumb = String.format("%02d", currentMonth) + "B";
                    if (((CalendarItem) mCalendar.design.pageDesigns.get(i)).name.equals(thumb)) {
                        ((CalendarItem) mCalendar.design.pageDesigns.get(i)).fileName.replace(".xml", "_thumb.jpg");
                        break;
                    }
                } else if (currentPage.pageType == 3) {
                    if (((CalendarItem) mCalendar.design.pageDesigns.get(i)).name.equals("epilog")) {
                        String thumb = ((CalendarItem) mCalendar.design.pageDesigns.get(i)).fileName.replace(".xml", "_thumb.jpg");
                        break;
                    }
                }
            }

            Context context = this.context;
            int productType = mCalendar.productType;
            boolean showGridIcon = mCalendar.gridIcon > 0;
            float pageWidth = currentPage.getWidth();
            float pageHeight = currentPage.getHeight();
            // Pages without a stored size fall back to their default width and height, so the
            // bitmap below never has zero size.
            if (pageWidth == 0.0F || pageHeight == 0.0F) {
                pageWidth = currentPage.getDefaultWidth();
                pageHeight = currentPage.getDefaultHeight();
            }
            BitmapPaint bitmapPaint = new BitmapPaint();

            // 제품 종류별 그림자 이미지와 여백 (미리보기는 1/4 크기로 그림)
            String shadowFile;
            int topPadding = 65;
            int extraWidth = 25;
            int extraHeight;
            int leftPadding;
            if (productType == 21 || productType == 22) {
                shadowFile = "calendar_desk_86_preview_shadow.png";
                topPadding = 25;
                extraHeight = 65;
                extraWidth = 10;
                leftPadding = extraWidth;
            } else if (productType == 26) {
                shadowFile = "calendar_desk_84_preview_shadow.png";
                extraWidth = 0;
                extraHeight = 20;
                topPadding = 10;
                leftPadding = extraWidth;
            } else if (productType == 27) {
                shadowFile = "calendar_wood_86_preview_shadow.png";
                topPadding = 5;
                extraHeight = 40;
                extraWidth = 0;
                leftPadding = extraWidth;
            } else if (productType == 28) {
                shadowFile = "calendar_wood_84_preview_shadow.png";
                topPadding = 2;
                extraWidth = 0;
                extraHeight = 15;
                leftPadding = extraWidth;
            } else if (productType == 32) {
                shadowFile = "calendar_schedule_86_preview_shadow.png";
                extraWidth = 0;
                extraHeight = 10;
                topPadding = extraHeight;
                leftPadding = extraWidth;
            } else if (productType == 23 || productType == 24) {
                if (currentPage.pageType != 1 && currentPage.pageType != 9) {
                    shadowFile = "calendar_wall_landscape_b_preview_shadow.png";
                    topPadding = 0;
                    extraHeight = 25;
                    leftPadding = 0;
                    extraWidth = 0;
                } else {
                    shadowFile = "calendar_wall_landscape_a_preview_shadow.png";
                    extraWidth = 0;
                    extraHeight = 15;
                    topPadding = extraHeight;
                    leftPadding = extraWidth;
                }
            } else if (productType == 25) {
                shadowFile = "calendar_desk_68_preview_shadow.png";
                extraHeight = 190;
                extraWidth = 0;
                leftPadding = extraWidth;
            } else if (productType == 30 || productType == 31 || productType == 34) {
                topPadding = 30;
                extraWidth = 0;
                leftPadding = 0;
                shadowFile = "calendar_wall_portrait_preview_shadow.png";
                extraHeight = 30;
            } else if (productType == 29) {
                shadowFile = "calendar_wood_wall_preview_shadow.png";
                extraHeight = 130;
                topPadding = 130;
                leftPadding = 10;
            } else if (productType == 33) {
                extraHeight = 30;
                shadowFile = "calendar_mini_45_preview_shadow.png";
                extraWidth = 0;
                topPadding = 15;
                leftPadding = extraWidth;
            } else {
                shadowFile = "";
                extraHeight = 0;
                topPadding = 0;
                extraWidth = 0;
                leftPadding = extraWidth;
            }

            // The bitmap covers the page plus the shadow margins at a quarter of their size.
            // Example for type 21 with a 1000×800 page: (10 + 1000) × 0.25 = 252 and (65 + 800) ×
            // 0.25 = 216, so 252×216 pixels.
            int bitmapWidth = (int) ((extraWidth + pageWidth) * 0.25F);
            int bitmapHeight = (int) ((extraHeight + pageHeight) * 0.25F);
            Bitmap previewPageBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(previewPageBitmap);
            // The background is drawn offset by the paddings, so the page sits inside the shadow
            // margin. Any failure to open or draw it is swallowed, and the page then stays
            // transparent under the photos.
            try {
                String backgroundFile = currentPage.getBackgroundFile();
                FileInputStream backgroundStream = new FileInputStream(PathConstants.backgroundPath + backgroundFile);
                Drawable background = new BitmapDrawable(backgroundStream);
                float backgroundLeft = leftPadding;
                float backgroundTop = topPadding;
                background.setBounds((int) (backgroundLeft * 0.25F), (int) (backgroundTop * 0.25F), (int) ((pageWidth + backgroundLeft) * 0.25F),
                        (int) ((pageHeight + backgroundTop) * 0.25F));
                background.draw(canvas);
            } catch (Exception e) {
            }

            // itemList is walked in slot order, using the slot with the same index from
            // currentPage.slots for position and size.
            for (int slotIndex = 0; slotIndex < itemList.size(); slotIndex++) {
                PhotoFile photoFile = (PhotoFile) itemList.get(slotIndex);
                ArrayList slots = currentPage.slots;
                // An empty slot shows the placeholder drawable stretched to the slot's scaled
                // rectangle.
                if (photoFile == null) {
                    PhotoSlot slot = (PhotoSlot) slots.get(slotIndex);
                    float slotX = slot.x;
                    float slotY = slot.y;
                    int slotRight = (int) (slotX + slot.width);
                    int slotBottom = (int) (slotY + slot.height);
                    Drawable emptySlot = context.getResources().getDrawable(R.drawable.drawable_7f0800b2);
                    emptySlot.setBounds((int) (((int) slotX + leftPadding) * 0.25F), (int) (((int) slotY + topPadding) * 0.25F),
                            (int) ((slotRight + leftPadding) * 0.25F), (int) ((slotBottom + topPadding) * 0.25F));
                    emptySlot.draw(canvas);
                } else {
                    // Remote photos are drawn from the "_.jpg" thumbnail written next to the
                    // download path, the same name the auto-selection pre-scan saves thumbnails
                    // to. A photo with no file on disk leaves its slot showing only the
                    // background.
                    if (photoFile.remote) {
                        photoFile.path = photoFile.path + "_.jpg";
                    }
                    if (new File(photoFile.path).exists()) {
                        PhotoSlot slot = (PhotoSlot) slots.get(slotIndex);
                        photoFile.loadInfo();
                        // fitTo sets the crop rectangle for the slot's size in the photo's own
                        // pixel space, and the lines below map that rectangle onto the smaller
                        // decoded bitmap.
                        photoFile.fitTo(slot.width, slot.height);
                        String photoPath = photoFile.path;
                        Bitmap sourceBitmap = ImageUtils.loadBitmap(256, photoFile.rotation, photoPath);
                        if (sourceBitmap != null) {
                            // The scale comes from the decoded bitmap's real width, so it holds
                            // whatever size loadBitmap returns. Example: a 256-pixel-wide bitmap
                            // of a 4000-pixel image gives 0.064, so cropLeft 500 becomes source x
                            // 32.
                            float scale = (float) sourceBitmap.getWidth() / photoFile.getImageWidth();
                            float cropLeft = photoFile.cropLeft;
                            int srcLeft = (int) (cropLeft * scale);
                            float cropTop = photoFile.cropTop;
                            int srcTop = (int) (cropTop * scale);
                            int srcWidth = (int) ((photoFile.cropRight - cropLeft) * scale);
                            int srcHeight = (int) ((photoFile.cropBottom - cropTop) * scale);
                            // Rounding can push the crop outside the decoded bitmap, so its origin
                            // is clamped to 0 and its width and height are cut back to fit inside
                            // the bitmap.
                            if (srcLeft < 0) {
                                srcLeft = 0;
                            }
                            if (srcTop < 0) {
                                srcTop = 0;
                            }
                            if (srcLeft + srcWidth > sourceBitmap.getWidth()) {
                                srcWidth = sourceBitmap.getWidth() - srcLeft;
                            }
                            if (srcTop + srcHeight > sourceBitmap.getHeight()) {
                                srcHeight = sourceBitmap.getHeight() - srcTop;
                            }
                            // A crop that rounds to zero width or height is skipped, because
                            // createBitmap needs both dimensions to be positive.
                            if (srcWidth != 0 && srcHeight != 0) {
                                Bitmap croppedBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
                                new Canvas(croppedBitmap).drawBitmap(sourceBitmap, new Rect(srcLeft, srcTop, srcLeft + srcWidth, srcTop + srcHeight),
                                        new Rect(0, 0, srcWidth, srcHeight), bitmapPaint);
                                // The source bitmap is recycled once it has been copied, and the
                                // cropped copy is recycled once it is drawn, so each slot holds at
                                // most two bitmaps at a time.
                                sourceBitmap.recycle();
                                float slotX = slot.x;
                                int slotLeft = (int) slotX;
                                float slotY = slot.y;
                                int slotTop = (int) slotY;
                                int slotRight = (int) (slotX + slot.width);
                                int slotBottom = (int) (slotY + slot.height);
                                // The slot's top-left corner is clamped to 0, while its right and
                                // bottom edges are still measured from the slot's original
                                // position.
                                if (slotLeft < 0) {
                                    slotLeft = 0;
                                }
                                if (slotTop < 0) {
                                    slotTop = 0;
                                }
                                if (croppedBitmap != null) {
                                    Drawable photoDrawable = new BitmapDrawable(croppedBitmap);
                                    photoDrawable.setBounds((int) ((slotLeft + leftPadding) * 0.25F), (int) ((slotTop + topPadding) * 0.25F),
                                            (int) ((slotRight + leftPadding) * 0.25F), (int) ((slotBottom + topPadding) * 0.25F));
                                    photoDrawable.draw(canvas);
                                    croppedBitmap.recycle();
                                }
                                // Low-resolution photos get a warning badge 150 page units wide,
                                // which is about 37 pixels at this scale, centred on the slot. The
                                // alert asset is opened twice, once for the drawable and once to
                                // check that it decodes.
                                if (photoFile.lowResolution) {
                                    try {
                                        AssetManager assets = context.getAssets();
                                        BufferedInputStream alertStream = new BufferedInputStream(assets.open("utils/low_dimension_alert.png"));
                                        Drawable alertDrawable = new BitmapDrawable(alertStream);
                                        Bitmap alertBitmap = BitmapFactory.decodeStream(assets.open("utils/low_dimension_alert.png"));
                                        if (alertBitmap != null) {
                                            int centerX = slotLeft + (slotRight - slotLeft) / 2;
                                            int centerY = slotTop + (slotBottom - slotTop) / 2;
                                            alertDrawable.setBounds((int) ((centerX - 75 + leftPadding) * 0.25F),
                                                    (int) ((centerY - 75 + topPadding) * 0.25F), (int) ((centerX + 75 + leftPadding) * 0.25F),
                                                    (int) ((centerY + 75 + topPadding) * 0.25F));
                                            alertDrawable.draw(canvas);
                                            alertBitmap.recycle();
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

            try {
                // Icons are drawn over the photos in list order. The grid icon named
                // "calendar_gridicon" is drawn only when the calendar's gridIcon value is above 0,
                // and an icon whose file is missing is logged and skipped.
                Iterator iconIterator = currentPage.icons.iterator();
                while (iconIterator.hasNext()) {
                    CalendarIcon icon = (CalendarIcon) iconIterator.next();
                    try {
                        if (!showGridIcon && icon.name.equals("calendar_gridicon")) {
                            continue;
                        }
                        float iconLeftPadding = leftPadding;
                        // Icon rectangles use the same paddings and 0.25 scale as the slots, so
                        // icons stay aligned with the page.
                        int iconLeft = (int) ((icon.x + iconLeftPadding) * 0.25F);
                        float iconTopPadding = topPadding;
                        int iconTop = (int) ((icon.y + iconTopPadding) * 0.25F);
                        int iconRight = (int) ((icon.x + icon.width + iconLeftPadding) * 0.25F);
                        int iconBottom = (int) ((icon.y + icon.height + iconTopPadding) * 0.25F);
                        BitmapDrawable iconDrawable;
                        try {
                            FileInputStream iconStream = new FileInputStream(PathConstants.iconPath + icon.fileName);
                            iconDrawable = new BitmapDrawable(iconStream);
                        } catch (FileNotFoundException e) {
                            Log.d("DEBUGLOG", "file not found");
                            continue;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            iconDrawable = null;
                        }
                        iconDrawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                        iconDrawable.draw(canvas);
                        if (iconDrawable.getBitmap() != null) {
                            iconDrawable.getBitmap().recycle();
                        }
                    } catch (Exception e) {
                        Log.e("Load icon error", "s_" + icon.fileName);
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
            }

            try {
                // The shadow is drawn last, over the whole bitmap, so it frames everything drawn
                // before it. A missing asset only prints a stack trace.
                InputStream shadowStream = context.getAssets().open("calendar/shadow/" + shadowFile);
                Drawable shadow = new BitmapDrawable(shadowStream);
                shadow.setBounds(0, 0, bitmapWidth, bitmapHeight);
                shadow.draw(canvas);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (previewPageBitmap != null && !previewPageBitmap.isRecycled()) {
                previewPageImageView.setImageBitmap(previewPageBitmap);
            }

            previewPageImageView.setAdjustViewBounds(true);
            // FILL_PARENT on both axes with adjustViewBounds lets the gallery size the page view,
            // and the bitmap keeps its own aspect ratio inside it.
            previewPageImageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
            previewPageImageView.setPadding(MARGIN, 0, MARGIN, 0);

            return previewPageImageView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * The adapter is created and attached on first use; later calls only notify it, and the
     * gallery then redraws its pages.
     */
    public final void refreshPreviewGallery() {
        if (previewAdapter == null) {
            previewAdapter = new CalendarPreviewPageAdapter(this, calendarBook);
            previewGallery.setAdapter(previewAdapter);
        } else {
            previewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first call attaches the adapter and, together with it, the touch listener, the spacing
     * decoration and the layout setup, so these are added exactly once. Later calls only notify
     * the adapter after folderItems has changed.
     */
    public final void refreshPhotoList() {
        if (photoListAdapter == null) {
            photoListAdapter = new SelectImageAdapter(this, folderItems, 13);

            com.google.android.gms.internal.ads.c_2.s(photoRecyclerView, 3);
            photoRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 13));
            V_2 sizeProvider = new V_2(this, 19);
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.color = -1;
            decoration.sizeProvider = sizeProvider;
            decoration.spacing = 1;
            photoRecyclerView.addItemDecoration(decoration);

            photoRecyclerView.setAdapter(photoListAdapter);

            // Added once, together with the adapter, so the RecyclerView keeps a single scroll listener.
            photoRecyclerView.addOnScrollListener(new RecyclerScrollListener(this, 15));
        } else {
            photoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the "selected / total" counter and the strip of selected thumbnails. Example: 3 of
     * 13 gives "3장 / 13장", with the two numbers in different colours. It does nothing when the
     * counter view is absent or selectedItems is null.
     */
    public final void refreshSelectedStrip() {
        HorizontalListView horizontalListView = (HorizontalListView) findViewById(R.id.photo_list);
        if (findViewById(R.id.selected_count) != null && SelectionStore.selectedItems != null) {
            TextView selectedCountText = (TextView) findViewById(R.id.selected_count);
            StringBuilder countText = new StringBuilder("<font color='#ffc73c'>");
            FileDownloader.appendSize(SelectionStore.selectedItems, countText, "</font>장 / <font color='#ffffff'>");
            FileDownloader.appendAndSetHtml(countText, maxPhotoCount, "</font>장", selectedCountText);

            // The strip adapter is created once and attached to the HorizontalListView with
            // photo_list as its id; afterwards, each call just notifies it.
            if (selectedPhotoAdapter == null) {
                ItemClickListener itemClickListener = new ItemClickListener(this, 2);
                selectedPhotoAdapter = new SelectedPhotoAdapter(this, itemClickListener, thumbCache, imageLoader);
                horizontalListView.setAdapter(selectedPhotoAdapter);
            }
            selectedPhotoAdapter.notifyDataSetChanged();
            // A new Handler posts a message 300 ms later to HandlerCallback, which receives the
            // list view, so work on the strip runs after it has laid out the new data.
            Handler selectedPhotoHandler = new Handler(new HandlerCallback(this, horizontalListView, 12));
            selectedPhotoHandler.sendEmptyMessageDelayed(0, 300);
        }
    }

    @Override
    public final void onActivityResult(int photoSourceType, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled login leaves the previous
        // source and grid as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (photoSourceType == selectStatusRequest) {
                // The returned slot map replaces selectStatus as a whole. previewSizes and
                // selectedItems are left as they are, so the returned list is expected to have the
                // same page and slot shape.
                selectStatus = (ArrayList) data.getSerializableExtra("SelectStatus");

                refreshPhotoList();

                if (gridMode) {
                    refreshPreviewGallery();
                } else {
                    refreshSelectedStrip();
                }
            } else if (photoSourceType == kakaoRequestCode) {
                // The login result code kakaoRequestCode maps to localSourceType (1). In every
                // branch, the toolbar is shown, sorting and the source list are hidden, photoIds
                // is refilled with 0..n-1, and the grid is rebuilt.
                sourceType = localSourceType;
                titleText.setText("카카오스토리");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.all_photos)).setImageResource(R.drawable.select_image_dark);
                categoryLayout.setVisibility(View.GONE);

                photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIds.add(Integer.valueOf(i));
                }

                buildPhotoGroups(0);
            } else if (photoSourceType == googleRequestCode) {
                sourceType = googleSourceType;
                titleText.setText("구글드라이브");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.all_photos)).setImageResource(R.drawable.select_image_dark);
                categoryLayout.setVisibility(View.GONE);

                photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIds.add(Integer.valueOf(i));
                }

                buildPhotoGroups(0);
            } else if (photoSourceType == facebookRequestCode) {
                sourceType = facebookSourceType;
                titleText.setText("페이스북");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.all_photos)).setImageResource(R.drawable.select_image_dark);
                categoryLayout.setVisibility(View.GONE);

                photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIds.add(Integer.valueOf(i));
                }

                buildPhotoGroups(0);
            } else if (photoSourceType == instagramRequestCode) {
                sourceType = instagramSourceType;
                titleText.setText("인스타그램");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.all_photos)).setImageResource(R.drawable.select_image_dark);
                categoryLayout.setVisibility(View.GONE);

                photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIds.add(Integer.valueOf(i));
                }

                buildPhotoGroups(0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back asks for confirmation first. DismissListener with code 1 receives the dialog's
        // outcome when it closes.
        Dialog dialog = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
        dialog.show();
        dialog.setOnDismissListener(new DismissListener(this, 1));
    }

    @Override
    public void onClick(View v) {
        // The source-type fields are copied into locals at the start of each click; the import
        // branches assign sourceType from these locals.
        int clickedId = v.getId();
        int photoSource = localSourceType;
        int photoSourceType = googleSourceType;
        int photoSourceType1 = facebookSourceType;
        int photoSourceType2 = instagramSourceType;

        if (clickedId == R.id.btn_close) {
            onBackPressed();
        } else if (clickedId == R.id.pageLeftButton) {
            // The arrows move one page within 0 to requiredPhotoCount - 1, and at either end they
            // do nothing.
            if (currentPreviewPage > 0) {
                currentPreviewPage--;
                updatePreviewPage(currentPreviewPage);
            }
        } else if (clickedId == R.id.pageRightButton) {
            if (currentPreviewPage < requiredPhotoCount - 1) {
                currentPreviewPage++;
                updatePreviewPage(currentPreviewPage);
            }
        } else if (clickedId == R.id.btn_change_view) {
            // Switches between the page preview and the selected-photo strip. Each side refreshes
            // only its own view, because the hidden one is not kept up to date.
            if (gridMode) {
                viewToggleLayout.setVisibility(View.GONE);
                gridLayout.setVisibility(View.VISIBLE);
                viewToggleButton.setBackgroundResource(R.drawable.bts_picture);
                gridMode = false;
                refreshSelectedStrip();
            } else {
                viewToggleLayout.setVisibility(View.VISIBLE);
                gridLayout.setVisibility(View.GONE);
                viewToggleButton.setBackgroundResource(R.drawable.bts_picture_dark);
                gridMode = true;
                refreshPreviewGallery();
            }
        } else if (clickedId == R.id.tv_sort) {

            // The sort choices come from sortOptions, and the chosen index is handled by
            // SortDialogListener with code 25.
            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CalendarS8_SelectImageActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            alertBuilder.setTitle("정렬방식선택");
            alertBuilder.setItems(sortOptions, new SortDialogListener(CalendarS8_SelectImageActivity.this, 25));
            alertBuilder.create().show();

        } else if (clickedId == R.id.btn_title || clickedId == R.id.iv_arrow) {

            // Tapping the title toggles the source picker. Closing it rebuilds the device folder
            // list for the device source, or, for a remote source, replays that source's import
            // click so its photos are listed again.
            if (allPhotosMode) { //전체사진버튼 눌려있는 상태
                allPhotosMode = false;
                if (sourceType == 0) { //기기 단일 디렉토리 선택 상태
                    buildPageIndicators();
                } else { //기기 이외의 단일 디렉토리 선택 상태
                    if (sourceType == localSourceType) {
                        onClick(findViewById(R.id.btn_kakao_import));
                    } else if (sourceType == googleSourceType) {
                        onClick(findViewById(R.id.btn_google_import));
                    } else if (sourceType == facebookSourceType) {
                        onClick(findViewById(R.id.btn_facebook_import));
                    } else if (sourceType == instagramSourceType) {
                        onClick(findViewById(R.id.btn_instagram_import));
                    }

                }
            } else {
                // Opening the picker shows the all-photos category list and hides the preview, the
                // toggle button and the toolbar.
                allPhotosLayout.setVisibility(View.VISIBLE);
                titleText.setText("모든 사진");
                ((ImageView) findViewById(R.id.all_photos)).setImageResource(R.drawable.select_image);
                viewToggleButton.setVisibility(View.GONE);
                viewToggleLayout.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.VISIBLE);
                allPhotosMode = true;
            }
        } else if (clickedId == R.id.btn_kakao_import) {
            allPhotosMode = false;
            // A remote source whose PhotoGroup count is still 0 opens its login screen, and
            // onActivityResult lists the photos when the login returns OK. A source that already
            // holds photos is listed directly, exactly as onActivityResult would list it.
            if (((PhotoGroup) SelectionStore.photoGroups.elementAt(localSourceType)).count == 0) {
                startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), kakaoRequestCode);
                overridePendingTransition(0, 0);
            } else {
                sourceType = photoSource;
                titleText.setText("카카오스토리");
                ((ImageView) findViewById(R.id.all_photos)).setImageResource(R.drawable.select_image_dark);
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.GONE);

                photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIds.add(Integer.valueOf(i));
                }

                buildPhotoGroups(0);
            }

        } else if (clickedId == R.id.btn_google_import) {

            allPhotosMode = false;
            if (((PhotoGroup) SelectionStore.photoGroups.elementAt(googleSourceType)).count == 0) {
                startActivityForResult(new Intent(this, GoogleSignInActivity.class), googleRequestCode);
                overridePendingTransition(0, 0);
            } else {
                sourceType = photoSourceType;
                titleText.setText("구글드라이브");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.all_photos)).setImageResource(R.drawable.select_image_dark);
                categoryLayout.setVisibility(View.GONE);

                photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIds.add(Integer.valueOf(i));
                }

                buildPhotoGroups(0);
            }

        } else if (clickedId == R.id.btn_facebook_import) {

            allPhotosMode = false;
            if (((PhotoGroup) SelectionStore.photoGroups.elementAt(facebookSourceType)).count == 0) {
                startActivityForResult(new Intent(this, FacebookLoginActivity.class), facebookRequestCode);
                overridePendingTransition(0, 0);
            } else {
                sourceType = photoSourceType1;
                titleText.setText("페이스북");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.all_photos)).setImageResource(R.drawable.select_image_dark);
                categoryLayout.setVisibility(View.GONE);

                photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIds.add(Integer.valueOf(i));
                }

                buildPhotoGroups(0);
            }

        } else if (clickedId == R.id.btn_instagram_import) {

            allPhotosMode = false;
            if (((PhotoGroup) SelectionStore.photoGroups.elementAt(instagramSourceType)).count == 0) {
                startActivityForResult(new Intent(this, InstagramLoginActivity.class), instagramRequestCode);
                overridePendingTransition(0, 0);
            } else {
                sourceType = photoSourceType2;
                titleText.setText("인스타그램");
                toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.all_photos)).setImageResource(R.drawable.select_image_dark);
                categoryLayout.setVisibility(View.GONE);

                photoIds.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIds.add(Integer.valueOf(i));
                }

                buildPhotoGroups(0);
            }

        } else if (clickedId == R.id.btn_auto_selection) {
            // Auto selection runs only while the selection has room. It first fixes photoCount,
            // then pre-scans every photo, and finally starts fillSelection from index 0.
            if (SelectionStore.selectedItems.size() < maxPhotoCount) {
                if (sourceType != 0) {
                    photoCount = ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).count;
                } else if (selectedFolderIndex < 0) {
                    photoCount = PhotoRepository.photos.size();
                } else {
                    photoCount = PhotoRepository.countInFolder(selectedFolderIndex);
                }

                ProgressDialog progressDialog = new ProgressDialog(this);

                // The pre-scan builds the dialog's list of photos that will never be placed, with
                // one reason code each. Duplicates are skipped, and only the first failing check
                // is recorded: extension, then pixel size, then file size.
                for (int i = 0; i < photoCount; i++) {
                    PhotoItem2 photoItem2 = null;
                    PhotoItem photoItem = null;
                    Long photoId = 0l;
                    String photoFilePath = null;
                    String photoFileExtension = null;
                    int photoWidth = 0;
                    int photoHeight = 0;
                    long photoFileSize = 0;
                    int photoSourceTypeIndex = 0;

                    if (sourceType == 0) {
                        photoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIds.get(i));
                        photoId = photoItem.id;
                        photoWidth = photoItem.width;
                        photoHeight = photoItem.height;
                        photoFileExtension = photoItem.extension;
                        photoFilePath = photoItem.path;
                        photoFileSize = photoItem.fileSize;
                        photoSourceTypeIndex = 0;
                    } else {
                        photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.get(i);
                        photoId = photoItem2.id;
                        photoSourceTypeIndex = sourceType;
                        photoWidth = photoItem2.width;
                        photoHeight = photoItem2.height;
                        photoFileExtension = photoItem2.extension;
                        photoFilePath = PathConstants.sourcePaths[photoSourceTypeIndex] + photoItem2.fileName;

                        // Each remote photo's thumbnail is downloaded to its path plus "_.jpg" in
                        // the background, which is the file the page preview draws for remote
                        // photos.
                        new DesignSaveTask(this, photoItem2.thumbnailUrl, StringUtils.concat(photoFilePath, "_.jpg"), 1).execute();
                        // Remote photos have no known file size, so they are given exactly the
                        // limit, which never trips the "> limit" SIZE check.
                        photoFileSize = 31457280;
                    }

                    if (photoSourceTypeIndex == 0) {
                        progressDialog.remote = false;
                    } else {
                        progressDialog.remote = true;
                    }

                    Boolean isOverlappingPhoto = false;

                    for (int j = 0; j < SelectionStore.selectedItems.size(); j++) {
                        if (((SelectedItem) SelectionStore.selectedItems.get(j)).photoId.equals(photoId) && ((SelectedItem) SelectionStore.selectedItems.get(j)).sourceType == photoSourceTypeIndex) {
                            isOverlappingPhoto = true;
                            break;
                        }
                    }

                    if (isOverlappingPhoto)
                        continue;

                    if (!photoFileExtension.toLowerCase().equals("jpg") && !photoFileExtension.toLowerCase().equals("jpeg") && !photoFileExtension.toLowerCase().equals("png") && !photoFileExtension.toLowerCase().equals("heic") && !photoFileExtension.toLowerCase().equals("heif")) {
                        progressDialog.filePaths.add(photoFilePath);
                        progressDialog.reasons.add("PNG");
                    } else if (photoWidth > 13000 || photoHeight > 13000) {
                        progressDialog.filePaths.add(photoFilePath);
                        progressDialog.reasons.add("HIGH");
                    } else if (photoFileSize > 31457280) {
                        progressDialog.filePaths.add(photoFilePath);
                        progressDialog.reasons.add("SIZE");
                    }

                }

                if (progressDialog.filePaths.size() > 0)
                    progressDialog.show();

                // With autoFillActive left false, this starts the one-at-a-time fill at the first
                // photo.
                fillSelection(0);
            }

        } else if (clickedId == R.id.btn_change_image) {

            // Clears the whole selection: every device photo's selected flag, every slot in
            // selectStatus, and every header's checked flag. Both fill flags are reset too. Then
            // selectedItems is emptied and the views are refreshed.
            SelectedItem selectedItem = null;
            for (int itemIndex = 0; itemIndex < SelectionStore.selectedItems.size(); itemIndex++) {
                selectedItem = (SelectedItem) SelectionStore.selectedItems.get(itemIndex);
                if (selectedItem.sourceType == 0) {
                    PhotoItem photoItem = PhotoRepository.findById(selectedItem.photoId);
                    photoItem.selected = false;
                } else {
                    PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(selectedItem.sourceType)).photos.elementAt(selectedItem.photoId.intValue());
                    photoItem2.getClass();
                }
            }

            for (int slotIndex = 0; slotIndex < this.selectStatus.size(); slotIndex++) {
                for (int i = 0; i < ((ArrayList) this.selectStatus.get(slotIndex)).size(); i++) {
                    ((ArrayList) this.selectStatus.get(slotIndex)).set(i, Boolean.valueOf(false));
                }
            }

            // 그룹에 체크된거 있으면 해제
            for (int folderIndex = 0; folderIndex < folderItems.size(); folderIndex++) {
                if (((GalleryItem) folderItems.get(folderIndex)).checked) {
                    ((GalleryItem) folderItems.get(folderIndex)).checked = false;
                }
            }
            this.autoFillActive = false;
            this.forceFill = false;

            SelectionStore.selectedItems.clear();
            this.refreshPhotoList();
            if (this.gridMode) {
                this.refreshPreviewGallery();
            }
            this.refreshSelectedStrip();
        } else if (clickedId == R.id.btn_edit) {
            // With every slot filled, the editor opens directly. Otherwise, a confirmation dialog
            // asks whether to edit anyway, and DismissListener code 0 handles its answer.
            if (SelectionStore.selectedItems.size() == maxPhotoCount) {
                launchMakeProduct();
            } else {
                Dialog dialog = new ConfirmDialog(this, "사진이 전부 채워지지 않았습니다.\n편집 화면으로 이동하시겠습니까?", "예", "아니오");
                dialog.setOnDismissListener(new DismissListener(this, 0));
                dialog.show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thumbCache = imageOptions;

        setContentView(R.layout.calendar_s8_select_image_activity);

        Intent intent = getIntent();
        calendarBook = (CalendarBook) intent.getSerializableExtra("Calendar");
        bookLayout = (DicaBookLayout) intent.getSerializableExtra("Layout");

        // The page and photo counts come from the CalendarBook passed in the intent under
        // "Calendar". A missing extra makes these lines throw.
        requiredPhotoCount = calendarBook.pageCount;
        previewPageCount = requiredPhotoCount;
        maxPhotoCount = calendarBook.photoCount;

        // Builds selectStatus and previewSizes together, one list per page with one entry per
        // slot. So both lists always have the same number of pages and, on each page, the same
        // number of slots.
        for (int pageIndex = 0; pageIndex < this.requiredPhotoCount; pageIndex++) {
            try {
                ArrayList<Boolean> pageSlotList = new ArrayList();
                ArrayList<ImageSize> photoSizeList = new ArrayList();
                CalendarPage currentPage = (CalendarPage) calendarPages.get(pageIndex);

                for (int slotIndex = 0; slotIndex < currentPage.slots.size(); slotIndex++) {
                    pageSlotList.add(Boolean.valueOf(false));
                    String calculatePageRatio = "";
                    // The cover page (type 1) works out slot pixels against the product's own page
                    // size string; every other page uses "15x10".
                    if (currentPage.pageType == 1) {
                        calculatePageRatio = BookUtils.getPageSize(this.calendarBook.productType);
                    } else {
                        calculatePageRatio = "15x10";
                    }

                    float pageRatio = 0.0F;
                    float removedPageRatio = 0.0F;
                    pageRatio = currentPage.getWidth();
                    removedPageRatio = currentPage.getHeight();

                    float photoSlotWidth = ((PhotoSlot) currentPage.slots.get(slotIndex)).width;
                    float photoSlotHeight = ((PhotoSlot) currentPage.slots.get(slotIndex)).height;

                    // BookUtils turns the slot's width and height, in page units, into the pixel
                    // size a photo needs to fill it. These sizes are the recommended minimums that
                    // fillSelection compares photos against.
                    int photoWidthToPixel = BookUtils.toPixelWidth(pageRatio, calculatePageRatio, photoSlotWidth, BookUtils.getPageSize(this.calendarBook.productType));
                    currentPage.getWidth();
                    int photoHeightToPixel = BookUtils.toPixelHeight(currentPage.getHeight(), calculatePageRatio, ((PhotoSlot) currentPage.slots.get(slotIndex)).height, BookUtils.getPageSize(this.calendarBook.productType));

                    ImageSize imageSize = new ImageSize();
                    imageSize.width = photoWidthToPixel;
                    imageSize.height = photoHeightToPixel;

                    photoSizeList.add(imageSize);
                }

                this.selectStatus.add(pageSlotList);
                this.previewSizes.add(photoSizeList);
            } catch (NullPointerException exception) {
                exception.printStackTrace();
                break;
            }
        }
        titleText = (TextView) findViewById(R.id.btn_title);
        titleText.setOnClickListener(this);
        findViewById(R.id.pageLeftButton).setOnClickListener(this);
        findViewById(R.id.pageRightButton).setOnClickListener(this);
        pageIndicators = (LinearLayout) findViewById(R.id.page_indicator_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        RelativeLayout tipBox = (RelativeLayout) findViewById(R.id.photosource_tips);
        categoryLayout = (LinearLayout) findViewById(R.id.select_photosource_list_layout);
        gridLayout = (LinearLayout) findViewById(R.id.selected_photo_layout);
        LinearLayout photosLayout = (LinearLayout) findViewById(R.id.title_layout);
        ScrollView localScrollView = (ScrollView) findViewById(R.id.sc_image_folders);
        GridView googleGridView = (GridView) findViewById(R.id.google_provider_list);
        allPhotosLayout = (RelativeLayout) findViewById(R.id.image_title_layout);
        photoRecyclerView = (RecyclerView) findViewById(R.id.photo_grid_list);

        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbarLayout.setVisibility(View.GONE);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_change_image).setOnClickListener(this);
        findViewById(R.id.btn_auto_selection).setOnClickListener(this);
        findViewById(R.id.tv_sort).setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_kakao_import).setOnClickListener(this);
        findViewById(R.id.btn_google_import).setOnClickListener(this);
        findViewById(R.id.btn_facebook_import).setOnClickListener(this);
        findViewById(R.id.btn_instagram_import).setOnClickListener(this);

        pageLabel = (TextView) findViewById(R.id.page_label);

        findViewById(R.id.tv_preview_guide).setVisibility(View.GONE);
        findViewById(R.id.btn_edit).setVisibility(View.VISIBLE);
        gridLayout = (LinearLayout) findViewById(R.id.selected_photo_layout);
        gridLayout.setVisibility(View.GONE);
        viewToggleLayout = (RelativeLayout) findViewById(R.id.gallery_section);
        viewToggleLayout.setVisibility(View.GONE);
        viewToggleButton = (RelativeLayout) findViewById(R.id.btn_change_view);
        viewToggleButton.setVisibility(View.GONE);
        viewToggleButton.setOnClickListener(this);

        // These five product types get a preview area 215 dp tall.
        if (calendarBook.productType == 25 || calendarBook.productType == 29 || calendarBook.productType == 30 || calendarBook.productType == 31 || calendarBook.productType == 34) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewToggleLayout.getLayoutParams();
            layoutParams.height = BookUtils.toPixels(this, 215.0F);
            viewToggleLayout.setLayoutParams(layoutParams);
        }

        previewGallery = (OneFlingGallery) findViewById(R.id.preview);
        previewGallery.setAlwaysDrawnWithCacheEnabled(true);
        previewGallery.setOnItemSelectedListener(new GalleryItemSelectListener(CalendarS8_SelectImageActivity.this, 12));

        // Both adapters are created here, before any photos load, so later refreshes only notify
        // them.
        refreshPhotoList();
        refreshPreviewGallery();

        categoryLayout.setVisibility(View.GONE);
        allPhotosLayout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);

        // The auto-selection button starts hidden; only the code below in onCreate sets the
        // initial visibility.
        findViewById(R.id.btn_auto_selection).setVisibility(View.GONE);

        // Loading starts on loadHandler 50 ms after onCreate, with the loading overlay shown just
        // above.
        this.loadHandler.sendEmptyMessageDelayed(0, 50L);

        // Reads the selection saved under cart slot 4, which onTrimMemory writes. When it holds
        // any items, the user is asked whether to restore them, and DialogDismissListener code 16
        // receives the saved list.
        CartHolder cartHolder = new CartHolder((Object) this, 5);
        cartHolder.open();
        ArrayList unorderedImageList = cartHolder.getItems(4);
        cartHolder.close();

        if (unorderedImageList.size() > 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, "사진 선택 후 편집하지 않은 내역이 있습니다.\n이전에 선택했었던 사진을 다시 선택할까요?\n단, 이동/삭제된 사진은 제외됩니다.", "예", "아니오");
            confirmDialog.setOnDismissListener(new DialogDismissListener(16, CalendarS8_SelectImageActivity.this, unorderedImageList));
            confirmDialog.show();
        }
    }

    @Override
    public final void onResume() {
        // The first resume only clears firstResume. Later resumes rebuild the folder list when
        // isGalleryChanged() reports that the device gallery has changed.
        super.onResume();

        if (!firstResume) {
            if (this.isGalleryChanged())
                buildPageIndicators();
        } else {
            firstResume = false;
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        // When the UI is hidden and the auto-save preference is on (it defaults to true), the
        // current selection is saved to cart slot 4, the same slot onCreate offers to restore
        // from.
        if (level == TRIM_MEMORY_UI_HIDDEN && getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getBoolean("edit_auto_save_check", true)) {
            CartHolder cartHolder = new CartHolder((Object) this, 5);
            cartHolder.open();
            cartHolder.saveItems(SelectionStore.selectedItems, 4);
            cartHolder.close();
        }
    }

    /**
     * Despite its name, this fills pageIndicators with the device folder list. Row 0 is "all
     * photos", and there is one row for each PhotoRepository folder after it.
     */
    public final void buildPageIndicators() {
        this.pageIndicators.removeAllViews();
        int folderAmount = PhotoRepository.folders.size();
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // Runs folderAmount + 1 times; row 0 is the all-photos row, and row i shows folder i - 1.
        for (int i = 0; i < 1 + folderAmount; ++i) {
            View folderView = layoutInflater.inflate(R.layout.photofolder_preview_item, null);
            ImageLoader folderImageLoader = this.imageLoader;

            int folderId = -1;
            if (i == 0) {
                ((TextView) folderView.findViewById(R.id.folder_name)).setText("모든 사진");
                TextView photoCountTextView = (TextView) folderView.findViewById(R.id.total_photos_count);
                StringBuilder sb = new StringBuilder();
                // The all-photos row shows the repository's total photo count and uses the cover
                // photo of folder 0 as its thumbnail. Failures while loading a thumbnail are
                // swallowed.
                FileDownloader.setCountText(PhotoRepository.photos, sb, "장", photoCountTextView);
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder currentFolder = (PhotoFolder) PhotoRepository.folders.elementAt(0);

                    try {
                        folderImageLoader.displayImage("file://" + PhotoRepository.findById(currentFolder.coverPhotoId).path, (ImageView) folderView.findViewById(R.id.thumbnail_photo), this.thumbCache);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            } else {
                PhotoFolder currentFolder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                folderId = currentFolder.id;
                ((TextView) folderView.findViewById(R.id.folder_name)).setText(currentFolder.name);
                TextView folderCountTextView = (TextView) folderView.findViewById(R.id.total_photos_count);
                StringBuilder folderIndicatorText = new StringBuilder();
                ViewUtils.setCountText(folderIndicatorText, currentFolder.photoCount, "장", folderCountTextView);

                try {
                    folderImageLoader.displayImage("file://" + PhotoRepository.findById(currentFolder.coverPhotoId).path, (ImageView) folderView.findViewById(R.id.thumbnail_photo), this.thumbCache);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            // The view tag carries the folder id, -1 for all photos, and ItemClickListener with
            // code 0 receives the view when it is tapped. The cover image is tagged and given a
            // listener with code 1.
            folderView.setTag(folderId);
            folderView.setOnClickListener(new ItemClickListener(CalendarS8_SelectImageActivity.this, 0));
            ViewUtils.tagView(folderId, R.id.iv_folder_cover, folderView.findViewById(R.id.iv_folder_cover), folderView).setOnClickListener(new ItemClickListener(CalendarS8_SelectImageActivity.this, 1));
            // Row 0 is clicked in code on the first build or when no folder is chosen. Otherwise,
            // the row whose folder id equals selectedFolderIndex is clicked, so a rebuild reopens
            // the same folder.
            boolean selectFirstFolder = this.initialSelect || this.selectedFolderIndex < 0;
            if (i == 0 && selectFirstFolder) {
                folderView.callOnClick();
                this.initialSelect = false;
            } else if (folderId == this.selectedFolderIndex) {
                folderView.callOnClick();
            }

            // The last row hides its divider.
            if (i == folderAmount) {
                folderView.findViewById(R.id.folder_divider).setVisibility(View.GONE);
            }
            this.pageIndicators.addView(folderView, -1, -2);
        }

    }

    /** 묶음으로 고를 때 고를 장수가 다 찼는지 (사진 확인 창이 닫힐 때 적는다) */
    public boolean selectionComplete;
}
