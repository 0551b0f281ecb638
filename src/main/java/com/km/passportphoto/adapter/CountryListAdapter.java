/*
 * Feeds a plain list with one recycled row per country, pairing each CountryDimension with the
 * string at the same index of a parallel list.
 */
package com.km.passportphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.km.passportphoto.R;
import com.km.passportphoto.model.CountryDimension;

import java.util.List;

/**
 * One row per country: the display name at the same position (its emoji flag), the country name
 * and its size.
 */
public class CountryListAdapter extends BaseAdapter {
    private List<CountryDimension> countries;
    private Context context;
    /**
     * This list is parallel to countries: entry i labels countries[i], so it must hold at least as
     * many entries or getView throws an index error.
     */
    private List<String> displayNames;

    public CountryListAdapter(List<CountryDimension> countries, Context context, List<String> displayNames) {
        this.countries = countries;
        this.context = context;
        this.displayNames = displayNames;
    }

    @Override
    public int getCount() {
        // The row count comes from countries alone; any extra display names are never shown.
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, and all three text fields are rewritten below, so
            // no stale text survives.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_country_list, parent, false);
        }
        TextView flag = (TextView) convertView.findViewById(R.id.txtFlagEmoji);
        TextView name = (TextView) convertView.findViewById(R.id.txtCountryName);
        TextView size = (TextView) convertView.findViewById(R.id.txtCountrySize);
        flag.setText(displayNames.get(position));
        name.setText(countries.get(position).getCountryName());
        size.setText(countries.get(position).getFormatSizeDimensions());
        return convertView;
    }
}
