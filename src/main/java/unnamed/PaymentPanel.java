/*
 * Single row of payment buttons laid out with GridBagLayout, followed by a Rest label for change.
 * Each button can be preceded by a label showing the amount paid with that type. updatePayments
 * and reset rewrite those labels by payment type id, setRestAmount shows the change and publishes
 * it as a REST event, and clickButton presses a button by position. The no-argument constructor
 * builds nothing, leaving subclasses such as PaymentButtonPanel to create their own parts.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

public class PaymentPanel extends JPanel {
  private JButton[] buttons;
  private Hashtable<Integer, JLabel> platiLabel = new Hashtable<Integer, JLabel>();
  private JLabel restText = new JLabel();

  public PaymentPanel() {

  }

  public PaymentPanel(PaymentHandler2 paymentHandler, Vector<PaymentType> allowedPlati, Component parentComponent) {
    boolean labelVisible = paymentHandler.isLabelVisible();
    int margin = paymentHandler.getMargin();
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.weighty = 1;
    c.gridheight = 1;
    c.gridwidth = 1;
    c.insets = new Insets(2, 2, 2, 2);
    buttons = new JButton[allowedPlati.size()];
    if (allowedPlati.size() > 0) {
      // gridx starts at GridBagConstraints.RELATIVE (-1), so this first step gives column 0, and
      // it advances whether or not labels are shown. With two types: spacer 0, value 1, button 2,
      // value 3, button 4, Rest 5, amount 6.
      c.gridx++;
      if (labelVisible) {
        add(new JLabel(" "), c);
      }
      Font font = new Font(null, Font.PLAIN, paymentHandler.getFontSize());

      int counter = 0;
      for (PaymentType paymentType : allowedPlati) {
        c.gridx++;

        JLabel valueLabel = new JLabel();
        valueLabel.setText("");
        valueLabel.setFont(font);
        if (labelVisible) {
          add(valueLabel, c);
        }
        c.gridx++;
        JButton button = new JButton(paymentType.label);
        button.setFont(font);
        button.setFocusable(false);
        button.setMargin(new Insets(margin, margin, margin, margin));
        buttons[counter] = button;
        platiLabel.put(paymentType.id, valueLabel);
        button.addActionListener(new PaymentTypeActionListener(paymentHandler, paymentType, parentComponent));
        add(button, c);
        counter++;
      }
      c.gridx++;
      if (labelVisible) {
        add(new JLabel("Rest"), c);
      }
      c.gridx++;
      restText = new JLabel("");
      if (labelVisible) {
        add(restText, c);
      }
    }
  }

  public void updatePayments(Vector<Payment2> plati) {
    // Labels are cleared first so the loop below can sum. A payment whose label already holds a
    // valid number adds to it, so two payments of one type, 10 and 5, show their total of 15.
    for (Integer key : platiLabel.keySet()) {
      JLabel label = platiLabel.get(key);
      label.setText("");
    }
    for (Payment2 plata : plati) {
      JLabel label = platiLabel.get(plata.id);
      if (label != null) {
        String text = label.getText();
        if (Validators.correctDouble(text)) {
          Double amount = StringUtils.parseAmount(text);
          amount += plata.amount;
          label.setText(AppUtils.formatMoney2(amount));
        } else {
          label.setText(AppUtils.formatMoney2(plata.amount));
        }
      }
    }
  }

  public void setRestAmount(Double rest) {
    // A null rest clears the text without publishing an event, which is how reset uses it.
    if (rest != null) {
      restText.setText(AppUtils.formatMoney2(rest));
      Event evt = new Event(EventType.REST, rest);
      RestLogic.copyCount().publish(evt);
    } else {
      restText.setText("");
    }
  }

  public void reset() {
    for (JLabel label : platiLabel.values()) {
      label.setText("");
    }
    setRestAmount(null);
  }

  public void clickButton(int index) {
    if (index < buttons.length) {
      buttons[index].doClick();
    }
  }
}
