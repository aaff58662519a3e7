/*
 * Uploads a Bitmap as an OpenGL ES 2D texture and binds it for drawing; the constructor needs a
 * current GL context, such as inside GameListener.setup.
 */
package com.sollelix.tools;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class Texture {
	public enum TextureFilter {
		Linear(GL10.GL_LINEAR);

		final int glValue;

		TextureFilter(int glValue) {
			this.glValue = glValue;
		}
	}

	public enum TextureWrap {
		ClampToEdge(GL10.GL_CLAMP_TO_EDGE);

		final int glValue;

		TextureWrap(int glValue) {
			this.glValue = glValue;
		}
	}

	private GL10 gl;

	private int id;

	public Texture(GL10 gl, Bitmap bitmap, TextureFilter minFilter, TextureFilter magFilter,
			TextureWrap sWrap, TextureWrap tWrap) {
		this.gl = gl;
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		id = ids[0];
		// The texture must be bound first, because texImage2D and the parameters below act on
		// whatever texture is bound; it stays bound afterwards.
		bind();
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter.glValue);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter.glValue);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, sWrap.glValue);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, tWrap.glValue);
	}

	public void bind() {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
	}
}
