/*
 * Serves the web control page. A request may first run an action; the page is then rebuilt from
 * frame.html, with one order.txt block per recent order. Actions that change settings or print
 * redirect back to webcontrol and return, so only a following request, a filter action or a
 * request without an action renders the page. The filter and the list of orders last shown are
 * static and shared by every request, and printAllNf prints from the list built by the previous
 * render.
 */
package ro.ixsanix.restaurant.modules.webcontrol;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AccessManager;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.OrderStopTimeComparator;

public class WebControlServlet extends HttpServlet
{
    /**
     * ALL shows fiscal orders too; any other value hides them. Set by the filter action.
     */
    private static String filter = "NF";
    /**
     * Orders shown on the last render, rebuilt under the servlet lock each time the page is drawn.
     */
    private static Vector printedOrders = new Vector();
    
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        doGet(request, response);
    }

    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException
    {
        String who = "webcontrol";
        System.out.println("query: " + request.getQueryString());

        String action = request.getParameter("action");
        if(action==null)
            action = "";

        PrintWriter out = null;
        // getOutputStream throws IllegalStateException once a writer has been obtained, so the
        // existing writer is used instead.
        try{
            out = new PrintWriter(new OutputStreamWriter(response.getOutputStream()));
        }
        catch(IllegalStateException is)
        {
            out = response.getWriter();
        }

        // optiunea de a printa fiscal
        if(action.equalsIgnoreCase("fdefault"))
        {
            int f = 0;

            // Boolean.valueOf gives false for a missing or non-true value, so only value=true
            // selects function 3; anything else selects 2.
            boolean setAuto = Boolean.valueOf(request.getParameter("value"));
            if(setAuto)
                f = 3;
            else
                f = 2;

            RestLogic.counter().setDefaultFunction(f);
            response.sendRedirect(who);
            return;
        }
        // minutele setate pentru retiparirea bonurilor
        else if(action.equalsIgnoreCase("minutes"))
        {
            String number = request.getParameter("value");
            // A missing or non-integer value leaves the setting unchanged; the redirect happens
            // either way.
            if(Validators.correctInteger(number))
            {
                int min = Integer.parseInt(number);
                AppSettings.getInstance().ordersReprintableMinutes = min;
            }
            response.sendRedirect(who);
            return;
        }
        // optiunea de a printa nefiscal
        else if(action.equalsIgnoreCase("printAllNf"))
        {
            synchronized(this)
            {
                // Fiscal orders are skipped, so only the non-fiscal orders of the last render are
                // printed, each with true as the second argument.
                for(int i = 0;i < printedOrders.size();i++)
                {
                    Order o = (Order)printedOrders.elementAt(i);
                    if(o.isFiscal())
                        continue;

                    RestLogic.counter().printFiscalOrder(o, true);
                }
            }
            response.sendRedirect(who);
            return;
        }
        else if(action.equalsIgnoreCase("printBon"))
        {
            String id = request.getParameter("id");
            // A bad id, or one findOrderById does not find, prints nothing.
            if(Validators.correctInteger(id))
            {
                int oid = Integer.parseInt(id);
                Order o = RestLogic.counter().findOrderById(oid);
                if(o!=null)
                    RestLogic.counter().printFiscalOrder(o, true);
            }

            response.sendRedirect(who);
            return;
        }

        // The filter action falls through to rendering instead of redirecting, and a missing value
        // keeps the current filter.
        if(action.equalsIgnoreCase("filter"))
        {
            String value = request.getParameter("value");
            if(value != null)
                filter = value;
        }

        String ext = FileUtils.getCurrentDir() + File.separator + "webapps" + File.separator + "webcontrol" + File.separator + "frame.html";
        String html = FileUtils.readFileToString(ext);
        html = html.replaceAll("%%last_refresh%%", Formatters.TIME_FORMAT.format(new Date()));

        String myname = "";
        boolean fvalue = false;
        // Case 1 falls through after changing the default function, so copyCount 1 and 2 both show
        // true and AUTO ON, 3 shows false and AUTO OFF, and any other count leaves an empty label
        // with false.
        switch(RestLogic.counter().copyCount)
        {
            case 1:
                RestLogic.counter().setDefaultFunction(2);
                // break intentionat!

            case 2:
                fvalue = true;
                myname = "AUTO ON";
                break;
            case 3:
                fvalue = false;
                myname = "AUTO OFF";
                break;
        }
        html = html.replaceAll("%%fdefault_value%%", String.valueOf(fvalue));
        html = html.replaceAll("%%fdefault_text%%", myname);

        // The button offers the opposite filter: with ALL active it shows NF, otherwise ALL.
        String mytext = filter.equalsIgnoreCase("ALL") ? "NF" : "ALL";
        html = html.replaceAll("%%filter_value%%", mytext);
        html = html.replaceAll("%%filter_text%%", mytext);
        StringBuffer bon = new StringBuffer();
        synchronized(this)
        {
            Vector v1 = RestLogic.counter().getRecentOrders();

            // Sorting by stop time before listing keeps printedOrders in the same order as the
            // page.
            Collections.sort(v1, new OrderStopTimeComparator());

            printedOrders.clear();
            for(int i = 0;i < v1.size();i++)
            {
                Order h = (Order)v1.elementAt(i);
                boolean isFiscal = h.isFiscal();
                // With any filter but ALL, fiscal orders are skipped and never enter
                // printedOrders.
                if(isFiscal && !filter.equalsIgnoreCase("ALL"))
                    continue;
                
                // The order template is read from disk again for each listed order.
                String ext2 = FileUtils.getCurrentDir() + File.separator + "webapps" + File.separator + "webcontrol" + File.separator + "order.txt";
                String order = FileUtils.readFileToString(ext2);

                order = order.replaceAll("%%tip%%", (isFiscal ? "F" : "NF"));
                order = order.replaceAll("%%ospatar%%", AccessManager.getInstance().getUserById(h.getUser()).name);
                order = order.replaceAll("%%data%%", Formatters.TIME_FORMAT.format(new Date(h.getStopTime())));
                order = order.replaceAll("%%total%%", AppUtils.formatMoney2(RestLogic.counter().getOrderSum(h, -1)));
                order = order.replaceAll("%%id%%", String.valueOf(h.getId()));

                printedOrders.add(h);

                bon.append(order + "<br>\n");
            }

        }
        html = html.replaceAll("%%orders%%", bon.toString());
        
        response.setContentType("text/html");
        out.write(html);
        out.flush();
    }

}
