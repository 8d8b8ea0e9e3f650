/*
 * Renders the table grid for one location. It needs a logged-in session and an integer idLocatie;
 * otherwise it redirects to login or the locations list. Each table from getTablesList becomes a
 * copy of masa_entry.shtml, colored by the state of its order and showing the waiter's display
 * name. The rows are then wrapped in mese.shtml and big.shtml and written out.
 */
package ro.ixsanix.restaurant.meniupda;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AccessManager;
import unnamed.AppSettings3;
import unnamed.ConfigManager;
import unnamed.ItemKey;

/**
 * Defines the MeniupdaMese servlet, which returns the Meniupda tables data.
 * The Meniupda tables data contain the background color of table's button, if
 * the button is available, has a bill requested.
 */
public class MeniuPDAMeseServlet extends HttpServlet {
    /**
     * Delegates to doGet, so GET and POST requests are handled the same way.
     */
    protected void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
            throws IOException {
        doGet(httpServletRequest, httpServletResponse);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
        if (req.getSession().getAttribute("user") == null) {
            res.sendRedirect("login");

            return;
        }

        String idLocString;

        if (!Validators.correctInteger((idLocString = req.getParameter("idLocatie")))) {
            res.sendRedirect("locatii");

            return;
        }

        int idLoc = Integer.parseInt(idLocString);

        Vector tablesInThisLocation = RestLogic.copyCount().getTablesList(idLoc);
        int tablesPerRow = AppSettings3.getInstance().tablesPerRow;

        String masePage = "<tr>";
        // row counts tables from 1, so a row closes after every tablesPerRow-th table. With 4 per
        // row, rows close after tables 4, 8 and so on. A tablesPerRow of 0 makes the modulo below
        // throw ArithmeticException.
        int row = 1;
        String masa_entry_list_file =
                FileUtils.readFileToString(new File("webapps/meniupda/masa_entry.shtml").getAbsolutePath());

        for (ItemKey mt : (Iterable<ItemKey>) tablesInThisLocation) {
            String entry = new String(masa_entry_list_file);

            //vezi daca exista vreo comanda pe masa in cauza:
            Order order;
            String bgcolor = "";
            String fgcolor = "";
            String ospatar = "";

            // A table with no order gets its own background and a blank waiter cell. Otherwise the
            // checks run in order: payment, protocol, loyal client, then the default. An order at
            // payment therefore shows the payment color even if it is also a protocol order. Only
            // the payment and protocol cases add the "alb" class to the text.
            if ((order = RestLogic.copyCount().findOrderForRow(mt)) == null) {
                bgcolor = "FFFFCC";
                fgcolor = "";
                ospatar = "&nbsp;";
            } else if (order.isLaPlata()) {
                fgcolor = "class=\"alb\"";
                bgcolor = "FF3333";
            } else if (order.isProtocol()) {
                bgcolor = "003300";
                fgcolor = "class=\"alb\"";
            } else if (order.isClientFidel()) {
                bgcolor = "FFCC44";
                fgcolor = "";
            } else {
                bgcolor = "FFFF66";
                fgcolor = "";
            }

            // The waiter shown is the display name of the user who owns the order.
            if (order != null) {
                ospatar = AccessManager.getInstance().getUser(order.getUser()).displayName;
            }

            //adaugam in pagina  ospatarul, bgcolor-ul, fgcolor-ul:
            entry = entry.replaceAll("%%ospatar%%", ospatar);
            entry = entry.replaceAll("%%fgcolor%%", fgcolor);
            entry = entry.replaceAll("%%bgcolor%%", bgcolor);

            entry = entry.replaceAll("%%idMasa%%", mt.id + "");
            entry = entry.replaceAll("%%label%%", mt.name);
            masePage += entry;

            //desparte pe randuri:
            if ((row % tablesPerRow) == 0)
                masePage += "</tr>\n<tr>";

            row++;
        }

        String mesePage = FileUtils
                .readFileToString(FileUtils.getCurrentDir() + File.separator + "webapps/meniupda/mese.shtml");
        mesePage = mesePage.replaceAll("%%mese%%", masePage);

        PrintWriter pw;

        // getOutputStream throws IllegalStateException if the writer was already taken; getWriter
        // is used then. The default-charset OutputStreamWriter is used otherwise.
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
        noroot = noroot.replaceAll("%%content%%", mesePage);
        // This page clears the footer placeholder in every case, so no table footer appears.
        noroot = noroot.replaceAll("%%footer%%", "");
        pw.write(noroot);
        pw.flush();
    }
}
