package fenralix.app.newcalendar;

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

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import calc.IndexMath;
import app.callbacks.MultiTypeCallback;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import gridlayout.SpacingDecoration;
import app.upload.ConfirmDialog;
import app.upload.ProgressDialog;
import fileutils.FileUtils;
import app.instagram.ActivityTask;
import app.instagram.ImageLoadTask;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.HandlerCallback;
import app.instagram.SelectImageAdapter;
import app.instagram.SortDialogListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.callback.DicaBookLayout;
import listeners.BitmapPaint;
import views.GalleryItemSelectListener;
import app.model.PhotoItem2;
import app.model.PhotoGroup;
import app.model.SelectedItem;
import model.SelectionStore;
import selection.SlotFrame;
import text.StringUtils;
import helpers.FileDownloader;

import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.dicabook.SelectionDismissListener;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.ImageSize;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.kidsgom.ActivityHolder;
import fenralix.app.metalframe.FieldComparator;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.utils.HorizontalListView;
import fenralix.app.utils.OneFlingGallery;

/**
 * 달력 이미지 선택 Activity - 촬영일 기준
 * <p>
 * sourceType 구분:
 * 0 = 핸드폰 (PhotoRepository 사용)
 * 1 = 카카오
 * 2 = 구글 드라이브
 * 3 = 페이스북
 * 4 = 인스타그램
 */
public class CalendarSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {

    // 달력 페이지 목록
    public static Vector calendarPages;
    /**
     * Emptied and refilled by showPhotoSources with one row per phone folder, preceded by the
     * all-photos row.
     */
    public LinearLayout groupListLayout;
    /** 폴더 목록을 담은 모든 사진 칸 (allPhotosLayout 과 같다; 폴더를 고르면 닫는다) */
    public View folderLayout;
    /**
     * Bound to the daybook_dialog_image view, which fillSelection shows at position 0 and hides
     * whenever a fill run ends; onCreate starts it visible.
     */
    public LinearLayout emptyHintLayout;
    /**
     * Shown only while the all-photos panel is open (allMode true) and hidden again when a source
     * is chosen.
     */
    public LinearLayout bottomLayout;
    /**
     * Header row whose photos a group select should add; toggleGroup sets it together with
     * selectionCount just before starting ActivityHolder with code 13.
     */
    public GalleryItem pendingGroup;
    /**
     * Panel holding the selected-photo strip; it is visible when gridMode is false, while
     * pageToggleLayout is visible when gridMode is true.
     */
    public LinearLayout galleryLayout;
    /**
     * Also a click target: onClick treats a tap on it like the photo-source button and toggles
     * allMode.
     */
    public TextView titleText;
    public RelativeLayout allPhotosLayout;
    public RecyclerView calendarRecycler;
    public RelativeLayout sourceLayout;
    /**
     * Created once by refreshRecycler over groupItems; toggleGroup reads header and child rows
     * from its getData() list by position.
     */
    public SelectImageAdapter dayAdapter;
    /**
     * Number of photos a fill run may examine; the OK click sets it from the current cloud
     * source's count or from the phone folder's count, and fillSelection ends the run when
     * fillPosition reaches it.
     */
    public int photoCount;
    /**
     * Phone folder id chosen in the folder list; a negative value means all photos, since the
     * all-photos row carries id -1, and counts then come from PhotoRepository.photos.size()
     * instead of countInFolder.
     */
    public int folderIndex;
    public PhotoFolder currentFolder;
    /**
     * Read from the "Calendar" intent extra in onCreate; its type picks the page mapping, labels
     * and preview shadows, and it is passed on to the editor after pageImages is rebuilt.
     */
    public CalendarBook calendar = null;
    /**
     * Page preview panel shown in grid mode; onCreate raises its height to 215 dp for types 25,
     * 29, 30, 31 and 34.
     */
    public RelativeLayout pageToggleLayout;
    /**
     * Button that switches gridMode; its background swaps between the page-to-gallery and
     * gallery-to-page images as gridMode changes.
     */
    public RelativeLayout viewToggleLayout;
    public OneFlingGallery previewGallery;
    /**
     * Created on the first refreshPreview call and only notified afterwards.
     */
    public CalendarPreviewPageAdapter previewAdapter;
    public TextView pageLabel;
    /**
     * Taken from calendar.photoCount; the selection is full when SelectionStore.selected reaches
     * this size, which blocks group selects, stops fill runs and lets the finish button open the
     * editor without asking.
     */
    public int maxSelect;
    /**
     * Read from the "Layout" extra and passed unchanged to the editor activity under the same key.
     */
    public DicaBookLayout layoutInfo;

    /**
     * Each source code is also the index into SelectionStore.sources and
     * PathConstants.SOURCE_DIRS, and the value stored in SelectedItem.source; 0 is the phone.
     */
    public final int kakaoSource = 1;
    public final int googleSource = 2;
    public final int facebookSource = 3;
    public final int instagramSource = 4;
    /**
     * Request code whose OK result carries a "SelectStatus" extra that replaces selectStatus
     * wholesale.
     */
    public final int requestSelectStatus = 10;
    /**
     * Login request codes; an OK result for one of them switches sourceType to the matching source
     * and lists its photos.
     */
    public final int requestKakao = 21;
    public final int requestGoogle = 22;
    public final int requestFacebook = 23;
    public final int requestInstagram = 24;
    public int sourceType = 0; // 0=핸드폰, 1=카카오, 2=구글, 3=페이스북, 4=인스타

    // 그룹 데이터
    public final ArrayList groupItems = new ArrayList();
    public int sortIndex = 0;

    // 정렬
    public final String[] sortOptions = {"생성일 최신순", "생성일 오래된순"};

    // 사진 인덱스 목록
    public final ArrayList groupKeys = new ArrayList();

    // 선택사진 모드
    public boolean gridMode = true;
    // 페이지 단위 최소 이미지 사이즈
    public final ArrayList pageSizeGrid = new ArrayList();
    // 페이지
    public int selectedPage = 0;
    /**
     * Page count of the calendar itself; openCalendarProduct builds one pageImages entry for each
     * of these pages and leaves the last one empty.
     */
    public int pageCount = 0;
    /**
     * Pages shown in the preview, and rows in selectStatus and pageSizeGrid: pageCount / 2 for
     * types 21, 22, 23, 24, 27 and 33, otherwise pageCount - 1. For example, pageCount 26 gives 13
     * for those types, and pageCount 14 gives 13 for the rest.
     */
    public int previewPageCount = 0;

    // 이미지 채우기
    public boolean pendingFill = false;
    /**
     * In a pendingFill batch run, lets photos below a slot's minimum size be placed without the
     * low-resolution dialog; cancel-all clears it.
     */
    public boolean allowSmallImages = false;
    /**
     * Position of the next photo a fill run examines: an index into groupKeys for the phone, or
     * into the source's photo list for a cloud source.
     */
    public int fillPosition = 0;

    public boolean showHint = true;
    /**
     * Makes the first showPhotoSources call click the all-photos row; that call clears it.
     */
    public boolean firstLaunch = true;
    /**
     * True while the all-photos panel is open; the title and photo-source buttons toggle it, and
     * each cloud button clears it.
     */
    public boolean allMode = false;
    public boolean selectionLocked = false;
    /**
     * Number of photos under pendingGroup, set along with it in toggleGroup.
     */
    public int selectionCount = 0;

    /**
     * Makes the first onResume, which follows onCreate, skip rebuilding the folder list; later
     * resumes rebuild it when photo permission is held.
     */
    public boolean skipOnResume = true;
    // 썸네일 사이즈
    public int thumbSize = 96;
    public Boolean loadingPhotos = Boolean.FALSE;
    public String searchText = "";
    public final ArrayList cachedPhotoIds = new ArrayList();
    public final ArrayList cachedPhotoPaths = new ArrayList();
    public final ArrayList cachedPhotoUrls = new ArrayList();
    public final ArrayList pendingPhotoIds = new ArrayList();
    public final ArrayList pendingPhotoPaths = new ArrayList();
    public final ArrayList pendingPhotoUrls = new ArrayList();
    // 인스타그램 사진 불러오기 (MediaLoadTask 17) 가 채우는 목록들
    public String accessToken = "";
    public final int maxPhotoCount = 96;
    public final ArrayList mediaUrls = new ArrayList();
    public final ArrayList imageUrls = new ArrayList();
    public final ArrayList mediaIds = new ArrayList();
    public final ArrayList widths = new ArrayList();
    public final ArrayList heights = new ArrayList();
    public final ArrayList dates = new ArrayList();
    /**
     * Handler whose messages go to SelectHandlerCallback with mode 0.
     */
    public final Handler selectHandler = new Handler(new SelectHandlerCallback(this, 0));
    /**
     * Handler for SelectHandlerCallback mode 1. onCreate posts message 0 to it after 50 ms, and
     * fillSelection removes pending message 0 through progressHandler, which is this same handler,
     * when a run ends.
     */
    public final Handler fillHandler = new Handler(new SelectHandlerCallback(this, 1));
    /** 자동 채우기가 끝날 때 멈추는 처리기 (fillHandler 와 같다) */
    public final Handler progressHandler = fillHandler;
    /** 고른 사진 줄의 어댑터 (한 번 만들고 알리기만 한다) */
    public SelectedPhotoAdapter horizontalScrollAdapter;
    public final ActivityTask activityTask = new ActivityTask(this, 11);

    // 그룹 전체 선택/해제
    public static void toggleGroup(CalendarSelectImageActivity activityRef, int groupPosition) {
        // Convenience form that reads the row at groupPosition from the adapter and passes it on
        // as the group.
        toggleGroup(activityRef, groupPosition, (GalleryItem) activityRef.dayAdapter.getData().get(groupPosition));
    }

