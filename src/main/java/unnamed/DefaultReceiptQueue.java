/*
 * Concrete ReceiptQueue3 that adds nothing, so the abstract queue can be instantiated.
 */
package unnamed;

final class DefaultReceiptQueue extends ReceiptQueue3 {
}
