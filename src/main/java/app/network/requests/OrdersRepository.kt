package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/**
 * Repository for user orders operations.
 *
 * @param api The API interface.
 */
class OrdersRepository(val api: ApiInterface) : ViewModelFactory()
