/*
 * Checks the game's phone-facing jobs on a Robolectric activity: dialogs, started intents, package
 * and network checks, and the rating and quit questions. Dialogs and intents are posted to the
 * main looper, so the helpers idle it before looking and after clicking. withoutStore makes the
 * store app missing so the web fallbacks can be seen. Each test gets a new activity and TestGame,
 * since JUnit builds a new instance per method.
 */
package com.welsanix.bubblemaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.welsanix.bubblemaster.game.GameMode;
import com.welsanix.bubblemaster.game.GameState;
import com.welsanix.bubblemaster.menu.MainMenuState;
import com.welsanix.bubblemaster.menu.PlayGameMenuState;
import com.welsanix.nebengine.nativeui.AndroidNativeUi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that talk to the phone, through AndroidNativeUi on a Robolectric activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {
    /**
     * setup runs the activity through its start-up lifecycle before the test uses it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TestGame game = new TestGame(new AndroidNativeUi(activity));

    /**
     * Adds count scores of 100 each to the given mode.
     */
    private void seedScores(GameMode mode, int count) {
        for (int i = 0; i < count; i++) {
            game.seedScore(mode, 100);
        }
    }

    private AlertDialog shownDialog() {
        // Idles first, because the dialog is shown from a posted runnable.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling afterwards runs what the button's listener posted.
        ShadowLooper.idleMainLooper();
    }

    private String lastEvent() {
        return game.events.get(game.events.size() - 1);
    }

    /** Only a browser can open pages: the store's app is missing. */
    private void withoutStore(String webPage) {
        // With checkActivities on, starting an intent that nothing resolves throws. Only the web
        // page gets a resolver, so store-scheme intents fail and the web address is opened
        // instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);
    }

    @Test
    public void contactOpensTwitterEmailAndTheStorePage() {
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        // Opens the contact menu and presses all three buttons; the checks then pull the started
        // intents back, store page first.
        game.press("Contact");
        game.slide();
        game.press("Twitter");
        game.press("Email");
        game.press("Rate game");
        ShadowLooper.idleMainLooper();

        // Started activities come newest first.
        assertEquals("market://details?id=com.example.bubblegame", shadowOf(activity).getNextStartedActivity().getDataString());
        // The email arrives wrapped in a chooser, so the subject sits on the intent inside it.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bubble Master Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://twitter.com/"));

        game.key(com.badlogic.gdx.Input.Keys.BACK);
        game.slide();
        assertTrue(game.top() instanceof MainMenuState);
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void moreGamesLogsAndOpensTheStoreSearchOrTheWebWithoutTheStore() {
        game.press("More Games");
        ShadowLooper.idleMainLooper();
        // The press is logged and opens the store's search for the publisher.
        assertEquals("menu_more_games", lastEvent());
        assertEquals("market://search?q=pub:Sample Studio", shadowOf(activity).getNextStartedActivity().getDataString());

        withoutStore("http://play.google.com/store/search?q=pub:Sample Studio");
        // Without the store, the same press opens the web search.
        game.press("More Games");
        ShadowLooper.idleMainLooper();
        assertEquals("http://play.google.com/store/search?q=pub:Sample Studio", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFinishedGameAsksForARatingAndSureOpensTheStore() {
        // Ten finished scores allow the rating question, which is asked when the next game ends.
        seedScores(GameMode.NORMAL, 10);
        game.play("Time attack");
        game.runOutOfTime();

        AlertDialog dialog = shownDialog();
        assertEquals("Hello!", shadowOf(dialog).getTitle());
        assertEquals("Sure!", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No / Already rated", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Ask me later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Sure logs a yes and opens the store page of the game's own package.
        assertEquals("rate_asked answer yes", lastEvent());
        assertEquals("market://details?id=com.samplestudio.masterbubble", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateAskerNeedsTenScoresAsksOnceASessionAndNotAfterAnAnswer() {
        // Nine scores are too few, so no dialog is shown.
        seedScores(GameMode.LIMITED, 9);
        game.app.getRateAsker().ask();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // The tenth score, in the other mode, is enough, so the count spans both modes.
        seedScores(GameMode.NORMAL, 1);
        game.app.getRateAsker().ask();
        click(shownDialog(), DialogInterface.BUTTON_NEUTRAL);
        // "Ask me later" leaves the question unanswered, yet a second ask in the same session
        // shows nothing.
        assertEquals("rate_asked answer later", lastEvent());
        assertFalse(game.app.getPreferencesManager().isRateAsked());
        game.app.getRateAsker().ask();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // A new session asks again, and the negative answer is logged as no.
        game.newSession(new AndroidNativeUi(activity));
        game.app.getRateAsker().ask();
        click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("rate_asked answer no", lastEvent());

        // After that answer, a further session asks nothing, and the total of shown dialogs stays
        // 2.
        game.newSession(new AndroidNativeUi(activity));
        game.app.getRateAsker().ask();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void nativeUiShowsDialogsStartsIntentsAndChecksPackagesAndNetwork() {
        AndroidNativeUi ui = new AndroidNativeUi(activity);
        boolean[] clicked = {false};
        // The alert box's single button is the neutral one, and it runs the listener.
        ui.showAlertBox("Title", "Message", "OK", () -> clicked[0] = true);
        AlertDialog alert = shownDialog();
        assertEquals("Title", shadowOf(alert).getTitle());
        assertEquals("Message", shadowOf(alert).getMessage());
        click(alert, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(clicked[0]);

        // A null neutral text hides that button, and a null listener still lets the negative
        // button close the dialog.
        ui.showQuestionBox("Question", "Message", "Yes", "No", null, null, null, null);
        AlertDialog question = shownDialog();
        assertEquals(View.GONE, question.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        click(question, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(question.isShowing());

        // Sharing starts a chooser whose inner intent carries the text.
        ui.share();
        ShadowLooper.idleMainLooper();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I'm playing"));

        withoutStore("http://play.google.com/store/apps/details?id=some.game");
        // Without the store, the app page opens on the web.
        ui.openGooglePlay("some.game");
        ShadowLooper.idleMainLooper();
        assertEquals("http://play.google.com/store/apps/details?id=some.game", shadowOf(activity).getNextStartedActivity().getDataString());

        // A package counts as installed only after the package manager has it.
        assertFalse(ui.isPackageInstalled("com.BDBCoolApps.other"));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.BDBCoolApps.other";
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertTrue(ui.isPackageInstalled("com.BDBCoolApps.other"));
        assertTrue(ui.isAnyOtherPackageInstaled("com.BDBCoolApps.masterbubble", "com.BDBCoolApps."));
        assertFalse(ui.isAnyOtherPackageInstaled("com.BDBCoolApps.other", "com.BDBCoolApps."));
        // The start logs first_run_new only where no other such package is installed.
        assertEquals(Collections.singletonList("first_run"), new TestGame(ui).events);

        assertTrue(ui.isOnline());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the UI reports offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(ui.isOnline());
    }

    @Test
    public void quitQuestionLeavesTheGameOnYesOnly() {
        seedScores(GameMode.NORMAL, 1);
        GameState state = game.play("Time attack");
        // The dialog answers run through posted runnables, so runPosted is needed before the
        // slide.
        state.askForQuit();
        AlertDialog dialog = shownDialog();
        assertEquals("Quit?", shadowOf(dialog).getTitle());
        // No keeps the game on top.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        game.runPosted();
        game.slide();
        assertTrue(game.top() instanceof GameState);

        state.askForQuit();
        // Yes leaves the game for the mode menu.
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        game.runPosted();
        game.slide();
        assertTrue(game.top() instanceof PlayGameMenuState);
    }
}
