package home

import android.content.Context
import android.widget.Toast

/** Shows a failed request's [message] as a short toast (nothing for an empty message). */
fun createToastError(context: Context, message: String?) {
    // Null and empty messages both return, so no blank toast appears.
    if (message.isNullOrEmpty()) return
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
