/*
 * Serializes a JsonObject to a file with the javax.json writer. Missing parent folders are created
 * first, and a file that cannot be opened is reported as CommonsException.
 */
package com.bralalio.corona.commons.utils;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JsonObjectToFileWriter {

    private static Logger logger = LogManager.getLogger(JsonObjectToFileWriter.class);

    public static void write(String filePath, JsonObject jsonObj) throws CommonsException {
        OutputStream os = null;
        JsonWriter jsonWriter = null;
        File file = new File(filePath);
        try {
            // A bare file name has no parent, so folder creation is skipped. The mkdirs result is
            // not checked, and a folder that could not be made surfaces as FileNotFoundException
            // when the stream opens.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }

            os = new FileOutputStream(filePath);
            jsonWriter = Json.createWriter(os);
            jsonWriter.writeObject(jsonObj);
        } catch (FileNotFoundException e) {
            throw new CommonsException(e);
        } finally {
            // A failure to close the stream is only logged, so write still returns normally once
            // the object has been written.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    logger.error("IO Exception while closing output stream for file " + filePath, e);
                }
            }
            if (jsonWriter != null) {
                jsonWriter.close();
            }
        }
    }
}
