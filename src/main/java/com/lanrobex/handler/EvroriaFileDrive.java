/*
 * Holds the page-type strings for file-drive screens; the FILE branch of the EvroriaConstance
 * lookups returns the first two fields whatever the detail code is.
 */
package com.lanrobex.handler;

public class EvroriaFileDrive {
    public static String PAGE_FILEDRIVE_LIST = "filedriveList";
    public static String PAGE_FILEDRIVE_DETAIL = "filedriveDetail";
    public static String PAGE_YICH_LIST= "chatFiledriveList";
    public static String PAGE_YIAT_LIST= "chatAttachFiledriveList";
    public static String PAGE_OSP__LIST= "syncFiledriveList";
    public static String PAGE_AFAT_LIST= "attachFiledriveList";
    /**
     * Same value as PAGE_FILEDRIVE_LIST, so both resolve to one screen type.
     */
    public static String PAGE_AFB__LIST= "filedriveList";
    public static String PAGE_AFTB_LIST = "trashFiledriveList";
    public static String PAGE_JOIN_FILEDRIVE_LIST = "joinFiledriveList";
    public static String PAGE_JOIN_FILEDRIVE_DETAIL = "joinFiledriveDetail";

    // 외부파일 이미지 인경우
    public static String PAGE_FILEDRIVE_IMAGE_LIST = "filedriveImageList";

    public static String PAGE_JOIN_AFB__DETAI = "joinAttachFiledriveDetail";

    public static String PAGE_MODIFY_FILE_CONTENTS = "modifyFileContents";
}
