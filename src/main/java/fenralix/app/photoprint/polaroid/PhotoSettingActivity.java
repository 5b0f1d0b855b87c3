/*
 * Polaroid print settings screen: the shared ID-photo settings screen, with productKind returning
 * 2.
 */
package fenralix.app.photoprint.polaroid;

/**
 * 폴라로이드 인화 설정 화면: 증명사진 설정 화면(id.PhotoSettingActivity)과 같은 화면으로, 폴라로이드 상품의 틀과 배경, 아이콘을
 * 읽어(PrintProductTask 7) 고른 사진을 틀에 넣어 보이고 장바구니에 담는다.
 */
public class PhotoSettingActivity extends fenralix.app.photoprint.id.PhotoSettingActivity {

    @Override
    public int productKind() {
        return 2;
    }
}
