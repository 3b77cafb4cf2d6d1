/*
 * Robolectric tests of the image loader the list screens use, run with native graphics so decoded
 * bitmaps have real pixels. Each test starts BackendStub and a Main activity, loads a garage logo
 * from the stub into one ImageView, and tells the logos apart by the colour of the top-left pixel;
 * logo requests are counted from the stub's request log.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import br.com.lorvidor.TestSupport;
import br.com.lorvidor.jkbrasilia.Main;
import br.com.lorvidor.stub.BackendStub;

/** Libs: the image loader the list screens use (RequestManagerProvider.INSTANCE.get(ctx).load(url).into(view)). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibsTest {
    /**
     * ARGB colours expected at the top-left pixel of the stub's GAR1 and GAR2 logos.
     */
    static final int GAR1_COLOR = 0xFF1565C0;
    static final int GAR2_COLOR = 0xFF2E7D32;

    BackendStub server;
    ActivityController<Main> controller;
    ImageView logo;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.backend();
        controller = Robolectric.buildActivity(Main.class).setup();
        logo = new ImageView(controller.get());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void garageLogo_isShownInTheImageView() throws Exception {
        RequestManagerProvider.INSTANCE.get(controller.get()).load(logoUrl("GAR1")).into(logo);

        TestSupport.idleUntil(() -> logo.getDrawable() != null);
        assertEquals(GAR1_COLOR, shownColor());
    }

    @Test
    public void recycledView_showsOnlyTheLastModel() throws Exception {
        RequestManager manager = RequestManagerProvider.INSTANCE.get(controller.get());
        manager.load(logoUrl("GAR1")).into(logo);
        // The second load into the same view supersedes the first, as when a list row is rebound.
        manager.load(logoUrl("GAR2")).into(logo);

        // Waits until both requests reached the stub, then 300 ms more so a late GAR1 answer has
        // had time to arrive; the view must still show GAR2.
        TestSupport.idleUntil(() -> logo.getDrawable() != null && logoRequests() == 2);
        idleFor(300);
        assertEquals(GAR2_COLOR, shownColor());

        // a row rebound to an item without logo is emptied
        manager.load(null).into(logo);
        // Checked without idling: load(null) empties the view at once.
        assertNull(logo.getDrawable());
    }

    @Test
    public void stoppedActivity_loadsOnlyAfterStart() throws Exception {
        // While the activity is stopped the load waits: after 300 ms no logo has been requested
        // and the view is empty.
        controller.pause().stop();
        RequestManagerProvider.INSTANCE.get(controller.get()).load(logoUrl("GAR2")).into(logo);

        idleFor(300);
        assertEquals(0, logoRequests());
        assertNull(logo.getDrawable());

        controller.start();
        TestSupport.idleUntil(() -> logo.getDrawable() != null);
        assertEquals(GAR2_COLOR, shownColor());
    }

    String logoUrl(String garage) {
        return server.root() + "/logos/" + garage + ".png";
    }

    long logoRequests() {
        // Holds the list's lock for the count, as the stub records requests while serving them.
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> r.startsWith("GET /logos/")).count();
        }
    }

    int shownColor() {
        return ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0);
    }

    static void idleFor(long millis) throws InterruptedException {
        // Waits in real time, idling the main looper every 20 ms, so work finishing off the main
        // thread can post back and be delivered during the wait.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
