/*
 * Sets the Tab order of the order panel's product entry row: combo, quantity, price, add button,
 * then back to the combo. Leaving the combo also refreshes the product price. Leaving the add
 * button selects all text in the price field. Backward traversal returns null, and any other
 * component sends focus to the combo through getDefaultComponent.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

final class ProductFocusPolicy extends FocusTraversalPolicy {
   private OrderPanel orderPanel;

   ProductFocusPolicy(OrderPanel orderPanel)
   {
      this.orderPanel = orderPanel;
   }

   // cycles product combo -> quantity -> price -> add button -> product combo
   @Override
   public final Component getComponentAfter(Container focusCycleRoot, Component aComponent)
   {
      // Focus sits in the combo's editor rather than in the combo itself, so the editor is matched
      // here. updateProductPrice runs before focus reaches the quantity field.
      if (UiUtils.isComboBoxEditor(aComponent)) {
         this.orderPanel.updateProductPrice();
         return this.orderPanel.productsQuantity;
      }
      if (aComponent.equals(this.orderPanel.productsQuantity)) {
         return this.orderPanel.productsPrice;
      }
      if (aComponent.equals(this.orderPanel.productsPrice)) {
         return this.orderPanel.productsAddButton;
      }
      if (aComponent.equals(this.orderPanel.productsAddButton)) {
         AppUtils.selectAllText(this.orderPanel.productsPrice);
         return this.orderPanel.produseCombo;
      }
      return getDefaultComponent(focusCycleRoot);
   }

   @Override
   public final Component getComponentBefore(Container focusCycleRoot, Component aComponent)
   {
      // With null, no previous component is offered, so backward traversal does not move within
      // this row.
      return null;
   }

   @Override
   public final Component getDefaultComponent(Container focusCycleRoot)
   {
      return this.orderPanel.produseCombo;
   }

   @Override
   public final Component getFirstComponent(Container focusCycleRoot)
   {
      return this.orderPanel.produseCombo;
   }

   @Override
   public final Component getLastComponent(Container focusCycleRoot)
   {
      return this.orderPanel.productsAddButton;
   }
}
