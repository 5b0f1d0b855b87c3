/*
 * Lets the user fill a fixed number of photo slots (requiredCount) from the device gallery or from
 * one of four external sources (tabKakao, tabGoogle, tabFacebook, tabInstagram), then hands the
 * chosen photos to MaskEditActivity through maskInfo. photoIndexes holds the display order.
 * loadItems turns it into displayItems, a flat list of date headers and photo entries that the
 * RecyclerView shows, and refreshList, refreshPreview and refreshSelectedBar redraw the grid, the
 * composed preview and the selected-photo strip from that state. The selection itself lives in the
 * static SelectionStore.selectedItems. selectStatus keeps one filled flag per slot, and every add
 * or remove must update both, as selectPhotos, toggleFolder and the delete-all button do.
 * startEdit orders the selections by slot, downloads any external files not yet on disk, and only
 * then starts the editor.
 */
package fenralix.app.mask;

import android.view.ViewGroup;
import app.model.PhotoItem2;
import app.model.PhotoGroup;
import app.model.SelectedItem;
import model.SelectionStore;

import sorting.SortComparator;

import app.instagram.ActivityTask;
import app.instagram.SelectImageAdapter;
import app.instagram.RecyclerTouchListener;
import app.instagram.RecyclerScrollListener;
import app.instagram.SortDialogListener;
import tasks.ListScrollCallback;
import app.instagram.ImageLoadTask;
import app.instagram.LoadPhotosTask;
import app.instagram.LoadCaseDataTask;

import app.upload.ConfirmDialog;
import app.upload.MessageDialog2;
import app.upload.PhotoCheckDialog;

import masks.LoginAccount;
import mask.MaskInfo;
import mask.MaskConfig;
import masks.HandlerCallback;
import masks.SelectionClickListener;
import masks.DialogDismissListener;

import cache.CacheHolder;

import app.content.PathConstants;
import app.content.ImageUtils;
import app.content.BookUtils;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.ViewUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import helpers.FileDownloader;
import fileutils.FileUtils;
import gridlayout.SpacingDecoration;
import products.ProductAvailability;

/**
 * The activity is its own click listener: onClick dispatches on the clicked view id, and folder
 * rows and selection thumbnails use separate listener objects built with this activity.
 */
