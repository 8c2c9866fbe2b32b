// Stand-in for com.rbj.zxing's com.rbj.zxing.decode.QrcodeDecode: shows the camera preview on the given SurfaceView,
// hands its frames to zxing core and calls handleDecode once with the text under "result".
package com.rbj.zxing.decode;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

public abstract class QrcodeDecode implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final Activity activity;
    private final SurfaceHolder holder;
    private Camera camera;

    public QrcodeDecode(Activity activity, SurfaceView preview, View cropView) {
        this.activity = activity;
        holder = preview.getHolder();
        holder.addCallback(this);
        onResume();
    }

    public abstract void handleDecode(Bundle bundle);

    public void onResume() {
        if (camera != null || holder.getSurface() == null || !holder.getSurface().isValid()) return;
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            onPause();
        }
    }

    public void onPause() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void onDestroy() {
        onPause();
        holder.removeCallback(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            cam.setPreviewCallback(null);
            Bundle bundle = new Bundle();
            bundle.putString("result", text);
            handleDecode(bundle);
        } catch (NotFoundException e) {
            // no code in this frame
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder h) {
        onResume();
    }

    @Override
    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder h) {
        onPause();
    }
}
