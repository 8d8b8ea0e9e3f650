/*
 * Public-field pair of a code and its description, with no behaviour.
 */
package unnamed;

final public class KeyValuePair2 {
  public String code;
  public String description;
}