public class MaskSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    public RelativeLayout gridLayout;
    public LinearLayout selectedPanel;
    public LinearLayout thumbnailPanel;
    public RelativeLayout allPhotosLayout;
    /**
     * Filled in onCreate by ProductAvailability.loadAccounts. When the list is not empty, its
     * first element becomes loginAccount.
     */
    public ArrayList accountList;
    public LinearLayout bottomBar;
    public LinearLayout thumbnailContainer;
    public ImageView previewImage;
    public RelativeLayout sourceLayout;
    public RelativeLayout toggleLayout;
    public RecyclerView recyclerView;
    public TextView titleView;
    public LoginAccount loginAccount;
    /**
     * The number of slots to fill. Selection stops once SelectionStore.selectedItems reaches this
     * size, and startEdit is only reached from the edit button when the sizes are equal. At 1,
     * loadItems hides the grid, the strip and the toggle, and refreshList skips the preview.
     */
    public int requiredCount;
    /**
     * The four tab constants double as sourceType values and as indexes into
     * SelectionStore.photoGroups and PathConstants.sourceDirs. Index 0 (sourceType 0) means the
     * device gallery.
     */
    public final int tabKakao = 1;
    public final int tabGoogle = 2;
    public final int tabFacebook = 3;
    public final int tabInstagram = 4;
    /**
     * Request codes handed to startActivityForResult. onActivityResult matches each one to a
     * branch: returning from the editor, or returning from one of the four logins.
     */
    public final int editRequestCode = 10;
    public final int kakaoRequestCode = 21;
    public final int googleRequestCode = 22;
    public final int facebookRequestCode = 23;
    public final int instagramRequestCode = 24;
    /**
     * 0 shows device photos from PhotoRepository. 1 to 4 show photoGroups[sourceType]. Selection
     * entries are matched on id and sourceType together, so an id counts as selected only within
     * the source it came from.
     */
    public int sourceType = 0;
    public SelectImageAdapter photoAdapter;
    /**
     * The upper bound for the index walked by selectPhotos. It is recomputed from the group count,
     * the whole repository size or the folder count before an automatic walk and before the device
     * button starts one.
     */
    public int itemCount;
    /**
     * A negative value means all device photos. Otherwise it is compared with PhotoFolder.id in
     * loadFolders to re-click the folder that was chosen before.
     */
    public int folderIndex;
    public PhotoFolder photoFolder;
    /**
     * The adapter's backing list. Header entries carry a children list of displayItems indexes,
     * and photo entries carry photoIndex plus the position of their header. It is rebuilt from
     * scratch by each loadItems call.
     */
    public final ArrayList displayItems = new ArrayList();
    public int sortOrder = 0;
    /**
     * Labels for the sort dialog opened from ll_sort. The tapped index is delivered to
     * SortDialogListener.
     */
    public final String[] sortOptions = new String[]{"생성일 최신순", "생성일 오래된순"};
    /**
     * Set by toggleFolder, together with selectionCount, just before LoadPhotosTask starts for a
     * whole-group selection.
     */
    public GalleryItem selectedFolder;
    public final RecyclerView.LayoutParams fullLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public final RecyclerView.LayoutParams wrapLayoutParams = new RecyclerView.LayoutParams(0, 0);
    /**
     * Indexes into PhotoRepository.photos for the device, or into the current group's photos for
     * external sources, in display order. The login and source branches fill it with 0..n-1.
     * loadItems sorts it for device photos.
     */
    public final ArrayList photoIndexes = new ArrayList();
    /**
     * True shows gridLayout with the composed preview. False shows selectedPanel with the
     * horizontal strip of selected photos. Toggled by btn_grid.
     */
    public boolean gridMode = true;
    /**
     * Minimum ImageSize per group and slot, indexed like selectStatus: minSizes[g][s] is the size
     * a photo must reach to fill slot s of group g.
     */
    public final ArrayList minSizes = new ArrayList();
    /**
     * The position in photoIndexes where the one-by-one walk in selectPhotos continues. Each
     * duplicate or accepted photo advances it by one.
     */
    public int currentIndex = 0;
    public boolean pendingLoad = true;
    public final Handler mainHandler = new Handler(new HandlerCallback(this, 1));
    /**
     * Lets loadFolders auto-click the all-photos row only on its first run. Later runs re-click
     * the folder matching folderIndex instead.
     */
    public boolean firstLoad = true;
    /**
     * Tracks whether the folder picker (thumbnailPanel) is open, so btn_all_photos and btn_library
     * alternate between opening it and restoring the current source.
     */
    public boolean folderPickerOpen = false;
    public boolean deferred = false;
    public int selectionCount = 0;
    /**
     * Chooses the batch branch of selectPhotos. That branch clears the flag when it finishes, so a
     * later call falls back to one-by-one checking unless it is set again.
     */
    public boolean autoSelecting = false;
    public int thumbSize = 96;
    public Boolean multiSelect = false;
    public String searchText = "";
    public MaskInfo maskInfo;
    /**
     * Makes onResume skip loadFolders on the first resume after onCreate. Later resumes reload the
     * folder list.
     */
    public boolean skipFirstResume = true;
    /**
     * Static, so it is shared by all instances. Passed as the layout configuration to
     * BookUtils.createPreview.
     */
    public static MaskConfig maskConfig;
    public final Handler retryHandler = new Handler(new HandlerCallback(this, 0));
    public final ArrayList pendingItems = new ArrayList();
    public final ArrayList uploadQueue = new ArrayList();
    public final ArrayList pathList = new ArrayList();
    public final ArrayList resultList = new ArrayList();
    public final ArrayList tempList = new ArrayList();
    public final ArrayList historyList = new ArrayList();
    public final ActivityTask uiCallback = new ActivityTask(this, 2);

    /**
     * Looks up the header at position in the adapter's data and forwards it to the three-argument
     * overload.
     */
    public static void toggleFolder(MaskSelectImageActivity activity, int position) {
        toggleFolder(activity, position, (GalleryItem) activity.photoAdapter.getData().get(position));
    }

    /** item: the header at position, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleFolder(MaskSelectImageActivity activity, int position, GalleryItem item) {
        // A header with no children is ignored, so the select branch below never starts a task for
        // an empty group.
        if (item.children.size() == 0) return;

        // A group already marked allSelected is cleared photo by photo. Any other group is handed
        // to LoadPhotosTask as a whole-group selection, as long as slots remain.
        if (item.allSelected) {
            // 그룹 전체가 선택됨 → 선택 해제
            item.allSelected = false;
            PhotoItem pi = null;
            PhotoItem2 pi2 = null;

            // Children are assumed to sit directly after the header in the adapter data, so child
            // i (counting from 1) is read at position + i. For a header at 5 with 3 children, that
            // means positions 6, 7 and 8.
            for (int i = 1; i <= item.children.size(); i++) {
                GalleryItem child = (GalleryItem) activity.photoAdapter.getData().get(position + i);
                int childIdx = child.photoIndex;
                Long id = null;

                // The id to match comes from PhotoRepository for device photos, and from
                // photoGroups[sourceType] for external ones, by the child's photoIndex.
                if (activity.sourceType == 0) {
                    pi = (PhotoItem) PhotoRepository.photos.elementAt(childIdx);
                    id = pi.id;
                } else {
                    pi2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(activity.sourceType))
                            .photos.elementAt(childIdx);
                    id = pi2.id;
                }

                // A linear search for the selection entry that matches both the id and the current
                // sourceType. selIdx stays -1 when this child was not selected, and the child is
                // then skipped.
                ArrayList selectList = SelectionStore.selectedItems;
                int selIdx = -1;
                for (int j = 0; j < selectList.size(); j++) {
                    if (((SelectedItem) selectList.get(j)).id.equals(id)
                            && ((SelectedItem) selectList.get(j)).sourceType == activity.sourceType) {
                        selIdx = j;
                        break;
                    }
                }
                if (selIdx >= 0) {
                    SelectedItem selected = (SelectedItem) selectList.get(selIdx);
                    // Only device PhotoItems keep their own selected flag. pi is set in this
                    // iteration whenever sourceType is 0, because the match above requires
                    // selected.sourceType to equal activity.sourceType.
                    if (selected.sourceType == 0) {
                        pi.selected = false;
                    }

                    // Removing the entry must also clear selectStatus[groupIndex][slotIndex].
                    // Otherwise the slot would stay marked as filled, and the slot searches in
                    // selectPhotos would never offer it again.
                    SelectionStore.remove(selectList, selected);
                    ArrayList slots = (ArrayList) activity.selectStatus.get(selected.groupIndex);
                    slots.set(selected.slotIndex, false);

                    activity.refreshList();
                    if (activity.gridMode) {
                        activity.refreshPreview();
                    } else {
                        activity.refreshSelectedBar();
                    }
                }
            }
            activity.refreshList();
        } else {
            // 그룹 전체 선택
            if (SelectionStore.selectedItems.size() == activity.requiredCount) {
                activity.showToast(activity.requiredCount + "장의 사진을 선택해 주십시오.");
            } else if (SelectionStore.selectedItems.size() < activity.requiredCount && item.children.size() != 0) {
                // The target group and its child count are stored on the activity before
                // LoadPhotosTask is created with it. autoSelecting is cleared here.
                activity.selectedFolder = item;
                activity.selectionCount = item.children.size();
                activity.autoSelecting = false;
                new LoadPhotosTask(11, activity, false).execute(new Void[]{});
            }
        }
    }

    /**
     * Sets the header's allSelected flag by walking its children, which are displayItems indexes.
     * The walk stops at the first child whose photo has no selection entry for the current
     * sourceType. Only a walk that reaches the end marks the group. For three children with the
     * second unselected, i stops at 1, which is not 3, so the result is false. A header with no
     * children ends with i equal to 0, which equals the size, and so is marked.
     */
    public final void updateGroupCheck(int position) {
        GalleryItem group = (GalleryItem) displayItems.get(position);
        int i = 0;

        while (i < group.children.size()) {
            int idx = ((GalleryItem) displayItems.get((Integer) group.children.get(i))).photoIndex;
            Long mediaId = sourceType == 0
                    ? Long.valueOf(((PhotoItem) PhotoRepository.photos.elementAt(idx)).id)
                    : Long.valueOf(((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType))
                    .photos.elementAt(idx)).id);

            ArrayList selectList = SelectionStore.selectedItems;
            int foundIdx = -1;
            for (int k = 0; k < selectList.size(); k++) {
                if (((SelectedItem) selectList.get(k)).id.equals(mediaId)
                        && ((SelectedItem) selectList.get(k)).sourceType == sourceType) {
                    foundIdx = k;
                    break;
                }
            }

            if (foundIdx < 0) break;
            i++;
        }

        if (i == group.children.size()) {
            group.allSelected = true;
        } else {
            group.allSelected = false;
        }
    }

    /**
     * Maps a position in photoIndexes to the displayItems position of the matching photo entry, by
     * scanning for a viewType 2 entry with that photoIndex. The scan is linear. When no entry
     * matches it returns 0, the first row.
     */
    public final int findItemPosition(int index) {
        // 사진 목록 항목(viewType 2) 중 해당 사진의 위치
        for (int i = 0; i < displayItems.size(); i++) {
            if (((GalleryItem) displayItems.get(i)).viewType == 2
                    && (Integer) photoIndexes.get(index) == ((GalleryItem) displayItems.get(i)).photoIndex) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds displayItems for the current source and then resets which panels are visible.
     * Callers choose sortMode; any value other than 0, 1 or 2 uses the fourth comparator.
     */
    public final void loadItems(int sortMode) {
        displayItems.clear();

        if (sourceType == 0) {
            // 기기 사진
            if (sortMode == 0) {
                Collections.sort(photoIndexes, new SortComparator(22));
            } else if (sortMode == 1) {
                Collections.sort(photoIndexes, new SortComparator(23));
            } else if (sortMode == 2) {
                Collections.sort(photoIndexes, new SortComparator(24));
            } else {
                Collections.sort(photoIndexes, new SortComparator(25));
            }

            // prevDate starts with a value chosen so that the first visible photo always opens a
            // header. prevYear starts at 0, so the first dated header always shows its year.
            String prevDate = "-1";
            int prevYear = 0;
            String sectionTitle = "";
            int sectionHeaderPos = -1;
            GalleryItem headerItem = null;

            for (int i = 0; i < photoIndexes.size(); i++) {
                // A device photo is listed when visible is null or true. Only an explicit false
                // hides it.
                Boolean pm = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIndexes.get(i))).visible;
                if (pm == null || pm == true) {
                    String dateStr = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIndexes.get(i))).date;

                    // A new header starts whenever a photo's date differs from the previous listed
                    // photo's date. Photos of one date form one section only if the sort keeps
                    // them adjacent.
                    if (!prevDate.equals(dateStr)) {
                        // Empty dates and the epoch-start value share the no-date title and do not
                        // update prevYear.
                        if (dateStr.equals("") || dateStr.equals("1970.1.1")) {
                            sectionTitle = "촬영일 없음";
                        } else {
                            // 날짜 파싱
                            String[] parts = dateStr.split("\\.");
                            if (parts.length < 3) {
                                parts = dateStr.split("-");
                            }

                            int year, month, day;
                            if (parts.length < 3) {
                                year = Integer.valueOf(dateStr.substring(0, 4));
                                month = Integer.valueOf(dateStr.substring(5, 7));
                                day = Integer.valueOf(dateStr.substring(8, 10));
                            } else {
                                year = Integer.valueOf(parts[0]);
                                month = Integer.valueOf(parts[1]);
                                day = Integer.valueOf(parts[2]);
                            }

                            String dowStr = BookUtils.dayOfWeek(year, month, day);
                            dowStr = dowStr.concat("요일");

                            // The year appears in a title only when it differs from the year of
                            // the last dated header. Consecutive sections from the same year show
                            // month, day and weekday only.
                            if (prevYear != year) {
                                sectionTitle = String.format("%d년 %d월 %d일 %s", year, month, day, dowStr);
                            } else {
                                sectionTitle = String.format("%d월 %d일 %s", month, day, dowStr);
                            }
                            prevYear = year;
                        }

                        // Dates equal to BookUtils.today() or BookUtils.yesterday() replace the
                        // computed title with the fixed labels, whatever year logic ran above.
                        if (dateStr.equals(BookUtils.today())) {
                            sectionTitle = "오늘";
                        } else if (dateStr.equals(BookUtils.yesterday())) {
                            sectionTitle = "어제";
                        }

                        // 이전 날짜 그룹의 선택 상태 갱신
                        if (sectionHeaderPos != -1) {
                            updateGroupCheck(sectionHeaderPos);
                        }

                        // 새 날짜 헤더 생성
                        headerItem = new GalleryItem(0, 1, sectionTitle);
                        // The value returned by addItem is kept as the header's position. The
                        // photo entries of this section store it, and updateGroupCheck reads it.
                        sectionHeaderPos = FileDownloader.addItem(displayItems, headerItem, 1);
                        prevDate = dateStr;
                    }

                    // Each photo entry records its section title and header position. The
                    // PhotoItem keeps its own index in displayItems, which is always the last
                    // element at this point.
                    displayItems.add(new GalleryItem((Integer) photoIndexes.get(i), sectionTitle, sectionHeaderPos));
                    ((PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIndexes.get(i))).position = displayItems.size() - 1;

                    // 헤더의 자식 목록에 추가
                    FileDownloader.addChildIndex(displayItems, 1, headerItem.children);
                }
            }
            if (sectionHeaderPos != -1) {
                updateGroupCheck(sectionHeaderPos);
            }
        } else {
            // 외부 서비스 사진
            for (int i = 0; i < photoIndexes.size(); i++) {
                displayItems.add(new GalleryItem((Integer) photoIndexes.get(i), 2, ""));
            }
        }

        // The adapter is created or notified before the panel visibility is set, so the view shown
        // next already reflects the rebuilt list.
        refreshList();

        if (gridMode) {
            gridLayout.setVisibility(View.VISIBLE);
            selectedPanel.setVisibility(View.GONE);
            toggleLayout.setBackgroundResource(R.drawable.shape_round_light_blue_solid);
            toggleLayout.setVisibility(View.VISIBLE);
        } else {
            gridLayout.setVisibility(View.GONE);
            selectedPanel.setVisibility(View.VISIBLE);
            toggleLayout.setBackgroundResource(R.drawable.shape_round_gray_solid);
            toggleLayout.setVisibility(View.VISIBLE);
            refreshSelectedBar();
        }

        // With a single slot there is nothing to preview or list, so all three areas are hidden
        // whatever gridMode says.
        if (requiredCount == 1) {
            gridLayout.setVisibility(View.GONE);
            selectedPanel.setVisibility(View.GONE);
            toggleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Converts SelectionStore.selectedItems into maskInfo.photos in slot order. External files
     * missing from disk are downloaded first, and MaskEditActivity is started only when nothing
     * needed downloading.
     */
    public final void startEdit() {
        ArrayList missingFiles = new ArrayList();
        ArrayList missingFilenames = new ArrayList();

        // 누락 파일 수집
        for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
            SelectedItem item = (SelectedItem) SelectionStore.selectedItems.get(i);
            if (item.sourceType != 0) {
                // For external sources the selection id is used directly as the index into the
                // group's photos.
                PhotoItem2 photo = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(item.sourceType)).photos.elementAt(item.id.intValue());
                File f = new File(PathConstants.sourceDirs[item.sourceType] + photo.fileName);
                if (!FileUtils.exists(f)) {
                    StringBuilder sb = FileDownloader.addUrl(photo.url, missingFiles);
                    sb.append(PathConstants.sourceDirs[item.sourceType]);
                    FileDownloader.addPath(sb, photo.fileName, missingFilenames);
                }
            }
        }

        // 순서대로 정렬
        ArrayList sorted = FileDownloader.newList();
        // For slot number 0..n-1 (n being the number of selections), the entry with that slotIndex
        // is picked, and a slot with no entry adds null. For example, selections with slotIndex 2,
        // 0 and 1 come out in the order 0, 1, 2.
        for (int order = 0; order < SelectionStore.selectedItems.size(); order++) {
            boolean found = false;
            for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
                SelectedItem item = (SelectedItem) SelectionStore.selectedItems.get(i);
                if (item.slotIndex == order) {
                    sorted.add(item);
                    found = true;
                    break;
                }
            }
            if (!found) {
                sorted.add(null);
            }
        }

        // PhotoFile 변환
        for (int i = 0; i < sorted.size(); i++) {
            if (sorted.get(i) == null) {
                maskInfo.photos.add(null);
            } else {
                PhotoFile pf = new PhotoFile();
                SelectedItem item = (SelectedItem) sorted.get(i);

                // Device photos whose width or height is still 0 have their size and orientation
                // read from the file here, so pf never carries a zero size taken from an unloaded
                // item.
                if (item.sourceType == 0) {
                    PhotoItem photoItem = PhotoRepository.findPhoto(item.id);
                    pf.id = photoItem.id;
                    pf.path = photoItem.path;
                    // Device keys are made from the local path. External keys (below) are made
                    // from the photo's URL, though the path still points to the local copy.
                    pf.key = ImageUtils.makeKey(pf.path);

                    if (photoItem.width == 0 || photoItem.height == 0) {
                        photoItem.loadSize();
                        photoItem.orientation = BookUtils.readOrientation(photoItem.path);
                    }
                    pf.width = photoItem.width;
                    pf.height = photoItem.height;
                } else {
                    PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(item.sourceType)).photos.get(item.id.intValue());
                    pf.id = photoItem2.id;
                    pf.path = PathConstants.sourceDirs[item.sourceType] + photoItem2.fileName;
                    pf.key = ImageUtils.makeKey(photoItem2.url);
                    pf.width = photoItem2.width;
                    pf.height = photoItem2.height;
                }

                maskInfo.photos.add(pf);
            }
        }

        // 다운로드 필요한 파일 처리
        if (missingFiles.size() > 0) {
            ImageLoadTask task = new ImageLoadTask(this);
            task.urls = missingFiles;
            task.paths = missingFilenames;
            task.execute(new Void[]{}); // 비동기 실행
        } else {
            // MaskEditActivity 시작
            MaskEditActivity.maskDocument = maskInfo.buildDocument();
            Intent intent = new Intent(this, MaskEditActivity.class);
            intent.putExtra("maskinfo", maskInfo);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Selects photos starting at index in photoIndexes. In batch mode (autoSelecting) it tries
     * every photo in a loop. Otherwise it checks one photo, and on a pass or a duplicate it calls
     * itself with the next index, so each accepted or skipped photo adds one call frame. It
     * returns at once when the index is past itemCount or every slot is filled.
     */
    public final void selectPhotos(int index) {
        this.currentIndex = index;

        if (index >= itemCount || SelectionStore.selectedItems.size() >= requiredCount) {
            refreshList();
            if (gridMode) {
                refreshPreview();
            } else {
                refreshSelectedBar();
            }
            return;
        }

        // 자동 선택 모드
        if (this.autoSelecting) {
            PhotoItem photoItem = null;
            PhotoItem2 photoItem2 = null;

            // 아이템 수 설정
            if (sourceType != 0) {
                // Batch mode recomputes itemCount itself, so its bound follows the current source
                // or folder rather than any earlier value.
                this.itemCount = ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).count;
            } else {
                if (folderIndex < 0) {
                    this.itemCount = PhotoRepository.photos.size();
                } else {
                    this.itemCount = PhotoRepository.countInFolder(folderIndex);
                }
            }

            // 모든 아이템 순회
            for (int i = 0; i < this.itemCount && SelectionStore.selectedItems.size() < requiredCount; i++) {
                SelectedItem selectItem = new SelectedItem();
                int width, height;
                String extension;
                long fileSize;

                if (sourceType == 0) {
                    photoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIndexes.get(i));
                    width = photoItem.width;
                    height = photoItem.height;
                    selectItem.sourceType = 0;
                    selectItem.id = photoItem.id;
                    extension = photoItem.extension;
                    fileSize = photoItem.fileSize;
                } else {
                    photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.get(i);
                    width = photoItem2.width;
                    height = photoItem2.height;
                    selectItem.sourceType = sourceType;
                    selectItem.id = photoItem2.id;
                    extension = photoItem2.extension;
                    // External photos use a fixed size of 30 MiB (31457280 bytes), which equals
                    // the limit checked below, so the size test never rejects them.
                    fileSize = 30 * 1024 * 1024; // 30MB
                }

                // 첫 번째 빈 슬롯 찾기
                int groupIndex = 0;
                for (int j = 0; j < requiredCount; j++) {
                    if (!((Boolean) ((ArrayList) selectStatus.get(0)).get(j)).booleanValue()) {
                        groupIndex = j;
                        break;
                    }
                }

                int minWidth = ((ImageSize) ((ArrayList) minSizes.get(0)).get(groupIndex)).width;
                int minHeight = ((ImageSize) ((ArrayList) minSizes.get(0)).get(groupIndex)).height;

                // 중복 체크
                if (!SelectionStore.contains(SelectionStore.selectedItems, selectItem)) {
                    // The photo is turned to the slot's orientation before comparing. A 4000x3000
                    // photo against a 1000x1500 slot has width > height and minWidth < minHeight,
                    // so it is compared as 3000x4000 and passes.
                    if ((width > height && minWidth < minHeight) || (width < height && minWidth > minHeight)) {
                        int temp = width;
                        width = height;
                        height = temp;
                    }

                    // 조건 체크
                    if (width >= minWidth && height >= minHeight
                            && (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg") ||
                            extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic") ||
                            extension.toLowerCase().equals("heif"))
                            && width <= 13000 && height <= 13000 && fileSize <= 30 * 1024 * 1024) {
                        // 선택 추가
                        selectItem.groupIndex = 0;
                        selectItem.slotIndex = groupIndex;
                        SelectionStore.selectedItems.add(selectItem);
                        ((ArrayList) selectStatus.get(0)).set(groupIndex, true);

                        if (sourceType == 0) {
                            photoItem.selected = true;
                        }
                    }
                }

                // 그룹 선택 상태 갱신
                int headerPos = findItemPosition(i);
                updateGroupCheck(((GalleryItem) displayItems.get(headerPos)).headerPosition);
            }

            refreshList();
            refreshSelectedBar();
            refreshList();
            if (gridMode) {
                refreshPreview();
            } else {
                refreshSelectedBar();
            }
            this.autoSelecting = false;

        } else {
            // 한 장씩 검사하며 선택
            SelectedItem selectItem = new SelectedItem();
            PhotoItem photoItem = null;
            PhotoItem2 photoItem2 = null;
            int width, height;
            String extension;
            long fileSize;
            String filePath;

            if (sourceType == 0) {
                photoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) photoIndexes.get(currentIndex));
                selectItem.id = photoItem.id;
                selectItem.sourceType = 0;

                // The size is loaded lazily, as in startEdit, so the minimum-size check below
                // never compares zeros taken from an unloaded item.
                if (photoItem.width == 0 || photoItem.height == 0) {
                    photoItem.loadSize();
                    photoItem.orientation = BookUtils.readOrientation(photoItem.path);
                }

                width = photoItem.width;
                height = photoItem.height;
                extension = photoItem.extension;
                filePath = photoItem.path;
                fileSize = photoItem.fileSize;
            } else {
                photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.get(currentIndex);
                selectItem.id = photoItem2.id;
                selectItem.sourceType = sourceType;
                width = photoItem2.width;
                height = photoItem2.height;
                extension = photoItem2.extension;
                filePath = PathConstants.sourceDirs[selectItem.sourceType] + photoItem2.fileName;
                fileSize = 30 * 1024 * 1024;
            }

            // 빈 슬롯 찾기
            int foundGroup = 0;
            int foundEmpty = 0;
            boolean emptyFlag = false;
            for (int i = 0; i < selectStatus.size(); i++) {
                for (int j = 0; j < ((ArrayList) selectStatus.get(i)).size(); j++) {
                    if (!((Boolean) ((ArrayList) selectStatus.get(i)).get(j)).booleanValue()) {
                        foundGroup = i;
                        foundEmpty = j;
                        emptyFlag = true;
                        break;
                    }
                }
                if (emptyFlag) break;
            }

            int minWidth = ((ImageSize) ((ArrayList) minSizes.get(foundGroup)).get(foundEmpty)).width;
            int minHeight = ((ImageSize) ((ArrayList) minSizes.get(foundGroup)).get(foundEmpty)).height;
            PhotoCheckDialog dialog = new PhotoCheckDialog(this);

            // The dialog is told whether the photo is external. It collects each rejected path
            // with a short reason code.
            if (selectItem.sourceType == 0) {
                dialog.external = false;
            } else {
                dialog.external = true;
            }

            // 유효성 체크
            if (SelectionStore.contains(SelectionStore.selectedItems, selectItem)) {
                // 중복 아이템은 다음으로
                currentIndex++;
                // A duplicate is skipped without any check. The walk either stops, when it reaches
                // the end or the selection is full, or continues at the next index after
                // refreshing the header of the skipped photo.
                if (currentIndex >= itemCount || SelectionStore.selectedItems.size() >= requiredCount) {
                    refreshList();
                    if (gridMode) {
                        refreshPreview();
                    } else {
                        refreshSelectedBar();
                    }
                    return;
                } else {
                    int headerPos = findItemPosition(currentIndex - 1);
                    updateGroupCheck(((GalleryItem) displayItems.get(headerPos)).headerPosition);
                    selectPhotos(currentIndex);
                    return;
                }
            }

            // 슬롯 방향에 맞춰 가로/세로 회전
            if ((width > height && minWidth < minHeight) || (width < height && minWidth > minHeight)) {
                int temp = width;
                width = height;
                height = temp;
            }

            // 지원 포맷 체크
            if (!extension.toLowerCase().equals("jpg") && !extension.toLowerCase().equals("jpeg") &&
                    !extension.toLowerCase().equals("png") && !extension.toLowerCase().equals("heic") &&
                    !extension.toLowerCase().equals("heif")) {
                dialog.paths.add(filePath);
                dialog.reasons.add("PNG");
            } else if (width < minWidth || height < minHeight) {
                dialog.paths.add(filePath);
                dialog.reasons.add("LOW");
            } else if (width > 13000 || height > 13000) {
                dialog.paths.add(filePath);
                dialog.reasons.add("HIGH");
            } else if (fileSize > 30 * 1024 * 1024) {
                dialog.paths.add(filePath);
                dialog.reasons.add("SIZE");
            } else {
                // 모든 조건 통과
                if (selectItem.sourceType == 0) {
                    photoItem.selected = true;
                }

                // The item is added to the first free slot, and that slot's selectStatus flag is
                // set.
                selectItem.groupIndex = foundGroup;
                selectItem.slotIndex = foundEmpty;
                SelectionStore.selectedItems.add(selectItem);
                ((ArrayList) selectStatus.get(foundGroup)).set(foundEmpty, true);
                // The header of the photo just added is refreshed before currentIndex advances,
                // because findItemPosition maps the current index.
                int headerPos = findItemPosition(currentIndex);
                updateGroupCheck(((GalleryItem) displayItems.get(headerPos)).headerPosition);

                currentIndex++;
                if (currentIndex >= itemCount || SelectionStore.selectedItems.size() >= requiredCount) {
                    refreshList();
                    if (gridMode) {
                        refreshPreview();
                    } else {
                        refreshSelectedBar();
                    }
                    return;
                } else {
                    selectPhotos(currentIndex);
                    return;
                }
            }

            // 에러 다이얼로그 표시
            if (dialog.paths.size() > 0) {
                dialog.show();
                dialog.setOnDismissListener(new DialogDismissListener(this, 1));
            }
        }
    }

    /**
     * Creates the adapter and decorations the first time it runs, and after that only notifies the
     * adapter of changes.
     */
    public final void refreshList() {
        if (photoAdapter == null) {
            photoAdapter = new SelectImageAdapter(this, displayItems, 4);
            com.google.android.gms.internal.ads.c_2.s(recyclerView, 3);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 4));
            RecyclerView recyclerView = this.recyclerView;
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.color = -1;
            decoration.cacheHolder = new CacheHolder(this, 11);
            decoration.thickness = 1;
            recyclerView.addItemDecoration(decoration);
            recyclerView.setAdapter(photoAdapter);
            recyclerView.addOnScrollListener(new RecyclerScrollListener(this, 4));
        } else {
            photoAdapter.notifyDataSetChanged();
        }
        // The preview is composed only when there is more than one slot. loadItems hides it for
        // single-slot selections.
        if (requiredCount > 1) {
            refreshPreview();
        }
    }

    /**
     * Builds one entry per slot, in slot order, with null for empty slots, and draws the product
     * preview from them with BookUtils.createPreview into previewImage.
     */
    public final void refreshPreview() {
        ArrayList selected = FileDownloader.newList();
        ArrayList sorted = FileDownloader.newList();

        for (int order = 0; order < requiredCount; order++) {
            boolean found = false;
            for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
                SelectedItem item = (SelectedItem) SelectionStore.selectedItems.get(i);
                if (item.slotIndex == order) {
                    sorted.add(item);
                    found = true;
                    break;
                }
            }
            if (!found) {
                sorted.add(null);
            }
        }

        for (int i = 0; i < sorted.size(); i++) {
            if (sorted.get(i) == null) {
                selected.add(null);
            } else {
                SelectedItem item = (SelectedItem) sorted.get(i);
                PhotoFile photoFile = new PhotoFile();
                photoFile.tag = item.tag;

                // Device entries take their path and id from PhotoRepository, and loadMetadata
                // fills in the rest. External entries point to the local copy under
                // sourceDirs[sourceType].
                if (item.sourceType == 0) {
                    PhotoItem photoItem = PhotoRepository.findPhoto(item.id);
                    if (photoItem.path != null) {
                        photoFile.path = photoItem.path;
                    }
                    photoFile.id = photoItem.id;
                    photoFile.external = false;
                    photoFile.loadMetadata();
                } else {
                    // An external selection whose id is past the end of its group's photos is
                    // skipped without adding an entry, so the index lookup below cannot go out of
                    // range.
                    if (((PhotoGroup) SelectionStore.photoGroups.elementAt(item.sourceType)).photos.size() <= item.id.intValue()) {
                        continue;
                    }

                    PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(item.sourceType)).photos.elementAt(item.id.intValue());
                    photoFile.path = PathConstants.sourceDirs[item.sourceType] + photoItem2.fileName;
                    photoFile.id = photoItem2.id;
                    photoFile.external = true;
                }
                selected.add(photoFile);
            }
        }

        // prepare is called with the product, size and paper codes before
        // ProductAvailability.paperType is read. The cover title comes from the product and size
        // codes.
        ProductAvailability.prepare(this, maskInfo.productCode, maskInfo.sizeCode, maskInfo.paperCode);
        String paperType = ProductAvailability.paperType;
        String coverTitle = ProductAvailability.getTitle(this, maskInfo.productCode, maskInfo.sizeCode);

        Bitmap preview = BookUtils.createPreview(0, this, maskConfig, selected, coverTitle, paperType);

        // A null or recycled bitmap leaves the image that is already shown in place.
        if (preview != null && !preview.isRecycled()) {
            previewImage.setImageBitmap(preview);
        }

        previewImage.setAdjustViewBounds(true);
        // The 35dp horizontal padding is converted to pixels for the current screen density, so
        // the inset stays the same physical size on every screen.
        int padding = ImageUtils.dpToPx(this, 35.0f);
        previewImage.setPadding(padding, 0, padding, 0);
    }

    /**
     * Updates the selected-count label and the horizontal strip of selected photos. It does
     * nothing when the label view is not in the layout or the selection list is null.
     */
    public final void refreshSelectedBar() {
        HorizontalListView listView = (HorizontalListView) findViewById(R.id.hlv_bottom);
        if (findViewById(R.id.tv_selected) == null || SelectionStore.selectedItems == null) return;

        TextView tvSelected = (TextView) findViewById(R.id.tv_selected);
        // The label is built as colored font markup around the selected count and requiredCount,
        // and the helpers write the finished text into tvSelected.
        StringBuilder text = new StringBuilder("<font color='#ffc73c'>");
        FileDownloader.appendCount(SelectionStore.selectedItems, text, "</font>장 / <font color='#ffffff'>");
        FileDownloader.appendCountText(text, requiredCount, "</font>장", tvSelected);

        // The strip adapter is created once and bound to the list. After that, each call only
        // notifies it of changes.
        if (selectedAdapter == null) {
            SelectionClickListener clickListener = new SelectionClickListener(this, 2);
            selectedAdapter = new SelectedPhotoAdapter(this, clickListener, displayOptions, imageLoader);
            listView.setAdapter(selectedAdapter);
        }
        selectedAdapter.notifyDataSetChanged();

        // A single handler message to a ListScrollCallback built with the strip's list view is
        // sent 300 ms after the adapter update.
        new Handler(new ListScrollCallback(this, listView, 2)).sendEmptyMessageDelayed(0, 300);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code, so a cancelled login
        // leaves the current source unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == editRequestCode) {
                // 편집 Activity에서 돌아옴
                if (requiredCount == 1 && SelectionStore.selectedItems.size() == 1) {
                    startEdit();
                } else {
                    selectStatus = (ArrayList) data.getSerializableExtra("SelectStatus");
                    refreshList();
                    if (!gridMode) {
                        refreshSelectedBar();
                    }
                }
            } else if (requestCode == kakaoRequestCode) {
                // 카카오 로그인 완료
                sourceType = tabKakao;
                titleView.setText("카카오스토리");
                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.img_source)).setImageResource(R.drawable.btn_library_close_off);
                thumbnailPanel.setVisibility(View.GONE);

                photoIndexes.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIndexes.add(i);
                }
                loadItems(0);
            } else if (requestCode == googleRequestCode) {
                // 구글 로그인 완료
                sourceType = tabGoogle;
                titleView.setText("구글드라이브");
                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.img_source)).setImageResource(R.drawable.btn_library_close_off);
                thumbnailPanel.setVisibility(View.GONE);

                photoIndexes.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIndexes.add(i);
                }
                loadItems(0);

            } else if (requestCode == facebookRequestCode) {
                // 페이스북 로그인 완료
                sourceType = tabFacebook;
                titleView.setText("페이스북");
                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.img_source)).setImageResource(R.drawable.btn_library_close_off);
                thumbnailPanel.setVisibility(View.GONE);

                photoIndexes.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIndexes.add(i);
                }
                loadItems(0);

            } else if (requestCode == instagramRequestCode) {
                // 인스타그램 로그인 완료
                sourceType = tabInstagram;
                titleView.setText("인스타그램");
                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.img_source)).setImageResource(R.drawable.btn_library_close_off);
                thumbnailPanel.setVisibility(View.GONE);

                photoIndexes.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIndexes.add(i);
                }
                loadItems(0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back asks for confirmation. DialogDismissListener, created with this activity, handles
        // the answer when the dialog closes.
        ConfirmDialog dialog = new ConfirmDialog(this, "편집을 취소하시겠습니까?", "예", "아니오");
        dialog.show();
        dialog.setOnDismissListener(new DialogDismissListener(this, 0));
    }

    @Override
    public void onClick(View v) {
        // photoSelectionDialog, interBack, joins and kakao hold tabKakao, tabGoogle, tabFacebook
        // and tabInstagram, and the branches below use them as sourceType values and photoGroups
        // indexes.
        int photoSelectionDialog = tabKakao;
        int interBack = tabGoogle;
        int joins = tabFacebook;
        int kakao = tabInstagram;

        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();

        } else if (id == R.id.btn_grid) {
            // Switching views also refreshes the panel that becomes visible, because each panel is
            // only redrawn while it is in use.
            if (gridMode) {
                gridLayout.setVisibility(View.GONE);
                selectedPanel.setVisibility(View.VISIBLE);
                toggleLayout.setBackgroundResource(R.drawable.shape_round_gray_solid);
                gridMode = false;
                refreshSelectedBar();
            } else {
                gridLayout.setVisibility(View.VISIBLE);
                selectedPanel.setVisibility(View.GONE);
                toggleLayout.setBackgroundResource(R.drawable.shape_round_light_blue_solid);
                gridMode = true;
                refreshPreview();
            }

        } else if (id == R.id.ll_sort) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            dialog.setTitle("정렬방식선택");
            SortDialogListener ok = new SortDialogListener(this, 4);
            dialog.setItems(sortOptions, ok);
            dialog.create().show();

        } else if (id != R.id.btn_all_photos && id != R.id.btn_library) {
            if (id == R.id.btn_local) {
                folderPickerOpen = false;

                // A source whose group count is 0 is treated as not logged in, and its login
                // activity is started. The source switch then happens in onActivityResult with the
                // matching request code.
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(interBack)).count == 0) {
                    startActivityForResult(new Intent(this, GoogleSignInActivity.class), googleRequestCode);
                    overridePendingTransition(0, 0);
                    return;
                }

                sourceType = interBack;
                titleView.setText("구글드라이브");
                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.img_source)).setImageResource(R.drawable.btn_library_close_off);
                thumbnailPanel.setVisibility(View.GONE);

                photoIndexes.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIndexes.add(i);
                }

                loadItems(0);

            } else if (id == R.id.btn_face) {
                folderPickerOpen = false;

                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(joins)).count == 0) {
                    startActivityForResult(new Intent(this, FacebookLoginActivity.class), facebookRequestCode);
                    overridePendingTransition(0, 0);
                    return;
                }

                sourceType = joins;
                titleView.setText("페이스북");
                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.img_source)).setImageResource(R.drawable.btn_library_close_off);
                thumbnailPanel.setVisibility(View.GONE);

                photoIndexes.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIndexes.add(i);
                }

                loadItems(0);

            } else if (id == R.id.btn_insta) {
                folderPickerOpen = false;

                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(kakao)).count == 0) {
                    startActivityForResult(new Intent(this, InstagramLoginActivity.class), instagramRequestCode);
                    overridePendingTransition(0, 0);

                } else {
                    sourceType = kakao;
                    titleView.setText("인스타그램");
                    sourceLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_sort).setVisibility(View.GONE);
                    allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.img_source)).setImageResource(R.drawable.btn_library_close_off);
                    thumbnailPanel.setVisibility(View.GONE);

                    photoIndexes.clear();
                    for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                        photoIndexes.add(i);
                    }
                    loadItems(0);
                }

            } else if (id == R.id.btn_kakao) {
                folderPickerOpen = false;

                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(photoSelectionDialog)).count == 0) {
                    startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), kakaoRequestCode);
                    overridePendingTransition(0, 0);
                    return;
                }

                sourceType = photoSelectionDialog;
                titleView.setText("카카오스토리");
                ((ImageView) findViewById(R.id.img_source)).setImageResource(R.drawable.btn_library_close_off);
                sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.ll_sort).setVisibility(View.GONE);
                allPhotosLayout.setVisibility(View.GONE);
                thumbnailPanel.setVisibility(View.GONE);

                photoIndexes.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.size(); i++) {
                    photoIndexes.add(i);
                }

                loadItems(0);

            } else if (id == R.id.btn_device) {
                // The device button restarts the one-by-one walk from index 0 with a fresh
                // itemCount. Photos already selected are skipped there as duplicates.
                if (sourceType != 0) {
                    itemCount = ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).count;
                } else {
                    if (folderIndex < 0) {
                        itemCount = PhotoRepository.photos.size();
                    } else {
                        itemCount = PhotoRepository.countInFolder(folderIndex);
                    }
                }
                autoSelecting = false;
                selectPhotos(0);

            } else if (id == R.id.btn_edit) {
                // Editing requires exactly requiredCount selections. Any other count shows a
                // message instead.
                if (SelectionStore.selectedItems.size() != requiredCount) {
                    StringBuilder msg = new StringBuilder();
                    msg.append(requiredCount).append("장을 선택해 주십시오.");
                    new MessageDialog2(this, msg.toString()).show();
                } else {
                    startEdit();
                }

            } else if (id == R.id.btn_all_delete) {
                // Only device photos carry a selected flag to clear. The slot flags reset below
                // are those of group 0, for the first requiredCount slots.
                for (int i = 0; i < SelectionStore.selectedItems.size(); i++) {
                    SelectedItem selected = (SelectedItem) SelectionStore.selectedItems.get(i);
                    if (selected.sourceType == 0) {
                        PhotoItem photoItem = PhotoRepository.findPhoto(selected.id);
                        photoItem.selected = false;
                    } else {
                        // 외부 사진은 목록에 남아 있는지만 확인
                        ((PhotoGroup) SelectionStore.photoGroups.elementAt(selected.sourceType)).photos.elementAt(selected.id.intValue());
                    }
                }

                for (int i = 0; i < requiredCount; i++) {
                    ((ArrayList) selectStatus.get(0)).set(i, false);
                }

                for (int i = 0; i < displayItems.size(); i++) {
                    if (((GalleryItem) displayItems.get(i)).allSelected) {
                        ((GalleryItem) displayItems.get(i)).allSelected = false;
                    }
                }

                autoSelecting = false;
                // The store is cleared after the per-item loop above, which still needs the
                // entries to find each photo.
                SelectionStore.selectedItems.clear();
                refreshList();
                refreshSelectedBar();
            }
        } else if (!folderPickerOpen) {
            // The first press opens the folder picker and hides the grid, the toggle and the
            // source bar. The second press, in the last branch, closes it.
            allPhotosLayout.setVisibility(View.VISIBLE);
            titleView.setText("모든 사진");
            ((ImageView) findViewById(R.id.img_source)).setImageResource(R.drawable.btn_library_close_on);

            toggleLayout.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);

            sourceLayout.setVisibility(View.GONE);
            thumbnailPanel.setVisibility(View.VISIBLE);
            folderPickerOpen = true;

        } else {
            // Closing the picker restores the current source: the device reloads its folders,
            // while an external source runs its own button branch again through onClick.
            folderPickerOpen = false;
            if (sourceType == 0) {
                loadFolders();
            } else if (sourceType == tabKakao) {
                onClick(findViewById(R.id.btn_kakao));
            } else if (sourceType == tabGoogle) {
                onClick(findViewById(R.id.btn_local));
            } else if (sourceType == tabFacebook) {
                onClick(findViewById(R.id.btn_face));
            } else if (sourceType == tabInstagram) {
                onClick(findViewById(R.id.btn_insta));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mask_select_image);
        Intent intent = getIntent();
        // ProductCode must look like X_a^b^c. The part after the first underscore is split on ^,
        // and its first three pieces are joined into the "makemask_" code. A value without an
        // underscore or with fewer than three pieces throws an index exception.
        String[] partnerId = intent.getStringExtra("ProductCode").split("_");
        partnerId = partnerId[1].split("\\^");

        accountList = ProductAvailability.loadAccounts(this, false);
        // With no stored accounts, loginAccount stays null and is assigned to maskInfo.account as
        // null.
        if (accountList.size() > 0) {
            loginAccount = (LoginAccount) accountList.get(0);
        }
        maskInfo = new MaskInfo();
        maskInfo.account = loginAccount;
        maskInfo.applyCode("makemask_" + partnerId[0] + "^" + partnerId[1] + "^" + partnerId[2]);
        new LoadCaseDataTask(this, 8).execute(new Void[]{});
        try {
            Vector items = ((PhotoGroup) SelectionStore.photoGroups.elementAt(tabInstagram)).photos;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume after the first reloads the folder list, but only when checkPermission
        // passes.
        if (!skipFirstResume) {
            if (checkPermission()) {
                loadFolders();
            }
            return;
        }
        skipFirstResume = false;
    }

    /**
     * Rebuilds the folder picker. Row 0 is "all photos" with id -1, and rows 1..folderCount are
     * the repository's folders. Rows carry their folder id as a tag for the click listeners, and
     * the row that matches the current choice is clicked so its photos load.
     */
    public final void loadFolders() {
        thumbnailContainer.removeAllViews();
        int folderCount = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < folderCount + 1; i++) {
            View row = inflater.inflate(R.layout.list_row_media_source, null);
            ImageLoader loader = imageLoader;
            int folderId;

            if (i == 0) {
                folderId = -1;
                ((TextView) row.findViewById(R.id.tv_photo_folder)).setText("모든 사진");
                TextView countView = (TextView) row.findViewById(R.id.tv_photo_count);
                StringBuilder sb = new StringBuilder();
                FileDownloader.setTotalText(PhotoRepository.photos, sb, "장", countView);

                // The all-photos row borrows the cover of the first folder. Failures while looking
                // up or loading a cover are caught, and the row is still added without an image.
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder first = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    try {
                        String path = PhotoRepository.findPhoto(first.coverId).path;
                        loader.displayImage("file://" + path, (ImageView) row.findViewById(R.id.iv_photo), displayOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            } else {
                PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                folderId = folder.id;

                ((TextView) row.findViewById(R.id.tv_photo_folder)).setText(folder.name);
                TextView countView = (TextView) row.findViewById(R.id.tv_photo_count);
                ViewUtils.setCountText(new StringBuilder(), folder.count, "장", countView);

                try {
                    String imagePath = PhotoRepository.findPhoto(folder.coverId).path;
                    ImageView iv = (ImageView) row.findViewById(R.id.iv_photo);
                    loader.displayImage("file://" + imagePath, iv, displayOptions);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            row.setTag(Integer.valueOf(folderId));
            row.setOnClickListener(new SelectionClickListener(this, 0));
            ViewUtils.tagView(folderId, R.id.iv_photo, row.findViewById(R.id.iv_photo), row)
                    .setOnClickListener(new SelectionClickListener(this, 1));

            // Row 0 is clicked when this is the first load or folderIndex is negative, and
            // firstLoad is then cleared. Otherwise only the row whose id equals folderIndex is
            // clicked. With folderIndex 7 on a later load, only the folder with id 7 is clicked.
            if ((!firstLoad && folderIndex >= 0) || i != 0) {
                if (folderId == folderIndex) {
                    row.callOnClick();
                }
            } else {
                row.callOnClick();
                firstLoad = false;
            }
            // The last row hides its divider so the list ends without a trailing line.
            if (i == folderCount) {
                row.findViewById(R.id.ll_divider).setVisibility(View.GONE);
            }

            // Width -1 and height -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so
            // each row spans the container's width.
            thumbnailContainer.addView(row, -1, -2);
        }
    }
}
