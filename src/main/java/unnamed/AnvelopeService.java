/*
 * Data access for anvelope records and the fise (sheets) that list them, plus invoicing and order
 * closing built from sheet rows. Each database method gets its DAO through getDao, which binds
 * HaDao's prepared statements to the pool's current connection. It runs its statements, then
 * commits or rolls back and releases that connection in a finally block. Most methods catch
 * SQLException, log it and return a fallback such as an empty vector, null, -1, false or 1, so
 * callers get a value instead of an exception. createInvoice is static and works only through
 * other services and the rows passed in.
 */
package unnamed;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.hotelanvelope.HaDao;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * A single instance comes from getInstance, and its only state is the sessionManager it shares
 * across calls.
 */
public final class AnvelopeService extends AbstractDbManager
{
    /**
     * Lazily created by getInstance under the class lock.
     */
    private static AnvelopeService instance;
    
    /**
     * Pool whose current connection every method commits, rolls back and releases; captured once,
     * when the singleton is constructed.
     */
    public ConnectionPool sessionManager = ConnectionPool.peekInstance();

    /**
     * Returns the HaDao whose statements belong to the pool's current connection. If none are
     * registered yet for that connection, it registers HaDao's statements and asks again, looping
     * until getStatement yields a DAO. Synchronized on the instance, so only one thread at a time
     * runs this lookup and registration.
     */
    public final synchronized HaDao getDao()
    {
        PooledConnection connection = sessionManager.getConnection();

        HaDao result = null;
        
        // register the statements on this connection until the DAO is available
        while (result == null) 
        {            
            // The assignment inside the test fetches and checks the DAO in one expression.
            if ((result = (HaDao) sessionManager.getStatement(
                    HaDao.class, 
                    connection)) == null) {
                sessionManager.registerStatements(
                        HaDao.class.getName(), 
                        connection);
            }
        }
        
        return result;
        
    }
    
    /**
     * Private, so instances come only from getInstance.
     */
    private AnvelopeService()
    {
    }

    /**
     * Synchronized so the null check and the construction happen as one step; otherwise two
     * threads could each build an instance.
     */
    public static synchronized AnvelopeService getInstance()
    {
        if (instance == null) {
            instance = new AnvelopeService();
        }

        return instance;
    }

    /**
     * Searches sheets by the filters in params, then fills each record's display fields. The
     * client, open-status, start and stop entries must be present: a missing one throws
     * NullPointerException from the cast or unboxing, and that is not caught here. A missing sheet
     * number becomes -1 and a missing plate number becomes "", and the DAO receives those values
     * as they are. If the query fails, the result is an empty vector.
     */
    public final Vector searchFise(Hashtable params)
    {
        Vector result = new Vector();
        
        try 
        {
            Integer id_client = (Integer) params.get(DisplayKeys.clientKey);
            Integer status = (Integer) params.get(DisplayKeys.openStatusKey);
            // The Hashtable holds java.util.Date values, and the JDBC layer gets Timestamps built
            // from their millisecond times.
            Timestamp dataStart = new Timestamp(((Date) params.get(DisplayKeys.startKey)).getTime());
            Timestamp dataStop = new Timestamp(((Date) params.get(DisplayKeys.stopKey)).getTime());
            Integer nrFisa = (Integer) params.get("Numar fisa");
            if (nrFisa == null) {
                nrFisa = -1;
            }
            String nrAuto = (String) params.get("Numar auto");
            if (nrAuto == null) {
                nrAuto = "";
            }

            result = getDao().findFise(
                    nrFisa.intValue(),
                    status.intValue(),
                    id_client.intValue(),
                    nrAuto, 
                    dataStart,
                    dataStop);
        }
        catch (SQLException e) 
        {
            Logger.logException(this, e);
            // return a valid vector to caller
            return new Vector();
        }
        finally
        {
            
            try 
            {
                sessionManager.commitConnection();
            } 
            catch (SQLException e)
            {
                Logger.logException(this, e);
            }
                        
            sessionManager.releaseConnection();
        }

        // Second pass, run after the query's connection is released. It fills each record in
        // place: name from the client whose id is in rowType, description from startedAt formatted
        // with DATE_FORMAT_RO, and note from the ContractState for rowStatus. If a lookup fails
        // part way, earlier records keep their filled values and later ones keep what the DAO
        // returned. The vector is still returned.
        try
        {
            int i;
            DataRecord record;
            for (i = 0; i < result.size(); i ++)
            {
                record = (DataRecord) result.elementAt(i);
                
                record.name = ClientManager.getInstance().getClient(record.rowType).toString();
                record.description = 
                "" + 
                Formatters.DATE_FORMAT_RO.format(record.startedAt);
                
                ContractState contractState = ContractState.fromState(record.rowStatus);
                record.note = contractState.nume;
                
            }
        } 
        catch (SQLException e) 
        {
            Logger.logException(this, e);
            // fall through and return non-null vector to caller
        }
        finally
        {
            try
            {
                sessionManager.commitConnection();
            }
            catch (SQLException e)
            {
                Logger.logException(this, e);
            }
            
            sessionManager.releaseConnection();
        }
        return result;
    }

