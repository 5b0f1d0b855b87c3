package results;

/**
 * ActionResult - 확인 창 같은 사용자 동작의 결과 (ResultListener 가 받는다).
 */
public interface ActionResult {
}
