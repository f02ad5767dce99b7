package com.wellebex.bridge.event;

import com.wellebex.netbus.a1.response.user.RecvAddrRes;

/**
 * Posted on the EventBus when the user's delivery address changes.
 */
public class UserRecvAddrEvent {
    private RecvAddrRes recvAddrRes;

    public RecvAddrRes getRecvAddrRes() {
        return recvAddrRes;
    }

    public void setRecvAddrRes(RecvAddrRes recvAddrRes) {
        this.recvAddrRes = recvAddrRes;
    }
}
