/*
 * Base card for profile views. The constructor inflates the subclass's layout into itself, then
 * looks up four child views by id, which the setters below drive. getLayoutResourceId runs inside
 * the super constructor, so an override must not read the subclass's own fields, which are not yet
 * set.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import isleofman.rider.R;

/**
 * A profile card: inflates the subclass's layout, which holds the profile icon, name,
 * placeholder and loading views under the ids below.
 */
public abstract class BaseProfileView extends FrameLayout {

    protected ImageView iconView;
    protected View placeholderView;
    protected CustomTextView profileNameView;
    protected View progressView;

    public BaseProfileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getLayoutResourceId(), this);
        initViews();
    }

    @LayoutRes
    protected abstract int getLayoutResourceId();

    /**
     * The layout must hold every id used by setLoading and setProfileName, because findViewById
     * returns null for a missing one.
     */
    protected void initViews() {
        iconView = findViewById(R.id.ivProfileIcon);
        placeholderView = findViewById(R.id.tvProfilePlaceholder);
        profileNameView = findViewById(R.id.tvProfileName);
        progressView = findViewById(R.id.pbProfileLoading);
    }

    public void setLoading(boolean isLoading) {
        progressView.setVisibility(isLoading ? VISIBLE : GONE);
    }

    public void setProfileName(@Nullable String profileName) {
        profileNameView.setText(profileName);
    }
}
