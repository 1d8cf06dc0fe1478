/*
 * A logged-in user's id, email, phone, username and real name, carried as LoginVo data.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;

public class Login implements Serializable {
    public String id;
    public String email;
    public String phone;
    public String username;
    public String realname;
}
