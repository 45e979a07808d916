// Stand-in for the Weibo SDK's access token (obfuscated as com.d.a.a.a_2): b() the token,
// c() when it expires (epoch milliseconds).
package com.d.a.a;

public class a_2 {

    private final String token;
    private final long expiresTime;

    public a_2(String token, long expiresTime) {
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public String b() {
        return token;
    }

    public long c() {
        return expiresTime;
    }
}
