// Stand-in for vlayout's DelegateAdapter (not served by any registry): shows its sections' adapters one
// under another, each laid out by its LayoutHelper. The sections share one item-type space.
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    private final SparseArray<Adapter> adapterOfType = new SparseArray<>();
    private final int[] found = new int[2];
    /**
     * Range changes in a section redraw the whole list in this stub, whereas vlayout forwards them
     * as ranges shifted by the section's start position.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    };

    /**
     * hasConsistItemType is ignored in this stub. vlayout's DelegateAdapter, given false, remaps
     * each section's item types so that equal types in different sections stay apart.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                find(position);
                return helpers.get(found[0]).getSpanSize(found[1]);
            }
        });
    }

    public void addAdapter(Adapter adapter) {
        adapters.add(adapter);
        helpers.add(adapter.onCreateLayoutHelper());
        adapter.registerAdapterDataObserver(observer);
        notifyDataSetChanged();
    }

    public void clear() {
        for (Adapter adapter : adapters) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        helpers.clear();
        notifyDataSetChanged();
    }

    /** Puts the section of a list position and the position inside it into found. */
    private void find(int position) {
        int section = 0;
        while (position >= adapters.get(section).getItemCount()) {
            position -= adapters.get(section++).getItemCount();
        }
        found[0] = section;
        found[1] = position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION && position < getItemCount()) {
                    find(position);
                    helpers.get(found[0]).getItemOffsets(outRect, found[1], adapters.get(found[0]).getItemCount());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        find(position);
        Adapter adapter = adapters.get(found[0]);
        int type = adapter.getItemViewType(found[1]);
        adapterOfType.put(type, adapter);
        return type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapterOfType.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        find(position);
        adapters.get(found[0]).onBindViewHolder(holder, found[1]);
    }

    /** A section of the list. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
