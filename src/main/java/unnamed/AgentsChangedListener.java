package unnamed;

/**
 * Reloads the agency combo of the reservation form when the companies change in ClientManager.
 */
final class AgentsChangedListener implements Notifiable {
    private ReservationPanel form;

    AgentsChangedListener(ReservationPanel form) {
        this.form = form;
    }

    @Override
    public void onNotify() {
        form.agentiiComboModel.setItems(ClientManager.getInstance().getPersJuridice());
    }
}
