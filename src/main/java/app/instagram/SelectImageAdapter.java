/*
 * Binds a sectioned photo-picker grid in which item type 1 is a group header (title plus an
 * optional group check icon) and item type 2 is a photo thumbnail with selection overlays. The
 * constructor stores the host activity and an integer mode. setupItemTypes then registers layouts
 * for that mode, and convert later sends every row to the bind method for the same mode. Each bind
 * method casts host to one concrete activity type and reads from it the source selector, size
 * limits, layout params, image loader and display options. Photo rows resolve their photo from the
 * static PhotoRepository.items or SelectionStore.groups and scan the static
 * SelectionStore.selectedItems, so those shared lists must match the rows' positions whenever the
 * grid binds.
 */
package app.instagram;

import app.model.PhotoGroup;
import app.model.PhotoItem2;
import app.model.SelectedItem;
import model.SelectionStore;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import fenralix.app.R;
import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.aluminum.AluminumSelectImageActivity;
import fenralix.app.bigprint.BigPrintSelectImageActivity;
import fenralix.app.canvas.CanvasFrameSelectImageActivity;
import fenralix.app.diagonal.DiagonalSelectImageActivity;
import fenralix.app.dicabook.DicaBookSelectImageActivity;
import fenralix.app.gallery.BaseHeaderAdapter;
import fenralix.app.gallery.GalleryActivity;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.general.LandOnePhotoSelectActivity;
import fenralix.app.general.PortOnePhotoSelectActivity;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.longsticker.LongStickerSelectImageActivity;
import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.metalframe.MetalFrameSelectImageActivity;
import fenralix.app.newcalendar.CalendarSelectImageActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_SelectImageActivity;
import fenralix.app.newphotobook.IxriTraSelectImageActivity;
import fenralix.app.newphotoframe.PhotoFrameSelectImageActivity;
import fenralix.app.output.OutputSelectDuplicationImageActivity;
import fenralix.app.photopack.PhotoPackSelectImageActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoPrintBaseActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivity;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import fenralix.app.sticker.StickerSelectImageActivity;

/**
 * The list handed to the constructor holds GalleryItem objects, since every bind method casts each
 * item to that type. Header entries supply a title and a group flag. Photo entries supply
 * position, an index into the photo list of the host's current source and not into this adapter's
 * list, which also contains the header rows.
 */
public final class SelectImageAdapter extends BaseHeaderAdapter {

    /**
     * A single reference is shared by all modes. Each bind method downcasts it to the activity
     * class for its mode, so a host of the wrong class for the mode throws ClassCastException at
     * that cast. In several modes the cast runs before the view-type switch, so even a header row
     * throws; in others only photo rows cast it.
     */
    public final PhotoPrintBaseActivity host;
    /**
     * Decides both the layouts registered in setupItemTypes and the bind method chosen in convert.
     * Because it is final and read on every bind, one adapter serves exactly one picker screen,
     * and a different screen needs a new adapter.
     */
    public final int mode;

    public SelectImageAdapter(PhotoPrintBaseActivity host, ArrayList items, int mode) {
        super(items);
        // mode must be assigned before the setupItemTypes call below, because that method switches
        // on it. If the call came first it would read the field's default of 0 and register the
        // mode 0 layouts whatever mode was passed.
        this.mode = mode;
        this.host = host;
        setupItemTypes();
    }

    // Item type 1 is the group header, item type 2 a gallery thumbnail; the mode numbers match convert().
    @Override
    public final void setupItemTypes() {
        // Header rows use item_gallery_header in every mode except 22, which uses the airo header.
        // Photo rows use item_gallery_photo_large for modes 3, 10, 16, 17, 20 and 21,
        // item_gallery_photo_canvas for 9, item_gallery_photo_airo for 22 and item_gallery_photo
        // otherwise. A layout chosen here must contain every view id that mode's bind method
        // touches, such as gallery_overlay_order in mode 22 or gallery_overlay_check in mode 9.
        switch (mode) {
          case 0:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 1:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 2:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 3:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo_large);
            break;

          case 4:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 5:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 6:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 7:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 8:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 9:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo_canvas);
            break;

