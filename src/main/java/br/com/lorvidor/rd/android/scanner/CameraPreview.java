/*
 * Declares a preview layout that also handles surface callbacks; subclasses take a Camera, or null
 * on release, through setCamera.
 */
package br.com.lorvidor.rd.android.scanner;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

public abstract class CameraPreview extends FrameLayout implements SurfaceHolder.Callback {

    public CameraPreview(Context context) {
        super(context);
    }

    public abstract void setCamera(Camera camera);
}
