/*
 * Click handler for the register/edit screen, chosen by mode. Modes 0 and 1 open the privacy
 * policy and terms pages in WebViewActivity, mode 2 closes the screen, and any other mode
 * validates the form and starts RegisterTask or ModifyMemberTask. The loginstatus preference
 * decides between sign-up and edit, and edit relaxes the id and password checks. Each failed check
 * shows a message and breaks out of the switch, so only the first problem is reported and no task
 * starts.
 */
package fenralix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;

import app.content.ImageUtils;

/**
 * 회원가입 관련 클릭 리스너 통합 (이용약관/개인정보/가입)
 * mode 0: 개인정보 취급방침
 * mode 1: 이용약관
 * mode 2: 닫기
 * mode 3: 가입/수정 처리
 */
public final class RegisterClickListener implements View.OnClickListener {

    public final int mode;
    public final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RegisterActivity activity = this.activity;
        switch (mode) {
            case 0: { // 개인정보 취급방침
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("TITLE", "개인정보 취급방침");
                ImageUtils.getBaseUrl(activity);
                intent.putExtra("URL", "https://app100.service.example//service/agreement/private.asp");
                activity.startActivity(intent);
                // Transition animations are turned off when the page opens.
                activity.overridePendingTransition(0, 0);
                break;
            }
            case 1: { // 이용약관
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("TITLE", "이용약관");
                ImageUtils.getBaseUrl(activity);
                intent.putExtra("URL", "https://app100.service.example//service/agreement/users.asp");
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
                break;
            }
            case 2: { // 닫기
                activity.finish();
                break;
            }
            default: { // mode 3: 가입/수정 처리
                final SharedPreferences pr = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
                // userid is the empty string, used below as the comparison for a blank field.
                String userid = "";
                // In sign-up mode (loginstatus false), the id must be non-blank and 6 to 12
                // characters long; in edit mode the id is not checked.
                if (!pr.getBoolean("loginstatus", false)) {
                    if (activity.idInput.getText().toString().equals(userid)) {
                        activity.showMessageDialog("아이디를 입력해 주십시오.");
                        break;
                    } else if (activity.idInput.getText().length() < 6 || activity.idInput.getText().length() > 12) {
                        activity.showMessageDialog("아이디는 6~12자까지\n 입력가능합니다.");
                        break;
                    }
                }
                // 수정 시 비밀번호는 입력된 경우에만 검사
                if (!pr.getBoolean("loginstatus", false) || activity.passwordInput.getText().length() > 0) {
                    if (activity.passwordInput.getText().toString().equals(userid)) {
                        activity.showMessageDialog("비밀번호를 입력해 주십시오.");
                        break;
                    } else if (activity.passwordInput.getText().length() < 6 || activity.passwordInput.getText().length() > 12) {
                        activity.showMessageDialog("비밀번호는 6~12자까지\n 입력가능합니다.");
                        break;
                    }
                }
                if (activity.emailInput.getText().toString().equals(userid)) {
                    activity.showMessageDialog("이메일을 입력해 주십시오.");
                    break;
                } else if (!Patterns.EMAIL_ADDRESS.matcher(activity.emailInput.getText().toString()).matches()) {
                    activity.showMessageDialog("이메일 형식을 확인해 주세요");
                    break;
                } else if (activity.nameInput.getText().toString().equals(userid)) {
                    activity.showMessageDialog("이름을 입력해 주십시오.");
                    break;
                }
                // 휴대폰 번호: 하나라도 입력되면 세 칸 모두 검사
                if(!activity.birthYearInput.getText().toString().equals("") || !activity.birthMonthInput.getText().toString().equals("") || !activity.birthDayInput.getText().toString().equals("")) {
                    if (activity.birthYearInput.getText().toString().equals("") || activity.birthMonthInput.getText().toString().equals("") || activity.birthDayInput.getText().toString().equals("")) {
                        activity.showMessageDialog("핸드폰 번호를 정확히 입력해 주십시오");
                        break;
                    } else {
                        // CartValues.textLength must then be 3 for the first part, 3 or 4 for the
                        // second and 4 for the last; every failure shows the same message.
                        if (CartValues.textLength(activity.birthYearInput) != 3) {
                            activity.showMessageDialog("핸드폰 번호를 정확히 입력해 주십시오");
                            break;
                        } else if (CartValues.textLength(activity.birthMonthInput) < 3 || CartValues.textLength(activity.birthMonthInput) > 4) {
                            activity.showMessageDialog("핸드폰 번호를 정확히 입력해 주십시오");
                            break;
                        } else if (CartValues.textLength(activity.birthDayInput) != 4) {
                            activity.showMessageDialog("핸드폰 번호를 정확히 입력해 주십시오");
                            break;
                        }
                    }
                }
                // Sign-up also requires both the terms and privacy checkboxes to be ticked, or no
                // task starts.
                if(!pr.getBoolean("loginstatus", false)) {
                    final CheckBox check_agree = (CheckBox)activity.findViewById(R.id.check_agree);
                    final CheckBox check_privacy = (CheckBox)activity.findViewById(R.id.check_privacy);

                    if(check_agree.isChecked() && check_privacy.isChecked()){
                        new RegisterTask(activity).execute(new Void[0]);
                    }else{
                        activity.showMessageDialog("이용약관 또는 개인정보 수집에\n동의 하셔야 합니다");
                    }
                } else {
                    // Edit mode has no checkbox requirement.
                    new ModifyMemberTask(activity).execute(new Void[0]);
                }
                break;
            }
        }
    }
}
