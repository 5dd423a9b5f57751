/*
 * Lists strings as rows from list_ontime_item, each with a checkbox and a day label, and reports
 * checkbox taps to a CallBack_Integer. getView inflates and tags a holder only for new rows. set
 * then rebinds the label and the checkbox listener for the current position on every call.
 */
package com.welvavo.xlbb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.callback.CallBack_Integer;
import com.selvirel.framework.widget.ArrayListBaseAdapter;

public class Ontime_Adapter extends ArrayListBaseAdapter<String> {
    /**
     * Receives the tapped row as a 1-based number.
     */
    private CallBack_Integer back;

    public Ontime_Adapter(Context context, CallBack_Integer back) {
        super(context);
        this.back = back;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflate(mContext, R.layout.list_ontime_item);
            holder = new ViewHolder();
            init(convertView, holder);
            convertView.setTag(holder);
        }
        set(mContext, convertView, position);
        return convertView;
    }

    /**
     * 给列表项赋值
     *
     * @param ctx
     * @param convertView
     * @param position
     */
    public void set(Context ctx, View convertView, final int position) {

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_ontime_item_day.setText(getItem(position));
        // The listener is replaced on every bind, so a recycled checkbox reports its current row.
        // Tapping the third row sends 3, because position is 0-based and one is added.
        holder.tv_ontime_item_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //执行传值
                back.send(position + 1);
            }
        });

    }

    /**
     * 复用列表的控件
     *
     * @param convertView
     * @param holder
     */
    public void init(View convertView, ViewHolder holder) {
        holder.tv_ontime_item_check = (CheckBox) convertView.findViewById(R.id.tv_ontime_item_check);
        holder.tv_ontime_item_day = (TextView) convertView.findViewById(R.id.tv_ontime_item_day);
    }

    /**
     * 缓存类，避免重复加载控件
     */
    class ViewHolder {
        CheckBox tv_ontime_item_check;
        TextView tv_ontime_item_day;
    }
}
