/*
 * Shows the main player's thirteen cards in three rows over a full-screen backdrop, and lets the
 * player rearrange them by dragging or with a row-swap button. The cardImages array mirrors the
 * board's card order slot by slot. Every swap is applied to both, and slotPosition turns an index
 * into a fixed spot, so animations only move images to the slot their index names. refresh binds
 * images to the board's cards and registers listeners that update row labels, tints and validity
 * icons; rebuild calls it before fading the screen in. Finishing, or committing a special hand,
 * closes the screen and hands control back to the game scene.
 */
package com.jalnetor.maubinh.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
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

public class ArrangeScreen extends Group {
    Image background;
    Group cardGroup;
    Group overlayGroup;
    Group buttonGroup;

    // Invoked by the board's row listener.
    void onPlayerChanged() {

    }

    /**
     * The main player's board. Its allCards order is kept equal to the cardImages order by
     * swapping both together.
     */
    ArrangementBoard board;
    /**
     * Slot-ordered images: the image at index i is drawn at slotPosition(i) and shows card i of
     * board.allCards().
     */
    Image[] cardImages;
    /**
     * Entry r of these labels and of resultIcons sits beside the row whose first slot is 0, 5 or
     * 10 for r = 0, 1, 2, and the board's listeners address them by that same row number.
     */
    Label[] rowLabels;
    Image[] resultIcons;
    public Button finishButton;
    public Button mauBinhButton;

