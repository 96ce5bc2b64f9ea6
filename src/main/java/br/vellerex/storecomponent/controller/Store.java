/*
 * Talks to the store's HTTP API under Constants.STORE_URL. open builds a connection and, when
 * given a form, sends it as a POST body. inBackground runs any job on a new thread and posts its
 * result or exception back to the main looper. getIssues combines the two to read a tab-separated
 * issue list, and Authentication and DownloadProcessor use the same package-private helpers in the
 * same way.
 */
package br.vellerex.storecomponent.controller;

import android.os.Handler;
import android.os.Looper;

import br.vellerex.culinaria.Constants;
import br.vellerex.storecomponent.listeners.CallbackTwo;
import br.vellerex.storecomponent.web.types.Issue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The store's web API: its issues. Calls run in the background and answer on the main thread.
 */
public class Store {

    private static final Store INSTANCE = new Store();

    public static Store getInstance() {
        return INSTANCE;
    }

    /**
     * Lists the issues in a language; "" lists them all. The API answers one line an issue: its
     * name, a tab, its language.
     */
    public void getIssues(final String language, CallbackTwo<List<Issue>, Exception> callback) {
        inBackground(new Callable<List<Issue>>() {
            @Override
            public List<Issue> call() throws Exception {
                List<Issue> issues = new ArrayList<>();
                // The whole response body is read as UTF-8 text, one issue per line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        open("issues?language=" + URLEncoder.encode(language, "UTF-8"), null).getInputStream(), "UTF-8"));
                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        // Example: the line "Massas\tpt" gives fields {"Massas", "pt"}, the name
                        // and the language; fields after the second are ignored.
                        String[] fields = line.split("\t");
                        issues.add(new Issue(fields[0], fields[1]));
                    }
                } finally {
                    reader.close();
                }
                return issues;
            }
        }, callback);
    }

    /**
     * Runs the job on a thread of its own and hands its result, or its exception, to the callback
     * on the main thread.
     */
    static <T> void inBackground(final Callable<T> job, final CallbackTwo<T, Exception> callback) {
        // The Handler is bound to the main looper, so callbacks run on the main thread whichever
        // thread called inBackground.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On failure the result stays null, so callbacks must check the exception before
                // using the result.
                T result = null;
                Exception error = null;
                try {
                    // Any Exception from the job is caught and delivered; an Error is not caught,
                    // and then no callback is posted.
                    result = job.call();
                } catch (Exception e) {
                    error = e;
                }
                // Copied into final locals so that the posted Runnable can capture them.
                final T answer = result;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.process(answer, failure);
                    }
                });
            }
        }).start();
    }

    /**
     * Opens a request to the API; a form makes it a POST.
     */
    static HttpURLConnection open(String path, String form) throws IOException {
        // The path is appended to STORE_URL unchanged, so callers encode their own path segments
        // and query values.
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.STORE_URL + path).openConnection();
        // Timeouts of 5 s to connect and 10 s to read make an unresponsive store end as an
        // exception passed to the callback, instead of leaving the thread waiting.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // Without a form the request stays a GET and is not yet connected; the caller's first
        // getInputStream or getResponseCode sends it.
        if (form != null) {
            connection.setDoOutput(true);
            // getOutputStream switches the method to POST and connects; closing the stream
            // completes the body before the caller reads the response.
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        return connection;
    }
}
