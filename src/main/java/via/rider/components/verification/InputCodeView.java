package via.rider.components.verification;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import isleofman.rider.R;

import via.rider.components.CustomTextView;
import via.rider.components.SimpleTextWatcher;

/**
 * The input of a verification code: one box per character. The rider types into an input that
 * lies over the boxes; each change is reported with whether the code has its full length.
 */
public class InputCodeView extends FrameLayout {

    /**
     * Told the code after each change.
     */
    public interface CodeEnteredListener {
        void onCodeEntered(String code, boolean codeValidLength);
    }

    private static final int DEFAULT_CODE_LENGTH = 4;

    private final LinearLayout boxesLayout;
    private final EditText input;
    private int codeLength = DEFAULT_CODE_LENGTH;
    @Nullable
    private CodeEnteredListener codeEnteredListener;

    public InputCodeView(Context context) {
        this(context, null);
    }

    public InputCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boxesLayout = new LinearLayout(context);
        boxesLayout.setOrientation(LinearLayout.HORIZONTAL);
        boxesLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        boxesLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        addView(boxesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The input is invisible to the eye but takes the focus, the keyboard and the taps.
        input = new EditText(context);
        input.setAlpha(0f);
        input.setCursorVisible(false);
        input.setBackground(null);
        input.setContentDescription(context.getString(R.string.talkback_verification_code_input));
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                onCodeChanged(editable.toString());
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setup(DEFAULT_CODE_LENGTH, true);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Sets the length of the code and whether it is made of digits only. A longer code already
     * typed is cut to the new length.
     */
    public void setup(int codeLength, boolean isNumeric) {
        this.codeLength = codeLength;
        input.setInputType(isNumeric ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        boxesLayout.removeAllViews();
        for (int i = 0; i < codeLength; i++) {
            CustomTextView box = new CustomTextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(dp(4));
            border.setStroke(dp(1), ContextCompat.getColor(getContext(), R.color.color_grey60));
            box.setBackground(border);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(48), dp(56));
            params.setMargins(dp(4), 0, dp(4), 0);
            boxesLayout.addView(box, params);
        }
        String code = getCode();
        if (code.length() > codeLength) {
            input.setText(code.substring(0, codeLength));
        } else {
            showCode(code);
        }
    }

    public void setCodeEnteredListener(@Nullable CodeEnteredListener codeEnteredListener) {
        this.codeEnteredListener = codeEnteredListener;
    }

    /**
     * Focuses the input and opens the keyboard.
     */
    public void requestInputFocus() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Fills in a code, for example one read from the SMS; the listener is told as for typing.
     */
    public void setCode(@Nullable String code) {
        input.setText(code);
        input.setSelection(input.length());
    }

    @NonNull
    public String getCode() {
        return input.getText() != null ? input.getText().toString() : "";
    }

    public void clearCode() {
        input.setText("");
    }

    private void onCodeChanged(String code) {
        showCode(code);
        if (codeEnteredListener != null) {
            codeEnteredListener.onCodeEntered(code, code.length() == codeLength);
        }
    }

    private void showCode(String code) {
        for (int i = 0; i < boxesLayout.getChildCount(); i++) {
            View box = boxesLayout.getChildAt(i);
            ((CustomTextView) box).setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }
}
