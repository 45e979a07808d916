package com.cydatra.android.community.net;

import com.a.a.aa;
import com.a.a.u;

class NoopErrorListener implements u {

    @Override
    public void onErrorResponse(aa error) {

    }
    
}
