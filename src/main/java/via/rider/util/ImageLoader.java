/*
 * Loads remote images through Glide, bound to the application instance and caching all variants on
 * disk. loadImage hands the loaded drawable to a caller callback through a custom ViewTarget, with
 * a slide-animation transition. showImage sets the result directly on the ImageView. It hides the
 * view when there is neither a URL nor a fallback, and shows the fallback drawable when the URL is
 * empty or loading fails.
 */
package via.rider.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import isleofman.rider.R;
import via.rider.ViaRiderApplication;
import via.rider.infra.logging.ViaLogger;

public class ImageLoader {

    private static final ViaLogger logger = ViaLogger.getLogger(ImageLoader.class);

    public static void loadImage(String url, ImageView imageView, ImageLoadCallback imageLoadCallback) {
        // Binding to the application means no activity or fragment lifecycle cancels the request.
        // The ViewTarget never sets the drawable on imageView itself: the callback decides what to
        // do, and with a null callback the result is discarded.
        Glide.with(ViaRiderApplication.getInstance()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).transition(GenericTransitionOptions.with(R.anim.viapass_logo_slide_anim)).into(new ViewTarget<ImageView, Drawable>(imageView) {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                if (imageLoadCallback != null) {
                    imageLoadCallback.onLoadCleared();
                }
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (imageLoadCallback != null) {
                    imageLoadCallback.onResourceReady(resource);
                }
            }
        });
    }

    public static void showImage(String url, @DrawableRes int noPhotoResId, ImageView imageView) {

        // Examples: an empty url with noPhotoResId 0 hides the view; an empty url with a fallback
        // id shows the fallback; any non-empty url shows the view and starts the load.
        if (TextUtils.isEmpty(url) && noPhotoResId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(url)) {
            // With an empty url and id 0, setImageResource(0) just clears the image on the already
            // hidden view.
            imageView.setImageResource(noPhotoResId);
        } else {
            Glide.with(ViaRiderApplication.getInstance())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            logger.debug("image: " + url + " loaded");
                            // Returning false lets Glide go on to set the drawable on the
                            // ImageView.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            logger.error("Loading image: " + url + " failed");
                            imageView.setImageResource(noPhotoResId);
                            // Returning true tells Glide the failure is handled, so its own error
                            // handling on the target is skipped and the fallback set just above
                            // stays.
                            return true;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Callback for async image load task
     */
    public interface ImageLoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadCleared();
    }
}
