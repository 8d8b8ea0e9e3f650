package unnamed;

/**
 * The operating systems the program knows how to inspect and kill processes on.
 */
public enum OperatingSystem {
	WINDOWS, LINUX, MAC
}
