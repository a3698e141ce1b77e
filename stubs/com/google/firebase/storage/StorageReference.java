/*
 * Stand-in for Firebase Cloud Storage's StorageReference, which these machines lack: a path under
 * the FirebaseStorage stand-in's local folder; uploads, downloads, listings and deletes are real
 * file operations there.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageReference {
    private final File mRoot;
    /** Segments joined by "/", with no leading or trailing slash; empty for the root. */
    private final String mPath;

    StorageReference(File root, String path) {
        mRoot = root;
        mPath = path;
    }

    /**
     * Empty segments are dropped, so "a//b/" and "/a/b" both name a/b.
     */
    public StorageReference child(String pathString) {
        StringBuilder path = new StringBuilder(mPath);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                if (path.length() > 0) {
                    path.append('/');
                }
                path.append(segment);
            }
        }
        return new StorageReference(mRoot, path.toString());
    }

    public String getName() {
        return mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return "/" + mPath;
    }

    /**
     * Copies a file: URI's file to this path.
     */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(new File(uri.getPath()), file());
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(file(), destinationFile);
    }

    /**
     * Files directly under this path become items and folders become prefixes, both sorted by
     * name; a path that holds nothing gives empty lists.
     */
    public Task<ListResult> listAll() {
        List<StorageReference> items = new ArrayList<>();
        List<StorageReference> prefixes = new ArrayList<>();
        File[] children = file().listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                (child.isDirectory() ? prefixes : items).add(child(child.getName()));
            }
        }
        return Tasks.forResult(new ListResult(items, prefixes));
    }

    public Task<Void> delete() {
        if (file().isFile() && file().delete()) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new FirebaseException("No file at " + getPath()));
    }

    private File file() {
        return new File(mRoot, mPath);
    }
}
