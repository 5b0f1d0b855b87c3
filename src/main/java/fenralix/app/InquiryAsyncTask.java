/*
 * Runs one of two network jobs for QuestionAddActivity off the UI thread, chosen by mode. Mode 0
 * builds a multipart form from the activity's inputs and attached photos and posts it. Any other
 * mode fetches the list of inquiry types. onPreExecute shows a PopupDialog, doInBackground stores
 * the decoded reply text in response, and onPostExecute parses that text as JSON, toasts its
 * result_msg and dismisses the dialog. Activity fields are read on the background thread and
 * written back only on the UI thread, so the activity must fill them before execute is called.
 */
package fenralix.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.content.ImageUtils;
import net.HttpBody;
import http.HttpClient;
import http.HttpClientConfig;
import mime.ContentTypes;
import multipart.MultipartBody;
import parts.FilePart;
import parts.FormField;
import fenralix.app.photoprint.id.PhotoFile;
import http.HttpRequest;
import app.upload.PopupDialog;

/**
 * Worker for QuestionAddActivity: mode 0 posts an inquiry, other modes load the inquiry types.
 */
public final class InquiryAsyncTask extends AsyncTask {

	/**
	 * Value 0 selects the inquiry post; every other value selects the type-list load, in all three
	 * callbacks.
	 */
	public final int mode;
	public final QuestionAddActivity activity;
	/**
	 * Created in onPreExecute and dismissed on every onPostExecute path, so onPreExecute must run
	 * before onPostExecute.
	 */
	public PopupDialog progressDialog;
	/**
	 * Decoded reply body. It stays null when the request throws or returns no body, and
	 * onPostExecute treats null as failure.
	 */
	public String response = null;
	public InquiryAsyncTask(final QuestionAddActivity target, final int mode) {
		this.mode = mode;
		this.activity = target;
	}

