/*
 * Holds an interval in seconds and a URL string, set either through the two-argument constructor
 * or through the setters after the no-argument constructor.
 */
package letto.config.application;

public class WatchdogConfig {
    private int timeSeconds;
    private String checkurl;

    public int      getTimeSeconds() { return timeSeconds; }
    public String   getCheckurl()    { return checkurl; }

    public void     setTimeSeconds(int timeSeconds) { this.timeSeconds = timeSeconds; }
    public void     setCheckurl(String checkurl) { this.checkurl = checkurl; }

    public WatchdogConfig(int timeSeconds, String checkurl) {
        this.timeSeconds=timeSeconds;
        this.checkurl=checkurl;
    }
    public WatchdogConfig() {
    }
}
