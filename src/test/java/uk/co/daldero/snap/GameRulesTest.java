/*
 * Checks GameState and GameTiming directly, with no screen involved. Each test builds a fresh
 * GameState, arranges its public card lists (the two piles and the two played stacks) by hand, and
 * then asserts what the rule methods return. The timing test calls GameTiming through the class,
 * so the times it records carry over from one call to the next, and its expectations depend on the
 * order of those calls.
 */
package uk.co.daldero.snap;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/** The rules under the game: dealing, turns, snaps, draws, gathering, winning and the phone's timing. */
public class GameRulesTest {

    @Test
    public void dealGives52DifferentCardsAndPlayer1Starts() {
        GameState game = new GameState();
        game.deal();
        Set<String> cards = new HashSet<>();
        // The key joins suit and rank name, so 52 distinct keys across both piles of 26 means no
        // card was dealt twice.
        for (Card c : game.player1Pile) cards.add(c.getSuit() + c.getRankName());
        for (Card c : game.player2Pile) cards.add(c.getSuit() + c.getRankName());
        assertEquals(26, game.player1Pile.size());
        assertEquals(52, cards.size());
        assertEquals(Player.PLAYER1, game.getTurn());
    }

    @Test
    public void aPlayerWithNoCardsCannotTakeTheTurn() {
        GameState game = new GameState();
        game.deal();
        // With player 2's pile emptied, player 1 can still play, but the turn stays with player 1:
        // setTurn refuses a player with no cards, and playPlayer2Card then gives null.
        game.player2Pile.clear();
        assertNotNull(game.playPlayer1Card());
        assertEquals(Player.PLAYER1, game.getTurn());
        assertFalse(game.setTurn(Player.PLAYER2));
        assertNull(game.playPlayer2Card());
    }

    @Test
    public void snapComparesRanksOnlyAndNeedsBothStacks() {
        GameState game = new GameState();
        game.player1Played.add(new Card(Suit.HEARTS, 9));
        // One empty stack gives no snap, and 9 against 10 gives none. Once a clubs 9 faces the
        // hearts 9 it is a snap, so suits are not compared.
        assertFalse(game.isSnap());
        game.player2Played.add(new Card(Suit.SPADES, 10));
        assertFalse(game.isSnap());
        game.player2Played.add(new Card(Suit.CLUBS, 9));
        assertTrue(game.isSnap());
    }

    @Test
    public void aDrawNeedsBothPilesEmptyAndNoSnapLeft() {
        GameState game = new GameState();
        game.player1Pile.add(new Card(Suit.HEARTS, 3));
        // A card left in a pile rules out a draw. Equal ranks on the stacks also rule it out,
        // because a snap can still be called. Covering them with a 4 leaves a draw.
        assertFalse(game.isDraw());
        game.player1Pile.clear();
        game.player1Played.add(new Card(Suit.HEARTS, 3));
        game.player2Played.add(new Card(Suit.CLUBS, 3));
        assertFalse(game.isDraw());
        game.player2Played.add(new Card(Suit.CLUBS, 4));
        assertTrue(game.isDraw());
    }

    @Test
    public void gatheringMovesBothStacksIntoOnePileAnd52CardsWin() {
        GameState game = new GameState();
        game.deal();
        // All 52 dealt cards go onto the played stacks, and gathering hands the whole deck to
        // player 2, which counts as a win for player 2 only.
        game.player1Played.addAll(game.player1Pile);
        game.player2Played.addAll(game.player2Pile);
        game.player1Pile.clear();
        game.player2Pile.clear();
        game.gatherIntoPlayer2Pile();
        assertTrue(game.player1Played.isEmpty() && game.player2Played.isEmpty());
        assertTrue(game.isPlayer2Winner());
        assertFalse(game.isPlayer1Winner());
    }

    @Test
    public void phoneTimingDefaultsThenClampsAndSlowsRecordedTimes() {
        assertEquals(4000, (int) GameTiming.getHumanDelay());
        assertEquals(5000, (int) GameTiming.getSnapDelay());
        // A recorded 9000 comes back clamped to 3000, and a 1000 snap time comes back as 1100. A
        // recorded 200 is raised to 750, after which each call gives either 750 or the earlier
        // 3000.
        GameTiming.addHumanDelay(9000);
        assertEquals(3000, (int) GameTiming.getHumanDelay());
        GameTiming.addSnapDelay(1000);
        assertEquals(1100, (int) GameTiming.getSnapDelay());
        GameTiming.addHumanDelay(200);
        for (int i = 0; i < 30; i++) {
            int delay = GameTiming.getHumanDelay();
            assertTrue(delay == 750 || delay == 3000);
        }
    }
}
