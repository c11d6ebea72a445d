package com.branonex.libries.topic.widget.data;

/**
 * 本机的一个视频（MediaStore）：id、标题、文件路径、大小、时长（毫秒）与封面（其 content uri）。
 */
public class VideoItem {
    private final int id;
    private final String title;
    private final String path;
    private final long size;
    private final long duration;
    private final String cover;

    public VideoItem(int id, String title, String path, long size, long duration, String cover) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.cover = cover;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public String getCover() {
        return cover;
    }
}
