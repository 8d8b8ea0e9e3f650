package unnamed;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel;

/**
 * count down and refresh if needed
 */
public final class TicketCountdownThread extends Thread
{
    /**
     * Starting above 20 forces a load on the first pass; with 500 ms sleeps a reload happens about
     * every 10 seconds.
     */
    private Integer refreshCounter = 30;
    private Vector<EventRecord2> tickets = new Vector<EventRecord2>();
    private FidelityFoPanel panel;
    public TicketCountdownThread(FidelityFoPanel panel){
        super();
        this.panel = panel;
        
    }
    public final void run()
    {
        while (true)
        {
            try
            {
                if (refreshCounter > 20)
                {
                    tickets.removeAllElements();
                    // The list is replaced by whatever is returned; null is allowed and simply
                    // leaves the panel empty.
                    tickets = EventManager.getInstance().getAllEventPeriods();
                    refreshCounter = 0;
                }

                // The timers panel is rebuilt from scratch on every pass, on the event thread; the
                // pass waits for it, so the list is not reloaded while it is shown.
                SwingUtilities.invokeAndWait(() -> {
                    FidelityFoPanel.getTimersPanel(this.panel).removeAll();
                    if(tickets!=null && tickets.size()>0){
                        for (EventRecord2 bs : tickets)
                        {
                            JPanel panel = FidelityFoPanel.createRedPanel();
                            panel.add(FidelityFoPanel.createStyledLabel(bs.customerName, Color.WHITE,
                                FidelityFoPanel.getFontLarge()), "grow, wrap");
                            String aux = DateUtils.formatCountdown(bs.endDate);
                            panel.add(FidelityFoPanel.createStyledLabel(aux, Color.WHITE,
                                FidelityFoPanel.getFontNormal()), "grow");
    
                            FidelityFoPanel.getTimersPanel(this.panel).add(panel, "left");
    
                            // A countdown reaching zero forces a reload on the next pass.
                            if (aux.equals("00:00:00"))
                            {
                                refreshCounter = 30;
                            }
                        }
                    }

                    FidelityFoPanel.getTimersPanel(this.panel).revalidate();
                });

                sleep(500);

                // Focus goes back to focusEater only while the main frame is active, keeping
                // keystrokes going to the scanner listener.
                if (UiUtils.mainFrame.isActive())
                {
                    this.panel.focusEater.requestFocus();
                }

                refreshCounter++;
            }
            catch (InterruptedException | InvocationTargetException ie)
            {
                // An interrupt or a failed rebuild does not stop the loop; it is printed and polling
                // carries on.
                ie.printStackTrace();
            }
        }
    }
}
