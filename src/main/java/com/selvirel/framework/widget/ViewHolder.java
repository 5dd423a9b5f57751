/*
 * Base for list item holders: a subclass finds its views once, then binds each data item of type
 * T. The current position is stored for subclasses to read.
 */
package com.selvirel.framework.widget;

import android.view.View;

public abstract class ViewHolder<T> {

    protected int position;

    public abstract void onFindView(View view);

    public abstract void onBindData(T data);

    public void onPositionChange(int position) {
        this.position = position;
    }

}
