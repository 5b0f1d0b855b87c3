/*
 * Callback contract for the result of a user action, such as ConfirmedResult.
 */
package confirm;

import results.ActionResult;

/**
 * ResultListener - 사용자 동작의 결과(ActionResult)를 받는다.
 */
public interface ResultListener {

    void onResult(ActionResult result);
}
