/*
 * Article row from the server plus one local flag. Every server field is read-only, and delete is
 * the only value the list may change.
 */
package com.obletia.digestionpatient.bean;

/**
 * 知识库文章列表项；delete 为本地标记，表示列表处于删除模式。
 */
public class KnowledgeListBean {

    private String articleId;
    private String title;
    private String summary;
    private String image;
    private String typeName;
    /**
     * View count is kept as a string.
     */
    private String pageView;
    private String articleUrl;
    /**
     * Never set from the response, so it starts false after parsing. Setting it on each item
     * switches the row into delete mode.
     */
    private boolean delete;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage() {
        return image;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPageView() {
        return pageView;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
