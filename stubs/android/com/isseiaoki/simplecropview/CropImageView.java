// Stand-in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView): shows a bitmap with a fixed
// square frame over its middle, crops that square and turns the bitmap by quarter turns.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * Only SQUARE here; SimpleCropView also has modes such as FREE, FIT_IMAGE and CIRCLE.
     */
    public enum CropMode {
        SQUARE
    }

    /**
     * Only quarter turns here; SimpleCropView also offers ROTATE_180D and counter-clockwise
     * values.
     */
    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_270D(270);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.SQUARE;
    private int minFrameSize;
    private int overlayColor = 0xAA1C1C1C;
    private int frameColor = 0xFFFFFFFF;
    private int handleColor = 0xFFFFFFFF;
    private int guideColor = 0xAAFFFFFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF image = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /**
     * The mode is stored but never read, so drawing and cropping always use the centred square,
     * unlike SimpleCropView, where the mode shapes the frame.
     */
    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    /** Remembered only: the stand-in's frame is always the largest square and can't be resized. */
    public void setMinFrameSizeInDp(int minDp) {
        minFrameSize = Math.round(minDp * getResources().getDisplayMetrics().density);
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        invalidate();
    }

    public void setFrameColor(int frameColor) {
        this.frameColor = frameColor;
        invalidate();
    }

    public void setHandleColor(int handleColor) {
        this.handleColor = handleColor;
        invalidate();
    }

    public void setGuideColor(int guideColor) {
        this.guideColor = guideColor;
        invalidate();
    }

    /** The centred largest square of the bitmap as it is now turned, or null without a bitmap. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /** Turns the bitmap clockwise by the given degrees. */
    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * There is no touch handling, so the user can't move the frame as in SimpleCropView.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getDrawable() == null) {
            return;
        }
        // where the bitmap lies on screen, then the largest square in its middle
        image.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        float size = Math.min(image.width(), image.height());
        float left = image.centerX() - size / 2;
        float top = image.centerY() - size / 2;
        float right = left + size;
        float bottom = top + size;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(overlayColor);
        canvas.drawRect(image.left, image.top, image.right, top, paint);
        canvas.drawRect(image.left, bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, top, left, bottom, paint);
        canvas.drawRect(right, top, image.right, bottom, paint);

        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(guideColor);
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(left + size * i / 3, top, left + size * i / 3, bottom, paint);
            canvas.drawLine(left, top + size * i / 3, right, top + size * i / 3, paint);
        }
        paint.setColor(frameColor);
        canvas.drawRect(left, top, right, bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(handleColor);
        float radius = 7 * density;
        canvas.drawCircle(left, top, radius, paint);
        canvas.drawCircle(right, top, radius, paint);
        canvas.drawCircle(left, bottom, radius, paint);
        canvas.drawCircle(right, bottom, radius, paint);
    }
}
