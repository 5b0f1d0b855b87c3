/*
 * Runs the photo-picking screen for a diagonal frame product, where the user must fill exactly
 * requiredPhotoCount slots from the phone gallery or from one of four remote sources. onCreate
 * works out one pixel size per slot from the product's template and sets up page 0 of selectStatus
 * and pageSizeList. The folder rows and source buttons fill photoIds, and buildPhotoGroups turns
 * photoIds into folderItems for the adapter. Taps, group toggles and selectPhotos record choices
 * in the shared SelectionStore.selectedItems and mark slots in selectStatus, then redraw through
 * refreshAdapter, updatePreview and refreshSelectedView. finishSelection either downloads remote
 * files that are not on disk yet or opens DiagonalEditActivity with the slot-ordered PhotoFile
 * list.
 */
package fenralix.app.diagonal;

import android.view.ViewGroup;
import app.model.PhotoItem2;
import app.model.PhotoGroup;
import app.model.SelectedItem;
import model.SelectionStore;

import sorting.SortComparator;

import app.instagram.ActivityTask;
import app.instagram.CheckChangeListener;
import app.instagram.DialogClickListener;
import app.instagram.ItemClickListener;
import app.instagram.LoadPhotosTask;
import app.instagram.PageLayout;
import app.instagram.PageSize;
import app.instagram.RecyclerScrollListener;
import app.instagram.RecyclerTouchListener;
import app.instagram.HandlerCallback;
import app.instagram.SelectCallback;
import app.instagram.SelectImageAdapter;
import app.instagram.SortDialogListener;
import app.instagram.ImageLoadTask;
import app.instagram.CardProductInfo;
import app.instagram.ConfigDownloader;

import app.upload.ConfirmDialog;
import app.upload.MessageDialog2;
import app.upload.PhotoCheckDialog;

import cache.CacheHolder;

import app.content.PathConstants;
import app.content.BookUtils;
import app.content.ImageUtils;

import fileutils.FileUtils;
import helpers.FileDownloader;
import gridlayout.SpacingDecoration;

import android.app.AlertDialog;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import fenralix.app.R;
import fenralix.app.ViewUtils;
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

public class DiagonalSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {
    /**
     * Static and shared: onCreate reads its page width, page height and pageSizes to size the
     * slots, and updatePreview draws the preview with it, so it must be set before this activity
     * is created.
     */
    public static PageLayout pageLayout;

    public LinearLayout folderContainer;
    public LinearLayout loadingLayout;
    public LinearLayout categoryLayout;
    public LinearLayout gridLayout;
    public TextView titleText;
    public RelativeLayout allPhotosLayout;
    public RecyclerView photoRecyclerView;
    public RelativeLayout toolbarLayout;
    public SelectImageAdapter photoListAdapter;   // 포토리스트
    /**
     * Upper bound for currentPhotoIndex when selectPhotos walks the list; the auto-select button
     * and auto-fill mode set it from the remote group's count, the whole gallery size, or the
     * count of the chosen folder.
     */
    public int photoCount;
    /**
     * A negative value means every photo; populateFolders tags the all-photos row with -1 and
     * compares real rows by folderId.
     */
    public int selectedFolderIndex;                  // 폴더 인덱스
    public ImageView previewImage;
    public PhotoFolder selectedFolder;
    /**
     * Read from the DiagonalFrame extra in onCreate; its template id, direction and layout drive
     * slot sizing and the preview, and finishSelection appends the chosen PhotoFiles to it before
     * handing it on.
     */
    public CardProductInfo productInfo;              // 포토에게 넘기는 정보
    public RelativeLayout gridView;
    public RelativeLayout viewToggleButton;
    /**
     * Comes from productInfo.photoCount; it is the slot count of page 0 and the size
     * SelectionStore.selectedItems must reach before confirm works. A value of 1 hides the preview
     * panes and the confirm button.
     */
    public int requiredPhotoCount;                // 추가 필요수
    /**
     * Set by toggleGroupSelection together with addCount just before LoadPhotosTask mode 3 starts,
     * so that task can see which group to add.
     */
    public GalleryItem pendingGroup;
    /**
     * Source numbers double as indexes into SelectionStore.photoGroups and
     * PathConstants.sourceDirs and are stored in SelectedItem.sourceType; 0 is the local gallery.
     */
    public final int kakaoSourceType = 1;
    public final int googleSourceType = 2;
    public final int facebookSourceType = 3;
    public final int instagramSourceType = 4;
    /**
     * selectStatusRequest results carry a new SelectStatus extra; codes 21 to 24 are returned by
     * the login screens and switch the list to that source.
     */
    public final int selectStatusRequest = 10;
    public final int kakaoRequest = 21;
    public final int googleRequest = 22;
    public final int facebookRequest = 23;
    public final int instagramRequest = 24;
    public int sourceType = 0;                        // 0: 로컬폰 1: 카카오스토리 2: 구글드라이브 3: 페이스북 4:인스타그램
    public final ArrayList folderItems = new ArrayList();  // 포토그룹 arraylist
    public int selectedSortIndex = 0;                // 정렬기준
    public final String[] sortOptions = new String[]{"생성일 최신순", "생성일 오래된순"};
    /**
     * Positions of the photos in the current list, in display order: indexes into
     * PhotoRepository.photos for the gallery, or into the source's PhotoGroup photos for remote
     * sources; sorting reorders this list only.
     */
    public final ArrayList photoIds = new ArrayList();
    /**
     * True shows the collage preview (gridView) and redraws it with updatePreview; false shows
     * gridLayout with the selected-photo strip redrawn by refreshSelectedView.
     */
    public boolean gridMode = true;
    /**
     * Parallel to selectStatus: one list per page, holding one ImageSize per slot, which is the
     * minimum size a photo needs to be accepted into that slot.
     */
    public final ArrayList pageSizeList = new ArrayList();
    /**
     * selectPhotos moves this forward as it accepts or skips each photo.
     */
    public int currentPhotoIndex = 0;                  // 사진 인덱스
    public boolean groupEnabled = true;
    /**
     * Stays true until populateFolders first auto-clicks the all-photos row, after which only the
     * remembered folder gets re-clicked.
     */
    public boolean pendingAutoSelect = true;
    /**
     * Tracks whether the source-category panel is open, so the title or local-photo button opens
     * it on one press and restores the current source on the next.
     */
    public boolean allPhotosMode = false;
    public boolean resultPending = false;
    /**
     * Number of photos in the group that toggleGroupSelection hands to LoadPhotosTask.
     */
    public int addCount = 0;
    /**
     * When true, selectPhotos fills free page-0 slots in one pass and silently skips unfit photos;
     * when false it goes one photo at a time and shows a dialog for rejected ones. Every exit path
     * resets it to false.
     */
    public boolean autoFillActive = false;
    /**
     * Lets onResume ignore the resume that follows onCreate, because onCreate already starts
     * loading.
     */
    public boolean firstResume = true;
    public int thumbSize = 96;
    public Boolean defaultFlag = Boolean.FALSE;
    public String placeholderText = "";
    public final ArrayList groupBuffer = new ArrayList();
    public final ArrayList photoBuffer = new ArrayList();
    public final ArrayList pathBuffer = new ArrayList();
    public final ArrayList uriBuffer = new ArrayList();
    public final ArrayList nameBuffer = new ArrayList();
    public final ArrayList sizeBuffer = new ArrayList();
    // 인스타그램 사진 불러오기 (MediaLoadTask 0) 가 채우는 목록들: 주소, 아이디, 날짜, 가로, 세로, 중복 확인용 주소
    public String accessToken = "";
    public final ArrayList photoUrls = new ArrayList();
    public final ArrayList photoList = new ArrayList();
    public final ArrayList photoDates = new ArrayList();
    public final ArrayList photoFlags = new ArrayList();
    public final ArrayList photoTags = new ArrayList();
    public final ArrayList photoSizes = new ArrayList();
    public final RecyclerView.LayoutParams matchWidthParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public final RecyclerView.LayoutParams emptyParams = new RecyclerView.LayoutParams(0, 0);

    /**
     * Both handlers route messages to SelectCallback, in modes 1 and 0; onCreate posts to
     * delayHandler 50 ms after setting up the views.
     */
    public final Handler loadHandler = new Handler(new SelectCallback(this, 1));
    public final Handler delayHandler = new Handler(new SelectCallback(this, 0));

