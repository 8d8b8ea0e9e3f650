package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import ro.prinezo.utils.noarch.Logger;

/**
 * Writes an object as one xml element whose attributes are the object's non-static fields (its
 * own and inherited ones), followed by the extra attributes given as text.
 */
public final class XmlExporter {

	private XmlExporter() {
	}

	public static void appendXml(Object object, StringBuffer buffer, String tag, String extraAttributes) {
		if (object == null) {
			return;
		}
		buffer.append("<").append(tag);
		for (Class type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(object);
					if (value != null) {
						buffer.append("\n\t").append(field.getName()).append("=\"")
								.append(escapeXml(String.valueOf(value))).append("\"");
					}
				} catch (Exception e) {
					Logger.logException(XmlExporter.class, e);
				}
			}
		}
		if (extraAttributes != null && extraAttributes.length() > 0) {
			buffer.append("\n\t").append(extraAttributes);
		}
		buffer.append("/>\n");
	}

	public static String escapeXml(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				result.append("&amp;");
				break;
			case '<':
				result.append("&lt;");
				break;
			case '>':
				result.append("&gt;");
				break;
			case '"':
				result.append("&quot;");
				break;
			case '\'':
				result.append("&apos;");
				break;
			default:
				result.append(c);
			}
		}
		return result.toString();
	}
}
