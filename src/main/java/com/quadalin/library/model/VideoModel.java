/*
 * Describes a playable video through public fields with no accessors, plus a list of alternative
 * URLs, each with its own title.
 */
package com.quadalin.library.model;

import java.util.List;

public class VideoModel {

    public String title;
    public int appid;
    public String videoURL;
    public String fileid;
    public int duration;
    public String placeholderImage;
    public List<VideoPlayerURL> multiVideoURLs;

    //视频播放链接
    public static class VideoPlayerURL {
        public String title;
        public String url;

        /**
         * The no-arg constructor leaves title and url null until the public fields are assigned.
         */
        public VideoPlayerURL() {

        }

        public VideoPlayerURL(String title, String url) {
            this.title = title;
            this.url = url;
        }

        /**
         * The output is labelled SuperPlayerUrl with both fields quoted, so title "HD" and url "u"
         * print as SuperPlayerUrl{title='HD', url='u'}, and null fields print as null.
         */
        @Override
        public String toString() {
            return "SuperPlayerUrl{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

    }

}
