/*
 * Shows a baby's task list as header rows and swipeable task rows, and turns taps into
 * task-service requests whose results go to the caller's Handler. getItemViewType maps taskstatus
 * "yes" to a finished row, "no" to an open row and anything else to a header, and init, set and
 * bindSwipeActions all switch on that type. Tapping an open row's star flies a label to mLocation
 * and posts taskOver, and the right swipe action undoes a finished task or deletes an open one.
 * Outcomes reach the Handler as what 1 (arg1 is the stars earned), 2 (arg1 is minus the stars
 * taken back) or 3 (deleted). openView is shared by all rows and holds the row last reported open.
 */
package com.welvavo.xlbb.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.activities.Aty_Task_Info;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.entity.Task;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.view.SwipeLay;
import com.lidroid.xutils.http.RequestParams;
import com.selvirel.framework.view.MyToast;
import com.selvirel.framework.widget.ArrayListBaseAdapter;

public class Task_Adapter extends ArrayListBaseAdapter<Task> {
	private String baby_id;
	private SwipeLay openView;// 正在展开的第一个view

	private Handler handler;
	/**
	 * Screen x and y that the star label flies to. It must be set through setmLocation before any
	 * star is tapped.
	 */
	private int[] mLocation;
	/**
	 * Floating label that carries the star value during the flight and is hidden when the flight
	 * ends. It must be set before a star tap.
	 */
	private TextView parentView;
	/**
	 * Stars the baby can spend, read again at each undo; undoing a task worth more stars than this
	 * asks for confirmation first.
	 */
	private int star_usable;

	public void setmLocation(int[] mLocation) {
		this.mLocation = mLocation;
	}

