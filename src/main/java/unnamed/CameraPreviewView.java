/*
 * Shows a camera preview in one child SurfaceView, sized and centered to match a preview size the
 * camera supports. setCamera records the camera's supported sizes and asks for layout. onMeasure
 * then picks previewSize from the view's aspect ratio and height, and onLayout scales the child to
 * that size's ratio. The surface callbacks registered in the constructor attach the holder to the
 * camera. surfaceChanged restarts the preview with previewSize, continuous focus when the camera
 * offers it, and the stored frame callback.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import br.com.lorvidor.rd.android.scanner.CameraPreview;

import java.io.IOException;
import java.util.List;

public class CameraPreviewView extends CameraPreview {

    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public Camera camera;
    /**
     * Null until setCamera gets a non-null camera; while null, onMeasure leaves previewSize
     * unchanged.
     */
    public List<Camera.Size> supportedSizes;
    /**
     * Written by onMeasure and read by onLayout and surfaceChanged; null until a measure pass runs
     * with supportedSizes set.
     */
    public Camera.Size previewSize;
    public Camera.PreviewCallback previewCallback;

    public CameraPreviewView(Context context, Camera.PreviewCallback callback, Camera.AutoFocusCallback callback2) {
        super(context);
        this.previewCallback = callback;

        surfaceView = new SurfaceView(context);
        addView(surfaceView);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void setCamera(Camera camera) {
        this.camera = camera;
        if (camera != null) {
            supportedSizes = camera.getParameters().getSupportedPreviewSizes();
            // A new layout pass lets onMeasure choose previewSize from the sizes just read.
            requestLayout();
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;

        // Only the first child is placed, and only when the bounds changed.
        if (changed && getChildCount() > 0) {
            final View child = getChildAt(0);

            int previewWidth = width;
            int previewHeight = height;
            if (previewSize != null) {
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
            }

            // Center the child SurfaceView within the parent.
            if (width * previewHeight > height * previewWidth) {
                // The parent is relatively wider than the preview, so the child fills the height
                // and is centered horizontally: a 1920x1080 parent with a 1280x960 preview gives
                // width 1280*1080/960 = 1440, placed from 240 to 1680.
                final int scaledChildWidth = previewWidth * height / previewHeight;
                child.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
            }
            else {
                // Otherwise the child fills the width: a 1080x1920 parent with a 1920x1080 preview
                // gives height 1080*1080/1920 = 607 after integer division, placed from 656 to
                // 1263.
                final int scaledChildHeight = previewHeight * width / previewWidth;
                child.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        if (supportedSizes != null) {
            // For a portrait 1080x1920 view this is 0.5625, with target height 1920.
            final double targetRatio = (double) width / height;
            this.previewSize = getOptimalPreviewSize(supportedSizes, targetRatio, height);
        }

    }

    // Picks the size closest in height among those within the aspect tolerance,
    // falling back to the closest height overall.
    Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, double targetRatio, int targetHeight) {
        final double ASPECT_TOLERANCE = 0.1D;
        Camera.Size optimalSize = null;
        // With sizes 1920x1080, 1280x720 and 640x480, ratio 0.5625 and height 1920, no size is
        // within 0.1 of the ratio, so the fallback picks 1920x1080 (difference 840). Strict
        // comparisons keep the earlier size on ties, and a null list returns null.
        if (sizes != null) {
            double fallbackDiff = Double.MAX_VALUE;
            double minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE
                        || !(Math.abs(size.height - targetHeight) < minDiff)) {
                    continue;
                }
                minDiff = Math.abs(size.height - targetHeight);
                optimalSize = size;
            }
            if (optimalSize == null) {
                for (Camera.Size size : sizes) {
                    if (Math.abs(size.height - targetHeight) < fallbackDiff) {
                        fallbackDiff = Math.abs(size.height - targetHeight);
                        optimalSize = size;
                    }
                }
            }
        }
        return optimalSize;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(holder.getSurface() != null && camera != null) {
            try {
                // The preview is stopped before its size and parameters change; a failure here is
                // ignored.
                this.camera.stopPreview();
            } catch (Exception ignored) {
            }

            try {
                this.camera.setPreviewDisplay(this.surfaceHolder);
            } catch (IOException ignored) {
            }

            try {
                Camera.Parameters parameters = this.camera.getParameters();
                // If previewSize is still null, the exception is caught below and the preview is
                // not restarted.
                parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
                // Only a focus mode the camera offers is set; setParameters refuses any other.
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                requestLayout();
                this.camera.setParameters(parameters);
                // The frame callback is set only after the preview starts; if any step above
                // throws, neither happens.
                this.camera.startPreview();
                this.camera.setPreviewCallback(this.previewCallback);
            } catch (Exception e) {
            }

        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if(this.camera != null) {
                // With no camera set yet, nothing is attached here.
                this.camera.setPreviewDisplay(holder);
            }
        } catch (IOException ignored) {
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if(this.camera != null) {
            this.camera.stopPreview();
        }
    }
}
