/*
 * Empty package-private class with no fields or methods.
 */
package unnamed;

final class OrderTypeSwitchMap {
}
