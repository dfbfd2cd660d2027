/*
 * A WorkManager coroutine job that asks the shared repository to sync speed test results, then
 * reports success once that call returns.
 */
package com.ixnebex.netpulse.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixnebex.netpulse.repo.CommonRepository

class ResultSyncWorker(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        CommonRepository.getInstance(context).syncSpeedTestResults()
        return Result.success()
    }
}
