/*
 * Data holder for one article in a list. Gson fills it from the server's JSON by field name, and
 * it is Serializable so a whole list can travel in a fragment's arguments. It has only getters, so
 * its values come from deserialization alone.
 */
package com.app.activeclasses.bean;

import java.io.Serializable;

/**
 * One post of a list. file is the PDF's URL, fileName the name it is saved under.
 */
public class ArticleBean implements Serializable {
    private String postId;
    private String postTitle;
    private String user;
    private String postDate;
    private String file;
    private String fileName;

    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getUser() {
        return user;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }
}
