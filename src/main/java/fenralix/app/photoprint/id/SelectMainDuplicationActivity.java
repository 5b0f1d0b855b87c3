/*
 * Lets the user pick a set number of photos, either from the device gallery or from one of four
 * linked sources, in a grid grouped under date headers. indexList holds the order of photo
 * indexes, rebuildList turns it into the flat groupItems list, and refreshAdapter binds that list
 * to the RecyclerView. Picks are kept in the static SelectionStore.selected list, so they outlive
 * this screen. Each photo also carries its own selected and selectCount fields, and
 * updateGroupChecked recomputes each date group's check mark from the store. On completion, any
 * picked source photo without a local file is downloaded through ContentCopyTask before the screen
 * returns RESULT_OK.
 */
package fenralix.app.photoprint.id;

import android.app.Activity;
import android.view.ViewGroup;
import fenralix.app.R;
import fenralix.app.gallery.ImageZoomViewerDuplicationActivity;
import model.StickerPhoto;
import model.SourcePhotoList;
import app.model.SelectedItem;
import model.SelectionStore;

import app.instagram.SelectImageAdapter;
import app.instagram.RecyclerTouchListener;
import app.instagram.RecyclerScrollListener;
import app.instagram.HandlerCallback;

import app.upload.PhotoCheckDialog;
import app.upload.MessageDialog3;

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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import cart.CartHolder;

import gridlayout.SpacingDecoration;
import helpers.FileDownloader;
import fileutils.FileUtils;
import app.content.ContentCopyTask;
import app.content.BookUtils;
import app.content.PathConstants;

import fenralix.app.ViewUtils;
import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.google.GoogleSignInActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import fenralix.app.kakao.NewKaKaoLoginActivity;
import fenralix.app.newphotoframe.ActivityTask;
import fenralix.app.ixritra.ItemClickDialogListener;
import fenralix.app.photocard.DialogDismissListener;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoFolder;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.utils.HorizontalListView;

/**
 * The picker screen. sourceType decides whether indexes point into PhotoRepository.photos (value
 * 0) or into the photos of SelectionStore.sources at that position.
 */
public class SelectMainDuplicationActivity extends PhotoPrintBaseActivity implements View.OnClickListener {

    /**
     * Starting value of sortOrder, used as a position in sortLabels.
     */
    public static final int INITIAL_ORDER = 0;
    /**
     * Source codes double as positions in SelectionStore.sources and PathConstants.sourceDirs; 0
     * is reserved for the device gallery.
     */
    public final int SOURCE_KAKAO = 1;
    public final int SOURCE_GOOGLE = 2;
    public final int SOURCE_FACEBOOK = 3;
    public final int SOURCE_INSTAGRAM = 4;
    /**
     * Request code for the large viewer opened by zoomPhoto; onActivityResult reads its
     * single-pick or "gridArray" result.
     */
    public final int REQUEST_PICK = 10;
    /**
     * Login request codes; a RESULT_OK for one of them switches the screen to that source in
     * onActivityResult.
     */
    public final int REQUEST_KAKAO_LOGIN = 21;
    public final int REQUEST_GOOGLE_LOGIN = 22;
    public final int REQUEST_FACEBOOK_LOGIN = 23;
    public final int REQUEST_INSTAGRAM_LOGIN = 24;
    public RelativeLayout selectedBar;
    public RecyclerView photoRecyclerView;
    public LinearLayout albumListLayout;
    public LinearLayout bottomPanel, filterLayout, countLayout;
    public TextView titleView;
    public RelativeLayout sourceLayout;
    public SelectImageAdapter photoAdapter;
    /**
     * onCreate replaces these defaults with the IMG_COUNT, MIN_WIDTH and MIN_HEIGHT extras.
     * minWidth is checked against the shorter side and minHeight against the longer side, so a
     * 800x400 photo is tested as 400 >= 370 and 800 >= 760 and passes.
     */
    public int albumIndex, maxImageCount = 1, minWidth = 370, minHeight = 760;
    /**
     * While true, buildAlbumList auto-clicks the "all photos" row once; a FROM_QUESTION launch
     * clears it in onCreate.
     */
    public boolean firstLoad = true;
    /**
     * sourceCount bounds the sequential auto-select and is set only when folder_toggle_panel is
     * clicked.
     */
    public int sourceCount, sourceType = 0;

    public PhotoFolder selectedFolder;

    /**
     * The adapter's list of GalleryItem cells: date headers, each followed by its photo cells. A
     * header's childIndexes hold the positions of its photo cells in this same list.
     */
    public final ArrayList groupItems = new ArrayList();

    public int sortOrder = INITIAL_ORDER;

    /**
     * Items of the sort dialog opened from gallery_photo_list_layout.
     */
    public final String[] sortLabels = {"생성일 최신순", "생성일 오래된순"};

    /**
     * Order of photo indexes. For the gallery rebuildList sorts it; for a source it is filled with
     * 0..n-1. zoomPhoto passes it to the viewer as "ImageList".
     */
    public final ArrayList indexList = new ArrayList();

    /**
     * fromQuestion holds the FROM_QUESTION extra; when true, the completion click skips both count
     * checks.
     */
    public boolean fromQuestion = false, sortLocked = false;

    public final ArrayList k_all = new ArrayList();
    public final ArrayList k_list = new ArrayList();
    public final ArrayList g_all = new ArrayList();
    public final ArrayList g_list = new ArrayList();
    public final ArrayList f_all = new ArrayList();
    public final ArrayList f_list = new ArrayList();
    // 인스타그램 사진 불러오기 (MediaLoadTask 26) 가 채우는 목록들
    public String accessToken = "";
    public final int maxMediaCount = 96;
    public final ArrayList mediaUrls = new ArrayList();
    public final ArrayList imageUrls = new ArrayList();
    public final ArrayList mediaIds = new ArrayList();
    public final ArrayList imageWidths = new ArrayList();
    public final ArrayList imageHeights = new ArrayList();
    public final ArrayList imageDates = new ArrayList();

    {
        // 결과를 보관하지 않는 할당
        new Vector<>();
    }

    public final RecyclerView.LayoutParams matchWidthParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public final RecyclerView.LayoutParams zeroParams = new RecyclerView.LayoutParams(0, 0);

