/*
 * Typed helpers over one preferences DataStore named caponate, which is attached to Context as an
 * extension property. Each read takes the first snapshot of the data flow and returns the given
 * default when the key is absent; each store runs one edit that writes a single key. The context
 * parameters are nullable but are dereferenced with !!, so a null context throws
 * NullPointerException.
 */
package com.alvetra.caponate.kt.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first

/**
 * The delegate keeps a single DataStore per process for this name, since two DataStores may not be
 * open on the same file at once.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "caponate")

/**
 * The values that the app keeps between starts, in one preferences file.
 */
object DataStoreUtil {

    private suspend fun <T> read(context: Context?, key: Preferences.Key<T>, default: T): T {
        return context!!.dataStore.data.first()[key] ?: default
    }

    private suspend fun <T> store(context: Context?, key: Preferences.Key<T>, value: T) {
        context!!.dataStore.edit { it[key] = value }
    }

    suspend fun readString(context: Context?, key: String, default: String): String =
        read(context, stringPreferencesKey(key), default)

    suspend fun readBoolean(context: Context?, key: String, default: Boolean): Boolean =
        read(context, booleanPreferencesKey(key), default)

    suspend fun readLong(context: Context?, key: String, default: Long): Long =
        read(context, longPreferencesKey(key), default)

    suspend fun readInt(context: Context?, key: String, default: Int): Int =
        read(context, intPreferencesKey(key), default)

    suspend fun storeInt(context: Context?, key: String, value: Int) =
        store(context, intPreferencesKey(key), value)

    // A null value is stored as the empty string, so a later read returns "" rather than the
    // default.
    suspend fun storeString(context: Context?, key: String, value: String?) =
        store(context, stringPreferencesKey(key), value ?: "")

    suspend fun storeBoolean(context: Context?, key: String, value: Boolean) =
        store(context, booleanPreferencesKey(key), value)

    suspend fun storeLong(context: Context?, key: String, value: Long) =
        store(context, longPreferencesKey(key), value)

    // The collection is copied into a set, so duplicates collapse and order is not kept.
    suspend fun storeStringSet(context: Context?, key: String, value: Collection<String>) =
        store(context, stringSetPreferencesKey(key), value.toSet())
}
