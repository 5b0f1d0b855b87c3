/*
 * Routes the dismissal of many different dialogs back to the screen that opened them, choosing the
 * reaction by the integer mode fixed at construction. Each case casts the target and the dismissed
 * dialog to the exact types that mode expects, reads the dialog's result fields, and then
 * navigates, updates screen state or opens a follow-up dialog. Several cases share the static
 * SelectionStore.items list, clearing it when a flow is left or appending to it when a photo is
 * picked into a grid. Some cases chain further dialogs and pass this dispatcher as their target,
 * so a later dispatcher or listener reaches the original screen through it.
 */
package fenralix.app.newphotobook;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import app.model.BookCover;
import app.model.ImageItem;
import app.model.SelectedItem;
import model.SelectionStore;

import app.upload.AlarmDialogEvent;
import app.upload.ChoiceDialogEvent;
import app.upload.ColorPickEvent;
import app.upload.ConfirmDialog;
import app.upload.ConfirmDialog3;
import app.upload.ConfirmEvent2;
import app.upload.ImageSelectEvent;
import app.upload.MessageDialog2;
import app.upload.PhotoCheckDialog;
import app.upload.ResultEvent2;
import app.upload.TextSizeEvent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.TextViewUtils;
import fenralix.app.fourcut.FourCutHolder;
import fenralix.app.kidsgom.ActivityHolder;
import fenralix.app.newphotoframe.ActivityTask;
import fenralix.app.newphotoframe.PhotoFrameDesignSelectActivity;
import fenralix.app.newphotoframe.PhotoFrameEditActivity;
import fenralix.app.newphotoframe.PhotoFrameMakeProductActivity;
import fenralix.app.newphotoframe.PhotoFrameSelectImageActivity;
import fenralix.app.output.OutputDesignSelectActivity;
import fenralix.app.output.OutputDesignUpdateActivity;
import fenralix.app.output.OutputEditActivity;
import fenralix.app.output.OutputHolder;
import fenralix.app.output.OutputMakeProductActivity;
import fenralix.app.output.OutputPhotoEditActivity;
import fenralix.app.output.OutputSelectDuplicationImageActivity;
import fenralix.app.output.designid.DesignIDSelectActivity;
import fenralix.app.output.designid.DesignIdMakeProductActivity;
import fenralix.app.ixritra.BookTypeDialog;
import fenralix.app.ixritra.ClickEvent;
import fenralix.app.ixritra.DownloadDialog;
import fenralix.app.ixritra.InputText1Holder;
import fenralix.app.ixritra.InputTextActivity;
import fenralix.app.ixritra.InputTextActivity1;
import fenralix.app.ixritra.InputTextDismissListener;
import fenralix.app.ixritra.InputTextHolder;
import fenralix.app.ixritra.PermissionEvent;
import fenralix.app.ixritra.IxriTraCache;
import fenralix.app.ixritra.IxriTraCoverActivity;
import fenralix.app.ixritra.IxriTraCurlActivity;
import fenralix.app.ixritra.IxriTraEvent;
import fenralix.app.ixritra.IxriTraPageFragment;
import fenralix.app.ixritra.IxriTraPhotoManageActivity;
import fenralix.app.ixritra.IxriTraThemeMainActivity;
import fenralix.app.ixritra.PhotoManageHolder;
import fenralix.app.ixritra.PhotoSelectMainActivity;
import fenralix.app.photobtn.PhotoBtnEditActivity;
import fenralix.app.photobtn.PhotoBtnOptionSelectActivity;
import fenralix.app.photocard.PhotoCardMakeProductActivity;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.id.SelectMainActivity;

/**
 * One instance serves one dialog. Only the casts tie the mode to the target and dialog types, so a
 * mismatched pairing fails with ClassCastException when the dialog closes.
 */
public final class DismissDispatcher implements DialogInterface.OnDismissListener {

    /**
     * Selects the branch in onDismiss. Modes 0 to 28 have their own case, and any other value
     * falls to the default photo-card branch.
     */
    public final int mode;
    /**
     * Whatever object the chosen branch needs: an activity, a holder wrapping one, a task, a
     * fragment or another DismissDispatcher. Its runtime type must match the mode.
     */
    public final Object target;