	public void setParentView(TextView parentView) {
		this.parentView = parentView;
	}

	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
	}

	public Task_Adapter(Context context, Handler handler, String baby_id, int star_usable) {
		super(context);
		this.handler = handler;
		this.baby_id = baby_id;
		this.star_usable = star_usable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so each row's
		// layout always matches its current type.
		switch (getItemViewType(position)) {
		case 0:
			convertView = inflate(mContext, R.layout.list_task_item_head);
			break;
		case 1:
			convertView = inflate(mContext, R.layout.list_task_item_content);
			break;
		case 2:
			convertView = inflate(mContext, R.layout.list_task_item_content_ok);
			break;
		default:
			break;
		}
		ViewHolder holder = new ViewHolder();
		init(convertView, holder, position);
		set(convertView, holder, position);
		return convertView;
	}

	public class ViewHolder {
		TextView tv_list_task_item_head, tv_task_item_star_count, tv_task_item_name, tv_task_item_name_ok, tv_task_item_star_count_ok;
		View leftLay;
		View rightlay;
	}

	/**
	 * bindSwipeActions wires the swipe actions before the row texts are filled.
	 */
	public void set(View convertView, final ViewHolder holder, int position) {
		bindSwipeActions(convertView, holder, position);
		final Task task = getItem(position);
		switch (getItemViewType(position)) {
		case 0:
			holder.tv_list_task_item_head.setText(task.getTitle());
			break;
		case 1:
			holder.tv_task_item_name.setText(task.getTitle().trim());
			holder.tv_task_item_star_count.setText(task.getStar());
			holder.tv_task_item_star_count.setClickable(true);
			break;
		case 2:
			holder.tv_task_item_name_ok.setText(task.getTitle().trim());
			holder.tv_task_item_star_count_ok.setText(task.getStar());
			break;
		default:
			break;
		}
		// This field is non-null only for type 1 rows, because each getView creates a new holder
		// and init fills this field only for that type.
		if (holder.tv_task_item_star_count != null) {
			holder.tv_task_item_star_count.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// fly the star count from the row to the target location
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					// Example: a star at screen (40, 600) with height 30 and mLocation (300, 80)
					// moves the label by deltas from (40, 570) to (300, 80) over 900 ms.
					TranslateAnimation translation = new TranslateAnimation(location[0], mLocation[0], location[1]
							- v.getHeight(), mLocation[1]);
					translation.setDuration(900L);
					translation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation anim) {
							// The request goes out as the animation starts, so the server call
							// runs alongside the 900 ms flight.
							request(task, v);
						}

						@Override
						public void onAnimationRepeat(Animation anim) {

						}

						@Override
						public void onAnimationEnd(Animation anim) {
							parentView.setVisibility(View.INVISIBLE);
						}
					});
					// The tapped star hides at once; it is shown again if the server rejects
					// the finish or does not answer.
					v.setVisibility(View.GONE);
					parentView.setVisibility(View.VISIBLE);
					parentView.setText(task.getStar());
					parentView.startAnimation(translation);
				}
			});
		}

	}

	public void request(final Task task, final View v) {
		String url = "http://203.0.113.10/index.php/WebService/Task/taskOver";
		RequestParams params = new RequestParams();
		params.addBodyParameter("baby_id", baby_id);
		params.addBodyParameter("task_accept_id", task.getTask_accept_id());
		params.addBodyParameter("days", task.getType());
		HttpUtil1.post(url, params, null, new CallBack_Class() {

			@Override
			public void send(Object object) {
				if (object != null) {
					Common common = (Common) object;
					MyToast.showBottom(common.getMessage());
					if ("1".equals(common.getStatus())) {
						// For a 5-star task this sends what 1 with arg1 5. getStar must parse as
						// an integer.
						Message msg = new Message();
						msg.what = 1;
						msg.arg1 = Integer.parseInt(task.getStar());
						handler.sendMessage(msg);
					} else {
						v.setVisibility(View.VISIBLE);
					}
				} else {
					v.setVisibility(View.VISIBLE);
				}
			}
		}, Common.class);
	}

	public void bindSwipeActions(View convertView, final ViewHolder holder, final int position) {
		final Task task = getItem(position);
		switch (getItemViewType(position)) {
		case 1:
		case 2:
			// The cast requires the type 1 and 2 row layouts to have a SwipeLay root. Header rows
			// get no swipe actions.
			final SwipeLay swipview = (SwipeLay) convertView;
			holder.leftLay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While a row is recorded as open, tapping a row body only closes that row and
					// does not open the details screen.
					if (openView != null) {
						openView.closeActionView();
					} else {
						// Tasks whose type equals the string "taskstatus" open no details. Other
						// tasks start Aty_Task_Info for a result with request code 1101, which
						// requires mContext to be an Activity.
						if (!"taskstatus".equals(task.getType())) {
							Intent intent = new Intent(mContext, Aty_Task_Info.class);
							intent.putExtra("baby_id", baby_id);
							intent.putExtra("task_id", task.getTask_accept_id());
							intent.putExtra("type", "1");
							intent.putExtra("TYPE", "2");
							intent.putExtra("taskstatus", task.getTaskstatus());
							((Activity) mContext).startActivityForResult(intent, 1101);
						}
					}
				}
			});
			holder.rightlay.setTag(task.getTask_id());
			holder.rightlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// undo a finished task, or delete an open one
					int stars = Integer.parseInt(task.getStar());
					star_usable = Integer.parseInt(Constants.getBaby(baby_id).getStar_usable());
					RequestParams params = new RequestParams();
					params.addBodyParameter("baby_id", baby_id);
					params.addBodyParameter("task_accept_id", task.getTask_accept_id());
					params.addBodyParameter("days", task.getType());
					if ("yes".equals(task.getTaskstatus())) {
						String url = "http://203.0.113.10/index.php/WebService/Task/backOver";
						// Example: with 3 usable stars, a 5-star task goes to the confirmation
						// dialog. With 5 or more usable stars, backOver is sent directly.
						if (star_usable >= stars) {
							request(url, params, stars);
						} else {
							showDialogOk(url, params, stars);
						}
					} else if ("no".equals(task.getTaskstatus())) {
						String url = "http://203.0.113.10/index.php/WebService/Task/deleteTask";
						// A successful delete sends what 3 with no arg. A failure only shows the
						// server message, and a null result shows nothing.
						HttpUtil1.post(url, params, null, new CallBack_Class() {
							@Override
							public void send(Object object) {
								if (object != null) {
									Common common = (Common) object;
									MyToast.showBottom(common.getMessage());
									if ("1".equals(common.getStatus())) {
										Message msg = new Message();
										msg.what = 3;
										handler.sendMessage(msg);
									}
								}
							}
						}, Common.class);
					}
					// The row closes right after the request is queued, without waiting for the
					// server.
					if (swipview.isActionViewOpen()) {
						swipview.closeActionView();
					}
				}
			});
			swipview.setListener(new SwipeLay.SwipListener() {

				@Override
				public void opened(SwipeLay view) {
					// openView is cleared on close, so the next body tap opens details again.
					openView = view;
				}

				@Override
				public void closed(SwipeLay view) {
					openView = null;
				}

				@Override
				public void start(SwipeLay view) {
					// Starting a swipe on any row first closes the row recorded as open.
					if (openView != null) {
						openView.closeActionView();
					}
				}
			});
			break;
		default:
			break;
		}
	}

	public void request(String url, RequestParams params, final int stars) {
		HttpUtil1.post(url, params, null, new CallBack_Class() {

			@Override
			public void send(Object object) {
				if (object != null) {
					Common common = (Common) object;
					MyToast.showBottom(common.getMessage());
					if ("1".equals(common.getStatus())) {
						Message msg = new Message();
						msg.what = 2;
						// Stars are sent negated, so a 5-star task gives arg1 -5 for the owner to
						// subtract.
						msg.arg1 = 0 - stars;
						handler.sendMessage(msg);
					} else {
						MyToast.showBottom(common.getMessage());
					}
				}
			}
		}, Common.class);
	}

	@Override
	public int getViewTypeCount() {
		// The three types match getItemViewType: 0 is a header, 1 an open task and 2 a finished
		// task.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Task item = getItem(position);
		if ("yes".equals(item.getTaskstatus())) {
			return 2;
		} else if ("no".equals(item.getTaskstatus())) {
			return 1;
		} else {
			return 0;
		}
	}

	public void init(View convertView, final ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
		case 0:
			holder.tv_list_task_item_head = (TextView) convertView.findViewById(R.id.tv_list_task_item_head);
			break;
		case 1:
			holder.tv_task_item_star_count = (TextView) convertView.findViewById(R.id.tv_task_item_star_count);
			holder.tv_task_item_name = (TextView) convertView.findViewById(R.id.tv_task_item_name);
			break;
		case 2:
			holder.tv_task_item_name_ok = (TextView) convertView.findViewById(R.id.tv_task_item_name_ok);
			holder.tv_task_item_star_count_ok = (TextView) convertView.findViewById(R.id.tv_task_item_star_count_ok);
			break;
		default:
			break;
		}
		// Only task rows have swipe halves. Headers leave leftLay and rightlay null, and
		// bindSwipeActions skips them.
		switch (getItemViewType(position)) {
		case 1:
		case 2:
			holder.leftLay = convertView.findViewById(R.id.item_left_lay);
			holder.rightlay = (TextView) convertView.findViewById(R.id.item_right_lay);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation before undoing a task worth more stars than are usable. Confirming
	 * sends the same url and params through request, and the return area closes the dialog without
	 * a request.
	 */
	public void showDialogOk(final String url, final RequestParams params, final int stars) {
		final Dialog dialog = new Dialog(mContext, R.style.alarm_delete_dialog);
		final View view = LayoutInflater.from(mContext).inflate(R.layout.alarm_sure, null);
		LinearLayout tv_dialog_return = (LinearLayout) view.findViewById(R.id.tv_alarm_dialog_return);
		tv_dialog_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button ok = (Button) view.findViewById(R.id.btn_sure_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				request(url, params, stars);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
