/*
 * Drives MainActivity under Robolectric through its three service lists, menu, security dialogs
 * and rate dialog, checking toasts, dialog titles, started intents and the "Passwords" shared
 * preferences. The static helpers act on the latest dialog: fill types into one of its fields,
 * click presses a button and drains the main looper, and answer combines the two. setup and unlock
 * chain these into the full first-time configuration and the two-question unlock, which ends by
 * building the started PasswordInfo. configure writes the four security keys directly, so tests
 * can skip the setup dialog.
 */
package com.brametro.passwordsafebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new test instance per method, so each test gets a fresh activity; setup()
     * takes it through create, start and resume, so views and menu exist before any test step.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Opens the same preferences file the app uses, so tests can seed answers and read back stored
     * passwords.
     */
    private SharedPreferences prefs() {
        return activity.getSharedPreferences("Passwords", Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory values at once, so the next dialog already sees these answers.
     */
    private void configure() {
        prefs().edit().putString("Question", "Pet").putString("Answer", "Rex")
                .putString("Question2", "City").putString("Answer2", "Oslo").apply();
    }

    /**
     * Always the most recently shown dialog, so each helper acts on whatever dialog the previous
     * step opened.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the framework's alertTitle view; the title is how tests tell which dialog step is
     * showing.
     */
    private static String title() {
        return ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    private static void fill(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper runs work posted by the button handler, such as the next dialog or a
     * toast, before any assertion.
     */
    private static void click(int which) {
        dialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * One step of the unlock flow: type the answer into the given field, then confirm.
     */
    private static void answer(int id, String text) {
        fill(id, text);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Asserts the title before filling, so reaching the wrong dialog fails here rather than at a
     * later, less clear check.
     */
    private void setup(String question, String answer, String question2, String answer2) {
        shadowOf(activity).clickMenuItem(R.id.setup);
        assertEquals("Setup Safety", title());
        fill(R.id.question, question);
        fill(R.id.answer, answer);
        fill(R.id.question2, question2);
        fill(R.id.answer2, answer2);
        click(DialogInterface.BUTTON_POSITIVE);
    }

    private void tap(int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Passing a null view and the position as id mimics a row tap without needing a rendered
        // child view.
        list.performItemClick(null, position, position);
    }

    /**
     * Answers Rex, then Oslo, matching configure(), so callers must seed preferences first; the
     * started intent then builds PasswordInfo the way the system would.
     */
    private PasswordInfo unlock(int listId, int position) {
        tap(listId, position);
        answer(R.id.pass_question, "Rex");
        answer(R.id.pass_question2, "Oslo");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordInfo.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PasswordInfo.class, started).setup().get();
    }

    @Test
    public void startShowsThreeListsAndTheOverflowMenu() {
        ListView social = activity.findViewById(R.id.list_social);
        ListView shopping = activity.findViewById(R.id.list_shopping);
        ListView misc = activity.findViewById(R.id.list_misc);
        // Counts 7, 4 and 3 fix the size of each list; "Your Choice" is the last misc entry, at
        // index 2.
        assertEquals(7, social.getAdapter().getCount());
        assertEquals(4, shopping.getAdapter().getCount());
        assertEquals(3, misc.getAdapter().getCount());
        assertEquals("Facebook", social.getItemAtPosition(0));
        assertEquals("Your Choice", misc.getItemAtPosition(2));
        assertNotNull(misc.getLayoutAnimation());

        // The menu is read from the support toolbar, which has the id action_bar.
        Menu menu = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
        assertEquals("Setup", menu.findItem(R.id.setup).getTitle().toString());
        assertEquals("About", menu.findItem(R.id.about).getTitle().toString());
    }

    @Test
    public void firstSetupSavesFourAnswersAndRefusesAnEmptyField() {
        // An empty fourth answer is refused, and no key may be written.
        setup("Pet", "Rex", "City", "");
        assertEquals("Please Enter 2 Questions And Answers", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("Question"));

        setup("Pet", "Rex", "City", "Oslo");
        assertEquals("Setup Configured Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Rex", prefs().getString("Answer", null));
        assertEquals("Oslo", prefs().getString("Answer2", null));
        assertEquals("City", prefs().getString("Question2", null));
    }

    @Test
    public void changeSetupAsksBothAnswersFirst() {
        configure();
        shadowOf(activity).clickMenuItem(R.id.setup);
        // The hint shows the stored first question, so once setup exists the menu asks both
        // answers before it reopens.
        assertEquals("Question is:- Pet", ((EditText) dialog().findViewById(R.id.pass_question)).getHint().toString());
        answer(R.id.pass_question, "Rex");
        answer(R.id.pass_question2, "Oslo");
        assertEquals("Setup Safety", title());

        // A wrong first answer shows a toast and leaves the first question dialog up for a retry.
        shadowOf(activity).clickMenuItem(R.id.setup);
        answer(R.id.pass_question, "Max");
        assertEquals("Wrong Password. Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter The Answer For Your Question 1", title());
    }

    @Test
    public void serviceBeforeSetupShowsNoSetup() {
        // With no answers stored, tapping a service only shows a notice and starts nothing.
        tap(R.id.list_shopping, 0);
        assertEquals("No Setup For Safety", title());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unlockOpensPasswordInfoOnlyAfterBothRightAnswers() {
        configure();
        tap(R.id.list_misc, 0);
        answer(R.id.pass_question, "Rex");
        // A correct first answer followed by a wrong second one still blocks navigation.
        answer(R.id.pass_question2, "Paris");
        assertEquals("Wrong Password. Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PasswordInfo info = unlock(R.id.list_misc, 0);
        // Position 0 of the misc list opens with Github in the name field.
        assertEquals("Github", ((EditText) info.findViewById(R.id.service_name)).getText().toString());
    }

    @Test
    public void passwordInfoStoresThePasswordAndShowsItAgain() {
        configure();
        PasswordInfo info = unlock(R.id.list_social, 1);
        assertEquals("Twitter", ((EditText) info.findViewById(R.id.service_name)).getText().toString());
        ((EditText) info.findViewById(R.id.service_pass)).setText("s3cret");
        // Submitting stores the password under the service name as key and returns to
        // MainActivity.
        info.findViewById(R.id.submit).performClick();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("s3cret", prefs().getString("Twitter", null));
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        PasswordInfo again = unlock(R.id.list_social, 1);
        assertEquals("s3cret", ((EditText) again.findViewById(R.id.service_pass)).getText().toString());
        // A service that was never saved shows an empty password field.
        assertEquals("", ((EditText) unlock(R.id.list_social, 0).findViewById(R.id.service_pass)).getText().toString());

        MainActivity.name = null; // a restored process has lost the static, but not the intent
        // Rebuilding from the saved intent proves PasswordInfo still finds its service after the
        // static is cleared.
        PasswordInfo restored = Robolectric.buildActivity(PasswordInfo.class, again.getIntent()).setup().get();
        assertEquals("s3cret", ((EditText) restored.findViewById(R.id.service_pass)).getText().toString());
        ((EditText) restored.findViewById(R.id.service_name)).setText("My Twitter");
        ((EditText) restored.findViewById(R.id.service_pass)).setText("n3w");
        restored.findViewById(R.id.submit).performClick();
        // The key stays Twitter, so editing the name field to "My Twitter" does not change where
        // the password is stored.
        assertEquals("n3w", prefs().getString("Twitter", null));

        // The toolbar's home item must finish PasswordInfo.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aboutOpensFromTheMenu() {
        shadowOf(activity).clickMenuItem(R.id.about);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), started.getComponent().getClassName());
        About about = Robolectric.buildActivity(About.class, started).setup().get();
        // The first child of the content view must show exactly the about_text string.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void backOpensTheRateDialog() {
        activity.onBackPressed();
        assertEquals("Rate this app!", title());
        ((RatingBar) dialog().findViewById(R.id.ratingBar)).setRating(4);
        assertTrue(activity.isFinishing());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.brametro.passwordsafebox", market.getDataString());
    }

    @Test
    public void exitOrTheBackKeyOnTheRateDialogClosesTheApp() {
        activity.onBackPressed();
        // The negative button on the rate dialog exits.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        other.onBackPressed();
        // The back key on the dialog also finishes the activity, but unlike rating it starts no
        // activity.
        dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
