/*
 * Builds a string key from an object's field values by reflection, and appends the names of the
 * fields that take part to the caller's buffer.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReflectionKeyBuilder {
	private static final String CNAME = ReflectionKeyBuilder.class
			.getSimpleName()
			+ " : ";

	/**
	 * Walks flds in array order. A String field adds its trimmed value, unless it is named
	 * checksum in any case. A Map field adds each entry's key and trimmed String value, or for a
	 * List value each non-empty inner key and value. Other types and nulls add nothing. For
	 * example, code=" A1 " with checksum="x" returns "A1" and appends "code," to key.
	 */
	public static String buildKey(final Object transfer, Field[] flds,
			final StringBuffer key) {
		Field field;
		String inString;
		StringBuilder keyBuilder = new StringBuilder();
		for (int i = 0; i < flds.length; i++) {
			field = flds[i];
			field.setAccessible(true);
			Object obj = null;
			try {
				obj = field.get(transfer);
			} catch (IllegalAccessException e) {
				// A field that can't be read is treated as null and skipped.
				e.printStackTrace();
			}

			if (obj != null) {
				if (obj instanceof String) {
					if (!field.getName()
							.equalsIgnoreCase("checksum")) {
						key.append(field.getName() + ",");
						keyBuilder.append(((String) obj).trim());
					}
				} else {

					if (obj instanceof Map) {
						@SuppressWarnings("unchecked")
						Map<String, Object> objMap = (Map<String, Object>) obj;

						key.append(field.getName() + ",");
						for (String item : objMap.keySet()) {
							obj = objMap.get(item);
							if (obj instanceof String) {
								inString = ((String) obj).trim();
								keyBuilder.append(item);
								
								keyBuilder.append(inString);
							}
							if (obj instanceof List<?>) {
								List<Map<String, String>> disc = (List<Map<String, String>>) obj;

								if (disc.isEmpty()) {
									
								} else {
									for (Map<String, String> map : disc) {
										Set<String> objs = map.keySet();
										for (String key1 : objs) {
											String date = map
													.get(key1);
											if (date != null && !date.isEmpty()) {
												keyBuilder.append(key1);
												keyBuilder.append(date);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return keyBuilder.toString();
	}

}
