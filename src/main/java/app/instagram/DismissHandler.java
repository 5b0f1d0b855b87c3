/*
 * Sends each dialog's dismissal to a follow-up action chosen by the integer kind fixed at
 * construction. onDismiss casts the dismissed DialogInterface to the result type that kind expects
 * and casts owner to the matching screen, task or holder. It then reads the dialog's result
 * fields, such as confirmed, a selected index or a chosen item, and writes them into that owner or
 * starts a task, activity or further dialog. Kinds 0, 15, 19, 21 and 27 open the cart and close
 * the activity. Kinds 2, 12 and 20 place a picked photo in the first free slot of a selectStatus
 * grid and in the global SelectionStore, while kinds 3, 5 and 14 check photo pixel sizes against
 * frame minimums before applying a change. Any other kind is forwarded to a DialogFragment's own
 * onDismiss.
 */
package app.instagram;

import android.util.TypedValue;
import app.model.ImageItem;
import app.model.SelectedItem;
import model.SelectionStore;

import app.upload.ConfirmDialog;
import app.upload.ImageSelectEvent;
import app.upload.UploadTask;
import app.upload.UploadDialog;
import app.upload.OverlapWarningDialog;
import app.upload.ConfirmEvent;
import app.upload.SizeSelectHolder;
import app.upload.ListItemEvent;
import app.upload.SizeHolder;
import app.upload.ConfirmDialog3;
import app.upload.OptionHolder;
import app.upload.OptionSelectDialog;
import app.upload.FontEvent;
import app.upload.ResultEvent2;
import app.upload.ConfirmEvent2;
import app.upload.AlarmDialogEvent;
import app.upload.TextSizeEvent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import app.callback.CartQuantityListener;
import app.callback.ActivityHolder;
import app.content.BookUtils;
import app.download.MagnetDesignDialog;
import app.download.DialogDismissHandler;
import app.download.ConfirmDismissListener;
import app.download.ContextHolder;
import app.dialog.FontPickerDialog;
import app.dialog.RemoveConfirmListener;
import app.dialog.PageManageListener;
import callbacks.HandlerCallback;
import aluminum.AluminumConfigDownloader;
import aluminum.FrameCell;
import frame.ResolutionEntry;
import app.mask.MaskLayoutDialog;
import app.mask.MaskLoadTask;
import app.mask.MaskEditListener;
import app.textcolor.FontColorCallback;
import fenralix.app.ViewUtils;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.ixritra.ClickEvent;
import fenralix.app.newphotobook.NewIxriTraDialog;
import fenralix.app.dicabook.BookPage;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.BookImage;
import fenralix.app.dicabook.DicaBookPage;
import fenralix.app.dicabook.simplebook.CategoryPickEvent;
import fenralix.app.sticker.StickerPage;
import fenralix.app.sticker.StickerImageFrame;
import fenralix.app.sticker.StickerPage2;

import fenralix.app.CartActivity;
import fenralix.app.diagonal.DiagonalEditActivity;
import fenralix.app.diagonal.DiagonalFrameOptionActivity;
import fenralix.app.diagonal.DiagonalSelectImageActivity;
import fenralix.app.dicabook.DicaBookDesignSelectActivity;
import fenralix.app.general.InputTextLandActivity;
import fenralix.app.general.InputTextPortraitActivity;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.magnet.MagnetDesignSelectActivity;
import fenralix.app.magnet.MagnetDesignUpdateActivity;
import fenralix.app.magnet.MagnetEditActivity;
import fenralix.app.magnet.MagnetPhotoEditActivity;
import fenralix.app.mask.MaskEditActivity;
import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.olddicabook.DicaBookEditActivity;
import fenralix.app.olddicabook.DicaBookMakeProductActivity;
import fenralix.app.olddicabook.DicaBookPageManageActivity;
import fenralix.app.olddicabook.DicaBookPhotoEditActivity;
import fenralix.app.phonecase.PhoneCasePhotoSettingActivity;
import fenralix.app.photoedit.SelectTextFontColorActivity;

// Shared dismiss listener: kind selects the handler, owner is the object that opened the dialog.
public final class DismissHandler implements DialogInterface.OnDismissListener {
   /**
    * Picks the switch branch in onDismiss. Values 0 to 28 have their own handling and any other
    * value takes the default branch. Each branch casts owner to a fixed type, so the creator must
    * pair kind with an owner of that type or onDismiss throws ClassCastException.
    */
   public final int kind;
   /**
    * The object each branch casts and updates, such as an activity, an AsyncTask-like loader or a
    * holder exposing an activity field. It is final, so one instance always serves the same owner.
    */
   public final Object owner;

