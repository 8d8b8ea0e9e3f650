/*
 * Lists the two contact kinds, email and telephone, with no extra data.
 */
package unnamed;

public enum ContactType {
    Email, Tel
}
