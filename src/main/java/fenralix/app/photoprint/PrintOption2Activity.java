/*
 * Runs a print-options screen where one set of choices is picked: print type, color, sides, frame,
 * paper size, taken-date setting and a copy count. These choices are then written onto a PrintItem
 * and every PhotoItem in its list. The PrintItem arrives as the serialized "PRINT_INFO" extra and
 * is passed on in that same extra, along with "fromcart", to whichever screen opens next. Each
 * click changes one int field and calls refreshOptionViews, which redraws every option group from
 * those fields, so the fields hold the selection and the views only mirror it. The click handlers
 * write selections into printInfo only in the apply and next branches, and several steps first
 * open a dialog whose dismiss handler gets a numeric code.
 */
package fenralix.app.photoprint;

import app.content.BookUtils;
import app.content.GuideStepListener;
import app.callbacks.Navigator;
import app.listener.PrintTypeDismissHandler;
import app.model.PhotoItem;
import app.model.PrintItem;
import app.upload.ConfirmDialog;
import app.upload.ConfirmResultDialog;
import app.upload.FaceCheckDialog;
import app.upload.FaceCheckResultDialog;
import app.upload.MessageDialog3;
import app.upload.NoticeDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenralix.app.R;

/**
 * Serves as the single click listener for every option view, and as a GuideStepListener that
 * forwards step changes to the face-check dialog opened from the next button.
 */
public class PrintOption2Activity extends PrintBaseActivity implements View.OnClickListener, GuideStepListener
{
	/**
	 * Starting copy count override; since apply and next only touch item quantities when copyDelta
	 * is above zero, this value means "leave quantities alone".
	 */
	public static final int DEFAULT_VALUE = 0;
	
	/**
	 * The order being edited; apply and next write the selections into it and its photos, and
	 * every navigation puts it back into the outgoing intent.
	 */
	public PrintItem printInfo;
	/**
	 * Read from the "fromcart" extra with a default of false and only ever forwarded unchanged to
	 * the next screen.
	 */
	public Boolean fromCart;
	
	/**
	 * -1 means no type picked; the two type layouts set 1 or 2. Only positive values are copied to
	 * printInfo.copies and to items, but any value above -1 makes apply and next recompute each
	 * photo's print dimensions.
	 */
	public int printType = -1;
	/**
	 * Seeded from printInfo.priceLevel; refreshOptionViews highlights the first color layout only
	 * for 1 and the second for every other value, and apply and next write it to every photo
	 * unconditionally.
	 */
	public int colorMode;
	/**
	 * Seeded from printInfo.repeatCount and handled like colorMode: 1 highlights the first side
	 * layout, anything else the second, and apply and next always copy it to every photo.
	 */
	public int sideMode;
	/**
	 * -1 means no size picked and leaves photo sizes untouched. The size buttons set 0 to 10,
	 * while the up and down buttons clamp to 0..11; for example one down press from -1 gives -2,
	 * which is clamped to 0.
	 */
	public int paperSizeIndex = -1;
	/**
	 * Overwritten in onCreate from printInfo.selectedBookIndex, so the -1 here never shows. The
	 * first date layout sets 1, the second sets 0, and only 1 or 0 is highlighted.
	 */
	public int dateMode = -1;
	/**
	 * -1 leaves every photo's frame unchanged; the two frame layouts set 0 or 1.
	 */
	public int frameMode = -1;
	/**
	 * Despite being a count change, a positive value replaces each photo's quantity rather than
	 * adding to it. The down button stops at 0, so the value never goes negative.
	 */
	public int copyDelta;
	
	/**
	 * Assigned only in the next branch, when the face-check preference is on and
	 * printInfo.isSelected is false; onStepChanged sends step changes to it.
	 */
	public FaceCheckDialog faceCheckDialog;
	
