/*
 * Reacts to the closing of photo-list, overlap-warning and upload dialogs from the book, calendar
 * and cart screens, with the constructor's action code choosing the branch. Each branch casts
 * owner, payload and extra to the types its caller passed, so a caller's code and arguments must
 * match or the cast throws a ClassCastException. The design branches change the current page only
 * when the dialog reports confirmation. The cart branches remove some items from the local cart
 * database and then open the payment screen with an order URL or reload the cart. Another branch
 * opens the cart from the home screen.
 */
package app.dialog;

import app.model.Order;
import app.model.PrintItem;

import upload.SourcePhotoList;
import app.upload.UploadDialog;
import app.upload.OverlapWarningDialog;

import app.ixritra.db.CartStore;

import app.content.ImageUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Vector;

import helpers.FileDownloader;

import runnable.DelayedRunnable;

import fenralix.app.CartActivity;
import fenralix.app.CartDismissListener;
import fenralix.app.MainHomeActivity;
import fenralix.app.PaymentActivity;
import fenralix.app.R;
import fenralix.app.newcalendar.CalendarEditActivity;
import fenralix.app.newcalendar.CalendarEditLandscapeActivity;
import fenralix.app.newcalendar.CalendarPage;
import fenralix.app.newcalendar.CalendarItem2;
import fenralix.app.newcalendar.CalendarEditHolder;
import fenralix.app.newcalendar.CalendarEditLandscapeTask;
import fenralix.app.newphotobook.IxriTraEditActivity;
import fenralix.app.olddicabook.DicaBookEditActivity;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.DicaBookEditHolder;
import fenralix.app.fourcut.DialogDismissListener;

/**
 * The three Object fields let one listener serve every caller; their meaning depends on action,
 * e.g. for action 0 they hold the DicaBookDismissListener, the DesignInfo and the BackgroundItem.
 */
