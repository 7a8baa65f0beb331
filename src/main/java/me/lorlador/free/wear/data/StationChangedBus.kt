package me.lorlador.free.wear.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** In-process news that the phone pushed new station ids, for the screens that are open. */
object StationChangedBus {
    private val flow = MutableSharedFlow<StationIds>(extraBufferCapacity = 8)

    val events: Flow<StationIds> = flow.asSharedFlow()

    suspend fun emit(ids: StationIds) = flow.emit(ids)
}
