/*
 * Builds a bottom-sheet row by inflating a layout into itself, then offers two setters that act on
 * the inflated title text and divider. The three shorter constructors pass defaults down to the
 * four-argument one, so inflation runs once per instance and the setters can be used as soon as
 * construction returns.
 */
package via.rider.components.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import isleofman.rider.R;

import via.rider.components.CustomTextView;
import via.rider.infra.logging.ViaLogger;

public class BottomSheetElementView extends LinearLayout
{
    private static final ViaLogger logger = ViaLogger.getLogger(BottomSheetElementView.class);
    private View divider;
    private CustomTextView titleView;

    public BottomSheetElementView(Context context) {
        this(context, null);
    }

    public BottomSheetElementView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetElementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BottomSheetElementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // which is why the lookups below can find the title and divider on this view.
        inflate(context, R.layout.history_details_bottom_sheet_element, this);
        titleView = findViewById(R.id.tvBottomSheetElement);
        divider = findViewById(R.id.bottomSheetElementDivider);
    }

    public void setBottomDividerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setTitle(@NonNull String title) {
        titleView.setText(title);
    }
}