	/**
	 * Reads the intent, binds the views and listeners, and seeds the mode fields from printInfo
	 * before the first redraw. The order matters because refreshOptionViews reads every field and
	 * dereferences every view, the date layouts included.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_print_setting_2);
		
		Intent intent = getIntent();
		// The same object is put back under this key for every screen this one opens, so edits
		// made by apply or next travel with it.
		this.printInfo = (PrintItem) intent.getSerializableExtra("PRINT_INFO");
		this.fromCart = intent.getBooleanExtra("fromcart", false);
		this.printTypeLayout1 = findViewById(R.id.layout_print_setting_2_print_type_1);
		this.printTypeLayout2 = findViewById(R.id.layout_print_setting_2_print_type_2);
		this.colorLayout1 = findViewById(R.id.layout_print_setting_2_color_1);
		this.colorLayout2 = findViewById(R.id.layout_print_setting_2_color_2);
		this.sideLayout1 = findViewById(R.id.layout_print_setting_2_side_1);
		this.sideLayout2 = findViewById(R.id.layout_print_setting_2_side_2);
		this.frameLayout1 = findViewById(R.id.layout_print_setting_2_frame1);
		this.frameLayout2 = findViewById(R.id.layout_print_setting_2_frame2);
		this.decreaseCopiesButton = findViewById(R.id.btn_print_setting_2_copy_down);
		this.increaseCopiesButton = findViewById(R.id.btn_print_setting_2_copy_up);
		this.copyCountEdit = findViewById(R.id.edit_print_setting_2_copy_count);
		this.sizeButton0 = findViewById(R.id.btn_print_setting_2_size_0);
		this.sizeButton1 = findViewById(R.id.btn_print_setting_2_size_1);
		this.sizeButton2 = findViewById(R.id.btn_print_setting_2_size_2);
		this.sizeButton3 = findViewById(R.id.btn_print_setting_2_size_3);
		this.sizeButton4 = findViewById(R.id.btn_print_setting_2_size_4);
		this.sizeButton5 = findViewById(R.id.btn_print_setting_2_size_5);
		this.sizeButton10 = findViewById(R.id.btn_print_setting_2_size_10);
		this.sizeButton6 = findViewById(R.id.btn_print_setting_2_size_6);
		this.sizeButton7 = findViewById(R.id.btn_print_setting_2_size_7);
		this.sizeButton8 = findViewById(R.id.btn_print_setting_2_size_8);
		this.sizeButton9 = findViewById(R.id.btn_print_setting_2_size_9);
		
		// Every option view shares this listener, and onClick tells them apart by view id.
		this.printTypeLayout1.setOnClickListener(this);
		this.printTypeLayout2.setOnClickListener(this);
		this.colorLayout1.setOnClickListener(this);
		this.colorLayout2.setOnClickListener(this);
		this.sideLayout1.setOnClickListener(this);
		this.sideLayout2.setOnClickListener(this);
		this.frameLayout1.setOnClickListener(this);
		this.frameLayout2.setOnClickListener(this);
		this.decreaseCopiesButton.setOnClickListener(this);
		this.increaseCopiesButton.setOnClickListener(this);
		this.sizeButton0.setOnClickListener(this);
		this.sizeButton1.setOnClickListener(this);
		this.sizeButton2.setOnClickListener(this);
		this.sizeButton3.setOnClickListener(this);
		this.sizeButton4.setOnClickListener(this);
		this.sizeButton5.setOnClickListener(this);
		this.sizeButton10.setOnClickListener(this);
		this.sizeButton6.setOnClickListener(this);
		this.sizeButton7.setOnClickListener(this);
		this.sizeButton8.setOnClickListener(this);
		this.sizeButton9.setOnClickListener(this);
		
		
		// These buttons are not kept in fields; onClick recognizes them by id alone.
		this.findViewById(R.id.btn_print_setting_2_back).setOnClickListener(this);
		this.findViewById(R.id.btn_print_setting_2_apply).setOnClickListener(this);
		this.findViewById(R.id.btn_print_setting_2_prev).setOnClickListener(this);
		this.findViewById(R.id.btn_print_setting_2_next).setOnClickListener(this);
		this.findViewById(R.id.btn_print_setting_2_notice).setOnClickListener(this);
		this.findViewById(R.id.btn_print_setting_2_size_up).setOnClickListener(this);
		this.findViewById(R.id.btn_print_setting_2_size_down).setOnClickListener(this);
		
		// Color and sides open with the order's current values, and apply and next write them back
		// to these same two fields, so returning to this screen shows what was last applied.
		this.colorMode = this.printInfo.priceLevel;
		this.sideMode = this.printInfo.repeatCount;
		// a copy delta of 0 keeps each photo's own copy count
		this.copyDelta = DEFAULT_VALUE;
		// Placeholder text shown while copyDelta is 0; the copy-down branch restores it when the
		// count drops back to 0.
		this.copyCountEdit.setText("변경없음");
		
		// The date layouts are bound here, after the other views, but they still must exist before
		// refreshOptionViews runs below.
		this.dateLayout1 = findViewById(R.id.layout_print_setting_2_date_1);
		this.dateLayout2 = findViewById(R.id.layout_print_setting_2_date_2);
		this.dateLayout1.setOnClickListener(this);
		this.dateLayout2.setOnClickListener(this);
		
		// refreshOptionViews highlights a date option only for 1 or 0, so any other stored index
		// opens with neither date layout selected.
		this.dateMode = printInfo.selectedBookIndex;
		
		// First redraw from the seeded fields; printType, frameMode and paperSizeIndex are still
		// -1 here, so those groups open with nothing highlighted.
		refreshOptionViews();
	}
	
	/**
	 * For each option group, it first resets every view to the unselected style: light background,
	 * clickable, black text and default tint. It then restyles only the view matching the field as
	 * selected: dark background, unclickable, white text and light tint. Because the selected view
	 * is made unclickable, tapping the current choice does nothing. A value that matches no branch
	 * leaves its group with nothing highlighted.
	 */
	public final void refreshOptionViews()
	{
		this.printTypeLayout1.setBackgroundResource(R.color.color_m_light_default);
		this.printTypeLayout1.setClickable(true);
		((TextView)this.findViewById(R.id.tv_print_setting_2_print_type_1)).setTextColor(Color.parseColor("#ff000000"));
		((ImageView)this.findViewById(R.id.img_print_setting_2_print_type_1)).setImageResource(R.drawable.option_print_1_icon_default);
		((ImageView)this.findViewById(R.id.img_print_setting_2_print_type_1)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_default));
		this.printTypeLayout2.setBackgroundResource(R.color.color_m_light_default);
		this.printTypeLayout2.setClickable(true);
		((TextView)this.findViewById(R.id.tv_print_setting_2_print_type_2)).setTextColor(Color.parseColor("#ff000000"));
		((ImageView)this.findViewById(R.id.img_print_setting_2_print_type_2)).setImageResource(R.drawable.option_print_2_icon_default);
		((ImageView)this.findViewById(R.id.img_print_setting_2_print_type_2)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_default));
		
		// Only 1 or 2 highlight a type layout; with -1 both stay in the plain style.
		if(this.printType == 1)
		{
			this.printTypeLayout1.setBackgroundResource(R.color.color_m_dark_default);
			this.printTypeLayout1.setClickable(false);
			((TextView)this.findViewById(R.id.tv_print_setting_2_print_type_1)).setTextColor(Color.parseColor("#ffffffff"));
			((ImageView)this.findViewById(R.id.img_print_setting_2_print_type_1)).setImageResource(R.drawable.option_print_1_icon_default);
			((ImageView)this.findViewById(R.id.img_print_setting_2_print_type_1)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_light_default));
		}
		else if(this.printType == 2)
		{
			this.printTypeLayout2.setBackgroundResource(R.color.color_m_dark_default);
			this.printTypeLayout2.setClickable(false);
			((TextView)this.findViewById(R.id.tv_print_setting_2_print_type_2)).setTextColor(Color.parseColor("#ffffffff"));
			((ImageView)this.findViewById(R.id.img_print_setting_2_print_type_2)).setImageResource(R.drawable.option_print_2_icon_default);
			((ImageView)this.findViewById(R.id.img_print_setting_2_print_type_2)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_light_default));
		}
		
		// This is an if/else, so exactly one color layout is always highlighted. For example,
		// colorMode 2, and also 0, highlights the second layout.
		if(this.colorMode == 1) 
		{
			this.colorLayout1.setBackgroundResource(R.color.color_m_dark_default);
			this.colorLayout1.setClickable(false);
			this.colorLayout2.setBackgroundResource(R.color.color_m_light_default);
			this.colorLayout2.setClickable(true);
			((TextView)this.findViewById(R.id.tv_print_setting_2_mono)).setTextColor(Color.WHITE);
			((TextView)this.findViewById(R.id.tv_print_setting_2_color)).setTextColor(Color.parseColor("#ff000000"));
			((ImageView)this.findViewById(R.id.img_print_setting_2_mono)).setImageResource(R.drawable.option_print_mono_icon_press);
			((ImageView)this.findViewById(R.id.img_print_setting_2_mono)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_light_default));
			((ImageView)this.findViewById(R.id.img_print_setting_2_color)).setImageResource(R.drawable.option_print_color_icon_default);
			((ImageView)this.findViewById(R.id.img_print_setting_2_color)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_default));
		}
		else 
		{
			this.colorLayout1.setBackgroundResource(R.color.color_m_light_default);
			this.colorLayout1.setClickable(true);
			this.colorLayout2.setBackgroundResource(R.color.color_m_dark_default);
			this.colorLayout2.setClickable(false);
			((TextView)this.findViewById(R.id.tv_print_setting_2_color)).setTextColor(Color.WHITE);
			((TextView)this.findViewById(R.id.tv_print_setting_2_mono)).setTextColor(Color.parseColor("#ff000000"));
			((ImageView)this.findViewById(R.id.img_print_setting_2_mono)).setImageResource(R.drawable.option_print_mono_icon_press);
			((ImageView)this.findViewById(R.id.img_print_setting_2_mono)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_default));
			((ImageView)this.findViewById(R.id.img_print_setting_2_color)).setImageResource(R.drawable.option_print_color_icon_default);
			((ImageView)this.findViewById(R.id.img_print_setting_2_color)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_light_default));
		}
		
		// Like color, an if/else: sideMode 1 highlights the first layout and every other value the
		// second, so one side option is always shown as chosen.
		if(this.sideMode == 1) 
		{
			
			this.sideLayout1.setBackgroundResource(R.color.color_m_dark_default);
			this.sideLayout1.setClickable(false);
			this.sideLayout2.setBackgroundResource(R.color.color_m_light_default);
			this.sideLayout2.setClickable(true);
			((TextView)this.findViewById(R.id.tv_print_setting_2_side_single)).setTextColor(Color.WHITE);
			((TextView)this.findViewById(R.id.tv_print_setting_2_side_double)).setTextColor(Color.parseColor("#ff000000"));
			((ImageView)this.findViewById(R.id.img_print_setting_2_side_single)).setImageResource(R.drawable.print_option_side_1_default);
			((ImageView)this.findViewById(R.id.img_print_setting_2_side_single)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_light_default));
			((ImageView)this.findViewById(R.id.img_print_setting_2_side_double)).setImageResource(R.drawable.print_option_side_2_press);
		}
		else 
		{
			this.sideLayout1.setBackgroundResource(R.color.color_m_light_default);
			this.sideLayout1.setClickable(true);
			this.sideLayout2.setBackgroundResource(R.color.color_m_dark_default);
			this.sideLayout2.setClickable(false);
			((TextView)this.findViewById(R.id.tv_print_setting_2_side_single)).setTextColor(Color.parseColor("#ff000000"));
			((TextView)this.findViewById(R.id.tv_print_setting_2_side_double)).setTextColor(Color.WHITE);
			((ImageView)this.findViewById(R.id.img_print_setting_2_side_single)).setImageResource(R.drawable.print_option_side_1_default);
			((ImageView)this.findViewById(R.id.img_print_setting_2_side_single)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_default));
			((ImageView)this.findViewById(R.id.img_print_setting_2_side_double)).setImageResource(R.drawable.print_option_side_2_default);
		}
		
		// Both frames are reset first, so with frameMode -1 neither appears selected.
		this.frameLayout1.setBackgroundResource(R.color.color_m_light_default);
		this.frameLayout1.setClickable(true);
		this.frameLayout2.setBackgroundResource(R.color.color_m_light_default);
		this.frameLayout2.setClickable(true);
		((ImageView)this.findViewById(R.id.img_print_setting_2_frame1)).setImageResource(R.drawable.print_option_frame_0_default);
		((ImageView)this.findViewById(R.id.img_print_setting_2_frame1)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_default));
		((ImageView)this.findViewById(R.id.img_print_setting_2_frame2)).setImageResource(R.drawable.print_option_frame_1_default);
		((ImageView)this.findViewById(R.id.img_print_setting_2_frame2)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_default));
		((TextView)this.findViewById(R.id.tv_print_setting_2_frame1)).setTextColor(Color.parseColor("#ff000000"));
		((TextView)this.findViewById(R.id.tv_print_setting_2_frame2)).setTextColor(Color.parseColor("#ff000000"));
		if(this.frameMode == 0)
		{
			this.frameLayout1.setBackgroundResource(R.color.color_m_dark_default);
			this.frameLayout1.setClickable(false);
			((ImageView)this.findViewById(R.id.img_print_setting_2_frame1)).setImageResource(R.drawable.print_option_frame_0_default);
			((TextView)this.findViewById(R.id.tv_print_setting_2_frame1)).setTextColor(Color.WHITE);
			((ImageView)this.findViewById(R.id.img_print_setting_2_frame1)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_light_default));
		}
		else if(this.frameMode == 1)
		{
			this.frameLayout2.setBackgroundResource(R.color.color_m_dark_default);
			this.frameLayout2.setClickable(false);
			((ImageView)this.findViewById(R.id.img_print_setting_2_frame2)).setImageResource(R.drawable.print_option_frame_1_default);
			((TextView)this.findViewById(R.id.tv_print_setting_2_frame2)).setTextColor(Color.WHITE);
			((ImageView)this.findViewById(R.id.img_print_setting_2_frame2)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_light_default));
		}
		
		// Each size button gets its unselected border. Buttons 0 to 5 share one drawable family,
		// with button 5 using a "last" variant. Button 10 starts the other family with a "first"
		// variant, followed by 6 to 9.
		this.sizeButton0.setBackgroundResource(R.drawable.alert_border_orange_up);
		this.sizeButton0.setClickable(true);
		this.sizeButton0.setTextColor(Color.parseColor("#FF555555"));
		this.sizeButton1.setBackgroundResource(R.drawable.alert_border_red_up);
		this.sizeButton1.setClickable(true);
		this.sizeButton1.setTextColor(Color.parseColor("#FF555555"));
		this.sizeButton2.setBackgroundResource(R.drawable.alert_border_red_up);
		this.sizeButton2.setClickable(true);
		this.sizeButton2.setTextColor(Color.parseColor("#FF555555"));
		this.sizeButton3.setBackgroundResource(R.drawable.alert_border_red_up);
		this.sizeButton3.setClickable(true);
		this.sizeButton3.setTextColor(Color.parseColor("#FF555555"));
		this.sizeButton4.setBackgroundResource(R.drawable.alert_border_red_up);
		this.sizeButton4.setClickable(true);
		this.sizeButton4.setTextColor(Color.parseColor("#FF555555"));
		this.sizeButton5.setBackgroundResource(R.drawable.alert_border_red_up_last);
		this.sizeButton5.setClickable(true);
		this.sizeButton5.setTextColor(Color.parseColor("#FF555555"));
		this.sizeButton10.setBackgroundResource(R.drawable.alert_border_green_up_first);
		this.sizeButton10.setClickable(true);
		this.sizeButton10.setTextColor(Color.parseColor("#FF555555"));
		this.sizeButton6.setBackgroundResource(R.drawable.alert_border_green_up);
		this.sizeButton6.setClickable(true);
		this.sizeButton6.setTextColor(Color.parseColor("#FF555555"));
		this.sizeButton7.setBackgroundResource(R.drawable.alert_border_green_up);
		this.sizeButton7.setClickable(true);
		this.sizeButton7.setTextColor(Color.parseColor("#FF555555"));
		this.sizeButton8.setBackgroundResource(R.drawable.alert_border_green_up);
		this.sizeButton8.setClickable(true);
		this.sizeButton8.setTextColor(Color.parseColor("#FF555555"));
		this.sizeButton9.setBackgroundResource(R.drawable.alert_border_green_up);
		this.sizeButton9.setClickable(true);
		this.sizeButton9.setTextColor(Color.parseColor("#FF555555"));
		
		// Restyles only the button for the current index. Index 11, which the size-up button can
		// reach, matches no branch, so no size button is highlighted.
		if(this.paperSizeIndex == 0)
		{
			this.sizeButton0.setBackgroundResource(R.color.color_m_dark_default);
			this.sizeButton0.setClickable(false);
			this.sizeButton0.setTextColor(Color.WHITE);
		}
		else if(this.paperSizeIndex == 1)
		{
			this.sizeButton1.setBackgroundResource(R.color.color_m_dark_default);
			this.sizeButton1.setClickable(false);
			this.sizeButton1.setTextColor(Color.WHITE);
		}
		else if(this.paperSizeIndex == 2)
		{
			this.sizeButton2.setBackgroundResource(R.drawable.option_print_size_r_selected);
			this.sizeButton2.setClickable(false);
			this.sizeButton2.setTextColor(Color.WHITE);
		}
		else if(this.paperSizeIndex == 3)
		{
			this.sizeButton3.setBackgroundResource(R.drawable.option_print_size_r_selected);
			this.sizeButton3.setClickable(false);
			this.sizeButton3.setTextColor(Color.WHITE);
		}
		else if(this.paperSizeIndex == 4)
		{
			this.sizeButton4.setBackgroundResource(R.drawable.option_print_size_r_selected);
			this.sizeButton4.setClickable(false);
			this.sizeButton4.setTextColor(Color.WHITE);
		}
		else if(this.paperSizeIndex == 5)
		{
			this.sizeButton5.setBackgroundResource(R.drawable.option_print_size_r_selected_first);
			this.sizeButton5.setClickable(false);
			this.sizeButton5.setTextColor(Color.WHITE);
		}
		else if(this.paperSizeIndex == 10)
		{
			this.sizeButton10.setBackgroundResource(R.drawable.option_print_size_r_selected_last);
			this.sizeButton10.setClickable(false);
			this.sizeButton10.setTextColor(Color.WHITE);
		}
		else if(this.paperSizeIndex == 6)
		{
			this.sizeButton6.setBackgroundResource(R.drawable.option_print_size_l_selected);
			this.sizeButton6.setClickable(false);
			this.sizeButton6.setTextColor(Color.WHITE);
		}
		else if(this.paperSizeIndex == 7)
		{
			this.sizeButton7.setBackgroundResource(R.drawable.option_print_size_l_selected);
			this.sizeButton7.setClickable(false);
			this.sizeButton7.setTextColor(Color.WHITE);
		}
		else if(this.paperSizeIndex == 8)
		{
			this.sizeButton8.setBackgroundResource(R.drawable.option_print_size_l_selected);
			this.sizeButton8.setClickable(false);
			this.sizeButton8.setTextColor(Color.WHITE);
		}
		else if(this.paperSizeIndex == 9)
		{
			this.sizeButton9.setBackgroundResource(R.drawable.option_print_size_l_selected);
			this.sizeButton9.setClickable(false);
			this.sizeButton9.setTextColor(Color.WHITE);
		}
		
		// The first date option always shows the check-on image and the second the check-off
		// image; selection changes only the background, text color and tint.
		this.dateLayout1.setBackgroundResource(R.color.color_m_light_default);
		this.dateLayout1.setClickable(true);
		this.dateLayout2.setBackgroundResource(R.color.color_m_light_default);
		this.dateLayout2.setClickable(true);
		((ImageView)this.findViewById(R.id.img_print_setting_2_date_1)).setImageResource(R.drawable.print_option_check_on);
		((ImageView)this.findViewById(R.id.img_print_setting_2_date_2)).setImageResource(R.drawable.print_option_check_off);
		
		((TextView)this.findViewById(R.id.tv_print_setting_2_date_1)).setTextColor(Color.parseColor("#FF000000"));
		((TextView)this.findViewById(R.id.tv_print_setting_2_date_2)).setTextColor(Color.parseColor("#FF000000"));
		
		// 1 highlights the first date layout and 0 the second; -1 or any other value leaves both
		// unselected.
		if(this.dateMode == 1)
		{
			this.dateLayout1.setBackgroundResource(R.color.color_m_dark_default);
			this.dateLayout1.setClickable(false);
			((ImageView)this.findViewById(R.id.img_print_setting_2_date_1)).setImageResource(R.drawable.print_option_check_on);
			((TextView)this.findViewById(R.id.tv_print_setting_2_date_1)).setTextColor(Color.WHITE);
			((ImageView)this.findViewById(R.id.img_print_setting_2_date_1)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_light_default));
		}
		else if(this.dateMode == 0)
		{
			this.dateLayout2.setBackgroundResource(R.color.color_m_dark_default);
			this.dateLayout2.setClickable(false);
			((ImageView)this.findViewById(R.id.img_print_setting_2_date_2)).setImageResource(R.drawable.print_option_check_off);
			((TextView)this.findViewById(R.id.tv_print_setting_2_date_2)).setTextColor(Color.WHITE);
			((ImageView)this.findViewById(R.id.img_print_setting_2_date_2)).getDrawable().setTint(getApplicationContext().getColor(R.color.color_m_light_default));
		}
	}
	
	/**
	 * Walks the photos and, at the first one that Navigator.fitsPrintSize rejects for the current
	 * size, shows a single confirm dialog and stops looking. With an empty list or when every
	 * photo fits, nothing is shown. The dialog does not block, so callers go on to redraw right
	 * away, and the choice is handled later by the dismiss handler with code 6.
	 */
	public final void showUnsupportedSizeWarning()
	{
		for (PhotoItem pi : this.printInfo.itemList) 
		{
			if(!Navigator.fitsPrintSize(pi.width, pi.height, paperSizeIndex))
			{
				ConfirmDialog cd = new ConfirmDialog(this, "선택하신 사이즈를 인화하는데 충분하지 않은 해상도의 사진이 있습니다. 출력물이 흐리거나 깨져 보이는 등의 문제가 발생할 수 있습니다.", "가능 사진만", "취소");
				cd.show();
				// The listener is attached after show(), which still works because it is only
				// consulted when the dialog is dismissed.
				cd.setOnDismissListener(new PrintOptionDismissHandler(this, 6));
				break;
			}
		}
	}
	
	/**
	 * Opens the face-check result dialog for the given screen with its page set one above
	 * selectedIndex; for example, selectedIndex 0 gives page 1. Its dismiss handler gets code 7.
	 */
	public static void showPrintDialog(PrintOption2Activity parent)
	{
		FaceCheckResultDialog rD = new FaceCheckResultDialog(parent, parent.printInfo);
		rD.page = parent.selectedIndex + 1;
		rD.setOnDismissListener(new PrintOptionDismissHandler(parent, 7));
		rD.show();
	}
	
	/**
	 * Returns to PrintSettingActivity with printInfo and fromCart, the same as the back button.
	 * Mode fields that were never applied are not copied into printInfo, so unapplied choices are
	 * dropped. Passing 0, 0 turns off the transition animation.
	 */
	@Override
	public final void onBackPressed() 
	{
		Intent intent = new Intent(this, PrintSettingActivity.class);
		intent.putExtra("PRINT_INFO", this.printInfo);
		intent.putExtra("fromcart", this.fromCart);
		startActivity(intent);
		this.finish();
		this.overridePendingTransition(0, 0);
	}
	
	/**
	 * When the "photoprint_printtype_guide" preference is true, which is its default, a guide
	 * dialog opens with mode set to the requested type. printType is then left unchanged here, and
	 * the type and code 10 are handed to the dismiss handler instead. When the preference is
	 * false, the type is set and the views redrawn at once.
	 */
	public final void selectPrintType(int type)
	{
		SharedPreferences pref = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
		boolean show = pref.getBoolean("photoprint_printtype_guide", true);
		
		if(show)
		{
			ConfirmResultDialog dialog = new ConfirmResultDialog(this);
			
			dialog.mode = type;
			
			dialog.setOnDismissListener(new PrintTypeDismissHandler(this, type, 10));
			dialog.show();
		}
		else 
		{
			printType = type;
			refreshOptionViews();
		}
	}
	
	/**
	 * Called after dateMode has already been set to 1. When the "photoprint_taken_date" preference
	 * is true (its default), a guide dialog opens in mode 3 with dismiss code 0 and no redraw
	 * happens here; otherwise the views are redrawn directly.
	 */
	public final void showTakenDateGuide()
	{
		SharedPreferences pref = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
		boolean show = pref.getBoolean("photoprint_taken_date", true);
		
		if(show)
		{
			ConfirmResultDialog dialog = new ConfirmResultDialog(this);
			
			dialog.mode = 3;
			
			dialog.setOnDismissListener(new PrintOptionDismissHandler(this, 0));
			dialog.show();
		}
		else 
		{
			refreshOptionViews();	
		}
	}
	
	/**
	 * A chain of id comparisons instead of a switch; the ids are distinct, so exactly one branch
	 * runs per click.
	 */
	@Override
	public void onClick(View v) 
	{
		Intent intent;
		
		// Same navigation as onBackPressed: nothing is copied into printInfo before leaving.
		if(v.getId() == R.id.btn_print_setting_2_back)
		{
			intent = new Intent(this, PrintSettingActivity.class);
			intent.putExtra("PRINT_INFO", this.printInfo);
			intent.putExtra("fromcart", this.fromCart);
			startActivity(intent);
			this.finish();
			this.overridePendingTransition(0, 0);
		}
		else if(v.getId() == R.id.layout_print_setting_2_print_type_1)
		{
			selectPrintType(1);
		}
		else if(v.getId() == R.id.layout_print_setting_2_print_type_2)
		{
			selectPrintType(2);
		}
		else if(v.getId() == R.id.layout_print_setting_2_color_1)
		{
			// Color and side clicks only change the field and redraw; the new value reaches
			// printInfo only through apply or next.
			this.colorMode = 1;
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.layout_print_setting_2_color_2)
		{
			this.colorMode = 2;
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.layout_print_setting_2_side_1)
		{
			this.sideMode = 1;
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.layout_print_setting_2_side_2)
		{
			this.sideMode = 2;
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.layout_print_setting_2_frame1)
		{
			this.frameMode = 0;
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.layout_print_setting_2_frame2)
		{
			this.frameMode = 1;
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.btn_print_setting_2_copy_down)
		{
			// At 0 the press is ignored. Otherwise the count drops by one, and reaching 0 brings
			// back the placeholder; for example, 2 becomes 1 and shows "1", then 1 becomes 0 and
			// shows the placeholder.
			if(this.copyDelta != 0)
			{
				this.copyDelta -= 1;
				if(this.copyDelta == 0)
				{
					this.copyCountEdit.setText("변경없음");
				}
				else
				{
					this.copyCountEdit.setText(this.copyDelta +"");
				}
			}
		}
		else if(v.getId() == R.id.btn_print_setting_2_copy_up)
		{
			// There is no upper bound; for example, one press from 0 shows "1", and apply or next
			// would then set every photo's quantity to 1.
			this.copyDelta += 1;
			this.copyCountEdit.setText(this.copyDelta +"");
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_0)
		{
			// Each size button sets the index, checks the photos' resolutions for it and then
			// redraws, so the highlight moves even while the warning dialog is open.
			this.paperSizeIndex = 0;
			this.showUnsupportedSizeWarning();
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_1)
		{
			this.paperSizeIndex = 1;
			this.showUnsupportedSizeWarning();
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_2)
		{
			this.paperSizeIndex = 2;
			this.showUnsupportedSizeWarning();
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_3)
		{
			this.paperSizeIndex = 3;
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_4)
		{
			this.paperSizeIndex = 4;
			this.showUnsupportedSizeWarning();
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_5)
		{
			this.paperSizeIndex = 5;
			this.showUnsupportedSizeWarning();
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_6)
		{
			this.paperSizeIndex = 6;
			this.showUnsupportedSizeWarning();
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_10)
		{
			this.paperSizeIndex = 10;
			this.showUnsupportedSizeWarning();
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_7)
		{
			this.paperSizeIndex = 7;
			this.showUnsupportedSizeWarning();
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_8)
		{
			this.paperSizeIndex = 8;
			this.showUnsupportedSizeWarning();
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_9)
		{
			this.paperSizeIndex = 9;
			this.showUnsupportedSizeWarning();
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.layout_print_setting_2_date_1)
		{
			// dateMode is set to 1 before any dialog opens, whatever the user later picks. This
			// branch never redraws directly: the redraw comes from showTakenDateGuide when its
			// guide is off, or from the dialog flow.
			this.dateMode= 1;
			
			boolean alert = false;
			
			for(PhotoItem item : this.printInfo.itemList)
			{
				// The null test comes first so equals is never called on a null date; an empty
				// string counts the same as a missing date.
				if(item.takenDate == null || item.takenDate.equals(""))
				{
					alert = true;
					break;
				}
			}
			
			if(alert)
			{
				// Shown if even one photo lacks a taken date; its dismiss handler gets code 1.
				ConfirmDialog cd = new ConfirmDialog(this, "EXIF 정보에  촬영일이 없어\n입력할 수 없는 사진이 있습니다.\n입력이 가능한 사진만에만 촬영일을 적용할까요?\n", "가능 사진만", "적용취소");
				cd.show();
				cd.setOnDismissListener(new PrintOptionDismissHandler(this, 1));
			}
			else 
			{
				showTakenDateGuide();
			}
		}
		else if(v.getId() == R.id.layout_print_setting_2_date_2)
		{
			// Turning dates off needs no photo check, so it takes effect and redraws at once.
			this.dateMode = 0;
			this.refreshOptionViews();
		}
		else if(v.getId() == R.id.btn_print_setting_2_apply)
		{
			// Unlike showUnsupportedSizeWarning, this loop does not stop early; any photo that
			// fails marks the whole set. With paperSizeIndex at -1 the check is skipped and the
			// flag stays true.
			Boolean validSizeSupport = true;
			for (PhotoItem pi : this.printInfo.itemList) 
			{
				if(this.paperSizeIndex > -1)
				{
					if(!Navigator.fitsPrintSize(pi.width, pi.height, this.paperSizeIndex))
					{
						validSizeSupport = false; 
					}
				}
			}
			
			// If any photo is too small for the chosen size, only the warning is shown, with
			// dismiss code 2, and nothing is written to printInfo or the photos.
			if(!validSizeSupport)
			{
				ConfirmDialog cd = new ConfirmDialog(this, "선택하신 사이즈를 인화하는데 충분하지 않은 해상도의 사진이 있습니다. 출력물이 흐리거나 깨져 보이는 등의 문제가 발생할 수 있습니다.", "가능 사진만", "취소");
				cd.show();
				cd.setOnDismissListener(new PrintOptionDismissHandler(this, 2));
			}
			else 
			{
				// A printType of -1 leaves printInfo.copies unchanged.
				if(this.printType > 0)
				{
					this.printInfo.copies = this.printType;
				}
				
				// These are written even when unset. For example, paperSizeIndex -1 still goes
				// into orderStatus, and priceLevel and repeatCount are the same fields onCreate
				// reads colorMode and sideMode from.
				this.printInfo.layoutIndex = this.copyDelta;
				this.printInfo.priceLevel = this.colorMode;											
				this.printInfo.repeatCount = this.sideMode;
				this.printInfo.orderStatus = this.paperSizeIndex;
				
				for (PhotoItem item : this.printInfo.itemList) 
				{
					if(this.printType > 0)
					{
						item.printType = this.printType;
					}
					// For example, copyDelta 3 sets every photo's quantity to 3 whether it was 1
					// or 5 before; with 0, each photo keeps its own quantity.
					if(this.copyDelta > 0)
					{
						item.quantity = this.copyDelta;
					}
					// Color and sides overwrite every photo with no unset check, since both fields
					// always hold a value seeded in onCreate.
					item.colorMode = this.colorMode;
					item.sideMode = this.sideMode;
					if(this.paperSizeIndex > -1)
					{
						// The size is applied only to photos whose resolution is enough for
						// it. Other photos keep their own size, so one apply can leave mixed sizes
						// in the list.
						if(Navigator.fitsPrintSize(item.width, item.height, this.paperSizeIndex))
						{
							// Auto sizing is switched off only for photos that actually receive
							// the new size.
							item.isAutoSize = false;
							item.printSize = this.paperSizeIndex;
						}
					}
					// -1 leaves each photo's frame as it was.
					if(this.frameMode > -1)
					{
						item.frameMode = this.frameMode;
					}
					// Photos without a taken date get 0 even when dates are turned on. For
					// example, with dateMode 1, a photo with a date gets 1 and one without gets 0.
					if(this.dateMode > -1)
					{
						if(item.takenDate == null || item.takenDate.equals(""))
						{
							item.shootDate = 0;
						}
						else
						{
							item.shootDate = this.dateMode;
						}
					}
					// The size comes from item.printSize rather than paperSizeIndex, so a photo
					// that kept its old size is recomputed with that size. Width, height and ratio
					// are derived together so they stay consistent.
					if(this.printType > -1 || this.paperSizeIndex > -1)
					{
						item.printWidth = BookUtils.getPaperWidth(item.printSize);
						item.printHeight = BookUtils.getPaperHeight(item.printSize);
						Navigator.calculateRatio(item, item.printSize);
					}
				}
			
				// Confirms the apply; it appears only on the branch where every photo passed the
				// size check.
				new MessageDialog3(this, "선택하신 옵션이 사진 전체에 적용 되었습니다.", 1).show();
			}
		}
		else if(v.getId() == R.id.btn_print_setting_2_prev)
		{
			// Goes back to PrintOption1Activity with the same extras. finish() only schedules the
			// close, so startActivity afterwards still runs from this screen.
			this.finish();
			intent = new Intent(this, PrintOption1Activity.class);
			intent.putExtra("PRINT_INFO", this.printInfo);
			intent.putExtra("fromcart", this.fromCart);
			startActivity(intent);
			this.overridePendingTransition(0, 0);
		}
		else if(v.getId() == R.id.btn_print_setting_2_next)
		{
			// Copies the selections the same way apply does, but with no resolution warning first;
			// a photo that does not fit the chosen size still keeps its own size.
			if(this.printType > 0)
			{
				this.printInfo.copies = this.printType;
			}
			
			this.printInfo.layoutIndex = this.copyDelta;
			this.printInfo.priceLevel = this.colorMode;											
			this.printInfo.repeatCount = this.sideMode;
			this.printInfo.orderStatus = this.paperSizeIndex;
			
			for (PhotoItem item : this.printInfo.itemList) 
			{
				if(this.printType > 0)
				{
					item.printType = this.printType;
				}
				if(this.copyDelta > 0)
				{
					item.quantity = this.copyDelta;
				}
				item.colorMode = this.colorMode;
				item.sideMode = this.sideMode;
				if(this.paperSizeIndex > -1)
				{
					if(Navigator.fitsPrintSize(item.width, item.height, this.paperSizeIndex))
					{
						item.printSize = this.paperSizeIndex;
					}
				}
				if(this.frameMode > -1)
				{
					item.frameMode = this.frameMode;
				}
				if(this.dateMode > -1)
				{
					if(item.takenDate == null || item.takenDate.equals(""))
					{
						item.shootDate = 0;
					}
					else
					{
						item.shootDate = this.dateMode;
					}
				}
				if(this.printType > -1 || this.paperSizeIndex > -1)
				{
					item.printWidth = BookUtils.getPaperWidth(item.printSize);
					item.printHeight = BookUtils.getPaperHeight(item.printSize);
					Navigator.calculateRatio(item, item.printSize);
				}
			}
			
			// When "photoprint_face_check" is true (its default), a face-check dialog opens before
			// moving on; when false, showPriceThen runs at once with the updated printInfo.
			SharedPreferences pref = this.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
			boolean neverShow = pref.getBoolean("photoprint_face_check", true);
			
			if(neverShow)
			{
				// printInfo.isSelected picks between the result dialog, with dismiss code 3, and
				// the step dialog, with code 4. The step dialog is kept in a field so
				// onStepChanged can reach it.
				if(this.printInfo.isSelected)
				{
					Dialog rD = new FaceCheckResultDialog(this, this.printInfo);
					rD.setOnDismissListener(new PrintOptionDismissHandler(this, 3));
					rD.show();
				}
				else 
				{
					this.faceCheckDialog = new FaceCheckDialog(this);
					this.faceCheckDialog.setOnDismissListener(new PrintOptionDismissHandler(this, 4));
					this.faceCheckDialog.show();
				}
			}
			else 
			{
				this.showPriceThen(printInfo);
			}
		}
		else if(v.getId() == R.id.btn_print_setting_2_notice)
		{
			// The notice dialog's dismiss handler gets code 5.
			Dialog lD = new NoticeDialog(this);
			lD.setOnDismissListener(new PrintOptionDismissHandler(this, 5));
			lD.show();
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_up)
		{
			// Steps the index up with a ceiling of 11, without a redraw or a resolution check, so
			// the highlighted button only updates at the next redraw. For example, 10 goes to 11
			// and then stays at 11.
			this.paperSizeIndex++;
			
			if(this.paperSizeIndex > 11)
			{
				this.paperSizeIndex = 11;
			}
		}
		else if(v.getId() == R.id.btn_print_setting_2_size_down)
		{
			// Steps the index down with a floor of 0, without a redraw; for example, 0 stays 0 and
			// 5 becomes 4.
			this.paperSizeIndex--;
			
			if(this.paperSizeIndex < 0)
			{
				this.paperSizeIndex = 0;
			}
		}
	}
	
	/**
	 * Forwards the selected step to the face-check dialog; the field is filled only by the next
	 * button's branch, which is what shows that dialog.
	 */
	@Override
	public final void onStepChanged(int selected) 
	{
		this.faceCheckDialog.onSelectionChanged(selected);
		
	}
	/**
	 * TRIM_MEMORY_UI_HIDDEN is the level Android sends when this app's UI stops being visible.
	 * When "edit_auto_save_check" is true (its default), a loading dialog opens and printInfo is
	 * saved through SaveInfoRunnable. Selections that were never applied are not part of that
	 * save.
	 */
	@Override
	public final void onTrimMemory(int level) 
	{
		if(level == TRIM_MEMORY_UI_HIDDEN)
		{
			SharedPreferences pref = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
			boolean autoSave = pref.getBoolean("edit_auto_save_check", true);
			
			if(autoSave)
			{
				PrintItem info = this.printInfo;
				this.showLoadingDialog();
				// This callback arrives on the main thread, and runOnUiThread runs the runnable
				// right away when already on the UI thread.
				this.runOnUiThread(new SaveInfoRunnable(this, info, 1));
			}
		}
	}
	
	/**
	 * All view fields are bound in onCreate before the first redraw, and refreshOptionViews
	 * dereferences each of them on every call.
	 */
	public LinearLayout printTypeLayout1;
	public LinearLayout printTypeLayout2;
	public LinearLayout colorLayout1;
	public LinearLayout colorLayout2;
	public LinearLayout sideLayout1;
	public LinearLayout sideLayout2;
	public LinearLayout frameLayout1;
	public LinearLayout frameLayout2;
	public Button decreaseCopiesButton;
	public Button increaseCopiesButton;
	
	/**
	 * sizeButton10 is declared last but handled between buttons 5 and 6, both in the onCreate
	 * listener order and in the styling, where it starts the second border family.
	 */
	public Button sizeButton0;
	public Button sizeButton1;
	public Button sizeButton2;
	public Button sizeButton3;
	public Button sizeButton4;
	public Button sizeButton5;
	public Button sizeButton6;
	public Button sizeButton7;
	public Button sizeButton8;
	
	public Button sizeButton9;
	public Button sizeButton10;
	
	/**
	 * Its text is only ever set from copyDelta; nothing here reads typed text back into the count.
	 */
	public EditText copyCountEdit;
	/**
	 * Bound later in onCreate than the other layouts, right before the first redraw that styles
	 * them.
	 */
	public LinearLayout dateLayout1;
	public LinearLayout dateLayout2;
}
