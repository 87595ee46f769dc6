/*
 * Downloads a new APK and opens the installer, showing a progress dialog that the back key cannot
 * close. checkUpdateInfo shows the dialog and runs mdownApkRunnable on a new thread, which learns
 * the size, preallocates the file and starts FileDownLoadThread workers. Each worker fetches a
 * byte range and saves its reached position to a text file, so a retry resumes there. Workers
 * report only through mHandler: progress, completion and error messages. progress, ApkFile and
 * savePath are shared across threads.
 */
package com.example.xylogistics.updateapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.NetWorkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
    /* 下载中 */
    private static final int DOWN_UPDATE = 1;
    /* 下载结束 */
    private static final int DOWN_OVER = 2;
    private static final int DOWN_ERROR = 3;
    private Context mContext;
    /* 提示语 */
    private String apkUrl, msg, version;
    /* 下载包安装路径 */
    private String savePath = "/sdcard/updatelogistics/";
    /**
     * Starts with the installed version code, so each version gets its own APK file, while
     * progress files are named only by package and thread id.
     */
    private String saveFileName = AppUtils.getVersionCode(BaseApplication.getApplication()) + "SalesmanRelease.apk";

    /* 记录进度条数量 */
    private int progress;
    /* 是否取消更新 */
    private boolean interceptFlag = false;
    /* 更新进度条 */
    AppUpdateProgressDialog dialog;
    /**
     * new Handler() with no Looper binds to the constructing thread's looper, so UpdateManager
     * must be built on the main thread for the dialog calls below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    // progress is written by a worker just before sending this, so the bar shows
                    // its value at the time the message is handled.
                    dialog.setProgress(progress);
                    break;
                case DOWN_OVER:
                    dialog.dismiss();
                    // installApk reads ApkFile, which mdownApkRunnable set before any worker
                    // started.
                    installApk();
                    break;
                case DOWN_ERROR:
                    // Only after an error are the buttons shown and wired: close dismisses and
                    // exits the activity, which must be a BaseActivity, and continue retries when
                    // the network is up.
                    dialog.setHideContineButton(false);
                    dialog.setOnCloseListener(new AppUpdateProgressDialog.OnCloseListener() {
                        @Override
                        public void onCloseDownClick(Dialog dialog) {
                            dialog.dismiss();
                            ((BaseActivity) mContext).exit();
                        }

                        @Override
                        public void onContinueDownClick() {
                            if (NetWorkInfo.isNetAvailable(mContext, true)) {
                                dialog.setHideContineButton(true);
                                // downloadApk redoes the size request; the worker then resumes
                                // from the position saved in its progress file.
                                downloadApk();
                            } else {
                                Toast.makeText(mContext, "网络故障,确认网络的连通", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    if (NetWorkInfo.isNetAvailable(mContext, true)) {
                        Toast.makeText(mContext, "网络连接异常,请重新连接", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(mContext, "网络故障,确认网络的连通", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    public UpdateManager(Context context, String url, String msg, String version) {
        this.apkUrl = url;
        this.mContext = context;
        this.msg = msg;
        this.version = version;
        // Replaces the /sdcard default with the app's external files directory, used by both the
        // APK and the progress files.
        savePath = context.getExternalFilesDir("").getAbsolutePath();
    }

    public void checkUpdateInfo() {
        showDownloadDialog();
    }

    /**
     * 显示进度的dialog
     */
    private void showDownloadDialog() {
        dialog = new AppUpdateProgressDialog(mContext, msg, version);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes a non-repeated back key with a wait message instead of closing the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    Toast.makeText(mContext, "正在下载请稍后", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        downloadApk();
    }

    private Thread downLoadThread;

    /**
     * 下载apk的初始化
     */
    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private File ApkFile;

    /**
     * 安装apk
     */
    private void installApk() {
        File apkfile = ApkFile;
        // A missing file ends quietly; the dialog is already dismissed by then.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.example.xylogistics.fileprovider", apkfile); //这里要和manfiest里面的authorities="com.example.xylogistics.fileprovider" 保持一致
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        mContext.startActivity(i);
        // Ends the process right after handing the APK to the installer.
        System.exit(0);
    }

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                // This request only learns the response code and size; its body is not read.
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                File file = new File(savePath);
                if (!file.exists())
                    file.mkdir();
                ApkFile = new File(savePath, saveFileName);
                int code = conn.getResponseCode();
                if (code == 200) {
                    // 1,首先获取下载文件的字节大小;
                    int length = conn.getContentLength();
                    // 2,使用RandomAccessFile的setLength方法在磁盘生成一个和下载文件一样大小的空文件;
                    RandomAccessFile rafAccessFile = new RandomAccessFile(
                            ApkFile, "rw");
                    // Preallocating the full length lets each worker write its range at its own
                    // offset with seek.
                    rafAccessFile.setLength(length);
                    // 3, 按照线程数 对所要下载的文件按照字节大小做一个划分,启动多条线程进行下载
                    int threadCount = 1;// 指定线程的数量
                    // With threadCount 1 the single range is 0 to length-1; with 3 and a length of
                    // 10 the blocks would be 0-2, 3-5 and 6-9, the last taking the remainder.
                    int blockSize = length / threadCount;// 按照线程数对 下载的文件进行一个的划分
                    for (int i = 0; i < threadCount; i++) {
                        int startIndex = i * blockSize;//开始位置
                        int endIndex = (i + 1) * blockSize - 1;//结束位置
                        if (i == (threadCount - 1)) {// 表示当前已经是最后一个线程
                            endIndex = length - 1;//文件的大小
                        }
                        Log.d("TAG", "线程id:::" + i + "理论下载的位置:" + startIndex
                                + "-----" + endIndex);
                        new FileDownLoadThread(ApkFile, startIndex, endIndex, i)
                                .start();
                    }
                    rafAccessFile.close();
                } else {
                    mHandler.sendEmptyMessage(DOWN_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_ERROR);
            }
        }
    };


    /**
     * Downloads the inclusive byte range startIndex to endIndex into the shared file and records
     * how far it got.
     */
    class FileDownLoadThread extends Thread {

        private int startIndex;
        private int endIndex;
        private int threadId;
        private File apkFile;

        public FileDownLoadThread(File file, int startIndex, int endIndex,
                                  int threadId) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.threadId = threadId;
            this.apkFile = file;
        }
        //多线程断点下载的方式是把要下载的文件分段落然后去起线程按照所分配的段落去下载，如果中间断掉了，重新下载从上次断点位置开始
        @Override
        public void run() {
            try {
                // Taken from the original range before any resume moves startIndex, so percentages
                // stay relative to the whole block.
                int pbMaxSize = endIndex - startIndex;
                int pblastPostion = 0;
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10000);
                // 1.获取之前下载的位置，给出一个断点，从这个断点开始下载文件


                File progressFile = new File(savePath,
                        BaseApplication.getApplication().getPackageName() + threadId + ".txt");

                // A saved position means an earlier attempt stopped there: only its first line is
                // read, pblastPostion counts bytes already done, and startIndex moves to it so the
                // Range and seek skip them.
                if (progressFile.exists() && progressFile.length() > 0) {
                    FileInputStream fis = new FileInputStream(progressFile);
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(fis));
                    String lastPositionstr = br.readLine();//读这个路径下的text文档转换成字符串

                    int lastPosition = Integer.parseInt(lastPositionstr);
                    //去往 lastPosition 处获取剩下的字节

                    pblastPostion = lastPosition - startIndex;
                  /*
                  * pbMaxSize总长度为5M，lastPostion=1M，startIndex=0;
                  * pblastPostion=1M，指的是要从1M开始下载
                  * */
                    startIndex = lastPosition;//把1M赋值给startIndex,记录上次下载到哪里了，从上次下载的地方继续开始下载
                    fis.close();

                    Log.d("TAG", "线程id::" + threadId + "真实下载的位置:"
                            + startIndex + "-----" + endIndex);
                }
                //3.真实下载
                conn.setRequestProperty("Range", "bytes=" + startIndex + "-"
                        + endIndex);
                conn.setAllowUserInteraction(true);
                RandomAccessFile fos = new RandomAccessFile(apkFile, "rw");
                fos.seek(startIndex);//这里是定位下要从哪个位置开始
                int code = conn.getResponseCode();
                // A server that ignores the range answers 200 with the whole file, which is what a
                // download from the start asks for; from any other position it is an error.
                if (code == HttpURLConnection.HTTP_PARTIAL || (code == HttpURLConnection.HTTP_OK && startIndex == 0)) {
                    InputStream in = conn.getInputStream();
                    byte[] buffer = new byte[1024 * 1024];
                    int len = 0;
                    int total = 0;//记录当前下载的文件总大小
                    while ((len = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        total += len;
                        // The next absolute offset to write, one past the last byte written.
                        currentThreadPosition = startIndex + total;
                        // 把当前的下载得位置记录到文件中去
                        RandomAccessFile raff = new RandomAccessFile(
                                progressFile, "rwd");
                        // Opened in rwd mode so each write reaches the device before continuing;
                        // positions only grow, so every new number has at least as many digits as
                        // the last and fully overwrites it.
                        raff.write(String.valueOf(currentThreadPosition)
                                .getBytes());
                        raff.close();
                        // A block 0-999 resumed at 400 gives pbMaxSize 999 and pblastPostion 400;
                        // after 300 more bytes progress is 700 / 999 × 100 = 70.
                        progress = (int) (((float) (pblastPostion + total)) / pbMaxSize * 100);
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                    }
                    in.close();
                    fos.close();
                    // Locking on the class makes the finish check and progress-file deletion run
                    // for one worker at a time.
                    synchronized (FileDownLoadThread.class) {
                        // For block 0-999 the last chunk leaves currentThreadPosition at 1000,
                        // which passes; deleting the progress file makes the next download start
                        // at byte 0.
                        if (endIndex > 0 && currentThreadPosition >= endIndex) {
                            //文件下载状态--->下载完成
                            new File(savePath, BaseApplication.getApplication().getPackageName() + threadId + ".txt").delete();
                            mHandler.sendEmptyMessage(DOWN_OVER);
                        }
                    }
                } else {
                    mHandler.sendEmptyMessage(DOWN_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_ERROR);
            }
        }

        int currentThreadPosition;
    }
}
