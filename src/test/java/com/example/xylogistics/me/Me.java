package com.example.xylogistics.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.example.xylogistics.TestServer;
import com.example.xylogistics.util.SpUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** Shared steps of the Me-tab tests: the session LoginActivity leaves, the server's HTTP API, a picked photo. */
final class Me {
    static final String PHONE = "13800000000";

    private Me() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What LoginActivity stores for the seeded salesman, plus the partnerId that the home screen adds. */
    static void loggedIn() {
        Application a = app();
        SpUtils.setString(a, "userType", "4");
        SpUtils.setString(a, "userId", "1");
        SpUtils.setString(a, "userName", "张伟");
        SpUtils.setString(a, "userPhone", PHONE);
        SpUtils.setString(a, "userAccount", PHONE);
        SpUtils.setString(a, "token", "");
        SpUtils.setString(a, "partnerId", "1");
        SpUtils.setBooolean(a, "login", false);
    }

    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** POSTs a form to one of the server's JSON endpoints, as any client may. */
    static JSONObject call(String endpoint, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int k = 0; k < keyValues.length; k += 2) {
            body.append(k == 0 ? "" : "&").append(keyValues[k]).append('=')
                    .append(URLEncoder.encode(keyValues[k + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().getBaseUrl() + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(read(c));
    }

    /** The text of a page the WebViews load. */
    static String get(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int photos;

    /** The result a photo picker gives back: a file Uri of a small PNG, each a pixel wider than the last. */
    static Intent pickedPhoto() throws Exception {
        photos++;
        File f = new File(app().getCacheDir(), "picked" + photos + ".png");
        ImageIO.write(new BufferedImage(40 + photos, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return new Intent().setData(Uri.fromFile(f));
    }
}
