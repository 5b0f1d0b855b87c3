package fenralix.app.newcalendar;

import fenralix.app.ixritra.InputTextActivity;

/**
 * 달력의 글 넣기 화면 (새 달력): InputTextActivity 와 같은 화면이다.
 */
public class InputTextActivity2 extends InputTextActivity {
}
