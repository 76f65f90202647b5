package home

/**
 * The old name of the product image gallery; it opens the present gallery, which shows the
 * images and position set in the shared CartViewModel.imageModel.
 */
typealias ProductImagesFragment = GalleryFragment
