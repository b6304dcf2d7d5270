/*
 * Builds QR code bitmaps with ZXing: the writer gives a module matrix, each cell becomes a black
 * or white ARGB pixel, and an optional logo is then painted over the centre.
 */
package com.dallavan.hcn.pub.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class GenerateBarcodes {

    /**
     * A width x height QR code of content, with logo (may be null) drawn in its centre at a fifth
     * of the size. Null when content is empty or cannot be encoded.
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H survives about 30% of the code being damaged, so it still reads with the
            // logo covering its centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A one-module quiet zone instead of ZXing's wider default.
            hints.put(EncodeHintType.MARGIN, 1);
            // The returned matrix is at least width x height, so every get(x, y) below stays in
            // range.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index y * width + x, matching the stride of width passed to
                    // setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null && !logo.isRecycled()) {
                int lw = width / 5;
                int lh = height / 5;
                // Centred box, e.g. a 500x500 code gives a 100x100 box from (200,200) to
                // (300,300); drawBitmap scales the logo to fill it.
                Rect dst = new Rect((width - lw) / 2, (height - lh) / 2, (width + lw) / 2, (height + lh) / 2);
                new Canvas(bitmap).drawBitmap(logo, null, dst, null);
            }
            return bitmap;
        } catch (Exception e) {
            // WriterException from encode, e.g. for content too long to fit, ends in null like any
            // other error.
            LogUtil.e("createQRImage: " + e);
            return null;
        }
    }
}
