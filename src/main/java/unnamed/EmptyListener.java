/*
 * Implements Listener while declaring no members of its own.
 */
package unnamed;

final class EmptyListener implements Listener {
}
