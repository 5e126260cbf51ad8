/*
 * Holds one process-wide JSONObject read from a raw resource. The first init call builds the
 * instance; getInstance returns null before that, and getJsonObject hands out the parsed object.
 * Reading goes through readRawTextFile, which joins the resource's lines, and readJSON, which
 * parses the text and falls back to an empty object when parsing fails.
 */
package com.talrira.configuration;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration {
    public static  final  String TAG="Configuration";

    private  Context context;
    private JSONObject jsonObject;
    /**
     * Set once by the first successful init; getInstance returns null until then.
     */
    private static Configuration configuration;

    private Configuration(Context context, int resourceid) {
        this.context = context;
        jsonObject = readJSON(context, resourceid);
    }
    @Deprecated
    private Configuration(Context context, String conf) throws JSONException {
        this.context = context;
        jsonObject = new JSONObject(conf);
    }

    public static Configuration getInstance() {
        return configuration;
    }

    /**
     * Synchronized so concurrent first calls create only one instance; later calls are ignored
     * even when they pass another resource id.
     */
    public synchronized  static  void init(Context context,int resourceid) {
        if (configuration == null) {
            configuration = new Configuration(context, resourceid);
        }

    }

    /**
     * Parses conf directly; a malformed string throws JSONException, leaving configuration null so
     * a later init can try again.
     */
    @Deprecated
    public synchronized  static  void init(Context context,String conf) throws JSONException {
        if (configuration == null) {
            configuration = new Configuration(context, conf);
        }

    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    private static String readRawTextFile(Context ctx, int resId) {
        InputStream inputStream = ctx.getResources().openRawResource(resId);

        // try-with-resources closes the reader, and with it the raw resource stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so '\n' is added back; lines "a" and "b" become
                // "a\nb\n".
                sb.append(line).append('\n');
            }
            String text= sb.toString();
            Log.v(TAG,"readRawTextFile:"+text);
            return text;
        } catch (IOException e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }
        // Reached only after an IOException; the caller then receives null.
        return null;
    }


    private static JSONObject readJSON(Context context,int resourceId){

        String  json=   readRawTextFile(context, resourceId);
        Log.v(TAG,"readJSON:"+json);
        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSON syntax error leaves jsonObject null here, so an empty object replaces it.
        if(jsonObject==null){
            jsonObject=new JSONObject();

        }

        return jsonObject;
    }

}
