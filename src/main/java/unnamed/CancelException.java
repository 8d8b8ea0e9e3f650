package unnamed;

/**
 * Anuleaza executia.
 *
 */
public final class CancelException extends Exception {

}
