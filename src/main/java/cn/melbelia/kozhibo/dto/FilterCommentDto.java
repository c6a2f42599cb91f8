/*
 * Holds two strings, blockContent and content, each with a getter and setter. content is declared
 * after its accessors; Java allows this, since field order does not affect access.
 */
package cn.melbelia.kozhibo.dto;

public class FilterCommentDto {
    private String blockContent;

    public String getBlockContent() {
        return blockContent;
    }

    public void setBlockContent(String blockContent) {
        this.blockContent = blockContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;
}
