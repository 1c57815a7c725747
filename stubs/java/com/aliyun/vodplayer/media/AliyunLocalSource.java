/*
 * Stand-in for the old Aliyun VOD player SDK's AliyunLocalSource (com.aliyun.vodplayer.media, served by no
 * registry): a source to play, given by a file path, content URI or web address, and its title.
 */
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private final String source;
    private final String title;

    private AliyunLocalSource(String source, String title) {
        this.source = source;
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;
        private String title;

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(source, title);
        }
    }
}
