/*
 * Shows one row per entry of items, each inflated from item_search_history with its text set from
 * that entry, and passes the tapped row's text to the handler given at construction. Callers fill
 * items themselves and must notify the adapter after changing it, because getItemCount and
 * onBindViewHolder read the list directly.
 */
package app.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import click.ItemClickHandler;
import fenralix.app.R;

/**
 * List of the home screen's search history words; a tapped word goes to the click handler.
 */
public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView keyword;

        public Holder(View view) {
            super(view);
            this.keyword = (TextView) view.findViewById(R.id.search_keyword);
        }
    }

    public final ArrayList items = new ArrayList();
    public final ItemClickHandler handler;

    public ItemAdapter(ItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The word is captured as a final local, so the click listener reports the text this row
        // was bound with, not whatever entry later takes the position.
        final String word = String.valueOf(this.items.get(position));
        holder.keyword.setText(word);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemAdapter.this.handler.onItemClick(word);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