	@Override
	public final Object doInBackground(final Object[] paramsArrayOfObject) {
		switch (mode) {
		
		case 0 : { //문의내용 등록
			
			// Missing preference keys become empty strings, so each query parameter is still
			// present but blank.
			SharedPreferences prefs = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
			ImageUtils.sessionCheck(activity);
			
			//등록 url에 sns_info 붙이기
			String url = "https://app100.photoservice.example//api/board.class.asp?mode=app_inquiry_write_s2";
			url = url + "&sns_site=" + prefs.getString("user_sns_site", "");
			url = url + "&sns_id=" + prefs.getString("user_sns_id", "");
			url = url + "&sns_key=" + prefs.getString("user_sns_key", "");
			url = url + "&frkey=" + prefs.getString("friend_invitation", "");
			
			try {
				HttpClient client= new HttpClientConfig(null);
				HttpRequest request = new HttpRequest(url);
				
				//Request Body에 데이터가 있다면 MultipartBody를 넣으면 된다.
				
				MultipartBody multipartBody = new InquiryRequestBody();
				// Every text field is encoded as euc-kr, the same charset used to decode the
				// reply.
				multipartBody.addField("user_id", new FormField(prefs.getString("autologin_userid", ""), Charset.forName("euc-kr"), 0));
				multipartBody.addField("inquiry_mode", new FormField(String.valueOf(activity.inquiryMode), Charset.forName("euc-kr"), 0));
				// Inquiry mode 99 takes the subject typed by the user; any other mode sends the
				// preset subject held by the activity.
				if(activity.inquiryMode == 99){
					multipartBody.addField("subject", new FormField(activity.subjectInput.getText().toString(), Charset.forName("euc-kr"), 0));  //직접입력일때
				}else{
					multipartBody.addField("subject", new FormField(activity.subject, Charset.forName("euc-kr"), 0));
				}
				multipartBody.addField("content", new FormField(activity.contentInput.getText().toString(), Charset.forName("euc-kr"), 0));
				multipartBody.addField("device_info", new FormField(activity.deviceInfo, Charset.forName("euc-kr"), 0));
				
				// Each photo goes under the same field name ufiles with a numbered filename. For
				// example, the second photo named a.jpg is sent as ufiles2.a.jpg.
				for(int i=0; i < activity.attachedPhotos.size(); i++){
					File file = new File(((PhotoFile) activity.attachedPhotos.get(i)).path);
			        multipartBody.addField("ufiles", new FilePart(file, new ContentTypes("image/jpeg", null),"ufiles"+(i+1)+"."+((PhotoFile) activity.attachedPhotos.get(i)).getName() ));
				}
				
				request.body = multipartBody;
				// An IOException here skips the decode and leaves response null, so onPostExecute
				// reports a failed post.
				HttpBody responseBody = client.execute(request).getBody();
				if(responseBody != null){
					response = ImageUtils.decodeBody(responseBody.getBytes(), "euc-kr");
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			
			break;
			
			}
		
		default : {
			
			SharedPreferences appSettings = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
			ImageUtils.sessionCheck(activity);
			
			String url2 = "https://app100.photoservice.example//api/board.class.asp?mode=app_inquiry_type";
			// response call
			try {
				// On IOException response stays null, and onPostExecute shows the list-loading
				// failure toast.
				response = ImageUtils.fetchUrl(url2);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			break;
			
			}
			
		}
		
		// The return value is ignored; onPostExecute reads the response field instead.
		return null;

	}
	
	@Override
	public final void onPostExecute(final Object paramObject) {
		switch (mode) {
		case 0: 
			
			// 문의내용 등록
			if (this.response == null) {
				
				progressDialog.dismiss();
				Toast.makeText(activity, "문의등록에 실패하였습니다.\n잠시후 다시 시도해 주십시오.", Toast.LENGTH_SHORT).show();
				
			} else {
				
				try {
					// The reply must hold result_msg and result. A missing key throws
					// JSONException, which is only logged; the dialog is still dismissed below.
					JSONObject jsonObject = new JSONObject(this.response);
					Toast.makeText(activity,jsonObject.getString("result_msg"),Toast.LENGTH_SHORT).show();
					
					// Only a success result closes the screen with RESULT_OK; any other result
					// leaves the form open for another try.
					if( jsonObject.getString("result").equals("success")){
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				progressDialog.dismiss();
				
			}
			
			break;
		
		default : 
			
			// 문의목록 화면용 데이터 처리
			if (this.response == null) {
				
				progressDialog.dismiss();
				Toast.makeText(activity, "문의목록 로딩에 실패하였습니다.\n잠시후 다시 시도해 주십시오.", Toast.LENGTH_SHORT).show();
				
			} else {
				
				try {
					JSONObject jsonObject = new JSONObject(this.response);
					Toast.makeText(activity,jsonObject.getString("result_msg"),Toast.LENGTH_SHORT).show();
					
					if( jsonObject.getString("result").equals("success")){
						
						// The type list is cleared only after a success reply, so a failed load
						// keeps the previous entries. Each element must carry inquiry_mode,
						// inquiry_type, subject and content. Otherwise JSONException stops the
						// loop, leaving a partial list and skipping showInquiryTypes.
						JSONArray jsonArray = jsonObject.getJSONArray("inquiry");
						InquiryItem inquiryItem = null;
						activity.inquiryTypes.clear();
						for(int i=0; i<jsonArray.length(); i++){
							
							jsonObject = (JSONObject) jsonArray.getJSONObject(i);						
							inquiryItem = new InquiryItem();
							inquiryItem.inquiryMode = jsonObject.getInt("inquiry_mode");
							inquiryItem.inquiryType = jsonObject.getString("inquiry_type");
							jsonObject.getString("subject");
							inquiryItem.content     = jsonObject.getString("content");
							activity.inquiryTypes.add(inquiryItem);
						}
					
						activity.showInquiryTypes();
					}	
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				progressDialog.dismiss();
				
			}
			
			break;
	
		}
	}
	
	@Override
	public final void onPreExecute() {
		// Both modes show the same dialog, which must exist before onPostExecute dismisses it.
		switch (mode) {
		case 0:
			
			//문의내용 등록
			this.progressDialog = new PopupDialog(this.activity);
			this.progressDialog.show();
			break;
		default:
			
			//문의내용 화면
			this.progressDialog = new PopupDialog(this.activity);
			this.progressDialog.show();
			break;
		}

	}
	
}
