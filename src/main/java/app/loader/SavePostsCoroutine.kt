/*
 * Forwards the valid ids and range to loadData.repository.savePosts and adds no handling of its
 * own.
 */
package app.loader

suspend fun SavePostsCoroutine(
    loadData: BookMarkListData,
    validIds: ArrayList<Long>,
    range: ArrayList<Any?>
) {
    loadData.repository.savePosts(validIds, range)
}
