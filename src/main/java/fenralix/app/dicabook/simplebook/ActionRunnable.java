/*
 * Runs one of several small actions chosen by a numeric type code, mostly for screens that
 * download a design or product in the background. Most codes come in pairs. A watchdog case
 * compares an activity's progress and subProgress with the snapshot from its previous run; when
 * neither has moved, it stops rescheduling and shows a yes/no retry dialog whose dismiss listener
 * carries this runnable or the activity. A restart case later reaches the activity back through
 * that listener, cancels any unfinished task, starts a fresh one and resumes the watchdog. The
 * remaining codes predownload a layout file and close its dialog, write a percentage into a
 * progress dialog, fill a preview list, or refresh option views, and all cases read and reset the
 * activities' progress, snapshot, isChecking, checkHandler and task fields.
 */
package fenralix.app.dicabook.simplebook;

import app.download.ContextHolder;
import app.download.DialogDismissHandler;
import app.download.ProductDownloadTask;
import app.upload.ConfirmDialog;
import app.instagram.MetalFrameProgressHolder;
import app.progress.ProgressHolder;
import app.content.ImageUtils;
import app.content.PathConstants;
import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import fenralix.app.R;
import fenralix.app.ViewTextHelper;
import fenralix.app.dicabook.DesignLoadTask;
import fenralix.app.fourcut.DialogDismissListener;
import fenralix.app.fourcut.FourCutProgressDialog;
import fenralix.app.kidsgom.ActivityHolder;
import fenralix.app.longsticker.LongStickerDesignUpdateActivity;
import fenralix.app.longsticker.LongStickerMakeProductActivity;
import fenralix.app.metalframe.MetalFrameDialog;
import fenralix.app.newcalendar.CalendarItem;
import fenralix.app.newcalendar.newcalendar_s8.CalendarDesignDialog;
import fenralix.app.newcalendar.newcalendar_s8.CalendarDialogHolder;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_DesignDetailViewActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_DesignUpdateActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_MakeProductActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_MakeProductLandscapeActivity;
import fenralix.app.newcalendar.newcalendar_s8.CalendarS8_OptionSelectActivity;
import fenralix.app.newphotobook.IxriTraDesignDialog;
import fenralix.app.newphotobook.IxriTraDesignUpdateActivity;
import fenralix.app.newphotobook.IxriTraHolder;
import fenralix.app.newphotobook.IxriTraMakeProductActivity;
import fenralix.app.newphotoframe.PhotoFrameMakeProductActivity;
import fenralix.app.output.OutputDesignUpdateActivity;
import fenralix.app.output.DialogCloseListener;
import fenralix.app.output.OutputMakeProductActivity;
import fenralix.app.output.DispatchRunnable;

/**
 * Instances keep nothing between runs, so every piece of state a case needs lives on the target or
 * on objects reachable from it.
 */
public final class ActionRunnable implements Runnable {

	/**
	 * Selects the branch in run(); codes 0 to 28 have their own cases and any other value falls to
	 * the default restart of the output product.
	 */
	public final int type;
	/**
	 * Its expected class depends on type: the activity itself for the watchdog cases, a dismiss or
	 * close listener for the restart and predownload cases, a holder for the others, or another
	 * ActionRunnable for case 4; a mismatch fails with ClassCastException in run().
	 */
	public final Object target;

	/**
	 * Arguments come target first and type second, the reverse of the field order.
	 */
	public ActionRunnable(Object target, int type) {
		this.type = type;
		this.target = target;
	}

