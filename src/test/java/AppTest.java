/*
 * Robolectric tests that drive the real activities against a StoreServer answering from
 * stubs/store.json on a free localhost port. launch creates the server once per test and points
 * the eatsmart.server property at it, so every ApiClient.getClient call reaches it. stop shuts the
 * server and clears the field, so the next test reads store.json again. waitFor is how each test
 * lets HTTP answers arrive and their main-thread callbacks run.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.google.gson.*;
import com.jalrefen.eatsmart.R;
import com.jalrefen.eatsmart.activity.*;
import com.jalrefen.eatsmart.helpers.PreferenceConnector;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

// The app's screens, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Kept across launches within one test, so data or status changed mid-test also affects later
     * launches.
     */
    static StoreServer server;
    static ActivityController<ActHome> controller;
    private ActHome home;

    // Opens the app on the stand-in server.
    static ActHome launch() throws Exception {
        if (server == null) {
            server = new StoreServer();
            System.setProperty("eatsmart.server", server.url());
        }
        controller = Robolectric.buildActivity(ActHome.class).setup();
        // Waits, without asserting, for "Pasta e riso" to appear.
        shows(controller.get(), "Pasta e riso");
        return controller.get();
    }

    // The texts shown, one a line.
    static String screen(View view) {
        // Depth-first walk: each TextView adds its text and a newline, and only shown children are
        // visited. For example, a "Menu" label beside a hidden row yields "Menu\n".
        String texts = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            texts += child.isShown() ? screen(child) : "";
        }
        return texts;
    }

    // Runs the app until the condition holds, 5 s at most.
    static boolean waitFor(BooleanSupplier condition) throws Exception {
        // Runs up to 500 rounds of 10 ms, about 5 s. The real sleep lets the server and HTTP
        // threads work, and idling the paused main looper runs the Retrofit callbacks posted to
        // it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return condition.getAsBoolean();
    }

    static boolean shows(Activity activity, String text) throws Exception {
        return waitFor(() -> screen(activity.getWindow().getDecorView()).contains(text));
    }

    /**
     * The text is set before the click, so the click handler reads the new value.
     */
    private static void submit(Activity activity, int field, String text, int button) {
        ((TextView) activity.findViewById(field)).setText(text);
        activity.findViewById(button).performClick();
    }

    @Before
    public void start() throws Exception {
        home = launch();
    }

    @After
    public void stop() {
        server.stop();
        server = null;
    }

    @Test
    public void homeShowsTodaysFirstDeliverySlotAndTheCategories() throws Exception {
        assertTrue(shows(home, "Consegne dalle 09 alle 13\nFrutta e verdura\nPasta e riso\nMenu\n"));
        assertEquals("15", PreferenceConnector.readString(home, "KEY_MINIMUM_ORDER", null));
        // The relaunch below uses the same server with only a "Holiday" entry, and expects the
        // delivery line gone and the categories kept.
        server.data.getAsJsonArray("managerDetail").get(0).getAsJsonObject()
                .add("wholeWorkingDetail", new Gson().fromJson("[{day:Holiday,time:'10:00-14:00'}]", JsonArray.class));
        assertEquals("Frutta e verdura\nPasta e riso\nMenu\n", screen(launch().getWindow().getDecorView()));
    }

    @Test
    public void categoriesOpenTheirProducts() throws Exception {
        ViewGroup menu = home.findViewById(R.id.recycler_view_menu);
        // A 500 status gives a null body, so ApiClient.callback shows the default error snackbar
        // that is checked next.
        server.status = 500;
        menu.getChildAt(1).performClick();
        assertTrue(shows(home, "Errore, riprova"));
        server.status = 200;
        menu.getChildAt(0).performClick();
        assertTrue(shows(home, "Mele 1 kg - 2.40\u00a0€\nFrutta e verdura\n"));
        home.onBackPressed();
        menu.getChildAt(1).performClick();
        // The dialog needs its list before clickOnItem can pick row 0.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(shows(home, "Tortellini - 3.10\u00a0€\nPasta e riso\n"));
    }

    @Test
    public void repeatOrderRowShowsTheStoredUsersOrders() throws Exception {
        PreferenceConnector.writeString(home, "KEY_USER_ID", "7");
        // Relaunches so the new activity starts with the stored user ID.
        home = launch();
        home.findViewById(R.id.linearRepeatOrderRoot).performClick();
        assertTrue(shows(home, "Ordine n. 1001 del 02/11/2026 - 34.50\u00a0€\nI miei ordini\n"));
    }

    @Test
    public void loginStoresTheUserAndShowsTheRepeatRow() throws Exception {
        shadowOf(home).clickMenuItem(R.string.login);
        // Builds the login activity from the Intent the menu started, since Robolectric only
        // records started activities.
        ActLoginSignup login = Robolectric.buildActivity(ActLoginSignup.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.edtEmail)).setText("mario@example.com");
        submit(login, R.id.edtPassword, "pasta123", R.id.btnLogin);
        // ActLoginSignup finishes only after a successful answer and the two preference writes.
        assertTrue(waitFor(login::isFinishing));
        assertEquals("MARIO7", PreferenceConnector.readString(login, "KEY_REFER_CODE", ""));
        // Pausing and resuming runs ActHome.onResume, which calls FragHome.setRepeatOrder again.
        controller.pause().resume();
        assertTrue(shows(home, "Ripeti il tuo ordine"));
    }

    @Test
    public void forgotPasswordChecksTheEmailAndAsksTheServer() throws Exception {
        ActivityController<ActLoginSignup> page = Robolectric.buildActivity(ActLoginSignup.class).setup();
        page.get().findViewById(R.id.txtForgotPasswordLink).performClick();
        shows(page.get(), "Invia il link");
        submit(page.get(), R.id.edtEmailResetPassword, "mario@example.com", R.id.btnResetPassword);
        // ActLoginSignup passes its saved state to super.onCreate, so the recreated activity keeps
        // the forgot-password fragment and its fields.
        ActLoginSignup login = page.recreate().get();
        // Treats an answer as handled once the latest dialog is no longer showing.
        BooleanSupplier answered = () -> !ShadowAlertDialog.getLatestDialog().isShowing();
        assertTrue(waitFor(answered));
        server.status = 500;
        submit(login, R.id.edtEmailResetPassword, "mario@example.com", R.id.btnResetPassword);
        assertTrue(waitFor(answered));
        server.status = 200;
        // Each pair is the email typed and the message expected: a blank, a malformed, an unknown
        // and a known address. The unknown one gets code 101 from StoreServer.
        for (String[] emailAndMessage : new String[][] {{" ", "Inserisci la tua email"}, {"mario@", "Email non valida"},
                {"nobody@example.com", "Email non registrata"}, {"mario@example.com", "Email inviata"}}) {
            submit(login, R.id.edtEmailResetPassword, emailAndMessage[0], R.id.btnResetPassword);
            assertTrue(shows(login, emailAndMessage[1]));
        }
        PreferenceConnector.writeString(login, "KEY_USER_ID", "7");
        // Every answer now carries systemUpdate "2"; the test expects the stored user ID to be
        // cleared and a maintenance dialog to appear.
        server.maintenance = true;
        submit(login, R.id.edtEmailResetPassword, "mario@example.com", R.id.btnResetPassword);
        assertTrue(waitFor(() -> PreferenceConnector.readString(login, "KEY_USER_ID", "").isEmpty()));
        assertEquals("App in manutenzione", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // With no active network, isConnectingToInternet returns false.
        shadowOf((ConnectivityManager) login.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(login, R.id.edtEmailResetPassword, "mario@example.com", R.id.btnResetPassword);
        assertTrue(shows(login, "Nessuna connessione"));
    }

    @Test
    public void inviteSharesTheReferralCode() throws Exception {
        // Stored first; the test then looks for this code in the text of the Intent started by the
        // share tap.
        PreferenceConnector.writeString(home, "KEY_REFER_CODE", "MARIO7");
        shadowOf(home).clickMenuItem(R.string.invite_a_friend);
        assertTrue(shows(home, "Regala 7 € di sconto a un amico e ricevi 4 € di credito.\n"));
        home.findViewById(R.id.invite_txt_share_code).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("sconto MARIO7 per effettuare il primo acquisto ed ottieni 7\u00a0€"));
    }

    // The start command (README); `mvn test` skips it.
    @RunWith(RobolectricTestRunner.class)
    public static class Start {

        @Test
        public void start() throws Exception {
            System.out.print(screen(launch().getWindow().getDecorView()));
            // The outer class's @After does not run for this nested class, so it stops the server
            // itself.
            server.stop();
        }
    }
}
