package com.talrira.im.db;

import com.talrira.im.model.BaseModel;

import java.util.List;

/**
 * @ClassName: IDBInterface
 * @Description: 数据库实现统一接口
 *
 */
public interface IDBInterface {
	<T extends BaseModel> void saveModel(T model);

	<T extends BaseModel> T getModel(Class<T> clazz, String primaryKey);

	<T extends BaseModel> void deleteModel(T model);
	
	<T extends BaseModel> List<T> getModelList(Class<T> clazz);
}