    /** data: the header at groupPosition, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleGroup(CalendarSelectImageActivity activityRef, int groupPosition, GalleryItem data) {
        // A row with no children is ignored, whether checked or not.
        if (data.children.size() != 0) {
            // A checked header means every child is selected, so this branch unselects them; the
            // header is unchecked first, before any child is examined.
            if (data.checked) {
                data.checked = false;
                PhotoItem2 cloudPhoto = null;
                PhotoItem photoItem = null;
                // Children sit directly after their header, so offsets 1 to children.size() from
                // groupPosition reach each child row; with 3 children and the header at row 10,
                // rows 11, 12 and 13 are read.
                for (int i = 1; i <= data.children.size(); i++) {
                    GalleryItem data2 = (GalleryItem) activityRef.dayAdapter.getData().get(groupPosition + i);
                    // The row's position is the photo's index into PhotoRepository.photos for the
                    // phone, or into the source's photo list otherwise.
                    int photoPosition = data2.position;
                    int sourceType = activityRef.sourceType;
                    Long value;
                    // Source 0 resolves the row to a PhotoItem in PhotoRepository; any other
                    // source resolves it to a PhotoItem2 in that source's PhotoGroup. Only the
                    // variable for the current source is assigned here.
                    if (sourceType == 0) {
                        photoItem = (PhotoItem) PhotoRepository.photos.elementAt(photoPosition);
                        value = photoItem.id;
                    } else {
                        cloudPhoto = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(
                                sourceType)).photos.elementAt(photoPosition);
                        value = cloudPhoto.id;
                    }

                    // Matches on both id and source, since the same id can appear in different
                    // sources; the first match wins.
                    ArrayList list = SelectionStore.selected;
                    int selectedIndex = -1;
                    for (int j = 0; j < list.size(); j++) {
                        SelectedItem item = (SelectedItem) list.get(j);
                        if (item.id.equals(value) && item.source == sourceType) {
                            selectedIndex = j;
                            break;
                        }
                    }

                    // A child that is not currently selected is skipped. For one that is, the
                    // phone photo's flag is cleared, the item leaves the store and its slot flag
                    // is freed.
                    if (selectedIndex >= 0) {
                        SelectedItem selectedItem = (SelectedItem) list.get(
                                selectedIndex);
                        if (selectedItem.source == 0) {
                            photoItem.selected = false;
                        } else {
                            cloudPhoto.getClass();
                        }
                        SelectionStore.remove(list,
                                selectedItem);

                        // 미리보기 업데이트
                        ArrayList pRow = (ArrayList) activityRef.selectStatus.get(
                                selectedItem.page);
                        // Freeing the flag keeps selectStatus in step with
                        // SelectionStore.selected, so the next fill run can place a photo in this
                        // slot again.
                        pRow.set(selectedItem.slot, Boolean.FALSE);

                        // Only the visible panel is refreshed: in grid mode the preview moves to
                        // the removed item's page, otherwise the strip is redrawn.
                        if (activityRef.gridMode) {
                            activityRef.updatePageLabel(selectedItem.page);
                            activityRef.refreshPreview();
                        } else {
                            activityRef.refreshSelectedStrip();
                        }
                    }
                }

                // The list is redrawn once after all children are processed, so the cleared header
                // checkbox appears together with them.
                activityRef.refreshRecycler();
                return;
            }
            // 선택 가능 개수까지 그룹 사진 선택
            ArrayList list = SelectionStore.selected;
            // When the selection is already full, a toast asks for exactly maxSelect photos and
            // nothing is added.
            if (list.size() == activityRef.maxSelect) {
                activityRef.showToast(activityRef.maxSelect + "장의 사진을 선택해 주십시오.");
                return;
            }
            // Otherwise the header and its child count are stored and ActivityHolder is started
            // with code 13; the photos are not added inside this method.
            if (list.size() < activityRef.maxSelect && data.children.size() != 0) {
                activityRef.pendingGroup = data;
                activityRef.selectionCount = data.children.size();
                new ActivityHolder(activityRef, 13).execute(
                        new Void[0]);
            }
        }
    }

    // 그룹 체크박스 상태 업데이트 - 그룹의 모든 사진이 선택되었는지 확인
    public final void updateGroupChecked(int groupIndex) {
        // The group's children list holds the indices in groupItems of its photo rows.
        GalleryItem gi = (GalleryItem) groupItems.get(groupIndex);
        int j = 0;
        // The loop stops at the first child that is not selected, so j ends below children.size()
        // as soon as one is missing.
        for (; j < gi.children.size(); j++) {
            GalleryItem data = (GalleryItem) groupItems.get((Integer) gi.children.get(j));
            int photoPosition = data.position;
            Long selValue = null;
            if (sourceType == 0) {
                selValue = ((PhotoItem) PhotoRepository.photos.elementAt(
                        photoPosition)).id;
            } else {
                selValue = ((PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(
                        sourceType)).photos.elementAt(photoPosition)).id;
            }

            int selectedIndex = -1;
            ArrayList list = SelectionStore.selected;
            for (int i = 0; i < list.size(); i++) {
                SelectedItem item = (SelectedItem) list.get(i);
                if (item.id.equals(selValue) && item.source == sourceType) {
                    selectedIndex = i;
                    break;
                }
            }
            if (selectedIndex < 0) {
                break;
            }
        }
        // j equals children.size() only when no child broke the loop, so a group with no children
        // is marked checked. Example: with 4 children and the third unselected, j stops at 2 and
        // the group is unchecked.
        if (j == gi.children.size()) {
            gi.checked = true;
        } else {
            gi.checked = false;
        }
    }

    // 사진 인덱스에 해당하는 항목 위치
    public final int findGroupIndex(int selectedItemIndex) {
        // Returns the index in groupItems of the first type-2 row whose position equals the photo
        // index stored at groupKeys[selectedItemIndex], or 0 when no row matches.
        int i = 0;
        while (i < groupItems.size()) {
            if (((GalleryItem) groupItems.get(i)).type == 2 &&
                    (Integer) groupKeys.get(selectedItemIndex) == ((GalleryItem) groupItems.get(i)).position) {
                return i;
            }
            i++;
        }
        return 0;
    }

    // 폴더에 따른 그룹 목록 갱신
    public final void buildGroups(int newSortIndex) {
        // Rows are rebuilt from scratch, so every header's checked state is recomputed below
        // rather than carried over.
        groupItems.clear();

        GalleryItem g;
        // Phone keys are sorted with FieldComparator field 4 for sort index 0 or field 5 for sort
        // index 1; any other index keeps groupKeys in its current order.
        if (sourceType == 0) {
            // 핸드폰 - 날짜 그룹 생성
            if (newSortIndex == 0) {
                Collections.sort(groupKeys, new FieldComparator(4));
            } else if (newSortIndex == 1) {
                Collections.sort(groupKeys, new FieldComparator(5));
            }

            // Sentinel compared with each visible photo's date string; a differing date opens a
            // new header.
            String currentDateGroup = "-1";
            GalleryItem dateGroupItem = null;
            String groupLabel = "";
            // Year of the last parsed header; the year is printed only when it differs from this.
            // Example: dates 2024.3.5 then 2024.3.4 give "2024년 3월 5일 ..." and then "3월 4일 ...",
            // because curYear starts at 0.
            int curYear = 0;
            int groupIndex = -1;
            int i = 0;
            while (i < groupKeys.size()) {
                Vector photos = PhotoRepository.photos;
                Boolean visible = ((PhotoItem) photos.elementAt((Integer) groupKeys.get(i))).visible;
                // A null visible flag counts as visible; only an explicit false hides the photo
                // and skips its row.
                if (visible == null || visible.booleanValue()) {
                    String dateStr = ((PhotoItem) photos.elementAt((Integer) groupKeys.get(
                            i))).date;
                    // A new header starts each time the date string differs from the previous
                    // visible photo's, so equal dates separated by another date form two headers.
                    if (!currentDateGroup.equals(dateStr)) {
                        // Default label, kept for an empty date, for "1970.1.1", or for a date
                        // that does not split into at least three parts.
                        groupLabel = "촬영일 없음";
                        if (!dateStr.equals("") && !dateStr.equals("1970.1.1")) {
                            // Dot-separated dates are tried first, then dash-separated ones; both
                            // "2024.3.5" and "2024-03-05" give three parts, parsed as year, month
                            // and day.
                            String[] date = dateStr.split("\\.");
                            if (date.length < 3) {
                                date = dateStr.split("-");
                            }
                            if (date.length >= 3) {
                                Integer year = Integer.valueOf(date[0]);
                                int y = year.intValue();
                                Integer month = Integer.valueOf(date[1]);
                                int m = month.intValue();
                                Integer day = Integer.valueOf(date[2]);
                                String dow = FileDownloader.dayOfWeek(day, y, m, "요일");
                                // Both label forms append the day-of-week text from
                                // FileDownloader.dayOfWeek after the day.
                                if (curYear == y) {
                                    groupLabel = String.format("%d월 %d일 %s", month, day, dow);
                                } else {
                                    groupLabel = String.format("%d년 %d월 %d일 %s", year, month, day, dow);
                                }
                                curYear = y;
                            }
                        }
                        // The today and yesterday strings from BookUtils are compared with the raw
                        // date string by exact equality and replace any formatted label.
                        if (dateStr.equals(BookUtils.today())) {
                            groupLabel = "오늘";
                        } else if (dateStr.equals(BookUtils.yesterday())) {
                            groupLabel = "어제";
                        }
                        // The previous group is complete once a new date starts, so its checked
                        // state is settled here before the new header is added.
                        if (groupIndex != -1) {
                            updateGroupChecked(groupIndex);
                        }
                        // Header rows are created with position 0 and type 1; addAndGetIndex
                        // returns the header's row index, which later photo rows store as their
                        // groupIndex.
                        dateGroupItem = new GalleryItem(Integer.valueOf(0), 1,
                                groupLabel);
                        groupIndex = FileDownloader.addAndGetIndex(groupItems, dateGroupItem,
                                1);
                        currentDateGroup = dateStr;
                    }
                    // Each photo row stores the photo index, its header's label and the header's
                    // row index, and the photo records its own row index in listPosition.
                    groupItems.add(new GalleryItem((Integer) groupKeys.get(i),
                            groupLabel, groupIndex));
                    ((PhotoItem) photos.elementAt((Integer) groupKeys.get(
                            i))).listPosition = groupItems.size() - 1;
                    // Registers the new row in the current header's children list, which
                    // updateGroupChecked walks.
                    FileDownloader.addLastIndex(groupItems, 1, dateGroupItem.children);
                }
                i++;
            }
            // The last group has no following header to trigger the check, so it is settled after
            // the loop.
            if (groupIndex != -1) {
                updateGroupChecked(groupIndex);
            }
        } else {
            // 클라우드 소스 (카카오/구글/페이스북/인스타) - 날짜 그룹 없이 바로 사진 추가
            int i = 0;
            // Cloud photos get one type-2 row each, with an empty label and no headers, in
            // groupKeys order.
            while (i < groupKeys.size()) {
                g = new GalleryItem((Integer) groupKeys.get(i), 2, "");
                groupItems.add(g);
                i++;
            }
        }

        // After the rows change, the list is redrawn and the panels are reset to the current
        // gridMode, with the toggle button shown in both cases.
        refreshRecycler();

        if (this.gridMode) {
            this.pageToggleLayout.setVisibility(View.VISIBLE);
            this.galleryLayout.setVisibility(View.GONE);
            this.viewToggleLayout.setBackgroundResource(
                    R.drawable.calendar_select_page_to_gallery_btn);
            this.viewToggleLayout.setVisibility(View.VISIBLE);
            refreshPreview();
            return;
        }
        this.pageToggleLayout.setVisibility(View.GONE);
        this.galleryLayout.setVisibility(View.VISIBLE);
        this.viewToggleLayout.setBackgroundResource(
                R.drawable.calendar_select_gallery_to_page_btn);
        this.viewToggleLayout.setVisibility(View.VISIBLE);
        refreshSelectedStrip();
    }

    public final void openCalendarProduct() {
        // urlList and filePathList collect downloads for cloud photos not yet saved under their
        // source's directory; phone photos add nothing to them.
        ArrayList urlList = new ArrayList();
        ArrayList filePathList = new ArrayList();
        for (int i = 0; i < SelectionStore.selected.size(); i++) {
            SelectedItem item = (SelectedItem) SelectionStore.selected.get(i);

            if (item.source != 0) {
                // A cloud item's id is used as its index into the source's photo list.
                PhotoItem2 imgSize = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(
                        item.source)).photos.elementAt(
                        item.id.intValue());
                // 아직 받지 않은 클라우드 사진은 다운로드 목록에 추가
                if (!FileUtils.exists(
                        new File(PathConstants.SOURCE_DIRS[item.source] + imgSize.fileName))) {
                    // Adds the photo's url to urlList and its SOURCE_DIRS path plus fileName to
                    // filePathList; both lists go to the editor as extras.
                    FileDownloader.addFilePath(
                            FileDownloader.addUrl(imgSize.url, urlList).append(PathConstants.SOURCE_DIRS[item.source]),
                            imgSize.fileName, filePathList);
                }
            }
        }
        // 데이터 초기화
        this.calendar.pageImages.clear();

        // 선택 이미지 설정
        for (int i = 0; i < this.pageCount; i++) {
            // Preview pages map to calendar pages here. For types 21, 22, 23, 24, 27 and 33, page
            // 0 takes preview page 0 and each odd page i takes preview page (i + 1) / 2, while
            // even pages above 0 and the last page get empty lists; with pageCount 26, page 3
            // takes preview page 2, and pages 2 and 25 stay empty. For other types page i takes
            // preview page i, and only the last page stays empty.
            ArrayList imageArray = FileDownloader.newList();
            int index;
            int type = this.calendar.type;
            if (type != 21 && type != 22 && type != 23 && type != 24 && type != 27 && type != 33) {
                if (i == this.pageCount - 1) {
                    this.calendar.pageImages.add(imageArray);
                    continue;
                }
                index = i;
            } else {
                if (i > 0 && i % 2 == 0 || i == this.pageCount - 1) {
                    this.calendar.pageImages.add(imageArray);
                    continue;
                }
                if (i == 0) {
                    index = 0;
                } else {
                    index = (i + 1) / 2;
                }
            }

            // One entry per slot of the mapped preview page, in slot order: a CalendarCell for a
            // flagged slot and null for an empty one, so slot positions keep their meaning in
            // pageImages.
            for (int j = 0; j < ((ArrayList) this.selectStatus.get(
                    index)).size(); j++) {
                CalendarCell cell = new CalendarCell();
                if (((Boolean) ((ArrayList) this.selectStatus.get(
                        index)).get(j)).booleanValue()) {
                    // The selected item is found by matching page and slot; the first match fills
                    // the cell.
                    int z = 0;
                    while (z < SelectionStore.selected.size()) {
                        SelectedItem item = (SelectedItem) SelectionStore.selected.get(z);
                        if (item.page == index && item.slot == j) {
                            if (item.source == 0) {
                                PhotoItem photo = PhotoRepository.findPhoto(item.id);
                                cell.id = photo.id;
                                cell.path = photo.path;
                                cell.uri = ImageUtils.toUri(cell.path);
                                // A phone photo with no stored size has its size loaded and its
                                // rotation read before the cell copies width and height.
                                if (photo.width == 0 || photo.height == 0) {
                                    photo.loadSize();
                                    photo.rotation = BookUtils.readRotation(
                                            photo.path);
                                }
                                cell.width = photo.width;
                                cell.height = photo.height;
                            } else {
                                // Cloud cells take the local path under the source's directory,
                                // but a uri built from the remote url.
                                PhotoItem2 img = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(
                                        item.source)).photos.get(
                                        item.id.intValue());
                                cell.id = img.id;
                                cell.path = PathConstants.SOURCE_DIRS[item.source] + img.fileName;
                                cell.uri = ImageUtils.toUri(img.url);
                                cell.width = img.width;
                                cell.height = img.height;
                            }
                            imageArray.add(cell);
                            break;
                        }
                        z++;
                    }
                } else {
                    imageArray.add(null);
                }
            }
            this.calendar.pageImages.add(imageArray);
        }
        Intent intent;
        // The orientation string of the calendar type chooses between the portrait and landscape
        // editor activities.
        if (BookUtils.orientation(this.calendar.type).equals(
                "portrait")) {
            intent = new Intent(this, CalendarMakeProductActivity.class);
        } else {
            intent = new Intent(this, CalendarMakeProductLandscapeActivity.class);
        }

        // After the extras are set this screen finishes, so leaving the editor does not return
        // here.
        intent.putExtra("Calendar", this.calendar);
        intent.putExtra("Layout", this.layoutInfo);
        intent.putExtra("Url_List", urlList);
        intent.putExtra("File_Path", filePathList);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 1);
    }

    // 자동채우기 - 순서대로 빈 슬롯에 사진 선택
    public final void fillSelection(int position) {

        // Places photos into free slots starting at position. With pendingFill set, it adds every
        // acceptable photo in one pass; otherwise it checks one photo and calls itself with the
        // next position, stopping at a low-resolution photo to ask the user. A run ends once the
        // position reaches photoCount or the selection is full.
        if (position == 0 && findViewById(R.id.daybook_dialog_image) != null) {
            findViewById(R.id.daybook_dialog_image).setVisibility(View.VISIBLE);
        }
        int w1;                        // 이미지 너비
        int h1;                        // 이미지 높이
        String filePath;             // 파일 경로
        String fileType;             // 파일 타입
        long fileSize;               // 파일 크기
        // A new dialog is built on each call; only the sequential low-resolution branch fills it,
        // and it is shown only then.
        ProgressDialog fillProgress = new ProgressDialog(this);
        this.fillPosition = position;
        Handler handler = this.progressHandler;

        // End of run: the list and the visible panel are refreshed, daybook_dialog_image is
        // hidden, and pending message 0 on the shared handler is dropped.
        if (this.fillPosition >= this.photoCount || SelectionStore.selected.size() >= this.maxSelect) {
            refreshRecycler();
            if (this.gridMode) {
                refreshPreview();
            } else {
                refreshSelectedStrip();
            }
            if (findViewById(R.id.daybook_dialog_image) != null) {
                findViewById(R.id.daybook_dialog_image).setVisibility(View.GONE);
            }
            handler.removeMessages(0);
            return;
        }
        // Local names for the per-slot minimum sizes, the key list and the list rows.
        ArrayList files = this.pageSizeGrid;
        ArrayList list1 = this.groupKeys;
        ArrayList list2 = this.groupItems;
        // Batch mode shows no dialog and does not recurse; the loop walks from fillPosition to the
        // end of the folder or source, bounded by maxSelect.
        if (this.pendingFill) {
            boolean allowSmall = this.allowSmallImages;
            // The loop bound is the phone folder's photo count (all photos when folderIndex is
            // negative) or the cloud source's count.
            int maxPosition = (sourceType == 0)
                    ? ((this.folderIndex < 0) ? PhotoRepository.photos.size()
                    : PhotoRepository.countInFolder(this.folderIndex))
                    : ((PhotoGroup) SelectionStore.sources.elementAt(
                    sourceType)).count;
            for (int i = this.fillPosition; i < maxPosition &&
                    SelectionStore.selected.size() < this.maxSelect; i++) {
                SelectedItem toAdd = new SelectedItem();
                PhotoItem2 imgSize;
                PhotoItem photo;
                // Phone photos are looked up through groupKeys, and cloud photos by direct index.
                if (sourceType == 0) {
                    photo = (PhotoItem) PhotoRepository.photos.elementAt(
                            (Integer) list1.get(i));
                    w1 = photo.width;
                    h1 = photo.height;
                    toAdd.source = 0;
                    toAdd.id = photo.id;
                    fileType = photo.extension;
                    fileSize = photo.fileSize;
                    imgSize = null;
                } else {
                    imgSize = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(
                            sourceType)).photos.get(
                            i);
                    w1 = imgSize.width;
                    h1 = imgSize.height;
                    toAdd.source = sourceType;
                    toAdd.id = imgSize.id;
                    fileType = imgSize.extension;
                    photo = null;
                    // Cloud photos are given a file size equal to the limit 31457280, so the size
                    // test below, which allows values up to and including it, passes for them.
                    fileSize = 31457280L;
                }

                // 빈 페이지/슬롯 찾기
                boolean slotFound = false;
                // The first free slot is found by scanning pages in order and slots within each
                // page; with flags [[TRUE, TRUE], [FALSE, TRUE]] the photo goes to page 1, slot 0.
                int targetPage = 0;
                int targetSlot = 0;
                for (int pg = 0; pg < selectStatus.size(); pg++) {
                    for (int slot = 0; slot < ((ArrayList) selectStatus.get(
                            pg)).size(); slot++) {
                        if (!((Boolean) ((ArrayList) selectStatus.get(
                                pg)).get(
                                slot)).booleanValue()) {
                            targetPage = pg;
                            targetSlot = slot;
                            slotFound = true;
                            break;
                        }
                    }
                    if (slotFound) {
                        break;
                    }
                }
                // selectStatus and pageSizeGrid both have one row per preview page, so targetPage
                // is used as is for the minimum size and as the item's stored page.

                // 최소 이미지 크기
                int minW = ((ImageSize) ((ArrayList) files.get(
                        targetPage)).get(
                        targetSlot)).width;
                int minH = ((ImageSize) ((ArrayList) files.get(
                        targetPage)).get(
                        targetSlot)).height;

                ArrayList selected = SelectionStore.selected;
                // A photo is added only if it is not already selected, its extension in any case
                // is jpg, jpeg, png, heic or heif, each side is at most 13000, its size is at most
                // 31457280, and it meets the slot's minimum unless allowSmall is set. Example: a
                // 1000 x 1500 photo fails a 1200 x 900 minimum on width.
                if (!SelectionStore.contains(selected, toAdd)
                        && (fileType.toLowerCase().equals("jpg") || fileType.toLowerCase().equals("jpeg")
                        || fileType.toLowerCase().equals("png") || fileType.toLowerCase().equals("heic")
                        || fileType.toLowerCase().equals("heif"))
                        && w1 <= 13000 && h1 <= 13000 && fileSize <= 31457280L
                        && (allowSmall || w1 >= minW && h1 >= minH)) {
                    if (sourceType == 0) {
                        photo.selected = true;
                    } else {
                        imgSize.getClass();
                    }
                    // The item records the page and slot it fills, and the matching flag is set so
                    // the next iteration's scan skips this slot.
                    toAdd.page = targetPage;
                    toAdd.slot = targetSlot;
                    selected.add(toAdd);
                    ArrayList pRow = (ArrayList) selectStatus.get(
                            targetPage);
                    pRow.set(targetSlot, Boolean.TRUE);
                    // selectedPage follows the last filled page; the preview is moved to it only
                    // in grid mode.
                    this.selectedPage = targetPage;
                    if (this.gridMode) {
                        updatePageLabel(targetPage);
                    }
                }
                // The photo's header checkbox is re-evaluated for every photo examined, whether it
                // was added or not.
                updateGroupChecked(((GalleryItem) list2.get(findGroupIndex(i))).groupIndex);
            }

            refreshRecycler();
            if (this.gridMode) {
                refreshPreview();
            } else {
                refreshSelectedStrip();
            }

            if (findViewById(R.id.daybook_dialog_image) != null) {
                findViewById(R.id.daybook_dialog_image).setVisibility(View.GONE);
            }
            handler.removeMessages(0);
            // Batch mode is one-shot: pendingFill is cleared once the pass ends.
            this.pendingFill = false;
            return;
        }
        // 순차적 - 한 장씩 확인
        PhotoItem2 imgSize = null;
        // Sequential mode examines only the photo at fillPosition.
        SelectedItem toAdd = new SelectedItem();
        PhotoItem photo;

        if (sourceType == 0) {
            photo = (PhotoItem) PhotoRepository.photos.elementAt(
                    (Integer) list1.get(this.fillPosition));
            toAdd.id = photo.id;
            toAdd.source = 0;
            // A phone photo with no stored size has it loaded, with its rotation, before the size
            // comparison.
            if (photo.width == 0 || photo.height == 0) {
                photo.loadSize();
                photo.rotation = BookUtils.readRotation(
                        photo.path);
            }
            w1 = photo.width;
            h1 = photo.height;
            fileType = photo.extension;
            filePath = photo.path;
            fileSize = photo.fileSize;
        } else {
            imgSize = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(
                    sourceType)).photos.get(this.fillPosition);
            toAdd.id = imgSize.id;
            toAdd.source = sourceType;
            w1 = imgSize.width;
            h1 = imgSize.height;
            fileType = imgSize.extension;
            filePath = PathConstants.SOURCE_DIRS[toAdd.source] +
                    imgSize.fileName;
            fileSize = 31457280L;
            photo = null;
        }

        // Tells the dialog whether the photo it may report comes from a cloud source or the phone.
        if (toAdd.source == 0) {
            fillProgress.isCloud = false;
        } else {
            fillProgress.isCloud = true;
        }

        // 빈 페이지/슬롯 찾기
        boolean slotFound = false;
        int targetPage = 0;
        int targetSlot = 0;
        for (int pg = 0; pg < selectStatus.size(); pg++) {
            for (int slot = 0; slot < ((ArrayList) selectStatus.get(
                    pg)).size(); slot++) {
                if (!((Boolean) ((ArrayList) selectStatus.get(
                        pg)).get(
                        slot)).booleanValue()) {
                    targetPage = pg;
                    targetSlot = slot;
                    slotFound = true;
                    break;
                }
            }
            if (slotFound) {
                break;
            }
        }
        // 최소 이미지 크기
        int minW = ((ImageSize) ((ArrayList) files.get(targetPage)).get(
                targetSlot)).width;
        int minH = ((ImageSize) ((ArrayList) files.get(targetPage)).get(
                targetSlot)).height;

        ArrayList selected = SelectionStore.selected;
        if (SelectionStore.contains(selected, toAdd)) {
            // 이미 선택된 사진
            updateGroupChecked(((GalleryItem) list2.get(findGroupIndex(this.fillPosition))).groupIndex);
            // The position advances before the end test; with photoCount 10 and fillPosition 9, it
            // becomes 10 and the run ends instead of recursing.
            if (++this.fillPosition >= this.photoCount || selected.size() >= this.maxSelect) {
                refreshRecycler();
                if (this.gridMode) {
                    refreshPreview();
                } else {
                    refreshSelectedStrip();
                }
                if (findViewById(R.id.daybook_dialog_image) != null) {
                    findViewById(R.id.daybook_dialog_image).setVisibility(View.GONE);
                }
                handler.removeMessages(0);
                return;
            }
            fillSelection(this.fillPosition);

        } else if (!fileType.toLowerCase().equals("jpg") && !fileType.toLowerCase().equals(
                "jpeg") &&
                !fileType.toLowerCase().equals("png") && !fileType.toLowerCase().equals(
                "heic") &&
                !fileType.toLowerCase().equals("heif") || w1 > 13000 || h1 > 13000
                || fileSize > 31457280L) {
            // 지원하지 않는 파일형식 또는 크기 초과
            updateGroupChecked(((GalleryItem) list2.get(findGroupIndex(this.fillPosition))).groupIndex);
            // Unsupported types and over-limit photos are skipped here without a dialog; the OK
            // click has already listed them with the reasons PNG, HIGH or SIZE.
            if (++this.fillPosition >= this.photoCount || selected.size() >= this.maxSelect) {
                refreshRecycler();
                if (this.gridMode) {
                    refreshPreview();
                } else {
                    refreshSelectedStrip();
                }
                if (findViewById(R.id.daybook_dialog_image) != null) {
                    findViewById(R.id.daybook_dialog_image).setVisibility(View.GONE);
                }
                handler.removeMessages(0);
                return;
            }
            fillSelection(this.fillPosition);

        } else if (w1 >= minW && h1 >= minH) {
            // A photo meeting the slot minimum is selected at once, flagged as full resolution,
            // and the run moves on to the next position.
            if (toAdd.source == 0) {
                photo.selected = true;
            } else {
                imgSize.getClass();
            }
            toAdd.page = targetPage;
            toAdd.slot = targetSlot;
            toAdd.lowResolution = false;
            selected.add(toAdd);
            ArrayList pRow = (ArrayList) selectStatus.get(
                    targetPage);
            pRow.set(targetSlot, Boolean.TRUE);
            this.selectedPage = targetPage;
            // Unlike batch mode, the preview page is moved here even when gridMode is false.
            updatePageLabel(targetPage);
            updateGroupChecked(((GalleryItem) list2.get(findGroupIndex(this.fillPosition))).groupIndex);
            if (++this.fillPosition >= this.photoCount || selected.size() >= this.maxSelect) {
                refreshRecycler();
                if (this.gridMode) {
                    refreshPreview();
                } else {
                    refreshSelectedStrip();
                }
                if (findViewById(R.id.daybook_dialog_image) != null) {
                    findViewById(R.id.daybook_dialog_image).setVisibility(View.GONE);
                }
                handler.removeMessages(0);
                return;
            }
            fillSelection(this.fillPosition);

        } else {
            // 해상도가 낮은 사진 - 사용자 확인 후 진행
            if (toAdd.source == 0) {
                ((PhotoItem) PhotoRepository.photos.elementAt((Integer) list1.get(this.fillPosition))).selected = true;
            } else {
                ((PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(
                        sourceType)).photos.get(this.fillPosition)).getClass();
            }
            // The photo is marked selected before the user answers, but the item is not yet added
            // to the store or to a slot; the dialog gets the slot minimum, the photo's size, its
            // file path and the reason LOW.
            fillProgress.minWidth = minW;
            fillProgress.minHeight = minH;
            fillProgress.imageWidth = w1;
            fillProgress.imageHeight = h1;
            fillProgress.paths.add(filePath);
            fillProgress.reasons.add("LOW");
        }

        // Only the low-resolution branch adds a path, so the dialog appears only there, and this
        // call does not continue the run.
        if (fillProgress.paths.size() > 0) {
            fillProgress.show();
            // The dismiss listener receives the pending item, its photo object, the target page
            // and slot, and mode 4.
            fillProgress.setOnDismissListener(new SelectionDismissListener(this,
                    toAdd, photo, imgSize, targetPage, targetSlot, 4));
        }
    }

    // 미리보기 페이지 이동 및 페이지 이름 표시
    public final void updatePageLabel(int page) {
        int pageNum;
        // Moves the preview gallery to page and sets pageLabel to the page's name; nothing happens
        // when previewGallery is null.
        int type = this.calendar.type;
        if (type == 21 || type == 22 || type == 23 || type == 24 || type == 27 || type == 33) {
            if (this.previewGallery == null) return;
            this.selectedPage = page;
            this.previewGallery.setSelection(page);
            // For types 21, 22, 23, 24, 27 and 33, page 0 is the cover and page p shows month
            // (startMonth + p - 1) mod 12, with 0 read as 12; startMonth 3 and page 10 give 12월.
            if (page == 0) {
                this.pageLabel.setText("표지");
            } else {
                pageNum = ((this.calendar.startMonth + page) - 1) % 12;
                if (pageNum == 0) {
                    pageNum = 12;
                }
                this.pageLabel.setText(pageNum + "월");
            }
            return;
        }

        if (this.previewGallery == null) return;
        this.selectedPage = page;
        this.previewGallery.setSelection(page);
        if (page == 0) {
            this.pageLabel.setText("커버");
        } else {
            Context con = this;
            // For other types, the style string from BookUtils.calendarStyle decides: a style
            // containing "S" has one page per month, otherwise two pages (앞면 and 뒷면) share a
            // month.
            String month = BookUtils.calendarStyle(
                    con,
                    calendar.type);
            if (month.contains("S")) {
                pageNum = (calendar.startMonth + page);
                // On the last page the month is startMonth + page - 2 instead of - 1; startMonth 1
                // and page 5, not the last page, give 5월.
                if (page == this.pageCount - 1) {
                    pageNum = pageNum - 2;
                } else {
                    pageNum = pageNum - 1;
                }

                pageNum = (pageNum) % 12;
                if (pageNum == 0) {
                    pageNum = 12;
                }
                this.pageLabel.setText(pageNum + "월");
            } else {
                // 앞면/뒷면 두 페이지가 한 달
                pageNum = this.calendar.startMonth;
                // Odd pages are the front of month offset (page + 1) / 2, and even pages the back
                // of offset page / 2. With startMonth 1, pages 1, 2 and 3 read 1월 앞면, 1월 뒷면 and 2월
                // 앞면; with startMonth 11, page 5 has offset 3 and 13 mod 12 gives 1월.
                int side = page % 2;
                int monthOffset;
                if (side == 1) {
                    monthOffset = (page + 1) / 2;
                } else {
                    monthOffset = page / 2;
                }
                int monthNum = (pageNum + monthOffset) - 1;
                monthNum = monthNum % 12;
                if (monthNum == 0) {
                    monthNum = 12;
                }
                if (side == 1) {
                    this.pageLabel.setText(monthNum + "월 앞면");
                } else {
                    this.pageLabel.setText(monthNum + "월 뒷면");
                }
            }
        }
    }

    // 미리보기 갱신
    public final void refreshPreview() {
        // previewGallery must be assigned before the first call, since the new adapter is attached
        // to it then; onCreate assigns it before calling this.
        if (this.previewAdapter == null) {
            previewAdapter = new CalendarPreviewPageAdapter(this, calendar);
            this.previewGallery.setAdapter(previewAdapter);
        } else {
            this.previewAdapter.notifyDataSetChanged();
        }
    }

    // 사진 목록 갱신
    public final void refreshRecycler() {
        // The first call creates the adapter over groupItems and attaches the touch listener, item
        // decoration and scroll listener; later calls only notify, so these are attached once.
        if (this.dayAdapter == null) {
            this.dayAdapter = new SelectImageAdapter(this, groupItems, 12);
            com.google.android.gms.internal.ads.c_2.s(this.calendarRecycler, 3);
            this.calendarRecycler.addOnItemTouchListener(
                    new RecyclerTouchListener(this, 12));
            MultiTypeCallback calendarCallback = new MultiTypeCallback(this, 9);
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.headerIndex = -1;
            decoration.callback = calendarCallback;
            decoration.spanMode = 1;
            this.calendarRecycler.addItemDecoration(decoration);
            this.calendarRecycler.setAdapter(this.dayAdapter);
            this.calendarRecycler.addOnScrollListener(new RecyclerScrollListener(this, 14));
        } else {
            this.dayAdapter.notifyDataSetChanged();
        }
    }

    // 선택한 사진 목록 및 선택 개수 갱신
    public final void refreshSelectedStrip() {
        // Nothing is updated when the count view is absent from the layout or the selection list
        // is null.
        HorizontalListView horizontalList = (HorizontalListView) findViewById(R.id.select_photo_horizon_list);

        if (findViewById(R.id.daesignactivity_photo_count_textview) != null) {
            ArrayList actual = SelectionStore.selected;
            if (actual != null) {
                TextView countText = (TextView) findViewById(
                        R.id.daesignactivity_photo_count_textview);
                // The count is built as HTML: the selected count in one colour, then "장 / ", then
                // maxSelect in another colour followed by "장".
                StringBuilder countStr = new StringBuilder("<font color='#ffc73c'>");
                FileDownloader.appendSize(actual,
                        countStr,
                        "</font>장 / <font color='#ffffff'>");
                FileDownloader.setHtmlText(countStr,
                        this.maxSelect, "</font>장",
                        countText);
                // The strip adapter is created on first use with a click listener in mode 2, and
                // afterwards only notified.
                if (this.horizontalScrollAdapter == null) {
                    CalendarSelectClickListener listener = new CalendarSelectClickListener(this, 2);
                    horizontalList.setAdapter(this.horizontalScrollAdapter = new SelectedPhotoAdapter(this, listener,
                            imageOptions, imageLoader));
                }
                this.horizontalScrollAdapter.notifyDataSetChanged();
                // 300 ms later, a HandlerCallback in mode 11 runs with the strip view.
                new Handler(new HandlerCallback(this, horizontalList, 11)).sendEmptyMessageDelayed(0, 300L);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            // The returned flag grid replaces selectStatus; SelectionStore.selected is not touched
            // here.
            if (requestCode == requestSelectStatus) {
                this.selectStatus = (ArrayList) data.getSerializableExtra(
                        "SelectStatus");
                refreshRecycler();
                if (this.gridMode) {
                    refreshPreview();
                } else {
                    refreshSelectedStrip();
                }
            } else if (requestCode == requestKakao) {
                // After a successful login the source panel is shown, the sort button and the
                // all-photos panel are hidden, and the list is rebuilt; the four login branches
                // differ only in sourceType and title.
                sourceType = kakaoSource;
                this.titleText.setText("카카오스토리");
                this.sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.calendar_select_popup_view_btn).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.calendar_select_photo_source_to_all_btn)).setImageResource(
                        R.drawable.calendar_select_source_btn);
                this.bottomLayout.setVisibility(View.GONE);

                // Cloud keys are simply 0 to n - 1, so a cloud row's position equals its index in
                // the source's photo list.
                groupKeys.clear();
                int i = 0;
                while (i < ((PhotoGroup) SelectionStore.sources.elementAt(
                        sourceType)).photos.size()) {
                    groupKeys.add(Integer.valueOf(i));
                    i++;
                }
                buildGroups(0);
            } else if (requestCode == requestGoogle) {
                sourceType = googleSource;
                this.titleText.setText("구글드라이브");
                this.sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.calendar_select_popup_view_btn).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.calendar_select_photo_source_to_all_btn)).setImageResource(
                        R.drawable.calendar_select_source_btn);
                this.bottomLayout.setVisibility(View.GONE);

                groupKeys.clear();
                int i = 0;
                while (i < ((PhotoGroup) SelectionStore.sources.elementAt(
                        sourceType)).photos.size()) {
                    groupKeys.add(Integer.valueOf(i));
                    i++;
                }
                buildGroups(0);
            } else if (requestCode == requestFacebook) {
                sourceType = facebookSource;
                this.titleText.setText("페이스북");
                this.sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.calendar_select_popup_view_btn).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.calendar_select_photo_source_to_all_btn)).setImageResource(
                        R.drawable.calendar_select_source_btn);
                this.bottomLayout.setVisibility(View.GONE);

                groupKeys.clear();
                int i = 0;
                while (i < ((PhotoGroup) SelectionStore.sources.elementAt(
                        sourceType)).photos.size()) {
                    groupKeys.add(Integer.valueOf(i));
                    i++;
                }
                buildGroups(0);
            } else if (requestCode == requestInstagram) {
                sourceType = instagramSource;
                this.titleText.setText("인스타그램");
                this.sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.calendar_select_popup_view_btn).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.calendar_select_photo_source_to_all_btn)).setImageResource(
                        R.drawable.calendar_select_source_btn);
                this.bottomLayout.setVisibility(View.GONE);

                groupKeys.clear();
                int i = 0;
                while (i < ((PhotoGroup) SelectionStore.sources.elementAt(
                        sourceType)).photos.size()) {
                    groupKeys.add(Integer.valueOf(i));
                    i++;
                }
                buildGroups(0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Leaving asks for confirmation; DialogDismissListener mode 1 acts on the answer after the
        // dialog closes.
        Dialog confirmDlg = new ConfirmDialog(this, "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");
        confirmDlg.show();
        confirmDlg.setOnDismissListener(new DialogDismissListener(this, 1));
    }

    @Override
    public void onClick(View v) {
        Dialog dlg;
        // Cancel goes through the same confirmation as the back key.
        if (v.getId() == R.id.dacalendarwallselectactivity_button_cancel) {
            onBackPressed();
        } else if (v.getId() == R.id.dacalendarwallselectactivity_button_left) {
            // The page arrows stay within 0 and previewPageCount - 1 and move the preview through
            // updatePageLabel.
            if (this.selectedPage > 0) {
                this.selectedPage--;
                updatePageLabel(this.selectedPage);
            }
        } else if (v.getId() == R.id.dacalendarwallselectactivity_button_right) {
            if (this.selectedPage < this.previewPageCount - 1) {
                this.selectedPage++;
                updatePageLabel(this.selectedPage);
            }
        } else if (v.getId() == R.id.calendar_select_view_toggle_panel) {
            // Switching modes swaps the preview and strip panels and refreshes the one now shown.
            if (this.gridMode) {
                this.pageToggleLayout.setVisibility(View.GONE);
                this.galleryLayout.setVisibility(View.VISIBLE);
                this.viewToggleLayout.setBackgroundResource(
                        R.drawable.calendar_select_gallery_to_page_btn);
                this.gridMode = false;
                refreshSelectedStrip();
            } else {
                this.pageToggleLayout.setVisibility(View.VISIBLE);
                this.galleryLayout.setVisibility(View.GONE);
                this.viewToggleLayout.setBackgroundResource(
                        R.drawable.calendar_select_page_to_gallery_btn);
                this.gridMode = true;
                refreshPreview();
            }
        } else if (v.getId() == R.id.calendar_select_popup_view_btn) {
            // The chosen sort option is handled by SortDialogListener with code 24.
            AlertDialog.Builder sortBuilder = new AlertDialog.Builder(this, 3);
            sortBuilder.setTitle("정렬방식선택");
            SortDialogListener sortlistener = new SortDialogListener(this, 24);
            sortBuilder.setItems(this.sortOptions, sortlistener);
            sortBuilder.create().show();
        } else if (v.getId() == R.id.dacalendarwallselectactivity_btn_title ||
                v.getId() == R.id.dacalendarwallselectactivity_button_photo_source) {
            // The first tap opens the all-photos panel and hides the page, toggle and source
            // panels; the next tap closes it by reopening the current source.
            if (!this.allMode) {
                this.allPhotosLayout.setVisibility(View.VISIBLE);
                this.titleText.setText("모든 사진");
                ((ImageView) findViewById(R.id.calendar_select_photo_source_to_all_btn)).setImageResource(
                        R.drawable.calendar_select_all_btn);
                this.viewToggleLayout.setVisibility(View.GONE);
                this.pageToggleLayout.setVisibility(View.GONE);
                this.sourceLayout.setVisibility(View.GONE);
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.allMode = true;
            } else {
                // A phone source rebuilds the folder list; a cloud source re-runs its button's
                // click, which lists the photos again or, with a count of 0, starts the login.
                this.allMode = false;
                if (this.sourceType == 0) {
                    showPhotoSources();
                } else if (this.sourceType == kakaoSource) {
                    onClick(findViewById(R.id.calendar_select_cloud_kakao_btn));
                } else if (this.sourceType == googleSource) {
                    onClick(findViewById(R.id.calendar_select_cloud_google_btn));
                } else if (this.sourceType == facebookSource) {
                    onClick(findViewById(R.id.calendar_select_cloud_facebook_btn));
                } else if (this.sourceType == instagramSource) {
                    onClick(findViewById(R.id.calendar_select_cloud_instagram_btn));
                }
            }
        } else if (v.getId() == R.id.calendar_select_cloud_kakao_btn) {
            this.allMode = false;
            // A source whose count is 0 first goes through its login activity, and the OK result
            // lists the photos in onActivityResult; otherwise the photos are listed at once. The
            // other three cloud buttons follow the same pattern.
            if (((PhotoGroup) SelectionStore.sources.elementAt(1)).count == 0) {
                startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), requestKakao);
                overridePendingTransition(0, 0);
            } else {
                sourceType = kakaoSource;
                this.titleText.setText("카카오스토리");
                ((ImageView) findViewById(R.id.calendar_select_photo_source_to_all_btn)).setImageResource(
                        R.drawable.calendar_select_source_btn);
                this.sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.calendar_select_popup_view_btn).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                this.bottomLayout.setVisibility(View.GONE);

                groupKeys.clear();
                int i = 0;
                while (i < ((PhotoGroup) SelectionStore.sources.elementAt(
                        sourceType)).photos.size()) {
                    groupKeys.add(Integer.valueOf(i));
                    i++;
                }
                buildGroups(0);
            }
        } else if (v.getId() == R.id.calendar_select_cloud_google_btn) {
            this.allMode = false;
            if (((PhotoGroup) SelectionStore.sources.elementAt(2)).count == 0) {
                startActivityForResult(new Intent(this, GoogleSignInActivity.class), requestGoogle);
                overridePendingTransition(0, 0);
            } else {
                sourceType = googleSource;
                this.titleText.setText("구글드라이브");
                this.sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.calendar_select_popup_view_btn).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.calendar_select_photo_source_to_all_btn)).setImageResource(
                        R.drawable.calendar_select_source_btn);
                this.bottomLayout.setVisibility(View.GONE);

                groupKeys.clear();
                int j = 0;
                while (j < ((PhotoGroup) SelectionStore.sources.elementAt(
                        sourceType)).photos.size()) {
                    groupKeys.add(Integer.valueOf(j));
                    j++;
                }
                buildGroups(0);
            }
        } else if (v.getId() == R.id.calendar_select_cloud_facebook_btn) {
            this.allMode = false;
            if (((PhotoGroup) SelectionStore.sources.elementAt(3)).count == 0) {
                startActivityForResult(new Intent(this, FacebookLoginActivity.class), requestFacebook);
                overridePendingTransition(0, 0);
            } else {
                sourceType = facebookSource;
                this.titleText.setText("페이스북");
                this.sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.calendar_select_popup_view_btn).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.calendar_select_photo_source_to_all_btn)).setImageResource(
                        R.drawable.calendar_select_source_btn);
                this.bottomLayout.setVisibility(View.GONE);

                groupKeys.clear();
                int j = 0;
                while (j < ((PhotoGroup) SelectionStore.sources.elementAt(
                        sourceType)).photos.size()) {
                    groupKeys.add(Integer.valueOf(j));
                    j++;
                }
                buildGroups(0);
            }
        } else if (v.getId() == R.id.calendar_select_cloud_instagram_btn) {
            this.allMode = false;
            if (((PhotoGroup) SelectionStore.sources.elementAt(4)).count == 0) {
                startActivityForResult(new Intent(this, InstagramLoginActivity.class), requestInstagram);
                overridePendingTransition(0, 0);
            } else {
                sourceType = instagramSource;
                this.titleText.setText("인스타그램");
                this.sourceLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.calendar_select_popup_view_btn).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.calendar_select_photo_source_to_all_btn)).setImageResource(
                        R.drawable.calendar_select_source_btn);
                this.bottomLayout.setVisibility(View.GONE);

                groupKeys.clear();
                int j = 0;
                while (j < ((PhotoGroup) SelectionStore.sources.elementAt(
                        sourceType)).photos.size()) {
                    groupKeys.add(Integer.valueOf(j));
                    j++;
                }
                buildGroups(0);
            }
        } else if (v.getId() == R.id.dacalendarwallselectactivity_button_ok) {
            // Auto-fill runs only when the selection is not yet full.
            if (SelectionStore.selected.size() < this.maxSelect) {

                // photoCount bounds both this scan and the fill run that follows it.
                if (this.sourceType != 0) {
                    this.photoCount = ((PhotoGroup) SelectionStore.sources.elementAt(this.sourceType)).count;
                } else {
                    this.photoCount = (this.folderIndex < 0) ? PhotoRepository.photos.size() : PhotoRepository.countInFolder(this.folderIndex);
                }

                ProgressDialog downloadProgress = new ProgressDialog(this);

                // Every photo of the current list is checked; already selected ones are skipped,
                // and the rest are tested for type, then dimensions, then byte size, recording at
                // most one reason each.
                for (int downIdx = 0; downIdx < this.photoCount; downIdx++) {
                    int itemSource;
                    int width;
                    int height;
                    String fileType;
                    String filePath;
                    Long value;
                    long size;
                    if (this.sourceType == 0) {
                        PhotoItem photoItem = (PhotoItem) PhotoRepository.photos.elementAt(
                                (Integer) groupKeys.get(downIdx));
                        value = photoItem.id;
                        width = photoItem.width;
                        height = photoItem.height;
                        fileType = photoItem.extension;
                        filePath = photoItem.path;
                        size = photoItem.fileSize;
                        itemSource = 0;
                    } else {
                        PhotoItem2 imageItem = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(
                                this.sourceType)).photos.get(downIdx);
                        value = imageItem.id;
                        itemSource = this.sourceType;
                        width = imageItem.width;
                        height = imageItem.height;
                        fileType = imageItem.extension;
                        // Each cloud photo in the list, selected or not, starts an ImageLoadTask
                        // that saves its originalUrl to this path with "_.jpg" appended, the name
                        // the preview adapter later draws from. Its size is set to the limit, so
                        // it passes the size check.
                        filePath = PathConstants.SOURCE_DIRS[itemSource] +
                                imageItem.fileName;
                        // 클라우드 원본 사진 다운로드 (파일이름 뒤에 "_.jpg")
                        new ImageLoadTask(this, imageItem.originalUrl, StringUtils.concat(filePath, "_.jpg"), 29).execute(new Void[0]);
                        size = 31457280L;
                    }

                    if (itemSource == 0) {
                        downloadProgress.isCloud = false;
                    } else {
                        downloadProgress.isCloud = true;
                    }
                    // Uses the same id-and-source match as toggleGroup.
                    boolean selected = false;
                    for (int selIdx = 0; selIdx < SelectionStore.selected.size(); selIdx++) {
                        if (((SelectedItem) SelectionStore.selected.get(selIdx)).id.equals(value) && ((SelectedItem) SelectionStore.selected.get(
                                selIdx)).source == itemSource) {
                            selected = true;
                            break;
                        }
                    }

                    if (selected) {
                        continue;
                    }

                    // Reasons are PNG for an unsupported extension, HIGH for a side over 13000,
                    // and SIZE for a file over 31457280 bytes.
                    if (!fileType.toLowerCase().equals("jpg") && !fileType.toLowerCase().equals(
                            "jpeg") && !fileType.toLowerCase().equals("png") && !fileType.toLowerCase().equals("heic") &&
                            !fileType.toLowerCase().equals("heif")) {
                        downloadProgress.paths.add(filePath);
                        downloadProgress.reasons.add("PNG");
                    } else if (width > 13000 || height > 13000) {
                        downloadProgress.paths.add(filePath);
                        downloadProgress.reasons.add("HIGH");
                    } else if (size > 31457280L) {
                        downloadProgress.paths.add(filePath);
                        downloadProgress.reasons.add("SIZE");
                    }
                }

                // The report is shown before fillSelection(0) starts the run, which begins at
                // position 0 whatever fillPosition held.
                if (downloadProgress.paths.size() > 0) {
                    downloadProgress.show();
                }
                // 자동채우기
                fillSelection(0);
            }
        } else if (v.getId() == R.id.dacalendarwallselectactivity_button_cancel_all) {
            // Cancel-all clears the phone photos' selected flags, every slot flag, every header
            // checkbox and both fill options, then empties the shared selection.
            for (SelectedItem item : (ArrayList<SelectedItem>) SelectionStore.selected) {
                int sourceIdx = item.source;
                if (sourceIdx == 0) {
                    PhotoRepository.findPhoto(item.id).selected = false;
                    continue;
                }
                ((PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(
                        sourceIdx)).photos.elementAt(
                        item.id.intValue())).getClass();
            }

            int row;
            // The slot lists keep their sizes; each flag is only set back to FALSE.
            for (row = 0; row < this.selectStatus.size(); row++) {
                for (int k = 0; k < ((ArrayList) this.selectStatus.get(
                        row)).size(); k++) {
                    ((ArrayList) this.selectStatus.get(
                            row)).set(k,
                            Boolean.FALSE);
                }
            }

            for (row = 0; row < this.groupItems.size(); row++) {
                if (((GalleryItem) this.groupItems.get(row)).checked) {
                    ((GalleryItem) this.groupItems.get(row)).checked = false;
                }
            }
            this.pendingFill = false;
            this.allowSmallImages = false;
            SelectionStore.selected.clear();
            refreshRecycler();
            if (this.gridMode) {
                refreshPreview();
            } else {
                refreshSelectedStrip();
            }
        } else if (v.getId() == R.id.dacalendarwallselectactivity_button_finish) {
            // An incomplete selection asks first, with DialogDismissListener mode 0 acting on the
            // answer; a full selection opens the editor directly.
            if (SelectionStore.selected.size() != this.maxSelect) {
                dlg = new ConfirmDialog(
                        this,
                        "사진이 전부 채워지지 않았습니다.\n편집 화면으로 이동하시겠습니까?",
                        "예", "아니오");
                dlg.setOnDismissListener(new DialogDismissListener(this, 0));
                dlg.show();
            } else {
                openCalendarProduct();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters here: the calendar must be read before the page counts, and selectStatus
        // and pageSizeGrid must be filled before refreshPreview draws pages from them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_select_photo);
        this.calendar = (CalendarBook) getIntent().getSerializableExtra("Calendar");
        this.layoutInfo = (DicaBookLayout) getIntent().getSerializableExtra("Layout");

        // 달력 페이지 수 설정
        this.pageCount = calendar.pageCount;
        int calBookNum = calendar.type;
        if (calBookNum == 21 || calBookNum == 22 || calBookNum == 23 || calBookNum == 24 || calBookNum == 27 || calBookNum == 33) {
            this.previewPageCount = this.pageCount / 2;
        } else {
            this.previewPageCount = this.pageCount - 1;
        }

        this.maxSelect = calendar.photoCount;

        // Builds one row per preview page, with a FALSE flag and a minimum size for each slot of
        // the mapped calendar page.
        for (int pg = 0; pg < previewPageCount; ++pg) {
            ArrayList sizeRow;
            ArrayList statusRow;

            statusRow = new ArrayList();
            sizeRow = new ArrayList();
            // For the paired types, preview page 0 maps to calendar page 0 and later pages go
            // through IndexMath.linear(pg, 1, 2, 1); other types use the same index.
            int calendarIdx = pg;
            int type = calendar.type;
            if (type == 21 || type == 22 || type == 23 || type == 24 || type == 27 || type == 33) {
                if (pg != 0) {
                    calendarIdx = IndexMath.linear(pg, 1, 2, 1);
                } else {
                    calendarIdx = 0;
                }
            }
            CalendarPage calendarPage = (CalendarPage) calendarPages.get(calendarIdx);
            int j = 0;
            while (j < calendarPage.slots.size()) {
                statusRow.add(Boolean.FALSE);
                String pageType;
                // Pages of kind 1 use the calendar's paper size as their page type and all others
                // use "15x10"; both minimum sizes come from the page size, the slot's width or
                // height, and the calendar's paper size.
                if (calendarPage.kind == 1) {
                    pageType = BookUtils.paperSize(calendar.type);
                } else {
                    pageType = "15x10";
                }
                float pageWidth = calendarPage.getWidth();
                calendarPage.getHeight();
                float widthRatio = ((PhotoSlot) calendarPage.slots.get(j)).width;
                float heightRatio = ((PhotoSlot) calendarPage.slots.get(j)).height;
                int imageWidth = BookUtils.minPixelWidth(pageWidth, pageType, widthRatio,
                        BookUtils.paperSize(calendar.type));
                calendarPage.getWidth();
                int imageHeight = BookUtils.minPixelHeight(calendarPage.getHeight(),
                        pageType, ((PhotoSlot) calendarPage.slots.get(j)).height,
                        BookUtils.paperSize(calendar.type));
                ImageSize size = new ImageSize();
                size.width = imageWidth;
                size.height = imageHeight;
                sizeRow.add(size);
                ++j;
            }
            // Rows are appended, so selectStatus must start empty for its row indexes to match
            // preview pages.
            selectStatus.add(statusRow);
            pageSizeGrid.add(sizeRow);
        }

        this.titleText = (TextView) findViewById(R.id.dacalendarwallselectactivity_btn_title);
        this.titleText.setOnClickListener(this);

        findViewById(R.id.dacalendarwallselectactivity_button_left).setOnClickListener(this);
        findViewById(R.id.dacalendarwallselectactivity_button_right).setOnClickListener(this);

        this.groupListLayout = (LinearLayout) findViewById(R.id.daybook_dialog_folder);
        this.folderLayout = findViewById(R.id.dacalendarwallselectactivity_layout_all);
        this.emptyHintLayout = (LinearLayout) findViewById(R.id.daybook_dialog_image);
        RelativeLayout optionsLayout = (RelativeLayout) findViewById(R.id.daybook_images_option);
        this.bottomLayout = (LinearLayout) findViewById(R.id.select_bottom_layout);
        this.galleryLayout = (LinearLayout) findViewById(R.id.daesignshapeselectactivity_gallery_layout);

        LinearLayout stripLayout = (LinearLayout) findViewById(R.id.daesignactivity_selection_layout);
        ScrollView groupScroll = (ScrollView) findViewById(R.id.daybook_folder_scroll);
        GridView photoGrid = (GridView) findViewById(R.id.daybook_image_grid);

        this.allPhotosLayout = (RelativeLayout) findViewById(R.id.dacalendarwallselectactivity_layout_all);
        this.calendarRecycler = (RecyclerView) findViewById(R.id.select_photo_recycle_view);
        this.sourceLayout = (RelativeLayout) findViewById(R.id.calendar_select_source_panel);

        this.sourceLayout.setVisibility(View.GONE);
        findViewById(R.id.dacalendarwallselectactivity_button_cancel).setOnClickListener(this);
        findViewById(R.id.dacalendarwallselectactivity_button_finish).setOnClickListener(this);
        findViewById(R.id.dacalendarwallselectactivity_button_cancel_all).setOnClickListener(this);
        findViewById(R.id.dacalendarwallselectactivity_button_ok).setOnClickListener(this);
        findViewById(R.id.calendar_select_popup_view_btn).setOnClickListener(this);
        findViewById(R.id.dacalendarwallselectactivity_button_photo_source).setOnClickListener(this);
        findViewById(R.id.calendar_select_cloud_kakao_btn).setOnClickListener(this);
        findViewById(R.id.calendar_select_cloud_google_btn).setOnClickListener(this);
        findViewById(R.id.calendar_select_cloud_facebook_btn).setOnClickListener(this);
        findViewById(R.id.calendar_select_cloud_instagram_btn).setOnClickListener(this);
        this.pageLabel = (TextView) findViewById(R.id.dacalendarwallselectactivity_text_open);
        findViewById(R.id.tv_preview_guide).setVisibility(View.GONE);
        findViewById(R.id.dacalendarwallselectactivity_button_finish).setVisibility(View.VISIBLE);

        this.galleryLayout = (LinearLayout) findViewById(R.id.daesignshapeselectactivity_gallery_layout);
        this.galleryLayout.setVisibility(View.GONE);
        this.pageToggleLayout = (RelativeLayout) findViewById(R.id.dacalendarwallselectactivity_page_toggle_page);
        this.pageToggleLayout.setVisibility(View.GONE);
        this.viewToggleLayout = (RelativeLayout) findViewById(R.id.calendar_select_view_toggle_panel);
        this.viewToggleLayout.setVisibility(View.GONE);
        this.viewToggleLayout.setOnClickListener(this);

        if (this.calendar.type == 25 ||
                this.calendar.type == 29 ||
                this.calendar.type == 30 ||
                this.calendar.type == 31 ||
                this.calendar.type == 34) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.pageToggleLayout.getLayoutParams();
            layoutParams.height = BookUtils.dpToPx(this, 215.0F);
            this.pageToggleLayout.setLayoutParams(layoutParams);
        }
        // The page gallery reports selection changes to GalleryItemSelectListener with code 11.
        this.previewGallery = (OneFlingGallery) findViewById(R.id.daesignshapeselectactivity_gallery);
        this.previewGallery.setAlwaysDrawnWithCacheEnabled(true);
        this.previewGallery.setOnItemSelectedListener(new GalleryItemSelectListener(this, 11));
        // The list and preview are built before the initial panels are set: the source panel and
        // daybook_dialog_image are shown, while the all-photos panel, the bottom bar and the OK
        // button are hidden.
        refreshRecycler();
        refreshPreview();
        this.bottomLayout.setVisibility(View.GONE);
        this.allPhotosLayout.setVisibility(View.GONE);
        this.sourceLayout.setVisibility(View.VISIBLE);
        this.emptyHintLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.dacalendarwallselectactivity_button_ok).setVisibility(View.GONE);
        // Message 0 on fillHandler is the one fillSelection removes when a run ends.
        this.fillHandler.sendEmptyMessageDelayed(0, 50L);
        try {
            Vector photoGroupImages = ((PhotoGroup) SelectionStore.sources.elementAt(
                    this.instagramSource)).photos;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume after onCreate is skipped; later ones rebuild the folder list if photo
        // permission is held.
        if (this.skipOnResume) {
            this.skipOnResume = false;
        } else if (hasPhotoPermission()) {
            showPhotoSources();
        }
    }

    // 사진첩 폴더 목록 표시
    public final void showPhotoSources() {
        // The old rows are removed first, so repeated calls do not duplicate the list.
        this.groupListLayout.removeAllViews();
        int count = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        int i = 0;
        // Builds count + 1 rows: row 0 for all photos, then row i for folder i - 1.
        while (i < count + 1) {
            View folderView = inflater.inflate(R.layout.item_dialog_folder, null);
            int fid;
            ImageLoader loader = imageLoader;
            if (i == 0) {
                // "모든 사진" 항목
                ((TextView) folderView.findViewById(R.id.item_dialog_folder_name)).setText(
                        "모든 사진");
                TextView countText = (TextView) folderView.findViewById(
                        R.id.item_dialog_folder_count);
                StringBuilder sb = new StringBuilder();
                FileDownloader.setSizeText(PhotoRepository.photos,
                        sb, "장", countText);
                // The all-photos thumbnail is the first folder's cover, used only when at least
                // one folder exists.
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(
                            0);
                    // Any exception while loading a thumbnail is ignored and out-of-memory is
                    // printed, so the row is still added without its image.
                    try {
                        String thumbUri = "file://" + PhotoRepository.findPhoto(
                                folder.coverPhotoId).path;
                        loader.displayImage(thumbUri,
                                (ImageView) folderView.findViewById(R.id.item_dialog_folder_image),
                                imageOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError oome) {
                        oome.printStackTrace();
                    }
                }
                // -1 is the folder id of the all-photos row, matching a negative folderIndex.
                fid = -1;
            } else {
                PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(
                        i - 1);
                fid = folder.folderId;
                ((TextView) folderView.findViewById(R.id.item_dialog_folder_name)).setText(
                        folder.name);
                TextView countText = (TextView) folderView.findViewById(
                        R.id.item_dialog_folder_count);
                ViewUtils.setCountText(new StringBuilder(), folder.photoCount,
                        "장", countText);
                try {
                    String thumbUri = "file://" + PhotoRepository.findPhoto(
                            folder.coverPhotoId).path;
                    loader.displayImage(thumbUri,
                            (ImageView) folderView.findViewById(R.id.item_dialog_folder_image),
                            imageOptions);
                } catch (Exception e) {
                } catch (OutOfMemoryError oome) {
                    oome.printStackTrace();
                }
            }
            // The folder id rides on the row tag; the row uses CalendarSelectClickListener mode 0,
            // and the view returned by ViewUtils.tagChild for the image uses mode 1.
            folderView.setTag(Integer.valueOf(fid));
            folderView.setOnClickListener(new CalendarSelectClickListener(this, 0));
            ViewUtils.tagChild(fid,
                    R.id.item_dialog_folder_image, folderView.findViewById(
                            R.id.item_dialog_folder_image), folderView)
                    .setOnClickListener(new CalendarSelectClickListener(this, 1));
            // 처음 실행 시 "모든 사진" 선택, 이후에는 선택된 폴더 다시 선택
            if (!firstLaunch && folderIndex >= 0 || i != 0) {
                // Folder rows are clicked only when their id equals folderIndex. The all-photos
                // row reaches this branch only after the first launch with a non-negative
                // folderIndex, and is then not clicked, since -1 cannot equal it.
                if (fid == folderIndex) {
                    folderView.callOnClick();
                }
            } else {
                // The all-photos row is clicked on the first launch or whenever folderIndex is
                // negative, and firstLaunch is cleared. Example: folderIndex 7 after the first
                // launch clicks only the row for folder id 7.
                folderView.callOnClick();
                firstLaunch = false;
            }
            // The last row hides its bottom line.
            if (i == count) {
                folderView.findViewById(
                        R.id.item_dialog_folder_bottom_line).setVisibility(View.GONE);
            }
            // Rows are added at full width and wrapped height; -1 and -2 are the MATCH_PARENT and
            // WRAP_CONTENT values.
            this.groupListLayout.addView(folderView, -1, -2);

            ++i;
        }
    }

    /**
     * Draws each preview page as a quarter-size bitmap: the template thumbnail, the cropped
     * selected photos in their slots, low-resolution marks, and a shadow overlay on top.
     */
    public class CalendarPreviewPageAdapter extends BaseAdapter {
        /**
         * Horizontal padding of each page view: 35 dp converted to pixels.
         */
        private int MARGIN = 0;
        private Context context;
        CalendarBook mCalendar;

