/*
 * Gives each session its own CartDao. It copies the master's CartDao configuration, sets the
 * requested identity-scope type on the copy, builds the DAO on that copy, and registers the DAO
 * for Cart.
 */
package com.belrozo.yuanpei.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class CartDaoSession extends AbstractDaoSession {

    private final DaoConfig cartDaoConfig;

    private final CartDao cartDao;

    public CartDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map.
        cartDaoConfig = daoConfigMap.get(CartDao.class).clone();
        cartDaoConfig.initIdentityScope(type);

        cartDao = new CartDao(cartDaoConfig, this);

        registerDao(Cart.class, cartDao);
    }

    public CartDao getCartDao() {
        return cartDao;
    }

}
