package repository

/**
 * [BaseRepository.buildHeaders] called as a plain function, the way the request functions in
 * app.network.requests call it: `buildHeaders(repository)` or `buildHeaders(repository, token, 2)`.
 * [defaultMask] marks the arguments left at their defaults (bit 1: token, bit 2: user id); the user
 * id is not passed here, so only bit 1 matters.
 */
fun buildHeaders(
    repository: BaseRepository,
    token: String = "",
    defaultMask: Int = 0
): HashMap<String, String> =
    repository.buildHeaders(token = if (defaultMask and 1 != 0) "" else token)

/** Headers carrying a user's [token] and [userId], for calls made without a repository. */
fun buildAuthHeaders(token: String, userId: String): HashMap<String, String> =
    BaseRepository.requestHeaders(token, userId)
