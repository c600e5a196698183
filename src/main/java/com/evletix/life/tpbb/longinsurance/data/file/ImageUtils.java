/*
 * Builds JSON request bodies, local image file paths under the long-term insurance image folder,
 * and the remote certificate image address.
 */
package com.evletix.life.tpbb.longinsurance.data.file;

import android.text.TextUtils;

import com.app.base.account.AccountManager;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ImageUtils {
    /**
     * Wraps a JSON string as a UTF-8 application/json body for the POST endpoints.
     */
    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    public static String buildImagePath(String documentType, String relationType, String personId) {
        return buildTimestampedImagePath(documentType, relationType, personId, true);
    }

    /**
     * With documentType "id", relationType "holder", personId "7" and patch true, this yields
     * imageDirPath/id/holder_7.jpg. An empty documentType drops that folder level. With patch
     * false a millisecond timestamp is added, as in holder_7-<millis>.jpg, so each call makes a
     * new name.
     */
    public static String buildTimestampedImagePath(String documentType, String relationType, String personId, boolean patch) {
        StringBuilder path = new StringBuilder(LongInsuranceConstants.ImageDir.imageDirPath);
        path.append(File.separator);
        if (!TextUtils.isEmpty(documentType)) {
            path.append(documentType);
            path.append(File.separator);
        }
        path.append(relationType);
        path.append("_");
        path.append(personId);

        if (!patch) {
            path.append("-");
            path.append(System.currentTimeMillis());
        }

        path.append(".jpg");

        return path.toString();
    }

    /**
     * Returns null when either id is empty. Otherwise it fills the certificate template, taking
     * the union id from AccountManager's current user info.
     */
    public static String buildCertificateImageUrl(String orderNo, String serialId) {
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(serialId)){
            return null;
        }
        String certificateImage = LongInsuranceConstants.ApiPath.certificateImageFullPath
                .replace("{unionId}", AccountManager.getUserInfo().getUnionid())
                .replace("{orderNo}", orderNo)
                .replace("{serialId}", serialId);
        return certificateImage;
    }
}
