/*
 * Separates NAK and SYN responses from packed ones carrying message data.
 */
package unnamed;

public enum ResponseType {
    NAK,
    SYN,
    PACKED
}
