/*
 * Moves keyboard focus forward through the invoice header: the client selector's editor, then
 * internal number, date, time, agent, second observations, credit and payment mode, and then back
 * to the client selector. Only forward movement is defined. Every target is read from the shared
 * panel on each call, so the policy follows whatever components the panel holds at that moment.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

/**
 * Focus order for the client and document header fields.
 */
public final class AddFacturaAltFocusTraversalPolicy extends FocusTraversalPolicy
{
   /**
    * Panel from which every focus target is fetched on each call.
    */
   private AddFacturaPanel addFacturaPanel;

   public AddFacturaAltFocusTraversalPolicy(AddFacturaPanel addFacturaPanel)
   {
   	 this.addFacturaPanel = addFacturaPanel;
   }


	 public final Component getComponentAfter(Container container, Component component) {
	   Component next = null;
	   // Client fields are filled before focus moves, so the internal number receives focus only
	   // after the client data is in place.
	   if(UiUtils.isComboBoxEditor(component)) {
	     addFacturaPanel.fillClientFields();

	     next = AddFacturaPanel.getNumarIntern(addFacturaPanel);
	   } else if(component.equals(AddFacturaPanel.getNumarIntern(addFacturaPanel))) {
	     next = AddFacturaPanel.getData(addFacturaPanel);
	   } else if(component.equals(AddFacturaPanel.getData(addFacturaPanel))) {
	     next = AddFacturaPanel.getTime(addFacturaPanel);
	   } else if(component.equals(AddFacturaPanel.getTime(addFacturaPanel))) {
	     next = AddFacturaPanel.getAgenti(addFacturaPanel);
	   } else if(component.equals(AddFacturaPanel.getAgenti(addFacturaPanel))) {
	     next = AddFacturaPanel.getObservatii2(addFacturaPanel);
	   } else if(component.equals(AddFacturaPanel.getObservatii2(addFacturaPanel))) {
	     next = AddFacturaPanel.getCredit(addFacturaPanel);
	   } else if(component.equals(AddFacturaPanel.getCredit(addFacturaPanel))) {
	     next = AddFacturaPanel.getModPlata(addFacturaPanel);
	   } else {
	     // Anything outside the chain, including payment mode itself, wraps around to the default
	     // component, which also prepares the client selector.
	     next = getDefaultComponent(container);
	   }
	   return next;
	 }


	 public final Component getComponentBefore(Container container, Component component) {
	   // Backward traversal has no target; null is returned for every component.
	   return null;
	 }


	 public final Component getDefaultComponent(Container container) {
	   // prepareFocus runs on every default request, including the wrap-around from
	   // getComponentAfter; getFirstComponent returns the same selector without it.
	   AddFacturaPanel.getClienti(addFacturaPanel).prepareFocus();
	   return AddFacturaPanel.getClienti(addFacturaPanel);
	 }


	 public final Component getFirstComponent(Container container) {
	   return AddFacturaPanel.getClienti(addFacturaPanel);
	 }


	 public final Component getLastComponent(Container container) {
	   return AddFacturaPanel.getModPlata(addFacturaPanel);
	 }
}
