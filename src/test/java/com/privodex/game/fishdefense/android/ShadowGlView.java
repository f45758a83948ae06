/*
 * Replaces GLSurfaceView's renderer, lifecycle and render calls with empty bodies under
 * Robolectric, while extending ShadowSurfaceView keeps that shadow's handling of the surface
 * view's other calls.
 */
package com.privodex.game.fishdefense.android;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** Stands in for the GL device: the surface view starts no render thread. */
@Implements(GLSurfaceView.class)
public class ShadowGlView extends ShadowSurfaceView {
	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
	}

	@Implementation
	protected void onResume() {
	}

	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void setRenderMode(int mode) {
	}

	@Implementation
	protected void requestRender() {
	}

	/**
	 * The runnable is dropped without being run, so work a caller queues for the GL thread does
	 * not happen in tests.
	 */
	@Implementation
	protected void queueEvent(Runnable r) {
	}
}
