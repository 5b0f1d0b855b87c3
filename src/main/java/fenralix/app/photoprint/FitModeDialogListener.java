/*
 * Opens a titled list dialog of PathConstants.FIT_OPTIONS when a row's fit area is clicked; the
 * chosen entry goes to FitModeSelectListener, which reads this listener's adapter, position and
 * holder to update that same row.
 */
package fenralix.app.photoprint;

import app.content.PathConstants;

import android.app.AlertDialog;
import android.view.View;

public final class FitModeDialogListener implements View.OnClickListener {
   public final PrintSettingActivity.SettingItemAdapter adapter;
   public final int position;
   public final SettingItemViewHolder holder;

   public FitModeDialogListener(PrintSettingActivity.SettingItemAdapter adapter, int position, SettingItemViewHolder holder) {
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      AlertDialog.Builder builder;
      (builder = new AlertDialog.Builder(this.adapter.activity)).setTitle("옵션 선택");
      builder.setItems(PathConstants.FIT_OPTIONS, new FitModeSelectListener(this));
      builder.create().show();
   }
}
