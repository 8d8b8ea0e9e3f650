/*
 * Copies product changes from the in-process logic objects into a Derby database over JDBC. Three
 * listener objects are registered with the event sources and append tagged jobs to the shared
 * queue. A background thread connects, prepares its statements, and drains the queue in order,
 * running each job in its own transaction. A job is removed only after its commit succeeds. On an
 * SQL failure it rolls back, reconnects and retries the same job, so jobs are applied in arrival
 * order and none is skipped.
 */
package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;

public final class ProductSyncThread extends Thread {
    private PreparedStatement updateProduct;
    private PreparedStatement updateRecipeLabel;
    private PreparedStatement insertRecipe;
    private PreparedStatement insertProduct;
    private PreparedStatement selectRecipeId;
    private PreparedStatement selectSubcategoryId;
    private PreparedStatement identityQuery;
    private PreparedStatement updateRecipePrice;
    private PreparedStatement deactivateRecipes;
    private PreparedStatement deactivateProduct;
    private Connection connection;
    /**
     * Shared between listener callbacks, which may run on other threads and only append, and the
     * run loop, which reads and removes index 0. Vector's synchronized methods keep each single
     * call consistent.
     */
    Vector queue = new Vector();
    private int port;
    private String host;
    private RestLogic restLogic;

    /**
     * Registers the listeners and then starts the thread at once. Events that arrive before the
     * first connection succeeds simply wait in the queue.
     */
    public ProductSyncThread(String host, int port) {
        this.host = host;
        this.port = port;
        this.restLogic = RestLogic.copyCount();

        {
            // One change listener instance is registered with three sources, so an event from any
            // of them becomes the same tag 1 job.
            ProductChangeListener listener2 = new ProductChangeListener(this);
            restLogic.addObjectListener(listener2, 100);
            ProductManager.getInstance().addObjectListener(listener2, 100);
            StockLogic.getInstance().addObjectListener(listener2, StockLogic.PRODUCT_UPDATED);
        }

        {
            ProductCreateListener listener = new ProductCreateListener(this);
            restLogic.addObjectListener(listener, 101);
            StockLogic.getInstance().addObjectListener(listener, StockLogic.PRODUCT_ADDED);
        }

        {
            ProductDeleteListener listener = new ProductDeleteListener(this);
            restLogic.addObjectListener(listener, 106);
            StockLogic.getInstance().addObjectListener(listener, 106);
        }

        this.start();
    }

    /**
     * Returns the id of the first subcategory row with the given cod, or -1 if there is none. It
     * relies on a statement prepared in run, so it is only valid after a connection has been made.
     */
    private int findSubcategoryId(int code) throws SQLException {
        int id = -1;
        selectSubcategoryId.setInt(1, code);
        ResultSet result;
        if ((result = selectSubcategoryId.executeQuery()).next()) {
            id = result.getInt(1);
        }
        result.close();
        return id;
    }

    private void handleEvent(TaggedValue event) throws SQLException {

        switch (event.tag) {
            // Update job: rewrites the product row matched by cod, then renames the recipe of the
            // active product with that cod and sets its sell price from restLogic.
            case 1: {
                Product item = (Product) event.value;

                double price = restLogic.getPriceSafe(item.getId());

                // The subcategory row is found through the position of the product's category, not
                // through the category id itself.
                int subcategoryId = this.findSubcategoryId(
                        ProductManager.getInstance().getSubCategoryByIdSafe(item.getIdCategorie()).position);
                this.updateProduct.setString(1, item.getName());
                this.updateProduct.setInt(2, subcategoryId);
                this.updateProduct.setString(3, item.getNumeCasa());
                this.updateProduct.setString(4, item.getNumeSectie());
                this.updateProduct.setString(5, item.getLiber1());
                this.updateProduct.setString(6, item.getLiber2());
                this.updateProduct.setInt(7, item.isUzIntern() ? 1 : 0);
                this.updateProduct.setInt(8, item.getCod());
                this.updateProduct.execute();

                int code = item.getCod();

                // Only products with status 1 are searched. If none matches, id stays -1 and is
                // still passed to both recipe updates.
                int id = -1;
                this.selectRecipeId.setInt(1, code);
                ResultSet result;
                if ((result = this.selectRecipeId.executeQuery()).next()) {
                    id = result.getInt(1);
                }
                result.close();


                this.updateRecipeLabel.setString(1, item.getName());
                this.updateRecipeLabel.setInt(2, id);
                this.updateRecipeLabel.execute();

                this.updateRecipePrice.setDouble(1, price);
                this.updateRecipePrice.setInt(2, id);
                this.updateRecipePrice.execute();
                break;
            }
            // Create job: inserts a product row, reads its generated identity, and inserts a
            // recipe row linked to it with the current price.
            case 2: {
                Product item = (Product) event.value;

                double price = restLogic.getPriceSafe(item.getId());

                int subcategoryId = this.findSubcategoryId(
                        ProductManager.getInstance().getSubCategoryByIdSafe(item.getIdCategorie()).position);

                this.insertProduct.setString(1, item.getName());
                this.insertProduct.setString(2, item.getNumeCasa());
                this.insertProduct.setString(3, item.getNumeSectie());
                this.insertProduct.setString(4, item.getLiber1());
                this.insertProduct.setString(5, item.getLiber2());
                this.insertProduct.setInt(6, subcategoryId);
                this.insertProduct.setInt(7, item.getCod());
                // New products are written with status 1, the status the recipe lookup in the
                // update job filters on.
                this.insertProduct.setInt(8, 1);
                this.insertProduct.setInt(9, item.isUzIntern() ? 1 : 0);
                this.insertProduct.execute();

                // Derby's IDENTITY_VAL_LOCAL gives the identity generated by the preceding
                // single-row insert on this connection. The loop keeps the last row, and the value
                // stays -1 if none comes back.
                int lastId = -1;
                ResultSet result = this.identityQuery.executeQuery();
                while (result.next()) {
                    lastId = result.getInt(1);
                }
                result.close();

                this.insertRecipe.setInt(1, lastId);
                this.insertRecipe.setString(2, item.getName());
                this.insertRecipe.setDouble(3, price);
                this.insertRecipe.execute();
                break;
            }
            // Delete job: sets status 2 on every recipe of any product with this cod, then on
            // those products. Both updates are committed together by run.
            case 3: {
                int code = ((Product) event.value).getCod();

                deactivateRecipes.setInt(1, code);
                deactivateRecipes.execute();

                deactivateProduct.setInt(1, code);
                deactivateProduct.execute();
                break;
            }
        }
    }

