/*
 * Stand-in for Firebase Cloud Storage's ListResult, which these machines lack: the files and
 * folders directly under one path of the local storage folder.
 */
package com.google.firebase.storage;

import java.util.List;

public class ListResult {
    private final List<StorageReference> mItems;
    private final List<StorageReference> mPrefixes;

    ListResult(List<StorageReference> items, List<StorageReference> prefixes) {
        mItems = items;
        mPrefixes = prefixes;
    }

    public List<StorageReference> getItems() {
        return mItems;
    }

    public List<StorageReference> getPrefixes() {
        return mPrefixes;
    }
}
