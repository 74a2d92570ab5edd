package com.jalnetor.maubinh.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.theme.ColorTheme;
import com.jalnetor.maubinh.config.GameSettings;
import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.game.MainGame;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.util.IndexedMap;

import java.util.Comparator;

/**
 * Table state and rules engine; the static instance field lets other code reach the most recently
 * constructed table.
 */
public class MauBinhTable {

    /**
     * Fired by highlightWinner just before the boards' rows are highlighted for a sweeping winner.
     */
    public interface ResultListener {
        void onResult();
    }

    /**
     * Declaration order is the strength order: a lower ordinal is a stronger row. compareByType
     * and compareByTypeIndex compare ordinals directly, so reordering these constants changes
     * every comparison and score.
     */
    public enum HandType {
        THUNGPHASANH, TUQUY, CULU, THUNG, SANH, XAMCO, THU, DOI, MAUTHAU
    }

    /**
     * KHONGANTRANG is the value that hasAnySpecialHand and classifySpecial treat as "no special
     * hand"; every other constant has a multiplier in getSpecialBonus.
     */
    public enum SpecialType {
        KHONGANTRANG, RONGLOC, SANHRONG, NAMDOIMOTXAM, LUCPHE, BATHUNG, BASANH, CUNGMAU12, CUNGMAU13
    }

    /**
     * Within this class only OVER is ever assigned: by the constructor, by reset and by
     * finishRound.
     */
    public enum GameState {
        START, PLAYING, PAUSED, OVER
    }

    /**
     * reset sets CHUANHANBAI, tryFinishArranging sets TINHTIEN when settlement starts, and
     * finishRound sets TINHTIENXONG.
     */
    public enum TurnPhase {
        CHUANHANBAI, MAYXEPBAI, PLAYERXEPBAI, TINHTIEN, TINHTIENXONG
    }

    /**
     * Called through notifyFinish by the last dealing task, one second after the final card is
     * handed out.
     */
    public interface FinishListener {
        void onFinish();
    }

    /**
     * Called through notifyShow from showResults, after every board has refreshed its rows.
     */
    public interface ShowListener {
        void onShow();
    }

    /**
     * Called through notifyAfterScores during the special-bonus step, not from reset.
     */
    public interface ResetListener {
        void onReset();
    }

    /**
     * Called through notifyDealComplete at the start of revealAll, and only when specialRules is
     * on.
     */
    public interface DealListener {
        void onDealt();
    }

    /**
     * Receives the row index (0, 1 or 2) as each row is revealed during startSettlement.
     */
    public interface TurnListener {
        void onTurn(int turn);
    }

    /**
     * Round phase; written by reset, tryFinishArranging and finishRound.
     */
    public TurnPhase phase;
    /**
     * Assigned in the constructor, so it always points at the last table built; getScore and
     * tryFinishArranging read and write through it rather than through this.
     */
    public static MauBinhTable instance;
    /**
     * Set by dealCards; every pending deal task and the final finish task check it when they fire,
     * so clearing it turns the remaining card deals and the finish notification into no-ops.
     */
    public boolean running = false;

    FinishListener finishListener;
    ShowListener showListener;

    ResetListener resetListener;
    DealListener dealListener;
    TurnListener turnListener;
    ResultListener resultListener;

    /**
     * Copy of hostIndex taken at reset, kept while hostIndex itself is used to rotate the deal.
     */
    public int startingHost;


    /**
     * Guards tryFinishArranging so settlement starts once per round even though every board's
     * readiness can call it; reset and finishRound clear it.
     */
    boolean settled;
    /**
     * True from finishRound until the next reset.
     */
    public boolean roundOver = false;

    /**
     * Count of finished rounds; incrementRound bumps it before logging, so the first completed
     * round is logged as 1.
     */
    int roundIndex = 0;

    /**
     * Always creates four seats, each tagged with its index in seatIndex. activePlayers stays empty
     * until reset fills it.
     */
    public MauBinhTable(int startingHost, int players, boolean hasBots) {
        // Registering here means a second table replaces the first for every caller using
        // instance.
        instance = this;
        deck = new Deck();
        seats = new Array<>();
        activePlayers = new Array<>();

        // Seat indexes 0 to 3 match positions in seats; seat 0 is the board getMainPlayer returns.
        for (int i = 0; i < 4; i++) {
            ArrangementBoard p = new ArrangementBoard(this);
            this.seats.add(p);
            p.seatIndex = i;
        }
        // Draw pile copied from the deck's cards and shuffled; reset rebuilds it the same way each
        // round.
        deckCards = new Array<>();
        deckCards.addAll(this.deck.cards);
        deckCards.shuffle();

        usedCards = new Array<>();
        baseBet = 2;
        state = GameState.OVER;
        // Dealing starts at this seat index, read from the "Host" preference.
        this.hostIndex = GameSettings.instance.prefs.getInteger("Host");
        gameStopped = false;
        specialRules = true;
        seatedPlayers = new Array<>();
        // activePlayers is still empty here, so seatedPlayers also starts empty.
        seatedPlayers.addAll(activePlayers);
    }

    /**
     * Seats always holds four boards; activePlayers holds the first NumberPlayer of them after
     * reset and is the list dealing and display steps walk.
     */
    public Deck deck;
    public Array<ArrangementBoard> seats, activePlayers;

    /**
     * Remaining draw pile; drawCard takes from its end.
     */
    public Array<Card> deckCards;
    /**
     * Cards of the board chosen by collectUsedCards; compareCards uses membership here to break
     * otherwise exact ties.
     */
    Array<Card> usedCards;

    /**
     * Multiplier applied by getScore and getSpecialBonus; reset takes it from
     * GameScene.getBetScore.
     */
    public int baseBet;

    public GameState state;



    /**
     * Seat offset where dealing starts: card k of each pass goes to activePlayers[(hostIndex + k)
     * % size].
     */
    public int hostIndex;

    /**
     * Set by markStopped; applyBestArrangement, prepareRound's board updates and
     * tryFinishArranging all return early while it is true, until reset clears it.
     */
    boolean gameStopped;

    /**
     * The "CurrentHost" preference is used as an index into activePlayers, so it must be below the
     * active count. Every card in that board's rows goes into usedCards, which makes that board
     * win exact ties in compareCards until clearRound empties the list.
     */
    void collectUsedCards() {
        int turn = GameSettings.instance.prefs.getInteger("CurrentHost");
        for (Array<Card> row : this.activePlayers.get(turn).rows) {
            for (Card c : row) {
                usedCards.add(c);
            }
        }
    }

