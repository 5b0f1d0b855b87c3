/*
 * Handles dismissal of the dialogs opened from `PrintSettingActivity`, with the `kind` given at
 * construction choosing the handler. The default kind reacts to the face-check dialog by showing
 * either the result dialog or the menu notice. Each of those is wired to a further listener. Kinds
 * 0 and 6 handle the result dialog and end in the photo option dialog, a toast, or
 * `showPriceThen`. The handlers share the activity's `printInfo` and `selectedIndex`, which the
 * follow-up listeners read again.
 */
package fenralix.app.photoprint;

import app.model.PrintItem;
import app.model.PhotoItem;

import app.upload.ConfirmDialog;
import app.upload.FaceCheckDialog;
import app.upload.FaceCheckResultDialog;
import app.upload.MenuNoticeDialog;
import app.upload.NoticeDialog;
import app.upload.PhotoOptionDialog;

import fenralix.app.fourcut.FourcutTask;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

/**
 * Owns the dialog-dismiss callbacks for {@link PrintSettingActivity}; {@code kind} picks the handler.
 */
public final class PrintSettingDismissListener implements DialogInterface.OnDismissListener
{
    /**
     * Chooses the branch in `onDismiss`; each value expects a specific dialog class and casts to
     * it.
     */
    public final int kind;
    /**
     * The activity whose `printInfo`, `selectedIndex` and `fromCart` these handlers read;
     * `PrintOptionDismissListener` reaches it through this field.
     */
    public final PrintSettingActivity activity;

