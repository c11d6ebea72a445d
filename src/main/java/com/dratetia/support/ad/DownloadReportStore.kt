package com.dratetia.support.ad

/**
 * 已开始下载、等待安装完成后上报的应用：key 为下载地址，安装后 AdManager 上报 installUrls
 */
object DownloadReportStore {
    class PendingReport(val packageName: String?, val installUrls: List<String>)

    private val reports = LinkedHashMap<String, PendingReport>()

    fun pendingReports(): MutableMap<String, PendingReport> = reports

    fun add(key: String, report: PendingReport) {
        reports[key] = report
    }
}
