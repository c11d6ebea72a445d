/*
 * Builds the share panel: a four-column grid of share channels backed by ShareAdapter, whose item
 * clicks are relayed to one listener held by this class. Callers may set the listener through any
 * of its three setters and call createContentView in either order, since the listener is read only
 * when a click happens.
 */
package com.dratetia.clshare.impl.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.clshare.R
import com.dratetia.clshare.impl.ShareType
import com.dratetia.clshare.impl.ShareTarget
import com.dratetia.clshare.impl.model.ShareItem

class ShareContentView(private val context: Context) {

    interface OnShareItemClickListener {
        fun onClick(context: Context, viewType: ShareTarget, itemType: ShareType?)
    }

    /**
     * Read on each click, so replacing it after the view is built takes effect at once; while it
     * is null, clicks do nothing.
     */
    private var mListener: OnShareItemClickListener? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ShareAdapter

    fun setOnShareItemClickListener(mListener: OnShareItemClickListener) {
        this.mListener = mListener
    }

    fun setListener(listener: OnShareItemClickListener) = setOnShareItemClickListener(listener)

    fun setShareResultHandler(listener: OnShareItemClickListener) = setOnShareItemClickListener(listener)

    /** The grid of the given channels, in their order. */
    fun createContentView(shareType: ShareType?, channels: Array<ShareTarget>): View =
        createContentView(shareType, channels.map { ShareItem.of(it) }.toMutableList())

    fun createContentView(shareType: ShareType?, data: MutableList<ShareItem>): View {
        // Inflated with no parent; the layout's root must be a RecyclerView or the cast below
        // throws.
        val view = LayoutInflater.from(context).inflate(R.layout.clshare_share_dialog_content, null)
        mRecyclerView = view as RecyclerView
        mAdapter = ShareAdapter()
        mRecyclerView.adapter = mAdapter
        val layoutManager = GridLayoutManager(context, 4)
        mRecyclerView.layoutManager = layoutManager
        mAdapter.setData(data)
        mAdapter.setOnShareItemClickListener(object : OnShareItemClickListener {
            override fun onClick(context: Context, viewType: ShareTarget, itemType: ShareType?) {
                if (mListener != null) {
                    // Passes on the shareType given to createContentView, not the adapter's
                    // itemType.
                    mListener!!.onClick(context, viewType, shareType)
                }
            }
        })
        return mRecyclerView
    }

}