   /**
    * Stores both values without any check. A wrong or null owner only shows up when onDismiss
    * first dereferences it.
    */
   public DismissHandler(Object owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Returns nothing, so every effect goes into owner, into objects reached through it, or into
    * newly started tasks, activities and dialogs. The dismissed dialog is read only for its result
    * fields.
    */
   @Override
   public final void onDismiss(DialogInterface dialogInterface) {
      // Each case casts dialogInterface to one concrete result type, so a given kind must only be
      // attached to dialogs of that type.
      switch(this.kind) {
      // Kind 0, diagonal editor: on confirm it opens the cart and finishes the editor.
      // overridePendingTransition(0, 0) removes the enter and exit animations for that switch.
      case 0:
         if (((ResultEvent2)dialogInterface).confirmed) {
            DiagonalEditActivity activity = ((DiagonalEditListener)this.owner).activity;
            activity.startActivity(new Intent(activity, CartActivity.class));
            activity.finish();
            activity.overridePendingTransition(0, 0);
         }
         break;
      // Kind 1 finds the frame option whose code equals the chosen code, and the break keeps the
      // first match. If nothing matches, selectedFrame keeps its previous value, but
      // refreshFrameOption still runs.
      case 1: {
         ListItemEvent event = (ListItemEvent)dialogInterface;
         if (event.confirmed) {
            DiagonalFrameOptionActivity activity = (DiagonalFrameOptionActivity)this.owner;
            for(int i = 0; i < activity.frameOptions.size(); ++i) {
               if (event.selectedCode.equals(((BookPage)activity.frameOptions.get(i)).code)) {
                  activity.selectedFrame = (BookPage)activity.frameOptions.get(i);
                  break;
               }
            }

            activity.refreshFrameOption();
         }
         break;
      }
      // Kind 2, diagonal photo picker. The decrement and the reload with LoadPhotosTask mode 3 run
      // even when the user picked nothing, so every pass through this dialog reloads the list.
      case 2: {
         ImageSelectEvent event = (ImageSelectEvent)dialogInterface;
         boolean selected = event.selected;
         DiagonalSelectImageActivity activity = (DiagonalSelectImageActivity)((LoadPhotosTask)this.owner).activity;
         if (selected) {
            // first slot that is not filled yet
            int group = 0;
            int slot = 0;

            // Scans row-major for the first false flag. When every slot is already filled, group
            // and slot stay 0 and slot (0,0) is overwritten, so callers must keep addCount
            // above the filled count.
            search:
            for(int g = 0; g < activity.selectStatus.size(); ++g) {
               // Each flag is unboxed from Boolean, so every entry of selectStatus must be
               // non-null. Example: [[true,true],[true,false,false]] gives group 1, slot 1.
               for(int s = 0; s < ((ArrayList)activity.selectStatus.get(g)).size(); ++s) {
                  if (!(Boolean)((ArrayList)activity.selectStatus.get(g)).get(s)) {
                     group = g;
                     slot = s;
                     break search;
                  }
               }
            }

            // The picked PhotoItem is flagged selected before the SelectedItem copy is built from
            // its id.
            PhotoItem photo = event.photo;
            photo.selected = true;
            SelectedItem item = new SelectedItem();
            item.sourceType = activity.sourceType;
            item.photoId = photo.id;
            item.selected = true;
            item.pageIndex = group;
            item.slotIndex = slot;
            // The global store entry and the selectStatus flag are updated together. A slot marked
            // filled without a store entry, or the reverse, would desynchronise later searches.
            SelectionStore.items.add(item);
            ((ArrayList)activity.selectStatus.get(group)).set(slot, Boolean.TRUE);
            if (event.keepSelecting) {
               activity.autoFillActive = true;
            } else {
               activity.autoFillActive = false;
            }
         }

         // This counts one finished dialog pass, not one added photo, because it runs on both the
         // selected and the cancelled path.
         activity.addCount--;
         (new LoadPhotosTask(3, activity, false)).execute(new Void[0]);
         break;
      }
      // Kind 3, aluminum size choice: it maps the chosen code to a size string, checks every
      // paired photo's resolution, and only then applies the code.
      case 3: {
         ListItemEvent event = (ListItemEvent)dialogInterface;
         if (event.confirmed) {
            String code = event.selectedCode;
            SizeHolder holder = (SizeHolder)this.owner;
            ArrayList sizes = AluminumConfigDownloader.loadSizes(holder.activity);
            String size = "";
            // There is no break, so if several entries share the code, the last one's size wins.
            for(int i = 0; i < sizes.size(); ++i) {
               if (((ResolutionEntry)sizes.get(i)).code.equals(code)) {
                  size = ((ResolutionEntry)sizes.get(i)).size;
               }
            }

            // The last three characters are dropped before splitting on "x". For example,
            // "200x300" followed by any three characters gives parts 200 and 300.
            String[] parts = size.substring(0, size.length() - 3).split("x");
            float width = Float.parseFloat(parts[0]);
            float height = Float.parseFloat(parts[1]);
            // When orientation is "width", the values are swapped unless width is already greater.
            // Otherwise they are swapped when width is greater. Example: 200x300 with "width"
            // becomes 300x200. Equal sides such as 250x250 are swapped but look the same.
            if (holder.orientation.equals("width") ? !(width > height) : width > height) {
               float swap = width;
               width = height;
               height = swap;
            }

            // millimetres to inches
            String inches = width / 25.4 + "x" + height / 25.4;
            // Only indexes that have both a photo and a frame are checked, and null photos are
            // skipped. Example: 254x127 gives an inches string of about 10x5. The ints returned by
            // nextPhotoIndex and forceFill are compared as minimum pixel width and height.
            for(int i = 0; i < holder.photos.size(); ++i) {
               if (i < holder.frames.size() && i < holder.photos.size()) {
                  float pageWidth = holder.pageWidth;
                  float frameWidth = ((FrameCell)holder.frames.get(i)).width;
                  float frameHeight = ((FrameCell)holder.frames.get(i)).height;
                  int requiredWidth = BookUtils.nextPhotoIndex(pageWidth, inches, frameWidth, inches);
                  float pageHeight = holder.pageHeight;
                  float frameWidthAgain = ((FrameCell)holder.frames.get(i)).width;
                  int requiredHeight = BookUtils.forceFill(pageHeight, inches, ((FrameCell)holder.frames.get(i)).height, inches);
                  if (holder.photos.get(i) != null) {
                     int photoWidth = ((PhotoFile)holder.photos.get(i)).width;
                     int photoHeight = ((PhotoFile)holder.photos.get(i)).height;
                     // photo resolution too low for the frame
                     if (photoWidth < requiredWidth || photoHeight < requiredHeight) {
                        Context context = holder.getContext();
                        OverlapWarningDialog warning = new OverlapWarningDialog(context);
                        warning.paths.add(((PhotoFile)holder.photos.get(i)).path);
                        warning.photoWidths.add(photoWidth);
                        warning.photoHeights.add(photoHeight);
                        warning.requiredWidths.add(requiredWidth);
                        warning.requiredHeights.add(requiredHeight);
                        warning.cancelable = false;
                        warning.show();
                        return;
                     }
                  }
               }
            }

            // Reached only when every paired photo meets both minimums, or when no pairs exist.
            holder.selectedCode = event.selectedCode;
            holder.apply();
         }
         break;
      }
      // Kind 4 copies the chosen index into both the holder and its option object before apply
      // re-renders with it.
      case 4: {
         OptionSelectDialog optionDialog = (OptionSelectDialog)dialogInterface;
         if (optionDialog.confirmed) {
            int index = optionDialog.selectedIndex;
            OptionHolder holder = (OptionHolder)this.owner;
            holder.selectedIndex = index;
            holder.option.index = index;
            holder.apply();
         }
         break;
      }
      // Kind 5 works like kind 3, but it reads sizes from ConfigDownloader as CheckChangeListener
      // entries and checks frames at whole-number size.
      case 5: {
         ListItemEvent event = (ListItemEvent)dialogInterface;
         if (event.confirmed) {
            String code = event.selectedCode;
            SizeSelectHolder holder = (SizeSelectHolder)this.owner;
            ArrayList sizes = ConfigDownloader.loadSizes(holder.activity);
            String size = "";
            for(int i = 0; i < sizes.size(); ++i) {
               if (((CheckChangeListener)sizes.get(i)).code.equals(code)) {
                  size = ((CheckChangeListener)sizes.get(i)).size;
               }
            }

            // The format rule is the same as kind 3: three trailing characters are dropped, then
            // the string is split on "x" into width and height.
            String[] parts = size.substring(0, size.length() - 3).split("x");
            float width = Float.parseFloat(parts[0]);
            float height = Float.parseFloat(parts[1]);
            if (holder.orientation.equals("width") ? !(width > height) : width > height) {
               float swap = width;
               width = height;
               height = swap;
            }

            // millimetres to inches
            String inches = width / 25.4 + "x" + height / 25.4;
            // Unlike kind 3, the null check is part of the loop condition, so unfilled frames are
            // skipped before any minimum is computed.
            for(int i = 0; i < holder.photos.size(); ++i) {
               if (i < holder.frames.size() && holder.photos.get(i) != null) {
                  float frameHeight;
                  float frameWidth;
                  if (holder.orientation.equals("width")) {
                     // The (int) cast drops the fraction before the value goes back to float. For
                     // example, 12.7 becomes 12.0, which can lower the computed minimum. Both
                     // orientation branches assign the same values.
                     frameHeight = (int)((FrameCell)holder.frames.get(i)).height;
                     frameWidth = (int)((FrameCell)holder.frames.get(i)).width;
                  } else {
                     frameWidth = (int)((FrameCell)holder.frames.get(i)).width;
                     frameHeight = (int)((FrameCell)holder.frames.get(i)).height;
                  }

                  int requiredWidth = BookUtils.nextPhotoIndex(holder.pageWidth, inches, frameWidth, inches);
                  int requiredHeight = BookUtils.forceFill(holder.pageHeight, inches, frameHeight, inches);
                  // As in kind 3, an empty photo slot paired with a frame is skipped by the
                  // check above.
                  int photoWidth = ((PhotoFile)holder.photos.get(i)).width;
                  int photoHeight = ((PhotoFile)holder.photos.get(i)).height;
                  // photo resolution too low for the frame
                  if (photoWidth < requiredWidth || photoHeight < requiredHeight) {
                     Context context = holder.getContext();
                     OverlapWarningDialog warning = new OverlapWarningDialog(context);
                     warning.paths.add(((PhotoFile)holder.photos.get(i)).path);
                     warning.photoWidths.add(photoWidth);
                     warning.photoHeights.add(photoHeight);
                     warning.requiredWidths.add(requiredWidth);
                     warning.requiredHeights.add(requiredHeight);
                     warning.cancelable = false;
                     warning.show();
                     return;
                  }
               }
            }

            // As in kind 3, the chosen code is stored and applied only when no photo fails the
            // check.
            holder.selectedCode = event.selectedCode;
            holder.apply();
         }
         break;
      }
      // Kind 6, upload retry through a HandlerCallback's target. Confirm restarts ImageLoadTask
      // for the upload dialog's current path, and decline dismisses the whole upload dialog.
      case 6: {
         boolean confirmed = ((ConfirmEvent)dialogInterface).confirmed;
         UploadDialog dialog = (UploadDialog)((HandlerCallback)this.owner).target;
         if (confirmed) {
            String text = dialog.errorMessage;
            String path = dialog.currentPath;
            (new ImageLoadTask(dialog, path)).execute(new Void[0]);
         } else {
            dialog.dismiss();
         }

         // The reference to the finished confirm dialog is cleared on both paths.
         dialog.confirmDialog = null;
         break;
      }
      // Kind 7 behaves exactly like kind 6 but reaches the upload dialog through the UploadTask's
      // owner field.
      case 7: {
         boolean confirmed = ((ConfirmEvent)dialogInterface).confirmed;
         UploadDialog dialog = ((UploadTask)this.owner).owner;
         if (confirmed) {
            String text = dialog.errorMessage;
            String path = dialog.currentPath;
            (new ImageLoadTask(dialog, path)).execute(new Void[0]);
         } else {
            dialog.dismiss();
         }

         dialog.confirmDialog = null;
         break;
      }
      // Kind 8, landscape text input. An item of type 10 goes through ImageLoadTask mode 4 with
      // the item set before execute. Any other type becomes the selected item and is applied at
      // once.
      case 8: {
         ConfirmEvent2 event = (ConfirmEvent2)dialogInterface;
         if (event.confirmed) {
            ImageItem item = event.item;
            int type = item.type;
            InputTextLandActivity activity = ((CartQuantityListener)this.owner).activity;
            if (type == 10) {
               ImageLoadTask task = new ImageLoadTask(activity, 4);
               task.item = item;
               task.execute(new Void[0]);
            } else {
               activity.selectedItem = item;
               activity.applyItem();
            }
         }
         break;
      }
      // Kind 9 stores the chosen size, shows it in the label with an empty suffix, and resizes the
      // input. COMPLEX_UNIT_DIP makes a size of 20 mean 20 density-independent pixels.
      case 9: {
         TextSizeEvent event = (TextSizeEvent)dialogInterface;
         if (event.confirmed) {
            InputTextLandActivity activity = ((CartQuantityListener)this.owner).activity;
            activity.textSize = event.size;
            TextView sizeLabel = activity.sizeLabel;
            ViewUtils.appendAndSetText(new StringBuilder(), activity.textSize, "", sizeLabel);
            activity.inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.textSize);
         }
         break;
      }
      // Kind 10 is the portrait version of kind 8: the owner is an ActivityHolder and type-10
      // items load with mode 5.
      case 10: {
         ConfirmEvent2 event = (ConfirmEvent2)dialogInterface;
         if (event.confirmed) {
            ImageItem item = event.item;
            int type = item.type;
            InputTextPortraitActivity activity = ((ActivityHolder)this.owner).activity;
            if (type == 10) {
               ImageLoadTask task = new ImageLoadTask(activity, 5);
               task.item = item;
               task.execute(new Void[0]);
            } else {
               activity.selectedItem = item;
               activity.applyItem();
            }
         }
         break;
      }
      // Kind 11 is the portrait version of kind 9, with the same label and dip-unit resize.
      case 11: {
         TextSizeEvent event = (TextSizeEvent)dialogInterface;
         if (event.confirmed) {
            InputTextPortraitActivity activity = ((ActivityHolder)this.owner).activity;
            activity.textSize = event.size;
            TextView sizeLabel = activity.sizeLabel;
            ViewUtils.appendAndSetText(new StringBuilder(), activity.textSize, "", sizeLabel);
            activity.inputView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.textSize);
         }
         break;
      }
      // Kind 12, single-page picker. It uses the same first-free-slot search as kind 2, and it
      // also counts repeat selections on the photo and records its path. It reloads with mode 6.
      case 12: {
         ImageSelectEvent event = (ImageSelectEvent)dialogInterface;
         boolean selected = event.selected;
         SinglePageSelectImageActivity activity = (SinglePageSelectImageActivity)((LoadPhotosTask)this.owner).activity;
         if (selected) {
            // first slot that is not filled yet
            int group = 0;
            int slot = 0;

            search:
            for(int g = 0; g < activity.selectStatus.size(); ++g) {
               for(int s = 0; s < ((ArrayList)activity.selectStatus.get(g)).size(); ++s) {
                  if (!(Boolean)((ArrayList)activity.selectStatus.get(g)).get(s)) {
                     group = g;
                     slot = s;
                     break search;
                  }
               }
            }

            PhotoItem photo = event.photo;
            photo.selected = true;
            photo.selectCount++;
            SelectedItem item = new SelectedItem();
            // The chained assignment gives both source and sourceType the activity's source type.
            item.source = item.sourceType = activity.sourceType;
            item.id = photo.id;
            item.path = photo.path;
            item.selected = true;
            item.groupIndex = group;
            item.slotIndex = slot;
            SelectionStore.items.add(item);
            ((ArrayList)activity.selectStatus.get(group)).set(slot, Boolean.TRUE);
            if (event.keepSelecting) {
               activity.isBatchAdding = true;
            } else {
               activity.isBatchAdding = false;
            }
         }

         // pendingCount drops on every pass, including cancel, just like addCount in kind 2.
         activity.pendingCount--;
         (new LoadPhotosTask(6, activity, false)).execute(new Void[0]);
         break;
      }
      // Kind 13, magnet design reset. On confirm it reopens design selection for the current
      // product and the first design's category. It then finishes this screen, cancels its loader
      // with interruption allowed, and empties the global selection store.
      case 13:
         if (((ConfirmDialog)dialogInterface).confirmed) {
            MagnetDesignUpdateActivity activity = (MagnetDesignUpdateActivity)this.owner;
            Intent intent = new Intent(activity, MagnetDesignSelectActivity.class);
            intent.putExtra("Product", MagnetDesignUpdateActivity.product.productCode);
            // designs.get(0) requires the static product to hold at least one design, or
            // IndexOutOfBoundsException is thrown.
            intent.putExtra("selcategorycode", ((DesignInfo)MagnetDesignUpdateActivity.product.designs.get(0)).categoryCode);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            activity.loadTask.cancel(true);
            SelectionStore.items.clear();
         }
         break;
      // Kind 14, magnet design change. Photos on the current page are checked against the new
      // design's first-page frames, pairing them by index up to the shorter list. Unlike kinds 3
      // and 5, every failing photo is collected into one cancelable warning.
      case 14: {
         MagnetDesignDialog designDialog = (MagnetDesignDialog)dialogInterface;
         if (designDialog.confirmed) {
            MagnetEditActivity activity = (MagnetEditActivity)((LoadCaseDataTask)this.owner).activity;
            OverlapWarningDialog warning = new OverlapWarningDialog(activity);
            warning.cancelable = true;
            // The page is read from the static pages list at the activity's current page index and
            // cast to StickerPage2.
            StickerPage page = (StickerPage2)MagnetEditActivity.pages.get(activity.currentPage);
            String categoryCode = ((DesignInfo)designDialog.product.designs.get(0)).categoryCode;
            StickerPage2 newPage = (StickerPage2)designDialog.product.createPages(activity).get(0);

            // collect photos whose resolution is too low for the new design
            for(int i = 0; i < page.images.size() && i < newPage.frames.size(); ++i) {
               if (page.images.get(i) != null) {
                  float pageWidth = newPage.getPageWidth();
                  newPage.getPageHeight();
                  ArrayList frames = newPage.frames;
                  float frameWidth = ((StickerImageFrame)frames.get(i)).width;
                  float frameHeight = ((StickerImageFrame)frames.get(i)).height;
                  // Here the design's category code is passed where kinds 3 and 5 pass the inches
                  // size string.
                  int requiredWidth = BookUtils.nextPhotoIndex(pageWidth, categoryCode, frameWidth, categoryCode);
                  newPage.getPageWidth();
                  float pageHeight = newPage.getPageHeight();
                  float frameWidthAgain = ((StickerImageFrame)frames.get(i)).width;
                  int requiredHeight = BookUtils.forceFill(pageHeight, categoryCode, ((StickerImageFrame)frames.get(i)).height, categoryCode);
                  int photoWidth = ((BookImage)page.images.get(i)).width;
                  int photoHeight = ((BookImage)page.images.get(i)).height;
                  if (photoWidth < requiredWidth || photoHeight < requiredHeight) {
                     warning.paths.add(((BookImage)page.images.get(i)).path);
                     warning.photoWidths.add(photoWidth);
                     warning.photoHeights.add(photoHeight);
                     warning.requiredWidths.add(requiredWidth);
                     warning.requiredHeights.add(requiredHeight);
                  }
               }
            }

            // An empty path list means every photo passed. The break leaves the switch at once, so
            // the warning is never shown.
            if (warning.paths.size() <= 0) {
               MagnetEditActivity.product = designDialog.product;
               // Cleared first so that it stays null if no category code matches the new product's
               // first design.
               activity.selectedCategory = null;

               for(int i = 0; i < activity.categories.size(); ++i) {
                  BookPage category = (BookPage)activity.categories.get(i);
                  if (((DesignInfo)MagnetEditActivity.product.designs.get(0)).categoryCode.equals(category.code)) {
                     activity.selectedCategory = category;
                     break;
                  }
               }

               activity.reloadPages();
               break;
            }

            warning.show();
            // The answer to the warning is handled by DialogDismissHandler kind 4, which receives
            // this listener and the design dialog.
            warning.setOnDismissListener(new DialogDismissHandler(4, this, designDialog));
         }
         break;
      }
      // Kind 15, magnet checkout. Confirm goes straight to the cart. Otherwise it looks for the
      // first page with an empty frame and asks whether to move there.
      case 15: {
         boolean confirmed = ((ResultEvent2)dialogInterface).confirmed;
         MagnetEditActivity activity = (MagnetEditActivity)((ContextHolder)this.owner).context;
         if (!confirmed) {
            // first page that still has an empty photo frame
            int pageIndex = -1;

            search:
            for(int i = 0; i < MagnetEditActivity.pages.size(); ++i) {
               for(int j = 0; j < ((StickerPage2)MagnetEditActivity.pages.get(i)).images.size(); ++j) {
                  // A null image entry marks an unfilled frame. The labelled break stops at the
                  // first one found, scanning pages and then frames in order.
                  if (((StickerPage2)MagnetEditActivity.pages.get(i)).images.get(j) == null) {
                     pageIndex = i;
                     break search;
                  }
               }
            }

            // If every frame is filled, nothing happens after the decline. When a page is found,
            // ConfirmDismissListener receives its index along with tag 0.
            if (pageIndex != -1) {
               Dialog dialog = new ConfirmDialog(activity, "빈사진틀이 있습니다.\n해당 페이지로 이동할까요?", "예", "아니오");
               dialog.setOnDismissListener(new ConfirmDismissListener(this, pageIndex, 0));
               dialog.show();
            }
            break;
         }

         activity.startActivity(new Intent(activity, CartActivity.class));
         activity.finish();
         activity.overridePendingTransition(0, 0);
         break;
      }
      // Kind 16 applies a category change only when the new index differs. It keeps the same
      // designKey if that design also lists the new category.
      case 16: {
         CategoryPickEvent event = (CategoryPickEvent)dialogInterface;
         if (event.confirmed) {
            MagnetDesignDialog designDialog = (MagnetDesignDialog)this.owner;
            int current = designDialog.categoryIndex;
            int selected = event.selectedIndex;
            if (current != selected) {
               designDialog.categoryIndex = selected;
               BookPage category = (BookPage)designDialog.categories.get(selected);
               // pick the same design in the newly selected category
               for(DesignInfo design : (ArrayList<DesignInfo>)designDialog.designs) {
                  // split takes a regular expression, so the caret is escaped. For example,
                  // "A^B^C" yields A, B and C, which matches when the category code is B.
                  String[] codes = design.categoryCodes.split("\\^");
                  Boolean matches = Boolean.FALSE;
                  for(String code : codes) {
                     if (code.equals(category.code)) {
                        matches = Boolean.TRUE;
                     }
                  }

                  // The first design that matches both the category and the key wins. If none
                  // matches, the design stays as it was, but categoryIndex has already changed and
                  // refresh still runs.
                  if (matches && design.designKey.equals(designDialog.design.designKey)) {
                     designDialog.design = design;
                     design.categoryCode = category.code;
                     break;
                  }
               }

               designDialog.refresh();
            }
         }
         break;
      }
      // Kind 17, magnet photo effect. Negative indexes mean no pick. Index 100 stores -1 in the
      // edit state, yet setEffect receives 100 unchanged. Example: 3 stores 3 and calls
      // setEffect(3).
      case 17: {
         int index = ((ClickEvent)dialogInterface).selectedIndex;
         if (index > -1) {
            MagnetPhotoEditActivity activity = (MagnetPhotoEditActivity)this.owner;
            if (index == 100) {
               activity.editState.effectIndex = -1;
            } else {
               activity.editState.effectIndex = index;
            }

            activity.editView.setEffect(index);
         }
         break;
      }
      // Kind 18 stores the chosen layout in the mask info, then starts a new MaskLoadTask in
      // "layout" mode on the same activity.
      case 18: {
         MaskLayoutDialog layoutDialog = (MaskLayoutDialog)dialogInterface;
         if (layoutDialog.confirmed) {
            MaskLoadTask task = (MaskLoadTask)this.owner;
            MaskEditActivity activity = task.activity;
            activity.maskInfo.layout = layoutDialog.selectedLayout;
            task.mode = "layout";
            // The mode is written to the current task and read back, so the new task and the old
            // one share the value "layout".
            String mode = task.mode;
            (new MaskLoadTask(activity, mode)).execute(new Void[0]);
         }
         break;
      }
      // Kind 19, mask editor: confirm opens the cart and finishes the editor without animation.
      case 19:
         if (((ResultEvent2)dialogInterface).confirmed) {
            MaskEditActivity activity = ((MaskEditListener)this.owner).activity;
            activity.startActivity(new Intent(activity, CartActivity.class));
            activity.finish();
            activity.overridePendingTransition(0, 0);
         }
         break;
      // Kind 20, mask picker. It follows kind 2's slot search and store update, decrements
      // selectionCount, and reloads with mode 11.
      case 20: {
         ImageSelectEvent event = (ImageSelectEvent)dialogInterface;
         boolean selected = event.selected;
         MaskSelectImageActivity activity = (MaskSelectImageActivity)((LoadPhotosTask)this.owner).activity;
         if (selected) {
            // first slot that is not filled yet
            int group = 0;
            int slot = 0;

            search:
            for(int g = 0; g < activity.selectStatus.size(); ++g) {
               for(int s = 0; s < ((ArrayList)activity.selectStatus.get(g)).size(); ++s) {
                  if (!(Boolean)((ArrayList)activity.selectStatus.get(g)).get(s)) {
                     group = g;
                     slot = s;
                     break search;
                  }
               }
            }

            PhotoItem photo = event.photo;
            photo.selected = true;
            SelectedItem item = new SelectedItem();
            item.sourceType = activity.sourceType;
            item.id = photo.id;
            item.selected = true;
            item.groupIndex = group;
            item.slotIndex = slot;
            SelectionStore.items.add(item);
            ((ArrayList)activity.selectStatus.get(group)).set(slot, Boolean.TRUE);
            if (event.keepSelecting) {
               activity.autoSelecting = true;
            } else {
               activity.autoSelecting = false;
            }
         }

         activity.selectionCount--;
         (new LoadPhotosTask(11, activity, false)).execute(new Void[0]);
         break;
      }
      // Kind 21 is the same empty-frame check as kind 15, applied to old photo-book pages, with
      // ConfirmDismissListener tag 1.
      case 21: {
         boolean confirmed = ((ResultEvent2)dialogInterface).confirmed;
         // The fully qualified name selects app.dialog.ActivityHolder, because the imported
         // ActivityHolder is a different class from app.callback.
         DicaBookEditActivity activity = ((app.dialog.ActivityHolder)this.owner).activity;
         if (!confirmed) {
            // first page that still has an empty photo frame
            int pageIndex = -1;

            search:
            for(int i = 0; i < DicaBookEditActivity.pages.size(); ++i) {
               for(int j = 0; j < ((DicaBookPage)DicaBookEditActivity.pages.get(i)).images.size(); ++j) {
                  if (((DicaBookPage)DicaBookEditActivity.pages.get(i)).images.get(j) == null) {
                     pageIndex = i;
                     break search;
                  }
               }
            }

            if (pageIndex != -1) {
               Dialog dialog = new ConfirmDialog(activity, "빈사진틀이 있습니다.\n해당 페이지로 이동할까요?", "예", "아니오");
               dialog.setOnDismissListener(new ConfirmDismissListener(this, pageIndex, 1));
               dialog.show();
            }
            break;
         }

         activity.startActivity(new Intent(activity, CartActivity.class));
         activity.finish();
         activity.overridePendingTransition(0, 0);
         break;
      }
      // Kind 22 restarts book design selection with the same finish, cancel and store-clear
      // sequence as kind 13.
      case 22:
         if (((ConfirmDialog)dialogInterface).confirmed) {
            DicaBookMakeProductActivity activity = (DicaBookMakeProductActivity)this.owner;
            Intent intent = new Intent(activity, DicaBookDesignSelectActivity.class);
            // The extra is the product found for the base product code with "^H" appended. For
            // example, a base code X looks up "X^H".
            intent.putExtra("Product", BookUtils.findProduct(BookUtils.productCode(activity.product.code).concat("^H")));
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            activity.loadTask.cancel(true);
            SelectionStore.items.clear();
         }
         break;
      // Kind 23 removes the picker's selected font from the adapter's list and refreshes, only on
      // confirm.
      case 23:
         if (((ConfirmDialog)dialogInterface).confirmed) {
            FontPickerDialog picker = ((RemoveConfirmListener)this.owner).picker;
            picker.listAdapter.items.remove(picker.selectedItem);
            picker.refresh();
         }
         break;
      // Kind 24 runs on any dismissal. It stops the progress view and clears the busy flag before
      // handing the dialog's result to applyResult.
      case 24: {
         FontPickerDialog picker = (FontPickerDialog)this.owner;
         picker.progressView.stop();
         picker.pageState.busy = false;
         picker.applyResult(((NewIxriTraDialog)dialogInterface).result);
         break;
      }
      // Kind 25, page-add notice. Choosing "do not show again" turns the preference off and always
      // adds a page. Without it, a page is added only on confirm.
      case 25: {
         AlarmDialogEvent event = (AlarmDialogEvent)dialogInterface;
         boolean doNotShowAgain = event.doNotShowAgain;
         DicaBookPageManageActivity activity = ((PageManageListener)this.owner).activity;
         if (doNotShowAgain) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putBoolean("dicabook_pageadd_alarm", false);
            // commit writes the preference synchronously, so the flag is stored before addPage
            // runs.
            editor.commit();
            activity.addPage();
         } else if (event.confirmed) {
            activity.addPage();
         }
         break;
      }
      // Kind 26 is the photo-book copy of kind 17: 100 becomes -1 in the state, and negative
      // indexes are ignored.
      case 26: {
         int index = ((ClickEvent)dialogInterface).selectedIndex;
         if (index > -1) {
            DicaBookPhotoEditActivity activity = (DicaBookPhotoEditActivity)this.owner;
            if (index == 100) {
               activity.editState.effectIndex = -1;
            } else {
               activity.editState.effectIndex = index;
            }

            activity.editView.setEffect(index);
         }
         break;
      }
      // Kind 27, phone case settings: confirm opens the cart and finishes the screen without
      // animation.
      case 27:
         if (((ResultEvent2)dialogInterface).confirmed) {
            PhoneCasePhotoSettingActivity activity = (PhoneCasePhotoSettingActivity)((LoadPhotosTask)this.owner).activity;
            activity.startActivity(new Intent(activity, CartActivity.class));
            activity.finish();
            activity.overridePendingTransition(0, 0);
         }
         break;
      // Kind 28, text font and color. Items with options open ConfirmDialog3, whose answer is
      // handled by DialogDismissHandler kind 7 with the item. Items without options are applied
      // directly.
      case 28: {
         FontEvent event = (FontEvent)dialogInterface;
         if (event.confirmed) {
            ImageItem item = event.item;
            int optionCount = item.optionCount;
            SelectTextFontColorActivity activity = ((FontColorCallback)this.owner).activity;
            if (optionCount > 0) {
               SelectTextFontColorActivity context = activity.context;
               Dialog dialog = new ConfirmDialog3(context, item);
               dialog.show();
               dialog.setOnDismissListener(new DialogDismissHandler(7, this, item));
            } else {
               activity.selectedItem = item;
               activity.applyItem();
            }
         }
         break;
      }
      // Any unlisted kind treats owner as a DialogFragment and forwards the dismissal to its own
      // onDismiss.
      default: {
         DialogFragment fragment = (DialogFragment)this.owner;
         Dialog dialog = fragment.getDialog();
         // getDialog can return null when the fragment currently holds no dialog, and in that case
         // nothing is forwarded.
         if (dialog != null) {
            fragment.onDismiss(dialog);
         }
      }
      }

   }
}
