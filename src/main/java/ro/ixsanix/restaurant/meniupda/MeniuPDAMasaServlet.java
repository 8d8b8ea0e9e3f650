/*
 * Serves the PDA ordering screen for one table. A waiter binds the session to a table with a
 * password, walks a menu of categories, subcategories and products, and collects pending order
 * lines in the session before they are printed. doGet dispatches on the "action" parameter. Most
 * actions end the request, but "navigate" only records the chosen level and then falls through to
 * render the table page. That page reads the "level_N" entries to build the navigation bars,
 * builds and pages the items for the deepest chosen level, and stores them as "content_N+1" so the
 * next render can find their labels. Pending lines are kept in one Vector per user, table and
 * parent category. "confirma" sends each Vector's positive-count lines to printOrder and then
 * empties it.
 */
package ro.ixsanix.restaurant.meniupda;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppSettings3;
import unnamed.AppUtils;
import unnamed.CategoryItem;
import unnamed.ColoredItem;
import unnamed.ConfigManager;
import unnamed.ExportOptions;
import unnamed.IconEntry;
import unnamed.ItemKey;
import unnamed.OrderLine;
import unnamed.ProductManager;
import unnamed.StockRecord;

/**
 * Servlet for one table's PDA menu. Session keys used: "user", "blocked_table" (the table bound to
 * this session), "level_0".."level_2" (the chosen item per navigation level), "content_N" (items
 * last rendered for level N) and one Vector of OrderLine per user, table and category holding
 * lines not yet sent.
 */
