/*
 * Generic callback base whose onSuccess and onError do nothing until a subclass overrides them;
 * getModelClass returns the constructor's class, or null after the no-argument constructor.
 */
package com.talrira.feature.newlock;

public class ICallback<T> {

    private Class<T> modelClass;

    public ICallback(Class<T> modelClass){
        this.modelClass = modelClass;
    }

    @Deprecated
    public ICallback(){

    }

    public Class<T> getModelClass(){
        return this.modelClass;
    }

    public void onSuccess(T t){

    };

    public void onError(){

    };
}
