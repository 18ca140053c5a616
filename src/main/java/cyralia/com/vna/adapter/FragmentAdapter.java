/*
 * Feeds the main screen's pager. getItem builds a WallpaperFragment for the drawable at a
 * position, and getPageTitle gives the tab text at the same index, so the two arrays must stay in
 * step. The pager asks getItem only for pages its FragmentManager does not already hold, and the
 * page count is whatever the caller passes in.
 */
package cyralia.com.vna.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cyralia.com.vna.fragment.WallpaperFragment;
import cyralia.com.vna.oppowallpaper.R;

public class FragmentAdapter extends FragmentPagerAdapter {

    // No Context reaches the adapter to read resources with.
    private static final String[] TITLES = {"Popular", "Newest", "Random"};
    private static final int[] WALLPAPERS = {
            R.drawable.img_wallpaper_1, R.drawable.img_wallpaper_2, R.drawable.img_wallpaper_3
    };

    /**
     * Must not exceed 3, the length of TITLES and WALLPAPERS, because every position from 0 to
     * count minus one indexes both arrays directly.
     */
    private final int mPageCount;

    public FragmentAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        mPageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1, for example, gives a fragment showing img_wallpaper_2 under the title
        // "Newest".
        return WallpaperFragment.newInstance(WALLPAPERS[position]);
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
