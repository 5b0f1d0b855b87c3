/*
 * The constructor only passes itemView up, so mainItem, background and checkView stay null until
 * they are assigned.
 */
package app.upload;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 배경 고르기 목록(PreviewAdapter)의 칸 하나: 칸 틀과 배경 그림, 고른 표시.
 */
public final class PhotoCardViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout mainItem;

    public ImageView background;

    public ImageView checkView;

    public PhotoCardViewHolder(View itemView) {
        super(itemView);
    }
}
