package fenralix.app.general;

/**
 * 글상자 글 넣기 화면 (세로). 받고 돌려주는 값과 동작은 가로 화면 (InputTextLandActivity) 과 같다.
 */
public class InputTextPortraitActivity extends InputTextLandActivity {
}
