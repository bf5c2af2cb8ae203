/*
 * Wraps the app's default SharedPreferences with typed read and write helpers keyed by name. Each
 * call looks up the preferences from the given context. Every write commits with apply, so the
 * in-memory value updates at once while the disk write happens in the background.
 */
package com.alnonex.myapplication.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object StoreUserData {

    /**
     * This is the only method exposed to Java as a static. From Java, the others are called
     * through INSTANCE.
     */
    @JvmStatic
    fun getIntValue(context: Context, name: String, defaultValue: Int): Int {
        return preferences(context).getInt(name, defaultValue)
    }

    fun getLongValue(context: Context, name: String, defaultValue: Long): Long {
        return preferences(context).getLong(name, defaultValue)
    }

    /**
     * The return type is nullable because the platform getString is declared to return a nullable
     * string.
     */
    fun getStringValue(context: Context, name: String, defaultValue: String): String? {
        return preferences(context).getString(name, defaultValue)
    }

    fun getBooleanValue(context: Context, name: String, defaultValue: Boolean): Boolean {
        return preferences(context).getBoolean(name, defaultValue)
    }

    fun saveStringValue(context: Context, name: String, value: String) {
        val preferences = preferences(context)
        val editor = preferences.edit()
        editor.putString(name, value)
        editor.apply()
    }

    fun saveBooleanValue(context: Context, name: String, value: Boolean) {
        val preferences = preferences(context)
        val editor = preferences.edit()
        editor.putBoolean(name, value)
        editor.apply()
    }

    fun saveIntValue(context: Context, name: String, value: Int) {
        preferences(context).edit().putInt(name, value).apply()
    }

    fun saveLongValue(context: Context, name: String, value: Long) {
        preferences(context).edit().putLong(name, value).apply()
    }

    private fun preferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Removes every key in the default preferences file, not only the keys written through this
     * object.
     */
    fun clearPreference(context: Context) {
        preferences(context).edit().clear().apply()
    }

    /**
     * Removes the key whatever type its stored value has.
     */
    fun deleteString(context: Context, key: String) {
        preferences(context).edit().remove(key).apply()
    }

}