    /**
     * Set with pendingCount just before ActivityTask 26 starts, so that task can see which date
     * group was tapped and how many photos it holds.
     */
    public GalleryItem selectedGroup;

    /**
     * Flipped by the title click: the first click shows the album layout, the next one reopens the
     * current source.
     */
    public boolean albumListShown = false;

    /**
     * currIdx is the indexList position being examined by the sequential walk in selectPhotosFrom.
     */
    public int pendingCount = 0, currIdx = 0;

    /**
     * When true, selectPhotosFrom takes its bulk path; the auto-select click resets it to false so
     * that click always walks photo by photo.
     */
    public boolean autoSelectPending = false;

    /**
     * Each flag stays true until the first rebuildList for its source, so that source's
     * selectCount values are zeroed only once.
     */
    public boolean tr1 = true, tr2 = true, tr3 = true, tTr = true;

    /**
     * tr does the same for the gallery. first_r makes onResume skip the resume that follows
     * onCreate.
     */
    public boolean tr = true, first_r = true;

    /**
     * Holds the ALLOW_LOW extra read in onCreate.
     */
    public boolean iKa = false;

    public int imgSize = 96;

    public String tmpPath = "";

    public Boolean sortAscending = false;

    /**
     * Toggles a whole date group. groupIndex is the header's adapter position, and its photo cells
     * are taken to sit right after it. Unchecking removes every copy of each child from the store
     * and clears its counts. Checking does nothing if the selection is already full; otherwise it
     * records the group and starts ActivityTask 26.
     */
    public static void toggleGroupSelection(final SelectMainDuplicationActivity activity, final int groupIndex) {
        // 해당 그룹 전체를 토글한다
        GalleryItem tg = (GalleryItem) activity.photoAdapter.getData().get(groupIndex);
        // An empty group has nothing to toggle.
        if (tg.childIndexes.size() == 0) return;
        if (tg.checked) {
            // 이미 전체 선택된 상태 → 전체 해제
            tg.checked = false;
            PhotoItem tmpItem = null;
            StickerPhoto tmpSticker = null;
            // j runs from 1, so the children read are positions groupIndex+1 through
            // groupIndex+size.
            for (int j = 1; j <= tg.childIndexes.size(); j++) {
                int itemIdx = ((GalleryItem) activity.photoAdapter.getData().get(groupIndex + j)).photoIndex;
                SelectedItem selectedItem = new SelectedItem();
                selectedItem.source = activity.sourceType;
                if (activity.sourceType == 0) {
                    tmpItem = (PhotoItem) PhotoRepository.photos.elementAt(itemIdx);
                    selectedItem.id = tmpItem.id;
                } else {
                    tmpSticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(activity.sourceType)).photos.elementAt(itemIdx);
                    selectedItem.id = tmpSticker.id;
                }
                // A photo can sit in the store more than once, counted by selectCount. The loop
                // below looks the key up again before each removal and stops early once no copy is
                // left.
                int selectCnt = activity.sourceType == 0 ? tmpItem.selectCount : tmpSticker.selectCount;
                ArrayList selList = SelectionStore.selected;
                int i = SelectionStore.indexOf(selList, selectedItem);
                if (i >= 0) {
                    SelectedItem found = (SelectedItem) selList.get(i);
                    for (int k = 0; k < selectCnt; k++) {
                        selList = SelectionStore.selected;
                        i = SelectionStore.indexOf(selList, selectedItem);
                        if (i < 0) break;
                        found = (SelectedItem) selList.get(i);
                        SelectionStore.remove(selList, found);
                    }
                    if (found.source == 0) {
                        tmpItem.selected = false;
                        tmpItem.selectCount = 0;
                    } else {
                        tmpSticker.selectCount = 0;
                    }
                    SelectionStore.remove(SelectionStore.selected, found);
                }
            }
            activity.refreshAdapter();
        } else {
            // 전체 선택: 최대 이하일 때만 선택
            ArrayList selList = SelectionStore.selected;
            // A full selection only shows the "select N photos" message, with N = maxImageCount.
            if (selList.size() == activity.maxImageCount) {
                activity.showMessage(activity.maxImageCount + "장의 사진을 선택해 주십시오.");
                return;
            }
            if (selList.size() < activity.maxImageCount && tg.childIndexes.size() != 0) {
                activity.selectedGroup = tg;
                activity.pendingCount = tg.childIndexes.size();
                // selectedGroup and pendingCount must be set before the task starts, because the
                // task gets only the activity.
                new ActivityTask(activity, 26).execute(new Void[0]);
            }
        }
    }

    // 그룹의 체크 상태 동기화
    public final void updateGroupChecked(final int groupIndex) {
        GalleryItem group = (GalleryItem) groupItems.get(groupIndex);
        int selectedCount = 0;
        for (int childIdx = 0; childIdx < group.childIndexes.size(); childIdx++) {
            int itemIdx = ((GalleryItem) groupItems.get(((Integer) group.childIndexes.get(childIdx)).intValue())).photoIndex;
            Long id = sourceType == 0 ? ((PhotoItem) PhotoRepository.photos.elementAt(itemIdx)).id : ((StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.elementAt(itemIdx)).id;
            // Linear search of the store by id and source; pos becomes -1 when the end is reached
            // without a match.
            int pos = 0;
            while (true) {
                if (pos >= SelectionStore.selected.size()) {
                    pos = -1;
                    break;
                }
                if (((SelectedItem) SelectionStore.selected.get(pos)).id.equals(id) && ((SelectedItem) SelectionStore.selected.get(pos)).source == sourceType)
                    break;
                pos++;
            }
            if (pos >= 0) selectedCount++;
            else break;
        }
        if (selectedCount == group.childIndexes.size()) group.checked = true;
        else group.checked = false;
    }

    // photoIndex → groupIndex 변환
    public final int findGroupIndex(final int photoIndex) {
        int groupIndex = 0;
        for (int i = 0; i < groupItems.size(); i++) {
            if (((GalleryItem) groupItems.get(i)).type == 2 && (Integer) indexList.get(photoIndex) == ((GalleryItem) groupItems.get(i)).photoIndex) {
                groupIndex = i;
                break;
            }
        }
        return groupIndex;
    }

    // 정렬한 뒤 날짜 헤더와 그 아래 사진들로 목록을 다시 만든다
    public final void rebuildList(int mode) {
        groupItems.clear();
        int headerIndex = -1;
        GalleryItem header = null;
        if (sourceType == 0) {
            if (mode == 0) Collections.sort(indexList, new SortComparator(2));
            else if (mode == 1) Collections.sort(indexList, new SortComparator(3));
            String prevDate = "-1";
            String dateLabel = "";
            int prevYear = 0;
            for (int i = 0; i < indexList.size(); i++) {
                // A null enabled counts as enabled; only an explicit false hides the photo.
                if (((PhotoItem) PhotoRepository.photos.elementAt((Integer) indexList.get(i))).enabled == null || ((PhotoItem) PhotoRepository.photos.elementAt((Integer) indexList.get(i))).enabled) {
                    if (tr)
                        ((PhotoItem) PhotoRepository.photos.elementAt((Integer) indexList.get(i))).selectCount = 0; // 처음 한 번만 카운트 초기화
                    String date = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) indexList.get(i))).date;
                    // A header is emitted only when the date string differs from the previous one,
                    // so the grouping depends on indexList already being sorted by date.
                    if (!prevDate.equals(date)) {
                        dateLabel = "촬영일 없음";
                        // Empty dates and "1970.1.1" keep the no-date label. Other dates are split
                        // on dots, or on dashes when that gives fewer than three parts.
                        if (!date.equals("") && !date.equals("1970.1.1")) {
                            String[] tmpDate = date.split("\\.");
                            if (tmpDate.length < 3) {
                                tmpDate = date.split("-");
                            }
                            if (tmpDate.length >= 3) {
                                // The first three parts must be numeric, because Integer.valueOf
                                // throws on anything else.
                                int iYear = Integer.valueOf(tmpDate[0]), iMonth = Integer.valueOf(tmpDate[1]), iDay = Integer.valueOf(tmpDate[2]);
                                // FileDownloader.dayOfWeek takes its arguments as day, year,
                                // month, not in the order the string is split.
                                String wday = FileDownloader.dayOfWeek(Integer.valueOf(tmpDate[2]), Integer.valueOf(tmpDate[0]),
                                        Integer.valueOf(tmpDate[1]), "요일");
                                // The year is printed only when it changes. prevYear starts at 0,
                                // so "2023.5.1" then "2023.4.30" give "2023년 5월 1일 …" and then "4월
                                // 30일 …".
                                dateLabel = prevYear == iYear ? String.format("%d월 %d일 %s", iMonth, iDay, wday) : String.format("%d년 %d월 %d일 %s", iYear, iMonth, iDay, wday);
                                prevYear = iYear;
                            }
                        }
                        // The today and yesterday labels replace any label built above, including
                        // the one for a missing date.
                        if (date.equals(BookUtils.todayLabel()))
                            dateLabel = "오늘";
                        else if (date.equals(BookUtils.yesterdayLabel()))
                            dateLabel = "어제";
                        // 이전 헤더의 그룹 카드 체크 상태 동기화
                        if (headerIndex != -1) updateGroupChecked(headerIndex);
                        // 날짜 카드를 groupItems에 추가
                        header = new GalleryItem(0, 1, dateLabel);
                        // headerIndex keeps the new header's position so that the next date
                        // change, or the end of the loop, can sync its check mark.
                        headerIndex = FileDownloader.addItem(groupItems, header, 1);
                        prevDate = date;
                    }
                    // 섬네일 슬롯을 groupItems에 바로 추가
                    groupItems.add(new GalleryItem((Integer) indexList.get(i), dateLabel, headerIndex));
                    ((PhotoItem) PhotoRepository.photos.elementAt((Integer) indexList.get(i))).galleryIndex = groupItems.size() - 1;
                    FileDownloader.reindex(groupItems, 1, header.childIndexes);
                }
            }
            // The last group is never followed by a date change, so it is synced here.
            if (headerIndex != -1) updateGroupChecked(headerIndex);
            // From now on, gallery rebuilds keep the existing selectCount values.
            tr = false;
        } else {
            // Sources get no headers or sorting. selectCount is reset by list position i, which
            // lines up with indexList because every caller fills it with 0..n-1.
            for (int i = 0; i < indexList.size(); i++) {
                if (tr1 && sourceType == SOURCE_KAKAO)
                    ((StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.get(i)).selectCount = 0;
                else if (tr2 && sourceType == SOURCE_GOOGLE)
                    ((StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.get(i)).selectCount = 0;
                else if (tr3 && sourceType == SOURCE_FACEBOOK)
                    ((StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.get(i)).selectCount = 0;
                else if (tTr && sourceType == SOURCE_INSTAGRAM)
                    ((StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.get(i)).selectCount = 0;
                // Source cells are built with type 2, which findGroupIndex matches.
                groupItems.add(new GalleryItem((Integer) indexList.get(i), 2, ""));
            }
            if (sourceType == SOURCE_KAKAO) tr1 = false;
            else if (sourceType == SOURCE_GOOGLE) tr2 = false;
            else if (sourceType == SOURCE_FACEBOOK) tr3 = false;
            else if (sourceType == SOURCE_INSTAGRAM) tTr = false;
        }
        refreshAdapter();
    }

    // 선택 완료
    public final void finishWithSelection(PhotoFile tmpSelFile) {
        ArrayList urls = new ArrayList();
        ArrayList destPaths = new ArrayList();
        for (int i = 0; i < SelectionStore.selected.size(); i++) {
            SelectedItem tmpSelItem = (SelectedItem) SelectionStore.selected.get(i);
            if (tmpSelItem.source != 0) {
                StickerPhoto tmpPhoto = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(tmpSelItem.source)).photos.elementAt(tmpSelItem.id.intValue());
                // Local copies of source photos live at sourceDirs[source] + fileName; gallery
                // picks are skipped because they already have a path.
                File tmpFile = new File(PathConstants.sourceDirs[tmpSelItem.source] + tmpPhoto.fileName);
                if (!FileUtils.exists(tmpFile)) {
                    FileDownloader.collectMissing(FileDownloader.buildPath(tmpPhoto.url, urls).append(PathConstants.sourceDirs[tmpSelItem.source]), tmpPhoto.fileName, destPaths);
                }
            }
        }
        // urls is filled only through the FileDownloader helpers above, so a non-empty list means
        // some picked file still has to be fetched.
        if (urls.size() > 0) {
            ContentCopyTask task = new ContentCopyTask(this);
            task.urls = urls;
            task.destPaths = destPaths;
            task.listener = tmpSelFile;
            task.execute(new Void[0]);
            return;
        }
        Intent resIntent = new Intent();
        resIntent.putExtra("SelFile", tmpSelFile);
        setResult(Activity.RESULT_OK, resIntent);
        finish();
    }

    // 순차 자동 선택
    public final void selectPhotosFrom(int currentPhotoIndex) {
        currIdx = currentPhotoIndex;
        if (currentPhotoIndex < sourceCount && SelectionStore.selected.size() < maxImageCount) {
            // Bulk path: scans every item in one pass, skipping photos that are already picked or
            // fail the checks, and stops when the store is full.
            if (autoSelectPending) {
                int maxItems;
                if (sourceType != 0) {
                    maxItems = ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).count;
                } else if (albumIndex < 0) {
                    // albumIndex below 0 means "all photos"; otherwise only that album's size
                    // bounds the scan.
                    maxItems = PhotoRepository.photos.size();
                } else {
                    maxItems = PhotoRepository.folderSize(albumIndex);
                }
                for (int i = 0; i < maxItems; i++) {
                    if (SelectionStore.selected.size() >= maxImageCount)
                        break;
                    String maxItems_s; // extension
                    Long id;
                    long fileSizel;
                    SelectedItem tmpSelItem = new SelectedItem();
                    PhotoItem tmpPhoto = null;
                    StickerPhoto tmpSticker = null;
                    int tmpWidth = 0, tmpHeight = 0;
                    if (sourceType == 0) {
                        tmpPhoto = (PhotoItem) PhotoRepository.photos.elementAt((Integer) indexList.get(i));
                        tmpWidth = tmpPhoto.width;
                        tmpHeight = tmpPhoto.height;
                        tmpSelItem.source = 0;
                        id = tmpPhoto.id;
                        tmpSelItem.id = id;
                        maxItems_s = tmpPhoto.extension;
                        fileSizel = tmpPhoto.fileSize;
                    } else {
                        tmpSticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.get(i);
                        tmpWidth = tmpSticker.width;
                        tmpHeight = tmpSticker.height;
                        tmpSelItem.source = sourceType;
                        id = tmpSticker.id;
                        tmpSelItem.id = id;
                        maxItems_s = tmpSticker.extension;
                        // Source photos are given exactly the size limit, so the file-size check
                        // always passes for them.
                        fileSizel = 31457280L;
                    }
                    // 중복 선택 체크
                    if (!SelectionStore.contains(SelectionStore.selected, tmpSelItem)) {
                        int imgW = tmpWidth, imgH = tmpHeight;
                        // Sides are swapped so that imgW is the shorter one, which makes the
                        // checks ignore orientation.
                        if (imgW > imgH) {
                            imgW = tmpHeight;
                            imgH = tmpWidth;
                        }
                        if (!(imgW >= minWidth && imgH >= minHeight && (maxItems_s.toLowerCase().equals("jpg") || maxItems_s.toLowerCase().equals("jpeg") || maxItems_s.toLowerCase().equals("png") || maxItems_s.toLowerCase().equals("heic") || maxItems_s.toLowerCase().equals("heif")) && imgW <= 13000 && imgH <= 13000 && fileSizel <= 31457280L))
                            ; // 조건 미충족 → 무시
                        else {
                            // the viewer knows a pick by photoId and sourceType, the setting screen by index, as the viewer's own pick writes them
                            tmpSelItem.photoId = tmpSelItem.index = tmpSelItem.id;
                            tmpSelItem.sourceType = tmpSelItem.source;
                            SelectionStore.selected.add(tmpSelItem);
                            if (sourceType == 0) {
                                tmpPhoto.selected = true;
                                tmpPhoto.selectCount = tmpPhoto.selectCount + 1;
                            } else {
                                tmpSticker.selectCount = tmpSticker.selectCount + 1;
                            }
                        }
                    }
                    // Runs for every scanned photo, whether or not it was added, so each touched
                    // group's check mark matches the store.
                    GalleryItem tmpGroup = (GalleryItem) groupItems.get(findGroupIndex(i));
                    updateGroupChecked(tmpGroup.headerIndex);
                }
                refreshAdapter();
                refreshAdapter();
                updateCountHeader();
                // Cleared so the next call walks one photo at a time again.
                autoSelectPending = false;
                return;
            }
            // Sequential path: checks only the photo at currIdx, then recurses with currIdx + 1
            // when that photo was added or was already picked.
            SelectedItem tmpSelItem = new SelectedItem();
            PhotoItem tmpPhoto = null;
            StickerPhoto tmpSticker = null;
            String ext = ""; // extension
            String imgPath;
            Long id;
            long fileSizel;
            int tmpWidth = 0, tmpHeight = 0;
            if (sourceType == 0) {
                tmpPhoto = (PhotoItem) PhotoRepository.photos.elementAt((Integer) indexList.get(currIdx));
                tmpSelItem.source = 0;
                id = tmpPhoto.id;
                tmpSelItem.id = id;
                // Gallery photos whose size is still unknown have it read here, together with
                // their orientation, before the check.
                if (tmpPhoto.width == 0 || tmpPhoto.height == 0) {
                    tmpPhoto.readSize();
                    tmpPhoto.orientation = BookUtils.orientationOf(tmpPhoto.path);
                }
                tmpWidth = tmpPhoto.width;
                tmpHeight = tmpPhoto.height;
                ext = tmpPhoto.extension;
                imgPath = tmpPhoto.path;
                fileSizel = tmpPhoto.fileSize;
            } else {
                tmpSticker = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.get(currIdx);
                id = tmpSticker.id;
                tmpSelItem.id = id;
                tmpSelItem.source = sourceType;
                tmpWidth = tmpSticker.width;
                tmpHeight = tmpSticker.height;
                ext = tmpSticker.extension;
                imgPath = PathConstants.sourceDirs[tmpSelItem.source] + tmpSticker.fileName;
                fileSizel = 31457280L;
            }
            PhotoCheckDialog dlg = new PhotoCheckDialog(this);
            if (tmpSelItem.source == 0) dlg.local = false;
            else dlg.local = true;
            // 중복 선택 체크
            if (!SelectionStore.contains(SelectionStore.selected, tmpSelItem)) {
                int imgW = tmpWidth, imgH = tmpHeight;
                if (imgW > imgH) {
                    imgW = tmpHeight;
                    imgH = tmpWidth;
                }
                // The first failing check picks the reason, so a 300x300 "gif" is reported as
                // "PNG", not "LOW".
                if (!ext.toLowerCase().equals("jpg") && !ext.toLowerCase().equals("jpeg") && !ext.toLowerCase().equals("png") && !ext.toLowerCase().equals("heic") && !ext.toLowerCase().equals("heif")) {
                    dlg.paths.add(imgPath);
                    dlg.reasons.add("PNG");
                } else if (imgW < minWidth || imgH < minHeight) {
                    dlg.paths.add(imgPath);
                    dlg.reasons.add("LOW");
                } else if (imgW > 13000 || imgH > 13000) {
                    dlg.paths.add(imgPath);
                    dlg.reasons.add("HIGH");
                } else if (fileSizel > 31457280L) {
                    dlg.paths.add(imgPath);
                    dlg.reasons.add("SIZE");
                } else {
                    if (tmpSelItem.source == 0) {
                        tmpPhoto.selected = true;
                        tmpPhoto.selectCount = tmpPhoto.selectCount + 1;
                    } else {
                        tmpSticker.selectCount = tmpSticker.selectCount + 1;
                    }
                    tmpSelItem.photoId = tmpSelItem.index = tmpSelItem.id;
                    tmpSelItem.sourceType = tmpSelItem.source;
                    SelectionStore.selected.add(tmpSelItem);
                    GalleryItem photoGroup = (GalleryItem) groupItems.get(findGroupIndex(currIdx));
                    updateGroupChecked(photoGroup.headerIndex);
                    // Recursion depth can reach sourceCount, one frame for each photo added or
                    // skipped in a row.
                    currIdx = currIdx + 1;
                    if (currIdx >= sourceCount || SelectionStore.selected.size() >= maxImageCount) {
                        autoSelectPending = false;
                        updateCountHeader();
                        refreshAdapter();
                        return;
                    } else selectPhotosFrom(currIdx);
                }
            } else {
                // Already-picked photos are skipped without a dialog; the walk goes on to the next
                // index.
                currIdx = currIdx + 1;
                if (currIdx >= sourceCount || SelectionStore.selected.size() >= maxImageCount) {
                    autoSelectPending = false;
                    updateCountHeader();
                    refreshAdapter();
                    return;
                } else {
                    GalleryItem photoGroup = (GalleryItem) groupItems.get(findGroupIndex(currIdx - 1));
                    updateGroupChecked(photoGroup.headerIndex);
                    selectPhotosFrom(currIdx);
                }
            }
            // Reached when the photo at this frame failed a check, and also after a recursive call
            // returns; paths holds only this frame's photo, if any.
            if (dlg.paths.size() > 0) {
                dlg.show();
                dlg.setOnDismissListener(new DialogDismissListener(this, 7));
            }
            return;
        }
        refreshAdapter();
        updateCountHeader();
    }

    // 어댑터 갱신 및 선택 개수 갱신
    /**
     * A photo tap (RecyclerTouchListener 20) when one photo is asked: opens it large in the duplication viewer, where
     * it is picked, for request 10 (its "gridArray" return is read there).
     */
    public static void zoomPhoto(SelectMainDuplicationActivity activity, int position) {
        Intent intent = new Intent(activity, ImageZoomViewerDuplicationActivity.class);
        intent.putExtra("ImageList", activity.indexList);
        // "Sel" is the photo index stored in the tapped cell, not the adapter position.
        intent.putExtra("Sel", ((GalleryItem) activity.groupItems.get(position)).photoIndex);
        intent.putExtra("FromSNS", activity.sourceType);
        intent.putExtra("IMG_COUNT", activity.maxImageCount);
        intent.putExtra("MIN_WIDTH", activity.minWidth);
        intent.putExtra("MIN_HEIGHT", activity.minHeight);
        activity.startActivityForResult(intent, activity.REQUEST_PICK);
    }

    /**
     * The first call builds the adapter over groupItems itself and attaches the touch listener,
     * decoration and scroll listener, so they are added only once. Later calls just notify, which
     * is enough because rebuildList changes groupItems in place. The count header is refreshed
     * either way.
     */
    public final void refreshAdapter() {
        if (photoAdapter == null) {
            photoAdapter = new SelectImageAdapter(this, groupItems, 20);
            com.google.android.gms.internal.ads.c_2.s(photoRecyclerView, 3);
            photoRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 20));
            CartHolder holder = new CartHolder(this, 11);
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.space = -1;
            decoration.holder = holder;
            decoration.orientation = 1;
            photoRecyclerView.addItemDecoration(decoration);
            photoRecyclerView.setAdapter(photoAdapter);
            photoRecyclerView.addOnScrollListener(new RecyclerScrollListener(this, 22));
        } else {
            photoAdapter.notifyDataSetChanged();
        }
        updateCountHeader();
    }

    /**
     * Does nothing if the layout has no tv_selected_count or the store is null. Builds a
     * font-tagged count label against maxImageCount, creates the selected-photo strip adapter on
     * first use, notifies it, and posts HandlerCallback 19 with the strip view after 300 ms.
     */
    public final void updateCountHeader() {
        HorizontalListView tmpList = (HorizontalListView) this.findViewById(R.id.list_view);
        if (findViewById(R.id.tv_selected_count) == null) return;
        if (SelectionStore.selected == null) return;
        TextView tmpCount = (TextView) findViewById(R.id.tv_selected_count);
        StringBuilder strBuf = new StringBuilder();
        strBuf.append("<font color='#ffc73c'>");
        FileDownloader.appendNames(SelectionStore.selected, strBuf, "</font>장 / <font color='#ffffff'>");
        FileDownloader.setCountLabel(strBuf, maxImageCount, "</font>장", tmpCount);
        if (selectedPhotoAdapter == null) {
            selectedPhotoAdapter = new SelectedPhotoAdapter(this, new DuplicationSelectClickListener(this, 1), displayOptions, imageLoader);
            tmpList.setAdapter(selectedPhotoAdapter);
        }
        selectedPhotoAdapter.notifyDataSetChanged();
        Handler handle = new Handler(new HandlerCallback(this, tmpList, 19));
        handle.sendEmptyMessageDelayed(0, 300L);
    }

    /**
     * reqC is the request code and resC the result code; -1 is Activity.RESULT_OK.
     */
    @Override
    public final void onActivityResult(int reqC, int resC, Intent data) {
        // A cancelled or failed login only refreshes the grid and leaves sourceType unchanged.
        if (resC != -1) {
            if (reqC == REQUEST_KAKAO_LOGIN) {
                refreshAdapter();
            } else if (reqC == REQUEST_GOOGLE_LOGIN) {
                refreshAdapter();
            } else if (reqC == REQUEST_FACEBOOK_LOGIN) {
                refreshAdapter();

            } else if (reqC == REQUEST_INSTAGRAM_LOGIN) {
                refreshAdapter();
            }
        } else if (reqC == REQUEST_PICK) {
            // In single-pick mode a pick made in the viewer ends the screen at once: the chosen
            // photo becomes a PhotoFile and goes through finishWithSelection.
            if (maxImageCount == 1 && SelectionStore.selected.size() == 1) {
                SelectedItem photo = (SelectedItem) SelectionStore.selected.get(0);
                PhotoFile tmpSelFile = new PhotoFile();
                if (photo.source == 0) {
                    PhotoItem tmpPhoto = PhotoRepository.findPhoto(photo.id);
                    if (tmpPhoto.path != null) tmpSelFile.path = tmpPhoto.path;
                    tmpSelFile.id = tmpPhoto.id;

                } else {
                    StickerPhoto tmpPhoto = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(photo.source)).photos.elementAt(photo.id.intValue());
                    String path = PathConstants.sourceDirs[photo.source] + tmpPhoto.fileName;
                    if (path != null) tmpSelFile.path = path;
                    tmpSelFile.id = tmpPhoto.id;
                }
                // prepare runs before finishWithSelection, whether that method finishes the screen
                // or starts a download.
                tmpSelFile.prepare();
                finishWithSelection(tmpSelFile);
                return;
            }
            refreshAdapter();
            // The viewer must return data carrying "gridArray", a list of adapter positions; each
            // position's group is re-synced.
            ArrayList tCheckedIdx = (ArrayList) data.getSerializableExtra("gridArray");
            for (int i = 0; i < tCheckedIdx.size(); i++) {
                GalleryItem tmpGi = (GalleryItem) photoAdapter.getData().get(((Integer) tCheckedIdx.get(i)).intValue());
                updateGroupChecked(tmpGi.headerIndex);
            }
        } else if (reqC == REQUEST_KAKAO_LOGIN) {
            sourceType = SOURCE_KAKAO;
            titleView.setText("카카오스토리");
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            sourceLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            selectedBar.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            indexList.clear();
            for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++) {
                indexList.add(i);
            }
            rebuildList(0);
            refreshAdapter();
        } else if (reqC == REQUEST_GOOGLE_LOGIN) {
            sourceType = SOURCE_GOOGLE;
            titleView.setText("구글드라이브");
            sourceLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            selectedBar.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            filterLayout.setVisibility(View.GONE);
            indexList.clear();
            for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++) {
                indexList.add(i);
            }
            rebuildList(0);
            refreshAdapter();
        } else if (reqC == REQUEST_FACEBOOK_LOGIN) {
            sourceType = SOURCE_FACEBOOK;
            titleView.setText("페이스북");
            sourceLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            selectedBar.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            filterLayout.setVisibility(View.GONE);
            indexList.clear();
            for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++) {
                indexList.add(i);
            }
            rebuildList(0);
            refreshAdapter();
        } else if (reqC == REQUEST_INSTAGRAM_LOGIN) {
            sourceType = SOURCE_INSTAGRAM;
            titleView.setText("인스타그램");
            sourceLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            selectedBar.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            filterLayout.setVisibility(View.GONE);
            indexList.clear();
            for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++) {
                indexList.add(i);
            }
            rebuildList(0);
            refreshAdapter();
        }
    }

    @Override
    public final void onBackPressed() {
        // The static store is left as it is, so picks made here are still there for the next
        // launch.
        setResult(Activity.RESULT_CANCELED);
        finish();
        // Turns off the activity transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.backButton) { // 뒤로
            onBackPressed();
        } else if (vid == R.id.gallery_photo_list_layout) { // 정렬
            // The second argument is a dialog theme id; the chosen position goes to
            // ItemClickDialogListener 5 with this activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
            builder.setTitle("정렬방식선택");
            builder.setItems(sortLabels, new ItemClickDialogListener(5, this));
            builder.create().show();
        } else if (vid == R.id.tv_title || vid == R.id.btn_title_folder) { // 앨범 목록 열기/닫기
            // The first click shows the album layout with the filter bar. The second click reopens
            // the current source by calling this method again with that source's button.
            if (!albumListShown) {
                titleView.setText("모든 사진");
                ImageView iFolder = (ImageView) findViewById(R.id.gallery_tab_select_icon);
                iFolder.setImageResource(R.drawable.btn_folder_close);
                selectedBar.setVisibility(View.VISIBLE);
                sourceLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                albumListShown = true;
            } else {
                albumListShown = false;
                if (sourceType == 0) {
                    buildAlbumList();
                } else if (sourceType == SOURCE_KAKAO) {
                    onClick(findViewById(R.id.btn_source_kakao));
                } else if (sourceType == SOURCE_GOOGLE) {
                    onClick(findViewById(R.id.btn_source_google));
                } else if (sourceType == SOURCE_FACEBOOK) {
                    onClick(findViewById(R.id.btn_source_facebook));
                } else if (sourceType == SOURCE_INSTAGRAM) {
                    onClick(findViewById(R.id.btn_source_instagram));
                }
            }
        } else if (vid == R.id.btn_source_kakao) { // 카카오스토리
            albumListShown = false;
            // A source with a count of 0 needs a login first; its RESULT_OK comes back to
            // onActivityResult, which finishes the switch.
            if (((SourcePhotoList) SelectionStore.sources.elementAt(SOURCE_KAKAO)).count == 0) {
                startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), REQUEST_KAKAO_LOGIN);
                overridePendingTransition(0, 0);
                return;
            }
            sourceType = SOURCE_KAKAO;
            titleView.setText("카카오스토리");
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            sourceLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            selectedBar.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            // indexList is refilled with 0..n-1 for the source before rebuildList builds a flat
            // list.
            indexList.clear();
            for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++) {
                indexList.add(i);
            }
            rebuildList(0);
        } else if (vid == R.id.btn_source_google) { // 구글드라이브
            albumListShown = false;
            if (((SourcePhotoList) SelectionStore.sources.elementAt(SOURCE_GOOGLE)).count == 0) {
                startActivityForResult(new Intent(this, GoogleSignInActivity.class), REQUEST_GOOGLE_LOGIN);
                overridePendingTransition(0, 0);
                return;
            }
            sourceType = SOURCE_GOOGLE;
            titleView.setText("구글드라이브");
            sourceLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            selectedBar.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            filterLayout.setVisibility(View.GONE);
            indexList.clear();
            for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++) {
                indexList.add(i);
            }
            rebuildList(0);
        } else if (vid == R.id.btn_source_facebook) { // 페이스북
            albumListShown = false;
            if (((SourcePhotoList) SelectionStore.sources.elementAt(SOURCE_FACEBOOK)).count == 0) {
                startActivityForResult(new Intent(this, FacebookLoginActivity.class), REQUEST_FACEBOOK_LOGIN);
                overridePendingTransition(0, 0);
                return;
            }
            sourceType = SOURCE_FACEBOOK;
            titleView.setText("페이스북");
            sourceLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            selectedBar.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            filterLayout.setVisibility(View.GONE);
            indexList.clear();
            for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++) {
                indexList.add(i);
            }
            rebuildList(0);
        } else if (vid == R.id.btn_source_instagram) { // 인스타그램
            albumListShown = false;
            if (((SourcePhotoList) SelectionStore.sources.elementAt(SOURCE_INSTAGRAM)).count == 0) {
                startActivityForResult(new Intent(this, InstagramLoginActivity.class), REQUEST_INSTAGRAM_LOGIN);
                overridePendingTransition(0, 0);
                return;
            }
            sourceType = SOURCE_INSTAGRAM;
            titleView.setText("인스타그램");
            sourceLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
            selectedBar.setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
            filterLayout.setVisibility(View.GONE);
            indexList.clear();
            for (int i = 0; i < ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).photos.size(); i++) {
                indexList.add(i);
            }
            rebuildList(0);
        } else if (vid == R.id.folder_toggle_panel) { // 자동 선택
            // Sets the walk bound to the current source's size, the current album's size, or the
            // whole gallery when albumIndex is below 0. It then starts the sequential walk from
            // index 0.
            sourceCount = sourceType != 0 ? ((SourcePhotoList) SelectionStore.sources.elementAt(sourceType)).count : (albumIndex >= 0 ? PhotoRepository.folderSize(albumIndex) : PhotoRepository.photos.size());
            autoSelectPending = false;
            selectPhotosFrom(0);
        } else if (vid == R.id.btn_all_clear) { // 선택 해제
            // The per-photo flags are cleared first, because clearing the store would lose the
            // keys needed to find those photos.
            Iterator it = SelectionStore.selected.iterator();
            while (it.hasNext()) {
                SelectedItem photo = (SelectedItem) it.next();
                if (photo.source == 0) {
                    PhotoItem tmpPhoto = PhotoRepository.findPhoto(photo.id);
                    tmpPhoto.selected = false;
                    tmpPhoto.selectCount = 0;
                } else {
                    StickerPhoto tmpPhoto = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(photo.source)).photos.elementAt(photo.id.intValue());
                    tmpPhoto.selectCount = 0;
                }
            }
            for (int i = 0; i < groupItems.size(); i++) {
                GalleryItem tmpGroup = (GalleryItem) groupItems.get(i);
                if (tmpGroup.checked) {
                    tmpGroup.checked = false;
                }
            }
            SelectionStore.selected.clear();
            refreshAdapter();
        } else if (vid == R.id.sort_button_panel) { // 선택 완료
            // Unless launched with FROM_QUESTION, completion needs exactly maxImageCount picks,
            // with a separate message for none at all.
            if (!fromQuestion && SelectionStore.selected.size() == 0) {
                MessageDialog3 dlg = new MessageDialog3(this, "사진을 선택해 주십시오.", 1);
                dlg.show();
                return;
            }
            if (!fromQuestion && SelectionStore.selected.size() != maxImageCount) {
                MessageDialog3 dlg = new MessageDialog3(this, FileDownloader.formatCount(new StringBuilder(), maxImageCount, "장을 선택해 주십시오."), 1);
                dlg.show();
                return;
            }
            ArrayList urls = new ArrayList();
            ArrayList destPaths = new ArrayList();
            for (int i = 0; i < SelectionStore.selected.size(); i++) {
                SelectedItem photo = (SelectedItem) SelectionStore.selected.get(i);
                if (photo.source != 0) {
                    StickerPhoto tmpPhoto = (StickerPhoto) ((SourcePhotoList) SelectionStore.sources.elementAt(photo.source)).photos.elementAt(photo.id.intValue());
                    File tmpFile = new File(PathConstants.sourceDirs[photo.source] + tmpPhoto.fileName);
                    if (!FileUtils.exists(tmpFile)) {
                        FileDownloader.collectMissing(FileDownloader.buildPath(tmpPhoto.url, urls).append(PathConstants.sourceDirs[photo.source]), tmpPhoto.fileName, destPaths);
                    }
                }
            }
            // Unlike finishWithSelection, this task gets no listener, and the screen stays open
            // while files are missing.
            if (urls.size() > 0) {
                ContentCopyTask task = new ContentCopyTask(this);
                task.urls = urls;
                task.destPaths = destPaths;
                task.execute(new Void[0]);
                return;
            }
            // The multi-pick result carries no extras; the caller reads the picks from the static
            // store.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bd) {
        super.onCreate(bd);
        setContentView(R.layout.activity_select_image_single);
        // Each extra keeps the field's default when it is absent.
        maxImageCount = getIntent().getIntExtra("IMG_COUNT", maxImageCount);
        minWidth = getIntent().getIntExtra("MIN_WIDTH", minWidth);
        minHeight = getIntent().getIntExtra("MIN_HEIGHT", minHeight);
        fromQuestion = getIntent().getBooleanExtra("FROM_QUESTION", false);
        iKa = getIntent().getBooleanExtra("ALLOW_LOW", false);
        // A single-pick launch starts from an empty store, so a stale pick cannot end the screen
        // at once.
        if (maxImageCount == 1) {
            SelectionStore.selected.clear();
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        albumListLayout = (LinearLayout) findViewById(R.id.ll_page_container);
        bottomPanel = (LinearLayout) findViewById(R.id.import_progress_layout);
        filterLayout = (LinearLayout) findViewById(R.id.selected_photos_layout);
        countLayout = (LinearLayout) findViewById(R.id.photo_grid_layout);
        LinearLayout countHeader = (LinearLayout) findViewById(R.id.actions_layout);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.photo_list_layout);
        ScrollView folderLayout = (ScrollView) findViewById(R.id.sv);
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        selectedBar = (RelativeLayout) findViewById(R.id.group_panel);
        photoRecyclerView = (RecyclerView) findViewById(R.id.group_recycler_view);
        sourceLayout = (RelativeLayout) findViewById(R.id.album_layout);
        sourceLayout.setVisibility(View.GONE);
        findViewById(R.id.preview_layout).setVisibility(View.GONE);
        findViewById(R.id.view_toggle_button).setVisibility(View.GONE);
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
        // Single-pick mode has no completion button; a pick in the viewer ends the screen through
        // onActivityResult.
        if (maxImageCount == 1) {
            findViewById(R.id.sort_button_panel).setVisibility(View.GONE);
            countLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.sort_button_panel).setVisibility(View.VISIBLE);
        }
        if (PhotoRepository.allPhotos.size() > 0) {
            titleView.setText("모든 사진");
        }
        // Creates the adapter over the still-empty groupItems, so later rebuilds only need to
        // notify.
        refreshAdapter();
        if (fromQuestion) firstLoad = false;
        filterLayout.setVisibility(View.GONE);
        selectedBar.setVisibility(View.GONE);
        sourceLayout.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        findViewById(R.id.folder_toggle_panel).setVisibility(View.GONE);
        // The first data load is deferred 50 ms to DuplicationHandlerCallback 1 through
        // startHandler.
        startHandler.sendEmptyMessageDelayed(0, 50L);
    }

    /**
     * Field initializers run when the activity is constructed, so this handler already exists when
     * onCreate posts to it.
     */
    public final Handler startHandler = new Handler(new DuplicationHandlerCallback(this, 1));

    public final Handler resultHandler = new Handler(new DuplicationHandlerCallback(this, 0));

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume follows onCreate, whose delayed start message does the loading, so only
        // later resumes rebuild the album list.
        if (first_r) {
            first_r = false;
        } else if (checkPermission()) {
            buildAlbumList();
        }
    }

    /**
     * Rebuilds the album rows: row 0 is "all photos", tagged -1, and rows 1..n hold
     * PhotoRepository.folders, tagged with each folder's index. The row matching the current
     * album, or row 0 on first load or when albumIndex is below 0, is clicked programmatically so
     * that its photos load.
     */
    public final void buildAlbumList() {
        albumListLayout.removeAllViews();
        int i = 0;
        int folderCount = PhotoRepository.folders.size();
        LayoutInflater inf = LayoutInflater.from(this);
        for (i = 0; i < folderCount + 1; i++) {
            View sourceItem = inf.inflate(R.layout.layout_folder_item_view, null);
            int idx = -1;
            if (i == 0) {
                ((TextView) sourceItem.findViewById(R.id.tv_folder_name)).setText("모든 사진");
                FileDownloader.setPhotoCount(PhotoRepository.photos, new StringBuilder(), "장", (TextView) sourceItem.findViewById(R.id.photo_count_text));
                if (PhotoRepository.folders.size() > 0) {
                    // The "all photos" row uses the first folder's cover photo.
                    PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    try {
                        // Exceptions from cover loading are dropped and OutOfMemoryError is only
                        // printed, so a bad cover leaves the row without an image.
                        imageLoader.displayImage("file://" + PhotoRepository.findPhoto(folder.coverPhotoId).path, (ImageView) sourceItem.findViewById(R.id.iv_folder_cover), displayOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError ce) {
                        ce.printStackTrace();
                    }
                }
            } else {
                PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                idx = folder.index;
                ((TextView) sourceItem.findViewById(R.id.tv_folder_name)).setText(folder.title);
                ViewUtils.setCountText(new StringBuilder(), folder.photoCount, "장", (TextView) sourceItem.findViewById(R.id.photo_count_text));
                try {
                    imageLoader.displayImage("file://" + PhotoRepository.findPhoto(folder.coverPhotoId).path, (ImageView) sourceItem.findViewById(R.id.iv_folder_cover), displayOptions);
                } catch (Exception e) {
                } catch (OutOfMemoryError ce) {
                    ce.printStackTrace();
                }
            }
            // The tag carries the album index that click listener 2 reads; -1 stands for all
            // photos.
            sourceItem.setTag(Integer.valueOf(idx));
            sourceItem.setOnClickListener(new DuplicationSelectClickListener(this, 2));
            ViewUtils.bindThumb(idx, R.id.iv_folder_cover, sourceItem.findViewById(R.id.iv_folder_cover), sourceItem).setOnClickListener(new DuplicationSelectClickListener(this, 0));
            // firstLoad is cleared here, so on later rebuilds only the row whose tag equals
            // albumIndex is re-clicked.
            if ((firstLoad || albumIndex < 0) && i == 0) {
                sourceItem.callOnClick();
                firstLoad = false;
            } else {
                if (idx == albumIndex) {
                    sourceItem.callOnClick();
                }
            }
            // The last row has its divider hidden.
            if (i == folderCount) {
                sourceItem.findViewById(R.id.folder_divider).setVisibility(View.GONE);
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            albumListLayout.addView(sourceItem, -1, -2);
        }
    }

}
