package ro.ixsanix.restaurant.logic;
import com.j256.ormlite.logger.LoggerFactory$1;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jxl.write.WriteException;

import org.mortbay.http.SocketListener;
import org.mortbay.jetty.Server;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.store.cl.ClDaoImpl;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Order;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProductRole;
import ro.prinezo.utils.noarch.Validators;
import unnamed.RecipeEntry;
import unnamed.NameComparator3;
import unnamed.ProductExportSheet;
import unnamed.PaymentRepository;
import unnamed.LookupProvider;
import unnamed.NullLookupProvider;
import unnamed.CompanyDirectoryClient;
import unnamed.CallHandler;
import unnamed.MesePdaRow;
import unnamed.UserRow;
import unnamed.LogicListener;
import unnamed.Exportable;
import unnamed.VectorLoader;
import unnamed.User2;
import unnamed.RecordLabelProvider;
import unnamed.UserManager;
import unnamed.AbstractDbManager;
import unnamed.PrinterScope;
import unnamed.MissingFieldsException;
import unnamed.StatementBinder;
import unnamed.IntToDoubleFunction;
import unnamed.NumberFormatter;
import unnamed.ReportSource;
import unnamed.ExcelExporter;
import unnamed.DbSessionManager;
import unnamed.ReportItem;
import unnamed.PaymentTypeRegistry;
import unnamed.Messages;
import unnamed.RowItemAccessor;
import unnamed.AsyncRunner;
import unnamed.IntFilter;
import unnamed.StringQuery;
import unnamed.PriceEntry;
import unnamed.ProductRegistry;
import unnamed.DiskDataSource;
import unnamed.MathUtils;
import unnamed.NumberParser;
import unnamed.ClientHistoryService;
import unnamed.DaoSession;
import unnamed.FiscalPrinter;
import unnamed.ActionsImpl;
import unnamed.ItemKey;
import unnamed.ProductCategory;
import unnamed.ProductRepository;
import unnamed.TableService;
import unnamed.DocumentGenerator;
import unnamed.StockEntry;
import unnamed.OrderLine;
import unnamed.SectionRow;
import unnamed.PriceInfo;
import unnamed.AppSettings2;

