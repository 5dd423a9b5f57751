/*
 * Initializes SPHelper with the application context at startup, so every screen can read saved
 * preferences.
 */
package com.welvavo.xlbb;

import com.welvavo.xlbb.utils.SPHelper;
import com.selvirel.framework.app.BaseApplication;

public class MyApplication extends BaseApplication {

    @Override
    protected void afterInject() {
        super.afterInject();

        SPHelper.newInstance(getApplicationContext());
    }
}