    /**
     * Maps every row of selectAllModels with HaDao.mapAnvelopa. On SQLException it logs, rolls
     * back and returns an empty vector. The finally block runs after that return too, so it still
     * commits and releases.
     */
    public final Vector listAllFise()
    {
        try
        {
            HaDao dao = getDao();
            
            Vector result = new Vector();
            
            ResultSet rs_fisa = dao.selectAllModels.executeQuery();
            while (rs_fisa.next())
            {
                result.add(HaDao.mapAnvelopa(rs_fisa));
            }
            
            rs_fisa.close();
            
            return result;
        }
        catch (SQLException e)
        {
            Logger.logException(this, e);
            
            try
            {
                sessionManager.rollbackConnection();
            }
            catch (SQLException e1)
            {
                Logger.logException(this, e1);
            }
            
            // return dummy (empty) but valid list to caller
            return new Vector();
        }
        finally
        {
            
            try
            {
                sessionManager.commitConnection();
            }
            catch (SQLException e)
            {
                Logger.logException(this, e);
            }
            
            sessionManager.releaseConnection();
        }
        
    }

    /**
     * Inserts or updates an anvelope record, keyed by barcode. If getIdByCodbare gives zero or
     * less, no record exists, so it inserts one and takes the new id from the connection;
     * otherwise it updates the row with that id. It returns the record id, or -1 after a logged
     * rollback. Example: a new barcode gives 0, the insert runs, and lastInsertId yields, say, 42,
     * which is returned.
     */
    public final int saveAnvelope(
            String barcode, 
            int idModel, 
            double latime, 
            double inaltime,
            double diametru, 
            String dot)
    {
        try
        {
            int id =
                getDao().getIdByCodbare(barcode);
            
            if (id <= 0) {
                HaDao dao = getDao();
                // Parameters 1 to 6 follow the insertAnvelopa SQL order: barcode, idModel, latime,
                // inaltime, diametru, dot.
                dao.insertAnvelopa.setString(1, barcode);
                dao.insertAnvelopa.setInt(2, idModel);
                dao.insertAnvelopa.setDouble(3, latime);
                dao.insertAnvelopa.setDouble(4, inaltime);
                dao.insertAnvelopa.setDouble(5, diametru);
                dao.insertAnvelopa.setString(6, dot);
                dao.insertAnvelopa.execute();
                
                // Read from the same pooled connection straight after execute, before anything
                // else runs on it.
                id = sessionManager.getConnection().lastInsertId();
            }
            else {
                HaDao dao = getDao();
                dao.updateAnvelopa.setString(1, barcode);
                dao.updateAnvelopa.setInt(2, idModel);
                dao.updateAnvelopa.setDouble(3, latime);
                dao.updateAnvelopa.setDouble(4, inaltime);
                dao.updateAnvelopa.setDouble(5, diametru);
                dao.updateAnvelopa.setString(6, dot);
                // Parameter 7 picks the row to update by the id found above.
                dao.updateAnvelopa.setInt(7, id);
                dao.updateAnvelopa.execute();
            }
            
            // Commit happens only on success. On failure the catch rolls back instead, and the
            // finally block only releases.
            sessionManager.commitConnection();
            
            return id;
        }
        catch (SQLException e)
        {
            Logger.logException(this, e);
            
            try
            {
                sessionManager.rollbackConnection();
            }
            catch (SQLException e1)
            {
                Logger.logException(this, e1);
            }
            
            return -1;
        }
        finally
        {
            sessionManager.releaseConnection();
        }
    }

