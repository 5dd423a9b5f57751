/*
 * Binds Baby entries to rows of a layout chosen by the caller. Each row shows the avatar, name,
 * usable star count and a gender badge. The row's look button opens Aty_Reward_Record for that
 * baby. The holder finds its views once; onBindData refills them and attaches a fresh click
 * listener on every bind. The baby id rides on the button's tag, so the listener reads it from the
 * clicked view.
 */
package com.welvavo.xlbb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.activities.Aty_Reward_Record;
import com.welvavo.xlbb.entity.Baby;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.widget.SimpleAdapter;
import com.selvirel.framework.widget.ViewHolder;

public class Baby_List_Adapter extends SimpleAdapter<Baby> {
    /**
     * layoutId must contain all five view ids that the holder looks up, or the later setText and
     * setTag calls will fail.
     */
    public Baby_List_Adapter(Context context, int layoutId) {
        super(context, layoutId);
        showDefaultNoDataView(false);
    }

    @Override
    public ViewHolder<Baby> getViewHolder() {
        return new Hodler();
    }

    class Hodler extends ViewHolder<Baby> {
        View root;
        ImageView iv_baby_item_head;
        TextView iv_baby_item_name, tv_baby_item_look, tv_baby_item_star_count, tv_baby_item_gender;

        @Override
        public void onFindView(View view) {
            this.root = view;
            iv_baby_item_head = (ImageView) view.findViewById(R.id.iv_baby_item_head);
            iv_baby_item_name = (TextView) view.findViewById(R.id.iv_baby_item_name);
            tv_baby_item_star_count = (TextView) view.findViewById(R.id.tv_baby_item_star_count);
            tv_baby_item_gender = (TextView) view.findViewById(R.id.tv_baby_item_gender);
            tv_baby_item_look = (TextView) view.findViewById(R.id.tv_baby_item_look);
        }

        @Override
        public void onBindData(Baby data) {
            HttpUtil1.loadImage(Baby_List_Adapter.this.context, data.getAvatar(), iv_baby_item_head, true);
            iv_baby_item_name.setText(data.getName());
            tv_baby_item_star_count.setText(data.getStar_usable());
            // Only the exact string "男" selects the boy badge; any other value, including null,
            // selects the girl badge.
            tv_baby_item_gender.setBackground(UIUtil.getDrawable("男".equals(data.getGender()) ? R.drawable.boy_small : R.drawable.girl_small));
            // The tag is reset on every bind, so a recycled row opens the baby it currently shows
            // rather than the one it showed before.
            tv_baby_item_look.setTag(data.getBaby_id());

            tv_baby_item_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Baby_List_Adapter.this.context, Aty_Reward_Record.class);
                    // The clicked view's tag supplies baby_id, which is the id stored on the most
                    // recent bind.
                    intent.putExtra("baby_id", (String) view.getTag());
                    Baby_List_Adapter.this.context.startActivity(intent);
                }
            });
        }
    }
}
