/*
 * Wraps one string as a serializable value. toString returns the text, or "null" when the text is
 * null.
 */
package unnamed;

import java.io.Serializable;

public final class TextValue implements Serializable {


	String text;

	public TextValue(String text) {
		this.text = text;
	}

	@Override
	public final String toString() {
		return new StringBuilder().append(text).toString();
	}
}
