/*
 * A single-method interface that maps one string to another through transform.
 */
package unnamed;

public interface StringTransformer {
	public String transform(String text);
}
