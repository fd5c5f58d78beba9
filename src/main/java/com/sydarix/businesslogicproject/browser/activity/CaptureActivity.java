package com.sydarix.businesslogicproject.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sydarix.businesslogicproject.browser.R;

import java.io.IOException;

/**
 * The scanner behind the search bar's 扫码 button (action "<package>.qrcode"). Shows the camera's
 * preview and decodes its frames one at a time; the first decoded text is opened in the browser.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private SurfaceHolder holder = null;
	private boolean hasSurface = false;
	private Camera camera = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		// Needed before Android 3.0 for a camera preview.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		if (hasSurface) {
			surfaceCreated(holder);
		}
		camera.setOneShotPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		camera.stopPreview();
		camera.setPreviewCallback(null);
		camera.release();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// Set before startPreview on a resume that kept the surface; else once after it, which the camera allows.
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent(this, NavigationActivity.class);
			intent.setData(Uri.parse(result.getText()));
			startActivity(intent);
			finish();
		} catch (NotFoundException e) {
			// No code in this frame: ask for the next one.
			camera.setOneShotPreviewCallback(this);
		}
	}
}
