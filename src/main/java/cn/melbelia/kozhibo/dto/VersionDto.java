/*
 * Holds three strings (content, url and version) with getters and setters. Because version is
 * text, callers must compare versions themselves, since plain string order puts "10" before "9".
 */
package cn.melbelia.kozhibo.dto;

public class VersionDto {

    private String content;
    private String url;
    private String version;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
