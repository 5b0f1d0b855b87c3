/*
 * Handles clicks in SNSSettingActivity: type 0 acts as the back button, and every other type hands
 * the activity to Navigator.launch.
 */
package fenralix.app;

import android.view.View;

import app.callbacks.Navigator;

public final class SNSSettingClickListener implements View.OnClickListener
{
	public final int type;
	public final SNSSettingActivity activity;

	public SNSSettingClickListener(SNSSettingActivity activity, int type)
	{
		super();
		this.type = type;
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view)
	{
		switch (this.type)
		{
			case 0:
			{
				this.activity.onBackPressed();
				return;
			}

			default:
			{
				Navigator.launch(this.activity);
			}
		}
	}
}
