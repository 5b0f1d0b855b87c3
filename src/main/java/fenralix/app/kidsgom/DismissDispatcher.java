/*
 * Routes one Android dialog-dismiss callback to screen-specific result handling chosen by the
 * integer kind, with target holding the activity or holder that the chosen branch casts and
 * updates. The dismissed dialog is itself cast to the matching event or dialog class to read its
 * confirmed flag, selection or size. Many branches only act when the dialog was confirmed: they
 * start the next activity, finish the current one with no transition animation, and clear the
 * shared static SelectionStore.items list. The photo-pick branches fill the first free slot of a
 * row-by-row grid, record it in SelectionStore.items and start a fresh ActivityHolder. The
 * edit-result branches either go to the cart or search for the first empty photo frame and chain a
 * follow-up ConfirmDialog.
 */
package fenralix.app.kidsgom;

import app.content.BookUtils;
import app.ixritra.db.PhotoDbHelper;
import app.download.ConfirmDismissListener;
import app.model.ImageItem;
import app.model.SelectedItem;
import model.SelectionStore;
import app.upload.ConfirmDialog;
import app.upload.ConfirmDialog3;
import app.upload.ConfirmEvent2;
import app.upload.ImageSelectEvent;
import app.upload.ResultEvent2;
import app.upload.TextSizeEvent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.fourcut.DialogDismissListener;
import fenralix.app.longsticker.LongStickerDesignSelectActivity;
import fenralix.app.longsticker.LongStickerDesignUpdateActivity;
import fenralix.app.longsticker.LongStickerMakeProductActivity;
import fenralix.app.longsticker.LongStickerSelectImageActivity;
import fenralix.app.metalframe.MetalFramePhotoSettingActivity;
import fenralix.app.metalframe.MetalFrameSelectImageActivity;
import fenralix.app.mugcup.MugCupEditActivity;
import fenralix.app.newcalendar.CalendarDesignHolder;
import fenralix.app.newcalendar.CalendarDesignSelectActivity;
import fenralix.app.newcalendar.CalendarDesignUpdateActivity;
import fenralix.app.newcalendar.CalendarEditActivity;
import fenralix.app.newcalendar.CalendarEditHolder;
import fenralix.app.newcalendar.CalendarEditLandscapeActivity;
import fenralix.app.newcalendar.CalendarEditLandscapeTask;
import fenralix.app.newcalendar.CalendarHost;
import fenralix.app.newcalendar.CalendarMakeProductActivity;
import fenralix.app.newcalendar.CalendarMakeProductLandscapeActivity;
import fenralix.app.newcalendar.CalendarPhotoEditActivity;
import fenralix.app.newcalendar.CalendarPortraitPhotoEditActivity;
import fenralix.app.newcalendar.CalendarSelectImageActivity;
import fenralix.app.newcalendar.InputTextActivity2;
import fenralix.app.newcalendar.InputTextHolder;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8EditActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8Event;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8Holder;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_DesignSelectActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_DesignUpdateActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_MakeProductActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_MakeProductLandscapeActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_SelectImageActivity;
import fenralix.app.ixritra.InputTextActivity1;
import fenralix.app.newphotobook.IxriTraDesignSelectActivity;
import fenralix.app.newphotobook.IxriTraDesignUpdateActivity;
import fenralix.app.newphotobook.IxriTraEditActivity;
import fenralix.app.newphotobook.IxriTraEditHolder;
import fenralix.app.newphotobook.IxriTraTextHolder;
import fenralix.app.ixritra.IxriTraEvent;
import fenralix.app.ixritra.PhotoClickEvent;
import fenralix.app.photoprint.PhotoItem;

public final class DismissDispatcher implements DialogInterface.OnDismissListener {
    /** Selects which dialog result handling runs in onDismiss. */
    public final int kind;
    /**
     * Its runtime type must match what the branch for kind casts it to (for example an
     * ActivityHolder, a holder exposing an activity, or the activity itself); a mismatch fails
     * with ClassCastException when the dialog is dismissed, not at construction.
     */
    public final Object target;

