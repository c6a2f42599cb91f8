/*
 * Same contract as HttpCallback, plus a required inProgress hook that receives the progress value,
 * the total and the request id.
 */
package cn.melbelia.kozhibo.util.tiaotiaoUtils;

public abstract class HttpCallback2<T> {

    public abstract void inProgress(float progress,long total,int id);

    public abstract void onSuccess(T response);

    public abstract void onFail(Exception e);


    public void onFinish() {
    }

}
