package via.rider.components;

import android.text.TextWatcher;

/**
 * A TextWatcher whose callbacks before and during a change do nothing; subclasses handle
 * afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