    public DismissDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        // Each branch also casts d to a specific dialog or event type, so one instance must only
        // be registered on a dialog of the class its kind expects. Any kind outside 0 to 28 falls
        // to the default branch.
        switch (kind) {
            case 0: {
// The dialog's result is not read here: dismissal always opens the design selection screen and
// finishes the host activity.
KidsBookHost l = (KidsBookHost) target;

            Intent intent = new Intent(l.activity, KidsBookDesignSelectActivity.class);
            l.activity.startActivity(intent);
            l.activity.finish();
}return;
            case 1: { CartListener l = (CartListener) target;
// The flag is reset before the result is handled, so it is already false while handleResult runs.
l.state.dialogOpen = false;

            l.handleResult(((IxriTraEvent) d).result);
}return;
            case 2: { PhotoClickEvent e = (PhotoClickEvent) d;
// A negative index means nothing was chosen and the branch does nothing.
int index = e.selectedIndex;if(index>-1) {
KidsBookPhotoEditActivity a = (KidsBookPhotoEditActivity) target;
// The value 100 is stored as -1 in editInfo, but the adapter still receives 100 unchanged below.
if (index == 100) {
                    a.editInfo.selectedIndex = -1;
                } else {
                    a.editInfo.selectedIndex = index;
                }
                a.adapter.select(index); }
}return;
            case 3: { ConfirmDialog dialog = (ConfirmDialog) d;
// Only a confirmed dialog acts; the new screen is started before finish, and the zero transition
// suppresses the switch animation.
if (dialog.confirmed) { LongStickerDesignUpdateActivity a = (LongStickerDesignUpdateActivity) target;
Intent i = new Intent(a, LongStickerDesignSelectActivity.class);
                a.startActivity(i);
                a.finish();
                a.overridePendingTransition(0, 0);
                // The running task is cancelled and the shared selection list emptied after the
                // screen switch, so the next design flow starts with no selected photos.
                a.task.cancel(true);
                SelectionStore.items.clear(); }
}return;
            // Same confirmed-only exit as kind 3 but without opening another screen; the previous
            // activity in the back stack is shown instead.
            case 4: { if (((ConfirmDialog) d).confirmed) { LongStickerMakeProductActivity a = (LongStickerMakeProductActivity) target;
a.finish();
                a.overridePendingTransition(0, 0);
                a.task.cancel(true);
                SelectionStore.items.clear(); }
}return;
            case 5: { ImageSelectEvent e = (ImageSelectEvent) d;
// Target here is an ActivityHolder whose activity field is the selection screen.
LongStickerSelectImageActivity a = (LongStickerSelectImageActivity) ((ActivityHolder) target).activity;
ArrayList<ArrayList<Boolean>> slotFilled = a.selectStatus;
if (e.selected) {
// The search below scans rows top to bottom and columns left to right for the first false entry;
// for [[true,true],[true,false]] it stops with row 1, column 1.
int ag1=0; int ag2=0;
                    boolean broke = false;
                    for (int i = 0; i < slotFilled.size(); i++) {
                        for (int j = 0; j < slotFilled.get(i).size(); j++) {
                            if (!slotFilled.get(i).get(j)) {
                                ag2 = i; broke = true; ag1 = j; break;
                            }
                        }
                        if (broke) break;
                    }
                    PhotoItem p = e.photo;
                    p.selected = true;
                    // Unlike the metal-frame branch, this one also increments the photo's
                    // selectCount, so one photo can be counted in several slots.
                    p.selectCount++;

                    SelectedItem item = new SelectedItem();
                    item.category = a.currentSource;
                    item.path = p.path;
                    item.selected = true;
                    item.row = ag2;
                    item.column = ag1;
                    // The new SelectedItem is appended to the static list shared across screens,
                    // carrying the grid position it occupies.
                    SelectionStore.items.add(item);

                    // Marking the slot filled makes the next pick find the following free slot.
                    slotFilled.get(ag2).set(ag1, true);

                    if (e.complete) {
                        a.selectionComplete = true;
                    } else {
                        a.selectionComplete = false;
                    } }
                // The pending count drops on every dismissal, whether or not a photo was selected.
                a.pendingCount = a.pendingCount - 1;

                // A new ActivityHolder with kind 2 is built and executed on each dismissal, after
                // the grid and counters are updated.
                new ActivityHolder(a, 2).execute();
}return;
            // The option code is read from a static productInfo field, not from the activity
            // instance.
            case 6: { if (((ResultEvent2) d).confirmed) { boolean isSuccess = BookUtils.isValid(MetalFramePhotoSettingActivity.productInfo.optionCode);
MetalFramePhotoSettingActivity a = (MetalFramePhotoSettingActivity) ((ActivityHolder) target).activity;
if (isSuccess) { Context c = a.getApplicationContext();
// The helper is opened for writing, write-ahead logging is switched on, and the helper closed
// again; this happens only when the option code passes BookUtils.isValid.
PhotoDbHelper h = new PhotoDbHelper(c, "PUBLOGPHOTO", null, 19, 1);
                    SQLiteDatabase b = h.getWritableDatabase();
                    b.enableWriteAheadLogging();
                    h.close(); }
// Every confirmed result goes to the cart, whether or not the database step ran.
Intent i = new Intent(a, CartActivity.class);
                a.startActivity(i);
                a.finish();
                a.overridePendingTransition(0, 0); }
}return;
            case 7: { ImageSelectEvent e = (ImageSelectEvent) d;
MetalFrameSelectImageActivity a = (MetalFrameSelectImageActivity) ((ActivityHolder) target).activity;
ArrayList<ArrayList<Boolean>> slotFilled = a.selectStatus;
// Same first-free-slot logic as kind 5, but the photo's selectCount is left unchanged.
if (e.selected) {
int ag1=0; int ag2=0;
                    boolean broke = false;
                    for (int i = 0; i < slotFilled.size(); i++) {
                        for (int j = 0; j < slotFilled.get(i).size(); j++) {
                            if (!slotFilled.get(i).get(j)) {
                                ag2 = i; broke = true; ag1 = j; break;
                            }
                        }
                        if (broke) break;
                    }
                    PhotoItem p = e.photo;
                    p.selected = true;

                    SelectedItem item = new SelectedItem();
                    item.category = a.currentSource;
                    item.path = p.path;
                    item.selected = true;
                    item.row = ag2;
                    item.column = ag1;
                    SelectionStore.items.add(item);

                    slotFilled.get(ag2).set(ag1, true);

                    if (e.complete) {
                        a.selectionComplete = true;
                    } else {
                        a.selectionComplete = false;
                    } }
                a.pendingCount = a.pendingCount - 1;

                // Kind 6 is used for the follow-up ActivityHolder here.
                new ActivityHolder(a, 6).execute();
}return;
            case 8: { if (((ResultEvent2) d).confirmed) { MugCupEditActivity a = (MugCupEditActivity) ((ActivityHolder) target).activity;
// The database step requires both an edit having been made and a valid option code; otherwise only
// the cart navigation runs.
if (a.edited && BookUtils.isValid(MugCupEditActivity.productInfo.optionCode)) {
                    Context c = a.getApplicationContext();
                    PhotoDbHelper h = new PhotoDbHelper(c, "PUBLOGPHOTO", null, 19, 1);
                    SQLiteDatabase b = h.getWritableDatabase();
                    b.enableWriteAheadLogging();
                    h.close();
                }
                Intent i = new Intent(a, CartActivity.class);
                a.startActivity(i);
                a.finish();
                a.overridePendingTransition(0, 0); }
}return;
            case 9: { if (((ConfirmDialog) d).confirmed) {
CalendarDesignUpdateActivity a = (CalendarDesignUpdateActivity) target;
Intent i = new Intent(a, CalendarDesignSelectActivity.class);
                // The product code is passed as the "Product" extra so the selection screen
                // reopens for the same product.
                i.putExtra("Product", a.productInfo.productCode);
                a.startActivity(i);
                a.finish();
                a.overridePendingTransition(0, 0);
                // The load task is cancelled after finish, then the shared selection list is
                // cleared.
                a.loadTask.cancel(true);
                SelectionStore.items.clear(); }
}return;
            // A false result starts the empty-frame check; true goes straight to the cart.
            case 10: { boolean savePdf = ((ResultEvent2) d).confirmed;
CalendarEditActivity a = ((CalendarEditHolder) target).activity;
// 만약 빈사진이 있는 달력 페이지가 있다면.
                if (!savePdf) { int ag2 = -1;
                    loop1:
                    for (int i = 0; i < a.pages.size(); i++) {
                        for (int j = 0; j < a.pages.get(i).photos.size(); j++) {
                            if ((a.pages.get(i).pageType == 1 || a.pages.get(i).pageType == 8) && a.pages.get(i).photos.get(j) == null) {
                                ag2 = i; break loop1;
                            }
                        }
                    }

                    // With no empty frame found and an unconfirmed result, the branch ends without
                    // any action.
                    if (ag2 != -1) {
                        ConfirmDialog dia = new ConfirmDialog(a,
                                "빈사진틀이 있습니다.\n해당 페이지로 이동할까요?", "예", "아니오");
                        // The follow-up dialog's dismissal is handled by a ConfirmDismissListener
                        // given this dispatcher, the page index found and the code 4.
                        dia.setOnDismissListener(new ConfirmDismissListener(this,
                                ag2, 4));
                        dia.show();
                    }
                } else {
                    Intent i = new Intent(a, CartActivity.class);
                    a.startActivity(i);
                    a.finish();
                    a.overridePendingTransition(0, 0);
                }
}return;
            // Same flow as kind 10 for the landscape editor, whose activity comes from a
            // CalendarEditLandscapeTask target.
            case 11: { boolean isSuccess = ((ResultEvent2) d).confirmed;
CalendarEditLandscapeActivity a = ((CalendarEditLandscapeTask) target).activity;
if (!isSuccess) { int ag2 = -1;
                    loop1:
                    for (int i = 0; i < a.pages.size(); i++) {
                        for (int j = 0; j < a.pages.get(i).photos.size(); j++) {
                            if ((a.pages.get(i).pageType == 1 || a.pages.get(i).pageType == 8) && a.pages.get(i).photos.get(j) == null) {
                                ag2 = i; break loop1;
                            }
                        }
                    }

                    if (ag2 != -1) {
                        ConfirmDialog dia = new ConfirmDialog(a,
                                "빈사진틀이 있습니다.\n해당 페이지로 이동할까요?", "예", "아니오");
                        // Code 6 is passed instead of 4 so the follow-up listener can tell this
                        // editor apart.
                        dia.setOnDismissListener(new ConfirmDismissListener(this,
                                ag2, 6));
                        dia.show();
                    }
                } else {
                    Intent i = new Intent(a, CartActivity.class);
                    a.startActivity(i);
                    a.finish();
                    a.overridePendingTransition(0, 0);
                }
}return;
            // Confirmed exit back to design selection for the same product; unlike kind 9 no task
            // is cancelled here.
            case 12: { if (((ConfirmDialog) d).confirmed) { CalendarMakeProductActivity a = (CalendarMakeProductActivity) target;
Intent i = new Intent(a, CalendarDesignSelectActivity.class);
                i.putExtra("Product", a.productInfo.productCode);
                a.startActivity(i);
                a.finish();
                a.overridePendingTransition(0, 0);
                SelectionStore.items.clear(); }
}return;
            // Landscape counterpart of kind 12 with identical steps.
            case 13: { if (((ConfirmDialog) d).confirmed) { CalendarMakeProductLandscapeActivity a = (CalendarMakeProductLandscapeActivity) target;
Intent i = new Intent(a, CalendarDesignSelectActivity.class);
                i.putExtra("Product", a.productInfo.productCode);
                a.startActivity(i);
                a.finish();
                a.overridePendingTransition(0, 0);
                SelectionStore.items.clear(); }
}return;
            case 14: { if (((ConfirmDialog) d).confirmed) {
CalendarHost h = ((CalendarDesignHolder) target).host;
                    // An event of type 5 is kept and only its text emptied, while any other type
                    // is removed from the list, shifting later events down by one.
                    if (h.calendar.events.get(h.selectedIndex).type == 5) {
                        h.calendar.events.get(h.selectedIndex).text = "";
                    } else {
                        h.calendar.events.remove(h.selectedIndex);
                    }
                    // The host is refreshed after either change so the view matches the edited
                    // event list.
                    h.refresh();
}}return;
            case 15: { PhotoClickEvent e = (PhotoClickEvent) d;
// Same selection rule as kind 2: negative index ignored, 100 stored as -1.
int index = e.selectedIndex;if(index>-1) {
CalendarPhotoEditActivity a = (CalendarPhotoEditActivity) target;
if (index == 100) {
                    a.editInfo.selectedIndex = -1;
                } else {
                    a.editInfo.selectedIndex = index;
                }

                a.adapter.select(index); }
}return;
            case 16: { PhotoClickEvent e = (PhotoClickEvent) d;
// Same selection rule again for the portrait photo editor.
int index = e.selectedIndex;if(index>-1) {
CalendarPortraitPhotoEditActivity a = (CalendarPortraitPhotoEditActivity) target;
if (index == 100) {
                    a.editInfo.selectedIndex = -1;
                } else {
                    a.editInfo.selectedIndex = index;
                }

                a.adapter.select(index); }
}return;
            case 17: { ImageSelectEvent e = (ImageSelectEvent) d;
CalendarSelectImageActivity a = (CalendarSelectImageActivity) ((ActivityHolder) target).activity;
ArrayList<ArrayList<Boolean>> slotFilled = a.selectStatus;
if (e.selected) {
// The photo is marked selected before the slot search, which follows the same row-major rule as
// kind 5.
e.photo.selected = true;

                    int ag1=0; int ag2=0;
                    boolean broke = false;
                    for (int i = 0; i < slotFilled.size(); i++) {
                        for (int j = 0; j < slotFilled.get(i).size(); j++) {
                            if (!slotFilled.get(i).get(j)) {
                                ag2 = i; broke = true; ag1 = j; break;
                            }
                        }
                        if (broke) break;
                    }

                    SelectedItem item = new SelectedItem();
                    // Category is fixed at 0 here rather than taken from the activity's current
                    // source.
                    item.category = 0;
                    item.path = e.photo.path;
                    item.selected = true;
                    item.row = ag2;
                    item.column = ag1;
                    SelectionStore.items.add(item);

                    slotFilled.get(ag2).set(ag1, true);
                    // 남은 빈칸이 있으면 같은 줄, 없으면 다음 줄
                    a.selectedPage = ag2 + 1;
                    for (int i = 0; i < slotFilled.get(ag2).size(); i++) {
                        if (!slotFilled.get(ag2).get(i)) {
                            a.selectedPage = ag2;
                            break;
                        }
                    }

                    if (e.complete) {
                        a.selectionComplete = true;
                    } else {
                        a.selectionComplete = false;
                    }
                }
                // The counter decreases on every dismissal, selected or not, before the
                // ActivityHolder with kind 13 runs.
                a.selectionCount = a.selectionCount - 1;

                new ActivityHolder(a, 13).execute();
}return;
            case 18: { ConfirmEvent2 e = (ConfirmEvent2) d;
// Nothing happens unless the event is confirmed.
if (e.confirmed) { ImageItem item = e.item;
// An item whose count is above 0 gets a second ConfirmDialog3 instead of being applied at once.
if (item.count > 0) { InputTextActivity2 a = ((InputTextHolder) target).activity;
ConfirmDialog3 dialog = new ConfirmDialog3(a.activityContext, item);
                        dialog.show();
                        // The listener is attached after show; its handling runs only once that
                        // second dialog is dismissed, with kind 12, this dispatcher and the item.
                        dialog.setOnDismissListener(new DialogDismissListener(12,
                                this, item));
                    } else { InputTextActivity2 a = ((InputTextHolder) target).activity;
// Items with count 0 or less are stored as the selection and applied immediately.
a.selectedItem = item;
                        a.applySelectedItem();
                    } }
}return;
            case 19: { TextSizeEvent e = (TextSizeEvent) d;
if (e.confirmed) { InputTextActivity2 a = ((InputTextHolder) target).activity;
// The chosen size is stored first, because both the label and the input field read it from the
// activity.
a.textSize = e.size;
                    ViewUtils.setNumberText(new StringBuilder(), a.textSize, "", a.textSizeLabel);
                    // The size is applied in density-independent pixels, matching the unit the
                    // label shows.
                    a.inputText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, a.textSize); }
}return;
            case 20: { ConfirmDialog dialog = (ConfirmDialog) d;
// Same confirmed exit as kind 9 for the S8 design update screen, including load-task cancellation.
if (dialog.confirmed) { CalendarS8_DesignUpdateActivity a = (CalendarS8_DesignUpdateActivity) target;
Intent i = new Intent(a, CalendarS8_DesignSelectActivity.class);
                i.putExtra("Product", a.productInfo.productCode);
                a.startActivity(i);
                a.finish();
                a.overridePendingTransition(0, 0);
                a.loadTask.cancel(true);
                SelectionStore.items.clear(); }
}return;
            // Confirmed exit back to S8 design selection without cancelling any task.
            case 21: { if (((ConfirmDialog) d).confirmed) { CalendarS8_MakeProductActivity a = (CalendarS8_MakeProductActivity) target;
Intent i = new Intent(a, CalendarS8_DesignSelectActivity.class);
                i.putExtra("Product", a.productInfo.productCode);
                a.startActivity(i);
                a.finish();
                a.overridePendingTransition(0, 0);
                SelectionStore.items.clear(); }
}return;
            // Landscape counterpart of kind 21 with identical steps.
            case 22: { if (((ConfirmDialog) d).confirmed) { CalendarS8_MakeProductLandscapeActivity a = (CalendarS8_MakeProductLandscapeActivity) target;
Intent i = new Intent(a, CalendarS8_DesignSelectActivity.class);
                i.putExtra("Product", a.productInfo.productCode);
                a.startActivity(i);
                a.finish();
                a.overridePendingTransition(0, 0);
                SelectionStore.items.clear(); }
}return;
            case 23: { ImageSelectEvent e = (ImageSelectEvent) d;
CalendarS8_SelectImageActivity a = (CalendarS8_SelectImageActivity) ((ActivityHolder) target).activity;
ArrayList<ArrayList<Boolean>> slotFilled = a.selectStatus;
if (e.selected) {
// Same slot search and page rule as kind 17, writing the result to currentPreviewPage instead of
// selectedPage.
e.photo.selected = true;

                    int ag1=0; int ag2=0;
                    boolean broke = false;
                    for (int i = 0; i < slotFilled.size(); i++) {
                        for (int j = 0; j < slotFilled.get(i).size(); j++) {
                            if (!slotFilled.get(i).get(j)) {
                                ag2 = i; broke = true; ag1 = j; break;
                            }
                        }
                        if (broke) break;
                    }

                    SelectedItem item = new SelectedItem();
                    item.category = 0;
                    item.path = e.photo.path;
                    item.selected = true;
                    item.row = ag2;
                    item.column = ag1;
                    SelectionStore.items.add(item);

                    slotFilled.get(ag2).set(ag1, true);
                    // 남은 빈칸이 있으면 같은 줄, 없으면 다음 줄
                    a.currentPreviewPage = ag2 + 1;
                    for (int i = 0; i < slotFilled.get(ag2).size(); i++) {
                        if (!slotFilled.get(ag2).get(i)) {
                            a.currentPreviewPage = ag2;
                            break;
                        }
                    }

                    if (e.complete) {
                        a.selectionComplete = true;
                    } else {
                        a.selectionComplete = false;
                    }
                }
                // Decremented on every dismissal before the ActivityHolder with kind 20 runs.
                a.pendingPhotoCount = a.pendingPhotoCount - 1;

                new ActivityHolder(a, 20).execute();
}return;
            case 24: { CalendarS8Event e = (CalendarS8Event) d;
if (e.confirmed) { int p = e.selectedIndex;
                    CalendarS8EditActivity a = ((CalendarS8Holder) target).activity;
                    // The chosen index is stored and applied before the label update.
                    a.coverIndex = p;
                    a.applyCover(p);
                    // The label is only updated when the index is below the number of cover names,
                    // avoiding an out-of-range read.
                    if (a.coverIndex < a.coverNames.length)
                        ((TextView) a.findViewById(R.id.textviewCalendarCover)).setText(a.coverNames[a.coverIndex]); }
}return;
            case 25: { CalendarS8Event e = (CalendarS8Event) d;
CalendarS8EditActivity a = ((CalendarS8Holder) target).activity;
if (e.confirmed) {
// sizeType 1 selects layoutType 9 and any other value selects 8, each with its own month label.
a.sizeType = e.selectedIndex;

                    if (a.sizeType == 1) {
                        a.layoutType = 9;
                        ((TextView) a.findViewById(R.id.textviewCalendarMonth)).setText("대달력");
                    } else {
                        a.layoutType = 8;
                        ((TextView) a.findViewById(R.id.textviewCalendarMonth)).setText("소달력");
                    } }
                // The cover is reapplied even when the dialog was not confirmed, using the
                // unchanged coverIndex and layout.
                a.applyCover(a.coverIndex);
}return;
            case 26: { ConfirmEvent2 e = (ConfirmEvent2) d;
if (e.confirmed) { ImageItem item = e.item;
if (item.count > 0) { InputTextActivity1 a = ((IxriTraTextHolder) target).activity;
ConfirmDialog3 dialog = new ConfirmDialog3(a.activityContext, item);
                        dialog.show();
                        dialog.setOnDismissListener(new DialogDismissListener(17,
                                this, item));
                    } else { InputTextActivity1 a = ((IxriTraTextHolder) target).activity;
a.selectedItem = item;
                        a.applySelectedItem();
                    } }
}return;
            case 27: { TextSizeEvent e = (TextSizeEvent) d;
if (e.confirmed) { InputTextActivity1 a = ((IxriTraTextHolder) target).activity;
a.textSize = e.size;
                    ViewUtils.setNumberText(new StringBuilder(), a.textSize, "", a.textSizeLabel);
                    a.inputText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, a.textSize); }
}return;
            case 28: { if (((ConfirmDialog) d).confirmed) {
IxriTraDesignUpdateActivity a = (IxriTraDesignUpdateActivity) target;
Intent i = new Intent(a, IxriTraDesignSelectActivity.class);
                i.putExtra("Product", IxriTraDesignUpdateActivity.productInfo.productCode);
                i.putExtra("Product_Name", a.productName);
                a.startActivity(i);
                a.finish();
                a.overridePendingTransition(0, 0);
                a.loadTask.cancel(true);
                SelectionStore.items.clear(); }
}return;
            default: {
// Any kind not listed above lands here and is treated as the photobook editor's result.
boolean savePdf = ((ResultEvent2) d).confirmed;
IxriTraEditActivity a = ((IxriTraEditHolder) target).activity;
// Pages come from a static list on the editor class, not from the activity instance.
java.util.Vector<fenralix.app.newphotobook.IxriTraPage> pages = IxriTraEditActivity.pageList;
// 빈사진틀이 있는 첫 포토북 페이지를 찾는다.
                if (!savePdf) { int ag2 = -1;
                    loop1:
                    for (int i = 0; i < pages.size(); i++) {
                        for (int j = 0; j < pages.get(i).photos.size(); j++) {
                            if (pages.get(i).photos.get(j) == null) {
                                ag2 = i; break loop1;
                            }
                        }
                    }

                    if (ag2 != -1) {
                        ConfirmDialog dia = new ConfirmDialog(a,
                                "빈사진틀이 있습니다.\n해당 페이지로 이동할까요?", "예", "아니오");
                        // Code 7 identifies the photobook editor to the follow-up listener, which
                        // receives the found page index.
                        dia.setOnDismissListener(new ConfirmDismissListener(this,
                                ag2, 7));
                        dia.show();
                    }
                } else {
                    // A confirmed result goes straight to the cart and finishes the editor without
                    // the empty-frame check.
                    Intent i = new Intent(a, CartActivity.class);
                    a.startActivity(i);
                    a.finish();
                    a.overridePendingTransition(0, 0);
                }
}}
    }
}
