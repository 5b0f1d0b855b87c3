/*
 * Shows a dialog that tells the user the photo frame service will be updated, with the download
 * size in MB from DownloadState.downloadSize. onCreate removes the title bar, makes the background
 * transparent, blocks dismissal by touching outside, wires the left and right buttons to
 * CartCheckListener with 0 and 1, and hides the progress layer.
 */
package fenralix.app.photoframe;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fenralix.app.R;
import fenralix.app.download.DownloadState;

public final class PhotoFrameUpdateDialog extends Dialog {
	public PhotoFrameHolder listener;
	public PhotoFrameUpdateDialog(Context context) {
		super(context);
		this.context = context;
	}
	

	public boolean busy = false;
	
	/**
	 * Reads "The photo frame service will be updated." and goes into txt_dialog_message.
	 */
	public final String message = "포토액자 서비스를\n업데이트 합니다.";

	public boolean finished = false;
	
	public int progress = 0;

	public final Context context;
	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Only outside touches are blocked here; cancelling with the back key keeps the Dialog
		// default.
		setCanceledOnTouchOutside(false);
		
		setContentView(R.layout.fourcut_netstatus_dialog);
		findViewById(R.id.btnLeft).setOnClickListener(
				new CartCheckListener(this,0));
		findViewById(R.id.btnRight).setOnClickListener(
				new CartCheckListener(this,1));
		
		((TextView)findViewById(R.id.txt_dialog_message)).setText(message);
		final TextView SizeInfoTxt= (TextView)findViewById(R.id.node_demension);
		// downloadSize is read once when the dialog is created and is not refreshed later.
		SizeInfoTxt.setText("다운로드 사이즈 - "+DownloadState.downloadSize +"MB");
		findViewById(R.id.connection_progress_layer).setVisibility(View.GONE);
	}

}
