// Replaces com.lidroid.xutils.bitmap.callback.BitmapLoadFrom: where a displayed picture came from (here always its URI).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
