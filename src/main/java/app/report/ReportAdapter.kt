/*
 * Binds report rows to item_report views. The first column and click handling depend on the report
 * type fixed at construction, and setItems replaces the whole list.
 */
package app.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.ReportData
import app.device.FormatUtils
import com.ixnebex.netpulse.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The report's rows: for the history (type 1) each test's date, ISP and speeds, a tap on a row
 * going to the listener; for the averages (type 2) each ISP's number of tests and mean speeds.
 */
class ReportAdapter(
    private var items: List<ReportData>,
    private val reportType: Int,
    private val dateFormat: SimpleDateFormat,
    private val listener: ReportDataListener?
) : RecyclerView.Adapter<ReportAdapter.RowHolder>() {

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val first: TextView = view.findViewById(R.id.tvRowFirst)
        val isp: TextView = view.findViewById(R.id.tvRowIsp)
        val download: TextView = view.findViewById(R.id.tvRowDownload)
        val upload: TextView = view.findViewById(R.id.tvRowUpload)
    }

    fun setItems(items: List<ReportData>) {
        this.items = items
        // Redraws every row, since the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_report, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = items[position]
        // Average rows show the test count; other rows show the date, and a missing date is
        // formatted as the epoch (0 ms).
        holder.first.text = if (reportType == ReportViewModel.REPORT_TYPE_AVERAGE) row.count.toString() else dateFormat.format(Date(row.date ?: 0L))
        holder.isp.text = row.isp
        // One decimal with a dot, so 45.67 shows as "45.7".
        holder.download.text = FormatUtils.formatDecimal(row.dlSpeed, 1)
        holder.upload.text = FormatUtils.formatDecimal(row.ulSpeed, 1)
        // With no listener, a null click listener is set, which also removes one left on a
        // recycled holder.
        holder.itemView.setOnClickListener(listener?.let { { _: View -> it.onReportReceived(row) } })
    }
}
