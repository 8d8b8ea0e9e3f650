/*
 * HTTP endpoint through which a phone client reports a message's outcome. After checking the
 * credentials set by the droidsms Module, it reads a numeric id and a status. "OK" in any case
 * sets the row's status to 3, and anything else sets it back to 1 so the message is pending again.
 * Each update is committed on the service's shared connection, rolled back on SQL failure, and the
 * connection is released in every case.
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

public class SmsReport extends HttpServlet {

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

        if (password != null && password.equals(Module.password) && user != null && user.equals(Module.userName)) {

            String status = req.getParameter("status");

            String id = req.getParameter("id");
            // A missing or non-numeric id skips the database entirely.
            if (Validators.correctInteger(id)) {

                int smsId = Integer.parseInt(id);

                // The comparison ignores case, so ok and OK both count as success.
                if (status.equalsIgnoreCase("OK")) {
                    DroidSmsService service = DroidSmsService.getInstance();
                    try {
                        // This endpoint writes 3 for an OK report, where SmsStatus writes 2 for
                        // the same status.
                        service.getDao().updateStatus(smsId, 3);
                        // The commit makes the new status durable; a status 3 row no longer
                        // matches the status = 1 pending query.
                        service.connection.commit();
                    } catch (SQLException e) {
                        Logger.logException(service, e);
                        // Rollback discards the failed update before the connection is released; a
                        // failure of the rollback itself is only logged.
                        try {
                            service.connection.rollback();
                        } catch (SQLException e1) {
                            Logger.logException(service, e);
                        }
                    } finally {
                        // Runs on success and on failure, returning the shared connection.
                        service.connection.release();
                    }
                } else {
                    //status Pending    ( Sending failed )
                    DroidSmsService service = DroidSmsService.getInstance();
                    try {
                        // Status 1 puts the row back under loadPendingSms's status = 1 filter, so
                        // it can be offered for sending again.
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
                        service.connection.release();
                    }
                }

                // "OK" here means only that the id was valid; database errors are logged and do
                // not change this value.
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
