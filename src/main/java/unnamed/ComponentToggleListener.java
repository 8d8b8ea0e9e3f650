/*
 * Forwards each click to the owner panel's markOrder with false and the component given at
 * construction, so each instance carries its own component.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComponentToggleListener
        implements ActionListener {
  private OrderPanel owner;
  private Component component;

  ComponentToggleListener(OrderPanel owner, Component component) {
    this.owner = owner;
    this.component = component;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    owner.markOrder(false, component);
  }
}
