package com.obnerio.database.entities;

/**
 * The login tokens the server hands out (fields named as in its JSON).
 */
public class TokenBean {
    private String Token;
    private String RefreshToken;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        RefreshToken = refreshToken;
    }
}
