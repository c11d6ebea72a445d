package cn.branonex.baojia.widget.carconfig;

/**
 * Told the offset a compared car's row has scrolled to, so that the other rows follow it.
 */
public interface ScrollSyncListener {

    void onSyncScroll(int scrollX);
}
