package fenralix.app.photocard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * Photo card edit screen: shows the card kind and finish it was handed ("TYPE", "OPTION") and goes
 * on to making the card.
 */
public class PhotoCardEditActivity extends FenralixBaseActivity implements View.OnClickListener {

    public int productType;
    public int option;
    /** The view the card is drawn in. */
    public View editView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        productType = getIntent().getIntExtra("TYPE", 26);
        option = getIntent().getIntExtra("OPTION", 0);
        editView = findViewById(R.id.plain_info);
        ((TextView) editView).setText("포토카드\n\n코팅: " + PhotocardOptionActivity.OPTION_NAMES[option]);
        View next = findViewById(R.id.plain_next);
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, PhotoCardMakeProductActivity.class);
        intent.putExtra("TYPE", productType);
        intent.putExtra("OPTION", option);
        startActivity(intent);
        finish();
    }
}
