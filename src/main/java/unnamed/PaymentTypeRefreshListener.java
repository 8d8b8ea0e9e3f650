package unnamed;

import ro.ixsanix.utils.plati.TipPlataPanel;

/**
 * Listener care re-incarca tabela cu promotii, astfel incat noile promotii sa
 * fie disponibila in comboboxul de la selectarea promotiei aplicata pentru
 * fiecare tip de plata.
 */
public final class PaymentTypeRefreshListener implements Notifiable {
    private TipPlataPanel paymentPanel;

    /**
     * Listener care re-incarca tabela cu promotii, astfel incat noile promotii sa
     * fie disponibila in comboboxul de la selectarea promotiei aplicata pentru
     * fiecare tip de plata.
     *
     * @param paymentPanel panel-ul cu tipurile de plata
     */
    public PaymentTypeRefreshListener(TipPlataPanel paymentPanel) {
        this.paymentPanel = paymentPanel;
    }

    /**
     * Called when promos change, so the promo combo offers the new entries.
     */
    @Override
    public final void onNotify() {
        TipPlataPanel.reloadPromotiiFor(paymentPanel);
    }
}
