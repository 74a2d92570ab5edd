/*
 * Drives a real game from test code. The constructor mocks GL so shaders compile, starts
 * AndroidLauncher through Robolectric and delivers the first surface change. The other methods
 * then push frames, touches and key events through the Android view. Frames run only when a method
 * here calls onDrawFrame, so animations and timers move forward only inside waitFor, frames and
 * the input helpers. The static helpers find buttons by texture, compare images, rig the deck and
 * read private fields for the tests.
 */
package com.jalnetor.maubinh;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.badlogic.gdx.utils.Timer;
import com.jalnetor.maubinh.asset.Assets;
import com.jalnetor.maubinh.screen.PlayScreen;
import com.jalnetor.maubinh.table.Card;
import com.jalnetor.maubinh.table.MauBinhTable;
import com.jalnetor.maubinh.table.MauBinhTableTest;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game as its Android host does (AndroidLauncher under Robolectric) and plays the part
 * of the GL thread that Robolectric does not run: a surface size, then one frame at a time.
 */
public class GameRun {
    public final AndroidLauncher activity;
    final AndroidGraphics graphics;
    /**
     * One GL10 mock is reused for every surface change and frame, and its methods do nothing.
     */
    final GL10 gl10 = mock(GL10.class);

    public GameRun() throws Exception {
        // Loads libGDX's native library into the test JVM before any libGDX class needs its native
        // methods.
        new SharedLibraryLoader().load("gdx");
        GL20 gl = mock(GL20.class);
        // libGDX treats a shader or program id of 0, which a bare mock would return, as a failure,
        // so both creations answer 1.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Writing 1 into slot 0 of the status buffer makes every compile and link check pass, so
        // shader programs built during start-up, such as the SpriteBatch's, count as compiled.
        doAnswer(i -> { i.<IntBuffer>getArgument(2).put(0, 1); return null; })
                .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(i -> { i.<IntBuffer>getArgument(2).put(0, 1); return null; })
                .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        // Set before the activity starts, so GL calls made during start-up land on this mock.
        Gdx.gl = Gdx.gl20 = gl;
        // setup() takes the activity through create, start and resume; the game itself is not
        // created until the surface change below.
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) activity.getGraphics();
        java.lang.reflect.Field extensions = AndroidGraphics.class.getDeclaredField("extensions");
        extensions.setAccessible(true);
        extensions.set(graphics, "");
        // The first surface change creates the application listener and then resizes it, so the
        // game is built here at exactly the viewport's minimum world of 1334x750.
        graphics.onSurfaceChanged(gl10, 1334, 750);
        // libGDX's Timer keeps its tasks unordered, so cards that fall due together could be dealt
        // out of turn and deal() below could not choose the hands.
        ReflectionHelpers.<Array<?>>getField(Timer.instance(), "tasks").ordered = true;
    }

    /** Runs frames, with the time passing for real, until the condition holds; false on time-out. */
    public boolean waitFor(BooleanSupplier condition, float seconds) throws InterruptedException {
        // The deadline is fixed once. With seconds of 0 or less the loop never runs, no frame is
        // drawn and the result is false. Each pass draws one frame, runs the main looper's queued
        // tasks and then tests, so the condition is seen after at least one frame and about every
        // 16 ms.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            graphics.onDrawFrame(gl10);
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(16);
        }
        return false;
    }

    public void frames(float seconds) throws InterruptedException {
        // The condition never holds, so this always runs for the whole time and discards the false
        // result.
        waitFor(() -> false, seconds);
    }

    static Vector2 screenCentre(Actor actor) {
        // The centre is turned into stage coordinates and then screen coordinates;
        // stageToScreenCoordinates flips y to the top-left origin that MotionEvent uses.
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return PlayScreen.instance.stage.stageToScreenCoordinates(at);
    }

    void touch(int action, Vector2 at) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The event goes through the view, so the Android
        // input path handles it, and the frame after it lets libGDX pass the queued event on to
        // the stage.
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.x, at.y, 0));
        graphics.onDrawFrame(gl10);
    }

    /** A finger down and up on the actor's centre, as the device's touch screen reports it. */
    public void tap(Actor actor) throws InterruptedException {
        press(actor);
        frames(0.1f);
    }

    /** The same tap, handled within one frame and with no frame after it. */
    public void press(Actor actor) {
        Vector2 at = screenCentre(actor);
        touch(MotionEvent.ACTION_DOWN, at);
        touch(MotionEvent.ACTION_UP, at);
    }

    /** A finger put down on one actor, moved onto another and lifted there. */
    public void drag(Actor from, Actor to) throws InterruptedException {
        Vector2 start = screenCentre(from);
        Vector2 end = screenCentre(to);
        touch(MotionEvent.ACTION_DOWN, start);
        // The pointer stops halfway and then at the end, each step in its own frame, so the stage
        // sees movement across the space between the two actors.
        touch(MotionEvent.ACTION_MOVE, start.cpy().lerp(end, 0.5f));
        touch(MotionEvent.ACTION_MOVE, end);
        touch(MotionEvent.ACTION_UP, end);
        frames(0.1f);
    }

    /** The device's back key, pressed and released. */
    public void back() throws InterruptedException {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A frame between down and up hands the key-down to the game before the key-up arrives.
        graphics.onDrawFrame(gl10);
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(0.1f);
    }

    /** The button within the group that shows the given image. */
    public static Button button(Group group, String image) {
        Texture texture = Assets.getTexture(image);
        // Searches depth first in child order. A button matches when its up drawable's texture is
        // the very texture loaded for the path, and the first match wins; the result is null when
        // none matches. The up drawable of every Button visited must be a TextureRegionDrawable,
        // or the cast throws.
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Button && ((TextureRegionDrawable) ((Button) actor).getStyle().up).getRegion().getTexture() == texture) {
                return (Button) actor;
            }
            if (actor instanceof Group && button((Group) actor, image) != null) {
                return button((Group) actor, image);
            }
        }
        return null;
    }

    public static boolean shows(Image image, String path) {
        return ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture() == Assets.getTexture(path);
    }

    /**
     * Orders the deck just dealt from so that seat s gets hands[s]: seat s's j-th card is deal
     * position j * players + s, and the deal takes the last card first.
     */
    public static void deal(int players, String... hands) {
        // For example, with four players and 52 cards, seat 1's third card (j = 2) is deal
        // position 2*4+1 = 9 and is stored at index 52-1-9 = 42. Every deck card matching a named
        // rank and suit is placed, and slots left empty are filled from the unnamed cards in their
        // old order.
        Array<Card> deck = MauBinhTable.instance.deckCards;
        Card[] order = new Card[deck.size];
        Array<Card> rest = new Array<>(deck);
        for (int s = 0; s < hands.length; s++) {
            Array<Card> hand = MauBinhTableTest.cards(hands[s]);
            for (int j = 0; j < hand.size; j++) {
                for (Card card : deck) {
                    if (card.rank == hand.get(j).rank && card.suit == hand.get(j).suit) {
                        order[deck.size - 1 - (j * players + s)] = card;
                        rest.removeValue(card, true);
                    }
                }
            }
        }
        for (int i = 0, r = 0; i < order.length; i++) {
            if (order[i] == null) {
                order[i] = rest.get(r++);
            }
        }
        deck.clear();
        deck.addAll(order);
    }

    public static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }
}
