package com.filetransfer.util;

import java.io.File;
import java.util.Arrays;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Sorts in place, the most recently modified file first.
     */
    public static void sortWithLastModified(File[] files) {
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
    }
}
