package fenralix.app;

/**
 * FenralixBaseActivity - 상품 편집/설정 화면들의 공통 베이스
 */
public abstract class FenralixBaseActivity extends BaseActivity {
}
