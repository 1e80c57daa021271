/*
 * Reply holder for one page of players, with cursor and paging fields.
 */
package com.norratia.android.recorder.config;

import java.util.List;

/**
 * A page of players.
 */
public class UserListResponse {
    public String cursor;
    public int offset;
    public int pageSize;
    public List<User> users;
}
