/*
 * Passes geofence location reads, saves, deletes and the active reminder count straight through to
 * GeofenceLocationRepository without adding any logic. Its results and failure behavior are
 * therefore the repository's own. The @Singleton scope asks the injector for one instance per
 * component, so all users share the single repository reference held here.
 */
package com.galnovia.worklog.managers;

import com.galnovia.worklog.dal.GeofenceLocationRepository;
import com.galnovia.worklog.domain.GeofenceLocation;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GeofenceLocationManager {
    private GeofenceLocationRepository mGeofenceLocationRepository;

    @Inject
    public GeofenceLocationManager(GeofenceLocationRepository geofenceLocationRepository) {
        mGeofenceLocationRepository = geofenceLocationRepository;
    }

    public void deleteGeofenceLocation(GeofenceLocation geofenceLocation) {
        mGeofenceLocationRepository.deleteGeofenceLocation(geofenceLocation);
    }

    public List<GeofenceLocation> getGeofenceLocationList() {
        return mGeofenceLocationRepository.getGeofenceLocationsList();
    }

    public void save(GeofenceLocation geofenceLocation) {
        mGeofenceLocationRepository.save(geofenceLocation);
    }

    public GeofenceLocation getGeofenceLocationById(int geofenceLocationId) {
        return mGeofenceLocationRepository.getGeofenceLocationById(geofenceLocationId);
    }

    public int getActiveGeofenceLocationReminderCount() {
        return mGeofenceLocationRepository.getActiveGeofenceLocationReminderCount();
    }
}
