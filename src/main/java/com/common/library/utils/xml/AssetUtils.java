/*
 * Reads an asset, or any input stream, into one String and returns null instead of throwing on
 * read errors. readAssetText opens the asset and passes the stream to readStreamText, which reads
 * it to the end and closes its readers.
 */
package com.common.library.utils.xml;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtils {
    public static String readAssetText(@NonNull Context context, @NonNull String filename) {
        InputStream stream;
        try {
            stream = context.getAssets().open(filename);
            String result = readStreamText(stream);
            stream.close();
            return result;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Reached when opening the asset or closing it throws; the error is printed and null is
        // returned.
        return null;
    }

    public static String readStreamText(@NonNull InputStream stream) {
        BufferedReader bufferedReader;
        // No charset is given, so bytes are decoded with the platform default charset.
        InputStreamReader inputStreamReader = new InputStreamReader(stream);
        bufferedReader = new BufferedReader(inputStreamReader);
        String receiveString;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            while ((receiveString = bufferedReader.readLine()) != null) {
                // readLine drops line terminators and none are added back, so "a\nb" comes back as
                // "ab".
                stringBuilder.append(receiveString);
            }
            return stringBuilder.toString();
        } catch (IOException ignored) {
            // A read error discards what was read so far and returns null.
            return null;
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException ignored) {

            }
            try {
                inputStreamReader.close();
            } catch (IOException ignored) {

            }
        }
    }
}
