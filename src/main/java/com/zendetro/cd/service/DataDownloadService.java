/*
 * Downloads guide data packages when one of two broadcast actions arrives, one for a scenic area
 * and one for a single scenic spot. The receiver registered in onCreate passes the id and URL to
 * the matching method. That method checks both names stay inside its subfolder of the download
 * root, clears old files and starts an asynchronous GET. The handler broadcasts start, progress,
 * success or failure with the id. On success it writes the zip, unpacks it into a folder named by
 * the id and stores guide.cfg through GuideInfoSql, with type 1 for areas and 2 for spots.
 */
package com.zendetro.cd.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zendetro.base.util.FileUtil;
import com.zendetro.base.util.LogUtil;
import com.zendetro.cd.BaseApplication;
import com.zendetro.cd.sql.GuideInfoSql;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 数据下载服务,用于下载导览相关数据
 */
public class DataDownloadService extends Service {

    private static final String TAG = DataDownloadService.class.getSimpleName();

    /**
     * Root directory from FileUtil, set in onCreate. Both download methods append scenicareaFolder
     * or scenicFolder to it, so it must be set before any broadcast arrives.
     */
    private File downloadFolder;

    /**
     * Subfolder names, each with a leading separator so they can be appended directly to an
     * absolute path.
     */
    public final static String scenicareaFolder = File.separator + "scenicarea";////The large scenic dirction
    public final static String scenicFolder = File.separator + "scenic";////The scenic dirction

    /**
     * The service itself, kept so the response handlers can build GuideInfoSql with it.
     */
    private Context context;

