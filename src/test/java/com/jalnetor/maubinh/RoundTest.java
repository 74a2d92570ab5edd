/*
 * Plays one three-player round end to end. It starts from the main menu, lets the machine players
 * arrange, moves and swaps the main player's cards and finishes. It then waits for settlement,
 * checks that the money moved and was saved, and starts the next round. The helpers read seat
 * visibility, the scene's result labels and the arrange screen's row names and marks.
 */
package com.jalnetor.maubinh;

import static com.jalnetor.maubinh.GameRun.button;
import static com.jalnetor.maubinh.GameRun.field;
import static com.jalnetor.maubinh.GameRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.maubinh.config.GameSettings;
import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.popup.ArrangeScreen;
import com.jalnetor.maubinh.table.ArrangementBoard;
import com.jalnetor.maubinh.table.Card;
import com.jalnetor.maubinh.table.MauBinhTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A whole round with three players, from the count dialog to the new-round button. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    GameRun run;
    MauBinhTable table;

    @Test
    public void roundFromDealToSettlementAndTheNextRound() throws Exception {
        run = new GameRun();
        MainGame game = MainGame.instance;
        run.tap(field(game.mainMenuScreen, "classicButton"));
        // One minus tap from the default of 4 gives three players.
        run.tap(button(game.playerCountDialog, "UI/btnSub.png"));
        run.tap(button(game.playerCountDialog, "UI/btnVanMoi.png"));
        table = MauBinhTable.instance;
        GameScene scene = GameScene.instance;
        assertTrue(scene.hasParent());
        assertEquals("0, 1, 3 seated", "[true, true, false, true]", visibility(field(scene, "baseSeats")));

        ArrangeScreen arrange = game.arrangeScreen;
        assertTrue(run.waitFor(arrange::hasParent, 5));
        assertEquals(3, table.activePlayers.size);
        for (ArrangementBoard board : table.activePlayers) {
            assertEquals(13, board.allCards().size);
        }
        // Three hands of 13 leave 52 - 39 = 13 cards in the deck.
        assertEquals(52 - 39, table.deckCards.size);
        assertTrue("machine players arrange themselves",
                run.waitFor(() -> table.activePlayers.get(1).ready && table.activePlayers.get(2).ready, 20));

        run.frames(0.5f);
        ArrangementBoard player = table.getMainPlayer();
        Image[] cards = field(arrange, "cardImages");
        Array<Card> before = player.allCards();
        // Dragging card 0 onto card 5 swaps the two in the main player's card order, and the row
        // names and marks are then checked against the new rows.
        run.drag(cards[0], cards[5]);
        Array<Card> after = player.allCards();
        assertSame(before.get(5), after.get(0));
        assertSame(before.get(0), after.get(5));
        checkNamesAndMarks(arrange, player);

        run.tap(button(arrange, "UI/btnSwap.png"));
        // After the swap button, the cards that were at positions 5 to 9 lead the order; only
        // those five are checked.
        for (int i = 0; i < 5; i++) {
            assertSame(after.get(i + 5), player.allCards().get(i));
        }
        checkNamesAndMarks(arrange, player);

        run.tap(arrange.finishButton);
        // Finishing marks the player ready and moves the phase to TINHTIEN at once, and the
        // arrange screen is gone half a second later.
        assertTrue(player.ready);
        assertEquals(MauBinhTable.TurnPhase.TINHTIEN, table.phase);
        run.frames(0.5f);
        assertFalse(arrange.hasParent());

        Preferences prefs = GameSettings.instance.prefs;
        // The first machine player's saved index and balance are read before settlement so that
        // its new balance can be checked.
        int opponent = table.activePlayers.get(1).scoreRecord.playerIndex;
        long opponentBalance = Long.parseLong(prefs.getString("ScoreOfPlayer" + opponent));
        assertTrue(run.waitFor(() -> chipLabels(scene).size == 3, 45));
        for (String text : chipLabels(scene)) {
            // Each result label is a signed amount with dot-grouped digits, a newline, one of two
            // words, a number and the word Chi.
            assertTrue(text, text.matches("[+-][0-9.]+\n(Ăn|Thua) \\d+ Chi"));
        }
        int sum = 0;
        for (ArrangementBoard board : table.activePlayers) {
            sum += board.score;
        }
        assertEquals("what one wins the others pay", 0, sum);
        // HighScore starts at 1,000,000 and after this first round holds that plus the main
        // player's round score; the opponent's saved balance moves by its own score.
        assertEquals(1000000L + player.score, Long.parseLong(prefs.getString("HighScore")));
        assertEquals(opponentBalance + table.activePlayers.get(1).score,
                Long.parseLong(prefs.getString("ScoreOfPlayer" + opponent)));
        assertTrue(shows(game.menuPanel.chiImage, "UI/img_ketthuc.png"));
        // The main seat's result image follows the sign of the player's score, with positive, zero
        // and negative picking the three images in that order.
        String mark = player.score > 0 ? "UI/img_Thang.png" : player.score == 0 ? "UI/img_hue.png" : "UI/img_Thua.png";
        assertTrue(shows(scene.seats[0].resultImage, mark));

        assertTrue(run.waitFor(() -> game.menuPanel.newGameButton.isVisible(), 5));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("level_completed_1")));

        // An opponent left with less than ten bets is replaced at the next round.
        prefs.putString("ScoreOfPlayer" + opponent, "0");
        prefs.flush();
        run.tap(game.menuPanel.newGameButton);
        // The opponent's index leaves the scene and its saved balance is set back to at least
        // 10,000,000; the new round then deals and hides the new-round button.
        assertFalse(scene.playerIds.contains(opponent, false));
        assertTrue(Long.parseLong(prefs.getString("ScoreOfPlayer" + opponent)) >= 10000000L);
        assertTrue(run.waitFor(arrange::hasParent, 5));
        assertFalse(game.menuPanel.newGameButton.isVisible());
    }

    static String visibility(Actor[] seats) {
        StringBuilder text = new StringBuilder();
        for (Actor seat : seats) {
            // Prints like Arrays.toString, so four seats give "[true, true, false, true]"; an
            // empty array gives only "]", because the opening bracket is written with the first
            // seat.
            text.append(text.length() == 0 ? "[" : ", ").append(seat.isVisible());
        }
        return text.append("]").toString();
    }

    static Array<String> chipLabels(GameScene scene) {
        Array<String> texts = new Array<>();
        // Only direct children of the scene are searched, and only labels whose text ends in "
        // Chi" count.
        for (Actor actor : scene.getChildren()) {
            if (actor instanceof Label && ((Label) actor).getText().toString().endsWith(" Chi")) {
                texts.add(((Label) actor).getText().toString());
            }
        }
        return texts;
    }

    /** Each row shows its hand name and whether it is at least as strong as the row after it. */
    void checkNamesAndMarks(ArrangeScreen arrange, ArrangementBoard player) {
        Label[] names = field(arrange, "rowLabels");
        Image[] marks = field(arrange, "resultIcons");
        Array<Array<Card>> rows = field(player, "rows");
        boolean first = table.compareHands(rows.get(0), rows.get(1)) == 1;
        boolean second = table.compareHands(rows.get(1), rows.get(2)) == 1;
        // compareHands must return exactly 1: row 0's mark uses the first comparison, row 1's
        // needs both, and row 2's uses the second.
        boolean[] valid = {first, first && second, second};
        for (int r = 0; r < 3; r++) {
            assertEquals(table.getHandTypeName(table.getHandType(rows.get(r))), names[r].getText().toString());
            assertTrue(shows(marks[r], valid[r] ? "UI/imgTrue.png" : "UI/imgFalse.png"));
        }
    }
}
