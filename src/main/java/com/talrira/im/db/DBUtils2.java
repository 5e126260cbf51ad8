/*
 * Adds call-log support on top of DBUtils, listing and deleting CallLogInfo rows while inheriting
 * save and get. It has its own eager singleton, separate from the instance returned by
 * DBUtils.getInstance().
 */
package com.talrira.im.db;

import cn.rongcloud.rce.lib.calllog.CallLogInfo;
import cn.rongcloud.rce.lib.calllog.CallLogInfoDao;

import com.talrira.im.model.BaseModel;

import java.util.List;

public class DBUtils2 extends DBUtils {
	private static DBUtils2 mInstance = new DBUtils2();
	
	public static DBUtils2 getInstance() {
		return mInstance;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseModel> List<T> getModelList(Class<T> clazz) {
		// Only CallLogInfo is handled, and its rows come back newest first by descending _pk_id.
		// Any other class gets null.
		if(clazz.getSimpleName().equals(CallLogInfo.class.getSimpleName())) {
			return (List<T>)DBManager.getInstance(null).getDaoSession().getCallLogInfoDao().queryBuilder()
					.orderDesc(CallLogInfoDao.Properties._pk_id)
					.build().list();
		} 
		return null;
	}
	
	@Override
	public <T extends BaseModel> void deleteModel(T model) {
		// Models of any other type are ignored without error.
		if(model instanceof CallLogInfo) {
			DBManager.getInstance(null).getDaoSession().getCallLogInfoDao().delete((CallLogInfo)model);
		}
	}
}
