package app.loader

import app.network.requests.FieldEditorRepository

/**
 * The checkout field editor's model: the option search of [FilterViewModel] (the editor's
 * search field casts its model to it); the editor reaches the store through [repository].
 */
class FieldEditorViewModel(val repository: FieldEditorRepository) : FilterViewModel()