    /**
     * Loads the record for an anvelope id through loadFisa and returns null on SQLException. This
     * method owns the commit and release for loadFisa's query.
     */
    public final FisaRecord getFisa(int fisa_id)
    {
        try
        {
            return loadFisa(fisa_id);
        }
        catch (SQLException e)
        {
            Logger.logException(this, e);
            // return null to caller
            return null;
        }
        finally
        {
            
            try
            {
                sessionManager.commitConnection();
            }
            catch (SQLException e)
            {
                Logger.logException(this, e);
            }
            
            sessionManager.releaseConnection();
        }
        
    }

    /**
     * Shared by getFisa and getFisaByNumber. It lets SQLException propagate so each caller picks
     * its own fallback.
     */
    private FisaRecord loadFisa(int fisa_id)
        throws SQLException
    {
        // connection will be released by caller method
        return getDao().getModelByAnvelopaId(fisa_id);
    }

    /**
     * Turns the code into an id with getIdByCodbare and loads the record only when the id is
     * positive. A zero or negative id, or an SQLException, gives null. Both DAO calls share one
     * connection, which is released once in finally.
     */
    public final FisaRecord getFisaByNumber(String number)
    {
        try
        {
            int id =
                getDao().getIdByCodbare(number);
                
            if (id > 0) {
                return loadFisa(id);
            }

            // return null to caller
            return null;
        }
        catch (SQLException e)
        {
            Logger.logException(this, e);
            // return null to caller
            return null;
        }
        finally
        {
            
            try
            {
                sessionManager.commitConnection();
            }
            catch (SQLException e)
            {
                Logger.logException(this, e);
            }
            
            sessionManager.releaseConnection();
        }
        
    }

    /**
     * Looks up one anvelope's size data by barcode and returns it packed into an Amounts object.
     * It returns null for an unknown barcode, for an id with no row, or after a database error.
     */
    public final Amounts getDimensions(String code)
    {
        try
        {
            int id =
                getDao().getIdByCodbare(code);
                
            if (id <= 0) {
                // return null to caller
                return null;
            }

            HaDao dao = getDao();
            
            Amounts result = null;
            
            dao.selectAnvelopaById.setInt(1, id);
            ResultSet rs =
                dao.selectAnvelopaById.executeQuery();
            
            if (rs.next()) {
                result = new Amounts();
                
                // The fields are reused: amount holds latime, tax holds inaltime, total holds
                // diametru and label holds dot, and callers must read them with that mapping.
                result.amount = rs.getDouble("latime");
                result.tax = rs.getDouble("inaltime");
                result.total = rs.getDouble("diametru");

                result.label = rs.getString("dot");
                
                rs.getInt("id");
            }
            
            rs.close();
            
            // return the result
            return result;
        }
        catch (SQLException e)
        {
            Logger.logException(this, e);
            // return null to caller
            return null;
        }
        finally
        {
            
            try
            {
                sessionManager.commitConnection();
            }
            catch (SQLException e)
            {
                Logger.logException(this, e);
            }

            sessionManager.releaseConnection();
        }
        
    }

