/*
 * Inflates the educational home-page layout and shows the people-community image only on the
 * fourth page, choosing the page from the page_number argument.
 */
package via.rider.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import isleofman.rider.R;

public class EducationalHomePageFragment extends Fragment {

    public enum Page {PAGE_ONE, PAGE_TWO, PAGE_THREE, PAGE_FOUR}

    private long pageTimeA = 0;
    private long pageTimeB = 0;

    private ImageView peopleCommunityImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_home_page, container, false);

        peopleCommunityImage = root.findViewById(R.id.ivPeopleCommunity);

        // A missing page_number defaults to 0.
        int pageNumber = getArguments().getInt("page_number", 0);
        // Values at or past the four pages fall back to the first. For example, 5 becomes 0,
        // PAGE_ONE, and the image is hidden, while 3 maps to PAGE_FOUR and shows it.
        pageNumber = pageNumber >= Page.values().length ? 0 : pageNumber;
        Page page = Page.values()[pageNumber];
        switch (page) {
            case PAGE_FOUR:
                peopleCommunityImage.setVisibility(View.VISIBLE);
                break;
            case PAGE_ONE:
            case PAGE_TWO:
            case PAGE_THREE:
                peopleCommunityImage.setVisibility(View.GONE);
                break;
        }

        return root;
    }
}
