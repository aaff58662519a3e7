/*
 * Holds a fixed-size array of positions and optional texture coordinates in direct buffers, and
 * draws them with OpenGL ES client-side arrays. For each vertex, callers set the texture
 * coordinate, then add the vertex, then render.
 */
package com.sollelix.tools;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Mesh {
	public enum PrimitiveType {
		TriangleFan(GL10.GL_TRIANGLE_FAN);

		final int glType;

		PrimitiveType(int glType) {
			this.glType = glType;
		}
	}

	private GL10 gl;

	private FloatBuffer vertices;

	private FloatBuffer texCoords;

	private int count;

	// FingerFast's meshes have neither colours nor normals: only positions and texture coordinates are kept
	public Mesh(GL10 gl, int maxVertices, boolean hasColors, boolean hasTexCoords, boolean hasNormals) {
		this.gl = gl;
		// Direct, native-order buffers are what glVertexPointer reads. The writes below use
		// absolute indices, so the position stays at 0, where GL starts reading.
		vertices = allocate(maxVertices * 3);
		if (hasTexCoords) {
			texCoords = allocate(maxVertices * 2);
		}
	}

	private static FloatBuffer allocate(int floats) {
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	// the coordinates of the next vertex
	public void texCoord(float u, float v) {
		texCoords.put(count * 2, u);
		texCoords.put(count * 2 + 1, v);
	}

	/**
	 * Advances count, so the texCoord call for this vertex must come before it; adding more than
	 * maxVertices vertices makes the put throw IndexOutOfBoundsException.
	 */
	public void vertex(float x, float y, float z) {
		vertices.put(count * 3, x);
		vertices.put(count * 3 + 1, y);
		vertices.put(count * 3 + 2, z);
		count++;
	}

	public void render(PrimitiveType type) {
		render(type, 0, count);
	}

	public void render(PrimitiveType type, int offset, int numVertices) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		if (texCoords != null) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		}
		gl.glDrawArrays(type.glType, offset, numVertices);
		// Both client states are switched off again, so a later draw without texture coordinates
		// does not read this buffer.
		if (texCoords != null) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
