/*
 * Manages splash-screen images. refreshImages starts a background thread that downloads each
 * slot's image into the app's files directory and records names, links and time windows in the
 * shared_first_image_config preferences. getFirstImage later reads those preferences and picks an
 * image whose window holds the current time. Names and links are stored as two strings joined by
 * ##&## and matched by index, and each name is the key for its own start and end times. The single
 * instance keeps the Context from the first getInstance call.
 */
package com.talretor.hb.wififreephone.imageload;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.talretor.hb.wififreephone.bean.FirstImageSlot;
import com.talretor.hb.wififreephone.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 启屏图片管理器
 */
public class FirstImageManager {

    /**
     * Made on the first getInstance call; later calls return it and ignore their context argument.
     */
    private static FirstImageManager instance;
    Context context;

    private FirstImageManager(Context context) {
        this.context = context;
    }

    public static FirstImageManager getInstance(Context context) {
        if (instance == null)
            instance = new FirstImageManager(context);
        return instance;
    }

    /**
     * 复制文件
     *
     * @param sourceFile 源文件
     * @param newFile    新文件
     */
    private void copyFile(File sourceFile, File newFile) {
        // Returns without copying when the source is not a readable regular file or the target's
        // folder does not exist.
        if (!sourceFile.exists() || !sourceFile.isFile() || !sourceFile.canRead() || !newFile.getParentFile().exists()) {
            return;
        }
        // Any existing target is removed before writing, so the copy replaces it.
        if (newFile.exists()) {
            newFile.delete();
        }

        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            fi = new FileInputStream(sourceFile);
            fo = new FileOutputStream(newFile);
            int count = -1;
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read returns -1. Errors are only logged, so the caller
            // cannot tell whether the copy worked.
            while ((count = fi.read(buffer)) > 0) {
                fo.write(buffer, 0, count);
            }
            fi.close();
            fo.close();
        } catch (Exception e) {
            LogUtil.error("FirstImageManager", e.getMessage());
        }
    }


    /**
     * Fetches the URL given in imageUrl and writes the whole body to localPath; any network or file
     * error is thrown to the caller.
     */
    private void downloadFile(String localPath, String imageUrl) throws IOException {
        LogUtil.info("FirstImageManager", "starting for downloading");
        File file = new File(localPath);
        // Creates the file if it is missing; an existing file is truncated when the output stream
        // opens below.
        file.createNewFile();
        URL url = new URL(imageUrl);
        // The full response is held in memory before it is written; both streams are closed
        // however the download ends.
        try (FileOutputStream fos = new FileOutputStream(file); InputStream in = url.openStream()) {
            fos.write(readBytes(in));
        }
        LogUtil.info("FirstImageManager", "ending for downloading");
    }

    /**
     * Reads the stream to its end into one array; the caller closes the stream.
     */
    private byte[] readBytes(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
            bos.write(buffer, 0, len);
            bos.flush();
        }
        return bos.toByteArray();
    }

    /**
     * 获取启屏图标
     */
    public FirstImageResult getFirstImage() {
        // The result starts with a null image and link, and the caller gets it that way when no
        // slot matches or any step throws.
        FirstImageResult result = new FirstImageResult(this);
        try {
            SharedPreferences preferences = context.getSharedPreferences("shared_first_image_config", Context.MODE_PRIVATE);
            String names = preferences.getString("first_image_name", "");
            String urls = preferences.getString("first_image_link_name", "");
            // Splitting an empty stored string gives a single empty name, so with nothing saved
            // the loop runs once and finds no match.
            String[] nameArr = names.split("##&##");
            String[] urlArr = urls.split("##&##");
            String fileName = null;
            String fileUrl = null;
            boolean isStarting = false;
            long currentTime = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
            LogUtil.debug("当前时间 " + sdf.format(new Date(currentTime)));
            // The first slot whose window [start, end) holds the current time is picked. A later
            // slot replaces it only when the slot just before it also matched and the later slot
            // ends sooner than that one. For example, if slots 0 and 1 are both active and end at
            // 20:00 and 18:00, slot 1 wins. If slot 1 is inactive, an active slot 2 is never
            // chosen over slot 0.
            for (int i = 0; i < nameArr.length; i++) {
                // Times are keyed by file name plus a suffix. A name with no stored times reads -1
                // for both, and since no current time is below -1 that slot never matches.
                long startTime = preferences.getLong(nameArr[i] + "start_district", -1);
                long endTime = preferences.getLong(nameArr[i] + "end_district", -1);

                // These strings are built for every slot but logged only when the slot is chosen.
                String startStr = "闪屏[" + i + "]开始" + sdf.format(new Date(startTime));
                String endStr = "闪屏[" + i + "]结束" + sdf.format(new Date(endTime));

                if (currentTime >= startTime && currentTime < endTime) {
                    if (fileName == null) {
                        fileName = context.getFilesDir().getAbsolutePath() + "/" + nameArr[i];
                        fileUrl = urlArr[i];
                        LogUtil.debug(startStr + "\n" + endStr + "   \n闪屏路径" + fileName + "   \n闪屏对应的链接" + fileUrl);
                    } else if (i > 0) {
                        if (isStarting) {
                            long currentEndTime = preferences.getLong(nameArr[i - 1] + "end_district", -1);
                            if (endTime < currentEndTime) {
                                fileName = context.getFilesDir().getAbsolutePath() + "/" + nameArr[i];
                                fileUrl = urlArr[i];
                                LogUtil.debug(startStr + "\n" + endStr + "   \n闪屏路径" + fileName + "   \n闪屏对应的链接" + fileUrl);
                            }
                        }
                    }
                    isStarting = true;
                } else {
                    isStarting = false;
                }
            }
            if (fileName != null) {
                LogUtil.debug("最终的闪屏路径" + fileName);
                // createFromPath returns null when the file cannot be decoded, so image can be
                // null while link is still set.
                result.image = Drawable.createFromPath(fileName);
                if (fileUrl != null)
                    result.link = fileUrl;
                LogUtil.info("FirstImageManager", "get first image succeed");
            }
        } catch (Exception e) {
            LogUtil.error("FirstImageManager", "get first image fail, and the reason is ---> " + e.getMessage());
        }
        return result;
    }

    public void refreshImages(List<FirstImageSlot> slots) {
        // A null or empty list returns at once and leaves the stored images and preferences as
        // they were.
        if (slots == null || slots.size() < 1) {
            return;
        }
        // The work runs on a new thread, so this method returns before any download finishes.
        new ImageSyncThread(slots).start();
    }

    /**
     * Inner thread that downloads changed images in list order and rewrites the stored name and
     * link lists to match the given slots. It uses the outer manager's context.
     */
    private class ImageSyncThread extends Thread {

        private List<FirstImageSlot> items;

        private ImageSyncThread(List<FirstImageSlot> items) {
            this.items = items;
        }

        @Override
        public void run() {
            SharedPreferences preferences = context.getSharedPreferences("shared_first_image_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            StringBuffer nameBuffer = new StringBuffer();
            StringBuffer urlBuffer = new StringBuffer();
            for (int i = 0; i < items.size(); i++) {
                FirstImageSlot entry = items.get(i);
                // A slot with an empty fileName is skipped and left out of both stored lists, so
                // the list indexes count only the slots that are kept.
                if (!entry.fileName.equals("")) {
                    // The local name is the URL's last path segment, e.g. .../img/s1.jpg gives
                    // s1.jpg. Two URLs that end in the same segment share one local file and one
                    // pair of times.
                    String newName = entry.fileName.substring(entry.fileName.lastIndexOf("/") + 1);
                    File f = new File(context.getFilesDir().getAbsolutePath() + "/" + newName);
                    // ##&## goes only between entries, which matches the split in getFirstImage.
                    if (nameBuffer.length() == 0) {
                        nameBuffer.append(newName);
                        urlBuffer.append(entry.link);
                    } else {
                        nameBuffer.append("##&##" + newName);
                        urlBuffer.append("##&##" + entry.link);
                    }
                    // A download happens only when the local file is missing or the stored window
                    // differs from the slot's, so an unchanged slot makes no network call.
                    if (!f.exists() || entry.startTime != preferences.getLong(newName + "start_district", -1) || entry.endTime != preferences.getLong(newName + "end_district", -1)) {

                        // Every download is written to the same temp file in the cache directory
                        // and then copied into the files directory under the local name.
                        String newPath = context.getCacheDir().getAbsolutePath() + "/temp.jpg";

                        try {
                            downloadFile(newPath, entry.fileName);
                            copyFile(new File(newPath), new File(context.getFilesDir().getAbsolutePath() + "/" + newName));
                            // The times are stored only with the new image, so a failed download
                            // keeps the old times and is tried again on the next refresh.
                            editor.putLong(newName + "start_district", entry.startTime);
                            editor.putLong(newName + "end_district", entry.endTime);
                        } catch (Exception e) {
                            LogUtil.error("FirstImageManager", "download image error, and the reason is ---> " + e.getMessage());
                        }
                    }
                }
            }

            // If every slot had an empty fileName, the buffer is empty and the old name list is
            // kept.
            if (nameBuffer.length() > 0) {
                String currentNames = preferences.getString("first_image_name", "");
                // Puts the joined list only when it differs from what is stored.
                if (!nameBuffer.toString().equals(currentNames)) {
                    editor.putString("first_image_name", nameBuffer.toString());
                    editor.commit();
                }
            }
            if (urlBuffer.length() > 0) {
                String currentUrls = preferences.getString("first_image_link_name", "");
                if (!urlBuffer.toString().equals(currentUrls)) {
                    editor.putString("first_image_link_name", urlBuffer.toString());
                    editor.commit();
                }
            }
            // Saves the slot times even when the names and links stay the same.
            editor.commit();
        }
    }
}
