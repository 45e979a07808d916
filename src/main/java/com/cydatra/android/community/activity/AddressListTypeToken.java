/*
 * Gives Gson the full List<AddressInfo> type, which a plain class literal loses to erasure.
 */
package com.cydatra.android.community.activity;

import com.google.gson.reflect.TypeToken;
import com.cydatra.android.community.model.AddressInfo;

import java.util.List;

class AddressListTypeToken extends TypeToken<List<AddressInfo>> {
}
