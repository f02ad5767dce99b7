package com.wellebex.bridge.contants;

/**
 * Actions of the doctor screens.
 */
public enum DoctorActionContants {
    ACTION_DOCTOR_DETAIL_A1;

    public String val() {
        return "com.wellebex.doctor." + name();
    }
}