public class RestLogic extends AbstractDbManager implements CallHandler, LogicListener, Exportable, VectorLoader, RecordLabelProvider,
        StatementBinder, IntToDoubleFunction, ReportSource, RowItemAccessor, IntFilter, StringQuery, ClientHistoryService, ActionsImpl, TableService {

    private static RestLogic instance = null;

    public LookupProvider config = new NullLookupProvider();
    public CompanyDirectoryClient locationInfo;
    public StockLogic stockLogic;
    private DaoSession costCalculator;
    public FiscalPrinter receiptPrinter;
    public FiscalPrinter fiscalPrinter;
    public DocumentGenerator clDaoFactory;
    public UserManager orderItemSource;
    public ProductRepository productCatalog;
    private Server httpServer;
    public DbSessionManager transactionManager;
    // Listeners
    public Vector<LogicListener> listeners = new Vector<LogicListener>();
    public Vector<CallHandler> listeners2 = new Vector<CallHandler>();
    private Hashtable<Integer, Double> priceCache = new Hashtable<Integer, Double>();
    public static boolean printEnabled = false;
    public static boolean autoCreateCategories = false;
    public static boolean autoCreateSections = false;
    public static boolean autoAddProducts = false;

    // One row per table, flagging the PDAs listed for it
    public final Vector getSeatingStatus() {
        Vector rows = new Vector();
        try {
            Vector tables = getTableDao().getTables(1);
            for (int i = 0; i < tables.size(); i++) {
                PriceInfo oNode = (PriceInfo) tables.elementAt(i);
                MesePdaRow pda = new MesePdaRow();
                pda.label = formatLabel(oNode.tableName, oNode.seating);
                pda.tableId = oNode.id;
                Vector pdaNumbers = getClDao().getPdas(oNode.id.intValue());
                // Each table's lookup is committed and released inside the loop. The finally block
                // then commits and releases once more after the last table, or after a failure.
                transactionManager.commit();
                transactionManager.release();
                AppSettings2 cfg = AppSettings2.getInstance();
                // A fresh array per row starts all false, so a table with no PDAs listed gets an
                // all-false row rather than null.
                boolean[] matrix = new boolean[cfg.pdaCount];
                for (int j = 0; j < pdaNumbers.size(); j++) {
                    // PDA numbers are 1-based and are stored at index number - 1, so every number
                    // from the table must lie between 1 and cfg.pdaCount. A 0 or a number above
                    // the count throws ArrayIndexOutOfBoundsException, and that exception is not
                    // caught here.
                    matrix[((Integer) pdaNumbers.elementAt(j)).intValue() - 1] = true;
                }
                pda.pdas = matrix;
                rows.add(pda);
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            return rows;
        } finally {
            try {
                if (false) {
                    throw (SQLException) null;
                }
                transactionManager.commit();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            transactionManager.release();
        }
        return rows;
    }

    public final Vector getPdaOrders() {
        Vector orders = new Vector();
        try {
            Vector userList = getUsers();
            for (int i = 0; i < userList.size(); i++) {
                User2 user = (User2) userList.elementAt(i);
                UserRow row = new UserRow();
                row.userName = user.name;
                row.userId = user.id;
                ClDaoImpl clDao = getClDao();
                // -1 is kept when the user has no PDA row, so selectedColumn is -1 for an
                // unassigned user.
                int pdaId = -1;
                clDao.selectPda.setInt(1, user.id);
                ResultSet resultSet = clDao.selectPda.executeQuery();
                if (resultSet.next()) {
                    pdaId = resultSet.getInt("pda");
                }
                resultSet.close();
                row.selectedColumn = pdaId;
                orders.add(row);
            }
            // One commit covers all the users' lookups. On SQLException the rows built so far are
            // returned and nothing is committed.
            transactionManager.commit();
        } catch (SQLException e) {
            e.printStackTrace();
            return orders;
        } finally {
            transactionManager.release();
        }
        return orders;

    }

    /* Format row label */
    public final String formatLabel(String tableName, int seats) {
        return tableName + " " + getSeating(seats).label;
    }

    public final String formatLongLabel(int number, int seats, String tableName, String first, String second) {
        return tableName + " " + getSeating(seats).label + " " + number + ", " + first + ", " + second;
    }

    public final Vector<SectionRow> buildMenuEntries() {
        Vector<SectionRow> entries = new Vector<SectionRow>();
        Vector groups = productCatalog.getGroups(1);
        // Scopes are requested with -1 and every group is paired with every scope, so the result
        // holds groups × scopes rows; for example 4 groups and 3 scopes give 12 rows.
        Vector scopes = getPrinterScopes(-1);
        try {
            for (ItemKey group : (Vector<ItemKey>) groups) {
                for (int i = 0; i < scopes.size(); i++) {
                    PrinterScope scope = (PrinterScope) scopes.elementAt(i);
                    SectionRow row = new SectionRow();
                    row.groupName = group.name;
                    row.groupId = group.id;
                    row.scopeId = scope.getId();
                    row.scopeLabel = scope.label;
                    int groupId = group.id;
                    int scopeId = scope.getId();
                    row.assignment = getPos().getAssignment(groupId, scopeId);
                    entries.add(row);
                }

            }
            transactionManager.commit();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                if (false) {
                    throw (SQLException) null;
                }
                transactionManager.rollback();
                return entries;
            } catch (SQLException e1) {
                Logger.logException(this, e1);
                return entries;
            }
        } finally {
            transactionManager.release();
        }
        return entries;
    }

    /* Get the price for a product */
    @Override
    public final double applyAsDouble(int i) {
        int categoryId;
        double price;
        // A positive price id means the product has its own price entry, which takes precedence.
        // Otherwise the price comes from stockLogic for the id returned by getCachedCount.
        if ((categoryId = getProductDao().getPriceId(i)) > 0) {
            price = getProductDao().getPriceEntry(categoryId).value;
        } else {
            int groupId = getCachedCount(i);
            price = stockLogic.getPrice(groupId);
        }
        // The result is rounded to 2 decimals, for example 12.345 becomes 12.35 or 12.34 depending
        // on MathUtils.round.
        return MathUtils.round(price, 2);
    }

    /**
     * This returns -1 when the lookup fails, so callers cannot tell a failed lookup from a real
     * negative price. The transaction is always committed and released, even after a failure.
     */
    public final double getPriceSafe(int i) {
        try {
            if (false) {
                throw (SQLException) null;
            }
            return applyAsDouble(i);
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                if (false) {
                    throw (SQLException) null;
                }
                transactionManager.commit();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.release();
        }
        // The finally block has already committed and released by the time -1 is returned.
        return -1;
    }

    /**
     * The listeners are notified with code 2 only after a successful commit. On failure the update
     * is rolled back and nobody is notified.
     */
    public final void setStock(int categoryId, double value, boolean notify) {
        try {
            updateStock(categoryId, value);
            transactionManager.commit();
            if (notify) {
                notifyListeners(2);
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                if (false) {
                    throw (SQLException) null;
                }
                transactionManager.rollback();
                return;
            } catch (SQLException e1) {
                Logger.logException(this, e1);
                return;
            }
        } finally {
            transactionManager.release();
        }
    }


    public final void updateStock(int id, double value) throws SQLException {
       getProductDao().setValue(id, value);
    }

    /**
     * Both recipe writers use the same fixed temp file, retete.fo, so a later call overwrites the
     * file an earlier call returned.
     */
    public final String writeRecipeSheet(int categoryId) throws IOException {
        Vector reteteVector = getRecipes(-1, categoryId);
        String allReteteContents = "";
        for (RecipeEntry rnRetete : (Vector<RecipeEntry>) reteteVector) {
            allReteteContents = allReteteContents + buildRecipeText(rnRetete) + "\n";
        }
        String A4wrapper = "conf" + File.separator + "A4wrapper.txt";
        // replaceAll treats '$' and '\' in the replacement as group references and escapes. Recipe
        // text containing them is altered, and a '$' followed by a non-digit throws.
        String content = FileUtils.readFileToString(A4wrapper).replaceAll("%%content%%", allReteteContents);
        String A4retete = FileUtils.getTempDir() + File.separator + "retete.fo";
        FileWriter fw = new FileWriter(A4retete);
        fw.write(content);
        fw.close();
        return A4retete;
    }

    // Writes the recipe sheet and hands it to the document generator
    public final void printRecipeSheet(int categoryId) {
        try {
            String outputPath = writeRecipeSheet(categoryId);
            DocumentGenerator clDao = DocumentGenerator.getInstance();
            clDao.renderFoFile(outputPath);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
    }

    // Render the recipes of a category to a PDF file
    public final String renderRecipePdf(int categoryId) {
        try {
            // Here the recipes are filtered by the first argument of getRecipes. writeRecipeSheet
            // filters by the second argument instead.
            String categoryName = getFoUsers(categoryId).name;
            Vector<RecipeEntry> reteteVector = getRecipes(categoryId, -1);
            String allReteteContents = "";
            for (RecipeEntry rnRetete : reteteVector) {
                allReteteContents = allReteteContents + buildRecipeText(rnRetete) + "\n";
            }
            String A4wrapper = "conf" + File.separator + "A4wrapper.txt";
            String content = FileUtils.readFileToString(A4wrapper).replaceAll("%%content%%", allReteteContents);
            String A4retete = FileUtils.getTempDir() + File.separator + "retete.fo";
            FileWriter fw = new FileWriter(A4retete);
            fw.write(content);
            fw.close();
            // The PDF is written relative to the working directory and named after the category,
            // for example "Retete_Desert.pdf". The method returns null on IOException.
            File pdf = new File("Retete_" + categoryName + ".pdf");
            LoggerFactory$1.printPdf(A4retete, pdf.getAbsolutePath());
            return pdf.getAbsolutePath();
        } catch (IOException e) {
            Logger.logException(this, e);
        }
        return null;
    }

    /* Get the VAT entry of the product's category */
    public final PriceEntry getRecipe(int weightedProductId) {
        try {
            if (false) {
                throw (SQLException) null;
            }
            return loadRecipe(weightedProductId);
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                if (false) {
                    throw (SQLException) null;
                }
                transactionManager.commit();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            transactionManager.release();
        }
        return null;
    }


    /**
     * The product's category supplies vatId, and that id selects the registry entry. A product
     * whose category is not found makes weightedCategory null.
     */
    private PriceEntry loadRecipe(int productId) {
        int departmentCode = productCatalog.getCategoryId(productId);
        ProductCategory weightedCategory = productCatalog.getCategory(departmentCode);
        return ProductRegistry.getInstance().getEntry(weightedCategory.vatId);

    }

    private String buildRecipeText(RecipeEntry node) {
        String template = "conf" + File.separator + "recipe.txt";
        String templateLine = "conf" + File.separator + "recipeLine.txt";
        String resultText = "";
        try {
            if (false) {
                throw (IOException) null;
            }
            resultText = FileUtils.readFileToString(template);
            String tempContent = "";
            String tempLine = FileUtils.readFileToString(templateLine);
            int MAX_LIBERTIES = AdministrationPanel.instance.level;
            String adaosString = "Incomplet";
            String valoareIngString = "Incomplet";
            try {
                Vector temp = new Vector();
                // MissingFieldsException signals that a cost is missing. In that case both the
                // markup and the ingredient value stay "Incomplet".
                double valoareIngredienteTotZero = computeIngredientsValue(node.recipeId, new MissingFieldsException(), temp);
                PriceEntry taxe = loadRecipe(node.productId);
                // Markup percent is price / ((1 + tax fraction) × ingredient cost) - 1, times 100.
                // For example, with a fraction of 0.19, cost 50 and price 119: 119 / 59.5 - 1 = 1,
                // giving 100 %. A zero cost gives an infinite or NaN value in double arithmetic,
                // not an exception.
                double adaosPozitiv = (node.price / ((1 + MathUtils.toFraction(taxe.rate)) * valoareIngredienteTotZero) - 1) * 100;
                adaosString = NumberFormatter.formatPrice(adaosPozitiv) + " %";
                valoareIngString = NumberFormatter.formatPrice(valoareIngredienteTotZero);
            } catch (MissingFieldsException e) {
                // both values stay "Incomplet"
            }

            Vector bonVector = getRecipeIngredients(node.recipeId, MAX_LIBERTIES);
            // The ingredients are sorted with NameComparator3 so the printed order does not depend
            // on query order.
            Collections.sort(bonVector, new NameComparator3());
            for (StockEntry bonLine : (Vector<StockEntry>) bonVector) {
                // Each ingredient starts from the unmodified line template, so replacements never
                // carry over between lines.
                String tempLineFinal = new String(tempLine);
                tempLineFinal = tempLineFinal.replaceAll("%%ingredient%%", DiskDataSource.escape(bonLine.name));
                tempLineFinal = tempLineFinal.replaceAll("%%cantitate%%", NumberFormatter.formatQuantity(bonLine.quantity) + " " + bonLine.unit);
                // The line value is quantity × unit price. For example, 0.25 units at 8.00 gives
                // 2.00.
                double ppp = costCalculator.getUnitPrice(bonLine.id, AppSettings2.getInstance().priceMode);
                double valoare = bonLine.quantity * ppp;
                tempLineFinal = tempLineFinal.replaceAll("%%pret%%", NumberFormatter.formatPrice(ppp)).replaceAll("%%valoare%%", NumberFormatter.formatPrice(valoare));
                tempContent += tempLineFinal + "\n";
            }
            // "gramaj" is read from the product properties. If it is absent, the title shows
            // "null".
            String pNode = (String) productCatalog.getProductProperties(node.productId).get("gramaj");
            resultText = resultText.replaceAll("%%nume%%", DiskDataSource.escape(node.name) + " (" + pNode + "g )");
            resultText = resultText.replaceAll("%%pret%%", NumberFormatter.formatPrice(node.price));
            resultText = resultText.replaceAll("%%adaos%%", adaosString);
            resultText = resultText.replaceAll("%%val_ingrediente%%", valoareIngString);
            resultText = resultText.replaceAll("%%entries%%", tempContent);
            resultText = resultText.replaceAll("%%mod_preparare%%", getPreparationMethod(node.recipeId));
        } catch (IOException ex) {
            Logger.logException(this, ex);
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            try {
                if (false) {
                    throw (SQLException) null;
                }
                transactionManager.commit();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            transactionManager.release();
        }
        // On IOException or SQLException, whatever text was built so far is returned, possibly the
        // raw template or "". The transaction is always committed and released.
        return resultText;
    }

    // Export the products to an Excel file
    public final String exportProductsExcel() {
        Vector products = productCatalog.getAllProducts(0, 1);

        try {
            if (false) {
                throw (IOException) null;
            }
            File productsFile = new File("Produse.xls");
            // The workbook is written relative to the working directory as Produse.xls. The method
            // returns null on a write or IO error.
            ExcelExporter.export(productsFile, products, new ProductExportSheet(this), new Hashtable());
            return productsFile.getAbsolutePath();
        } catch (WriteException e) {
            Logger.logException(this, e);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
        return null;
    }

    // Render the menu to a PDF file
    public final String renderMenuPdf(int idCategory) {
        try {
            Vector catVector = new Vector<>();
            String prefix = "";
            // For idCategory <= 0 the file has no suffix. Otherwise the escaped group name is
            // appended, for example "_Bar".
            if (idCategory > 0) {
                catVector.addAll(productCatalog.getCategoriesOf(Integer.valueOf(idCategory)));
                ItemKey group = productCatalog.getGroup(Integer.valueOf(idCategory));
                prefix = "_" + DiskDataSource.escape(group.name);
            } else {
                catVector.addAll(productCatalog.getCategoriesOf(Integer.valueOf(idCategory)));
            }
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < catVector.size(); i++) {
                ProductCategory cat = (ProductCategory) catVector.elementAt(i);
                Vector prodVector = productCatalog.getProductsOf(cat);
                buf.append(buildMenuSection(cat.name, prodVector));
            }
            String wrapperPath = "conf" + File.separator + "meniu.txt";
            String tempFoPath = FileUtils.getTempDir() + File.separator + "meniu.fo";
            String content = FileUtils.readFileToString(wrapperPath);
            // Each category section is produced by buildMenuSection and concatenated before
            // wrapping.
            content = content.replaceAll("%%content%%", buf.toString());
            FileWriter fw = new FileWriter(tempFoPath);
            fw.write(content);
            fw.close();
            File pdfDoc = new File(Messages.meniu + prefix + ".pdf");
            LoggerFactory$1.printPdf(tempFoPath, pdfDoc.getAbsolutePath());
            return pdfDoc.getAbsolutePath();
        } catch (IOException ex) {
            Logger.logException(this, ex);
        }
        return null;
    }

    private String buildMenuSection(String categoryName, Vector products) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < products.size(); i++) {
            Product p = (Product) products.elementAt(i);
            // A failed price lookup prints as -1 here, because getPriceSafe returns -1 on error.
            double pret = getPriceSafe(p.getId());
            String sPret = NumberFormatter.formatPrice(pret);
            String menuSectionPath = "conf" + File.separator + "meniu_produs.txt";
            String denumire = p.getName();
            String text1 = p.getLiber1();
            String text2 = p.getLiber2();
            // Both templates are read from disk once per product or category; nothing is cached.
            String content = FileUtils.readFileToString(menuSectionPath);
            String foPart = "";
            content = content.replaceAll("%%denumire%%", DiskDataSource.escape(denumire));
            // The placeholder receives either the attribute plus the closing '>' and the text, or
            // just '>' and the text. So the template must leave the element's start tag open at
            // %%text1%% and %%text2%%.
            foPart = "white-space-collapse=\"false\">     ";
            if (Validators.correctString(text1 = DiskDataSource.escape(text1))) {
                foPart += text1;
            } else {
                foPart = ">";
                foPart += text1;
            }
            content = content.replaceAll("%%text1%%", foPart);
            foPart = "white-space-collapse=\"false\">     ";
            if (Validators.correctString(text2 = DiskDataSource.escape(text2))) {
                foPart += text2;
            } else {
                foPart = ">";
                foPart += text2;
            }
            content = content.replaceAll("%%text2%%", foPart);

            content = content.replaceAll("%%pret%%", sPret);

            buf.append(content).append("\n");
        }
        String templatePath = "conf" + File.separator + "meniu_pagina.txt";
        String content = FileUtils.readFileToString(templatePath);
        content = content.replaceAll("%%content%%", buf.toString());
        content = content.replaceAll("%%categorie%%", DiskDataSource.escape(categoryName));
        return content;
    }


    /**
     * Source is processed before destination. The transfer returns false as soon as either row has
     * no order, and rows processed before that point keep their changes.
     */
    public final boolean transferBetweenTables(PriceInfo source, PriceInfo destination, Map<PriceInfo, List<OrderLine>> addItems, Map<PriceInfo, List<OrderLine>> removeItems) {
        Boolean result = (Boolean) AsyncRunner.run(() -> {
            for (PriceInfo row : NumberParser.toList(new PriceInfo[]{source, destination})) {
                Order order = getOrderForRow(row);
                if (order == null) {
                    return false;
                }
                int userId = order.getUser();
                UserManager.getInstance().loadUser(userId);
                // Rows missing from either map get no additions or removals.
                List<OrderLine> toAdd = addItems.getOrDefault(row, new ArrayList<>());


                for (OrderLine it : toAdd) {
                    Product product = productCatalog.getCachedProduct(it.getProductId());
                    double deltaPrice = it.quantity;
                    OrderLine newLine = addOrderLineAuto(product, deltaPrice, it.price, order.getId(), it.seat, it.comment, it.variant, it.course, it.status);

                    registerOrderLine(newLine, order.getUser(), -1);
                    // this is for logging
                    String action = "Transfer IN " + newLine.productName + " " + NumberFormatter.formatAmount(deltaPrice) + " la " + row;
                    orderItemSource.logAction(userId, action);
                }


                List<OrderLine> toRemove = removeItems.getOrDefault(row, new ArrayList<>());

                for (OrderLine it : toRemove) {
                    Product product = productCatalog.getCachedProduct(it.getProductId());
                    double deltaPrice = it.quantity;
                    // A removal writes a line with negative quantity and also reduces the original
                    // line through removeQuantity.
                    OrderLine newLine = addOrderLineAuto(product, -deltaPrice, it.price, order.getId(), it.seat, it.comment, it.variant, it.course, it.status);
                    removeQuantity(it, order.getUser(), "Transfer", deltaPrice, false);
                    // this is for logging
                    String action = "Transfer OUT " + newLine.productName + " " + NumberFormatter.formatAmount(deltaPrice) + " la " + row;
                    orderItemSource.logAction(userId, action);
                }
            }
            return true;
        });
        // A null result from AsyncRunner is treated as failure.
        if (result != null && result)
            return true;
        return false;
    }

    // Moves the given quantity of an order line onto a new line with the given status
    public final boolean splitProduct(OrderLine orderLine, double quantity, int status) {
        try {
            Order firstOrder = findFirstOrder(orderLine.orderId);
            Product product = productCatalog.getCachedProduct(Integer.valueOf(orderLine.getProductId()));

            // Order matters here: the new line is created and given its status before the quantity
            // leaves the original line. The single commit below covers all the steps, and any
            // SQLException rolls them all back.
            OrderLine newLine = tryAddOrderLine(product, quantity, orderLine.price, firstOrder.getId(), orderLine.seat, orderLine.comment, orderLine.variant, orderLine.course, status);
            // -1 is passed through unchanged, as it is in the transfer.
            registerOrderLine(newLine, firstOrder.getUser(), -1);
            setLineStatus(newLine, status);
            removeQuantity(orderLine, firstOrder.getUser(), "Separa produse ", quantity, false);
            orderItemSource.logAction(firstOrder.getUser(), "Separa produse " + newLine.productName + " " + NumberFormatter.formatAmount(quantity));
            transactionManager.commit();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                if (false) {
                    throw (SQLException) null;
                }
                transactionManager.rollback();
            } catch (SQLException e) {
                Logger.logException(this, ex);
            }
            return false;
        } finally {
            transactionManager.release();
        }
        return true;
    }


    // Fetch the logical printer list for a product code
    @Override
    public final Vector getPrinterNames(int productId) throws SQLException {
        Vector names = new Vector();
        Vector printerIds = getProductDao().getPrinters(productId);
        for (String printerId : (Vector<String>) printerIds) {
            names.add(printerId);
        }
        return names;
    }

    /**
     * do we have a fiscal document on this order?
     */
    public static boolean hasFiscalDocument(Order table, boolean fiscal) {
        // Any payment whose type is a payment document makes this true. Otherwise the caller's
        // flag is returned unchanged.
        Vector reportItems = PaymentRepository.getInstance().getPayments(table.getId(), -1);
        for (ReportItem item : (Vector<ReportItem>) reportItems) {
            if (PaymentTypeRegistry.getInstance().getType(item.typeId).documentDePlata) {
                return true;
            }
        }
        return fiscal;
    }

    /**
     * amount left to pay on the order out of total, not counting the payment of type remaining;
     * never below zero
     */
    public static double computeRemainingAmount(Order order, int remaining, double total, int paymentTypeId) {
        // This returns total minus everything paid, with any amount of type "remaining" added
        // back. For example: total 100, payments 30 and 20 where the 20 is of type "remaining", so
        // the sum is 50 and the result is 100 - 50 + 20 = 70.
        Vector reportItems = PaymentRepository.getInstance().getPayments(order.getId(), paymentTypeId);
        double amountField = -1;
        for (Iterator iterator1 = reportItems.iterator(); iterator1.hasNext(); ) {
            ReportItem temp = (ReportItem) iterator1.next();
            if (temp.typeId == remaining) {
                // Only the first payment of that type is added back.
                amountField = temp.amount;
                break;
            }
        }

        double totalPlatit = PaymentRepository.getInstance().sumAmounts(reportItems);
        double valoare = -1;
        if (amountField < 0) {
            valoare = total - totalPlatit;
        } else {
            valoare = total - totalPlatit + amountField;
        }
        // Overpayment is clamped, so the result is never below 0.
        if (valoare < 0) {
            valoare = 0;
        }
        return valoare;
    }

    /**
     * compute the sum of paid entries made for the order, having the payment type different from paymentTypeId
     */
    public static double sumPaidExcluding(Order order, int remaining, int paymentTypeId) {
        // Payments are fetched filtered by "remaining", and then those of type paymentTypeId are
        // left out of the sum.
        Vector reportItems = PaymentRepository.getInstance().getPayments(order.getId(), remaining);
        double totalField = 0;
        for (Iterator iterator1 = reportItems.iterator(); iterator1.hasNext(); ) {
            ReportItem temp = (ReportItem) iterator1.next();
            if (temp.typeId != paymentTypeId) {
                totalField += temp.amount;
            }
        }
        return totalField;
    }

    /* Creates the server on the given port on first call */
    @Override
    public final synchronized Object getItem(int port) {
        if (httpServer == null) {
            httpServer = new Server();
            SocketListener jl = new SocketListener();
            jl.setPort(port);
            httpServer.addListener(jl);
        }
        return httpServer;
    }

    public final synchronized Server getServer() {
        return httpServer;
    }

    /**
     * getItem must have run first, otherwise httpServer is null.
     */
    public final synchronized void startServer() {
        httpServer.start();
    }


    /**
     * prodTable is shared across categories. A product whose name was already written under an
     * earlier category is skipped, so only the first product with a given name appears in the XML.
     */
    private void appendCategory(ProductCategory category, StringBuffer buf, Hashtable prodTable) {
        String label = category.name;
        label = DiskDataSource.escapeXml(label);
        buf.append(" <categorie cod=\"" + category.code + "\" label=\"" + label + "\" ordine=\"" + category.order + "\" color=\"" + category.color + "\" idTva=\"" + category.vatId + "\" " +
                "cod_departament=\"" + category.departmentCode + "\" " +
                "pretKg = \"" + category.pricePerKg + "\"" +
                " " +
                "id=\"" + category.id + "\" idSectie=\"" + category.sectionId + "\">\n");
        Vector prodVector = productCatalog.getProductsOf(category);
        for (int i = 0; i < prodVector.size(); i++) {
            Product cp = (Product) prodVector.elementAt(i);
            // Only products with the SingleProductSalePOS role are exported.
            if (ProductRepository.getInstance().hasRole(cp.getId(), ProductRole.SingleProductSalePOS)) {
                String name = cp.getName();
                String num = cp.getNumeCasa();
                String realName = cp.getName();
                String liber1 = cp.getLiber1();
                String liber2 = cp.getLiber2();
                name = DiskDataSource.escapeXml(name);
                num = DiskDataSource.escapeXml(num);
                realName = DiskDataSource.escapeXml(realName);
                liber1 = DiskDataSource.escapeXml(liber1);
                liber2 = DiskDataSource.escapeXml(liber2);

                boolean productie = isProduction(cp.getId());
                String countersLabel = "";
                int countersGroupId = getItemCountSafe(cp.getId());
                // The label is looked up only for a positive id. Otherwise it stays empty.
                if (countersGroupId > 0) {
                    countersLabel = getLabelById(countersGroupId);
                }
                countersLabel = DiskDataSource.escapeXml(countersLabel);
                // skip products whose name was already written
                if (!prodTable.containsKey(cp.getName())) {
                    ProductRepository.getInstance().getBarcodeList(cp.getId());
                    double pret = this.getPriceSafe(cp.getId());
                    buf.append("  <produs cod=\"" + cp.getCod() + "\" label=\"" + name + "\" pret=\"" + NumberFormatter.formatPrice(pret) + "\" codBare=\"");
                    buf.append(getBarcodes(cp.getId()));
                    buf.append("\" id=\"" + cp.getId() + "\" short_label=\"" + num + "\" sectie_label=\"" + realName +
                            "\" liber1=\"" + liber1 + "\" liber2=\"" + liber2 + "\" mod_preparare=\"" + countersLabel + "\" " +
                            "uz_intern=\"" + cp.isUzIntern() + "\" " +
                            "productie=\"" + productie + "\" idCategorie=\"" + cp.getIdCategorie() + "\" />\n");
                    prodTable.put(cp.getName(), cp);
                }
            }
        }
        buf.append(" </categorie>\n");
    }

    /**
     * Barcodes are escaped and comma-joined with no trailing comma, for example "a,b,c". An empty
     * list gives "".
     */
    public static String getBarcodes(int productId) {
        StringBuffer buf = new StringBuffer();
        Vector vec = ProductRepository.getInstance().getBarcodeList(productId);
        int i = 0;
        for (String temp : (Vector<String>) vec) {
            buf.append(DiskDataSource.escape(temp));
            i++;
            if (i < vec.size()) {
                buf.append(",");
            }
        }
        return buf.toString();
    }

}
