/*
 * Renders Grid_Date cells from grid_item into a grid of dates. getView creates and tags a holder
 * for new cells, then set picks the background, text colour, dot and date text from four flags on
 * the item. isEnabled makes a cell clickable only when its is_month flag is set.
 */
package com.welvavo.xlbb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.entity.Grid_Date;
import com.selvirel.framework.widget.ArrayListBaseAdapter;

public class GridDate_Adapter extends ArrayListBaseAdapter<Grid_Date> {

    public GridDate_Adapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflate(mContext, R.layout.grid_item);
            holder = new ViewHolder();
            init(convertView, holder);
            convertView.setTag(holder);
        }
        set(mContext, convertView, position);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {

        // The position indexes the backing list directly, so it must be within the list size.
        Grid_Date date = getList().get(position);
        return date.isIs_month();
    }

    public void set(Context ctx, View convertView, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        Grid_Date date = getList().get(position);

        // A chosen cell gets the highlighted background and c56ccce text. Otherwise the cell gets
        // the white line background, with c333333 text for cells in the month and ca1a1a1 text for
        // the rest.
        if (date.isIs_choice()) {
            holder.rl_grid.setBackgroundResource(R.drawable.bg_grid_line);
            holder.tv_grid_item.setTextColor(mContext.getResources().getColor(R.color.c56ccce));
        } else {
            holder.rl_grid.setBackgroundResource(R.drawable.bg_grid_line_write);
            if (date.isIs_month())
                holder.tv_grid_item.setTextColor(mContext.getResources().getColor(
                        R.color.c333333));
            else
                holder.tv_grid_item.setTextColor(mContext.getResources().getColor(
                        R.color.ca1a1a1));
        }

        // is_true is applied last, so it overrides the colour chosen above. A cell outside the
        // month with is_true set still gets c56ccce text.
        if (date.isIs_true()) {
            holder.tv_grid_item.setTextColor(mContext.getResources().getColor(R.color.c56ccce));
        }
        if (date.isIs_dot()) {
            holder.iv_dot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's layout space, so cells with and without a dot are laid out
            // alike.
            holder.iv_dot.setVisibility(View.INVISIBLE);
        }

        holder.tv_grid_item.setText(date.getDate());
    }

    /**
     * 复用列表的控件
     *
     * @param convertView
     * @param holder
     */
    public void init(View convertView, ViewHolder holder) {
        holder.tv_grid_item = (TextView) convertView.findViewById(R.id.tv_grid_item);
        holder.rl_grid = (RelativeLayout) convertView.findViewById(R.id.rl_grid);
        holder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
    }

    /**
     * 缓存类，避免重复加载控件
     */
    class ViewHolder {
        TextView tv_grid_item;
        RelativeLayout rl_grid;
        ImageView iv_dot;
    }
}
