/*
 * Dispatches one click to one of many screen or dialog actions, chosen by the integer actionType
 * fixed at construction. In onClick, the target object is cast to the type that the chosen case
 * expects. The caller must therefore pair each actionType with a target of exactly that type, or
 * the click throws ClassCastException. Most cases act as a back press on a product-making or
 * design-update activity. The rest dismiss a dialog, open a settings screen, or hand the cart off
 * to a web view.
 */
package app.upload;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.content.ImageUtils;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.SNSSettingActivity;
import fenralix.app.WebViewActivity;
import fenralix.app.apparel.ApparelItem;
import fenralix.app.apparel.ApparelMakeProductActivity;
import fenralix.app.canvas.CanvasFrameMakeProductActivity;
import fenralix.app.dicabook.DicaBookDesignUpdateActivity;
import fenralix.app.longsticker.LongStickerDesignUpdateActivity;
import fenralix.app.longsticker.LongStickerMakeProductActivity;
import fenralix.app.magnet.MagnetDesignUpdateActivity;
import fenralix.app.magnet.MagnetMakeProductActivity;
import fenralix.app.newcalendar.CalendarDesignUpdateActivity;
import fenralix.app.newcalendar.CalendarMakeProductActivity;
import fenralix.app.newcalendar.CalendarMakeProductLandscapeActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_DesignUpdateActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_MakeProductActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_MakeProductLandscapeActivity;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.newphotobook.IxriTraDesignUpdateActivity;
import fenralix.app.newphotobook.IxriTraMakeProductActivity;
import fenralix.app.newphotoframe.PhotoFrameMakeProductActivity;
import fenralix.app.olddicabook.DicaBookMakeProductActivity;
import fenralix.app.sticker.StickerBook;

