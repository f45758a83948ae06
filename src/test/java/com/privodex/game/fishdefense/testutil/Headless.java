/*
 * Starts libGDX's headless backend only if no application exists yet, then swaps Gdx.gl and
 * Gdx.gl20 for a Mockito GL20 whose shader and program queries report success, so UI code that
 * builds shaders runs without a GPU.
 */
package com.privodex.game.fishdefense.testutil;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;

/** libGDX's headless backend with a GL stand-in that answers where libGDX checks, for UI tests. */
public final class Headless {
	private Headless() {
	}

	public static synchronized void start() {
		// HeadlessApplication sets Gdx.app itself, so later calls keep the first application but
		// still install a fresh GL mock.
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {
			}, new HeadlessApplicationConfiguration());
		}
		GL20 gl = mock(GL20.class);
		// Writing 1 into the params buffer answers every shader status query, compile status
		// included, with success.
		doAnswer(i -> {
			((IntBuffer) i.getArgument(2)).put(0, 1);
			return null;
		}).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		// Only GL_LINK_STATUS gets 1; any other program query, such as a count, answers 0.
		doAnswer(i -> {
			((IntBuffer) i.getArgument(2)).put(0, (int) i.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		// Non-zero handles, since zero is how GL reports a failed create.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		Gdx.gl = Gdx.gl20 = gl;
	}
}
