/*
 * Runs per-screen delayed work through a single Handler subclass, where the int kind fixed at
 * construction decides which concrete activity or dialog the target is cast to and what is done
 * with it. Three patterns recur. Loading cases attach a Glide drawable request to one fixed
 * ImageView and then post message 0 on the target's loadingHandler after 100 ms. Layout-wait cases
 * poll until a size is nonzero, then clear pending message 0 and start a task once. Overlay cases
 * draw the auto-edit regions over a scaled photo. The incoming Message is never read, so all state
 * comes from the target's fields and from the static lists CalendarCurlActivity.pages and
 * LongStickerSelectImageActivity.stickerPages.
 */
package fenralix.app.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.content.ImageUtils;
import fenralix.app.R;
import target.LoadingViewTarget;
import app.model.CalendarPageInfo;
import app.model.ElementRegion;
import model.PageInfo;
import fenralix.app.ViewUtils;
import fenralix.app.canvas.CanvasFrameDesignSelectActivity;
import fenralix.app.dicabook.BookImage;
import fenralix.app.dicabook.DicaBookDesignSelectActivity;
import fenralix.app.dicabook.DicaBookImageLoadingDialog;
import fenralix.app.dicabook.DicaBookLoadingDialog;
import fenralix.app.dicabook.PhotoSlot;
import fenralix.app.dicabook.gridView;
import fenralix.app.dicabook.probook.DialogClickListener;
import fenralix.app.dicabook.probook.ProBookImageLoadingDialog;
import fenralix.app.dicabook.probook.ProBookLoadingDialog;
import fenralix.app.dicabook.probook.ProBookProgressDialog;
import fenralix.app.dicabook.simplebook.SimpleBookDesignDialog;
import fenralix.app.dicabook.simplebook.SimpleBookImageLoadingDialog;
import fenralix.app.dicabook.simplebook.SimpleBookLoadingDialog;
import fenralix.app.dicabook.simplebook.SimpleBookProgressDialog;
import fenralix.app.instagrambook.InstagramBookCoverActivity;
import fenralix.app.instagrambook.InstagramCoverLoadTask;
import fenralix.app.kidsgom.ActivityHolder;
import fenralix.app.kidsgom.KidsBookDesignSelectActivity;
import fenralix.app.longsticker.LongStickerEditActivity;
import fenralix.app.longsticker.LongStickerItem;
import fenralix.app.longsticker.LongStickerPreview;
import fenralix.app.longsticker.LongStickerSelectImageActivity;
import fenralix.app.metalframe.MetalFrameDesignSelectActivity;
import fenralix.app.mugcup.MugCupDesignSelectActivity;
import fenralix.app.newcalendar.CalendarDesignSelectActivity;
import fenralix.app.newcalendar.CalendarItem2;
import fenralix.app.newcalendar.CalendarOverlapDialog;
import fenralix.app.newcalendar.PermissionCallback;
import fenralix.app.newcalendar.SingleChoiceListener;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_DesignSelectActivity;

/**
 * Runs the delayed work of the owning screen; which screen the target is
 * depends on kind. Most cases retry every 100 ms until the views are laid out.
 */
public final class ActivityMessageHandler extends Handler {
    /**
     * Selects the branch in handleMessage and so fixes the type that target must have; a kind that
     * does not match the target's real class makes the cast in that branch throw
     * ClassCastException.
     */
    public final int kind;
    /**
     * Held under the broad View.OnCreateContextMenuListener type because both Activity and Dialog
     * implement it, which lets one field carry either; handleMessage narrows it by cast according
     * to kind.
     */
    public final View.OnCreateContextMenuListener target;

