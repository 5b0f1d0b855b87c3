package app.callbacks;

import remote.Continuation2;
import remote.NavigationListener;
import remote.Result;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.gms.internal.ads.c_2;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import api.ApiClient;
import assets.StreamSource;
import byteio.ByteReader;
import byteio.EndOfDataException;
import app.content.BookUtils;
import app.content.ImageUtils;
import app.content.PathConstants;
import config.Settings;
import datastore.Store;
import entries.Entry;
import gmsclient.ClientHolder;
import gmsclient.ServiceProxy;
import imaging.ImageCallback;
import imaging.ImageType;
import lists.ResultCallback;
import menus.MenuCallback;
import modelloading.CallbackLoader;
import modelloading.DataFetcher;
import modelloading.Fetcher;
import modelloading.Loader;
import modelloading.Request;
import modelloading.ResourceKind;
import modelloading.ResourceLoader;
import modelloading.TimeoutSource;
import navigation.NavListener;
import pickers.StreamCallback;
import providers.DataCallback;
import results.ResponseResult;
import app.api.SuccessListener;
import streams.CorrectedStream;
import text.StringBuilders;

import fenralix.app.CartActivity;
import fenralix.app.LoginActivity;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.WebViewActivity;
import fenralix.app.WebAppBridge;
import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.dicabook.DicaBookSelectImageActivity;
import fenralix.app.MainHomeCallback;
import fenralix.app.longsticker.LongStickerSelectImageActivity;
import fenralix.app.newcalendar.CalendarSelectImageActivity;
import fenralix.app.newphotobook.IxriTraPageManageActivity;
import fenralix.app.WebAppBridge2;
import fenralix.app.ixritra.InputTextActivity1;
import fenralix.app.photoprint.id.SelectMainActivity;

import storage.CartHolder;
import helpers.ValueHolder;

// Serves one of several callback roles; type selects the role and target holds its object.
public final class MultiTypeCallback implements ActivityHost, MenuBuilder.Callback, OnCompleteListener, com.google.android.gms.common.api.internal.r_2, DataCallback, StreamCallback, ResultCallback, ImageCallback, MenuCallback, Loader, Fetcher, NavigationListener, ByteReader {

    public final int type;

    public final Object target;

    /**
     * The type picks which interface methods are meaningful and what target must be cast to; a
     * wrong pairing fails with a ClassCastException.
     */
    public MultiTypeCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 17 with a 500 ms timeout source as target.
     */
    public MultiTypeCallback() {
        this.type = 17;
        this.target = new TimeoutSource(500L);
    }

