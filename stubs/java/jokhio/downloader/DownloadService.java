/* Stand-in for the jokhio downloader library (not served here): a bound service that downloads
 * one file over HTTP in the background and reports its state and progress. */
package jokhio.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class DownloadService extends Service {
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_DONE = 2;
    private static final int STATE_FAILED = 4;

    private volatile int state = 0;
    private volatile int progress = 0;

    public class MsgBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MsgBinder();
    }

    public void startDownload(final String url, final String fileName, final String folder) {
        state = STATE_DOWNLOADING;
        progress = 0;
        new Thread(() -> {
            File target = new File(folder, fileName);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                long done = 0;
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            progress = (int) (done * 100 / total);
                        }
                    }
                }
                progress = 100;
                state = STATE_DONE;
            } catch (IOException e) {
                target.delete();
                state = STATE_FAILED;
            }
        }).start();
    }

    public HashMap<String, Object> getStats() {
        HashMap<String, Object> stats = new HashMap<>();
        stats.put("state", state);
        stats.put("progress", progress);
        return stats;
    }
}
