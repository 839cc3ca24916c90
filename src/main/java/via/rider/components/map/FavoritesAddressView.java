/*
 * Builds the name field, the address row with its clear button and spinner, and a hidden
 * suggestions panel, all in code. It serves as the AddressInputController that drives the address
 * search. setSearchOpen switches between two states. While closed, the address field is not
 * focusable, so a tap reaches its click listener and is passed on as a click on the address
 * container. While open, after focusAddressInput or setAddressSuggestionsAdapter, the field takes
 * focus and typing. The controller's text watcher is kept in a field, so setAddress can detach it
 * while writing text that must not start a search.
 */
package via.rider.components.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;

import via.rider.adapters.AddressSuggestionsAdapter;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.interfaces.AddressInputController;
import via.rider.model.AddressType;
import via.rider.model.SerializableFavorite;

/**
 * The name and address of a favorite being added or edited, and the search for its address: a tap
 * on the address opens the search, whose suggestions show under the address until it closes. Home
 * and work favorites have a fixed name; any other favorite is named by the rider.
 */
public class FavoritesAddressView extends LinearLayout implements AddressInputController {

    /**
     * setFavoritesType compares against these two values; any other value means a favorite named
     * by the rider.
     */
    private static final int TYPE_HOME = 2;
    private static final int TYPE_WORK = 1;
    /**
     * The length of the suggestions fade in animateHide.
     */
    private static final long HIDE_DURATION_MILLIS = 200;

    private final CustomEditText nameInput;
    private final FrameLayout addressContainer;
    private final CustomEditText addressInput;
    private final ImageView clearAddressButton;
    private final ProgressBar searchProgress;
    private final LinearLayout suggestionsLayout;
    private final RecyclerView suggestionsList;
    private final CustomTextView emptyView;
    /**
     * Remembered so that setAddress and a later setTextChangeListener can detach it.
     */
    @Nullable
    private TextWatcher textChangeListener;
    @Nullable
    private OnClickListener searchClickListener;

    public FavoritesAddressView(Context context) {
        this(context, null);
    }

    public FavoritesAddressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoritesAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setPadding(dp(16), dp(8), dp(16), dp(8));

