/*
 * Refills the panel's agent combo model with the list returned by getPersJuridice whenever it is
 * notified.
 */
package unnamed;

final class AgentComboRefreshTask implements Notifiable {
    private RoomCheckinPanel panel;

    AgentComboRefreshTask(final RoomCheckinPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onNotify() {
        // setItems replaces the whole model contents, so each notification reloads the full list
        // and does not append to it.
        this.panel.agentiiComboModel.setItems(ClientManager.getInstance().getPersJuridice());
    }
}
