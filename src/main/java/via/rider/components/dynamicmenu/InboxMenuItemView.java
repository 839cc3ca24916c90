package via.rider.components.dynamicmenu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import via.rider.util.InboxBadgeUtil;

/**
 * The inbox entry of the side menu; its dot shows while the inbox holds unread messages.
 */
public class InboxMenuItemView extends MenuItemView {

    public InboxMenuItemView(Context context) {
        this(context, null);
    }

    public InboxMenuItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InboxMenuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refresh() {
        super.refresh();
        setBadgeVisibility(InboxBadgeUtil.getInboxCount() > 0 ? VISIBLE : GONE);
    }
}
