/*
 * Wraps an item view for adapters: getView looks up ids within the item only, and setText casts
 * the found view to TextView, so the id must name one.
 */
package com.draletor.tea.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public View getItemView() {
        return itemView;
    }
}
