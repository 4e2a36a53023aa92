/*
 * Extracts a zip archive from a file path into a directory, creating the directory when it is
 * missing, and deletes the archive once every entry has been written. Entries stream one at a time
 * through a shared 8 KB buffer. An entry whose canonical path falls outside the destination stops
 * extraction with false, leaving files already written in place; any exception also returns false.
 */
package com.pelrenor.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Zip {
    public static boolean Ectract(Context context, String zipFilePath, String destDirectory) {
        try {
            File destDirectoryFile = new File(destDirectory);
            // Fails fast when the destination neither exists nor can be created.
            if (!destDirectoryFile.exists() && !destDirectoryFile.mkdirs()) {
                return false;
            }

            final String destDirCanonicalPath = destDirectoryFile.getCanonicalPath();
            // The separator suffix stops a sibling directory with the same prefix from passing:
            // with destination /data/out, the path /data/output/a starts with /data/out but not
            // with /data/out/.
            final String destDirPrefix = destDirCanonicalPath + File.separator;

            try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFilePath))) {
                byte[] buffer = new byte[8192];
                ZipEntry ze;
                while ((ze = zin.getNextEntry()) != null) {
                    final String entryName = ze.getName();
                    final File newFile = new File(destDirectoryFile, entryName);
                    final String newFileCanonicalPath = newFile.getCanonicalPath();

                    // 条目超出目标目录时中止解压
                    if (!newFileCanonicalPath.equals(destDirCanonicalPath) &&
                            !newFileCanonicalPath.startsWith(destDirPrefix)) {
                        zin.closeEntry();
                        return false;
                    }

                    // newFile is always built from the destination plus an entry name, so it has a
                    // parent here.
                    File parentDir = new File(newFile.getParentFile().getPath());
                    if (ze.isDirectory()) {
                        if (!newFile.exists()) {
                            newFile.mkdirs();
                        }
                        zin.closeEntry();
                    } else {
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }
                        if (!newFile.exists()) {
                            newFile.createNewFile();
                        }
                        // FileOutputStream truncates an existing file, so a repeated entry name
                        // keeps only the last copy. read returns -1 at the end of the current
                        // entry, not the end of the archive.
                        try (FileOutputStream fos = new FileOutputStream(newFile)) {
                            int len;
                            while ((len = zin.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                        }
                        zin.closeEntry();
                    }
                }
            }

            // The archive is deleted only after every entry succeeds; the result of delete is
            // ignored, so the method still returns true if the file remains.
            File zipFile = new File(zipFilePath);
            zipFile.delete();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
