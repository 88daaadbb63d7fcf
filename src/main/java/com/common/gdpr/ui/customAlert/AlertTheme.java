package com.common.gdpr.ui.customAlert;

/**
 * Colours of the consent dialog, set by the host's theme.
 */
public class AlertTheme {
    /**
     * Tint of the checked box, as a colour string such as "#FF2E7D32"; empty means no tint.
     */
    public static String checkColor = "";
}
