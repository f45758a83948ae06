/*
 * Writes timestamped messages and stack traces to one file under GameHelper.backupFile. One lazily
 * created instance holds the File and a readiness flag. Each static call creates the instance if
 * absent and runs prepareLogFile until the file exists. It then opens a new FileWriter for that
 * single entry and closes it. A file of exactly 1048576 bytes is still appended to; one byte more
 * and the entry overwrites it.
 */
package com.privodex.game.fishdefense;

import com.privodex.game.fishdefense.effects2.GameHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorLogger {

    private static ErrorLogger instance;
    private static final String logPath = GameHelper.backupFile + "/defense_exception.file";
    /**
     * The trailing space in the pattern separates the timestamp from the text written after it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
    private boolean fileReady;
    private File logFile;

    private void prepareLogFile() {
        logFile = new File(logPath);
        if (!logFile.exists()) {
            try {
                // createNewFile returns false if the file appeared meanwhile, leaving fileReady
                // false so the next call checks again.
                fileReady = logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            fileReady = true;
        }
    }

    public static void logMessage(String message) {
        if (instance == null) {
            instance = new ErrorLogger();
        }
        if (!instance.fileReady) {
            instance.prepareLogFile();
        }
        // Start a fresh file once the log exceeds 1 MB
        boolean append = instance.logFile.length() <= 1048576;
        try (BufferedWriter e = new BufferedWriter(new FileWriter(instance.logFile, append))) {
            e.append(dateFormat.format(new Date()));
            e.append(message);
            e.newLine();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    public static void logException(Throwable t) {
        if (instance == null) {
            instance = new ErrorLogger();
        }
        if (!instance.fileReady) {
            instance.prepareLogFile();
        }

        boolean append = instance.logFile.length() <= 1048576;
        try (BufferedWriter e = new BufferedWriter(new FileWriter(instance.logFile, append))) {
            e.append(dateFormat.format(new Date()));
            // The trace goes through pw into the same BufferedWriter right after the date, and
            // closing pw also closes e.
            PrintWriter pw = new PrintWriter(e);
            t.printStackTrace(pw);
            e.newLine();
            pw.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }
}
