/*
 * Lets the user fill a product's photo slots from the device gallery or from one of four remote
 * photo groups, preview the result and hand the picks on for import. onCreate reads one of four
 * product templates from the intent and builds one slot flag and one minimum pixel size per slot.
 * applySortOrder turns indexList into rowItems: date header rows with their photo rows for the
 * local gallery, plain photo rows for a remote group. Taps, auto selection and returned results
 * all edit the same shared state: SelectionStore.selectedItems, the slot flags in selectStatus and
 * each photo's selectCount. After each edit, refreshAdapter, updatePreviewImage and
 * updateSelectedList redraw from that state. submitSelection turns the filled slots, in slot
 * order, into PhotoFile entries on the template and starts ServerImportTask with the downloads
 * still needed.
 */
package fenralix.app.general;

import android.app.Activity;
import android.view.ViewGroup;
import app.model.PhotoItem2;
import app.model.MugCupSlot;
import app.model.PhotoGroup;
import app.model.MugCupTemplate;
import app.model.TumblerSlot;
import app.model.TumblerDecoration;
import app.model.ProductStickerItem;
import app.model.XbannerSlot;
import app.model.ProductPrintItem;
import app.model.PhotoButtonSlot;
import app.model.PhotoButtonDecoration;
import app.model.PhotoButtonTemplate;
import app.model.SelectedItem;
import fenralix.app.R;
import model.SelectionStore;

import sorting.SortComparator;

import app.instagram.ActivityTask;
import app.instagram.SelectImageAdapter;
import app.instagram.RecyclerTouchListener;
import app.instagram.RecyclerScrollListener;
import app.instagram.LoadPhotosTask;
import app.instagram.SortDialogListener;
import app.instagram.HandlerCallback;

import app.upload.ConfirmDialog;
import app.upload.MessageDialog2;
import app.upload.PhotoCheckDialog;

import app.callback.MessageCallback;
import app.callback.ItemClickListener;
import app.callback.DismissListener;
import app.callback.ServerImportTask;

import listeners.BitmapPaint;

import app.content.PathConstants;
import app.content.ImageUtils;
import app.content.BookUtils;

import helpers.FileDownloader;
import fileutils.FileUtils;
import calc.MathHelper;
import cache.CacheHolder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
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

import gridlayout.SpacingDecoration;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import fenralix.app.adapter.SelectedPhotoAdapter;
import fenralix.app.facebook.FacebookLoginActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.gallery.GroupPhoto;
import fenralix.app.gallery.ImageZoomViewerAiroActivity;
import fenralix.app.gallery.ImageSize;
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

public class SinglePageSelectImageActivity extends PhotoPrintBaseActivity implements View.OnClickListener {

    public static final int DEFAULT_POSITION = 0;
    public LinearLayout folderContainer;
    public LinearLayout leftLayout;
    public LinearLayout folderListLayout;
    public LinearLayout listLayout;
    /**
     * Header row handed to the LoadPhotosTask started right after it is set; its children are the
     * rows to add. togglePhoto puts a one-child header here for a single photo.
     */
    public GalleryItem pendingFolder;
    public TextView titleView;
    public RelativeLayout headerLayout;
    public RecyclerView recyclerView;
    public RelativeLayout categoryLayout;
    public SelectImageAdapter adapter;
    /**
     * Upper bound for the photo cursor in autoSelectPhotos. It is set from the remote group's
     * count, from the whole gallery when folderIndex is negative, or from the folder's own count.
     */
    public int totalCount;
    /**
     * Folder id of the gallery view; a negative value means all photos. populateFolderList gives
     * the all-photos entry the id -1 and compares every entry's id with this value.
     */
    public int folderIndex;
    public ImageView previewImage;
    public PhotoFolder photoFolder;
    public ProductPrintItem xbannerData;
    public ProductStickerItem tumblerData;
    public MugCupTemplate mugCupData;
    public PhotoButtonTemplate photoButtonData;
    public RelativeLayout viewToggle;
    public RelativeLayout thumbnailBar;
    /**
     * Number of slots, taken from the template's mPhotoCount in onCreate. selectStatus.get(0) and
     * thumbnailSizes.get(0) hold exactly this many entries, and selection stops once selectedItems
     * reaches it.
     */
    public int maxCount;
    /**
     * Remote source numbers: each one indexes SelectionStore.groups and PathConstants.cacheDirs.
     * Source 0 is the local gallery held in PhotoRepository.
     */
    public final int kakaoSource = 1;
    public final int googleSource = 2;
    public final int facebookSource = 3;
    public final int instagramSource = 4;
    /**
     * Request codes for startActivityForResult: 10 is the photo large view; 21 to 24 are the login
     * screens of the four remote sources.
     */
    public final int photoRequestCode = 10;
    public final int kakaoRequestCode = 21;
    public final int googleRequestCode = 22;
    public final int facebookRequestCode = 23;
    public final int instagramRequestCode = 24;
    /**
     * Source currently shown (0 or one of the four source numbers above). Selection code reads it
     * to choose between PhotoRepository and a SelectionStore group.
     */
    public int sourceType = 0;
    /**
     * Flat row list shared with the adapter, so changing it and then calling refreshAdapter
     * updates the grid. Header rows are built with type 1 and own a children list. findRowIndex
     * only matches rows of type 2.
     */
    public final ArrayList rowItems = new ArrayList();
    public int pageIndex = 0;
    /**
     * Labels shown in the sort dialog. applySortOrder maps option 0 to comparator 15, 1 to 16, 2
     * to 17 and any other value to 18.
     */
    public final String[] sortOptions = new String[]{"생성일 최신순", "생성일 오래된순"};
    /**
     * Positions into the current source's photo list, in display order. Row items and the
     * auto-select cursor index through it.
     */
    public final ArrayList indexList = new ArrayList();
    public boolean isGridMode = true;
    /**
     * Per slot group, the minimum ImageSize each slot needs. It lines up entry for entry with
     * selectStatus, so both lists are read with the same group and slot index.
     */
    public final ArrayList thumbnailSizes = new ArrayList();
    /**
     * Cursor of the one-at-a-time path in autoSelectPhotos. It is advanced before each recursive
     * call.
     */
    public int currentIndex = 0;
    public boolean showPreview = true;
    /**
     * True until populateFolderList has opened the all-photos entry once. After that only the
     * entry matching folderIndex is opened.
     */
    public boolean isFirstLoad = true;
    /**
     * Whether the folder list panel is open. A title tap flips it, either opening the panel or
     * showing the current source again.
     */
    public boolean isAllPhotosView = false;
    public boolean reloadRequired = false;
    /**
     * Number of rows in pendingFolder, set together with it before LoadPhotosTask 6 starts.
     */
    public int pendingCount = 0;
    /**
     * Picks the silent batch path in autoSelectPhotos. Every path that finishes a run sets it back
     * to false.
     */
    public boolean isBatchAdding = false;
    /**
     * applySortOrder clears local selectCount values only while this is true. It is set to false
     * after the first local build, so later sorts keep the counts.
     */
    public boolean resetCounts = true;
    public final boolean resetKakaoCounts = true;
    public final boolean resetGoogleCounts = true;
    public final boolean resetFacebookCounts = true;
    public final boolean resetInstagramCounts = true;
    /**
     * Lets onResume skip the gallery-change check on the resume that follows onCreate.
     */
    public boolean isFirstResume = true;
    /**
     * Product key from the "product_name" extra. Only "xbanner", "tumbler", "mugCup" and
     * "photobtn" select a template, a preview and a files list.
     */
    public String productName = "";
    public int thumbnailSize = 96;
    public Boolean isSelectAll = Boolean.FALSE;
    public String lastTitle = "";
    public final ArrayList pendingItems = new ArrayList();
    public final ArrayList cachedItems = new ArrayList();
    public final ArrayList deletedItems = new ArrayList();
    public final ArrayList loadedItems = new ArrayList();
    public final ArrayList reservedItems = new ArrayList();
    public final ArrayList spareItems = new ArrayList();
    public final RecyclerView.LayoutParams wrapParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public final RecyclerView.LayoutParams zeroParams = new RecyclerView.LayoutParams(0, 0);
    /**
     * Handlers built on MessageCallback with cases 1 and 0. onCreate posts message 0 to
     * refreshHandler shortly after layout.
     */
    public final Handler loadHandler = new Handler(new MessageCallback(this, 1));
    public final Handler refreshHandler = new Handler(new MessageCallback(this, 0));
    public final ActivityTask updateTask = new ActivityTask(this, 1);

