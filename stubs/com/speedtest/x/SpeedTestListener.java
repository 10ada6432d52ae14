/* Stand-in for the app-local speed test module (com.speedtest.x, not served): receives the test's messages,
 * "type@=up_average/speed@=<bytes per second>/" and at the end "type@=end/". */
package com.speedtest.x;

public interface SpeedTestListener {

    void onSpeedInfoReceived(String speedInfo);
}
