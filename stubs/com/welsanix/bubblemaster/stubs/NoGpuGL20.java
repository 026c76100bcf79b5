/*
 * Stand-in for the GPU in tests, where there is none: a GL20 that draws nothing. Shaders report
 * compiled, programs report linked, every create or gen call hands out a new non-zero handle, and
 * every other call does nothing and answers 0, false or "".
 */
package com.welsanix.bubblemaster.stubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class NoGpuGL20 implements InvocationHandler {
    private int handles;

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, new NoGpuGL20());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        String name = method.getName();
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int parameter = (Integer) args[1];
            // Every shader is reported compiled and every program linked, whatever its source,
            // unlike real OpenGL, which reports the actual outcome. Any other queried parameter
            // reads 0.
            boolean done = parameter == GL20.GL_COMPILE_STATUS || parameter == GL20.GL_LINK_STATUS;
            ((IntBuffer) args[2]).put(0, done ? 1 : 0);
        } else if (name.startsWith("glGen") || name.startsWith("glCreate")) {
            if (method.getReturnType() == int.class) {
                return ++handles;
            }
            IntBuffer buffer = (IntBuffer) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) {
                buffer.put(buffer.position() + i, ++handles);
            }
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            return 0;
        } else if (type == boolean.class) {
            return false;
        } else if (type == float.class) {
            return 0f;
        } else if (type == String.class) {
            return "";
        }
        return null;
    }
}
