/*
 * Prints one ticket per page of order items through a filled text template. printBon first groups
 * items by depth in first-seen order. An item whose parent ids include the most recently opened
 * group is folded into that group's last item. The groups are then flattened, and for each item
 * its children's names are wrapped into lines. One template is filled per block of four lines.
 * Each filled page is handed to its own PrintThread, so printing runs asynchronously and printBon
 * does not wait for it.
 */
package ro.ixsanix.print.printers.datecs;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import ro.ixsanix.print.printers.AsciiPrinter;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.OrderItem;
import unnamed.PrintThread;
import unnamed.StringUtils;

public class LP50 extends AsciiPrinter {

    @Override
    public String getAutocutterSequence() {
        return "";
    }

    @Override
    public String getBonStartFontSelection() {
        return "";
    }

    @Override
    public String printBon(Vector<OrderItem> itemsA, String waiter, boolean protocol, String orderNo, String tableNumber, String category, int copies,
                           String total, String bonNumber, boolean reprint, String firbon1line, String firbon2line, String firbon3line, String firbon4line) {
        // A null bonNumber throws here, before any grouping or printing happens.
        bonNumber = bonNumber.trim();

        //modificam vectorul astfel incat toate produsele, lipite cu acelasi grupid, sa fie incolonate
        Map<Integer, Vector<OrderItem>> h = Collections.synchronizedMap(new LinkedHashMap<Integer, Vector<OrderItem>>());
        // h maps each depth to its items in insertion order, and lastGroup holds the depth key
        // most recently added to h. lastGroup changes only when a new key is created, so an item
        // can attach only to the latest group; -1 means no group exists yet.
        int lastGroup = -1;
        for (OrderItem orderItem : itemsA) {
            int id = orderItem.depth;
            boolean deLipit = false;
            if (orderItem.parentIds != null && orderItem.parentIds.size() > 0) {
                int lastId = -1;
                // To attach, one of the item's parent ids must equal lastGroup, and ids matching
                // older groups are ignored. Example: after groups for depth 0 and then depth 1 are
                // opened, lastGroup is 1, so an item with parentIds [0] goes to the group of its
                // own depth instead.
                for (Integer anInt : orderItem.parentIds) {
                    if (anInt == lastGroup) {
                        lastId = lastGroup;
                        break;
                    }
                }

                if (lastId != -1) {
                    deLipit = true;
                    Vector<OrderItem> orderItems = h.get(lastId);

                    // The attached item becomes a child of the group's last item. Its description,
                    // with nulls as empty, is appended to the parent's description and the result
                    // passes through AppUtils.swapDecimalSeparators. The child is not added to h,
                    // so it appears only in its parent's wrapped lines.
                    OrderItem orderItem1 = orderItems.get(orderItems.size() - 1);
                    orderItem1.addChild(orderItem);
                    String price = StringUtils.nullToEmpty(orderItem1.description) + StringUtils.nullToEmpty(orderItem.description);
                    orderItem1.description = AppUtils.swapDecimalSeparators(price);
                }
            }

            if (!deLipit) {
                // Items that did not attach are grouped by depth. A depth seen again later joins
                // its earlier group, so after flattening it sits next to that group's earlier
                // items rather than in input order.
                Vector<OrderItem> value = h.get(id);
                if (value == null) {
                    value = new Vector<>();
                    h.put(id, value);
                    lastGroup = id;
                }

                value.add(orderItem);
            }
        }

        Vector<OrderItem> itemsB = new Vector<>();
        // Flattening follows the LinkedHashMap's key order, which is the order each depth first
        // appeared.
        for (Vector<OrderItem> anItem : h.values()) {
            itemsB.addAll(anItem);
        }

        String req;

        int i = 1;
        for (OrderItem item : itemsB) {
            // splitD always holds a multiple of four lines and at least four, so the page loop
            // runs at least once even for an item with no children, and index 4*linAc+1 stays in
            // range.
            Vector<String> splitD = wrapLines(item, ".");
            // linAc counts pages: eight lines give pages 0 and 1, and the loop stops when 4*linAc
            // reaches the line count.
            for (int linAc = 0; splitD.size() > (4 * linAc); linAc++) {
                try {
                    // The template is reread for every page, and each placeholder is filled with
                    // String.replaceAll. Each value is therefore read as a regex replacement, in
                    // which $ and backslash have special meaning.
                    req = FileUtils.readFileToString("");

                    req = req.replaceAll("%%adresa%%", firbon1line + " " + bonNumber);

                    String linieA = " ";
                    if (Validators.correctString(item.description)) {
                        linieA = item.description;
                    }
                    req = req.replaceAll("%%linieprodus4%%", linieA);


                    // Only the first page carries the item name, prefixed by its icon when the
                    // stripped icon passes Validators.correctString. Later pages show a
                    // continuation marker with a 1-based page number, so linAc 1 gives pag 2.
                    if (linAc != 0) {
                        req = req.replaceAll("%%linieprodus1%%", "CONTINUARE - pag " + (linAc + 1) + " !!");
                    } else {
                        String prefix = stripSpecialChars(item.icon);
                        String itemName = stripSpecialChars(item.getDisplayName());

                        if (Validators.correctString(prefix)) {
                            itemName = prefix + " " + itemName;
                        }
                        req = req.replaceAll("%%linieprodus1%%", itemName);
                    }

                    // i is the item's 1-based position in the flattened list, so the third of five
                    // items shows 3 / 5 on all of its pages.
                    String produse = i + " / " + itemsB.size();
                    req = req.replaceAll("%%telefon%%", firbon3line + " : " + produse);

                    String pretUnitar = item.description;
                    req = req.replaceAll("%%total%%", "Pret=" + pretUnitar + " TOTAL=" + total);

                    req = req.replaceAll("%%idcomanda%%", orderNo);

                    req = req.replaceAll("%%linieprodus3%%", splitD.get(4 * linAc));

                    req = req.replaceAll("%%linieprodus2%%", splitD.get((4 * linAc) + 1));

                    Vector<String> toPrint = new Vector<String>();
                    toPrint.add(req);

                    // Each page gets its own PrintThread, started at once. An exception while
                    // building or starting a page is logged, and the remaining pages and items
                    // still run.
                    PrintThread printerThread = new PrintThread(this, toPrint);
                    printerThread.start();
                } catch (Exception e) {
                    Logger.logException(this, e);
                }
            }

            i++;
        }

        return "";
    }

