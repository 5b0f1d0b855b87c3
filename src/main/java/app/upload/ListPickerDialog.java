/*
 * Background picker for the card editor. If the caller supplied no items, onCreate fills them from
 * the card background folder. It then shows them in a three-column grid through PreviewAdapter in
 * mode 2, with CardClickListener handling taps. items is read only once in onCreate, so any
 * caller-supplied entries must be added before show. The exit button only closes.
 */
package app.upload;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import android.view.Window;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.content.PathConstants;
import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.transparentphotocard.CardEditActivity;

/**
 * 투명 포토카드 배경 고르기 창: items 가 비어 있으면 카드 배경 폴더(CARD_BACKGROUND_DIR)의 그림을
 * 이름 순으로 채워 3열로 보인다. 고르면 CardClickListener 가 지금 카드에 그 배경을 둔다.
 * multiple 은 여러 개 고르기를 뜻하며, 이 창은 하나만 고른다.
 */
public class ListPickerDialog extends Dialog {

    public final CardEditActivity activity;
    /**
     * Raw list holding BackgroundItem entries. PreviewAdapter is given this dialog and the
     * activity.
     */
    public ArrayList items = new ArrayList();
    public boolean multiple = false;
    public CardEditActivity listener;
    public int selectedIndex = -1;

    public ListPickerDialog(CardEditActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_background_list);
        if (items.isEmpty()) {
            String[] names = new File(PathConstants.CARD_BACKGROUND_DIR).list();
            // File.list returns null when the folder is missing or cannot be read; the grid then
            // stays empty.
            if (names != null) {
                // Sorted by name so the grid order does not depend on the order the file system
                // returns.
                Arrays.sort(names);
                for (String name : names) {
                    items.add(new BackgroundItem(name));
                }
            }
        }
        findViewById(R.id.btn_exit_dialog).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_backgroud_list);
        PreviewAdapter adapter = new PreviewAdapter(this, activity, 2);
        adapter.itemClickListener = new CardClickListener(this);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(adapter);
    }
}
