package home

/** Outcome of an account request as the profile screen tells them apart. */
enum class RequestStatus {
    LOADING,
    SUCCESS,
    /**
     * Any other failure; refused accounts have their own status below.
     */
    ERROR,

    /** The store refused the request because the account was deactivated or deleted. */
    DEACTIVATED_USER_ACCOUNT
}
