package com.wellebex.zxing.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.wellebex.core.app.Ioc;
import com.wellebex.zxing.listener.IQrTaskListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws the content as a code of the given type (a zxing BarcodeFormat name) in the background
 * and hands the image to the listener on the main thread.
 */
public class CreateQrCodeTask extends AsyncTask<Integer, Void, Bitmap> {
    /** Default size in dp, used for a width or height of 0. */
    private static final int DEFAULT_WIDTH_DP = 300;
    private static final int DEFAULT_HEIGHT_DP = 80;

    private final IQrTaskListener listener;
    private final String content;
    private final String type;
    private final int width;
    private final int height;
    private final int margin;

    /**
     * width and height in pixels, margin the quiet zone in code modules; 0 keeps the default
     * (the default size, or zxing's own margin).
     */
    public CreateQrCodeTask(Context context, IQrTaskListener listener, String content, String type,
                            int width, int height, int margin) {
        float density = context.getResources().getDisplayMetrics().density;
        this.listener = listener;
        this.content = content;
        this.type = type;
        this.width = width > 0 ? width : (int) (DEFAULT_WIDTH_DP * density);
        this.height = height > 0 ? height : (int) (DEFAULT_HEIGHT_DP * density);
        this.margin = margin;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        if (margin > 0) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.valueOf(type), width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            Ioc.getIoc().getLogger().e(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A content the code type can't hold was logged in doInBackground and draws nothing.
        if (bitmap != null) {
            listener.onQrTaskSuccess(bitmap);
        }
    }
}
