/*
 * Shows a list of paper options as rows inflated into a RadioGroup, built from plain labels when
 * bookData is null or from bookData.products otherwise, where each row also shows a binding name
 * and a page range. Every row and its radio button carry their list position as an Integer tag,
 * which selectOption matches to update the check marks and colors. selectOption then stores the
 * index, sets selected and dismisses the dialog. selected stays false unless selectOption runs,
 * and selectedIndex keeps the preselected value passed to the constructor.
 */
package app.upload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.newphotobook.IxriTraData;
import fenralix.app.newphotobook.IxriTraProduct;
import ui.CursorValues;

public final class IxriTraOptionDialog extends Dialog {
    public final FenralixBaseActivity context;
    /**
     * Plain option labels, used only when bookData is null.
     */
    public final ArrayList labels;
    /**
     * Index of the row marked as chosen when the rows are built, overwritten by selectOption.
     */
    public int selectedIndex = 0;
    public IxriTraProduct product;
    public boolean selected = false;
    public final IxriTraData bookData;
    /**
     * Read only while onCreate builds product rows, so it must be set before the dialog is shown
     * to affect the lower page bound.
     */
    public boolean useExtra = false;
    /**
     * Inflated rows in build order, so the list position of each row equals its tag.
     */
    public final ArrayList optionViews = new ArrayList<>();

    public IxriTraOptionDialog(FenralixBaseActivity activity, ArrayList arrayList, int i, IxriTraData bookData) {
        super(activity);
        this.context = activity;
        this.labels = arrayList;
        this.selectedIndex = i;
        this.bookData = bookData;
    }

