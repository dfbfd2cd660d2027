/*
 * Supplies speed-test report lists to UI observers through LiveData. Creating the view model asks
 * the repository to enqueue a sync of results, and each getReport call then runs one repository
 * query on the IO dispatcher and publishes the returned list.
 */
package app.report

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ads.ReportData
import app.device.AppLog
import com.ixnebex.netpulse.repo.CommonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReportViewModel(application: Application) : AndroidViewModel(application) {

    private val reports = MutableLiveData<List<ReportData>>()
    private val repository: CommonRepository = CommonRepository.getInstance(application)

    val reportsLiveData: LiveData<List<ReportData>>
        get() = reports

    init {
        // Runs once per view model instance, before any getReport call.
        repository.enqueueSyncSpeedTestResults()
    }

    /**
     * REPORT_TYPE_AVERAGE selects each ISP's averages; any other value, the history of tests.
     */
    fun getReport(typeOfReport: Int) {
        // The job belongs to viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            AppLog.info(TAG, "getReport()")
            // postValue is required because this runs off the main thread; observers receive the
            // list on the main thread.
            reports.postValue(
                if (typeOfReport == REPORT_TYPE_AVERAGE) {
                    repository.getIspAverages()
                } else {
                    repository.getSpeedTestHistory()
                }
            )
        }
    }

    companion object {
        private const val TAG = "ReportViewModel"
        const val REPORT_TYPE_AVERAGE = 2
    }
}
