package com.sollelix.fingerfast2;

public class smiley {
	float x;

	float y;

	int type;

	float size;

	float rotate;

	float sprite;

	float removing = 1;

	boolean held;

	private float speed;

	private float spin;

	// speed and spin are per sixtieth of a second; type 0 to 3 are the smileys rot, gruen, grau, pink, 4 a bomb
	public smiley(float x, float y, float speed, float spin, int type, float size, float rotate) {
		this.x = x;
		this.y = y;
		this.speed = speed;
		this.spin = spin;
		this.type = type;
		this.size = size;
		this.rotate = rotate;
	}

	public void update(double elapsed) {
		if (!held) {
			x += speed * elapsed * 60;
			rotate += spin * elapsed * 60;
		}
		sprite = (float) ((sprite + elapsed * 4) % 4);
		if (removing < 1) {
			removing -= elapsed * 2;
		}
	}

	public boolean isInRange(float x, float y) {
		return removing == 1 && Math.hypot(x - this.x, y - this.y) <= size * 50;
	}

	// rot and grau belong at the top, gruen and pink at the bottom; a bomb scores nothing
	public int points(int difficultyIndex) {
		if (type == 4) {
			return 0;
		}
		int points = (type % 2 == 0) == (y > 0) ? 10 : -10;
		return points * (difficultyIndex + 1);
	}
}
