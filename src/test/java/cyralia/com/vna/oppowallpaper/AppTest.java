/*
 * Robolectric tests drive the app through its screens: the launcher splash, then MainActivity's
 * pager, side menu, rate dialog, donate flow and permission request. The billing client and the
 * interstitial on the test classpath answer by posting to the main looper, so each step needs idle
 * to let them run. Helpers start MainActivity, step the clock in 20 ms frames, find views in the
 * custom action bar and the side menu, and read pixel colours and fonts. The billing client's
 * static sPaid flag is set by reflection, and tearDown clears it so that one test's setting cannot
 * reach the next.
 */
package cyralia.com.vna.oppowallpaper;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.view.animation.Animation;
import android.widget.*;

import com.android.billingclient.api.BillingClient;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.ArrayList;

import cyralia.com.vna.common.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The market URI that both the Rate item and the dialog's OK button are expected to open.
     */
    private static final String STORE = "market://details?id=cyralia.com.vna.oppowallpaper";

    /**
     * Used to grant permissions and to make unresolvable intents throw.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // The donate icon pulses for ever, so frames come only as idle() moves the clock.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() throws Exception {
        // sPaid is static, so it would otherwise outlive the test that set it.
        setPaid(false);
    }

    @Test
    public void splashShowsNamesInTheirFontsThenStartsMainAndAnAd() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cyralia.com.vna.oppowallpaper");
        // The launcher activity is found through the launch intent, so the test follows whatever
        // the manifest names.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        assertNotEquals(0, splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals("fonts/BaseFutara.ttf", fontOf(splash.findViewById(R.id.txt_pre_app)));
        assertEquals("fonts/Roboto.ttf", fontOf(splash.findViewById(R.id.txt_pre_dev)));
        assertFalse(splash.isFinishing());
        // Real time passes here; idle(0) then runs whatever the main looper was given meanwhile.
        Thread.sleep(3500);
        idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The interstitial's show puts up this toast, so the toast proves an ad was shown.
        assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePermissionsAskedWhenEitherIsMissing() {
        ShadowActivity.PermissionsRequest request = shadowOf(startMain().get()).getLastRequestedPermission();
        assertEquals(2021, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // With only read granted, write is still missing, so a new MainActivity asks again with
        // the same code.
        app.grantPermissions(READ_EXTERNAL_STORAGE);
        assertEquals(2021, shadowOf(startMain().get()).getLastRequestedPermission().requestCode);
        app.grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Once both permissions are held, no request is made at all.
        assertNull(shadowOf(startMain().get()).getLastRequestedPermission());
    }

    @Test
    public void mainScreenShowsThreeTitledPagesEachWithItsOwnWallpaper() {
        MainActivity main = startMain().get();
        ViewPager pager = main.findViewById(R.id.viewpager_main);
        ViewGroup strip = main.findViewById(R.id.tab_main_layout);
        String[] titles = {"Popular", "Newest", "Random"};
        // Expected ARGB pixel at (48, 8) of each page's wallpaper, in page order.
        int[] colours = {0xFF3949AB, 0xFF00897B, 0xFF8E24AA};
        for (int page = 0; page < 3; page++) {
            // Passing false switches pages without scrolling, so a few frames are enough to
            // settle.
            pager.setCurrentItem(page, false);
            idle(100);
            // The strip's middle title is the current page's.
            assertEquals(titles[page], textOf(strip.getChildAt(1)));
            // FragmentPagerAdapter tags each fragment as "android:switcher:" plus the pager id and
            // position, which finds the page just shown.
            assertEquals(colours[page], pixelOf((ImageView) main.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager_main + ":" + page).getView()));
        }
    }

    @Test
    public void menuIconOpensMenuAndHomeClosesIt() {
        MainActivity main = startMain().get();
        ImageView icon = barView(main, R.id.img_bar_menu);
        icon.performClick();
        // Opening the menu swaps the icon image, so a pixel colour tells open from closed.
        assertEquals(0xFFEF6C00, pixelOf(icon));
        clickMenuItem(main, "Home");
        assertEquals(0xFF1565C0, pixelOf(icon));
    }

    @Test
    public void rateOpensStoreOrWebPageWithoutStore() {
        MainActivity main = startMain().get();
        clickMenuItem(main, "Rate");
        assertEquals(STORE, startedUri(main));

        String web = "http://play.google.com/store/apps/details?id=cyralia.com.vna.oppowallpaper";
        // Registering a browser for the web URL lets that intent resolve once activity checks are
        // on.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checks on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the market URI fails and the web URL is started instead.
        app.checkActivities(true); // the store app is missing
        clickMenuItem(main, "Rate");
        assertEquals(web, startedUri(main));
    }

    @Test
    public void moreOpensDeveloperPage() {
        MainActivity main = startMain().get();
        clickMenuItem(main, "More");
        assertEquals("https://play.google.com/store/apps/developer?id=Sample Studio", startedUri(main));
    }

    @Test
    public void exitSendsTaskBack() {
        MainActivity main = startMain().get();
        clickMenuItem(main, "Exit");
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void donateIconPulsesUntilTappedAndEachDonateBuysItemZero() throws Exception {
        MainActivity main = startMain().get();
        ImageView donate = barView(main, R.id.img_bar_donate);
        // The icon alternates between two animations about once a second, so the first one returns
        // after two switches.
        Animation zoomIn = donate.getAnimation();
        idle(1000);
        assertNotSame(zoomIn, donate.getAnimation());
        idle(1000);
        assertSame(zoomIn, donate.getAnimation());

        // sPaid is still false here, so the flow ends with USER_CANCELED and Payment reports it to
        // onFail.
        donate.performClick();
        idle(2000);
        assertNull(donate.getAnimation());
        assertEquals("Donate Fail", ShadowToast.getTextOfLatestToast());

        setPaid(true);
        clickMenuItem(main, "Donate");
        // The purchase result is posted, so its toast appears only after a frame.
        idle(0);
        assertEquals("Donate Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeRequeriesPurchasesWhileConnectedAndDestroyReleases() throws Exception {
        // The paid purchase stays in the client, so the query that onResume makes finds one and
        // reports success.
        setPaid(true);
        ActivityController<MainActivity> controller = startMain();
        clickMenuItem(controller.get(), "Donate");
        idle(0);
        // Cleared so that only a toast raised by the resume can satisfy the check.
        ShadowToast.reset();
        controller.pause().resume();
        assertEquals("Donate Success", ShadowToast.getTextOfLatestToast());

        // Once disconnected, a query would toast "Donate Fail": onResume must not make one.
        ShadowToast.reset();
        controller.get().getBillingManager().destroy();
        controller.pause().resume();
        assertEquals(0, ShadowToast.shownToastCount());

        controller = startMain();
        BillingManager manager = controller.get().getBillingManager();
        // Destroying the activity must release the manager, leaving its code at something other
        // than OK.
        controller.pause().stop().destroy();
        assertNotEquals(BillingClient.BillingResponse.OK, manager.getBillingClientResponseCode());
    }

    @Test
    public void openingMenuShowsLoadedInterstitialAndLoadsNext() {
        MainActivity main = startMain().get();
        // The first tap shows the loaded ad; idle then runs the posted close, whose reload also
        // completes, so the second tap shows a second ad.
        barView(main, R.id.img_bar_menu).performClick();
        idle(0);
        barView(main, R.id.img_bar_menu).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Interstitial ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsRateDialogWhoseButtonsCloseItAndSendTaskBack() {
        app.grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's window must use this animation style.
        assertEquals(R.style.my_dialog_anim, dialog.getWindow().getAttributes().windowAnimations);
        assertEquals("Rate us", textOf(dialog.findViewById(R.id.txt_rate_title)));
        assertTrue(textOf(dialog.findViewById(R.id.txt_rate_content)).startsWith("If you"));
        // Later closes the dialog and moves the task back without starting anything.
        dialog.findViewById(R.id.btn_rate_later).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // OK closes the dialog and opens the store.
        dialog.findViewById(R.id.btn_rate_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(STORE, startedUri(main));
    }

    private static ActivityController<MainActivity> startMain() {
        // setup runs create, start, resume and the first layout; idle(0) then lets posted billing
        // setup and ad loads complete.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        return controller;
    }

    // A frame at a time, so that the tasks queued behind each frame's layout run.
    private static void idle(int millis) {
        // The loop runs millis/20 + 1 times: idle(0) advances 20 ms once, and idle(100) runs six
        // steps, 120 ms in all.
        for (int ms = 0; ms <= millis; ms += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    private static String startedUri(Activity activity) {
        // Takes the oldest intent not yet taken, so two calls in one test see successive starts.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static ImageView barView(MainActivity main, int id) {
        // The bar icons live in the action bar's custom view, not in the activity layout.
        return main.getSupportActionBar().getCustomView().findViewById(id);
    }

    private static void clickMenuItem(MainActivity main, String title) {
        // The menu must be open before its items are searched.
        barView(main, R.id.img_bar_menu).performClick();
        ArrayList<View> found = new ArrayList<>();
        // Matching is by contained text and the first match is taken, so titles must be distinct
        // enough.
        main.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    private static String textOf(View text) {
        return ((TextView) text).getText().toString();
    }

    private static int pixelOf(ImageView image) {
        // Requires the image to be a BitmapDrawable at least 49 by 9 pixels.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(48, 8);
    }

    private static String fontOf(TextView text) {
        // For a typeface made from an asset, the shadow reports the asset path as the family name.
        return shadowOf(text.getTypeface()).getFontDescription().getFamilyName();
    }

    private static void setPaid(boolean paid) throws Exception {
        // Reflection is needed because sPaid is private, static and has no setter; being static,
        // it takes null as its target.
        Field field = BillingClient.class.getDeclaredField("sPaid");
        field.setAccessible(true);
        field.set(null, paid);
    }
}