        nameInput = new CustomEditText(context);
        nameInput.setHint(R.string.name);
        nameInput.setSingleLine(true);
        addView(nameInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The address row carries the id of the favorites card, which the screen's click handling
        // knows as the way into the address search.
        addressContainer = new FrameLayout(context);
        addressContainer.setId(R.id.pu_do_card_view);
        addressInput = new CustomEditText(context);
        addressInput.setSingleLine(true);
        addressInput.setHint(R.string.favorites_marker_location);
        // The 48dp end padding keeps the text clear of the clear button and spinner, which sit at
        // the end of the row.
        addressInput.setPaddingRelative(addressInput.getPaddingStart(), addressInput.getPaddingTop(), dp(48), addressInput.getPaddingBottom());
        // The search starts closed, so the first tap on the address opens it instead of placing a
        // cursor.
        setSearchOpen(false);
        addressInput.setOnClickListener(v -> {
            // isFocusableInTouchMode is false only while the search is closed. Once it is open,
            // taps just edit the text and are not forwarded.
            if (searchClickListener != null && !addressInput.isFocusableInTouchMode()) {
                searchClickListener.onClick(addressContainer);
            }
        });
        addressContainer.addView(addressInput, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        clearAddressButton = new ImageView(context);
        clearAddressButton.setImageResource(R.drawable.ic_plex_clear);
        clearAddressButton.setPadding(dp(12), dp(12), dp(12), dp(12));
        clearAddressButton.setContentDescription(context.getString(R.string.button_close));
        clearAddressButton.setVisibility(GONE);
        // Unlike setAddress, this keeps the text watcher attached, so the controller sees the
        // address emptied.
        clearAddressButton.setOnClickListener(v -> addressInput.setText(""));
        addressContainer.addView(clearAddressButton, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.END | Gravity.CENTER_VERTICAL));
        searchProgress = new ProgressBar(context);
        searchProgress.setVisibility(GONE);
        addressContainer.addView(searchProgress, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.END | Gravity.CENTER_VERTICAL));
        addView(addressContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        suggestionsLayout = new LinearLayout(context);
        suggestionsLayout.setOrientation(VERTICAL);
        // Hidden until setAddressSuggestionsAdapter shows it.
        suggestionsLayout.setVisibility(GONE);
        suggestionsList = new RecyclerView(context);
        suggestionsList.setLayoutManager(new LinearLayoutManager(context));
        suggestionsLayout.addView(suggestionsList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        emptyView = new CustomTextView(context);
        emptyView.setText(R.string.no_address_suggestions);
        emptyView.setPadding(0, dp(16), 0, dp(16));
        // The controller shows or hides this through setEmptyViewVisible.
        emptyView.setVisibility(GONE);
        suggestionsLayout.addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(suggestionsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * While the search is closed the address can only be tapped, which opens the search.
     */
    private void setSearchOpen(boolean open) {
        addressInput.setFocusable(open);
        addressInput.setFocusableInTouchMode(open);
        // While closed, the cursor is hidden as well, so the field reads as something to tap.
        addressInput.setCursorVisible(open);
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service, the keyboard is simply not shown.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Home (2) and work (1) favorites are named for their type, and their name is not asked for.
     */
    public void setFavoritesType(int type) {
        if (type == TYPE_HOME || type == TYPE_WORK) {
            // The fixed name is written into the hidden field, so getFavoriteName still returns
            // it.
            nameInput.setText(type == TYPE_HOME ? R.string.favorites_home : R.string.favorites_work);
            nameInput.setVisibility(GONE);
        } else {
            // For other types the name field is shown, and any text already in it is kept.
            nameInput.setVisibility(VISIBLE);
        }
    }

    /**
     * Fills in the name and address of the favorite being edited.
     */
    public void setEditInfo(@Nullable SerializableFavorite favorite) {
        // A null favorite leaves both fields unchanged.
        if (favorite != null) {
            nameInput.setText(favorite.getName());
            // Goes through setAddress, so filling in a saved favorite does not start a search.
            setAddress(favorite.getDesc());
        }
    }

    public void setOnSearchFavoriteAddressClickListener(@Nullable OnClickListener listener) {
        this.searchClickListener = listener;
    }

    public String getFavoriteName() {
        // The name is trimmed, so "  Gym " returns "Gym". No text gives an empty string.
        return nameInput.getText() != null ? nameInput.getText().toString().trim() : "";
    }

    public String getFavoriteAddress() {
        return getAddressInput();
    }

    /**
     * Shows the address without running a search for it.
     */
    public void setAddress(@Nullable String address) {
        // The watcher is detached around setText and then reattached, so only this write goes
        // unseen by the controller.
        if (textChangeListener != null) {
            addressInput.removeTextChangedListener(textChangeListener);
        }
        addressInput.setText(address);
        if (textChangeListener != null) {
            addressInput.addTextChangedListener(textChangeListener);
        }
    }

    public void setClearAddressVisibility(int visibility) {
        clearAddressButton.setVisibility(visibility);
    }

    public View getAddressSuggestionsList() {
        return suggestionsList;
    }

    /**
     * Back to the name after an alert about it, with the keyboard up when it can be typed.
     */
    public void onErrorDialogClosed() {
        if (nameInput.getVisibility() == VISIBLE) {
            // Only when the name field is shown, which excludes home and work favorites.
            nameInput.requestFocus();
            showKeyboard(nameInput);
        }
    }

    @Override
    public View getAddressView() {
        return addressInput;
    }

    @Override
    public void setAddressInputState(boolean enabled, AddressType addressType) {
        // The view has a single address field, so addressType plays no part.
        addressInput.setEnabled(enabled);
    }

    @Override
    public String getAddressInput() {
        // The address is returned untrimmed, unlike the name.
        return addressInput.getText() != null ? addressInput.getText().toString() : "";
    }

    @Override
    public String getAddressText(AddressType addressType) {
        return getAddressInput();
    }

    @Override
    public void setSearchTerm(AddressType addressType, String searchTerm) {
        setAddress(searchTerm);
        // Moves the cursor to the end, so after "Main St" the cursor is at 7 and typing continues
        // after the term.
        addressInput.setSelection(addressInput.length());
    }

    @Override
    public void focusAddressInput(AddressType addressType) {
        // Opens the search first, because requestFocus fails on a view that is not focusable.
        setSearchOpen(true);
        addressInput.requestFocus();
        showKeyboard(addressInput);
    }

    @Override
    public void setInputFlags(int inputFlags) {
        // The flags are ORed onto plain text input, so callers add only modifiers.
        addressInput.setInputType(InputType.TYPE_CLASS_TEXT | inputFlags);
    }

    @Override
    public void setTextChangeListener(TextWatcher textWatcher) {
        // Only one watcher is attached at a time. Passing null just detaches the old one.
        if (textChangeListener != null) {
            addressInput.removeTextChangedListener(textChangeListener);
        }
        textChangeListener = textWatcher;
        if (textWatcher != null) {
            addressInput.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void setKeyBackListener(KeyBackListener keyBackListener) {
        // Replaces any earlier key listener on the field.
        addressInput.setOnKeyListener((v, keyCode, event) -> {
            // Reacts only to the release of back, so one press calls onKeyBack once. The press is
            // consumed only when a listener exists; otherwise back is handled as usual.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyBackListener != null) {
                keyBackListener.onKeyBack();
                return true;
            }
            return false;
        });
    }

    /**
     * Opens the search: its suggestions show under the address.
     */
    @Override
    public void setAddressSuggestionsAdapter(AddressSuggestionsAdapter adapter) {
        suggestionsList.setAdapter(adapter);
        // Cancelling a running hide fade fires its end callback, which sets the panel to GONE. It
        // must therefore run before the panel is made visible again. The fade's listener also
        // hears onAnimationCancel.
        suggestionsLayout.animate().cancel();
        // A cancelled fade leaves partial alpha, so full opacity is restored.
        suggestionsLayout.setAlpha(1f);
        suggestionsLayout.setVisibility(VISIBLE);
        setSearchOpen(true);
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        emptyView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setSearchAddressProgressVisibility(int visibility) {
        searchProgress.setVisibility(visibility);
    }

    /**
     * Closes the search: the suggestions fade out and the address can again only be tapped.
     */
    @Override
    public void animateHide(AddressType addressType, Animator.AnimatorListener listener) {
        // Focus is cleared before the field stops being focusable, which also drops the keyboard's
        // target.
        addressInput.clearFocus();
        setSearchOpen(false);
        // A ViewPropertyAnimator keeps its listener for later animations, which is why
        // onAnimationEnd clears it.
        suggestionsLayout.animate()
                .alpha(0f)
                .setDuration(HIDE_DURATION_MILLIS)
                .setListener(new AnimatorListenerAdapter() {
                    // Records a cancel so that the caller hears either cancel or end, not both.
                    private boolean canceled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        canceled = true;
                        // listener must not be null here or in onAnimationEnd, or the callback
                        // throws NullPointerException.
                        listener.onAnimationCancel(animation);
                    }

                    // Also called after a cancel, which has already told the listener.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared so that a later animate() on the panel does not call this
                        // listener again.
                        suggestionsLayout.animate().setListener(null);
                        // The panel is hidden even after a cancel, and
                        // setAddressSuggestionsAdapter makes it visible again.
                        suggestionsLayout.setVisibility(GONE);
                        if (!canceled) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                });
    }
}
