package com.jalnetor.maubinh.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.maubinh.config.GameSettings;
import com.jalnetor.maubinh.table.MauBinhTable.HandType;

import org.junit.BeforeClass;
import org.junit.Test;

/** The table's rules on chosen cards, with the settings kept in mocked preferences. */
public class MauBinhTableTest {
    static MauBinhTable table;

    @BeforeClass
    public static void setUp() {
        Preferences prefs = mock(Preferences.class);
        when(prefs.getString(anyString())).thenReturn("1000000");
        Gdx.app = mock(Application.class);
        when(Gdx.app.getPreferences("MauBinh")).thenReturn(prefs);
        new GameSettings();
        table = new MauBinhTable(2, 4, false);
    }

    /** "As 10h Kd" style: rank A, 2-10, J, Q, K and suit s, c, d, h. */
    public static Array<Card> cards(String text) {
        Array<Card> cards = new Array<>();
        for (String c : text.split(" ")) {
            String r = c.substring(0, c.length() - 1);
            int rank = r.equals("A") ? 1 : r.equals("J") ? 11 : r.equals("Q") ? 12 : r.equals("K") ? 13 : Integer.parseInt(r);
            Card.Suit suit = Card.Suit.values()["scdh".indexOf(c.charAt(c.length() - 1))];
            cards.add(new Card(rank, suit));
        }
        return cards;
    }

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
        assertEquals(HandType.SANH, table.getHandType(cards("As 2h 3d 4c 5s")));
        assertEquals(HandType.SANH, table.getHandType(cards("10s Jh Qd Kc As")));
        assertEquals(HandType.THUNGPHASANH, table.getHandType(cards("9h 10h Jh Qh Kh")));
        assertEquals(HandType.MAUTHAU, table.getHandType(cards("As 3h 7d 9c Js")));
        assertEquals(HandType.XAMCO, table.getHandType(cards("5s 5h 5d")));
    }

    @Test
    public void arrangementMustNotWeakenDownTheRows() {
        assertTrue(table.isValidArrangement(rows("9s 9h 9d 9c 2s", "3s 3h 5d 7c Js", "Ad Kh 4c")));
        assertFalse(table.isValidArrangement(rows("3s 3h 5d 7c Js", "9s 9h 9d 9c 2s", "Ad Kh 4c")));
    }
}
