/*
 * Feeds a RecyclerView of background thumbnails for one of four editing dialogs, with the fixed
 * viewType field choosing which one. That one value drives every callback: it picks which activity
 * inflates the row, which holder is built, which dialog list supplies the count and items, and
 * which listener type each row gets. Cases 0 and 2 decode thumbnails from local directories during
 * binding, while case 1 and the default fetch previews through the dialog's image loader. The
 * dialog, callback and itemClickListener must all match the chosen viewType, because each is cast
 * to a concrete type.
 */
package app.upload;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.content.ImageUtils;
import app.content.PathConstants;
import app.image.ImageLoader;
import app.image.ImageRequest;
import fenralix.app.BaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.longsticker.LongStickerClickListener;
import fenralix.app.longsticker.LongStickerDialog;
import fenralix.app.longsticker.LongStickerEditActivity;
import fenralix.app.longsticker.LongStickerViewHolder;
import fenralix.app.namesticker.NameStickerEditActivity;
import fenralix.app.photocard.PhotoCardEditActivity;
import fenralix.app.transparentphotocard.CardEditActivity;

public final class PreviewAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    /**
     * Fixed per adapter. onCreateViewHolder switches on this field rather than on its own viewType
     * argument, so every row in one adapter has the same layout.
     */
    public final int viewType;
    /**
     * Used only as a Context for LayoutInflater, but it is cast to a specific edit activity per
     * case, so it must be that activity.
     */
    public final BaseActivity callback;
    /**
     * Supplies the item list and the activity for dp conversion. In the network cases it also
     * supplies the image loader and its options.
     */
    public final Dialog dialog;
    /**
     * Public and not set by the constructor, so assign it before rows are bound. If it is still
     * null, the casts below pass and rows get a null listener.
     */
    public View.OnClickListener itemClickListener;

    public PreviewAdapter(Dialog dialog, BaseActivity callback, int viewType) {
        this.viewType = viewType;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override // androidx.recyclerview.widget.Z
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cases 0 to 2 reuse item_background, and only the default inflates the long sticker
        // layout. Child views are looked up once here, so binding does not search the view tree
        // again.
        return switch(this.viewType) {
            case 0 -> {
                View itemView = LayoutInflater.from((NameStickerEditActivity) this.callback).inflate(R.layout.item_background, parent, false);
                // The name sticker holder gets no checkView, unlike cases 1 and 2.
                NameStickerViewHolder holder = new NameStickerViewHolder(itemView);
                holder.mainItem = (RelativeLayout) itemView.findViewById(R.id.item_main);
                holder.background = (ImageView) itemView.findViewById(R.id.imageview_background);
                yield holder;
            }
            case 1 -> {
                View itemView2 = LayoutInflater.from((PhotoCardEditActivity) this.callback).inflate(R.layout.item_background, parent, false);
                PhotoCardViewHolder holder2 = new PhotoCardViewHolder(itemView2);
                holder2.mainItem = (RelativeLayout) itemView2.findViewById(R.id.item_main);
                holder2.background = (ImageView) itemView2.findViewById(R.id.imageview_background);
                holder2.checkView = (ImageView) itemView2.findViewById(R.id.imageview_check);
                yield holder2;
            }
            case 2 -> {
                View itemView3 = LayoutInflater.from((CardEditActivity) this.callback).inflate(R.layout.item_background, parent, false);
                CardViewHolder holder3 = new CardViewHolder(itemView3);
                holder3.mainItem = (RelativeLayout) itemView3.findViewById(R.id.item_main);
                holder3.background = (ImageView) itemView3.findViewById(R.id.imageview_background);
                holder3.checkView = (ImageView) itemView3.findViewById(R.id.imageview_check);
                yield holder3;
            }
            default -> {
                View itemView4 = LayoutInflater.from((LongStickerEditActivity) this.callback).inflate(R.layout.item_longsticker_background, parent, false);
                LongStickerViewHolder holder4 = new LongStickerViewHolder(itemView4);
                holder4.mainItem = (RelativeLayout) itemView4.findViewById(R.id.item_main);
                holder4.background = (ImageView) itemView4.findViewById(R.id.imageview_background);
                ImageView checkView = (ImageView) itemView4.findViewById(R.id.imageview_check);
                yield holder4;
            }
        };
    }

    @Override // androidx.recyclerview.widget.Z
    public final int getItemCount() {
        // Each branch counts a different list: items for the first three dialogs and designs for
        // the long sticker dialog. Whichever list is used must not be null.
        return switch(viewType) {
            case 0 -> {
                yield ((StickerBackgroundDialog) this.dialog).items.size();
            }
            case 1 -> {
                yield ((PhotoCardDialog) this.dialog).items.size();
            }
            case 2 -> {
                yield ((ListPickerDialog) this.dialog).items.size();
            }
            default -> {
                yield ((LongStickerDialog) this.dialog).designs.size();
            }
        };
    }

    @Override // androidx.recyclerview.widget.Z
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0:
                NameStickerViewHolder namestickerViewHolder = (NameStickerViewHolder) holder;
                StickerBackgroundDialog dialog = (StickerBackgroundDialog) this.dialog;
                BackgroundItem backgroundItem = (BackgroundItem) dialog.items.get(position);
                // This cast requires item_main's parent in the row layout to be a LinearLayout.
                LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) namestickerViewHolder.mainItem.getLayoutParams();
                int n2 = (int) ImageUtils.dpToPx(dialog.activity, 150.0f);
                param1.width = n2;
                // Width is 150dp converted to pixels, and height keeps an 8:3 ratio. Multiplying
                // before dividing means integer division truncates only once: if dpToPx gives 300
                // px, height is 900 / 8 = 112.
                param1.height = (n2 * 3) / 8;
                namestickerViewHolder.mainItem.setLayoutParams(param1);
                // Decodes the thumbnail on the calling thread during binding, using the directory
                // constant plus the item's thumb name as the path.
                namestickerViewHolder.background.setImageBitmap(ImageUtils.loadBitmap(256, PathConstants.NAME_STICKER_BACKGROUND_DIR + backgroundItem.thumb));
                // The adapter position is stored as the row's tag, and one listener instance is
                // shared by every row.
                namestickerViewHolder.itemView.setTag(position);
                namestickerViewHolder.itemView.setOnClickListener((DialogButtonListener) this.itemClickListener);
                return;
            case 1:
                PhotoCardViewHolder photocardViewHolder = (PhotoCardViewHolder) holder;
                PhotoCardDialog dialog2 = (PhotoCardDialog) this.dialog;
                BackgroundItem backgroundItem2 = (BackgroundItem) dialog2.items.get(position);
                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) photocardViewHolder.mainItem.getLayoutParams();
                int n3 = (int) ImageUtils.dpToPx(dialog2.activity, 150.0f);
                param2.width = n3;
                // Keeps the same 150dp width with a 167:252 portrait ratio; at 300 px the height
                // is 75600 / 167 = 452.
                param2.height = (n3 * 252) / 167;
                photocardViewHolder.mainItem.setLayoutParams(param2);
                ImageLoader imageLoader = dialog2.imageLoader;
                String url = "https://files.shop.example//download/photocard_s2/preview/" + backgroundItem2.fileName;
                // prepareImageLoad runs with the dialog's activity before every load. The request
                // then takes the dialog's shared options and loads into the background view with
                // no callback.
                ImageUtils.prepareImageLoad(dialog2.activity);
                ImageRequest request = imageLoader.load(url);
                request.apply(dialog2.imageOption);
                request.into(photocardViewHolder.background, null);
                // The check image is set on every bind, so a recycled row always shows it; this
                // adapter never hides it.
                photocardViewHolder.checkView.setImageResource(R.drawable.check);
                photocardViewHolder.itemView.setTag(position);
                photocardViewHolder.itemView.setOnClickListener((PhotoCardClickListener) this.itemClickListener);
                return;
            case 2:
                CardViewHolder cardviewHolder = (CardViewHolder) holder;
                ListPickerDialog dialog3 = (ListPickerDialog) this.dialog;
                BackgroundItem backgroundItem3 = (BackgroundItem) dialog3.items.get(position);
                LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) cardviewHolder.mainItem.getLayoutParams();
                int n4 = (int) ImageUtils.dpToPx(dialog3.activity, 150.0f);
                param3.width = n4;
                param3.height = (n4 * 252) / 167;
                cardviewHolder.mainItem.setLayoutParams(param3);
                // Works like case 0 but reads from the card background directory, using fileName
                // rather than thumb and passing 512 instead of 256.
                Bitmap bitmap = ImageUtils.loadBitmap(512, PathConstants.CARD_BACKGROUND_DIR + backgroundItem3.fileName);
                cardviewHolder.background.setImageBitmap(bitmap);
                cardviewHolder.checkView.setImageResource(R.drawable.check);
                cardviewHolder.itemView.setTag(position);
                cardviewHolder.itemView.setOnClickListener((CardClickListener) this.itemClickListener);
                return;
            default:
                LongStickerViewHolder longstickerViewHolder = (LongStickerViewHolder) holder;
                LongStickerDialog dialog4 = (LongStickerDialog) this.dialog;
                // Each design's preview comes from its first background item, so a design with an
                // empty backgroundItems list throws IndexOutOfBoundsException here.
                BackgroundItem backgroundItem4 = (BackgroundItem) ((DesignInfo) dialog4.designs.get(position)).backgroundItems.get(0);
                LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) longstickerViewHolder.mainItem.getLayoutParams();
                int n5 = (int) ImageUtils.dpToPx(dialog4.activity, 100.0f);
                param4.width = n5;
                // Uses a 100dp width and a tall 55:160 ratio; at 200 px the height is 32000 / 55 =
                // 581.
                param4.height = (n5 * 160) / 55;
                longstickerViewHolder.mainItem.setLayoutParams(param4);
                ImageLoader imageLoader2 = dialog4.imageLoader;
                String url2 = "https://files.shop.example//download/longsticker_s1/preview/" + backgroundItem4.fileName;
                ImageUtils.prepareImageLoad(dialog4.activity);
                ImageRequest request2 = imageLoader2.load(url2);
                request2.apply(dialog4.imageOption);
                request2.into(longstickerViewHolder.background, null);
                // No check image is set in this branch, since its holder gets no checkView
                // reference.
                longstickerViewHolder.itemView.setTag(position);
                longstickerViewHolder.itemView.setOnClickListener((LongStickerClickListener) this.itemClickListener);
                return;
        }
    }
}
