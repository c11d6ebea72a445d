/*
 * Holds the file path of one recorded video.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.video.widget.model;

public class VideoFileItem {

    private String path;

    public VideoFileItem(){
    }

    public String getPath() {
        return path;
    }
}
