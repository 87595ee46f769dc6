/*
 * Uploads up to four photos for an order, given as bitmaps under the keys bmp0 to bmp3 together
 * with an order id and a target url. IntentService runs onHandleIntent on its worker thread, one
 * intent at a time. That method encodes each present bitmap with AppUtils.bitmapToString and hands
 * the list, as Gson JSON, to putImage. putImage appends the JSON to a log file on external
 * storage, builds form parameters through Get2Api and posts them with VolleyRequest.
 */
package com.example.xylogistics.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.AppUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PutImageService extends IntentService {
    public PutImageService() {
        // The name passed to super names the IntentService worker thread.
        super("PutImageService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Bitmap bmp;
        List<String> imageList = new ArrayList<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Keys are read in order and absent ones are skipped, so bmp0 and bmp2 alone give a
            // two-element list in that order with no gap; with none present the JSON sent is [].
            bmp = bundle.getParcelable("bmp0");
            if (bmp != null) {
                String imageString = AppUtils.bitmapToString(bmp);
                imageList.add(imageString);
                // recycle frees the pixels, so it must come after encoding, and the bitmap is not
                // touched again.
                bmp.recycle();
            }
            bmp = bundle.getParcelable("bmp1");
            if (bmp != null) {
                String imageString = AppUtils.bitmapToString(bmp);
                imageList.add(imageString);
                bmp.recycle();
            }
            bmp = bundle.getParcelable("bmp2");
            if (bmp != null) {
                String imageString = AppUtils.bitmapToString(bmp);
                imageList.add(imageString);
                bmp.recycle();
            }
            bmp = bundle.getParcelable("bmp3");
            if (bmp != null) {
                String imageString = AppUtils.bitmapToString(bmp);
                imageList.add(imageString);
                bmp.recycle();
            }
        }
        String orderSn = intent.getExtras().getString("orderId");
        String baseurl = intent.getExtras().getString("url");
        //把list转成json
        putImage(baseurl, orderSn, BaseApplication.mGson.toJson(imageList));
    }

    /*
     * 上传图片
     * */
    private void putImage(String baseurl, String orderSn, String imageList) {
        writeLogtoFile("request imageList= " + imageList);
        Get2Api server = BaseApplication.gatService();
        Map<String, String> params = server.put_image(orderSn, imageList);
        // Both callbacks are empty, so neither success nor error from the server has any effect
        // here.
        VolleyRequest.requestPost(getApplication(), baseurl, "put_image", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(VolleyError volleyError) {

            }
        });
    }

    //添加log日志到sd卡
    private static void writeLogtoFile(String mylogtype) {// 新建或打开日志文件
        String MYLOG_PATH_SDCARD_DIR = "/sdcard/";//日志文件在sdcard中的路径
        String MYLOG_WRITE_TO_FILE_NAME = "Log.txt";//写入的文件名

        // Each message gets four leading spaces and, through newLine, its own line appended at the
        // end of Log.txt.
        String needWriteMessage = "    " + mylogtype;

        File file = new File(MYLOG_PATH_SDCARD_DIR, MYLOG_WRITE_TO_FILE_NAME);

        FileWriter filerWriter = null;
        try {
            filerWriter = new FileWriter(file, true); //后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            // Write failures are only printed; the caller never learns of them.
            e.printStackTrace();
        } finally {
            // Closes the writer when an exception skipped the closes inside try.
            if (filerWriter != null) {
                try {
                    filerWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
