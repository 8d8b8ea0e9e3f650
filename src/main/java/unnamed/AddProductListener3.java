/*
 * Adds a product to the current order when the action fires. The quantity comes from the keypad
 * text, and the item is the Product selected in the combo or, failing that, main.identified.
 * Without a logged-in waiter it only starts the login. After any add it clears the keypad and
 * refreshes the combo, then clears the combo selection and moves focus to up.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.prinezo.utils.noarch.Validators;

public final class AddProductListener3 implements ActionListener
{
  private KeysTouchMain main;

  public AddProductListener3(KeysTouchMain main)
  {
    this.main = main;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // With no waiter logged in, the click only prompts for login and adds nothing, so the user
    // must press again afterwards.
    if (main.waiter == null)
    {
      main.loginWaiter();
      return;
    }
    else
    {
      // Quantity defaults to 1 and is replaced only by keypad text that passes correctDouble, e.g.
      // "2.5" adds 2.5 units.
      double newval = 1;
      String valueS = main.kp.valueS;
      if (Validators.correctDouble(valueS))
      {
        newval = StringUtils.parseDouble(valueS);
      }
      // Set only when a line was added, so the combo list is refreshed only in that case.
      boolean needClean = false;
      Object selectedItem = main.produseCombo.getSelectedItem();
      if (selectedItem instanceof Product)
      {
        Product product = (Product) selectedItem;
        if (product == null)
        {
          main.produseCombo.requestFocus();
          return;
        }
        main.addProduct(product, newval);
        needClean = true;
        main.kp.clear();
      }
      else if (main.identified != null)
      {
        main.addProduct(main.identified, newval);
        needClean = true;
        main.kp.clear();
      }
      if(needClean)
      {
        main.produseCombo.refreshItems();
      }
      // Runs on every path past the login check, even when nothing was added.
      main.produseCombo.setSelectedItem(null);
      main.up.requestFocus();
    }
  }
}
