/*
 * Declares no members, so it holds no state and has no behavior.
 */
package unnamed;

final class SwitchMaps3 {
}
