/*
 * Logs a Google sign-out message for MainHomeActivity when a Play services task completes; every
 * type writes the same line and never checks the task's outcome.
 */
package fenralix.app;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignOutListener<T> implements OnCompleteListener<T>
{
	public final int type;
	public final MainHomeActivity activity;

	public SignOutListener(MainHomeActivity activity, int type)
	{
		super();
		this.type = type;
		this.activity = activity;
	}

	@Override
	public final void onComplete(final Task<T> task)
	{
		switch (this.type)
		{
			case 0:
			{
				Log.d(this.activity.logTag, "Google:Sign Out Success");
				return;
			}

			default:
			{
				Log.d(this.activity.logTag, "Google:Sign Out Success");
			}
		}
	}
}
