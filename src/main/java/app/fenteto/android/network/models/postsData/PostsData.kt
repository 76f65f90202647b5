package app.fenteto.android.network.models.postsData

/**
 * A page of blog (or custom type) posts.
 */
class PostsData : ArrayList<PostsDataItem>()
