/*
 * A RecyclerView holder that only passes the cell view to its superclass. mainItem and background
 * start null and must be filled by whoever creates the holder before they are used.
 */
package fenralix.app.longsticker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * LongStickerViewHolder - 긴 스티커 디자인 목록의 한 칸: 칸 틀과 디자인 미리보기 그림
 */
public class LongStickerViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout mainItem;
    public ImageView background;

    public LongStickerViewHolder(View itemView) {
        super(itemView);
    }
}
