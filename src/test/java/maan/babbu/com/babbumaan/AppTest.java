package maan.babbu.com.babbumaan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import backend.BackendServer;
import maan.babbu.com.babbumaan.activities.HomeActivity;
import maan.babbu.com.babbumaan.helpers.ApiHelper;

/**
 * Runs the app under Robolectric against the backend stand-in, started once in-process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ScaledBitmapKeepsPixels.class)
public abstract class AppTest {

    /**
     * Robolectric's legacy Bitmap keeps no pixels when a matrix scales it, as Picasso's resize
     * does for the blurred backgrounds, so getPixels would fail; this one scales the pixels too.
     */
    @Implements(value = Bitmap.class, isInAndroidSdk = false)
    public static class ScaledBitmapKeepsPixels extends ShadowLegacyBitmap {
        @Implementation
        protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix matrix, boolean filter) {
            Bitmap out = ShadowLegacyBitmap.createBitmap(src, x, y, width, height, matrix, filter);
            return matrix == null || matrix.isIdentity() ? out : Bitmap.createScaledBitmap(
                    Bitmap.createBitmap(src, x, y, width, height), out.getWidth(), out.getHeight(), filter);
        }
    }

    /** The stand-in's images are one colour each; the blur of one keeps that colour. */
    public static final int GREEN = 0xff3ca05a;
    public static final int BLUE = 0xff3c5ac8;
    public static final int RED = 0xffc83c3c;

    protected static BackendServer backend;

    @Before
    public void pointAppAtBackend() throws Exception {
        useBackend();
    }

    /**
     * Lets Picasso finish the loads a test leaves running. The looper reset between tests would drop
     * a load's "decoded" statistics message but not its later "transformed" one, and Picasso's stats
     * thread then dies dividing by the zero count.
     */
    @After
    public void finishPicassoLoads() {
        Picasso picasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
        if (picasso != null) {
            Map<?, ?> hunters = ReflectionHelpers.getField(ReflectionHelpers.getField(picasso, "dispatcher"), "hunterMap");
            waitUntil(hunters::isEmpty);
        }
    }

    /** Starts the backend stand-in once and points the app's base URLs at it. */
    public static void useBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        ApiHelper.baseurl = backend.baseUrl() + "app/";
        ApiHelper.img_path = backend.baseUrl() + "img/";
        ApiHelper.path_slider_img = ApiHelper.img_path;
        ApiHelper.path_exclusive_media = ApiHelper.img_path;
    }

    public static HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen on top of HomeActivity's fragment_place. */
    public static Fragment top(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }

    /** What a finished pull-down gesture does: calls the layout's refresh listener. */
    public static void pullDown(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        idle();
    }

    /** The colour at the top left of the view's bitmap; 0 while it shows none. */
    public static int pixel(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    /** Opens a screen with a loader up, and waits until its requests have hidden every loader. */
    public static void awaitLoadersHidden(HomeActivity home, Runnable open) {
        home.secondary_loader_Show();
        open.run();
        idle();
        waitUntil(() -> home.findViewById(R.id.primaryloader).getVisibility() == View.GONE
                && home.findViewById(R.id.secondaryloader).getVisibility() == View.GONE);
    }

    /** A server on this machine that answers every request through the handler; the caller stops it. */
    public static HttpServer serve(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    /** The app's API base for a server made by serve. */
    public static String apiOf(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    public static void respond(HttpExchange exchange, int status, String body) throws IOException {
        respond(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Runs the main looper until the condition holds, as responses arrive from other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached in 20 s");
    }
}
