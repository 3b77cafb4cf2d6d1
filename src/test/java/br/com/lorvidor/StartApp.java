/*
 * Builds the launcher Main through its full Robolectric setup with native graphics. It prints the
 * backend address, the screen title and every visible non-empty text. It then draws the decor view
 * into target/main.png. The backend from TestSupport.backend is stopped in finally, so it is
 * released even when setup, drawing or writing throws.
 */
package br.com.lorvidor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import br.com.lorvidor.jkbrasilia.Main;
import br.com.lorvidor.stub.BackendStub;

/**
 * The README's start command (not part of the test run): starts the launcher Main under Robolectric with the
 * stand-in backend on loopback, prints the texts on the screen and writes target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Started before Main so the URL settings already point at the server when the activity
        // reads them.
        BackendStub server = TestSupport.backend();
        try {
            Activity main = Robolectric.buildActivity(Main.class).setup().get();
            System.out.println("backend: " + server.baseUrl());
            System.out.println("screen: " + main.getClass().getName() + " \"" + main.getTitle() + "\"");
            print(main.getWindow().getDecorView());
            View root = main.getWindow().getDecorView();
            // The bitmap takes the size of the laid-out decor view. createBitmap throws if either
            // side is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream does not create the target directory, so it must already exist.
            try (OutputStream out = new FileOutputStream("target/main.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/main.png");
        } finally {
            server.stop();
        }
    }

    static void print(View view) {
        // A hidden view is skipped together with its whole subtree, so texts under a GONE parent
        // are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