    /**
     * The receiver is registered here and unregistered in onDestroy. Because of the permission
     * argument, a broadcast is delivered only from a sender holding that permission.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        this.downloadFolder = FileUtil.getDownloadRootDir(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("scenicarea_guide_data_download_start");
        filter.addAction("scenic_guide_data_download_start");
        // Only senders holding this app's signature permission reach the receiver.
        registerReceiver(receiver, filter, getPackageName() + ".permission.GUIDE_DOWNLOAD", null);
    }


    /**
     * Both actions carry the same extras: "id" names the target folder and database row, "key" is
     * the download URL, and "version" is read and logged. Other actions are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("scenicarea_guide_data_download_start".equals(action)) {
                String id = intent.getStringExtra("id");
                String url = intent.getStringExtra("key");
                String version = intent.getStringExtra("version");
                LogUtil.e(TAG, "==收到下载景区导览数据的广播：\nid=" + id + "\nkey=" + url + "\nversion=" + version);
                downScenicAreaGuideData(id, url, version);////下载景区下的导览数据文件，ID，URL，VERSIONCODE
            } else if ("scenic_guide_data_download_start".equals(action)) {
                String id = intent.getStringExtra("id");
                String url = intent.getStringExtra("key");
                String version = intent.getStringExtra("version");
                LogUtil.e(TAG, "==收到下载景点导览数据的广播：\nid=" + id + "\nkey=" + url + "\nversion=" + version);
                downScenicGuideData(id, url, version);////下载对应的景点下的导览数据
            }
        }
    };

    /**
     * 下载景区导览数据
     */
    public void downScenicAreaGuideData(final String id, final String url, String version) {

        // The client comes from BaseApplication, so requests from both methods go through one
        // shared AsyncHttpClient.
        AsyncHttpClient client = BaseApplication.getInstance().getAH();
        final File folder = new File(downloadFolder.getAbsolutePath() + scenicareaFolder);

        System.out.println("" + folder.exists());

        // mkdirs creates the whole path, so the subfolder exists even on the first run, before
        // isInsideFolder canonicalizes it.
        if (!folder.exists())
            folder.mkdirs();
        System.out.println(folder.getAbsolutePath() + "===========");
        String urlName = url.substring(url.lastIndexOf(File.separator));
        // If either name is rejected, no request is made and the same fail broadcast as a failed
        // download is sent, so listeners still see one outcome.
        if (!isInsideFolder(folder, id) || !isInsideFolder(folder, urlName)) {
            Intent intent = new Intent(
                    "scenicarea_guide_data_download_service_fail");
            intent.putExtra("id", id);
            sendBroadcast(intent);
            return;
        }
        final String fileName = folder.getAbsolutePath()
                + urlName;
        final String fileStr = folder.getAbsolutePath() + File.separator
                + id;
        LogUtil.d("ddd", "fileStr" + fileStr);
        // Removes any earlier file named after the URL segment and any earlier entry at the id
        // path before the new download begins.
        File file = new File(fileName);
        if (file.exists())
            file.delete();
        System.out.println("===========" + file.getAbsolutePath());
        File scenicAreaFile = new File(fileStr);
        if (scenicAreaFile.exists()) {
            scenicAreaFile.delete();
        }
        // 下载文件
        client
                .get(url,
                        new AsyncHttpResponseHandler() {

                            @Override
                            public void onStart() {
                                super.onStart();
                                LogUtil.d("ppp", "景区下载地址+" + url);
                                Intent intent = new Intent(
                                        "scenicarea_guide_data_download_service_start");
                                intent.putExtra("id", id);
                                sendBroadcast(intent);
                                super.onStart();
                            }

                            @Override
                            public void onProgress(int bytesWritten,
                                                   int totalSize) {
                                // The percent is computed in long so that bytesWritten * 100
                                // cannot overflow an int. For example, 30,000,000 of 60,000,000
                                // bytes gives 3,000,000,000 / 60,000,000 = 50. A totalSize of 0 or
                                // below, meaning the length is unknown, reports 0. The percent is
                                // sent under the same "key" extra that the request used for the
                                // URL.
                                super.onProgress(bytesWritten, totalSize);
                                //计算已下载的百分比
                                int precent = totalSize > 0 ? (int) (bytesWritten * 100L / totalSize) : 0;

                                Intent intent = new Intent(
                                        "scenicarea_guide_data_download_service_progress");
                                intent.putExtra("id", id);
                                //把百分比发送出去
                                intent.putExtra("key", precent);
                                sendBroadcast(intent);

                            }

                            @Override
                            public void onSuccess(int statusCode,
                                                  Header[] headers, byte[] responseBody) {
                                LogUtil.d("ppp", "景区下载进入onSuccess");

                                try {
                                    // The zip is saved as id + ".zip" in the subfolder, not under
                                    // the URL's file name.
                                    File file = getFileInfo(id + ".zip",
                                            folder.getPath());
                                    //存放导览文件压缩数据
                                    System.out.println("==========1" + file.getAbsolutePath());
                                    FileOutputStream fout = new FileOutputStream(
                                            file);
                                    // The finally block closes the stream even when the write
                                    // fails. The exception then reaches the outer catch and
                                    // becomes a fail broadcast.
                                    try {
                                        fout.write(responseBody);
                                        fout.flush();
                                    } finally {
                                        fout.close();
                                    }
                                    // 解压文档
                                    FileUtil.unzip(file,
                                            folder.getPath()
                                                    + File.separator + id);
                                    //删除压缩文件，解压后的文件保存在相关文件夹下
                                    file.delete();
                                    // 插入数据库
                                    new GuideInfoSql(context)
                                            .insertGuideDataFromDownload(
                                                    id,
                                                    FileUtil.readContentFromFile(
                                                            folder.getPath()
                                                                    + File.separator
                                                                    + id
                                                                    + File.separator
                                                                    + "guide.cfg"), 1);

                                    // Reached only if unzipping, deleting the zip, reading
                                    // guide.cfg and the type 1 insert all finished without
                                    // throwing, so a success broadcast means the data is already
                                    // in the database.
                                    Intent intent = new Intent(
                                            "scenicarea_guide_data_download_service_success");
                                    intent.putExtra("id", id);
                                    sendBroadcast(intent);
                                    LogUtil.d("ppp", "景区下载download_success");
                                } catch (Exception e) {
                                    // Any exception after the response arrived, whether from disk,
                                    // unzip or database, is reported the same way as a network
                                    // failure.
                                    Intent intent = new Intent(
                                            "scenicarea_guide_data_download_service_fail");
                                    intent.putExtra("id", id);
                                    sendBroadcast(intent);
                                    e.printStackTrace();
                                    LogUtil.d("ppp", "景区下载Exception");
                                }

                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, byte[] responseBody, Throwable error) {
                                // Called for network errors and error status codes. Only the id is
                                // sent, not the status or the cause.
                                Intent intent = new Intent(
                                        "scenicarea_guide_data_download_service_fail");
                                intent.putExtra("id", id);
                                sendBroadcast(intent);
                                LogUtil.d("xxx", "景区download_failure");
                            }
                        });
    }

