/*
 * Wraps Universal Image Loader in a lazily created singleton that loads URLs into ImageViews.
 * initialize must run before any load with a non-null image and URL, because mImageLoader is null
 * until then. Every loadImage overload funnels into the four-argument version. When a tag is
 * given, each outcome is reported by posting one of the status strings to EventBus under that tag.
 * A null image or a null or empty URL posts HAVE_NULL_VALUES and returns without loading.
 */
package com.ixdarel.intercityexpress.driver.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixdarel.intercityexpress.driver.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import org.simple.eventbus.EventBus;

public class ImageProvider {
	/**
	 * Event payloads posted under the caller's tag; subscribers compare against these strings.
	 */
	public static final String LOAD_IMAGE_COMPLETE = "load image complete";
	public static final String LOAD_IMAGE_FAIL = "load image fail";
	public static final String LOAD_IMAGE_CANCEL = "load image cancel";
	public static final String HAVE_NULL_VALUES = "have a null values";
	
	private ImageLoader mImageLoader = null;
	private static ImageProvider instance = null;
	
	/**
	 * The first call creates the instance; later calls return the same one.
	 */
	public static ImageProvider getInstance() {
		if(instance == null) {
			instance = new ImageProvider();
		}
		return instance;
	}
	
	public void initialize(Context context) {
		mImageLoader = ImageLoader.getInstance();
		// Configures the library's shared loader with its default settings for this context.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	
	public void loadImage(ImageView image, String url) {
		// The null argument picks the String-tag overload, so this uses the brand-logo placeholder
		// and posts no events.
		loadImage(image, url, null);
	}
	
	public void loadImage(ImageView image, String url, int default_image) {
		loadImage(image, url, default_image, null);
	}
	
	public void loadImage(ImageView image, String url, String tag) {
		// Falls back to the brand logo as the placeholder.
		loadImage(image, url, R.drawable.default_brand_logo, tag);
	}
	
	@SuppressLint("NewApi")
	public void loadImage(ImageView image, String url, int default_image, 
							final String tag) {
		
		// Without a tag, bad input returns silently.
		if (image == null || url == null || url.isEmpty()) {
			if (tag != null) {
				EventBus.getDefault().post(HAVE_NULL_VALUES, tag);
			}
			return;
		}
		
		// Clears any background so only the loaded or placeholder image shows.
		image.setBackgroundDrawable(null);
		
		// Builds new options on each call: memory and disk caching, EXIF orientation applied, and
		// the placeholder shown for an empty URI or a failed load.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.showImageForEmptyUri(default_image)
		.showImageOnFail(default_image).build();
		
		// Start and progress callbacks do nothing; each end state posts exactly one status string
		// when a tag is set.
		mImageLoader.displayImage(url, image, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
				if (tag != null) {
					EventBus.getDefault().post(LOAD_IMAGE_FAIL, tag);
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
				if (tag != null) {
					EventBus.getDefault().post(LOAD_IMAGE_COMPLETE, tag);
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if (tag != null) {
					EventBus.getDefault().post(LOAD_IMAGE_CANCEL, tag);
				}
			}
		}, new ImageLoadingProgressListener() {
			
			@Override
			public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
				
			}
		});
	}
}
