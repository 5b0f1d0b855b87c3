/*
 * Runs one of three background jobs for a selection or login screen, with the mode fixed by which
 * constructor built the task. The download modes copy remote images to local files and then start
 * an edit screen or return a result to the caller. The login mode builds a request from saved
 * preferences, optionally posts it, and applies the response. AsyncTask drives each job:
 * onPreExecute shows progress on the UI thread, doInBackground does the network and file work, and
 * onPostExecute reads the shared fields to update preferences, the selection store or the caller's
 * result. The Serializable fields hold different types per mode, so each cast depends on the mode.
 */
package app.callback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import app.model.PhotoItem3;
import app.model.SelectedItem;
import model.SelectionStore;

import app.content.ImageUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.EventName;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastMaker;

import fenralix.app.LoginActivity;
import fenralix.app.BaseActivity;
import fenralix.app.R;
import fenralix.app.ViewUtils;
import fenralix.app.calendar.CalPhotoSelectMainActivity;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.mugcup.MugCupEditActivity;
import fenralix.app.ixritra.PhotoSelectMainActivity;
import fenralix.app.photobtn.PhotoBtnEditActivity;
import fenralix.app.tumbler.TumblerEditActivity;
import fenralix.app.xbanner.XbannerEditActivity;

/**
 * Parameters and result are Void, so all input and output travel through the public fields, which
 * callers may fill between construction and execute.
 */
public final class ServerImportTask extends AsyncTask<Void, Void, Void> {
    // 0: single page image import, 1: login, 2: calendar import, 3: photo book import
    public final int mode;
    /**
     * The calling screen. Each callback casts it back to the concrete type that matches the mode,
     * and the constructors pair each screen type with its mode, so those casts agree.
     */
    public final BaseActivity activity;
    /**
     * In download modes this counts files written, reset to 0 in onPreExecute and compared with
     * the number of paths afterwards. In login mode it is set by the constructor: 1 takes the
     * URL-only path, 0 posts the request and parses the reply.
     */
    public int count;
    /**
     * Mode 0 holds a list of SelectedItem, mode 1 the request URL as a String, and modes 2 and 3 a
     * PhotoItem3 when the caller's changing flag is set.
     */
    public Serializable itemList;
    /**
     * Download modes hold destination file paths, and their count bounds the download loop. Login
     * mode holds the server's response text, or null when no request was made or it failed.
     */
    public Serializable localUris;
    /**
     * Download modes hold the source URL for the path at the same index. Login mode holds the
     * auto-login user id read from preferences before the request.
     */
    public Serializable originalUris;

    /**
     * Photo book import, mode 3, which the default branch of each switch handles. The lists start
     * empty, so entries must be added before execute for any download to happen.
     */
    public ServerImportTask(final PhotoSelectMainActivity activity) {
        this.mode = 3;
        this.activity = activity;
        this.localUris = new ArrayList<>();
        this.originalUris = new ArrayList<>();
    }

    /**
     * Calendar import, mode 2. Its results go back to the caller through setResult.
     */
    public ServerImportTask(final CalPhotoSelectMainActivity activity) {
        this.mode = 2;
        this.activity = activity;
        this.localUris = new ArrayList<>();
        this.originalUris = new ArrayList<>();
    }

    /**
     * With count 1, doInBackground builds the URL but posts nothing, and onPostExecute hands that
     * URL to loadLoginUrl. localUris stays null here. The log line records the time in epoch
     * seconds.
     */
    public ServerImportTask(final LoginActivity activity, final int mode) {
        this.mode = 1;
        this.activity = activity;
        this.itemList = "";
        count = 1;
        Log.d(activity.logTag, "TaskLoginProcess: " + System.currentTimeMillis() / 1000L);
    }

    /**
     * With count 0, the URL uses mode member_info_check and is posted, and the reply is parsed in
     * onPostExecute.
     */
    public ServerImportTask(final LoginActivity activity) {
        this.mode = 1;
        this.activity = activity;
        count = 0;
        this.itemList = "";
    }

