/*
 * Inflates dialog_search and sends both of its buttons to one onClick, which tells them apart by
 * view id. owner must be set before the go button is pressed, because that click writes into
 * owner.searchInput and then calls owner.performSearch.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import fenralix.app.MainHomeActivity;
import fenralix.app.R;

/**
 * Search box of the home screen's bottom bar, shown in the given theme. The word is searched on
 * the owner (the home screen) as in its own search field; 닫기 closes it.
 */
public class StyledDialog extends Dialog implements View.OnClickListener {

    public MainHomeActivity owner;

    public StyledDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_search);
        findViewById(R.id.search_dialog_go).setOnClickListener(this);
        findViewById(R.id.search_dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_dialog_go) {
            String word = ((EditText) findViewById(R.id.search_dialog_input)).getText().toString();
            this.owner.searchInput.setText(word);
            this.owner.performSearch();
        }
        // Runs for either button, so the box also closes after a search.
        dismiss();
    }
}
