/*
 * Extends ArticleBean so one JSON object fills both the list fields and the article's content and
 * comments; it is Serializable through its parent.
 */
package com.app.activeclasses.bean;

import java.util.ArrayList;

/**
 * The post of GetPostByPostId, with its text and its comments.
 */
public class ArticleDetailsBean extends ArticleBean {
    private String postContent;
    private ArrayList<Comment> comments;

    public String getPostContent() {
        return postContent;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }
}
