/*
 * Builds and runs the table scene for one Mau Binh round: a background, 52 card slot actors and
 * four player seats, all children of this group. startRound resets the actors, keeps or rebuilds
 * the player list to match the NumberPlayer setting, then bindCallbacks attaches listeners to the
 * MauBinhTable, its ArrangementBoards and its deck Cards that move, flip, label and remove the
 * matching actors, and finally deals. Nearly every listener passes its work to
 * Gdx.app.postRunnable, so actor changes run on the render thread whatever thread raises the
 * event. Board i drives seats[i], and seats is a copy of baseSeats remapped by player count.
 */
package com.jalnetor.maubinh.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.config.GameSettings;
import com.jalnetor.maubinh.screen.PlayScreen;
import com.jalnetor.maubinh.table.ArrangementBoard;
import com.jalnetor.maubinh.table.Card;
import com.jalnetor.maubinh.table.MauBinhTable;
import com.jalnetor.maubinh.table.ScoreRecord;
import com.jalnetor.maubinh.table2.CardDeck;
import com.jalnetor.maubinh.table2.CardRow;
import com.jalnetor.maubinh.table2.PlayerSeat;
import com.jalnetor.maubinh.theme.ColorTheme;
import com.jalnetor.maubinh.util.ActorUtils;
import com.jalnetor.maubinh.util.MoneyFormatter;

import java.util.Arrays;
import java.util.Random;

public class GameScene extends Group {

    /**
     * Model of the round; bindCallbacks registers listeners on it, its activePlayers boards and
     * its deckCards, and reads baseBet, running and roundOver from it.
     */
    public MauBinhTable table;
    /**
     * Entry 0 is always 0 and the others are distinct ids from 1 to 12; after ensurePlayers its
     * size equals the NumberPlayer setting.
     */
    public Array<Integer> playerIds;
    /**
     * One ScoreRecord per entry of playerIds, in the same order; bindCallbacks hands entry i to
     * board i by reference, so the boards and this list share the objects.
     */
    Array<ScoreRecord> scores;
    /**
     * Seat actors by play slot; applyPlayerCount may place one base seat in more than one slot, so
     * this is not always the four distinct seats.
     */
    public PlayerSeat[] seats;
    /**
     * Snapshot of seats in index order 0 to 3, taken once after layout; applyPlayerCount copies it
     * back before remapping, so remaps never build on each other.
     */
    PlayerSeat[] baseSeats;
    Image background;
    /**
     * Parent of every card slot; draw order follows add order, which the hover listener uses to
     * bring a slot to the front.
     */
    Group cardSlotRoot;
    /**
     * Slot j is paired with table.deckCards entry j in bindCallbacks; slots past the deck size are
     * created but not re-added there.
     */
    CardDeck[] cardSlots;
    /**
     * Static, so it outlives a GameScene; resetGame clears it to null.
     */
    public static Card currentCard;
    /**
     * Static list created by the constructor and emptied by resetGame.
     */
    public static Array<Card> deck;
    /**
     * Chip change labels from showChipChange; each removes itself after two seconds, and resetGame
     * removes any still shown.
     */
    Array<Actor> updateLabels;
    Array<Actor> popupLabels;
    Array<Actor> eatLabels;

    /**
     * Set by the constructor, so the most recently built scene is the one reached through this
     * field.
     */
    public static GameScene instance;

    /**
     * The order of these calls matters: initSeats calls background.toBack(), so initBackground must run
     * first, and layoutTable reads both background and seats.
     */
    public GameScene() {
        GameScene.instance = this;
        // Neither object is kept here; later code reaches settings and theme only through
        // GameSettings.instance and ColorTheme.instance.
        new GameSettings();
        new ColorTheme();
        this.table = new MauBinhTable(2, 4, false);
        this.initBackground();
        this.seats = new PlayerSeat[4];
        this.initCardSlots();
        this.initSeats();
        // These lists must exist before resetGame, which clears deck and all three label lists.
        GameScene.deck = new Array<Card>();
        this.updateLabels = new Array<Actor>();
        this.popupLabels = new Array<Actor>();
        this.eatLabels = new Array<Actor>();
        this.layoutTable();
    }

