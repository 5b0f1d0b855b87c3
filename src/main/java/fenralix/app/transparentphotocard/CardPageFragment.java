/*
 * Shows one page of CardEditActivity.cards, chosen by pageIndex, as its rendered PNG with a
 * clickable LinearLayout laid over each slot, scaled from card units to pixels. onCreateView
 * inflates the layout and posts message 0 to the handler 100 ms later. The popup-dismiss receiver
 * is registered in onCreate and unregistered in onDestroy, so it hears the activity's
 * "transphotocard_popup_dismiss" broadcasts while the fragment lives.
 */
package fenralix.app.transparentphotocard;

import android.view.Gravity;
import app.content.ImageUtils;
import app.content.PathConstants;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import fenralix.app.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import fenralix.app.newcalendar.newcalendar_s8.IxriTraHandler;
import storage.CallbackReceiver;

public class CardPageFragment extends Fragment {
    public ImageView previewImage;
    public RelativeLayout rootLayout;
    public CardPage2 currentCard;
    public Context context;
    public int cachedIndex;
    public RelativeLayout slotContainer;
    /**
     * Index into CardEditActivity.cards; when it is at or past the list size, showCard only hides
     * the progress layout.
     */
    public int pageIndex;
    public LinearLayout progressLayout;
    
    public IxriTraHandler handler;

    public CardPageFragment() {
        // The no-argument constructor creates the handler and the broadcast receiver that the
        // lifecycle methods use.
        handler = new IxriTraHandler(this, 29);
        popupDismissReceiver = new CallbackReceiver(15, this, false);
    }

    public CallbackReceiver popupDismissReceiver;

    // Shows the rendered card and lays a tap area over every photo slot; empty slots get a placeholder icon.
    public final void showCard() {
        this.progressLayout.setVisibility(View.GONE);
        int size = CardEditActivity.cards.size();
        if (size > this.pageIndex) {
            this.currentCard = (CardPage2) CardEditActivity.cards.get(this.pageIndex);
            StringBuilder sb = new StringBuilder();
            sb.append(PathConstants.CARD_PATH);
            sb.append(this.currentCard.fileName);
            Bitmap b2 = ImageUtils.loadBitmap(512, sb.toString());

            this.previewImage.setImageBitmap(b2);
            // Slot coordinates are in a 167-unit-wide card space. For example, a root 835 px wide
            // gives scale 5, so a slot at x 10 with width 40 gets a 50 px left margin and a width
            // of 200 px.
            float scale = ((float) this.rootLayout.getWidth()) / 167.0f;
            // Clearing first keeps repeated calls from stacking overlays.
            this.slotContainer.removeAllViews();

            for (int i2 = 0; i2 < this.currentCard.slots.size(); i2++) {
                CardSlot slot = (CardSlot) this.currentCard.slots.get(i2);
                LinearLayout ll = new LinearLayout(this.context);
                // Adding the view first gives it the container's RelativeLayout.LayoutParams,
                // which the cast on the next line relies on.
                this.slotContainer.addView(ll);

                RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
                relParams.leftMargin = (int) (((float) slot.x) * scale);
                relParams.topMargin = (int) (((float) slot.y) * scale);
                relParams.width = (int) (((float) slot.width) * scale);
                relParams.height = (int) (((float) slot.height) * scale);
                ll.setLayoutParams(relParams);

                // A slot gets the placeholder when images is shorter than slots or its entry is
                // null; CardSaveTask later pads the list to the slot count.
                if (i2 > this.currentCard.images.size() - 1 || this.currentCard.images.get(i2) == null) {
                    // The placeholder sits centered in the slot.
                    ll.setGravity(Gravity.CENTER);
                    ImageView ph = new ImageView(this.context);
                    ll.addView(ph);
                    ph.setImageResource(R.drawable.btn_photo);
                    ph.setScaleType(ImageView.ScaleType.MATRIX);
                }

                // The tag carries the slot index for the click listener.
                ll.setTag(i2);
                ll.setOnClickListener(new TextStyleDialog(this, 2));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("transphotocard_popup_dismiss");
        // this.context must be assigned before onCreate, and onDestroy must see the same context
        // to unregister the receiver.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.popupDismissReceiver, filter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.view_card2, container, false);
        this.rootLayout = root;
        this.previewImage = rootLayout.findViewById(R.id.preview);
        this.slotContainer = rootLayout.findViewById(R.id.slot_container);
        this.progressLayout = rootLayout.findViewById(R.id.layout_progress);

        rootLayout.findViewById(R.id.layout_touch).setOnClickListener(new TextStyleDialog(this, 0));
        rootLayout.findViewById(R.id.touch_bg).setOnClickListener(new TextStyleDialog(this, 1));

        this.handler.sendEmptyMessageDelayed(0, 100);
        return this.rootLayout;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.popupDismissReceiver);
    }

    public CardPageFragment(int ignored) {
    }
}