    /**
     * itemList starts empty and is filled in onPreExecute with a snapshot of the shared selection
     * store.
     */
    public ServerImportTask(final SinglePageSelectImageActivity activity) {
        this.mode = 0;
        this.activity = activity;

        this.localUris = new ArrayList<>();
        this.originalUris = new ArrayList<>();
        this.itemList = new ArrayList<>();
    }

    /**
     * Runs on the UI thread after doInBackground returns, so views and preferences can be touched
     * here.
     */
    @Override
    public final void onPostExecute(final Void result) {
        switch (mode) {
            case 0: {
                super.onPostExecute(result);
                Intent data;
                // Here a mismatch is only logged, and the flow continues with whatever files did
                // arrive, unlike modes 2 and 3, which cancel.
                if (this.count != ((ArrayList) this.localUris).size()) {
                    final String string = "Kakao file importing error.";
                    Log.e("TEST", string);
                }
                final SinglePageSelectImageActivity activity = (SinglePageSelectImageActivity) this.activity;
                // The layout may lack this progress view, so it is looked up and checked before it
                // is hidden.
                if (activity.findViewById(R.id.pb_select_sdcard_image) != null) {
                    activity.findViewById(R.id.pb_select_sdcard_image).setVisibility(View.GONE);
                }
                // Drops any pending message with what 0 on the screen's refresh handler before the
                // screen finishes.
                activity.refreshHandler.removeMessages(0);
                // The store is rebuilt from the snapshot taken in onPreExecute, so the edit screen
                // sees the selection as it was when the task started.
                SelectionStore.items.clear();
                for (SelectedItem selectedItem : (ArrayList<SelectedItem>) this.itemList) {
                    SelectionStore.items.add(selectedItem);
                }
                // The product name picks the edit screen and the extra key. For example, "tumbler"
                // starts TumblerEditActivity with tumblerData under the key "tumbler".
                if (activity.productName.equals("xbanner")) {
                    final Intent o = new Intent(activity, XbannerEditActivity.class);
                    o.putExtra("Xbanner", activity.xbannerData);
                    data = o;
                } else if (activity.productName.equals("tumbler")) {
                    final Intent o = new Intent(activity, TumblerEditActivity.class);
                    o.putExtra("tumbler", activity.tumblerData);
                    data = o;
                } else if (activity.productName.equals("mugCup")) {
                    data = new Intent(activity, MugCupEditActivity.class);
                    data.putExtra("MugCup", activity.mugCupData);
                } else if (activity.productName.equals("photobtn")) {
                    data = new Intent(activity, PhotoBtnEditActivity.class);
                    data.putExtra("photoBtn", activity.photoButtonData);
                } else {
                    data = null;
                }

                activity.startActivity(data);
                activity.finish();
                // Called right after finish, passing 0 for both animations suppresses the
                // transition between screens.
                activity.overridePendingTransition(0, 0);
                break;
            }
            case 1: {
                // count was fixed by the constructor and is not changed by the login background
                // work.
                final int n = this.count;
                final LoginActivity activity = (LoginActivity) this.activity;
                if (n == 1) {
                    final String url = (String) this.itemList;
                    activity.loadLoginUrl(url);
                } else {
                    try {
                        // The POST reply stored by doInBackground, or null if postRequest threw.
                        final String response = (String) this.localUris;
                        if (response != null && !response.isEmpty()) {
                            // A missing key throws JSONException, which is caught below with no
                            // toast and no navigation. result_msg is read first, so if it is
                            // absent even a successful reply stops here.
                            final JSONObject object = new JSONObject((String) this.localUris);
                            final String message = object.getString("result_msg");
                            // Login counts as successful only when result is "success" and
                            // result_no is "0" together.
                            if (object.getString("result").equals("success")
                                    && object.getString("result_no").equals("0")) {
                                // The auto-login id captured before the request is saved back,
                                // along with the profile fields from the reply.
                                final String userId = (String) this.originalUris;
                                final String userName = object.getString("user_name");
                                final String userEmail = object.getString("user_email");
                                final String userMobile = object.getString("user_mobile");
                                // The logged-in flag is set before the profile values are written
                                // to preferences.
                                ImageUtils.setLoggedIn(activity, true);
                                final SharedPreferences.Editor editor = activity
                                        .getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                                editor.putString("autologin_userid", userId);
                                editor.putString("login_password", "");
                                editor.putString("username", userName);
                                editor.putString("user_email", userEmail);
                                editor.putString("user_mobile", userMobile);
                                editor.putString("user_no", object.getString("user_no"));
                                // commit writes synchronously, so the values are stored before the
                                // toast and the navigation that follow.
                                editor.commit();
                                // When the toast_update preference is true, the format resource is
                                // filled with the user name and four string resources. Otherwise
                                // the toast shows the name followed by the welcome suffix.
                                if (activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
                                        .getBoolean("toast_update", false)) {
                                    ToastMaker.make(activity,
                                            String.format(activity.getString(R.string.login_update_toast_format), userName,
                                                    activity.getString(R.string.login_welcome_suffix), activity.getString(R.string.login_update_notice),
                                                    activity.getString(R.string.login_update_new_feature), activity.getString(R.string.login_update_check_it)))
                                            .show();
                                } else {
                                    ToastMaker.make(activity, userName + activity.getString(R.string.login_welcome_suffix)).show();
                                }
                            } else {
                                ToastMaker.make(activity, message).show();
                            }
                            // This navigation runs after both success and failure replies. A
                            // non-empty targetPage is opened; otherwise, if finishOnLogin is set,
                            // the screen goes back; otherwise it stays open.
                            if (!activity.targetPage.equals("")) {
                                activity.openTarget(activity.targetPage);
                            } else if (activity.finishOnLogin) {
                                activity.onBackPressed();
                            }
                        } else {
                            // A null or empty reply shows a fixed connection-failure message and
                            // closes the login screen.
                            ToastMaker.make(activity,
                                    "포토앱 서비스 접속에 실패하였습니다.\n인터넷 접속 상태를 확인하신 후 다시 시도해 주십시오")
                                    .show();
                            activity.finish();
                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed, so the login screen stays as it was.
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 2: {
                super.onPostExecute(result);
                final int n = this.count;
                // Success means every listed path got a file, so count is compared with the number
                // of paths.
                final int size = ((ArrayList) this.localUris).size();
                final CalPhotoSelectMainActivity activity = (CalPhotoSelectMainActivity) this.activity;
                // One failed entry cancels the whole result. For example, 3 paths with one
                // IOException give count 2, which is not 3, so the caller gets RESULT_CANCELED.
                if (n != size) {
                    final String string = "SNS file importing error.";
                    Log.e("TEST", string);
                    Toast.makeText(activity, "SNS 파일다운 오유.", Toast.LENGTH_SHORT).show();
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    if (activity.findViewById(R.id.pb_select_sdcard_image) != null) {
                        activity.findViewById(R.id.pb_select_sdcard_image).setVisibility(View.GONE);
                    }
                    // Drops pending messages with what 0 on the screen's handler before the screen
                    // returns its result.
                    activity.handler.removeMessages(0);
                    // The result extra depends on the activity flag: the whole calendar, or the
                    // single PhotoItem3 in itemList when changingIxritra is set.
                    if (!activity.changingIxritra) {
                        try {
                            final Intent o2 = new Intent();
                            o2.putExtra("CALENDAR", activity.calendar);
                            activity.setResult(Activity.RESULT_OK, o2);
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        } catch (OutOfMemoryError ooe) {
                            // If memory runs out while the calendar is put in the result, only a
                            // message is shown: no result is set and the screen stays open.
                            Toast.makeText(activity, "메모리가 부족하여 정상동작을 진행할수 없습니다.", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        final Intent o2 = new Intent();
                        // itemList must already hold a PhotoItem3 when changingIxritra is true,
                        // or this cast throws.
                        o2.putExtra("SelFile", (PhotoItem3) this.itemList);
                        activity.setResult(Activity.RESULT_OK, o2);
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
                break;
            }
            // Mode 3. The flow is the same as mode 2, but it returns PHOTO_BOOK and uses
            // changingIxriTra.
            default: {
                // Same flow as the calendar branch, with the photo book object under PHOTO_BOOK
                // and the changingIxriTra flag choosing the result.
                super.onPostExecute(result);
                final int n = this.count;

                final int size = ((ArrayList) this.localUris).size();
                final PhotoSelectMainActivity activity2 = (PhotoSelectMainActivity) this.activity;
                if (n != size) {
                    final String string2 = "SNS file importing error.";
                    Log.e("TEST", string2);
                    Toast.makeText(activity2, "SNS 파일다운 오유.", Toast.LENGTH_SHORT).show();
                    activity2.setResult(Activity.RESULT_CANCELED);
                    activity2.finish();
                    activity2.overridePendingTransition(0, 0);
                } else {
                    if (activity2.findViewById(R.id.pb_select_sdcard_image) != null) {
                        activity2.findViewById(R.id.pb_select_sdcard_image).setVisibility(View.GONE);
                    }
                    activity2.handler.removeMessages(0);
                    // When the flag is set, itemList must already hold a PhotoItem3, as in mode 2.
                    if (!activity2.changingIxriTra) {
                        try {
                            final Intent o2 = new Intent();
                            o2.putExtra("PHOTO_BOOK", activity2.ixriTra);
                            activity2.setResult(Activity.RESULT_OK, o2);
                            activity2.finish();
                            activity2.overridePendingTransition(0, 0);
                        } catch (OutOfMemoryError ooe) {
                            // As in mode 2, running out of memory leaves the screen open with no
                            // result set.
                            Toast.makeText(activity2, "메모리가 부족하여 정상동작을 진행할수 없습니다.", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        final Intent o2 = new Intent();
                        o2.putExtra("SelFile", (PhotoItem3) this.itemList);
                        activity2.setResult(Activity.RESULT_OK, o2);
                        activity2.finish();
                        activity2.overridePendingTransition(0, 0);
                    }
                }

                break;
            }
        }

    }

    /**
     * Runs on the UI thread before doInBackground starts.
     */
    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                super.onPreExecute();
                // Takes the snapshot that onPostExecute writes back into the store.
                for (SelectedItem selectedItem : (ArrayList<SelectedItem>) SelectionStore.items) {
                    ((ArrayList) this.itemList).add(selectedItem);
                }

                // The download counter starts from 0 on each run, whatever was left from before.
                this.count = 0;
                final SinglePageSelectImageActivity activity2 = (SinglePageSelectImageActivity) this.activity;
                if (activity2.findViewById(R.id.import_progress_layout) != null) {
                    // 0 is the value of View.VISIBLE, so this shows the progress layout. The byte
                    // is widened to the int that setVisibility takes.
                    final byte b = 0;
                    activity2.findViewById(R.id.import_progress_layout).setVisibility(b);
                }
                break;
            // Login shows no progress view here; it only logs the time in epoch seconds.
            case 1:
                Log.d(((LoginActivity) this.activity).logTag,
                        "onPreExecute: " + System.currentTimeMillis() / 1000L);
                break;
            case 2:
                super.onPreExecute();
                // Resets the counter that onPostExecute compares with the number of paths.
                this.count = 0;
                final CalPhotoSelectMainActivity activity3 = (CalPhotoSelectMainActivity) this.activity;
                if (activity3.findViewById(R.id.import_progress_layout) != null) {
                    final byte b2 = 0;
                    activity3.findViewById(R.id.import_progress_layout).setVisibility(b2);
                }
                break;
            // Mode 3 photo book import, with the same steps as mode 2.
            default:
                super.onPreExecute();
                this.count = 0;
                final PhotoSelectMainActivity activity4 = (PhotoSelectMainActivity) this.activity;
                if (activity4.findViewById(R.id.import_progress_layout) != null) {
                    final byte b3 = 0;
                    activity4.findViewById(R.id.import_progress_layout).setVisibility(b3);
                }
        }

    }

    @Override
    public final Void doInBackground(Void... comment) {
        // Runs on a worker thread, so no branch touches views here, only network, files and
        // preferences.
        switch (mode) {
            case 0: {
                // Starting size of the in-memory buffer, which grows as bytes arrive.
                final int capacity = 50;
                // The loop is bounded by the number of paths. originalUris needs at least as many
                // entries, or get throws IndexOutOfBoundsException, which the IOException handler
                // does not catch.
                for (int i = 0; i < ((ArrayList) this.localUris).size(); i++) {
                    final String s = (String) ((ArrayList) this.originalUris).get(i);
                    final String s2 = (String) ((ArrayList) this.localUris).get(i);
                    try {
                        // A malformed URL throws MalformedURLException, a subclass of IOException,
                        // so it counts as a failed entry.
                        final URL url = new URL(s);
                        final File file = new File(s2);
                        System.currentTimeMillis();
                        final InputStream inputStream = url.openConnection().getInputStream();
                        final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                        com.bumptech.glide.d_2.r(capacity, "Buffer capacity");
                        byte[] array = new byte[capacity];
                        int k = 0;
                        while (true) {
                            // Reads one byte at a time; the buffered stream serves these reads
                            // from its own buffer instead of making a network call for each byte.
                            final int read = bufferedInputStream.read();
                            if (read == -1) {
                                break;
                            }
                            byte b = (byte) read;
                            final int n3 = k + 1;
                            // The buffer doubles when full. For example, the 51st byte gives n3 =
                            // 51 > 50, so a 100-byte array is made and 50 bytes are copied; the
                            // 101st byte grows it to 200. Math.max guarantees room for at least n3
                            // bytes.
                            if (n3 > array.length) {
                                final byte[] array2 = new byte[Math.max(array.length << 1, n3)];
                                System.arraycopy(array, 0, array2, 0, k);
                                array = array2;
                            }
                            array[k] = (byte) b;
                            k = n3;
                        }
                        // The file is opened only after the whole download is in memory, so a read
                        // failure leaves any existing file untouched.
                        final FileOutputStream fileOutputStream = new FileOutputStream(file);
                        // Trims the buffer to the k bytes read. An empty download writes an empty
                        // file and still counts as a success.
                        final byte[] array3 = new byte[k];
                        if (k > 0) {
                            System.arraycopy(array, 0, array3, 0, k);
                        }
                        fileOutputStream.write(array3);
                        fileOutputStream.close();
                        // Incremented only after the write and close finish without throwing.
                        count = 1 + this.count;

                    } catch (IOException ex) {

                        // A failed entry leaves count one short, and the loop goes on to the next
                        // entry.
                        ex.printStackTrace();
                    }
                }
                // Results are left in the fields, so the Void result is null.
                return null;
            }
            case 1: {
                // The login event is tracked on both login paths, before any request is made.
                TikTokBusinessSdk.trackTTEvent(EventName.LOGIN);
                final LoginActivity loginActivity = (LoginActivity) this.activity;
                Log.d(loginActivity.logTag, "doInBackground: " + System.currentTimeMillis() / 1000L);
                final int loginCount = this.count;
                // A non-zero count selects sns_login and zero selects member_info_check. With the
                // URL-only constructor (count 1) the URL therefore says sns_login.
                final String loginMode = loginCount != 0 ? "sns_login" : "member_info_check";
                ImageUtils.initialize(loginActivity);
                // Each following step replaces itemList with a longer string, so the order of
                // these steps sets the order of the query parameters.
                this.itemList = "https://api.photo-service.example//service/member_s5/process.asp?mode="
                        .concat(loginMode);
                final SharedPreferences sharedPreferences = loginActivity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
                this.itemList = ViewUtils.appendPreference(new StringBuilder().append((String) this.itemList),
                        "&user_gcm=", sharedPreferences, "gcm_reg_id", "");
                this.itemList = ViewUtils.appendPreference(new StringBuilder().append((String) this.itemList),
                        "&user_imei=", sharedPreferences, "unique_id", "");
                // Boolean preferences become 1 or 0 flags in the query.
                if (sharedPreferences.getBoolean("autologin", false)) {
                    this.itemList = androidx.concurrent.futures.a_2.m(new StringBuilder(), (String) this.itemList,
                            "&auto_login_flag=1");
                } else {
                    this.itemList = androidx.concurrent.futures.a_2.m(new StringBuilder(), (String) this.itemList,
                            "&auto_login_flag=0");
                }
                this.itemList = ViewUtils.appendPreference(new StringBuilder().append((String) this.itemList),
                        "&save_id_flag=", sharedPreferences, "saveID", "0");
                this.itemList = ViewUtils.appendPreference(new StringBuilder().append((String) this.itemList),
                        "&guest_flag=", sharedPreferences, "guest", "0");
                // The auto-login id is passed through ImageUtils.urlEncode here, while the other
                // preference values go through appendPreference.
                this.itemList = (String) this.itemList + "&auto_login_id="
                        + ImageUtils.urlEncode(sharedPreferences.getString("autologin_userid", ""));
                if (sharedPreferences.getBoolean("pushNotificationFlag", false)) {
                    this.itemList = androidx.concurrent.futures.a_2.m(new StringBuilder(), (String) this.itemList,
                            "&gcm_flag=1");
                } else {
                    this.itemList = androidx.concurrent.futures.a_2.m(new StringBuilder(), (String) this.itemList,
                            "&gcm_flag=0");
                }
                this.itemList = ViewUtils.appendPreference(new StringBuilder().append((String) this.itemList),
                        "&sns_site=", sharedPreferences, "user_sns_site", "");
                this.itemList = ViewUtils.appendPreference(new StringBuilder().append((String) this.itemList),
                        "&sns_id=", sharedPreferences, "user_sns_id", "");
                this.itemList = (String) this.itemList + "&sns_key="
                        + ImageUtils.urlEncode(sharedPreferences.getString("user_sns_key", ""));
                this.itemList = ViewUtils.appendPreference(new StringBuilder().append((String) this.itemList),
                        "&sns_sex=", sharedPreferences, "user_sns_gender", "");
                this.itemList = ViewUtils.appendPreference(new StringBuilder().append((String) this.itemList),
                        "&sns_birthday=", sharedPreferences, "user_sns_birth", "");
                // The SNS name goes through convertText and then urlEncode. The same encoded value
                // is also used in the POST list.
                final String snsName = ImageUtils.urlEncode(
                        ImageUtils.convertText(sharedPreferences.getString("user_sns_name", "")));
                this.itemList = com.google.android.gms.internal.ads.c_2.o(new StringBuilder(),
                        (String) this.itemList, "&sns_name=", snsName);
                this.itemList = ViewUtils.appendPreference(new StringBuilder().append((String) this.itemList),
                        "&frkey=", sharedPreferences, "friend_invitation", "");
                this.itemList = ViewUtils.appendPreference(new StringBuilder().append((String) this.itemList),
                        "&post_data=", sharedPreferences, "post_data", "");
                // Read before the request so that onPostExecute can save it again after a
                // successful login.
                this.originalUris = sharedPreferences.getString("autologin_userid", "");
                // With count 1 no request is made and localUris stays null; the URL in itemList is
                // used instead.
                if (loginCount != 1) {
                    final ArrayList list = new ArrayList<>();
                    com.google.android.gms.internal.ads.c_2.u("sns_name", snsName, list);
                    try {
                        // If this throws, localUris keeps its earlier value, which is null for
                        // both login constructors, so onPostExecute shows the connection-failure
                        // message.
                        this.localUris = ImageUtils.postRequest((String) this.itemList, list);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                return null;
            }
            case 2: {
                // Same in-memory download as mode 0. Here a short count makes onPostExecute cancel
                // the caller's result.
                final int capacity_ = 50;
                // The loop is bounded by localUris, and originalUris is read at the same index.
                for (int j = 0; j < ((ArrayList) this.localUris).size(); j++) {
                    final String s = (String) ((ArrayList) this.originalUris).get(j);
                    final String s2 = (String) ((ArrayList) this.localUris).get(j);
                    try {
                        final URL url_ = new URL(s);
                        final File file = new File(s2);
                        System.currentTimeMillis();
                        final InputStream inputStream = url_.openConnection().getInputStream();
                        final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                        com.bumptech.glide.d_2.r(capacity_, "Buffer capacity");
                        byte[] array = new byte[capacity_];
                        int k = 0;
                        while (true) {
                            final int read = bufferedInputStream.read();
                            if (read == -1) {
                                break;
                            }
                            byte b = (byte) read;
                            final int n3 = k + 1;
                            if (n3 > array.length) {
                                final byte[] array2 = new byte[Math.max(array.length << 1, n3)];
                                System.arraycopy(array, 0, array2, 0, k);
                                array = array2;
                            }
                            array[k] = (byte) b;
                            k = n3;
                        }
                        final FileOutputStream fileOutputStream = new FileOutputStream(file);
                        final byte[] array3 = new byte[k];
                        if (k > 0) {
                            System.arraycopy(array, 0, array3, 0, k);
                        }
                        fileOutputStream.write(array3);
                        fileOutputStream.close();
                        count = 1 + this.count;

                    } catch (IOException ex) {

                        ex.printStackTrace();
                    }
                }
                return null;
            }
            default: {
                // Photo book download with the same buffer growth and per-entry error handling as
                // mode 0.
                final int capacity__ = 50;
                // As in the other download loops, each path needs a source URL at the same index
                // in originalUris.
                for (int e = 0; e < ((ArrayList) this.localUris).size(); e++) {
                    final String s = (String) ((ArrayList) this.originalUris).get(e);
                    final String s2 = (String) ((ArrayList) this.localUris).get(e);
                    try {
                        final URL url__ = new URL(s);
                        final File file = new File(s2);
                        System.currentTimeMillis();
                        final InputStream inputStream = url__.openConnection().getInputStream();
                        final BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                        com.bumptech.glide.d_2.r(capacity__, "Buffer capacity");
                        byte[] array = new byte[capacity__];
                        int k = 0;
                        while (true) {
                            final int read = bufferedInputStream.read();
                            if (read == -1) {
                                break;
                            }
                            byte b = (byte) read;
                            final int n3 = k + 1;
                            if (n3 > array.length) {
                                final byte[] array2 = new byte[Math.max(array.length << 1, n3)];
                                System.arraycopy(array, 0, array2, 0, k);
                                array = array2;
                            }
                            array[k] = (byte) b;
                            k = n3;
                        }
                        final FileOutputStream fileOutputStream = new FileOutputStream(file);
                        final byte[] array3 = new byte[k];
                        if (k > 0) {
                            System.arraycopy(array, 0, array3, 0, k);
                        }
                        fileOutputStream.write(array3);
                        fileOutputStream.close();
                        count = 1 + this.count;

                    } catch (IOException ex) {

                        ex.printStackTrace();
                    }
                }
                return null;
            }
        }
    }

}
