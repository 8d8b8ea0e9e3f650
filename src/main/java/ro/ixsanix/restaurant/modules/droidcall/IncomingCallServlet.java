/*
 * HTTP endpoint that receives call events from a phone client, after the same user/password check
 * as the other droidcall servlets. It URL-decodes the number, incoming time and answered time,
 * then normalizes the number. A call counts as answered only when the answered value parses as a
 * full timestamp: answered calls go to RestLogic.connected, and every other call is logged as
 * missed. The body is "OK" once the event is handled, or "Failed" on bad credentials or any
 * exception.
 */
package ro.ixsanix.restaurant.modules.droidcall;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLDecoder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.InstanceHolder;
import unnamed.StringUtils;

public class IncomingCallServlet extends HttpServlet {

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        doGet(req, resp);

    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new OutputStreamWriter(resp.getOutputStream()));
        } catch (IllegalStateException e) {
            writer = resp.getWriter();
        }

        resp.setContentType("text/html");

        System.out.println(this.getClass().getName() + " : " + loggedQuery(req));

        StringBuffer retCode = new StringBuffer();

        String user = req.getParameter("user");
        String password = req.getParameter("password");

        if (password != null && password.equals(Module.password) && user != null && user.equals(Module.userName)) {
            try {
                // A missing parameter reaches decode as null, and the exception it throws is
                // turned into "Failed" by the catch below.
                String number = URLDecoder.decode(req.getParameter("number"), "utf-8");
                String incoming = URLDecoder.decode(req.getParameter("incoming"), "utf-8");
                String answered = URLDecoder.decode(req.getParameter("answered"), "utf-8");

                InstanceHolder holder = InstanceHolder.getInstance();

                // RestLogic receives the normalized form; the raw number appears only in the log
                // messages.
                String clearPhoneNumber = StringUtils.normalizePhone(number);

                // An empty or unparsable answered value, for example when the client sends no
                // answer time, marks the call as missed.
                if (Validators.correctDate(answered, Formatters.FULL_TIMESTAMP)) {
                    String message = "Answered call : " + clearPhoneNumber + " ( " + number + " ) at " + answered + " incoming at " + incoming;
                    System.out.println(message);
                    Logger.logDebug(holder, message);
                    RestLogic logic = RestLogic.copyCount();
                    // Only answered calls reach the restaurant logic; missed calls are only logged
                    // as warnings.
                    logic.connected(clearPhoneNumber);
                } else {
                    String message = "Missed call : " + clearPhoneNumber + " ( " + number + " ) , incoming at " + incoming;
                    System.out.println(message);
                    Logger.logWarning(holder, message);
                }

                retCode.append("OK");
            } catch (Exception e) {
                e.printStackTrace();
                retCode.append("Failed");
            }

        } else {
            retCode.append("Failed");
        }
        if (writer != null) {
            writer.write(retCode.toString());
            writer.flush();
        }
    }

    private static String loggedQuery(HttpServletRequest req) {
        String query = req.getQueryString();
        // Uses the same masking as HangupServlet, so the password value never reaches the console
        // log.
        return query == null ? null : query.replaceAll("(^|&)(password=)[^&]*", "$1$2***");
    }

}
