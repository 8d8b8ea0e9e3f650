package unnamed;

/**
 * Declares no members; it is final and package-private.
 */
final class SwitchMapHolder2 {

}
