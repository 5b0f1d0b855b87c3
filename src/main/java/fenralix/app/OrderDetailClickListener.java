/*
 * Handles two buttons on the order detail screen, chosen by kind. Kind 0 works as a two-step back:
 * it first hides an open detail layout and restores the title, and otherwise closes the activity.
 * Other kinds show a cancel-confirmation MessageDialog2, whose outcome is handled by
 * DismissListener with code 13, not here.
 */
package fenralix.app;

import android.app.Dialog;
import android.view.View;

import app.upload.MessageDialog2;
import listeners.DismissListener;

public final class OrderDetailClickListener implements View.OnClickListener {
    public final int kind;
    public final OrderDetailActivity activity;
    public OrderDetailClickListener(OrderDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                OrderDetailActivity activity = this.activity;
                // With the detail layout open, this click only hides it; a second click then
                // finishes the activity.
                int state = activity.detailLayout.getVisibility();
                if (state == View.VISIBLE) {
                    activity.detailLayout.setVisibility(View.GONE);
                    activity.titleText.setText("주문배송 상세내역");
                } else {
                    activity.finish();
                }
                return;
            }

            default: {
                OrderDetailActivity activity = this.activity;
                Dialog dialog = new MessageDialog2
                        (activity,
                                "정말로 취소하시겠습니까? \n" +
                                        "\n" +
                                        "취소 후에는 재 주문을 위해\n" +
                                        "새롭게 편집/장바구니에 저장하는\n" +
                                        " 번거로운 과정을 거치셔야 합니다.");
                // This listener and code 13 are passed to DismissListener, which handles the
                // dialog's outcome.
                dialog.setOnDismissListener(new DismissListener(this, 13));
                dialog.show();
            }
        }
    }
}
