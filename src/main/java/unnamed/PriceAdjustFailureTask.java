package unnamed;

/**
 * fail message task
 *
 */

final class PriceAdjustFailureTask implements Runnable {
    /**
     * Shows the generic failure message, centred on the parent of the owning listener's report
     * owner.
     */
    @Override
    public final void run() {
        DialogUtils.showNimbusMessage(owner.owner.parent, UiStrings.operatieEsuata, UiStrings.eroare);
        
    }

    /**
     * @param owner the owner to set
     */
    PriceAdjustFailureTask(PriceAdjustListener owner) {
        this.owner = owner;
    }

    /**
     * owner
     */
    private PriceAdjustListener owner;
}
