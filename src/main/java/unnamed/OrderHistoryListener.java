/*
 * On click, makes sure the panel has an order, lets the user pick or add a client, and assigns
 * that client to the order. It then shows two dialogs: the client's spending and order count over
 * the last year, and the notes stored for the client.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;

final class OrderHistoryListener implements ActionListener {
  private ClientFormFactory clientFormFactory;
  private Component parentComponent;
  private TouchOrderPanel orderPanel;
  OrderHistoryListener ( TouchOrderPanel orderPanel, ClientFormFactory clientFormFactory,
      Component parentComponent ) {
    this.orderPanel = orderPanel;
    this.clientFormFactory = clientFormFactory;
    this.parentComponent = parentComponent;
  }
  @Override
  public final void actionPerformed ( ActionEvent event ) {
    this.orderPanel.ensureOrder(true);
    // The chooser's panel fields are read right after construction, and selected stays -1 when no
    // client was chosen.
    ClientChooserDialog chooser = new ClientChooserDialog (
        UiUtils.mainFrame );
    int selected = chooser.panel.selected;
    Client selectedClient = chooser.panel.selectedClient;
    if ( selected != - 1 ) {
      // With editClientOnSelect set, the chosen client is opened for editing before it is
      // assigned.
      if ( this.orderPanel.config.editClientOnSelect ) {
        new ClientEditDialog ( UiUtils.mainFrame,
            ClientManager.getInstance(), selectedClient,
            selectedClient instanceof ClientPersJuridica, this.clientFormFactory );
      }
    } else if ( chooser.panel.mustAdd ) {
      selected = ( new ClientEditDialog ( UiUtils.mainFrame,
          ClientManager.getInstance(), null, false,
          this.clientFormFactory ) ).clientId;
    }
    if ( selected != - 1 ) {
      this.orderPanel.logic.setOrderClient ( this.orderPanel.order,
          selected, chooser.getSelectedAddressText() );
      this.orderPanel.refreshClientText();
      // The window runs from the start of the day 365 days before today to the end of today.
      Date periodEnd = DateUtils.endOfDay ( new Date() );
      Date periodStart = DateUtils.startOfDay ( DateUtils.addDaysFixed (
          periodEnd, - 365 ) );
      double total = 0.0;
      // The sum of the open order is added to the client's turnover in the window, so the total
      // includes the order still being built.
      if ( this.orderPanel.order != null ) {
        total = RestLogic.counter().getOrderSum (
            this.orderPanel.order, - 1 );
      }
      total += RestLogic.counter().getClientTurnover ( selectedClient, periodStart,
          periodEnd );
      int orderCount = RestLogic.counter().countClientOrders ( selectedClient, periodStart,
          periodEnd );
      String period = ( Formatters.DATE_FORMAT_RO.format ( periodStart ) )
          + " - " + ( Formatters.DATE_FORMAT_RO.format ( periodEnd ) );
      Vector lines = new Vector();
      // The first dialog lists the total, formatted to two decimals, and the order count, with
      // buildHtmlMessage given fallback text for an empty list.
      lines.add ( "TOTAL : " + ( AppUtils
          .formatTwoDecimalsNoTrunc ( total ) ) );
      lines.add ( "Numar comenzi : " + orderCount );
      String message = AppUtils
          .buildHtmlMessage ( "Perioada : " + period,
              "Nici o inregistrare in istoric", lines );
      DialogUtils.showError ( this.parentComponent, message,
          "Istoric comenzi pe 1 an" );
      // The same list is cleared and reused for the client's notes.
      lines.clear();
      Vector notes = SubscriptionService.getInstance().listCardNumbers (
          selectedClient.getId() );
      for ( int i = 0; i < notes.size(); ++ i ) {
        lines.add ( ( String ) notes.elementAt ( i ) );
      }
      message = AppUtils.buildHtmlMessage ( "",
          "Nu exista observatii", lines );
      DialogUtils.showError ( this.parentComponent, message, "Observatii" );
    }
  }
}
