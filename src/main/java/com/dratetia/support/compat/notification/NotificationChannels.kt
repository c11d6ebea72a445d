/*
 * Makes sure a named notification channel exists and returns its id, so callers can hand the id to
 * a notification builder on any API level. Each method looks up the channel first and creates it
 * only when missing, so repeated calls register nothing new. Below Android O, no channel is
 * created and the id is still returned.
 */
package com.dratetia.support.compat.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.dratetia.support.compat.R

object NotificationChannels {

    fun createDefaultChannel(context: Context): String {
        val ID = "DefaultChannel"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getNotificationManager(context)
            val channel = manager.getNotificationChannel(ID)
            // A channel already registered under this id is left as it is, including its current
            // importance.
            if (channel == null) {
                val name = context.getString(R.string.cls_notification_channel_default)
                // Default importance lets notifications on this channel make sound.
                manager.createNotificationChannel(NotificationChannel(ID, name, NotificationManager.IMPORTANCE_DEFAULT))
            }
        }
        return ID
    }

    fun createDownloadChannel(context: Context): String {
        val ID = "DownloadChannel"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getNotificationManager(context)
            val channel = manager.getNotificationChannel(ID)
            if (channel == null) {
                val name = context.getString(R.string.cls_notification_channel_download)
                // Low importance shows notifications on this channel without sound.
                manager.createNotificationChannel(NotificationChannel(ID, name, NotificationManager.IMPORTANCE_LOW))
            }
        }
        return ID
    }

    private inline fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

}
