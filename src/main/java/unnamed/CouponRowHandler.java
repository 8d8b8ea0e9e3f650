/*
 * Receives the cells of a spreadsheet row by row and turns each row into a ClientCard (client
 * name, promotion code, start and end code), which it appends to the importer's shared coupons
 * vector. The calls must come in this order: startSheet, then startRow, onCell for each cell and
 * endRow for every row, then endSheet, because startSheet clears the vector and endSheet consumes
 * it. endSheet walks the collected cards. For each one it finds or creates the client by name,
 * looks up the promotion by its code, and stores the card through PromotionManager, committing in
 * batches and releasing the connection at the end.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Date;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.promo.db.PromotionsImpl;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class CouponRowHandler implements LineHandler2 {
    private String clientName;
    private String promotionCode;
    private String startCode;
    private String endCode;
    /**
     * Counts the cards since the last batch commit. It starts at 1 and is reset to 1 after each
     * batch commit in endSheet.
     */
    private int rowsInBatch;
    /**
     * Card counter used only in log messages. It starts at 1 and is not reset in startSheet, so it
     * keeps counting across sheets.
     */
    private int lineNumber;
    private CouponImporter importer;

    CouponRowHandler(final CouponImporter importer) {
        super();
        this.importer = importer;
        this.rowsInBatch = 1;
        this.lineNumber = 1;
    }

    @Override
    public final void onCell(final int sheet, final int col, final String value) {
        // Columns are zero-based: 0 is the client name, 1 the promotion code, 2 the start code and
        // 3 the end code. Any other column is ignored.
        switch (col) {
        case 0: {
            this.clientName = value;
            break;
        }
        case 1: {
            this.promotionCode = value;
            break;
        }
        case 2: {
            // The start code is passed through StringUtils.padLeft with width 10 and fill
            // character '0' before it is stored.
            this.startCode = StringUtils.padLeft(10, value, '0', true);
            break;
        }
        case 3: {
            // A value that Validators.correctString rejects leaves endCode as the empty string set
            // by startRow. endRow then replaces it with the start code.
            if (!Validators.correctString(value)) {
                break;
            }
            this.endCode = StringUtils.padLeft(10, value, '0', true);
            break;
        }
        }
    }

    @Override
    public final void endRow() {

        // A blank end code means the card covers only its start code. For example, a row with
        // start code X and an empty fourth cell yields a card running from X to X.
        if (this.endCode == null || this.endCode.trim().isEmpty()) {
            this.endCode = this.startCode;
        }
        final ClientCard card = new ClientCard();
        card.clientName = this.clientName;
        card.promotionCode = this.promotionCode;
        card.startCode = this.startCode;
        card.endCode = this.endCode;
        // Cards are only collected here. Nothing reaches the database until endSheet.
        this.importer.coupons.add(card);

    }

    @Override
    public final void startRow() {
        // Every field is reset so that a row missing a cell does not inherit the previous row's
        // value.
        this.endCode = "";
        this.startCode = "";
        this.promotionCode = "";
        this.clientName = "";
    }

    @Override
    public final void startSheet(final String name) {
        // The vector belongs to the importer, so cards from an earlier sheet or an earlier run are
        // discarded here.
        this.importer.coupons.clear();
    }

    @Override
    public final void endSheet(final String name) {
        try {
            for (int i = 0; i < this.importer.coupons.size(); ++i) {
                final ClientCard card = (ClientCard) this.importer.coupons.elementAt(i);
                // Clients are matched by name lookup. A missing client is created through
                // addPersFizica with the card's client name and current dates, then reloaded by
                // the id that call returns.
                Client myClient = ClientManager.getInstance().findClientByName(card.clientName);
                if (myClient == null) {
                    final ClientPersFizica pf = new ClientPersFizica();
                    pf.setFirstname(" ");
                    pf.setLastname(card.clientName);
                    pf.setDataNasterii(new Date());
                    pf.setDataNumelui(new Date());
                    pf.setLoculNasterii(" ");
                    pf.setLoculNasterii(" ");
                    pf.setLoculNasterii(" ");
                    final int idClientSelected = ClientManager.getInstance().addPersFizica(card.clientName, " ", "", "", -1, -1, "", "", "", "", "", "", "", "", new Date(), new Date(), "");
                    myClient = ClientManager.getInstance().getClient(idClientSelected);
                }
                final PromotionsImpl im = this.importer.manager.getPromotionsImpl();
                final String code = card.promotionCode;
                // The promotion code from column 1 must match the label of an existing promotion.
                final Promotion myPromo = im.findPromotionByLabel(code);
                if (myClient != null) {
                    if (myPromo == null) {
                        DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Promotia " + card.promotionCode + " trebuie definita", Messages.eroare);
                        Logger.logError(this, "Nu se gaseste promotia de la linia " + this.lineNumber);
                        // A missing promotion shows an error and stops the import at this card.
                        // Cards before it are already stored, because addEntry commits each one.
                        return;
                    }
                    // addEntry commits or rolls back this single card itself.
                    this.importer.manager.addEntry(myClient.getId(), myPromo.id, card.startCode, card.endCode);
                }
                else {
                    Logger.logError(this, "Nu se gaseste clientul de la linia " + this.lineNumber);
                }
                // rowsInBatch starts at 1, so the 499th card brings it to 500. That triggers a
                // commit and a reset, so a batch commit follows every 499 cards.
                ++this.rowsInBatch;
                ++this.lineNumber;
                // commit every 500 rows
                if (500 <= this.rowsInBatch) {
                    this.rowsInBatch = 1;
                    this.importer.manager.database.commitConnection();
                }
            }
            // Commits whatever the last partial batch left open.
            this.importer.manager.database.commitConnection();
        } catch (final SQLException ex) {
            // An SQL failure from a lookup or a commit rolls back uncommitted work. The connection
            // is released in every case, including the early return.
            Logger.logException(this, ex);
            try {
                this.importer.manager.database.rollbackConnection();
            } catch (final SQLException e) {
                Logger.logException(this, e);
            }
        } finally {
            this.importer.manager.database.releaseConnection();
        }
    }
}
