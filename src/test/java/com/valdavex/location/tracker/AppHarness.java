/*
 * Per test, starts a StubServer on PORT and tears down everything the test launched. It also
 * performs the device's side of things the app cannot do by itself: granting location, delivering
 * queued pushes to FcmMessagingService, launching LauncherActivity and running the main looper.
 * Launched controllers go into a static list that after() closes. RemoteUser plays another user's
 * device by calling the same server over OkHttp with a bearer token, so tests can connect, report
 * locations and cause pushes. waitFor is the shared pump that drives pushes and the looper
 * together until a condition holds.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valdavex.glt.tracker.services.FcmMessagingService;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.plugins.RxJavaHooks;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import server.StubServer;

/**
 * The host's part for tests (as a rule: the server runs for each test) and the start example: the server from stubs/ on the port that
 * remote_config_defaults names, the push service handing queued pushes to FcmMessagingService,
 * the launcher's intent, and other users' devices talking to the same server over HTTP.
 */
public final class AppHarness extends ExternalResource {
    public static final int PORT = 18080;
    static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static final MediaType JSON = MediaType.parse("application/json");
    private static final Gson GSON = new Gson();
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Static because launch() is static; after() closes and clears it, so it only ever holds the
     * running test's controllers.
     */
    private static final List<ActivityController<LauncherActivity>> LAUNCHED = new ArrayList<>();

    /**
     * One server per harness, and the harness is a per-test rule, so each test starts against an
     * empty server.
     */
    public final StubServer server = new StubServer(PORT);

    public AppHarness start() {
        // Running with -Dapp.log=true routes the android.util.Log output that Robolectric captures
        // to stdout.
        if (Boolean.getBoolean("app.log")) {
            ShadowLog.stream = System.out;
        }
        server.start();
        return this;
    }

    public void stop() {
        server.stop();
    }

    @Override
    protected void before() {
        // JUnit calls before() ahead of each test, so the server is up before any @Before method
        // runs.
        start();
    }

    @Override
    protected void after() {
        // Nothing a test's activities queued (such as the delayed rate dialog) reaches the next test.
        for (ActivityController<LauncherActivity> controller : LAUNCHED) {
            controller.close();
        }
        LAUNCHED.clear();
        // Undoes scheduler overrides a test installed, such as TestScheduler clocks, so they
        // cannot leak into the next test's Rx timers.
        RxJavaHooks.reset();
        // Stops the server last, after the activities are closed.
        stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Hands the pushes queued for this device to FcmMessagingService, as the push service does.
     */
    public int deliverPushes() {
        // Taking removes the pushes from the server's queue, so a push is delivered once; a test
        // that takes them itself makes them lost to the app.
        List<Map<String, String>> pushes = server.takePushes(FirebaseInstanceId.getInstance().getToken());
        for (Map<String, String> data : pushes) {
            // Each push gets its own service instance, created and started by Robolectric, as the
            // system would create one per message.
            Robolectric.setupService(FcmMessagingService.class).onMessageReceived(new RemoteMessage(data));
        }
        // The count lets a test assert how many pushes actually reached the app.
        return pushes.size();
    }

    /**
     * Runs the main looper (moving its clock on) and delivers pushes until the condition holds.
     */
    public void waitFor(String what, BooleanSupplier condition) {
        // The budget is 20 s of real time. Each pass moves the looper's clock 50 ms on, so a
        // delayed post of 3 s needs about 60 passes before it runs.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Pushes are delivered before idling, so the work a push posts to the main thread runs
            // in the same pass.
            deliverPushes();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short real-time sleep gives background threads, such as OkHttp and Rx
                // schedulers, time to finish before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws an AssertionError naming what was awaited.
        fail("Timed out waiting for " + what);
    }

    /**
     * Starts LauncherActivity as the launcher does.
     */
    public static ActivityController<LauncherActivity> launch() {
        // An explicit class name, with the MAIN action and LAUNCHER category, makes the activity
        // see the same intent a home-screen tap gives it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), LauncherActivity.class.getName());
        return launch(intent);
    }

    /**
     * Starts LauncherActivity with the intent; the activity is destroyed when the test ends.
     */
    public static ActivityController<LauncherActivity> launch(Intent intent) {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, intent);
        // Registered before setup(), so after() still closes the activity when setup itself
        // throws.
        LAUNCHED.add(controller);
        return controller.setup();
    }

    /**
     * A fresh install whose user has given a nickname and granted location, launched and taken
     * through registration with the server to the main screen (tutorial already seen).
     */
    public ActivityController<LauncherActivity> launchRegistered(String nickName) {
        // Permission, nickname and tutorial flag are set before launch because the launcher reads
        // them at start; set afterwards, they would send it down other screens.
        grantLocation();
        TrackerApp.getAppComponent().getCredentials().userPreferences.setName(nickName);
        TrackerApp.getAppComponent().serviceLocator.getUserStore().markTutorialDone();
        ActivityController<LauncherActivity> controller = launch();
        // Registration with the server runs asynchronously, so the main screen appears only after
        // pushes and looper work that waitFor drives.
        waitFor("the main screen", () -> mainFragment(controller.get()) != null);
        return controller;
    }

