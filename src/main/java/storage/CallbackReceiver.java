package storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fenralix.app.transparentphotocard.CardPageFragment;

/**
 * CallbackReceiver - 방송을 받아 kind 에 따라 owner 에게 넘긴다. 15: 카드 편집의
 * "transphotocard_popup_dismiss" 를 받은 카드 페이지가 화면이 있으면 카드를 다시 그린다.
 */
public final class CallbackReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;
    public final boolean once;

    public CallbackReceiver(int kind, Object owner, boolean once) {
        this.kind = kind;
        this.owner = owner;
        this.once = once;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind == 16) {
            // 16: AI 포토북 사진 고르기가 "gallery_broadcast_sending" 을 받으면 사진 목록을 다시 읽는다
            ((fenralix.app.airophotobook.AiroSelectImageActivity) owner).reloadHandler.sendEmptyMessage(0);
            return;
        }
        CardPageFragment fragment = (CardPageFragment) owner;
        if (fragment.rootLayout != null && fragment.isAdded()) {
            fragment.showCard();
        }
    }
}
