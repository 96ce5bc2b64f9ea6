/*
 * Singleton that fetches an issue's package from the store and writes it under the app's files
 * directory, named after the issue. setup must run before download, because the background job
 * reads the saved context. The copy, and then the OwnedIssue record, happen on Store's background
 * thread; the file or the error reaches the callback on the main thread.
 */
package br.vellerex.storecomponent.controller;

import android.content.Context;

import br.vellerex.storecomponent.listeners.CallbackTwo;
import br.vellerex.storecomponent.model.OwnedIssue;
import br.vellerex.storecomponent.web.types.Issue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/**
 * Downloads an issue's package into the app's files and records the issue as owned.
 */
public class DownloadProcessor {

    private static final DownloadProcessor INSTANCE = new DownloadProcessor();

    private Context mContext;

    public static DownloadProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context, whose files folder receives the packages.
     */
    public void setup(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The callback gets the package's file on the main thread.
     */
    public void download(final Issue issue, CallbackTwo<File, Exception> callback) {
        Store.inBackground(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // The issue name is the file name, so downloading the same issue again overwrites
                // the file.
                File file = new File(mContext.getFilesDir(), issue.getName());
                InputStream in = Store.open("issues/" + URLEncoder.encode(issue.getName(), "UTF-8"), null).getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop; each pass
                    // copies at most 8192 bytes.
                    for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // Recorded only after the copy finishes without an exception, so a failed download
                // can be tried again.
                new OwnedIssue(issue.getName()).save();
                return file;
            }
        }, callback);
    }
}
