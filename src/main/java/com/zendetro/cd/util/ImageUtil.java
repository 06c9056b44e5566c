/*
 * Prepares a photo for display or upload. changeImageMatrix measures the image and decodes it
 * downsampled by a power of two until the longer side is at most MAX_SIDE. It then rotates the
 * image by readDegree's EXIF angle and writes it as a JPEG at quality 80 into the images folder.
 * When decoding or writing fails, the original path is returned.
 */
package com.zendetro.cd.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.zendetro.base.util.FileUtil;
import com.zendetro.base.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：按拍摄方向旋转、缩小并压缩为 JPEG 副本，用于显示和上传。
 */
public class ImageUtil {

	private static final int MAX_SIDE = 1280;

	/**
	 * Returns the path of a rotated, scaled-down JPEG copy of the image at path (in the download
	 * folder's "images" directory), or path itself when the image cannot be read or written.
	 */
	public static String changeImageMatrix(String path, Context context) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int sample = 1;
		// A 4000×3000 photo gives 4000, then 2000, then 1000, which is at most 1280, so sample is
		// 4. If the bounds are unreadable they are negative, and the loop leaves sample at 1.
		while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return path;
		}
		int degree = readDegree(path);
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// createBitmap may return the same object, and recycling it then would destroy the
			// bitmap still in use.
			if (rotated != bitmap) {
				bitmap.recycle();
			}
			bitmap = rotated;
		}
		File dir = new File(FileUtil.getDownloadRootDir(context), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The millisecond timestamp keeps each copy under its own name.
		File out = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			return out.getAbsolutePath();
		} catch (IOException e) {
			LogUtil.e("ImageUtil", "compress failed: " + e);
			return path;
		} finally {
			// The bitmap is recycled on both the success and failure paths; only the file is kept.
			bitmap.recycle();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}

	private static int readDegree(String path) {
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (o) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Mirrored orientations and unknown values are treated as no rotation.
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
