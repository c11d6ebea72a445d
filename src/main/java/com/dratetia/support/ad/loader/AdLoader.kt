/*
 * Routes ad load requests by LoadState. PendingState answers only from AdCache, and ReadyState
 * always starts an AdLoadTask on TaskExecutor. FailedState reports cached ads first and schedules
 * a task only for the ids the cache lacks. Tasks started with a view controller are grouped per
 * controller so cancel can detach their listeners; tasks started without one are keyed by
 * observer, so a newer request from the same observer replaces the older mapping. Each task gets a
 * removal callback, removeTask or removeExternalTask, that drops it from its map.
 */
package com.dratetia.support.ad.loader

import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.data.AdCache
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.utils.TaskExecutor
import com.dratetia.support.ad.view.AdViewController
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 消息广告加载者
 */
object AdLoader {
    /**
     * Each value is a CopyOnWriteArrayList, so removeTask can remove entries while cancel iterates
     * over the same list without a ConcurrentModificationException.
     */
    private val tasksByContainer = ConcurrentHashMap<AdViewController, MutableList<AdLoadTask>>()
    /**
     * Holds at most one task per observer. Replacing a mapping does not cancel the earlier task
     * here.
     */
    private val tasksByObserver = ConcurrentHashMap<ResourceLoadListener, AdLoadTask>()

    /**
     * 加载广告资源
     * @param ids 广告资源 ID 组
     * @param strategy 加载策略
     * @param cacheEnabled 是否启用缓存
     * @param adContainer 广告对应的 View 控制器
     * @param observer 回调观察者
     */
    fun load(
        ids: Array<String>,
        strategy: LoadState,
        cacheEnabled: Boolean,
        forceNetwork: Boolean,
        adContainer: AdViewController,
        observer: ResourceLoadListener
    ) {
        // Strategies are compared with the singleton INSTANCE values. Any other LoadState falls
        // through and does nothing, with no callback to the observer.
        if (strategy == LoadState.PendingState.INSTANCE) {
            // 仅加载缓存
            loadCached(ids, observer)
        } else if (strategy == LoadState.ReadyState.INSTANCE) {
            // 直接创建加载任务
            scheduleTask(ids, cacheEnabled, forceNetwork, adContainer, observer)
        } else if (strategy == LoadState.FailedState.INSTANCE) {
            // 先判断是否有缓存，有则直接回调展示
            loadWithContainer(ids, cacheEnabled, forceNetwork, adContainer, observer)
        }
    }

    /**
     * 加载广告资源
     * @param ids 广告资源 ID 组
     * @param strategy 加载策略
     * @param cacheEnabled 是否启用缓存
     * @param observer 回调观察者
     */
    fun load(
        ids: Array<String>,
        strategy: LoadState,
        cacheEnabled: Boolean,
        observer: ResourceLoadListener
    ) {
        // With a cache-only config and cacheEnabled false, onLoadComplete fires at once and
        // nothing is read from AdCache or scheduled.
        if (AdManager.config.cacheOnly() && !cacheEnabled) {
            observer.onLoadComplete()
        } else {
            if (strategy == LoadState.PendingState.INSTANCE) {
                // 仅加载缓存
                loadCached(ids, observer)
            } else if (strategy == LoadState.ReadyState.INSTANCE) {
                // 直接创建加载任务
                scheduleExternalTask(ids, observer, cacheEnabled, false)
            } else if (strategy == LoadState.FailedState.INSTANCE) {
                // 先判断是否有缓存，有则直接回调展示
                loadAndSchedule(ids, observer, false, cacheEnabled)
            }
        }
    }

    /**
     * 取消加载广告资源的工作
     * @param adContainer 广告对应的 View 控制器
     */
    fun cancel(adContainer: AdViewController) {
        if (tasksByContainer.containsKey(adContainer)) {
            // Every task scheduled under this controller has its listener cleared before the
            // controller's list is dropped.
            tasksByContainer[adContainer]?.listIterator()?.forEach { it.clearListener() }
        }
        tasksByContainer.remove(adContainer)
    }

    /**
     * 仅从缓存中加载广告资源
     * @param ids 广告资源 ID
     * @param observer 回调观察者
     */
    private fun loadCached(
        ids: Array<String>,
        observer: ResourceLoadListener
    ) {
        // hitIds collects ids with no cached entry. For ids [a, b] with only a cached, the
        // observer gets onResourcesLoaded([adA]) and then onLoadError([b], "not hit cache", null).
        // Empty ids produce no callback.
        val hitIds = arrayListOf<String>()
        val loaded = arrayListOf<AdData>()
        ids.forEach {
            AdCache.get(it)?.run {
                loaded.add(this)
            } ?: kotlin.run {
                hitIds.add(it)
            }
        }
        if (loaded.isNotEmpty()) observer.onResourcesLoaded(loaded)
        if (hitIds.isNotEmpty()) observer.onLoadError(hitIds.toTypedArray(), "not hit cache", null)
    }

