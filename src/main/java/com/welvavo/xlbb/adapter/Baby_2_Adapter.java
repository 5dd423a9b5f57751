/*
 * Binds Baby entries to baby_list_item_2 rows that show the name, the usable star count and the
 * avatar. SimpleAdapter obtains a Holder from getViewHolder. The Holder looks up its views once in
 * onFindView and refills them for each item in onBindData.
 */
package com.welvavo.xlbb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.entity.Baby;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.selvirel.framework.widget.SimpleAdapter;
import com.selvirel.framework.widget.ViewHolder;

public class Baby_2_Adapter extends SimpleAdapter<Baby> {
    public Baby_2_Adapter(Context context) {
        super(context, R.layout.baby_list_item_2);
        // The framework's default empty-list view is turned off for this adapter.
        showDefaultNoDataView(false);
    }

    @Override
    public ViewHolder<Baby> getViewHolder() {
        return new Holder();
    }

    class Holder extends ViewHolder<Baby> {
        View root;
        TextView name;
        ImageView imageView;
        TextView count;

        @Override
        public void onFindView(View view) {
            this.root = view;
            name = (TextView) view.findViewById(R.id.tv_baby_list_item_2_name);
            imageView = (ImageView) view.findViewById(R.id.iv_baby_list_item_2);
            count = (TextView) view.findViewById(R.id.tv_baby_list_item_2_star_count);
        }

        @Override
        public void onBindData(Baby data) {
            name.setText(data.getName());
            count.setText(data.getStar_usable());
            // The avatar is loaded into the row's image through HttpUtil1, using the adapter's
            // context.
            HttpUtil1.loadImage(Baby_2_Adapter.this.context, data.getAvatar(), imageView, true);
        }
    }
}
