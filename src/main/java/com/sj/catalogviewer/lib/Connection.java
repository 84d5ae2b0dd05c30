/*
 * Sends one HTTP request off the main thread and returns the response body as a string. The caller
 * passes three strings: the URL, the request method and the body. The body is always written as
 * UTF-8 before the response is read. Any exception is logged, and whatever was read so far, often
 * an empty string, is returned.
 */
package com.sj.catalogviewer.lib;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connection extends AsyncTask <String, Void, String> {
    String TAG = "Connection";
    @Override protected void onPreExecute () {
        super.onPreExecute();
    }

    @Override protected String doInBackground ( String... params ) {
        String UrlLocation = params[ 0 ];
        String requestMethod = params[ 1 ];
        String PostData = params[ 2 ];

        HttpURLConnection conn = null;
        StringBuilder sb = new StringBuilder();

        try {
            URL Url = new URL( UrlLocation );

            conn = (HttpURLConnection) Url.openConnection();
            conn.setRequestMethod( requestMethod );
            conn.setDoInput( true );
            conn.setDoOutput( true );
            conn.connect();

            OutputStream Output = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter( new OutputStreamWriter( Output, "UTF-8" ) );
            writer.write( PostData );
            writer.flush();

            writer.close();
            Output.close();

            String line;
            BufferedReader br = new BufferedReader( new InputStreamReader( conn.getInputStream(), "utf-8" ) );

            // readLine drops line breaks, so a multi-line response comes back joined into one
            // line.
            while ( (line = br.readLine()) != null ) {
                sb.append( line );
            }
        } catch ( Exception e ) {
            Log.e( "API_Post", String.valueOf( e.getMessage() ) );
        } finally {
            // Disconnecting in finally frees the connection on both success and failure.
            if ( conn != null ) {
                conn.disconnect();
            }
        }

        return sb.toString();
    }

    @Override protected void onPostExecute ( String Result ) {
        // The result is only logged here; callers get it from get() or by overriding this method
        // in a subclass.
        Log.e( TAG, "onPostExecute: " + Result );
        super.onPostExecute( Result );
    }
}
