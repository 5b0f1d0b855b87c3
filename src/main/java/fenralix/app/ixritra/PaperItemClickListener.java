/*
 * Stores the tapped paper's position from the button tag as the activity's selectedPaper, then
 * redraws the list so the rows reflect the new choice.
 */
package fenralix.app.ixritra;

import android.view.View;

/**
 * 인쇄 용지 목록의 "사용하기" 단추: 태그의 용지를 고르고 목록을 다시 그린다.
 */
public final class PaperItemClickListener implements View.OnClickListener {

    public final IxriTraPrintPaperMainActivity.PrintPaperAdapter adapter;

    public PaperItemClickListener(IxriTraPrintPaperMainActivity.PrintPaperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The view's context must be the paper list activity itself for this cast to hold.
        IxriTraPrintPaperMainActivity activity = (IxriTraPrintPaperMainActivity) v.getContext();
        activity.selectedPaper = (Integer) v.getTag();
        adapter.notifyDataSetChanged();
    }
}
