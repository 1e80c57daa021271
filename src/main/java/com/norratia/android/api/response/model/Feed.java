/*
 * A plain holder for one feed's title, id and description, set by the constructor, with no
 * behaviour.
 */
package com.norratia.android.api.response.model;

/**
 * A feed the server offers as a tab; the ids "my_feed_game_feed" and "my_likes_game_feed" name the
 * player's own feed and likes.
 */
public class Feed {
    public String title;
    public String id;
    public String description;

    public Feed(String title, String id, String description) {
        this.title = title;
        this.id = id;
        this.description = description;
    }
}
