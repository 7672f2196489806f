// Stand-in for part of the Sydero SDK (no server here): sends an offer's error report (its
// URL-encoded parameters) to Config.reportUrl.
package com.sydero.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.sydero.clients.RequestClient;
import com.sydero.resources.Config;
import com.sydero.resources.RequestSigner;

public class ErrorReportTask extends AsyncTask<String, Void, String> {
    public Context context;

    @Override
    protected String doInBackground(final String... params) {
        final String url = Config.reportUrl;
        final String data = "offer=" + params[0];
        return new RequestClient().send(url, data, RequestSigner.sign(url, data));
    }
}
