/*
 * Grid of payment-type buttons, four per row, plus a Rest area showing change. Each button's HTML
 * label shows the type's name above a red amount. It is built through PaymentPanel's empty
 * constructor, keeps its own buttons and rest label, and overrides every PaymentPanel method, so
 * none of the parent's GridBagLayout parts are used. Button clicks go through PaymentTypeListener
 * to the PaymentHandler2.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class PaymentButtonPanel extends PaymentPanel {
  private JButton[] buttons;
  /**
   * Maps each payment type id to its button, so updatePayments can write amounts back by id.
   */
  private Hashtable<Integer, JButton> platiButtons = new Hashtable<Integer, JButton>();
  /**
   * Stays an unattached label when no payment types are given, so setRestAmount still has a label
   * to write to.
   */
  private JLabel restText = new JLabel();
  private Vector<PaymentType> allowedTipPlata;

  public PaymentButtonPanel(PaymentHandler2 paymentHandler, Vector<PaymentType> allowedPlati, Component parentComponent) {
    allowedTipPlata = allowedPlati;
    int margin = paymentHandler.getMargin();
    setLayout(new MigLayout("insets 0 0 0 0", ""));
    buttons = new JButton[allowedPlati.size()];
    if (allowedPlati.size() > 0) {
      Font font = new Font(null, Font.PLAIN, paymentHandler.getFontSize());

      int counter = 0;
      for (PaymentType paymentType : allowedPlati) {
        String formattedLabel = buildButtonLabel(0, paymentType.label);
        JButton button = new JButton(formattedLabel);
        button.setFont(font);
        button.setFocusable(false);
        button.setMargin(new Insets(margin, margin, margin, margin));
        buttons[counter] = button;
        platiButtons.put(paymentType.id, button);
        button.addActionListener(new PaymentTypeListener(paymentHandler, paymentType, parentComponent));
        counter++;
        // counter is raised before this test, so the 4th, 8th and later multiples of four end
        // their row. With 6 types, the second row holds buttons 5 and 6 and then the Rest panel.
        add(button, counter % 4 == 0 ? "wrap" : "");
      }
      JPanel restPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
      JLabel restLabel = new JLabel("Rest");
      restLabel.setFont(font);
      restPanel.add(restLabel, "align left, wrap");
      restText = new JLabel("");
      restText.setFont(font);
      restText.setForeground(Color.RED);
      restPanel.add(restText, "align left, growx");
      add(restPanel, "wrap, growx");
    }
  }

  @Override
  public void updatePayments(Vector<Payment2> plati) {
    refreshButtonTexts();
    for (Payment2 plata : plati) {
      JButton paymentButton = platiButtons.get(plata.id);
      if (paymentButton != null) {
        paymentButton.setText(buildButtonLabel(plata.amount, plata.typeName));
      }
    }
  }

  private static String buildButtonLabel(double amount, String label) {
    StringBuilder sb = new StringBuilder();
    sb.append("<html><center>");
    sb.append(label);
    sb.append("<br><i><font color=\"red\" size=\"-1\">");
    sb.append(AppUtils.formatTwoDecimalsNoTrunc(amount));
    sb.append("</font></i>");
    sb.append("</center></html>");
    return sb.toString();
  }

  @Override
  public void setRestAmount(Double rest) {
    if (rest != null) {
      restText.setText(AppUtils.formatMoney2(rest));
      Event evt = new Event(EventType.REST, rest);
      RestLogic.copyCount().publish(evt);
    } else {
      restText.setText("");
    }
  }

  private void refreshButtonTexts() {
    for (PaymentType paymentType : allowedTipPlata) {
      JButton button = platiButtons.get(paymentType.id);
      if (button != null) {
        button.setText(buildButtonLabel(0, paymentType.label));
      }
    }
  }

  @Override
  public void reset() {
    refreshButtonTexts();
    setRestAmount(null);
  }

  @Override
  public void clickButton(int index) {
    // Indices follow the order of allowedPlati; values at or past the button count are ignored.
    if (index < buttons.length) {
      buttons[index].doClick();
    }
  }

}
