/*
 * Builds each action from the constant's name, e.g.
 * com.wellebex.usercenter.ACTION_USER_RECV_ADDR_SELECT_A1.
 */
package com.wellebex.bridge.contants;

/**
 * Actions of the user-centre screens.
 */
public enum UserCenterActionContants {
    ACTION_USER_RECV_ADDR_MODIFY_A1,
    ACTION_USER_RECV_ADDR_SELECT_A1;

    public String val() {
        return "com.wellebex.usercenter." + name();
    }
}
