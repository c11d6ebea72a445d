package com.dratetia.clshare.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A share picture whose address can't be opened (here it lacks its scheme) is a failed download: no empty picture is left to share. */
    @Test
    public void aPictureThatCannotBeOpenedFailsAndLeavesNoFile() {
        String dir = folder.getRoot().getPath() + "/";
        assertEquals(-1, FileDownloader.download("img.example/share/pic.jpg", dir, "sharepic.jpg"));
        assertFalse(new File(dir, "sharepic.jpg").exists());
    }
}
