/*
 * Mutable holder for the views of one settings list row. The empty constructor leaves every field
 * null, so whoever builds a row must assign the views before they are used.
 * SettingItemClickListener receives a holder together with the row's position.
 */
package fenralix.app.photoprint;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SettingItemViewHolder {

    public RelativeLayout layout1;

    public RelativeLayout layout2;

    public RelativeLayout layout3;

    public RelativeLayout layoutRoot;

    public LinearLayout layoutContainer;

    public Button button1;

    public Button button2;

    public Button button3;

    public Button button4;

    public TextView text1;

    public TextView text2;

    public TextView text3;

    public TextView text4;

    public ImageView image1;

    public ImageView image2;

    public ImageView image3;

    public RelativeLayout layout4;

    public ImageView image4;

    public SettingItemViewHolder() {
    }
}
