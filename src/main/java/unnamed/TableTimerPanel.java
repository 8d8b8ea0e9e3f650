/*
 * Shows and controls the countdown timer for one table session in a grid of name, Start, Stop,
 * Duration, +15/+30/+60 buttons and start/stop/reset buttons. Add and reset listeners change the
 * durataMillis and durataMinutes fields directly. Start hands the duration to the shared
 * TableManager, which calls back through TableTimerListener to warn before the end and to report
 * expiry. The started flag separates the idle state from the running state and controls which
 * buttons and edits are allowed.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.prinezo.utils.noarch.Formatters;

public final class TableTimerPanel extends JPanel implements TableTimerListener {

  public TableTimerPanel(TableSession masa) {
    logic = TableManager.getInstance();
    this.masa = masa;
    // The grid is six columns wide: the name spans all six, each label row is split 3 + 3, and
    // each button row uses three cells of 2.
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.CENTER;
    c.insets = new Insets(0, 0, 0, 0);
    c.weightx = 1d;
    c.weighty = 1d;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 6;
    {
      this.masaLabel = new JTextField(this.masa.tableName);
      this.masaLabel.addFocusListener(new MasaLabelFocusListener(this));
      this.add(this.masaLabel, c);
    }
    c.gridwidth = 3;
    c.gridx = 0;
    c.gridy++;
    {
      this.add(new JLabel("Start : "), c);
      c.gridx += 3;
      this.start = new JLabel();
      this.add(this.start, c);
    }
    c.gridy++;
    c.gridx = 0;
    {
      this.add(new JLabel("Stop : "), c);
      this.stop = new JLabel();
      c.gridx += 3;
      this.add(this.stop, c);
    }
    c.gridy++;
    c.gridx = 0;
    {
      this.add(new JLabel("Durata : "), c);
      c.gridx += 3;
      this.durata = new JLabel();
      this.add(this.durata, c);

    }
    c.gridy++;
    c.gridx = 0;
    c.gridwidth = 2;
    {
      this._15min = new JButton("+15");
      this._15min.addActionListener(new Add15MinListener(this));
      this.add(this._15min, c);
      c.gridx += 2;
      this._30min = new JButton("+30");
      this._30min.addActionListener(new Add30MinListener(this));
      this.add(this._30min, c);
      c.gridx += 2;
      this._60min = new JButton("+60");
      this._60min.addActionListener(new Add60MinListener(this));
      this.add(this._60min, c);
    }
    c.gridy++;
    c.gridx = 0;
    {
      this.startButton = new JButton("‣");
      this.startButton.addActionListener(new StartTimerListener(this));
      this.add(this.startButton, c);
      c.gridx += 2;
      this.stopButton = new JButton("⏏");
      this.stopButton.addActionListener(new StopTimerListener(this));
      this.add(this.stopButton, c);
      c.gridx += 2;
      this.resetButton = new JButton("⇤");
      this.resetButton.addActionListener(new ResetTimerListener(this));
      this.add(this.resetButton, c);
    }
    // Stop stays disabled until showTimes switches the panel to the running state.
    this.stopButton.setEnabled(false);
  }

  /**
   * Enters the running state. For example, durataMillis 5400000 becomes 5400 seconds and then 90
   * minutes, which is written as a bare number without the " minute" suffix that updateDurataLabel
   * adds.
   */
  public final void showTimes(long stateTime, long durataMillis, long endTime) {
    stop.setText(Formatters.TIME_FORMAT.format(new Date(endTime)));
    start.setText(Formatters.TIME_FORMAT.format(new Date(stateTime)));
    this.durataMillis = durataMillis;
    durataMinutes = ((int) durataMillis / 1000) / 60;
    durata.setText(durataMinutes + "");
    resetButton.setEnabled(false);
    startButton.setEnabled(false);
    stopButton.setEnabled(true);
    masaLabel.setEditable(false);
    started = true;
  }

  /**
   * The start time is read from the manager's session before removeTable is called. The elapsed
   * time is shown first, then the buttons and name field return to the idle state and the duration
   * is cleared.
   */
  final void stopTimer() {
    long time = logic.findTable(masa.tableId).startTime;
    DialogUtils.showError(this, "Timp consumat : "+DateUtils.formatInterval(time,System.currentTimeMillis()),"Timp consumat la " + masaLabel.getText());
    logic.removeTable(masa.tableId);
    resetButton.setEnabled(true);
    startButton.setEnabled(true);
    stopButton.setEnabled(false);
    masaLabel.setEditable(true);
    resetTimer();
    started = false;
  }

  /**
   * Clears the duration and the Start and Stop times only; button states and started are left
   * unchanged.
   */
  final void resetTimer() {
    durataMillis = 0;
    durataMinutes = 0;
    stop.setText("-");
    start.setText("-");
    updateDurataLabel();
  }

  final void updateDurataLabel() {
    durata.setText(durataMinutes + " minute");
  }

      TableSession masa;
  private JLabel start;
  JLabel stop;
  private JLabel durata;
  private JButton _15min;
  private JButton _30min;
  private JButton _60min;
  private JButton startButton;
  private JButton stopButton;
  private JButton resetButton;
  /**
   * durataMillis and durataMinutes are kept in step by the add listeners and resetTimer; showTimes
   * derives the minutes from the milliseconds.
   */
  long durataMillis = 0;
  int durataMinutes = 0;
  TableManager logic;
  /**
   * Set by showTimes and cleared by stopTimer; the add listeners use it to decide whether to move
   * the manager's end time.
   */
  boolean started = false;
      JTextField masaLabel;

  /**
   * Expiry is ignored unless the panel is running. Otherwise the expiry message is shown first and
   * then stopTimer, which shows the elapsed time as a second dialog.
   */
  @Override
  public final void notifyExpired(String tableName) {
    if (started)
    {
      DialogUtils.showError(this, "Timpul a expirat la "+tableName, UiStrings.stop);
      stopTimer();
    }
  }

  /**
   * Only shows the warning; the timer state is not changed.
   */
  @Override
  public final void warnMinutesLeft(int minutes, String tableName) {
    DialogUtils.showError(this, minutes+" minute la "+tableName, "Avertizare");
  }

}
