/*
 * Sends the logged-in user's profile changes to the server and, on success, updates the locally
 * saved user. onPreExecute runs on the UI thread, shows a PopupDialog and copies the form values
 * into fields. doInBackground then builds a query-string URL from those values and stored
 * preferences, and POSTs the passwords and name. onPostExecute parses the JSON reply, updates the
 * cached user and dismisses the dialog. The views are read in onPreExecute because doInBackground
 * runs off the UI thread.
 */
package fenralix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.content.ImageUtils;
import common.HttpUtils;
import app.upload.MessageDialog;
import app.upload.PopupDialog;
import app.net.NameValuePair;

/**
 * 사용자 정보 수정 API 호출 - POST 방식
 */
public final class ModifyMemberTask extends AsyncTask<Void, Void, Void> {

    public ModifyMemberTask(RegisterActivity activity) {
        this.activity = activity;
    }

    public final RegisterActivity activity;

    public PopupDialog progressDialog;
    public String userName;
    public String email;
    public String newPassword;
    public String phonePart1;
    public String phonePart2;
    public String phonePart3;
    /**
     * Holds the raw server reply; it stays null when the POST throws IOException, which
     * onPostExecute treats as a silent failure.
     */
    public String response;

    @Override
    public final Void doInBackground(Void... params) {
        final RegisterActivity activity = this.activity;
        // autologin_userid and the user_sns_* keys are read from the fenralix_photo preferences; a
        // missing key becomes an empty string.
        final SharedPreferences pr = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
        ImageUtils.getBaseUrl(activity);

        // Base URL: 기존 정보 포함
        StringBuilder urlBuilder = new StringBuilder("https://app100.service.example//api/member.class.asp?mode=app_member_change")
            .append("&user_id=").append(pr.getString("autologin_userid", ""));

        // 비밀번호 처리 (요청 본문으로 전송)
        final String currentPassword = ImageUtils.getUser(activity).password;
        // If no new password was typed, the current password is sent as change_user_pw, so the
        // password stays the same.
        boolean isNewPwInputted = newPassword.length() > 0;
        final String changePassword = isNewPwInputted ? newPassword : currentPassword;

        // 이메일 변경
        urlBuilder.append("&change_user_email=").append(this.email);

        // 전화번호 변경
        boolean isPhoneUpdated = !phonePart1.equals("") || !phonePart2.equals("") || !phonePart3.equals("");
        // The mobile number is sent only if any of the three parts is non-empty, joined as
        // part1-part2-part3, for example "010-1234-5678".
        if (isPhoneUpdated) {
            urlBuilder.append("&change_user_mobile=").append(phonePart1)
                .append("-").append(phonePart2)
                .append("-").append(phonePart3);
        }

        // SNS 정보 추가
        urlBuilder.append("&sns_site=").append(pr.getString("user_sns_site", ""))
            .append("&sns_id=").append(pr.getString("user_sns_id", ""))
            .append("&sns_key=").append(pr.getString("user_sns_key", ""))
            .append("&frkey=").append(pr.getString("friend_invitation", ""));

        String modify_url = urlBuilder.toString();

        // POST 요청 생성
        final List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Both passwords and the name go in the POST body rather than in the URL.
        nameValuePairs.add(new NameValuePair("user_pw", currentPassword));
        nameValuePairs.add(new NameValuePair("change_user_pw", changePassword));
        nameValuePairs.add(new NameValuePair("change_user_name", this.userName));

        // 비밀번호는 로그에 남기지 않음
        Log.e("ModifyActivity", modify_url.replaceAll("user_pw=[^&]*", "user_pw=***"));

        try {
            this.response = HttpUtils.post(modify_url, nameValuePairs);
            Log.e("Modify Response", this.response);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void v) {
        // With no reply, the dialog is closed and nothing else is shown.
        if (this.response == null) {
            this.progressDialog.dismiss();
            return;
        }
        try {
            final JSONObject json = new JSONObject(this.response);
            // Only result "success" together with result_no "0" updates the local user; any other
            // reply shows the server's result_msg.
            if (json.getString("result").equals("success")) {
                if (json.getString("result_no").equals("0")) {
                    // 비밀번호 업데이트
                    if (this.activity.passwordInput.getText().toString().length() > 0) {
                        ImageUtils.getUser(this.activity).password = this.activity.passwordInput.getText().toString();
                    }

                    // 이름 업데이트
                    ImageUtils.getUser(this.activity).name = this.userName;

                    // 이메일 업데이트
                    ImageUtils.getUser(this.activity).email = this.activity.emailInput.getText().toString();

                    // 휴대폰 번호 업데이트 (입력된 경우에만)
                    boolean isBirthInputted = !this.activity.birthYearInput.getText().toString().equals("") ||
                                              !this.activity.birthMonthInput.getText().toString().equals("") ||
                                              !this.activity.birthDayInput.getText().toString().equals("");
                    // Mirrors the request: the three birth*Input values are joined with dashes
                    // into mobile only when any of them is non-empty.
                    if (isBirthInputted) {
                        String birthDate = this.activity.birthYearInput.getText().toString() + "-" +
                                           this.activity.birthMonthInput.getText().toString() + "-" +
                                           this.activity.birthDayInput.getText().toString();
                        ImageUtils.getUser(this.activity).mobile = birthDate;
                    }

                    // Saves all of the changes above in a single call, after every field has been
                    // set.
                    ImageUtils.saveUserInfo(this.activity);
                    new MessageDialog(this.activity, "수정되었습니다.", null).show();
                } else {
                    this.activity.showMessageDialog(json.getString("result_msg"));
                }
            } else {
                this.activity.showMessageDialog(json.getString("result_msg"));
            }
        } catch (JSONException e) {
            // A malformed reply is only printed, and execution falls through to dismiss the
            // dialog.
            e.printStackTrace();
        }
        // Reached after every parsed outcome, so the dialog closes whether the update succeeded or
        // not.
        this.progressDialog.dismiss();
    }

    @Override
    public final void onPreExecute() {
        // A new dialog is made for each run and kept in a field so onPostExecute can dismiss it.
        this.progressDialog = new PopupDialog(this.activity);
        this.progressDialog.show();
        final RegisterActivity activity = this.activity;
        this.userName = activity.nameInput.getText().toString();
        this.email = activity.emailInput.getText().toString();
        this.newPassword = activity.passwordInput.getText().toString();
        // The birth*Input fields supply the three phone-number parts.
        this.phonePart1 = activity.birthYearInput.getText().toString();
        this.phonePart2 = activity.birthMonthInput.getText().toString();
        this.phonePart3 = activity.birthDayInput.getText().toString();
    }
}
