/*
 * Holds a user's id, username, real name, phone and email as strings.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {
    public String id;
    public String username;
    public String realname;
    public String phone;
    public String email;

}
