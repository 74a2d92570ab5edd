/*
 * Checks MauBinhTable's rules on hand types, row order, comparisons, payouts, special hands,
 * fouls, ace bonuses and saved balances, all on one shared table. setUp mocks the preferences so
 * that every stored string reads 1000000, then builds GameSettings and the table. freshRound
 * undoes before each test what the tests change, so they can run in any order. The cards, rows and
 * seat helpers build hands from text and place them straight into a board's rows.
 */
package com.jalnetor.maubinh.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.maubinh.config.GameSettings;
import com.jalnetor.maubinh.table.MauBinhTable.HandType;
import com.jalnetor.maubinh.table.MauBinhTable.SpecialType;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The table's rules on chosen cards, with the settings kept in mocked preferences. */
public class MauBinhTableTest {
    /**
     * Shared by every test, so anything a test changes on it has to be undone in freshRound.
     */
    static MauBinhTable table;
    /**
     * Kept so that the balance test can verify what is written.
     */
    static Preferences prefs;

    @BeforeClass
    public static void setUp() {
        prefs = mock(Preferences.class);
        // Every key reads 1000000, the balance the last test starts from: a score of -300 leaves
        // 999700.
        when(prefs.getString(anyString())).thenReturn("1000000");
        // Mocked before GameSettings and the table are built. Only the "MauBinh" name returns the
        // mock; any other name gives Mockito's default of null.
        Gdx.app = mock(Application.class);
        when(Gdx.app.getPreferences("MauBinh")).thenReturn(prefs);
        // The result is discarded, so the constructor is called only for what it does.
        new GameSettings();
        table = new MauBinhTable(2, 4, false);
    }

    @Before
    public void freshRound() {
        // specialRules is turned on by rowPayouts, gameStopped by the balance test, and seat adds
        // players. baseBet is not reset, so the tests that rely on it set it themselves.
        table.activePlayers.clear();
        table.specialRules = false;
        table.gameStopped = false;
        table.usedCards.clear();
        for (ArrangementBoard board : table.seats) {
            board.clearBoard();
        }
    }

    /** Seats the first boards with the given arrangements, as a round's start does. */
    static ArrangementBoard[] seat(Array<Array<Card>>... arrangements) {
        // Rows are set directly, skipping addCard. Every board joins activePlayers before the
        // second loop resets any of them.
        ArrangementBoard[] boards = new ArrangementBoard[arrangements.length];
        for (int i = 0; i < arrangements.length; i++) {
            boards[i] = table.seats.get(i);
            boards[i].rows = arrangements[i];
            table.activePlayers.add(boards[i]);
        }
        for (ArrangementBoard board : boards) {
            board.reset();
        }
        return boards;
    }

    /** "As 10h Kd" style: rank A, 2-10, J, Q, K and suit s, c, d, h. */
    public static Array<Card> cards(String text) {
        Array<Card> cards = new Array<>();
        // Tokens split on single spaces. An empty token from a double space makes substring throw.
        for (String c : text.split(" ")) {
            // Everything but the last character is the rank, so "10h" gives "10".
            String r = c.substring(0, c.length() - 1);
            // A, J, Q and K become 1, 11, 12 and 13, and any other text goes to parseInt, which
            // throws NumberFormatException on bad input.
            int rank = r.equals("A") ? 1 : r.equals("J") ? 11 : r.equals("Q") ? 12 : r.equals("K") ? 13 : Integer.parseInt(r);
            // The letter's position in "scdh" picks Card.Suit by ordinal. An unknown letter gives
            // -1 and an ArrayIndexOutOfBoundsException.
            Card.Suit suit = Card.Suit.values()["scdh".indexOf(c.charAt(c.length() - 1))];
            cards.add(new Card(rank, suit));
        }
        return cards;
    }

    /**
     * Rows are kept in order, the strongest first, as isValidArrangement expects.
     */
    static Array<Array<Card>> rows(String r1, String r2, String r3) {
        Array<Array<Card>> rows = new Array<>();
        rows.add(cards(r1));
        rows.add(cards(r2));
        rows.add(cards(r3));
        return rows;
    }

