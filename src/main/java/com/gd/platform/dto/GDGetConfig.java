/*
 * Holds a response with a code, a message and a DataBean of settings for updates, notices,
 * language and feature switches.
 */
package com.gd.platform.dto;

public class GDGetConfig {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String fst;
        public String sdm;
        public String noticeUrl;
        public String packageUrl;
        /**
         * The initializers set what a new instance starts with: most switches start at 0, while
         * isShowFb and mhbr start at 1.
         */
        public int packageUpdate = 0;
        public int sdkUpdate = 0;
        public String updateContent;
        public String[] fuf;
        public String newestPackageVersion;
        public String sdkNewestVersion;
        public String filename;

        public String sdkUpdateUrl;
        public String sdkFileKey;
        public String loginType;
        /**
         * fileSize is a long, so sizes past the int range fit.
         */
        public long fileSize = 0;
        public int isAppointLanguage = 0;
        public String language;
        public int isShowFb = 1;
        public int showPackageUpdateView = 0;
        public int showNotice = 0;
        public int refundOn = 0; //虚拟币购买 0未开启
        public int childRegOn = 0;//儿童注册 0未开启
        public int commentOn=0; //评论，评分
        public int urfs = 0;//游戏注册来源
        public int mhbr = 1; //是否需要立即绑定
    }
}
