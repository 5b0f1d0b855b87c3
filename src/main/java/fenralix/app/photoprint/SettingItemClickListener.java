/*
 * Opens a titled list dialog of border choices taken from PathConstants.items for one settings
 * row. A BorderOptionSelectListener handles the choice and receives this listener, which gives it
 * the adapter, the row position and the row's view holder.
 */
package fenralix.app.photoprint;

import android.app.AlertDialog;
import android.view.View;

import app.content.PathConstants;

public final class SettingItemClickListener implements View.OnClickListener {

    public final PrintSettingActivity.SettingItemAdapter adapter;
    public final int position;
    public final SettingItemViewHolder holder;

    public SettingItemClickListener(
            PrintSettingActivity.SettingItemAdapter adapter,
            int position,
            SettingItemViewHolder holder
    ) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(adapter.activity);

        // A new dialog is built on every click, and nothing here tracks an earlier one.
        builder.setTitle("테두리 설정");
        builder.setItems(
                PathConstants.items,
                new BorderOptionSelectListener(this)
        );

        builder.create().show();
    }
}
