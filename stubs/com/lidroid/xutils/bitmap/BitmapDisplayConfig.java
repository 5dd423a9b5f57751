// Replaces com.lidroid.xutils.bitmap.BitmapDisplayConfig: handed to onLoadCompleted; its callers read no setting
// from it, so it holds none (the loading and failure images are kept by BitmapUtils).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
