/*
 * Downloads an update APK on a background thread, shows its progress in a notification, and opens
 * the system installer once the file is saved. run drives the flow: it prepares the target
 * directory and file, then builds the progress notification and its empty click intent. It calls
 * downloadFile to stream the response to disk, then hasMatchingSignature to compare the archive's
 * signing certificates with those of the running app. Only when both pass is an install intent
 * started; otherwise a failure notification is posted. The notification objects are fields because
 * run creates them and downloadFile updates them at each progress step.
 */
package com.dallavan.hcn.pub.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dallavan.hcn.pub.R;
import com.dallavan.hcn.pub.model.update.BaseUpdateVo;
import com.dallavan.hcn.pub.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateThread extends Thread {

    private Context mContext;
    /**
     * mDownloadUrl comes from the update record given to the constructor; mFileName is the fixed
     * name the APK is saved under, so each download overwrites the previous file in that
     * directory.
     */
    private String mDownloadUrl, mFileName = "jkzs.apk";

    private NotificationManager mNotifManager;
    private Notification mDownNotification;
    private PendingIntent mDownPendingIntent;
    private RemoteViews mContentView;
    private String dir;

    String channelID = "1";
    String channelName = "channel_name";


    public UpdateThread(Context pContext, String pIDirectory, BaseUpdateVo pBaseUpdateVo) {

        mContext = pContext;
        mDownloadUrl = pBaseUpdateVo.downUrl;
        this.dir = pIDirectory;
        mNotifManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void run() {
        try {

            // A null directory skips all download work and only shows a toast, so callers must
            // pass a path to get an update.
            if (dir != null) {
                File mDirectoryPath = new File(dir);

                //如果路径不存在,创建目录
                if (!mDirectoryPath.exists()) {
                    // mkdir creates only the last path segment, so the parent directories must
                    // already exist; if createNewFile below then fails, the exception ends in the
                    // catch at the bottom.
                    mDirectoryPath.mkdir();
                }
                File saveFilePath = new File(mDirectoryPath, mFileName);
                if (!saveFilePath.exists()) {
                    saveFilePath.createNewFile();
                }
                //创建notification
                mDownNotification = new Notification(R.drawable.appicon, mContext.getString(R.string.notif_down_file), System.currentTimeMillis());
                mDownNotification.flags = Notification.FLAG_ONGOING_EVENT;
                //设置notification样式
                mDownNotification.flags = Notification.FLAG_AUTO_CANCEL;
                // downloadFile fills this layout's percent text and progress bar and attaches it
                // to mDownNotification before each notify.
                mContentView = new RemoteViews(mContext.getPackageName(), R.layout.update_notification);
                mContentView.setImageViewResource(R.id.downLoadIcon, R.drawable.appicon);
                //通知点击事件什么都不做,就消失了
                // Android 12 and later refuse a PendingIntent that is neither immutable nor mutable.
                mDownPendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
                // The && short-circuits, so the signature is read only after downloadFile reports
                // success; either false result takes the failure branch.
                boolean downSuc = downloadFile(mDownloadUrl, saveFilePath) && hasMatchingSignature(saveFilePath);


                //下载成功后安装apk
                if (downSuc) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri apkUri = FileProvider.getUriForFile(mContext, "com.dallavan.mhealthp.jiangyin.fileprovider", saveFilePath);
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //对目标应用临时授权该Uri所代表的文件
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        mContext.startActivity(install);

                    } else {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(Uri.fromFile(saveFilePath), "application/vnd.android.package-archive");
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(install);
                    }
                } else {
                    //下载失败
                    //通知点击事件什么都不做,就消失了
                    PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);

                    Notification notification = new Notification.Builder(mContext)
                            .setContentText(mContext.getString(R.string.downloadFailure)).setContentTitle(mContext.getString(R.string.app_name))
                            .setContentIntent(contentIntent).setSmallIcon(R.drawable.appicon)
                            .setWhen(System.currentTimeMillis()).getNotification();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // The failure notice is posted under R.drawable.appicon, a different id from
                    // the progress notification's R.id.downLoadIcon, so it does not replace that
                    // one.
                    mNotifManager.notify(R.drawable.appicon, notification);
                }
            } else {
                Toast.makeText(mContext, "SD卡不可用！", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Any exception in the flow is printed and swallowed, so the caller gets no signal
            // beyond the notifications.
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the downloaded archive carries signatures and its signature array
     * equals the installed app's, element by element and in the same order. An unreadable archive,
     * a missing or empty signature list, or any exception during lookup yields false, so the
     * installer is not launched.
     */
    private boolean hasMatchingSignature(File apkFile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo ownInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, ownInfo.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Streams the URL body into pSaveFilePath, truncating old content, and returns true when the
     * status is HTTP 200 and the copy ends without an exception; any other status or exception
     * returns false. Progress is bytes read against Content-Length as a whole percent: with a
     * 1,000,000-byte file, after reads totalling 114,688 bytes the result is 11.
     */
    public boolean downloadFile(String pDownloadUrl, File pSaveFilePath) {

        int downFileSize = 0;
        int fileSize = 0;
        try {
            // 根据URL创建一个URL对象
            LogUtil.i("downloadUrl:" + pDownloadUrl);
            URL url = new URL(pDownloadUrl);
            //获取HttpURLConnection连接对象
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn == null) {
                return false;
            }
            // Connecting and each read wait at most 10 seconds, so a stalled server fails the
            // download.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //获取文件大小
                fileSize = conn.getContentLength();
                LogUtil.i("fileSize:" + fileSize);
                //获取输入流
                InputStream is = conn.getInputStream();
                //创建文件保存绝对路径
                FileOutputStream fos = new FileOutputStream(pSaveFilePath);

                int i;
                byte buffer[] = new byte[16384];


                // Starting at -1 makes the first chunk always post a notification, even at 0%.
                int tempProgress = -1;
                int progress;

                while ((i = is.read(buffer)) != -1) {

                    downFileSize = downFileSize + i;
                    progress = (int) (downFileSize * 100.0 / fileSize);


                    fos.write(buffer, 0, i);

                    synchronized (this) {

                        // Once the byte count reaches Content-Length, the progress notification is
                        // cancelled instead of updated.
                        if (downFileSize == fileSize) {
                            mNotifManager.cancel(R.id.downLoadIcon);
                        } else {

                            //进度有变化时才更新通知
                            if (tempProgress != progress) {

                                //设置通知上的信息
                                mContentView.setTextViewText(R.id.progressPercent, progress + "%");
                                //更新进度条
                                mContentView.setProgressBar(R.id.downLoadProgress, 100, progress, false);
                                mDownNotification.contentView = mContentView;
                                mDownNotification.contentIntent = mDownPendingIntent;
                                //发送Notification
                                mNotifManager.notify(R.id.downLoadIcon, mDownNotification);

                                tempProgress = progress;

                                // The pause happens only when the percent changes, so on a large
                                // file each percent step adds 200 ms, about 20 seconds over a
                                // whole download.
                                Thread.sleep(200);
                            }
                        }

                    }
                }
                fos.flush();
                fos.close();
                is.close();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