    /**
     * Inserts a sheet header through insertFisa, using fisa_id, nrFisa and id_client, with now in
     * both parameters 3 and 5. It then inserts one history line under the new header for each
     * FisaRow in anvelopeDetails. Everything runs on one connection and is committed together, and
     * any SQLException rolls back the whole set. An empty vector leaves a header with no lines.
     */
    public final void updateFisaHeader(
            int fisa_id, 
            String nrFisa, 
            int id_client, 
            Timestamp now, 
            Vector anvelopeDetails)
    {
        try
        {
            HaDao dao = getDao();
            dao.insertFisa.setInt(1, fisa_id);
            dao.insertFisa.setString(2, nrFisa);
            dao.insertFisa.setTimestamp(3, now);
            dao.insertFisa.setInt(4, id_client);
            dao.insertFisa.setTimestamp(5, now);
            dao.insertFisa.execute();
            
            // The header insert's generated key, not fisa_id, becomes the parent id of every line
            // below.
            int id_istoric =
                sessionManager.getConnection().lastInsertId();

            FisaRow row;
            
            for (int i = 0; i < anvelopeDetails.size(); i ++) 
            {
                row = (FisaRow) anvelopeDetails.elementAt(i);
                getDao().insertIstoricRecord(
                        row.rowId,
                        row.amount,
                        row.notes,
                        id_istoric,
                        row.guestName,
                        row.guestDocument,
                        row.productId,
                        row.active,
                        row.reference,
                        row.subtotal,
                        row.paid,
                        row.categoryId);
            }
            
            sessionManager.commitConnection();
        }
        catch (SQLException e)
        {
            Logger.logException(this, e);
            
            try
            {
                sessionManager.rollbackConnection();
            }
            catch (SQLException e1)
            {
                Logger.logException(this, e1);
            }
        }
        finally
        {
            sessionManager.releaseConnection();
        }
    }

    /**
     * Builds invoice lines from sheet rows and hands them, with their totals, to
     * InvoiceService.createInvoiceForClient, returning that call's result. Every line uses the
     * same quantity, cantitate, and the product's current price, which is treated as including
     * VAT. Rows whose product is not in the cache are skipped.
     */
    public static boolean createInvoice(
            double cantitate,
            Vector items,
            Client client,
            String numarFactura,
            String idContract,
            String observatii,
            StockLogic.COMANDA_TYPE type
            )
    {
                
        // An unset setting gives an empty invoice series.
        String serieFactura = 
            AppSettings.getInstance().getStringOrDefault(
                "depozitareSerieFactura", 
                "");

        // -1 means no agent; only ClientPersJuridica clients supply one.
        int idAgentClient = -1;

        Vector goodItems = new Vector();
        
        // generez perechea de date
        Date now = new Date();
        // Clients that are not ClientPersJuridica get a due date equal to now.
        Date scadenta = new Date();
                    
        // pentru pers juridica se calculeaza data scadenta
        if (client instanceof ClientPersJuridica)
        {
            ClientPersJuridica cli = (ClientPersJuridica) client;
            
            // DateUtils.addDaysFixed shifts now by the client's getNrZileScadenta value.
            scadenta = 
                DateUtils.addDaysFixed(now, cli.getNrZileScadenta());

            idAgentClient = 
            cli.getIdAgent();

        }
        
        double valoare = 0d;
        double tva = 0d;
        double totalFactura = 0d;
        
        int documentCount = 
            InvoiceService.getInstance().getDocumentIdBySeries(serieFactura);
        
        // The new invoice takes the number after the one getDocumentIdBySeries returns for this
        // series.
        documentCount ++;
    
        FisaRow currentRow;
        
        for (int i = 0; i < items.size(); i ++) 
        {
            // preia urmatorul element din lista
            currentRow = (FisaRow) items.elementAt(i);
            
            int idProdus = currentRow.productId;
            double pretProdus = RestLogic.copyCount().getPriceSafe(idProdus);
            
            // preia informatiile despre produs
            Product prod = 
                ProductManager.getInstance().getCachedProductSafe(idProdus);
            if (prod == null) {
                // A missing product leaves the row off the invoice and out of all three totals.
                continue;
            }
            // The VAT rate comes from the product subcategory's priority, normalised by
            // MathUtils.normalizeRate. The formulas below use it as a fraction, because they
            // divide by 1 plus the rate.
            ColoredItem subcat =
                ProductManager.getInstance().getSubCategoryByIdSafe(prod.getIdCategorie());
            double tvaProc = 
                MathUtils.normalizeRate(
                    ProductRegistry.getInstance().findByRate(subcat.priority).rate);
            
            // Worked example: a price of 119 at rate 0.19 with cantitate 2 gives a unit net of
            // 100, totalCuTva 238, totalFaraTva 200 and valoareTva 38.
            double pretFaraTva
            = pretProdus / (1d + tvaProc);
            
            // calculeaza totalul cu tva
            double totalCuTva = pretProdus * cantitate;
            
            // calculeaza valoarea totala fara tva
            double totalFaraTva
            = totalCuTva / (1d + tvaProc);
            
            // calculeaza valoarea tva-ului
            double valoareTva = 
                totalCuTva - totalFaraTva;
            
            // aduna valorile la factura
            valoare += totalFaraTva;
            totalFactura += totalCuTva;
            tva += valoareTva;
            
            // The -1, -1.0 and empty-string arguments leave the remaining positional fields unset.
            FacturaItemView fiv =
                new FacturaItemView(
                        -1,
                        cantitate, // cantitate
                        -1,
                        idProdus, // id_product
                        "",
                        pretFaraTva, // valoare unit fara tva
                        prod.getName(), // denumire
                        InvoiceService.getInstance().getProductCode(idProdus), // codul produsului
                        totalFaraTva, // total fara tva
                        valoareTva, // valoare tva
                        pretProdus, // pret unitar cu tva
                        totalCuTva, // totalul cu tva inclus
                        -1.0,
                        -1.0,
                        
                        -1.0,
                        -1.0,
                        
                        -1.0,
                        -1.0,
                        "");
            
            goodItems.add(fiv);
        }
                
        // valoare, tva and totalFactura are the sums over the rows that were kept. numarFactura is
        // passed alongside the computed documentCount.
        return InvoiceService.getInstance().createInvoiceForClient(
                client, // client
                
                goodItems,
                documentCount,
                serieFactura,
                new Timestamp(now.getTime()), // data
                valoare, // valoare
                tva, // tva
                totalFactura, // totalul
                new Timestamp(scadenta.getTime()), // data scadenta
                "",
                "",
                "",
                idContract,
                observatii, // observatii
                numarFactura,
                idAgentClient, // agent
                
                "",
                "",
                "",
                "",
                "FACTURA",
                "template_factura_openoffice.odt",
                "0",
                "",
                "",
                "",
                type, // tip comanda
                "",
                "",
                "",
                new StructuredAddress());
    }
    
