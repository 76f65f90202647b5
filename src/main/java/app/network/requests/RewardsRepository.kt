package app.network.requests

import app.fenteto.android.network.ApiInterface
import base.ViewModelFactory

/** Repository for rewards/points. */
class RewardsRepository(val api: ApiInterface) : ViewModelFactory()
