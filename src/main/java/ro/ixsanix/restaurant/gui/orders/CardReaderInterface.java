/*
 * Collects a card code typed on the keyboard and shows the client it belongs to, in two large-font
 * rows. Keystrokes reach handleKeyInput through a listener on this panel. That method first asks
 * for a waiter if none is set, then edits the code text. At the configured card length it looks
 * the code up as a coupon and loads that coupon's client. The waiter and the identified client
 * stay in fields between keystrokes.
 */
package ro.ixsanix.restaurant.gui.orders;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;

import unnamed.AccessManager;
import unnamed.AppSettings3;
import unnamed.CardReaderKeyListener;
import unnamed.CardReaderStartListener;
import unnamed.CardReaderStopListener;
import unnamed.ClientCard;
import unnamed.ClientManager;
import unnamed.DialogUtils;
import unnamed.PromotionManager;
import unnamed.RestGuiUtils;
import unnamed.StockRecord;
import unnamed.TabColorPanel;
import unnamed.UiStrings;
import unnamed.UiUtils;

public class CardReaderInterface extends TabColorPanel {

   private JButton ospatarBtn = new JButton(UiStrings.utilizator);
   private JButton adminBtn = new JButton(UiStrings.administrare);
   private JButton alimenteaza, cancel;
   private JLabel codLabel, clientLabel, valoareContLabel;
   private JLabel codValue, clientValue, valoareContValue;

   /**
    * current waiter
    */
   private StockRecord waiter;

   /**
    * Client identified by the card code
    */
   private Client identified;

   public CardReaderInterface () {
      // The buttons never take focus, so clicking them leaves keyboard focus, and with it the card
      // reader's keystrokes, on this panel.
      this.ospatarBtn.setFocusable(false);
      this.adminBtn.setFocusable(false);
      this.adminBtn.addActionListener(new CardReaderStartListener(this));
      this.ospatarBtn.addActionListener(new CardReaderStopListener(this));

      setLayout(new GridBagLayout());

      GridBagConstraints con = new GridBagConstraints();
      con.insets = new Insets(2, 2, 2, 2);
      con.gridheight = 1;
      con.gridwidth = 1;

      con.anchor = GridBagConstraints.CENTER;
      con.fill = GridBagConstraints.BOTH;

      con.gridx = 0;
      // gridy starts as GridBagConstraints.RELATIVE, which is -1, so this increment puts the code
      // row at 0 and the next one puts the client row at 1.
      con.gridy ++;
      con.weightx = 0;
      this.codLabel = new JLabel("Cod");
      this.codLabel.setFont(new Font(null, Font.PLAIN, 30));
      add(this.codLabel, con);
      con.gridx ++;
      con.weightx = 1;
      this.codValue = new JLabel("");
      this.codValue.setFont(new Font(null, Font.PLAIN, 30));
      add(this.codValue, con);

      con.gridx = 0;
      con.gridy ++;
      con.weightx = 0;
      this.clientLabel = new JLabel(UiStrings.client);
      this.clientLabel.setFont(new Font(null, Font.PLAIN, 30));
      add(this.clientLabel, con);
      con.gridx ++;
      con.weightx = 1;
      this.clientValue = new JLabel("");
      this.clientValue.setFont(new Font(null, Font.PLAIN, 30));
      add(this.clientValue, con);

      addKeyListener(new CardReaderKeyListener(this));
      setFocusable(true);
      setFocusCycleRoot(true);
      requestFocus();
   }

   /**
    * Looks the current code up as a coupon. A match loads the owning client and shows it, and no
    * match blanks the client row, so partial or edited codes show no client.
    */
   private void identifyClient () {
      ClientCard card =  PromotionManager.getInstance().findCoupon(this.codValue.getText());
      if (card != null) {
         this.identified = ClientManager.getInstance().loadClient(card.clientId);
         this.clientValue.setText(this.identified.toString());
      }
      else {
         this.clientValue.setText("");
      }
   }

   private void authenticateWaiter () {
      // A null result means authentication failed: the previous waiter, possibly null, is kept and
      // an error message is shown.
      StockRecord newWaiter =  AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().waiterAuthMode, AppSettings3.getInstance().waiterAuthOption);
      if (newWaiter != null) {
         this.waiter = newWaiter;
      }
      else {
         DialogUtils.showNimbusMessage(this, "Utilizator sau parola incorecte", UiStrings.nuPotContinua);
      }
   }

   @Override
   public void doStuff() {

   }

   public static void refreshRestaurant() {
      RestGuiUtils.show(RestLogic.counter());
   }

   /**
    * @param reader
    */
   public static void promptWaiter(CardReaderInterface reader) {
      reader.authenticateWaiter();
   }

   /**
    * @param reader
    * @param keyCode
    * @param key
    */
   public static void handleKeyInput(CardReaderInterface reader, int keyCode, char key) {
      // Authentication is requested on a key while no waiter is set, but the key is processed
      // whether or not it succeeds, so a failed attempt prompts again on the next key.
      if (reader.waiter == null) {
         reader.authenticateWaiter();
      }

      switch (keyCode) {
         // backspace
         case KeyEvent.VK_BACK_SPACE:
            String current = reader.codValue.getText();
            // Backspace on an empty code changes nothing but still reruns the lookup, which then
            // clears the client row.
            if (current.length() > 0) {
               String updated = current.substring(0, current.length() - 1);
               reader.codValue.setText(updated);
            }
            reader.identifyClient();
            break;
         default:
            // Any other printable key is appended, a full-length code is restarted by the next
            // key when a card length is configured, and a lookup runs when the length equals it.
            if (key == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(key)) {
               break;
            }
            String code = reader.codValue.getText();
            // Example with a card length of 8: after 12345678 the next key 9 resets the code, so
            // the field shows 9 rather than a nine-digit code.
            if (AppSettings3.getInstance().cardCodeLength > 0 && code.length() >= AppSettings3.getInstance().cardCodeLength) {
               code = "";
            }
            reader.codValue.setText(code + key);
            // With a card length of 0 or less this never holds, since the text has at least one
            // character here, so only backspace triggers a lookup.
            if (reader.codValue.getText().length() == AppSettings3.getInstance().cardCodeLength) {
               reader.identifyClient();
            }
            break;
      }
   }

}
