/*
 * Immutable event: both values are fixed in the constructor and only read afterwards.
 */
package com.obletia.digestionpatient.event;

import android.graphics.Bitmap;

/**
 * 生成好的二维码，type 区分请求它的页面（个人信息和我的二维码都用 3）。
 */
public class QRCodeEvent {

    private final int type;
    private final Bitmap bitmap;

    public QRCodeEvent(int type, Bitmap bitmap) {
        this.type = type;
        this.bitmap = bitmap;
    }

    public int getType() {
        return type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
