/*
 * Builds paged listing request URLs for backgrounds, shapes and stickers from a shared base URL
 * and query key names.
 */
package com.ae.server;

public class ServerURL {
    public static String URL = "http://203.0.113.10/xor/fotos/";
    public static String KEY_BACKGROUND = "background";
    public static String KEY_SHAPE = "shape";
    public static String KEY_STICKER = "sticker";
    public static String KEY_LIMIT = "limit";
    public static String KEY_OFFSET = "offset";

    /**
     * For example, limit 20 and offset 40 give the base URL followed by shape?limit=20&offset=40.
     * The numbers are appended as plain text, and the other two builders follow the same pattern.
     */
    public static String getUrlShapeLimit(int limit, int offset) {
        return URL + KEY_SHAPE + "?" + KEY_LIMIT + "=" + limit + "&" + KEY_OFFSET + "=" + offset;
    }

    public static String getUrlBackgroundLimit(int limit, int offset) {
        return URL + KEY_BACKGROUND + "?" + KEY_LIMIT + "=" + limit + "&" + KEY_OFFSET + "=" + offset;
    }

    public static String getUrlStickerLimit(int limit, int offset) {
        return URL + KEY_STICKER + "?" + KEY_LIMIT + "=" + limit + "&" + KEY_OFFSET + "=" + offset;
    }
}