    public DismissDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Runs once per dismissal. Every branch returns after its work, so no case falls through into
     * the next.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (mode) {
            // On a confirmed leave, opens design select with the product from the static
            // sourceType and closes this screen without a transition animation. It then cancels
            // the running load task and empties the shared selection, so the next screen starts
            // with no picks.
            case 0: {
        IxriTraMakeProductActivity a = (IxriTraMakeProductActivity) target;
        ConfirmDialog dlg = (ConfirmDialog) dialog;

        if (dlg.confirmed) {
            Intent intent = new Intent(a, IxriTraDesignSelectActivity.class);
            intent.putExtra("Product", IxriTraMakeProductActivity.sourceType.product);
            a.startActivity(intent);
            a.finish();
            a.overridePendingTransition(0, 0);

            // Passing true lets the task's thread be interrupted rather than only skipping work
            // not yet started.
            a.loadTask.cancel(true);
            SelectionStore.items.clear();
        }
    } return;
    // Any dismissal, whatever the dialog's result, reloads the theme screen.
    case 1: {
        IxriTraThemeHolder holder = (IxriTraThemeHolder) target;
        holder.activity.reload();
    } return;
    // On confirmation, deletes the item the editor had marked as pending from the current page's
    // item list and redraws. A declined dialog leaves the page untouched.
    case 2: {
        EditorHolder holder = (EditorHolder) target;

        if (((ConfirmDialog) dialog).confirmed) {
            holder.activity.pageState.items.remove(holder.activity.pendingItem);
            holder.activity.refresh();
        }
    } return;
    // Frees the busy guard and clears the text-help flag before applying the returned payload, so
    // both are reset even if applyBook throws.
    case 3: {
        IxriTraEditorActivity a = (IxriTraEditorActivity) target;

        a.busyGuard.release();
        a.currentPreviewPage.textHelpPending = false;

        IxriTraEvent e = (IxriTraEvent) dialog;
        a.applyBook(e.payload);
    } return;
    // There are three outcomes. Opting out writes false to the page-add alarm preference and
    // refreshes. Accepting without opting out only refreshes. Declining does nothing.
    case 4: {
        AlarmDialogEvent e = (AlarmDialogEvent) dialog;
        boolean dontShowAgain = e.dontShowAgain;
        PageManageHolder holder = (PageManageHolder) target;
        IxriTraPageManageActivity a = holder.activity;

        if (dontShowAgain) {
            SharedPreferences.Editor editor = a.items.edit();
            editor.putBoolean("ixritra_pageadd_alarm", false);
            // commit writes synchronously and returns whether the write succeeded.
            editor.commit();
            a.refresh();
        } else if (e.accepted) {
            a.refresh();
        }
    } return;
    // Negative indices mean nothing was picked and change nothing. Index 100 also paints with a
    // white, zero-width stroke. Any other index becomes the selection and paints with that palette
    // color at stroke width 3.
    case 5: {
        ClickEvent click = (ClickEvent) dialog;
        int colorIndex = click.colorIndex;

        if (colorIndex > -1) {
            IxriTraPhotoEditActivity view = (IxriTraPhotoEditActivity) target;

            // 100 clears the selected color
            if (colorIndex == 100) {
                view.colorState.selectedColor = -1;
            } else {
                view.colorState.selectedColor = colorIndex;
            }

            IxriTraImageTouchView paintView = view.touchView;

            if (colorIndex == -1 || colorIndex == 100) {
                paintView.paint.setColor(Color.WHITE);
                paintView.paint.setStrokeWidth(0);
            } else {
                // Any other index reads IxriTraCache.colors directly, so it must be within that
                // array's bounds.
                paintView.paint.setColor(IxriTraCache.colors[colorIndex]);
                paintView.paint.setStrokeWidth(3);
            }

            // invalidate makes the touch view redraw with the new paint.
            paintView.invalidate();
        }
    } return;
    // Handles a photo chosen in a grid picker. It marks the photo, records a new selection at the
    // first free grid cell, and then points the preview at a row that still has room.
    case 6: {
        ImageSelectEvent e = (ImageSelectEvent) dialog;
        boolean ok = e.ok;
        IxriTraSelectImageActivity a = (IxriTraSelectImageActivity) ((ActivityHolder) target).activity;

        if (ok) {
            e.photo.selected = true;

            // If no cell is free, the search leaves these defaults, so the item is recorded at row
            // 0, column 0.
            int gridRow = 0;
            int gridCol = 0;
            boolean freeFound = false;

            // find the first free cell of the grid
            for (int rowIdx = 0; rowIdx < a.selectStatus.size(); rowIdx++) {
                for (int colIdx = 0; colIdx < ((ArrayList) a.selectStatus.get(rowIdx)).size(); colIdx++) {
                    if (!(Boolean) ((ArrayList) a.selectStatus.get(rowIdx)).get(colIdx)) {
                        gridRow = rowIdx;
                        gridCol = colIdx;
                        freeFound = true;
                        break;
                    }
                }
                if (freeFound) {
                    break;
                }
            }

            // Here the type is fixed at 0, while the other grid-pick cases copy the activity's
            // sourceType.
            SelectedItem item = new SelectedItem();
            item.type = 0;
            item.path = e.photo.path;
            item.selected = true;
            item.row = gridRow;
            item.column = gridCol;
            SelectionStore.items.add(item);

            ((ArrayList) a.selectStatus.get(gridRow)).set(gridCol, Boolean.TRUE);

            // stay on this row while it still has a free cell, else move to the next one
            int colIdx = 0;
            // Example: if this row's three cells are now [true, true, false], the loop stops at
            // index 2 and keeps the preview on this row. With [true, true, true] it runs past the
            // end and moves the preview to the next row.
            while (true) {
                if (colIdx >= ((ArrayList) a.selectStatus.get(gridRow)).size()) {
                    a.currentPreviewPage = gridRow + 1;
                    break;
                }
                if (!(Boolean) ((ArrayList) a.selectStatus.get(gridRow)).get(colIdx)) {
                    a.currentPreviewPage = gridRow;
                    break;
                }
                colIdx++;
            }

            if (e.keepOpen) {
                a.keepOpen = true;
            } else {
                a.keepOpen = false;
            }
        }

        // Runs whether or not a photo was added. One pending load is counted off, and a new task
        // with mode 27 continues the flow.
        a.pendingLoads--;
        new ActivityHolder(a, 27).execute();
    } return;
    // Reloads the settings screen, then copies the size control's current value into selectedSize.
    case 7: {
        SettingHolder holder = (SettingHolder) target;
        holder.activity.reload();
        IxriTraSettingActivity a = holder.activity;
        a.selectedSize = a.sizes.value;
    } return;
    // Choice 0 goes to the cart. Choice 1 restarts photo selection. Choice 2 drops the selection
    // and closes the editor. Any other choice does nothing.
    case 8: {
        ChoiceDialogEvent e = (ChoiceDialogEvent) dialog;
        int choice = e.choice;
        PhotoFrameEditActivity a = (PhotoFrameEditActivity) ((ActivityHolder) target).activity;

        switch (choice) {
            case 0: {
                Intent cart = new Intent(a, CartActivity.class);
                a.startActivity(cart);
                a.finish();
                a.overridePendingTransition(0, 0);
                return;
            }
            // Resets the image id and the shared selection, then asks the photo picker for the
            // configured number of images. The result comes back through onActivityResult with
            // request code 12.
            case 1:
                a.imageId = 0;
                SelectionStore.items.clear();
                Intent selectPhoto = new Intent(a, SelectMainActivity.class);
                selectPhoto.putExtra("IMG_COUNT", a.config.imageCount);
                selectPhoto.putExtra("CHANGE_PHOTO", true);
                // Only product id 31 adds the ALLOW_LOW extra.
                if (a.config.productId == 31) {
                    selectPhoto.putExtra("ALLOW_LOW", true);
                }
                Object frameConfig = PhotoFrameEditActivity.defaultConfig;
                a.startActivityForResult(selectPhoto, 12);
                return;
            case 2:
                SelectionStore.items.clear();
                a.finish();
                return;
            default:
                return;
        }
    }
    // Follows the same confirmed-leave flow as mode 0. Here the product id comes from the
    // activity's config, and the cancelled task is its task field.
    case 9: {
        PhotoFrameMakeProductActivity a = (PhotoFrameMakeProductActivity) target;
        ConfirmDialog dlg = (ConfirmDialog) dialog;

        if (dlg.confirmed) {
            Intent intent = new Intent(a, PhotoFrameDesignSelectActivity.class);
            intent.putExtra("Product", a.config.productId);
            a.startActivity(intent);
            a.finish();
            a.overridePendingTransition(0, 0);

            a.task.cancel(true);
            SelectionStore.items.clear();
        }
    } return;
    // Handles a grid pick for the photo-frame picker. The first free cell is searched before the
    // photo is marked, and the stored item takes the activity's sourceType.
    case 10: {
        ImageSelectEvent e = (ImageSelectEvent) dialog;
        boolean ok = e.ok;
        PhotoFrameSelectImageActivity a = (PhotoFrameSelectImageActivity) ((ActivityTask) target).target;

        if (ok) {
            int gridRow = 0;
            int gridCol = 0;
            boolean freeFound = false;

            // find the first free cell of the grid
            for (int rowIdx = 0; rowIdx < a.selectStatus.size(); rowIdx++) {
                for (int colIdx = 0; colIdx < ((ArrayList) a.selectStatus.get(rowIdx)).size(); colIdx++) {
                    if (!(Boolean) ((ArrayList) a.selectStatus.get(rowIdx)).get(colIdx)) {
                        gridRow = rowIdx;
                        gridCol = colIdx;
                        freeFound = true;
                        break;
                    }
                }
                if (freeFound) {
                    break;
                }
            }

            PhotoItem photo = e.photo;
            photo.selected = true;

            SelectedItem item = new SelectedItem();
            item.type = a.sourceType;
            item.path = photo.path;
            item.selected = true;
            item.row = gridRow;
            item.column = gridCol;
            SelectionStore.items.add(item);

            ((ArrayList) a.selectStatus.get(gridRow)).set(gridCol, Boolean.TRUE);

            if (e.keepOpen) {
                a.forceFill = true;
            } else {
                a.forceFill = false;
            }
        }

        // Counted off on every dismissal, including a declined pick, and always followed by a
        // mode-1 task.
        a.folderPhotoCount--;
        new ActivityTask(a, 1).execute();
    } return;
    // Handles a confirmed leave from the design-update screen back to design select, with the same
    // cancel-and-clear steps as mode 0.
    case 11: {
        OutputDesignUpdateActivity a = (OutputDesignUpdateActivity) target;
        ConfirmDialog dlg = (ConfirmDialog) dialog;

        if (dlg.confirmed) {
            Intent intent = new Intent(a, OutputDesignSelectActivity.class);
            intent.putExtra("Product", a.config.productId);
            a.startActivity(intent);
            a.finish();
            a.overridePendingTransition(0, 0);

            a.loadTask.cancel(true);
            SelectionStore.items.clear();
        }
    } return;
    // Only a successful result moves to the cart and closes the holder's activity.
    case 12: {
        if (((ResultEvent2) dialog).success) {
            OutputHolder holder = (OutputHolder) target;
            Intent cart = new Intent(holder.activity, CartActivity.class);
            holder.activity.startActivity(cart);
            holder.activity.finish();
            holder.activity.overridePendingTransition(0, 0);
        }
    } return;
    // Handles a confirmed leave from the make-product screen to design select, cancelling its load
    // task and clearing the shared selection.
    case 13: {
        OutputMakeProductActivity a = (OutputMakeProductActivity) target;
        ConfirmDialog dlg = (ConfirmDialog) dialog;

        if (dlg.confirmed) {
            Intent intent = new Intent(a, OutputDesignSelectActivity.class);
            intent.putExtra("Product", a.config.productId);
            a.startActivity(intent);
            a.finish();
            a.overridePendingTransition(0, 0);

            a.loadTask.cancel(true);
            SelectionStore.items.clear();
        }
    } return;
    // Uses the same index rules as mode 5, but leaves painting to the touch view's applyColor,
    // which receives the raw index, including 100.
    case 14: {
        ClickEvent click = (ClickEvent) dialog;
        int colorIndex = click.colorIndex;

        if (colorIndex > -1) {
            OutputPhotoEditActivity view = (OutputPhotoEditActivity) target;

            // 100 clears the selected color
            if (colorIndex == 100) {
                view.colorState.selectedColor = -1;
            } else {
                view.colorState.selectedColor = colorIndex;
            }

            view.touchView.applyColor(colorIndex);
        }
    } return;
    // Handles a grid pick that accepts the same photo more than once. Each pick raises the photo's
    // count by one and takes its own grid cell, so picking one photo twice adds two items at two
    // cells.
    case 15: {
        ImageSelectEvent e = (ImageSelectEvent) dialog;
        boolean ok = e.ok;
        OutputSelectDuplicationImageActivity a = (OutputSelectDuplicationImageActivity) ((ActivityTask) target).target;

        if (ok) {
            int gridRow = 0;
            int gridCol = 0;
            boolean freeFound = false;

            // find the first free cell of the grid
            for (int rowIdx = 0; rowIdx < a.selectStatus.size(); rowIdx++) {
                for (int colIdx = 0; colIdx < ((ArrayList) a.selectStatus.get(rowIdx)).size(); colIdx++) {
                    if (!(Boolean) ((ArrayList) a.selectStatus.get(rowIdx)).get(colIdx)) {
                        gridRow = rowIdx;
                        gridCol = colIdx;
                        freeFound = true;
                        break;
                    }
                }
                if (freeFound) {
                    break;
                }
            }

            PhotoItem photo = e.photo;
            photo.selected = true;
            photo.count++;

            SelectedItem item = new SelectedItem();
            item.type = a.sourceType;
            item.path = photo.path;
            item.selected = true;
            item.row = gridRow;
            item.column = gridCol;
            SelectionStore.items.add(item);

            ((ArrayList) a.selectStatus.get(gridRow)).set(gridCol, Boolean.TRUE);

            if (e.keepOpen) {
                a.suppressDialog = true;
            } else {
                a.suppressDialog = false;
            }
        }

        // Decremented on every dismissal, after which a mode-4 task resumes the flow.
        a.pendingAddCount--;
        new ActivityTask(a, 4).execute();
    } return;
    // Handles a confirmed leave to the design-ID select screen, cancelling the load task and
    // clearing the shared selection.
    case 16: {
        DesignIdMakeProductActivity a = (DesignIdMakeProductActivity) target;
        ConfirmDialog dlg = (ConfirmDialog) dialog;

        if (dlg.confirmed) {
            Intent intent = new Intent(a, DesignIDSelectActivity.class);
            intent.putExtra("Product", a.config.productId);
            a.startActivity(intent);
            a.finish();
            a.overridePendingTransition(0, 0);

            a.loadTask.cancel(true);
            SelectionStore.items.clear();
        }
    } return;
    // If a confirmed item has a size above zero, a second confirmation opens. Its listener
    // receives this dispatcher, so it can reach the same holder later. A size of zero or less
    // applies the item at once and reloads.
    case 17: {
        ConfirmEvent2 e = (ConfirmEvent2) dialog;

        if (e.confirmed) {
            ImageItem item = e.item;
            int count = item.size;
            InputTextActivity a = ((InputTextHolder) target).activity;

            if (count > 0) {
                Dialog dlg = new ConfirmDialog3(a.context, item);
                dlg.show();
                dlg.setOnDismissListener(new InputTextDismissListener(this, item, 0));
            } else {
                a.item = item;
                a.reload();
            }
        }
    } return;
    // Same flow as mode 17 for the second input-text screen, with listener mode 1 instead of 0.
    case 18: {
        ConfirmEvent2 e = (ConfirmEvent2) dialog;

        if (e.confirmed) {
            ImageItem item = e.item;
            int markerCount = item.size;
            InputTextActivity1 a = ((InputText1Holder) target).activity;

            if (markerCount > 0) {
                Dialog dlg = new ConfirmDialog3(a.context, item);
                dlg.show();
                dlg.setOnDismissListener(new InputTextDismissListener(this, item, 1));
            } else {
                a.item = item;
                a.reload();
            }
        }
    } return;
    // A confirmed size is stored, and the preview text is refreshed with it. The edit field is
    // then sized in density-independent pixels, so a size of 14 gives 14dp text.
    case 19: {
        TextSizeEvent e = (TextSizeEvent) dialog;

        if (e.confirmed) {
            InputTextActivity1 a = ((InputText1Holder) target).activity;
            a.textSize = e.size;
            TextViewUtils.updateText(new StringBuilder(), a.textSize, "", a.preview);

            a.editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, a.textSize);
        }
    } return;
    // The target is the mode-21 dispatcher that opened the download dialog, and its own target
    // holds the cover activity. Confirming sets the state to 2 and schedules handler message 0
    // after 100 ms. Declining opens the theme list with themeName "-1" for a new book, or the cart
    // otherwise, and closes the cover screen either way.
    case 20: {
        boolean confirmed = ((DownloadDialog) dialog).confirmed;
        FourCutHolder holder = (FourCutHolder) ((DismissDispatcher) target).target;

        if (confirmed) {
            IxriTraCoverActivity a = (IxriTraCoverActivity) holder.activity;
            a.ixriTra.state = 2;
            a.handler.sendEmptyMessageDelayed(0, 100);
        } else if (((IxriTraCoverActivity) holder.activity).newMake) {
            IxriTraCache.entries.clear();
            IxriTraCoverActivity a = (IxriTraCoverActivity) holder.activity;
            Intent intent = new Intent(a, IxriTraThemeMainActivity.class);
            intent.putExtra("CoverSize", ((IxriTraCoverActivity) holder.activity).ixriTra.coverSize);
            intent.putExtra("themeName", "-1");
            ((IxriTraCoverActivity) holder.activity).startActivity(intent);
            ((IxriTraCoverActivity) holder.activity).finish();
            ((IxriTraCoverActivity) holder.activity).overridePendingTransition(0, 0);
        } else {
            IxriTraCoverActivity a = (IxriTraCoverActivity) holder.activity;
            Intent intent = new Intent(a, CartActivity.class);
            ((IxriTraCoverActivity) holder.activity).startActivity(intent);
            ((IxriTraCoverActivity) holder.activity).finish();
            ((IxriTraCoverActivity) holder.activity).overridePendingTransition(0, 0);
        }
    } return;
    // Accepting builds a message from the current cover's title and shows a download dialog with
    // its cancelable flag false. That dialog's dismissal returns here as mode 20. Declining leaves
    // the screen the same way mode 20 does.
    case 21: {
        PermissionEvent e = (PermissionEvent) dialog;
        boolean download = e.accepted;
        IxriTraCoverActivity a = (IxriTraCoverActivity) ((FourCutHolder) target).activity;

        if (download) {
            String message = androidx.concurrent.futures.a_2.m(new StringBuilder(), a.currentTask.title,
                    " 테마를 다운로드 합니다.");
            BookCover cover = a.currentTask;
            DownloadDialog dialog1 = new DownloadDialog(a);
            dialog1.confirmed = false;
            boolean cancelable = false;
            dialog1.cancelable = cancelable;
            dialog1.activity = a;
            dialog1.book = cover;
            dialog1.message = message;
            dialog1.show();
            dialog1.setOnDismissListener(new DismissDispatcher(this, 20));
        } else if (a.newMake) {
            // The theme cache is emptied before the theme list opens for a new book.
            IxriTraCache.entries.clear();
            Intent intent = new Intent(a, IxriTraThemeMainActivity.class);
            intent.putExtra("CoverSize", a.ixriTra.coverSize);
            intent.putExtra("themeName", "-1");
            a.startActivity(intent);
            a.finish();
            a.overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(a, CartActivity.class);
            a.startActivity(intent);
            a.finish();
            a.overridePendingTransition(0, 0);
        }
    } return;
    // Success moves from the page-curl preview to the cart.
    case 22: {
        ResultEvent2 e = (ResultEvent2) dialog;
        if (e.success) {
            IxriTraCurlActivity a = (IxriTraCurlActivity) ((ActivityTask) target).target;
            Intent cart = new Intent(a, CartActivity.class);
            a.startActivity(cart);
            a.finish();
            a.overridePendingTransition(0, 0);
        }
    } return;
    // Unlocks the fragment's activity before opening the text editor with the returned payload.
    case 23: {
        IxriTraPageFragment f = (IxriTraPageFragment) target;
        f.activity.locked = false;

        IxriTraEvent e = (IxriTraEvent) dialog;
        f.openTextEditor(e.payload);
    } return;
    // Canceling turns off the photo-manage guide preference in the fenralix_photo file. In both
    // outcomes, handler message 0 is sent at once.
    case 24: {
        BookTypeDialog dialog1 = (BookTypeDialog) dialog;
        boolean canceled = dialog1.canceled;

        fenralix.app.ixritra.IxriTraPageManageActivity a = (fenralix.app.ixritra.IxriTraPageManageActivity) target;

        if (canceled) {
            SharedPreferences prefs = a.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("photo_manage_guide", false);
            editor.commit();
        }

        a.firstHandler.sendEmptyMessage(0);
    } return;
    // Only a confirmed dialog tries to hand the reordered book back to the caller.
    case 25: {
        MessageDialog2 dlg = (MessageDialog2) dialog;

        if (dlg.confirmed) {
            PhotoManageHolder holder = (PhotoManageHolder) target;
            IxriTraPhotoManageActivity a = holder.activity;

            // Reordered photos are returned only when no photo was lost or added; otherwise the
            // screen stays open and nothing is returned.
            if (a.ixriTra.photos.size() == a.photos.size()) {
                // The working list replaces the book's photos before the book is serialized into
                // the result bundle under REORDER_IXRITRA.
                a.ixriTra.photos = a.photos;
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("REORDER_IXRITRA", a.ixriTra);
                result.putExtras(bundle);
                a.setResult(Activity.RESULT_OK, result);
                a.finish();
            }
        }
    } return;
    // Nothing happens when the dialog is null or reports checked. Otherwise the picker gathers its
    // photos again.
    case 26: {
        PhotoCheckDialog dlg = (PhotoCheckDialog) dialog;
        if (dlg == null || dlg.checked) {
            return;
        }

        int searchType = PhotoSelectMainActivity.TAB_ALBUM;

        PhotoSelectMainActivity a = (PhotoSelectMainActivity) target;

        a.collectPhotos();
    } return;
    // Success moves from the photo-button editor to the cart.
    case 27: {
        ResultEvent2 e = (ResultEvent2) dialog;
        if (e.success) {
            PhotoBtnEditActivity a = (PhotoBtnEditActivity) ((ActivityTask) target).target;
            Intent cart = new Intent(a, CartActivity.class);
            a.startActivity(cart);
            a.finish();
            a.overridePendingTransition(0, 0);
        }
    } return;
    // A changed pick stores the index, shows that option's name in the color label, reprices and
    // prints the new price.
    case 28: {
        ColorPickEvent e = (ColorPickEvent) dialog;
        if (e.changed) {
            int index = e.index;
            PhotoBtnOptionSelectActivity a = (PhotoBtnOptionSelectActivity) target;
            a.selectedIndex = index;
            ((TextView) a.findViewById(R.id.tv_COLOR_NAME)).setText(a.options[a.selectedIndex]);

            // The price is looked up again (product code, chosen color) for every change of color,
            // so repeated picks do not stack.
            a.info.price = com.bumptech.glide.d_2.g(a, a.info.productCode, a.selectedIndex);

            // The pattern groups thousands and drops decimals, so a price of 12500 prints as
            // 12,500.
            DecimalFormat f = new DecimalFormat("#,##0");
            TextView priceView = (TextView) a.findViewById(R.id.txtPrice);
            priceView.setText(com.google.android.gms.internal.ads.c_2.p(f, a.info.price, new StringBuilder(), "원"));
        }
    } return;
    // Any unlisted mode, including negatives, is handled as the photo-card confirm. The screen
    // closes without opening another, the product task is cancelled and the shared selection is
    // cleared.
    default: {
        ConfirmDialog dlg = (ConfirmDialog) dialog;

        if (dlg.confirmed) {
            PhotoCardMakeProductActivity a = (PhotoCardMakeProductActivity) target;

            a.finish();
            a.overridePendingTransition(0, 0);

            a.productTask.cancel(true);
            SelectionStore.items.clear();
        }
    } return;
        }
    }
}
