/*
 * AppListener with no members of its own; AppStarter creates one and discards it.
 */
package unnamed;

final class NoopListener implements AppListener{
}
