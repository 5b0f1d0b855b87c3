/*
 * Runs one background request and applies its result on the UI thread, in one of three modes
 * chosen by which constructor built the task. With a login helper and a code, doInBackground posts
 * the code to the token address and stores the returned token and user id in the session
 * preferences. onPostExecute then either reports failure and closes the login screen, or starts
 * MediaLoadTask on it. With a QuestionListActivity it fetches one page of inquiries and appends
 * them as rows; with a WebViewActivity it builds the event list address in the background and
 * loads it into that screen's web view. A non-null context field is what routes both callbacks
 * away from the login path.
 */
package app.photo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.content.ImageUtils;
import app.instagram.MediaLoadTask;
import fenralix.app.ExpandToggleListener;
import fenralix.app.QuestionListActivity;
import fenralix.app.WebViewActivity;
import fenralix.app.R;
import fenralix.app.instagram.InstagramLoginActivity;
import session.SessionHolder;

/**
 * 인스타그램 로그인 창이 받은 code 를 access token 으로 바꾼다 (인스타그램 로그인 창의 주소 처리가 시작한다).
 * 받은 토큰과 사용자 번호는 인스타그램 세션 설정(access_token, userid)에 두고, 로그인 화면이 아직 떠 있으면
 * 그 화면의 사진 불러오기(MediaLoadTask 4)를 시작한다. 바꾸지 못하면 알리고 로그인 화면을 닫는다.
 */
public final class PhotoTask extends AsyncTask<Object, Void, String> {

    /** 토큰 교환 주소 */
    public static final String TOKEN_URL = "https://api.instagram.example/oauth/access_token";

    /** 로그인 도우미: c 가 로그인 화면의 묶음, e 가 로그인 화면 */
    public final com.facebook.InstagramLoginState loginHelper;
    /**
     * Authorization code from the login screen, URL-encoded into the request body; it is null when
     * the screen constructor is used.
     */
    public final String code;

    /**
     * 고객센터(QuestionListActivity): 1:1 문의 목록 한 쪽(pageIndex)을 받아 listLayout 에 한 줄씩 붙이고,
     * 붙였으면 listHandler 에 알린다. 웹 화면(WebViewActivity): 이벤트 목록 주소를 만들어 그 화면에 띄운다.
     * 인스타그램 로그인에서는 null 이다.
     */
    public final Object context;

    /**
     * Login mode: context stays null, which sends doInBackground and onPostExecute down the token
     * exchange path.
     */
    public PhotoTask(com.facebook.InstagramLoginState loginHelper, String code) {
        this.loginHelper = loginHelper;
        this.code = code;
        this.context = null;
    }

    /**
     * Screen mode: both login fields are null. loadForScreen casts every object that is not a
     * QuestionListActivity to WebViewActivity, so only those two screen types fit here.
     */
    public PhotoTask(Object context) {
        this.loginHelper = null;
        this.code = null;
        this.context = context;
        // A list that already has rows keeps its pageIndex, so this task fetches the page that
        // index points to and appends it below the existing rows.
        if (context instanceof QuestionListActivity && ((QuestionListActivity) context).listLayout.getChildCount() == 0) {
            // 비운 목록(1:1 탭을 열 때, 문의를 쓰고 돌아올 때)은 첫 쪽부터 받는다 (주문 목록 고르기가 쓴 번호가 아니라)
            ((QuestionListActivity) context).pageIndex = Integer.valueOf(0);
        }
    }

