/*
 * A RowActions implementation whose two callbacks do nothing.
 */
package unnamed;

public final class NoOpListener implements RowActions {
    @Override
    public final void handleRow(Object o) {
    }

    @Override
    public final void handleRowChange(Object o, Object o1, int i) {

    }
}
