/*
 * One callback object implements several unrelated interfaces, and type fixes which methods apply
 * and what target holds. It covers the home screen's bottom navigation, loader factories for
 * resources and content URIs, stream opening with correction for some image types, a big-endian
 * byte reader over a ByteBuffer, a settings-backed source, and a remote call that writes target
 * into a parcel. Methods share only the two final fields, so a type and target are paired once and
 * never change.
 */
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

// Library cases of MultiTypeCallback, moved here unchanged. They are decompiled library internals that need
// private or minified members: Material's NavigationBarView menu callback (the private selected listener,
// read as view.e), Glide's model loader factories and DefaultImageHeaderParser byte reader (private Reader
// interface, minified fetchers), Universal Image Loader's SlowNetworkImageDownloader (private class), and a
// Play services RemoteCall (minified r_2, t_2, internal zac). This file stays out of the build.
public final class MultiTypeCallbackLibraryCases implements MenuBuilder.Callback, com.google.android.gms.common.api.internal.r_2, DataCallback, StreamCallback, Loader, Fetcher, ByteReader {

    /**
     * Fixed at construction: the no-argument form sets 17 and the ByteBuffer form sets 22; create
     * reads it to pick a loader.
     */
    public final int type;

    /**
     * Each method casts target to the kind it expects, so one instance serves only the interfaces
     * that match its target.
     */
    public final Object target;

    /**
     * The type picks which interface methods are meaningful and what target must be cast to; a
     * wrong pairing fails with a ClassCastException.
     */
    public MultiTypeCallbackLibraryCases(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 17 with a 500 ms timeout source as target.
     */
    public MultiTypeCallbackLibraryCases() {
        this.type = 17;
        this.target = new TimeoutSource(500L);
    }

    /**
     * Type 22 reads the buffer as big-endian; the buffer's order is changed in place, which
     * affects other users of it.
     */
    public MultiTypeCallbackLibraryCases(ByteBuffer target) {
        this.type = 22;
        this.target = target;
        target.order(ByteOrder.BIG_ENDIAN);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // The target must be the bottom navigation view whose listener field this callback reads.
        BottomNavigationView view = (BottomNavigationView) target;
        // Without a registered listener the selection is not handled and false is returned.
        NavListener listener = view.e;
        if (listener == null) {
            return false;
        }
        // The listener must be a MainHomeCallback; its activity is the home screen that every
        // branch below works on.
        MainHomeActivity activity = ((MainHomeCallback)listener).activity;
        BookUtils.updateView(activity.bottomNav);
        // The current selection is saved before the new item is handled, so a later screen can
        // return to it.
        activity.cartMenuId = activity.bottomNav.getSelectedItemId();
        // The id is matched against five menu ids; an unmatched id runs no branch but still
        // reaches the visibility line at the end.
        int id = item.getItemId();
        if (id == R.id.bn_main_go_to_main) {
            activity.showHomeUi();
            activity.loadMenuPage(1);
        } else if (id == R.id.bn_main_go_to_category) {
            activity.showHomeUi();
            // The category page loads inside the home screen, while the event page opens a
            // separate WebViewActivity screen.
            activity.loadWebPage(activity.buildAuthUrl("https://app.printshop.example/service/menu/main/main_category.asp"));
        } else if (id == R.id.bn_main_go_to_event) {
            // returnToCart is set before the event screen starts, and request code 1 routes that
            // screen's result back to the home activity's result handling.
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
                // Within the cart branch, only the login path turns off the transition; the cart
                // opens with the default animation.
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.overridePendingTransition(0, 0);
            } else {
                activity.startActivity(new Intent(activity, CartActivity.class));
            }
        } else if (id == R.id.bn_main_go_to_mypage) {
            // My page switches to its own UI mode, while the home and category branches call
            // showHomeUi before loading.
            activity.showMyPageUi();
            activity.loadWebPage("https://app.printshop.example/login/new/mypage.v2.asp");
        }

        // The bar is shown again after every branch, including the ones that started another
        // screen.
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
                // Type 18 needs a Resources target; the cast fails for any other target.
                resourceLoader = new ResourceLoader((Resources) target, ResourceKind.INSTANCE);
                yield resourceLoader;
            }
            // Other types get a CallbackLoader given this object, so their loading goes through
            // this instance and its target.
            default -> new CallbackLoader(this);
        };
    }

    @Override
    public com.bumptech.glide.load.data.e_2 createDataFetcher(Uri data) {
        // The target must be a ContentResolver; a new fetcher is built for each Uri.
        return new com.bumptech.glide.load.data.a_2((ContentResolver) target, data, 0);
    }

    @Override
    public InputStream openStream(String path) throws IOException {
        // The target must be a StreamSource. The stream is opened before the type check, which
        // looks only at the path, not the content.
        InputStream in = ((StreamSource) target).open(path);
        // Only the first two detected image types are wrapped in CorrectedStream; others are
        // returned unchanged.
        int small = ImageType.detect(path).ordinal();
        return small == 0 || small == 1 ? new CorrectedStream(in) : in;
    }

    @Override
    public short readUnsignedByte() throws EndOfDataException {
        // The buffer's position advances by one on each successful read.
        ByteBuffer mByteBuffer = (ByteBuffer) target;
        // Reading past the end throws instead of the buffer's underflow exception.
        if (mByteBuffer.remaining() < 1) {
            throw new EndOfDataException();
        }
        // Masking with 255 turns a signed byte into 0..255, e.g. byte -1 reads as 255.
        return (short)(mByteBuffer.get() & 255);
    }

    /**
     * If only one byte remains, the first read consumes it before the second throws, leaving the
     * buffer at its end.
     */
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
        // For example, a request of 10 with 4 bytes left copies 4 and returns 4. buffer must have
        // room for that many bytes from index 0, or get throws IndexOutOfBoundsException.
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
        // For example, a request of 100 with 30 bytes left moves the position by 30 and returns
        // 30.
        mByteBuffer.position(mByteBuffer.position() + bytesToSkip);
        return (long)bytesToSkip;
    }

    @Override
    public Object createSource() {
        // The target must be Settings; each call builds a new ValueHolder from its store and
        // cartHolder.
        return new ValueHolder((Store) ((Settings) target).store, (CartHolder) ((Settings)target).cartHolder);
    }

    @Override
    public void accept(Object client, Object taskCompletionSource) {
        // The task source, client and service are cast from the untyped arguments; the client must
        // hold a ServiceProxy service.
        TaskCompletionSource result = (TaskCompletionSource)taskCompletionSource;
        ClientHolder holder = (ClientHolder)client;
        ServiceProxy service = (ServiceProxy)holder.getService();
        // The target is written into the parcel before the call with code 1 is sent; the result is
        // then set to null, with no return value.
        Parcel parcel = service.zaa();
        zac.zab(parcel, (com.google.android.gms.common.internal.t_2)this.target);
        service.zad(1, parcel);
        // setResult completes the task successfully. A second setResult on the same source throws
        // IllegalStateException, so each call needs a fresh source.
        result.setResult((Object)null);
    }
}