    public final ActivityTask activityTask = new ActivityTask(this, 0);

    /**
     * Looks up the header entry at groupIndex in the adapter's data and toggles it.
     */
    public static void toggleGroupSelection(DiagonalSelectImageActivity activity, int groupIndex) {
        toggleGroupSelection(activity, groupIndex, (GalleryItem) activity.photoListAdapter.getData().get(groupIndex));
    }

    /** groupItem: the header at groupIndex, or a photo tap's one-photo header just before its photo (RecyclerTouchListener). */
    public static void toggleGroupSelection(DiagonalSelectImageActivity activity, int groupIndex, GalleryItem groupItem) {
        // A group with no photos is neither checked nor unchecked.
        if (groupItem.children.size() == 0) {
            return;
        }
        // Unchecking removes every photo of the group that is currently selected and frees its
        // slot; children that were never selected are passed over.
        if (groupItem.checked) {
            groupItem.checked = false;
            Long itemId;
            PhotoItem2 photoItem2 = null;
            PhotoItem localItem = null;
            // The group's photo rows are read at groupIndex+1 through groupIndex+children.size(),
            // so this relies on the children sitting right after their header in the adapter data.
            for (int i = 1; i <= groupItem.children.size(); i++) {
                int photoIndex = ((GalleryItem) activity.photoListAdapter.getData().get(groupIndex + i)).photoIndex;

                if (activity.sourceType == 0) {
                    localItem = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                    itemId = localItem.id;
                } else {
                    photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(activity.sourceType)).photos.elementAt(photoIndex);
                    itemId = photoItem2.id;
                }

                // Linear search of the selection; the id and the source type must both match, so a
                // photo from another source with an equal id is not removed.
                int foundIndex = -1;

                for (int selIdx = 0; selIdx < SelectionStore.selectedItems.size(); ++selIdx) {
                    if (((SelectedItem) SelectionStore.selectedItems.get(selIdx)).photoId.equals(itemId) && ((SelectedItem) SelectionStore.selectedItems.get(selIdx)).sourceType == activity.sourceType) {
                        foundIndex = selIdx;
                        break;
                    }
                }

                if (foundIndex >= 0) {
                    SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(foundIndex);
                    if (selectedItem.sourceType == 0) {
                        localItem.selected = false;
                    } else {
                        photoItem2.getClass();
                    }

                    // Removing the item and clearing its page and slot flag must happen together,
                    // or the slot would stay marked as taken with nothing in it.
                    SelectionStore.remove(SelectionStore.selectedItems, selectedItem);
                    ((ArrayList) activity.selectStatus.get(selectedItem.pageIndex)).set(selectedItem.slotIndex, Boolean.FALSE);
                    // The list and preview are redrawn once for each removed photo and once more
                    // after the loop.
                    activity.refreshAdapter();
                    if (activity.gridMode) {
                        activity.updatePreview();
                    } else {
                        activity.refreshSelectedView();
                    }
                }
            }
            activity.refreshAdapter();
        } else {
            // With the selection already full, checking a group only shows the "select N photos"
            // message and changes nothing.
            if (SelectionStore.selectedItems.size() == activity.requiredPhotoCount) {
                activity.showMessage(activity.requiredPhotoCount + "장의 사진을 선택해 주십시오.");
                return;
            }
            // Below the target, adding the group is handed to LoadPhotosTask mode 3 with
            // pendingGroup and addCount set first; with more items than the target, nothing
            // happens.
            if (SelectionStore.selectedItems.size() < activity.requiredPhotoCount) {
                if (groupItem.children.size() != 0) {
                    activity.pendingGroup = groupItem;
                    activity.addCount = groupItem.children.size();
                    activity.autoFillActive = false;
                    new LoadPhotosTask(3, activity, false).execute(new Void[0]);
                }
            }
        }

    }

    /**
     * Sets a header's checked flag to whether every photo under it is in the selection for the
     * current source.
     */
    public final void updateGroupChecked(int groupIndex) {
        GalleryItem galleryItem = (GalleryItem) this.folderItems.get(groupIndex);
        int matchCount;
        // The loop stops at the first child that is not selected, so matchCount reaches the child
        // count only if all are selected. Example: three children with the second unselected gives
        // matchCount 1, so the header is unchecked. A header with no children ends up checked.
        for (matchCount = 0; matchCount < galleryItem.children.size(); ++matchCount) {
            // Children hold folderItems indexes of the photo rows, and each row's photoIndex is
            // then the position in the source's photo store.
            int photoIndex = ((GalleryItem) this.folderItems.get((Integer) galleryItem.children.get(matchCount))).photoIndex;
            Long itemId;
            if (this.sourceType == 0) {
                itemId = ((PhotoItem) PhotoRepository.photos.elementAt(photoIndex)).id;
            } else {
                itemId = ((PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.elementAt(photoIndex)).id;
            }

            int foundIndex = -1;

            for (int selIdx = 0; selIdx < SelectionStore.selectedItems.size(); ++selIdx) {
                if (((SelectedItem) SelectionStore.selectedItems.get(selIdx)).photoId.equals(itemId) && ((SelectedItem) SelectionStore.selectedItems.get(selIdx)).sourceType == this.sourceType) {
                    foundIndex = selIdx;
                    break;
                }
            }
            if (foundIndex < 0) {
                break;
            }

        }
        if (matchCount == galleryItem.children.size()) {
            galleryItem.checked = true;
        } else {
            galleryItem.checked = false;
        }

    }

    /**
     * Finds the folderItems entry of type 2 whose photoIndex equals photoIds[imageIndex] and
     * returns its index, or 0 when none matches; callers read groupIndex from the entry at the
     * returned index.
     */
    public final int findGroupIndex(int imageIndex) {
        for (int i = 0; i < this.folderItems.size(); ++i) {
            if (((GalleryItem) this.folderItems.get(i)).type == 2) {
                long id = ((Integer) this.photoIds.get(imageIndex)).intValue();
                if (id == ((GalleryItem) this.folderItems.get(i)).photoIndex) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * sortType 0 to 3 picks SortComparator 1 to 4 for the gallery; remote lists are never sorted
     * here. Clearing folderItems first means every call rebuilds the list from scratch.
     */
    public final void buildPhotoGroups(int sortType) {
        this.folderItems.clear();
        if (this.sourceType == 0) {
            if (sortType == 0) {
                Collections.sort(this.photoIds, new SortComparator(1));
            } else {
                if (sortType == 1) {
                    Collections.sort(this.photoIds, new SortComparator(2));
                } else {
                    if (sortType == 2) {
                        Collections.sort(this.photoIds, new SortComparator(3));
                    } else {
                        Collections.sort(this.photoIds, new SortComparator(4));
                    }
                }
            }
            // folder holds the date text of the open header and starts as "-1" so the first
            // visible photo always opens one; groupPosition is the year of the last dated header,
            // and r is the header's index in folderItems.
            String folder = "-1";
            int groupPosition = 0;
            int r = -1;
            GalleryItem galleryItem = null;
            StringBuilder captionText = new StringBuilder();

            for (int y = 0; y < this.photoIds.size(); y++) {
                Boolean visible = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(y))).visible;
                // A null visible flag counts as visible; only an explicit false hides the photo.
                if (visible == null || visible) {
                    String dateText = ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(y))).date;

                    if (!folder.equals(dateText)) {
                        captionText = new StringBuilder();

                        // Empty dates and "1970.1.1" get the no-date caption; anything else is
                        // split on dots, then on dashes if that gives fewer than three parts.
                        if (!dateText.equals("") && !dateText.equals("1970.1.1")) {
                            String[] date = dateText.split("\\.");
                            if (date.length < 3) {
                                date = dateText.split("-");
                            }
                            int year;
                            int month;
                            int day;

                            // With neither separator, fixed positions are read: "2023/05/01" gives
                            // year 2023, month 5, day 1, so the text must be at least ten
                            // characters with the year first.
                            if (date.length < 3) {
                                year = Integer.valueOf(dateText.substring(0, 4));
                                month = Integer.valueOf(dateText.substring(5, 7));
                                day = Integer.valueOf(dateText.substring(8, 10));
                            } else {
                                year = Integer.valueOf(date[0]);
                                month = Integer.valueOf(date[1]);
                                day = Integer.valueOf(date[2]);
                            }

                            String dayString = BookUtils.getDayOfWeek(year, month, day) + "요일";

                            // The year appears only when it differs from the previous dated
                            // header: "2023.5.1" then "2023.4.30" gives "2023년 5월 1일 …" and then
                            // "4월 30일 …".
                            if (groupPosition == year) {
                                captionText.append(String.format("%d월 %d일 %s", month, day, dayString));
                            } else {
                                captionText.append(String.format("%d년 %d월 %d일 %s", year, month, day, dayString));
                            }
                            groupPosition = year;
                        } else {
                            captionText.append("촬영일 없음");
                        }

                        // A date equal to today's or yesterday's string replaces the whole caption
                        // with "오늘" or "어제".
                        if (dateText.equals(BookUtils.getToday())) {
                            captionText.replace(0, captionText.length(), "오늘");
                        } else if (dateText.equals(BookUtils.getYesterday())) {
                            captionText.replace(0, captionText.length(), "어제");
                        }

                        // The previous header's checked state is settled once all of its photos
                        // have been added, just before the next header is created.
                        if (r != -1) {
                            this.updateGroupChecked(r);
                        }
                        galleryItem = new GalleryItem(Integer.valueOf(0), 1, captionText.toString());
                        r = FileDownloader.addAndGetIndex(this.folderItems, galleryItem, 1);
                        folder = dateText;
                    }
                    // Each photo row carries its header's caption and header index r, and the
                    // photo records its adapter position in listPosition.
                    this.folderItems.add(new GalleryItem((Integer) this.photoIds.get(y), captionText.toString(), r));
                    ((PhotoItem) PhotoRepository.photos.elementAt((Integer) this.photoIds.get(y))).listPosition = this.folderItems.size() - 1;
                    FileDownloader.addLastIndex(this.folderItems, 1, galleryItem.children);
                }
            }
            // Settles the checked state of the final header, which no later header does.
            if (r != -1) {
                this.updateGroupChecked(r);
            }
        } else {
            // Remote sources get a flat list of type-2 rows with no date headers, in photoIds
            // order.
            for (int i = 0; i < this.photoIds.size(); i++) {
                this.folderItems.add(new GalleryItem((Integer) this.photoIds.get(i), 2, ""));
            }
        }
        refreshAdapter();
        // After the data changes, the panels and the toggle icon are re-synced to the current view
        // mode.
        if (this.gridMode) {
            this.gridView.setVisibility(View.VISIBLE);
            this.gridLayout.setVisibility(View.GONE);
            this.viewToggleButton.setBackgroundResource(R.drawable.prev_button2);
            this.viewToggleButton.setVisibility(View.VISIBLE);
        } else {
            this.gridView.setVisibility(View.GONE);
            this.gridLayout.setVisibility(View.VISIBLE);
            this.viewToggleButton.setBackgroundResource(R.drawable.diagonalselect_view_2);
            this.viewToggleButton.setVisibility(View.VISIBLE);
            refreshSelectedView();
        }
        // A single-photo product shows neither the preview nor the strip nor the toggle.
        if (DiagonalSelectImageActivity.this.requiredPhotoCount == 1) {
            DiagonalSelectImageActivity.this.gridView.setVisibility(View.GONE);
            DiagonalSelectImageActivity.this.gridLayout.setVisibility(View.GONE);
            DiagonalSelectImageActivity.this.viewToggleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Queues downloads for remote picks that are not on disk, builds the slot-ordered PhotoFile
     * list in productInfo, then either runs ImageLoadTask or opens the editor.
     */
    public final void finishSelection() {
        ArrayList sourcePathList = new ArrayList();
        ArrayList destPathList = new ArrayList();

        for (int i = 0; i < SelectionStore.selectedItems.size(); ++i) {
            SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(i);
            int sourceType = selectedItem.sourceType;

            // For remote sources, photoId is used as the position in that source's photo vector;
            // the file is expected at sourceDirs[source] plus the item's fileName.
            if (sourceType != 0) {
                PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(sourceType)).photos.elementAt(selectedItem.photoId.intValue());
                String fullPath = PathConstants.sourceDirs[selectedItem.sourceType];
                fullPath = fullPath + photoItem2.fileName;
                File existingFile = new File(fullPath);

                // 아직 받지 않은 원격 사진은 다운로드 목록에 넣는다
                if (!FileUtils.exists(existingFile)) {
                    StringBuilder localPathBuilder = FileDownloader.addAndCreateBuilder(photoItem2.url, sourcePathList);
                    localPathBuilder.append(PathConstants.sourceDirs[selectedItem.sourceType]);
                    FileDownloader.appendAndAdd(localPathBuilder, photoItem2.fileName, destPathList);
                }
            }
        }
        ArrayList sortedArray = FileDownloader.newList();

        // 슬롯 순서대로 정렬, 빈 슬롯은 null
        for (int j = 0; j < SelectionStore.selectedItems.size(); ++j) {
            SelectedItem slotItem = null;
            for (int k = 0; k < SelectionStore.selectedItems.size(); ++k) {
                if (((SelectedItem) SelectionStore.selectedItems.get(k)).slotIndex == j) {
                    slotItem = (SelectedItem) SelectionStore.selectedItems.get(k);
                    break;
                }
            }
            sortedArray.add(slotItem);
        }

        for (int l = 0; l < sortedArray.size(); ++l) {
            // Empty slots stay as null entries so that each later photo keeps its slot position.
            if (null == sortedArray.get(l)) {
                this.productInfo.photoFiles.add(null);
            } else {
                PhotoFile photoFile = new PhotoFile();
                SelectedItem selectedItem = (SelectedItem) sortedArray.get(l);

                // A gallery photo whose width or height is still 0 has its size and orientation
                // loaded before they are copied.
                if (selectedItem.sourceType == 0) {
                    PhotoItem localPhotoItem = PhotoRepository.findPhoto(selectedItem.photoId);
                    photoFile.id = localPhotoItem.id;
                    photoFile.path = localPhotoItem.path;
                    photoFile.rotation = ImageUtils.getRotation(photoFile.path);
                    if (localPhotoItem.width == 0 || localPhotoItem.height == 0) {
                        localPhotoItem.loadSize();
                        localPhotoItem.orientation = BookUtils.getOrientation(localPhotoItem.path);
                    }

                    photoFile.width = localPhotoItem.width;
                    photoFile.height = localPhotoItem.height;
                } else {
                    // The remote path is the same sourceDirs[source] plus fileName target that the
                    // download queue writes to.
                    PhotoItem2 item2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(selectedItem.sourceType)).photos.get(selectedItem.photoId.intValue());

                    photoFile.id = item2.id;
                    photoFile.path = PathConstants.sourceDirs[selectedItem.sourceType];
                    photoFile.path += item2.fileName;
                    photoFile.rotation = ImageUtils.getRotation(item2.url);
                    photoFile.width = item2.width;
                    photoFile.height = item2.height;
                }
                this.productInfo.photoFiles.add(photoFile);
            }
        }
        // When downloads are queued, ImageLoadTask receives the URL list and the matching target
        // paths in the same order; otherwise the editor opens at once.
        if (sourcePathList.size() > 0) {
            ImageLoadTask task = new ImageLoadTask(this);
            task.urls = sourcePathList;
            task.targetPaths = destPathList;
            task.execute(new Void[0]);
        } else {
            // The editor receives a copy in the static DiagonalEditActivity.frameInfo as well as
            // the extra, and this screen finishes so Back does not return to it.
            DiagonalEditActivity.frameInfo = this.productInfo.copy();
            Intent editIntent = new Intent(this, DiagonalEditActivity.class);
            editIntent.putExtra("DiagonalFrame", this.productInfo);

            this.startActivity(editIntent);
            this.finish();
            this.overridePendingTransition(0, 0);
        }

    }

    /**
     * Tries to select the photo at imageIndex in the current order and keeps going to the next
     * ones until the target count or the end of the list is reached, or a photo is rejected.
     */
    public final void selectPhotos(int imageIndex) {
        this.currentPhotoIndex = imageIndex;
        // Nothing is selected once the index passes photoCount or the selection is full; only a
        // redraw happens.
        if (this.currentPhotoIndex >= this.photoCount || SelectionStore.selectedItems.size() >= this.requiredPhotoCount) {
            refreshAdapter();
            if (this.gridMode) {
                updatePreview();
            } else {
                refreshSelectedView();
            }
            return;
        }
        // Auto-fill recounts the photos, then tries each one from the start and stops as soon as
        // the selection is full.
        if (this.autoFillActive) {
            if (this.sourceType != 0) {
                this.photoCount = ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).count;
            } else {
                if (this.selectedFolderIndex < 0) {
                    this.photoCount = PhotoRepository.photos.size();
                } else {
                    this.photoCount = PhotoRepository.countInFolder(this.selectedFolderIndex);
                }
            }
            for (int i = 0; i < this.photoCount && SelectionStore.selectedItems.size() < this.requiredPhotoCount; i++) {
                SelectedItem selectedItem = new SelectedItem();
                int photoWidth;
                int photoHeight;
                long fileSize;
                String extension;
                PhotoItem localItem;
                PhotoItem2 remoteItem;

                if (this.sourceType == 0) {
                    localItem = (PhotoItem) PhotoRepository.photos.elementAt(((Integer) this.photoIds.get(i)).intValue());
                    photoWidth = localItem.width;
                    photoHeight = localItem.height;
                    selectedItem.sourceType = 0;
                    selectedItem.photoId = localItem.id;
                    extension = localItem.extension;
                    fileSize = localItem.fileSize;
                    remoteItem = null;
                } else {
                    // Remote items are taken by loop position i directly, while gallery items go
                    // through photoIds.
                    remoteItem = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.get(i);
                    photoWidth = remoteItem.width;
                    photoHeight = remoteItem.height;
                    selectedItem.sourceType = this.sourceType;
                    selectedItem.photoId = remoteItem.id;
                    extension = remoteItem.extension;
                    // Remote items use a file size equal to the 31457280 limit, so they never fail
                    // the size check below.
                    fileSize = 31457280L;
                    localItem = null;
                }

                // 비어 있는 첫 슬롯
                int freeSlot = 0;
                // Only page 0 is searched; if every slot is taken, freeSlot stays 0.
                for (int j = 0; j < this.requiredPhotoCount; ++j) {
                    if (!(Boolean) ((ArrayList) this.selectStatus.get(0)).get(j)) {
                        freeSlot = j;
                        break;
                    }
                }
                int width = ((ImageSize) ((ArrayList) this.pageSizeList.get(0)).get(freeSlot)).width;
                int height = ((ImageSize) ((ArrayList) this.pageSizeList.get(0)).get(freeSlot)).height;

                if (!SelectionStore.contains(SelectionStore.selectedItems, selectedItem)) {
                    // The swap here together with the crossed comparison below compares the
                    // photo's own width with the slot width when both have the same orientation,
                    // and its rotated sides when they differ. Example: a 3000x4000 photo against a
                    // 1800x1200 slot is not swapped, so 4000 is checked against 1800 and 3000
                    // against 1200.
                    if ((photoWidth <= photoHeight || width >= height) && (photoWidth >= photoHeight || width <= height)) {
                        int temp = photoHeight;
                        photoHeight = photoWidth;
                        photoWidth = temp;
                    }

                    // A photo is taken only if it covers the slot, is jpg, jpeg, png, heic or heif
                    // in any letter case, is at most 13000 px on each side, and is at most
                    // 31457280 bytes; otherwise it is skipped without a message.
                    if (photoHeight >= width && photoWidth >= height && (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic") || extension.toLowerCase().equals("heif")) && photoHeight <= 13000 && photoWidth <= 13000 && fileSize <= 31457280L) {
                        selectedItem.pageIndex = 0;
                        selectedItem.slotIndex = freeSlot;
                        SelectionStore.selectedItems.add(selectedItem);
                        ((ArrayList) this.selectStatus.get(0)).set(freeSlot, Boolean.TRUE);
                        if (this.sourceType == 0) {
                            localItem.selected = true;
                        } else {
                            remoteItem.getClass();
                        }
                    }
                }
                // The photo's header is re-checked after every attempt, whether or not the photo
                // was added.
                updateGroupChecked(((GalleryItem) this.folderItems.get(findGroupIndex(i))).groupIndex);
            }
            // One full redraw after the pass, since the loop itself only updates the data.
            refreshAdapter();
            refreshSelectedView();
            refreshAdapter();
            if (this.gridMode) {
                updatePreview();
            } else {
                refreshSelectedView();
            }
            this.autoFillActive = false;
            return;
        }

        // One-photo-at-a-time mode: the photo at currentPhotoIndex is checked and either taken,
        // skipped as already chosen, or reported in a dialog.
        SelectedItem selectedItem = new SelectedItem();
        PhotoItem localItem;
        PhotoItem2 remoteItem;
        int photoWidth;
        int photoHeight;
        String extension;
        String path;
        long fileSize;
        if (this.sourceType == 0) {
            localItem = (PhotoItem) PhotoRepository.photos.elementAt(((Integer) this.photoIds.get(this.currentPhotoIndex)).intValue());
            selectedItem.photoId = localItem.id;
            selectedItem.sourceType = 0;
            // Gallery photos without a loaded size are measured first, so the checks below do not
            // compare against zeros.
            if (localItem.width == 0 || localItem.height == 0) {
                localItem.loadSize();
                localItem.orientation = BookUtils.getOrientation(localItem.path);
            }
            photoWidth = localItem.width;
            photoHeight = localItem.height;
            extension = localItem.extension;
            path = localItem.path;
            fileSize = localItem.fileSize;
            remoteItem = null;
        } else {
            remoteItem = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.get(this.currentPhotoIndex);
            selectedItem.photoId = remoteItem.id;
            selectedItem.sourceType = this.sourceType;
            photoWidth = remoteItem.width;
            photoHeight = remoteItem.height;
            extension = remoteItem.extension;
            path = PathConstants.sourceDirs[selectedItem.sourceType] + remoteItem.fileName;
            fileSize = 31457280L;
            localItem = null;
        }
        boolean found = false;
        int j = 0;
        int k = 0;

        // Takes the first free slot across all pages, page by page, as page j and slot k; if none
        // is free both stay 0.
        for (int l = 0; l < this.selectStatus.size(); ++l) {
            for (int i1 = 0; i1 < ((ArrayList) this.selectStatus.get(l)).size(); ++i1) {
                if (!(Boolean) ((ArrayList) this.selectStatus.get(l)).get(i1)) {
                    j = l;
                    k = i1;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        int width = ((ImageSize) ((ArrayList) this.pageSizeList.get(j)).get(k)).width;
        int height = ((ImageSize) ((ArrayList) this.pageSizeList.get(j)).get(k)).height;
        // The dialog gathers the path and a reason code for a rejected photo; it is shown only if
        // something was added to it.
        PhotoCheckDialog dialog = new PhotoCheckDialog(this);

        if (selectedItem.sourceType == 0) {
            dialog.remote = false;
        } else {
            dialog.remote = true;
        }
        if (!SelectionStore.contains(SelectionStore.selectedItems, selectedItem)) {
            // The photo is turned to the slot's orientation before it is compared with the slot
            // width and height.
            if ((photoWidth > photoHeight) != (width > height)) {
                int temp = photoHeight;
                photoHeight = photoWidth;
                photoWidth = temp;
            }

            // Reason codes: "PNG" when the extension is none of the five accepted ones, "LOW" when
            // the photo is smaller than the slot, "HIGH" above 13000 px, "SIZE" above 31457280
            // bytes.
            if (!extension.toLowerCase().equals("jpg") && !extension.toLowerCase().equals("jpeg") && !extension.toLowerCase().equals("png") && !extension.toLowerCase().equals("heic") && !extension.toLowerCase().equals("heif")) {
                dialog.paths.add(path);
                dialog.reasons.add("PNG");
            } else if (photoWidth >= width && photoHeight >= height) {
                if (photoWidth <= 13000 && photoHeight <= 13000) {
                    if (fileSize > 31457280L) {
                        dialog.paths.add(path);
                        dialog.reasons.add("SIZE");
                    } else {
                        // On acceptance the gallery photo is flagged, the slot is marked, the item
                        // is added and its header is re-checked, in that order, before moving on.
                        if (selectedItem.sourceType == 0) {
                            localItem.selected = true;
                        } else {
                            remoteItem.getClass();
                        }

                        selectedItem.pageIndex = j;
                        selectedItem.slotIndex = k;
                        ((ArrayList) this.selectStatus.get(j)).set(k, Boolean.TRUE);
                        SelectionStore.selectedItems.add(selectedItem);
                        updateGroupChecked(((GalleryItem) this.folderItems.get(findGroupIndex(this.currentPhotoIndex))).groupIndex);
                        // Each accepted photo leads to a recursive call for the next index, so a
                        // run stops only at the end of the list, at a full selection, or at the
                        // first rejected photo.
                        this.currentPhotoIndex++;
                        if (this.currentPhotoIndex >= this.photoCount || SelectionStore.selectedItems.size() >= this.requiredPhotoCount) {
                            this.autoFillActive = false;
                            refreshAdapter();
                            if (this.gridMode) {
                                updatePreview();
                                return;
                            }
                            refreshSelectedView();
                            return;
                        }
                        selectPhotos(this.currentPhotoIndex);
                    }
                } else {
                    dialog.paths.add(path);
                    dialog.reasons.add("HIGH");
                }
            } else {
                dialog.paths.add(path);
                dialog.reasons.add("LOW");
            }
        } else {
            // A photo that is already selected is skipped and the walk continues with the next
            // one.
            this.currentPhotoIndex++;
            if (this.currentPhotoIndex >= this.photoCount || SelectionStore.selectedItems.size() >= this.requiredPhotoCount) {
                this.autoFillActive = false;
                refreshAdapter();
                if (this.gridMode) {
                    updatePreview();
                    return;
                }
                refreshSelectedView();
                return;
            }
            updateGroupChecked(((GalleryItem) this.folderItems.get(findGroupIndex(this.currentPhotoIndex - 1))).groupIndex);
            selectPhotos(this.currentPhotoIndex);
        }
        // Only a rejection shows the dialog; what happens on dismiss is handled by
        // DialogClickListener mode 1.
        if (dialog.paths.size() > 0) {
            dialog.show();

            dialog.setOnDismissListener(new DialogClickListener(this, 1));
        }
    }

    /**
     * The first call creates the adapter, the layout and the decoration, and attaches them to the
     * RecyclerView. Later calls only notify the adapter of changes.
     */
    public final void refreshAdapter() {
        if (null == this.photoListAdapter) {
            this.photoListAdapter = new SelectImageAdapter(this, this.folderItems, 0);
            com.google.android.gms.internal.ads.c_2.s(this.photoRecyclerView, 3);
            this.photoRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 0));
            CacheHolder cacheHolder = new CacheHolder(this, 1);
            RecyclerView recyclerView = this.photoRecyclerView;
            SpacingDecoration decoration = new SpacingDecoration();
            decoration.spacing = -1;
            decoration.holder = cacheHolder;
            decoration.mode = 1;
            recyclerView.addItemDecoration(decoration);
            this.photoRecyclerView.setAdapter(this.photoListAdapter);
            this.photoRecyclerView.addOnScrollListener(new RecyclerScrollListener(this, 0));
        } else {
            this.photoListAdapter.notifyDataSetChanged();
        }
        // The collage preview is drawn only when more than one photo is required.
        if (this.requiredPhotoCount > 1) {
            updatePreview();
        }
    }

    /**************************************** 갱신 *****************************************/
    public final void updatePreview() {
        // Builds one entry per slot for the collage preview and redraws previewImage.
        ArrayList photoFiles = FileDownloader.newList();
        ArrayList tempArray = FileDownloader.newList();
        // 슬롯 순서대로 정렬, 빈 슬롯은 null
        for (int i = 0; i < this.requiredPhotoCount; i++) {
            SelectedItem slotItem = null;
            for (int j = 0; j < SelectionStore.selectedItems.size(); j++) {
                if (((SelectedItem) SelectionStore.selectedItems.get(j)).slotIndex == i) {
                    slotItem = (SelectedItem) SelectionStore.selectedItems.get(j);
                    break;
                }
            }
            tempArray.add(slotItem);
        }

        // Empty slots become null so the preview leaves those slots blank.
        for (int row = 0; row < tempArray.size(); ++row) {
            if (null == tempArray.get(row)) {
                photoFiles.add(null);
            } else {
                SelectedItem selectedItem = (SelectedItem) tempArray.get(row);
                PhotoFile photoFile = new PhotoFile();
                // The edit state stored on the selection is passed through so the preview uses it.
                photoFile.editState = selectedItem.editState;
                String sourcePath;
                if (selectedItem.sourceType == 0) {
                    PhotoItem photoItem = PhotoRepository.findPhoto(selectedItem.photoId);
                    // A gallery photo with a null path keeps the PhotoFile path unset; only
                    // gallery files get prepare().
                    if (null != photoItem.path) {
                        sourcePath = photoItem.path;
                        photoFile.path = sourcePath;
                    }
                    photoFile.id = photoItem.id;
                    photoFile.remote = false;
                    photoFile.prepare();
                } else {
                    // A remote pick whose photoId is past the end of its source's photo vector
                    // adds nothing to the preview list.
                    if (((PhotoGroup) SelectionStore.photoGroups.elementAt(selectedItem.sourceType)).photos.size() <= selectedItem.photoId.intValue()) {
                        continue;
                    }
                    PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(selectedItem.sourceType)).photos.elementAt(selectedItem.photoId.intValue());
                    sourcePath = PathConstants.sourceDirs[selectedItem.sourceType];
                    sourcePath = sourcePath + photoItem2.fileName;
                    if (null != sourcePath) {
                        photoFile.path = sourcePath;
                    }
                    photoFile.id = photoItem2.id;
                    photoFile.remote = true;
                }

                photoFiles.add(photoFile);
            }
        }
        String templatePath = productInfo.templateId;
        String imgLayoutPath = productInfo.layoutPath;
        String previewSize = productInfo.direction;

        // The template id, layout path, direction and coordinates are resolved into the template
        // path used to draw the preview.
        templatePath = ConfigDownloader.getTemplatePath(this, templatePath, imgLayoutPath, previewSize, productInfo.coordinates);
        Bitmap folderThumbnailBitmap = BookUtils.createPreviewBitmap(this, pageLayout, photoFiles, templatePath, this.productInfo.templateId, this.productInfo.direction);
        // A null or recycled bitmap keeps whatever image was shown before.
        if (null != folderThumbnailBitmap && !folderThumbnailBitmap.isRecycled()) {
            this.previewImage.setImageBitmap(folderThumbnailBitmap);
        }
        this.previewImage.setAdjustViewBounds(true);
        // 35 dp of side padding is applied on every call, even when no new bitmap was set.
        int padding = ImageUtils.dpToPx(this, 35.0F);
        this.previewImage.setPadding(padding, 0, padding, 0);
    }

    /**
     * Redraws the selected-photo strip and its "chosen / required" counter; it does nothing when
     * the layout has no counter view.
     */
    public final void refreshSelectedView() {
        HorizontalListView horizontalListView = findViewById(R.id.selectedPhotosRecycler);
        if (null != findViewById(R.id.photoCountText)) {
            if (SelectionStore.selectedItems != null) {
                TextView countText = (TextView) findViewById(R.id.photoCountText);
                StringBuilder builder = new StringBuilder();
                // The counter is built as HTML with the chosen count in one color and the required
                // count in white, for example "3장 / 5장".
                builder.append("<font color='#ffc73c'>");
                FileDownloader.appendSize(SelectionStore.selectedItems, builder, "</font>" + "장 / <font color='#ffffff'>");
                FileDownloader.setHtmlText(builder, this.requiredPhotoCount, "</font>장", countText);

                // The strip adapter is created once, on first use, and bound to the horizontal
                // list.
                if (this.selectedPhotoAdapter == null) {
                    ItemClickListener itemClick = new ItemClickListener(this, 2);

                    this.selectedPhotoAdapter = new SelectedPhotoAdapter(
                            this,
                            itemClick,
                            this.displayOptions,
                            this.imageLoader
                    );

                    horizontalListView.setAdapter(this.selectedPhotoAdapter);
                }
                // Each call notifies the adapter and then posts a message 300 ms later to
                // HandlerCallback, which gets the list view.
                this.selectedPhotoAdapter.notifyDataSetChanged();

                (new Handler(new HandlerCallback(this, horizontalListView, 0)))
                        .sendEmptyMessageDelayed(0, 300L);

            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Canceled or failed results are ignored, so the current source and selection stay as they
        // were.
        if (resultCode == RESULT_OK) {
            Vector imageBuffer;
            if (requestCode == selectStatusRequest) {
                // For a single-photo product with its one photo chosen, the result finishes the
                // selection at once without rebuilding the list.
                if (this.requiredPhotoCount == 1 && SelectionStore.selectedItems.size() == 1) {
                    finishSelection();
                    return;
                }
                // The returned SelectStatus replaces the slot flags as a whole before the list is
                // redrawn.
                selectStatus = (ArrayList) intent.getSerializableExtra("SelectStatus");

                refreshAdapter();
                if (!this.gridMode) {
                    refreshSelectedView();
                }
            } else if (requestCode == kakaoRequest) {
                this.sourceType = kakaoSourceType;
                this.titleText.setText("카카오스토리");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.sortButton).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.btnOpenMenu)).setImageResource(R.drawable.diagonalselect_kakao_act);
                this.categoryLayout.setVisibility(View.GONE);

                this.photoIds.clear();
                imageBuffer = ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos;
                for (int i = 0; i < imageBuffer.size(); i++) {
                    this.photoIds.add(Integer.valueOf(i));
                }
                buildPhotoGroups(0);
            } else if (requestCode == googleRequest) {
                this.sourceType = googleSourceType;
                this.titleText.setText("구글드라이브");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.sortButton).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.btnOpenMenu)).setImageResource(R.drawable.diagonalselect_kakao_act);
                this.categoryLayout.setVisibility(View.GONE);

                this.photoIds.clear();
                imageBuffer = ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos;
                for (int i = 0; i < imageBuffer.size(); i++) {
                    this.photoIds.add(Integer.valueOf(i));
                }
                buildPhotoGroups(0);
            } else if (requestCode == facebookRequest) {
                this.sourceType = facebookSourceType;
                this.titleText.setText("페이스북");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.sortButton).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.btnOpenMenu)).setImageResource(R.drawable.diagonalselect_kakao_act);
                this.categoryLayout.setVisibility(View.GONE);

                this.photoIds.clear();
                imageBuffer = ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos;

                for (int i = 0; i < imageBuffer.size(); i++) {
                    this.photoIds.add(Integer.valueOf(i));
                }
                buildPhotoGroups(0);
            } else if (requestCode == instagramRequest) {
                this.sourceType = instagramSourceType;
                this.titleText.setText("인스타그램");
                this.toolbarLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.sortButton).setVisibility(View.GONE);
                this.allPhotosLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.btnOpenMenu)).setImageResource(R.drawable.diagonalselect_kakao_act);
                this.categoryLayout.setVisibility(View.GONE);

                this.photoIds.clear();

                imageBuffer = ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos;
                for (int i = 0; i < imageBuffer.size(); i++) {
                    this.photoIds.add(Integer.valueOf(i));
                }
                buildPhotoGroups(0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back always asks first; the choice is handled on dismiss by DialogClickListener mode 0.
        ConfirmDialog dialog = new ConfirmDialog(this, "편집을 취소하고" + "\n디자인 선택으로 이동하시겠습니까?", "예", "아니오");

        dialog.show();
        dialog.setOnDismissListener(new DialogClickListener(this, 0));
    }

    @Override
    public void onClick(View paramView) {
        int tmpflag;

        Intent localIntent;
        switch (paramView.getId()) {

            case R.id.selectBackArrow: {//백버튼
                onBackPressed();
                return;
            }

            // Offers the two entries of sortOptions; the picked entry goes to SortDialogListener
            // mode 0.
            case R.id.sortButton: {// 정렬기준 보여주기 버튼
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("정렬방식선택");
                SortDialogListener myDiagListener1 = new SortDialogListener(this, 0);
                builder.setItems(sortOptions, myDiagListener1);
                builder.create().show();
                return;
            }

            // Switching views also redraws the pane that becomes visible, because the hidden one
            // was not kept up to date.
            case R.id.viewToggleButton: {//리스트 뒤집기
                if (this.gridMode) {
                    this.gridView.setVisibility(View.GONE);
                    this.gridLayout.setVisibility(View.VISIBLE);
                    this.viewToggleButton.setBackgroundResource(R.drawable.diagonalselect_view_2);
                    this.gridMode = false;
                    refreshSelectedView();
                } else {
                    this.gridView.setVisibility(View.VISIBLE);
                    this.gridLayout.setVisibility(View.GONE);
                    this.viewToggleButton.setBackgroundResource(R.drawable.prev_button2);
                    this.gridMode = true;
                    updatePreview();
                }
                return;
            }

            // On the first press the category panel opens and the photo list, toolbar and toggle
            // are hidden.
            case R.id.toolbarTitleText:
            case R.id.localPhotoLayout: {//카테고리 버튼 클릭
                if (!this.allPhotosMode) {
                    this.allPhotosLayout.setVisibility(View.VISIBLE);
                    this.titleText.setText("모든 사진");
                    ((ImageView) findViewById(R.id.btnOpenMenu)).setImageResource(R.drawable.diagonalselect_right_act);

                    this.viewToggleButton.setVisibility(View.GONE);
                    this.gridView.setVisibility(View.GONE);
                    this.toolbarLayout.setVisibility(View.GONE);
                    this.categoryLayout.setVisibility(View.VISIBLE);
                    this.allPhotosMode = true;
                    return;
                }
                // On the second press the current source is shown again: the gallery by rebuilding
                // the folder rows, and a remote source by replaying its button's click.
                this.allPhotosMode = false;
                if (this.sourceType == 0) {
                    populateFolders();
                    return;
                }
                if (this.sourceType == this.kakaoSourceType) {
                    onClick(findViewById(R.id.kakaoPhotoLayout));
                    return;
                }
                if (this.sourceType == this.googleSourceType) {
                    onClick(findViewById(R.id.googlePhotoLayout));
                    return;
                }
                if (this.sourceType == this.facebookSourceType) {
                    onClick(findViewById(R.id.facebookPhotoLayout));
                    return;
                }
                if (this.sourceType == this.instagramSourceType) {
                    onClick(findViewById(R.id.instagramPhotoLayout));
                    return;
                }
                return;
            }

            // If the source has no photos yet (count 0), its login screen opens for a result;
            // otherwise the list switches straight to its photos.
            case R.id.kakaoPhotoLayout: {//카카오스토리 사진선택 버튼 클릭시
                this.allPhotosMode = false;
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(this.kakaoSourceType)).count == 0) {
                    localIntent = new Intent(this, NewKaKaoLoginActivity.class);
                    startActivityForResult(localIntent, this.kakaoRequest);
                    overridePendingTransition(0, 0);
                } else {
                    this.sourceType = this.kakaoSourceType;
                    this.titleText.setText("카카오스토리");

                    ((ImageView) findViewById(R.id.btnOpenMenu)).setImageResource(R.drawable.diagonalselect_kakao_act);
                    this.toolbarLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortButton).setVisibility(View.GONE);
                    this.allPhotosLayout.setVisibility(View.GONE);
                    this.categoryLayout.setVisibility(View.GONE);
                    this.photoIds.clear();
                    for (tmpflag = 0; tmpflag < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.size(); tmpflag++) {
                        this.photoIds.add(Integer.valueOf(tmpflag));
                    }
                    buildPhotoGroups(0);
                }
            }
            return;

            // Same as KakaoStory, with Google sign-in and googleRequest.
            case R.id.googlePhotoLayout: {//구글드라이브 버튼 클릭시
                this.allPhotosMode = false;
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(googleSourceType)).count == 0) {
                    localIntent = new Intent(this, GoogleSignInActivity.class);
                    startActivityForResult(localIntent, this.googleRequest);
                    overridePendingTransition(0, 0);
                } else {
                    this.sourceType = this.googleSourceType;
                    this.titleText.setText("구글드라이브");
                    this.toolbarLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortButton).setVisibility(View.GONE);
                    this.allPhotosLayout.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.btnOpenMenu)).setImageResource(R.drawable.diagonalselect_kakao_act);
                    this.categoryLayout.setVisibility(View.GONE);

                    this.photoIds.clear();

                    for (tmpflag = 0; tmpflag < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.size(); tmpflag++) {
                        this.photoIds.add(Integer.valueOf(tmpflag));
                    }
                    buildPhotoGroups(0);
                }
            }
            return;

            // Same as KakaoStory, with Facebook login and facebookRequest.
            case R.id.facebookPhotoLayout: {//페이스북 버튼 클릭시
                this.allPhotosMode = false;
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(facebookSourceType)).count == 0) {
                    localIntent = new Intent(this, FacebookLoginActivity.class);
                    startActivityForResult(localIntent, this.facebookRequest);
                    overridePendingTransition(0, 0);
                } else {
                    this.sourceType = this.facebookSourceType;
                    this.titleText.setText("페이스북");
                    this.toolbarLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortButton).setVisibility(View.GONE);
                    this.allPhotosLayout.setVisibility(View.GONE);

                    ((ImageView) findViewById(R.id.btnOpenMenu)).setImageResource(R.drawable.diagonalselect_kakao_act);

                    this.categoryLayout.setVisibility(View.GONE);

                    this.photoIds.clear();

                    for (tmpflag = 0; tmpflag < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.size(); tmpflag++) {
                        this.photoIds.add(Integer.valueOf(tmpflag));
                    }
                    buildPhotoGroups(0);
                }
            }
            return;

            // Same as KakaoStory, with Instagram login and instagramRequest.
            case R.id.instagramPhotoLayout: {//인스타그램 버튼 클릭시
                this.allPhotosMode = false;
                if (((PhotoGroup) SelectionStore.photoGroups.elementAt(instagramSourceType)).count == 0) {
                    localIntent = new Intent(this, InstagramLoginActivity.class);
                    startActivityForResult(localIntent, this.instagramRequest);
                    overridePendingTransition(0, 0);
                } else {
                    this.sourceType = this.instagramSourceType;
                    this.titleText.setText("인스타그램");
                    this.toolbarLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.sortButton).setVisibility(View.GONE);
                    this.allPhotosLayout.setVisibility(View.GONE);

                    ((ImageView) findViewById(R.id.btnOpenMenu)).setImageResource(R.drawable.diagonalselect_kakao_act);

                    this.categoryLayout.setVisibility(View.GONE);

                    this.photoIds.clear();

                    for (tmpflag = 0; tmpflag < ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).photos.size(); tmpflag++) {
                        this.photoIds.add(Integer.valueOf(tmpflag));
                    }
                    buildPhotoGroups(0);
                }
            }
            return;

            // Auto-select sets photoCount for the current source or folder and starts the
            // one-at-a-time mode at the first photo, so it stops at the first rejected photo with
            // a dialog.
            case R.id.autoselect_button: {//자동 선택 버튼 클릭시
                if (this.sourceType != 0) {
                    photoCount = ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.sourceType)).count;
                } else {
                    if (selectedFolderIndex < 0) {
                        photoCount = PhotoRepository.photos.size();
                    } else {
                        photoCount = PhotoRepository.countInFolder(this.selectedFolderIndex);
                    }
                }
                autoFillActive = false;
                selectPhotos(0);
                return;
            }

            case R.id.confirmButton: {//확인 버튼 클릭시
                // Confirm needs exactly requiredPhotoCount photos; any other count only shows a
                // message.
                if (SelectionStore.selectedItems.size() != this.requiredPhotoCount) {
                    tmpflag = this.requiredPhotoCount;
                    new MessageDialog2(this,
                            FileDownloader.appendToString(new StringBuilder(), tmpflag, "장을 선택해 주십시오.")).show();
                    return;
                }
                finishSelection();
                return;
            }

            // Reset clears the gallery selected flags first, because the selection list is needed
            // to find those photos, and only then empties it.
            case R.id.resetButton: {//재선택 버튼 클릭시
                Iterator iterator = SelectionStore.selectedItems.iterator();
                while (iterator.hasNext()) {
                    SelectedItem selectedItem = (SelectedItem) iterator.next();
                    if (selectedItem.sourceType == 0) {
                        PhotoRepository.findPhoto(selectedItem.photoId).selected = false;
                    } else {
                        PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.photoGroups.elementAt(selectedItem.sourceType)).photos.elementAt(selectedItem.photoId.intValue());
                        photoItem2.getClass();
                    }
                }
                // Only page 0's slots are cleared, which covers every slot onCreate creates.
                for (tmpflag = 0; tmpflag < this.requiredPhotoCount; tmpflag++) {
                    ((ArrayList) selectStatus.get(0)).set(tmpflag, Boolean.FALSE);
                }

                for (tmpflag = 0; tmpflag < this.folderItems.size(); tmpflag++) {
                    if (((GalleryItem) this.folderItems.get(tmpflag)).checked) {
                        ((GalleryItem) this.folderItems.get(tmpflag)).checked = false;
                    }
                }

                this.autoFillActive = false;
                SelectionStore.selectedItems.clear();
                refreshAdapter();
                refreshSelectedView();
                return;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagonalselect_activity);

        // The DiagonalFrame extra is required; the slot count, template id and direction all come
        // from it.
        productInfo = (CardProductInfo) getIntent().getSerializableExtra("DiagonalFrame");
        requiredPhotoCount = productInfo.photoCount;
        ArrayList selectData = new ArrayList();
        ArrayList sizeList = new ArrayList();
        // Each pass adds a false flag and the same slot size, so every slot on page 0 has the same
        // minimum size.
        for (int i = 0; i < requiredPhotoCount; i++) {
            selectData.add(Boolean.valueOf(false));
            ArrayList template = ConfigDownloader.getTemplateSizes(this);
            String templateSize = "";
            // When several template entries share the name, the last one wins; with no match
            // templateSize stays empty and the substring below throws.
            for (int j = 0; j < template.size(); j++) {
                if (((CheckChangeListener) template.get(j)).name.equals(productInfo.templateId))
                    templateSize = ((CheckChangeListener) template.get(j)).size;
            }
            // The last three characters are cut off and the rest is split on "x" into two numbers.
            templateSize = templateSize.substring(0, templateSize.length() - 3);
            String[] templateSizeArray2 = templateSize.split("x");
            float templateSizeX = Float.parseFloat(templateSizeArray2[0]);
            float templateSizeY = Float.parseFloat(templateSizeArray2[1]);
            float tempX = 0.0F;
            float tempY = 0.0F;
            // The "width" direction puts the larger side first, any other direction the smaller: a
            // 150x100 template gives 150 by 100 for "width" and 100 by 150 otherwise.
            if (productInfo.direction.equals("width")) {
                if (templateSizeX > templateSizeY) {
                    tempX = templateSizeX;
                    tempY = templateSizeY;
                } else {
                    tempX = templateSizeY;
                    tempY = templateSizeX;
                }
            } else if (templateSizeX > templateSizeY) {
                tempX = templateSizeY;
                tempY = templateSizeX;
            } else {
                tempX = templateSizeX;
                tempY = templateSizeY;
            }
            // Each side is divided by 25.4, so 150 by 100 becomes about 5.906 by 3.937 in the
            // "AxB" string.
            templateSize = tempX / 25.4D + "x" + tempY / 25.4D;

            int pageSizeX = 0;
            int pageSizeY = 0;
            float pageWidth = pageLayout.getPageWidth(productInfo.direction);
            float pageHeight = pageLayout.getPageHeight(productInfo.direction);
            // For "width" the first page size's height feeds the pixel width and its width feeds
            // the pixel height; other directions use them unswapped.
            if (productInfo.direction.equals("width")) {
                pageSizeX = BookUtils.calcPixelWidth(pageWidth, templateSize, ((PageSize) pageLayout.pageSizes.get(0)).height, templateSize);
                pageSizeY = BookUtils.calcPixelHeight(pageHeight, templateSize, ((PageSize) pageLayout.pageSizes.get(0)).width, templateSize);
            } else {
                pageSizeX = BookUtils.calcPixelWidth(pageWidth, templateSize, ((PageSize) pageLayout.pageSizes.get(0)).width, templateSize);
                pageSizeY = BookUtils.calcPixelHeight(pageHeight, templateSize, ((PageSize) pageLayout.pageSizes.get(0)).height, templateSize);
            }

            ImageSize imageSize = new ImageSize();

            imageSize.width = pageSizeX;
            imageSize.height = pageSizeY;
            sizeList.add(imageSize);
        }

        // The screen has a single page, so the page list and the size list each get one entry.
        selectStatus.add(selectData);
        this.pageSizeList.add(sizeList);

        this.titleText = findViewById(R.id.toolbarTitleText);
        this.titleText.setOnClickListener(this);

        // 툴바 초기화
        findViewById(R.id.menuButton).setVisibility(View.INVISIBLE);
        findViewById(R.id.cameraButton).setVisibility(View.INVISIBLE);
        findViewById(R.id.closeButton).setVisibility(View.INVISIBLE);
        findViewById(R.id.editButton).setVisibility(View.INVISIBLE);
        // 레이아웃
        this.folderContainer = findViewById(R.id.photoLayout);
        this.loadingLayout = findViewById(R.id.loadingLayout);
        RelativeLayout headerLayout = findViewById(R.id.headerLayout);
        this.categoryLayout = findViewById(R.id.categoryLayout);
        this.gridLayout = findViewById(R.id.gridLayout);
        LinearLayout selectedPhotosLayout = findViewById(R.id.selectedPhotosLayout);
        ScrollView scrollView = findViewById(R.id.previewScroll);
        GridView selectedGridView = findViewById(R.id.selectedGridView);
        this.allPhotosLayout = findViewById(R.id.allPhotoLayout);
        this.photoRecyclerView = findViewById(R.id.photoRecyclerView);
        this.toolbarLayout = findViewById(R.id.toolbarLayout);
        this.toolbarLayout.setVisibility(View.GONE);
        //백버튼
        findViewById(R.id.selectBackArrow).setOnClickListener(this);
        //확인 버튼
        findViewById(R.id.confirmButton).setOnClickListener(this);
        //초기화 버튼
        findViewById(R.id.resetButton).setOnClickListener(this);
        //자동 선택 버튼
        findViewById(R.id.autoselect_button).setOnClickListener(this);
        //정렬 바꾸기
        findViewById(R.id.sortButton).setOnClickListener(this);
        //카테고리 선택
        findViewById(R.id.localPhotoLayout).setOnClickListener(this);
        findViewById(R.id.kakaoPhotoLayout).setOnClickListener(this);
        findViewById(R.id.googlePhotoLayout).setOnClickListener(this);
        findViewById(R.id.facebookPhotoLayout).setOnClickListener(this);
        findViewById(R.id.instagramPhotoLayout).setOnClickListener(this);

        this.gridView = findViewById(R.id.listViewLayout);
        this.gridView.setVisibility(View.GONE);

        this.viewToggleButton = findViewById(R.id.viewToggleButton);
        this.viewToggleButton.setVisibility(View.GONE);
        this.viewToggleButton.setOnClickListener(this);

        this.previewImage = findViewById(R.id.previewImage);
        // A single-photo product drops the confirm button; larger products hide the placeholder,
        // guide and empty text and show the preview.
        if (this.requiredPhotoCount <= 1) {
            findViewById(R.id.confirmButton).setVisibility(View.GONE);
        } else {
            findViewById(R.id.addPlaceholder).setVisibility(View.GONE);
            findViewById(R.id.photoGuideLayout).setVisibility(View.GONE);
            findViewById(R.id.emptyText).setVisibility(View.GONE);
            this.previewImage.setVisibility(View.VISIBLE);
        }

        // The adapter, strip and preview are set up on the empty data first, so later refreshes
        // only notify.
        refreshAdapter();
        refreshSelectedView();
        if (this.requiredPhotoCount > 1) {
            updatePreview();
        }
        this.categoryLayout.setVisibility(View.GONE);
        this.allPhotosLayout.setVisibility(View.GONE);
        this.toolbarLayout.setVisibility(View.VISIBLE);
        // The loading layout stays visible and auto-select is hidden until the delayed message to
        // delayHandler is handled.
        this.loadingLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.autoselect_button).setVisibility(View.GONE);
        this.delayHandler.sendEmptyMessageDelayed(0, 50L);
        try {
            Vector imageBuffer = ((PhotoGroup) SelectionStore.photoGroups.elementAt(this.instagramSourceType)).photos;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The first resume comes right after onCreate, which has already started loading.
        if (this.firstResume) {
            this.firstResume = false;
            return;
        }

        // Later resumes rebuild the folder rows only when isGalleryChanged reports a change.
        if (isGalleryChanged()) {
            populateFolders();
        }
    }

    /**
     * Rebuilds the folder list from PhotoRepository: an all-photos row followed by one row per
     * folder, then re-clicks the remembered folder.
     */
    public final void populateFolders() {
        this.folderContainer.removeAllViews();
        int totalFolders = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);

        // One more row than there are folders, for the all-photos row at position 0.
        for (int currentIndex = 0; currentIndex < totalFolders + 1; currentIndex++) {
            View folderView = inflater.inflate(R.layout.folder_layout, null);

            int folderIndex;
            // The all-photos row uses folder index -1, shows the gallery total, and takes its
            // cover from the first folder's cover photo.
            if (currentIndex == 0) {
                folderIndex = -1;
                ((TextView) folderView.findViewById(R.id.folderTitleText)).setText("모든 사진");
                TextView totalCountText = folderView.findViewById(R.id.folderCountText);
                StringBuilder builder = new StringBuilder();

                FileDownloader.setSizeText(PhotoRepository.photos, builder, "장", totalCountText);
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder firstFolder = (PhotoFolder) PhotoRepository.folders.elementAt(0);

                    // Failures while loading a cover are swallowed so the row still appears;
                    // out-of-memory errors are printed.
                    try {
                        PhotoItem photoItem = PhotoRepository.findPhoto(firstFolder.coverPhotoId);
                        String imagePath = photoItem.path;
                        this.imageLoader.displayImage("file://" + imagePath, (ImageView) folderView.findViewById(R.id.folderThumbnail), this.displayOptions);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Folder rows use the folder's folderId, name and photoCount.
                PhotoFolder currentFolder = (PhotoFolder) PhotoRepository.folders.elementAt(currentIndex - 1);
                folderIndex = currentFolder.folderId;
                ((TextView) folderView.findViewById(R.id.folderTitleText)).setText(currentFolder.name);
                TextView photoCountText = folderView.findViewById(R.id.folderCountText);
                StringBuilder builder = new StringBuilder();
                ViewUtils.setCountText(builder, currentFolder.photoCount, "장", photoCountText);

                try {
                    PhotoItem photoItem = PhotoRepository.findPhoto(currentFolder.coverPhotoId);
                    String imagePath = photoItem.path;
                    this.imageLoader.displayImage("file://" + imagePath, (ImageView) folderView.findViewById(R.id.folderThumbnail), this.displayOptions);
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            // The tag holds the folder index; the row and its thumbnail get ItemClickListener
            // modes 0 and 1, set before any callOnClick below so the click reaches a listener.
            folderView.setTag(Integer.valueOf(folderIndex));
            folderView.setOnClickListener(new ItemClickListener(this, 0));
            View thumbnailView = folderView.findViewById(R.id.folderThumbnail);

            ViewUtils.tagView(folderIndex, R.id.folderThumbnail, thumbnailView, folderView).setOnClickListener(new ItemClickListener(this, 1));

            // Read as (!pendingAutoSelect && selectedFolderIndex ≥ 0) || not the first row. On the
            // first call the all-photos row is clicked and pendingAutoSelect is cleared; later,
            // with selectedFolderIndex 5, only the row whose folderId is 5 is clicked; with a
            // negative index the all-photos row is clicked again.
            if (!this.pendingAutoSelect && this.selectedFolderIndex >= 0 || currentIndex != 0) {
                if (folderIndex == this.selectedFolderIndex) {
                    folderView.callOnClick();
                }
            } else {
                folderView.callOnClick();
                this.pendingAutoSelect = false;
            }

            // The last row has no divider below it.
            if (currentIndex == totalFolders) {
                folderView.findViewById(R.id.folderDivider).setVisibility(View.GONE);
            }

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            this.folderContainer.addView(folderView, -1, -2);
        }
    }
}
