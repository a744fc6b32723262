package com.dalravan.tfd.core.util

/** Generic loading / success / error wrapper for repository → UI communication. */
sealed interface Resource<out T> {
    /**
     * Error carries display text only. Loading and Error are Resource<Nothing>, so they fit any
     * Resource<T>.
     */
    data object Loading : Resource<Nothing>
    data class Success<T>(val data: T) : Resource<T>
    data class Error(val message: String) : Resource<Nothing>
}
