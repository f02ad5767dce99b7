package com.wellebex.bridge.contants;

/**
 * Actions of the prescription screens.
 */
public enum PrescriptionActionContants {
    ACTION_PRESCRIPTION_ITEM_DETAIL_A1;

    public String val() {
        return "com.wellebex.prescription." + name();
    }
}
