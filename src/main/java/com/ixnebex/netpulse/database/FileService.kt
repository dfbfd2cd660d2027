/*
 * Stores a few ad-related values as files in the app's private files directory, each under a fixed
 * file name. Every save wraps the value in an AES SealedObject and writes it with Java
 * serialization, and every read reverses both steps, so reads only succeed with the same native
 * key used to save. Failures are logged and swallowed: reads then give null and saves return
 * quietly. Callers share one instance obtained through getOrCreate.
 */
package com.ixnebex.netpulse.database

import android.content.Context
import app.ads.AdPriority
import app.device.AppLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.text.SimpleDateFormat
import javax.crypto.Cipher
import javax.crypto.SealedObject
import javax.crypto.spec.SecretKeySpec

internal class FileService private constructor(private val context: Context) {

    companion object {
        /**
         * Volatile so the double-checked lock in getOrCreate publishes a fully built instance to
         * other threads; only getOrCreate assigns it.
         */
        @Volatile
        var instance: FileService? = null
            private set
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")

        @JvmStatic
        fun getOrCreate(context: Context): FileService {
            // The outer check skips the lock once the instance exists; the inner one stops two
            // racing threads from each building one. The first caller's context is kept for every
            // later call.
            return instance ?: synchronized(this) {
                instance ?: FileService(context).also { instance = it }
            }
        }
    }

    // Key material for the AES cipher comes from native code.
    private external fun getSecretKey(): String

    /**
     * A fresh cipher is built on each call. The key string's bytes must be 16, 24 or 32 long or
     * init throws, and the try blocks in the save and read methods catch and log that.
     */
    private fun createCipher(opMode: Int): Cipher {
        val cipher = Cipher.getInstance("AES")
        val secretKey = getSecretKey()
        val secretKeySpec = SecretKeySpec(secretKey.toByteArray(), "AES")
        cipher.init(opMode, secretKeySpec)
        return cipher
    }

    private fun <T : Any> encryptObject(value: T): SealedObject {
        // A value that is not Serializable throws here, and saveObjectToFile logs the failure.
        val objectToEncrypt = value as Serializable
        val cipher = createCipher(Cipher.ENCRYPT_MODE)
        return SealedObject(objectToEncrypt, cipher)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> decryptObject(sealedObject: SealedObject): T {
        val cipher = createCipher(Cipher.DECRYPT_MODE)
        // The cast is unchecked, so a stored value of the wrong type only fails where the caller
        // uses the result.
        return sealedObject.getObject(cipher) as T
    }

    private fun deleteFile(fileName: String) {
        // The path is built the same way in every file method, so a name maps to one file directly
        // in filesDir.
        val filePath = context.filesDir.absolutePath.plus(File.separator).plus(fileName)
        val file = File(filePath)
        if (file.exists()) file.delete()
    }

    private fun <T : Any> saveObjectToFile(value: T, fileName: String) {
        var out: ObjectOutputStream? = null
        var fos: FileOutputStream? = null
        try {
            val filePath = context.filesDir.absolutePath.plus(File.separator).plus(fileName)
            val file = File(filePath)
            // Deleting and recreating means each save replaces the whole earlier content rather
            // than appending.
            if (file.exists()) file.delete()
            file.createNewFile()

            fos = FileOutputStream(file)
            out = ObjectOutputStream(fos)
            out.writeObject(encryptObject(value))
            out.flush()

            AppLog.info("FileService", "saveObjectToFile() - saved.")
        } catch (e: Exception) {
            AppLog.info("FileService", "saveObjectToFile() - ${e}")
            e.printStackTrace()
        } finally {
            // The object stream is closed first because it wraps the file stream; errors while
            // closing are ignored.
            try {
                out?.close()
                fos?.close()
            } catch (ex: IOException) { }
        }
    }

    private fun <T> readObjectFromFile(fileName: String): T? {
        var inp: ObjectInputStream? = null
        var fis: FileInputStream? = null
        try {
            val filePath = context.filesDir.absolutePath.plus(File.separator).plus(fileName)
            // A missing file means nothing was saved or it was cleared, and returns null without
            // logging.
            if (!File(filePath).exists()) {
                return null
            }

            fis = FileInputStream(filePath)
            inp = ObjectInputStream(fis)
            // The file must hold exactly one SealedObject; anything else throws and is caught
            // below.
            val sealedObject: SealedObject = inp.readObject() as SealedObject
            return decryptObject(sealedObject)
        } catch (e: Exception) {
            AppLog.info("FileService", "getObjectFromFile() - $e")
            e.printStackTrace()
        } finally {
            try {
                inp?.close()
                fis?.close()
            } catch (d: Exception) { }
        }
        // Reached only after an exception, so every read failure looks the same as a missing file.
        return null
    }

    /**
     * Overwrites the ad_priority file; getAdPriority reads it back and clearAdPriority deletes it.
     */
    fun setAdPriority(adPriority: AdPriority) {
        return saveObjectToFile(adPriority, "ad_priority")
    }

    fun getAdPriority(): AdPriority? {
        return readObjectFromFile<AdPriority>("ad_priority")
    }

    fun clearAdPriority() {
        deleteFile("ad_priority")
    }

    fun setAdPriorityMap(adPriorityMap: Map<String, Int>) {
        return saveObjectToFile(adPriorityMap, "ad_priority_map")
    }

    /**
     * The map is returned typed as mutable, but its class is whatever was deserialized.
     */
    fun getAdPriorityMap(): MutableMap<String, Int>? {
        return readObjectFromFile<MutableMap<String, Int>>("ad_priority_map")
    }

    /**
     * Display counts live in their own file, separate from the priority map, and
     * clearAdDisplayCount removes only this one.
     */
    fun setAdDisplayCount(adDisplayCountMap: Map<String, Int>) {
        return saveObjectToFile(adDisplayCountMap, "ad_display_count")
    }

    fun getAdDisplayCount(): MutableMap<String, Int>? {
        return readObjectFromFile<MutableMap<String, Int>>("ad_display_count")
    }

    fun clearAdDisplayCount() {
        deleteFile("ad_display_count")
    }
}