	/**
	 * Each case casts target without checking, so the caller must pair each code with the object
	 * type that case expects.
	 */
	@Override
	public void run() {
		switch (this.type) {
		case 0: {// retryNetworkDicaBookDesign
			// The unqualified DicaBookDesignUpdateActivity is this package's class, while the
			// fully qualified name tested below is the parent package's, so the listener chosen
			// depends on the activity's runtime class.
			DicaBookDesignUpdateActivity activity = (DicaBookDesignUpdateActivity)this.target;
			// The finally reposts the check after checkDelay even if building or showing the
			// dialog throws, as long as isChecking is still true.
			try {
				// no progress since the last check: stop checking and ask whether to retry
				if (activity.lastProgress == activity.progress && activity.subProgress == activity.lastSubProgress) {
					Dialog dialog = new ConfirmDialog(activity, "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
					dialog.show();
					// Removing pending callbacks and clearing isChecking together stop the
					// polling, because the finally then skips the repost; only one retry dialog is
					// raised per stall.
					activity.checkHandler.removeCallbacks(activity.checkRunnable);
					activity.isChecking = false;
					// the dica book's screen (its subclass) is answered by the dica book's kind 16, its owner holding the screen
					dialog.setOnDismissListener(activity instanceof fenralix.app.dicabook.DicaBookDesignUpdateActivity
							? new DialogDismissHandler(16, new app.callbacks.ActivityHolder(activity, 16), dialog) : new DialogDismissHandler(27, this, dialog));
				}

				// The snapshot is refreshed on every run, stalled or not. Example: progress 3 and
				// subProgress 1 at one check and again at the next trigger the dialog, while 3,1
				// followed by 4,0 does not.
				activity.lastProgress = activity.progress;
				activity.lastSubProgress = activity.subProgress;

			} finally {
				if(activity.isChecking)
					activity.checkHandler.postDelayed(activity.checkRunnable, activity.checkDelay);
			}

			break;
		}
		case 1: {//restartDicaBookProduct
			// Target is the dismiss handler built in case 0, whose owner is the ActionRunnable
			// holding the activity.
			ActionRunnable runnable = (ActionRunnable)((DialogDismissHandler)this.target).getOwner();
			// An AsyncTask instance can execute only once, so an unfinished task is cancelled with
			// interruption and replaced by a new one, and a null or finished task is simply
			// overwritten. The snapshots then become -1 so the next check cannot match real
			// progress such as 0. isChecking is raised before checkRunnable.run() because the
			// watchdog cases in this class repost only while it is true.
			if(((DicaBookMakeProductActivity)runnable.target).task != null && ((DicaBookMakeProductActivity)runnable.target).task.getStatus() != AsyncTask.Status.FINISHED)
				((DicaBookMakeProductActivity)runnable.target).task.cancel(true);
			((DicaBookMakeProductActivity)runnable.target).task = new ProductDownloadTask(((DicaBookMakeProductActivity)runnable.target));
			((DicaBookMakeProductActivity)runnable.target).task.execute();

			((DicaBookMakeProductActivity)runnable.target).lastSubProgress = ((DicaBookMakeProductActivity)runnable.target).lastProgress = -1;
			((DicaBookMakeProductActivity)runnable.target).isChecking = true;
			((DicaBookMakeProductActivity)runnable.target).checkRunnable.run();

			break;
		}
		case 2: {// retryNetworkDicaBookProduct
			// Same stall watchdog as case 0, but for the product download; its dialog reports back
			// with handler code 28 (the dica book's screen with 22).
			DicaBookMakeProductActivity activity = (DicaBookMakeProductActivity)this.target;
			// As in case 0, a stall ends the polling until a restart raises isChecking again.
			try {
				if (activity.lastProgress == activity.progress && activity.subProgress == activity.lastSubProgress) {
					Dialog dialog = new ConfirmDialog(activity, "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
					dialog.show();
					activity.checkHandler.removeCallbacks(activity.checkRunnable);
					activity.isChecking = false;
					// The unqualified DicaBookMakeProductActivity resolves to this package's
					// class, so the instanceof test again picks between two classes at runtime.
					dialog.setOnDismissListener(activity instanceof fenralix.app.dicabook.DicaBookMakeProductActivity
							? new DialogDismissHandler(22, new app.callbacks.ActivityHolder(activity, 22), dialog) : new DialogDismissHandler(28, this, dialog));
				}

				activity.lastProgress = activity.progress;
				activity.lastSubProgress = activity.subProgress;

			} finally {
				if(activity.isChecking)
					activity.checkHandler.postDelayed(activity.checkRunnable, activity.checkDelay);
			}

			break;
		}
		case 3: {//preDownload
			// The close listener's dialog field holds the CartValues dialog, whose context and
			// fileName drive the download.
			final CartValues cv = (CartValues) ((DialogCloseListener)this.target).dialog;
			ImageUtils.prepare(cv.context);
			// The same fileName is appended to both the remote layout folder and
			// SIMPLEBOOK_LAYOUT_PATH, so the local copy keeps the server's name.
			ImageUtils.downloadFile("https://files.example/download/simplebook_v2/layout/"+ cv.fileName, PathConstants.SIMPLEBOOK_LAYOUT_PATH + cv.fileName);
			// Dismissal comes only after downloadFile returns; if it throws, the dialog stays
			// open.
			cv.dismiss();
			break;
		}
		case 4: {// show progress
			// Reached through case 5: target is that case-5 runnable, whose own target is the
			// ProgressHolder holding the popup and the progress value.
			ActionRunnable runnable = (ActionRunnable)this.target;
			TextView textView = (TextView)((FourCutProgressDialog)((ProgressHolder)runnable.target).popup).findViewById(R.id.progress);
			// The cast to int drops any fraction before the percent sign is added, so a progress
			// of 57.9 would show as 57%.
			ViewTextHelper.appendAndSetText(new StringBuilder(), (int)((ProgressHolder)runnable.target).progress, "%", textView);
			break;
		}
		case 5: {// post the progress update
			((ProgressHolder)this.target).handler.post(new ActionRunnable(this, 4));
			break;
		}
		case 6: {//restartLongStickerDesign
			// The listener's source is cast back to the watchdog ActionRunnable that case 7 hands
			// to its DialogDismissListener as this, so the activity is that runnable's target.
			ActionRunnable runnable = (ActionRunnable)((DialogDismissListener)this.target).source;
			// A ContextHolder with kind 7 serves as the design task here. The cancel, replace, -1
			// reset and immediate check follow the same order as case 1.
			if(((LongStickerDesignUpdateActivity)runnable.target).task != null && ((LongStickerDesignUpdateActivity)runnable.target).task.getStatus() != AsyncTask.Status.FINISHED)
				((LongStickerDesignUpdateActivity)runnable.target).task.cancel(true);
			((LongStickerDesignUpdateActivity)runnable.target).task = new ContextHolder((Object)((LongStickerDesignUpdateActivity)runnable.target), 7);
			((LongStickerDesignUpdateActivity)runnable.target).task.execute();

			((LongStickerDesignUpdateActivity)runnable.target).lastSubProgress = ((LongStickerDesignUpdateActivity)runnable.target).lastProgress = -1;
			((LongStickerDesignUpdateActivity)runnable.target).isChecking = true;
			((LongStickerDesignUpdateActivity)runnable.target).checkRunnable.run();

			break;
		}
		case 7: {// retryNetworkLongStickerDesign
			// Same stall check as case 0, but a stall always gives the listener code 3, which is
			// the listener's own numbering and not a type of this class.
			LongStickerDesignUpdateActivity activity = (LongStickerDesignUpdateActivity)this.target;
			try {
				if (activity.lastProgress == activity.progress && activity.subProgress == activity.lastSubProgress) {
					Dialog dialog = new ConfirmDialog(activity, "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
					dialog.show();
					activity.checkHandler.removeCallbacks(activity.checkRunnable);
					activity.isChecking = false;
					dialog.setOnDismissListener(new DialogDismissListener(3, this, dialog));
				}

				activity.lastProgress = activity.progress;
				activity.lastSubProgress = activity.subProgress;

			} finally {
				if(activity.isChecking)
					activity.checkHandler.postDelayed(activity.checkRunnable, activity.checkDelay);
			}

			break;
		}
		case 8: {//restartLongStickerProduct
			// The source runnable is the case-9 watchdog, and the product task is a ContextHolder
			// with kind 8.
			ActionRunnable runnable = (ActionRunnable)((DialogDismissListener)this.target).source;
			if(((LongStickerMakeProductActivity)runnable.target).task != null && ((LongStickerMakeProductActivity)runnable.target).task.getStatus() != AsyncTask.Status.FINISHED)
				((LongStickerMakeProductActivity)runnable.target).task.cancel(true);
			((LongStickerMakeProductActivity)runnable.target).task = new ContextHolder((Object)((LongStickerMakeProductActivity)runnable.target), 8);
			((LongStickerMakeProductActivity)runnable.target).task.execute();

			((LongStickerMakeProductActivity)runnable.target).lastSubProgress = ((LongStickerMakeProductActivity)runnable.target).lastProgress = -1;
			((LongStickerMakeProductActivity)runnable.target).isChecking = true;
			((LongStickerMakeProductActivity)runnable.target).checkRunnable.run();

			break;
		}
		case 9: {// retryNetworkLongStickerProduct
			// On a stall the listener gets code 4.
			LongStickerMakeProductActivity activity = (LongStickerMakeProductActivity)this.target;
			try {
				if (activity.lastProgress == activity.progress && activity.subProgress == activity.lastSubProgress) {
					Dialog dialog = new ConfirmDialog(activity, "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
					dialog.show();
					activity.checkHandler.removeCallbacks(activity.checkRunnable);
					activity.isChecking = false;
					dialog.setOnDismissListener(new DialogDismissListener(4, this, dialog));
				}

				activity.lastProgress = activity.progress;
				activity.lastSubProgress = activity.subProgress;

			} finally {
				if(activity.isChecking)
					activity.checkHandler.postDelayed(activity.checkRunnable, activity.checkDelay);
			}

			break;
		}
		case 10:{// show progress
			// The view is written directly, with no handler hop as in case 5, so this case must
			// itself run on the thread that owns the dialog's views, as Android requires.
			final MetalFrameProgressHolder holder = (MetalFrameProgressHolder)target;
			final MetalFrameDialog dialog = (MetalFrameDialog)holder.dialog;
			TextView textView = (TextView)dialog.findViewById(R.id.progress);
			ViewTextHelper.appendAndSetText(new StringBuilder(), (int)holder.progress, "%", textView);
			break;
		}
		case 11: {// load the preview images
			// pages.size() is read again on each pass. In single pageMode odd indices are skipped
			// except the last, so six pages (0 to 5) show 0, 2, 4 and 5, and seven pages show 0,
			// 2, 4 and 6; any other pageMode shows every page.
			for(int i = 0; i < ((CalendarS8_DesignDetailViewActivity)((ActivityHolder)this.target).owner).designInfo.pages.size(); ++i) {
				CalendarS8_DesignDetailViewActivity activity = (CalendarS8_DesignDetailViewActivity)((ActivityHolder)this.target).owner;
				if (activity.selectedOption.pageMode.equals("single") && i != 0 && i != activity.designInfo.pages.size() - 1 && i % 2 == 1)
					continue;
				// prepare is called once per shown page, before the image loader is used for that
				// page.
				ImageUtils.prepare(activity);
				String source = "https://files.example/download/calendar_s9/preview/"+ ((CalendarItem)activity.designInfo.pages.get(i)).previewImage;
				ImageView imageView = new ImageView(activity);
				// The new ImageView is handed to displayImage with the activity's display options
				// and is added to the container right after that call.
				activity.imageLoader.displayImage(source, imageView, activity.displayOptions);
				// adjustViewBounds lets the view keep the image's aspect ratio, and setPadding
				// takes pixels, so the 50 and 30 insets are not scaled by screen density.
				imageView.setAdjustViewBounds(true);
				imageView.setPadding(50, 30, 50, 30);
				// The container is not cleared here, so running this case again appends a second
				// set of previews.
				activity.previewContainer.addView(imageView);
			}

			break;
		}
		case 12: {//restartCalendarS8_Design
			// The source runnable is the case-13 watchdog, and the calendar design reloads through
			// a DesignLoadTask with kind 4.
			ActionRunnable runnable = (ActionRunnable)((DialogDismissListener)this.target).source;
			if(((CalendarS8_DesignUpdateActivity)runnable.target).task != null && ((CalendarS8_DesignUpdateActivity)runnable.target).task.getStatus() != AsyncTask.Status.FINISHED)
				((CalendarS8_DesignUpdateActivity)runnable.target).task.cancel(true);
			((CalendarS8_DesignUpdateActivity)runnable.target).task = new DesignLoadTask(((CalendarS8_DesignUpdateActivity)runnable.target), 4);
			((CalendarS8_DesignUpdateActivity)runnable.target).task.execute();

			((CalendarS8_DesignUpdateActivity)runnable.target).lastSubProgress = ((CalendarS8_DesignUpdateActivity)runnable.target).lastProgress = -1;
			((CalendarS8_DesignUpdateActivity)runnable.target).isChecking = true;
			((CalendarS8_DesignUpdateActivity)runnable.target).checkRunnable.run();

			break;
		}
		case 13: {// retryNetworkCalendarS8_Design
			// On a stall the listener gets code 13.
			CalendarS8_DesignUpdateActivity activity = (CalendarS8_DesignUpdateActivity)this.target;
			try {
				if (activity.lastProgress == activity.progress && activity.subProgress == activity.lastSubProgress) {
					Dialog dialog = new ConfirmDialog(activity, "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
					dialog.show();
					activity.checkHandler.removeCallbacks(activity.checkRunnable);
					activity.isChecking = false;
					dialog.setOnDismissListener(new DialogDismissListener(13, this, dialog));
				}

				activity.lastProgress = activity.progress;
				activity.lastSubProgress = activity.subProgress;

			} finally {
				if(activity.isChecking)
					activity.checkHandler.postDelayed(activity.checkRunnable, activity.checkDelay);
			}

			break;
		}
		case 14: {// restartCalendarS8_MakeProduct
			// The source runnable is the case-15 watchdog. ProductDownloadTask takes only the
			// activity, with no kind code.
			ActionRunnable runnable = (ActionRunnable)((DialogDismissListener)this.target).source;
			if(((CalendarS8_MakeProductActivity)runnable.target).task != null && ((CalendarS8_MakeProductActivity)runnable.target).task.getStatus() != AsyncTask.Status.FINISHED)
				((CalendarS8_MakeProductActivity)runnable.target).task.cancel(true);
			((CalendarS8_MakeProductActivity)runnable.target).task = new ProductDownloadTask(((CalendarS8_MakeProductActivity)runnable.target));
			((CalendarS8_MakeProductActivity)runnable.target).task.execute();

			((CalendarS8_MakeProductActivity)runnable.target).lastSubProgress = ((CalendarS8_MakeProductActivity)runnable.target).lastProgress = -1;
			((CalendarS8_MakeProductActivity)runnable.target).isChecking = true;
			((CalendarS8_MakeProductActivity)runnable.target).checkRunnable.run();

			break;
		}

		case 15: {// retryNetworkCalendarS8_MakeProduct
			// On a stall the listener gets code 14.
			CalendarS8_MakeProductActivity activity = (CalendarS8_MakeProductActivity)this.target;
			try {
				if (activity.lastProgress == activity.progress && activity.subProgress == activity.lastSubProgress) {
					Dialog dialog = new ConfirmDialog(activity, "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
					dialog.show();
					activity.checkHandler.removeCallbacks(activity.checkRunnable);
					activity.isChecking = false;
					dialog.setOnDismissListener(new DialogDismissListener(14, this, dialog));
				}

				activity.lastProgress = activity.progress;
				activity.lastSubProgress = activity.subProgress;

			} finally {
				if(activity.isChecking)
					activity.checkHandler.postDelayed(activity.checkRunnable, activity.checkDelay);
			}

			break;
		}

		case 16: {// restartCalendarS8_MakeProductLandscape
			// This is the landscape twin of case 14, with the source coming from the case-17
			// watchdog.
			ActionRunnable runnable = (ActionRunnable)((DialogDismissListener)this.target).source;
			if(((CalendarS8_MakeProductLandscapeActivity)runnable.target).task != null && ((CalendarS8_MakeProductLandscapeActivity)runnable.target).task.getStatus() != AsyncTask.Status.FINISHED)
				((CalendarS8_MakeProductLandscapeActivity)runnable.target).task.cancel(true);
			((CalendarS8_MakeProductLandscapeActivity)runnable.target).task = new ProductDownloadTask(((CalendarS8_MakeProductLandscapeActivity)runnable.target));
			((CalendarS8_MakeProductLandscapeActivity)runnable.target).task.execute();

			((CalendarS8_MakeProductLandscapeActivity)runnable.target).lastSubProgress = ((CalendarS8_MakeProductLandscapeActivity)runnable.target).lastProgress = -1;
			((CalendarS8_MakeProductLandscapeActivity)runnable.target).isChecking = true;
			((CalendarS8_MakeProductLandscapeActivity)runnable.target).checkRunnable.run();

			break;
		}

		case 17: {// retryNetworkCalendarS8_MakeProductLandscape
			// On a stall the listener gets code 15.
			CalendarS8_MakeProductLandscapeActivity activity = (CalendarS8_MakeProductLandscapeActivity)this.target;
			try {
				if (activity.lastProgress == activity.progress && activity.subProgress == activity.lastSubProgress) {
					Dialog dialog = new ConfirmDialog(activity, "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
					dialog.show();
					activity.checkHandler.removeCallbacks(activity.checkRunnable);
					activity.isChecking = false;
					dialog.setOnDismissListener(new DialogDismissListener(15, this, dialog));
				}

				activity.lastProgress = activity.progress;
				activity.lastSubProgress = activity.subProgress;

			} finally {
				if(activity.isChecking)
					activity.checkHandler.postDelayed(activity.checkRunnable, activity.checkDelay);
			}

			break;
		}

		case 18: {
			// The ActivityHolder's owner is the option-select activity, and this case only asks it
			// to rebuild its option views.
			final CalendarS8_OptionSelectActivity activity = (CalendarS8_OptionSelectActivity)((ActivityHolder)this.target).owner;
			activity.updateOptionViews();
			break;
		}

		case 19: {//preDownload
			// This matches case 3, except that the dialog comes from CalendarDialogHolder and the
			// file goes under CALENDAR_LAYOUT_PATH; dismissal again waits for downloadFile to
			// return.
			final CalendarDesignDialog dialog = ((CalendarDialogHolder)this.target).dialog;
			ImageUtils.prepare(dialog.context);
			ImageUtils.downloadFile("https://files.example/download/calendar_s9/layout/"+ dialog.fileName, PathConstants.CALENDAR_LAYOUT_PATH + dialog.fileName);
			dialog.dismiss();
			break;
		}
		case 20: {//preDownload
			// This matches case 3 for the IxriTra dialog, with the file saved under
			// IXRITRA_LAYOUT_PATH and the dialog dismissed only after the download call returns.
			final IxriTraDesignDialog dialog = ((IxriTraHolder)this.target).dialog;
			ImageUtils.prepare(dialog.context);
			ImageUtils.downloadFile("https://files.example//download/ixritra_s8/layout/"+ dialog.fileName, PathConstants.IXRITRA_LAYOUT_PATH + dialog.fileName);
			dialog.dismiss();
			break;
		}
		case 21: {//restartIxriTraDesign
			// The source runnable is the case-22 watchdog, and the design reloads through a
			// DesignLoadTask with kind 5.
			ActionRunnable runnable = (ActionRunnable)((DialogDismissListener)this.target).source;
			if(((IxriTraDesignUpdateActivity)runnable.target).task != null && ((IxriTraDesignUpdateActivity)runnable.target).task.getStatus() != AsyncTask.Status.FINISHED)
				((IxriTraDesignUpdateActivity)runnable.target).task.cancel(true);
			((IxriTraDesignUpdateActivity)runnable.target).task = new DesignLoadTask(((IxriTraDesignUpdateActivity)runnable.target), 5);
			((IxriTraDesignUpdateActivity)runnable.target).task.execute();

			((IxriTraDesignUpdateActivity)runnable.target).lastSubProgress = ((IxriTraDesignUpdateActivity)runnable.target).lastProgress = -1;
			((IxriTraDesignUpdateActivity)runnable.target).isChecking = true;
			((IxriTraDesignUpdateActivity)runnable.target).checkRunnable.run();

			break;
		}
		case 22: {// retryNetworkIxriTraDesign
			// On a stall the listener gets code 18.
			IxriTraDesignUpdateActivity activity = (IxriTraDesignUpdateActivity)this.target;
			try {
				if (activity.lastProgress == activity.progress && activity.subProgress == activity.lastSubProgress) {
					Dialog dialog = new ConfirmDialog(activity, "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
					dialog.show();
					activity.checkHandler.removeCallbacks(activity.checkRunnable);
					activity.isChecking = false;
					dialog.setOnDismissListener(new DialogDismissListener(18, this, dialog));
				}

				activity.lastProgress = activity.progress;
				activity.lastSubProgress = activity.subProgress;

			} finally {
				if(activity.isChecking)
					activity.checkHandler.postDelayed(activity.checkRunnable, activity.checkDelay);
			}

			break;
		}
		case 23: {//restartIxriTra
			// The source runnable is the case-24 watchdog, and the product restarts through a
			// fresh ProductDownloadTask.
			ActionRunnable runnable = (ActionRunnable)((DialogDismissListener)this.target).source;
			if(((IxriTraMakeProductActivity)runnable.target).task != null && ((IxriTraMakeProductActivity)runnable.target).task.getStatus() != AsyncTask.Status.FINISHED)
				((IxriTraMakeProductActivity)runnable.target).task.cancel(true);
			((IxriTraMakeProductActivity)runnable.target).task = new ProductDownloadTask(((IxriTraMakeProductActivity)runnable.target));
			((IxriTraMakeProductActivity)runnable.target).task.execute();

			((IxriTraMakeProductActivity)runnable.target).lastSubProgress = ((IxriTraMakeProductActivity)runnable.target).lastProgress = -1;
			((IxriTraMakeProductActivity)runnable.target).isChecking = true;
			((IxriTraMakeProductActivity)runnable.target).checkRunnable.run();

			break;
		}
		case 24: {// retryNetworkIxriTra
			// On a stall the listener gets code 21.
			IxriTraMakeProductActivity activity = (IxriTraMakeProductActivity)this.target;
			try {
				if (activity.lastProgress == activity.progress && activity.subProgress == activity.lastSubProgress) {
					Dialog dialog = new ConfirmDialog(activity, "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
					dialog.show();
					activity.checkHandler.removeCallbacks(activity.checkRunnable);
					activity.isChecking = false;
					dialog.setOnDismissListener(new DialogDismissListener(21, this, dialog));
				}

				activity.lastProgress = activity.progress;
				activity.lastSubProgress = activity.subProgress;

			} finally {
				if(activity.isChecking)
					activity.checkHandler.postDelayed(activity.checkRunnable, activity.checkDelay);
			}

			break;
		}
		case 25: {// restartPhotoFrame
			// The source runnable is the case-26 watchdog, and the photo frame product restarts
			// through a fresh ProductDownloadTask.
			ActionRunnable runnable = (ActionRunnable)((DialogDismissListener)this.target).source;
			if(((PhotoFrameMakeProductActivity)runnable.target).task != null && ((PhotoFrameMakeProductActivity)runnable.target).task.getStatus() != AsyncTask.Status.FINISHED)
				((PhotoFrameMakeProductActivity)runnable.target).task.cancel(true);
			((PhotoFrameMakeProductActivity)runnable.target).task = new ProductDownloadTask(((PhotoFrameMakeProductActivity)runnable.target));
			((PhotoFrameMakeProductActivity)runnable.target).task.execute();

			((PhotoFrameMakeProductActivity)runnable.target).lastSubProgress = ((PhotoFrameMakeProductActivity)runnable.target).lastProgress = -1;
			((PhotoFrameMakeProductActivity)runnable.target).isChecking = true;
			((PhotoFrameMakeProductActivity)runnable.target).checkRunnable.run();

			break;
		}
		case 26: {// retryNetworkPhotoFrame
			// On a stall the listener gets code 23.
			PhotoFrameMakeProductActivity activity = (PhotoFrameMakeProductActivity)this.target;
			try {
				if (activity.lastProgress == activity.progress && activity.subProgress == activity.lastSubProgress) {
					Dialog dialog = new ConfirmDialog(activity, "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
					dialog.show();
					activity.checkHandler.removeCallbacks(activity.checkRunnable);
					activity.isChecking = false;
					dialog.setOnDismissListener(new DialogDismissListener(23, this, dialog));
				}

				activity.lastProgress = activity.progress;
				activity.lastSubProgress = activity.subProgress;

			} finally {
				if(activity.isChecking)
					activity.checkHandler.postDelayed(activity.checkRunnable, activity.checkDelay);
			}

			break;
		}
		case 27: {//restartOutput
			// The source runnable is the case-28 watchdog, and the output design reloads through a
			// DesignLoadTask with kind 6.
			ActionRunnable runnable = (ActionRunnable)((DialogDismissListener)this.target).source;
			if(((OutputDesignUpdateActivity)runnable.target).task != null && ((OutputDesignUpdateActivity)runnable.target).task.getStatus() != AsyncTask.Status.FINISHED)
				((OutputDesignUpdateActivity)runnable.target).task.cancel(true);
			((OutputDesignUpdateActivity)runnable.target).task = new DesignLoadTask(((OutputDesignUpdateActivity)runnable.target), 6);
			((OutputDesignUpdateActivity)runnable.target).task.execute();

			((OutputDesignUpdateActivity)runnable.target).lastSubProgress = ((OutputDesignUpdateActivity)runnable.target).lastProgress = -1;
			((OutputDesignUpdateActivity)runnable.target).isChecking = true;
			((OutputDesignUpdateActivity)runnable.target).checkRunnable.run();

			break;
		}
		case 28:{// retryNetworkOutput
			// On a stall the listener gets code 24.
			OutputDesignUpdateActivity activity = (OutputDesignUpdateActivity)this.target;
			try {
				if (activity.lastProgress == activity.progress && activity.subProgress == activity.lastSubProgress) {
					Dialog dialog = new ConfirmDialog(activity, "네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", "예", "아니오");
					dialog.show();
					activity.checkHandler.removeCallbacks(activity.checkRunnable);
					activity.isChecking = false;
					dialog.setOnDismissListener(new DialogDismissListener(24, this, dialog));
				}

				activity.lastProgress = activity.progress;
				activity.lastSubProgress = activity.subProgress;

			} finally {
				if(activity.isChecking)
					activity.checkHandler.postDelayed(activity.checkRunnable, activity.checkDelay);
			}
			break;
		}

		default: {//restartOutputProduct
			// Every type code above 28 or below 0 lands here; unlike the other restarts, the
			// source is a DispatchRunnable reached through a DialogCloseListener.
			DispatchRunnable runnable = (DispatchRunnable)((DialogCloseListener)this.target).source;
			// The object reached is still an OutputMakeProductActivity, and the cancel, replace,
			// -1 reset and immediate check follow the same order as case 1.
			if(((OutputMakeProductActivity)runnable.target).task != null && ((OutputMakeProductActivity)runnable.target).task.getStatus() != AsyncTask.Status.FINISHED)
				((OutputMakeProductActivity)runnable.target).task.cancel(true);
			((OutputMakeProductActivity)runnable.target).task = new ProductDownloadTask(((OutputMakeProductActivity)runnable.target));
			((OutputMakeProductActivity)runnable.target).task.execute();

			((OutputMakeProductActivity)runnable.target).lastSubProgress = ((OutputMakeProductActivity)runnable.target).lastProgress = -1;
			((OutputMakeProductActivity)runnable.target).isChecking = true;
			((OutputMakeProductActivity)runnable.target).checkRunnable.run();
		}
		}

	}
}