    public void dealCards() {
        running = true;

        int delta = -1;
        // Cards are dealt until n drops to 52 - players * 13: with 4 players all 52 are dealt (52
        // tasks, delta 0 to 51, last card at 0.51 s); with 2 players the loop stops at 26, leaving
        // 26 in the pile. Each seat receives 13 because the seat index cycles with the inner loop.
        int n = deckCards.size;
        Array<Card> reserve = new Array<>();
        deckCards.removeAll(reserve, false);
        // Deal one card at a time around the table, each card 0.01s after the previous one
        while (n > 52 - activePlayers.size * 13) {
            for (int i = 0; i < activePlayers.size; i++, n--) {
                if (n <= 52 - activePlayers.size * 13)
                    break;
                delta++;
                final int offset = i;
                final int finalDelta = delta;
                float delay = delta * 0.01f;
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        if (!running) {
                            return;
                        }
                        // offset is the position within the current pass, so every pass starts
                        // again at the host seat and continues around the table.
                        ArrangementBoard seat = activePlayers.get((hostIndex + offset) % activePlayers.size);
                        Card card;
                        if (seat.seatIndex == 0 && reserve.size > seat.allCards().size) {
                            card = reserve.get(seat.allCards().size);
                        } else {
                            card = drawCard();
                        }
                        seat.addCard(card);
                        card.notifyAction();
                        // A deal sound plays on every sixth card (delta 0, 6, 12, ...) rather than
                        // on each one.
                        if (finalDelta % 6 == 0)
                            SoundManager.instance.playPlayCard();
                    }
                }, delay);
            }
        }
        // Lands exactly one second after the last card task: with 4 players 0.01 * 51 + 1 = 1.51
        // s.
        float totalDelay = 0.01f * delta + 1;
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (running) {
                    collectUsedCards();
                    notifyFinish();
                }
            }
        }, totalDelay);
    }

    /**
     * Returns null when the pile is empty instead of throwing.
     */
    Card drawCard() {
        if (this.deckCards.size == 0) {
            return null;
        } else {

            // peek reads the last element; removeValue with identity false then removes the first
            // element equal to it.
            Card card = this.deckCards.peek();
            deckCards.removeValue(card, false);
            // The menu panel is updated after every draw.
            MainGame.instance.menuPanel.logWaitingCount();
            return card;
        }
    }

    /**
     * Seat 0; finishRound uses its score sign to choose between the lose and win sounds.
     */
    public ArrangementBoard getMainPlayer() {
        return seats.get(0);
    }

    /**
     * Looks both cards up with equals and swaps their positions; both must be present in the list.
     */
    public static void swapCards(Array<Card> cards, Card c1, Card c2) {
        int i1 = cards.indexOf(c1, false);
        int i2 = cards.indexOf(c2, false);
        cards.set(i1, c2);
        cards.set(i2, c1);
    }

    /**
     * Sorts in place by Card.compareRank, the ordering in which rank 1 (the ace, as the ace-high
     * checks treat it) counts low. A null list is ignored.
     */
    public static void sortCards(Array<Card> cards, final boolean descending) {
        if (cards == null) {
            return;
        }
        cards.sort(new Comparator<Card>() {

            @Override
            public int compare(Card a, Card b) {
                if (descending) {
                    return Card.compareRank(b, a);
                } else {
                    return Card.compareRank(a, b);
                }
            }
        });
    }

    /**
     * Orders by ace-high rank.
     */
    void sortCardsAceHigh(Array<Card> cards, final boolean descending) {
        if (cards == null) {
            return;
        }
        cards.sort(new Comparator<Card>() {

            @Override
            public int compare(Card a, Card b) {
                if (descending) {
                    return Card.compareRankAceHigh(b, a);
                } else {
                    return Card.compareRankAceHigh(a, b);
                }
            }
        });
    }

    /**
     * Removes each card of remove once, matched by equals.
     */
    void removeCards(Array<Card> a, Array<Card> remove) {
        a.removeAll(remove, false);
    }

    /**
     * Inserts add starting at index and keeps its order: a = [x, y], add = [p, q], index 0 gives
     * [p, q, x, y]. The loop runs add.size times because a grows by one per insert.
     */
    void insertCards(Array<Card> a, Array<Card> add, int index) {
        int newSize = a.size + add.size;
        int j = 0;
        while (a.size < newSize) {
            a.insert(index + j, add.get(j));
            j++;
        }
    }

    void notifyFinish() {
        if (this.finishListener != null) {
            this.finishListener.onFinish();
        }
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Must run before dealCards: it fills activePlayers from the "NumberPlayer" preference (at
     * most 4, since it indexes seats), reshuffles a full pile and clears per-round flags,
     * listeners and card value listeners.
     */
    public void reset() {
        for (ArrangementBoard p : seats) {
            p.clearBoard();
            p.rowListeners.clear();
            p.resultListeners.clear();
        }
        activePlayers.clear();
        for (int i = 0; i < GameSettings.instance.prefs.getInteger("NumberPlayer"); i++) {
            activePlayers.add(seats.get(i));
        }
        deckCards.clear();
        deckCards.addAll(deck.cards);
        deckCards.shuffle();
        usedCards.clear();
        // The bet is reread every round, so changing the bet takes effect at the next reset.
        baseBet = GameScene.getBetScore();
        state = GameState.OVER;
        hostIndex = GameSettings.instance.prefs.getInteger("Host");
        startingHost = hostIndex;
        gameStopped = false;
        settled = false;
        // specialRules follows the theme setting here, although the constructor starts it as true.
        specialRules = ColorTheme.instance.specialRules;

        for (Card card : Deck.instance.cards)
            card.valueListeners.clear();
        roundOver = false;
        phase = TurnPhase.CHUANHANBAI;
    }

    /**
     * Collects all 13 cards from the three rows and runs the exhaustive search before checking
     * readiness, so a board that became ready, or a game stopped, during the search keeps its own
     * rows.
     */
    public void applyBestArrangement(final ArrangementBoard b) {
        Array<Card> cards = new Array<>();
        cards.addAll(b.rows.get(0));
        cards.addAll(b.rows.get(1));
        cards.addAll(b.rows.get(2));
        final Array<Array<Card>> best = findBestArrangement(cards);
        if (b.ready || gameStopped) return;
        b.rows = best;
        // Row sorting and finishing are posted to the libGDX application thread rather than run
        // inline.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                b.sortRows();
                b.finish();
            }
        });
    }

    /**
     * Only five-card rows can be a flush here; a three-card row always returns false, which is why
     * isSameSuit exists for the last row.
     */
    boolean isFlush(Array<Card> cards) {
        if (cards.size != 5) {
            return false;
        }
        for (int i = 0; i < cards.size - 1; i++) {
            if (cards.get(i + 1).suit != cards.get(i).suit) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sorts the given list in place. A first pass checks consecutive ranks with the ace low (A, 2,
     * 3, 4, 5 passes); on any gap a copy is sorted ace-high and checked again, so 10, J, Q, K, A
     * passes there. Duplicate ranks give a difference of 0 and fail both passes.
     */
    boolean isStraight(Array<Card> cards) {
        if (cards.size != 5) {
            return false;
        }
        sortCards(cards, false);
        Array<Card> cardsCopy = new Array<>();
        for (int i = 0; i < cards.size - 1; i++) {
            if (cards.get(i + 1).rank - cards.get(i).rank != 1) {
                // Not consecutive with ace low, retry with ace high
                cardsCopy.clear();
                cardsCopy.addAll(cards);
                sortCardsAceHigh(cardsCopy, false);
                for (int j = 0; j < cardsCopy.size - 1; j++) {
                    if (cardsCopy.get(j + 1).getAceHighRank() - cardsCopy.get(j).getAceHighRank() != 1) {
                        return false;
                    }
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Works on a copy so the in-place sort inside isStraight never reorders the caller's row. n is
     * the largest rank group and q the number of ranks seen more than once: 4 gives TUQUY; 3 with
     * q = 2 gives CULU, 3 alone XAMCO; q = 2 gives THU, otherwise DOI. Three-card rows can only be
     * XAMCO, DOI or MAUTHAU, and an empty row is MAUTHAU because maxGroupSize defaults to 1.
     */
    public HandType getHandType(Array<Card> cards) {
        Array<Card> cardsCopy = new Array<>(cards);
        IndexedMap<Integer, Integer> ranks = countRanks(cardsCopy);
        int n = maxGroupSize(ranks);
        int q = countRepeatedRanks(ranks);
        if (n > 1) {
            if (n == 4) {
                return HandType.TUQUY;
            } else if (n == 3) {
                if (q > 1) {
                    return HandType.CULU;
                }
                return HandType.XAMCO;
            } else if (q > 1) {
                return HandType.THU;
            }
            return HandType.DOI;
        }
        boolean flush = isFlush(cardsCopy);
        boolean straight = isStraight(cardsCopy);
        if (straight && flush) {
            return HandType.THUNGPHASANH;
        }
        if (straight) {
            return HandType.SANH;
        }
        if (flush) {
            return HandType.THUNG;
        }
        return HandType.MAUTHAU;
    }

    /**
     * Starts at 1, so an empty map or one with only singles reports 1.
     */
    int maxGroupSize(IndexedMap<Integer, Integer> ranks) {
        int max = 1;
        for (int i = 0; i < ranks.size(); i++) {
            int n = ranks.getValueAt(i);
            if (n > max) {
                max = n;
            }
        }
        return max;
    }

    /**
     * Counts ranks held by two or more cards: 9, 9, 5, 5, K gives 2, while a full house also gives
     * 2.
     */
    int countRepeatedRanks(IndexedMap<Integer, Integer> ranks) {
        int n = 0;
        for (int i = 0; i < ranks.size(); i++) {
            int count = ranks.getValueAt(i);
            if (count > 1) {
                n++;
            }
        }
        return n;
    }

    /**
     * Maps each rank to how many cards carry it: 7, 7, 7, 2 gives {7: 3, 2: 1}.
     */
    IndexedMap<Integer, Integer> countRanks(Array<Card> cards) {
        IndexedMap<Integer, Integer> ranks = new IndexedMap<>();
        for (int i = 0; i < cards.size; i++) {
            Card c = cards.get(i);
            int rank = c.rank;
            if (!ranks.containsKey(rank)) {
                ranks.put(rank, 1);
            } else {
                ranks.put(rank, ranks.get(rank) + 1);
            }
        }
        return ranks;
    }

    /**
     * Three-card version of isStraight that sorts the given row in place: A, 2, 3 passes ace-low
     * and Q, K, A passes ace-high.
     */
    boolean isThreeCardStraight(Array<Card> cards) {
        if (cards.size != 3) {
            return false;
        }
        sortCards(cards, false);
        if (cards.get(1).rank - cards.get(0).rank != 1 || cards.get(2).rank - cards.get(1).rank != 1) {
            sortCardsAceHigh(cards, false);
            if (cards.get(1).getAceHighRank() - cards.get(0).getAceHighRank() != 1 || cards.get(2).getAceHighRank() - cards.get(1).getAceHighRank() != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for exactly three cards of one suit; used by isBaThung for the last row.
     */
    boolean isSameSuit(Array<Card> cards) {
        if (cards.size != 3) {
            return false;
        }
        for (int i = 0; i < 2; i++) {
            if (cards.get(i).suit != cards.get(i + 1).suit) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 1 when a is stronger, -1 when b is stronger, 0 on a full tie.
     */
    public int compareHands(Array<Card> a, Array<Card> b) {
        return compareByType(a, b, this.getHandType(a), this.getHandType(b));
    }

    /**
     * A lower ordinal means a stronger type, so the smaller ordinal returns 1. Equal types are
     * compared on sorted copies, leaving the callers' rows untouched.
     */
    int compareByType(Array<Card> a, Array<Card> b, HandType tA, HandType tB) {
        if (tA.ordinal() < tB.ordinal()) {
            return 1;
        }
        if (tA.ordinal() > tB.ordinal()) {
            return -1;
        }
        Array<Card> A = new Array<>();
        A.addAll(a);
        sortByType(A, tA);
        Array<Card> B = new Array<>();
        B.addAll(b);
        sortByType(B, tB);
        return compareCards(A, B, tA);
    }

    /**
     * Unlike compareByType, this returns a signed distance rather than just 1 or -1.
     */
    int compareByTypeIndex(Array<Card> a, Array<Card> b, int tA, int tB) {
        if (tA != tB) {

            // The sign says which row type is stronger and the size says how many types apart
            // they are: THUNGPHASANH (0) against DOI (7) gives 7. compareArrangements adds these,
            // so a wide win in one row can outweigh narrow losses in the others.
            return tB - tA;
        } else {

            Array<Card> A = new Array<>(a);
            sortByType(A, HandType.values()[tA]);
            Array<Card> B = new Array<>(b);
            sortByType(B, HandType.values()[tB]);
            return compareSameType(A, B, HandType.values()[tA]);
        }
    }

    /**
     * Only the equal-leading-rank cases for TUQUY, CULU and THU are decided here, from fixed
     * positions of the sortByType layout; every other case falls through to compareCardsRanked.
     */
    int compareSameType(Array<Card> A, Array<Card> B, HandType tA) {
        if (tA == HandType.TUQUY || tA == HandType.CULU) {
            if (A.get(0).rank == B.get(0).rank) {
                if (A.get(4).getAceHighRank() > B.get(4).getAceHighRank()) {
                    return -1;
                }
                if (A.get(4).getAceHighRank() < B.get(4).getAceHighRank()) {
                    return 1;
                }
                return 0;
            }
        }
        if (tA == HandType.THU) {
            if (A.get(0).rank == B.get(0).rank) {
                if (A.get(0).getAceHighRank() > B.get(0).getAceHighRank()) {
                    return 1;
                } else if (A.get(0).getAceHighRank() < B.get(0).getAceHighRank()) {
                    return -1;
                } else if (A.get(2).getAceHighRank() > B.get(2).getAceHighRank()) {
                    return -1;
                } else if (A.get(2).getAceHighRank() < B.get(2).getAceHighRank()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
        return compareCardsRanked(A, B, tA);
    }

    /**
     * Lays out a row so compareCards can compare position by position: the main group first, then
     * the rest in descending order. For SANH, A, 2, 3, 4, 5 sorts ace-low as 5, 4, 3, 2, A and
     * keeps the ace last because the second-last card is 2; 10 to A sorts ace-low as K, Q, J, 10,
     * A and is then re-sorted ace-high to A, K, Q, J, 10.
     */
    public void sortByType(Array<Card> C, HandType t) {
        if (t == HandType.THUNGPHASANH || t == HandType.THUNG) {
            sortCardsAceHigh(C, true);
        } else if (t == HandType.SANH) {
            sortCards(C, true);
            if (C.get(C.size - 2).rank != 2) {
                sortCardsAceHigh(C, true);
            }
        } else if (t == HandType.TUQUY) {

            // Descending ace-low order; if the first two differ the single card is in front (K, 5,
            // 5, 5, 5), and swapping positions 0 and 4 gives 5, 5, 5, 5, K. Ace quads sort as K,
            // A, A, A, A and become A, A, A, A, K.
            sortCards(C, true);
            if (C.get(0).rank != C.get(1).rank) {
                swapCards(C, C.get(0), C.get(4));
            }
        } else if (t == HandType.CULU) {
            // When the pair outranks the triple (K, K, 5, 5, 5) positions 1 and 2 differ, so the
            // pair moves to the end: 5, 5, 5, K, K.
            sortCardsAceHigh(C, true);
            if (C.get(1).rank != C.get(2).rank) {
                Card c0 = C.get(0);
                Card c1 = C.get(1);
                C.removeValue(c0, false);
                C.removeValue(c1, false);
                C.add(c0);
                C.add(c1);
            }
        } else if (t == HandType.XAMCO) {
            // Finds the triple and moves it to the front keeping the rest in order: K, 9, 9, 9, 4
            // becomes 9, 9, 9, K, 4. A three-card triple is found at i = 1 and stays as it is.
            sortCardsAceHigh(C, true);
            for (int i = 1; i < C.size - 1; i++) {
                if (C.get(i + 1).rank == C.get(i).rank && C.get(i - 1).rank == C.get(i).rank) {
                    Array<Card> m = new Array<>();
                    m.add(C.get(i - 1));
                    m.add(C.get(i));
                    m.add(C.get(i + 1));
                    removeCards(C, m);
                    insertCards(C, m, 0);
                    break;
                }
            }
        } else if (t == HandType.THU) {
            // Ends as higher pair, lower pair, kicker: K, 9, 9, 5, 5 moves the leading kicker to
            // the end, and 9, 9, 7, 5, 5 moves the middle kicker at index 2 to the end.
            sortCardsAceHigh(C, true);
            if (C.get(0).rank != C.get(1).rank) {

                Card rank0 = C.get(0);
                C.removeValue(rank0, false);
                C.add(rank0);
            } else if (C.get(4).rank == C.get(3).rank) {
                Card thu2 = C.get(2);
                C.removeValue(thu2, false);
                C.add(thu2);
            }
        } else if (t == HandType.DOI) {
            // The first adjacent pair moves to the front: K, 9, 9, 5, 4 becomes 9, 9, K, 5, 4.
            // Works for three-card rows as well.
            sortCardsAceHigh(C, true);
            for (int i = 0; i < C.size - 1; i++) {
                if (C.get(i).rank == C.get(i + 1).rank) {
                    Card doi1 = C.get(i);
                    Card doi2 = C.get(i + 1);
                    C.removeValue(doi1, false);
                    C.removeValue(doi2, false);
                    C.insert(0, doi1);
                    C.insert(0, doi2);
                    break;
                }
            }
        } else if (t == HandType.MAUTHAU) {
            sortCardsAceHigh(C, true);

        }
    }

    /**
     * Same layouts as sortByType, with the type taken from getHandType; it reorders the given list
     * in place.
     */
    public void sortHand(Array<Card> C) {
        HandType t = getHandType(C);
        if (t == HandType.THUNGPHASANH || t == HandType.THUNG) {
            sortCardsAceHigh(C, true);
        } else if (t == HandType.SANH) {
            sortCards(C, true);
            if (C.get(C.size - 2).rank != 2) {
                sortCardsAceHigh(C, true);
            }
        } else if (t == HandType.TUQUY) {

            sortCards(C, true);
            if (C.get(0).rank != C.get(1).rank) {

                swapCards(C, C.get(0), C.get(4));
            }
        } else if (t == HandType.CULU) {
            sortCardsAceHigh(C, true);
            if (C.get(1).rank != C.get(2).rank) {
                Card c0 = C.get(0);
                Card c1 = C.get(1);
                C.removeValue(c0, false);
                C.removeValue(c1, false);
                C.add(c0);
                C.add(c1);
            }
        } else if (t == HandType.XAMCO) {
            sortCardsAceHigh(C, true);
            for (int i = 1; i < C.size - 1; i++) {
                if (C.get(i + 1).rank == C.get(i).rank && C.get(i - 1).rank == C.get(i).rank) {
                    Array<Card> m = new Array<>();
                    m.add(C.get(i - 1));
                    m.add(C.get(i));
                    m.add(C.get(i + 1));
                    removeCards(C, m);
                    insertCards(C, m, 0);
                    break;
                }
            }
        } else if (t == HandType.THU) {
            sortCardsAceHigh(C, true);
            if (C.get(0).rank != C.get(1).rank) {

                Card rank0 = C.get(0);
                C.removeValue(rank0, false);
                C.add(rank0);
            } else if (C.get(4).rank == C.get(3).rank) {
                Card thu2 = C.get(2);
                C.removeValue(thu2, false);
                C.add(thu2);
            }
        } else if (t == HandType.DOI) {
            sortCardsAceHigh(C, true);
            for (int i = 0; i < C.size - 1; i++) {
                if (C.get(i).rank == C.get(i + 1).rank) {
                    Card doi1 = C.get(i);
                    Card doi2 = C.get(i + 1);
                    C.removeValue(doi1, false);
                    C.removeValue(doi2, false);
                    C.insert(0, doi1);
                    C.insert(0, doi2);
                    break;
                }
            }
        } else if (t == HandType.MAUTHAU) {
            sortCardsAceHigh(C, true);

        }
    }

    /**
     * XAMCO and TUQUY are decided on the first two positions, which hold the triple or quad rank
     * after sortByType. If either row leads with rank 1, positions are compared by ace-high rank,
     * otherwise by raw rank. At position 3 a three-card row against a five-card row loses, which
     * lets isValidArrangement rank a middle row above an equal last row. Remaining ties go to the
     * row whose first card is in usedCards.
     */
    int compareCards(Array<Card> a, Array<Card> b, HandType t) {
        int size = 5;
        if (t == HandType.XAMCO || t == HandType.TUQUY) {
            size = 2;
        }
        for (int i = 0; i < size; i++) {
            if (i == 3) {
                if (a.size == 3 && b.size == 3) {
                    if (usedCards.contains(a.get(0), false)) {
                        return 1;
                    }
                    if (usedCards.contains(b.get(0), false)) {
                        return -1;
                    }
                    return 0;
                } else if (a.size == 3) {
                    return -1;
                } else if (b.size == 3) {
                    return 1;
                }
            }
            if (a.get(0).rank == 1 || b.get(0).rank == 1) {
                if (a.get(i).getAceHighRank() > b.get(i).getAceHighRank()) {
                    return 1;
                } else if (a.get(i).getAceHighRank() < b.get(i).getAceHighRank()) {
                    return -1;
                }
            } else if (a.get(i).rank > b.get(i).rank) {
                return 1;
            } else if (a.get(i).rank < b.get(i).rank) {
                return -1;
            }
        }
        if (usedCards.contains(a.get(0), false)) {
            return 1;
        }
        if (usedCards.contains(b.get(0), false)) {
            return -1;
        }
        return 0;
    }

    /**
     * Same walk as compareCards but ends in 0 on a full tie, with no usedCards tiebreak at the
     * end.
     */
    int compareCardsRanked(Array<Card> a, Array<Card> b, HandType t) {
        int size = 5;
        if (t == HandType.XAMCO || t == HandType.TUQUY) {
            size = 2;
        }
        for (int i = 0; i < size; i++) {
            if (i == 3) {
                if (a.size == 3 && b.size == 3) {
                    if (usedCards.contains(a.get(0), false)) {
                        return 1;
                    }
                    if (usedCards.contains(b.get(0), false)) {
                        return -1;
                    }
                    return 0;
                } else if (a.size == 3) {
                    return -1;
                } else if (b.size == 3) {
                    return 1;
                }
            }
            if (a.get(0).rank == 1 || b.get(0).rank == 1) {
                if (a.get(i).getAceHighRank() > b.get(i).getAceHighRank()) {
                    return 1;
                } else if (a.get(i).getAceHighRank() < b.get(i).getAceHighRank()) {
                    return -1;
                }
            } else if (a.get(i).rank > b.get(i).rank) {
                return 1;
            } else if (a.get(i).rank < b.get(i).rank) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * An invalid arrangement always loses, and two invalid ones tie. Otherwise the three signed
     * distances are summed: winning row 0 as THUNGPHASANH against DOI (+7), losing row 1 inside
     * the same type (-1) and losing row 2 as DOI against XAMCO (-2) still totals +4.
     */
    int compareArrangements(Array<Array<Card>> A, Array<Array<Card>> B) {
        if (!isValidArrangement(A) && !isValidArrangement(B)) {
            return 0;
        }
        if (!isValidArrangement(A)) {
            return -1;
        }
        if (!isValidArrangement(B)) {
            return 1;
        }
        int c = 0;
        c += compareByTypeIndex(A.get(0), B.get(0), this.getHandType(A.get(0)).ordinal(), this.getHandType(B.get(0)).ordinal());
        c += compareByTypeIndex(A.get(1), B.get(1), this.getHandType(A.get(1)).ordinal(), this.getHandType(B.get(1)).ordinal());
        c += compareByTypeIndex(A.get(2), B.get(2), this.getHandType(A.get(2)).ordinal(), this.getHandType(B.get(2)).ordinal());
        return c;
    }

    /**
     * A zero sum is broken by fewer MAUTHAU rows: 1 such row against 2 returns 1.
     */
    int compareArrangementsWithBonus(Array<Array<Card>> A, Array<Array<Card>> B) {
        int c = compareArrangements(A, B);
        if (c == 0) {
            int hA = countHighCards(A);
            int hB = countHighCards(B);
            if (hA < hB) {
                return 1;
            }
            if (hA > hB) {
                return -1;
            }
        }
        return c;
    }

    /**
     * Counts MAUTHAU rows, so the result is between 0 and 3 for a three-row arrangement.
     */
    int countHighCards(Array<Array<Card>> a) {
        int n = 0;
        for (Array<Card> r : a) {
            HandType t = getHandType(r);
            if (t == HandType.MAUTHAU) {
                n++;
            }
        }
        return n;
    }

    // Tries every 5-card first row and 3-card last row of the 13 cards and keeps the best valid arrangement
    Array<Array<Card>> findBestArrangement(Array<Card> cards) {
        // A is the working candidate and b the best so far; b's rows stay empty until the first
        // valid candidate is copied in, and remain empty if none qualifies.
        Array<Array<Card>> A = new Array<>();
        Array<Array<Card>> b = new Array<>();
        for (int i = 0; i < 3; i++) {
            A.add(new Array<Card>());
            b.add(new Array<Card>());
        }
        Array<Card> cardsCopy = new Array<>();
        // The five nested loops pick strictly increasing indexes, so each of the C(13,5) = 1287
        // first rows is visited once; the input must hold 13 cards.
        for (int i = 0; i < 9; i++) {
            for (int j = i + 1; j < 10; j++) {
                for (int k = j + 1; k < 11; k++) {
                    for (int p = k + 1; p < 12; p++) {
                        for (int q = p + 1; q < 13; q++) {
                            cardsCopy.clear();
                            cardsCopy.addAll(cards);
                            A.get(0).clear();
                            A.get(0).add(cardsCopy.get(i));
                            A.get(0).add(cardsCopy.get(j));
                            A.get(0).add(cardsCopy.get(k));
                            A.get(0).add(cardsCopy.get(p));
                            A.get(0).add(cardsCopy.get(q));
                            HandType tA = this.getHandType(A.get(0));
                            // A MAUTHAU first row is skipped without trying any split of the
                            // remaining cards.
                            if (tA != HandType.MAUTHAU) {
                                cardsCopy.removeAll(A.get(0), false);
                                // While b is still empty its type is MAUTHAU and the size check
                                // leaves c at 0, so the first candidate is always explored. Later,
                                // a first row weaker than the best's first row gives c < 0 and is
                                // pruned.
                                HandType tBest = this.getHandType(b.get(0));
                                int c = 0;
                                if (b.get(0).size > 0) {
                                    c += this.compareByTypeIndex(A.get(0), b.get(0), tA.ordinal(), tBest.ordinal());
                                }
                                if (c >= 0) {
                                    for (int i0 = 0; i0 < 4; i0++) {
                                        for (int j0 = i0 + 1; j0 < 5; j0++) {
                                            for (int k0 = j0 + 1; k0 < 6; k0++) {
                                                // Three of the eight remaining cards become the last
                                                // row and the other five the middle row.
                                                A.get(2).clear();
                                                A.get(2).add(cardsCopy.get(i0));
                                                A.get(2).add(cardsCopy.get(j0));
                                                A.get(2).add(cardsCopy.get(k0));
                                                Array<Card> m = new Array<>();
                                                m.addAll(cardsCopy);
                                                this.removeCards(m, A.get(2));
                                                A.get(1).clear();
                                                A.get(1).addAll(m);
                                                boolean valid = this.isValidArrangement(A);
                                                if (valid) {


                                                    // Only a strictly better candidate replaces the
                                                    // best, so among equal arrangements the first one
                                                    // found is kept. Rows are copied, since A's lists
                                                    // are reused by the next iteration.
                                                    if (b.get(0).size == 0 || compareArrangementsWithBonus(A, b) > 0) {
                                                        b.get(0).clear();
                                                        b.get(0).addAll(A.get(0));
                                                        b.get(1).clear();
                                                        b.get(1).addAll(A.get(1));
                                                        b.get(2).clear();
                                                        b.get(2).addAll(A.get(2));

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }


                    }
                }
            }
        }
        return b;
    }

    /**
     * Legal only when row 0 is at least as strong as row 1 and row 1 at least as strong as row 2;
     * compareHands returning -1 at either step makes it invalid.
     */
    public boolean isValidArrangement(Array<Array<Card>> rows) {
        int c0 = compareHands(rows.get(0), rows.get(1));
        return c0 > -1 && compareHands(rows.get(1), rows.get(2)) > -1;
    }

    /**
     * Settles row i between two boards: if either is no longer seated or either arrangement is
     * invalid, both get a zero entry. Otherwise the winner gains and the loser loses getScore of
     * the winning row, and a tie gives zero. compareHands only returns -1, 0 or 1, so the switch
     * covers every result.
     */
    void scoreBoardPair(ArrangementBoard a, ArrangementBoard b, int i) {
        if (!this.isSeated(a) || !this.isSeated(b)) {
            a.addBonus(b, 0, 0);
            b.addBonus(a, 0, 0);
            return;
        }
        boolean validA = this.isValidArrangement(a.rows);
        boolean validB = this.isValidArrangement(b.rows);
        if (!validA || !validB) {
            a.addBonus(b, 0, 0);
            b.addBonus(a, 0, 0);
            return;
        }
        int c = compareHands(a.rows.get(i), b.rows.get(i));
        switch (c) {
            case 0:
                a.addBonus(b, 0, 0);
                b.addBonus(a, 0, 0);
                break;
            case 1:
                int pa = getScore(a.rows.get(i), i);
                a.addBonus(b, 1, pa);
                b.addBonus(a, -1, pa);
                break;
            case -1:
                int pb = getScore(b.rows.get(i), i);
                a.addBonus(b, -1, pb);
                b.addBonus(a, 1, pb);
                break;
        }
    }

    /**
     * Seated means still in seatedPlayers, i.e. not removed as a special-hand or invalid board.
     */
    boolean isSeated(ArrangementBoard a) {
        return this.getPlayers().contains(a, false);
    }

    /**
     * Multiplier by row type and position: with baseBet 2, THUNGPHASANH pays 20 in row 0 and 40 in
     * row 1, TUQUY 16 or 32, CULU in row 1 pays 8, and XAMCO in row 2 pays 12. Ace quads in any
     * row and an ace triple in row 2 pay baseBet * 20 when specialRules is on. Anything else pays
     * baseBet.
     */
    public int getScore(Array<Card> cards, int row) {
        if (this.getHandType(cards) == HandType.THUNGPHASANH) {
            if (row == 0) {
                return baseBet * 10;
            } else if (row == 1) {
                return baseBet * 20;
            }
        }
        if (this.getHandType(cards) == HandType.TUQUY) {
            Array<Card> A = new Array<>();
            A.addAll(cards);
            // After sortHand the quad rank is at index 0 (A, A, A, A, x for aces), so checking one
            // card identifies ace quads.
            this.sortHand(A);
            if (A.get(0).rank == 1 && instance.specialRules) {
                return baseBet * 20;
            }
            if (row == 0) {
                return baseBet * 8;
            } else if (row == 1) {
                return baseBet * 16;
            }
        }
        if (this.getHandType(cards) == HandType.CULU) {
            if (row == 1) {
                return baseBet * 4;
            }
        }
        if (this.getHandType(cards) == HandType.XAMCO) {
            if (row == 2) {
                if (containsRank(cards, 1) && instance.specialRules) {
                    return baseBet * 20;
                }
                return baseBet * 6;
            }
        }
        return baseBet;
    }

    boolean containsRank(Array<Card> cards, int rank) {
        for (Card c : cards) {
            if (c.rank == rank) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at every active board, seated or not.
     */
    boolean hasAnySpecialHand() {
        for (ArrangementBoard p : activePlayers) {
            if (p.currentType != SpecialType.KHONGANTRANG) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each special board settles on its own and leaves seatedPlayers, so scoreBoardPair later
     * gives it zero. The loop walks activePlayers, so removing from seatedPlayers does not disturb
     * the iteration.
     */
    void settleSpecialHands() {
        for (int i = 0; i < activePlayers.size; i++) {
            ArrangementBoard p = activePlayers.get(i);
            if (p.currentType != SpecialType.KHONGANTRANG) {
                p.settle();
                removeSeated(p);
            }
        }
    }

    /**
     * Emptying usedCards means the usedCards tiebreaks in compareCards no longer favour any board
     * during settlement.
     */
    public void clearRound() {
        this.usedCards.clear();
        startRound();
    }

    /**
     * The UI reset runs at once; boards are reset and special hands checked 0.5 s later.
     */
    public void startRound() {

        prepareRound();
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                resetBoards();
                revealSpecial();
            }
        }, 0.5f);
    }

    /**
     * The UI is hidden and reset even when the game is stopped; only the board updates are
     * skipped. All rows are sorted and set to state 0 before every row is turned face down.
     */
    void prepareRound() {
        GameScene.instance.hideAllSeats();
        GameScene.instance.onReset();
        MainGame.instance.menuPanel.setChiImageVisible(false);
        if (gameStopped) {
            return;
        }
        for (ArrangementBoard p : activePlayers) {
            p.sortRows();
            p.fireFinished();
            for (int i = 0; i < 3; i++) {
                p.setRowState(i, 0);
            }
        }
        for (ArrangementBoard p : activePlayers) {
            p.setAllRowsFaceUp(false);
        }
    }

    void resetBoards() {
        for (int i = 0; i < activePlayers.size; i++) {
            ArrangementBoard p = activePlayers.get(i);
            p.reset();
        }
    }

    /**
     * With special hands, their scores show 2 s after they settle, and 2.5 s later (4.5 s in
     * total) the boards no longer seated get every row set to state 1 before normal settlement
     * continues. Without any, settlement continues at once.
     */
    void revealSpecial() {
        if (hasAnySpecialHand()) {

            settleSpecialHands();
            Timer.schedule(new Timer.Task() {

                @Override
                public void run() {
                    for (ArrangementBoard p : activePlayers) {
                        p.fireScore();
                    }

                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            for (ArrangementBoard p : activePlayers) {
                                if (!seatedPlayers.contains(p, false))
                                    for (int i = 0; i < 3; i++)
                                        p.setRowState(i, 1);

                            }

                            settleRound();

                        }
                    }, 2.5f);
                }

            }, 2f);
        } else {
            settleRound();
        }

    }

    /**
     * When any seated board is invalid, those boards are settled first and removed from
     * seatedPlayers, and row comparison starts 1.5 s later among the remaining boards.
     */
    void settleRound() {
        if (hasInvalidArrangement()) {
            settleFouls();
            SoundManager.instance.playEatCard();
            System.out.print("eat");
            Timer.schedule(new Timer.Task() {


                @Override
                public void run() {
                    startSettlement();
                }
            }, 1.5f);
        } else {
            startSettlement();
        }
    }

    /**
     * With two or more seated boards, rows 0, 1 and 2 open at 0, 4 and 8 s; each row is scored 1.5
     * s after opening and reset 2.5 s after opening, so row 2 is finished at 10.5 s and the bonus
     * step starts at 12 s. With one or no seated board nothing can be compared, so the bonus and
     * winner steps are skipped.
     */
    void startSettlement() {

        for (ArrangementBoard p : this.seatedPlayers) {

            // Every board still seated has its arrangement finalized before any row is revealed.
            p.finishArrangement(true);
        }
        if (seatedPlayers.size > 1) {
            // Rows are compared one after another, 4 seconds apart
            for (int i = 0; i < 3; i++) {
                final int row = i;
                float delay = i * 4;

                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        for (int j = 0; j < seatedPlayers.size; j++) {
                            ArrangementBoard a = seatedPlayers.get(j);
                            a.revealRow(row);
                            a.fireRowOpen(row);
                            a.setRowCardsFlag(row, true);
                        }
                        notifyTurn(row);
                        SoundManager.instance.playDownCards();
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                GameScene.instance.hideChiImage();

                                // Each ordered pair of different seated boards is visited,
                                // skipping a pair when either board already has this row scored,
                                // and each board's deltas for the row are applied only after all
                                // pairs.
                                for (int k = 0; k < seatedPlayers.size; k++) {
                                    ArrangementBoard a = seatedPlayers.get(k);
                                    for (int l = 0; l < seatedPlayers.size; l++) {
                                        ArrangementBoard b = seatedPlayers.get(l);
                                        if (a != b) {
                                            if (a.isRowScored(row) || b.isRowScored(row)) {
                                                continue;
                                            }
                                            scoreBoardPair(a, b, row);
                                        }
                                    }
                                }
                                for (int k = 0; k < seatedPlayers.size; k++) {
                                    ArrangementBoard a = seatedPlayers.get(k);
                                    a.applyDeltas(row);
                                }
                                SoundManager.instance.playCoin();
                            }
                        }, 1.5f);

                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                for (int k = 0; k < seatedPlayers.size; k++) {
                                    ArrangementBoard a = seatedPlayers.get(k);
                                    a.setRowState(row, 1);
                                    a.fireFinished();
                                    a.setRowCardsFlag(row, false);
                                }
                            }
                        }, 2.5f);
                    }
                }, delay);
            }

            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    for (int k = 0; k < activePlayers.size; k++) {
                        ArrangementBoard a = activePlayers.get(k);
                        a.refreshRows();
                    }
                    settleSpecialBonus();
                }
            }, 12);
        } else {
            for (int k = 0; k < activePlayers.size; k++) {
                ArrangementBoard a = activePlayers.get(k);
                a.refreshRows();
            }
            revealRemaining();
        }


    }

    /**
     * computeScores reports whether any seated board got a nonzero adjustment; if so, after 1 s
     * swept boards are shown and boards with a positive adjustment have their row states reset,
     * 1.5 s later the adjustments are added to scores, and 1 s after that the winner step runs.
     * Otherwise the winner step runs at once.
     */
    void settleSpecialBonus() {
        if (computeScores()) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    SoundManager.instance.playEatCard();

                    notifyAfterScores();
                    for (int i = 0; i < seatedPlayers.size; i++) {
                        ArrangementBoard p = seatedPlayers.get(i);
                        if (p.swept) {
                            p.fireClear();
                        }
                        if (p.adjustment > 0) {
                            for (int j = 0; j < 3; j++) {
                                p.resetRowStates(j);
                            }
                        }
                    }
                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            for (int i = 0; i < seatedPlayers.size; i++) {
                                ArrangementBoard p = seatedPlayers.get(i);
                                // Boards with a zero adjustment are skipped unless they are marked
                                // swept.
                                if (p.adjustment != 0 || p.swept)
                                p.addScore(p.adjustment);
                            }
                            SoundManager.instance.playCoin();


                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {
                                    finishBonusPhase();
                                }
                            }, 1f);
                        }
                    }, 1.5f);
                }
            }, 1f);
        } else {
            finishBonusPhase();
        }
    }

    /**
     * A sweeping winner is only shown with three or more seated boards; its score is distributed
     * 2.5 s after the highlight and the remaining rows open 1.5 s later. Without one, the rows
     * open after 1.5 s.
     */
    void finishBonusPhase() {
        ArrangementBoard winner = findWinnerToShow();
        if (winner != null) {
            SoundManager.instance.playPlayCard();
            highlightWinner(winner);
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    winner.distributeScore();

                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            revealRemaining();
                        }
                    }, 1.5f);

                }
            }, 2.5f);
        } else {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    revealRemaining();
                }
            }, 1.5f);
        }
    }

    /**
     * Every active board, including removed ones, gets all three rows set to state 1 and turned
     * face up before the final reveal.
     */
    void revealRemaining() {
        for (int i = 0; i < activePlayers.size; i++) {
            ArrangementBoard p = activePlayers.get(i);
            for (int j = 0; j < 3; j++) {
                p.setRowState(j, 1);
                p.setRowFaceUp(j, true);
            }
        }


        GameScene.instance.hideAllSeats();

        revealAll();
    }

    /**
     * With specialRules on: the deal listener fires, aces are counted and marked after 0.5 s,
     * adjustments are added 1.5 s later, aces are unmarked after another 2 s and results show 1 s
     * after that, 5 s in total. With it off, results show after 0.5 s.
     */
    void revealAll() {


        if (specialRules) {
            notifyDealComplete();
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    SoundManager.instance.playPlayCard();
                    // All adjustments are zeroed before any board computes its ace bonus, so the
                    // values added 1.5 s later come from this step only.
                    computeAceBonuses();
                    for (int i = 0; i < activePlayers.size; i++) {
                        ArrangementBoard p = activePlayers.get(i);
                        p.markAces(true);
                    }
                    Timer.schedule(new Timer.Task() {

                        @Override
                        public void run() {
                            for (int i = 0; i < activePlayers.size; i++) {
                                ArrangementBoard p = activePlayers.get(i);
                                p.addScore(p.adjustment);
                            }
                            SoundManager.instance.playCoin();
                            Timer.schedule(new Timer.Task() {
                                @Override
                                public void run() {

                                    for (int i = 0; i < activePlayers.size; i++) {
                                        ArrangementBoard p = activePlayers.get(i);
                                        p.markAces(false);
                                    }
                                    Timer.schedule(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            showResults();
                                        }
                                    }, 1);

                                }
                            }, 2);
                        }
                    }, 1.5f);
                }
            }, 0.5f);
        } else {

            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    showResults();
                }
            }, 0.5f);

        }
    }

    /**
     * Rows are refreshed before listeners are notified, and row states are reset afterwards; the
     * round is finished 1 s later.
     */
    void showResults() {
        for (int i = 0; i < activePlayers.size; i++) {
            ArrangementBoard p = activePlayers.get(i);
            p.refreshRows();
        }
        notifyShow();
        for (int i = 0; i < activePlayers.size; i++) {
            ArrangementBoard p = activePlayers.get(i);
            for (int j = 0; j < 3; j++) {
                p.resetRowStates(j);
            }
        }
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                finishRound();
            }
        }, 1);
    }

    /**
     * A main-board score of exactly 0 plays the win sound. Clearing settled lets
     * tryFinishArranging start settlement again in a later round, and the round counter advances 2
     * s later.
     */
    void finishRound() {
        for (int i = 0; i < activePlayers.size; i++) {
            ArrangementBoard p = activePlayers.get(i);
            p.applyResult();
            p.firePoints();
        }
        if (this.getMainPlayer().score < 0) {
            SoundManager.instance.playLose();
        } else {
            SoundManager.instance.playWin();
        }
        state = GameState.OVER;
        phase = TurnPhase.TINHTIENXONG;
        // The "IsPlaying" preference is written as 0 when the round ends.
        GameSettings.instance.prefs.putInteger("IsPlaying", 0);
        MainGame.instance.pauseGame();
        GameScene.instance.tryRefresh();
        roundOver = true;
        settled = false;
         Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                incrementRound();
            }
        }, 2);
    }

    /**
     * Shows the platform's fullscreen ad, logs the new round count and makes the new-game button
     * visible.
     */
    void incrementRound() {
        GameApp.platform.showFullscreenAd();
        roundIndex++;
        GameApp.platform.logLevelCompleted(roundIndex);
        MainGame.instance.menuPanel.newGameButton.setVisible(true);
    }



    void notifyShow() {
        if (showListener != null) {
            showListener.onShow();
        }
    }

    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    void notifyDealComplete() {
        if (dealListener != null) {
            dealListener.onDealt();
        }
    }

    public void setDealListener(DealListener dealListener) {
        this.dealListener = dealListener;
    }

    void notifyTurn(int row) {
        if (turnListener != null) {
            turnListener.onTurn(row);
        }
    }

    public void setTurnListener(TurnListener turnListener) {
        this.turnListener = turnListener;
    }

    /**
     * Sorts the given list in place and counts rank changes: 2, 2, 3, 5 gives 3. The list must not
     * be empty.
     */
    int countDistinctRanks(Array<Card> cards) {
        sortCards(cards, false);
        int n = 1;
        Card last = cards.get(0);
        for (int i = 1; i < cards.size; i++) {
            if (cards.get(i).rank != last.rank) {
                last = cards.get(i);
                n++;
            }
        }
        return n;
    }

    /**
     * Compares by reference, so the card itself is never counted as its own partner.
     */
    boolean hasOtherOfRank(Array<Card> cards, Card card) {
        for (Card c : cards) {
            if (c != card && c.rank == card.rank) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes at most two cards of the rank, the first ones in list order: three 7s leave one 7.
     */
    void removeRank(Array<Card> cards, int rank) {
        int n = 0;
        for (int i = 0; i < cards.size; i++) {
            if (cards.get(i).rank == rank) {
                cards.removeIndex(i);
                i--;
                n++;
                if (n == 2) {
                    break;
                }
            }
        }
    }

    /**
     * With 13 cards, 13 distinct ranks means one card of each rank.
     */
    boolean isAllRanksHand(Array<Card> cards) {
        return countDistinctRanks(cards) == 13;
    }

    /**
     * Relies on countDistinctRanks having sorted the list in place; adjacent suits are then
     * compared, so all 13 must share a suit.
     */
    boolean isDragonFlush(Array<Card> cards) {
        if (!isAllRanksHand(cards)) {
            return false;
        }
        for (int i = 0; i < cards.size - 1; i++) {
            if (cards.get(i).suit != cards.get(i + 1).suit) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pairs off equal ranks on a sorted copy; the i-- re-examines the index that now holds the
     * next card. True only if exactly one card is left: six pairs and a single pass, a quad counts
     * as two pairs, and a triple leaves one card behind.
     */
    boolean isRemovableToOne(Array<Card> cards) {
        Array<Card> copy = new Array<>();
        copy.addAll(cards);
        sortCards(copy, false);
        for (int i = 0; i < copy.size; i++) {
            if (hasOtherOfRank(copy, copy.get(i))) {
                removeRank(copy, copy.get(i).rank);
                i--;
            }
        }
        return copy.size == 1;
    }

    /**
     * Rows 0 and 1 must be TUQUY or THU and row 2 DOI, all checked on sorted copies. The cards
     * outside the groups sit at index 4, 4 and 2 after sortHand; at least two of them must share a
     * rank (4, 4, 9 passes, 4, 7, 9 fails), and then the whole 13-card hand must pair off down to
     * one card.
     */
    boolean isLucPheHand(Array<Array<Card>> arrangement) {
        Array<Array<Card>> copy = new Array<>();
        while (copy.size < 3) {
            copy.add(new Array<Card>());
        }
        for (int i = 0; i < 3; i++) {
            copy.get(i).addAll(arrangement.get(i));
        }
        sortHand(copy.get(0));
        sortHand(copy.get(1));
        sortHand(copy.get(2));
        if (getHandType(copy.get(0)) != HandType.TUQUY && getHandType(copy.get(0)) != HandType.THU) {
            return false;
        }
        Array<Card> comparisonCards = new Array<>();
        comparisonCards.add(copy.get(0).get(4));
        if (getHandType(copy.get(1)) != HandType.TUQUY && getHandType(copy.get(1)) != HandType.THU) {
            return false;
        }
        comparisonCards.add(copy.get(1).get(4));
        if (getHandType(copy.get(2)) != HandType.DOI) {
            return false;
        }
        comparisonCards.add(copy.get(2).get(2));
        sortCards(comparisonCards, false);
        if (comparisonCards.get(0).rank != comparisonCards.get(1).rank && comparisonCards.get(1).rank != comparisonCards.get(2).rank) {
            return false;
        }
        Array<Card> all = new Array<>();
        all.addAll(arrangement.get(0));
        all.addAll(arrangement.get(1));
        all.addAll(arrangement.get(2));
        return isRemovableToOne(all);
    }

    /**
     * Suit ordinals are split into {0, 1} and {2, 3}, with the group chosen by the first card;
     * true when at most one of the other twelve cards falls outside that group.
     */
    boolean isCungMau12(Array<Card> cards) {
        Card first = cards.get(0);
        Array<Integer> validIndices = new Array<>();
        if (first.suit.ordinal() <= 1) {
            validIndices.add(0);
            validIndices.add(1);
        } else {
            validIndices.add(2);
            validIndices.add(3);
        }
        int invalid = 0;
        for (int i = 1; i < cards.size; i++) {
            Card c = cards.get(i);
            if (!validIndices.contains(c.suit.ordinal(), false)) {
                invalid++;
                if (invalid >= 2) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same grouping as isCungMau12, but every card must fall inside the first card's group.
     */
    boolean isCungMau13(Array<Card> cards) {
        Card first = cards.get(0);
        Array<Integer> validIndices = new Array<>();
        if (first.suit.ordinal() <= 1) {
            validIndices.add(0);
            validIndices.add(1);
        } else {
            validIndices.add(2);
            validIndices.add(3);
        }
        for (int i = 1; i < cards.size; i++) {
            Card c = cards.get(i);
            if (!validIndices.contains(c.suit.ordinal(), false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both five-card rows must be a flush (THUNG or THUNGPHASANH) and the three-card row a single
     * suit.
     */
    boolean isBaThung(Array<Array<Card>> arrangement) {
        if (this.getHandType(arrangement.get(0)) != HandType.THUNG && this.getHandType(arrangement.get(0)) != HandType.THUNGPHASANH) {
            return false;
        }
        if (this.getHandType(arrangement.get(1)) != HandType.THUNG && this.getHandType(arrangement.get(1)) != HandType.THUNGPHASANH) {
            return false;
        }
        if (!isSameSuit(arrangement.get(2))) {
            return false;
        }
        return true;
    }

    /**
     * Both five-card rows must be straights (SANH or THUNGPHASANH) and the last row a three-card
     * straight, which sorts that row in place.
     */
    boolean isBaSanh(Array<Array<Card>> arrangement) {
        if (this.getHandType(arrangement.get(0)) != HandType.SANH && this.getHandType(arrangement.get(0)) != HandType.THUNGPHASANH) {
            return false;
        }
        if (this.getHandType(arrangement.get(1)) != HandType.SANH && this.getHandType(arrangement.get(1)) != HandType.THUNGPHASANH) {
            return false;
        }
        return isThreeCardStraight(arrangement.get(2));
    }

    /**
     * A board that already has a special type is left alone. Checks run from the most valuable
     * down and the first match wins, so a one-suit, all-rank hand becomes RONGLOC rather than
     * SANHRONG and a hand with no outlier becomes CUNGMAU13 rather than CUNGMAU12. If nothing
     * matches, the type stays as it was.
     */
    public void classifySpecial(ArrangementBoard p) {
        if (p.currentType != SpecialType.KHONGANTRANG) {
            return;
        }
        Array<Array<Card>> arrangement = p.rows;
        // A fresh merged list, because countDistinctRanks sorts whatever it is given.
        Array<Card> cards = new Array<>();
        cards.addAll(arrangement.get(0));
        cards.addAll(arrangement.get(1));
        cards.addAll(arrangement.get(2));
        if (isDragonFlush(cards)) {
            p.setArrangementType(SpecialType.RONGLOC);
            return;
        }
        if (isAllRanksHand(cards)) {
            p.setArrangementType(SpecialType.SANHRONG);
            return;
        }
        if (isCungMau13(cards)) {
            p.setArrangementType(SpecialType.CUNGMAU13);
            return;
        }
        if (isCungMau12(cards)) {
            p.setArrangementType(SpecialType.CUNGMAU12);
            return;
        }
        // The row checks run on copies because isThreeCardStraight sorts its row in place; the
        // board's own rows keep their order.
        Array<Array<Card>> copy = new Array<>();
        for (int i = 0; i < 3; i++) {
            copy.add(new Array<Card>());
            copy.get(i).addAll(arrangement.get(i));
        }
        if (isBaThung(copy)) {
            p.setArrangementType(SpecialType.BATHUNG);
            return;
        }
        if (isBaSanh(copy)) {
            p.setArrangementType(SpecialType.BASANH);
            return;
        }
        if (isLucPheHand(copy)) {
            p.setArrangementType(SpecialType.LUCPHE);
            return;
        }
    }

    /**
     * Sorts A in place, then returns the cards outside the main group: TUQUY and THU give index 4,
     * a five-card XAMCO gives indexes 3 and 4 while a three-card one gives none, DOI gives
     * everything after the pair, and MAUTHAU gives all cards. THUNGPHASANH, THUNG, SANH and CULU
     * return an empty list.
     */
    public Array<Card> getKickers(Array<Card> A) {
        this.sortHand(A);
        Array<Card> B = new Array<>();
        if (this.getHandType(A) == HandType.TUQUY) {
            B.add(A.get(4));
            return B;
        } else if (this.getHandType(A) == HandType.XAMCO) {
            if (A.size == 3) {
                return B;
            }
            B.add(A.get(3));
            B.add(A.get(4));
            return B;
        } else if (this.getHandType(A) == HandType.THU) {
            B.add(A.get(4));

            return B;
        } else if (this.getHandType(A) == HandType.DOI) {
            for (int i = 2; i < A.size; i++) {
                B.add(A.get(i));
            }
            return B;
        } else if (this.getHandType(A) == HandType.MAUTHAU) {
            B.addAll(A);
            return B;
        }
        return B;
    }


    /**
     * Boards still taking part in row-by-row scoring; removeSeated drops special-hand and invalid
     * boards from it during settlement.
     */
    Array<ArrangementBoard> seatedPlayers;

    /**
     * Returns the live list, so changes made through it affect settlement.
     */
    public Array<ArrangementBoard> getPlayers() {
        return this.seatedPlayers;
    }

    /**
     * Every adjustment is zeroed before any board awards points, then the method reports whether
     * at least one seated board ended with a nonzero adjustment.
     */
    boolean computeScores() {
        Array<ArrangementBoard> players = getPlayers();
        for (ArrangementBoard p : players) {
            p.adjustment = 0;
        }
        for (ArrangementBoard p : players) {

            p.awardPoints();

        }
        int nonZero = 0;
        for (ArrangementBoard p : players) {
            if (p.adjustment != 0) {
                nonZero++;
            }
        }
        return nonZero != 0;
    }

    void notifyAfterScores() {
        if (resetListener != null) {

            resetListener.onReset();
        }
    }

    /**
     * Needs more than two seated boards; returns the first active board, in seat order, that
     * reports sweeping all others.
     */
    ArrangementBoard findWinnerToShow() {
        if (seatedPlayers.size <= 2)
            return null;
        for (ArrangementBoard p : activePlayers) {
            if (p.hasSweptAll())
                return p;
        }
        return null;
    }

    /**
     * The winner's row states are reset while every other seated board has all three rows set to
     * state 1.
     */
    void highlightWinner(ArrangementBoard winner) {
        if (resultListener != null) {
            resultListener.onResult();
        }
        for (ArrangementBoard p : seatedPlayers) {
            for (int i = 0; i < 3; i++) {
                if (p == winner) {
                    p.resetRowStates(i);

                } else {
                    p.setRowState(i, 1);
                }
            }
        }
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Multipliers of baseBet: with baseBet 2, RONGLOC pays 144, SANHRONG and NAMDOIMOTXAM 72,
     * CUNGMAU13 60, CUNGMAU12 48, and LUCPHE, BATHUNG and BASANH 36. KHONGANTRANG pays 0.
     */
    public int getSpecialBonus(SpecialType type) {
        if (type == SpecialType.RONGLOC) {
            return baseBet * 72;
        }
        if (type == SpecialType.SANHRONG) {
            return baseBet * 36;
        }
        if (type == SpecialType.NAMDOIMOTXAM) {
            return baseBet * 36;
        }
        if (type == SpecialType.LUCPHE) {
            return baseBet * 18;
        }
        if (type == SpecialType.BATHUNG) {
            return baseBet * 18;
        }
        if (type == SpecialType.BASANH) {
            return baseBet * 18;
        }
        if (type == SpecialType.CUNGMAU13) {
            return baseBet * 30;
        }
        if (type == SpecialType.CUNGMAU12) {
            return baseBet * 24;
        }
        return 0;
    }

    boolean hasInvalidArrangement() {
        for (ArrangementBoard p : this.seatedPlayers) {
            if (!this.isValidArrangement(p.rows)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adjustments are zeroed, then each invalid board settles against the list of valid ones and
     * every seated board's adjustment goes straight into its score. Invalid boards are removed
     * only after these loops, so seatedPlayers is never changed while being iterated.
     */
    void settleFouls() {
        for (ArrangementBoard a : this.seatedPlayers) {
            a.adjustment = 0;
        }
        Array<ArrangementBoard> valid = new Array<>();
        Array<ArrangementBoard> invalid = new Array<>();
        for (ArrangementBoard a : this.seatedPlayers) {
            if (!this.isValidArrangement(a.rows)) {
                invalid.add(a);
            } else {
                valid.add(a);
            }
        }
        for (ArrangementBoard a : invalid) {
            a.settleAgainst(valid);
        }
        for (ArrangementBoard a : this.seatedPlayers) {
            a.score += a.adjustment;
        }
        for (ArrangementBoard a : invalid) {
            removeSeated(a);
        }
    }

    /**
     * Removal matches by equals, and the board's row states are cleared so it no longer shows as
     * part of the comparison.
     */
    void removeSeated(ArrangementBoard p) {
        this.seatedPlayers.removeValue(p, false);
        p.clearAllStates();
    }

    /**
     * Counts rank-1 cards across every active board's rows, including boards no longer seated.
     */
    public int countAces() {
        int n = 0;
        for (ArrangementBoard a : activePlayers) {
            for (Array<Card> row : a.rows) {
                for (Card card : row) {
                    if (card.rank == 1) {
                        n++;
                    }
                }
            }
        }
        return n;
    }

    void computeAceBonuses() {
        for (int i = 0; i < activePlayers.size; i++) {
            ArrangementBoard p = activePlayers.get(i);
            p.adjustment = 0;
        }
        for (int i = 0; i < activePlayers.size; i++) {
            ArrangementBoard p = activePlayers.get(i);
            p.computeAceBonus();
        }
    }

    /**
     * Called as boards finish; it only proceeds once every active board is ready and settlement
     * has not already started this round, and it marks settled before clearRound so a later call
     * returns early.
     */
    public void tryFinishArranging() {
        if (gameStopped) {
            return;
        }
        for (int i = 0; i < activePlayers.size; i++) {
            ArrangementBoard p = activePlayers.get(i);
            if (!p.ready) {
                return;
            }
        }
        if (this.settled) {
            return;
        }
        instance.phase = TurnPhase.TINHTIEN;
        this.settled = true;
        this.clearRound();
        GameScene.instance.onEnter();
    }

    public void markStopped() {
        this.gameStopped = true;
    }

    /**
     * Display names for the nine row types; a null type falls through to the empty string.
     */
    public String getHandTypeName(HandType t) {
        if (t == HandType.THUNGPHASANH) {
            return "Thùng Phá Sảnh";
        } else if (t == HandType.TUQUY) {
            return "Tứ Quý";
        } else if (t == HandType.CULU) {
            return "Cù Lũ";
        } else if (t == HandType.THUNG) {
            return "Thùng";
        } else if (t == HandType.SANH) {
            return "Sảnh";
        } else if (t == HandType.XAMCO) {
            return "Sám Cô";
        } else if (t == HandType.THU) {
            return "Thú";
        } else if (t == HandType.DOI) {
            return "Đôi";
        } else if (t == HandType.MAUTHAU) {
            return "Mậu Thầu";
        }
        return "";
    }

    /**
     * Order matters: ace quads are named before the row 1 quad name, so ace quads in row 1 get the
     * ace name, and an ace triple in row 2 gets the ace name before the plain row 2 triple name.
     * Any other combination uses the plain type name.
     */
    public String getSpecialHandName(HandType t, int row, int rank) {
        if (t == HandType.THUNGPHASANH && row == 1) {
            return "Thùng Phá Sảnh Chi 2";
        } else if (t == HandType.TUQUY && rank == 1) {
            return "Tứ Quý Át";
        } else if (t == HandType.XAMCO && rank == 1 && row == 2) {
            return "Sám Cô Át";
        } else if (t == HandType.TUQUY && row == 1) {
            return "Tứ Quý Chi 2";
        } else if (t == HandType.CULU && row == 1) {
            return "Cù Lũ Chi 2";
        } else if (t == HandType.XAMCO && row == 2) {
            return "Sám Cô Chi 3";
        }
        return this.getHandTypeName(t);
    }

    /**
     * THUNGPHASANH and TUQUY count in any row, CULU only in row 1 and XAMCO only in row 2.
     */
    public boolean isSpecialHand(HandType t, int row, int rank) {
        if (t == HandType.THUNGPHASANH) {
            return true;
        } else if (t == HandType.TUQUY) {
            return true;
        } else if (t == HandType.XAMCO && rank == 1 && row == 2) {
            return true;
        } else if (t == HandType.CULU && row == 1) {
            return true;
        } else if (t == HandType.XAMCO && row == 2) {
            return true;
        }
        return false;
    }

    /**
     * True at construction and reloaded from the theme on each reset; it turns on the ace bonus
     * step in revealAll and the ace multipliers in getScore.
     */
    boolean specialRules;


}
