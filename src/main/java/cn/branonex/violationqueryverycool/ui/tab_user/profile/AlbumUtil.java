/*
 * Supplies the directory for cached album files by returning whatever StorageUtils reports as the
 * preferred cache directory for the given context, unchanged.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.profile;

import android.content.Context;

import com.dratetia.support.clutils.util.StorageUtils;

import java.io.File;

/**
 * 用户相册工具类
 */
public class AlbumUtil {
    /**
     * 获取相册缓存文件存储路径
     */
    public static File albumDir(Context context) {
        File dir = StorageUtils.getPreferredCacheDir(context);
        return dir;
    }
}
