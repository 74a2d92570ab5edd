/*
 * One player's place at the table: a group with three CardRows at scale 0.6, a Badge and a hidden
 * result image. Rows are reached by index through getRow and emptied through clearRow or
 * resetSeat. showResult swaps in a result texture and pops it in, and hideResult hides it again.
 * positionBadge places the badge from GameApp's width and height by seat index, and
 * updateRowPositions re-syncs each row's card container.
 */
package com.jalnetor.maubinh.table2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.maubinh.GameApp;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.util.ActorUtils;

public class PlayerSeat extends Group {
    public int index;
    public Badge badge;
    public String name;
    public CardRow[] rows;
    public Image resultImage;

    public PlayerSeat(int seatIndex) {
        this.index = seatIndex;
        name = "Player" + seatIndex;
        rows = new CardRow[3];

        for (int i = 0; i < 3; i++) {
            CardRow row = new CardRow(0.6f, this);
            rows[i] = row;
        }

        this.resultImage = new Image(Assets.getTexture("UI/img_binhlung.png"));
        resultImage.setVisible(false);
        createBadge();
        addChildren();
    }

    /**
     * Only the upper bound is checked: an index of 3 or more returns null, while a negative index
     * throws ArrayIndexOutOfBoundsException.
     */
    public CardRow getRow(int rowIndex) {
        if (rowIndex < rows.length)
            return rows[rowIndex];

        return null;
    }

    /**
     * Because getRow returns null for an index of 3 or more, such an index makes this call throw
     * NullPointerException.
     */
    public void clearRow(int rowIndex) {
        getRow(rowIndex).clearCards();
    }

    void createBadge() {
        this.badge = new Badge(
                "ToiLaAi",
                1000000,
                this.index);
    }

    /**
     * Children go in this order: the badge, then rows 2 down to 0, then the result image last.
     */
    void addChildren() {
        // Later children draw over earlier ones, so row 0 draws above rows 1 and 2, and the result
        // image draws above everything.
        addActor(badge);
        for (int i = 2; i >= 0; i--)
            addActor(rows[i]);

        addActor(resultImage);
    }

    public void positionBadge() {
        // Offsets are measured from the seat's origin: index 0 sits height/2-110 below it, index 2
        // sits height/2-120 above it, and 1 and 3 sit width/2-100 to the right and left. Any other
        // index leaves the badge where it is.
        switch (index) {
            case 0: {
                badge.setPosition(-300, -GameApp.height / 2 + 110);
            }
            break;

            case 1: {
                badge.setPosition(GameApp.width / 2 - 100, 0);
            }
            break;

            case 2: {
                badge.setPosition(-250, GameApp.height / 2 - 120);
            }
            break;

            case 3: {
                badge.setPosition(-GameApp.width / 2 + 100, 0);
            }
            break;
        }
    }

    public void resetSeat() {
        // clearCards also hides each row's label, so a reset seat shows no cards, labels, badge
        // icon or result image, and keeps its own position.
        for (CardRow row : rows) row.clearCards();

        badge.reset();
        resultImage.setVisible(false);
    }

    public void updateRowPositions() {
        for (int i = 0; i < 3; i++) {
            rows[i].updatePosition();
        }
    }

    public void showResult(Texture texture) {
        resultImage.setVisible(true);

        // The position read before the resize is written back after it, so changing to the
        // texture's size does not move the image.
        Vector2 position = new Vector2(resultImage.getX(Align.center), resultImage.getY(Align.bottom));
        resultImage.setSize(texture.getWidth(), texture.getHeight());
        ActorUtils.applyBackground(resultImage, texture);
        resultImage.setPosition(position.x, position.y, Align.bottom);
        resultImage.setOrigin(Align.center);

        // scaleTo(0,0) has no duration and applies at once, so the image grows from nothing about
        // its centre origin over 0.5 seconds, overshooting with swingOut.
        resultImage.addAction(Actions.sequence(Actions.scaleTo(0, 0),
                Actions.scaleTo(1, 1, .5f, Interpolation.swingOut)));
    }

    public void hideResult(boolean animate) {
        resultImage.setVisible(false);
    }
}
