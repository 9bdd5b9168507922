/*
 * Drives MilesToKilometers under Robolectric through its keypad, menu, dialogs, back button and
 * startup alerts. It checks the views, the started intents, the notifications and the default
 * SharedPreferences flags named in Constants. Every test builds its activity through launch(),
 * which also runs the main-looper tasks posted during startup. setUp stores WelcomeMsg as false,
 * which the welcome test shows keeps the welcome dialog closed. Several tests launch more than
 * once, because the stored flags carry the outcome of one launch into the next.
 */
package com.galdevex.milestokilometers.activities.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galdevex.milestokilometers.R;
import com.galdevex.milestokilometers.activities.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MilesToKilometersTest {
    /**
     * This is the same default preferences file that TinyDB opens, so tests can seed flags before
     * a launch and read back what the activity wrote.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the activity built next already sees the value.
        preferences.edit().putBoolean(Constants.WelcomeMsg, false).commit();
    }

    private MilesToKilometers launch() {
        MilesToKilometers activity = Robolectric.buildActivity(MilesToKilometers.class).setup().get();
        // setup() takes the activity through create, start, resume and visible; idling then
        // delivers posted work such as the stubs' failed ad loads and any startup dialog.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The buttons are clicked in the order given; tests first put focus on the field that the
     * keypad should edit.
     */
    private static void press(MilesToKilometers activity, int... buttons) {
        for (int button : buttons) {
            activity.findViewById(button).performClick();
        }
    }

    private static String text(MilesToKilometers activity, int field) {
        return ((EditText) activity.findViewById(field)).getText().toString();
    }

    private static Intent chosen(MilesToKilometers activity) {
        // getNextStartedActivity removes the oldest recorded intent, so each call uses up one; a
        // chooser carries the real intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static Uri viewed(MilesToKilometers activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    private static Dialog shownDialog() {
        // Asserting isShowing makes a test fail here rather than act on a dialog that was already
        // dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /**
     * Setting the bar on the showing dialog is enough for the app to act on the rating, as the
     * rate-us tests show without pressing any button.
     */
    private static void rate(float stars) {
        ((RatingBar) shownDialog().findViewById(R.id.rating_bar)).setRating(stars);
    }

    @Test
    public void startOpensTheConverterWithActionBarAndKeypad() {
        MilesToKilometers activity = launch();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.btnZero).isShown());
        // This is checked after idling, when the stub banner's posted load failure has been
        // delivered.
        assertEquals(View.GONE, activity.findViewById(R.id.applovin_banner).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void keypadConvertsMilesToKilometers() {
        MilesToKilometers activity = launch();
        activity.findViewById(R.id.etFirst).requestFocus();
        press(activity, R.id.btnThree, R.id.btnPoint, R.id.btnFive);
        assertEquals("3.5", text(activity, R.id.etFirst));
        // 3.5 × 1.609344 = 5.632704.
        assertEquals("5.632704", text(activity, R.id.etSecond));
    }

    @Test
    public void keypadConvertsKilometersToMiles() {
        MilesToKilometers activity = launch();
        activity.findViewById(R.id.etSecond).requestFocus();
        press(activity, R.id.btnOne, R.id.btnZero);
        // 10 × 0.621371 = 6.21371, shown without a trailing zero.
        assertEquals("6.21371", text(activity, R.id.etFirst));
    }

    @Test
    public void deleteEditsAtTheCursorAndResetEmptiesBothFields() {
        MilesToKilometers activity = launch();
        EditText miles = activity.findViewById(R.id.etFirst);
        miles.requestFocus();
        // "12" with its last digit deleted leaves "1", and 1 × 1.609344 = 1.609344.
        press(activity, R.id.btnOne, R.id.btnTwo, R.id.btnDel);
        assertEquals("1", text(activity, R.id.etFirst));
        assertEquals("1.609344", text(activity, R.id.etSecond));
        // With the cursor at 0, delete has nothing before it, so "1" stays; the 2 is then inserted
        // at the cursor, giving "21", and 21 × 1.609344 = 33.796224.
        miles.setSelection(0);
        press(activity, R.id.btnDel, R.id.btnTwo);
        assertEquals("21", text(activity, R.id.etFirst));
        assertEquals("33.796224", text(activity, R.id.etSecond));
        // From position 2, two deletes empty the miles field, and an empty field leaves the other
        // one empty too.
        miles.setSelection(2);
        press(activity, R.id.btnDel, R.id.btnDel);
        assertEquals("", text(activity, R.id.etSecond));
        press(activity, R.id.btnFive, R.id.btnReset);
        assertEquals("", text(activity, R.id.etFirst));
        assertEquals("", text(activity, R.id.etSecond));
    }

    @Test
    public void badNumberSetsTheErrorAndEmptiesTheOtherField() {
        MilesToKilometers activity = launch();
        EditText miles = activity.findViewById(R.id.etFirst);
        EditText kilometers = activity.findViewById(R.id.etSecond);
        miles.requestFocus();
        // "1.." does not parse, so the error is set and kilometres are cleared; deleting back to
        // "1." removes the error, so "1." parses.
        press(activity, R.id.btnOne, R.id.btnPoint, R.id.btnPoint);
        assertEquals(activity.getString(R.string.badformat), miles.getError().toString());
        assertEquals("", text(activity, R.id.etSecond));
        press(activity, R.id.btnDel);
        assertNull(miles.getError());
        kilometers.requestFocus();
        // A lone "." in the kilometres field fails the same way and clears miles.
        press(activity, R.id.btnPoint);
        assertEquals(activity.getString(R.string.badformat), kilometers.getError().toString());
        assertEquals("", text(activity, R.id.etFirst));
    }

    @Test
    public void menuFeedbackSendsAnEmail() {
        MilesToKilometers activity = launch();
        shadowOf(activity).clickMenuItem(R.id.feedback);
        Intent email = chosen(activity);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("Miles to Kilometers FeedBack", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void menuFormulaOpensTheFormulaScreen() {
        MilesToKilometers activity = launch();
        shadowOf(activity).clickMenuItem(R.id.formula);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Formula.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the intent, so a Formula is built from it here; the first child
        // of the content frame must show both factors, 1.609344 and 0.621371.
        Formula formula = Robolectric.buildActivity(Formula.class, intent).setup().get();
        String shown = ((TextView) ((ViewGroup) formula.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown.contains("1.609344") && shown.contains("0.621371"));
    }

    @Test
    public void menuRateUsRatesAndALowRatingStopsThePrompt() {
        MilesToKilometers activity = launch();
        shadowOf(activity).clickMenuItem(R.id.rateUs);
        // Five stars open the store page, dismiss the dialog and set NewCheck, while
        // doNotShowRatingsAlert stays false.
        rate(5);
        assertEquals("market://details?id=com.galdevex.milestokilometers", viewed(activity).toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(preferences.getBoolean(Constants.NewCheck, false));
        assertFalse(preferences.getBoolean(Constants.doNotShowRatingsAlert, false));

        shadowOf(activity).clickMenuItem(R.id.rateUs);
        // Two stars start nothing and set doNotShowRatingsAlert.
        rate(2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(preferences.getBoolean(Constants.doNotShowRatingsAlert, false));
        Dialog last = ShadowDialog.getLatestDialog();
        shadowOf(activity).clickMenuItem(R.id.rateUs);
        // After a low rating, the menu item opens no new dialog, so the latest one is still the
        // dismissed one.
        assertSame(last, ShadowDialog.getLatestDialog());
        assertFalse(last.isShowing());
    }

    @Test
    public void storeLinksWithNoStoreAppDoNotCrash() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, as on a device with no store app; the test passes only if rating
        // and more-apps survive that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MilesToKilometers activity = launch();
        shadowOf(activity).clickMenuItem(R.id.rateUs);
        rate(5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(preferences.getBoolean(Constants.NewCheck, false));
        press(activity, R.id.btnMoreApps);
    }

    @Test
    public void menuShareSendsTheStoreLink() {
        MilesToKilometers activity = launch();
        shadowOf(activity).clickMenuItem(R.id.shareApp);
        Intent share = chosen(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.galdevex.milestokilometers"));
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        MilesToKilometers activity = launch();
        press(activity, R.id.btnMoreApps);
        // More-apps opens the developer page rather than this app's details page.
        assertTrue(viewed(activity).toString().contains("store/apps/developer"));
    }

    @Test
    public void welcomeShowsOnTheFirstLaunchOnlyAndWaitsForTheAd() {
        // Clearing removes the WelcomeMsg value from setUp, as on a fresh install.
        preferences.edit().clear().commit();
        launch();
        Dialog welcome = shownDialog();
        assertTrue(shadowOf(welcome).isCancelable());
        // This runs after the stub native loader's posted failure: the wait text is gone and the
        // welcome image is showing.
        assertEquals(View.GONE, welcome.findViewById(R.id.tvWait).getVisibility());
        assertTrue(welcome.findViewById(R.id.ivWelcome).isShown());
        welcome.findViewById(R.id.ivStartBtn).performClick();
        assertFalse(welcome.isShowing());

        launch();
        // A second launch with the same preferences opens no new dialog, so the first launch
        // stored that the welcome was seen.
        assertSame(welcome, ShadowDialog.getLatestDialog());
    }

    @Test
    public void startupAlertsShowOnePerLaunchInOrderAndClearTheirFlag() {
        // All four alert flags are seeded; NewVersionUrl holds a package id that rate-now puts
        // into a market URI.
        preferences.edit().putBoolean(Constants.NewAppAlertMessage, true).putBoolean(Constants.NewVersoinForThisApp, true)
                .putBoolean(Constants.FeedBack, true).putBoolean(Constants.RatingAlert, true)
                .putString(Constants.NewAppMessage, "Try our new app").putString(Constants.NewVersionUrl, "com.example.app").commit();
        MilesToKilometers activity = launch();
        // The first launch shows only the new-app alert and clears its flag, leaving the
        // new-version flag for the next launch.
        Dialog alert = shownDialog();
        assertEquals("Try our new app", ((TextView) alert.findViewById(R.id.tvAppMsg)).getText().toString());
        assertFalse(preferences.getBoolean(Constants.NewAppAlertMessage, true));
        assertTrue(preferences.getBoolean(Constants.NewVersoinForThisApp, false));
        alert.findViewById(R.id.tvRateNow).performClick();
        assertEquals("market://details?id=com.example.app", viewed(activity).toString());

        // Each later launch shows the next alert in turn: new version (tvMsg), then feedback,
        // whose button sends an email through a chooser, then the rating dialog; each clears its
        // own flag as it shows.
        launch();
        assertNotNull(shownDialog().findViewById(R.id.tvMsg));
        assertFalse(preferences.getBoolean(Constants.NewVersoinForThisApp, true));
        activity = launch();
        shownDialog().findViewById(R.id.tvRateNow).performClick();
        assertEquals(Intent.ACTION_SENDTO, chosen(activity).getAction());
        assertFalse(preferences.getBoolean(Constants.FeedBack, true));
        launch();
        assertNotNull(shownDialog().findViewById(R.id.rating_bar));
        assertFalse(preferences.getBoolean(Constants.RatingAlert, true));
    }

    @Test
    public void ratingAlertWaitsAfterTheUserHasRated() {
        // While NewCheck is set, the rating alert does not show and its flag stays set for a later
        // launch.
        preferences.edit().putBoolean(Constants.RatingAlert, true).putBoolean(Constants.NewCheck, true).commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(preferences.getBoolean(Constants.RatingAlert, false));
    }

    @Test
    public void backPostsTheReminderThenAsksForARatingThenPostsAgain() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        MilesToKilometers activity = launch();
        // The first back press finishes the activity and posts notification 0, whose tap intent
        // reopens MilesToKilometers.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Notification notification = shadowOf(manager).getNotification(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MilesToKilometers.class.getName(), tap.getComponent().getClassName());

        // Cancelling clears notification 0, so the null check below sees only what the second back
        // press posts.
        manager.cancelAll();
        activity = launch();
        // On the second launch, back shows the rating dialog instead of finishing and posts
        // nothing; this rests on state that outlives each activity instance.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(shownDialog().findViewById(R.id.rating_bar));
        assertNull(shadowOf(manager).getNotification(0));

        activity = launch();
        // The third back press finishes again and posts the reminder once more.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(manager).getNotification(0));
    }
}
