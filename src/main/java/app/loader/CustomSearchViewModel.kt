package app.loader

import androidx.lifecycle.ViewModel

/** The custom search screen's model; the repository factory has no repository for it. */
class CustomSearchViewModel : ViewModel()
