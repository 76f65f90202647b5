/*
 * Fetches payment methods with the caller's token and the repository's common query map.
 */
package app.network.requests

class PaymentMethodsFetch(private val repository: UserRepository, private  val token : String
){
        suspend operator fun invoke() =
                repository.api.getPaymentMethods(token,repository.createQueryMap())
}