public class MeniuPDAMasaServlet extends HttpServlet {
    /**
     * Delegates to doGet, so GET and POST requests are handled the same way.
     */
    protected void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
            throws IOException {
        doGet(httpServletRequest, httpServletResponse);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
        // Without a logged-in "user" in the session, the request goes to the login page before any
        // action is read.
        if (req.getSession().getAttribute("user") == null) {
            res.sendRedirect("login");
            return;
        }

        String action = req.getParameter("action");

        // A missing action becomes empty so the equalsIgnoreCase calls below cannot fail; an empty
        // action ends on either the table page or the lock page.
        if (action == null) {
            action = "";
        }

        // "block" toggles the binding. With no table bound, it binds idMasa once the password and
        // order checks pass. With a table bound, it unbinds that table whatever idMasa was sent.
        if (action.equalsIgnoreCase("block")) {
            String idMasa;

            if (!Validators.correctInteger((idMasa = req.getParameter("idMasa")))) {
                res.sendRedirect("locatii");

                return;
            }

            //s-a cerut blocarea si deblocarea locatiei. trebui verificata parola:

            String passw = req.getParameter("passw");

            // The password is compared ignoring case; on a mismatch the user goes back to the
            // table page and the binding is left unchanged.
            if (!passw.equalsIgnoreCase(AppSettings3.getInstance().password)) {
                redirectToTable(idMasa, res);

                return;
            }

            // The same password check guards both binding and unbinding, because the branch below
            // is chosen only after it.
            Integer blocked_table = (Integer) req.getSession().getAttribute("blocked_table");

            if (blocked_table == null) {
                blocked_table = Integer.parseInt(idMasa);

                //vedem daca sunt drepturi pe masa in cauza:
                StockRecord user = (StockRecord) req.getSession().getAttribute("user");

                // Binding a free table also opens an order for the current user, since openOrder
                // runs whenever findOrderForRow finds none.
                ItemKey mt = RestLogic.copyCount().getTableSafe(blocked_table);
                Order order = RestLogic.copyCount().findOrderForRow(mt);

                if (order == null) {
                    order = RestLogic.copyCount().openOrder(mt, user.id);
                }

                // Binding is refused if no order could be had, if the order is already at payment,
                // or if it belongs to another user. For example, a table whose order was opened by
                // user 7 cannot be bound by user 9.
                if ((order == null) || order.isLaPlata() || (order.getUser() != user.id)) {
                    res.sendRedirect("locatii");

                    return;
                }

                // Stored as an Integer; every later reader casts it back, and getCurrentOrder
                // unboxes it to an int.
                req.getSession().setAttribute("blocked_table", blocked_table); //trebuie pus id-ul table-ului
                redirectToTable(idMasa, res);
            } else {
                req.getSession().removeAttribute("blocked_table");
                res.sendRedirect("locatii");
            }

            return;
        }

        // May be null; then every action but "navigate" and "requestunblock" gets the lock page,
        // and the redirects of "navigate" carry the text "null" as the table id.
        Integer blocked_table = (Integer) req.getSession().getAttribute("blocked_table");

        if ((blocked_table == null) && !action.equalsIgnoreCase("navigate")
                && !action.equalsIgnoreCase("requestunblock")) {
            action = "";
        }

        // Stores the chosen item id for this level and removes all deeper levels, then continues
        // without returning so the table page is rendered. For example, level=1 and idItem=42
        // removes "level_2", sets "level_1" to 42 and leaves "level_0" as it was.
        if (action.equalsIgnoreCase("navigate")) {
            String levelstr;

            if (!Validators.correctInteger((levelstr = req.getParameter("level")))) {
                redirectToTable(String.valueOf(blocked_table), res);

                return;
            }

            int level = Integer.parseInt(levelstr);

            String idItem;

            if (!Validators.correctInteger((idItem = req.getParameter("idItem")))) {
                redirectToTable(String.valueOf(blocked_table), res);

                return;
            }

            int idi = Integer.parseInt(idItem);

            //punem in session intrarile de navigare:
            for (int i = level + 1; i < 3; i++) {
                req.getSession().removeAttribute("level_" + String.valueOf(i));
            }

            req.getSession().setAttribute("level_" + String.valueOf(level), idi);
        }

        // The page number defaults to 0 when it is missing or not an integer. It is used only in
        // the redirect, so the user returns to the same menu page.
        if (action.equalsIgnoreCase("addProduct")) {
            String spage = req.getParameter("page");
            int pageNo = 0;

            if (Validators.correctInteger(spage)) {
                pageNo = Integer.parseInt(spage);
            }

            String idProduct;

            if (!Validators.correctInteger((idProduct = req.getParameter("idProduct")))) {
                redirectToTable(blocked_table + "&page=" + pageNo, res);

                return;
            }

            int idProd = Integer.parseInt(idProduct);

            //adaugam in vector produsul ales:
            Order order = getCurrentOrder(req);

            // An order that is already at payment accepts no new lines; the user is sent back to
            // the table unchanged.
            if (order.isLaPlata()) { //comanda este deja pe plata (este inchisa):
                redirectToTable(blocked_table + "&page=" + pageNo, res);

                return;
            }

            //luam numai produse care nu sunt inca comandate:
            Product p = ProductManager.getInstance().getCachedProductSafe(idProd);
            // Lines are grouped under the product's parent category so that "confirma" can print
            // them category by category.
            String orderKey = getProductSessionKey(p, order);

            Vector products = (Vector) req.getSession().getAttribute(orderKey);

            if (products == null) {
                products = new Vector();

                req.getSession().setAttribute(orderKey, products);
            }

            //verificam sa nu adaugam un produs care este deja in lista:
            boolean alreadyExists = false;

            // extraPrice serves as the pending quantity. Adding a product that is already listed
            // raises it by one instead of adding a second line, and "verifica" shows it as the
            // quantity.
            for (OrderLine o : (Vector<OrderLine>) products) {
                if (o.getProductId() == p.getId()) {
                    alreadyExists = true;

                    o.extraPrice += 1;
                }
            }

            // A product not yet listed gets a new line from tryAddOrderLine with the current time;
            // later clicks on the same product only change that object's extraPrice.
            if (!alreadyExists) {
                long currentTime = System.currentTimeMillis();
                products.add(RestLogic.copyCount()
                                      .tryAddOrderLine(p, 1.0, "", -1, -1, -1, -1, currentTime, 0));
            }

            //inapoi la masa:
            redirectToTable(blocked_table + "&page=" + pageNo, res);

            return;
        }

        // Lowers the count of the first line with this product by one, but never below zero. A
        // line at zero stays in the Vector: "verifica" still lists it and "confirma" skips it.
        // Both outcomes, including a missing list, end on the "verifica" page.
        if (action.equalsIgnoreCase("stergeProdus")) {
            String idProduct;

            if (!Validators.correctInteger((idProduct = req.getParameter("idProduct")))) {
                redirectToTable(String.valueOf(blocked_table), res);

                return;
            }

            int idProd = Integer.parseInt(idProduct);

            //scadem un produs inca ne-comandat:
            Order order = getCurrentOrder(req);

            Product p = ProductManager.getInstance().getCachedProductSafe(idProd);
            String orderKey = getProductSessionKey(p, order);

            Vector products = (Vector) req.getSession().getAttribute(orderKey);

            if (products == null) {
                res.sendRedirect("masa?action=verifica");

                return;
            }

            Iterator i = products.iterator();

            while (i.hasNext()) {
                OrderLine oi = (OrderLine) i.next();

                if (oi.getProductId() == p.getId()) {
                    if (oi.extraPrice > 0) {
                        oi.extraPrice -= 1;
                    }

                    break;
                }
            }

            res.sendRedirect("masa?action=verifica");

            return;
        }

        // For each category from loadCategories(1), the lines with a positive count are passed to
        // printOrder together with the table and the category. The session list is then replaced
        // by an empty Vector, so the same lines are not printed again. Categories with no session
        // entry are skipped. A list holding only zero-count lines still causes a printOrder call
        // with an empty Vector.
        if (action.equalsIgnoreCase("confirma")) {
            //procesarea comenzii:
            Order order = getCurrentOrder(req);

            if ((order == null) || order.isLaPlata()) {
                redirectToTable(String.valueOf(blocked_table), res);

                return;
            }

            //itereaza toate categoriile, pentru print:
            Vector categories = ProductManager.getInstance().loadCategories(1);

            for (int i = 0; i < categories.size(); i++) {
                CategoryItem cat = (CategoryItem) categories.elementAt(i);
                String orderKey = buildSessionKey(cat, order);

                Vector products = (Vector) req.getSession().getAttribute(orderKey);

                if (products == null) {
                    continue;
                }

                // The bound table is present here, because getCurrentOrder above already unboxed
                // the same attribute.
                int blt = (Integer) req.getSession().getAttribute("blocked_table");
                ItemKey tableKey = RestLogic.copyCount().getTableSafe(blt);

                //printez vectorul de produse:
                Vector toPrintProducts = new Vector();

                for (int j = 0; j < products.size(); j++) {
                    OrderLine oi = (OrderLine) products.elementAt(j);

                    //numai produsele cu cantitate pozitiva:
                    if (oi.extraPrice > 0) {
                        toPrintProducts.add(oi);
                    }
                }

                RestLogic.copyCount()
                         .printOrder(toPrintProducts, order, tableKey, cat, false);

                //golim lista din sesiune:
                Vector v = new Vector();

                req.getSession().setAttribute(orderKey, v);
            }

            //s-a comandat totul ,inapoi la masa:
            res.sendRedirect("masa?action=verifica");

            return;
        }

        // Builds the preview of everything not yet sent. Every pending line in each category is
        // listed, including zero-count lines, and each line's getTotalValue is added to the total.
        // Each entry is a fresh copy of the entry template with four placeholders filled in.
        // Because replaceAll is used, a "$" or "\" in a product description is treated as
        // replacement syntax rather than as plain text.
        if (action.equalsIgnoreCase("verifica")) {
            Order order = getCurrentOrder(req);

            if ((order == null) || order.isLaPlata()) {
                redirectToTable(String.valueOf(blocked_table), res);

                return;
            }

            String precomandaPage = FileUtils.readFileToString(FileUtils.getCurrentDir() + File.separator +
                    "webapps/meniupda/precomanda.shtml");
            String precomandaEntry = FileUtils.readFileToString(
                    FileUtils.getCurrentDir() + File.separator + "webapps/meniupda/precomanda_entry.shtml");
            String content = "";
            double total = 0f;

            //construim total-ul:
            Vector categories = ProductManager.getInstance().loadCategories(1);

            for (int i = 0; i < categories.size(); i++) {
                CategoryItem cat = (CategoryItem) categories.elementAt(i);
                String orderKey = buildSessionKey(cat, order);

                Vector products = (Vector) req.getSession().getAttribute(orderKey);

                if (products == null) {
                    continue;
                }

                //parcurgem aceste produse et le adaugam:
                Iterator j = products.iterator();

                while (j.hasNext()) {
                    String produs = new String(precomandaEntry);
                    OrderLine oi = (OrderLine) j.next();

                    produs = produs.replaceAll("%%produs%%", oi.description);
                    produs = produs.replaceAll("%%cantitate%%", AppUtils.formatThreeDecimals(oi.extraPrice));
                    produs = produs.replaceAll("%%item%%", String.valueOf(oi.getProductId()));
                    produs = produs.replaceAll("%%valoare%%", AppUtils.formatMoney2(oi.getTotalValue()));
                    content = content + produs + "\n";

                    total += oi.getTotalValue();
                }
            }

            precomandaPage = precomandaPage.replaceAll("%%content%%", content);
            precomandaPage = precomandaPage.replaceAll("%%total%%", AppUtils.formatMoney2(total));

            //tot ce s-a obtinut asta se dumneje la client:
            writePage(precomandaPage, res, req);

            return;
        }

        // Shows the password page for idMasa even when a table is already bound. A password
        // submitted there as "block" then unbinds the table, unlike the fallback below, which is
        // reached only with no table bound.
        if (action.equalsIgnoreCase("requestunblock")) {
            String blockPage = FileUtils.readFileToString(
                    FileUtils.getCurrentDir() + File.separator + "webapps/meniupda/block_table.shtml");
            String tableIDString;

            if (!Validators.correctInteger((tableIDString = req.getParameter("idMasa")))) {
                res.sendRedirect("locatii");

                return;
            }

            blockPage = blockPage.replaceAll("%%idMasa%%", String.valueOf(tableIDString));

            writePage(blockPage, res, req);

            return;
        }

        // With no table bound, every request that got this far ends here. That includes
        // "navigate": it shows the password page for idMasa, or the locations list when idMasa is
        // not an integer.
        if (blocked_table == null) {
            //nu s-a facut blocarea:
            String blockPage = FileUtils.readFileToString(
                    FileUtils.getCurrentDir() + File.separator + "webapps/meniupda/block_table.shtml");
            String idMasa;

            if (!Validators.correctInteger((idMasa = req.getParameter("idMasa")))) {
                res.sendRedirect("locatii");

                return;
            }

            blockPage = blockPage.replaceAll("%%idMasa%%", String.valueOf(idMasa));

            writePage(blockPage, res, req);

            return;
        }

        //returneaza pagina mesei:
        String masaPage = FileUtils.readFileToString(
                FileUtils.getCurrentDir() + File.separator + "webapps/meniupda/masa.shtml");

        //se construieste fiecare nav:
        String level_nav = "level_0_Nav";
        String navtoreplace = "%%" + level_nav + "%%";

        String navigatieContent = FileUtils.readFileToString(
                FileUtils.getCurrentDir() + File.separator + "webapps/meniupda/" + level_nav + ".shtml");
        // The level 0 bar is always inserted from its template as it is, before the loop below
        // looks at the session levels.
        masaPage = masaPage.replaceAll(navtoreplace, navigatieContent);

        // These hold the deepest level set in the session and its item id. With no level set, both
        // stay 0 and the page shows the categories.
        int lastLevel = 0;
        int lastItem = 0;

        // For each of levels 0 to 2 with a session entry, the bar template is filled with the
        // label and id of the chosen item, taken from "content_i" as stored by an earlier render.
        // If the item is not found there, the label and id stay empty.
        for (int i = 0; i < 3; i++) {
            //functie generica:
            Integer level = (Integer) req.getSession().getAttribute("level_" + String.valueOf(i));
            String noNav = "level_" + i + "_Nav";

            if (level != null) {
                //let's get the nav of this level:
                String navName = "level_" + i + "_Nav";
                String prevNavigatie = FileUtils.readFileToString(
                        FileUtils.getCurrentDir() + File.separator + "webapps/meniupda/" + navName + ".shtml");

                //let's find the content of this item:
                ExportOptions eo = findContentItem(level, req, i);
                String label = "";
                String idItem = "";

                if (eo != null) {
                    label = eo.name;
                    idItem = eo.unitId + "";
                }

                prevNavigatie = prevNavigatie.replaceAll("%%label%%", label);

                prevNavigatie = prevNavigatie.replaceAll("%%idItem%%", idItem);

                masaPage = masaPage.replaceAll("%%" + navName + "%%", prevNavigatie);

                lastLevel = i;
                lastItem = level;
            } else {
                // A level that has not been chosen gets a non-breaking space where its bar would
                // be.
                masaPage = masaPage.replaceAll("%%" + noNav + "%%", "&nbsp;");
            }
        }

        //acum lancam generatorul de continut:
        String spage = req.getParameter("page");
        int pageNo = 0;

        if (Validators.correctInteger(spage)) {
            pageNo = Integer.parseInt(spage);
        }

        int itemsPerRow = 0;
        int rows = 0;

        // Sets the grid size. Level 0 always uses 10 per row and 5 rows (50 items per page);
        // levels 1 and 2 take their sizes from the settings. The product must be positive, since
        // itemsPerPage is used as a divisor below.
        switch (lastLevel) {
            case 0: {
                itemsPerRow = 10;
                rows = 5;

                break;
            }

            case 1: {
                itemsPerRow = AppSettings3.getInstance().level1ItemsPerRow;
                rows = AppSettings3.getInstance().level1Rows;

                break;
            }

            case 2: {
                itemsPerRow = AppSettings3.getInstance().level2ItemsPerRow;
                rows = AppSettings3.getInstance().level2Rows;

                break;
            }
        }

        int itemsPerPage = itemsPerRow * rows;

        //build items:
        Vector items = buildLevelItems(lastLevel, lastItem, RestLogic.copyCount());

        //rendarea fiecarui item:
        String content = renderItems(items, itemsPerRow, rows, pageNo);

        //se pastreaza itemii in sesiune:
        req.getSession().setAttribute("content_" + (lastLevel + 1), items);

        //daca continutul nu poate fi si încapem toate data, facem și tabelul cu paginare
        int noPages = items.size() / itemsPerPage;

        // noPages is the ceiling of items divided by itemsPerPage. For example, 23 items at 10 per
        // page gives 23/10 = 2 with a remainder of 3, so 3 pages. No items gives 0 pages and no
        // pager.
        if ((items.size() % itemsPerPage) > 0) {
            noPages++;
        }

        //daca se poate pagina:
        String pagineCode = "";

        // The pager appears only for more than one page. "Prev" is a link from the second page on,
        // and "Next" up to the page before last. Both reselect lastLevel and lastItem through
        // "navigate", so the same list is shown at pageNo-1 or pageNo+1. The label counts pages
        // from 1.
        if (noPages > 1) {
            String pagePrev = "<td id=\"link\" width=\"30%\">&nbsp;</td>";

            if (pageNo > 0) {
                pagePrev = "<td  width=\"30%\"  id=\"link\"><a href=\"masa?action=navigate&level=%%level%%&masa=%%id%%&idItem=%%item%%&page=%%page%%\" class=\"alb\" >Prev page</a></td>";
                pagePrev = pagePrev.replaceAll("%%level%%", String.valueOf(lastLevel));
                pagePrev = pagePrev.replaceAll("%%item%%", String.valueOf(lastItem));
                pagePrev = pagePrev.replaceAll("%%id%%", String.valueOf(blocked_table));
                pagePrev = pagePrev.replaceAll("%%page%%", String.valueOf(pageNo - 1));
            }

            String pageNext = "<td id=\"link\" width=\"30%\">&nbsp;</td>";

            if (pageNo < (noPages - 1)) {
                pageNext = "<td width=\"30%\" id=\"link\"><a href=\"masa?action=navigate&level=%%level%%&masa=%%id%%&idItem=%%item%%&page=%%page%%\" class=\"alb\" >Next page</a></td>";
                pageNext = pageNext.replaceAll("%%level%%", String.valueOf(lastLevel));
                pageNext = pageNext.replaceAll("%%item%%", String.valueOf(lastItem));
                pageNext = pageNext.replaceAll("%%id%%", String.valueOf(blocked_table));
                pageNext = pageNext.replaceAll("%%page%%", String.valueOf(pageNo + 1));
            }

            pagineCode = pagePrev + " <td width=\"40%\" id=\"link\" > Pagina " + (pageNo + 1) + " / " + noPages +
                    " </td> " + pageNext;
        }

        masaPage = masaPage.replaceAll("%%paginare%%", pagineCode);
        masaPage = masaPage.replaceAll("%%content%%", content);
        writePage(masaPage, res, req);
    }

