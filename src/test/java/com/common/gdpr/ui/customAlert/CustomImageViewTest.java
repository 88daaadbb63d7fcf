/*
 * Drives CustomImageView under Robolectric. Each click flips its checked state, passes the new
 * state to the listener and swaps the drawable between two mipmaps. The static
 * AlertTheme.checkColor tints only the checked picture, and setChecked redraws just as a click
 * does.
 */
package com.common.gdpr.ui.customAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.common.gdpr.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomImageViewTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh, unchecked
     * view.
     */
    private final CustomImageView view = new CustomImageView(RuntimeEnvironment.getApplication());

    @After
    public void clearTheme() {
        // checkColor is static, so it is reset here; otherwise the red set in one test would still
        // tint views in later tests.
        AlertTheme.checkColor = "";
    }

    private int picture() {
        // The shadow records the resource id the drawable was made from, so tests can compare it
        // against R.mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTapFlipsTheStateTellsTheListenerAndSwitchesThePicture() {
        List<Boolean> heard = new ArrayList<>();
        view.setOnCheckStateChange(heard::add);
        // Before any click the view is unchecked and shows gdpr_pic_003.
        assertEquals(R.mipmap.gdpr_pic_003, picture());

        view.performClick();
        assertTrue(CustomImageView.isCheckedOf(view));
        assertEquals(R.mipmap.gdpr_pic_002, picture());

        view.performClick();
        assertFalse(CustomImageView.isCheckedOf(view));
        assertEquals(R.mipmap.gdpr_pic_003, picture());
        // The listener hears the new state after each click, in click order: true, then false.
        assertEquals(List.of(true, false), heard);
    }

    @Test
    public void theCheckColourTintsTheCheckedPictureOnlyAndSetCheckedRedraws() {
        AlertTheme.checkColor = "#FF0000";
        view.setChecked(true);
        assertEquals(R.mipmap.gdpr_pic_002, picture());
        // The colour filter appears only while the view is checked and checkColor is set;
        // unchecking removes it, as the next assertions show.
        assertNotNull(view.getColorFilter());

        view.setChecked(false);
        assertEquals(R.mipmap.gdpr_pic_003, picture());
        assertNull(view.getColorFilter());
    }
}
