/*
 * Shows the current watch's binding code, the locally stored IMEI, both as text and as a QR code
 * of BIND_QR_URL followed by that code, drawn 220 dp square.
 */
package com.telvetec.babywatch.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.menu.QrCodeActivity;
import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.DensityUtils;

/**
 * 显示当前手表的绑定二维码和绑定码，供家人扫码（QrCodeActivity）或输入绑定码绑定
 */
public class QrCodeDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_dialog);

        WatchUser watchUser = LitepalHelper.getWatchUser();
        // getWatchUser must return a watch user here; its IMEI is the value both shown and
        // encoded.
        String bindCode = watchUser.getImei();
        ((TextView) findViewById(R.id.tv_bind_code)).setText(bindCode);
        ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(
                createQrCode(QrCodeActivity.BIND_QR_URL + bindCode, DensityUtils.dp2px(this, 220)));
    }

    /**
     * 用zxing把内容编码成黑白二维码图片
     */
    private static Bitmap createQrCode(String content, int size) {
        BitMatrix matrix;
        try {
            // The matrix can come out larger than requested when the content needs more modules,
            // so the loops below read the matrix's own width and height.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            LogUtils.e("createQrCode e = " + e);
            // The null result is passed to setImageBitmap, which leaves the image view blank.
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: pixel (x, y) goes to y * width + x, e.g. x 3 on row 2 of a
                // 600-wide matrix is index 1203; set modules become black, others white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
