/*
 * Handles taps on the card page views, chosen by kind. Kind 2 asks the editor to pick a photo for
 * the slot whose index is the view's tag. Every other kind sends a local broadcast that closes any
 * open popup.
 */
package fenralix.app.transparentphotocard;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * TextStyleDialog - 카드 페이지의 누름. 0: 카드 위를 누르면 열린 팝업을 닫는다. 1: 배경을 눌러도
 * 같다. 2: 사진 칸(태그가 칸 번호)을 누르면 그 칸에 넣을 사진을 고른다.
 */
public final class TextStyleDialog implements View.OnClickListener {
    public final CardPageFragment fragment;
    public final int kind;

    public TextStyleDialog(CardPageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 2) {
            ((CardEditActivity) fragment.context).pickPhoto((Integer) v.getTag());
            return;
        }
        // The broadcast stays inside the app. Only receivers registered for this exact action
        // string get it.
        LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(new Intent("transphotocard_popup_dismiss"));
    }
}