    /**
     * tableId is appended as given. Callers pass "&page=N" through it; for example, "5&page=2"
     * gives "masa?idMasa=5&page=2".
     */
    private static void redirectToTable(String tableId, HttpServletResponse httpServletResponse) throws IOException {
        httpServletResponse.sendRedirect("masa?idMasa=" + tableId);
    }

    /**
     * Wraps the page in big.shtml and fills in the entity name and the PDA page size from
     * settings. The table footer is added only while a table is bound to the session. If
     * getOutputStream throws IllegalStateException, which happens when the writer was already
     * taken, getWriter is used instead. The OutputStreamWriter uses the platform's default
     * charset.
     */
    private static void writePage(String masaPage, HttpServletResponse res, HttpServletRequest req)
            throws IOException {
        PrintWriter pw;

        try {
            pw = new PrintWriter(new OutputStreamWriter(res.getOutputStream()));
        } catch (IllegalStateException e) {
            pw = res.getWriter();
        }

        res.setContentType("text/html");

        String noroot = FileUtils.readFileToString(new File("webapps/meniupda/big.shtml").getAbsolutePath());
        noroot = noroot.replaceAll("%%entity%%", ConfigManager.getInstance().getStringOrDefault("entityName", ""));
        noroot = noroot.replaceAll("%%meniupdaPageHeight%%",
                String.valueOf(AppSettings3.getInstance().meniupdaPageHeight));
        noroot = noroot.replaceAll("%%meniupdaPageWidth%%",
                String.valueOf(AppSettings3.getInstance().meniupdaPageWidth));
        noroot = noroot.replaceAll("%%content%%", masaPage);

        //footer-ul se leaga de daca s-a facut blocarea sau nu:
        Integer blocked_table = (Integer) req.getSession().getAttribute("blocked_table");
        String str;

        if (blocked_table != null) {
            String footer = FileUtils.readFileToString(
                    FileUtils.getCurrentDir() + File.separator + "webapps/meniupda/masa_footer.shtml");

            footer = footer.replaceAll("%%idMasa%%", String.valueOf(blocked_table));
            str = noroot.replaceAll("%%footer%%", footer);
        } else {
            str = noroot.replaceAll("%%footer%%", "");
        }

        pw.write(str);

        pw.flush();
    }