    /**
     * Type 22 reads the buffer as big-endian; the buffer's order is changed in place, which
     * affects other users of it.
     */
    public MultiTypeCallback(ByteBuffer target) {
        this.type = 22;
        this.target = target;
        target.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Type 0 wraps an activity for getActivity and startActivityForResult.
     */
    public MultiTypeCallback(Activity target) {
        this.type = 0;
        this.target = target;
    }

    @Override
    public void onSelectImage(int index) {
        // Types 7, 8, 9 and 12 each map to one select-image activity; any other type is treated as
        // the Airo activity.
        switch (type) {
            case 7 -> {
                DicaBookSelectImageActivity activity = (DicaBookSelectImageActivity) target;
                activity.pendingSelect = true;
                DicaBookSelectImageActivity.pickImageRequest(activity, index);
            }
            case 8 -> {
                LongStickerSelectImageActivity activity = (LongStickerSelectImageActivity) target;
                // With a single-photo limit a group toggle is ignored.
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
                // With a single-selection limit a folder toggle is ignored.
                if (activity.maxSelectCount == 1) {
                    return;
                }
                activity.pendingFlag = true;
                SelectMainActivity.toggleFolderSelection(activity, index);
            }
            default -> {
                AiroSelectImageActivity activity = (AiroSelectImageActivity) target;
                activity.selectAllMode = true;
                AiroSelectImageActivity.toggleFolder(activity, index);
            }
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        IxriTraPageManageActivity activity = (IxriTraPageManageActivity) target;
        // An empty page list would make the remove throw, so the move is skipped.
        if (activity.pageOrder.isEmpty()) {
            return;
        }
        // The item is removed before it is inserted, so toPosition indexes the list that is one
        // shorter; both branches insert at the same index.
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
        // Skipped on an empty list so no out-of-range remove is attempted.
        if (activity.pageOrder.isEmpty()) {
            return;
        }
        // The edit control is shown before the page is removed, even if position turns out to be
        // out of range.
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
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        BottomNavigationView view = (BottomNavigationView) target;
        // Without a registered listener the selection is not handled and false is returned.
        NavListener listener = view.e;
        if (listener == null) {
            return false;
        }
        MainHomeActivity activity = ((MainHomeCallback)listener).activity;
        BookUtils.updateView(activity.bottomNav);
        // The current selection is saved before the new item is handled, so a later screen can
        // return to it.
        activity.cartMenuId = activity.bottomNav.getSelectedItemId();
        int id = item.getItemId();
        if (id == R.id.bn_main_go_to_main) {
            activity.showHomeUi();
            activity.loadMenuPage(1);
        } else if (id == R.id.bn_main_go_to_category) {
            activity.showHomeUi();
            activity.loadWebPage(activity.buildAuthUrl("https://app.printshop.example/service/menu/main/main_category.asp"));
        } else if (id == R.id.bn_main_go_to_event) {
            activity.returnToCart = true;
            Intent intent = (new Intent(activity, WebViewActivity.class)).putExtra("TITLE", "이벤트");

            ImageUtils.prepare(activity);
            // Preferences are reloaded here and stored on the activity; the cart branch below
            // reads them from the activity field.
            boolean login = (activity.prefs = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)).getBoolean("loginstatus", false);
            String login_id = "https://app.printshop.example//service/event/list.s2.asp?login_id=";
            // The user id is added only for a logged-in or guest user who has a saved auto-login
            // id; otherwise login_id stays empty.
            if ((login || activity.prefs.getString("guest", "0").equals("1")) && !activity.prefs.getString("autologin_userid", "").equals("")) {
                login_id = c_2.m(activity.prefs, "autologin_userid", "", new StringBuilder("https://app.printshop.example//service/event/list.s2.asp?login_id="));
            }

            // Parameters are appended in a fixed order: version, sns_site, sns_id, sns_key, then
            // frkey from friend_invitation; missing values become empty strings.
            StringBuilder r = StringBuilders.of(StringBuilders.of(login_id, "&version=").append(PathConstants.versionName).toString(), "&sns_site=");
            StringBuilder r1 = StringBuilders.of(c_2.m(activity.prefs, "user_sns_site", "", r), "&sns_id=");
            StringBuilder r2 = StringBuilders.of(c_2.m(activity.prefs, "user_sns_id", "", r1), "&sns_key=");
            StringBuilder r3 = StringBuilders.of(c_2.m(activity.prefs, "user_sns_key", "", r2), "&frkey=");
            intent.putExtra("URL", c_2.m(activity.prefs, "friend_invitation", "", r3)).putExtra("ISROOT", true);
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(0, 0);
        } else if (id == R.id.bn_main_go_to_cart) {
            // Users who are neither logged in nor guests are sent to login instead of the cart.
            if (!activity.prefs.getBoolean("loginstatus", false) && !activity.prefs.getString("guest", "0").equals("1")) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.overridePendingTransition(0, 0);
            } else {
                activity.startActivity(new Intent(activity, CartActivity.class));
            }
        } else if (id == R.id.bn_main_go_to_mypage) {
            activity.showMyPageUi();
            activity.loadWebPage("https://app.printshop.example/login/new/mypage.v2.asp");
        }

        activity.bottomNav.setVisibility(View.VISIBLE);
        // Returning false leaves the menu to its default handling after these actions.
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }

    @Override
    public DataFetcher create(Request request) {
        ResourceLoader resourceLoader;
        // Type 18 loads from the Resources target; every other type loads through this object
        // itself.
        return switch (type) {
            case 18 -> {
                resourceLoader = new ResourceLoader((Resources) target, ResourceKind.INSTANCE);
                yield resourceLoader;
            }
            default -> new CallbackLoader(this);
        };
    }

    @Override
    public com.bumptech.glide.load.data.e_2 createDataFetcher(Uri data) {
        return new com.bumptech.glide.load.data.a_2((ContentResolver) target, data, 0);
    }

