/*
 * Downloads an APK update into a storage folder, resumes partial downloads from byte counts saved
 * in an XML cache file, and opens the system installer when the file is complete. The static
 * startDownLoad records the app id, version, URL and file name on the singleton and calls
 * startDownLoading. That method checks the cached record and either installs a finished file
 * directly or starts a downloadTask thread. The thread runs a FileDownloadThread over the
 * remaining byte range, polls it every 10 ms, saves the count and posts to a main-looper Handler,
 * which reports percentages and finalizes the record at 100. If the network drops, reConnectDown
 * polls and replays startDownLoad once connectivity returns.
 */
package com.downloader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.downloader.update.XXUpdateAppCashData;
import com.downloader.update.XXXmlUpdateService;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class UpdateManager implements UpdateInterface {
    /**
     * Last percentage passed to the JavaScript side by downloading; startDownLoad sets it back to
     * 0 for each new download.
     */
    static int lastPercent = 0;

    /**
     * Activity stored by init; toasts, storage paths, system services and the installer intent all
     * go through it, so init has to run before any other method here.
     */
    private static Cocos2dxActivity startActivity;

    /**
     * Receiver of downloading and downloadEnd callbacks; getInstance points it at the singleton
     * itself and setUpdateDelegate can replace it.
     */
    private static UpdateInterface updateInterface;

    private static UpdateManager instance;

    private String currAppId = "0";
    private String currVersion = "0";
    /**
     * Folder prefix for the APK and the cache file; paths are built by plain concatenation, so the
     * value is used as returned by UpdateTools.getDownloadPath, separator included. An empty
     * string means no folder has been resolved yet.
     */
    private String odaoFolderPath = "";
    private String cashDataFilePath = "";
    private String apkDownloadUrlStr;

    private String localFileName = "";
    /**
     * Written by the download thread and read by the main-thread handler and getCurrentPersent,
     * hence volatile; fileSize 0 means the length is not known yet.
     */
    private volatile int downloadedSize = 0;
    private volatile int fileSize = 0;
    /**
     * True while a downloadTask loop is running; the loop exits when this or downloadTaskIsRunning
     * turns false, and the thread's finally block clears it again.
     */
    private volatile Boolean m_isDownLoading = false;
    /**
     * Set before the download thread starts, so a second startDownLoad call is refused even before
     * the thread itself sets m_isDownLoading.
     */
    private volatile boolean downloadTaskIsRunning = false;
    private boolean needReConnect = false;

    private Handler handler;

    /**
     * Id given to startDownLoad, kept so reConnectDown can replay the same call after the network
     * returns.
     */
    private static int PushID;

    private UpdateManager() {
    }

    /**
     * Creates the singleton on first use and makes it the default callback receiver.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
            UpdateManager.updateInterface = instance;
        }
        return instance;
    }

    public void init(Cocos2dxActivity activity, String pkgName) {
        UpdateManager.startActivity = activity;

        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread calls
        // updateHandler; the message carries no data and the sizes are read from the shared
        // fields.
        handler = new Handler(startActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Truncating cast: 512 of 1024 bytes gives 50, and 1023 of 1024 gives 99, so the
                // completion branch is taken only once downloadedSize reaches fileSize.
                int downloadPercent = (int) ((downloadedSize * 1.0 / fileSize) * 100);
                if (downloadPercent == 100) {
                    // The record can be missing if the cache was emptied; a fresh one is
                    // registered so the flags below have somewhere to go.
                    XXUpdateAppCashData theAppCashData = XXXmlUpdateService
                            .getInstance().getAppCashData(currAppId);
                    if (theAppCashData == null) {
                        theAppCashData = new XXUpdateAppCashData();
                        theAppCashData.setAppId(currAppId);
                        theAppCashData.setAppVersion(currVersion);
                        XXXmlUpdateService.getInstance()
                                .setAppCashData(theAppCashData);
                    }

                    OdaoTools.print(startActivity, Log.WARN, "下载结束，已经下载的文件大小为："
                            + downloadedSize + " 文件的总大小为：" + fileSize);

                    // A byte count that ended up different from the length deletes the file and
                    // marks it not downloaded, so the next start begins from zero.
                    if (downloadedSize != fileSize) {
                        File currFile = new File(odaoFolderPath + localFileName);
                        if (currFile.exists()) {
                            currFile.delete();
                        }
                        theAppCashData.setIsDownlaod("0");
                    } else {
                        theAppCashData.setIsDownlaod("1");
                    }

                    // isDownload "1" together with cashData and fileSize "0" is the state that
                    // startDownLoading and installDownloadedApk treat as a finished, installable
                    // package.
                    theAppCashData.setCashData("0");
                    theAppCashData.setFileSize("0");

                    // Saved before the installer opens, so a restart of the app still finds the
                    // finished record.
                    writeCashData();

                    // If the file was deleted above, installApk shows its not-found toast and
                    // returns false.
                    installApk(localFileName);

                    if (UpdateManager.updateInterface != null) {
                        UpdateManager.updateInterface.downloadEnd();
                    }
                    m_isDownLoading = false;
                } else {
                    if (UpdateManager.updateInterface != null) {
                        UpdateManager.updateInterface
                                .downloading(downloadPercent);
                    }
                }
            }

        };
    }

    /**
     * Runs on the caller's thread: resolves the folder, makes sure the cache file exists, loads
     * all records, then either installs a finished package, resets a stale record, or starts the
     * download thread.
     */
    private void startDownLoading(String version) {
        String cashPath = UpdateTools.getDownloadPath(startActivity);

        // With no usable path, forceDownloadEnd makes getCurrentPersent report 100;
        // downloadTaskIsRunning stays false, so a new startDownLoad is accepted.
        if (cashPath == null) {
            showToast("SD卡存储以及手机存储空间不足");
            forceDownloadEnd();            
            return;
        }

        odaoFolderPath = cashPath;

        OdaoTools.print(startActivity, Log.WARN, "下载路径为：" + odaoFolderPath);

        cashDataFilePath = odaoFolderPath + "AppCashData.xml";
        File cashDataFile = new File(cashDataFilePath);
        if (!cashDataFile.exists()) {
            try {
                // An empty cache file gives the XML service a target to read and write; a creation
                // failure is only logged and the method carries on.
                cashDataFile.createNewFile();
            } catch (IOException e) {
                OdaoTools.print(startActivity, Log.WARN, "缓存文件："
                        + cashDataFilePath + "创建失败");
                e.printStackTrace();
            }

            try {
                // Sets mode 755 on the whole folder tree, giving other users read and execute
                // access to it; a failure is only logged.
                Runtime.getRuntime().exec("chmod -R 755 " + odaoFolderPath);
            } catch (IOException e) {
                OdaoTools.print(
                        startActivity,
                        Log.WARN,
                        "create cash data => error when change file's mode : "
                                + cashDataFilePath);
                e.printStackTrace();
            }
        }

        // Loads every record from the XML file into XXXmlUpdateService before the lookup below.
        parseCashData();

        XXUpdateAppCashData theAppCashData = XXXmlUpdateService.getInstance()
                .getAppCashData(currAppId);
        if (theAppCashData == null) {
            theAppCashData = new XXUpdateAppCashData();
            theAppCashData.setAppId(currAppId);
            theAppCashData.setAppVersion(currVersion);
            XXXmlUpdateService.getInstance().setAppCashData(theAppCashData);
        }

        // A different version invalidates the record: counters go to "0" so the thread starts at
        // byte 0, and the record takes the new version. It is written on the first loop iteration.
        if (!version.equals(theAppCashData.getAppVersion())) {
            OdaoTools.print(startActivity, Log.WARN, "缓存版本号:"
                    + theAppCashData.getAppVersion() + " 当前版本号:" + version);
            theAppCashData.setCashData("0");
            theAppCashData.setIsDownlaod("0");
            theAppCashData.setFileSize("0");
            theAppCashData.setAppVersion(version);
        } else {
            // A finished record with zeroed counters is installed directly; if installApk returns
            // false because the file is gone, the record is reset and the code falls through to a
            // fresh download.
            if (theAppCashData.getIsDownlaod().equals("1")) {
                OdaoTools.print(startActivity, Log.WARN, "版本号:"
                        + theAppCashData.getAppVersion() + " 已经下载完毕，开始安装");
                if (theAppCashData.getCashData().equals("0")
                        && theAppCashData.getFileSize().equals("0")) {
                    if (installApk(localFileName)) {
                        forceDownloadEnd();
                        if (UpdateManager.updateInterface != null) {
                            UpdateManager.updateInterface.downloadEnd();
                        }
                        return;
                    } else {
                        theAppCashData.setCashData("0");
                        theAppCashData.setFileSize("0");
                        theAppCashData.setIsDownlaod("0");
                        writeCashData();
                    }
                } else {
                    // isDownload "1" with non-zero counters does not match the finished state, so
                    // the file is removed and the download restarts.
                    File currFile = new File(odaoFolderPath + localFileName);
                    if (currFile.exists()) {
                        currFile.delete();
                    }
                    theAppCashData.setCashData("0");
                    theAppCashData.setFileSize("0");
                    theAppCashData.setIsDownlaod("0");
                    writeCashData();
                }
            }
        }

        OdaoTools.print(startActivity, Log.WARN, "准备下载");
        // Set before the thread starts so the guard in startDownLoad sees a task in progress right
        // away.
        downloadTaskIsRunning = true;
        downloadTask theDownLoadTask = new downloadTask(apkDownloadUrlStr,
                odaoFolderPath + localFileName);
        theDownLoadTask.start();
    }

    /**
     * Posts an empty message; posts made between handler runs each recompute the percentage from
     * the current field values.
     */
    public synchronized void updateHandler() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Clearing both flags ends the polling loop at its next check, after which the loop stops the
     * FileDownloadThread.
     */
    public void stopCurrentDownloadTask() {
        downloadTaskIsRunning = false;
        m_isDownLoading = false;
    }

    public Boolean isDownloading() {
        return m_isDownLoading;
    }

    public void setUpdateDelegate(UpdateInterface delegate) {
        UpdateManager.updateInterface = delegate;
    }

    /**
     * Percentage for the current app only; any other id, or an unknown length, gives 0. Example:
     * 300 of 1200 bytes returns 25.
     */
    public int getCurrentPersent(String appId) {
        if (currAppId.equals(appId)) {
            if (fileSize == 0) {
                return 0;
            } else {
                return (int) ((downloadedSize * 1.0 / fileSize) * 100);
            }
        }
        return 0;
    }

    public void resetDownloadData() {
        fileSize = 0;
        currAppId = "0";
        currVersion = "0";
        fileSize = 0;
        downloadedSize = 0;
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED.
     */
    public boolean isSDCardExisted() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return true;
        return false;
    }

    /**
     * Free external space in whole megabytes, computed in long to avoid int overflow. Example:
     * 1,000,000 blocks of 4096 bytes gives 4,096,000,000 / 1024 / 1024 = 3906.
     */
    public long getSDFreeSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        return availCount * blockSize / 1024 / 1024;
    }

    /**
     * Path of the app's internal files directory, or null if the activity returns none.
     */
    public String getNativeStoryPath() {
        File filesDir = startActivity.getFilesDir();
        if (filesDir != null) {
            return filesDir.getPath();
        }
        return null;
    }

    public long getMemSurplusCapacity() {
        ActivityManager am = (ActivityManager) startActivity
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Available system memory in bytes as reported by ActivityManager.
        return mi.availMem;
    }

    /**
     * Writes all cached records back to the XML file at cashDataFilePath.
     */
    private void writeCashData() {
        XXXmlUpdateService.getInstance().writeAppDownloadCashData(
                cashDataFilePath);
    }

    public void parseCashData() {
        XXXmlUpdateService.getInstance().readAppDownloadCashData(
                cashDataFilePath);
    }

    /**
     * Returns false with a toast when the file is absent; true only means the installer intent was
     * started, not that the package was installed.
     */
    public Boolean installApk(String fileName) {

        File file = new File(odaoFolderPath + fileName);
        if (!file.exists()) {
            OdaoTools.showToast(startActivity, fileName + "文件下载出错或没有找到，可以重新下载哦！", Toast.LENGTH_LONG);
            return false;
        }

        Log.e("开始安装", odaoFolderPath + fileName + "准备安装");

        try {
            Runtime.getRuntime().exec("chmod -R 755 " + odaoFolderPath);
        } catch (IOException e) {
            OdaoTools.print(
                    startActivity,
                    Log.WARN,
                    "installApk => error when change file's mode : "
                            + odaoFolderPath + fileName);
            e.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //      参数1 上下文, 参数2 Provider主机地址（在AndroidManifest中配置）和清单文件中保持一致 参数3 共享的文件
            Uri apkUri = FileProvider.getUriForFile(startActivity, startActivity.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        startActivity.startActivity(intent);
        
        return true;
    }

    /**
     * True only when there is an active network that is both available and connected; with no
     * active network it returns false.
     */
    public Boolean isOpenNetWork() {
        ConnectivityManager connManager = (ConnectivityManager) startActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null
                && connManager.getActiveNetworkInfo().isAvailable()
                && connManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Posts to the UI thread, so the download thread and the reconnect timer can call it.
     */
    public void showToast(final String msg) {
        startActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(startActivity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sets both sizes to 1 so percentage queries see 100 percent and never divide by zero; the
     * running flags are left unchanged.
     */
    private void forceDownloadEnd() {
        downloadedSize = 1;
        fileSize = 1;
    }

    /**
     * Check without a download: true only when the app's record exists, has the same version, is
     * marked downloaded with fileSize "0", and the file is present. The name is the last URL
     * segment: ".../dl/app.apk" gives "app.apk", and a URL without "/" is used whole.
     */
    public boolean packageIsExisted(String downLoadLinkPath, String version,
                                    String appId) {
        boolean result = false;
        String fileNameByUrl = downLoadLinkPath.substring(
                downLoadLinkPath.lastIndexOf("/") + 1, downLoadLinkPath.length());

        // With a folder already known but missing on mounted storage, the method gives up only if
        // no download path can be obtained at all.
        if (!odaoFolderPath.equals("")) {
            if (UpdateTools.isSDcardMounted()) {
                if (!new File(odaoFolderPath).exists()) {
                    if (UpdateTools.getDownloadPath(startActivity) == null) {
                        OdaoTools.print(startActivity, Log.WARN, "获取下载路径失败");
                        return result;
                    }
                }
            }
        } else {
            // First use resolves the folder here; null is turned back into "" so later calls retry
            // the resolution.
            odaoFolderPath = UpdateTools.getDownloadPath(startActivity);
            if (odaoFolderPath == null) {
                odaoFolderPath = "";
                OdaoTools.print(startActivity, Log.WARN, "获取下载路径失败");
                return result;
            }
        }

        OdaoTools.print(startActivity, Log.WARN, "下载路径为：" + odaoFolderPath);

        cashDataFilePath = odaoFolderPath + "AppCashData.xml";
        if (!new File(cashDataFilePath).exists()) {
            OdaoTools.print(startActivity, Log.WARN, "数据缓存文件："
                    + cashDataFilePath + " 没有找到");
            return result;
        }

        parseCashData();

        XXUpdateAppCashData theAppCashData = XXXmlUpdateService.getInstance()
                .getAppCashData(appId);
        if (theAppCashData == null) {
            OdaoTools.print(startActivity, Log.WARN, "没有应用ID为："
                    + appId + " 的缓存数据");
            return result;
        }

        if (!version.equals(theAppCashData.getAppVersion())) {
            OdaoTools.print(startActivity, Log.WARN, "应用ID为："
                    + appId + " 的缓存数据版本号为："
                    + theAppCashData.getAppVersion() + " 需要下载的版本号为："
                    + version);
            return result;
        }

        if (theAppCashData.getIsDownlaod().equals("1")) {
            File currFile = new File(odaoFolderPath + fileNameByUrl);
            if (theAppCashData.getFileSize().equals("0")) {
                if (!currFile.exists()) {
                    OdaoTools.print(startActivity, Log.WARN, odaoFolderPath + fileNameByUrl + "文件没有找到");
                    result = false;
                } else {
                    OdaoTools.print(startActivity, Log.WARN, fileNameByUrl
                            + "可以直接安装");
                    result = true;
                }
            } else {
                // These resets stay in memory; they reach the XML file only at the next
                // writeCashData.
                theAppCashData.setCashData("0");
                theAppCashData.setIsDownlaod("0");
            }
        } else {
            OdaoTools.print(startActivity, Log.WARN, fileNameByUrl
                    + "有缓存数据，可以继续下载，缓存数据大小为："
                    + theAppCashData.getCashData());
        }

        return result;
    }

    /**
     * Same folder and record checks as packageIsExisted, but it acts on the result: it installs a
     * finished package, or resets the record so the next start downloads again.
     */
    public void installDownloadedApk(String downLoadLinkPath,
                                     String version, String appId) {
        String fileNameByUrl = downLoadLinkPath.substring(
                downLoadLinkPath.lastIndexOf("/") + 1, downLoadLinkPath.length());

        if (!odaoFolderPath.equals("")) {
            if (UpdateTools.isSDcardMounted()) {
                if (!new File(odaoFolderPath).exists()) {
                    if (UpdateTools.getDownloadPath(startActivity) == null) {
                        OdaoTools.print(startActivity, Log.WARN, "获取下载路径失败");
                        return;
                    }
                }
            }
        } else {
            odaoFolderPath = UpdateTools.getDownloadPath(startActivity);
            if (odaoFolderPath == null) {
                odaoFolderPath = "";
                OdaoTools.print(startActivity, Log.WARN, "获取下载路径失败");
                return;
            }
        }

        OdaoTools.print(startActivity, Log.WARN, "下载路径为：" + odaoFolderPath);

        cashDataFilePath = odaoFolderPath + "AppCashData.xml";
        if (!new File(cashDataFilePath).exists()) {
            OdaoTools.print(startActivity, Log.WARN, "数据缓存文件："
                    + cashDataFilePath + " 没有找到");
            return;
        }

        parseCashData();

        XXUpdateAppCashData theAppCashData = XXXmlUpdateService.getInstance()
                .getAppCashData(appId);
        if (theAppCashData == null) {
            OdaoTools.print(startActivity, Log.WARN, "没有应用ID为："
                    + appId + " 的缓存数据");
            return;
        }

        if (!version.equals(theAppCashData.getAppVersion())) {
            OdaoTools.print(startActivity, Log.WARN, "应用ID为："
                    + appId + " 的缓存数据版本号为："
                    + theAppCashData.getAppVersion() + " 需要下载的版本号为："
                    + version);
            return;
        }

        if (theAppCashData.getIsDownlaod().equals("1")) {
            if (theAppCashData.getCashData().equals("0")
                    && theAppCashData.getFileSize().equals("0")) {
                // A failed install, such as a missing file, clears the record and saves it, so the
                // next start downloads from zero.
                if (!installApk(fileNameByUrl)) {
                    theAppCashData.setCashData("0");
                    theAppCashData.setFileSize("0");
                    theAppCashData.setIsDownlaod("0");
                    writeCashData();
                }
            } else {
                File currFile = new File(odaoFolderPath + fileNameByUrl);
                if (currFile.exists()) {
                    currFile.delete();
                }
                theAppCashData.setCashData("0");
                theAppCashData.setFileSize("0");
                theAppCashData.setIsDownlaod("0");
                writeCashData();
            }
        } else {
            OdaoTools.print(startActivity, Log.WARN, fileNameByUrl
                    + "有缓存数据，可以继续下载，缓存数据大小为："
                    + theAppCashData.getCashData());
        }
    }

    public int getCurrentDownLoadSize(String appId) {
        return 0;
    }

    public int getMainSize(String appId) {
        return 0;
    }

    /**
     * Worker thread for one download: it reads the server length, picks a resume offset from the
     * cache, runs one FileDownloadThread over the rest of the file and polls it until done,
     * stopped or offline.
     */
    public class downloadTask extends Thread {
        String urlStr;
        String fileName;
        String threadNo;
        private int blockSize;

        public downloadTask(String url, String tempFileName) {
            urlStr = url;
            fileName = tempFileName;
        }

        public void run() {
            int currCount = 0;
            URL url;
            URLConnection con = null;

            m_isDownLoading = true;

            try {
                url = new URL(urlStr);
                con = url.openConnection();
                Log.w("what", "url: " + urlStr + ", fileName: " + fileName);

                // the ranged download needs the content length; a server that gives none fails it
                fileSize = con.getContentLength();
                if (fileSize <= 0) {
                    throw new IOException("no content length: " + urlStr);
                }
                

                XXUpdateAppCashData theAppCashData = XXXmlUpdateService
                        .getInstance().getAppCashData(currAppId);
                if (theAppCashData == null) {
                    theAppCashData = new XXUpdateAppCashData();
                    theAppCashData.setAppId(currAppId);
                    theAppCashData.setAppVersion(currVersion);
                    XXXmlUpdateService.getInstance().setAppCashData(
                            theAppCashData);
                }

                // Resume offset from the saved byte count; a non-numeric value throws, and the
                // catch and finally then end the task.
                currCount = Integer.parseInt(theAppCashData.getCashData());

                File theFile = new File(fileName);

                // A server length different from the stored one means a different file: the old
                // file is deleted and counting starts at 0. Example: a stored size of 2048 with
                // 1000 saved bytes and a server length of 2048 resumes at 1000.
                if (fileSize != Integer.parseInt(theAppCashData.getFileSize())) {
                    OdaoTools.print(startActivity, Log.WARN,
                            "当前准备下载的文件大小已经与上次下载的文件大小不一致了，需要从头开始下载");
                    if (theFile.exists()) {
                        OdaoTools.print(startActivity, Log.WARN, "删除老的安装包");
                        theFile.delete();
                    }
                    currCount = 0;
                }
                theAppCashData.setFileSize(fileSize + "");
                
                OdaoTools.print(startActivity, Log.WARN, "run currCount : "
                        + currCount);
                // Inclusive range to the last byte: fileSize 2048 with currCount 1000 gives bytes
                // 1000 to 2047.
                blockSize = fileSize - currCount;
                FileDownloadThread fdt = new FileDownloadThread(url, theFile,
                        currCount, currCount + blockSize - 1);
                fdt.setName("Thread" + 0);
                fdt.start();
                Lock theLock = new ReentrantLock();
                Log.w("what","downloadTaskIsRunning: " + downloadTaskIsRunning + ",m_isDownLoading: " + m_isDownLoading);
                boolean isFinished = false;
                while (!isFinished && m_isDownLoading	 && downloadTaskIsRunning) {
                    theLock.lock();
                    // Total progress is the resume offset plus the bytes this thread has fetched.
                    downloadedSize = currCount;
                    downloadedSize += fdt.getDownloadSize();
                    isFinished = fdt.isFinished();
                    // Stops the fetch when the task was cancelled before it finished.
                    if (isFinished != true && downloadTaskIsRunning != true) {
                        fdt.stopCurrentTask();
                        isFinished = false;
                    }

                    theAppCashData = XXXmlUpdateService.getInstance()
                            .getAppCashData(currAppId);
                    if (theAppCashData == null) {
                        theAppCashData = new XXUpdateAppCashData();
                        theAppCashData.setAppId(currAppId);
                        theAppCashData.setAppVersion(currVersion);
                        XXXmlUpdateService.getInstance().setAppCashData(
                                theAppCashData);
                    }

                    // The count is saved on every pass, about every 10 ms, so an interrupted
                    // download resumes close to where it stopped.
                    theAppCashData.setCashData(downloadedSize + "");

                    writeCashData();
                    if (downloadTaskIsRunning == true) {
                        // Reaching the full length also counts as finished, so the loop ends on
                        // the same pass that posts the 100 percent update.
                        if (downloadedSize == fileSize) {
                            isFinished = true;
                        }
                        updateHandler();
                    } else {
                        m_isDownLoading = false;
                        isFinished = true;
                    }
                    theLock.unlock();
                    sleep(10);

                    // Connectivity is checked each pass; on loss a reconnect timer is scheduled,
                    // the flags are cleared and the loop exits, and the fetch is stopped right
                    // after.
                    if (!isOpenNetWork()) {
                      	OdaoTools.print(startActivity, Log.WARN, "isOpenNetWork = false");
						getInstance().showToast("没有可用的网络");
						getInstance().reConnectDown();
						stopCurrentDownloadTask();
						break;
                    }
                }
                fdt.stopCurrentTask();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clears both flags on every exit path, so a later startDownLoad is accepted.
                downloadTaskIsRunning = false;
                m_isDownLoading = false;
            }
        }
    }

    /**
     * Static entry point, refused with a toast while either flag is set. An empty file name falls
     * back to the last URL segment, and without a network it starts the reconnect timer instead.
     */
    public static void startDownLoad(String appID,String theVersion,String downLoadUrl,String fileName,int id) {
        if (!getInstance().isDownloading() &&
                !getInstance().downloadTaskIsRunning) {
            PushID = id;
            getInstance().currAppId = appID;
            getInstance().currVersion = theVersion;
            getInstance().apkDownloadUrlStr = downLoadUrl;
            // Zeroed so getCurrentPersent reports 0 until the thread reads the new length.
            getInstance().fileSize = 0;
            lastPercent = 0;
            if (fileName.equals("")) {
              getInstance().localFileName = downLoadUrl.substring(
                        downLoadUrl.lastIndexOf("/") + 1, downLoadUrl.length());
            }  else {
                getInstance().localFileName = fileName;
            } 

            Log.w("what", "path:" + downLoadUrl + "," + fileName);
            
            OdaoTools.print(startActivity, Log.WARN, "安装包的名称为:" + getInstance().localFileName);
            if (getInstance().isOpenNetWork()) {
                getInstance().startDownLoading(theVersion);
            } else {
                getInstance().showToast("没有可用的网络");
                getInstance().reConnectDown();
            } 
        } else {
            getInstance().showToast("当前有任务在下载...");
        }
    }

	/**
	 * First check after 1000 ms, then every 2000 ms; once a network is available the timer cancels
	 * itself and replays startDownLoad with the saved parameters, which is refused with a toast if
	 * a task is still marked running.
	 */
	public void reConnectDown() {
		needReConnect = true;
		m_isDownLoading = false;
		final Timer timer = new Timer();
		timer.schedule( new TimerTask () {
			public void run() {
				if (isOpenNetWork()) {
					needReConnect = false;
					showToast("网络重新连接成功.");
					timer.cancel();
					startDownLoad(currAppId, currVersion, apkDownloadUrlStr, localFileName, PushID);
				}
			}
						
		}, 1000, 2000);//延时1000ms后执行，2000ms执行一次
	}

     /**
      * Static form of packageIsExisted for callers that do not hold the instance.
      */
     public static boolean IsDownloadSuccess(String downLoadLinkPath, String version,
                                    String appId) {
        return getInstance().packageIsExisted(downLoadLinkPath, version, appId);
        
    }



    /**
     * Opens a connection and returns its content length, which is -1 when the server gives none or
     * it exceeds the int range.
     */
    public static int getFileSize(String downLoadLinkPath) throws IOException{
        URLConnection conn = null;
        URL url = new URL(downLoadLinkPath);
        conn = url.openConnection();
        return conn.getContentLength();
    }

        
	/**
	 * Posts to the Cocos2dx GL thread, where the JavaScript engine runs, and passes the percentage
	 * as a quoted string argument; errors from the bridge are logged.
	 */
	public void downloading(final int percent) {
            startActivity.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    try{
                        lastPercent = percent;                        
                        Cocos2dxJavascriptJavaBridge.evalString("cc.torbebex.NativeManager.Downloading('" + percent + "');");                        
                    }
                    catch (Exception e) {
                        OdaoTools.print(startActivity, Log.ERROR, "下载异常 : "+e.getMessage());
                    }
                }
            });
	}

	@Override
	public void downloadEnd() {
            startActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    OdaoTools.print(startActivity, Log.WARN, "下载完成.");
                    Cocos2dxJavascriptJavaBridge.evalString("cc.torbebex.NativeManager.DownloadEnd('success');");
                }
            });
        
        }

}
