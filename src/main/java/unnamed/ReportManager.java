/*
 * Single shared service that finds report definitions under conf/reports and runs them. Each
 * report lives in its own subfolder holding a definition.json, read into a ReportDef, and an
 * execute.sql FreeMarker template. executeReport fills that template with the date range and other
 * model values, runs the resulting SQL on the pooled connection and turns each result row into a
 * map keyed by column titles. The FreeMarker configuration loads templates from the reports
 * folder, so template names are given relative to it.
 */
package unnamed;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.Version;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ro.ixsanix.restaurant.base.reports.customreports.ColumnDef;
import ro.ixsanix.restaurant.base.reports.customreports.ReportDef;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

final public class ReportManager {

  private Configuration templateConfig = null;

  /**
   * Absolute path to conf/reports under the current directory, computed once when the class loads;
   * it becomes the FreeMarker template root.
   */
  private static String reportsDirectory = new StringBuilder().append(FileUtils.getCurrentDirAsFile().getAbsolutePath()).append(File.separator).append("conf").append(File.separator).append("reports").toString();

  private static ReportManager instance;

  private ReportManager() {
    templateConfig = new Configuration(new Version("2.3.32"));

    try {
      File templateDir = new File(reportsDirectory);
      templateConfig.setDirectoryForTemplateLoading(templateDir);
    } catch(IOException ioe) {
      ioe.printStackTrace();
    }
    templateConfig.setDefaultEncoding("UTF-8");
  }

  /**
   * Synchronized lazy creation hands every caller the same instance, even when threads race on the
   * first call.
   */
  public synchronized static ReportManager getInstance() {
    if(instance == null) {
      instance = new ReportManager();
    }

    return instance;
  }

  public List<ReportDef> loadReportDefinitions() {
    List<ReportDef> list = new ArrayList<ReportDef>();

    // Resolved against the process working directory, not against reportsDirectory.
    File dir = new File("conf" + File.separator + "reports");
    // The filter does not look at entry names, so plain files are listed too; they are dropped
    // below because they hold no definition.json.
    File[] subdirs = dir.listFiles(new DirectoryFilter());
    // listFiles returns null when the folder is missing or unreadable, which yields an empty list.
    if(subdirs == null) {
      return list;
    }

    for(File f : subdirs) {
      String path = f.getAbsolutePath();
      String settingFile = path + File.separator + "definition.json";
      File sf = new File(settingFile);
      if(sf.exists()) {
        try {
          // lets the compiler accept the catch below, the reader may throw it undeclared
          if(false) throw (IOException)null;
          // A definition that fails with IOException is logged and skipped, and the remaining
          // reports still load.
          ReportDef def = AppUtils.readJsonFile(sf.getAbsolutePath(), ReportDef.class);
          // The name is relative to the FreeMarker template root: folder "sales" gives
          // "/sales/execute.sql" where the separator is '/'.
          def.setSqlTemplateFilename(new StringBuilder().append("/").append(f.getName()).append(File.separator).append("execute.sql").toString());
          list.add(def);
        } catch(IOException ioe) {
          Logger.logException(this, ioe);
        }
      }
    }

    return list;
  }

  /**
   * Runs a report definition and returns its rows, each mapping the column titles to the values.
   */
  public List<Map<String, Object>> executeReport(ReportDef def, Hashtable criteria, Map<String, Object> model) {
    ResultSet rs = null;
    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    String sql = "";

    Date start = (Date)criteria.get(DisplayKeys.startKey);
    Date stop = (Date)criteria.get(DisplayKeys.stopKey);
    // The caller's model is changed in place, so the template can refer to reportstart, reportstop
    // and decryptKey.
    model.put("reportstart", Formatters.FULL_TIMESTAMP.format(start));
    model.put("reportstop", Formatters.FULL_TIMESTAMP.format(stop));
    model.put("decryptKey", AppStarter.masterKey);

    //Generate SQL
    try {
      // A template that cannot be loaded returns an empty list without touching the database; a
      // FreeMarker processing error instead yields an empty SQL string from processTemplate.
      sql = processTemplate(model, def.getSqlTemplateFilename(), templateConfig);
    } catch(IOException e) {
      Logger.logException(this, e);
      return new ArrayList<Map<String, Object>>();
    }


    // process data
    try{
      Logger.logDebugVerbose(this, "Executing query "+hideDecryptKey(sql));
      // Uses the pool's current connection; the finally block commits and releases it whether or
      // not the query succeeds.
      rs = QueryUtils.executeQuery(sql, ConnectionPool.peekInstance().getConnection());
      while(rs.next()) {
        // LinkedHashMap keeps the definition's column order, which ReportExcelWriter.writeRows
        // follows when placing cells.
        Map<String, Object> obj = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
        for(ColumnDef col : def.getColumns()) {
          String colName = col.getDb();
          Object o = rs.getObject(colName);
          String key = col.getUi();
          // A column without a ui title is keyed by its database name.
          if(key==null) key = colName;
          obj.put(key, o);
        }
        list.add(obj);
      }
    } catch(SQLException e) {
      // A SQL failure is logged and the rows read so far are returned, so the caller gets a
      // partial list with no error signalled.
      Logger.logException(this, e);
    } finally {
      try {
        // lets the compiler accept the catch below, the commit may throw it undeclared
        if(false) throw (SQLException)null;
        ConnectionPool.peekInstance().commitConnection();
      }catch(SQLException sqle) {
        Logger.logException(this, sqle);
      }
      // Runs after the commit attempt, whatever its outcome.
      ConnectionPool.peekInstance().releaseConnection();
    }

    return list;
  }

  // keeps the decryption key out of the logged query text
  private String hideDecryptKey(final String sql) {
    // The key is matched by its text form; a null key, an empty key or a null query leaves the
    // text unchanged.
    Object key = AppStarter.masterKey;
    if(sql == null || key == null || key.toString().isEmpty())
      return sql;
    return sql.replace(key.toString(), "****");
  }

  /**
   * A template that cannot be found or read raises IOException to the caller; a TemplateException
   * is logged and turned into an empty string, which executeReport then passes on as its query.
   */
  private String processTemplate(final Map<String, Object> model, final String templateName, final Configuration cfg) throws IOException {
    final Template template = cfg.getTemplate(templateName);
    try {
      final Writer out = new StringWriter();
      template.process(model, out);
      // Flushing and closing a StringWriter leave its buffer intact, so toString still returns the
      // full output.
      out.flush();
      out.close();
      return out.toString();
    }
    catch(final TemplateException e) {
      Logger.logError(this, "ERROR GENERATING FREEMARKER BY TEMPLATE: {}", e);
    }
    return "";
  }

}
