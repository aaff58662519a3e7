// Stand-in for the device's OpenGL ES renderer, which Robolectric lacks: answers every GL10 call by drawing
// nothing, and hands out texture names.
package device;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class GLStandIn implements InvocationHandler {
	public int textures;

	public GL10 gl() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures")) {
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				names[(Integer) args[2] + i] = ++textures;
			}
		}
		// Here int-returning calls such as glGetError throw NullPointerException; real GL returns
		// a value.
		return null;
	}
}
