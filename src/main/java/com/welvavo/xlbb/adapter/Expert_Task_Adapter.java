/*
 * Lists Task items with a checkbox, a title and a star count, and in the list_task_item_1 layout
 * adds swipe-to-reveal deletion. getView inflates and tags a holder only for new rows; set rebinds
 * the text, checkbox state and listeners every time. Ticked tasks are tracked by id in checkedIds,
 * and each tick tap is also passed to back_String. A deletion posts the baby and task ids to the
 * server and reports "1" through callBack_String on success. openView holds the single row swiped
 * open, so a tap or a new swipe closes it first.
 */
package com.welvavo.xlbb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.activities.Aty_Task_Info;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Task;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.view.SwipeLay;
import com.lidroid.xutils.http.RequestParams;
import com.selvirel.framework.view.MyToast;
import com.selvirel.framework.widget.ArrayListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class Expert_Task_Adapter extends ArrayListBaseAdapter<Task> {
    /**
     * 回调接口
     */
    private CallBack_String back_String;
    /**
     * 布局id
     */
    private int layoutId;
    /**
     * baby_id
     */
    private String baby_id;
    /**
     * 选中的view
     */
    private SwipeLay openView;
    /**
     * Ids of ticked tasks, kept apart from the views so that recycled rows can be redrawn with the
     * right tick. Each id is added only when absent, so it never appears twice.
     */
    private List<String> checkedIds;
    /**
     * Receives "1" after a successful delete; it may be null, and request checks for that.
     */
    private CallBack_String callBack_String;

    /**
     * back is called on every checkbox tap without a null check, so it must not be null.
     * callBack_String may be null.
     */
    public Expert_Task_Adapter(Context context, String baby_id, int layoutId, CallBack_String back, CallBack_String callBack_String) {
        super(context);
        this.back_String = back;
        this.layoutId = layoutId;
        this.baby_id = baby_id;
        this.callBack_String = callBack_String;
        checkedIds = new ArrayList<String>();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Only new rows are inflated; recycled rows keep the holder stored in their tag.
            convertView = inflate(mContext, layoutId);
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
        final Task task = getItem(position);
        // getTitle must not return null, since it is trimmed here.
        holder.tv_taskitem_name.setText(task.getTitle().trim());
        holder.tv_taskitem_star_count.setText(task.getStar());

        // Set the tick from checkedIds each bind, since a reused view still shows the previous
        // row's state.
        if (checkedIds.contains(task.getTask_id())) {
            holder.tv_tastitem_check.setChecked(true);
        } else {
            holder.tv_tastitem_check.setChecked(false);
        }

        // The listener is replaced on every bind so that it captures the task now shown in the
        // row.
        holder.tv_tastitem_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //判断该项目是否被选择
                back_String.send(task.getTask_id());
                // Toggle the id. A first tap on task "7" adds "7", and a second tap removes it.
                // back_String has already been told either way.
                if (checkedIds.contains(task.getTask_id())) {
                    checkedIds.remove(task.getTask_id());
                } else {
                    checkedIds.add(task.getTask_id());
                }
            }
        });

        // Swipe and delete wiring applies only to this layout; init leaves leftLay and rightlay
        // null for any other layout.
        if (layoutId == R.layout.list_task_item_1) {
            // In this layout the row's root view is the SwipeLay itself.
            final SwipeLay swipview = (SwipeLay) convertView;
            holder.leftLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any row is swiped open, a tap only closes that row; the task details
                    // open only when no row is open.
                    if (openView != null) {
                        openView.closeActionView();
                    } else {
                        Intent intent = new Intent(mContext, Aty_Task_Info.class);
                        // The item is looked up at tap time from the captured position. Both
                        // "type" and "TYPE" extras are sent as "2".
                        intent.putExtra("task_id", getItem(position).getTask_id());
                        intent.putExtra("type", "2");
                        intent.putExtra("TYPE", "2");
                        intent.putExtra("baby_id", baby_id);

                        mContext.startActivity(intent);
                    }
                }
            });

            // The delete button carries the current task id on its tag, so a recycled row deletes
            // the task it now shows.
            holder.rightlay.setTag(task.getTask_id());

            holder.rightlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The delete request is sent first, and then the row is swiped shut.
                    request((String) v.getTag());

                    if (swipview.isActionViewOpen()) {
                        swipview.closeActionView();
                    }
                }
            });

            // The listener keeps openView pointing at the row that is open now, or at null when
            // none is open.
            swipview.setListener(new SwipeLay.SwipListener() {
                @Override
                public void opened(SwipeLay view) {
                    openView = view;
                }

                @Override
                public void closed(SwipeLay view) {
                    openView = null;

                }

                @Override
                public void start(SwipeLay view) {
                    // Starting a swipe on any row closes the row that was open before.
                    if (openView != null) {
                        openView.closeActionView();
                    }
                }
            });
        }


    }

    /**
     * Posts baby_id and task_id and parses the reply as Common. Status "1" calls callBack_String
     * with "1"; any other status shows the server message as a toast; a null reply does nothing.
     * The adapter's own list is not changed here.
     */
    public void request(final String task_id) {
        String url = "http://203.0.113.10/index.php/WebService/Task/deleteCustomTask";
        RequestParams params = new RequestParams();
        params.addBodyParameter("baby_id", baby_id);
        params.addBodyParameter("task_id", task_id);
        HttpUtil1.post(url, params, null, new CallBack_Class() {
            @Override
            public void send(Object object) {

                if (object != null) {

                    Common common = (Common) object;

                    if ("1".equals(common.getStatus())) {

                        //删除成功后通知回调
                        if (callBack_String != null) {

                            callBack_String.send("1");
                        }

                    } else {
                        MyToast.showBottom(common.getMessage());
                    }
                }
            }
        }, Common.class);
    }

    /**
     * 复用列表的控件
     *
     * @param convertView
     * @param holder
     */
    public void init(View convertView, ViewHolder holder) {
        // rightlay is looked up only for list_task_item_1, so other layouts need not contain these
        // views.
        holder.tv_tastitem_check = (CheckBox) convertView.findViewById(R.id.tv_tastitem_check);
        holder.tv_taskitem_name = (TextView) convertView.findViewById(R.id.tv_taskitem_name);
        holder.tv_taskitem_star_count = (TextView) convertView.findViewById(R.id.tv_taskitem_star_count);

        if (layoutId == R.layout.list_task_item_1) {
            holder.leftLay = convertView.findViewById(R.id.item_left_lay);
            holder.rightlay = (TextView) convertView.findViewById(R.id.item_right_lay);
        }
    }

    /**
     * 缓存类，避免重复加载控件
     */
    class ViewHolder {
        CheckBox tv_tastitem_check;
        TextView tv_taskitem_name;
        TextView tv_taskitem_star_count;

        /**
         * 被滑动部分
         */
        View leftLay;

        /**
         * 删除按钮
         */
        View rightlay;
    }


}
