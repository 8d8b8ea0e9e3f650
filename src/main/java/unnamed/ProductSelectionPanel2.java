/*
 * Panel for choosing product options, one table per group, placed side by side above a keypad and
 * three buttons. A caller builds it with a map from group to options, a starting quantity and a
 * multiple-selection flag. It must also set parent to the hosting JDialog and call
 * layoutComponents. Selection lives in each ProductOption's active flag: toggleSelection changes
 * it and createOptionPanel draws it. Results are left in the public fields: QuantityOkListener
 * sets quantity and saveAndQuit, and clearSelection sets cancel.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class ProductSelectionPanel2
  extends JPanel
{
   /**
    * The map's key order decides the left-to-right order of the group tables.
    */
   public Map<String, Vector<ProductOption>> products;
   public boolean saveAndQuit;
   boolean saveAndContinue;
   public boolean cancel;
   /**
    * Starting quantity. On save it is replaced by the keypad value, or by 1 when the keypad text
    * is not an integer.
    */
   public int quantity;
   /**
    * Disposed by QuantityOkListener, so it must be set before the save button can be used.
    */
   public JDialog parent;
   /**
    * When false, choosing an option clears every other option in the same group.
    */
   private boolean multipleSelectionAllowed;

   public ProductSelectionPanel2(Map<String, Vector<ProductOption>> products2, int quantity, boolean multipleSelectionAllowed)
   {
      this.products = products2;
      this.quantity = quantity;
      this.multipleSelectionAllowed = multipleSelectionAllowed;
   }

   /**
    * Products fill the first row and take all spare height (weighty 1). The buttons row below
    * keeps its preferred height (weighty 0) and stretches only across.
    */
   public final void layoutComponents()
   {
      setLayout(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.CENTER;
      gc.insets = new Insets(1, 1, 1, 1);
      gc.weightx = 1.0D;
      gc.gridx = 0;gc.gridy = 0;
      gc.weighty = 1.0D;
      gc.fill = GridBagConstraints.BOTH;
      add(buildProductsPanel(), gc);
      gc.gridy += 1;
      gc.gridwidth = 1;gc.gridheight = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.gridx = 0;
      gc.weighty = 0.0D;
      add(buildButtonsPanel(), gc);
   }

   // one scrollable option list per group, side by side
   private JPanel buildProductsPanel()
   {
      JPanel pnl = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.CENTER;
      gc.insets = new Insets(0, 0, 0, 0);
      gc.weightx = 1.0D;
      gc.weighty = 1.0D;
      gc.gridx = 0;gc.gridy = 0;
      Set groups = this.products.keySet();
      String[] gr = new String[groups.size()];
      
      // The keys are copied into an array so the group count is known when each table's width is
      // split.
      int index = 0;
      for (Iterator it = groups.iterator(); it.hasNext();) {
         String group = (String)it.next();
         gr[(index++)] = group;
      }
      for (int i = 0; i < gr.length; i++) {
         String group = gr[i];
         Dimension prefSize = getSize();
         Vector poptions = (Vector)this.products.get(group);
         
         AbstractListPanel productPanel = new ProductListPanel(this, poptions, group);
         productPanel.doStuff();
         JTable productTable = productPanel.table;
         AppSettings3 weGen = AppSettings3.getInstance();
         int fs = weGen.tableFontSize == 0 ? 0 : weGen.tableFontSize;
         productTable.setFont(new Font(null, Font.PLAIN, 
        		 fs));
         
         // Each table gets an equal share of this panel's current width and 90% of its height; a
         // 900x600 panel with 3 groups gives 300x540 per table.
         int width = (int)(prefSize.getWidth() / gr.length);
         
         int height = (int)(prefSize.getHeight() * 0.9D);
         productPanel.setPreferredSize(new Dimension(width, height));
         

         // Rows are 1.5 times the configured row height; a rowHeight of 40 gives 60 pixels.
         UiUtils.setTableRowHeight(productTable, (int)(weGen.rowHeight * 1.5D));
         productTable.setDefaultRenderer(String.class, 
        		 new ProductCellRenderer(this, productPanel));
         
         JScrollPane sclPanel = 
           new JScrollPane(productPanel, 
           20, 
           30);
         // Preferred, minimum and maximum sizes are all set to the same dimension so each scroll
         // pane keeps its share.
         sclPanel
           .setPreferredSize(new Dimension(width, height));
         sclPanel.setMinimumSize(new Dimension(width, height));
         sclPanel.setMaximumSize(new Dimension(width, height));
         

         UiUtils.setScrollBarThickness(sclPanel, 20);
         // a group with a single option is preselected
         if (poptions.size() == 1) {
            // A single option is passed through toggleSelection, which flips its active flag.
            toggleSelection(poptions, 
              (ProductOption)poptions.get(0));
         }
         pnl.add(sclPanel, gc);
         // Each group takes the next grid column to the right.
         gc.gridx += 1;
      }
      return pnl;
   }

   /**
    * Places a fixed 200x150 keypad spanning three rows on the left, with save, save-and-add and
    * cancel buttons stacked in the column to its right.
    */
   private JPanel buildButtonsPanel()
   {
      JPanel pnl = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.anchor = GridBagConstraints.CENTER;
      gc.insets = new Insets(0, 0, 0, 0);
      gc.weightx = 1.0D;
      gc.weighty = 0.0D;
      gc.gridx = 0;gc.gridy = 0;
      gc.gridheight = 3;
      Insets field = new Insets(5, 5, 5, 5);
      Insets numbers = new Insets(5, 5, 5, 5);
      
      NumericKeypad kp = new NumericKeypad(AppSettings3.getInstance().keypadFont, field, 
        numbers);
      Dimension size = new Dimension(200, 150);
      kp.setMaximumSize(size);
      kp.setMinimumSize(size);
      kp.setPreferredSize(size);
      pnl.add(kp, gc);
      
      gc.gridx = 1;gc.gridy = 0;
      gc.gridheight = 1;
      // The HTML line break with a non-breaking space makes each button two text lines tall.
      JButton okButton = 
        new JButton(
        "<html><center>" + 
        UiStrings.salveaza + 
        "<br>&nbsp;</center></html>");
      okButton.addActionListener(new QuantityOkListener(this, kp));
      pnl.add(okButton, gc);
      
      gc.gridy += 1;
      JButton okButton2 = new JButton("<html><center>" + "Salveaza si adauga" + "<br>&nbsp;</center></html>");
      // Both save buttons read the quantity from the same keypad.
      okButton2.addActionListener(new QuantityOkListener2(this, kp));
      pnl.add(okButton2, gc);
      
      gc.gridy += 1;
      JButton cancelButton = 
        new JButton(
        "<html><center>" + 
        UiStrings.renunta + 
        "<br>&nbsp;</center></html>");
      cancelButton.addActionListener(new DialogCloseListener(this));
      pnl.add(cancelButton, gc);
      
      return pnl;
   }

   /**
    * Flips active on every option equal to sel. In single-selection mode every other option in the
    * vector is also turned off. For example, with A active, choosing B leaves only B active, and
    * choosing B again leaves none active.
    */
   final void toggleSelection(Vector<ProductOption> all, ProductOption sel)
   {
      if (this.multipleSelectionAllowed) {
         for (Iterator oit = all.iterator(); oit.hasNext();) {
            ProductOption option = (ProductOption)oit.next();
            if (option.equals(sel)) {
               option.active = (!option.active);
            }
         }
      } else {
         for (Iterator oit = all.iterator(); oit.hasNext();) {
            ProductOption option = (ProductOption)oit.next();
            if (option.equals(sel)) {
               option.active = (!option.active);
            } else {
               option.active = false;
            }
         }
      }
   }

   /**
    * Marks the dialog as cancelled, so the caller adds none of the picks.
    */
   static void clearSelection(ProductSelectionPanel2 panel)
   {
      panel.cancel = true;
   }

   /**
    * Builds the cell content for one option: its label, an optional note line below it, and an
    * empty filler. The background is yellow when the option is active and white otherwise.
    */
   static JPanel createOptionPanel(ProductOption option)
   {
      JPanel pnl = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.CENTER;
      Insets insets = new Insets(0, 0, 0, 0);
      gc.insets = insets;
      gc.weightx = 1.0D;
      gc.weighty = 0.0D;
      gc.gridx = 0;gc.gridy = 0;
      // NORTHWEST replaces the CENTER anchor set above, so the text hugs the top-left corner.
      gc.anchor = GridBagConstraints.NORTHWEST;
      MultiLineLabel nameLabel = new MultiLineLabel();
      nameLabel.margin = insets;
      nameLabel.setLabelText(option.label);
      pnl.add(nameLabel, gc);
      // selected options are highlighted
      if (option.active) {
         pnl.setBackground(Color.YELLOW);
         pnl.setForeground(Color.BLACK);
      } else {
         pnl.setBackground(Color.WHITE);
         pnl.setForeground(Color.BLACK);
      }
      String details = option.note;
      // The note line is added for any non-null note, even an empty one.
      if (details != null) {
         gc.gridy += 1;
         MultiLineLabel detailsLabel = new MultiLineLabel();
         detailsLabel.margin = insets;
         detailsLabel.setLabelText(details);
         pnl.add(detailsLabel, gc);
      }
      gc.gridy += 1;
      // The filler takes all spare height (weighty 1), pushing the labels to the top.
      gc.weighty = 1.0D;
      pnl.add(new JLabel(), gc);
      return pnl;
   }
}
