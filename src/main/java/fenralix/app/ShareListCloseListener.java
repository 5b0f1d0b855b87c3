/*
 * Closes ShareListActivity on click; both type values do the same thing.
 */
package fenralix.app;

import android.view.View;

public final class ShareListCloseListener implements View.OnClickListener
{
	public final int type;
	public final ShareListActivity activity;

	public ShareListCloseListener(ShareListActivity activity, int type)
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
				this.activity.finish();
				return;
			}

			default:
			{
				this.activity.finish();
			}
		}
	}
}