    @Override
    public InputStream openStream(String path) throws IOException {
        InputStream in = ((StreamSource) target).open(path);
        // Only the first two detected image types are wrapped in CorrectedStream; others are
        // returned unchanged.
        int small = ImageType.detect(path).ordinal();
        return small == 0 || small == 1 ? new CorrectedStream(in) : in;
    }

    @Override
    public void onColorPicked(int color) {
        InputTextActivity1 activity = (InputTextActivity1) target;
        activity.textColor = color;
        activity.textView.setTextColor(activity.textColor);
        activity.backgroundView.setBackgroundColor(activity.textColor);
        // -1 is white as an ARGB int, so a gray background keeps white text visible.
        if (activity.textColor == -1) {
            activity.textView.setBackgroundColor(Color.GRAY);
        } else {
            activity.textView.setBackgroundResource(R.drawable.editbox_s);
        }
    }

    @Override
    public short readUnsignedByte() throws EndOfDataException {
        ByteBuffer mByteBuffer = (ByteBuffer) target;
        // Reading past the end throws instead of the buffer's underflow exception.
        if (mByteBuffer.remaining() < 1) {
            throw new EndOfDataException();
        }
        // Masking with 255 turns a signed byte into 0..255, e.g. byte -1 reads as 255.
        return (short)(mByteBuffer.get() & 255);
    }

    @Override
    public int readUnsignedShort() throws EndOfDataException {
        // Big-endian: the first byte is the high half, e.g. 0x12 then 0x34 gives 0x1234.
        return this.readUnsignedByte() << 8 | this.readUnsignedByte();
    }

    /**
     * Reads at most length bytes; returns -1 only when nothing could be read, including when
     * length is 0.
     */
    @Override
    public int readBytes(int length, byte[] buffer) {
        ByteBuffer mByteBuffer = (ByteBuffer) target;
        int remainingBytes = Math.min(length, mByteBuffer.remaining());
        if (remainingBytes == 0) {
            return -1;
        } else {
            mByteBuffer.get(buffer, 0, remainingBytes);
            return remainingBytes;
        }
    }

    @Override
    public long skip(long desiredBytes) {
        ByteBuffer mByteBuffer = (ByteBuffer) target;
        // Skipping is capped at the remaining bytes, so the position never passes the limit; a
        // negative request moves backwards.
        int bytesToSkip = (int)Math.min(mByteBuffer.remaining(), desiredBytes);
        mByteBuffer.position(mByteBuffer.position() + bytesToSkip);
        return (long)bytesToSkip;
    }

    @Override
    public void onResult(Continuation2 result, Result res) {
        switch (type) {
            case 20:
                ApiClient client = (ApiClient)target;
                // A null response passes null data to the client rather than failing.
                Entry response = (Entry)res.value;
                client.handleResult(new ResponseResult(response != null ? response.getData() : null));
                break;
            default:
                List menus = (List)res.value;
                // A null menu list is dropped without notifying the listener.
                if (menus == null) {
                    return;
                }
                ((SuccessListener)target).onSuccess(menus);
        }
    }

    // Failures are ignored for every type.
    @Override
    public void onError(Continuation2 continuation, Throwable exception) {
        switch (type) {
            default:
                break;
        }
    }

    private final void onResultFailure(Continuation2 call, Throwable error) {
    }

    private final void onListFailure(Continuation2 call, Throwable error) {
    }

    @Override
    public Object createSource() {
        return new ValueHolder((Store) ((Settings) target).store, (CartHolder) ((Settings)target).cartHolder);
    }

    @Override
    public void onComplete(Task task) {
        switch (type) {
            // Type 3 releases one waiter on the latch whatever the task's outcome.
            case 3 -> ((CountDownLatch)target).countDown();
            // Success is logged without checking task.isSuccessful, so failures log the same
            // message.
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



    @Override
    public void accept(Object client, Object taskCompletionSource) {
        TaskCompletionSource result = (TaskCompletionSource)taskCompletionSource;
        ClientHolder holder = (ClientHolder)client;
        ServiceProxy service = (ServiceProxy)holder.getService();
        // The target is written into the parcel before the call with code 1 is sent; the result is
        // then set to null, with no return value.
        Parcel parcel = service.zaa();
        zac.zab(parcel, (com.google.android.gms.common.internal.t_2)this.target);
        service.zad(1, parcel);
        result.setResult((Object)null);
    }
}
