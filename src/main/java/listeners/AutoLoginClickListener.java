/*
 * Toggles auto login. It reads the current setting through CouponLookup, writes the opposite
 * through ImageUtils, then redraws the tapped view as the switch icon for the new value.
 */
package listeners;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.content.ImageUtils;
import coupon.CouponLookup;
import fenralix.app.SNSSettingActivity;

/**
 * The auto login switch (kind 1: on the settings screen): tapping turns auto login on or off and
 * redraws the switch.
 */
public final class AutoLoginClickListener implements View.OnClickListener {
    public final int kind;
    public final SNSSettingActivity activity;
    public final Context context;

    public AutoLoginClickListener(int kind, SNSSettingActivity activity, Context context) {
        this.kind = kind;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        boolean on = !CouponLookup.isAutoLoginOn(this.context);
        ImageUtils.setAutoLogin(this.context, on);
        // The clicked view must be an ImageView. The icon is drawn from the value just written, so
        // the switch and the stored setting stay in step.
        SNSSettingActivity.setCheckIcon(on, (ImageView) view);
    }
}
