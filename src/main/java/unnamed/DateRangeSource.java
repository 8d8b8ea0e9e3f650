/*
 * Contract for a panel that yields a from/to date pair, with setters for the mode and both bounds.
 */
package unnamed;

import java.util.Date;

import javax.swing.JPanel;

public interface DateRangeSource {

	public Date[] getDates();

	public JPanel getPanel();

	public void selectPeriod();

	public void selectDay();

	public void setStart(Date start);

	public void setStop(Date stop);

}
