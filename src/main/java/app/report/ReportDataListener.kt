/*
 * One callback, handed the tapped row's ReportData.
 */
package app.report

import app.ads.ReportData

/** A row of the history was tapped. */
interface ReportDataListener {
    fun onReportReceived(reportData: ReportData)
}
