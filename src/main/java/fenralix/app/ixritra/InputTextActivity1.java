package fenralix.app.ixritra;

/**
 * 글 넣기 화면의 가로 편집용 (새 포토북, 키즈곰): InputTextActivity 와 같은 화면이다.
 */
public class InputTextActivity1 extends InputTextActivity {
}