    @Override
    public final void run() {
        // Any Throwable that escapes the inner loops is logged, and the loop starts again with a
        // fresh connection attempt. A failing job stays at the head of the queue and is tried
        // again.
        while (true) {
            try {
                boolean connectCheck = false;
                while (!connectCheck) {
                    try {
                        {
                            String str = "jdbc:derby://" + host + ":" + port + "/db";
                            Class.forName("org.apache.derby.jdbc.ClientDriver").newInstance();
                            Properties info;
                            (info = new Properties()).put("user", "user1");
                            info.put("password", "DB_PASSWORD");
                            // The previous connection is rolled back and closed, with errors
                            // ignored, before it is replaced. Every statement below is then
                            // prepared again, because the old ones belonged to that connection.
                            if (connection != null) {
                                try {
                                    connection.rollback();
                                } catch (SQLException ignored) {
                                }
                                try {
                                    connection.close();
                                } catch (SQLException ignored) {
                                }
                            }
                            connection = DriverManager.getConnection(str, info);
                            // With autocommit off, all statements of one job become visible
                            // together at the commit after handleEvent, or none of them do.
                            connection.setAutoCommit(false);
                            updateRecipePrice = connection.prepareStatement("update produse_reteta set sell_price = ? where id = ?");
                            updateProduct = connection.prepareStatement("update products set label = ?, id_subcategory = ?, short_label = ?, sectie_label = ?, liber1 = ?, liber2 = ?, uz_intern = ? where cod = ?");
                            updateRecipeLabel = connection.prepareStatement("update produse_reteta set label = ? where id = ?");
                            insertProduct = connection.prepareStatement("insert into products ( label, short_label, sectie_label, liber1, liber2, id_subcategory, cod, status, uz_intern ) values ( ?, ?, ?, ?, ?, ?, ?, ?, ? )");
                            insertRecipe = connection.prepareStatement("insert into produse_reteta( id_product, label, sell_price, status) values (?, ?, ?, 1 )");
                            selectSubcategoryId = connection.prepareStatement("select id from subcategories where cod = ?");
                            selectRecipeId = connection.prepareStatement("select produse_reteta.id from produse_reteta inner join products on produse_reteta.id_product = products.id where cod = ? and products.status = 1");
                            identityQuery = connection.prepareStatement("values IDENTITY_VAL_LOCAL()");
                            deactivateRecipes = connection.prepareStatement("update produse_reteta set status = 2 where id_product in (select id from products where cod = ?)");
                            deactivateProduct = connection.prepareStatement("update products set status = 2 where cod = ?");

                            connectCheck = true;
                            Logger.logInfo(this, "Connected");
                        }
                    } catch (Exception e) {
                        try {
                            sleep(5000);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }

                while (true) {
                    try {
                        // Leaves the work loop to reconnect once a failure has cleared
                        // connectCheck or the connection reports that it is closed.
                        if (!(connectCheck) || (connection.isClosed())) {
                            break;
                        }
                    } catch (SQLException e) {
                        Logger.logException(this, e);
                        break;
                    }
                    // check jobs
                    if (queue.size() > 0) {
                        // The head is only read here, not removed, so a job whose transaction
                        // fails is still first in line after reconnecting.
                        TaggedValue job = (TaggedValue) queue.get(0);
                        try {
                            handleEvent(job);
                            // Commit comes before removal. If the commit throws, the job stays
                            // queued and is retried.
                            connection.commit();
                            queue.remove(0);
                            // Skips the sleep, so queued jobs are processed back to back until the
                            // queue is empty.
                            continue;
                        } catch (SQLException e) {
                            // After the rollback, clearing connectCheck makes the next pass break
                            // out and reconnect. The same job is then retried on the new
                            // connection.
                            Logger.logException(this, e);
                            try {
                                connection.rollback();
                            } catch (SQLException e2) {
                                Logger.logException(this, e2);
                            } finally {
                                connectCheck = false;
                            }
                            continue;
                        }
                    }
                    // wait for jobs
                    try {
                        // Polls every 5 seconds while the queue is empty, so a new event can wait
                        // up to that long before it is written.
                        sleep(5000);
                    } catch (InterruptedException ignored) {
                    }
                }
            } catch (Throwable e) {
                Logger.logError(this, e);
            }
        }
    }
}
