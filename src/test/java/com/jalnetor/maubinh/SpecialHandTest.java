/*
 * Plays a whole two-player round through GameRun's UI helpers and checks how a special hand ends
 * and pays. startTwoPlayerRound taps the given mode field on the main menu, taps btnSub.png twice,
 * presses btnVanMoi.png and deals a fixed hand against OPPONENT. Each test then waits on the main
 * player's board and the game singletons.
 */
package com.jalnetor.maubinh;

import static com.jalnetor.maubinh.GameRun.button;
import static com.jalnetor.maubinh.GameRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.table.ArrangementBoard;
import com.jalnetor.maubinh.table.MauBinhTable;
import com.jalnetor.maubinh.table.MauBinhTable.SpecialType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two-player rounds whose player is dealt a special hand. */
@RunWith(RobolectricTestRunner.class)
public class SpecialHandTest {
    /**
     * Thirteen cards with a single ace, the Ac. The second test's payout loses one bet for it.
     */
    static final String OPPONENT = "9c 9d 10c Jd Qc Kd Ac 2c 3d 4c 5d 6c 7d";
    GameRun run;

    ArrangementBoard startTwoPlayerRound(String mode, String hand) throws Exception {
        run = new GameRun();
        MainGame game = MainGame.instance;
        run.tap(field(game.mainMenuScreen, mode));
        run.tap(button(game.playerCountDialog, "UI/btnSub.png"));
        run.tap(button(game.playerCountDialog, "UI/btnSub.png"));
        run.press(button(game.playerCountDialog, "UI/btnVanMoi.png"));
        GameRun.deal(2, hand, OPPONENT);
        return MauBinhTable.instance.getMainPlayer();
    }

    @Test
    public void dragonFlushEndsArrangingAtOnceAndIsPaidWithItsBadge() throws Exception {
        ArrangementBoard player = startTwoPlayerRound("classicButton", "As 2s 3s 4s 5s 6s 7s 8s 9s 10s Js Qs Ks");
        // The board turns ready by itself, with no tap on the arrange screen.
        assertTrue(run.waitFor(() -> player.ready, 5));
        assertEquals(SpecialType.RONGLOC, player.currentType);
        GameScene scene = GameScene.instance;
        // Once seat 0's badge icon shows, the victory effect is attached and the arrange screen
        // has been removed.
        assertTrue(run.waitFor(() -> scene.seats[0].badge.icon.isVisible(), 25));
        assertTrue(MainGame.instance.menuPanel.victoryEffect.hasParent());
        assertFalse(MainGame.instance.arrangeScreen.hasParent());
        // The bonus for RONGLOC is 72 bets (144 at a bet of 2 in MauBinhTableTest), here paid at
        // 5000 a bet.
        assertEquals(72 * 5000, player.score);
    }

    @Test
    public void sixPairsShowTheMauBinhButtonWhichDeclaresThemAndAcesPayInTinhAt() throws Exception {
        ArrangementBoard player = startTwoPlayerRound("specialButton", "2s 2h 3s 3h 4s 4h 5s 5h 6s 6h 7s 7h 8s");
        MainGame game = MainGame.instance;
        assertTrue(run.waitFor(game.arrangeScreen::hasParent, 5));
        run.frames(0.5f);
        assertTrue(game.arrangeScreen.mauBinhButton.isVisible());
        // Six pairs do not end arranging by themselves: the board stays unready until the button
        // is tapped.
        assertFalse(player.ready);
        run.tap(game.arrangeScreen.mauBinhButton);
        assertEquals(SpecialType.LUCPHE, player.currentType);
        assertTrue(player.ready);
        // 18 bets for the six pairs, less one bet for the opponent's single ace.
        assertTrue(run.waitFor(() -> RoundTest.chipLabels(GameScene.instance).contains("+85.000\nĂn 17 Chi", false), 30));
        // 17 chi at 5000 a bet gives the 85.000 in both labels, shown as a loss for the opponent.
        assertTrue(RoundTest.chipLabels(GameScene.instance).contains("-85.000\nThua 17 Chi", false));
    }
}