    @Test
    public void handTypes() {
        assertEquals(HandType.TUQUY, table.getHandType(cards("9s 9h 9d 9c 2s")));
        assertEquals(HandType.CULU, table.getHandType(cards("9s 9h 9d 2c 2s")));
        // The ace counts low in A-2-3-4-5 and high in 10-J-Q-K-A, and both are straights.
        assertEquals(HandType.SANH, table.getHandType(cards("As 2h 3d 4c 5s")));
        assertEquals(HandType.SANH, table.getHandType(cards("10s Jh Qd Kc As")));
        assertEquals(HandType.THUNGPHASANH, table.getHandType(cards("9h 10h Jh Qh Kh")));
        // With no pair, straight or flush the hand is MAUTHAU.
        assertEquals(HandType.MAUTHAU, table.getHandType(cards("As 3h 7d 9c Js")));
        // Three-card rows are typed too.
        assertEquals(HandType.XAMCO, table.getHandType(cards("5s 5h 5d")));
    }

    @Test
    public void arrangementMustNotWeakenDownTheRows() {
        // Four nines over a pair of threes over ace-high is valid. Swapping the first two rows
        // puts a stronger row below a weaker one and fails.
        assertTrue(table.isValidArrangement(rows("9s 9h 9d 9c 2s", "3s 3h 5d 7c Js", "Ad Kh 4c")));
        assertFalse(table.isValidArrangement(rows("3s 3h 5d 7c Js", "9s 9h 9d 9c 2s", "Ad Kh 4c")));
    }

    @Test
    public void tiesAndKickersBetweenHandsOfOneType() {
        // Equal ranks in other suits tie, so suit breaks no tie.
        assertEquals(0, table.compareHands(cards("As Kh 9d 7c 5s"), cards("Ad Ks 9h 7s 5c")));
        // Equal pairs of nines fall to the next card, queen over jack.
        assertEquals(1, table.compareHands(cards("9s 9h Qd 7c 5s"), cards("9d 9c Jd 7s 5c")));
        // The A-2-3-4-5 straight loses to the ace-high one, so its ace counts low.
        assertEquals(-1, table.compareHands(cards("As 2h 3d 4c 5s"), cards("10s Jh Qd Kc Ah")));
        // Trips in three cards beat a pair in five, so rows of different sizes still compare by
        // type.
        assertEquals(1, table.compareHands(cards("2s 2h 2d"), cards("As Ah Kd 7c 5s")));
    }

    @Test
    public void bestArrangementIsValidAndLeadsWithTheStrongestRow() {
        // The four nines make the strongest row, so they must lead, followed by a five-card and a
        // three-card row.
        Array<Array<Card>> best = table.findBestArrangement(cards("9s 9h 9d 9c 2s 3h 5d 7c Js Ad Kh 4c Qd"));
        assertTrue(table.isValidArrangement(best));
        assertEquals(HandType.TUQUY, table.getHandType(best.get(0)));
        assertEquals(5, best.get(1).size);
        assertEquals(3, best.get(2).size);
    }

    @Test
    public void cardsFillTheRowsFiveFiveThreeAndRowsAreMarkedAgainstTheirNeighbours() {
        ArrangementBoard board = table.seats.get(1);
        // addCard fills the rows in order: five cards, then five, then three.
        for (Card card : cards("9s 9h 9d 9c 2s 3h 3d 7c Js Ad Kh 4c Qd")) {
            board.addCard(card);
        }
        // Joined into one string so that a failure shows all three sizes.
        assertEquals("5 5 3", board.rows.get(0).size + " " + board.rows.get(1).size + " " + board.rows.get(2).size);
        assertEquals("[1, 1, 1]", board.computeRowMarks().toString());
        board.rows = rows("3s 3h 5d 7c Js", "9s 9h 9d 9c 2s", "Ad Kh 4c");
        // Swapping the first two rows marks both of them -1. The last row still sits below the
        // four nines and keeps 1.
        assertEquals("[-1, -1, 1]", board.computeRowMarks().toString());
        board.rows = rows("9s 9h 9d 9c 2s", "3s 3h 5d 7c Js", "3d 3c Kh");
        assertEquals("a tie fails too", "[1, -1, -1]", board.computeRowMarks().toString());
    }

