/*
 * GameActivity calls setup on each surface creation, then mainLoopIteration every frame.
 */
package com.sollelix.tools;

import javax.microedition.khronos.opengles.GL10;

public interface GameListener {
	public void setup(GameActivity activity, GL10 gl);

	public void mainLoopIteration(GameActivity activity, GL10 gl);
}
