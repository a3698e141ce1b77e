/*
 * Request body for a Firebase Cloud Messaging send that targets the topic named by an invite id.
 * It is marked high priority with content_available set, and its data payload carries the id
 * again.
 */
package com.galnovia.worklog.webservices.dto;

public class FCMRequestDTO {

    private String priority = "high";
    private boolean content_available = true;
    private String to;
    private Data data;

    public FCMRequestDTO(String inviteId) {
        this.to = "/topics/" + inviteId;
        this.data = new Data(inviteId);
    }

    public class Data {
        private String inviteId;

        public Data(String inviteId) {
            this.inviteId = inviteId;
        }
    }
}
