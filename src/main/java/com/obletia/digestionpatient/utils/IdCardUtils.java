/*
 * Turns an ID-card number into a QR bitmap with ZXing and hands it out through the default
 * EventBus, not as a return value, so the caller receives it in a QRCodeEvent subscriber. The type
 * value travels unchanged, which lets subscribers tell requests apart. Encoding and drawing run on
 * the calling thread.
 */
package com.obletia.digestionpatient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obletia.digestionpatient.event.QRCodeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 身份证号二维码
 */
public class IdCardUtils {

    /** 二维码边长（dp） */
    private static final int QR_SIZE_DP = 200;

    /**
     * 生成身份证号的二维码，以 QRCodeEvent(type, bitmap) 发到 EventBus。
     * idCard 为空时用登录患者保存的身份证号（SpUtils "idcardNo"）；两者都为空时抛出 IllegalArgumentException。
     */
    public static void createQRCode(Context context, int type, String idCard) throws WriterException {
        String content = TextUtils.isEmpty(idCard) ? SpUtils.getString(context, "idcardNo") : idCard;
        // Side length in pixels: 200 dp at density 3.0 gives 600.
        int size = (int) (QR_SIZE_DP * context.getResources().getDisplayMetrics().density);
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A one-module quiet zone, narrower than ZXing's default of four, leaves more of the
        // bitmap for the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major fill: (x, y) lands at y * width + x, which matches setPixels with
                // stride width; set bits become black.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        EventBus.getDefault().post(new QRCodeEvent(type, bitmap));
    }
}
