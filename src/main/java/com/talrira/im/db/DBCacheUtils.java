/*
 * Keeps models in a static in-memory map keyed by class simple name and primary key; for example,
 * a User with key 42 is stored under "User_42". The class is an eager singleton, and the map is
 * static, so every caller shares one cache. cleanCache empties both this map and the one held by
 * DBCacheUtils2's companion.
 */
package com.talrira.im.db;

import com.talrira.im.model.BaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBCacheUtils extends DBCacheUtils2{
	
	private static DBCacheUtils mInstance = new DBCacheUtils();
	
	private DBCacheUtils()
	{
		
	}
	public static DBCacheUtils getInstance() {
		return mInstance;
	}
	/**
	 * Static and unsynchronized, so it is shared by every caller of the singleton.
	 */
	public static Map<String, BaseModel>	mModelMap		= new HashMap<String, BaseModel>();
	@Override
	public <T extends BaseModel> List<T> getModelList(Class<T> clazz) {
		return null;
	}

	public void cleanCache() {
		mModelMap.clear();
		DBCacheUtils2.Companion.getMModelMap2().clear();
	}
	@Override
	public <T extends BaseModel> void saveModel(T model) {
		mModelMap.put(genKey(model.getClass(), model.getPrimaryKey()), model);
	}
	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseModel> T getModel(Class<T> modelClass, String primaryKey) {
		return (T) mModelMap.get(genKey(modelClass, primaryKey));
	}
	/**
	 * Only the simple name is used, so two classes with the same simple name in different packages
	 * would share keys.
	 */
	private static <T extends BaseModel> String genKey(Class<T> modelClass, String primaryKey) {
		return modelClass.getSimpleName() + "_" + primaryKey;
	}
	@Override
	public <T extends BaseModel> void deleteModel(T model) {
		
	}
}
