// Stand-in for the Weibo SDK's request listener: hears how a statuses upload (com.d.a.a.a.a_2) ended.
package com.d.a.a.a;

public interface RequestListener {

    void onError(Exception e);
}