        public CalendarPreviewPageAdapter(Context context, CalendarBook calendar) {
            this.context = context;
            this.mCalendar = calendar;
            this.MARGIN = (int) ImageUtils.dpToPx(context, 35.0F);
        }

        @Override
        public int getCount() {
            // One item per preview page, matching the rows of selectStatus.
            return previewPageCount;
        }

        @Override
        public Object getItem(int position) {
            // For other types the item is the position itself. For paired types it is calendar
            // page 0 for position 0 and page (position - 1) * 2 + 1 otherwise, so positions 1 and
            // 2 give pages 1 and 3.
            int type = calendar.type;
            if (type != 21 && type != 22 && type != 23 && type != 24 && type != 27 && type != 33) {
                return position;
            }
            if (position == 0) {
                return calendarPages.get(position);
            }
            return calendarPages.get((position - 1) * 2 + 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String fileName;
            // A new ImageView and bitmap are built on each call.
            ImageView imageView = new ImageView(this.context);
            int calendarIdx = position;
            int calType = calendar.type;
            if (calType == 21 || calType == 22 || calType == 23 || calType == 24 || calType == 27 || calType == 33) {
                if (position != 0) {
                    calendarIdx = IndexMath.linear(position, 1, 2, 1);
                } else {
                    calendarIdx = 0;
                }
            }
            CalendarPage calendarPage = (CalendarPage) calendarPages.get(calendarIdx);
            ArrayList photoLocations = FileDownloader.newList();
            ArrayList selectedItems = FileDownloader.newList();

            // For each slot, the selected item with this page and slot is looked up, so
            // selectedItems lines up with the page's slots by index, with null where a slot is
            // empty.
            for (int cellIdx = 0; cellIdx < calendarPage.slots.size(); cellIdx++) {
                int selIdx = 0;
                while (selIdx < SelectionStore.selected.size()) {
                    SelectedItem selectedItem = (SelectedItem) SelectionStore.selected.get(selIdx);

                    if (selectedItem.page != position || selectedItem.slot != cellIdx) {
                        selIdx++;
                    } else {
                        selectedItems.add(selectedItem);
                        break;
                    }
                }

                // selIdx reaches the list size only when the search found no match.
                if (selIdx == SelectionStore.selected.size()) {
                    selectedItems.add(null);
                }
            }

            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i) == null) {
                    photoLocations.add(null);
                } else {
                    SelectedItem selItem = (SelectedItem) selectedItems.get(i);
                    PhotoFile location = new PhotoFile();
                    location.lowResolution = selItem.lowResolution;
                    // Phone photos carry their path and id and load their info now; cloud photos
                    // carry the local download path and are marked as cloud.
                    if (selItem.source == 0) {
                        PhotoItem photoItem = PhotoRepository.findPhoto(
                                selItem.id);
                        String uriStr = photoItem.path;
                        if (uriStr != null) {
                            location.path = uriStr;
                        }
                        location.id = photoItem.id;
                        location.cloud = false;
                        location.loadInfo();
                    } else {
                        // A cloud item whose id is past the end of the source's photo list is
                        // skipped.
                        if (((PhotoGroup) SelectionStore.sources.elementAt(
                                selItem.source)).photos.size() <= selItem.id.intValue()) {
                            continue;
                        }
                        PhotoItem2 imgSize = (PhotoItem2) ((PhotoGroup) SelectionStore.sources.elementAt(
                                selItem.source)).photos.elementAt(
                                selItem.id.intValue());
                        String filePath = PathConstants.SOURCE_DIRS[selItem.source] +
                                imgSize.fileName;
                        if (filePath != null) {
                            location.path = filePath;
                        }
                        location.id = imgSize.id;
                        location.cloud = true;
                    }
                    photoLocations.add(location);
                }
            }

