package app.ids;

import com.ixnebex.netpulse.R;

/** The report screen's views. */
public final class ReportViewIds {
    public static final int tvTitle = R.id.tvTitle;
    public static final int tvDatetimeHeader = R.id.tvDatetimeHeader;
    public static final int tvLoading = R.id.tvLoading;
    public static final int tvNoResult = R.id.tvNoResult;
    public static final int rvReport = R.id.rvReport;
    public static final int listHeader = R.id.listHeader;
    public static final int layoutResultDetails = R.id.layoutResultDetails;
    public static final int tvDatetime = R.id.tvDatetime;
    public static final int tvPingValue = R.id.tvPingValue;
    public static final int tvJitterValue = R.id.tvJitterValue;
    public static final int tvDownloadSpeed = R.id.tvDownloadSpeed;
    public static final int tvUploadSpeed = R.id.tvUploadSpeed;
    public static final int tvIsp = R.id.tvIsp;
    public static final int ivBack = R.id.ivBack;
    public static final int btnStartTest = R.id.btnStartTest;

    private ReportViewIds() {
    }
}
