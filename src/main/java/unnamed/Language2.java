/*
 * Lists the two languages, English and Romanian, with no extra data.
 */
package unnamed;

public enum Language2 {
    English, Romanian
}