    /**
     * The pair must agree, for example kind 4 with an OverlapDialog or kind 19 with an
     * InstagramBookCoverActivity, because nothing checks the match until a message arrives.
     */
    public ActivityMessageHandler(View.OnCreateContextMenuListener target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Dispatches only on this.kind: message.what, arg fields and obj are ignored, so any message
     * sent to this handler triggers the same work. Every case ends in return, so exactly one
     * branch runs per message, and kinds outside 0 to 28 fall to the default branch.
     */
    @Override
    public final void handleMessage(Message message) {
        switch (this.kind) {
            // Calendar curl preview: the current page is refreshed first, so the label set below
            // matches the page that is shown.
            case 0:
                CalendarCurlActivity curlActivity = (CalendarCurlActivity)this.target;
                CalendarCurlActivity.refreshCurrentPage(curlActivity);
                // Both views are looked up on each message; if either is missing from the layout,
                // the page is still refreshed but no label changes.
                TextView titleView = (TextView)curlActivity.findViewById(R.id.tv_preview_guide);
                TextView secondaryView = (TextView)curlActivity.findViewById(R.id.page_count_text);
                if(titleView != null && secondaryView != null) {
                    titleView.setVisibility(View.VISIBLE);
                    secondaryView.setVisibility(View.GONE);
                    // The current page's entry in the static pages list is cast to
                    // CalendarPageInfo; currentPage must be a valid index into that list or get
                    // throws.
                    PageInfo pageInfo = (CalendarPageInfo)CalendarCurlActivity.pages.get(curlActivity.currentPage);
                    // Only page types 1, 3, 8 and 9 get new text. Any other type leaves the guide
                    // visible with whatever text it held before. For type 8 with month 5, the
                    // month number and the front-side suffix are handed to
                    // ViewUtils.setTextWithSuffix.
                    switch(pageInfo.type) {
                        case 1: {
                            titleView.setText("커버");
                            return;
                        }
                        case 3: {
                            titleView.setText("연간달력");
                            return;
                        }
                        case 8: {
                            ViewUtils.setTextWithSuffix(new StringBuilder(), pageInfo.month, "월 앞면", titleView);
                            return;
                        }
                        case 9: {
                            ViewUtils.setTextWithSuffix(new StringBuilder(), pageInfo.month, "월 뒷면", titleView);
                            return;
                        }
                        // The early returns here leave handleMessage entirely, not just the inner
                        // switch.
                        default: {
                            return;
                        }
                    }
                }

                return;
            // Loading case for CalendarLoadingDialog; kinds 5 to 8, 10 to 13, 15 to 18, 27 and 28
            // repeat this exact sequence for other targets, so a change here usually needs the
            // same change in each of them.
            case 1:
                CalendarLoadingDialog calendarLoadingDialog = (CalendarLoadingDialog)this.target;
                try {
                    // The ImageView is found by id on the target each time, and the
                    // LoadingViewTarget wraps it with the argument 1.
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)calendarLoadingDialog.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(calendarLoadingDialog.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    // Any exception from building or starting the Glide request is printed and
                    // swallowed, so the reposting below still happens.
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                // Reposting is unconditional: every run schedules message 0 on the dialog's
                // loadingHandler again after 100 ms. The cycle lasts for as long as that handler
                // keeps delivering messages.
                calendarLoadingDialog.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Layout-wait case: it polls the default display's width rather than any view's size.
            // Kinds 3, 9, 14, 20, 23, 24, 25 and the default branch follow the same shape.
            case 2:
                CanvasFrameDesignSelectActivity canvasActivity = (CanvasFrameDesignSelectActivity)this.target;
                if(canvasActivity.getWindowManager().getDefaultDisplay().getWidth() > 0) {
                    // Clearing queued message 0 before starting the task means a retry that is
                    // already pending cannot start the task a second time.
                    canvasActivity.layoutHandler.removeMessages(0);
                    // The second constructor argument differs per screen (1 here, and 5, 9, 15 and
                    // 29 in the sibling cases); keep each value paired with its own screen when
                    // editing.
                    new AiroAdapterClickListener(canvasActivity, 1).execute(new Void[0]);
                }
                else {
                    // While the width is still 0, the check is retried through the activity's
                    // layoutHandler after 100 ms.
                    canvasActivity.layoutHandler.sendEmptyMessageDelayed(0, 100);
                }

                return;
            case 3:
                DicaBookDesignSelectActivity dicaBookActivity = (DicaBookDesignSelectActivity)this.target;
                if(dicaBookActivity.getWindowManager().getDefaultDisplay().getWidth() > 0) {
                    dicaBookActivity.layoutHandler.removeMessages(0);
                    // Same layout-wait flow as kind 2, but for DicaBookDesignSelectActivity with
                    // argument 5.
                    new AiroAdapterClickListener(dicaBookActivity, 5).execute(new Void[0]);
                }
                else {
                    dicaBookActivity.layoutHandler.sendEmptyMessageDelayed(0, 100);
                }

                return;
            // Overlay case: it waits for the preview ImageView to have a height, then decodes the
            // item's photo, scales it to that height and draws the auto-edit geometry over it.
            case 4:
                OverlapDialog overlapDialog = (OverlapDialog)this.target;
                int regionIndex = 0;
                // A height of 0 means the preview has not been laid out yet, and drawing then
                // would give a zero-height bitmap, so the else branch retries after 100 ms.
                if(overlapDialog.previewImage.getHeight() > 0) {
                    String imagePath = ((BookImage)overlapDialog.item).path;
                    // The item is cast to BookImage for both path and rotation, so the dialog's
                    // item must be a BookImage or this line throws.
                    Bitmap bitmap = ImageUtils.decodeScaledBitmap(512, ((BookImage)overlapDialog.item).rotation, imagePath);
                    // Width over height of the decoded bitmap. For a 400 by 300 bitmap the ratio
                    // is about 1.333, so with a 600 pixel preview height the scaled bitmap becomes
                    // 800 by 600.
                    float aspectRatio = ((float)bitmap.getWidth()) / (((float)bitmap.getHeight()));
                    int viewHeight = overlapDialog.previewImage.getHeight();
                    // scale first holds the view height for sizing the bitmap, and is then reused
                    // as the rect-to-preview factor after the division below.
                    float scale = (((float)viewHeight));
                    bitmap = Bitmap.createScaledBitmap(bitmap, ((int)(aspectRatio * scale)), viewHeight, false);
                    // Dividing by autoEditRect.imageHeight maps rect coordinates onto the preview. With
                    // a view 600 high and a rect height of 1200, scale is 0.5, so a region at x =
                    // 100 is drawn at x = 50. A rect height of 0 makes scale infinite.
                    scale /= (((BookImage)overlapDialog.item).autoEditRect.imageHeight);
                    // Yellow 5 pixel outlines mark each entry in regions.
                    Paint regionPaint = new Paint();
                    regionPaint.setColor(Color.YELLOW);
                    regionPaint.setStyle(Paint.Style.STROKE);
                    regionPaint.setStrokeWidth(5f);
                    // A red 5 pixel outline marks the autoEditRect's own left, top, right and
                    // bottom.
                    Paint rectPaint = new Paint();
                    rectPaint.setColor(Color.RED);
                    rectPaint.setStyle(Paint.Style.STROKE);
                    rectPaint.setStrokeWidth(5f);
                    // The canvas draws directly into the scaled bitmap, so the outlines become
                    // part of the image that is set on the preview.
                    Canvas canvas = new Canvas(bitmap);
                    // With an empty regions list this loop draws nothing, and only the red
                    // bounding rectangle appears.
                    while(regionIndex < ((BookImage)overlapDialog.item).autoEditRect.regions.size()) {
                        ElementRegion region = (ElementRegion)((BookImage)overlapDialog.item).autoEditRect.regions.get(regionIndex);
                        canvas.drawRect(region.x * scale, region.y * scale, (region.x + region.width) * scale, (region.y + region.height) * scale, regionPaint);
                        ++regionIndex;
                    }

                    // The red rectangle is drawn after the regions, so it sits on top wherever
                    // they overlap; its edges use the same scale as the regions.
                    canvas.drawRect((((BookImage)overlapDialog.item).autoEditRect.left) * scale, (((BookImage)overlapDialog.item).autoEditRect.top) * scale, (((BookImage)overlapDialog.item).autoEditRect.right) * scale, (((BookImage)overlapDialog.item).autoEditRect.bottom) * scale, rectPaint);
                    // The bitmap is rebuilt on every message that finds a laid-out preview, so
                    // each redraw decodes the file again.
                    overlapDialog.previewImage.setImageBitmap(bitmap);
                }
                else {
                    ((ActivityMessageHandler)overlapDialog.handler).sendEmptyMessageDelayed(0, 100);
                }

                return;
            // Loading case for DicaBookLoadingDialog, identical in steps to kind 1.
            case 5:
                DicaBookLoadingDialog dicaBookLoadingDialog = (DicaBookLoadingDialog)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)dicaBookLoadingDialog.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(dicaBookLoadingDialog.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                dicaBookLoadingDialog.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Loading case for PhotoSlot, identical in steps to kind 1; the target must expose
            // findViewById, getContext and loadingHandler.
            case 6:
                PhotoSlot photoSlot = (PhotoSlot)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)photoSlot.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(photoSlot.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                photoSlot.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Loading case for gridView, identical in steps to kind 1.
            case 7:
                gridView gridViewDialog = (gridView)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)gridViewDialog.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(gridViewDialog.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                gridViewDialog.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Loading case for DicaBookImageLoadingDialog, identical in steps to kind 1.
            case 8:
                DicaBookImageLoadingDialog dicaBookImageLoadingDialog = (DicaBookImageLoadingDialog)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)dicaBookImageLoadingDialog.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(dicaBookImageLoadingDialog.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                dicaBookImageLoadingDialog.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Layout-wait case for the probook package's DicaBookDesignSelectActivity, which is a
            // different class from the dicabook one used by kind 3 despite the shared simple name.
            case 9:
                fenralix.app.dicabook.probook.DicaBookDesignSelectActivity proBookActivity = (fenralix.app.dicabook.probook.DicaBookDesignSelectActivity)this.target;
                if(proBookActivity.getWindowManager().getDefaultDisplay().getWidth() > 0) {
                    proBookActivity.layoutHandler.removeMessages(0);
                    // Uses argument 9 for the same task class started by kinds 2, 3, 14 and 20.
                    new AiroAdapterClickListener(proBookActivity, 9).execute(new Void[0]);
                }
                else {
                    proBookActivity.layoutHandler.sendEmptyMessageDelayed(0, 100);
                }

                return;
            // Loading case for ProBookLoadingDialog, identical in steps to kind 1.
            case 10:
                ProBookLoadingDialog proBookLoadingDialog = (ProBookLoadingDialog)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)proBookLoadingDialog.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(proBookLoadingDialog.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                proBookLoadingDialog.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Loading case for ProBookImageLoadingDialog, identical in steps to kind 1.
            case 11:
                ProBookImageLoadingDialog proBookImageLoadingDialog = (ProBookImageLoadingDialog)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)proBookImageLoadingDialog.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(proBookImageLoadingDialog.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                proBookImageLoadingDialog.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Loading case for ProBookProgressDialog, identical in steps to kind 1.
            case 12:
                ProBookProgressDialog proBookProgressDialog = (ProBookProgressDialog)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)proBookProgressDialog.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(proBookProgressDialog.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                proBookProgressDialog.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Loading case for DialogClickListener; it is used here like the other loading
            // targets, through findViewById, getContext and loadingHandler.
            case 13:
                DialogClickListener dialogClickListener = (DialogClickListener)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)dialogClickListener.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(dialogClickListener.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                dialogClickListener.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Layout-wait case for the simplebook package's DicaBookDesignSelectActivity, with
            // argument 15.
            case 14:
                fenralix.app.dicabook.simplebook.DicaBookDesignSelectActivity simpleBookActivity = (fenralix.app.dicabook.simplebook.DicaBookDesignSelectActivity)this.target;
                if(simpleBookActivity.getWindowManager().getDefaultDisplay().getWidth() > 0) {
                    simpleBookActivity.layoutHandler.removeMessages(0);
                    new AiroAdapterClickListener(simpleBookActivity, 15).execute(new Void[0]);
                }
                else {
                    simpleBookActivity.layoutHandler.sendEmptyMessageDelayed(0, 100);
                }

                return;
            // Loading case for SimpleBookLoadingDialog, identical in steps to kind 1.
            case 15:
                SimpleBookLoadingDialog simpleBookLoadingDialog = (SimpleBookLoadingDialog)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)simpleBookLoadingDialog.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(simpleBookLoadingDialog.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                simpleBookLoadingDialog.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Loading case for SimpleBookImageLoadingDialog, identical in steps to kind 1.
            case 16:
                SimpleBookImageLoadingDialog simpleBookImageLoadingDialog = (SimpleBookImageLoadingDialog)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)simpleBookImageLoadingDialog.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(simpleBookImageLoadingDialog.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                simpleBookImageLoadingDialog.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Loading case for SimpleBookProgressDialog, identical in steps to kind 1.
            case 17:
                SimpleBookProgressDialog simpleBookProgressDialog = (SimpleBookProgressDialog)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)simpleBookProgressDialog.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(simpleBookProgressDialog.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                simpleBookProgressDialog.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Loading case for SimpleBookDesignDialog, identical in steps to kind 1.
            case 18:
                SimpleBookDesignDialog simpleBookDesignDialog = (SimpleBookDesignDialog)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)simpleBookDesignDialog.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(simpleBookDesignDialog.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                simpleBookDesignDialog.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Cover case: it waits for coverView to have a measured height rather than polling the
            // display width.
            case 19:
                InstagramBookCoverActivity coverActivity = (InstagramBookCoverActivity)this.target;
                if(coverActivity.coverView.getHeight() > 0) {
                    // Writing the measured height back into the layout params fixes coverView at
                    // its current pixel height before the load task runs; for a measured height of
                    // 720 the params become 720.
                    LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams)coverActivity.coverView.getLayoutParams();
                    coverParams.height = coverActivity.coverView.getHeight();
                    coverActivity.coverView.setLayoutParams(coverParams);
                    coverActivity.layoutHandler.removeMessages(0);
                    // The task is built with true as its second argument and starts only after
                    // pending retries are removed, so it runs once per successful check.
                    new InstagramCoverLoadTask(coverActivity, true).execute(new Void[0]);
                }
                else {
                    coverActivity.layoutHandler.sendEmptyMessageDelayed(0, 100);
                }

                return;
            // Layout-wait case for KidsBookDesignSelectActivity, using argument 29 for the same
            // task class as kinds 2, 3, 9 and 14.
            case 20:
                KidsBookDesignSelectActivity kidsBookActivity = (KidsBookDesignSelectActivity)this.target;
                if(kidsBookActivity.getWindowManager().getDefaultDisplay().getWidth() > 0) {
                    kidsBookActivity.layoutHandler.removeMessages(0);
                    new AiroAdapterClickListener(kidsBookActivity, 29).execute(new Void[0]);
                }
                else {
                    kidsBookActivity.layoutHandler.sendEmptyMessageDelayed(0, 100);
                }

                return;
            // Sticker editor: it sizes editView from the space above a 90 dp margin and then
            // builds the stickers.
            case 21:
                LongStickerEditActivity stickerActivity = (LongStickerEditActivity)this.target;
                try {
                    // Both editView dimensions must be nonzero; otherwise the else branch retries
                    // after 100 ms through layoutHandler.
                    if((stickerActivity.editView.getWidth() > 0) && (stickerActivity.editView.getHeight() > 0)) {
                        // Available height is the container's height minus 90 dp converted to
                        // pixels; for a 1500 pixel container where 90 dp comes to 270 pixels, it
                        // is 1230.
                        int availableHeight = stickerActivity.findViewById(R.id.id_7f0a050a).getHeight() - ImageUtils.dpToPx(stickerActivity, 90f);
                        stickerActivity.editView.getWidth();
                        // The float round trip leaves the value unchanged, so the sticker height
                        // equals availableHeight.
                        int stickerHeight = (int)(float)availableHeight;
                        // Width follows the first entry in stickerPages: stickerHeight is divided
                        // by that item's height and then multiplied by its width, so the edit area
                        // keeps the first page's proportions. stickerPages must hold at least one
                        // item.
                        int stickerWidth = (int)(stickerHeight / ((LongStickerItem)LongStickerSelectImageActivity.stickerPages.get(0)).getHeight()
                                * ((LongStickerItem)LongStickerSelectImageActivity.stickerPages.get(0)).getWidth());
                        // editView's parent must use LinearLayout params for this cast to succeed.
                        LinearLayout.LayoutParams stickerParams = (LinearLayout.LayoutParams)stickerActivity.editView.getLayoutParams();
                        stickerParams.width = stickerWidth;
                        stickerParams.height = stickerHeight;
                        stickerActivity.editView.setLayoutParams(stickerParams);
                        // setupStickers runs only after the new size is applied, so it works with
                        // the resized editView.
                        LongStickerEditActivity.setupStickers(stickerActivity);
                    }
                    else {
                        // Unlike the display-width cases, this retry does not clear queued
                        // messages first.
                        stickerActivity.layoutHandler.sendEmptyMessageDelayed(0, 100);
                    }
                }
                catch(ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                return;
            // Sticker preview: it just calls refresh on the target, with no size check and no
            // rescheduling.
            case 22:
                ((LongStickerPreview)this.target).refresh();
                return;
            // Layout-wait case for MetalFrameDesignSelectActivity; it starts an ActivityHolder
            // task with argument 3 instead of the task class used by kinds 2 to 20.
            case 23:
                MetalFrameDesignSelectActivity metalFrameActivity = (MetalFrameDesignSelectActivity)this.target;
                if(metalFrameActivity.getWindowManager().getDefaultDisplay().getWidth() > 0) {
                    metalFrameActivity.layoutHandler.removeMessages(0);
                    // ActivityHolder is shared by kinds 23, 24, 25 and the default branch, each
                    // with its own second argument.
                    new ActivityHolder(metalFrameActivity, 3).execute(new Void[0]);
                }
                else {
                    metalFrameActivity.layoutHandler.sendEmptyMessageDelayed(0, 100);
                }

                return;
            // Layout-wait case for MugCupDesignSelectActivity, with ActivityHolder argument 7.
            case 24:
                MugCupDesignSelectActivity mugCupActivity = (MugCupDesignSelectActivity)this.target;
                if(mugCupActivity.getWindowManager().getDefaultDisplay().getWidth() > 0) {
                    mugCupActivity.layoutHandler.removeMessages(0);
                    new ActivityHolder(mugCupActivity, 7).execute(new Void[0]);
                }
                else {
                    mugCupActivity.layoutHandler.sendEmptyMessageDelayed(0, 100);
                }

                return;
            // Layout-wait case for CalendarDesignSelectActivity, with ActivityHolder argument 12.
            case 25:
                CalendarDesignSelectActivity calendarActivity = (CalendarDesignSelectActivity)this.target;
                if(calendarActivity.getWindowManager().getDefaultDisplay().getWidth() > 0) {
                    calendarActivity.layoutHandler.removeMessages(0);
                    new ActivityHolder(calendarActivity, 12).execute(new Void[0]);
                }
                else {
                    calendarActivity.layoutHandler.sendEmptyMessageDelayed(0, 100);
                }

                return;
            case 26:
                // Kind 26 repeats the kind 4 overlay drawing for a calendar item. It keeps the
                // same colours, the same 512 decode bound and the same division by
                // autoEditRect.imageHeight.
                CalendarOverlapDialog calendarOverlapDialog = (CalendarOverlapDialog)this.target;
                // The loop counter starts at 0 before the height check, as in kind 4, and is used
                // only inside the drawing branch.
                int calendarRegionIndex = 0;
                // As in kind 4, a zero preview height means the layout is not ready, so the else
                // branch retries after 100 ms.
                if(calendarOverlapDialog.previewImage.getHeight() > 0) {
                    String calendarImagePath = calendarOverlapDialog.item.path;
                    Bitmap calendarBitmap = ImageUtils.decodeScaledBitmap(512, calendarOverlapDialog.item.rotation, calendarImagePath);
                    float calendarAspectRatio = ((float)calendarBitmap.getWidth()) / (((float)calendarBitmap.getHeight()));
                    int calendarViewHeight = calendarOverlapDialog.previewImage.getHeight();
                    float calendarScale = (((float)calendarViewHeight));
                    calendarBitmap = Bitmap.createScaledBitmap(calendarBitmap, ((int)(calendarAspectRatio * calendarScale)), calendarViewHeight, false);
                    // The item is cast to CalendarItem2 here and in the loop, while path, rotation
                    // and the loop bound are read through the field's declared type.
                    calendarScale /= (((CalendarItem2)calendarOverlapDialog.item).autoEditRect.imageHeight);
                    Paint calendarRegionPaint = new Paint();
                    calendarRegionPaint.setColor(Color.YELLOW);
                    calendarRegionPaint.setStyle(Paint.Style.STROKE);
                    calendarRegionPaint.setStrokeWidth(5f);
                    Paint calendarRectPaint = new Paint();
                    calendarRectPaint.setColor(Color.RED);
                    calendarRectPaint.setStyle(Paint.Style.STROKE);
                    calendarRectPaint.setStrokeWidth(5f);
                    Canvas calendarCanvas = new Canvas(calendarBitmap);
                    // One yellow outline is drawn per region, and the red rectangle after the loop
                    // lands on top.
                    while(calendarRegionIndex < calendarOverlapDialog.item.autoEditRect.regions.size()) {
                        ElementRegion calendarRegion = (ElementRegion)((CalendarItem2)calendarOverlapDialog.item).autoEditRect.regions.get(calendarRegionIndex);
                        calendarCanvas.drawRect(calendarRegion.x * calendarScale, calendarRegion.y * calendarScale, (calendarRegion.x + calendarRegion.width) * calendarScale, (calendarRegion.y + calendarRegion.height) * calendarScale, calendarRegionPaint);
                        ++calendarRegionIndex;
                    }

                    calendarCanvas.drawRect((((CalendarItem2)calendarOverlapDialog.item).autoEditRect.left) * calendarScale, (((CalendarItem2)calendarOverlapDialog.item).autoEditRect.top) * calendarScale, (((CalendarItem2)calendarOverlapDialog.item).autoEditRect.right) * calendarScale, (((CalendarItem2)calendarOverlapDialog.item).autoEditRect.bottom) * calendarScale, calendarRectPaint);
                    calendarOverlapDialog.previewImage.setImageBitmap(calendarBitmap);
                }
                else {
                    // The retry goes through the dialog's own handler field with no cast, unlike
                    // kind 4.
                    calendarOverlapDialog.handler.sendEmptyMessageDelayed(0, 100);
                }

                return;
            // Loading case for SingleChoiceListener; it is used like the other loading targets,
            // through findViewById, getContext and loadingHandler.
            case 27:
                SingleChoiceListener singleChoiceListener = (SingleChoiceListener)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)singleChoiceListener.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(singleChoiceListener.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                singleChoiceListener.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Loading case for PermissionCallback, identical in steps to kind 1.
            case 28:
                PermissionCallback permissionCallback = (PermissionCallback)this.target;
                try {
                    LoadingViewTarget loadingTarget = new LoadingViewTarget((ImageView)permissionCallback.findViewById(R.id.id_7f0a042c), 1);
                    com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(permissionCallback.getContext()).asDrawable();
                    request.into(loadingTarget);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                Log.e("LoadingImageHandler", "Cur Image index = 0");
                permissionCallback.loadingHandler.sendEmptyMessageDelayed(0, 100);
                return;
            // Catches every kind not listed above, not only the one meant for
            // CalendarS8_DesignSelectActivity; any such kind with a different target throws
            // ClassCastException on the cast below.
            default:
                CalendarS8_DesignSelectActivity calendarS8Activity = (CalendarS8_DesignSelectActivity)this.target;
                if(calendarS8Activity.getWindowManager().getDefaultDisplay().getWidth() > 0) {
                    calendarS8Activity.layoutHandler.removeMessages(0);
                    // Starts ActivityHolder with argument 18 once the display reports a nonzero
                    // width, after clearing queued retries the same way as the other layout-wait
                    // cases.
                    new ActivityHolder(calendarS8Activity, 18).execute(new Void[0]);
                }
                else {
                    calendarS8Activity.layoutHandler.sendEmptyMessageDelayed(0, 100);
                }

                return;
        }
    }
}
