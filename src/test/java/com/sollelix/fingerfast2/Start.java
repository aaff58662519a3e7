package com.sollelix.fingerfast2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// starts the game as Android would and runs it into its start menu: mvn -B -ntp -q test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Only prints and never fails. The frames are the constructor's 180, from run(3).
		Device device = new Device();
		System.out.println("FingerFast 2 started: " + device.renderer.textures + " textures loaded, "
				+ device.frames + " frames drawn, " + (device.get("mode").equals(Device.START) ? "start menu up" : "no start menu"));
	}
}
