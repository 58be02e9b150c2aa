/*
 * Holds one notification's title, message, date, id and image as plain strings. The date is stored
 * as text and never parsed. notify_id has only a setter, so only title, message, date and image
 * can be read back.
 */
package com.soltevo.model;

public class NotificationDetailsSetGet {

    private String title;
    private String message;
    private String date;
    private String notify_id;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNotify_id(String notify_id) {
        this.notify_id = notify_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