    /**
     * Searches "content_i" linearly for the entry whose unitId equals the given id (the parameter
     * named level). It returns null when the list is absent or nothing matches, and the caller
     * then fills in an empty label.
     */
    private static ExportOptions findContentItem(int level, HttpServletRequest req, int i) {
        //se cauta in session ce este pus pe levelul i:
        Vector content = (Vector) req.getSession().getAttribute("content_" + String.valueOf(i));

        if (content != null) {
            for (int j = 0; j < content.size(); j++) {
                ExportOptions eo = (ExportOptions) content.elementAt(j);

                if (eo.unitId == level) {
                    return eo;
                }
            }
        }

        return null;
    }

    /**
     * Turns one menu level into ExportOptions. unitId holds the id and name the label, while
     * quantity holds the template level (1, 2 or 3) that renderItems uses to choose
     * level_N_Content.shtml. A levelNo other than 0, 1 or 2 yields an empty Vector.
     */
    private static Vector buildLevelItems(int levelNo, int itemId, RestLogic rl) {
        Vector v = new Vector();

        switch (levelNo) {
            case 0: { //nivelul 0 - categorii:
                Vector categories = rl.getCategories();

                for (CategoryItem recordsObject : (Iterable<CategoryItem>) categories) {
                    ExportOptions item = new ExportOptions();

                    item.unitId = recordsObject.id;
                    item.quantity = 1; // template pentru prima pagina - level 0
                    item.name = recordsObject.name;
                    v.add(item);
                }

                break;
            }

            case 1:
                Vector subCats = ProductManager.getInstance().getSubCategoriesDefault(itemId);

                for (ColoredItem recordsObject : (Iterable<ColoredItem>) subCats) {
                    ExportOptions item = new ExportOptions();

                    item.unitId = recordsObject.id;
                    item.quantity = 2; // template pentru a doua pagina
                    item.name = recordsObject.label;
                    v.add(item);
                }

                break;

            case 2: {
                //produsele se iau din subcategoria selectata:
                ColoredItem category = ProductManager.getInstance().getSubCategoryByIdSafe(itemId);

                Vector products = ProductManager.getInstance().getProductsInSubCategory(category);

                for (Product recordsObject : (Iterable<Product>) products) {
                    ExportOptions item = new ExportOptions();

                    item.unitId = recordsObject.getId();

                    // template pentru a treia pagina, cand sunt produse
                    item.quantity = 3;
                    item.name = recordsObject.getName();
                    item.note = AppUtils
                            .formatMoney2(
                                    RestLogic.copyCount().getPriceSafe(recordsObject.getId()));

                    IconEntry ie = ProductManager.getInstance().getProductImage(recordsObject.getId(),
                            "webapps/meniupda/productimages", -1);

                    // The image path is cut to begin at "productimages" so the page gets a path
                    // relative to webapps/meniupda. For example,
                    // "webapps/meniupda/productimages/12.png" becomes "productimages/12.png".
                    // Products with no image keep a null unit.
                    if (ie != null) {
                        String val = ie.label;

                        if (val != null) {
                            File f = new File(val);
                            String path = f.getPath();
                            int i = path.indexOf("productimages");

                            path = path.substring(i, path.length());

                            item.unit = path;
                        }
                    }

                    v.add(item);
                }

                break;
            }
        }

        return v;
    }

