// Stand-in for the Weibo SDK's holder of the current access token (obfuscated as com.d.a.a.b_2).
package com.d.a.a;

public class b_2 {

    public static a_2 d;
}
