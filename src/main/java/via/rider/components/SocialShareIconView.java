/*
 * Shows the share icon, which bind turns into a link to a social network page. Its accessibility
 * label is the network's server name. A tap asks the given activity to view the target's URL.
 */
package via.rider.components;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.AppCompatImageView;

import isleofman.rider.R;
import via.rider.infra.logging.ViaLogger;
import via.rider.util.social.SocialShareTarget;

/**
 * An icon of the help center's "follow us" row; a tap opens the service's page on that network.
 */
public class SocialShareIconView extends AppCompatImageView {

    private static final ViaLogger logger = ViaLogger.getLogger(SocialShareIconView.class);

    public SocialShareIconView(Context context) {
        super(context);
        setImageResource(R.drawable.share_icon);
    }

    public void bind(Activity activity, SocialShareTarget target) {
        setContentDescription(target.getNetwork().getServerName());
        // Each bind replaces the previous click listener, so the icon follows the last target
        // bound.
        setOnClickListener(v -> {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target.getUrl())));
            } catch (ActivityNotFoundException e) {
                logger.error("No activity can open " + target.getUrl(), e);
            }
        });
    }
}
