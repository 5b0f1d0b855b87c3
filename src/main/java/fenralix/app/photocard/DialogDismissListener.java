/*
 * Routes the dismissal of many app dialogs to follow-up actions, using one listener class that
 * switches on an integer kind fixed at construction. Each branch casts the dismissed dialog to the
 * result type that kind expects, such as an option index, a three-way choice, a confirm flag or an
 * image-select event. It casts the stored target to the matching screen, or to a task or holder
 * whose field holds that screen. Most branches read one result field and then update that screen's
 * fields and views, start another activity, or finish the current one. Several branches share the
 * static SelectionStore.items list, appending to it while photos are picked or clearing it when a
 * flow is left. The photo-picking branches start a new background task of a fixed kind after each
 * dismissal.
 */
package fenralix.app.photocard;

import app.model.PrintItem;
import app.model.SelectedItem;
import model.SelectionStore;

import dialog.AluminumFrameOptionSelectEvent;
import app.upload.ChoiceDialogEvent;
import app.upload.ColorPickEvent;
import app.upload.ConfirmDialog;
import app.upload.DispatchingWebViewClient;
import app.upload.ImageLoadEvent;
import app.upload.ImageSelectEvent;
import app.upload.OptionSelectDialog;
import app.upload.PhotoCheckDialog;
import app.upload.ResultEvent2;
import app.upload.StyleSelectEvent;

import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;

import app.download.ConfirmDismissListener;
import app.download.ContextHolder;

import app.ixritra.db.PhotoDbHelper;

import editor.AluminumEditHelper;
import helpers.FileDownloader;
import googleRequest.CursorValues;
import text.StringUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.r0_2;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.airophotobook.AiroPortraitEditActivity;
import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.aluminum.AluminumEditActivity;
import fenralix.app.aluminum.AluminumFrameOptionActivity;
import fenralix.app.aluminum.AluminumSelectImageActivity;
import fenralix.app.dicabook.FrameOption;
import fenralix.app.download.DownloadState;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.newcalendar.DesignSaveTask;
import fenralix.app.newphotoframe.ActivityTask;
import fenralix.app.ixritra.ClickEvent;
import fenralix.app.photoframe.DetailViewActivity;
import fenralix.app.photoframe.PhotoFrameMainActivity;
import fenralix.app.photoframe.PhotoFrameSelectActivity;
import fenralix.app.photoframe.PhotoFrameUpdateDialog;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.id.ImageActivity;
import fenralix.app.photoprint.id.PhotoSettingActivity;
import fenralix.app.photoprint.id.ProductIDSelectActivity;
import fenralix.app.photoprint.id.SelectMainActivity;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import fenralix.app.photoprint.partition.ProductPartitionSelectActivity;
import fenralix.app.photoprint.polaroid.PhotoProcessTask;
import fenralix.app.photoprint.polaroid.ProductPolaroidSelectActivity;
import fenralix.app.photoprint.square.ProductSquareSelectActivity;
import fenralix.app.photoprint.wallet.ProductWalletSelectActivity;
import fenralix.app.sticker.StickerBook;
import fenralix.app.sticker.StickerDesignSelectActivity;
import fenralix.app.sticker.StickerEditActivity;
import fenralix.app.sticker.StickerFragment;
import fenralix.app.sticker.StickerIcon;
import fenralix.app.sticker.StickerPage;
import fenralix.app.sticker.StickerPhotoEditActivity;
import fenralix.app.sticker.StickerSelectImageActivity;
import fenralix.app.sticker.smattok.SmarttokDesignSelectActivity;
import fenralix.app.sticker.tincase.StickerTincaseDesignSelectActivity;
import fenralix.app.transparentphotocard.CardEditActivity;
import fenralix.app.transparentphotocard.CardMakeProductActivity;
import fenralix.app.transparentphotocard.TransparentPhotoCardOptionActivity;
import fenralix.app.tumbler.TumblerEditActivity;
import fenralix.app.xbanner.XbannerEditActivity;
import fenralix.app.xbanner.XbannerOptionSelectActivity;

