/*
 * Mutable holder for an enabled flag, an integer state, a UserInfo and an AppLaunchInfo, all set
 * and read through plain accessors. Nothing is checked, so info and detail stay null until set,
 * and state and enabled start at 0 and false.
 */
package com.talretor.hb.wififreephone.bean;

import com.dex.AppLaunchInfo;

public class ConnectionStatus {

    private boolean enabled;
    private int state;
    private UserInfo info;
    private AppLaunchInfo detail;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDetail(AppLaunchInfo detail) {
        this.detail = detail;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public UserInfo getInfo() {
        return info;
    }

    public AppLaunchInfo getDetail() {
        return detail;
    }
}
