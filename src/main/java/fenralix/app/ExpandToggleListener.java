/*
 * Expands or collapses a row's content section when its header is clicked. The row view is read
 * from the clicked view's tagView tag. A visible section is hidden and the arrow set to show_down;
 * any other state is shown and the arrow set to show_up. All three kind branches run the same
 * steps, so kind does not change the behaviour.
 */
package fenralix.app;

import android.view.View;
import android.widget.ImageView;

/**
 * 자세히 보기 버튼 토글링 동작 담당
 * */
public final class ExpandToggleListener implements View.OnClickListener {
    /**
     * Only selects a branch; the branches are identical.
     */
    public final int kind;
    public ExpandToggleListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // The clicked view must carry the row under R.id.tagView; without it v is null and
                // the next line throws NullPointerException.
                View v = (View) view.getTag(R.id.tagView);
                int state = v.findViewById(R.id.layoutContent).getVisibility();
                // Both GONE and INVISIBLE count as collapsed, so either state leads to expanding.
                if(state == View.VISIBLE) {
                    v.findViewById(R.id.layoutContent).setVisibility(View.GONE);
                    ((ImageView)v.findViewById(R.id.iv_show)).setImageResource(R.drawable.show_down);
                } else {
                    v.findViewById(R.id.layoutContent).setVisibility(View.VISIBLE);
                    ((ImageView)v.findViewById(R.id.iv_show)).setImageResource(R.drawable.show_up);
                }
                return;
            }

            case 1: {
                // Same toggle as kind 0.
                View v = (View) view.getTag(R.id.tagView);
                int state = v.findViewById(R.id.layoutContent).getVisibility();
                if(state == View.VISIBLE) {
                    v.findViewById(R.id.layoutContent).setVisibility(View.GONE);
                    ((ImageView)v.findViewById(R.id.iv_show)).setImageResource(R.drawable.show_down);
                } else {
                    v.findViewById(R.id.layoutContent).setVisibility(View.VISIBLE);
                    ((ImageView)v.findViewById(R.id.iv_show)).setImageResource(R.drawable.show_up);
                }
                return;
            }

            default: {
                // Same toggle as kind 0.
                final View v = (View) view.getTag(R.id.tagView);

                int state = v.findViewById(R.id.layoutContent).getVisibility();
                if (state == View.VISIBLE) {
                    v.findViewById(R.id.layoutContent).setVisibility(View.GONE);
                    ((ImageView) v.findViewById(R.id.iv_show)).setImageResource(R.drawable.show_down);
                } else {
                    v.findViewById(R.id.layoutContent).setVisibility(View.VISIBLE);
                    ((ImageView) v.findViewById(R.id.iv_show)).setImageResource(R.drawable.show_up);
                }
            }
        }
    }
}
