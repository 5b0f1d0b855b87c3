/*
 * Registers a member account through an AsyncTask. onPreExecute shows a progress popup and copies
 * the form texts on the UI thread. doInBackground puts id, email and an optional mobile number in
 * the URL query, posts name and password as form fields, and keeps the raw response. onPostExecute
 * parses it as JSON and shows either a success dialog or the server's result_msg. It dismisses the
 * popup whatever the outcome.
 */
package fenralix.app;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import common.HttpUtils;
import app.upload.MessageDialog;
import app.upload.PopupDialog;
import app.net.NameValuePair;

public final class RegisterTask extends AsyncTask<Void, Void, Void> {
   /**
    * Stays null when the post throws, which makes onPostExecute skip parsing.
    */
   public String response = null;

   public final RegisterActivity activity;
   public String userId;
   public String mobilePrefix;
   public String mobileMiddle;
   public String mobileSuffix;
   public String userName;
   public String email;
   public String password;
   public PopupDialog progressDialog;

   public RegisterTask(RegisterActivity activity) {
      this.activity = activity;
   }

   /**
    * Every JVM supports UTF-8, so the checked exception cannot occur in practice and is rethrown
    * unchecked.
    */
   private static String encodeQueryValue(String value) {
      try {
         return URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         throw new IllegalStateException(e);
      }
   }

   @Override
   public final Void doInBackground(Void... params) {
      HttpUtils.init(this.activity);
      String url = "https://app100.ixritra-service.example//api/member.class.asp?mode=app_member_regist&user_id=" + encodeQueryValue(this.userId) + "&user_email=" + encodeQueryValue(this.email);
      // The mobile parameter is added when any part is non-empty. For example, "010", "" and ""
      // give "&user_mobile=010--".
      if(!this.mobilePrefix.equals("") || !this.mobileMiddle.equals("") || !this.mobileSuffix.equals("")) {
         url = url + "&user_mobile=" + encodeQueryValue(this.mobilePrefix) + "-" + encodeQueryValue(this.mobileMiddle) + "-" + encodeQueryValue(this.mobileSuffix);
      }

      // Name and password travel in the POST body, not in the query string.
      ArrayList formFields = new ArrayList();
      formFields.add(new NameValuePair("user_name", this.userName));
      formFields.add(new NameValuePair("user_pw", this.password));

      try {
         // An IOException is only printed, so the task still completes and the popup is still
         // dismissed.
         this.response = HttpUtils.post(url, formFields);
      } catch (IOException e) {
         e.printStackTrace();
      }

      return null;
   }

   @Override
   public final void onPostExecute(Void result) {
      if(this.response != null) {
         try {
            JSONObject json = new JSONObject(this.response);
            // Success needs both result equal to "success" and result_no equal to "0". A missing
            // key throws JSONException, which is printed with no dialog.
            if(json.getString("result").equals("success") && json.getString("result_no").equals("0")) {
               RegisterActivity registerActivity = this.activity;
               (new MessageDialog(registerActivity, "회원가입을 축하합니다.\n로그인후 사용해 주십시오.", registerActivity.focusHandler)).show();
            } else {
               this.activity.showMessageDialog(json.getString("result_msg"));
            }
         } catch (JSONException e) {
            e.printStackTrace();
         } catch (NullPointerException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Relies on onPreExecute, which AsyncTask runs first, having created the popup.
      this.progressDialog.dismiss();
   }

   @Override
   public final void onPreExecute() {
      RegisterActivity registerActivity = this.activity;
      this.progressDialog = new PopupDialog(registerActivity);
      this.progressDialog.show();
      // The views are read here on the UI thread, so doInBackground works only on these copied
      // strings.
      this.userId = registerActivity.idInput.getText().toString();
      this.userName = registerActivity.nameInput.getText().toString();
      this.email = registerActivity.emailInput.getText().toString();
      this.mobilePrefix = registerActivity.birthYearInput.getText().toString();
      this.mobileMiddle = registerActivity.birthMonthInput.getText().toString();
      this.mobileSuffix = registerActivity.birthDayInput.getText().toString();
      this.password = registerActivity.passwordInput.getText().toString();
   }
}
