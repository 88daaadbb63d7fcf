/*
 * Builds a banner-shaped view from the parts of a native ad and tells a listener when it is ready.
 * The builder collects the parts, and build creates the whole view tree at once. render then
 * answers either immediately or after a background download of the image, always delivering a
 * downloaded result on the main thread. setTimeOut sets a flag that silences any answer still
 * pending, and collasp hides the description line.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * A native ad laid out as a banner: the media, the title over the description, the
 * call-to-action button and the ad-choices view, in one row inside the given native ad layout.
 * Render type 1 shows the given media view; render type 0 loads the image at the media URL off
 * the main thread.
 */
public class MintegralNativeBannerView extends FrameLayout {

    public interface MintegralNativeBannerRenderListener {
        void onRenderSuccess(MintegralNativeBannerView view);

        void onRenderFail(String msg);
    }

    private final MintegralNativeBannerViewBuilder builder;
    private final TextView descView;
    private ImageView imageView;
    /**
     * Volatile because the flag is set on the caller's thread and read inside a runnable posted to
     * the main thread.
     */
    private volatile boolean timeOut;

    MintegralNativeBannerView(Context context, MintegralNativeBannerViewBuilder builder) {
        super(context);
        this.builder = builder;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Only render type 1 uses the given mediaView, and a null one adds no media at all. Every
        // other value creates an ImageView, which the download in render fills later.
        View media = builder.renderType == 1 ? builder.mediaView : (imageView = new ImageView(context));
        if (media != null) {
            // A size of zero or less falls back to wrap content. For example, mediaW 0 and mediaH
            // 150 give a wrap-content width and a height of 150 px.
            row.addView(media, new LinearLayout.LayoutParams(builder.mediaW > 0 ? builder.mediaW : LayoutParams.WRAP_CONTENT,
                    builder.mediaH > 0 ? builder.mediaH : LayoutParams.WRAP_CONTENT));
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(builder.title);
        texts.addView(titleView);
        descView = new TextView(context);
        descView.setText(builder.desc);
        texts.addView(descView);
        // A width of zero with weight 1 gives the text column all the width that the media, button
        // and ad-choices view leave over.
        row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button ctaButton = new Button(context);
        ctaButton.setText(builder.ctaText);
        row.addView(ctaButton);
        if (builder.adOptionsView != null) {
            row.addView(builder.adOptionsView);
        }
        // Without a nativeAdLayout the row goes into a plain FrameLayout. A given layout must not
        // already have a parent, or addView throws.
        ViewGroup layout = builder.nativeAdLayout != null ? builder.nativeAdLayout : new FrameLayout(context);
        layout.addView(row);
        addView(layout);
    }

    /** Answers onRenderSuccess or onRenderFail, unless setTimeOut() came first. */
    public void render(MintegralNativeBannerRenderListener listener) {
        // Render type 1 answers synchronously on the calling thread.
        if (builder.renderType == 1) {
            if (!timeOut) {
                listener.onRenderSuccess(this);
            }
            return;
        }
        // Bound to the main looper, so the answer and setImageBitmap run on the UI thread whatever
        // thread called render.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            // This message remains when the stream opens but decodeStream returns null, for
            // example when the content is not an image.
            String error = "image not decoded: " + builder.mediaUrl;
            // The try-with-resources closes the stream. Any exception, such as a null or malformed
            // URL or a network error, replaces the message.
            try (InputStream in = new URL(builder.mediaUrl).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                error = "image not loaded: " + e;
            }
            // Effectively final copies, which the posted lambda requires.
            Bitmap image = bitmap;
            String failure = error;
            mainHandler.post(() -> {
                // The flag is checked at delivery time, so a setTimeOut at any point before this
                // runs drops the answer. The download itself is not stopped.
                if (timeOut) {
                    return;
                }
                if (image == null) {
                    listener.onRenderFail(failure);
                } else {
                    imageView.setImageBitmap(image);
                    listener.onRenderSuccess(this);
                }
            });
        }).start();
    }

    /** The request timed out: a pending render answers nothing. */
    public void setTimeOut() {
        // The flag is never cleared, so every later render of this view also stays silent.
        timeOut = true;
    }

    /** Folds the banner to one line, without the description. */
    public void collasp() {
        // Only the description is hidden; the title, media and button stay visible.
        descView.setVisibility(View.GONE);
    }

    public static class MintegralNativeBannerViewBuilder {
        int renderType;
        ViewGroup nativeAdLayout;
        String title, desc, ctaText, mediaUrl;
        View adOptionsView, mediaView;
        int bannerType, mediaLayoutType, mediaW, mediaH;

        public MintegralNativeBannerViewBuilder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public MintegralNativeBannerViewBuilder setNativeAdLayout(ViewGroup nativeAdLayout) {
            this.nativeAdLayout = nativeAdLayout;
            return this;
        }

        public MintegralNativeBannerViewBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MintegralNativeBannerViewBuilder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public MintegralNativeBannerViewBuilder setCtaText(String ctaText) {
            this.ctaText = ctaText;
            return this;
        }

        public MintegralNativeBannerViewBuilder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public MintegralNativeBannerViewBuilder setAdOptionsView(View adOptionsView) {
            this.adOptionsView = adOptionsView;
            return this;
        }

        public MintegralNativeBannerViewBuilder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public MintegralNativeBannerViewBuilder setBannerType(int bannerType) {
            this.bannerType = bannerType;
            return this;
        }

        public MintegralNativeBannerViewBuilder setMediaLayoutType(int mediaLayoutType) {
            this.mediaLayoutType = mediaLayoutType;
            return this;
        }

        public MintegralNativeBannerViewBuilder setMediaW(int mediaW) {
            this.mediaW = mediaW;
            return this;
        }

        public MintegralNativeBannerViewBuilder setMediaH(int mediaH) {
            this.mediaH = mediaH;
            return this;
        }

        /**
         * Builds the view from the builder's field values as they stand at this call.
         */
        public MintegralNativeBannerView build(Context context) {
            return new MintegralNativeBannerView(context, this);
        }
    }
}