    /**
     * Walks optionViews and compares each row's tag with i: the matching row is checked and drawn
     * in the dark color, every other row is unchecked and grey. With rows 0 to 3 and i = 2, only
     * row 2 turns dark. An index that matches no row leaves all rows unchecked, but it is still
     * recorded and the dialog still closes.
     */
    public final void selectOption(int i) {
        Iterator it = this.optionViews.iterator();
        while (it.hasNext()) {
            View next = (View) it.next();
            // The tag is always an Integer because onCreate sets one on every row before adding it
            // to optionViews.
            if (((Integer) next.getTag()).intValue() == i) {
                ((RadioButton) next.findViewById(R.id.rb_option_group)).setChecked(true);
                ((TextView) next.findViewById(R.id.tv_product_option_name)).setTextColor(Color.parseColor("#FF222450"));
            } else {
                ((RadioButton) next.findViewById(R.id.rb_option_group)).setChecked(false);
                ((TextView) next.findViewById(R.id.tv_product_option_name)).setTextColor(Color.parseColor("#FF9d9d9d"));
            }
        }
        this.selectedIndex = i;
        this.selected = true;
        this.dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView((int) R.layout.dialog_photo_book_option_new);
        ((ImageView) findViewById(R.id.btn_exit_dialog)).setOnClickListener(new OptionClickListener2(this, 0));
        LayoutInflater layoutInspector = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_option_select_group);
        // Clears any children the layout defines so the group holds only the rows added below.
        radioGroup.removeAllViews();
        final ArrayList arrayList = this.optionViews;
        if (this.bookData == null) {
            int i3 = 0;
            while (i3 < labels.size()) {
                View inflate = layoutInspector.inflate(R.layout.item_view_option_group, null);
                RadioButton radioButton = (RadioButton) inflate.findViewById(R.id.rb_option_group);
                TextView priceView = (TextView) inflate.findViewById(R.id.tv_product_price);
                TextView textView = (TextView) inflate.findViewById(R.id.tv_product_option_name);
                // Only these four labels pick a sample image, and any other label keeps whatever
                // image the item layout provides.
                if (labels.get(i3).equals("유광")) {
                    ((ImageView) inflate.findViewById(R.id.iv_option_sample_img)).setImageResource(R.drawable.bw_choice_yu);
                } else if (labels.get(i3).equals("무광")) {
                    ((ImageView) inflate.findViewById(R.id.iv_option_sample_img)).setImageResource(R.drawable.bw_choice_mu);
                } else if (labels.get(i3).equals("프리미엄")) {
                    ((ImageView) inflate.findViewById(R.id.iv_option_sample_img)).setImageResource(R.drawable.bw_choice_pri);
                } else if (labels.get(i3).equals("레이플렛")) {
                    ((ImageView) inflate.findViewById(R.id.iv_option_sample_img)).setImageResource(R.drawable.bw_choice_lei);
                }
                ViewUtils.setJoinedText(new StringBuilder(), (String) labels.get(i3), " 용지", textView);
                textView.setTypeface(Typeface.DEFAULT);
                // The button and its row share one index tag, so a click on either identifies the
                // same option. This branch uses listener codes 3 and 4, while the product branch
                // uses 1 and 2.
                radioButton.setTag(Integer.valueOf(i3));
                radioButton.setOnClickListener(new OptionClickListener2(this, 3));
                inflate.setTag(Integer.valueOf(i3));
                inflate.setOnClickListener(new OptionClickListener2(this, 4));
                // Rows are added in order, so inserting at i3 is the same as appending and keeps
                // list index equal to tag.
                arrayList.add(i3, inflate);
                // The preselected row is only marked here. No choice is recorded and the dialog
                // stays open. If selectedIndex is outside the range, nothing is preselected.
                if (i3 == selectedIndex) {
                    CursorValues.applySelection(radioButton, true, "#FF222450", textView);
                } else {
                    CursorValues.applySelection(radioButton, false, "#FF9d9d9d", textView);
                }
                radioGroup.addView(inflate);
                i3++;
            }
        } else {
            for (int i4 = 0; i4 < bookData.products.size(); i4++) {
                View inflate2 = layoutInspector.inflate(R.layout.item_view_option_group, null);
                RadioButton tv_product_price = (RadioButton) inflate2.findViewById(R.id.rb_option_group);
                TextView tv_product_price2 = (TextView) inflate2.findViewById(R.id.tv_product_price);
                TextView tv_product_option_name = (TextView) inflate2.findViewById(R.id.tv_product_option_name);
                IxriTraProduct ixriTraProduct = (IxriTraProduct) bookData.products.get(i4);

                // Default binding text, which the LF case replaces and which becomes empty for an
                // unknown code. An unknown code also leaves the name text and sample image as the
                // layout sets them.
                String priceunit = "PUR 제본";

                switch (ixriTraProduct.code){
                    case "GP":
                        tv_product_option_name.setText("유광 용지");
                        ((ImageView) inflate2.findViewById(R.id.iv_option_sample_img)).setImageResource(R.drawable.bw_choice_yu);
                        break;
                    case "LF":
                        tv_product_option_name.setText("레이플렛 용지");
                        ((ImageView) inflate2.findViewById(R.id.iv_option_sample_img)).setImageResource(R.drawable.bw_choice_lei);
                        priceunit = "레이플렛 제본";
                        break;
                    case "MP":
                        tv_product_option_name.setText("무광 용지");
                        ((ImageView) inflate2.findViewById(R.id.iv_option_sample_img)).setImageResource(R.drawable.bw_choice_mu);
                        break;
                    case "PP":
                        tv_product_option_name.setText("프리미엄 용지");
                        ((ImageView) inflate2.findViewById(R.id.iv_option_sample_img)).setImageResource(R.drawable.bw_choice_pri);
                        break;
                    default:
                        priceunit = "";
                        break;
                }
                // The minimum page is raised by 2 only when useExtra is set, and the maximum is
                // always raised by 2. With minPage 20 and maxPage 100 the text reads "PUR 제본 /
                // 20~102p", or "22~102p" with useExtra.
                int f1 = useExtra? 2:0;
                int f2 = Integer.valueOf(ixriTraProduct.minPage).intValue() + f1;
                int page2 = Integer.valueOf(ixriTraProduct.maxPage).intValue() + 2;
                tv_product_price2.setText(priceunit+" / "+String.format("%d~%dp", Integer.valueOf(f2), Integer.valueOf(page2)));
                tv_product_price.setTag(Integer.valueOf(i4));
                tv_product_price.setOnClickListener(new OptionClickListener2(this, 1));
                inflate2.setTag(Integer.valueOf(i4));
                inflate2.setOnClickListener(new OptionClickListener2(this, 2));
                arrayList.add(i4, inflate2);
                if (i4 == selectedIndex) {
                    CursorValues.applySelection(tv_product_price, true, "#FF222450", tv_product_option_name);
                } else {
                    CursorValues.applySelection(tv_product_price, false, "#FF9d9d9d", tv_product_option_name);
                }
                radioGroup.addView(inflate2);
            }
        }
    }
}
