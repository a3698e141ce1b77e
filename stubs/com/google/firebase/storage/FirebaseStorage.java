/*
 * Stand-in for Firebase Cloud Storage (com.google.firebase.storage), which these machines lack:
 * there is no Firebase project to reach. Stored files are real files under a local folder: the
 * folder named by the system property "storage.standin.dir", or else "storage-stand-in" in the
 * app's private files dir.
 */
package com.google.firebase.storage;

import android.app.Application;

import java.io.File;

public class FirebaseStorage {
    static final String ROOT_PROPERTY = "storage.standin.dir";

    private static FirebaseStorage mInstance;

    private final File mRoot;

    private FirebaseStorage(File root) {
        mRoot = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (mInstance == null) {
            String root = System.getProperty(ROOT_PROPERTY);
            mInstance = new FirebaseStorage(root != null ? new File(root) : new File(application().getFilesDir(), "storage-stand-in"));
        }
        return mInstance;
    }

    public StorageReference getReference() {
        return new StorageReference(mRoot, "");
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application is running", e);
        }
    }
}
