/* Stand-in for the device's storage documents provider (authority com.android.externalstorage.documents),
 * which this host lacks. It maps the "primary:" volume onto the external storage folder and does for real
 * what DocumentFile asks of it: create, find, read, write, delete, and the read/write checks. A run
 * registers it, as the device would; the app's manifest does not name it. */
package com.android.externalstorage;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ExternalStorageProvider extends DocumentsProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String VOLUME = "primary:";
    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED};

    private File root;

    @Override
    public boolean onCreate() {
        root = Environment.getExternalStorageDirectory();
        return true;
    }

    private File fileFor(String documentId) throws FileNotFoundException {
        if (!documentId.startsWith(VOLUME)) {
            throw new FileNotFoundException("No volume for " + documentId);
        }
        return new File(root, documentId.substring(VOLUME.length()));
    }

    private String idFor(File file) {
        return VOLUME + root.toPath().relativize(file.toPath().normalize());
    }

    private void addRow(MatrixCursor cursor, File file) {
        boolean directory = file.isDirectory();
        // Only delete, plus create for folders or write for files, is flagged here; the device's
        // provider also offers rename.
        int flags = Document.FLAG_SUPPORTS_DELETE
                | (directory ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE);
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, idFor(file))
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, directory ? Document.MIME_TYPE_DIR : "application/octet-stream")
                .add(Document.COLUMN_FLAGS, flags)
                .add(Document.COLUMN_SIZE, file.length())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // The projection is ignored and one fixed root is listed; the device's provider lists a
        // row for each mounted volume.
        MatrixCursor cursor = new MatrixCursor(new String[] {Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID,
                Root.COLUMN_TITLE, Root.COLUMN_FLAGS});
        cursor.newRow().add("primary").add(VOLUME).add("Internal storage").add(Root.FLAG_SUPPORTS_CREATE);
        return cursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        File file = fileFor(documentId);
        if (!file.exists()) {
            throw new FileNotFoundException(documentId);
        }
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        addRow(cursor, file);
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder)
            throws FileNotFoundException {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        File[] children = fileFor(parentDocumentId).listFiles();
        if (children != null) {
            for (File child : children) {
                addRow(cursor, child);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName)
            throws FileNotFoundException {
        File file = new File(fileFor(parentDocumentId), displayName);
        try {
            // A name that already exists makes creation fail here; the device's provider instead
            // adds a number to make the name unique.
            boolean made = Document.MIME_TYPE_DIR.equals(mimeType) ? file.mkdirs() : file.createNewFile();
            if (!made) {
                throw new FileNotFoundException("Cannot create " + file);
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return idFor(file);
    }

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        if (!delete(fileFor(documentId))) {
            throw new FileNotFoundException("Cannot delete " + documentId);
        }
    }

    private boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        try {
            return fileFor(documentId).toPath().normalize().startsWith(fileFor(parentDocumentId).toPath().normalize());
        } catch (FileNotFoundException e) {
            return false;
        }
    }
}
