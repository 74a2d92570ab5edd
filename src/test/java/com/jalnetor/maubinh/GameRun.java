package com.jalnetor.maubinh;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.jalnetor.maubinh.screen.PlayScreen;

import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the game as its Android host does (AndroidLauncher under Robolectric) and plays the part
 * of the GL thread that Robolectric does not run: a surface size, then one frame at a time.
 */
public class GameRun {
    public final AndroidLauncher activity;
    final AndroidGraphics graphics;
    final GL10 gl10 = mock(GL10.class);

    public GameRun() throws Exception {
        new SharedLibraryLoader().load("gdx");
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> { i.<IntBuffer>getArgument(2).put(0, 1); return null; })
                .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(i -> { i.<IntBuffer>getArgument(2).put(0, 1); return null; })
                .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) activity.getGraphics();
        java.lang.reflect.Field extensions = AndroidGraphics.class.getDeclaredField("extensions");
        extensions.setAccessible(true);
        extensions.set(graphics, "");
        graphics.onSurfaceChanged(gl10, 1334, 750);
    }

    /** Runs frames, with the time passing for real, until the condition holds; false on time-out. */
    public boolean waitFor(BooleanSupplier condition, float seconds) throws InterruptedException {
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
        waitFor(() -> false, seconds);
    }

    /** Presses and releases the pointer on the actor's centre, through the game's input processor. */
    public void tap(Actor actor) throws InterruptedException {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        PlayScreen.instance.stage.stageToScreenCoordinates(at);
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) at.x, (int) at.y, 0, 0);
        input.touchUp((int) at.x, (int) at.y, 0, 0);
        frames(0.1f);
    }
}
