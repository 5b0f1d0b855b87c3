package confirm;

import results.ActionResult;

/**
 * ConfirmedResult - 사용자가 확인을 누른 결과.
 */
public final class ConfirmedResult implements ActionResult {
}
