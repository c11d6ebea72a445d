package com.dratetia.support.download.filename;

/**
 * @info 文件命名器
 * 文件命名器，给定一个url，返回一个本地文件名
 */
public interface FileNamer {
    /**
     * The returned name is used directly as a child of the save directory.
     */
    String toFileName(String url);
}
