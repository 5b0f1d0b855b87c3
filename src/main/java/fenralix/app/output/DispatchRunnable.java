/*
 * Runs one of several Android UI-update and upload-retry actions, picked by an integer kind and
 * applied to a stored target that is cast to the type that kind expects. Progress kinds come in
 * pairs: the outer kind posts a new DispatchRunnable wrapping itself to a holder's handler, and
 * the inner kind later reads the holder back through that wrapper and writes its progress as a
 * percent label. Stall-check kinds compare an activity's progress and count with the previous
 * snapshot, show a retry dialog when neither moved, and otherwise reschedule themselves through
 * the activity's checkHandler. Retry kinds take a DialogCloseListener as target, cancel any
 * unfinished productTask, start a new one, reset the snapshot and restart checking. If the
 * target's type does not match the kind, the cast throws ClassCastException.
 */
package fenralix.app.output;

import app.model.BookPage;

import app.upload.ConfirmDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fenralix.app.R;
import java.text.DecimalFormat;

import app.ui.BigPrintRunnable;
import data.ProductOptions;
import fenralix.app.metalframe.MetalFrameDialog;
import app.instagram.MetalFrameProgressHolder;
import app.photo.PhotoTask;
import app.progress.ProgressHolder;
import app.download.ContextHolder;
import app.download.ProductDownloadTask;

import fenralix.app.bigprint.BigPrintMakeProductActivity;
import fenralix.app.output.designid.DesignIDDialog;
import fenralix.app.ixritra.IxriTraCurlActivity;
import fenralix.app.photocard.PhotoCardMakeProductActivity;
import fenralix.app.photoframe.PhotoFrameHolder;
import fenralix.app.photoprint.id.IdProductDialog;
import fenralix.app.photoprint.partition.PartitionHolder;
import fenralix.app.photoprint.polaroid.PolaroidHolder;
import fenralix.app.photoprint.square.SquareHolder;
import fenralix.app.photoprint.wallet.ProductWalletDialog;
import fenralix.app.sticker.StickerDesignUpdateActivity;
import fenralix.app.sticker.StickerMakeProductActivity;
import fenralix.app.transparentphotocard.CardMakeProductActivity;
import fenralix.app.tumbler.TumblerDesignDetailActivity;

