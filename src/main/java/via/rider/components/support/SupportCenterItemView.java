/*
 * Renders a support-center list row made of an icon, a label, an expand arrow, an optional top
 * divider and line, and a nested list of detail entries. Construction inflates the row layout and,
 * when XML attributes are given, applies text, icon and top-divider settings from them. collapse
 * and expand switch the row between two looks: they recolour the text, icon and arrow, rotate the
 * arrow, and either hide the detail list or fill it with an adapter built from the given account
 * support data and click listener. Click and content-description setters target the inner content
 * container, while the link description goes on the text view.
 */
package via.rider.components.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import isleofman.rider.R;

import via.rider.StyleableIds;
import via.rider.adapters.support.ContactSupportLegalAdapter;
import via.rider.adapters.support.SupportAdapter.ItemClickListener;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.support.account.AccountSupport;
import via.rider.infra.utils.AccessibilityUtils;

public class SupportCenterItemView extends LinearLayout {

    private ImageView iconView;
    private RecyclerView detailsList;
    private CustomTextView textView;
    private View lineContainer;
    private ImageView expandIcon;
    private View contentContainer;
    private View topDivider;

    public SupportCenterItemView(Context context) {
        this(context, null);
    }

    public SupportCenterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupportCenterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SupportCenterItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        inflate(context, R.layout.support_center_list_item, this);
        contentContainer = findViewById(R.id.llSupportItemContainer);
        lineContainer = findViewById(R.id.supportItemLineContainer);
        topDivider = findViewById(R.id.supportItemTopDivider);
        textView = findViewById(R.id.tvSupportItemText);
        iconView = findViewById(R.id.ivSupportItemIcon);
        expandIcon = findViewById(R.id.ivExpandButton);
        detailsList = findViewById(R.id.rvSupportItemDetails);

        // Without attrs, as when the view is created in code, the layout's defaults stay in place
        // and the top divider is not touched here.
        if (attrs != null)
        {
            TypedArray types = context.obtainStyledAttributes(attrs, StyleableIds.SupportCenterItemView);

            try
            {
                // indices: 3 = text, 0 = icon, 1 = top divider
                final String text = types.getString(3);
                int drawableId = types.getResourceId(0, 0);
                // An empty or missing text attribute keeps the layout's text, and a missing icon
                // attribute makes getResourceId return its default 0, so that icon is skipped too.
                if (!TextUtils.isEmpty(text))
                {
                    setSupportItemText(text);
                }
                if (drawableId != 0)
                {
                    setSupportItemIcon(drawableId);
                }
                // Unlike text and icon, the divider setting is applied every time attrs exist, so
                // a missing attribute hides it through the false default.
                boolean hasTopDivider = types.getBoolean(1, false);
                setTopDividerVisible(hasTopDivider);
            }
            finally
            {
                // Recycling in finally releases the TypedArray even if a setter throws, and the
                // array must not be read after this.
                types.recycle();
            }
        }
    }

    /**
     * Resolves the string resource through the container's context and passes it with the
     * container to the accessibility helper; the container is the view that receives clicks (see
     * setOnClickListener), so it is the one described.
     */
    public void setSupportItemContentDescriptionRes(int contentDescResId)
    {
        String stringContentDesc = contentContainer.getContext().getString(contentDescResId);

        AccessibilityUtils.changeTalkBackActionClickAndClassNameToButton(stringContentDesc, contentContainer);
    }

    public void markContainerAsButton()
    {
        AccessibilityUtils.changeTalkBackViewClassNameToButton(contentContainer);
    }

    /**
     * Restores the idle look: grey100 tint on the text, icon and arrow, the arrow back at 0
     * degrees, and the detail list GONE. The adapter set by expand stays attached and is only
     * hidden.
     */
    public void collapse() {
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_grey100));
        iconView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_grey100)));
        detailsList.setVisibility(View.GONE);
        expandIcon.setRotation(0);
        expandIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_grey100)));
    }

    public void setTopDividerMargins(int left, int top, int right, int bottom) {
        // LayoutParams here resolves to LinearLayout.LayoutParams through this class, so the cast
        // needs the divider's parent to be a LinearLayout. Calling setLayoutParams makes the
        // changed margins take effect in a new layout pass.
        LayoutParams params = (LayoutParams) topDivider.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        topDivider.setLayoutParams(params);
    }

    /**
     * Each call builds a new layout manager and adapter, so the detail list shows the
     * accountSupport passed in this call. The arrow turns 180 degrees from its collapsed angle,
     * and the tints switch to grey70.
     */
    public void expand(AccountSupport accountSupport, ItemClickListener itemClickListener) {
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_grey70));
        iconView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_grey70)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        detailsList.setLayoutManager(layoutManager);
        detailsList.setAdapter(new ContactSupportLegalAdapter(getContext(), accountSupport, itemClickListener));
        detailsList.setVisibility(View.VISIBLE);
        expandIcon.setRotation(180);
        expandIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_grey70)));
    }

    public ImageView getSupportItemIcon()
    {
        return iconView;
    }

    public void setExpandIconVisible(boolean visible)
    {
        expandIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Overridden so the listener goes to the content container; the outer view itself receives no
     * listener through this method.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener)
    {
        contentContainer.setOnClickListener(onClickListener);
    }

    public void setSupportItemContentDescription(@NonNull String contentDescription)
    {
        contentContainer.setContentDescription(contentDescription);
    }

    /**
     * Sets the description on the text view rather than the container, with the given text
     * formatted into the talkback_link string resource.
     */
    public void setSupportItemContentDescriptionAsLink(@NonNull String contentDescription)
    {
        String description = getContext().getString(R.string.talkback_link, contentDescription);
        textView.setContentDescription(description);
    }

    public void setSupportItemIcon(@DrawableRes int drawableRes)
    {
        iconView.setImageResource(drawableRes);
    }

    public void setSupportItemLineVisible(boolean visible)
    {
        lineContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSupportItemText(@NonNull String text)
    {
        textView.setText(text);
    }

    /**
     * The tag is stored on this outer view, not on the container, so lookups by tag find the row
     * itself.
     */
    public void setTagForAutomation(final String tag) {
        this.setTag(tag);
    }
    public void setTopDividerVisible(boolean visible) {
        topDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