    /**
     * Joins the trimmed display names of item's children with commas, starting a new line when the
     * next name would push the line past 39 characters. Example: names of 10 and 20 characters
     * give 10+1+20=31, one line; a further 15-character name gives 31+1+15=47, so it starts a
     * second line. A single name longer than 39 characters is kept whole on its own line.
     */
    private static Vector<String> wrapLines(OrderItem item, String linieFiller) {
        Vector<String> linii = new Vector<>();
        String prevLine = null;
        for (OrderItem orderItem : item.children) {
            String text = orderItem.getDisplayName().trim();
            if (prevLine == null) {
                prevLine = text;
                linii.add(prevLine);
            } else {
                if (prevLine.length() + 1 + text.length() > 39) {
                    //inseamna ca nu se va mai pune pe aceeasi linie
                    prevLine = text;
                    linii.add(text);
                } else {
                    prevLine += "," + text;
                    linii.set(linii.size() - 1, prevLine);
                }
            }

        }

        // completam pana la un multiplu de 4 linii
        int wOrPa = linii.size() / 4;
        // The page count is size/4 rounded up, with at least one page: 0 lines become four
        // fillers, 5 lines are padded to 8, and 4 lines stay at 4.
        if (wOrPa == 0) {
            wOrPa = 1;
        } else {
            if (linii.size() % 4 != 0) {
                wOrPa++;
            }
        }
        if (linii.size() < 4 * wOrPa) {
            for (int i = linii.size(); i < 4 * wOrPa; i++) {
                linii.add(linieFiller);
            }
        }

        return linii;
    }


    /**
     * Removes every slash, pipe and backslash, trimming before and after so that spaces exposed by
     * the removal also go; a null input throws.
     */
    private static String stripSpecialChars(String input) {
        String aLine2 = input;

        aLine2 = aLine2.trim();

        aLine2 = aLine2.replaceAll("/", "");
        aLine2 = aLine2.replaceAll("\\|", "");
        aLine2 = aLine2.replaceAll("\\\\", "");
        aLine2 = aLine2.trim();

        return aLine2;
    }

    @Override
    public String getBonStopFontSelection() {
        return "";
    }

    @Override
    public String getTotalStartFontSelection() {
        return "";
    }

    @Override
    public String getTotalStopFontSelection() {
        return "";
    }
}
