/*
 * Shows items in a three-column grid with an exit button, and the caller fills items before the
 * first show because the adapter is created in onCreate. PreviewAdapter receives this dialog, the
 * activity and mode 1. PhotoCardClickListener writes the choice back into selectedIndex and
 * confirmed. Closing by the exit button, back or an outside touch leaves selectedIndex at -1 and
 * confirmed false.
 */
package app.upload;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import android.view.Window;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import app.image.ImageLoader;
import fenralix.app.BaseActivity;
import fenralix.app.R;

/**
 * 포토카드 배경 고르기 창: items(BackgroundItem)의 미리보기를 서버에서 불러와 3열로 보이고, 고른
 * 순번을 selectedIndex 와 confirmed 로 남긴다.
 */
public class PhotoCardDialog extends Dialog {

    public final BaseActivity activity;
    public ArrayList items = new ArrayList();
    public final ImageLoader imageLoader;
    public final RequestOptions imageOption;
    public int selectedIndex = -1;
    public boolean confirmed = false;

    public PhotoCardDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // The loader and the placeholder options are built in the constructor, so they already
        // exist when onCreate hands this dialog to the adapter.
        this.imageLoader = new ImageLoader(activity);
        this.imageOption = new RequestOptions().placeholder(R.drawable.img_loading_placeholder).error(R.drawable.img_empty_placeholder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_background_list);
        findViewById(R.id.btn_exit_dialog).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_backgroud_list);
        PreviewAdapter adapter = new PreviewAdapter(this, activity, 1);
        // Attached before the adapter is set on the list, so the click handler is in place before
        // any cell is bound.
        adapter.itemClickListener = new PhotoCardClickListener(this);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(adapter);
    }
}
