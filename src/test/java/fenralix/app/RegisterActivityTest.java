/*
 * Drives RegisterActivity through Robolectric: form() builds the screen and fills every field, and
 * send() presses the submit button, drains the main looper and returns the message that
 * MemberTestSupport.message reports. The first test walks the form's checks one refusal at a time,
 * fixing one field between sends, then registers and tries the same id again on a fresh screen.
 * The second test starts signed in, checks the stored mobile split over the three inputs, and
 * sends a change. AsyncTask work runs inline, so each send has its shop answer before the message
 * is read.
 */
package fenralix.app;

import static fenralix.app.MemberTestSupport.message;
import static fenralix.app.MemberTestSupport.newId;
import static fenralix.app.MemberTestSupport.prefs;
import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Member registration and change (RegisterActivity): the form's checks, the shop's answer, the change (name, e-mail, mobile) stored where the app reads it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void runTasksInline() {
        // Replaces the AsyncTask executor with a direct call, so background work runs on the
        // calling thread; without it, send() would read the message before the task had answered.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * The three birth* inputs hold the three mobile parts, as the second test's assertions show:
     * "010", the middle part, then "5678". mobileMiddle lets a test make the middle part wrong.
     */
    private static RegisterActivity form(String id, String mobileMiddle) {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        form.idInput.setText(id);
        form.passwordInput.setText("secret1");
        form.emailInput.setText("photo@mail.example");
        form.nameInput.setText("김사진");
        form.birthYearInput.setText("010");
        form.birthMonthInput.setText(mobileMiddle);
        form.birthDayInput.setText("5678");
        return form;
    }

    private static String send(RegisterActivity form) {
        form.findViewById(R.id.amino_button).performClick();
        // The click's posts (and those of inline tasks) are only delivered when the paused main
        // looper is idled, so the message is read after this.
        ShadowLooper.idleMainLooper();
        return message();
    }

    @Test
    public void registersAfterTheFormChecksAndRefusesATakenId() {
        // Starts signed out, so the screen acts as registration rather than as a member change.
        prefs().edit().putBoolean("loginstatus", false).commit();
        // A fresh id per run, so the shop server, shared by every test in the JVM, has not seen
        // it.
        String id = newId("rg");
        // "abc" is three characters, below the six the id check allows, so the first refusal is
        // about the id.
        RegisterActivity form = form("abc", "1234");
        assertEquals("아이디는 6~12자까지\n 입력가능합니다.", send(form));
        form.idInput.setText(id);
        // A two-digit middle part fails the mobile check while the id now passes.
        form.birthMonthInput.setText("12");
        assertEquals("핸드폰 번호를 정확히 입력해 주십시오", send(form));
        form.birthMonthInput.setText("1234");
        // With every field valid, the only refusal left is for the unticked agreement boxes.
        assertEquals("이용약관 또는 개인정보 수집에\n동의 하셔야 합니다", send(form));
        ((CheckBox) form.findViewById(R.id.check_agree)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.check_privacy)).setChecked(true);
        assertEquals("회원가입을 축하합니다.\n로그인후 사용해 주십시오.", send(form));

        // A new screen with the same id and both boxes ticked; the only difference from the
        // accepted send is that the shop already has the id.
        RegisterActivity again = form(id, "1234");
        ((CheckBox) again.findViewById(R.id.check_agree)).setChecked(true);
        ((CheckBox) again.findViewById(R.id.check_privacy)).setChecked(true);
        assertEquals("이미 사용중인 아이디입니다.", send(again));
    }

    @Test
    public void memberChangeIsStoredAndTheFormShowsTheStoredMobile() throws Exception {
        String id = newId("mc");
        MemberTestSupport.register(id, "김사진", "photo@mail.example", "010-1234-5678");
        // The signed-in state the screen reads: with loginstatus true it opens as a change form
        // filled from these keys.
        prefs().edit().putBoolean("loginstatus", true).putString("autologin_userid", id).putString("username", "김사진")
                .putString("user_email", "photo@mail.example").putString("user_mobile", "010-1234-5678").commit();
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // "010-1234-5678" is split on its dashes into "010", "1234" and "5678" across the three
        // inputs.
        assertEquals("010", form.birthYearInput.getText().toString());
        assertEquals("1234", form.birthMonthInput.getText().toString());
        assertEquals("5678", form.birthDayInput.getText().toString());

        form.nameInput.setText("김포토");
        form.emailInput.setText("new@mail.example");
        form.birthMonthInput.setText("9876");
        // After the accepted change, the preferences hold the new name, the new e-mail and the
        // mobile joined again with dashes: "010" + "9876" + "5678" gives "010-9876-5678".
        assertEquals("수정되었습니다.", send(form));
        assertEquals("김포토", prefs().getString("username", ""));
        assertEquals("new@mail.example", prefs().getString("user_email", ""));
        assertEquals("010-9876-5678", prefs().getString("user_mobile", ""));
        // A reopened screen fills itself from the preferences, so it shows the stored change.
        RegisterActivity reopened = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("김포토", reopened.nameInput.getText().toString());
        assertEquals("9876", reopened.birthMonthInput.getText().toString());
    }
}
