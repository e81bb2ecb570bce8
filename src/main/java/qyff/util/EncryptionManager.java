/*
 * Works out which file a reader should open for a given source file. getFilePath calls getType,
 * which Base64-decodes the whole source into a scratch file and reads its first four bytes as a
 * type code. For type 1, descriptFile_1 passes the rest of the decoded bytes through Encryption.de
 * into the shared temporary file, and that path is returned; otherwise the source path is
 * returned. The paths and deleteFlag are static, so all instances share the same files, and
 * deleteFile removes the output and sets the flag.
 */
package qyff.util;

import android.util.Base64;

import elearning.base.course.bookshelf.ELearningManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptionManager {
    public static String TEMPORARY_FOLDER = ELearningManager.BASE_PATH_ON_SDCARD
            + "/CandyReader";
    private static String TEMPORARY_FILE = TEMPORARY_FOLDER + "/temp";
    private static final int CHECKIN_INFO_SIZE = 4;
    private String sourceFilePath;
    private String base64DeTempFile = TEMPORARY_FILE + ".temp";
    public static boolean deleteFlag = false;

    public EncryptionManager(String filePath) {
        // Each new instance clears the shared flag, so isDeleteFileSuccess reports only deletions
        // made after the latest construction.
        deleteFlag = false;
        sourceFilePath = filePath;
    }

    public String getFilePath() {
        int type = getType();
        String path = null;
        // A code of 0, which getType also returns when reading or decoding fails, and any unknown
        // code both fall back to the untouched source path.
        switch (type) {
        case 0:
            path = sourceFilePath;
            break;
        case 1:
            descriptFile_1();
            path = TEMPORARY_FILE;
            break;
        default:
            path = sourceFilePath;
        }
        return path;
    }

    private int getType() {
        int type = 0;
        try {
            // createFile empties any earlier scratch file before the decoded bytes are written
            // into it.
            File temp = createFile(base64DeTempFile);
            FileInputStream fis = new FileInputStream(sourceFilePath);
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            fis.close();
            byte[] buffer = Base64.decode(bytes, Base64.DEFAULT);
            FileOutputStream tfos = new FileOutputStream(temp);
            tfos.write(buffer);
            tfos.close();

            InputStream is = new FileInputStream(temp);
            byte[] checkinInfoBuffer = new byte[CHECKIN_INFO_SIZE];
            is.read(checkinInfoBuffer);
            type = getInt(checkinInfoBuffer);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    // Reads a little-endian int from the first four bytes
    private int getInt(byte[] bb) {
        // Example: the bytes 01 00 00 00 give 1. Masking with 0xff keeps a byte such as 0x80 from
        // sign-extending into the higher bits.
        return (bb[3] & 0xff) << 24 | (bb[2] & 0xff) << 16
                | (bb[1] & 0xff) << 8 | (bb[0] & 0xff) << 0;
    }

    private void descriptFile_1() {
        File tempFile = new File(base64DeTempFile);
        try {
            File deFile = createFile(TEMPORARY_FILE);
            FileInputStream tfis = new FileInputStream(tempFile);
            // The four type bytes that getType already read are skipped, so only the payload
            // reaches the decoder.
            tfis.skip(CHECKIN_INFO_SIZE);
            FileOutputStream fos = new FileOutputStream(deFile);
            Encryption.de(tfis, fos, "ENCRYPTION_KEY_PLACEHOLDER");
            tfis.close();
            fos.close();
            // The scratch file is deleted only after a successful decode; if an exception is
            // thrown, it stays on disk.
            tempFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        deleteFlag = false;
    }

    private File createFile(String path) throws IOException {
        File file = new File(path);
        File floderFile = file.getParentFile();
        if (!floderFile.exists()) {
            floderFile.mkdirs();
        }
        // Deleting and then recreating the file leaves it empty, so new output never mixes with an
        // older run.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }

    public static String getTemporaryFilePath() {
        return TEMPORARY_FILE;
    }

    public static boolean isDeleteFileSuccess() {
        return deleteFlag;
    }

    public static void deleteFile() {
        File file = new File(TEMPORARY_FILE);
        if (file.exists()) {
            file.delete();
            // The flag is set only when the file existed, so a call with nothing to delete leaves
            // it unchanged.
            deleteFlag = true;
        }
    }
}
