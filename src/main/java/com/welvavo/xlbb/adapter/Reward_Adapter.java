/*
 * Shows rewards as list rows whose star badge either starts an exchange or refuses it. Rows whose
 * is_allow is "yes" get a hollow yellow star that opens a confirmation dialog, and other rows get
 * a grey star that only shows a toast. Confirming posts baby_id and reward_id to the reward
 * convert service. On status "1" a success dialog with a wave animation is queued and the owner's
 * CallBack_Integer receives the stars spent. baby_id is read only when a request is built, so
 * setBaby_id changes which baby later exchanges charge.
 */
package com.welvavo.xlbb.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.callback.CallBack_Integer;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Reward;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.lidroid.xutils.http.RequestParams;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.MyToast;
import com.selvirel.framework.widget.SimpleAdapter;
import com.selvirel.framework.widget.ViewHolder;
import com.calderix.frame.view.WaveView;

public class Reward_Adapter extends SimpleAdapter<Reward> {

	private String baby_id;
	/**
	 * Receives the star change after a successful exchange, for example -3 for a reward costing 3
	 * stars. It must be non-null before any exchange succeeds.
	 */
	private CallBack_Integer callBack_Integer;

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public Reward_Adapter(Context context, String baby_id, CallBack_Integer callBack_Integer) {
		super(context, R.layout.list_reward_item);
		this.baby_id = baby_id;
		this.callBack_Integer = callBack_Integer;
		showDefaultNoDataView(false);
	}

	@Override
	public ViewHolder<Reward> getViewHolder() {
		return new Holder();
	}

	class Holder extends ViewHolder<Reward> {
		View root;
		TextView tv_reward_item_star_count;
		TextView tv_reward_item_name;

		@Override
		public void onFindView(View root) {
			this.root = root;
			tv_reward_item_name = (TextView) root.findViewById(R.id.tv_reward_item_name);
			tv_reward_item_star_count = (TextView) root.findViewById(R.id.tv_reward_item_star_count);

		}

		@Override
		public void onBindData(final Reward data) {
			tv_reward_item_name.setText(data.getTitle());
			// Only the exact string "yes" enables exchange. Null or any other value falls to the
			// grey, toast-only branch.
			if ("yes".equals(data.getIs_allow())) {
				tv_reward_item_star_count.setBackgroundResource(R.drawable.star_hollow);
				tv_reward_item_star_count.setTextColor(UIUtil.getColor(R.color.cffd733));
				tv_reward_item_star_count.setText(data.getStar());
				// The tag carries the row position. showDialog parses it back with
				// Integer.parseInt and fetches the item at that index.
				tv_reward_item_star_count.setTag(position);
				tv_reward_item_star_count.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View vi) {
						showDialog(vi);
					}
				});
			} else {
				// The listener is replaced on every bind, so a row that was allowed on an earlier
				// bind no longer opens the exchange dialog.
				tv_reward_item_star_count.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View vi) {
						MyToast.showBottom("星星不足");
						
					}
				});
				tv_reward_item_star_count.setBackgroundResource(R.drawable.star_grey);
				tv_reward_item_star_count.setText(data.getStar());
				tv_reward_item_star_count.setTextColor(UIUtil.getColor(R.color.white));
			}
		}

		public void showDialog(View vi) {
			final Dialog dialog = new Dialog(context, R.style.alarm_delete_dialog);
			final View view = LayoutInflater.from(context).inflate(R.layout.alarm_exchange_dialog, null);
			final Reward item = getItem(Integer.parseInt(vi.getTag().toString()));
			LinearLayout tv_dialog_return = (LinearLayout) view.findViewById(R.id.tv_alarm_dialog_return);
			tv_dialog_return.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			TextView btn = (TextView) view.findViewById(R.id.tv_alarm_dialog_ok);
			final TextView tv_alarm_dialog_star = (TextView) view.findViewById(R.id.tv_alarm_dialog_star);
			final TextView tv_alarm_dialog_title = (TextView) view.findViewById(R.id.tv_alarm_dialog_title);
			tv_alarm_dialog_title.setText(item.getTitle());
			tv_alarm_dialog_star.setText(item.getStar());
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The request is sent and the dialog closes at once. The outcome arrives later
					// through the callback.
					request(item.getReward_id(), item.getStar(), item.getTitle());
					dialog.dismiss();
				}
			});
			// Tapping outside does not close the dialog. Only the return area or the confirm
			// button dismisses it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(view);
			dialog.show();
		}

		public void request(String reward_id, final String StarCount, final String title) {
			String url = "http://203.0.113.10/index.php/WebService/Reward/convert";
			RequestParams params = new RequestParams();
			// baby_id is read at send time, so a setBaby_id call made before the tap takes effect
			// here.
			params.addBodyParameter("baby_id", baby_id);
			params.addBodyParameter("reward_id", reward_id);
			HttpUtil1.post(url, params, null, new CallBack_Class() {

				@Override
				public void send(Object object) {
					// A null result shows nothing and reports no change.
					if (object != null) {
						Common common = (Common) object;
						if ("1".equals(common.getStatus())) {
							// showDialogOk is posted to the current thread's looper. The send call
							// below therefore reports the change before the dialog runs. StarCount
							// must be a decimal integer string, or parseInt throws after the
							// dialog has been queued.
							Handler h = new Handler(Looper.myLooper());
							h.post(new Runnable() {
								@Override
								public void run() {
									showDialogOk(StarCount, title);
								}
							});
							// report the spent stars as a negative change
							callBack_Integer.send(0 - Integer.parseInt(StarCount));
						} else {
							MyToast.showBottom(common.getMessage());
						}
					}

				}
			}, Common.class);
		}

		/**
		 * Shows the success dialog with the title and star count passed in and starts the wave
		 * animation right after show. Tapping the wave starts it again.
		 */
		public void showDialogOk(String _StarCount, String _title) {
			final Dialog dialog = new Dialog(context, R.style.alarm_delete_dialog);
			final View view = LayoutInflater.from(context).inflate(R.layout.alarm_exchange_ok, null);
			LinearLayout tv_dialog_return = (LinearLayout) view.findViewById(R.id.tv_alarm_dialog_return);
			tv_dialog_return.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			final WaveView waveview = (WaveView) view.findViewById(R.id.waveview);
			waveview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					waveview.start();
				}
			});

			TextView star = (TextView) view.findViewById(R.id.tv_exchange_ok_star);
			TextView title = (TextView) view.findViewById(R.id.tv_exchange_ok_tile);
			title.setText(_title);
			star.setText(_StarCount);
			dialog.setContentView(view);
			dialog.show();
			waveview.start();
		}

	}
}
