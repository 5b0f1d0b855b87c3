/*
 * Handles completion of the FCM registration token task for LogoActivity. On success it saves the
 * token as gcm_reg_id in the shared preferences and starts a LoadPhotosTask. On failure it only
 * logs a warning, and nothing is saved or loaded. handleResult routes a permission result to the
 * activity, directly for mode 0 or through LogoActivity.forwardPermissionResult otherwise.
 */
package fenralix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.instagram.LoadPhotosTask;

/**
 * Listener for LogoActivity's token resolution task.
 */
public final class LogoTaskListener implements OnCompleteListener {

	public final int mode;
	public final LogoActivity activity;

	public LogoTaskListener(final LogoActivity target, final int mode) {
		this.mode = mode;
		this.activity = target;
	}

	public void handleResult(final int requestCode, final boolean permissionDenied) {
		switch (mode) {
		case 0:
			this.activity.onPermissionResult(requestCode, permissionDenied);
			break;
		default:
			LogoActivity.forwardPermissionResult(this.activity, permissionDenied, requestCode);
			break;
		}
	}

	@Override
	public void onComplete(Task task) {
		final int PERMISSION_ID = LogoActivity.DEFAULT_REQUEST_CODE;
		Context mContext = activity;

		if (!task.isSuccessful()) {
			Log.w("LOGO_ACTIVITY+TAG", "Fetching FCM registration token failed", task.getException());
			return;
		}
		// Get new FCM registration token
		String token = (String) task.getResult();

		// Log
		String msg = "FCM: " + token;
		Log.d("LOGO_ACTIVITY+TAG", msg);

		SharedPreferences.Editor editor = mContext.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
		editor.putString("gcm_reg_id", token);
		// commit writes synchronously, so the token is stored before LoadPhotosTask starts.
		editor.commit();

		new LoadPhotosTask(20, mContext, false).execute(new Void[0]);
	}
}
