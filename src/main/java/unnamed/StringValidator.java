/*
 * Single-method check that tells whether a string value is valid.
 */
package unnamed;

public interface StringValidator
{
    boolean isValid(String strValue);
}
