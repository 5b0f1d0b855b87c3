/*
 * Clears an input's hint while it has focus and restores it when focus leaves, for the register
 * screen's id, password, email or name field, chosen by type.
 */
package fenralix.app;

import android.text.Html;
import android.view.View;

/**
 * 회원가입 입력 필드 포커스 힌트 리스너
 * 타입: 0=아이디, 1=비밀번호, 2=이메일, 그 외=이름
 */
public final class RegisterHintFocusListener implements View.OnFocusChangeListener {

    public final int type;
    public final RegisterActivity activity;

    public RegisterHintFocusListener(RegisterActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (type) {
            case 0: // 아이디
                if (hasFocus) {
                    activity.idInput.setHint("");
                } else {
                    // The unfocused hint is rendered from HTML: Html.fromHtml turns the font tags
                    // into a grey label followed by darker guide text, and the &nbsp; entities
                    // into the spacing between them.
                    activity.idInput.setHint(Html.fromHtml("<font color='#666766'>아이디</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#2f2f2f'>아이디(6~12자,영문/숫자조합)</font>"));
                }
                break;
            case 1: // 비밀번호
                if (hasFocus) {
                    activity.passwordInput.setHint("");
                } else {
                    activity.passwordInput.setHint(Html.fromHtml("<font color='#666766'>비밀번호</font>&nbsp;&nbsp;&nbsp;<font color='#2f2f2f'>비밀번호(6~12자,영문/숫자조합)</font>"));
                }
                break;
            case 2: // 이메일
                if (hasFocus) {
                    activity.emailInput.setHint("");
                } else {
                    activity.emailInput.setHint(Html.fromHtml("<font color='#666766'>이메일</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#2f2f2f'>ex)user@service.example</font>"));
                }
                break;
            default: // 이름
                // Any type other than 0, 1 or 2 ends up here and gets a plain-text hint.
                activity.nameInput.setHint(hasFocus ? "" : "이름");
                break;
        }
    }
}