/**
 * Runnable whose action is chosen by {@code kind}; {@code target} is the object the action works on.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the switch case in run(); it is final, so one instance always performs the same
     * action.
     */
    public final int kind;
    /**
     * Its runtime type depends on kind: an activity, a holder, a PhotoTask, a DialogCloseListener
     * or another DispatchRunnable whose own target is a holder.
     */
    public final Object target;
    /**
     * Arguments come as (target, kind), the reverse of the field order, so callers write new
     * DispatchRunnable(this, 1) with the object first.
     */
    public DispatchRunnable(Object t, int k) {kind=k;target=t;}
    @Override
    public final void run() {
        // Copies kind into a local so the switch reads it once; case 26 later reuses this local as
        // a loop counter, which does not affect which case already ran.
        int i=kind;
        // Shadows the field with the same reference, letting the non-retry cases cast it without
        // the this. prefix.
        Object target=this.target;
        switch (i) {
            case 0:
                // Offers a retry when neither value has changed since the previous check.
                OutputMakeProductActivity outputMakeProductActivity = (OutputMakeProductActivity) target;
                // The finally block runs even after the return below, so rescheduling is decided
                // by the checking flag alone, not by which path the try took.
                try {
                    // A stall needs both values unchanged: with progress 40 and count 3 on both
                    // this tick and the last, the dialog appears; if either moved, for example
                    // count 3 to 4, no dialog is shown.
                    if (outputMakeProductActivity.lastProgress == outputMakeProductActivity.progress &&
                            outputMakeProductActivity.count == outputMakeProductActivity.lastCount) {
                        Dialog confirmDialog = new ConfirmDialog(outputMakeProductActivity,
                                "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
                        confirmDialog.show();
                        // Removes any pending post of checkRunnable so no further check fires
                        // while the retry dialog is open.
                        outputMakeProductActivity.checkHandler.removeCallbacks(outputMakeProductActivity.checkRunnable);
                        // With checking false, the finally below does not repost, so periodic
                        // checking pauses until a retry case sets it back to true.
                        outputMakeProductActivity.checking = false;
                        // The DialogCloseListener takes this runnable as its source. The retry cases
                        // (4, 20, 22, 24 and the default) read the activity back out of that
                        // source's target, so this runnable's target must stay the activity.
                        confirmDialog.setOnDismissListener(new DialogCloseListener(0, this, confirmDialog));
                    }
                    // The snapshot is refreshed on every tick, stalled or not, so each check
                    // compares against the value seen one interval earlier.
                    outputMakeProductActivity.lastProgress = outputMakeProductActivity.progress;
                    outputMakeProductActivity.lastCount = outputMakeProductActivity.count;
                    return;
                } finally {
                    if (outputMakeProductActivity.checking) {
                        // Posting checkRunnable again after checkInterval keeps the check periodic
                        // for as long as checking stays true.
                        outputMakeProductActivity.checkHandler.postDelayed(outputMakeProductActivity.checkRunnable, (long) outputMakeProductActivity.checkInterval);
                    }
                }
            // Here the target is the kind-2 runnable, whose own target is the ProgressHolder; its
            // popup must be a DesignIDDialog, and the (int) cast drops any fractional part of
            // progress, so 57.9 would show as 57%.
            case 1:
                ((TextView) ((DesignIDDialog)((ProgressHolder) ((DispatchRunnable) this.target).target).popup).findViewById(R.id.tv_upload_percent)).setText((int) ((ProgressHolder) ((DispatchRunnable) this.target).target).progress + "%");
                return;
            // Wraps this runnable as the target of a kind-1 runnable and posts it to the holder's
            // handler, so the label change runs on that handler's thread rather than the caller's.
            case 2:
                ((ProgressHolder) this.target).handler.post(new DispatchRunnable(this, 1));
                return;
            case 3:
                // Refreshes the enabled state and color of the page-edit buttons for the current
                // page: black (#ff000000) marks a button enabled, light gray (#dddddd) marks it
                // disabled.
                IxriTraCurlActivity ixriTraCurlActivity4 = (IxriTraCurlActivity) target;
                try {
                    // Reads the static pages list at the activity's currentPage; the catch below
                    // covers only NullPointerException, such as a null list or a missing button
                    // view.
                    BookPage book_page = (BookPage) IxriTraCurlActivity.pages.get(ixriTraCurlActivity4.currentPage);
                    // Only the edit button is checked for presence; if any other button lookup
                    // returns null, the resulting NullPointerException is caught and printed, and
                    // buttons not yet reached keep their old state.
                    if (book_page!=null&&ixriTraCurlActivity4.findViewById(R.id.curl_btn_edit) != null) {
                        ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_edit)).setEnabled(true);
                        ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_edit)).setTextColor(Color.parseColor("#ff000000"));
                        // The text button follows the page's editable flag directly: enabled when
                        // true, disabled when false.
                        if(!book_page.editable) {
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_text)).setEnabled(false);
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_text)).setTextColor(Color.parseColor("#dddddd"));
                        } else {
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_text)).setEnabled(true);
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_text)).setTextColor(Color.parseColor("#ff000000"));
                        }
                        ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_layout)).setEnabled(true);
                        ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_layout)).setTextColor(Color.parseColor("#ff000000"));
                        // The frame button needs both a pageType of 0 or 2 and at least one photo,
                        // so a type-2 page with an empty photos list leaves it disabled.
                        if ((book_page.pageType == 2 || book_page.pageType == 0)&&book_page.photos.size()>0) {
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_frame)).setEnabled(true);
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_frame)).setTextColor(Color.parseColor("#ff000000"));
                        } else {
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_frame)).setEnabled(false);
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_frame)).setTextColor(Color.parseColor("#dddddd"));
                        }
                        ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_photo)).setEnabled(false);
                        ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_photo)).setTextColor(Color.parseColor("#dddddd"));
                        // The photo button is first disabled, then re-enabled only for pageType 0,
                        // 2 or 3; for example, a type-1 page ends with photo and frame disabled.
                        if (book_page.pageType == 0 || book_page.pageType == 2|| book_page.pageType == 3) {
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_photo)).setEnabled(true);
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_photo)).setTextColor(Color.parseColor("#ff000000"));
                        }
                        // Layout is disabled only for pageType 1. Worked case: a type-3 page with
                        // no photos ends with edit, layout and photo enabled and frame disabled.
                        if (book_page.pageType == 1) {
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_layout)).setEnabled(false);
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_layout)).setTextColor(Color.parseColor("#dddddd"));
                        } else {
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_layout)).setEnabled(true);
                            ((TextView) ixriTraCurlActivity4.findViewById(R.id.curl_btn_layout)).setTextColor(Color.parseColor("#ff000000"));
                        }
                        return;
                    }
                    // Reached when the page is null or the edit button is absent, in which case no
                    // button changes.
                    return;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return;
                }
            case 4:
                // This is the retry path after the stall dialog. Here target is the
                // DialogCloseListener, and its source is the stall-check runnable from case 5.
                DispatchRunnable photoCardMakeProductActivity$23 = (DispatchRunnable) ((DialogCloseListener) this.target).source;
                // Cancels the previous task only when one exists and has not finished;
                // cancel(true) may also interrupt a task that is still running.
                if (((PhotoCardMakeProductActivity) photoCardMakeProductActivity$23.target).productTask != null && ((PhotoCardMakeProductActivity) photoCardMakeProductActivity$23.target).productTask.getStatus() != AsyncTask.Status.FINISHED) {
                    ((PhotoCardMakeProductActivity) photoCardMakeProductActivity$23.target).productTask.cancel(true);
                }
                ((PhotoCardMakeProductActivity) photoCardMakeProductActivity$23.target).productTask = new ContextHolder((Object) ((PhotoCardMakeProductActivity) photoCardMakeProductActivity$23.target), 10);
                ((PhotoCardMakeProductActivity) photoCardMakeProductActivity$23.target).productTask.execute(new Void[0]);
                ((PhotoCardMakeProductActivity) photoCardMakeProductActivity$23.target).lastProgress = -1;
                ((PhotoCardMakeProductActivity) photoCardMakeProductActivity$23.target).lastCount = -1;
                ((PhotoCardMakeProductActivity) photoCardMakeProductActivity$23.target).checking = true;
                ((PhotoCardMakeProductActivity) photoCardMakeProductActivity$23.target).checkRunnable.run();
                // Calling checkRunnable.run() directly performs a check immediately on this thread
                // instead of waiting one checkInterval.
                return;
            case 5:
                // Same stall check as kind 0 for the photo-card activity; the dialog's close
                // listener is created with kind 2 and this runnable as its source.
                PhotoCardMakeProductActivity photoCardMakeProductActivity3 = (PhotoCardMakeProductActivity) target;
                try {
                    if (photoCardMakeProductActivity3.lastProgress == photoCardMakeProductActivity3.progress &&
                            photoCardMakeProductActivity3.count == photoCardMakeProductActivity3.lastCount) {
                        Dialog confirmDialog = new ConfirmDialog(photoCardMakeProductActivity3,
                                "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
                        confirmDialog.show();
                        photoCardMakeProductActivity3.checkHandler.removeCallbacks(photoCardMakeProductActivity3.checkRunnable);
                        photoCardMakeProductActivity3.checking = false;
                        // Attached after checking is cleared, so closing the dialog is the only
                        // way periodic checking resumes from this state.
                        confirmDialog.setOnDismissListener(new DialogCloseListener(2, this, confirmDialog));
                    }
                    photoCardMakeProductActivity3.lastProgress = photoCardMakeProductActivity3.progress;
                    photoCardMakeProductActivity3.lastCount = photoCardMakeProductActivity3.count;
                    return;
                } finally {
                    if (photoCardMakeProductActivity3.checking) {
                        photoCardMakeProductActivity3.checkHandler.postDelayed(photoCardMakeProductActivity3.checkRunnable, (long) photoCardMakeProductActivity3.checkInterval);
                    }
                }
            case 6:
                ((TextView) ((PhotoFrameHolder) ((DispatchRunnable) this.target).target).dialog.findViewById(R.id.tv_upload_percent)).setText((int) ((PhotoFrameHolder) ((DispatchRunnable) this.target).target).progress + "%");
                return;
            case 7:
                ((PhotoFrameHolder) this.target).handler.post(new DispatchRunnable(this, 6));
                return;
            case 8:
                ((TextView) ((IdProductDialog)((ProgressHolder) ((DispatchRunnable) this.target).target).popup).findViewById(R.id.tv_upload_percent)).setText((int) ((ProgressHolder) ((DispatchRunnable) this.target).target).progress + "%");
                return;
            case 9:
                ((ProgressHolder) this.target).handler.post(new DispatchRunnable(this, 8));
                return;
            case 10:
                ((TextView) ((PartitionHolder) ((DispatchRunnable) this.target).target).dialog.findViewById(R.id.tv_upload_percent)).setText((int) ((PartitionHolder) ((DispatchRunnable) this.target).target).progress + "%");
                return;
            case 11:
                ((PartitionHolder) this.target).handler.post(new DispatchRunnable(this, 10));
                return;
            case 12:
                ((TextView) ((PartitionHolder) ((DispatchRunnable) this.target).target).dialog.findViewById(R.id.tv_upload_percent)).setText((int) ((PartitionHolder) ((DispatchRunnable) this.target).target).progress + "%");
                return;
            case 13:
                ((PartitionHolder) this.target).handler.post(new DispatchRunnable(this, 12));
                return;
            case 14:
                ((PolaroidHolder) ((DispatchRunnable) this.target).target).progressText.setText((int) ((PolaroidHolder) ((DispatchRunnable) this.target).target).progress + "%");
                return;
            case 15:
                ((PolaroidHolder) this.target).handler.post(new DispatchRunnable(this, 14));
                return;
            case 16:
                ((SquareHolder) ((DispatchRunnable) this.target).target).dialog.progressText.setText((int) ((SquareHolder) ((DispatchRunnable) this.target).target).progress + "%");
                return;
            case 17:
                ((SquareHolder) this.target).handler.post(new DispatchRunnable(this, 16));
                return;
            case 18:
                ((TextView) ((ProductWalletDialog)((ProgressHolder) ((DispatchRunnable) this.target).target).popup).findViewById(R.id.tv_upload_percent)).setText((int) ((ProgressHolder) ((DispatchRunnable) this.target).target).progress + "%");
                return;
            case 19:
                ((ProgressHolder) this.target).handler.post(new DispatchRunnable(this, 18));
                return;
            case 20:
                // Retry for the sticker-design update activity; the listener's source is the
                // stall-check runnable holding that activity, and the new task is a ContextHolder
                // built with 12 instead of the photo card's 10.
                DispatchRunnable stickerDesignUpdateActivity$23 = (DispatchRunnable) ((DialogCloseListener) this.target).source;
                if (((StickerDesignUpdateActivity) stickerDesignUpdateActivity$23.target).productTask != null && ((StickerDesignUpdateActivity) stickerDesignUpdateActivity$23.target).productTask.getStatus() != AsyncTask.Status.FINISHED) {
                    ((StickerDesignUpdateActivity) stickerDesignUpdateActivity$23.target).productTask.cancel(true);
                }
                ((StickerDesignUpdateActivity) stickerDesignUpdateActivity$23.target).productTask = new ContextHolder((Object) ((StickerDesignUpdateActivity) stickerDesignUpdateActivity$23.target), 12);
                ((StickerDesignUpdateActivity) stickerDesignUpdateActivity$23.target).productTask.execute(new Void[0]);
                ((StickerDesignUpdateActivity) stickerDesignUpdateActivity$23.target).lastProgress = -1;
                ((StickerDesignUpdateActivity) stickerDesignUpdateActivity$23.target).lastCount = -1;
                ((StickerDesignUpdateActivity) stickerDesignUpdateActivity$23.target).checking = true;
                ((StickerDesignUpdateActivity) stickerDesignUpdateActivity$23.target).checkRunnable.run();
                return;
            case 21:
                // Stall check for the sticker-design update activity; its close listener is
                // created with kind 15.
                StickerDesignUpdateActivity stickerDesignUpdateActivity6 = (StickerDesignUpdateActivity) target;
                try {
                    if (stickerDesignUpdateActivity6.lastProgress == stickerDesignUpdateActivity6.progress &&
                            stickerDesignUpdateActivity6.count == stickerDesignUpdateActivity6.lastCount) {
                        Dialog confirmDialog = new ConfirmDialog(stickerDesignUpdateActivity6,
                                "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
                        confirmDialog.show();
                        stickerDesignUpdateActivity6.checkHandler.removeCallbacks(stickerDesignUpdateActivity6.checkRunnable);
                        stickerDesignUpdateActivity6.checking = false;
                        confirmDialog.setOnDismissListener(new DialogCloseListener(15, this, confirmDialog));
                    }
                    stickerDesignUpdateActivity6.lastProgress = stickerDesignUpdateActivity6.progress;
                    stickerDesignUpdateActivity6.lastCount = stickerDesignUpdateActivity6.count;
                    return;
                } finally {
                    if (stickerDesignUpdateActivity6.checking) {
                        stickerDesignUpdateActivity6.checkHandler.postDelayed(stickerDesignUpdateActivity6.checkRunnable, (long) stickerDesignUpdateActivity6.checkInterval);
                    }
                }
            case 22:
                // Retry for the sticker activity; unlike the ContextHolder retries, it restarts
                // with a ProductDownloadTask built from the activity.
                DispatchRunnable stickerMakeProductActivity$23 = (DispatchRunnable) ((DialogCloseListener) this.target).source;
                if (((StickerMakeProductActivity) stickerMakeProductActivity$23.target).productTask != null && ((StickerMakeProductActivity) stickerMakeProductActivity$23.target).productTask.getStatus() != AsyncTask.Status.FINISHED) {
                    ((StickerMakeProductActivity) stickerMakeProductActivity$23.target).productTask.cancel(true);
                }
                ((StickerMakeProductActivity) stickerMakeProductActivity$23.target).productTask = new ProductDownloadTask(((StickerMakeProductActivity) stickerMakeProductActivity$23.target));
                ((StickerMakeProductActivity) stickerMakeProductActivity$23.target).productTask.execute(new Void[0]);
                ((StickerMakeProductActivity) stickerMakeProductActivity$23.target).lastProgress = -1;
                ((StickerMakeProductActivity) stickerMakeProductActivity$23.target).lastCount = -1;
                ((StickerMakeProductActivity) stickerMakeProductActivity$23.target).checking = true;
                ((StickerMakeProductActivity) stickerMakeProductActivity$23.target).checkRunnable.run();
                return;
            case 23:
                // Stall check for the sticker activity; its close listener is created with kind
                // 16.
                StickerMakeProductActivity stickerMakeProductActivity2 = (StickerMakeProductActivity) target;
                try {
                    if (stickerMakeProductActivity2.lastProgress == stickerMakeProductActivity2.progress &&
                            stickerMakeProductActivity2.count == stickerMakeProductActivity2.lastCount) {
                        Dialog confirmDialog = new ConfirmDialog(stickerMakeProductActivity2,
                                "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
                        confirmDialog.show();
                        stickerMakeProductActivity2.checkHandler.removeCallbacks(stickerMakeProductActivity2.checkRunnable);
                        stickerMakeProductActivity2.checking = false;
                        confirmDialog.setOnDismissListener(new DialogCloseListener(16, this, confirmDialog));
                    }
                    stickerMakeProductActivity2.lastProgress = stickerMakeProductActivity2.progress;
                    stickerMakeProductActivity2.lastCount = stickerMakeProductActivity2.count;
                    return;
                } finally {
                    if (stickerMakeProductActivity2.checking) {
                        stickerMakeProductActivity2.checkHandler.postDelayed(stickerMakeProductActivity2.checkRunnable, (long) stickerMakeProductActivity2.checkInterval);
                    }
                }
            case 24:
                // Retry for CardMakeProductActivity, restarting with a ContextHolder built with
                // 15, then resetting the snapshot and restarting checking as in the other retries.
                DispatchRunnable transparentPhotoCardMakeProductActivity$23 = (DispatchRunnable) ((DialogCloseListener) this.target).source;
                if (((CardMakeProductActivity) transparentPhotoCardMakeProductActivity$23.target).productTask != null && ((CardMakeProductActivity) transparentPhotoCardMakeProductActivity$23.target).productTask.getStatus() != AsyncTask.Status.FINISHED) {
                    ((CardMakeProductActivity) transparentPhotoCardMakeProductActivity$23.target).productTask.cancel(true);
                }
                ((CardMakeProductActivity) transparentPhotoCardMakeProductActivity$23.target).productTask = new ContextHolder((Object) ((CardMakeProductActivity) transparentPhotoCardMakeProductActivity$23.target), 15);
                ((CardMakeProductActivity) transparentPhotoCardMakeProductActivity$23.target).productTask.execute(new Void[0]);
                ((CardMakeProductActivity) transparentPhotoCardMakeProductActivity$23.target).lastProgress = -1;
                ((CardMakeProductActivity) transparentPhotoCardMakeProductActivity$23.target).lastCount = -1;
                ((CardMakeProductActivity) transparentPhotoCardMakeProductActivity$23.target).checking = true;
                ((CardMakeProductActivity) transparentPhotoCardMakeProductActivity$23.target).checkRunnable.run();
                return;
            case 25:
                // Stall check for CardMakeProductActivity; its close listener is created with kind
                // 18.
                CardMakeProductActivity transparentPhotoCardMakeProductActivity2 = (CardMakeProductActivity) target;
                try {
                    if (transparentPhotoCardMakeProductActivity2.lastProgress == transparentPhotoCardMakeProductActivity2.progress &&
                            transparentPhotoCardMakeProductActivity2.count == transparentPhotoCardMakeProductActivity2.lastCount) {
                        Dialog confirmDialog = new ConfirmDialog(transparentPhotoCardMakeProductActivity2,
                                "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
                        confirmDialog.show();
                        transparentPhotoCardMakeProductActivity2.checkHandler.removeCallbacks(transparentPhotoCardMakeProductActivity2.checkRunnable);
                        transparentPhotoCardMakeProductActivity2.checking = false;
                        confirmDialog.setOnDismissListener(new DialogCloseListener(18, this, confirmDialog));
                    }
                    transparentPhotoCardMakeProductActivity2.lastProgress = transparentPhotoCardMakeProductActivity2.progress;
                    transparentPhotoCardMakeProductActivity2.lastCount = transparentPhotoCardMakeProductActivity2.count;
                    return;
                } finally {
                    if (transparentPhotoCardMakeProductActivity2.checking) {
                        transparentPhotoCardMakeProductActivity2.checkHandler.postDelayed(transparentPhotoCardMakeProductActivity2.checkRunnable, (long) transparentPhotoCardMakeProductActivity2.checkInterval);
                    }
                }
            case 26:
                // The target is a PhotoTask whose context must be the TumblerDesignDetailActivity,
                // whose product and texts fill the detail screen.
                TumblerDesignDetailActivity tumblerDesignDetailActivity = (TumblerDesignDetailActivity) ((PhotoTask) this.target).context;
                int previewType = TumblerDesignDetailActivity.instagramSourceType;
                TextView priceTextView = (TextView) tumblerDesignDetailActivity.findViewById(R.id.tumbler_detail_price);
                // The "#,##0" pattern groups thousands with no decimals, so a price of 12000 is
                // shown as 12,000원.
                DecimalFormat df = new DecimalFormat("#,##0");
                priceTextView.setText(df.format(tumblerDesignDetailActivity.product.price) + "원");
                // ORs in the strike-through flag and keeps the existing paint flags, so the list
                // price shows struck out beside the sale price.
                priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                ((TextView) tumblerDesignDetailActivity.findViewById(R.id.tumbler_detail_sale_price))
                        .setText(df.format(tumblerDesignDetailActivity.product.salePrice) + "원");
                // Stops at the first size code equal to product.sizeCode and shows the display
                // name at the same index; if none matches, tv_upload_state keeps its old text.
                for (i = 0; i < ProductOptions.tumbler_size.length; i++) {
                    // sizeCode is the receiver of equals, so a null sizeCode throws
                    // NullPointerException here.
                    if (tumblerDesignDetailActivity.product.sizeCode.equals(ProductOptions.tumbler_size[i])) {
                        ((TextView) tumblerDesignDetailActivity.findViewById(R.id.tv_upload_state))
                                .setText("텀블러 " + ProductOptions.display_tumbler_size[i]);
                        break;
                    }
                }
                // The info layout is made visible only after the price and size are filled in.
                tumblerDesignDetailActivity.findViewById(R.id.tumbler_detail_info_layout).setVisibility(View.VISIBLE);
                ((TextView) tumblerDesignDetailActivity.findViewById(R.id.tumbler_detail_title))
                        .setText(tumblerDesignDetailActivity.title);
                ((TextView) tumblerDesignDetailActivity.findViewById(R.id.tumbler_detail_subtitle))
                        .setText(tumblerDesignDetailActivity.subtitle);
                ((TextView) tumblerDesignDetailActivity.findViewById(R.id.tumbler_detail_option_name))
                        .setText(tumblerDesignDetailActivity.optionName);
                ((TextView) tumblerDesignDetailActivity.findViewById(R.id.tumbler_detail_option_value))
                        .setText(tumblerDesignDetailActivity.optionValue);
                ((TextView) tumblerDesignDetailActivity.findViewById(R.id.tumbler_detail_description)).setText(tumblerDesignDetailActivity.description);
                // Loads one image per view id only while an URL exists at that index: with 4 view
                // ids and 2 URLs, the first two views are loaded and the last two are left
                // unchanged.
                for (i = 0; i < tumblerDesignDetailActivity.imageViewIds.length; i++) {
                    if (i < tumblerDesignDetailActivity.imageUrls.size()) {
                        com.bumptech.glide.RequestBuilder options =
                                com.bumptech.glide.Glide.with(tumblerDesignDetailActivity).load((String) tumblerDesignDetailActivity.imageUrls.get(i));
                        // Glide shows placeholderImage in the view until the URL's image has
                        // loaded.
                        options.placeholder(tumblerDesignDetailActivity.placeholderImage);
                        options.into((ImageView) tumblerDesignDetailActivity
                                .findViewById(tumblerDesignDetailActivity.imageViewIds[i]));
                    }
                }
                return;
            case 28:
                ((TextView) ((MetalFrameDialog) ((MetalFrameProgressHolder) this.target).dialog).findViewById(R.id.tv_upload_percent)).setText((int) ((MetalFrameProgressHolder) this.target).progress + "%");
                return;
            // Every kind outside 0 to 28 (and 27, moved to DispatchRunnableLibraryCases) lands here.
            // Its target must be a DialogCloseListener whose source is a BigPrintRunnable wrapping a
            // BigPrintMakeProductActivity. Any unknown kind is treated as this retry, not ignored.
            default:
                // The source is a BigPrintRunnable, not a DispatchRunnable, so the activity is
                // read from that class's target field.
                BigPrintRunnable metalFrameActivity$19 = (BigPrintRunnable) ((DialogCloseListener) this.target).source;
                // Follows the same restart order as the other retries: cancel any unfinished task,
                // start a new ProductDownloadTask, reset the snapshot to -1, set checking, then
                // run the check at once.
                if (((BigPrintMakeProductActivity) metalFrameActivity$19.target).productTask != null && ((BigPrintMakeProductActivity) metalFrameActivity$19.target).productTask.getStatus() != AsyncTask.Status.FINISHED) {
                    ((BigPrintMakeProductActivity) metalFrameActivity$19.target).productTask.cancel(true);
                }
                ((BigPrintMakeProductActivity) metalFrameActivity$19.target).productTask = new ProductDownloadTask(((BigPrintMakeProductActivity) metalFrameActivity$19.target));
                ((BigPrintMakeProductActivity) metalFrameActivity$19.target).productTask.execute(new Void[0]);
                ((BigPrintMakeProductActivity) metalFrameActivity$19.target).lastProgress = -1;
                ((BigPrintMakeProductActivity) metalFrameActivity$19.target).lastCount = -1;
                ((BigPrintMakeProductActivity) metalFrameActivity$19.target).checking = true;
                ((BigPrintMakeProductActivity) metalFrameActivity$19.target).checkRunnable.run();
        }
    }
}
