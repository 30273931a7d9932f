/*
 * Loads a properties file as UTF-8 text and wraps any I/O failure in an unchecked exception.
 */
package org.renbetix.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class PropertiesUtils {

    /** 读取属性文件(UTF-8); 读取失败抛出 RuntimeException */
    public static Properties read(File file) {
        Properties properties = new Properties();
        try {
            // Reading through a UTF-8 Reader, instead of Properties.load on a byte stream
            // (ISO-8859-1), keeps non-Latin values readable.
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                properties.load(reader);
            } finally {
                // In finally, so the file is closed even when load throws.
                reader.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return properties;
    }
}