    /**
     * Starts at pageNo*itemsPerPage; for example, page 2 with 10×5 starts at index 100. Row breaks
     * use the absolute index, and each page starts on a multiple of itemsPerRow, so rows line up
     * on every page. The template is read again for every item. A null unit or note is written as
     * the text "null". Any exception is logged and an empty string is returned.
     */
    private String renderItems(Vector v, int itemsPerRow, int noRows, int pageNo) {
        try {
            String cod = "";
            int itemsPerPage = itemsPerRow * noRows;
            int index = pageNo * itemsPerPage;

            //compun eu codul acum - stinga dreapta, sus jos:
            int currentRow = 0;

            while (index < v.size()) {
                ExportOptions eo = (ExportOptions) v.elementAt(index);

                //level_x_Content (x=1) si item=?
                String prefix_level_template = "level_" + eo.quantity + "_";
                String resurseStr = "webapps/meniupda/" + prefix_level_template + "Content.shtml";

                resurseStr = new File(resurseStr).getAbsolutePath();

                String thisContent = FileUtils.readFileToString(resurseStr);

                //compun codul pentru item:
                thisContent = thisContent.replaceAll("%%picture%%", eo.unit + "");
                thisContent = thisContent
                        .replaceAll("%%picture_height%%", AppSettings3.getInstance().pictureHeight + "");
                thisContent = thisContent
                        .replaceAll("%%picture_width%%", AppSettings3.getInstance().pictureWidth + "");
                thisContent = thisContent.replaceAll("%%level%%", eo.quantity + "");
                thisContent = thisContent.replaceAll("%%item%%", eo.unitId + "");
                thisContent = thisContent.replaceAll("%%name%%", eo.name + "");
                thisContent = thisContent.replaceAll("%%pret%%", eo.note + "");
                thisContent = thisContent.replaceAll("%%page%%", String.valueOf(pageNo));
                cod += thisContent + "\n";

                //trecem la urmatorul element:
                index++;

                //punem separatori de row-uri:
                if ((index % itemsPerRow) == 0) {
                    cod += "</tr>\n<tr>";
                    currentRow++;
                }

                // Stops after noRows row breaks, so a page holds at most itemsPerPage items. A
                // full last row leaves a trailing "</tr>\n<tr>".
                if (currentRow > (noRows - 1)) {
                    break;
                }
            }

            return cod;
        } catch (Exception ex) {
            Logger.logException(this, ex);
        }

        return "";
    }

