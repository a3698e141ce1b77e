/*
 * Reads and writes GeofenceLocation rows through the DAO that DatabaseHelper provides on each
 * call. Every method catches SQLException and only prints it, so a failure shows up as an empty
 * list, null, zero or a silent no-op and never as an exception.
 */
package com.galnovia.worklog.dal;

import com.galnovia.worklog.domain.GeofenceLocation;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GeofenceLocationRepository {
    private DatabaseHelper mDatabaseHelper;

    @Inject
    public GeofenceLocationRepository(DatabaseHelper databaseHelper) {
        mDatabaseHelper = databaseHelper;
    }

    public void deleteGeofenceLocation(GeofenceLocation geofenceLocation) {
        try {
            Dao<GeofenceLocation, Integer> dao = mDatabaseHelper.getDao(GeofenceLocation.class);
            dao.delete(geofenceLocation);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list, which is empty, not null, on failure.
     */
    public List<GeofenceLocation> getGeofenceLocationsList() {
        List<GeofenceLocation> geofenceLocations = new ArrayList<>();

        try {
            Dao<GeofenceLocation, Integer> dao = mDatabaseHelper.getDao(GeofenceLocation.class);
            geofenceLocations.addAll(dao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return geofenceLocations;
    }

    public void save(GeofenceLocation geofenceLocation) {
        try{
            Dao<GeofenceLocation, Integer> dao = mDatabaseHelper.getDao(GeofenceLocation.class);
            // Creates the row when its id is unset or not in the table, and otherwise updates it.
            dao.createOrUpdate(geofenceLocation);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row has this id and when the query fails.
     */
    public GeofenceLocation getGeofenceLocationById(int geofenceLocationId) {
        try{
            Dao<GeofenceLocation, Integer> dao = mDatabaseHelper.getDao(GeofenceLocation.class);
            QueryBuilder<GeofenceLocation, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("id", geofenceLocationId);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Counts rows whose isNotificationEnabled column is true; returns 0 when none match or the
     * query fails.
     */
    public int getActiveGeofenceLocationReminderCount() {
        int count = 0;
        try {
            Dao<GeofenceLocation, Integer> dao = mDatabaseHelper.getDao(GeofenceLocation.class);
            QueryBuilder<GeofenceLocation, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("isNotificationEnabled", true);
            count = (int) queryBuilder.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;
    }
}
