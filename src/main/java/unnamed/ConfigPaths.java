/*
 * Holds a static, shared configuration path that starts out null.
 */
package unnamed;

import java.io.File;

public final class ConfigPaths {
	public static String configPath;

	static {
		new StringBuilder("conf").append(File.separator).append("ecr.properties");
		configPath = null;
	}
}
