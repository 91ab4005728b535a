/*
 * Keeps two temporary file paths in the temp_data_share store: one for a photo just taken and one
 * for its cropped version. Each path can be set, read back, or removed again through the inherited
 * remove.
 */
package com.jaldano.getfit.db.share;

import android.content.Context;

import org.zenvero.library.share.CommonPreferences;

/**
 *  临时数据
 */
public class TempDataShare extends CommonPreferences {

    private static final String TEMP_DATA_SHARE = "temp_data_share";

    private static final String TAKE_PHOTO_PATH = "take_photo_path";

    private static final String TAKE_PHOTO_CUT_PATH = "take_photo_cut_path";

    public TempDataShare(Context context) {
        super(context, TEMP_DATA_SHARE);
    }

    public String getTakePhotoPath(){
        // Returns an empty string when the path has never been set or has been removed.
        return getValue(TAKE_PHOTO_PATH, "");
    }

    public void setTakePhotoPath(String takePhotoPath){
        setValue(TAKE_PHOTO_PATH, takePhotoPath);
    }

    /**
     * Deletes the key itself rather than storing an empty value; later reads get the "" default.
     */
    public void removeTakePhotoPathKey() {
        remove(TAKE_PHOTO_PATH);
    }

    public String getTakePhotoCutPath() {
        return getValue(TAKE_PHOTO_CUT_PATH, "");
    }

    public void setTakePhotoCutPath(String takePhotoCutPath) {
        setValue(TAKE_PHOTO_CUT_PATH, takePhotoCutPath);
    }

    public void removeTakePhotoCutPathKey() {
        remove(TAKE_PHOTO_CUT_PATH);
    }
}
