/*
 * Package-visible holder of prefix and suffix strings, both empty at start.
 */
package unnamed;

public final class TextPair {
	String prefix = "";
	String suffix = "";
}
