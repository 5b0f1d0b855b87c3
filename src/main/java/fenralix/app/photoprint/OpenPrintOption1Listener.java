/*
 * Opens PrintOption1Activity for the row at position, passing the print info, the cart flag and
 * that index as extras. It then closes the settings screen with no transition animation.
 */
package fenralix.app.photoprint;

import android.content.Intent;
import android.view.View;

public final class OpenPrintOption1Listener implements View.OnClickListener {
    public final PrintSettingActivity.SettingItemAdapter adapter;
    public final int position;

    public OpenPrintOption1Listener(PrintSettingActivity.SettingItemAdapter adapter, int position) {
        this.adapter=adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PrintSettingActivity.SettingItemAdapter adapter=this.adapter;
        Intent intent = new Intent(adapter.activity,PrintOption1Activity.class);
        intent.putExtra("PRINT_INFO", adapter.activity.printInfo);
        intent.putExtra("fromcart", adapter.activity.fromCart);
        // curIndex tells the option screen which item of printInfo.itemList to edit.
        intent.putExtra("curIndex", position);
        adapter.activity.startActivity(intent);
        adapter.activity.finish();
        adapter.activity.overridePendingTransition(0, 0);
    }
}
