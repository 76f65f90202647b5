package app.fenteto.android.network.models.postDetailResponse

/**
 * Answer of the post details call: the post (one element).
 */
class PostDetailResponse : ArrayList<PostDetailResponseItem>()