    /**
     * toBack puts the scene below the other stage actors, so the menu panel and arrange screen
     * draw over the table.
     */
    public void setActive(final boolean active) {
        if (active) {
            PlayScreen.instance.stage.addActor(this);
            this.toBack();
        } else {
            this.remove();
        }
    }

    void initCardSlots() {
        this.cardSlotRoot = new Group();
        this.addActor(this.cardSlotRoot);
        // 52 slots, one for each card a deck can hold.
        this.cardSlots = new CardDeck[52];
        this.createCardActors();
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void onReset() {
    }

    /**
     * ensurePlayers must run before bindCallbacks, which reads scores and seats that ensurePlayers
     * may rebuild; refreshBoards runs last, after the deal inside bindCallbacks.
     */
    public void startRound(final boolean b) {
        this.setActive(true);
        this.resetGame();
        this.ensurePlayers();
        this.hideNewGameButton();
        this.bindCallbacks();
        this.refreshBoards();
    }

    void initSeats() {
        this.initSeatActors();
        this.layoutSeats();
        // Taken after layoutSeats so the snapshot holds seats already placed at their fixed
        // positions.
        this.baseSeats = Arrays.copyOf(this.seats, this.seats.length);
    }

    /**
     * Players and their ScoreRecords carry over between rounds; they are only rebuilt on the first
     * round or when the NumberPlayer setting no longer matches, for example after it changes from
     * 4 to 3.
     */
    void ensurePlayers() {
        if (this.playerIds != null && this.playerIds.size == GameSettings.instance.prefs
                .getInteger("NumberPlayer")) {
            return;
        }
        // applyPlayerCount must follow createPlayers so seat remapping uses the same count that
        // sized playerIds.
        this.createPlayers();
        this.applyPlayerCount();
    }

    private void createPlayers() {
        this.playerIds = this.randomPlayerIds();
        this.scores = new Array<ScoreRecord>();
        for (int i = 0; i < this.playerIds.size; ++i) {
            this.scores.add(new ScoreRecord(this.playerIds.get(i)));
        }
    }

    private void initBackground() {
        this.background = new Image(Assets.getTexture("UI/backgroundGamePlay.jpg"));
        this.background.setSize(GameApp.width, GameApp.height);
        // Centres the image on the group origin, which places the scene's (0, 0) at the middle of
        // the screen; layoutSeat depends on that origin.
        this.background.setPosition(-GameApp.width / 2, -GameApp.height / 2);
        this.addActor(this.background);
    }

    // Opponents whose score fell below ten bets get a fresh score and are replaced by a new random player.
    void replaceBrokeOpponents() {
        // Starts as the current ids and gathers each id chosen in this pass, so two replaced
        // opponents never receive the same new id.
        Array<Integer> array = new Array<Integer>(this.playerIds);
        // Starts at 1, so the board at index 0 is never replaced.
        for (int i = 1; i < this.table.activePlayers.size; ++i) {
            ArrangementBoard arrangementBoard = this.table.activePlayers.get(i);
            // For example, baseBet 1000 replaces any opponent whose balance is below 10000.
            if (arrangementBoard.scoreRecord.balance < 10 * this.table.baseBet) {
                Preferences prefs = GameSettings.instance.prefs;
                // Gives an int from 10 to 29, so the stored value runs from "10000000" to
                // "29000000". For example, millions = 15 stores "15000000".
                int millions = (int) (Math.random() * 20.0 + 10.0);
                // The key is built from the old playerIndex, since the new id is assigned only
                // afterwards.
                prefs.putString("ScoreOfPlayer" + arrangementBoard.scoreRecord.playerIndex,
                        String.valueOf(millions * 1000000));
                prefs.flush();
                Random random = new Random();
                int nextInt;
                do {
                    // Ids range over 1 to 12; with four players at most seven ids are excluded, so
                    // the loop always finds a free one.
                    nextInt = 1 + random.nextInt(12);
                } while (this.playerIds.contains(nextInt, false)
                        || array.contains(nextInt, false));
                array.add(nextInt);
                arrangementBoard.scoreRecord.playerIndex = nextInt;
            }
        }
        // Rebuilt in board order from the possibly changed playerIndex values, keeping playerIds
        // aligned with scores.
        this.playerIds.clear();
        for (int j = 0; j < this.table.activePlayers.size; ++j) {
            this.table.activePlayers.get(j).clearBoard();
            this.playerIds.add(this.table.activePlayers.get(j).scoreRecord.playerIndex);
        }
    }

    /**
     * Called once per round; every set listener replaces the previous round's, and the deal at the
     * end starts the round.
     */
    void bindCallbacks() {
        this.table.reset();
        this.table.state = MauBinhTable.GameState.START;
        // Runs finishRound directly on the thread that raises the event, not through postRunnable.
        this.table.setFinishListener(new MauBinhTable.FinishListener() {
            @Override
            public void onFinish() {
                GameScene.this.finishRound();
            }
        });
        this.table.setTurnListener(new MauBinhTable.TurnListener() {
            @Override
            public void onTurn(final int row) {
                // row is zero based while the image path takes 1 + row, so row 0 loads the first
                // image.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MainGame.instance.menuPanel.showChiImage(
                                Assets.getTexture(Assets.chiImagePath(1 + row)));
                    }
                });
            }
        });
        this.table.setShowListener(new MauBinhTable.ShowListener() {
            @Override
            public void onShow() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MainGame.instance.menuPanel.showChiImage(
                                Assets.getTexture("UI/img_ketthuc.png"));
                        // Hides the badge of every entry in seats, including base seats not in
                        // play.
                        for (PlayerSeat playerSeat : GameScene.this.seats) {
                            playerSeat.badge.setImageVisible(false);
                        }
                    }
                });
            }
        });
        this.table.setResultListener(new MauBinhTable.ResultListener() {
            @Override
            public void onResult() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        GameScene.this.showResultImage(Assets.getTexture("UI/img_batsap3lang.png"));
                    }
                });
            }
        });
        this.table.setDealListener(new MauBinhTable.DealListener() {
            @Override
            public void onDealt() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MainGame.instance.menuPanel.showChiImage(Assets.getTexture("UI/img_tinhat.png"));
                    }
                });
            }
        });
        // Board i uses seats[i], so after remapping a board can drive a seat with another index;
        // with NumberPlayer 2, board 1 uses base seat 2 at the top of the screen.
        for (int i = 0; i < this.table.activePlayers.size; ++i) {
            // Final locals let each listener keep its own seat and board after the loop moves on.
            final PlayerSeat seat = this.seats[i];
            final ArrangementBoard arrangementBoard = this.table.activePlayers.get(i);
            // scoreRecord becomes the same ScoreRecord object held in scores, so later changes to
            // its playerIndex are also seen through scores.
            arrangementBoard.scoreRecord = this.scores.get(i);
            arrangementBoard.setRowChangeListener(new ArrangementBoard.RowChangeListener() {
                @Override
                public void onRowChange(final int row) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            seat.clearRow(row);
                        }
                    });
                }
            });
            arrangementBoard.addRowListener(new ArrangementBoard.RowListener() {
                @Override
                public void onRow(final int row) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            GameScene.this.layoutSeatRow(seat, row);
                        }
                    });
                }
            });
            arrangementBoard.setUpdateListener(new ArrangementBoard.UpdateListener() {
                @Override
                public void onUpdate() {
                }
            });
            // Each score event adds a floating chip label above the seat's first row.
            arrangementBoard.setPointsListener(new ArrangementBoard.PointsListener() {
                @Override
                public void onScore(final int amount) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            GameScene.this.showChipChange(seat, amount);
                        }
                    });
                }
            });
            arrangementBoard.addResultListener(
                    new ArrangementBoard.RowResultListener() {
                @Override
                public void onRowResult(final int row, final MauBinhTable.HandType handType,
                                        final boolean special, final int leadRank) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Special results take their name from getSpecialHandName, others from
                            // getHandTypeName.
                            String specialHandName = special ?
                                    GameScene.this.table.getSpecialHandName(handType, row, leadRank) :
                                    GameScene.this.table.getHandTypeName(handType);
                            Label label = seat.rows[row].label;
                            // Only special results change the font, purple when isSpecialHand
                            // holds and blue otherwise; ordinary results keep whatever style the
                            // label last had.
                            if (special) {
                                if (GameScene.this.table.isSpecialHand(handType, row, leadRank)) {
                                    label.setStyle(new Label.LabelStyle
                                            (Assets.getFont("Fonts/font_purple.fnt"),
                                                    Color.WHITE));
                                } else {
                                    label.setStyle(new Label.LabelStyle
                                            (Assets.getFont("Fonts/font_blue.fnt"),
                                                    Color.WHITE));
                                }
                            }
                            label.setText(specialHandName);
                        }
                    });
                }
            });
            arrangementBoard.setArrangementListener(
                    new ArrangementBoard.ArrangementListener() {
                @Override
                public void onArrangement(final MauBinhTable.SpecialType specialType) {
                    // These four special types make the main board ready and end arrangement at
                    // once. Any other type only shows the Mau Binh button. This handler runs
                    // directly, not inside a Runnable like the others.
                    if ((specialType == MauBinhTable.SpecialType.RONGLOC)
                            || (specialType == MauBinhTable.SpecialType.SANHRONG)
                            || (specialType == MauBinhTable.SpecialType.CUNGMAU13)
                            || (specialType == MauBinhTable.SpecialType.CUNGMAU12)) {
                        GameScene.this.table.activePlayers.get(0).ready = true;
                        MainGame.instance.arrangeScreen.submit();
                    } else {
                        MainGame.instance.arrangeScreen.mauBinhButton.setVisible(true);
                    }
                }
            });
            // Both this and the clear listener only swap the seat's result image, each with its
            // own texture.
            arrangementBoard.setCompleteListener(new ArrangementBoard.CompleteListener() {
                @Override
                public void onComplete() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            seat.showResult(Assets.getTexture("UI/img_binhlung.png"));
                        }
                    });
                }
            });
            arrangementBoard.setClearListener(new ArrangementBoard.ClearListener() {
                @Override
                public void onClear() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            seat.showResult(Assets.getTexture("UI/img_sap3chi.png"));
                        }
                    });
                }
            });
            arrangementBoard.setTypeListener(new ArrangementBoard.TypeListener() {
                @Override
                public void onType(final MauBinhTable.SpecialType specialType) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            seat.badge.setImageVisible(true);
                            GameScene.this.showResultImage(GameScene.this.getHandImage(specialType));
                        }
                    });
                }
            });
            // Hides all three row labels; the row open listener then shows them back one row at a
            // time.
            arrangementBoard.setFinishListener(new ArrangementBoard.FinishListener() {
                @Override
                public void onFinish() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 3; ++i) {
                                seat.rows[i].label.setVisible(false);
                            }
                        }
                    });
                }
            });
            arrangementBoard.setRowOpenListener(new ArrangementBoard.IndexListener() {
                @Override
                public void onIndex(final int row) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            seat.rows[row].label.setVisible(true);
                        }
                    });
                }
            });
            arrangementBoard.setScoreListener(new ArrangementBoard.ScoreListener() {
                @Override
                public void onScore(final int amount) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The sign of amount chooses the image: above zero, exactly zero, or
                            // below zero.
                            if (amount > 0) {
                                seat.showResult(Assets.getTexture("UI/img_Thang.png"));
                            } else if (amount == 0) {
                                seat.showResult(Assets.getTexture("UI/img_hue.png"));
                            } else {
                                seat.showResult(Assets.getTexture("UI/img_Thua.png"));
                            }
                        }
                    });
                }
            });
        }
        // Slots are re-added to cardSlotRoot, which also puts them back on top after an earlier
        // round removed them.
        for (int j = 0; j < this.table.deckCards.size; ++j) {
            final CardDeck slot = this.cardSlots[j];
            this.cardSlotRoot.addActor(slot);
            // Each slot sits slightly up and right of the one before to look like a stack, for
            // example slot 10 centred at (7, 12).
            slot.cardImage.setPosition(j * 0.7f, j * 1.2f, Align.center);
            final Card card = this.table.deckCards.get(j);
            card.setPositionListener(new Card.PositionListener() {
                @Override
                public void onPosition(final int seatIndex, final int row) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // seatIndex is looked up in seats, so it follows the current
                            // remapping; addCard moves the slot actor into that seat's row.
                            GameScene.this.seats[seatIndex].getRow(row).addCard(slot);
                        }
                    });
                }
            });
            card.setFlagListener(new Card.FlagListener() {
                @Override
                public void onFlag(final boolean faceUp) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            slot.showCard(faceUp, card);
                        }
                    });
                }
            });
            card.setIntListener(new Card.IntListener() {
                @Override
                public void onInt(final int index) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            slot.scheduleReveal(card, index);
                        }
                    });
                }
            });
            card.setActionListener(new Card.ActionListener() {
                @Override
                public void onAction() {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            slot.animateDeal();
                        }
                    });
                }
            });
            card.addValueListener(new Card.ValueListener() {
                @Override
                public void onValue(final int colorIndex) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            slot.setTint(colorIndex);
                        }
                    });
                }
            });
            card.setSelectListener(new Card.SelectListener() {
                @Override
                public void onSelect(final boolean selected) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            slot.setSelected(selected);
                        }
                    });
                }
            });
            card.setHoverListener(new Card.HoverListener() {
                @Override
                public void onHover(final boolean front) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // addActor on the same parent moves the slot to the end of the child
                            // list, so it draws above all other cards.
                            GameScene.this.cardSlotRoot.addActor(slot);
                        }
                    });
                }
            });
            card.setClickListener(new Card.ClickListener() {
                @Override
                public void onClick(final boolean immediately) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // With true, the slot goes to cardSlotRoot.removeActor at once. With false, the
                            // same call waits until the action sequence on cardImage has finished.
                            if (immediately) {
                                GameScene.this.cardSlotRoot.removeActor(slot);
                            } else {
                                // Clearing first stops earlier move or rotate actions from pulling
                                // against the fly-off, which moves the card 1000 units up over
                                // half a second before removal.
                                slot.cardImage.clearActions();
                                slot.cardImage.addAction(Actions.sequence(Actions.moveBy(0.0f,
                                        1000.0f, 0.5f, Interpolation.swingIn),
                                        Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameScene.this.cardSlotRoot.removeActor(slot);
                                    }
                                })));
                            }
                        }
                    });
                }
            });
        }
        // The ids are replaced after scoreRecord is bound, so the changes land in the shared
        // ScoreRecords. Every listener is in place before dealCards runs, so events raised during
        // the deal already have handlers.
        this.replaceBrokeOpponents();
        this.table.dealCards();
    }

    /**
     * Called through postRunnable each time a board reports a row, so the row is laid out again
     * after it changes.
     */
    void layoutSeatRow(final PlayerSeat playerSeat, final int row) {
        playerSeat.getRow(row).layoutCards(0.7f);
    }

    void finishRound() {
        // Each card gets notifyClick with false, the value that takes the animated path in the
        // click listener bound in bindCallbacks.
        for (final Card card : this.table.deckCards) {
            card.notifyClick(false);
        }
        this.playRevealAnimations();
        this.scheduleAutoShow();
        this.showMainPlayerCards();
        // Every board except the one at seat 0 is played on its own thread.
        for (final ArrangementBoard board : this.table.activePlayers) {
            if (board.seatIndex == 0) {
                continue;
            }
            // One thread per non-zero board, so applyBestArrangement may run on several boards at
            // once, apart from the render thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GameScene.this.table.applyBestArrangement(board);
                }
            }).start();
        }
        // One second later, the arrange screen opens for the player unless the player is already
        // done.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                MainGame.instance.menuPanel.openArrangeScreen();
            }
        }, 1.0f);
    }

    void playRevealAnimations() {
        for (final CardDeck slot : this.cardSlots) {
            // The rotation turns about the image centre because the origin is set first.
            slot.cardImage.setOrigin(Align.center);
            slot.cardImage.addAction(Actions.rotateTo(0.0f, 0.2f));
        }
        for (final PlayerSeat playerSeat : this.seats) {
            for (final CardRow row : playerSeat.rows) {
                // Every row, including rows[1] itself, is aligned to the middle row of its seat.
                row.alignTo(playerSeat.rows[1]);
            }
        }
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // running is read when the timer fires half a second later, not when it is
                // scheduled.
                if (GameScene.this.table.running) {
                    SoundManager.instance.playDownCards();
                }
            }
        }, 0.5f);
    }

    void scheduleAutoShow() {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Fires on the same half-second delay as the reveal sound and applies each board's
                // arrangement only if the table is still running.
                if (GameScene.this.table.running) {
                    for (int i = 0; i < GameScene.this.table.activePlayers.size; ++i) {
                        GameScene.this.table.activePlayers.get(i).applyArrangement();
                    }
                }
            }
        }, 0.5f);
    }

    /**
     * Turns every row of the main player face up.
     */
    void showMainPlayerCards() {
        this.table.getMainPlayer().turnAllRowsFaceUp();
    }

    void refreshBoards() {
        for (int i = 0; i < this.table.activePlayers.size; ++i) {
            // Calls fireUpdate on each active board in order.
            this.table.activePlayers.get(i).fireUpdate();
        }
    }

    /**
     * Picks distinct ids from 1 to 12 after a leading 0; for example a count of 3 could give [0,
     * 7, 2], and a count of 1 or less gives [0].
     */
    Array<Integer> randomPlayerIds() {
        Array<Integer> array = new Array<Integer>();
        final int count = GameSettings.instance.prefs.getInteger("NumberPlayer");
        Random random = new Random();
        array.add(0);
        while (array.size < count) {
            int nextInt;
            do {
                nextInt = 1 + random.nextInt(12);
            } while (array.contains(nextInt, false));
            array.add(nextInt);
        }
        return array;
    }

    public void resetGame() {
        // Clears shared static state first, then every slot and seat actor, then stops the table.
        currentCard = null;
        deck.clear();
        for (CardDeck slot : this.cardSlots) {
            slot.reset();
        }
        for (PlayerSeat seat : this.seats) {
            seat.resetSeat();
        }
        // Called after the actors are reset, so timers that check table.running see the new state
        // when they fire.
        this.table.markStopped();
        this.hideNewGameButton();
        this.clearLabels(this.updateLabels);
        this.clearLabels(this.popupLabels);
        this.clearLabels(this.eatLabels);
        MainGame.instance.menuPanel.setChiImageVisible(false);
    }

    void hideNewGameButton() {
        MainGame.instance.menuPanel.newGameButton.setVisible(false);
    }

    void createCardActors() {
        for (int i = 0; i < this.cardSlots.length; i++) {
            CardDeck slot = new CardDeck();
            this.cardSlotRoot.addActor(slot);
            // Offsets by half the image size so each image is centred on the root's position,
            // which is (0, 0) here.
            slot.cardImage
                    .setPosition(this.cardSlotRoot.getX() - slot.cardImage.getWidth() / 2.0F, this.cardSlotRoot.getY()
                            - slot.cardImage.getHeight() / 2.0F);
            this.cardSlots[i] = slot;
        }
    }

    /**
     * Tracks the actor so clearLabels can remove it later, and adds it to this group.
     */
    void addTrackedLabel(final Array<Actor> array, final Actor root) {
        array.add(root);
        this.addActor(root);
    }

    /**
     * The list is emptied after its labels are passed to removeActor, so labels from one round never carry
     * over into the next.
     */
    void clearLabels(final Array<Actor> array) {
        for (final Actor c : array) {
            this.removeActor(c);
        }
        array.clear();
    }

    void refreshScores() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < GameScene.this.table.activePlayers.size; ++i) {
                    int score = GameScene.this.table.activePlayers.get(i).score;
                }
            }
        });
    }

    /**
     * Skips the refresh once the table reports the round over.
     */
    public void tryRefresh() {
        if (this.table.roundOver) {
            return;
        }
        this.refreshScores();
    }

    /**
     * The ScoreBet setting is an index into MainGame's bet list; a value of 2 returns the third
     * amount.
     */
    public static int getBetScore() {
        return MainGame.instance.getBetAmounts()
                .get(GameSettings.instance.prefs.getInteger("ScoreBet"));
    }

    /**
     * Lays out each entry of seats again; positions come from each seat's own index, not from its
     * slot.
     */
    public void layoutTable() {
        this.background.setSize(GameApp.width, GameApp.height);
        this.background.setPosition(0.0f, 0.0f, Align.center);
        for (int i = 0; i < 4; ++i) {
            this.layoutSeat(this.seats[i]);
        }
    }

    void initSeatActors() {
        for (int i = 0; i < 4; ++i) {
            this.seats[i] = new PlayerSeat(i);
            this.addActor(this.seats[i]);
            // Each toBack puts that seat at the bottom, so seat 3 ends up behind seat 0.
            this.seats[i].toBack();
        }
        for (int j = 0; j < 4; ++j) {
            for (int k = 0; k < 3; ++k) {
                // Row labels become direct children of the scene, added after the seats so they
                // draw above them.
                this.addActor(this.seats[j].rows[k].label);
            }
        }
        // Last, so the background ends below every seat and label.
        this.background.toBack();
    }

    void layoutSeats() {
        for (int i = 0; i < 4; ++i) {
            this.layoutSeat(this.seats[i]);
        }
    }

    /**
     * Places a seat by its own index: 0 bottom centre, 1 right, 2 top, 3 left; any other index
     * leaves its first row at (0, 0).
     */
    void layoutSeat(final PlayerSeat playerSeat) {
        Vector2 v = new Vector2(0.0f, 0.0f);
        switch (playerSeat.index) {
            case 0: {
                v = new Vector2(0.0f, -GameApp.height / 2 + 60);
                playerSeat.rows[0].setPosition(v.x, v.y);
                break;
            }
            case 1: {
                v = new Vector2(GameApp.width / 2 - 330, -80.0f);
                playerSeat.rows[0].setPosition(v.x, v.y);
                break;
            }
            case 2: {
                v = new Vector2(0.0f, GameApp.height / 2 - 200);
                playerSeat.rows[0].setPosition(v.x, v.y);
                break;
            }
            case 3: {
                v = new Vector2(-GameApp.width / 2 + 330, -80.0f);
                playerSeat.rows[0].setPosition(v.x, v.y);
                break;
            }
            default: {
                break;
            }
        }
        // Rows stack upward by 0.8 of the card width; with cardWidth 100 the rows sit at y, y + 80
        // and y + 160.
        playerSeat.rows[1].setPosition(v.x, v.y + playerSeat.rows[0].cardWidth * 0.8f);
        playerSeat.rows[2].setPosition(v.x, v.y + playerSeat.rows[0].cardWidth * 0.8f * 2.0f);
        playerSeat.updateRowPositions();
        playerSeat.positionBadge();
        // The result image is centred 90 units below the badge, so positionBadge must run first.
        playerSeat.resultImage.setPosition(playerSeat.badge.getX(), playerSeat.badge.getY() - 90.0f, Align.bottom);
        for (int i = 0; i < 3; ++i) {
            // Each row label is left aligned 30 units below its row.
            playerSeat.rows[i].label
                    .setPosition(playerSeat.rows[i].getX(), playerSeat.rows[i].getY() - 30.0f, Align.left);
        }
    }

    public void finishMainPlayer() {
        this.table.getMainPlayer().finish();
    }

    void showChipChange(final PlayerSeat playerSeat, final int amount) {
        Label label;
        // Zero counts as a gain: amount 0 uses the gold font and shows "+0" over "Ăn 0 Chi".
        if (amount >= 0) {
            label = ActorUtils.createLabel("", Assets.getFont("Fonts/font_gold.fnt"));
        } else {
            label = ActorUtils.createLabel("", Assets.getFont("Fonts/font_silver.fnt"));
        }
        label.setWidth(0.0f);
        label.setAlignment(Align.center);
        ActorUtils.scaleSize(label, 0.8f);
        label.setPosition(playerSeat.getRow(0).getX(), playerSeat.getRow(0).getY() + 50.0f, Align.center);
        String sign = "";
        if (amount >= 0) {
            sign = sign + "+";
        } else if (amount < 0) {
            sign = sign + "-";
        }
        final String amountText = sign + MoneyFormatter.format(Math.abs(amount));
        String verb = "";
        if (amount >= 0) {
            verb += "Ăn ";
        } else if (amount < 0) {
            verb += "Thua ";
        }
        // The count is the amount divided by baseBet. For example, amount = -3000 with baseBet 1000
        // gives a count of 3.
        final String chiText = verb + Math.abs(amount) / this.table.baseBet + " Chi";
        final String fullText = amountText + "\n" + chiText;
        label.setText(fullText);
        // The label rises 60 units over one second and is removed after two, so it stays still for
        // the last second.
        label.addAction(Actions.moveBy(0.0f, 60.0f, 1.0f));
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                GameScene.this.removeActor(label);
                // Also drops it from updateLabels, so a later clearLabels does not remove it a
                // second time.
                GameScene.this.updateLabels.removeValue(label, false);
            }
        }, 2.0f);
        // Tracked so resetGame can remove the label before its two-second timer fires.
        this.addTrackedLabel(this.updateLabels, label);
    }

    public void hideChiImage() {
        MainGame.instance.menuPanel.setChiImageVisible(false);
    }

    public void hideAllSeats() {
        for (int i = 0; i < this.seats.length; ++i) {
            this.seats[i].hideResult(false);
        }
    }

    void showResultImage(final Texture texture) {
        // The same texture is set at both sprite indexes before showVictory runs; playWin stays
        // silent when sound is off.
        MainGame.instance.menuPanel.victoryEffect.setSprite(texture, 2);
        MainGame.instance.menuPanel.victoryEffect.setSprite(texture, 3);
        MainGame.instance.menuPanel.showVictory();
        SoundManager.instance.playWin();
    }

    /**
     * Both CUNGMAU types share one image, and any type not listed here logs an error and falls
     * back to the overlay texture.
     */
    Texture getHandImage(final MauBinhTable.SpecialType specialType) {
        switch (specialType) {
            default: {
                Gdx.app.log("Error", "Loi an trang");
                return Assets.getTexture("UI/overlay.jpg");
            }
            case BASANH: {
                return Assets.getTexture("UI/img3Sanh.png");
            }
            case BATHUNG: {
                return Assets.getTexture("UI/img3Thung.png");
            }
            case CUNGMAU12: {
                return Assets.getTexture("UI/img_donghoa.png");
            }
            case CUNGMAU13: {
                return Assets.getTexture("UI/img_donghoa.png");
            }
            case LUCPHE: {
                return Assets.getTexture("UI/imgLucPhe.png");
            }
            case RONGLOC: {
                return Assets.getTexture("UI/imgRongCuon.png");
            }
            case SANHRONG: {
                return Assets.getTexture("UI/imgSanhRong.png");
            }
        }
    }

    void applyPlayerCount() {
        // Restores the base order before remapping; count 2 gives [b0, b2, b2, b3], count 3 gives
        // [b0, b1, b3, b3], and any other count keeps all four as they are.
        this.seats = Arrays.copyOf(this.baseSeats, this.baseSeats.length);
        final int count = GameSettings.instance.prefs.getInteger("NumberPlayer");
        switch (count) {
            case 2: {
                this.assignSeat(1, 2);
                break;
            }
            case 3: {
                this.assignSeat(2, 3);
                break;
            }
        }
        this.updateSeatVisibility(count);
    }

    /**
     * Passes true only to base seats that appear among the first count entries of seats. For
     * count = 2 that is seats 0 and 2; for count = 3 it is seats 0, 1 and 3.
     */
    void updateSeatVisibility(final int count) {
        for (int i = 0; i < this.baseSeats.length; ++i) {
            if (!this.isSeatUsed(count, i)) {
                this.baseSeats[i].setVisible(false);
            } else {
                this.baseSeats[i].setVisible(true);
            }
        }
    }

    /**
     * Reads seats[0] to seats[count - 1], so count must not exceed 4.
     */
    boolean isSeatUsed(final int count, int baseIndex) {
        for (int i = 0; i < count; ++i) {
            // Compares by reference, so a base seat counts as used if any of the first count slots
            // holds that same object.
            if (this.baseSeats[baseIndex] == this.seats[i]) {
                return true;
            }
        }
        return false;
    }

    void assignSeat(final int slot, final int baseSeat) {
        // Puts the base seat into the slot in place of what was there; other slots are left as
        // they are.
        this.seats[slot] = this.baseSeats[baseSeat];
    }

}
