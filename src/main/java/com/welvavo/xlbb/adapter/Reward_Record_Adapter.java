/*
 * Lists reward records in two layouts chosen by is_over. A value of 0 gives a pending record with
 * a confirm button, and 1 gives a handed-out record that shows its overtime. Each getView call
 * inflates a new row, fills a new ViewHolder in init, then writes the texts in set. All three
 * steps switch on the same parsed value, so they must agree on which holder fields exist. Tapping
 * the confirm button passes the record's reward_record_id string to the CallBack_String given at
 * construction.
 */
package com.welvavo.xlbb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Record;
import com.selvirel.framework.widget.ArrayListBaseAdapter;

public class Reward_Record_Adapter extends ArrayListBaseAdapter<Record> {
	private CallBack_String back_String;

	public Reward_Record_Adapter(Context context, CallBack_String back_String) {
		super(context);
		this.back_String = back_String;
	}

	@Override
	public int getViewTypeCount() {
		// The two types match the two row layouts.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Record item = getItem(position);
		// a fresh row is inflated for every call, depending on whether the reward was handed out
		switch (Integer.parseInt(item.getIs_over())) {
		case 0:
			convertView = inflate(mContext, R.layout.list_reward_record_item);
			break;
		case 1:
			convertView = inflate(mContext, R.layout.list_reward_record_item_ok);
			break;
		// Any other is_over value inflates nothing, so convertView stays as passed in and init and
		// set leave the holder empty. A non-numeric value makes parseInt throw.
		default:
			break;
		}
		ViewHolder holder = new ViewHolder();
		init(convertView, holder, position);
		set(convertView, holder, position);
		return convertView;
	}

	public class ViewHolder {
		TextView tv_reward_record_name, tv_reward_record_date, tv_reward_record_ok;
	}

	public void set(View convertView, final ViewHolder holder, int position) {
		Record item = getItem(position);
		switch (Integer.parseInt(item.getIs_over())) {
		case 0:
			holder.tv_reward_record_name.setText(item.getTitle());
			break;
		case 1:
			holder.tv_reward_record_name.setText(item.getTitle());
			// Only handed-out rows have a date view. For case 0, tv_reward_record_date stays null
			// and is never touched.
			holder.tv_reward_record_date.setText(item.getOvertime());
			break;
		default:
			break;
		}

	}

	public void init(View convertView, final ViewHolder holder, int position) {
		Record item = getItem(position);
		switch (Integer.parseInt(item.getIs_over())) {
		case 0:
			holder.tv_reward_record_name = (TextView) convertView.findViewById(R.id.tv_reward_record_name);
			holder.tv_reward_record_ok = (TextView) convertView.findViewById(R.id.tv_reward_record_ok);
			// The id travels on the view's tag, and the listener reads it back from the clicked
			// view.
			holder.tv_reward_record_ok.setTag(item.getReward_record_id());
			holder.tv_reward_record_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					back_String.send((String) v.getTag());
				}
			});
			break;
		case 1:
			holder.tv_reward_record_name = (TextView) convertView.findViewById(R.id.tv_reward_record_name);
			holder.tv_reward_record_date = (TextView) convertView.findViewById(R.id.tv_reward_record_date);
			break;
		default:
			break;
		}
	}
}
