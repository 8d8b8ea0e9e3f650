/*
 * Runnable that, when run, shows an error-titled message on the main frame warning that several
 * administration windows are open.
 */
package unnamed;

public final class ManagementWarningTask implements Runnable
{

    @Override
    public final void run()
    {
        DialogUtils.showNimbusMessage(UiUtils.mainFrame,"Aveti mai multe deschide ferestre de administrare ! " +
            "Este recomandat sa le inchideti pe toate !",UiStrings.eroare);
    }
}
