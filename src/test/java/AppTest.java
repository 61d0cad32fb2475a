import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrefen.eatsmart.R;
import com.jalrefen.eatsmart.activity.ActHome;
import com.jalrefen.eatsmart.activity.ActLoginSignup;
import com.jalrefen.eatsmart.fragment.FragHome;
import com.jalrefen.eatsmart.helpers.PreferenceConnector;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

// The jobs, each from the app's start against the stand-in server of stubs/.
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static StoreServer server;
    static ActivityController<Activity> controller;
    private ActHome home;

    // Runs the main looper, its clock in step with the real one, until the condition holds or 5 s pass.
    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    // Opens the launcher activity as Android would, and waits for the home menu.
    @SuppressWarnings("unchecked")
    static ActHome launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jalrefen.eatsmart");
        controller = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        ActHome home = (ActHome) controller.get();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragHome);
        return home;
    }

    // The text of the view if it is shown, else null.
    static String text(View view) {
        return view != null && view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    static String categories(ActHome home) {
        ViewGroup menu = home.findViewById(R.id.recycler_view_menu);
        String names = "";
        for (int i = 0; i < menu.getChildCount(); i++) {
            names += text(menu.getChildAt(i)) + "; ";
        }
        return names;
    }

    @Before
    public void start() throws Exception {
        server = new StoreServer();
        System.setProperty("eatsmart.server", server.url());
        home = launch();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String snackbar(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return text(content.getChildAt(content.getChildCount() - 1).findViewById(com.google.android.material.R.id.snackbar_text));
    }

    // Types the text, taps the button and returns the next snackbar's text.
    private static String submit(Activity activity, int field, String text, int button) throws Exception {
        ((TextView) activity.findViewById(field)).setText(text);
        String before = snackbar(activity);
        activity.findViewById(button).performClick();
        waitFor(() -> !Objects.equals(before, snackbar(activity)));
        return snackbar(activity);
    }

    // The number of rows of the list shown, and its first row.
    private String list() throws Exception {
        waitFor(() -> home.findViewById(R.id.listView) != null && ((ListView) home.findViewById(R.id.listView)).getCount() > 0);
        ListView list = home.findViewById(R.id.listView);
        return list.getCount() + " " + list.getItemAtPosition(0);
    }

    private ActLoginSignup openLoginPage() {
        shadowOf(home).clickMenuItem(R.string.login);
        return Robolectric.buildActivity(ActLoginSignup.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void homeListsCategoriesAndStoresSettings() {
        assertEquals("Menu", home.getSupportActionBar().getTitle());
        assertEquals("Frutta e verdura; Pasta e riso; ", categories(home));
        assertEquals("15", PreferenceConnector.readString(home, "KEY_MINIMUM_ORDER", null));
    }

    @Test
    public void deliveryLabelShowsTodaysFirstSlotOrHides() throws Exception {
        String today = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        JsonObject manager = server.data.getAsJsonArray("managerDetail").get(0).getAsJsonObject();
        manager.add("wholeWorkingDetail", new Gson().fromJson("[{day:" + today + ",time:'10:00-14:00/18:00-22:00'}]", JsonArray.class));
        assertEquals("Consegne dalle 10 alle 14", text(launch().findViewById(R.id.home_txtDeliveriesBetween)));
        manager.add("wholeWorkingDetail", new Gson().fromJson("[{day:Holiday,time:'10:00-14:00'}]", JsonArray.class));
        assertEquals(null, text(launch().findViewById(R.id.home_txtDeliveriesBetween)));
    }

    @Test
    public void categoriesOpenTheirProducts() throws Exception {
        ViewGroup menu = home.findViewById(R.id.recycler_view_menu);
        menu.getChildAt(0).performClick();
        assertEquals("1 Mele 1 kg - 2.40\u00a0€", list());
        assertEquals("Frutta e verdura", home.getSupportActionBar().getTitle());
        home.onBackPressed();
        menu.getChildAt(1).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("1 Tortellini - 3.10\u00a0€", list());
        home.onBackPressed();
        server.stop();
        menu.getChildAt(1).performClick();
        waitFor(() -> snackbar(home) != null);
        assertEquals("Errore, riprova", snackbar(home));
    }

    @Test
    public void repeatOrderRowShowsTheStoredUsersOrders() throws Exception {
        assertEquals(null, text(home.findViewById(R.id.txtRepeatYourOrder)));
        PreferenceConnector.writeString(home, "KEY_USER_ID", "7");
        home = launch();
        home.findViewById(R.id.linearRepeatOrderRoot).performClick();
        assertEquals("1 Ordine n. 1001 del 02/11/2026 - 34.50\u00a0€", list());
    }

    @Test
    public void loginStoresTheUserAndShowsTheRepeatRow() throws Exception {
        ActLoginSignup login = openLoginPage();
        ((TextView) login.findViewById(R.id.edtEmail)).setText("mario@example.com");
        assertEquals("Password errata", submit(login, R.id.edtPassword, "pasta", R.id.btnLogin));
        submit(login, R.id.edtPassword, "pasta123", R.id.btnLogin);
        assertTrue(login.isFinishing());
        controller.pause().resume();
        assertEquals("Ripeti il tuo ordine", text(home.findViewById(R.id.txtRepeatYourOrder)));
    }

    @Test
    public void forgotPasswordChecksTheEmailAndAsksTheServer() throws Exception {
        ActLoginSignup login = openLoginPage();
        login.findViewById(R.id.txtForgotPasswordLink).performClick();
        waitFor(() -> login.findViewById(R.id.btnResetPassword) != null);
        int email = R.id.edtEmailResetPassword, button = R.id.btnResetPassword;
        assertEquals("Inserisci la tua email", submit(login, email, " ", button));
        assertEquals("Inserisci un'email valida", submit(login, email, "mario@", button));
        assertEquals("Email non registrata", submit(login, email, "nobody@example.com", button));
        assertEquals("Email inviata, controlla la posta", submit(login, email, "mario@example.com", button));
        assertEquals("[mario@example.com]", server.resetMails.toString());
        PreferenceConnector.writeString(login, "KEY_USER_ID", "7");
        server.maintenance = true;
        submit(login, email, "mario@example.com", button);
        assertEquals("", PreferenceConnector.readString(login, "KEY_USER_ID", ""));
        assertEquals("App in manutenzione, riprova più tardi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shadowOf((ConnectivityManager) login.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("Nessuna connessione a Internet", submit(login, email, "mario@example.com", button));
    }

    @Test
    public void inviteSharesTheReferralCode() throws Exception {
        PreferenceConnector.writeString(home, "KEY_REFER_CODE", "MARIO7");
        shadowOf(home).clickMenuItem(R.string.invite_a_friend);
        waitFor(() -> text(home.findViewById(R.id.invite_txt_desc_1)) != null);
        assertTrue(text(home.findViewById(R.id.invite_txt_desc_1)).startsWith("Regala 7 € di sconto a un amico sul primo ordine e ricevi 4 €"));
        home.findViewById(R.id.invite_txt_share_code).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("codice sconto MARIO7 per effettuare il primo acquisto ed ottieni 7\u00a0€"));
    }

    // The start command (README), which `mvn test` alone doesn't run: it opens the app against the
    // stand-in server, prints the home menu and saves it as target/home.png.
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Start {

        @Test
        public void start() throws Exception {
            server = new StoreServer();
            System.setProperty("eatsmart.server", server.url());
            ActHome home = launch();
            System.out.println(home.getSupportActionBar().getTitle() + "\nDeliveries: " + text(home.findViewById(R.id.home_txtDeliveriesBetween))
                    + "\nCategories: " + categories(home));
            View screen = home.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/home.png"));
            System.out.println("Screen saved as target/home.png");
            server.stop();
        }
    }
}
