/*
 * A React Native bridge module that lets JavaScript wipe the local CodePush bundle directory and
 * its pending and failed update records. It then stores the chosen country and language and sends
 * an event to a statically registered listener on the UI thread. swapBundles and
 * resetBundleOnBadBackend share that path, but the latter first adds the country code to a
 * territory set in private SharedPreferences, which getTerritories returns. The listener lives in
 * the companion object and is shared by every instance. Without a listener, a swap only deletes
 * files.
 */
package com.brivato.bundleSwap

import android.content.Context
import android.content.SharedPreferences

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.io.File

import account.AccountSession
import res.AppStrings

class RNBundleSwap(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    var reactContext: ReactApplicationContext = reactContext
    private var mCodePushPrefs: SharedPreferences? = null

    /**
     * The path is fixed at construction, under the app's internal files directory.
     */
    private val codePushDirectoryPath = File(reactContext.filesDir, "CodePush").path
    interface EventListener {
        fun onEvent(eventName: String)
    }

    companion object {
        private var eventListener: EventListener? = null

        @JvmStatic
        fun setEventListener(listener: EventListener?) {
            eventListener = listener
        }

    }

    // Stores the chosen country and language, then notifies the listener on the UI thread.
    private fun initiateBundleSwapOnUIThread(countryCode: String, locale: String) {
        // Copying the listener to a local gives the runnable a non-null value even if
        // setEventListener clears the field before the runnable runs.
        val listener = eventListener
        if (listener != null) {
            // With no current activity, the country and language are not stored and no event
            // fires.
            val currentActivity = getReactApplicationContext().getCurrentActivity()
            if (currentActivity != null) {
                currentActivity.runOnUiThread(Runnable {
                    AccountSession.setUserDataValue("country_opted", countryCode)
                    AccountSession.setUserDataValue("selected_lang", locale)
                    listener.onEvent("code_push_event")
                })

            }
        }

    }

    private fun setSwapBundleTerritory(countryCode: String) {
        // A mutable copy is written back, so the set returned by SharedPreferences is not changed
        // in place. Adding a code that is already present leaves the set as it was.
        val loadStringSet = loadStringSet().toMutableSet()
        loadStringSet.add(countryCode)
        saveStringSet(loadStringSet)
    }

    @ReactMethod
    fun resetBundleOnBadBackend(newCountryCode: String, locale: String) {
        try {
            setSwapBundleTerritory(newCountryCode)
            val directory = File(codePushDirectoryPath)
            val isdirectoryDeleted = deleteDirectory(directory)
            // Both branches notify the listener, but only a successful delete of the root
            // directory clears the CodePush update records.
            if (isdirectoryDeleted) {
                clearCodePushSharedPrefs()
                initiateBundleSwapOnUIThread(newCountryCode, locale)
            } else {
                initiateBundleSwapOnUIThread(newCountryCode, locale)
            }
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    @ReactMethod
    fun swapBundles(newCountryCode: String, locale: String) {
        try {
            val directory = File(codePushDirectoryPath)
            val isdirectoryDeleted = deleteDirectory(directory)
            if (isdirectoryDeleted) {
                clearCodePushSharedPrefs()
                initiateBundleSwapOnUIThread(newCountryCode, locale)
            } else {
                initiateBundleSwapOnUIThread(newCountryCode, locale)
            }
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    @ReactMethod
    fun getTerritories(callback: Callback) {
        val territories = loadStringSet()
        // loadStringSet falls back to an empty set, so with no stored territories the callback
        // receives an empty array.
        if (territories != null) {
            val territoryArray = Arguments.createArray()
            for (territory in territories) {
                territoryArray.pushString(territory)
            }
            callback.invoke(territoryArray)
        } else {
            callback.invoke(null as Any?)
        }
    }

    private fun loadStringSet(): Set<String> {
        // A missing key and a null result both fall back to an empty set. The key name comes from
        // a string resource.
        return getSharedPreferences().getStringSet(reactContext.getString(AppStrings.territoriesKey), setOf()) ?: setOf()
    }

    private fun saveStringSet(stringSet: Set<String>) {
        getSharedPreferences().edit().putStringSet(reactContext.getString(AppStrings.territoriesKey), stringSet).apply()
    }

    private fun getSharedPreferences(): SharedPreferences {
        return reactContext.getSharedPreferences(reactContext.getString(AppStrings.bundleSwapPrefs), Context.MODE_PRIVATE)
    }

    /**
     * The method recurses depth-first so that each subdirectory is emptied before its own delete.
     * Inner delete results are ignored, so the return value only reports whether the top directory
     * itself was removed.
     */
    private fun deleteDirectory(directory: File): Boolean {
        val files = directory.listFiles()
        try {
            files?.forEach { file ->
                if (file.isDirectory) {
                    deleteDirectory(file)
                } else {
                    file.delete()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This returns false if the directory is missing or anything inside it could not be
        // deleted.
        return directory.delete()
    }


    private fun clearCodePushSharedPrefs() {
        // commit writes synchronously, so both records are gone before the listener event is
        // posted.
        mCodePushPrefs = reactContext.getSharedPreferences("CodePush", Context.MODE_PRIVATE)
        (mCodePushPrefs as SharedPreferences).edit()?.remove("CODE_PUSH_FAILED_UPDATES")?.commit()
        (mCodePushPrefs as SharedPreferences).edit()?.remove("CODE_PUSH_PENDING_UPDATE")?.commit()
    }

    override fun getName(): String {
        return "RNBundleSwap"
    }

}