            // 페이지 종류/월에 맞는 템플릿 썸네일 찾기
            String coverFilePath = "";
            // currentMonth stays 12 when the month arithmetic gives 0. Template items are picked
            // by name, and their xmlPath becomes the thumbnail by replacing ".xml" with
            // "_thumb.jpg": "cover" for kind 1, the month plus "A" for kind 8 (month 3 gives
            // "03A"), the month plus "B" for kind 9, and "epilog" for kind 3.
            int currentMonth = 12;
            int monthValue;
            if (calType == 21 ||
                    calType == 22 ||
                    calType == 23 ||
                    calType == 24 ||
                    calType == 27 ||
                    calType == 33) {
                // Follows the same month rule as the label; startMonth 1 and position 12 give 0,
                // which is read as 12 and looks up "12A".
                monthValue = (this.mCalendar.startMonth + position - 1) % 12;
                if (monthValue != 0) {
                    currentMonth = monthValue;
                }

                for (int i = 0; i < this.mCalendar.template.items.size(); i++) {
                    if (calendarPage.kind == 1) {
                        // 커버
                        if (((CalendarItem) this.mCalendar.template.items.get(i)).name.equals("cover")) {
                            coverFilePath = ((CalendarItem) this.mCalendar.template.items.get(i)).xmlPath.replace(".xml", "_thumb.jpg");
                            break;
                        }

                    } else if (calendarPage.kind == 8) {
                        String month = String.format("%02d", Integer.valueOf(currentMonth)).concat("A");
                        if (((CalendarItem) this.mCalendar.template.items.get(i)).name.equals(month)) {
                            coverFilePath = ((CalendarItem) this.mCalendar.template.items.get(i)).xmlPath.replace(".xml", "_thumb.jpg");
                            break;
                        }
                    }
                }
                fileName = coverFilePath;
            } else {
                // Month offsets follow updatePageLabel: one page per month for styles containing
                // "S", otherwise odd positions use (position + 1) / 2 and even ones position / 2.
                if (BookUtils.calendarStyle(CalendarSelectImageActivity.this, calType).contains("S")) {
                    monthValue = ((this.mCalendar.startMonth + position) - 1) % 12;
                } else if (position % 2 == 1) {
                    monthValue = (this.mCalendar.startMonth + ((position + 1) / 2) - 1) % 12;
                } else {
                    monthValue = (this.mCalendar.startMonth + (position / 2) - 1) % 12;
                }
                if (monthValue != 0) {
                    currentMonth = monthValue;
                }

                for (int i = 0; i < this.mCalendar.template.items.size(); i++) {
                    if (calendarPage.kind == 1) {
                        // 커버
                        if (((CalendarItem) this.mCalendar.template.items.get(i)).name.equals("cover")) {
                            coverFilePath = ((CalendarItem) this.mCalendar.template.items.get(i)).xmlPath.replace(".xml", "_thumb.jpg");
                            break;
                        }

                    } else if (calendarPage.kind == 8) {
                        // A페이지
                        String page = String.format("%02d", Integer.valueOf(currentMonth)).concat("A");
                        if (((CalendarItem) this.mCalendar.template.items.get(i)).name.equals(page)) {
                            coverFilePath = ((CalendarItem) this.mCalendar.template.items.get(i)).xmlPath.replace(".xml", "_thumb.jpg");
                            break;
                        }

                    } else if (calendarPage.kind == 9) {
                        // B페이지
                        String page = String.format("%02d", Integer.valueOf(currentMonth)).concat("B");
                        if (((CalendarItem) this.mCalendar.template.items.get(i)).name.equals(page)) {
                            coverFilePath = ((CalendarItem) this.mCalendar.template.items.get(i)).xmlPath.replace(".xml", "_thumb.jpg");
                            break;
                        }

                    } else if (calendarPage.kind == 3) {
                        // 뒷장 (에필로그)
                        if (((CalendarItem) this.mCalendar.template.items.get(i)).name.equals("epilog")) {
                            coverFilePath = ((CalendarItem) this.mCalendar.template.items.get(i)).xmlPath.replace(".xml", "_thumb.jpg");
                            break;
                        }
                    }
                }
                fileName = coverFilePath;
            }