    public PrintSettingDismissListener(PrintSettingActivity act, int kindArg)
    {
        kind = kindArg;
        activity = act;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        switch (kind)
        {
        case 0: // face-check result dialog — shows the menu notice, a network toast, the photo option dialog, or the price screen
        {
            FaceCheckResultDialog resultDialog = (FaceCheckResultDialog) dialog;
            // The checks run in a fixed order: menu notice, then network error, then choice. A
            // dialog with several flags set takes only the first matching path.
            if (resultDialog.showMenuNotice)
            {
                Dialog noticeDialog = new MenuNoticeDialog(activity, "메인 페이지에서 메뉴버튼을 누르신후\n설정/SNS메뉴에서 다시 켤수 있습니다.");
                // Its kind 0 turns the "photoprint_face_check" preference off and then continues
                // to `showPriceThen`.
                noticeDialog.setOnDismissListener(new PrintOptionDismissListener(this, 0));
                noticeDialog.show();
                return;
            }
            if (resultDialog.networkError)
            {
                Toast.makeText(activity, "네트워크가 불안정합니다.\n잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                return;
            }
            if (resultDialog.hasChoice)
            {
                // Stored on the activity before the lookup because the option dialog's dismiss
                // listener reads `activity.selectedIndex` again to find the same photo.
                activity.selectedIndex = resultDialog.chosenIndex;
                int action = resultDialog.choiceAction;
                // Action 1 opens options for the chosen photo and action 2 goes to pricing. Any
                // other value only updates `selectedIndex` and shows nothing.
                if (action == 1)
                {
                    PhotoItem photoItem = (PhotoItem) activity.printInfo.itemList.get(activity.selectedIndex);
                    PhotoOptionDialog optionDialog = new PhotoOptionDialog(activity, photoItem);
                    optionDialog.setOnDismissListener(new PrintOptionDismissListener(this, 1));
                    optionDialog.show();
                }
                else if (action == 2)
                {
                    activity.showPriceThen(activity.printInfo);
                }
                return;
            }
            // Reached only when no flag is set, which sends the user straight to the price screen.
            activity.showPriceThen(activity.printInfo);
            return;
        }
        case 1: // confirmation dialog — finishes the activity when confirmed
        {
            ConfirmDialog dlg = (ConfirmDialog) dialog;
            if (dlg.confirmed) { activity.finish(); }
            return;
        }
        case 2: // runs the four-cut task
        {
            FourcutTask task = new FourcutTask(activity, 29);
            // Started with an empty argument array; the fixed value 29 is passed to the task's
            // constructor as given.
            task.execute(new Void[0]);
            return;
        }
        case 3: // confirmation dialog — goes back when confirmed
        {
            ConfirmDialog dlg = (ConfirmDialog) dialog;
            if (dlg.confirmed) { activity.onBackPressed(); }
            return;
        }
        case 4: // same "go back" behavior as above
        {
            ConfirmDialog dlg = (ConfirmDialog) dialog;
            if (dlg.confirmed) { activity.onBackPressed(); }
            return;
        }
        case 5: // size chosen — opens PhotoSelectMain to add photos of that size
        {
            int selectedSize = ((NoticeDialog) dialog).selectedIndex;
            // An index of -1 means no size was chosen, so the dialog closes without opening the
            // picker.
            if (selectedSize != -1)
            {
                Intent intent = new Intent(activity, PhotoSelectMainActivity.class);
                intent.putExtra("PRINT_INFO", activity.printInfo);
                // The picker receives the current print info, the chosen size and the cart origin,
                // plus `addPhoto`, and reports back under request code 30.
                intent.putExtra("PRINT_SIZE", selectedSize);
                intent.putExtra("fromcart", activity.fromCart);
                intent.putExtra("addPhoto", true);
                activity.overridePendingTransition(0, 0);
                activity.startActivityForResult(intent, 30);
            }
            return;
        }
        case 6: // face-check result dialog — like kind 0, with its own dismiss listeners
        {
            FaceCheckResultDialog resultDialog = (FaceCheckResultDialog) dialog;
            if (resultDialog.showMenuNotice)
            {
                Dialog noticeDialog = new MenuNoticeDialog(activity, "메인 페이지에서 메뉴버튼을 누르신후 설정/SNS메뉴에서 다시 켤수 있습니다.");
                // Follows the same checks as kind 0, but routes the notice and option dialogs to
                // `MenuNoticeDismissListener`, so their follow-up steps live there.
                noticeDialog.setOnDismissListener(new MenuNoticeDismissListener(this, 0));
                noticeDialog.show();
                return;
            }
            if (resultDialog.networkError)
            {
                Toast.makeText(activity, "네트워크가 불안정합니다.\n잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                return;
            }
            if (resultDialog.hasChoice)
            {
                activity.selectedIndex = resultDialog.chosenIndex;
                int action = resultDialog.choiceAction;
                if (action == 1)
                {
                    PhotoItem photoItem = (PhotoItem) activity.printInfo.itemList.get(activity.selectedIndex);
                    PhotoOptionDialog optionDialog = new PhotoOptionDialog(activity, photoItem);
                    optionDialog.setOnDismissListener(new MenuNoticeDismissListener(this, 1));
                    optionDialog.show();
                }
                else if (action == 2)
                {
                    activity.showPriceThen(activity.printInfo);
                }
                return;
            }
            activity.showPriceThen(activity.printInfo);
            return;
        }
        default: // face-check dialog — marks the print info, then shows the result dialog, the menu notice, or the price screen
        {
            PrintSettingActivity act = activity;
            PrintItem printItem = act.printInfo;
            // Set before any branch is taken, so the print info stays marked even when the flow
            // goes straight to pricing.
            printItem.isSelected = true;
            FaceCheckDialog dlg = (FaceCheckDialog) dialog;
            // `faceFound` is checked first, so if both flags are set the result dialog is shown
            // rather than the notice.
            if (dlg.faceFound)
            {
                FaceCheckResultDialog resultDialog = new FaceCheckResultDialog(act, act.printInfo);
                // The result and notice dialogs each get their own `SettingDismissListener` kind,
                // 0 and 1, to tell the two apart.
                resultDialog.setOnDismissListener(new SettingDismissListener(this, 0));
                resultDialog.show();
            }
            else if (dlg.faceFailed)
            {
                MenuNoticeDialog noticeDialog = new MenuNoticeDialog(act, "메인 페이지에서 메뉴버튼을 누르신후\n설정/SNS메뉴에서 다시 켤수 있습니다.");
                noticeDialog.setOnDismissListener(new SettingDismissListener(this, 1));
                noticeDialog.show();
            }
            else
            {
                act.showPriceThen(printItem);
            }
            return;
        }
        }
    }
}
