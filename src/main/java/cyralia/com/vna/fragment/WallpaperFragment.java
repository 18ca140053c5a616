/*
 * Shows one drawable as a whole page. newInstance stores the drawable's resource id in the
 * argument bundle, and onCreateView reads it back into a cropped ImageView. Because the id lives
 * in the arguments, the framework can rebuild the fragment with the same image after it is
 * recreated.
 */
package cyralia.com.vna.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the main screen: shows that page's wallpaper.
 */
public class WallpaperFragment extends Fragment {

    private static final String ARG_WALLPAPER = "wallpaper";

    public static WallpaperFragment newInstance(int wallpaper) {
        WallpaperFragment fragment = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_WALLPAPER, wallpaper);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ImageView is the entire page view, so no layout is inflated.
        ImageView image = new ImageView(getContext());
        // CENTER_CROP fills the page while keeping the image's proportions, trimming whatever
        // overflows.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Arguments exist only for fragments made through newInstance.
        image.setImageResource(getArguments().getInt(ARG_WALLPAPER));
        return image;
    }
}
