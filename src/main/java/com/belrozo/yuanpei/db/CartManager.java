/*
 * Gives the app one place to insert, list, update and delete cart rows in the cart_db database.
 * Every operation opens the database through the shared DevOpenHelper, wraps it in a fresh
 * CartDaoMaster and session, and makes a single CartDao call. As a result, no entity cache carries
 * over from one call to the next.
 */
package com.belrozo.yuanpei.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class CartManager {
    private CartDaoMaster.DevOpenHelper helper;
    private Context context;
    private static CartManager instance;

    public CartManager(Context context) {
        this.context = context;
        helper = new CartDaoMaster.DevOpenHelper(context,"cart_db",null);
    }

    /**
     * Double-checked creation keeps the Context from the first call, and Contexts passed on later
     * calls are ignored. The public constructor still allows separate instances to be made.
     */
    public static CartManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CartManager.class) {
                if(instance == null) {
                    instance = new CartManager(context);
                }
            }
        }
        return instance;
    }

    //获取可读数据库或者可写数据库
    private SQLiteDatabase getReadableDb(){
        if (helper == null){
            helper = new CartDaoMaster.DevOpenHelper(context,"cart_db",null);
        }

        // Opening the database here is the point at which the helper creates the table or runs an
        // upgrade, if either is needed.
        return helper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDb(){
        if (helper == null){
            helper = new CartDaoMaster.DevOpenHelper(context,"cart_db",null);
        }

        return helper.getWritableDatabase();
    }

    //插入记录
    public void insertCart(Cart cart){
        CartDaoMaster cartDaoMaster = new CartDaoMaster(getWritableDb());

        CartDaoSession cartDaoSession = cartDaoMaster.newSession();

        // greenDAO writes the new rowid back into cart.id, so the same object can later be passed
        // to updateCart or deleteCart.
        cartDaoSession.getCartDao().insert(cart);
    }

    //查找全部
    public List<Cart> loadCarts(){
        CartDaoMaster cartDaoMaster = new CartDaoMaster(getReadableDb());

        CartDaoSession cartDaoSession = cartDaoMaster.newSession();

        // Runs an unfiltered, unordered query that returns every row as a new list, which is empty
        // when the table is empty.
        return cartDaoSession.getCartDao().queryBuilder().list();
    }

    //删除数据
    public void deleteCart(Cart cart){
        CartDaoMaster cartDaoMaster = new CartDaoMaster(getWritableDb());

        CartDaoSession cartDaoSession = cartDaoMaster.newSession();

        // Deletes by cart.id, so the Cart must carry the key it received from insert or load.
        cartDaoSession.getCartDao().delete(cart);
    }

    public void deleteAllCarts(){
        CartDaoMaster cartDaoMaster = new CartDaoMaster(getWritableDb());

        CartDaoSession cartDaoSession = cartDaoMaster.newSession();

        cartDaoSession.getCartDao().deleteAll();
    }

    public void updateCart(Cart cart){
        CartDaoMaster cartDaoMaster = new CartDaoMaster(getWritableDb());

        CartDaoSession cartDaoSession = cartDaoMaster.newSession();

        cartDaoSession.getCartDao().update(cart);
    }

}