/**
 * One class serves many buttons: each instance carries its own action code and target, both final,
 * so an instance does the same thing on every click.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick and is set once. The constructor does no range check,
     * so an unknown code silently selects the default branch.
     */
    public final int actionType;
    /**
     * Held as Object and cast per case, so the compiler cannot check that it matches actionType. A
     * mismatch fails only when the view is clicked.
     */
    public final Object target;

    /**
     * actionType picks the case in onClick. Any value not 0 through 28 (6 to 9 are the Material
     * library cases in ActionClickListenerLibraryCases) falls to the default case, which expects a
     * PhotoFrameMakeProductActivity target.
     */
    public ActionClickListener(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The clicked View v is not read by any case; all needed context comes from target.
        switch (actionType) {
            // Cases 0 and 1 close the dialog the button belongs to.
            case 0 -> ((PopupDialog) target).dismiss();
            case 1 -> ((NoticeDialog) target).dismiss();
            // This case and cases 3, 4, 11 to 28 and the default share one pattern. Each casts
            // target to one specific activity and routes the click through its onBackPressed, so
            // whatever that activity does on the system back key also runs here.
            case 2 -> {
                StickerBook stickerBook = MagnetDesignUpdateActivity.stickerBook;
                ((MagnetDesignUpdateActivity) target).onBackPressed();
            }
            case 3 -> {
                StickerBook stickerBook = MagnetMakeProductActivity.stickerBook;
                ((MagnetMakeProductActivity) target).onBackPressed();
            }
            case 4 -> {
                int mode = fenralix.app.olddicabook.DicaBookMakeProductActivity.mode;
                ((DicaBookMakeProductActivity) target).onBackPressed();
            }
            // The TextView's own context serves both as the launch context and for the Intent, so
            // the settings screen opens on top of whatever activity hosts that text view. No
            // extras are passed.
            case 5 -> {
                ((TextView) target).getContext().startActivity(new Intent(((TextView) target).getContext(), SNSSettingActivity.class));
            }
            // Cases 6 to 9 (Material library internals) stand in ActionClickListenerLibraryCases.
            case 10 -> {
                int mode = CartActivity.mode;
                // Builds the web view launch with the cart screen as its context.
                Intent intent = new Intent(((CartActivity) target), WebViewActivity.class);
                // The extras are keyed IS_HIDE_NAV and URL, and these keys must match what
                // WebViewActivity reads.
                intent.putExtra("IS_HIDE_NAV", true);
                // The page address ends with the value from ImageUtils.getUserNo, read with the
                // cart's base context, so the opened page is tied to that user number.
                intent.putExtra("URL", "https://m.shop.example/service/multi_delivery/shopping_basket_share_pop.asp?user_no=" + ImageUtils.getUserNo(((CartActivity) target).getBaseContext()));
                ((CartActivity) target).startActivity(intent);
                ((CartActivity) target).finish();
            }
            case 11 -> {
                ApparelItem apparelItem = ApparelMakeProductActivity.apparelItem;
                ((ApparelMakeProductActivity) target).onBackPressed();
            }
            case 12 -> {
                PrintItem printItem = CanvasFrameMakeProductActivity.printItem;
                ((CanvasFrameMakeProductActivity) target).onBackPressed();
            }
            case 13 -> {
                int mode = DicaBookDesignUpdateActivity.mode;
                ((DicaBookDesignUpdateActivity) target).onBackPressed();
            }
            case 14 -> {
                int mode = fenralix.app.dicabook.DicaBookMakeProductActivity.mode;
                ((fenralix.app.dicabook.DicaBookMakeProductActivity) target).onBackPressed();
            }
            case 15 -> {
                int mode = fenralix.app.dicabook.probook.DicaBookDesignUpdateActivity.mode;
                ((fenralix.app.dicabook.probook.DicaBookDesignUpdateActivity) target).onBackPressed();
            }
            case 16 -> {
                int mode = fenralix.app.dicabook.probook.DicaBookMakeProductActivity.mode;
                ((fenralix.app.dicabook.probook.DicaBookMakeProductActivity) target).onBackPressed();
            }
            case 17 -> {
                int mode = fenralix.app.dicabook.simplebook.DicaBookDesignUpdateActivity.mode;
                ((fenralix.app.dicabook.simplebook.DicaBookDesignUpdateActivity) target).onBackPressed();
            }
            case 18 -> {
                int mode = fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity.mode;
                ((fenralix.app.dicabook.simplebook.DicaBookMakeProductActivity) target).onBackPressed();
            }
            case 19 -> {
                int mode = LongStickerDesignUpdateActivity.mode;
                ((LongStickerDesignUpdateActivity) target).onBackPressed();
            }
            case 20 -> {
                PrintItem printItem2 = LongStickerMakeProductActivity.printItem;
                ((LongStickerMakeProductActivity) target).onBackPressed();
            }
            case 21 -> {
                int mode = CalendarDesignUpdateActivity.mode;
                ((CalendarDesignUpdateActivity) target).onBackPressed();
            }
            case 22 -> {
                int mode = CalendarMakeProductActivity.mode;
                ((CalendarMakeProductActivity) target).onBackPressed();
            }
            case 23 -> {
                int mode = CalendarMakeProductLandscapeActivity.mode;
                ((CalendarMakeProductLandscapeActivity) target).onBackPressed();
            }
            case 24 -> {
                int mode = CalendarS8_DesignUpdateActivity.mode;
                ((CalendarS8_DesignUpdateActivity) target).onBackPressed();
            }
            case 25 -> {
                int mode = CalendarS8_MakeProductActivity.mode;
                ((CalendarS8_MakeProductActivity) target).onBackPressed();
            }
            case 26 -> {
                int mode = CalendarS8_MakeProductLandscapeActivity.mode;
                ((CalendarS8_MakeProductLandscapeActivity) target).onBackPressed();
            }
            case 27 -> {
                IxriTra ixriTra = IxriTraDesignUpdateActivity.ixriTra;
                ((IxriTraDesignUpdateActivity) target).onBackPressed();
            }
            case 28 -> {
                IxriTra ixriTra2 = IxriTraMakeProductActivity.ixriTra;
                ((IxriTraMakeProductActivity) target).onBackPressed();
            }
            // Reached by every actionType that has no case above, including negatives and values
            // above 28, so all of these need a PhotoFrameMakeProductActivity target.
            default -> {
                PrintItem printItem3 = PhotoFrameMakeProductActivity.printItem;
                ((PhotoFrameMakeProductActivity) target).onBackPressed();
            }
        }
    }
}