    @Test
    public void rowPayoutsAndTheAceRules() {
        // At a bet of 2 every figure is twice its bet count. A straight flush pays 10 bets in the
        // first row and 20 in the second.
        table.baseBet = 2;
        assertEquals(20, table.getScore(cards("9h 10h Jh Qh Kh"), 0));
        assertEquals(40, table.getScore(cards("9h 10h Jh Qh Kh"), 1));
        // Four of a kind pays 8 bets in the first row and 16 in the second.
        assertEquals(16, table.getScore(cards("9s 9h 9d 9c 2s"), 0));
        assertEquals(32, table.getScore(cards("9s 9h 9d 9c 2s"), 1));
        // A full house pays 4 bets only in the second row. In the first row it pays the single bet
        // of an ordinary win.
        assertEquals(8, table.getScore(cards("9s 9h 9d 2c 2s"), 1));
        assertEquals(2, table.getScore(cards("9s 9h 9d 2c 2s"), 0));
        // Trips in the third row pay 6 bets.
        assertEquals(12, table.getScore(cards("5s 5h 5d"), 2));
        assertEquals(2, table.getScore(cards("As Kh 9d 7c 5s"), 0));
        // Without specialRules, four aces and three aces pay like any other four or three of a
        // kind.
        assertEquals(16, table.getScore(cards("As Ah Ad Ac 2s"), 0));
        assertEquals(12, table.getScore(cards("As Ah Ad"), 2));
        table.specialRules = true;
        // With specialRules, four aces in the first row and three aces in the last both pay 20
        // bets, while four nines stay at 8.
        assertEquals(40, table.getScore(cards("As Ah Ad Ac 2s"), 0));
        assertEquals(40, table.getScore(cards("As Ah Ad"), 2));
        assertEquals(16, table.getScore(cards("9s 9h 9d 9c 2s"), 0));

        // Special bonuses at a bet of 2 are 72, 36, 30, 24 and 18 bets. KHONGANTRANG, the type an
        // ordinary arrangement gets, earns nothing.
        assertEquals(144, table.getSpecialBonus(SpecialType.RONGLOC));
        assertEquals(72, table.getSpecialBonus(SpecialType.SANHRONG));
        assertEquals(60, table.getSpecialBonus(SpecialType.CUNGMAU13));
        assertEquals(48, table.getSpecialBonus(SpecialType.CUNGMAU12));
        assertEquals(36, table.getSpecialBonus(SpecialType.LUCPHE));
        assertEquals(0, table.getSpecialBonus(SpecialType.KHONGANTRANG));
    }

    static SpecialType classify(String r1, String r2, String r3) {
        // Seat 1 is reused for every call and cleared before its rows are replaced.
        ArrangementBoard board = table.seats.get(1);
        board.clearBoard();
        board.rows = rows(r1, r2, r3);
        table.classifySpecial(board);
        return board.currentType;
    }

    @Test
    public void specialHandsAreRecognisedNarrowestFirst() {
        // Thirteen spades from ace to king is RONGLOC. One heart among them still leaves the
        // straight, SANHRONG.
        assertEquals(SpecialType.RONGLOC, classify("As 2s 3s 4s 5s", "6s 7s 8s 9s 10s", "Js Qs Ks"));
        assertEquals(SpecialType.SANHRONG, classify("As 2h 3s 4s 5s", "6s 7s 8s 9s 10s", "Js Qs Ks"));
        // Six pairs made only of spades and clubs classify as CUNGMAU13, not LUCPHE, so the
        // narrower type is checked first. One heart gives CUNGMAU12.
        assertEquals(SpecialType.CUNGMAU13, classify("As Ac 2s 2c 3s", "3c 4s 4c 5s 5c", "6s 6c 7s"));
        assertEquals(SpecialType.CUNGMAU12, classify("As Ac 2s 2c 3s", "3c 4s 4c 5s 5c", "6s 6c 7h"));
        // Three flush rows are BATHUNG, and three straight rows are BASANH.
        assertEquals(SpecialType.BATHUNG, classify("2s 4s 6s 8s 10s", "2h 4h 6h 8h 10h", "3c 5c 7c"));
        assertEquals(SpecialType.BASANH, classify("2s 3h 4s 5h 6s", "2h 3s 4h 5s 6h", "7d 8c 9d"));
        assertEquals(SpecialType.LUCPHE, classify("2s 2h 3s 3h 4s", "4h 5s 5h 6s 6h", "7s 7h 8s"));
        // An ordinary valid arrangement is KHONGANTRANG.
        assertEquals(SpecialType.KHONGANTRANG, classify("9s 9h 9d 9c 2s", "3s 3h 5d 7c Js", "Ad Kh 4c"));
    }

