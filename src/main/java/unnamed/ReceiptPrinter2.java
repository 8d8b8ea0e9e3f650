package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Worker thread that writes each queued receipt to a file, runs an external command on it, then
 * logs the driver's answer and error files.
 */
public final class ReceiptPrinter2 extends Thread
{
  private String     command;
  private String     fileNamePattern;
  private String     answerFile;
  private String     errorFile;
  private File       outputDir;
  private Vector     pending = new Vector();
  private FileWriter logWriter;
  private boolean    numberReceipts;

  // Number of the next receipt to be printed
  private int        receiptCounter = 1;

  // Raspuns asteptat pe canalul de iesire
  private String     expectedAnswer;

  // For Naming a new Bon Fiscal
  private String     fileNameSuffix;

  // Initialize with the following parameters
  public ReceiptPrinter2(String receiptDirectory, String command,
                         String fileNamePattern, String answerFile,
                         String errorFile, boolean numberReceipts,
                         String expectedAnswer, String fileNameSuffix)
  {
    outputDir = new File(receiptDirectory);
    this.command = command;
    this.fileNamePattern = fileNamePattern;
    this.answerFile = answerFile;
    this.errorFile = errorFile;
    this.numberReceipts = numberReceipts;
    this.expectedAnswer = expectedAnswer;
    this.fileNameSuffix = fileNameSuffix;
    try
    {
      // Check if Directory exists
      File f;
      // A failed mkdirs here is not reported; the run loop checks the directory again before each
      // receipt.
      if (!(f = new File(receiptDirectory)).exists()) f.mkdirs();

      // Open File Writer
      logWriter = new FileWriter(receiptDirectory + File.separator + "bf.log",
                                 true); // Append Mode
    }
    catch (IOException e1)
    {
      Logger.logException(this, e1);
    }
  }

  public final void enqueue(String s)
  {
    // Add a receipt String to be Printed
    pending.add(new TextValue(s));
  }

  public final void print(String s) { enqueue(s); }

  public final void showMessage(String s) { enqueue(s); }

  public final void send(String s) { enqueue(s); }

  public final void addCommand(String s) { enqueue(s); }

  @Override
  public final void run()
  {
    // The loop never ends; any failure for one receipt is logged and the next one is still
    // processed.
    while (true)
    {
      try
      {
        try
        {
          sleep(100L);
        }
        catch (InterruptedException localInterruptedException)
        {
        }
        // Polls every 100 ms; an interrupt does not stop the thread.
        if (pending.size() == 0)
        {
          continue;
        }
        // Retrieve TextValue waiting to be printed
        TextValue val = (TextValue) pending.remove(0);
        File dir;
        // Check if Dir exists
        if ((dir = new File(outputDir.getPath())).exists())
        {
          // Path is not a Dir and could not be DELETEd
          if ((!dir.isDirectory()) && (!dir.delete()))
          {
            // After this error the receipt is still written, so the write below can fail and be
            // logged by the outer catch.
            Dialogs.showError(MainWindow.mainFrame,
                              "Stergeti fisierul " + dir.getAbsolutePath()
                                  + " si apoi incercati din nou",
                              "Nu pot tipari bonul fiscal");
          }
        }
        else
        {
          // Dir not CREATEd
          if (!dir.mkdirs())
          {
            Dialogs.showError(MainWindow.mainFrame,
                              "Nu am reusit crearea directorului "
                                  + dir.getAbsolutePath()
                                  + ". Verificati permisiile si apoi incercati din nou",
                              "Nu pot tipari bonul fiscal");
          }
        }

        // The FileName for Saving the Receipt
        String newFileName = fileNamePattern;

        if (numberReceipts)
        {
          if (fileNameSuffix != null)
          {
            // nrbon
            String NUMAR_BON = "%%nrbon%%";
            // The counter is padded to five digits, so receipt 42 gives "00042", and that replaces
            // every %%nrbon%% in the suffix.
            String nrBonStr = NumberParser.padLeft(5,
                                                   receiptCounter + "",
                                                   '0',
                                                   true);

            // Replace with new FileName
            newFileName = fileNameSuffix.replaceAll(NUMAR_BON, nrBonStr);
          }
          else
          {
            // Name BAsed on Counter and Pattern
            newFileName = receiptCounter + fileNamePattern;
          }
        }

        // Create new File
        File outFile = new File(dir.getAbsolutePath() + File.separator
            + newFileName);

        // Save BF to local Disk
        FileWriter writer = new FileWriter(outFile);
        writer.write(val.text);
        writer.close();

        /**
         * Now Call the external Driver command
         */
        if (Validators.correctString(command))
        {
          // Log.
          Logger.logDebugVerbose(this,
                                 "Execut \"" + command
                                     + "\" din directorul \""
                                     + outputDir.getAbsolutePath() + "\"");
          try
          {
            // Start Command
            Process p = Runtime.getRuntime().exec(command, null, outputDir);
            p.getOutputStream().close();
            AppUtils.drainAsync(p.getInputStream());
            AppUtils.drainAsync(p.getErrorStream());

            // Process
            int statusCode = 0;
            try
            {
              // Wait
              statusCode = p.waitFor();
            }
            catch (InterruptedException e)
            {
              Logger.logException(this, e);
            }
            catch (Throwable t)
            {
              Logger.logError(this, t);
            }

            // Status String
            String statusString = "";
            statusString = statusString + "Return status : " + statusCode;

            // If succeeded
            if (statusCode == 0)
            {
              statusString += " completed";
            }
            else
            {
              statusString += " Failed. See " + errorFile + " for details.";
            }
          }
          catch (IOException e)
          {
            Logger.logException(this, e);
          }
        }

        // Sleep
        Thread.sleep(4000L);

        // Grab the Answer given by the Driver
        String answer = "";
        try
        {
          answer = FileUtils.readFileToString(dir.getAbsolutePath()
              + File.separator + answerFile);
        }
        catch (Exception e)
        {
          // A missing or unreadable answer file is read as empty, not as an error.
          answer = "";
        }

        // Grab the Errors encountered by the Driver
        String err = "";
        try
        {
          err = FileUtils.readFileToString(dir.getAbsolutePath()
              + File.separator + errorFile);
        }
        catch (Exception e)
        {
          err = "";
        }

        // Log in the Log File the INPUT / OUPUT and ERROR for this Transaction
        logWriter.write("** "
            + Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date()) + "\n");
        logWriter.write("..\n" + val.text + "\n");
        logWriter.write("--\n" + answer + "\n");
        logWriter.write("==\n" + err + "\n");
        logWriter.flush();

        // Log in the System Logger
        Logger.logDebugVerbose(this, "Printed : " + val.text);
        Logger.logDebugVerbose(this, "Answer : " + answer);
        Logger.logDebugVerbose(this, "Err : " + err);

        // Update
        receiptCounter += 1;

        // Test if an Anwser was expected !
        if (expectedAnswer != null)
        {
          // Check if the expected Answer was received
          if ((!answer.contains(expectedAnswer))
              && (!err.contains(expectedAnswer)))
          {
            Dialogs.showError(MainWindow.mainFrame,
                              "Answer : " + answer + "\nErr: " + err,
                              "Nu pot tipari bonul fiscal");
          }
        }
      }
      catch (Throwable t)
      {
        t.printStackTrace();
        Logger.logError(this, t);
      }
    }
  }
}
