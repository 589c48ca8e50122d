/*
 * Shrinks images in two stages. decodeScaledBitmap subsamples a file while decoding it, to roughly
 * a target size. compressToSize then re-encodes the bitmap as JPEG at falling quality until the
 * data fits a byte budget, and decodes it back into a Bitmap.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Bitmap 工具类
 */
public class BitmapUtils {

    public static Bitmap compressToSize(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        int quality = 100;
        // Encodings are tried at 100, then 100, 90 and so on down to 0. The loop ends once the
        // data fits, or after the quality-0 pass leaves quality at -10, so the result can still
        // exceed maxBytes.
        while (byteArrayOutputStream.toByteArray().length > maxBytes && quality >= 0) { // 如果压缩后大于maxBytes则继续压缩
            byteArrayOutputStream.reset(); //清空 ByteArrayOutputStream
            //这里压缩quality%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            quality -= 10;
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()),
                null, null);
    }

    public static Bitmap decodeScaledBitmap(String path, float desireWidth, float desireHeight,
                                            int maxBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); //此时返回的bitmap为null
        options.inJustDecodeBounds = false;
        //计算缩放比
        int realWidth = options.outWidth;
        int realHeight = options.outHeight;
        int scaledWidth = 1, scaledHeight = 1, realScaledValue;
        if (desireWidth > 0) {
            scaledWidth = (int) (realWidth / desireWidth);
        }
        if (desireHeight > 0) {
            scaledHeight = (int) (realHeight / desireHeight);
        }
        // Example: a 4000x3000 file with a desired size of 1000x1000 gives factors 4 and 3. The
        // larger, 4, is used so that both sides end at or below the target. A desired size of 0 or
        // less leaves its factor at 1.
        realScaledValue = scaledWidth > scaledHeight ? scaledWidth : scaledHeight;
        // A desired size larger than the image gives 0 here, which is clamped to 1 (no
        // subsampling).
        if (realScaledValue <= 0) {
            realScaledValue = 1;
        }
        options.inSampleSize = realScaledValue;
        Bitmap scaledBitmap = BitmapFactory.decodeFile(path, options);
        return compressToSize(scaledBitmap, maxBytes);
    }

}
