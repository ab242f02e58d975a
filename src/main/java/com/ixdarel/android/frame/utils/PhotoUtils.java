package com.ixdarel.android.frame.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.simple.eventbus.EventBus;

/**
 * Lets the driver take or pick a picture and posts it as a Bitmap under the caller's tag; with crop the
 * picture is cut to its centre square and scaled to CROP_SIZE. Nothing is posted when the driver
 * cancels.
 */
public class PhotoUtils extends Activity {

	private static final int REQUEST_PICTURE = 1;
	private static final int CROP_SIZE = 300;

	public static void startPhotoUtils(Activity activity, String tag, boolean crop) {
		Intent intent = new Intent(activity, PhotoUtils.class);
		intent.putExtra("tag", tag);
		intent.putExtra("crop", crop);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated screen is still waiting for the first request's answer.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			Intent chooser = Intent.createChooser(pick, "选择图片");
			// The camera answers with the picture itself in the "data" extra.
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { new Intent(MediaStore.ACTION_IMAGE_CAPTURE) });
			startActivityForResult(chooser, REQUEST_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
			Bitmap bitmap = data.getData() != null ? decode(data.getData()) : (Bitmap) data.getParcelableExtra("data");
			if (bitmap == null) {
				CToast.toastMessage("无法读取图片!", 0);
			} else {
				if (getIntent().getBooleanExtra("crop", false)) {
					bitmap = cropSquare(bitmap);
				}
				EventBus.getDefault().post(bitmap, getIntent().getStringExtra("tag"));
			}
		}
		finish();
	}

	private Bitmap decode(Uri uri) {
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	private static Bitmap cropSquare(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		return Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
	}
}
