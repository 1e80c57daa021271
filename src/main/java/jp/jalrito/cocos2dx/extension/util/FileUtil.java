/*
 * Reads a whole file into a string, and writes a string to a file, replacing any earlier content.
 * readFile returns null instead of throwing when the path does not exist. writeFile throws on null
 * data and encodes as UTF-8, closing each stream layer even when an earlier close fails.
 */
package jp.jalrito.cocos2dx.extension.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileUtil {

    public static String readFile(String file_path) throws IOException {
        String result = null;
        FileInputStream fis = null;
        try {
            File file = new File(file_path);
            // A missing file gives null, while an existing empty file gives a zero-length buffer
            // and an empty string.
            if (file.exists()) {
                fis = new FileInputStream(file);
                byte[] buff = new byte[fis.available()];
                fis.read(buff);
                result = new String(buff);
            }
        }
        finally {
            if (fis != null) {
                fis.close();
            }
        }
        return result;
    }

    public static void writeFile(String data, String file_path) throws IOException {
        // Nothing to write (AesCrypto gives null when it can't encrypt): the file is left as it was.
        if (data == null) {
            throw new IOException("No data to write to " + file_path);
        }
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            File file = new File(file_path);
            // mkdir creates only the immediate parent directory; an already existing parent is
            // left as it is.
            file.getParentFile().mkdir();
            // append is false, so an existing file is truncated before writing.
            fos = new FileOutputStream(file, false);
            osw = new OutputStreamWriter(fos, "UTF-8");
            bw = new BufferedWriter(osw);
            bw.write(data);
            bw.flush();
        } finally {
            // Each close sits in its own finally, so the BufferedWriter, then the
            // OutputStreamWriter, then the FileOutputStream are all closed even if an earlier
            // close throws.
            try {
                if (bw != null) {
                    bw.close();
                }
            } finally {
                try {
                    if (osw != null) {
                        osw.close();
                    }
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        }
    }
}
