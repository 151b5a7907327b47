package com.aldetor.cordova.location;

/**
 * Whatever sends or reads this extra must use this same key, as the receiver test's broadcast
 * does.
 */
public class GeofenceNotificationPublisher {
    // Name of the intent extra that carries the geofence notification's id
    public static final String NOTIFICATION_ID = "notification-id";
}
