/*
 * Loads remote images into ImageViews through three layers: a soft-reference memory cache keyed by
 * URL, image files under a LanverixImages folder on external storage named after imgName, and a
 * five-thread pool that downloads. loadBitmap is the entry point: it records which URL each view
 * now wants, serves a saved file or cached bitmap at once, and otherwise shows the placeholder and
 * queues a download. Each download hands its bitmap to a Handler, which sets it only if the view
 * still wants that URL. Placeholders should be set before loadBitmap so that downloads are scaled
 * to their size.
 */
package com.lanverix.itemsactivity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.lanverix.util.ImageUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.util.ByteArrayBuffer;

public enum BitmapManager {
	INSTANCE;
	
	private Bitmap mImagePlaceHolder;
	private Bitmap mImageTitlePlaceHolder;
	
	/**
	 * Weak keys let views that are gone drop out; the value is the latest URL asked for each view,
	 * which lets a late download for a reused view be ignored.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * Soft values may be cleared under memory pressure, so a key that is present can still yield
	 * no bitmap.
	 */
	private final Map<String, SoftReference<Bitmap>> mMapCacheImage = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private final ExecutorService mServicePool = Executors.newFixedThreadPool(5);

	public void setPlaceholder(Bitmap bmp) {
		mImagePlaceHolder = bmp;
	}
	
	public void setTitlePlaceholder(Bitmap bmp) {
		mImageTitlePlaceHolder = bmp;
	}

	public Bitmap getBitmapFromCache(String url) {
		if (mMapCacheImage.containsKey(url)) {
			// Returns null both for a missing key and for a cleared reference; callers treat both
			// as a miss.
			return mMapCacheImage.get(url).get();
		}

		return null;
	}

	@SuppressLint("HandlerLeak")
	public void queueJob(final String url, final ImageView imageView, final int width, final int height, final String imgName) {
		/* Create handler in UI thread. */
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The check against the view's latest URL discards results for views rebound to
				// another URL meanwhile; a null result shows the title placeholder for URLs
				// containing "merchants" and the plain placeholder otherwise.
				String tag = imageViews.get(imageView);
				if (tag != null && tag.equals(url)) {
					if (msg.obj != null) {
						imageView.setImageBitmap((Bitmap) msg.obj);
					} else {
						if(url.contains("merchants")) {
							imageView.setImageBitmap(mImageTitlePlaceHolder);
						} else {
							imageView.setImageBitmap(mImagePlaceHolder);
						}
					}
				}
			}
		};
		mServicePool.submit(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread; the message carries null when the download failed.
				final Bitmap bmp = downloadBitmap(url, width, height, imgName);
				Message message = Message.obtain();
				message.obj = bmp;
				handler.sendMessage(message);
			}
		});
	}

	@SuppressLint("SdCardPath")
	public void loadBitmap(final String url, final ImageView imageView, final int width, final int height, final String imgName) {
		// Recorded first so the Handler in queueJob matches this request and not an older one for
		// the same view.
		imageViews.put(imageView, url);
		File lObjImageFolder = new File(Environment.getExternalStorageDirectory(), "LanverixImages");
		if (!lObjImageFolder.isDirectory()) {
			lObjImageFolder.mkdir();
		}
		// Only imgName forms the file name, so two URLs sharing an imgName share one file.
		File lObjImageFile = new File(Environment.getExternalStorageDirectory() + "/LanverixImages/", imgName + ".png");
		if (lObjImageFile.exists()) {
			Bitmap bitmap = getBitmapFromCache(url);
			if (bitmap == null) {
				Bitmap lObjSavedBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/LanverixImages/" + imgName + ".png");
				// A saved file that does not decode (cut short, or not an image) is dropped and the
				// image is loaded as if it had never been saved.
				if (lObjSavedBitmap == null && lObjImageFile.delete()) {
					loadBitmap(url, imageView, width, height, imgName);
					return;
				}
				// Makes an unfiltered copy at the same size, and caches it under the URL so later
				// calls skip decoding.
				bitmap = Bitmap.createScaledBitmap(lObjSavedBitmap, lObjSavedBitmap.getWidth(), lObjSavedBitmap.getHeight(), false);
				mMapCacheImage.put(url, new SoftReference<Bitmap>(bitmap));
			}
			imageView.setImageBitmap(bitmap);
		} else {
			Bitmap bitmap = getBitmapFromCache(url);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageBitmap(mImagePlaceHolder);
				// With no placeholder, downloads are scaled to 450 by 150; otherwise to the
				// placeholder's size, so a 300 by 100 placeholder gives 300 by 100 images.
				if(mImagePlaceHolder == null) {
					queueJob(url, imageView, 450 , 150, imgName);
				} else {
					queueJob(url, imageView, mImagePlaceHolder.getWidth(), mImagePlaceHolder.getHeight(), imgName);
				}
			}
		}
	}

	private Bitmap downloadBitmap(String url, int width, int height, String imgName) {
		try {
			InputStream inputStream = (InputStream) new URL(url).getContent();
			Bitmap lObjDownloadedBitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			if (lObjDownloadedBitmap != null) {
				Bitmap bitmap = Bitmap.createScaledBitmap(lObjDownloadedBitmap, width, height, true);
				// URLs containing "google" come back rounded and are neither cached nor saved.
				if(url.contains("google")) {
					Log.w("url", url);
					return ImageUtil.getRoundedShape(bitmap, width, height);
				}
				// An imgName containing ".com" skips caching and saving; otherwise the bitmap is
				// cached and saveImageInSDCard fetches the URL a second time to write the file.
				if(!imgName.contains(".com")) {
					mMapCacheImage.put(url, new SoftReference<Bitmap>(bitmap));
					saveImageInSDCard(url, imgName);
				}
				return bitmap;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("SdCardPath")
	public static void saveImageInSDCard(String imageURL, String fileName) throws IOException {
		try {
			URL url = new URL(imageURL);
			File file = new File(Environment.getExternalStorageDirectory(), "LanverixImages/" + fileName + ".png");
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// Reads the whole body byte by byte into a growable buffer, 50 being only its starting
			// capacity; any exception is logged and not rethrown.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			try {
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
			} finally {
				bis.close();
			}
			// Writes the raw downloaded bytes, not the scaled bitmap, whatever their format
			// despite the .png name.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(baf.toByteArray());
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			Log.w("Exception", e.getCause());
		}
	}
}
