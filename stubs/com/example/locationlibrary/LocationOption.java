/* Stand-in for the app-local location module (com.example.locationlibrary, not served): the default Baidu
 * location options (GPS on, bd09ll coordinates, address wanted, one fix per start). */
package com.example.locationlibrary;

import com.baidu.location.LocationClientOption;

public class LocationOption extends LocationClientOption {

    public static LocationOption getDefault() {
        LocationOption option = new LocationOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setScanSpan(0);
        return option;
    }
}
