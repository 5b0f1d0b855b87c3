package fenralix.app;

/**
 * FenralixEdgeActivity - edge-to-edge 편집 화면들의 공통 베이스
 */
public abstract class FenralixEdgeActivity extends EdgeToEdgeActivity {
}
