/*
 * Base class for the model classes. It gives each one an EnvShare built from the Context, and
 * subclasses read the session token from it for each request.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.jaldano.getfit.db.share.EnvShare;

public class BaseModelImpl {
    protected EnvShare envShare;
    public BaseModelImpl(Context context) {
        envShare=new EnvShare(context);
    }
}
