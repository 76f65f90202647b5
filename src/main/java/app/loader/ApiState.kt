package app.loader

import app.fenteto.android.network.Resource

/**
 * The state a view model's LiveData holds for one request: the [Resource] the repository's safe
 * call ended in (success with its value, or failure).
 */
typealias ApiState<T> = Resource<T>