    @Test
    public void foulsPayTheValidBoardsAndTheChiComparisonBalances() {
        table.baseBet = 2;
        // The first board puts its four nines below a pair, a foul. The other two boards are
        // valid.
        ArrangementBoard[] boards = seat(
                rows("3s 3h 5d 7c Js", "9s 9h 9d 9c 2s", "Ad Kh 4c"),
                rows("10h Jh Qh Kh Ah", "8s 8h 8d 6c 6s", "2h 2d Qc"),
                rows("2c 3c 4c 5c 7c", "10s 10d Js Jd Qs", "Ks Kd 5s"));
        // The fouled board pays each valid board twice that board's row payouts. That is 2 × (20 +
        // 8 + 2) = 60 to the straight-flush board and 2 × (2 + 2 + 2) = 12 to the flush board, -72
        // in all.
        table.settleFouls();
        assertEquals(-(2 * (20 + 8 + 2) + 2 * (2 + 2 + 2)), boards[0].score);
        assertEquals(2 * (20 + 8 + 2), boards[1].score);
        // Only the two valid boards are left as players after settling.
        assertEquals(2, table.getPlayers().size);

        // Each row is scored from both sides, 1 against 2 and 2 against 1, before either board
        // applies that row's deltas.
        for (int row = 0; row < 3; row++) {
            for (int a = 1; a < 3; a++) {
                table.scoreBoardPair(boards[a], boards[3 - a], row);
            }
            boards[1].applyDeltas(row);
            boards[2].applyDeltas(row);
        }
        // Board 1 wins 20 with its straight flush and 8 with its full house, and loses 2 to the
        // kings: 60 + 26 = 86.
        assertEquals("fouls, two chi won and one lost", 60 + 20 + 8 - 2, boards[1].score);
        // Board 2 ends at 12 - 26 = -14, so -72 + 86 - 14 = 0.
        assertEquals(0, boards[0].score + boards[1].score + boards[2].score);
    }

    @Test
    public void aceBonusCountsEachAceAgainstEveryOtherBoard() {
        table.baseBet = 2;
        ArrangementBoard[] boards = seat(
                rows("As Ah 5d 7c Js", "9s 9h 9d 9c 2s", "Ad Kh 4c"),
                rows("10h Jh Qh Kh 3h", "8s 8h 8d 6c 6s", "2h 2d Qc"),
                rows("2c 3c 4c 5c 7c", "10s 10d Js Jd Qs", "Ks Kd Ac"));
        // Each ace wins one bet from every other board. The first board's three aces win 3 × 2 = 6
        // and it loses 1 to the club ace, so 5 bets, or 10. The board without aces pays 4 bets.
        table.computeAceBonuses();
        assertEquals((3 * 3 - 4) * 2, boards[0].adjustment);
        assertEquals(-4 * 2, boards[1].adjustment);
        // The single-ace board wins 2 and pays 3, so -1 bet, and the three adjustments sum to
        // zero.
        assertEquals((3 - 4) * 2, boards[2].adjustment);
    }

    @Test
    public void balanceIsSavedUnderTheKeyItIsLoadedFrom() {
        ArrangementBoard board = table.seats.get(1);
        board.scoreRecord = new ScoreRecord(5);
        board.score = -300;
        // The balance starts from the mocked 1000000, so a score of -300 leaves 999700, saved as
        // text under ScoreOfPlayer5.
        board.applyResult();
        assertEquals(999700, board.scoreRecord.balance);
        verify(prefs).putString("ScoreOfPlayer5", "999700");

        // Record 0 is saved under "HighScore" instead of a ScoreOfPlayer key: 1000000 + 500.
        board.scoreRecord = new ScoreRecord(0);
        board.score = 500;
        board.applyResult();
        verify(prefs).putString("HighScore", "1000500");

        // Once gameStopped is set, applyResult must not store the 1000500 that the kept score of
        // 500 would give under ScoreOfPlayer7.
        table.gameStopped = true;
        board.scoreRecord = new ScoreRecord(7);
        board.applyResult();
        verify(prefs, never()).putString("ScoreOfPlayer7", "1000500");
    }
}
