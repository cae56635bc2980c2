/*
 * Builds the MMS and SMS DAO and service implementations, each call returning a new object made
 * with one shared static context. Constructing a ClassFactory is what sets that context.
 */
package michael.backup.factory;

import android.content.Context;

import michael.backup.Dao.IMmsDao;
import michael.backup.Dao.ISmsDao;
import michael.backup.Dao.Impl.MmsDaoImpl;
import michael.backup.Dao.Impl.SmsDaoImpl;
import michael.backup.Service.IMmsService;
import michael.backup.Service.ISmsService;
import michael.backup.Service.Impl.MmsServiceImpl;
import michael.backup.Service.Impl.SmsServiceImpl;

public class ClassFactory {
	/**
	 * Overwritten by each constructor call, so getters use the latest context, or null before any
	 * constructor has run.
	 */
	private static Context context;
	public ClassFactory(Context cxt){
		context=cxt;
	}
	public static IMmsDao getIMmsDaoInstance(){
		return new MmsDaoImpl(context);
	}
	public static IMmsService getIMmsServiceInstance(){
		return new MmsServiceImpl(context);
	}
	public static ISmsDao getISmsDaoInstance(){
		return new SmsDaoImpl(context);
	}
	public static ISmsService getISmsServiceInstance(){
		return new SmsServiceImpl(context);
	}
}
