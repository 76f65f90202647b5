/*
 * When ViewPager2 selects a page, tells the gallery fragment to highlight the image at that
 * position, passing along the fragment's current image list.
 */
package home;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final GalleryFragment fragment;

    public PageChangeListener(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    @Override
    public final void onPageSelected(int i) {
        super.onPageSelected(i);
        GalleryFragment galleryFragment = this.fragment;
        galleryFragment.highlightImage(i, galleryFragment.getImages());
    }
}
