/*
 * Serves one connected PDA client on its own thread. The constructor opens object streams over the
 * socket, limits which classes may be deserialized and starts the thread; the run loop then reads
 * one message at a time and answers with a reply object that is written and flushed back. Requests
 * are routed by message type to handlers for data export, notifications, table status, login, bill
 * printing, payment and order entry, most of which work through RestLogic.copyCount() and the
 * AccessManager singleton. A login stores the user id in loggedUserId, and the bill, payment and
 * order-entry handlers act only for that id, so a client must log in before sending them.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.AbstractPrinter;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.android.foodpda.beans.BonMarcaj;
import ro.prinezo.android.foodpda.beans.Sale;
import ro.prinezo.android.foodpda.beans.TableStatus;
import ro.prinezo.android.foodpda.messages.AbstractMessage;
import ro.prinezo.android.foodpda.messages.IncasatMessage;
import ro.prinezo.android.foodpda.messages.IncasatReply;
import ro.prinezo.android.foodpda.messages.LoginMessage;
import ro.prinezo.android.foodpda.messages.LoginReply;
import ro.prinezo.android.foodpda.messages.MarcajMessage;
import ro.prinezo.android.foodpda.messages.MarcajReply;
import ro.prinezo.android.foodpda.messages.NotaMessage;
import ro.prinezo.android.foodpda.messages.NotaReply;
import ro.prinezo.android.foodpda.messages.NotificationsAcknoledgedMessage;
import ro.prinezo.android.foodpda.messages.NotificationsAcknoledgedReply;
import ro.prinezo.android.foodpda.messages.PingMessage;
import ro.prinezo.android.foodpda.messages.PingReply;
import ro.prinezo.android.foodpda.messages.ReadDataMessage;
import ro.prinezo.android.foodpda.messages.ReadDataReply;
import ro.prinezo.android.foodpda.messages.ReadNotificationsMessage;
import ro.prinezo.android.foodpda.messages.ReadNotificationsReply;
import ro.prinezo.android.foodpda.messages.RefreshTableMessage;
import ro.prinezo.android.foodpda.messages.RefreshTableReply;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Handles the connection of one PDA client.
 */
public final class ClientHandler extends Thread
{
    /**
     * Connection to the PDA; closed after both streams when run ends.
     */
    private Socket socket;

    private ObjectOutputStream output;
    private ObjectInputStream input;
    private String remoteAddress;
    /**
     * Passed to the product export, and applied to each open table in the refresh handler, where
     * tables it rejects are left out of the reply.
     */
    private RecordFilter ui;
    private LocationFilter store;
    /**
     * Given by the caller and passed to the product export; the refresh handler declares a local
     * of the same name that hides this field.
     */
    private Vector<ItemKey> tables;
    /**
     * Stays -1 until a login request arrives. Each login sets it, back to -1 when the credentials
     * match no user. The bill, payment and order-entry handlers compare the user ids they receive
     * against it.
     */
    private int loggedUserId = -1;
    
