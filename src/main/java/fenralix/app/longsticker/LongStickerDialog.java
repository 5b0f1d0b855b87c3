/*
 * Shows a design-picking dialog built entirely in code: a horizontal RecyclerView inside a
 * LinearLayout. PreviewAdapter fills the list in its mode 3, given both this dialog and the edit
 * activity, and a LongStickerClickListener handles taps. The caller passes the edit activity, the
 * design list and the image loader, and these stay fixed for the life of the dialog.
 */
package fenralix.app.longsticker;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import app.image.ImageLoader;
import app.upload.PreviewAdapter;

/**
 * LongStickerDialog - 긴 스티커 디자인 바꾸기. 디자인(DesignInfo)들의 첫 배경 미리보기를 가로 목록으로
 * 보이고, 칸을 누르면(LongStickerClickListener) 그 디자인을 selectedIndex 에 두고 닫는다.
 */
public final class LongStickerDialog extends Dialog {
    public final LongStickerEditActivity activity;
    public final ArrayList designs;
    public final ImageLoader imageLoader;
    public final RequestOptions imageOption = new RequestOptions();
    /**
     * -1 means no design has been chosen yet.
     */
    public int selectedIndex = -1;

    public LongStickerDialog(LongStickerEditActivity activity, ArrayList designs, ImageLoader imageLoader) {
        super(activity);
        this.activity = activity;
        this.designs = designs;
        this.imageLoader = imageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("디자인 선택");
        RecyclerView list = new RecyclerView(getContext());
        // Passing false keeps the normal order, so the first design is at the start of the row.
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        PreviewAdapter adapter = new PreviewAdapter(this, activity, 3);
        adapter.itemClickListener = new LongStickerClickListener(this);
        list.setAdapter(adapter);
        // The list is wrapped in a plain LinearLayout, which becomes the whole content view of the
        // dialog.
        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(list);
        setContentView(layout);
    }
}
