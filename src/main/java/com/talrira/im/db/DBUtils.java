/*
 * Persists models through DBManager's greenDAO session and keeps DBCacheUtils in step as a
 * read-through, write-through cache. saveModel writes to the cache and then to the database. For a
 * Group, it also writes each member user, rebuilds the group's join rows and caches the group as
 * reloaded from the database. getModel reads the cache first and falls back to a unique query for
 * User or Group, caching any hit.
 */
package com.talrira.im.db;

import android.text.TextUtils;

import com.talrira.im.model.BaseModel;
import com.talrira.im.model.Group;
import com.talrira.im.model.GroupDao;
import com.talrira.im.model.JoinGroupWithUsers;
import com.talrira.im.model.JoinGroupWithUsersDao;
import com.talrira.im.model.User;
import com.talrira.im.model.UserDao;
import com.talrira.im.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class DBUtils implements IDBInterface {
	private static DBUtils mInstance = new DBUtils();
	public static DBUtils getInstance() {
		return mInstance;
	}
	@Override
	public <T extends BaseModel> void saveModel(T model) {
		if(model instanceof User) {
			User user = DBCacheUtils.getInstance().getModel(User.class, ((User)model).getUserId());
			// Skips the write when the cached user matches on id, name, real name and password; a
			// null field matches only a null field.
			if(user!=null && user.getUserId().equals(((User)model).getUserId()) 
					&& TextUtils.equals(user.getUserName(), ((User)model).getUserName())
					&& TextUtils.equals(user.getRealName(), ((User)model).getRealName())
					&& TextUtils.equals(user.getPassword(), ((User)model).getPassword())
					) {
				return;
			}
		}
		
		// The cache is written before the database, so if insertOrReplace throws, the cache
		// already holds the new model.
		DBCacheUtils.getInstance().saveModel(model);
		DBManager.getInstance(null).getDaoSession().insertOrReplace(model);
		if(model instanceof Group) {
			Group	group = (Group)model;
			for(User user : group.getUsers()) {
				DBManager.getInstance(null).getDaoSession().insertOrReplace(user);
			}
			// All existing join rows for the group are deleted before new ones are inserted, so
			// the stored members end up equal to getUsers(). For example, a group stored with A
			// and B and saved with B and C ends with rows for B and C only.
			List<JoinGroupWithUsers> list = DBManager.getInstance(null).getDaoSession().queryBuilder(JoinGroupWithUsers.class)
					.where(JoinGroupWithUsersDao.Properties.GroupId.eq(group.getGroupId()))
					.list();
			for(JoinGroupWithUsers join : list)
				DBManager.getInstance(null).getDaoSession().delete(join);
			
			for(User user : group.getUsers()) {
				JoinGroupWithUsers join = new JoinGroupWithUsers();
				join.setGroupId(group.getGroupId());
				join.setUserId(user.getUserId());
				DBManager.getInstance(null).getDaoSession().insert(join);
			}
			// uniqueOrThrow raises DaoException if no group matches, or if more than one does. The
			// reloaded group is then put into the cache, overwriting any entry under the same key.
			Group reloadedGroup = DBManager.getInstance(null).getDaoSession().queryBuilder(Group.class)
					.where(GroupDao.Properties.GroupId.eq(group.getGroupId()))
					.uniqueOrThrow();
			DBCacheUtils.getInstance().saveModel(reloadedGroup);
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseModel> T getModel(Class<T> modelClass, String primaryKey) {
		// A null or empty key returns null without touching the cache or the database.
		if(TextUtils.isEmpty(primaryKey)) return null;
		T model = DBCacheUtils.getInstance().getModel(modelClass, primaryKey);
		if(model == null) {
			try {
				// Classes are compared by simple name. Any class other than User or Group gets no
				// query after a cache miss, so null is returned.
				if(modelClass.getSimpleName().equals(User.class.getSimpleName())) {
					model = DBManager.getInstance(null).getDaoSession().queryBuilder(modelClass)
							.where(UserDao.Properties.UserId.eq(primaryKey))
							.uniqueOrThrow();
				} else if(modelClass.getSimpleName().equals(Group.class.getSimpleName())) {
					model = DBManager.getInstance(null).getDaoSession().queryBuilder(modelClass)
							.where(GroupDao.Properties.GroupId.eq(primaryKey))
							.uniqueOrThrow();
				}
			}
			catch(DaoException e) {
				LogUtils.v(String.format("modelClass=%s, primaryKey=%s, errorMsg=%s", modelClass, primaryKey, e.getMessage()));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// A database hit is cached, so the next call with the same key is served from the map.
			if(model != null) {
				DBCacheUtils.getInstance().saveModel(model);
			}
		}
		if(model!=null && model instanceof User) {
			LogUtils.v(String.format("getModel======modelClass=%s, userId=%s, userName=%s, getEmpLivingPhoto=%s", model.getClass().getName(), ((User)model).getUserId(), ((User)model).getUserName(), ((User)model).getEmpLivingPhoto()));
		}
		return model;
	}
	/**
	 * Does nothing here; DBUtils2 overrides it for call-log records.
	 */
	@Override
	public <T extends BaseModel> void deleteModel(T model) {
	}
	@Override
	public <T extends BaseModel> List<T> getModelList(Class<T> modelClass) {
		return null;
	}
	

}
