/*
 * One comment of an article, filled by Gson from keys equal to its field names, the snake-case
 * comment_date included.
 */
package com.app.activeclasses.bean;

import java.io.Serializable;

public class Comment implements Serializable {
    private String comment;
    private String user;
    private String comment_date;

    public String getComment() {
        return comment;
    }

    public String getUser() {
        return user;
    }

    public String getComment_date() {
        return comment_date;
    }
}
