/*
 * Shows an image clipped to a circle centered in the view, with an optional stroked border whose
 * width and color come from XML attributes. Every image setter converts its input to a bitmap and
 * calls updateShader. updateShader builds a clamped BitmapShader, scales it center-crop style into
 * the area inside the border and computes both radii, and onDraw then paints circles with those
 * paints. The ready flag defers that work until construction has finished, and CENTER_CROP is the
 * only scale type accepted.
 */
package com.sydarix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydarix.common.R;

public class CircularImage extends ImageView {
	private static final ScaleType scaleType = ScaleType.CENTER_CROP;
	private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	private final RectF innerRect = new RectF();
	private final RectF viewRect = new RectF();

	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();

	private int borderColor = Color.WHITE;
	private int borderWidth = 0;

	private Bitmap image;
	private BitmapShader shader;

	private int imageWidth;
	private int imageHeight;

	private float circleRadius;
	private float borderRadius;

	/**
	 * ready is false while the ImageView constructor runs, when it may call the image setters
	 * before this class's field initializers have run. During that time updateShader only sets
	 * pendingUpdate, and init replays the update.
	 */
	private boolean ready;
	private boolean pendingUpdate;

	public CircularImage(Context context) {
		super(context);
		init();
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularImage, defStyle, 0);
		borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircularImage_borderWidth, 0);
		borderColor = typedArray.getColor(R.styleable.CircularImage_borderColor, Color.WHITE);
		typedArray.recycle();

		init();
	}

	public CircularImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		// Calls super directly because the overridden setScaleType only validates and never
		// stores.
		super.setScaleType(scaleType);
		ready = true;

		if (pendingUpdate) {
			updateShader();
			pendingUpdate = false;
		}
	}

	@Override
	public ScaleType getScaleType() {
		return scaleType;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType != CircularImage.scaleType) {
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn without a drawable. getWidth() / 2 is integer division, so a width of
		// 101 centers at 50.
		if (getDrawable() == null)
			return;
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
		if (borderWidth != 0)
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The radii and scale depend on the view size, so they are recomputed on every resize.
		updateShader();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		image = bm;
		updateShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Drawables that are not bitmaps are rasterized so the shader has a bitmap to sample.
		image = drawableToBitmap(drawable);
		updateShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		image = drawableToBitmap(getDrawable());
		updateShader();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		image = drawableToBitmap(getDrawable());
		updateShader();
	}

	/**
	 * A BitmapDrawable's own bitmap is returned as is. A ColorDrawable, or another drawable with no
	 * intrinsic size, becomes a 1x1 bitmap that the clamped shader stretches. Out of memory yields null.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap = null;
		try {
			if (drawable instanceof ColorDrawable) {
				bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
			} else if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
				bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
			} else {
				bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
			}
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		} catch (OutOfMemoryError e) {
			bitmap = null;
		}

		return bitmap;
	}

	private void updateShader() {
		if (!ready) {
			pendingUpdate = true;
			return;
		}

		// Without a bitmap, the previous shader and radii stay as they were.
		if (image == null)
			return;

		shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		imagePaint.setAntiAlias(true);
		imagePaint.setShader(shader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		imageHeight = image.getHeight();
		imageWidth = image.getWidth();

		viewRect.set(0, 0, getWidth(), getHeight());
		// The border stroke is centered on its radius, so subtracting the border width keeps the
		// stroke inside the view. For example, a 100 by 80 view with a 10 px border gives min(35,
		// 45) = 35.
		borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);

		// The image fills the rectangle inset by the border width on each side; the same view
		// gives 80 by 60 with a radius of 30.
		innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
		circleRadius = Math.min(innerRect.height() / 2.0f, innerRect.width() / 2.0f);

		shaderMatrix.set(null);

		float dx = 0;
		float dy = 0;
		float scale;
		// Center-crop: the overflowing side of the image is centered. Example: an inner area of
		// 100 by 100 and an image of 200 by 100 compare 20000 > 10000, so scale is 1 and dx is
		// -50, cropping 50 px from each side.
		if (imageWidth * innerRect.height() > innerRect.width() * imageHeight) {
			scale = innerRect.height() / imageHeight;
			dx = (innerRect.width() - imageWidth * scale) * 0.5f;
		} else {
			scale = innerRect.width() / imageWidth;
			dy = (innerRect.height() - imageHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// Adding 0.5 before the int cast rounds the offsets to whole pixels, and adding the border
		// width moves the image into the inner area.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

		shader.setLocalMatrix(shaderMatrix);

		// Requests a redraw with the new shader and radii.
		invalidate();
	}
}
