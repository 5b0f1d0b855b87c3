/*
 * Routes callbacks from several listener interfaces to screen objects, choosing behaviour per
 * method from the type code fixed at construction. Each method casts target to the class its
 * branch expects, so a target and type pair that do not match fail with ClassCastException when
 * the callback fires. Image selection, page reordering, color picking, Retrofit responses and Play
 * services task completions each reach their own branch. getActivity and startActivityForResult
 * only need target to be an Activity. No state is kept besides the two final fields.
 */
package app.callbacks;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.api.Result;
import app.api.ResultCallback;
import entries.Entry;
import gallery.ImageSelectListener;
import draglist.ItemMoveListener;
import widget.ColorListener;
import app.api.SuccessListener;

import fenralix.app.R;
import fenralix.app.WebAppBridge;
import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.dicabook.DicaBookSelectImageActivity;
import fenralix.app.longsticker.LongStickerSelectImageActivity;
import fenralix.app.newcalendar.CalendarSelectImageActivity;
import fenralix.app.newphotobook.IxriTraPageManageActivity;
import fenralix.app.WebAppBridge2;
import fenralix.app.ixritra.InputTextActivity1;
import fenralix.app.photoprint.id.SelectMainActivity;

// Serves one of several callback roles; type selects the role and target holds its object.
// The library cases (menu, Glide, image loader, byte reader, Play services kinds) stand in
// MultiTypeCallbackLibraryCases.
public final class MultiTypeCallback implements ActivityHost, OnCompleteListener, ItemMoveListener, ImageSelectListener, ColorListener, Callback {

    /**
     * Role code; each callback switch compares it against its own cases and sends anything
     * unmatched to its default branch.
     */
    public final int type;

    /**
     * Receiver of every callback; its runtime class must suit the branch that type selects.
     */
    public final Object target;

    public MultiTypeCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Uses type 0, which no switch names, so this instance takes every default branch: the Airo
     * image screen, the list response and the WebAppBridge2 sign-out log.
     */
    public MultiTypeCallback(Activity target) {
        this.type = 0;
        this.target = target;
    }

    @Override
    public void onSelectImage(int index) {
        switch (type) {
            case 7 -> {
                DicaBookSelectImageActivity activity = (DicaBookSelectImageActivity) target;
                activity.pendingSelect = true;
                DicaBookSelectImageActivity.toggleGroup(activity, index);
            }
            case 8 -> {
                LongStickerSelectImageActivity activity = (LongStickerSelectImageActivity) target;
                // With maxPhotos of 1 the call returns before reserved is set, leaving the
                // selection untouched.
                if (activity.maxPhotos == 1) {
                    return;
                }
                activity.reserved = true;
                LongStickerSelectImageActivity.toggleGroupSelection(activity, index);
            }
            case 9 -> {
                CalendarSelectImageActivity activity = (CalendarSelectImageActivity) target;
                activity.selectionLocked = true;
                CalendarSelectImageActivity.toggleGroup(activity, index);
            }
            case 12 -> {
                SelectMainActivity activity = (SelectMainActivity) target;
                if (activity.maxSelectCount == 1) {
                    return;
                }
                activity.pendingFlag = true;
                SelectMainActivity.toggleGroup(activity, index);
            }
            default -> {
                AiroSelectImageActivity activity = (AiroSelectImageActivity) target;
                activity.selectAllMode = true;
                AiroSelectImageActivity.toggleFolderSelection(activity, index);
            }
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        IxriTraPageManageActivity activity = (IxriTraPageManageActivity) target;
        if (activity.pageOrder.isEmpty()) {
            return;
        }
        Integer item = (Integer)activity.pageOrder.remove(fromPosition);
        if (fromPosition < toPosition) {
            activity.pageOrder.add(toPosition, item);
        } else {
            activity.pageOrder.add(toPosition, item);
        }
    }

    @Override
    public void onItemRemoved(int position) {
        IxriTraPageManageActivity activity = (IxriTraPageManageActivity) target;
        if (activity.pageOrder.isEmpty()) {
            return;
        }
        activity.findViewById(R.id.page_edit).setVisibility(View.VISIBLE);
        activity.pageOrder.remove(position);
    }

    @Override
    public Activity getActivity() {
        return (Activity) target;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ((Activity) target).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onColorPicked(int color) {
        InputTextActivity1 activity = (InputTextActivity1) target;
        activity.textColor = color;
        activity.textView.setTextColor(activity.textColor);
        activity.backgroundView.setBackgroundColor(activity.textColor);
        // -1 equals Color.WHITE, so white text gets a gray text background; every other color
        // restores the editbox_s drawable.
        if (activity.textColor == -1) {
            activity.textView.setBackgroundColor(Color.GRAY);
        } else {
            activity.textView.setBackgroundResource(R.drawable.editbox_s);
        }
    }


    @Override
    public void onResponse(Call result, Response res) {
        switch (type) {
            case 20:
                ResultCallback client = (ResultCallback)target;
                Entry response = (Entry)res.body();
                client.onResult(new Result(response != null ? response.getData() : null));
                break;
            default:
                List menus = (List)res.body();
                if (menus == null) {
                    return;
                }
                ((SuccessListener)target).onSuccess(menus);
        }
    }

    // Failures are ignored for every type.
    @Override
    public void onFailure(Call continuation, Throwable exception) {
        switch (type) {
            default:
                break;
        }
    }

    private final void onResultFailure(Call call, Throwable error) {
    }

    private final void onListFailure(Call call, Throwable error) {
    }


    @Override
    public void onComplete(Task task) {
        switch (type) {
            case 3 -> ((CountDownLatch)target).countDown();
            case 5 -> {
                WebAppBridge bridge = (WebAppBridge) target;
                Log.d(bridge.activity.logTag, "Google:Sign Out Success");
            }
            default -> {
                WebAppBridge2 bridge = (WebAppBridge2) target;
                Log.d(bridge.activity.logTag, "Google:Sign Out Success");
            }
        }
    }
}
