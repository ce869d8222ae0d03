/*
 * Plays the app under Robolectric from StartActivity into MainActivity and on to
 * NotificationActivity, clicking real views and reading back labels, card images and sounds. setUp
 * shortens the phone's timing and captures each AsyncTask runnable in timers instead of running
 * it. It also records every ShadowMediaPlayer created, so soundsPlayed can list the raw resources
 * that are playing. Tests rig MainActivity's gameState before clicking, then call runTimers to let
 * the phone's pending deal or snap fire. GameTiming and GameSettings are reached through the
 * class, so what one test sets can remain for the next.
 */
package uk.co.daldero.snap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Each part of the game played as a person would: from the start screen, through the real buttons,
 * listeners, timers and screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapGameTest {

    /**
     * Every media player shadow created during a test, in creation order. Clearing it hides
     * earlier sounds from soundsPlayed.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Runnables handed to the overridden AsyncTask executor. None of them runs until runTimers is
     * called.
     */
    private final List<Runnable> timers = new ArrayList<>();

    @Before
    public void setUp() {
        // The mute flag lives on GameTiming itself, so it is cleared before each test.
        GameTiming.setMuted(false);
        // the phone deals after the 750 ms minimum and snaps after 1 ms, so waits stay short
        GameTiming.addHumanDelay(0);
        GameTiming.addSnapDelay(1);
        // timers wait in a queue until a test lets them run
        ShadowPausedAsyncTask.overrideExecutor(timers::add);
        // the host's sound system: every sound resource can be prepared
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Clicks a start button and builds MainActivity from the intent StartActivity fired, so the
     * mode the button chose reaches the game as it would in the app. The returned controller lets
     * tests pause, stop or recreate the activity.
     */
    private static ActivityController<MainActivity> open(int startButton) {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(startButton).performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so a shown card can be
     * compared with an R.drawable constant.
     */
    private static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Only players in the STARTED state count, so sounds that were never started or have already
     * ended drop out.
     */
    private List<Integer> soundsPlayed() {
        List<Integer> played = new ArrayList<>();
        for (ShadowMediaPlayer p : players) {
            if (p.getState() == ShadowMediaPlayer.State.STARTED) {
                played.add(p.getSourceResId());
            }
        }
        return played;
    }

    /** Puts a matching pair on the two played stacks. */
    private static void match(GameState game) {
        game.player1Played.add(new Card(Suit.HEARTS, 5));
        game.player2Played.add(new Card(Suit.CLUBS, 5));
    }

    /** Lets every timer started so far run out, in the order they were started. */
    private void runTimers() {
        // The list is copied and cleared before running, so timers started by these runnables wait
        // for the next call. Idling the main looper then delivers the work they post back to the
        // UI thread.
        List<Runnable> started = new ArrayList<>(timers);
        timers.clear();
        started.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startScreenShowsThreeButtons() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        assertEquals("1 player", text(start, R.id.btnStart1Player));
        assertEquals("2 players", text(start, R.id.btnStart2Player));
        assertEquals("daldero.co.uk", text(start, R.id.btnGoToDaldero));
    }

    @Test
    public void websiteButtonOpensTheAddress() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.btnGoToDaldero).performClick();
        Intent link = next(start);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(start.getString(R.string.nerboywebsite_address), link.getDataString());
    }

    @Test
    public void onePlayerButtonStartsAGameAgainstThePhone() {
        MainActivity game = open(R.id.btnStart1Player).get();
        assertEquals(PlayMode.SINGLEPLAYER, GameSettings.getMode());
        assertEquals("26 cards left", text(game, R.id.txtPlayer1CardsLeft));
        assertEquals("26 cards left", text(game, R.id.txtPlayer2CardsLeft));
        assertEquals("Your go", text(game, R.id.txtPlayer1GoNow));
        assertEquals(R.drawable.playingcardback, image(game, R.id.btnPlayer1Deal));
        // performClick returns false when no listener is attached, which shows that player 2's
        // buttons do nothing in one-player mode.
        assertFalse(game.findViewById(R.id.btnPlayer2Deal).performClick());
        assertFalse(game.findViewById(R.id.btnPlayer2Stack).performClick());
    }

    @Test
    public void twoPlayerButtonGivesPlayer2Buttons() {
        MainActivity game = open(R.id.btnStart2Player).get();
        assertEquals(PlayMode.TWOPLAYER, GameSettings.getMode());
        assertTrue(game.findViewById(R.id.btnPlayer2Deal).hasOnClickListeners());
        assertTrue(game.findViewById(R.id.btnPlayer2Stack).hasOnClickListeners());
    }

    @Test
    public void player1DealsOntoTheStack() {
        MainActivity game = open(R.id.btnStart2Player).get();
        // Position 0 is the card dealt next, so the clubs 7 must show as the clubs7 image.
        game.gameState.player1Pile.set(0, new Card(Suit.CLUBS, 7));
        game.findViewById(R.id.btnPlayer1Deal).performClick();
        assertEquals(R.drawable.clubs7, image(game, R.id.btnPlayer1Stack));
        assertEquals("25 cards left", text(game, R.id.txtPlayer1CardsLeft));
        assertEquals("", text(game, R.id.txtPlayer1GoNow));
        assertEquals("Your go", text(game, R.id.txtPlayer2GoNow));
        // it is no longer player 1's go
        game.findViewById(R.id.btnPlayer1Deal).performClick();
        assertEquals(25, game.gameState.player1Pile.size());
    }

    @Test
    public void player2DealsByButtonOrByThePhone() {
        MainActivity game = open(R.id.btnStart2Player).get();
        game.findViewById(R.id.btnPlayer1Deal).performClick();
        game.gameState.player2Pile.set(0, new Card(Suit.HEARTS, 12));
        game.findViewById(R.id.btnPlayer2Deal).performClick();
        assertEquals(R.drawable.heartsqueen, image(game, R.id.btnPlayer2Stack));
        assertEquals(Player.PLAYER1, game.gameState.getTurn());

        // In one-player mode, player 1's deal queues the phone's turn. Changing player 2's top
        // card before runTimers shows the phone deals from its pile as it stands when the timer
        // fires: the ace of spades, 25 cards left, and the turn back with player 1.
        MainActivity phone = open(R.id.btnStart1Player).get();
        phone.findViewById(R.id.btnPlayer1Deal).performClick();
        phone.gameState.player2Pile.set(0, new Card(Suit.SPADES, 1));
        runTimers();
        assertEquals(R.drawable.spadesace, image(phone, R.id.btnPlayer2Stack));
        assertEquals("25 cards left", text(phone, R.id.txtPlayer2CardsLeft));
        assertEquals(Player.PLAYER1, phone.gameState.getTurn());
    }

    @Test
    public void player1SnapTakesBothStacksOnlyOnAMatch() {
        MainActivity game = open(R.id.btnStart2Player).get();
        // The stacks show 5 against 6 and the turn is forced to player 2, so clicking player 1's
        // stack is a false snap: the pile stays at 26, with no snap image and no sound.
        game.gameState.player1Played.add(new Card(Suit.HEARTS, 5));
        game.gameState.player2Played.add(new Card(Suit.CLUBS, 6));
        game.gameState.turn = Player.PLAYER2;
        game.findViewById(R.id.btnPlayer1Stack).performClick();
        assertEquals(26, game.gameState.player1Pile.size());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.imgPlayer1Snap).getVisibility());
        assertTrue(soundsPlayed().isEmpty());

        game.gameState.player2Played.add(new Card(Suit.SPADES, 5));
        game.findViewById(R.id.btnPlayer1Stack).performClick();
        // 26 plus the three stacked cards (hearts 5, clubs 6, spades 5) gives 29. Both stacks then
        // show the placeholder, and the snapper takes the turn.
        assertEquals(29, game.gameState.player1Pile.size());
        assertTrue(game.gameState.player2Played.isEmpty());
        assertEquals(View.VISIBLE, game.findViewById(R.id.imgPlayer1Snap).getVisibility());
        assertEquals(R.drawable.cardplaceholder, image(game, R.id.btnPlayer1Stack));
        assertEquals(R.drawable.cardplaceholder, image(game, R.id.btnPlayer2Stack));
        assertEquals(Player.PLAYER1, game.gameState.getTurn());
        assertEquals(List.of(R.raw.player1snap), soundsPlayed());
        // no chance to snap was timed in two player mode, so the phone's snap delay is untouched
        for (int i = 0; i < 200; i++) {
            assertTrue(GameTiming.getSnapDelay() <= 5000);
        }
    }

    @Test
    public void player2SnapsByButtonOrByThePhone() {
        MainActivity game = open(R.id.btnStart2Player).get();
        match(game.gameState);
        game.findViewById(R.id.btnPlayer2Stack).performClick();
        // 26 plus the two matched cards gives 28, and player 2 takes the turn.
        assertEquals(28, game.gameState.player2Pile.size());
        assertEquals(View.VISIBLE, game.findViewById(R.id.imgPlayer2Snap).getVisibility());
        assertEquals(Player.PLAYER2, game.gameState.getTurn());
        assertEquals(List.of(R.raw.player2snap), soundsPlayed());
        // a finished sound gives back its player
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        MainActivity phone = open(R.id.btnStart1Player).get();
        // Player 2's stack is given the rank of player 1's next card, so player 1's deal makes a
        // snap that only the phone's timer can take. Afterwards player 2 has 26 + 2 = 28.
        Card top = phone.gameState.player1Pile.get(0);
        phone.gameState.player2Played.add(new Card(Suit.SPADES, top.getRank()));
        phone.findViewById(R.id.btnPlayer1Deal).performClick();
        runTimers();
        assertEquals(28, phone.gameState.player2Pile.size());
        assertEquals(View.VISIBLE, phone.findViewById(R.id.imgPlayer2Snap).getVisibility());
    }

    @Test
    public void gameOverShowsTheResult() {
        MainActivity game = open(R.id.btnStart2Player).get();
        // Player 1 keeps one card and player 2 none. After the deal both piles are empty and only
        // one stack holds a card, so no snap is left and the game is a draw.
        game.gameState.player1Pile.subList(1, 26).clear();
        game.gameState.player2Pile.clear();
        game.findViewById(R.id.btnPlayer1Deal).performClick();
        assertEquals("It's a draw!", text(result(game), R.id.tvNotification));
        assertEquals(List.of(R.raw.robotgameover), soundsPlayed());

        game = open(R.id.btnStart2Player).get();
        // Player 1 holds 26 + 24 = 50, and the snap adds the two matched cards to reach 52.
        // Clearing players first keeps the draw game's sound out of the list.
        game.gameState.player1Pile.addAll(game.gameState.player2Pile.subList(2, 26));
        game.gameState.player2Pile.clear();
        match(game.gameState);
        players.clear();
        game.findViewById(R.id.btnPlayer1Stack).performClick();
        assertEquals(List.of(R.raw.player1snap, R.raw.won), soundsPlayed());
        TextView won = result(game).findViewById(R.id.tvNotification);
        assertEquals("Player 1 wins!", won.getText().toString());
        // Player 1's result reads upright. In two-player mode player 2's result is turned 180
        // degrees, while the phone's win below stays at 0.
        assertEquals(0f, won.getRotation(), 0f);

        game = open(R.id.btnStart2Player).get();
        game.gameState.player2Pile.addAll(game.gameState.player1Pile.subList(2, 26));
        game.gameState.player1Pile.clear();
        match(game.gameState);
        game.findViewById(R.id.btnPlayer2Stack).performClick();
        won = result(game).findViewById(R.id.tvNotification);
        assertEquals("Player 2 wins!", won.getText().toString());
        assertEquals(180f, won.getRotation(), 0f);

        // the phone wins with its own snap; its pending deal is cancelled
        MainActivity phone = open(R.id.btnStart1Player).get();
        GameState state = phone.gameState;
        // Player 1 keeps only its top card, and player 2 holds 26 + 25 − 1 = 50 with a card of
        // matching rank on its stack. Player 1's last deal lets the phone snap to 52, which also
        // cancels both of its pending tasks.
        state.player2Pile.addAll(state.player1Pile.subList(1, 26));
        state.player1Pile.subList(1, 26).clear();
        state.player2Played.add(new Card(Suit.SPADES, state.player1Pile.get(0).getRank()));
        state.player2Pile.remove(0);
        phone.findViewById(R.id.btnPlayer1Deal).performClick();
        runTimers();
        won = result(phone).findViewById(R.id.tvNotification);
        assertEquals("Player 2 wins!", won.getText().toString());
        assertEquals(0f, won.getRotation(), 0f);
        assertTrue(phone.autoClickTask.isCancelled());
        assertTrue(phone.autoSnapTask.isCancelled());
    }

    private static Activity result(MainActivity game) {
        Intent shown = next(game);
        // The result screen is built from the intent the game fired, so its text and rotation come
        // from what the game sent.
        assertEquals(NotificationActivity.class.getName(), shown.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationActivity.class, shown).setup().get();
    }

    @Test
    public void closeOnTheResultOpensTheStartScreen() {
        NotificationActivity result = Robolectric.setupActivity(NotificationActivity.class);
        result.findViewById(R.id.btnClose).performClick();
        assertEquals(StartActivity.class.getName(), next(result).getComponent().getClassName());
    }

    @Test
    public void menuQuitOpensTheStartScreen() {
        MainActivity game = open(R.id.btnStart2Player).get();
        // clickMenuItem goes through the action bar's menu, so an action bar must exist.
        assertNotNull(game.getActionBar());
        assertTrue(shadowOf(game).clickMenuItem(R.id.action_quit));
        assertEquals(StartActivity.class.getName(), next(game).getComponent().getClassName());
    }

    @Test
    public void menuMutesAndUnmutesSounds() {
        MainActivity game = open(R.id.btnStart2Player).get();
        // A RoboMenu lets the test read the items' titles after each selection.
        Menu menu = new RoboMenu(game);
        assertTrue(game.onCreateOptionsMenu(menu));
        assertEquals("Quit", menu.findItem(R.id.action_quit).getTitle().toString());
        MenuItem mute = menu.findItem(R.id.action_mutesounds);
        assertEquals("Mute sounds", mute.getTitle().toString());
        game.onMenuItemSelected(0, mute);
        assertEquals("Play sounds", mute.getTitle().toString());
        match(game.gameState);
        game.findViewById(R.id.btnPlayer1Stack).performClick();
        // While muted, no media player is created at all.
        assertTrue(players.isEmpty());

        game.onMenuItemSelected(0, mute);
        assertEquals("Mute sounds", mute.getTitle().toString());
        match(game.gameState);
        game.findViewById(R.id.btnPlayer1Stack).performClick();
        assertEquals(List.of(R.raw.player1snap), soundsPlayed());
    }

    @Test
    public void recreationKeepsTheGameAndRestartsThePhonesDeal() {
        ActivityController<MainActivity> controller = open(R.id.btnStart1Player);
        MainActivity before = controller.get();
        before.gameState.player1Pile.set(0, new Card(Suit.DIAMONDS, 10));
        before.findViewById(R.id.btnPlayer1Deal).performClick();
        // Recreation gives a new activity but keeps the same GameState object. The old deal timer
        // is cancelled and a new one started, and the stacks are redrawn from the state: diamonds
        // 10 for player 1, the placeholder for player 2.
        MainActivity after = controller.recreate().get();
        assertNotSame(before, after);
        assertSame(before.gameState, after.gameState);
        assertTrue(before.autoClickTask.isCancelled());
        assertEquals(R.drawable.diamonds10, image(after, R.id.btnPlayer1Stack));
        assertEquals(R.drawable.cardplaceholder, image(after, R.id.btnPlayer2Stack));
        assertEquals("25 cards left", text(after, R.id.txtPlayer1CardsLeft));
        assertNotNull(after.autoClickTask);
        assertFalse(after.autoClickTask.isCancelled());
    }

    @Test
    public void leavingTheGameStopsThePhoneUntilItReturns() {
        ActivityController<MainActivity> controller = open(R.id.btnStart1Player);
        MainActivity game = controller.get();
        game.gameState.player2Played.add(new Card(Suit.SPADES, game.gameState.player1Pile.get(0).getRank()));
        game.findViewById(R.id.btnPlayer1Deal).performClick();
        // Pausing and stopping cancel both pending tasks. A cancelled AsyncTask cannot run again,
        // so the uncancelled tasks after resuming must be new ones.
        controller.pause().stop();
        assertTrue(game.autoClickTask.isCancelled());
        assertTrue(game.autoSnapTask.isCancelled());
        controller.restart().resume();
        assertFalse(game.autoClickTask.isCancelled());
        assertFalse(game.autoSnapTask.isCancelled());
    }

    @Test
    public void labelsCountCardsAndNameWhoseGoItIs() {
        MainActivity phone = open(R.id.btnStart1Player).get();
        // Player 1 keeps 2 cards and player 2 keeps 3. One deal leaves the singular "1 card left"
        // and hands the phone the turn, shown as "My go".
        phone.gameState.player1Pile.subList(2, 26).clear();
        phone.gameState.player2Pile.subList(3, 26).clear();
        phone.findViewById(R.id.btnPlayer1Deal).performClick();
        assertEquals("1 card left", text(phone, R.id.txtPlayer1CardsLeft));
        assertEquals("3 cards left", text(phone, R.id.txtPlayer2CardsLeft));
        assertEquals("My go", text(phone, R.id.txtPlayer2GoNow));
    }
}
