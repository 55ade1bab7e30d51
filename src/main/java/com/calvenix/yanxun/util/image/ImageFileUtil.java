package com.calvenix.yanxun.util.image;

import java.util.Locale;

public class ImageFileUtil {

    /** True for the image types the photo wall lists: jpg, jpeg and png (by file name). */
    public static boolean isImageFile(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }
}
