package u

/** No-op cancellation handlers passed along when [BillingQueryListener] resumes its continuation */
class ErrorIgnoringCallback(
    val which: Int
) : (Throwable) -> Unit {
    /**
     * Intentionally ignores the throwable, so a cancelled continuation just drops the result.
     */
    override fun invoke(p1: Throwable) {
        // do nothing
    }

    /**
     * Shared instances; the index only labels which billing path is involved.
     */
    companion object {
        val productsSuccess = ErrorIgnoringCallback(0)
        val productsFailure = ErrorIgnoringCallback(1)
        val purchasesSuccess = ErrorIgnoringCallback(2)
        val purchasesFailure = ErrorIgnoringCallback(3)
    }
}