    /**
     * Returns the bound table's order, opening one for the session user when none exists. Unlike
     * "block", it does not check who owns an existing order. A table must be bound, since the
     * attribute is unboxed to an int.
     */
    private static Order getCurrentOrder(HttpServletRequest req) {
        int blt = (Integer) req.getSession().getAttribute("blocked_table");
        ItemKey tableKey = RestLogic.copyCount().getTableSafe(blt);

        Order order = RestLogic.copyCount().findOrderForRow(tableKey);

        if (order == null) {
            StockRecord r = (StockRecord) req.getSession().getAttribute("user");

            order = RestLogic.copyCount().openOrder(tableKey, r.id);
        }

        return order;
    }

    //key-ul este: id_ospatar_id_masa_idcat
    private static String getProductSessionKey(Product p, Order order) {
        // Uses the product's parent category, so products from different subcategories of one
        // category share a list. "confirma" and "verifica" rebuild the same keys from
        // loadCategories(1), so a list stored under a category missing from that Vector is never
        // shown or printed.
        CategoryItem cat = ProductManager.getInstance().findParentCategorySafe(p.getIdCategorie());

        return buildSessionKey(cat, order);
    }

    private static String buildSessionKey(CategoryItem cat, Order order) {
        return order.getUser() + "_" + order.getTable() + "_" + cat.id;
    }
}
