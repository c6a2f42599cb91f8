/*
 * Download listener: subclasses must handle success and failure, while overriding onFinish is
 * optional.
 */
package cn.melbelia.kozhibo.util.tiaotiaoUtils;

public abstract class HttpCallback<T> {

    public abstract void onSuccess(T response);

    public abstract void onFail(Exception e);


    public void onFinish() {
    }

}
