package in.taltenia.familyapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops a picture to the largest centred circle; outside it the result is transparent.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // The side of the square is the shorter edge. For 300×200 it is 200, taken from x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // The circle lies inside the square, so the CLAMP edge pixels are never drawn.
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float radius = size / 2f;
        new Canvas(circle).drawCircle(radius, radius, radius, paint);
        // Picasso expects the source recycled when a new bitmap is returned.
        if (square != source) {
            // createBitmap can hand back source itself when the crop covers all of it. This check
            // keeps that bitmap from being recycled twice.
            square.recycle();
        }
        source.recycle();
        return circle;
    }

    @Override
    public String key() {
        // Picasso caches by this key. It is constant because the output depends only on the
        // source.
        return "circle";
    }
}
