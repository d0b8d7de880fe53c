/*
 * Reads and writes text files in the device's external storage root and pulls single fields out of
 * JSON text. The loaders save API responses here and then read them back for parsing.
 */
package com.lormerix.score.helpers;

import android.os.Environment;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class IO {
    /**
     * Resolved once when the class loads; every file name below is relative to it.
     */
    final static File path = Environment
            .getExternalStorageDirectory();

    public static void writeToFile(String data, String fileName) {
        if (data == null) {
            return;
        }
        if (!IO.path.exists()) {
            IO.path.mkdirs();
        }
        File file = new File(IO.path, fileName);
        try {
            System.out.println(file.getAbsolutePath());
            file.createNewFile();
            // FileOutputStream opens without append, so an existing file is replaced. The writer
            // uses the platform default charset, and any failure is only logged.
            try (FileOutputStream outputStream = new FileOutputStream(file);
                 OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream)) {
                outputStreamWriter.append(data);
            }
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

    }

    public static String readFromFile(String fileName) throws IOException {

        StringBuilder ret = new StringBuilder();
        try (FileReader inputStreamReader = new FileReader(IO.path + "//" + fileName)) {
            int c;
            while ((c = inputStreamReader.read()) != -1) {
                ret.append((char)c);
            }
        }
        return ret.toString();
    }

    public static String extractSummaryJsonFields(String json,String field){
        JsonParser parser = new JsonParser();
        JsonObject object = parser.parse(json).getAsJsonObject();
        // toString gives the field's JSON form, so a string value such as abc comes back as "abc"
        // with its quotes.
        return object.get(field).toString();
    }
}
