/*
 * Condition that holds when the directory at dirPath has at least minCount entries, counting
 * afresh on every check.
 */
package com.welbelio;

import java.io.File;

public final class FileCountCondition extends ConditionChain {
    private int minCount;
    private String dirPath;

    public FileCountCondition(int minCount, String dirPath, ConditionChain next) {
        super(next);
        this.minCount = minCount;
        this.dirPath = dirPath;
    }

    private static int countFiles(String path) {
        int fileCount = 0;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return 0;
            }
            // File.list returns null for a non-directory or on an I/O error; the exception that
            // follows is caught and logged, and the count stays 0.
            fileCount = file.list().length;
        } catch (Throwable th) {
            ErrorLogger.logException(th, "fus", "gfn");
        }
        return fileCount;
    }

    @Override
    protected final boolean check() {
        return countFiles(dirPath) >= minCount;
    }
}