public final class DismissActionListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    /**
     * The action code is the last argument, after owner, payload and extra; callers pass design as
     * payload and background as extra.
     */
    public DismissActionListener(Object owner, Object payload, Object extra, int action) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Every case ends in its own return, so no branch falls through into the next.
        switch (action) {
            case 0:
                {
                    SourcePhotoList dlg = (SourcePhotoList) dialog;
                    // The undersized-photo list reports in confirmed whether the user accepted; if
                    // not, the page keeps its old design.
                    if (dlg.confirmed) {
                        DicaBookEditActivity activity = ((DicaBookDismissListener) owner).activity;
                        BackgroundItem bg = (BackgroundItem) extra;
                        DesignInfo design = (DesignInfo) payload;
                        activity.applyBookItem(design, bg, activity.currentPage);
                    }
                    return;
                }
            case 1: {
                // In this branch payload is the order being paid and extra is the open cart store,
                // which this branch closes once the cleanup is done.
                Order order = (Order) payload;
                CartStore cds = (CartStore) extra;
                try {
                    // HTML5 상품 장바구니에서 삭제
                    for (int i = 0; i < order.items.size(); i++) {
                        PrintItem cr = (PrintItem) order.items.get(i);
                        // An item is removed from CART_INFO when its product code contains "html5"
                        // or its product type is 36, and its nameLine1 is used as the basket_no
                        // key.
                        if ((cr.productCode != null && cr.productCode.contains("html5")) || cr.productType == 36) {
                            String query = "SELECT * FROM CART_INFO WHERE basket_no = ?";
                            String[] args = new String[] { String.valueOf(cr.nameLine1) };
                            Cursor c = cds.database.rawQuery(query, args);
                            // The query only tests whether a row exists; the cursor is closed on
                            // both paths and the delete runs only when a matching row was found.
                            if (c != null && c.getCount() > 0) {
                                c.moveToFirst();
                                c.close();
                                query = "basket_no = ?";
                                cds.database.delete("CART_INFO", query, args);
                            } else
                                c.close();
                        }
                    }
                } catch (Exception e) {
                    // A failure during the cleanup is rethrown unchecked, which ends onDismiss
                    // before the store is closed or the upload result is read.
                    throw new RuntimeException(e);
                }

                // The store is closed before the upload dialog is examined, so neither path below
                // touches the database.
                cds.close();
                UploadDialog updg = (UploadDialog) dialog;
                CartActivity activity = ((CartDismissListener) owner).activity;
                // When the upload dialog reports started, the cart hands over to the payment
                // screen and closes; otherwise it stays open and is reloaded.
                if (updg.started) {
                    // 결제하스기
                    ImageUtils.saveValue(activity, "settlement_discount_price", activity.discountAmounts);
                    ImageUtils.saveValue(activity, "settlement_discount_info", activity.discountInfo);
                    ImageUtils.saveValue(activity, "settlement_delivery_price", activity.discountCode);
                    ImageUtils.saveValue(activity, "settlement_delivery_info", activity.discountParam);
                    Intent intent = new Intent(activity, PaymentActivity.class);
                    ImageUtils.preparePayment(activity);
                    String _url = "https://app100.ixritra.example//service_s7/payment/order_payment.v1.asp?basket_no=";
                    // The loop walks the upload dialog's own order and passes each item's
                    // nameLine1 together with "," into the URL string.
                    for (int i = 0; i < updg.order.items.size(); i++) {
                        PrintItem item = (PrintItem) updg.order.items.get(i);
                        _url = androidx.concurrent.futures.a_2.m(googleSourceType.UrlBuilder.builder(_url), item.nameLine1, ",");
                    }
                    _url = googleRequest.CursorValues.trimEnd(1, 0, _url);
                    SharedPreferences setting = activity.getSharedPreferences("fenralix_photo", Activity.MODE_PRIVATE);
                    // The user id and the SNS fields are read from the "fenralix_photo" preferences
                    // with an empty default, so each parameter is always present even when no
                    // value is stored.
                    _url = com.google.android.gms.internal.ads.c_2.m(setting, "autologin_userid", "", googleSourceType.UrlBuilder.builder(_url, "&user_id="));
                    _url = com.google.android.gms.internal.ads.c_2.m(setting, "user_sns_site", "", googleSourceType.UrlBuilder.builder(_url, "&sns_site="));
                    _url = com.google.android.gms.internal.ads.c_2.m(setting, "user_sns_id", "", googleSourceType.UrlBuilder.builder(_url, "&sns_id="));
                    _url = com.google.android.gms.internal.ads.c_2.m(setting, "user_sns_key", "", googleSourceType.UrlBuilder.builder(_url, "&sns_key="));
                    // The payment screen receives the finished URL, a flag saying it was opened
                    // from the cart and the current state of the multi-delivery checkbox.
                    intent.putExtra("loadUrl", _url);
                    intent.putExtra("isFromCart", true);
                    intent.putExtra("isMultiShipping", activity.multiDeliveryCheck.isChecked());
                    ((CheckBox) activity.findViewById(R.id.checkAll)).setChecked(false);
                    activity.startActivity(intent);
                    // The order reaches the payment screen through the static pendingOrder field
                    // rather than the intent; it is the payload order, not the upload dialog's
                    // order.
                    PaymentActivity.pendingOrder = order;
                    // Passing 0 for both animations turns off the transition, and finish takes the
                    // cart screen off the back stack.
                    activity.overridePendingTransition(0, 0);
                    activity.finish();
                } else {
                    // If the upload finished without reaching payment, the dialog's current item
                    // is passed to a DelayedRunnable posted 500 ms later on a Handler for the
                    // current thread.
                    if (updg.finished) {
                        PrintItem item = updg.currentItem;
                        new Handler().postDelayed(new DelayedRunnable(24, this, item), 500);
                    }
                    // Multi-delivery chooses the reload path, reloadCart when checked and
                    // reloadCartFromServer otherwise; the select-all box is cleared on both paths.
                    if (activity.multiDeliveryCheck.isChecked())
                        activity.reloadCart();
                    else {
                        activity.reloadCartFromServer();
                    }
                    ((CheckBox) activity.findViewById(R.id.checkAll)).setChecked(false);
                }
                return;
            }
            case 2: {
                // Here owner is the home screen, payload the cart store and extra the cart item;
                // the item is deleted only when the upload reports started, but the cart screen
                // opens either way.
                UploadDialog updg = (UploadDialog) dialog;
                if (updg.started) {
                    CartStore cds = (CartStore) payload;
                    cds.deleteCartItem((PrintItem) extra);
                }

                MainHomeActivity parent = (MainHomeActivity) owner;
                Intent intent = new Intent(parent, CartActivity.class);
                parent.startActivity(intent);
                // The store is closed only after the cart screen has been launched, and it is
                // closed on both paths.
                parent.overridePendingTransition(0, 0);
                ((CartStore) payload).close();
                return;
            }
            // Cases 3 to 5 do the same as case 0, but for the newer book editor reached through
            // DicaBookEditHolder.
            case 3:
                {
                    OverlapWarningDialog dlg = (OverlapWarningDialog) dialog;
                    if (dlg.confirmed) {
                        fenralix.app.dicabook.DicaBookEditActivity activity = ((DicaBookEditHolder) owner).activity;
                        BackgroundItem bg = (BackgroundItem) extra;
                        DesignInfo design = (DesignInfo) payload;
                        activity.applyBookItem(design, bg, activity.currentPage);
                    }
                    return;
                }

            case 4:
                {
                    OverlapWarningDialog dlg = (OverlapWarningDialog) dialog;
                    if (dlg.confirmed) {
                        fenralix.app.dicabook.DicaBookEditActivity activity = ((DicaBookEditHolder) owner).activity;
                        BackgroundItem bg = (BackgroundItem) extra;
                        DesignInfo design = (DesignInfo) payload;
                        activity.applyBookItem(design, bg, activity.currentPage);
                    }
                    return;
                }

            case 5:
                {
                    OverlapWarningDialog dlg = (OverlapWarningDialog) dialog;
                    if (dlg.confirmed) {
                        fenralix.app.dicabook.DicaBookEditActivity activity = ((DicaBookEditHolder) owner).activity;
                        BackgroundItem bg = (BackgroundItem) extra;
                        DesignInfo design = (DesignInfo) payload;
                        activity.applyBookItem(design, bg, activity.currentPage);
                    }
                    return;
                }

            // Cases 6 to 9 keep the current page's photos, set its new design and background, put
            // the photos back and then run the edit task.
            case 6:
                {
                    // Here owner is a CalendarEditHolder, while payload and extra are the design
                    // and background as strings.
                    SourcePhotoList dlg = (SourcePhotoList) dialog;
                    if (dlg.confirmed) {
                        ArrayList<CalendarItem2> photoPaths = FileDownloader.newList();
                        Vector<CalendarPage> photoPath = CalendarEditActivity.pages;
                        CalendarEditActivity activity = ((CalendarEditHolder) owner).activity;
                        // The photos are copied before the design changes, because setting the
                        // design may replace the page's photo list.
                        for (CalendarItem2 s : (ArrayList<CalendarItem2>) photoPath.get(activity.currentPage).images) {
                            photoPaths.add(s);
                        }
                        ((CalendarPage) CalendarEditActivity.pages.get(activity.currentPage)).setDesign((String) payload);
                        ((CalendarPage) CalendarEditActivity.pages.get(activity.currentPage)).setBackground((String) extra);
                        // The photos are put back only after the new design and background are
                        // set, and then a new edit task is run on the same activity with the
                        // argument 2.
                        activity.applyPhotos(photoPaths, activity.currentPage);
                        (new CalendarEditHolder(activity, 2)).execute();
                    }
                    return;
                }

            case 7:
                {
                    SourcePhotoList dlg = (SourcePhotoList) dialog;
                    // Unlike cases 6, 8 and 9, this branch clears the page's modified flag before
                    // the new design is set.
                    if (dlg.confirmed) {
                        ArrayList<CalendarItem2> photoPaths = FileDownloader.newList();
                        Vector<CalendarPage> photoPath = CalendarEditActivity.pages;
                        CalendarEditActivity activity = ((CalendarEditHolder) owner).activity;
                        for (CalendarItem2 s : (ArrayList<CalendarItem2>) photoPath.get(activity.currentPage).images) {
                            photoPaths.add(s);
                        }
                        ((CalendarPage) CalendarEditActivity.pages.get(activity.currentPage)).modified = false;
                        ((CalendarPage) CalendarEditActivity.pages.get(activity.currentPage)).setDesign((String) payload);
                        ((CalendarPage) CalendarEditActivity.pages.get(activity.currentPage)).setBackground((String) extra);
                        activity.applyPhotos(photoPaths, activity.currentPage);
                        (new CalendarEditHolder(activity, 2)).execute();
                    }
                    return;
                }

            case 8:
                {
                    SourcePhotoList dlg = (SourcePhotoList) dialog;
                    if (dlg.confirmed) {
                        ArrayList<CalendarItem2> photoPaths = FileDownloader.newList();
                        Vector<CalendarPage> photoPath = CalendarEditActivity.pages;
                        CalendarEditActivity activity = ((CalendarEditHolder) owner).activity;
                        for (CalendarItem2 s : (ArrayList<CalendarItem2>) photoPath.get(activity.currentPage).images) {
                            photoPaths.add(s);
                        }
                        ((CalendarPage) CalendarEditActivity.pages.get(activity.currentPage)).setDesign((String) payload);
                        ((CalendarPage) CalendarEditActivity.pages.get(activity.currentPage)).setBackground((String) extra);
                        activity.applyPhotos(photoPaths, activity.currentPage);
                        (new CalendarEditHolder(activity, 2)).execute();
                    }
                    return;
                }

            case 9:
                {
                    SourcePhotoList dlg = (SourcePhotoList) dialog;
                    if (dlg.confirmed) {
                        ArrayList<CalendarItem2> photoPaths = FileDownloader.newList();
                        Vector<CalendarPage> photoPath = CalendarEditActivity.pages;
                        CalendarEditActivity activity = ((CalendarEditHolder) owner).activity;
                        for (CalendarItem2 s : (ArrayList<CalendarItem2>) photoPath.get(activity.currentPage).images) {
                            photoPaths.add(s);
                        }
                        ((CalendarPage) CalendarEditActivity.pages.get(activity.currentPage)).setDesign((String) payload);
                        ((CalendarPage) CalendarEditActivity.pages.get(activity.currentPage)).setBackground((String) extra);
                        activity.applyPhotos(photoPaths, activity.currentPage);
                        (new CalendarEditHolder(activity, 2)).execute();
                    }
                    return;
                }

            // Cases 10 to 12 repeat the calendar steps for the landscape editor, using its own
            // static page list and confirming through an overlap warning dialog; cases 11 and 12
            // also clear the modified flag.
            case 10:
                {
                    OverlapWarningDialog dlg = (OverlapWarningDialog) dialog;
                    if (dlg.confirmed) {
                        ArrayList<CalendarItem2> photoPaths = FileDownloader.newList();
                        Vector<CalendarPage> photoPath = CalendarEditLandscapeActivity.pages;
                        // The owner here is the landscape task itself, and its activity is the
                        // editor whose current page is changed.
                        CalendarEditLandscapeActivity activity = ((CalendarEditLandscapeTask) owner).activity;
                        for (CalendarItem2 s : (ArrayList<CalendarItem2>) photoPath.get(activity.currentPage).images) {
                            photoPaths.add(s);
                        }
                        ((CalendarPage) CalendarEditLandscapeActivity.pages.get(activity.currentPage)).setDesign(
                                (String) payload);
                        ((CalendarPage) CalendarEditLandscapeActivity.pages.get(activity.currentPage)).setBackground(
                                (String) extra);
                        // After the photos are restored, a new landscape task is started with the
                        // same activity and the argument 2.
                        activity.applyPhotos(photoPaths, activity.currentPage);
                        (new CalendarEditLandscapeTask(activity, 2)).execute();
                    }
                    return;
                }

            case 11:
                {
                    OverlapWarningDialog dlg = (OverlapWarningDialog) dialog;
                    if (dlg.confirmed) {
                        ArrayList<CalendarItem2> photoPaths = FileDownloader.newList();
                        Vector<CalendarPage> photoPath = CalendarEditLandscapeActivity.pages;
                        CalendarEditLandscapeActivity activity = ((CalendarEditLandscapeTask) owner).activity;
                        for (CalendarItem2 s : (ArrayList<CalendarItem2>) photoPath.get(activity.currentPage).images) {
                            photoPaths.add(s);
                        }
                        ((CalendarPage) CalendarEditLandscapeActivity.pages.get(activity.currentPage)).modified = false;
                        ((CalendarPage) CalendarEditLandscapeActivity.pages.get(activity.currentPage)).setDesign(
                                (String) payload);
                        ((CalendarPage) CalendarEditLandscapeActivity.pages.get(activity.currentPage)).setBackground(
                                (String) extra);
                        activity.applyPhotos(photoPaths, activity.currentPage);
                        (new CalendarEditLandscapeTask(activity, 2)).execute();
                    }
                    return;
                }

            case 12:
                {
                    OverlapWarningDialog dlg = (OverlapWarningDialog) dialog;
                    if (dlg.confirmed) {
                        ArrayList<CalendarItem2> photoPaths = FileDownloader.newList();
                        Vector<CalendarPage> photoPath = CalendarEditLandscapeActivity.pages;
                        CalendarEditLandscapeActivity activity = ((CalendarEditLandscapeTask) owner).activity;
                        for (CalendarItem2 s : (ArrayList<CalendarItem2>) photoPath.get(activity.currentPage).images) {
                            photoPaths.add(s);
                        }
                        ((CalendarPage) CalendarEditLandscapeActivity.pages.get(activity.currentPage)).modified = false;
                        ((CalendarPage) CalendarEditLandscapeActivity.pages.get(activity.currentPage)).setDesign(
                                (String) payload);
                        ((CalendarPage) CalendarEditLandscapeActivity.pages.get(activity.currentPage)).setBackground(
                                (String) extra);
                        activity.applyPhotos(photoPaths, activity.currentPage);
                        (new CalendarEditLandscapeTask(activity, 2)).execute();
                    }
                    return;
                }

            // Any action code not listed above, including negative ones, lands here; owner must
            // then be a DialogDismissListener whose activity is an IxriTraEditActivity.
            default:
                {
                    OverlapWarningDialog dlg = (OverlapWarningDialog) dialog;
                    if (dlg.confirmed) {
                        IxriTraEditActivity activity = (IxriTraEditActivity) ((DialogDismissListener) owner).activity;
                        BackgroundItem bg = (BackgroundItem) extra;
                        DesignInfo design = (DesignInfo) payload;
                        // The page index is read when the dialog closes, so the design goes to
                        // whichever page is current at that moment.
                        int p = activity.currentPage;
                        activity.applyBookItem(design, bg, p);
                    }
                    return;
                }
        }
    }
}
