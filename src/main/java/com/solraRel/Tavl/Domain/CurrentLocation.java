package com.solraRel.Tavl.Domain;

import java.io.Serializable;

/**
 * The latest message of one tracked object, as picked on the object list. It travels between
 * screens as the "CurrentLocation" intent extra and reaches the map through
 * ApplicationStatistics._CurrentLocation. Every value is kept as the text the screens show, so
 * latitude and longitude must be parsed before use.
 */
public class CurrentLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    public String messageId;
    public String objectId;
    public String objectName;
    public String latitude;
    public String longitude;
    public String landMark;
    public String speed;
    public String timeStamp;

    public CurrentLocation(String messageId,
                           String objectId,
                           String objectName,
                           String latitude,
                           String longitude,
                           String landMark,
                           String speed,
                           String timeStamp) {

        this.messageId = messageId;
        this.objectId = objectId;
        this.objectName = objectName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.landMark = landMark;
        this.speed = speed;
        this.timeStamp = timeStamp;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLandMark() {
        return landMark;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
