/*
 * Backs an ExpandableListView from an ordered header list and a map from each header to its
 * countries. Group views show the header text. Child views reach their country through the same
 * header-then-index lookup and fill in the flag, name and formatted size. Both row kinds reuse
 * convertView, so every field is set on each bind.
 */
package com.km.passportphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.passportphoto.R;
import com.km.passportphoto.model.CountryDimension;

import java.util.HashMap;
import java.util.List;

/**
 * One group per header, titled by it; the children of a group are the countries the map holds
 * under that header, each shown with its flag, name and size.
 */
public class CountryExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> headers;
    /**
     * Keyed by the exact header strings; a header with no entry shows as an empty group.
     */
    private HashMap<String, List<CountryDimension>> countries;

    public CountryExpandableAdapter(Context context, List<String> headers, HashMap<String, List<CountryDimension>> countries) {
        this.context = context;
        this.headers = headers;
        this.countries = countries;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CountryDimension> children = countries.get(headers.get(groupPosition));
        // A missing map entry counts as zero children, so the list never asks getChild for that
        // group.
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This relies on the count check: only positions below getChildrenCount reach here, so the
        // map lookup is non-null for them.
        return countries.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so child ids repeat across groups; hasStableIds reports false
        // to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is none to recycle; attachToRoot is false because
            // the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_country_group, parent, false);
        }
        TextView header = (TextView) convertView.findViewById(R.id.txtGroupHeader);
        header.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_country_item, parent, false);
        }
        CountryDimension country = (CountryDimension) getChild(groupPosition, childPosition);
        ImageView flag = (ImageView) convertView.findViewById(R.id.imgFlag);
        TextView name = (TextView) convertView.findViewById(R.id.txtCountryName);
        TextView size = (TextView) convertView.findViewById(R.id.txtCountrySize);
        Integer flagId = country.getFlagResourceId();
        // Both null and 0 mean no flag. Clearing the drawable stops a recycled row from keeping
        // the previous country's flag.
        if (flagId != null && flagId != 0) {
            flag.setImageResource(flagId);
        } else {
            flag.setImageDrawable(null);
        }
        name.setText(country.getCountryName());
        size.setText(country.getFormatSizeDimensions());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every country row can be tapped, so the list's child click listener fires for it.
        return true;
    }
}