    /**
     * Bills the products on the sheet rows through a register order, then stores a new value on
     * the sheet. It needs at least one user in group_fo_users and uses the first one as operator.
     * With no user it shows a message and returns false before any order or database step. Each
     * row with a positive productId that is found in the product cache becomes one order line of
     * quantity scadere at the current price. The sum of those lines becomes a single payment of
     * the default type, when one exists.
     */
    public final boolean closeFisa(
            double scadere, 
            Vector delete_ids, 
            int id_client, 
            Component parent,
            double totalSchimbPneuri,
            int id_fisa)
    {
        
        // The order is created against this price list's id and later printed with it.
        PriceInfo priceList = 
            RestLogic.copyCount().findOrCreateOrderSafe(new Vector());
        
        Vector allOperators = AccessManager.getInstance().getUsersByGroup("group_fo_users");
        
        if (allOperators.size() <= 0) {
            Dialogs.showNimbusMessage(
                    parent, 
                    "Adaugati cel putin un operator", 
                    Messages.nuPotContinua);
            return false;
        }
        
        // The first user the group lookup returns becomes the order's operator.
        int idOperator = ((User2) allOperators.get(0)).id;
       
        PaymentType defaultPaymentType =
            PaymentTypeService.getInstance().findDefault();
        
        try
        {
            Order order =
                RestLogic.copyCount().createOrder(priceList.id, idOperator, false);
            order.setIdClient(id_client);
            
            // One start time is shared by every line of this order.
            long start_time = System.currentTimeMillis();
            
            double totalToPay = 0d;
            
            for (int i = 0; i < delete_ids.size(); i ++)
            {
                int idAnvelopa =
                    ((FisaRow) delete_ids.elementAt(i)).productId;
                
                if (idAnvelopa <= 0) {
                    // no product on this line - skip it
                    continue;
                }
                
                Product prod =
                    ProductManager.getInstance().getCachedProductSafe(
                        idAnvelopa);
                if (prod == null) {
                    continue;
                }
                double pricePerUnit =
                    RestLogic.copyCount().getPriceSafe(idAnvelopa);

                if (!Validators.correctString(prod.getNumeCasa())) {
                    prod.getName();
                }
                
                OrderLine line =
                    RestLogic.copyCount().tryAddOrderLine(
                            prod, 
                            scadere, 
                            "",
                            order.getId(), 
                            -1,
                            -1,
                            -1,
                            start_time, 
                            0);
                
                line.vat = pricePerUnit;
                line.unitPrice = pricePerUnit;
                
                // Running total for the payment. For example, two rows priced 50 with scadere 2
                // give 200.
                totalToPay += pricePerUnit * scadere;
                    
                RestLogic.copyCount().addOrderItem(
                    line, 
                    order.getUser(), 
                    -1);
            }
            
            // Without a default payment type, the order is still printed and closed, just with no
            // payment item.
            if (defaultPaymentType != null) 
            {
                Payment2 ri = new Payment2(
                        defaultPaymentType.id,
                        totalToPay,
                        defaultPaymentType.ecrMapping,
                        defaultPaymentType.label,
                        "",
                        0,
                        totalToPay);
                
                RestLogic.copyCount();
                RestLogic.addSaleItem(order, ri);
            }
            
            // Printing, fiscal printing and closing come after all lines and the payment have been
            // added.
            RestLogic.copyCount().printOrder(order, priceList, (AbstractPrinter) null);
            
            RestLogic.copyCount().printFiscalOrder(order, true);
            
            RestLogic.copyCount().closeOrder(order, (Timestamp) null);
            
            HaDao dao = getDao();
            // Stores totalSchimbPneuri plus scadere for id_fisa; for example, 3 and 1 store 4.
            dao.updateFisaPaidMonths.setDouble(1, totalSchimbPneuri + scadere);
            dao.updateFisaPaidMonths.setInt(2, id_fisa);
            dao.updateFisaPaidMonths.execute();
            
            sessionManager.commitConnection();
            
            return true;
        }
        catch (SQLException e) 
        {
            Logger.logException(this, e);
            
            try 
            {
                sessionManager.rollbackConnection();
            }
            catch (SQLException e1)
            {
                Logger.logException(this, e1);
            }
            return false;
        }
        finally 
        {
            sessionManager.releaseConnection();
        }
    }

    
    /**
     * Rewrites a sheet in place. It updates the header row, deletes all of the sheet's history
     * lines with deleteIstoric, then inserts one line per FisaRow in anvelopeDetails under
     * fisa_id. Because the lines are deleted and reinserted, the vector must hold every line to
     * keep; an empty vector removes them all. The Timestamp parameter named idOperator goes into
     * updateFisa parameter 5.
     */
    public final void saveFisaWithItems(
            int fisa_id, 
            int id_client, 
            String nrFisa, 
            int status, 
            Timestamp now, 
            Vector anvelopeDetails, 
            Timestamp idOperator)
    {
        try
        {
            HaDao dao = getDao();
            dao.updateFisa.setInt(1, id_client);
            dao.updateFisa.setString(2, nrFisa);
            dao.updateFisa.setTimestamp(3, now);
            dao.updateFisa.setInt(4, status);
            dao.updateFisa.setTimestamp(5, idOperator);
            dao.updateFisa.setInt(6, fisa_id);
            dao.updateFisa.execute();
            
            // Deleting before inserting is what makes the loop replace the line set instead of
            // adding to it.
            HaDao deleteDao = getDao();
            deleteDao.deleteIstoric.setInt(1, fisa_id);
            deleteDao.deleteIstoric.execute();
            
            FisaRow row;
            for (int i = 0; i < anvelopeDetails.size(); i ++)
            {
                // preia urmatoarea linie (anvelopa)
                row = (FisaRow) anvelopeDetails.elementAt(i);
                
                // insereaza in baza de date
                getDao().insertIstoricRecord(
                        row.rowId, 
                        row.amount, 
                        row.notes, 
                        fisa_id, 
                        row.guestName,
                        row.guestDocument, 
                        row.productId, 
                        row.active, 
                        row.reference,
                        row.subtotal,
                        row.paid,
                        row.categoryId);
            }
        }
        catch (SQLException e)
        {
            Logger.logException(this, e);
            
            try
            {
                sessionManager.rollbackConnection();
            }
            catch (SQLException e1)
            {
                Logger.logException(this, e1);
            }
        }
        finally
        {
            // The finally block commits even after a rollback, then releases the connection like
            // the other methods.
            try
            {
                sessionManager.commitConnection();
            }
            catch (SQLException e)
            {
                Logger.logException(this, e);
            }
            
            sessionManager.releaseConnection();
        }
        
    }

