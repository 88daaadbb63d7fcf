/*
 * A checkbox-style image view that keeps a boolean state and shows one of two mipmap pictures for
 * it. A click flips the state, tells an optional listener, then redraws. setChecked redraws
 * without telling the listener. The static helpers read or write the flag from outside, but
 * setCheckedOf does not redraw, so refreshImage must follow it.
 */
package com.common.gdpr.ui.customAlert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.common.gdpr.R;

public class CustomImageView
        extends ImageView {

    private boolean checked;

    private OnCheckStateChangeListener listener;

    public CustomImageView(Context context) {
        super(context);
        checked = false;
        updateImage();
        setOnCheckStateChange(null);
    }

    public static boolean setCheckedOf(CustomImageView customImageView, boolean checked) {
        // Stores the flag and returns the new value, without calling updateImage.
        return customImageView.checked = checked;
    }

    public static boolean isCheckedOf(CustomImageView customImageView) {
        return customImageView.checked;
    }

    public static void refreshImage(CustomImageView customImageView) {
        customImageView.updateImage();
    }

    // Shows the checked or unchecked picture; the checked one is tinted with the configured color if any
    private void updateImage() {
        if (checked) {
            setImageResource(R.mipmap.gdpr_pic_002);
            if (!TextUtils.isEmpty(AlertTheme.checkColor)) {
                // Color.parseColor throws IllegalArgumentException if the configured string is not
                // a parsable color.
                setColorFilter(Color.parseColor(AlertTheme.checkColor), PorterDuff.Mode.SRC_ATOP);
            }
        }
        else {
            setImageResource(R.mipmap.gdpr_pic_003);
            if (!TextUtils.isEmpty(AlertTheme.checkColor)) {
                // The filter is cleared only when a color is configured, because the tint is only
                // applied in that case.
                clearColorFilter();
            }
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateImage();
    }

    public void setOnCheckStateChange(OnCheckStateChangeListener listener) {
        this.listener = listener;
        // Each call replaces the click listener; with null, clicks still toggle but notify no one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is flipped first, so the listener receives the new value.
                checked = !checked;
                if (listener != null) {
                    listener.onCheckStateChanged(checked);
                }
                updateImage();
            }
        });
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // checked is not set here and keeps Java's default false.
        updateImage();
        setOnCheckStateChange(null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateImage();
        setOnCheckStateChange(null);
    }

    interface OnCheckStateChangeListener
    {
        void onCheckStateChanged(boolean checked);
    }

}
