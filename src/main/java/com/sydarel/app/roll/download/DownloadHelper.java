/*
 * Wraps the system DownloadManager behind one shared helper. enqueue submits a Wi-Fi-only request
 * into the app's external Downloads folder and starts tracking its id. Tracking pairs a listener
 * with a ContentObserver on the downloads provider. Each change re-queries that row and posts the
 * status and byte counts through a Handler to the listener. A broadcast receiver registered at
 * construction catches completion, reads the final path and URI, calls onComplete and drops the
 * tracking. release unregisters everything and clears the singleton, so the next getInstance
 * builds a fresh helper.
 */
package com.sydarel.app.roll.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownloadHelper {

    /**
     * Observers register on this root together with its descendants, so a change to any download
     * row wakes every observer, and each one re-queries only its own id.
     */
    private static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/");

    /**
     * Snapshot of one download's row. Fields keep their defaults (0 or null) until refresh finds
     * the row. The class is an inner class because refresh uses the helper's downloadManager.
     */
    public class DownloadStatus {

        private long downloadId;
        private int statusCode;
        private String localPath;
        private long totalBytes;
        private long bytesSoFar;

        private String localUri;

        public DownloadStatus(long downloadId) {
            this.downloadId = downloadId;
        }

        /**
         * If the row is missing, the cursor is empty and no field changes. The cursor is closed in
         * finally even when a column lookup throws.
         */
        public void refresh() {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    statusCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    bytesSoFar = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // On N and later the path is parsed from the local URI, and left unchanged
                    // when that URI is empty; earlier versions read the filename column directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (!TextUtils.isEmpty(localUri)) {
                            localPath = Uri.parse(localUri).getPath();
                        }
                    } else {
                        localPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    }
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }

        public long getDownloadId() {
            return downloadId;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public long getTotalBytes() {
            return totalBytes;
        }

        public long getBytesSoFar() {
            return bytesSoFar;
        }

        public String getLocalPath() {
            return localPath;
        }

        public String getLocalUri() {
            return localUri;
        }
    }

    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to -1 when the extra is missing; no listener is stored under that id, so
            // only cancelTracking runs and it removes nothing.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            onDownloadComplete(downloadId);
        }
    }

    class ProgressObserver extends ContentObserver {

        private DownloadStatus status;

        /**
         * The handler passed in is kept only by the superclass. onChange below reads the helper's
         * own handler field, so once release nulls that field, changes still refresh the status
         * but nothing is posted.
         */
        public ProgressObserver(Handler handler, long downloadId) {
            super(handler);
            this.status = new DownloadStatus(downloadId);
        }

        public DownloadStatus getStatus() {
            return status;
        }

        @Override
        public void onChange(boolean selfChange) {
            status.refresh();

            if (handler != null) {
                Message msg = handler.obtainMessage();
                // The status code travels in what, and the id and byte counts travel in the
                // bundle; handleMessage unpacks them on the handler's thread.
                msg.what = status.getStatusCode();
                Bundle bundle = new Bundle();
                bundle.putLong("DOWNLOAD_ID", status.getDownloadId());
                bundle.putLong("TOTAL_SIZE_BYTES", status.getTotalBytes());
                bundle.putLong("BYTES_DOWNLOADED_SO_FAR", status.getBytesSoFar());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * onProgress can repeat with unchanged values, because any download row change triggers every
     * observer.
     */
    public interface DownloadListener {

        void onProgress(int statusCode, long totalBytes, long bytesSoFar);

        void onComplete(String localPath, Uri localUri);
    }

    private static DownloadHelper instance;

    /**
     * Only the first caller's context is stored; later calls ignore their argument until release
     * clears the instance. Synchronization keeps two threads from creating two helpers.
     */
    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper(context);
        }
        return instance;
    }

    private Context context;
    private DownloadManager downloadManager;

    private CompleteReceiver receiver;
    private Handler handler;

    /**
     * Both maps are static and keyed by download id, and startTracking fills them as a pair.
     * Because they are static, entries live independently of any one helper instance until
     * cancelTracking removes them.
     */
    private static Map<Long, DownloadListener> listeners = new HashMap<>();
    private static Map<Long, ProgressObserver> observers = new HashMap<>();

    private DownloadHelper(final Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // A Handler built without a Looper binds to the constructing thread's looper. getInstance
        // must therefore first run on a thread with one, and progress callbacks arrive on that
        // thread.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    dispatchProgress(bundle.getLong("DOWNLOAD_ID"), msg.what,
                            bundle.getLong("TOTAL_SIZE_BYTES"), bundle.getLong("BYTES_DOWNLOADED_SO_FAR"));
                }
            }
        };
        this.receiver = new CompleteReceiver();
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void dispatchProgress(long downloadId, int status, long total, long soFar) {
        DownloadListener listener = listeners.get(downloadId);
        if (listener != null) {
            listener.onProgress(status, total, soFar);
        }
    }

    /**
     * The path and URI stay null when no observer is stored for the id. Tracking is dropped
     * whether or not a listener was found.
     */
    private void onDownloadComplete(long downloadId) {
        DownloadListener listener = listeners.get(downloadId);
        if (listener != null) {
            downloadManager.getUriForDownloadedFile(downloadId);
            String localPath = null;
            String localUriPath = null;
            ProgressObserver observer = observers.get(downloadId);
            if (observer != null) {
                DownloadStatus status = observer.getStatus();
                // The observer may not have seen the final row yet.
                status.refresh();
                localPath = status.getLocalPath();
                localUriPath = status.getLocalUri();
            }
            listener.onComplete(localPath, localUriPath == null ? null : Uri.parse(localUriPath));
        }
        cancelTracking(downloadId);
    }

    /*************************************************************************
     ****************************** Public methods ***************************
     *************************************************************************/

    public long enqueue(String url, DownloadListener listener) {
        return enqueue(url, url.substring(url.lastIndexOf("/")), listener);
    }

    public long enqueue(String url, String localFilePath, DownloadListener listener) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file goes to the app-specific external files directory under Downloads, with
        // localFilePath relative to it.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, localFilePath);
        // Only Wi-Fi is allowed, so the download waits while the device is on other networks.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // just for apk
        request.setMimeType("application/vnd.android.package-archive");
        request.setVisibleInDownloadsUi(true);

        long downloadId = downloadManager.enqueue(request);
        // Tracking starts only after the id is known. A change that fires before registration is
        // missed, but the next change re-reads the whole row.
        this.startTracking(downloadId, listener);

        return downloadId;
    }

    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        // The keys are copied because cancelTracking removes entries during the loop; iterating
        // the live key set would throw ConcurrentModificationException.
        for (Long downloadId : new ArrayList<>(observers.keySet())) {
            cancelTracking(downloadId);
        }
        handler = null;
        // Clearing the singleton makes the next getInstance create a new helper with a new
        // receiver and handler.
        instance = null;
    }

    /**
     * An id that is not tracked is a no-op: both removals find nothing.
     */
    public void cancelTracking(long downloadId) {
        listeners.remove(downloadId);

        ProgressObserver observer = observers.remove(downloadId);
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    public void startTracking(long downloadId, DownloadListener listener) {
        listeners.put(downloadId, listener);

        // The observer posts through the helper's handler field, which is null after release.
        ProgressObserver observer = new ProgressObserver(handler, downloadId);
        observers.put(downloadId, observer);
        context.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, observer);
    }
}
