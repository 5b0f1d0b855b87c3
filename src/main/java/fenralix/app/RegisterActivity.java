/*
 * Sets up one form used both for sign-up and for editing an existing account, picking the case
 * from the loginstatus flag in the shared preferences. The id, password and email fields get HTML
 * hints, focus listeners and length filters. When logged in, the SNS sign-up rows are hidden. Id
 * and name are then filled in and locked, email and birth date are prefilled, and the button and
 * title switch to edit wording. Clicks in both cases go to RegisterClickListener, told apart by
 * mode.
 */
package fenralix.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.content.ImageUtils;
import app.callback.InputLengthFilter;
import handler.HandlerCallback;

public class RegisterActivity extends BaseActivity {

	public static final int DEFAULT_MODE = 0;
	public EditText idInput;
	public EditText passwordInput;
	public EditText emailInput;
	public EditText nameInput;
	public EditText birthYearInput;
	public EditText birthMonthInput;
	public EditText birthDayInput;
	public final Handler focusHandler = new Handler(new HandlerCallback(this, 6));

	/**
	 * idFilter serves both the id and password fields; emailFilter is used only for email.
	 */
	public final InputLengthFilter idFilter = new InputLengthFilter(2);
	public final InputLengthFilter emailFilter = new InputLengthFilter(3);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amino_login);
		this.idInput = (EditText) findViewById(R.id.login_id);
		this.passwordInput = (EditText) findViewById(R.id.login_pwd);
		this.emailInput = (EditText) findViewById(R.id.login_email);
		
		this.nameInput = (EditText) findViewById(R.id.login_name);
		birthYearInput = (EditText)findViewById(R.id.birth_year);
		birthMonthInput = (EditText)findViewById(R.id.birth_month);
		birthDayInput = (EditText)findViewById(R.id.birth_day);
		
		this.idInput.setHint(Html.fromHtml("<font color='#666766'>아이디</font>&nbsp;"
			   +"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#2f2f2f'>아이디(6~12자,영문/숫자조합)</font>"));

		this.passwordInput.setHint(Html.fromHtml("<font color='#666766'>비밀번호</font>"
			    +"&nbsp;&nbsp;&nbsp;<font color='#2f2f2f'>비밀번호(6~12자,영문/숫자조합)</font>"));
		
		this.emailInput.setHint(Html.fromHtml("<font color='#666766'>이메일</font>"
				+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#2f2f2f'>ex)user@photoservice.example</font>"));
		
		// Each input gets its own RegisterHintFocusListener, modes 0 to 3. The name field has a
		// focus listener but no length filter.
		this.idInput.setOnFocusChangeListener(new RegisterHintFocusListener(this, 0));
		this.idInput.setFilters(new InputFilter[] { this.idFilter });
		this.passwordInput.setOnFocusChangeListener(new RegisterHintFocusListener(this, 1));
		this.passwordInput.setFilters(new InputFilter[] { this.idFilter });
		this.emailInput.setOnFocusChangeListener(new RegisterHintFocusListener(this, 2));
		this.emailInput.setFilters(new InputFilter[] { this.emailFilter });

		this.nameInput.setOnFocusChangeListener(new RegisterHintFocusListener(this, 3));

		// Mode 0 is Context.MODE_PRIVATE, the same preferences file the other screens read.
		SharedPreferences prefs = getSharedPreferences("fenralix_photo",0);
		// When logged out, the SNS sign-up and login buttons get click handlers with modes 0 and
		// 1.
		if(prefs.getBoolean("loginstatus", false) == false){
			TextView reading = (TextView) findViewById(R.id.amino_login);
			TextView login = (TextView) findViewById(R.id.amino_signup_kakao);
			findViewById(R.id.amino_signup_kakao_btn).setOnClickListener(new RegisterClickListener(this, 0));
			findViewById(R.id.amino_login_btn).setOnClickListener(new RegisterClickListener(this, 1));
		}
		// This test is the inverse of the one above, so exactly one of the two blocks runs.
		if( prefs.getBoolean("loginstatus", false) == true){
			//SNS회원 가입 버튼 감추기
	    	findViewById(R.id.sns_info1).setVisibility(View.GONE);
	    	findViewById(R.id.sns_info2).setVisibility(View.GONE);
	    	findViewById(R.id.sns_info3).setVisibility(View.GONE);
	    	
			this.idInput.setText(prefs.getString("autologin_userid", ""));
			// Id and name are locked in edit mode, while email and birth date stay editable.
			this.idInput.setEnabled(false);
			
			this.nameInput.setText(ImageUtils.getUserInfo(this).name);
			this.nameInput.setEnabled(false);
			
			this.emailInput.setText(ImageUtils.getUserInfo(this).email);
			
			// Birth must be three hyphen-separated parts. For example, 1990-05-07 fills 1990, 05
			// and 07. An empty value or any other number of parts leaves the three fields blank.
			if(!ImageUtils.getUserInfo(this).birth.equals("")){
				String[] birthToken = ImageUtils.getUserInfo(this).birth.split("-");
				if(birthToken.length == 3){
					this.birthYearInput.setText(birthToken[0]);
					this.birthMonthInput.setText(birthToken[1]);
					this.birthDayInput.setText(birthToken[2]);
				}
			}
			
			((Button)findViewById(R.id.amino_button)).setText("수정하기");
			((TextView) findViewById(R.id.title)).setText("계정관리");
		}
		// The back and main buttons are wired in both cases, with modes 2 and 3.
		findViewById(R.id.btn_back).setOnClickListener(
				new RegisterClickListener(this, 2));
		
		findViewById(R.id.amino_button).setOnClickListener(
				new RegisterClickListener(this, 3));
	}
	
}
