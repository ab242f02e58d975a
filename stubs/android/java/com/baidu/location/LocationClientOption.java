// Stand-in for the Baidu location SDK's LocationClientOption. The stand-in reads openGps (whether the gps provider
// is asked); it returns Android's coordinates as they are and resolves no addresses, so the other settings are kept
// as given.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps;
    String coorType;
    String addrType;
    int timeOut;
    boolean isNeedAddress;
    boolean ignoreCacheException;
    boolean locationNotify;
    boolean ignoreKillProcess;
    String prodName;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setAddrType(String type) {
        addrType = type;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        ignoreCacheException = ignore;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void setProdName(String name) {
        prodName = name;
    }
}
