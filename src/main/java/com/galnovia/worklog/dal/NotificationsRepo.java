/*
 * Stores NotificationReminder rows and keeps the GeofenceLocation attached to each reminder in
 * step: saving a reminder first saves its location through GeofenceLocationRepository, and
 * deleting one first deletes its location. Errors are caught and printed, so a failure gives an
 * empty list or null, or stops an operation partway.
 */
package com.galnovia.worklog.dal;

import com.galnovia.worklog.domain.NotificationReminder;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NotificationsRepo {
    private DatabaseHelper mDatabaseHelper;
    private GeofenceLocationRepository mGeofenceLocationRepository;

    @Inject
    public NotificationsRepo(DatabaseHelper mDatabaseHelper, GeofenceLocationRepository mGeofenceLocationRepository) {
        this.mDatabaseHelper = mDatabaseHelper;
        this.mGeofenceLocationRepository = mGeofenceLocationRepository;
    }

    public void saveNotification(NotificationReminder notificationReminder) {
        try {
            // The location is saved first, so a new location has its id before the reminder row
            // that refers to it is written.
            if (notificationReminder.getGeofenceLocation() != null) {
                mGeofenceLocationRepository.save(notificationReminder.getGeofenceLocation());
            }

            Dao<NotificationReminder, Integer> dao = mDatabaseHelper.getDao(NotificationReminder.class);
            dao.createOrUpdate(notificationReminder);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<NotificationReminder> getAllNotifications() {
        List<NotificationReminder> notifications = new ArrayList<>();
        try {
            Dao<NotificationReminder, Integer> dao = mDatabaseHelper.getDao(NotificationReminder.class);
            QueryBuilder<NotificationReminder, Integer> queryBuilder = dao.queryBuilder();
            // Newest reminders come first, sorted by dateCreated in descending order.
            queryBuilder.orderBy("dateCreated", false);

            notifications.addAll(queryBuilder.query());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return notifications;
    }

    /**
     * Null when no reminder has this id or when the query fails.
     */
    public NotificationReminder getNotificationById(int id) {
        Dao<NotificationReminder, Integer> dao;

        try {
            dao = mDatabaseHelper.getDao(NotificationReminder.class);
            QueryBuilder<NotificationReminder, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("id", id);

            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void deleteNotificationById(int id) {
        Dao<NotificationReminder, Integer> dao;

        try {
            // The reminder is loaded first because its location can only be found through it; an
            // unknown id skips the location step, and the delete then removes nothing.
            NotificationReminder notificationReminder = getNotificationById(id);
            if (notificationReminder != null && notificationReminder.getGeofenceLocation() != null) {
                mGeofenceLocationRepository.deleteGeofenceLocation(notificationReminder.getGeofenceLocation());
            }

            dao = mDatabaseHelper.getDao(NotificationReminder.class);
            DeleteBuilder<NotificationReminder, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("id", id);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
