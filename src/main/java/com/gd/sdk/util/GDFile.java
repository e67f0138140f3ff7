package com.gd.sdk.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes a small UTF-8 text file in a folder, such as machine_code.file.
 */
public class GDFile {

    /**
     * Returns the file's text, or "" when it cannot be read.
     */
    public static String readFile(String dir, String name) {
        try {
            return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces the file's text, creating the folder when needed. Returns false when it cannot be
     * written.
     */
    public static boolean writeFile(String dir, String name, String text) {
        try {
            File folder = new File(dir);
            folder.mkdirs();
            Files.write(new File(folder, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
