// Stand-in for the DLocationManager library (com.dlong.rep), which no registry serves:
// location answers (the last known one first, then each update).
package com.dlong.rep.dlocationmanager;

import android.location.Location;
import android.os.Bundle;

public interface OnLocationChangeListener {

    void getLastKnownLocation(Location location);

    void onLocationChanged(Location location);

    void onStatusChanged(String provider, int status, Bundle extras);
}