    /**
     * Draws a photo button preview at twice the template's size. Each slot gets the PhotoFile at
     * the same index of srcImages: a null entry is drawn as an empty framed slot, and a file is
     * cropped into the slot. Decorations are drawn over the photos. srcImages must have at least
     * as many entries as there are slots, or get throws and the catch returns null. An
     * OutOfMemoryError or any other exception also gives null.
     */
    public static Bitmap createPhotoButtonPreview(PhotoButtonTemplate photoButtonTemplate, ArrayList srcImages) {
        BitmapPaint paintSet = new BitmapPaint();
        Bitmap mergedBitmap;
        try {
            // Every template, slot and decoration coordinate is doubled the same way. For example,
            // a 100 x 50 template gives a 200 x 100 bitmap, and a slot at left 10 starts at 20.
            float templateWidth = photoButtonTemplate.mWidth * 2.0F;
            float templateHeight = photoButtonTemplate.mHeight * 2.0F;
            mergedBitmap = Bitmap.createBitmap((int) templateWidth, (int) templateHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mergedBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#b3b3b3"));
            canvas.drawRect(0.0F, 0.0F, templateWidth, templateHeight, paint);
            int mIdx = 0;
            while (mIdx < photoButtonTemplate.mPhotoButtonSlot.size()) {
                PhotoButtonSlot slot = (PhotoButtonSlot) photoButtonTemplate.mPhotoButtonSlot.get(mIdx);
                float left = slot.mLeft * 2.0F;
                float top = slot.mTop * 2.0F;
                float slotWidth = slot.mWidth * 2.0F;
                float slotHeight = slot.mHeight * 2.0F;
                // A slot wider or taller than the template is cut to the template's size. Its left
                // and top are not moved, so it can still reach past the edge.
                if (slotWidth > templateWidth) {
                    slotWidth = templateWidth;
                }
                if (slotHeight > templateHeight) {
                    slotHeight = templateHeight;
                }
                PhotoFile photoFile = (PhotoFile) srcImages.get(mIdx);
                // Empty slot: a darker rectangle the size of the slot with a lighter one inset by
                // 1 at top-left and 2 at bottom-right, which leaves a thin border.
                if (photoFile == null) {
                    paint.setColor(Color.parseColor("#b3b3b3"));
                    int rectLeft = (int) left;
                    int rectTop = (int) top;
                    int rectRight = (int) (left + slotWidth);
                    int rectBottom = (int) (top + slotHeight);
                    canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, paint);
                    paint.setColor(Color.parseColor("#e6e6e6"));
                    canvas.drawRect(rectLeft + 1, rectTop + 1, rectRight - 2, rectBottom - 2, paint);
                } else {
                    // The suffix is appended to the passed object's own localPath.
                    // updatePreviewImage builds new PhotoFiles on every call, so each one gets the
                    // suffix once.
                    if (photoFile.isAutoFix) {
                        photoFile.localPath = photoFile.localPath + "_.jpg";
                    }
                    // When the file does not exist the slot is skipped, leaving only the gray
                    // background behind it.
                    if (new File(photoFile.localPath).exists()) {
                        photoFile.loadImageSize();
                        photoFile.fitToSlot(slot.mWidth, slot.mHeight);
                        // The crop box from fitToSlot is measured in the photo's oriented size.
                        // ratio rescales it to the decoded bitmap. Example: oriented width 4000
                        // and decoded width 1000 give 0.25, so topLeftX 400 becomes 100.
                        Bitmap originalBitmap = ImageUtils.decodeRotatedBitmap(128, photoFile.orientation, photoFile.localPath);
                        float ratio = (float) originalBitmap.getWidth() / photoFile.getOrientedWidth();
                        int cropStart_x = (int) (photoFile.topLeftX * ratio);
                        int cropStart_y = (int) (photoFile.topLeftY * ratio);
                        int cropWidth = (int) ((photoFile.bottomRightX - photoFile.topLeftX) * ratio);
                        int cropHeight = (int) ((photoFile.bottomRightY - photoFile.topLeftY) * ratio);
                        // These four clamps keep the source rectangle inside the decoded bitmap.
                        // For example, a start of -3 becomes 0, and a crop reaching 1010 on a
                        // 1000-wide bitmap is cut back to 1000.
                        if (cropStart_x < 0) {
                            cropStart_x = 0;
                        }
                        if (cropStart_y < 0) {
                            cropStart_y = 0;
                        }
                        if (cropStart_x + cropWidth > originalBitmap.getWidth()) {
                            cropWidth = originalBitmap.getWidth() - cropStart_x;
                        }
                        if (cropStart_y + cropHeight > originalBitmap.getHeight()) {
                            cropHeight = originalBitmap.getHeight() - cropStart_y;
                        }
                        // drawBitmap scales the cropped region to the slot rectangle, so the
                        // crop's aspect is what fitToSlot computed for the slot.
                        canvas.drawBitmap(originalBitmap, new Rect(cropStart_x, cropStart_y, cropStart_x + cropWidth, cropStart_y + cropHeight),
                                new Rect((int) left, (int) top, (int) (left + slotWidth), (int) (top + slotHeight)), paintSet);
                        originalBitmap.recycle();
                    }
                }
                mIdx++;
            }
            int mIdx2 = 0;
            // Decorations are decoded with target 512 and stretched to their own doubled
            // rectangle. A decoration that decodes to null is left out.
            while (mIdx2 < photoButtonTemplate.items.size()) {
                PhotoButtonDecoration photoButtonDecoration = (PhotoButtonDecoration) photoButtonTemplate.items.get(mIdx2);
                float left2 = photoButtonDecoration.left * 2.0F;
                float top2 = photoButtonDecoration.top * 2.0F;
                float drawWidth = photoButtonDecoration.width * 2.0F;
                float drawHeight = photoButtonDecoration.height * 2.0F;
                Bitmap decorationBitmap = ImageUtils.decodeSampledBitmap(512, photoButtonDecoration.getImagePath());
                if (decorationBitmap != null) {
                    canvas.drawBitmap(decorationBitmap, new Rect(0, 0, decorationBitmap.getWidth(), decorationBitmap.getHeight()),
                            new Rect((int) left2, (int) top2, (int) (left2 + drawWidth), (int) (top2 + drawHeight)),
                            paintSet);
                    decorationBitmap.recycle();
                }
                mIdx2++;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mergedBitmap;
    }

    /**
     * Draws a tumbler preview at the template's own scale in four layers: "deco_low" decorations,
     * the photo slots, "deco_high" decorations, and finally the tumbler mask stretched over the
     * whole bitmap. Rotated slots and decorations are turned about their own centers. srcImages is
     * indexed like the slots, with null for an empty slot. Any OutOfMemoryError or exception gives
     * null.
     */
    public static Bitmap createTumblerPreview(ProductStickerItem productStickerItem, ArrayList srcImages) {
        BitmapPaint paintSet = new BitmapPaint();
        Bitmap mergedBitmap;
        try {
            float templateWidth = productStickerItem.mWidth * 1.0F;
            float templateHeight = productStickerItem.mHeight * 1.0F;
            int bitmapWidth = (int) templateWidth;
            int bitmapHeight = (int) templateHeight;
            mergedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mergedBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#b3b3b3"));
            canvas.drawRect(0.0F, 0.0F, templateWidth, templateHeight, paint);
            // decorations drawn below the photos
            int mIdx = 0;
            while (mIdx < productStickerItem.items.size()) {
                TumblerDecoration decoItem = (TumblerDecoration) productStickerItem.items.get(mIdx);
                // Only decorations whose category is exactly "deco_low" go under the photos.
                // Decorations of any other category are left for the later pass or not drawn at
                // all.
                if (decoItem.category.equals("deco_low")) {
                    float left = decoItem.left * 1.0F;
                    float top = decoItem.top * 1.0F;
                    float width = decoItem.width * 1.0F;
                    float height = decoItem.height * 1.0F;
                    // The pivot is the center of the item's rectangle. For example, left 10 and
                    // width 100 give a pivot x of 60. save and restore are paired under the same
                    // degree test, so one item's rotation does not carry over to the next.
                    if (decoItem.degree != 0.0F) {
                        canvas.save();
                        canvas.rotate(decoItem.degree, width / 2.0F + left, height / 2.0F + top);
                    }
                    Bitmap decorationBitmap = ImageUtils.decodeSampledBitmap(512, decoItem.getImagePath());
                    if (decorationBitmap != null) {
                        canvas.drawBitmap(decorationBitmap, new Rect(0, 0, decorationBitmap.getWidth(), decorationBitmap.getHeight()),
                                new Rect((int) left, (int) top, (int) (left + width), (int) (top + height)), paintSet);
                        decorationBitmap.recycle();
                    }
                    if (decoItem.degree != 0.0F) {
                        canvas.restore();
                    }
                }
                mIdx++;
            }
            int mIdx2 = 0;
            while (mIdx2 < productStickerItem.mPhotos.size()) {
                TumblerSlot slot = (TumblerSlot) productStickerItem.mPhotos.get(mIdx2);
                float left2 = slot.mLeft * 1.0F;
                float top2 = slot.mTop * 1.0F;
                float slotWidth = slot.mWidth * 1.0F;
                float slotHeight = slot.mHeight * 1.0F;
                // The rotation is applied before the size clamp, so the pivot uses the slot's
                // unclamped size. Both branches below restore when the degree is non-zero.
                if (slot.mDegree != 0.0F) {
                    canvas.save();
                    canvas.rotate(slot.mDegree, slotWidth / 2.0F + left2, slotHeight / 2.0F + top2);
                }
                if (slotWidth > productStickerItem.mWidth * 1.0F) {
                    slotWidth = productStickerItem.mWidth * 1.0F;
                }
                if (slotHeight > productStickerItem.mHeight * 1.0F) {
                    slotHeight = productStickerItem.mHeight * 1.0F;
                }
                PhotoFile photoFile = (PhotoFile) srcImages.get(mIdx2);
                if (photoFile == null) {
                    paint.setColor(Color.parseColor("#b3b3b3"));
                    // Ellipse slots are drawn as circles whose radius is half the slot width. The
                    // height only moves the center, so a slot taller than it is wide shows a
                    // circle that does not fill it.
                    if (slot.mSphoto_type_cd.equals("ellipse")) {
                        canvas.drawCircle(left2 + slotWidth / 2.0F, slotHeight / 2.0F + top2, slotWidth / 2.0F, paint);
                    } else {
                        canvas.drawRect((int) left2, (int) top2, (int) (left2 + slotWidth), (int) (top2 + slotHeight), paint);
                    }
                    paint.setColor(Color.parseColor("#e6e6e6"));
                    if (slot.mSphoto_type_cd.equals("ellipse")) {
                        canvas.drawCircle(left2 + slotWidth / 2.0F, slotHeight / 2.0F + top2, slotWidth / 2.0F - 1.0F, paint);
                    } else {
                        canvas.drawRect((int) left2 + 1, (int) top2 + 1, (int) (left2 + slotWidth) - 2, (int) (top2 + slotHeight) - 2, paint);
                    }
                    if (slot.mDegree != 0.0F) {
                        canvas.restore();
                    }
                } else {
                    if (photoFile.isAutoFix) {
                        photoFile.localPath = photoFile.localPath + "_.jpg";
                    }
                    if (new File(photoFile.localPath).exists()) {
                        photoFile.loadImageSize();
                        photoFile.fitToSlot(slot.mWidth, slot.mHeight);
                        // Tumbler photos are decoded with target 512, where the photo button and
                        // the two other previews use 128.
                        Bitmap originalBitmap = ImageUtils.decodeRotatedBitmap(512, photoFile.orientation, photoFile.localPath);
                        float ratio = (float) originalBitmap.getWidth() / photoFile.getOrientedWidth();
                        int cropStart_x = (int) (photoFile.topLeftX * ratio);
                        int cropStart_y = (int) (photoFile.topLeftY * ratio);
                        int cropWidth = (int) ((photoFile.bottomRightX - photoFile.topLeftX) * ratio);
                        int cropHeight = (int) ((photoFile.bottomRightY - photoFile.topLeftY) * ratio);
                        if (cropStart_x < 0) {
                            cropStart_x = 0;
                        }
                        if (cropStart_y < 0) {
                            cropStart_y = 0;
                        }
                        if (cropStart_x + cropWidth > originalBitmap.getWidth()) {
                            cropWidth = originalBitmap.getWidth() - cropStart_x;
                        }
                        if (cropStart_y + cropHeight > originalBitmap.getHeight()) {
                            cropHeight = originalBitmap.getHeight() - cropStart_y;
                        }
                        Rect srcRect = new Rect(cropStart_x, cropStart_y, cropStart_x + cropWidth, cropStart_y + cropHeight);
                        Rect drawRect = new Rect((int) left2, (int) top2, (int) (left2 + slotWidth), (int) (top2 + slotHeight));
                        // The circle is drawn opaque on a transparent slot-sized bitmap, then the
                        // photo is drawn with SRC_IN, which keeps photo pixels only where the
                        // circle is. Example: an 80 x 100 slot gives radius 40 centered at (40,
                        // 40), so the bottom 20 rows stay transparent.
                        if (slot.mSphoto_type_cd.equals("ellipse")) {
                            // clip the photo to a circle through an offscreen mask
                            int clipWidth = (int) slotWidth;
                            int clipHeight = (int) slotHeight;
                            Bitmap clippedBitmap = Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.ARGB_8888);
                            Canvas clippedCanvas = new Canvas(clippedBitmap);
                            Paint clipPaint = new Paint();
                            Rect clipMaskRect = new Rect(0, 0, clipWidth, clipHeight);
                            clipPaint.setAntiAlias(true);
                            clippedCanvas.drawARGB(0, 0, 0, 0);
                            float radius = (int) (slotWidth / 2.0F);
                            clippedCanvas.drawCircle(radius, radius, radius, clipPaint);
                            clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            clippedCanvas.drawBitmap(originalBitmap, srcRect, clipMaskRect, clipPaint);
                            canvas.drawBitmap(clippedBitmap, clipMaskRect, drawRect, paintSet);
                            clippedBitmap.recycle();
                        } else {
                            canvas.drawBitmap(originalBitmap, srcRect, drawRect, paintSet);
                        }
                        originalBitmap.recycle();
                    }
                    // Restored even when the file was missing, to match the save done for this
                    // slot above.
                    if (slot.mDegree != 0.0F) {
                        canvas.restore();
                    }
                }
                mIdx2++;
            }
            // decorations drawn above the photos
            int mIdx3 = 0;
            while (mIdx3 < productStickerItem.items.size()) {
                TumblerDecoration decoItem2 = (TumblerDecoration) productStickerItem.items.get(mIdx3);
                // Second pass over the same items list: only "deco_high" decorations, drawn after
                // the photos so they cover them.
                if (decoItem2.category.equals("deco_high")) {
                    float left3 = decoItem2.left * 1.0F;
                    float top3 = decoItem2.top * 1.0F;
                    float width2 = decoItem2.width * 1.0F;
                    float height2 = decoItem2.height * 1.0F;
                    if (decoItem2.degree != 0.0F) {
                        canvas.save();
                        canvas.rotate(decoItem2.degree, width2 / 2.0F + left3, height2 / 2.0F + top3);
                    }
                    Bitmap decorationBitmap2 = ImageUtils.decodeSampledBitmap(512, decoItem2.getImagePath());
                    if (decorationBitmap2 != null) {
                        canvas.drawBitmap(decorationBitmap2, new Rect(0, 0, decorationBitmap2.getWidth(), decorationBitmap2.getHeight()),
                                new Rect((int) left3, (int) top3, (int) (left3 + width2), (int) (top3 + height2)),
                                paintSet);
                        decorationBitmap2.recycle();
                    }
                    if (decoItem2.degree != 0.0F) {
                        canvas.restore();
                    }
                }
                mIdx3++;
            }
            // The mask is stretched to the full bitmap with no paint. If decodeSampledBitmap gives
            // null here, getWidth throws and the catch below returns null for the whole preview.
            Bitmap tumblerMaskBitmap = ImageUtils.decodeSampledBitmap(512, PathConstants.tumblerMaskPath);
            canvas.drawBitmap(tumblerMaskBitmap, new Rect(0, 0, tumblerMaskBitmap.getWidth(), tumblerMaskBitmap.getHeight()),
                    new Rect(0, 0, bitmapWidth, bitmapHeight),
                    null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return mergedBitmap;
    }

    /**
     * Handles a tap on a date header at adapter position. A checked header is unchecked and each
     * of its photos is taken out of every slot it fills. An unchecked header either shows the
     * slots-full message or passes its rows to LoadPhotosTask 6. A header with no children is
     * ignored.
     */
    public static void toggleFolder(SinglePageSelectImageActivity activity, int position) {
        GalleryItem galleryItem = (GalleryItem) activity.adapter.getData().get(position);
        if (galleryItem.children.size() != 0) {
            boolean isChecked = galleryItem.checked;
            ArrayList children = galleryItem.children;
            if (isChecked) {
                galleryItem.checked = false;
                PhotoItem photoItem = null;
                PhotoItem2 photoItem2 = null;
                // A header's photo rows sit directly after it in the adapter data, so positions
                // position+1 through position+children.size() are exactly its photos.
                for (int dataIndex = 1; dataIndex <= children.size(); dataIndex++) {
                    int photoIndex = ((GalleryItem) activity.adapter.getData().get(position + dataIndex)).index;
                    SelectedItem selectedItem = new SelectedItem();
                    int source = activity.sourceType;
                    selectedItem.source = source;
                    int selectCount;
                    if (source == 0) {
                        photoItem = (PhotoItem) PhotoRepository.photos.elementAt(photoIndex);
                        selectCount = photoItem.selectCount;
                        selectedItem.id = photoItem.id;
                    } else {
                        photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(source)).photos.elementAt(photoIndex);
                        selectCount = photoItem2.selectCount;
                        selectedItem.id = photoItem2.id;
                    }
                    ArrayList selectedItems = SelectionStore.selectedItems;
                    int selectedIndex = SelectionStore.indexOf(selectedItems, selectedItem);
                    // Photos of the header that are not selected are passed over. Only selected
                    // ones lose their slots.
                    if (selectedIndex >= 0) {
                        SelectedItem removedItem = (SelectedItem) selectedItems.get(selectedIndex);
                        // Up to selectCount matching entries are removed, and the index is looked
                        // up again each time because removal shifts the list. Each removed entry
                        // frees its slot flag at groupIndex and slotIndex.
                        for (int innerIndex = 0; innerIndex < selectCount; innerIndex++) {
                            ArrayList currentItems = SelectionStore.selectedItems;
                            int foundIndex = SelectionStore.indexOf(currentItems, selectedItem);
                            if (foundIndex < 0) {
                                break;
                            }
                            removedItem = (SelectedItem) currentItems.get(foundIndex);
                            SelectionStore.remove(currentItems, removedItem);
                            ((ArrayList) activity.selectStatus.get(removedItem.groupIndex)).set(removedItem.slotIndex, Boolean.FALSE);
                        }
                        // The count is cleared on the local or remote photo object, according to
                        // the source of the last entry removed.
                        if (removedItem.source == 0) {
                            photoItem.selected = false;
                            photoItem.selectCount = 0;
                        } else {
                            photoItem2.selectCount = 0;
                        }
                        activity.refreshAdapter();
                        if (activity.isGridMode) {
                            activity.updatePreviewImage();
                        } else {
                            activity.updateSelectedList();
                        }
                    }
                }
                activity.refreshAdapter();
                // The count text is shown in both views, as the auto fill shows it.
                activity.updateSelectedList();
                return;
            }
            ArrayList selectedItems = SelectionStore.selectedItems;
            // With every slot filled, nothing is added, and a toast showing maxCount asks for that
            // many photos.
            if (selectedItems.size() == activity.maxCount) {
                activity.showToast(activity.maxCount + "장의 사진을 선택해 주십시오.");
                return;
            }
            // Room is left, so the header and its child count become pending for the task. The
            // task does the adding off this method.
            if (selectedItems.size() < activity.maxCount && children.size() != 0) {
                activity.pendingFolder = galleryItem;
                activity.pendingCount = children.size();
                new LoadPhotosTask(6, activity, false).execute(new Void[0]);
            }
        }
    }

    /**
     * A photo tap (RecyclerTouchListener 3): an unpicked photo goes into the first empty slot as a date header's photos
     * do (LoadPhotosTask 6 with this one photo), a picked one is taken out of every slot it fills. A one-slot product
     * picks its one photo as the one-photo pickers do (large view, request 10).
     */
    public static void togglePhoto(SinglePageSelectImageActivity activity, int position) {
        GalleryItem row = (GalleryItem) activity.adapter.getData().get(position);
        // A one-slot product does not use the slot logic here: the large view picks the photo, and
        // its result arrives under request code 10.
        if (activity.maxCount == 1) {
            ImageZoomViewerAiroActivity.pickOne(activity, activity.indexList, row.index, activity.sourceType, 0, 0);
            activity.refreshAdapter();
            return;
        }
        // GroupPhoto resolves the row's index in the current source. Its photo field is set for a
        // local photo and its remote field is used otherwise.
        GroupPhoto photo = new GroupPhoto(activity.sourceType, row.index);
        SelectedItem item = new SelectedItem();
        item.source = item.sourceType = activity.sourceType;
        item.id = photo.id;
        if (!SelectionStore.contains(SelectionStore.selectedItems, item)) {
            // A one-child type 1 header whose only child is this adapter position. It lets a
            // single photo go through the same LoadPhotosTask 6 path as a whole header.
            GalleryItem one = new GalleryItem(0, 1, "");
            one.children.add(position);
            activity.pendingFolder = one;
            activity.pendingCount = 1;
            new LoadPhotosTask(6, activity, false).execute(new Void[0]);
            return;
        }
        // indexOf is evaluated again after every removal, so all entries for this photo are
        // removed and each one frees its slot flag.
        for (int i; (i = SelectionStore.indexOf(SelectionStore.selectedItems, item)) >= 0; ) {
            SelectedItem picked = SelectionStore.selectedItems.remove(i);
            ((ArrayList) activity.selectStatus.get(picked.groupIndex)).set(picked.slotIndex, Boolean.FALSE);
        }
        if (photo.photo != null) {
            photo.photo.selected = false;
            photo.photo.selectCount = 0;
        } else {
            photo.remote.selectCount = 0;
        }
        // A negative headerRow means the row belongs to no header, so no header check state needs
        // updating.
        if (row.headerRow >= 0) {
            activity.updateFolderChecked(row.headerRow);
        }
        activity.refreshAdapter();
        activity.updateSelectedList();
        if (activity.isGridMode) {
            activity.updatePreviewImage();
        }
    }

    /**
     * Sets the header at folderIndex in rowItems to checked only when each of its child photos has
     * an entry in selectedItems with the same id and the current source. A header with no children
     * comes out checked, because the loop ends at once with i equal to 0 equal to the size.
     */
    public final void updateFolderChecked(int folderIndex) {
        ArrayList rows = rowItems;
        GalleryItem galleryItem = (GalleryItem) rows.get(folderIndex);
        int i = 0;
        ArrayList children;
        while (true) {
            children = galleryItem.children;
            if (i >= children.size()) {
                break;
            }
            // A children entry is a row index into rowItems. That row's index is the photo's
            // position in the source list, which gives its id.
            int indexListValue = ((GalleryItem) rows.get((Integer) children.get(i))).index;
            int source = sourceType;
            // The id is boxed to Long so that equals can compare it with the id stored on each
            // SelectedItem.
            Long compareValue = source == 0 ? Long.valueOf(((PhotoItem) PhotoRepository.photos.elementAt(indexListValue)).id)
                    : Long.valueOf(((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(source)).photos.elementAt(indexListValue)).id);
            ArrayList selectedItems = SelectionStore.selectedItems;
            int selectedIndex = 0;
            while (true) {
                if (selectedIndex >= selectedItems.size()) {
                    selectedIndex = -1;
                    break;
                }
                SelectedItem selectedItem = (SelectedItem) selectedItems.get(selectedIndex);
                if (selectedItem.id.equals(compareValue) && selectedItem.source == source) {
                    break;
                }
                selectedIndex++;
            }
            // The first child found unselected stops the scan, leaving i below the size, so the
            // header is unchecked.
            if (selectedIndex < 0) {
                break;
            }
            i++;
        }
        if (i == children.size()) {
            galleryItem.checked = true;
            return;
        }
        galleryItem.checked = false;
    }

    /**
     * Finds the type 2 row showing indexList[indexListPosition]. Example: if indexList[3] is 17
     * and row 5 is a type 2 row with index 17, the result is 5. When no row matches, row 0 is
     * returned.
     */
    public final int findRowIndex(int indexListPosition) {
        for (int i = 0; i < rowItems.size(); ++i) {
            GalleryItem galleryItem = (GalleryItem) rowItems.get(i);
            if (galleryItem.type == 2 && (Integer) indexList.get(indexListPosition) == galleryItem.index) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds rowItems from indexList for the current source, then refreshes the grid and the
     * view toggles. Local photos are sorted by the chosen comparator and grouped under date
     * headers. Remote photos get one type 2 row each in indexList order, with no headers.
     */
    public final void applySortOrder(int sortOption) {
        rowItems.clear();
        if (sourceType == 0) {
            if (sortOption == 0) {
                Collections.sort(indexList, new SortComparator(15));
            } else if (sortOption == 1) {
                Collections.sort(indexList, new SortComparator(16));
            } else if (sortOption == 2) {
                Collections.sort(indexList, new SortComparator(17));
            } else {
                Collections.sort(indexList, new SortComparator(18));
            }
            String dateStr = "-1";
            GalleryItem galleryItem = null;
            int dateIndex = -1;
            String dateLabel = "";
            int year = 0;
            for (int i = 0; i < indexList.size(); i++) {
                Vector photos = PhotoRepository.photos;
                PhotoItem photoItem = (PhotoItem) photos.elementAt((Integer) indexList.get(i));
                Boolean isVisible = photoItem.visible;
                // A photo whose visible value is null counts as visible. Only photos marked false
                // are left out of the rows.
                if (isVisible == null || isVisible) {
                    if (resetCounts) {
                        photoItem.selectCount = 0;
                    }
                    String currentDate = photoItem.dateTaken;
                    // A new header starts whenever the date differs from the previous photo's
                    // date. Grouping therefore depends on the sort placing equal dates next to
                    // each other; two runs of the same date give two headers.
                    if (!dateStr.equals(currentDate)) {
                        // The no-date label is the default. It stays for an empty date, for
                        // "1970.1.1", and for any date that splits into fewer than three parts.
                        boolean isDateEmpty = currentDate.equals("");
                        dateLabel = "촬영일 없음";
                        if (!isDateEmpty && !currentDate.equals("1970.1.1")) {
                            // Dates are split on dots first and on dashes only when that gives
                            // fewer than three parts. The first three parts are read as year,
                            // month and day; a part that is not a number throws
                            // NumberFormatException.
                            String[] dateParts = currentDate.split("\\.");
                            if (dateParts.length < 3) {
                                dateParts = currentDate.split("-");
                            }
                            if (dateParts.length >= 3) {
                                Integer dateYear = Integer.valueOf(dateParts[0]);
                                int yearValue = dateYear;
                                Integer dateMonth = Integer.valueOf(dateParts[1]);
                                int monthValue = dateMonth;
                                Integer dateDay = Integer.valueOf(dateParts[2]);
                                String weekDay = FileDownloader.weekdayLabel(dateDay, yearValue, monthValue, "요일");
                                // The year is left out when it equals the previous dated header's
                                // year, so only the first header of each year shows it.
                                dateLabel = year == yearValue ? String.format("%d월 %d일 %s", dateMonth, dateDay, weekDay)
                                        : String.format("%d년 %d월 %d일 %s", dateYear, dateMonth, dateDay, weekDay);
                                year = yearValue;
                            }
                        }
                        // A date equal to BookUtils.today() or BookUtils.yesterday() gets a fixed
                        // label in place of the formatted one.
                        if (currentDate.equals(BookUtils.today())) {
                            dateLabel = "오늘";
                        } else if (currentDate.equals(BookUtils.yesterday())) {
                            dateLabel = "어제";
                        }
                        // The previous header's check state is settled when the next header
                        // begins; the last header is settled after the loop.
                        if (dateIndex != -1) {
                            updateFolderChecked(dateIndex);
                        }
                        galleryItem = new GalleryItem(Integer.valueOf(0), 1, dateLabel);
                        // dateIndex keeps the value returned for the new header. Each following
                        // photo row stores it, and updateFolderChecked is later called with it.
                        dateIndex = FileDownloader.addAndGetIndex(rowItems, galleryItem, 1);
                        dateStr = currentDate;
                    }
                    // The photo row keeps the photo's position, the header label and the header's
                    // row index. The photo keeps its own row index as rowIndex.
                    rowItems.add(new GalleryItem((Integer) indexList.get(i), dateLabel, dateIndex));
                    ((PhotoItem) photos.elementAt((Integer) indexList.get(i))).rowIndex = rowItems.size() - 1;
                    // galleryItem.children is the list that updateFolderChecked reads as the
                    // header's row indexes.
                    FileDownloader.addLastIndex(rowItems, 1, galleryItem.children);
                }
            }
            if (dateIndex != -1) {
                updateFolderChecked(dateIndex);
            }
            // Counts are cleared only on the first local build, so sorting again keeps the pick
            // counts.
            resetCounts = false;
        } else {
            for (int i = 0; i < indexList.size(); i++) {
                // These reset flags are final true values, so for a non-local source the count is
                // cleared for photos[i] unless that photo is still selected.
                SelectedItem remoteItem = new SelectedItem();
                remoteItem.source = sourceType;
                remoteItem.id = ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.get(i)).id;
                if (SelectionStore.contains(SelectionStore.selectedItems, remoteItem)) {
                    // a photo still in the selection keeps its pick count
                } else if (resetKakaoCounts && sourceType == kakaoSource) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.get(i)).selectCount = 0;
                } else if (resetGoogleCounts && sourceType == googleSource) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.get(i)).selectCount = 0;
                } else if (resetFacebookCounts && sourceType == facebookSource) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.get(i)).selectCount = 0;
                } else if (resetInstagramCounts && sourceType == instagramSource) {
                    ((PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.get(i)).selectCount = 0;
                }
                // Remote rows are type 2 with no header, so findRowIndex can match them.
                rowItems.add(new GalleryItem((Integer) indexList.get(i), 2, ""));
            }
        }
        // Grid mode shows the preview area; list mode shows the selected-photo strip and refreshes
        // it. Both show the toggle bar with the background for the current mode.
        refreshAdapter();
        if (isGridMode) {
            viewToggle.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            thumbnailBar.setBackgroundResource(R.drawable.toggle_grid_bg);
            thumbnailBar.setVisibility(View.VISIBLE);
        } else {
            viewToggle.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            thumbnailBar.setBackgroundResource(R.drawable.toggle_list_bg);
            thumbnailBar.setVisibility(View.VISIBLE);
            updateSelectedList();
        }
        // A one-slot product hides the preview, the list and the toggle bar in either mode.
        if (maxCount == 1) {
            viewToggle.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            thumbnailBar.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the filled slots into PhotoFiles on the product template, then starts
     * ServerImportTask. The first pass queues a download for each remote pick whose cached file
     * does not pass FileUtils.isValidFile. The second pass walks slots 0 to maxCount-1, so each
     * template's files list follows slot order.
     */
    public final void submitSelection() {
        ArrayList remotePaths = new ArrayList();
        ArrayList localPaths = new ArrayList();
        int i = 0;
        while (i < SelectionStore.selectedItems.size()) {
            SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(i);
            int source = selectedItem.source;
            if (source != 0) {
                // For remote picks the id is used as the index into the group's photos. The cache
                // path is the source's cache directory followed by the file name.
                PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(source)).photos.elementAt(selectedItem.id.intValue());
                if (!FileUtils.isValidFile(new File(PathConstants.cacheDirs[selectedItem.source] + photoItem2.fileName))) {
                    // queue a download for photos not cached yet
                    FileDownloader.appendAndAdd(FileDownloader.startBuilder(photoItem2.url, remotePaths).append(PathConstants.cacheDirs[selectedItem.source]),
                            photoItem2.fileName, localPaths);
                }
            }
            i++;
        }
        // Slot order is the outer loop. Every selection entry with that slotIndex is appended, so
        // a slot with two entries adds two files.
        for (int slot = 0; slot < maxCount; slot++) {
            int selectionIndex = 0;
            while (selectionIndex < SelectionStore.selectedItems.size()) {
                SelectedItem selectedItem = (SelectedItem) SelectionStore.selectedItems.get(selectionIndex);
                if (selectedItem.slotIndex == slot) {
                    PhotoFile photoFile = new PhotoFile();
                    int source = selectedItem.source;
                    if (source == 0) {
                        PhotoItem photoItem = PhotoRepository.findById(selectedItem.id);
                        photoFile.photoId = photoItem.id;
                        photoFile.localPath = photoItem.path;
                        photoFile.orientation = ImageUtils.readOrientation(photoFile.localPath);
                        // A zero width or height means the size has not been read yet. It is
                        // loaded, along with the metadata, before the PhotoFile copies it.
                        if (photoItem.width == 0 || photoItem.height == 0) {
                            photoItem.loadSize();
                            photoItem.metadata = BookUtils.readMetadata(photoItem.path);
                        }
                        photoFile.imageWidth = photoItem.width;
                        photoFile.imageHeight = photoItem.height;
                    } else {
                        PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(source)).photos.get(selectedItem.id.intValue());
                        photoFile.photoId = photoItem2.id;
                        // Remote files point at the cache path even before ServerImportTask has
                        // downloaded them. Orientation is read from the url.
                        photoFile.localPath = PathConstants.cacheDirs[selectedItem.source] + photoItem2.fileName;
                        photoFile.orientation = ImageUtils.readOrientation(photoItem2.url);
                        photoFile.imageWidth = photoItem2.width;
                        photoFile.imageHeight = photoItem2.height;
                    }
                    // Any product name other than these four builds the PhotoFiles but adds them
                    // to no template.
                    if (productName.equals("xbanner")) {
                        xbannerData.files.add(photoFile);
                    } else if (productName.equals("tumbler")) {
                        tumblerData.files.add(photoFile);
                    } else if (productName.equals("mugCup")) {
                        mugCupData.files.add(photoFile);
                    } else if (productName.equals("photobtn")) {
                        photoButtonData.files.add(photoFile);
                    }
                }
                selectionIndex++;
            }
        }
        // The task gets the parallel lists of remote sources and cache destinations built in the
        // first pass.
        ServerImportTask importTask = new ServerImportTask(this);
        importTask.originalUris = remotePaths;
        importTask.localUris = localPaths;
        importTask.execute(new Void[0]);
    }

    /**
     * Fills empty slots with photos in indexList order, starting at startIndex. In batch mode it
     * adds every photo that passes the checks, without prompting. Otherwise it takes one photo at
     * a time, calling itself for the next, and stops at the first photo that fails a check, naming
     * it in a PhotoCheckDialog. Both modes stop when the slots are full or the photos run out.
     */
    public final void autoSelectPhotos(int startIndex) {
        this.currentIndex = startIndex;
        // When the cursor is already past the photos or every slot is filled, the method only
        // redraws.
        if (startIndex < totalCount && SelectionStore.selectedItems.size() < maxCount) {
            if (isBatchAdding) {
                // totalCount is recomputed from the current source or folder, because the batch
                // loop scans from 0 and not from startIndex.
                if (sourceType != 0) {
                    totalCount = ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).count;
                } else if (folderIndex < 0) {
                    totalCount = PhotoRepository.photos.size();
                } else {
                    totalCount = PhotoRepository.countInFolder(folderIndex);
                }
                for (int i = 0; i < totalCount && SelectionStore.selectedItems.size() < maxCount; i++) {
                    SelectedItem selectedItem = new SelectedItem();
                    int width;
                    int height;
                    long fileSize;
                    String extension;
                    PhotoItem photoItem;
                    PhotoItem2 photoItem2;
                    if (sourceType == 0) {
                        photoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) indexList.get(i));
                        width = photoItem.width;
                        height = photoItem.height;
                        selectedItem.source = 0;
                        selectedItem.id = photoItem.id;
                        extension = photoItem.extension;
                        fileSize = photoItem.fileSize;
                        photoItem2 = null;
                    } else {
                        photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.get(i);
                        width = photoItem2.width;
                        height = photoItem2.height;
                        selectedItem.source = sourceType;
                        selectedItem.id = photoItem2.id;
                        extension = photoItem2.extension;
                        // remote photos are assumed to be within the 30 MB limit
                        fileSize = 31457280L;
                        photoItem = null;
                    }
                    // first free slot, or slot 0 when all are taken
                    int slotIndex = 0;
                    while (true) {
                        if (slotIndex >= maxCount) {
                            slotIndex = 0;
                            break;
                        }
                        // For example, with flags [true, false, true] slot 1 is chosen. With all
                        // flags true the search wraps to slot 0, although the size check below
                        // then fails to add anything only if the photo is too small for slot 0.
                        if (!(Boolean) ((ArrayList) selectStatus.get(0)).get(slotIndex)) {
                            break;
                        }
                        slotIndex++;
                    }
                    // The minimum size of the chosen slot decides whether this photo can go in it.
                    ImageSize minSize = (ImageSize) ((ArrayList) thumbnailSizes.get(0)).get(slotIndex);
                    int minWidth = minSize.minWidth;
                    int minHeight = minSize.minHeight;
                    ArrayList selectedItems = SelectionStore.selectedItems;
                    if (!SelectionStore.contains(selectedItems, selectedItem)) {
                        // After the swap width is the long side and height the short side. The
                        // short side is checked against minWidth and the long side against
                        // minHeight. Example: a 3000 x 4000 photo becomes 4000 long, 3000 short,
                        // and passes a 2000 x 2500 minimum.
                        if (width <= height) {
                            int swap = height;
                            height = width;
                            width = swap;
                        }
                        // A photo is added only when it meets the slot minimum, has a jpg, jpeg,
                        // png, heic or heif extension (any case), has no side over 13000 and is at
                        // most 31457280 bytes (30 MiB). A photo that fails any check is skipped
                        // without a message.
                        if (height >= minWidth && width >= minHeight && (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("jpeg")
                                || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("heic")
                                || extension.toLowerCase().equals("heif")) && height <= 13000 && width <= 13000 && fileSize <= 31457280L) {
                            selectedItems.add(selectedItem);
                            selectedItem.slotIndex = slotIndex;
                            ((ArrayList) selectStatus.get(0)).set(slotIndex, Boolean.TRUE);
                            if (sourceType == 0) {
                                photoItem.selected = true;
                                photoItem.selectCount++;
                            } else {
                                photoItem2.selectCount++;
                            }
                        }
                    }
                    // Run for each scanned photo, added or not, so the header of row i reflects
                    // the selection as it grows.
                    updateFolderChecked(((GalleryItem) rowItems.get(findRowIndex(i))).headerRow);
                }
                updateSelectedList();
                refreshAdapter();
                if (isGridMode) {
                    updatePreviewImage();
                } else {
                    updateSelectedList();
                }
                isBatchAdding = false;
                return;
            }
            // One-step path: checks the photo at currentIndex only, and either adds it and moves
            // on or reports why it cannot be used.
            SelectedItem selectedItem = new SelectedItem();
            int width;
            int height;
            long fileSize;
            String filePath;
            PhotoItem photoItem;
            PhotoItem2 photoItem2;
            String extension;
            if (sourceType == 0) {
                photoItem = (PhotoItem) PhotoRepository.photos.elementAt((Integer) indexList.get(this.currentIndex));
                selectedItem.id = photoItem.id;
                selectedItem.source = 0;
                // A zero width or height means the size has not been read yet. It is loaded before
                // the checks so they do not compare against 0.
                if (photoItem.width == 0 || photoItem.height == 0) {
                    photoItem.loadSize();
                    photoItem.metadata = BookUtils.readMetadata(photoItem.path);
                }
                width = photoItem.width;
                height = photoItem.height;
                extension = photoItem.extension;
                filePath = photoItem.path;
                fileSize = photoItem.fileSize;
                photoItem2 = null;
            } else {
                photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.get(this.currentIndex);
                selectedItem.id = photoItem2.id;
                selectedItem.source = sourceType;
                width = photoItem2.width;
                height = photoItem2.height;
                extension = photoItem2.extension;
                filePath = PathConstants.cacheDirs[selectedItem.source] + photoItem2.fileName;
                // Remote photos get a fixed size equal to the 30 MiB limit, so the size check
                // never rejects them.
                fileSize = 31457280L;
                photoItem = null;
            }
            boolean found = false;
            int groupIndex = 0;
            int slotIndex = 0;
            // Scans groups, then slots, for the first false flag. If every slot is filled the
            // defaults stay group 0, slot 0.
            for (int g = 0; g < selectStatus.size(); g++) {
                for (int s = 0; s < ((ArrayList) selectStatus.get(g)).size(); s++) {
                    if (!(Boolean) ((ArrayList) selectStatus.get(g)).get(s)) {
                        groupIndex = g;
                        slotIndex = s;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
            ImageSize minSize = (ImageSize) ((ArrayList) thumbnailSizes.get(groupIndex)).get(slotIndex);
            int minWidth = minSize.minWidth;
            int minHeight = minSize.minHeight;
            PhotoCheckDialog photoCheckDialog = new PhotoCheckDialog(this);
            if (selectedItem.source == 0) {
                photoCheckDialog.isRemote = false;
            } else {
                photoCheckDialog.isRemote = true;
            }
            ArrayList selectedItems = SelectionStore.selectedItems;
            if (!SelectionStore.contains(selectedItems, selectedItem)) {
                // Here width ends up as the short side and height as the long side. This matches
                // the batch path: short side against minWidth, long side against minHeight.
                if (width > height) {
                    int swap = height;
                    height = width;
                    width = swap;
                }
                // Each rejected photo gets exactly one reason. The checks run in order: extension
                // (tagged "PNG"), below the minimum ("LOW"), a side over 13000 ("HIGH"), more than
                // 30 MiB ("SIZE").
                if (!extension.toLowerCase().equals("jpg") && !extension.toLowerCase().equals("jpeg") && !extension.toLowerCase().equals("png")
                        && !extension.toLowerCase().equals("heic") && !extension.toLowerCase().equals("heif")) {
                    photoCheckDialog.paths.add(filePath);
                    photoCheckDialog.reasons.add("PNG");
                } else if (width >= minWidth && height >= minHeight) {
                    if (width <= 13000 && height <= 13000) {
                        if (fileSize > 31457280L) {
                            photoCheckDialog.paths.add(filePath);
                            photoCheckDialog.reasons.add("SIZE");
                        } else {
                            if (selectedItem.source == 0) {
                                photoItem.selected = true;
                                photoItem.selectCount++;
                            } else {
                                photoItem2.selectCount++;
                            }
                            // The entry records its group and slot so later removals can clear
                            // exactly this flag.
                            selectedItem.groupIndex = groupIndex;
                            selectedItem.slotIndex = slotIndex;
                            selectedItems.add(selectedItem);
                            ((ArrayList) selectStatus.get(groupIndex)).set(slotIndex, Boolean.TRUE);
                            updateFolderChecked(((GalleryItem) rowItems.get(findRowIndex(this.currentIndex))).headerRow);
                            // The cursor is advanced first. The run ends when it reaches
                            // totalCount or the slots are full; otherwise the method calls itself
                            // with the next index, one stack frame per photo.
                            if (++this.currentIndex >= totalCount || selectedItems.size() >= maxCount) {
                                isBatchAdding = false;
                                refreshAdapter();
                                if (isGridMode) {
                                    updatePreviewImage();
                                    return;
                                }
                                updateSelectedList();
                                return;
                            }
                            autoSelectPhotos(this.currentIndex);
                        }
                    } else {
                        photoCheckDialog.paths.add(filePath);
                        photoCheckDialog.reasons.add("HIGH");
                    }
                } else {
                    photoCheckDialog.paths.add(filePath);
                    photoCheckDialog.reasons.add("LOW");
                }
            } else {
                // A photo that is already selected is passed over. The cursor moves on, and the
                // header of the skipped photo is updated before recursing.
                if (++this.currentIndex >= totalCount || selectedItems.size() >= maxCount) {
                    isBatchAdding = false;
                    refreshAdapter();
                    if (isGridMode) {
                        updatePreviewImage();
                        return;
                    }
                    updateSelectedList();
                    return;
                }
                updateFolderChecked(((GalleryItem) rowItems.get(findRowIndex(this.currentIndex - 1))).headerRow);
                autoSelectPhotos(this.currentIndex);
            }
            // The dialog appears only for a photo that failed a check, and the chain of calls ends
            // there. What happens on dismiss is left to DismissListener case 1.
            if (photoCheckDialog.paths.size() > 0) {
                photoCheckDialog.show();
                photoCheckDialog.setOnDismissListener(new DismissListener(this, 1));
            }
            return;
        }
        refreshAdapter();
        if (isGridMode) {
            updatePreviewImage();
            return;
        }
        updateSelectedList();
    }

    /**
     * The first call creates the adapter over rowItems and attaches its touch listener, divider
     * and scroll listener. Later calls only notify the adapter. With more than one slot the
     * preview is redrawn too, which relies on onCreate having found previewImage in that case.
     */
    public final void refreshAdapter() {
        if (adapter == null) {
            adapter = new SelectImageAdapter(this, rowItems, 3);
            com.google.android.gms.internal.ads.c_2.s(recyclerView, 3);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, 3));
            CacheHolder spacingProvider = new CacheHolder(this, 4);
            RecyclerView view = recyclerView;
            SpacingDecoration spacingDecoration = new SpacingDecoration();
            // A color of -1 is opaque white (0xFFFFFFFF), giving 1-pixel white dividers between
            // cells.
            spacingDecoration.color = -1;
            spacingDecoration.provider = spacingProvider;
            spacingDecoration.size = 1;
            view.addItemDecoration(spacingDecoration);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerScrollListener(this, 3));
        } else {
            adapter.notifyDataSetChanged();
        }
        if (maxCount > 1) {
            updatePreviewImage();
        }
    }

    /**
     * Builds one entry per slot, a PhotoFile for a filled slot and null for an empty one, then
     * draws the preview for productName. The filled slot's entry is found by scanning
     * selectedItems for a matching slotIndex. The finished bitmap goes into previewImage, which
     * keeps 35 dp side padding.
     */
    public final void updatePreviewImage() {
        ArrayList imageItems = FileDownloader.newList();
        for (int i = 0; i < maxCount; i++) {
            if ((Boolean) ((ArrayList) selectStatus.get(0)).get(i)) {
                SelectedItem selectedItem = new SelectedItem();
                int j = 0;
                while (true) {
                    ArrayList selectedItems = SelectionStore.selectedItems;
                    if (j >= selectedItems.size()) {
                        break;
                    }
                    selectedItem = (SelectedItem) selectedItems.get(j);
                    if (selectedItem.slotIndex == i) {
                        break;
                    }
                    j++;
                }
                PhotoFile imagePreview = new PhotoFile();
                imagePreview.editData = selectedItem.editData;
                int source = selectedItem.source;
                if (source == 0) {
                    PhotoItem photoItem = PhotoRepository.findById(selectedItem.id);
                    String path = photoItem.path;
                    if (path != null) {
                        imagePreview.localPath = path;
                    }
                    imagePreview.photoId = photoItem.id;
                    // Local photos use their file as is. Remote ones are marked isAutoFix, so the
                    // preview code appends "_.jpg" to the cache path before opening it.
                    imagePreview.isAutoFix = false;
                    imagePreview.loadImageSize();
                } else {
                    Vector groups = SelectionStore.groups;
                    // A remote id outside its group's photo list adds no entry for this slot.
                    if (((PhotoGroup) groups.elementAt(source)).photos.size() <= selectedItem.id.intValue()) {
                        continue;
                    }
                    PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) groups.elementAt(selectedItem.source)).photos.elementAt(selectedItem.id.intValue());
                    String cachePath = PathConstants.cacheDirs[selectedItem.source] + photoItem2.fileName;
                    if (cachePath != null) {
                        imagePreview.localPath = cachePath;
                    }
                    imagePreview.photoId = photoItem2.id;
                    imagePreview.isAutoFix = true;
                }
                imageItems.add(imagePreview);
            } else {
                imageItems.add(null);
            }
        }

        Bitmap previewBitmap;
        if (productName.equals("xbanner")) {
            ProductPrintItem xbanner = xbannerData;
            BitmapPaint paintSet = new BitmapPaint();
            try {
                // Canvas size comes from MathHelper.addAndScale with margins of 8. Each slot is
                // shifted by 8 on both axes inside it.
                float canvasWidth = MathHelper.addAndScale(xbanner.mWidth, 8.0F, 8.0F, 1.0F);
                float canvasHeight = MathHelper.addAndScale(xbanner.mHeight, 8.0F, 8.0F, 1.0F);
                previewBitmap = Bitmap.createBitmap((int) canvasWidth, (int) canvasHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(previewBitmap);
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#b3b3b3"));
                canvas.drawRect(0.0F, 0.0F, canvasWidth, canvasHeight, paint);
                for (int mIdx = 0; mIdx < xbanner.mPhotos.size(); mIdx++) {
                    XbannerSlot slot = (XbannerSlot) xbanner.mPhotos.get(mIdx);
                    float left = (slot.mLeft + 8.0F) * 1.0F;
                    float top = (slot.mTop + 8.0F) * 1.0F;
                    float slotWidth = slot.mWidth * 1.0F;
                    float slotHeight = slot.mHeight * 1.0F;
                    if (slotWidth > xbanner.mWidth * 1.0F) {
                        slotWidth = xbanner.mWidth * 1.0F;
                    }
                    if (slotHeight > xbanner.mHeight * 1.0F) {
                        slotHeight = xbanner.mHeight * 1.0F;
                    }
                    PhotoFile photoFile = (PhotoFile) imageItems.get(mIdx);
                    if (photoFile == null) {
                        // An empty xbanner or mug cup slot is a plain light fill with no border,
                        // unlike the framed empty slot of the photo button preview.
                        paint.setColor(Color.parseColor("#e6e6e6"));
                        canvas.drawRect((int) left, (int) top, (int) (left + slotWidth), (int) (top + slotHeight), paint);
                    } else {
                        if (photoFile.isAutoFix) {
                            photoFile.localPath = photoFile.localPath + "_.jpg";
                        }
                        if (new File(photoFile.localPath).exists()) {
                            photoFile.loadImageSize();
                            photoFile.fitToSlot(slot.mWidth, slot.mHeight);
                            Bitmap originalBitmap = ImageUtils.decodeRotatedBitmap(128, photoFile.orientation, photoFile.localPath);
                            float ratio = (float) originalBitmap.getWidth() / photoFile.getOrientedWidth();
                            int cropStart_x = (int) (photoFile.topLeftX * ratio);
                            int cropStart_y = (int) (photoFile.topLeftY * ratio);
                            int cropWidth = (int) ((photoFile.bottomRightX - photoFile.topLeftX) * ratio);
                            int cropHeight = (int) ((photoFile.bottomRightY - photoFile.topLeftY) * ratio);
                            if (cropStart_x < 0) {
                                cropStart_x = 0;
                            }
                            if (cropStart_y < 0) {
                                cropStart_y = 0;
                            }
                            if (cropStart_x + cropWidth > originalBitmap.getWidth()) {
                                cropWidth = originalBitmap.getWidth() - cropStart_x;
                            }
                            if (cropStart_y + cropHeight > originalBitmap.getHeight()) {
                                cropHeight = originalBitmap.getHeight() - cropStart_y;
                            }
                            canvas.drawBitmap(originalBitmap, new Rect(cropStart_x, cropStart_y, cropStart_x + cropWidth, cropStart_y + cropHeight),
                                    new Rect((int) left, (int) top, (int) (left + slotWidth), (int) (top + slotHeight)), paintSet);
                            originalBitmap.recycle();
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                previewBitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
                previewBitmap = null;
            }
        } else if (productName.equals("tumbler")) {
            // The tumbler and photo button previews use the shared static builders above; both
            // return null on failure.
            previewBitmap = createTumblerPreview(tumblerData, imageItems);
        } else if (productName.equals("mugCup")) {
            MugCupTemplate mugCup = mugCupData;
            BitmapPaint paintSet = new BitmapPaint();
            try {
                float canvasWidth = MathHelper.addAndScale(mugCup.mWidth, 8.0F, 8.0F, 1.0F);
                float canvasHeight = MathHelper.addAndScale(mugCup.mHeight, 8.0F, 8.0F, 1.0F);
                previewBitmap = Bitmap.createBitmap((int) canvasWidth, (int) canvasHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(previewBitmap);
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#b3b3b3"));
                canvas.drawRect(0.0F, 0.0F, canvasWidth, canvasHeight, paint);
                for (int mIdx = 0; mIdx < mugCup.mPhotos.size(); mIdx++) {
                    MugCupSlot slot = (MugCupSlot) mugCup.mPhotos.get(mIdx);
                    float left = (slot.mLeft + 8.0F) * 1.0F;
                    float top = (slot.mTop + 8.0F) * 1.0F;
                    float slotWidth = slot.mWidth * 1.0F;
                    float slotHeight = slot.mHeight * 1.0F;
                    if (slotWidth > mugCup.mWidth * 1.0F) {
                        slotWidth = mugCup.mWidth * 1.0F;
                    }
                    if (slotHeight > mugCup.mHeight * 1.0F) {
                        slotHeight = mugCup.mHeight * 1.0F;
                    }
                    PhotoFile photoFile = (PhotoFile) imageItems.get(mIdx);
                    if (photoFile == null) {
                        paint.setColor(Color.parseColor("#e6e6e6"));
                        canvas.drawRect((int) left, (int) top, (int) (left + slotWidth), (int) (top + slotHeight), paint);
                    } else {
                        if (photoFile.isAutoFix) {
                            photoFile.localPath = photoFile.localPath + "_.jpg";
                        }
                        if (new File(photoFile.localPath).exists()) {
                            photoFile.loadImageSize();
                            photoFile.fitToSlot(slot.mWidth, slot.mHeight);
                            Bitmap originalBitmap = ImageUtils.decodeRotatedBitmap(128, photoFile.orientation, photoFile.localPath);
                            float ratio = (float) originalBitmap.getWidth() / photoFile.getOrientedWidth();
                            int cropStart_x = (int) (photoFile.topLeftX * ratio);
                            int cropStart_y = (int) (photoFile.topLeftY * ratio);
                            int cropWidth = (int) ((photoFile.bottomRightX - photoFile.topLeftX) * ratio);
                            int cropHeight = (int) ((photoFile.bottomRightY - photoFile.topLeftY) * ratio);
                            if (cropStart_x < 0) {
                                cropStart_x = 0;
                            }
                            if (cropStart_y < 0) {
                                cropStart_y = 0;
                            }
                            if (cropStart_x + cropWidth > originalBitmap.getWidth()) {
                                cropWidth = originalBitmap.getWidth() - cropStart_x;
                            }
                            if (cropStart_y + cropHeight > originalBitmap.getHeight()) {
                                cropHeight = originalBitmap.getHeight() - cropStart_y;
                            }
                            canvas.drawBitmap(originalBitmap, new Rect(cropStart_x, cropStart_y, cropStart_x + cropWidth, cropStart_y + cropHeight),
                                    new Rect((int) left, (int) top, (int) (left + slotWidth), (int) (top + slotHeight)), paintSet);
                            originalBitmap.recycle();
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                previewBitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
                previewBitmap = null;
            }
        } else if (productName.equals("photobtn")) {
            previewBitmap = createPhotoButtonPreview(photoButtonData, imageItems);
        } else {
            previewBitmap = null;
        }

        // A null or recycled result leaves the image already shown in place.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewImage.setImageBitmap(previewBitmap);
        }
        previewImage.setAdjustViewBounds(true);
        int previewPadding = ImageUtils.dpToPx(this, 35.0F);
        previewImage.setPadding(previewPadding, 0, previewPadding, 0);
    }

    /**
     * Shows the selection count as HTML, the picked count in one color followed by maxCount in
     * white, and refreshes the strip of picked photos. The strip's adapter is created on first
     * use. A HandlerCallback message for the list view is posted 300 ms later. Nothing happens if
     * the layout has no count view.
     */
    public final void updateSelectedList() {
        HorizontalListView selectedListView = (HorizontalListView) findViewById(R.id.list_view);
        if (findViewById(R.id.tv_selected_count) != null) {
            ArrayList selectedItems = SelectionStore.selectedItems;
            if (selectedItems != null) {
                TextView selectionCountLabel = (TextView) findViewById(R.id.tv_selected_count);
                StringBuilder countFormat = new StringBuilder("<font color='#ffc73c'>");
                FileDownloader.appendSize(selectedItems, countFormat, "</font>장 / <font color='#ffffff'>");
                FileDownloader.appendAndSetHtml(countFormat, maxCount, "</font>장", selectionCountLabel);
                if (selectedAdapter == null) {
                    ItemClickListener listener = new ItemClickListener(this, 2);
                    selectedListView.setAdapter(selectedAdapter = new SelectedPhotoAdapter(this, listener, imageOptions, imageLoader));
                }
                selectedAdapter.notifyDataSetChanged();
                new Handler(new HandlerCallback(this, selectedListView, 1)).sendEmptyMessageDelayed(0, 300L);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so a cancelled login leaves the current
        // source unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == photoRequestCode) {
                // A one-slot product submits as soon as the large view comes back with its one
                // photo picked.
                if (maxCount == 1 && SelectionStore.selectedItems.size() == 1) {
                    submitSelection();
                    return;
                }
                if (data == null) { // the one-photo large view (pickOne) hands back no slot flags: its photo was taken out there
                    refreshAdapter();
                    return;
                }
                // The slot flags from the large view replace selectStatus as a whole. Any code
                // holding the old list must read the field again.
                selectStatus = (ArrayList) data.getSerializableExtra("SelectStatus");
                refreshAdapter();
                updateSelectedList(); // the count is shown in both views
                if (isGridMode) {
                    updatePreviewImage();
                }
                // gridArray lists adapter positions whose selection changed. Each one's header is
                // re-evaluated.
                ArrayList recyclerPosition = (ArrayList) data.getSerializableExtra("gridArray");
                for (int i = 0; i < recyclerPosition.size(); i++) {
                    updateFolderChecked(((GalleryItem) adapter.getData().get((Integer) recyclerPosition.get(i))).headerRow);
                }
            } else if (requestCode == kakaoRequestCode) {
                // A login finished, so the view switches to that source: the title is set, the
                // local header and folder panels are hidden, and the rows are rebuilt.
                sourceType = kakaoSource;
                titleView.setText("카카오스토리");
                categoryLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                folderListLayout.setVisibility(View.GONE);
                // indexList is cleared, so only what the loop below passes through a_2.d makes up
                // this source's rows. applySortOrder(0) then builds them.
                indexList.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        indexList, i, 1)) {
                }
                applySortOrder(0);
            } else if (requestCode == googleRequestCode) {
                sourceType = googleSource;
                titleView.setText("구글드라이브");
                categoryLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                folderListLayout.setVisibility(View.GONE);
                indexList.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        indexList, i, 1)) {
                }
                applySortOrder(0);
            } else if (requestCode == facebookRequestCode) {
                sourceType = facebookSource;
                titleView.setText("페이스북");
                categoryLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                folderListLayout.setVisibility(View.GONE);
                indexList.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        indexList, i, 1)) {
                }
                applySortOrder(0);
            } else if (requestCode == instagramRequestCode) {
                sourceType = instagramSource;
                titleView.setText("인스타그램");
                categoryLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                folderListLayout.setVisibility(View.GONE);
                indexList.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        indexList, i, 1)) {
                }
                applySortOrder(0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Leaving asks for confirmation. What each answer does is handled by DismissListener case
        // 0 when the dialog closes.
        Dialog dialog = new ConfirmDialog(this,
                "편집을 취소하고\n디자인 선택으로 이동하시겠습니까?",
                "예", "아니오");
        dialog.show();
        dialog.setOnDismissListener(new DismissListener(this, 0));
    }

    @Override
    public void onClick(View view) {
        // One handler for every button. Ids are checked in order and each branch returns.
        int viewId = view.getId();
        if (viewId == R.id.backButton) {
            onBackPressed();
            return;
        }
        // view_toggle_button is the thumbnailBar. Switching to list mode refreshes the picked
        // strip; switching back to grid only changes visibility.
        if (viewId == R.id.view_toggle_button) {
            if (isGridMode) {
                viewToggle.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                thumbnailBar.setBackgroundResource(R.drawable.toggle_list_bg);
                isGridMode = false;
                updateSelectedList();
                return;
            }
            viewToggle.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            thumbnailBar.setBackgroundResource(R.drawable.toggle_grid_bg);
            isGridMode = true;
            return;
        }
        if (viewId == R.id.gallery_photo_list_layout) {
            // The sort dialog lists sortOptions. The chosen index reaches SortDialogListener case
            // 3.
            AlertDialog.Builder alert = new AlertDialog.Builder(this, 3);
            alert.setTitle("정렬방식선택");
            SortDialogListener alertListener = new SortDialogListener(this, 3);
            alert.setItems(sortOptions, alertListener);
            alert.create().show();
            return;
        }
        // Tapping the title or the folder button goes to the else branch, which opens or closes
        // the folder panel.
        if (viewId != R.id.tv_title && viewId != R.id.btn_title_folder) {
            if (viewId == R.id.btn_source_kakao) {
                isAllPhotosView = false;
                // A group count of 0 means the source has not loaded yet, so its login screen
                // opens. The result comes back through onActivityResult with the matching request
                // code.
                if (((PhotoGroup) SelectionStore.groups.elementAt(1)).count == 0) {
                    startActivityForResult(new Intent(this, NewKaKaoLoginActivity.class), kakaoRequestCode);
                    overridePendingTransition(0, 0);
                    return;
                }
                sourceType = kakaoSource;
                titleView.setText("카카오스토리");
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                categoryLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                folderListLayout.setVisibility(View.GONE);
                indexList.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        indexList, i, 1)) {
                }
                applySortOrder(0);
                return;
            }
            if (viewId == R.id.btn_source_google) {
                isAllPhotosView = false;
                if (((PhotoGroup) SelectionStore.groups.elementAt(2)).count == 0) {
                    startActivityForResult(new Intent(this, GoogleSignInActivity.class), googleRequestCode);
                    overridePendingTransition(0, 0);
                    return;
                }
                sourceType = googleSource;
                titleView.setText("구글드라이브");
                categoryLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                folderListLayout.setVisibility(View.GONE);
                indexList.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        indexList, i, 1)) {
                }
                applySortOrder(0);
                return;
            }
            if (viewId == R.id.btn_source_facebook) {
                isAllPhotosView = false;
                if (((PhotoGroup) SelectionStore.groups.elementAt(3)).count == 0) {
                    startActivityForResult(new Intent(this, FacebookLoginActivity.class), facebookRequestCode);
                    overridePendingTransition(0, 0);
                    return;
                }
                sourceType = facebookSource;
                titleView.setText("페이스북");
                categoryLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                folderListLayout.setVisibility(View.GONE);
                indexList.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        indexList, i, 1)) {
                }
                applySortOrder(0);
                return;
            }
            if (viewId == R.id.btn_source_instagram) {
                isAllPhotosView = false;
                if (((PhotoGroup) SelectionStore.groups.elementAt(4)).count == 0) {
                    startActivityForResult(new Intent(this, InstagramLoginActivity.class), instagramRequestCode);
                    overridePendingTransition(0, 0);
                    return;
                }
                sourceType = instagramSource;
                titleView.setText("인스타그램");
                categoryLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.gallery_photo_list_layout).setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.ico_select_photo_tab);
                folderListLayout.setVisibility(View.GONE);
                indexList.clear();
                for (int i = 0; i < ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).photos.size(); i = androidx.concurrent.futures.a_2.d(i,
                        indexList, i, 1)) {
                }
                applySortOrder(0);
                return;
            }
            // Starts a one-step auto selection from the first photo. Batch mode is turned off
            // first, so any rejected photo shows the dialog.
            if (viewId == R.id.folder_toggle_panel) {
                if (sourceType != 0) {
                    totalCount = ((PhotoGroup) SelectionStore.groups.elementAt(sourceType)).count;
                } else if (folderIndex < 0) {
                    totalCount = PhotoRepository.photos.size();
                } else {
                    totalCount = PhotoRepository.countInFolder(folderIndex);
                }
                isBatchAdding = false;
                autoSelectPhotos(0);
                return;
            }
            // Clears every pick: each photo's count and flag, the slot flags of group 0, every
            // header's check, and then the selection list itself. The list is cleared last because
            // the first loop reads from it.
            if (viewId == R.id.btn_all_clear) {
                for (SelectedItem selectedItem : (ArrayList<SelectedItem>) SelectionStore.selectedItems) {
                    int source = selectedItem.source;
                    if (source == 0) {
                        PhotoItem photoItem = PhotoRepository.findById(selectedItem.id);
                        photoItem.selected = false;
                        photoItem.selectCount = 0;
                        continue;
                    }
                    PhotoItem2 photoItem2 = (PhotoItem2) ((PhotoGroup) SelectionStore.groups.elementAt(source)).photos.elementAt(selectedItem.id.intValue());
                    photoItem2.selectCount = 0;
                }
                for (int i = 0; i < maxCount; i++) {
                    ((ArrayList) selectStatus.get(0)).set(i, Boolean.FALSE);
                }
                for (int i = 0; i < rowItems.size(); i++) {
                    GalleryItem galleryItem = (GalleryItem) rowItems.get(i);
                    if (galleryItem.checked) {
                        galleryItem.checked = false;
                    }
                }
                isBatchAdding = false;
                SelectionStore.selectedItems.clear();
                updateSelectedList();
                refreshAdapter();
                return;
            }
            if (viewId == R.id.sort_button_panel) {
                // Submits only with exactly maxCount photos picked; otherwise a dialog shows the
                // count needed.
                if (SelectionStore.selectedItems.size() != maxCount) {
                    new MessageDialog2(this,
                            FileDownloader.appendAndBuild(new StringBuilder(), maxCount, "장을 선택해 주십시오."))
                            .show();
                    return;
                }
                submitSelection();
                return;
            }
        } else {
            // The first tap opens the folder panel and hides the grid controls. The second tap
            // closes it and shows the current source again.
            if (!isAllPhotosView) {
                headerLayout.setVisibility(View.VISIBLE);
                titleView.setText("모든 사진");
                ((ImageView) findViewById(R.id.gallery_tab_select_icon)).setImageResource(R.drawable.btn_folder_close);
                thumbnailBar.setVisibility(View.GONE);
                viewToggle.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.GONE);
                folderListLayout.setVisibility(View.VISIBLE);
                isAllPhotosView = true;
                return;
            }
            isAllPhotosView = false;
            // The local gallery rebuilds the folder list. A remote source re-runs its button
            // branch, which opens the login screen again if the group count is 0.
            if (sourceType == 0) {
                populateFolderList();
                return;
            }
            if (sourceType == kakaoSource) {
                onClick(findViewById(R.id.btn_source_kakao));
                return;
            }
            if (sourceType == googleSource) {
                onClick(findViewById(R.id.btn_source_google));
                return;
            }
            if (sourceType == facebookSource) {
                onClick(findViewById(R.id.btn_source_facebook));
                return;
            }
            if (sourceType == instagramSource) {
                onClick(findViewById(R.id.btn_source_instagram));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image_single);
        // The product key decides which template extra is read. A key outside the four leaves
        // maxCount at 0 and the slot lists empty.
        productName = getIntent().getStringExtra("product_name");
        ArrayList isSelectedList = new ArrayList();
        ArrayList sizeList = new ArrayList();
        if (productName.equals("xbanner")) {
            // For each slot: a false flag and the minimum pixel size that BookUtils works out from
            // the template size, the slot size and the size unit.
            maxCount = (xbannerData = (ProductPrintItem) getIntent().getSerializableExtra("xbanner")).mPhotoCount;
            for (int i = 0; i < maxCount; i++) {
                isSelectedList.add(Boolean.FALSE);
                int width = BookUtils.minPixelWidth(xbannerData.mWidth, xbannerData.sizeInfo.unit,
                        ((XbannerSlot) xbannerData.mPhotos.get(i)).mWidth, xbannerData.sizeInfo.unit);
                int height = BookUtils.minPixelHeight(xbannerData.mHeight, xbannerData.sizeInfo.unit,
                        ((XbannerSlot) xbannerData.mPhotos.get(i)).mHeight, xbannerData.sizeInfo.unit);
                ImageSize imageSize = new ImageSize();
                imageSize.minWidth = width;
                imageSize.minHeight = height;
                sizeList.add(imageSize);
            }
        } else if (productName.equals("tumbler")) {
            maxCount = (tumblerData = (ProductStickerItem) getIntent().getSerializableExtra("tumbler")).mPhotoCount;
            for (int i = 0; i < maxCount; i++) {
                isSelectedList.add(Boolean.FALSE);
                int width = BookUtils.minPixelWidth(tumblerData.mWidth, tumblerData.sizeInfo.unit,
                        ((TumblerSlot) tumblerData.mPhotos.get(i)).mWidth, tumblerData.sizeInfo.unit);
                int height = BookUtils.minPixelHeight(tumblerData.mHeight, tumblerData.sizeInfo.unit,
                        ((TumblerSlot) tumblerData.mPhotos.get(i)).mHeight, tumblerData.sizeInfo.unit);
                ImageSize imageSize = new ImageSize();
                imageSize.minWidth = width;
                imageSize.minHeight = height;
                sizeList.add(imageSize);
            }
        } else if (productName.equals("mugCup")) {
            maxCount = (mugCupData = (MugCupTemplate) getIntent().getSerializableExtra("mugCup")).mPhotoCount;
            for (int i = 0; i < maxCount; i++) {
                isSelectedList.add(Boolean.FALSE);
                int width = BookUtils.minPixelWidth(mugCupData.mWidth, mugCupData.sizeInfo.unit,
                        ((MugCupSlot) mugCupData.mPhotos.get(i)).mWidth, mugCupData.sizeInfo.unit);
                int height = BookUtils.minPixelHeight(mugCupData.mHeight, mugCupData.sizeInfo.unit,
                        ((MugCupSlot) mugCupData.mPhotos.get(i)).mHeight, mugCupData.sizeInfo.unit);
                ImageSize imageSize = new ImageSize();
                imageSize.minWidth = width;
                imageSize.minHeight = height;
                sizeList.add(imageSize);
            }
        } else if (productName.equals("photobtn")) {
            maxCount = (photoButtonData = (PhotoButtonTemplate) getIntent().getSerializableExtra("photobtn")).mPhotoCount;
            for (int i = 0; i < maxCount; i++) {
                isSelectedList.add(Boolean.FALSE);
                int width = BookUtils.minPixelWidth(photoButtonData.mWidth, photoButtonData.sizeInfo.unit,
                        ((PhotoButtonSlot) photoButtonData.mPhotoButtonSlot.get(i)).mWidth, photoButtonData.sizeInfo.unit);
                int height = BookUtils.minPixelHeight(photoButtonData.mHeight, photoButtonData.sizeInfo.unit,
                        ((PhotoButtonSlot) photoButtonData.mPhotoButtonSlot.get(i)).mHeight, photoButtonData.sizeInfo.unit);
                ImageSize imageSize = new ImageSize();
                imageSize.minWidth = width;
                imageSize.minHeight = height;
                sizeList.add(imageSize);
            }
        }
        // All slots belong to group 0. Code that searches only group 0 depends on this single
        // group.
        selectStatus.add(isSelectedList);
        thumbnailSizes.add(sizeList);
        try {
            Vector photos = ((PhotoGroup) SelectionStore.groups.elementAt(instagramSource)).photos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        (titleView = (TextView) findViewById(R.id.tv_title)).setOnClickListener(this);
        findViewById(R.id.tv_preview_guide).setVisibility(View.INVISIBLE);
        findViewById(R.id.page_count_text).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_prev_page).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_next_page).setVisibility(View.INVISIBLE);
        folderContainer = (LinearLayout) findViewById(R.id.ll_page_container);
        leftLayout = (LinearLayout) findViewById(R.id.import_progress_layout);
        RelativeLayout thumbnailArea = (RelativeLayout) findViewById(R.id.photo_list_layout);
        folderListLayout = (LinearLayout) findViewById(R.id.selected_photos_layout);
        listLayout = (LinearLayout) findViewById(R.id.photo_grid_layout);
        LinearLayout selectedListLayout = (LinearLayout) findViewById(R.id.actions_layout);
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
        GridView thumbnailGrid = (GridView) findViewById(R.id.grid_view);
        headerLayout = (RelativeLayout) findViewById(R.id.group_panel);
        recyclerView = (RecyclerView) findViewById(R.id.group_recycler_view);
        (categoryLayout = (RelativeLayout) findViewById(R.id.album_layout)).setVisibility(View.GONE);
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
        (viewToggle = (RelativeLayout) findViewById(R.id.preview_layout)).setVisibility(View.GONE);
        (thumbnailBar = (RelativeLayout) findViewById(R.id.view_toggle_button)).setVisibility(View.GONE);
        thumbnailBar.setOnClickListener(this);
        // With one slot the submit button and list are hidden. Otherwise the preview view is found
        // here; refreshAdapter's preview redraw needs it whenever maxCount is above 1.
        if (maxCount <= 1) {
            findViewById(R.id.sort_button_panel).setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.preview_gallery).setVisibility(View.GONE);
            findViewById(R.id.preview_page_layout).setVisibility(View.GONE);
            findViewById(R.id.preview_count_layout).setVisibility(View.GONE);
            (previewImage = (ImageView) findViewById(R.id.preview_image_view)).setVisibility(View.VISIBLE);
        }
        // The adapter is created over the still-empty rowItems, so later rebuilds only need to
        // notify it.
        refreshAdapter();
        updateSelectedList();
        folderListLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.VISIBLE);
        leftLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.folder_toggle_panel).setVisibility(View.GONE);
        // Message 0 to refreshHandler is delayed 50 ms so it runs after the layout set up above.
        refreshHandler.sendEmptyMessageDelayed(0, 50L);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On resumes after the first, the folder list is rebuilt when the inherited
        // isGalleryChanged() reports a change.
        if (!isFirstResume) {
            if (isGalleryChanged()) {
                populateFolderList();
            }
            return;
        }
        isFirstResume = false;
    }

    /**
     * Rebuilds the folder panel: an all-photos entry with id -1 first, then one entry per
     * PhotoRepository folder, each tagged with its id. Each entry shows its name, count and cover.
     * The entry to open is clicked here, the all-photos entry on the first call and otherwise the
     * entry whose id equals folderIndex.
     */
    public final void populateFolderList() {
        folderContainer.removeAllViews();
        int folderCount = PhotoRepository.folders.size();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < folderCount + 1; i++) {
            View folderView = inflater.inflate(R.layout.layout_folder_item_view, null);
            ImageLoader loader = imageLoader;
            int folderId;
            if (i == 0) {
                ((TextView) folderView.findViewById(R.id.tv_folder_name)).setText("모든 사진");
                TextView countText = (TextView) folderView.findViewById(R.id.photo_count_text);
                StringBuilder countBuilder = new StringBuilder();
                FileDownloader.appendSizeAndSetText(PhotoRepository.photos, countBuilder, "장", countText);
                if (PhotoRepository.folders.size() > 0) {
                    PhotoFolder firstFolder = (PhotoFolder) PhotoRepository.folders.elementAt(0);
                    try {
                        // The all-photos cover uses the first folder's cover photo. If that lookup
                        // throws, the cover is left blank.
                        loader.displayImage("file://" + PhotoRepository.findById(firstFolder.coverPhotoId).path,
                                (ImageView) folderView.findViewById(R.id.iv_folder_cover), imageOptions);
                    } catch (Exception e) {
                        // a missing thumbnail is left blank
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    }
                }
                folderId = -1;
            } else {
                PhotoFolder folder = (PhotoFolder) PhotoRepository.folders.elementAt(i - 1);
                folderId = folder.id;
                ((TextView) folderView.findViewById(R.id.tv_folder_name)).setText(folder.name);
                TextView countText = (TextView) folderView.findViewById(R.id.photo_count_text);
                ViewUtils.appendCountAndSetText(new StringBuilder(), folder.count, "장", countText);
                try {
                    loader.displayImage("file://" + PhotoRepository.findById(folder.coverPhotoId).path,
                            (ImageView) folderView.findViewById(R.id.iv_folder_cover), imageOptions);
                } catch (Exception e) {
                    // a missing thumbnail is left blank
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }
            folderView.setTag(Integer.valueOf(folderId));
            // Row taps go to ItemClickListener case 0 and cover taps to case 1. The cover is also
            // tagged with the folder id through ViewUtils.tagChild.
            folderView.setOnClickListener(new ItemClickListener(this, 0));
            ViewUtils.tagChild(folderId, R.id.iv_folder_cover, folderView.findViewById(R.id.iv_folder_cover), folderView).setOnClickListener(new ItemClickListener(this, 1));
            // The all-photos entry is clicked when this is the first load or folderIndex is
            // negative. Any other entry is clicked only when its id equals folderIndex. Example:
            // with folderIndex 5 after the first load, only the folder with id 5 is opened.
            if (!isFirstLoad && folderIndex >= 0 || i != 0) {
                if (folderId == folderIndex) {
                    folderView.callOnClick();
                }
            } else {
                folderView.callOnClick();
                isFirstLoad = false;
            }
            // The last entry has no divider.
            if (i == folderCount) {
                folderView.findViewById(R.id.folder_divider).setVisibility(View.GONE);
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            folderContainer.addView(folderView, -1, -2);
        }
    }
}
