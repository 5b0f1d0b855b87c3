/*
 * Shows a two-option picker whose title, labels, descriptions, prices and images are filled in
 * from the type string given at construction. The DESK, WALL2 and WALL types offer two sizes, with
 * prices looked up through BookUtils.getPrice. Paper offers two finishes and hides both prices.
 * selectedIndex decides which radio button starts checked. Four SizeOptionClickListener instances
 * handle taps on each image and each radio button.
 */
package app.upload;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.content.BookUtils;
import app.instagram.ItemClickListener;
import fenralix.app.R;

import java.text.DecimalFormat;

public final class SizeSelectDialog extends Dialog {
    /**
     * Compared with equals in onCreate, so a null type throws there. An unrecognised value leaves
     * the layout's default texts and images.
     */
    public final String type;
    /**
     * 0 means the first option, and any other value checks the second radio button. The value is
     * also offset by one when passed to getPrice.
     */
    public int selectedIndex;
    public boolean sizeChanged = false;
    public final androidx.fragment.app.FragmentActivity activity;

    public SizeSelectDialog(androidx.fragment.app.FragmentActivity activity, String type, int selectedIndex) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.selectedIndex = selectedIndex;
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show in place of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_sizeselect);
        TextView textviewTitle = findViewById(R.id.textview_title);
        TextView textviewSize1 = findViewById(R.id.textview_size1);
        TextView textviewSize2 = findViewById(R.id.textview_size2);
        TextView textviewDescription1 = findViewById(R.id.textview_description1);
        TextView textviewDescription2 = findViewById(R.id.textview_description2);
        TextView textviewPrice1 = findViewById(R.id.textview_price1);
        TextView textviewPrice2 = findViewById(R.id.textview_price2);
        ImageView imageviewSize1 = findViewById(R.id.imageview_size1);
        ImageView imageviewSize2 = findViewById(R.id.imageview_size2);
        // Groups thousands with commas and shows no decimals, so 25000 becomes 25,000 before the
        // unit suffix is appended.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0");

        if (type.equals("Paper")) {
            textviewTitle.setText("용지선택");
            textviewSize1.setText("유광");
            textviewDescription1.setText("화사하고 밝은 느낌");
            textviewPrice1.setVisibility(View.GONE);
            imageviewSize1.setBackgroundResource(R.drawable.bg_paper_01);
            textviewSize2.setText("무광");
            textviewDescription2.setText("은은한 느낌");
            textviewPrice2.setVisibility(View.GONE);
            imageviewSize2.setBackgroundResource(R.drawable.bg_paper_02);
            // linearlayout2 is hidden for Paper, WALL2 and WALL but stays visible for DESK.
            findViewById(R.id.linearlayout2).setVisibility(View.GONE);
        }
        else if (type.equals("DESK")) {
            // getPrice takes a product code and selectedIndex + 1, and both prices use the same
            // second argument. The shown prices therefore follow the option selected when the
            // dialog opened: for example, selectedIndex 1 passes 2 for both.
            int price1 = BookUtils.getPrice(21, selectedIndex + 1, activity);
            int price2 = BookUtils.getPrice(22, selectedIndex + 1, activity);
            textviewTitle.setText("사이즈 선택");
            textviewSize1.setText("탁상 스탠다드");
            textviewDescription1.setText("21cm x 15cm");
            textviewPrice1.setVisibility(View.VISIBLE);
            textviewPrice1.setText(decimalFormat.format(price1) + "원");
            imageviewSize1.setBackgroundResource(R.drawable.sizeselect_desk_standard);
            textviewSize2.setText("탁상 라지");
            textviewDescription2.setText("29.4cm x 21cm");
            textviewPrice1.setVisibility(View.VISIBLE);
            textviewPrice2.setText(decimalFormat.format(price2) + "원");
            imageviewSize2.setBackgroundResource(R.drawable.sizeselect_desk_large);
        }
        else if (type.equals("WALL2")) {
            int price1 = BookUtils.getPrice(23, selectedIndex + 1, activity);
            int price2 = BookUtils.getPrice(24, selectedIndex + 1, activity);
            textviewTitle.setText("사이즈 선택");
            textviewSize1.setText("2단벽걸이 스탠다드");
            textviewDescription1.setText("29.4cm x 21cm");
            textviewPrice1.setVisibility(View.VISIBLE);
            textviewPrice1.setText(decimalFormat.format(price1) + "원");
            imageviewSize1.setBackgroundResource(R.drawable.sizeselect_2wall_standard);
            textviewSize2.setText("2단벽걸이 라지");
            textviewDescription2.setText("38cm x 27.2cm");
            textviewPrice1.setVisibility(View.VISIBLE);
            textviewPrice2.setText(decimalFormat.format(price2) + "원");
            imageviewSize2.setBackgroundResource(R.drawable.sizeselect_2wall_large);
            findViewById(R.id.linearlayout2).setVisibility(View.GONE);
        }
        else if (type.equals("WALL")) {
            int price1 = BookUtils.getPrice(30, selectedIndex + 1, activity);
            int price2 = BookUtils.getPrice(31, selectedIndex + 1, activity);
            textviewTitle.setText("사이즈 선택");
            textviewSize1.setText("벽걸이 스탠다드");
            textviewDescription1.setText("29.9cm x 41.9cm");
            textviewPrice1.setVisibility(View.VISIBLE);
            textviewPrice1.setText(decimalFormat.format(price1) + "원");
            imageviewSize1.setBackgroundResource(R.drawable.sizeselect_wall_standard);
            textviewSize2.setText("벽걸이 라지");
            textviewDescription2.setText("38.8cm x 54.4cm");
            textviewPrice1.setVisibility(View.VISIBLE);
            textviewPrice2.setText(decimalFormat.format(price2) + "원");
            imageviewSize2.setBackgroundResource(R.drawable.sizeselect_wall_large);
            findViewById(R.id.linearlayout2).setVisibility(View.GONE);
        }

        ((RelativeLayout)findViewById(R.id.relativelayout_close)).setOnClickListener(new ItemClickListener(this, 17));

        RadioButton radioButton1 = findViewById(R.id.radiobutton_size1);
        RadioButton radioButton2 = findViewById(R.id.radiobutton_size2);
        // Exactly one radio button starts checked. Both buttons are set explicitly, so neither
        // keeps a prior state.
        if (selectedIndex == 0) {
            radioButton1.setChecked(true);
            radioButton2.setChecked(false);
        }
        else {
            radioButton2.setChecked(true);
            radioButton1.setChecked(false);
        }
        // Each listener receives the button to select first and the one to clear second, plus a
        // distinct code from 0 to 3 telling which view was tapped. An option's image and radio
        // button pass their buttons in the same order.
        imageviewSize1.setOnClickListener(new SizeOptionClickListener(this, radioButton1, radioButton2, 0));
        radioButton1.setOnClickListener(new SizeOptionClickListener(this, radioButton1, radioButton2, 1));
        imageviewSize2.setOnClickListener(new SizeOptionClickListener(this, radioButton2, radioButton1, 2));
        radioButton2.setOnClickListener(new SizeOptionClickListener(this, radioButton2, radioButton1, 3));
    }
}
