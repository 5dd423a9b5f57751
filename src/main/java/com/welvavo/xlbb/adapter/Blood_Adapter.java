/*
 * Shows a list of strings in simple_item_2 rows using ArrayListAdapter's two-step contract.
 * generateViewWithType inflates a row and stores a holder in the row's tag. set then reads that
 * holder back and fills in the text for the given position.
 */
package com.welvavo.xlbb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.selvirel.framework.widget.ArrayListAdapter;

import java.util.List;

public class Blood_Adapter extends ArrayListAdapter<String> {
    public Blood_Adapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View generateViewWithType(Context context, Object obj, int position) {
        // A null item produces no row view at all.
        if (obj == null) {
            return null;
        }
        View convertView = inflate(context, R.layout.simple_item_2);
        ViewHolder holder = new ViewHolder();
        init(convertView, holder);
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public void set(Context ctx, View convertView, int position) {
        // The tag is only present on rows created by generateViewWithType.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_simple_item.setText(getItem(position));
    }

    public void init(View convertView, ViewHolder holder) {
        holder.tv_simple_item = (TextView) convertView.findViewById(R.id.tv_simple_item);
    }

    public class ViewHolder {
        TextView tv_simple_item;
    }
}
