/*
 * Stores the Application instance in a static field at process start, so code without an Activity
 * can get a Context from getContext.
 */
package org.mellavel.inspirationalstoriesPro;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class MyApplication extends Application 
{
	private static Context appContext = null;
	public static Context getContext(){
		return appContext;
	}
@Override
public void onCreate(){
    super.onCreate();
    appContext = this;
    Log.d("ctx", appContext==null?"context is null":"context is not null");
}

}