    /**
     * 先判断是否有缓存，有则直接回调展示
     * @param ids 广告资源 ID
     * @param forceNetwork 是否强制联网
     * @param adContainer 广告对应的 View 控制器
     * @param observer 回调观察者
     */
    private fun loadWithContainer(
        ids: Array<String>,
        cacheEnabled: Boolean,
        forceNetwork: Boolean,
        adContainer: AdViewController,
        observer: ResourceLoadListener
    ) {
        val isNotCache = arrayListOf<String>()
        val loaded = arrayListOf<AdData>()
        ids.forEach {
            AdCache.get(it)?.run {
                loaded.add(this)
            } ?: kotlin.run {
                isNotCache.add(it)
            }
        }
        if (loaded.isNotEmpty()) observer.onResourcesLoaded(loaded)
        // Only the uncached ids go to the task, so the observer can receive cached results here
        // and further results later from the task.
        if (isNotCache.isNotEmpty()) {
            scheduleTask(isNotCache.toTypedArray(), cacheEnabled, forceNetwork, adContainer, observer)
        }
    }

    /**
     * 广告加载任务调度
     * @param ids 广告资源 ID
     * @param forceNetwork 是否强制联网
     * @param adContainer 广告对应的 View 控制器
     * @param observer 回调观察者
     */
    private fun scheduleTask(
        ids: Array<String>,
        cacheEnabled: Boolean,
        forceNetwork: Boolean,
        adContainer: AdViewController,
        observer: ResourceLoadListener
    ) {
        val task = AdLoadTask(ids, cacheEnabled, forceNetwork, observer, ::removeTask)
        // The first task for a controller creates its list, and later tasks append to it, so
        // cancel reaches every task scheduled for that controller.
        if (tasksByContainer.containsKey(adContainer)) {
            tasksByContainer[adContainer]?.add(task)
        } else {
            tasksByContainer[adContainer] = CopyOnWriteArrayList(listOf(task))
        }
        TaskExecutor.INSTANCE.execute(task)
    }

    /**
     * 广告加载任务调度
     * @param ids 广告资源 ID
     * @param observer 回调观察者
     * @param forceNetwork 是否强制联网
     */
    private fun scheduleExternalTask(
        ids: Array<String>,
        observer: ResourceLoadListener,
        cacheEnabled: Boolean,
        forceNetwork: Boolean
    ) {
        val task = AdLoadTask(ids, cacheEnabled, forceNetwork, observer, ::removeExternalTask)
        // A previous task for this observer is unmapped before the new one is stored, so only the
        // newest task is reachable from tasksByObserver.
        val last = tasksByObserver[observer]
        if (last != null) {
            removeExternalTask(last)
        }
        tasksByObserver[observer] = task
        TaskExecutor.INSTANCE.execute(task)
    }

    /**
     * 表示广告需要先判断是否有缓存，有则直接回调展示
     * @param ids 广告资源 ID
     * @param observer 回调观察者
     * @param forceNetwork 是否强制联网
     */
    private fun loadAndSchedule(
        ids: Array<String>,
        observer: ResourceLoadListener,
        forceNetwork: Boolean,
        cacheEnabled: Boolean
    ) {
        val isNotCache = arrayListOf<String>()
        val loaded = arrayListOf<AdData>()
        ids.forEach {
            AdCache.get(it)?.run {
                loaded.add(this)
            } ?: kotlin.run {
                isNotCache.add(it)
            }
        }
        if (loaded.isNotEmpty()) observer.onResourcesLoaded(loaded)
        if (isNotCache.isNotEmpty()) {
            // forceNetwork is false on this path because the only caller passes false.
            scheduleExternalTask(isNotCache.toTypedArray(), observer, cacheEnabled, forceNetwork)
        }
    }

    /**
     * 移除一个广告加载任务
     * @param task 广告加载任务
     */
    private fun removeExternalTask(task: AdLoadTask) {
        // Entries are keyed by observer, so the task's listener is used as the key to remove.
        task.listener?.run {
            tasksByObserver.remove(this)
        }
        tasksByObserver.remove(task.listener)
    }

    /**
     * 移除一个广告加载任务
     * @param task 广告加载任务
     */
    private fun removeTask(task: AdLoadTask) {
        // The task does not record its controller, so every controller's list is scanned and the
        // task is removed wherever it appears.
        tasksByContainer.values.forEach {
            it.remove(task)
        }
    }
}
