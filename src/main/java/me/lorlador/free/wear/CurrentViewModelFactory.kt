/*
 * Builds CurrentViewModel from the WearDataStore and application context that are given once to
 * the factory.
 */
package me.lorlador.free.wear

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import me.lorlador.free.wear.data.WearDataStore

/**
 * ViewModel factory that creates [CurrentViewModel] instances.
 */
class CurrentViewModelFactory(
    private val dataStore: WearDataStore,
    private val appContext: Context
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes, so asking for ViewModel itself yields a
        // CurrentViewModel. Any unrelated class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(CurrentViewModel::class.java)) {
            return CurrentViewModel(dataStore, appContext) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
