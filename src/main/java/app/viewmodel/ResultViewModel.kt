/*
 * Creating this model enqueues a sync of stored speed test results. fetchSpeedTest loads one
 * result by id on the IO dispatcher and posts it to a LiveData that getSpeedTest exposes
 * read-only.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.AppLog
import com.ixnebex.netpulse.repo.CommonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import speedtest.SpeedTestEntity

class ResultViewModel(application: Application) : AndroidViewModel(application) {

    private val speedTestResult = MutableLiveData<SpeedTestEntity>()
    private val repository: CommonRepository = CommonRepository.getInstance(application)

    init {
        repository.enqueueSyncSpeedTestResults()
    }

    fun fetchSpeedTest(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            AppLog.info("ResultViewModel", "fetchSpeedTest() - id : $id")
            // postValue because this runs off the main thread; each later fetch replaces the
            // earlier result.
            speedTestResult.postValue(repository.getSpeedTest(id))
        }
    }

    fun getSpeedTest(): LiveData<SpeedTestEntity> = speedTestResult

}