            float pageWidth = calendarPage.getWidth();
            float pageHeight = calendarPage.getHeight();

            // Pages reporting zero width or height fall back to their base size.
            if (pageWidth == 0.0F || pageHeight == 0.0F) {
                pageWidth = calendarPage.getBaseWidth();
                pageHeight = calendarPage.getBaseHeight();
            }

            // Paint passed to drawBitmap when each crop is copied.
            BitmapPaint t = new BitmapPaint();
            // 그림자 이미지와 여백 (offsetLeft/offsetTop: 페이지 위치, extraWidth/extraHeight: 추가 크기)
            int offsetLeft;
            // Each type picks a shadow asset, the page's offset within the bitmap, and the extra
            // width and height around the page. Branches that set neither offsetTop nor extraWidth
            // keep the initial 65 and 25: type 25 keeps offsetTop 65 and type 29 keeps extraWidth
            // 25. Types not listed use no margins and an empty asset name.
            int offsetTop = 65;
            int extraWidth = 25;
            int extraHeight;
            String backName;
            int type = this.mCalendar.type;
            if (type == 21 || type == 22) {
                extraHeight = 65;
                offsetTop = 25;
                backName = "calendar_desk_86_preview_shadow.png";
                offsetLeft = 10;
                extraWidth = 10;
            } else if (type == 26) {
                extraHeight = 20;
                backName = "calendar_desk_84_preview_shadow.png";
                offsetLeft = 0;
                extraWidth = 0;
                offsetTop = 10;
            } else if (type == 27) {
                backName = "calendar_wood_86_preview_shadow.png";
                extraHeight = 40;
                offsetTop = 5;
                offsetLeft = 0;
                extraWidth = 0;
            } else if (type == 28) {
                backName = "calendar_wood_84_preview_shadow.png";
                offsetTop = 2;
                extraHeight = 15;
                offsetLeft = 0;
                extraWidth = 0;
            } else if (type == 32) {
                backName = "calendar_schedule_86_preview_shadow.png";
                offsetLeft = 0;
                extraWidth = 0;
                extraHeight = 10;
                offsetTop = 10;
            } else if (type == 23 || type == 24) {
                if (calendarPage.kind == 1 || calendarPage.kind == 9) {
                    backName = "calendar_wall_landscape_a_preview_shadow.png";
                    extraHeight = 15;
                    offsetTop = 15;
                    offsetLeft = 0;
                    extraWidth = 0;
                } else {
                    extraHeight = 25;
                    backName = "calendar_wall_landscape_b_preview_shadow.png";
                    offsetLeft = 0;
                    offsetTop = 0;
                    extraWidth = 0;
                }
            } else if (type == 25) {
                backName = "calendar_desk_68_preview_shadow.png";
                extraHeight = 190;
                offsetLeft = 0;
                extraWidth = 0;
            } else if (type == 30 || type == 31 || type == 34) {
                extraHeight = 30;
                backName = "calendar_wall_portrait_preview_shadow.png";
                offsetTop = 30;
                offsetLeft = 0;
                extraWidth = 0;
            } else if (type == 29) {
                extraHeight = 130;
                offsetTop = 130;
                backName = "calendar_wood_wall_preview_shadow.png";
                offsetLeft = 10;
            } else if (type == 33) {
                extraHeight = 30;
                backName = "calendar_mini_45_preview_shadow.png";
                offsetTop = 15;
                offsetLeft = 0;
                extraWidth = 0;
            } else {
                backName = "";
                extraHeight = 0;
                offsetLeft = 0;
                offsetTop = 0;
                extraWidth = 0;
            }

