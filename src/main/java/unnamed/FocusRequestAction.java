/*
 * Executable that refreshes the owning LocationsPanel2 and only then hands keyboard focus back to
 * its parent.
 */
package unnamed;

final class FocusRequestAction implements Executable {
  private LocationsPanel2 owner;

  FocusRequestAction(LocationsPanel2 panel) {
    this.owner = panel;
  }

  @Override
  public final void execute() {
    owner.refresh();
    owner.parent.requestFocus();
  }

}
