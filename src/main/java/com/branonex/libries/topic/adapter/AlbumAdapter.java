/*
 * Shows PhotoAlbum items in a multi-type adapter. PhotoAlbum is the only registered row type, and
 * each row is bound by an AlbumItemProvider built with the given activity.
 */
package com.branonex.libries.topic.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.branonex.libries.topic.adapter.provider.AlbumItemProvider;
import com.branonex.libries.topic.model.PhotoAlbum;

/**
 * Description: 图片选择窗口文件夹列表
 */
public final class AlbumAdapter extends BaseMultiAdapter<PhotoAlbum> {
    public AlbumAdapter(FragmentActivity fragmentActivity) {
        super();
        // Throws a Kotlin null-check exception for a null activity before the provider can receive
        // it.
        Intrinsics.checkParameterIsNotNull((Object) fragmentActivity, "context");
        register(PhotoAlbum.class, new AlbumItemProvider(fragmentActivity));
    }
}
