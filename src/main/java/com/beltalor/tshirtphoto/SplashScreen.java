/*
 * Shows a splash screen, stores the font and display size in CommonUtilities, and after a fixed
 * delay posts a form request for ad ids. A reply whose status is "success" fills the in-memory id
 * arrays and saves them. Any other outcome, from a network error to a missing key, loads the ids
 * saved by an earlier run instead. Both paths then move on to StartUP.
 */
package com.beltalor.tshirtphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.beltalor.tshirtphoto.progressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a progress animation, waits, then fetches ad ids. Unless the user leaves during the wait,
 * every path ends by opening StartUP and finishing this activity.
 */
public class SplashScreen extends Activity {
    /**
     * Created on the main thread, so the delayed runnable also runs there, which AsyncTask.execute
     * requires.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        // Must run before StartUP opens, since StartUP reads the font and screen height set here.
        Init();

        DilatingDotsProgressBar mDilatingDotsProgressBar = findViewById(R.id.progress);
        mDilatingDotsProgressBar.showNow();

        // Delay in milliseconds before the request starts; the progress dots animate in the
        // meantime.
        int SPLASH_TIME_OUT = 1500;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new GetAdsID().execute(CommonUtilities.adListUrl);
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Leaving during the delay cancels the request, so StartUP is not opened behind the user.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sizes come from the default display's metrics in pixels, for example 1080 by 1920 on a
     * portrait phone.
     */
    private void Init() {
        CommonUtilities.fontSegoeui = Typeface.createFromAsset(getAssets(), "font/SEGOEUI.TTF");

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        CommonUtilities.screenWidth = metrics.widthPixels;
        CommonUtilities.screenHeight = metrics.heightPixels;
    }

    /**
     * Keys banner_1 to banner_4 and full_1 to full_4 go to indexes 0 to 3. Non-JSON text or a
     * missing key throws JSONException and falls back to the saved ids. For example, if banner_3
     * is absent, indexes 0 and 1 of both arrays are written, then getString throws and getSavedIDs
     * replaces both arrays.
     */
    private void parseJSONResponse(String responseString) {

        try {
            JSONObject responseObj = new JSONObject(responseString);

            if (responseObj.getString("status").equals("success")) {
                JSONObject jsonObject = responseObj.getJSONObject("data");
                CommonUtilities.bannerIds.put(0, jsonObject.getString("banner_1"));
                CommonUtilities.fullScreenIds.put(0, jsonObject.getString("full_1"));
                CommonUtilities.bannerIds.put(1, jsonObject.getString("banner_2"));
                CommonUtilities.fullScreenIds.put(1, jsonObject.getString("full_2"));
                CommonUtilities.bannerIds.put(2, jsonObject.getString("banner_3"));
                CommonUtilities.fullScreenIds.put(2, jsonObject.getString("full_3"));
                CommonUtilities.bannerIds.put(3, jsonObject.getString("banner_4"));
                CommonUtilities.fullScreenIds.put(3, jsonObject.getString("full_4"));

                // Saving happens only after all eight keys were read without error.
                CommonUtilities.saveAdsId(SplashScreen.this, CommonUtilities.bannerIds, CommonUtilities.fullScreenIds);
                Intent intent = new Intent();
                intent.setClass(this, StartUP.class);
                startActivity(intent);
                finish();
            } else {
                getSavedIDs();
            }

        } catch (JSONException e) {
            getSavedIDs();
        }
    }

    /**
     * Either array becomes null when no copy was saved. The ad helpers then print their exception
     * and show nothing.
     */
    private void getSavedIDs() {
        CommonUtilities.bannerIds = CommonUtilities.getBannerIds(SplashScreen.this);
        CommonUtilities.fullScreenIds = CommonUtilities.getFullscreenIds(SplashScreen.this);

        Intent intent = new Intent();
        intent.setClass(this, StartUP.class);
        startActivity(intent);
        finish();
    }

    /**
     * Runs the POST off the main thread. onPostExecute then passes the body to parseJSONResponse
     * or falls back to the saved ids.
     */
    private class GetAdsID extends AsyncTask<String, Void, Boolean> {
        private String responseString;
        private String app_id = "YOUR_APP_ID";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(params[0]);

                // A single form field, app_id, is sent URL-encoded, with a header asking for JSON.
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
                nameValuePair.add(new BasicNameValuePair("app_id", app_id));

                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePair);
                entity.setContentType("application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.setHeader("Accept", "application/json");
                httpPost.setEntity(entity);

                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                // The HTTP status code is not checked, so any body, including an error page, is
                // sent on to parsing. Non-JSON text there leads to the saved ids.
                if (httpEntity != null) {
                    responseString = EntityUtils.toString(httpEntity);
                    return true;
                } else
                    return false;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                parseJSONResponse(responseString);
            } else
                getSavedIDs();
        }
    }
}