            // 미리보기는 1/4 크기로 그림
            int bitmapWidth = (int) ((extraWidth + pageWidth) * 0.25F);
            // The preview is a quarter of the padded page: a 1200 x 1800 page with extras 10 and
            // 65 gives 1210 * 0.25 = 302 by 1865 * 0.25 = 466.
            int bitmapHeight = (int) ((extraHeight + pageHeight) * 0.25F);

            Bitmap blackGradiantShadow = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_8888);

            Canvas bgCanvas = new Canvas(blackGradiantShadow);
            try {
                // The template thumbnail is read from PathConstants.TEMPLATE_DIR and drawn with
                // the second set of bounds: the page rectangle shifted by the offsets and scaled
                // by 0.25. A missing or unreadable file leaves the page area blank.
                String bgPath = PathConstants.TEMPLATE_DIR + fileName;
                InputStream is = new FileInputStream(bgPath);
                Drawable bd = new BitmapDrawable(is);
                bd.setBounds(offsetLeft, offsetTop, (int) pageWidth + offsetLeft,
                        (int) pageHeight + offsetTop);
                bd.setBounds((int) (offsetLeft * 0.25F), (int) (offsetTop * 0.25F),
                        (int) ((pageWidth + offsetLeft) * 0.25F),
                        (int) ((pageHeight + offsetTop) * 0.25F));
                bd.draw(bgCanvas);
            } catch (Exception e) {
            }

            // Slots without a photo, cloud photos whose "_.jpg" file is not yet on disk, and
            // photos that fail to decode are left empty.
            for (int idx = 0; idx < photoLocations.size(); idx++) {
                PhotoFile photoFile = (PhotoFile) photoLocations.get(idx);
                if (photoFile == null) {
                    continue;
                }
                // Cloud photos are drawn from the copy with "_.jpg" appended, the name the OK
                // click downloads to.
                if (photoFile.cloud) {
                    photoFile.path = photoFile.path + "_.jpg";
                }
                String photoPath = photoFile.path;
                if (!new File(photoPath).exists()) {
                    continue;
                }
                SlotFrame cellValue = (PhotoSlot) calendarPage.slots.get(idx);
                // fitTo sets the crop rectangle for the slot's width and height; the file is then
                // decoded through ImageUtils.decodeBitmap with 256 and the photo's rotation.
                photoFile.loadInfo();
                photoFile.fitTo(cellValue.width, cellValue.height);
                photoPath = photoFile.path;
                Bitmap bmp = ImageUtils.decodeBitmap(256, photoFile.rotation, photoPath);
                if (bmp == null) {
                    continue;
                }

                // The crop rectangle is in full-image pixels, so it is scaled by the decoded
                // bitmap's width over the image width: a 4000-pixel-wide image decoded to 256
                // gives 0.064, and a cropLeft of 500 becomes 32.
                float cropRatio = (float) bmp.getWidth() / photoFile.imageWidth();
                float cropLeftValue = photoFile.cropLeft;
                int cropLeft = (int) (cropLeftValue * cropRatio);
                float cropTopValue = photoFile.cropTop;
                int cropTop = (int) (cropTopValue * cropRatio);
                int cropWidth = (int) ((photoFile.cropRight - cropLeftValue) * cropRatio);
                int cropHeight = (int) ((photoFile.cropBottom - cropTopValue) * cropRatio);

                // The scaled crop is clamped to the bitmap, and a crop with zero width or height
                // is skipped.
                if (cropLeft < 0) {
                    cropLeft = 0;
                }
                if (cropTop < 0) {
                    cropTop = 0;
                }
                if (cropLeft + cropWidth > bmp.getWidth()) {
                    cropWidth = bmp.getWidth() - cropLeft;
                }
                if (cropTop + cropHeight > bmp.getHeight()) {
                    cropHeight = bmp.getHeight() - cropTop;
                }

                if (cropWidth == 0 || cropHeight == 0) {
                    continue;
                }

                // The crop is copied into its own bitmap, and the decoded bitmap is recycled right
                // after.
                Bitmap newImage = Bitmap.createBitmap(cropWidth, cropHeight,
                        Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(newImage);
                canvas.drawBitmap(bmp, new Rect(cropLeft, cropTop, cropLeft
                                + cropWidth,
                        cropTop + cropHeight), new Rect(0, 0,
                        cropWidth, cropHeight),
                        t);
                bmp.recycle();
                float multiplier = 0.25F;
                // 슬롯 위치에 맞춰 사진 배치
                float slotX = cellValue.x;
                // The slot rectangle is in page units; its left and top are clamped at 0, and it
                // is then shifted by the offsets and scaled by 0.25 like the template.
                int photoLeft = (int) slotX;
                float slotY = cellValue.y;
                int photoTop = (int) slotY;
                int photoRight = (int) (slotX + cellValue.width);
                int photoBottom = (int) (slotY + cellValue.height);

                if (photoLeft < 0) {
                    photoLeft = 0;
                }
                if (photoTop < 0) {
                    photoTop = 0;
                }

                if (newImage != null) {
                    Drawable imgDrawable = new BitmapDrawable(newImage);
                    imgDrawable.setBounds(
                            (int) ((photoLeft + offsetLeft) * multiplier),
                            (int) ((photoTop + offsetTop) * multiplier),
                            (int) ((photoRight + offsetLeft) * multiplier),
                            (int) ((photoBottom + offsetTop) * multiplier));
                    imgDrawable.draw(bgCanvas);
                    newImage.recycle();
                }

                // 해상도가 낮은 사진에 경고 아이콘 표시
                if (photoFile.lowResolution) {
                    // Items flagged lowResolution get a warning icon 150 page units square, about
                    // 37 pixels in the preview, centred on the slot.
                    try {
                        AssetManager assets = this.context.getAssets();
                        InputStream is = assets
                                .open("utils/low_dimension_alert.png");
                        BufferedInputStream bs = new BufferedInputStream(is);
                        Drawable bd = new BitmapDrawable(bs);
                        Bitmap b = BitmapFactory.decodeStream(
                                assets.open("utils/low_dimension_alert.png"));
                        if (b != null) {
                            int centerX = photoLeft + ((photoRight - photoLeft) / 2);
                            int centerY = photoTop + ((photoBottom - photoTop) / 2);
                            bd.setBounds(
                                    (int) ((centerX - 75 + offsetLeft) * multiplier),
                                    (int) ((centerY - 75 + offsetTop) * multiplier),
                                    (int) ((centerX + 75 + offsetLeft) * multiplier),
                                    (int) ((centerY + 75 + offsetTop) * multiplier));
                            bd.draw(bgCanvas);
                            b.recycle();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // The shadow asset is drawn last, over the whole bitmap; if it cannot be opened,
                // the error is printed and the shadow is skipped.
                InputStream is = this.context.getAssets().open("calendar/shadow/" + backName);
                Drawable bd = new BitmapDrawable(is);
                bd.setBounds(0, 0, bitmapWidth, bitmapHeight);
                bd.draw(bgCanvas);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (blackGradiantShadow != null && !blackGradiantShadow.isRecycled()) {
                imageView.setImageBitmap(blackGradiantShadow);
            }

            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Each page view is padded by MARGIN on its left and right.
            imageView.setPadding(this.MARGIN, 0, this.MARGIN, 0);
            return imageView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
    /** 격자의 한 칸(itemView)의 고름 표시를 다시 그린다 */
    public final void refreshItemView(View itemView) {
        // Invalidates the given item view, when there is one, and notifies the list adapter when
        // it exists.
        if (itemView != null) {
            itemView.invalidate();
        }
        if (this.dayAdapter != null) {
            this.dayAdapter.notifyDataSetChanged();
        }
    }

    /** 묶음으로 고를 때 고를 장수가 다 찼는지 (사진 확인 창이 닫힐 때 적는다) */
    public boolean selectionComplete;
}
