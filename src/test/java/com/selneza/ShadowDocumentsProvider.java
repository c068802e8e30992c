/*
 * Robolectric shadow that turns DocumentsProvider's five-argument query into its Bundle form,
 * packing selection, arguments and sort order with ContentResolver.createSqlQueryBundle.
 */
package com.selneza;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host part: Robolectric's ContentResolver hands a five-argument query to the provider's five-argument
 * query, which DocumentsProvider refuses; Android since 8.0 calls the Bundle form, as this shadow does.
 */
@Implements(DocumentsProvider.class)
public class ShadowDocumentsProvider {
    @RealObject
    private DocumentsProvider provider;

    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The call goes to the real provider object, so the storage provider's own query code
        // still answers; the final null is the cancellation signal.
        return provider.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
    }
}
