/*
 * Hosts a GLSurfaceView, forwards its renderer callbacks to a GameListener, and tracks the first
 * two touch pointers for the game to poll. The GL thread calls setup on each surface creation and
 * mainLoopIteration on every frame. Meanwhile onTouch updates the per-finger arrays that the
 * isTouched, isMoved and getTouch getters read. setGameListener must be called before the surface
 * is created, because onSurfaceCreated uses the listener directly.
 */
package com.sollelix.tools;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameActivity extends Activity implements GLSurfaceView.Renderer, View.OnTouchListener {
	protected GLSurfaceView glSurface;

	private GameListener listener;

	private int width;

	private int height;

	private Vibrator vib;

	/**
	 * Indexes 0 and 1 are pointer ids. A finger counts as moved once it changes position while
	 * down, and stays so until it goes up or down again.
	 */
	private boolean[] down = new boolean[2];
	private boolean[] moved = new boolean[2];
	private int[] touchX = new int[2];
	private int[] touchY = new int[2];

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glSurface = new GLSurfaceView(this);
		glSurface.setRenderer(this);
		glSurface.setOnTouchListener(this);
		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		glSurface.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glSurface.onResume();
	}

	public void setGameListener(GameListener listener) {
		this.listener = listener;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		listener.setup(this, gl);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void onDrawFrame(GL10 gl) {
		listener.mainLoopIteration(this, gl);
	}

	// finger 0 and 1 in the game's coordinates: x from -240 (left) to 240, y from 400 (top) to -400
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getActionMasked();
		for (int i = 0; i < event.getPointerCount(); i++) {
			int id = event.getPointerId(i);
			if (id > 1) {
				continue;
			}
			// Scales to a 480 by 800 field centred on the origin: on a 720 by 1280 view, a touch
			// at (540, 320) gives x = 540*480/720-240 = 120 and y = 400-320*800/1280 = 200.
			int x = (int) (event.getX(i) * 480 / width - 240);
			int y = (int) (400 - event.getY(i) * 800 / height);
			if (action == MotionEvent.ACTION_MOVE) {
				moved[id] |= down[id] && (x != touchX[id] || y != touchY[id]);
			} else if (i == event.getActionIndex() || action == MotionEvent.ACTION_CANCEL) {
				down[id] = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN;
				moved[id] = false;
			}
			touchX[id] = x;
			touchY[id] = y;
		}
		return true;
	}

	public boolean isTouched() {
		return down[0] && !moved[0];
	}

	public boolean isTouched2() {
		return down[1] && !moved[1];
	}

	public boolean isMoved() {
		return moved[0];
	}

	public boolean isMoved2() {
		return moved[1];
	}

	public int getTouchX() {
		return touchX[0];
	}

	public int getTouchY() {
		return touchY[0];
	}

	public int getTouchX2() {
		return touchX[1];
	}

	public int getTouchY2() {
		return touchY[1];
	}

	public int getViewportWidth() {
		return width;
	}

	public int getViewportHeight() {
		return height;
	}

	public Context getContext() {
		return this;
	}

	public Vibrator getVib() {
		return vib;
	}
}
