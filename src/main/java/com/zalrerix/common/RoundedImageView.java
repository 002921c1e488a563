/*
 * Shows an ImageView's bitmap as a circle by painting it through a BitmapShader instead of drawing
 * the image itself. onDraw takes the view's shorter side as the diameter and builds a matrix that
 * scales the bitmap and centres it. It then fills a circle of that diameter at the view's centre
 * with the shader, so only the bitmap's middle shows.
 */
package com.zalrerix.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap cropped to a circle, as big as the view's shorter side.
 */
public class RoundedImageView extends ImageView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix matrix = new Matrix();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Only bitmaps are cropped; anything else is drawn as a plain ImageView would.
		if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int diameter = Math.min(getWidth(), getHeight());

		// Scale the bitmap so its shorter side fills the circle, centred in the view.
		float scale = diameter / (float) Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Example: for a 200x100 view and an 800x400 bitmap, the diameter is 100 and the scale
		// 0.25. The bitmap becomes 200x100 with an offset of (0, 0), and the circle at (100, 50)
		// with radius 50 shows its middle square.
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
				(getHeight() - bitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);

		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, diameter / 2f, paint);
	}
}
