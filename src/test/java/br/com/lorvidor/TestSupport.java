package br.com.lorvidor;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import br.com.lorvidor.stub.BackendStub;
import unnamed.App;

/** What the tests share: the stand-in backend pointed at by the app's settings, the device stand-in, main-looper idling. */
public final class TestSupport {
    private TestSupport() {}

    /** Starts the stand-in backend with the app's secret and points the app's URL settings at it. */
    public static BackendStub backend() throws IOException {
        App app = (App) RuntimeEnvironment.getApplication();
        // Started with the app's own secret so the keys the app hashes match what the stub
        // expects.
        BackendStub server = BackendStub.start(app.getPass());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("URL_SERVICOS", server.baseUrl())
                .putString("URL_CEP", server.cepUrl())
                .commit();
        return server;
    }

    /** The device stand-in on the tests' PATH answers as a rooted phone while this is true. */
    public static void rooted(boolean rooted) throws IOException {
        // DEVICE_STUB_STATE must name a writable file; its content is replaced on every call.
        Files.writeString(Paths.get(System.getenv("DEVICE_STUB_STATE")), rooted ? "rooted" : "");
    }

    /** Idles the main looper until done is true: background work runs on real threads and posts back to it. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The 10 second limit counts from the call, not from the last progress.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idles before each check so that work posted back is run before done is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The short sleep gives the real background threads time to post their results.
            Thread.sleep(20);
        }
    }

    /** Waits until the activity starts another, checks that it is of the given type and returns its intent. */
    public static Intent awaitStarted(Activity from, Class<?> type) throws InterruptedException {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // get rather than peek removes the start, so the next wait sees only the following one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The message text of an alert dialog, or null when it has none. */
    public static String messageOf(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        // Empty text is reported as null, the same as a missing dialog or message view.
        return message == null || message.getText().length() == 0 ? null : message.getText().toString();
    }
}