/**
 * Built with a target and a kind, then set as a dialog's dismiss listener; the kind decides both
 * how the dialog is read and what runtime type the target must have.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Selects the branch of onDismiss that runs. Kinds 0 through 28 have their own cases, and any
     * other value falls to the default case, which expects an ImageSelectEvent and a
     * PhotoProcessTask holding an AluminumSelectImageActivity.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on. Some branches cast it straight to an activity, and
     * others cast it to an ActivityTask, PhotoProcessTask, ContextHolder, DesignSaveTask,
     * DispatchingWebViewClient or AluminumEditHelper and reach the activity through that object's
     * field. A type that does not match the kind throws ClassCastException on dismissal.
     */
    public final Object target;

    /**
     * Both values are final, so one instance runs the same branch on every dismissal it receives.
     */
    public DialogDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each branch casts di before reading any result field, so the listener must be attached to a
     * dialog of the type its kind expects. Branches that end with break behave the same as those
     * that return, because nothing follows the switch.
     */
    @Override
    public final void onDismiss(DialogInterface di) {
        // Used only as the loop counter of the frame-name search in case 28.
        int index = 0;
        Object target = this.target;
        // Shared scratch variable: it holds the dialog's choice, style or selection index in most
        // branches, and the found page index in case 15.
        int i;
        switch (this.kind) {
            // Kind 0 applies the option picked in OptionSelectDialog to PhotocardOptionActivity.
            // The index is stored first; 0, 1 and 2 each set their own image and label, and any
            // other value, such as 3 or -1, falls to the last branch and shows the prism image.
            // onOptionChanged runs only after the views are set.
            case 0: {
                i = ((OptionSelectDialog)di).selectedIndex;
                ((PhotocardOptionActivity)target).selectedOption = i;
                if (i == 0) {
                    
                    ((PhotocardOptionActivity)target).optionImage.setImageResource(R.drawable.photocard_option_nongloss);
                    
                    ((PhotocardOptionActivity)target).optionText.setText("무광");
                } else if (i == 1) {
                    
                    ((PhotocardOptionActivity)target).optionImage.setImageResource(R.drawable.photocard_option_gloss);
                    
                    ((PhotocardOptionActivity)target).optionText.setText("유광");
                } else if (i == 2) {
                    
                    ((PhotocardOptionActivity)target).optionImage.setImageResource(R.drawable.photocard_option_glossy);
                    
                    ((PhotocardOptionActivity)target).optionText.setText("스파클");
                }
                else{
            	    ((PhotocardOptionActivity)target).optionImage.setImageResource(R.drawable.photocard_option_prism);
            	    ((PhotocardOptionActivity)target).optionText.setText("프리즘");
                }
                
                ((PhotocardOptionActivity)target).onOptionChanged();
                return;
            }
            // Kind 1 leaves the detail screen for the photo frame main screen only when the update
            // dialog reports busy and the static DownloadState.inProgress flag is false; in every
            // other case the dismissal does nothing.
            case 1: {
                if (((PhotoFrameUpdateDialog) di).busy
                        && !DownloadState.inProgress) {
                    // The target here is a DispatchingWebViewClient, and its target field holds
                    // the DetailViewActivity.
                    DetailViewActivity activity = ((DetailViewActivity) (((DispatchingWebViewClient) target).target));
                    Intent intent = new Intent(activity, PhotoFrameMainActivity.class);
                    
                    activity.startActivity(intent);
                    activity.finish();
                    // overridePendingTransition(0, 0) right after finish suppresses the
                    // screen-change animation. Most navigation branches below repeat this start,
                    // finish, no-animation sequence.
                    activity.overridePendingTransition(0, 0);
                }
                return;
            }
            case 2: {
                int paramInt = ((ChoiceDialogEvent)di).choice;
            	// The target is an ActivityTask, and the screen is read from its target field.
            	PhotoFrameSelectActivity activity = ((PhotoFrameSelectActivity) (((ActivityTask) target).target));
                // choice 0 opens the cart and closes this screen. 1 resets m_fCarIdx and reopens
                // the picker for a result with request code 12. 2 returns to the main screen. Any
                // other value does nothing.
                if (paramInt != 0) {
                    if (paramInt != 1) {
                        if (paramInt == 2) {
                            Intent intent = new Intent(activity, PhotoFrameMainActivity.class);
                            
                            activity.startActivity(intent);
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    } else {
                        // Unlike choices 0 and 2, this path does not finish the activity, because
                        // startActivityForResult with request code 12 delivers the picker's result
                        // back to it.
                        activity.m_fCarIdx = 0L;
                        Intent intent = new Intent(activity, PhotoFrameMainActivity.class);
                        
                        
                        intent.putExtra("ChangePhoto", true);
                        PrintItem printItem = PhotoFrameSelectActivity.sPrintItem;
                        activity.startActivityForResult(intent, 12);
                    }
                } else {
                    
                    Intent intent = new Intent(activity, CartActivity.class);
                	
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
                return;
            }
            // Kind 3 calls onPhotoChecked on the ImageActivity unless the PhotoCheckDialog was
            // cancelled. The null test only matters when di itself is null, since casting null
            // succeeds in Java.
            case 3: {
                PhotoCheckDialog dialog = (PhotoCheckDialog) di;
                if (dialog != null && !dialog.cancelled) {
                    int mode = ImageActivity.currentMode;
                	ImageActivity paramDialog = (ImageActivity) target;
                    paramDialog.onPhotoChecked();
                }
                return;
            }
            // Kind 4 handles the choice dialog after ID photo setting. Choice 0 opens the cart and
            // finishes. Choice 1 zeroes cartId, empties the shared selection, and reopens
            // SelectMainActivity for request code 12 with the required image count, a 200 by 300
            // minimum size and product type 0. Choice 2 returns to ProductIDSelectActivity. Other
            // values do nothing.
            case 4: {
                i = ((ChoiceDialogEvent)di).choice;
            	PhotoSettingActivity activity = (((PhotoSettingActivity) (((ActivityTask) target).target)));
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                        	
                            Intent intent = new Intent(activity, ProductIDSelectActivity.class);
                            
                            activity.startActivity(intent);
                            activity.finish();
                            // Here the selection is emptied after finish, while cases 9 to 12
                            // empty it before starting the next screen; in both orders it is empty
                            // when this method returns.
                            SelectionStore.items.clear();
                        }
                    } else {
                    	
                    	activity.cartId = 0L;
                        SelectionStore.items.clear();
                        Intent intent = new Intent(activity, SelectMainActivity.class);
                        
                        intent.putExtra("IMG_COUNT", activity.requiredCount);
                        intent.putExtra("CHANGE_PHOTO", true);
                        intent.putExtra("MIN_WIDTH", 200);
                        intent.putExtra("MIN_HEIGHT", 300);
                        intent.putExtra("TYPE_PRODUCT", 0);
                        PrintItem localPrintItem = PhotoSettingActivity.printItem;
                        activity.startActivityForResult(intent, 12);
                    }
                } else {
                    
                    Intent intent = new Intent(activity, CartActivity.class);
                	
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
                return;
            }
            // Kind 5 is one step of the sequential auto-select in SelectMainActivity, run after
            // each photo check dialog that was not cancelled.
            case 5: {
                if (!((PhotoCheckDialog) di).cancelled){
                    SelectMainActivity activity = (SelectMainActivity) target;
                    
                    // findFolderPosition maps currentIndex to a position in displayItems, and the
                    // groupPosition of the GalleryItem at that position is what updateFolderState
                    // receives.
                    activity.updateFolderState(((GalleryItem) activity.displayItems.get(activity.findFolderPosition(activity.currentIndex))).groupPosition);
                    // currentIndex advances before the bound test, so i is the index that would be
                    // selected next.
                    i = ++activity.currentIndex;
                    // bulkSelect follows the dialog's hasMore flag for the next step, but the stop
                    // branch below clears it again.
                    if (((PhotoCheckDialog) di).hasMore) {
                        activity.bulkSelect = true;
                    } else {
                        activity.bulkSelect = false;
                    }
                    
                    // Selection continues only while the folder has photos left and the shared
                    // selection is below maxSelectCount. Example: with folderPhotoCount 10,
                    // maxSelectCount 4 and i 3, four stored items stop the pass at once, while
                    // three stored items lead to selectPhotos(3).
                    if (i < activity.folderPhotoCount && SelectionStore.items.size() < activity.maxSelectCount) {
                        activity.selectPhotos(activity.currentIndex);
                    } else {
                        // When the pass stops, bulkSelect is cleared even if hasMore was true, and
                        // then the list and the selected-count bar are redrawn.
                        activity.bulkSelect = false;
                        activity.refreshAdapter();
                        activity.updateSelectedBar();
                    }
                }
                break;
            }
            // Kind 6 handles one image-select dialog in SelectMainActivity's album pass. A
            // selected photo is marked and appended to SelectionStore.items with the screen's
            // current source, and the event's last flag becomes bulkSelect.
            case 6: {
                boolean z = ((ImageSelectEvent) di).selected;
                SelectMainActivity activity = (SelectMainActivity) ((ActivityTask) target).target;
                
                if (z) {
                    PhotoItem photo = ((ImageSelectEvent) di).photo;
                    photo.selected = true;
                    SelectedItem item = new SelectedItem();
                    item.source = activity.currentSource;
                    item.id = photo.photoId;
                    item.selected = true;
                    SelectionStore.items.add(item);
                    activity.bulkSelect = ((ImageSelectEvent) di).last;
                }
                
                // albumCount drops on every dismissal, selected or not, and the decrement precedes
                // the start of ActivityTask kind 25 on the screen.
                activity.albumCount--;
                new ActivityTask(activity, 25).execute(new Void[0]);
                break;
            }
            // Kind 7 runs the kind 5 stepping logic for SelectMainDuplicationActivity, using
            // currIdx, sourceCount, maxImageCount and autoSelectPending. The bound test is written
            // negated, so the stop branch comes first.
            case 7: {
                if (!((PhotoCheckDialog) di).cancelled){
                	SelectMainDuplicationActivity activity = (SelectMainDuplicationActivity) target;
                	
                	// The group marked checked is the headerIndex of the GalleryItem at
                	// findGroupIndex(currIdx).
                	activity.updateGroupChecked(((GalleryItem) activity.groupItems.get(activity.findGroupIndex(activity.currIdx))).headerIndex);
                	i = ++activity.currIdx;
                    
                    if (((PhotoCheckDialog) di).hasMore) {
                        activity.autoSelectPending = true;
                    }
                    else {
                        activity.autoSelectPending = false;
                    }
                    
                    if (!(i < activity.sourceCount && SelectionStore.items.size() < activity.maxImageCount)) {
                        activity.autoSelectPending = false;
                        activity.refreshAdapter();
                        activity.updateCountHeader();
                    } else {
                        activity.selectPhotosFrom(activity.currIdx);
                    }
                }
                break;
            }
                
            // Kind 8 works like kind 6 for SelectMainDuplicationActivity, except that the
            // PhotoItem's count is incremented each time it is selected.
            case 8: {
            	boolean paramboolean = ((ImageSelectEvent) di).selected;
                SelectMainDuplicationActivity activity = (SelectMainDuplicationActivity) ((ActivityTask) target).target;
                
                if (paramboolean) {
                    PhotoItem photo = ((ImageSelectEvent) di).photo;
                    photo.selected = true;
                    photo.count++;
                    SelectedItem selectedItem = new SelectedItem();
                    // photoIndex is the list size before the add, so it equals the new item's
                    // position: with 3 items already stored, it is 3 and the item lands at index
                    // 3.
                    selectedItem.photoIndex = (long) SelectionStore.items.size();
                    selectedItem.source = activity.sourceType;
                    selectedItem.id = ((ImageSelectEvent) di).photo.photoId;
                    selectedItem.selected = true;
                    SelectionStore.items.add(selectedItem);
                    
                    activity.autoSelectPending = ((ImageSelectEvent) di).last;
                }
                
                // pendingCount drops on every dismissal, and ActivityTask kind 26 is then started
                // on the screen.
                activity.pendingCount--;
                new ActivityTask(activity, 26).execute(new Void[0]);
                break;
            }
            // Kind 9 offers the same three choices as kind 4 after partition print setting. Choice
            // 1 passes the printOrder frame count as IMG_COUNT with product type 4 and no minimum
            // size, and choice 2 returns to ProductPartitionSelectActivity.
            case 9: {
            	i = ((ChoiceDialogEvent)di).choice;
            	PhotoSettingActivity activity = (
                        PhotoSettingActivity) ((ActivityTask) target).target;
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            SelectionStore.items.clear();
                            Intent intent = new Intent(activity, ProductPartitionSelectActivity.class);
                    		
                            activity.startActivity(intent);
                            // finish is skipped when the activity is already destroyed. On the
                            // cart path, the transition override still runs either way.
                            if (!activity.isDestroyed()) {
                            	activity.finish();
                            }
                        }
                    } else {
                    	activity.cartId = 0L;
                        SelectionStore.items.clear();
                        Intent intent = new Intent(activity, SelectMainActivity.class);
                        
                        intent.putExtra("IMG_COUNT", activity.printOrder.frames.size());
                        intent.putExtra("CHANGE_PHOTO", true);
                        intent.putExtra("TYPE_PRODUCT", 4);
                        PrintItem localPrintItem = PhotoSettingActivity.printItem;
                        activity.startActivityForResult(intent, 12);
                    }
                } else {
                    
                    Intent intent = new Intent(activity, CartActivity.class);
                	
                    activity.startActivity(intent);
                    if (!activity.isDestroyed()) {
                    	activity.finish();
                    }
                    activity.overridePendingTransition(0, 0);
                }
                return;
            }
            // Kind 10 repeats the kind 9 flow for product type 2, and choice 2 returns to
            // ProductPolaroidSelectActivity.
            case 10: {
                i = ((ChoiceDialogEvent)di).choice;
            	PhotoSettingActivity activity = (
                        PhotoSettingActivity) ((ActivityTask) target).target;
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            SelectionStore.items.clear();
                            Intent intent = new Intent(activity, ProductPolaroidSelectActivity.class);
                    		
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    } else {
                        activity.cartId = 0L;
                        SelectionStore.items.clear();
                        Intent intent = new Intent(activity, SelectMainActivity.class);
                        
                        intent.putExtra("IMG_COUNT", activity.printOrder.frames.size());
                        intent.putExtra("CHANGE_PHOTO", true);
                        intent.putExtra("TYPE_PRODUCT", 2);
                        PrintItem localPrintItem = PhotoSettingActivity.printItem;
                        activity.startActivityForResult(intent, 12);
                    }
                } else {
                    
                    Intent intent = new Intent(activity, CartActivity.class);
                	
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
                return;
            }
            // Kind 11 repeats the same flow for product type 3, with choice 2 going to
            // ProductSquareSelectActivity. The activity is reached through a PhotoProcessTask's
            // activity field rather than an ActivityTask.
            case 11: {
                i = ((ChoiceDialogEvent)di).choice;
                PhotoSettingActivity thisactivity = (PhotoSettingActivity) ((PhotoProcessTask) target).activity;
            	if (i != 0) {
                    if (i != 1) {
                    	if (i == 2) {
                        	
                            SelectionStore.items.clear();
                            Intent intent = new Intent(thisactivity, ProductSquareSelectActivity.class);
                    		
                            thisactivity.startActivity(intent);
                            thisactivity.finish();
                        }
                    } else {
                    	thisactivity.cartId = 0L;
                        SelectionStore.items.clear();
                        Intent intent = new Intent(thisactivity, SelectMainActivity.class);
                        
                        intent.putExtra("IMG_COUNT", thisactivity.printOrder.frames.size());
                        intent.putExtra("CHANGE_PHOTO", true);
                        intent.putExtra("TYPE_PRODUCT", 3);
                        PrintItem localPrintItem = PhotoSettingActivity.printItem;
                        thisactivity.startActivityForResult(intent, 12);
                    }
                } else {
                    Intent intent = new Intent(thisactivity, CartActivity.class);
                	
                    thisactivity.startActivity(intent);
                    thisactivity.finish();
                    thisactivity.overridePendingTransition(0, 0);
                }
                return;
            }
            // Kind 12 repeats the same flow for product type 1, with choice 2 going to
            // ProductWalletSelectActivity, also through a PhotoProcessTask.
            case 12: {
                i = ((ChoiceDialogEvent)di).choice;
                PhotoSettingActivity thisactivity1 = (PhotoSettingActivity) ((PhotoProcessTask) target).activity;
            	if (i != 0) {
                    if (i != 1) {
                    	if (i == 2) {
                        	
                            SelectionStore.items.clear();
                            Intent intent = new Intent(thisactivity1, ProductWalletSelectActivity.class);
                    		
                            thisactivity1.startActivity(intent);
                            thisactivity1.finish();
                        }
                    } else {
                    	thisactivity1.cartId = 0L;
                        SelectionStore.items.clear();
                        Intent intent = new Intent(thisactivity1, SelectMainActivity.class);
                        
                        intent.putExtra("IMG_COUNT", thisactivity1.printOrder.frames.size());
                        intent.putExtra("CHANGE_PHOTO", true);
                        intent.putExtra("TYPE_PRODUCT", 1);
                        PrintItem localPrintItem = PhotoSettingActivity.printItem;
                        thisactivity1.startActivityForResult(intent, 12);
                    }
                } else {
                    Intent intent = new Intent(thisactivity1, CartActivity.class);
                	
                    thisactivity1.startActivity(intent);
                    thisactivity1.finish();
                    thisactivity1.overridePendingTransition(0, 0);
                }
                return;
            }
            // Kind 13 leaves the sticker editor once the user confirms. From the cart, it returns
            // to the cart and keeps the static editor state. Otherwise productType picks the
            // destination: 6 just finishes, 9, 10 and 11 open the tin case design picker with
            // category small, 12 opens SmarttokDesignSelectActivity, and any other type opens
            // StickerDesignSelectActivity.
            case 13: {
                StickerEditActivity activity = (
                        (StickerEditActivity) target);
                
                
                // A NullPointerException anywhere in the block, such as from a null static book,
                // is caught and printed. Steps that already ran are not undone.
                try {
                    if (((ConfirmDialog)di).confirmed){
                        if (activity.fromCart) {
                        	Intent intent = new Intent(activity, CartActivity.class);
                            
                            activity.startActivity(intent);
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        } else {
                            if (StickerEditActivity.book.productType == 6) {
                                activity.finish();
                            }
                            else if ((StickerEditActivity.book.productType == 11) || (StickerEditActivity.book.productType == 10) || (StickerEditActivity.book.productType == 9)) {
                            	Intent intent = new Intent(activity, StickerTincaseDesignSelectActivity.class);
                                
                                intent.putExtra("Product", StickerEditActivity.book.productType);
                                intent.putExtra("selcategorycode", "small");
                                
                                activity.startActivity(intent);
                                activity.finish();
                                activity.overridePendingTransition(0, 0);
                            }
                            else {
                            	if (StickerEditActivity.book.productType == 12) {
                                    Intent intent = new Intent(activity, SmarttokDesignSelectActivity.class);
                                    
                                    intent.putExtra("Product", StickerEditActivity.book.productType);
                                    
                                    activity.startActivity(intent);
                                    activity.finish();
                                    activity.overridePendingTransition(0, 0);
                                } else {
                                    Intent intent = new Intent(activity, StickerDesignSelectActivity.class);
                                    
                                    intent.putExtra("Product", StickerEditActivity.book.productType);
                                    
                                    activity.startActivity(intent);
                                    activity.finish();
                                    activity.overridePendingTransition(0, 0);
                                }
                            }
                            // The static book, pages and shared selection are reset only on the
                            // non-cart path, after the next screen has been started.
                            StickerEditActivity.book = null;
                            StickerEditActivity.pages.clear();
                            SelectionStore.items.clear();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return;
            }
            // Kind 14 runs when a design has been loaded into a StickerBook; when success is
            // false, nothing changes.
            case 14: {
                boolean success = ((ImageLoadEvent)di).success;
                if (success) {
                    StickerBook book = ((ImageLoadEvent)di).result;
                    DesignSaveTask task = (DesignSaveTask) target;
                    
                    // The loaded book replaces the static editor state before its pages are
                    // patched. The photos and icons from the save task then overwrite page 0's
                    // photos and the book's stickers.
                    StickerEditActivity.book = book;
                    // pages is set to the list from getPages, and the loops below index into it.
                    StickerEditActivity.pages = book.getPages();
                    ((StickerPage) StickerEditActivity.pages.get(0)).photos = (ArrayList) task.photos;
                    StickerEditActivity.book.stickers = (ArrayList) task.icons;
                    StickerEditActivity activity1 = (StickerEditActivity) task.activity;
                    // A nonzero bookId on the editor replaces the loaded book's id; with 0 the
                    // loaded id is kept.
                    if (activity1.bookId != 0L) {
                        StickerEditActivity.book.id = activity1.bookId;
                    }
                    ImageUtils.initPaths(activity1);
                    ImageUtils.initPaths(activity1);
                    
                    // Backgrounds and icons are cached under these two directories, and both are
                    // created before any download below writes into them.
                    String s = PathConstants.STICKER_BACKGROUND_DIR;
                    String s1 = PathConstants.STICKER_ICON_DIR;
                    BookUtils.makeDirs(s);
                    BookUtils.makeDirs(s1);
                    
                    for (int m = 0; m < (StickerEditActivity.pages).size(); m++) {
                        StickerPage page = (StickerPage) StickerEditActivity.pages.get(m);
                    }
                    
                    // fetch any background or icon image that is not cached on disk yet
                    for (int n = 0; n < (StickerEditActivity.pages).size(); n++) {
                        StickerPage s2 = (StickerPage) StickerEditActivity.pages.get(n);
                        String s3 = s2.getName();
                        
                        // The cached path is the directory followed by the page name. A download
                        // into that directory under that name starts only when no file exists
                        // there.
                        String s4 = StringUtils.concat(s, s3);
                        
                        if (new File(s4).exists()) {
                        } else {
                            String s5 = CursorValues.concat("https://app100.photoprint.example//download/tincase_s1/background/", s3);
                            // Spaces in the name are escaped for the URL, so a name like bg 1.png
                            // becomes bg%201.png; no other character is changed.
                            if (s5.contains(" ")) {
                                s5 = s5.replaceAll(" ", "%20");
                            }
                            FileDownloader.download(s, s3, s5);
                        }
                        
                        // Each page's icons get the same existence check against the icon
                        // directory, with the icon URL base used for any download.
                        for (int i1 = 0; i1 < s2.icons.size(); i1++) {
                            StickerIcon s6 = (StickerIcon) s2.icons.get(i1);
                            String s7 = s6.fileName;
                            
                            String s8 = StringUtils.concat(s1, s7);
                            
                            if (new File(s8).exists()) {
                            } else {
                                String s9 = CursorValues.concat("https://app100.photoprint.example//download/tincase_s1/icon/", s7);
                                if (s9.contains(" ")) {
                                    s9 = s9.replaceAll(" ", "%20");
                                }
                                FileDownloader.download(s1, s7, s9);
                            }
                        }
                    }
                    
                    // The editor redraws from the replaced state: pages are reloaded, page 0 is
                    // shown, and then updateViews runs.
                    activity1.reloadPages();
                    activity1.showPage(0);
                    activity1.updateViews();
                }
                return;
            }
            // Kind 15 handles the result dialog shown when the sticker editor is about to go to
            // the cart. Accepted goes straight to the cart; otherwise the pages are searched for
            // an empty photo slot.
            case 15: {
                boolean accepted = ((ResultEvent2)di).accepted;
                StickerEditActivity activity = (StickerEditActivity) ((ContextHolder) target).activity;
                if (!accepted) {
                    // index of the first page that still has an empty photo slot, or -1
                    i = -1;
                    // The labelled break leaves both loops at the first null photo, so the lowest
                    // page wins: page 0 full and page 1 with a null in slot 2 gives i = 1.
                    search:
                    for (int m = 0; m < (StickerEditActivity.pages).size(); m++) {
                        StickerPage page = (StickerPage) StickerEditActivity.pages.get(m);
                        for (int n = 0; n < page.photos.size(); n++) {
                            if (page.photos.get(n) == null) {
                                i = m;
                                break search;
                            }
                        }
                    }
                    
                    // With no empty slot, dismissal does nothing more. Otherwise a yes/no
                    // ConfirmDialog is shown, and its ConfirmDismissListener receives this
                    // listener, the found page index and kind 11.
                    if (i != -1){
                        Dialog dialog = new ConfirmDialog(activity, "빈사진틀이 있습니다.\n해당 페이지로 이동할까요?", "예", "아니오");
                        dialog.setOnDismissListener(new ConfirmDismissListener(this, i, 11));
                        dialog.show();
                    }
                } else {
                    Intent intent1 = new Intent(activity, CartActivity.class);
                    
                    activity.startActivity(intent1);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
                return;
            }
            // Kind 16 deletes the selected sticker after confirmation. The bounds test keeps
            // remove from throwing when selectedIndex is -1 or past the end; for example, index 3
            // with 3 stickers does nothing. After removal, the selection index and the selection
            // view's target are cleared before refresh.
            case 16: {
                if (((ConfirmDialog) (di)).confirmed) {
                	StickerFragment sticker = (StickerFragment)target;
                	
                	if ((sticker.design.stickers.size() > sticker.selectedIndex) &&
                			(sticker.selectedIndex >= 0)) {
                		sticker.design.stickers.remove(sticker.selectedIndex);
                		sticker.selectedIndex = -1;
                		sticker.selectionView.target = null;
                		sticker.refresh();
                	}
                }
                return;
            }
            // Kind 17 applies a clicked option in StickerPhotoEditActivity and ignores negative
            // selections. A selection of 100 is stored as -1 in options.selectedIndex, while the
            // adapter still receives 100 itself.
            case 17: {
            	i = ((ClickEvent)di).selection;
                if (i > -1) {
                    StickerPhotoEditActivity activity1 = (StickerPhotoEditActivity) target;
                    if (i == 100) {
						activity1.options.selectedIndex = -1;
					}
                    else {
                        activity1.options.selectedIndex = i;
                    }
                    activity1.adapter.select(i);
                }
                return;
            }
            // Kind 18 places a selected photo into the first free slot of
            // StickerSelectImageActivity's selectStatus, which is a list of pages each holding one
            // Boolean per slot.
            case 18: {
            	boolean selected = ((ImageSelectEvent)di).selected;
                StickerSelectImageActivity activity = (StickerSelectImageActivity) ((PhotoProcessTask) target).activity;
                if (selected) {
                	
                	int i2 = 0;
                    int j2 = 0;
                   
                    boolean findyet = false;
                	// The scan goes page by page, then slot by slot, and stops at the first false.
                	// Example: page 0 all true and page 1 as false, true gives page 1 slot 0. If
                	// every slot is true, page and slot stay at 0.
                	for (i = 0; i < activity.selectStatus.size(); i++) {
                        for (int n = 0; n < ((ArrayList) (activity.selectStatus.get(i))).size(); n++) {
                            if (!((Boolean) ((ArrayList) activity.selectStatus.get(i)).get(n))) {
                                i2 = i;
                                j2 = n;
                                findyet = true;
                                break;
                            }
                        }
                        if (findyet) {
                            break;
                        }
                    }
                	
                    PhotoItem photo = ((ImageSelectEvent)di).photo;
                    photo.selected = true;
                    photo.count++;
                    // The item stores the found page and slot, and that slot is then set to true
                    // so the next scan passes over it.
                    SelectedItem item = new SelectedItem();
                    item.sourceType = activity.sourceType;
                    item.photoId = photo.photoId;
                    item.selected = true;
                    item.page = i2;
                    item.slot = j2;
                    SelectionStore.items.add(item);
                    
                    ArrayList<Boolean> groups = (ArrayList<Boolean>) activity.selectStatus.get(i2);
                    groups.set(j2, Boolean.TRUE);
                   
                    // The event's last flag is stored in forceFillFlag.
                    activity.forceFillFlag = ((ImageSelectEvent)di).last;
                }
                
                // pendingCount drops on every dismissal, and then PhotoProcessTask kind 6 is
                // started with false as its third argument.
                activity.pendingCount--;
                new PhotoProcessTask(activity, 6, false).execute(new Void[0]);
                break;
            }
            // Kind 19 leaves the card editor for the cart on acceptance. The shared selection and
            // the static cardInfo and cards are reset after the cart has been started.
            case 19: {
                if (((ResultEvent2)di).accepted) {
                    CardEditActivity activity = (CardEditActivity) ((ContextHolder) target).activity;
                    
                    Intent intent = new Intent(activity, CartActivity.class);

                    activity.startActivity(intent);
                    activity.finish();
                    SelectionStore.items.clear();
                    CardEditActivity.cardInfo = null;
                    CardEditActivity.cards.clear();
                    activity.overridePendingTransition(0, 0);
                }
                return;
            }
            // Kind 20 finishes the product-making screen on confirmation, calls cancel(true) on
            // productTask, and clears the shared selection and the static currentProduct.
            case 20: {
                if (((ConfirmDialog) di).confirmed) {
                    CardMakeProductActivity activity = (
                            (CardMakeProductActivity) target);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                    activity.productTask.cancel(true);
                    SelectionStore.items.clear();
                    CardMakeProductActivity.currentProduct = null;
                }
                return;
            }
            // Kind 21 stores the style before onOptionChanged runs. Style 0 shows the glossy image
            // and its label, and any other style, not only 1, shows the glossless image with its
            // label.
            case 21: {
                i = ((StyleSelectEvent) di).style;
            	TransparentPhotoCardOptionActivity paramDialog2 = (TransparentPhotoCardOptionActivity)target;
                paramDialog2.selectedStyle = i;
                if (i == 0) {
                    
                    paramDialog2.optionImage.setImageResource(R.drawable.product_option_glossy);
                    
                    paramDialog2.optionText.setText("유광");
                } else {
                    
                    paramDialog2.optionImage.setImageResource(R.drawable.product_option_glossless);
                    
                    paramDialog2.optionText.setText("스파클");
                }
                paramDialog2.onOptionChanged();
                return;
            }
            // Kind 22 sends the tumbler editor to the cart on acceptance. If dbChanged is set and
            // the product code passes BookUtils.isValid, a PhotoDbHelper for PUBLOGPHOTO is opened
            // first, write-ahead logging is enabled on its writable database, and the helper is
            // closed.
            case 22: {
                if (((ResultEvent2)di).accepted) {
                    TumblerEditActivity activity = (TumblerEditActivity) ((PhotoProcessTask) target).activity;
                    if (activity.dbChanged) {
                        if (BookUtils.isValid(TumblerEditActivity.product.productInfo.code)) {
                            PhotoDbHelper helper = new PhotoDbHelper(
                                    activity.getApplicationContext(), "PUBLOGPHOTO", null, 19, 1);
                            SQLiteDatabase db = helper.getWritableDatabase();
                            db.enableWriteAheadLogging();
                            helper.close();
                        }
                    }
                    
                    Intent intent = new Intent(activity, CartActivity.class);
                    
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
                return;
            }
            // Kind 23 sends the X-banner editor, reached through a PhotoProcessTask, to the cart
            // on acceptance.
            case 23: {
                if (((ResultEvent2)di).accepted) {
                    XbannerEditActivity activity = (XbannerEditActivity) ((PhotoProcessTask) target).activity;
                    
                    Intent intent = new Intent(activity, CartActivity.class);
                    
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
                return;
            }
            // Kind 24 applies a picked colour on the X-banner option screen; a dismissal without a
            // pick changes nothing.
            case 24: {
                ColorPickEvent event = (ColorPickEvent) di;
                if (event.picked) {
                    i = event.index;
                    XbannerOptionSelectActivity activity = (XbannerOptionSelectActivity) target;
                    // selectedIndex is also used to index optionNames for the colorText label, and
                    // it is passed with the product code to compute the new price.
                    activity.selectedIndex = i;
                    ((TextView) activity.findViewById(R.id.colorText)).setText(activity.optionNames[activity.selectedIndex]);
                    activity.product.price = r0_2.y(activity,
                            activity.product.code, activity.selectedIndex);
                    // The pattern groups thousands with no decimals, so a price of 12500 renders
                    // as 12,500 before the suffix string is appended for priceText.
                    DecimalFormat decimalFormat = new DecimalFormat("#,##0");
                    ((TextView) activity.findViewById(R.id.priceText)).setText(com.google.android.gms.internal.ads.c_2.p(decimalFormat, activity.product.price, new StringBuilder(), "원"));
                }
                return;
            }
            // Kind 25 exits the portrait editor on confirmation. The shared selection is emptied
            // before the activity finishes without animation.
            case 25: {
                 if (((ConfirmDialog) di).confirmed)
                 {
                 	SelectionStore.items.clear();
                     Activity activity = (AiroPortraitEditActivity) target;
                     
                     activity.finish();
                     activity.overridePendingTransition(0, 0);
                 }
                 break;
            }
            // Kind 26 follows the kind 6 pattern for AiroSelectImageActivity. A selected photo is
            // appended to the shared selection and last goes into selectAllMode; pendingCount then
            // drops on every dismissal, and PhotoProcessTask kind 13 starts.
            case 26: {
                boolean paramboolean = ((ImageSelectEvent) di).selected;
                    AiroSelectImageActivity activity2 = (AiroSelectImageActivity) ((PhotoProcessTask) target).activity;
                    
                    if (paramboolean) {
                    	PhotoItem photo = ((ImageSelectEvent) di).photo;
                    	photo.selected = true;
                    	
                    	SelectedItem item = new SelectedItem();
                        item.source = activity2.sourceType;
                        item.id = photo.photoId;
                        item.selected = true;
                        SelectionStore.items.add(item);
                        activity2.selectAllMode = ((ImageSelectEvent) di).last;
                    }
                    activity2.pendingCount--;
                    new PhotoProcessTask(activity2, 13, false).execute(new Void[0]);
                break;
            }
            // Kind 27 sends the aluminum editor, reached through AluminumEditHelper, to the cart
            // on acceptance.
            case 27: {
                if (((ResultEvent2)di).accepted) {
                    AluminumEditActivity activity = ((AluminumEditHelper) target).activity;
                    
                    Intent intent = new Intent(activity, CartActivity.class);
                    
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
                return;
            }
            // Kind 28 selects the FrameOption whose name equals the event's frameName. The first
            // match wins, and with no match selectedFrame keeps its previous value. updateFrame
            // runs in both cases.
            case 28: {
            	AluminumFrameOptionSelectEvent paramFrameAndOption = (AluminumFrameOptionSelectEvent)di;
                if (paramFrameAndOption.selected) {
                    AluminumFrameOptionActivity paramDialog7 = (AluminumFrameOptionActivity)target;
                    for (index = 0; index < paramDialog7.frames.size(); index++) {
                        if (paramFrameAndOption.frameName.equals(((FrameOption) paramDialog7.frames.get(index)).name)) {
                            paramDialog7.selectedFrame = (FrameOption) paramDialog7.frames.get(index);
                            break;
                        }
                    }
                    paramDialog7.updateFrame();
                }
                return;
            }
            // Any other kind runs the kind 18 slot-filling logic for AluminumSelectImageActivity,
            // without incrementing the photo's count. The found page and slot go on the item and
            // are marked true, last goes into batchMode, and PhotoProcessTask kind 17 follows
            // after pendingCount drops.
            default: {
            	boolean paramboolean = ((ImageSelectEvent) di).selected;
                
                AluminumSelectImageActivity Paramdialog1 = (
                        (AluminumSelectImageActivity) ((PhotoProcessTask) target).activity);
                if (paramboolean) {
                    int i2 = 0;
                    int j2 = 0;
                   
                    boolean findyet = false;
                	// This is the same first-free-slot scan as kind 18: the first false wins, and
                	// with no free slot page 0 slot 0 is used.
                	for (i = 0; i < Paramdialog1.selectStatus.size(); i++) {
                        for (int n = 0; n < ((ArrayList) (Paramdialog1.selectStatus.get(i))).size(); n++) {
                            if (!((Boolean) ((ArrayList) Paramdialog1.selectStatus.get(i)).get(n))) {
                                i2 = i;
                                j2 = n;
                                findyet = true;
                                break;
                            }
                        }
                        if (findyet) {
                            break;
                        }
                    }
                	
                    PhotoItem photo = ((ImageSelectEvent) di).photo;
                    photo.selected = true;
                    SelectedItem item = new SelectedItem();
                    item.source = Paramdialog1.sourceType;
                    item.id = photo.photoId;
                    item.selected = true;
                    item.page = i2;
                    item.slot = j2;
                    SelectionStore.items.add(item);
                    
                    
                    ArrayList<Boolean> groups = (ArrayList<Boolean>) Paramdialog1.selectStatus.get(i2);
                    groups.set(j2, Boolean.TRUE);
                    
                    Paramdialog1.batchMode = ((ImageSelectEvent) di).last;
                }
                
                Paramdialog1.pendingCount--;
                new PhotoProcessTask(Paramdialog1, 17, false).execute(new Void[0]);
                break;
            }
        }
    }
}
