/*
 * Adapts a list to a RecyclerView: subclasses choose the layout for each view type and fill each
 * holder in bind, while this class inflates the views, counts the list and routes item taps. The
 * list is held by reference, so a caller that changes it must then call a notify method for the
 * rows to update.
 */
package com.draletor.tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list of items, each bound into the layout of its view type; a tap on an item reaches onItemClick.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context mContext;
    protected final List<T> list;
    /**
     * Null until setOnItemClickListener is called, and taps before that are ignored.
     */
    protected OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void bind(BaseViewHolder holder, T item, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // A new click listener is set on every bind, replacing the one left on a recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, not captured at bind, so it follows rows
                    // that moved since binding.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        bind(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
