/*
 * Shows stored push messages as a plain text list, with a close button and a label for an empty
 * box. Rows and links are built together from the local database, so a list position indexes both.
 */
package notice;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import callback.ResultCallback;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;

/**
 * The push messages received (newest first). Opening the box marks them read; a tapped message
 * closes the box and hands its link to the callback, which opens it on the home screen.
 */
public class NoticeDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    public final MainHomeActivity activity;
    public final ResultCallback callback;
    private final ArrayList<String> links = new ArrayList<>();

    public NoticeDialog(MainHomeActivity activity, ResultCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice_list);
        ArrayList<String> rows = new ArrayList<>();
        // Each stored message is an array: elements 0 and 1 become the two lines of a row, and
        // element 2 is kept as its link at the same index.
        for (String[] message : this.activity.localDb.loadMessages()) {
            rows.add(message[0] + "\n" + message[1]);
            this.links.add(message[2]);
        }
        // Every loaded message is marked read right after loading, before any tap, so just opening
        // the box clears them.
        this.activity.localDb.markMessagesRead();
        ListView list = (ListView) findViewById(R.id.notice_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
        // The empty label shows only when no message was loaded; the list stays in place either
        // way.
        findViewById(R.id.notice_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.notice_close).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String link = this.links.get(position);
        dismiss();
        // The dialog closes first; a null or empty link then leaves it closed without calling
        // back.
        if (link != null && !link.isEmpty()) {
            this.callback.invoke(link);
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