          case 10:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo_large);
            break;

          case 11:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 12:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 13:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 14:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 15:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 16:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo_large);
            break;

          case 17:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo_large);
            break;

          case 18:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 19:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          case 20:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo_large);
            break;

          case 21:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo_large);
            break;

          case 22:
            addItemType(1, R.layout.item_gallery_header_airo);
            addItemType(2, R.layout.item_gallery_photo_airo);
            break;

          case 23:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;

          // Any mode with no case, negative values included, gets the standard header and photo
          // pair. This agrees with convert, which sends the same modes to bindDefault.
          default:
            addItemType(1, R.layout.item_gallery_header);
            addItemType(2, R.layout.item_gallery_photo);
            break;
        }
    }

    @Override
    public final void convert(BaseViewHolder helper, Object item) {
        // Each case passes the holder and item on unchanged, and the chosen method picks header or
        // photo rendering from helper.getItemViewType(). An item whose view type is neither 1 nor
        // 2 therefore leaves the holder untouched. Modes outside 0 to 23 reach bindDefault, which
        // requires a BigPrintSelectImageActivity host.
        switch (mode) {
          case 0:
            bindDiagonal(helper, item);
            break;

          case 1:
            bindLandOne(helper, item);
            break;

          case 2:
            bindPortOne(helper, item);
            break;

          case 3:
            bindSinglePageprint(helper, item);
            break;

          case 4:
            bindMask(helper, item);
            break;

          case 5:
            bindCanvasFrame(helper, item);
            break;

          case 6:
            bindDicabook(helper, item);
            break;

          case 7:
            bindDicabookPro(helper, item);
            break;

          case 8:
            bindSimplebook(helper, item);
            break;

          case 9:
            bindGallery(helper, item);
            break;

          case 10:
            bindLongSticker(helper, item);
            break;

          case 11:
            bindMetalFrame(helper, item);
            break;

          case 12:
            bindCalendar(helper, item);
            break;

          case 13:
            bindCalendarS8(helper, item);
            break;

          case 14:
            bindIxriTra(helper, item);
            break;

          case 15:
            bindPhotoFrame(helper, item);
            break;

          case 16:
            bindOutputDuplication(helper, item);
            break;

          case 17:
            bindPhotoPack(helper, item);
            break;

          case 18:
            bindPhotoSelectMain(helper, item);
            break;

          case 19:
            bindSelectMain(helper, item);
            break;

          case 20:
            bindSelectMainDuplication(helper, item);
            break;

          case 21:
            bindSticker(helper, item);
            break;

          case 22:
            bindAiroIxritra(helper, item);
            break;

          case 23:
            bindAluminum(helper, item);
            break;

          default:
            bindDefault(helper, item);
            break;
        }
    }

    /**
     * Mode 0. The host is cast before the view-type switch, so header rows also require a
     * DiagonalSelectImageActivity. Headers take their icon state from i.checked unless the host's
     * requiredPhotoCount is 1. Photo rows get the rim and white overlays when selected, and a
     * device photo whose enabled flag is false is collapsed.
     */
    private final void bindDiagonal(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        DiagonalSelectImageActivity host = (DiagonalSelectImageActivity)this.host;
        switch (helper.getItemViewType()) {
          case 1:
            // The icon is hidden only when hideIcon is exactly 1. Any other value shows the
            // selected or unselected image taken from i.checked.
            if (host.requiredPhotoCount == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.checked) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }
            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              String imageUrl = "";
              // position is the photo's index within whichever source list is active below. The
              // same GalleryItem therefore shows a different photo if the host's source changes
              // without the adapter items being rebuilt.
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  // Both elementAt calls throw ArrayIndexOutOfBoundsException when sourceType or
                  // position is past the end of its list. The groups and this adapter's items must
                  // therefore describe the same data at bind time.
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // A photo counts as selected when some entry in SelectionStore.selectedItems has the
              // same photo id and source as the picker stores them. The loop stops at the first match, so
              // duplicates of one photo still mark it once. An empty selection list leaves the
              // index at -1.
              int selectedPostion = -1;
              // A linear scan over the whole selection runs for every photo row bound. With 200
              // selected entries, each thumbnail bind may compare up to 200 entries before
              // concluding the photo is unselected.
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // The ternary evaluates only the branch for the current source, so the null
                  // photo object of the other source is never dereferenced. Long.equals returns
                  // true only for another Long of the same value, so photoId must hold a Long. For
                  // example, id 42 stored with sourceType 0 matches here, but the same id stored
                  // under source 2 does not.
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.photoId) && selectedItem.sourceType == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              // Both overlays are written in each branch because holders are recycled. A holder
              // last used for a selected photo would otherwise keep its rim when it is reused for
              // an unselected one.
              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              // The Boolean has three states. Null, for a group photo, and true both take the
              // visible branch; only an explicit false from a device photo collapses the row.
              if (fVisibility != null && fVisibility == false) {
                  // Only a row that is currently VISIBLE is collapsed, so binding an already
                  // hidden row again leaves its params alone. A collapsed row never calls the
                  // image loader, so disabled photos cost no image load.
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.emptyParams);
                  }
              } else {
                  // Visibility and matchWidthParams are restored on every visible bind because a
                  // recycled holder may have been collapsed for a disabled photo earlier. Without
                  // this, an enabled photo could land in an invisible, zero-sized cell.
                  helper.itemView.setVisibility(View.VISIBLE);
                  helper.itemView.setLayoutParams(host.matchWidthParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  // The host's shared loader and display options draw into galleryThumb. Every
                  // mode finishes a shown photo row this way, so the host must have both ready
                  // before the grid first binds.
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }
              break;
        }
    }

    /**
     * Mode 1. The header icon is hidden in every case and only the title is set. The host is cast
     * only inside the photo branch, so header rows bind even without a LandOnePhotoSelectActivity
     * host.
     */
    private final void bindLandOne(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        switch (helper.getItemViewType()) {
          case 1:
            helper.getView(R.id.header_img).setVisibility(View.GONE);
            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              LandOnePhotoSelectActivity host = (LandOnePhotoSelectActivity)this.host;
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              // sourceType chooses the photo list here, and the match loop below tests the same
              // field, so a selection made under one source is not shown under another with an
              // equal id.
              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on the photo id (SelectedItem.index) and source together, and
              // the first hit wins. If none matches, the index stays at -1.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // selectedItem.index is compared with Long.equals, so it must be a boxed Long of
                  // the same value for a match. The source is compared with == against sourceType.
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.index) && selectedItem.source == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      // The host owns both params objects: zeroParams for collapsed rows and
                      // wrapParams for shown ones. Their sizes, and so the look of a collapsed
                      // cell, are decided in LandOnePhotoSelectActivity.
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  helper.itemView.setLayoutParams(host.wrapParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }

              break;
        }
    }

    /**
     * Mode 2. It has the same structure as mode 1, but the source comes from host.currentSource
     * and shown rows get matchWrapParams. As in mode 1, the header icon is always hidden and the
     * host is cast only for photo rows.
     */
    private final void bindPortOne(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        switch (helper.getItemViewType()) {
          case 1:
            helper.getView(R.id.header_img).setVisibility(View.GONE);
            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              PortOnePhotoSelectActivity host = (PortOnePhotoSelectActivity)this.host;
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.currentSource == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  // For any non-zero currentSource the value is an index into
                  // SelectionStore.groups. For example, currentSource 3 reads the fourth group's
                  // photos at position, and the match loop then requires selectedItem.source to be
                  // 3 as well.
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.currentSource)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // This loop must compare against the same selectedSource used above. Otherwise a
              // photo chosen from one source would light up at the same id in another.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  if ((host.currentSource == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.index) && selectedItem.source == host.currentSource) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  // Shown rows are reset to matchWrapParams on every bind, which undoes a collapse
                  // left on a recycled holder by an earlier disabled photo.
                  helper.itemView.setLayoutParams(host.matchWrapParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }

              break;
        }
    }

    /**
     * Mode 17, with the large photo layout. Selected photos also show a count badge, and the rim
     * is registered as a clickable child. The enabled flag is never read, so no row is collapsed
     * and every row loads its thumbnail.
     */
    private final void bindPhotoPack(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        PhotoPackSelectImageActivity host = (PhotoPackSelectImageActivity)this.host;
        switch (helper.getItemViewType()) {
          case 1:
            // An imageCount of 1 hides the group icon. Otherwise the icon follows i.selected, not
            // the checked flag that most other modes read.
            if (host.imageCount == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.selected) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              String imageUrl;
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              // selectionMode acts as the source index: 0 reads PhotoRepository.items and any
              // other value indexes SelectionStore.groups. The same value is compared with each
              // stored entry's sourceType below.
              if (host.selectionMode == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.selectionMode)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // The photo id is compared with selectedItem.imgPath through Long.equals, so
                  // imgPath must hold a Long equal to the id for the photo to count as selected.
                  // Source agreement is tested through sourceType, and the first hit ends the
                  // scan.
                  if ((host.selectionMode == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.imgPath) && selectedItem.sourceType == host.selectionMode) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
                  // The badge is shown first and hidden again when the repeat count is 1 or less.
                  // For example, a count of 3 reads "+3", while a count of 1 leaves only the rim
                  // and the white overlay visible.
                  helper.setVisible(R.id.gallery_overlay_count, true);

                  if (host.selectionMode == 0) {
                      if (thisPhotoItem.count > 1) {
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  } else {
                      if (thisPhotoItem2.count > 1) {
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem2.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  }
              } else {
                  // An unselected photo clears all three overlays, including the count badge,
                  // which a recycled holder may still show from a selected photo.
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_count, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }
              // Registering the rim as a child-click target lets the adapter's child-click
              // listener receive taps on it. The call runs on every bind, selected or not, so the
              // rim stays registered whatever its visibility.
              helper.addOnClickListener(R.id.gallery_overlay_rim);

              ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
              DisplayImageOptions dop = host.displayOptions;
              // Every photo row reaches this load, since this mode has no collapsed state.
              host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              break;
        }
    }

    /**
     * Mode 4. The header icon follows i.allSelected unless the host's requiredCount is 1. Photo
     * rows match the stored id together with sourceType, and disabled device photos collapse.
     */
    private final void bindMask(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        MaskSelectImageActivity host = (MaskSelectImageActivity)this.host;
        switch (helper.getItemViewType()) {
          case 1:
            if (host.requiredCount == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.allSelected) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }

            helper.setText(R.id.gallery_header_title, i.title);

            break;

          case 2:
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // Each stored entry is read through its id and sourceType fields, and both must
                  // have been filled by the mask picker for a photo to match. The id comparison
                  // uses Long.equals, so a value of another boxed type never matches.
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.id) && selectedItem.sourceType == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      // Collapsed rows receive the host's wrapLayoutParams and shown rows its
                      // fullLayoutParams. The sizes behind each name are defined in
                      // MaskSelectImageActivity, not in this adapter.
                      helper.itemView.setLayoutParams(host.wrapLayoutParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  helper.itemView.setLayoutParams(host.fullLayoutParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }

              break;
        }
    }

    /**
     * Mode 3, with the large photo layout. Headers hide the icon when maxCount is 1 and otherwise
     * follow i.checked. Photo rows add a count badge for repeat counts above 1, register the rim
     * for child clicks and collapse disabled device photos.
     */
    private final void bindSinglePageprint(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        SinglePageSelectImageActivity host = (SinglePageSelectImageActivity)this.host;
        switch (helper.getItemViewType()) {
          case 1:
              if (host.maxCount == 1) {
                  helper.getView(R.id.header_img).setVisibility(View.GONE);
              } else {
                  if (i.checked) {
                      helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                  } else {
                      helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                  }
              }

              helper.setText(R.id.gallery_header_title, i.title);
              break;

          case 2:
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // The stored fields compared are id, through Long.equals, and source, through
                  // ==. Both are tested against the host's sourceType and this row's photo id.
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.id) && selectedItem.source == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              // The selection is found by photo id plus source, taking the first match.
              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);

                  // The badge is made visible only inside the count-above-1 branch, so a count of
                  // 0 or 1 hides it. A count of 2 reads "+2".
                  if (host.sourceType == 0) {
                      if (thisPhotoItem.count > 1) {
                          helper.setVisible(R.id.gallery_overlay_count, true);
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  } else {
                      if (thisPhotoItem2.count > 1) {
                          helper.setVisible(R.id.gallery_overlay_count, true);
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem2.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  }
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_count, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }
              // The rim is registered before the collapse check, so it is registered even on a row
              // that is then collapsed.
              helper.addOnClickListener(R.id.gallery_overlay_rim);

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  helper.itemView.setLayoutParams(host.wrapParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }
              break;
        }
    }

    /**
     * Mode 23. It follows the mode 0 pattern but matches the stored id and source and restores
     * wrapParams for shown rows. It has no count badge and no rim click registration.
     */
    private final void bindAluminum(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        AluminumSelectImageActivity host = (AluminumSelectImageActivity)this.host;

        switch (helper.getItemViewType()) {
          case 1:
            if (host.requiredPhotoCount == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.checked) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.id) && selectedItem.source == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  helper.itemView.setLayoutParams(host.wrapParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }

              break;
        }
    }

    /**
     * Mode 16, with the large photo layout. Besides the rim, white overlay and count badge, it
     * records on the shared photo object the adapter row that is currently showing it.
     */
    private final void bindOutputDuplication(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        OutputSelectDuplicationImageActivity host = (OutputSelectDuplicationImageActivity)this.host;

        switch (helper.getItemViewType()) {
          case 1:
            if (host.maxPhotos == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.checked) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              // getLayoutPosition gives this holder's position in the adapter, header rows
              // included. It is read before the photo lookup so it can be written onto the photo
              // object below.
              int currentPosition = helper.getLayoutPosition();
              String imageUrl;

              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  // This writes to the shared PhotoItem held in PhotoRepository, not to a copy
                  // local to this adapter. The value is overwritten whenever the photo is bound at
                  // another row, so it reflects only the most recent bind.
                  thisPhotoItem.layoutPosition = currentPosition;
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  // The group-photo branch records the row in the same way, on the PhotoItem2
                  // object inside SelectionStore.groups.
                  thisPhotoItem2.layoutPosition = currentPosition;
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // The photo id is compared with selectedItem.photoId through Long.equals, and
                  // the source with selectedItem.sourceType. The first matching entry ends the
                  // scan.
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.photoId) && selectedItem.sourceType == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
                  // The badge is turned on with the rim and turned off again when the count is 1
                  // or less. For example, a count of 4 reads "+4".
                  helper.setVisible(R.id.gallery_overlay_count, true);

                  if (host.sourceType == 0) {
                      if (thisPhotoItem.count > 1) {
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  } else {
                      if (thisPhotoItem2.count > 1) {
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem2.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  }
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_count, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }
              helper.addOnClickListener(R.id.gallery_overlay_rim);

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  // Shown rows get matchWrapParams from the host, and collapsed rows get its
                  // zeroParams.
                  helper.itemView.setLayoutParams(host.matchWrapParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }
              break;
        }
    }

    /**
     * Mode 21, with the large photo layout. The header icon is hidden when maxPhotoCount is 1.
     * Photo rows match photoId together with sourceType, show a count badge above 1, register the
     * rim for child clicks and collapse disabled device photos.
     */
    private final void bindSticker(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        StickerSelectImageActivity host = (StickerSelectImageActivity)this.host;

        switch (helper.getItemViewType()) {
          case 1:
            if (host.maxPhotoCount == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.checked) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.photoId) && selectedItem.sourceType == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);

                  // The count is read from whichever photo object the current source produced. The
                  // other object is null, which is why the check repeats the source test instead
                  // of reading either object directly.
                  if (host.sourceType == 0) {
                      if (thisPhotoItem.count > 1) {
                          helper.setVisible(R.id.gallery_overlay_count, true);
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  } else {
                      if (thisPhotoItem2.count > 1) {
                          helper.setVisible(R.id.gallery_overlay_count, true);
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem2.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  }
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_count, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }
              // This rim registration matches the one in the other badge modes, so taps on the rim
              // reach the adapter's child-click listener.
              helper.addOnClickListener(R.id.gallery_overlay_rim);

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  helper.itemView.setLayoutParams(host.wrapParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }
              break;
        }
    }

    /**
     * Mode 10, with the large photo layout. The source comes from host.currentSource. The enabled
     * flag is never read, so rows never collapse and every row loads its thumbnail.
     */
    private final void bindLongSticker(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        LongStickerSelectImageActivity host = (LongStickerSelectImageActivity)this.host;

        switch (helper.getItemViewType()) {
          case 1:
            if (host.maxPhotos == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.checked) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }

            helper.setText(R.id.gallery_header_title, i.title);

            break;

          case 2:
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.currentSource == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.currentSource)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection is matched against currentSource as well as the photo id.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // Matching uses the stored id and source fields, both against currentSource and
                  // this row's photo id. The photo id is boxed with Long.valueOf for device photos
                  // so that both branches give a Long for equals.
                  if ((host.currentSource == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.id) && selectedItem.source == host.currentSource) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);

                  if (host.currentSource == 0) {
                      // The badge appears only for a repeat count above 1. For example, a count of
                      // 5 reads "+5", and a count of 1 hides it.
                      if (thisPhotoItem.count > 1) {
                          helper.setVisible(R.id.gallery_overlay_count, true);
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  } else {
                      if (thisPhotoItem2.count > 1) {
                          helper.setVisible(R.id.gallery_overlay_count, true);
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem2.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  }
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_count, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }
              // The rim is registered for child clicks on every bind, so taps reach the adapter's
              // child-click listener whether or not the photo is selected.
              helper.addOnClickListener(R.id.gallery_overlay_rim);

              ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
              DisplayImageOptions dop = host.displayOptions;
              host.imageLoader.displayImage(imageUrl, galleryThumb, dop);

              break;
        }
    }

    /**
     * Mode 5. The header icon follows i.expanded whenever requiredCount is not 1. Photo rows match
     * the stored id and type fields and collapse disabled device photos.
     */
    private final void bindCanvasFrame(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        CanvasFrameSelectImageActivity host = (CanvasFrameSelectImageActivity)this.host;

        switch (helper.getItemViewType()) {
          case 1:
            if (host.requiredCount == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.expanded) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // selectedItem.type is the source field compared with the host's sourceType
                  // here, and selectedItem.id is compared with the photo id through Long.equals.
                  // The first matching entry wins.
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.id) && selectedItem.type == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  helper.itemView.setLayoutParams(host.wrapParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }
              break;
        }
    }

    /**
     * Mode 19. The source comes from currentSource, and the header icon is hidden when
     * maxSelectCount is 1. Disabled device photos collapse using the host's zeroLayoutParams, and
     * shown rows use wrapLayoutParams.
     */
    private final void bindSelectMain(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        SelectMainActivity host = (SelectMainActivity)this.host;

        switch (helper.getItemViewType()) {
          case 1:
            if (host.maxSelectCount == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.checked) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.currentSource == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.currentSource)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;

              }

              // The selection match is on photo id and source (as SelectMainActivity stores them); the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // The id is recomputed on each pass of the loop, but it depends only on this
                  // row, so every pass yields an equal Long. Boxing the device id keeps
                  // Long.equals comparing like with like.
                  Long photoId = host.currentSource == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id;
                  if (photoId.equals(selectedItem.id) && selectedItem.source == host.currentSource) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroLayoutParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  // Restoring wrapLayoutParams on each visible bind undoes any collapse left on a
                  // recycled holder by an earlier disabled photo.
                  helper.itemView.setLayoutParams(host.wrapLayoutParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }
              break;
        }
    }

    /**
     * Binds for mode 18. The header icon always reflects i.checked (what updateGroupChecked
     * sets), because this mode has no single-photo case that hides it.
     */
    private final void bindPhotoSelectMain(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;

        switch (helper.getItemViewType()) {
          case 1:
            if (i.checked) {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
            } else {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              // The host is cast only for photo rows, so header rows bind without it. category is
              // the source index: 0 reads device photos and any other value indexes
              // SelectionStore.groups.
              PhotoSelectMainActivity host = (PhotoSelectMainActivity)this.host;
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.category == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.category)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source (as PhotoSelectMainActivity stores them); the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  Long photoId = host.category == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id;
                  // The stored id is compared through Long.equals and the stored source is
                  // compared with category. For example, a photo with id 7 under category 2 is
                  // selected only by an entry holding Long 7 and source 2.
                  if (photoId.equals(selectedItem.id) && selectedItem.source == host.category) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  // Shown rows get the host's wrapParams, and disabled device photos get its
                  // zeroParams.
                  helper.itemView.setLayoutParams(host.wrapParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }
              break;
        }
    }

    /**
     * Mode 20, with the large photo layout. It is like mode 19 but driven by sourceType, and it
     * adds a count badge above 1 and a clickable rim. Shown rows use matchWidthParams and
     * collapsed ones use zeroParams.
     */
    private final void bindSelectMainDuplication(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;
        SelectMainDuplicationActivity host = (SelectMainDuplicationActivity)this.host;

        switch (helper.getItemViewType()) {
          case 1:
            if (host.maxImageCount == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.checked) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.id) && selectedItem.source == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
                  // The badge is switched on with the rim and switched off again for a count of 1
                  // or less. For example, a count of 2 reads "+2".
                  helper.setVisible(R.id.gallery_overlay_count, true);

                  if (host.sourceType == 0) {
                      if (thisPhotoItem.count > 1) {
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  } else {
                      if (thisPhotoItem2.count > 1) {
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem2.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  }
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_count, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }
              // The rim is registered for child clicks before the collapse check, so collapsed
              // rows register it too.
              helper.addOnClickListener(R.id.gallery_overlay_rim);

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  helper.itemView.setLayoutParams(host.matchWidthParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }
              break;
        }
    }

    /**
     * Mode 11. The source comes from currentSource, and the header icon is hidden when
     * requiredPhotoCount is 1. The enabled flag is not read, so rows never collapse and every row
     * loads its thumbnail.
     */
    private final void bindMetalFrame(BaseViewHolder helper, Object item) {
        final GalleryItem i = (GalleryItem)item;
        MetalFrameSelectImageActivity host = (MetalFrameSelectImageActivity)this.host;

        switch (helper.getItemViewType()) {
          case 1:
            if (host.requiredPhotoCount == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.checked) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.currentSource == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.currentSource)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // Stored entries are matched on id, through Long.equals, and on source against
                  // currentSource. The first hit wins and ends the scan.
                  if ((host.currentSource == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.id) && selectedItem.source == host.currentSource) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
              DisplayImageOptions dop = host.displayOptions;
              host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              break;
        }
    }

    /**
     * Mode 22, with the airo header and photo layouts. The header icon always follows i.checked.
     * Photo rows show a selection order number instead of a rim, with the index found through
     * SelectionStore.findSelectedIndex.
     */
    private final void bindAiroIxritra(BaseViewHolder helper, Object item) {
        final GalleryItem i = (GalleryItem)item;

        switch (helper.getItemViewType()) {
          case 1:
            if (i.checked) {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
            } else {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              String imageUrl = "";
              int position = i.position;
              // A probe entry built from this photo's source and id, as the Airo picker stores them.
              // It is passed to SelectionStore.findSelectedIndex rather than looping here.
              SelectedItem curSelectedItem = new SelectedItem();
              AiroSelectImageActivity host = (AiroSelectImageActivity)this.host;

              // The source is set before the id so the probe carries both fields the picker
              // stores.
              curSelectedItem.source = host.sourceType;
              if (host.sourceType == 0) {
                  PhotoItem photoItem;
                  photoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + photoItem.filePath;
                  // The device photo's id goes onto the probe, and the group branch does the same
                  // with the PhotoItem2 id. Together with source, these are the only fields set on
                  // the probe before the lookup.
                  curSelectedItem.id = photoItem.id;
              } else {
                  PhotoItem2 photoItem;
                  photoItem = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = photoItem.filePath;
                  curSelectedItem.id = photoItem.id;
              }

              // A result of 0 or more counts as selected and is taken as the photo's place in the
              // selection. For example, 0 shows the label "1" and 4 shows "5". A negative result
              // hides both the order label and the white overlay.
              int selectedPostion = SelectionStore.findSelectedIndex(SelectionStore.selectedItems, curSelectedItem);
              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_order, true);
                  // Concatenating with an empty string turns the int into its decimal text, so
                  // setText receives a String.
                  helper.setText(R.id.gallery_overlay_order, "" + (selectedPostion + 1));

                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_order, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              // This mode has no collapsed state, so every photo row loads its thumbnail through
              // the host's loader.
              ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
              DisplayImageOptions dop = host.displayOptions;
              host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              break;
        }
    }

    /**
     * Binds for mode 12. The header icon always reflects i.checked. Thumbnails show a rim when
     * selected and are never collapsed.
     */
    private final void bindCalendar(BaseViewHolder helper, Object item) {
        final GalleryItem i = (GalleryItem)item;

        switch (helper.getItemViewType()) {
          case 1:
            if (i.checked) {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
            } else {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              // The host is cast only for photo rows, so header rows bind with any host.
              CalendarSelectImageActivity host = (CalendarSelectImageActivity)this.host;
              String imageUrl = "";
              int position = i.position;

              PhotoItem photoItem = null;
              PhotoItem2 photoItem2 = null;
              String imageKey = null;

              if (host.sourceType == 0) {
                  photoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + photoItem.filePath;
                  imageKey = photoItem.date;
              } else {
                  photoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = photoItem2.filePath;
                  imageKey = photoItem2.date;
              }
              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  SelectedItem selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // Only the branch for the current source is evaluated, so the null photo object
                  // is never read. The stored id is compared through Long.equals and the stored
                  // source with ==.
                  if ((host.sourceType == 0 ? Long.valueOf(photoItem.id) : photoItem2.id).equals(selectedItem.id) && selectedItem.source == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }
              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
              DisplayImageOptions dop = host.displayOptions;
              host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              break;
        }
    }

    /**
     * Mode 13. It matches mode 12 except that the stored fields compared are photoId and
     * sourceType and the host is CalendarS8_SelectImageActivity. Rows never collapse, and the
     * header icon always follows i.checked.
     */
    private final void bindCalendarS8(BaseViewHolder helper, Object item) {
        final GalleryItem i = (GalleryItem)item;

        switch (helper.getItemViewType()) {
          case 1:
            if (i.checked) {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
            } else {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              CalendarS8_SelectImageActivity host = (CalendarS8_SelectImageActivity)this.host;
              String imageUrl = "";
              int position = i.position;

              PhotoItem photoItem = null;
              PhotoItem2 photoItem2 = null;
              String imageKey = null;

              if (host.sourceType == 0) {
                  photoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + photoItem.filePath;
                  imageKey = photoItem.date;
              } else {
                  photoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = photoItem2.filePath;
                  imageKey = photoItem2.date;
              }
              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  SelectedItem selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // For example, a group photo with id 10 in source 1 counts as selected only when
                  // some stored entry has photoId equal to Long 10 and sourceType 1.
                  if ((host.sourceType == 0 ? Long.valueOf(photoItem.id) : photoItem2.id).equals(selectedItem.photoId) && selectedItem.sourceType == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }
              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
              DisplayImageOptions dop = host.displayOptions;
              host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              break;
        }
    }

    /**
     * Binds for mode 6. The header icon always reflects i.checked. Disabled device photos
     * collapse.
     */
    private final void bindDicabook(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;

        switch (helper.getItemViewType()) {
          case 1:
            if (i.checked) {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
            } else {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              // The host is cast only for photo rows. categoryMode is the source index: 0 reads
              // device photos and any other value indexes SelectionStore.groups.
              DicaBookSelectImageActivity host = (DicaBookSelectImageActivity)this.host;
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.categoryMode == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.categoryMode)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // Stored entries are matched on photoId, through Long.equals, and on sourceType
                  // against categoryMode. The first hit ends the scan.
                  if ((host.categoryMode == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.photoId) && selectedItem.sourceType == host.categoryMode) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  // Shown rows get matchWrapParams and disabled device photos get zeroParams, both
                  // taken from DicaBookSelectImageActivity.
                  helper.itemView.setLayoutParams(host.matchWrapParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }
              break;
        }
    }

    /**
     * Mode 8. The header icon always follows i.allSelected. The host class is the simplebook
     * DicaBookSelectImageActivity, a different class from the mode 6 host despite the shared
     * simple name. Rows never collapse.
     */
    private final void bindSimplebook(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;

        switch (helper.getItemViewType()) {
          case 1:
            if (i.allSelected) {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
            } else {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity host = (fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity)this.host;
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // For group photos the key read from PhotoItem2 is photoId, not id; device
                  // photos still use id. Either key is compared with selectedItem.photoId through
                  // Long.equals, and the source with sourceType.
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.photoId).equals(selectedItem.photoId) && selectedItem.sourceType == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
              DisplayImageOptions dop = host.displayOptions;
              host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              break;
        }
    }

    /**
     * Mode 7. It works like mode 8 but uses the probook host class, and it reads PhotoItem2.id as
     * the group photo key. The header icon always follows i.allSelected, and rows never collapse.
     */
    private final void bindDicabookPro(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;

        switch (helper.getItemViewType()) {
          case 1:
            if (i.allSelected) {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
            } else {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              fenralix.app.dicabook.probook.DicaBookSelectImageActivity host = (fenralix.app.dicabook.probook.DicaBookSelectImageActivity)this.host;
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // The stored photoId must be a Long equal to the row's id, and the stored
                  // sourceType must equal the host's sourceType, for the overlays to turn on.
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.photoId) && selectedItem.sourceType == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
              DisplayImageOptions dop = host.displayOptions;
              host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              break;
        }
    }

    /**
     * Mode 9, with the canvas photo layout. It is the only bind method that accepts a null item: a
     * header then shows the unchecked icon and an empty title, and a photo row keeps an empty URL
     * and a probe without an id.
     */
    private final void bindGallery(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;

        switch (helper.getItemViewType()) {
          case 1:
            String title = "";
            if (i == null) {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
            } else {
                if (i.expanded) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
                title = i.title;
            }

            // title starts empty and is replaced only when an item exists, so a null header clears
            // the title left on a recycled holder.
            helper.setText(R.id.gallery_header_title, title);
            break;

          case 2:
              // The host is cast only for photo rows, so header rows bind with any host.
              GalleryActivity host = (GalleryActivity)this.host;
              String imageUrl = "";
              // A probe entry for SelectionStore.findSelectedIndex, with the source and id fields
              // the gallery's group pick stores. For a null item its id is never set, and only the
              // source is filled in.
              SelectedItem curSelectedItem = new SelectedItem();
              // The chained assignment copies currentSource into both the sourceType and source
              // fields of the probe before findSelectedIndex reads it.
              curSelectedItem.sourceType = curSelectedItem.source = host.currentSource;
              Boolean fVisibility = null;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;

              // Without an item there is no position, so no photo is read, both photo references
              // stay null and fVisibility stays null.
              if (i != null) {
                  int position = i.position;
                  if (host.currentSource == 0) {
                      thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                      imageUrl = "file://" + thisPhotoItem.filePath;
                      curSelectedItem.id = thisPhotoItem.id;
                      fVisibility = thisPhotoItem.enabled;
                  } else {
                      thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.currentSource)).photos.elementAt(position);
                      imageUrl = thisPhotoItem2.filePath;
                      curSelectedItem.id = thisPhotoItem2.id;
                  }
              }

              // allowMulti chooses between two overlay styles. When it is set, the row gets the
              // rim, white overlay and count badge plus a clickable rim; otherwise it gets a check
              // mark with the white overlay.
              if (host.allowMulti) {
                  // Only the sign of the lookup result is used. Zero or more turns the rim, white
                  // overlay and badge on, and any negative value clears all three.
                  if (SelectionStore.findSelectedIndex(SelectionStore.selectedItems, curSelectedItem) >= 0) {
                      helper.setVisible(R.id.gallery_overlay_rim, true);
                      helper.setVisible(R.id.gallery_overlay_select_white, true);
                      helper.setVisible(R.id.gallery_overlay_count, true);

                      if (host.currentSource == 0) {
                          // The null checks keep a null item or an unread photo object from being
                          // dereferenced. For example, a count of 2 reads "+2", and a count of 1
                          // hides the badge.
                          if (i != null && thisPhotoItem != null && thisPhotoItem.count > 1) {
                              helper.setVisible(R.id.gallery_overlay_rim, true);
                              helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem.count);
                          } else {
                              helper.setVisible(R.id.gallery_overlay_count, false);
                          }
                      } else if (i != null && thisPhotoItem2 != null && thisPhotoItem2.count > 1) {
                          helper.setVisible(R.id.gallery_overlay_rim, true);
                          helper.setVisible(R.id.gallery_overlay_count, true);
                          helper.setText(R.id.gallery_overlay_count, "+" + thisPhotoItem2.count);
                      } else {
                          helper.setVisible(R.id.gallery_overlay_count, false);
                      }
                  } else {
                      helper.setVisible(R.id.gallery_overlay_rim, false);
                      helper.setVisible(R.id.gallery_overlay_count, false);
                      helper.setVisible(R.id.gallery_overlay_select_white, false);
                  }
                  helper.addOnClickListener(R.id.gallery_overlay_rim);
              } else if (SelectionStore.findSelectedIndex(SelectionStore.selectedItems, curSelectedItem) >= 0) {
                  // plain selection mark, used when repeated selections are not counted
                  helper.setVisible(R.id.gallery_overlay_check, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_check, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              // Only device photos set fVisibility, so group photos and null items always take the
              // visible branch and load their thumbnail.
              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  helper.itemView.setLayoutParams(host.matchWrapParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }
              break;
        }
    }

    /**
     * Binds for mode 14. The header icon always reflects i.expanded. Disabled device photos
     * collapse.
     */
    private final void bindIxriTra(BaseViewHolder helper, Object item) {
        GalleryItem i = (GalleryItem)item;

        switch (helper.getItemViewType()) {
          case 1:
            if (i.expanded) {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
            } else {
                helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              // The host is cast only for photo rows; its sourceType picks device photos at 0 or a
              // SelectionStore group otherwise.
              IxriTraSelectImageActivity host = (IxriTraSelectImageActivity)this.host;
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // The stored field compared with the photo id is itemId, through Long.equals,
                  // and the stored source field is sourceType. The first matching entry wins.
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.itemId) && selectedItem.sourceType == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  // Shown rows get wrapParams from IxriTraSelectImageActivity, and collapsed ones
                  // get its zeroParams.
                  helper.itemView.setLayoutParams(host.wrapParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }
              break;
        }
    }

    /**
     * Mode 15. The header icon is hidden when requiredPhotoCount is 1 and otherwise follows
     * i.checked. Photo rows read i.position directly, match the stored id and source, and never
     * collapse.
     */
    private final void bindPhotoFrame(BaseViewHolder helper, Object item) {
        final GalleryItem i = (GalleryItem)item;
        PhotoFrameSelectImageActivity host = (PhotoFrameSelectImageActivity)this.host;

        switch (helper.getItemViewType()) {
          case 1:
            if (host.requiredPhotoCount == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.checked) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              String imageUrl = "";
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(i.position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(i.position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // For example, a device photo with id 99 is selected only when a stored entry
                  // holds Long 99 as id and 0 as source.
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.id) && selectedItem.source == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
              DisplayImageOptions dop = host.displayOptions;
              host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              break;
        }
    }

    /**
     * Fallback for every mode outside 0 to 23, bound against BigPrintSelectImageActivity. The cast
     * runs before the view-type switch, so a host of another class throws as soon as any row
     * binds. It otherwise follows the mode 0 pattern, with id and source matching and
     * matchWidthParams for shown rows.
     */
    private final void bindDefault(BaseViewHolder helper, Object item) {
        final GalleryItem i = (GalleryItem)item;
        BigPrintSelectImageActivity host = (BigPrintSelectImageActivity)this.host;

        switch (helper.getItemViewType()) {
          case 1:
            if (host.requiredPhotoCount == 1) {
                helper.getView(R.id.header_img).setVisibility(View.GONE);
            } else {
                if (i.checked) {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_on);
                } else {
                    helper.setImageResource(R.id.header_img, R.drawable.ico_group_check_off);
                }
            }

            helper.setText(R.id.gallery_header_title, i.title);
            break;

          case 2:
              String imageUrl = "";
              int position = i.position;
              PhotoItem thisPhotoItem = null;
              PhotoItem2 thisPhotoItem2 = null;
              Boolean fVisibility = null;

              String imageDate = null;
              SelectedItem selectedItem = null;

              if (host.sourceType == 0) {
                  thisPhotoItem = (PhotoItem)PhotoRepository.items.elementAt(position);
                  imageUrl = "file://" + thisPhotoItem.filePath;
                  imageDate = thisPhotoItem.date;
                  fVisibility = thisPhotoItem.enabled;
              } else {
                  thisPhotoItem2 = (PhotoItem2)((PhotoGroup)SelectionStore.groups.elementAt(host.sourceType)).photos.elementAt(position);
                  imageUrl = thisPhotoItem2.filePath;
                  imageDate = thisPhotoItem2.date;
              }

              // The selection match is on photo id and source, as the picker stores them; the first hit wins.
              int selectedPostion = -1;
              for (int k = 0; k < SelectionStore.selectedItems.size(); k++) {
                  selectedItem = (SelectedItem)SelectionStore.selectedItems.get(k);
                  // The stored id is compared through Long.equals and the stored source with ==,
                  // both against this row's photo and the host's sourceType.
                  if ((host.sourceType == 0 ? Long.valueOf(thisPhotoItem.id) : thisPhotoItem2.id).equals(selectedItem.id) && selectedItem.source == host.sourceType) {
                      selectedPostion = k;
                      break;
                  }
              }

              if (selectedPostion >= 0) {
                  helper.setVisible(R.id.gallery_overlay_rim, true);
                  helper.setVisible(R.id.gallery_overlay_select_white, true);
              } else {
                  helper.setVisible(R.id.gallery_overlay_rim, false);
                  helper.setVisible(R.id.gallery_overlay_select_white, false);
              }

              if (fVisibility != null && fVisibility == false) {
                  if (helper.itemView.getVisibility() == View.VISIBLE) {
                      helper.itemView.setVisibility(View.GONE);
                      helper.itemView.setLayoutParams(host.zeroParams);
                  }
              } else {
                  helper.itemView.setVisibility(View.VISIBLE);
                  // Visible rows are reset to matchWidthParams on each bind, and disabled device
                  // photos get zeroParams above.
                  helper.itemView.setLayoutParams(host.matchWidthParams);

                  ImageView galleryThumb = helper.getView(R.id.gallery_thumb);
                  DisplayImageOptions dop = host.displayOptions;
                  host.imageLoader.displayImage(imageUrl, galleryThumb, dop);
              }
              break;
        }
    }

}
