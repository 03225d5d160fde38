/*
 * Feeds a ListView of text labels, each in a reused item_filter row, and marks only the row at
 * checkIndex as selected. setCheckIndex redraws every row so that the previous mark clears.
 */
package com.draletor.tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draletor.tea.R;

import java.util.List;

/**
 * The rows of the "complex" sort popup, the checked one highlighted.
 */
public class ComplexAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> list;
    /**
     * 0 marks the first label until another index is set, and an index outside the list marks no
     * row.
     */
    private int checkIndex = 0;

    public ComplexAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so the text and the selection are set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position));
        convertView.setSelected(position == checkIndex);
        return convertView;
    }
}
