/*
 * Copies the combo box's selected text into the bound PrinterConfig's className each time the
 * combo fires. SaveAction writes that className to the printer row in the database.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public final class TypeChangeListener implements ActionListener
{
   private JComboBox comboBox; 

   private PrinterConfig item;
   
   public TypeChangeListener(JComboBox cb, PrinterConfig item)
   {
      this.comboBox = cb;      
      this.item = item;
   }
   
   /**
    * Determina noua clasa de imprimanta.
    */
   public final void actionPerformed(ActionEvent aevt)
   {
      String className = (String)comboBox.getSelectedItem();
      item.className = className;
   }
   
}