    @Override
    protected String doInBackground(Object... urls) {
        // The execute arguments are never read; every input comes from the fields set by the
        // constructor.
        if (this.context != null) {
            return loadForScreen(this.context);
        }
        // The helper's screen is cast to InstagramLoginActivity; its resources supply the form
        // values and its preferences receive the token.
        InstagramLoginActivity screen = (InstagramLoginActivity) this.loginHelper.screen;
        HttpURLConnection connection = null;
        try {
            // Every value is URL-encoded as UTF-8, so characters such as & or = inside the code
            // cannot split the form body into extra fields.
            String body = "client_id=" + URLEncoder.encode(screen.getString(R.string.instagram_client_id), "UTF-8")
                    + "&client_secret=" + URLEncoder.encode(screen.getString(R.string.instagram_client_secret), "UTF-8")
                    + "&grant_type=authorization_code"
                    + "&redirect_uri=" + URLEncoder.encode(screen.getString(R.string.instagram_redirect_uri), "UTF-8")
                    + "&code=" + URLEncoder.encode(this.code, "UTF-8");
            connection = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
            connection.setRequestMethod("POST");
            // setDoOutput lets the connection carry a request body, so with POST the form fields
            // travel in the body rather than in the address.
            connection.setDoOutput(true);
            // Both timeouts are 15 seconds; a timeout surfaces as an exception, which the catch
            // below turns into a null result.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body must be fully written and the stream closed before getResponseCode, which
            // sends the request and waits for the reply.
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, redirects and error replies included, yields null without
            // reading the body, so onPostExecute treats it as a failed login.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder response = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            // readLine drops line breaks, so the reply is joined into one line; the JSON parse
            // below does not depend on them.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            // nextValue must produce a JSONObject. A reply that is an array or plain text fails
            // the cast, and a missing access_token makes getString throw; both end in the catch
            // with null.
            JSONObject json = (JSONObject) new JSONTokener(response.toString()).nextValue();
            String token = json.getString("access_token");
            SharedPreferences.Editor editor = screen.getSharedPreferences(SessionHolder.PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString("access_token", token);
            // user_id is optional: when the reply lacks it, an empty string is stored, so userid
            // is always rewritten together with the token.
            editor.putString("userid", json.optString("user_id", ""));
            // commit writes synchronously on this background thread, so both values are saved
            // before onPostExecute runs.
            editor.commit();
            return token;
        } catch (Exception e) {
            // Every failure, from encoding to parsing, is logged and reported as null; nothing is
            // rethrown.
            Log.d("Instagram-Android", "token exchange failed: " + e);
            return null;
        } finally {
            // connection is null only when openConnection was never reached, for example when
            // encoding the body failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String token) {
        // Screen mode hands the raw reply, or the event address, to showForScreen and skips all
        // login handling.
        if (this.context != null) {
            showForScreen(this.context, token);
            return;
        }
        InstagramLoginActivity screen = (InstagramLoginActivity) this.loginHelper.screen;
        // A login screen that is no longer active gets nothing: no message, no finish and no media
        // load.
        if (!screen.active) {
            return;
        }
        // null stands for every failure in doInBackground, so one message covers network, HTTP and
        // parse errors, and the screen is then closed.
        if (token == null) {
            Toast.makeText(screen.getApplicationContext(), "인스타그램 로그인에 실패하였습니다.", Toast.LENGTH_LONG).show();
            screen.finish();
            return;
        }
        // Only a successful exchange reaches this point. The token is not passed on; MediaLoadTask
        // is built from the screen and the load mode alone.
        new MediaLoadTask(screen, InstagramLoginActivity.LOAD_MODE).execute();
    }

    /** 고객센터의 문의 목록 또는 웹 화면의 이벤트 목록 주소 (백그라운드) */
    private static String loadForScreen(Object context) {
        // Runs on the background thread. For inquiries it returns the reply text, or null on an
        // I/O error; for the web screen it only builds and returns an address without fetching it.
        if (context instanceof QuestionListActivity) {
            QuestionListActivity question = (QuestionListActivity) context;
            SharedPreferences prefs = question.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
            ImageUtils.sessionCheck(question);
            // Only user_id and sns_key go through urlEncode; sns_site, sns_id and the page are
            // appended as stored. Missing preferences become empty values, so with no settings and
            // page 0 the address ends in user_id=&sns_site=&sns_id=&sns_key=&page=0.
            String url = "https://app100.photoservice.example//api/board.class.asp?mode=app_inquiry_list"
                    + "&user_id=" + ImageUtils.urlEncode(prefs.getString("autologin_userid", ""))
                    + "&sns_site=" + prefs.getString("user_sns_site", "")
                    + "&sns_id=" + prefs.getString("user_sns_id", "")
                    + "&sns_key=" + ImageUtils.urlEncode(prefs.getString("user_sns_key", ""))
                    + "&page=" + question.pageIndex;
            try {
                return ImageUtils.fetchUrl(url);
            } catch (IOException e) {
                Log.e("PhotoTask", "inquiry list", e);
                return null;
            }
        }
        // 웹 화면의 "event": 고객센터 브리지(WebAppBridge)의 이벤트 목록과 같은 주소
        WebViewActivity web = (WebViewActivity) context;
        ImageUtils.loadPreferences(web);
        SharedPreferences prefs = web.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
        String url = "https://app.example//service/event/list.s2.asp?login_id=";
        // The login id is added only when the user is logged in or the guest flag is 1, and an
        // auto-login id is stored; otherwise login_id= stays empty.
        if ((prefs.getBoolean("loginstatus", false) || prefs.getString("guest", "0").equals("1"))
                && !prefs.getString("autologin_userid", "").equals("")) {
            url = url + prefs.getString("autologin_userid", "");
        }
        // These three values are appended unencoded, exactly as stored; missing ones become empty.
        url = url + "&sns_site=" + prefs.getString("user_sns_site", "")
                + "&sns_key=" + prefs.getString("user_sns_key", "")
                + "&frkey=" + prefs.getString("friend_invitation", "");
        // 페이지가 보낸 값(post_data)은 홈의 이벤트 목록처럼 주소에 붙이고 비운다
        if (!prefs.getString("post_data", "").isEmpty()) {
            url = url + "&" + prefs.getString("post_data", "");
            // commit clears the value right away, so posted values reach one address only; a
            // second load with nothing new posted gets none.
            prefs.edit().putString("post_data", "").commit();
        }
        return url;
    }

    /** 받은 문의를 목록에 붙이거나 이벤트 목록을 띄운다 */
    private static void showForScreen(Object context, String reply) {
        // A null reply, from an I/O error in the background, leaves the list unchanged.
        if (context instanceof QuestionListActivity) {
            QuestionListActivity question = (QuestionListActivity) context;
            if (reply == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(reply);
                // A result other than success adds no rows. A missing result or inquiry key makes
                // getString or getJSONArray throw, which the catch below only logs.
                if (!json.getString("result").equals("success")) {
                    return;
                }
                JSONArray inquiries = json.getJSONArray("inquiry");
                LayoutInflater inflater = LayoutInflater.from(question);
                for (int i = 0; i < inquiries.length(); i++) {
                    JSONObject inquiry = inquiries.getJSONObject(i);
                    // 한 줄: 제목과 날짜, 펼치면 문의 내용과 답변 (공지사항 줄과 같은 모양)
                    View row = inflater.inflate(R.layout.notice_item, null);
                    // Each row starts collapsed, with the down arrow, and the subject area gets
                    // the listener that toggles it.
                    row.findViewById(R.id.layoutContent).setVisibility(View.GONE);
                    ((ImageView) row.findViewById(R.id.iv_show)).setImageResource(R.drawable.show_down);
                    ((TextView) row.findViewById(R.id.tv_title)).setText(inquiry.optString("subject"));
                    ((TextView) row.findViewById(R.id.tv_date)).setText(inquiry.optString("reg_date"));
                    // optString yields an empty string for a missing answer, so an unanswered
                    // inquiry shows only its content, while an answered one appends the answer
                    // after a blank line.
                    String answer = inquiry.optString("answer");
                    ((TextView) row.findViewById(R.id.tv_content)).setText(answer.isEmpty()
                            ? inquiry.optString("content") : inquiry.optString("content") + "\n\n" + answer);
                    // The whole row is stored as a tag on the subject area, which gives the
                    // listener attached there a reference to the row.
                    row.findViewById(R.id.layoutSubject).setTag(R.id.tagView, row);
                    row.findViewById(R.id.layoutSubject).setOnClickListener(new ExpandToggleListener(1));
                    question.listLayout.addView(row);
                }
                // The handler gets a message only when this page added rows; an empty page sends
                // nothing.
                if (inquiries.length() > 0) {
                    question.listHandler.sendEmptyMessage(0);
                }
            } catch (JSONException e) {
                Log.e("PhotoTask", "inquiry list", e);
            }
            return;
        }
        ((WebViewActivity) context).webView.loadUrl(reply);
    }
}
