package com.example.justinaszableckisand.familylocatorv2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import familylocator.backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import retrofit2.Call;

/**
 * Base of the job tests: the backend stand-in runs on loopback (once per JVM) and the app's settings point at it.
 * Other members are made through the app's own REST interfaces, as their phones would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PASSWORD = "password1";
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    @BeforeClass
    public static void startBackend() throws IOException {
        if (System.getProperty("familylocator.backend") == null) {
            BackendServer server = BackendServer.start(0, 0);
            System.setProperty("familylocator.backend", "http://127.0.0.1:" + server.getRestPort());
            System.setProperty("familylocator.socket", "http://127.0.0.1:" + server.getSocketPort());
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static MainApiInterface api() {
        return NetworkingManager.getMainApi(context(), 2);
    }

    /** Runs the main looper (and its clock) until the condition holds, while replies arrive from the backend. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Now in epoch seconds, or half past midnight while the day is younger, so that reports placed up to 25 minutes back fall on today. */
    protected static long todaysNow() {
        long now = System.currentTimeMillis() / 1000;
        return Math.max(now, LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + 30 * 60);
    }

    /** The next activity the given one started (waiting for it), or fails. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T> T call(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A member registered on the backend, with a name. */
    protected static User register(String name) {
        String email = name.toLowerCase() + SEQUENCE.incrementAndGet() + "@example.com";
        User user = call(NetworkingManager.getLoginApi(context()).register(email, PASSWORD)).getData();
        call(api().updateUserSetings(user.getApiKey(), PASSWORD, email, name, "", ""));
        user.setName(name);
        return user;
    }

    /** Creates a circle for the member, returning its id. */
    protected static int createCircle(User owner, String name) {
        return call(api().createCircle(owner.getApiKey(), name)).getData().getId();
    }

    /** The member joins the circle by its invitation code. */
    protected static void join(User member, User owner, int circleId) {
        String code = call(api().getInvitationCode(circleId, owner.getApiKey())).getData().getInvitationCode();
        call(api().addUserToCircle(code, member.getApiKey()));
    }

    /** Ann's circle with Bob and Cid, Ann signed in; returns the circle id. */
    protected static int circleOf(User ann, User bob, User cid) {
        int circle = createCircle(ann, "Home");
        join(bob, ann, circle);
        join(cid, ann, circle);
        signIn(ann, circle);
        return circle;
    }

    /** Stores the member on this phone as a finished login does, with the given circle current. */
    protected static void signIn(User user, int circleId) {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(context());
        prefs.setValue("user_id", user.getId().intValue());
        prefs.setValue("api_key", user.getApiKey());
        prefs.setValue("user_emai", user.getEmail());
        prefs.setValue("user_name", user.getName());
        prefs.setValue("user_password", PASSWORD);
        prefs.setValue("current_circle_id", circleId);
    }

    /** Collects the texts of the banners laid over the activity from now on (they hide by themselves). */
    protected static List<String> banners(Activity activity) {
        List<String> texts = new ArrayList<>();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                collect(child, texts);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Runs the body while every connection the app makes goes to a closed port. */
    protected static void unreachable(Runnable body) throws IOException {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        proxied(closed, body);
    }

    /** Runs the body while every connection the app makes goes to an HTTP proxy on the given local port. */
    protected static void proxied(int port, Runnable body) {
        ProxySelector original = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            body.run();
        } finally {
            ProxySelector.setDefault(original);
        }
    }
}
