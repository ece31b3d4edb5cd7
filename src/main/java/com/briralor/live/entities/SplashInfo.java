/*
 * Holds what was gathered before the main screen appears: whether authorization passed, the
 * LanmuInfo to show and the Activity involved. Each value is only stored and returned through
 * plain getters and setters.
 */
package com.briralor.live.entities;

import android.app.Activity;

/**
 * 在显示主页前的缓存数据
 */
public class SplashInfo {
    private boolean authPass;
    private LanmuInfo lanmuInfo;
    private Activity act;
    public Activity getAct() {
        return act;
    }
    public void setAct(Activity act) {
        this.act = act;
    }
    public LanmuInfo getLanmuInfo() {
        return lanmuInfo;
    }
    public void setLanmuInfo(LanmuInfo lanmuInfo) {
        this.lanmuInfo = lanmuInfo;
    }
    
    public boolean isAuthPass() {
        return authPass;
    }
    public void setAuthPass(boolean authPass) {
        this.authPass = authPass;
    }
    
    
}
