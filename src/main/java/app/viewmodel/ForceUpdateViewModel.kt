/*
 * Decides whether the app must be updated. checkForceUpdate fetches a minimum version on the IO
 * dispatcher. compareVersions checks that version against the installed version name, and the
 * verdict goes into a LiveData that getForceUpdate exposes read-only. Failures post false.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.AppLog
import app.device.VersionUtils
import com.ixnebex.netpulse.repo.CommonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForceUpdateViewModel(application: Application) : AndroidViewModel(application) {
    private val forceUpdate = MutableLiveData<Boolean>()
    private val repository: CommonRepository = CommonRepository.getInstance(application)

    // Compares two four-part dotted versions and posts true when the installed one is older
    private fun compareVersions(installedVersion: String, minVersion: String) {
        try {
            val version1: List<Int> = installedVersion.split("\\.".toRegex()).map { it.toInt() }
            val version2: List<Int> = minVersion.split("\\.".toRegex()).map { it.toInt() }

            if (version1[0] == version2[0]) {
                if (version1[1] == version2[1]) {
                    if (version1[2] == version2[2]) {
                        // When all four parts are equal, the installed version is not older.
                        if (version1[3] != version2[3])
                            postForceUpdate(version1[3] < version2[3])
                        else postForceUpdate(false)
                    } else postForceUpdate(version1[2] < version2[2])
                } else postForceUpdate(version1[1] < version2[1])
            } else postForceUpdate(version1[0] < version2[0])
        } catch (e: Exception) {
            AppLog.info("MainViewModel", "compareVersions - $e")
            postForceUpdate(false)
            e.printStackTrace()
        }
    }

    private fun postForceUpdate(doForceUpdate: Boolean) {
        // postValue rather than setValue, because the callers run on an IO thread; rapid
        // successive posts may deliver only the last value.
        forceUpdate.postValue(doForceUpdate)
    }

    fun checkForceUpdate() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null response trips the !! below. Like a network failure, it lands in the
                // catch and posts false, so observers still get a value.
                val minVersionData = repository.checkVersion()
                compareVersions(
                    VersionUtils.getAppVersionName(getApplication()),
                    minVersionData!!.data.version
                )
            } catch (e: Exception) {
                AppLog.info("MainViewModel", "checkForceUpdate - $e")
                e.printStackTrace()
                postForceUpdate(false)
            }
        }
    }

    fun getForceUpdate(): LiveData<Boolean> = forceUpdate

}
