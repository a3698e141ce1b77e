/*
 * Maps one row of the notes table onto a plain bean: a getter for every column and a setter for
 * every column but the id, with ORMLite reading and writing the private fields through the column
 * names given in the annotations.
 */
package com.galnovia.worklog.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite entity for a note on the notes tab. Each column constant below is the stored column
 * name; NotesRepo orders by dateCreated.
 */
@DatabaseTable(tableName = Note.TABLE_NAME)
public class Note implements Serializable {
    public static final String TABLE_NAME = "notes";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DATE_CREATED = "dateCreated";
    public static final String COLUMN_COLOR = "color";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";

    /**
     * With generatedId the database assigns the key when the row is created and ORMLite writes it
     * back here, so a new Note reads 0 until then; there is no setter, so only ORMLite sets it.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    private int mId;

    @DatabaseField(columnName = COLUMN_DATE_CREATED)
    private long mDateCreated;

    @DatabaseField(columnName = COLUMN_COLOR)
    private int mColor;

    @DatabaseField(columnName = COLUMN_TITLE)
    private String mTitle;

    @DatabaseField(columnName = COLUMN_CONTENT)
    private String mContent;

    /**
     * ORMLite builds each row it reads through this no-argument constructor and then fills the
     * fields.
     */
    public Note() {
    }

    public int getId() {
        return mId;
    }

    public long getDateCreated() {
        return mDateCreated;
    }

    public void setDateCreated(long dateCreated) {
        mDateCreated = dateCreated;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