    public ArrangeScreen() {
        background = new Image(Assets.getTexture("UI/overlay.jpg"));
        background.setSize(GameApp.width, GameApp.height);
        background.setPosition(0, 0, Align.center);
        cardGroup = new Group();
        overlayGroup = new Group();
        // Overlays, labels and icons lie above the cards, so turning off touch for the whole group
        // lets drags reach the card images beneath.
        overlayGroup.setTouchable(Touchable.disabled);
        buttonGroup = new Group();
        // Children draw and receive hits in the order added: background, then cards, then
        // overlays, then buttons on top.
        addActor(background);
        addActor(cardGroup);
        addActor(overlayGroup);
        addActor(buttonGroup);

        //layer 1
        board = GameScene.instance.table.getMainPlayer();
        cardImages = new Image[13];
        for (int i = 0; i < cardImages.length; i++) {
            // Every image starts with the texture for index 0, and refresh later gives each one
            // its real card face.
            Image cardImage = new Image(Assets.getTexture(Assets.cardPath(0)));
            cardImages[i] = cardImage;
            cardGroup.addActor(cardImage);
        }

        // Must run before the overlays, labels, icons and swap button are placed, because they
        // read the cards' coordinates.
        placeCards();

        //layer 2
        //Init overlay
        for (int i = 0; i < 3; i++) {
            Image overlay = new Image(Assets.getTexture("UI/overlay_black.png"));
            overlay.setTouchable(Touchable.disabled);
            overlayGroup.addActor(overlay);
            positionOverlay(overlay, i);
        }

        //Init text
        rowLabels = new Label[3];
        for (int i = 0; i < 3; i++) {
            Label label = ActorUtils.createLabel("Mậu thầu", Assets.getFont("Fonts/font_yellow.fnt"));
            label.setColor(Color.YELLOW);
            ActorUtils.applyScale(label, 0.5f);
            rowLabels[i] = label;
            label.setAlignment(Align.left);
            overlayGroup.addActor(label);
            positionLabel(label, i);
        }

        //Init result icons
        resultIcons = new Image[3];
        for (int i = 0; i < 3; i++) {
            Image icon = new Image(Assets.getTexture("UI/imgTrue.png"));
            resultIcons[i] = icon;
            overlayGroup.addActor(icon);
        }
        placeResultIcons();


        //layer 3

        setupCardDrag();


        //Add button
        Button buttonSwap = ActorUtils.createButton(Assets.getTexture("UI/btnSwap.png"));
        // Left-aligned 50 in from the left edge, 10 below the bottom of the card in slot 5 (the
        // middle row).
        buttonSwap.setPosition(-GameApp.width / 2 + 50, cardImages[5].getY(Align.bottom) - 10, Align.left);


        finishButton = ActorUtils.createButton(Assets.getTexture("UI/btnXepXong.png"));
        finishButton.setPosition(GameApp.width / 2 - 30, -GameApp.height / 2 + 30, Align.bottomRight);
        finishButton.addListener(new FirstPointerListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                submit();
            }
        });

        buttonSwap.addListener(new FirstPointerListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                swapTopBottomRows();
            }
        });

        //show button commit mậu binh
        mauBinhButton = ActorUtils.createButton(Assets.getTexture("UI/btnMauBinh.png"));
        // Centred on the finish button and stacked 50 above its top edge.
        mauBinhButton.setPosition(finishButton.getX(Align.center),
                finishButton.getY(Align.top)+50,
                Align.bottom);

        mauBinhButton.addListener(new FirstPointerListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.instance.playButtonClick();
                // The arrangement is committed before submit, so it is recorded before
                // finishMainPlayer runs.
                GameScene.instance.table.activePlayers.get(0).commitArrangement();
                submit();
            }
        });


        //init effect
        mauBinhButton.setOrigin(Align.center);
        // Each cycle takes 0.5 s up to 105 % and 0.5 s down to 90 %, repeated for as long as the
        // button lives.
        RepeatAction scaleEffect = Actions.forever(
                Actions.sequence(
                        Actions.scaleTo(1.05f, 1.05f, .5f),
                        Actions.scaleTo(.9f, .9f, .5f)
                )
        );
        mauBinhButton.addAction(scaleEffect);

        buttonGroup.addActor(buttonSwap);
        buttonGroup.addActor(finishButton);
        buttonGroup.addActor(mauBinhButton);
    }

    /**
     * Closes this screen first, then finishes the main player and exits the scene.
     */
    public void submit() {
        dismiss();
        GameScene.instance.finishMainPlayer();
        GameScene.instance.onExit();
    }

    /**
     * Rebinds every image to the board's current cards, hooks the board's callbacks to this
     * screen, then applies the arrangement and moves images to their slots.
     */
    public void refresh() {
        resetCardColors();
        for (int i = 0; i < cardImages.length; i++) {
            Image image = cardImages[i];
            Card card = board.allCards().get(i);
            // The card's position in the Deck picks the texture path.
            ActorUtils.applyBackground(image, Assets.getTexture(Assets.cardPath(Deck.instance.indexOf(card))));
            // The listener holds this image object rather than a slot. Because each image and its
            // card are swapped together, the tint keeps following the right card.
            card.addValueListener(new Card.ValueListener() {
                @Override
                public void onValue(int value) {
                    // The value indexes ColorTheme colors, and value 0 gives the same tint
                    // resetCardColors applies.
                    image.setColor(ColorTheme.instance.colors[value]);
                }
            });
        }

        board.addRowListener(new ArrangementBoard.RowListener() {
            @Override
            public void onRow(int index) {
                onPlayerChanged();
            }
        });

        board.addResultListener(new ArrangementBoard.RowResultListener() {
            @Override
            public void onRowResult(int row, MauBinhTable.HandType type, boolean isSpecial, int extra) {

                String handName;
                // Ordinary hands are named by type alone; special names also take the row and the
                // extra value.
                if (!isSpecial) {
                    handName = MauBinhTable.instance.getHandTypeName(type);
                } else {
                    handName = MauBinhTable.instance.getSpecialHandName(type, row, extra);
                }

                rowLabels[row].setText(handName);
            }
        });

        board.setRowStateListener(new ArrangementBoard.RowStateListener() {
            @Override
            public void onRowState(int row, boolean valid) {
                // postRunnable defers the texture change to the render thread's next frame.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Texture icon = valid ? Assets.getTexture("UI/imgTrue.png") : Assets.getTexture("UI/imgFalse.png");
                        ActorUtils.applyBackground(resultIcons[row], icon);
                    }
                });
            }
        });

        // Runs after every listener is registered, so any callbacks it raises reach the labels,
        // icons and tints.
        board.applyArrangement();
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
     * Moves every image to its slot centre over 0.25 s. This snaps swapped pairs into place and
     * returns a card dropped on empty space.
     */
    void animateCardsToSlots() {
        for (int i = 0; i < cardImages.length; i++) {
            Image image = cardImages[i];
            Vector2 slot = slotPosition(i);
            image.addAction(Actions.moveToAligned(slot.x, slot.y,
                    Align.center, .25f));
        }
    }

    /**
     * Instant variant used at construction, before any animation.
     */
    void placeCards() {
        for (int i = 0; i < cardImages.length; i++) {
            Image image = cardImages[i];
            Vector2 slot = slotPosition(i);
            image.setPosition(slot.x, slot.y, Align.center);
        }
    }

    /**
     * Puts the label 40 right of and 22 below the bottom-left corner of the row's first card.
     * Unknown rows fall back to row 0.
     */
    void positionLabel(Label label, int row) {
        Image card;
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
        label.setPosition(card.getX() + 40, card.getY() - 22);
    }

    /**
     * Aligns the overlay's bottom-left corner with that of the row's first card; unknown rows fall
     * back to row 0.
     */
    void positionOverlay(Image overlay, int row) {
        Image card;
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
        overlay.setPosition(card.getX(), card.getY());
    }

    /**
     * Each icon's right edge sits 50 left of the first column's left edge (slot centre minus half
     * a card width), at the row's centre height.
     */
    void placeResultIcons() {
        Vector2 slot0 = slotPosition(0);
        resultIcons[0].setPosition(slot0.x - cardImages[0].getWidth() / 2 - 50, slot0.y, Align.right);

        Vector2 slot5 = slotPosition(5);
        resultIcons[1].setPosition(slot5.x - cardImages[0].getWidth() / 2 - 50, slot5.y, Align.right);

        Vector2 slot10 = slotPosition(10);
        resultIcons[2].setPosition(slot10.x - cardImages[0].getWidth() / 2 - 50, slot10.y, Align.right);
    }

    /**
     * Spacing is card size plus 45. Indices 0–4 form the lowest row (y = -h), 5–9 the middle row
     * (y = 0) and 10–12 the top row (y = +h). The column index % 5 - 2 centres five cards on x =
     * 0, so index 7 gives (0, 0), and 10–12 take columns -2 to 0.
     */
    Vector2 slotPosition(int index) {
        float w = cardImages[0].getWidth() + 45;
        float h = cardImages[0].getHeight() + 45;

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
            image.addListener(new FirstPointerListener() {
                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // The raw pointer position is unprojected through the stage camera and the
                    // image is centred there, so the card follows the finger.
                    Vector3 screen = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
                    Vector3 world = ArrangeScreen.this.getStage().getCamera().unproject(screen);
                    image.setPosition(world.x, world.y, Align.center);
                    super.touchDragged(event, x, y, pointer);
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Raises the card within cardGroup so it draws above the others while dragged.
                    image.toFront();
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    //swap the nearest card
                    Image nearest = findNearestCard(image);
                    if (nearest != null) {
                        int targetIndex = indexOfCard(nearest);
                        int draggedIndex = indexOfCard(image);
                        swapCards(targetIndex, draggedIndex);
                        board.swapCards(targetIndex, draggedIndex);
                    }
                    //move the cards back to their slots
                    animateCardsToSlots();
                }
            });
        }
    }

    //find the overlapping card closest to the given one
    Image findNearestCard(Image card) {
        // Only cards whose bounds overlap are candidates, and null means the drop touched none.
        Array<Image> results = findOverlappingCards(card);
        if (results.size == 0) {
            return null;
        }
        if (results.size == 1) {
            return results.get(0);
        }
        Image nearest = results.get(0);
        for (int i = 1; i < results.size; i++) {
            Image actor = results.get(i);
            float distance = distance(actor, card);
            // Compares bottom-left corners. The first candidate wins ties because only a strictly
            // smaller distance replaces it.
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
            if (card != image && bounds.overlaps(imageBounds)) {
                // With a single argument this adds just that image.
                result.addAll(image);
            }
        }

        return result;
    }

    Rectangle getCardBounds(Image card) {
        return new Rectangle(card.getX(), card.getY(), card.getWidth(), card.getHeight());
    }

    float distance(Image actor1, Image actor2) {
        return Vector2.dst(actor1.getX(), actor1.getY(),
                actor2.getX(), actor2.getY());
    }

    /**
     * Swaps images only, so callers swap the board at the same indices as well.
     */
    void swapCards(int a, int b) {
        Image tmp = cardImages[a];
        cardImages[a] = cardImages[b];
        cardImages[b] = tmp;
    }

    /**
     * Matches by identity and returns -1 when absent. Every dragged image is in the array, so drag
     * lookups find it.
     */
    int indexOfCard(Image card) {
        for (int i = 0; i < cardImages.length; i++) {
            if (cardImages[i] == card) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Exchanges slots 0–4 with 5–9, the lowest and middle five-card rows, on both images and
     * board. The three-card top row is untouched.
     */
    void swapTopBottomRows() {
        for (int i = 0; i < 5; i++) {
            //swap i and i+5
            swapCards(i, i + 5);
            board.swapCards(i, i + 5);
        }
        animateCardsToSlots();
    }

    /**
     * Repeats the constructor's button and background placement using the current GameApp size.
     */
    public void relayout() {
        finishButton.setPosition(GameApp.width / 2 - 30, -GameApp.height / 2 + 30, Align.bottomRight);
        mauBinhButton.setPosition(finishButton.getX(Align.center), finishButton.getY(Align.top)+50, Align.bottom);
        background.setSize(GameApp.width, GameApp.height);
        background.setPosition(0, 0, Align.center);
    }

    /**
     * Clears tints to colors[0] before refresh rebinds the value listeners.
     */
    void resetCardColors() {
        for (Image image : cardImages) {
            image.setColor(ColorTheme.instance.colors[0]);
        }
    }
}
