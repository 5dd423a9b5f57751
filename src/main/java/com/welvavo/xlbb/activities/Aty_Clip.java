/*
 * Full-screen image cropper. It loads the image at the "path" extra into ClipImageLayout. On clip,
 * it crops, shrinks and saves the picture under Constants.SDPATH on a worker thread. It then
 * returns the file name as a RESULT_OK extra. Cancel closes without setting a result.
 */
package com.welvavo.xlbb.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.clip.ClipImageLayout;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.utils.BitmapUtil;
import com.welvavo.xlbb.utils.SDCardHelper;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.view.LoadingView;

import java.io.File;

/**
 * 图片的剪切
 */
public class Aty_Clip extends BaseActivity {

    /**
     * 从ui传入图片的路径Stirng类型
     */
    private String path;

    //裁剪图片视图对象
    private ClipImageLayout mClipImageLayout;

    //加载框
    private LoadingView loadingDialog;

    @Override
    public int getLayoutRes() {
        return R.layout.aty_clipimage;
    }

    @Override
    protected void afterInject(Bundle savedInstanceState) {
        super.afterInject(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 加载框
        loadingDialog = getLoadingView();
        path = getIntent().getStringExtra("path");
        // An empty path or a missing file shows the failure toast. mClipImageLayout then stays
        // null, and that null is what onClick checks before clipping.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            // The image is decoded with 600 by 600 passed as bounds, so large photos are not
            // loaded at full size.
            Bitmap bitmap = BitmapUtil.convertToBitmap(path, 600, 600);
            if (bitmap == null) {
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            } else {
                mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
                mClipImageLayout.setBitmap(bitmap);
            }
        } else {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 取消则返回上一层，裁剪成功会生成缩略图
     *
     * @param v
     */
    @OnClick({R.id.id_action_cancel, R.id.id_action_clip})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_action_cancel:
                ActivityManager.finish(Aty_Clip.class);
                break;
            case R.id.id_action_clip:
                // Without a loaded bitmap the clip button does nothing and the screen stays open.
                if (mClipImageLayout == null) {// 图片加载失败, 没有可裁剪的图片
                    break;
                }
                loadingDialog.showLoadingView();
                // Cropping, compressing and writing the file run off the main thread. The loading
                // view is shown before the thread starts.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = mClipImageLayout.clip();
                        // The crop is turned into bytes and decoded again with 200 by 200, which
                        // shrinks the saved thumbnail.
                        bitmap = BitmapUtil.compressBitmap(BitmapUtil.Bitmap2Bytes(bitmap), 200, 200);
                        // A millisecond timestamp makes the name unique per clip. Only this bare
                        // name is returned, so callers must join it with Constants.SDPATH to open
                        // the file.
                        String path = "pic" + System.currentTimeMillis() + ".png";
                        SDCardHelper.saveDataToSDCard(Constants.SDPATH, path, BitmapUtil.Bitmap2Bytes(bitmap));
                        loadingDialog.hideLoadingView();
                        Intent intent = new Intent();
                        intent.putExtra("path", path);
                        // The "path" extra carries the file name, not a full path. RESULT_OK is
                        // set only on this branch, and cancel leaves the default result.
                        setResult(RESULT_OK, intent);
                        ActivityManager.finish(Aty_Clip.class);
                    }
                }).start();
                break;
        }
    }
}