    /**
     * Returns the first column of selectMaxFisaNumber plus one. For example, 41 gives 42. No row,
     * or a SQL NULL (which getInt reads as 0), gives 1. After an SQLException, control falls
     * through to the final return of 1, once the rollback, commit and release are done.
     */
    public final int nextFisaNumber()
    {
        try
        {
            ResultSet rs = getDao().selectMaxFisaNumber.executeQuery();
            int result = 0;
            if (rs.next()) {
                result = rs.getInt(1);
            }
            
            rs.close();
            
            // return next fisa number to caller
            return result + 1;
        } 
        catch (SQLException e) 
        {
            Logger.logException(this, e);
            
            try 
            {
                sessionManager.rollbackConnection();
            }
            catch (SQLException e1)
            {
                Logger.logException(this, e1);
            }
        }
        finally
        {
            try 
            {
                sessionManager.commitConnection();
            }
            catch (SQLException e)
            {
                Logger.logException(this, e);
            }
            
            sessionManager.releaseConnection();
        }
        
        // may occur only on errors
        return 1;
    }

    /**
     * Builds one FisaRow per history line of the sheet, taken from selectIstoricDetails. An
     * are_janta value of 1 maps to true and any other value to false. The argument order must
     * follow FisaRow's constructor. On SQLException it returns an empty vector, and the finally
     * block still commits and releases.
     */
    public final Vector getAnvelopesByFisa(int fisa_id)
    {
        try
        {
            HaDao dao = getDao();
            Vector result = new Vector();
            
            dao.selectIstoricDetails.setInt(1, fisa_id);
            ResultSet rs = dao.selectIstoricDetails.executeQuery();
            
            while (rs.next())
            {
                result.add(
                    new FisaRow(
                            // id_anvelopa
                            rs.getInt("id_anvelopa"),
                            // codbare
                            rs.getString("codbare"),
                            // detalii_janta
                            rs.getString("detalii_janta"),
                            // diametru
                            rs.getDouble("diametru"),
                            // dot
                            rs.getString("dot"),
                            // id_model
                            rs.getInt("id_model"),
                            // id_product
                            rs.getInt("id_product"),
                            // inaltime
                            rs.getDouble("inaltime"),
                            // are_janta
                            (rs.getInt("are_janta") == 1),
                            // latime
                            rs.getDouble("latime"),
                            // model
                            rs.getString("model"),
                            // observatii
                            rs.getString("observatii"),
                            // pozitia in depozit
                            rs.getString("pozitia_depozit"),
                            // pozitia pe masina
                            rs.getString("pozitia_masina"),
                            // uzura
                            rs.getDouble("uzura"),
                            // ppu
                            rs.getDouble("ppu"),
                            // discount
                            rs.getDouble("discount"),
                            // promotie
                            rs.getInt("id_promotion")));
            }
            
            rs.close();
            
            return result;
        }
        catch (SQLException e)
        {
            Logger.logException(this, e);
            
            // return non-null vector to caller
            return new Vector();
        }
        finally
        {    
            try
            {
                sessionManager.commitConnection();
            }
            catch (SQLException e)
            {
                Logger.logException(this, e);
            }
            
            sessionManager.releaseConnection();
        }
    }
            
}
