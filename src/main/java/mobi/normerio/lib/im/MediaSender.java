/*
 * Uploads a media message's optional preview and then its main file, and hands both resulting URLs
 * and storage keys to the message through onUploaded. Upload URLs come as tickets from the shared
 * UrlPool.INSTANCE, which requestUrl refills when empty, and uploadMedia retries within one ticket
 * before moving to a new one. A failed preview or main upload reports ArcError.UPLOAD_FAILURE for
 * the chat message's stamp and ends run without onUploaded, so the main file is never sent after a
 * failed preview.
 */
package mobi.normerio.lib.im;

import android.util.Log;

import com.zenviro.arcvoice.ArcError;
import com.zenviro.arcvoice.client.AsyncMessageManager;
import mobi.normerio.lib.aws.S3Uploader;
import mobi.normerio.lib.net.NetworkManager;
import mobi.normerio.lib.phone.DelayUtil;

import java.io.File;

/**
 * Getting a url, sending media, getting another url if it fails
 *
 */
public class MediaSender implements Runnable {
    private static final String TAG = "MediaSender";
    /**
     * The limit is in decimal megabytes of 1,000,000 bytes, which sizeWarning compares against a
     * truncated size.
     */
    private static final int MAX_MB_ALLOWED = 50;

    private final MediaMessage message;
    /**
     * Built once per sender, so every log line from requestUrl and uploadMedia carries this
     * message's id.
     */
    private final String logPrefix;

    public MediaSender(MediaMessage message) {
        this.message = message;
        this.logPrefix = TAG + " " + message.getMsgId() + ": ";
    }

    /**
     * Takes from the shared pool up to three times; each empty take asks the pool for two more
     * URLs before the next try. After three empty takes it returns null, which uploadMedia treats
     * as having no URL.
     */
    private UploadTicket requestUrl() {
        UploadTicket result = null;
        for (int attempts = 0; attempts < 3; attempts++) {
            Log.d(TAG, logPrefix + "Getting URL - attempt #" + attempts);
            result = UrlPool.INSTANCE.takeTicket();
            if (result == null) {
                Log.d(TAG, logPrefix + "Getting URL failed on attempt #" + attempts + ", requesting another URL");
                UrlPool.INSTANCE.requestUrls(2);
            } else {
                Log.d(TAG, logPrefix + "Getting URL succeeded on attempt #" + attempts);
                return result;
            }
        }
        return result;
    }

    @Override
    public void run() {
        Log.d(TAG, "message: " + message.getMessage());
        message.prepare();
        final String previewPath = message.getPreviewPath();
        final String mediaPath = message.getPath();

        File previewFile = null;
        File mediaFile = null;

        try {
            if (previewPath != null) {
                previewFile = new File(previewPath);
                Log.d(TAG, "Size of Preview is... " + previewFile.length());
            }
            mediaFile = new File(mediaPath);
            Log.d(TAG, "Size of Actual file is... " + mediaFile.length());
        } catch (Exception e) {
            // file sizes are only logged here
        }


        String previewUrl = null;
        String previewAmazonKey = null;
        if (previewPath != null) {
            Log.d(TAG, ".............................Uploading Preview of Size " + previewFile.length());
            final S3Uploader previewResult = uploadMedia(previewPath, false);
            if (previewResult == null) {
                AsyncMessageManager.INSTANCE.notifyAudioUploadFailure(message.getChatMessage().integerStamp, ArcError.UPLOAD_FAILURE);
                return;
            } else {
                previewUrl = previewResult.url;
                previewAmazonKey = previewResult.key;
            }
        }

        // The main file uploads with isInvite true; its failure reports the same UPLOAD_FAILURE
        // even when the preview already succeeded.
        final S3Uploader result = uploadMedia(mediaPath, true);

        if (result == null) {
            AsyncMessageManager.INSTANCE.notifyAudioUploadFailure(message.getChatMessage().integerStamp, ArcError.UPLOAD_FAILURE);
            return;
        }

        final String urlToSend = result.url;
        final String amazonKey = result.key;
        int previewSize = 0;
        if (previewFile != null) {
            // The preview length is cast to int for onUploaded, while the main file length is
            // passed as a long.
            previewSize = (int) previewFile.length();
        }

        Log.d(TAG, "message: " + message.getMessage());
        message.onUploaded(urlToSend, previewUrl, amazonKey, previewAmazonKey, previewSize, mediaFile.length());
    }

    /**
     * Each outer round takes one ticket and counts one attempt on the message, then tries up to
     * five uploads to that ticket's URL, sleeping one second after every failed try. The worst
     * case is three tickets times five tries: fifteen uploads and about fifteen seconds of sleep,
     * with onUploadFailed fired three times before null is returned. A missing ticket calls
     * onNoUrl and returns null at once.
     */
    public S3Uploader uploadMedia(String path, boolean isInvite) {
        for (int attempts = 0; attempts < 3; attempts++) {
            Log.d(TAG, logPrefix + "Handling pending msg.. Waiting for URL #" + attempts);

            final UploadTicket ticket = requestUrl();
            if (ticket == null) {
                Log.d(TAG, logPrefix + "Failed to send media chat due to no URL.");
                message.onNoUrl();
                return null;
            }
            message.countAttempt();
            boolean uploadResult = false;
            for (int innerAttempts = 0; innerAttempts < 5; innerAttempts++) {
                Log.d(TAG, logPrefix + "Attempting to upload audio msg to s3");
                try {
                    // for logging only, ignoring the result
                    Log.d(TAG, logPrefix + "path to send: " + path);
                    new File(path);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                uploadResult = S3Uploader.upload(path, ticket.target.uploadUrl, ticket.uploadParams, isInvite);
                if (uploadResult) {
                    Log.d(TAG, logPrefix + "Upload succeeded on attempt #" + innerAttempts);
                    NetworkManager.getInstance().onUploadSuccess();
                    break;
                } else {
                    Log.d(TAG, logPrefix + "Upload failed on attempt #" + innerAttempts + ". Retrying in 1 second");
                    DelayUtil.sleep(1000);
                }
            }
            if (uploadResult) {
                return ticket.target;
            } else {
                message.onUploadFailed();
                Log.d(TAG, logPrefix + "Upload failed with URL #" + attempts);
            }

        }

        Log.d(TAG, logPrefix + "done");

        return null;
    }

    /**
     * Divides the byte length by 1,000,000 and truncates. 52,400,000 bytes gives 52, which exceeds
     * 50 and returns " (52 MB/50 MB)". 50,999,999 bytes gives 50 and returns null, as does a
     * missing file, whose length is 0.
     */
    public static String sizeWarning(String path) {
        long size = new File(path).length() / 1000000L;
        if (size > MAX_MB_ALLOWED) {
            return " (" + size + " MB/50 MB)";
        } else {
            return null;
        }
    }
}
