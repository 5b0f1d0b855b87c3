/*
 * Acts when a confirmation dialog in SNSSettingActivity closes, disconnecting one linked account
 * chosen by type, and does nothing unless the user confirmed. Type 0 starts a Kakao logout whose
 * result goes to KakaoLogoutCallback. Type 1, type 2 and all other types clear the Google,
 * Facebook or Instagram flags and account names in the "fenralix_photo" preferences. Each of them
 * then zeroes the count of one entry in SelectionStore.groups and calls refreshSettings.
 */
package fenralix.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.dispatch.KakaoLogoutCallback;
import app.upload.MessageDialog2;
import kakao.KakaoSession;
import app.model.PhotoGroup;
import model.SelectionStore;
import session.SessionHolder;
import com.facebook.login.LoginManager;

public final class SNSSettingDismissListener implements DialogInterface.OnDismissListener
{
	public final int type;
	public final SNSSettingActivity activity;

	public SNSSettingDismissListener(SNSSettingActivity activity, int type)
	{
		super();
		this.type = type;
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		switch (this.type)
		{
			case 0:
			{
				// Every branch casts the dialog to MessageDialog2, so this listener must only be
				// attached to such dialogs.
				if(((MessageDialog2)dialog).confirmed)
				{
					KakaoSession.getInstance().logout(new KakaoLogoutCallback(this, 7));
					return;
				}

				break;
			}

			case 1:
			{
				if (((MessageDialog2) dialog).confirmed)
				{
					// getPreferences(0) opens the activity's own private file, separate from
					// fenralix_photo, so the account name is removed there before the shared flags
					// are reset.
					SharedPreferences.Editor editor = this.activity.getPreferences(0).edit();
					editor.remove("accountName");
					editor.commit();
					editor = this.activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
					editor.putBoolean("selphotofromgoogle", false);
					editor.putString("account_google", "");
					editor.commit();
					((PhotoGroup) SelectionStore.groups.elementAt(2)).count = 0;
					this.activity.refreshSettings();
					return;
				}

				break;
			}

			case 2:
			{
				String noAccount = "";
				if (((MessageDialog2) dialog).confirmed)
				{
					// The SDK is initialised before LoginManager is used.
					com.facebook.FacebookSdk.sdkInitialize(this.activity.getApplicationContext());
					// Without the stored flag no logout runs, nothing is cleared and
					// refreshSettings is skipped; only a log line is written.
					if (this.activity.prefs.getBoolean("selphotofromfacebook", false))
					{
						LoginManager.getInstance().logOut();
						SharedPreferences.Editor editor = this.activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
						editor.putBoolean("selphotofromfacebook", false);
						editor.putString("account_facebook", noAccount);
						editor.commit();
						((PhotoGroup) SelectionStore.groups.elementAt(3)).count = 0;
						this.activity.refreshSettings();
						return;
					}

					Log.d(this.activity.logTag, "FaceBook already logout!!!");
					return;
				}
				break;
			}
			default:
			{
				if(((MessageDialog2)dialog).confirmed)
				{
					SNSSettingActivity settings = this.activity;
					SessionHolder session = new SessionHolder(settings);
					// The token, the user fields and the cookies are cleared only when a token is
					// stored; the photo flags below are reset either way.
					if (!((SharedPreferences) session.preferences).getString("access_token", "").equals(""))
					{
						SharedPreferences.Editor tokenEditor = ((SharedPreferences) session.preferences).edit();
						tokenEditor.putString("access_token", "");
						tokenEditor.putString("userid", "");
						tokenEditor.putString("username", "");
						androidx.concurrent.futures.a_2.t(tokenEditor, "fullname", "", "profilpic", "");
						CookieSyncManager.createInstance((Context) session.context);
						// removeAllCookie clears every WebView cookie of the app, not just those
						// of one service.
						CookieManager.getInstance().removeAllCookie();
					}

					SharedPreferences.Editor editor = settings.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
					editor.putBoolean("selphotofrominstagram", false);
					editor.putString("account_instagram", "");
					editor.commit();

					// An exception from the group lookup, such as an index past the end of the
					// list, is swallowed so that refreshSettings still runs.
					try
					{
						((PhotoGroup) SelectionStore.groups.elementAt(4)).count = 0;
					}
					catch (Exception e)
					{
						;
					}

					this.activity.refreshSettings();
				}
			}
		}
	}
}
