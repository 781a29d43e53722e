/*
 * Downloads each image on a shared pool of two threads and decodes it to a Bitmap. It then posts
 * setImageBitmap to the main thread, the only thread allowed to touch views.
 */
package com.pellato.sagarshopping.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the backend off the UI thread and shows each in its ImageView.
 */
public class ImageLoader {

	/**
	 * The pool is static, so every loader shares these two threads and further requests wait in
	 * the pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					// A failed download or a bad URL is only logged, and the view keeps whatever
					// it showed.
					Log.e("ImageLoader", "Exception : " + e.getMessage());
				}
			}
		});
	}
}
