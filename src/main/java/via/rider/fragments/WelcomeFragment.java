/*
 * Builds the welcome screen in code: a pager of educational pages fills the space above a log-in
 * button and a sign-up button. setupTransitions gives both the screen and its shared element a
 * fade. Sign-up opens the phone login when the configured sign-up type is otp, and the sign-up
 * screen otherwise.
 */
package via.rider.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import isleofman.rider.R;
import via.rider.activities.RiderActivity;
import via.rider.activities.SignUpActivity;
import via.rider.analytics.logs.authentication.LoginScreenImpressionAnalyticsLog;
import via.rider.infra.utils.ObjectUtils;
import via.rider.repository.LocalRiderConfigurationRepository;
import via.rider.util.login.LoginNavigator;

/**
 * The welcome screen of a rider who is not logged in: the educational pages and the buttons to
 * log in or sign up.
 */
public class WelcomeFragment extends Fragment {

    private static final String SCREEN_NAME = "welcome";

    public String getScreenName() {
        return SCREEN_NAME;
    }

    /**
     * The screen fades in, while the splash logo moves into place.
     */
    public void setupTransitions() {
        setEnterTransition(new Fade());
        setSharedElementEnterTransition(new Fade());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        ViewPager2 pager = new ViewPager2(inflater.getContext());
        // Built on this fragment, so FragmentStateAdapter keeps the pages as child fragments that
        // follow its lifecycle.
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                EducationalHomePageFragment page = new EducationalHomePageFragment();
                Bundle arguments = new Bundle();
                // Each page learns its index through the page_number argument, and a new fragment
                // is made for each position the pager asks for.
                arguments.putInt("page_number", position);
                page.setArguments(arguments);
                return page;
            }

            @Override
            public int getItemCount() {
                // One page per Page value, so adding a value adds a page.
                return EducationalHomePageFragment.Page.values().length;
            }
        });
        // A height of 0 with a weight of 1 makes the pager take all the space the two buttons
        // leave.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button loginButton = new Button(inflater.getContext());
        loginButton.setText(R.string.log_in_title);
        // Both buttons cast the host to RiderActivity, so this screen must be hosted by one.
        loginButton.setOnClickListener(v -> LoginNavigator.openLoginPage((RiderActivity) requireActivity(), null,
                LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.WelcomeScreen));
        root.addView(loginButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button signUpButton = new Button(inflater.getContext());
        signUpButton.setText(R.string.sign_up_title);
        signUpButton.setOnClickListener(v -> openSignUp());
        root.addView(signUpButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * An OTP sign-up starts with the phone number, whose code tells a new rider from a known one.
     */
    private void openSignUp() {
        // Only the sign-up type otp takes the phone route; any other type opens the sign-up screen
        // below.
        if (ObjectUtils.resolveOrElse(() -> "otp".equals(LocalRiderConfigurationRepository.getInstance(requireContext())
                .getSignUpConfigurations().getSignUpType()), Boolean.FALSE)) {
            LoginNavigator.openPhoneLoginPage((RiderActivity) requireActivity());
            return;
        }
        Intent intent = new Intent(requireContext(), SignUpActivity.class);
        // The entry point is passed under this extra key, naming the welcome screen as where
        // sign-up began.
        intent.putExtra("via.rider.activities.SignUpActivity.EXTRA_ENTRY_POINT", LoginScreenImpressionAnalyticsLog.LoginScreenEntryPoint.WelcomeScreen);
        ((RiderActivity) requireActivity()).launchActivity(intent);
    }
}
