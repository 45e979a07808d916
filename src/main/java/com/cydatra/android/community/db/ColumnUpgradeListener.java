/*
 * When the stored database version is lower than the new one, adds to the shop-cart product table
 * any columns it lacks.
 */
package com.cydatra.android.community.db;

import com.lidroid.xutils.DbUtils;
import com.cydatra.android.community.model.ShopCartProduct;

class ColumnUpgradeListener
        implements DbUtils.DbUpgradeListener {
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        if(newVersion>oldVersion){
            DbHelper.addMissingColumns(db, ShopCartProduct.class);
        }
    }
}
