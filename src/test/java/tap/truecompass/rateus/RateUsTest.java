package tap.truecompass.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tap.lib.rateus.callback.RateCallback;
import tap.lib.rateus.dialog.RateUsDialog;
import tap.truecompass.R;
import tap.truecompass.data.AppUsageStore;
import tap.truecompass.data.PrefsStorage;
import tap.truecompass.presentation.MainActivity;
import tap.truecompass.start.Device;

/**
 * Covers when the rating prompt appears, what each rating leads to, and that the dialog's
 * animations stop with its activity.
 */
@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    private Device device;
    private AppUsageStore usage;

    @Before
    public void setUp() {
        device = new Device();
        usage = new AppUsageStore(new PrefsStorage(device.app));
        // RateUsPreferences is a static singleton: start every test with the dialog enabled
        RateUsDialog.setShouldShowDialog(device.app, true);
    }

    @After
    public void tearDown() {
        // Reset again here, so a test that turned the dialog off does not leave it off for the
        // next one.
        RateUsDialog.setShouldShowDialog(device.app, true);
    }

    private boolean rateDialogShown() {
        // Both must hold: the fragment is added under its tag, and a dialog window is showing.
        return ((FragmentActivity) device.activity()).getSupportFragmentManager()
                .findFragmentByTag("rate_us_dialog") != null && device.topDialog() != null;
    }

    @Test
    public void locationOffStartsResolutionWhoseResultConsidersThePrompt() {
        device.open(MainActivity.class);
        // Location is turned off before permission is granted, so the grant leads to the
        // resolution request.
        device.gps(false);
        // Set to 2, so this open is bumped to 3, a third open.
        usage.setOpenCount(2);
        device.answerPermission(true);
        device.waitMs(200);

        Intent resolution = device.outsideIntents.get(device.outsideIntents.size() - 1);
        assertEquals("resolution for result 873", resolution.getAction());
        assertEquals(873, shadowOf(device.activity()).getLastIntentSenderRequest().requestCode);
        // While the resolution is pending, the prompt waits for its result.
        assertFalse(rateDialogShown());

        device.back(); // back from the location settings screen: RESULT_CANCELED for 873
        // The count was bumped only once, from 2 to 3.
        assertEquals(3, usage.getOpenCount());
        assertTrue(rateDialogShown());
    }

    // A fix opens the dialog; a high rating offers the store, market first, then the web
    @Test
    public void fixShowsStarsAndHighRatingOpensStore() {
        device.open(MainActivity.class);
        usage.setOpenCount(2);
        device.answerPermission(true);
        device.tap("btn_data");
        device.location(51.123456, -0.123456, null, 5f);
        device.waitMs(400); // the stars appear once the dialog is visible
        assertEquals(3, usage.getOpenCount());
        assertTrue(rateDialogShown());
        device.find("btn_rate0_passive");

        // btn_rate1 reports a rating of 2, as the feedback test shows, so btn_rate4 is five stars.
        device.tap("btn_rate4_passive");
        device.tap("btn_rate_google_play");
        Intent market = device.outsideIntents.get(device.outsideIntents.size() - 1);
        assertEquals(Uri.parse("market://details?id=tap.truecompass"), market.getData());
        // Going to the store turns the dialog off for good.
        assertFalse(RateUsDialog.shouldShowDialog(device.app));

        // no app resolves market:, a browser resolves the web page
        shadowOf(device.app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=tap.truecompass"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page resolves, so the second tap must fall back to it.
        shadowOf(device.app.getPackageManager()).addResolveInfoForIntent(web, browser);
        device.tap("btn_rate_google_play");
        assertEquals(web.getData(), device.outsideIntents.get(device.outsideIntents.size() - 1).getData());
    }

    // A low rating asks for feedback; its send starts an e-mail with the diagnostics
    @Test
    public void lowRatingFeedbackSendsMailAndDialogIsNotShownAgain() {
        device.open(MainActivity.class);
        usage.setOpenCount(2);
        device.answerPermission(true);
        device.location(51.123456, -0.123456, null, 5f);
        device.waitMs(400);
        device.tap("btn_rate1_passive");
        device.waitMs(300);
        device.type("field_feedback", "Needle jumps");
        device.tap("btn_send_feedback");
        device.waitMs(3000); // thanks (760 ms), then the dismissal (1500 ms delay + 400 ms)

        // The delays add up to 760 + 1500 + 400 = 2660 ms, so the dialog is gone by 3000 ms.
        assertFalse(rateDialogShown());
        Intent chooser = device.outsideIntents.get(device.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent comes wrapped in the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The feedback text comes first, then a blank line, then the diagnostics. Passing the text
        // as the message shows it if the check fails.
        assertTrue(text, text.startsWith("Needle jumps\n\nRated: 2\nAndroid SDK: 35"));
        assertFalse(RateUsDialog.shouldShowDialog(device.app));
    }

    // RateUsPrompt: every third open, one day apart, once per instance, fragment activities only
    @Test
    public void promptRules() {
        device.open(MainActivity.class);
        Activity activity = device.activity();

        usage.setOpenCount(1); // bumped to 2: not a third open, but the count is kept
        assertFalse(new RateUsPrompt(device.app, usage).maybeShow(activity, true));
        assertEquals(2, usage.getOpenCount());

        RateUsPrompt prompt = new RateUsPrompt(device.app, usage); // bumped to 3, never shown before
        // Read before the call, so the stored time must be at or after it.
        long before = System.currentTimeMillis();
        assertTrue(prompt.maybeShow(activity, true));
        device.idle();
        assertTrue(rateDialogShown());
        assertTrue(usage.getLastShown() >= before);
        assertFalse(prompt.maybeShow(activity, true)); // once per instance: no bump either
        assertEquals(3, usage.getOpenCount());

        usage.setOpenCount(5); // bumped to 6, but the last prompt was less than a day ago
        // The count still goes from 5 to 6, so the one-day rule is checked after the open is
        // counted.
        assertFalse(new RateUsPrompt(device.app, usage).maybeShow(activity, true));

        // With -1 the one-day wait no longer applies, and 6 is a third open, so only the activity
        // type can refuse the next call.
        usage.setLastShown(-1);
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(new RateUsPrompt(device.app, usage).maybeShow(plain, true));
        // The count stays at 6, so a plain activity is refused before the open is counted.
        assertEquals(6, usage.getOpenCount());
    }

    /** Shows the dialog over a main screen of its own, which the test pauses and destroys; events go to the list. */
    private ActivityController<MainActivity> showDialog(List<String> events) {
        // setup() runs create, start and resume, so the dialog gets a resumed host.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        new RateUsDialog().setListener(new RateCallback() {
            @Override public void onCancel() { events.add("cancel"); }
            @Override public void onRate(int rate) { events.add("rate " + rate); }
            @Override public void onFeedback(String feedback) { events.add("feedback " + feedback); }
            @Override public void onComplete() { events.add("complete"); }
        }).showDialog(device.app, main.get().getSupportFragmentManager(), Device.PACKAGE);
        device.waitMs(1000); // the intro shows the stars
        return main;
    }

    // Leaving the app for a moment while typing feedback keeps the dialog and the text
    @Test
    public void feedbackSurvivesLeavingTheApp() {
        List<String> events = new ArrayList<>();
        ActivityController<MainActivity> main = showDialog(events);
        device.tap("btn_rate1_passive");
        device.type("field_feedback", "Needle jumps");
        // Stopping and restarting without destroying the activity is the same path as leaving the
        // app and coming back.
        main.pause().stop();
        main.restart().resume();
        device.waitMs(1500); // a dismissal on return would have hidden the form by then
        assertEquals("Needle jumps", ((EditText) device.find("field_feedback")).getText().toString());

        device.tap("btn_send_feedback");
        device.waitMs(3000);
        assertNull(device.topDialog());
        // The list is exact: neither cancel nor complete is reported in this flow.
        assertEquals(Arrays.asList("rate 1", "feedback Needle jumps"), events);
    }

    // The cursor's blink and the idle pulse end with the dialog's view, when its activity goes
    @Test
    public void blinkAndPulseEndWhenTheActivityIsDestroyed() {
        ActivityController<MainActivity> main = showDialog(new ArrayList<>());
        device.tap("btn_rate1_passive");
        device.waitMs(2000); // the rating shown, the cursor blinks every 500 ms
        View cursor = device.topDialog().findViewById(R.id.field_feedback_cursor);
        main.pause().stop().destroy();
        // The cursor state at destruction must stay unchanged from here on.
        int visibility = cursor.getVisibility();
        // Four waits of 300 ms make 1200 ms, more than two 500 ms blinks.
        for (int i = 0; i < 4; i++) {
            device.waitMs(300);
            assertEquals(visibility, cursor.getVisibility());
        }

        ShadowChoreographer.setPaused(true); // frames wait for the clock, so the pulse does not run through at once
        main = showDialog(new ArrayList<>());
        View star = device.find("btn_rate4_passive");
        // Waits at most 100 × 50 ms = 5 s for the pulse to start.
        for (int i = 0; i < 100 && star.getScaleX() == 1f; i++) {
            device.waitMs(50); // after the intro the last star pulses
        }
        assertTrue(star.getScaleX() > 1f);
        main.pause().stop().destroy();
        device.waitMs(500);
        // Once the pulse stops, the scale is back at exactly 1.
        assertEquals(1f, star.getScaleX(), 0f);
    }
}
