// Stand-in for the outside Facebook login SDK (com.facebook), written for this project; not the real SDK.
// The account the login screen returned (no Graph requests are made).
package com.facebook.login;

public class LoginResult {

    private final String id;
    private final String name;
    private final String email;
    private final String photoUrl;

    LoginResult(String id, String name, String email, String photoUrl) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
