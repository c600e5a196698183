/*
 * Loads images with Glide behind the ImageLoader interface, exposed as one shared instance through
 * getLoader. Every ImageView overload except the thumbnail one fills in defaults and delegates to
 * the nine-argument load. That load builds RequestOptions, attaches a listener that relays results
 * to an ImageCallback, and loads into the view. The callback-only overloads delegate to the
 * five-argument load, which decodes a Bitmap into a SimpleTarget and hands it to the callback.
 * Requests are tied to the Context passed in through Glide.with.
 */
package com.app.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.common.library.image.ImageSize;
import com.common.library.image.loader.ImageCallback;
import com.common.library.image.loader.ImageLoader;
import com.common.library.utils.BitmapUtils;

/**
 * Glide实现的图片加载帮助类
 */
public class ImageLoaderHelper {
    /**
     * Created once when the class initializes, so every caller of getLoader shares this same
     * GlideImageLoader.
     */
    private static ImageLoader loader = new GlideImageLoader();

    public static ImageLoader getLoader() {
        return loader;
    }

    public static class GlideImageLoader implements ImageLoader {

        @Override
        public void clearDiskCache(final Context context) {
            // Glide requires disk cache clearing to run on a background thread and throws when
            // called from the main thread, so callers must invoke this off the UI thread.
            Glide.get(context).clearDiskCache();
        }

        @Override
        public void resumeRequests(Context context) {
            // Restarts requests that were paused on the RequestManager for this context.
            Glide.with(context).resumeRequests();
        }

        @Override
        public void load(Context context, String url, ImageView imageView) {
            // Disk caching defaults to on.
            this.load(context, url, imageView, true);
        }

        @Override
        public void load(Context context, String url, ImageView imageView, boolean diskCache) {
            // Passes no placeholder, error image, callback or size override, and leaves animation
            // on.
            this.load(context, url, imageView, 0, 0, null, null, true, diskCache);
        }

        @Override
        public void load(Context context, String url, ImageView imageView, ImageCallback callback) {
            load(context, url, imageView, 0, 0, callback, null, true, true);
        }

        @Override
        public void load(Context context, String url, ImageView imageView, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
            load(context, url, imageView, placeholderResId, errorResId, null, null, true, true);
        }

        @Override
        public void load(Context context, String url, ImageView imageView, @DrawableRes int placeholderResId, @DrawableRes int errorResId, boolean isShowAnim) {
            load(context, url, imageView, placeholderResId, errorResId, null, null, isShowAnim, true);
        }

        @Override
        public void load(Context context, String url, ImageView imageView, int placeholderResId, int errorResId, final ImageCallback callback, ImageSize scaleSize, boolean isShowAnim, boolean diskCache) {
            // Only a non-null context and a non-empty url start a request; otherwise the else
            // branch below reports failure, and with no callback the call does nothing at all.
            if (context != null && !TextUtils.isEmpty(url)) {
                RequestOptions options = new RequestOptions();
                // Resource ids of 0 or less mean none, so Glide's defaults stay in place.
                if (placeholderResId > 0) {
                    options.placeholder(placeholderResId);
                }
                if (errorResId > 0) {
                    options.error(errorResId);
                }
                // The override is applied whenever the width is positive, taking the height as
                // given.
                if (scaleSize != null && scaleSize.getWidth() > 0) {
                    options.override(scaleSize.getWidth(), scaleSize.getHeight());
                }
                if (!isShowAnim) {
                    options.dontAnimate();
                }
                // Turning off disk caching also bypasses the memory cache, so each such load
                // fetches the url from its source again.
                if (!diskCache) {
                    options.skipMemoryCache(true);
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                }
                // RGB_565 decoding uses two bytes per pixel instead of four, at the cost of the
                // alpha channel.
                Glide.with(context)
                        .load(url)
                        .apply(options.format(DecodeFormat.PREFER_RGB_565))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (callback != null) {
                                    callback.onFailure(e);
                                }
                                // Returning false lets Glide go on to show the error drawable in
                                // the view as usual.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (callback != null) {
                                    // The callback gets a Bitmap converted from the loaded
                                    // Drawable, while the view still receives the Drawable itself
                                    // because false is returned below.
                                    callback.onSuccess(BitmapUtils.drawableToBitmap(resource));
                                }
                                return false;
                            }
                        })
                        .into(imageView);
            } else if (callback != null) {
                // The error image is shown only when both a view and a positive resource id are
                // given, and only on this path, which requires a callback.
                if (imageView != null && errorResId > 0) {
                    imageView.setImageResource(errorResId);
                }
                callback.onFailure(new Exception("params exception"));
            }
        }

        @Override
        public void load(Context context, String url, final ImageCallback callback) {
            // Caching defaults to on, with no size override.
            this.load(context, url, true, callback);
        }

        @Override
        public void load(Context context, String url, ImageSize scaleSize, final ImageCallback callback) {
            this.load(context, url, scaleSize, true, callback);
        }

        @Override
        public void load(Context context, String url, boolean diskCache, final ImageCallback callback) {
            this.load(context, url, null, diskCache, callback);
        }

        @Override
        public void load(Context context, String url, ImageSize scaleSize, boolean diskCache, final ImageCallback callback) {
            if (context != null && !TextUtils.isEmpty(url)) {
                // asBitmap makes Glide decode to a Bitmap rather than a Drawable, matching the
                // SimpleTarget type below.
                RequestBuilder<Bitmap> load = Glide.with(context).asBitmap().load(url);
                // Options stay null unless a size or a cache setting needs them, so a plain call
                // applies none.
                RequestOptions options = null;
                // Unlike the ImageView load, both width and height must be positive for the
                // override to apply.
                if (scaleSize != null && scaleSize.getWidth() > 0 && scaleSize.getHeight() > 0) {
                    options = new RequestOptions();
                    options.override(scaleSize.getWidth(), scaleSize.getHeight());
                }
                if (!diskCache) {
                    if (options == null) {
                        options = new RequestOptions();
                    }
                    options.skipMemoryCache(true);
                    options.diskCacheStrategy(DiskCacheStrategy.NONE);
                }
                if (options != null) {
                    load.apply(options);
                }
                // No view is involved here; the decoded result goes only to this target and from
                // there to the callback.
                load.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            // A copy: Glide pools its own bitmap, which the callback may recycle.
                            callback.onSuccess(resource.copy(Bitmap.Config.ARGB_8888, false));
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            // The callback receives null rather than an exception, because this
                            // target hook only supplies the error drawable.
                            callback.onFailure(null);
                        }
                    }
                });
            } else if (callback != null) {
                // No error image can be set on this path because there is no view.
                callback.onFailure(new Exception("params exception"));
            }
        }

        @Override
        public void load(Context context, String url, ImageView imageView, float thumbnail, boolean isShowAnim) {
            // Goes straight to Glide, without the parameter checks or the callback of the other
            // ImageView loads.
            RequestBuilder<Drawable> builder = Glide.with(context).load(url);
            // A multiplier such as 0.25f first shows a version at a quarter of the target size
            // while the full image loads; a value of 0 or less skips the thumbnail.
            if (thumbnail > 0) {
                builder.thumbnail(thumbnail);
            }
            if (!isShowAnim) {
                RequestOptions options = new RequestOptions().dontAnimate();
                builder.apply(options);
            }
            builder.into(imageView);
        }
    }
}
