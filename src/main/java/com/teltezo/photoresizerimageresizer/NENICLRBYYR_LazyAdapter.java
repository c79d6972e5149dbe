/*
 * Feeds a list view with one plain text row per string of a caller-owned list, reusing rows the
 * list hands back. The row id is the position, so a click's id and position both index the same
 * list.
 */
package com.teltezo.photoresizerimageresizer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One text row per string, in the list's order, so click positions match the add order.
 */
public class NENICLRBYYR_LazyAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> data;

    public NENICLRBYYR_LazyAdapter(Activity activity, ArrayList<String> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView, when given, is a row inflated here earlier, so the cast holds and only its
        // text changes.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        row.setText(data.get(position));
        return row;
    }
}
