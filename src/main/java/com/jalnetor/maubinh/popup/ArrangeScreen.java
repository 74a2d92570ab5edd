package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.e.a.b.a_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.theme.ColorTheme;
import com.jalnetor.maubinh.game.GameScene;
import com.jalnetor.maubinh.game.SoundManager;
import com.jalnetor.maubinh.listener.FirstPointerListener;
import com.jalnetor.maubinh.table.ArrangementBoard;
import com.jalnetor.maubinh.table.Card;
import com.jalnetor.maubinh.table.Deck;
import com.jalnetor.maubinh.table.MauBinhTable;
import com.jalnetor.maubinh.util.ActorUtils;

/**
 * Screen for arranging the 13 cards into rows of 5, 5 and 3. Slot i holds cardImages[i], which
 * always matches card i of the board, because every swap is applied to both with the same pair of
 * indexes.
 */
public class ArrangeScreen extends Group {
    Image background;
    Group cardGroup;
    Group overlayGroup;
    Group buttonGroup;

    // Invoked by the board's row listener.
    void onPlayerChanged() {

    }

    ArrangementBoard game;
    Image[] cardImages;
    Label[] cardLabels;
    Image[] resultIcons;
    public a_2 finishButton;
    public a_2 mauBinhButton;

    public ArrangeScreen() {
        background = new Image(Assets.getTexture("UI/overlay.jpg"));
        background.c(GameApp.width, GameApp.height);
        background.a(0, 0, Align.center);
        cardGroup = new Group();
        overlayGroup = new Group();
        overlayGroup.a(Touchable.disabled);
        buttonGroup = new Group();
        b(background);
        b(cardGroup);
        b(overlayGroup);
        b(buttonGroup);

        //layer 1
        game = GameScene.instance.table.getMainPlayer();
        // One image per card of the 13-card hand. The real faces are set in refresh(), which pairs
        // each image with the board card at the same index.
        cardImages = new Image[13];
        for (int i = 0; i < cardImages.length; i++) {
            Image cardImage = new Image(Assets.getTexture(Assets.cardPath(0)));
            cardImages[i] = cardImage;
            cardGroup.b(cardImage);
        }

        // Runs before the overlay, label and swap-button setup, because those read the placed
        // positions of cards 0, 5 and 10.
        placeCards();

        //layer 2
        //Init overlay
        for (int i = 0; i < 3; i++) {
            Image overlay = new Image(Assets.getTexture("UI/overlay_black.png"));
            overlay.a(Touchable.disabled);
            overlayGroup.b(overlay);
            positionCard(overlay, i);
        }

        //Init text
        cardLabels = new Label[3];
        for (int i = 0; i < 3; i++) {
            Label label = ActorUtils.createLabel("Mậu thầu", Assets.getFont("Fonts/font_yellow.fnt"));
            label.a(Color.s);
            ActorUtils.applyScale(label, 0.5f);
            cardLabels[i] = label;
            label.e(Align.left);
            overlayGroup.b(label);
            positionLabel(label, i);
        }

        //Init result icons
        resultIcons = new Image[3];
        for (int i = 0; i < 3; i++) {
            Image icon = new Image(Assets.getTexture("UI/imgTrue.png"));
            resultIcons[i] = icon;
            overlayGroup.b(icon);
        }
        placeResultIcons();


        //layer 3

        setupCardDrag();


        //Add button
        a_2 buttonSwap = ActorUtils.createScreen(Assets.getTexture("UI/btnSwap.png"));
        // Aligned with card 5, the first card of the middle row, so it must come after
        // placeCards().
        buttonSwap.a(-GameApp.width / 2 + 50, cardImages[5].b(4) - 10, Align.left);


        finishButton = ActorUtils.createScreen(Assets.getTexture("UI/btnXepXong.png"));
        finishButton.a(GameApp.width / 2 - 30, -GameApp.height / 2 + 30, Align.bottomRight);
        finishButton.a(new FirstPointerListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                submit();
            }
        });

        buttonSwap.a(new FirstPointerListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                swapTopBottomRows();
            }
        });

        //show button commit mậu binh
        mauBinhButton = ActorUtils.createScreen(Assets.getTexture("UI/btnMauBinh.png"));
        // Placed from finishButton, so finishButton must be placed first; relayout() keeps the
        // same order.
        mauBinhButton.a(finishButton.a(Align.center),
                finishButton.b(Align.top)+50,
                Align.bottom);

        mauBinhButton.a(new FirstPointerListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                // Commits the arrangement of the player at index 0 before the screen closes.
                GameScene.instance.table.activePlayers.get(0).commitArrangement();
                submit();
            }
        });


        //init effect
        mauBinhButton.c(Align.center);
        com.badlogic.gdx.e.a.a.i scaleEffect = Actions.a(
                Actions.a(
                        Actions.d(1.05f, 1.05f, .5f),
                        Actions.d(.9f, .9f, .5f)
                )
        );
        mauBinhButton.a(scaleEffect);

        buttonGroup.b(buttonSwap);
        buttonGroup.b(finishButton);
        buttonGroup.b(mauBinhButton);
    }

    /**
     * Closes this screen first, then resets the table animation and exits the scene.
     */
    public void submit() {
        dismiss();
        GameScene.instance.resetTableAnimation();
        GameScene.instance.onExit();
    }

    public void refresh() {
        resetCardColors();
        for (int i = 0; i < cardImages.length; i++) {
            Image image = cardImages[i];
            // Index i must stay in step with cardImages[i]; the drag and row swaps keep both
            // orders equal.
            Card card = game.allCards().get(i);
            ActorUtils.applyBackground(image, Assets.getTexture(Assets.cardPath(Deck.instance.indexOf(card))));
            card.addValueListener(new Card.ValueListener() {
                @Override
                public void onValue(int value) {
                    // The value must be a valid index into ColorTheme colors.
                    image.a(ColorTheme.instance.colors[value]);
                }
            });
        }

        game.addRowListener(new ArrangementBoard.RowListener() {
            @Override
            public void onRowChange(int index) {
                onPlayerChanged();
            }
        });

        game.addResultListener(new ArrangementBoard.RowResultListener() {
            @Override
            public void onRowResult(int row, MauBinhTable.HandType type, boolean isSpecial, int extra) {

                String handName;
                if (!isSpecial) {
                    handName = MauBinhTable.instance.getHandTypeName(type);
                } else {
                    // Special hands also need the row and the extra value to get their name.
                    handName = MauBinhTable.instance.getSpecialHandName(type, row, extra);
                }

                // Row is used directly as an index, so it must be 0, 1 or 2.
                cardLabels[row].a(handName);
            }
        });

        game.setRowStateListener(new ArrangementBoard.RowStateListener() {
            @Override
            public void onRowState(int row, boolean valid) {
                // The icon change runs inside a Runnable rather than directly in the callback.
                Gdx.a.a(new Runnable() {
                    @Override
                    public void run() {
                        Texture icon = valid ? Assets.getTexture("UI/imgTrue.png") : Assets.getTexture("UI/imgFalse.png");
                        ActorUtils.applyBackground(resultIcons[row], icon);
                    }
                });
            }
        });

        game.applyArrangement();
        animateCardsToSlots();
    }

    public void rebuild() {
        refresh();
        ActorUtils.animateFadeIn(this);
    }

    public void dismiss() {
        ActorUtils.animateOut(this);
    }

    /**
     * Moves every image to the slot for its current array index, so this also shows the result of
     * any swap.
     */
    void animateCardsToSlots() {
        for (int i = 0; i < cardImages.length; i++) {
            Image image = cardImages[i];
            Vector2 slot = slotPosition(i);
            image.a(Actions.a(slot.d, slot.e,
                    Align.center, .25f));
        }
    }

    void placeCards() {
        for (int i = 0; i < cardImages.length; i++) {
            Image image = cardImages[i];
            Vector2 slot = slotPosition(i);
            image.a(slot.d, slot.e, Align.center);
        }
    }

    void positionLabel(Label label, int row) {
        Image card;
        // Rows start at card 0, 5 and 10. Any other value falls back to row 0.
        switch (row) {
            case 0:
                card = cardImages[0];
                break;
            case 1:
                card = cardImages[5];
                break;
            case 2:
                card = cardImages[10];
                break;
            default:
                card = cardImages[0];
                break;
        }
        label.a(card.j() + 40, card.k() - 22);
    }

    void positionCard(Image overlay, int row) {
        Image card;
        // Same row-to-first-card mapping as positionLabel.
        switch (row) {
            case 0:
                card = cardImages[0];
                break;
            case 1:
                card = cardImages[5];
                break;
            case 2:
                card = cardImages[10];
                break;
            default:
                card = cardImages[0];
                break;
        }
        overlay.a(card.j(), card.k());
    }

    void placeResultIcons() {
        Vector2 slot0 = slotPosition(0);
        // Half a card width plus 50 to the left of each row's first slot. Card 0's width is used
        // for all rows, since every card shares the same texture size.
        resultIcons[0].a(slot0.d - cardImages[0].l() / 2 - 50, slot0.e, Align.right);

        Vector2 slot5 = slotPosition(5);
        resultIcons[1].a(slot5.d - cardImages[0].l() / 2 - 50, slot5.e, Align.right);

        Vector2 slot10 = slotPosition(10);
        resultIcons[2].a(slot10.d - cardImages[0].l() / 2 - 50, slot10.e, Align.right);
    }

    /**
     * Slots 0-4 get y = -h, slots 5-9 get y = 0, and slots 10-12 keep y = +h. Column is index % 5
     * - 2, giving -2..2. For example, slot 7 gives (0, 0) and slot 12 gives (0, h), where h is the
     * card height plus 45.
     */
    Vector2 slotPosition(int index) {
        float w = cardImages[0].l() + 45;
        float h = cardImages[0].m() + 45;

        // Only slots 10-12 reach the branch that leaves h positive, so the last row has three
        // columns, -2 to 0.
        if (index <= 4) {
            h = -h;
        } else if (index <= 9) {
            h = 0;
        }

        int column = index % 5 - 2;
        return new Vector2(column * w, h);
    }

    void setupCardDrag() {
        for (Image image : cardImages) {
            image.a(new FirstPointerListener() {
                @Override
                public void a(InputEvent event, float x, float y, int pointer) {
                    Vector3 screen = new Vector3(Gdx.d.a(), Gdx.d.b(), 0);
                    Vector3 world = ArrangeScreen.this.e().i().a(screen);
                    image.a(world.a, world.b, Align.center);
                    super.a(event, x, y, pointer);
                }

                @Override
                public boolean a(InputEvent event, float x, float y, int pointer, int button) {
                    image.w();
                    return super.a(event, x, y, pointer, button);
                }

                @Override
                public void b(InputEvent event, float x, float y, int pointer, int button) {
                    super.b(event, x, y, pointer, button);
                    //swap the nearest card
                    Image nearest = findNearestCard(image);
                    if (nearest != null) {
                        // Both indexes are looked up before any swap, so they refer to the order
                        // before the drop.
                        int targetIndex = indexOfCard(nearest);
                        int draggedIndex = indexOfCard(image);
                        swapCards(targetIndex, draggedIndex);
                        // The same pair is swapped on the board, which keeps the screen and board
                        // orders the same.
                        game.swapCards(targetIndex, draggedIndex);
                    }
                    //move the cards back to their slots
                    animateCardsToSlots();
                }
            });
        }
    }

    //find the overlapping card closest to the given one
    Image findNearestCard(Image card) {
        Array<Image> results = findOverlappingCards(card);
        if (results.size == 0) {
            return null;
        }
        if (results.size == 1) {
            return results.get(0);
        }
        // A strict < keeps the earlier card when two distances are equal.
        Image nearest = results.get(0);
        for (int i = 1; i < results.size; i++) {
            Image actor = results.get(i);
            float distance = distance(actor, card);
            float minDistance = distance(nearest, card);
            if (distance < minDistance) {
                nearest = actor;
            }
        }
        return nearest;
    }

    Array<Image> findOverlappingCards(Image card) {
        Array<Image> result = new Array<>();

        Rectangle bounds = getCardBounds(card);
        for (int i = 0; i < cardImages.length; i++) {
            Image image = cardImages[i];
            Rectangle imageBounds = getCardBounds(image);
            // The dragged card is skipped, so it never counts as overlapping itself.
            if (card != image && bounds.a(imageBounds)) {
                result.addAll(image);
            }
        }

        return result;
    }

    Rectangle getCardBounds(Image card) {
        return new Rectangle(card.j(), card.k(), card.l(), card.m());
    }

    float distance(Image actor1, Image actor2) {
        // Measures between the two actors' stored positions, not their centres.
        return Vector2.a(actor1.j(), actor1.k(),
                actor2.j(), actor2.k());
    }

    void swapCards(int a, int b) {
        Image tmp = cardImages[a];
        cardImages[a] = cardImages[b];
        cardImages[b] = tmp;
    }

    int indexOfCard(Image card) {
        for (int i = 0; i < cardImages.length; i++) {
            if (cardImages[i] == card) {
                return i;
            }
        }
        // Returns -1 if the image is not in the array.
        return -1;
    }

    /**
     * Swaps slots 0-4 with slots 5-9 one pair at a time. Slots 10-12 are not touched.
     */
    void swapTopBottomRows() {
        for (int i = 0; i < 5; i++) {
            //swap i and i+5
            swapCards(i, i + 5);
            game.swapCards(i, i + 5);
        }
        animateCardsToSlots();
    }

    /**
     * Recomputes the button and background positions from the current GameApp size. finishButton
     * must be placed before mauBinhButton.
     */
    public void relayout() {
        finishButton.a(GameApp.width / 2 - 30, -GameApp.height / 2 + 30, Align.bottomRight);
        mauBinhButton.a(finishButton.a(Align.center), finishButton.b(Align.top)+50, Align.bottom);
        background.c(GameApp.width, GameApp.height);
        background.a(0, 0, Align.center);
    }

    void resetCardColors() {
        for (Image image : cardImages) {
            // Colour 0 is the starting tint, applied before new value listeners are attached.
            image.a(ColorTheme.instance.colors[0]);
        }
    }
}
