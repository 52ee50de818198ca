package com.garvevel.parent.qpass.util;

public class Constants {
    /**
     * The school backend. The "qpass.baseUrl" system property points a run at another server, such
     * as the stand-in on this machine.
     */
    public static final String BASE_URL = System.getProperty("qpass.baseUrl", "http://localhost:8080/qpass/service");

    public static final String MEETING_TYPE__ZOOM = "ZOOM";
    public static final String MEETING_TYPE__ZOOM_INTEGRATED = "ZOOM_INTEGRATED";

    /**
     * Replaces each digit by a letter, 0 by A to 9 by J, so "S1024" becomes "SBACE".
     */
    public static String replaceNumarics(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            builder.append(c >= '0' && c <= '9' ? (char) ('A' + c - '0') : c);
        }
        return builder.toString();
    }
}
