/*
 * Builds TideViewModel instances for ViewModelProvider, handing each one the shared data store and
 * the context given to the factory.
 */
package me.lorlador.free.wear

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import me.lorlador.free.wear.data.WearDataStore

/** Simple factory to construct [TideViewModel] with its data store and context. */
class TideViewModelFactory(
    private val dataStore: WearDataStore,
    private val appContext: Context,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype, such as ViewModel itself, which
        // still gets a TideViewModel.
        if (modelClass.isAssignableFrom(TideViewModel::class.java)) {
            return TideViewModel(dataStore, appContext) as T
        }
        // Any other requested class fails here rather than returning an object of the wrong type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