    /**
     * Resolves fileName against folder: ("12.zip", ".../scenic") gives ".../scenic/12.zip".
     */
    private File getFileInfo(String fileName, String folder) {
        return new File(folder, fileName);
    }

    /**
     * Returns true only when name resolves to a path strictly below folder, and false for null
     * names or canonicalization errors. With folder "/d/scenic", the names "12" and "/a.zip"
     * resolve to "/d/scenic/12" and "/d/scenic/a.zip" and pass. The name "../x" resolves to "/d/x"
     * and fails, and "." resolves to the folder itself and also fails.
     */
    private boolean isInsideFolder(File folder, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = folder.getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            // Appending the separator stops a sibling folder such as "/d/scenic2" from matching
            // the prefix "/d/scenic".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载景点导览数据
     */
    public void downScenicGuideData(final String id, final String url,
                                    String version) {

        // Follows the same steps as downScenicAreaGuideData, using the scenic subfolder, the
        // "scenic_..." action names and type 2 in the database.
        AsyncHttpClient client = BaseApplication.getInstance().getAH();
        final File folder = new File(downloadFolder.getAbsolutePath() + scenicFolder);
        if (!folder.exists())
            folder.mkdirs();
        String urlName = url.substring(url.lastIndexOf(File.separator));
        if (!isInsideFolder(folder, id) || !isInsideFolder(folder, urlName)) {
            Intent intent = new Intent(
                    "scenic_guide_data_download_service_fail");
            intent.putExtra("id", id);
            sendBroadcast(intent);
            return;
        }
        final String fileName = folder.getAbsolutePath()
                + urlName;
        final String fileStr = folder.getAbsolutePath() + File.separator
                + id;
        File file = new File(fileName);
        if (file.exists())
            file.delete();

        File scenicFile = new File(fileStr);
        if (scenicFile.exists()) {
            scenicFile.delete();
        }
        // 下载文件
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                LogUtil.d("ppp", "景点下载地址+" + url);
                Intent intent = new Intent(
                        "scenic_guide_data_download_service_start");
                intent.putExtra("id", id);
                sendBroadcast(intent);
                super.onStart();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);

                int precent = totalSize > 0 ? (int) (bytesWritten * 100L / totalSize) : 0;
                Intent intent = new Intent(
                        "scenic_guide_data_download_service_progress");
                intent.putExtra("id", id);
                intent.putExtra("key", precent);
                sendBroadcast(intent);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {

                try {
                    File file = getFileInfo(id + ".zip", folder.getPath());
                    // create file
                    FileOutputStream fout = new FileOutputStream(file);
                    try {
                        fout.write(responseBody);
                        fout.flush();
                    } finally {
                        fout.close();
                    }
                    // 解压文档
                    FileUtil.unzip(file, folder.getPath() + File.separator + id);
                    file.delete();
                    // 插入数据库
                    new GuideInfoSql(context).insertGuideDataFromDownload(id,
                            FileUtil
                                    .readContentFromFile(folder.getPath()
                                            + File.separator + id
                                            + File.separator + "guide.cfg"), 2);

                } catch (Exception e) {
                    // The return stops the success broadcast below from being sent after a
                    // failure.
                    Intent intent = new Intent(
                            "scenic_guide_data_download_service_fail");
                    intent.putExtra("id", id);
                    sendBroadcast(intent);
                    LogUtil.d("xxx", "景点下载Exception");
                    return;
                }

                // Sent only after the try block completes, so each onSuccess call ends in exactly
                // one of the success or fail broadcasts.
                Intent intent = new Intent(
                        "scenic_guide_data_download_service_success");
                intent.putExtra("id", id);
                sendBroadcast(intent);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                Intent intent = new Intent(
                        "scenic_guide_data_download_service_fail");
                intent.putExtra("id", id);
                sendBroadcast(intent);
                LogUtil.d("xxx", "景点download_failure");
            }
        });
    }

    /**
     * Defers to Service's default, because downloads are started by broadcasts rather than by
     * start intents.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returning null means clients cannot bind, so the service is used only through broadcasts.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Unregistering pairs with the registration in onCreate; without it, the receiver would
     * outlive the service.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
