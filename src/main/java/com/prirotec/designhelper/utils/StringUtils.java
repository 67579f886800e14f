package com.prirotec.designhelper.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 设置下划线文字
     */
    public static void setUnderline(TextView textView, String text) {
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.setText(text);
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10.0" is above "1.9"); a missing part
     * counts as 0 and a part that is not a number as 0.
     *
     * @return below 0, 0 or above 0 as version1 is older, the same or newer
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int diff = Integer.compare(versionPart(parts1, i), versionPart(parts2, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
