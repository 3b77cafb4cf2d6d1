package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import br.com.lorvidor.rd.android.scanner.CameraPreview;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Hosts a SurfaceView for the camera preview. Each surface change restarts the preview with the
 * frame callback attached and requests one autofocus.
 */
public class CameraPreviewView2 extends CameraPreview
{
    /**Referência da câmera*/
    public Camera camera;

    /**Superficie da câmera*/
    public SurfaceHolder surfaceHolder;

    /**Listener do preview*/
    public Camera.PreviewCallback previewCallback;

    /**Listener do foco*/
    public Camera.AutoFocusCallback autoFocusCallback;

    /**
     * Construtor
     * @param context Contexto da aplicação
     * @param previewCallback Listener executado em cada frame do preview
     * @param autoFocusCallback Listener do foco
     */
    public CameraPreviewView2(Context context, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback)
    {
        super(context);
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers only matter on older Android versions; later ones set the surface type
        // themselves.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**Sets a new Camera to manage*/
    @Override
    public void setCamera(Camera camera)
    {
        this.camera = camera;
        requestLayout();
    }

    /**Find a preview size whose aspect ratio matches the given dimensions*/
    public final Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h)
    {
        final double ASPECT_TOLERANCE = 0.1;
        // The target is h/w while sizes are compared as width/height, because camera sizes are
        // landscape. For example, a 1080x1920 display gives 1.78, which matches 1280x720.
        double targetRatio = (double) h / w;
        if (sizes == null)
            return null;
        Camera.Size optimalSize = null;
        //Preview sizes taller than this are ignored
        final int maxHeight = 1550;

        // Sorts the caller's list in place, by ascending height.
        Collections.sort(sizes, new Comparator<Camera.Size>()
        {
            @Override
            public int compare(final Camera.Size a, final Camera.Size b)
            {
                return a.height < b.height ? -1 : a.height == b.height ? 0 : 1;
            }
        });

        ArrayList<Camera.Size> list = new ArrayList<Camera.Size>();
        for (Camera.Size size : sizes)
        {
            // The list is sorted, so every size after the first one over the limit is taller too.
            if (size.height > maxHeight)
                break;
            list.add(size);
        }
        // If every size is taller than the limit, fall back to the shortest one.
        if(list.isEmpty())
            list.add(sizes.get(0));

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : list)
        {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            optimalSize = size;
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null)
            for (Camera.Size size : list)
                optimalSize = size;

        return optimalSize;
    }

    //Called when the holders dimensions or structure have changed
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        if (surfaceHolder.getSurface() == null)
        {
            return;
        }

        // Stops any running preview before reconfiguring. Failures are ignored, since there may be
        // no preview to stop.
        try
        {
            if (camera != null)
                camera.stopPreview();
        }
        catch (Exception e)
        {
        }

        try
        {
            if (camera != null)
            {
                camera.setPreviewCallback(previewCallback);
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                camera.autoFocus(autoFocusCallback);
            }
        }
        catch (Exception e)
        {
        }
    }

    //Called when the holder is first created
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Without a camera yet there is nothing to configure; surfaceChanged starts the preview
        // once one is set.
        if (camera == null)
            return;
        Camera.Parameters params;
        try
        {
            params = camera.getParameters();
            // Uses the full display size in pixels, not this view's size.
            Camera.Size size = getOptimalPreviewSize(params.getSupportedPreviewSizes(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            params.setPreviewSize(size.width, size.height);
            camera.setParameters(params);

            if (camera != null)
            {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        }
        catch (IOException exception)
        {

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        if (camera != null)
            camera.stopPreview();
    }
}
