/*
 * HTTP endpoint shaped like SmsReport, but it records status 2 for an "OK" report; any other
 * status returns the message to pending (1). Credentials come from the droidsms Module. Each
 * status change runs as an update, a commit, a rollback on SQL failure, and a release of the
 * DroidSmsService's shared connection.
 */
package ro.ixsanix.restaurant.modules.droidsms;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.SQLException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.DroidSmsService;

public class SmsStatus extends HttpServlet {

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

        StringBuffer retCode = new StringBuffer();

        String user = req.getParameter("user");
        String password = req.getParameter("password");

        // The null tests run before equals, so absent parameters fail the check without throwing.
        if (password != null && password.equals(Module.password) && user != null && user.equals(Module.userName)) {

            String status = req.getParameter("status");

            String id = req.getParameter("id");
            // A missing or non-numeric id sends nothing to the database.
            if (Validators.correctInteger(id)) {

                int smsId = Integer.parseInt(id);

                // Case-insensitive, so ok, Ok and OK all count as success.
                if (status.equalsIgnoreCase("OK")) {
                    DroidSmsService service = DroidSmsService.getInstance();
                    try {
                        // Status 2 no longer matches the status = 1 pending query, so the message
                        // stops being selected as pending.
                        service.getDao().updateStatus(smsId, 2);
                        service.connection.commit();
                    } catch (SQLException e) {
                        Logger.logException(service, e);
                        try {
                            service.connection.rollback();
                        } catch (SQLException e1) {
                            Logger.logException(service, e);
                        }
                    } finally {
                        service.connection.release();
                    }
                } else {
                    //status Pending
                    DroidSmsService service = DroidSmsService.getInstance();
                    try {
                        // Resetting to 1 puts the row back under loadPendingSms's status = 1
                        // filter, which still also requires dateadded to be after the cutoff when
                        // one is given.
                        service.getDao().updateStatus(smsId, 1);
                        service.connection.commit();
                    } catch (SQLException e) {
                        Logger.logException(service, e);
                        try {
                            service.connection.rollback();
                        } catch (SQLException e1) {
                            Logger.logException(service, e);
                        }
                    } finally {
                        // Runs whether or not the update succeeded, since the connection belongs
                        // to the shared service.
                        service.connection.release();
                    }
                }

                // Reflects only that the id was valid; SQL errors are logged and do not change
                // this reply value.
                retCode.append("OK");
            } else {
                retCode.append("Failed");
            }
        } else {
            retCode.append("Failed");
        }

        writer.flush();

    }

}