    /**
     * Public constructor.
     *
     * @param socket a <code>Socket</code> value
     */
    public ClientHandler(Socket socket, RecordFilter ui, LocationFilter store, Vector<ItemKey> tables) 
    {
        this.socket = socket;
        this.ui = ui;
        this.store = store;
        this.tables = tables;
        // The streams are built and the thread is started here, so creating the handler is enough
        // to begin serving; if any stream setup throws IOException, the error is logged and the
        // thread is never started.
        try {
            this.remoteAddress = socket.getInetAddress().getHostAddress();
            Logger.logInfo(this, "New connection started by : " + this.remoteAddress);
            OutputStream os = this.socket.getOutputStream();
            this.output = new ObjectOutputStream(os);
            // The output stream's header is flushed before the input stream is created, because
            // the ObjectInputStream constructor blocks until it reads the peer's header; if both
            // ends opened their input first they would wait on each other.
            this.output.flush();
            InputStream is = this.socket.getInputStream();
            this.input = new ObjectInputStream(is);
            // Only classes in the message package and its subpackages, java.lang and java.util may
            // be read; the trailing !* rejects every other class, and readObject then throws
            // InvalidClassException, which closes the connection.
            this.input.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                    "ro.prinezo.android.foodpda.**;java.lang.*;java.util.*;!*"));
            this.setName(this.getClass().getName());
            this.start();
        } catch (IOException ex) {
            Logger.logError(this, ex);
        }
    }

    /**
     * When an object implementing interface <code>Runnable</code> is
     * used to create a thread, starting the thread causes the
     * object's <code>run</code> method to be called in that separately
     * executing thread.
     * <p/>
     * The general contract of the method <code>run</code> is that it may
     * take any action whatsoever.
     *
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        // The labeled outer loop lets a read timeout or a non-I/O error restart reading on the
        // same streams, while the break at its end closes the connection.
        mainLoop:while (true) {
            try {
                // Each pass reads one request and tests it against every handled type in turn; a
                // message that matches no handler is logged but gets no reply.
                while (true) {
                    /* it does read / write requests */
                    AbstractMessage message = (AbstractMessage) this.input.readObject();
                    Logger.logDebug(this, "PDA5: Received message from " + this.remoteAddress + " : " + message.getClass().getName() + " " + message.toString());

                    /* Read data for the pda */
                    if (message instanceof ReadDataMessage) {
                        // Exports the products for this client's ui, store and tables values to a
                        // file, then sends that file's contents as one XML string.
                        RestLogic bl = RestLogic.copyCount();
                        String xml = FileUtils.readFileToString(bl.exportProductsXml(ui, store, tables, new ProductProvider()));
                        ReadDataReply outputMessage = new ReadDataReply(xml);
                        this.output.writeObject(outputMessage);
                        this.output.flush();
                    }
                    if (message instanceof ReadNotificationsMessage) {
                        ReadNotificationsMessage reply = (ReadNotificationsMessage) message;
                        // Notifications are loaded under a key made of the prefix and the
                        // requesting user id, and duplicates are removed before their names are
                        // joined.
                        Vector notifications = MessengerService.getInstance().loadMessages("productiesectie_" + reply.getIdUser());
                        notifications = NumberFormatter.uniqueElements(notifications);
                        // Names are joined with commas and no trailing comma: entries named a, b
                        // and c give "a,b,c", and an empty list gives an empty string.
                        StringBuffer buf = new StringBuffer();
                        for (int i = 0; i < notifications.size(); i++) {
                            SortableEntry ntf = (SortableEntry) notifications.elementAt(i);
                            buf.append(ntf.name);
                            if (i < notifications.size() - 1) {
                                buf.append(',');
                            }
                        }
                        ReadNotificationsReply outputMessage = new ReadNotificationsReply(buf.toString());
                        this.output.writeObject(outputMessage);
                        this.output.flush();
                    }
                    if (message instanceof RefreshTableMessage) {
                        Vector statusList = new Vector();
                        // Open tables are read fresh for every refresh request.
                        Vector tables = RestLogic.copyCount().getOpenTables();
                        for (int i = 0; i < tables.size(); i++) {
                            PriceInfo entry = (PriceInfo) tables.elementAt(i);
                            if (ui.accept(entry) == false) {
                                continue;
                            }
                            Order order = RestLogic.copyCount().findOrderForRow(entry);
                            // A table with no order is still reported, with user id and status -1
                            // and an empty user name.
                            int idUser = -1;
                            int status = -1;
                            String userName = "";
                            if (order != null) {
                                idUser = order.getUser();
                                status = order.getStatus();
                                User2 user = AccessManager.getInstance().getUserById(idUser);
                                // The display name is XML-escaped before it is sent.
                                userName = DiskDataSource.escapeXml(user.displayName);
                            }
                            TableStatus x = new TableStatus(idUser, entry.id.intValue(), userName, status);
                            statusList.add(x);
                        }
                        RefreshTableReply outputMessage = new RefreshTableReply(statusList);
                        this.output.writeObject(outputMessage);
                        this.output.flush();
                    }
                    if (message instanceof NotificationsAcknoledgedMessage) {
                        NotificationsAcknoledgedMessage reply = (NotificationsAcknoledgedMessage) message;
                        // The key joins user, originator, order id and status with underscores:
                        // user 4, originator 2, order 17 and status 1 give
                        // productiesectie_4_2_17_1.
                        String key = "productiesectie_" + reply.getIdUser() + "_" + reply.getOriginator() + "_" + reply.getIdOrder() + "_" + reply.getStatus();
                        MessengerService.getInstance().clearMessages(key);
                        NotificationsAcknoledgedReply outputMessage = new NotificationsAcknoledgedReply();
                        this.output.writeObject(outputMessage);
                        this.output.flush();
                    }
                    /* do dispatch on login message */
                    if (message instanceof LoginMessage) {
                        LoginMessage lm = (LoginMessage) message;
                        // The password is masked in the log.
                        Logger.logDebug(this, "Received login request : " + lm.getUser() + " with password : ****");
                        AccessManager auth = AccessManager.getInstance();
                        User2 user = auth.findUserByCredentials(lm.getUser(), lm.getPassword());
                        Logger.logDebug(this, "Found user : " + user);
                        int idUser = -1;
                        boolean boAccess = false;
                        // A null user leaves idUser at -1 and boAccess false; boAccess also needs
                        // the global boUsersEnabled setting and membership of group_bo_users.
                        if (user != null) {
                            idUser = user.id;
                            if (AppSettings2.getInstance().boUsersEnabled && AccessManager.getInstance().hasGroup(idUser, "group_bo_users")) {
                                boAccess = true;
                            }
                        }
                        // Stored even when the login fails, so a failed attempt replaces an
                        // earlier successful login on this connection.
                        this.loggedUserId = idUser;
                        LoginReply reply = new LoginReply(idUser, boAccess);
                        // Only a positive id gets the list of group_fo_users members; a failed
                        // login reply carries no users.
                        if (idUser > 0) {
                            Vector foUsers = AccessManager.getInstance().getUsersInGroup("group_fo_users");
                            for (int i = 0; i < foUsers.size(); i++) {
                                User2 user2 = (User2) foUsers.elementAt(i);
                                reply.addUser(user2.displayName, user2.id);
                            }
                        }
                        Logger.logDebug(this, "LoginReply idWaiter: " + reply.getIdWaiter());
                        this.output.writeObject(reply);
                        this.output.flush();
                    }
                    /* do dispatch on getnota message */
                    if (message instanceof NotaMessage) {
                        NotaMessage reply = (NotaMessage) message;
                        int idTable = reply.getIdTable();
                        PriceInfo table = RestLogic.copyCount().getTableSafe(Integer.valueOf(idTable));
                        Order order = RestLogic.copyCount().findOrderForRow(table);
                        NotaReply outputMessage;
                        // A table with no open order gets a failed reply with a fixed message.
                        if (order == null) {
                            outputMessage = new NotaReply(false, "Nici o nota deschisa la masa ceruta.");
                        } else {
                            User2 user = AccessManager.getInstance().getUserById(order.getUser());
                            // The bill is printed only when the open order belongs to the
                            // requesting user and that user is the one logged in here; otherwise
                            // the reply names the order's owner.
                            if (order.getUser() == reply.getIdUser() && reply.getIdUser() == this.loggedUserId) {
                                // Printed with a null printer argument before the success reply is
                                // built.
                                RestLogic.copyCount().printOrder(order, table, (AbstractPrinter) null);
                                outputMessage = new NotaReply(true, user.displayName, idTable, order.getStatus(), order.getUser());
                            } else {
                                String message2 = "Masa deschisa pe alt ospatar (" + user.displayName + ").";
                                outputMessage = new NotaReply(false, message2);
                            }
                        }
                        this.output.writeObject(outputMessage);
                        this.output.flush();
                    }
                    /* do dispatch on incasat message */
                    if (message instanceof IncasatMessage) {
                        IncasatMessage reply = (IncasatMessage) message;
                        int idTable = reply.getIdTable();
                        PriceInfo table = RestLogic.copyCount().getTableSafe(Integer.valueOf(idTable));
                        Order order = RestLogic.copyCount().findOrderForRow(table);
                        IncasatReply outputMessage;
                        // A table with no open order is answered as a success, carrying -1 and the
                        // table id.
                        if (order == null) {
                            outputMessage = new IncasatReply(true, -1, table.id.intValue());
                        } else if (order.getUser() == reply.getIdUser() && reply.getIdUser() == this.loggedUserId) {
                            // Payment is accepted only once the order is marked isLaPlata;
                            // otherwise the client is asked to issue the bill first.
                            if (order.isLaPlata() == true) {
                                /* if the required order is fiscal */
                                if (reply.isFisc() && AppSettings2.getInstance().fiscalEnabled) {
                                    int idPlata = reply.getIdTipPlata();
                                    // With a positive payment type id, one payment for the whole
                                    // order sum is added before printing. For example, type 3 and
                                    // a sum of 45.5 add a payment of 45.5 with type 3's ecrMapping
                                    // and label, plus the client's details text if it is a valid
                                    // string. A zero or negative id prints without adding a
                                    // payment.
                                    if (idPlata > 0) {
                                        PaymentType entry = PaymentTypeService.getInstance().findById(idPlata);
                                        double sum = RestLogic.copyCount().getOrderSum(order, -1);
                                        String label = "";
                                        if (Validators.correctString(reply.getDetaliiPlata())) {
                                            label = reply.getDetaliiPlata();
                                        }
                                        Payment2 item = new Payment2(entry.id, sum, entry.ecrMapping, entry.label, label, 0, sum);
                                        RestLogic.copyCount().addSaleItem(order, item);
                                    }
                                    RestLogic.copyCount().printFiscalOrder(order, true);
                                }
                                // Runs for every order marked isLaPlata, whether or not a fiscal
                                // print happened.
                                RestLogic.copyCount().processOrderSimple(order);
                                outputMessage = new IncasatReply(true, -1, table.id.intValue());
                            } else {
                                outputMessage = new IncasatReply(false, "Emiteti nota de plata intai.");
                            }
                        } else {
                            // Reached when the order belongs to another user or the requesting id
                            // differs from the logged-in one; in both cases the reply names the
                            // order's owner.
                            User2 user = AccessManager.getInstance().getUserById(order.getUser());
                            String message2 = "Masa deschisa pe alt ospatar (" + user.displayName + ")";
                            outputMessage = new IncasatReply(false, message2);
                        }
                        this.output.writeObject(outputMessage);
                        this.output.flush();
                    }
                    /* do dispatch on marcaj message */
                    if (message instanceof MarcajMessage) {
                        MarcajReply outputMessage;
                        MarcajMessage reply = (MarcajMessage) message;
                        BonMarcaj bon = reply.getBonMarcaj();
                        User2 ospatarUser = AccessManager.getInstance().getUserById(bon.getIdOspatar());
                        // Sales are logged only when the ticket carries any.
                        if (bon.getSales().size() > 0) {
                            Logger.logDebug(this, "User: " + ospatarUser.displayName + " BonMarcaj: " + reply.toString());
                        }
                        int idTable = bon.getIdMasa();
                        PriceInfo table = RestLogic.copyCount().getTableSafe(Integer.valueOf(idTable));
                        Order order = RestLogic.copyCount().findOrderForRow(table);
                        // The waiter id on the ticket must match the logged-in user before any
                        // order is opened or added to.
                        if (bon.getIdOspatar() != this.loggedUserId) {
                            outputMessage = new MarcajReply(false, "Utilizator neautentificat.");
                        } else if (order == null || order.getUser() == bon.getIdOspatar()) {
                            if (order == null) {
                                // Opens a new order for the ticket's waiter; this can still return
                                // null, which is answered as a failure below.
                                order = RestLogic.copyCount().openOrder(table, bon.getIdOspatar());
                            }
                            if (order == null) {
                                String message2 = "Nu am putut deschide order la masa " + bon.getIdMasa() + " pt ospatarul : " + bon.getIdOspatar();
                                Logger.logDebug(this, message2);
                                outputMessage = new MarcajReply(false, message2);
                            } else {
                                // New sales are added and printed before the order is read back,
                                // so the reply includes them.
                                dispatchSales(bon.getSales(), order, table);
                                int maxCourse = 0;
                                Vector list = new Vector();
                                /* unload order data */
                                if (order != null) {
                                    // Reads back the order's lines; lines with a base price of
                                    // zero or less are left out of the reply.
                                    Vector items = RestLogic.copyCount().getOrdersFiltered(order.getId(), true, -1, new RowFilter());
                                    for (int i = 0; i < items.size(); i++) {
                                        OrderLine line = (OrderLine) items.elementAt(i);
                                        if (line.basePrice <= 0) {
                                            continue;
                                        }
                                        String labelCurs = "";
                                        // For a positive position, the name of the first dated
                                        // item becomes the course label if it is a valid string;
                                        // otherwise the label stays empty.
                                        if (line.position > 0) {
                                            Vector vector = RestLogic.copyCount().getDatedItems(line.position);
                                            if (vector.size() > 0) {
                                                DatedItem di = (DatedItem) vector.get(0);
                                                if (di != null && Validators.correctString(di.name)) {
                                                    labelCurs = di.name;
                                                }
                                            }
                                        }
                                        Sale sale = new Sale(line.getProductId(), line.description, (float) line.unitPrice, (float) line.basePrice, line.courseId, line.position, labelCurs);
                                        String labelPrep = line.name;
                                        if (Validators.correctString(labelPrep)) {
                                            sale.setPreparare(labelPrep);
                                        }
                                        // maxCourse ends as the highest courseId among the lines
                                        // sent, or 0 if none are sent; lines in courses 1, 3 and 2
                                        // give 3.
                                        if (line.courseId > maxCourse) {
                                            maxCourse = line.courseId;
                                        }
                                        list.add(sale);
                                    }
                                }
                                int idTableReply = table.id.intValue();
                                int idUser = ospatarUser.id;
                                // The reply carries the lines read back, the highest course, the
                                // table id, the order status and the waiter named on the ticket.
                                outputMessage = new MarcajReply(true, list, maxCourse, idTableReply, order.getStatus(), idUser, ospatarUser.displayName);
                            }
                        } else {
                            User2 user = AccessManager.getInstance().getUserById(order.getUser());
                            String message2 = "Masa deschisa pe alt ospatar (" + user.displayName + ")";
                            outputMessage = new MarcajReply(false, message2);
                            Logger.logDebug(this, message2);
                        }
                        this.output.writeObject(outputMessage);
                        this.output.flush();
                    }
                    /* do dispatch on ping message */
                    if (message instanceof PingMessage) {
                        PingReply outputMessage = new PingReply();
                        this.output.writeObject(outputMessage);
                        this.output.flush();
                    }
                }
            } catch (SocketTimeoutException ste) {
                // After a read timeout the thread waits 100 ms and resumes reading; an interrupt
                // during that wait also resumes reading.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    continue mainLoop;
                }
                /* an idle client keeps its connection: reading starts again */
                continue mainLoop;
            } catch (SocketException | EOFException e) {
                /* normal exit */
            } catch (IOException ioe) {
                // Other I/O errors, including a class rejected by the input filter, are logged and
                // close the connection.
                Logger.logError(this, ioe);
            } catch (Throwable ioe) {
                // Any other throwable, such as a failed cast or an exception in a handler, is
                // logged and reading resumes on the same streams, so the failed request gets no
                // reply.
                Logger.logError(this, ioe);
                continue mainLoop;
            }
            /* every other way out of the read loop closes the connection */
            break;
        }
        /* done */
        Logger.logInfo(this, "Closing connection with : " + this.remoteAddress);
        // The streams and then the socket are closed one at a time, each close error ignored so
        // the later closes still run.
        if (this.input != null) {
            try {
                this.input.close();
            } catch (IOException ex) {
            }
        }
        if (this.output != null) {
            try {
                this.output.close();
            } catch (IOException ex) {
            }
        }
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException ex) {
            }
        }
        Logger.logInfo(this, "CLOSED connection with : " + this.remoteAddress + " . Normal exit");
    }

    /**
     * Adds the new sales to the order and prints them grouped by category.
     */
    private static void dispatchSales(Vector<Sale> sales, final Order order, final PriceInfo table) {
        // Nothing is added or printed for an empty list, or for an order already marked isLaPlata.
        if (sales.size() <= 0) {
            return;
        }
        /* if the order is final don t dispatch further */
        if (order.isLaPlata()) {
            return;
        }
        /* sort out the products to find their categories / uti printers */
        Hashtable<ItemKey, Vector> bonusCenter = new Hashtable();
        // Each sale's product is looked up and grouped under its parent category, and the new
        // lines are collected per category in bonusCenter.
        for (int i = 0; i < sales.size(); i++) {
            Sale sale = sales.elementAt(i);
            int idProduct = sale.getIdProduct();
            Product product = ProductManager.getInstance().getCachedProductSafe(idProduct);
            ItemKey category = ProductManager.getInstance().findParentCategorySafe(Integer.valueOf(product.getIdCategorie()));
            Vector<OrderLine> list = bonusCenter.get(category);
            // The first sale seen in a category starts that category's list.
            if (list == null) {
                list = new Vector();
            }
            double qty = sale.getCantitateNoua();
            int courseId = sale.getIdPlatou();
            String name = sale.getPreparare();
            int printMode = 0;
            // Only a positive new quantity creates an order line: sales of 2 soups and 0 desserts
            // add one line, and the dessert's category gets no entry unless it already holds
            // lines.
            if (qty > 0) {
                long posTime = System.currentTimeMillis();
                double price = sale.getPret();
                // Each line gets the current time and the sale's own price.
                OrderLine line = RestLogic.copyCount().addOrderLine(product, qty, name, -1, courseId, -1, sale.getIdServire(), posTime, price, printMode);
                list.add(line);
            }
            // Only categories with at least one line are stored, so none is printed empty.
            if (list.size() > 0) {
                bonusCenter.put(category, list);
            }
        }
        int curIndex = 1;
        // categorySum counts the categories that received lines; curIndex counts from 1.
        int categorySum = new Vector<>(bonusCenter.keySet()).size();
        for (ItemKey category : bonusCenter.keySet()) {
            Vector bonusLines = bonusCenter.get(category);
            // lastPass is true only for the last category in iteration order, so the cutter
            // callback returns true for that print alone; with three categories the third print
            // gets true and the first two false.
            final boolean lastPass = (curIndex == categorySum);
            order.getUser();
            // Each category's lines are printed in one call together with the order and the table.
            RestLogic.copyCount().printOrder(bonusLines, order, table, category, false, null, new CutterSupport() {
                public boolean cutterOn(String sys) {
                    return lastPass;
                }
            });
            curIndex++;
        }
    }
}
