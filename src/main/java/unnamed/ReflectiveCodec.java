package unnamed;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Decodes the base64 chunks of the XML report files. The decoder is looked up by reflection so the
 * same code runs on runtimes that ship java.util.Base64 and on those that only have
 * android.util.Base64.
 */
final class ReflectiveCodec {

	private static Object decoder;
	private static Method decodeMethod;
	private static boolean android;

	private ReflectiveCodec() {
	}

	/**
	 * Finds the decoder once; later calls keep the one found.
	 */
	static synchronized void init() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		if (decodeMethod != null) {
			return;
		}
		try {
			Class<?> base64 = Class.forName("java.util.Base64");
			decoder = base64.getMethod("getMimeDecoder").invoke(null);
			decodeMethod = decoder.getClass().getMethod("decode", byte[].class);
			android = false;
		} catch (ClassNotFoundException e) {
			Class<?> base64 = Class.forName("android.util.Base64");
			decodeMethod = base64.getMethod("decode", byte[].class, int.class);
			decoder = null;
			android = true;
		}
	}

	static synchronized byte[] transform(byte[] ba) throws IOException, IllegalAccessException, InvocationTargetException {
		if (decodeMethod == null) {
			throw new IOException("Base64 decoder not initialised");
		}
		if (android) {
			// flag 0 is android.util.Base64.DEFAULT
			return (byte[]) decodeMethod.invoke(null, ba, 0);
		}
		return (byte[]) decodeMethod.invoke(decoder, (Object) ba);
	}
}
