/*
 * Describes one remote backup file by name and location, and orders files by name. The name is
 * expected to hold epoch milliseconds, which getCreatedDate parses and prints as a readable date.
 */
package com.galnovia.worklog.viewModel.ui;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RemoteBackupFileViewModel implements Comparable<RemoteBackupFileViewModel> {

    private String mFileName;
    private String mFileLocation;

    public RemoteBackupFileViewModel(String fileName, String fileLocation) {
        mFileName = fileName;
        mFileLocation = fileLocation;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * Parses the name as epoch milliseconds in the default time zone. A name that is not a decimal
     * long makes Long.parseLong throw NumberFormatException.
     */
    public String getCreatedDate() {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("MMM dd',' yyyy 'at' HH:mm:ss");
        DateTime dateTime = new DateTime(Long.parseLong(mFileName));
        return dtf.print(dateTime);
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getFileLocation() {
        return mFileLocation;
    }

    public void setFileLocation(String fileLocation) {
        mFileLocation = fileLocation;
    }

    @Override
    public int compareTo(RemoteBackupFileViewModel another) {
        return this.getFileName().compareTo(another.getFileName());
    }
}
