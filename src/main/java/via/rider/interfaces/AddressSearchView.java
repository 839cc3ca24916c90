package via.rider.interfaces;

import android.animation.Animator;
import android.text.TextWatcher;

import via.rider.adapters.AddressSuggestionsAdapter;
import via.rider.model.AddressType;

/**
 * The address input and suggestion list of an address search screen.
 */
public interface AddressSearchView {

    String getAddressInput();

    String getAddressText(AddressType addressType);

    void setSearchTerm(AddressType addressType, String searchTerm);

    void focusAddressInput(AddressType addressType);

    void setInputFlags(int inputFlags);

    void setTextChangeListener(TextWatcher textWatcher);

    void setKeyBackListener(KeyBackListener keyBackListener);

    void setAddressSuggestionsAdapter(AddressSuggestionsAdapter adapter);

    void setEmptyViewVisible(boolean visible);

    /**
     * @param visibility View.VISIBLE or View.GONE
     */
    void setSearchAddressProgressVisibility(int visibility);

    void animateHide(AddressType addressType, Animator.AnimatorListener listener);

    /**
     * Told when the back key is pressed in the address input.
     */
    interface KeyBackListener {
        void onKeyBack();
    }
}
