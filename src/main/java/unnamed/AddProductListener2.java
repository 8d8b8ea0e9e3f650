/*
 * Adds the product selected in the order panel's combo box to the order, using the quantity and
 * price typed in the panel's text fields. The entry row is then reset for the next product. With
 * no product selected, only the focus moves back to the combo. After an add, the price field is
 * emptied, the quantity goes back to 1, and the combo is reset and focused, ready for the next
 * entry.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Validators;

final class AddProductListener2
  implements ActionListener
{
   private OrderPanel orderPanel;

   AddProductListener2(OrderPanel orderPanel)
   {
      this.orderPanel = orderPanel;
   }

   @Override
   public final void actionPerformed(ActionEvent e)
   {
      Product prod = (Product)this.orderPanel.produseCombo.getSelectedItem();
      if (prod == null)
      {
         this.orderPanel.produseCombo.requestFocus();
      }
      else
      {
         // Quantity is validated before price, so a bad quantity is reported first even when both
         // fields are wrong.
         String quantityValu = this.orderPanel.productsQuantity.getText();
         // An invalid quantity is reset to "1" and focused, and nothing is added.
         if (!Validators.correctDouble(quantityValu))
         {
            this.orderPanel.productsQuantity.setText("1");
            this.orderPanel.productsQuantity.requestFocus();
            return;
         }
         String priceValue = this.orderPanel.productsPrice.getText();
         if (!Validators.correctDouble(priceValue))
         {
            this.orderPanel.productsPrice.setText("");
            this.orderPanel.productsPrice.requestFocus();
         }
         // Both texts are parsed with StringUtils.parseDouble; the quantity text has already
         // passed correctDouble by this point.
         double price = StringUtils.parseDouble(priceValue);
         double quantity = StringUtils.parseDouble(quantityValu);
         // The product goes to addProductWithPrices with the main frame as owner and an empty
         // string as the last argument.
         this.orderPanel.addProductWithPrices(prod, quantity, price, 
           UiUtils.mainFrame, "");
         this.orderPanel.productsPrice.setText("");
         this.orderPanel.productsQuantity.setText("1");
         this.orderPanel.produseCombo.reset();
         this.orderPanel.produseCombo.requestFocus();
      }
   }
}
