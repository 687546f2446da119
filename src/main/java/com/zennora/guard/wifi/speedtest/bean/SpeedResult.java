package com.zennora.guard.wifi.speedtest.bean;

/**
 * The figures of one speed test: delay (ms, -1 when not measured), peak and average speed (kB/s).
 * Java, because its callers use both the accessor calls and the property form.
 */
public class SpeedResult {
    private int netDelay;
    private int maxSpeed;
    private int averageSpeed;

    public int getNetDelay() {
        return netDelay;
    }

    public void setNetDelay(int netDelay) {
        this.netDelay = netDelay;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }
}
