package com.wellebex.bridge.contants;

/**
 * Actions of the hospital navigation screens.
 */
public enum HosNaviActionContants {
    ACTION_HOSNAVI_HOSMAP_A1;

    public String val() {
        return "com.wellebex.hosnavi." + name();
    }
}
