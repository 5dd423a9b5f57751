/*
 * Decodes images at reduced size, crops them to a circle and encodes them as PNG. Both decoders
 * use two passes: read the bounds only, pick a power-of-two sample with sampleSize, decode, then
 * let fit() scale down exactly to the limit while keeping the aspect ratio.
 */
package com.welvavo.xlbb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;

/**
 * 图片的圆形裁剪、缩放和转换
 */
public class BitmapUtil {

	/**
	 * 取图片中间的正方形，裁成圆形
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Shifts the shader so the centered square starts at the origin: a 300x200 image gives
		// size 200 and an x offset of -50.
		matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		// The circle's radius is half the side; pixels outside it stay transparent because a new
		// ARGB_8888 bitmap starts transparent.
		new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}

	/**
	 * 读取图片文件，缩小到不超过 maxWidth x maxHeight；读不出时返回 null
	 */
	public static Bitmap convertToBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Bounds pass: fills outWidth/outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = sampleSize(opts, maxWidth, maxHeight);
		opts.inJustDecodeBounds = false;
		return fit(BitmapFactory.decodeFile(path, opts), maxWidth, maxHeight);
	}

	/**
	 * 把图片数据缩小到不超过 width x height
	 */
	public static Bitmap compressBitmap(byte[] data, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inSampleSize = sampleSize(opts, width, height);
		opts.inJustDecodeBounds = false;
		return fit(BitmapFactory.decodeByteArray(data, 0, data.length, opts), width, height);
	}

	/**
	 * PNG 格式的图片数据
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	// 解码时的缩小倍数，解出的图片仍不小于目标尺寸
	private static int sampleSize(BitmapFactory.Options opts, int width, int height) {
		int sample = 1;
		// Doubles while the next halving still meets both targets. For 4000x3000 into 1000x1000:
		// at 2 the sizes are 2000 and 1500, both enough; at 4 the height 750 is too small, so the
		// sample is 2.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}

	private static Bitmap fit(Bitmap bitmap, int width, int height) {
		if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
			return bitmap;
		}
		// The smaller ratio satisfies both limits: 2000x1500 into 1000x1000 uses 0.5 and gives
		// 1000x750. Math.max keeps a very thin side at one pixel or more.
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}
}
