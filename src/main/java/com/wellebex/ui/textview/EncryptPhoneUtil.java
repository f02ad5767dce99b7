package com.wellebex.ui.textview;

/**
 * Masks a phone number for display.
 */
public class EncryptPhoneUtil {

    /**
     * The phone with its middle digits replaced by "****": keepHead keeps the first three digits,
     * keepTail the last four, so an 11-digit mobile with both becomes 138****5678.
     */
    public static CharSequence encryptPhone(String phone, boolean keepHead, boolean keepTail) {
        int head = keepHead ? 3 : 0;
        int tail = keepTail ? 4 : 0;
        return phone.substring(0, head) + "****" + phone.substring(phone.length() - tail);
    }
}
