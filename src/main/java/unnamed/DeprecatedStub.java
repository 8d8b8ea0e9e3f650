/*
 * Declares an empty class, marked deprecated, with no members.
 */
package unnamed;

@Deprecated
public class DeprecatedStub {
}