    /**
     * Another user, registered and connected to this app's user by the app's own link.
     */
    public RemoteUser connectedUser(String name) {
        RemoteUser user = new RemoteUser().register(name);
        // Needs the app already registered, since the link comes from the app's own account API;
        // blocking first() waits for the server's answer.
        user.connect(TrackerApp.getAppComponent().getApi().accountApi().getConnectionLink().toBlocking().first());
        return user;
    }

    public static android.app.Fragment mainFragment(LauncherActivity activity) {
        android.app.Fragment fragment = activity.getFragmentManager()
                .findFragmentById(com.valdavex.locationshare.R.id.main_frame);
        // Returns null for any other fragment or none, so callers can poll it inside waitFor.
        return fragment instanceof com.valdavex.glt.tracker.fragments.MainFragment ? fragment : null;
    }

    public static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * Seconds since 2014-01-01 UTC, the time unit of LocationFix.
     */
    public static long fixTime(long epochMillis) {
        // Integer division truncates to whole seconds; for example, 1999 ms past the offset gives
        // 1, not 2.
        return (epochMillis - 1388534400000L) / 1000L;
    }

    /**
     * Another user's device: registers and calls the server over HTTP as the app does.
     */
    public final class RemoteUser {
        /**
         * Also serves as this device's uid, so the server queues this user's pushes under it.
         */
        public final String pushToken = UUID.randomUUID().toString();
        public String key;
        private String secret;
        /**
         * Null until register() authenticates; call() adds the bearer header only once it is set.
         */
        private String token;

        public RemoteUser register(String name) {
            // Asks the server to send a verification push to pushToken. Registration,
            // authentication and setting the name must run in this order, since each step uses
            // what the previous one returned.
            call("GET", "register?deviceType=2&pushToken=" + pushToken, null);
            // Relies on the verification push being the first one queued for this token; with none
            // queued, get(0) throws.
            String verification = pushes().get(0).get("verification_token");
            JsonObject request = new JsonObject();
            request.addProperty("uid", pushToken);
            request.addProperty("reg_token", verification);
            request.addProperty("type", 2);
            request.addProperty("push_token", pushToken);
            secret = UUID.randomUUID().toString();
            request.addProperty("secret", secret);
            // The secret chosen here is kept for authenticate, which exchanges key and secret for
            // the session token.
            key = GSON.fromJson(call("POST", "register", request.toString()), JsonObject.class).get("user_key").getAsString();
            JsonObject auth = new JsonObject();
            auth.addProperty("key", key);
            auth.addProperty("secret", secret);
            token = GSON.fromJson(call("POST", "authenticate", auth.toString()), String.class);
            // Runs after the token is set, so this call carries the Authorization header.
            call("PUT", "my/name", GSON.toJson(name));
            return this;
        }

        public List<Map<String, String>> pushes() {
            return server.takePushes(pushToken);
        }

        public String link() {
            return GSON.fromJson(call("GET", "my/link", null), String.class);
        }

        public JsonObject connect(String link) {
            // The link must contain token=; everything after it is the connect token, so
            // .../connect?token=abc gives abc.
            String linkToken = link.substring(link.indexOf("token=") + 6);
            return GSON.fromJson(call("POST", "my/contacts/tokenconnect", GSON.toJson(linkToken)), JsonObject.class);
        }

        public void reportLocation(double lat, double lng, double acc, long epochMillis) {
            call("PUT", "my/location", fix(lat, lng, acc, epochMillis));
        }

        public boolean reportRealtimeLocation(double lat, double lng, double acc, long epochMillis) {
            // Returns the server's keep_alive flag, which tells the device whether to go on
            // sending real-time fixes.
            return GSON.fromJson(call("POST", "my/realtime/location", fix(lat, lng, acc, epochMillis)), JsonObject.class)
                    .get("keep_alive").getAsBoolean();
        }

        public void track(String contactKey) {
            call("POST", "my/realtime/track", GSON.toJson(contactKey));
        }

        public void acknowledge(String requesterKey) {
            call("POST", "my/realtime/acknowledge", GSON.toJson(requesterKey));
        }

        public void disconnect(String contactKey) {
            call("DELETE", "my/contacts/" + contactKey, null);
        }

        public String contacts() {
            return call("GET", "my/contacts", null);
        }

        private String fix(double lat, double lng, double acc, long epochMillis) {
            JsonObject fix = new JsonObject();
            // time is in fixTime's seconds, not milliseconds, matching what the app sends.
            fix.addProperty("time", fixTime(epochMillis));
            fix.addProperty("acc", acc);
            fix.addProperty("lat", lat);
            fix.addProperty("lng", lng);
            return fix.toString();
        }

        private String call(String method, String path, String json) {
            // A null json sends no body, as used for GET and DELETE; the callers of POST and PUT
            // always pass JSON.
            Request.Builder builder = new Request.Builder().url(BASE + path)
                    .method(method, json == null ? null : RequestBody.create(JSON, json));
            if (token != null) {
                builder.header("Authorization", "Bearer " + token);
            }
            // try-with-resources closes the response after the body is read. Any non-2xx status
            // fails the test with the method and path, and an IOException, such as from a stopped
            // server, becomes an AssertionError.
            try (Response response = HTTP.newCall(builder.build()).execute()) {
                assertTrue(method + " " + path + " gave " + response.code(), response.isSuccessful());
                return response.body().string();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }
}
