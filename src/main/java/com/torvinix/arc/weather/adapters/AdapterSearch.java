/*
 * Backs a list of search results. getView reuses a recycled row when one is given, fills its text
 * with the entry's formatted address and sets a click that passes the row's position to the
 * ItemClickListener. The list is held by reference, so changes made to it appear once the adapter
 * is told its data changed.
 */
package com.torvinix.arc.weather.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;

import unnamed.ItemClickListener;

/**
 * Search results, one row per address; a tap on a row goes to the listener with its position.
 */
public class AdapterSearch extends BaseAdapter {
    public Context context;
    public ArrayList<Address> addresses;
    public ItemClickListener listener;

    public AdapterSearch(Context context, ArrayList<Address> addresses, ItemClickListener listener) {
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an address when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_item_search)).setText(addresses.get(position).getFormatted_address());
        // The listener is set again on every bind so that a recycled row reports its new position;
        // the third argument is always false here.
        view.setOnClickListener(v -> listener.onItemClick(v, position, false));
        return view;
    }
}
