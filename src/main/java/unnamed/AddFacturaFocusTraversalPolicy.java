/*
 * Moves focus forward through one product line: the product selector's editor, then product line
 * text, warehouse, quantity, price without VAT, price with VAT and the add button. Any other
 * component, including the add button, returns to the product selector through
 * getDefaultComponent, so tabbing past the add button starts the next line. Backward traversal
 * returns null.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

/**
 * Focus order for the fields of a product line.
 */
public final class AddFacturaFocusTraversalPolicy extends FocusTraversalPolicy
{
  /**
   * Panel from which every focus target is fetched on each call.
   */
  private AddFacturaPanel addFacturaPanel;

  public AddFacturaFocusTraversalPolicy(AddFacturaPanel addFacturaPanel)
  {
  	this.addFacturaPanel = addFacturaPanel;
  }


	public final Component getComponentAfter(Container container, Component component) {
	  Component next = null;
	  if(UiUtils.isComboBoxEditor(component)) {
	    // leaving the product selector fills in the dependent fields
	    AddFacturaPanel.refreshUmFor(addFacturaPanel);
	    // Both refreshes finish before the next target is chosen, so the product line field
	    // already holds its values when focus arrives.
	    AddFacturaPanel.fillProductLinesFor(addFacturaPanel);

	    next = AddFacturaPanel.getProdusFacturaLine1(addFacturaPanel);
	  } else if(component.equals(AddFacturaPanel.getProdusFacturaLine1(addFacturaPanel))) {
	    next = AddFacturaPanel.getMagazii(addFacturaPanel);
	  } else if(component.equals(AddFacturaPanel.getMagazii(addFacturaPanel))) {
	    next = AddFacturaPanel.getCantitate(addFacturaPanel);
	  } else if(component.equals(AddFacturaPanel.getCantitate(addFacturaPanel))) {
	    next = AddFacturaPanel.getPretFaraTva(addFacturaPanel);
	  } else if(component.equals(AddFacturaPanel.getPretFaraTva(addFacturaPanel))) {
	    next = AddFacturaPanel.getPretCuTva(addFacturaPanel);
	  } else if(component.equals(AddFacturaPanel.getPretCuTva(addFacturaPanel))) {
	    next = AddFacturaPanel.getAdauga(addFacturaPanel);
	  } else {
	    // The add button lands here, so focus cycles back to the product selector for a new line.
	    next = getDefaultComponent(container);
	  }
	  return next;
	}


	public final Component getComponentBefore(Container container, Component component) {
	  // Backward traversal has no target; null is returned for every component.
	  return null;
	}


	public final Component getDefaultComponent(Container container) {
	  // prepareFocus runs on each default request, including the wrap-around after the add button;
	  // getFirstComponent skips that step.
	  AddFacturaPanel.getProduse(addFacturaPanel).prepareFocus();
	  return AddFacturaPanel.getProduse(addFacturaPanel);
	}


	public final Component getFirstComponent(Container container) {
	  return AddFacturaPanel.getProduse(addFacturaPanel);
	}


	public final Component getLastComponent(Container container) {
	  return AddFacturaPanel.getAdauga(addFacturaPanel);
	}


}
