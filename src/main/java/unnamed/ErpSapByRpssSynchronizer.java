package unnamed;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.Configs;
import ro.ixsanix.restaurant.modules.erpsapbyrpss.export.ErpSapByRpssExportBatch;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Singleton of the SAP (by RPSS) module: reads erp_sap_by_rpss.json from the launch directory and
 * starts the thread that exports the closed orders to the configured sales URLs.
 */
public final class ErpSapByRpssSynchronizer {

    private static ErpSapByRpssSynchronizer instance;

    public Configs config;

    private ErpSapByRpssSynchronizer() {
        try {
            // Reads erp_sap_by_rpss.json from the launch directory.
            config = AppUtils.readJsonFile(XmlLauncher.launchDir + File.separator + "erp_sap_by_rpss.json", Configs.class);
            RestLogic.sapEnabled = true;
        } catch (IOException ex) {
            ex.printStackTrace();
            StringUtils.handleInitFailure();
        }
        Thread t = new ExportSalesWorker(this);
        t.setName("ErpSapByRpssSynchronizer");
        t.start();
    }

    public static synchronized ErpSapByRpssSynchronizer getInstance() {
        if (instance == null) {
            instance = new ErpSapByRpssSynchronizer();
        }
        return instance;
    }

    /**
     * Builds, for one alias_pos, one batch per VAT rate (sales.cota_tva) with the closed orders
     * among orderIds; each order of a batch holds only its sales of that rate. Every rate of
     * alternativeVatCodes gets a batch, even an empty one, and a zero total in each order.
     * Runs on the connection of the current SqlUtils action.
     */
    public Map<String, ErpSapByRpssExportBatch> buildExportBatches(String aliasPos, List<String> orderIds, String store, List<String> alternativeVatCodes) throws SQLException {
        Map<String, ErpSapByRpssExportBatch> batches = new LinkedHashMap<>();
        List<Integer> vatQuotas = new ArrayList<>();
        if (alternativeVatCodes != null) {
            for (String vat : alternativeVatCodes) {
                batches.put(vat, new ErpSapByRpssExportBatch(aliasPos, store, vat));
                try {
                    vatQuotas.add((int) Math.round(Double.parseDouble(vat)));
                } catch (NumberFormatException e) {
                    Logger.logWarning(this, "Cota TVA invalida pt alias_pos " + aliasPos + " : " + vat);
                }
            }
        }
        if (orderIds == null || orderIds.isEmpty()) {
            return batches;
        }

        PooledConnection connection = ConnectionPool.peekInstance().getConnection();
        PreparedStatement ps = connection.prepare("select orders.id, orders.human_orderid, orders.opendate, orders.closedate, sales.quantity_float, sales.ppu, sales.cota_tva, products.cod, products.label from orders inner join sales on sales.id_order = orders.id left join products on sales.id_product = products.id where orders.id = ? and orders.status in (3, 4) order by sales.id");
        try {
            for (String orderId : orderIds) {
                if (!Validators.correctString(orderId)) {
                    continue;
                }
                int id;
                try {
                    id = Integer.parseInt(orderId.trim());
                } catch (NumberFormatException e) {
                    Logger.logWarning(this, "Order id invalid : " + orderId);
                    continue;
                }
                ps.setInt(1, id);
                ResultSet rs = ps.executeQuery();
                // the order of this id in each VAT batch, made at its first line of that rate
                Map<String, ErpSapByRpssExportBatch.Order> ordersPerVat = new LinkedHashMap<>();
                while (rs.next()) {
                    double cotaTva = rs.getDouble("cota_tva");
                    String vat = formatVat(cotaTva);
                    ErpSapByRpssExportBatch batch = batches.get(vat);
                    if (batch == null) {
                        batch = new ErpSapByRpssExportBatch(aliasPos, store, vat);
                        batches.put(vat, batch);
                    }
                    ErpSapByRpssExportBatch.Order order = ordersPerVat.get(vat);
                    if (order == null) {
                        order = new ErpSapByRpssExportBatch.Order(String.valueOf(id), rs.getInt("human_orderid"), rs.getTimestamp("opendate"), rs.getTimestamp("closedate"));
                        order.getTotals().initializeOrderTotalsPerVatWithZeroes(vatQuotas);
                        ordersPerVat.put(vat, order);
                        batch.getOrders().add(order);
                    }
                    double quantity = rs.getDouble("quantity_float");
                    double ppu = rs.getDouble("ppu");
                    double value = MathUtils.round(quantity * ppu, 2);
                    order.getLines().add(new ErpSapByRpssExportBatch.Line(rs.getInt("cod"), rs.getString("label"), quantity, ppu, value, cotaTva));
                    order.getTotals().addValue((int) Math.round(cotaTva), value);
                }
                rs.close();
            }
        } finally {
            ps.close();
        }
        return batches;
    }

    /**
     * 19.0 gives "19", 9.5 gives "9.5", the way the VAT values are written in the settings.
     */
    private static String formatVat(double cotaTva) {
        if (cotaTva == Math.rint(cotaTva)) {
            return String.valueOf((long) cotaTva);
        }
        return String.valueOf(cotaTva);
    }
}
