/*
 * Appends timestamped lines to one text file, shared by all callers through a single lazily
 * created instance. openLogFile must run first because it sets the static writer and date format
 * that writeLine uses. Each line is flushed as soon as it is written.
 */
package com.welvaren.sdk.base.push;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
    private static FileLogger instance;
    private static Writer writer;
    private static SimpleDateFormat dateFormat;

    public static FileLogger getInstance() {
        if (instance == null) {
            synchronized (FileLogger.class) {
                if (instance == null) {
                    instance = new FileLogger();
                }
            }
        }
        return instance;
    }

    public void openLogFile(String uri) throws IOException {
        writer = new BufferedWriter(new FileWriter(uri, true), 2048);
        dateFormat = new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ");
    }

    /**
     * Each line is the "[yy-MM-dd HH:mm:ss]: " prefix followed by "id:moudle,info", e.g.
     * "reSendLog:start reSend,{}". If openLogFile has not run, the exception from the null writer
     * is caught and logged here.
     */
    public void writeLine(String id, String moudle, String info) {
        try {
            String line = id + ":" + moudle + "," + info;
            writer.write(dateFormat.format(new Date()));
            writer.write(line);
            writer.write("\n");
            writer.flush();
        } catch (Exception e) {
            Log.i("InfoManager", "e:" + e.toString());
            e.printStackTrace();
        }

    }

}
