/*
 * Builds one of two popups, chosen by constructor. The four-argument constructor gives the
 * calendar edit popup (mode 0), with three or four buttons handled by PopupButtonListener; the
 * one-argument constructor gives a two-page print guide shown in a ViewFlipper (mode 1). The
 * callbackTarget field is reused: in mode 0 it holds the CalendarEditActivity, and in the guide
 * onCreate replaces it with the flipper.
 */
package fenralix.app.newcalendar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import fenralix.app.R;
import fenralix.app.photoprint.DialogButtonListener;
import fenralix.app.photoprint.PrintSettingActivity;
import utils.FlipperTouchListener;
import app.content.ImageUtils;

public final class CalendarPopupDialog extends Dialog {
  public Context context;
  public int popupType;
  public KeyEvent.Callback callbackTarget;
  /**
   * Fixed by the constructor: 0 for the edit popup, 1 for the guide, which onCreate handles in its
   * default branch.
   */
  public final int mode;
  public View.OnTouchListener touchListener;
  /** mode 0: 창을 연 가로 달력 편집 화면 */
  public CalendarEditLandscapeActivity landscapeActivity;
  /** mode 0: 누른 단추 (0~3, 누르지 않고 닫히면 -1) */
  public int selectedButton = -1;

  public CalendarPopupDialog(Context context) {
    super(context);
    this.mode = 1;
  }

  public CalendarPopupDialog(Context context, CalendarEditActivity editActivity, CalendarEditLandscapeActivity landscapeActivity, int popupType) {
    super(context);
    this.mode = 0;
    this.context = context;
    this.callbackTarget = editActivity;
    this.landscapeActivity = landscapeActivity;
    this.popupType = popupType;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    switch (this.mode) {
      case 0:
         super.onCreate(savedInstanceState);
         // Android requires requestWindowFeature to come before setContentView; the transparent
         // window background leaves only the layout's drawn area visible.
         this.requestWindowFeature(Window.FEATURE_NO_TITLE);
         this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         this.setContentView(R.layout.dialog_calendar_edit_popup);
         // Either screen may be null; the move and resize flags are cleared on whichever screens
         // are set.
         CalendarEditActivity editActivity = (CalendarEditActivity) this.callbackTarget;
         if (editActivity != null) {
            editActivity.isMoving = false;
            editActivity.isResizing = false;
         }

         CalendarEditLandscapeActivity landscapeActivity = this.landscapeActivity;
         if (landscapeActivity != null) {
            landscapeActivity.isMoving = false;
            landscapeActivity.isResizing = false;
         }

         // Type 0 shows the title and the fourth button; any other type hides the fourth button
         // and leaves the title as the layout sets it.
         if (this.popupType == 0) {
            this.findViewById(R.id.calendar_popup_title).setVisibility(View.VISIBLE);
            this.findViewById(R.id.calendar_popup_button4).setVisibility(View.VISIBLE);
         } else {
            this.findViewById(R.id.calendar_popup_button4).setVisibility(View.GONE);
         }

         // Buttons are numbered 0 to 3 in layout order, matching the range documented on
         // selectedButton.
         this.findViewById(R.id.calendar_popup_button1).setOnClickListener(new PopupButtonListener(this, 0));
         this.findViewById(R.id.calendar_popup_button2).setOnClickListener(new PopupButtonListener(this, 1));
         this.findViewById(R.id.calendar_popup_button3).setOnClickListener(new PopupButtonListener(this, 2));
         this.findViewById(R.id.calendar_popup_button4).setOnClickListener(new PopupButtonListener(this, 3));
         break;
      default:
         super.onCreate(savedInstanceState);
         this.requestWindowFeature(Window.FEATURE_NO_TITLE);
         this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         // Only the guide blocks closing by a touch outside it; the edit popup keeps the Dialog
         // default.
         this.setCanceledOnTouchOutside(false);
         this.setContentView(R.layout.dialog_print_guide);
         this.findViewById(R.id.guide_prev).setOnClickListener(new DialogButtonListener(this, 0));
         this.findViewById(R.id.next_Close).setOnClickListener(new DialogButtonListener(this, 1));
         KeyEvent.Callback flipper = (ViewFlipper) this.findViewById(R.id.guide_flipper);
         this.callbackTarget = (KeyEvent.Callback) flipper;
         ((ViewFlipper) flipper).removeAllViews();
         PrintSettingActivity activity = (PrintSettingActivity) this.context;
         LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
         View firstPage = inflater.inflate(R.layout.item_guide_page, (ViewGroup) null);
         ImageView firstImage = (ImageView) firstPage.findViewById(R.id.guide_image);
         LinearLayout.LayoutParams firstParams = (LinearLayout.LayoutParams) firstImage.getLayoutParams();
         // Each page image is set to 300 dp tall, converted to pixels for the device's density.
         firstParams.height = ImageUtils.dpToPx(activity, 300.0F);
         firstImage.setLayoutParams(firstParams);
         firstImage.setImageResource(R.drawable.guide_print_page1);
         ((ViewFlipper) this.callbackTarget).addView(firstPage);
         View secondPage = inflater.inflate(R.layout.item_guide_page, (ViewGroup) null);
         ImageView secondImage = (ImageView) secondPage.findViewById(R.id.guide_image);
         LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) secondImage.getLayoutParams();
         secondParams.height = ImageUtils.dpToPx(activity, 300.0F);
         secondImage.setLayoutParams(secondParams);
         secondImage.setImageResource(R.drawable.guide_print_page2);
         ((ViewFlipper) this.callbackTarget).addView(secondPage);
         // The touch listener is kept in touchListener as well as being set on the flipper.
         FlipperTouchListener listener = new FlipperTouchListener(activity, (ViewFlipper) this.callbackTarget);
         this.touchListener = listener;
         ((ViewFlipper) this.callbackTarget).setOnTouchListener(listener);
   }

  }
}
