/*
 * Click handler chosen by kind; only kind 7 acts. For it, target must be a CartAdapter. The click
 * climbs from the tapped button to the row that is a direct child of the RecyclerView, then hands
 * that row's position and item to the adapter's listener for editing.
 */
package fenralix.app.output;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cart.adapter.CartAdapter;

/**
 * ActivityClickListener - kind 로 고르는 클릭 처리. 7: 장바구니 줄의 편집 단추 (액자 WD/WA 상품) - 단추가 든
 * 줄의 상품을 목록의 listener(장바구니 화면)에 편집하라고 넘긴다.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActivityClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 7) {
            CartAdapter adapter = (CartAdapter) target;
            // 단추가 든 줄을 목록에서 찾는다
            View parent = (View) v.getParent();
            // Stops at the view whose parent is the RecyclerView. A non-View parent ends the climb
            // with null, and the click is ignored.
            while (parent != null && !(parent.getParent() instanceof RecyclerView)) {
                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
            if (parent == null) {
                return;
            }
            int position = ((RecyclerView) parent.getParent()).getChildAdapterPosition(parent);
            // NO_POSITION appears while a row is being laid out or removed; the size check skips
            // positions past the item list.
            if (position != RecyclerView.NO_POSITION && position < adapter.items.size()) {
                adapter.getListener().onEditClicked(position, adapter.items.get(position));
            }
        }
    }
}
