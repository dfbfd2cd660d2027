/*
 * Lists stored speed test reports, either single results or averages, chosen by reportType. The
 * type is read from saved state or the intent, defaulting to 1. It picks the titles, configures
 * the adapter and is sent to ReportViewModel.getReport. The adapter gets this activity as its
 * ReportDataListener only for type 1. onReportReceived then fills a details panel and cross-fades
 * it over the list. Back or the back icon first hides that panel, and only a second back leaves
 * the screen.
 */
package com.ixnebex.netpulse.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ReportData;
import app.device.FormatUtils;
import app.device.SpeedTestConfig;
import app.report.ReportAdapter;
import app.report.ReportDataListener;
import app.report.ReportViewModel;

import com.ixnebex.netpulse.R;
import com.ixnebex.netpulse.ui.SpeedTestActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class ReportActivity extends AppCompatActivity implements ReportDataListener {

	/**
	 * 1 selects single results. The value from bindTitle's REPORT_TYPE_AVERAGE selects averages.
	 */
	private int reportType = 1;
	/**
	 * Used both by the adapter and by the details panel, in the device's default locale with a
	 * 12-hour clock and AM/PM marker.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy,hh:mm a");
	private ReportViewModel viewModel;
	private ReportAdapter reportAdapter;

	/**
	 * Saved state is preferred, so recreation keeps the type from onSaveInstanceState.
	 */
	private final void readReportType(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			this.reportType = savedInstanceState.getInt("report_type", 1);
		} else {
			this.reportType = this.getIntent().getIntExtra("report_type", 1);
		}

	}

	private final void bindTitle() {
		// Any value other than REPORT_TYPE_AVERAGE gets the single-result titles.
		if (this.reportType != ReportViewModel.REPORT_TYPE_AVERAGE) {
			TextView tvTitle = this.findViewById(R.id.tvTitle);
			tvTitle.setText(this.getString(R.string.my_result));
			TextView tvDatetimeHeader = this.findViewById(R.id.tvDatetimeHeader);
			tvDatetimeHeader.setText(this.getString(R.string.date_time));
		} else {
			TextView tvTitle = this.findViewById(R.id.tvTitle);
			tvTitle.setText(this.getString(R.string.my_average));
			TextView tvDatetimeHeader = this.findViewById(R.id.tvDatetimeHeader);
			tvDatetimeHeader.setText(this.getString(R.string.no_of_test));
		}

	}

	/**
	 * Cross-fades over 500 ms. Showing details fades the header and list out, and hiding them does
	 * the reverse.
	 */
	private final void toggleResultDetails(boolean show) {
		View layoutResultDetails = this.findViewById(R.id.layoutResultDetails);
		View listHeader = this.findViewById(R.id.listHeader);
		RecyclerView rvReport = this.findViewById(R.id.rvReport);
		if (show) {
			this.fadeIn(layoutResultDetails, 500L);
			this.fadeOut(listHeader, 500L);
			this.fadeOut(rvReport, 500L);
		} else {
			this.fadeOut(layoutResultDetails, 500L);
			this.fadeIn(listHeader, 500L);
			this.fadeIn(rvReport, 500L);
		}

	}

	private final void setupList() {
		// Starts with an empty list. The listener is null for every type except 1, so other types
		// never call onReportReceived.
		this.reportAdapter = new ReportAdapter(kotlin.collections.CollectionsKt.emptyList(), this.reportType, this.dateFormat, this.reportType == 1 ? this : null);
		RecyclerView rvReport = this.findViewById(R.id.rvReport);
		rvReport.setLayoutManager(new LinearLayoutManager(this));
		rvReport.setAdapter(this.reportAdapter);

		TextView tvLoading = this.findViewById(R.id.tvLoading);
		// The loading text is shown until the first list delivery hides it.
		tvLoading.setVisibility(View.VISIBLE);
		// Asks for data before observing. LiveData still hands the latest value to an observer
		// that registers later.
		this.viewModel.getReport(this.reportType);

		LiveData<List<ReportData>> reports = this.viewModel.getReportsLiveData();
		// Each delivery replaces the adapter's items. An empty list shows the no-result text
		// instead of the list.
		reports.observe(this, new Observer<List<ReportData>>() {
			@Override
			public final void onChanged(List<ReportData> it) {
				TextView loadingView = ReportActivity.this.findViewById(R.id.tvLoading);
				loadingView.setVisibility(View.GONE);
				ReportActivity.this.reportAdapter.setItems(it);
				TextView noResultView = ReportActivity.this.findViewById(R.id.tvNoResult);
				noResultView.setVisibility(it.isEmpty() ? View.VISIBLE : View.GONE);
			}
		});

	}

	/**
	 * A panel in mid fade-out stays VISIBLE until HideAfterAnimation runs, so a back press during
	 * that time still counts as showing details.
	 */
	private final boolean isResultDetailsVisible() {
		View layoutResultDetails = this.findViewById(R.id.layoutResultDetails);
		return layoutResultDetails.getVisibility() == View.VISIBLE;
	}

	private final void bindReportData(ReportData reportData) {
		View details = this.findViewById(R.id.layoutResultDetails);
		Number dateValue = reportData.getDate();
		// A null date leaves the previous text in tvDatetime unchanged.
		if (dateValue != null) {
			long date = dateValue.longValue();
			TextView tvDatetime = details.findViewById(R.id.tvDatetime);
			tvDatetime.setText(this.dateFormat.format(new Date(date)));
		}

		// "N.A." is compared case-sensitively here, unlike ResultsActivity, and only other values
		// get " ms".
		String ping = "N.A.".equals(reportData.getPing()) ? reportData.getPing() : reportData.getPing() + " ms";
		String jitter = "N.A.".equals(reportData.getJitter()) ? reportData.getJitter() : reportData.getJitter() + " ms";
		details.<TextView>findViewById(R.id.tvPingValue).setText(ping);
		details.<TextView>findViewById(R.id.tvJitterValue).setText(jitter);
		details.<TextView>findViewById(R.id.tvDownloadSpeed).setText(FormatUtils.INSTANCE.formatDecimal(reportData.getDlSpeed(), 1));
		details.<TextView>findViewById(R.id.tvUploadSpeed).setText(FormatUtils.INSTANCE.formatDecimal(reportData.getUlSpeed(), 1));
		details.<TextView>findViewById(R.id.tvIsp).setText(reportData.getIsp());
	}

	private final void startSpeedTest() {
		Intent intent = new Intent(this, SpeedTestActivity.class);
		// The restart flag is set before the speed test screen is launched with the
		// start_speed_test extra.
		SpeedTestConfig.restartTestFlag = true;
		// CLEAR_TOP brings an existing SpeedTestActivity forward and closes the activities above
		// it, and this one also finishes itself.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("start_speed_test", true);
		this.startActivity(intent);
		this.finish();
	}

	private final void fadeIn(View view, long duration) {
		view.setAlpha(0.0F);
		view.setVisibility(View.VISIBLE);
		// Passing null replaces any HideAfterAnimation left on this view's animator by an earlier
		// fadeOut.
		view.animate().alpha(1.0F).setDuration(duration).setListener(null);
	}

	private final void fadeOut(View view, long duration) {
		// Visibility is changed only at the end, by HideAfterAnimation.
		view.animate().alpha(0.0F).setDuration(duration).setListener(new HideAfterAnimation(view));
	}

	@Override
	public void onReportReceived(ReportData reportData) {
		this.bindReportData(reportData);
		this.toggleResultDetails(true);
	}

	@Override
	public void onBackPressed() {
		// The first back closes the details panel, and the next one leaves the activity.
		if (this.isResultDetailsVisible()) {
			this.toggleResultDetails(false);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_report);
		this.readReportType(savedInstanceState);
		this.viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
		// Routed through onBackPressed, so the icon has the same two-step behaviour as the system
		// back.
		this.<ImageView>findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				ReportActivity.this.onBackPressed();
			}
		});
		this.<AppCompatButton>findViewById(R.id.btnStartTest).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				ReportActivity.this.startSpeedTest();
			}
		});
		this.bindTitle();
		this.setupList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under the key readReportType reads.
		outState.putInt("report_type", this.reportType);
		super.onSaveInstanceState(outState);
	}
}
